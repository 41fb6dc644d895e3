/*
 * The test builds a binding container by hand over RequestAM, adds a Withdraw method binding and
 * makes it the current page, with OIMErrorHandler installed as the binding context's error
 * handler. It then runs the binding twice through FacesUtils, once with an id that succeeds and
 * once with one that fails. The failure is read back from the page's exception list and compared
 * with the last texts of the two OIMError objects.
 */
package oracle.iam.ui.platform.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.iam.exception.OIMError;
import oracle.iam.exception.OIMServiceException;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * A page's action that runs an application-module method through its operation binding
 * (FacesUtils.executeOperationBindingFromActionListener, the binding found through #{bindings}): a
 * result comes back; a service failure is reported to the application's error handler, OIMErrorHandler,
 * which turns the service's errors into one exception with a detail each and shows the first message.
 */
public class OIMErrorHandlerTest
{
    /** The data control of the page. */
    public static class RequestAM extends ApplicationModuleImpl
    {
        public String withdraw(String requestId)
        {
            // Any id starting with 9 fails with two service errors wrapped in one
            // OIMRuntimeException: 97 fails, while 12 returns "withdrawn 12".
            if (requestId.startsWith("9"))
                throw new OIMRuntimeException(new OIMServiceException(Arrays.asList(
                        new OIMError("IAM-1", "request " + requestId + " is closed", "La demande est close"),
                        new OIMError("IAM-2", "no approver", "Aucun approbateur"))));
            return "withdrawn " + requestId;
        }
    }

    @After
    public void end()
    {
        // Every test here starts a faces context, so one is always present to release.
        HostFacesContext.getCurrentInstance().release();
    }

    @Test
    public void aServiceFailureIsReportedWithTheServiceMessages() throws Exception
    {
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/requests",
                Collections.<String, String>emptyMap(), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/requests.jspx",
                Collections.<String, String>emptyMap());
        OIMErrorHandler handler = new OIMErrorHandler();
        // The handler is installed before any binding runs, so the failure below is routed to it.
        BindingContext.getCurrent().setErrorHandler(handler);
        DCBindingContainer page = new DCBindingContainer("requestsPageDef", new RequestAM());
        // The binding named Withdraw calls the module's withdraw; requestId starts as null and
        // each call supplies its value through the parameter map.
        DCBindingContainer.MethodBinding withdraw = page.new MethodBinding("Withdraw", "withdraw");
        withdraw.getParamsMap().put("requestId", null);
        page.addBinding(withdraw);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);

        Object ok = FacesUtils.executeOperationBindingFromActionListener("Withdraw",
                Collections.singletonMap("requestId", "12"));
        assertEquals("withdrawn 12", ok);
        // A value returned normally counts as success and leaves the page with no errors.
        assertTrue(FacesUtils.executeOperationBindingFromActionListenerSucceeded(ok));
        assertFalse(FacesUtils.pageHasOIMJBOErrors());

        Object failed = FacesUtils.executeOperationBindingFromActionListener("Withdraw",
                Collections.singletonMap("requestId", "97"));
        // The thrown exception makes the call count as failed and puts an entry in the page's
        // exception list.
        assertFalse(FacesUtils.executeOperationBindingFromActionListenerSucceeded(failed));
        assertTrue(FacesUtils.pageHasOIMJBOErrors());
        List errors = page.getExceptionsList();
        // The first entry of the list is the OIMRuntimeException the handler received.
        OIMRuntimeException reported = (OIMRuntimeException) errors.get(0);
        System.out.println("shown: " + handler.getDisplayMessage(BindingContext.getCurrent(), reported)
                + ", details " + reported.getDetails().length);
        // The shown message is the last text of the first error, IAM-1, while the first detail
        // carries the last text of the second, IAM-2.
        assertEquals("La demande est close", handler.getDisplayMessage(BindingContext.getCurrent(), reported));
        assertEquals("Aucun approbateur", ((OIMRuntimeException) reported.getDetails()[0]).getMessage());
    }
}
