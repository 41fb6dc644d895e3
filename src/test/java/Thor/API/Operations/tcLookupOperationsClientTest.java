/*
 * Drives the lookup API through a utility handed out by the test factory. One test adds a code,
 * adds one value to it, reads the values back and checks that adding the same code again raises
 * tcDuplicateLookupCodeException. The other checks that updating a code nobody added raises
 * tcInvalidLookupException.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcDuplicateLookupCodeException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;

import java.util.HashMap;

import org.junit.Test;

/**
 * The lookup API as a caller uses it: a tcUtilityFactory built with the xlconfig.xml environment and
 * XELSYSADM's login and password hands out tcLookupOperationsIntf.
 */
public class tcLookupOperationsClientTest
{
    @Test
    public void aLookupCodeGetsAValueAndIsNotAddedTwice() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcLookupOperationsIntf lookups =
                (tcLookupOperationsIntf) factory.getUtility("Thor.API.Operations.tcLookupOperationsIntf");

        // The code name carries no timestamp, so this call needs a database where
        // Lookup.Test.Colours does not exist yet.
        lookups.addLookupCode("Lookup.Test.Colours");
        lookups.addLookupValue("Lookup.Test.Colours", "RD", "Red", "en", "US");

        // The code was just made with the one value RD, so exactly one row is expected.
        tcResultSet values = lookups.getLookupValues("Lookup.Test.Colours");
        // Moves to the first row, which the getStringValue reads below use.
        values.goToRow(0);
        System.out.println(values.getRowCount() + " value(s): "
                + values.getStringValue("Lookup Definition.Lookup Code Information.Code Key") + " = "
                + values.getStringValue("Lookup Definition.Lookup Code Information.Decode"));
        assertEquals(1, values.getRowCount());
        assertEquals("RD", values.getStringValue("Lookup Definition.Lookup Code Information.Code Key"));
        assertEquals("Red", values.getStringValue("Lookup Definition.Lookup Code Information.Decode"));

        try
        {
            // The second add of the same name must throw; reaching fail means the call returned
            // normally.
            lookups.addLookupCode("Lookup.Test.Colours");
            fail("the same lookup code was added twice");
        } catch (tcDuplicateLookupCodeException e)
        {
            System.out.println("refused: " + e.getClass().getSimpleName());
        } finally
        {
            factory.close();
        }
    }

    @Test
    public void aLookupCodeThatDoesNotExistIsNotUpdated() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcLookupOperationsIntf lookups =
                (tcLookupOperationsIntf) factory.getUtility("Thor.API.Operations.tcLookupOperationsIntf");
        try
        {
            // An empty attribute map is passed, as the missing code is expected to be refused
            // before any attribute matters.
            lookups.updateLookupCode("Lookup.Test.Missing", new HashMap());
            fail("a lookup code that does not exist was updated");
        } catch (tcInvalidLookupException e)
        {
            System.out.println("refused: " + e.getClass().getSimpleName());
        } finally
        {
            factory.close();
        }
    }
}
