/*
 * Both tests drive tcfrmUSR to show that saves of a user with no organization are refused. One
 * test updates a seeded row and the other inserts a row typed in. The refused update is judged
 * from the database. The refused insert is judged from the dialog text that XLDialogs.run returns,
 * searched for two messages. The passwords helper walks the form's Swing component tree to collect
 * its password fields, which are filled directly rather than by column name.
 */
package com.selmedor.xl.client.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.client.base.XLTestClient;
import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.gui.base.tcPasswordField;
import com.selmedor.xl.util.XLTestDB;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The User Information screen (needs a display; CI starts Xvfb): opened from the explorer, its
 * query loads the users it lists (those of no organization, act_key null), and a location typed on
 * one goes through tcUSRClient to tcUSR, which refuses it: tcUSR grants an update only to groups
 * that administer the user's organization (AAD), and such a user has none. USR keeps no location.
 */
public class tcfrmUSRTest
{
    @Test
    public void opensLoadsAndRefusesAnUpdateOfAUserOfNoOrganization() throws Exception
    {
        // Deleting by login first keeps the fixed login from clashing with an earlier run. The
        // insert sets no act_key, which makes the user one of no organization.
        XLTestDB.update("delete from usr where usr_login = ?", "USRFORMTEST");
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_type,"
                + " usr_disabled, usr_locked, usr_pwd_must_change, usr_pwd_cant_change, usr_pwd_never_expires,"
                + " usr_login_attempts_ctr, usr_rowver, usr_data_level, usr_create, usr_createby, usr_update, usr_updateby)"
                + " values (usr_seq.nextval, 'USRFORMTEST', 'Form', 'Test', 'Active', 'End-User', '0', '0', '0', '0', '0',"
                + " 0, hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)");
        tcAppWindow window = XLTestClient.start();
        final tcfrmUSR form = XLTestClient.open(window, "User Information", tcfrmUSR.class);
        assertNotNull("the User Information tab holds no tcfrmUSR", form);

        // querySave loads the seeded user and types a location. A negative index would mean the
        // user was not in the list.
        assertTrue("USRFORMTEST not loaded", XLFormActions.querySave(form, "usr_login", "USRFORMTEST", "usr_location", "Room 42") >= 0);
        String saved = XLTestDB.query("select usr_location from usr where usr_login = ?", "USRFORMTEST");
        System.out.println("USR.USR_LOCATION: " + saved);
        // A null location shows the refused update never reached USR.
        assertEquals(null, saved);
    }

    /**
     * A new user typed into the screen (User ID, names, password twice) and saved through
     * tcUSRClient is no longer refused for blank mandatory fields: the user form's required fields
     * are those the screen has. tcUSR still refuses it as it refuses an update (above): no group
     * administers the organization such a user lacks.
     */
    @Test
    public void aNewUserIsNotRefusedForFieldsTheScreenLacks() throws Exception
    {
        XLTestDB.update("delete from usr where usr_login = ?", "USRFORMNEW");
        tcAppWindow window = XLTestClient.start();
        final tcfrmUSR form = XLTestClient.open(window, "User Information", tcfrmUSR.class);
        // The fields are gathered before the dialogs run. Each one found gets the same text, which
        // fills both the password and its repeat.
        final List<tcPasswordField> passwords = new ArrayList<tcPasswordField>();
        passwords(form, passwords);
        String dialogs = String.valueOf(XLDialogs.run(null, new Runnable() {
            public void run()
            {
                // OnNew starts a blank record, so the typed fields describe a new user rather than
                // a loaded one.
                form.OnNew();
                XLFormActions.type(form, "usr_login", "USRFORMNEW");
                XLFormActions.type(form, "usr_first_name", "Form");
                XLFormActions.type(form, "usr_last_name", "New");
                for (tcPasswordField password : passwords)
                    password.setText("Usr-Form-42");
                form.OnSave();
            }
        }));
        System.out.println("save dialogs: " + dialogs);
        // Both checks search the same dialog text. The save must get past the mandatory-field
        // check and stop at the insert permission check.
        assertFalse(dialogs, dialogs.contains("Mandatory user fields are blank."));
        assertTrue(dialogs, dialogs.contains("Insert permission denied."));
        // OnNew is called again so the refused, unsaved user is not left on the form.
        XLFormActions.run(new Runnable() {
            public void run()
            {
                form.OnNew();
            }
        });
    }

    /**
     * This is a depth-first walk. A password field is added and not searched further, and any
     * other container has its children searched in order.
     */
    private static void passwords(Component c, List<tcPasswordField> found)
    {
        if (c instanceof tcPasswordField)
            found.add((tcPasswordField) c);
        else if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                passwords(child, found);
    }
}
