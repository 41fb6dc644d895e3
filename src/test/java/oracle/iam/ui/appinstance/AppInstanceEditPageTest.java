/*
 * Drives the application instance pages' backing beans inside a hosted faces context. Each test
 * signs in as the administrator and puts its rows into the database directly. It then builds a
 * page definition over a root AppInstanceAM and makes it the current bindings entry before calling
 * a bean, which works on whatever bindings are current. The create test saves through
 * AppInstanceEditBean and follows into the organization picker by replaying the event the bean
 * raised. The other tests share publishInstancesAndEntitlements and
 * removeInstancesAndEntitlements, which keep their keys in instance fields, to check which
 * organizations each tab lists.
 */
package oracle.iam.ui.appinstance;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.input.RichInputListOfValues;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.idm.shell.context.Shell;
import oracle.idm.shell.model.TaskFlow;
import oracle.iam.ui.appinstance.model.am.AppInstanceAMImpl;
import oracle.iam.ui.appinstance.view.backing.AppInstanceEditBean;
import oracle.iam.ui.common.view.backing.OrgPickerStateBean;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.platformservice.api.EntityPublicationService;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleImpl;

import org.apache.myfaces.trinidad.model.RowKeySetImpl;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Test;

/**
 * The application instance create page as its save button runs it (AppInstanceEditBean over the
 * page's bindings to AppInstanceAM): the new instance is committed, the create tab is replaced by
 * the instance's edit tab and the resource object and IT resource fields are locked; the edit tab publishes
 * the instance to the organization picked; saving a second instance of the same name gives "error" and
 * opens no tab. The edit page's organizations tab lists those the instance shown is published to, and the
 * entitlement organizations those of the entitlement chosen.
 */
public class AppInstanceEditPageTest
{
    /**
     * Runs after every test, so a started faces context and the administrator's session never
     * carry over into the next test.
     */
    @After
    public void end()
    {
        // Release is called only when a context was started; a test that started none would
        // otherwise get null here.
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
    }

    /**
     * Makes a fresh root module and a CrudAppInstancePageDef over it, makes that the current
     * bindings entry, marks the page flow as a create, inserts the form's row and returns
     * crudAppInstance's outcome, here save or error. Every call has its own module, so a second
     * call starts from an empty form instead of the committed row.
     */
    private static String save(AppInstanceEditBean bean, String name, long obj, long svr)
    {
        AppInstanceAMImpl am = (AppInstanceAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.appinstance.model.am.AppInstanceAM");
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.appinstance.CrudAppInstancePageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        // Mode create and taskFlowId create_app_instance tell the bean it is saving the create
        // tab, which it then replaces with the edit tab.
        ADFContext.getCurrent().getPageFlowScope().put("mode", "create");
        ADFContext.getCurrent().getPageFlowScope().put("taskFlowId", "create_app_instance");
        // the create page's form: a new row of the edit view
        Row row = am.getEditAppInstanceVO().createRow();
        row.setAttribute("name", name);
        row.setAttribute("displayName", "Page " + name);
        row.setAttribute("objectKey", obj);
        row.setAttribute("itResourceKey", svr);
        row.setAttribute("type", "false");
        am.getEditAppInstanceVO().insertRow(row);
        return bean.crudAppInstance();
    }

    @Test
    public void createPageSavesAndOpensTheEditTab() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // A request to the home page, with an en-US Accept-Language header and a new session,
        // gives the bean's shell calls a request, session and locale to work in.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        String name = "AppInstancePage" + System.currentTimeMillis();
        long obj = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, ?, hextoraw('0000000000000000'))", obj, name + ".RO");
        long svr = Long.parseLong(XLTestDB.query("select svr_seq.nextval from dual"));
        XLTestDB.update("insert into svr (svr_key, svr_name, svr_rowver) values (?, ?, hextoraw('0000000000000000'))", svr, name + ".IT");
        try
        {
            AppInstanceEditBean bean = new AppInstanceEditBean();
            RichInputListOfValues resourceObject = new RichInputListOfValues();
            RichInputListOfValues itResource = new RichInputListOfValues();
            // The two list-of-values fields are handed to the bean so the test can read afterwards
            // whether the save disabled them.
            bean.setResourceObjectField(resourceObject);
            bean.setItResourceField(itResource);
            assertEquals("save", save(bean, name, obj, svr));
            String key = XLTestDB.query("select app_instance_key from app_instance where app_instance_name = ?", name);
            TaskFlow edit = Shell.getCurrentInstance().getCurrentTaskFlow();
            System.out.println("saved " + name + " key " + key + "; opened " + edit.getId() + " " + edit.getParamMap());
            // The edit tab id is appInstance_ followed by the display name that save set; name
            // AppInstancePage123 gives appInstance_Page AppInstancePage123.
            assertEquals("appInstance_Page " + name, edit.getId());
            assertEquals(key, edit.getParamMap().get("appInstanceKey"));
            assertEquals(true, resourceObject.isDisabled() && itResource.isDisabled());

            // the edit page's organizations tab: the instance published to the organization picked in the organization
            // picker it opens (OrgPickerStateBean over its page definition; the page's AppInstanceEventHandler, its tab
            // refreshed through the page's bindings)
            DCBindingContainer page = (DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry();
            // The bean goes into page-flow scope as appInstanceStateBean, where the event handling
            // of the organizations tab looks for it.
            ADFContext.getCurrent().getPageFlowScope().put("appInstanceStateBean", bean);
            ((AppInstanceAMImpl) page.getDataControl()).executeEditAppInstanceVOIterByKey(key); // the edit tab shows the instance
            // assignOrgsToAppInstance raises an event on the page instead of opening a dialog.
            // Element 1 of the last delivered event is its JSON payload, and that payload's params
            // map is copied into page-flow scope as the picker's input.
            bean.assignOrgsToAppInstance(null);
            List<Object[]> raised = page.getEventDispatcher().getDeliveredEvents();
            ADFContext.getCurrent().getPageFlowScope().putAll((Map<String, Object>) new ObjectMapper().readValue(
                    String.valueOf(raised.get(raised.size() - 1)[1]), Map.class).get("params")); // the picker's input
            // The picker gets its own root CommonAM and OrgPickerPageDef. These are made current
            // while the picker acts, and afterwards the edit page's bindings are put back.
            ApplicationModuleImpl common = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM");
            DCBindingContainer picker = DCBindingContainer.createBindingContainer("oracle.iam.ui.common.pageDefs.OrgPickerPageDef", common);
            BindingContext.getCurrent().setCurrentBindingsEntry(picker);
            RichTable table = new RichTable();
            table.setValue(new FacesCtrlHierBinding(picker.findIteratorBinding("OrganizationVO1Iterator")).getCollectionModel());
            RowKeySetImpl selected = new RowKeySetImpl();
            // Row key 1 selects organization 1 in the picker's table. addSelectedActionListener
            // runs first, then addSelectedRows publishes the instance there and returns success.
            selected.add(Collections.singletonList(new Key(new Object[] { "1" })));
            table.setSelectedRowKeys(selected);
            OrgPickerStateBean orgs = new OrgPickerStateBean();
            orgs.setSearchTable(table);
            orgs.addSelectedActionListener(null);
            assertEquals("success", orgs.addSelectedRows());
            BindingContext.getCurrent().setCurrentBindingsEntry(page); // the dialog closed
            System.out.println("picked: " + page.getExceptionsList());
            System.out.println("published to: " + XLTestDB.query("select scope_id from entity_publication where entity_id = ?", key));
            // The scope_id of the instance's publication is the key of the organization that was
            // picked.
            assertEquals("1", XLTestDB.query("select scope_id from entity_publication where entity_id = ?", key));

            // The count of open tabs is taken before the second save, so that a refused save can
            // be shown to open none.
            int open = Shell.getCurrentInstance().getOpenTaskFlows().size();
            // save makes a new module and a new row, so the taken name only meets the database at
            // the bean's commit, and the bean answers error.
            String again = save(bean, name, obj, svr);
            System.out.println("second save of " + name + ": " + again);
            assertEquals("error", again);
            assertEquals(open, Shell.getCurrentInstance().getOpenTaskFlows().size());
        } finally
        {
            // Publication entity ids are text, so the subquery converts the instance key with
            // to_char. Publications are deleted before the instance row they name.
            XLTestDB.update("delete from entity_publication where entity_id in (select to_char(app_instance_key) from app_instance"
                    + " where app_instance_name = ?)", name);
            XLTestDB.update("delete from app_instance where app_instance_name = ?", name);
            XLTestDB.update("delete from svr where svr_key = ?", svr);
            XLTestDB.update("delete from obj where obj_key = ?", obj);
        }
    }

    /**
     * Prefix shared by every row the three publication tests make: V19D plus the clock modulo
     * 100000, so 12345 gives V19D12345.
     */
    private final String name = "V19D" + System.currentTimeMillis() % 100000;
    /**
     * These are filled by publishInstancesAndEntitlements and read by the tests and by
     * removeInstancesAndEntitlements. JUnit makes a new instance for each test, so every test has
     * its own keys.
     */
    private long obj;
    private long svr;
    private final long[] apps = new long[2];
    private final long[] ents = new long[2];
    private final Long[] orgs = new Long[3];

    /**
     * Two application instances of one resource object and IT resource, the first published to two new organizations and
     * the second to a third; its two entitlements, the first published to the first organization and the second to the second.
     */
    private void publishInstancesAndEntitlements() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        obj = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        svr = Long.parseLong(XLTestDB.query("select svr_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, ?, hextoraw('0000000000000000'))", obj, name + ".RO");
        XLTestDB.update("insert into svr (svr_key, svr_name, svr_rowver) values (?, ?, hextoraw('0000000000000000'))", svr, name + ".IT");
        for (int i = 0; i < 3; i++)
        {
            // Each organization is an active department under parent key 1 and gets the name
            // prefix with ORG0, ORG1 or ORG2.
            orgs[i] = Long.valueOf(XLTestDB.query("select act_seq.nextval from dual"));
            XLTestDB.update("insert into act (act_key, act_name, act_status, act_cust_type, parent_key, act_rowver, act_data_level,"
                    + " act_create, act_createby, act_update, act_updateby) values (?, ?, 'Active', 'Department', 1,"
                    + " hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)", orgs[i], name + ".ORG" + i);
        }
        List<EntityPublication> published = new ArrayList<EntityPublication>();
        for (int i = 0; i < 2; i++)
        {
            apps[i] = Long.parseLong(XLTestDB.query("select app_instance_seq.nextval from dual"));
            XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, object_key,"
                    + " itresource_key, app_instance_type) values (?, ?, ?, ?, ?, 'Connected')", apps[i], name + ".APP" + i,
                    name + ".APP" + i, obj, svr);
            ents[i] = Long.parseLong(XLTestDB.query("select ent_list_seq.nextval from dual"));
            XLTestDB.update("insert into ent_list (ent_list_key, ent_code, ent_value, ent_display_name, obj_key, svr_key)"
                    + " values (?, ?, ?, ?, ?, ?)", ents[i], name + "~GRP", "GRP" + i, name + ".ENT" + i, obj, svr);
            // Entitlement i is published without hierarchy to organization i: ents[0] to orgs[0]
            // and ents[1] to orgs[1].
            published.add(new EntityPublication(String.valueOf(ents[i]), PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT,
                    String.valueOf(orgs[i]), false));
        }
        // i / 2 sends organizations 0 and 1 to apps[0] and organization 2 to apps[1], because 0/2
        // = 0, 1/2 = 0 and 2/2 = 1.
        for (int i = 0; i < 3; i++)
            published.add(new EntityPublication(String.valueOf(apps[i / 2]), PolicyConstants.Resources.APPLICATION_INSTANCE,
                    String.valueOf(orgs[i]), false));
        // All five publications are added in one call to the platform's EntityPublicationService,
        // not written as rows.
        Platform.getService(EntityPublicationService.class).addEntityPublications(published);
    }

    /**
     * Undoes publishInstancesAndEntitlements from the saved keys, deleting each row only after the
     * rows that point at it.
     */
    private void removeInstancesAndEntitlements() throws Exception
    {
        for (int i = 0; i < 2; i++)
        {
            // For each i, publications of instance i and of entitlement i are deleted before the
            // entitlement and instance rows.
            XLTestDB.update("delete from entity_publication where entity_id in (?, ?)", String.valueOf(apps[i]), String.valueOf(ents[i]));
            XLTestDB.update("delete from ent_list where ent_list_key = ?", ents[i]);
            XLTestDB.update("delete from app_instance where app_instance_key = ?", apps[i]);
        }
        // Organizations are deleted by name prefix, not by the keys held in orgs.
        XLTestDB.update("delete from act where act_name like ?", name + ".ORG%");
        XLTestDB.update("delete from svr where svr_key = ?", svr);
        XLTestDB.update("delete from obj where obj_key = ?", obj);
    }

    /** The edit page (CrudAppInstancePageDef) of the application instance, as its tab opens it: its row the one shown. */
    private static AppInstanceAMImpl editPage(AppInstanceAMImpl am, long key)
    {
        // Each call starts a new faces context and page definition over the module it is given.
        // Calling it a second time in a test therefore re-opens the edit page on another instance
        // with the same module.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.appinstance.CrudAppInstancePageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        am.executeEditAppInstanceVOIterByKey(String.valueOf(key));
        page.findIteratorBinding("EditAppInstanceVOIterator").getCurrentRow(); // the page shows the instance
        return am;
    }

    /** The organizations' keys a tab lists. */
    private static Set<Object> listed(ViewObject tab)
    {
        Set<Object> keys = new HashSet<Object>();
        // Walks the view with first and next until null. The act_key values come back as strings,
        // which is why the tests compare them with orgs[i].toString().
        for (Row row = tab.first(); row != null; row = tab.next())
            keys.add(row.getAttribute("act_key"));
        return keys;
    }

    /**
     * The edit page's organizations tab (refreshOrgsTab) lists the organizations the instance is published to, and another
     * instance's once that one is shown (the view link AppInstanceVOToAppOrgVO2).
     */
    @Test
    public void theOrganizationsTabListsThoseTheInstanceIsPublishedTo() throws Exception
    {
        try
        {
            publishInstancesAndEntitlements();
            AppInstanceAMImpl am = editPage((AppInstanceAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.appinstance.model.am.AppInstanceAM"), apps[0]);
            // refreshOrgsTab works on the current bindings, which editPage has just set to this
            // module's page.
            new AppInstanceEditBean().refreshOrgsTab(null);
            System.out.println("instance " + apps[0] + " published to " + listed(am.getAppInstanceOrgsVO2()));
            // apps[0] was published to orgs[0] and orgs[1]; apps[1] only to orgs[2].
            assertEquals(new HashSet<Object>(Arrays.asList(orgs[0].toString(), orgs[1].toString())), listed(am.getAppInstanceOrgsVO2()));
            // Re-opening on apps[1] with no refresh call is enough for the tab to list that
            // instance's single organization.
            editPage(am, apps[1]);
            assertEquals(Collections.singleton((Object) orgs[2].toString()), listed(am.getAppInstanceOrgsVO2()));
        } finally
        {
            removeInstancesAndEntitlements();
        }
    }

    /**
     * The organizations of the entitlement chosen in the edit page's entitlements tab (refreshEntitlementOrgsRegionByViewLink,
     * the view link EntitlementVOToAppOrgVO1) are those it is published to, and another's once that one is chosen.
     */
    @Test
    public void theEntitlementsOrganizationsAreThoseTheEntitlementChosenIsPublishedTo() throws Exception
    {
        try
        {
            publishInstancesAndEntitlements();
            AppInstanceAMImpl am = editPage((AppInstanceAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.appinstance.model.am.AppInstanceAM"), apps[0]);
            AppInstanceEditBean bean = new AppInstanceEditBean();
            for (int i = 0; i < 2; i++)
            {
                // the entitlement chosen in the tab's table: the current row of its rows
                am.getEntitlementVO1().setCurrentRow(am.getEntitlementVO1().findByKey(new Key(new Object[] { ents[i] }), 1)[0]);
                // The entitlement is made current through findByKey, which returns at most 1 row.
                // Index 0 would throw if ents[i] were missing from the view.
                bean.refreshEntitlementOrgsRegionByViewLink(null);
                System.out.println("entitlement " + ents[i] + " published to " + listed(am.getAppInstanceOrgsVO1()));
                // ents[i] was published to orgs[i] alone, so each pass expects a single
                // organization.
                assertEquals(Collections.singleton((Object) orgs[i].toString()), listed(am.getAppInstanceOrgsVO1()));
            }
        } finally
        {
            removeInstancesAndEntitlements();
        }
    }

    /**
     * Choosing an entitlement in the edit page's entitlements table (entitlementListSelect; the administrator's permission
     * to view it asked of #{oimappinstance}, the bean the application declares) shows the organizations it is published to
     * (AppInstanceOrgsVO3), and another's once that one is chosen.
     */
    @Test
    public void choosingAnEntitlementInTheTableShowsItsOrganizations() throws Exception
    {
        try
        {
            publishInstancesAndEntitlements();
            AppInstanceAMImpl am = editPage((AppInstanceAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.appinstance.model.am.AppInstanceAM"), apps[0]);
            AppInstanceEditBean bean = new AppInstanceEditBean();
            bean.setEntitlementTable(new oracle.adf.view.rich.component.rich.data.RichTable());
            // The table shows the collection model of the page's EntitlementVO1 binding, so the
            // selected row keys resolve against the entitlement rows.
            bean.getEntitlementTable().setValue(((oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding)
                    ((DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry()).get("EntitlementVO1")).getCollectionModel());
            for (int i = 0; i < 2; i++)
            {
                org.apache.myfaces.trinidad.model.RowKeySetImpl selected = new org.apache.myfaces.trinidad.model.RowKeySetImpl();
                // Each pass selects only the key ents[i]. entitlementListSelect then reads that
                // selection, keeps the entitlement key and fills AppInstanceOrgsVO3.
                selected.add(Collections.singletonList(new Key(new Object[] { ents[i] })));
                bean.getEntitlementTable().setSelectedRowKeys(selected);
                bean.entitlementListSelect(null);
                System.out.println("chose entitlement " + bean.getSelectedEntitlementKey() + ": " + listed(am.getAppInstanceOrgsVO3()));
                assertEquals(Collections.singleton((Object) orgs[i].toString()), listed(am.getAppInstanceOrgsVO3()));
            }
        } finally
        {
            removeInstancesAndEntitlements();
        }
    }

    /**
     * The edit page's entitlements (its instance opened by key, then refreshed) list all of the instance's 32 entitlements
     * past the range (25 rows and the 3 past it), and the last one (past the 28th), picked by its key, is that entitlement.
     */
    @Test
    public void theEntitlementsListAndPickPastTheRange() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String name = "L19C.ENT" + System.currentTimeMillis() % 1000000;
        long obj = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, ?, hextoraw('0000000000000000'))", obj, name + ".RO");
        long svr = Long.parseLong(XLTestDB.query("select svr_seq.nextval from dual"));
        XLTestDB.update("insert into svr (svr_key, svr_name, svr_rowver) values (?, ?, hextoraw('0000000000000000'))", svr, name + ".IT");
        try
        {
            // The instance key is kept as the string the query returns, because the module calls
            // take it that way; the insert converts it with Long.valueOf.
            String key = XLTestDB.query("select app_instance_seq.nextval from dual");
            XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, object_key,"
                    + " itresource_key, app_instance_type) values (?, ?, ?, ?, ?, 'Connected')", Long.valueOf(key), name, name, obj, svr);
            // i runs from 10 to 41, which makes 32 entitlements, Ent 10 to Ent 41. Every number
            // has two digits, so Ent 41 also comes last in text order.
            for (int i = 10; i < 42; i++)
                XLTestDB.update("insert into ent_list (ent_list_key, ent_code, ent_value, ent_display_name, svr_key, obj_key)"
                        + " values (ent_list_seq.nextval, ?, ?, ?, ?, ?)", name + "~" + i, name + i, "Ent " + i, svr, obj);
            AppInstanceAMImpl am = (AppInstanceAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.appinstance.model.am.AppInstanceAM");
            am.executeEditAppInstanceVOIterByKey(key);
            // Entitlements are refreshed only after the instance has been opened by key, the same
            // order as on the edit page.
            am.refreshEntitlements(key);
            java.util.List<Object> listed = new java.util.ArrayList<Object>();
            Row last = null;
            // The loop goes on past the range of 25 rows. Counting 32 shows that next fetches the
            // rows beyond it, and last ends up as the final row walked.
            for (Row row = am.getEntitlementVO1().first(); row != null; row = am.getEntitlementVO1().next())
                listed.add((last = row).getAttribute("displayName"));
            System.out.println(listed.size() + " entitlements listed: " + listed);
            assertEquals(32, listed.size());
            // findByKey looks up the final row's own key with a maximum of 1, and must give back
            // exactly that row, Ent 41.
            Row[] found = am.getEntitlementVO1().findByKey(last.getKey(), 1);
            assertEquals(1, found.length);
            assertEquals("Ent 41", found[0].getAttribute("displayName"));
        } finally
        {
            // Entitlements are deleted by object key, which removes all 32 without their keys ever
            // being read.
            XLTestDB.update("delete from ent_list where obj_key = ?", obj);
            XLTestDB.update("delete from app_instance where app_instance_name = ?", name);
            XLTestDB.update("delete from svr where svr_key = ?", svr);
            XLTestDB.update("delete from obj where obj_key = ?", obj);
        }
    }
}
