package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The access policy API through tcUtilityFactory: a policy giving a resource object the test makes
 * (with its default provisioning process) to ALL USERS is created, found by name, and lists its object and group; a policy attribute that
 * does not exist is refused.
 */
public class tcAccessPolicyOperationsClientTest
{
    private static final long ALL_USERS = 2;

    @Test
    public void aPolicyForAnObjectAndGroupIsCreatedAndFound() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcAccessPolicyOperationsIntf policies = (tcAccessPolicyOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcAccessPolicyOperationsIntf");

        String name = "tcAccessPolicyOperationsClientTest." + System.currentTimeMillis();
        long objectKey = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_rowver) values (?, ?, 'Application', hextoraw('0000000000000000'))",
                objectKey, name);
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, pkg_obj_default, obj_key, pkg_rowver)"
                + " values (pkg_seq.nextval, ?, 'Provisioning', '1', ?, hextoraw('0000000000000000'))", name, objectKey);

        try
        {
            Map attributes = new HashMap();
            attributes.put("Access Policies.Name", name);
            attributes.put("Access Policies.Description", "made by the test");
            attributes.put("Access Policies.Priority", "1");
            long policyKey = policies.createAccessPolicy(attributes, new long[] {objectKey}, new boolean[] {false},
                    new long[0], new long[] {ALL_USERS});

            Map filter = new HashMap();
            filter.put("Access Policies.Name", name);
            tcResultSet found = policies.findAccessPolicies(filter);
            found.goToRow(0);
            System.out.println(found.getRowCount() + " policy(ies): " + found.getStringValue("Access Policies.Name")
                    + ", key " + found.getLongValue("Access Policies.Key"));
            assertEquals(1, found.getRowCount());
            assertEquals(policyKey, found.getLongValue("Access Policies.Key"));

            tcResultSet objects = policies.getAssignedObjects(policyKey);
            objects.goToRow(0);
            tcResultSet groups = policies.getAssignedGroups(policyKey);
            groups.goToRow(0);
            System.out.println("object " + objects.getStringValue("Objects.Name") + ", group " + groups.getStringValue("Groups.Group Name"));
            assertEquals(objectKey, objects.getLongValue("Objects.Key"));
            assertEquals(ALL_USERS, groups.getLongValue("Groups.Key"));

            attributes.put("Access Policies.Name", name + ".Second");
            attributes.put("Access Policies.Colour", "blue");
            try
            {
                policies.createAccessPolicy(attributes, new long[] {objectKey}, new boolean[] {false}, new long[0], new long[] {ALL_USERS});
                fail("a policy with an attribute that does not exist was created");
            } catch (tcInvalidAttributeException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
            }
        } finally
        {
            factory.close();
        }
    }
}
