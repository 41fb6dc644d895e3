package oracle.iam.ui.authenticated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import oracle.iam.ui.authenticated.trackrequest.model.am.TrackRequestAMImpl;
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

    @After
    public void end() throws Exception
    {
        HostWeb.signOut();
        XLTestDB.update("delete from request where request_key between ? and ?", base, base + 2);
    }

    private static void request(long key, String status, long requester) throws Exception
    {
        XLTestDB.update("insert into request (request_key, request_id, request_model_name, request_status, requester_key,"
                + " request_entity_type, request_entity_key, request_creation_date) values (?, ?, 'Assign Roles', ?, ?, 'Role', '1',"
                + " sysdate)", key, String.valueOf(key), status, String.valueOf(requester));
    }

    private static String status(long key) throws Exception
    {
        return XLTestDB.query("select request_status from request where request_key = ?", key);
    }

    private static TrackRequestAMImpl module()
    {
        return (TrackRequestAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.trackrequest.model.am.TrackRequestAM");
    }

    @Test
    public void requestsAreListedWithdrawnAndClosed() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String login = "TRACKAM." + stamp;
        long me = WebUsers.makeUsers(login);
        base = 880000 + stamp * 3;
        request(base, "Request Awaiting Approval", me);
        request(base + 1, "Obtaining Operation Approval", me);
        request(base + 2, "Request Completed", me);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        TrackRequestAMImpl am = module();

        am.getTrackRequestVO1().executeQuery();
        assertEquals(3, am.getTrackRequestVO1().getRowCount());
        am.doCommit(String.valueOf(base));
        am.closeRequest(String.valueOf(base + 1));
        System.out.println("withdrawn: " + status(base) + ", closed: " + status(base + 1));
        assertEquals("Request Withdrawn", status(base));
        assertEquals("Request Closed", status(base + 1));
        try
        {
            am.closeRequest(String.valueOf(base + 2));
            fail("a completed request was closed");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
        assertEquals("Request Completed", status(base + 2));
        assertFalse(am.isUserAdmin());

        XLTestAPI.setPassword();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        assertTrue(module().isUserAdmin());
    }
}
