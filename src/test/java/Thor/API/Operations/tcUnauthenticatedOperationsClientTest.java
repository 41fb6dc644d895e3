/*
 * Checks what tcUtilityFactory answers before any login, through its static calls with the core
 * server's discovery settings as the environment. One test stores a system property directly,
 * reads it back without a session, then asks for an unknown property and expects a tcAPIException.
 * The other attaches a log4j appender to the root logger, logs in and out, and asserts that no
 * error mentioning an invalid user was logged.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

/**
 * What a caller asks before logging in, through tcUtilityFactory's static calls with the
 * xlconfig.xml environment, which go to the tcUnauthenticatedOperations bean.
 */
public class tcUnauthenticatedOperationsClientTest
{
    @Test
    public void aSystemPropertyIsReadBeforeLoginAndAnUnknownOneRefused() throws Exception
    {
        XLTestAPI.makeKey();
        XLTestDB.update("insert into pty (pty_key, pty_keyword, pty_name, pty_value, pty_run_on, pty_system, pty_data_level,"
                + " pty_rowver) values (pty_seq.nextval, ?, ?, ?, 'S', '0', 0, hextoraw('0000000000000000'))",
                "tcUnauthenticatedOperationsClientTest.HelpDeskPhone", "Help desk phone", "+1 555 0100");
        // The environment is the Discovery.CoreServer settings as a Hashtable; it is all the
        // static call receives, with no session.
        Hashtable environment = ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings();

        // The lookup goes by the property's keyword, not by its display name "Help desk phone".
        String phone = tcUtilityFactory.getPropertyValue(environment, "tcUnauthenticatedOperationsClientTest.HelpDeskPhone");
        System.out.println("property: " + phone);
        assertEquals("+1 555 0100", phone);

        try
        {
            tcUtilityFactory.getPropertyValue(environment, "tcUnauthenticatedOperationsClientTest.NoSuchProperty");
            fail("an unknown property was read");
        } catch (tcAPIException e)
        {
            // the bean's tcPropertyNotFoundException, as the factory hands it on
            System.out.println("refused: " + e.getClass().getSimpleName());
        }
    }

    /** A login starts its audit transaction as the unauthenticated caller, which is recorded as UNKNOWN, not refused. */
    @Test
    public void aLoginLogsNoInvalidUser() throws Exception
    {
        // Declared final so that the anonymous appender can add to it; it collects only the
        // matching messages.
        final List<String> errors = new ArrayList<String>();
        AppenderSkeleton appender = new AppenderSkeleton()
        {
            protected void append(LoggingEvent event)
            {
                // isGreaterOrEqual(Level.ERROR) lets ERROR and FATAL through. Lower levels with
                // the same text are ignored, as is any error that does not mention an invalid
                // user.
                if (event.getLevel().isGreaterOrEqual(Level.ERROR) && String.valueOf(event.getMessage()).contains("Invalid user found"))
                    errors.add(String.valueOf(event.getMessage()));
            }

            // The appender holds nothing, so closing it has nothing to release.
            public void close()
            {
            }

            public boolean requiresLayout()
            {
                // append reads the raw message and never formats it, so no layout is needed.
                return false;
            }
        };
        Logger.getRootLogger().addAppender(appender);
        try
        {
            // The factory logs in and close logs out at once; only the log output of that exchange
            // is of interest.
            XLTestAPI.factory().close();
        } finally
        {
            // Removing the appender in the finally keeps later logging out of this list, even if
            // the login throws.
            Logger.getRootLogger().removeAppender(appender);
        }
        System.out.println("invalid user errors at login: " + errors);
        // The list is passed as the assertion's message, so a failure shows each captured text.
        assertTrue(errors.toString(), errors.isEmpty());
    }
}
