/*
 * Stand-in for the rich client's QueryEvent (ADF Faces) (Oracle-made, not served): a search a query component asks for.
 */
package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class QueryEvent extends FacesEvent {

    public QueryEvent(UIComponent source) {
        super(source);
    }

    public boolean isAppropriateListener(FacesListener listener) {
        return false;
    }

    public void processListener(FacesListener listener) {
    }
}
