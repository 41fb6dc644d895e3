/*
 * Stand-in for the rich client's RichInputText (ADF Faces) (Oracle-made, not served): a text field, the Trinidad UIXInput.
 */
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.UIXInput;

public class RichInputText extends UIXInput {

    private boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
