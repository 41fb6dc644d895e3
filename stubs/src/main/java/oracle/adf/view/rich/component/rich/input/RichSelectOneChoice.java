/*
 * Stand-in for the rich client's RichSelectOneChoice (ADF Faces) (Oracle-made, not served): a
 * drop-down list, the Trinidad single selection with the rich list's visible flag.
 */
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.UIXSelectOne;

/**
 * A drop-down list whose visible flag, unlike in ADF Faces, is a plain field here, so
 * getAttributes() does not show it and saved state does not keep it.
 */
public class RichSelectOneChoice extends UIXSelectOne {
    private boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    public void setLabel(String label) {
        getAttributes().put("label", label);
    }

    public String getLabel() {
        return (String)getAttributes().get("label");
    }

    public void setAutoSubmit(boolean autoSubmit) {
        getAttributes().put("autoSubmit", autoSubmit);
    }

    public boolean isAutoSubmit() {
        return Boolean.TRUE.equals(getAttributes().get("autoSubmit"));
    }

    public void setSimple(boolean simple) {
        getAttributes().put("simple", simple);
    }

    public boolean isSimple() {
        return Boolean.TRUE.equals(getAttributes().get("simple"));
    }

    public void setMode(String mode) {
        getAttributes().put("mode", mode);
    }

    public String getMode() {
        return (String)getAttributes().get("mode");
    }
}
