/*
 * Stand-in for the rich client's RichPanelFormLayout (ADF Faces) (Oracle-made, not served): the
 * panel laying out a form's fields, a Trinidad panel.
 */
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.UIXPanel;

public class RichPanelFormLayout extends UIXPanel {
}
