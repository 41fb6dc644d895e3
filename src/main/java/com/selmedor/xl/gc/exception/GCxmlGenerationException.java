/*
 * Checked exception that holds a message, an error code and an optional return value. getMessage
 * answers from isMessage rather than from Throwable, so the no-argument constructor yields a null
 * message until SetMessage runs. clone produces a copy with its own message and code strings,
 * while returnValue still points at the same object.
 */
package com.selmedor.xl.gc.exception;

public final class GCxmlGenerationException
extends Exception
implements Cloneable
{
	public String					isMessage;
	private String					errorCode;
	private Object					returnValue		= null;



	public GCxmlGenerationException()
	{
	}

	public GCxmlGenerationException(String reason)
	{
		super(reason);
		isMessage = reason;
	}

	/**
	 * Stores errorStatus as the code and aMessage as both the super message and isMessage.
	 */
	public GCxmlGenerationException(String errorStatus, String aMessage)
	{
		super(aMessage);
		errorCode = errorStatus;
		isMessage = aMessage;
	}

	public GCxmlGenerationException(String message, Exception causedByException)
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
		// Any CloneNotSupportedException is rethrown as an Error carrying only its message, so
		// callers need no checked handler.
		try
		{
			GCxmlGenerationException retval = (GCxmlGenerationException)super.clone();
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
