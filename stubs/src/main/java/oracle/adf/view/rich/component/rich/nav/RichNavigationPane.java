/*
 * Stand-in for the rich client's RichNavigationPane (ADF Faces) (Oracle-made, not served): a navigation pane.
 */
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class RichNavigationPane extends UIXComponentBase {

    public String getFamily() {
        return "oracle.adf.RichNavigationPane";
    }
}
