/*
 * Stand-in for the platform security services' credential factory (package
 * oracle.security.jps.service.credstore).
 */
package oracle.security.jps.service.credstore;

public class CredentialFactory
{
    private CredentialFactory()
    {
    }

    public static GenericCredential newGenericCredential(Object credential, String description)
    {
        return new GenericCredential(credential, description);
    }

    public static PasswordCredential newPasswordCredential(String name, char[] password, String description)
    {
        return new PasswordCredential(name, password, description);
    }
}
