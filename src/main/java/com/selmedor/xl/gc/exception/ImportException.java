/*
 * Checked exception that carries a message, an optional error code and an Object return value that
 * a handler can fetch. The message sits in the public isMessage field, which getMessage returns,
 * so it can be reassigned after construction. clone makes a shallow copy and then duplicates only
 * the message and code strings.
 */
package com.selmedor.xl.gc.exception;

public final class ImportException
extends Exception
implements Cloneable
{
	public String					isMessage;
	private String					errorCode;
	private Object					returnValue		= null;



	public ImportException()
	{
	}

	public ImportException(String reason)
	{
		super(reason);
		isMessage = reason;
	}

	/**
	 * The code comes first, then the message, which goes to both super and isMessage.
	 */
	public ImportException(String errorStatus, String aMessage)
	{
		super(aMessage);
		errorCode = errorStatus;
		isMessage = aMessage;
	}

	public ImportException(String message, Exception causedByException)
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
		try
		{
			ImportException retval = (ImportException)super.clone();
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

	/**
	 * Returns null after the no-argument constructor unless SetMessage has been called.
	 */
	@Override
	public String getMessage()
	{
		return isMessage;
	}

}
