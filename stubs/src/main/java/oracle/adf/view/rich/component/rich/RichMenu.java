/*
 * Stand-in for the rich client's RichMenu (ADF Faces) (Oracle-made, not served): a menu, the Trinidad UIXGroup.
 */
package oracle.adf.view.rich.component.rich;

import org.apache.myfaces.trinidad.component.UIXGroup;

public class RichMenu extends UIXGroup {
}
