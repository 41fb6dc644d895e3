/*
 * Combines child filter criteria under one logical condition, AND or OR. The condition is fixed
 * and checked at construction. Children are appended in call order and read back as an array in
 * that same order.
 */
package oracle.iam.rm.server_api;

import java.util.ArrayList;
import java.util.List;

public class AggregateFilterCriterion extends FilterCriterion {

    private static final long serialVersionUID = 1L;
    public static final String CONDITION_AND = "AND";
    public static final String CONDITION_OR = "OR";
    private String condition;
    /**
     * Holds the child criteria in insertion order, and duplicates are kept.
     */
    private List criteria = new ArrayList();


    public AggregateFilterCriterion(String condition) {
        super();
        if (condition == null)
            throw new IllegalArgumentException("The condition cannot be null.");

        // Only the two exact upper-case constants pass. For example, "and" or "XOR" throws, and so
        // does null at the earlier check.
        if (!CONDITION_AND.equals(condition) && !CONDITION_OR.equals(condition))
            throw new IllegalArgumentException(new StringBuffer().append("The condition must be 'AND' or 'OR'. condition = ").append(condition).toString());

        this.condition = condition;
    }


    public void addCriterion(FilterCriterion filterCriterion) {
        criteria.add(filterCriterion);
    }


    public String getCondition() {
        return condition;
    }


    /**
     * Copies the list into a fresh array sized to it, so an aggregate with no children yields a
     * zero-length array.
     */
    public FilterCriterion[] getCriteria() {
        return (FilterCriterion[])criteria.toArray(new FilterCriterion[criteria.size()]);
    }
}
