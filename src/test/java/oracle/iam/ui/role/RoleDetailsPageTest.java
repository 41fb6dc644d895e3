/*
 * Drives the role details page's backing beans as the pages would: RolesCRUDEventsBean, the role
 * and organization pickers, the expression builder, RoleMembersRequestBean and
 * RolesSearchEventsBean, all over real role data. A test signs in, usually starts a faces request
 * for the home page, makes a page definition the current bindings entry, puts the page-flow
 * parameters the bean reads, and calls the bean. The beans report through the binding container's
 * exceptions list and its delivered events. A dialog is reached by copying the last launch event's
 * parameters into page-flow scope and making the dialog's page definition current, then making the
 * opener current again. This is needed because the beans act on whichever container is current.
 */
package oracle.iam.ui.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.ADFContext;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.nav.RichCommandNavigationItem;
import oracle.iam.identity.exception.RoleRelationshipException;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.platform.Platform;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.entitymgr.vo.SearchRule;
import oracle.iam.ui.common.model.role.RoleAdapterBean;
import oracle.iam.ui.common.view.backing.ExpressionStateBean;
import oracle.iam.ui.common.view.backing.OrgPickerStateBean;
import oracle.iam.ui.common.view.backing.RolePickerStateBean;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.role.model.RoleAMImpl;
import oracle.iam.ui.role.view.backing.RoleMembersRequestBean;
import oracle.iam.ui.role.view.backing.RoleMembersStateBean;
import oracle.iam.ui.role.view.backing.RolesCRUDEventsBean;
import oracle.iam.ui.role.view.backing.RolesSearchEventsBean;
import oracle.idm.shell.context.Shell;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.apache.myfaces.trinidad.model.RowKeySetImpl;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Test;

/**
 * The role details page's delete as the confirmation dialog runs it (RolesCRUDEventsBean over the
 * page's bindings to RoleAM): a role held by a user is refused (the popup closes, the tab stays,
 * no event is raised); once the grant is gone the role is deleted and its tab removed.
 */
public class RoleDetailsPageTest
{
    /**
     * Releases the faces context only when a test started one; aParentIsAddedOnce does not start
     * one.
     */
    @After
    public void end()
    {
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
    }

    @Test
    public void deleteOnTheDetailsPage() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        // The role is created through the role view and committed, so it exists in ugp before the
        // grant below.
        RoleAMImpl am = (RoleAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.role.model.RoleAM");
        String name = "ROLEPAGE." + System.currentTimeMillis() % 1000000;
        Row row = am.getRoleVO1().createRow();
        row.setAttribute("roleName", name);
        row.setAttribute("roleDisplayName", "Page " + name);
        am.getRoleVO1().insertRow(row);
        am.getDBTransaction().commit();
        String key = am.findRoleKeyByName(name);
        // Granting the role to the user of key 1 is what makes the first delete fail.
        XLTestDB.update("insert into usg (usr_key, ugp_key, usg_rowver, usg_data_level) values (1, ?, hextoraw('0000000000000000'), 0)",
                Long.valueOf(key));
        try
        {
            // deleteRoleAction reads the page's bindings over this module and the roleKey and
            // roleName held in page-flow scope; loadRoleDetails loads that role into the module.
            DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.role.RoleDetailsPageDef", am);
            BindingContext.getCurrent().setCurrentBindingsEntry(page);
            ADFContext.getCurrent().getPageFlowScope().put("roleKey", key);
            ADFContext.getCurrent().getPageFlowScope().put("roleName", name);
            am.loadRoleDetails(key);

            RolesCRUDEventsBean bean = new RolesCRUDEventsBean();
            // The popup is shown first so the test can see the bean hide it even when the delete
            // fails.
            RichPopup confirm = new RichPopup();
            confirm.show(new RichPopup.PopupHints());
            bean.setConfirmPopup(confirm);
            // The refused delete puts its error in the page's exceptions, raises no event and
            // leaves the ugp row in place.
            bean.deleteRoleAction(null);
            System.out.println("refused: " + page.getExceptionsList());
            assertFalse(confirm.isShown());
            assertEquals(0, page.getEventDispatcher().getDeliveredEvents().size());
            assertEquals("1", XLTestDB.query("select count(*) from ugp where ugp_key = ?", Long.valueOf(key)));

            // After the grant is gone, a new binding container is made so that its event list
            // holds only the events of the second delete.
            XLTestDB.update("delete from usg where ugp_key = ?", Long.valueOf(key));
            DCBindingContainer again = DCBindingContainer.createBindingContainer("oracle.iam.ui.role.RoleDetailsPageDef", am);
            BindingContext.getCurrent().setCurrentBindingsEntry(again);
            bean.deleteRoleAction(null);
            assertEquals("0", XLTestDB.query("select count(*) from ugp where ugp_key = ?", Long.valueOf(key)));
            // Each delivered event pairs the control binding that was raised with its payload. The
            // first one here must be raiseTaskFlowRemoveEvent, which closes the role's tab.
            Object[] removed = again.getEventDispatcher().getDeliveredEvents().get(0);
            System.out.println("deleted; event: " + removed[1]);
            assertEquals(again.findCtrlBinding("raiseTaskFlowRemoveEvent"), removed[0]);
        } finally
        {
            // Cleanup removes the grant again in case the test stopped before doing so.
            XLTestDB.update("delete from usg where ugp_key = ?", Long.valueOf(key));
            XLTestDB.update("delete from ugp where ugp_key = ?", Long.valueOf(key));
        }
    }

    /** A parent added to a role on its page (RoleAM.addParentsToRole) a second time is refused; one GPG row stays. */
    @Test
    public void aParentIsAddedOnce() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // These roles are created through the role service, so this test needs no faces request
        // and no page.
        RoleManager roles = Platform.getService(RoleManager.class);
        String name = "ROLEPARENT." + System.currentTimeMillis() % 1000000;
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(RoleManagerConstants.ROLE_NAME, name);
        String parent = roles.create(new Role(attributes)).getEntityId();
        attributes.put(RoleManagerConstants.ROLE_NAME, name + ".CHILD");
        String child = roles.create(new Role(attributes)).getEntityId();
        // The parent bean carries only the role key, which is all addParentsToRole is given about
        // the parent.
        HashMap<String, Object> parentAttributes = new HashMap<String, Object>();
        parentAttributes.put(RoleManagerConstants.ROLE_KEY, parent);
        RoleAdapterBean parentBean = new RoleAdapterBean();
        parentBean.setIdentity(new Role(parentAttributes));
        RoleAMImpl am = (RoleAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.role.model.RoleAM");
        // The first add creates the gpg link. The second must throw an OIMRuntimeException whose
        // cause is a RoleRelationshipException.
        am.addParentsToRole(child, Collections.singletonList(parentBean));
        try
        {
            am.addParentsToRole(child, Collections.singletonList(parentBean));
            fail("a parent was added twice");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getCause());
            assertTrue(e.getCause() instanceof RoleRelationshipException);
        }
        // Exactly one link row remains, so the refused add wrote nothing.
        assertEquals("1", XLTestDB.query("select count(*) from gpg where ugp_key = ? and gpg_ugp_key = ?", Long.valueOf(parent),
                Long.valueOf(child)));
    }

    /** The dialog the page launched last: its parameters are the picker's page-flow input. */
    private static void openedDialog(DCBindingContainer page) throws Exception
    {
        // The last delivered event's payload is JSON; its params map is copied into the page-flow
        // scope that the dialog's page reads. This needs at least one delivered event, because
        // with none get(-1) throws.
        List<Object[]> raised = page.getEventDispatcher().getDeliveredEvents();
        Map<String, Object> launch = new ObjectMapper().readValue(String.valueOf(raised.get(raised.size() - 1)[1]), Map.class);
        ADFContext.getCurrent().getPageFlowScope().putAll((Map<String, Object>) launch.get("params"));
    }

    /** A table over the picker page's iterator with the row of this key selected. */
    private static RichTable picked(DCBindingContainer picker, String iterator, Object key)
    {
        // The model wraps the picker page's iterator, and the selection holds one row key made of
        // a single-value Key, the same form as the picker's rows.
        RichTable table = new RichTable();
        table.setValue(new FacesCtrlHierBinding(picker.findIteratorBinding(iterator)).getCollectionModel());
        RowKeySetImpl selected = new RowKeySetImpl();
        selected.add(Collections.singletonList(new Key(new Object[] {key})));
        table.setSelectedRowKeys(selected);
        return table;
    }

    /** The operand of the expression panel showing this text. */
    private static RichCommandNavigationItem operand(UIComponent panel, String text)
    {
        // Searches depth first: a matching navigation item at this level wins, otherwise each
        // child's subtree is searched in order. It returns null when no item shows that text.
        for (UIComponent child : panel.getChildren())
        {
            if (child instanceof RichCommandNavigationItem && text.equals(((RichCommandNavigationItem) child).getText()))
                return (RichCommandNavigationItem) child;
            RichCommandNavigationItem found = operand(child, text);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * The role's hierarchy tab (RolesCRUDEventsBean over the details page's definition): a parent picked in the role
     * picker it opens (RolePickerStateBean over its page definition) is added (the page's RoleParentsEventHandler),
     * listed by the tab's refresh, may be removed (a direct parent) and is removed; the organizations tab publishes the
     * role to the organization picked in the organization picker (OrgPickerStateBean, the same handler); the members tab
     * lists its members and saves the rule edited in the expression builder it opens (ExpressionStateBean, handed back to
     * the page's RoleMembersEventHandler); the parent opened from the hierarchy is a tab of its own, whose role picker's
     * choice is its parent.
     */
    @Test
    public void theHierarchyOrganizationsAndMembersTabsRun() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        // Both roles are created through the service; the child is the role whose page is shown.
        RoleManager roles = Platform.getService(RoleManager.class);
        String name = "ROLEHIER." + System.currentTimeMillis() % 1000000;
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(RoleManagerConstants.ROLE_NAME, name);
        String parent = roles.create(new Role(attributes)).getEntityId();
        attributes.put(RoleManagerConstants.ROLE_NAME, name + ".CHILD");
        String child = roles.create(new Role(attributes)).getEntityId();
        RoleAMImpl am = (RoleAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.role.model.RoleAM");
        DCBindingContainer details = DCBindingContainer.createBindingContainer("oracle.iam.ui.role.RoleDetailsPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(details);
        RolesCRUDEventsBean bean = new RolesCRUDEventsBean();
        // The bean reads the role's key, name and tab id from page-flow scope, and the picker
        // hand-back finds the bean there under roleCrudEvents.
        ADFContext.getCurrent().getPageFlowScope().put("roleKey", child);
        ADFContext.getCurrent().getPageFlowScope().put("roleName", name + ".CHILD");
        ADFContext.getCurrent().getPageFlowScope().put("taskFlowId", "role" + child);
        ADFContext.getCurrent().getPageFlowScope().put("roleCrudEvents", bean);
        // The pickers and the expression builder run over CommonAM, a module separate from the
        // role page's own.
        ApplicationModuleImpl common = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM");

        // Add parent: the role picker hands back the role picked
        bean.addInheritedRoles(null);
        // Copies the parameters that Add parent raised into page-flow scope, where the role picker
        // reads them.
        openedDialog(details);
        DCBindingContainer picker = DCBindingContainer.createBindingContainer("oracle.iam.ui.common.pageDefs.RolePickerPageDef", common);
        BindingContext.getCurrent().setCurrentBindingsEntry(picker);
        RolePickerStateBean rolePicker = new RolePickerStateBean();
        rolePicker.setSearchTable(picked(picker, "RoleVOIterator", parent));
        // The action listener takes in the table's selection, then addSelectedRows hands it back.
        // The gpg link exists right after, written by the details page's handler.
        rolePicker.addSelectedActionListener(null);
        rolePicker.addSelectedRows(null);
        System.out.println("parent picked: " + details.getExceptionsList());
        assertEquals("1", XLTestDB.query("select count(*) from gpg where ugp_key = ? and gpg_ugp_key = ?", Long.valueOf(parent),
                Long.valueOf(child)));
        BindingContext.getCurrent().setCurrentBindingsEntry(details); // the dialog closed
        // refreshAction queries the hierarchy tab again, so the parent view's first row is the new
        // parent.
        bean.refreshAction(null);
        assertEquals(parent, am.getRoleParentVO().first().getAttribute("roleKey"));
        // findRoleDetailsForHierarcy, setSelectedParentKey and setRoleSelected together form the
        // tab's selection. isRemoveEnabled checks that selection before deleteRoleRelationShip
        // removes the link.
        am.findRoleDetailsForHierarcy(parent); // the parent selected in the tab
        bean.setSelectedParentKey(parent);
        bean.setRoleSelected(true);
        assertTrue(bean.isRemoveEnabled());
        bean.deleteRoleRelationShip(null);
        System.out.println("parents left: " + XLTestDB.query("select count(*) from gpg where gpg_ugp_key = ?", Long.valueOf(child)));
        assertEquals("0", XLTestDB.query("select count(*) from gpg where gpg_ugp_key = ?", Long.valueOf(child)));

        // the organizations tab: the role published to the organization picked, listed again by the tab's refresh
        bean.assignOrganization(null);
        // The organization picker follows the same pattern: the launch parameters go into scope,
        // its page definition becomes current, and organization 1 is selected.
        openedDialog(details);
        picker = DCBindingContainer.createBindingContainer("oracle.iam.ui.common.pageDefs.OrgPickerPageDef", common);
        BindingContext.getCurrent().setCurrentBindingsEntry(picker);
        OrgPickerStateBean orgPicker = new OrgPickerStateBean();
        orgPicker.setSearchTable(picked(picker, "OrganizationVO1Iterator", "1"));
        orgPicker.addSelectedActionListener(null);
        // Here addSelectedRows takes no event and returns the outcome "success". The publication
        // then shows both in entity_publication and in the module's publication view.
        assertEquals("success", orgPicker.addSelectedRows());
        System.out.println("organization picked: " + details.getExceptionsList() + "; published to "
                + XLTestDB.query("select scope_id from entity_publication where entity_id = ?", child));
        assertEquals("1", XLTestDB.query("select scope_id from entity_publication where entity_id = ?", child));
        assertEquals("1", am.getRolePublicationVO().first().getAttribute("scopeId"));
        // Back to the details page before the members tab, because its bean reads the current
        // bindings.
        BindingContext.getCurrent().setCurrentBindingsEntry(details);

        // the members tab, opened on the role's rule, lists the role's direct members (RoleMembersRequestBean)
        XLTestDB.update("insert into usg (usr_key, ugp_key, usg_rowver, usg_data_level) values (1, ?, hextoraw('0000000000000000'), 0)",
                Long.valueOf(child));
        // The role is granted to the user of key 1 and given a membership rule, so that
        // roleDetailsWithRoleRule has a rule to load; the builder later finds that rule's 'Sales'
        // operand.
        roles.setUserMembershipRule(child, new SearchRule("Last Name", "Sales", SearchCriteria.Operator.EQUAL));
        am.roleDetailsWithRoleRule(child);
        RoleMembersStateBean members = new RoleMembersStateBean();
        members.setRoleKey(child);
        RoleMembersRequestBean membersTab = new RoleMembersRequestBean();
        membersTab.setMembersStateBean(members);
        // The state and request beans go into page-flow scope under these names, where the
        // builder's hand-back finds them.
        ADFContext.getCurrent().getPageFlowScope().put("roleMembersStateBean", members);
        ADFContext.getCurrent().getPageFlowScope().put("roleMembersRequestBean", membersTab);
        membersTab.getDirectMembers(null);
        System.out.println("members: " + am.getRoleMembersVO().getRowCount());
        assertEquals("XELSYSADM", am.getRoleMembersVO().first().getAttribute("userLogin"));
        // The grant is removed right after the check, so it does not outlive this step.
        XLTestDB.update("delete from usg where ugp_key = ?", Long.valueOf(child));

        // the rule edited in the expression builder the tab opens (ExpressionStateBean over its page definition): the
        // builder's Add hands it back and the tab saves it as the role's rule (the page's RoleMembersEventHandler)
        membersTab.launchExpressionBuilder(null);
        // openedDialog loads the builder's launch parameters. The current bindings then become the
        // builder's page over CommonAM.
        openedDialog(details);
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.common.exprbuilder.pageDefs.ExpressionBuilderPageDef", common));
        ExpressionStateBean builder = new ExpressionStateBean();
        builder.setAttributeTable(new RichTable());
        builder.setRightContentPanel(new RichPanelGroupLayout());
        // The 'Sales' operand is clicked by firing its action listeners by hand, which selects it
        // for replacement.
        RichCommandNavigationItem sales = operand(builder.getExprPanel(), "'Sales'");
        for (javax.faces.event.ActionListener listener : sales.getActionListeners())
            listener.processAction(new ActionEvent(sales));
        // The typed literal replaces the selected operand, so the rule becomes Last Name equal to
        // the role's name.
        builder.setStringVal(name);
        builder.addLiteral2Expression(null);
        // addAction returns "add" and hands the expression back. The rule read from the service
        // must carry the new second argument, the details page must show no error, and the state
        // bean must hold the builder's expression string.
        assertEquals("add", builder.addAction());
        SearchRule rule = roles.getUserMembershipRule(child);
        System.out.println("rule handed back: " + details.getExceptionsList() + "; kept " + rule.getFirstArgument() + " "
                + rule.getOperator() + " " + rule.getSecondArgument());
        assertNull(details.getExceptionsList());
        assertEquals(name, rule.getSecondArgument());
        assertEquals(builder.getExpString(), members.getExpressionStringBuffer());
        BindingContext.getCurrent().setCurrentBindingsEntry(details);

        // the parent opened from the hierarchy (roleDetailsAction) is a role tab of its own: a role picked there becomes
        // its parent, handed back to that tab's handler
        am.findRoleDetailsForHierarcy(parent);
        // roleDetailsAction opens the selected parent in a tab of its own. The launch parameters
        // that openedDialog copies give that tab the id "role" followed by the parent's key.
        bean.roleDetailsAction();
        openedDialog(details);
        System.out.println("tab opened: " + ADFContext.getCurrent().getPageFlowScope().get("taskFlowId"));
        assertEquals("role" + parent, Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap().get("taskFlowId"));
        // The parent's tab gets its own binding container and bean in page-flow scope, but it
        // shares the module with the child's tab.
        DCBindingContainer parentTab = DCBindingContainer.createBindingContainer("oracle.iam.ui.role.RoleDetailsPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(parentTab);
        RolesCRUDEventsBean parentBean = new RolesCRUDEventsBean();
        ADFContext.getCurrent().getPageFlowScope().put("roleCrudEvents", parentBean);
        attributes.put(RoleManagerConstants.ROLE_NAME, name + ".TOP");
        // A third role, with the suffix .TOP, to be picked as the parent's parent. The attributes
        // map is reused with only the name changed.
        String top = roles.create(new Role(attributes)).getEntityId();
        parentBean.addInheritedRoles(null);
        openedDialog(parentTab);
        // The distinguisher joins the event name with the tab's id ("addParentToRole" + "role" +
        // parent key), so the hand-back reaches only the tab that opened the picker.
        assertEquals("addParentToRolerole" + parent, ADFContext.getCurrent().getPageFlowScope().get("eventDistinguisher"));
        picker = DCBindingContainer.createBindingContainer("oracle.iam.ui.common.pageDefs.RolePickerPageDef", common);
        BindingContext.getCurrent().setCurrentBindingsEntry(picker);
        rolePicker = new RolePickerStateBean();
        rolePicker.setSearchTable(picked(picker, "RoleVOIterator", top));
        rolePicker.addSelectedActionListener(null);
        rolePicker.addSelectedRows(null);
        assertEquals("1", XLTestDB.query("select count(*) from gpg where ugp_key = ? and gpg_ugp_key = ?", Long.valueOf(top),
                Long.valueOf(parent)));
    }

    /**
     * Two role tabs open (A, then B, each opened as the role search page opens it) and Manage Users' search page and an
     * application instance's page in tabs of their own: the parent picked in the role picker A's tab opens is A's, shown
     * on A's tab (its bindings and page-flow scope); B's tab and the other pages are left untouched.
     */
    @Test
    public void aPickReachesTheTabThatOpenedThePickerOnly() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        RoleManager roles = Platform.getService(RoleManager.class);
        String name = "ROLETABS." + System.currentTimeMillis() % 1000000;
        // keys[0] is role A, keys[1] is role B, and keys[2] is the role picked as A's parent.
        String[] keys = new String[3];
        for (int i = 0; i < 3; i++)
        {
            HashMap<String, Object> attributes = new HashMap<String, Object>();
            attributes.put(RoleManagerConstants.ROLE_NAME, name + "." + i);
            keys[i] = roles.create(new Role(attributes)).getEntityId();
        }
        DCBindingContainer[] tabs = new DCBindingContainer[2];
        RoleAMImpl[] ams = new RoleAMImpl[2];
        RolesCRUDEventsBean[] beans = new RolesCRUDEventsBean[2];
        // Each role tab is launched in the Shell with the parameters the search page passes, and
        // then gets its own module, page bindings and bean. The bean is put in page-flow scope
        // while that tab's bindings are current.
        for (int i = 0; i < 2; i++)
        {
            oracle.idm.shell.model.TaskFlow tab = new oracle.idm.shell.model.TaskFlow();
            tab.setId("role" + keys[i]);
            HashMap<String, java.io.Serializable> params = new HashMap<String, java.io.Serializable>();
            params.put("roleKey", keys[i]);
            params.put("roleName", name + "." + i);
            params.put("taskFlowId", "role" + keys[i]);
            params.put("mode", "edit");
            tab.setParamMap(params);
            Shell.getCurrentInstance().launchTaskFlow(tab);
            ams[i] = (RoleAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.role.model.RoleAM");
            tabs[i] = DCBindingContainer.createBindingContainer("oracle.iam.ui.role.RoleDetailsPageDef", ams[i]);
            BindingContext.getCurrent().setCurrentBindingsEntry(tabs[i]);
            beans[i] = new RolesCRUDEventsBean();
            ADFContext.getCurrent().getPageFlowScope().put("roleCrudEvents", beans[i]);
        }
        // Two unrelated tabs, the users search and an application instance page, each over its own
        // module. They are launched after the role tabs, so A is not the last tab opened when its
        // Add parent runs.
        oracle.idm.shell.model.TaskFlow users = new oracle.idm.shell.model.TaskFlow();
        users.setId("users");
        Shell.getCurrentInstance().launchTaskFlow(users);
        DCBindingContainer search = DCBindingContainer.createBindingContainer("oracle.iam.ui.manageusers.pageDefs.SearchUsersPageDef",
                ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.manageusers.model.am.ManageUsersAM"));
        BindingContext.getCurrent().setCurrentBindingsEntry(search);
        oracle.idm.shell.model.TaskFlow instance = new oracle.idm.shell.model.TaskFlow();
        instance.setId("create_app_instance");
        Shell.getCurrentInstance().launchTaskFlow(instance);
        DCBindingContainer instancePage = DCBindingContainer.createBindingContainer("oracle.iam.ui.appinstance.CrudAppInstancePageDef",
                ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.appinstance.model.am.AppInstanceAM"));
        BindingContext.getCurrent().setCurrentBindingsEntry(instancePage);

        // on A's tab: Add parent, the role picked in the picker it opens
        BindingContext.getCurrent().setCurrentBindingsEntry(tabs[0]);
        // A's bindings were made current again first, so Add parent is raised from A's tab.
        beans[0].addInheritedRoles(null);
        ApplicationModuleImpl common = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM");
        DCBindingContainer picker = DCBindingContainer.createBindingContainer("oracle.iam.ui.common.pageDefs.RolePickerPageDef", common);
        BindingContext.getCurrent().setCurrentBindingsEntry(picker);
        RolePickerStateBean rolePicker = new RolePickerStateBean();
        rolePicker.setSearchTable(picked(picker, "RoleVOIterator", keys[2]));
        rolePicker.addSelectedActionListener(null);
        // The pick must link keys[2] above keys[0] only: B gets no parent row and no event, and no
        // page collects an exception.
        rolePicker.addSelectedRows(null);
        System.out.println("picked on A's tab: A " + tabs[0].getExceptionsList() + ", B " + tabs[1].getExceptionsList() + ", users "
                + search.getExceptionsList() + ", instance " + instancePage.getExceptionsList() + "; B's events "
                + tabs[1].getEventDispatcher().getDeliveredEvents().size());
        assertEquals("1", XLTestDB.query("select count(*) from gpg where ugp_key = ? and gpg_ugp_key = ?", Long.valueOf(keys[2]),
                Long.valueOf(keys[0])));
        assertEquals("0", XLTestDB.query("select count(*) from gpg where gpg_ugp_key = ?", Long.valueOf(keys[1])));
        assertEquals(keys[2], ams[0].getRoleParentVO().first().getAttribute("roleKey"));
        assertEquals(0, ams[1].getRoleParentVO().getRowCount());
        assertEquals(0, tabs[1].getEventDispatcher().getDeliveredEvents().size());
        assertNull(tabs[1].getExceptionsList());
        assertNull(search.getExceptionsList());
        assertNull(instancePage.getExceptionsList());
        // Making B current again shows that its page-flow scope still holds its own tab id.
        BindingContext.getCurrent().setCurrentBindingsEntry(tabs[1]);
        assertEquals("role" + keys[1], ADFContext.getCurrent().getPageFlowScope().get("taskFlowId"));
    }

    /** The role page in a console tab launched with these parameters (as the role search page launches it), over a module of its own. */
    private static DCBindingContainer rolePage(String taskFlowId, String mode, String key, String name)
    {
        // The tab id is also passed as the taskFlowId parameter. A new module for each call keeps
        // each tab's rows apart.
        oracle.idm.shell.model.TaskFlow tab = new oracle.idm.shell.model.TaskFlow();
        tab.setId(taskFlowId);
        HashMap<String, java.io.Serializable> params = new HashMap<String, java.io.Serializable>();
        params.put("roleKey", key);
        params.put("roleName", name);
        params.put("taskFlowId", taskFlowId);
        params.put("mode", mode);
        tab.setParamMap(params);
        Shell.getCurrentInstance().launchTaskFlow(tab);
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.role.RoleDetailsPageDef",
                ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.role.model.RoleAM"));
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        return page;
    }

    /** The create page (create_role) with the role name typed in its new row, and its Create's outcome (commitRole, createRole). */
    private static String create(DCBindingContainer page, String name)
    {
        // The page's data control is the RoleAM created in rolePage.
        RoleAMImpl am = (RoleAMImpl) page.getDataControl();
        Row row = am.getRoleDetailsVO().createRow(); // the create page's new row
        am.getRoleDetailsVO().insertRow(row);
        // The new row is made current, as the create page's form would show it, before the name is
        // typed.
        am.getRoleDetailsVO().setCurrentRow(row);
        row.setAttribute("roleName", name);
        row.setAttribute("roleDisplayName", "Created " + name);
        RolesCRUDEventsBean bean = new RolesCRUDEventsBean();
        // commitRole saves the role; createRole then returns the outcome: "save" when the role was
        // saved and "error" when it was refused, as the test asserts.
        bean.commitRole(null);
        return bean.createRole();
    }

    /** The page's last event is its feedback: the bundle's message of this key for the role. */
    private static void assertFeedback(DCBindingContainer page, String message, String role)
    {
        // The last delivered event must be raiseTaskFlowFeedbackEvent with the bundle's US text
        // for the key, formatted with the role as its only argument.
        List<Object[]> raised = page.getEventDispatcher().getDeliveredEvents();
        Object[] last = raised.get(raised.size() - 1);
        System.out.println("feedback: " + last[1]);
        assertEquals(page.findCtrlBinding("raiseTaskFlowFeedbackEvent"), last[0]);
        assertEquals(java.text.MessageFormat.format(java.util.ResourceBundle.getBundle("oracle.iam.ui.OIMUIBundle",
                java.util.Locale.US).getString(message), role), last[1]);
    }

    /**
     * The create page's Create saves the role typed and says so; a second role of that name is refused with the role
     * service's message; the role's attributes tab's Apply (commitRole) keeps the display name typed (UGP) and says so;
     * another role's Apply of that role's name is refused.
     */
    @Test
    public void theRolePageCreatesAndApplies() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        String name = "ROLEAPPLY." + System.currentTimeMillis() % 1000000;
        try
        {
            // The create page has no key and no name. After Create, roleKey in scope is the new
            // ugp key and the tab's id becomes "role" followed by that key.
            DCBindingContainer page = rolePage("create_role", "create", null, null);
            assertEquals("save", create(page, name));
            String key = XLTestDB.query("select ugp_key from ugp where ugp_name = ?", name);
            assertEquals(key, ADFContext.getCurrent().getPageFlowScope().get("roleKey"));
            assertFeedback(page, "ROLE_CREATE_SUCCESS_MSG", "Created " + name);
            assertEquals("role" + key, Shell.getCurrentInstance().getCurrentTaskFlow().getId()); // the create tab's new id

            // A new create page with the same name: the role service's message lands in the page's
            // exceptions, and ugp still has just one role of that name.
            page = rolePage("create_role", "create", null, null);
            assertEquals("error", create(page, name));
            System.out.println("taken: " + page.getExceptionsList());
            assertEquals("A role named " + name + " exists already", ((Exception) page.getExceptionsList().get(0)).getMessage());
            assertEquals("1", XLTestDB.query("select count(*) from ugp where ugp_name = ?", name));

            // Edit mode on the role's own tab. The display name is changed on the details
            // iterator's current row, and Apply writes it to ugp.
            page = rolePage("role" + key, "edit", key, "Created " + name);
            ((RoleAMImpl) page.getDataControl()).loadRoleDetails(key); // the task flow's load of the role
            page.findIteratorBinding("RoleDetailsVOIterator").getCurrentRow().setAttribute("roleDisplayName", "Applied " + name);
            new RolesCRUDEventsBean().commitRole(null);
            assertEquals("Applied " + name, XLTestDB.query("select ugp_display_name from ugp where ugp_key = ?", Long.valueOf(key)));
            assertFeedback(page, "ROLE_MODIFY_SUCCESS_MSG", "Applied " + name);

            // another role renamed to that name on its page: refused, it keeps its own
            page = rolePage("create_role", "create", null, null);
            // A second role, named with .B added, whose edit then tries to take the first role's
            // name.
            assertEquals("save", create(page, name + ".B"));
            String other = XLTestDB.query("select ugp_key from ugp where ugp_name = ?", name + ".B");
            page = rolePage("role" + other, "edit", other, "Created " + name + ".B");
            ((RoleAMImpl) page.getDataControl()).loadRoleDetails(other);
            page.findIteratorBinding("RoleDetailsVOIterator").getCurrentRow().setAttribute("roleName", name);
            new RolesCRUDEventsBean().commitRole(null);
            System.out.println("renamed to a taken name: " + page.getExceptionsList());
            // The message only has to contain the service's text. The rename is refused, and ugp
            // keeps the .B name.
            assertTrue(((Exception) page.getExceptionsList().get(0)).getMessage().contains("A role named " + name + " exists already"));
            assertEquals(name + ".B", XLTestDB.query("select ugp_name from ugp where ugp_key = ?", Long.valueOf(other)));
        } finally
        {
            XLTestDB.update("delete from ugp where ugp_name in (?, ?)", name, name + ".B");
        }
    }

    /** The role search page's selection: of the roles chosen in its table, the system ones (data level 1) are kept. */
    @Test
    public void theSearchPageTellsTheSystemRolesChosen() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        RoleAMImpl am = (RoleAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.role.model.RoleAM");
        String name = "ROLESEARCH." + System.currentTimeMillis() % 1000000;
        Row row = am.getRoleVO1().createRow();
        row.setAttribute("roleName", name);
        row.setAttribute("roleDisplayName", name);
        am.getRoleVO1().insertRow(row);
        am.getDBTransaction().commit();
        String key = am.findRoleKeyByName(name);
        try
        {
            // Queries all roles; the loop selects key 1 and the new role only if both are in the
            // fetched range, so the size check guards this setup.
            am.getRoleVO1().executeQuery();
            RowKeySetImpl selected = new RowKeySetImpl();
            for (Row role : am.getRoleVO1().getAllRowsInRange())
                if ("1".equals(role.getAttribute("roleKey")) || key.equals(role.getAttribute("roleKey")))
                    selected.add(Collections.singletonList(role.getKey()));
            assertEquals(2, selected.size());
            RichTable table = new RichTable();
            // The table sits over a new iterator on RoleVO1 of the same module, so its selected
            // keys resolve to these rows.
            table.setValue(new FacesCtrlHierBinding(new DCIteratorBinding("RoleVO1Iterator", am, "RoleVO1")).getCollectionModel());
            table.setSelectedRowKeys(selected);
            RolesSearchEventsBean bean = new RolesSearchEventsBean();
            bean.setSearchTable(table);
            // getSystemRoles keeps only the chosen roles of data level 1; of the two selected,
            // only key 1 qualifies.
            bean.getSystemRoles();
            System.out.println("system roles chosen: " + bean.getRoleNames().size() + " " + bean.getRoleNames().get(0).getValue());
            assertEquals(1, bean.getRoleNames().size());
            assertEquals("1", bean.getRoleNames().get(0).getKey());
        } finally
        {
            // Deletes the created role even if an assertion failed.
            XLTestDB.update("delete from ugp where ugp_key = ?", Long.valueOf(key));
        }
    }
}
