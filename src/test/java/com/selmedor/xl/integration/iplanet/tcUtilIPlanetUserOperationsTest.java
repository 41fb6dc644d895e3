/*
 * Runs the directory connector's account utility through one user's whole life against a test
 * directory, as the connector's adapters would call it. The test first builds a process form table
 * directly in the database, with its form, field, data object, permission, process, form link and
 * process instance rows. It adds one form row whose server column holds the IT resource key. It
 * then fills the connector's attribute-map and constants lookups and runs create, a repeated
 * create, modify, move and delete in that order. The order matters because each step needs the
 * entry the step before left. After each step it checks the directory entry and the form's
 * unique-id column.
 */
package com.selmedor.xl.integration.iplanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import Thor.API.tcUtilityFactory;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import com.unboundid.ldap.sdk.SearchResultEntry;

import java.util.HashMap;
import java.util.Map;

import oracle.iam.platform.context.ContextManager;

import org.junit.Test;

import weblogic.security.principal.WLSUserImpl;

/**
 * The directory connector's account operations as its adapters call them, for the process
 * instance of a provisioned account: the utility reads the account's process form (its IT
 * resource field names the directory), the connector's lookups and the IT resource, then creates
 * the user in the directory (the directory's unique id is written back to the form), modifies its
 * last name, moves it to another container and deletes it. A user that is already there is
 * refused.
 */
public class tcUtilIPlanetUserOperationsTest
{
    @Test
    public void aUserIsCreatedModifiedMovedAndDeletedInTheDirectory() throws Exception
    {
        // The factory and the test directory are released in the outer finally block, whatever
        // fails between here and there.
        tcUtilityFactory factory = XLTestAPI.factory();
        IPlanetTestDirectory dir = new IPlanetTestDirectory(factory, "UOPS");
        try
        {
            // The form's table, sequence and metadata rows all take their names from this value,
            // so the prefix given to the test directory keeps them apart from other forms.
            String form = "UD_" + dir.prefix;
            // Each pair is a column suffix and a field label; the attribute map below is keyed by
            // the labels, and the NSUID column is left empty for the create step to fill.
            String[][] fields = { { "SERVER", "Server" }, { "USERID", "User ID" }, { "FIRSTNAME", "First Name" },
                    { "LASTNAME", "Last Name" }, { "PASSWORD", "Password" }, { "NSUID", "NsuniqueID" } };
            StringBuilder columns = new StringBuilder();
            // Each field becomes a column named after the form, an underscore and the suffix; for
            // example, the SERVER pair appends the form name plus _SERVER VARCHAR2(200). The
            // trailing comma and space let the version and audit columns follow in the create
            // statement.
            for (String[] field : fields)
                columns.append(form).append('_').append(field[0]).append(" VARCHAR2(200), ");
            XLTestDB.update("create table " + form + " (" + form + "_KEY NUMBER(19) PRIMARY KEY, ORC_KEY NUMBER(19), POL_KEY NUMBER(19), "
                    + columns + form + "_VERSION NUMBER(19), " + form + "_ROWVER RAW(8), "
                    + form + "_DATA_LEVEL NUMBER(19), " + form + "_CREATE DATE, " + form + "_CREATEBY NUMBER(19), "
                    + form + "_UPDATE DATE, " + form + "_UPDATEBY NUMBER(19))");
            XLTestDB.update("create sequence " + form + "_SEQ start with 1000");
            // The form key is drawn from the sequence before any insert, because the form row and
            // every field row must carry the same key.
            long formKey = Long.parseLong(XLTestDB.query("select sdk_seq.nextval from dual"));
            XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_type, sdk_active_version, sdk_latest_version, sdk_rowver)"
                    + " values (?, ?, 'P', '0', '0', hextoraw('0000000000000000'))", formKey, form);
            int order = 0;
            // Field rows get orders 1 to 6 in the array's order, because the order counter is
            // pre-incremented from 0.
            for (String[] field : fields)
                XLTestDB.update("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_label, sdc_field_type, sdc_variant_type, sdc_sql_length, sdc_version, sdc_order, sdc_rowver)"
                        + " values (sdc_seq.nextval, ?, ?, ?, 'TextField', 'String', 200, 0, ?, hextoraw('0000000000000000'))",
                        formKey, form + "_" + field[0], field[1], ++order);
            // Adds a data object row named after the form, and then a permission row that lets
            // group 1 insert, update and delete through it.
            long dobKey = Long.parseLong(XLTestDB.query("select dob_seq.nextval from dual"));
            XLTestDB.update("insert into dob (dob_key, dob_name, dob_rowver) values (?, ?, hextoraw('0000000000000000'))",
                    dobKey, "com.selmedor.xl.dataobj.tc" + form);
            XLTestDB.update("insert into sel (sel_key, dob_key, ugp_key, sel_insert_allow, sel_update_allow, sel_delete_allow, sel_rowver)"
                    + " values (sel_seq.nextval, ?, 1, '1', '1', '1', hextoraw('0000000000000000'))", dobKey);
            long processKey = Long.parseLong(XLTestDB.query("select pkg_seq.nextval from dual"));
            XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, pkg_rowver) values (?, ?, 'Provisioning', hextoraw('0000000000000000'))",
                    processKey, form);
            // The form link row ties the process to the form, and the process instance points at
            // both; the instance key is what the form row and the utility use.
            long tosKey = Long.parseLong(XLTestDB.query("select tos_seq.nextval from dual"));
            XLTestDB.update("insert into tos (tos_key, pkg_key, sdk_key, tos_auto_prepop, tos_rowver) values (?, ?, ?, '0', hextoraw('0000000000000000'))",
                    tosKey, processKey, formKey);
            long instanceKey = Long.parseLong(XLTestDB.query("select orc_seq.nextval from dual"));
            XLTestDB.update("insert into orc (orc_key, pkg_key, tos_key, orc_status, orc_rowver) values (?, ?, ?, 'P', hextoraw('0000000000000000'))",
                    instanceKey, processKey, tosKey);
            // The server column holds the IT resource key as text, which is how the utility finds
            // its directory; the unique-id column is deliberately not set.
            XLTestDB.update("insert into " + form + " (" + form + "_KEY, ORC_KEY, " + form + "_SERVER, " + form + "_USERID, "
                    + form + "_FIRSTNAME, " + form + "_LASTNAME, " + form + "_PASSWORD, " + form + "_VERSION, " + form + "_ROWVER)"
                    + " values (" + form + "_SEQ.nextval, ?, ?, 'jdoe', 'Jane', 'Doe', 'Pass-w0rd', 0, hextoraw('0000000000000000'))",
                    instanceKey, String.valueOf(dir.itResourceKey));

            // The attribute map is keyed by field label and gives the directory attribute for each
            // field.
            String attributeMap = "Lookup." + dir.prefix + ".UM.ProcessFormFields";
            Map mapping = new HashMap();
            mapping.put("User ID", "uid");
            mapping.put("First Name", "givenName");
            // The last name's value names sn and cn, joined by a bar; the modify step prints both
            // attributes but asserts only sn.
            mapping.put("Last Name", "sn|cn");
            mapping.put("Password", "userPassword");
            dir.lookup(attributeMap, mapping);
            // This constants entry names the form column that receives the directory's unique id;
            // the check after the create step reads that column back.
            dir.value(dir.constantsLookup, "USER_NSUNIQUEID", form + "_NSUID");
            // the directory's connections come from the IT resource's connection pool
            XLTestDB.update("update svp set svp_field_value = 'true' where svr_key = ? and spd_key ="
                    + " (select spd_key from spd where spd_field_name = 'Connection pooling supported' and svd_key ="
                    + " (select svd_key from svr where svr_key = ?))", dir.itResourceKey, dir.itResourceKey);

            // an adapter runs inside the server's call for the user who started it
            ContextManager.CALLER.set(new WLSUserImpl("XELSYSADM"));
            // Direct database access is switched on here and cleared in the inner finally block
            // together with the caller, so neither outlasts the test when an assertion fails.
            DirectDB.useDirectDB();
            try
            {
                // This one provider is handed to every utility the steps build, and to the move
                // call.
                tcDataProvider db = new com.selmedor.xl.dataobj.tcDataBase(new XLEJBContext("XELSYSADM"));

                // The user is created under ou=People, below the test directory's root.
                String status = operations(dir, attributeMap, form, db, instanceKey).createUser("ou=People", "jdoe");
                SearchResultEntry created = dir.server.getEntry("uid=jdoe,ou=People," + IPlanetTestDirectory.ROOT);
                // The unique id is read back from the form, where the create step wrote it, and
                // must match the entry's nsUniqueId.
                String uniqueId = XLTestDB.query("select " + form + "_NSUID from " + form + " where orc_key = ?", instanceKey);
                System.out.println("create: " + status + "; entry " + created + "; unique id on the form " + uniqueId);
                assertEquals("USER_CREATION_SUCCESSFUL", status);
                assertEquals("Doe", created.getAttributeValue("sn"));
                assertEquals("Jane", created.getAttributeValue("givenName"));
                assertEquals(created.getAttributeValue("nsUniqueId"), uniqueId);

                // A second create with the same container and user id must be refused, with the
                // existing entry left in place.
                status = operations(dir, attributeMap, form, db, instanceKey).createUser("ou=People", "jdoe");
                System.out.println("create again: " + status);
                assertEquals("USER_ALREADY_EXIST", status);

                // Modify finds the user by the unique id read from the form rather than by the
                // user id, and names the field by its label.
                status = operations(dir, attributeMap, form, db, instanceKey).modifyUser("ou=People", uniqueId, "Last Name", "Doe-Smith");
                SearchResultEntry modified = dir.server.getEntry("uid=jdoe,ou=People," + IPlanetTestDirectory.ROOT);
                System.out.println("modify: " + status + "; sn " + modified.getAttributeValue("sn") + ", cn " + modified.getAttributeValue("cn"));
                assertEquals("USER_UPDATE_SUCCESSFUL", status);
                assertEquals("Doe-Smith", modified.getAttributeValue("sn"));

                // Move takes the user id, the target container, the instance key as text and the
                // provider. The unique id is read from the form again afterwards and compared with
                // the moved entry's nsUniqueId.
                status = operations(dir, attributeMap, form, db, instanceKey).moveUser("jdoe", "ou=Sales", String.valueOf(instanceKey), db);
                SearchResultEntry moved = dir.server.getEntry("uid=jdoe,ou=Sales," + IPlanetTestDirectory.ROOT);
                uniqueId = XLTestDB.query("select " + form + "_NSUID from " + form + " where orc_key = ?", instanceKey);
                System.out.println("move: " + status + "; entry " + (moved == null ? null : moved.getDN()) + ", unique id on the form " + uniqueId);
                assertEquals("USER_MOVE_SUCCESSFUL", status);
                // The entry must be gone from its old container, not copied to the new one.
                assertNull(dir.server.getEntry("uid=jdoe,ou=People," + IPlanetTestDirectory.ROOT));
                assertEquals("Doe-Smith", moved.getAttributeValue("sn"));
                assertEquals(moved.getAttributeValue("nsUniqueId"), uniqueId);

                // Delete has to name ou=Sales, where the move left the entry.
                status = operations(dir, attributeMap, form, db, instanceKey).deleteUser("ou=Sales", "jdoe");
                System.out.println("delete: " + status);
                assertEquals("USER_DELETION_SUCCESSFUL", status);
                assertNull(dir.server.getEntry("uid=jdoe,ou=Sales," + IPlanetTestDirectory.ROOT));
            } finally
            {
                DirectDB.clear();
                ContextManager.CALLER.remove();
            }
        } finally
        {
            dir.stop();
            factory.close();
        }
    }

    /**
     * Builds a new utility for each step, all from the same configuration lookup, attribute map,
     * server column name and process instance key.
     */
    private static tcUtilIPlanetUserOperations operations(IPlanetTestDirectory dir, String attributeMap, String form,
            tcDataProvider db, long instanceKey) throws Exception
    {
        return new tcUtilIPlanetUserOperations(dir.configLookup, attributeMap, form + "_SERVER", db, String.valueOf(instanceKey));
    }
}
