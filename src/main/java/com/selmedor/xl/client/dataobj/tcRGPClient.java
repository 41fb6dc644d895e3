/*
 * Client-side wrapper for a remote tcRGP link object, named by two keys sent as an ordered pair.
 * Construction binds to the server, stores the typed handle through setInterface, swaps null keys
 * for "" and a null row version for an empty array, then calls LinkDataObj_initialize once.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRGP;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRGPClient extends tcLinkDataObjClient
{
  protected tcRGP ioServerRGP;
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

  protected tcRGPClient(tcDataSet dataSet) {
    super(dataSet);
  }

  public tcRGPClient(tcDataSet dataSet, String key1, String key2, byte[] rowVersion) {
    super(dataSet);
    setInterface((tcRGP)bindToServer());

    if (key1 == null)
      key1 = "";
    if (key2 == null)
      key2 = "";
    if (rowVersion == null) {
      rowVersion = new byte[0];
    }

    try
    {
      this.ioServerRGP.LinkDataObj_initialize(new String[] { key1, key2 }, rowVersion);
    } catch (RemoteException e) {
      // The exception is not rethrown, so a caller gets a built but possibly uninitialized object.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRGPClient/tcRGPClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcRGP server)
  {
    this.ioServerRGP = server;
    super.setInterface(this.ioServerRGP);
  }
}
