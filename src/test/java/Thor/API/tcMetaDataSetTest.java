/*
 * A JUnit test adds a field lookup row mapping column UGP_DISPLAY_NAME to a unique code, queries
 * two groups with a tcDataSet over a direct tcDataBase, and wraps the result in tcMetaDataSet to
 * check its column names, values and sorting by that code.
 */
package Thor.API;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * The result set the API hands out over data set rows: columns that a field lookup (lku type 'f')
 * names are reached by that code, the others by their own name, and the rows sort by code.
 */
public class tcMetaDataSetTest
{
    @Test
    public void resultSetNamesColumnsByTheirFieldCodes() throws Exception
    {
        // nanoTime makes the code unique per run, so the lookup row is this run's own and the
        // finally can delete it by code.
        String code = "Groups.Test Name " + System.nanoTime();
        XLTestDB.update("insert into lku (lku_key, lku_type, lku_field, lku_type_string_key) values (lku_seq.nextval, 'f', 'UGP_DISPLAY_NAME', ?)", code);
        // Switched on before the tcDataBase is built, and cleared in the finally.
        DirectDB.useDirectDB();
        try
        {
            tcDataBase db = new tcDataBase(new XLEJBContext("XELSYSADM"));
            tcDataSet groups = new tcDataSet();
            groups.setQuery(db, "select ugp_key, ugp_display_name from ugp where ugp_key in (1, 2) order by ugp_key");
            groups.executeQuery();

            tcMetaDataSet result = new tcMetaDataSet(groups, db);
            assertArrayEquals(new String[] { "Groups.Key", code }, result.getColumnNames());
            assertEquals(2, result.getRowCount());
            result.goToRow(0);
            assertEquals("SYSTEM ADMINISTRATORS", result.getStringValue(code));
            assertEquals(1L, result.getLongValue("Groups.Key"));

            // Sorted ascending by display name, ALL USERS comes before SYSTEM ADMINISTRATORS, so
            // row 0 changes from the ugp_key order.
            result.sort(code, true);
            result.goToRow(0);
            assertEquals("ALL USERS", result.getStringValue(code));
        }
        finally
        {
            DirectDB.clear();
            XLTestDB.update("delete from lku where lku_type_string_key=?", code);
        }
    }
}
