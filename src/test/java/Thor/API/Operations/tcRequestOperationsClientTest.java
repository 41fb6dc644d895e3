/*
 * Tests request operations in two styles. Some drive the API end to end, creating a request,
 * adding its user and resource objects and completing it. Others insert workflow rows by SQL with
 * keys drawn from sequences, then call one API method and check its effect with SQL. Every test
 * closes its factories in a finally block; the offline-approval setting and the added sdc row are
 * deleted there too, while other inserted rows stay in place. Resource objects are made with
 * tcUserOperationsClientTest.resource.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcRequestInvalidException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.dataobj.util.tcEmailUtil;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

/**
 * The request API as a caller uses it: a request for a user target is created, the user is added
 * as its target and read back with an added field; a request of an unknown type is refused.
 */
public class tcRequestOperationsClientTest
{
    /**
     * Fixed key of the user row the first test inserts by SQL and then adds as the request's
     * target.
     */
    private static final long USER_KEY = 58101;

    @Test
    public void aRequestIsCreatedWithItsTargetUser() throws Exception
    {
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_email, usr_status, act_key,"
                + " usr_rowver) values (?, 'REQTEST.USER', 'Req', 'Test', 'req.test@example.com', 'Active', 1,"
                + " HEXTORAW('0000000000000000'))", USER_KEY);

        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcRequestOperationsIntf requests =
                    (tcRequestOperationsIntf) factory.getUtility("Thor.API.Operations.tcRequestOperationsIntf");

            Map request = new HashMap();
            request.put("req_obj_action", "Add");
            request.put("req_target_type", "User");
            // Only the action and the target type are given; the returned key names the request in
            // every later call.
            long requestKey = requests.createRequest(request);
            requests.addRequestUser(requestKey, USER_KEY);

            // The extra column list asks for usr_email, which appears as the "Users.Email" column
            // read below.
            tcResultSet targets = requests.getRequestTargetsForAdditionalFeilds(requestKey, Arrays.asList("usr_email"));
            targets.goToRow(0);
            System.out.println("request " + requestKey + ": " + targets.getRowCount() + " target(s): "
                    + targets.getStringValue("Users.User ID") + " <" + targets.getStringValue("Users.Email") + ">");
            assertEquals(1, targets.getRowCount());
            assertEquals("REQTEST.USER", targets.getStringValue("Users.User ID"));
            assertEquals("req.test@example.com", targets.getStringValue("Users.Email"));
            // the request's check for an e-mail notification read the server's language and region
            System.out.println("server locale of the request's e-mail check: " + new tcEmailUtil().getServerLocale());
            // The expected server locale is English with region US.
            assertEquals(new Locale("en", "US"), new tcEmailUtil().getServerLocale());

            // Only the action changes, so the unknown type "Borrow" is all that can cause the
            // refusal.
            request.put("req_obj_action", "Borrow");
            try
            {
                requests.createRequest(request);
                fail("a request of an unknown type was created");
            } catch (tcRequestInvalidException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
            }
        } finally
        {
            factory.close();
        }
    }

    /**
     * A request for a resource object that launches automatically provisions it on completion; a
     * request for one that doesn't waits at "Approved, Ready To Provision" until the requester
     * triggers it through the API, which provisions it.
     */
    @Test
    public void anApprovedRequestObjectIsProvisioned() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcRequestOperationsIntf requests =
                    (tcRequestOperationsIntf) factory.getUtility("Thor.API.Operations.tcRequestOperationsIntf");
            Map user = new HashMap();
            user.put("Users.User ID", "REQTEST.PROV");
            user.put("Users.First Name", "Req");
            user.put("Users.Last Name", "Prov");
            user.put("Organizations.Key", "1");
            user.put("Users.Xellerate Type", "End-User");
            user.put("Users.Role", "Full-Time");
            user.put("Users.Password", "Req-Test-77");
            // The user is created through the API, and the returned key is the one passed to
            // addRequestUser.
            long userKey = ((tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf")).createUser(user);
            long autoKey = tcUserOperationsClientTest.resource("REQTEST Auto Resource");
            // Only the automatic resource gets obj_autolaunch '1'; the other keeps what resource()
            // gave it.
            XLTestDB.update("update obj set obj_autolaunch = '1' where obj_key = ?", autoKey);
            long handKey = tcUserOperationsClientTest.resource("REQTEST Hand Resource");
            Map request = new HashMap();
            request.put("req_obj_action", "Add");
            request.put("req_target_type", "User");
            long requestKey = requests.createRequest(request);
            requests.addRequestUser(requestKey, userKey);
            // The returned values are object instance keys, which the obi and oiu queries below
            // look up.
            long autoInstance = requests.addRequestObject(requestKey, autoKey);
            long handInstance = requests.addRequestObject(requestKey, handKey);
            // Completion is what starts provisioning of the automatic object and leaves the other
            // one waiting.
            requests.completeRequestCreation(requestKey);

            String sql = "select obi_status from obi where obi_key = ?";
            System.out.println("after completion: auto-launched " + XLTestDB.query(sql, autoInstance) + ", by hand "
                    + XLTestDB.query(sql, handInstance));
            // Only the waiting object's status is asserted; the automatic one's is printed.
            assertEquals("Approved, Ready To Provision", XLTestDB.query(sql, handInstance));
            boolean canTrigger = requests.canTriggerObject(requestKey, handInstance);
            System.out.println("the requester can trigger it: " + canTrigger);
            assertTrue(canTrigger);
            // The trigger comes after canTriggerObject returned true for the same request and
            // instance.
            requests.triggerRequestObject(requestKey, handInstance);
            // Counts rows linking the user to an instance; the query result is text, so "1" is
            // compared as a string.
            String provisioned = "select count(*) from oiu where usr_key = ? and obi_key = ?";
            System.out.println("after the trigger: by hand " + XLTestDB.query(sql, handInstance) + "; instances of the user: auto "
                    + XLTestDB.query(provisioned, userKey, autoInstance) + ", by hand " + XLTestDB.query(provisioned, userKey, handInstance));
            assertEquals("1", XLTestDB.query(provisioned, userKey, autoInstance));
            assertEquals("1", XLTestDB.query(provisioned, userKey, handInstance));
        } finally
        {
            factory.close();
        }
    }

    /** With offline approvals on, a response reaches every pending task of the instance that takes it. */
    @Test
    public void anOfflineResponseReachesEveryPendingTaskOfTheInstance() throws Exception
    {
        // The same row-version literal is used for every inserted row.
        String rowver = "HEXTORAW('0000000000000000')";
        String admin = XLTestDB.query("select usr_key from usr where usr_login = 'XELSYSADM'");
        // Keys are taken from the sequences first so that the same value can go into several
        // inserts.
        String orc = XLTestDB.query("select orc_seq.nextval from dual");
        String obi = XLTestDB.query("select obi_seq.nextval from dual");
        XLTestDB.update("insert into orc (orc_key, orc_rowver) values (?, " + rowver + ")", orc);
        XLTestDB.update("insert into obi (obi_key, orc_key, obi_rowver) values (?, ?, " + rowver + ")", obi, orc);
        // Two pending tasks on the same orc, each with its own milestone, a stored response
        // 'REQTEST-OK' for that milestone, and an assignment to XELSYSADM.
        String[] tasks = new String[2];
        for (int i = 0; i < tasks.length; i++)
        {
            String mil = XLTestDB.query("select mil_seq.nextval from dual");
            tasks[i] = XLTestDB.query("select sch_seq.nextval from dual");
            XLTestDB.update("insert into mil (mil_key, mil_name, mil_rowver) values (?, ?, " + rowver + ")", mil, "REQTEST Approval " + i);
            XLTestDB.update("insert into rsc (rsc_key, mil_key, rsc_data, sta_key, rsc_rowver) values (rsc_seq.nextval, ?, 'REQTEST-OK', 3, "
                    + rowver + ")", mil);
            XLTestDB.update("insert into sch (sch_key, sch_status, sch_rowver) values (?, 'P', " + rowver + ")", tasks[i]);
            XLTestDB.update("insert into osi (sch_key, orc_key, mil_key, osi_assigned_to_usr_key, osi_rowver) values (?, ?, ?, ?, "
                    + rowver + ")", tasks[i], orc, mil, admin);
        }
        // Offline approvals are switched on by this property row, which the finally block deletes.
        XLTestDB.update("insert into pty (pty_key, pty_keyword, pty_name, pty_value, pty_rowver) values (pty_seq.nextval,"
                + " 'XL.OfflineApprovals', 'Offline Approvals', 'true', " + rowver + ")");
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            ((tcRequestOperationsIntf) factory.getUtility("Thor.API.Operations.tcRequestOperationsIntf"))
                    .setResourceResponse(Long.parseLong(admin), Long.parseLong(obi), "REQTEST-OK");
            // setResourceResponse got XELSYSADM, the instance and the response, and both tasks'
            // sch_data must now hold that response.
            String sql = "select sch_data from sch where sch_key = ?";
            System.out.println("responses of the tasks: " + XLTestDB.query(sql, tasks[0]) + ", " + XLTestDB.query(sql, tasks[1]));
            assertEquals("REQTEST-OK", XLTestDB.query(sql, tasks[0]));
            assertEquals("REQTEST-OK", XLTestDB.query(sql, tasks[1]));
        } finally
        {
            XLTestDB.update("delete from pty where pty_keyword = 'XL.OfflineApprovals'");
            factory.close();
        }
    }

    /** A request is approvable by the user its approval process's task is assigned to while that task is pending. */
    @Test
    public void aRequestIsApprovableWhileItsTaskIsPending() throws Exception
    {
        String rowver = "HEXTORAW('0000000000000000')";
        String admin = XLTestDB.query("select usr_key from usr where usr_login = 'XELSYSADM'");
        String orc = XLTestDB.query("select orc_seq.nextval from dual");
        String req = XLTestDB.query("select req_seq.nextval from dual");
        // The task starts pending ('P') and is assigned to XELSYSADM for this request.
        String sch = XLTestDB.query("select sch_seq.nextval from dual");
        XLTestDB.update("insert into orc (orc_key, orc_target, orc_rowver) values (?, '3', " + rowver + ")", orc);
        XLTestDB.update("insert into req (req_key, orc_key, req_rowver) values (?, ?, " + rowver + ")", req, orc);
        XLTestDB.update("insert into sch (sch_key, sch_status, sch_rowver) values (?, 'P', " + rowver + ")", sch);
        XLTestDB.update("insert into osi (sch_key, orc_key, req_key, osi_assigned_to_usr_key, osi_rowver) values (?, ?, ?, ?, "
                + rowver + ")", sch, orc, req, admin);
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcRequestOperationsIntf requests =
                    (tcRequestOperationsIntf) factory.getUtility("Thor.API.Operations.tcRequestOperationsIntf");
            // The two calls differ only in the task status, 'P' before the update and 'C' after
            // it.
            boolean pending = requests.isRequestApprovable(Long.parseLong(req), Long.parseLong(admin));
            XLTestDB.update("update sch set sch_status = 'C' where sch_key = ?", sch);
            boolean completed = requests.isRequestApprovable(Long.parseLong(req), Long.parseLong(admin));
            System.out.println("approvable with its task pending: " + pending + ", completed: " + completed);
            assertTrue(pending);
            assertFalse(completed);
        } finally
        {
            factory.close();
        }
    }

    /** A request whose object's approval task waits on one of the user's groups is listed for the user to authorize, with its user-defined fields. */
    @Test
    public void aRequestIsListedForAuthorizationByItsObjectsGroup() throws Exception
    {
        String rowver = "HEXTORAW('0000000000000000')";
        String admin = XLTestDB.query("select usr_key from usr where usr_login = 'XELSYSADM'");
        String obj = XLTestDB.query("select obj_seq.nextval from dual");
        String pkg = XLTestDB.query("select pkg_seq.nextval from dual");
        String orc = XLTestDB.query("select orc_seq.nextval from dual");
        String req = XLTestDB.query("select req_seq.nextval from dual");
        String sch = XLTestDB.query("select sch_seq.nextval from dual");
        // The object gets the SYSTEM ADMINISTRATORS group as authorizer, an approval process, a
        // request created by XELSYSADM that includes it, and a pending task.
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, 'REQTEST Authorized', " + rowver + ")", obj);
        XLTestDB.update("insert into oba (obj_key, ugp_key, oba_rowver) select ?, ugp_key, " + rowver
                + " from ugp where ugp_name = 'SYSTEM ADMINISTRATORS'", obj);
        XLTestDB.update("insert into pkg (pkg_key, obj_key, pkg_type, pkg_rowver) values (?, ?, 'Approval', " + rowver + ")", pkg, obj);
        XLTestDB.update("insert into req (req_key, orc_key, req_createby, req_rowver) values (?, ?, ?, " + rowver + ")", req, orc, admin);
        XLTestDB.update("insert into rqo (req_key, obj_key, rqo_rowver) values (?, ?, " + rowver + ")", req, obj);
        XLTestDB.update("insert into sch (sch_key, sch_status, sch_rowver) values (?, 'P', " + rowver + ")", sch);
        // The task names no user, only the assign type, so the list has to reach XELSYSADM through
        // the object's group.
        XLTestDB.update("insert into osi (sch_key, orc_key, pkg_key, osi_assign_type, osi_rowver) values (?, ?, ?,"
                + " 'Object Authorizer User With Highest Priority', " + rowver + ")", sch, orc, pkg);
        // a user-defined field of requests, as an administrator adds it: the list selects it too
        XLTestDB.update("alter table req add column if not exists req_udf_reqtest varchar2(4000)");
        // The sdc row names the added column as a user-defined field; it is deleted in the finally
        // block, while "if not exists" lets the column stay across runs.
        XLTestDB.update("insert into sdc (sdc_key, sdc_name, sdc_rowver) values (sdc_seq.nextval, 'REQ_UDF_REQTEST', " + rowver + ")");
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcResultSet listed = ((tcRequestOperationsIntf) factory.getUtility("Thor.API.Operations.tcRequestOperationsIntf"))
                    .getRequestsForAuthorization(Long.parseLong(admin), new String[0], true);
            // Keys are joined with a leading space each, and the check pads the end, so request 12
            // matches " 12 " and not the start of " 123 ".
            String keys = "";
            for (int i = 0; i < listed.getRowCount(); i++)
            {
                listed.goToRow(i);
                keys = keys + " " + listed.getStringValue("Requests.Key");
            }
            System.out.println("requests for XELSYSADM to authorize:" + keys);
            assertTrue((keys + " ").contains(" " + req + " "));
        } finally
        {
            XLTestDB.update("delete from sdc where sdc_name = 'REQ_UDF_REQTEST'");
            factory.close();
        }
    }

    /** The requests targeting a user are listed to a caller only where the caller may see them. */
    @Test
    public void aCallerSeesOnlyTheTargetRequestsItMaySee() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        // caller stays null until its login succeeds, so the finally block only closes it once it
        // has been made.
        tcUtilityFactory caller = null;
        try
        {
            tcUserOperationsIntf users = (tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf");
            Map user = new HashMap();
            user.put("Users.First Name", "Req");
            user.put("Users.Last Name", "View");
            user.put("Organizations.Key", "1");
            user.put("Users.Xellerate Type", "End-User");
            user.put("Users.Role", "Full-Time");
            user.put("Users.Password", "Req-Test-77");
            user.put("Users.User ID", "REQTEST.TARGET");
            long targetKey = users.createUser(user);
            // The same map is reused with only the user ID changed, so both users share the
            // password used for the login below.
            user.put("Users.User ID", "REQTEST.CALLER");
            users.createUser(user);
            tcRequestOperationsIntf requests =
                    (tcRequestOperationsIntf) factory.getUtility("Thor.API.Operations.tcRequestOperationsIntf");
            Map request = new HashMap();
            request.put("req_obj_action", "Add");
            request.put("req_target_type", "User");
            requests.addRequestUser(requests.createRequest(request), targetKey);
            // Through the first factory the one request just made for the new user is listed.
            assertEquals(1, requests.getRequestsForUserTarget(targetKey, new String[0], (Map) null).getRowCount());

            // A second factory logs in as REQTEST.CALLER, using the core server's discovery
            // settings.
            caller = new tcUtilityFactory(ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings(),
                    "REQTEST.CALLER", "Req-Test-77");
            tcRequestOperationsIntf callers =
                    (tcRequestOperationsIntf) caller.getUtility("Thor.API.Operations.tcRequestOperationsIntf");
            // The same query as above for the same target, so only the caller differs.
            int seen = callers.getRequestsForUserTarget(targetKey, new String[0], (Map) null).getRowCount();
            System.out.println("requests targeting REQTEST.TARGET that REQTEST.CALLER sees: " + seen);
            assertEquals(0, seen);
        } finally
        {
            if (caller != null)
                caller.close();
            factory.close();
        }
    }
}
