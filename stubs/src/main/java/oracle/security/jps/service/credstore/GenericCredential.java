/*
 * Stand-in for the platform security services' credential holding any object (package
 * oracle.security.jps.service.credstore).
 */
package oracle.security.jps.service.credstore;

public class GenericCredential extends Credential
{
    private final Object credential;

    GenericCredential(Object credential, String description)
    {
        super(description);
        this.credential = credential;
    }

    public Object getCredential()
    {
        return credential;
    }
}
