/*
 * Gathers progress from an import or export run without any display: messages go into a shared
 * vector, and OK and error counts grow one call at a time, while start and finish notices are
 * accepted and ignored.
 */
package com.selmedor.xl.client.exim;

import java.util.Enumeration;
import java.util.Vector;

public class tcNonGraphicalExImController implements tcIntfExImController
{
	public tcNonGraphicalExImController( )
	{
		inRecordCount = 0;
		inOkCount = 0;
		inErrorCount = 0;
	}

	public void aborted(String psMessage)
	{
		ivMessages.addElement(psMessage);
	}

	public void addMessage(String psMessage)
	{
		synchronized(this)
		{
			ivMessages.addElement(psMessage);
		}
	}

	public void finished()
	{
	}
	public void incrementErrorCount()
	{
		inErrorCount++;
	}
	public void incrementOkCount()
	{
		inOkCount++;
	}
	public Enumeration getMessages()
	{
		synchronized(this)
		{
			// The lock covers only creating the enumeration, which walks the live vector, so
			// messages added later may appear during iteration.
			return ivMessages.elements();
		}
	}

	public void setTotalRecordCount(int pnCount)
	{
		inRecordCount = pnCount;
	}

	public void started()
	{
	}

	public int getErrorCount()
       	{
		return inErrorCount;
	}

	public int getOkCount()
	{
		return inOkCount;
	}
	private Vector ivMessages = new Vector();
	private int inRecordCount = 0;
	private int inOkCount = 0;
	private int inErrorCount = 0;
}
