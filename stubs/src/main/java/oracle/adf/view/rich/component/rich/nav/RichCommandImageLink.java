/*
 * Stand-in for the rich client's RichCommandImageLink (ADF Faces) (Oracle-made, not served): an image link, the Trinidad command.
 * Its properties are attributes of the component.
 */
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.UIXCommand;

public class RichCommandImageLink extends UIXCommand {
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

    public void setDisabled(boolean disabled) {
        getAttributes().put("disabled", disabled);
    }

    public boolean isDisabled() {
        return Boolean.TRUE.equals(getAttributes().get("disabled"));
    }
}
