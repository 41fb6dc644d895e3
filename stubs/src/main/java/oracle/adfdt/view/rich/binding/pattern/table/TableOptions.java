/*
 * Stand-in for the ADF design-time TableOptions (Oracle-made, not served): the columns of a table
 * and whether it filters, selects rows and sorts.
 */
package oracle.adfdt.view.rich.binding.pattern.table;

import java.util.ArrayList;
import java.util.List;

public class TableOptions {
    private List<Column> columns = new ArrayList<Column>();
    private boolean filtered;
    private boolean selectionEnabled;
    private boolean sorted;

    public List<Column> getColumns() {
        return columns;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public boolean isSorted() {
        return sorted;
    }

    public void setSorted(boolean sorted) {
        this.sorted = sorted;
    }
}
