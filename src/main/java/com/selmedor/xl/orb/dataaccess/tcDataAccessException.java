/*
 * getMessage reads the public description field on each call instead of keeping the text passed at
 * construction, so filling the fields later changes what the exception reports. The two short
 * constructors go through the full one with empty strings, vendor code -1 and exception code 0.
 */
package com.selmedor.xl.orb.dataaccess;

/**
 * Server-side data access error. The fields are public so that tcDataAccessExceptionUtil can fill
 * them after construction and tcClientDataAccessException can copy them: the description (SQL
 * message or code text), SQL state, vendor code (-1 when no SQL exception), debug text captured
 * where the error was raised, the data access code (tcDataAccessExceptionCodes) and the detail.
 */
public final class tcDataAccessException extends Exception
{

    public String isDescription;
    public String isSqlState;
    public int inVendorCode;
    public String isDebugInfo;
    public int inExceptionCode;
    public String isDetail;

    public tcDataAccessException()
    {
        this("", "", -1, "", 0, "");
    }

    /**
     * The message becomes the description, which getMessage returns.
     */
    public tcDataAccessException(String message)
    {
        this(message, "", -1, "", 0, "");
    }

    public tcDataAccessException(String description, String sqlState, int vendorCode, String debugInfo, int exceptionCode, String detail)
    {
        super(description);
        isDescription = description;
        isSqlState = sqlState;
        inVendorCode = vendorCode;
        isDebugInfo = debugInfo;
        inExceptionCode = exceptionCode;
        isDetail = detail;
    }

    public void setCause(Throwable cause)
    {
        // A cause can be set only once; a second call, or a call after a cause was given some
        // other way, throws IllegalStateException.
        initCause(cause);
    }

    /**
     * Returns the description as it stands now, so a description set after construction is what
     * callers see.
     */
    public String getMessage()
    {
        return isDescription;
    }
}
