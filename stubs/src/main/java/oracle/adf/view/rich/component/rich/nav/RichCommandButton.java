/*
 * Stand-in for the rich client's RichCommandButton (ADF Faces) (Oracle-made, not served): a button, the Trinidad command.
 * Its properties are attributes of the component.
 */
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.UIXCommand;

public class RichCommandButton extends UIXCommand {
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

    public void setDisabled(boolean disabled) {
        getAttributes().put("disabled", disabled);
    }

    public boolean isDisabled() {
        return Boolean.TRUE.equals(getAttributes().get("disabled"));
    }
}
