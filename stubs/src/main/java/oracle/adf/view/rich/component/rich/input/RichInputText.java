/*
 * Stand-in for the rich client's RichInputText (ADF Faces) (Oracle-made, not served): a text field,
 * the Trinidad input with the rich field's disabled and visible flags.
 */
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.UIXInput;

public class RichInputText extends UIXInput {
    private boolean disabled;

    private boolean visible = true;

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
