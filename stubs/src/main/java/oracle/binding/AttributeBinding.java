/*
 * Stand-in for the web framework's AttributeBinding (Oracle-made, not served): a binding to one attribute of the current row of an iterator.
 */
package oracle.binding;

public interface AttributeBinding extends ControlBinding {
    Object getInputValue();

    void setInputValue(Object value);
}
