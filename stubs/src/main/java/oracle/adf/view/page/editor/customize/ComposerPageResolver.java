/*
 * Stand-in for the page composer's ComposerPageResolver (Oracle-made, not served; the run-time page editor is not rebuilt here): the page a component is on: the view id of its view root.
 */
package oracle.adf.view.page.editor.customize;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;

public class ComposerPageResolver {
    private ComposerPageResolver() {
    }

    public static String getPhysicalPagePath(UIComponent component) {
        UIComponent c = component;
        while (c != null && !(c instanceof UIViewRoot)) {
            c = c.getParent();
        }
        return c == null ? null : ((UIViewRoot)c).getViewId();
    }
}
