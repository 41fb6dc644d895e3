/*
 * Client-side wrapper that binds to a remote tcRIU object and initializes it with six positional
 * keys plus a row version. The public constructor binds, stores the typed handle via setInterface,
 * replaces nulls, then calls RIU_initialize once. A RemoteException from that call is logged and
 * swallowed, so the constructor returns normally either way.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRIU;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRIUClient extends tcTableDataObjClient
{
  /**
   * Set only through setInterface; left null by the protected constructor.
   */
  protected tcRIU ioServer;
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

  protected tcRIUClient(tcDataSet dataSet)
  {
    super(dataSet);
  }

  /**
   * Six keys are forwarded in positional order to RIU_initialize. Null values in riuKey through oiuKey
   * are replaced by "", and a null row version by an empty array.
   */
  public tcRIUClient(tcDataSet dataSet, String riuKey, String reqKey, String objKey, String usrKey, String oiuKey, String obiKey, byte[] rowVersion) {
    super(dataSet);
    // Binding must come before the initialize call below, which goes through this field; the cast
    // fails with ClassCastException if the bound object is not a tcRIU.
    setInterface((tcRIU)bindToServer());

    if (riuKey == null)
      riuKey = "";
    if (reqKey == null)
      reqKey = "";
    if (objKey == null)
      objKey = "";
    if (usrKey == null)
      usrKey = "";
    if (oiuKey == null)
      oiuKey = "";
    if (rowVersion == null) {
      rowVersion = new byte[0];
    }

    try
    {
      this.ioServer.RIU_initialize(riuKey, reqKey, objKey, usrKey, oiuKey, obiKey, rowVersion);
    } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRIUClient/tcRIUClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcRIU server)
  {
    this.ioServer = server;
    super.setInterface(this.ioServer);
  }
}
