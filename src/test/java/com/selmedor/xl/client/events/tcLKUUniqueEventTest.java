/*
 * Checks the lookup uniqueness handler through the real save path. Each test seeds a lookup with a
 * unique code, ensures DOB and EVT rows exist for tcLKU and the handler, and registers the handler
 * in DVT together with a SEL grant for group 1. It then saves through tcLKU with the direct
 * database on and checks both the save result and the table. The DVT and SEL rows are deleted in
 * finally, while the DOB and EVT rows stay for later runs.
 */
package com.selmedor.xl.client.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.tcLKU;
import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The lookup data object runs the handlers registered for it in DOB/EVT/DVT before an insert;
 * tcLKUUniqueEvent refuses a lookup whose type string key another lookup already has, with the text
 * of its ERR row.
 */
public class tcLKUUniqueEventTest
{
    @Test
    public void refusesASecondLookupWithTheSameTypeStringKey() throws Exception
    {
        // nanoTime makes the code unique per run, so the row from an earlier run never collides
        // with this one; the seeded lku row is not deleted.
        String code = "Lookup.tcLKUUniqueEventTest." + System.nanoTime();
        // This is the existing lookup that the new one collides with.
        XLTestDB.update("insert into lku (lku_key, lku_type_string_key, lku_type) values (lku_seq.nextval, ?, 'l')", code);
        // The DOB and EVT rows are inserted only if missing, so reruns and rows seeded elsewhere
        // do not duplicate them; min() below picks the oldest one if there are several.
        XLTestDB.update("insert into dob (dob_key, dob_name) select dob_seq.nextval, ? from dual "
                + "where not exists (select 1 from dob where dob_name = ?)", tcLKU.class.getName(), tcLKU.class.getName());
        XLTestDB.update("insert into evt (evt_key, evt_name, evt_package) select evt_seq.nextval, ?, ? from dual "
                + "where not exists (select 1 from evt where evt_name = ?)",
                "tcLKUUniqueEvent", "com.selmedor.xl.client.events", "tcLKUUniqueEvent");
        Long dobKey = Long.valueOf(XLTestDB.query("select min(dob_key) from dob where dob_name = ?", tcLKU.class.getName()));
        Long evtKey = Long.valueOf(XLTestDB.query("select min(evt_key) from evt where evt_name = ?", "tcLKUUniqueEvent"));
        // The DVT and SEL keys are drawn up front so that finally can delete exactly those rows.
        Long dvtKey = Long.valueOf(XLTestDB.query("select dvt_seq.nextval from dual"));
        Long selKey = Long.valueOf(XLTestDB.query("select sel_seq.nextval from dual"));
        // Sequence 1 in the pre-insert column registers tcLKUUniqueEvent to run before an insert
        // of tcLKU.
        XLTestDB.update("insert into dvt (dvt_key, dob_key, evt_key, dvt_pre_insert_sequence) values (?, ?, ?, 1)", dvtKey, dobKey, evtKey);
        // SYSTEM ADMINISTRATORS may insert lookups
        XLTestDB.update("insert into sel (sel_key, dob_key, ugp_key, sel_insert_allow, sel_update_allow, sel_delete_allow) "
                + "values (?, ?, 1, '1', '1', '1')", selKey, dobKey);
        try
        {
            DirectDB.useDirectDB();
            try
            {
                tcLKU lookup = new tcLKU(new tcDataBase(new XLEJBContext("XELSYSADM")), "", new byte[0]);
                lookup.setString("lku_type_string_key", code);
                lookup.setString("lku_type", "l");

                // The save must be refused; the reasons are read from getRejections.
                assertFalse(lookup.save());
                List codes = new ArrayList();
                tcError[] rejections = lookup.getRejections();
                // Each rejection becomes "code: description", which is matched below and printed
                // if the assertion fails.
                for (int i = 0; i < rejections.length; i++)
                    codes.add(rejections[i].isCode + ": " + rejections[i].isDescription);
                // the seeded ERR row's text, not DAE.UNKNOWN_CODE's
                assertTrue(codes.toString(), codes.contains("LKU_TYPE_STRING_KEY_UNIQUE_ERROR: The lookup was refused: another lookup already has this code."));
            } finally
            {
                DirectDB.clear();
            }
            // Read after DirectDB.clear, the count of 1 shows that only the seeded lookup has the
            // code and the refused one was not written.
            assertEquals("1", XLTestDB.query("select count(*) from lku where lku_type_string_key = ?", code));
        } finally
        {
            // Removing the DVT and SEL rows keeps the handler and the grant from reaching other
            // tests.
            XLTestDB.update("delete from dvt where dvt_key = ?", dvtKey);
            XLTestDB.update("delete from sel where sel_key = ?", selKey);
        }
    }

    @Test
    public void acceptsAnUpdateOfALookupThatKeepsItsOwnTypeStringKey() throws Exception
    {
        String code = "Lookup.tcLKUUniqueEventTest." + System.nanoTime();
        Long lkuKey = Long.valueOf(XLTestDB.query("select lku_seq.nextval from dual"));
        XLTestDB.update("insert into lku (lku_key, lku_type_string_key, lku_type, lku_rowver) values (?, ?, 'l', hextoraw('0000000000000000'))", lkuKey, code);
        XLTestDB.update("insert into dob (dob_key, dob_name) select dob_seq.nextval, ? from dual "
                + "where not exists (select 1 from dob where dob_name = ?)", tcLKU.class.getName(), tcLKU.class.getName());
        XLTestDB.update("insert into evt (evt_key, evt_name, evt_package) select evt_seq.nextval, ?, ? from dual "
                + "where not exists (select 1 from evt where evt_name = ?)",
                "tcLKUUniqueEvent", "com.selmedor.xl.client.events", "tcLKUUniqueEvent");
        Long dobKey = Long.valueOf(XLTestDB.query("select min(dob_key) from dob where dob_name = ?", tcLKU.class.getName()));
        Long evtKey = Long.valueOf(XLTestDB.query("select min(evt_key) from evt where evt_name = ?", "tcLKUUniqueEvent"));
        Long dvtKey = Long.valueOf(XLTestDB.query("select dvt_seq.nextval from dual"));
        Long selKey = Long.valueOf(XLTestDB.query("select sel_seq.nextval from dual"));
        // The handler is registered here in the pre-update column, so it runs before the update of
        // the seeded row.
        XLTestDB.update("insert into dvt (dvt_key, dob_key, evt_key, dvt_pre_update_sequence) values (?, ?, ?, 1)", dvtKey, dobKey, evtKey);
        XLTestDB.update("insert into sel (sel_key, dob_key, ugp_key, sel_insert_allow, sel_update_allow, sel_delete_allow) "
                + "values (?, ?, 1, '1', '1', '1')", selKey, dobKey);
        try
        {
            DirectDB.useDirectDB();
            try
            {
                tcLKU lookup = new tcLKU(new tcDataBase(new XLEJBContext("XELSYSADM")), lkuKey.toString(), new byte[8]);
                // Only lku_group changes and the code stays the same, so the handler must not
                // count the lookup's own row as another lookup with that code.
                lookup.setString("lku_group", "renamed");

                boolean saved = lookup.save();
                tcError[] rejections = lookup.getRejections();
                // If the save fails, the message shows the first rejection's code, or "not saved"
                // when there is none.
                assertTrue(rejections.length > 0 ? rejections[0].isCode : "not saved", saved);
            } finally
            {
                DirectDB.clear();
            }
            // The value read back from the table shows that the update was written and not only
            // accepted.
            assertEquals("renamed", XLTestDB.query("select lku_group from lku where lku_key = ?", lkuKey));
        } finally
        {
            XLTestDB.update("delete from dvt where dvt_key = ?", dvtKey);
            XLTestDB.update("delete from sel where sel_key = ?", selKey);
        }
    }
}
