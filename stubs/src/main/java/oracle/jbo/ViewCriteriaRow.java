/*
 * Stand-in for the business-components framework's ViewCriteriaRow (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

/** One row of a view criteria: an item (attribute, operator, value) for each attribute set. */
public class ViewCriteriaRow {
    private final ViewCriteria criteria;
    private final List<ViewCriteriaItem> items = new ArrayList<ViewCriteriaItem>();

    public ViewCriteriaRow(ViewCriteria criteria) {
        this.criteria = criteria;
    }

    public List<ViewCriteriaItem> getCriteriaItems() {
        return items;
    }

    public ViewCriteriaItem ensureCriteriaItem(String attrName) {
        for (ViewCriteriaItem item : items) {
            if (item.getName().equals(attrName)) {
                return item;
            }
        }
        AttributeDef def = null;
        if (criteria != null && criteria.getViewObject() != null) {
            def = criteria.getViewObject().findAttributeDef(attrName);
        }
        ViewCriteriaItem item = new ViewCriteriaItem(attrName, def);
        items.add(item);
        return item;
    }

    public void setAttribute(String attrName, Object value) {
        ensureCriteriaItem(attrName).setValue(value);
    }

    public void setOperator(String attrName, String operator) {
        ensureCriteriaItem(attrName).setOperator(operator);
    }
}
