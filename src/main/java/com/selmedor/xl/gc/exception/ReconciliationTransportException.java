/*
 * Checked exception that carries a message, an error code and a return value that a handler can
 * read back. The overridden getMessage reads the public isMessage field, so the message can be
 * replaced after construction and is null after the no-argument constructor. clone returns a
 * shallow copy whose message and code strings are fresh instances, while the return value and
 * cause stay shared.
 */
package com.selmedor.xl.gc.exception;

public final class ReconciliationTransportException
extends Exception
implements Cloneable
{
	public String					isMessage;
	private String					errorCode;
	private Object					returnValue		= null;



	public ReconciliationTransportException()
	{
	}

	public ReconciliationTransportException(String reason)
	{
		super(reason);
		isMessage = reason;
	}

	/**
	 * The code comes before the message; the message goes to super and to isMessage.
	 */
	public ReconciliationTransportException(String errorStatus, String aMessage)
	{
		super(aMessage);
		errorCode = errorStatus;
		isMessage = aMessage;
	}

	public ReconciliationTransportException(String message, Exception causedByException)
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
		// A CloneNotSupportedException is rethrown as an Error holding only its text.
		try
		{
			ReconciliationTransportException retval = (ReconciliationTransportException)super.clone();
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
