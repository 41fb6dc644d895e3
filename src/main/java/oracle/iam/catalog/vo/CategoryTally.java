/*
 * Keeps the map it is given and returns that same object, so changes made through either reference
 * are seen by both.
 */
package oracle.iam.catalog.vo;

import java.io.Serializable;
import java.util.Map;

/** The number of catalog items in each category that a search found. */
public class CategoryTally implements Serializable {
    private final Map<String, Integer> categoryCount;

    public CategoryTally(Map<String, Integer> categoryCount) {
        this.categoryCount = categoryCount;
    }

    public Map<String, Integer> getCategoryCount() {
        return categoryCount;
    }
}
