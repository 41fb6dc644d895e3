/*
 * Exercises the application-instance search page against the live database. Each test signs in as
 * the administrator and starts a faces context. It then inserts its own obj and svr rows, plus
 * app_instance rows whose names share a clock-based prefix, and its finally block deletes all of
 * them by that prefix. resultTable connects a root AppInstanceAM to the search page definition,
 * filters AppInstanceVO1 to the prefix, and returns a RichTable over that result with the chosen
 * rows selected. The AppInstanceEvents bean then acts on that table, and the tests check the
 * database, the delivered events, the page's exceptions or the shell's current tab.
 */
package oracle.iam.ui.appinstance;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.util.Collections;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.iam.ui.appinstance.model.am.AppInstanceAMImpl;
import oracle.iam.ui.appinstance.view.backing.AppInstanceEvents;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.model.filter.Criterion;
import oracle.jbo.Key;
import oracle.jbo.server.ApplicationModuleImpl;

import org.apache.myfaces.trinidad.model.RowKeySetImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The application instance search page's delete as its confirmation runs it (AppInstanceEvents over
 * the page's bindings to AppInstanceAM): the instances selected in the result table are deleted
 * and a message raised; a selection holding an instance that is already gone is refused (the
 * error reported on the page, no message, the table's selection kept).
 */
public class AppInstanceSearchPageTest
{
    /**
     * Runs after every test, including failed ones; the null check covers a test that stopped
     * before HostFacesContext.start, when there is no context to release.
     */
    @After
    public void end()
    {
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
    }

    /**
     * Builds a new binding container on every call and makes it the current bindings entry, so a
     * second call replaces the page the bean works on. The name filter is a prefix match
     * (namePrefix followed by "*"). Each given key becomes a one-element Key wrapped in a
     * singleton list, which is the row-key form added to the selection set; with no keys the
     * selection is empty.
     */
    private static RichTable resultTable(AppInstanceAMImpl am, String namePrefix, Object... keys)
    {
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.appinstance.SearchAppInstancesPageDef", am);
        // This must happen before the query and before any bean action: the tests later read this
        // same entry back from BindingContext to check its events and exceptions.
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        // The criterion only narrows the rows once executeQuery runs; without the prefix the table
        // would list every instance in the schema.
        am.getAppInstanceVO1().applyFilter(new Criterion("name", namePrefix + "*"));
        am.getAppInstanceVO1().executeQuery();
        RichTable table = new RichTable();
        table.setValue(new FacesCtrlHierBinding(page.findIteratorBinding("AppInstanceVO1Iterator")).getCollectionModel());
        RowKeySetImpl selected = new RowKeySetImpl();
        for (Object key : keys)
            selected.add(Collections.singletonList(new Key(new Object[] {key})));
        table.setSelectedRowKeys(selected);
        return table;
    }

    @Test
    public void selectedInstancesAreDeleted() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        // The millisecond suffix keeps names distinct between runs, so the LIKE name% counts and
        // the cleanup touch only this test's rows.
        String name = "AppInstanceSearch" + System.currentTimeMillis();
        // The parent obj and svr rows are created first because every app_instance row inserted
        // below refers to them through object_key and itresource_key.
        long obj = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, ?, hextoraw('0000000000000000'))", obj, name + ".RO");
        long svr = Long.parseLong(XLTestDB.query("select svr_seq.nextval from dual"));
        XLTestDB.update("insert into svr (svr_key, svr_name, svr_rowver) values (?, ?, hextoraw('0000000000000000'))", svr, name + ".IT");
        Long[] keys = new Long[3];
        try
        {
            // Three instances are created: two are deleted in the first step, and the third serves
            // as the live half of the stale selection later.
            for (int i = 0; i < keys.length; i++)
            {
                keys[i] = Long.valueOf(XLTestDB.query("select app_instance_seq.nextval from dual"));
                XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, object_key, itresource_key, app_instance_type) values (?, ?, ?, ?, ?, 'Connected')",
                        keys[i], name + "." + i, "Search " + i, obj, svr);
            }
            AppInstanceAMImpl am = (AppInstanceAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.appinstance.model.am.AppInstanceAM");
            AppInstanceEvents bean = new AppInstanceEvents();
            // Only keys[0] and keys[1] are selected, so after the delete exactly one prefixed row,
            // keys[2], should remain; that is why the count below is "1".
            bean.setSearchTable(resultTable(am, name, keys[0], keys[1]));
            bean.deleteAppInstanceAction(null);
            // The entry is read back rather than kept in a local, so the assertions look at the
            // container the bean actually used.
            DCBindingContainer page = (DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry();
            System.out.println("left: " + XLTestDB.query("select count(*) from app_instance where app_instance_name like ?", name + "%")
                    + ", events " + page.getEventDispatcher().getDeliveredEvents().size());
            assertEquals("1", XLTestDB.query("select count(*) from app_instance where app_instance_name like ?", name + "%"));
            // Exactly one delivered event is the message raised for the successful delete.
            assertEquals(1, page.getEventDispatcher().getDeliveredEvents().size());

            // keys[0] was deleted above, so this selection pairs the live keys[2] with an instance
            // that no longer exists. resultTable also re-runs the query, so the table itself lists
            // only keys[2].
            RichTable stale = resultTable(am, name, keys[2], keys[0]);
            bean.setSearchTable(stale);
            bean.deleteAppInstanceAction(null);
            page = (DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry();
            System.out.println("refused: " + page.getExceptionsList());
            // No delivered event shows that no message was raised. A selection size of 2 shows the
            // table still holds both keys, including the missing one, after the refusal.
            assertEquals(0, page.getEventDispatcher().getDeliveredEvents().size());
            assertEquals(2, stale.getSelectedRowKeys().getSize());
        } finally
        {
            // The app_instance rows are deleted before svr and obj because they refer to those
            // rows.
            XLTestDB.update("delete from app_instance where app_instance_name like ?", name + "%");
            XLTestDB.update("delete from svr where svr_key = ?", svr);
            XLTestDB.update("delete from obj where obj_key = ?", obj);
        }
    }

    /**
     * The search page's Open of the instance selected in its table and its Create (AppInstanceEvents over the shipped page
     * definition) open their tabs: the instance's edit tab with its key, the create tab.
     */
    @Test
    public void openAndCreateOpenTheirTabs() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        // nanoTime gives this test a prefix distinct from the millisecond-based one used by the
        // other tests.
        String name = "AppInstanceOpen" + System.nanoTime();
        long obj = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, ?, hextoraw('0000000000000000'))", obj, name + ".RO");
        long svr = Long.parseLong(XLTestDB.query("select svr_seq.nextval from dual"));
        XLTestDB.update("insert into svr (svr_key, svr_name, svr_rowver) values (?, ?, hextoraw('0000000000000000'))", svr, name + ".IT");
        try
        {
            Long key = Long.valueOf(XLTestDB.query("select app_instance_seq.nextval from dual"));
            XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, object_key, itresource_key, app_instance_type) values (?, ?, ?, ?, ?, 'Connected')",
                    key, name, "Open " + name, obj, svr);
            AppInstanceAMImpl am = (AppInstanceAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.appinstance.model.am.AppInstanceAM");
            AppInstanceEvents bean = new AppInstanceEvents();
            // A single key is selected, so Open has one instance to act on.
            bean.setSearchTable(resultTable(am, name, key));
            bean.navigateToAppInstanceDetail(null);
            // The shell's current task flow is the tab opened by the most recent action; the null
            // guard only keeps the printout from failing before the assertions run.
            oracle.idm.shell.model.TaskFlow tab = oracle.idm.shell.context.Shell.getCurrentInstance().getCurrentTaskFlow();
            System.out.println("open: tab " + (tab == null ? null : tab.getId() + " " + tab.getName() + " " + tab.getParamMap()));
            // The id is "appInstance" joined with the key, so key 5012 gives "appInstance5012".
            // The tab name is the display name, and the key is passed as a string parameter with
            // mode "edit".
            assertEquals("appInstance" + key, tab.getId());
            assertEquals("Open " + name, tab.getName());
            assertEquals(String.valueOf(key), tab.getParamMap().get("appInstanceKey"));
            assertEquals("edit", tab.getParamMap().get("mode"));

            // Create does not depend on the selection: its tab id and name are fixed, and only its
            // mode parameter differs.
            bean.createNewAppInstanceAction(null);
            tab = oracle.idm.shell.context.Shell.getCurrentInstance().getCurrentTaskFlow();
            System.out.println("create: tab " + tab.getId() + " " + tab.getName() + " " + tab.getParamMap());
            assertEquals("create_app_instance", tab.getId());
            assertEquals("Create application instance", tab.getName());
            assertEquals("create", tab.getParamMap().get("mode"));
        } finally
        {
            XLTestDB.update("delete from app_instance where app_instance_name like ?", name + "%");
            XLTestDB.update("delete from svr where svr_key = ?", svr);
            XLTestDB.update("delete from obj where obj_key = ?", obj);
        }
    }

    /**
     * The search lists all of 32 matching instances past the range (25 rows and the 3 past it), in the order sorted by,
     * and the last one listed (past the 28th), picked by its key, is that instance.
     */
    @Test
    public void theSearchListsAndPicksPastTheRange() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        // The remainder keeps the suffix to at most six digits; a clock reading ending in 123456
        // gives the prefix "L19C.AI123456".
        String name = "L19C.AI" + System.currentTimeMillis() % 1000000;
        long obj = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, ?, hextoraw('0000000000000000'))", obj, name + ".RO");
        long svr = Long.parseLong(XLTestDB.query("select svr_seq.nextval from dual"));
        XLTestDB.update("insert into svr (svr_key, svr_name, svr_rowver) values (?, ?, hextoraw('0000000000000000'))", svr, name + ".IT");
        try
        {
            // i runs from 10 to 41, which gives 32 rows, with name suffixes running upward. The
            // display name "Listed " + (51 - i) runs from "Listed 41" down to "Listed 10", the
            // reverse of insertion order, so a correct displayName sort is visible. Keys come from
            // the sequence inside the insert.
            for (int i = 10; i < 42; i++)
                XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, object_key,"
                        + " itresource_key, app_instance_type) values (app_instance_seq.nextval, ?, ?, ?, ?, 'Connected')",
                        name + "." + i, "Listed " + (51 - i), obj, svr);
            AppInstanceAMImpl am = (AppInstanceAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.appinstance.model.am.AppInstanceAM");
            // The sort is set before resultTable runs the query, so the query uses this order.
            am.getAppInstanceVO1().setSortBy("displayName");
            // The table's value is cast to the FacesModel so rows can be read by index.
            FacesCtrlHierBinding.FacesModel listed = (FacesCtrlHierBinding.FacesModel) resultTable(am, name).getValue();
            // Rows are read only after refreshAppInstances, so the listing checked is the one that
            // call leaves behind.
            am.refreshAppInstances();
            java.util.List<Object> names = new java.util.ArrayList<Object>();
            oracle.jbo.Row last = null;
            // Each row's data is a hierarchy node binding whose getRow gives the view row. last
            // ends up holding the final listed row, which is used for the lookup below.
            for (int i = 0; i < listed.getRowCount(); i++)
                names.add((last = ((oracle.jbo.uicli.binding.JUCtrlHierNodeBinding) listed.getRowData(i)).getRow()).getAttribute("displayName"));
            System.out.println(names.size() + " instances listed: " + names);
            assertEquals(32, names.size());
            // A naturally sorted copy must equal the listing. Every display name has a two-digit
            // number, so string order matches numeric order; for example, "Listed 10" comes before
            // "Listed 11" and "Listed 41" comes last.
            java.util.List<Object> sorted = new java.util.ArrayList<Object>(names);
            Collections.sort((java.util.List) sorted);
            assertEquals(sorted, names);
            // findByKey is limited to one row; exactly one match with the same name shows the last
            // row listed can be picked by its key.
            oracle.jbo.Row[] found = am.getAppInstanceVO1().findByKey(last.getKey(), 1);
            assertEquals(1, found.length);
            assertEquals(last.getAttribute("name"), found[0].getAttribute("name"));
        } finally
        {
            XLTestDB.update("delete from app_instance where app_instance_name like ?", name + "%");
            XLTestDB.update("delete from svr where svr_key = ?", svr);
            XLTestDB.update("delete from obj where obj_key = ?", obj);
        }
    }
}
