/*
 * Client wrapper for a tcATP server object. The public constructor binds, stores the handle
 * through setInterface, and initializes it with an event key, an adapter key and parsed bytes.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcATP;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcATPClient extends tcTableDataObjClient
{

  protected tcATP ioServerATP;
  private static Logger logger;

  protected tcATPClient(tcDataSet iotcDataSet)
  {
    super(iotcDataSet);
  }

  public tcATPClient(tcDataSet iotcDataSet, String isEventKey, String isAdpKey, byte abytesParsed[])
  {
    super(iotcDataSet);
    setInterface((tcATP)bindToServer());
    if(isEventKey == null)
      isEventKey = "";
    if(isAdpKey == null)
      isAdpKey = "";
    // A null byte array becomes a zero-length one, and null keys become empty strings, before the
    // server call.
    if(abytesParsed == null)
      abytesParsed = new byte[0];
    try
    {
      ioServerATP.ATP_initialize(isEventKey, isAdpKey, abytesParsed);
    }
    catch(RemoteException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcATPClient/tcATPClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcATP iotcATP)
  {
    ioServerATP = iotcATP;
    super.setInterface(ioServerATP);
  }

  /**
   * There is one logger per class, created at load time and shared by all instances for the error
   * messages in the catch blocks.
   */
  static
  {
    logger = Logger.getLogger("Xellerate.JavaClient");
  }
}
