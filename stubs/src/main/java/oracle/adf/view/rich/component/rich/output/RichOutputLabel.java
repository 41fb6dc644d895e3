/*
 * Stand-in for the rich client's RichOutputLabel (ADF Faces) (Oracle-made, not served): a label,
 * the Trinidad output with the rich label's visible flag.
 */
package oracle.adf.view.rich.component.rich.output;

import org.apache.myfaces.trinidad.component.UIXOutput;

public class RichOutputLabel extends UIXOutput {
    /**
     * Bound visible expressions are ignored here, unlike ADF Faces.
     */
    private boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
