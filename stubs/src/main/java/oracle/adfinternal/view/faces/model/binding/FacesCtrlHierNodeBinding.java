/*
 * Stand-in for the web framework's FacesCtrlHierNodeBinding (Oracle-made, not served): one row of a table
 * or tree binding as the faces table hands it.
 */
package oracle.adfinternal.view.faces.model.binding;

import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUCtrlHierNodeBinding;

public class FacesCtrlHierNodeBinding extends JUCtrlHierNodeBinding {
    public FacesCtrlHierNodeBinding(Row row) {
        super(row);
    }
}
