/*
 * Stand-in for the web framework's BindingContainer (Oracle-made, not served): the bindings of one page (its page definition), by name.
 */
package oracle.binding;

public interface BindingContainer {
    Object get(Object name);

    OperationBinding getOperationBinding(String name);

    ControlBinding getControlBinding(String name);
}
