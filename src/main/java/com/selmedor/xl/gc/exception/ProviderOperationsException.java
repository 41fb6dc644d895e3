/*
 * Checked exception that bundles a message, an error code and an optional return value for whoever
 * catches it. The overridden getMessage reads the public isMessage field, so SetMessage replaces
 * whatever text was given to the constructor. clone yields a shallow copy with fresh message and
 * code strings, and the same returnValue object.
 */
package com.selmedor.xl.gc.exception;

public final class ProviderOperationsException
extends Exception
implements Cloneable
{
	public String					isMessage;
	private String					errorCode;
	private Object					returnValue		= null;



	public ProviderOperationsException()
	{
	}

	public ProviderOperationsException(String reason)
	{
		super(reason);
		isMessage = reason;
	}

	/**
	 * The code comes first and the message second; passing them in the other order swaps what
	 * getErrorCode and getMessage return.
	 */
	public ProviderOperationsException(String errorStatus, String aMessage)
	{
		super(aMessage);
		errorCode = errorStatus;
		isMessage = aMessage;
	}

	public ProviderOperationsException(String message, Exception causedByException)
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
		// If cloning fails, the checked exception is rethrown as an Error that keeps only its
		// text.
		try
		{
			ProviderOperationsException retval = (ProviderOperationsException)super.clone();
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
