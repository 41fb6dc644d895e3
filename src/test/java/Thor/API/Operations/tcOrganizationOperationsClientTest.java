package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcDuplicateOrganizationException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The organization API as a caller uses it, through tcUtilityFactory: an organization is made,
 * found by its name, updated, and its name is not taken twice.
 */
public class tcOrganizationOperationsClientTest
{
    @Test
    public void anOrganizationIsFoundAndUpdatedAndItsNameIsNotTakenTwice() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcOrganizationOperationsIntf organizations = (tcOrganizationOperationsIntf) factory
                .getUtility("Thor.API.Operations.tcOrganizationOperationsIntf");
        String name = "tcOrganizationOperationsClientTest." + System.currentTimeMillis();

        try
        {
            Map attributes = new HashMap();
            attributes.put("act_name", name);
            attributes.put("act_cust_type", "Company");
            attributes.put("Organizations.Parent Key", "1");
            long key = organizations.createOrganization(attributes);

            Map byName = new HashMap();
            byName.put("act_name", name);
            tcResultSet found = organizations.findOrganizations(byName);
            System.out.println("organization " + key + " found: " + found.getRowCount() + " row(s), "
                    + found.getStringValue("Organizations.Organization Name") + " / "
                    + found.getStringValue("Organizations.Type") + ", parent " + found.getStringValue("Organizations.Parent Key"));
            assertEquals(1, found.getRowCount());
            assertEquals(1, found.getLongValue("Organizations.Parent Key"));
            assertEquals(key, found.getLongValue("Organizations.Key"));

            Map change = new HashMap();
            change.put("act_cust_type", "Department");
            organizations.updateOrganization(key, change);
            found = organizations.findOrganizations(byName);
            System.out.println("after update: " + found.getStringValue("Organizations.Type"));
            assertEquals("Department", found.getStringValue("Organizations.Type"));

            try
            {
                organizations.createOrganization(attributes);
                fail("a second organization took the same name");
            } catch (tcDuplicateOrganizationException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
            }
        } finally
        {
            factory.close();
        }
    }
}
