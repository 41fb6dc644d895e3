/*
 * Stand-in for the business-components framework's AttributeList (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

/** Named attribute values (a row is one). */
public interface AttributeList {
    Object getAttribute(String name);

    void setAttribute(String name, Object value);
}
