/*
 * Stand-in for the business-components framework's Row (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

public interface Row extends AttributeList {
    Object getAttribute(String name);
    Object getAttribute(int index);
    void setAttribute(String name, Object value);
    void setAttribute(int index, Object value);
    int getAttributeIndexOf(String name);
    String[] getAttributeNames();
    boolean isAttributeUpdateable(int index);
    Key getKey();
    void remove();
}
