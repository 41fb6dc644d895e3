/*
 * Stand-in for the rich client's PopupFetchEvent (ADF Faces) (Oracle-made, not served): a popup about to be shown, fetching its content.
 */
package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class PopupFetchEvent extends FacesEvent {
    public PopupFetchEvent(UIComponent source) {
        super(source);
    }

    /**
     * Always false in this stub, so no listener gets the event; ADF Faces accepts its
     * PopupFetchListener.
     */
    public boolean isAppropriateListener(FacesListener listener) {
        return false;
    }

    public void processListener(FacesListener listener) {
    }
}
