/*
 * Stand-in for the business-components framework's ViewObject (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

public interface ViewObject extends RowSet {
    String getName();
    AttributeDef getAttributeDef(int index);
    AttributeDef[] getAttributeDefs();
    AttributeDef findAttributeDef(String name);
    int getAttributeIndexOf(String name);
    ApplicationModule getApplicationModule();
    RowSetIterator[] getMasterRowSetIterators();
    ViewCriteriaManager getViewCriteriaManager();
    ViewCriteria createViewCriteria();
    void applyViewCriteria(ViewCriteria vc);
    ViewLink[] getViewLinks();
}
