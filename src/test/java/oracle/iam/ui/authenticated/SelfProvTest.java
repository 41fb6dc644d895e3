/*
 * Drives the self-provisioning task page's backing bean against a live database and application
 * module, signed in as the administrator. Each test inserts a resource, process, process instance
 * and a set of open tasks with SQL. It then opens the CommonAM root module, filters its task view
 * to the inserted task names, and makes the page definition the current bindings. Actions are
 * driven by handing the bean a table whose selected row key is a task key, and the task rows are
 * then checked through SQL. The first test's rows share one key and are removed after every test,
 * while the second test removes its own rows in a finally block.
 */
package oracle.iam.ui.authenticated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.util.Collections;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.iam.ui.authenticated.selfprov.bean.SelfProvUserBean;
import oracle.iam.ui.common.model.am.CommonAMImpl;
import oracle.iam.ui.common.view.backing.UserPickerStateBean;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.jbo.Key;
import oracle.jbo.server.ApplicationModuleImpl;

import org.apache.myfaces.trinidad.model.RowKeySetImpl;
import org.junit.After;
import org.junit.Test;

/**
 * The self-provisioning open tasks page (SelfProvUserBean over CommonAM) as the signed-in user runs it: the
 * task selected in its table is retried, another completed by hand, and one reassigned to a user chosen in
 * the user picker (SelfProvUserEventHandler); a task whose definition has no event handler is not retried.
 */
public class SelfProvTest
{
    /**
     * Key shared by every row the first test inserts: the resource, process, process instance,
     * event handler and first task all use it, and the second and third tasks use the two keys
     * after it, so the cleanup finds them all through it.
     */
    private static final long KEY = 47201;

    /**
     * Runs after both tests. The faces context is released only when one exists, since a test that
     * fails before starting it leaves none, and the user is signed out before the rows are
     * removed.
     */
    @After
    public void end() throws Exception
    {
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
        // Schedule rows are found through the task instance rows of the process instance, so they
        // must be deleted before those rows go; this also removes any schedule row tied to a task
        // instance the actions added to the same process instance.
        XLTestDB.update("delete from sch where sch_key in (select sch_key from osi where orc_key = ?)", KEY);
        XLTestDB.update("delete from osi where orc_key = ?", KEY);
        XLTestDB.update("delete from mil where tos_key = ?", KEY);
        XLTestDB.update("delete from evt where evt_key = ?", KEY);
        XLTestDB.update("delete from orc where orc_key = ?", KEY);
        XLTestDB.update("delete from pkg where pkg_key = ?", KEY);
        XLTestDB.update("delete from tos where tos_key = ?", KEY);
        XLTestDB.update("delete from obj where obj_key = ?", KEY);
    }

    /**
     * Builds a table bound to the page's task iterator whose selection holds one row, keyed by the
     * task key as text, so the bean acts on that task. A task of 0 leaves the selection empty. For
     * example, selected(page, KEY + 1) selects the row keyed "47202".
     */
    private static RichTable selected(DCBindingContainer page, long task)
    {
        RichTable table = new RichTable();
        table.setValue(new FacesCtrlHierBinding(page.findIteratorBinding("SelfProvUserVO1Iterator")).getCollectionModel());
        RowKeySetImpl selected = new RowKeySetImpl();
        if (task != 0)
            selected.add(Collections.singletonList(new Key(new Object[] {String.valueOf(task)})));
        table.setSelectedRowKeys(selected);
        return table;
    }

    private static String status(long task) throws Exception
    {
        // Reads the status of one schedule row; the inserted tasks start at R, and a manual
        // completion is expected to set MC.
        return XLTestDB.query("select sch_status from sch where sch_key = ?", task);
    }

    private static String retries() throws Exception
    {
        // Counts task instance rows of the process instance that are marked as a retry of the
        // first task, whose key is given as text; none of the three inserted tasks carries such a
        // mark, so the count starts at 0.
        return XLTestDB.query("select count(*) from osi where orc_key = ? and osi_retry_for = ?", KEY, String.valueOf(KEY));
    }

    @Test
    public void theTasksAreRetriedCompletedAndReassigned() throws Exception
    {
        String rowver = "HEXTORAW('0000000000000000')";
        // The login is made unique per run from the clock's last five digits, so the picker's
        // search below finds only this run's user; a clock ending in 1234567, for example, gives
        // SELFPROVBEAN.34567.
        String otherLogin = "SELFPROVBEAN." + System.currentTimeMillis() % 100000;
        long otherUser = WebUsers.makeUsers(otherLogin);
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, 'SelfProvBean Resource', " + rowver + ")", KEY);
        XLTestDB.update("insert into tos (tos_key, pkg_key, tos_rowver) values (?, ?, " + rowver + ")", KEY, KEY);
        XLTestDB.update("insert into pkg (pkg_key, obj_key, pkg_name, pkg_type, pkg_rowver)"
                + " values (?, ?, 'SelfProvBean Process', 'Provisioning', " + rowver + ")", KEY, KEY);
        XLTestDB.update("insert into orc (orc_key, pkg_key, tos_key, usr_key, orc_status, orc_rowver)"
                + " values (?, ?, ?, ?, 'P', " + rowver + ")", KEY, KEY, KEY, otherUser);
        // Three open tasks with keys KEY, KEY+1 and KEY+2, named Task 0 to 2, each in status R and
        // assigned to the user with key 1.
        for (long task = KEY; task <= KEY + 2; task++)
        {
            XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_rowver) values (?, ?, ?, " + rowver + ")",
                    task, KEY, "SelfProvBean Task " + (task - KEY));
            XLTestDB.update("insert into sch (sch_key, sch_status, sch_create, sch_rowver) values (?, 'R', SYSDATE, " + rowver + ")",
                    task);
            XLTestDB.update("insert into osi (sch_key, orc_key, mil_key, osi_assign_type, osi_assigned_to_usr_key, osi_rowver)"
                    + " values (?, ?, ?, 'User', 1, " + rowver + ")", task, KEY, task);
        }
        XLTestDB.update("insert into evt (evt_key, evt_package, evt_name, evt_rowver) values (?, 'com.selmedor.xl.schedule.tasks',"
                + " 'TimedRetryTaskTest$Retry', " + rowver + ")", KEY);
        // Only the first task's definition is tied to the event handler, so the second task has
        // none and its retry is refused below.
        XLTestDB.update("update mil set evt_key = ? where mil_key = ?", KEY, KEY);
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // Starts a faces request for the home page in a new session with an English locale; the
        // page flow scope and the bindings used below belong to this request.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        CommonAMImpl am = (CommonAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM");
        // Filtering on task names that begin with the test's prefix keeps the view to the three
        // inserted tasks, so the bean's count and the selections cover only these rows.
        am.getSelfProvUserVO1().setViewCriteria(new FilterCriteriaItem("processDefinitionTasksTaskName", "SelfProvBean*"));
        am.getSelfProvUserVO1().executeQuery();
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.authenticated.SelfProvPageDef", am);
        // The page's container becomes the current bindings for the bean created next; the
        // picker's container replaces it later.
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        SelfProvUserBean bean = new SelfProvUserBean();
        assertEquals(String.valueOf(am.getSelfProvUserVO1().getRowCount()), bean.getTotalRowCountData()); // the table's count

        bean.setSearchTable(selected(page, KEY));
        assertTrue(!bean.isRetryDisabled());
        // Retrying the first task must add exactly one task instance marked as its retry and must
        // report no exception to the page.
        bean.navigateRetry(null);
        System.out.println("retried: " + retries() + ", errors " + page.getExceptionsList());
        assertNull(page.getExceptionsList());
        assertEquals("1", retries());

        // a task whose definition has no event handler is not retried; it is completed by hand
        bean.setSearchTable(selected(page, KEY + 1));
        bean.navigateRetry(null);
        System.out.println("refused: " + page.getExceptionsList());
        assertNotNull(page.getExceptionsList());
        assertEquals("1", retries());
        bean.navigateManuallyComplete(null);
        System.out.println("completed by hand: " + status(KEY + 1));
        assertEquals("MC", status(KEY + 1));

        bean.setSearchTable(selected(page, KEY + 2));
        // Reassigning only starts the flow. The assignee changes when the picker's return reaches
        // the bean, which is put in the page flow scope as the events bean below.
        bean.navigateReassign(null);
        // the user picker's page (UserPickerStateBean over its page definition), opened with the launch's parameters: the
        // user found and picked; its return reaches the handler the page declares (SelfProvUserEventHandler)
        ADFContext.getCurrent().getPageFlowScope().put("eventsBean", bean);
        ADFContext.getCurrent().getPageFlowScope().putAll(MyAccessTest.launched(page).getParamMap()); // a dialog
        ((OIMProgrammaticVO) am.findViewObject("UserVO")).setViewCriteria(new FilterCriteriaItem("userLogin", otherLogin));
        am.findViewObject("UserVO").executeQuery();
        DCBindingContainer picker = DCBindingContainer.createBindingContainer("oracle.iam.ui.common.pageDefs.UserPickerPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(picker);
        UserPickerStateBean users = new UserPickerStateBean();
        // Every listed user is added to the selection before addSelectedRows runs; that call must
        // return success and move the third task to the picked user.
        users.addAllActionListener(null);
        assertEquals("success", users.addSelectedRows());
        System.out.println("reassigned to " + XLTestDB.query("select osi_assigned_to_usr_key from osi where sch_key = ?", KEY + 2));
        assertEquals(String.valueOf(otherUser), XLTestDB.query("select osi_assigned_to_usr_key from osi where sch_key = ?", KEY + 2));

        // a user picked in another picker on the page while no task is selected: its return reaches the same
        // handler, which leaves the tasks alone
        bean.setSearchTable(selected(page, 0));
        // The distinguisher marks the return as coming from another picker; with no task selected,
        // the handler must change nothing.
        ADFContext.getCurrent().getPageFlowScope().put("eventDistinguisher", "orgadmin_picker");
        String before = String.valueOf(page.getExceptionsList()); // what the steps above reported
        assertEquals("success", users.addSelectedRows());
        System.out.println("another picker's pick, errors " + page.getExceptionsList());
        // Both exception lists are compared as text, so an unchanged null list also counts as
        // equal.
        assertEquals(before, String.valueOf(page.getExceptionsList()));
        assertEquals(String.valueOf(otherUser), XLTestDB.query("select osi_assigned_to_usr_key from osi where sch_key = ?", KEY + 2));
    }
    /**
     * 33 open tasks (more than a range of 25 and the 3 rows past it): the page's table lists every one (the last made
     * last), and the task picked past the 28th is the one completed by hand.
     */
    @Test
    public void everyTaskIsListedAndThePickedOneCompleted() throws Exception
    {
        // Its own block of keys, 41901 to 41933, kept apart from the first test's; the shared
        // cleanup does not cover it, so the finally block removes these rows.
        long key = 41901;
        String rowver = "HEXTORAW('0000000000000000')";
        try
        {
            XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, 'L19B Resource', " + rowver + ")", key);
            XLTestDB.update("insert into tos (tos_key, pkg_key, tos_rowver) values (?, ?, " + rowver + ")", key, key);
            XLTestDB.update("insert into pkg (pkg_key, obj_key, pkg_name, pkg_type, pkg_rowver)"
                    + " values (?, ?, 'L19B Process', 'Provisioning', " + rowver + ")", key, key);
            XLTestDB.update("insert into orc (orc_key, pkg_key, tos_key, usr_key, orc_status, orc_rowver)"
                    + " values (?, ?, ?, 1, 'P', " + rowver + ")", key, key, key);
            // Thirty-three tasks, keys key to key+32, each in status R and assigned to the user
            // with key 1.
            for (long task = key; task < key + 33; task++)
            {
                XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_rowver) values (?, ?, ?, " + rowver + ")",
                        task, key, "L19B Task " + (task - key));
                XLTestDB.update("insert into sch (sch_key, sch_status, sch_create, sch_rowver) values (?, 'R', SYSDATE, " + rowver
                        + ")", task);
                XLTestDB.update("insert into osi (sch_key, orc_key, mil_key, osi_assign_type, osi_assigned_to_usr_key, osi_rowver)"
                        + " values (?, ?, ?, 'User', 1, " + rowver + ")", task, key, task);
            }
            XLTestAPI.factory().close();
            HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
            HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                    Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                    HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
            CommonAMImpl am = (CommonAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM");
            am.getSelfProvUserVO1().setViewCriteria(new FilterCriteriaItem("processDefinitionTasksTaskName", "L19B Task*"));
            am.getSelfProvUserVO1().executeQuery();
            DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.authenticated.SelfProvPageDef", am);
            BindingContext.getCurrent().setCurrentBindingsEntry(page);
            FacesCtrlHierBinding.FacesModel table = new FacesCtrlHierBinding(page.findIteratorBinding("SelfProvUserVO1Iterator"))
                    .getCollectionModel();
            System.out.println(table.getRowCount() + " tasks listed");
            assertEquals(33, table.getRowCount());
            // The last row, index 32, must be the task with key 41933, the last one inserted.
            assertEquals(String.valueOf(key + 32), ((oracle.jbo.uicli.binding.JUCtrlHierNodeBinding) table.getRowData(32)).getRow()
                    .getAttribute("processInstanceTaskDetailsKey"));
            SelfProvUserBean bean = new SelfProvUserBean();
            // Picks key+30, that is 41931, the 31st task; only that task may end as MC, and the
            // first must stay R.
            bean.setSearchTable(selected(page, key + 30));
            bean.navigateManuallyComplete(null);
            // Prints every MC key in the block, which shows whether any task other than the picked
            // one was completed too.
            System.out.println("picked " + (key + 30) + ", completed by hand: " + XLTestDB.query(
                    "select listagg(sch_key, ',') within group (order by sch_key) from sch where sch_key between ? and ?"
                    + " and sch_status = 'MC'", key, key + 32));
            assertEquals("MC", status(key + 30));
            assertEquals("R", status(key));
        } finally
        {
            // Task instance rows go first; the schedule rows are then removed by key range, as no
            // task instance row is left to find them through.
            XLTestDB.update("delete from osi where orc_key = ?", key);
            XLTestDB.update("delete from sch where sch_key between ? and ?", key, key + 32);
            XLTestDB.update("delete from mil where tos_key = ?", key);
            XLTestDB.update("delete from orc where orc_key = ?", key);
            XLTestDB.update("delete from pkg where pkg_key = ?", key);
            XLTestDB.update("delete from tos where tos_key = ?", key);
            XLTestDB.update("delete from obj where obj_key = ?", key);
        }
    }
}
