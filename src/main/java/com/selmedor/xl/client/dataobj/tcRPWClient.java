/*
 * Client-side wrapper for a remote tcRPW link object, named by two keys, with calls to step its
 * priority or set it directly. The constructor binds, stores the typed handle via setInterface,
 * replaces nulls and calls LinkDataObj_initialize. The three priority methods all forward to that
 * same server object.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRPW;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRPWClient extends tcLinkDataObjClient
{
  protected tcRPW ioServerRPW;
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

  protected tcRPWClient(tcDataSet dataSet) {
    super(dataSet);
  }

  public tcRPWClient(tcDataSet dataSet, String key1, String key2, byte[] rowVersion) {
    super(dataSet);
    setInterface((tcRPW)bindToServer());

    if (key1 == null)
      key1 = "";
    if (key2 == null)
      key2 = "";
    if (rowVersion == null) {
      rowVersion = new byte[0];
    }

    try
    {
      this.ioServerRPW.LinkDataObj_initialize(new String[] { key1, key2 }, rowVersion);
    } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRPWClient/tcRPWClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcRPW server)
  {
    this.ioServerRPW = server;
    super.setInterface(this.ioServerRPW);
  }

  /**
   * Forwards to the server; nothing is returned and a RemoteException is only logged.
   */
  public void increasePriority() {
    try {
      this.ioServerRPW.increasePriority(); } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRPWClient/increasePriority", e.getMessage()), e);
    }
  }

  /**
   * Forwards to the server; failure is logged, not thrown, like increasePriority.
   */
  public void decreasePriority() {
    try {
      this.ioServerRPW.decreasePriority(); } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRPWClient/decreasePriority", e.getMessage()), e);
    }
  }

  /**
   * The value is passed through unchanged, with no client-side range check; for example, -1
   * reaches the server as -1, and whether it is accepted is decided there.
   */
  public void setPriority(int priority) {
    try {
      this.ioServerRPW.setPriority(priority); } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRPWClient/setPriority", e.getMessage()), e);
    }
  }
}
