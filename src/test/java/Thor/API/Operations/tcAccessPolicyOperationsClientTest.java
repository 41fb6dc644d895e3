/*
 * Tests the access policy API as a client does. Each test logs in through XLTestAPI, writes the
 * rows the API needs with XLTestDB (an Application object with its default provisioning process,
 * and two linked forms for the child-record test), calls the API, then checks the result through
 * the returned result sets or by querying the tables directly. The first test creates a policy for
 * one object and the ALL_USERS group, finds it by name, reads its object and group back, and has a
 * second create refused because of an unknown attribute key. The second saves five child records
 * in a policy's form data, deletes record 2, and checks how the rest are numbered. The third asks
 * for the objects of a policy key that was just drawn from the sequence.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;
import com.selmedor.xl.vo.AccessPolicyResourceData;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The access policy API through tcUtilityFactory: a policy giving a resource object the test makes
 * (with its default provisioning process) to ALL USERS is created, found by name, and lists its object with its note and group; the
 * assignable objects give their type; a policy attribute that does not exist is refused. The child records a policy keeps for a form
 * are numbered again after one in the middle is deleted.
 */
public class tcAccessPolicyOperationsClientTest
{
    /**
     * The group key passed as the policy's only group, and the key getAssignedGroups is expected
     * to return.
     */
    private static final long ALL_USERS = 2;

    @Test
    public void aPolicyForAnObjectAndGroupIsCreatedAndFound() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcAccessPolicyOperationsIntf policies = (tcAccessPolicyOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcAccessPolicyOperationsIntf");

        // The time suffix gives the object, the process and the policy the same unique name, so a
        // lookup by name should return exactly one policy row.
        String name = "tcAccessPolicyOperationsClientTest." + System.currentTimeMillis();
        // The key is drawn from obj_seq first so that one value can go into OBJ, into PKG's
        // obj_key and into the object list of the new policy.
        long objectKey = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_rowver) values (?, ?, 'Application', hextoraw('0000000000000000'))",
                objectKey, name);
        // pkg_obj_default '1' with obj_key ties this process to the object as its default one, as
        // the class comment describes.
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, pkg_obj_default, obj_key, pkg_rowver)"
                + " values (pkg_seq.nextval, ?, 'Provisioning', '1', ?, hextoraw('0000000000000000'))", name, objectKey);

        try
        {
            Map attributes = new HashMap();
            attributes.put("Access Policies.Name", name);
            attributes.put("Access Policies.Description", "made by the test");
            attributes.put("Access Policies.Priority", "1");
            // The first two arrays are parallel, holding one object key with one false flag; new
            // long[0] passes no keys in the fourth position, and the last array holds the group.
            // The returned key is checked against the lookup below.
            long policyKey = policies.createAccessPolicy(attributes, new long[] {objectKey}, new boolean[] {false},
                    new long[0], new long[] {ALL_USERS});

            Map filter = new HashMap();
            filter.put("Access Policies.Name", name);
            tcResultSet found = policies.findAccessPolicies(filter);
            found.goToRow(0);
            System.out.println(found.getRowCount() + " policy(ies): " + found.getStringValue("Access Policies.Name")
                    + ", key " + found.getLongValue("Access Policies.Key"));
            assertEquals(1, found.getRowCount());
            assertEquals(policyKey, found.getLongValue("Access Policies.Key"));

            // POP_NOTE is written directly into the policy's POP rows so that the assertion below
            // shows getAssignedObjects returns that column. This update must run before that call.
            XLTestDB.update("update pop set pop_note = ? where pol_key = ?", "noted by the test", policyKey);
            tcResultSet objects = policies.getAssignedObjects(policyKey);
            objects.goToRow(0);
            tcResultSet groups = policies.getAssignedGroups(policyKey);
            groups.goToRow(0);
            System.out.println("object " + objects.getStringValue("Objects.Name") + ", group " + groups.getStringValue("Groups.Group Name"));
            assertEquals(objectKey, objects.getLongValue("Objects.Key"));
            assertEquals(ALL_USERS, groups.getLongValue("Groups.Key"));
            assertEquals("noted by the test", objects.getStringValue("POP_NOTE"));

            // Only the row for this test's object is checked, because other assignable objects may
            // exist in the database. If the object is not listed at all, the loop asserts nothing.
            tcResultSet assignable = policies.getAssignableObjects();
            for (int i = 0; i < assignable.getRowCount(); i++)
            {
                assignable.goToRow(i);
                if (assignable.getLongValue("Objects.Key") == objectKey)
                    assertEquals("Application", assignable.getStringValue("Objects.Type"));
            }

            // The same map is reused, so the valid name, description and priority stay and only
            // the name changes. The unknown Colour key is then the only possible reason for the
            // refusal.
            attributes.put("Access Policies.Name", name + ".Second");
            attributes.put("Access Policies.Colour", "blue");
            try
            {
                policies.createAccessPolicy(attributes, new long[] {objectKey}, new boolean[] {false}, new long[0], new long[] {ALL_USERS});
                fail("a policy with an attribute that does not exist was created");
            } catch (tcInvalidAttributeException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
            }
        } finally
        {
            factory.close();
        }
    }

    @Test
    public void theChildRecordsLeftAfterADeletionAreNumberedAgain() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcAccessPolicyOperationsIntf policies = (tcAccessPolicyOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcAccessPolicyOperationsIntf");

        // The Child infix keeps these names apart from those of the first test, even if both tests
        // read the same millisecond.
        String name = "tcAccessPolicyOperationsClientTest.Child." + System.currentTimeMillis();
        long objectKey = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_rowver) values (?, ?, 'Application', hextoraw('0000000000000000'))",
                objectKey, name);
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, pkg_obj_default, obj_key, pkg_rowver)"
                + " values (pkg_seq.nextval, ?, 'Provisioning', '1', ?, hextoraw('0000000000000000'))", name, objectKey);
        // Two SDK keys: a parent form and a child form, joined at version 1 through SDH; the child
        // form has one String column, ROLE.
        long formKey = Long.parseLong(XLTestDB.query("select sdk_seq.nextval from dual"));
        long childKey = Long.parseLong(XLTestDB.query("select sdk_seq.nextval from dual"));
        // Each form's table name is UD_T followed by its own key, and the resource data built
        // below must use those same names.
        for (long form : new long[] {formKey, childKey})
            XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_active_version, sdk_rowver) values (?, ?, 1, hextoraw('0000000000000000'))",
                    form, "UD_T" + form);
        XLTestDB.update("insert into sdh (sdh_parent_key, sdh_parent_version, sdh_child_key, sdh_child_version) values (?, 1, ?, 1)",
                formKey, childKey);
        XLTestDB.update("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_variant_type, sdc_version, sdc_rowver)"
                + " values (sdc_seq.nextval, ?, 'ROLE', 'String', 1, hextoraw('0000000000000000'))", childKey);

        try
        {
            Map attributes = new HashMap();
            attributes.put("Access Policies.Name", name);
            attributes.put("Access Policies.Priority", "1");
            long policyKey = policies.createAccessPolicy(attributes, new long[] {objectKey}, new boolean[] {false},
                    new long[0], new long[] {ALL_USERS});

            // The first save sends five Add records, A to E, to the child table. The assertions
            // expect the records left after the deletion to be numbered again in order: A, C, D
            // and E become 1, 2, 3 and 4, so E moves from 5 to 4.
            AccessPolicyResourceData data = new AccessPolicyResourceData(objectKey, name, formKey, "UD_T" + formKey, "Process");
            for (String role : new String[] {"A", "B", "C", "D", "E"})
            {
                HashMap record = new HashMap();
                record.put("ROLE", role);
                data.addChildTableRecord(String.valueOf(childKey), "UD_T" + childKey, "Add", record);
            }
            policies.setDataSpecifiedForObject(policyKey, objectKey, formKey, data);

            // A new data object is used, so the second save carries only the deletion and does not
            // add the five records again.
            data = new AccessPolicyResourceData(objectKey, name, formKey, "UD_T" + formKey, "Process");
            HashMap second = new HashMap();
            second.put("Record Number", "2");
            // The record is chosen by Record Number 2 and not by its ROLE value; the empty action
            // is replaced with Delete on the record that addChildTableRecord returns.
            data.addChildTableRecord(String.valueOf(childKey), "UD_T" + childKey, "", second).setAction("Delete");
            policies.setDataSpecifiedForObject(policyKey, objectKey, formKey, data);

            // Counts the distinct record numbers left for the policy in POC; with four records
            // kept and none sharing a number, this is 4.
            String numbers = XLTestDB.query("select count(distinct poc_record_number) from poc where pol_key = ?", policyKey);
            String last = XLTestDB.query("select poc_record_number from poc where pol_key = ? and poc_field_value = 'E'", policyKey);
            System.out.println("after deleting record 2: " + numbers + " record number(s), E is record " + last);
            assertEquals("4", numbers);
            assertEquals("4", last);
        } finally
        {
            factory.close();
        }
    }

    @Test
    public void aPolicyThatDoesNotExistIsReportedAsNotFound() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcAccessPolicyOperationsIntf policies = (tcAccessPolicyOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcAccessPolicyOperationsIntf");
        try
        {
            // The key has only just been drawn from pol_seq, so no policy created earlier from
            // that sequence can have it.
            policies.getAssignedObjects(Long.parseLong(XLTestDB.query("select pol_seq.nextval from dual")));
            fail("the objects of a policy that does not exist were listed");
        } catch (tcPolicyNotFoundException e)
        {
            // Only prints; catching tcPolicyNotFoundException is what makes the test pass.
            System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
        } finally
        {
            factory.close();
        }
    }
}
