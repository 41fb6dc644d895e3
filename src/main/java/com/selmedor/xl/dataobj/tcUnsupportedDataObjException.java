package com.selmedor.xl.dataobj;

/**
 * An exception that can be thrown when a requested operation is not supported
 */
public class tcUnsupportedDataObjException extends Exception
{

    /**
     * Creates the exception with no message.
     */
    public tcUnsupportedDataObjException()
    {
    }

    /**
     * Constructor for tcUnsupportedDataObjException
     * @param message The message
     */
    public tcUnsupportedDataObjException(String message)
    {
        super(message);
    }
}
