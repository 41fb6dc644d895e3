/*
 * Client-side wrapper for a remote tcRQD link object, named by two keys sent as an ordered pair.
 * The constructor binds, stores the typed handle via setInterface, replaces nulls and calls
 * LinkDataObj_initialize once; a remote failure there is logged and swallowed.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRQD;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRQDClient extends tcLinkDataObjClient
{
  private tcRQD ioServerRQD;
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

  protected tcRQDClient(tcDataSet dataSet)
  {
    super(dataSet);
  }

  public tcRQDClient(tcDataSet dataSet, String key1, String key2, byte[] rowVersion) {
    super(dataSet);
    setInterface((tcRQD)bindToServer());

    if (key1 == null)
      key1 = "";
    if (key2 == null)
      key2 = "";
    if (rowVersion == null) {
      rowVersion = new byte[0];
    }

    try
    {
      // key1 is sent at index 0 and key2 at index 1; neither can be null at this point.
      this.ioServerRQD.LinkDataObj_initialize(new String[] { key1, key2 }, rowVersion);
    } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQDClient/tcRQDClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcRQD server)
  {
    this.ioServerRQD = server;
    super.setInterface(this.ioServerRQD);
  }
}
