package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The requests of the signed-in user: the pending-requests view object lists the user's open requests
 * (not the ended ones, nor another user's); removing a row withdraws the request on commit; a
 * request that ended meanwhile is refused. A registration request is tracked by its id.
 */
public class RequestModelTest
{
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    private static void request(long key, String status, long requester) throws Exception
    {
        XLTestDB.update("insert into request (request_key, request_id, request_model_name, request_status, requester_key,"
                + " request_entity_type, request_entity_key, request_creation_date) values (?, ?, 'Assign Roles', ?, ?, 'Role', '1',"
                + " sysdate)", key, "R" + key, status, String.valueOf(requester));
    }

    private static OIMProgrammaticVO pending()
    {
        OIMProgrammaticVO vo = (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.RequestModelTestAM").findViewObject("PendingRequests");
        vo.executeQuery();
        return vo;
    }

    private static String status(long key) throws Exception
    {
        return XLTestDB.query("select request_status from request where request_key = ?", key);
    }

    @Test
    public void pendingRequestsAreListedAndWithdrawn() throws Exception
    {
        String login = "PENDREQ." + System.currentTimeMillis() % 100000;
        long me = WebUsers.makeUsers(login);
        long base = 700000 + System.currentTimeMillis() % 100000 * 4;
        request(base, "Request Awaiting Approval", me);
        request(base + 1, "Request Completed", me);
        request(base + 2, "Request Awaiting Approval", 1);
        request(base + 3, "Obtaining Operation Approval", me);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);

        OIMProgrammaticVO vo = pending();
        assertEquals(2, vo.getRowCount());
        Row row = vo.first();
        System.out.println("pending: " + row.getAttribute("pendingRequestID") + " " + row.getAttribute("pendingRequestStatus"));
        assertEquals("R" + (base + 3), row.getAttribute("pendingRequestID"));
        vo.removeCurrentRow();
        ((ApplicationModuleImpl) vo.getApplicationModule()).getDBTransaction().commit();
        assertEquals("Request Withdrawn", status(base + 3));

        vo = pending();
        assertEquals(1, vo.getRowCount());
        XLTestDB.update("update request set request_status = 'Request Completed' where request_key = ?", base);
        vo.first();
        vo.removeCurrentRow();
        try
        {
            ((ApplicationModuleImpl) vo.getApplicationModule()).getDBTransaction().commit();
            fail("a request that ended was withdrawn");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e);
        }
        assertEquals("Request Completed", status(base));
    }

    /** A registration request is tracked by its id, its status shown with its stage; an unknown id is refused. */
    @Test
    public void aRegistrationIsTrackedByItsId() throws Exception
    {
        long key = 760000 + System.currentTimeMillis() % 100000;
        XLTestDB.update("insert into request (request_key, request_id, request_model_name, request_status, request_entity_type,"
                + " request_creation_date) values (?, ?, 'Self-Register User', 'Request Awaiting Approval', 'User', sysdate)",
                key, String.valueOf(key));
        OIMProgrammaticVO vo = (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.RequestModelTestAM").findViewObject("TrackRegistration");
        vo.setViewCriteria(new FilterCriteriaItem("reqId", String.valueOf(key)));
        vo.executeQuery();
        Row row = vo.first();
        System.out.println("registration: " + row.getAttribute("requestId") + " " + row.getAttribute("requestStatus") + " / "
                + row.getAttribute("requestStage") + " since " + row.getAttribute("submittedDate"));
        assertEquals("Request Awaiting Approval", row.getAttribute("requestStatus"));
        assertEquals("Awaiting approval", row.getAttribute("requestStage"));

        vo.setViewCriteria(new FilterCriteriaItem("reqId", "no-such-request"));
        try
        {
            vo.executeQuery();
            fail("an unknown registration was tracked");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e);
        }
    }
}
