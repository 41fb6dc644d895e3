/*
 * Stand-in for the web framework's EventDispatcher (Oracle-made, not served): queues contextual events raised on a binding container and hands each to the listeners registered for its producer.
 */
package oracle.adf.model.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDispatcher {

    /** A consumer of contextual events. */
    public interface Listener {
        void handleEvent(Object producer, Object payload);
    }

    private final List<Object[]> queue = new ArrayList<Object[]>();
    private final List<Object[]> delivered = new ArrayList<Object[]>();
    private final Map<Object, List<Listener>> listeners = new HashMap<Object, List<Listener>>();

    public void addListener(Object producer, Listener listener) {
        List<Listener> list = listeners.get(producer);
        if (list == null) {
            list = new ArrayList<Listener>();
            listeners.put(producer, list);
        }
        list.add(listener);
    }

    public void queueEvent(Object producer, Object payload) {
        queue.add(new Object[] { producer, payload });
    }

    public void processContextualEvents() {
        while (!queue.isEmpty()) {
            Object[] event = queue.remove(0);
            delivered.add(event);
            List<Listener> list = listeners.get(event[0]);
            if (list != null) {
                for (Listener l : new ArrayList<Listener>(list)) {
                    l.handleEvent(event[0], event[1]);
                }
            }
        }
    }

    /** The events processed so far, each {producer, payload}. */
    public List<Object[]> getDeliveredEvents() {
        return delivered;
    }
}
