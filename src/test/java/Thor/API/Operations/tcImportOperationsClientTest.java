/*
 * Exports a lookup definition the test makes, removes it, and imports it back, all through
 * utilities of one tcUtilityFactory. First, a key store is made in a temporary directory and its
 * path is set as a system property, so the import's own login can sign with it. The import then
 * runs in a fixed order: take the lock, add the exported XML as a file, read the plan, and perform
 * the import while a log appender records ERROR-level messages. The test passes when the plan says
 * the lookup will be created, nothing is logged at ERROR, and both values come back.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.vo.ddm.ImportPlanInfo;
import com.selmedor.xl.vo.ddm.RootObject;
import com.selmedor.xl.util.XLTestAPI;

import java.io.File;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import oracle.iam.remote.config.util.KeyStoreUtility;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/**
 * The deployment manager as a caller uses it: a lookup definition the test makes is exported to
 * XML through tcExportOperationsIntf, removed, and imported back from that XML through
 * tcImportOperationsIntf. The import's own login to compile imported adapters is signed with the
 * server's key, from the key store the project's keystore tool makes (as the scheduler's is).
 */
public class tcImportOperationsClientTest
{
    /**
     * The one lookup code that every step works on; it is made, exported, removed and imported
     * back within a single run.
     */
    private static final String CODE = "Lookup.ImportTest.Sizes";

    @Test
    public void anExportedLookupIsImportedBackAfterItIsRemoved() throws Exception
    {
        File keys = Files.createTempDirectory("xlpki").toFile();
        File keyStore = new File(keys, "default-keystore.jks");
        // createKeyStore must return true, and the store, certificate and request files all go in
        // the temporary directory.
        assertTrue(KeyStoreUtility.createKeyStore("xellerate", "xellerate", "xell", "xeltrusted", keyStore.getPath(),
                new File(keys, "xlserver.cert").getPath(), new File(keys, "xell.csr").getPath(),
                "CN=tcImportOperationsClientTest", new BigInteger("92101"), System.getProperty("java.home")));
        // The property points the key store location at the store just made, and it is set before
        // any API call.
        System.setProperty("XL.Security.XLPKIProvider.KeyStore.Location", keyStore.getAbsolutePath());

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
            // findObjects returns the root objects for the lookup, which are copied into a list
            // that getExportXML takes along with a description string.
            Collection roots = new ArrayList(export.findObjects("Lookup", CODE));
            String xml = export.getExportXML(roots, "import test");
            System.out.println("exported: " + xml);

            try
            {
                Collection missing = new ArrayList();
                missing.add(new RootObject("Lookup", "Lookup.ImportTest.None"));
                // A RootObject for a lookup that was never made must make getExportXML throw
                // tcAPIException.
                export.getExportXML(missing, "import test");
                fail("a lookup that does not exist was exported");
            } catch (tcAPIException e)
            {
                System.out.println("refused: " + e.getMessage());
            }

            // Both values are removed before the code itself. The read that follows must throw
            // tcInvalidLookupException, which shows the lookup is gone before it is imported.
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
            // The lock is taken before the XML is added and the import run. addXMLFile returns the
            // objects found in the file, and both the plan and the import take that collection.
            imports.acquireLock(true);
            Collection objects = imports.addXMLFile("sizes.xml", xml);
            System.out.println("in the file: " + objects);
            Map plan = imports.getImportMessages(objects);
            System.out.println("import plan: " + plan);
            // The plan maps each RootObject to its messages, so a RootObject built from the same
            // type and code serves as the key. For the removed lookup, those messages must include
            // OBJCREATE.
            Collection messages = (Collection) plan.get(new RootObject("Lookup", CODE));
            assertTrue(messages.toString(), messages.contains(new ImportPlanInfo("OBJCREATE", null)));
            assertEquals("Object will be created", new ImportPlanInfo("OBJCREATE", null).getMessage());
            StringWriter errors = new StringWriter();
            WriterAppender appender = new WriterAppender(new SimpleLayout(), errors);
            appender.setThreshold(Level.ERROR);
            // The appender records ERROR-level messages on the root logger while performImport
            // runs, so any error the import logs, including its adapter compile, makes the
            // captured text non-empty.
            Logger.getRootLogger().addAppender(appender);
            imports.performImport(objects);
            Logger.getRootLogger().removeAppender(appender);
            System.out.println("errors logged by the import (its adapter compile included): [" + errors + "]");
            assertEquals("", errors.toString());

            tcResultSet values = lookups.getLookupValues(CODE);
            System.out.println("imported: " + values.getRowCount() + " value(s)");
            assertEquals(2, values.getRowCount());
            // Each value is written as code=decode followed by a space, giving for example S=Small
            // L=Large in whatever order the rows come. That is why the checks use contains rather
            // than equality.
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
