/*
 * Stand-in for the rich client's DialogEvent (ADF Faces) (Oracle-made, not served): the button a user
 * pressed to close a dialog.
 */
package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class DialogEvent extends FacesEvent {
    public enum Outcome { cancel, no, ok, yes }

    private final Outcome outcome;

    public DialogEvent(UIComponent source, Outcome outcome) {
        super(source);
        this.outcome = outcome;
    }

    public Outcome getOutcome() {
        return outcome;
    }

    /**
     * Always false in this stub, so no listener gets the event; ADF Faces accepts its
     * DialogListener.
     */
    public boolean isAppropriateListener(FacesListener listener) {
        return false;
    }

    public void processListener(FacesListener listener) {
    }
}
