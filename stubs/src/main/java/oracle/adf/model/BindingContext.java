/*
 * Stand-in for the web framework's BindingContext (Oracle-made, not served): the binding context of the current request: the binding container of the page being run (set by the host that runs the page) and the error handler.
 */
package oracle.adf.model;

import oracle.adf.model.binding.DCErrorHandlerImpl;
import oracle.binding.BindingContainer;

public class BindingContext {
    private static final ThreadLocal<BindingContext> CURRENT = new ThreadLocal<BindingContext>();

    private BindingContainer currentBindingsEntry;
    private DCErrorHandlerImpl errorHandler;

    public static BindingContext getCurrent() {
        BindingContext ctx = CURRENT.get();
        if (ctx == null) {
            ctx = new BindingContext();
            CURRENT.set(ctx);
        }
        return ctx;
    }

    public BindingContainer getCurrentBindingsEntry() {
        return currentBindingsEntry;
    }

    public void setCurrentBindingsEntry(BindingContainer bindings) {
        this.currentBindingsEntry = bindings;
        if (errorHandler != null && bindings instanceof oracle.adf.model.binding.DCBindingContainer) {
            ((oracle.adf.model.binding.DCBindingContainer)bindings).setErrorHandler(errorHandler);
        }
    }

    public DCErrorHandlerImpl getErrorHandler() {
        return errorHandler;
    }

    public void setErrorHandler(DCErrorHandlerImpl errorHandler) {
        this.errorHandler = errorHandler;
    }
}
