/*
 * Writes a link from a parent IT resource instance to a child instance, plus one site row for the
 * parent, then deletes the link through tcSRS. It then checks that both the link and the site rows
 * for the parent are gone. Setup and checks go through XLTestDB. The delete alone runs with
 * DirectDB switched on, cleared again in a finally block.
 */
package com.selmedor.xl.dataobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The link of an IT resource instance to a child instance, deleted through its data object on the
 * system administrator's database handle, together with the instance's site rows.
 */
public class tcSRSTest
{
    @Test
    public void aChildInstanceLinkIsDeletedWithTheSiteRows() throws Exception
    {
        String parent = XLTestDB.query("select svr_seq.nextval from dual");
        String child = XLTestDB.query("select svr_seq.nextval from dual");
        // Both keys come from svr_seq, but no svr rows are written. Only the srs link and one svs
        // row for the parent, with site key 1, exist for the delete to remove.
        XLTestDB.update("insert into srs (svr_key, srs_svr_key, srs_rowver) values (?, ?, hextoraw('0000000000000000'))",
                Long.valueOf(parent), Long.valueOf(child));
        XLTestDB.update("insert into svs (svr_key, sit_key, svs_rowver) values (?, 1, hextoraw('0000000000000000'))",
                Long.valueOf(parent));

        DirectDB.useDirectDB();
        try
        {
            tcDataBase db = new tcDataBase(new XLEJBContext("XELSYSADM"));
            assertTrue(new tcSRS(db, parent, child, new byte[8]).delete());
        }
        finally
        {
            DirectDB.clear();
        }
        assertEquals("0", XLTestDB.query("select count(*) from srs where svr_key = ?", Long.valueOf(parent)));
        assertEquals("0", XLTestDB.query("select count(*) from svs where svr_key = ?", Long.valueOf(parent)));
    }
}
