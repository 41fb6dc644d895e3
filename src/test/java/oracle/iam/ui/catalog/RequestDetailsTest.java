/*
 * Drives the request details page's backing bean against a real request row inserted for a freshly
 * made user. Each test signs in, calls page() to start a faces context and register the page's
 * bindings as current, and only then creates an ApprovalTaskReqBean. confirm() stages the request
 * id and the bundle text of an action in the page flow scope and answers the bean's dialog with
 * yes. status() then reads the stored status back from the database. The requestKey field links
 * the inserted row to end(), which deletes it after every test.
 */
package oracle.iam.ui.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostApplication;
import host.web.HostFacesContext;
import host.web.HostWeb;

import java.util.Collections;

import javax.faces.component.UIComponent;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.iam.ui.catalog.requestDetails.view.backing.ApprovalTaskReqBean;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The request details page: its requester withdraws a request, an administrator closes one, each through
 * the confirmation dialog of the page's bean and the request details module; a request that has ended is
 * not closed again.
 */
public class RequestDetailsTest
{
    /**
     * Key of the request row the running test inserted; JUnit makes a new instance per test, so a
     * test failing before setting it leaves the field at its default for end().
     */
    private long requestKey;

    @After
    public void end() throws Exception
    {
        // The row is deleted first, so it goes even when no faces context was started.
        XLTestDB.update("delete from request where request_key = ?", requestKey);
        // A test that fails before page() has no current context, so release is guarded.
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        // Ends the session of whichever user the test signed in last.
        HostWeb.signOut();
    }

    private static DCBindingContainer page()
    {
        // A request to the details page with no parameters and a new session, its response
        // captured in a HostWeb.ResponseRecord, rendered as the view /requestdetails.jspx.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/requestdetails",
                Collections.<String, String>emptyMap(), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/requestdetails.jspx",
                Collections.<String, String>emptyMap());
        // Each call builds a new root module, so the requester and the administrator never share
        // one.
        ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.catalog.requestDetails.am.RequestDetailsAM");
        DCBindingContainer page = DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.catalog.requestDetails.pageDefs.RequestDetailsPageDef", am);
        // Registering the container makes it the current bindings for code that looks them up.
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        return page;
    }

    /**
     * The request id and the localized message for the action key go into the page flow scope
     * before the event; the yes outcome stands for the user confirming.
     */
    private static void confirm(ApprovalTaskReqBean bean, String requestId, String action)
    {
        ADFContext.getCurrent().getPageFlowScope().put("requestId", requestId);
        ADFContext.getCurrent().getPageFlowScope().put("messageName", FacesUtils.getBundleValue("oracle.iam.ui.OIMUIBundle", action));
        // Any UIComponent will do as the event's source.
        UIComponent dialog = new RichToolbar();
        bean.dialogHandler(new DialogEvent(dialog, DialogEvent.Outcome.yes));
    }

    private String status() throws Exception
    {
        return XLTestDB.query("select request_status from request where request_key = ?", requestKey);
    }

    @Test
    public void theRequesterWithdrawsAndAnAdministratorCloses() throws Exception
    {
        // Login suffix is the clock in milliseconds modulo 100000; at 1234567 ms it is
        // REQDET.34567.
        String login = "REQDET." + System.currentTimeMillis() % 100000;
        long requester = WebUsers.makeUsers(login);
        // Keys fall in 800000 to 899999; at 1234567 ms the key is 834567 and the id R834567.
        requestKey = 800000 + System.currentTimeMillis() % 100000;
        String requestId = "R" + requestKey;
        XLTestDB.update("insert into request (request_key, request_id, request_model_name, request_status, requester_key,"
                + " request_entity_type, request_entity_key, request_creation_date) values (?, ?, 'Assign Roles',"
                + " 'Request Awaiting Approval', ?, 'Role', '1', sysdate)", requestKey, requestId, String.valueOf(requester));

        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        page();
        ApprovalTaskReqBean bean = new ApprovalTaskReqBean();
        // Signed in as the plain requester, the bean offers no close.
        assertFalse(bean.isCanCloseRequest());
        confirm(bean, requestId, "ACTION_WITHDRAW_REQUEST");
        System.out.println("withdrawn: " + status() + ", then "
                + ((HostApplication) HostFacesContext.getCurrentInstance().getApplication()).getNavigations());
        assertEquals("Request Withdrawn", status());
        // A successful withdraw records exactly one navigation, "refresh", on the host
        // application.
        assertEquals(Collections.singletonList("refresh"),
                ((HostApplication) HostFacesContext.getCurrentInstance().getApplication()).getNavigations());
        // The requester's context and session end before the administrator's page is built.
        HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();

        // Put back to awaiting approval so the administrator closes an open request.
        XLTestDB.update("update request set request_status = 'Request Awaiting Approval' where request_key = ?", requestKey);
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // Kept so its exceptions list can be read after the refused close.
        DCBindingContainer page = page();
        bean = new ApprovalTaskReqBean();
        assertTrue(bean.isCanCloseRequest());
        confirm(bean, requestId, "ACTION_CLOSE_REQUEST");
        assertEquals("Request Closed", status());

        // closed: it has ended, and is not closed again
        confirm(bean, requestId, "ACTION_CLOSE_REQUEST");
        // The refusal is collected in the binding container's exceptions list rather than thrown
        // out of confirm().
        System.out.println("refused: " + page.getExceptionsList());
        assertTrue(page.getExceptionsList().get(0).toString().contains("has ended"));
        // The refused close leaves the stored status unchanged.
        assertEquals("Request Closed", status());
    }

    /**
     * The request details page's link to the request's summary (ApprovalTaskReqBean.navigateRequestSummary over the
     * shipped page definition, the request in the page flow) opens the summary tab of that request.
     */
    @Test
    public void theSummaryOfTheRequestOpensInItsTab() throws Exception
    {
        String login = "REQSUM." + System.nanoTime() % 10000000;
        long requester = WebUsers.makeUsers(login);
        // Keys here fall in 700000 to 799999, apart from the other test's range.
        requestKey = 700000 + System.nanoTime() % 100000;
        String requestId = "R" + requestKey;
        XLTestDB.update("insert into request (request_key, request_id, request_model_name, request_status, requester_key,"
                + " request_entity_type, request_entity_key, request_creation_date) values (?, ?, 'Assign Roles',"
                + " 'Request Awaiting Approval', ?, 'Role', '1', sysdate)", requestKey, requestId, String.valueOf(requester));
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        page();
        // Only the request id is staged; navigateRequestSummary is called with a null event.
        ADFContext.getCurrent().getPageFlowScope().put("requestId", requestId);
        new ApprovalTaskReqBean().navigateRequestSummary(null);
        // The tab opened is the shell's current task flow.
        oracle.idm.shell.model.TaskFlow tab = oracle.idm.shell.context.Shell.getCurrentInstance().getCurrentTaskFlow();
        System.out.println("summary: tab " + (tab == null ? null : tab.getId() + " " + tab.getName() + " " + tab.getParamMap()));
        assertEquals("request-summary-tf", tab.getId());
        // The tab name is "Request details" with the id appended and no space, e.g. "Request
        // detailsR734567".
        assertEquals("Request details" + requestId, tab.getName());
        assertEquals(requestId, tab.getParamMap().get("requestId"));
        assertEquals("trackRequest", tab.getParamMap().get("callingTaskFlow"));
    }
}
