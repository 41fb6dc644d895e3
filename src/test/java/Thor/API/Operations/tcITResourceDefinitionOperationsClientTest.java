/*
 * Tests the IT resource type definition API obtained from tcUtilityFactory. The first test inserts
 * an svd definition with one spd parameter, Port, defaulting to 389. It finds the definition by
 * its server type, lists its parameter, and expects tcITResourceDefinitionNotFoundException for a
 * negated key. The second test inserts a bare definition and saves a Host parameter through a
 * tcSPD data object while DirectDB is in use. It then checks that the API lists that parameter
 * with its default, and finally deletes the parameters before their definition.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcITResourceDefinitionNotFoundException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.tcSPD;
import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The IT resource type definition API through tcUtilityFactory: a type definition with one
 * parameter, made by the test, is found by its server type and lists its parameter; an unknown
 * definition key is refused. A parameter that an administrator adds to a type definition (saved
 * through its data object tcSPD, as the IT Resources Type Definition screen saves it) is listed.
 */
public class tcITResourceDefinitionOperationsClientTest
{
    @Test
    public void aTypeDefinitionIsFoundWithItsParameter() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcITResourceDefinitionOperationsIntf definitions = (tcITResourceDefinitionOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcITResourceDefinitionOperationsIntf");

        String type = "tcITResourceDefinitionOperationsClientTest." + System.currentTimeMillis();
        // The key is taken from svd_seq first so the svd row and the spd row below share it.
        long definitionKey = Long.parseLong(XLTestDB.query("select svd_seq.nextval from dual"));
        // The server type includes the current time, so the filter below matches only this run's
        // definition and exactly one row is expected.
        XLTestDB.update("insert into svd (svd_key, svd_svr_type, svd_insert_multiple, svd_rowver) values (?, ?, '1', hextoraw('0000000000000000'))",
                definitionKey, type);
        XLTestDB.update("insert into spd (spd_key, svd_key, spd_field_name, spd_field_default, spd_field_encrypted, spd_rowver) values (spd_seq.nextval, ?, 'Port', '389', '0', hextoraw('0000000000000000'))",
                definitionKey);

        try
        {
            Map filter = new HashMap();
            filter.put("IT Resources Type Definition.Server Type", type);
            tcResultSet found = definitions.getITResourceDefinition(filter);
            found.goToRow(0);
            System.out.println(found.getRowCount() + " definition(s): " + found.getStringValue("IT Resources Type Definition.Server Type")
                    + ", key " + found.getLongValue("IT Resources Type Definition.Key"));
            assertEquals(1, found.getRowCount());
            // The key found by server type must be the key drawn from the sequence.
            assertEquals(definitionKey, found.getLongValue("IT Resources Type Definition.Key"));

            tcResultSet parameters = definitions.getITResourceDefinitionParameters(definitionKey);
            parameters.goToRow(0);
            System.out.println(parameters.getRowCount() + " parameter(s): " + parameters.getStringValue("IT Resources Type Parameter.Name")
                    + " (default " + parameters.getStringValue("IT Resources Type Parameter.Default Field Value") + ")");
            assertEquals(1, parameters.getRowCount());
            assertEquals("Port", parameters.getStringValue("IT Resources Type Parameter.Name"));

            try
            {
                // The negated key is one the test expects no definition to have, so the call must
                // throw tcITResourceDefinitionNotFoundException rather than return an empty
                // result.
                definitions.getITResourceDefinitionParameters(-definitionKey);
                fail("the parameters of an unknown definition were listed");
            } catch (tcITResourceDefinitionNotFoundException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
            }
        } finally
        {
            factory.close();
        }
    }

    @Test
    public void aParameterAnAdministratorAddsThroughItsDataObjectIsListed() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcITResourceDefinitionOperationsIntf definitions = (tcITResourceDefinitionOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcITResourceDefinitionOperationsIntf");
        String type = "tcITResourceDefinitionOperationsClientTest.Added." + System.currentTimeMillis();
        long definitionKey = Long.parseLong(XLTestDB.query("select svd_seq.nextval from dual"));
        XLTestDB.update("insert into svd (svd_key, svd_svr_type, svd_insert_multiple, svd_rowver) values (?, ?, '1', hextoraw('0000000000000000'))",
                definitionKey, type);
        try
        {
            // useDirectDB is set just before the data object is built and cleared in the inner
            // finally. It therefore covers only the tcSPD save and is cleared even when save
            // throws.
            DirectDB.useDirectDB();
            // The data object runs under an XLEJBContext for XELSYSADM; its fields are set by
            // column name, with the definition key passed as a string.
            tcSPD parameter = new tcSPD(new tcDataBase(new XLEJBContext("XELSYSADM")), "", new byte[0]);
            boolean saved;
            try
            {
                parameter.setString("svd_key", String.valueOf(definitionKey));
                parameter.setString("spd_field_name", "Host");
                parameter.setString("spd_field_default", "ldap.example.com");
                parameter.setString("spd_field_encrypted", "0");
                // save returns false when the data object refuses the row, and the refusals are
                // then read from getRejections.
                saved = parameter.save();
            } finally
            {
                DirectDB.clear();
            }
            // The first rejection's code, or an empty string when there is none, becomes the
            // assertion message, so a refused save reports why.
            String refusal = parameter.getRejections().length == 0 ? "" : parameter.getRejections()[0].isCode;
            System.out.println("saved " + saved + " " + refusal);
            assertTrue(refusal, saved);
            tcResultSet parameters = definitions.getITResourceDefinitionParameters(definitionKey);
            parameters.goToRow(0);
            System.out.println(parameters.getRowCount() + " parameter(s): " + parameters.getStringValue("IT Resources Type Parameter.Name")
                    + " (default " + parameters.getStringValue("IT Resources Type Parameter.Default Field Value") + ")");
            assertEquals(1, parameters.getRowCount());
            assertEquals("Host", parameters.getStringValue("IT Resources Type Parameter.Name"));
            assertEquals("ldap.example.com", parameters.getStringValue("IT Resources Type Parameter.Default Field Value"));
        } finally
        {
            // spd rows are deleted before the svd row because each carries the definition's
            // svd_key; this cleanup runs even when an assertion fails.
            XLTestDB.update("delete from spd where svd_key = ?", definitionKey);
            XLTestDB.update("delete from svd where svd_key = ?", definitionKey);
            factory.close();
        }
    }
}
