package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The User Defined Field Definition screen (needs a display; CI starts Xvfb): opened from the
 * explorer, it finds a user-defined field table the administrators' group may manage (SDK of type
 * S with a FUG row) by its form name, and the toolbar's save writes the changed auto pre-population
 * flag through tcSDKClient to SDK.
 */
public class tcfrmUDFManagerTest
{
    @Test
    public void findsAFormAndSavesItsAutoPrePopulation() throws Exception
    {
        String name = "tcfrmUDFManagerTest";
        String old = XLTestDB.query("select SDK_KEY from SDK where SDK_NAME = ?", name);
        if (old != null)
        {
            XLTestDB.update("delete from FUG where SDK_KEY = ?", old);
            XLTestDB.update("delete from SDK where SDK_KEY = ?", old);
            XLTestDB.update("delete from WIN where WIN_WINDOW_NAME = ?", name);
        }
        XLTestDB.update("insert into WIN (WIN_KEY, WIN_WINDOW_NAME, WIN_WINDOW_DESC, WIN_TYPE, WIN_ROWVER, WIN_DATA_LEVEL, "
                + "WIN_CREATE, WIN_CREATEBY, WIN_UPDATE, WIN_UPDATEBY) values (WIN_SEQ.NEXTVAL, ?, ?, 'javaform', "
                + "HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", name, name + " form");
        String win = XLTestDB.query("select WIN_KEY from WIN where WIN_WINDOW_NAME = ?", name);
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

        final tcTextField formName = (tcTextField) XLTestScreen.field(form, "win_window_desc");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                formName.setText(name + " form");
                form.OnQuery();
            }
        });
        System.out.println("found: " + form.getDataSet().getString("sdk_name") + " (" + form.getDataSet().getString("sdk_key")
                + "), auto pre-population " + form.getDataSet().getString("sdk_auto_prepop"));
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
        assertEquals("1", saved);
    }
}
