/*
 * Checks organization creation, lookup, update, duplicate refusal, and disabling and enabling
 * through the organization utility. The first test works only through the API and asserts on
 * findOrganizations results after the create and after the update. The second test makes one
 * organization through the API and one through OrganizationManager, then disables them in two
 * ways. After each step it reads, through state, both the organization status and the status of
 * its process instance. A user's move into a disabled organization must fail, and must succeed
 * once the organization is enabled. Each test closes its factory in a finally block; the second
 * also signs out there.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcDuplicateOrganizationException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.platform.Platform;
import oracle.iam.ui.platform.WebUsers;

import org.junit.Test;

/**
 * The organization API as a caller uses it, through tcUtilityFactory: an organization is made,
 * found by its name, updated, and its name is not taken twice; organizations are disabled and enabled.
 */
public class tcOrganizationOperationsClientTest
{
    @Test
    public void anOrganizationIsFoundAndUpdatedAndItsNameIsNotTakenTwice() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcOrganizationOperationsIntf organizations = (tcOrganizationOperationsIntf) factory
                .getUtility("Thor.API.Operations.tcOrganizationOperationsIntf");
        // The timestamp suffix makes the name new each run, so the find by name below returns one
        // row.
        String name = "tcOrganizationOperationsClientTest." + System.currentTimeMillis();

        try
        {
            Map attributes = new HashMap();
            attributes.put("act_name", name);
            attributes.put("act_cust_type", "Company");
            // The parent is given as the string "1"; the find below reads it back as the long 1.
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
            // Only act_cust_type is passed, so the update changes the type from Company to
            // Department. The second find by the same name must then show the new value.
            organizations.updateOrganization(key, change);
            found = organizations.findOrganizations(byName);
            System.out.println("after update: " + found.getStringValue("Organizations.Type"));
            assertEquals("Department", found.getStringValue("Organizations.Type"));

            try
            {
                // Reuses the same attribute map, name included; since that name is already taken,
                // this call must raise tcDuplicateOrganizationException.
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

    /**
     * Returns the organization's act_status and the ost_status of the process instance linked to
     * it through oio, joined by one space. An enabled organization is expected to give "Active
     * Enabled", a disabled one "Disabled Disabled". The join needs the organization to have its
     * oio row.
     */
    private static String state(long org) throws Exception
    {
        return XLTestDB.query("select act.act_status || ' ' || ost.ost_status from act, oio, ost where act.act_key = ?"
                + " and oio.act_key = act.act_key and oio.ost_key = ost.ost_key", org);
    }

    /**
     * An organization made by the API and one made by OrganizationManager are disabled together and each alone, with their
     * Xellerate Organization process instances; a user's move into one is refused until it is enabled again.
     */
    @Test
    public void organizationsOfBothMakersAreDisabledAndEnabled() throws Exception
    {
        // One suffix names the user and both organizations, so all three are new each run.
        String suffix = String.valueOf(System.currentTimeMillis());
        long user = WebUsers.makeUsers("ORGOPS." + suffix);
        tcUtilityFactory factory = XLTestAPI.factory();
        // The session opened here lasts for the whole test and is closed by signOut in the finally
        // block.
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        try
        {
            tcOrganizationOperationsIntf organizations = (tcOrganizationOperationsIntf) factory
                    .getUtility("Thor.API.Operations.tcOrganizationOperationsIntf");
            Map attributes = new HashMap();
            attributes.put("act_name", "ORGOPS.API." + suffix);
            attributes.put("act_cust_type", "Company");
            attributes.put("Organizations.Parent Key", "1");
            long api = organizations.createOrganization(attributes);
            HashMap<String, Object> made = new HashMap<String, Object>();
            made.put("Organization Name", "ORGOPS.MANAGER." + suffix);
            made.put("Organization Customer Type", "Company");
            // OrganizationManager.create returns the new key as a string; it is parsed here so
            // both organizations are passed to the API as longs.
            long manager = Long.parseLong(Platform.getService(OrganizationManager.class)
                    .create(new oracle.iam.identity.orgmgmt.vo.Organization(null, made)));
            UserManager users = Platform.getService(UserManager.class);
            // Round 0 disables both organizations with the batch call, round 1 disables them one
            // by one. Each round ends with both enabled and the user back in organization 1, so
            // the second round starts from the same state as the first.
            for (int round = 0; round < 2; round++)
            {
                if (round == 0)
                    organizations.disableOrganizations(new long[] { api, manager });
                else
                {
                    organizations.disableOrganization(api);
                    organizations.disableOrganization(manager);
                }
                System.out.println("disabled: " + state(api) + ", " + state(manager));
                assertEquals("Disabled Disabled", state(api));
                assertEquals("Disabled Disabled", state(manager));
                try
                {
                    // Moving the user into the disabled organization made by the manager must fail
                    // validation with the exact message checked below.
                    users.modify(new ArrayList<String>(Collections.singleton(String.valueOf(user))),
                            new HashMap<String, Object>(Collections.singletonMap("act_key", (Object) Long.valueOf(manager))), false);
                    fail("a user was moved into a disabled organization");
                } catch (ValidationFailedException e)
                {
                    assertEquals("The user was refused: the organization is not active.", e.getMessage());
                }
                // Both must be enabled again before the move below, which now has to succeed and
                // show up as the user's act_key.
                organizations.enableOrganization(api);
                organizations.enableOrganization(manager);
                assertEquals("Active Enabled", state(api));
                assertEquals("Active Enabled", state(manager));
                users.modify(new ArrayList<String>(Collections.singleton(String.valueOf(user))),
                        new HashMap<String, Object>(Collections.singletonMap("act_key", (Object) Long.valueOf(manager))), false);
                assertEquals(String.valueOf(manager), XLTestDB.query("select act_key from usr where usr_key = ?", user));
                // Moves the user back to organization 1, so the next round's move into the
                // manager-made organization is a real change again.
                users.modify(new ArrayList<String>(Collections.singleton(String.valueOf(user))),
                        new HashMap<String, Object>(Collections.singletonMap("act_key", (Object) Long.valueOf(1))), false);
            }
        } finally
        {
            HostWeb.signOut();
            factory.close();
        }
    }
}
