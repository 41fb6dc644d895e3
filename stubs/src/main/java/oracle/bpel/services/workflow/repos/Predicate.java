/*
 * Stand-in for the workflow (BPEL) client's Predicate (Oracle-made, not served): only the members this
 * project calls.
 */
package oracle.bpel.services.workflow.repos;

/** A condition on a task column: operator 0 is equality. */
public class Predicate {
    public static final int OP_EQ = 0;

    private final Column column;
    private final int operator;
    private final Object value;

    public Predicate(Column column, int operator, Object value) {
        this.column = column;
        this.operator = operator;
        this.value = value;
    }

    public Column getColumn() {
        return column;
    }

    public int getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }
}
