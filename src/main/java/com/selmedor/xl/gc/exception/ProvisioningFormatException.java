/*
 * Checked exception that holds a message, an error code and an arbitrary return value a handler
 * can retrieve. The message lives in the public isMessage field, which getMessage returns in place
 * of Throwable's text, so it can change after construction. clone produces a shallow copy and then
 * gives the copy new instances of the message and code strings.
 */
package com.selmedor.xl.gc.exception;

public final class ProvisioningFormatException
extends Exception
implements Cloneable
{
	public String					isMessage;
	private String					errorCode;
	private Object					returnValue		= null;



	public ProvisioningFormatException()
	{
	}

	public ProvisioningFormatException(String reason)
	{
		super(reason);
		isMessage = reason;
	}

	/**
	 * The first argument is stored as the code and the second as the message.
	 */
	public ProvisioningFormatException(String errorStatus, String aMessage)
	{
		super(aMessage);
		errorCode = errorStatus;
		isMessage = aMessage;
	}

	public ProvisioningFormatException(String message, Exception causedByException)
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
		// A CloneNotSupportedException is rethrown as an Error carrying only its message, so clone
		// declares no checked exception.
		try
		{
			ProvisioningFormatException retval = (ProvisioningFormatException)super.clone();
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
