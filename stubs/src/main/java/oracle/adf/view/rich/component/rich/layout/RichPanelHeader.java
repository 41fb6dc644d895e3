/*
 * Stand-in for the rich client's RichPanelHeader (ADF Faces) (Oracle-made, not served): a panel with a header.
 */
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.UIXPanel;

public class RichPanelHeader extends UIXPanel {
}
