/*
 * Sets up an organization, a plain user and a user admin scoped to that organization, grants
 * policies to the admin role and to anonymousrole, and makes XELSYSADM the caller. The tests then
 * ask AuthorizationServiceImpl about single actions, allowed actions, bulk targets and role grants
 * between a requester and a beneficiary. A denial names the side that lacked the right.
 */
package oracle.iam.platform.authopss.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestDB;

import java.security.Principal;
import java.util.Arrays;
import java.util.List;

import oracle.iam.platform.authopss.api.AuthorizationResult;
import oracle.iam.platform.authopss.api.AuthorizationService;
import oracle.iam.platform.authopss.api.PolicyConstants.DenialReason;
import oracle.iam.platform.authopss.api.PolicyConstants.Resources;
import oracle.iam.platform.authopss.api.PolicyConstants.RoleActions;
import oracle.iam.platform.authopss.api.PolicyConstants.UserActions;
import oracle.iam.platform.context.ContextManager;
import oracle.security.jps.service.policystore.PolicyStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The authorization service as its callers ask it, for the logged-in administrator: XELSYSADM (a
 * member of SYSTEM ADMINISTRATORS, so a system administrator) may do anything; a user admin made
 * here may do what the policies grant its admin role; a plain user only what they grant everyone.
 */
public class AuthorizationServiceImplTest {

    /**
     * SQL expression used as the row version of every row inserted here.
     */
    private static final String ZERO = "hextoraw('0000000000000000')";

    /**
     * XELSYSADM's user key, read from the database as a string, since the service takes user ids
     * as strings.
     */
    private static String xelsysadm;

    @BeforeClass
    public static void usersOrganizationAndPolicies() throws Exception {
        // Clears the rows of an earlier run before inserting, deleting the rows that refer to a
        // user or the organization before the users and the organization themselves.
        XLTestDB.update("delete from admin_role_membership where usr_key in (96001, 96002)");
        XLTestDB.update("delete from usr where usr_key in (96001, 96002)");
        XLTestDB.update("delete from act where act_key = 96001");
        // The test organization, under parent 1, holds both test users.
        XLTestDB.update("insert into act (act_key, act_name, parent_key, act_status, act_rowver) values (96001, 'AuthzTest Org', 1,"
            + " 'Active', " + ZERO + ")");
        // Two active users, AUTHZ.96001 and AUTHZ.96002, that differ only in key and login.
        for (long key : new long[] { 96001, 96002 }) {
            XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_type, usr_emp_type,"
                + " usr_disabled, usr_locked, usr_login_attempts_ctr, usr_pwd_reset_attempts_ctr, act_key, usr_rowver,"
                + " usr_data_level) values (?, ?, 'Authz', 'Tester', 'Active', 'End-User', 'Full-Time', '0', '0', 0, 0, 96001, "
                + ZERO + ", 0)", Long.valueOf(key), "AUTHZ." + key);
        }
        // Only 96002 gets admin role 2, scoped to organization 96001, which makes it the user
        // admin. 96001 stays a plain user.
        XLTestDB.update("insert into admin_role_membership (admin_role_id, usr_key, scope_id, hierarchical) values (2, 96002, 96001, '1')");
        xelsysadm = XLTestDB.query("select usr_key from usr where usr_login = 'XELSYSADM'");

        // The user admin may view, modify and add role members on any user. It may add members
        // only to role 94100, and may view and search all roles.
        PolicyStore.grant("OrclOIMUserAdmin", "OIM/User/*", "ViewUserDetails", "ModifyUser", "AddRoleMembers");
        PolicyStore.grant("OrclOIMUserAdmin", "OIM/Role/94100", "AddRoleMembers");
        PolicyStore.grant("OrclOIMUserAdmin", "OIM/Role/*", "ViewSearchEntity");
        PolicyStore.grant("anonymousrole", "OIM/Role/*", "ViewSearchEntity");
        PolicyStore.grant("anonymousrole", "OIM/User/User", "ViewUserDetails");

        // Every call in these tests is made on behalf of XELSYSADM.
        ContextManager.CALLER.set(new Principal() {
            public String getName() {
                return "XELSYSADM";
            }
        });
    }

    @Test
    public void theSystemAdministratorMayDoAnythingAndOthersWhatTheirRolesAreGranted() throws Exception {
        AuthorizationService service = new AuthorizationServiceImpl();
        assertTrue(service.hasAccess(xelsysadm, Resources.USER, "96001", UserActions.DELETE).isAllowed());
        // Modify was granted to the user admin's role, delete was not, and the plain user may
        // modify nobody.
        assertTrue(service.hasAccess("96002", Resources.USER, "96001", UserActions.MODIFY).isAllowed());
        assertFalse(service.hasAccess("96002", Resources.USER, "96001", UserActions.DELETE).isAllowed());
        assertFalse(service.hasAccess("96001", Resources.USER, "96002", UserActions.MODIFY).isAllowed());
        // VIEW_SEARCH is asked with no target id.
        assertTrue(service.hasAccess("96001", Resources.USER, UserActions.VIEW_SEARCH).isAllowed());

        List<String> all = service.allowedActions(xelsysadm, Resources.USER);
        List<String> admin = service.allowedActions("96002", Resources.USER);
        System.out.println("XELSYSADM may " + all + "; the user admin may " + admin + "; the plain user may "
            + service.allowedActions("96001", Resources.USER));
        // The system administrator is allowed every action UserActions defines.
        assertEquals(UserActions.values().length, all.size());
        // Comes back in the order the actions were granted.
        assertEquals(Arrays.asList("ViewUserDetails", "ModifyUser", "AddRoleMembers"), admin);
        assertEquals(Arrays.asList("ViewUserDetails"), service.allowedActions("96001", Resources.USER));

        // Two targets are checked at once and one result comes back.
        AuthorizationResult bulk = service.bulkHasAccess("96002", Resources.USER, Arrays.asList("96001", "1"), UserActions.MODIFY);
        assertTrue(bulk.isAllowed());
    }

    @Test
    public void aRoleIsGrantedToABeneficiaryOnlyWhenRequesterAndBeneficiaryMayHaveIt() throws Exception {
        AuthorizationService service = new AuthorizationServiceImpl();
        // Allowed because the user admin may add members to 94100 and the beneficiary, through
        // anonymousrole, may view every role.
        assertTrue(service.hasAccessRelationship("96002", Resources.USER, "96001", Resources.ROLE, "94100",
            RoleActions.ADD_MEMBERS).isAllowed());

        // The admin role has AddRoleMembers only on 94100, so on 94101 the requester is refused.
        // The deny result names the role.
        AuthorizationResult otherRole = service.hasAccessRelationship("96002", Resources.USER, "96001", Resources.ROLE, "94101",
            RoleActions.ADD_MEMBERS);
        assertFalse(otherRole.isAllowed());
        assertEquals(DenialReason.REQUESTOR_ON_TARGET_ENTITY, otherRole.getDenialReason());
        assertEquals("94101", otherRole.getDenyResult().getResourceId());

        // The plain requester has no rights on the beneficiary, so the refusal names that
        // relationship.
        AuthorizationResult plainRequester = service.hasAccessRelationship("96001", Resources.USER, "96002", Resources.ROLE,
            "94100", RoleActions.ADD_MEMBERS);
        assertFalse(plainRequester.isAllowed());
        assertEquals(DenialReason.REQUESTOR_ON_BENEFICIARY, plainRequester.getDenialReason());

        // Without anonymousrole's view of roles the beneficiary cannot see 94100, which refuses
        // even the system administrator as requester. The grant is put back in finally because the
        // policy store is shared by the whole class.
        PolicyStore.revoke("anonymousrole", "OIM/Role/*");
        try {
            AuthorizationResult blindBeneficiary = service.hasAccessRelationship(xelsysadm, Resources.USER, "96001", Resources.ROLE,
                "94100", RoleActions.ADD_MEMBERS);
            assertFalse(blindBeneficiary.isAllowed());
            assertEquals(DenialReason.BENEFICIARY_ON_TARGET_ENTITY, blindBeneficiary.getDenialReason());
        } finally {
            PolicyStore.grant("anonymousrole", "OIM/Role/*", "ViewSearchEntity");
        }
    }
}
