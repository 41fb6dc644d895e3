/*
 * Client-side wrapper that binds to a remote tcRIO object and initializes it with six positional
 * keys plus a row version. The public constructor binds, stores the typed handle via setInterface,
 * replaces nulls, then calls RIO_initialize once. A RemoteException from that call is logged and
 * swallowed, so the constructor returns normally either way.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRIO;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRIOClient extends tcTableDataObjClient
{
  /**
   * Set only through setInterface; left null by the protected constructor.
   */
  protected tcRIO ioServer;
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

  protected tcRIOClient(tcDataSet dataSet)
  {
    super(dataSet);
  }

  /**
   * Six keys are forwarded in positional order to RIO_initialize. Null values in rioKey through oioKey
   * are replaced by "", and a null row version by an empty array.
   */
  public tcRIOClient(tcDataSet dataSet, String rioKey, String reqKey, String objKey, String actKey, String oioKey, String obiKey, byte[] rowVersion) {
    super(dataSet);
    // Binding must come before the initialize call below, which goes through this field; the cast
    // fails with ClassCastException if the bound object is not a tcRIO.
    setInterface((tcRIO)bindToServer());

    if (rioKey == null)
      rioKey = "";
    if (reqKey == null)
      reqKey = "";
    if (objKey == null)
      objKey = "";
    if (actKey == null)
      actKey = "";
    if (oioKey == null)
      oioKey = "";
    if (rowVersion == null) {
      rowVersion = new byte[0];
    }

    try
    {
      this.ioServer.RIO_initialize(rioKey, reqKey, objKey, actKey, oioKey, obiKey, rowVersion);
    } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRIOClient/tcRIOClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcRIO server)
  {
    this.ioServer = server;
    super.setInterface(this.ioServer);
  }
}
