/*
 * Builds an organization tree, its users, two profile requests and three approval policies once
 * for the class, then asks for approval processes in two ways. One way runs the request life cycle
 * and reads the process back from the workflow task named after the request id. The other calls
 * the methodology plug-in directly with a variable map. The expected processes follow from the
 * tree: Payroll sits under Finance, and Finance and Sales sit under organization 1. Tests add rows
 * of their own under separate keys, and the setup clears keys 99001 to 99006 first, so a rerun
 * starts from the same rows.
 */
package oracle.iam.requestactions.approval.operationlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;

import oracle.iam.platform.pluginframework.PluginFramework;
import oracle.iam.request.approval.ApprovalMethodology;
import oracle.iam.request.exception.RequestServiceException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The organization-based approval methodology as the request engine gets it (a plug-in of the
 * ApprovalMethodology point from the plug-in registry): for a request on a user it finds the
 * operation-level approval policy of the user's organization, else of its parent organizations,
 * else the one for all organizations; a request that does not exist is refused.
 */
public class OrgBasedMethodologyTest {

    /**
     * Spliced into the SQL as text, not bound as a parameter, for the row version column of every
     * usr and act insert below.
     */
    private static final String ZERO = "hextoraw('0000000000000000')";

    @BeforeClass
    public static void organizationsUsersRequestsAndPolicies() throws Exception {
        // Rows are removed in the reverse of the insert order. The ranges reach 99006 because the
        // life-cycle test adds requests and policies 99004 to 99006 without clearing them itself.
        XLTestDB.update("delete from approval_policy where approval_policy_key between 99001 and 99006");
        XLTestDB.update("delete from request_data where request_key between 99001 and 99006");
        XLTestDB.update("delete from request where request_key between 99001 and 99006");
        XLTestDB.update("delete from usr where usr_key in (99001, 99002, 99003)");
        XLTestDB.update("delete from act where act_key in (99011, 99012, 99013)");
        // Finance and Sales hang under organization 1 and Payroll under Finance, so for a Payroll
        // user Finance is the nearest ancestor.
        XLTestDB.update("insert into act (act_key, act_name, parent_key, act_status, act_rowver) values (99011, 'OBM Finance', 1, 'Active', " + ZERO + ")");
        XLTestDB.update("insert into act (act_key, act_name, parent_key, act_status, act_rowver) values (99012, 'OBM Payroll', 99011, 'Active', " + ZERO + ")");
        XLTestDB.update("insert into act (act_key, act_name, parent_key, act_status, act_rowver) values (99013, 'OBM Sales', 1, 'Active', " + ZERO + ")");
        // Pairs of user key and organization key: 99001 in organization 1, 99002 in Payroll, 99003
        // in Sales.
        long[][] users = { { 99001, 1 }, { 99002, 99012 }, { 99003, 99013 } };
        for (long[] user : users) {
            XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_type, usr_emp_type,"
                + " usr_disabled, usr_locked, usr_login_attempts_ctr, usr_pwd_reset_attempts_ctr, act_key, usr_rowver, usr_data_level)"
                + " values (?, ?, 'Org', 'Approval', 'Active', 'End-User', 'Full-Time', '0', '0', 0, 0, ?, " + ZERO + ", 0)",
                Long.valueOf(user[0]), "OBM." + user[0], Long.valueOf(user[1]));
        }
        // Pairs of request key and the user it targets: request 99001 is on the Payroll user and
        // 99002 on the Sales user. The entity key is stored as text.
        for (long[] request : new long[][] { { 99001, 99002 }, { 99002, 99003 } }) {
            XLTestDB.update("insert into request (request_key, request_id, request_model_name, request_status, requester_key,"
                + " request_entity_type, request_entity_key) values (?, ?, 'Modify User Profile', 'Obtaining Operation Approval',"
                + " '99001', 'User', ?)", Long.valueOf(request[0]), "R" + request[0], String.valueOf(request[1]));
        }
        // The Payroll request must reach Finance's policy by going up from 99012 to 99011, since
        // Payroll has none of its own. The null-scoped policy is the one for all organizations.
        policy(99001, "99011", 10, "default/FinanceApproval!1.0");
        policy(99002, null, 10, "default/AnyOrganizationApproval!1.0");
        // Sales gets a policy with a lower priority number, but its model becomes Create User
        // below. It then does not match the Modify User Profile request 99002, which must fall
        // back to the unscoped policy.
        policy(99003, "99013", 5, "default/NeverChosen!1.0");
        XLTestDB.update("update approval_policy set model_name = 'Create User' where approval_policy_key = 99003");
    }

    /**
     * Inserts an operation-level, organization-scoped Modify User Profile policy whose scope is an
     * organization key as text, or null for all organizations. Callers change model_name
     * afterwards when the policy must match another model.
     */
    private static void policy(long key, String scope, int priority, String process) throws Exception {
        XLTestDB.update("insert into approval_policy (approval_policy_key, name, model_name, policy_level, scope_type,"
            + " approval_scope, priority, approval_process) values (?, ?, 'Modify User Profile', 'Operation Level', 'Organization',"
            + " ?, ?, ?)", Long.valueOf(key), "OBM policy " + key, scope, Integer.valueOf(priority), process);
    }

    /**
     * Passes the request key as reqKey and OrgName as the given expression text, the only two
     * entries the tests give the methodology.
     */
    private static String process(ApprovalMethodology methodology, String requestKey) throws Exception {
        HashMap<String, String> variables = new HashMap<String, String>();
        variables.put("reqKey", requestKey);
        variables.put("OrgName", "targetEntityExistingData.act_key.longValue()");
        return methodology.getApprovalProcess(variables);
    }

    /**
     * A role, an account and a disable-user request on the payroll user, their approval asked by the request
     * life cycle, take the processes of their models' policies for the user's parent organization.
     */
    @Test
    public void roleAccountAndDisableUserRequestsTakeTheirOrganizationsPolicy() throws Exception {
        // Each row holds request key, model, entity type and entity key. The role and account
        // requests have entity key 1, not a user, so the organization can only come from the
        // Beneficiary row naming Payroll user 99002.
        String[][] requests = { { "99004", "Assign Roles", "Role", "1" },
            { "99005", "Provision ApplicationInstance", "ApplicationInstance", "1" }, { "99006", "Disable User", "User", "99002" } };
        for (String[] request : requests) {
            Long key = Long.valueOf(request[0]);
            XLTestDB.update("insert into request (request_key, request_id, request_model_name, request_status, requester_key,"
                + " request_entity_type, request_entity_key) values (?, ?, ?, 'Obtaining Operation Approval', '99001', ?, ?)",
                key, "R" + key, request[1], request[2], request[3]);
            XLTestDB.update("insert into request_data (request_key, attribute_name, attribute_value) values (?, 'Beneficiary', '99002')", key);
            // The policy reuses the request's key as its own key, which is why the class setup
            // clears policies up to 99006. It is scoped to Finance, the parent of the
            // beneficiary's Payroll. Its model is then set to the request's model so that request
            // can match it.
            policy(key, "99011", 10, "default/Process" + key + "!1.0");
            XLTestDB.update("update approval_policy set model_name = ? where approval_policy_key = ?", request[1], key);
            // Runs the approval step, then reads the process from the task named REQ- plus the
            // request id. For key 99004 the policy process default/Process99004!1.0 is expected
            // back as /Process99004.
            oracle.iam.request.impl.RequestLifeCycle.requestApproval(request[0]);
            String process = oracle.bpel.services.workflow.client.WorkflowServiceClientFactory.getTask("REQ-R" + key)
                .getApplicationContext();
            System.out.println(request[1] + ": " + process);
            assertEquals("/Process" + key, process);
        }
    }

    /**
     * After a role request for the sales user, an account request for a user of organization 1 takes organization 1's
     * account policy (not the unscoped one, not sales'), and a self-registration then (of no organization) the default.
     */
    @Test
    public void anAccountRequestTakesItsBeneficiarysOrganizationsPolicyAfterAnotherRequest() throws Exception {
        // Each row holds request key, model, entity type, the user who is both requester and
        // beneficiary, and entity key. The role request for Sales user 99003 runs first, so
        // anything it left behind would show in user 99001's account request. The
        // self-registration has neither user nor entity.
        String[][] requests = { { "99191", "Assign Roles", "Role", "99003", "1" },
            { "99192", "Provision ApplicationInstance", "ApplicationInstance", "99001", "1" }, { "99193", "Self-Register User", "User", null, null } };
        // Each row holds policy key, model, scope and process name: account policies for
        // organization 1, for all organizations and for Sales, plus a self-registration policy
        // scoped to organization 1.
        String[][] policies = { { "99191", "Provision ApplicationInstance", "1", "P19EOrgOneAcc" },
            { "99192", "Provision ApplicationInstance", null, "P19EAnyAcc" }, { "99193", "Provision ApplicationInstance", "99013", "P19ESalesAcc" },
            { "99194", "Self-Register User", "1", "P19EOrgOneReg" } };
        // Clears leftovers of an earlier run. Only the policies are removed again in finally; the
        // requests stay until the next run clears them here.
        XLTestDB.update("delete from approval_policy where approval_policy_key between 99191 and 99194");
        XLTestDB.update("delete from request_data where request_key between 99191 and 99193");
        XLTestDB.update("delete from request where request_key between 99191 and 99193");
        try {
            for (String[] policy : policies) {
                policy(Long.parseLong(policy[0]), policy[2], 10, "default/" + policy[3] + "!1.0");
                XLTestDB.update("update approval_policy set model_name = ? where approval_policy_key = ?", policy[1], Long.valueOf(policy[0]));
            }
            String[] processes = new String[requests.length];
            for (int i = 0; i < requests.length; i++) {
                Long key = Long.valueOf(requests[i][0]);
                XLTestDB.update("insert into request (request_key, request_id, request_model_name, request_status, requester_key,"
                    + " request_entity_type, request_entity_key) values (?, ?, ?, 'Request Awaiting Approval', ?, ?, ?)", key, "P19E" + key,
                    requests[i][1], requests[i][3], requests[i][2], requests[i][4]);
                // The self-registration gets no Beneficiary row, so it carries no user from which
                // an organization could be found.
                if (requests[i][3] != null)
                    XLTestDB.update("insert into request_data (request_key, attribute_name, attribute_value) values (?, 'Beneficiary', ?)",
                        key, requests[i][3]);
                oracle.iam.request.impl.RequestLifeCycle.requestApproval(requests[i][0]);
                processes[i] = oracle.bpel.services.workflow.client.WorkflowServiceClientFactory.getTask("REQ-P19E" + key)
                    .getApplicationContext();
            }
            // The role request's process is never checked; it only has to run first. The account
            // request must get organization 1's policy rather than the unscoped or Sales one. The
            // self-registration must get the default process even though a self-registration
            // policy exists for organization 1.
            System.out.println("account request after a role request: " + processes[1] + "; self-registration then: " + processes[2]);
            assertEquals("/P19EOrgOneAcc", processes[1]);
            assertEquals("/DefaultOperationalApproval", processes[2]);
        } finally {
            XLTestDB.update("delete from approval_policy where approval_policy_key between 99191 and 99194");
        }
    }

    @Test
    public void theApprovalProcessIsThatOfTheNearestOrganizationWithAPolicy() throws Exception {
        ApprovalMethodology methodology = (ApprovalMethodology) PluginFramework.getPluginRegistry().getPluginInstance(
            ApprovalMethodology.class.getName(), OrgBasedMethodology.class.getName());
        // Payroll has no policy, so Finance's is expected. The Sales policy is for Create User, so
        // the Sales request expects the unscoped one.
        String payroll = process(methodology, "99001");
        String sales = process(methodology, "99002");
        System.out.println("payroll user: " + payroll + "; sales user: " + sales);
        assertEquals("default/FinanceApproval!1.0", payroll);
        assertEquals("default/AnyOrganizationApproval!1.0", sales);
        // No request 99999 exists, so the methodology must throw RequestServiceException. The
        // AssertionError from fail is not caught by this clause, so a returned process fails the
        // test.
        try {
            process(methodology, "99999");
            fail("a request that does not exist got an approval process");
        } catch (RequestServiceException e) {
            System.out.println("refused: " + e.getMessage());
        }
    }

    /** A request on a user of no organization takes the policy for all organizations. */
    @Test
    public void aRequestOnAUserOfNoOrganizationTakesThePolicyForAllOrganizations() throws Exception {
        // The class setup covers neither user 99004 nor request 99007, so this test clears its own
        // rows first.
        XLTestDB.update("delete from request where request_key = 99007");
        XLTestDB.update("delete from usr where usr_key = 99004");
        // act_key is left out of the insert, so the user has no organization and only the unscoped
        // policy can apply.
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_type, usr_emp_type,"
            + " usr_disabled, usr_locked, usr_login_attempts_ctr, usr_pwd_reset_attempts_ctr, usr_rowver, usr_data_level)"
            + " values (99004, 'OBM.99004', 'Org', 'Approval', 'Active', 'End-User', 'Full-Time', '0', '0', 0, 0, " + ZERO + ", 0)");
        XLTestDB.update("insert into request (request_key, request_id, request_model_name, request_status, requester_key,"
            + " request_entity_type, request_entity_key) values (99007, 'R99007', 'Modify User Profile', 'Obtaining Operation Approval',"
            + " '99001', 'User', '99004')");
        ApprovalMethodology methodology = (ApprovalMethodology) PluginFramework.getPluginRegistry().getPluginInstance(
            ApprovalMethodology.class.getName(), OrgBasedMethodology.class.getName());
        assertEquals("default/AnyOrganizationApproval!1.0", process(methodology, "99007"));
    }
}
