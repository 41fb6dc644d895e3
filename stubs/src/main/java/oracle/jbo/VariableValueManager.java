/*
 * Stand-in for the business-components framework's VariableValueManager (Oracle-made, not served): only
 * the members this project calls.
 */
package oracle.jbo;

/** The bind variables of a view object, by name. */
public interface VariableValueManager {
    Object getVariableValue(String varName);

    void setVariableValue(String varName, Object value);
}
