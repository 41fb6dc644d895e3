/*
 * Stand-in for the connection pool library's checked exception (package oracle.ucp), which the
 * pool and its connection factory throw.
 */
package oracle.ucp;

public class UniversalConnectionPoolException extends Exception
{
    public UniversalConnectionPoolException(String message)
    {
        super(message);
    }

    public UniversalConnectionPoolException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
