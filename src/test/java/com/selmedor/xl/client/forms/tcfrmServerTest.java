/*
 * Sets up a resource type with one resource, a grant for group key 1 and two parameters. It then
 * drives the IT Resources screen: it queries by name, copies the parameter table through its row
 * menu and saves a new name. Data left by an earlier run is found by the fixed type name and
 * deleted, child tables first, so reruns start from the same state. Form calls run through
 * XLTestScreen.run, and the saved name is checked by reading SVR back with XLTestDB. The copied
 * text is read from AWT's system clipboard, so a real display is needed.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.util.XLTestDB;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * The IT Resources screen (needs a display; CI starts Xvfb): opened from the explorer, it finds an
 * IT resource its user's group may read (SUG) by its name, its parameters copied to the clipboard give their
 * text (an encrypted value masked), and the toolbar's save writes the changed name through tcSVRClient to SVR.
 */
public class tcfrmServerTest
{
    @Test
    public void findsAResourceAndSavesItsName() throws Exception
    {
        String type = "tcfrmServerTest type";
        String name = "tcfrmServerTest resource";
        // Cleanup is keyed on the type row; when no such row exists the deletes are skipped.
        String oldType = XLTestDB.query("select SVD_KEY from SVD where SVD_SVR_TYPE = ?", type);
        if (oldType != null)
        {
            // SUG refers to resources and SVP to parameter definitions, and both of those refer to
            // the type, so each row that points at another is deleted before the row it points at.
            XLTestDB.update("delete from SUG where SVR_KEY in (select SVR_KEY from SVR where SVD_KEY = ?)", oldType);
            XLTestDB.update("delete from SVP where SPD_KEY in (select SPD_KEY from SPD where SVD_KEY = ?)", oldType);
            XLTestDB.update("delete from SPD where SVD_KEY = ?", oldType);
            XLTestDB.update("delete from SVR where SVD_KEY = ?", oldType);
            XLTestDB.update("delete from SVD where SVD_KEY = ?", oldType);
        }
        XLTestDB.update("insert into SVD (SVD_KEY, SVD_SVR_TYPE, SVD_INSERT_MULTIPLE, SVD_ROWVER, SVD_DATA_LEVEL, SVD_CREATE, "
                + "SVD_CREATEBY, SVD_UPDATE, SVD_UPDATEBY) values (SVD_SEQ.NEXTVAL, ?, '1', HEXTORAW('0000000000000000'), 0, "
                + "SYSDATE, 1, SYSDATE, 1)", type);
        String svd = XLTestDB.query("select SVD_KEY from SVD where SVD_SVR_TYPE = ?", type);
        XLTestDB.update("insert into SVR (SVR_KEY, SVR_NAME, SVD_KEY, SVR_ROWVER, SVR_DATA_LEVEL, SVR_CREATE, SVR_CREATEBY, "
                + "SVR_UPDATE, SVR_UPDATEBY) values (SVR_SEQ.NEXTVAL, ?, ?, HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, "
                + "1)", name, svd);
        // Only one resource is inserted for this type, so the lookup by SVD_KEY yields that row's
        // key.
        String svr = XLTestDB.query("select SVR_KEY from SVR where SVD_KEY = ?", svd);
        // Read, write and delete are all granted to group key 1; the screen lists only resources
        // that a group of its user may read.
        XLTestDB.update("insert into SUG (SVR_KEY, UGP_KEY, SUG_READ, SUG_WRITE, SUG_DELETE, SUG_ROWVER, SUG_DATA_LEVEL, "
                + "SUG_CREATE, SUG_CREATEBY, SUG_UPDATE, SUG_UPDATEBY) values (?, 1, '1', '1', '1', "
                + "HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", svr);
        // its parameters, the password encrypted
        for (String[] parameter : new String[][] {{"Address", "0", "ldap.example.com"}, {"Password", "1", "secret"}})
        {
            // Each array holds a name, an encrypted flag and a value; the definition goes in first
            // because the value insert below selects its SPD_KEY by name.
            XLTestDB.update("insert into SPD (SPD_KEY, SVD_KEY, SPD_FIELD_NAME, SPD_FIELD_ENCRYPTED, SPD_ROWVER, SPD_DATA_LEVEL, "
                    + "SPD_CREATE, SPD_CREATEBY, SPD_UPDATE, SPD_UPDATEBY) values (SPD_SEQ.NEXTVAL, ?, ?, ?, "
                    + "HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", svd, parameter[0], parameter[1]);
            // The insert-select takes SPD_KEY from the definition just inserted, matched by type
            // and field name, so no key has to be read back.
            XLTestDB.update("insert into SVP (SVP_KEY, SVR_KEY, SPD_KEY, SVP_FIELD_VALUE, SVP_ROWVER, SVP_DATA_LEVEL, SVP_CREATE, "
                    + "SVP_CREATEBY, SVP_UPDATE, SVP_UPDATEBY) select SVP_SEQ.NEXTVAL, ?, SPD_KEY, ?, HEXTORAW('0000000000000000'), "
                    + "0, SYSDATE, 1, SYSDATE, 1 from SPD where SVD_KEY = ? and SPD_FIELD_NAME = ?", svr, parameter[2], svd,
                    parameter[0]);
        }

        tcAppWindow window = XLTestClient.start();
        final tcfrmServer form = XLTestClient.open(window, "IT Resources", tcfrmServer.class);
        assertNotNull(form);

        final tcTextField resource = (tcTextField) XLTestScreen.field(form, "svr_name");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                resource.setText(name);
                form.OnQuery();
            }
        });
        System.out.println("found: " + form.getDataSet().getString("svr_name") + " (" + form.getDataSet().getString("svr_key")
                + ") of type " + form.getDataSet().getString("svd_svr_type"));
        // Compared by key rather than name, so the row found must be exactly the one inserted.
        assertEquals(svr, form.getDataSet().getString("svr_key"));

        // both parameters picked and copied to the clipboard (the row menu of their table, opened by a right click on its
        // row header): their text, the encrypted value masked
        final JMenuItem copy = (JMenuItem) XLTestScreen.member(form.temp, "iaoRowMenuItems", JComponent[].class)[0];
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                // Rows 0 and 1 are both selected, so the copy covers both parameters.
                form.temp.setRowSelectionInterval(0, 1);
                // A synthetic right-button press at (5, 5) on the row header, with the
                // popup-trigger flag set, opens the row menu the way a user's right click would.
                form.temp.getRowHeader().dispatchEvent(new MouseEvent(form.temp.getRowHeader(), MouseEvent.MOUSE_PRESSED,
                        System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
                copy.doClick();
                // Hides the popup the press opened, so it does not stay on screen during the later
                // steps.
                copy.getParent().setVisible(false);
            }
        });
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        System.out.println("copied: " + copied);
        String end = System.getProperty("line.separator");
        // The expected text is built with line.separator so it matches on any platform; each row
        // ends with a tab before the separator, and the encrypted value appears as seven
        // asterisks, a count that does not follow the length of the stored value.
        assertEquals("Address\tldap.example.com\t" + end + "Password\t*******\t" + end, copied);

        XLTestScreen.run(new Runnable() {
            public void run()
            {
                resource.setText(name + " saved");
                form.OnSave();
            }
        });
        String saved = XLTestDB.query("select SVR_NAME from SVR where SVR_KEY = ?", svr);
        System.out.println("SVR_NAME now: " + saved);
        assertEquals(name + " saved", saved);
    }
}
