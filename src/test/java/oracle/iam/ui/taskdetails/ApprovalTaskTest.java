/*
 * Runs request approval end to end inside the test JVM. Plain users submit requests through the
 * catalog cart or the unified service, and each request's approval task is found by its request id
 * through the task query service. `open` builds a new faces context and binds the task details
 * page to that task, and `act` then fires approve or reject on the page's backing bean. Results
 * are checked against the request table's status, the usg membership rows and the task's state and
 * outcome. All helpers share the thread's current faces context, ADF context and signed-in user,
 * so `open` must come before `act`, and `end` clears both after each test.
 */
package oracle.iam.ui.taskdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestAPI;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.util.Collections;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.bpel.services.workflow.client.WorkflowServiceClientFactory;
import oracle.bpel.services.workflow.query.ITaskQueryService;
import oracle.bpel.services.workflow.repos.Predicate;
import oracle.bpel.services.workflow.repos.TableConstants;
import oracle.bpel.services.workflow.task.model.IdentityType;
import oracle.bpel.services.workflow.task.model.Task;
import oracle.iam.ui.approvaldetails.view.backing.ApprovalDetailsStateBean;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.model.common.SOAClientFactory;
import oracle.iam.ui.taskdetails.view.backing.CatalogParametersStateBean;
import oracle.iam.ui.taskdetails.view.backing.TaskDetailsReqBean;
import oracle.iam.ui.taskdetails.view.backing.TaskDetailsStateBean;

import org.junit.After;
import org.junit.Test;

/**
 * A request's approval task on the worklist (the workflow server stand-in of this JVM): the approver opens
 * its details page (the remote task flow and its address), approves one request's task and rejects
 * another's with the page's action (the worklist's bean #{invokeActionBean} as the application declares it, nothing
 * put in by the caller); while the request's form has unsaved changes the approval is refused. The approver's user form
 * of a Modify shows the user's values with the request's over them, and the change saved there is carried out.
 */
public class ApprovalTaskTest
{
    /**
     * Releases whatever faces context the last `open` left and signs out, so each test starts with
     * no current context or user; the null check covers tests that never opened a page.
     */
    @After
    public void end()
    {
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
    }

    /**
     * Builds a bare approval task with no request behind it and registers it so `found` and `open`
     * can reach it. The task id is "T-" plus the request id, so request R912345 gives task
     * T-R912345. The identification key is the request id itself, which is the column `found`
     * filters on.
     */
    private static Task task(String requestId)
    {
        Task task = new Task();
        String taskId = "T-" + requestId;
        task.setTitle("Approve request " + requestId);
        task.setIdentificationKey(requestId);
        task.getSystemAttributes().setTaskId(taskId);
        // Starts ASSIGNED with the admin as the only assignee; the last test checks this state
        // before approving and expects APPROVAL_UPDATE from the catalog parameters while it holds.
        task.getSystemAttributes().setState("ASSIGNED");
        IdentityType approver = new IdentityType();
        approver.setId(WebUsers.ADMIN);
        task.getSystemAttributes().getAssignees().add(approver);
        // These two values are what TaskDetailsStateBean reports back: the definition id as the
        // remote task definition, and the application context with the task-flow path appended as
        // the remote task flow address.
        task.setTaskDefinitionId("/WEB-INF/taskdetails1_TaskFlow.xml#taskdetails1_TaskFlow");
        task.setApplicationContext("http://localhost:8001/DefaultRequestApproval");
        // The task must be added before `found` runs; a task neither added here nor created by a
        // submitted request is missing from the query, and `found`'s size check fails.
        WorkflowServiceClientFactory.addTask(task);
        return task;
    }

    /** The details page of the task, opened from the worklist with the task's id, its bindings over the task. */
    public static void open(Task task)
    {
        // Drops the previous context first, because each `open` starts a new request and a
        // leftover context would carry its messages and scopes into the new page.
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        // The request carries the task id as the taskId parameter, in a new session, rendered as
        // the task details view. Beans built after this call read from this request.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/taskdetails?taskId="
                + task.getSystemAttributes().getTaskId(), Collections.<String, String>emptyMap(), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/taskdetails.jspx", Collections.<String, String>emptyMap());
        // Binds the task details page definition over the given task as the current bindings.
        // `act` and the state beans use whatever is bound here, so `act` without a fresh `open`
        // acts on the task bound last.
        BindingContext.getCurrent().setCurrentBindingsEntry(
                DCBindingContainer.createBindingContainer("oracle.iam.ui.taskdetails.pageDefs.TaskDetailsPageDef", task));
    }

    /**
     * Fires the page's approve action listener as if a toolbar button had been pressed. As the
     * tests use it, the result is "done" when the task was acted on and null when the bean refused
     * with a faces message. For a withdrawn task an IllegalStateException escapes instead.
     */
    public static String act(String operation)
    {
        RichCommandToolbarButton button = new RichCommandToolbarButton();
        // The button id is the operation in lower case, e.g. "approve". The "operation" attribute
        // holds APPROVE or REJECT, which the tests later read back as the task's outcome.
        button.setId(operation.toLowerCase());
        button.getAttributes().put("operation", operation);
        return new TaskDetailsReqBean().approveActionListener(new ActionEvent(button));
    }

    /**
     * Queries all assignments, as the signed-in user, for tasks whose identification key equals
     * the request id. It asserts exactly one match, so a request that got no task, or got two,
     * fails here rather than at a later assertion.
     */
    public static Task found(String requestId) throws Exception
    {
        ITaskQueryService query = SOAClientFactory.getTaskQueryService();
        // The tests call `found` again after every action instead of keeping a Task, so state and
        // outcome are always read fresh from the query service.
        List<Task> tasks = query.queryTasks(SOAClientFactory.getBPELLoggedInUserContext(), null, null,
                ITaskQueryService.AssignmentFilter.ALL, null,
                new Predicate(TableConstants.WFTASK_IDENTIFICATIONKEY_COLUMN, Predicate.OP_EQ, requestId), null, 0, 0);
        assertEquals(1, tasks.size());
        return tasks.get(0);
    }

    /** The request of the role for the user, submitted by the user through the catalog's cart. */
    private static String request(long role, long user, String login) throws Exception
    {
        // Signs in as the requester, submits the cart built for this role and user, then signs
        // out. Callers must therefore sign in as the approver themselves; the returned request id
        // is the key `found` and `status` use.
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        String requestId = oracle.iam.ui.catalog.CatalogSearchTest.cart(role, user).submitCatalog().getRequestId();
        HostWeb.signOut();
        return requestId;
    }

    /**
     * Returns the raw request_status text, which the tests compare with values such as "Request
     * Awaiting Approval" or "Request Failed".
     */
    private static String status(String requestId) throws Exception
    {
        return com.selmedor.xl.util.XLTestDB.query("select request_status from request where request_id = ?", requestId);
    }

    /**
     * A plain user's catalog request of a role gets its approval task for the system administrator; approved
     * on the task details page, the role is granted and the request completed; another request, rejected,
     * is rejected and grants nothing.
     */
    @Test
    public void aRequestIsCarriedOutWhenItsTaskIsApproved() throws Exception
    {
        XLTestAPI.factory().close();
        // The millisecond suffix keeps role, user and login names distinct between runs against
        // the same database.
        long suffix = System.currentTimeMillis();
        long role = oracle.iam.ui.catalog.CatalogSearchTest.role("APPROVAL.ROLE." + suffix);
        long other = oracle.iam.ui.catalog.CatalogSearchTest.role("APPROVAL.OTHER." + suffix);
        long user = WebUsers.makeUsers("APPROVAL." + suffix);
        // One user requests two different roles, so the usg counts at the end can tell the
        // approved grant apart from the rejected one.
        String approved = request(role, user, "APPROVAL." + suffix);
        String rejected = request(other, user, "APPROVAL." + suffix);

        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        Task task = found(approved);
        System.out.println("task " + task.getSystemAttributes().getTaskId() + " of request " + approved + " for "
                + task.getSystemAttributes().getAssignees().get(0).getId() + ", request " + status(approved));
        // Checked before acting, so a request that was already approved or failed at submission is
        // caught before the approval step.
        assertEquals("Request Awaiting Approval", status(approved));
        open(task);
        assertEquals("done", act("APPROVE"));
        // The second `open` replaces the first task's context and bindings, so the reject lands on
        // the other request's task.
        open(found(rejected));
        assertEquals("done", act("REJECT"));
        System.out.println("approved: " + status(approved) + "; rejected: " + status(rejected));
        assertEquals("Request Completed", status(approved));
        // Counts usg rows for this role and user: 1 means the role was granted, while the rejected
        // role must show 0.
        assertEquals("1", com.selmedor.xl.util.XLTestDB.query("select count(*) from usg where ugp_key = ? and usr_key = ?", role, user));
        assertEquals("Request Approval Rejected", status(rejected));
        assertEquals("0", com.selmedor.xl.util.XLTestDB.query("select count(*) from usg where ugp_key = ? and usr_key = ?", other, user));
    }

    /** A plain user's role request withdrawn on Track Requests: its task ends and the approver cannot approve it. */
    @Test
    public void aWithdrawnRequestCannotBeApproved() throws Exception
    {
        XLTestAPI.factory().close();
        String login = "WITHDRAWN." + System.currentTimeMillis();
        long role = oracle.iam.ui.catalog.CatalogSearchTest.role(login);
        long user = WebUsers.makeUsers(login);
        String requestId = request(role, user, login);
        // The withdrawal is committed by the requester through the Track Requests application
        // module, so the requester signs in again before the admin looks at the task.
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        ((oracle.iam.ui.authenticated.trackrequest.model.am.TrackRequestAMImpl) oracle.jbo.server.ApplicationModuleImpl
                .createRootApplicationModule("oracle.iam.ui.authenticated.trackrequest.model.am.TrackRequestAM")).doCommit(requestId);
        HostWeb.signOut();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // The task's state is read before `open`; the task can still be opened and bound even
        // though it is withdrawn.
        assertEquals("WITHDRAWN", found(requestId).getSystemAttributes().getState());
        open(found(requestId));
        // Only an IllegalStateException passes. A normal return reaches `fail`, and any other
        // exception type fails the test on its own.
        try
        {
            act("APPROVE");
            org.junit.Assert.fail("a withdrawn request was approved");
        } catch (IllegalStateException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
        // After the refused approval, the request keeps its withdrawn status and no membership row
        // was created.
        assertEquals("Request Withdrawn", status(requestId));
        assertEquals("0", com.selmedor.xl.util.XLTestDB.query("select count(*) from usg where ugp_key = ? and usr_key = ?", role, user));
    }

    /**
     * Requests awaiting approval when the workflow server restarts get their tasks back, approved and carried out; one
     * on a user key that is no number, made before them, has its task and fails when approved.
     */
    @Test
    public void anAwaitingRequestIsApprovedAfterARestart() throws Exception
    {
        XLTestAPI.factory().close();
        String login = "RESTART." + System.currentTimeMillis();
        long role = oracle.iam.ui.catalog.CatalogSearchTest.role(login);
        long user = WebUsers.makeUsers(login);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        // A Modify User request whose key is not a number, with one Last Name change. It is
        // submitted before the role request, so it is the older of the two awaiting tasks.
        oracle.iam.request.vo.RequestEntity none = new oracle.iam.request.vo.RequestEntity("User", "NO-SUCH-" + login);
        none.setOperation("MODIFY");
        none.getEntityData().add(new oracle.iam.request.vo.RequestEntityAttribute("Last Name", "Gone"));
        oracle.iam.request.vo.RequestData data = new oracle.iam.request.vo.RequestData();
        data.setTargetEntities(Collections.singletonList(none));
        // Submitted through the unified service as the plain user; the returned request id is what
        // `found` and `status` look up.
        String failing = oracle.iam.ui.platform.model.common.OIMClientFactory.getOIMService().doOperation(data,
                oracle.iam.api.OIMService.Intent.ANY).getRequestID();
        HostWeb.signOut();
        String requestId = request(role, user, login);
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // Asserts that the failing request got exactly one task before the restart; the returned
        // task itself is not used.
        found(failing);
        WorkflowServiceClientFactory.start(); // its tasks as a new JVM starts it
        // Both tasks are found again after the restart. Approving the bad request still returns
        // "done": the failure shows only in the request's status.
        open(found(failing));
        assertEquals("done", act("APPROVE"));
        assertEquals("Request Failed", status(failing));
        open(found(requestId));
        // The later role request is approved and carried out even though the earlier request on
        // its queue failed.
        assertEquals("done", act("APPROVE"));
        assertEquals("Request Completed", status(requestId));
        assertEquals("1", com.selmedor.xl.util.XLTestDB.query("select count(*) from usg where ugp_key = ? and usr_key = ?", role, user));
    }

    /** A plain user's Create User request with a password, approved, makes a user who signs in with that password. */
    @Test
    public void aCreatedUserSignsInWhenTheRequestIsApproved() throws Exception
    {
        XLTestAPI.factory().close();
        long suffix = System.currentTimeMillis();
        WebUsers.makeUsers("CREATOR." + suffix);
        HostWeb.signIn("CREATOR." + suffix, WebUsers.PLAIN_PASSWORD);
        // A null key with the CREATE operation targets no existing user.
        oracle.iam.request.vo.RequestEntity user = new oracle.iam.request.vo.RequestEntity("User", null);
        user.setOperation("CREATE");
        // Each pair is an attribute name and its value. The login and password given here are
        // exactly what the final sign-in uses.
        for (String[] value : new String[][] {{"First Name", "Ada"}, {"Last Name", "Made" + suffix}, {"User Login", "MADE." + suffix},
                {"Password", "Made-Pass-35"}})
            user.getEntityData().add(new oracle.iam.request.vo.RequestEntityAttribute(value[0], value[1]));
        oracle.iam.request.vo.RequestData data = new oracle.iam.request.vo.RequestData("Create User");
        data.setTargetEntities(Collections.singletonList(user));
        String requestId = oracle.iam.ui.platform.model.common.OIMClientFactory.getOIMService().doOperation(data,
                oracle.iam.api.OIMService.Intent.ANY).getRequestID();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        open(found(requestId));
        assertEquals("done", act("APPROVE"));
        System.out.println("create user request " + requestId + ": " + status(requestId));
        assertEquals("Request Completed", status(requestId));
        // This sign-in is the assertion: if the new user cannot authenticate with the requested
        // password, the call throws and the test fails.
        HostWeb.signIn("MADE." + suffix, "Made-Pass-35");
    }

    /**
     * A plain user's change (through the unified service) of the profile of the user he manages, of another
     * organization, is a Modify User Profile request approved by the process of that organization's policy; the
     * user's change of his own profile is a Modify Self Profile request.
     */
    @Test
    public void aManagersChangeToAReportsProfileIsAModifyUserProfileRequest() throws Exception
    {
        XLTestAPI.factory().close();
        // Taking the time modulo 100000 keeps the suffix between 0 and 99999, which keeps the
        // generated names short.
        long suffix = System.currentTimeMillis() % 100000;
        long manager = WebUsers.makeUsers("MDLMGR." + suffix);
        long report = WebUsers.makeUsers("MDLREP." + suffix);
        // A new organization key is drawn from act_seq, so the inserted act row, the user's move
        // and the policy's scope all use the same key.
        String org = com.selmedor.xl.util.XLTestDB.query("select act_seq.nextval from dual");
        com.selmedor.xl.util.XLTestDB.update("insert into act (act_key, act_name, parent_key, act_status, act_rowver) values (?, ?,"
                + " 1, 'Active', hextoraw('0000000000000000'))", Long.valueOf(org), "MDLORG." + suffix);
        // Makes the first user the second user's manager and moves the report into the new
        // organization.
        com.selmedor.xl.util.XLTestDB.update("update usr set usr_manager_key = ?, act_key = ? where usr_key = ?", manager,
                Long.valueOf(org), report);
        // Adds a Modify User Profile policy scoped to that organization at priority 10. The
        // assertion expects the task's application context to be only the process name between the
        // slash and the "!" of the stored value.
        com.selmedor.xl.util.XLTestDB.update("insert into approval_policy (approval_policy_key, name, model_name, policy_level,"
                + " scope_type, approval_scope, priority, approval_process) values (approval_policy_seq.nextval, ?,"
                + " 'Modify User Profile', 'Operation Level', 'Organization', ?, 10, ?)", "MDLPOL." + suffix, org,
                "default/MdlReportOrg" + suffix + "!1.0");
        String[] models = new String[2];
        String[] approvals = new String[2];
        // Row 0 is the manager changing the report; row 1 is the report changing himself. Both
        // rows target the report's key.
        String[][] changes = { { "MDLMGR." + suffix, String.valueOf(report) }, { "MDLREP." + suffix, String.valueOf(report) } };
        for (int i = 0; i < changes.length; i++)
        {
            HostWeb.signIn(changes[i][0], WebUsers.PLAIN_PASSWORD);
            oracle.iam.request.vo.RequestEntity user = new oracle.iam.request.vo.RequestEntity("User", changes[i][1]);
            user.setOperation("MODIFY");
            user.getEntityData().add(new oracle.iam.request.vo.RequestEntityAttribute("Last Name", "Changed" + i));
            oracle.iam.request.vo.RequestData data = new oracle.iam.request.vo.RequestData();
            data.setTargetEntities(Collections.singletonList(user));
            String requestId = oracle.iam.ui.platform.model.common.OIMClientFactory.getOIMService().doOperation(data,
                    oracle.iam.api.OIMService.Intent.ANY).getRequestID();
            models[i] = com.selmedor.xl.util.XLTestDB.query("select request_model_name from request where request_id = ?", requestId);
            // Here the task id is "REQ-" plus the request id, read directly from the workflow
            // client factory rather than through `found`.
            approvals[i] = WorkflowServiceClientFactory.getTask("REQ-" + requestId).getApplicationContext();
            System.out.println(changes[i][0] + "'s request " + requestId + ": " + models[i] + ", approval " + approvals[i]);
        }
        assertEquals("Modify User Profile", models[0]);
        assertEquals("/MdlReportOrg" + suffix, approvals[0]);
        assertEquals("Modify Self Profile", models[1]);
    }

    /** The approver's user form of the request on the task details page (the catalog in APPROVAL_UPDATE, its item's form). */
    public static oracle.iam.ui.catalog.view.backing.CartReqBean approversForm(oracle.iam.ui.catalog.model.am.CatalogAMImpl am,
            String requestId)
    {
        // Sets up the catalog module on the request in APPROVAL_UPDATE mode. It puts the same
        // request id, type and action into page-flow scope before the cart bindings and state bean
        // are created.
        am.initialize(requestId);
        am.setupRequestDataFlow(requestId, "APPROVAL_UPDATE", null);
        ADFContext.getCurrent().getPageFlowScope().put("requestId", requestId);
        ADFContext.getCurrent().getPageFlowScope().put("requestType", "request_data");
        ADFContext.getCurrent().getPageFlowScope().put("requestAction", "APPROVAL_UPDATE");
        // Replaces the current bindings with the cart page definition over the module. Any task
        // page bound earlier is no longer current, so a task action afterwards needs a new `open`.
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer("oracle.iam.ui.catalog.CartPageDef", am));
        oracle.iam.ui.catalog.view.backing.CartReqBean cart = new oracle.iam.ui.catalog.view.backing.CartReqBean();
        cart.setStateBean(new oracle.iam.ui.catalog.view.backing.CartStateBean());
        cart.getStateBean().getCartItemDetailFormTaskflowId();
        // The state bean's form task-flow parameters go both into page-flow scope and, as a copied
        // HashMap, into the module's detail load. After the load, userVO's current row is the
        // approver's form.
        ADFContext.getCurrent().getPageFlowScope().putAll(cart.getStateBean().getCartItemDetailFormTaskFlowParams());
        am.loadCartItemDetails(new java.util.HashMap<String, Object>(cart.getStateBean().getCartItemDetailFormTaskFlowParams()));
        return cart;
    }

    /** The request summary's approval details (the request details module's) of a request: its one task's row. */
    public static oracle.jbo.Row approvalTask(String requestId)
    {
        // Creates a fresh request-details root module, fills its approval details for the request,
        // and asserts exactly one task row.
        oracle.jbo.ApplicationModule am = oracle.jbo.server.ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.catalog.requestDetails.am.RequestDetailsAM");
        ((oracle.iam.ui.catalog.requestDetails.am.common.RequestDetailsAM) am).getRequestSummaryApprovalDetails(requestId);
        oracle.jbo.ViewObject tasks = am.findViewObject("ApprovalDetailsVO1");
        assertEquals(1, tasks.getRowCount());
        return tasks.first();
    }

    /** The approval details of a request: its task's title, state, outcome, assignees. */
    private static String approvalDetails(String requestId)
    {
        oracle.jbo.Row task = approvalTask(requestId);
        // Joins title, taskStatus, outcome and assignees with " | ". An open task therefore reads
        // "Approve request N | ASSIGNED | null | …", because a null outcome concatenates as
        // "null".
        String details = task.getAttribute("title") + " | " + task.getAttribute("taskStatus") + " | " + task.getAttribute("outcome")
                + " | " + task.getAttribute("assignees");
        System.out.println("approval details of " + requestId + ": " + details);
        return details;
    }

    /** The error the request's summary (the request details module's header) shows. */
    private static Object summaryError(String requestId)
    {
        oracle.iam.ui.catalog.requestDetails.am.RequestDetailsAMImpl am = (oracle.iam.ui.catalog.requestDetails.am.RequestDetailsAMImpl)
                oracle.jbo.server.ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.requestDetails.am.RequestDetailsAM");
        // Loads the request summary and returns requestError from its first row. The last big test
        // expects an empty string for a completed request and the refusal text, ending in a
        // newline, for a failed one.
        am.getRequestSummaryInfo(requestId);
        return am.findViewObject("RequestDetailsVO1").first().getAttribute("requestError");
    }

    /**
     * A manager's Modify of a report through the catalog's user form is a request whose approver's form shows the report's
     * values with the request's new ones over them (two requests, other fields); the approver's new start date, saved, is
     * carried out with the request's other values. A third request, emptying the last name, fails on approval, the user unchanged;
     * a fourth (through the unified service), an end date before the start date, fails too: each summary shows its own refusal.
     */
    @Test
    public void theApproversFormOfAModifyShowsTheUsersValuesAndKeepsItsChange() throws Exception
    {
        XLTestAPI.factory().close();
        long suffix = System.currentTimeMillis() % 100000;
        long manager = WebUsers.makeUsers("FORMMGR." + suffix);
        long report = WebUsers.makeUsers("FORMREP." + suffix);
        // Sets the manager link and a known email on the report; request 0 leaves the email alone,
        // so the approver's form must show this stored value.
        com.selmedor.xl.util.XLTestDB.update("update usr set usr_manager_key = ?, usr_email = 'rep@localhost' where usr_key = ?", manager, report);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        // Each row holds two attribute/value pairs set on the report's form. Row 1's second pair
        // names the start date, which the line after the two pair sets then sets again. Row 2
        // empties the last name.
        String[][] changes = { { "LastName__c", "Changed", "act_key__c", "2" }, { "Email__c", "new@localhost", "usr_start_date__c", null },
                { "LastName__c", "", "act_key__c", "1" } };
        String[] requests = new String[3];
        for (int i = 0; i < 3; i++)
        {
            HostWeb.signIn("FORMMGR." + suffix, WebUsers.PLAIN_PASSWORD);
            oracle.iam.ui.catalog.model.am.CatalogAMImpl am = oracle.iam.ui.catalog.CatalogSearchTest.userForm(String.valueOf(report));
            oracle.jbo.Row form = am.findViewObject("userVO").first();
            form.setAttribute(changes[i][0], changes[i][1]);
            form.setAttribute(changes[i][2], changes[i][3]);
            // Each request gets a different start date: month i+1 of the same year, on the first
            // day.
            form.setAttribute("usr_start_date__c", day.parse("2027-0" + (i + 1) + "-01"));
            requests[i] = am.submitCatalog("modify_user", "false").getRequestId();
        }
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // Opening request 1 first gives the module calls that follow a current faces and ADF
        // context to run in.
        open(found(requests[1]));
        for (String request : requests)
            assertTrue(approvalDetails(request).matches("Approve request " + request + " \\| ASSIGNED \\| null \\| (.*\\|)?XELSYSADM(\\|.*)?"));
        oracle.iam.ui.catalog.model.am.CatalogAMImpl am = (oracle.iam.ui.catalog.model.am.CatalogAMImpl)
                oracle.jbo.server.ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
        approversForm(am, requests[1]);
        oracle.jbo.Row other = am.findViewObject("userVO").getCurrentRow();
        System.out.println("the approver's form of " + requests[1] + ": " + other.getAttribute("LastName__c") + " "
                + other.getAttribute("Email__c") + " " + other.getAttribute("act_key__c") + " " + other.getAttribute("usr_start_date__c"));
        // Request 1 did not touch the last name, so the form shows the user's stored "User", while
        // the email is the request's new one laid over the stored value.
        assertEquals("User", other.getAttribute("LastName__c"));
        assertEquals("new@localhost", other.getAttribute("Email__c"));

        open(found(requests[0]));
        am = (oracle.iam.ui.catalog.model.am.CatalogAMImpl)
                oracle.jbo.server.ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
        // For request 0 the first name and login come from the user, the last name from the
        // request, and the email stays stored because request 0 did not change it.
        oracle.iam.ui.catalog.view.backing.CartReqBean cart = approversForm(am, requests[0]);
        oracle.jbo.Row form = am.findViewObject("userVO").getCurrentRow();
        System.out.println("the approver's form of " + requests[0] + ": " + form.getAttribute("FirstName__c") + " "
                + form.getAttribute("LastName__c") + " " + form.getAttribute("UserLogin__c") + " " + form.getAttribute("Email__c") + " "
                + form.getAttribute("act_key__c") + " " + form.getAttribute("usr_start_date__c"));
        assertEquals("Plain", form.getAttribute("FirstName__c"));
        assertEquals("Changed", form.getAttribute("LastName__c"));
        assertEquals("FORMREP." + suffix, form.getAttribute("UserLogin__c"));
        assertEquals("rep@localhost", form.getAttribute("Email__c"));
        // The approver changes only the start date; updateActionListener with a null event saves
        // the form back into request 0.
        form.setAttribute("usr_start_date__c", day.parse("2027-12-12"));
        cart.updateActionListener(null);
        // The task page is opened again because `approversForm` replaced the bindings with the
        // cart page definition.
        open(found(requests[0]));
        assertEquals("done", act("APPROVE"));
        // Returns last name, organization key and start date joined by spaces. "Changed 2" comes
        // from request 0 and the date from the approver's edit.
        String sql = "select usr_last_name || ' ' || act_key || ' ' || to_char(usr_start_date, 'YYYY-MM-DD') from usr where usr_key = ?";
        System.out.println("request " + requests[0] + ": " + status(requests[0]) + "; " + com.selmedor.xl.util.XLTestDB.query(sql, report));
        assertEquals("Request Completed", status(requests[0]));
        assertTrue(approvalDetails(requests[0]).startsWith("Approve request " + requests[0] + " | COMPLETED | APPROVE | "));
        assertEquals("Changed 2 2027-12-12", com.selmedor.xl.util.XLTestDB.query(sql, report));
        // Request 2 emptied the last name. Approving it still returns "done", but the request
        // fails and the user row keeps the values from request 0.
        open(found(requests[2]));
        assertEquals("done", act("APPROVE"));
        System.out.println("request " + requests[2] + ": " + status(requests[2]) + "; " + com.selmedor.xl.util.XLTestDB.query(sql, report));
        assertEquals("Request Failed", status(requests[2]));
        assertEquals("Changed 2 2027-12-12", com.selmedor.xl.util.XLTestDB.query(sql, report));
        // A fourth request, submitted by the manager through the unified service, sets an end date
        // earlier than the start date.
        HostWeb.signIn("FORMMGR." + suffix, WebUsers.PLAIN_PASSWORD);
        oracle.iam.request.vo.RequestEntity user = new oracle.iam.request.vo.RequestEntity("User", String.valueOf(report));
        user.setOperation("MODIFY");
        user.getEntityData().add(new oracle.iam.request.vo.RequestEntityAttribute("Start Date", day.parse("2027-06-01")));
        user.getEntityData().add(new oracle.iam.request.vo.RequestEntityAttribute("End Date", day.parse("2027-01-01")));
        oracle.iam.request.vo.RequestData data = new oracle.iam.request.vo.RequestData();
        data.setTargetEntities(Collections.singletonList(user));
        String dates = oracle.iam.ui.platform.model.common.OIMClientFactory.getOIMService().doOperation(data,
                oracle.iam.api.OIMService.Intent.ANY).getRequestID();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        open(found(dates));
        assertEquals("done", act("APPROVE"));
        System.out.println("summary errors: " + summaryError(requests[2]) + "| " + summaryError(dates) + "| " + summaryError(requests[0]));
        assertEquals("Request Failed", status(dates));
        assertEquals("Mandatory user fields are blank.\n", summaryError(requests[2]));
        assertEquals("User end date must be later than the start date.\n", summaryError(dates));
        // A completed request's summary shows an empty error string, while each failed one shows
        // only its own refusal.
        assertEquals("", summaryError(requests[0]));
    }

    @Test
    public void theApproverApprovesOneRequestAndRejectsAnother() throws Exception
    {
        // The request id is "R" plus 900000 plus the time modulo 100000, so a time ending in 12345
        // gives "R912345"; the second id appends "B".
        String first = "R" + (900000 + System.currentTimeMillis() % 100000);
        String second = first + "B";
        Task approved = task(first);
        Task rejected = task(second);
        XLTestAPI.factory().close(); // sets XELSYSADM's password
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);

        open(approved);
        // Built after `open`, so it reads the task that was just bound.
        TaskDetailsStateBean details = new TaskDetailsStateBean();
        System.out.println("details: " + details.getRemoteUserTaskUrl() + " " + details.getRemoteTaskDefId());
        assertEquals(approved.getSystemAttributes().getTaskId(), details.getTaskId());
        assertEquals("http://localhost:8001/DefaultRequestApproval/faces/adf.task-flow", details.getRemoteUserTaskUrl());
        assertEquals("/WEB-INF/taskdetails1_TaskFlow.xml#taskdetails1_TaskFlow", details.getRemoteTaskDefId().toString());
        assertTrue(new ApprovalDetailsStateBean().getBpmWorklistContext().length() > 0);
        // the approver's assigned task is open to update; the task's assignees and state as the page binds them
        assertEquals("APPROVAL_UPDATE", new CatalogParametersStateBean().getRequestAction());

        // the request's form was changed and not saved: no approval yet
        ADFContext.getCurrent().getSessionScope().put("requestId:" + first, "formDirty");
        // The session-scope key is "requestId:" plus the request id. With "formDirty" stored
        // there, `act` returns null and queues a faces message, which is read on the next line.
        assertNull(act("APPROVE"));
        System.out.println("refused: " + FacesContext.getCurrentInstance().getMessages().next().getSummary());
        assertEquals("ASSIGNED", found(first).getSystemAttributes().getState());

        // Replacing the value with "formSaved" lets the same action go through.
        ADFContext.getCurrent().getSessionScope().put("requestId:" + first, "formSaved");
        assertEquals("done", act("APPROVE"));
        assertEquals("APPROVE", found(first).getSystemAttributes().getOutcome());
        assertEquals("COMPLETED", found(first).getSystemAttributes().getState());
        // Reopened after completion, the same page reports APPROVAL_VIEW instead of
        // APPROVAL_UPDATE.
        open(found(first));
        assertEquals("APPROVAL_VIEW", new CatalogParametersStateBean().getRequestAction());

        // Opens the second Task object as it was created, without querying it again; nothing has
        // acted on it yet.
        open(rejected);
        assertEquals("done", act("REJECT"));
        System.out.println("tasks: " + first + " " + found(first).getSystemAttributes().getOutcome() + ", " + second + " "
                + found(second).getSystemAttributes().getOutcome());
        assertEquals("REJECT", found(second).getSystemAttributes().getOutcome());
    }
}
