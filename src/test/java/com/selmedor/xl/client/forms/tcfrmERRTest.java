/*
 * Exercises the Error Message Definition form against a live database in two tests. Each test
 * inserts its own ERR row by SQL and loads it with a query on the description. The first saves a
 * changed remedy through the toolbar's own action rather than the form's OnSave. An AWT hierarchy
 * listener records that a "Saving" dialog appeared and holds non-event threads while that dialog
 * is visible. The test then waits for the toolbar to unlock and checks that no dialog is left
 * open. The second test closes every dialog a delete raises and checks that the row remains.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcToolBar;
import com.selmedor.xl.util.XLTestDB;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Error Message Definition screen (needs a display; CI starts Xvfb): opened from the explorer,
 * it finds an error message by its description, showing its action and severity decoded through
 * their lookups, and the toolbar's save writes the changed remedy through tcERRClient to ERR (and
 * returns, its "Saving" dialog gone).
 */
public class tcfrmERRTest
{
    @Test
    public void findsAMessageAndSavesItsRemedy() throws Exception
    {
        String code = "TCFRMERRTEST.CODE";
        // Any leftover row with this code is removed first, so the description query can match
        // only the fresh fixture.
        XLTestDB.update("delete from ERR where ERR_CODE = ?", code);
        XLTestDB.update("insert into ERR (ERR_KEY, ERR_CODE, ERR_DESC, ERR_REMEDY, ERR_ACTION, ERR_SEVERITY, ERR_COUNT, "
                + "ERR_ROWVER, ERR_DATA_LEVEL, ERR_CREATE, ERR_CREATEBY, ERR_UPDATE, ERR_UPDATEBY) values (ERR_SEQ.NEXTVAL, ?, "
                + "'tcfrmERRTest description', 'first remedy', 'E', 'M', 0, HEXTORAW('0000000000000000'), 0, SYSDATE, 1, "
                + "SYSDATE, 1)", code);

        tcAppWindow window = XLTestClient.start();
        final tcfrmERR form = XLTestClient.open(window, "Error Message Definition", tcfrmERR.class);
        assertNotNull(form);

        final tcTextField description = (tcTextField) XLTestScreen.field(form, "err_desc");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                description.setText("tcfrmERRTest description");
                form.OnQuery();
            }
        });
        System.out.println("found: " + form.getDataSet().getString("err_code") + ", action "
                + form.getDataSet().getString("lkv_decoded1") + ", severity " + form.getDataSet().getString("lkv_decoded2"));
        assertEquals(code, form.getDataSet().getString("err_code"));
        // The fixture's action code comes back decoded into lkv_decoded1, so this checks the
        // lookup decoding as well as the query itself.
        assertEquals("Error", form.getDataSet().getString("lkv_decoded1"));

        // the toolbar's Save runs the save off the event thread (its SwingWorker): it shows its
        // "Saving" dialog, returns (the toolbar takes actions again) and leaves no dialog showing,
        // even on a busy machine where a thread showing that dialog is held, just after it is shown,
        // until the dialog closes
        final AtomicBoolean shown = new AtomicBoolean();
        // Receives hierarchy events for every component. Only a visible Dialog titled "Saving"
        // gets past the checks below.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            public void eventDispatched(AWTEvent e)
            {
                // The cast holds because the listener is registered with HIERARCHY_EVENT_MASK
                // only.
                Component c = ((HierarchyEvent) e).getComponent();
                if (!(c instanceof Dialog) || !"Saving".equals(((Dialog) c).getTitle()) || !c.isVisible())
                    return;
                shown.set(true);
                // A thread other than the event thread that shows the dialog is held here until
                // the dialog is hidden, rechecking visibility every 100 ms. wait releases the tree
                // lock in the meantime, so the dialog can still be laid out and closed. On the
                // event thread the loop never runs, since holding that thread would keep the
                // dialog from ever closing.
                synchronized (c.getTreeLock())
                {
                    while (c.isVisible() && !SwingUtilities.isEventDispatchThread())
                        try
                        {
                            c.getTreeLock().wait(100);
                        } catch (InterruptedException x)
                        {
                            // An interrupt ends the hold and lets the showing thread continue.
                            return;
                        }
                }
            }
        }, AWTEvent.HIERARCHY_EVENT_MASK);
        final tcTextField remedy = (tcTextField) XLTestScreen.field(form, "err_remedy");
        // The toolbar is reached through the window's carrierBasePanel member, so the test presses
        // the same toolbar a user would.
        final tcToolBar toolbar = XLTestScreen.member(XLTestScreen.member(window, "carrierBasePanel", Object.class), "tlbMainToolBar",
                tcToolBar.class);
        // invokeAndWait runs the typing and the save action on the event thread. It returns once
        // the action has been dispatched, not when the save ends, which is why ibLocked is polled
        // below.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                remedy.setText("second remedy");
                toolbar.actionPerformed(new ActionEvent(toolbar, ActionEvent.ACTION_PERFORMED, "save"));
            }
        });
        // ibLocked is polled every 100 ms for up to 600 tries, about a minute. The loop ends as
        // soon as it reads false.
        for (int i = 0; i < 600 && XLTestScreen.member(toolbar, "ibLocked", Boolean.class); i++)
            Thread.sleep(100);
        assertFalse("the save did not return", XLTestScreen.member(toolbar, "ibLocked", Boolean.class));
        assertTrue("no Saving dialog was shown", shown.get());
        // Any Dialog still showing, the Saving one included, fails the test with its description.
        for (Window w : Window.getWindows())
            assertFalse("left showing: " + w, w instanceof Dialog && w.isShowing());
        // The remedy is read back only after the toolbar has unlocked, so it reflects the
        // completed save.
        String saved = XLTestDB.query("select ERR_REMEDY from ERR where ERR_CODE = ?", code);
        System.out.println("ERR_REMEDY now: " + saved);
        assertEquals("second remedy", saved);
    }

    /** Closing the delete question (its window's close button) keeps the record, as Cancel does. */
    @Test
    public void closingTheDeleteQuestionKeepsTheMessage() throws Exception
    {
        // This test uses a separate code from the first, so each test's cleanup deletes only its
        // own row.
        String code = "TCFRMERRTEST.KEEP";
        XLTestDB.update("delete from ERR where ERR_CODE = ?", code);
        XLTestDB.update("insert into ERR (ERR_KEY, ERR_CODE, ERR_DESC, ERR_REMEDY, ERR_ACTION, ERR_SEVERITY, ERR_COUNT, "
                + "ERR_ROWVER, ERR_DATA_LEVEL, ERR_CREATE, ERR_CREATEBY, ERR_UPDATE, ERR_UPDATEBY) values (ERR_SEQ.NEXTVAL, ?, "
                + "'tcfrmERRTest kept', 'a remedy', 'E', 'M', 0, HEXTORAW('0000000000000000'), 0, SYSDATE, 1, "
                + "SYSDATE, 1)", code);

        tcAppWindow window = XLTestClient.start();
        final tcfrmERR form = XLTestClient.open(window, "Error Message Definition", tcfrmERR.class);
        final tcTextField description = (tcTextField) XLTestScreen.field(form, "err_desc");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                description.setText("tcfrmERRTest kept");
                form.OnQuery();
            }
        });
        assertEquals(code, form.getDataSet().getString("err_code"));

        // every dialog the delete opens is closed, as by its window's close button
        List<String> dialogs = XLFormActions.run(new Runnable() {
            public void run()
            {
                form.OnDelete();
            }
        });
        System.out.println("delete dialogs: " + dialogs);
        assertTrue("no delete question: " + dialogs, !dialogs.isEmpty() && dialogs.get(0).contains("delete current record"));
        // The row is still found by its code, showing that closing the question did not lead to a
        // delete.
        assertEquals(code, XLTestDB.query("select ERR_CODE from ERR where ERR_CODE = ?", code));
    }
}
