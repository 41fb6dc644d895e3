/*
 * Stand-in for the rich client's RichToolbar (ADF Faces) (Oracle-made, not served): a toolbar, the Trinidad UIXPanel.
 */
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.UIXPanel;

public class RichToolbar extends UIXPanel {
}
