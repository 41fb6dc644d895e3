/*
 * Wraps a remote tcMST object linked to a parent data set. It is initialized from a field name,
 * strMessageSource, strMessageTaskName and a byte payload, with nulls swapped for empty values
 * first. A failure in that remote call is only logged.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcMST;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcMSTClient extends tcLinkDataObjClient
{

	protected tcMSTClient(tcDataSet parentDataSet)
	{
		super(parentDataSet);
	}

	public tcMSTClient(tcDataSet parentDataSet, String strFieldName, String strMessageSource, String strMessageTaskName, byte bytES[])
	{
		super(parentDataSet);
		// Binding has to come first, because the initialize call below goes through ioServerMST,
		// which is null until setInterface stores it.
		setInterface((tcMST)bindToServer());
		if(strMessageTaskName == null)
			strMessageTaskName = "";
		if(strMessageSource == null)
			strMessageSource = "";
		if(strFieldName == null)
			strFieldName = "";
		if(bytES == null)
			bytES = new byte[0];
		try
		{
			ioServerMST.LinkDataObj_initialize(new String[] {
				strFieldName, strMessageSource, strMessageTaskName
			}, bytES);
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMSTClient/tcMSTClient", e.getMessage()), e);
		}
	}

	protected void setInterface(tcMST ioServerMST)
	{
		this.ioServerMST = ioServerMST;
		super.setInterface(ioServerMST);
	}

	private tcMST ioServerMST;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}
