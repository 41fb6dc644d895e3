/*
 * Stand-in for the metadata services' customization class (package oracle.mds.cust): names a
 * customization layer and gives its values for the session and metadata object at hand.
 */
package oracle.mds.cust;

import oracle.mds.core.MetadataObject;
import oracle.mds.core.RestrictedSession;

public abstract class CustomizationClass
{
    public abstract CacheHint getCacheHint();

    public abstract String getName();

    public abstract String[] getValue(RestrictedSession session, MetadataObject metadataObject);

    /** The prefix of the ids of the elements added in this layer: the layer's name. */
    public String generateIDPrefix(RestrictedSession session, MetadataObject metadataObject)
    {
        return getName();
    }
}
