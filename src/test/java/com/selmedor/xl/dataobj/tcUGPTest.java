/*
 * Runs one user group through its whole life with DirectDB switched on for the whole test. It
 * tries a save that must be refused, then a good insert, a refused duplicate, a rename and a
 * delete. Each step after the first relies on the key and name of the group saved before it. Two
 * helpers read straight from the database: one gives the current row version that an existing
 * group must be opened with, the other the first value of a column or "".
 */
package com.selmedor.xl.dataobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;

import org.junit.Test;

/**
 * A user group saved, renamed and deleted through its data object on the server's database handle
 * of the system administrator, with the group's own rules: a blank or taken name is refused, a new
 * group is handed to the administrators, and deleting it removes what refers to it.
 */
public class tcUGPTest
{
    @Test
    public void groupIsInsertedRenamedAndDeletedByItsRules() throws Exception
    {
        DirectDB.useDirectDB();
        try
        {
            tcDataBase db = new tcDataBase(new XLEJBContext("XELSYSADM"));
            String name = "UGP TEST " + System.nanoTime();

            // A new group is built with no key. A name of a single space counts as blank, so save
            // returns false and the reason is found among the rejections.
            tcUGP blank = new tcUGP(db, null, new byte[0]);
            blank.setString("ugp_name", " ");
            assertFalse(blank.save());
            assertEquals("DOBJ.UGP_BLANK_MANDATORY_FIELD_VALUE", blank.getRejections()[0].isCode);

            tcUGP group = new tcUGP(db, null, new byte[0]);
            group.setString("ugp_name", name);
            assertTrue(group.save());
            String key = group.getString("ugp_key");
            // Saving a new group also writes a gpp row that gives group key 1 write access to it.
            assertEquals("1", query(db, "select gpp_write from gpp where ugp_key=" + key + " and gpp_ugp_key=1", "gpp_write"));

            tcUGP same = new tcUGP(db, null, new byte[0]);
            same.setString("ugp_name", name);
            assertFalse(same.save());
            // The duplicate name is reported through getErrors, not getRejections as the blank
            // name was.
            assertEquals("DOBJ.UGP_DUPLICATE_GROUP_NAME", same.getErrors()[0].isCode);

            // An existing group is opened with its key and the row version read fresh from the
            // database, so the rename is saved against the stored row.
            tcUGP renamed = new tcUGP(db, key, rowver(db, key));
            renamed.setString("ugp_name", name + " 2");
            assertTrue(renamed.save());
            assertEquals(name + " 2", query(db, "select ugp_name from ugp where ugp_key=" + key, "ugp_name"));

            assertTrue(new tcUGP(db, key, rowver(db, key)).delete());
            // The helper gives "" when no row is found, so these two checks prove that both the
            // group and its gpp rows are gone.
            assertEquals("", query(db, "select ugp_name from ugp where ugp_key=" + key, "ugp_name"));
            assertEquals("", query(db, "select gpp_write from gpp where ugp_key=" + key, "gpp_write"));
        }
        finally
        {
            DirectDB.clear();
        }
    }

    /**
     * Reads ugp_rowver of the group with the given key, as the version an existing tcUGP must be
     * built with.
     */
    private static byte[] rowver(tcDataBase db, String key) throws Exception
    {
        tcDataSet row = new tcDataSet();
        row.setQuery(db, "select ugp_rowver from ugp where ugp_key=" + key);
        row.executeQuery();
        return row.getByteArray("ugp_rowver");
    }

    // The column of the first row, "" when there is none.
    private static String query(tcDataBase db, String sql, String column) throws Exception
    {
        tcDataSet rows = new tcDataSet();
        rows.setQuery(db, sql);
        rows.executeQuery();
        return rows.getRowCount() == 0 ? "" : rows.getString(column);
    }
}
