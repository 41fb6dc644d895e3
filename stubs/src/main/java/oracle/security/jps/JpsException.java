/*
 * Stand-in for the platform security services' checked exception (package oracle.security.jps),
 * which its credential and policy stores throw, carrying a message.
 */
package oracle.security.jps;

public class JpsException extends Exception
{
    public JpsException(String message)
    {
        super(message);
    }
}
