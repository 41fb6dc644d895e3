/*
 * Stand-in for the metadata services' MetadataNotFoundException (package oracle.mds.core): no metadata document has the name asked for.
 */
package oracle.mds.core;

import oracle.mds.exception.MDSException;

public class MetadataNotFoundException extends MDSException
{
    public MetadataNotFoundException(String message)
    {
        super(message);
    }
}
