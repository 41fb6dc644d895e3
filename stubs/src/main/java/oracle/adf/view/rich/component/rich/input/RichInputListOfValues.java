/*
 * Stand-in for the rich client's RichInputListOfValues (ADF Faces) (Oracle-made, not served): an input field with a list of values.
 */
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.UIXInput;

public class RichInputListOfValues extends UIXInput {
    private boolean disabled;

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
