/*
 * Scheduled task that purges old audit message rows for one auditor. It finds each identifier in
 * aud_jms that has a row for the configured auditor class created before a cutoff. For each one it
 * rebuilds that identifier's profile through the auditor, then deletes that identifier's rows up
 * to the highest key read just before the rebuild. execute calls initialize itself on every run,
 * because initialize fills the auditor name, day count, data provider and auditor that the loop
 * uses. Stop requests are checked between steps and end the run at once.
 */
package com.selmedor.xl.schedule.tasks;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.audit.engine.IAuditor;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;

public class ProcessOldAuditMessages extends SchedulerBaseTask{

    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
    private String auditorName;
    private int    timeInDays;
	private IAuditor auditor;
	private tcDataProvider dataProvider;
	/**
	 * Rows match when aud_class equals the auditor name and create_date is before the cutoff;
	 * distinct makes each identifier appear once even if it has many old rows.
	 */
	private static final String QUERY = "select distinct identifier from aud_jms where aud_class=? and create_date<?";
	private static final String DELETE_STMT = "delete AUD_JMS where identifier=? and aud_class=? and aud_jms_key<=?";
	private static final String MAX_AUD_JMS_QUERY = "select max(aud_jms_key) as maxaudjms from aud_jms where identifier=? and aud_class=?";

    private String getAttributeWithDefaultValue(String attrName,String defaultValue) {
    	String retVal = this.getAttribute(attrName);
        if (retVal == null || retVal.equals("")){
            retVal = defaultValue;
        }
        return retVal;
    }

    private void initialize()  {
	    logger.debug( LoggerMessages.getMessage("EnteredMethodDebug","ReIssueAuditMessage/initialize"));
        auditorName = getAttributeWithDefaultValue("Auditor","UserProfileAuditor");
        // TimeInDays must parse as an int after trimming; otherwise parseInt throws
        // NumberFormatException out of initialize.
        timeInDays = Integer.parseInt(getAttributeWithDefaultValue("TimeInDays", "30").trim());
        dataProvider=getDataBase();
        AuditEngine engine = AuditEngine.getAuditEngine(dataProvider);
        // The auditor is looked up by name in the engine's auditor map, so the Auditor attribute
        // has to match a key in that map.
        auditor = (IAuditor)engine.getAuditors().get(auditorName);
	    logger.debug( LoggerMessages.getMessage("LeftMethodDebug","ReIssueAuditMessage/initialize"));
    }


	public void execute(){
	    logger.debug( LoggerMessages.getMessage("EnteredMethodDebug","ReIssueAuditMessage/execute"));
		initialize();

		try{

			PreparedStatementUtil pstmt=new PreparedStatementUtil();
			pstmt.setStatement(dataProvider,QUERY);

			// The cutoff is the current time minus timeInDays days, so with TimeInDays 30 it is
			// thirty days before now; GregorianCalendar.add carries across month and year
			// boundaries.
			GregorianCalendar gc=new GregorianCalendar();
			gc.setTime(new Date());
			//subtract timeInDays
			gc.add(GregorianCalendar.DAY_OF_YEAR,-1*timeInDays);
			pstmt.setString(1,auditorName);
			pstmt.setTimeStamp(2,new Timestamp(gc.getTime().getTime()));
			pstmt.execute();
			tcDataSet ds=pstmt.getDataSet();
			if(isStopped()){
				return;
			}
			for (int i = 0; i < ds.getRowCount(); i++) {
				ds.goToRow(i);
				if(isStopped()){
					return;
				}
				String identifier=ds.getString("identifier");
				if(isStopped()){
					return;
				}

				// Stays "0" only when the max query returns no row at all.
				String maxAudJmsKey="0";
				PreparedStatementUtil ps = new PreparedStatementUtil();
				ps.setStatement(dataProvider,MAX_AUD_JMS_QUERY);
				ps.setString(1,identifier);
				ps.setString(2,auditorName);
				ps.execute(1);
				tcDataSet dataset = ps.getDataSet();
				 if(dataset.getRowCount() > 0) {
					dataset.goToRow(0);
					maxAudJmsKey = dataset.getString("maxaudjms");
				 }
				// The maximum key is read before the profile is rebuilt, so the delete below is
				// bounded to keys up to that value and rows with a larger key are kept.
				auditor.createFreshProfile(identifier,getDataBase());

				PreparedStatementUtil deletePstmt = new PreparedStatementUtil();
				deletePstmt.setStatement(dataProvider,DELETE_STMT);
				deletePstmt.setString(1,identifier);
				deletePstmt.setString(2,auditorName);
				deletePstmt.setString(3,maxAudJmsKey);
				deletePstmt.executeUpdate(1);
				}

		}catch(tcDataAccessException e){
		 logger.error("Error while selecting messages in AUD_JMS",e);
		}catch(tcDataSetException e){
		 logger.error("Error while selecting messages in AUD_JMS",e);
		}
		logger.debug( LoggerMessages.getMessage("LeftMethodDebug","ReIssueAuditMessage/execute"));

	}
}
