/*
 * Wraps a server-side tcADT handle for client code. The public constructor binds to the server,
 * stores the handle, then initializes it with a key, an operation and a byte payload. It keeps the
 * key for later calls such as deleteATPEntries.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcADT;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcADTClient extends tcTableDataObjClient
{

  protected tcADT ioServerADT;
  private String isAdtKey;
  private static Logger logger;

  protected tcADTClient(tcDataSet iotcDataSet)
  {
    super(iotcDataSet);
    isAdtKey = null;
  }

  public tcADTClient(tcDataSet iotcDataSet, String isKey, String isOperation, byte abyteBlob[])
  {
    super(iotcDataSet);
    isAdtKey = null;
    // This must run before the initialize call below, because it fills the ioServerADT field that
    // the call goes through.
    setInterface((tcADT)bindToServer());
    if(isKey == null)
      isKey = "";
    if(isOperation == null)
      isOperation = "";
    if(abyteBlob == null)
      abyteBlob = new byte[0];
    try
    {
      ioServerADT.ADT_initialize(isKey, isOperation, abyteBlob);
      // The key is recorded only after initialization returns. After a RemoteException it stays
      // null, and deleteATPEntries then sends null.
      isAdtKey = isKey;
    }
    catch(RemoteException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADTClient/tcADTClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcADT iotcADT)
  {
    ioServerADT = iotcADT;
    super.setInterface(ioServerADT);
  }

  public void deleteATPEntries()
  {
    try
    {
      ioServerADT.ADT_deleteATPEntries(isAdtKey);
    }
    catch(RemoteException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADTClient/deleteATPEntries", e.getMessage()), e);
    }
  }

  static
  {
    logger = Logger.getLogger("Xellerate.JavaClient");
  }
}
