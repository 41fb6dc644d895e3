package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.vo.ddm.RootObject;
import com.selmedor.xl.util.XLTestAPI;

import java.util.ArrayList;
import java.util.Collection;

import org.junit.Test;

/**
 * The deployment manager as a caller uses it: a lookup definition the test makes is exported to
 * XML through tcExportOperationsIntf, removed, and imported back from that XML through
 * tcImportOperationsIntf.
 */
public class tcImportOperationsClientTest
{
    private static final String CODE = "Lookup.ImportTest.Sizes";

    @Test
    public void anExportedLookupIsImportedBackAfterItIsRemoved() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcLookupOperationsIntf lookups =
                    (tcLookupOperationsIntf) factory.getUtility("Thor.API.Operations.tcLookupOperationsIntf");
            lookups.addLookupCode(CODE);
            lookups.addLookupValue(CODE, "S", "Small", "en", "US");
            lookups.addLookupValue(CODE, "L", "Large", "en", "US");

            tcExportOperationsIntf export =
                    (tcExportOperationsIntf) factory.getUtility("Thor.API.Operations.tcExportOperationsIntf");
            Collection roots = new ArrayList(export.findObjects("Lookup", CODE));
            String xml = export.getExportXML(roots, "import test");
            System.out.println("exported: " + xml);

            try
            {
                Collection missing = new ArrayList();
                missing.add(new RootObject("Lookup", "Lookup.ImportTest.None"));
                export.getExportXML(missing, "import test");
                fail("a lookup that does not exist was exported");
            } catch (tcAPIException e)
            {
                System.out.println("refused: " + e.getMessage());
            }

            lookups.removeLookupValue(CODE, "S");
            lookups.removeLookupValue(CODE, "L");
            lookups.removeLookupCode(CODE);
            try
            {
                lookups.getLookupValues(CODE);
                fail("the removed lookup is still there");
            } catch (tcInvalidLookupException e)
            {
                System.out.println("removed: " + CODE);
            }

            tcImportOperationsIntf imports =
                    (tcImportOperationsIntf) factory.getUtility("Thor.API.Operations.tcImportOperationsIntf");
            imports.acquireLock(true);
            Collection objects = imports.addXMLFile("sizes.xml", xml);
            System.out.println("in the file: " + objects);
            imports.performImport(objects);

            tcResultSet values = lookups.getLookupValues(CODE);
            System.out.println("imported: " + values.getRowCount() + " value(s)");
            assertEquals(2, values.getRowCount());
            StringBuilder decodes = new StringBuilder();
            for (int i = 0; i < values.getRowCount(); i++)
            {
                values.goToRow(i);
                decodes.append(values.getStringValue("Lookup Definition.Lookup Code Information.Code Key")).append('=')
                        .append(values.getStringValue("Lookup Definition.Lookup Code Information.Decode")).append(' ');
            }
            System.out.println(decodes);
            assertTrue(decodes.toString().contains("S=Small"));
            assertTrue(decodes.toString().contains("L=Large"));
        } finally
        {
            factory.close();
        }
    }
}
