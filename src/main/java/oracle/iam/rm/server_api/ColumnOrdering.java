package oracle.iam.rm.server_api;

import java.io.Serializable;

/**
 * <p>Specifies how the result set of a paginated search must be sorted.</p>
 */
public class ColumnOrdering implements Serializable {
    /**
     * The constructor accepts a null column name without checking it.
     */
    private static final long serialVersionUID = 1L;
    private String columnName;
    private boolean orderAscending;


    /**
     * <p>Creates an initialized column ordering object.&nbsp;The sort order
     * is used in order to order the result set of a paginated search.</p>
     * <p>If multiple orderings are specified, then the result set is
     * sorted as follows:</p>
     * <blockquote>
     * <p>(1) order by <code>columnName[0]</code>,</p>
     * <p>(2) then order by <code>columnName[1]</code> for all items whose column
     * <code>columnName[0]</code> value is equal,</p>
     * <p>(3) then order by <code>columnName[2]</code>  for all items whose columns
     * <code>columnName[0]</code> and <code>columnName[1]</code> values are
     * both equal.</p>
     * </blockquote>
     */
    public ColumnOrdering(String columnName, boolean orderAscending) {
        // Precedence among orderings comes from their position in the ColumnSet array, not from
        // this object.
        this.columnName = columnName;
        this.orderAscending = orderAscending;
    }


    /**
     * <p>Returns the column to use in order to sort the result set.</p>
     * @return the column name to sort by
     */
    public String getColumnName() {
        return columnName;
    }


    /**
     * <p>Returns whether the result set must be sorted ascending.</p>
     * @return <code>true</code> if the result set must be sorted in
     *      ascending order, <code>false</code> if the result set must be
     *      sorted in descending order
     */
    public boolean isOrderAscending() {
        return orderAscending;
    }
}
