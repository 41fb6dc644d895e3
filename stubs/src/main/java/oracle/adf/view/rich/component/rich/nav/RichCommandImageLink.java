/*
 * Stand-in for the rich client's RichCommandImageLink (ADF Faces) (Oracle-made, not served): a command link with an image.
 */
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.UIXCommand;

public class RichCommandImageLink extends UIXCommand {
}
