/*
 * Checked exception that stores a message, an error code and an arbitrary return value. The
 * message is kept in the public isMessage field and returned by getMessage in place of Throwable's
 * text, so any reassignment shows up at once. clone returns a shallow copy whose message and code
 * are duplicated into new strings.
 */
package com.selmedor.xl.gc.exception;

public final class ProviderException
extends Exception
implements Cloneable
{
	public String					isMessage;
	private String					errorCode;
	private Object					returnValue		= null;



	public ProviderException()
	{
	}

	public ProviderException(String reason)
	{
		super(reason);
		isMessage = reason;
	}

	/**
	 * Argument order is code, then message: ("P1", "down") yields code "P1" and message "down".
	 */
	public ProviderException(String errorStatus, String aMessage)
	{
		super(aMessage);
		errorCode = errorStatus;
		isMessage = aMessage;
	}

	public ProviderException(String message, Exception causedByException)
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
		// The returnValue object is not duplicated and remains shared with the copy.
		try
		{
			ProviderException retval = (ProviderException)super.clone();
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
