/*
 * Acts as a DOUBLE operand that keeps its value as the text it was given. The text is never parsed
 * into a number.
 */
package oracle.iam.ui.common.model.exprbuilder;

public final class DoubleLiteral implements Operand, Literal {
    private static final long serialVersionUID = 1L;
    private String operand;
    private int id;

    /**
     * No check is made that operand is numeric.
     */
    DoubleLiteral(int id, String operand) {
        super();
        this.id = id;
        this.operand = operand;
    }

    @Override
    public OperandType getType() {
        return OperandType.DOUBLE_LITERAL;
    }

    @Override
    public DataType getDataType() {
        return DataType.DOUBLE;
    }

    public String getValue() {
        return operand;
    }

    @Override
    public String toString() {
        // Unlike the other literals, toString wraps the value in double quotes, so operand 1.5
        // gives "1.5" with the quotes included.
        return '"'+operand+'"';
    }


    @Override
    public int getId() {
        return id;
    }
}
