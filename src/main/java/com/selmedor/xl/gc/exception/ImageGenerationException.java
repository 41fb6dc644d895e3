/*
 * Checked exception that keeps a message in the public isMessage field, plus a private error code
 * and a return value with accessors. getMessage is overridden to return isMessage, so later
 * SetMessage calls override the constructor text. clone copies the object and then replaces both
 * strings with fresh instances, keeping the shared return value and cause.
 */
package com.selmedor.xl.gc.exception;

public final class ImageGenerationException
extends Exception
implements Cloneable
{
	public String					isMessage;
	private String					errorCode;
	private Object					returnValue		= null;



	public ImageGenerationException()
	{
	}

	public ImageGenerationException(String reason)
	{
		super(reason);
		isMessage = reason;
	}

	/**
	 * For ("E7", "fail"), getErrorCode returns "E7" and getMessage returns "fail".
	 */
	public ImageGenerationException(String errorStatus, String aMessage)
	{
		super(aMessage);
		errorCode = errorStatus;
		isMessage = aMessage;
	}

	public ImageGenerationException(String message, Exception causedByException)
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
		// A failed clone becomes an unchecked Error that holds only the original message.
		try
		{
			ImageGenerationException retval = (ImageGenerationException)super.clone();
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
