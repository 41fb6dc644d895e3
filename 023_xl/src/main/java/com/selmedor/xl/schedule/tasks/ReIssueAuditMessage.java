/*
 * Scheduled task that re-sends pending audit messages from aud_jms in batches of the lowest-keyed
 * rows. The query skips every identifier that already has a row whose failed count equals the try
 * limit. For the first row of each audit class and identifier pair, the task raises that row's
 * failed count and asks the audit operations API to process the identifier offline. execute first
 * runs initialize, which reads Max Records and Max Tries, builds the SQL Server query with the
 * batch size and fetches the API; it then runs processAllByIdentifier. Errors from the database or
 * the API are logged and end the run.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcAuditOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.HashSet;
import java.util.Set;

public class ReIssueAuditMessage extends SchedulerBaseTask {

	private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
    private static Logger dumpLogger = Logger
            .getLogger("Xellerate.Auditor.Diagnostics");
	private int numberOfRecords;
	/**
	 * Built in initialize because its TOP clause embeds numberOfRecords; it is used for every
	 * database whose product name is not "Oracle".
	 */
	private String select_all_by_identifier_sql;
    private final int DEFAULT_MAX_TRIES = 2;
    private int maxTries = DEFAULT_MAX_TRIES;

	/**
	 * The inner select orders by aud_jms_key before rownum is applied, so the limit keeps the
	 * lowest keys rather than arbitrary rows.
	 */
	private static final String SELECT_ALL_BY_IDENTIFIER_ORACLE
			= "select A.* from (select aud_jms_key, aud_class, identifier, failed from aud_jms  where identifier not in "
          + "(select distinct identifier from aud_jms where failed=?) order by aud_jms_key) A where rownum <= ?";

	private static final String  AUD_CLASS_NAME = "aud_class";
	private static final String IDENTIFIER_NAME = "identifier";
	private static final String AUD_JMS_KEY = "aud_jms_key";
    private static final String NUMBER_OF_TRIES = "failed";
	private tcAuditOperationsIntf audIntf;

	public ReIssueAuditMessage() {
	}
	/**
	 * psName is not used; this constructor sets nothing on the instance.
	 */
	protected ReIssueAuditMessage(String psName){

	}

	//new method to include default value of parmeters
	private String getAttributeWithDefaultValue(String attrName, String defaultValue){
		String retVal = getAttribute(attrName);
        if (retVal == null || retVal.equals("")){
            retVal = defaultValue;
        }
        return retVal;
	}

	private void initialize() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ReIssueAuditMessage/initialize"));
		try{
			numberOfRecords = Integer.parseInt(getAttributeWithDefaultValue("Max Records", "100"));
		}
		catch (NumberFormatException e){
			//fall back to the default if the attribute is not a number
			numberOfRecords = 100;
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReIssueAuditMessage/initialize",
				"Max Records -> NumberFormatException initializing to 100!"));
		}
        try{
            // Any exception here, not only NumberFormatException, falls back to DEFAULT_MAX_TRIES.
            maxTries = Integer.parseInt(getAttributeWithDefaultValue("Max Tries", "2"));
        }
        catch (Exception e)
        {
            maxTries = DEFAULT_MAX_TRIES;
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReIssueAuditMessage/initialize",
                    "Max Tries -> Exception initializing to 2!"));
        }

		// this has to be build in this method since the number of max
		// recrords is set in it. Since it cannot be built statically in the
		// begining.
		select_all_by_identifier_sql = new StringBuilder()
				.append("select top ").append(numberOfRecords).append(" aud_jms_key, ")
				.append("aud_class, identifier, failed from aud_jms ")
				.append("where identifier not in (select distinct identifier from aud_jms where failed = ?) order by aud_jms_key").toString();

		try {
			// If the lookup fails, the error is logged and audIntf keeps whatever value it already
			// had.
			audIntf = (tcAuditOperationsIntf)getUtility("Thor.API.Operations.tcAuditOperationsIntf");
		} catch (tcAPIException e) {
			logger.error("Error while getting instance of tcAuditOperationsIntf", e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReIssueAuditMessage/initialize"));
	}

	/**
	 * This is the main method executed by Scheduler.
	 *
	 */
	public void execute() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ReIssueAuditMessage/execute"));

		initialize();
		processAllByIdentifier();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReIssueAuditMessage/execute"));
	}

	/** This method sends a JMS to Xellerate of each messages which are not yet sent to Xellerate */
	private void processAllByIdentifier() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ReIssueAuditMessage/processAllByIdentifier"));

		try {

			// Holds audClass::identifier keys; since rows arrive in key order, only the
			// lowest-keyed row of each pair in the batch is acted on.
			Set messageSent = new HashSet();

			PreparedStatementUtil pstmt = new PreparedStatementUtil();
			if (getDataBase().getDatabaseProductName().equals("Oracle"))
			{
				pstmt.setStatement(getDataBase(),
                           SELECT_ALL_BY_IDENTIFIER_ORACLE);
                // failed is bound as a string, so the subquery excludes only identifiers whose
                // failed value equals maxTries exactly.
                pstmt.setString(1, Integer.toString(maxTries));
                pstmt.setInt(2,numberOfRecords);
			} else { //ms sql server
				pstmt.setStatement(getDataBase(), select_all_by_identifier_sql);
                pstmt.setString(1, Integer.toString(maxTries));
			}


			if (isStopped())
				return;
			pstmt.execute();
			if (isStopped())
				return;

			tcDataSet ds = pstmt.getDataSet();
			if (isStopped())
				return;

			// An empty batch returns before the row cursor is moved to a last row.
			if(ds.getRowCount() == 0) {
				return;
			}

			// rows are ordered by aud_jms_key, so the last row holds the highest key
			ds.goToRow(ds.getRowCount() - 1);
			// This batch-wide highest key is passed along with every identifier, not a maximum per
			// identifier.
			String maxAudJmsKey = ds.getString("aud_jms_key");
			for (int i = 0; i < ds.getRowCount(); i++) {

				ds.goToRow(i);
				if (isStopped())
					return;

				int audJmsKey = ds.getInt(AUD_JMS_KEY);
				String audClass = ds.getString(AUD_CLASS_NAME);
				String identifier = ds.getString(IDENTIFIER_NAME);
                String numOfTries = ds.getString(NUMBER_OF_TRIES);
                // A null or empty failed column counts as zero tries.
                if(numOfTries==null || numOfTries.equals(""))
                    numOfTries = "0";

				if (isStopped())
					return;

				//To send only one JMS for one Identifier.
				if(messageSent.contains(audClass+"::"+identifier)) {
					continue;
				}

                //If we have sent a message and tries < max trys, increase it by one
                int tries = Integer.parseInt(numOfTries);
                // Worked example with maxTries 2: a row with empty failed is set to 1 and sent;
                // the next run sets it to 2 and sends again; after that the whole identifier is
                // left out by the subquery. The send below happens whether or not the count was
                // raised.
                if(tries < maxTries)
                {
                    //Increase numOfTries
                    String incQuery = "update AUD_JMS set failed = ? where aud_jms_key = ?";
                    PreparedStatementUtil increasePstmt = new PreparedStatementUtil();
                    increasePstmt.setStatement(getDataBase(),incQuery);
                    increasePstmt.setString(1, Integer.toString(tries + 1));
                    increasePstmt.setLong(2, audJmsKey);
                    increasePstmt.executeUpdate(1);
                }
				audIntf.processIdentifierOffline(Long.toString(audJmsKey), audClass, identifier, maxAudJmsKey);
				messageSent.add(audClass+"::"+identifier);

                // Diagnostic output is written at info level but only when the dump logger has
                // debug enabled.
                if(dumpLogger.isDebugEnabled()){
                    dumpLogger.info("ReIssueAuditMessage/processAllByIdentifier: Message sent for audJmsKey : " +
                            audJmsKey+
                            ", audClass : "+
                            audClass+
                            ", identifier : "+
                            identifier+
                            ", maxAudJmsKey : "+
                            maxAudJmsKey);
                }
			}
		} catch (tcDataAccessException e) {
			// Each handler logs to the task logger and repeats the error to the dump logger when
			// its debug level is on.
			logger.error("Error while selecting messages in AUD_JMS", e);
            if(dumpLogger.isDebugEnabled()){
                dumpLogger.error("ReIssueAuditMessage/processAllByIdentifier: Error while selecting messages in AUD_JMS", e);
            }
		} catch (tcDataSetException e) {
			logger.error("Error while selecting messages in AUD_JMS", e);
            if(dumpLogger.isDebugEnabled()){
                dumpLogger.error("ReIssueAuditMessage/processAllByIdentifier: Error while selecting messages in AUD_JMS", e);
            }
		} catch (tcClientDataAccessException e) {
			logger.error("Error while calling reissue on AUD_JMS messages", e);
            if(dumpLogger.isDebugEnabled()){
                dumpLogger.error("ReIssueAuditMessage/processAllByIdentifier: Error while calling reissue on AUD_JMS messages", e);
            }
		} catch (tcAPIException e) {
			logger.error("Error while calling processIdentifierOffline API", e);
            if(dumpLogger.isDebugEnabled()){
                dumpLogger.error("ReIssueAuditMessage/processAllByIdentifier: Error while calling processIdentifierOffline API", e);
            }
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReIssueAuditMessage/processAllByIdentifier"));

	}

	/**
	 * Only logs and returns true; it changes no state of this task.
	 */
	public boolean stop(){
		logger.debug("ReIssueAuditMessage:stop:Task being stopped");
		return true;
	}
	}
