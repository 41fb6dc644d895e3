/*
 * Scheduled task that finds process tasks due for escalation and hands each one to the schedule
 * task operations API. init records today's date. execute renders that date as SQL text, builds
 * the retrieval query through getTaskRetrievalQuery, and walks the result rows, passing the data
 * set positioned on each row to executeEscalationOnTask. Both helpers are protected, so a subclass
 * can change which tasks are selected or how each is escalated. execute checks isStopped before
 * each stage and each row and returns early when it is set.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Operations.tcScheduleTaskOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;

public class tcTskEscalation extends SchedulerBaseTask
{
    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
    /**
     * Captured in init; tasks whose escalation date is on or before it are selected.
     */
    Date isCurrentDate;

    public tcTskEscalation()
    {
    }

    protected tcTskEscalation(String isOldTaskType)
    {

    }

    public void init()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskEscalation/init"));
        isCurrentDate = new Date(System.currentTimeMillis());
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskEscalation/init"));
    }

    public void execute()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskEscalation/execute"));
        tcDataSet tasksDS = new tcDataSet();
        tcDataSet firstDS = new tcDataSet();
        try
        {
            // Each early return leaves from inside the try, so the exit debug log at the end of
            // execute is not written on a stop.
            if (isStopped())
            {
                return;
            }
            // Empty data set used only to render the current date as SQL text
            firstDS.setQuery(getDataBase(), "select USR_DEPROVISIONING_DATE from usr where 1=2");
            firstDS.executeQuery();
            if (isStopped())
            {
                return;
            }
            firstDS.setDate("USR_DEPROVISIONING_DATE", isCurrentDate);
            // The date literal comes from the empty data set, so the query text uses that data
            // set's own rendering of the date.
            java.lang.String strQuery = getTaskRetrievalQuery(firstDS.getSqlText("USR_DEPROVISIONING_DATE"));
            tasksDS.setQuery(getDataBase(), strQuery);
            tasksDS.executeQuery();
            if (isStopped())
            {
                return;
            }
            int rowcount = tasksDS.getRowCount();
            logger.debug((new StringBuffer()).append("PJ: tcTskEscalation:execute:Number of Process tasks retrieved is=").append(rowcount).toString());
            // Rows arrive in sch_key order; a failure on one row is logged and the next row is
            // still tried.
            for (int i = 0; i < rowcount; i++)
            {
                if (isStopped())
                {
                    return;
                }
                tasksDS.goToRow(i);
                try
                {
                    executeEscalationOnTask(tasksDS);
                }
                catch (Exception e)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskEscalation/execute", e.getMessage()), e);
                }
            }

        }
        catch (tcDataSetException dse)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskEscalation/execute", dse.getMessage()), dse);
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskEscalation/execute", ex.getMessage()), ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskEscalation/execute"));
    }

    /**
     * Only logs and returns true; execute polls isStopped between its steps.
     */
    public boolean stop()
    {
        logger.debug("PJ: tcTskEscalation:stop:Task being stopped");
        return true;
    }


    protected java.lang.String getTaskRetrievalQuery(java.lang.String sqlDate)
    {
        // Selects osi rows whose osi_escalate_on is on or before sqlDate and whose joined sch row
        // has status P. It returns the key and row-version columns that executeEscalationOnTask
        // receives.
        java.lang.String strQuery = (new StringBuffer()).append("select osi.sch_key, osi.mil_key, osi.orc_key, osi.osi_rowver, sch.sch_rowver from osi osi,sch sch where osi.osi_escalate_on <= ").append(sqlDate).append(" and osi.sch_key = sch.sch_key and sch.sch_status='P' order by osi.sch_key").toString();
        return strQuery;
    }

    protected void executeEscalationOnTask(tcDataSet tasksDS)
            throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskEscalation/executeEscalationOnTask"));
        // The utility is looked up on every call, once per task row.
        tcScheduleTaskOperationsIntf datacommon = (tcScheduleTaskOperationsIntf)getUtility("Thor.API.Operations.tcScheduleTaskOperationsIntf");
        // Receives the whole data set; its current row is the one execute selected with goToRow.
        datacommon.executeEscalationOnTask(tasksDS);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskEscalation/executeEscalationOnTask"));
    }
}
