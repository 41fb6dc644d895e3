/*
 * Seeds one rejected provisioning task and everything it hangs on, all under key 93600, then runs
 * the timed retry task three times through one started scheduler. The first run finds the
 * milestone with no evt row, so retries() must stay null. The test then links an evt row naming
 * the nested Retry class to the milestone. The second run must add exactly one retry row, and the
 * third must leave that row as it was. The seeded rows are shared state across all three runs, so
 * the runs must happen in this order.
 */
package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.client.events.tcBaseEvent;
import com.selmedor.xl.util.XLTestDB;

import java.sql.Timestamp;

import org.junit.Test;

/**
 * The timed retry task run by the scheduler: a rejected provisioning task whose retry time has
 * come and that has retries left gets a new task instance of the same task, retrying it with one
 * retry less; run again, it makes no second retry of the same task. A task whose definition has no
 * event handler (nothing to run again) is not retried.
 */
public class TimedRetryTaskTest
{
    /**
     * SQL expression spliced into every insert for its rowver column, so each seeded row gets its
     * row version the same way.
     */
    private static final String RV = "hextoraw('0000000000000000')";

    /**
     * The one key for every seeded row; it must equal the 93600 written literally in the cleanup
     * and retries() SQL.
     */
    private static final Long KEY = Long.valueOf(93600);

    @Test
    public void aRejectedTaskDueForRetryIsRetriedOnce() throws Exception
    {
        // Each entry ends in a key column so the appended " = 93600" completes its where clause.
        // osi goes first because its rows point at sch, orc and mil rows deleted after it.
        for (String table : new String[] {"osi where orc_key", "sch where sch_key in (select sch_key from osi where orc_key = 93600) or sch_key",
            "orc where orc_key", "ost where ost_key", "mil where mil_key", "pkg where pkg_key", "tos where tos_key", "obj where obj_key",
            "usr where usr_key", "evt where evt_key"})
            XLTestDB.update("delete from " + table + " = 93600");
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, act_key, usr_rowver)"
                + " values (?, 'RETRYTEST.USER', 'Retry', 'Test', 'Active', 1, " + RV + ")", KEY);
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, 'TimedRetryTaskTest Resource', " + RV + ")", KEY);
        XLTestDB.update("insert into tos (tos_key, pkg_key, tos_rowver) values (?, ?, " + RV + ")", KEY, KEY);
        XLTestDB.update("insert into pkg (pkg_key, obj_key, pkg_name, pkg_type, pkg_rowver)"
                + " values (?, ?, 'TimedRetryTaskTest Process', 'Provisioning', " + RV + ")", KEY, KEY);
        XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_rowver) values (?, ?, 'TimedRetryTaskTest Create Account', "
                + RV + ")", KEY, KEY);
        XLTestDB.update("insert into orc (orc_key, pkg_key, tos_key, usr_key, orc_status, orc_rowver)"
                + " values (?, ?, ?, ?, 'P', " + RV + ")", KEY, KEY, KEY, KEY);
        // The task instance starts in status 'R', the rejected task the class comment describes.
        XLTestDB.update("insert into sch (sch_key, sch_status, sch_note, sch_create, sch_rowver) values (?, 'R', 'target down', SYSDATE, "
                + RV + ")", KEY);
        // Retry time one hour back (3600 × 1000 ms), so the retry is already due. The counter '2'
        // means retries are left, and the expected retry then carries 2 − 1 = 1.
        XLTestDB.update("insert into osi (sch_key, orc_key, mil_key, osi_assign_type, osi_assigned_to_usr_key, osi_retry_on,"
                + " osi_retry_counter, osi_rowver) values (?, ?, ?, 'User', 1, ?, '2', " + RV + ")", KEY, KEY, KEY,
                new Timestamp(System.currentTimeMillis() - 3600 * 1000));

        // Registers the timed retry class under a name that scheduler.run uses below.
        ScheduledTaskRun.define("TimedRetryTaskTest Retry", "com.selmedor.xl.schedule.tasks.tcTskTimedRetry");
        ScheduledTaskRun scheduler = new ScheduledTaskRun();
        scheduler.start();
        try
        {
            // The run's task status and history result; "INACTIVE 0" means the run ended without
            // failure.
            assertEquals("INACTIVE 0", scheduler.run("TimedRetryTaskTest Retry"));
            System.out.println("retries of a task with no event handler: " + retries());
            // With no evt_key on the milestone, nothing runs again: listagg over no rows yields
            // null.
            assertEquals(null, retries());

            // evt_name is the binary name of the nested Retry class ('$' joins outer and inner),
            // with its package given separately.
            XLTestDB.update("insert into evt (evt_key, evt_package, evt_name, evt_rowver) values (?, 'com.selmedor.xl.schedule.tasks',"
                    + " 'TimedRetryTaskTest$Retry', " + RV + ")", KEY);
            XLTestDB.update("update mil set evt_key = ? where mil_key = ?", KEY, KEY);
            assertEquals("INACTIVE 0", scheduler.run("TimedRetryTaskTest Retry"));
            String retries = retries();
            System.out.println("retries of the rejected task: " + retries);
            // One retry row: osi_retry_for points at the original instance 93600, its counter is
            // 1, and it belongs to the same milestone.
            assertEquals("93600 1 TimedRetryTaskTest Create Account", retries);

            assertEquals("INACTIVE 0", scheduler.run("TimedRetryTaskTest Retry"));
            // The same string after a third run proves the already retried task was not retried a
            // second time.
            assertEquals(retries, retries());
        } finally
        {
            // Stops the scheduler even when an assertion fails, so no later test meets it running.
            scheduler.stop();
        }
    }

    private static String retries() throws Exception
    {
        // Builds "retry_for counter milestone" for each osi row of order 93600 that is a retry
        // (osi_retry_for not null), ordered by sch_key and joined with ", ".
        return XLTestDB.query("select listagg(o.osi_retry_for || ' ' || o.osi_retry_counter || ' ' || m.mil_name, ', ') within group"
                + " (order by o.sch_key) from osi o, mil m where o.orc_key = 93600 and o.mil_key = m.mil_key and o.osi_retry_for is not null");
    }

    /** The event handler of the task definition: it runs the task again, here against a target that takes it. */
    public static class Retry extends tcBaseEvent
    {
        public Retry()
        {
            // The name the handler reports as its event name.
            setEventName("TimedRetryTaskTest Retry");
        }

        /**
         * Empty body, so running the handler again always succeeds, standing for a target that
         * takes the task.
         */
        protected void implementation()
        {
        }
    }
}
