/*
 * Acts as an immutable boolean operand with a fixed id. Its data type is always BOOLEAN, and its
 * text form is "true" or "false".
 */
package oracle.iam.ui.common.model.exprbuilder;

public final class BooleanLiteral implements Operand, Literal {
    private static final long serialVersionUID = 1L;
    private boolean operand;
    private int id;

    BooleanLiteral(int id, boolean operand) {
        super();
        this.id = id;
        this.operand = operand;
    }

    @Override
    public OperandType getType() {
        return OperandType.BOOLEAN_LITERAL;
    }

    @Override
    public DataType getDataType() {
        return DataType.BOOLEAN;
    }

    public Boolean getValue() {
        // The primitive is autoboxed, so this never returns null.
        return operand;
    }

    @Override
    public String toString() {
        return Boolean.toString(operand);
    }

    @Override
    public int getId() {
        return id;
    }
}
