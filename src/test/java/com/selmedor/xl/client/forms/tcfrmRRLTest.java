/*
 * Tests the reconciliation rules form and its rule element form against a live database. The first
 * test seeds a resource object and a rule on it. It then lets XLFormActions.querySave find the
 * rule by name, type a new description and save, and checks RRL directly. The second test seeds a
 * rule on an existing object key and builds a tcfrmRRE for that rule on the event thread. It then
 * gathers the items of every tcDataComboBox in that form by caption and checks three of those
 * lists.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.util.XLTestDB;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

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
        // The rule is removed before the object because the seeded rule stores the object's key in
        // obj_key.
        XLTestDB.update("delete from rrl where rrl_name = ?", "RRLFORMTEST");
        XLTestDB.update("delete from obj where obj_name = ?", "RRLFORMTEST OBJ");
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_order_for, obj_rowver, obj_data_level, obj_create,"
                + " obj_createby, obj_update, obj_updateby) values (obj_seq.nextval, 'RRLFORMTEST OBJ', 'User',"
                + " hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)");
        // The object key comes from the sequence, so it is read back by name and passed as a Long
        // for the rule's obj_key.
        String obj = XLTestDB.query("select obj_key from obj where obj_name = ?", "RRLFORMTEST OBJ");
        XLTestDB.update("insert into rrl (rrl_key, obj_key, rrl_name, rrl_description, rrl_operator, rrl_valid, rrl_active,"
                + " rrl_rowver, rrl_data_level, rrl_create, rrl_createby, rrl_update, rrl_updateby) values (rrl_seq.nextval,"
                + " ?, 'RRLFORMTEST', 'first', 'AND', '0', '0', hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)",
                Long.valueOf(obj));
        tcAppWindow window = XLTestClient.start();
        tcfrmRRL form = XLTestClient.open(window, "Reconciliation Rules", tcfrmRRL.class);
        assertNotNull("the Reconciliation Rules tab holds no tcfrmRRL", form);

        // The assertion below treats a negative result as the rule not having been found, and any
        // result of 0 or more as found.
        int row = XLFormActions.querySave(form, "rrl_name", "RRLFORMTEST", "rrl_description", "matches by login");
        assertTrue("RRLFORMTEST not loaded", row >= 0);
        // The value is read from RRL by name, so the check proves the description reached the
        // table.
        String saved = XLTestDB.query("select rrl_description from rrl where rrl_name = ?", "RRLFORMTEST");
        System.out.println("RRL.RRL_DESCRIPTION of RRLFORMTEST: " + saved);
        assertEquals("matches by login", saved);
    }

    /**
     * A rule element of a rule on Xellerate User (Add Rule Element's form, tcfrmRRE, over the rule
     * screen): it offers the user's profile fields, and the operators and transforms of its lookups.
     */
    @Test
    public void aRuleElementOffersUserFieldsOperatorsAndTransforms() throws Exception
    {
        XLTestDB.update("delete from rrl where rrl_name = ?", "RRETEST");
        XLTestDB.update("insert into rrl (rrl_key, obj_key, rrl_name, rrl_description, rrl_operator, rrl_valid, rrl_active,"
                + " rrl_rowver, rrl_data_level, rrl_create, rrl_createby, rrl_update, rrl_updateby) values (rrl_seq.nextval,"
                + " 300, 'RRETEST', 'users', 'AND', '0', '0', hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)");
        // tcfrmRRE is built for this key, so the element form fills its lists for this rule.
        final String rule = XLTestDB.query("select rrl_key from rrl where rrl_name = ?", "RRETEST");
        tcAppWindow window = XLTestClient.start();
        final tcfrmRRL rules = XLTestClient.open(window, "Reconciliation Rules", tcfrmRRL.class);
        final Map<String, List<String>> lists = new HashMap<String, List<String>>();
        // invokeAndWait builds the form and reads its boxes on the event thread, and returns only
        // after that work is done. The map is therefore filled before the assertions run.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                lists(new tcfrmRRE(rules, rule), lists);
            }
        });
        System.out.println("rule element lists: " + lists);
        assertTrue(lists.containsKey("User Data Attribute"));
        // lists.get returns null when no box has that caption, so a missing list fails here with a
        // NullPointerException rather than a failed assertion.
        assertTrue(lists.get("Rule Element Operation").contains("Equals"));
        assertTrue(lists.get("Transform").contains("Tokenize"));
    }

    /**
     * Descends into every Container, including one that has just matched. If two boxes share a
     * caption, the one visited later replaces the earlier list in the map.
     */
    private static void lists(Component c, Map<String, List<String>> lists)
    {
        if (c instanceof tcDataComboBox)
        {
            tcDataComboBox box = (tcDataComboBox) c;
            List<String> items = new ArrayList<String>();
            for (int i = 0; i < box.getItemCount(); i++)
                items.add(String.valueOf(box.getItemAt(i)));
            lists.put(box.getCaption(), items);
        }
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                lists(child, lists);
    }
}
