package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.util.XLTestDB;

import java.sql.Timestamp;

import org.junit.Test;

/**
 * The user life-cycle tasks run by the scheduler: the disable task disables, through the user
 * API, the enabled users whose end date has passed (and none when its Task Max is no number); the
 * deprovision task marks deprovisioned the users whose deprovisioning date has passed, but not a
 * deleted one.
 */
public class UserLifecycleTasksTest
{
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void endedUsersAreDisabledAndLeavingUsersDeprovisioned() throws Exception
    {
        long now = System.currentTimeMillis();
        user(93501, "LIFE.ENDED", "Active", now - DAY, null);
        user(93502, "LIFE.CURRENT", "Active", now + 7 * DAY, null);
        user(93503, "LIFE.LEAVING", "Active", null, Long.valueOf(now - DAY));
        user(93504, "LIFE.DELETED", "Deleted", null, Long.valueOf(now - DAY));
        ScheduledTaskRun.define("UserLifecycleTasksTest Disable Bad Max", "com.selmedor.xl.schedule.tasks.tcTskUsrDisable",
                "Task Max", "lots", "Day Max", "UNLIMITED");
        ScheduledTaskRun.define("UserLifecycleTasksTest Disable", "com.selmedor.xl.schedule.tasks.tcTskUsrDisable",
                "Task Max", "UNLIMITED", "Day Max", "UNLIMITED");
        ScheduledTaskRun.define("UserLifecycleTasksTest Deprovision", "com.selmedor.xl.schedule.tasks.tcTskUsrDeprovision");
        ScheduledTaskRun scheduler = new ScheduledTaskRun();
        scheduler.start();
        try
        {
            assertEquals("INACTIVE 0", scheduler.run("UserLifecycleTasksTest Disable Bad Max"));
            assertEquals("Active 0", status(93501));

            assertEquals("INACTIVE 0", scheduler.run("UserLifecycleTasksTest Disable"));
            System.out.println("after disable: ended " + status(93501) + ", current " + status(93502));
            assertEquals("Disabled 1", status(93501));
            assertEquals("Active 0", status(93502));

            assertEquals("INACTIVE 0", scheduler.run("UserLifecycleTasksTest Deprovision"));
            String deprovisioned = XLTestDB.query("select listagg(usr_login || ' ' || nvl2(usr_deprovisioned_date, 'deprovisioned',"
                    + " 'not deprovisioned'), ', ') within group (order by usr_key) from usr where usr_key in (93503, 93504)");
            System.out.println("after deprovision: " + deprovisioned);
            assertEquals("LIFE.LEAVING deprovisioned, LIFE.DELETED not deprovisioned", deprovisioned);
        } finally
        {
            scheduler.stop();
        }
    }

    private static String status(long key) throws Exception
    {
        return XLTestDB.query("select usr_status || ' ' || usr_disabled from usr where usr_key = ?", Long.valueOf(key));
    }

    private static void user(long key, String login, String status, Long endDate, Long deprovisioning) throws Exception
    {
        XLTestDB.update("delete from usr where usr_key = ?", Long.valueOf(key));
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_type, usr_emp_type,"
                + " usr_disabled, usr_locked, usr_login_attempts_ctr, usr_pwd_reset_attempts_ctr, act_key, usr_end_date,"
                + " usr_deprovisioning_date, usr_rowver, usr_data_level, usr_create, usr_createby, usr_update, usr_updateby) values"
                + " (?, ?, 'Life', 'Cycle', ?, 'End-User', 'Full-Time', '0', '0', 0, 0, 1, ?, ?, hextoraw('0000000000000000'), 0,"
                + " SYSDATE, 1, SYSDATE, 1)", Long.valueOf(key), login, status,
                endDate == null ? null : new Timestamp(endDate.longValue()),
                deprovisioning == null ? null : new Timestamp(deprovisioning.longValue()));
    }
}
