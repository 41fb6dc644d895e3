/*
 * Client wrapper for a tcARS server object. The public constructor binds, stores the handle,
 * replaces null arguments with empty values, and initializes the handle with an entity key, a
 * process name and required-attribute bytes.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcARS;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcARSClient extends tcTableDataObjClient
{

  protected tcARS ioServerARS;
  private static Logger logger;

  /**
   * Builds the object without binding or initializing, so setInterface must be called before
   * ioServerARS is used.
   */
  protected tcARSClient(tcDataSet iotcDataSet)
  {
    super(iotcDataSet);
  }

  public tcARSClient(tcDataSet iotcDataSet, String isEntityKey, String isProcessToRun, byte abyteRequiredAttr[])
  {
    super(iotcDataSet);
    setInterface((tcARS)bindToServer());
    if(isEntityKey == null)
      isEntityKey = "";
    if(isProcessToRun == null)
      isProcessToRun = "";
    if(abyteRequiredAttr == null)
      abyteRequiredAttr = new byte[0];
    try
    {
      ioServerARS.ARS_initialize(isEntityKey, isProcessToRun, abyteRequiredAttr);
    }
    catch(RemoteException e)
    {
      // A RemoteException is only logged, which leaves a constructed but uninitialized object.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcARSClient/tcARSClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcARS iotcARS)
  {
    ioServerARS = iotcARS;
    super.setInterface(ioServerARS);
  }

  static
  {
    logger = Logger.getLogger("Xellerate.JavaClient");
  }
}
