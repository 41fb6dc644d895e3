/*
 * Reissues audit messages queued in the AUD_JMS table through the audit operations API. execute
 * reads its settings in initialize and takes the table's current maximum key once from
 * getMaxAudJmsKey. It then calls processAllByIdentifier in batches until a batch returns fewer
 * rows than Max Records. Each batch selects rows whose failed count is below Max Tries and whose
 * key is not above that maximum, in key order. For the first row of each class and identifier
 * pair, it raises the failed count and passes the row to processIdentifierOffline.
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reviews the records in the AUD_JMS table whose key is not greater than the 
 * current maximum key and reissues them by identifier name and class, at most 
 * once per identifier name and class in each batch.
 * 
 * Records are read in batches of "Max Records" rows. Each reissued record has 
 * its failed counter increased until it reaches "Max Tries"; records whose 
 * counter is not below "Max Tries" are no longer selected.
 */
public class ReIssueAuditMessage extends SchedulerBaseTask {
	private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
	private static Logger dumpLogger = Logger.getLogger("Xellerate.Auditor.Diagnostics");
	/**
	 * Batch size from Max Records; execute compares each batch's length against it to decide
	 * whether another pass is needed.
	 */
	private int numberOfRecords;
	/**
	 * Built in initialize because the row limit is spliced into the TOP query text, while the
	 * Oracle form binds it as a parameter.
	 */
	private String select_all_by_identifier_sql;
	private final int DEFAULT_MAX_TRIES = 2;
	private int maxTries = DEFAULT_MAX_TRIES;
	/**
	 * The inner query filters and orders by key, so the outer rownum limit keeps the first N rows
	 * in key order; its parameters are Max Tries, the maximum key and the row count.
	 */
	private final static String SELECT_ALL_BY_IDENTIFIER_ORACLE = "select A.* from (select aud_jms_key, " +
	                                                              "aud_class, identifier, failed from aud_jms " + 
	                                                              " where failed < ? and aud_jms_key <= ? " +
	                                                              " order by aud_jms_key) A where rownum <= ?";
	/**
	 * An aggregate query that returns a single row, whose value is null when the table is empty.
	 */
	private final static String MAX_AUD_JMS_QUERY = "select max(aud_jms_key) as maxaudjms from aud_jms";
	private final static String AUD_CLASS_NAME = "aud_class";
	private final static String IDENTIFIER_NAME = "identifier";
	private final static String AUD_JMS_KEY = "aud_jms_key";
	private final static String NUMBER_OF_TRIES = "failed";
	private tcAuditOperationsIntf audIntf;
	
	public ReIssueAuditMessage() {
		super();
	}

	protected ReIssueAuditMessage(String psName) {
		super();
	}
	
	/**
	 * A missing attribute and an empty one both give the default.
	 */
	private String getAttributeWithDefaultValue(String attrName, String defaultValue) {
		String retVal = this.getAttribute(attrName);
		if ((retVal == null) || (retVal.equals("")) ) {
			return defaultValue;
		}
		return retVal;
	}
	
	private void initialize() {
		logger.debug(LoggerMessages.getMessage(
	             "EnteredMethodDebug",
	             "ReIssueAuditMessage/initialize"
	         ));
		try {
			// A blank setting becomes "100" here, and a non-numeric one such as "abc" falls to the
			// catch below and also gives 100.
			numberOfRecords = Integer.parseInt(getAttributeWithDefaultValue("Max Records", "100"));
		} catch (NumberFormatException e) {
			logger.debug(LoggerMessages.getMessage(
		             "LeftMethodDebug",
		             "ReIssueAuditMessage/initialize",
		             "Max Records -> NumberFormatException initializing to 100!"
		         ));
			numberOfRecords = 100;
		}
		
		try {
			// Catching Exception makes any parse failure fall back to 2.
			maxTries = Integer.parseInt(getAttributeWithDefaultValue("Max Tries", "2"));
		} catch (Exception e) {
			logger.debug(LoggerMessages.getMessage(
		             "LeftMethodDebug",
		             "ReIssueAuditMessage/initialize",
		             "Max Tries -> Exception initializing to 2!"
		         ));
			maxTries = 2;
		}
		
        select_all_by_identifier_sql = "select top " 
        	                           + numberOfRecords 
        	                           + " aud_jms_key, " +  "aud_class, identifier, failed from aud_jms " + 
        	                           "where failed < ? and aud_jms_key <= ? " +
        	                           "order by aud_jms_key";
		try {
			// A failure here is only logged, and audIntf keeps whatever value it held before.
			audIntf = (tcAuditOperationsIntf) this.getUtility("Thor.API.Operations.tcAuditOperationsIntf");
		} catch (tcAPIException e) {
			logger.error("Error while getting instance of tcAuditOperationsIntf", e);
		}
		
		logger.debug(LoggerMessages.getMessage(
	             "LeftMethodDebug",
	             "ReIssueAuditMessage/initialize"
	         ));
	}
	
	public        void execute() {
		logger.debug(LoggerMessages.getMessage(
	             "EnteredMethodDebug",
	             "ReIssueAuditMessage/execute"
	         ));
		// Settings are read again on every run, so attribute changes take effect on the next run.
		initialize();
		
		String maxAudJmsKey = getMaxAudJmsKey();
		
		// A null or empty key means no maximum was read, from an empty table or a failed query, so
		// no batch runs.
		if ( (maxAudJmsKey != null) && (!maxAudJmsKey.equals("")) ) {
			List<String> audJmsKeys = new ArrayList<String>();
			// A full batch of exactly Max Records keys means more rows may match, so another pass
			// runs; any shorter batch, including the list returned on a stop or an error, ends the
			// loop.
			do {
				logger.debug("ReIssueAuditMessage/execute : calling processAllByIdentifier");
				audJmsKeys = processAllByIdentifier(maxAudJmsKey);
				logger.debug("ReIssueAuditMessage/execute : audJmsKeys.size() = "+ audJmsKeys.size());
			} while (audJmsKeys.size() == numberOfRecords);
		}
		
		// Loop until fetched records is less than number of records
		// which means the scheduled task has processed all the
		// records in the table
		logger.debug(LoggerMessages.getMessage(
	             "LeftMethodDebug",
	             "ReIssueAuditMessage/execute"
	         ));
	}
	
	private List<String> processAllByIdentifier(String maxKey) {
		logger.debug(LoggerMessages.getMessage(
	             "EnteredMethodDebug",
	             "ReIssueAuditMessage/processAllByIdentifier"
	         ));
		List<String> audJmsKeys = new ArrayList<String>();
		try {
			// Holds class and identifier pairs already sent; it lives for one batch only, so a
			// pair seen again in a later batch is sent again.
			Set messageSent = new HashSet();
			PreparedStatementUtil pstmt = new PreparedStatementUtil();
			
			// Only a product name of exactly "Oracle" uses the rownum query; every other database
			// gets the TOP form.
			if(this.getDataBase().getDatabaseProductName().equals("Oracle"))
			{
				pstmt.setStatement(getDataBase(), SELECT_ALL_BY_IDENTIFIER_ORACLE);
				// Max Tries is bound as a number so that the failed column is compared
				// numerically.
				pstmt.setInt(1, maxTries);
				// The maximum key must parse as an int to be bound.
				pstmt.setInt(2, Integer.valueOf(maxKey));
				pstmt.setInt(3, numberOfRecords);
			}
			else
			{
				pstmt.setStatement(getDataBase(), select_all_by_identifier_sql);
				pstmt.setInt(1, maxTries);
				pstmt.setInt(2, Integer.valueOf(maxKey));
			}
			
			// Each stop check returns the keys gathered so far, which is shorter than a full
			// batch.
			if (this.isStopped()) return audJmsKeys;
			pstmt.execute();
			
			if (this.isStopped()) return audJmsKeys;
			tcDataSet ds = pstmt.getDataSet();
			
			if (this.isStopped()) return audJmsKeys;
			logger.debug("ReIssueAuditMessage/processAllByIdentifier: ds.getRowCount() = " + ds.getRowCount());
			
			if (ds.getRowCount() == 0) {
				return audJmsKeys;
			}
			
			// Rows are in ascending key order, so the last row holds the batch's highest key,
			// which every processIdentifierOffline call in this batch receives.
			ds.goToRow(ds.getRowCount() - 1);
			String maxAudJmsKey = ds.getString(AUD_JMS_KEY);

			for (int i = 0; i < ds.getRowCount(); i++) {
				ds.goToRow(i);
								
				if (this.isStopped()){
					return audJmsKeys;
				}
				
				int audJmsKey = ds.getInt(AUD_JMS_KEY);
				// Every row's key is counted toward the batch size, even when the row is then
				// skipped as a repeated pair.
				audJmsKeys.add(String.valueOf(audJmsKey)); 
				String audClass = ds.getString(AUD_CLASS_NAME);
				String identifier = ds.getString(IDENTIFIER_NAME);
				String numOfTries = ds.getString(NUMBER_OF_TRIES);
				
				// A null or empty failed value is treated as zero tries.
				if( (numOfTries == null) || (numOfTries.equals("")) ) {
					numOfTries = "0"; 
				} 

				if (this.isStopped()) return audJmsKeys;
				
				// Only the lowest-key row of each pair in the batch is updated and sent; later
				// rows with the same pair are only counted.
				if ( !messageSent.contains( audClass + "::" + identifier) ) {
					int tries = Integer.parseInt(numOfTries);
					// The counter only rises while it is below Max Tries. With Max Tries 2, the
					// failed column goes 0 to 1 to 2, and at 2 the row drops out of the select,
					// which keeps only rows whose failed is below Max Tries.
					if (tries < maxTries) {
						String incQuery = "update AUD_JMS set failed = ? where aud_jms_key = ?";
						PreparedStatementUtil increasePstmt = new PreparedStatementUtil();
						increasePstmt.setStatement(getDataBase(), incQuery);
						// The new count is written as text, for example a row with 0 tries is set
						// to "1".
						increasePstmt.setString(1, Integer.toString(tries+1));
						increasePstmt.setLong(2, audJmsKey);
						increasePstmt.executeUpdate(1);
					}
					
					// The message is sent after the counter update.
					audIntf.processIdentifierOffline(Long.toString(audJmsKey), audClass, identifier, maxAudJmsKey);
					messageSent.add( audClass + "::" + identifier );
					// The detail line is written at info level, but only when the diagnostics
					// logger has debug enabled.
					if (dumpLogger.isDebugEnabled()) {
						dumpLogger.info("ReIssueAuditMessage/processAllByIdentifier: Message sent for audJmsKey : " 
								        + audJmsKey 
								        + ", audClass : " 
								        + audClass 
								        + ", identifier : " 
								        + identifier 
								        + ", maxAudJmsKey : " 
								        + maxAudJmsKey);
					}					
				}
			}
			
		} catch (tcDataAccessException e) {
			// Each catch logs the error and falls through, so the method returns the keys
			// collected before the failure.
			logger.error("Error while selecting messages in AUD_JMS",e);
			if (dumpLogger.isDebugEnabled()) {
				dumpLogger.error("ReIssueAuditMessage/processAllByIdentifier: Error while selecting messages in AUD_JMS",e);
			}
		} catch (tcDataSetException e) {
			logger.error("Error while selecting messages in AUD_JMS",e);
			if (dumpLogger.isDebugEnabled()) {
				dumpLogger.error("ReIssueAuditMessage/processAllByIdentifier: Error while selecting messages in AUD_JMS",e);
			}
		} catch (tcClientDataAccessException e) {
			logger.error("Error while calling reissue on AUD_JMS messages",e);
			if (dumpLogger.isDebugEnabled()) {
				dumpLogger.error("ReIssueAuditMessage/processAllByIdentifier: Error while calling reissue on AUD_JMS messages",e);
			}
		} catch (tcAPIException e) {
			logger.error("Error while calling processIdentifierOffline API",e);
			if (dumpLogger.isDebugEnabled()) {
				dumpLogger.error("ReIssueAuditMessage/processAllByIdentifier: Error while calling processIdentifierOffline API",e);
			}
		}
		logger.debug(LoggerMessages.getMessage(
	             "LeftMethodDebug",
	             "ReIssueAuditMessage/processAllByIdentifier"
	         ));
		return audJmsKeys;
	} 
	
	private String getMaxAudJmsKey() {
		// Starting empty means that no rows or a failure both return "".
		String maxAudJmsKey = "";
		try {
			PreparedStatementUtil pstmt = new PreparedStatementUtil() ;
			pstmt.setStatement( getDataBase(), MAX_AUD_JMS_QUERY) ;
			pstmt.execute(1);
			tcDataSet ds = pstmt.getDataSet();
			if (ds.getRowCount() > 0) {
				ds.goToRow(0);
				maxAudJmsKey = ds.getString("maxaudjms");	
			}
		} catch (Exception e) {
			// Exceptions are printed rather than logged, and the caller only sees the empty
			// result.
			e.printStackTrace();
		} 
		logger.debug("ReIssueAuditMessage/getMaxAudJmsKey: maxAudJmsKey = "+ maxAudJmsKey);
		return maxAudJmsKey;
	}
	
	/**
	 * Only logs the request and returns true.
	 */
	@Override
	public boolean stop() {
		logger.debug("ReIssueAuditMessage:stop:Task being stopped");		
		return true;
	}
}
