/*
 * Checked exception that stores a message, an error code and an optional return value. getMessage
 * returns the public isMessage field instead of Throwable's own message, so SetMessage changes the
 * text that callers see. clone makes a shallow copy, then replaces the message and code with new
 * strings while sharing the return value and cause.
 */
package com.selmedor.xl.gc.exception;

public final class TransformationException
extends Exception
implements Cloneable
{
	public String					isMessage;
	private String					errorCode;
	private Object					returnValue		= null;



	public TransformationException()
	{
	}

	public TransformationException(String reason)
	{
		super(reason);
		isMessage = reason;
	}

	/**
	 * For ("X9", "bad map"), getErrorCode returns "X9" and getMessage returns "bad map".
	 */
	public TransformationException(String errorStatus, String aMessage)
	{
		super(aMessage);
		errorCode = errorStatus;
		isMessage = aMessage;
	}

	public TransformationException(String message, Exception causedByException)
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
		// Any CloneNotSupportedException is turned into an unchecked Error carrying only its
		// message.
		try
		{
			TransformationException retval = (TransformationException)super.clone();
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
