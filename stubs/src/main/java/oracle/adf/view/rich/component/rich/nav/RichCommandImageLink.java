/*
 * Stand-in for the rich client's RichCommandImageLink (ADF Faces) (Oracle-made, not served): a command component (link, menu item, toolbar button), the Trinidad command.
 */
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.UIXCommand;

public class RichCommandImageLink extends UIXCommand {
    private boolean disabled;

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
