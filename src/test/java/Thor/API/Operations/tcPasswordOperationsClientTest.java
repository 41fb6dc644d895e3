/*
 * Writes a password policy, a resource object and an rpw row tying them together straight into the
 * database. It then reads the object's policy description through the password utility and checks
 * the lengths the policy row was given. It also checks that asking for the policy of user key -1
 * raises tcAPIException.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;

import org.junit.Test;

/**
 * The password API through tcUtilityFactory: a password policy the test makes, tied to a resource
 * object by the default rule, is described for that object; the policy of an unknown user is
 * refused.
 */
public class tcPasswordOperationsClientTest
{
    @Test
    public void anObjectsPasswordPolicyIsDescribed() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcPasswordOperationsIntf passwords =
                (tcPasswordOperationsIntf) factory.getUtility("Thor.API.Operations.tcPasswordOperationsIntf");

        String name = "tcPasswordOperationsClientTest." + System.currentTimeMillis();
        long policyKey = Long.parseLong(XLTestDB.query("select pwr_seq.nextval from dual"));
        // Minimum length 8 and maximum length 20; the description below is expected to return
        // these as the strings "8" and "20".
        XLTestDB.update("insert into pwr (pwr_key, pwr_name, pwr_min_length, pwr_max_length, pwr_min_number, pwr_disallow_userid, pwr_rowver)"
                + " values (?, ?, 8, 20, '1', '1', hextoraw('0000000000000000'))", policyKey, name);
        long objectKey = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_rowver) values (?, ?, 'Application', hextoraw('0000000000000000'))",
                objectKey, name);
        // Ties policyKey to objectKey with priority 1; this is the link the description call below
        // has to follow.
        XLTestDB.update("insert into rpw (rul_key, obj_key, pwr_key, rpw_priority, rpw_rowver) values (1, ?, ?, 1, hextoraw('0000000000000000'))",
                objectKey, policyKey);

        try
        {
            HashMap description = passwords.getObjectPasswordPolicyDescription(objectKey);
            // Copies the map into a TreeMap only so that the printed keys come out sorted.
            System.out.println("policy of " + name + ": " + new java.util.TreeMap(description));
            assertEquals("8", description.get("passwordPolicy.message.minLength"));
            assertEquals("20", description.get("passwordPolicy.message.maxLength"));
            assertEquals("", description.get("passwordPolicy.message.disAllowUserId"));

            try
            {
                passwords.getUserPasswordPolicy(-1);
                fail("the policy of an unknown user was given");
            } catch (tcAPIException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            }
        } finally
        {
            factory.close();
        }
    }
}
