/*
 * Builds an adapter with two String variables, Login and Port, and maps them as literals for two
 * resources. Resource 1 maps both variables; resource 2 maps only Login. A tcAdapterMappingUtility
 * built for the adapter is then asked for single mappings. The mapped values must come back for
 * the pairs that exist. Asking for Port under resource 2 must throw instead of falling back to
 * resource 1's value.
 */
package com.selmedor.xl.dataobj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The run-time variable mappings of an adapter, read per resource: a variable that the second
 * resource does not map is reported as having no data, not taken from the first one.
 */
public class tcAdapterMappingUtilityTest
{
    @Test
    public void aVariableMappedOnlyForAnotherResourceHasNoData() throws Exception
    {
        // All keys come from sequences, so each run gets its own adapter and variables. The port
        // and login keys are later parsed to int, which holds only while the sequence stays under
        // Integer.MAX_VALUE.
        String adapter = XLTestDB.query("select adp_seq.nextval from dual");
        String login = XLTestDB.query("select adv_seq.nextval from dual");
        String port = XLTestDB.query("select adv_seq.nextval from dual");
        XLTestDB.update("insert into adp (adp_key, adp_name, adp_rowver) values (?, ?, hextoraw('0000000000000000'))",
                Long.valueOf(adapter), "tcAdapterMappingUtilityTest " + adapter);
        XLTestDB.update("insert into adv (adv_key, adp_key, adv_name, adv_data_type, adv_rowver) values (?, ?, 'Login', 'String', hextoraw('0000000000000000'))",
                Long.valueOf(login), Long.valueOf(adapter));
        XLTestDB.update("insert into adv (adv_key, adp_key, adv_name, adv_data_type, adv_rowver) values (?, ?, 'Port', 'String', hextoraw('0000000000000000'))",
                Long.valueOf(port), Long.valueOf(adapter));
        // The first resource maps both variables, the second only the login.
        XLTestDB.update("insert into rav (adv_key, sre_key, rav_map_to, rav_map_qualifier, rav_map_value, rav_rowver) values (?, 1, 'Literal', 'String', 'admin', hextoraw('0000000000000000'))",
                Long.valueOf(login));
        XLTestDB.update("insert into rav (adv_key, sre_key, rav_map_to, rav_map_qualifier, rav_map_value, rav_rowver) values (?, 1, 'Literal', 'String', '389', hextoraw('0000000000000000'))",
                Long.valueOf(port));
        XLTestDB.update("insert into rav (adv_key, sre_key, rav_map_to, rav_map_qualifier, rav_map_value, rav_rowver) values (?, 2, 'Literal', 'String', 'operator', hextoraw('0000000000000000'))",
                Long.valueOf(login));

        DirectDB.useDirectDB();
        try
        {
            tcAdapterMappingUtility mappings = new tcAdapterMappingUtility(new tcDataBase(new XLEJBContext("XELSYSADM")), adapter);
            // Element 3 of the returned vector is the mapped value, as the expected literals show:
            // 389 for Port under resource 1, operator for Login under resource 2.
            assertEquals("389", mappings.getRunTimeVariableMappings(Integer.parseInt(port), "1").elementAt(3));
            assertEquals("operator", mappings.getRunTimeVariableMappings(Integer.parseInt(login), "2").elementAt(3));
            try
            {
                mappings.getRunTimeVariableMappings(Integer.parseInt(port), "2");
                // fail throws an AssertionError, which is not an Exception, so the catch below
                // cannot swallow it. Only an exception thrown by the lookup itself reaches the
                // message check.
                fail("the port mapped for the first resource was returned for the second");
            } catch (Exception e)
            {
                assertEquals("Error getting run-time variables.", e.getMessage());
            }
        }
        finally
        {
            DirectDB.clear();
        }
    }
}
