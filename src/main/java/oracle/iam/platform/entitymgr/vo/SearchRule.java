/*
 * Membership rule that is itself a SearchCriteria and is built the same way.
 */
package oracle.iam.platform.entitymgr.vo;

/**
 * A membership rule: criteria over an entity's attributes, joined as SearchCriteria joins them,
 * that select the members of a role or organization.
 */
public class SearchRule extends SearchCriteria {

    /** A rule whose criteria a subclass carries otherwise (a policy condition). */
    protected SearchRule() {
        // All three parts are null here, so toString gives (null null null).
        super(null, null, null);
    }

    public SearchRule(Object firstArgument, Object secondArgument, Operator operator) {
        super(firstArgument, secondArgument, operator);
    }
}
