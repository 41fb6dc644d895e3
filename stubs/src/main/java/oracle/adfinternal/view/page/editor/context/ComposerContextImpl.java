/*
 * Stand-in for the page composer's ComposerContextImpl (Oracle-made, not served; the run-time page editor is not rebuilt here): the editor's context of the current request: the components to repaint.
 */
package oracle.adfinternal.view.page.editor.context;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;

public class ComposerContextImpl {
    private static final ThreadLocal<ComposerContextImpl> CURRENT = new ThreadLocal<ComposerContextImpl>() {
        protected ComposerContextImpl initialValue() {
            return new ComposerContextImpl();
        }
    };

    private final List<UIComponent> partialTargets = new ArrayList<UIComponent>();

    public static ComposerContextImpl getCurrentImpl() {
        return CURRENT.get();
    }

    public void addPartialTarget(UIComponent component) {
        partialTargets.add(component);
    }

    public List<UIComponent> getPartialTargets() {
        return partialTargets;
    }
}
