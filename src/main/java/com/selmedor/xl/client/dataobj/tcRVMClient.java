/*
 * Binds to a remote tcRVM object and starts it with a key format and a value format, given
 * positionally, plus a value-format byte array. setInterface stores the reference before
 * LinkDataObj_initialize is called through it. A RemoteException is logged and not rethrown.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRVM;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRVMClient extends tcLinkDataObjClient {

	/**
	 * Private, unlike the other clients here, so subclasses cannot read it directly and reach the
	 * remote object only through the superclass.
	 */
	private tcRVM ioServerRVM;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRVMClient(tcDataSet dsmt)    {
        super(dsmt);
    }

	/**
	 * Nulls become "" or an empty array, so (ds, "K", null, null) sends {"K", ""} and zero bytes.
	 */
	public tcRVMClient(tcDataSet dsmt, String sKeyFormat, String sValueFormat, byte[] baValueFormat)    {
        super(dsmt);
		setInterface((tcRVM)((tcRVM)bindToServer()));
        if(sKeyFormat == null)
            sKeyFormat = "";
        if(sValueFormat == null)
            sValueFormat = "";
        if(baValueFormat == null)
            baValueFormat = new byte[0];
		try
        {
            ioServerRVM.LinkDataObj_initialize(new String[] {
                sKeyFormat, sValueFormat
            }, baValueFormat);
        }
        catch(RemoteException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRVMClient/tcRVMClient", e.getMessage()), e);
        }
    }

	/**
	 * Passes the parameter, which is the same reference as the field just set, to the superclass's
	 * setInterface.
	 */
	protected void setInterface(tcRVM ioServerRVM)  {
        this.ioServerRVM = ioServerRVM;
        super.setInterface(ioServerRVM);
    }
}
