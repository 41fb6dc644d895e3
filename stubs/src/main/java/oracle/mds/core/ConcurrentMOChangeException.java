/*
 * Stand-in for the metadata services' ConcurrentMOChangeException (package oracle.mds.core): another session changed a document this session changes.
 */
package oracle.mds.core;

import oracle.mds.exception.MDSException;

public class ConcurrentMOChangeException extends MDSException
{
    public ConcurrentMOChangeException(String message)
    {
        super(message);
    }
}
