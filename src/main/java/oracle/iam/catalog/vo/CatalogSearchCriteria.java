/*
 * Holds one node of a search expression in three final fields set once by the constructor and
 * handed back unchanged by the getters; nothing checks that the operands suit the operator.
 */
package oracle.iam.catalog.vo;

import java.io.Serializable;

/**
 * Criteria for a catalog search: an argument (a catalog field) compared with a value, or two
 * criteria joined by AND or OR.
 */
public class CatalogSearchCriteria implements Serializable {

    public enum Argument {
        TAG, CATEGORY, ENTITY_TYPE, ENTITY_NAME, ENTITY_DISPLAY_NAME
    }

    public enum Operator {
        EQUAL, NOT_EQUAL, AND, OR
    }

    public enum SortCriteria {
        ASCENDING, DESCENDING
    }

    /**
     * Typed Object so it can hold an Argument or a nested CatalogSearchCriteria alike; callers
     * must check which before casting.
     */
    private final Object firstArgument;

    private final Object secondArgument;

    private final Operator operator;

    public CatalogSearchCriteria(Object firstArgument, Object secondArgument, Operator operator) {
        this.firstArgument = firstArgument;
        this.secondArgument = secondArgument;
        this.operator = operator;
    }

    public Object getFirstArgument() {
        return firstArgument;
    }

    public Object getSecondArgument() {
        return secondArgument;
    }

    public Operator getOperator() {
        return operator;
    }
}
