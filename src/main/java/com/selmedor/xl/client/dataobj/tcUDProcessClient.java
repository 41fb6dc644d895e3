package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.interfaces.tcUDProcess;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

/**
 * Client wrapper built on tcOrderItemInfoClient. isTableName must not be null; isOrcKey, isKeyName
 * and isRowKey are passed on unchecked.
 */
public class tcUDProcessClient extends tcOrderItemInfoClient
{

	protected tcUDProcessClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet)
    {
        super(ioTcDataSet);
    }

    public tcUDProcessClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet,
			    						String isTableName, String isOrcKey, 
										String isKeyName, String isRowKey, 
										String iasForeignKeyNames[], String iasForeignKeyValues[], 
										byte aobRowVersion[])
    {
        super(ioTcDataSet);
		// The check runs before the bind, so a null isTableName throws IllegalArgumentException without
		// contacting the server.
		if (isTableName == null)
			throw new IllegalArgumentException("Table name cannot be null");
		int i;
		// i records whether the first string array was null: 1 means null, 0 means present.
		if (iasForeignKeyNames != null)
			i = 0;
		else
			i = 1;
		// The bind must come before initialization, because ioServerUDProcess is null until
		// setInterface runs.
		setInterface((tcUDProcess)bindToServer());
		if (i != 0)
		{
			iasForeignKeyNames = new String[0];
		} else
		{
			// Null elements are replaced in place, so the caller's array is changed. For example,
			// {null, "x"} becomes {"", "x"}.
			for (int j = 0; j < iasForeignKeyNames.length; j++)
				if (iasForeignKeyNames[j] == null)
					iasForeignKeyNames[j] = "";

		}
		// Elements of iasForeignKeyValues are not checked, so a null entry inside it is sent as is.
		if (iasForeignKeyValues == null)
			iasForeignKeyValues = new String[0];
		if (aobRowVersion == null)
			aobRowVersion = new byte[0];
        try
        {
            ioServerUDProcess.UDProcess_initialize(isTableName, isOrcKey, isKeyName,
												isRowKey, iasForeignKeyNames, iasForeignKeyValues, 
												aobRowVersion);
		}
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUDProcessClient/tcUDProcessClient",
					aoRemoteException.getMessage()), aoRemoteException);
        }
    }

    /**
     * Stores the typed reference and passes the same object to the parent.
     */
    protected void setInterface(tcUDProcess udprocess)
    {
        ioServerUDProcess = udprocess;
        super.setInterface(ioServerUDProcess);
    }

    protected tcUDProcess ioServerUDProcess;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}
