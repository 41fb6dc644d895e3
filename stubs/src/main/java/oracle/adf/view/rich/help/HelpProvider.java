/*
 * Stand-in for the rich client's HelpProvider (ADF Faces) (Oracle-made, not served): gives the help topic of an id.
 */
package oracle.adf.view.rich.help;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

public abstract class HelpProvider {
    public abstract HelpTopic getHelpTopic(FacesContext context, UIComponent component, String topicId);
}
