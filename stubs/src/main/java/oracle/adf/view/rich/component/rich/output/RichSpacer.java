/*
 * Stand-in for the rich client's RichSpacer (ADF Faces) (Oracle-made, not served): a blank space.
 * Its properties are attributes of the component.
 */
package oracle.adf.view.rich.component.rich.output;

import org.apache.myfaces.trinidad.component.UIXObject;

public class RichSpacer extends UIXObject {
    public void setWidth(String width) {
        getAttributes().put("width", width);
    }

    public String getWidth() {
        return (String)getAttributes().get("width");
    }

    public void setHeight(String height) {
        getAttributes().put("height", height);
    }

    public String getHeight() {
        return (String)getAttributes().get("height");
    }
}
