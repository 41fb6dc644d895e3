/*
 * Stand-in for the rich client's RichOutputText (ADF Faces) (Oracle-made, not served): a read-only text, the Trinidad output component.
 */
package oracle.adf.view.rich.component.rich.output;

import org.apache.myfaces.trinidad.component.UIXOutput;

public class RichOutputText extends UIXOutput {
    public void setInlineStyle(String inlineStyle) {
        getAttributes().put("inlineStyle", inlineStyle);
    }

    public String getInlineStyle() {
        return (String)getAttributes().get("inlineStyle");
    }

    public void setShortDesc(String shortDesc) {
        getAttributes().put("shortDesc", shortDesc);
    }

    public String getShortDesc() {
        return (String)getAttributes().get("shortDesc");
    }
}
