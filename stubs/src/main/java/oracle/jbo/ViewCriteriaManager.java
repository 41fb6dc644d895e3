/*
 * Stand-in for the business-components framework's ViewCriteriaManager (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A view object's named view criteria and the names of those applied to its query. */
public class ViewCriteriaManager {
    private final Map<String, ViewCriteria> criteria = new LinkedHashMap<String, ViewCriteria>();
    private final List<String> applied = new ArrayList<String>();

    public void putViewCriteria(String name, ViewCriteria vc) {
        criteria.put(name, vc);
    }

    public ViewCriteria getViewCriteria(String name) {
        return criteria.get(name);
    }

    public void applyViewCriteria(ViewCriteria vc) {
        applied.clear();
        if (vc != null) {
            criteria.put(vc.getName(), vc);
            applied.add(vc.getName());
        }
    }

    public String[] getApplyViewCriteriaNames() {
        return applied.toArray(new String[applied.size()]);
    }

    /** Drops the named criteria, applied or not. */
    public void removeViewCriteria(String name) {
        criteria.remove(name);
        applied.remove(name);
    }
}
