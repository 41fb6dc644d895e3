/*
 * Tests the request views of RequestModelTestAM for a signed-in user, with rows seeded straight
 * into the request table. request() inserts a role request with request_id "R" + key; pending()
 * and view() each open a fresh module and run a query, view() optionally filtering on reqId. The
 * tests cover pending requests and their withdrawal on commit, a refused withdrawal of a request
 * that ended after it was read, a self-registration submitted through the form's data provider and
 * then tracked by id, the details and beneficiaries of one request, and the requests the user
 * raised. Keys come from the clock, so runs do not collide.
 */
package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import oracle.iam.ui.common.model.selfregistration.SelfRegistrationAdapterBean;
import oracle.iam.ui.common.model.selfregistration.SelfRegistrationDataProvider;
import oracle.iam.ui.common.model.trackrequest.TrackRequestDataProvider;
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
 * request that ended meanwhile is refused. A registration request is submitted and tracked by its id.
 * The details of a request and its beneficiaries; the requests the user raised, tracked.
 */
public class RequestModelTest
{
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    /**
     * Every request made here is an 'Assign Roles' request for role '1'; the requester key is
     * stored as a string.
     */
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

    /**
     * Reads the status straight from the table rather than through a view, so it shows what the
     * commit actually wrote.
     */
    private static String status(long key) throws Exception
    {
        return XLTestDB.query("select request_status from request where request_key = ?", key);
    }

    @Test
    public void pendingRequestsAreListedAndWithdrawn() throws Exception
    {
        String login = "PENDREQ." + System.currentTimeMillis() % 100000;
        long me = WebUsers.makeUsers(login);
        // Precedence gives 700000 + (ms % 100000) * 4; for ms ending in 54321 that is 917284, and
        // the test uses base..base+3.
        long base = 700000 + System.currentTimeMillis() % 100000 * 4;
        // Two of the user's requests are still open (base and base+3); one is completed and one
        // belongs to user 1, so the view should list two.
        request(base, "Request Awaiting Approval", me);
        request(base + 1, "Request Completed", me);
        request(base + 2, "Request Awaiting Approval", 1);
        request(base + 3, "Obtaining Operation Approval", me);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);

        OIMProgrammaticVO vo = pending();
        assertEquals(2, vo.getRowCount());
        Row row = vo.first();
        System.out.println("pending: " + row.getAttribute("pendingRequestID") + " " + row.getAttribute("pendingRequestStatus"));
        // The test expects the request in 'Obtaining Operation Approval' to come first.
        assertEquals("R" + (base + 3), row.getAttribute("pendingRequestID"));
        // Removing a row of this view withdraws that request when the transaction commits, which
        // the status check below confirms.
        vo.removeCurrentRow();
        ((ApplicationModuleImpl) vo.getApplicationModule()).getDBTransaction().commit();
        assertEquals("Request Withdrawn", status(base + 3));

        vo = pending();
        assertEquals(1, vo.getRowCount());
        // The request ends in the database after the query ran, so the row the view holds still
        // shows it as open and the withdrawal must be refused on commit.
        XLTestDB.update("update request set request_status = 'Request Completed' where request_key = ?", base);
        // first() makes the remaining row current, so removeCurrentRow acts on it.
        vo.first();
        vo.removeCurrentRow();
        // Only RuntimeException is caught, so a successful commit still fails the test through
        // fail's AssertionError.
        try
        {
            ((ApplicationModuleImpl) vo.getApplicationModule()).getDBTransaction().commit();
            fail("a request that ended was withdrawn");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e);
        }
        // The refused commit leaves the completed status as it was.
        assertEquals("Request Completed", status(base));
    }

    private static OIMProgrammaticVO view(String name, String requestId)
    {
        OIMProgrammaticVO vo = (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.RequestModelTestAM").findViewObject(name);
        // With a null id no criteria are set and the view runs unfiltered.
        if (requestId != null)
            vo.setViewCriteria(new FilterCriteriaItem("reqId", requestId));
        vo.executeQuery();
        return vo;
    }

    /**
     * A registration submitted from the self-registration form is tracked by its id, its status shown
     * with its stage, the user it would make its beneficiary; an unknown id is refused.
     */
    @Test
    public void aRegistrationIsSubmittedAndTrackedByItsId() throws Exception
    {
        String login = "SELFREG." + System.currentTimeMillis() % 100000;
        // Makes sure no request data carries this login yet, so the beneficiary found later can
        // only come from this submission.
        assertEquals(null, XLTestDB.query("select request_key from request_data where attribute_value = ?", login));
        OIMProgrammaticVO form = view("SelfRegistration", null);
        // The form view is expected to return a row without any criteria; its attributes take the
        // values the user entered.
        Row entered = form.first();
        entered.setAttribute("firstName", "Sam");
        entered.setAttribute("lastName", "Self");
        entered.setAttribute("userLogin", login);
        entered.setAttribute("question1", "What is the city of your birth?");
        entered.setAttribute("answer1", "Oslo");
        // as the registration module does it: the form's row handed to the provider
        SelfRegistrationAdapterBean registration = new SelfRegistrationAdapterBean(entered);
        ((SelfRegistrationDataProvider) form.getDataProvider()).create(registration);
        String key = registration.getRequestId();

        OIMProgrammaticVO vo = (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.RequestModelTestAM").findViewObject("TrackRegistration");
        // The id from the bean is the only link between the submission and this tracking query.
        vo.setViewCriteria(new FilterCriteriaItem("reqId", key));
        vo.executeQuery();
        Row row = vo.first();
        System.out.println("registration: " + row.getAttribute("requestId") + " " + row.getAttribute("requestStatus") + " / "
                + row.getAttribute("requestStage") + " since " + row.getAttribute("submittedDate"));
        assertEquals("Request Awaiting Approval", row.getAttribute("requestStatus"));
        assertEquals("Awaiting approval", row.getAttribute("requestStage"));
        // The beneficiary of a registration is the user to be made, looked up by the same request
        // id.
        Row beneficiary = view("RequestBeneficiaries", key).first();
        System.out.println("to register: " + beneficiary.getAttribute("createUserLogin"));
        assertEquals(login, beneficiary.getAttribute("createUserLogin"));

        // The new criteria replace the earlier ones on the same view; an unknown id is expected to
        // make executeQuery throw rather than return no rows.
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

    /**
     * The details of a request: its status, requester, type, whether it may still be withdrawn and,
     * for a failed one, its errors (the server records none); its beneficiaries: the user a request
     * for a user acts on, none for a role request. An unknown request is refused.
     */
    @Test
    public void theDetailsOfARequestAndItsBeneficiaries() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String login = "REQDET." + stamp;
        long me = WebUsers.makeUsers(login);
        long other = WebUsers.makeUsers("REQBEN." + stamp);
        // Two keys per run: base for the user request and base + 1 for the failed role request.
        long base = 780000 + stamp * 2;
        // Written inline because this request acts on a user, the second one made, which request()
        // cannot express.
        XLTestDB.update("insert into request (request_key, request_id, request_model_name, request_status, requester_key,"
                + " request_entity_type, request_entity_key, request_creation_date) values (?, ?, 'Modify User Profile',"
                + " 'Request Awaiting Approval', ?, 'User', ?, sysdate)", base, "R" + base, String.valueOf(me), String.valueOf(other));
        request(base + 1, "Request Failed", me);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);

        Row details = view("RequestDetails", "R" + base).first();
        System.out.println("request " + details.getAttribute("requestId") + ": " + details.getAttribute("requestType") + " by "
                + details.getAttribute("requester") + ", " + details.getAttribute("status") + ", withdrawable "
                + details.getAttribute("showWithdrawButton"));
        assertEquals(login, details.getAttribute("requester"));
        assertEquals("Modify User Profile", details.getAttribute("requestType"));
        // A request still awaiting approval can be withdrawn.
        assertEquals(Boolean.TRUE, details.getAttribute("showWithdrawButton"));
        Row beneficiary = view("RequestBeneficiaries", "R" + base).first();
        System.out.println("beneficiary: " + beneficiary.getAttribute("userLogin") + " " + beneficiary.getAttribute("lastName"));
        assertEquals("REQBEN." + stamp, beneficiary.getAttribute("userLogin"));
        assertEquals(Boolean.TRUE, beneficiary.getAttribute("isBeneficiaryVisible"));

        Row failed = view("RequestDetails", "R" + (base + 1)).first();
        // A failed request can no longer be withdrawn, and with no errors recorded its error
        // attribute reads "noDetails".
        assertEquals(Boolean.FALSE, failed.getAttribute("showWithdrawButton"));
        assertEquals("noDetails", failed.getAttribute("requestError"));
        // A role request has no user beneficiary, so the list is empty.
        assertEquals(0, view("RequestBeneficiaries", "R" + (base + 1)).getRowCount());
        try
        {
            // view() runs the query itself, so the unknown id's exception is thrown from this
            // call.
            view("RequestDetails", "no-such-request");
            fail("the details of an unknown request");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e);
        }
    }

    /**
     * The requests the signed-in user raised, each with its type, status and beneficiary, the open
     * ones withdrawable; another user's are left out. Asked for a user's requests without naming the
     * user, the view refuses.
     */
    @Test
    public void theRequestsOfTheUserAreTracked() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String login = "TRACKREQ." + stamp;
        long me = WebUsers.makeUsers(login);
        // Three keys per run: the user's open and completed requests, and one for user 1 that must
        // not appear.
        long base = 790000 + stamp * 3;
        request(base, "Request Awaiting Approval", me);
        request(base + 1, "Request Completed", me);
        request(base + 2, "Request Awaiting Approval", 1);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);

        OIMProgrammaticVO vo = view("TrackRequests", null);
        assertEquals(2, vo.getRowCount());
        // Walks every row with first() and next() until next() returns null.
        for (Row row = vo.first(); row != null; row = vo.next())
        {
            System.out.println("tracked: " + row.getAttribute("reqID") + " " + row.getAttribute("displayType") + " "
                    + row.getAttribute("displayStatus") + " by " + row.getAttribute("requesterUserID") + " withdraw "
                    + row.getAttribute("isWithdrawVisible"));
            assertEquals(login, row.getAttribute("requesterUserID"));
            // Only the row whose reqID equals the base key as a string should read "enable"; every
            // other row should read "disable".
            assertEquals(String.valueOf(base).equals(row.getAttribute("reqID")) ? "enable" : "disable",
                    row.getAttribute("isWithdrawVisible"));
        }

        ((TrackRequestDataProvider) vo.getDataProvider()).setRequestType("user");
        // After the request type is set to "user" with no user named, the next query is expected
        // to throw.
        try
        {
            vo.executeQuery();
            fail("the requests of a user nobody named");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
    }
}
