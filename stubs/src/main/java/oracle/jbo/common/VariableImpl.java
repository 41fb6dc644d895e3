/*
 * Stand-in for the business-components framework's VariableImpl (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.common;

/** A bind variable of a view accessor: a name and the (Groovy) expression that gives its value. */
public class VariableImpl {
    private final String name;
    private final String transientExpression;

    public VariableImpl(String name, String transientExpression) {
        this.name = name;
        this.transientExpression = transientExpression;
    }

    public String getName() {
        return name;
    }

    public String getTransientExpression() {
        return transientExpression;
    }
}
