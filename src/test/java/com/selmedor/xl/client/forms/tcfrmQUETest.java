package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.util.XLTestDB;

import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The Administrative Queues screen (needs a display; CI starts Xvfb): opened from the explorer, it
 * finds a queue its user's group has rights on (QUG) by its name, and the toolbar's save writes the
 * changed description through tcQUEClient to QUE.
 */
public class tcfrmQUETest
{
    @Test
    public void findsAQueueAndSavesItsDescription() throws Exception
    {
        String name = "tcfrmQUETest queue";
        String old = XLTestDB.query("select QUE_KEY from QUE where QUE_NAME = ?", name);
        if (old != null)
        {
            XLTestDB.update("delete from QUG where QUE_KEY = ?", old);
            XLTestDB.update("delete from QUE where QUE_KEY = ?", old);
        }
        XLTestDB.update("insert into QUE (QUE_KEY, QUE_NAME, QUE_DESCRIPTION, QUE_ROWVER, QUE_DATA_LEVEL, QUE_CREATE, "
                + "QUE_CREATEBY, QUE_UPDATE, QUE_UPDATEBY) values (QUE_SEQ.NEXTVAL, ?, 'first description', "
                + "HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", name);
        String que = XLTestDB.query("select QUE_KEY from QUE where QUE_NAME = ?", name);
        XLTestDB.update("insert into QUG (QUE_KEY, UGP_KEY, QUG_WRITE, QUG_DELETE, QUG_ROWVER, QUG_DATA_LEVEL, QUG_CREATE, "
                + "QUG_CREATEBY, QUG_UPDATE, QUG_UPDATEBY) values (?, 1, '1', '1', HEXTORAW('0000000000000000'), 0, SYSDATE, 1, "
                + "SYSDATE, 1)", que);

        tcAppWindow window = XLTestClient.start();
        final tcfrmQUE form = XLTestClient.open(window, "Administrative Queues", tcfrmQUE.class);
        assertNotNull(form);

        final tcTextField queue = (tcTextField) XLTestScreen.field(form, "que_name");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                queue.setText(name);
                form.OnQuery();
            }
        });
        System.out.println("found: " + form.getDataSet().getString("que_name") + " (" + form.getDataSet().getString("que_key")
                + "): " + form.getDataSet().getString("que_description"));
        assertEquals(que, form.getDataSet().getString("que_key"));

        final JTextComponent description = (JTextComponent) XLTestScreen.field(form, "que_description");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                description.setText("second description");
                form.OnSave();
            }
        });
        String saved = XLTestDB.query("select QUE_DESCRIPTION from QUE where QUE_KEY = ?", que);
        System.out.println("QUE_DESCRIPTION now: " + saved);
        assertEquals("second description", saved);
    }
}
