/*
 * Binds to a remote tcRequestObject, starts it with user and object key formats, a request name
 * and two value-format byte arrays, and then forwards trigger, approve and daemon-trigger requests
 * to it. triggerObject goes through the typed ioServerRequestObject field, while approve and
 * daemonTriggerObject cast the inherited ioServerDataObject field. Every RemoteException is logged
 * and swallowed, so no method reports failure to its caller.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRequestObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRequestObjectClient extends tcBusinessObjClient {

	protected tcRequestObject ioServerRequestObject;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRequestObjectClient(tcDataSet dsmt)    {
        super(dsmt);
    }

	/**
	 * Delegates to the full constructor with two zero-length byte arrays. The key and value format
	 * strings become the user and object key formats, in that order.
	 */
	public tcRequestObjectClient(tcDataSet dsmt, String sKeyFormat, String sValueFormat, String sRequestName)   {
		this(dsmt, sKeyFormat, sValueFormat, sRequestName, new byte[0], new byte[0]);
	}

	/**
	 * setInterface runs before RequestObject_initialize because that call reads
	 * ioServerRequestObject. Each null string becomes "" and each null array becomes a zero-length
	 * array, so (ds, null, "O", null, null, null) sends "", "O", "" and two empty arrays.
	 */
	public tcRequestObjectClient(tcDataSet dsmt, String sUserKeyFormat, String sObjectKeyFormat, String sRequestName, byte[] baUserValueFormat, byte[] baObjectValueFormat)    {
        super(dsmt);
		setInterface((tcRequestObject)((tcRequestObject)bindToServer()));
        if(sUserKeyFormat == null)
            sUserKeyFormat = "";
        if(sObjectKeyFormat == null)
            sObjectKeyFormat = "";
        if(sRequestName == null)
            sRequestName = "";
        if(baUserValueFormat == null)
            baUserValueFormat = new byte[0];
        if(baObjectValueFormat == null)
            baObjectValueFormat = new byte[0];
		try
        {
            ioServerRequestObject.RequestObject_initialize(sUserKeyFormat, sObjectKeyFormat, sRequestName, baUserValueFormat, baObjectValueFormat);
        }
        catch(RemoteException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObjectClient/tcRequestObjectClient", e.getMessage()), e);
        }
    }

	/**
	 * Stores the typed reference for initialize and triggerObject, and passes the same reference
	 * to the superclass's setInterface, which the casts in approve and daemonTriggerObject rely
	 * on.
	 */
	protected void setInterface(tcRequestObject ioServerRequestObject) {
		this.ioServerRequestObject = ioServerRequestObject;
		super.setInterface(ioServerRequestObject);
	}

	/**
	 * Forwards the trigger to the server. It returns nothing, so a failed call can be seen only in
	 * the log.
	 */
	public void triggerObject() {
		try {
			ioServerRequestObject.triggerObject();
		}
		catch (RemoteException rMethodException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObjectClient/triggerObject", rMethodException.getMessage()), rMethodException);
		}
    }

	/**
	 * Reaches the server through the inherited ioServerDataObject field cast to tcRequestObject; a
	 * RemoteException is logged instead of thrown.
	 */
	public void approve() {
	    try {
			((tcRequestObject)ioServerDataObject).approve();
		}
		catch (RemoteException rMethodException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObjectClient/approve", rMethodException.getMessage()), rMethodException);
		}
	}

    /**
     * Uses the same cast of ioServerDataObject as approve, and a RemoteException is logged and not
     * passed to the caller.
     */
    public void daemonTriggerObject() {
		try {
			((tcRequestObject)ioServerDataObject).daemonTriggerObject();
		}
		catch (RemoteException rMethodException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObjectClient/daemonTriggerObject", rMethodException.getMessage()), rMethodException);
		}
	}
}
