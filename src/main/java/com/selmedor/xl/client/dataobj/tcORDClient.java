/*
 * Wraps a remote tcORD table data object, initialized with a field name, a process criteria string
 * and a byte payload. One public constructor supplies an empty payload and delegates to the other.
 * That constructor binds, stores the stub, replaces nulls and calls ORD_initialize, logging rather
 * than throwing on RemoteException.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcORD;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcORDClient extends tcTableDataObjClient
{

	protected tcORDClient(tcDataSet parentDataSet)
	{
		super(parentDataSet);
	}

	public tcORDClient(tcDataSet parentDataSet, String strFieldName, String strProcessCriteria)
	{
		// Passing an empty array here gives the same result as passing null to the four-argument
		// form, which also substitutes an empty array.
		this(parentDataSet, strFieldName, strProcessCriteria, new byte[0]);
	}

	public tcORDClient(tcDataSet parentDataSet, String strFieldName, String strProcessCriteria, byte bytES[])
	{
		super(parentDataSet);
		setInterface((tcORD)bindToServer());
		if(strFieldName == null)
			strFieldName = "";
		if(strProcessCriteria == null)
			strProcessCriteria = "";
		if(bytES == null)
			bytES = new byte[0];
		try
		{
			ioServerORD.ORD_initialize(strFieldName, strProcessCriteria, bytES);
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcORDClient/tcORDClient", e.getMessage()), e);
		}
	}

	protected void setInterface(tcORD ioServerORD)
	{
		this.ioServerORD = ioServerORD;
		super.setInterface(ioServerORD);
	}

	protected tcORD ioServerORD;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}
