/*
 * Negates a nested criterion. The constructor stores the given filter without any check, so a null
 * filter is kept and returned as is.
 */
package oracle.iam.rm.server_api;

/**
 * <p>Wraps a filter criterion in a "not" clause.</p>
 */
public class InverseFilterCriterion extends FilterCriterion {
    private static final long serialVersionUID = 1L;
    private FilterCriterion containedFilter;

    public InverseFilterCriterion(FilterCriterion containedFilter) {
        this.containedFilter = containedFilter;
    }
    
    public FilterCriterion getContainedFilter() {
        return containedFilter;
    }
}
