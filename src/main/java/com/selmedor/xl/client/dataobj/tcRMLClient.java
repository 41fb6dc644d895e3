/*
 * Client-side wrapper for a remote tcRML link object, named by two keys, that also lets the caller
 * raise or lower its priority. The constructor binds, stores the typed handle via setInterface,
 * replaces nulls and calls LinkDataObj_initialize. The priority methods then forward to the same
 * server object.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRML;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRMLClient extends tcLinkDataObjClient
{
  protected tcRML ioServerRML;
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

  protected tcRMLClient(tcDataSet dataSet) {
    super(dataSet);
  }

  public tcRMLClient(tcDataSet dataSet, String key1, String key2, byte[] rowVersion) {
    super(dataSet);
    setInterface((tcRML)bindToServer());

    if (key1 == null)
      key1 = "";
    if (key2 == null)
      key2 = "";
    if (rowVersion == null) {
      rowVersion = new byte[0];
    }

    try
    {
      this.ioServerRML.LinkDataObj_initialize(new String[] { key1, key2 }, rowVersion);
    } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRMLClient/tcRMLClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcRML server) {
    this.ioServerRML = server;
    super.setInterface(this.ioServerRML);
  }

  /**
   * Forwards to the server's increasePriority; nothing is returned and a RemoteException is only
   * logged, so the caller cannot tell whether the change took effect.
   */
  public void increasePriority() {
    try {
      this.ioServerRML.increasePriority(); } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRMLClient/increasePriority", e.getMessage()), e);
    }
  }

  /**
   * Mirrors increasePriority: forwards to the server, and a remote failure is logged, not thrown.
   */
  public void decreasePriority() {
    try {
      this.ioServerRML.decreasePriority(); } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRMLClient/decreasePriority", e.getMessage()), e);
    }
  }
}
