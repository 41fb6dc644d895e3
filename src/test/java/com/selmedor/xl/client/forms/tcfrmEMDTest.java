package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.util.XLTestDB;

import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The Email Definition screen (needs a display; CI starts Xvfb): opened from the explorer, it
 * finds a general email template by its name, and the toolbar's save writes the changed subject
 * (with the language and region picked from their lookups) through tcEMDClient to EMD.
 */
public class tcfrmEMDTest
{
    @Test
    public void findsATemplateAndSavesItsSubject() throws Exception
    {
        String name = "tcfrmEMDTest template";
        XLTestDB.update("delete from EMD where EMD_NAME = ?", name);
        XLTestDB.update("insert into EMD (EMD_KEY, EMD_NAME, EMD_TYPE, EMD_FROM_TYPE, EMD_SUBJECT, EMD_BODY, EMD_LANGUAGE, "
                + "EMD_COUNTRY, EMD_ROWVER, EMD_DATA_LEVEL, EMD_CREATE, EMD_CREATEBY, EMD_UPDATE, EMD_UPDATEBY) values "
                + "(EMD_SEQ.NEXTVAL, ?, 'G', 'Requester', 'first subject', 'Hello', 'en', 'US', HEXTORAW('0000000000000000'), 0, "
                + "SYSDATE, 1, SYSDATE, 1)", name);

        tcAppWindow window = XLTestClient.start();
        final tcfrmEMD form = XLTestClient.open(window, "Email Definition", tcfrmEMD.class);
        assertNotNull(form);

        final tcTextField template = (tcTextField) XLTestScreen.field(form, "emd_name");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                template.setText(name);
                form.OnQuery();
            }
        });
        System.out.println("found: " + form.getDataSet().getString("emd_name") + " (" + form.getDataSet().getString("emd_type")
                + "), subject " + form.getDataSet().getString("emd_subject"));
        assertEquals("first subject", form.getDataSet().getString("emd_subject"));

        final JTextComponent subject = (JTextComponent) XLTestScreen.field(form, "emd_subject");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                subject.setText("second subject");
                // language and region are picked from their lookups before each save
                form.dfsLanguageName.setText("en");
                form.dfsRegionName.setText("US");
                form.OnSave();
            }
        });
        String saved = XLTestDB.query("select EMD_SUBJECT from EMD where EMD_NAME = ?", name);
        System.out.println("EMD_SUBJECT now: " + saved);
        assertEquals("second subject", saved);
    }
}
