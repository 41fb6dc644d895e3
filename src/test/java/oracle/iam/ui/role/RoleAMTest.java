/*
 * Exercises the role application module RoleAMImpl directly, signed in as the administrator, and
 * checks its effects in the database tables through XLTestDB: ugp for roles, gpg for parent links,
 * usg for memberships and entity_publication for publications. The helpers create a fresh root
 * module and commit a role through its role view, or seed a role with 33 members and build its
 * Members tab over the role details page definition. Each test closes the API factory before
 * signing in, names its data with a suffix taken from the clock, and deletes that data in a
 * finally block. The Members tab tests also need a faces request and the page bindings in place
 * before the tab beans run.
 */
package oracle.iam.ui.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.idm.shell.context.Shell;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.ui.common.model.org.OrganizationAdapterBean;
import oracle.iam.ui.common.model.role.RoleAdapterBean;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.filter.Comparator;
import oracle.iam.ui.platform.model.filter.Criterion;
import oracle.iam.ui.role.model.RoleAMImpl;
import oracle.iam.ui.role.view.backing.RoleMembersRequestBean;
import oracle.iam.ui.role.view.backing.RoleMembersStateBean;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleImpl;

import org.apache.myfaces.trinidad.model.RowKeySetImpl;
import org.junit.After;
import org.junit.Test;

/**
 * The role screens' module (RoleAM) as the pages run it, signed in as the administrator: two roles
 * are created on the role view and committed, found by name, one made the other's parent, checked
 * and listed as its parent, the parent removed again, the role published to an organization and
 * the publication removed, and both roles deleted; an unknown name, removing a parent that is not
 * one and deleting a role held by a user are refused. A role's Members tab shows and removes the member picked past the
 * first range, and keeps the sort asked for.
 */
public class RoleAMTest
{
    /**
     * Releases the faces context only when a test started one; the first two tests never start
     * one.
     */
    @After
    public void signOut()
    {
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
    }

    /**
     * Each call builds a new root module with its own transaction, so tests share no cached rows.
     */
    private static RoleAMImpl roleAM()
    {
        return (RoleAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.role.model.RoleAM");
    }

    /**
     * Inserts the role row with a display name built from its name and commits at once, so that
     * later lookups by name and direct database queries can see the role.
     */
    private static void create(RoleAMImpl am, String name)
    {
        ViewObject roles = am.getRoleVO1();
        Row row = roles.createRow();
        row.setAttribute("roleName", name);
        row.setAttribute("roleDisplayName", "Role AM " + name);
        roles.insertRow(row);
        am.getDBTransaction().commit();
    }

    /** The role search: "starts with" a role's display name finds the role. */
    @Test
    public void aRoleIsFoundByItsDisplayNameStartingWith() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // The suffix is the clock in milliseconds modulo 1,000,000; for example 1700000123456
        // gives 123456. This keeps the name short and different from one run to the next.
        String name = "ROLEAM.STARTS." + System.currentTimeMillis() % 1000000;
        RoleAMImpl am = roleAM();
        create(am, name);
        try
        {
            // BEGINS_WITH on the whole display name must still match exactly one role, because the
            // suffix makes that prefix unique.
            am.getRoleVO1().applyFilter(new Criterion("roleDisplayName", "Role AM " + name, Comparator.BEGINS_WITH));
            am.getRoleVO1().executeQuery();
            assertEquals(1, am.getRoleVO1().getRowCount());
            assertEquals(name, am.getRoleVO1().first().getAttribute("roleName"));
        } finally
        {
            // The role is deleted directly from the ugp table, so it goes even if an assertion
            // above fails.
            XLTestDB.update("delete from ugp where ugp_name = ?", name);
        }
    }

    @Test
    public void rolesMadeRelatedPublishedAndDeleted() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String suffix = String.valueOf(System.currentTimeMillis() % 1000000);
        RoleAMImpl am = roleAM();
        create(am, "ROLEAM.PARENT." + suffix);
        create(am, "ROLEAM.CHILD." + suffix);
        // The module returns keys as strings; the database checks convert them with Long.valueOf
        // because ugp_key is numeric.
        String parent = am.findRoleKeyByName("ROLEAM.PARENT." + suffix);
        String child = am.findRoleKeyByName("ROLEAM.CHILD." + suffix);
        System.out.println("created: parent " + parent + ", child " + child);
        assertEquals("ROLEAM.CHILD." + suffix, XLTestDB.query("select ugp_name from ugp where ugp_key = ?", Long.valueOf(child)));
        try
        {
            // An unknown name is reported by throwing OIMRuntimeException, not by returning null.
            // The catch only logs the refusal and lets the test go on.
            am.findRoleKeyByName("ROLEAM.NONE." + suffix);
            fail("a key was found for a role nobody made");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
        try
        {
            // the role picker's selection: the parent's row of the role search
            ViewObject search = am.getRoleVO1();
            // The filter is applied through getRoleVO1 and the query runs on search, which is the
            // same view object, so its first row is the parent role.
            am.getRoleVO1().applyFilter(new Criterion("roleName", "ROLEAM.PARENT." + suffix));
            search.executeQuery();
            List<RoleAdapterBean> parents = new ArrayList<RoleAdapterBean>();
            parents.add(new RoleAdapterBean(search.first()));
            // The child gets the parent. isDirectParent takes the parent first and the child
            // second, so the reversed call has to be false.
            am.addParentsToRole(child, parents);
            assertTrue(am.isDirectParent(parent, child));
            assertFalse(am.isDirectParent(child, parent));
            // loadRoleDetails fills the role parent view for the given role, which is why the
            // parent rows are read only after this call.
            am.loadRoleDetails(child);
            ViewObject parentRows = am.getRoleParentVO();
            System.out.println("parents of the child: " + parentRows.getRowCount() + " " + parentRows.first().getAttribute("roleName"));
            assertEquals("ROLEAM.PARENT." + suffix, parentRows.first().getAttribute("roleName"));

            // the hierarchy page sends the role shown as parentKey and the selected parent as childKey
            am.removeParentsFromRole(child, parent);
            // gpg keeps the parent in ugp_key and the child in gpg_ugp_key. A count of zero shows
            // the link is gone.
            assertFalse(am.isDirectParent(parent, child));
            assertEquals("0", XLTestDB.query("select count(*) from gpg where ugp_key = ? and gpg_ugp_key = ?", Long.valueOf(parent), Long.valueOf(child)));
            try
            {
                // A second removal of the same link fails. The OIMRuntimeException's cause carries
                // the role service's reason.
                am.removeParentsFromRole(child, parent);
                fail("a parent that is not one was removed");
            } catch (OIMRuntimeException e)
            {
                System.out.println("refused: " + e.getCause().getMessage());
            }

            // Only the organization key and its hierarchy flag are set on the target; the role is
            // published to organization 1 together with its hierarchy.
            Organization org = new Organization();
            org.setAttribute("act_key", "1");
            org.setAttribute("act_hierarchy", "true");
            OrganizationAdapterBean target = new OrganizationAdapterBean();
            target.setIdentity(org);
            am.publishRole(child, Collections.singletonList(target));
            // findRolePublications fills the publication view that the checks read. Removal takes
            // the publication's own id, not the role key.
            am.findRolePublications(child);
            ViewObject publications = am.getRolePublicationVO();
            assertEquals(1, publications.getRowCount());
            Row publication = publications.first();
            System.out.println("published to " + publication.getAttribute("scopeId") + " " + publication.getAttribute("scopeName"));
            assertEquals("1", publication.getAttribute("scopeId"));
            am.removeRolePublications(child, Collections.singleton((Long) publication.getAttribute("entityPublicationId")));
            // entity_publication rows are matched on the resource type name ROLE and the role key
            // passed as a string.
            assertEquals("0", XLTestDB.query("select count(*) from entity_publication where entity_type = ? and entity_id = ?",
                    PolicyConstants.Resources.ROLE.name(), child));

            // Grants the role directly to the user of key 1, so the role is held by a user and the
            // delete below must be refused.
            XLTestDB.update("insert into usg (usr_key, ugp_key, usg_rowver, usg_data_level) values (1, ?, hextoraw('0000000000000000'), 0)",
                    Long.valueOf(child));
            // The "direct" members view then holds that one user only.
            am.getRoleMembers(child, "direct");
            assertEquals(1, am.getRoleMembersVO().getRowCount());
            assertEquals("XELSYSADM", am.getRoleMembersVO().first().getAttribute("userLogin"));
            try
            {
                am.deleteRoles(Collections.singleton(child));
                fail("a role held by a user was deleted");
            } catch (OIMRuntimeException e)
            {
                System.out.println("refused: " + e.getCause().getMessage());
            }
            // Once the grant is removed, both roles are deleted in one call and deleteRoles
            // returns TRUE.
            XLTestDB.update("delete from usg where ugp_key = ?", Long.valueOf(child));
            HashSet<String> keys = new HashSet<String>();
            keys.add(parent);
            keys.add(child);
            assertEquals(Boolean.TRUE, am.deleteRoles(keys));
            assertEquals("0", XLTestDB.query("select count(*) from ugp where ugp_key in (?, ?)", Long.valueOf(parent), Long.valueOf(child)));
        } finally
        {
            // Cleanup deletes the dependent rows first (memberships, publications, parent links)
            // and the roles last, so it works whichever step failed.
            XLTestDB.update("delete from usg where ugp_key in (?, ?)", Long.valueOf(parent), Long.valueOf(child));
            XLTestDB.update("delete from entity_publication where entity_id in (?, ?)", parent, child);
            XLTestDB.update("delete from gpg where ugp_key in (?, ?) or gpg_ugp_key in (?, ?)", Long.valueOf(parent), Long.valueOf(child),
                    Long.valueOf(parent), Long.valueOf(child));
            XLTestDB.update("delete from ugp where ugp_key in (?, ?)", Long.valueOf(parent), Long.valueOf(child));
        }
    }

    /**
     * A role (named with the prefix) with 33 direct members, their logins (prefix.99 down to prefix.67) falling as
     * their keys rise; its Members tab (RoleMembersRequestBean over RoleDetailsPageDef) opened on its direct members.
     */
    private static RoleMembersRequestBean membersTab(RoleAMImpl am, String prefix, boolean sortedByLogin) throws Exception
    {
        // The role is inserted with SQL through the ugp sequence rather than through the module,
        // so the module's view objects see it only once they query.
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_display_name, ugp_rowver, ugp_data_level, ugp_update)"
                + " values (ugp_seq.nextval, ?, ?, hextoraw('0000000000000000'), 0, sysdate)", prefix, prefix);
        // Member i gets the login prefix.(99 - i): i = 0 gives prefix.99 with the lowest new key,
        // and i = 32 gives prefix.67, so logins fall as keys rise. The last name holds the prefix
        // so that removeMembers can find the members.
        for (int i = 0; i < 33; i++)
        {
            XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_disabled,"
                    + " usr_locked, act_key, usr_rowver, usr_data_level, usr_create, usr_createby, usr_update, usr_updateby)"
                    + " values (usr_seq.nextval, ?, 'Member', ?, 'Active', '0', '0', 1, hextoraw('0000000000000000'), 0,"
                    + " sysdate, 1, sysdate, 1)", prefix + "." + (99 - i), prefix);
            // The membership row is built by joining on login and role name, so it picks up the
            // keys the sequences just assigned.
            XLTestDB.update("insert into usg (usr_key, ugp_key, usg_rowver, usg_data_level) select usr_key, ugp_key,"
                    + " hextoraw('0000000000000000'), 0 from usr, ugp where usr_login = ? and ugp_name = ?", prefix + "." + (99 - i), prefix);
        }
        // The API factory is closed after the SQL inserts and before the sign-in.
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        // The page definition is created over the module the test holds, so the
        // RoleMembersVOIterator and am.getRoleMembersVO work on the same rows.
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.role.RoleDetailsPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        String roleKey = XLTestDB.query("select ugp_key from ugp where ugp_name = ?", prefix);
        // The role key is put both in page-flow scope and in the state bean that the tab reads.
        ADFContext.getCurrent().getPageFlowScope().put("roleKey", roleKey);
        RoleMembersStateBean state = new RoleMembersStateBean();
        state.setRoleKey(roleKey);
        RoleMembersRequestBean tab = new RoleMembersRequestBean();
        tab.setMembersStateBean(state);
        RichTable table = new RichTable();
        // The table's model wraps the page's RoleMembersVOIterator, so the row keys selected later
        // resolve against the same rows the tab queries.
        table.setValue(new FacesCtrlHierBinding(page.findIteratorBinding("RoleMembersVOIterator")).getCollectionModel());
        tab.setUserMembershipTable(table);
        // The sort is set on the view object before getDirectMembers runs the query, so the tab
        // has to keep it.
        if (sortedByLogin)
            am.getRoleMembersVO().setSortBy("userLogin");
        tab.getDirectMembers(null);
        return tab;
    }

    /**
     * Deletes the memberships first, then the members (found by their last name, which is the
     * prefix), then the role itself.
     */
    private static void removeMembers(String prefix) throws Exception
    {
        XLTestDB.update("delete from usg where ugp_key in (select ugp_key from ugp where ugp_name = ?)", prefix);
        XLTestDB.update("delete from usr where usr_last_name = ?", prefix);
        XLTestDB.update("delete from ugp where ugp_name = ?", prefix);
    }

    /** The Members tab: the member selected on the second range of the list is the one shown and removed. */
    @Test
    public void theMemberPickedPastTheFirstRangeIsShownAndRemoved() throws Exception
    {
        // The suffix is the clock modulo 100,000.
        String prefix = "R19A.PICK" + System.currentTimeMillis() % 100000;
        try
        {
            RoleAMImpl am = roleAM();
            RoleMembersRequestBean tab = membersTab(am, prefix, false);
            // prefix.69 comes from i = 30 (99 - 30), so it is the 31st member inserted.
            String picked = XLTestDB.query("select usr_key from usr where usr_login = ?", prefix + ".69"); // the 31st member
            RowKeySetImpl selected = new RowKeySetImpl();
            // A table row key is a list of jbo Keys; here the user key string is the single key
            // value.
            selected.add(Collections.singletonList(new Key(new Object[] {picked})));
            tab.getUserMembershipTable().setSelectedRowKeys(selected);
            // The selection listener copies the picked row's user key into the state bean. The
            // check shows it is the 31st member and not a row taken from the first range.
            tab.userMemberSelectionListener(null);
            System.out.println("picked " + picked + ", shown " + tab.getMembersStateBean().getUserKey());
            assertEquals(picked, tab.getMembersStateBean().getUserKey());
            // Removing launches a task flow whose parameters carry the request type and the chosen
            // user keys, here just the one key.
            tab.launchRemoveRoles(null);
            System.out.println("remove: " + Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap());
            assertEquals("remove_role", Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap().get("requestType"));
            assertEquals(picked, Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap().get("userIds"));
        } finally
        {
            removeMembers(prefix);
        }
    }

    /** The Members tab sorted by login lists the members in login order across the range boundary. */
    @Test
    public void theMembersTabKeepsTheSortAskedFor() throws Exception
    {
        String prefix = "R19A.SORT" + System.currentTimeMillis() % 100000;
        try
        {
            RoleAMImpl am = roleAM();
            membersTab(am, prefix, true);
            // Reads the listed rows back through a new model over the current page's iterator, the
            // same iterator that membersTab bound.
            FacesCtrlHierBinding.FacesModel listed = new FacesCtrlHierBinding(((DCBindingContainer) BindingContext.getCurrent()
                    .getCurrentBindingsEntry()).findIteratorBinding("RoleMembersVOIterator")).getCollectionModel();
            List<Object> logins = new ArrayList<Object>();
            for (int i = 0; i < listed.getRowCount(); i++)
                logins.add(((oracle.jbo.uicli.binding.JUCtrlHierNodeBinding) listed.getRowData(i)).getRow().getAttribute("userLogin"));
            System.out.println("listed " + logins);
            assertEquals(33, logins.size());
            // Sorted ascending by login, the members run from prefix.67 to prefix.99, the reverse
            // of key order, so index i holds prefix.(67 + i). String order matches number order
            // here because every suffix has two digits.
            for (int i = 0; i < 33; i++)
                assertEquals(prefix + "." + (67 + i), logins.get(i));
        } finally
        {
            removeMembers(prefix);
        }
    }
}
