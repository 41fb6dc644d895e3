package oracle.iam.ui.common.model.exprbuilder;

/**
 * This class is used as a place holder for an operand that is not yet known, optionally carrying the data type expected for it.
 * 
 */

public class UnknownOperand implements Operand {

	private DataType expectedDataType = DataType.UNKNOWN;
	private int id;

	public UnknownOperand(int id) {
		this.id = id;
	}

	public UnknownOperand(int id, DataType expectedDataType) {
		this(id);
		this.expectedDataType = expectedDataType;
	}

	@Override
	public OperandType getType() {
		return OperandType.UNKNOWN;
	}

	@Override
	public DataType getDataType() {
		// This is always UNKNOWN, even when an expected type is set; the hint is only available
		// through getExpectedDataType.
		return DataType.UNKNOWN;
	}

	@Override
	public String toString() {
		// Only the UNKNOWN placeholder gets angle brackets; a known expected type prints its bare
		// text.
		return expectedDataType == DataType.UNKNOWN ? "<" + expectedDataType.getText() + ">" : expectedDataType.getText();
	}

	@Override
	public int getId() {
		return id;
	}

	public DataType getExpectedDataType() {
		return expectedDataType;
	}

	public void setExpectedDataType(DataType expectedDataType) {
		this.expectedDataType = expectedDataType;
	}

}
