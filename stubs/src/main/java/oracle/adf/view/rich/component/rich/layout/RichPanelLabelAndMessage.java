/*
 * Stand-in for the rich client's RichPanelLabelAndMessage (ADF Faces) (Oracle-made, not served): a layout component, the Trinidad panel.
 */
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.UIXPanel;

public class RichPanelLabelAndMessage extends UIXPanel {
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
