/*
 * Builds a request search as an ordered list of expressions, each a name, a value and a comparison
 * operator. addExpression stamps each expression with the current conjunction, so calling
 * setConjunctionOp between adds changes only the later ones. For example: new criteria, add a,
 * setConjunctionOp(OR), add b gives a joined by AND and b joined by OR.
 */
package oracle.iam.request.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Criteria for a request search: expressions (request attribute, value, operator) joined in the
 * order they were added, each by the conjunction in force when it was added.
 */
public class RequestSearchCriteria implements Serializable {

    /**
     * One enum serves both roles: the comparisons for an expression and, with AND and OR, the
     * conjunctions.
     */
    public enum Operator {
        EQUAL, NOT_EQUAL, CONTAIN, NOT_CONTAIN, BEGIN_WITH, END_WITH, BEFORE, AFTER, NOT_BEFORE, NOT_AFTER,
        AND, OR
    }

    /** One expression and the conjunction that joins it to the ones before it. */
    public static class Expression implements Serializable {
        private final String name;
        private final Object value;
        private final Operator operator;
        private final Operator conjunction;

        /**
         * Package-private, so outside code makes expressions only through addExpression.
         */
        Expression(String name, Object value, Operator operator, Operator conjunction) {
            this.name = name;
            this.value = value;
            this.operator = operator;
            this.conjunction = conjunction;
        }

        public String getName() {
            return name;
        }

        public Object getValue() {
            return value;
        }

        public Operator getOperator() {
            return operator;
        }

        public Operator getConjunction() {
            return conjunction;
        }
    }

    private Operator conjunctionOp;

    /**
     * Final and only ever appended to; getExpressions returns this list itself.
     */
    private final List<Expression> expressions = new ArrayList<Expression>();

    /**
     * Defaults to AND, so expressions added without a chosen conjunction are all joined by AND.
     */
    public RequestSearchCriteria() {
        this(Operator.AND);
    }

    public RequestSearchCriteria(Operator conjunctionOp) {
        this.conjunctionOp = conjunctionOp;
    }

    public void addExpression(String name, Object value, Operator operator) {
        expressions.add(new Expression(name, value, operator, conjunctionOp));
    }

    public Operator getConjunctionOp() {
        return conjunctionOp;
    }

    public void setConjunctionOp(Operator conjunctionOp) {
        this.conjunctionOp = conjunctionOp;
    }

    public List<Expression> getExpressions() {
        return expressions;
    }
}
