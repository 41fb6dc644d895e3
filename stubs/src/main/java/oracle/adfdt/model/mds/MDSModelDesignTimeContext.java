/*
 * Stand-in for the ADF design-time MDSModelDesignTimeContext (Oracle-made, not served): the
 * design-time context over the metadata store: its page definition service and application.
 */
package oracle.adfdt.model.mds;

import oracle.adf.model.BindingContext;

import oracle.adfdt.model.PageDefinitionService;
import oracle.adfdt.model.objects.Application;

public class MDSModelDesignTimeContext {
    public MDSModelDesignTimeContext() {
    }

    public MDSModelDesignTimeContext(BindingContext bindingContext) {
    }

    public PageDefinitionService getPageDefintionService() {
        return new PageDefinitionService();
    }

    /** The application; its page definitions are named under the pageDefs package. */
    public Application getApplication() {
        return new Application("pageDefs");
    }
}
