/*
 * Stand-in for the metadata services' MDSIOException (package oracle.mds.persistence): the store could not be read or written.
 */
package oracle.mds.persistence;

import oracle.mds.exception.MDSException;

public class MDSIOException extends MDSException
{
    public MDSIOException(String message)
    {
        super(message);
    }
}
