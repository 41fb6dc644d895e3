package oracle.iam.ui.platform.view.backing;

import org.apache.myfaces.trinidad.event.DisclosureEvent;

public class DisclosureBean extends BaseMB {
    private static final long serialVersionUID = 1L;

    /**
     * Bound as a disclosure listener so that disclosing a panel fires no validation.
     */
    public void discloseWithoutValidation(DisclosureEvent disclosureEvent) {
        // Intentionally does nothing: the disclosure proceeds without validation.
    }
}
