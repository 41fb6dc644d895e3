/*
 * Stand-in for the rich client's RichPanelStretchLayout (ADF Faces) (Oracle-made, not served): a layout component, the Trinidad panel.
 */
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.UIXPanel;

public class RichPanelStretchLayout extends UIXPanel {
}
