/*
 * Client wrapper for a tcAtomicProcess server object, built on tcBusinessObjClient. Its
 * constructors bind to the server, store the handle through setInterface, and initialize it with
 * an adapter process key, an application profile key and two byte payloads.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcAtomicProcess;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcAtomicProcessClient extends tcBusinessObjClient
{

  protected tcAtomicProcess ioServerAtomicProcess;
  private static Logger logger;

  protected tcAtomicProcessClient(tcDataSet tcDataSet)
  {
    super(tcDataSet);
  }

  public tcAtomicProcessClient(tcDataSet iotcDataSet, String isAdapterProcessKey, String isApplicationProfileKey)
  {
    // Convenience form that sends two zero-length arrays for the parsed XML and the new data set.
    this(iotcDataSet, isAdapterProcessKey, isApplicationProfileKey, new byte[0], new byte[0]);
  }

  public tcAtomicProcessClient(tcDataSet iotcDataSet, String isAdapterProcessKey, String isApplicationProfileKey, byte abyteParsedXML[], byte abyteNewDataSet[])
  {
    super(iotcDataSet);
    // Binding and setInterface come first, so ioServerAtomicProcess is set when
    // AtomicProcess_initialize runs.
    setInterface((tcAtomicProcess)bindToServer());
    if(isAdapterProcessKey == null)
      isAdapterProcessKey = "";
    if(isApplicationProfileKey == null)
      isApplicationProfileKey = "";
    if(abyteParsedXML == null)
      abyteParsedXML = new byte[0];
    if(abyteNewDataSet == null)
      abyteNewDataSet = new byte[0];
    try
    {
      ioServerAtomicProcess.AtomicProcess_initialize(isAdapterProcessKey, isApplicationProfileKey, abyteParsedXML, abyteNewDataSet);
    }
    catch(RemoteException e)
    {
      // The failure is logged and not rethrown, so the caller still receives an object whose
      // server side was not initialized.
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAtomicProcessClient/tcAtomicProcessClient", e.getMessage()), e);
    }
  }

  protected void setInterface(tcAtomicProcess tcAtomicProcess)
  {
    ioServerAtomicProcess = tcAtomicProcess;
    // Passes the same reference to the superclass setInterface as well.
    super.setInterface(tcAtomicProcess);
  }

  static
  {
    logger = Logger.getLogger("Xellerate.JavaClient");
  }
}
