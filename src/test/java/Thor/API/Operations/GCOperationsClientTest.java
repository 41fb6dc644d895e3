/*
 * Runs the generic connector operations against the database, starting from a GCD row that holds
 * the connector's XML and an IT resource named after the connector. The definition is checked by
 * name, by wildcard criteria and as a GenericAdapter model. The model is then edited, saved and
 * read again, which shows that the change persisted and that the saved row points at the IT
 * resource instance and its type definition. A second test lists the columns of USR. Each test
 * closes its factory in finally.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.gc.vo.designtime.GenericAdapter;
import com.selmedor.xl.gc.vo.designtime.TargetAttribute;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The generic connector API as a caller uses it: a connector definition stored in GCD is found by
 * name and by wildcard, and read back as the connector model, saved linked to its IT resource; an
 * unknown connector is refused.
 */
public class GCOperationsClientTest
{
    /**
     * Holds two account fields and one user-data field: Login is the key, required, with size 40
     * and order 1, and Mail has size 80 and order 2. The indexes and sizes asserted below depend
     * on this order and these numbers.
     */
    private static final String CDF =
            "<ConnectorDefinition name=\"GCTEST_HR\" formName=\"UD_GCTEST\">"
            + "<AccountData>"
            + "<Field name=\"Login\" keyfield=\"true\" required=\"true\" size=\"40\" type=\"String\" order=\"1\"/>"
            + "<Field name=\"Mail\" required=\"false\" size=\"80\" type=\"String\" order=\"2\"/>"
            + "</AccountData>"
            + "<XLUserData><Field name=\"Users.User ID\" keyfield=\"true\" type=\"String\"/></XLUserData>"
            + "</ConnectorDefinition>";

    @Test
    public void aConnectorDefinitionIsFoundAndReadBack() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        // GCD_KEY is fixed at 7501. The binds run key, name, XML, reconciliation transport and
        // payload format, then rowver, with data level 0 written as a literal. The CSV payload
        // format is what the search criterion matches later.
        XLTestDB.update("INSERT INTO GCD (GCD_KEY, GCD_NAME, GCD_XML, GCD_TRANSPORT_TYPE_RECON,"
                + " GCD_PAYLOAD_FORMAT_RECON, GCD_DATA_LEVEL, GCD_ROWVER) VALUES (?, ?, ?, ?, ?, 0, ?)",
                7501L, "GCTEST_HR", CDF, "SharedDrive", "CSV", new byte[8]);
        GCOperationsIntf gc = (GCOperationsIntf) factory.getUtility("Thor.API.Operations.GCOperationsIntf");
        tcITResourceInstanceOperationsIntf itResources = (tcITResourceInstanceOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcITResourceInstanceOperationsIntf");
        try
        {
            // the connector's IT resource, named as checkResourceObject names it (no resource
            // object GCTEST_HR or GCTEST_HR_GTC: GCTEST_HR_GTC), with one runtime parameter
            long definitionKey = Long.parseLong(XLTestDB.query("select svd_seq.nextval from dual"));
            // The type definition key is drawn from the sequence first, so the same value can be
            // bound in svd, in spd and in the instance attributes. It is later compared with
            // SVD_KEY on the saved GCD row.
            XLTestDB.update("insert into svd (svd_key, svd_svr_type, svd_insert_multiple, svd_rowver) values (?, ?, '1', hextoraw('0000000000000000'))",
                    definitionKey, "GCTEST_HR_GTC");
            // The type gets one parameter with default /tmp. Its name begins with SharedDrive, the
            // transport stored on the GCD row.
            XLTestDB.update("insert into spd (spd_key, svd_key, spd_field_name, spd_field_default, spd_field_encrypted, spd_rowver) values (spd_seq.nextval, ?, 'SharedDrive_Staging Directory', '/tmp', '0', hextoraw('0000000000000000'))",
                    definitionKey);
            Map attributes = new HashMap();
            attributes.put("IT Resources.Name", "GCTEST_HR_GTC");
            attributes.put("IT Resources Type Definition.Key", String.valueOf(definitionKey));
            // Returns the new instance key, which the saved GCD row is later expected to carry in
            // SVR_KEY.
            long instanceKey = itResources.createITResourceInstance(attributes);
            Map parameters = new HashMap();
            parameters.put("SharedDrive_Staging Directory", "/tmp/gctest");
            // For this instance only, the parameter's value changes from the default /tmp to
            // /tmp/gctest.
            itResources.updateITResourceInstanceParameters(instanceKey, parameters);

            // connectorLookup answers an unknown name with false rather than throwing, unlike
            // lookup further down.
            assertTrue(gc.connectorLookup("GCTEST_HR"));
            assertFalse(gc.connectorLookup("GCTEST_NONE"));

            HashMap criteria = new HashMap();
            // The trailing * is a wildcard, and together with the payload format exactly one row
            // is expected: the inserted definition.
            criteria.put("Connector Definition.Name", "GCTEST_*");
            criteria.put("Connector Definition.Reconciliation Payload Format", "CSV");
            tcResultSet found = gc.findConnectorDefinitions(criteria);
            found.goToRow(0);
            System.out.println(found.getRowCount() + " definition(s): "
                    + found.getStringValue("GCD_NAME") + " over " + found.getStringValue("GCD_TRANSPORT_TYPE_RECON"));
            assertEquals(1, found.getRowCount());
            assertEquals("GCTEST_HR", found.getStringValue("GCD_NAME"));

            // Parses the stored XML into the model. The assertions below expect the account fields
            // in XML order, so index 0 is Login.
            GenericAdapter adapter = gc.lookup("GCTEST_HR");
            TargetAttribute login = (TargetAttribute) adapter.getAccountData().get(0);
            System.out.println("model " + adapter.getStrTargetName() + " form " + adapter.getFormName()
                    + ": " + adapter.getAccountData().size() + " account field(s), first " + login.getStrName()
                    + " key=" + login.getKeyField() + " size=" + login.getStrSize());
            assertEquals("UD_GCTEST", adapter.getFormName());
            assertEquals(2, adapter.getAccountData().size());
            assertEquals("Login", login.getStrName());
            assertTrue(login.getKeyField());
            assertEquals(40, login.getStrSize());

            // the model saved back (the definition made from its template) and read again
            ((TargetAttribute) adapter.getAccountData().get(1)).setStrSize(120);
            // Mail's size was raised from 80 to 120 just before this call. The second lookup
            // returns 120 only if the save wrote the change into GCD_XML.
            gc.saveConnectorDefinition(adapter);
            System.out.println("saved: " + XLTestDB.query("SELECT GCD_XML FROM GCD WHERE GCD_NAME = 'GCTEST_HR'"));
            // The concatenation yields one string such as "12 34" for instance key 12 and
            // definition key 34. One assert therefore checks both links on the saved row.
            assertEquals(instanceKey + " " + definitionKey, XLTestDB.query("SELECT SVR_KEY || ' ' || SVD_KEY FROM GCD WHERE GCD_NAME = 'GCTEST_HR'"));
            GenericAdapter saved = gc.lookup("GCTEST_HR");
            assertEquals("UD_GCTEST", saved.getFormName());
            assertEquals(2, saved.getAccountData().size());
            assertTrue(((TargetAttribute) saved.getAccountData().get(0)).getKeyField());
            assertEquals(120, ((TargetAttribute) saved.getAccountData().get(1)).getStrSize());
            // The user data was never edited, but it must survive the save and reload as well.
            assertEquals("Users.User ID", ((TargetAttribute) saved.getUserdata().get(0)).getStrName());

            try
            {
                // Unlike connectorLookup, lookup throws tcAPIException for a name with no
                // definition.
                gc.lookup("GCTEST_NONE");
                fail("an unknown connector was read");
            } catch (tcAPIException e)
            {
                System.out.println("refused: " + e.getMessage());
            }
        } finally
        {
            factory.close();
        }
    }

    @Test
    public void theColumnsOfATableAreListedFromTheSchemaTheTablesStandIn() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        GCOperationsIntf gc = (GCOperationsIntf) factory.getUtility("Thor.API.Operations.GCOperationsIntf");
        try
        {
            // Entries come back qualified with the table name, as in USR.USR_LOGIN. Math.min keeps
            // subList from failing when fewer than three columns come back.
            java.util.List columns = gc.getColumnNames("USR");
            System.out.println(columns.size() + " entries, e.g. " + columns.subList(0, Math.min(3, columns.size())));
            assertTrue(columns.contains("USR.USR_LOGIN"));
        } finally
        {
            factory.close();
        }
    }
}
