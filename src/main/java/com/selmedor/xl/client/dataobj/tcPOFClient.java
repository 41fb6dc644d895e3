/*
 * Builds a client-side table data object by binding a typed server reference, writing the key into
 * the data set's pol_key column, and then calling POF_initialize with name, key, table name, bulk
 * text and long-text bytes. setInterface stores one server object both here and in the superclass.
 * A RemoteException from initialize is only logged, so the constructor returns either way.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcPOF;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcPOFClient extends tcTableDataObjClient
{
	protected tcPOF ioServerPOF;
	private static Logger logger = Logger.getLogger(
		"Xellerate.JavaClient");


	protected tcPOFClient (tcDataSet ioDataSet)
	{
		super(ioDataSet);
	}

	public tcPOFClient(tcDataSet ioDataSet, String iNameString, String iKeyString,
					   String iTableNameString, String iBulkTextString,
					   byte[] idLongTextData)
	{
		super(ioDataSet);
		// Binding must come before the initialize call below, which goes through ioServerPOF. The
		// nulls are replaced first so that pol_key and the server both receive an empty string,
		// not null.
		setInterface((tcPOF)bindToServer());

		if (iNameString == null)
			iNameString = ""; 
		if (iKeyString == null)
			iKeyString = ""; 
		if (iTableNameString == null)
			iTableNameString = "";
		if (iBulkTextString == null)
			iBulkTextString = ""; 
		if (idLongTextData == null)
			idLongTextData = new byte[0]; 

		// A failure writing pol_key is logged at info level only, and construction continues.
		try
		{
			ioDataSet.setString("pol_key", iKeyString);
		}
		catch (Exception ioException)
		{
			logger.info("tcPOFClient. Error setting pol_key");
		}

		try
		{
			ioServerPOF.POF_initialize(iNameString, iKeyString,  iTableNameString,
									   iBulkTextString, idLongTextData);
		}
		catch (RemoteException rex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												"tcPOFClient/tcPOFClient",
												rex.getMessage()), rex);
		}
	}

	protected void setInterface(tcPOF ioPOF)
	{
		ioServerPOF = ioPOF;
		super.setInterface(ioServerPOF);

		return;
	}
}
