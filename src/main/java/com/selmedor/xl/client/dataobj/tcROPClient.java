/*
 * Client-side wrapper for a remote tcROP link object, named by two keys, with calls that move its
 * priority up or down. The constructor binds, stores the typed handle via setInterface, replaces
 * nulls and calls LinkDataObj_initialize. The two public methods forward to the same server
 * object.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcROP;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcROPClient extends tcLinkDataObjClient
{
  protected tcROP ioServerROP;
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

  protected tcROPClient(tcDataSet dataSet) {
    super(dataSet);
  }

  public tcROPClient(tcDataSet dataSet, String key1, String key2, byte[] rowVersion) {
    super(dataSet);
    setInterface((tcROP)bindToServer());

    if (key1 == null)
      key1 = "";
    if (key2 == null)
      key2 = "";
    if (rowVersion == null) {
      rowVersion = new byte[0];
    }

    try
    {
      this.ioServerROP.LinkDataObj_initialize(new String[] { key1, key2 }, rowVersion);
    } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcROPClient/tcROPClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcROP server)
  {
    this.ioServerROP = server;
    super.setInterface(this.ioServerROP);
  }

  /**
   * Forwards to the server's decreasePriority; a RemoteException is logged and swallowed, and no
   * result reaches the caller.
   */
  public void decreaseSequence() {
    try {
      this.ioServerROP.decreasePriority(); } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcROPClient/decreaseSequence", e.getMessage()), e);
    }
  }

  /**
   * Forwards to the server's increasePriority; as with decreaseSequence, failure is logged only.
   */
  public void increasepriority() {
    try {
      this.ioServerROP.increasePriority(); } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcROPClient/increasepriority", e.getMessage()), e);
    }
  }
}
