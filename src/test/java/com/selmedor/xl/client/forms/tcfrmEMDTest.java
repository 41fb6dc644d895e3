/*
 * Drives the Email Definition form end to end against a live database. A fixture row is inserted
 * into EMD by SQL, the application window is started and the form opened, and a query by template
 * name loads the row. Two lookup fields are then set through pick, which double-clicks each one
 * and chooses a row. The subject is changed and saved, the result is read back by SQL, and the row
 * is deleted. pick queues its click on the event thread and polls for the lookup window from the
 * test thread, because the window only appears after the click has been handled.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcLookupBox;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.util.XLTestDB;

import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The Email Definition screen (needs a display; CI starts Xvfb): opened from the explorer, it
 * finds a general email template by its name, and the toolbar's save writes the changed subject
 * with the language and region picked from their lookups (Global.Language, Global.Region, opened
 * by a double click) through tcEMDClient to EMD, keeping its General type.
 */
public class tcfrmEMDTest
{
    @Test
    public void findsATemplateAndSavesItsSubject() throws Exception
    {
        String name = "tcfrmEMDTest template";
        // Any leftover row with the same name is removed first, so the query matches only this
        // fixture and a row left by an earlier run cannot change what the form loads.
        XLTestDB.update("delete from EMD where EMD_NAME = ?", name);
        // The fixture starts as en/US with subject 'first subject'. The later check for fr_FR and
        // 'second subject' can therefore only pass if the save wrote the picked lookups and the
        // typed subject.
        XLTestDB.update("insert into EMD (EMD_KEY, EMD_NAME, EMD_TYPE, EMD_FROM_TYPE, EMD_SUBJECT, EMD_BODY, EMD_LANGUAGE, "
                + "EMD_COUNTRY, EMD_ROWVER, EMD_DATA_LEVEL, EMD_CREATE, EMD_CREATEBY, EMD_UPDATE, EMD_UPDATEBY) values "
                + "(EMD_SEQ.NEXTVAL, ?, 'G', 'Requester', 'first subject', 'Hello', 'en', 'US', HEXTORAW('0000000000000000'), 0, "
                + "SYSDATE, 1, SYSDATE, 1)", name);

        tcAppWindow window = XLTestClient.start();
        final tcfrmEMD form = XLTestClient.open(window, "Email Definition", tcfrmEMD.class);
        assertNotNull(form);

        final tcTextField template = (tcTextField) XLTestScreen.field(form, "emd_name");
        // Typing the name and running the query in the one runnable handed to XLTestScreen.run
        // means the query sees the typed name.
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                template.setText(name);
                form.OnQuery();
            }
        });
        System.out.println("found: " + form.getDataSet().getString("emd_name") + " (" + form.getDataSet().getString("emd_type")
                + "), subject " + form.getDataSet().getString("emd_subject"));
        // This confirms the query loaded the fixture row, not another template, before anything is
        // changed.
        assertEquals("first subject", form.getDataSet().getString("emd_subject"));

        // The language is picked before the region. Each pick returns only after its lookup window
        // was found and a row handled, so the two lookups never overlap.
        pick(form.dfsLanguageName, "French");
        pick(form.dfsRegionName, "France");
        final JTextComponent subject = (JTextComponent) XLTestScreen.field(form, "emd_subject");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                subject.setText("second subject");
                form.OnSave();
            }
        });
        // Subject, language_country and type are joined into one string, so a single query and
        // assertion check all three saved columns. With the fixture this reads "second subject,
        // fr_FR, G".
        String saved = XLTestDB.query("select EMD_SUBJECT || ', ' || EMD_LANGUAGE || '_' || EMD_COUNTRY || ', ' || EMD_TYPE from EMD"
                + " where EMD_NAME = ?", name);
        System.out.println("EMD now: " + saved);
        // the General type stays chosen: its radio button is one of the type group's
        assertEquals("second subject, fr_FR, G", saved);
        // This cleanup runs only when the assertions passed; the delete at the start of the test
        // covers the other case.
        XLTestDB.update("delete from EMD where EMD_NAME = ?", name);
    }

    /** Double-clicks the field and picks the row showing decoded in the lookup that opens. */
    private static void pick(final tcLookupField field, final String decoded) throws Exception
    {
        // invokeLater queues the click without waiting, which leaves the test thread free to poll
        // for the lookup while the event thread handles the click.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                // A MOUSE_CLICKED event with click count 2 at (5, 5) inside the field, with no
                // modifiers, is the double click that opens the field's lookup.
                field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
            }
        });
        tcLookupBox box = null;
        // Polls every 100 ms for up to 100 tries, about 10 seconds, for any showing tcLookupBox.
        // The loop stops as soon as one is found.
        for (int i = 0; i < 100 && box == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof tcLookupBox && w.isShowing())
                    box = (tcLookupBox) w;
        }
        assertNotNull("no lookup opened on a double click on " + field.getCaption(), box);
        final tcLookupBox lookup = box;
        final JTable rows = XLTestClient.find(box, JTable.class);
        // invokeAndWait keeps the table reading and the selection on the event thread, and pick
        // returns only after the choice has been made.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                // Rows are matched on the text of column 0. The first match is chosen through
                // rowSelected, which ends the scan; if none matches, the lookup is disposed
                // without a choice.
                for (int row = 0; row < rows.getRowCount(); row++)
                    if (decoded.equals(String.valueOf(rows.getValueAt(row, 0))))
                    {
                        lookup.rowSelected(row);
                        return;
                    }
                lookup.dispose();
            }
        });
        System.out.println(field.getCaption() + " picked: " + field.getText());
    }
}
