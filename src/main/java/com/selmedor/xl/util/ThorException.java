/*
 * Common checked exception carrying a message and an optional cause.
 */
package com.selmedor.xl.util;

/**
 * Base checked exception of the server API (tcAPIException, tcCryptoException, DDMException,
 * the scheduler exceptions). The nested exception, when given, is kept as the cause.
 */
public class ThorException extends Exception
{
    public ThorException()
    {
        super();
    }

    public ThorException(String message)
    {
        super(message);
    }

    public ThorException(String message, Exception nestedException)
    {
        // Passing the nested exception to super makes it the getCause() result and prints it in
        // stack traces.
        super(message, nestedException);
    }
}
