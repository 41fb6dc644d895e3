/*
 * Stand-in for the rich client's RichCommandToolbarButton (ADF Faces) (Oracle-made, not served): a command component (link, menu item, toolbar button), the Trinidad command.
 */
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.UIXCommand;

public class RichCommandToolbarButton extends UIXCommand {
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

    public void setPartialSubmit(boolean partialSubmit) {
        getAttributes().put("partialSubmit", partialSubmit);
    }

    public boolean isPartialSubmit() {
        return Boolean.TRUE.equals(getAttributes().get("partialSubmit"));
    }
}
