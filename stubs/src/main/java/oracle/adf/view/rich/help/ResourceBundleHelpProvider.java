/*
 * Stand-in for the rich client's ResourceBundleHelpProvider (ADF Faces) (Oracle-made, not served): a help provider whose topics' URLs a subclass builds (getExternalUrl).
 */
package oracle.adf.view.rich.help;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public class ResourceBundleHelpProvider extends HelpProvider {

    /**
     * Reads no resource bundle in this stub, unlike ADF Faces, whose topics also take texts from
     * one.
     */
    public HelpTopic getHelpTopic(FacesContext context, UIComponent component, String topicId) {
        return new HelpTopic(topicId, getExternalUrl(context, component, topicId));
    }

    protected String getExternalUrl(FacesContext context, UIComponent component, String topicId) {
        return null;
    }
}
