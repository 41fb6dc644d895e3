/*
 * Client wrapper for a tcDOB server object. The public constructor binds, stores the handle, and
 * initializes it with a user key and parsed-event bytes through a method named initialize.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcDOB;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcDOBClient extends tcTableDataObjClient
{

  protected tcDOB ioServerDOB;
  private static Logger logger;

  protected tcDOBClient(tcDataSet iotcDataSet)
  {
    super(iotcDataSet);
  }

  public tcDOBClient(tcDataSet iotcDataSet, String isUserKey, byte tcParsedEvent[])
  {
    super(iotcDataSet);
    setInterface((tcDOB)bindToServer());
    if(isUserKey == null)
      isUserKey = "";
    // A null event array becomes zero-length and a null user key becomes an empty string before
    // the server call.
    if(tcParsedEvent == null)
      tcParsedEvent = new byte[0];
    try
    {
      ioServerDOB.initialize(isUserKey, tcParsedEvent);
    }
    catch(RemoteException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDOBClient/tcDOBClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcDOB iotcDOB)
  {
    // The typed field and the superclass share this one reference.
    ioServerDOB = iotcDOB;
    super.setInterface(ioServerDOB);
  }

  static
  {
    logger = Logger.getLogger("Xellerate.JavaClient");
  }
}
