/*
 * Stand-in for the rich client's RichPanelLabelAndMessage (ADF Faces) (Oracle-made, not served): a panel with a label and message, the Trinidad UIXPanel.
 */
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.UIXPanel;

public class RichPanelLabelAndMessage extends UIXPanel {

    private boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
