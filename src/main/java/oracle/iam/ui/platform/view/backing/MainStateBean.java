/*
 * Decides the identity console's page layout. The constructor reads one web-app init parameter
 * through the current FacesContext, so the bean must be created during a JSF request. Each getter
 * then queries OIMClientFactory's cached services for an unauthenticated property on every call,
 * and nothing is stored in the bean. Those properties control whether the left-hand and toolbar
 * regions appear, which task flow reference each region gets, the toolbar height and the default
 * homepage task flow.
 */
package oracle.iam.ui.platform.view.backing;

import java.io.Serializable;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class MainStateBean implements Serializable {

    private static final long serialVersionUID = 1L;

    // The shared logger instance
    protected static ADFLogger logger = LoggerUtils.createLogger();

    private static final String ALTERNATE_NAV_ENABLED =
        "oracle.iam.ui.console.identity.ALTERNATE_NAV_ENABLED";

    /**
     * The task flow getters return this null when their area is hidden.
     */
    private static final String EMPTY_TF_REF = null;

    private static final String TOOLBAR_TF_REF = "_tbtf";

    private static final String LHS_TF_REF = "_lhs";

    public static final String IDENTITY_HOMEPAGE = "OIM.IdentityHomepage";

    public static final String IDENTITY_SHOW_LHS = "OIM.IdentityShowLeftNav";

    public static final String IDENTITY_SHOW_TOOLBAR = "OIM.IdentityShowToolbar";

    private String defaultTaskFlow;
    
    private boolean alternateNavEnabled = false; 

    public MainStateBean() {
        
        FacesContext fctx = FacesContext.getCurrentInstance();
        ExternalContext ectx = fctx.getExternalContext();

        // getInitParameter gives null when the parameter is unset, and instanceof is false for
        // null, so the flag stays false. Boolean.valueOf yields true only for "true" in any case.
        String val = ectx.getInitParameter(ALTERNATE_NAV_ENABLED);
        if (val instanceof String)
            this.alternateNavEnabled = Boolean.valueOf(val); 
    }

    public String getLeftHandSideTaskFlow() {
        return getLhsAreaShown() ? LHS_TF_REF : EMPTY_TF_REF;
    }
    
    public boolean getLhsAreaShown() {
        return OIMClientFactory.getCachedServices().getPropertyUnauthAsBoolean(IDENTITY_SHOW_LHS);
    }

    public String getToolBarTaskFlow() {
        return getToolBarAreaShown() ? TOOLBAR_TF_REF : EMPTY_TF_REF;
    }

    public String getToolBarTaskFlowHeight() {
        // The height tracks the same property as getToolBarTaskFlow: "30" when the toolbar is
        // shown, "0" when it is hidden.
        return (getToolBarAreaShown()) ? "30" : "0";
    }

    public boolean getToolBarAreaShown() {
        return OIMClientFactory.getCachedServices().getPropertyUnauthAsBoolean(IDENTITY_SHOW_TOOLBAR);
    }

    public String getDefaultTaskFlow() {

        String defaultTaskFlow =
            OIMClientFactory.getCachedServices().getPropertyUnauthAsString(IDENTITY_HOMEPAGE);
        // "none" means no default task flow
        if (defaultTaskFlow != null &&
            defaultTaskFlow.equalsIgnoreCase("none")) {
            // The match ignores case, so "NONE" also yields null. A missing property is already
            // null and is returned unchanged.
            defaultTaskFlow = null;
        }
        return defaultTaskFlow;
    }

}
