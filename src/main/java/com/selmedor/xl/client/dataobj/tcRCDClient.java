/*
 * Couples a tcDataSet with a remote tcRCD object. The public constructor stores the typed
 * reference, then sends a link key and a definition key, along with property bytes, to
 * LinkDataObj_initialize. The protected constructor leaves ioServerRCD null.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRCD;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRCDClient extends tcLinkDataObjClient
{
    /**
     * Null until setInterface is called; the superclass is given the same reference.
     */
    protected tcRCD ioServerRCD;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRCDClient ( tcDataSet FdataSet )
        {
          super(FdataSet);

        } //end of constructor

    public  tcRCDClient
        (
        tcDataSet FdataSet,
        String FlinkKey,
        String FdefinitionKey,
        byte[] Fproperties
        )
        {
          super(FdataSet);

          // Has to run before the initialize call, which would otherwise dereference a null
          // ioServerRCD.
          setInterface((tcRCD)bindToServer());

          // Null inputs become an empty string or empty array, so the remote side never sees null.
          if ( FlinkKey== null )
            FlinkKey = "";
          if ( FdefinitionKey== null )
            FdefinitionKey = "";
          if ( Fproperties== null )
            Fproperties = new byte[0];

          try
          {
            // The link key is at index 0 and the definition key at index 1.
            ioServerRCD.LinkDataObj_initialize(new String[] {FlinkKey,FdefinitionKey},Fproperties);
          }
          catch( RemoteException e )
          {
            // The RemoteException is logged only, and construction completes regardless.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRCDClient/tcRCDClient", e.getMessage()), e);
          }

        } //end of constructor

    protected void  setInterface
        (
        tcRCD ioServer
        )
        {
          ioServerRCD = ioServer;
          super.setInterface(ioServerRCD);
        } //end of method

} //end of tcRCDClient
