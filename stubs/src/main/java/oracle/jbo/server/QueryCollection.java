/*
 * Stand-in for the business-components framework's QueryCollection (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.Row;

/** The rows one execution of a view object's query fetched, with the view object's user data for it. */
public class QueryCollection {
    private final ViewRowSetImpl rowSet;
    private final List<Row> rows = new ArrayList<Row>();
    private Object userData;
    private boolean fetchComplete;
    private boolean skipQuery;
    private int rangeStart;

    public QueryCollection(ViewRowSetImpl rowSet) {
        this.rowSet = rowSet;
    }

    public ViewRowSetImpl getRowSetImpl() {
        return rowSet;
    }

    public boolean isSkipQuery() {
        return skipQuery;
    }

    public void setSkipQuery(boolean skipQuery) {
        this.skipQuery = skipQuery;
    }

    Object getUserData() {
        return userData;
    }

    void setUserData(Object userData) {
        this.userData = userData;
    }

    boolean isFetchComplete() {
        return fetchComplete;
    }

    void setFetchComplete(boolean fetchComplete) {
        this.fetchComplete = fetchComplete;
    }

    int getRangeStart() {
        return rangeStart;
    }

    void setRangeStart(int rangeStart) {
        this.rangeStart = rangeStart;
    }

    List<Row> getRows() {
        return rows;
    }
}
