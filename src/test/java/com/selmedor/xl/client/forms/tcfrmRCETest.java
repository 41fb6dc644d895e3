package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcpnlRecDataDisplay;
import com.selmedor.xl.gui.base.tcTree;
import com.selmedor.xl.util.XLTestDB;

import javax.swing.tree.TreeNode;

import org.junit.Test;

/**
 * The Reconciliation Manager screen (needs a display; CI starts Xvfb): an event loaded for its key
 * lists, in its data tree, the tables it holds under Processed Data and the unprocessed ones under
 * Unprocessed Data, also when it holds no field rows (RCD, RCB).
 */
public class tcfrmRCETest
{
    @Test
    public void listsTheTablesOfAnEventWithNoFieldRows() throws Exception
    {
        XLTestDB.update("delete from rcm where rcm_fieldname = 'RCEFORMTEST'");
        XLTestDB.update("delete from orf where orf_fieldname = 'RCEFORMTEST'");
        XLTestDB.update("delete from rce where rce_note = 'RCEFORMTEST'");
        XLTestDB.update("insert into orf (orf_key, orf_fieldname, orf_fieldtype) values (orf_seq.nextval, 'RCEFORMTEST', 'Multi-Valued')");
        XLTestDB.update("insert into rce (rce_key, rce_status, rce_note, rce_create) values (rce_seq.nextval, 'Event Received', 'RCEFORMTEST', sysdate)");
        final String rce = XLTestDB.query("select rce_key from rce where rce_note = 'RCEFORMTEST'");
        // a table of the event (unprocessed), and no field rows
        XLTestDB.update("insert into rcm (rcm_key, rce_key, orf_key, rcm_fieldname, rcm_type, rcm_value) values (rcm_seq.nextval, ?,"
                + " (select orf_key from orf where orf_fieldname = 'RCEFORMTEST'), 'RCEFORMTEST', 'T', 'N')", Long.valueOf(rce));
        final tcfrmRCE form = XLTestClient.open(XLTestClient.start(), "Reconciliation Manager", tcfrmRCE.class);
        assertNotNull("the Reconciliation Manager tab holds no tcfrmRCE", form);
        System.out.println("load dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                form.loadFor(rce);
            }
        }));
        tcpnlRecDataDisplay data = XLTestScreen.member(form, "ioDataTree", tcpnlRecDataDisplay.class);
        TreeNode root = XLTestScreen.member(data, "ioTree", tcTree.class).getRoot();
        assertEquals("the processed tables", 1, root.getChildAt(0).getChildCount());
        assertEquals("the unprocessed tables", 1, root.getChildAt(1).getChildCount());
    }
}
