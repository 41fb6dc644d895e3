/*
 * Builds a throwaway provisioning account in the database and drives two scheduled tasks over it
 * through ScheduledTaskRun, reading the account's form back after each run. The account has its
 * own form tables, IT resource, user, and pending SODCHECKER and HOLD tasks. The static field form
 * holds the parent table's name; it is set at the start of the test, and makeAccount, setForm,
 * formState and violation all read it, so none of them works before it is set. The engine is given
 * the topology, the policy and the user's duty before any run. The runs must keep their order,
 * because the final results run fetches the reference that the resubmit run stored.
 */
package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestDB;

import oracle.iam.grc.sod.SoDInvocationRuntimeEngine;
import oracle.iam.grc.sod.vo.Policy;
import oracle.iam.grc.sod.vo.SILTopology;

import org.junit.Test;

/**
 * The SoD check tasks run by the scheduler on an account whose process form carries the SoD
 * fields, whose IT resource names a topology of the SoD engine, and whose child form requests an
 * entitlement: the user already holds a duty that a policy forbids together with it. The resubmit
 * task hands the account's uninitiated check to the engine, which answers later (the form shows the
 * check pending under the engine's reference); the results task then fetches the result and writes
 * the violation to the form and rejects the account's HOLD task. A pending check under a reference
 * the engine never gave is left in progress.
 */
public class SODCheckTasksTest
{
    /**
     * SQL text that is spliced into each insert as the rowver value, rather than bound as a
     * parameter.
     */
    private static final String RV = "hextoraw('0000000000000000')";

    /**
     * The name of the parent form table for this run; it is static because the static helpers read
     * it.
     */
    private static String form;

    @Test
    public void anUninitiatedCheckIsSubmittedAndItsViolationFetched() throws Exception
    {
        // The suffix is the clock in base 36, uppercased, so every run gets new table, sequence,
        // topology and login names and does not collide with the rows or tables of earlier runs.
        String suffix = Long.toString(System.currentTimeMillis() % 78364164096L, 36).toUpperCase();
        form = "UD_S" + suffix;
        String child = "UD_C" + suffix;
        String topology = "SODTEST_" + suffix;
        String login = "SODTEST." + suffix;
        // makeAccount reads the static form, so the assignment above must come first.
        long orc = makeAccount(child, topology, login);

        // The topology is registered under the same name that the IT resource's TopologyName
        // parameter holds. The policy forbids Receivables together with Payables, and the login is
        // granted Receivables while its child form requests Payables, so a check of this account
        // meets the policy.
        SoDInvocationRuntimeEngine.registerTopology(topology, new SILTopology(81, 82, 83), false);
        SoDInvocationRuntimeEngine.addPolicy(new Policy("Pay and receive", "Receivables", "Payables"));
        SoDInvocationRuntimeEngine.grantDuty(login, "Receivables");

        // Both tasks are defined before start, because the scheduler schedules the tasks that are
        // defined when it starts.
        ScheduledTaskRun.define("SODCheckTasksTest Resubmit", "com.selmedor.xl.schedule.tasks.ResubmitUninitiatedProvisioningSODChecks");
        ScheduledTaskRun.define("SODCheckTasksTest Results", "com.selmedor.xl.schedule.tasks.GetSODCheckResultsProvisioning");
        ScheduledTaskRun scheduler = new ScheduledTaskRun();
        scheduler.start();
        // The finally block stops the scheduler even when an assertion fails.
        try
        {
            // First case: the check is pending under a tracking ID the engine never issued. The
            // results run must leave it In Progress at 0.0% and leave the HOLD task pending (P).
            setForm("SODCheckResultPending", "999999");
            assertEquals("INACTIVE 0", scheduler.run("SODCheckTasksTest Results"));
            System.out.println("unknown reference: " + formState());
            assertEquals("SODCheckResultPending 999999 In Progress (0.0% Complete)", formState());
            assertEquals("P", holdStatus(orc));

            // The status is set to not initiated and the tracking ID and result are cleared, so
            // the Resubmit task has a check to hand to the engine.
            setForm("SODCheckNotInitiated", null);
            assertEquals("INACTIVE 0", scheduler.run("SODCheckTasksTest Resubmit"));
            String submitted = formState();
            System.out.println("submitted: " + submitted);
            // The engine's reference can be any number, so the assertion uses a pattern instead of
            // a fixed value.
            assertTrue(submitted, submitted.matches("SODCheckResultPending \\d+ In Progress"));

            // The second results run fetches the answer for the stored reference. The form turns
            // Completed and Failed, and the violation lists the policy, its expression and the
            // conflicting duties.
            assertEquals("INACTIVE 0", scheduler.run("SODCheckTasksTest Results"));
            System.out.println("fetched: " + formState() + " / " + violation() + " / HOLD " + holdStatus(orc));
            assertTrue(formState(), formState().matches("SODCheckCompleted \\d+ Failed"));
            assertEquals("[Policy Name] : Pay and receive [Policy Expression] : Receivables AND Payables : "
                    + "[Conflicting Duties]  : Receivables : Payables", violation());
            // The HOLD task, which was P before, is expected to read X once the violation is
            // written.
            assertEquals("X", holdStatus(orc));
            // The SODCHECKER task's schedule row is expected to carry SODCheckViolation, one of
            // the responses seeded for that task in makeAccount.
            assertEquals("SODCheckViolation", XLTestDB.query("select s.sch_data from sch s, osi o, mil m where o.sch_key = s.sch_key"
                    + " and o.mil_key = m.mil_key and m.mil_name = 'SODCHECKER' and o.orc_key = ?", orc));
        } finally
        {
            scheduler.stop();
        }
    }

    /**
     * The account: a process whose form (parent, with an IT resource field and the SoD fields) has a
     * child form with an entitlement field holding "Payables"; its IT resource names the topology;
     * its SODCHECKER (with its responses) and HOLD tasks are pending.
     */
    private static long makeAccount(String child, String topology, String login) throws Exception
    {
        // These are the standard columns of a form table, as a format string where %1$s is the
        // table name. The string begins with "_KEY" because the caller puts the table name in
        // front of it. For form UD_SX1 this gives UD_SX1_KEY as the primary key, followed by
        // ORC_KEY, POL_KEY and UD_SX1_VERSION.
        String defaults = "_KEY NUMBER(19) PRIMARY KEY, ORC_KEY NUMBER(19), POL_KEY NUMBER(19), %1$s_VERSION NUMBER(19),"
                + " %1$s_ROWVER RAW(8), %1$s_DATA_LEVEL NUMBER(19), %1$s_CREATE DATE, %1$s_CREATEBY NUMBER(19), %1$s_UPDATE DATE,"
                + " %1$s_UPDATEBY NUMBER(19)";
        // The parent table adds _SERVER, which holds the IT resource's key, and the five SoD
        // columns the tasks read and write.
        XLTestDB.update("create table " + form + " (" + form + String.format(defaults, form) + ", " + form + "_SERVER NUMBER(19), "
                + form + "_SODCHECKSTATUS VARCHAR2(100), " + form + "_SODCHECKTRACKINGID VARCHAR2(100), " + form
                + "_SODCHECKRESULT VARCHAR2(4000), " + form + "_SODCHECKENTITLEMENTVIOLATION VARCHAR2(4000), " + form
                + "_SODCHECKTIMESTAMP VARCHAR2(100))");
        // The child table has a column named after the parent's key next to its own _GROUP column,
        // which holds the requested entitlement.
        XLTestDB.update("create table " + child + " (" + child + String.format(defaults, child) + ", " + form + "_KEY NUMBER(19), "
                + child + "_GROUP VARCHAR2(100))");
        // The row inserts at the end of makeAccount take their keys from these table_SEQ
        // sequences.
        XLTestDB.update("create sequence " + form + "_SEQ start with 1000");
        XLTestDB.update("create sequence " + child + "_SEQ start with 1000");
        // Each triple is a column suffix, a field type and a variant type. The parent is
        // registered with type P and the child with type C.
        long formKey = defineForm(form, "P", new String[][] {{"_SERVER", "ITResourceLookupField", "Long"},
            {"_SODCHECKSTATUS", "TextField", "String"}, {"_SODCHECKTRACKINGID", "TextField", "String"},
            {"_SODCHECKRESULT", "TextField", "String"}, {"_SODCHECKENTITLEMENTVIOLATION", "TextField", "String"},
            {"_SODCHECKTIMESTAMP", "TextField", "String"}});
        long childKey = defineForm(child, "C", new String[][] {{"_GROUP", "TextField", "String"}});
        // The child's _GROUP field is the only field given the Entitlement property set to true.
        XLTestDB.update("insert into sdp (sdp_key, sdc_key, sdp_property_name, sdp_property_value, sdp_rowver)"
                + " select sdp_seq.nextval, sdc_key, 'Entitlement', 'true', " + RV + " from sdc where sdc_name = ?", child + "_GROUP");
        // This row links the parent form to the child form, both at version 0.
        XLTestDB.update("insert into sdh (sdh_parent_key, sdh_parent_version, sdh_child_key, sdh_child_version, sdh_rowver)"
                + " values (?, 0, ?, 0, " + RV + ")", formKey, childKey);

        // The IT resource rows are built in this order: a type (svd) named after the topology, its
        // TopologyName parameter (spd), an instance (svr), the instance's value for that parameter
        // (svp), and rights for group 1 (sug).
        long server = next("svr");
        long svd = next("svd");
        long spd = next("spd");
        XLTestDB.update("insert into svd (svd_key, svd_svr_type, svd_rowver) values (?, ?, " + RV + ")", svd, topology);
        XLTestDB.update("insert into spd (spd_key, svd_key, spd_field_name, spd_rowver) values (?, ?, 'TopologyName', " + RV + ")", spd, svd);
        XLTestDB.update("insert into svr (svr_key, svd_key, svr_name, svr_rowver) values (?, ?, ?, " + RV + ")", server, svd, topology);
        XLTestDB.update("insert into svp (svp_key, svr_key, spd_key, svp_field_value, svp_rowver) values (svp_seq.nextval, ?, ?, ?, "
                + RV + ")", server, spd, topology);
        XLTestDB.update("insert into sug (svr_key, ugp_key, sug_read, sug_write, sug_delete, sug_rowver) values (?, 1, '1', '1', '1', "
                + RV + ")", server);

        // The login created here is the one granted Receivables in the test.
        long user = next("usr");
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_email, usr_status, act_key, usr_rowver)"
                + " values (?, ?, 'Sod', 'Test', 'sod.test@example.com', 'Active', 1, " + RV + ")", user, login);
        // The process is named after the form, and its tos row ties the process to the parent
        // form's sdk key.
        long process = next("pkg");
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, pkg_rowver) values (?, ?, 'Provisioning', " + RV + ")", process, form);
        long tos = next("tos");
        XLTestDB.update("insert into tos (tos_key, pkg_key, sdk_key, tos_auto_prepop, tos_rowver) values (?, ?, ?, '0', " + RV + ")",
                tos, process, formKey);
        // The account (orc) is created with status P, and the oiu row ties the user to it.
        long orc = next("orc");
        XLTestDB.update("insert into orc (orc_key, pkg_key, tos_key, usr_key, orc_status, orc_rowver) values (?, ?, ?, ?, 'P', " + RV + ")",
                orc, process, tos, user);
        XLTestDB.update("insert into oiu (oiu_key, orc_key, usr_key, oiu_rowver) values (oiu_seq.nextval, ?, ?, " + RV + ")", orc, user);
        // For each task a mil row is added, plus a pending sch row with an osi row that links that
        // schedule to the account, the task, the tos and the process, assigned to user 1.
        for (String task : new String[] {"SODCHECKER", "HOLD"})
        {
            long mil = next("mil");
            XLTestDB.update("insert into mil (mil_key, mil_name, tos_key, mil_rowver) values (?, ?, ?, " + RV + ")", mil, task, tos);
            // Only SODCHECKER gets response codes, and the test later reads SODCheckViolation from
            // its schedule row.
            if (task.equals("SODCHECKER"))
                for (Object[] response : new Object[][] {{"UNKNOWN", 1}, {"SODCheckViolation", 3}, {"SODCheckCompleted", 3}})
                    XLTestDB.update("insert into rsc (rsc_key, mil_key, rsc_data, sta_key, rsc_rowver) values (rsc_seq.nextval, ?, ?, ?, "
                            + RV + ")", mil, response[0], response[1]);
            long sch = next("sch");
            XLTestDB.update("insert into sch (sch_key, sch_status, sch_create, sch_rowver) values (?, 'P', SYSDATE, " + RV + ")", sch);
            XLTestDB.update("insert into osi (sch_key, orc_key, mil_key, tos_key, pkg_key, osi_assign_type, osi_assigned_to_usr_key,"
                    + " osi_rowver) values (?, ?, ?, ?, ?, 'User', 1, " + RV + ")", sch, orc, mil, tos, process);
        }
        // The parent row carries only the account and IT resource keys; its SoD columns stay null
        // until setForm writes them.
        XLTestDB.update("insert into " + form + " (" + form + "_KEY, ORC_KEY, " + form + "_VERSION, " + form + "_SERVER, " + form
                + "_ROWVER) values (" + form + "_SEQ.nextval, ?, 0, ?, " + RV + ")", orc, server);
        // The child row is tied to the account by ORC_KEY and requests Payables.
        XLTestDB.update("insert into " + child + " (" + child + "_KEY, ORC_KEY, " + child + "_VERSION, " + child + "_GROUP, " + child
                + "_ROWVER) values (" + child + "_SEQ.nextval, ?, 0, 'Payables', " + RV + ")", orc);
        return orc;
    }

    /**
     * Registers a table as a form: an sdk row at active and latest version 0, a version label
     * (sdl), one sdc row per field, and a data object (dob) named after the table with full rights
     * for group 1. It returns the sdk key. Each field's sdc row is named table plus suffix and
     * labelled with the suffix minus its underscore, so UD_CX with _GROUP gives UD_CX_GROUP
     * labelled GROUP.
     */
    private static long defineForm(String table, String type, String[][] fields) throws Exception
    {
        long key = next("sdk");
        XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_type, sdk_active_version, sdk_latest_version, sdk_rowver)"
                + " values (?, ?, ?, '0', '0', " + RV + ")", key, table, type);
        XLTestDB.update("insert into sdl (sdl_key, sdk_key, sdl_current_version, sdl_label, sdl_rowver) values (sdl_seq.nextval, ?, 0,"
                + " 'Initial Version', " + RV + ")", key);
        for (String[] field : fields)
            XLTestDB.update("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_label, sdc_field_type, sdc_variant_type, sdc_sql_length,"
                    + " sdc_version, sdc_rowver) values (sdc_seq.nextval, ?, ?, ?, ?, ?, 4000, 0, " + RV + ")", key, table + field[0],
                    field[0].substring(1), field[1], field[2]);
        long dob = next("dob");
        XLTestDB.update("insert into dob (dob_key, dob_name, dob_rowver) values (?, ?, " + RV + ")", dob, "com.selmedor.xl.dataobj.tc" + table);
        XLTestDB.update("insert into sel (sel_key, dob_key, ugp_key, sel_insert_allow, sel_update_allow, sel_delete_allow, sel_rowver)"
                + " values (sel_seq.nextval, ?, 1, '1', '1', '1', " + RV + ")", dob);
        return key;
    }

    /**
     * Takes the next value of the sequence named table_seq. XLTestDB.query returns text, so the
     * result is parsed to a long.
     */
    private static long next(String table) throws Exception
    {
        return Long.parseLong(XLTestDB.query("select " + table + "_seq.nextval from dual"));
    }

    private static void setForm(String status, String trackingId) throws Exception
    {
        // The update has no where clause, so it changes every row in the table, and the only row
        // is the one makeAccount inserted. The result is cleared on each call so that an earlier
        // run's result cannot pass a later assertion.
        XLTestDB.update("update " + form + " set " + form + "_SODCHECKSTATUS = ?, " + form + "_SODCHECKTRACKINGID = ?, " + form
                + "_SODCHECKRESULT = null", status, trackingId);
    }

    /** Status, tracking ID and result of the account's SoD check. */
    private static String formState() throws Exception
    {
        return XLTestDB.query("select " + form + "_SODCHECKSTATUS || ' ' || " + form + "_SODCHECKTRACKINGID || ' ' || " + form
                + "_SODCHECKRESULT from " + form);
    }

    private static String violation() throws Exception
    {
        // Reads the entitlement violation text that the results task writes.
        return XLTestDB.query("select " + form + "_SODCHECKENTITLEMENTVIOLATION from " + form);
    }

    private static String holdStatus(long orc) throws Exception
    {
        // Reads the status of the account's HOLD task by joining its schedule, instance and task
        // rows; the test expects P before the violation and X after it.
        return XLTestDB.query("select s.sch_status from sch s, osi o, mil m where o.sch_key = s.sch_key and o.mil_key = m.mil_key"
                + " and m.mil_name = 'HOLD' and o.orc_key = ?", orc);
    }
}
