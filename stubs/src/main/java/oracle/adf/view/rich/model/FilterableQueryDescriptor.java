/*
 * Stand-in for the rich client's FilterableQueryDescriptor (ADF Faces) (Oracle-made, not served):
 * the query of a table's filter row: the filter value typed in each column.
 */
package oracle.adf.view.rich.model;

import java.util.HashMap;
import java.util.Map;

public abstract class FilterableQueryDescriptor extends QueryDescriptor {
    private Map<String, Object> filterCriteria = new HashMap<String, Object>();

    public Map<String, Object> getFilterCriteria() {
        return filterCriteria;
    }

    public void setFilterCriteria(Map<String, Object> filterCriteria) {
        this.filterCriteria = filterCriteria;
    }
}
