/*
 * Client for a remote tcUDObject row under tcObjectItemInfoClient. The constructor rejects a null
 * table name, binds, normalizes the arrays and calls UDObject_initialize; a RemoteException is
 * logged and swallowed.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.interfaces.tcUDObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcUDObjectClient extends tcObjectItemInfoClient
{

	protected tcUDObjectClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet)
    {
        super(ioTcDataSet);
    }

    public tcUDObjectClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet,
		    						String isTableName, String isKeyName, long ilKeyValue,
									String iasParentKeyNames[], long ialParentKeyValues[], byte aobRowVersion[])
    {
        super(ioTcDataSet);
		// Checked before bindToServer, so a null table name throws IllegalArgumentException
		// without any server contact.
		if (isTableName == null)
			throw new IllegalArgumentException("Table name cannot be null");
		int i;
		// i is 1 when iasParentKeyNames is null and 0 otherwise; it is read after the bind to
		// choose between a new empty array and cleaning the given one.
		if (iasParentKeyNames != null)
			i = 0;
		else
			i = 1;
		setInterface((tcUDObject)bindToServer());
		if (i != 0)
		{
			iasParentKeyNames = new String[0];
		} else
		{
			// Nulls are replaced inside the caller's array, so the caller sees "" in those slots
			// afterwards; the lengths of the name and value arrays are not compared.
			for (int j = 0; j < iasParentKeyNames.length; j++)
				if (iasParentKeyNames[j] == null)
					iasParentKeyNames[j] = "";

		}
		if (ialParentKeyValues == null)
			ialParentKeyValues = new long[0];
		if (aobRowVersion == null)
			aobRowVersion = new byte[0];
        try
        {
            // isKeyName is passed on even when null, because it is never checked.
            ioServerUDObject.UDObject_initialize(isTableName, isKeyName, ilKeyValue, iasParentKeyNames, ialParentKeyValues,
												aobRowVersion);
		}
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUDObjectClient/tcUDObjectClient",
					aoRemoteException.getMessage()), aoRemoteException);
        }
    }

    protected void setInterface(tcUDObject udobject)
    {
        ioServerUDObject = udobject;
        super.setInterface(ioServerUDObject);
    }

    protected tcUDObject ioServerUDObject;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}
