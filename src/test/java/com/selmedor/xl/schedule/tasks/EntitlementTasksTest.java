/*
 * Defines three entitlement tasks, the list load, enable and assignment, and starts one scheduler
 * shared by all tests. defineTheForm builds an application with a process form and a child form.
 * The child form's group field is marked Entitlement and tied to a lookup. The form also gets an
 * IT resource, an application instance and a publication of that instance to scope 1. Each test
 * adds lookup values, account rows or child form rows, runs tasks and reads ent_list or ent_assign
 * back. clear removes the fixed rows again; every test that defines the form begins with it.
 */
package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.util.XLTestDB;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The entitlement tasks run by the scheduler. The entitlement list load finds the values of the
 * lookup behind a process form's child form field marked Entitlement and creates the entitlement
 * list (through the entitlements API) with the IT resource the code names, published to the scopes
 * of the form's application instance; run again after a
 * value's meaning changed and another value left the lookup, it changes the one and invalidates
 * the other. The enable/disable task, not set to Disable, has the list load run again soon. The
 * assignment task assigns the entitlements the accounts' child form rows hold.
 */
public class EntitlementTasksTest
{
    private static final String RV = "hextoraw('0000000000000000')";

    /**
     * The load task's name is also used to find its row in tsk when the test checks how it was
     * rescheduled.
     */
    private static final String LOAD = "EntitlementTasksTest Load";

    /**
     * Started once before the tests and stopped after them; every test runs its tasks through this
     * scheduler.
     */
    private static ScheduledTaskRun scheduler;

    @BeforeClass
    public static void defineTasksAndStartTheScheduler() throws Exception
    {
        ScheduledTaskRun.define(LOAD, "com.selmedor.xl.schedule.tasks.tcEntitlementListLoad");
        ScheduledTaskRun.define("EntitlementTasksTest Enable", "com.selmedor.xl.schedule.tasks.tcEnableDisableEntitlement",
                "DisableEnable", "Enable");
        // The batch size "many" is not a number; the assignment test expects the task to run with
        // its default size anyway.
        ScheduledTaskRun.define("EntitlementTasksTest Assign", "com.selmedor.xl.schedule.tasks.tcEntitlementsAssignmentTask",
                "RECORDS_TO_PROCESS_IN_BATCH", "many");
        scheduler = new ScheduledTaskRun();
        scheduler.start();
    }

    @AfterClass
    public static void stopTheScheduler()
    {
        scheduler.stop();
    }

    @Test
    public void theListLoadCreatesChangesAndInvalidatesEntitlementsAndTheEnableTaskReschedulesIt() throws Exception
    {
        defineTheForm();
        // The two group values carry the IT resource key 93400 before the tilde. The third value
        // belongs to the other lookup, which no Entitlement field uses, so it must not become an
        // entitlement.
        value(93400, 93400, "93400~Admins", "Administrators");
        value(93401, 93400, "93400~Users", "Users");
        value(93402, 93401, "LookupField", "Lookup Field");

        assertEquals("INACTIVE 0", scheduler.run(LOAD));
        String list = list();
        System.out.println("entitlements after the first load: " + list);
        // Each entitlement shows code=meaning, its valid flag, its IT resource and its field. Both
        // group values are valid, with IT resource 93400 taken from their codes and field 93411,
        // the child form's group field.
        assertEquals("93400~Admins=Administrators valid 1 it 93400 field 93411, 93400~Users=Users valid 1 it 93400 field 93411",
                list);
        // The query pairs each entitlement's publications with its code, through the entitlement
        // key stored as text.
        String published = XLTestDB.query("select listagg(e.ent_code || ' in ' || p.scope_id, ', ') within group (order by e.ent_code)"
                + " from entity_publication p, ent_list e where p.entity_type = 'IT_RESOURCE_ENTITLEMENT'"
                + " and p.entity_id = to_char(e.ent_list_key) and e.obj_key = 93400");
        System.out.println("published as their application instance is: " + published);
        // Both entitlements are published to scope 1, the scope of the application instance on
        // object 93400.
        assertEquals("93400~Admins in 1, 93400~Users in 1", published);

        // One value gets a new meaning and the other is removed from the lookup before the second
        // load.
        XLTestDB.update("update lkv set lkv_decoded = 'Domain Administrators' where lkv_key = 93400");
        XLTestDB.update("delete from lkv where lkv_key = 93401");
        assertEquals("INACTIVE 0", scheduler.run(LOAD));
        list = list();
        System.out.println("entitlements after the second load: " + list);
        // The changed value keeps its code with the new meaning, and the removed value stays in
        // the list but with valid set to 0.
        assertEquals("93400~Admins=Domain Administrators valid 1 it 93400 field 93411, 93400~Users=Users valid 0 it 93400"
                + " field 93411", list);

        // The time is taken before the run, so the rescheduled start can be compared with a bound
        // that cannot fall before the run.
        long before = System.currentTimeMillis();
        assertEquals("INACTIVE 0", scheduler.run("EntitlementTasksTest Enable"));
        String start = XLTestDB.query("select to_char(tsk_start_time, 'YYYY-MM-DD HH24:MI:SS') from tsk where tsk_name = ?", LOAD);
        // The check counts the list load's task rows that start no later than five minutes after
        // this test's start time; exactly one must match.
        String starts = XLTestDB.query("select count(*) from tsk where tsk_name = ? and tsk_start_time <= ?", LOAD,
                new java.sql.Timestamp(before + 5L * 60 * 1000));
        System.out.println("list load rescheduled to " + start);
        assertEquals("1", starts);
    }

    /**
     * A value whose code names no IT resource takes the one of the parent form's IT resource
     * field; run again after that value's meaning changed, the list load changes it.
     */
    @Test
    public void theListLoadChangesAValueWhoseITResourceComesFromTheParentForm() throws Exception
    {
        defineTheForm();
        // The IT resource's type key is set to 93400, the value that the server field's Type
        // property below names.
        XLTestDB.update("update svr set svd_key = 93400 where svr_key = 93400");
        // The parent form gets an IT resource field, which is where a value without a tilde code
        // takes its IT resource from.
        XLTestDB.update("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_label, sdc_field_type, sdc_variant_type, sdc_version,"
                + " sdc_rowver) values (93410, 93410, 'UD_ENTTEST_SERVER', 'Server', 'ITResourceLookupField', 'long', 1, " + RV + ")");
        XLTestDB.update("insert into sdp (sdp_key, sdc_key, sdp_property_name, sdp_property_value, sdp_rowver) values (93410, 93410,"
                + " 'Type', '93400', " + RV + ")");
        // The code has no tilde part, yet the expected entitlement below still shows IT resource
        // 93400 through the parent form's field.
        value(93400, 93400, "Admins", "Administrators");
        assertEquals("INACTIVE 0", scheduler.run(LOAD));
        assertEquals("Admins=Administrators valid 1 it 93400 field 93411", list());

        XLTestDB.update("update lkv set lkv_decoded = 'Domain Administrators' where lkv_key = 93400");
        assertEquals("INACTIVE 0", scheduler.run(LOAD));
        // The second load must update the existing entitlement's meaning and keep the same code,
        // IT resource and field.
        assertEquals("Admins=Domain Administrators valid 1 it 93400 field 93411", list());
    }

    /**
     * The assignment task gives each provisioned account the entitlements its child form rows
     * hold (by the entitlement list of that form field), with the way each came (a direct
     * provisioning by its creator, an access policy); a revoked account gets none, and a second
     * run assigns nothing twice. A batch size that is no number is taken as the default.
     */
    @Test
    public void theAssignmentTaskAssignsTheEntitlementsOfTheProvisionedAccounts() throws Exception
    {
        defineTheForm();
        // The child form table holds the account's process instance key, a policy key, a request
        // key, the entitlement code and its creator.
        XLTestDB.update("create table if not exists UD_ENTTEST_GRP (UD_ENTTEST_GRP_KEY NUMBER(19) PRIMARY KEY, ORC_KEY NUMBER(19),"
                + " POL_KEY NUMBER(19), REQUEST_KEY VARCHAR2(40), UD_ENTTEST_GRP_NAME VARCHAR2(4000), UD_ENTTEST_GRP_CREATEBY NUMBER(19))");
        // The finally block deletes the rows this test added, child rows first, then clears the
        // form and drops the child table.
        try
        {
            // Status 93400 is Provisioned and status 93401 is Revoked. The loop below gives each
            // one a user, a completed process instance and an account with the same key.
            XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (93400, 93400, 'Provisioned', " + RV + ")");
            XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (93401, 93400, 'Revoked', " + RV + ")");
            for (long key = 93400; key <= 93401; key++)
            {
                XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, act_key, usr_rowver)"
                        + " values (?, ?, 'Entitled', 'User', 'Active', 1, " + RV + ")", key, "ENTTEST" + key);
                XLTestDB.update("insert into orc (orc_key, pkg_key, tos_key, usr_key, orc_status, orc_rowver) values (?, 93400, 93400,"
                        + " ?, 'C', " + RV + ")", key, key);
                XLTestDB.update("insert into oiu (oiu_key, orc_key, usr_key, ost_key, oiu_rowver) values (?, ?, ?, ?, "
                        + RV + ")", key, key, key, key);
            }
            // The two entitlements the child rows refer to are inserted directly, already valid,
            // instead of through a list load.
            XLTestDB.update("insert into ent_list (ent_list_key, ent_code, ent_value, obj_key, sdk_key, sdc_key, ent_valid, ent_list_create,"
                    + " ent_list_rowver) values (93400, '93400~Admins', 'Administrators', 93400, 93411, 93411, 1, SYSDATE, " + RV + ")");
            XLTestDB.update("insert into ent_list (ent_list_key, ent_code, ent_value, obj_key, sdk_key, sdc_key, ent_valid, ent_list_create,"
                    + " ent_list_rowver) values (93401, '93400~Users', 'Users', 93400, 93411, 93411, 1, SYSDATE, " + RV + ")");
            // Row 1 has no policy and was created by user 1, row 2 came from policy 93405, and row
            // 3 belongs to the revoked account.
            XLTestDB.update("insert into UD_ENTTEST_GRP values (1, 93400, null, null, '93400~Admins', 1)");
            XLTestDB.update("insert into UD_ENTTEST_GRP values (2, 93400, 93405, null, '93400~Users', 1)");
            XLTestDB.update("insert into UD_ENTTEST_GRP values (3, 93401, null, null, '93400~Admins', 1)");
            assertEquals("INACTIVE 0", scheduler.run("EntitlementTasksTest Assign"));
            // The second run must add nothing, so the result below holds one row for each
            // entitlement.
            assertEquals("INACTIVE 0", scheduler.run("EntitlementTasksTest Assign"));
            String assigned = XLTestDB.query("select listagg(usr_key || ' ' || ent_list_key || ' ' || ent_assign_prov_mechanism || ' '"
                    + " || ent_assign_prov_by || ' child ' || ud_child_key || ' to ' || nvl(to_char(valid_to_date), '-'), '; ')"
                    + " within group (order by ent_list_key) from ent_assign where oiu_key in (93400, 93401)");
            System.out.println("entitlements assigned: " + assigned);
            // Row 1 becomes a direct provisioning by user 1, and row 2 an access policy assignment
            // by policy 93405; neither has an end date. Row 3 gives nothing, because its account
            // is revoked.
            assertEquals("93400 93400 DIRECT PROVISION 1 child 1 to -; 93400 93401 ACCESS POLICY 93405 child 2 to -", assigned);
        } finally
        {
            for (String row : new String[] {"ent_assign where oiu_key in (93400, 93401)", "oiu where oiu_key in (93400, 93401)",
                "orc where orc_key in (93400, 93401)", "usr where usr_key in (93400, 93401)", "ost where ost_key in (93400, 93401)"})
                XLTestDB.update("delete from " + row);
            clear();
            XLTestDB.update("drop table UD_ENTTEST_GRP");
        }
    }

    /**
     * The assignment task gives the account of an object form's object instance the entitlement
     * its child form row holds.
     */
    @Test
    public void theAssignmentTaskAssignsTheEntitlementsOfAnObjectForm() throws Exception
    {
        // This test uses its own keys around 93420 and builds no process form, so it only clears
        // the rows it could meet under object 93400.
        clear();
        // This child table is keyed by object instance rather than by process instance, so the
        // account is found through its object instance.
        XLTestDB.update("create table if not exists UD_ENTOBJ_GRP (UD_ENTOBJ_GRP_KEY NUMBER(19) PRIMARY KEY, OBI_KEY NUMBER(19),"
                + " UD_ENTOBJ_GRP_NAME VARCHAR2(4000))");
        try
        {
            XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_rowver) values (93420, 'EntitlementTasksTest Object',"
                    + " 'Application', " + RV + ")");
            // The parent form is of type O, an object form, unlike the process form of type P that
            // defineTheForm builds.
            XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_type, sdk_active_version, sdk_latest_version, sdk_rowver) values"
                    + " (93420, 'UD_ENTOBJ', 'O', 1, 1, " + RV + ")");
            XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_type, sdk_active_version, sdk_latest_version, sdk_rowver) values"
                    + " (93421, 'UD_ENTOBJ_GRP', 'C', 1, 1, " + RV + ")");
            XLTestDB.update("insert into sdh (sdh_parent_key, sdh_parent_version, sdh_child_key, sdh_child_version, sdh_rowver) values"
                    + " (93420, 1, 93421, 1, " + RV + ")");
            XLTestDB.update("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_label, sdc_field_type, sdc_variant_type, sdc_version,"
                    + " sdc_rowver) values (93421, 93421, 'UD_ENTOBJ_GRP_NAME', 'Group', 'LookupField', 'String', 1, " + RV + ")");
            XLTestDB.update("insert into sdp (sdp_key, sdc_key, sdp_property_name, sdp_property_value, sdp_rowver) values (93421, 93421,"
                    + " 'Entitlement', 'true', " + RV + ")");
            XLTestDB.update("insert into sdp (sdp_key, sdc_key, sdp_property_name, sdp_property_value, sdp_rowver) values (93422, 93421,"
                    + " 'Lookup Code', 'Lookup.EntitlementTasksTest.Groups', " + RV + ")");
            XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, act_key, usr_rowver)"
                    + " values (93420, 'ENTTEST93420', 'Entitled', 'User', 'Active', 1, " + RV + ")");
            XLTestDB.update("insert into obi (obi_key, obj_key, usr_key, obi_rowver) values (93420, 93420, 93420, " + RV + ")");
            XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (93420, 93420, 'Provisioned', " + RV + ")");
            XLTestDB.update("insert into oiu (oiu_key, obi_key, usr_key, ost_key, oiu_rowver) values (93420, 93420, 93420, 93420, "
                    + RV + ")");
            XLTestDB.update("insert into ent_list (ent_list_key, ent_code, ent_value, obj_key, sdk_key, sdc_key, ent_valid, ent_list_create,"
                    + " ent_list_rowver) values (93420, 'Admins', 'Administrators', 93420, 93421, 93421, 1, SYSDATE, " + RV + ")");
            XLTestDB.update("insert into UD_ENTOBJ_GRP values (1, 93420, 'Admins')");
            assertEquals("INACTIVE 0", scheduler.run("EntitlementTasksTest Assign"));
            // The account of object instance 93420 must get entitlement 93420 from child row 1.
            assertEquals("93420 93420 child 1", XLTestDB.query("select listagg(usr_key || ' ' || ent_list_key || ' child ' || ud_child_key,"
                    + " '; ') within group (order by ent_list_key) from ent_assign where oiu_key = 93420"));
        } finally
        {
            // Rows are deleted child first, account rows before the form metadata and the object,
            // and the child table is dropped last.
            for (String row : new String[] {"ent_assign where oiu_key = 93420", "ent_list where ent_list_key = 93420",
                "oiu where oiu_key = 93420", "ost where ost_key = 93420", "obi where obi_key = 93420", "usr where usr_key = 93420",
                "sdp where sdc_key = 93421", "sdc where sdc_key = 93421", "sdh where sdh_parent_key = 93420",
                "sdk where sdk_key in (93420, 93421)", "obj where obj_key = 93420"})
                XLTestDB.update("delete from " + row);
            XLTestDB.update("drop table UD_ENTOBJ_GRP");
        }
    }

    /**
     * The application's process form UD_ENTTEST and its child form UD_ENTTEST_GRP, whose group
     * name is marked Entitlement, with the lookup of its values.
     */
    private static void defineTheForm() throws Exception
    {
        // Clearing first makes this safe to call from each test, even after a test that failed
        // midway.
        clear();
        XLTestDB.update("insert into svr (svr_key, svr_name, svr_rowver) values (93400, 'EntitlementTasksTest Directory', " + RV + ")");
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_rowver) values (93400, 'EntitlementTasksTest App',"
                + " 'Application', " + RV + ")");
        XLTestDB.update("insert into pkg (pkg_key, obj_key, pkg_name, pkg_type, pkg_rowver) values (93400, 93400,"
                + " 'EntitlementTasksTest Process', 'Provisioning', " + RV + ")");
        // The form link points the process at form 93410, the parent of child form 93411.
        XLTestDB.update("insert into tos (tos_key, pkg_key, sdk_key, tos_rowver) values (93400, 93400, 93410, " + RV + ")");
        XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_type, sdk_active_version, sdk_latest_version, sdk_rowver) values"
                + " (93410, 'UD_ENTTEST', 'P', 1, 1, " + RV + ")");
        XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_type, sdk_active_version, sdk_latest_version, sdk_rowver) values"
                + " (93411, 'UD_ENTTEST_GRP', 'C', 1, 1, " + RV + ")");
        XLTestDB.update("insert into sdh (sdh_parent_key, sdh_parent_version, sdh_child_key, sdh_child_version, sdh_rowver) values"
                + " (93410, 1, 93411, 1, " + RV + ")");
        XLTestDB.update("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_label, sdc_field_type, sdc_variant_type, sdc_version,"
                + " sdc_rowver) values (93411, 93411, 'UD_ENTTEST_GRP_NAME', 'Group', 'LookupField', 'String', 1, " + RV + ")");
        // Two properties of field 93411 mark it as an entitlement and name the lookup that
        // supplies its values.
        XLTestDB.update("insert into sdp (sdp_key, sdc_key, sdp_property_name, sdp_property_value, sdp_rowver) values (93411, 93411,"
                + " 'Entitlement', 'true', " + RV + ")");
        XLTestDB.update("insert into sdp (sdp_key, sdc_key, sdp_property_name, sdp_property_value, sdp_rowver) values (93412, 93411,"
                + " 'Lookup Code', 'Lookup.EntitlementTasksTest.Groups', " + RV + ")");
        XLTestDB.update("insert into lku (lku_key, lku_type_string_key, lku_type, lku_rowver) values (93400,"
                + " 'Lookup.EntitlementTasksTest.Groups', 'l', " + RV + ")");
        XLTestDB.update("insert into lku (lku_key, lku_type_string_key, lku_type, lku_rowver) values (93401,"
                + " 'Lookup.EntitlementTasksTest.FieldTypes', 'l', " + RV + ")");
        // The application instance ties object 93400 to IT resource 93400, and the publication
        // places the instance in scope 1.
        XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, object_key, itresource_key) values (93400,"
                + " 'EntitlementTasksTest Instance', 93400, 93400)");
        XLTestDB.update("insert into entity_publication (entity_publication_id, entity_type, entity_id, scope_id, hierarchical)"
                + " values (93400, 'APPLICATION_INSTANCE', '93400', 1, '0')");
    }

    /**
     * Returns one text line per entitlement of object 93400, ordered by code, in the form checked
     * by the tests.
     */
    private static String list() throws Exception
    {
        return XLTestDB.query("select listagg(ent_code || '=' || ent_value || ' valid ' || ent_valid || ' it ' || svr_key || ' field '"
                + " || sdc_key, ', ') within group (order by ent_code) from ent_list where obj_key = 93400");
    }

    /**
     * Adds a value with the given encoded code and meaning to the given lookup, created now by
     * user 1.
     */
    private static void value(long key, long lookup, String encoded, String decoded) throws Exception
    {
        XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded, lkv_create, lkv_createby, lkv_rowver) values"
                + " (?, ?, ?, ?, SYSDATE, 1, " + RV + ")", Long.valueOf(key), Long.valueOf(lookup), encoded, decoded);
    }

    /**
     * The publication delete must run before ent_list is cleared, since its subquery finds the
     * entitlements' publications through the ent_list rows.
     */
    private static void clear() throws Exception
    {
        for (String row : new String[] {"entity_publication where entity_id = '93400' or entity_id in (select to_char(ent_list_key)"
            + " from ent_list where obj_key = 93400)", "app_instance where app_instance_key = 93400", "ent_list where obj_key = 93400", "lkv where lku_key in (93400, 93401)",
            "lku where lku_key in (93400, 93401)", "sdp where sdc_key in (93410, 93411)", "sdc where sdc_key in (93410, 93411)",
            "sdh where sdh_parent_key = 93410", "sdk where sdk_key in (93410, 93411)", "tos where tos_key = 93400",
            "pkg where pkg_key = 93400", "obj where obj_key = 93400", "svr where svr_key = 93400"})
            XLTestDB.update("delete from " + row);
    }
}
