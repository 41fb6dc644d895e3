package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The Lookup Definition screen (needs a display; CI starts Xvfb): opened from the explorer, it
 * finds a lookup by the group typed into it, and the toolbar's save writes the changed group
 * through tcLKUClient to LKU.
 */
public class tcfrmLKUTest
{
    @Test
    public void findsALookupAndSavesItsGroup() throws Exception
    {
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
        assertEquals("tcfrmLKUTest.Lookup", code);

        XLTestScreen.run(new Runnable() {
            public void run()
            {
                group.setText("tcfrmLKUTest saved");
                form.OnSave();
            }
        });
        String saved = XLTestDB.query("select LKU_GROUP from LKU where LKU_TYPE_STRING_KEY = ?", "tcfrmLKUTest.Lookup");
        System.out.println("LKU_GROUP now: " + saved);
        assertEquals("tcfrmLKUTest saved", saved);
    }
}
