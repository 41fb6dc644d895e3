package com.selmedor.xl.util.fvcutil;

/**
 * This class represents the exception class for the Form Version Conversion
 * Utility and inherits from the Exception class.
 * 
 *  
 */
public class FVCException extends Exception {
	/**
	 * Constructor for the FVCException Class
	 */
	public FVCException() {
	}

	/**
	 * Constructor for the FVCException class with an user defined error message
	 * entered as a parameter
	 * 
	 * @param errorMessage
	 */
	public FVCException(String errorMessage) {
		// The message passed here is what getMessage later returns.
		super(errorMessage);
	}
}
