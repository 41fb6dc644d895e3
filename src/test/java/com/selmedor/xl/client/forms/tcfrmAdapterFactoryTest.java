package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.adapterfactory.forms.tcfrmAdapterFactory;
import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The Adapter Factory screen (needs a display; CI starts Xvfb): opened from the explorer, a new
 * process task adapter named and typed on it is saved through tcADPClient to ADP (with its return
 * variable in ADV and its event in EVT); Build compiles it through the server's adapter compile
 * (the save with the build flag set) and stores the class. A second adapter of the same name is
 * refused by the form.
 */
public class tcfrmAdapterFactoryTest
{
    private static final String ADAPTER = "ADPFORMTEST Greeter";

    @Test
    public void makesSavesAndCompilesAnAdapter() throws Exception
    {
        String old = XLTestDB.query("select adp_key from adp where adp_name = ?", ADAPTER);
        if (old != null)
        {
            XLTestDB.update("delete from adv where adp_key = ?", Long.valueOf(old));
            XLTestDB.update("delete from evt where evt_key = (select evt_key from adp where adp_key = ?)", Long.valueOf(old));
            XLTestDB.update("delete from adp where adp_key = ?", Long.valueOf(old));
        }
        tcAppWindow window = XLTestClient.start();
        final tcfrmAdapterFactory form = XLTestClient.open(window, "Adapter Factory", tcfrmAdapterFactory.class);
        assertNotNull("the Adapter Factory tab holds no tcfrmAdapterFactory", form);

        System.out.println("save dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                form.OnNew();
                XLFormActions.type(form, "adp_name", ADAPTER);
                XLFormActions.type(form, "lkv_decoded", "Process Task");
                XLFormActions.type(form, "adp_type", "T");
                XLFormActions.type(form, "adp_description", "says hello");
                form.OnSave();
            }
        }));
        String key = XLTestDB.query("select adp_key from adp where adp_name = ?", ADAPTER);
        System.out.println("ADP of " + ADAPTER + ": " + key + ", type "
                + XLTestDB.query("select adp_type from adp where adp_name = ?", ADAPTER) + ", event "
                + XLTestDB.query("select evt_name from evt where evt_key = (select evt_key from adp where adp_name = ?)", ADAPTER)
                + ", variables " + XLTestDB.query("select count(*) from adv where adp_key = ?", Long.valueOf(key)));
        assertNotNull(key);

        System.out.println("build dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                form.createAdapter();
            }
        }));
        String status = XLTestDB.query("select adp_status from adp where adp_key = ?", Long.valueOf(key));
        String classBytes = XLTestDB.query("select length(adp_class) from adp where adp_key = ?", Long.valueOf(key));
        System.out.println("status: " + status + ", compiled class stored: " + classBytes + " bytes");
        assertEquals("OK", status);
        assertNotNull(classBytes);

        System.out.println("same name dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                form.OnNew();
                XLFormActions.type(form, "adp_name", ADAPTER);
                XLFormActions.type(form, "lkv_decoded", "Process Task");
                XLFormActions.type(form, "adp_type", "T");
                XLFormActions.type(form, "adp_description", "says hello");
                form.OnSave();
            }
        }));
        String count = XLTestDB.query("select count(*) from adp where adp_name = ?", ADAPTER);
        System.out.println("adapters named " + ADAPTER + ": " + count);
        assertEquals("1", count);
    }
}
