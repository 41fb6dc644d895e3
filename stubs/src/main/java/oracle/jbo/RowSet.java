/*
 * Stand-in for the business-components framework's RowSet (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

public interface RowSet extends RowSetIterator {
    void executeQuery();
    long getEstimatedRowCount();
    int getRowCount();

    int setRangeSize(int rangeSize);

    void setNamedWhereClauseParam(String paramName, Object value);
}
