/*
 * Stand-in for the rich client's RichSelectItem (ADF Faces) (Oracle-made, not served): one item of a choice.
 * Its properties are attributes of the component.
 */
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.UIXSelectItem;

public class RichSelectItem extends UIXSelectItem {
    public void setLabel(String label) {
        getAttributes().put("label", label);
    }

    public String getLabel() {
        return (String)getAttributes().get("label");
    }
}
