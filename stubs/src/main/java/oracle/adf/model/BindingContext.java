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
    private final java.util.Map<String, Object> dataControls = new java.util.HashMap<String, Object>();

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
        oracle.adf.model.binding.DCBindingContainer.shown(bindings);
        if (errorHandler != null && bindings instanceof oracle.adf.model.binding.DCBindingContainer) {
            ((oracle.adf.model.binding.DCBindingContainer)bindings).setErrorHandler(errorHandler);
        }
    }

    /**
     * The data control of the name: one registered with put, else the one over the application module
     * of the current binding container whose name it bears ({@code <module>DataControl}).
     */
    public Object get(Object name) {
        Object dc = dataControls.get(name);
        if (dc == null && currentBindingsEntry instanceof oracle.adf.model.binding.DCBindingContainer) {
            Object am = ((oracle.adf.model.binding.DCBindingContainer)currentBindingsEntry).getDataControl();
            if (am instanceof oracle.jbo.ApplicationModule &&
                (((oracle.jbo.ApplicationModule)am).getName() + "DataControl").equals(name)) {
                dc = new oracle.adf.model.bc4j.DCJboDataControl((oracle.jbo.ApplicationModule)am);
            }
        }
        return dc;
    }

    public Object put(String name, Object dataControl) {
        return dataControls.put(name, dataControl);
    }

    public DCErrorHandlerImpl getErrorHandler() {
        return errorHandler;
    }

    public void setErrorHandler(DCErrorHandlerImpl errorHandler) {
        this.errorHandler = errorHandler;
    }
}
