package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The Group Entitlements screen (needs a display; CI starts Xvfb): opened from the explorer, its query
 * loads the groups its user may see, and a new name typed on a group is saved through tcUGPClient
 * to UGP.
 */
public class tcfrmUGPTest
{
    @Test
    public void opensLoadsAndSavesAGroup() throws Exception
    {
        XLTestDB.update("delete from gpp where ugp_key in (select ugp_key from ugp where ugp_name in ('UGPFORMTEST', 'UGPFORMTEST2'))");
        XLTestDB.update("delete from ugp where ugp_name in ('UGPFORMTEST', 'UGPFORMTEST2')");
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_display_name, ugp_rowver, ugp_data_level, ugp_create,"
                + " ugp_createby, ugp_update, ugp_updateby) values (ugp_seq.nextval, 'UGPFORMTEST', 'UGPFORMTEST',"
                + " hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)");
        String key = XLTestDB.query("select ugp_key from ugp where ugp_name = ?", "UGPFORMTEST");
        // SYSTEM ADMINISTRATORS administers the group (write), as a group made on the screen would be
        XLTestDB.update("insert into gpp (ugp_key, gpp_ugp_key, gpp_write, gpp_delete, gpp_rowver, gpp_data_level, gpp_create,"
                + " gpp_createby, gpp_update, gpp_updateby) values (?, 1, '1', '1', hextoraw('0000000000000000'), 0, sysdate, 1,"
                + " sysdate, 1)", Long.valueOf(key));
        tcAppWindow window = XLTestClient.start();
        tcfrmUGP form = XLTestClient.open(window, "Group Entitlements", tcfrmUGP.class);
        assertNotNull("the Group Entitlements tab holds no tcfrmUGP", form);

        int row = XLFormActions.querySave(form, "ugp_name", "UGPFORMTEST", "ugp_name", "UGPFORMTEST2");
        assertTrue("UGPFORMTEST not loaded", row >= 0);
        String saved = XLTestDB.query("select ugp_name from ugp where ugp_key = ?", Long.valueOf(key));
        System.out.println("UGP.UGP_NAME of " + key + ": " + saved);
        assertEquals("UGPFORMTEST2", saved);
    }
}
