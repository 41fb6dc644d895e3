/*
 * Stand-in for the rich client's QueryDescriptor (ADF Faces) (Oracle-made, not served): the
 * description of a search: its criteria as attribute values.
 */
package oracle.adf.view.rich.model;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class QueryDescriptor {
    private final Map<String, Object> criteria = new LinkedHashMap<String, Object>();

    /** The values of the search's attributes, by name. */
    public Map<String, Object> getCriteria() {
        return criteria;
    }
}
