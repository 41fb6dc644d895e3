/*
 * Moves a request through its states with static methods that share only the database and the
 * platform services. On submission, OIMServiceImpl calls validate and mayCarryOut, then either
 * calls carryOut directly or stores the request and calls requestApproval. When the workflow
 * server starts, requestApprovals replays requestApproval for every waiting request. The task's
 * callback calls approvalCompleted, which loads REQUEST_DATA and calls carryOut, while
 * approvalWithdrawn ends a task. carryOut dispatches by entity type and operation to the role,
 * user, account and entitlement services, with childData and formData writing account forms and
 * userAttributes mapping user data.
 */
package oracle.iam.request.impl;

import com.selmedor.xl.crypto.tcCryptoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import Thor.API.Operations.tcFormInstanceOperationsIntf;

import oracle.bpel.services.workflow.client.WorkflowServiceClientFactory;
import oracle.bpel.services.workflow.task.model.IdentityType;
import oracle.bpel.services.workflow.task.model.Task;
import oracle.iam.exception.OIMServiceException;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authopss.api.AuthorizationService;
import oracle.iam.platform.authopss.api.PolicyConstants.Resources;
import oracle.iam.platform.authopss.api.PolicyConstants.UserActions;
import oracle.iam.platform.kernel.OrchestrationEngine;
import oracle.iam.platform.kernel.vo.Orchestration;
import oracle.iam.platform.pluginframework.PluginFramework;
import oracle.iam.platform.utils.DBQuery;
import oracle.iam.request.approval.ApprovalMethodology;
import oracle.iam.request.dataset.vo.AttributeReference;
import oracle.iam.request.exception.InvalidRequestDataException;
import oracle.iam.request.plugins.RequestDataValidator;
import oracle.iam.request.repository.RequestRepository;
import oracle.iam.provisioning.api.ProvisioningService;
import oracle.iam.provisioning.vo.ChildTableRecord;
import oracle.iam.request.vo.RequestData;

/**
 * How a request moves through the request engine. Submitted, its data is checked by the data validator of its
 * request model (the plug-in named by "model.validator" in the request models, from the plug-in registry); a
 * caller the authorization service lets do the operation has it carried out at once; any other request is
 * kept (REQUEST awaiting approval, its data in REQUEST_DATA) and gets an approval task in the workflow server,
 * for the approval process the organization-based methodology picks from the approval policies (the default one
 * when it finds no organization of the request), assigned to the system administrators. The task's outcome comes back here: approved, the request is carried out by its
 * model's operation through the services and completed (failed when the operation fails); rejected, it is
 * rejected.
 */
public final class RequestLifeCycle {

    /**
     * Final statuses that approvalCompleted writes into REQUEST_STATUS. A waiting request holds
     * "Request Awaiting Approval", the status OIMServiceImpl writes and requestApprovals looks
     * for.
     */
    public static final String COMPLETED = "Request Completed";
    public static final String REJECTED = "Request Approval Rejected";
    public static final String FAILED = "Request Failed";

    /** The approval process of a request the methodology picks none for (as it does when no policy matches). */
    static final String DEFAULT_PROCESS = "default/DefaultOperationalApproval!1.0";

    /** The REQUEST_DATA name of a self-registered user's password, kept encrypted until the user is made. */
    static final String PASSWORD = "usr_password";

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private RequestLifeCycle() {
    }

    /** Runs the data validator of the request model on the data; its refusal is refused with its message. */
    static void validate(String model, RequestData data) throws OIMServiceException {
        // A model with no validator property is not checked at all.
        String validator = RequestRepository.getInstance().getModelProperty(model, "validator");
        if (validator == null) {
            return;
        }
        // The validator is looked up in the plug-in registry by the interface name and the
        // configured name. A refusal and a lookup failure both become an OIMServiceException with
        // the same message, which doOperation passes on unwrapped.
        try {
            ((RequestDataValidator) PluginFramework.getPluginRegistry().getPluginInstance(
                RequestDataValidator.class.getName(), validator)).validate(data);
        } catch (InvalidRequestDataException e) {
            throw new OIMServiceException(e.getMessage(), e);
        } catch (oracle.iam.platform.pluginframework.PluginException e) {
            throw new OIMServiceException(e.getMessage(), e);
        }
    }

    /** Whether the caller may carry out the operation itself, as the authorization service answers. */
    static boolean mayCarryOut(String callerKey, String entityType, String entityKey, String operation,
                               String beneficiaryKey) {
        // An operation with no matching action is never done directly, so unknown operations
        // always go through approval.
        UserActions action = action(entityType, operation, beneficiaryKey != null);
        if (action == null) {
            return false;
        }
        try {
            // Access is checked on the user resource for the beneficiary when there is one, else
            // for the entity itself. A denial raised as an exception counts the same as a refusal.
            return Platform.getService(AuthorizationService.class).hasAccess(callerKey, Resources.USER,
                beneficiaryKey != null ? beneficiaryKey : entityKey, action).isAllowed();
        } catch (oracle.iam.platform.authopss.exception.AccessDeniedException e) {
            return false;
        }
    }

    private static UserActions action(String entityType, String operation, boolean forBeneficiary) {
        // String.valueOf turns a null operation into text that matches no case. For a beneficiary,
        // Role with assignRoles gives ADD_ROLES, Entitlement with provision gives
        // ADD_ENTITLEMENTS, and any other type with provision gives ADD_USER_ACCOUNTS.
        String op = String.valueOf(operation).toUpperCase();
        if (forBeneficiary) {
            if ("Role".equalsIgnoreCase(entityType)) {
                return "ASSIGNROLES".equals(op) ? UserActions.ADD_ROLES : "REMOVEROLES".equals(op) ? UserActions.DELETE_ROLES : null;
            }
            return "PROVISION".equals(op) ? ("Entitlement".equalsIgnoreCase(entityType) ? UserActions.ADD_ENTITLEMENTS
                : UserActions.ADD_USER_ACCOUNTS) : "REVOKE".equals(op) ? UserActions.DELETE_USER_ACCOUNTS
                : "ENABLE".equals(op) ? UserActions.ENABLE_USER_ACCOUNT : "DISABLE".equals(op) ? UserActions.DISABLE_USER_ACCOUNT
                : "MODIFY".equals(op) ? UserActions.MODIFY_USER_ACCOUNT : null;
        }
        // Without a beneficiary, only user operations map to an action.
        if (!"User".equalsIgnoreCase(entityType)) {
            return null;
        }
        return "CREATE".equals(op) ? UserActions.CREATE : "MODIFY".equals(op) ? UserActions.MODIFY
            : "DELETE".equals(op) ? UserActions.DELETE : "ENABLE".equals(op) ? UserActions.ENABLE_USER_STATUS
            : "DISABLE".equals(op) ? UserActions.DISABLE_USER_STATUS : null;
    }

    /** The request's approval task, assigned to the approvers; the task's outcome comes back to approvalCompleted. */
    public static void requestApproval(String requestKey) {
        // get(0) expects the request row to exist, so an unknown key throws
        // IndexOutOfBoundsException before any task is made.
        String[] request = DBQuery.rows("SELECT REQUEST_ID, REQUEST_MODEL_NAME, REQUEST_CREATION_DATE, REQUESTER_KEY,"
            + " REQUEST_ENTITY_TYPE, REQUEST_ENTITY_KEY, REQUEST_ENTITY_SUBTYPE FROM REQUEST WHERE REQUEST_KEY = ?",
            Long.valueOf(requestKey)).get(0);
        String requestId = request[0];
        // The task id is "REQ-" plus the request id. When requestApprovals calls this again at
        // startup for a request that already has a task, no second task is made.
        if (WorkflowServiceClientFactory.getTask("REQ-" + requestId) != null) {
            return; // handed back as the workflow server started
        }
        String process;
        HashMap<String, String> variables = new HashMap<String, String>();
        // reqKey and OrgName are the variables handed to the methodology.
        variables.put("reqKey", requestKey);
        // the organization of the user the request acts on, as the model's evaluation data holds it
        String orgName = RequestRepository.getInstance().getModelProperty(request[1], "OrgName");
        // When the model has no OrgName property, the fallback text is passed in its place.
        variables.put("OrgName", orgName != null ? orgName : "targetEntityExistingData.act_key.longValue()");
        try {
            // Any failure of the lookup or of the methodology, not only a missing organization,
            // falls back to DEFAULT_PROCESS. It is logged at INFO and does not fail the
            // submission.
            process = ((ApprovalMethodology) PluginFramework.getPluginRegistry().getPluginInstance(
                ApprovalMethodology.class.getName(),
                "oracle.iam.requestactions.approval.operationlevel.OrgBasedMethodology")).getApprovalProcess(variables);
        } catch (Exception e) {
            // the methodology finds no organization of the request (a request on no user, a user of no organization)
            RequestLogger.LOGGER.log(java.util.logging.Level.INFO, "The request " + requestKey
                + " takes the default approval process: " + e);
            process = DEFAULT_PROCESS;
        }
        // The composite is the text after the first '/' up to '!', so DEFAULT_PROCESS gives
        // DefaultOperationalApproval. Without a '/', indexOf gives -1 and the whole name is kept;
        // without a '!', nothing is cut.
        String composite = process.substring(process.indexOf('/') + 1);
        if (composite.indexOf('!') >= 0) {
            composite = composite.substring(0, composite.indexOf('!'));
        }
        Task task = new Task();
        task.setTitle("Approve request " + requestId);
        task.setIdentificationKey(requestId);
        task.getSystemAttributes().setTaskId("REQ-" + requestId);
        // The task is made directly in the ASSIGNED state, with the request id as its
        // identification key, which the callback hands back to approvalCompleted.
        task.getSystemAttributes().setState("ASSIGNED");
        // the request as its approval details show it: assigned as the request was made, its id, model, requester,
        // beneficiary (REQUEST_DATA's, or the user the request acts on) and target (named as the request holds it)
        if (request[2] != null) {
            java.util.Calendar assigned = java.util.Calendar.getInstance();
            // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.f...] form and throws
            // IllegalArgumentException for any other text.
            assigned.setTime(java.sql.Timestamp.valueOf(request[2]));
            task.getSystemAttributes().setAssignedDate(assigned);
        }
        // The entity user is looked up only when the type is User and the key has 1 to 18 digits,
        // which always fits in a long, so Long.valueOf cannot overflow. An entity key "123" gives
        // the login of user 123; "abc", or any other type, leaves user null.
        String login = "SELECT USR_LOGIN FROM USR WHERE USR_KEY = ?";
        // a key that is no number is no user's: the request gets its task and fails when carried out
        String user = "User".equalsIgnoreCase(request[4]) && request[5] != null && request[5].matches("\\d{1,18}")
            ? DBQuery.value(login, Long.valueOf(request[5])) : null;
        String beneficiary = DBQuery.value("SELECT ATTRIBUTE_VALUE FROM REQUEST_DATA WHERE REQUEST_KEY = ?"
            + " AND ATTRIBUTE_NAME = ?", Long.valueOf(requestKey), "Beneficiary");
        Task.SystemMessageAttributesType text = task.getSystemMessageAttributes();
        // Text attributes 1, 2, 4, 5 and 6 hold the request id, the model, the requester's login,
        // the beneficiary's login (else the entity user's) and the subtype (else the entity user's
        // login). Attribute 3 is left unset.
        text.setTextAttribute(1, requestId);
        text.setTextAttribute(2, request[1]);
        text.setTextAttribute(4, request[3] == null ? null : DBQuery.value(login, Long.valueOf(request[3])));
        text.setTextAttribute(5, beneficiary == null ? user : DBQuery.value(login, Long.valueOf(beneficiary)));
        text.setTextAttribute(6, request[6] != null ? request[6] : user);
        // Every member of the SYSTEM ADMINISTRATORS group becomes an assignee, in user key order.
        // An empty group gives a task with no assignees.
        for (String approver : DBQuery.column("SELECT USR.USR_LOGIN FROM USR, USG, UGP WHERE USR.USR_KEY = USG.USR_KEY"
            + " AND USG.UGP_KEY = UGP.UGP_KEY AND UGP.UGP_NAME = ? ORDER BY USR.USR_KEY", "SYSTEM ADMINISTRATORS")) {
            IdentityType identity = new IdentityType();
            identity.setId(approver);
            task.getSystemAttributes().getAssignees().add(identity);
        }
        task.setTaskDefinitionId("/WEB-INF/taskdetails1_TaskFlow.xml#taskdetails1_TaskFlow");
        // The composite gets a leading '/', which gives "/DefaultOperationalApproval" for the
        // default process.
        task.setApplicationContext("/" + composite);
        // The completion callback passes the identification key, which is the request id, and the
        // outcome on to approvalCompleted.
        WorkflowServiceClientFactory.addTask(task, new java.util.function.Consumer<Task>() {
            public void accept(Task completed) {
                approvalCompleted(completed.getIdentificationKey(), completed.getSystemAttributes().getOutcome());
            }
        });
    }

    /** Hands the workflow server the approval tasks of the requests awaiting approval (as it starts). */
    public static void requestApprovals() {
        // Requests are replayed in key order; requestApproval's own check skips any that already
        // have a task.
        for (String requestKey : DBQuery.column("SELECT REQUEST_KEY FROM REQUEST WHERE REQUEST_STATUS = ? ORDER BY REQUEST_KEY",
            "Request Awaiting Approval")) {
            requestApproval(requestKey);
        }
    }

    /** Ends the approval task of a request withdrawn or closed: it can no longer be approved. */
    public static void approvalWithdrawn(String requestId) {
        Task task = WorkflowServiceClientFactory.getTask("REQ-" + requestId);
        // A request with no task, such as one carried out at once, is left as it is.
        if (task != null) {
            WorkflowServiceClientFactory.withdraw(task);
        }
    }

    /**
     * The outcome of the request's approval: approved, the request is carried out (failed, its refusal's text kept with
     * it); rejected, it is rejected. A request that has ended (withdrawn, closed) is refused.
     */
    public static void approvalCompleted(String requestId, String outcome) {
        List<String[]> rows = DBQuery.rows("SELECT REQUEST_KEY, REQUEST_MODEL_NAME, REQUEST_ENTITY_TYPE, REQUEST_ENTITY_KEY,"
            + " REQUEST_STATUS FROM REQUEST WHERE REQUEST_ID = ?", requestId);
        // The request is looked up by REQUEST_ID. An unknown id, or a request whose status is in
        // RequestServiceImpl.ENDED, throws IllegalStateException to the caller and changes
        // nothing.
        if (rows.isEmpty()) {
            throw new IllegalStateException("No request with the id " + requestId);
        }
        String[] request = rows.get(0);
        if (RequestServiceImpl.ENDED.contains(request[4])) {
            throw new IllegalStateException("The request " + requestId + " has ended (" + request[4] + ")");
        }
        String status;
        String error = null;
        // Only the exact outcome "APPROVE" carries the request out. Any other outcome, null
        // included, rejects it without reading its data.
        if (!"APPROVE".equals(outcome)) {
            status = REJECTED;
        } else {
            Map<String, String> data = new HashMap<String, String>();
            for (String[] row : DBQuery.rows("SELECT ATTRIBUTE_NAME, ATTRIBUTE_VALUE FROM REQUEST_DATA WHERE REQUEST_KEY = ?",
                Long.valueOf(request[0]))) {
                // Each stored attribute becomes one map entry, and child form rows keep their
                // "form::n" names for childData.
                data.put(row[0], row[1]);
            }
            try {
                // The operation comes from the request model, not from the stored request.
                String operation = RequestRepository.getInstance().getRequestModel(request[1]).getOperation();
                // Beneficiary is removed from the map so that it is passed as the beneficiary key
                // and not as an attribute. Requests with no beneficiary pass null.
                carryOut(request[1], request[2], request[3], operation, data.remove("Beneficiary"), data);
                status = COMPLETED;
            } catch (Exception e) {
                RequestLogger.LOGGER.log(java.util.logging.Level.WARNING, "The request " + requestId + " failed", e);
                status = FAILED;
                // A failure is logged and kept: its message, else its toString, goes into
                // REQUEST_ERROR. Success writes null there.
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            }
        }
        DBQuery.update("UPDATE REQUEST SET REQUEST_STATUS = ?, REQUEST_ERROR = ? WHERE REQUEST_ID = ?", status, error, requestId);
    }

    /**
     * Carries out the operation of the request model on the entity (for the beneficiary, if one), with the
     * request's data by its request attribute names; gives the key of the entity made or changed.
     */
    static String carryOut(String model, String entityType, String entityKey, String operation, String beneficiaryKey,
                           Map<String, String> data) throws Exception {
        // The operation is compared upper-cased, so "modify" and "MODIFY" are the same. The
        // branches are tried in order, and any combination no branch takes ends in
        // UnsupportedOperationException.
        String op = String.valueOf(operation).toUpperCase();
        // Role operations need a beneficiary: the role key is the entity, the one user is passed
        // as a set, and the role key is returned.
        if ("Role".equalsIgnoreCase(entityType) && beneficiaryKey != null) {
            RoleManager roles = Platform.getService(RoleManager.class);
            if ("ASSIGNROLES".equals(op)) {
                roles.grantRole(entityKey, new HashSet<String>(Collections.singleton(beneficiaryKey)));
            } else if ("REMOVEROLES".equals(op)) {
                roles.revokeRoleGrant(entityKey, new HashSet<String>(Collections.singleton(beneficiaryKey)));
            } else {
                throw new UnsupportedOperationException("No operation " + operation + " of a role for a user");
            }
            return entityKey;
        }
        // User operations run without a beneficiary check. Create passes no key and returns the
        // new user's id, while the others act on entityKey. An unmatched user operation falls
        // through to the later branches and ends unsupported.
        if ("User".equalsIgnoreCase(entityType)) {
            UserManager users = Platform.getService(UserManager.class);
            if ("CREATE".equals(op)) {
                return users.create(new User(null, userAttributes(model, data))).getEntityId();
            } else if ("MODIFY".equals(op)) {
                User user = new User(entityKey, userAttributes(model, data));
                return users.modify(user).getEntityId();
            } else if ("ENABLE".equals(op)) {
                return users.enable(entityKey, false).getEntityId();
            } else if ("DISABLE".equals(op)) {
                return users.disable(entityKey, false).getEntityId();
            } else if ("DELETE".equals(op)) {
                return users.delete(entityKey, false).getEntityId();
            }
        }
        // The orchestration runs first, so its handlers can refuse before any account exists. Then
        // the application instance's resource object is provisioned to the user and the new OIU
        // row is linked to the instance. Form values are written last, because formData reads the
        // account's OIU row.
        if ("ApplicationInstance".equalsIgnoreCase(entityType) && beneficiaryKey != null && "PROVISION".equals(op)) {
            // the kernel's handlers check the user and the child forms; the account is the user's instance of the
            // application instance's resource object
            HashMap<String, java.io.Serializable> parameters = new HashMap<String, java.io.Serializable>();
            parameters.put("BeneficiaryKey", beneficiaryKey);
            parameters.put("AppInstanceKey", entityKey);
            HashMap<String, Object> form = new HashMap<String, Object>();
            HashMap<String, ArrayList<ChildTableRecord>> children = childData(data, form);
            parameters.put("ChildData", children);
            Platform.getService(OrchestrationEngine.class).orchestrate(new Orchestration(entityType, op, parameters));
            Thor.API.Operations.tcUserOperationsIntf users = Platform.getService(Thor.API.Operations.tcUserOperationsIntf.class);
            long account;
            try {
                account = users.provisionObject(Long.parseLong(beneficiaryKey), Long.parseLong(DBQuery.value(
                    "SELECT OBJECT_KEY FROM APP_INSTANCE WHERE APP_INSTANCE_KEY = ?", Long.valueOf(entityKey))));
                DBQuery.update("UPDATE OIU SET APP_INSTANCE_KEY = ? WHERE OIU_KEY = ?", Long.valueOf(entityKey), Long.valueOf(account));
            } finally {
                // The user API handle is closed even when provisioning fails.
                users.close();
            }
            formData(account, form, children);
            return String.valueOf(account);
        }
        if ("ApplicationInstance".equalsIgnoreCase(entityType) && beneficiaryKey != null && "MODIFY".equals(op)) {
            // the entity is the user's account (OIU key): the kernel's Account MODIFY handlers check it and its child
            // forms, then the values go to its process form
            HashMap<String, Object> form = new HashMap<String, Object>();
            HashMap<String, ArrayList<ChildTableRecord>> children = childData(data, form);
            HashMap<String, java.io.Serializable> parameters = new HashMap<String, java.io.Serializable>();
            parameters.put("BeneficiaryKey", beneficiaryKey);
            parameters.put("AccountKey", entityKey);
            parameters.put("ChildData", children);
            // The Account orchestration runs before the form write, so a refusal leaves the form
            // unchanged.
            Platform.getService(OrchestrationEngine.class).orchestrate(new Orchestration("Account", op, parameters));
            formData(Long.parseLong(entityKey), form, children);
            return entityKey;
        }
        if ("ApplicationInstance".equalsIgnoreCase(entityType) && beneficiaryKey != null
            && ("ENABLE".equals(op) || "DISABLE".equals(op) || "REVOKE".equals(op))) {
            // the entity is the user's account (OIU key), enabled, disabled or revoked through the user API
            Thor.API.Operations.tcUserOperationsIntf users = Platform.getService(Thor.API.Operations.tcUserOperationsIntf.class);
            try {
                if ("ENABLE".equals(op)) {
                    users.enableAppForUser(Long.parseLong(beneficiaryKey), Long.parseLong(entityKey));
                } else if ("DISABLE".equals(op)) {
                    users.disableAppForUser(Long.parseLong(beneficiaryKey), Long.parseLong(entityKey));
                } else {
                    // Revoking also moves the account to its resource's Revoked status when one
                    // exists. It then revokes each entitlement grant on the account through the
                    // Entitlement REVOKE branch, all before the handle is closed.
                    users.revokeObject(Long.parseLong(beneficiaryKey), Long.parseLong(entityKey));
                    // the account ends revoked (its resource's Revoked status), its entitlement grants revoked with it
                    String revoked = DBQuery.value("SELECT r.OST_KEY FROM OIU, OST c, OST r WHERE OIU.OIU_KEY = ?"
                        + " AND c.OST_KEY = OIU.OST_KEY AND r.OBJ_KEY = c.OBJ_KEY AND r.OST_STATUS = 'Revoked'", Long.valueOf(entityKey));
                    if (revoked != null) {
                        DBQuery.update("UPDATE OIU SET OST_KEY = ? WHERE OIU_KEY = ?", Long.valueOf(revoked), Long.valueOf(entityKey));
                    }
                    for (String grant : DBQuery.column("SELECT ENT_ASSIGN_KEY FROM ENT_ASSIGN WHERE OIU_KEY = ?", Long.valueOf(entityKey))) {
                        carryOut(model, "Entitlement", grant, "REVOKE", beneficiaryKey, data);
                    }
                }
            } finally {
                users.close();
            }
            return entityKey;
        }
        if ("Entitlement".equalsIgnoreCase(entityType) && beneficiaryKey != null && "PROVISION".equals(op)) {
            // granted by the kernel's action handler (which refuses an unknown entitlement) to the user's account in
            // the entitlement's application instance: the one of its ENT_LIST row, else its catalog item's parent
            List<String[]> accounts = DBQuery.rows("SELECT OIU.OIU_KEY, OIU.APP_INSTANCE_KEY FROM OIU, APP_INSTANCE"
                + " WHERE OIU.USR_KEY = ? AND OIU.APP_INSTANCE_KEY = APP_INSTANCE.APP_INSTANCE_KEY"
                + " AND (APP_INSTANCE.OBJECT_KEY IN (SELECT OBJ_KEY FROM ENT_LIST WHERE ENT_LIST_KEY = ?)"
                + " OR TO_CHAR(APP_INSTANCE.APP_INSTANCE_KEY) IN (SELECT PARENT_ENTITY_KEY FROM CATALOG"
                + " WHERE ENTITY_TYPE = 'Entitlement' AND ENTITY_KEY = ?))",
                Long.valueOf(beneficiaryKey), Long.valueOf(entityKey), entityKey);
            // With no account in the entitlement's application instance nothing is granted; with
            // several, the first row the query returns is used.
            if (accounts.isEmpty()) {
                throw new IllegalStateException("The user " + beneficiaryKey + " has no account for the entitlement " + entityKey);
            }
            oracle.iam.provisioning.vo.Entitlement entitlement = new oracle.iam.provisioning.vo.Entitlement();
            entitlement.setEntitlementKey(Long.parseLong(entityKey));
            HashMap<String, java.io.Serializable> parameters = new HashMap<String, java.io.Serializable>();
            parameters.put("AccountKey", accounts.get(0)[0]);
            parameters.put("AppInstanceKey", accounts.get(0)[1]);
            parameters.put("Entitlement", entitlement);
            Platform.getService(OrchestrationEngine.class).orchestrate(new Orchestration(entityType, op, parameters));
            return entityKey;
        }
        if ("Entitlement".equalsIgnoreCase(entityType) && beneficiaryKey != null && "REVOKE".equals(op)) {
            // the entity is the user's grant of the entitlement (ENT_ASSIGN key), revoked
            oracle.iam.provisioning.vo.EntitlementInstance grant = new oracle.iam.provisioning.vo.EntitlementInstance();
            // The grant key and the user are all the revocation is given.
            grant.setEntitlementInstanceKey(Long.parseLong(entityKey));
            grant.setUserKey(beneficiaryKey);
            Platform.getService(ProvisioningService.class).revokeEntitlement(grant);
            return entityKey;
        }
        // Reached by any combination the branches above do not take, including account and
        // entitlement operations with no beneficiary.
        throw new UnsupportedOperationException("No operation " + operation + " of " + entityType);
    }

    /**
     * The account's form values (into form) and child form rows (by child form) of the request's data: "form::n"
     * a row's action (and ":" row key), "form::n::name" its values, any other name a value of the account's form.
     */
    private static HashMap<String, ArrayList<ChildTableRecord>> childData(Map<String, String> data, Map<String, Object> form) {
        HashMap<String, ArrayList<ChildTableRecord>> children = new HashMap<String, ArrayList<ChildTableRecord>>();
        Map<String, ChildTableRecord> rows = new HashMap<String, ChildTableRecord>();
        // Sorting the keys fixes the order of the rows, and a row is made by whichever of its keys
        // comes first. For example, {name: a, f::0: Modify:42, f::0::x: 1} gives form {name: a}
        // and, for f, one Modify row with key 42 and x = 1.
        for (Map.Entry<String, String> value : new TreeMap<String, String>(data).entrySet()) {
            String[] name = value.getKey().split("::");
            // A name with no "::" is a value of the account's own form.
            if (name.length == 1) {
                form.put(value.getKey(), value.getValue());
                continue;
            }
            ChildTableRecord row = rows.get(name[0] + "::" + name[1]);
            if (row == null) {
                row = new ChildTableRecord();
                rows.put(name[0] + "::" + name[1], row);
                if (!children.containsKey(name[0])) {
                    children.put(name[0], new ArrayList<ChildTableRecord>());
                }
                children.get(name[0]).add(row);
            }
            if (name.length == 2) {
                // The value is split at the first ':' only, so "Modify:42" gives action Modify
                // with row key 42, and "Add" gives no row key. ACTION.valueOf throws
                // IllegalArgumentException for an unknown action.
                String[] action = value.getValue().split(":", 2);
                row.setAction(ChildTableRecord.ACTION.valueOf(action[0]));
                row.setRowKey(action.length > 1 ? action[1] : null);
            } else {
                // Only the third part names the column; any further part is ignored.
                row.getChildData().put(name[2], value.getValue());
            }
        }
        return children;
    }

    /** Writes the form values and child rows (added, or changed or deleted by their row key) to the account's process form. */
    private static void formData(long account, Map<String, Object> form, Map<String, ArrayList<ChildTableRecord>> children)
        throws Exception {
        // With no values and no rows, there is no process lookup and no form call.
        if (form.isEmpty() && children.isEmpty()) {
            return;
        }
        long process = Long.parseLong(DBQuery.value("SELECT ORC_KEY FROM OIU WHERE OIU_KEY = ?", Long.valueOf(account)));
        tcFormInstanceOperationsIntf forms = Platform.getService(tcFormInstanceOperationsIntf.class);
        try {
            forms.setProcessFormData(process, form); // the form's row, with values or none: a child row needs it
            for (Map.Entry<String, ArrayList<ChildTableRecord>> child : children.entrySet()) {
                // The child form is found by name, ignoring case. An unknown name gives null, and
                // Long.parseLong then throws.
                long childForm = Long.parseLong(DBQuery.value("SELECT SDK_KEY FROM SDK WHERE UPPER(SDK_NAME) = UPPER(?)", child.getKey()));
                for (ChildTableRecord row : child.getValue()) {
                    // Delete and Modify use the row key that came after ':'. Any other action,
                    // including none, adds a new row under the process.
                    if (row.getAction() == ChildTableRecord.ACTION.Delete) {
                        forms.removeProcessFormChildData(childForm, Long.parseLong(row.getRowKey()));
                    } else if (row.getAction() == ChildTableRecord.ACTION.Modify) {
                        forms.updateProcessFormChildData(childForm, Long.parseLong(row.getRowKey()), row.getChildData());
                    } else {
                        forms.addProcessFormChildData(childForm, process, row.getChildData());
                    }
                }
            }
        } finally {
            // The form handle is closed even when a write fails.
            forms.close();
        }
    }

    /** The user attributes of the request's data: each request attribute by the attribute its data set names. */
    private static HashMap<String, Object> userAttributes(String model, Map<String, String> data) throws Exception {
        // Request attribute names in the model's User data set map to their attribute references,
        // so a request attribute First Name that refers to usr_first_name passes its value as
        // usr_first_name. Names not in the data set are passed as they are.
        Map<String, String> references = new HashMap<String, String>();
        for (AttributeReference reference : RequestRepository.getInstance().getRequestDataSet(model, "User").getAttributeReferences()) {
            references.put(reference.getName(), reference.getAttrRef());
        }
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        for (Map.Entry<String, String> value : data.entrySet()) {
            String name = references.containsKey(value.getKey()) ? references.get(value.getKey()) : value.getKey();
            // A value whose mapped name is usr_password is decrypted with the same key name keep
            // uses, undoing the encryption done at submission.
            attributes.put(name, PASSWORD.equals(name) ? tcCryptoUtil.decrypt(value.getValue(), "DBSecretKey") : value.getValue());
        }
        return attributes;
    }

    /** The password kept with a request, encrypted. */
    public static String keep(String password) throws Exception {
        // Called for password values at submission, so REQUEST_DATA holds them encrypted.
        return tcCryptoUtil.encrypt(password, "DBSecretKey");
    }
}
