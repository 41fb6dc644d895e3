/*
 * Checked exception with a message, an error code and a return value for the catch site.
 * getMessage is overridden to read the public isMessage field, so SetMessage and direct writes to
 * that field change the reported text. clone copies the object through Object.clone and then
 * replaces the two strings with new instances, leaving the return value and cause shared.
 */
package com.selmedor.xl.gc.exception;

public final class OIMEntitiesCreationException
extends Exception
implements Cloneable
{
	public String					isMessage;
	private String					errorCode;
	private Object					returnValue		= null;



	public OIMEntitiesCreationException()
	{
	}

	public OIMEntitiesCreationException(String reason)
	{
		super(reason);
		isMessage = reason;
	}

	/**
	 * Takes the error code first and the message second; the message is set on super and on
	 * isMessage.
	 */
	public OIMEntitiesCreationException(String errorStatus, String aMessage)
	{
		super(aMessage);
		errorCode = errorStatus;
		isMessage = aMessage;
	}

	public OIMEntitiesCreationException(String message, Exception causedByException)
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
		// A CloneNotSupportedException is rethrown as an Error that keeps only its text.
		try
		{
			OIMEntitiesCreationException retval = (OIMEntitiesCreationException)super.clone();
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
