/*
 * Carries a data-access failure on the client side as an error code plus detail, description, SQL
 * state, vendor code and debug text. These fields are either set to defaults from a bare code or
 * copied field by field from a tcDataAccessException. getMessage returns the description, so the
 * inherited stack-trace header shows it. Each printStackTrace variant follows the normal trace
 * with one labelled line per field, turning the code into text through
 * tcDataAccessExceptionCodes.getCode.
 */
package com.selmedor.xl.dataaccess;

import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class tcClientDataAccessException extends Exception
{
    /**
     * Starts at -1 when only a code is given; the copying constructor takes the source's value as
     * it is.
     */
    protected int inVendorCode;
    protected String isSqlState;
    protected String isDescription;
    protected String isDebugInfo;
    protected String isDetail;
    protected int inExceptionCode;

    /**
     * No message or cause is passed to the superclass. The description stays empty and the detail
     * reads (none) until a subclass or caller changes these protected fields.
     */
    public tcClientDataAccessException(int exceptionCode)
    {
        this.inExceptionCode = exceptionCode;
        this.isDescription = "";
        this.isSqlState = "";
        this.inVendorCode = -1;
        this.isDebugInfo = "";
        this.isDetail = "(none)";
    }

    /**
     * Copies the six fields but not the source's cause or stack. The trace this object reports is
     * the one taken where it is built, not the source's.
     */
    public tcClientDataAccessException(tcDataAccessException source)
    {
        this.inExceptionCode = source.inExceptionCode;
        this.isDetail = source.isDetail;
        this.isDescription = source.isDescription;
        this.isSqlState = source.isSqlState;
        this.inVendorCode = source.inVendorCode;
        this.isDebugInfo = source.isDebugInfo;
    }

    /**
     * Routes through the overridden printStackTrace(PrintWriter), so the returned string holds the
     * Java trace followed by the labelled field lines.
     */
    public String getStackTraceStr()
    {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        printStackTrace(printWriter);
        return stringWriter.toString();
    }

    public void printStackTrace()
    {
        super.printStackTrace();
        System.err.println(getClass().getName() + ": " + tcDataAccessExceptionCodes.getCode(this.inExceptionCode));
        System.err.println("Detail: " + this.isDetail);
        System.err.println("Description: " + this.isDescription);
        System.err.println("SQL State: " + this.isSqlState);
        System.err.println("Vendor Code: " + this.inVendorCode);
        System.err.println("Server-side Debug Info:");
        System.err.println(this.isDebugInfo);
    }

    public void printStackTrace(PrintStream stream)
    {
        super.printStackTrace(stream);
        stream.println(getClass().getName() + ": " + tcDataAccessExceptionCodes.getCode(this.inExceptionCode));
        stream.println("Detail: " + this.isDetail);
        stream.println("Description: " + this.isDescription);
        stream.println("SQL State: " + this.isSqlState);
        stream.println("Vendor Code: " + this.inVendorCode);
        stream.println("Server-side Debug Info:");
        stream.println(this.isDebugInfo);
    }

    public void printStackTrace(PrintWriter writer)
    {
        super.printStackTrace(writer);
        writer.println(getClass().getName() + ": " + tcDataAccessExceptionCodes.getCode(this.inExceptionCode));
        writer.println("Detail: " + this.isDetail);
        writer.println("Description: " + this.isDescription);
        writer.println("SQL State: " + this.isSqlState);
        writer.println("Vendor Code: " + this.inVendorCode);
        writer.println("Server-side Debug Info:");
        writer.println(this.isDebugInfo);
    }

    public String getDescription()
    {
        return this.isDescription;
    }

    public String getSqlState()
    {
        return this.isSqlState;
    }

    public int getVendorCode()
    {
        return this.inVendorCode;
    }

    public String getDebugInfo()
    {
        return this.isDebugInfo;
    }

    public int getExceptionCode()
    {
        return this.inExceptionCode;
    }

    public String getDetail()
    {
        return this.isDetail;
    }

    public String getMessage()
    {
        return this.isDescription;
    }
}
