/*
 * Checked exception, not declared final, with a message, an error code and a return value.
 * getMessage answers from the public isMessage field, so SetMessage overrides the constructor
 * text. clone relies on Object.clone, so a subclass copy keeps its runtime type, and it gives the
 * copy its own message and code strings.
 */
package com.selmedor.xl.gc.exception;

public class ProviderRegistrationException
extends Exception
implements Cloneable
{
	public String					isMessage;
	private String					errorCode;
	private Object					returnValue		= null;



	public ProviderRegistrationException()
	{
	}

	public ProviderRegistrationException(String reason)
	{
		super(reason);
		isMessage = reason;
	}

	/**
	 * For ("R2", "dup"), getErrorCode is "R2" and getMessage is "dup".
	 */
	public ProviderRegistrationException(String errorStatus, String aMessage)
	{
		super(aMessage);
		errorCode = errorStatus;
		isMessage = aMessage;
	}

	public ProviderRegistrationException(String message, Exception causedByException)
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
		// The return value, cause and stack trace stay shared with the original after copying.
		try
		{
			ProviderRegistrationException retval = (ProviderRegistrationException)super.clone();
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
