package com.selmedor.xl.schedule.tasks;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;

/**
 * <p>Title: tcTskDeleteOpenTasks</p>
 * <p>Description:This class will be executed by scheduler task
 *             DELETE FROM OTI WHERE OTI.OSI_ASSIGNED_DATE < TO_DATE
 *             (sysdate - <DayLimit>)
 */
public class tcTskDeleteOpenTasks
        extends SchedulerBaseTask {
    static private Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
    Date isCurrentDate;
    /**
     * Per instance, so each task keeps the value from its own init.
     */
    private String NoOfDays = "";

    /**
     * Records the current time and reads the "Day Limit" attribute.
     */
    public void init() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcTskDeleteOpenTasks/init"));
        isCurrentDate =new Date(System.currentTimeMillis());
        NoOfDays = getAttribute("Day Limit");
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcTskDeleteOpenTasks/init"));
    }

    /**
     * (non-Javadoc)
     * @see com.selmedor.xl.scheduler.tasks.SchedulerBaseTask#execute()
     */
    public void execute() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcTskDeleteOpenTasks/execute"));
        //Check if the Scheduler has stopped this process, if so do nothing and come out

        if (isStopped())
            return;
        String msQuery = null;
        try {
            // Only the exact product name "Oracle" gets the Oracle syntax; any other name gets the
            // DATEADD/GETDATE form.
            if (this.getDataBase().getDatabaseProductName().equals("Oracle")) {
                // parseInt keeps the statement to an integer and throws NumberFormatException for
                // a missing or non-numeric Day Limit. That exception is not one of the types
                // caught below. With 30, the statement removes rows assigned more than 30 days
                // ago.
                msQuery =
                        " DELETE FROM OTI WHERE  OTI.OSI_ASSIGNED_DATE < TO_DATE (sysdate -" +
                        Integer.parseInt(NoOfDays)+")";
            } else {
                msQuery =
                        " DELETE FROM OTI WHERE  OTI.OSI_ASSIGNED_DATE <   DATEADD (Dd , -" +
                        Integer.parseInt(NoOfDays)+" , GETDATE())";

            }

            // A final stop check before the delete, which is the only step that changes data.
            if (isStopped())
                return;

            int iDeletedRecords=getDataBase().writeStatement(msQuery);
            logger.debug(LoggerMessages.getMessage("No of records deleted="+iDeletedRecords,
                        "tcTskDeleteOpenTasks/execute"));

        } catch (tcDataAccessException e) {
            logger.error(LoggerMessages.getMessage(e.getMessage(),
                    "tcTskDeleteOpenTasks/execute"));
        } catch (tcClientDataAccessException e) {
            logger.error(LoggerMessages.getMessage(e.getMessage(),
                    "tcTskDeleteOpenTasks/execute"));

        }

        if (isStopped())
            return;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                               "tcTskDeleteOpenTasks/execute"));
    }

    public boolean stop() {
        logger.debug("***tcTskDeleteOpenTasks:stop:Task being stopped");
        return true;
    }
}
