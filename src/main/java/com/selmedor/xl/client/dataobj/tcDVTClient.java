/*
 * Client wrapper for a tcDVT server object, built on tcLinkDataObjClient. The public constructor
 * binds, stores the handle, and initializes the link with resource and process keys plus a byte
 * payload.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcDVT;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcDVTClient extends tcLinkDataObjClient
{

  protected tcDVT ioServerDVT;
  private static Logger logger;

  protected tcDVTClient(tcDataSet iotcDataSet)
  {
    super(iotcDataSet);
  }

  public tcDVTClient(tcDataSet iotcDataSet, String isResourceKey, String isProcessKey, byte abyteResObjRS[])
  {
    super(iotcDataSet);
    // The cast expects bindToServer to return a tcDVT. setInterface must come before the
    // initialize call, which uses ioServerDVT.
    setInterface((tcDVT)bindToServer());
    if(isResourceKey == null)
      isResourceKey = "";
    if(isProcessKey == null)
      isProcessKey = "";
    if(abyteResObjRS == null)
      abyteResObjRS = new byte[0];
    try
    {
      // The resource key goes at index 0 and the process key at index 1.
      ioServerDVT.LinkDataObj_initialize(new String[] {
        isResourceKey, isProcessKey
      }, abyteResObjRS);
    }
    catch(RemoteException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDVTClient/tcDVTClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcDVT iotcDVT)
  {
    ioServerDVT = iotcDVT;
    super.setInterface(ioServerDVT);
  }

  /**
   * A static logger shared by all instances, created when the class loads.
   */
  static
  {
    logger = Logger.getLogger("Xellerate.JavaClient");
  }
}
