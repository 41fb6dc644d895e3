/*
 * Stand-in for the business-components framework's ViewCriteria (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

/** A named set of criteria rows applied to a view object's query; iterated like a row set. */
public class ViewCriteria {
    private String name;
    private final ViewObject viewObject;
    private final List<ViewCriteriaRow> rows = new ArrayList<ViewCriteriaRow>();
    private int pos;

    public ViewCriteria(String name, ViewObject viewObject) {
        this.name = name;
        this.viewObject = viewObject;
    }

    public String getName() {
        return name;
    }

    public ViewObject getViewObject() {
        return viewObject;
    }

    public ViewCriteriaRow createViewCriteriaRow() {
        return new ViewCriteriaRow(this);
    }

    public void add(ViewCriteriaRow row) {
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    public void removeAllElements() {
        rows.clear();
        pos = 0;
    }

    public void reset() {
        pos = 0;
    }

    public boolean hasNext() {
        return pos < rows.size();
    }

    public Object next() {
        return hasNext() ? rows.get(pos++) : null;
    }

    public List<ViewCriteriaRow> getRows() {
        return rows;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addRow(ViewCriteriaRow row) {
        add(row);
    }

    public Object getRowAtRangeIndex(int index) {
        return rows.get(index);
    }
}
