/*
 * Client-side wrapper that binds to a remote tcRPP object and initializes it with a key, an int
 * value and a row version. The constructor binds, stores the typed handle via setInterface,
 * replaces nulls and calls RPP_initialize; remote failures are logged only.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRPP;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRPPClient extends tcTableDataObjClient
{
  private tcRPP ioServerRPP;
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

  protected tcRPPClient(tcDataSet dataSet)
  {
    super(dataSet);
  }

  public tcRPPClient(tcDataSet dataSet, String key, int value, byte[] rowVersion) {
    super(dataSet);
    setInterface((tcRPP)bindToServer());

    if (key == null)
      key = "";
    if (rowVersion == null) {
      rowVersion = new byte[0];
    }

    try
    {
      // The int value needs no null handling and reaches the server unchanged, for example 0 stays
      // 0.
      this.ioServerRPP.RPP_initialize(key, value, rowVersion);
    } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRPPClient/tcRPPClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcRPP server)
  {
    this.ioServerRPP = server;
    super.setInterface(this.ioServerRPP);
  }
}
