/*
 * Makes a resource object in the database with a text field "User ID" and a numeric field "Badge",
 * then reports a reconciliation event for it through the API with a badge value that is not a
 * number. The event is found again by its key within today's date range. The test then reads the
 * database to show that the text value was kept as event data, while the non-number was set aside
 * with the reason NOT NUMERIC. Reporting an event for an object name that does not exist must
 * throw tcObjectNotFoundException.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * A reconciliation event as a connector reports it: tcReconciliationOperationsIntf from a logged-in
 * tcUtilityFactory, for a resource object with two reconciliation fields made here.
 */
public class tcReconciliationOperationsClientTest
{
    private static final String RESOURCE = "tcReconciliationOperationsClientTest.Directory";

    @Test
    public void anEventKeepsItsFieldsSetsAsideANonNumberAndNeedsAKnownObject() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_data_level, obj_rowver)"
                + " values (obj_seq.nextval, ?, 'Application', 0, hextoraw('0000000000000000'))", RESOURCE);
        // Each pair is a field name and its type. The insert selects obj_key by RESOURCE, so both
        // fields attach to the object inserted just above.
        for (String[] field : new String[][] { { "User ID", "String" }, { "Badge", "Number" } })
            XLTestDB.update("insert into orf (orf_key, obj_key, orf_fieldname, orf_fieldtype, orf_required, orf_data_level,"
                    + " orf_rowver) select orf_seq.nextval, obj_key, ?, ?, '0', 0, hextoraw('0000000000000000') from obj"
                    + " where obj_name = ?", field[0], field[1], RESOURCE);
        tcReconciliationOperationsIntf recon = (tcReconciliationOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcReconciliationOperationsIntf");
        try
        {
            Map data = new HashMap();
            data.put("User ID", "jdoe");
            // B-17 is not a number, so the Number field Badge cannot take it; this is the value
            // expected in rcb below.
            data.put("Badge", "B-17");
            long event = recon.createReconciliationEvent(RESOURCE, data, false);

            // Both bounds of the search are today's date as yyyy-MM-dd, a range that covers the
            // event created moments before. The event key is passed as a string.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            Map criteria = new HashMap();
            criteria.put("RCE_KEY", String.valueOf(event));
            tcResultSet found = recon.findReconciliationEvent(criteria, today, today);
            found.goToRow(0);
            // Values that were kept sit in rcd, joined to orf for the field name; values that were
            // set aside sit in rcb with a reason. Only the User ID row is expected in rcd.
            String kept = XLTestDB.query("select orf_fieldname || ' = ' || rcd_value from rcd, orf where rcd.orf_key = orf.orf_key"
                    + " and rce_key = ?", Long.valueOf(event));
            String setAside = XLTestDB.query("select rcb_fieldname || ' = ' || rcb_value || ': ' || rcb_reason from rcb"
                    + " where rce_key = ?", Long.valueOf(event));
            System.out.println(found.getRowCount() + " event " + found.getLongValue("RCE_KEY") + " status "
                    + found.getStringValue("RCE_STATUS") + "; kept " + kept + "; set aside " + setAside);
            assertEquals(1, found.getRowCount());
            assertEquals("User ID = jdoe", kept);
            assertEquals("Badge = B-17: NOT NUMERIC", setAside);

            try
            {
                // The same data map is reused, so only the object name differs from the call that
                // succeeded.
                recon.createReconciliationEvent("tcReconciliationOperationsClientTest.NoSuchObject", data, false);
                fail("an event was made for an object that does not exist");
            } catch (tcObjectNotFoundException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName());
            }
        } finally
        {
            factory.close();
        }
    }
}
