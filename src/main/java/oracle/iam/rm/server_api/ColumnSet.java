package oracle.iam.rm.server_api;

import java.io.Serializable;

/**
 * <p>Specifies which columns must be included in a paginated search, the
 * sort order, and the maximum number of rows to get for a search.</p>
 */
public class ColumnSet implements Serializable {
    /**
     * The arrays are stored and returned as given, so later changes by the caller show through.
     */
    private static final long serialVersionUID = 1L;
    private ColumnOrdering[] columnOrderings;
    private int pageSize;
    private ColumnMapping[] columnMappings;
    private Integer maxRows = null;


    /**
     * <p>Creates an initialized instance of this value class.&nbsp;It
     * is used for paginated searches in order to specify
     * which columns must be returned and the sort order.</p>
     * @param columnMappings an array of column mappings that describe which
     *      columns must be included in the result set
     * @param columnOrderings an array of column ordering descriptions
     *      that specify
     *      by which columns the result set must be sorted
     * @param pageSize the number of items per page; must not be zero
     * @throws IllegalArgumentException if <code>pageSize</code> is zero
     */
    public ColumnSet(ColumnMapping[] columnMappings, ColumnOrdering[] columnOrderings, int pageSize) {
        this.columnMappings = columnMappings;
        this.columnOrderings = columnOrderings;
        // Only zero is rejected; a negative page size passes this check.
        if (pageSize == 0) {
            throw new IllegalArgumentException("Page size must not be zero.");

        }this.pageSize = pageSize;
    }


    /**
     * <p>Returns the number of items per page that a paginated search expects.</p>
     * @return the page size
     */
    public int getPageSize() {
        return pageSize;
    }


    /**
     * <p>Returns an array of column mappings for which data must be
     * fetched from the server.</p>
     * @return the column mappings
     */
    public ColumnMapping[] getColumnMappings() {
        return columnMappings;
    }


    /**
     * <p>Returns an array of column orderings that describe by which columns
     * the result set must be sorted.</p>
     * @return the column orderings
     */
    public ColumnOrdering[] getColumnOrderings() {
        return columnOrderings;
    }


    /**
     * <p>Returns the maximum number of results to return for a search.&nbsp;
     * If null, all rows must be returned.</p>
     * @return the max results to be returned
     */
    public Integer getMaxRows() {
        return maxRows;
    }


    /**
     * <p>Set the number of rows that must be collected by a search.</p>
     * @param maxRows the max number of rows
     * @throws IllegalArgumentException if <code>maxRows</code> is smaller than 1
     */
    public void setMaxRows(int maxRows) {
        // Zero or a negative value throws, and once set the limit cannot be cleared back to null.
        if (maxRows < 1) {
            throw new IllegalArgumentException("Max rows cannot be smaller than 1.");
        }
        this.maxRows = new Integer(maxRows);
    }
}
