/*
 * A mutable bean stored as one CERT_EVENT_LISTENER row, name in LISTENER_NAME and class in
 * LISTENER_CLASS; updates match on the name, so it identifies the row.
 */
package oracle.iam.certification.vo;

import java.io.Serializable;

/**
 * A listener of certification events: its name and the class that is called.
 */
public class EventListener implements Serializable {

    private String listenerName;
    private String listenerClass;

    public String getListenerName() {
        return listenerName;
    }

    public void setListenerName(String listenerName) {
        this.listenerName = listenerName;
    }

    public String getListenerClass() {
        return listenerClass;
    }

    public void setListenerClass(String listenerClass) {
        this.listenerClass = listenerClass;
    }
}
