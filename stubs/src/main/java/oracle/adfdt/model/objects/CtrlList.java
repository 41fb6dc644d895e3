/*
 * Stand-in for the ADF design-time CtrlList (Oracle-made, not served): a list control binding of a
 * page definition, over its element.
 */
package oracle.adfdt.model.objects;

import org.w3c.dom.Element;

public class CtrlList extends CtrlAttrs {
    public CtrlList(Element element) {
        super(element);
    }

    public void setStaticList(boolean staticList) {
        element.setAttribute("StaticList", String.valueOf(staticList));
    }

    /** The list binding of the view object that gives the list's values. */
    public void setServerListBindingName(String name) {
        element.setAttribute("ListBindingName", name);
        element.removeAttribute("ListIter");
    }
}
