/*
 * Tests drive the organization application module's views against a database, signed in as the
 * administrator, and check each outcome through the views, platform services and direct SQL. The
 * module helper returns a new root module on every call, so each view a test touches has its own
 * rows, criteria and transaction; a test commits through the module that made a change before
 * querying through another. Organizations go in through create, which commits and records the new
 * key in a per-instance list that the after hook walks to delete act rows. Users, roles,
 * publications and admin memberships are removed by the tests themselves, several in finally
 * blocks.
 */
package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.orgmgmt.vo.OrganizationManagerBulkResult;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.AdminRoleMembership;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.platformservice.api.AdminRoleService;
import oracle.iam.platformservice.api.EntityPublicationService;
import oracle.iam.ui.common.model.org.OrganizationDataProvider;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The organizations' models, through the organization module's views (OrganizationVOImpl over
 * OrganizationEOImpl, OrgChildVOImpl, the organization lookups): an organization is made, found by
 * name, changed and given a child organization on commit; a second organization of a taken name is
 * refused; the organization's users view lists its members; deleting an organization that has users
 * is refused, one by one and in bulk, and allowed once it has none. An organization's roles
 * (OrgRolesVOImpl: those published to it), its admin roles (OrgAdminRolesVOImpl) and the users an
 * admin role is granted to in it (OrgAdminRoleUserVOImpl) are listed. The search page's type list
 * offers System on each search of its provider.
 */
public class OrganizationModelTest
{
    /**
     * Keys of organizations that create committed during the current test, in creation order.
     * JUnit makes a new instance for each test, so the list starts empty and the after hook
     * deletes only that test's rows.
     */
    private final List<String> made = new ArrayList<String>();

    @After
    public void signOut() throws Exception
    {
        HostWeb.signOut();
        for (String key : made)
            XLTestDB.update("delete from act where act_key = ?", Long.valueOf(key));
    }

    private static ApplicationModuleImpl module()
    {
        // Each call builds a separate root module of the organization definition, so nothing found
        // through one call shares rows, criteria or a transaction with another.
        return ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.org.OrganizationAM");
    }

    private static OIMProgrammaticVO organizations(String name)
    {
        // Filters OrganizationVO on the name and runs the query. After the child organization is
        // made the count still stays 1, so a name does not match name + ".CHILD". The returned
        // view keeps its module reachable for commits and for its data provider.
        OIMProgrammaticVO vo = (OIMProgrammaticVO) module().findViewObject("OrganizationVO");
        vo.setViewCriteria(new FilterCriteriaItem("organizationName", name));
        vo.executeQuery();
        return vo;
    }

    private String create(String name, String type, String parentKey)
    {
        // Inserts through a fresh module's OrganizationVO. parentKey is the parent's act_key as
        // text; "1" is the organization that reads back as Xellerate Users.
        OIMProgrammaticVO vo = (OIMProgrammaticVO) module().findViewObject("OrganizationVO");
        Row row = vo.createRow();
        row.setAttribute("organizationName", name);
        row.setAttribute("organizationCustomerType", type);
        row.setAttribute("parent_key", parentKey);
        vo.insertRow(row);
        ((ApplicationModuleImpl) vo.getApplicationModule()).getDBTransaction().commit();
        // act_key is read after the commit, once the insert has given the row its key. A commit
        // that fails, such as one for a taken name, throws a RuntimeException before the key is
        // read or recorded, so a refused create leaves nothing for cleanup.
        String key = (String) row.getAttribute("act_key");
        made.add(key);
        return key;
    }

    private static List<String> values(String usage)
    {
        // Runs the named view usage and collects the value attribute of every row, walking first
        // and next until next returns null; a lookup with no rows gives an empty list.
        OIMProgrammaticVO vo = (OIMProgrammaticVO) module().findViewObject(usage);
        vo.executeQuery();
        List<String> values = new ArrayList<String>();
        for (Row row = vo.first(); row != null; row = vo.next())
            values.add((String) row.getAttribute("value"));
        return values;
    }

    @Test
    public void anOrganizationIsMadeChangedGivenAChildAndDeletedOnlyEmpty() throws Exception
    {
        // The clock's last five digits keep names distinct between runs. For example,
        // 1700000012345 % 100000 gives "12345", so the organization is ORGM.12345 and the user
        // ORGM.USER.12345.
        String suffix = String.valueOf(System.currentTimeMillis() % 100000);
        long userKey = WebUsers.makeUsers("ORGM.USER." + suffix);
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String name = "ORGM." + suffix;

        String orgKey = create(name, "Company", "1");
        System.out.println("organization " + name + ": " + orgKey);
        OIMProgrammaticVO found = organizations(name);
        assertEquals(1, found.getRowCount());
        Row row = found.first();
        assertEquals(orgKey, row.getAttribute("act_key"));
        assertEquals("Active", row.getAttribute("organizationStatus"));
        assertEquals("Xellerate Users", row.getAttribute("parentOrganizationName"));

        // The change is made on the found row and committed through the module that found it. A
        // new query through organizations then confirms the stored type.
        row.setAttribute("organizationCustomerType", "Department");
        ((ApplicationModuleImpl) found.getApplicationModule()).getDBTransaction().commit();
        assertEquals("Department", organizations(name).first().getAttribute("organizationCustomerType"));

        String childKey = create(name + ".CHILD", "Branch", orgKey);
        OIMProgrammaticVO children = (OIMProgrammaticVO) module().findViewObject("OrgChildVO");
        // OrgChildVO takes the parent's key through its Bind_act_key bind variable rather than
        // view criteria, and must list only the one child made here.
        children.setNamedWhereClauseParam("Bind_act_key", orgKey);
        children.executeQuery();
        assertEquals(1, children.getRowCount());
        assertEquals(childKey, children.first().getAttribute("act_key"));
        assertEquals(name + ".CHILD", children.first().getAttribute("organizationName"));

        try
        {
            // A second organization with a taken name must fail on commit. Any RuntimeException
            // counts as the refusal, and the count that follows shows nothing was stored.
            create(name, "Company", "1");
            fail("a second organization named " + name + " was made");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e);
        }
        assertEquals(1, organizations(name).getRowCount());

        // LookupOrganizationStatus must offer Disabled. The type lookup is reached through the
        // local view usage that the organization search criteria defines, and must offer both
        // Branch and System.
        assertTrue(values("LookupOrganizationStatus").contains("Disabled"));
        List<String> types = values("_LOCAL_VIEW_USAGE_OrganizationAM_OrganizationVO_OrganizationVOCriteria_LookupOrganizationType");
        System.out.println("organization types: " + types);
        assertTrue(types.contains("Branch") && types.contains("System"));

        // Moves the user into the organization by SQL, outside the user service, so the
        // organization has one member for the view and delete checks that follow.
        XLTestDB.update("update usr set act_key = ? where usr_key = ?", Long.valueOf(orgKey), userKey);
        OIMProgrammaticVO members = (OIMProgrammaticVO) module().findViewObject("OrgUsers");
        members.setNamedWhereClauseParam("Bind_act_key", orgKey);
        members.executeQuery();
        assertEquals(1, members.getRowCount());
        assertEquals("ORGM.USER." + suffix, members.first().getAttribute("userLogin"));

        // The data provider behind the found view deletes one organization at a time, and must
        // throw while a user still belongs to it.
        OrganizationDataProvider provider = (OrganizationDataProvider) found.getDataProvider();
        try
        {
            provider.deleteOrganization(orgKey, false);
            fail("an organization with users was deleted");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
        OrganizationManager organizations = Platform.getService(OrganizationManager.class);
        // The same refusal through the platform service's bulk delete is reported as a FAILURE
        // status on the result rather than thrown.
        OrganizationManagerBulkResult bulk = organizations.delete(java.util.Collections.singleton(orgKey), false);
        assertEquals("FAILURE", bulk.getStatus());

        XLTestDB.update("update usr set act_key = 1 where usr_key = ?", userKey);
        provider.deleteOrganization(childKey, false);
        provider.deleteOrganization(orgKey, false);
        // A deleted organization no longer matches the view's search, yet the service still
        // returns it with status Deleted, so its act row remains for the after hook.
        assertEquals(0, organizations(name).getRowCount());
        assertEquals("Deleted", organizations.getDetails(orgKey, null, false).getAttribute("Organization Status"));
        XLTestDB.update("delete from usr where usr_key = ?", userKey);
    }

    /** The search page's type list offers System on each search of its provider, not the first alone. */
    @Test
    public void theSearchPageTypeListOffersSystemOnEverySearch() throws Exception
    {
        com.selmedor.xl.util.XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        oracle.iam.ui.platform.model.common.DataProvider<?> types = ((OIMProgrammaticVO) module().findViewObject(
                "_LOCAL_VIEW_USAGE_OrganizationAM_OrganizationVO_OrganizationVOCriteria_LookupOrganizationType")).getDataProvider();
        // The first search's result is discarded and the assertion reads only the second. A
        // provider that offers System on its first search alone fails here, with the listed values
        // as the message.
        types.search(null, null, null);
        List<String> values = new ArrayList<String>();
        for (Object bean : types.search(null, null, null))
            values.add(((oracle.iam.ui.common.model.lookupcode.LookupCodeAdapterBean) bean).getValue());
        assertTrue(values.toString(), values.contains("System"));
    }

    @Test
    public void anOrganizationRowRemovedFromTheViewIsDeleted() throws Exception
    {
        String name = "ORGD." + System.currentTimeMillis() % 100000;
        com.selmedor.xl.util.XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String orgKey = create(name, "Company", "1");
        OIMProgrammaticVO found = organizations(name);
        // Removing the found row and committing its module's transaction deletes the organization.
        // The service then reports its status as Deleted.
        found.first().remove();
        ((ApplicationModuleImpl) found.getApplicationModule()).getDBTransaction().commit();
        assertEquals("Deleted", Platform.getService(OrganizationManager.class).getDetails(orgKey, null, false)
                .getAttribute("Organization Status"));
    }

    @Test
    public void anOrganizationListsItsRolesAdminRolesAndTheirUsers() throws Exception
    {
        String suffix = String.valueOf(System.currentTimeMillis() % 100000);
        long userKey = WebUsers.makeUsers("ORGR.USER." + suffix);
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String orgKey = create("ORGR." + suffix, "Company", "1");
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        // The role has only a name and a display name. The entity id that create returns is the
        // key used by the publication, by the role view and by cleanup.
        attributes.put(RoleManagerConstants.ROLE_NAME, "ORGR.ROLE." + suffix);
        attributes.put(RoleManagerConstants.ROLE_DISPLAY_NAME, "Organization role " + suffix);
        RoleManager roleManager = Platform.getService(RoleManager.class);
        String roleKey = roleManager.create(new Role(attributes)).getEntityId();
        AdminRoleService adminRoles = Platform.getService(AdminRoleService.class);
        try
        {
            // Publishing the role to the organization, not hierarchically, is what makes
            // OrgRolesVO list it for that act_key; the view is filtered by criteria on act_key.
            Platform.getService(EntityPublicationService.class).addEntityPublications(Arrays.asList(
                    new EntityPublication(roleKey, PolicyConstants.Resources.ROLE, orgKey, false)));
            OIMProgrammaticVO roles = (OIMProgrammaticVO) module().findViewObject("OrgRolesVO");
            roles.setViewCriteria(new FilterCriteriaItem("act_key", orgKey));
            roles.executeQuery();
            assertEquals(1, roles.getRowCount());
            assertEquals(roleKey, roles.first().getAttribute("roleId"));
            assertEquals("ORGR.ROLE." + suffix, roles.first().getAttribute("roleName"));
            assertEquals("Organization role " + suffix, roles.first().getAttribute("roleDisplayName"));

            // Grants the user the OrclOIMOrganizationAdmin admin role, scoped to this organization
            // and not hierarchical; adminRoleUsers checks this through includeHierarchy.
            adminRoles.addAdminRoleMembership(new AdminRoleMembership(String.valueOf(userKey),
                    adminRoles.getAdminRole("OrclOIMOrganizationAdmin"), orgKey, false));
            OIMProgrammaticVO admin = (OIMProgrammaticVO) module().findViewObject("OrgAdminRolesVO");
            admin.setViewCriteria(new FilterCriteriaItem("orgKey", orgKey));
            admin.executeQuery();
            List<String> names = new ArrayList<String>();
            // Collects every admin role name listed for the organization. The organization
            // administrator role must be among them and the system administrator role must not.
            for (Row row = admin.first(); row != null; row = admin.next())
                names.add((String) row.getAttribute("roleName"));
            System.out.println("admin roles of " + orgKey + ": " + names);
            assertTrue(names.contains("OrclOIMOrganizationAdmin") && !names.contains("OrclOIMSystemAdministrator"));

            assertEquals(Arrays.asList("ORGR.USER." + suffix), adminRoleUsers(orgKey));
            assertEquals(new ArrayList<String>(), adminRoleUsers("1"));
        } finally
        {
            // Runs even when an assertion fails. Memberships and publications go by SQL, the role
            // through RoleManager, then the user; the organization is left to the after hook.
            XLTestDB.update("delete from admin_role_membership where usr_key = ?", userKey);
            XLTestDB.update("delete from entity_publication where entity_id = ?", roleKey);
            roleManager.delete(roleKey);
            XLTestDB.update("delete from usr where usr_key = ?", userKey);
        }
    }

    /**
     * A user holding the organization administrator role in two organizations: the membership in one made to reach
     * its sub-organizations leaves the one in the other as it was.
     */
    @Test
    public void aMembershipReachesSubOrganizationsInItsOrganizationOnly() throws Exception
    {
        String suffix = String.valueOf(System.currentTimeMillis() % 100000);
        String userKey = String.valueOf(WebUsers.makeUsers("ORGH.USER." + suffix));
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String orgKey = create("ORGH." + suffix, "Company", "1");
        AdminRoleService adminRoles = Platform.getService(AdminRoleService.class);
        try
        {
            // Two memberships of the same admin role for the user, one scoped to the new
            // organization and one to organization 1, both not hierarchical.
            adminRoles.addAdminRoleMembership(new AdminRoleMembership(userKey, adminRoles.getAdminRole("OrclOIMOrganizationAdmin"), orgKey, false));
            adminRoles.addAdminRoleMembership(new AdminRoleMembership(userKey, adminRoles.getAdminRole("OrclOIMOrganizationAdmin"), "1", false));
            // updateRoleMemberships must report true when the new organization's membership is
            // changed to hierarchical.
            assertTrue(adminRoles.updateRoleMemberships(new AdminRoleMembership(userKey,
                    adminRoles.getAdminRole("OrclOIMOrganizationAdmin"), orgKey, true)));
            // The hierarchical column holds text. It reads "1" for the changed membership and "0"
            // for the one scoped to organization 1, which must be left as it was.
            assertEquals("1", XLTestDB.query("select hierarchical from admin_role_membership where usr_key = ? and scope_id = ?",
                    Long.valueOf(userKey), Long.valueOf(orgKey)));
            assertEquals("0", XLTestDB.query("select hierarchical from admin_role_membership where usr_key = ? and scope_id = 1",
                    Long.valueOf(userKey)));
        } finally
        {
            XLTestDB.update("delete from admin_role_membership where usr_key = ?", Long.valueOf(userKey));
            XLTestDB.update("delete from usr where usr_key = ?", Long.valueOf(userKey));
        }
    }

    /** The logins of the users holding the organization administrator role in the organization. */
    private static List<String> adminRoleUsers(String orgKey)
    {
        OIMProgrammaticVO users = (OIMProgrammaticVO) module().findViewObject("OrgAdminRoleUserVO");
        users.setViewCriteria(new FilterCriteriaItem("orgKey", orgKey), new FilterCriteriaItem("roleName", "OrclOIMOrganizationAdmin"));
        users.executeQuery();
        List<String> logins = new ArrayList<String>();
        for (Row row = users.first(); row != null; row = users.next())
        {
            // Every listed membership must be non-hierarchical, as the one the role test makes is.
            // A hierarchical row fails the assertion before its login is added.
            assertEquals(Boolean.FALSE, row.getAttribute("includeHierarchy"));
            logins.add((String) row.getAttribute("userLogin"));
        }
        return logins;
    }
}
