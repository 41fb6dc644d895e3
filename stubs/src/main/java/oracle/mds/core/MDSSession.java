/*
 * Stand-in for a session of the platform's metadata services (package oracle.mds.core): loads
 * the documents of its store by reference.
 */
package oracle.mds.core;

import oracle.mds.exception.MDSException;

public class MDSSession
{
    private final MDSInstance instance;

    MDSSession(MDSInstance instance)
    {
        this.instance = instance;
    }

    /** The parsed document; MDSException when the store has no such document or it does not parse. */
    public MetadataObject getMetadataObject(MOReference reference) throws MDSException
    {
        return new MetadataObject(instance.read(reference.getAbsoluteName()));
    }
}
