/*
 * Stand-in for the platform security services' stored credential (package
 * oracle.security.jps.service.credstore): what a credential store keeps under a map name and
 * key, with its description.
 */
package oracle.security.jps.service.credstore;

public abstract class Credential
{
    private final String description;

    Credential(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }
}
