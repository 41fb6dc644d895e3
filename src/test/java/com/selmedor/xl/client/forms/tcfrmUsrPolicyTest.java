/*
 * A single test drives two explorer screens in turn on the same window. It first creates a POL row
 * through tcfrmUsrPolicy. It then queries tcfrmUsrAsp under Policy History, finds a seeded user
 * among the loaded rows and saves a changed first name for it. Every call that may raise a dialog
 * runs inside XLDialogs.run, and results are judged by reading POL and USR back through XLTestDB.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.XLTestDB;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Access Policies (tcfrmUsrPolicy) and Policy History (tcfrmUsrAsp, WIN "Users") open from the
 * explorer's User Management folder (needs a display; CI starts Xvfb): a policy typed on the first is
 * saved through tcPOLClient to POL, and a user of an organization loaded on the second is saved
 * through tcUSRClient to USR.
 */
public class tcfrmUsrPolicyTest
{
    @Test
    public void accessPoliciesAndPolicyHistoryOpenFromTheExplorerAndSave() throws Exception
    {
        // Both fixed names are cleared so the insert and the policy save do not meet rows from an
        // earlier run.
        XLTestDB.update("delete from pol where pol_name = 'USRPOLICYTEST'");
        XLTestDB.update("delete from usr where usr_login = 'USRHISTTEST'");
        // The user is given an act_key, which makes it a user of an organization, the kind
        // tcfrmUsrAsp lists.
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_type, usr_emp_type,"
                + " usr_disabled, usr_locked, usr_pwd_must_change, usr_pwd_cant_change, usr_pwd_never_expires,"
                + " usr_login_attempts_ctr, act_key, usr_rowver, usr_data_level, usr_create, usr_createby, usr_update, usr_updateby)"
                + " values (usr_seq.nextval, 'USRHISTTEST', 'History', 'Test', 'Active', 'End-User', 'Full-Time', '0', '0', '0', '0',"
                + " '0', 0, 1, hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)");
        tcAppWindow window = XLTestClient.start();
        final tcfrmUsrPolicy policies = XLTestClient.open(window, "Access Policies", tcfrmUsrPolicy.class);
        assertNotNull("the Access Policies tab holds no tcfrmUsrPolicy", policies);
        System.out.println("policy save dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                // OnNew empties the form before typing, so the save adds a policy instead of
                // changing a loaded one.
                policies.OnNew();
                XLFormActions.type(policies, "pol_name", "USRPOLICYTEST");
                XLFormActions.type(policies, "pol_description", "USRPOLICYTEST policy");
                policies.OnSave();
            }
        }));
        assertEquals("USRPOLICYTEST policy", XLTestDB.query("select pol_description from pol where pol_name = 'USRPOLICYTEST'"));

        final tcfrmUsrAsp history = XLTestClient.open(window, "Policy History", tcfrmUsrAsp.class);
        assertNotNull("the Policy History tab holds no tcfrmUsrAsp", history);
        System.out.println("query dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                history.OnQuery();
            }
        }));
        // The scan runs on the Swing event thread through invokeAndWait. Its result leaves through
        // a one-element array because the anonymous class can use only final locals.
        final tcDataSet rows = history.getDataSet();
        final int[] row = {-1};
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                try
                {
                    // The loop stops at the first match. The index stays -1 if no row has the
                    // login, which the assertion below reports as not loaded.
                    for (int i = 0; i < rows.getRowCount() && row[0] < 0; i++)
                    {
                        // goToRow moves the data set's current row, the one getString reads. The
                        // scan therefore leaves the cursor on USRHISTTEST, the row the first name
                        // typed below is meant for.
                        rows.goToRow(i);
                        if ("USRHISTTEST".equals(rows.getString("usr_login")))
                            row[0] = i;
                    }
                } catch (Exception e)
                {
                    // Checked exceptions are wrapped so they can leave Runnable.run. invokeAndWait
                    // then rethrows them to the test wrapped in an InvocationTargetException.
                    throw new RuntimeException(e);
                }
            }
        });
        System.out.println("loaded " + rows.getRowCount() + " users, USRHISTTEST at row " + row[0]);
        assertTrue("USRHISTTEST not loaded", row[0] >= 0);
        System.out.println("save dialogs: " + XLDialogs.run(null, JOptionPane.OK_OPTION, new Runnable() {
            public void run()
            {
                XLFormActions.type(history, "usr_first_name", "Saved");
                history.OnSave();
            }
        }));
        // The value is read by login, so a save that went to any other loaded row would leave
        // History here and fail.
        assertEquals("Saved", XLTestDB.query("select usr_first_name from usr where usr_login = 'USRHISTTEST'"));
    }
}
