/*
 * Base client for remote table data objects: it holds a tcTableDataObjectIntf reference and
 * forwards table name and key name gets and sets to it. The public constructor binds and
 * initializes from a config file name and XML bytes, while the protected one only calls the
 * parent, leaving binding to the caller. Every remote call catches RemoteException and logs it;
 * setters then return quietly and getters return null.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectIntf;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcTableDataObjClient extends tcDataObjClient
{

	public tcTableDataObjClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet,
			    					String isConfigFile, byte aobXmlData[])
    {
        super(ioTcDataSet);
        // The cast fails with ClassCastException if the bound object is not a
        // tcTableDataObjectIntf.
        setInterface((tcTableDataObjectIntf)bindToServer());
		if (isConfigFile == null)
			isConfigFile = "";
		if (aobXmlData == null)
			aobXmlData = new byte[0];
        try
        {
            ioServerTableDataObj.initialize(isConfigFile, aobXmlData);
		}
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcTableDataObjClient/tcTableDataObjClient",
					aoRemoteException.getMessage()), aoRemoteException);
        }
    }

	protected tcTableDataObjClient(com.selmedor.xl.dataobj.tcDataSet ioTcDataSet)
    {
        super(ioTcDataSet);
    }

    public void setTableName(String isTableName)
    {
		// Null becomes "", so the server never receives a null table name from this method.
		if (isTableName == null)
			isTableName = "";
        try
        {
            ioServerTableDataObj.setTableName(isTableName);
        }
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcTableDataObjClient/setTableName",
					aoRemoteException.getMessage()), aoRemoteException);
        }
    }

    public String getTableName()
    {
        String tableName;
        try
        {
            tableName = ioServerTableDataObj.getTableName();
        }
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcTableDataObjClient/getTableName",
					aoRemoteException.getMessage()), aoRemoteException);
            // A null result therefore signals a failed remote call, and a caller sees the same
            // value as if the server had returned null.
            return null;
        }
        return tableName;
    }

    public void setKeyName(String isKeyName)
    {
		if (isKeyName == null)
			isKeyName = "";
        try
        {
            ioServerTableDataObj.setKeyName(isKeyName);
        }
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcTableDataObjClient/setKeyName",
					aoRemoteException.getMessage()), aoRemoteException);
        }
    }

    public String getKeyName()
    {
        String keyName;
        try
        {
            keyName = ioServerTableDataObj.getKeyName();
        }
        catch(RemoteException aoRemoteException)
        {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcTableDataObjClient/getKeyName",
					aoRemoteException.getMessage()), aoRemoteException);
            // Same failure convention as getTableName: null after a logged RemoteException.
            return null;
        }
        return keyName;
    }

    protected void setInterface(tcTableDataObjectIntf tabledataobjectintf)
    {
        // Keeps the typed reference for the table and key calls, then passes it to
        // tcDataObjClient's setInterface.
        ioServerTableDataObj = tabledataobjectintf;
        super.setInterface(ioServerTableDataObj);
    }

    protected tcTableDataObjectIntf ioServerTableDataObj;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}
