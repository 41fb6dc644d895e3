/*
 * Stand-in for the web framework's FacesCtrlSearchBinding (Oracle-made, not served): the binding of a
 * query component; a search runs the query of its iterator's view object.
 */
package oracle.adfinternal.view.faces.model.binding;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.event.QueryEvent;

public class FacesCtrlSearchBinding {
    private final DCIteratorBinding iteratorBinding;

    public FacesCtrlSearchBinding(DCIteratorBinding iteratorBinding) {
        this.iteratorBinding = iteratorBinding;
    }

    public void processQuery(QueryEvent queryEvent) {
        iteratorBinding.executeQuery();
    }
}
