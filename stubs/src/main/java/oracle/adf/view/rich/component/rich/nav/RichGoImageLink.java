/*
 * Stand-in for the rich client's RichGoImageLink (ADF Faces) (Oracle-made, not served): a link with an image, the Trinidad UIXGo.
 */
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.UIXGo;

public class RichGoImageLink extends UIXGo {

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
