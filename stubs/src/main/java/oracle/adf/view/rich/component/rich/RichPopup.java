/*
 * Stand-in for the rich client's RichPopup (ADF Faces) (Oracle-made, not served): a popup component that
 * is shown or cancelled (closed); whether it is shown is held on the component.
 */
package oracle.adf.view.rich.component.rich;

import org.apache.myfaces.trinidad.component.UIXPanel;

public class RichPopup extends UIXPanel {
    private boolean shown;

    public boolean isShown() {
        return shown;
    }

    public void show(PopupHints hints) {
        shown = true;
    }

    public void cancel() {
        shown = false;
    }

    public static class PopupHints {
    }
}
