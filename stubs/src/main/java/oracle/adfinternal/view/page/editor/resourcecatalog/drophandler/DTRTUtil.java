/*
 * Stand-in for the page composer's DTRTUtil (Oracle-made, not served; the run-time page editor is not rebuilt here): applies a page fragment to the view page: records it as the container's last change.
 */
package oracle.adfinternal.view.page.editor.resourcecatalog.drophandler;

import javax.faces.component.UIComponent;

import org.w3c.dom.DocumentFragment;

public class DTRTUtil {
    public void makeViewPageChanges(DocumentFragment fragment, UIComponent container, int index) {
        container.getAttributes().put("lastDroppedFragment", fragment);
    }
}
