/*
 * Stand-in for the rich client's RichRegion (ADF Faces) (Oracle-made, not served): a region showing a task flow, a panel component.
 */
package oracle.adf.view.rich.component.rich.fragment;

import org.apache.myfaces.trinidad.component.UIXPanel;

public class RichRegion extends UIXPanel {
    /** Shows the region's task flow afresh: its children are made again when it is next rendered. */
    public void refresh(javax.faces.context.FacesContext context) {
        getChildren().clear();
    }

    public String getFamily() {
        return "oracle.adf.RichRegion";
    }
}
