/*
 * Exercises the Lookup Definition form against a live database. The first test inserts an LKU row,
 * queries it by group, changes the group and saves, then reads LKU_GROUP back by SQL. The second
 * presses the real toolbar Query button with empty criteria and forces an order between the
 * toolbar's worker thread and the event thread. A replacement document on the code field releases
 * a latch and stalls the worker when a text view registers on it, so the event thread fills the
 * fields during that stall. Meanwhile, uncaught exceptions from any thread are collected and must
 * be none, and the code field must end up showing the dataset's current key.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.text.tcVariantDocument;
import com.selmedor.xl.util.XLTestDB;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicTextUI;

import org.junit.Test;

/**
 * The Lookup Definition screen (needs a display; CI starts Xvfb): opened from the explorer, it
 * finds a lookup by the group typed into it, and the toolbar's save writes the changed group
 * through tcLKUClient to LKU; the toolbar's Query with no criteria loads every lookup without error.
 */
public class tcfrmLKUTest
{
    @Test
    public void findsALookupAndSavesItsGroup() throws Exception
    {
        // Any leftover fixture is removed first, so the group query matches only this row.
        XLTestDB.update("delete from LKU where LKU_TYPE_STRING_KEY = ?", "tcfrmLKUTest.Lookup");
        XLTestDB.update("insert into LKU (LKU_KEY, LKU_TYPE_STRING_KEY, LKU_TYPE, LKU_GROUP, LKU_REQUIRED, LKU_ROWVER, "
                + "LKU_DATA_LEVEL, LKU_CREATE, LKU_CREATEBY, LKU_UPDATE, LKU_UPDATEBY) values (LKU_SEQ.NEXTVAL, ?, 'l', ?, "
                + "'0', HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", "tcfrmLKUTest.Lookup", "tcfrmLKUTest");
        tcAppWindow window = XLTestClient.start();
        final tcfrmLKU form = XLTestClient.open(window, "Lookup Definition", tcfrmLKU.class);
        assertNotNull(form);

        final tcTextField group = (tcTextField) XLTestScreen.field(form, "lku_group");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                group.setText("tcfrmLKUTest");
                form.OnQuery();
            }
        });
        String code = form.getDataSet().getString("lku_type_string_key");
        System.out.println("found: " + code + " in group " + form.getDataSet().getString("lku_group"));
        // The type string key identifies the row and stays unchanged, so it is used below to read
        // the saved group back.
        assertEquals("tcfrmLKUTest.Lookup", code);

        XLTestScreen.run(new Runnable() {
            public void run()
            {
                // Only the group changes here; the key column keeps identifying the row for the
                // read-back.
                group.setText("tcfrmLKUTest saved");
                form.OnSave();
            }
        });
        String saved = XLTestDB.query("select LKU_GROUP from LKU where LKU_TYPE_STRING_KEY = ?", "tcfrmLKUTest.Lookup");
        System.out.println("LKU_GROUP now: " + saved);
        assertEquals("tcfrmLKUTest saved", saved);
    }

    /**
     * Query with no criteria, pressed on the toolbar: the toolbar runs it on its worker thread,
     * which builds the table window's copies of the fields while the event thread fills the
     * fields. The code field's document holds the worker when a copy joins it until the event
     * thread has filled the field, so the filling falls in that moment every time.
     */
    @Test
    public void anEmptyQueryFromTheToolbarFillsTheFields() throws Exception
    {
        tcAppWindow window = XLTestClient.start();
        // the screen another test left open, else a new one
        tcfrmLKU open = XLTestClient.find(window, tcfrmLKU.class);
        final tcfrmLKU form = open != null ? open : XLTestClient.open(window, "Lookup Definition", tcfrmLKU.class);
        final JButton query = queryButton(window);
        final tcTextField code = (tcTextField) XLTestScreen.field(form, "lku_type_string_key");
        // joined is counted down once, by the worker thread, when the copied view registers on the
        // code field's document. The event thread waits on it below.
        final CountDownLatch joined = new CountDownLatch(1);
        final List<Throwable> errors = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Replaces the JVM-wide default handler so that exceptions thrown on the worker or the
        // event thread are recorded, not only printed. The previous handler is restored in
        // finally.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e)
            {
                errors.add(e);
                e.printStackTrace();
            }
        });
        try
        {
            XLTestScreen.run(new Runnable() {
                public void run()
                {
                    // OnNew first clears the form, so the query starts with no criteria in any
                    // field.
                    form.OnNew();
                    // The new document is set inside the runnable, so it is in place before the
                    // Query button is pressed.
                    code.setDocument(new tcVariantDocument() {
                        public void addDocumentListener(DocumentListener listener)
                        {
                            super.addDocumentListener(listener);
                            // the copy's view joins last, on the worker thread (once)
                            if (SwingUtilities.isEventDispatchThread() || joined.getCount() == 0
                                    || listener.getClass().getEnclosingClass() != BasicTextUI.class)
                                return;
                            joined.countDown();
                            try
                            {
                                // After releasing the latch the worker sleeps for one second,
                                // which gives the event thread that window to fill the fields.
                                Thread.sleep(1000);
                            } catch (InterruptedException e)
                            {
                            }
                        }
                    });
                }
            });
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run()
                {
                    // doClick runs the toolbar's own action, which starts the worker. The event
                    // thread then waits here up to 20 seconds for the latch, so it goes back to
                    // filling fields only once the worker is parked in the sleep above.
                    query.doClick();
                    try
                    {
                        joined.await(20, TimeUnit.SECONDS);
                    } catch (InterruptedException e)
                    {
                    }
                }
            });
            // Polls up to 200 times at 100 ms, about 20 seconds, for more than one row to load,
            // since an empty query returns every lookup.
            for (int i = 0; i < 200 && form.getDataSet().getRowCount() < 2; i++)
                Thread.sleep(100);
            // The extra two seconds and the empty invokeAndWait let the worker and any queued
            // event-thread work finish, so late exceptions are collected before the asserts.
            Thread.sleep(2000);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run()
                {
                }
            });
        } finally
        {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        System.out.println("loaded " + form.getDataSet().getRowCount() + " lookups, code " + code.getText()
                + ", errors " + errors);
        assertTrue(form.getDataSet().getRowCount() > 1);
        // Comparing the list's text with "[]" puts any collected exceptions into the failure
        // message.
        assertEquals("[]", errors.toString());
        // The field must show the current row's key, not a value left over from before the
        // worker's copy joined.
        assertEquals(form.getDataSet().getString("lku_type_string_key"), code.getText());
    }

    /** The main toolbar's Query button (the one showing). */
    private static JButton queryButton(Component c)
    {
        // Searches the component tree depth first. The first showing button with the action
        // command "query" wins, hidden ones are skipped, and null is returned when none is found.
        if (c instanceof JButton && c.isShowing() && "query".equals(((JButton) c).getActionCommand()))
            return (JButton) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
            {
                JButton found = queryButton(child);
                if (found != null)
                    return found;
            }
        return null;
    }
}
