package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcNoAdapterException;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The adapter API as a caller uses it: compileAdapter on an adapter defined in ADP with its return
 * variable (ADV) and one task setting it (ADT, its operands in ADL) saves the adapter with its build
 * flag set; the save generates the Java source into the adapter directory, compiles it with javac
 * in a separate process and stores the class in ADP.
 */
public class tcAdapterOperationsClientTest
{
    private static final String ADAPTER = "tcAdapterOperationsClientTest Greeter";

    @Test
    public void anAdapterIsCompiledAndAnUnknownOneIsRefused() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        XLTestDB.update("insert into adp (adp_key, adp_name, adp_type, adp_standalone, adp_build, adp_status,"
                + " adp_disabled, adp_data_level, adp_rowver) values (7601, ?, 'T', '0', '0', 'Uncompiled', '0', 0,"
                + " hextoraw('0000000000000000'))", ADAPTER);
        XLTestDB.update("insert into adv (adv_key, adp_key, adv_name, adv_data_type, adv_final, adv_map_to, adv_data_level,"
                + " adv_rowver) values (7601, 7601, 'Adapter return value', 'String', '0', 'USED', 0, hextoraw('0000000000000000'))");
        XLTestDB.update("insert into adt (adt_key, adp_key, adt_name, adt_type, adt_sequence, adt_data_level,"
                + " adt_rowver) values (7601, 7601, 'Set return value', 'SETVAR_TASK', 1, 0, hextoraw('0000000000000000'))");
        XLTestDB.update("insert into adl (adl_key, adt_key, adl_left_type, adl_left_adv_key, adl_right_type,"
                + " adl_right_qualifier, adl_right_value, adl_data_level, adl_rowver) values (7601, 7601, 'Variable',"
                + " 7601, 'Literal', 'String', 'hello', 0, hextoraw('0000000000000000'))");
        tcAdapterOperationsIntf adapters =
                (tcAdapterOperationsIntf) factory.getUtility("Thor.API.Operations.tcAdapterOperationsIntf");
        try
        {
            adapters.compileAdapter(ADAPTER);
            String status = XLTestDB.query("select adp_status from adp where adp_key = 7601");
            String classBytes = XLTestDB.query("select length(adp_class) from adp where adp_key = 7601");
            System.out.println("status: " + status + ", build flag: "
                    + XLTestDB.query("select adp_build from adp where adp_key = 7601")
                    + ", compiled class stored: " + classBytes + " bytes");
            assertEquals("OK", status);
            assertNotNull(classBytes);

            try
            {
                adapters.compileAdapter("tcAdapterOperationsClientTest Nobody");
                fail("an adapter that does not exist was compiled");
            } catch (tcNoAdapterException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName());
            }
        } finally
        {
            factory.close();
        }
    }
}
