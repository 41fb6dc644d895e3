/*
 * Checked exception that carries a message, an optional error code and an arbitrary return value
 * for the catcher. getMessage reads the public isMessage field instead of the Throwable's own
 * text, so SetMessage changes what callers see. A clone gets fresh copies of both strings but
 * shares the same return value and cause.
 */
package com.selmedor.xl.gc.exception;

public final class AssignmentException
extends Exception
implements Cloneable
{
	public String					isMessage;
	private String					errorCode;
	private Object					returnValue		= null;



	public AssignmentException()
	{
	}

	public AssignmentException(String reason)
	{
		super(reason);
		isMessage = reason;
	}

	/**
	 * The first argument is the code and the second is the message: ("E1", "bad") gives
	 * getErrorCode "E1" and getMessage "bad".
	 */
	public AssignmentException(String errorStatus, String aMessage)
	{
		super(aMessage);
		errorCode = errorStatus;
		isMessage = aMessage;
	}

	public AssignmentException(String message, Exception causedByException)
	{
		super(message, causedByException);
		isMessage = message;
	}


	public void setReturnValue(Object retval) {
		returnValue = retval;
	}

	public Object getReturnValue() {
		return returnValue;
	}

	@Override
	public Object clone()
	{
		// Turns the checked CloneNotSupportedException into an unchecked Error that keeps only its
		// text.
		try
		{
			AssignmentException retval = (AssignmentException)super.clone();
			if(isMessage != null)
				retval.isMessage = new String(isMessage);
			if(errorCode != null)
				retval.errorCode = new String(errorCode);

			return retval;
		}
		catch (CloneNotSupportedException causedByException)
		{
			throw new Error(causedByException.getMessage());
		}
	}


	public void SetErrorCode(String code) {
		errorCode = code;
	}

	public String getErrorCode() {
		return errorCode;
	}


	public void SetMessage(String message) {
		isMessage = message;
	}

	@Override
	public String getMessage()
	{
		return isMessage;
	}

}
