/*
 * Checked exception carrying a message, an optional error code and a return value set after
 * construction. getMessage is overridden to read the public isMessage field, so a null message
 * from the no-argument constructor stays null until SetMessage is called. clone makes a shallow
 * copy with duplicated message and code strings; the return value and cause are shared.
 */
package com.selmedor.xl.gc.exception;

public final class ProvisioningTransportException
extends Exception
implements Cloneable
{
	public String					isMessage;
	private String					errorCode;
	private Object					returnValue		= null;



	public ProvisioningTransportException()
	{
	}

	public ProvisioningTransportException(String reason)
	{
		super(reason);
		isMessage = reason;
	}

	/**
	 * Code first, then message: ("T3", "timeout") gives code "T3" and message "timeout".
	 */
	public ProvisioningTransportException(String errorStatus, String aMessage)
	{
		super(aMessage);
		errorCode = errorStatus;
		isMessage = aMessage;
	}

	public ProvisioningTransportException(String message, Exception causedByException)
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
		// Any CloneNotSupportedException becomes an unchecked Error that keeps only the original
		// text.
		try
		{
			ProvisioningTransportException retval = (ProvisioningTransportException)super.clone();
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
