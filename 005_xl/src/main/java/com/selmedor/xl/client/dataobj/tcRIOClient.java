package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRIO;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRIOClient extends tcTableDataObjClient
{
  protected tcRIO ioServer;
  private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

  protected tcRIOClient(tcDataSet dataSet)
  {
    super(dataSet);
  }

  /**
   * Six keys are forwarded in positional order to RIO_initialize. Null values in key1 through key5
   * are replaced by "", and a null row version by an empty array.
   */
  public tcRIOClient(tcDataSet dataSet, String key1, String key2, String key3, String key4, String key5, String key6, byte[] rowVersion) {
    super(dataSet);
    setInterface((tcRIO)bindToServer());

    if (key1 == null)
      key1 = "";
    if (key2 == null)
      key2 = "";
    if (key3 == null)
      key3 = "";
    if (key4 == null)
      key4 = "";
    if (key5 == null)
      key5 = "";
    if (rowVersion == null) {
      rowVersion = new byte[0];
    }

    // A RemoteException is logged and not rethrown, so the constructor still completes.
    try
    {
      this.ioServer.RIO_initialize(key1, key2, key3, key4, key5, key6, rowVersion);
    } catch (RemoteException e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRIOClient/tcRIOClient", e.getMessage()), e);
    }
  }

  /**
   * Keeps the typed server reference and gives the same object to the base class.
   */
  protected void setInterface(tcRIO server)
  {
    this.ioServer = server;
    super.setInterface(this.ioServer);
  }
}
