/*
 * Scheduled task that deletes OPS rows whose create date is older than a configured number of
 * days, with the date arithmetic written either for Oracle or for SQL Server. init reads the day
 * count from the task attribute and must run before execute, which builds the statement from that
 * value. execute runs the statement through writeStatement and logs how many rows were removed.
 * Data access errors are logged, not rethrown.
 */
package com.selmedor.xl.schedule.tasks;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;

public class DeleteOfflineMessages extends SchedulerBaseTask{
	private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
	Date isCurrentDate;
	/**
	 * Each instance keeps the value set by its own init call.
	 */
	private String NoOfDays= "";
	public void init() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","DeleteOfflineMessages/init"));
        isCurrentDate = new Date(System.currentTimeMillis());
       NoOfDays = getAttribute("Remove Failed Messages Older Than (days)");
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","DeleteOfflineMessages/init"));




    }
	public void execute(){
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","DeleteOfflineMessages/execute"));
		if (isStopped())
			return;
		String msQuery=null;
	    try{
	         // In both branches Integer.parseInt requires NoOfDays to be an integer and otherwise
	         // throws NumberFormatException, which neither catch block handles; parsing also means
	         // only an int's digits and sign reach the SQL text.
	         if (getDataBase().getDatabaseProductName().equals("Oracle")) {
	              // With NoOfDays "7", this deletes rows created before the start of the day seven
	              // days before the database's current time.
	              msQuery=" DELETE FROM OPS WHERE  OPS.CREATE_DATE < TRUNC (systimestamp -"+Integer.parseInt(NoOfDays)+")";
                  } else{
	               // Unlike the Oracle branch, this cutoff is not truncated to the start of a day:
	               // with NoOfDays 7 it is exactly seven days before GETDATE().
	               msQuery=" DELETE FROM OPS WHERE  OPS.CREATE_DATE <   DATEADD (Dd , -"+Integer.parseInt(NoOfDays)+" , GETDATE())";
	         }
	           if (isStopped())
							return;
	           // The returned count is the number of rows removed and is only logged.
	           int iDeletedRecords= getDataBase().writeStatement(msQuery);
	           logger.debug(LoggerMessages.getMessage("No of records deleted="+iDeletedRecords,"DeleteOfflineMessages/execute"));
	     }
	      catch(tcDataAccessException e){
    			logger.error(LoggerMessages.getMessage(e.getMessage(),"DeleteOfflineMessages/execute"));
	      }
	      catch(tcClientDataAccessException e){
    			logger.error(LoggerMessages.getMessage(e.getMessage(),"DeleteOfflineMessages/execute"));
	      }

	        if (isStopped())
			return;
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","DeleteOfflineMessages/execute"));

}

	public boolean stop(){
		// Only logs and returns true.
		logger.debug("***DeleteOfflineMessages:stop:Task being stopped");
		return true;
	}
	}
