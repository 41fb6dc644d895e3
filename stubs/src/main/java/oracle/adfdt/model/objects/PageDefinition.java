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
}
