package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.io.File;

import org.junit.Test;

/** Adapters marked for compiling as a caller marks them: tcAdapterOperationsIntf from a logged-in tcUtilityFactory. */
public class tcAdapterOperationsClientTest
{
    private static final String ADAPTER = "tcAdapterOperationsClientTestSetPassword";

    @Test
    public void anAdapterIsMarkedForCompilingOnce() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        // the server home's folder for generated adapters, as an installation has it
        new File(System.getProperty("XL.HomeDir"), "adapters").mkdirs();
        XLTestDB.update("insert into adp (adp_key, adp_name, adp_type, adp_standalone, adp_build, adp_disabled, adp_data_level,"
                + " adp_rowver) values (adp_seq.nextval, ?, 'T', '0', '0', '0', 0, hextoraw('0000000000000000'))", ADAPTER);
        tcAdapterOperationsIntf adapters = (tcAdapterOperationsIntf) factory.getUtility("Thor.API.Operations.tcAdapterOperationsIntf");
        try
        {
            adapters.compileAdapter(ADAPTER);
            String build = XLTestDB.query("select adp_build from adp where adp_name = ?", ADAPTER);
            System.out.println("adapter " + ADAPTER + " build flag: " + build);
            assertEquals("1", build);

            try
            {
                adapters.compileAdapter(ADAPTER);
                fail("an adapter already marked was marked again");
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
