/*
 * Drives one user through the audit API against the test database, in an order the checks depend
 * on. A row inserted straight into usr gets its first snapshot. A rename through the user API
 * queues a message, which applyMessages has the auditor apply. Both snapshots are then read back
 * as profiles and compared. The first snapshot must exist before the rename, so that applying the
 * message closes it and opens the current one. The factory is closed in finally, whatever fails.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The user profile audit as the program runs it: the audit API has the UserProfile auditor take a
 * snapshot (UPA) of a user made here; the user is then renamed through the user API, which leaves
 * the audit engine's message for the auditor in AUD_JMS; the audit API has the auditor apply it,
 * which writes the next snapshot, and reads both back: the first one holds the user as made, the
 * current one the renamed user. (The user is made in the table: a second user made through
 * createUser in one database is refused for now.)
 */
public class tcAuditOperationsClientTest
{
    @Test
    public void aUsersChangesBecomeProfileSnapshotsReadBackThroughTheAuditAPI() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcUserOperationsIntf users = (tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf");
        tcAuditOperationsIntf audit = (tcAuditOperationsIntf) factory.getUtility("Thor.API.Operations.tcAuditOperationsIntf");
        try
        {
            XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_type, usr_emp_type,"
                    + " usr_disabled, usr_locked, act_key, usr_rowver, usr_data_level, usr_create, usr_createby, usr_update, usr_updateby)"
                    + " values (usr_seq.nextval, 'AUDITTEST.USER', 'Audit', 'Before', 'Active', 'End-User', 'Full-Time', '0', '0', 1,"
                    + " hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)");
            // The insert draws the key from usr_seq, so the key is known only by looking the row
            // up by its login.
            long userKey = Long.parseLong(XLTestDB.query("select usr_key from usr where usr_login = 'AUDITTEST.USER'"));
            audit.generateSnapshotForUserOnline(userKey);
            // The open snapshot is the one with no eff_to_date; for a user just made, it is the
            // only one.
            String first = XLTestDB.query("select upa_key from upa where usr_key = ? and eff_to_date is null", userKey);
            System.out.println("user " + userKey + ", snapshot UPA " + first + ": "
                    + XLTestDB.query("select snapshot from upa where upa_key = ?", first));

            Map query = new HashMap();
            query.put("Users.Key", String.valueOf(userKey));
            Map changes = new HashMap();
            changes.put("Users.Last Name", "After");
            // findAllUsers with a Users.Key filter selects just this user, and updateUser applies
            // the last-name change to it; this rename is what queues the UserProfile message.
            users.updateUser(users.findAllUsers(query), changes);
            String current = applyMessages(audit, userKey);
            System.out.println("renamed, snapshot UPA " + current + ", changes: "
                    + XLTestDB.query("select deltas from upa where upa_key = ?", current));

            // getUserProfile takes a snapshot (UPA) key, not a user key, so each call returns the
            // user as that snapshot saw them.
            tcResultSet before = audit.getUserProfile(Long.parseLong(first));
            tcResultSet after = audit.getUserProfile(Long.parseLong(current));
            // Each result is positioned on its first row before any value is read from it.
            before.goToRow(0);
            after.goToRow(0);
            System.out.println("profile " + first + ": " + before.getStringValue("Users.User ID") + " "
                    + before.getStringValue("Users.First Name") + " " + before.getStringValue("Users.Last Name") + ", "
                    + before.getStringValue("Organizations.Organization Name"));
            System.out.println("profile " + current + ": " + after.getStringValue("Users.User ID") + " "
                    + after.getStringValue("Users.First Name") + " " + after.getStringValue("Users.Last Name") + ", "
                    + after.getStringValue("Organizations.Organization Name"));
            assertEquals("AUDITTEST.USER", before.getStringValue("Users.User ID"));
            assertEquals("Before", before.getStringValue("Users.Last Name"));
            assertEquals("After", after.getStringValue("Users.Last Name"));
            assertEquals("Xellerate Users", after.getStringValue("Organizations.Organization Name"));
            // Applying the message closed the first snapshot by giving it an eff_to_date, so it is
            // no longer the current one.
            assertNotNull(XLTestDB.query("select eff_to_date from upa where upa_key = ?", first));

            try
            {
                // A key with no stored message must raise tcAPIException rather than return false;
                // the print reads e.getCause(), so the refusal is expected to carry a cause.
                audit.processAuditMessageOnline(7999);
                fail("a stored audit message that does not exist was processed");
            } catch (tcAPIException e)
            {
                System.out.println("refused: " + e.getMessage() + " (" + e.getCause().getMessage() + ")");
            }
        } finally
        {
            factory.close();
        }
    }

    /**
     * Has the auditor apply the user's queued UserProfile messages; returns the key of the user's
     * current snapshot.
     */
    private static String applyMessages(tcAuditOperationsIntf audit, long userKey) throws Exception
    {
        // min picks the oldest queued message for this user when several are queued, and only that
        // one is applied.
        String message = XLTestDB.query("select min(aud_jms_key) from aud_jms where aud_class = 'UserProfile' and identifier = ?",
                String.valueOf(userKey));
        assertNotNull("no UserProfile message was queued for " + userKey, message);
        // processAuditMessageOnline returns true when the message was applied.
        assertTrue(audit.processAuditMessageOnline(Integer.parseInt(message)));
        // An applied message leaves aud_jms, and a null from query means no row is left; a second
        // queued message for the user would fail this check.
        assertEquals(null, XLTestDB.query("select aud_jms_key from aud_jms where aud_class = 'UserProfile' and identifier = ?",
                String.valueOf(userKey)));
        // Applying the message opened a new snapshot, so this lookup now returns the key of the
        // renamed user's snapshot.
        return XLTestDB.query("select upa_key from upa where usr_key = ? and eff_to_date is null", userKey);
    }
}
