/*
 * Stand-in for the web framework's FacesCtrlSearchBinding (Oracle-made, not served): the binding of
 * a query component; a query event's criteria become the view criteria of the bound iterator's
 * view object, which is queried again.
 */
package oracle.adfinternal.view.faces.model.binding;

import java.util.Map;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;

public class FacesCtrlSearchBinding {
    private final DCIteratorBinding iteratorBinding;

    public FacesCtrlSearchBinding(DCIteratorBinding iteratorBinding) {
        this.iteratorBinding = iteratorBinding;
    }

    public void processQuery(QueryEvent event) {
        ViewObject vo = iteratorBinding.getViewObject();
        ViewCriteria vc = vo.createViewCriteria();
        ViewCriteriaRow row = vc.createViewCriteriaRow();
        for (Map.Entry<String, Object> criterion : event.getDescriptor().getCriteria().entrySet()) {
            if (criterion.getValue() != null) {
                row.setAttribute(criterion.getKey(), criterion.getValue());
            }
        }
        vc.add(row);
        vo.applyViewCriteria(vc);
        vo.executeQuery();
    }
}
