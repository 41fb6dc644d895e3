/*
 * Stand-in for a query item of the platform's metadata services (package oracle.mds.query): an
 * element name with its namespace; a null namespace matches elements of any namespace.
 */
package oracle.mds.query;

import org.w3c.dom.Document;

public class QueryItem
{
    private final String namespace;
    private final String localName;

    public QueryItem(String namespace, String localName)
    {
        this.namespace = namespace;
        this.localName = localName;
    }

    /** Whether the document holds such an element. */
    public boolean isIn(Document document)
    {
        return document.getElementsByTagNameNS(namespace == null ? "*" : namespace, localName).getLength() > 0;
    }

    /** Whether the element of the document at its root is this one. */
    public boolean isRootOf(Document document)
    {
        org.w3c.dom.Element root = document.getDocumentElement();
        return localName.equals(root.getLocalName())
                && (namespace == null || namespace.equals(root.getNamespaceURI()));
    }
}
