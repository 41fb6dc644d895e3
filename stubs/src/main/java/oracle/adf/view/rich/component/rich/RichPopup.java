/*
 * Stand-in for the rich client's RichPopup (ADF Faces) (Oracle-made, not served): a popup that is
 * shown with hints (where to align, what launched it) and cancelled; it records whether it is shown.
 */
package oracle.adf.view.rich.component.rich;

import java.util.EnumMap;
import java.util.Map;

import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class RichPopup extends UIXComponentBase {
    private boolean shown;
    private PopupHints hints;

    public String getFamily() {
        return "oracle.adf.RichPopup";
    }

    /**
     * This only records the hints and the shown flag, whereas in ADF show and cancel send the
     * opening or closing of the popup to the browser.
     */
    public void show(PopupHints hints) {
        this.hints = hints;
        shown = true;
    }

    public void cancel() {
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    public PopupHints getHints() {
        return hints;
    }

    /** How a popup is shown: hint types with their values. */
    public static class PopupHints {
        public enum HintTypes { HINT_ALIGN_ID, HINT_LAUNCH_ID, HINT_ALIGN }

        public enum AlignTypes { ALIGN_AFTER_START, ALIGN_AFTER_END, ALIGN_BEFORE_START, ALIGN_END_AFTER, ALIGN_OVERLAP }

        private final Map<HintTypes, Object> values = new EnumMap<HintTypes, Object>(HintTypes.class);

        public PopupHints add(HintTypes type, Object value) {
            values.put(type, value);
            return this;
        }

        public Object get(HintTypes type) {
            return values.get(type);
        }
    }
    private PopupHints shownWith;

    public void hide() {
        shownWith = null;
    }

    public boolean isShowing() {
        return shownWith != null;
    }

    public PopupHints getShownWith() {
        return shownWith;
    }
}
