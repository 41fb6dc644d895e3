/*
 * Records a connector installation through the history interface taken from a logged-in factory,
 * changes its status, reads it back by name and checks that exactly one row has the returned key
 * and the new status. It then checks that a record with an empty name is refused with a
 * tcAPIException. The factory is closed in the finally block whether or not the checks pass.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The connector installation history as a caller keeps it: ConnectorInstallationOperationsIntf from
 * a logged-in tcUtilityFactory.
 */
public class ConnectorInstallationOperationsClientTest
{
    @Test
    public void anInstallationIsRecordedAndUpdatedButNotWithoutAName() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        ConnectorInstallationOperationsIntf history = (ConnectorInstallationOperationsIntf)
                factory.getUtility("Thor.API.Operations.ConnectorInstallationOperationsIntf");
        try
        {
            Map install = new HashMap();
            install.put("CIH_NAME", "ConnectorInstallationOperationsClientTest.LDAP");
            install.put("CIH_VERSION", "9.0.4");
            install.put("CIH_STATUS", "Started");
            install.put("CIH_INACTIVE", "0");
            install.put("CIH_START_DATE", "2026-12-12 10:00:00");
            // The key returned here is the only link between the created record and the later
            // lookup, which must find a row with this same CIH_KEY.
            long key = history.createConnectorInstallationHistory(install);

            Map done = new HashMap();
            done.put("CIH_STATUS", "Completed");
            // Only CIH_STATUS is sent, so the lookup below shows whether the update touched the
            // row made above rather than making another one.
            history.updateConnectorInstallationHistory(key, done);

            Map criteria = new HashMap();
            criteria.put("CIH_NAME", "ConnectorInstallationOperationsClientTest.LDAP");
            tcResultSet found = history.getConnectorInstallationHistory(criteria);
            // The cursor is moved to the first row before any value is read; the row count is
            // printed before it is asserted, so the output shows it even when the assertion fails.
            found.goToRow(0);
            System.out.println(found.getRowCount() + " installation: key " + found.getLongValue("CIH_KEY") + " "
                    + found.getStringValue("CIH_NAME") + " " + found.getStringValue("CIH_VERSION") + " "
                    + found.getStringValue("CIH_STATUS"));
            assertEquals(1, found.getRowCount());
            assertEquals(key, found.getLongValue("CIH_KEY"));
            assertEquals("Completed", found.getStringValue("CIH_STATUS"));

            // A copy of the accepted map, so the empty CIH_NAME is the only difference and the
            // only possible reason for the refusal.
            Map noName = new HashMap(install);
            noName.put("CIH_NAME", "");
            try
            {
                history.createConnectorInstallationHistory(noName);
                // fail throws an AssertionError, which the catch for tcAPIException below does not
                // take, so an accepted record still fails the test.
                fail("an installation without a connector name was recorded");
            } catch (tcAPIException e)
            {
                System.out.println("refused: " + e.getErrorCode() + " " + e.getMessage());
            }
        } finally
        {
            factory.close();
        }
    }
}
