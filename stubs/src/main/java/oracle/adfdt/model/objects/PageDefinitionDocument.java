/*
 * Part of the stand-in for the ADF design-time model (Oracle-made, not served): a page definition
 * held as a pageDefinition document of the metadata store (children parameters, executables,
 * bindings).
 */
package oracle.adfdt.model.objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PageDefinitionDocument implements PageDefinition {
    private final Document document;

    public PageDefinitionDocument(Document document) {
        this.document = document;
    }

    public Element findChild(String name) {
        // the first element of that name in document order: a child of the root before a nested one
        org.w3c.dom.NodeList list = document.getElementsByTagNameNS("*", name);
        return list.getLength() > 0 ? (Element)list.item(0) : null;
    }

    public Document getOwnerDocument() {
        return document;
    }
}
