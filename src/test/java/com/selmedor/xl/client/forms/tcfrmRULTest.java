/*
 * Tests the Rule Designer against a live database through XLFormActions. The first test seeds a
 * rule and lets querySave find it by name and rename it, then checks RUL by the rule's key. The
 * second starts a blank rule, records the Type list, fills in name, note and type, and saves. It
 * then clears the form again before checking the stored type.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.util.XLTestDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The Rule Designer (needs a display; CI starts Xvfb): opened from the explorer, its query loads
 * the rules, and a new name typed on a rule is saved through tcRULClient to RUL.
 */
public class tcfrmRULTest
{
    @Test
    public void opensLoadsAndSavesARule() throws Exception
    {
        // Both names are removed, because a rerun would otherwise find the RULFORMTEST2 row left
        // by the rename in an earlier run.
        XLTestDB.update("delete from rul where rul_name in ('RULFORMTEST', 'RULFORMTEST2')");
        XLTestDB.update("insert into rul (rul_key, rul_name, rul_type, rul_operator, rul_all_objects, rul_all_processes, rul_note,"
                + " rul_rowver, rul_data_level, rul_create, rul_createby, rul_update, rul_updateby) values (rul_seq.nextval,"
                + " 'RULFORMTEST', 'General', 'AND', '1', '1', 'RULFORMTEST rule', hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)");
        String key = XLTestDB.query("select rul_key from rul where rul_name = ?", "RULFORMTEST");
        tcAppWindow window = XLTestClient.start();
        tcfrmRUL form = XLTestClient.open(window, "Rule Designer", tcfrmRUL.class);
        assertNotNull("the Rule Designer tab holds no tcfrmRUL", form);

        // The name is both the query field and the changed field, so the save renames the loaded
        // rule from RULFORMTEST to RULFORMTEST2.
        int row = XLFormActions.querySave(form, "rul_name", "RULFORMTEST", "rul_name", "RULFORMTEST2");
        assertTrue("RULFORMTEST not loaded", row >= 0);
        // The check goes by key because the name the rule was found by no longer exists after the
        // save.
        String saved = XLTestDB.query("select rul_name from rul where rul_key = ?", Long.valueOf(key));
        System.out.println("RUL.RUL_NAME of " + key + ": " + saved);
        assertEquals("RULFORMTEST2", saved);
    }

    /** A new rule with its Type chosen from the Type list (RulesDefinition.Type) is saved. */
    @Test
    public void savesANewRuleOfATypeFromTheList() throws Exception
    {
        XLTestDB.update("delete from rul where rul_name = 'RULTYPETEST'");
        tcAppWindow window = XLTestClient.start();
        final tcfrmRUL form = XLTestClient.open(window, "Rule Designer", tcfrmRUL.class);
        final tcDataComboBox type = XLTestScreen.member(form, "cmbRuleType", tcDataComboBox.class);
        final List<String> types = new ArrayList<String>();
        // Everything from OnNew to OnSave runs in one Runnable handed to XLFormActions.run, and
        // the value that run returns is printed.
        System.out.println("save dialogs: " + XLFormActions.run(new Runnable() {
            public void run()
            {
                form.OnNew();
                // The list is read after OnNew, so it holds the types a blank form offers.
                for (int i = 0; i < type.getItemCount(); i++)
                    types.add(String.valueOf(type.getItemAt(i)));
                XLFormActions.type(form, "rul_name", "RULTYPETEST");
                XLFormActions.type(form, "rul_note", "RULTYPETEST rule");
                type.setSelectedItem("General");
                form.OnSave();
            }
        }));
        System.out.println("rule types: " + types);
        assertTrue(types.containsAll(Arrays.asList("General", "Process Determination", "Task Assignment", "Pre-Populate")));
        // The type is read before the form is cleared but asserted only afterwards, so a failed
        // assertion still leaves the screen blank.
        String saved = XLTestDB.query("select rul_type from rul where rul_name = 'RULTYPETEST'");
        // a blank form again, so that a later query of the screen is not narrowed to this rule
        XLFormActions.run(new Runnable() {
            public void run()
            {
                form.OnNew();
            }
        });
        assertEquals("General", saved);
    }
}
