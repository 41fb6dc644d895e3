/*
 * Stand-in for the business-components framework's JboCompOper (Oracle-made, not served): only the
 * members this project calls.
 */
package oracle.jbo.common;

/** A comparison operator offered in a search form (type, display name, operator, operand counts). */
public class JboCompOper {
    private final int type;
    private final String displayName;
    private final String operator;
    private final int minOperands;
    private final int maxOperands;
    private final Object operands;

    public JboCompOper(int type, String displayName, String operator, int minOperands, int maxOperands,
                       Object operands) {
        this.type = type;
        this.displayName = displayName;
        this.operator = operator;
        this.minOperands = minOperands;
        this.maxOperands = maxOperands;
        this.operands = operands;
    }

    public String getOperator() {
        return operator;
    }

    public String getDisplayName() {
        return displayName;
    }
}
