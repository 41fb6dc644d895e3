/*
 * Client-side wrapper that binds to a remote tcRLO object and initializes it with one key and a
 * row version. The public constructor binds, stores the typed handle via setInterface, replaces
 * nulls and calls RLO_initialize; remote failures are logged only.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRLO;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRLOClient extends tcTableDataObjClient
{
  private tcRLO ioServerRLO;
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

  protected tcRLOClient(tcDataSet dataSet)
  {
    super(dataSet);
  }

  public tcRLOClient(tcDataSet dataSet, String key, byte[] rowVersion) {
    super(dataSet);
    setInterface((tcRLO)bindToServer());

    if (key == null)
      key = "";
    if (rowVersion == null) {
      rowVersion = new byte[0];
    }

    try
    {
      this.ioServerRLO.RLO_initialize(key, rowVersion);
    } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRLOClient/tcRLOClient", e.getMessage()), e);
    }
  }

  /**
   * Keeps the typed reference here and hands the same object to the superclass, so both levels
   * talk to one server instance.
   */
  protected void setInterface(tcRLO server)
  {
    this.ioServerRLO = server;
    super.setInterface(server);
  }
}
