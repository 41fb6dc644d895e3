/*
 * Checked exception that pairs a message with an optional error code and a return value a handler
 * can read back. The message lives in the public isMessage field. getMessage returns that field,
 * so a later SetMessage replaces the text given to super. clone builds a copy through Object.clone
 * and then gives it new String instances of the message and code.
 */
package com.selmedor.xl.gc.exception;

public final class ConnectorDefinitionOperationsException
extends Exception
implements Cloneable
{
	public String					isMessage;
	private String					errorCode;
	private Object					returnValue		= null;



	/**
	 * Leaves every field null, so getMessage returns null until SetMessage is called.
	 */
	public ConnectorDefinitionOperationsException()
	{
	}

	public ConnectorDefinitionOperationsException(String reason)
	{
		super(reason);
		isMessage = reason;
	}

	/**
	 * The argument order is code, then message.
	 */
	public ConnectorDefinitionOperationsException(final String errorStatus, final String aMessage)
	{
		super(aMessage);
		errorCode = errorStatus;
		isMessage = aMessage;
	}

	public ConnectorDefinitionOperationsException(final String message, final Exception causedByException)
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
		// The return value, cause and stack trace stay shared between the original and the copy;
		// only the two strings are duplicated.
		try
		{
			ConnectorDefinitionOperationsException retval = (ConnectorDefinitionOperationsException)super.clone();
			if(isMessage != null)
				retval.isMessage = new String(isMessage);
			if(errorCode != null)
				retval.errorCode = new String(errorCode);
			return retval;
		}
		catch(CloneNotSupportedException causedByException)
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
