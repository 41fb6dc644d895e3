package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.vo.ddm.RootObject;

import java.util.ArrayList;
import java.util.Collection;

import org.junit.Test;

/**
 * The deployment manager's export as a caller uses it: a lookup definition the test makes is found
 * by name and exported to XML through tcExportOperationsIntf.
 */
public class tcExportOperationsClientTest
{
    @Test
    public void aLookupIsExportedToXml() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcLookupOperationsIntf lookups =
                    (tcLookupOperationsIntf) factory.getUtility("Thor.API.Operations.tcLookupOperationsIntf");
            lookups.addLookupCode("Lookup.ExportTest.Sizes");
            lookups.addLookupValue("Lookup.ExportTest.Sizes", "S", "Small", "en", "US");
            lookups.addLookupValue("Lookup.ExportTest.Sizes", "L", "Large", "en", "US");

            tcExportOperationsIntf export =
                    (tcExportOperationsIntf) factory.getUtility("Thor.API.Operations.tcExportOperationsIntf");
            Collection roots = new ArrayList(export.findObjects("Lookup", "Lookup.ExportTest.*"));
            System.out.println("found: " + roots);
            assertEquals(1, roots.size());

            String xml = export.getExportXML(roots, "export test");
            System.out.println(xml);
            assertTrue(xml.contains("Lookup.ExportTest.Sizes"));
            assertTrue(xml.contains("Small"));
            assertTrue(xml.contains("Large"));

            try
            {
                Collection missing = new ArrayList();
                missing.add(new RootObject("Lookup", "Lookup.ExportTest.None"));
                export.getExportXML(missing, "export test");
                fail("a lookup that does not exist was exported");
            } catch (tcAPIException e)
            {
                System.out.println("refused: " + e.getMessage());
            }
        } finally
        {
            factory.close();
        }
    }
}
