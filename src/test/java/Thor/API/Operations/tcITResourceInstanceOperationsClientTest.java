/*
 * Tests the IT resource instance API from tcUtilityFactory. The first test inserts a type
 * definition with a Port parameter defaulting to 389, creates an instance of it, sets Port to 636
 * and reads the value back. It then repeats the create with the same attributes and expects
 * DuplicateITResourceInstanceException. The second test changes the seeded instance 32000's Server
 * Name, checks the stored svp value directly, and writes the old value back in a finally block.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.DuplicateITResourceInstanceException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The IT resource instance API through tcUtilityFactory: an instance of a type definition made by
 * the test is created, its parameter gets a value that is read back; a second instance of the same
 * name is refused. The seeded mail server's parameters are updated by the administrator.
 */
public class tcITResourceInstanceOperationsClientTest
{
    @Test
    public void anInstanceIsCreatedAndItsParameterSet() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcITResourceInstanceOperationsIntf instances = (tcITResourceInstanceOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcITResourceInstanceOperationsIntf");

        String name = "tcITResourceInstanceOperationsClientTest." + System.currentTimeMillis();
        // The definition key is drawn first because both the spd row and the instance's attributes
        // need it.
        long definitionKey = Long.parseLong(XLTestDB.query("select svd_seq.nextval from dual"));
        XLTestDB.update("insert into svd (svd_key, svd_svr_type, svd_insert_multiple, svd_rowver) values (?, ?, '1', hextoraw('0000000000000000'))",
                definitionKey, name + ".Type");
        XLTestDB.update("insert into spd (spd_key, svd_key, spd_field_name, spd_field_default, spd_field_encrypted, spd_rowver) values (spd_seq.nextval, ?, 'Port', '389', '0', hextoraw('0000000000000000'))",
                definitionKey);

        try
        {
            Map attributes = new HashMap();
            attributes.put("IT Resources.Name", name);
            // The definition key goes in as a string under its display label, which ties the new
            // instance to this run's type.
            attributes.put("IT Resources Type Definition.Key", String.valueOf(definitionKey));
            long instanceKey = instances.createITResourceInstance(attributes);

            Map parameters = new HashMap();
            parameters.put("Port", "636");
            // Parameters are keyed by field name; Port is the definition's only parameter, so one
            // value row is expected back.
            instances.updateITResourceInstanceParameters(instanceKey, parameters);

            tcResultSet values = instances.getITResourceInstanceParameters(instanceKey);
            values.goToRow(0);
            System.out.println("instance " + instanceKey + ", " + values.getRowCount() + " parameter(s): "
                    + values.getStringValue("IT Resources Type Parameter.Name") + " = "
                    + values.getStringValue("IT Resources Type Parameter Value.Value"));
            assertEquals(1, values.getRowCount());
            assertEquals("636", values.getStringValue("IT Resources Type Parameter Value.Value"));

            try
            {
                // The attribute map is reused unchanged, so the name matches the instance just
                // made and the create must throw the duplicate exception.
                instances.createITResourceInstance(attributes);
                fail("a second instance of the same name was created");
            } catch (DuplicateITResourceInstanceException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
            }
        } finally
        {
            factory.close();
        }
    }

    @Test
    public void theSeededMailServerIsUpdatedByTheAdministrator() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcITResourceInstanceOperationsIntf instances = (tcITResourceInstanceOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcITResourceInstanceOperationsIntf");
        Map parameters = new HashMap();
        try
        {
            parameters.put("Server Name", "localhost");
            instances.updateITResourceInstanceParameters(32000, parameters);
            // svp row 32001 is read straight from the database to confirm the value was stored,
            // not just accepted by the call.
            assertEquals("localhost", XLTestDB.query("select svp_field_value from svp where svp_key = 32001"));
        } finally
        {
            parameters.put("Server Name", "127.0.0.1");
            instances.updateITResourceInstanceParameters(32000, parameters);
            factory.close();
        }
    }
}
