/*
 * Implemented by Criterion for one condition and by Criteria for a group of them.
 */
package oracle.iam.ui.platform.model.filter;

import oracle.jbo.ViewCriteriaRow;

/** A filter condition that puts itself on a view criteria row. */
public interface Filter {
    void apply(ViewCriteriaRow row);
}
