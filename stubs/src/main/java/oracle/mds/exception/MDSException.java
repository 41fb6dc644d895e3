/*
 * Stand-in for the metadata-store exception of the platform's metadata services (package
 * oracle.mds.exception): the checked exception that its store and query calls throw, carrying a
 * message that callers read back and wrap.
 */
package oracle.mds.exception;

public class MDSException extends Exception
{
    public MDSException(String message)
    {
        super(message);
    }
}
