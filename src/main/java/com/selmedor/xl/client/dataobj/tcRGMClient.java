/*
 * Client-side wrapper for a remote tcRGM link object, named by two keys sent to the server as an
 * ordered pair. The public constructor binds, stores the typed handle via setInterface, replaces
 * nulls and calls LinkDataObj_initialize once; a remote failure is logged and construction still
 * completes.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRGM;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRGMClient extends tcLinkDataObjClient
{
  private tcRGM ioServerRGM;
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

  protected tcRGMClient(tcDataSet dataSet) {
    super(dataSet);
  }

  public tcRGMClient(tcDataSet dataSet, String key1, String key2, byte[] rowVersion) {
    super(dataSet);
    setInterface((tcRGM)bindToServer());

    if (key1 == null)
      key1 = "";
    if (key2 == null)
      key2 = "";
    if (rowVersion == null) {
      rowVersion = new byte[0];
    }

    try
    {
      // The array order matters: key1 is index 0 and key2 is index 1, so swapping the arguments
      // names a different link.
      this.ioServerRGM.LinkDataObj_initialize(new String[] { key1, key2 }, rowVersion);
    } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRGMClient/tcRGMClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcRGM server)
  {
    this.ioServerRGM = server;
    super.setInterface(this.ioServerRGM);
  }
}
