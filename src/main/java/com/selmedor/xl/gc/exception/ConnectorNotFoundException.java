/*
 * Checked exception whose only state is a public message string, which clone copies into a new
 * String.
 */
package com.selmedor.xl.gc.exception;

public final class ConnectorNotFoundException
extends Exception
implements Cloneable
{
	public String					isMessage;



	public ConnectorNotFoundException()
	{
	}

	/**
	 * Does not pass the text to super and getMessage is not overridden, so the text is read
	 * through isMessage.
	 */
	public ConnectorNotFoundException(String aMessage)
	{
		isMessage = aMessage;
	}


	@Override
	public Object clone()
	{
		try
		{
			ConnectorNotFoundException retval = (ConnectorNotFoundException)super.clone();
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
