/*
 * Stand-in for the rich client's RichSelectOneChoice (ADF Faces) (Oracle-made, not served): a
 * drop-down list, the Trinidad single selection with the rich list's visible flag.
 */
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.UIXSelectOne;

public class RichSelectOneChoice extends UIXSelectOne {
    private boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
