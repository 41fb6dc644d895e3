/*
 * Stand-in for the name of a metadata object of the platform's metadata services (package
 * oracle.mds.core), as a query result gives it: the way to the reference a session loads.
 */
package oracle.mds.core;

public class MOName
{
    private final MOReference reference;

    public MOName(String absoluteName)
    {
        this.reference = new MOReference(absoluteName);
    }

    public MOReference getMDSReference()
    {
        return reference;
    }
}
