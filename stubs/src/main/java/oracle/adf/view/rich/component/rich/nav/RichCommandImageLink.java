/*
 * Stand-in for the rich client's RichCommandImageLink (ADF Faces) (Oracle-made, not served): a command component (link, menu item, toolbar button), the Trinidad command.
 */
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.UIXCommand;

public class RichCommandImageLink extends UIXCommand {
    /**
     * isDisabled reads only this field, so a bound disabled expression is ignored, unlike ADF
     * Faces.
     */
    private boolean disabled;

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
    public void setText(String text) {
        getAttributes().put("text", text);
    }

    public String getText() {
        return (String)getAttributes().get("text");
    }

    public void setIcon(String icon) {
        getAttributes().put("icon", icon);
    }

    public String getIcon() {
        return (String)getAttributes().get("icon");
    }

    public void setShortDesc(String shortDesc) {
        getAttributes().put("shortDesc", shortDesc);
    }

    public String getShortDesc() {
        return (String)getAttributes().get("shortDesc");
    }
}
