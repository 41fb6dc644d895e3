package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The reconciliation rules screen (needs a display; CI starts Xvfb): opened from the explorer,
 * its query loads the rules with their resource objects, and a new description typed on a rule
 * is saved through tcRRLClient to RRL.
 */
public class tcfrmRRLTest
{
    @Test
    public void opensLoadsAndSavesAReconciliationRule() throws Exception
    {
        XLTestDB.update("delete from rrl where rrl_name = ?", "RRLFORMTEST");
        XLTestDB.update("delete from obj where obj_name = ?", "RRLFORMTEST OBJ");
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_order_for, obj_rowver, obj_data_level, obj_create,"
                + " obj_createby, obj_update, obj_updateby) values (obj_seq.nextval, 'RRLFORMTEST OBJ', 'User',"
                + " hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)");
        String obj = XLTestDB.query("select obj_key from obj where obj_name = ?", "RRLFORMTEST OBJ");
        XLTestDB.update("insert into rrl (rrl_key, obj_key, rrl_name, rrl_description, rrl_operator, rrl_valid, rrl_active,"
                + " rrl_rowver, rrl_data_level, rrl_create, rrl_createby, rrl_update, rrl_updateby) values (rrl_seq.nextval,"
                + " ?, 'RRLFORMTEST', 'first', 'AND', '0', '0', hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)",
                Long.valueOf(obj));
        tcAppWindow window = XLTestClient.start();
        tcfrmRRL form = XLTestClient.open(window, "Reconciliation Rules", tcfrmRRL.class);
        assertNotNull("the Reconciliation Rules tab holds no tcfrmRRL", form);

        int row = XLFormActions.querySave(form, "rrl_name", "RRLFORMTEST", "rrl_description", "matches by login");
        assertTrue("RRLFORMTEST not loaded", row >= 0);
        String saved = XLTestDB.query("select rrl_description from rrl where rrl_name = ?", "RRLFORMTEST");
        System.out.println("RRL.RRL_DESCRIPTION of RRLFORMTEST: " + saved);
        assertEquals("matches by login", saved);
    }
}
