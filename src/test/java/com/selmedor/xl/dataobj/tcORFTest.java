/*
 * Builds an object whose fields Roles and Groups each have a child named Name, then uses tcORF on
 * a direct XELSYSADM handle to move the Name under Groups beneath Roles. save must return false,
 * and the stored parent key must still point to Groups.
 */
package com.selmedor.xl.dataobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * A reconciliation field updated through its data object on the system administrator's database
 * handle: its name stays unique among the fields of the same object and parent.
 */
public class tcORFTest
{
    @Test
    public void movingAFieldBesideOneOfTheSameNameIsRefused() throws Exception
    {
        String obj = XLTestDB.query("select obj_seq.nextval from dual");
        // Grants group 1 write and delete on the new object, the right the data object's save is
        // run under.
        XLTestDB.update("insert into oug (obj_key, ugp_key, oug_write, oug_delete, oug_rowver) values (?, 1, '1', '1', hextoraw('0000000000000000'))", Long.valueOf(obj));
        String first = field(obj, "Roles", null);
        String second = field(obj, "Groups", null);
        field(obj, "Name", first);
        // Keeps the key of the Name under Groups; the Name under Roles is created only to cause
        // the clash.
        String moved = field(obj, "Name", second);

        DirectDB.useDirectDB();
        try
        {
            tcDataBase db = new tcDataBase(new XLEJBContext("XELSYSADM"));
            tcORF orf = new tcORF(db, moved, new byte[8]);
            orf.setString("orf_parent_orf_key", first);
            assertFalse(orf.save());
        }
        finally
        {
            DirectDB.clear();
        }
        // Reading the row back shows that the refused save changed nothing.
        assertEquals(second, XLTestDB.query("select orf_parent_orf_key from orf where orf_key = ?", Long.valueOf(moved)));
    }

    private static String field(String obj, String name, String parent) throws Exception
    {
        String key = XLTestDB.query("select orf_seq.nextval from dual");
        // A null parent is stored as SQL NULL, which makes Roles and Groups top-level fields.
        XLTestDB.update("insert into orf (orf_key, obj_key, orf_fieldname, orf_fieldtype, orf_parent_orf_key, orf_rowver) values (?, ?, ?, 'String', ?, hextoraw('0000000000000000'))",
                Long.valueOf(key), Long.valueOf(obj), name, parent == null ? null : Long.valueOf(parent));
        return key;
    }
}
