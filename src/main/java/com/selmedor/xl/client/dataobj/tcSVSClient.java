/*
 * Client wrapper around a remote tcSVS object that is initialized as a link data object. The
 * public constructor binds, stores the reference, then passes the property and value XML file
 * names as a two-element array plus the XML bytes; remote failures are only logged.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.interfaces.tcSVS;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcSVSClient extends tcLinkDataObjClient
{

	public tcSVSClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet,
			   			String isPropertyXmlFile,
						String isValueXmlFile, byte aobXmlData[])
	{
		super(ioTcDataSet);
        setInterface((tcSVS)bindToServer());
		if (isPropertyXmlFile == null)
			isPropertyXmlFile = "";
		if (isValueXmlFile == null)
			isValueXmlFile = "";
		if (aobXmlData == null)
			aobXmlData = new byte[0];
		try
        {
            // Array order is property file first, value file second; nulls were already turned
            // into empty strings, so neither slot is null.
            ioServerSVS.LinkDataObj_initialize(new String[]{
						isPropertyXmlFile,
						isValueXmlFile}, aobXmlData);
		}
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcSVSClient/tcSVSClient",
					aoRemoteException.getMessage()), aoRemoteException);
        }
    }

    protected tcSVSClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet)
    {
        super(ioTcDataSet);
    }

    protected void setInterface(tcSVS svs)
    {
        ioServerSVS = svs;
        super.setInterface(ioServerSVS);
    }

    protected tcSVS ioServerSVS;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}
