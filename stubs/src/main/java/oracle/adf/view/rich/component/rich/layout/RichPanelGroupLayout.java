/*
 * Stand-in for the rich client's RichPanelGroupLayout (ADF Faces) (Oracle-made, not served): a layout component, the Trinidad panel.
 */
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.UIXPanel;

public class RichPanelGroupLayout extends UIXPanel {
    public void setLayout(String layout) {
        getAttributes().put("layout", layout);
    }

    public String getLayout() {
        return (String)getAttributes().get("layout");
    }

    public void setHalign(String halign) {
        getAttributes().put("halign", halign);
    }

    public String getHalign() {
        return (String)getAttributes().get("halign");
    }

    public void setValign(String valign) {
        getAttributes().put("valign", valign);
    }

    public String getValign() {
        return (String)getAttributes().get("valign");
    }
}
