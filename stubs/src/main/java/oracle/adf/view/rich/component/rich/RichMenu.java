/*
 * Stand-in for the rich client's RichMenu (ADF Faces) (Oracle-made, not served): a menu of the menu bar.
 */
package oracle.adf.view.rich.component.rich;

import org.apache.myfaces.trinidad.component.UIXGroup;

public class RichMenu extends UIXGroup {
}
