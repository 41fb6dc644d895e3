/*
 * Stand-in for the rich client's ClientEvent (ADF Faces) (Oracle-made, not served): an event a page's script sends to the server, with its parameters.
 */
package oracle.adf.view.rich.render;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class ClientEvent extends FacesEvent {
    private final String type;
    private final Map<String, Object> parameters;

    public ClientEvent(UIComponent source, String type, Map<String, Object> parameters) {
        super(source);
        this.type = type;
        this.parameters = parameters;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public boolean isAppropriateListener(FacesListener listener) {
        return false;
    }

    public void processListener(FacesListener listener) {
    }
}
