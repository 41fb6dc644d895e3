/*
 * Checked exception that keeps a message, an error code and a caller-supplied return value.
 * getMessage returns the public isMessage field rather than Throwable's message, so the
 * no-argument constructor gives a null message until SetMessage is used. clone copies the object
 * and gives the copy separate message and code strings, while the return value and cause are
 * shared.
 */
package com.selmedor.xl.gc.exception;

public final class ProviderNotFoundException  extends Exception implements Cloneable {

	public String					isMessage;
	private String					errorCode;
	private Object					returnValue		= null;



	public ProviderNotFoundException()
	{
	}

	public ProviderNotFoundException(String reason)
	{
		super(reason);
		isMessage = reason;
	}

	/**
	 * errorStatus becomes the code; aMessage becomes both the super message and isMessage.
	 */
	public ProviderNotFoundException(String errorStatus, String aMessage)
	{
		super(aMessage);
		errorCode = errorStatus;
		isMessage = aMessage;
	}

	public ProviderNotFoundException(String message, Exception causedByException)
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
		// Any CloneNotSupportedException is turned into an unchecked Error with only its message.
		try
		{
			ProviderNotFoundException retval = (ProviderNotFoundException)super.clone();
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
