package oracle.iam.ui.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.iam.ui.common.model.org.OrganizationAdapterBean;
import oracle.iam.ui.common.model.org.OrganizationDataProvider;
import oracle.iam.ui.common.model.user.UserAdapterBean;
import oracle.iam.ui.org.model.am.OrganizationAMImpl;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The organization screens' module as their pages run it: organizations are disabled and enabled one
 * by one and in bulk, deleted in bulk, the bulk result read (one that still has users is refused with
 * the page's message while the others are deleted); a user is made an administrator of an
 * organization and the admin role revoked; a user given with no key is refused the role.
 */
public class OrganizationAMTest
{
    private static final String LOGIN = "ORGAM.USER";

    private long userKey;

    private final List<String> orgKeys = new ArrayList<String>();

    @After
    public void end() throws Exception
    {
        HostWeb.signOut();
        XLTestDB.update("delete from admin_role_membership where usr_key = ?", Long.valueOf(userKey));
        XLTestDB.update("delete from usg where usr_key = ?", Long.valueOf(userKey));
        XLTestDB.update("delete from usr where usr_key = ?", Long.valueOf(userKey));
        for (String key : orgKeys)
            XLTestDB.update("delete from act where act_key = ?", Long.valueOf(key));
    }

    /** An organization as the create page commits it (its entity hands it to the organization provider). */
    private String organization(String name)
    {
        OrganizationAdapterBean bean = new OrganizationAdapterBean();
        bean.getIdentity().setAttribute("Organization Name", name);
        bean.getIdentity().setAttribute("Organization Customer Type", "Company");
        bean.getIdentity().setAttribute("parent_key", Long.valueOf(1));
        new OrganizationDataProvider().create(bean);
        String key = (String) bean.getIdentifier().get("act_key");
        orgKeys.add(key);
        return key;
    }

    private static String status(String orgKey) throws Exception
    {
        return XLTestDB.query("select act_status from act where act_key = ?", Long.valueOf(orgKey));
    }

    @Test
    public void organizationsAreDisabledEnabledDeletedAndGetAdministrators() throws Exception
    {
        XLTestDB.update("delete from usr where usr_login = ?", LOGIN);
        userKey = WebUsers.makeUsers(LOGIN);
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String suffix = String.valueOf(System.currentTimeMillis() % 100000);
        String first = organization("ORGAM.FIRST." + suffix);
        String second = organization("ORGAM.SECOND." + suffix);
        OrganizationAMImpl am = (OrganizationAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.org.model.am.OrganizationAM");

        assertEquals(Boolean.TRUE, am.disableOrganizations(Collections.singleton(first), "Cannot disable"));
        assertEquals("Disabled", status(first));
        assertEquals(Boolean.TRUE, am.enableOrganizations(Collections.singleton(first)));
        assertEquals("Active", status(first));
        Set<String> both = new HashSet<String>(Arrays.asList(first, second));
        assertEquals(Boolean.TRUE, am.bulkDisableOrganizations(both, "Cannot disable"));
        assertEquals("Disabled Disabled", status(first) + " " + status(second));
        assertEquals(Boolean.TRUE, am.bulkEnableOrganizations(both, "Cannot enable"));
        assertEquals("Active Active", status(first) + " " + status(second));

        UserAdapterBean admin = new UserAdapterBean();
        admin.getIdentity().setAttribute("usr_key", String.valueOf(userKey));
        am.assignUserAdminRole(Collections.singletonList(admin), Collections.singleton("OrclOIMOrganizationAdmin"), first);
        assertEquals("1", XLTestDB.query("select count(*) from admin_role_membership where usr_key = ? and scope_id = ?",
                Long.valueOf(userKey), Long.valueOf(first)));
        assertEquals(Boolean.TRUE, am.revokeUserAdminRoles(Collections.singleton(String.valueOf(userKey)), "3",
                "OrclOIMOrganizationAdmin", first));
        assertEquals("0", XLTestDB.query("select count(*) from admin_role_membership where usr_key = ?", Long.valueOf(userKey)));
        try
        {
            am.assignUserAdminRole(Collections.singletonList(new UserAdapterBean()),
                    Collections.singleton("OrclOIMOrganizationAdmin"), first);
            fail("a user with no key became an administrator");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }

        XLTestDB.update("update usr set act_key = ? where usr_key = ?", Long.valueOf(first), Long.valueOf(userKey));
        try
        {
            am.bulkDeleteOrganizations(both, "Some organizations could not be deleted");
            fail("an organization with users was deleted");
        } catch (OIMRuntimeException e)
        {
            System.out.println("bulk refused: " + e.getMessage());
            assertTrue(e.getMessage().endsWith(":Some organizations could not be deleted"));
        }
        assertEquals("Active Deleted", status(first) + " " + status(second));
        try
        {
            am.deleteOrganizations(Collections.singleton(first));
            fail("an organization with users was deleted");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
        XLTestDB.update("update usr set act_key = 1 where usr_key = ?", Long.valueOf(userKey));
        assertEquals(Boolean.TRUE, am.bulkDeleteOrganizations(Collections.singleton(first), "Cannot delete"));
        assertEquals("Deleted", status(first));
    }
}
