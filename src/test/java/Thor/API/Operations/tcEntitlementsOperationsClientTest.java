/*
 * Creates one entitlement through the API from a map whose column keys are in lower case, then
 * checks its code and value in ent_list. It is changed twice through modfiyEntitlementlist, with
 * the row version read after each change. The two versions must differ, and the last display name
 * must stick.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The entitlements API through tcUtilityFactory: an entitlement given with its columns in lower case is
 * made with their values, and each change of it gives it a new row version.
 */
public class tcEntitlementsOperationsClientTest
{
    @Test
    public void anEntitlementInLowerCaseKeepsItsValuesAndEachChangeANewRowVersion() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcEntitlementsOperationsIntf entitlements =
                (tcEntitlementsOperationsIntf) factory.getUtility("Thor.API.Operations.tcEntitlementsOperationsIntf");
        try
        {
            Map<String, Object> entitlement = new HashMap<String, Object>();
            // All keys are lower-case column names; the check below proves that their values still
            // reach the row.
            entitlement.put("ent_code", "ENTOPS.CODE");
            entitlement.put("ent_value", "Entops Value");
            entitlement.put("ent_list_create", "2020-01-02 03:04:05");
            // One key comes back per map given; the single map's key is at index 0.
            long key = entitlements.createEntitlementList(Collections.singletonList(entitlement))[0];
            assertEquals("ENTOPS.CODE Entops Value", XLTestDB.query("select ent_code || ' ' || ent_value from ent_list where ent_list_key = ?", key));

            String[] rowvers = new String[2];
            for (int i = 0; i < rowvers.length; i++)
            {
                Map<String, Object> change = new HashMap<String, Object>();
                // The key is passed as a string, picking the row to change.
                change.put("ent_list_key", String.valueOf(key));
                // A mixed-case column key; each pass writes a different name, so each change
                // differs from the last.
                change.put("Ent_Display_Name", "Entops " + i);
                entitlements.modfiyEntitlementlist(Collections.singletonList(change), null);
                // rawtohex turns the raw row version into a string, so the two can be compared as
                // text.
                rowvers[i] = XLTestDB.query("select rawtohex(ent_list_rowver) from ent_list where ent_list_key = ?", key);
            }
            System.out.println("row versions: " + rowvers[0] + ", " + rowvers[1]);
            // The second pass wrote "Entops 1", so the later change is the one kept.
            assertEquals("Entops 1", XLTestDB.query("select ent_display_name from ent_list where ent_list_key = ?", key));
            assertNotEquals(rowvers[0], rowvers[1]);
        } finally
        {
            factory.close();
        }
    }
}
