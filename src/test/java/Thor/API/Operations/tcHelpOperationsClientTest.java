/*
 * Reads the About data and the session sort through the help utility of a tcUtilityFactory,
 * comparing the build with the XSD row in the same database. A second test builds
 * tcHelpOperationsClient on an environment whose initial-context factory class cannot be loaded,
 * with the server-name system property set. It expects tcAPIException, and the property is cleared
 * afterwards so later tests in the same JVM don't see it.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;

import org.junit.Test;

/** The About box's data as a caller reads it: tcHelpOperationsIntf from a logged-in tcUtilityFactory. */
public class tcHelpOperationsClientTest
{
    @Test
    public void aboutNamesTheDatabaseBuildAndTheUser() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcHelpOperationsIntf help = (tcHelpOperationsIntf) factory.getUtility("Thor.API.Operations.tcHelpOperationsIntf");
        try
        {
            Map about = help.getHelpAbout();
            System.out.println("about: " + about);
            // The expected build number is read from the same database the server uses.
            assertEquals(XLTestDB.query("select xsd_value from xsd where xsd_code = 'XL_BUILD_NUMBER'"),
                    about.get("Database Build"));
            // "User" is the login the test factory uses.
            assertEquals("XELSYSADM", about.get("User"));

            // the linguistic sort of the session
            String sort = help.getSortValue();
            System.out.println("sort: " + sort);
            assertEquals("BINARY", sort);
        } finally
        {
            factory.close();
        }
    }

    /** On an application server that is not retried, a server that cannot be reached is the API's error. */
    @Test
    public void anUnreachableServerIsRefusedAsAnApiError() throws Exception
    {
        Hashtable environment = new Hashtable();
        // This class name cannot be loaded, so no naming context can be made from this
        // environment.
        environment.put(Context.INITIAL_CONTEXT_FACTORY, "no.such.InitialContextFactory");
        // The property is global to the JVM, which is why the finally block clears it.
        System.setProperty("XL.appServerName", "jboss");
        try
        {
            // Either the constructor or the call may throw; both sit inside the try block.
            new tcHelpOperationsClient(environment).getHelpAbout();
            fail("the about box was read from no server");
        } catch (tcAPIException e)
        {
            System.out.println("refused: " + e.getClass().getSimpleName());
        } finally
        {
            System.clearProperty("XL.appServerName");
        }
    }
}
