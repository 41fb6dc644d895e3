/*
 * Holds a fixed string operand together with an id and always reports STRING as its data type;
 * toString wraps the raw value in double quotes without escaping any quotes inside it.
 */
package oracle.iam.ui.common.model.exprbuilder;

/**
 * A string literal operand in an expression.
 * 
 */

public final class StringLiteral implements Operand, Literal {
	private static final long serialVersionUID = 1L;
	private String operand;
	private int id;

	StringLiteral(int id, String operand) {
		this.id = id;
		this.operand = operand;
	}

	@Override
	public OperandType getType() {
		return OperandType.STRING_LITERAL;
	}

	@Override
	public DataType getDataType() {
		return DataType.STRING;
	}

	public String getValue() {
		return operand;
	}

	@Override
	public String toString() {
		return "\"" + operand + "\"";
	}

	@Override
	public int getId() {
		return id;
	}


}
