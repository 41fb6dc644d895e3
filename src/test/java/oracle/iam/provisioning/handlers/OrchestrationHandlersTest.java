/*
 * Seeds a user, a resource object with a parent form and a child form, a process, an IT resource,
 * an application instance, two accounts with their requests, and an entitlement, all under keys
 * 95001 and 95002. Each test then makes a handler, initializes it with empty parameters, and calls
 * validate or execute with process and event ids and an Orchestration built from name-value pairs.
 * A validation refusal's error code is caught by refusal. Execute failures are caught inline.
 */
package oracle.iam.provisioning.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.iam.platform.Platform;
import oracle.iam.platform.context.ContextAware;
import oracle.iam.platform.context.ContextAwareString;
import oracle.iam.platform.context.ContextManager;
import oracle.iam.platform.kernel.EventFailedException;
import oracle.iam.platform.kernel.OrchestrationEngine;
import oracle.iam.platform.kernel.ValidationFailedException;
import oracle.iam.platform.kernel.spi.ActionHandler;
import oracle.iam.platform.kernel.spi.PostProcessHandler;
import oracle.iam.platform.kernel.spi.ValidationHandler;
import oracle.iam.platform.kernel.vo.EventResult;
import oracle.iam.platform.kernel.vo.Orchestration;
import oracle.iam.provisioning.vo.Account;
import oracle.iam.provisioning.vo.ChildTableRecord;
import oracle.iam.provisioning.vo.Entitlement;
import oracle.iam.request.eventhandlers.RequestEventHandler;
import oracle.iam.requestactions.eventhandlers.CheckProvisioningStatus;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The provisioning and request event handlers called as the kernel calls them: made, initialized
 * with their parameters, then validate or execute with the process and event ids and the
 * orchestration of the operation, on a user, an application instance (its resource object, IT
 * resource, account form with one child form), an account and an entitlement made here.
 */
public class OrchestrationHandlersTest {

    /**
     * SQL expression used as the row version of the rows inserted here.
     */
    private static final String ZERO = "hextoraw('0000000000000000')";

    @BeforeClass
    public static void accountsAndEntitlements() throws Exception {
        // Each entry is a table and its key column, completed by the loop. For example, ent_assign
        // where oiu_key becomes delete from ent_assign where oiu_key in (95001, 95002). The order
        // deletes rows that refer to others before the rows they refer to, with usr last.
        for (String table : new String[] { "ent_assign where oiu_key", "oiu where oiu_key", "ost where ost_key",
            "app_instance where app_instance_key", "ent_list where ent_list_key", "sdh where sdh_parent_key", "sdk where sdk_key",
            "tos where tos_key", "pkg where pkg_key", "obj where obj_key", "svr where svr_key", "usr where usr_key" }) {
            XLTestDB.update("delete from " + table + " in (95001, 95002)");
        }
        XLTestDB.update("delete from request where request_key in (95001, 95002)");
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // The beneficiary, user 95001 in organization 1, with create and update stamps set to now.
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_type, usr_emp_type,"
            + " usr_disabled, usr_locked, usr_login_attempts_ctr, usr_pwd_reset_attempts_ctr, act_key, usr_rowver, usr_data_level,"
            + " usr_create, usr_createby, usr_update, usr_updateby) values (95001, 'ORCH.USER', 'Orch', 'User', 'Active',"
            + " 'End-User', 'Full-Time', '0', '0', 0, 0, 1, " + ZERO + ", 0, ?, 1, ?, 1)", now, now);
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (95001, 'OrchTest Resource', " + ZERO + ")");
        // UD_ORCH is the account form and UD_ORCH_GRP its child form. The sdh row links them, and
        // the child's name is what childData keys its row under.
        XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_rowver) values (95001, 'UD_ORCH', " + ZERO + ")");
        XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_rowver) values (95002, 'UD_ORCH_GRP', " + ZERO + ")");
        XLTestDB.update("insert into sdh (sdh_parent_key, sdh_child_key, sdh_rowver) values (95001, 95002, " + ZERO + ")");
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, obj_key, pkg_rowver) values (95001, 'OrchTest Process', 95001, " + ZERO + ")");
        // Ties the process of object 95001 to the account form UD_ORCH.
        XLTestDB.update("insert into tos (tos_key, pkg_key, sdk_key, tos_rowver) values (95001, 95001, 95001, " + ZERO + ")");
        XLTestDB.update("insert into svr (svr_key, svr_name, svr_rowver) values (95001, 'OrchTest Server', " + ZERO + ")");
        // Ties the application instance to resource object 95001 and IT resource 95001.
        XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, object_key,"
            + " itresource_key) values (95001, 'OrchTestApp', 'Orch Test App', 95001, 95001)");
        // Account 95001 is Provisioned and 95002 still Provisioning. CheckProvisioningStatus tells
        // the two requests apart by this status.
        XLTestDB.update("insert into ost (ost_key, ost_status, obj_key, ost_rowver) values (95001, 'Provisioned', 95001, " + ZERO + ")");
        XLTestDB.update("insert into ost (ost_key, ost_status, obj_key, ost_rowver) values (95002, 'Provisioning', 95001, " + ZERO + ")");
        // Both accounts belong to user 95001 and app instance 95001. Each names its own request,
        // 95001 or 95002.
        XLTestDB.update("insert into oiu (oiu_key, usr_key, ost_key, app_instance_key, request_key, oiu_rowver) values"
            + " (95001, 95001, 95001, 95001, '95001', " + ZERO + ")");
        XLTestDB.update("insert into oiu (oiu_key, usr_key, ost_key, app_instance_key, request_key, oiu_rowver) values"
            + " (95002, 95001, 95002, 95001, '95002', " + ZERO + ")");
        // Entitlement 95001, Traders, on the test IT resource and resource object.
        XLTestDB.update("insert into ent_list (ent_list_key, ent_code, ent_value, ent_display_name, svr_key, obj_key)"
            + " values (95001, 'GRP', '95001~Traders', 'Traders', 95001, 95001)");
        // Both requests await completion. The post-process handler then leaves 95001 as it is and
        // marks 95002 failed.
        XLTestDB.update("insert into request (request_key, request_id, request_model_name, request_status, requester_key)"
            + " values (95001, 'R95001', 'Provision ApplicationInstance', 'Request Awaiting Completion', '95001')");
        XLTestDB.update("insert into request (request_key, request_id, request_model_name, request_status, requester_key)"
            + " values (95002, 'R95002', 'Provision ApplicationInstance', 'Request Awaiting Completion', '95001')");
    }

    /** The orchestration the kernel builds for an operation on an entity, with its parameters. */
    private static Orchestration orchestration(String target, String operation, Object... nameValues) {
        // Arguments must come in name-value pairs. An odd count reads past the array, and a name
        // that is not a String fails the cast.
        HashMap<String, Serializable> params = new HashMap<String, Serializable>();
        for (int i = 0; i < nameValues.length; i += 2) {
            params.put((String) nameValues[i], (Serializable) nameValues[i + 1]);
        }
        return new Orchestration(target, operation, params);
    }

    private static HashMap<String, ArrayList<ChildTableRecord>> childData(String form) {
        HashMap<String, ArrayList<ChildTableRecord>> data = new HashMap<String, ArrayList<ChildTableRecord>>();
        ChildTableRecord row = new ChildTableRecord();
        // One Add row naming Traders. The map's key is the child form's name, which the handler
        // checks against the instance's child forms.
        row.setAction(ChildTableRecord.ACTION.Add);
        row.getChildData().put("UD_ORCH_GRP_NAME", "Traders");
        data.put(form, new ArrayList<ChildTableRecord>(java.util.Collections.singletonList(row)));
        return data;
    }

    private static String refusal(ValidationHandler handler, Orchestration orchestration) {
        try {
            handler.validate(1, 2, orchestration);
        } catch (ValidationFailedException e) {
            System.out.println(handler.getClass().getSimpleName() + " refused: " + e.getMessage());
            // Returns the refusal's error code, so each test compares codes, not messages.
            return e.getErrorCode();
        }
        // A validate that returns normally fails the test. fail throws, so the null return is
        // there only for the compiler.
        fail(handler.getClass().getSimpleName() + " took " + orchestration.getParameters());
        return null;
    }

    @Test
    public void provisioningAnAccountChecksTheUserAndTheChildFormsOfTheApplicationInstance() {
        ValidationHandler handler = new ProvisionAppInstanceValidationHandler();
        handler.initialize(new HashMap<String, String>());
        // Passes for the existing user 95001, app instance 95001 and its real child form
        // UD_ORCH_GRP.
        handler.validate(1, 2, orchestration("ApplicationInstance", "PROVISION", "BeneficiaryKey", "95001", "AppInstanceKey",
            "95001", "ChildData", childData("UD_ORCH_GRP")));
        // Refused because UD_NO_SUCH_FORM is not a child form of the instance.
        assertEquals("IAM-4062079", refusal(handler, orchestration("ApplicationInstance", "PROVISION", "BeneficiaryKey", "95001",
            "AppInstanceKey", "95001", "ChildData", childData("UD_NO_SUCH_FORM"))));
        // Refused because no user 95999 exists.
        assertEquals("IAM-4060025", refusal(handler, orchestration("ApplicationInstance", "PROVISION", "BeneficiaryKey", "95999",
            "AppInstanceKey", "95001", "ChildData", childData("UD_ORCH_GRP"))));
    }

    @Test
    public void modifyingAnAccountChecksTheAccountAndHandsItOn() {
        ValidationHandler handler = new ModifyAppInstanceAccountValidationHandler();
        handler.initialize(new HashMap<String, String>());
        Orchestration modify = orchestration("Account", "MODIFY", "BeneficiaryKey", "95001", "AccountKey", "95001", "ChildData",
            childData("UD_ORCH_GRP"));
        // A successful validate leaves the loaded Account among the orchestration's parameters,
        // which is how later handlers receive it.
        handler.validate(1, 2, modify);
        Account account = (Account) modify.getParameters().get("Account");
        assertEquals("Provisioned", account.getAccountStatus());
        assertEquals("OrchTestApp", account.getAppInstance().getApplicationInstanceName());
        // Refused because no account 95999 exists.
        assertEquals("IAM-40600011", refusal(handler, orchestration("Account", "MODIFY", "BeneficiaryKey", "95001", "AccountKey",
            "95999", "ChildData", childData("UD_ORCH_GRP"))));
    }

    @Test
    public void provisioningAnEntitlementGrantsItToTheAccountOnce() throws Exception {
        ActionHandler handler = new ProvisionEntitlementActionHandler();
        handler.initialize(new HashMap<String, String>());
        Entitlement traders = new Entitlement();
        traders.setEntitlementKey(95001);
        // The returned value prints as 95001, the key both the account and the entitlement share
        // here.
        ContextAware result = handler.execute(1, 2, orchestration("Entitlement", "PROVISION", "AccountKey", "95001",
            "AppInstanceKey", "95001", "Entitlement", traders));
        assertEquals("95001", String.valueOf(result.getObjectValue()));
        // One assignment row ties account, entitlement and the account's user, 95001.
        assertEquals("1", XLTestDB.query("select count(*) from ent_assign where oiu_key = 95001 and ent_list_key = 95001"
            + " and usr_key = 95001"));
        // A second grant of the same entitlement, under a new event id, still leaves one row.
        handler.execute(1, 3, orchestration("Entitlement", "PROVISION", "AccountKey", "95001", "AppInstanceKey", "95001",
            "Entitlement", traders));
        assertEquals("1", XLTestDB.query("select count(*) from ent_assign where oiu_key = 95001"));

        Entitlement unknown = new Entitlement();
        unknown.setEntitlementKey(95999);
        // An unknown entitlement key fails the event with its own error code instead of inserting
        // a row.
        try {
            handler.execute(1, 4, orchestration("Entitlement", "PROVISION", "AccountKey", "95001", "AppInstanceKey", "95001",
                "Entitlement", unknown));
            fail("an unknown entitlement was granted");
        } catch (EventFailedException e) {
            System.out.println("refused: " + e.getMessage() + " (" + e.getCause() + ")");
            assertEquals("IAM-40600010", e.getErrorCode());
        }
    }

    @Test
    public void theRequestEndsWhenItsAccountIsProvisionedAndFailsOtherwise() {
        // The handler finds its request through the REQUEST_KEY context value, so the value is set
        // before each execute.
        PostProcessHandler handler = new CheckProvisioningStatus();
        handler.initialize(new HashMap<String, String>());
        OrchestrationEngine kernel = Platform.getService(OrchestrationEngine.class);

        ContextManager.setValue(RequestEventHandler.REQUEST_KEY, new ContextAwareString("95001"));
        // Account 95001 is Provisioned, so an event result is returned and recorded by the kernel
        // under process 7 and event 8, and the request status stays unchanged.
        EventResult result = handler.execute(7, 8, orchestration("Request", "CREATE"));
        assertNotNull(result);
        assertNotNull(kernel.getEventResult(7, 8));
        assertEquals("Request Awaiting Completion", query("select request_status from request where request_key = 95001"));

        ContextManager.setValue(RequestEventHandler.REQUEST_KEY, new ContextAwareString("95002"));
        // Account 95002 is still Provisioning, so no result is recorded and the request is marked
        // Request Fulfillment Failed.
        handler.execute(7, 9, orchestration("Request", "CREATE"));
        assertNull(kernel.getEventResult(7, 9));
        assertEquals("Request Fulfillment Failed", query("select request_status from request where request_key = 95002"));

        ContextManager.setValue(RequestEventHandler.REQUEST_KEY, new ContextAwareString("95999"));
        try {
            // No request 95999 exists, so the event fails, carrying the underlying cause.
            handler.execute(7, 10, orchestration("Request", "CREATE"));
            fail("the event of a request that does not exist passed");
        } catch (EventFailedException e) {
            System.out.println("refused: " + e.getMessage());
            assertTrue(e.getCause() != null);
        }
    }

    /**
     * Wraps XLTestDB's checked exception so that the test method, which declares none, can call
     * it.
     */
    private static String query(String sql) {
        try {
            return XLTestDB.query(sql);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
