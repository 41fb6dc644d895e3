/*
 * Checked exception with a message, an error code and an Object return value for the handler.
 * getMessage returns the public isMessage field rather than Throwable's text, so SetMessage or a
 * direct write to that field changes what callers read. clone copies the object through
 * Object.clone and then gives the copy separate String instances of message and code.
 */
package com.selmedor.xl.gc.exception;

public final class ReconciliationFormatException
extends Exception
implements Cloneable
{
	public String					isMessage;
	private String					errorCode;
	private Object					returnValue		= null;



	public ReconciliationFormatException()
	{
	}

	public ReconciliationFormatException(String reason)
	{
		super(reason);
		isMessage = reason;
	}

	/**
	 * errorStatus is kept as the code; aMessage is passed to super and kept in isMessage.
	 */
	public ReconciliationFormatException(String errorStatus, String aMessage)
	{
		super(aMessage);
		errorCode = errorStatus;
		isMessage = aMessage;
	}

	public ReconciliationFormatException(String message, Exception causedByException)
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
		// Only the two strings are duplicated; returnValue still refers to the same object in both
		// instances.
		try
		{
			ReconciliationFormatException retval = (ReconciliationFormatException)super.clone();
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
