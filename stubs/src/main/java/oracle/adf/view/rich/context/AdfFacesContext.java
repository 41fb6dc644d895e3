/*
 * Stand-in for the rich client's AdfFacesContext (ADF Faces) (Oracle-made, not served): the current request's page-flow and view scopes (those of ADFContext), the components to repaint and the help provider.
 */
package oracle.adf.view.rich.context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;

import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.help.HelpProvider;

public class AdfFacesContext {
    private static final ThreadLocal<AdfFacesContext> CURRENT = new ThreadLocal<AdfFacesContext>() {
        protected AdfFacesContext initialValue() {
            return new AdfFacesContext();
        }
    };

    private final List<UIComponent> partialTargets = new ArrayList<UIComponent>();
    private HelpProvider helpProvider;

    public static AdfFacesContext getCurrentInstance() {
        return CURRENT.get();
    }

    public Map<String, Object> getPageFlowScope() {
        return ADFContext.getCurrent().getPageFlowScope();
    }

    public Map<String, Object> getViewScope() {
        return ADFContext.getCurrent().getViewScope();
    }

    public void addPartialTarget(UIComponent component) {
        partialTargets.add(component);
    }

    public List<UIComponent> getPartialTargets() {
        return partialTargets;
    }

    public HelpProvider getHelpProvider() {
        return helpProvider;
    }

    public void setHelpProvider(HelpProvider helpProvider) {
        this.helpProvider = helpProvider;
    }
}
