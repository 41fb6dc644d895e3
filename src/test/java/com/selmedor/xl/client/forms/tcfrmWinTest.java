/*
 * The test seeds one WIN row named after itself and finds it on tcfrmWin by typing that name into
 * the class-name field and calling OnQuery. It then changes the description and saves. Field
 * lookup goes through XLTestScreen.field, and setText and the toolbar calls run inside
 * XLTestScreen.run. The saved description is read back from WIN by name.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The Form Information screen (needs a display; CI starts Xvfb): opened from the explorer, it finds
 * a registered form (WIN) by its class name, and the toolbar's save writes the changed description
 * through tcWINClient to WIN.
 */
public class tcfrmWinTest
{
    @Test
    public void findsAFormAndSavesItsDescription() throws Exception
    {
        String name = "tcfrmWinTest";
        // This removes a row a previous run left, so the insert gives exactly one WIN row with
        // this name for the query to find.
        XLTestDB.update("delete from WIN where WIN_WINDOW_NAME = ?", name);
        XLTestDB.update("insert into WIN (WIN_KEY, WIN_WINDOW_NAME, WIN_WINDOW_DESC, WIN_TYPE, WIN_GRAPHIC_FILENAME, WIN_ROWVER, "
                + "WIN_DATA_LEVEL, WIN_CREATE, WIN_CREATEBY, WIN_UPDATE, WIN_UPDATEBY) values (WIN_SEQ.NEXTVAL, ?, "
                + "'tcfrmWinTest first', 'javaform', 'formw.gif', HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", name);

        tcAppWindow window = XLTestClient.start();
        final tcfrmWin form = XLTestClient.open(window, "Form Information", tcfrmWin.class);
        assertNotNull(form);

        // The field is cast to tcTextField because it is filled with setText rather than through
        // XLFormActions.type.
        final tcTextField className = (tcTextField) XLTestScreen.field(form, "win_window_name");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                // The name is set before OnQuery within the same run, so the query uses it as its
                // criterion.
                className.setText(name);
                form.OnQuery();
            }
        });
        System.out.println("found: " + form.getDataSet().getString("win_window_name") + " ("
                + form.getDataSet().getString("win_type") + "): " + form.getDataSet().getString("win_window_desc"));
        // Only the seeded row carries this description, so matching it proves the query landed on
        // that row.
        assertEquals("tcfrmWinTest first", form.getDataSet().getString("win_window_desc"));

        final tcTextField description = (tcTextField) XLTestScreen.field(form, "win_window_desc");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                // Only the description changes. The name stays as it is, which the read-back below
                // relies on to find the row.
                description.setText("tcfrmWinTest second");
                form.OnSave();
            }
        });
        String saved = XLTestDB.query("select WIN_WINDOW_DESC from WIN where WIN_WINDOW_NAME = ?", name);
        System.out.println("WIN_WINDOW_DESC now: " + saved);
        assertEquals("tcfrmWinTest second", saved);
    }
}
