/*
 * Checks permission answers for operations named by a window description, an operation name and a
 * record key. Each test writes the rows it needs directly with XLTestDB. These are a win row whose
 * description is the test's unique name and whose data object is picked by class name, plus, in
 * the first two tests, a rights row for the record. hasPermission takes an array of Operation and
 * returns one OperationPermissions, which is then asked about each Operation in turn. The third
 * test changes sel rows that belong to the whole data object and restores them in its finally
 * block.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;
import com.selmedor.xl.vo.Operation;
import com.selmedor.xl.vo.OperationPermissions;

import org.junit.Test;

/**
 * The permission API through tcUtilityFactory: on a resource object the test makes, which ALL USERS
 * may write but not delete, XELSYSADM's view, update and delete permissions are read through the
 * object's window; an unknown window is refused. On an organization the administrators may only
 * read, they may not update or delete; creating through a window is allowed as its data object's
 * rights say.
 */
public class tcPermissionOperationsClientTest
{
    @Test
    public void aGroupsRightsOnAnObjectAreRead() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcPermissionOperationsIntf permissions =
                (tcPermissionOperationsIntf) factory.getUtility("Thor.API.Operations.tcPermissionOperationsIntf");

        String name = "tcPermissionOperationsClientTest." + System.currentTimeMillis();
        long objectKey = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_rowver) values (?, ?, 'Application', hextoraw('0000000000000000'))",
                objectKey, name);
        // Group 2 may write but not delete, which gives the expected answers below: view true,
        // update true, delete false.
        XLTestDB.update("insert into oug (obj_key, ugp_key, oug_write, oug_delete, oug_rowver) values (?, 2, '1', '0', hextoraw('0000000000000000'))",
                objectKey);
        // The window row is copied from a select on dob, so it is only made if a data object with
        // that class name exists. Its description is the name the Operation objects use to find
        // it.
        XLTestDB.update("insert into win (win_key, win_window_desc, dob_key, win_rowver)"
                + " select win_seq.nextval, ?, dob_key, hextoraw('0000000000000000') from dob where dob_name = 'com.selmedor.xl.dataobj.tcOBJ'",
                name);

        try
        {
            String key = String.valueOf(objectKey);
            // Each Operation names the window by the description just inserted and the record by
            // the object key as a string.
            Operation view = new Operation(name, "view", key);
            Operation update = new Operation(name, "update", key);
            Operation delete = new Operation(name, "delete", key);
            // One call answers all three operations, and the answer is queried with the same
            // Operation instances.
            OperationPermissions answer = permissions.hasPermission(new Operation[] {view, update, delete});
            System.out.println("on " + name + ": view " + answer.hasPermission(view) + ", update "
                    + answer.hasPermission(update) + ", delete " + answer.hasPermission(delete));
            assertTrue(answer.hasPermission(view));
            assertTrue(answer.hasPermission(update));
            assertFalse(answer.hasPermission(delete));

            try
            {
                // No window has this description, so the call must raise tcAPIException.
                permissions.hasPermission(new Operation[] {new Operation(name + ".Unknown", "view", key)});
                fail("a permission on an unknown window was answered");
            } catch (tcAPIException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            }
        } finally
        {
            factory.close();
        }
    }

    /** On an organization where the administrators' group may only read, it may not update or delete. */
    @Test
    public void aReadOnlyOrganizationIsNotWritable() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcPermissionOperationsIntf permissions =
                (tcPermissionOperationsIntf) factory.getUtility("Thor.API.Operations.tcPermissionOperationsIntf");

        String name = "tcPermissionOperationsClientTest.Organization." + System.currentTimeMillis();
        long organization = Long.parseLong(XLTestDB.query("select act_seq.nextval from dual"));
        // Writes an active, not disabled organization; the aad row below gives group 1 neither
        // write nor delete on it.
        XLTestDB.update("insert into act (act_key, act_name, act_status, act_cust_type, act_disabled, act_rowver)"
                + " values (?, ?, 'Active', 'Company', '0', hextoraw('0000000000000000'))", organization, name);
        // With write '0' and delete '0', view is expected to be true but update and delete false.
        XLTestDB.update("insert into aad (act_key, ugp_key, aad_write, aad_delete, aad_rowver) values (?, 1, '0', '0', hextoraw('0000000000000000'))",
                organization);
        XLTestDB.update("insert into win (win_key, win_window_desc, dob_key, win_rowver)"
                + " select win_seq.nextval, ?, dob_key, hextoraw('0000000000000000') from dob where dob_name = 'com.selmedor.xl.dataobj.tcACT'",
                name);

        try
        {
            String key = String.valueOf(organization);
            Operation view = new Operation(name, "view", key);
            Operation update = new Operation(name, "update", key);
            Operation delete = new Operation(name, "delete", key);
            OperationPermissions answer = permissions.hasPermission(new Operation[] {view, update, delete});
            System.out.println("on " + name + ": view " + answer.hasPermission(view) + ", update "
                    + answer.hasPermission(update) + ", delete " + answer.hasPermission(delete));
            assertTrue(answer.hasPermission(view));
            assertFalse(answer.hasPermission(update));
            assertFalse(answer.hasPermission(delete));
        } finally
        {
            factory.close();
        }
    }

    /** Creating through a window follows the rights set on that window's own data object. */
    @Test
    public void creatingFollowsTheRightsOfTheWindowsDataObject() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcPermissionOperationsIntf permissions =
                (tcPermissionOperationsIntf) factory.getUtility("Thor.API.Operations.tcPermissionOperationsIntf");

        String name = "tcPermissionOperationsClientTest.Create." + System.currentTimeMillis();
        XLTestDB.update("insert into win (win_key, win_window_desc, dob_key, win_rowver)"
                + " select win_seq.nextval, ?, dob_key, hextoraw('0000000000000000') from dob where dob_name = 'com.selmedor.xl.dataobj.tcOBJ'",
                name);
        // This subquery text is spliced into both sel updates, so the change and its restore hit
        // the same data object rows.
        String dataObject = "(select dob_key from dob where dob_name = 'com.selmedor.xl.dataobj.tcOBJ')";
        // Forbids inserts on every sel row of the tcOBJ data object, which the create answer below
        // is expected to follow by returning false.
        XLTestDB.update("update sel set sel_insert_allow = '0' where dob_key = " + dataObject);

        try
        {
            Operation create = new Operation(name, "create", "0");
            OperationPermissions answer = permissions.hasPermission(new Operation[] {create});
            System.out.println("on " + name + ": create " + answer.hasPermission(create));
            assertFalse(answer.hasPermission(create));
        } finally
        {
            // Sets the flag back to '1' whether the assertion passed or not, so later tests see
            // inserts allowed.
            XLTestDB.update("update sel set sel_insert_allow = '1' where dob_key = " + dataObject);
            factory.close();
        }
    }
}
