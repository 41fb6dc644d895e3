/*
 * Stand-in for the page composer's PageDefinition (Oracle-made, not served; the run-time page editor is not rebuilt here): a page definition as a DOM element.
 */
package oracle.adfdt.model.objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface PageDefinition {
    /** The first child element of that name. */
    Element findChild(String name);

    Document getOwnerDocument();

    /** The control binding of that id (a CtrlList for a list, a CtrlAttrs for attribute values), or null. */
    default Object get(String id) {
        Element bindings = findChild("bindings");
        for (org.w3c.dom.Node n = bindings == null ? null : bindings.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && id.equals(((Element)n).getAttribute("id"))) {
                String tag = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
                return "list".equals(tag) ? new CtrlList((Element)n) : new CtrlAttrs((Element)n);
            }
        }
        return null;
    }
}
