/*
 * Client-side wrapper that binds to a remote tcRPT object and initializes it with one key and a
 * row version. Unlike the table and link clients, it extends tcKeylessDataObjClient. The
 * constructor binds, stores the typed handle via setInterface, replaces nulls and calls
 * initialize.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRPT;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRPTClient extends tcKeylessDataObjClient
{
  protected tcRPT ioServerRPT;
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

  protected tcRPTClient(tcDataSet dataSet)
  {
    super(dataSet);
  }

  public tcRPTClient(tcDataSet dataSet, String key, byte[] rowVersion) {
    super(dataSet);
    setInterface((tcRPT)bindToServer());

    if (key == null)
      key = "";
    if (rowVersion == null) {
      rowVersion = new byte[0];
    }

    try
    {
      // A RemoteException here is logged and swallowed, so construction completes even if
      // initialization did not.
      this.ioServerRPT.initialize(key, rowVersion);
    } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRPTClient/tcRPTClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcRPT server)
  {
    this.ioServerRPT = server;
    super.setInterface(this.ioServerRPT);
  }
}
