/*
 * Drives the Password Policies form end to end against a live database. Each test seeds one PWR
 * row by name through XLTestDB, starts the client and opens the form through the explorer. It then
 * types into fields and calls OnQuery or OnSave inside XLTestScreen.run, and finally reads the
 * table back with plain SQL. The seeded name is both what the screen queries on and what the final
 * select looks up, so the form and the table must agree on that one row.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The Password Policies screen (needs a display; CI starts Xvfb): opened from the explorer, it
 * finds a password policy by its name, and the toolbar's save writes the changed minimum length
 * through tcPWRClient to PWR.
 */
public class tcfrmPWRTest
{
    @Test
    public void findsAPolicyAndSavesItsMinimumLength() throws Exception
    {
        // The delete before the insert keeps exactly one row with this name, so both the screen's
        // query and the closing select find that single row even when an earlier run left one
        // behind.
        String name = "tcfrmPWRTest policy";
        XLTestDB.update("delete from PWR where PWR_NAME = ?", name);
        // A minimum of 6 and a maximum of 20 are the values the form must load; the assertion
        // below checks the 6 before the test changes it to 8.
        XLTestDB.update("insert into PWR (PWR_KEY, PWR_NAME, PWR_DESC, PWR_MIN_LENGTH, PWR_MAX_LENGTH, PWR_ROWVER, "
                + "PWR_DATA_LEVEL, PWR_CREATE, PWR_CREATEBY, PWR_UPDATE, PWR_UPDATEBY) values (PWR_SEQ.NEXTVAL, ?, "
                + "'tcfrmPWRTest', 6, 20, HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", name);

        tcAppWindow window = XLTestClient.start();
        final tcfrmPWR form = XLTestClient.open(window, "Password Policies", tcfrmPWR.class);
        assertNotNull(form);

        final tcTextField policy = (tcTextField) XLTestScreen.field(form, "pwr_name");
        // Typing the name and querying share one Runnable, so the text is already in the field
        // when OnQuery reads the form's criteria.
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                policy.setText(name);
                form.OnQuery();
            }
        });
        System.out.println("found: " + form.getDataSet().getString("pwr_name") + ", length "
                + form.getDataSet().getString("pwr_min_length") + " to " + form.getDataSet().getString("pwr_max_length"));
        // getString returns the column as text, so the stored 6 is compared as the string "6".
        assertEquals("6", form.getDataSet().getString("pwr_min_length"));

        final tcTextField minLength = (tcTextField) XLTestScreen.field(form, "pwr_min_length");
        // OnSave follows setText in the same Runnable, so the save sees the new value 8 and not
        // the loaded 6.
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                minLength.setText("8");
                form.OnSave();
            }
        });
        // The value is read from PWR rather than from the form's dataset, so the check proves the
        // save reached the table and not just the screen.
        String saved = XLTestDB.query("select PWR_MIN_LENGTH from PWR where PWR_NAME = ?", name);
        System.out.println("PWR_MIN_LENGTH now: " + saved);
        assertEquals("8", saved);
    }

    /** A click on the selected Custom Policy button keeps the policy's Start With Alphabet rule, loaded and saved. */
    @Test
    public void clickingCustomPolicyKeepsItsRules() throws Exception
    {
        final String name = "tcfrmPWRTest custom policy";
        XLTestDB.update("delete from PWR where PWR_NAME = ?", name);
        // PWR_STARTS_WITH_CHAR is seeded as '1', so the policy already has the Start With Alphabet
        // rule when the screen loads it.
        XLTestDB.update("insert into PWR (PWR_KEY, PWR_NAME, PWR_DESC, PWR_MIN_LENGTH, PWR_MAX_LENGTH, PWR_STARTS_WITH_CHAR, PWR_ROWVER, "
                + "PWR_DATA_LEVEL, PWR_CREATE, PWR_CREATEBY, PWR_UPDATE, PWR_UPDATEBY) values (PWR_SEQ.NEXTVAL, ?, "
                + "'tcfrmPWRTest', 6, 20, '1', HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)", name);

        tcAppWindow window = XLTestClient.start();
        final tcfrmPWR form = XLTestClient.open(window, "Password Policies", tcfrmPWR.class);
        assertNotNull(form);

        final tcTextField policy = (tcTextField) XLTestScreen.field(form, "pwr_name");
        final tcRadioButton custom = XLTestScreen.member(form, "rbCustomPolicy", tcRadioButton.class);
        final tcCheckBox startWithChar = (tcCheckBox) XLTestScreen.field(form, "pwr_starts_with_char");
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                policy.setText(name);
                form.OnQuery();
            }
        });
        // The click runs in its own run call after the query, so it acts on the loaded policy and
        // its rule flags rather than on a blank form.
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                custom.doClick();
            }
        });
        System.out.println("Start With Alphabet after the click: " + startWithChar.isSelected());
        // If the click had reset the rule fields, the checkbox would read false here, and the save
        // below would then write that cleared flag.
        assertTrue(startWithChar.isSelected());
        XLTestScreen.run(new Runnable() {
            public void run()
            {
                form.OnSave();
            }
        });
        // The stored flag must still be '1' after OnSave, showing that the click did not clear the
        // rule in the table either.
        assertEquals("1", XLTestDB.query("select PWR_STARTS_WITH_CHAR from PWR where PWR_NAME = ?", name));
    }
}
