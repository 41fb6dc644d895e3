package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The user API as a caller uses it: a tcUtilityFactory logged in as XELSYSADM hands out
 * tcUserOperationsIntf; two users are created and found, one is changed and disabled, and its login
 * is not taken twice.
 */
public class tcUserOperationsClientTest
{
    @Test
    public void aUserIsCreatedFoundChangedAndDisabledAndItsLoginIsNotTakenTwice() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcUserOperationsIntf users =
                (tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf");

        Map attributes = new HashMap();
        attributes.put("Users.User ID", "USRTEST.ADA");
        attributes.put("Users.First Name", "Ada");
        attributes.put("Users.Last Name", "Lovelace");
        attributes.put("Organizations.Key", "1");
        attributes.put("Users.Xellerate Type", "End-User");
        attributes.put("Users.Role", "Full-Time");
        attributes.put("Users.Password", "Usr-Test-77");
        long userKey = users.createUser(attributes);
        System.out.println("created user key " + userKey);
        Map second = new HashMap(attributes);
        second.put("Users.User ID", "USRTEST.GRACE");
        second.put("Users.First Name", "Grace");
        long secondKey = users.createUser(second);
        Map secondQuery = new HashMap();
        secondQuery.put("Users.User ID", "USRTEST.GRACE");
        tcResultSet secondFound = users.findUsers(secondQuery);
        secondFound.goToRow(0);
        System.out.println("created second user key " + secondKey + ", " + secondFound.getRowCount() + " found: "
                + secondFound.getStringValue("Users.User ID") + " " + secondFound.getStringValue("Users.First Name"));
        assertEquals(secondKey, secondFound.getLongValue("Users.Key"));

        Map query = new HashMap();
        query.put("Users.User ID", "USRTEST.ADA");
        tcResultSet found = users.findUsers(query);
        found.goToRow(0);
        System.out.println(found.getRowCount() + " found: " + found.getStringValue("Users.User ID") + " "
                + found.getStringValue("Users.First Name") + " " + found.getStringValue("Users.Last Name") + ", "
                + found.getStringValue("Users.Status"));
        assertEquals(1, found.getRowCount());
        assertEquals(userKey, found.getLongValue("Users.Key"));

        Map changes = new HashMap();
        changes.put("Users.Last Name", "King");
        users.updateUser(found, changes);

        users.disableUser(userKey);

        Map byKey = new HashMap();
        byKey.put("Users.Key", String.valueOf(userKey));
        tcResultSet after = users.findAllUsers(byKey);
        after.goToRow(0);
        System.out.println("after update and disable: " + after.getStringValue("Users.Last Name") + ", "
                + after.getStringValue("Users.Status"));
        assertEquals("King", after.getStringValue("Users.Last Name"));
        assertEquals("Disabled", after.getStringValue("Users.Status"));

        try
        {
            attributes.put("Users.First Name", "Augusta");
            users.createUser(attributes);
            fail("the same login was given to two users");
        } catch (tcDuplicateUserException e)
        {
            System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
        } finally
        {
            factory.close();
        }
    }
}
