/*
 * Stand-in for the web framework's JUEventBinding (Oracle-made, not served): an event binding: the producer of a contextual event.
 */
package oracle.jbo.uicli.binding;

import oracle.binding.ControlBinding;

public class JUEventBinding implements ControlBinding {
    private final String name;

    public JUEventBinding(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
