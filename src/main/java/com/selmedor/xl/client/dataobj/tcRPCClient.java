/*
 * Client-side wrapper that binds to a remote tcRPC object, initializes it with four keys and a row
 * version, and can ask the server to select its row for update. The constructor binds, stores the
 * typed handle via setInterface, replaces nulls and calls RPC_initialize; selectForUpdate relies
 * on that same handle.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRPC;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRPCClient extends tcTableDataObjClient
{
  protected tcRPC ioServerRPC;
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

  protected tcRPCClient(tcDataSet dataSet)
  {
    super(dataSet);
  }

  public tcRPCClient(tcDataSet dataSet, String key1, String key2, String key3, String key4, byte[] rowVersion) {
    super(dataSet);
    setInterface((tcRPC)bindToServer());

    if (key1 == null)
      key1 = "";
    if (key2 == null)
      key2 = "";
    if (key3 == null)
      key3 = "";
    if (key4 == null)
      key4 = "";
    if (rowVersion == null) {
      rowVersion = new byte[0];
    }

    try
    {
      // The four keys are passed in argument order; each has already been turned from null into
      // "".
      this.ioServerRPC.RPC_initialize(key1, key2, key3, key4, rowVersion);
    } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRPCClient/tcRPCClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcRPC server)
  {
    this.ioServerRPC = server;
    super.setInterface(this.ioServerRPC);
  }

  /**
   * Forwards to the server; it returns nothing, and a RemoteException is logged, not thrown, so
   * the caller gets no signal that the call failed.
   */
  public void selectForUpdate() {
    try {
      this.ioServerRPC.selectForUpdate(); } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "selectForUpdate/selectForUpdate", e.getMessage()), e);
    }
  }
}
