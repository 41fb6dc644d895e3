/*
 * Checked exception for an adapter task failure, holding adapter name, task name, message, reason
 * and remedy; the message also goes to the superclass.
 */
package com.selmedor.xl.dataobj.util;

public class tcAdapterTaskException extends Exception
{

	public tcAdapterTaskException(String sAdapterName, String sTaskName, String sMessage, String sReason, String sRemedy)
	{
		super(sMessage);
		// These defaults are overwritten below, so a null argument stays null until a getter
		// replaces it with "".
		this.sMessage = "";
		this.sReason = "";
		this.sRemedy = "";
		this.sTaskName = "";
		this.sAdapterName = "";
		this.sAdapterName = sAdapterName;
		this.sTaskName = sTaskName;
		this.sMessage = sMessage;
		this.sReason = sReason;
		this.sRemedy = sRemedy;
	}

	public String getReason()
	{
		if(sReason == null)
			sReason = "";
		return sReason;
	}

	public String getRemedy()
	{
		if(sRemedy == null)
			sRemedy = "";
		return sRemedy;
	}

	public String getTask()
	{
		if(sTaskName == null)
			sTaskName = "";
		return sTaskName;
	}

	private String sMessage;
	private String sReason;
	private String sRemedy;
	private String sTaskName;
	private String sAdapterName;
}
