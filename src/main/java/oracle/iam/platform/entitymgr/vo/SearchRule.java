package oracle.iam.platform.entitymgr.vo;

/**
 * A rule that selects entities, such as a role's user membership rule: a search condition whose
 * arguments are attribute names, values or other rules. The role service gives and takes it whole;
 * the deployment manager stores it serialized.
 */
public class SearchRule extends SearchCriteria {

    /** A rule whose arguments a subclass (a policy condition) carries itself. */
    protected SearchRule() {
        super(null, null, null);
    }

    public SearchRule(Object firstArgument, Object secondArgument, Operator operator) {
        super(firstArgument, secondArgument, operator);
    }
}
