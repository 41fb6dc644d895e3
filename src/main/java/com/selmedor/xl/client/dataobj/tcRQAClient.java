/*
 * Client-side wrapper for a remote tcRQA link object, named by two keys sent as an ordered pair.
 * The constructor binds, stores the typed handle via setInterface, replaces nulls and calls
 * LinkDataObj_initialize once; a remote failure is logged only.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRQA;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRQAClient extends tcLinkDataObjClient
{
  protected tcRQA ioServerRQA;
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

  protected tcRQAClient(tcDataSet dataSet) {
    super(dataSet);
  }

  public tcRQAClient(tcDataSet dataSet, String key1, String key2, byte[] rowVersion) {
    super(dataSet);
    setInterface((tcRQA)bindToServer());

    // The two null checks are independent, so checking key2 before key1 gives the same result.
    if (key2 == null)
      key2 = "";
    if (key1 == null)
      key1 = "";
    if (rowVersion == null) {
      rowVersion = new byte[0];
    }

    try
    {
      this.ioServerRQA.LinkDataObj_initialize(new String[] { key1, key2 }, rowVersion);
    } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQAClient/tcRQAClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcRQA server)
  {
    this.ioServerRQA = server;
    super.setInterface(this.ioServerRQA);
  }
}
