/*
 * Stand-in for the business-components framework's RowIterator (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

public interface RowIterator {
    Row createRow();
    void insertRow(Row row);
    boolean hasNext();
    Row next();
    Row first();
    void reset();
    Row getCurrentRow();

    void setCurrentRow(Row row);
    int getCurrentRowIndex();
    boolean setCurrentRowAtRangeIndex(int index);
    void removeCurrentRow();
    Row[] findByKey(Key key, int maxNumOfRows);

    Row[] getAllRowsInRange();
}
