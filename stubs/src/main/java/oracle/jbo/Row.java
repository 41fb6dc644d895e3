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
    /** Refreshes the row; a mode with REFRESH_WITH_DB_FORGET_CHANGES (2) or REFRESH_UNDO_CHANGES (8) drops its pending changes. */
    void refresh(int refreshMode);
}
