/*
 * Collects query result rows in memory, each row a RowData pairing an entity-key map with an
 * attribute map. Counts and pages are based on the ColumnSet's page size. Rows are appended
 * through add and read back by zero-based absolute index, with no sorting or deduplication. The
 * maxRowsExceeded flag is fixed at construction and only reported back.
 */
package oracle.iam.rm.server_api.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.iam.rm.server_api.ColumnSet;
import oracle.iam.rm.server_api.ServerPaginatedResultSet;

public class ServerPaginatedResultSetImpl implements ServerPaginatedResultSet
{
    private static final long serialVersionUID = 1L; // Serializable

    private ColumnSet columnSet;
    private List rows = new ArrayList();
    private final boolean maxRowsExceeded;

    public ServerPaginatedResultSetImpl(ColumnSet columnSet, boolean maxRowsExceeded)
    {
        this.columnSet = columnSet;
        this.maxRowsExceeded=maxRowsExceeded;
    }

    public int getTotalRowCount()
    {
        return rows.size();
    }

    public int getTotalPageCount()
    {
        // Ceiling division of the row count by the page size: 25 rows with page size 10 leave
        // overflow 5, giving 2 + 1 = 3 pages. 20 rows give exactly 2, and no rows give 0.
        int overflow =  rows.size() % columnSet.getPageSize();
        if (overflow > 0)
        {
            return (rows.size() / columnSet.getPageSize())+1;
        }
        return rows.size() / columnSet.getPageSize();
    }

    public void add( Map entityKeys, Map attributes )
    {
        add(new RowData(entityKeys, attributes));

    }

    public void add(RowData rowData)
    {
        rows.add(rowData);
    }

    public ColumnSet getColumnSet()
    {
        return columnSet;
    }

    public Map getAbsoluteRowEntityKeys(int absoluteIndex)
    {
        // The index runs over all rows, not within a page. An index outside 0 to size minus one
        // makes the list throw IndexOutOfBoundsException.
        return ((RowData)rows.get( absoluteIndex )).getEntityKeys();
    }

    public Map getAbsoluteRowAttributes(int absoluteIndex)
    {
        return ((RowData)rows.get( absoluteIndex )).getAttributes();
    }

    public int getPageSize()
    {
        return columnSet.getPageSize();
    }
    
    public boolean isMaxRowsExceeded()
    {
        return maxRowsExceeded;
    }
    
    public static class RowData implements Serializable
    {
        private static final long serialVersionUID = 1L; // Serializable
        private Map entityKeys;
        private Map attributes;

        public RowData(Map entityKeys, Map attributes)
        {
            this.entityKeys = entityKeys;
            this.attributes = attributes;
        }

        public Map getEntityKeys()
        {
            return entityKeys;
        }

        public Map getAttributes()
        {
            return attributes;
        }
    }
}
