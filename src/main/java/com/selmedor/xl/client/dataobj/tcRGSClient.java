/*
 * Client-side wrapper that binds to a remote tcRGS object and initializes it with a single key and
 * a row version. The public constructor binds, stores the typed handle via setInterface, replaces
 * nulls and calls initialize; a RemoteException is logged, not thrown.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRGS;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRGSClient extends tcTableDataObjClient
{
  protected tcRGS ioServerRGS;
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

  protected tcRGSClient(tcDataSet dataSet)
  {
    super(dataSet);
  }

  public tcRGSClient(tcDataSet dataSet, String key, byte[] rowVersion) {
    super(dataSet);
    // The cast throws ClassCastException if the bound object is not a tcRGS.
    setInterface((tcRGS)bindToServer());

    if (key == null)
      key = "";
    if (rowVersion == null) {
      rowVersion = new byte[0];
    }

    try
    {
      this.ioServerRGS.initialize(key, rowVersion);
    } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRGSClient/tcRGSClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcRGS server)
  {
    this.ioServerRGS = server;
    super.setInterface(this.ioServerRGS);
  }
}
