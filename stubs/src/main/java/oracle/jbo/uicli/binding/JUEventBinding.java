/*
 * Stand-in for the web framework's JUEventBinding (Oracle-made, not served): an event binding, the action binding a page
 * definition's eventBinding makes, which is itself the producer of its contextual event.
 */
package oracle.jbo.uicli.binding;

public class JUEventBinding extends JUCtrlActionBinding {

    public JUEventBinding(String name) {
        super(name);
    }
}
