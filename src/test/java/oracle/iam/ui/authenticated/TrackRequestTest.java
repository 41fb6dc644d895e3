/*
 * Runs the track-requests module and its page against a live database. Each test makes a fresh
 * user and inserts request rows with keys derived from the clock, or submits requests through the
 * catalog. It then signs in, creates a TrackRequestAM root module and checks what the module
 * lists, sorts, withdraws and closes. The field base carries the running test's first request key
 * to the @After method, which deletes three request rows and signs out. Rows in other tables, and
 * requests past base + 2, are removed by each test's own finally block. Catalog tests reuse
 * CatalogSearchTest's role and cart helpers and ApprovalTaskTest's approval lookup.
 */
package oracle.iam.ui.authenticated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import oracle.iam.ui.authenticated.trackrequest.model.am.TrackRequestAMImpl;
import oracle.iam.ui.authenticated.trackrequest.bean.TrackRequestBean;
import oracle.iam.ui.authenticated.trackrequest.bean.TrackRequestReqBean;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import javax.faces.event.ValueChangeEvent;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * Track requests (TrackRequestAM): the signed-in user's requests listed, one withdrawn, one closed; a
 * request that has ended cannot be closed. Only a system administrator is the requests' admin.
 */
public class TrackRequestTest
{
    private long base;

    /**
     * Runs after every test, passed or failed: it signs out, then deletes the three request rows
     * from base on.
     */
    @After
    public void end() throws Exception
    {
        HostWeb.signOut();
        XLTestDB.update("delete from request where request_key between ? and ?", base, base + 2);
    }

    /**
     * Inserts one 'Assign Roles' request on a role with entity key '1', created now. The request
     * id is the key written as text, so the page's reqID for this row equals String.valueOf(key).
     * The requester key is stored as text too.
     */
    private static void request(long key, String status, long requester) throws Exception
    {
        XLTestDB.update("insert into request (request_key, request_id, request_model_name, request_status, requester_key,"
                + " request_entity_type, request_entity_key, request_creation_date) values (?, ?, 'Assign Roles', ?, ?, 'Role', '1',"
                + " sysdate)", key, String.valueOf(key), status, String.valueOf(requester));
    }

    /**
     * Reads the stored status straight from the table rather than through the module, so the
     * assertions see what was committed.
     */
    private static String status(long key) throws Exception
    {
        return XLTestDB.query("select request_status from request where request_key = ?", key);
    }

    /**
     * Creates a new root TrackRequestAM for whoever is signed in at that moment. The tests call it
     * again after switching users instead of reusing an earlier instance.
     */
    private static TrackRequestAMImpl module()
    {
        return (TrackRequestAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.trackrequest.model.am.TrackRequestAM");
    }

    /**
     * Three inserted requests, two open and one completed, plus a fourth raised through the
     * request service, make up the whole list of a brand-new user.
     */
    @Test
    public void requestsAreListedWithdrawnAndClosed() throws Exception
    {
        // stamp runs from 0 to 99999, and each stamp gets three consecutive keys. For example,
        // stamp 12345 gives base 917035 and keys 917035–917037, so different stamps never share a
        // key, and the login is new each time.
        long stamp = System.currentTimeMillis() % 100000;
        String login = "TRACKAM." + stamp;
        long me = WebUsers.makeUsers(login);
        base = 880000 + stamp * 3;
        request(base, "Request Awaiting Approval", me);
        request(base + 1, "Obtaining Operation Approval", me);
        request(base + 2, "Request Completed", me);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        // the user's change of a user key that names no user is listed with its status beside the others
        oracle.iam.request.vo.RequestEntity none = new oracle.iam.request.vo.RequestEntity("User", "NO-SUCH-" + login);
        none.setOperation("MODIFY");
        none.getEntityData().add(new oracle.iam.request.vo.RequestEntityAttribute("Last Name", "Gone"));
        oracle.iam.request.vo.RequestData data = new oracle.iam.request.vo.RequestData();
        data.setTargetEntities(java.util.Collections.singletonList(none));
        // The request service accepts a modification of a user key that names nobody and returns
        // its id. That request is then looked up by this id among the listed rows.
        String failing = oracle.iam.ui.platform.model.common.OIMClientFactory.getOIMService().doOperation(data,
                oracle.iam.api.OIMService.Intent.ANY).getRequestID();
        TrackRequestAMImpl am = module();

        // executeQuery lists the signed-in user's requests. Four rows means the three inserted
        // plus the submitted one, so any other request of the new user would break the count.
        am.getTrackRequestVO1().executeQuery();
        assertEquals(4, am.getTrackRequestVO1().getRowCount());
        // Maps each row's reqID to its status, so the submitted request is found by id whatever
        // the row order.
        java.util.Map<Object, Object> statuses = new java.util.HashMap<Object, Object>();
        for (oracle.jbo.Row row : am.getTrackRequestVO1().getAllRowsInRange())
            statuses.put(row.getAttribute("reqID"), row.getAttribute("requestStatus"));
        assertEquals("Request Awaiting Approval", statuses.get(failing));
        // doCommit takes a request id. Applied to base, it must leave the stored status 'Request
        // Withdrawn'; its effect on the submitted request is not asserted.
        am.doCommit(failing);
        am.doCommit(String.valueOf(base));
        // closeRequest on the second open request must move its status to 'Request Closed'.
        am.closeRequest(String.valueOf(base + 1));
        System.out.println("withdrawn: " + status(base) + ", closed: " + status(base + 1));
        assertEquals("Request Withdrawn", status(base));
        assertEquals("Request Closed", status(base + 1));
        // Closing the completed request must throw OIMRuntimeException. Reaching fail() means it
        // was closed; the assertion after the catch checks that the stored status was not changed.
        try
        {
            am.closeRequest(String.valueOf(base + 2));
            fail("a completed request was closed");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
        assertEquals("Request Completed", status(base + 2));
        // The new user must not count as the requests' admin.
        assertFalse(am.isUserAdmin());

        // Every administrator sign-in in these tests is preceded by setPassword. A new module is
        // created so that isUserAdmin is asked under the administrator's session.
        XLTestAPI.setPassword();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        assertTrue(module().isUserAdmin());
    }

    /**
     * The track requests page (TrackRequestBean over its page definition): its search lists the user's requests, sorted
     * by the sort chosen; the one selected is withdrawn through its confirmation; the user is no user administrator,
     * help desk or manager (TrackRequestReqBean).
     */
    @Test
    public void thePageListsSortsAndWithdraws() throws Exception
    {
        // Same key scheme with a different base; only base and base + 1 are written.
        long stamp = System.currentTimeMillis() % 100000;
        String login = "TRACKPAGE." + stamp;
        long me = WebUsers.makeUsers(login);
        base = 890000 + stamp * 3;
        request(base, "Request Awaiting Approval", me);
        request(base + 1, "Obtaining Operation Approval", me);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        // Starts a faces context for the home page with an English Accept-Language header and a
        // new session, so the beans, the binding context and the shell have a current request. It
        // is released at the end of the test.
        host.web.HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                java.util.Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", java.util.Collections.<String, String>emptyMap());
        TrackRequestAMImpl am = module();
        // The page definition over the module becomes the current binding entry before the bean is
        // constructed, so TrackRequestBean finds the page's bindings.
        oracle.adf.model.binding.DCBindingContainer page = oracle.adf.model.binding.DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.authenticated.TrackRequestPageDef", am);
        oracle.adf.model.BindingContext.getCurrent().setCurrentBindingsEntry(page);
        // The bean gets the table and toolbars the page would bind, before the query listener runs
        // on that table.
        TrackRequestBean bean = new TrackRequestBean();
        RichTable table = new RichTable();
        bean.setSearchTable(table);
        bean.setToolbar(new RichToolbar());
        bean.setShowMesgToolbar(new RichToolbar());
        bean.searchQueryListener(new oracle.adf.view.rich.event.QueryEvent(table));
        // applySort takes the sort as the event's new value. Ascending puts base first and
        // descending puts base + 1 first; the two ids always have the same number of digits, so
        // text order and numeric order agree.
        bean.applySort(new ValueChangeEvent(table, null, "reqID ASC"));
        assertEquals(String.valueOf(base), am.getTrackRequestVO1().first().getAttribute("reqID"));
        bean.applySort(new ValueChangeEvent(table, null, "reqID DESC"));
        assertEquals(String.valueOf(base + 1), am.getTrackRequestVO1().first().getAttribute("reqID"));

        // The table's value is the collection model of the page's iterator, so the selected row
        // key is a row of the rowset the module sorted. After the descending sort, the first row
        // is base + 1.
        table.setValue(new FacesCtrlHierBinding(page.findIteratorBinding("TrackRequestVO1Iterator")).getCollectionModel());
        org.apache.myfaces.trinidad.model.RowKeySetImpl selected = new org.apache.myfaces.trinidad.model.RowKeySetImpl();
        selected.add(java.util.Collections.singletonList(am.getTrackRequestVO1().first().getKey()));
        table.setSelectedRowKeys(selected);
        assertFalse(bean.isWithdrawVisible()); // false: the selected request may be withdrawn
        // Opens the selected request's summary: the shell's current task flow must carry its id as
        // requestId.
        bean.navigateRequestSummary(null);
        assertEquals(String.valueOf(base + 1),
                oracle.idm.shell.context.Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap().get("requestId"));
        // handleDialogAction applies the action name set just before it to the selected row. A yes
        // outcome withdraws base + 1.
        bean.setActionName("Withdraw Request");
        bean.handleDialogAction(new DialogEvent(table, DialogEvent.Outcome.yes));
        System.out.println("withdrawn on the page: " + status(base + 1));
        assertEquals("Request Withdrawn", status(base + 1));
        // the list read again keeps the sort (newest first); the older request, selected, is closed
        assertEquals(String.valueOf(base + 1), am.getTrackRequestVO1().first().getAttribute("reqID"));
        // The selection is replaced by the second row, base, which next() reaches because first()
        // just made base + 1 current.
        selected.clear();
        selected.add(java.util.Collections.singletonList(am.getTrackRequestVO1().next().getKey()));
        table.setSelectedRowKeys(selected);
        // With 'Close Request' as the action name, the same dialog handler closes base.
        bean.setActionName("Close Request");
        bean.handleDialogAction(new DialogEvent(table, DialogEvent.Outcome.yes));
        assertEquals("Request Closed", status(base));
        // TrackRequestReqBean reports the signed-in user's roles; the new user holds none of the
        // three.
        TrackRequestReqBean roles = new TrackRequestReqBean();
        assertFalse(roles.isUserAdministrator() || roles.isHelpDeskAdministrator() || roles.isManager());
        // Releases the faces context started above, so the next test starts without one.
        host.web.HostFacesContext.getCurrentInstance().release();
    }

    /**
     * 35 requests of the user (more than a range of 25) are all listed on the page's table, in the order sorted by,
     * both ways, and counted.
     */
    @Test
    public void everyRequestIsListedInTheOrderChosen() throws Exception
    {
        // base = 5000000 + stamp × 35 gives 35 keys per stamp; for example, stamp 2 gives
        // 5000070–5000104. Every id has seven digits, so text order of reqID is numeric order.
        long stamp = System.currentTimeMillis() % 100000;
        String login = "TRACKMANY." + stamp;
        long me = WebUsers.makeUsers(login);
        base = 5000000 + stamp * 35;
        // The finally block deletes all 35 rows, because the @After method removes only base to
        // base + 2.
        try
        {
            for (int i = 0; i < 35; i++)
                request(base + i, "Request Awaiting Approval", me);
            HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
            TrackRequestAMImpl am = module();
            oracle.adf.model.binding.DCBindingContainer page = oracle.adf.model.binding.DCBindingContainer.createBindingContainer(
                    "oracle.iam.ui.authenticated.TrackRequestPageDef", am);
            for (String order : new String[] {"reqID ASC", "reqID DESC"})
            {
                // The order is applied through the module's sortViewCriteria, without the page
                // bean. A new collection model over the page's iterator is then built for each
                // order.
                am.sortViewCriteria(order);
                FacesCtrlHierBinding.FacesModel table = new FacesCtrlHierBinding(page.findIteratorBinding("TrackRequestVO1Iterator"))
                        .getCollectionModel();
                // The table model and the view object must both count all 35. The loop reads rows
                // past the first range: ascending, row i is base + i; descending, it is base + 34
                // − i, so row 0 is base + 34.
                assertEquals(35, table.getRowCount());
                assertEquals(35, am.getTrackRequestVO1().getEstimatedRowCount());
                for (int i = 0; i < 35; i++)
                    assertEquals(String.valueOf(order.endsWith("ASC") ? base + i : base + 34 - i),
                            ((oracle.jbo.uicli.binding.JUCtrlHierNodeBinding) table.getRowData(i)).getRow().getAttribute("reqID"));
            }
        } finally
        {
            XLTestDB.update("delete from request where request_key between ? and ?", base, base + 34);
        }
    }

    /**
     * The request's row in its summary's Approval Details: the task assigned as the request was made, the request's id and
     * model, its requester, beneficiary and target.
     */
    private static void approvalRow(Object requestId, String requester, String beneficiary, String target) throws Exception
    {
        // ApprovalTaskTest.approvalTask returns the approval task row of the request id. Its six
        // attributes are joined with ' | ', the assigned date first.
        oracle.jbo.Row task = oracle.iam.ui.taskdetails.ApprovalTaskTest.approvalTask(String.valueOf(requestId));
        String row = task.getAttribute("assignedDate") + " | " + task.getAttribute("requestId") + " | "
                + task.getAttribute("requestType") + " | " + task.getAttribute("requester") + " | "
                + task.getAttribute("beneficiary") + " | " + task.getAttribute("requestTarget");
        System.out.println("approval row of " + requestId + ": " + row);
        // The compared text starts after the first ' | ', dropping the date. It expects the
        // request id, the model name stored for that id, then requester, beneficiary and target,
        // for example '900123 | Assign Roles | R | B | T'.
        assertEquals(requestId + " | " + XLTestDB.query("select request_model_name from request where request_id = ?",
                String.valueOf(requestId)) + " | " + requester + " | " + beneficiary + " | " + target, row.substring(row.indexOf(" | ") + 3));
        // The date is compared as milliseconds: the request's creation date, parsed by
        // Timestamp.valueOf, must equal the task's assigned date. Timestamp.valueOf throws unless
        // the query text has the yyyy-mm-dd hh:mm:ss form.
        assertEquals(java.sql.Timestamp.valueOf(XLTestDB.query("select request_creation_date from request where request_id = ?",
                String.valueOf(requestId))).getTime(), ((oracle.jbo.domain.Date) task.getAttribute("assignedDate")).getValue().getTime());
    }

    /**
     * A request the catalog submitted for an account of the user is listed with the user as its beneficiary; its approval
     * row names the user as requester and beneficiary, and the application instance.
     */
    @Test
    public void aCatalogRequestIsListedWithItsBeneficiary() throws Exception
    {
        // item = 32000000 + stamp keys the resource object, the application instance and its
        // catalog item alike.
        long stamp = System.currentTimeMillis() % 100000;
        String login = "TRACKCAT." + stamp;
        long me = WebUsers.makeUsers(login);
        long item = 32000000 + stamp;
        // A requestable Finance application instance with risk 1, named 'track' + stamp; its
        // catalog id equals its entity key.
        XLTestDB.update("insert into obj (obj_key, obj_name) values (?, ?)", item, "Track" + stamp + " Resource");
        XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, object_key)"
                + " values (?, ?, ?, ?)", item, "track" + stamp, "Track" + stamp, item);
        XLTestDB.update("insert into catalog (catalog_id, entity_type, entity_key, entity_name, entity_display_name,"
                + " category_name, item_risk, is_requestable, is_deleted, update_date)"
                + " values (?, 'ApplicationInstance', ?, ?, ?, 'Finance', 1, '1', '0', sysdate)",
                item, String.valueOf(item), "track" + stamp, "Track" + stamp);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        oracle.iam.ui.catalog.model.am.CatalogAMImpl catalog = (oracle.iam.ui.catalog.model.am.CatalogAMImpl)
                ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
        // initialize("-1") opens a new cart. The instance is added by catalog id and entity key,
        // and the user is the only target, so the user is both requester and beneficiary.
        catalog.initialize("-1");
        catalog.addCartItem("-1", Long.valueOf(item), String.valueOf(item), "ApplicationInstance");
        catalog.addUserAsTarget(String.valueOf(me));
        // The submitted request's id, parsed, goes into base. The finally block and the @After
        // method both use it as the request key.
        base = Long.parseLong(catalog.submitCatalog(null, null).getRequestId());
        try
        {
            TrackRequestAMImpl am = module();
            am.getTrackRequestVO1().executeQuery();
            oracle.jbo.Row row = am.getTrackRequestVO1().first();
            System.out.println("request " + row.getAttribute("reqID") + " for " + row.getAttribute("requestBeneficiaryUserID"));
            // Exactly one request is listed, and its beneficiary's user id equals its requester's.
            assertEquals(1, am.getTrackRequestVO1().getRowCount());
            assertEquals(row.getAttribute("Requester_User_ID"), row.getAttribute("requestBeneficiaryUserID"));
            // The approval row must name the user twice, with the instance name as target.
            approvalRow(base, login, login, "track" + stamp);
        } finally
        {
            // Rows are deleted in the reverse order of their inserts; the request row itself goes
            // in @After through base.
            XLTestDB.update("delete from request_data where request_key = ?", base);
            XLTestDB.update("delete from catalog where catalog_id = ?", item);
            XLTestDB.update("delete from app_instance where app_instance_key = ?", item);
            XLTestDB.update("delete from obj where obj_key = ?", item);
        }
    }

    /**
     * A user's cart of a role and an account for two other users: each of them finds under "For Me" the two requests
     * raised for them (each once), each request's approval row naming the requester, the user and the role or account;
     * the requester, for whom none was raised, finds none.
     */
    @Test
    public void requestsRaisedForOthersAreListedForEachBeneficiary() throws Exception
    {
        // stamp keys the three logins, the role name and the item key 36000000 + stamp.
        long stamp = System.nanoTime() % 100000;
        String login = "TRACKFOR." + stamp;
        String[] logins = {login + ".A", login + ".B", login}; // the two beneficiaries, the requester
        long[] users = {WebUsers.makeUsers(logins[0]), WebUsers.makeUsers(logins[1]), WebUsers.makeUsers(logins[2])};
        // CatalogSearchTest.role makes a group named login + '.ROLE', with a catalog item whose id
        // is the group's key.
        long role = oracle.iam.ui.catalog.CatalogSearchTest.role(login + ".ROLE");
        long item = 36000000 + stamp;
        XLTestDB.update("insert into obj (obj_key, obj_name) values (?, ?)", item, login + " Resource");
        XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, object_key)"
                + " values (?, ?, ?, ?)", item, login, login, item);
        XLTestDB.update("insert into catalog (catalog_id, entity_type, entity_key, entity_name, entity_display_name,"
                + " category_name, item_risk, is_requestable, is_deleted, update_date)"
                + " values (?, 'ApplicationInstance', ?, ?, ?, 'Finance', 1, '1', '0', sysdate)",
                item, String.valueOf(item), login, login);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        // cart puts the role in a new cart with user A as target. Adding the account and user B
        // makes two items for two targets.
        oracle.iam.ui.catalog.model.am.CatalogAMImpl catalog = oracle.iam.ui.catalog.CatalogSearchTest.cart(role, users[0]);
        catalog.addCartItem("-1", Long.valueOf(item), String.valueOf(item), "ApplicationInstance");
        catalog.addUserAsTarget(String.valueOf(users[1]));
        // The returned request id is kept in base, so @After also deletes request rows from it on.
        base = Long.parseLong(catalog.submitCatalog().getRequestId());
        try
        {
            // Each user signs in and opens a new module. A and B must each see exactly the two
            // requests raised for them, and the requester (i = 2) none.
            for (int i = 0; i < 3; i++)
            {
                HostWeb.signIn(logins[i], WebUsers.PLAIN_PASSWORD);
                TrackRequestAMImpl am = module();
                // With 'forMe', every listed row must have the signed-in user's key as its stored
                // Beneficiary attribute.
                am.sortViewCriteriaForMeByMe("forMe");
                java.util.Set<String> models = new java.util.HashSet<String>();
                java.util.Set<String> requested = new java.util.HashSet<String>();
                for (oracle.jbo.Row row : am.getTrackRequestVO1().getAllRowsInRange())
                {
                    assertEquals(String.valueOf(users[i]), XLTestDB.query("select attribute_value from request_data"
                            + " where request_key = ? and attribute_name = 'Beneficiary'", row.getAttribute("reqID")));
                    // Model names are gathered in a set: two distinct models for a beneficiary
                    // shows a role request and an account request, not one request counted twice.
                    models.add((String) row.getAttribute("requestModelName"));
                    // the request's summary: the entity requested, named as the catalog submitted it
                    oracle.iam.ui.catalog.requestDetails.am.RequestDetailsAMImpl summary = (oracle.iam.ui.catalog.requestDetails.am.RequestDetailsAMImpl)
                            ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.requestDetails.am.RequestDetailsAM");
                    // The summary module loads the request by id. The first entity's subType is
                    // the role's or instance's name and becomes the approval row's expected
                    // target.
                    summary.getRequestDetailsForRequestId(String.valueOf(row.getAttribute("reqID")));
                    String subType = (String) summary.getRequestEntityVO1().first().getAttribute("subType");
                    requested.add(subType);
                    approvalRow(row.getAttribute("reqID"), login, logins[i], subType);
                }
                System.out.println("for me of user " + i + ": " + am.getTrackRequestVO1().getRowCount() + " " + models + " " + requested);
                // For A and B the targets must be exactly the role name and the instance name
                // (login); for the requester, the set must be empty.
                assertEquals(i < 2 ? new java.util.HashSet<String>(java.util.Arrays.asList(login + ".ROLE", login))
                        : java.util.Collections.<String>emptySet(), requested);
                assertEquals(i < 2 ? 2 : 0, am.getTrackRequestVO1().getRowCount());
                assertEquals(i < 2 ? 2 : 0, models.size());
            }
        } finally
        {
            // Requests are removed by requester key rather than by base, since the cart raised
            // several; their data goes before the requests.
            XLTestDB.update("delete from request_data where request_key in (select request_key from request where requester_key = ?)",
                    String.valueOf(users[2]));
            XLTestDB.update("delete from request where requester_key = ?", String.valueOf(users[2]));
            // The role's catalog item has the role's key as its id, as role() made it.
            XLTestDB.update("delete from catalog where catalog_id in (?, ?)", item, role);
            XLTestDB.update("delete from app_instance where app_instance_key = ?", item);
            XLTestDB.update("delete from obj where obj_key = ?", item);
            XLTestDB.update("delete from ugp where ugp_key = ?", role);
        }
    }
}
