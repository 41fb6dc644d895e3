package com.selmedor.xl.util.fvcutil;

/**
 * ChildFormParameter contains the characteristics of a Child Form Parameter
 * 
 *  
 */
public class ChildFormParameter extends FormParameter {

	// These 2 ints represents the 2 operations that the user may choose to do
	// to the Child Form
	public static final int INSERT = 1;

	/**
	 * Operation codes; 0, the default, is neither and is left unnamed in toString.
	 */
	public static final int UPDATE = 2;

	// Created a variable for child operation
	private int operation = 0;

	public ChildFormParameter() {
	}

	/**
	 * The constructor does not have the operation parameter which is neccesary
	 * to set the operation flag. Constructor is defaulted to call the super
	 * class's parameter
	 * 
	 * @param name
	 * @param value
	 */
	public ChildFormParameter(String name, String value) {
		super(name, value);
	}

	/**
	 * This constructor allows the variable name, variable value and the
	 * operation flag to be entered
	 * 
	 * @param name
	 * @param value
	 * @param operation
	 */
	public ChildFormParameter(String name, String value, int operation) {
		// Only this constructor sets the operation; the two-argument one leaves it at 0.
		super(name, value);
		this.operation = operation;
	}

	/**
	 * Prints out the name,value and operation pair in the ChildFormParameter
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer("");
		buffer.append("Child Parameter: Name => " + this.getName() + " , "
				+ "Value => " + this.getValue() + " , " + "Operation => ");
		// Checks the operation flag and appends the appropriate String to the
		// toString().
		if (operation == INSERT) {
			// Any operation code other than INSERT or UPDATE prints nothing after "Operation => ".
			buffer.append("Insert");
		} else if (operation == UPDATE) {
			buffer.append("Update");
		}
		return new String(buffer);
	}

	/**
	 * @return Returns the operation.
	 */
	public int getOperation() {
		return operation;
	}

	/**
	 * @param operation
	 *            The operation to set.
	 */
	public void setOperation(int operation) {
		this.operation = operation;
	}
}
