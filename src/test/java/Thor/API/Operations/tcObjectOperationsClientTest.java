/*
 * Exercises resource object administration and lookup through the object utility. The first test
 * writes an obj row and an oug row directly with XLTestDB. It then adds, updates and removes a
 * second administrator group through the API, checking findObjects and getAdministrators after
 * each step. The second test saves a new object through its data object while DirectDB is in use,
 * then checks the save result and that findObjects sees the object. Its rows are deleted by name
 * afterwards.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.tcOBJ;
import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The resource object API through tcUtilityFactory: a resource object the test makes, administered
 * by SYSTEM ADMINISTRATORS as its creator's group, gets ALL USERS as a second administrator, is
 * found by name, and that group's rights are changed, read and taken away; changing the rights of a
 * group that is no administrator is refused. A resource object an administrator creates through its
 * data object tcOBJ (as the Resource Objects screen saves it) is found.
 */
public class tcObjectOperationsClientTest
{
    /**
     * Group keys written into oug and passed to the administrator calls: the first is the object's
     * starting administrator, the second is the group added and removed.
     */
    private static final long SYSTEM_ADMINISTRATORS = 1;
    private static final long ALL_USERS = 2;

    @Test
    public void anObjectGetsAnAdministratorAndIsFound() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcObjectOperationsIntf objects =
                (tcObjectOperationsIntf) factory.getUtility("Thor.API.Operations.tcObjectOperationsIntf");

        // The timestamp suffix gives each run a name no earlier run used, so the name filter below
        // matches only this object.
        String name = "tcObjectOperationsClientTest." + System.currentTimeMillis();
        long objectKey = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_rowver) values (?, ?, 'Application', hextoraw('0000000000000000'))",
                objectKey, name);
        // Makes SYSTEM_ADMINISTRATORS the only administrator at first, with write and delete set,
        // so the administrator count starts at one.
        XLTestDB.update("insert into oug (obj_key, ugp_key, oug_write, oug_delete, oug_rowver) values (?, ?, '1', '1', hextoraw('0000000000000000'))",
                objectKey, SYSTEM_ADMINISTRATORS);

        try
        {
            // Adds ALL_USERS with neither write nor delete, which raises the count to two.
            objects.addAdministrator(objectKey, ALL_USERS, false, false);

            Map filter = new HashMap();
            filter.put("Objects.Name", name);
            tcResultSet found = objects.findObjects(filter);
            found.goToRow(0);
            System.out.println(found.getRowCount() + " object(s): " + found.getStringValue("Objects.Name")
                    + " (" + found.getStringValue("Objects.Type") + "), key " + found.getLongValue("Objects.Key"));
            assertEquals(1, found.getRowCount());
            assertEquals(objectKey, found.getLongValue("Objects.Key"));

            // Sets only the write right of ALL_USERS; the loop below prints every group and checks
            // that the ALL_USERS row now reads "1" for OUG_WRITE.
            objects.updateAdministrator(objectKey, ALL_USERS, true, false);
            tcResultSet admins = objects.getAdministrators(objectKey);
            for (int i = 0; i < admins.getRowCount(); i++)
            {
                admins.goToRow(i);
                System.out.println("administrator " + admins.getStringValue("Groups.Group Name")
                        + ": write " + admins.getStringValue("OUG_WRITE") + ", delete " + admins.getStringValue("OUG_DELETE"));
                if (admins.getLongValue("Groups.Key") == ALL_USERS)
                    assertEquals("1", admins.getStringValue("OUG_WRITE"));
            }
            // Two rows: the SYSTEM_ADMINISTRATORS row written above and the ALL_USERS row added
            // through the API.
            assertEquals(2, admins.getRowCount());

            objects.removeAdministrator(objectKey, ALL_USERS);
            System.out.println("after removal: " + objects.getAdministrators(objectKey).getRowCount() + " administrator(s)");
            assertEquals(1, objects.getAdministrators(objectKey).getRowCount());

            try
            {
                // ALL_USERS was just removed, so this update targets a group that no longer
                // administers the object and must throw tcAdminNotFoundException.
                objects.updateAdministrator(objectKey, ALL_USERS, true, true);
                fail("the rights of a group that is no administrator were changed");
            } catch (tcAdminNotFoundException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
            }
        } finally
        {
            factory.close();
        }
    }

    @Test
    public void anObjectAnAdministratorCreatesThroughItsDataObjectIsFound() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcObjectOperationsIntf objects =
                (tcObjectOperationsIntf) factory.getUtility("Thor.API.Operations.tcObjectOperationsIntf");
        String name = "tcObjectOperationsClientTest.Created." + System.currentTimeMillis();
        // The direct database mode is switched on only around the data object's setup and save,
        // and it is cleared in the finally block even if save throws.
        DirectDB.useDirectDB();
        tcOBJ object = new tcOBJ(new tcDataBase(new XLEJBContext("XELSYSADM")), "", new byte[0]);
        boolean saved;
        try
        {
            object.setString("obj_name", name);
            object.setString("obj_type", "Generic");
            object.setString("obj_order_for", "U");
            saved = object.save();
        } finally
        {
            DirectDB.clear();
        }
        try
        {
            // Takes the code of the first rejection, or an empty string when there is none, so a
            // failed save names its reason in the assertion message.
            String refusal = object.getRejections().length == 0 ? "" : object.getRejections()[0].isCode;
            System.out.println("saved " + saved + " " + refusal);
            assertTrue(refusal, saved);
            Map filter = new HashMap();
            filter.put("Objects.Name", name);
            tcResultSet found = objects.findObjects(filter);
            found.goToRow(0);
            System.out.println(found.getRowCount() + " object(s): " + found.getStringValue("Objects.Name") + ", key "
                    + found.getLongValue("Objects.Key"));
            assertEquals(1, found.getRowCount());
        } finally
        {
            // The key is looked up by the unique name, since save returns only a boolean. Rows in
            // ost and oug keyed by the object are removed before the obj row itself.
            String key = XLTestDB.query("select obj_key from obj where obj_name = ?", name);
            XLTestDB.update("delete from ost where obj_key = ?", key);
            XLTestDB.update("delete from oug where obj_key = ?", key);
            XLTestDB.update("delete from obj where obj_key = ?", key);
            factory.close();
        }
    }
}
