/*
 * Runs the user life-cycle scheduled tasks against seeded usr rows through one scheduler shared by
 * the whole class. Task definitions are registered, and the scheduler started, once before any
 * test. Each test seeds users with user(), runs a task by name, and reads usr columns, mostly
 * through status(). Some tests reuse the same user keys; user() deletes by key or login first, so
 * test order does not matter for those rows. The seeded job's Day Max row (tsa 34002) is also
 * shared and is restored after being changed.
 */
package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Thor.API.Operations.tcSchedulerOperationsIntf;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The user life-cycle tasks run by the scheduler: the disable task disables, through the user
 * API, the enabled users whose end date has passed (and none when its Task Max is no number); the
 * seeded job 'Disable User After End Date' does the same and keeps the day's count in its Day Max, as
 * does a job made through the scheduler API (with its definition's attribute values); the
 * deprovision task marks deprovisioned the users whose deprovisioning date has passed, but not a
 * deleted one; the provision task marks provisioned the users whose provisioning date has passed and
 * clears the users' policy update flags; the user operations task disables, enables or deletes the user its attributes name,
 * and does nothing for an operation it does not know.
 */
public class UserLifecycleTasksTest
{
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Shared by all tests; started in the BeforeClass method and stopped in the AfterClass method.
     */
    private static ScheduledTaskRun scheduler;

    @BeforeClass
    public static void defineTasksAndStartTheScheduler() throws Exception
    {
        // "lots" is no number, so a run of this task must disable nobody.
        ScheduledTaskRun.define("UserLifecycleTasksTest Disable Bad Max", "com.selmedor.xl.schedule.tasks.tcTskUsrDisable",
                "Task Max", "lots", "Day Max", "UNLIMITED");
        // UNLIMITED for both maxima, so every ended user may be disabled.
        ScheduledTaskRun.define("UserLifecycleTasksTest Disable", "com.selmedor.xl.schedule.tasks.tcTskUsrDisable",
                "Task Max", "UNLIMITED", "Day Max", "UNLIMITED");
        ScheduledTaskRun.define("UserLifecycleTasksTest Deprovision", "com.selmedor.xl.schedule.tasks.tcTskUsrDeprovision");
        ScheduledTaskRun.define("UserLifecycleTasksTest Provision", "com.selmedor.xl.schedule.tasks.tcTskUsrProvision");
        // Four one-user tasks, all aimed at LIFE.ONE and named "<operation> One". Suspend is the
        // operation the task does not know.
        for (String operation : new String[] {"Disable", "Enable", "Delete", "Suspend"})
            ScheduledTaskRun.define("UserLifecycleTasksTest " + operation + " One", "com.selmedor.xl.schedule.tasks.tcTskUserOperations",
                    "UserLogin", "LIFE.ONE", "UserOperation", operation);
        scheduler = new ScheduledTaskRun();
        scheduler.start();
    }

    @AfterClass
    public static void stopTheScheduler()
    {
        scheduler.stop();
    }

    @Test
    public void endedUsersAreDisabled() throws Exception
    {
        long now = System.currentTimeMillis();
        // Ended a day ago, against an end date a week ahead on the next line.
        user(93501, "LIFE.ENDED", "Active", Long.valueOf(now - DAY), null);
        user(93502, "LIFE.CURRENT", "Active", Long.valueOf(now + 7 * DAY), null);
        assertEquals("INACTIVE 0", scheduler.run("UserLifecycleTasksTest Disable Bad Max"));
        // "Active 0" is usr_status then usr_disabled: the bad Task Max left the ended user
        // untouched.
        assertEquals("Active 0", status(93501));

        assertEquals("INACTIVE 0", scheduler.run("UserLifecycleTasksTest Disable"));
        System.out.println("after disable: ended " + status(93501) + ", current " + status(93502));
        assertEquals("Disabled 1", status(93501));
        // The user whose end date is still a week off stays enabled.
        assertEquals("Active 0", status(93502));

        // the seeded job the task keeps its day's count in runs as well
        user(34301, "LIFE.ENDED.TOO", "Active", Long.valueOf(now - DAY), null);
        // The seeded job runs by its stored name, with no define here.
        assertEquals("INACTIVE 0", scheduler.run("Disable User After End Date"));
        // The job keeps its count in the note of its Day Max attribute.
        String count = XLTestDB.query("select tsa.tsa_note from tsa, tsk where tsa.tsk_key = tsk.tsk_key"
                + " and tsk.tsk_name = 'Disable User After End Date' and tsa.tsa_name = 'Day Max'");
        System.out.println("seeded job: ended " + status(34301) + ", " + count);
        assertEquals("Disabled 1", status(34301));
        // Only the "Day Total:" prefix is checked, because the rest of the note changes from day
        // to day.
        assertTrue(count.startsWith("Day Total:"));
    }

    @Test
    public void aDayCountLeftFromAnEarlierDayDoesNotLimitTodaysDisables() throws Exception
    {
        // Another user ended a day ago, for the seeded job to find.
        user(93507, "LIFE.ENDED.NEWDAY", "Active", Long.valueOf(System.currentTimeMillis() - DAY), null);
        // the seeded job may disable one user a day, and one was disabled on an earlier day
        XLTestDB.update("update tsa set tsa_value = '1', tsa_note = 'Day Total:20001:1' where tsa_key = 34002");
        // Declared outside the try so the note read inside can be checked after the finally.
        String count;
        try
        {
            assertEquals("INACTIVE 0", scheduler.run("Disable User After End Date"));
            count = XLTestDB.query("select tsa_note from tsa where tsa_key = 34002");
        } finally
        {
            // Puts Day Max back to UNLIMITED even on failure; otherwise a later run of the seeded
            // job in any test would be capped at one a day.
            XLTestDB.update("update tsa set tsa_value = 'UNLIMITED' where tsa_key = 34002");
        }
        System.out.println("a new day: " + count);
        // The count is the field after the last ':'. Before the run the note ends in 1 from an
        // earlier day. Ending in 1 again means today's count restarted and counted this one
        // disable, instead of the old count stopping it.
        assertEquals("1", count.substring(count.lastIndexOf(':') + 1));
    }

    @Test
    public void aJobMadeThroughTheAPIDisablesWithItsDefinitionsValues() throws Exception
    {
        user(93506, "LIFE.ENDED.API", "Active", Long.valueOf(System.currentTimeMillis() - DAY), null);
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            // Keys are TSK_ columns. No Task Max or Day Max is given, so the job runs with its
            // definition's attribute values.
            Map task = new HashMap();
            // The current time makes the name new on every run, so an earlier run's job cannot
            // clash.
            String name = "UserLifecycleTasksTest API " + System.currentTimeMillis();
            task.put("TSK_NAME", name);
            task.put("TSK_CLASSNAME", "com.selmedor.xl.schedule.tasks.tcTskUsrDisable");
            task.put("TSK_DISABLE", "0");
            task.put("TSK_FREQTYPE", "DAILY");
            // Starts a day ahead, as a "yyyy-MM-dd HH:mm:ss" string; the run below is asked for
            // explicitly by name.
            task.put("TSK_START_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + DAY)));
            task.put("TSK_MAX_RETRIES", "3");
            ((tcSchedulerOperationsIntf) factory.getUtility("Thor.API.Operations.tcSchedulerOperationsIntf")).createScheduleTask(task);
            assertEquals("INACTIVE 0", scheduler.run(name));
        } finally
        {
            // Closed in finally so the API session is released even if creating or running the job
            // fails.
            factory.close();
        }
        // Checked after the session is closed; the run already committed the disable.
        assertEquals("Disabled 1", status(93506));
    }

    @Test
    public void leavingUsersAreDeprovisioned() throws Exception
    {
        long now = System.currentTimeMillis();
        user(93503, "LIFE.LEAVING", "Active", null, Long.valueOf(now - DAY));
        // Same past deprovisioning date but status Deleted: the task must skip this user.
        user(93504, "LIFE.DELETED", "Deleted", null, Long.valueOf(now - DAY));
        assertEquals("INACTIVE 0", scheduler.run("UserLifecycleTasksTest Deprovision"));
        // nvl2 turns the presence of usr_deprovisioned_date into a word per user, in key order.
        String deprovisioned = XLTestDB.query("select listagg(usr_login || ' ' || nvl2(usr_deprovisioned_date, 'deprovisioned',"
                + " 'not deprovisioned'), ', ') within group (order by usr_key) from usr where usr_key in (93503, 93504)");
        System.out.println("after deprovision: " + deprovisioned);
        assertEquals("LIFE.LEAVING deprovisioned, LIFE.DELETED not deprovisioned", deprovisioned);
    }

    @Test
    public void startingUsersAreProvisionedAndPolicyFlagsCleared() throws Exception
    {
        long now = System.currentTimeMillis();
        // Keys shared with other tests; user() clears any earlier row first.
        user(93506, "LIFE.STARTING", "Active", null, null);
        user(93507, "LIFE.FLAGGED", "Active", null, null);
        // Not yet provisioned, with a provisioning date a day ago.
        XLTestDB.update("update usr set usr_provisioning_date = ? where usr_key = 93506", new Timestamp(now - DAY));
        // Already provisioned two days ago, with its policy update flag set to '1'.
        XLTestDB.update("update usr set usr_provisioned_date = ?, usr_policy_update = '1' where usr_key = 93507",
                new Timestamp(now - 2 * DAY));
        assertEquals("INACTIVE 0", scheduler.run("UserLifecycleTasksTest Provision"));
        String users = XLTestDB.query("select listagg(usr_login || ' ' || nvl2(usr_provisioned_date, 'provisioned', 'not provisioned')"
                + " || ' flag ' || nvl(usr_policy_update, 'none'), ', ') within group (order by usr_key) from usr where usr_key in"
                + " (93506, 93507)");
        System.out.println("after provision: " + users);
        // Both are provisioned, and both flags are null ("none"), so the task cleared the flag
        // even on the user it did not newly provision.
        assertEquals("LIFE.STARTING provisioned flag none, LIFE.FLAGGED provisioned flag none", users);
    }

    @Test
    public void theNamedUserIsDisabledEnabledAndDeleted() throws Exception
    {
        user(93505, "LIFE.ONE", "Active", null, null);
        // The order matters: each status is read right after its run, on the one user.
        assertEquals("INACTIVE 0", scheduler.run("UserLifecycleTasksTest Disable One"));
        String disabled = status(93505);
        // Suspend runs while the user is disabled, so doing nothing shows as still "Disabled 1".
        assertEquals("INACTIVE 0", scheduler.run("UserLifecycleTasksTest Suspend One"));
        String unknown = status(93505);
        assertEquals("INACTIVE 0", scheduler.run("UserLifecycleTasksTest Enable One"));
        String enabled = status(93505);
        assertEquals("INACTIVE 0", scheduler.run("UserLifecycleTasksTest Delete One"));
        String deleted = status(93505);
        System.out.println("LIFE.ONE: disabled " + disabled + ", unknown operation " + unknown + ", enabled " + enabled
                + ", deleted " + deleted);
        assertEquals("Disabled 1", disabled);
        assertEquals("Disabled 1", unknown);
        assertEquals("Active 0", enabled);
        // Only the first seven characters, the status word, are compared; the usr_disabled value
        // after it is left open.
        assertEquals("Deleted", deleted.substring(0, 7));
    }

    private static String status(long key) throws Exception
    {
        // Joins status and disabled flag with a space, e.g. "Disabled 1" or "Active 0".
        return XLTestDB.query("select usr_status || ' ' || usr_disabled from usr where usr_key = ?", Long.valueOf(key));
    }

    private static void user(long key, String login, String status, Long endDate, Long deprovisioning) throws Exception
    {
        // Deletes by key or by login, so a leftover row holding the same login under another key
        // cannot block the insert.
        XLTestDB.update("delete from usr where usr_key = ? or usr_login = ?", Long.valueOf(key), login);
        // Inserts an enabled, unlocked user; a null end or deprovisioning date becomes SQL null.
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_type, usr_emp_type,"
                + " usr_disabled, usr_locked, usr_login_attempts_ctr, usr_pwd_reset_attempts_ctr, act_key, usr_end_date,"
                + " usr_deprovisioning_date, usr_rowver, usr_data_level, usr_create, usr_createby, usr_update, usr_updateby) values"
                + " (?, ?, 'Life', 'Cycle', ?, 'End-User', 'Full-Time', '0', '0', 0, 0, 1, ?, ?, hextoraw('0000000000000000'), 0,"
                + " SYSDATE, 1, SYSDATE, 1)", Long.valueOf(key), login, status,
                endDate == null ? null : new Timestamp(endDate.longValue()),
                deprovisioning == null ? null : new Timestamp(deprovisioning.longValue()));
    }
}
