/*
 * Wraps a remote tcODV link data object for a parent data set. Null arguments become empty values,
 * and the object is then initialized through LinkDataObj_initialize. A RemoteException at that
 * point is logged rather than thrown.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcODV;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcODVClient extends tcLinkDataObjClient
{

	protected tcODVClient(tcDataSet parentDataSet)
	{
		super(parentDataSet);
	}

	public tcODVClient(tcDataSet parentDataSet, String strFieldName, String strOrderContentItemKey, byte bytES[])
	{
		super(parentDataSet);
		setInterface((tcODV)bindToServer());
		if(strFieldName == null)
			strFieldName = "";
		if(strOrderContentItemKey == null)
			strOrderContentItemKey = "";
		if(bytES == null)
			bytES = new byte[0];
		try
		{
			// Field name goes first and the order content item key second, so a null key reaches
			// the server as an empty string.
			ioServerODV.LinkDataObj_initialize(new String[] {
				strFieldName, strOrderContentItemKey
			}, bytES);
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcODVClient/tcODVClient", e.getMessage()), e);
		}
	}

	protected void setInterface(tcODV ioServerODV)
	{
		this.ioServerODV = ioServerODV;
		super.setInterface(this.ioServerODV);
	}

	protected tcODV ioServerODV;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}
