package com.selmedor.xl.client.dataobj;

import Thor.API.Exceptions.tcAPIException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcOBJ;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcOBJClient extends tcTableDataObjClient
{

	protected tcOBJClient(tcDataSet parentDataSet)
	{
		super(parentDataSet);
	}

	/**
	 * Table-style client initialized with one field name. A null name becomes "" and null bytes
	 * become an empty array before the remote call.
	 */
	public tcOBJClient(tcDataSet parentDataSet, String strFieldName, byte bytES[])
	{
		super(parentDataSet);
		setInterface((tcOBJ)bindToServer());
		if(strFieldName == null)
			strFieldName = "";
		if(bytES == null)
			bytES = new byte[0];
		try
		{
			// On RemoteException the failure is logged and swallowed.
			ioServerOBJ.OBJ_initialize(strFieldName, bytES);
		}
		catch(RemoteException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBJClient/tcOBJClient", e.getMessage()), e);
		}
	}

	/**
	 * Has the server build and store the object's reconciliation profile. Unlike the column calls,
	 * a refusal and a remote failure are passed on, so the caller can tell the user.
	 */
	public void configureReconProfile() throws tcAPIException, RemoteException
	{
		ioServerOBJ.configureReconProfile();
	}

	protected void setInterface(tcOBJ ioServerOBJ)
	{
		// Assigns the typed field before passing the same object to the superclass.
		this.ioServerOBJ = ioServerOBJ;
		super.setInterface(ioServerOBJ);
	}

	private tcOBJ ioServerOBJ;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}
