/*
 * Client-side wrapper that binds to a remote tcRES object and prepares it for one row, named by
 * two keys and a row version. The public constructor binds, stores the typed handle through
 * setInterface, replaces null arguments and then calls RES_initialize; a remote failure there is
 * only logged.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRES;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRESClient extends tcTableDataObjClient
{
  /**
   * Typed handle to the bound server; it stays null after the protected constructor until
   * setInterface is called.
   */
  protected tcRES ioServerRES;
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

  protected tcRESClient(tcDataSet dataSet)
  {
    super(dataSet);
  }

  public tcRESClient(tcDataSet dataSet, String key1, String key2, byte[] rowVersion) {
    super(dataSet);
    setInterface((tcRES)bindToServer());

    if (key1 == null)
      key1 = "";
    if (key2 == null)
      key2 = "";
    if (rowVersion == null) {
      rowVersion = new byte[0];
    }

    try
    {
      // Runs after null replacement, so the server never receives a null key or row version.
      this.ioServerRES.RES_initialize(key1, key2, rowVersion);
    } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRESClient/tcRESClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcRES server)
  {
    this.ioServerRES = server;
    super.setInterface(this.ioServerRES);
  }
}
