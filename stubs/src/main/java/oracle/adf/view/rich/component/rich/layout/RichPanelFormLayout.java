/*
 * Stand-in for the rich client's RichPanelFormLayout (ADF Faces) (Oracle-made, not served): a form layout panel, the Trinidad UIXPanel.
 */
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.UIXPanel;

public class RichPanelFormLayout extends UIXPanel {
}
