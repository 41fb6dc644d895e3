/*
 * Client-side wrapper that binds to a remote tcRQC object and initializes it with one key and a
 * row version. The constructor binds, stores the typed handle via setInterface, replaces nulls and
 * calls RQC_initialize; remote failures are logged only.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRQC;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRQCClient extends tcTableDataObjClient
{
  private tcRQC ioServerRQC;
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

  protected tcRQCClient(tcDataSet dataSet)
  {
    super(dataSet);
  }

  public tcRQCClient(tcDataSet dataSet, String key, byte[] rowVersion) {
    super(dataSet);
    setInterface((tcRQC)bindToServer());

    if (key == null)
      key = "";
    if (rowVersion == null) {
      rowVersion = new byte[0];
    }

    try
    {
      this.ioServerRQC.RQC_initialize(key, rowVersion);
    } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQCClient/tcRQCClient", e.getMessage()), e);
    }
  }

  /**
   * Stores the typed reference and passes the same object up, so both levels use one server
   * instance.
   */
  protected void setInterface(tcRQC server)
  {
    this.ioServerRQC = server;
    super.setInterface(server);
  }
}
