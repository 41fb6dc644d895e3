/*
 * Marks the view scope dirty when it holds the given object, and the page-flow scope otherwise, so
 * the ADF controller knows which scope changed.
 */
package oracle.iam.ui.platform.utils;

import oracle.adf.controller.ControllerContext;
import oracle.adf.controller.ControllerException;
import oracle.adf.view.rich.context.AdfFacesContext;

public class ADFUtil {
    public static void markScopeDirty(Object obj) {
        try {
            ControllerContext ctx = ControllerContext.getInstance();
            if (ctx != null) {
                AdfFacesContext adfCtx = AdfFacesContext.getCurrentInstance();
                if (adfCtx != null) {
                    // Only a value match counts, so an object found in neither scope also falls to
                    // the page-flow branch.
                    if (adfCtx.getViewScope().containsValue(obj) == true) {
                        ctx.markScopeDirty(adfCtx.getViewScope());
                    } else {
                        ctx.markScopeDirty(adfCtx.getPageFlowScope());
                    }
                }
            }
        } catch (ControllerException ex) {
            //do nothing;
        }
    }
}
