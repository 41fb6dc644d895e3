/*
 * Checks two handlers on an organization's default value for a form field. The test builds a
 * parent and a child organization, a form definition UD_AAPTEST with one column, an AAP default
 * for each organization, and one form row of the child that holds the child's old default. With
 * the direct database switched on, it saves a changed tcAAP value and checks the form row, then
 * deletes the value and checks that the form row now holds the parent's default.
 */
package com.selmedor.xl.client.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.dataobj.tcAAP;
import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * An organization's default for a resource's form field (AAP) runs the handlers the seed registers
 * for tcAAP (DOB, DVT): a value changed is carried to the organization's form rows that held the old
 * one (tcAAPvalueChanged), and a value removed gives them the parent organization's (tcAAPvalueRemoved).
 */
public class tcAAPvalueChangedTest
{
    private static final String RV = "hextoraw('0000000000000000')";

    @Test
    public void aChangedOrRemovedDefaultReachesTheOrganizationsFormRows() throws Exception
    {
        // key is the child organization and its AAP row; key + 1 is the parent organization and
        // the parent's AAP row.
        long key = 44910;
        // Rows that point at others are deleted first: aap and aad before act, and sdc before sdk.
        XLTestDB.update("delete from aap where aap_key in (?, ?)", key, key + 1);
        XLTestDB.update("delete from aad where act_key = ?", key);
        XLTestDB.update("delete from act where act_key in (?, ?)", key, key + 1);
        XLTestDB.update("delete from sdc where sdk_key = ?", key);
        XLTestDB.update("delete from sdk where sdk_key = ?", key);
        XLTestDB.update("drop table if exists ud_aaptest");
        XLTestDB.update("create table ud_aaptest (ud_aaptest_key number(19), orc_key number(19), act_key number(19), ud_aaptest_version"
                + " number(19), ud_aaptest_server varchar2(4000), ud_aaptest_rowver raw(8), ud_aaptest_data_level number(19),"
                + " ud_aaptest_create date, ud_aaptest_createby number(19), ud_aaptest_update date, ud_aaptest_updateby number(19))");
        // The loop counts down so the parent (key + 1, with no parent) exists before the child
        // names it in parent_key.
        for (long act = key + 1; act >= key; act--)
            XLTestDB.update("insert into act (act_key, act_name, act_status, act_cust_type, act_disabled, parent_key, act_rowver)"
                    + " values (?, ?, 'Active', 'Company', '0', ?, " + RV + ")", act, "AAPTEST" + act, act == key ? key + 1 : null);
        // Group 1 is given write and delete rights on the child organization.
        XLTestDB.update("insert into aad (act_key, ugp_key, aad_write, aad_delete, aad_rowver) values (?, 1, '1', '1', " + RV + ")", key);
        // The form definition names the UD_AAPTEST table, and its one column UD_AAPTEST_SERVER is
        // the column both AAP rows hold a default for.
        XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_type, sdk_active_version, sdk_rowver) values (?, 'UD_AAPTEST',"
                + " 'com.selmedor.xl.client.dataobj.tcUDProcessClient', 1, " + RV + ")", key);
        XLTestDB.update("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_version, sdc_field_type, sdc_variant_type, sdc_rowver)"
                + " values (?, ?, 'UD_AAPTEST_SERVER', 1, 'TextField', 'String', " + RV + ")", key, key);
        // AAP key belongs to the child with "old-host", and AAP key + 1 to the parent with
        // "parent-host"; both use key as obj_key and sdk_key.
        for (long aap = key; aap <= key + 1; aap++)
            XLTestDB.update("insert into aap (aap_key, act_key, obj_key, sdk_key, aap_columnname, aap_value, aap_rowver)"
                    + " values (?, ?, ?, ?, 'UD_AAPTEST_SERVER', ?, " + RV + ")", aap, aap, key, key, aap == key ? "old-host" : "parent-host");
        // The child's single form row holds "old-host", the value the change must replace.
        XLTestDB.update("insert into ud_aaptest (ud_aaptest_key, orc_key, act_key, ud_aaptest_version, ud_aaptest_server,"
                + " ud_aaptest_rowver) values (1, ?, ?, 1, 'old-host', " + RV + ")", key, key);

        // The direct database stays on only inside the try, and clear in finally switches it off
        // even when an assertion fails.
        DirectDB.useDirectDB();
        try
        {
            tcDataBase db = new tcDataBase(new XLEJBContext("XELSYSADM"));
            String k = String.valueOf(key);
            tcAAP value = new tcAAP(db, k, k, k, k, new byte[8]);
            value.setString("aap_value", "new-host");
            assertTrue("AAP update refused", value.save());
            assertEquals("new-host", XLTestDB.query("select ud_aaptest_server from ud_aaptest where act_key = ?", key));

            // A new object is built with the row version the save left behind, so the delete works
            // on the row as the update wrote it.
            value = new tcAAP(db, k, k, k, k, value.getByteArray("aap_rowver"));
            assertTrue("AAP delete refused", value.delete());
            // With the child's default removed, the form row takes the parent organization's
            // value.
            assertEquals("parent-host", XLTestDB.query("select ud_aaptest_server from ud_aaptest where act_key = ?", key));
        } finally
        {
            DirectDB.clear();
        }
    }
}
