/*
 * Builds and reports tcDataAccessException objects from an error code, an optional SQLException
 * and an optional detail string. Every createException overload ends in the four-argument form, so
 * none of them ever returns normally. That form fills the exception's public fields, stores the
 * exception's own stack trace as debug text, appends the SQL exception's trace when one is given,
 * and then throws it. The remaining methods write the same labelled field lines to a string,
 * standard error, a PrintStream or a PrintWriter.
 */
package com.selmedor.xl.dataaccess;

import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;

public class tcDataAccessExceptionUtil
{

    public static void createException(int code)
            throws tcDataAccessException
    {
        // Detail defaults to the text (none) in this overload and in the SQLException-only
        // overload.
        createException(code, null, "(none)");
    }

    public static void createException(int code, SQLException sqlException)
            throws tcDataAccessException
    {
        createException(code, sqlException, "(none)");
    }

    public static void createException(int code, String detail)
            throws tcDataAccessException
    {
        createException(code, null, detail);
    }

    /**
     * Order matters here: the detail is applied first, then the debug text, then the SQL data, so
     * the SQL trace lands after this exception's own trace. A null detail leaves whatever value
     * the constructor set.
     */
    public static void createException(int code, SQLException sqlException, String detail)
            throws tcDataAccessException
    {
        tcDataAccessException exception = new tcDataAccessException("", "", -1, "", code, "");
        if (detail != null)
            exception.isDetail = detail;
        saveDebugInfo(exception);
        // With an SQLException, its message and SQL state replace the empty defaults only when
        // they are non-null. The vendor code is always taken, even when the driver reports 0.
        if (sqlException != null)
        {
            if (sqlException.getMessage() != null)
                exception.isDescription = sqlException.getMessage();
            if (sqlException.getSQLState() != null)
                exception.isSqlState = sqlException.getSQLState();
            exception.inVendorCode = sqlException.getErrorCode();
            saveSQLException(exception, sqlException);
        } else {
            // Without an SQLException, the description comes from the code table. Text starting
            // with "Unknown exception code" is treated as a miss and leaves the description empty.
            String codeText = tcDataAccessExceptionCodes.getCode(code);
            if (!codeText.startsWith("Unknown exception code"))
                exception.isDescription = codeText;
        }
        exception.setCause(sqlException);
        throw exception;
    }

    /**
     * Returns an empty string for a null exception. Otherwise it joins the same fields that
     * printStackTrace writes, including the stored debug text, but does not add the current Java
     * stack itself.
     */
    public static String getStackTrace(tcDataAccessException exception)
    {
        if (exception == null)
            return "";
        String trace = "";
        trace = trace + exception.getClass().getName() + ": " + tcDataAccessExceptionCodes.getCode(exception.inExceptionCode);
        trace = trace + "Detail: " + exception.isDetail;
        trace = trace + "Description: " + exception.isDescription;
        trace = trace + "SQL State: " + exception.isSqlState;
        trace = trace + "Vendor Code: " + exception.inVendorCode;
        trace = trace + "Additional Debug Info:";
        trace = trace + exception.isDebugInfo;
        return trace;
    }

    public static void printStackTrace(tcDataAccessException exception)
    {
        if (exception == null)
            return;
        System.err.println(exception.getClass().getName() + ": " + tcDataAccessExceptionCodes.getCode(exception.inExceptionCode));
        System.err.println("Detail: " + exception.isDetail);
        System.err.println("Description: " + exception.isDescription);
        System.err.println("SQL State: " + exception.isSqlState);
        System.err.println("Vendor Code: " + exception.inVendorCode);
        System.err.println("Additional Debug Info:");
        System.err.println(exception.isDebugInfo);
    }

    public static void printStackTrace(PrintStream stream, tcDataAccessException exception)
    {
        // The stream is checked before the exception, so a null stream throws
        // IllegalArgumentException even when the exception is null.
        if (stream == null)
            throw new IllegalArgumentException("PrintStream parameter of tcDataAccessExceptionUtil.printStackTrace(PrintStream, tcDataAccessException cannot be null");
        if (exception == null)
            return;
        stream.println(exception.getClass().getName() + ": " + tcDataAccessExceptionCodes.getCode(exception.inExceptionCode));
        stream.println("Detail: " + exception.isDetail);
        stream.println("Description: " + exception.isDescription);
        stream.println("SQL State: " + exception.isSqlState);
        stream.println("Vendor Code: " + exception.inVendorCode);
        stream.println("Additional Debug Info:");
        stream.println(exception.isDebugInfo);
    }

    public static void printStackTrace(PrintWriter writer, tcDataAccessException exception)
    {
        if (writer == null)
            throw new IllegalArgumentException("PrintWriter parameter of tcDataAccessExceptionUtil.printStackTrace(PrintWriter, tcDataAccessException cannot be null");
        if (exception == null)
            return;
        writer.println(exception.getClass().getName() + ": " + tcDataAccessExceptionCodes.getCode(exception.inExceptionCode));
        writer.println("Detail: " + exception.isDetail);
        writer.println("Description: " + exception.isDescription);
        writer.println("SQL State: " + exception.isSqlState);
        writer.println("Vendor Code: " + exception.inVendorCode);
        writer.println("Additional Debug Info:");
        writer.println(exception.isDebugInfo);
    }

    /**
     * Captures the exception's own trace, taken where createException built it, and puts it first
     * in the debug text. Null or blank text is replaced; any other text gets a newline and then
     * the trace appended.
     */
    private static void saveDebugInfo(tcDataAccessException exception)
    {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        exception.printStackTrace(printWriter);
        if (exception.isDebugInfo == null)
            exception.isDebugInfo = stringWriter.toString();
        else if (exception.isDebugInfo.trim().equals(""))
            exception.isDebugInfo = stringWriter.toString();
        else
            exception.isDebugInfo = (exception.isDebugInfo + "\n" + stringWriter.toString());
    }

    /**
     * Runs after saveDebugInfo. The debug text therefore becomes the exception's trace, a newline,
     * the heading "Source SQL Exception:" and then the SQLException's own trace. When the prior
     * text is blank, only the heading and the SQL trace remain.
     */
    private static void saveSQLException(tcDataAccessException exception, SQLException sqlException)
    {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        sqlException.printStackTrace(printWriter);
        if (exception.isDebugInfo == null)
            exception.isDebugInfo = "Source SQL Exception:\n";
        else if (exception.isDebugInfo.trim().equals(""))
            exception.isDebugInfo = "Source SQL Exception:\n";
        else
            exception.isDebugInfo = (exception.isDebugInfo + "\nSource SQL Exception:\n");
        exception.isDebugInfo += stringWriter.toString();
    }
}
