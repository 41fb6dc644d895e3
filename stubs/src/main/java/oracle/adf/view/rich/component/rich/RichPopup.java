/*
 * Stand-in for the rich client's RichPopup (ADF Faces) (Oracle-made, not served): a popup, the Trinidad UIXComponentBase.
 */
package oracle.adf.view.rich.component.rich;

import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class RichPopup extends UIXComponentBase {

    public String getFamily() {
        return getClass().getName();
    }
}
