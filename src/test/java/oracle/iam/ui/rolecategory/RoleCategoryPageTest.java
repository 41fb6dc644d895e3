/*
 * Drives the role category backing beans against a live database and a simulated faces request,
 * signed in as the admin user. Each test seeds or names its own rows with a per-run suffix, builds
 * a fresh root RoleAM application module and page binding container, and makes that container
 * current so the bean reads its bindings from it. It then fires the bean action a page would, and
 * checks the database, the page flow scope, the delivered events or the opened tab. A finally
 * block deletes whatever the test created, and end() tears down the faces context and session
 * after every test.
 */
package oracle.iam.ui.rolecategory;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.util.Collections;
import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.rolecategory.view.backing.RoleCategoryCRUDBean;
import oracle.iam.ui.rolecategory.view.backing.RoleCategorySearchBean;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.jbo.Key;
import org.apache.myfaces.trinidad.model.RowKeySetImpl;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The role category create page as its save runs it (RoleCategoryCRUDBean: commit, then the tab
 * becomes the new category's edit tab): the category is stored and the page flow switched to edit
 * it; a second category of the same name is refused ("error", the page flow left as it was). The
 * category's page deletes it through its confirmation (its tab closed, a message naming it raised); deleting a
 * category that is gone is refused (the confirmation closed, no message).
 */
public class RoleCategoryPageTest
{
    @After
    public void end()
    {
        // A test can fail before HostFacesContext.start runs, so the context is released only when
        // one exists; sign-out follows either way.
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
    }

    /**
     * Returns the navigation outcome of createRoleCategory, which the test expects to be "save" on
     * success and "error" on refusal. Every call builds a new application module and binding
     * container and rewrites the page flow to create mode. A second call therefore starts from the
     * same state as the first rather than from whatever the previous save left behind.
     */
    private static String save(RoleCategoryCRUDBean bean, String name)
    {
        ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.role.model.RoleAM");
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.rolecategory.RoleCategoryPageDef", am);
        // The bean finds its bindings through the current binding context, so the container has to
        // be registered before any bean method runs.
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        ADFContext.getCurrent().getPageFlowScope().put("taskFlowId", "create_role_category");
        ADFContext.getCurrent().getPageFlowScope().put("mode", "create");
        ViewObject edit = am.findViewObject("RoleCategoryEditVO");
        // The new row goes into RoleCategoryEditVO, the view object the create page edits; the
        // commit then persists whatever sits in it.
        Row row = edit.createRow();
        row.setAttribute("roleCategoryName", name);
        row.setAttribute("roleCategoryDescription", "made on the create page");
        edit.insertRow(row);
        bean.commitRoleCategory(null);
        return bean.createRoleCategory();
    }

    @Test
    public void createPageSavesTheCategory() throws Exception
    {
        // Each test begins the same way: close the XLTestAPI factory, sign in as admin, and start
        // a faces context on a home-page request with a new session.
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // The Accept-Language header is en-US because the delete tests compare the raised message
        // against English text.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        // The modulo keeps at most six digits of the clock, giving names such as CATPAGE.482913
        // that are unlikely to collide with an earlier run.
        String name = "CATPAGE." + System.currentTimeMillis() % 1000000;
        try
        {
            RoleCategoryCRUDBean bean = new RoleCategoryCRUDBean();
            assertEquals("save", save(bean, name));
            // The key is read as a string, so it compares directly with the page flow value. With
            // a key of "1234", the expected task flow id is "roleCategory1234".
            String key = XLTestDB.query("select role_category_key from role_category where role_category_name = ?", name);
            Map<String, Object> flow = ADFContext.getCurrent().getPageFlowScope();
            System.out.println("saved " + name + " key " + key + "; page flow " + flow);
            assertEquals(key, flow.get("roleCategoryKey"));
            assertEquals("edit", flow.get("mode"));
            assertEquals("roleCategory" + key, flow.get("taskFlowId"));

            // A second save reuses the bean with the same name. This run is refused with "error",
            // and the page flow keeps the create task flow id that save set.
            String again = save(bean, name);
            System.out.println("second save of " + name + ": " + again);
            assertEquals("error", again);
            assertEquals("create_role_category", ADFContext.getCurrent().getPageFlowScope().get("taskFlowId"));
            // A count of "1" proves the refused save did not add a duplicate row.
            assertEquals("1", XLTestDB.query("select count(*) from role_category where role_category_name = ?", name));
        } finally
        {
            // Cleanup runs by name so the row goes even when an assertion above has failed.
            XLTestDB.update("delete from role_category where role_category_name = ?", name);
        }
    }

    /** The category page's delete confirmed; the events it raised. */
    private static int delete(RoleCategoryCRUDBean bean, String key, String name)
    {
        // Like save, each call gets a fresh container, so the returned event count covers only
        // this delete.
        ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.role.model.RoleAM");
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.rolecategory.RoleCategoryDetailsPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        // The key and name are put in the page flow where the details page keeps them; the bean
        // reads the category to delete from there.
        ADFContext.getCurrent().getPageFlowScope().put("roleCategoryKey", key);
        ADFContext.getCurrent().getPageFlowScope().put("roleCategoryName", name);
        bean.setActionName("DELETE");
        // A yes outcome on a dialog event, with a bare panel as its source, acts as the user
        // confirming the popup.
        bean.handleDialogAction(new DialogEvent(new javax.faces.component.UIPanel(), DialogEvent.Outcome.yes));
        return page.getEventDispatcher().getDeliveredEvents().size();
    }

    @Test
    public void detailsPageDeletesTheCategory() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        String name = "CATDEL." + System.currentTimeMillis() % 1000000;
        // The key comes from the table's sequence, so the inserted row and the page flow carry the
        // same value. It is a string, and Long.valueOf binds it to the numeric column.
        String key = XLTestDB.query("select role_category_seq.nextval from dual");
        XLTestDB.update("insert into role_category (role_category_key, role_category_name) values (?, ?)", Long.valueOf(key), name);
        try
        {
            RoleCategoryCRUDBean bean = new RoleCategoryCRUDBean();
            RichPopup confirm = new RichPopup();
            // The popup starts shown so that the later isShown check proves the refused delete
            // closed it.
            confirm.show(null);
            bean.setConfirmPopup(confirm);
            assertEquals(2, delete(bean, key, name));
            // The message is read from the second delivered event's second element, in the
            // container the delete left current.
            Object message = ((DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry())
                    .getEventDispatcher().getDeliveredEvents().get(1)[1];
            System.out.println("delete message: " + message);
            assertEquals("The role category " + name + " was deleted.", message);
            assertEquals("0", XLTestDB.query("select count(*) from role_category where role_category_key = ?", Long.valueOf(key)));

            // The row is already gone, so the same delete now raises no events at all; its
            // exceptions are printed for the log.
            assertEquals(0, delete(bean, key, name));
            System.out.println("second delete refused: " + ((DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry()).getExceptionsList());
            assertEquals(false, confirm.isShown());
        } finally
        {
            XLTestDB.update("delete from role_category where role_category_key = ?", Long.valueOf(key));
        }
    }

    /**
     * The search page (RoleCategorySearchBean over RoleAM): its search lists the categories; the one selected in its
     * table is deleted through its confirmation (a message naming it raised) and the list is read again without it.
     */
    @Test
    public void searchPageListsAndDeletesTheCategory() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        String name = "CATSRCH." + System.currentTimeMillis() % 1000000;
        String key = XLTestDB.query("select role_category_seq.nextval from dual");
        XLTestDB.update("insert into role_category (role_category_key, role_category_name) values (?, ?)", Long.valueOf(key), name);
        try
        {
            ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.role.model.RoleAM");
            DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.rolecategory.RoleCategorySearchPageDef", am);
            BindingContext.getCurrent().setCurrentBindingsEntry(page);
            RoleCategorySearchBean bean = new RoleCategorySearchBean();
            // The bean holds the table, toolbar, menu and popup it acts on, so each one is set
            // before the query listener runs.
            RichTable table = new RichTable();
            bean.setSearchTable(table);
            bean.setToolbar(new oracle.adf.view.rich.component.rich.layout.RichToolbar());
            bean.setActionMenu(new oracle.adf.view.rich.component.rich.RichMenu());
            RichPopup confirm = new RichPopup();
            bean.setConfirmPopup(confirm);
            // A query event on the table runs the bean's search listener, which fills
            // RoleCategoryVO in the same application module.
            bean.searchQueryListener(new QueryEvent(table));
            ViewObject list = am.findViewObject("RoleCategoryVO");
            // Looks up at most one row by the seeded key. If the search did not list the category,
            // found is empty and found[0] throws.
            Row[] found = list.findByKey(new Key(new Object[] {key}), 1);
            System.out.println("listed: " + list.getRowCount() + " categories");
            assertEquals(name, found[0].getAttribute("roleCategoryName"));

            // The table is backed by the iterator's collection model so that the selected row key
            // resolves to a row of RoleCategoryVO.
            table.setValue(new FacesCtrlHierBinding(page.findIteratorBinding("RoleCategoryVOIterator")).getCollectionModel());
            RowKeySetImpl selected = new RowKeySetImpl();
            // A row key in this model is a one-element list holding the jbo Key of the row.
            selected.add(Collections.singletonList(found[0].getKey()));
            table.setSelectedRowKeys(selected);
            bean.setActionName("DELETE");
            bean.handleDialogAction(new DialogEvent(new javax.faces.component.UIPanel(), DialogEvent.Outcome.yes));
            // In this flow the delete message is the first delivered event, unlike the details
            // page where it is the second.
            Object message = page.getEventDispatcher().getDeliveredEvents().get(0)[1];
            System.out.println("delete message: " + message);
            assertEquals("The role category " + name + " was deleted.", message);
            assertEquals("0", XLTestDB.query("select count(*) from role_category where role_category_key = ?", Long.valueOf(key)));
            // An empty lookup result shows the list no longer holds the deleted category.
            assertEquals(0, list.findByKey(new Key(new Object[] {key}), 1).length);
        } finally
        {
            XLTestDB.update("delete from role_category where role_category_key = ?", Long.valueOf(key));
        }
    }

    /**
     * A role of the category opened from the category's pages (RoleCategoryCRUDBean.roleDetailsAction over each shipped
     * page definition, the role picked as the page puts it in the page flow): its tab opens.
     */
    @Test
    public void aRoleOfTheCategoryOpensInItsTab() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        // Names use nanoTime here, and each role appends its page index, for example name.0 and
        // name.1.
        String name = "CATROLE." + System.nanoTime();
        String category = XLTestDB.query("select role_category_seq.nextval from dual");
        XLTestDB.update("insert into role_category (role_category_key, role_category_name) values (?, ?)", Long.valueOf(category), name);
        String[] roles = new String[2];
        String[] pages = {"RoleCategoryPageDef", "RoleCategoryDetailsPageDef"};
        try
        {
            // Each page definition gets its own role, application module and binding container, so
            // the second pass does not see state from the first.
            for (int i = 0; i < pages.length; i++)
            {
                // Each role row points at the seeded category through ugp_role_category_key.
                roles[i] = XLTestDB.query("select ugp_seq.nextval from dual");
                XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_display_name, ugp_role_category_key) values (?, ?, ?, ?)",
                        Long.valueOf(roles[i]), name + "." + i, name + "." + i, Long.valueOf(category));
                ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.role.model.RoleAM");
                BindingContext.getCurrent().setCurrentBindingsEntry(
                        DCBindingContainer.createBindingContainer("oracle.iam.ui.rolecategory." + pages[i], am));
                ADFContext.getCurrent().getPageFlowScope().put("roleKey", roles[i]);
                ADFContext.getCurrent().getPageFlowScope().put("roleName", name + "." + i);
                // The listener opens the role picked from roleKey and roleName in the page flow.
                // With a role key of "501", the tab's id is expected to be "role501" and its mode
                // "edit".
                new RoleCategoryCRUDBean().roleDetailsActionListener(null);
                oracle.idm.shell.model.TaskFlow tab = oracle.idm.shell.context.Shell.getCurrentInstance().getCurrentTaskFlow();
                System.out.println(pages[i] + ": tab " + (tab == null ? null : tab.getId() + " " + tab.getName() + " " + tab.getParamMap()));
                assertEquals("role" + roles[i], tab.getId());
                assertEquals(name + "." + i, tab.getName());
                assertEquals(roles[i], tab.getParamMap().get("roleKey"));
                assertEquals("edit", tab.getParamMap().get("mode"));
            }
        } finally
        {
            // Roles are deleted by name pattern before the category they name.
            XLTestDB.update("delete from ugp where ugp_name like ?", name + ".%");
            XLTestDB.update("delete from role_category where role_category_key = ?", Long.valueOf(category));
        }
    }

    /**
     * The search page lists all of 32 new categories past the range (25 rows and the 3 past it), in name order, and the
     * last one listed (past the 28th), picked by its key, is that category.
     */
    @Test
    public void theSearchPageListsAndPicksPastTheRange() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        // The prefix makes every name checked below belong to this run.
        String prefix = "L19C.CAT." + System.currentTimeMillis() % 1000000 + ".";
        // Runs i from 10 to 41, 32 rows, inserting suffixes 41 down to 10. Insertion order is
        // therefore the reverse of name order, and the sort check below can only pass if the page
        // sorts by name. All suffixes have two digits, so string order equals numeric order.
        for (int i = 10; i < 42; i++)
            XLTestDB.update("insert into role_category (role_category_key, role_category_name) values (role_category_seq.nextval, ?)",
                    prefix + (51 - i));
        try
        {
            ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.role.model.RoleAM");
            DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.rolecategory.RoleCategorySearchPageDef", am);
            BindingContext.getCurrent().setCurrentBindingsEntry(page);
            RoleCategorySearchBean bean = new RoleCategorySearchBean();
            RichTable table = new RichTable();
            bean.setSearchTable(table);
            bean.searchQueryListener(new QueryEvent(table));
            // The model is read through the iterator binding, the same path the page table uses.
            FacesCtrlHierBinding.FacesModel listed = new FacesCtrlHierBinding(page.findIteratorBinding("RoleCategoryVOIterator")).getCollectionModel();
            java.util.List<String> names = new java.util.ArrayList<String>();
            Row last = null;
            // Rows from other categories are skipped. last ends on the final matching row in
            // listed order, which is expected to be prefix + "41".
            for (int i = 0; i < listed.getRowCount(); i++)
            {
                Row row = ((oracle.jbo.uicli.binding.JUCtrlHierNodeBinding) listed.getRowData(i)).getRow();
                // String.valueOf turns a null name into "null", so a row with no name is skipped
                // rather than throwing.
                if (String.valueOf(row.getAttribute("roleCategoryName")).startsWith(prefix))
                    names.add((String) (last = row).getAttribute("roleCategoryName"));
            }
            System.out.println(listed.getRowCount() + " categories listed: " + names);
            assertEquals(32, names.size());
            // The copy is sorted and compared with the listed order; any difference fails the
            // name-order check.
            java.util.List<String> sorted = new java.util.ArrayList<String>(names);
            Collections.sort(sorted);
            assertEquals(sorted, names);
            // Looking up the last listed row by its own key checks that a row far down the list
            // can still be found.
            Row[] found = am.findViewObject("RoleCategoryVO").findByKey(last.getKey(), 1);
            assertEquals(1, found.length);
            assertEquals(last.getAttribute("roleCategoryName"), found[0].getAttribute("roleCategoryName"));
        } finally
        {
            // Cleanup by prefix removes all 32 rows, even if an assertion failed partway.
            XLTestDB.update("delete from role_category where role_category_name like ?", prefix + "%");
        }
    }
}
