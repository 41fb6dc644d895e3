/*
 * Builds a resource 94000 with obj_autolaunch '0' and two requests for it, both 'Approved, Waiting
 * To Provision'. One request is for a user whose provisioning date was a day ago, the other for
 * one whose date is a day ahead. It runs the provisioning trigger task once and reads both obi
 * statuses in key order. Only the past one may move to 'Ready To Provision'.
 */
package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.util.XLTestDB;

import java.sql.Timestamp;

import org.junit.Test;

/**
 * The provisioning trigger task run by the scheduler: an approved resource waiting for its user's
 * provisioning date is approved once that date has passed (a resource not launched by itself is
 * then ready to provision); one whose user's date is still to come keeps waiting.
 */
public class TriggerProvisionTaskTest
{
    /**
     * SQL expression spliced into every insert for its rowver column.
     */
    private static final String RV = "hextoraw('0000000000000000')";

    /**
     * 24 × 3600 × 1000 = 86,400,000 ms; the 24L keeps the product long.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void aWaitingResourceIsApprovedOnceItsUsersProvisioningDateHasPassed() throws Exception
    {
        // Clears leftovers, removing rows that refer to req, usr and obj before those rows.
        for (String table : new String[] {"rqo where req_key in (94001, 94002)", "rqu where req_key in (94001, 94002)",
            "obi where obi_key in (94001, 94002)", "req where req_key in (94001, 94002)", "usr where usr_key in (94001, 94002)",
            "obj where obj_key = 94000"})
            XLTestDB.update("delete from " + table);
        // obj_autolaunch '0' makes the resource one not launched by itself, which is why the due
        // request should end at 'Ready To Provision'.
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_autolaunch, obj_rowver) values (94000,"
                + " 'TriggerProvisionTaskTest Resource', '0', " + RV + ")");
        // One reading of the clock for both users, so the two dates sit exactly one day either
        // side of it.
        long now = System.currentTimeMillis();
        waiting(94001, "TRIGGERPROV.PAST", new Timestamp(now - DAY));
        waiting(94002, "TRIGGERPROV.FUTURE", new Timestamp(now + DAY));

        ScheduledTaskRun.define("TriggerProvisionTaskTest Trigger", "com.selmedor.xl.schedule.tasks.tcTskUsrTriggerProvision");
        ScheduledTaskRun scheduler = new ScheduledTaskRun();
        scheduler.start();
        try
        {
            assertEquals("INACTIVE 0", scheduler.run("TriggerProvisionTaskTest Trigger"));
        } finally
        {
            // Stopped before the statuses are read, so the check sees only what the one run left.
            scheduler.stop();
        }
        // Ordered by obi_key, so 94001 (past date) always comes first in the expected string.
        String statuses = XLTestDB.query("select listagg(obi_key || ': ' || obi_status, '; ') within group (order by obi_key)"
                + " from obi where obi_key in (94001, 94002)");
        System.out.println("resources: " + statuses);
        assertEquals("94001: Approved, Ready To Provision; 94002: Approved, Waiting To Provision", statuses);
    }

    /** A request for the resource (its object approvals complete), for a user whose provisioning date is the one given. */
    private static void waiting(long key, String login, Timestamp provisioningDate) throws Exception
    {
        // One key serves as usr, req, obi and rqo key, which ties each request to its own user and
        // resource instance.
        Long k = Long.valueOf(key);
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, act_key,"
                + " usr_provisioning_date, usr_rowver) values (?, ?, 'Trigger', 'Provision', 'Active', 1, ?, " + RV + ")",
                k, login, provisioningDate);
        // The request the resource instance hangs on, with req_stage_flag set to '6'.
        XLTestDB.update("insert into req (req_key, req_stage_flag, req_rowver) values (?, '6', " + RV + ")", k);
        XLTestDB.update("insert into rqu (req_key, usr_key, rqu_rowver) values (?, ?, " + RV + ")", k, k);
        XLTestDB.update("insert into obi (obi_key, obj_key, req_key, obi_status, obi_rowver) values (?, 94000, ?,"
                + " 'Approved, Waiting To Provision', " + RV + ")", k, k);
        // rqo links the request to the resource and its instance, completing the chain the trigger
        // task walks back to the user.
        XLTestDB.update("insert into rqo (req_key, obj_key, obi_key, rqo_rowver) values (?, 94000, ?, " + RV + ")", k, k);
    }
}
