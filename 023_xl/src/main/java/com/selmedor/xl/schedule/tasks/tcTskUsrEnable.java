/*
 * Enables users whose start date is before the date captured in init and whose status is 'Disabled
 * Until Start Date', one at a time through the user operations utility. Unlike the disabling task,
 * this task sets no per-run or per-day limit and keeps no stored count. init must run before
 * execute, which checks isStopped between steps and inside the loop and returns at once when it is
 * set.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Operations.tcUserOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;
import java.util.HashMap;

public class tcTskUsrEnable extends SchedulerBaseTask
{

    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
    /**
     * Cutoff date taken from the JVM clock in init; execute uses it without resetting it.
     */
    Date isCurrentDate;

    public tcTskUsrEnable()
    {
    }

    public void init()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrEnable/init"));
        isCurrentDate = new Date(System.currentTimeMillis());
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrEnable/init"));
    }

    public void execute()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrEnable/execute"));
        tcDataSet moUsrDataSet = new tcDataSet();
        tcDataSet moDummyDataSet = new tcDataSet();
        try
        {
            if(isStopped())
                return;
            // Empty data set used only to render the current date as SQL text
            moDummyDataSet.setQuery(getDataBase(), "select USR_DEPROVISIONING_DATE from usr where 1=2");
            moDummyDataSet.executeQuery();
            if(isStopped())
                return;
            moDummyDataSet.setDate("USR_DEPROVISIONING_DATE", isCurrentDate);
            logger.debug("***CurrentDate Set");
            // The cutoff is rendered by the empty data set so it appears as a date literal in the
            // query. Enabled users leave the 'Disabled Until Start Date' status, so they are not
            // picked again.
            moUsrDataSet.setQuery(getDataBase(), (new StringBuilder()).append("select usr_key, usr_rowver from usr where USR_START_DATE < ").append(moDummyDataSet.getSqlText("USR_DEPROVISIONING_DATE")).append(" and USR_STATUS='Disabled Until Start Date'").toString());
            moUsrDataSet.executeQuery();
            if(isStopped())
                return;
            // Every matching row is processed; there is no cap such as the disabling task's
            // getNewMax.
            int mnRowCount = moUsrDataSet.getRowCount();
            logger.debug((new StringBuilder()).append("***tcTskUsrEnable:execute:Number of users retrieved is=").append(mnRowCount).toString());
            if(isStopped())
                return;
            tcUserOperationsIntf userUtil = (tcUserOperationsIntf)getUtility("Thor.API.Operations.tcUserOperationsIntf");
            for(int i = 0; i < mnRowCount; i++)
            {
                // A stop here returns straight away, skipping the leaving debug log.
                if(isStopped())
                    return;
                moUsrDataSet.goToRow(i);
                if(isStopped())
                    return;
                // A failure for one user is logged and the loop moves on to the next row.
                try
                {
                    HashMap data = new HashMap();
                    long usr_key = Long.parseLong(moUsrDataSet.getString("usr_key"));
                    userUtil.enableUser(usr_key);
                    logger.info((new StringBuilder()).append("***tcTskUsrEnable:execute:Set user to Active to user key ").append(usr_key).toString());
                }
                catch(Exception e)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrEnable/execute", e.getMessage()), e);
                }
            }

        }
        catch(tcDataSetException dse)
        {
            // Query errors end the run here; no users from this run are enabled after this point.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrEnable/execute", dse.getMessage()), dse);
            logger.error("***tcTskUsrEnable:execute: Data save Failed");
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrEnable/execute", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrEnable/execute"));
    }

    /**
     * Only logs and returns true.
     */
    public boolean stop()
    {
        logger.debug("***tcTskUsrEnable:stop:Task being stopped");
        return true;
    }
}
