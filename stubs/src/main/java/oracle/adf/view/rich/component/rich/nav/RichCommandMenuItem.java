/*
 * Stand-in for the rich client's RichCommandMenuItem (ADF Faces) (Oracle-made, not served): a command component (link, menu item, toolbar button), the Trinidad command.
 */
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.UIXCommand;

public class RichCommandMenuItem extends UIXCommand {
}
