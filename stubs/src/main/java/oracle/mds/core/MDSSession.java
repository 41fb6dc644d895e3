/*
 * Stand-in for a session of the platform's metadata services (package oracle.mds.core): loads
 * the documents of its store by reference, and creates and deletes documents: the changes stay in the
 * session until flushChanges writes them to the store (in this JVM; the class-path folder is not
 * changed).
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

    /** Changes of this session not yet flushed: name to new document, or null when deleted. */
    private final java.util.Map<String, org.w3c.dom.Document> pending =
        new java.util.LinkedHashMap<String, org.w3c.dom.Document>();

    /** The parsed document; MDSException when the store has no such document or it does not parse. */
    public MetadataObject getMetadataObject(MOReference reference) throws MDSException
    {
        String name = reference.getAbsoluteName();
        if (pending.containsKey(name))
        {
            if (pending.get(name) == null)
                throw new MetadataNotFoundException("No metadata document " + name);
            return new MetadataObject(pending.get(name));
        }
        return new MetadataObject(instance.read(name));
    }

    /** The document of that absolute name, as this session sees it. */
    public MetadataObject getMetadataObject(String absoluteName)
        throws MetadataNotFoundException, oracle.mds.naming.ReferenceException
    {
        try
        {
            return getMetadataObject(MOReference.create(absoluteName));
        } catch (MetadataNotFoundException e)
        {
            throw e;
        } catch (MDSException e)
        {
            throw new MetadataNotFoundException(e.getMessage());
        }
    }

    public MOReference getMOReference(String absoluteName) throws oracle.mds.naming.ReferenceException
    {
        return MOReference.create(absoluteName);
    }

    private boolean exists(String name)
    {
        return pending.containsKey(name) ? pending.get(name) != null : instance.exists(name);
    }

    /** A new document in the store (once flushed); MDSException when one of that name exists. */
    public MetadataObject createMetadataObject(String absoluteName, org.w3c.dom.Document document) throws MDSException
    {
        if (exists(absoluteName))
            throw new MDSException("A metadata document " + absoluteName + " exists");
        try
        {
            MOReference.create(absoluteName);
        } catch (oracle.mds.naming.ReferenceException e)
        {
            throw new MDSException(e.getMessage());
        }
        pending.put(absoluteName, document);
        return new MetadataObject(document);
    }

    /** Removes the document from the store (once flushed). */
    public void deleteMetadataObject(MOReference reference) throws MDSException
    {
        if (!exists(reference.getAbsoluteName()))
            throw new MetadataNotFoundException("No metadata document " + reference.getAbsoluteName());
        pending.put(reference.getAbsoluteName(), null);
    }

    /** Removes the customizations of the document: this store keeps none, so nothing is removed. */
    public void deleteAllCustomizations(MOReference reference) throws MDSException
    {
    }

    /** Writes this session's changes to the store. */
    public void flushChanges() throws oracle.mds.persistence.MDSIOException, ConcurrentMOChangeException,
                                      ValidationException
    {
        // This makes no check for documents that another session changed after this one read them,
        // so ConcurrentMOChangeException and ValidationException never arise here and the last
        // flush of a name wins, unlike the framework.
        instance.write(pending);
        pending.clear();
    }

    /**
     * The document of the reference to change: it is held in this session, so that its changes are
     * written to the store by flushChanges.
     */
    public MetadataObject getMutableMO(MOReference reference) throws MDSException
    {
        MetadataObject mo = getMetadataObject(reference);
        pending.put(reference.getAbsoluteName(), mo.getDocument());
        return mo;
    }

    public MetadataObject getMutableMO(MOReference reference, Object customizationContext, Object options)
        throws MDSException
    {
        // The customization context and options are ignored here, since this store keeps no
        // customizations.
        return getMutableMO(reference);
    }

    public MetadataObject getMetadataObject(MOReference reference, Object customizationContext, Object options)
        throws MDSException
    {
        // The customization context and options are ignored, so every caller sees the same
        // document.
        return getMetadataObject(reference);
    }

    /** The store of this session. */
    public MDSInstance getMDSInstance()
    {
        return instance;
    }
}
