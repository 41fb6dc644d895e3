/*
 * Stand-in for the business-components framework's ViewCriteriaItemCompound (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

/** A criteria item made of nested items on the same attribute. */
public class ViewCriteriaItemCompound extends ViewCriteriaItem {
    private final List<ViewCriteriaItem> items = new ArrayList<ViewCriteriaItem>();

    public ViewCriteriaItemCompound(String name, AttributeDef attributeDef) {
        super(name, attributeDef);
    }

    public void addItem(ViewCriteriaItem item) {
        items.add(item);
    }

    public int getItemCount() {
        return items.size();
    }

    public ViewCriteriaItem getItem(int index) {
        return items.get(index);
    }
}
