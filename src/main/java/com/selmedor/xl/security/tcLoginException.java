/*
 * Login exception that also carries the database error details of its cause, in public fields that
 * callers read or set directly.
 */
package com.selmedor.xl.security;

import javax.security.auth.login.LoginException;

/**
 * Login failure with the same fields as the data access error: the exception code (see
 * tcLoginExceptionUtil) and the detail, description, SQL state and vendor code of the cause.
 * The description given to the constructor is also the exception message.
 */
public class tcLoginException extends LoginException
{
    public String isDescription;
    public String isSqlState;
    public int inVendorCode;
    public String isDebugInfo;
    public int inExceptionCode;
    public String isDetail;

    /**
     * Leaves every field null or zero, so getMessage returns null until isDescription is set.
     */
    public tcLoginException()
    {
        super();
    }

    public tcLoginException(String description, String sqlState, int vendorCode, String debugInfo,
                            int exceptionCode, String detail)
    {
        super(description);
        isDescription = description;
        isSqlState = sqlState;
        inVendorCode = vendorCode;
        isDebugInfo = debugInfo;
        inExceptionCode = exceptionCode;
        isDetail = detail;
    }

    /** The description, also when the login code sets it after construction (tcLoginExceptionUtil). */
    public String getMessage()
    {
        // Reads the field, not the message passed to super, so a later change to isDescription
        // shows here.
        return isDescription;
    }
}
