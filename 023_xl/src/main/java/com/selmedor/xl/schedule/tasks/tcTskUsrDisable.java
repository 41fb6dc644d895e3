/*
 * Disables users whose end date is before the date captured in init and who are not yet disabled,
 * limiting how many go per run and per day. init reads the "Task Max" and "Day Max" attributes and
 * loads the "Day Max" attribute row of the task named 'Disable User After End Date'. That row's
 * note holds a running count as "Day Total:<day key>:<count>". execute selects the users, trims
 * the count with getNewMax, disables each one through the user operations utility, then calls
 * updateDayTotal to write the new count back into that note. init must run first, because execute
 * and updateDayTotal use the fields it fills.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Operations.tcUserOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.client.dataobj.tcTSAClient;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;
import java.util.Calendar;
import java.util.HashMap;

public class tcTskUsrDisable extends SchedulerBaseTask
{

    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
    /**
     * Cutoff date taken from the JVM clock in init; users whose end date is before it are
     * selected.
     */
    Date isCurrentDate;
    /**
     * Per-run and per-day caps; "UNLIMITED" becomes 999999999.
     */
    int inTaskMax;
    int inDayMax;
    /**
     * Users disabled so far on the day identified by isLastUpdate, parsed from the stored note.
     */
    int inDayTotal;
    Date dLastUpdate;
    /**
     * Day key from the note (year digits followed by day of year), or empty when the note has no
     * "Day Total" prefix.
     */
    String isLastUpdate;
    /**
     * Holds the "Day Max" attribute row; updateDayTotal reads its tsa_key and tsa_rowver to save
     * the new note.
     */
    tcDataSet moDataSet;

    public tcTskUsrDisable()
    {
    }

    public void init()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrDisable/init"));
        isCurrentDate = new Date(System.currentTimeMillis());
        try
        {
            // Any exception in this block, such as a non-numeric value, is logged at the catch,
            // and the fields not yet set keep their defaults. For example, a failed Task Max
            // leaves inDayMax at 0, so getNewMax returns 0 and no users are disabled.
            String msTaskMax = getAttribute("Task Max");
            if(msTaskMax.equals("UNLIMITED"))
                inTaskMax = 999999999;
            else
                inTaskMax = Integer.parseInt(msTaskMax);
            String msDayMax = getAttribute("Day Max");
            if(msDayMax.equals("UNLIMITED"))
                inDayMax = 999999999;
            else
                inDayMax = Integer.parseInt(msDayMax);
            moDataSet = new tcDataSet();
            moDataSet.setQuery(getDataBase(), "select tsa_key, tsa_note, tsa_update, tsa_rowver from tsa tsa, tsk tsk where tsa.tsa_name='Day Max' and tsk.tsk_name = 'Disable User After End Date' and tsa.tsk_key=tsk.tsk_key");
            moDataSet.executeQuery();
            // The same note feeds both parsers: the count after the last colon and the day key
            // between the first and last colon.
            String msDayTotal = moDataSet.getString("tsa_note");
            inDayTotal = getDayTotal(msDayTotal);
            isLastUpdate = getLastUpdate(msDayTotal);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDisable/init", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrDisable/init"));
    }

    public void execute()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrDisable/execute"));
        tcDataSet moUsrDataSet = new tcDataSet();
        tcDataSet moDummyDataSet = new tcDataSet();
        int mnRowCount = 0;
        int mnUsersDisabled = 0;
        try
        {
            if(isStopped())
                return;
            // Empty data set used only to render the current date as SQL text
            moDummyDataSet.setQuery(getDataBase(), "select USR_DEPROVISIONING_DATE from usr where 1=2");
            moDummyDataSet.executeQuery();
            moDummyDataSet.setDate("USR_DEPROVISIONING_DATE", isCurrentDate);
            // Only users still marked USR_DISABLED='0' are picked, so users disabled in earlier
            // runs are not selected again.
            moUsrDataSet.setQuery(getDataBase(), (new StringBuilder()).append("select usr_key, usr_rowver from usr where USR_END_DATE < ").append(moDummyDataSet.getSqlText("USR_DEPROVISIONING_DATE")).append(" and USR_DISABLED='0'").toString());
            moUsrDataSet.executeQuery();
            if(isStopped())
                return;
            mnRowCount = moUsrDataSet.getRowCount();
            logger.debug((new StringBuilder()).append("***tcTskUsrDisable:execute:Number of users retrieved is=").append(mnRowCount).toString());
            // Cuts the row count to the allowance, for example 30 users with 5 left today and a
            // task max of 10 gives 5.
            mnRowCount = getNewMax(mnRowCount);
            if(isStopped())
                return;
            tcUserOperationsIntf userUtil = (tcUserOperationsIntf)getUtility("Thor.API.Operations.tcUserOperationsIntf");
            // Only the first mnRowCount rows in query order are processed; the rest wait for a
            // later run.
            for(int i = 0; i < mnRowCount; i++)
            {
                if(isStopped())
                    break;
                moUsrDataSet.goToRow(i);
                if(isStopped())
                    break;
                // A failure for one user is logged and the loop goes on; that user is not counted,
                // so it uses none of the daily allowance.
                try
                {
                    HashMap data = new HashMap();
                    long usr_key = Long.parseLong(moUsrDataSet.getString("usr_key"));
                    userUtil.disableUser(usr_key);
                    mnUsersDisabled++;
                    logger.info((new StringBuilder()).append("***tcTskUsrDisable:execute: Set provisioned date to today to user key ").append(usr_key).toString());
                }
                catch(Exception e)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDisable/execute", e.getMessage()), e);
                }
            }
            // Also reached after a stop inside the loop, so users disabled before the stop are
            // still counted.
            updateDayTotal(mnUsersDisabled);

        }
        catch(tcDataSetException dse)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDisable/execute", dse.getMessage()), dse);
            logger.error("***tcTskUsrDisable:execute: Data save Failed");
            return;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDisable/execute", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrDisable/execute"));
    }

    /**
     * Only logs and returns true.
     */
    public boolean stop()
    {
        logger.debug("tcTskUsrDisable:stop:Task being stopped");
        return true;
    }

    private void updateDayTotal(int pnIncrement)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrDisable/updateDayTotal"));
        try
        {
            // Nothing to record when no user was disabled and no count is carried over.
            if(pnIncrement == 0 && inDayTotal == 0)
                return;
            // The day key comes from database server time, not from isCurrentDate.
            Date dNow = new Date(getDataBase().getServerTime());
            Calendar moCal = Calendar.getInstance();
            moCal.setTime(dNow);
            String msNow = (new StringBuilder()).append("").append(moCal.get(Calendar.YEAR)).append("").append(moCal.get(Calendar.DAY_OF_YEAR)).toString();
            // A different day key means a new day, so the count starts again from zero before
            // adding this run.
            if(!msNow.equals(isLastUpdate))
                inDayTotal = 0;
            inDayTotal += pnIncrement;
            // Written in the form getDayTotal and getLastUpdate parse back, for example "Day
            // Total:<key>:12".
            String msDayTotal = (new StringBuilder()).append("Day Total:").append(msNow).append(":").append(inDayTotal).toString();
            tcDataSet tsaDataset = new tcDataSet();
            tsaDataset.setQuery(getDataBase(), "select tsa_note from tsa where 1=2");
            tsaDataset.executeQuery();
            // The empty data set backs the client, which targets the row loaded in init by its key
            // and the row version read then.
            tcTSAClient moTSA = new tcTSAClient(tsaDataset, moDataSet.getString("tsa_key"), moDataSet.getByteArray("tsa_rowver"));
            moTSA.setString("tsa_note", msDayTotal);
            moTSA.save();
        }
        catch(Exception e)
        {
            // If the save fails, inDayTotal has already been changed in memory but the stored note
            // keeps its old value.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDisable/updateDayTotal", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrDisable/updateDayTotal"));
    }

    /**
     * Returns the number after the last colon, e.g. 7 for "Day Total:<key>:7". It returns 0 when
     * the prefix is missing, the text is not a number, or the note is null.
     */
    private int getDayTotal(String psDayTotal)
    {
        try
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrDisable/getDayTotal"));
            if(!psDayTotal.startsWith("Day Total"))
                return 0;
            int mnIdx = psDayTotal.lastIndexOf(':');
            String msTotal = psDayTotal.substring(mnIdx + 1, psDayTotal.length());
            int mnTotal = Integer.parseInt(msTotal);
            return mnTotal;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDisable/getDayTotal", e.getMessage()), e);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrDisable/getDayTotal"));
        }
        return 0;
    }

    /**
     * Returns the trimmed text between the first and last colon. A null note throws here, outside
     * any try, and the exception reaches the catch in init.
     */
    private String getLastUpdate(String psDayTotal)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrDisable/getLastUpdate"));
        if(psDayTotal.startsWith("Day Total"))
        {
            int mnIdx1 = psDayTotal.indexOf(':');
            int mnIdx2 = psDayTotal.lastIndexOf(':');
            String msDateString = psDayTotal.substring(mnIdx1 + 1, mnIdx2).trim();
            return msDateString;
        } else
        {
            return "";
        }
    }

    /**
     * Result is the smallest of the remaining day allowance (never below 0), the task max and the
     * user count. For example, Day Max 100 with 95 done, Task Max 10 and 30 users gives min(5, 10,
     * 30) = 5.
     */
    private int getNewMax(int pnUsrCount)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrDisable/getNewMax"));
        int mnDayAllowed = inDayMax - inDayTotal;
        if(mnDayAllowed < 0)
            mnDayAllowed = 0;
        int mnNewMax = mnDayAllowed;
        if(inTaskMax < mnNewMax)
            mnNewMax = inTaskMax;
        if(pnUsrCount < mnNewMax)
            mnNewMax = pnUsrCount;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrDisable/getNewMax"));
        return mnNewMax;
    }
}
