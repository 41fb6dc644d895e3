/*
 * Stand-in for the web framework's ControlBinding (Oracle-made, not served): a binding of a page definition; only the members this project calls.
 */
package oracle.binding;

public interface ControlBinding {
    String getName();
}
