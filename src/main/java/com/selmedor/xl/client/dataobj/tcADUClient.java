/*
 * Client wrapper for a tcADU server object. The public constructor binds to the server, registers
 * the handle through setInterface, and initializes it with a key, an operation and a byte payload.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcADU;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcADUClient extends tcTableDataObjClient
{

  protected tcADU ioServerADU;
  private static Logger logger;

  protected tcADUClient(tcDataSet iotcDataSet)
  {
    super(iotcDataSet);
  }

  public tcADUClient(tcDataSet iotcDataSet, String isKey, String isOperation, byte abyteBlob[])
  {
    super(iotcDataSet);
    setInterface((tcADU)bindToServer());
    // Null arguments become an empty string or a zero-length array, so initialize never receives
    // null.
    if(isKey == null)
      isKey = "";
    if(isOperation == null)
      isOperation = "";
    if(abyteBlob == null)
      abyteBlob = new byte[0];
    try
    {
      ioServerADU.ADU_initialize(isKey, isOperation, abyteBlob);
    }
    catch(RemoteException e)
    {
      // The error is logged and not rethrown, so the object is still built.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADUClient/tcADUClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcADU iotcADU)
  {
    ioServerADU = iotcADU;
    super.setInterface(ioServerADU);
  }

  static
  {
    logger = Logger.getLogger("Xellerate.JavaClient");
  }
}
