/*
 * Stand-in for the web framework's FacesCtrlSearchBinding (Oracle-made, not served): the binding of a
 * query component; processing a query event runs its iterator's search again. The screens read the
 * exceptions it recorded as a binding container's.
 */
package oracle.adfinternal.view.faces.model.binding;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.event.QueryEvent;

public class FacesCtrlSearchBinding extends DCBindingContainer implements oracle.binding.ControlBinding {
    private final DCIteratorBinding iteratorBinding;

    public FacesCtrlSearchBinding(String name, DCIteratorBinding iteratorBinding) {
        super(name, null);
        this.iteratorBinding = iteratorBinding;
    }

    public void processQuery(QueryEvent queryEvent) {
        try {
            iteratorBinding.executeQuery();
        } catch (RuntimeException e) {
            reportException(e);
        }
    }
}
