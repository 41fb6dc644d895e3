/*
 * Sets up one group whose only policy denies one resource, plus three users with evaluation marks,
 * two of them in the group. The policy evaluation task then runs once through a scheduler with two
 * threads and a batch size that is not a number. Afterwards the users' marks and policy profiles
 * are read back from the database. Every mark should be cleared, and the marked member should hold
 * a profile that denies the resource and records the policy. Neither the marked user with no group
 * nor the unmarked member should have a profile. Rows left by an earlier run under the test's keys
 * are removed first.
 */
package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The policy evaluation task run by the scheduler: each user marked for evaluation has the access
 * policies of the user's groups evaluated by the access policy service, on worker threads signed
 * in as the internal user, and the mark cleared; a user of a group whose policy denies a resource
 * gets the policy profile that denies it. A batch size that is no number falls back to the
 * default.
 */
public class EvaluatePoliciesTaskTest
{
    private static final String RV = "hextoraw('0000000000000000')";

    @Test
    public void markedUsersHaveTheirGroupsPoliciesEvaluatedAndTheMarkCleared() throws Exception
    {
        // Each entry ends with its key column and " = 93200" is appended to it, so one loop clears
        // the policy, resource, profile-detail and group rows of an earlier run.
        for (String table : new String[] {"pog where pol_key", "pop where pol_key", "pol where pol_key", "obj where obj_key",
            "upd where pol_key", "ugp where ugp_key"})
            XLTestDB.update("delete from " + table + " = 93200");
        // Clears the rows keyed by the three test users; rows that depend on usr go before usr
        // itself.
        for (String table : new String[] {"usg", "uph", "upp", "user_provisioning_attrs", "usr"})
            XLTestDB.update("delete from " + table + " where usr_key in (93201, 93202, 93203)");
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_rowver) values (93200, 'EvaluatePoliciesTaskTest Group', " + RV + ")");
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_allowall, obj_allow_multiple, obj_rowver) values"
                + " (93200, 'EvaluatePoliciesTaskTest Resource', 'Application', '0', '0', " + RV + ")");
        XLTestDB.update("insert into pol (pol_key, pol_name, pol_priority, pol_request, pol_rowver) values (93200,"
                + " 'EvaluatePoliciesTaskTest Policy', 1, '0', " + RV + ")");
        // pop_denial '1' makes policy 93200 deny resource 93200, so the member's profile is
        // expected to list the resource as denied.
        XLTestDB.update("insert into pop (pol_key, obj_key, pop_denial, pop_revoke_object, pop_rowver) values (93200, 93200, '1',"
                + " '0', " + RV + ")");
        XLTestDB.update("insert into pog (pol_key, ugp_key, pog_rowver) values (93200, 93200, " + RV + ")");
        // 93201 is marked and joins the group, 93202 is marked but belongs to no group, and 93203
        // joins the group but is not marked. Each user covers one of the outcomes asserted below.
        user(93201, "POLTEST.MEMBER", 1);
        user(93202, "POLTEST.NOGROUP", 1);
        user(93203, "POLTEST.UNMARKED", 0);
        XLTestDB.update("insert into usg (usr_key, ugp_key, usg_priority, usg_rowver) values (93201, 93200, 1, " + RV + ")");
        XLTestDB.update("insert into usg (usr_key, ugp_key, usg_priority, usg_rowver) values (93203, 93200, 1, " + RV + ")");

        // Parameter name and value pairs follow the class name. "many" is the batch size that is
        // not a number.
        ScheduledTaskRun.define("EvaluatePoliciesTaskTest Evaluate", "com.selmedor.xl.schedule.tasks.tcTskUsrEvaluatePolicies",
                "Number of Threads", "2", "Batch Size", "many");
        ScheduledTaskRun scheduler = new ScheduledTaskRun();
        scheduler.start();
        try
        {
            assertEquals("INACTIVE 0", scheduler.run("EvaluatePoliciesTaskTest Evaluate"));
        } finally
        {
            scheduler.stop();
        }
        // Appends each user's two flags after its key, so "93201:00" means evaluation is neither
        // needed nor in progress.
        String marks = XLTestDB.query("select listagg(usr_key || ':' || policy_eval_needed || policy_eval_in_progress, ' ')"
                + " within group (order by usr_key) from user_provisioning_attrs where usr_key in (93201, 93202, 93203)");
        String profile = XLTestDB.query("select upp_deny_list || ' / ' || upp_allow_list from upp where usr_key = 93201");
        String policies = XLTestDB.query("select listagg(upd.pol_key, ',') within group (order by upd.pol_key) from upd, upp"
                + " where upd.upp_key = upp.upp_key and upp.usr_key = 93201");
        System.out.println("marks " + marks + "; member's profile " + profile + " by policies " + policies
                + "; no-group user's profile " + XLTestDB.query("select count(*) from upp where usr_key = 93202")
                + "; unmarked user's profile " + XLTestDB.query("select count(*) from upp where usr_key = 93203"));
        // User 93203 was never marked, so its 00 already held before the run; the other two users
        // show that the mark was cleared.
        assertEquals("93201:00 93202:00 93203:00", marks);
        assertNotNull(profile);
        // The profile string is the deny list, then " / ", then the allow list. The prefix check
        // therefore only asks that the deny list starts with the resource name.
        assertTrue(profile.startsWith("EvaluatePoliciesTaskTest Resource /"));
        assertEquals("93200", policies);
        // The marked user with no group and the unmarked member are both expected to have no
        // profile row at all.
        assertNull(XLTestDB.query("select upp_key from upp where usr_key = 93202"));
        assertNull(XLTestDB.query("select upp_key from upp where usr_key = 93203"));
    }

    private static void user(long key, String login, int marked) throws Exception
    {
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_type, usr_emp_type,"
                + " usr_disabled, usr_locked, usr_login_attempts_ctr, usr_pwd_reset_attempts_ctr, act_key, usr_rowver,"
                + " usr_data_level, usr_create, usr_createby, usr_update, usr_updateby) values (?, ?, 'Policy', 'Tester', 'Active',"
                + " 'End-User', 'Full-Time', '0', '0', 0, 0, 1, " + RV + ", 0, SYSDATE, 1, SYSDATE, 1)", Long.valueOf(key), login);
        // Adds the user's evaluation row with the given mark, nothing in progress, and an update
        // date one day back.
        XLTestDB.update("insert into user_provisioning_attrs (usr_key, policy_eval_needed, policy_eval_in_progress, update_date)"
                + " values (?, ?, 0, SYSDATE - 1)", Long.valueOf(key), Integer.valueOf(marked));
    }
}
