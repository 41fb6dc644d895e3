/*
 * Client side of a remote tcScheduleItem: construction binds to the server, stores the typed
 * reference and calls ScheduleItem_initialize with name, type, comments and two XML byte arrays,
 * while escalate forwards one remote call. Every remote call logs a RemoteException and returns
 * normally, so callers get no signal of failure.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.interfaces.tcScheduleItem;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcScheduleItemClient extends tcBusinessObjClient
{

	public tcScheduleItemClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet,
									String isSIName, String isSIType, 
									String isSIComments)
    {
		// Delegates with two empty arrays, which the full constructor sends as they are, the same
		// result as passing nulls.
		this(ioTcDataSet, isSIName, isSIType, isSIComments, 
				new byte[0], new byte[0]);
    }

    public void escalate()
    {
        try
        {
            // Goes through the inherited ioServerDataObject reference rather than the
            // ioServerScheduleItem field; the cast assumes the object bound at construction is a
            // tcScheduleItem.
            tcScheduleItem ioServerScheduleItem = (tcScheduleItem)ioServerDataObject;
            ioServerScheduleItem.escalate();
        }
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcScheduleItemClient/escalate",
					aoRemoteException.getMessage()), aoRemoteException);
        }
    }

	public tcScheduleItemClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet,
			    					String isSIName, String isSIType, 
									String isSIComments, byte aobXmlData[],
									byte aobPropertiesXmlData[])
    {
        super(ioTcDataSet);
        // Binding happens before the null checks, so a server bind is made even when every
        // argument is null.
        setInterface((tcScheduleItem)bindToServer());
		if (isSIName == null)
			isSIName = "";
		if (isSIType == null)
			isSIType = "";
		if (isSIComments == null)
			isSIComments = "";
		if (aobXmlData == null)
			aobXmlData = new byte[0];
		if (aobPropertiesXmlData == null)
			aobPropertiesXmlData = new byte[0];
        try
        {
            ioServerScheduleItem.ScheduleItem_initialize(
						isSIName, isSIType, isSIComments,
						aobXmlData, aobPropertiesXmlData);
		}
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcScheduleItemClient/tcScheduleItemClient",
					aoRemoteException.getMessage()), aoRemoteException);
        }
    }

	protected tcScheduleItemClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet)
    {
        super(ioTcDataSet);
    }

    protected void setInterface(tcScheduleItem scheduleitem)
    {
        ioServerScheduleItem = scheduleitem;
        super.setInterface(scheduleitem);
    }

    protected tcScheduleItem ioServerScheduleItem;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}
