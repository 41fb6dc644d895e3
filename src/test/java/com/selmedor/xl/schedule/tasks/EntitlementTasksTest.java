package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The entitlement tasks run by the scheduler. The entitlement list load finds the values of the
 * lookup behind a process form's child form field marked Entitlement and creates the entitlement
 * list (through the entitlements API) with the IT resource the code names; run again after a
 * value's meaning changed and another value left the lookup, it changes the one and invalidates
 * the other. The enable/disable task, not set to Disable, has the list load run again soon.
 */
public class EntitlementTasksTest
{
    private static final String RV = "hextoraw('0000000000000000')";

    private static final String LOAD = "EntitlementTasksTest Load";

    @Test
    public void theListLoadCreatesChangesAndInvalidatesEntitlementsAndTheEnableTaskReschedulesIt() throws Exception
    {
        clear();
        XLTestDB.update("insert into svr (svr_key, svr_name, svr_rowver) values (93400, 'EntitlementTasksTest Directory', " + RV + ")");
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_rowver) values (93400, 'EntitlementTasksTest App',"
                + " 'Application', " + RV + ")");
        XLTestDB.update("insert into pkg (pkg_key, obj_key, tos_key, pkg_name, pkg_type, pkg_rowver) values (93400, 93400, 93400,"
                + " 'EntitlementTasksTest Process', 'Provisioning', " + RV + ")");
        XLTestDB.update("insert into tos (tos_key, pkg_key, sdk_key, tos_rowver) values (93400, 93400, 93410, " + RV + ")");
        XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_type, sdk_active_version, sdk_latest_version, sdk_rowver) values"
                + " (93410, 'UD_ENTTEST', 'P', 1, 1, " + RV + ")");
        XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_type, sdk_active_version, sdk_latest_version, sdk_rowver) values"
                + " (93411, 'UD_ENTTEST_GRP', 'C', 1, 1, " + RV + ")");
        XLTestDB.update("insert into sdh (sdh_parent_key, sdh_parent_version, sdh_child_key, sdh_child_version, sdh_rowver) values"
                + " (93410, 1, 93411, 1, " + RV + ")");
        XLTestDB.update("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_label, sdc_field_type, sdc_variant_type, sdc_version,"
                + " sdc_rowver) values (93411, 93411, 'UD_ENTTEST_GRP_NAME', 'Group', 'LookupField', 'String', 1, " + RV + ")");
        XLTestDB.update("insert into sdp (sdp_key, sdc_key, sdp_property_name, sdp_property_value, sdp_rowver) values (93411, 93411,"
                + " 'Entitlement', 'true', " + RV + ")");
        XLTestDB.update("insert into sdp (sdp_key, sdc_key, sdp_property_name, sdp_property_value, sdp_rowver) values (93412, 93411,"
                + " 'Lookup Code', 'Lookup.EntitlementTasksTest.Groups', " + RV + ")");
        XLTestDB.update("insert into lku (lku_key, lku_type_string_key, lku_type, lku_rowver) values (93400,"
                + " 'Lookup.EntitlementTasksTest.Groups', 'l', " + RV + ")");
        XLTestDB.update("insert into lku (lku_key, lku_type_string_key, lku_type, lku_rowver) values (93401,"
                + " 'Lookup.EntitlementTasksTest.FieldTypes', 'l', " + RV + ")");
        value(93400, 93400, "93400~Admins", "Administrators");
        value(93401, 93400, "93400~Users", "Users");
        value(93402, 93401, "LookupField", "Lookup Field");

        ScheduledTaskRun.define(LOAD, "com.selmedor.xl.schedule.tasks.tcEntitlementListLoad");
        ScheduledTaskRun.define("EntitlementTasksTest Enable", "com.selmedor.xl.schedule.tasks.tcEnableDisableEntitlement",
                "DisableEnable", "Enable");
        ScheduledTaskRun scheduler = new ScheduledTaskRun();
        scheduler.start();
        try
        {
            assertEquals("INACTIVE 0", scheduler.run(LOAD));
            String list = list();
            System.out.println("entitlements after the first load: " + list);
            assertEquals("93400~Admins=Administrators valid 1 it 93400 field 93411, 93400~Users=Users valid 1 it 93400 field 93411",
                    list);

            XLTestDB.update("update lkv set lkv_decoded = 'Domain Administrators' where lkv_key = 93400");
            XLTestDB.update("delete from lkv where lkv_key = 93401");
            assertEquals("INACTIVE 0", scheduler.run(LOAD));
            list = list();
            System.out.println("entitlements after the second load: " + list);
            assertEquals("93400~Admins=Domain Administrators valid 1 it 93400 field 93411, 93400~Users=Users valid 0 it 93400"
                    + " field 93411", list);

            long before = System.currentTimeMillis();
            assertEquals("INACTIVE 0", scheduler.run("EntitlementTasksTest Enable"));
            String start = XLTestDB.query("select to_char(tsk_start_time, 'YYYY-MM-DD HH24:MI:SS') from tsk where tsk_name = ?", LOAD);
            String starts = XLTestDB.query("select count(*) from tsk where tsk_name = ? and tsk_start_time <= ?", LOAD,
                    new java.sql.Timestamp(before + 5L * 60 * 1000));
            System.out.println("list load rescheduled to " + start);
            assertEquals("1", starts);
        } finally
        {
            scheduler.stop();
        }
    }

    private static String list() throws Exception
    {
        return XLTestDB.query("select listagg(ent_code || '=' || ent_value || ' valid ' || ent_valid || ' it ' || svr_key || ' field '"
                + " || sdc_key, ', ') within group (order by ent_code) from ent_list where obj_key = 93400");
    }

    private static void value(long key, long lookup, String encoded, String decoded) throws Exception
    {
        XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded, lkv_create, lkv_createby, lkv_rowver) values"
                + " (?, ?, ?, ?, SYSDATE, 1, " + RV + ")", Long.valueOf(key), Long.valueOf(lookup), encoded, decoded);
    }

    private static void clear() throws Exception
    {
        for (String row : new String[] {"ent_list where obj_key = 93400", "lkv where lku_key in (93400, 93401)",
            "lku where lku_key in (93400, 93401)", "sdp where sdc_key = 93411", "sdc where sdc_key = 93411",
            "sdh where sdh_parent_key = 93410", "sdk where sdk_key in (93410, 93411)", "tos where tos_key = 93400",
            "pkg where pkg_key = 93400", "obj where obj_key = 93400", "svr where svr_key = 93400"})
            XLTestDB.update("delete from " + row);
    }
}
