/*
 * Stand-in for the web framework's DCErrorHandlerImpl (Oracle-made, not served): the binding layer's error handler: records an exception reported on a binding container, and gives the text shown for it.
 */
package oracle.adf.model.binding;

import oracle.adf.model.BindingContext;

public class DCErrorHandlerImpl {
    private final boolean setToThrow;

    public DCErrorHandlerImpl(boolean setToThrow) {
        this.setToThrow = setToThrow;
    }

    /**
     * setToThrow is ignored here; in ADF, true makes reportException throw the exception.
     */
    public void reportException(DCBindingContainer bc, Exception ex) {
        bc.addException(ex);
    }

    public String getDisplayMessage(BindingContext ctx, Exception ex) {
        return ex.getLocalizedMessage();
    }
}
