/*
 * Stand-in for the rich client's RichRegion (ADF Faces) (Oracle-made, not served): a region showing a task flow, the Trinidad UIXComponentBase.
 */
package oracle.adf.view.rich.component.rich.fragment;

import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class RichRegion extends UIXComponentBase {

    public String getFamily() {
        return getClass().getName();
    }
}
