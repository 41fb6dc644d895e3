/*
 * Wraps a remote tcODF table data object. Its only constructor binds, stores the stub and
 * initializes it with a field name and byte payload. Because that constructor always calls
 * setInterface first, ioServerODF is set before initialize is called.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcODF;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcODFClient extends tcTableDataObjClient
{

	public tcODFClient(tcDataSet parentDataSet, String strFieldName, byte bytES[])
	{
		super(parentDataSet);
		setInterface((tcODF)bindToServer());
		if(strFieldName == null)
			strFieldName = "";
		if(bytES == null)
			bytES = new byte[0];
		try
		{
			ioServerODF.initialize(strFieldName, bytES);
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcODFClient/tcODFClient", e.getMessage()), e);
		}
	}

	protected void setInterface(tcODF ioServerODF)
	{
		this.ioServerODF = ioServerODF;
		super.setInterface(this.ioServerODF);
	}

	protected tcODF ioServerODF;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}
