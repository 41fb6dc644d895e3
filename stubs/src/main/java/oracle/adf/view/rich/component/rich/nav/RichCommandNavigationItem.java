/*
 * Stand-in for the rich client's RichCommandNavigationItem (ADF Faces) (Oracle-made, not served): a navigation item, the Trinidad command.
 * Its properties are attributes of the component.
 */
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.UIXCommand;

public class RichCommandNavigationItem extends UIXCommand {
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

    public void setInlineStyle(String inlineStyle) {
        getAttributes().put("inlineStyle", inlineStyle);
    }

    public String getInlineStyle() {
        return (String)getAttributes().get("inlineStyle");
    }

    public void setSelected(boolean selected) {
        getAttributes().put("selected", selected);
    }

    public boolean isSelected() {
        return Boolean.TRUE.equals(getAttributes().get("selected"));
    }

    public void setShortDesc(String shortDesc) {
        getAttributes().put("shortDesc", shortDesc);
    }

    public String getShortDesc() {
        return (String)getAttributes().get("shortDesc");
    }
}
