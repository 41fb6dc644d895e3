/*
 * Client wrapper for a tcDEP server object, built on tcLinkDataObjClient. Its constructors bind to
 * the server, store the handle, and initialize the link with a request key, a request object key
 * and provisioning bytes.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcDEP;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcDEPClient extends tcLinkDataObjClient
{

  protected tcDEP ioServerDEP;
  private static Logger logger;

  protected tcDEPClient(tcDataSet iotcDataSet)
  {
    super(iotcDataSet);
  }

  public tcDEPClient(tcDataSet iotcDataSet, String isRequestKey, String isRequestObjKey)
  {
    // Short form that sends a zero-length provisioning array.
    this(iotcDataSet, isRequestKey, isRequestObjKey, new byte[0]);
  }

  public tcDEPClient(tcDataSet iotcDataSet, String isRequestKey, String isRequestObjKey, byte abyteProvisioningInto[])
  {
    super(iotcDataSet);
    setInterface((tcDEP)bindToServer());
    if(isRequestKey == null)
      isRequestKey = "";
    if(isRequestObjKey == null)
      isRequestObjKey = "";
    if(abyteProvisioningInto == null)
      abyteProvisioningInto = new byte[0];
    try
    {
      // The keys go in as a two-element array, with the request key at index 0 and the request
      // object key at index 1.
      ioServerDEP.LinkDataObj_initialize(new String[] {
        isRequestKey, isRequestObjKey
      }, abyteProvisioningInto);
    }
    catch(RemoteException e)
    {
      // The error is only logged, so the caller gets an object whose link was not initialized.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDEPClient/tcDEPClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcDEP iotcDEP)
  {
    ioServerDEP = iotcDEP;
    super.setInterface(ioServerDEP);
  }

  static
  {
    logger = Logger.getLogger("Xellerate.JavaClient");
  }
}
