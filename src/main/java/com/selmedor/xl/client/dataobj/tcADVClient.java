/*
 * Client wrapper for a tcADV server object. The public constructor binds to the server, registers
 * the handle and calls initialize with an event key, an adapter name and new-data-set bytes, in
 * that order.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcADV;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcADVClient extends tcTableDataObjClient
{

  protected tcADV ioServerADV;
  private static Logger logger;

  protected tcADVClient(tcDataSet iotcDataSet)
  {
    super(iotcDataSet);
  }

  public tcADVClient(tcDataSet iotcDataSet, String isEventKey, String isAdapterName, byte abyteNewDataSet[])
  {
    super(iotcDataSet);
    // This sets ioServerADV first, since the initialize call below goes through that field.
    setInterface((tcADV)bindToServer());
    if(isEventKey == null)
      isEventKey = "";
    if(isAdapterName == null)
      isAdapterName = "";
    if(abyteNewDataSet == null)
      abyteNewDataSet = new byte[0];
    try
    {
      ioServerADV.ADV_initialize(isEventKey, isAdapterName, abyteNewDataSet);
    }
    catch(RemoteException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADVClient/tcADVClient", e.getMessage()), e);
    }
  }

  /**
   * Keeps the typed handle here and passes the same reference to the superclass as well.
   */
  protected void setInterface(tcADV iotcADV)
  {
    ioServerADV = iotcADV;
    super.setInterface(ioServerADV);
  }

  static
  {
    logger = Logger.getLogger("Xellerate.JavaClient");
  }
}
