/*
 * Drives the resource type definition screen against a real database. The test first deletes and
 * re-inserts a type row with one Password parameter, so every run starts from the same data. It
 * then opens the screen through XLTestClient, queries by server type, ticks the insert-multiple
 * box and saves. Form calls run inside XLTestScreen.run, and each result is read back from the
 * table with XLTestDB rather than from the form. The last step marks the parameter encrypted
 * inside XLDialogs.run, which returns the dialogs it saw.
 */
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
 * The IT Resources Type Definition screen (needs a display; CI starts Xvfb): opened from the
 * explorer, it finds a resource type by its server type, and the toolbar's save writes the changed
 * insert-multiple flag through tcSVDClient to SVD; a parameter marked Encrypted is saved only once
 * the user answers Yes to encrypting it.
 */
public class tcfrmSVDTest
{
    @Test
    public void findsATypeAndSavesInsertMultiple() throws Exception
    {
        String type = "tcfrmSVDTest type";
        // Parameter rows keyed by this type's SVD_KEY are removed before the type row itself, so
        // no parameter is left pointing at a deleted key.
        XLTestDB.update("delete from SPD where SVD_KEY in (select SVD_KEY from SVD where SVD_SVR_TYPE = ?)", type);
        XLTestDB.update("delete from SVD where SVD_SVR_TYPE = ?", type);
        XLTestDB.update("insert into SVD (SVD_KEY, SVD_SVR_TYPE, SVD_INSERT_MULTIPLE, SVD_ROWVER, SVD_DATA_LEVEL, SVD_CREATE, "
                + "SVD_CREATEBY, SVD_UPDATE, SVD_UPDATEBY) values (SVD_SEQ.NEXTVAL, ?, '0', HEXTORAW('0000000000000000'), 0, "
                + "SYSDATE, 1, SYSDATE, 1)", type);
        // The key comes from SVD_SEQ, so it is read back by server type; the deletes above leave
        // only the row just inserted under that type.
        String svd = XLTestDB.query("select SVD_KEY from SVD where SVD_SVR_TYPE = ?", type);
        XLTestDB.update("insert into SPD (SPD_KEY, SVD_KEY, SPD_FIELD_NAME, SPD_FIELD_DEFAULT, SPD_FIELD_ENCRYPTED, SPD_ROWVER, "
                + "SPD_DATA_LEVEL, SPD_CREATE, SPD_CREATEBY, SPD_UPDATE, SPD_UPDATEBY) values (SPD_SEQ.NEXTVAL, ?, 'Password', "
                + "'', '0', HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", svd);

        tcAppWindow window = XLTestClient.start();
        final tcfrmSVD form = XLTestClient.open(window, "IT Resources Type Definition", tcfrmSVD.class);
        assertNotNull(form);

        final tcTextField serverType = (tcTextField) XLTestScreen.field(form, "svd_svr_type");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                // The text set in the field is what OnQuery searches on; the assertion below
                // checks that the loaded row has that type.
                serverType.setText(type);
                form.OnQuery();
            }
        });
        System.out.println("found: " + form.getDataSet().getString("svd_svr_type") + " (" + form.getDataSet().getString("svd_key")
                + "), insert multiple " + form.getDataSet().getString("svd_insert_multiple"));
        assertEquals(type, form.getDataSet().getString("svd_svr_type"));

        final tcCheckBox multiple = (tcCheckBox) XLTestScreen.field(form, "svd_insert_multiple");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                multiple.setSelected(true);
                form.OnSave();
            }
        });
        // Read from the table, not the form, so the assertion proves the save reached the
        // database; a ticked box is stored as "1".
        String saved = XLTestDB.query("select SVD_INSERT_MULTIPLE from SVD where SVD_SVR_TYPE = ?", type);
        System.out.println("SVD_INSERT_MULTIPLE now: " + saved);
        assertEquals("1", saved);

        // the parameter marked Encrypted, and the question whether to encrypt it closed, not
        // answered Yes: nothing is saved
        String dialogs = String.valueOf(XLDialogs.run(null, new Runnable() {
            public void run()
            {
                try
                {
                    // Row 0 is the only parameter inserted above, the Password row.
                    form.pnlSPDChild.getTableDataSet().goToRow(0);
                    form.pnlSPDChild.getTableDataSet().setString("spd_field_encrypted", "1");
                } catch (Exception e)
                {
                    // Runnable.run cannot throw checked exceptions, so the data set's exception is
                    // wrapped unchecked.
                    throw new RuntimeException(e);
                }
                form.OnSave();
            }
        }));
        String encrypted = XLTestDB.query("select SPD_FIELD_ENCRYPTED from SPD where SVD_KEY = ?", svd);
        System.out.println("encrypt dialogs: " + dialogs + "; SPD_FIELD_ENCRYPTED now: " + encrypted);
        // "0" is the value inserted above, so an unchanged flag shows that nothing was written.
        assertEquals("0", encrypted);
    }
}
