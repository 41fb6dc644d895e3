/*
 * Integration tests that drive the My Access application modules and backing beans, the catalog
 * cart and the request service against a live schema, and check the rows they read and write. Each
 * test seeds rows through XLTestDB under keys derived from the clock, signs a user in through
 * HostWeb, builds root application modules and, where a bean needs a page, a faces context and a
 * binding container. Requests are submitted through the catalog or the server API and approved
 * through the task details page. The fields key and me carry each test's seeded keys to end(),
 * which deletes those rows, and to the helpers that build carts and requests for the user.
 */
package oracle.iam.ui.authenticated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.util.Collections;
import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.iam.platform.Platform;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.vo.Beneficiary;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestBeneficiaryEntity;
import oracle.iam.request.vo.RequestBeneficiaryEntityAttribute;
import oracle.iam.request.vo.RequestData;

import oracle.iam.ui.authenticated.myaccess.accounts.model.am.MyAccessAccountsAMImpl;
import oracle.iam.ui.authenticated.myaccess.assignedadminroles.model.MyAccessAssignedAdminRolesAMImpl;
import oracle.iam.ui.authenticated.myaccess.entitlements.model.am.MyAccessEntitlementsAMImpl;
import oracle.iam.ui.authenticated.myaccess.bean.MyAccessAccountsBean;
import oracle.iam.ui.authenticated.myaccess.bean.MyAccessAdminRoleBean;
import oracle.iam.ui.authenticated.myaccess.bean.MyAccessEntitlementsBean;
import oracle.iam.ui.authenticated.myaccess.bean.MyAccessRolesBean;
import oracle.iam.ui.authenticated.myaccess.roles.model.am.MyAccessRolesAMImpl;
import oracle.iam.ui.catalog.model.am.CatalogAMImpl;
import oracle.iam.ui.catalog.model.request.Result;
import oracle.iam.ui.catalog.view.backing.CartReqBean;
import oracle.iam.ui.catalog.view.backing.CartStateBean;
import oracle.iam.ui.formservice.model.modeler.Attribute;
import oracle.iam.ui.formservice.model.modeler.Form;
import oracle.iam.ui.formservice.model.modeler.FormService;
import oracle.iam.ui.formservice.model.modeler.FormServiceConfig;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.idm.shell.context.Shell;
import oracle.idm.shell.model.TaskFlow;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.apache.myfaces.trinidad.model.RowKeySetImpl;
import org.junit.After;
import org.junit.Test;

/**
 * My Access, accounts (MyAccessAccountsAM): the accounts of the user listed, a service account made the
 * user's own (primary), the user's disabled state read; an unknown account is refused.
 */
public class MyAccessTest
{
    /**
     * Main key of the rows a test seeds: instance, object, status, account, entitlement, role and
     * catalog rows often share it. end() deletes by it, and submitted() uses it as a catalog id
     * when its parameters name no entity. JUnit 4 builds a new instance for each test method, so
     * the value never carries over between tests.
     */
    private long key;

    /**
     * User key of the test's user, set from WebUsers.makeUsers. end() reads it to delete the
     * user's requests, and cart(), account(instance, ...) and request() use it as the target or
     * beneficiary, so a test must set it before calling them.
     */
    private long me;

    /**
     * Runs after every test, including a failed one. It releases the faces context, signs out,
     * then deletes the rows seeded under key and the requests made by me.
     */
    @After
    public void end() throws Exception
    {
        // Only tests that started a page have a faces context; the null check lets the others
        // reach the deletes below.
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        // Signed out before the deletes so no session of the test user outlives the test.
        HostWeb.signOut();
        // Only a catalog row whose catalog_id equals key is removed. Rows inserted with
        // catalog_seq ids are not matched here.
        XLTestDB.update("delete from catalog where catalog_id = ?", key);
        // request_data goes before request because its subquery finds the request keys through the
        // request rows. Run the other way round, the subquery would match nothing and the data
        // rows would stay.
        XLTestDB.update("delete from request_data where request_key in (select request_key from request where requester_key = ?)",
                String.valueOf(me));
        XLTestDB.update("delete from request where requester_key = ?", String.valueOf(me));
        // oiu rows hold the orc, ost and app_instance keys, so they go before those rows, and
        // app_instance before the obj row it names through object_key.
        XLTestDB.update("delete from oiu where oiu_key = ?", key);
        XLTestDB.update("delete from orc where orc_key = ?", key);
        XLTestDB.update("delete from ost where ost_key = ?", key);
        XLTestDB.update("delete from app_instance where app_instance_key = ?", key);
        XLTestDB.update("delete from obj where obj_key = ?", key);
        XLTestDB.update("delete from ent_assign where ent_assign_key = ?", key);
        XLTestDB.update("delete from ent_list where ent_list_key = ?", key);
        // Grants and memberships go before the ent_list, ugp and admin_role rows they point at, in
        // the same referencing-first order as above.
        XLTestDB.update("delete from usg where ugp_key = ?", key);
        XLTestDB.update("delete from ugp where ugp_key = ?", key);
        // A delete that matches nothing removes no row, so the same list serves every test
        // whatever it seeded.
        XLTestDB.update("delete from admin_role_membership where admin_role_id = ?", key);
        XLTestDB.update("delete from admin_role where admin_role_id = ?", key);
    }

    /** An account of the user in a new application instance (key: the instance, object, status and account). */
    private static void account(long me, long key, String name) throws Exception
    {
        // With name "Ledger123" the obj row is "Ledger123 Resource", and the instance is named
        // "ledger123" and shown as "Ledger123".
        XLTestDB.update("insert into obj (obj_key, obj_name) values (?, ?)", key, name + " Resource");
        XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, object_key)"
                + " values (?, ?, ?, ?)", key, name.toLowerCase(), name, key);
        // Status 'Provisioned' is what the accounts tests read as enabled;
        // theAccountIsRequestedDisabledEnabledAndRemoved later changes this row to 'Disabled'.
        XLTestDB.update("insert into ost (ost_key, ost_status, obj_key) values (?, 'Provisioned', ?)", key, key);
        // orc_key is set to key, but no orc row is inserted here;
        // theDisableAccountItemIsNamedByItsAccount adds that row when it needs it.
        XLTestDB.update("insert into oiu (oiu_key, usr_key, app_instance_key, ost_key, orc_key, oiu_create)"
                + " values (?, ?, ?, ?, ?, sysdate)", key, me, key, key, key);
    }

    /**
     * The entitlements, roles and admin roles of the signed-in user through their modules (MyAccessEntitlementsAM,
     * MyAccessRolesAM, MyAccessAssignedAdminRolesAM) as the My Access tabs load them; an admin role's organizations
     * through its details view. The entitlements of a key that names no user are refused.
     */
    @Test
    public void theEntitlementsRolesAndAdminRolesAreListed() throws Exception
    {
        // stamp is 0 to 99999 and keeps names and keys apart between runs. For example, a clock
        // ending in 12345 gives the login "MYACCENT.12345" and the key 972345.
        long stamp = System.currentTimeMillis() % 100000;
        String login = "MYACCENT." + stamp;
        me = WebUsers.makeUsers(login);
        // The key covers 960000 to 1059999. It is used as the key of the instance, the
        // entitlement, its grant, the role and the admin role.
        key = 960000 + stamp;
        account(me, key, "Ledger" + stamp);
        XLTestDB.update("insert into ent_list (ent_list_key, ent_code, ent_value, ent_display_name, obj_key, ent_description)"
                + " values (?, ?, ?, ?, ?, 'Posts journals')", key, "LEDGER~POST", "POST" + stamp, "Ledger Poster " + stamp, key);
        XLTestDB.update("insert into ent_assign (ent_assign_key, ent_list_key, oiu_key, usr_key, ent_assign_create)"
                + " values (?, ?, ?, ?, sysdate)", key, key, key, me);
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_display_name, ugp_create, ugp_rowver)"
                + " values (?, ?, ?, sysdate, hextoraw('0000000000000000'))", key, "AUDITOR" + stamp, "Auditor " + stamp);
        XLTestDB.update("insert into usg (ugp_key, usr_key, usg_create) values (?, ?, sysdate)", key, me);
        XLTestDB.update("insert into admin_role (admin_role_id, admin_role_name, admin_role_scoped) values (?, ?, '1')",
                key, "OrgViewer" + stamp);
        XLTestDB.update("insert into admin_role_membership (admin_role_id, usr_key, scope_id, hierarchical) values (?, ?, 1, '0')",
                key, me);
        // Signed in before the modules are made, because they are created under the signed-in
        // session.
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);

        // A root module is made directly rather than through a page; setInitialInfo with the user
        // key then loads its view object.
        MyAccessEntitlementsAMImpl entitlements = (MyAccessEntitlementsAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.myaccess.entitlements.model.am.MyAccessEntitlementsAM");
        entitlements.setInitialInfo(String.valueOf(me));
        Row entitlement = entitlements.getMyAccessEntitlementsVO1().first();
        System.out.println("entitlement " + entitlement.getAttribute("entitlementName") + " of "
                + entitlement.getAttribute("accountName") + ", " + entitlement.getAttribute("status"));
        // Exactly one row: the entitlement granted above through ent_assign on the account seeded
        // by account().
        assertEquals(1, entitlements.getMyAccessEntitlementsVO1().getRowCount());
        assertEquals("Ledger Poster " + stamp, entitlement.getAttribute("entitlementName"));
        assertEquals("Ledger" + stamp, entitlement.getAttribute("accountName"));

        MyAccessRolesAMImpl roles = (MyAccessRolesAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.myaccess.roles.model.am.MyAccessRolesAM");
        roles.setInitialInfo(String.valueOf(me));
        Row role = roles.getMyAccessRolesVO1().first();
        // The user may hold roles besides the one seeded, so the rows are walked until "Auditor
        // <stamp>" is found. If it were absent, next() would return null at the end and the loop
        // would fail on a null row, not with an assertion.
        while (!("Auditor " + stamp).equals(role.getAttribute("roleName")))
            role = roles.getMyAccessRolesVO1().next();
        System.out.println("role " + role.getAttribute("roleName") + " (" + role.getAttribute("category") + ", "
                + role.getAttribute("membershipType") + ") since " + role.getAttribute("assignedOn"));
        assertEquals("Auditor " + stamp, role.getAttribute("roleName"));
        // The role was granted by a usg row straight to the user, so its membership type is
        // DIRECT.
        assertEquals("DIRECT", role.getAttribute("membershipType"));
        assertTrue(role.getAttribute("assignedOn") != null);

        MyAccessAssignedAdminRolesAMImpl adminRoles = (MyAccessAssignedAdminRolesAMImpl) ApplicationModuleImpl
                .createRootApplicationModule("oracle.iam.ui.authenticated.myaccess.assignedadminroles.model.MyAccessAssignedAdminRolesAM");
        adminRoles.setInitialInfo(String.valueOf(me));
        assertEquals(1, adminRoles.getMyAccessAssignedAdminRolesVO1().getRowCount());
        assertEquals("OrgViewer" + stamp, adminRoles.getMyAccessAssignedAdminRolesVO1().first().getAttribute("adminRole"));
        adminRoles.getAdminRoleDetails("OrgViewer" + stamp, Boolean.TRUE, String.valueOf(me));
        System.out.println("admin role in " + adminRoles.getAdminRoleDetailsVO1().first().getAttribute("organization"));
        // The organization comes from the scope_id written in the admin_role_membership row above,
        // read through getAdminRoleDetails after the admin role's name and the user key are
        // passed.
        assertEquals("Xellerate Users", adminRoles.getAdminRoleDetailsVO1().first().getAttribute("organization"));

        // each tab's Refresh (its page's iterator) reads its list again: the grants withdrawn meanwhile are gone
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        // Counted before any grant is withdrawn so the role list can be compared after the
        // refresh: one role fewer, whatever other roles the user holds.
        int roleCount = roles.getMyAccessRolesVO1().getRowCount();
        // The three grants are removed directly in the database. The modules still hold their
        // earlier rows until each refresh below runs its query again.
        XLTestDB.update("delete from ent_assign where ent_assign_key = ?", key);
        XLTestDB.update("delete from usg where ugp_key = ?", key);
        XLTestDB.update("delete from admin_role_membership where admin_role_id = ?", key);
        // Each bean finds its page through the current bindings entry, so the page definition over
        // the matching module is made current before that bean's refresh is called.
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.authenticated.MyEntitlementsPageDef", entitlements));
        // Refreshed with a null event, as a button press would, and then expected to read the list
        // again and find no entitlement.
        new MyAccessEntitlementsBean().refreshEntitlementsTable(null);
        assertEquals(0, entitlements.getMyAccessEntitlementsVO1().getRowCount());
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.authenticated.MyRolesPageDef", roles));
        MyAccessRolesBean rolesPage = new MyAccessRolesBean();
        // The bean is handed a fresh table and toolbar as the page would bind them, so its refresh
        // has components to work on.
        rolesPage.setAssignedRolesTable(new RichTable());
        rolesPage.setToolbarButton(new oracle.adf.view.rich.component.rich.layout.RichToolbar());
        rolesPage.refreshMyRolesTable(null);
        // For example, with three roles before the usg row was deleted, the refreshed list holds
        // two.
        assertEquals(roleCount - 1, roles.getMyAccessRolesVO1().getRowCount());
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.authenticated.MyAdminRolesPageDef", adminRoles));
        MyAccessAdminRoleBean adminRolesPage = new MyAccessAdminRoleBean();
        adminRolesPage.setAdminRoleTable(new RichTable());
        // The admin roles page reuses the name refreshMyRolesTable; it needs only its table set.
        adminRolesPage.refreshMyRolesTable(null);
        assertEquals(0, adminRoles.getMyAccessAssignedAdminRolesVO1().getRowCount());

        try
        {
            // Example: key 972345 gives 7972345, far above the seeded range. The module is
            // expected to throw OIMRuntimeException, not to return an empty list.
            entitlements.setInitialInfo(String.valueOf(key + 7000000));
            fail("the entitlements of a key that names no user were listed");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
    }

    /** The roles of one user, then of another (MyAccessRolesAM): the second list holds the second user's roles alone. */
    @Test
    public void theRolesOfTheNextUserAloneAreListed() throws Exception
    {
        // No shared key row is seeded for the instance tables here, but key is still set so end()
        // removes the ugp and usg rows.
        long stamp = System.currentTimeMillis() % 100000;
        long other = WebUsers.makeUsers("MYACCROLE2." + stamp);
        me = WebUsers.makeUsers("MYACCROLE." + stamp);
        key = 970000 + stamp;
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_display_name, ugp_create, ugp_rowver)"
                + " values (?, ?, ?, sysdate, hextoraw('0000000000000000'))", key, "AUDITOR" + stamp, "Auditor " + stamp);
        // Only the other user is given the role; me holds no grant of it.
        XLTestDB.update("insert into usg (ugp_key, usr_key, usg_create) values (?, ?, sysdate)", key, other);
        HostWeb.signIn("MYACCROLE." + stamp, WebUsers.PLAIN_PASSWORD);
        MyAccessRolesAMImpl roles = (MyAccessRolesAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.myaccess.roles.model.am.MyAccessRolesAM");
        // The same module loads the other user first, then the signed-in user. The test checks
        // that the second call replaces the first user's rows and does not keep or add to them.
        roles.setInitialInfo(String.valueOf(other));
        // Rows of the other user that are still cached or still bound would show up in the loop
        // below and fail it.
        roles.setInitialInfo(String.valueOf(me));
        // If the list is empty, first() returns null and the loop body never runs, so the test
        // passes with no rows.
        for (Row role = roles.getMyAccessRolesVO1().first(); role != null; role = roles.getMyAccessRolesVO1().next())
            assertFalse("the other user's role is listed", ("Auditor " + stamp).equals(role.getAttribute("roleName")));
    }

    /**
     * Accounts module: the seeded account is listed, changeAccountType flips its
     * oiu_serviceaccount flag from '1' to '0', an unknown key is refused, and the disabled check
     * follows usr_status.
     */
    @Test
    public void theAccountsAreListedAndOneMadePrimary() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String login = "MYACCAM." + stamp;
        me = WebUsers.makeUsers(login);
        key = 950000 + stamp;
        XLTestDB.update("insert into obj (obj_key, obj_name) values (?, ?)", key, "Payroll Resource " + stamp);
        XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, object_key)"
                + " values (?, ?, ?, ?)", key, "payroll" + stamp, "Payroll " + stamp, key);
        XLTestDB.update("insert into ost (ost_key, ost_status, obj_key) values (?, 'Provisioned', ?)", key, key);
        // This row is marked as a service account ('1') so the change below has something to turn
        // off.
        XLTestDB.update("insert into oiu (oiu_key, usr_key, app_instance_key, ost_key, orc_key, oiu_create, oiu_serviceaccount)"
                + " values (?, ?, ?, ?, ?, sysdate, '1')", key, me, key, key, key);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        MyAccessAccountsAMImpl am = (MyAccessAccountsAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.myaccess.accounts.model.am.MyAccessAccountsAM");

        // Exactly one account is expected: the oiu row seeded above, shown with its instance's
        // display name "Payroll <stamp>".
        am.setInitialInfo(String.valueOf(me));
        assertEquals(1, am.getMyAccessAccountsVO1().getRowCount());
        System.out.println("account " + am.getMyAccessAccountsVO1().first().getAttribute("accountID") + " "
                + am.getMyAccessAccountsVO1().first().getAttribute("applicationInstancename"));
        assertEquals("Payroll " + stamp, am.getMyAccessAccountsVO1().first().getAttribute("applicationInstancename"));

        // The key is padded with spaces, for example " 950042 ". The assertion below holds only if
        // the module trims the text before finding the account.
        am.changeAccountType(" " + key + " ");
        // The flag is read straight from the table: '0' means the account is no longer marked as a
        // service account.
        assertEquals("0", XLTestDB.query("select oiu_serviceaccount from oiu where oiu_key = ?", key));
        try
        {
            // A key 7000000 above the seeded one matches no oiu row and must raise
            // OIMRuntimeException.
            am.changeAccountType(String.valueOf(key + 7000000));
            fail("an unknown account was changed");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }

        // The signed-in user is active, so the module's current-user status check reports false.
        assertFalse(am.isCurrentUsersStatus());
        // The status is changed in the database only; isUserDisabled takes the user key and reads
        // it again.
        XLTestDB.update("update usr set usr_status = 'Disabled' where usr_key = ?", me);
        assertTrue(am.isUserDisabled(String.valueOf(me)));
        // The status is put back so the user row does not stay disabled; this line is reached only
        // if the assertion above passed.
        XLTestDB.update("update usr set usr_status = 'Active' where usr_key = ?", me);
    }

    /**
     * An account provisioned through the older API (tcUserOperationsIntf.provisionObject) on a resource that has an
     * application instance belongs to that instance: My Access lists it.
     */
    @Test
    public void anAccountProvisionedThroughTheOlderAPIIsListed() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String login = "MYACCAPI." + stamp;
        me = WebUsers.makeUsers(login);
        key = 980000 + stamp;
        // The helper creates a resource and returns its obj key. Only this instance row ties it to
        // an application instance.
        long obj = Thor.API.Operations.tcUserOperationsClientTest.resource("MYACC API Resource " + stamp);
        // The instance row takes key as its own key but points object_key at the resource just
        // made, not at key.
        XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, object_key)"
                + " values (?, ?, ?, ?)", key, "mail" + stamp, "Mail " + stamp, obj);
        Thor.API.tcUtilityFactory factory = com.selmedor.xl.util.XLTestAPI.factory();
        try
        {
            ((Thor.API.Operations.tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf"))
                    .provisionObject(me, obj);
        } finally
        {
            // The factory is closed in finally, so a provisionObject failure still releases it
            // before the exception ends the test.
            factory.close();
        }
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        MyAccessAccountsAMImpl am = (MyAccessAccountsAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.myaccess.accounts.model.am.MyAccessAccountsAM");
        am.setInitialInfo(String.valueOf(me));
        // An account made by provisionObject, with no instance given, is still listed under the
        // instance built on its resource.
        assertEquals(1, am.getMyAccessAccountsVO1().getRowCount());
        assertEquals("Mail " + stamp, am.getMyAccessAccountsVO1().first().getAttribute("applicationInstancename"));
    }

    /**
     * A user holding an account of a resource with no application instance (provisioned through the older API) and one of
     * an instance: My Access opens and lists the account of the instance.
     */
    @Test
    public void anAccountOfNoInstanceLeavesTheInstanceAccountsListed() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String login = "MYACCNOAI." + stamp;
        me = WebUsers.makeUsers(login);
        key = 930000 + stamp;
        // One account is seeded under an instance; the next lines add a second, through
        // provisionObject, on a resource that has no instance.
        account(me, key, "Desk" + stamp);
        // This resource gets no app_instance row, so the account provisionObject makes for it
        // belongs to no instance.
        long obj = Thor.API.Operations.tcUserOperationsClientTest.resource("MYACC No Instance " + stamp);
        Thor.API.tcUtilityFactory factory = com.selmedor.xl.util.XLTestAPI.factory();
        try
        {
            ((Thor.API.Operations.tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf"))
                    .provisionObject(me, obj);
        } finally
        {
            factory.close();
        }
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        MyAccessAccountsAMImpl am = (MyAccessAccountsAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.myaccess.accounts.model.am.MyAccessAccountsAM");
        am.setInitialInfo(String.valueOf(me));
        // Only the instance's account is counted; the one with no instance neither appears nor
        // stops the query.
        assertEquals(1, am.getMyAccessAccountsVO1().getRowCount());
        assertEquals("Desk" + stamp, am.getMyAccessAccountsVO1().first().getAttribute("applicationInstancename"));
    }

    /** A Disable Account item put in the cart (as My Access's disable opens the catalog) is named "<account>@<item>". */
    @Test
    public void theDisableAccountItemIsNamedByItsAccount() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String login = "MYACCDIS." + stamp;
        me = WebUsers.makeUsers(login);
        key = 940000 + stamp;
        account(me, key, "Badge" + stamp);
        // The orc row takes key as its orc_key, which account() already wrote into the oiu row.
        // Its orc_tos_instance_key "jdoe<stamp>" becomes the left part of the item's name.
        XLTestDB.update("insert into orc (orc_key, usr_key, orc_tos_instance_key) values (?, ?, ?)", key, me, "jdoe" + stamp);
        // A requestable catalog item for the instance, with catalog_id and entity_key both equal
        // to key.
        XLTestDB.update("insert into catalog (catalog_id, entity_type, entity_key, entity_name, entity_display_name,"
                + " category_name, item_risk, is_requestable, is_deleted, update_date)"
                + " values (?, 'ApplicationInstance', ?, ?, ?, 'Finance', 1, '1', '0', sysdate)",
                key, String.valueOf(key), "badge" + stamp, "Badge Access " + stamp);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        CatalogAMImpl cart = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
        // "-1" starts the cart of a new request, as the catalog does when no request id is passed.
        cart.initialize("-1");
        // Arguments are the entity keys, entity type, instance keys and request type; here both
        // keys are the instance key and the request type is disable_account.
        cart.addCartItems(String.valueOf(key), "ApplicationInstance", String.valueOf(key), "disable_account");
        Row item = cart.getCartVOToCartItemsVO().getDestination().first();
        System.out.println("disable item: " + item.getAttribute("entityDisplayName"));
        // Example: stamp 12345 gives "jdoe12345@Badge Access 12345", that is the
        // orc_tos_instance_key, "@" and the catalog's display name.
        assertEquals("jdoe" + stamp + "@Badge Access " + stamp, item.getAttribute("entityDisplayName"));
    }

    /** The catalog task flow the bean opened, run as its page runs it for the signed-in user: its request read back. */
    private Request submitted(Map params) throws Exception
    {
        CatalogAMImpl catalog = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.catalog.model.am.CatalogAM");
        // The request id comes from the task flow's parameters; it is "-1" for a new request.
        catalog.initialize((String) params.get("requestId"));
        // A request for a new account carries no entityKeys. The cart then takes catalog id key
        // and entity key key, so that branch needs a catalog row whose catalog_id equals key.
        if (params.get("entityKeys") == null)
            catalog.addCartItem("-1", Long.valueOf(key), String.valueOf(key), "ApplicationInstance");
        else
            catalog.addCartItems((String) params.get("entityKeys"), (String) params.get("entityType"),
                    (String) params.get("entityInsKeys"), (String) params.get("requestType"));
        // Each request targets the user in me, whoever is signed in; the cart page then submits
        // it.
        catalog.addUserAsTarget(String.valueOf(me));
        // The cart page is built and run as for the request's parameters; submitRequest returns
        // "success" only when the request was made.
        oracle.iam.ui.catalog.view.backing.CartReqBean cart = oracle.iam.ui.catalog.CatalogSearchTest.submitOnCartPage(catalog, params);
        assertEquals("success", cart.submitRequest());
        // The request is read back through the request service so the tests can check its model
        // name and first target entity.
        Request request = Platform.getService(RequestService.class).getBasicRequestData(cart.getStateBean().getRequestId());
        System.out.println(params.get("requestType") + ": request " + request.getRequestKey() + " "
                + request.getRequestModelName() + " of " + request.getTargetEntities().get(0).getEntityType() + " "
                + request.getTargetEntities().get(0).getEntityKey() + ", " + request.getRequestStatus());
        return request;
    }

    /**
     * The accounts page (MyAccessAccountsBean over MyAccessAccountsAM): with the user's account selected in its
     * table, request, disable, enable and remove open the catalog task flow with the request type and the
     * account, and the catalog submits the request for it (the account's key the request's entity for all but
     * the request of a new account). An account that is not disabled cannot be enabled; once disabled it cannot
     * be disabled again. Its modify, approved, is completed; the administrator's request of an account of a resource
     * that cannot be provisioned is refused with the cause's class and text.
     */
    @Test
    public void theAccountIsRequestedDisabledEnabledAndRemoved() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String login = "MYACCREQ." + stamp;
        me = WebUsers.makeUsers(login);
        // Shares the 970000 base with theRolesOfTheNextUserAloneAreListed; each run's stamp tells
        // them apart.
        key = 970000 + stamp;
        account(me, key, "Travel" + stamp);
        // catalog_id is key, which submitted() relies on for the request of a new account.
        XLTestDB.update("insert into catalog (catalog_id, entity_type, entity_key, entity_name, entity_display_name,"
                + " category_name, item_risk, is_requestable, is_deleted, update_date)"
                + " values (?, 'ApplicationInstance', ?, ?, ?, 'Finance', 1, '1', '0', sysdate)",
                key, String.valueOf(key), "travel" + stamp, "Travel" + stamp);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        // The beans read the faces context and the shell, so a home page request is started before
        // any of them is made.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        MyAccessAccountsAMImpl am = (MyAccessAccountsAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.myaccess.accounts.model.am.MyAccessAccountsAM");
        am.setInitialInfo(String.valueOf(me));
        // The page definition binds MyAccessAccountsVO1Iterator over the module just loaded; the
        // table below is built on that iterator.
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.authenticated.MyAccountsPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        RichTable table = new RichTable();
        // The table's model comes from the iterator through a hierarchy binding, so selected row
        // keys resolve to the iterator's rows.
        table.setValue(new FacesCtrlHierBinding(page.findIteratorBinding("MyAccessAccountsVO1Iterator")).getCollectionModel());
        RowKeySetImpl selected = new RowKeySetImpl();
        // A row key is the list of keys on its path; here it is the single key of the account,
        // held as its text.
        selected.add(Collections.singletonList(new Key(new Object[] {String.valueOf(key)})));
        table.setSelectedRowKeys(selected);
        MyAccessAccountsBean bean = new MyAccessAccountsBean();
        bean.setShowAccountsTable(table);

        // Each launch opens the catalog task flow in the shell; its parameter map is read back as
        // the flow that will run.
        bean.launchRequestAccount(null);
        Map params = Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap();
        assertEquals("assign_account", params.get("requestType"));
        assertEquals("Provision ApplicationInstance", submitted(params).getRequestModelName());

        // The account's status is 'Provisioned', so disabling is offered and enabling is not.
        assertTrue(bean.isDisable());
        assertFalse(bean.isEnable());
        bean.launchDisableAccounts(null);
        params = Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap();
        // The selected account's key is passed as the instance key, and the disable request names
        // it as its target entity.
        assertEquals(String.valueOf(key), params.get("entityInsKeys"));
        Request disable = submitted(params);
        assertEquals("Disable Account", disable.getRequestModelName());
        assertEquals(String.valueOf(key), disable.getTargetEntities().get(0).getEntityKey());

        // Disabled directly in the database. The module's rows are stale until the iterator runs
        // its query again.
        XLTestDB.update("update ost set ost_status = 'Disabled' where ost_key = ?", key);
        // Without this executeQuery, isDisable and isEnable would still read the 'Provisioned'
        // row.
        page.findIteratorBinding("MyAccessAccountsVO1Iterator").executeQuery();
        assertFalse(bean.isDisable());
        assertTrue(bean.isEnable());
        bean.launchEnableAccounts(null);
        assertEquals("Enable Account", submitted(Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap()).getRequestModelName());

        // Remove needs no status change first; the request again targets the account's key.
        bean.launchRemoveAccounts(null);
        Request remove = submitted(Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap());
        assertEquals("Remove Account", remove.getRequestModelName());
        assertEquals(String.valueOf(key), remove.getTargetEntities().get(0).getEntityKey());

        // Only this request is approved; the requests above are left pending.
        bean.launchModifyAccounts(null);
        Request modify = submitted(Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap());
        assertEquals("Modify Account", modify.getRequestModelName());
        approve(modify.getRequestID()); // the kernel's Account MODIFY handlers check the account
        assertEquals("Request Completed", XLTestDB.query("select request_status from request where request_id = ?", modify.getRequestID()));

        // the administrator's request carried out at once: the resource is not ordered for users (an exception with no message)
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        try
        {
            request(key, "ApplicationInstance");
            fail("an account of a resource not ordered for users was provisioned");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
            // The message joins the cause's class name and its text, for example
            // "Thor.API.Exceptions.tcProvisioningNotAllowedException: Object with key ...".
            assertTrue(e.getMessage().startsWith("Thor.API.Exceptions.tcProvisioningNotAllowedException: Object with key"));
        }
    }

    /**
     * The approver's edit of the user's request of an account and of its disable (what the catalog task flow runs for an
     * approver): the cart holds the request's account of the instance and the user it is for.
     */
    @Test
    public void theApproverEditsAnAccountRequest() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        me = WebUsers.makeUsers("MYACCEDIT." + stamp);
        // The 990000 base is not used by the other tests here.
        key = 990000 + stamp;
        account(me, key, "Edit" + stamp);
        XLTestDB.update("insert into catalog (catalog_id, entity_type, entity_key, entity_name, entity_display_name,"
                + " category_name, item_risk, is_requestable, is_deleted, update_date)"
                + " values (?, 'ApplicationInstance', ?, ?, ?, 'Finance', 1, '1', '0', sysdate)",
                key, String.valueOf(key), "edit" + stamp, "Edit" + stamp);
        HostWeb.signIn("MYACCEDIT." + stamp, WebUsers.PLAIN_PASSWORD);
        String provision = request(key, "ApplicationInstance");
        // request() signs out after submitting, so the user signs in again for the disable
        // request.
        HostWeb.signIn("MYACCEDIT." + stamp, WebUsers.PLAIN_PASSWORD);
        CatalogAMImpl cart = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
        cart.initialize("-1");
        cart.addCartItems(String.valueOf(key), "ApplicationInstance", String.valueOf(key), "disable_account");
        cart.addUserAsTarget(String.valueOf(me));
        // The cart here is submitted directly with "disable_account" and "true", not through the
        // cart page.
        String disable = cart.submitCatalog("disable_account", "true").getRequestId();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        for (String requestId : new String[] {provision, disable})
        {
            CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
            // The existing request's id loads its cart, and the APPROVAL_UPDATE flow then opens it
            // as an approver's edit.
            am.initialize(requestId);
            // Both the account request and the disable request must come back as one item for one
            // user.
            am.setupRequestDataFlow(requestId, "APPROVAL_UPDATE", null);
            Row item = am.getCartVOToCartItemsVO().getDestination().first();
            System.out.println("request " + requestId + " in the cart: " + item.getAttribute("entityDisplayName") + " "
                    + item.getAttribute("entityKey") + ", for " + am.getTargetUserSize() + " user");
            // The item's entityKey is the instance key for the request of an account and for its
            // disable alike.
            assertEquals(Integer.valueOf(1), am.getCartSize());
            assertEquals(String.valueOf(key), item.getAttribute("entityKey"));
            assertEquals(Integer.valueOf(1), am.getTargetUserSize());
        }
    }

    /**
     * An account of an application instance (its resource object with a provisioning process) requested
     * through the catalog for the signed-in user and approved on the task details page is provisioned through
     * the kernel's handlers: the user has an account of the instance; its disable, approved, fails (the resource
     * has no disable task) and the request says so; an entitlement of it requested and approved is granted to
     * that account; its removal launched from My Access and approved revokes the grant; the account's removal,
     * approved, leaves it revoked with no grants. The administrator's own account of it is provisioned at once.
     */
    @Test
    public void aRequestedAccountAndEntitlementAreProvisionedWhenApproved() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String login = "MYACCPROV." + stamp;
        me = WebUsers.makeUsers(login);
        // This test builds its own resource under key, with a provisioning process, so that
        // approval runs the provisioning handlers.
        key = 920000 + stamp;
        String zero = "hextoraw('0000000000000000')";
        // The obj row takes settings that account() leaves out, such as obj_order_for 'U'. Without
        // them, the admin request in the previous test is refused with
        // tcProvisioningNotAllowedException.
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_order_for, obj_allowall, obj_allow_multiple, obj_rowver)"
                + " values (?, ?, 'Application', 'U', '1', '0', " + zero + ")", key, "Prov" + stamp + " Resource");
        // One ost row per status, each with a key from ost_seq, all under obj key; no disable task
        // is added.
        for (String status : new String[] {"Ready", "Waiting", "Provisioning", "Provisioned", "Revoked", "Enabled", "Disabled"})
            XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (ost_seq.nextval, ?, ?, " + zero + ")",
                    key, status);
        // Process and form keys come from their sequences, not from key, so they do not clash with
        // rows of other resources.
        long process = Long.parseLong(XLTestDB.query("select pkg_seq.nextval from dual"));
        long form = Long.parseLong(XLTestDB.query("select tos_seq.nextval from dual"));
        // The process is marked default for the object, and its tos row carries a required 'System
        // Validation' mil row.
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, obj_key, pkg_obj_default, pkg_rowver)"
                + " values (?, ?, 'Provisioning', ?, '1', " + zero + ")", process, "Prov" + stamp, key);
        XLTestDB.update("insert into tos (tos_key, pkg_key, tos_auto_prepop, tos_autosave, tos_rowver) values (?, ?, '0', '0', "
                + zero + ")", form, process);
        XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_conditional, mil_required_complete, mil_sequence, mil_rowver)"
                + " values (mil_seq.nextval, ?, 'System Validation', '0', '1', 0, " + zero + ")", form);
        XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, object_key)"
                + " values (?, ?, ?, ?)", key, "prov" + stamp, "Prov" + stamp, key);
        // The entitlement has key as its ent_list_key, so its catalog row below can name it by
        // entity key key.
        XLTestDB.update("insert into ent_list (ent_list_key, ent_code, ent_value, ent_display_name, obj_key)"
                + " values (?, 'PROV~GRP', ?, ?, ?)", key, "GRP" + stamp, "Prov Group " + stamp, key);
        // Two catalog rows share entity_key key; request() tells them apart by entity_type.
        for (String type : new String[] {"ApplicationInstance", "Entitlement"})
            XLTestDB.update("insert into catalog (catalog_id, entity_type, entity_key, entity_name, entity_display_name,"
                    + " category_name, item_risk, is_requestable, is_deleted, update_date)"
                    + " values (catalog_seq.nextval, ?, ?, ?, ?, 'Finance', 1, '1', '0', sysdate)", type, String.valueOf(key),
                    "prov" + stamp, "Prov" + stamp);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        // request() signs out after submitting, and approve() signs the administrator in and out,
        // so the user signs in again before each later step.
        String account = request(key, "ApplicationInstance");
        approve(account);
        System.out.println("account request " + account + ": " + XLTestDB.query("select request_status from request where request_id = ?",
                account) + "; accounts of the user in the instance: "
                + XLTestDB.query("select count(*) from oiu where usr_key = ? and app_instance_key = ?", me, key));
        assertEquals("1", XLTestDB.query("select count(*) from oiu where usr_key = ? and app_instance_key = ?", me, key));
        // Key of the one account made by the approval, used below as the disable's and removal's
        // instance key.
        String oiu = XLTestDB.query("select oiu_key from oiu where usr_key = ? and app_instance_key = ?", me, key);

        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        // Built by hand as My Access would pass it; "-1" asks for a new request and entityInsKeys
        // names the account.
        Map<String, Object> disable = new java.util.HashMap<String, Object>();
        disable.put("requestType", "disable_account");
        disable.put("requestId", "-1");
        // The same map is reused for the account's removal further down with only requestType
        // changed.
        disable.put("isSelf", "true");
        disable.put("entityKeys", String.valueOf(key));
        disable.put("entityInsKeys", oiu);
        disable.put("entityType", "ApplicationInstance");
        String disabled = submitted(disable).getRequestID();
        // submitted() leaves the user signed in, unlike request(), so the user is signed out
        // before approve() signs the administrator in.
        HostWeb.signOut();
        approve(disabled);
        System.out.println("disable request " + disabled + ": " + XLTestDB.query("select request_status from request where request_id = ?",
                disabled) + "; account " + XLTestDB.query("select ost_status from ost, oiu where ost.ost_key = oiu.ost_key and oiu.oiu_key = ?",
                Long.valueOf(oiu)));
        // the resource has no disable task: the user API refuses, and the request says it failed
        assertEquals("Request Failed", XLTestDB.query("select request_status from request where request_id = ?", disabled));

        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        String entitlement = request(key, "Entitlement");
        approve(entitlement);
        System.out.println("entitlement request " + entitlement + ": "
                + XLTestDB.query("select request_status from request where request_id = ?", entitlement));
        assertEquals("1", XLTestDB.query("select count(*) from ent_assign where usr_key = ? and ent_list_key = ?", me, key));

        // an entitlement of the instance's catalog that has no ENT_LIST row: the kernel's action handler refuses it
        long unknown = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into catalog (catalog_id, entity_type, entity_key, entity_name, entity_display_name,"
                + " category_name, item_risk, is_requestable, is_deleted, update_date, parent_entity_type, parent_entity_key)"
                + " values (catalog_seq.nextval, 'Entitlement', ?, ?, ?, 'Finance', 1, '1', '0', sysdate, 'ApplicationInstance', ?)",
                String.valueOf(unknown), "gone" + stamp, "Gone" + stamp, String.valueOf(key));
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        request(unknown, "Entitlement");
        // The new request's id is found by its entity type and key, since request() returns only
        // the id and this step needs it by its entity.
        String refused = XLTestDB.query("select request_id from request where request_entity_type = 'Entitlement'"
                + " and request_entity_key = ?", String.valueOf(unknown));
        // Errors logged by the request logger during approval are gathered here; only records that
        // carry a throwable are kept.
        final java.util.List<Throwable> failures = new java.util.ArrayList<Throwable>();
        java.util.logging.Handler log = new java.util.logging.Handler() {
            public void publish(java.util.logging.LogRecord record) { if (record.getThrown() != null) failures.add(record.getThrown()); }
            public void flush() { }
            public void close() { }
        };
        // The handler is added just for this approval and removed in finally, so it sees no other
        // request and does not outlive the test.
        oracle.iam.request.impl.RequestLogger.LOGGER.addHandler(log);
        try {
            approve(refused);
        } finally {
            oracle.iam.request.impl.RequestLogger.LOGGER.removeHandler(log);
        }
        System.out.println("unknown entitlement request " + refused + ": "
                + XLTestDB.query("select request_status from request where request_id = ?", refused) + "; " + failures);
        assertEquals("Request Failed", XLTestDB.query("select request_status from request where request_id = ?", refused));
        // Exactly one logged failure, an EventFailedException, shows the handler's refusal reached
        // the log.
        assertEquals(1, failures.size());
        assertTrue(failures.get(0) instanceof oracle.iam.platform.kernel.EventFailedException);

        // My Access, entitlements: the grant selected and its removal launched; approved, the grant is revoked
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        // Started with no headers, unlike the other pages here, for the entitlements bean to find
        // a context and the shell.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home", Collections.<String, String>emptyMap(),
                HostWeb.newSession()), HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        MyAccessEntitlementsAMImpl am = (MyAccessEntitlementsAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.myaccess.entitlements.model.am.MyAccessEntitlementsAM");
        am.setInitialInfo(String.valueOf(me));
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.authenticated.MyEntitlementsPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        RichTable table = new RichTable();
        table.setValue(new FacesCtrlHierBinding(page.findIteratorBinding("MyAccessEntitlementsVO1Iterator")).getCollectionModel());
        RowKeySetImpl selected = new RowKeySetImpl();
        // The grant's row key is its ent_assign_key, read from the table; by this point the user
        // holds that one grant.
        selected.add(Collections.singletonList(new Key(new Object[] {XLTestDB.query("select ent_assign_key from ent_assign where usr_key = ?", me)})));
        table.setSelectedRowKeys(selected);
        MyAccessEntitlementsBean entitlements = new MyAccessEntitlementsBean();
        entitlements.setEntitlementListTable(table);
        entitlements.launchRemoveEntitlements(null);
        Request removal = submitted(Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap());
        assertEquals("Remove Entitlement", removal.getRequestModelName());
        // submitted() leaves the user signed in, so signing out here keeps the approval under the
        // administrator alone.
        HostWeb.signOut();
        approve(removal.getRequestID());
        assertEquals("0", XLTestDB.query("select count(*) from ent_assign where usr_key = ?", me));

        // the account removed, approved: revoked with its grants
        XLTestDB.update("insert into ent_assign (ent_assign_key, ent_list_key, oiu_key, usr_key) values (ent_assign_seq.nextval, ?, ?, ?)",
                key, Long.valueOf(oiu), me);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        // Every other entry of the disable map stays: request id "-1", the instance as entity key
        // and the account as instance key.
        disable.put("requestType", "remove_account");
        String removed = submitted(disable).getRequestID();
        HostWeb.signOut();
        approve(removed);
        System.out.println("remove request " + removed + ": " + XLTestDB.query("select request_status from request where request_id = ?",
                removed) + "; account " + XLTestDB.query("select ost_status from ost, oiu where ost.ost_key = oiu.ost_key and oiu.oiu_key = ?",
                Long.valueOf(oiu)));
        // The account row is kept, and its ost status reads 'Revoked', while its grants are
        // deleted (count 0 below).
        assertEquals("Revoked", XLTestDB.query("select ost_status from ost, oiu where ost.ost_key = oiu.ost_key and oiu.oiu_key = ?",
                Long.valueOf(oiu)));
        assertEquals("0", XLTestDB.query("select count(*) from ent_assign where oiu_key = ?", Long.valueOf(oiu)));

        // the administrator's own account of the instance, carried out at once
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // The administrator's request is carried out on submit, with no approval, so the oiu row
        // exists straight away.
        CatalogAMImpl catalog = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
        catalog.initialize("-1");
        catalog.addCartItem("-1", Long.valueOf(XLTestDB.query("select catalog_id from catalog where entity_type = 'ApplicationInstance'"
                + " and entity_key = ?", String.valueOf(key))), String.valueOf(key), "ApplicationInstance");
        // User key 1 is the target; the count and the cleanup below use the same key.
        catalog.addUserAsTarget("1");
        catalog.submitCatalog();
        assertEquals("1", XLTestDB.query("select count(*) from oiu where usr_key = 1 and app_instance_key = ?", key));
        // osi and orc rows go before oiu because each delete finds its orc keys through the oiu
        // rows. Run oiu first, and the other two would match nothing.
        for (String made : new String[] {"osi", "orc", "oiu"})
            XLTestDB.update("delete from " + made + " where orc_key in (select orc_key from oiu where usr_key = 1 and app_instance_key = ?)", key);
    }

    /**
     * An account requested by the user through the server API with a value of its process form and a row of a
     * child form: approved, the kernel's validation refuses the child form the instance does not have and the
     * request fails; requested with the form value alone, the account holds it.
     */
    @Test
    public void theAccountsFormDataReachesTheHandlersAndTheAccount() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String login = "MYACCFORM." + stamp;
        me = WebUsers.makeUsers(login);
        // A resource and instance with the form UD_F<stamp> and no child forms, so the UD_NOCHILD
        // child below names a form the instance does not have.
        long instance = formInstance(stamp);
        String form = "UD_F" + stamp;

        // A child attribute is a row: its own value is empty and its child attributes hold the
        // row's columns.
        RequestBeneficiaryEntityAttribute child = new RequestBeneficiaryEntityAttribute("UD_NOCHILD", "");
        child.setChildAttributes(Collections.singletonList(new RequestBeneficiaryEntityAttribute("UD_NOCHILD_GROUP", "Staff")));
        // The request is made with the badge and the unknown child row; its approval must fail.
        String refused = account(instance, new RequestBeneficiaryEntityAttribute(form + "_BADGE", "B-35"), child);
        approve(refused);
        System.out.println("account request with a wrong child form " + refused + ": "
                + XLTestDB.query("select request_status from request where request_id = ?", refused));
        assertEquals("Request Failed", XLTestDB.query("select request_status from request where request_id = ?", refused));
        // No oiu row for the user shows the failed request made no account.
        assertEquals("0", XLTestDB.query("select count(*) from oiu where usr_key = ?", me));

        // Example: stamp 12345 sends UD_F12345_BADGE = "B-35", read back below from table
        // UD_F12345 through the account's orc_key.
        String made = account(instance, new RequestBeneficiaryEntityAttribute(form + "_BADGE", "B-35"));
        approve(made);
        System.out.println("account request " + made + ": " + XLTestDB.query("select request_status from request where request_id = ?", made)
                + "; badge " + XLTestDB.query("select " + form + "_BADGE from " + form + ", oiu where " + form + ".orc_key = oiu.orc_key"
                + " and oiu.usr_key = ?", me));
        // The form row is joined to the account through orc_key; one row is expected, holding
        // "B-35".
        assertEquals("B-35", XLTestDB.query("select " + form + "_BADGE from " + form + ", oiu where " + form + ".orc_key = oiu.orc_key"
                + " and oiu.usr_key = ?", me));
    }


    /**
     * The approver's item form of the user's request of an account of an instance with a process form (Badge) and a child
     * form (Group) on the task details page: it shows the requested badge and group; the approver changes the badge and
     * saves once through the cart page (the child table not read first), and once approved the account holds that badge
     * and the group.
     */
    @Test
    public void theApproverSeesTheRequestedFormAndChildRowsAndSavesAChange() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        me = WebUsers.makeUsers("MYACCCHILD." + stamp);
        String form = "UD_F" + stamp, child = form + "_GROUP";
        // The child form UD_F<stamp>_GROUP has one column, UD_F<stamp>_GROUP_NAME.
        long instance = formInstance(stamp, "GROUP");
        RequestBeneficiaryEntityAttribute group = new RequestBeneficiaryEntityAttribute(child, "");
        group.setChildAttributes(Collections.singletonList(new RequestBeneficiaryEntityAttribute(child + "_NAME", "Net")));
        String requested = account(instance, new RequestBeneficiaryEntityAttribute(form + "_BADGE", "GRETA-" + stamp), group);
        // The data set is designed after the request is made, and designForm leaves the
        // administrator signed in, so the approver steps below run as the administrator.
        String dataSet = designForm(stamp, instance, "GROUP");
        CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
        // The request's cart is loaded and set up for APPROVAL_UPDATE before the item's details
        // are read.
        am.initialize(requested);
        am.setupRequestDataFlow(requested, "APPROVAL_UPDATE", null);
        Map<String, Object> item = new java.util.HashMap<String, Object>();
        item.put("requestId", requested);
        item.put("ID", String.valueOf(instance));
        item.put("rowType", "ApplicationInstance");
        item.put("operation", "APPROVAL_UPDATE");
        // The map names the request, the instance as the item's ID and its row type, and the
        // operation, so the item's form data is loaded into the data set's views.
        am.loadCartItemDetails(item);
        Row row = am.findViewObject(dataSet + "VO").getCurrentRow(); // the row the page's iterator binding shows
        System.out.println("the approver's form of request " + requested + ": badge " + row.getAttribute(form + "_BADGE"));
        assertEquals("GRETA-" + stamp, row.getAttribute(form + "_BADGE"));
        // The changed badge stays in the view row until the cart page's update below saves it.
        row.setAttribute(form + "_BADGE", "GRETA-" + stamp + "X");

        Map<String, String> flow = new java.util.HashMap<String, String>();
        flow.put("requestId", requested);
        flow.put("entityType", "ApplicationInstance");
        // itemForm starts a new faces context, puts the flow's values in page flow scope and makes
        // the cart page current; the bean then takes its state bean.
        CartReqBean cart = new CartReqBean();
        cart.setStateBean(itemForm(am, flow));
        // Called with no event, as the save button would call it; the child table's view is not
        // read before it.
        cart.updateActionListener(null);
        assertNull(((DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry()).getExceptionsList()); // no error to show
        // Read after the save: one child row, still "Net", shows the save kept the requested
        // group.
        Row[] groups = am.findViewObject(dataSet + child + "VO").getAllRowsInRange();
        System.out.println("its child rows: " + groups.length);
        assertEquals(1, groups.length);
        assertEquals("Net", groups[0].getAttribute(child + "_NAME"));
        HostWeb.signOut();
        approve(requested);
        System.out.println("request " + requested + " approved: " + XLTestDB.query("select f." + form + "_BADGE || ' ' || g." + child
                + "_NAME from " + form + " f, " + child + " g, oiu where f.orc_key = oiu.orc_key and g." + form + "_KEY = f." + form
                + "_KEY and oiu.usr_key = ?", me));
        // Example: stamp 12345 gives "GRETA-12345X Net", the approver's changed badge and the
        // requested group joined through UD_F12345_KEY.
        assertEquals("GRETA-" + stamp + "X Net", XLTestDB.query("select f." + form + "_BADGE || ' ' || g." + child + "_NAME from "
                + form + " f, " + child + " g, oiu where f.orc_key = oiu.orc_key and g." + form + "_KEY = f." + form
                + "_KEY and oiu.usr_key = ?", me));
    }

    /**
     * An application instance (its key) of a new resource whose provisioning process has the form UD_F<stamp> (Badge) and,
     * for each name given, its child form UD_F<stamp>_<name> (Name).
     */
    private static long formInstance(long stamp, String... children) throws Exception
    {
        // The obj key comes from obj_seq, not from key, so the form tests leave key unset.
        long obj = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        String zero = "hextoraw('0000000000000000')", form = "UD_F" + stamp;
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_order_for, obj_allowall, obj_allow_multiple, obj_rowver)"
                + " values (?, ?, 'Application', 'U', '1', '1', " + zero + ")", obj, "Form" + stamp + " Resource");
        for (String status : new String[] {"Ready", "Waiting", "Provisioning", "Provisioned", "Revoked"})
            XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (ost_seq.nextval, ?, ?, " + zero + ")", obj, status);
        // The parent table comes first, then one child table per name; with stamp 12345 and
        // "GROUP" they are UD_F12345 and UD_F12345_GROUP.
        java.util.List<String> tables = new java.util.ArrayList<String>(Collections.singletonList(form));
        for (String child : children)
            tables.add(form + "_" + child);
        // 0 until the parent's sdk row is made, then the parent's sdk key. Children are linked to
        // it through sdh, and tos takes it after the loop.
        long sdk = 0;
        for (String table : tables)
        {
            // The parent gets the _BADGE column and no parent key; a child gets _NAME and a
            // <form>_KEY column joining it to the parent's row.
            String field = table.equals(form) ? "_BADGE" : "_NAME", parent = table.equals(form) ? "" : form + "_KEY NUMBER(19), ";
            XLTestDB.update("create table " + table + " (" + table + "_KEY NUMBER(19) PRIMARY KEY, " + parent + "ORC_KEY NUMBER(19), POL_KEY NUMBER(19), "
                    + table + "_VERSION NUMBER(19), " + table + "_ROWVER RAW(8), " + table + field + " VARCHAR2(40), " + table + "_DATA_LEVEL NUMBER(19), "
                    + table + "_CREATE DATE, " + table + "_CREATEBY NUMBER(19), " + table + "_UPDATE DATE, " + table + "_UPDATEBY NUMBER(19))");
            // Each form table gets its own sequence starting at 1000.
            XLTestDB.update("create sequence " + table + "_SEQ start with 1000");
            long key = Long.parseLong(XLTestDB.query("select sdk_seq.nextval from dual"));
            // sdk_type is 'P' for the first table, whose sdk is still 0, and 'C' for every child.
            XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_type, sdk_active_version, sdk_latest_version, sdk_rowver)"
                    + " values (?, ?, ?, '0', '0', " + zero + ")", key, table, sdk == 0 ? "P" : "C");
            XLTestDB.update("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_label, sdc_field_type, sdc_variant_type, sdc_sql_length, sdc_version,"
                    + " sdc_rowver) values (sdc_seq.nextval, ?, ?, ?, 'TextField', 'String', 40, 0, " + zero + ")", key, table + field,
                    sdk == 0 ? "Badge" : "Name");
            long dob = Long.parseLong(XLTestDB.query("select dob_seq.nextval from dual"));
            XLTestDB.update("insert into dob (dob_key, dob_name, dob_rowver) values (?, ?, " + zero + ")", dob, "com.selmedor.xl.dataobj.tc" + table);
            XLTestDB.update("insert into sel (sel_key, dob_key, ugp_key, sel_insert_allow, sel_update_allow, sel_delete_allow, sel_rowver)"
                    + " values (sel_seq.nextval, ?, 1, '1', '1', '1', " + zero + ")", dob);
            // For a child, the sdh row links the parent's sdk key and the child's, both at version
            // 0. The first pass stores its own key as the parent.
            if (sdk != 0)
                XLTestDB.update("insert into sdh (sdh_parent_key, sdh_parent_version, sdh_child_key, sdh_child_version, sdh_rowver)"
                        + " values (?, 0, ?, 0, " + zero + ")", sdk, key);
            else
                sdk = key;
        }
        long process = Long.parseLong(XLTestDB.query("select pkg_seq.nextval from dual"));
        long tos = Long.parseLong(XLTestDB.query("select tos_seq.nextval from dual"));
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, obj_key, pkg_obj_default, pkg_rowver)"
                + " values (?, ?, 'Provisioning', ?, '1', " + zero + ")", process, "Form" + stamp, obj);
        // The process's tos row carries the parent's sdk key, so the instance's accounts take the
        // parent form and, through sdh, its children.
        XLTestDB.update("insert into tos (tos_key, pkg_key, sdk_key, tos_auto_prepop, tos_autosave, tos_rowver) values (?, ?, ?, '0', '0', "
                + zero + ")", tos, process, sdk);
        XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_conditional, mil_required_complete, mil_sequence, mil_rowver)"
                + " values (mil_seq.nextval, ?, 'System Validation', '0', '1', 0, " + zero + ")", tos);
        // The returned instance key comes from app_instance_seq; the tests pass it as the entity
        // key of their requests.
        long instance = Long.parseLong(XLTestDB.query("select app_instance_seq.nextval from dual"));
        XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, object_key)"
                + " values (?, ?, ?, ?)", instance, "form" + stamp, "Form" + stamp, obj);
        return instance;
    }

    /**
     * The instance's data set F<stamp>DS (its name) and catalog item; its form (Badge, and the child forms named, each
     * the view <data set>UD_F<stamp>_<name>VO) generated by the form designer into the catalog module's data control, as
     * the product does, by the system administrator, who stays signed in.
     */
    private static String designForm(long stamp, long instance, String... children) throws Exception
    {
        // Example: stamp 12345 gives the data set "F12345DS" over the form "UD_F12345".
        String dataSet = "F" + stamp + "DS", form = "UD_F" + stamp;
        XLTestDB.update("update app_instance set dataset_name = ? where app_instance_key = ?", dataSet, instance);
        XLTestDB.update("insert into catalog (catalog_id, entity_type, entity_key, entity_name, entity_display_name, category_name,"
                + " item_risk, is_requestable, is_deleted, update_date) values (catalog_seq.nextval, 'ApplicationInstance', ?, ?, ?,"
                + " 'Finance', 1, '1', '0', sysdate)", String.valueOf(instance), "form" + stamp, "Form" + stamp);
        // The administrator signs in and stays signed in; callers sign in as the user when they
        // need to.
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        BindingContext context = BindingContext.getCurrent();
        context.put("CatalogAMDataControl", new oracle.adf.model.bc4j.DCJboDataControl(
                ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM")));
        // A catalog module is wrapped as the CatalogAMDataControl data control, and the binding
        // context is put in session scope under "data" before the form is created.
        oracle.adf.share.ADFContext.getCurrent().getSessionScope().put("data", context);
        Form instanceForm = new Form();
        instanceForm.setName(dataSet);
        // The list is copied into an ArrayList so child forms can be added to the form's own lists
        // and attributes.
        instanceForm.setAttrs(new java.util.ArrayList<Attribute>(Collections.singletonList(field(form + "_BADGE", "Badge"))));
        for (String child : children)
        {
            Form childForm = new Form();
            // Example: "F12345DS" + "UD_F12345" + "_GROUP" gives "F12345DSUD_F12345_GROUP". The
            // tests find its view by that name with "VO" appended.
            childForm.setName(dataSet + form + "_" + child);
            childForm.setAttrs(new java.util.ArrayList<Attribute>(Collections.singletonList(field(form + "_" + child + "_NAME", "Name"))));
            instanceForm.getChildForms().add(childForm);
        }
        // createForm generates the forms into the data control registered above.
        FormService.newInstance(new FormServiceConfig()).createForm(instanceForm);
        return dataSet;
    }

    /**
     * Text attribute with the column's name and label. Length 40 matches the VARCHAR2(40) columns
     * formInstance makes, and it is bulk-updatable, which aTwoUserCartsTypedValuesReachEachAccount
     * depends on.
     */
    private static Attribute field(String name, String label)
    {
        Attribute field = new Attribute(name, Attribute.DataType.TEXT);
        field.setDisplayName(label);
        field.setLength(40);
        field.setBulkUpdatable(true);
        return field;
    }

    /**
     * The cart page's item form (CartStateBean over the page's definition) of an instance with a form opens the form's
     * task flow for the requester of a new account and for the approver of a request of one (its APPROVAL_UPDATE flow).
     */
    @Test
    public void theCartItemFormOpensForTheRequesterAndTheApprover() throws Exception
    {
        // key is left unset; these rows come from sequences and the form helpers.
        long stamp = System.currentTimeMillis() % 100000;
        me = WebUsers.makeUsers("MYACCOPEN." + stamp);
        long instance = formInstance(stamp);
        String dataSet = designForm(stamp, instance);
        String request = account(instance, new RequestBeneficiaryEntityAttribute("UD_F" + stamp + "_BADGE", "B-50"));
        HostWeb.signIn("MYACCOPEN." + stamp, WebUsers.PLAIN_PASSWORD);
        // An empty flow map stands for the requester's new cart: its item form opens under the
        // data set's name.
        CartStateBean requester = itemForm(cart(instance), Collections.<String, String>emptyMap());
        assertEquals(dataSet, requester.getCartItemDetailFormTaskflowId().getLocalTaskFlowId());
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
        am.initialize(request);
        // The approver's cart is the request's own, loaded and set up for APPROVAL_UPDATE before
        // the item form is read.
        am.setupRequestDataFlow(request, "APPROVAL_UPDATE", null);
        Map<String, String> flow = new java.util.HashMap<String, String>();
        // requestType request_data and requestAction APPROVAL_UPDATE mark the approver's flow; the
        // form's task flow then carries the request's id among its parameters.
        flow.put("requestType", "request_data");
        flow.put("requestAction", "APPROVAL_UPDATE");
        CartStateBean approver = itemForm(am, flow);
        System.out.println("item form of request " + request + ": " + approver.getCartItemDetailFormTaskflowId() + " "
                + approver.getCartItemDetailFormTaskFlowParams());
        assertEquals(dataSet, approver.getCartItemDetailFormTaskflowId().getLocalTaskFlowId());
        // The form task flow's params carry the request id, so the form loads that request's data.
        assertEquals(request, approver.getCartItemDetailFormTaskFlowParams().get("requestId"));
    }

    /**
     * The requester's values typed in the cart page's item form, the form's and a row of its child form, are the
     * request's data once the cart page submits it, and the account's once approved.
     */
    @Test
    public void theRequestersFormAndChildValuesReachTheRequestAndTheAccount() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String form = "UD_F" + stamp;
        me = WebUsers.makeUsers("MYACCTYPED." + stamp);
        long instance = formInstance(stamp, "GROUP");
        String dataSet = designForm(stamp, instance, "GROUP");
        HostWeb.signIn("MYACCTYPED." + stamp, WebUsers.PLAIN_PASSWORD);
        CatalogAMImpl am = cart(instance);
        // Called as the page does when it shows the item form, before the form's views are filled;
        // the returned id is not used.
        itemForm(am, Collections.<String, String>emptyMap()).getCartItemDetailFormTaskflowId();
        am.findViewObject(dataSet + "VO").first().setAttribute(form + "_BADGE", "GRETA-" + stamp);
        oracle.jbo.ViewObject groups = am.findViewObject(dataSet + form + "_GROUPVO");
        Row group = groups.createRow();
        groups.insertRow(group);
        group.setAttribute(form + "_GROUP_NAME", "Net");
        // The cart page is run with empty flow parameters, as for a new request.
        oracle.iam.ui.catalog.view.backing.CartReqBean page = oracle.iam.ui.catalog.CatalogSearchTest.submitOnCartPage(am,
                Collections.emptyMap());
        assertEquals("success", page.submitRequest());
        String request = page.getStateBean().getRequestId();
        String data = "select attribute_value from request_data where request_key = ? and attribute_name = ?";
        System.out.println("request " + request + ": " + XLTestDB.query("select listagg(attribute_name || '=' || attribute_value, ', ')"
                + " within group (order by attribute_name) from request_data where request_key = ?", Long.valueOf(request)));
        assertEquals("GRETA-" + stamp, XLTestDB.query(data, Long.valueOf(request), form + "_BADGE"));
        // The child row's column is stored under "<child table>::0::<column>"; for example,
        // "UD_F12345_GROUP::0::UD_F12345_GROUP_NAME" = "Net".
        assertEquals("Net", XLTestDB.query(data, Long.valueOf(request), form + "_GROUP::0::" + form + "_GROUP_NAME"));
        approve(request);
        assertEquals("GRETA-" + stamp + " Net", XLTestDB.query("select f." + form + "_BADGE || ' ' || g." + form + "_GROUP_NAME from "
                + form + " f, " + form + "_GROUP g, oiu where f.orc_key = oiu.orc_key and g." + form + "_KEY = f." + form + "_KEY"
                + " and oiu.usr_key = ?", me));
    }

    /**
     * The requester's values typed in the cart page's item form of a cart for two users (Badge and Group designed
     * bulk-updatable) are the request's data once the cart page submits it, and each account's once approved.
     */
    @Test
    public void aTwoUserCartsTypedValuesReachEachAccount() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String form = "UD_F" + stamp;
        // Two users: me is the signed-in requester and other is added as a second target of the
        // same cart.
        me = WebUsers.makeUsers("B19FBULK." + stamp);
        long other = WebUsers.makeUsers("B19FBULK2." + stamp);
        long instance = formInstance(stamp, "GROUP");
        String dataSet = designForm(stamp, instance, "GROUP");
        HostWeb.signIn("B19FBULK." + stamp, WebUsers.PLAIN_PASSWORD);
        CatalogAMImpl am = cart(instance);
        // With two targets the form's values are typed once and apply to both.
        am.addUserAsTarget(String.valueOf(other));
        itemForm(am, Collections.<String, String>emptyMap()).getCartItemDetailFormTaskflowId();
        am.findViewObject(dataSet + "VO").first().setAttribute(form + "_BADGE", "GRETA-" + stamp);
        oracle.jbo.ViewObject groups = am.findViewObject(dataSet + form + "_GROUPVO");
        Row group = groups.createRow();
        groups.insertRow(group);
        group.setAttribute(form + "_GROUP_NAME", "Net");
        oracle.iam.ui.catalog.view.backing.CartReqBean page = oracle.iam.ui.catalog.CatalogSearchTest.submitOnCartPage(am,
                Collections.emptyMap());
        assertEquals("success", page.submitRequest());
        for (long user : new long[] {me, other}) // a request for each user
        {
            // One request is made per user. Each is found by its request_data row 'Beneficiary'
            // whose value is that user's key, then approved on its own.
            String request = XLTestDB.query("select r.request_id from request r, request_data d where r.request_key = d.request_key"
                    + " and d.attribute_name = 'Beneficiary' and d.attribute_value = ?", String.valueOf(user));
            System.out.println("request " + request + ": " + XLTestDB.query("select listagg(attribute_name || '=' || attribute_value, ', ')"
                    + " within group (order by attribute_name) from request_data where request_key = ?", Long.valueOf(request)));
            approve(request);
        }
        // Both accounts must hold the same badge and group typed once in the cart.
        for (long user : new long[] {me, other})
            assertEquals("GRETA-" + stamp + " Net", XLTestDB.query("select f." + form + "_BADGE || ' ' || g." + form + "_GROUP_NAME from "
                    + form + " f, " + form + "_GROUP g, oiu where f.orc_key = oiu.orc_key and g." + form + "_KEY = f." + form + "_KEY"
                    + " and oiu.usr_key = ?", user));
    }

    /**
     * The user's account request with a badge and a group row, read through the server API (getBasicRequestData), its
     * badge and group changed and handed back (updateRequestData): the next read gives the two changed, and once
     * approved the account holds them.
     */
    @Test
    public void aChildRowChangedThroughUpdateRequestDataReachesTheAccount() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String form = "UD_F" + stamp, child = form + "_GROUP";
        me = WebUsers.makeUsers("B19FUPD." + stamp);
        long instance = formInstance(stamp, "GROUP");
        RequestBeneficiaryEntityAttribute group = new RequestBeneficiaryEntityAttribute(child, "");
        group.setChildAttributes(Collections.singletonList(new RequestBeneficiaryEntityAttribute(child + "_NAME", "Net")));
        String requested = account(instance, new RequestBeneficiaryEntityAttribute(form + "_BADGE", "B-19"), group);
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        RequestService service = Platform.getService(RequestService.class);
        // The request's first beneficiary's first entity holds the badge and the group row as its
        // entity data.
        RequestBeneficiaryEntity entity = service.getBasicRequestData(requested).getBeneficiaries().get(0).getTargetEntities().get(0);
        // An attribute with children is the group row: its first child, the name, becomes "Lab".
        // The only other attribute, the badge, becomes "B-19X".
        for (RequestBeneficiaryEntityAttribute attribute : entity.getEntityData())
            if (attribute.hasChild())
                attribute.getChildAttributes().get(0).setValue("Lab");
            else
                attribute.setValue("B-19X");
        // The changed entity is handed back for the request.
        service.updateRequestData(requested, Collections.singletonList(entity), null);
        java.util.List<RequestBeneficiaryEntityAttribute> read = service.getBasicRequestData(requested).getBeneficiaries().get(0)
                .getTargetEntities().get(0).getEntityData();
        System.out.println("request " + requested + ": " + XLTestDB.query("select listagg(attribute_name || '=' || attribute_value, ', ')"
                + " within group (order by attribute_name) from request_data where request_key = ?", Long.valueOf(requested)));
        // Two attributes read back, the badge and the one group row, show the update replaced
        // values and added no rows.
        assertEquals(2, read.size());
        HostWeb.signOut();
        approve(requested);
        // The account's form row holds "B-19X" and its child row "Lab", joined by the parent key.
        assertEquals("B-19X Lab", XLTestDB.query("select f." + form + "_BADGE || ' ' || g." + child + "_NAME from " + form + " f, "
                + child + " g, oiu where f.orc_key = oiu.orc_key and g." + form + "_KEY = f." + form + "_KEY and oiu.usr_key = ?", me));
    }

    /**
     * The user's account request with the group rows Red, Green and Blue, read through the server API and handed back
     * without Green (updateRequestData): the next read gives Red and Blue, and once approved the account holds them.
     */
    @Test
    public void aChildRowLeftOutOfUpdateRequestDataLeavesTheRequestAndTheAccount() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String form = "UD_F" + stamp, child = form + "_GROUP";
        me = WebUsers.makeUsers("S20DROW." + stamp);
        long instance = formInstance(stamp, "GROUP");
        // Three group rows, each an empty attribute whose one child holds its name; no badge is
        // requested.
        RequestBeneficiaryEntityAttribute[] groups = new RequestBeneficiaryEntityAttribute[3];
        for (int i = 0; i < 3; i++) {
            groups[i] = new RequestBeneficiaryEntityAttribute(child, "");
            groups[i].setChildAttributes(Collections.singletonList(
                    new RequestBeneficiaryEntityAttribute(child + "_NAME", new String[] {"Red", "Green", "Blue"}[i])));
        }
        String requested = account(instance, groups);
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        RequestService service = Platform.getService(RequestService.class);
        RequestBeneficiaryEntity entity = service.getBasicRequestData(requested).getBeneficiaries().get(0).getTargetEntities().get(0);
        // Copied into a new list so removeIf works on a list this test owns, whatever list the
        // service returned.
        java.util.List<RequestBeneficiaryEntityAttribute> kept = new java.util.ArrayList<RequestBeneficiaryEntityAttribute>(entity.getEntityData());
        // Every attribute here is a group row, so each has a first child to read; only the row
        // named Green is dropped.
        kept.removeIf(row -> "Green".equals(row.getChildAttributes().get(0).getValue()));
        entity.setEntityData(kept);
        service.updateRequestData(requested, Collections.singletonList(entity), null);
        StringBuilder read = new StringBuilder();
        for (RequestBeneficiaryEntityAttribute row : service.getBasicRequestData(requested).getBeneficiaries().get(0)
                .getTargetEntities().get(0).getEntityData())
            read.append(row.getChildAttributes().get(0).getValue()).append(' ');
        assertEquals("Red Blue ", read.toString());
        HostWeb.signOut();
        approve(requested);
        // listagg orders by name, so the account's rows read "Blue Red", while the request data
        // reads them back in request order, "Red Blue ".
        assertEquals("Blue Red", XLTestDB.query("select listagg(g." + child + "_NAME, ' ') within group (order by g." + child
                + "_NAME) from " + form + " f, " + child + " g, oiu where f.orc_key = oiu.orc_key and g." + form + "_KEY = f." + form
                + "_KEY and oiu.usr_key = ?", me));
    }

    /**
     * A row of the child form typed in the cart page's item form, the form's Badge left empty: once approved the request
     * completes and the account holds the row (under an empty row of the form).
     */
    @Test
    public void aChildRowWithNoValueOfItsFormReachesTheAccount() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String form = "UD_F" + stamp;
        me = WebUsers.makeUsers("P19ECHILD." + stamp);
        long instance = formInstance(stamp, "GROUP");
        String dataSet = designForm(stamp, instance, "GROUP");
        HostWeb.signIn("P19ECHILD." + stamp, WebUsers.PLAIN_PASSWORD);
        CatalogAMImpl am = cart(instance);
        itemForm(am, Collections.<String, String>emptyMap()).getCartItemDetailFormTaskflowId();
        oracle.jbo.ViewObject groups = am.findViewObject(dataSet + form + "_GROUPVO");
        Row group = groups.createRow();
        groups.insertRow(group);
        group.setAttribute(form + "_GROUP_NAME", "Net");
        CartReqBean page = oracle.iam.ui.catalog.CatalogSearchTest.submitOnCartPage(am, Collections.emptyMap());
        assertEquals("success", page.submitRequest());
        String request = page.getStateBean().getRequestId();
        approve(request);
        String status = XLTestDB.query("select request_status from request where request_id = ?", request);
        // Oracle's || treats a null as empty text, so an empty badge with group "Net" gives
        // "/Net".
        String row = XLTestDB.query("select f." + form + "_BADGE || '/' || g." + form + "_GROUP_NAME from " + form + " f, " + form
                + "_GROUP g, oiu where f.orc_key = oiu.orc_key and g." + form + "_KEY = f." + form + "_KEY and oiu.usr_key = ?", me);
        System.out.println("request " + request + ": " + status + "; the account's form/child row: " + row);
        assertEquals("Request Completed", status);
        // An empty badge still makes a form row, with the child row under it.
        assertEquals("/Net", row);
    }

    /**
     * My Access's Request Roles (MyAccessRolesBean over its page definition) opens the catalog; pressed again while the
     * catalog is open it launches the active cart in a dialog over the catalog's tab, which stays current; the cart
     * submitted turns that tab into the request's summary, and Request Roles opens a new catalog.
     */
    @Test
    public void requestRolesOpensANewCatalogOnceTheCartIsSubmitted() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        me = WebUsers.makeUsers("MYACCCAT." + stamp);
        // key takes the role's key, so end() deletes rows that share it.
        key = oracle.iam.ui.catalog.CatalogSearchTest.role("MYACCCAT.ROLE." + stamp);
        HostWeb.signIn("MYACCCAT." + stamp, WebUsers.PLAIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        MyAccessRolesAMImpl roles = (MyAccessRolesAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.myaccess.roles.model.am.MyAccessRolesAM");
        roles.setInitialInfo(String.valueOf(me));
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.authenticated.MyRolesPageDef", roles);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        MyAccessRolesBean bean = new MyAccessRolesBean();

        // The first press opens the catalog as the shell's current task flow; its parameters are
        // kept for the cart submitted below.
        bean.launchRequestRole(null);
        assertEquals("catalog_home", Shell.getCurrentInstance().getCurrentTaskFlow().getId());
        Map params = Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap();
        // With the catalog open, a second press does not replace it. The launch is read from the
        // page's last delivered event, not from the shell.
        bean.launchRequestRole(null);
        System.out.println("Request Roles again: " + launched(page).getId() + " in a dialog " + launched(page).isInDialog()
                + ", current tab " + Shell.getCurrentInstance().getCurrentTaskFlow().getId());
        assertEquals("active_cart", launched(page).getId());
        assertEquals("catalog_home", Shell.getCurrentInstance().getCurrentTaskFlow().getId());

        // The cart holds the role for the user and is submitted on the cart page with the
        // catalog's first parameters.
        CartReqBean cart = oracle.iam.ui.catalog.CatalogSearchTest.submitOnCartPage(
                oracle.iam.ui.catalog.CatalogSearchTest.cart(key, me), params);
        assertEquals("success", cart.submitRequest());
        // After the submit, a press opens a new catalog with request type assign_role instead of
        // the dialog.
        bean.launchRequestRole(null);
        System.out.println("submitted request " + cart.getStateBean().getRequestId() + "; Request Roles opens "
                + Shell.getCurrentInstance().getCurrentTaskFlow().getId() + ", tabs " + Shell.getCurrentInstance().getOpenTaskFlows().size());
        assertEquals("catalog_home", Shell.getCurrentInstance().getCurrentTaskFlow().getId());
        assertEquals("assign_role", Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap().get("requestType"));
    }

    /** The task flow the page launched last, a dialog too (its last event's payload, as the shell reads it). */
    public static TaskFlow launched(DCBindingContainer page) throws Exception
    {
        // Each delivered event is an array whose second element holds the payload as JSON text.
        // With no events, get(-1) throws IndexOutOfBoundsException.
        java.util.List<Object[]> events = page.getEventDispatcher().getDeliveredEvents();
        // The payload is read as a map, with keys id, taskFlowId, inDialog and params.
        Map event = new org.codehaus.jackson.map.ObjectMapper().readValue(String.valueOf(events.get(events.size() - 1)[1]), Map.class);
        TaskFlow launched = new TaskFlow();
        launched.setId((String) event.get("id"));
        launched.setTaskFlowId((String) event.get("taskFlowId"));
        // inDialog is true only when the payload holds Boolean true; a missing or other value
        // gives false.
        launched.setInDialog(Boolean.TRUE.equals(event.get("inDialog")));
        launched.setParamMap((Map) event.get("params"));
        return launched;
    }

    /** The catalog's cart of a new request with an account of the instance for the user. */
    private CatalogAMImpl cart(long instance) throws Exception
    {
        CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
        am.initialize("-1");
        // The catalog id is found by type and instance key, so it needs the catalog row designForm
        // inserts.
        am.addCartItem("-1", Long.valueOf(XLTestDB.query("select catalog_id from catalog where entity_type = 'ApplicationInstance'"
                + " and entity_key = ?", String.valueOf(instance))), String.valueOf(instance), "ApplicationInstance");
        am.addUserAsTarget(String.valueOf(me));
        return am;
    }

    /** The cart page (its definition over the module) of a new page flow with the parameters: its item form's state bean. */
    private static CartStateBean itemForm(CatalogAMImpl am, Map<String, String> flow)
    {
        // A context left by an earlier call is released first, so every call starts a fresh
        // request and session and no earlier page flow values remain.
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home", Collections.<String, String>emptyMap(),
                HostWeb.newSession()), HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        // The flow's values are put in the new page flow scope before the bindings and the bean
        // are made, so the bean reads them.
        oracle.adf.share.ADFContext.getCurrent().getPageFlowScope().putAll(flow);
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer("oracle.iam.ui.catalog.CartPageDef", am));
        // The bean is made after the cart page definition over the module is current, since it
        // works from the current page.
        return new CartStateBean();
    }

    /** The signed-in user's request (through the server API) of an account of the instance with the form data: its id. */
    private String account(long instance, RequestBeneficiaryEntityAttribute... data) throws Exception
    {
        // The user's login is read from usr by me, so the request is made by its own beneficiary.
        HostWeb.signIn(XLTestDB.query("select usr_login from usr where usr_key = ?", me), WebUsers.PLAIN_PASSWORD);
        RequestBeneficiaryEntity entity = new RequestBeneficiaryEntity();
        entity.setEntityType("ApplicationInstance");
        entity.setEntityKey(String.valueOf(instance));
        entity.setOperation("PROVISION");
        // Arrays.asList gives a fixed-size list backed by the arguments. With no arguments, the
        // request has no form data.
        entity.setEntityData(java.util.Arrays.asList(data));
        Beneficiary beneficiary = new Beneficiary();
        beneficiary.setBeneficiaryKey(String.valueOf(me));
        beneficiary.setBeneficiaryType("User");
        beneficiary.setTargetEntities(Collections.singletonList(entity));
        RequestData request = new RequestData();
        request.setBeneficiaries(Collections.singletonList(beneficiary));
        // doOperation with Intent.ANY returns a result whose request id is handed back; the user
        // is signed out only if it returns.
        String id = Platform.getService(oracle.iam.api.OIMService.class).doOperation(request, oracle.iam.api.OIMService.Intent.ANY)
                .getRequestID();
        HostWeb.signOut();
        return id;
    }

    /** The catalog's cart with the item for the signed-in user, submitted: the request's id. */
    private String request(long item, String type) throws Exception
    {
        CatalogAMImpl catalog = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.catalog.model.am.CatalogAM");
        catalog.initialize("-1");
        // The catalog id is found by both type and key, because an instance and its entitlement
        // can share the same entity key.
        catalog.addCartItem("-1", Long.valueOf(XLTestDB.query("select catalog_id from catalog where entity_type = ? and entity_key = ?",
                type, String.valueOf(item))), String.valueOf(item), type);
        catalog.addUserAsTarget(String.valueOf(me));
        // submitCatalog submits the cart without the cart page, under whoever the caller signed
        // in.
        String id = catalog.submitCatalog().getRequestId();
        HostWeb.signOut();
        return id;
    }

    /** The system administrator approves the request's task on the task details page. */
    private static void approve(String requestId) throws Exception
    {
        // The administrator signs in just for the approval and signs out after, so the caller must
        // sign in again for any later step.
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        oracle.iam.ui.taskdetails.ApprovalTaskTest.open(oracle.iam.ui.taskdetails.ApprovalTaskTest.found(requestId));
        // act returns "done" when the approval went through; the request's own outcome, completed
        // or failed, is checked in the database by the callers.
        assertEquals("done", oracle.iam.ui.taskdetails.ApprovalTaskTest.act("APPROVE"));
        HostWeb.signOut();
    }
}
