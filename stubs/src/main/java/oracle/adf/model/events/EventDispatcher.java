/*
 * Stand-in for the web framework's EventDispatcher (Oracle-made, not served): queues contextual events raised on a binding container and hands each to the listeners registered for its producer.
 * An event of the event binding "raiseTaskFlowLaunchEvent" or "raiseTaskFlowInstanceIdChangeEvent" also goes to the current session's Shell (once), as the
 * console's shell page consumes it from every page; an event of an event binding goes to the consumers that the
 * session's pages declare for it too (DCBindingContainer.consume).
 */
package oracle.adf.model.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.idm.shell.context.Shell;
import oracle.jbo.uicli.binding.JUEventBinding;

public class EventDispatcher {

    /** A consumer of contextual events. */
    public interface Listener {
        void handleEvent(Object producer, Object payload);
    }

    private static final List<String> SHELL_EVENTS =
        java.util.Arrays.asList("raiseTaskFlowLaunchEvent", "raiseTaskFlowInstanceIdChangeEvent");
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
            List<Listener> to = list == null ? new ArrayList<Listener>() : new ArrayList<Listener>(list);
            // Routing to the session's Shell and to DCBindingContainer.consume belongs to this
            // stub alone, whereas ADF's dispatcher finds an event's consumers through the event
            // map of the page definition.
            if (event[0] instanceof JUEventBinding && SHELL_EVENTS.contains(((JUEventBinding)event[0]).getName())
                    && !to.contains(Shell.getCurrentInstance())) {
                to.add(Shell.getCurrentInstance());
            }
            for (Listener l : to) {
                l.handleEvent(event[0], event[1]);
            }
            if (event[0] instanceof JUEventBinding) {
                DCBindingContainer.consume(((JUEventBinding)event[0]).getName(), event[1]);
            }
        }
    }

    /** The events processed so far, each {producer, payload}. */
    public List<Object[]> getDeliveredEvents() {
        return delivered;
    }
}
