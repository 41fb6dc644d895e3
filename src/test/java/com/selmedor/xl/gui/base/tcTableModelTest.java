package com.selmedor.xl.gui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.client.forms.tcfrmLKU;
import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The model of a client table over a data set of lookup values (needs a display for the form that
 * formats its dates; CI starts Xvfb): a cell of another row read or written leaves the data set on
 * its current row with its listeners on, also when the read or the write fails; text that is no
 * date clears a date cell.
 */
public class tcTableModelTest
{
    @Test
    public void aFailedReadOrWriteOfAnotherRowLeavesTheCurrentRow() throws Exception
    {
        long lku = System.nanoTime() % 1000000000L;
        XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded, lkv_update) values (lkv_seq.nextval, ?, 'A', 'Alpha', sysdate)", lku);
        XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded, lkv_update) values (lkv_seq.nextval, ?, 'B', 'Beta', sysdate)", lku);
        tcAppWindow window = XLTestClient.start();
        tcfrmLKU open = XLTestClient.find(window, tcfrmLKU.class);
        tcfrmLKU form = open != null ? open : XLTestClient.open(window, "Lookup Definition", tcfrmLKU.class);

        DirectDB.useDirectDB();
        try
        {
            tcDataSet set = new tcDataSet();
            set.setQuery(new tcDataBase(new XLEJBContext("XELSYSADM")), "select lkv_encoded, lkv_update from lkv where lku_key=" + lku + " order by lkv_encoded");
            set.executeQuery();
            tcTableModel model = new tcTableModel();
            model.setParentWindow(form);
            model.setDataSet(set);
            set.goToRow(0);

            assertEquals("B", model.getValueAt(1, 0));
            // a column the data set does not have, as a table column kept from an earlier data set
            assertEquals("", model.getValueAt(1, 2));
            assertEquals(0, set.getRow());
            assertTrue(set.getListenersEnabled());

            // text that is no date, typed into the date cell of the other row, clears it
            model.setValueAt("no date", 1, 1);
            assertEquals(0, set.getRow());
            assertTrue(set.getListenersEnabled());
            set.goToRow(1);
            assertTrue("the unparseable date was not cleared", set.isNull(1));
        }
        finally
        {
            DirectDB.clear();
        }
    }
}
