/*
 * Abstract base for business-object clients. It holds a tcBusinessObjectIntf handle set through
 * setInterface and forwards getTableNames to it.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.databeansimpl.tcBusinessObjectIntf;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public abstract class tcBusinessObjClient extends tcDataObjClient
{

  protected tcBusinessObjectIntf ioServerBusinessObj;
  private static Logger logger;

  protected tcBusinessObjClient(tcDataSet iotcDataSet)
  {
    super(iotcDataSet);
  }

  public String[] getTableNames()
  {
    try
    {
      // When the server call fails with a RemoteException, this returns null instead of throwing,
      // so callers must check for null.
      return ioServerBusinessObj.getTableNames();
    }
    catch(RemoteException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcBusinessObjClient/getTableNames", e.getMessage()), e);
    }
    return null;
  }

  protected void setInterface(tcBusinessObjectIntf iotcBusinessObjIntf)
  {
    // Stores the handle for getTableNames before handing it on to the parent class.
    ioServerBusinessObj = iotcBusinessObjIntf;
    super.setInterface(iotcBusinessObjIntf);
  }

  static
  {
    logger = Logger.getLogger("Xellerate.JavaClient");
  }
}
