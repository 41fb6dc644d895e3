/*
 * Drives the role views of the RoleAM module against a live server and database. Each test signs
 * in as the administrator, opens views through view(), narrows them with find() and writes through
 * the owning module's transaction with commit(). Every view() call builds a new root module, so a
 * change committed in one module is read back through another, and a module whose commit was
 * refused is not reused. Names carry a clock-based suffix so repeated runs do not collide, and
 * rows planted straight into the database are removed again by SQL. The @After hook signs out, so
 * each test starts with no one signed in.
 */
package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import java.util.HashMap;

import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.platform.Platform;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The roles' models through their view objects (the test module RoleAM): a role is made, found,
 * read in detail, changed and deleted through the role view and entity; details asked without the
 * role's key and a role of a taken name are refused, a role held by a user is not deleted until the
 * grant is gone; role categories are
 * made, listed and changed, one of a taken name is refused; a role's parents, children, direct
 * and indirect members, and the user's role memberships are listed.
 */
public class RoleModelTest
{
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    /**
     * Builds a fresh root RoleAM on every call and returns the named view from it. Callers that
     * need a clean transaction or a fresh read call this again instead of reusing an earlier view.
     */
    private static OIMProgrammaticVO view(String name)
    {
        return (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.RoleAM").findViewObject(name);
    }

    /**
     * Replaces any criteria on the view with one attribute filter, runs the query and returns the
     * first row, or null when nothing matched. The cursor is left on that first row, which the
     * delete steps rely on: removeCurrentRow acts on the row that find made current.
     */
    private static Row find(OIMProgrammaticVO vo, String attribute, Object value)
    {
        vo.setViewCriteria(new FilterCriteriaItem(attribute, value));
        vo.executeQuery();
        return vo.getRowCount() == 0 ? null : vo.first();
    }

    /**
     * Commits the transaction of the module that owns the view, so every pending insert, edit or
     * removal made through that module is written at once. A refusal surfaces here as a
     * RuntimeException.
     */
    private static void commit(OIMProgrammaticVO vo)
    {
        ((ApplicationModuleImpl) vo.getApplicationModule()).getDBTransaction().commit();
    }

    /**
     * Walks the view from its first row and joins the values, each followed by a semicolon; rows
     * "A" and "B" give "A;B;". The trailing semicolon lets callers test contains(name + ";")
     * without matching a longer name that only starts with name. The walk leaves the cursor past
     * the last row, so a caller that reads a row afterwards calls first() again.
     */
    private static String list(OIMProgrammaticVO vo, String attribute)
    {
        StringBuilder values = new StringBuilder();
        for (Row row = vo.first(); row != null; row = vo.next())
            values.append(row.getAttribute(attribute)).append(';');
        return values.toString();
    }

    @Test
    public void rolesAreMadeFoundChangedAndDeleted() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // Modulo 100000 keeps at most five digits of the clock; a time ending in 12345 gives
        // "ROLEM.12345".
        String name = "ROLEM." + System.currentTimeMillis() % 100000;

        OIMProgrammaticVO roles = view("RoleVO");
        Row row = roles.createRow();
        row.setAttribute("roleName", name);
        row.setAttribute("roleDisplayName", "Role model " + name);
        roles.insertRow(row);
        commit(roles);

        // The role is read back through a new module, so the row seen comes from committed data
        // and not from the row still cached in roles.
        Row found = find(view("RoleVO"), "roleName", name);
        String roleKey = (String) found.getAttribute("roleKey");
        System.out.println("made: " + roleKey + " " + found.getAttribute("roleName") + " / " + found.getAttribute("roleDisplayName"));
        assertEquals("Role model " + name, found.getAttribute("roleDisplayName"));

        // The edit goes through the RoleDetails usage and is read back through RoleDetailsVO in
        // another module, so the check covers the stored value rather than the edited row.
        OIMProgrammaticVO details = view("RoleDetails");
        Row detail = find(details, "roleKey", roleKey);
        detail.setAttribute("roleDisplayName", "Auditors " + name);
        commit(details);
        Row changed = find(view("RoleDetailsVO"), "roleKey", roleKey);
        System.out.println("changed, read through RoleAM.RoleDetailsVO: " + changed.getAttribute("roleDisplayName"));
        assertEquals("Auditors " + name, changed.getAttribute("roleDisplayName"));
        assertEquals(name, changed.getAttribute("roleName"));

        try
        {
            // RoleDetails is filtered by name instead of by roleKey, which must raise a
            // RuntimeException. fail throws an AssertionError, which is an Error, so the catch
            // below does not swallow it.
            find(view("RoleDetails"), "roleName", name);
            fail("a role's details were read without its key");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }

        // The duplicate is inserted in its own module, so its refused commit cannot disturb the
        // role already committed.
        OIMProgrammaticVO again = view("RoleVO");
        Row twin = again.createRow();
        twin.setAttribute("roleName", name);
        again.insertRow(twin);
        try
        {
            commit(again);
            fail("a second role named " + name + " was made");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }

        // A usg row written directly to the database gives user key 1 this role, so the removal
        // below must be refused while that grant stands.
        XLTestDB.update("insert into usg (usr_key, ugp_key, usg_rowver, usg_data_level) values (1, ?, hextoraw('0000000000000000'), 0)",
                Long.valueOf(roleKey));
        roles = view("RoleVO");
        find(roles, "roleName", name);
        roles.removeCurrentRow();
        try
        {
            commit(roles);
            fail("a role held by a user was deleted");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
        XLTestDB.update("delete from usg where ugp_key = ?", Long.valueOf(roleKey));
        // A fresh module is opened because the old one still holds the removal that its refused
        // commit left pending. Once the grant row is gone, the removal commits and find returns
        // null.
        roles = view("RoleVO");
        find(roles, "roleName", name);
        roles.removeCurrentRow();
        commit(roles);
        assertEquals(null, find(view("RoleVO"), "roleName", name));
    }

    @Test
    public void roleCategoriesAreMadeListedAndChanged() throws Exception
    {
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // The suffix keeps the category name unique per run, and the finally block removes the
        // category by that same name.
        String name = "Finance " + System.currentTimeMillis() % 100000;
        try
        {
            OIMProgrammaticVO categories = view("RoleCategories");
            Row row = categories.createRow();
            row.setAttribute("roleCategoryName", name);
            row.setAttribute("roleCategoryDescription", "roles of finance");
            categories.insertRow(row);
            commit(categories);
            System.out.println("category key: " + row.getAttribute("roleCategoryKey"));

            // The view is reopened in a new module and queried without criteria, so the list holds
            // every committed category, the new one among them.
            categories = view("RoleCategories");
            categories.executeQuery();
            assertTrue(list(categories, "roleCategoryName").contains(name + ";"));
            Row found = find(categories, "roleCategoryName", name);
            // The description is changed through the same module that found the row. It is then
            // read again through a new module to prove that the change was stored.
            found.setAttribute("roleCategoryDescription", "finance and audit");
            commit(categories);
            assertEquals("finance and audit",
                    find(view("RoleCategories"), "roleCategoryName", name).getAttribute("roleCategoryDescription"));

            OIMProgrammaticVO again = view("RoleCategories");
            Row twin = again.createRow();
            twin.setAttribute("roleCategoryName", name);
            again.insertRow(twin);
            try
            {
                commit(again);
                fail("a second category of the name was made");
            } catch (RuntimeException e)
            {
                System.out.println("refused: " + e.getMessage());
            }
        } finally
        {
            // This runs whether or not an assertion failed. The refused twin was never stored, so
            // only the one category matches the name.
            XLTestDB.update("delete from role_category where role_category_name = ?", name);
        }
    }

    @Test
    public void aRolesParentsChildrenMembersAndAUsersMemberships() throws Exception
    {
        String suffix = String.valueOf(System.currentTimeMillis() % 100000);
        long userKey = WebUsers.makeUsers("ROLEM.USER." + suffix);
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // Both roles are made through the role service rather than the views, so only the listing
        // views are under test here.
        RoleManager roleManager = Platform.getService(RoleManager.class);
        String parent = roleManager.create(new Role(attributes("ROLEM.PARENT." + suffix))).getEntityId();
        String child = roleManager.create(new Role(attributes("ROLEM.CHILD." + suffix))).getEntityId();
        try
        {
            // The child is placed under the parent. The new user is then granted the child and
            // user key 1 is granted the parent, so each view below has one known row to find.
            roleManager.addRoleRelationship(parent, child);
            XLTestDB.update("insert into usg (usr_key, ugp_key, usg_rowver, usg_data_level) values (?, ?, hextoraw('0000000000000000'), 0)",
                    userKey, Long.valueOf(child));
            XLTestDB.update("insert into usg (usr_key, ugp_key, usg_rowver, usg_data_level) values (1, ?, hextoraw('0000000000000000'), 0)",
                    Long.valueOf(parent));

            OIMProgrammaticVO parents = view("RoleParents");
            find(parents, "roleKey", child);
            // The first() call after list() moves the cursor back to the single parent row,
            // because list() left it past the end.
            System.out.println("parents of the child: " + list(parents, "roleName") + " (parent key " + parents.first().getAttribute("roleParentKey") + ")");
            assertEquals("ROLEM.PARENT." + suffix + ";", list(parents, "roleName"));
            OIMProgrammaticVO children = view("RoleChildren");
            find(children, "roleKey", parent);
            assertEquals("ROLEM.CHILD." + suffix + ";", list(children, "roleName"));
            assertEquals(parent, children.first().getAttribute("roleParentKey"));

            OIMProgrammaticVO members = view("RoleMembers");
            find(members, "roleKey", child);
            System.out.println("members of the child: " + list(members, "userLogin"));
            assertEquals("ROLEM.USER." + suffix + ";", list(members, "userLogin"));
            // Direct members of the parent are only the user granted the parent directly, which
            // the assertion expects to list as XELSYSADM.
            find(members, "roleKey", parent);
            assertEquals("XELSYSADM;", list(members, "userLogin"));
            // Both filters apply together. Asking for indirect members of the parent yields the
            // user who holds the child, since the child sits under the parent.
            members.setViewCriteria(new FilterCriteriaItem("roleKey", parent), new FilterCriteriaItem("userMemberType", "indirect"));
            members.executeQuery();
            System.out.println("indirect members of the parent: " + list(members, "userLogin"));
            assertEquals("ROLEM.USER." + suffix + ";", list(members, "userLogin"));

            // With no criteria the view lists the signed-in user's roles. The parent appears
            // because of the usg row that grants it to user key 1.
            OIMProgrammaticVO memberships = view("UserRoleMemberships");
            memberships.executeQuery();
            String held = list(memberships, "roleName");
            System.out.println("roles of user 1: " + held);
            assertTrue(held.contains("SYSTEM ADMINISTRATORS;"));
            assertTrue(held.contains("ROLEM.PARENT." + suffix + ";"));

            // UsersRoles lists the values of a lookup rather than roles, and the check needs only
            // one known value among them.
            OIMProgrammaticVO userRoles = view("UsersRoles");
            userRoles.executeQuery();
            System.out.println("Lookup.Users.Role: " + list(userRoles, "value"));
            assertTrue(list(userRoles, "value").contains("Full-Time;"));
        } finally
        {
            // The grants are deleted first, since a role held by a user cannot be deleted, as the
            // first test shows. The child is deleted before its parent.
            XLTestDB.update("delete from usg where ugp_key in (?, ?)", Long.valueOf(parent), Long.valueOf(child));
            roleManager.delete(child);
            roleManager.delete(parent);
        }
    }

    /**
     * Builds the attribute map for a new role, holding only the role name under the service's name
     * key.
     */
    private static HashMap<String, Object> attributes(String name)
    {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(RoleManagerConstants.ROLE_NAME, name);
        return attributes;
    }
}
