/*
 * Client wrapper for a tcDAV server object, built on tcLinkDataObjClient. The public constructor
 * binds, stores the handle, then initializes the link with a two-element key array and match-rule
 * bytes.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcDAV;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcDAVClient extends tcLinkDataObjClient
{

  protected tcDAV ioServerDAV;
  private static Logger logger;

  protected tcDAVClient(tcDataSet iotcDataSet)
  {
    super(iotcDataSet);
  }

  public tcDAVClient(tcDataSet iotcDataSet, String isResourceObjKey, String isSourceDataSourceKey, byte abyteMatchRule[])
  {
    super(iotcDataSet);
    setInterface((tcDAV)bindToServer());
    // Nulls become empty values, so neither the key array nor the byte payload carries null.
    if(isSourceDataSourceKey == null)
      isSourceDataSourceKey = "";
    if(isResourceObjKey == null)
      isResourceObjKey = "";
    if(abyteMatchRule == null)
      abyteMatchRule = new byte[0];
    try
    {
      // The array holds the resource object key at index 0 and the source data source key at index
      // 1, the reverse of the null-check order above.
      ioServerDAV.LinkDataObj_initialize(new String[] {
        isResourceObjKey, isSourceDataSourceKey
      }, abyteMatchRule);
    }
    catch(RemoteException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDAVClient/tcDAVClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcDAV iotcDAV)
  {
    ioServerDAV = iotcDAV;
    super.setInterface(ioServerDAV);
  }

  static
  {
    logger = Logger.getLogger("Xellerate.JavaClient");
  }
}
