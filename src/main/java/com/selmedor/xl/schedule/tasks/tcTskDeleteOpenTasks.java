package com.selmedor.xl.schedule.tasks;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;

/**
 * This is a schedule task implementation for Deleting the
 * Open tasks older than current date - N days
 */
public class tcTskDeleteOpenTasks extends SchedulerBaseTask {

    /**
     * Logger instance to log the log message
     */
    private static Logger logger = Logger
            .getLogger("Xellerate.Scheduler.Task");

    /**
     * Holds the current date
     */
    Date isCurrentDate;

    /*
	 * The Day limit number till which tasks have to be deleted
	 * */
    private String NoOfDays="";
    
    /**
     * Init method
     * 
     * This method will have the initialization code for the schedule task. It
     * should initialize any member variables.
     */
    public void init() {
        logger.debug(LoggerMessages
                .getMessage("EnteredMethodDebug",
                        "tcTskDeleteOpenTasks/init"));

        isCurrentDate = new Date(System.currentTimeMillis());
        // A Hashtable value holding the number of days. It is parsed only in execute, so a missing
        // or non-numeric value fails there.
        NoOfDays= getAttribute("Day Limit");
        logger.debug(LoggerMessages
                .getMessage("LeftMethodDebug",
                        "tcTskDeleteOpenTasks/init"));
    }

    /**
     * This method will fetch all the Open tasks with current date - N days
     * through direct query on the database and delete them from the table
     *  
     */
    public void execute() {
        logger.debug(LoggerMessages
			            .getMessage("EnteredMethodDebug",
			                    "tcTskDeleteOpenTasks/execute"));

        String query = "";
        if (isStopped())
        {
            return;
        }
        try {
            // Any product name other than "Oracle" gets the DATEADD/GETDATE form, for example SQL
            // Server.
            if (getDataBase().getDatabaseProductName().equals("Oracle"))
            	query = " DELETE FROM OTI WHERE  OTI.OSI_ASSIGNED_DATE < TRUNC (sysdate -"+Integer.parseInt(NoOfDays)+")";	 
	        	else
	        		query =" DELETE FROM OTI WHERE  OTI.OSI_ASSIGNED_DATE <   DATEADD (Dd , -"+Integer.parseInt(NoOfDays)+" , GETDATE())";
            if (isStopped())
            {
                return;
            }
            // Rows are removed with a direct statement, so the deletion goes through no API-level
            // checks.
            int records=getDataBase().writeStatement(query);
            logger.debug(LoggerMessages.getMessage("No of records deleted="+records, "tcTskDeleteOpenTasks/execute"));
        } catch (tcDataAccessException e) {
        	// The exception message is passed as the message key, with the method name as its
        	// argument.
        	logger.error(LoggerMessages.getMessage(e.getMessage(), "tcTskDeleteOpenTasks/execute"));
		} catch (tcClientDataAccessException e) {
			logger.error(LoggerMessages.getMessage(e.getMessage(), "tcTskDeleteOpenTasks/execute"));
		}
        
        if (isStopped())
        {
            return;
        }
        logger.debug(LoggerMessages
                .getMessage("LeftMethodDebug",
                        "tcTskDeleteOpenTasks/execute"));
    }

    /**
     * Stop method
     * 
     * This method will be used to stop the schedule task if it is executing.
     * 
     * @return Indicates if the response from the task to stop.
     */
    public boolean stop() {
        logger.debug("***tcTskDeleteOpenTasks:stop:Task being stopped");
        return true;
    }
}
