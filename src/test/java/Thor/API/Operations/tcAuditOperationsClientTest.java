package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The audit API as a caller uses it: a user whose profile snapshot (UPA) was taken before the user
 * was renamed; the profile read back is the one the snapshot holds, not the current row.
 */
public class tcAuditOperationsClientTest
{
    private static final long KEY = 7001;

    @Test
    public void aUsersProfileIsReadFromItsSnapshot() throws Exception
    {
        String rowver = "HEXTORAW('0000000000000000')";
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, act_key, usr_rowver)"
                + " values (?, 'AUDITTEST.USER', 'Audit', 'Renamed', 'Active', 1, " + rowver + ")", KEY);
        XLTestDB.update("insert into upa (upa_key, usr_key, snapshot, eff_from_date, upa_rowver) values (?, ?, ?, sysdate, "
                + rowver + ")", KEY, KEY,
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<UserProfileSnapshot key=\"" + KEY + "\" name=\"AUDITTEST.USER\">"
                + "<UserInfo key=\"" + KEY + "\" name=\"AUDITTEST.USER\">"
                + "<Attribute key=\"\" name=\"USR_LOGIN\">AUDITTEST.USER</Attribute>"
                + "<Attribute key=\"\" name=\"USR_FIRST_NAME\">Audit</Attribute>"
                + "<Attribute key=\"\" name=\"USR_LAST_NAME\">Before</Attribute>"
                + "<Attribute key=\"\" name=\"USR_START_DATE\">2026-01-02 09:30:00.000</Attribute>"
                + "</UserInfo></UserProfileSnapshot>");

        tcUtilityFactory factory = XLTestAPI.factory();
        tcAuditOperationsIntf audit = (tcAuditOperationsIntf) factory.getUtility("Thor.API.Operations.tcAuditOperationsIntf");
        try
        {
            tcResultSet profile = audit.getUserProfile(KEY);
            profile.goToRow(0);
            System.out.println(profile.getRowCount() + " profile row: " + profile.getStringValue("Users.User ID") + " "
                    + profile.getStringValue("Users.First Name") + " " + profile.getStringValue("Users.Last Name")
                    + ", start " + profile.getDate("USR_START_DATE"));
            assertEquals(1, profile.getRowCount());
            assertEquals("AUDITTEST.USER", profile.getStringValue("Users.User ID"));
            assertEquals("Before", profile.getStringValue("Users.Last Name"));

            try
            {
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
}
