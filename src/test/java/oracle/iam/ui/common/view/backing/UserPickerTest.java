/*
 * Drives the picker backing beans against a live application module and a hand-built binding
 * container, in place of the request pages that open them. Each test signs in, starts a faces
 * request on a new session, and builds a page binding container: an iterator wraps a freshly
 * queried view, and a "return" event binding has a listener that appends each payload to a list.
 * That container becomes the current bindings entry, and the page-flow values are set, before any
 * bean is created. Selections are made with tables whose selected row keys are set from key
 * values. Rows inserted for a test are deleted by their name prefix in a finally block.
 */
package oracle.iam.ui.common.view.backing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.model.events.EventDispatcher;
import oracle.adf.share.ADFContext;
import oracle.iam.ui.common.model.user.UserAdapterBean;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.uicli.binding.JUEventBinding;

import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.iam.ui.common.model.org.OrganizationAdapterBean;
import oracle.iam.ui.common.model.role.RoleAdapterBean;
import oracle.jbo.Key;

import org.apache.myfaces.trinidad.model.RowKeySetImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The user picker as the request pages open it: the users the search lists are all added to the chosen
 * ones (each once) and handed back to the calling page in a selection event; with none chosen nothing is
 * handed back. The role and organization pickers hand back the rows chosen in their search tables
 * (each once); the user preview opens the details of the one member selected. Past the first range every role and
 * organization is listed (the roles in display-name order) and the last one is handed back.
 */
public class UserPickerTest
{
    /**
     * Runs after every test. The faces context is released only when one exists, since a test that
     * stops before starting its request leaves none. Signing out means no user carries over into
     * the next test.
     */
    @After
    public void end()
    {
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
    }

    @Test
    public void theListedUsersAreChosenAndHandedBack() throws Exception
    {
        // The suffix is the clock in milliseconds modulo 100000, so at most five digits; a clock
        // reading ending in 12345 gives PICKED.12345, so repeated runs against the shared database
        // make a new user rather than reusing one.
        String login = "PICKED." + System.currentTimeMillis() % 100000;
        WebUsers.makeUsers(login);
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // Starts the picker page's faces request on a brand-new session, with empty maps so the
        // request carries no values of its own.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/userpicker",
                Collections.<String, String>emptyMap(), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/userpicker.jspx", Collections.<String, String>emptyMap());
        // A root module over the common model. UserVO is queried before the iterator wraps it, so
        // its rows are there when the picker reads them.
        ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM");
        am.findViewObject("UserVO").executeQuery();
        DCBindingContainer page = new DCBindingContainer("userPickerPageDef", am);
        page.addBinding(new DCIteratorBinding("UserVOIterator", am, "UserVO"));
        // The "return" event binding is the one the pickers fire to hand their choice back. The
        // listener below stands in for the calling page, so an empty list means nothing was handed
        // back.
        JUEventBinding handBack = new JUEventBinding("return");
        page.addBinding(handBack);
        final List<Object> received = new ArrayList<Object>();
        // The list is final so the anonymous listener can add to it; each fired event adds exactly
        // one payload.
        page.getEventDispatcher().addListener(handBack, new EventDispatcher.Listener()
        {
            public void handleEvent(Object producer, Object payload)
            {
                received.add(payload);
            }
        });
        // Installs this container as the page the picker runs in, holding the iterator and the
        // return event above.
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        // The event distinguisher names the caller; the handed-back event carries it, as the
        // printed line reads it back.
        ADFContext.getCurrent().getPageFlowScope().put("eventDistinguisher", "requestTargets");

        UserPickerStateBean picker = new UserPickerStateBean();
        // Nothing chosen yet, so adding the selected rows gives "error", and the check that
        // follows shows no event was fired.
        assertEquals("error", picker.addSelectedRows());
        assertTrue(received.isEmpty());

        // Adding all twice must leave the count unchanged, e.g. 12 chosen after the first pass
        // stays 12 after the second: each listed user is chosen once. Null stands in for the
        // action event.
        picker.addAllActionListener(null);
        int chosen = picker.getSelectedTargets().size();
        picker.addAllActionListener(null);
        assertEquals(chosen, picker.getSelectedTargets().size());
        // With users chosen the result is "success" and the first payload recorded is the
        // selection event.
        assertEquals("success", picker.addSelectedRows());
        TargetSelectionEvent event = (TargetSelectionEvent) received.get(0);
        List<String> logins = new ArrayList<String>();
        // Each target is a user adapter whose identity holds the login under "User Login".
        for (Serializable target : event.getSelectedTargets())
            logins.add((String) ((UserAdapterBean) target).getIdentity().getAttribute("User Login"));
        System.out.println("handed back " + logins.size() + " users to " + event.getEventDistinguisher());
        // the users the view lists (the shared test database may hold more than one fetch), each once
        List<String> listed = new ArrayList<String>();
        // The same view the iterator wraps, walked again to collect every login it lists.
        oracle.jbo.ViewObject users = am.findViewObject("UserVO");
        // first() starts the walk and next() continues while hasNext() is true, ending on null, so
        // rows past the first fetch are included; an empty view yields no rows.
        for (oracle.jbo.Row row = users.first(); row != null; row = users.hasNext() ? users.next() : null)
            listed.add((String) row.getAttribute("userLogin"));
        // Compared as sets, so order does not matter. The next line checks no login was handed
        // back twice: 3 logins with only 2 distinct would fail.
        assertEquals(new java.util.HashSet<String>(listed), new java.util.HashSet<String>(logins));
        assertEquals(logins.size(), new java.util.HashSet<String>(logins).size());
        // The signed-in administrator must be among the handed-back users, which also keeps an
        // empty hand-back from passing.
        assertTrue(logins.contains(WebUsers.ADMIN));
    }

    /** The picker's "only my direct reports" box checked on its page: only the signed-in user's reports are listed and added. */
    @Test
    public void onlyTheDirectReportsAreListed() throws Exception
    {
        // makeUsers returns the new user's key, which the update below uses to pick the row.
        String login = "REPORT." + System.currentTimeMillis() % 100000;
        long report = WebUsers.makeUsers(login);
        // Sets the new user's manager key to 1 directly in the table, so that user reports to that
        // manager.
        com.selmedor.xl.util.XLTestDB.update("update usr set usr_manager_key = 1 where usr_key = ?", report);
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/userpicker",
                Collections.<String, String>emptyMap(), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/userpicker.jspx", Collections.<String, String>emptyMap());
        // Here the container comes from the picker's page definition itself, over a new common
        // module, instead of being built by hand.
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.common.pageDefs.UserPickerPageDef",
                ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM")));
        UserPickerStateBean picker = new UserPickerStateBean();
        // A value change with old value false and new value true, as if the checkbox were ticked,
        // before any user is added.
        picker.onlyDirectValueChangeListener(new javax.faces.event.ValueChangeEvent(
                new oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox(), Boolean.FALSE, Boolean.TRUE));
        // Adds every user the picker now lists, so the chosen targets show which users the
        // filtered search returned.
        picker.addAllActionListener(null);
        List<Object> listed = new ArrayList<Object>();
        for (Object target : picker.getSelectedTargets())
            listed.add(((UserAdapterBean) target).getIdentity().getAttribute("User Login"));
        System.out.println("direct reports: " + listed);
        // The new report must be listed, and the signed-in administrator must not be.
        assertTrue(listed.contains(login));
        assertTrue(!listed.contains(WebUsers.ADMIN));
    }

    /** The page's faces request and a binding container over the module's view in an iterator. */
    private static DCBindingContainer page(ApplicationModuleImpl am, String iterator, String view, final List<Object> received)
            throws Exception
    {
        // Same setup as the first test, for any module, iterator and view: a new session and
        // request, the view queried, the container built, and the return listener feeding the
        // caller's list.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/picker",
                Collections.<String, String>emptyMap(), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/picker.jspx", Collections.<String, String>emptyMap());
        am.findViewObject(view).executeQuery();
        DCBindingContainer page = new DCBindingContainer("pickerPageDef", am);
        page.addBinding(new DCIteratorBinding(iterator, am, view));
        JUEventBinding handBack = new JUEventBinding("return");
        page.addBinding(handBack);
        page.getEventDispatcher().addListener(handBack, new EventDispatcher.Listener()
        {
            public void handleEvent(Object producer, Object payload)
            {
                received.add(payload);
            }
        });
        // Replaces any earlier current entry, so calling this again within a test moves the beans
        // made afterwards onto the new page.
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        return page;
    }

    /** A table over the iterator's rows with the rows of these keys selected. */
    private static RichTable table(DCBindingContainer page, String iterator, Object... keys)
    {
        // The table's value is the collection model of a hierarchy binding over the iterator, the
        // model a page table would display.
        RichTable table = new RichTable();
        table.setValue(new FacesCtrlHierBinding(page.findIteratorBinding(iterator)).getCollectionModel());
        RowKeySetImpl selected = new RowKeySetImpl();
        // Each row key is a one-element list holding a Key of one value: "2" becomes [Key("2")].
        // With no keys the selection is empty.
        for (Object key : keys)
            selected.add(Collections.singletonList(new Key(new Object[] {key})));
        table.setSelectedRowKeys(selected);
        return table;
    }

    @Test
    public void rolesAndOrganizationsChosenInTheTableAreHandedBackOnce() throws Exception
    {
        // The API factory is closed, then the administrator signed in, before any module is made.
        com.selmedor.xl.util.XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        List<Object> received = new ArrayList<Object>();
        ApplicationModuleImpl common = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM");
        DCBindingContainer page = page(common, "RoleVOIterator", "RoleVO", received);
        ADFContext.getCurrent().getPageFlowScope().put("eventDistinguisher", "roles");
        RolePickerStateBean roles = new RolePickerStateBean();
        // With nothing chosen, adding the rows fires no event.
        roles.addSelectedRows(null);
        assertTrue(received.isEmpty());
        // Rows with keys "1" and "2" are chosen, then "2" again from a new table. Two names are
        // expected back, so the repeated key is added only once.
        roles.setSearchTable(table(page, "RoleVOIterator", "1", "2"));
        roles.addSelectedActionListener(null);
        roles.setSearchTable(table(page, "RoleVOIterator", "2"));
        roles.addSelectedActionListener(null);
        roles.addSelectedRows(null);
        List<Object> names = new ArrayList<Object>();
        for (Serializable target : ((TargetSelectionEvent) received.get(0)).getSelectedTargets())
            names.add(((RoleAdapterBean) target).getIdentity().getAttribute("Role Name"));
        System.out.println("roles handed back: " + names);
        // Exactly two names in a fixed order, so the second add of key "2" must neither duplicate
        // nor reorder the earlier choice.
        assertEquals(java.util.Arrays.asList("SYSTEM ADMINISTRATORS", "ALL USERS"), names);

        // Cleared so that get(0) below reads the organization picker's event, not the role
        // picker's.
        received.clear();
        ApplicationModuleImpl organizations = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.org.OrganizationAM");
        page = page(organizations, "OrganizationVO1Iterator", "OrganizationVO", received);
        ADFContext.getCurrent().getPageFlowScope().put("eventDistinguisher", "assign_orgs_to_appinstance");
        // Set in page-flow scope before the bean is made; the event's parameter map must carry it
        // back as the string "77".
        ADFContext.getCurrent().getPageFlowScope().put("entityId", "77");
        OrgPickerStateBean orgs = new OrgPickerStateBean();
        // Like the user picker, the organization picker gives "error" when nothing is chosen.
        assertEquals("error", orgs.addSelectedRows());
        orgs.setSearchTable(table(page, "OrganizationVO1Iterator", "1"));
        // The same selected row is added twice, yet one organization is expected back.
        orgs.addSelectedActionListener(null);
        orgs.addSelectedActionListener(null);
        // Set before handing back; it arrives as Boolean.TRUE under "applyToEntitlements" in the
        // event's parameters.
        orgs.setApplyToEntitlements(true);
        assertEquals("success", orgs.addSelectedRows());
        TargetSelectionEvent event = (TargetSelectionEvent) received.get(0);
        System.out.println("organizations handed back: " + event.getSelectedTargets().size() + " " + event.getParamMap());
        assertEquals(1, event.getSelectedTargets().size());
        OrganizationAdapterBean org = (OrganizationAdapterBean) event.getSelectedTargets().get(0);
        // The identity's attributes are the failure message, so a wrong name prints everything the
        // adapter carried.
        assertEquals(org.getIdentity().getAttributes().toString(), "Xellerate Users", org.getIdentity().getAttribute("Organization Name"));
        // The handed-back identity also carries act_hierarchy as Boolean.TRUE.
        assertEquals(Boolean.TRUE, org.getIdentity().getAttribute("act_hierarchy"));
        assertEquals("77", event.getParamMap().get("entityId"));
        assertEquals(Boolean.TRUE, event.getParamMap().get("applyToEntitlements"));
    }

    @Test
    public void thePreviewOpensTheDetailsOfOneSelectedMember() throws Exception
    {
        // The API factory is closed and the administrator signed in before the module and page are
        // made.
        com.selmedor.xl.util.XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        ApplicationModuleImpl common = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM");
        DCBindingContainer page = page(common, "UserVOIterator", "UserVO", new ArrayList<Object>());
        // The first user row's usr_key, read as a string, becomes the row key selected below.
        String admin = (String) common.findViewObject("UserVO").first().getAttribute("usr_key");
        UserPreviewStateBean preview = new UserPreviewStateBean();
        // With key "-1" selected, the preview ends up with no user key and points at the empty
        // task flow.
        preview.setUserMembershipTable(table(page, "UserVOIterator", "-1"));
        preview.userMemberSelectionListener(null);
        assertEquals(null, preview.getUserKey());
        assertEquals("/WEB-INF/oracle/iam/ui/common/tfs/empty-tf.xml#empty-tf", preview.getTaskFlowId());
        // Selecting the first user's key gives that key and the user details task flow.
        preview.setUserMembershipTable(table(page, "UserVOIterator", admin));
        preview.userMemberSelectionListener(null);
        System.out.println("preview: " + preview.getUserKey() + " " + preview.getDynamicTaskFlowId());
        assertEquals(admin, preview.getUserKey());
        assertEquals("/WEB-INF/oracle/iam/ui/common/tfs/user-details-tf.xml#user-details-tf", preview.getTaskFlowId());
    }

    /** Makes 30 roles (their display names falling as their keys rise) and 30 active organizations named with the prefix. */
    private static void makeRolesAndOrganizations(String prefix) throws Exception
    {
        // Thirty passes, i from 10 to 39, so every suffix has two digits and sorts the same as
        // text. The display name is prefix plus 49 - i: i = 10 gets 39, i = 39 gets 10, so display
        // names fall as the sequence-assigned keys rise.
        for (int i = 10; i < 40; i++)
        {
            com.selmedor.xl.util.XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_display_name, ugp_rowver, ugp_data_level,"
                    + " ugp_update) values (ugp_seq.nextval, ?, ?, hextoraw('0000000000000000'), 0, sysdate)", prefix + i, prefix + (49 - i));
            // One organization per pass, named prefix plus i, status Active, type Department,
            // parent key 1, with create and update times set to now.
            com.selmedor.xl.util.XLTestDB.update("insert into act (act_key, act_name, act_status, act_cust_type, parent_key, act_rowver,"
                    + " act_data_level, act_create, act_createby, act_update, act_updateby) values (act_seq.nextval, ?, 'Active',"
                    + " 'Department', 1, hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)", prefix + i);
        }
        // After the inserts the API factory is closed and the administrator signed in again, in
        // that order.
        com.selmedor.xl.util.XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
    }

    /**
     * Deletes roles and organizations whose names match prefix followed by %, so only rows named
     * with this run's prefix go.
     */
    private static void removeRolesAndOrganizations(String prefix) throws Exception
    {
        com.selmedor.xl.util.XLTestDB.update("delete from ugp where ugp_name like ?", prefix + "%");
        com.selmedor.xl.util.XLTestDB.update("delete from act where act_name like ?", prefix + "%");
    }

    /** The rows a picker's table lists (all of them), their values of the attribute. */
    private static List<Object> listed(DCBindingContainer page, String iterator, String attribute)
    {
        // Rows are read by index from 0 to getRowCount() - 1 through the table model, so the list
        // follows the table's order; each row's node binding gives the attribute.
        FacesCtrlHierBinding.FacesModel table = new FacesCtrlHierBinding(page.findIteratorBinding(iterator)).getCollectionModel();
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < table.getRowCount(); i++)
            values.add(((oracle.jbo.uicli.binding.JUCtrlHierNodeBinding) table.getRowData(i)).getRow().getAttribute(attribute));
        return values;
    }

    /**
     * Past the range (25 rows and the 3 past it) every role and organization is listed in its picker, and the last one
     * listed is chosen and handed back.
     */
    @Test
    public void theLastOfMoreThan28RolesAndOrganizationsIsHandedBack() throws Exception
    {
        // A dot closes the prefix so the suffixes follow it, e.g. PAGED12345.10 up to
        // PAGED12345.39.
        String prefix = "PAGED" + System.currentTimeMillis() % 100000 + ".";
        try
        {
            makeRolesAndOrganizations(prefix);
            List<Object> received = new ArrayList<Object>();
            ApplicationModuleImpl common = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM");
            DCBindingContainer page = page(common, "RoleVOIterator", "RoleVO", received);
            ADFContext.getCurrent().getPageFlowScope().put("eventDistinguisher", "roles");
            // Names and keys come from the same listing, so index i in both lists is the same row.
            List<Object> names = listed(page, "RoleVOIterator", "roleName");
            List<Object> keys = listed(page, "RoleVOIterator", "roleKey");
            for (int i = 10; i < 40; i++)
                assertTrue(names.contains(prefix + i));
            RolePickerStateBean roles = new RolePickerStateBean();
            // The row listed last is chosen by its key, then added and handed back.
            roles.setSearchTable(table(page, "RoleVOIterator", keys.get(keys.size() - 1)));
            roles.addSelectedActionListener(null);
            roles.addSelectedRows(null);
            System.out.println(names.size() + " roles listed, handed back " + ((TargetSelectionEvent) received.get(0)).getSelectedTargets());
            // The handed-back role's name must equal the last name listed.
            assertEquals(names.get(names.size() - 1), ((RoleAdapterBean) ((TargetSelectionEvent) received.get(0)).getSelectedTargets()
                    .get(0)).getIdentity().getAttribute("Role Name"));

            received.clear();
            ((oracle.iam.ui.common.model.am.CommonAMImpl) common).orgPickerInit();
            // This time the organization view is OrganizationVO1 of the common module, not the
            // organization module of the earlier test.
            page = page(common, "OrganizationVO1Iterator", "OrganizationVO1", received);
            ADFContext.getCurrent().getPageFlowScope().put("eventDistinguisher", "assign_orgs_to_appinstance");
            names = listed(page, "OrganizationVO1Iterator", "organizationName");
            keys = listed(page, "OrganizationVO1Iterator", "act_key");
            for (int i = 10; i < 40; i++)
                assertTrue(names.contains(prefix + i));
            OrgPickerStateBean orgs = new OrgPickerStateBean();
            orgs.setSearchTable(table(page, "OrganizationVO1Iterator", keys.get(keys.size() - 1)));
            orgs.addSelectedActionListener(null);
            assertEquals("success", orgs.addSelectedRows());
            System.out.println(names.size() + " organizations listed, handed back " + keys.get(keys.size() - 1));
            // Both sides go through String.valueOf, so the comparison holds whether the key read
            // from the table and the identity's act_key are strings or numbers.
            assertEquals(String.valueOf(keys.get(keys.size() - 1)), String.valueOf(((OrganizationAdapterBean) ((TargetSelectionEvent)
                    received.get(0)).getSelectedTargets().get(0)).getIdentity().getAttribute("act_key")));
        } finally
        {
            // Runs whether or not the assertions pass, so the 30 roles and 30 organizations made
            // above are removed.
            removeRolesAndOrganizations(prefix);
        }
    }

    /** The role picker lists the roles in display-name order (the role search asks for it) across the range boundary. */
    @Test
    public void theRolesAreListedInDisplayNameOrder() throws Exception
    {
        String prefix = "SORTED" + System.currentTimeMillis() % 100000 + ".";
        try
        {
            makeRolesAndOrganizations(prefix);
            ApplicationModuleImpl common = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM");
            List<Object> names = listed(page(common, "RoleVOIterator", "RoleVO", new ArrayList<Object>()), "RoleVOIterator",
                    "roleDisplayName");
            List<Object> sorted = new ArrayList<Object>(names);
            // A raw cast lets Collections.sort take the Object list; the strings sort in their
            // natural, character-by-character order.
            Collections.sort((List) sorted);
            System.out.println(names.size() + " roles listed: " + names);
            // More than 28 rows (a range of 25 and the 3 past it) means the listing crossed the
            // range boundary. Since display names fall as keys rise, a listing in key order would
            // fail the comparison that follows.
            assertTrue(names.size() > 28);
            assertEquals(sorted, names);
        } finally
        {
            removeRolesAndOrganizations(prefix);
        }
    }
}
