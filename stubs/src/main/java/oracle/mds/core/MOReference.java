/*
 * Stand-in for a metadata object reference of the platform's metadata services (package
 * oracle.mds.core): the absolute name of a document in the store, e.g.
 * /db/GTC/ProviderDefinitions/SharedDrive.xml, which a session loads.
 */
package oracle.mds.core;

public class MOReference
{
    private final String absoluteName;

    public MOReference(String absoluteName)
    {
        this.absoluteName = absoluteName;
    }

    /** The reference to the object of that absolute name ("/..."); a relative name is refused. */
    public static MOReference create(String absoluteName) throws oracle.mds.naming.InvalidReferenceException
    {
        if (absoluteName == null || !absoluteName.startsWith("/"))
        {
            throw new oracle.mds.naming.InvalidReferenceException("Not an absolute name: " + absoluteName);
        }
        return new MOReference(absoluteName);
    }

    /** A reference names itself as the object to load. */
    public MOReference getMOReference()
    {
        return this;
    }

    public String getAbsoluteName()
    {
        return absoluteName;
    }
}
