/*
 * Stand-in for the web framework's JUCtrlActionBinding (Oracle-made, not served): an action binding that also produces a contextual event when it runs.
 */
package oracle.jbo.uicli.binding;

import oracle.binding.ControlBinding;

public class JUCtrlActionBinding implements ControlBinding {
    private final String name;
    private final JUEventBinding eventProducer;

    public JUCtrlActionBinding(String name) {
        this.name = name;
        this.eventProducer = this instanceof JUEventBinding ? (JUEventBinding)this : new JUEventBinding(name);
    }

    public String getName() {
        return name;
    }

    public Object getEventProducer() {
        return eventProducer;
    }
}
