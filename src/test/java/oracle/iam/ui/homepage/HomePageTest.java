/*
 * Drives the home page's pending-request and direct-report modules the way their pages do, against
 * a live database and a signed-in web session. Each test seeds rows with XLTestDB, signs a user
 * in, creates a root application module and, where a bean acts, starts a faces context and makes
 * the page definition's binding container current first, because the beans reach rows and
 * operations only through those current bindings. Outcomes are checked through the view objects,
 * the shell's current task flow, or the request table read directly. The fields lookupValue and
 * requests hand the keys of seeded rows to end(), which removes them after every test.
 */
package oracle.iam.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.util.Collections;

import javax.faces.component.UIPanel;
import javax.faces.event.ActionEvent;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.iam.ui.homepage.directreports.beans.DirectReportsUIBean;
import oracle.iam.ui.homepage.pendingrequest.bean.PendingRequestUIBean;
import oracle.idm.shell.context.Shell;
import oracle.idm.shell.model.TaskFlow;

import oracle.iam.ui.homepage.directreports.model.am.DirectReportsAMImpl;
import oracle.iam.ui.homepage.pendingrequest.model.am.PendingRequestAMImpl;
import oracle.iam.ui.platform.WebUsers;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The home page's regions: the pending requests the user raised, one withdrawn (a request that ended
 * meanwhile refused); the direct reports of a manager, and one report's details with the employee type
 * decoded from its lookup.
 */
public class HomePageTest
{
    /**
     * Key of the lookup value the direct-reports test seeds; end() deletes the lkv row with this
     * key.
     */
    private long lookupValue;
    /**
     * First of two consecutive request keys seeded by the withdrawal tests; end() deletes this key
     * and the one after it.
     */
    private long requests;

    /**
     * Runs after every test, passed or failed: releases a faces context only if a test left one
     * open, signs the session out, then deletes the seeded lookup value and the two requests
     * starting at the requests key.
     */
    @After
    public void end() throws Exception
    {
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
        XLTestDB.update("delete from lkv where lkv_key = ?", lookupValue);
        XLTestDB.update("delete from request where request_key in (?, ?)", requests, requests + 1);
    }

    /**
     * Inserts one 'Assign Roles' request raised by requester, with request ID "R" plus the key, so
     * key 824690 gets "R824690"; the requester is bound as a string and the creation date is the
     * database's current time.
     */
    private static void request(long key, String status, long requester) throws Exception
    {
        XLTestDB.update("insert into request (request_key, request_id, request_model_name, request_status, requester_key,"
                + " request_entity_type, request_entity_key, request_creation_date) values (?, ?, 'Assign Roles', ?, ?, 'Role', '1',"
                + " sysdate)", key, "R" + key, status, String.valueOf(requester));
    }

    /**
     * Reads a request's status straight from the table, past the module's cached rows, so the
     * assertions see only what a commit actually wrote.
     */
    private static String status(long key) throws Exception
    {
        return XLTestDB.query("select request_status from request where request_key = ?", key);
    }

    @Test
    public void aPendingRequestIsWithdrawn() throws Exception
    {
        // The login's suffix is the last five digits of the clock's milliseconds, which keeps one
        // run's user apart from another's.
        String login = "HOMEREQ." + System.currentTimeMillis() % 100000;
        long me = WebUsers.makeUsers(login);
        // Two keys per suffix: milliseconds ending in 12345 give 800000 + 24690 = 824690 and its
        // neighbour 824691, and the doubling keeps one suffix's pair clear of the next suffix's
        // pair.
        long base = 800000 + System.currentTimeMillis() % 100000 * 2;
        // Stored before any insert, so end() can still remove both requests if a later step fails.
        requests = base;
        request(base, "Request Awaiting Approval", me);
        request(base + 1, "Obtaining Operation Approval", me);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        PendingRequestAMImpl am = (PendingRequestAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.homepage.pendingrequest.model.am.PendingRequestAM");

        // The "byMe" filter lists the requests this user raised; both seeded statuses count as
        // pending, hence two rows.
        am.ViewForMeByMe("byMe");
        // This local view object shadows the requests field; the field still holds base for end().
        ViewObject requests = am.getPendingRequestVO1();
        assertEquals(2, requests.getRowCount());
        System.out.println("withdraw " + requests.first().getAttribute("pendingRequestID"));
        // A faces context on the home page has to exist before the bean runs, because the bean's
        // Withdraw works through the binding container made current next.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.homepage.pendingrequest.pageDefs.PendingRequestPageDef", am));
        new PendingRequestUIBean().winthdrawRequest(null); // the page's Withdraw: its Delete binding
        // The page request ends here; only the commit that follows writes the withdrawal, and the
        // status read shows the Delete binding acted on base + 1.
        HostFacesContext.getCurrentInstance().release();
        am.getDBTransaction().commit();
        assertEquals("Request Withdrawn", status(base + 1));

        // Re-running the filter leaves one pending request, base; the withdrawn one is no longer
        // listed.
        am.ViewForMeByMe("byMe");
        assertEquals(1, requests.getRowCount());
        // Completes base directly in the table, behind the row the view already holds, so the
        // view's row no longer matches the database.
        XLTestDB.update("update request set request_status = 'Request Completed' where request_key = ?", base);
        requests.first();
        // Removing the row only stages the withdrawal; the refusal arrives at commit, which is why
        // the try wraps the commit rather than this call.
        requests.removeCurrentRow();
        try
        {
            am.getDBTransaction().commit();
            fail("a request that ended was withdrawn");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
        // The refused withdrawal left the completed status untouched.
        assertEquals("Request Completed", status(base));
    }

    /**
     * The pending requests page: its filter lists the user's requests (ViewForMeByMe); a pending one selected may be
     * withdrawn; Refresh drops a withdrawal not saved (Rollback) and reads the list again, with a request raised
     * meanwhile.
     */
    @Test
    public void theListIsFilteredAndRefreshed() throws Exception
    {
        String login = "HOMEREF." + System.currentTimeMillis() % 100000;
        long me = WebUsers.makeUsers(login);
        // Keys here start at 810000 and again take two per suffix; stored in the field before the
        // insert so end() can clean up.
        requests = 810000 + System.currentTimeMillis() % 100000 * 2;
        request(requests, "Request Awaiting Approval", me);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        // Here the faces context starts before the module, since the bean's filter and selection
        // handlers read the current bindings.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        PendingRequestAMImpl am = (PendingRequestAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.homepage.pendingrequest.model.am.PendingRequestAM");
        DCBindingContainer page = DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.homepage.pendingrequest.pageDefs.PendingRequestPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        PendingRequestUIBean bean = new PendingRequestUIBean();
        // The bean's table and toolbar components must be set, as its handlers refer to them when
        // the filter or selection changes.
        bean.setSearchTable(new oracle.adf.view.rich.component.rich.data.RichTable());
        bean.setToolbarButton(new oracle.adf.view.rich.component.rich.layout.RichToolbar());
        // A value change from null to "byMe" is what the page's filter sends; the handler
        // re-queries the view, which then holds the one seeded request.
        bean.applyForMeByMe(new javax.faces.event.ValueChangeEvent(new UIPanel(), null, "byMe"));
        assertEquals(1, am.getPendingRequestVO1().getRowCount());
        // the row selected in the table: Open and Withdraw enabled
        bean.setRequestOpenButton(new oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton());
        // A table row key is the row's Key wrapped in a list; the selection event goes from an
        // empty set to this one.
        org.apache.myfaces.trinidad.model.RowKeySetImpl selected = new org.apache.myfaces.trinidad.model.RowKeySetImpl();
        selected.add(Collections.singletonList(am.getPendingRequestVO1().first().getKey()));
        bean.rowSelectionListener(new org.apache.myfaces.trinidad.event.SelectionEvent(bean.getSearchTable(),
                new org.apache.myfaces.trinidad.model.RowKeySetImpl(), selected));
        // Withdraw enabled shows the handler took the selected row as a pending request.
        assertEquals(false, bean.isDisableWithdraw());
        // The withdrawal is staged through the page's Delete binding and not committed.
        page.getOperationBinding("Delete").execute();
        // A second pending request appears meanwhile, straight in the table, for the refresh to
        // pick up.
        request(requests + 1, "Request Awaiting Approval", me);

        // Refresh rolls back the staged withdrawal and re-queries, so the count is 2: the first
        // request back plus the new one.
        bean.refreshRequestList(null);
        System.out.println("refreshed: " + am.getPendingRequestVO1().getRowCount() + " requests");
        assertEquals(2, am.getPendingRequestVO1().getRowCount());
        // No withdrawal is left to commit, so the first request is still awaiting approval
        // afterwards.
        am.getDBTransaction().commit();
        assertEquals("Request Awaiting Approval", status(requests));
    }

    /**
     * 34 requests awaiting approval (more than a range of 25 and the 3 rows past it): the page's table lists every one
     * (the oldest last), and the request picked past the 28th is the one withdrawn.
     */
    @Test
    public void everyPendingRequestIsListedAndThePickedOneWithdrawn() throws Exception
    {
        String login = "L19BREQ." + System.currentTimeMillis() % 100000;
        long me = WebUsers.makeUsers(login);
        // Forty keys per suffix leave room for the 34 requests: milliseconds ending in 00007 give
        // keys 1919000280 through 1919000313.
        long base = 1919000000L + System.currentTimeMillis() % 100000 * 40;
        // The try makes sure these 34 rows are deleted even when an assertion fails, since end()
        // knows nothing of them.
        try
        {
            // Request i is created i minutes earlier (i / 1440 of a day), so base + 33 is the
            // oldest and must be listed last.
            for (int i = 0; i < 34; i++)
                XLTestDB.update("insert into request (request_key, request_id, request_model_name, request_status, requester_key,"
                        + " request_entity_type, request_entity_key, request_creation_date) values (?, ?, 'Assign Roles',"
                        + " 'Request Awaiting Approval', ?, 'Role', '1', sysdate - cast(? as number) / 1440)", base + i, "R" + (base + i),
                        String.valueOf(me), i); // a minute older each
            HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
            HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                    Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                    HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
            PendingRequestAMImpl am = (PendingRequestAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.homepage.pendingrequest.model.am.PendingRequestAM");
            DCBindingContainer page = DCBindingContainer.createBindingContainer(
                    "oracle.iam.ui.homepage.pendingrequest.pageDefs.PendingRequestPageDef", am);
            BindingContext.getCurrent().setCurrentBindingsEntry(page);
            PendingRequestUIBean bean = new PendingRequestUIBean();
            bean.setSearchTable(new oracle.adf.view.rich.component.rich.data.RichTable());
            bean.setToolbarButton(new oracle.adf.view.rich.component.rich.layout.RichToolbar());
            bean.setRequestOpenButton(new oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton());
            bean.applyForMeByMe(new javax.faces.event.ValueChangeEvent(new UIPanel(), null, "byMe"));
            // The collection model the page's table gets from the iterator binding; its row count
            // covers every match, not only the fetched range of 25.
            oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding.FacesModel table =
                    new oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding(page.findIteratorBinding(
                    "PendingRequestVO1Iterator")).getCollectionModel();
            System.out.println(table.getRowCount() + " requests listed");
            assertEquals(34, table.getRowCount());
            // Index 33, the last of 34, holds the oldest request, so the order holds past the
            // range boundary.
            assertEquals("R" + (base + 33), ((oracle.jbo.uicli.binding.JUCtrlHierNodeBinding) table.getRowData(33)).getRow()
                    .getAttribute("pendingRequestID"));
            org.apache.myfaces.trinidad.model.RowKeySetImpl picked = new org.apache.myfaces.trinidad.model.RowKeySetImpl();
            // The picked row is named by a key made of its request ID alone; index 30 lies past
            // the range of 25 and the 3 rows after it.
            picked.add(Collections.singletonList(new oracle.jbo.Key(new Object[] {"R" + (base + 30)})));
            bean.rowSelectionListener(new org.apache.myfaces.trinidad.event.SelectionEvent(bean.getSearchTable(),
                    new org.apache.myfaces.trinidad.model.RowKeySetImpl(), picked));
            // Delete acts on the row the selection handler made current, so the commit withdraws
            // base + 30; the status of base shows the first row stayed pending.
            page.getOperationBinding("Delete").execute();
            am.getDBTransaction().commit();
            // Every withdrawn ID in the key range is printed for the log; only the two status
            // assertions decide the test.
            System.out.println("picked R" + (base + 30) + ", withdrawn: " + XLTestDB.query(
                    "select listagg(request_id, ',') within group (order by request_id) from request where request_key between ? and ?"
                    + " and request_status = 'Request Withdrawn'", base, base + 33));
            assertEquals("Request Withdrawn", status(base + 30));
            assertEquals("Request Awaiting Approval", status(base));
        } finally
        {
            XLTestDB.update("delete from request where request_key between ? and ?", base, base + 33);
        }
    }

    /**
     * Open on a request picked past the 28th row, of 33 raised by the user ("byMe") and of 33 raised for the user
     * ("forMe"): the request summary opens, through the page's launch event, for exactly that request.
     */
    @Test
    public void openShowsTheSummaryOfThePickedRequest() throws Exception
    {
        String login = "I56AOPEN." + System.currentTimeMillis() % 100000;
        long me = WebUsers.makeUsers(login);
        // Eighty keys per suffix give room for the 66 requests of both groups.
        long base = 1956000000L + System.currentTimeMillis() % 100000 * 80;
        try
        {
            // Requests for the user have requester "0", entity type User and the user's key as
            // entity; i % 33 restarts the ages at zero for that group, so both lists line up the
            // same way.
            for (int i = 0; i < 66; i++) // 0-32 raised by me, 33-65 raised for me by another; a minute older each
                XLTestDB.update("insert into request (request_key, request_id, request_model_name, request_status, requester_key,"
                        + " request_entity_type, request_entity_key, request_creation_date) values (?, ?, 'Assign Roles',"
                        + " 'Request Awaiting Approval', ?, ?, ?, sysdate - cast(? as number) / 1440)", base + i, "R" + (base + i),
                        i < 33 ? String.valueOf(me) : "0", i < 33 ? "Role" : "User", i < 33 ? "1" : String.valueOf(me), i % 33);
            HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
            HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                    Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                    HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
            PendingRequestAMImpl am = (PendingRequestAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.homepage.pendingrequest.model.am.PendingRequestAM");
            DCBindingContainer page = DCBindingContainer.createBindingContainer(
                    "oracle.iam.ui.homepage.pendingrequest.pageDefs.PendingRequestPageDef", am);
            BindingContext.getCurrent().setCurrentBindingsEntry(page);
            PendingRequestUIBean bean = new PendingRequestUIBean();
            bean.setSearchTable(new oracle.adf.view.rich.component.rich.data.RichTable());
            bean.setRequestOpenButton(new oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton());
            // Both filters run on the same bean, page and module, one after the other.
            for (String type : new String[] {"byMe", "forMe"})
            {
                bean.applyForMeByMe(new javax.faces.event.ValueChangeEvent(new UIPanel(), null, type));
                // At index 30 the byMe list holds base + 30, while the forMe list holds base + 33
                // + 30 = base + 63, because that group's ages restart.
                String picked = "R" + (base + ("byMe".equals(type) ? 30 : 63));
                assertEquals(picked, ((oracle.jbo.uicli.binding.JUCtrlHierNodeBinding) new oracle.adfinternal.view.faces.model
                        .binding.FacesCtrlHierBinding(page.findIteratorBinding("PendingRequestVO1Iterator")).getCollectionModel()
                        .getRowData(30)).getRow().getAttribute("pendingRequestID"));
                org.apache.myfaces.trinidad.model.RowKeySetImpl keys = new org.apache.myfaces.trinidad.model.RowKeySetImpl();
                keys.add(Collections.singletonList(new oracle.jbo.Key(new Object[] {picked})));
                bean.rowSelectionListener(new org.apache.myfaces.trinidad.event.SelectionEvent(bean.getSearchTable(),
                        new org.apache.myfaces.trinidad.model.RowKeySetImpl(), keys));
                bean.navigateRequestSummary(null); // the page's Open
                // Open launched the summary as the shell's current task flow; its requestId
                // parameter must name the picked request.
                TaskFlow opened = Shell.getCurrentInstance().getCurrentTaskFlow();
                System.out.println(type + ": picked " + picked + ", opened " + opened.getName() + " " + opened.getParamMap());
                assertEquals(picked, opened.getParamMap().get("requestId"));
            }
        } finally
        {
            XLTestDB.update("delete from request where request_key between ? and ?", base, base + 65);
        }
    }

    @Test
    public void theDirectReportsWithTheirDecodedValues() throws Exception
    {
        String suffix = String.valueOf(System.currentTimeMillis() % 100000);
        String manager = "HOMEMGR." + suffix;
        long managerKey = WebUsers.makeUsers(manager);
        long reportKey = WebUsers.makeUsers("HOMEREP." + suffix);
        // Lookup key from the same suffix: suffix 12345 gives 912345.
        lookupValue = 900000 + Long.parseLong(suffix);
        // Seeds a lookup value whose code is "SEAS" plus the suffix and whose meaning is 'Seasonal
        // worker'; the report's employee type is then set to that code.
        XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded, lkv_language, lkv_country, lkv_rowver,"
                + " lkv_data_level, lkv_create, lkv_createby, lkv_update, lkv_updateby) values (?, 309, ?, 'Seasonal worker', 'en',"
                + " 'US', hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)", lookupValue, "SEAS" + suffix);
        // Makes the second user the manager's only report and gives it a first name the details
        // check.
        XLTestDB.update("update usr set usr_first_name = 'Rita', usr_emp_type = ?, usr_manager_key = ? where usr_key = ?",
                "SEAS" + suffix, managerKey, reportKey);
        HostWeb.signIn(manager, WebUsers.PLAIN_PASSWORD);
        DirectReportsAMImpl am = (DirectReportsAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.homepage.directreports.model.am.DirectReportsAM");

        // The view is queried explicitly; the manager signed in above sees exactly one report.
        am.getDirectReportsVO1().executeQuery();
        assertEquals(1, am.getDirectReportsVO1().getRowCount());
        assertEquals("HOMEREP." + suffix, am.getDirectReportsVO1().first().getAttribute("userLogin"));

        // Makes the report's row current with its details: role shows the employee type decoded
        // through the lookup, accountStatus shows "Unlocked".
        am.displayUserDetails("HOMEREP." + suffix);
        Row details = am.getDirectReportsVO1().getCurrentRow();
        System.out.println("details: " + details.getAttribute("displayName") + ", " + details.getAttribute("role") + ", "
                + details.getAttribute("accountStatus"));
        assertEquals("Rita User", details.getAttribute("displayName"));
        assertEquals("Seasonal worker", details.getAttribute("role"));
        assertEquals("Unlocked", details.getAttribute("accountStatus"));

        // the region's link opens the report's details in a tab, through its page's event binding
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        DCBindingContainer page = DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.homepage.directreports.pageDefs.DirectReportsPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        // The action event's component carries the report's login and display name as attributes,
        // the values executeUserDetails works from.
        UIPanel link = new UIPanel();
        link.getAttributes().put("userLogin", "HOMEREP." + suffix);
        link.getAttributes().put("displayName", "Rita User");
        new DirectReportsUIBean().executeUserDetails(new ActionEvent(link));
        // The report's details open as the shell's current task flow, with the report's login as
        // its parameter.
        TaskFlow opened = Shell.getCurrentInstance().getCurrentTaskFlow();
        System.out.println("opened " + opened.getTaskFlowId() + " " + opened.getParamMap());
        assertEquals("HOMEREP." + suffix, opened.getParamMap().get("userLogin"));
        HostFacesContext.getCurrentInstance().release();
    }
}
