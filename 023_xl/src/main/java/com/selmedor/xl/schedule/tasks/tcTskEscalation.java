package com.selmedor.xl.schedule.tasks;

import Thor.API.Operations.tcScheduleTaskOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;

/**
 *  Scheduled task to
 *  call the escalation notification
 *  for each pending process task whose escalation time has passed.
 *
 */
public class tcTskEscalation extends SchedulerBaseTask {
    private static Logger logger =
            Logger.getLogger("Xellerate.Scheduler.Task");
    /**
     * Holds the current date
     */
    Date isCurrentDate;

    /**
     * Default constructor
     */
    public tcTskEscalation() {

    }

    /**
     * Constructor taking a task name, which is not used
     *
     * @param psName name of task
     */
    protected tcTskEscalation(String psName) {
    }

    /**
     * Used in the initialization of the task
     */
    @Override
    public void init() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcTskEscalation/init"));
        // The date is captured once at init, so every task compared during one run uses the same
        // cutoff, even if the run crosses midnight.
        isCurrentDate = new Date(System.currentTimeMillis());
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcTskEscalation/init"));
    }

    /**
     * This method is called to start the execution of the task
     */
    @Override
    public void execute() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcTskEscalation/execute"));
        tcDataSet moOsiDataSet = new tcDataSet();
        tcDataSet moDummyDataSet = new tcDataSet();
        try {
            // The stop flag is checked between each database step and before every row, so a stop
            // request ends the run without escalating the remaining rows.
            if (isStopped()) {
                return;
            }
            // The query matches no rows because 1=2 is never true; it only gives the data set the
            // column type of USR_DEPROVISIONING_DATE so the current date can be formatted as SQL
            // text for the database in use.
            moDummyDataSet.setQuery(getDataBase(),
                    "select USR_DEPROVISIONING_DATE from usr where 1=2");
            moDummyDataSet.executeQuery();
            if (isStopped()) {
                return;
            }
            moDummyDataSet.setDate("USR_DEPROVISIONING_DATE",
                    isCurrentDate);
            // The formatted literal is spliced directly into the retrieval query, so it must
            // already be valid SQL for the connected database type.
            String msFormattedCurrentDate = moDummyDataSet.getSqlText("USR_DEPROVISIONING_DATE");
            String msQuery = this.getTaskRetrievalQuery(msFormattedCurrentDate);
            moOsiDataSet.setQuery(getDataBase(), msQuery);
            moOsiDataSet.executeQuery();
            if (isStopped()) {
                return;
            }
            int mnRowCount = moOsiDataSet.getRowCount();
            logger.debug("PJ: tcTskEscalation:execute:Number of Process tasks retrieved is=" +
                    mnRowCount);
            // A failure on one task is logged and the loop moves on, so one bad row never stops
            // escalation of the rest.
            for (int i = 0; i < mnRowCount; i++) {
                if (isStopped()) {
                    return;
                }
                moOsiDataSet.goToRow(i);
                try {
                    executeEscalationOnTask(moOsiDataSet);
                } catch (Exception e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcTskEscalation/execute", e.getMessage()), e);
                }
            }
        } catch (tcDataSetException dse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcTskEscalation/execute", dse.getMessage()), dse);

        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcTskEscalation/execute", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcTskEscalation/execute"));
    }

    /**
     * This method is called to stop the execution of the task
     *
     * @return boolean whether the task stopped successfully
     */
    @Override
    public boolean stop() {
        logger.debug("PJ: tcTskEscalation:stop:Task being stopped");
        return true;
    }

    /**
     * Gets the query to retrieve tasks that are ready for execution
     *
     * @param  psFormattedCurrentDate String containing current date formatted according to DB type
     * @return  the retrieval query for retrieving tasks that are ready to be executed.
     */
    protected String getTaskRetrievalQuery(String psFormattedCurrentDate) {
        // Only tasks whose schedule status is 'P' and whose escalation time is at or before the
        // given date are returned, ordered by schedule key.
        String msQuery = "select osi.sch_key, osi.mil_key, osi.orc_key, osi.osi_rowver, " +
                "sch.sch_rowver from osi osi,sch sch where osi.osi_escalate_on <= " +
                psFormattedCurrentDate +
                " and osi.sch_key = sch.sch_key" +
                " and sch.sch_status='P' order by osi.sch_key";

        return msQuery;
    }

    /**
     * This method calls the escalation notification.
     *
     * @param poOsiDataSet data set containing sch_key, mil_key and orc_key
     * @throws Exception when the escalation fails
     */
    protected void executeEscalationOnTask(tcDataSet poOsiDataSet) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcTskEscalation/executeEscalationOnTask"));
        // The operations interface is looked up again for every row rather than held across rows.
        tcScheduleTaskOperationsIntf schedUtil = (tcScheduleTaskOperationsIntf) getUtility("Thor.API.Operations.tcScheduleTaskOperationsIntf");
        schedUtil.executeEscalationOnTask(poOsiDataSet);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcTskEscalation/executeEscalationOnTask"));
    }

}
