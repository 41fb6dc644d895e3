/*
 * The test builds an organization, an AAD row giving group 1 write and delete on it, and a user of
 * that organization. It then opens tcfrmUsrAsp the way the Organizations screen does, by handing a
 * one-row data set to tcedtActUsr.OnEdit. The opened form is found in the window and its loaded
 * row is checked. Two saves then run inside XLDialogs.run with OK as the answer. The first, with a
 * blank last name, must leave USR unchanged. The second, with a new first name, must reach USR.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.client.editors.tcedtActUsr;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.XLTestDB;

import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * The users of an organization (needs a display; CI starts Xvfb). tcfrmUSR lists only users of no
 * organization (act_key null, its duplicate check mirrors tcfrmUsrAsp's); a user of an organization
 * is edited on tcfrmUsrAsp, which the organization's user editor (tcedtActUsr) opens on the user's
 * row from the Organizations screen. Its query loads the user of an organization the test made
 * (administered by SYSTEM ADMINISTRATORS, AAD); an emptied last name (required) is refused by the
 * form, and a new first name, once the overwrite question is answered OK, is saved through
 * tcUSRClient to USR.
 */
public class tcfrmUsrAspTest
{
    @Test
    public void editsAUserOfAnOrganization() throws Exception
    {
        // Cleanup runs from child to parent. The user and the AAD rows refer to the organization's
        // act_key, so they go before the ACT row.
        XLTestDB.update("delete from usr where usr_login = 'USRASPTEST'");
        XLTestDB.update("delete from aad where act_key in (select act_key from act where act_name = 'USRASPTEST org')");
        XLTestDB.update("delete from act where act_name = 'USRASPTEST org'");
        XLTestDB.update("insert into act (act_key, act_name, act_status, act_cust_type, act_disabled, act_upn, act_rowver,"
                + " act_data_level, act_create, act_createby, act_update, act_updateby) values (act_seq.nextval,"
                + " 'USRASPTEST org', 'Active', 'Company', '0', 'USRASPTEST org', hextoraw('0000000000000000'), 0, sysdate, 1,"
                + " sysdate, 1)");
        // act_key comes from the sequence, so it is read back by name. It is then bound as a Long
        // to both the AAD and the USR insert.
        final String act = XLTestDB.query("select act_key from act where act_name = 'USRASPTEST org'");
        // This gives group 1 write and delete on the new organization, the administration that
        // lets tcUSR accept the later save.
        XLTestDB.update("insert into aad (act_key, ugp_key, aad_write, aad_delete, aad_rowver, aad_data_level)"
                + " values (?, 1, '1', '1', hextoraw('0000000000000000'), 0)", Long.valueOf(act));
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_type, usr_emp_type,"
                + " usr_disabled, usr_locked, usr_pwd_must_change, usr_pwd_cant_change, usr_pwd_never_expires,"
                + " usr_login_attempts_ctr, act_key, usr_rowver, usr_data_level, usr_create, usr_createby, usr_update, usr_updateby)"
                + " values (usr_seq.nextval, 'USRASPTEST', 'Form', 'Test', 'Active', 'End-User', 'Full-Time', '0', '0', '0', '0',"
                + " '0', 0, ?, hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)", Long.valueOf(act));

        tcAppWindow window = XLTestClient.start();
        final tcfrmActAsp organizations = XLTestClient.open(window, "Organizational Defaults", tcfrmActAsp.class);
        assertNotNull("the Organizational Defaults tab holds no tcfrmActAsp", organizations);
        // the user's row as the organization's users table holds it
        PreparedStatementUtil rows = new PreparedStatementUtil();
        rows.setStatement(organizations.getDatabase(), "select usr_key, usr_login, usr_status, act_key, usr_rowver from usr"
                + " where usr_login = ?");
        // Binding by login gives a data set holding exactly the seeded user, the row OnEdit opens.
        rows.setString(1, "USRASPTEST");
        rows.execute();
        final tcDataSet row = rows.getDataSet();
        System.out.println("edit dialogs: " + XLDialogs.run(null, new Runnable() {
            public void run()
            {
                new tcedtActUsr().OnEdit(organizations, row);
            }
        }));
        // OnEdit opens the form in a tab of the window. The form is located by class after the
        // dialogs have run, not taken from OnEdit.
        final tcfrmUsrAsp form = XLTestClient.find(window, tcfrmUsrAsp.class);
        assertNotNull("no Users tab with a tcfrmUsrAsp", form);
        tcDataSet loaded = form.getDataSet();
        System.out.println("loaded " + loaded.getRowCount() + " users: " + loaded.getString("usr_login") + " of "
                + loaded.getString("act_name"));
        assertEquals("USRASPTEST", loaded.getString("usr_login"));

        // Each dialog raised during this save is answered with OK_OPTION.
        System.out.println("empty last name dialogs: " + XLDialogs.run(null, JOptionPane.OK_OPTION, new Runnable() {
            public void run()
            {
                XLFormActions.type(form, "usr_last_name", "");
                form.OnSave();
            }
        }));
        // The stored last name is still the seeded one, so the blank value was stopped before it
        // reached USR.
        assertEquals("Test", XLTestDB.query("select usr_last_name from usr where usr_login = 'USRASPTEST'"));

        System.out.println("save dialogs: " + XLDialogs.run(null, JOptionPane.OK_OPTION, new Runnable() {
            public void run()
            {
                // The last name is typed back first because the form still holds the blank from
                // the refused save and would refuse it again.
                XLFormActions.type(form, "usr_last_name", "Test");
                XLFormActions.type(form, "usr_first_name", "Changed");
                form.OnSave();
            }
        }));
        // The value is read straight from USR by login, so the check sees what was written, not
        // what the form shows.
        String saved = XLTestDB.query("select usr_first_name from usr where usr_login = 'USRASPTEST'");
        System.out.println("USR.USR_FIRST_NAME of USRASPTEST: " + saved);
        assertEquals("Changed", saved);
    }
}
