/*
 * Stand-in for the rich client's ReturnPopupEvent (ADF Faces) (Oracle-made, not served): the value a
 * list-of-values popup returns.
 */
package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class ReturnPopupEvent extends FacesEvent {
    private final Object newValue;

    public ReturnPopupEvent(UIComponent source, Object newValue) {
        super(source);
        this.newValue = newValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    /**
     * Always false in this stub, so no listener gets the event; ADF Faces accepts its
     * ReturnPopupListener.
     */
    public boolean isAppropriateListener(FacesListener listener) {
        return false;
    }

    public void processListener(FacesListener listener) {
    }
}
