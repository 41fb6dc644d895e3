/*
 * Stand-in for the ADF design-time CtrlAttrs (Oracle-made, not served): an attribute control binding
 * of a page definition, over its element.
 */
package oracle.adfdt.model.objects;

import org.w3c.dom.Element;

public class CtrlAttrs {
    protected final Element element;

    public CtrlAttrs(Element element) {
        this.element = element;
    }

    public String getIterBindingName() {
        return element.getAttribute("IterBinding");
    }
}
