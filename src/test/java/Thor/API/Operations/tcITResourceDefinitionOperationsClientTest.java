package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcITResourceDefinitionNotFoundException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The IT resource type definition API through tcUtilityFactory: a type definition with one
 * parameter, made by the test, is found by its server type and lists its parameter; an unknown
 * definition key is refused.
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
        long definitionKey = Long.parseLong(XLTestDB.query("select svd_seq.nextval from dual"));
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
            assertEquals(definitionKey, found.getLongValue("IT Resources Type Definition.Key"));

            tcResultSet parameters = definitions.getITResourceDefinitionParameters(definitionKey);
            parameters.goToRow(0);
            System.out.println(parameters.getRowCount() + " parameter(s): " + parameters.getStringValue("IT Resources Type Parameter.Name")
                    + " (default " + parameters.getStringValue("IT Resources Type Parameter.Default Field Value") + ")");
            assertEquals(1, parameters.getRowCount());
            assertEquals("Port", parameters.getStringValue("IT Resources Type Parameter.Name"));

            try
            {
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
}
