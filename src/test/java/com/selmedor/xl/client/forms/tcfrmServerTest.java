package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The IT Resources screen (needs a display; CI starts Xvfb): opened from the explorer, it finds an
 * IT resource its user's group may read (SUG) by its name, and the toolbar's save writes the
 * changed name through tcSVRClient to SVR.
 */
public class tcfrmServerTest
{
    @Test
    public void findsAResourceAndSavesItsName() throws Exception
    {
        String type = "tcfrmServerTest type";
        String name = "tcfrmServerTest resource";
        String oldType = XLTestDB.query("select SVD_KEY from SVD where SVD_SVR_TYPE = ?", type);
        if (oldType != null)
        {
            XLTestDB.update("delete from SUG where SVR_KEY in (select SVR_KEY from SVR where SVD_KEY = ?)", oldType);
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
        String svr = XLTestDB.query("select SVR_KEY from SVR where SVD_KEY = ?", svd);
        XLTestDB.update("insert into SUG (SVR_KEY, UGP_KEY, SUG_READ, SUG_WRITE, SUG_DELETE, SUG_ROWVER, SUG_DATA_LEVEL, "
                + "SUG_CREATE, SUG_CREATEBY, SUG_UPDATE, SUG_UPDATEBY) values (?, 1, '1', '1', '1', "
                + "HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", svr);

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
        assertEquals(svr, form.getDataSet().getString("svr_key"));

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
