/*
 * Inserts two users and two roles once: one user is active and holds the first role, the other is
 * disabled. Each role validator is then looked up by plug-in name and run against request data
 * built from those keys. A valid request must pass validate without throwing. An invalid one goes
 * through refusal, which returns the error code, or the message, for comparison with the expected
 * code. Keys 94018 and 94019 are never inserted, so they name roles that do not exist.
 */
package oracle.iam.requestactions.plugins.datavalidator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import java.sql.Timestamp;

import oracle.iam.platform.pluginframework.PluginFramework;
import oracle.iam.request.exception.InvalidRequestDataException;
import oracle.iam.request.plugins.RequestDataValidator;
import oracle.iam.request.vo.Beneficiary;
import oracle.iam.request.vo.RequestBeneficiaryEntity;
import oracle.iam.request.vo.RequestData;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.request.vo.RequestEntityAttribute;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The role request data validators as the request engine gets them (plug-ins of the
 * RequestDataValidator point from the plug-in registry), checking request data against the users
 * and roles of the database: a valid request passes, an invalid one is refused with its message code.
 */
public class RoleDataValidatorsTest {

    private static final String POINT = RequestDataValidator.class.getName();

    @BeforeClass
    public static void usersAndRoles() throws Exception {
        // Rows of earlier runs are removed, grants first, so the inserts below start from known
        // rows.
        XLTestDB.update("delete from usg where usr_key in (94001, 94002)");
        XLTestDB.update("delete from usr where usr_key in (94001, 94002)");
        XLTestDB.update("delete from ugp where ugp_key in (94011, 94012)");
        user(94001, "RDV.ACTIVE", "Active");
        user(94002, "RDV.DISABLED", "Disabled");
        role(94011, "RDV Auditors");
        role(94012, "RDV Traders");
        // The only grant: active user 94001 holds role 94011 but not 94012.
        XLTestDB.update("insert into usg (ugp_key, usr_key, usg_rowver) values (94011, 94001, hextoraw('0000000000000000'))");
    }

    /**
     * Every user lands in organization 1 with created and updated stamps of now; only key, login
     * and status differ.
     */
    private static void user(long key, String login, String status) throws Exception {
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_type, usr_emp_type,"
            + " usr_disabled, usr_locked, usr_login_attempts_ctr, usr_pwd_reset_attempts_ctr, act_key, usr_rowver, usr_data_level,"
            + " usr_create, usr_createby, usr_update, usr_updateby) values (?, ?, 'Request', 'Tester', ?, 'End-User', 'Full-Time',"
            + " '0', '0', 0, 0, 1, hextoraw('0000000000000000'), 0, ?, 1, ?, 1)", Long.valueOf(key), login, status,
            new Timestamp(System.currentTimeMillis()), new Timestamp(System.currentTimeMillis()));
    }

    private static void role(long key, String name) throws Exception {
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_display_name, ugp_rowver, ugp_data_level) values (?, ?, ?,"
            + " hextoraw('0000000000000000'), 0)", Long.valueOf(key), name, name);
    }

    /**
     * Looks up a validator by its simple class name within the datavalidator package.
     */
    private static RequestDataValidator validator(String name) throws Exception {
        return (RequestDataValidator) PluginFramework.getPluginRegistry().getPluginInstance(POINT,
            "oracle.iam.requestactions.plugins.datavalidator." + name);
    }

    /**
     * One user beneficiary with one Role target per key, under the Assign Roles model; the remove
     * validator is given the same shape.
     */
    private static RequestData roles(String userKey, String... roleKeys) {
        RequestData data = new RequestData("Assign Roles");
        Beneficiary beneficiary = new Beneficiary(Beneficiary.USER_BENEFICIARY, userKey);
        for (String roleKey : roleKeys) {
            beneficiary.getTargetEntities().add(new RequestBeneficiaryEntity("Role", roleKey));
        }
        data.getBeneficiaries().add(beneficiary);
        return data;
    }

    /**
     * One Role target per key under the Modify Role model, which the modify, delete and create
     * validators are all given.
     */
    private static RequestData targets(String... roleKeys) {
        RequestData data = new RequestData("Modify Role");
        for (String roleKey : roleKeys) {
            data.getTargetEntities().add(new RequestEntity("Role", roleKey));
        }
        return data;
    }

    /**
     * Returns the refusal's error code, or its message when the code is null. fail always throws,
     * so a request that passes ends the test there and null is never returned.
     */
    private static String refusal(RequestDataValidator validator, RequestData data) {
        try {
            validator.validate(data);
        } catch (InvalidRequestDataException e) {
            System.out.println(validator.getClass().getSimpleName() + " refused: " + e.getErrorCode() + " " + e.getMessage());
            return e.getErrorCode() != null ? e.getErrorCode() : e.getMessage();
        }
        fail(validator.getClass().getSimpleName() + " took " + data.getRequestModelName());
        return null;
    }

    @Test
    public void assignAndRemoveRolesCheckTheBeneficiaryAndTheGrants() throws Exception {
        RequestDataValidator assign = validator("AssignRolesDataValidator");
        // The registry hands back the same instance on a second lookup.
        assertSame(assign, validator("AssignRolesDataValidator"));
        // 94001 does not yet hold 94012, so assigning it passes. 94011 is already held and is
        // refused with IAM-2040032. Disabled user 94002 is refused with IAM-2040067 even for a
        // role it lacks.
        assign.validate(roles("94001", "94012"));
        assertEquals("IAM-2040032", refusal(assign, roles("94001", "94011")));
        assertEquals("IAM-2040067", refusal(assign, roles("94002", "94012")));

        RequestDataValidator remove = validator("RemoveRolesDataValidator");
        // Removing the held 94011 passes. Adding 94012, which 94001 does not hold, gets the
        // request refused, and only the start of the code is compared.
        remove.validate(roles("94001", "94011"));
        String refused = refusal(remove, roles("94001", "94011", "94012"));
        assertTrue(refused, refused.startsWith("IAM-2040033"));
    }

    @Test
    public void roleRequestsCheckThatTheRolesExistOrNotYet() throws Exception {
        // Modify and delete need every target role to exist.
        validator("ModifyRoleDataValidator").validate(targets("94011"));
        assertEquals("IAM-2040451", refusal(validator("ModifyRoleDataValidator"), targets("94019")));
        validator("DeleteRoleDataValidator").validate(targets("94011", "94012"));
        assertEquals("IAM-2040452", refusal(validator("DeleteRoleDataValidator"), targets("94011", "94018", "94019")));

        RequestDataValidator create = validator("CreateRoleDataValidator");
        // A new role has an empty key and is named by its Role Name attribute. Reusing role
        // 94012's name is refused with IAM-2040450.
        RequestData newRole = targets("");
        newRole.getTargetEntities().get(0).getEntityData().add(new RequestEntityAttribute("Role Name", "RDV Brand New"));
        create.validate(newRole);
        RequestData existing = targets("");
        existing.getTargetEntities().get(0).getEntityData().add(new RequestEntityAttribute("Role Name", "RDV Traders"));
        assertEquals("IAM-2040450", refusal(create, existing));
    }
}
