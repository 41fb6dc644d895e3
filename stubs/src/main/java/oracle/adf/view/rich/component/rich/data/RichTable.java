/*
 * Stand-in for the rich client's RichTable (ADF Faces) (Oracle-made, not served): a table component, the Trinidad table with the rich table's summary.
 */
package oracle.adf.view.rich.component.rich.data;

import org.apache.myfaces.trinidad.component.UIXTable;

public class RichTable extends UIXTable {
    private String summary;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    private Object filterModel;

    /** The query of the table's filter row (a FilterableQueryDescriptor), or null. */
    public Object getFilterModel() {
        return filterModel;
    }

    public void setFilterModel(Object filterModel) {
        this.filterModel = filterModel;
    }
}
