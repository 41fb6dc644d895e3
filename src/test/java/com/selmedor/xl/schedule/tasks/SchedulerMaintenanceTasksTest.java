/*
 * Defines four tasks and starts one scheduler for the whole class in @BeforeClass, and stops it in
 * @AfterClass. Each test writes its own rows, runs one task through ScheduledTaskRun and reads the
 * result back. The tests touch different rows, so their order does not matter.
 */
package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.util.XLTestDB;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Maintenance tasks run by the scheduler: the scheduled daemon sets a task that ended in ERROR back
 * to INACTIVE while it has retries left (the task's save starts its retry count anew), and leaves
 * one that has none; the
 * group priority task closes the gaps in the priorities of a group's members.
 */
public class SchedulerMaintenanceTasksTest
{
    /**
     * SQL text that is spliced into each insert as the rowver value.
     */
    private static final String RV = "hextoraw('0000000000000000')";

    private static ScheduledTaskRun scheduler;

    @BeforeClass
    public static void defineTasksAndStartTheScheduler() throws Exception
    {
        // All four tasks are defined before the scheduler starts, because the scheduler schedules
        // only the tasks that are defined when it starts.
        ScheduledTaskRun.define("SchedulerMaintenanceTasksTest Daemon", "com.selmedor.xl.schedule.tasks.tcTskScheduledDaemon");
        ScheduledTaskRun.define("SchedulerMaintenanceTasksTest Failed", "com.selmedor.xl.schedule.tasks.tcTskTimedRetry");
        ScheduledTaskRun.define("SchedulerMaintenanceTasksTest Failed Too Often", "com.selmedor.xl.schedule.tasks.tcTskTimedRetry");
        // The pair "Max Priority Gap", "10" becomes one TSA attribute row of the No Gaps task.
        ScheduledTaskRun.define("SchedulerMaintenanceTasksTest No Gaps", "com.selmedor.xl.schedule.tasks.tcTskGroupPriorityNoGap",
                "Max Priority Gap", "10");
        scheduler = new ScheduledTaskRun();
        scheduler.start();
    }

    @AfterClass
    public static void stopTheScheduler()
    {
        scheduler.stop();
    }

    @Test
    public void aFailedTaskWithRetriesLeftIsMadeInactiveAgain() throws Exception
    {
        // Both tasks allow 3 retries. The first has used 1 and the second 4, so only the first has
        // retries left.
        XLTestDB.update("update tsk set tsk_status = 'ERROR', tsk_max_retries = '3', tsk_retry_count = 1 where tsk_name = ?",
                "SchedulerMaintenanceTasksTest Failed");
        XLTestDB.update("update tsk set tsk_status = 'ERROR', tsk_max_retries = '3', tsk_retry_count = 4 where tsk_name = ?",
                "SchedulerMaintenanceTasksTest Failed Too Often");
        assertEquals("INACTIVE 0", scheduler.run("SchedulerMaintenanceTasksTest Daemon"));
        // The listagg is ordered by name, so the Failed task comes before Failed Too Often. The
        // first is expected to be INACTIVE with its count reset to 0, and the second untouched at
        // ERROR 4.
        String tasks = XLTestDB.query("select listagg(tsk_name || ': ' || tsk_status || ' ' || tsk_retry_count, ', ') within group"
                + " (order by tsk_name) from tsk where tsk_name like 'SchedulerMaintenanceTasksTest Failed%'");
        System.out.println("after the daemon: " + tasks);
        assertEquals("SchedulerMaintenanceTasksTest Failed: INACTIVE 0, SchedulerMaintenanceTasksTest Failed Too Often: ERROR 4", tasks);
    }

    @Test
    public void theGapsInAGroupsMemberPrioritiesAreClosed() throws Exception
    {
        // Rows from an earlier run are removed, memberships first, then users, then the group, so
        // the fixed keys 93700 to 93703 can be inserted again.
        XLTestDB.update("delete from usg where ugp_key = 93700");
        XLTestDB.update("delete from usr where usr_key in (93701, 93702, 93703)");
        XLTestDB.update("delete from ugp where ugp_key = 93700");
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_rowver) values (93700, 'SchedulerMaintenanceTasksTest Group', " + RV + ")");
        // The priorities 1, 3 and 4 leave a gap at 2. Closing it keeps the order and gives 1, 2
        // and 3.
        long[][] members = {{93701, 1}, {93702, 3}, {93703, 4}};
        for (int i = 0; i < members.length; i++)
        {
            XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, act_key, usr_rowver)"
                    + " values (?, ?, 'Member', 'Priority', 'Active', 1, " + RV + ")", Long.valueOf(members[i][0]),
                    "PRIOTEST.MEMBER" + i);
            XLTestDB.update("insert into usg (usr_key, ugp_key, usg_priority, usg_rowver) values (?, 93700, ?, " + RV + ")",
                    Long.valueOf(members[i][0]), Long.valueOf(members[i][1]));
        }
        assertEquals("INACTIVE 0", scheduler.run("SchedulerMaintenanceTasksTest No Gaps"));
        String priorities = XLTestDB.query("select listagg(usr_key || ':' || usg_priority, ' ') within group (order by usr_key)"
                + " from usg where ugp_key = 93700");
        System.out.println("member priorities: " + priorities);
        assertEquals("93701:1 93702:2 93703:3", priorities);
    }
}
