/*
 * Builds an export file from a lookup made directly in the tables, deletes the lookup, then
 * imports the file through the deployment API. The import must restore the lookup with its value,
 * and a byte array that is no export must be refused with false. The export runs with DirectDB
 * switched on and cleared in finally. The import goes through the factory, which is closed in
 * finally.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Thor.API.tcUtilityFactory;

import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.dataobj.util.tcDeploymentUtility;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * An export file imported as a caller imports it: tcDeploymentUtilityOperationsIntf from a logged-in
 * tcUtilityFactory reads the file and loads its rows through the xlrate.map map.
 */
public class tcDeploymentUtilityOperationsClientTest
{
    /**
     * The lookup's type string key, unique to this test, so every query by it finds only this
     * test's rows.
     */
    private static final String CODE = "Lookup.tcDeploymentUtilityOperationsClientTest.Shifts";

    @Test
    public void anExportedLookupIsImportedFromItsFileAndGarbageIsNot() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        // the file: a lookup exported with the deployment utility, then removed
        XLTestDB.update("insert into lku (lku_key, lku_type_string_key, lku_field) values (lku_seq.nextval, ?, 'USR_SHIFT')", CODE);
        String lku = XLTestDB.query("select lku_key from lku where lku_type_string_key = ?", CODE);
        XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded) values (lkv_seq.nextval, ?, 'N', 'Night')",
                Long.valueOf(lku));
        tcDeploymentUtility exporter = new tcDeploymentUtility();
        // The exporter is given an EJB context for XELSYSADM before it runs.
        exporter.setEJBContext(new XLEJBContext("XELSYSADM"));
        byte[] exported;
        // DirectDB is switched on only around the export and cleared even when the export fails,
        // so later calls do not run with it.
        DirectDB.useDirectDB();
        try
        {
            // The one entry names the LKU row by the key just read, to be exported through
            // xlrate.map.
            exported = exporter.exportDB("xlrate.map", new String[][] { { "xell.LKU", lku, "xlrate.map" } });
        } finally
        {
            DirectDB.clear();
        }
        // The file is deleted when the JVM exits, so repeated runs leave no exports behind.
        File file = File.createTempFile("tcDeploymentUtilityOperationsClientTest", ".xml");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(exported);
        out.close();
        // Values go first because lkv rows refer to their lookup through lku_key.
        XLTestDB.update("delete from lkv where lku_key = ?", Long.valueOf(lku));
        XLTestDB.update("delete from lku where lku_key = ?", Long.valueOf(lku));
        // The lookup is confirmed gone, so finding it later proves the import restored it.
        assertNull(XLTestDB.query("select lku_key from lku where lku_type_string_key = ?", CODE));

        tcDeploymentUtilityOperationsIntf deployment = (tcDeploymentUtilityOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcDeploymentUtilityOperationsIntf");
        try
        {
            boolean imported = deployment.importFromFile(file.getPath());
            String value = XLTestDB.query("select lkv_encoded || ' = ' || lkv_decoded from lkv, lku"
                    + " where lkv.lku_key = lku.lku_key and lku_type_string_key = ?", CODE);
            System.out.println("imported " + file.length() + " bytes: " + imported + ", lookup back: " + value);
            assertTrue(imported);
            assertEquals("N = Night", value);

            // This importFromFile overload takes raw bytes rather than a path; text that is no
            // export must return false, not throw.
            boolean garbage = deployment.importFromFile("this is no export".getBytes("UTF-8"));
            System.out.println("refused: garbage imported = " + garbage);
            assertFalse(garbage);
        } finally
        {
            factory.close();
        }
    }
}
