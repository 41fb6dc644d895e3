/*
 * Stand-in for the rich client's RichPopup (ADF Faces) (Oracle-made, not served): a popup, shown with its
 * hints (where it aligns, what launched it) or hidden; it records whether it is showing.
 */
package oracle.adf.view.rich.component.rich;

import java.util.EnumMap;
import java.util.Map;

import org.apache.myfaces.trinidad.component.UIXComponentBase;

public class RichPopup extends UIXComponentBase {
    private PopupHints shownWith;

    public String getFamily() {
        return "oracle.adf.RichPopup";
    }

    public void show(PopupHints hints) {
        shownWith = hints;
    }

    public void hide() {
        shownWith = null;
    }

    public boolean isShowing() {
        return shownWith != null;
    }

    public PopupHints getShownWith() {
        return shownWith;
    }

    public static class PopupHints {
        private final Map<HintTypes, Object> hints = new EnumMap<HintTypes, Object>(HintTypes.class);

        public PopupHints add(HintTypes type, Object value) {
            hints.put(type, value);
            return this;
        }

        public Object get(HintTypes type) {
            return hints.get(type);
        }

        public enum HintTypes {
            HINT_ALIGN_ID, HINT_LAUNCH_ID, HINT_ALIGN
        }

        public enum AlignTypes {
            ALIGN_AFTER_START
        }
    }
}
