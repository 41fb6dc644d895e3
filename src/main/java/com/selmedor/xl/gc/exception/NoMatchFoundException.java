/*
 * Checked exception that holds only a public message string; clone gives the copy its own String
 * instance.
 */
package com.selmedor.xl.gc.exception;

public final class NoMatchFoundException
extends Exception
implements Cloneable
{
	public String					isMessage;



	public NoMatchFoundException()
	{
	}

	/**
	 * The text is not passed to super, so Throwable's own message stays null and callers use
	 * isMessage.
	 */
	public NoMatchFoundException(String aMessage)
	{
		isMessage = aMessage;
	}


	@Override
	public Object clone()
	{
		try
		{
			NoMatchFoundException retval = (NoMatchFoundException)super.clone();
			if(isMessage != null)
				retval.isMessage = new String(isMessage);
			return retval;
		}
		catch(CloneNotSupportedException causedByException)
		{
			throw new Error(causedByException.getMessage());
		}
	}
}
