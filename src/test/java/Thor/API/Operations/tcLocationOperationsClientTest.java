/*
 * Inserts a location in Lyon with one site on floor 3, room 301. It then uses the location API
 * from tcUtilityFactory to find the location by name, list its sites by key, and check that a
 * negated key throws tcLocationNotFoundException.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcLocationNotFoundException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The location API through tcUtilityFactory: a location and its site made by the test are found by
 * name and listed by key; an unknown location key is refused.
 */
public class tcLocationOperationsClientTest
{
    @Test
    public void aLocationIsFoundAndListsItsSites() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcLocationOperationsIntf locations =
                (tcLocationOperationsIntf) factory.getUtility("Thor.API.Operations.tcLocationOperationsIntf");

        // The name includes the current time, so the name filter matches this run's location alone
        // and exactly one row is expected.
        String name = "tcLocationOperationsClientTest." + System.currentTimeMillis();
        // The key is drawn from loc_seq first so the sit row can point at the location.
        long locationKey = Long.parseLong(XLTestDB.query("select loc_seq.nextval from dual"));
        XLTestDB.update("insert into loc (loc_key, loc_name, loc_city, loc_rowver) values (?, ?, 'Lyon', hextoraw('0000000000000000'))",
                locationKey, name);
        XLTestDB.update("insert into sit (sit_key, loc_key, sit_floor, sit_room, sit_rowver) values (sit_seq.nextval, ?, '3', '301', hextoraw('0000000000000000'))",
                locationKey);

        try
        {
            Map filter = new HashMap();
            filter.put("Location.Name", name);
            tcResultSet found = locations.findLocations(filter);
            found.goToRow(0);
            System.out.println(found.getRowCount() + " location(s): " + found.getStringValue("Location.Name")
                    + " in " + found.getStringValue("Location.City"));
            assertEquals(1, found.getRowCount());
            assertEquals(locationKey, found.getLongValue("Location.Key"));

            // getListOfSites returns each site together with its location's name, which is read
            // here from the Location.Name column.
            tcResultSet sites = locations.getListOfSites(locationKey);
            sites.goToRow(0);
            System.out.println(sites.getRowCount() + " site(s): floor " + sites.getStringValue("Site.Floor")
                    + ", room " + sites.getStringValue("Site.Room") + " of " + sites.getStringValue("Location.Name"));
            assertEquals(1, sites.getRowCount());
            assertEquals("301", sites.getStringValue("Site.Room"));

            try
            {
                // The negated key is one the test expects no location to have, so listing its
                // sites must throw rather than return no rows.
                locations.getListOfSites(-locationKey);
                fail("the sites of an unknown location were listed");
            } catch (tcLocationNotFoundException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
            }
        } finally
        {
            factory.close();
        }
    }
}
