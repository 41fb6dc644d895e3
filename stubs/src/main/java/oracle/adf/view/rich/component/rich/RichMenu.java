/*
 * Stand-in for the rich client's RichMenu (ADF Faces) (Oracle-made, not served): a menu of command items, the Trinidad menu component.
 */
package oracle.adf.view.rich.component.rich;

import org.apache.myfaces.trinidad.component.UIXMenu;

public class RichMenu extends UIXMenu {
}
