/*
 * Leaf operand carrying a single Integer, which getValue passes into search rules and toString
 * prints; OperandFactory returns null rather than building one from a null Integer.
 */
package oracle.iam.ui.common.model.exprbuilder;

public final class IntegerLiteral implements Operand, Literal {

    private static final long serialVersionUID = 1L;
    private Integer operator;
    private int id;

    IntegerLiteral(int id, Integer operator){
        this.id = id;
        this.operator = operator;
    }


    public OperandType getType() { return OperandType.INTEGER_LITERAL; }

    public DataType getDataType() { return DataType.INTEGER; }

    public Integer getValue(){
        return operator;
    }

    @Override
    public String toString(){
        return operator.toString();
    }

    public int getId() {
        return id;
    }
}
