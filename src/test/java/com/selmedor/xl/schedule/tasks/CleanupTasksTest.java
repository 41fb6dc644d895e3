/*
 * Defines three runs of two clean-up tasks and starts one scheduler shared by the whole class. The
 * open tasks task runs with day limits of 30 and "thirty", and the offline messages task runs with
 * seven days. Each test clears its fixed keys and inserts rows dated on either side of the limit.
 * It then checks from the keys left which rows the run removed.
 */
package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.util.XLTestDB;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Clean-up tasks run by the scheduler: the open tasks task removes the open tasks assigned before
 * the day its day limit goes back to, the offline messages task the failed offline messages created
 * before it; a day limit that is no number fails the run and removes nothing.
 */
public class CleanupTasksTest
{
    /**
     * The scheduler is started once before the tests and stopped once after them; both tests run
     * their tasks on it.
     */
    private static ScheduledTaskRun scheduler;

    @BeforeClass
    public static void defineTasksAndStartTheScheduler() throws Exception
    {
        ScheduledTaskRun.define("CleanupTasksTest Open Tasks", "com.selmedor.xl.schedule.tasks.tcTskDeleteOpenTasks",
                "Day Limit", "30");
        ScheduledTaskRun.define("CleanupTasksTest Open Tasks Bad Limit", "com.selmedor.xl.schedule.tasks.tcTskDeleteOpenTasks",
                "Day Limit", "thirty");
        ScheduledTaskRun.define("CleanupTasksTest Offline Messages", "com.selmedor.xl.schedule.tasks.DeleteOfflineMessages",
                "Remove Failed Messages Older Than (days)", "7");
        scheduler = new ScheduledTaskRun();
        scheduler.start();
    }

    @AfterClass
    public static void stopTheScheduler()
    {
        scheduler.stop();
    }

    @Test
    public void openTasksOlderThanTheDayLimitAreDeleted() throws Exception
    {
        // The delete runs first so that rows left by an earlier run cannot make the inserts fail.
        XLTestDB.update("delete from oti where oti_key in (93801, 93802, 93803)");
        XLTestDB.update("insert into oti (oti_key, osi_assigned_date) values (93801, sysdate - 40)");
        XLTestDB.update("insert into oti (oti_key, osi_assigned_date) values (93802, sysdate - 29)");
        XLTestDB.update("insert into oti (oti_key, osi_assigned_date) values (93803, sysdate)");
        // The non-numeric limit must make the run end in "FAILED 1" and remove none of the three
        // rows.
        assertEquals("FAILED 1", scheduler.run("CleanupTasksTest Open Tasks Bad Limit"));
        assertEquals("93801 93802 93803", openTasks());
        // With a limit of 30, only the task assigned 40 days ago is removed; the ones from 29 days
        // ago and from today remain.
        assertEquals("INACTIVE 0", scheduler.run("CleanupTasksTest Open Tasks"));
        assertEquals("93802 93803", openTasks());
    }

    @Test
    public void failedOfflineMessagesOlderThanTheDaysGivenAreDeleted() throws Exception
    {
        XLTestDB.update("delete from ops where ops_key in (93811, 93812)");
        XLTestDB.update("insert into ops (ops_key, create_date) values (93811, sysdate - 8)");
        XLTestDB.update("insert into ops (ops_key, create_date) values (93812, sysdate - 6)");
        // With seven days, the message created eight days ago is removed and the one from six days
        // ago remains.
        assertEquals("INACTIVE 0", scheduler.run("CleanupTasksTest Offline Messages"));
        assertEquals("93812", XLTestDB.query("select listagg(ops_key, ' ') within group (order by ops_key) from ops"
                + " where ops_key in (93811, 93812)"));
    }

    /**
     * Returns the remaining test keys, space-separated in key order, or null when none is left.
     */
    private static String openTasks() throws Exception
    {
        return XLTestDB.query("select listagg(oti_key, ' ') within group (order by oti_key) from oti"
                + " where oti_key in (93801, 93802, 93803)");
    }
}
