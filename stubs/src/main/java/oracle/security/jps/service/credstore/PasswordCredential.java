/*
 * Stand-in for the platform security services' name and password credential (package
 * oracle.security.jps.service.credstore).
 */
package oracle.security.jps.service.credstore;

public class PasswordCredential extends Credential
{
    private final String name;
    private final char[] password;

    PasswordCredential(String name, char[] password, String description)
    {
        super(description);
        this.name = name;
        this.password = password.clone();
    }

    public String getName()
    {
        return name;
    }

    public char[] getPassword()
    {
        return password.clone();
    }
}
