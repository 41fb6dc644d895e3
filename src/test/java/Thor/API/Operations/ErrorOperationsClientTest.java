/*
 * Inserts one error definition straight into the err table, then reads it back through the error
 * operations utility taken from a logged-in factory, and checks that an unknown code raises
 * tcAPIException. The factory is closed in finally, so the session ends even when an assertion
 * fails.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/** The error catalogue as a caller reads it: ErrorOperationsIntf from a logged-in tcUtilityFactory. */
public class ErrorOperationsClientTest
{
    @Test
    public void anErrorCodeIsReadAndAnUnknownOneRefused() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        // The code starts with the test class name, which keeps it apart from other catalogue
        // rows. The placeholders bind code, description and remedy in that order, while action,
        // severity, count, data level and rowver are literals.
        XLTestDB.update("insert into err (err_key, err_code, err_desc, err_remedy, err_action, err_severity, err_count,"
                + " err_data_level, err_rowver) values (err_seq.nextval, ?, ?, ?, 'R', 'H', 0, 1, hextoraw('0000000000000000'))",
                "ErrorOperationsClientTest.NO_DISK", "The disk is full.", "Free some space.");
        ErrorOperationsIntf errors = (ErrorOperationsIntf) factory.getUtility("Thor.API.Operations.ErrorOperationsIntf");
        try
        {
            tcResultSet details = errors.getErrorDetails("ErrorOperationsClientTest.NO_DISK");
            // The cursor is moved to the first row before any value is read. The row count is
            // printed before it is asserted, so the output shows it even on failure.
            details.goToRow(0);
            // Raw column names such as ERR_DESC and the label Error Message Definition.Severity
            // are both read from the same result set.
            System.out.println(details.getRowCount() + " error: " + details.getStringValue("ERR_DESC") + " / "
                    + details.getStringValue("ERR_REMEDY") + " / severity " + details.getStringValue("Error Message Definition.Severity"));
            assertEquals(1, details.getRowCount());
            assertEquals("The disk is full.", details.getStringValue("ERR_DESC"));

            try
            {
                // Only tcAPIException counts as a refusal. A normal return reaches fail, and any
                // other exception ends the test with an error.
                errors.getErrorDetails("ErrorOperationsClientTest.NO_SUCH_CODE");
                fail("an unknown error code was read");
            } catch (tcAPIException e)
            {
                System.out.println("refused: " + e.getMessage());
            }
        } finally
        {
            factory.close();
        }
    }
}
