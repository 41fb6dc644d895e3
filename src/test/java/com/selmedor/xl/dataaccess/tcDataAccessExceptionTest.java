/*
 * Raises a server-side tcDataAccessException from a SQLException through createException, then
 * wraps it in tcClientDataAccessException and checks that the code, message, cause, debug text,
 * SQL state, vendor code and detail all carry across. The other two tests look tcError entries up
 * by keyword code and check their code, severity, detail and description.
 */
package com.selmedor.xl.dataaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.sql.SQLException;

import org.junit.Test;

/**
 * A failed read raised on the server reaches the client form with its code, SQL state, vendor
 * code, message, detail and cause.
 */
public class tcDataAccessExceptionTest
{
    @Test
    public void sqlFailureReachesTheClientFormIntact()
    {
        // The reason, SQL state and vendor code are all distinct, so each one can be matched
        // separately on the client side.
        SQLException sqlException = new SQLException("table or view does not exist", "42S02", 942);
        try
        {
            // createException throws instead of returning, so if control reaches fail the
            // exception was never raised.
            tcDataAccessExceptionUtil.createException(tcDataAccessExceptionCodes.DB_READ_FAILED, sqlException, "select * from usr");
            fail("createException returned");
        }
        catch(tcDataAccessException e)
        {
            // getKeyword maps the exception back to its DAE keyword.
            assertEquals("DAE.DB_READ_FAILED", tcDataAccessExceptionCodes.getKeyword(e));
            assertEquals("table or view does not exist", e.getMessage());
            assertSame(sqlException, e.getCause());
            // The debug info records the source SQL exception as well as the message.
            assertTrue(e.isDebugInfo.contains("Source SQL Exception:"));

            // The client copy is built from the server exception alone, so the SQL state, vendor
            // code and detail must have travelled inside it.
            tcClientDataAccessException client = new tcClientDataAccessException(e);
            assertEquals(tcDataAccessExceptionCodes.DB_READ_FAILED, client.getExceptionCode());
            assertEquals("42S02", client.getSqlState());
            assertEquals(942, client.getVendorCode());
            assertEquals("select * from usr", client.getDetail());
            assertEquals("table or view does not exist", client.getMessage());
        }
    }

    @Test
    public void selfRegistrationErrorKeepsItsCodeOnTheClientForm()
    {
        // getKeywordCode turns the constant into its keyword, and getError builds the entry from
        // it, carrying the last argument through as the detail.
        tcError error = tcDataAccessExceptionCodes.getError(
                tcDataAccessExceptionCodes.getKeywordCode(tcDataAccessExceptionCodes.DUPLICATE_SELF_REGISTRATION), null, null, "jdoe");
        assertEquals("DAE.DUPLICATE_SELF_REGISTRATION", error.isCode);
        assertEquals("H", error.isSeverity);
        assertEquals("jdoe", error.isDetail);
    }

    @Test
    public void anExpiredPasswordAtLoginIsShownAsSuch()
    {
        // the desktop client's login dialog for the code the login refuses an expired password with
        tcError error = tcDataAccessExceptionCodes.getError(
                tcDataAccessExceptionCodes.getKeywordCode(com.selmedor.xl.security.tcLoginExceptionUtil.USER_PASSWORD_EXPIRED), null, null, null);
        // The constant defined by the login's exception utility resolves through the same keyword
        // table.
        assertEquals("DAE.USER_PASSWORD_EXPIRED", error.isCode);
        assertEquals("Your password has expired.", error.isDescription);
        assertEquals("DAE.CHALLENGE_QA_CONFIG_INCORRECT",
                tcDataAccessExceptionCodes.getKeywordCode(tcDataAccessExceptionCodes.CHALLENGE_QA_CONFIG_INCORRECT));
    }
}
