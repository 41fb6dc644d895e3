/*
 * Drives the Form Designer against a live database. The test recreates a process form in SDK with
 * a version row in SDL and rights in FUG. It then queries the form by table name, saves a new
 * description and checks SDK by the form's key. Finally it builds a column properties dialog for a
 * RadioButton field type on the event thread and reads the names offered in its cmbPropName box.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.util.XLTestDB;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Form Designer screen (needs a display; CI starts Xvfb): opened from the explorer, it finds
 * a process form its user's group may manage (SDK with a FUG row, an active version in SDL) by its
 * table name, and the toolbar's save writes the changed description through tcSDKClient to SDK; a
 * column's properties dialog lists the properties of its field type's widget.
 */
public class tcfrmSDKTest
{
    @Test
    public void findsAFormAndSavesItsDescription() throws Exception
    {
        String name = "UD_TCFRMSDKT";
        // SDL and FUG rows carry the form's key, so a leftover form loses them before its SDK row.
        String old = XLTestDB.query("select SDK_KEY from SDK where SDK_NAME = ?", name);
        if (old != null)
        {
            XLTestDB.update("delete from FUG where SDK_KEY = ?", old);
            XLTestDB.update("delete from SDL where SDK_KEY = ?", old);
            XLTestDB.update("delete from SDK where SDK_KEY = ?", old);
        }
        // Latest and active version are both '0', matching the version 0 row inserted into SDL
        // below.
        XLTestDB.update("insert into SDK (SDK_KEY, SDK_NAME, SDK_TYPE, SDK_FORM_DESCRIPTION, SDK_SCHEMA, SDK_LATEST_VERSION, "
                + "SDK_ACTIVE_VERSION, SDK_ROWVER, SDK_DATA_LEVEL, SDK_CREATE, SDK_CREATEBY, SDK_UPDATE, SDK_UPDATEBY) values "
                + "(SDK_SEQ.NEXTVAL, ?, 'P', 'tcfrmSDKTest form', 'PUBLIC', '0', '0', HEXTORAW('0000000000000000'), 0, "
                + "SYSDATE, 1, SYSDATE, 1)", name);
        String sdk = XLTestDB.query("select SDK_KEY from SDK where SDK_NAME = ?", name);
        XLTestDB.update("insert into SDL (SDL_KEY, SDK_KEY, SDL_CURRENT_VERSION, SDL_LABEL, SDL_ROWVER, SDL_DATA_LEVEL, "
                + "SDL_CREATE, SDL_CREATEBY, SDL_UPDATE, SDL_UPDATEBY) values (SDL_SEQ.NEXTVAL, ?, 0, 'Initial Version', "
                + "HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", sdk);
        // The FUG row gives UGP_KEY 1 write and delete rights on the new form.
        XLTestDB.update("insert into FUG (SDK_KEY, UGP_KEY, FUG_WRITE, FUG_DELETE, FUG_ROWVER, FUG_DATA_LEVEL, FUG_CREATE, "
                + "FUG_CREATEBY, FUG_UPDATE, FUG_UPDATEBY) values (?, 1, '1', '1', HEXTORAW('0000000000000000'), 0, SYSDATE, 1, "
                + "SYSDATE, 1)", sdk);

        tcAppWindow window = XLTestClient.start();
        final tcfrmSDK form = XLTestClient.open(window, "Form Designer", tcfrmSDK.class);
        assertNotNull(form);

        final tcTextField table = (tcTextField) XLTestScreen.field(form, "sdk_name");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                table.setText(name);
                form.OnQuery();
            }
        });
        System.out.println("found: " + form.getDataSet().getString("sdk_name") + " (" + form.getDataSet().getString("sdk_key")
                + "), active version " + form.getDataSet().getString("active_sdl_label"));
        // Comparing the key rather than the name shows that the query loaded the seeded form.
        assertEquals(sdk, form.getDataSet().getString("sdk_key"));

        final tcTextField description = (tcTextField) XLTestScreen.field(form, "sdk_form_description");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                description.setText("tcfrmSDKTest form saved");
                form.OnSave();
            }
        });
        // Reading by key checks that the seeded row itself was updated.
        String saved = XLTestDB.query("select SDK_FORM_DESCRIPTION from SDK where SDK_KEY = ?", sdk);
        System.out.println("SDK_FORM_DESCRIPTION now: " + saved);
        assertEquals("tcfrmSDKTest form saved", saved);

        // a column's properties dialog (tcfrmSDP): its field type decodes to the widget class whose
        // properties it lists (Lookup.Structure Utility.AdditionalColumns.FieldType)
        final List<String> properties = new ArrayList<String>();
        // The dialog is built and read on the event thread. Its checked exceptions are wrapped in
        // RuntimeException because run cannot throw them, and invokeAndWait then rethrows that as
        // an InvocationTargetException that fails the test.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                try
                {
                    tcDataComboBox names = XLTestScreen.member(new tcfrmSDP(form, "0", "Choice", "RadioButton", "0"),
                            "cmbPropName", tcDataComboBox.class);
                    for (int i = 0; i < names.getItemCount(); i++)
                        properties.add(String.valueOf(names.getItemAt(i)));
                } catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
        });
        System.out.println("properties of a RadioButton column: " + properties);
        // Lookup Code must be among the property names offered for a RadioButton column.
        assertTrue(properties.contains("Lookup Code"));
    }
}
