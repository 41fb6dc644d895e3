/*
 * Binds a client to a remote tcTSA object and calls TSA_initialize with a name and XML bytes,
 * after turning nulls into an empty string or empty array. Remote failures are logged, not thrown;
 * the protected constructor neither binds nor initializes.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.interfaces.tcTSA;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcTSAClient extends tcTableDataObjClient
{

    public tcTSAClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet, 
									String isTSName, byte aobXmlData[])
    {
        super(ioTcDataSet);
        setInterface((tcTSA)bindToServer());
		if (isTSName == null)
			isTSName = "";
		if (aobXmlData == null)
			aobXmlData = new byte[0];
        try
        {
            ioServerTSA.TSA_initialize(isTSName, aobXmlData);
		}
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcTSAClient/tcTSAClient",
					aoRemoteException.getMessage()), aoRemoteException);
        }
    }

	protected tcTSAClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet)
    {
        super(ioTcDataSet);
    }

    protected void setInterface(tcTSA tsa)
    {
        ioServerTSA = tsa;
        super.setInterface(tsa);
    }

    /**
     * Private, so subclasses cannot read it directly; setInterface also hands the same reference
     * to the parent.
     */
    private tcTSA ioServerTSA;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}
