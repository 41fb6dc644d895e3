/*
 * Stand-in for the rich client's RichPanelLabelAndMessage (ADF Faces) (Oracle-made, not served): a panel with a label and message.
 */
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.UIXPanel;

public class RichPanelLabelAndMessage extends UIXPanel {
}
