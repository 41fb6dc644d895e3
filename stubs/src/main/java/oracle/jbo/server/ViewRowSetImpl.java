/*
 * Stand-in for the business-components framework's ViewRowSetImpl (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

/** A view object's row set: its query collection. */
public class ViewRowSetImpl {
    private final ViewObjectImpl viewObject;
    private QueryCollection queryCollection;

    public ViewRowSetImpl(ViewObjectImpl viewObject) {
        this.viewObject = viewObject;
        this.queryCollection = new QueryCollection(this);
    }

    public ViewObjectImpl getViewObject() {
        return viewObject;
    }

    public Object getQueryCollection() {
        return queryCollection;
    }

    void setQueryCollection(QueryCollection queryCollection) {
        this.queryCollection = queryCollection;
    }

    public int getRowCount() {
        // This counts the rows of the whole view object, whereas the framework counts the rows of
        // this row set alone.
        return viewObject.getRowCount();
    }

    /** The row at the index of the whole row set (getRowCount counts them), not only of the current range. */
    public oracle.jbo.Row getRow(int index) {
        return viewObject.getRow(index);
    }

    public oracle.jbo.Row[] getAllRowsInRange() {
        return viewObject.getAllRowsInRange();
    }
}
