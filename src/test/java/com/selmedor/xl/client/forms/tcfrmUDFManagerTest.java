/*
 * Prepares a user-defined form named tcfrmUDFManagerTest: a database table of that name with only
 * a key column, a window row, an SDK row of type S pointing at that window, and a FUG grant for
 * group key 1. The test picks the form from the Form Name lookup, saves to load it, ticks auto
 * pre-population and saves again. It then opens the field editor for the form's field table and
 * adds a text field named BADGE. Because the editor opens asynchronously, the test polls the open
 * windows for it. The final check reads the database's column catalogue for the new column.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.client.editors.tcedtUdfSdc;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.util.XLTestDB;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The User Defined Field Definition screen (needs a display; CI starts Xvfb): opened from the
 * explorer, it finds a user-defined field table the administrators' group may manage (SDK of type
 * S with a FUG row) picked from its Form Name lookup, the toolbar's save writes the changed auto
 * pre-population flag through tcSDKClient to SDK, and a field added to it gets its column.
 */
public class tcfrmUDFManagerTest
{
    @Test
    public void findsAFormAndSavesItsAutoPrePopulation() throws Exception
    {
        String name = "tcfrmUDFManagerTest";
        String old = XLTestDB.query("select SDK_KEY from SDK where SDK_NAME = ?", name);
        // Cleanup is keyed on the SDK row; FUG goes before SDK because it refers to it, and the
        // WIN row is matched by the same name.
        if (old != null)
        {
            XLTestDB.update("delete from FUG where SDK_KEY = ?", old);
            XLTestDB.update("delete from SDK where SDK_KEY = ?", old);
            XLTestDB.update("delete from WIN where WIN_WINDOW_NAME = ?", name);
        }
        // its table, as the tables of the user-defined field forms exist (USR ...)
        XLTestDB.update("drop table if exists " + name);
        // The key column is named after the table, so here it is tcfrmUDFManagerTest_KEY.
        XLTestDB.update("create table " + name + " (" + name + "_KEY NUMBER(19) PRIMARY KEY)");
        XLTestDB.update("insert into WIN (WIN_KEY, WIN_WINDOW_NAME, WIN_WINDOW_DESC, WIN_TYPE, WIN_ROWVER, WIN_DATA_LEVEL, "
                + "WIN_CREATE, WIN_CREATEBY, WIN_UPDATE, WIN_UPDATEBY) values (WIN_SEQ.NEXTVAL, ?, ?, 'javaform', "
                + "HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", name, name + " form");
        String win = XLTestDB.query("select WIN_KEY from WIN where WIN_WINDOW_NAME = ?", name);
        // SDK_TYPE 'S' and the WIN_KEY just read link this entry to the window row.
        XLTestDB.update("insert into SDK (SDK_KEY, SDK_NAME, SDK_TYPE, SDK_DESCRIPTION, SDK_SCHEMA, SDK_AUTO_PREPOP, WIN_KEY, "
                + "SDK_ROWVER, SDK_DATA_LEVEL, SDK_CREATE, SDK_CREATEBY, SDK_UPDATE, SDK_UPDATEBY) values (SDK_SEQ.NEXTVAL, ?, "
                + "'S', ?, 'PUBLIC', '0', ?, HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", name, name, win);
        String sdk = XLTestDB.query("select SDK_KEY from SDK where SDK_NAME = ?", name);
        XLTestDB.update("insert into FUG (SDK_KEY, UGP_KEY, FUG_WRITE, FUG_DELETE, FUG_ROWVER, FUG_DATA_LEVEL, FUG_CREATE, "
                + "FUG_CREATEBY, FUG_UPDATE, FUG_UPDATEBY) values (?, 1, '1', '1', HEXTORAW('0000000000000000'), 0, SYSDATE, 1, "
                + "SYSDATE, 1)", sdk);

        tcAppWindow window = XLTestClient.start();
        final tcfrmUDFManager form = XLTestClient.open(window, "User Defined Field Definition", tcfrmUDFManager.class);
        assertNotNull(form);

        // the form picked from the Form Name lookup (a double click), and Save loads it
        boolean picked = XLTestScreen.pick(form.dfsSdkName, name + " form");
        System.out.println("picked from the Form Name lookup: " + picked);
        assertTrue(picked);
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                form.OnSave();
            }
        });
        System.out.println("found: " + form.getDataSet().getString("sdk_name") + " (" + form.getDataSet().getString("sdk_key")
                + "), auto pre-population " + form.getDataSet().getString("sdk_auto_prepop"));
        // Compared by key, so the loaded row must be the inserted SDK row.
        assertEquals(sdk, form.getDataSet().getString("sdk_key"));

        final tcCheckBox prepop = (tcCheckBox) XLTestScreen.field(form, "sdk_auto_prepop");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                prepop.setSelected(true);
                form.OnSave();
            }
        });
        String saved = XLTestDB.query("select SDK_AUTO_PREPOP from SDK where SDK_KEY = ?", sdk);
        System.out.println("SDK_AUTO_PREPOP now: " + saved);
        // "1" read from the table shows the ticked box was stored.
        assertEquals("1", saved);

        // a field added on its User Defined Fields table (tcfrmSDC, as the table's editor opens it)
        // gets its column in the form's table
        final String formKey = sdk;
        // OnAdd is posted without waiting, because the test has to go on and look for the window
        // it opens while that window stays open.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                new tcedtUdfSdc().OnAdd(form, form.chtSDC.getTableDataSet(), formKey);
            }
        });
        tcfrmSDC field = null;
        // Checks every showing window up to 100 times, 100 ms apart (about 10 seconds), for one
        // that contains a tcfrmSDC.
        for (int i = 0; i < 100 && field == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w.isShowing() && XLTestClient.find(w, tcfrmSDC.class) != null)
                    field = XLTestClient.find(w, tcfrmSDC.class);
        }
        assertNotNull("no field form opened", field);
        final tcfrmSDC column = field;
        // its variant type chosen (from another), which lists the field types of that type
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                // Going through Date first means the choice of String is a change, whatever was
                // selected before.
                column.cmbVariantType.setSelectedItem("Date");
                column.cmbVariantType.setSelectedItem("String");
            }
        });
        // what the choice posts to the event thread (the field types listed, the field type's column set) is done
        // before the next step, as a user's next click comes after it
        XLTestScreen.run(new Runnable() {
            public void run()
            {
            }
        });
        String fieldDialogs = String.valueOf(XLDialogs.run(SwingUtilities.getWindowAncestor(column), new Runnable() {
            public void run()
            {
                XLFormActions.type(column, "sdc_label", "Badge");
                XLFormActions.type(column, "sdc_name", "BADGE");
                // The field's SQL column length is set to 20.
                XLFormActions.type(column, "sdc_sql_length", "20");
                column.cmbFieldType.setSelectedItem("Text Field");
                // The editor's window is disposed in the same runnable as the save, so it does not
                // stay open after the field is stored.
                column.OnSave();
                SwingUtilities.getWindowAncestor(column).dispose();
            }
        }));
        System.out.println("field save dialogs: " + fieldDialogs);
        // Only a dialog whose text contains "failed" fails the test; other dialogs from the save
        // are allowed.
        assertFalse(fieldDialogs, fieldDialogs.contains("failed"));
        // listagg joins all the table's column names into one comma-separated string; the table
        // name is upper-cased because the catalogue stores unquoted identifiers in upper case.
        String columns = XLTestDB.query("select listagg(column_name, ',') within group (order by column_name)"
                + " from information_schema.columns where table_name = ?", name.toUpperCase());
        System.out.println("columns of " + name + ": " + columns);
        // The expected column is the table name, then _UDF_, then the field name:
        // TCFRMUDFMANAGERTEST_UDF_BADGE; String.valueOf keeps a null result from throwing.
        assertTrue(String.valueOf(columns).contains(name.toUpperCase() + "_UDF_BADGE"));
    }
}
