/*
 * Value object for one node of a search-condition tree; because a compound node's arguments are
 * themselves criteria, trees nest to any depth. There are no setters, so a node stays as it was
 * constructed.
 */
package oracle.iam.platform.entitymgr.vo;

import java.io.Serializable;

/**
 * A search condition for the entity services. Either a simple condition, whose first argument is
 * an attribute name, second argument the value and operator a comparison (EQUAL, LESS_THAN ...),
 * or a compound one, whose two arguments are themselves SearchCriteria joined by AND or OR.
 */
public class SearchCriteria implements Serializable {

    public enum Operator {
        EQUAL, NOT_EQUAL, LESS_THAN, LESS_EQUAL, GREATER_THAN,
        BEGINS_WITH, ENDS_WITH, CONTAINS, AND, OR,
        GREATER_EQUAL, NOT, DOES_NOT_CONTAIN, DOES_NOT_BEGIN_WITH, DOES_NOT_END_WITH, IN, NOT_IN,
        IN_HIERARCHY, RAW_LDAP_QUERY
    }

    private Object firstArgument;

    private Object secondArgument;

    private Operator operator;

    public SearchCriteria(Object firstArgument, Object secondArgument, Operator operator) {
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

    /**
     * Recurses through nested criteria: an AND of (a EQUAL x) and (b EQUAL y) prints ((a EQUAL x)
     * AND (b EQUAL y)), and null parts print as null.
     */
    public String toString() {
        return "(" + firstArgument + " " + operator + " " + secondArgument + ")";
    }
}
