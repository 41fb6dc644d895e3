package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The Error Message Definition screen (needs a display; CI starts Xvfb): opened from the explorer,
 * it finds an error message by its description, showing its action and severity decoded through
 * their lookups, and the toolbar's save writes the changed remedy through tcERRClient to ERR.
 */
public class tcfrmERRTest
{
    @Test
    public void findsAMessageAndSavesItsRemedy() throws Exception
    {
        String code = "TCFRMERRTEST.CODE";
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
        assertEquals("Error", form.getDataSet().getString("lkv_decoded1"));

        final tcTextField remedy = (tcTextField) XLTestScreen.field(form, "err_remedy");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                remedy.setText("second remedy");
                form.OnSave();
            }
        });
        String saved = XLTestDB.query("select ERR_REMEDY from ERR where ERR_CODE = ?", code);
        System.out.println("ERR_REMEDY now: " + saved);
        assertEquals("second remedy", saved);
    }
}
