/*
 * Stand-in for a loaded metadata object of the platform's metadata services (package
 * oracle.mds.core): one document of the store, parsed.
 */
package oracle.mds.core;

import org.w3c.dom.Document;

public class MetadataObject
{
    private final Document document;

    MetadataObject(Document document)
    {
        this.document = document;
    }

    public Document getDocument()
    {
        return document;
    }
}
