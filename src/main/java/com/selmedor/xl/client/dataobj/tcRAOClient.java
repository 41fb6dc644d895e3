/*
 * Wraps a tcDataSet together with a remote tcRAO object. The public constructor first stores the
 * remote reference through setInterface, and only then sends the two keys and the property bytes
 * to LinkDataObj_initialize. The protected constructor does neither step, so ioServerRAO stays
 * null until setInterface is called.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRAO;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRAOClient extends tcLinkDataObjClient
{
    /**
     * Typed copy of the same reference that setInterface passes to the superclass; null until
     * setInterface runs.
     */
    protected tcRAO ioServerRAO;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRAOClient ( tcDataSet FdataSet )
        {
          super(FdataSet);

        } //end of constructor

    public  tcRAOClient
        (
        tcDataSet FdataSet,
        String FlinkKey,
        String FdefinitionKey,
        byte[] Fproperties
        )
        {
          super(FdataSet);

          // Must come before the initialize call, which goes through ioServerRAO and would throw
          // NullPointerException if that field were still null.
          setInterface((tcRAO)bindToServer());

          // Null arguments are replaced with an empty string or empty array, so the remote call
          // never receives null.
          if ( FlinkKey== null )
            FlinkKey = "";
          if ( FdefinitionKey== null )
            FdefinitionKey = "";
          if ( Fproperties== null )
            Fproperties = new byte[0];

          try
          {
            // Key order is fixed: the link key goes at index 0 and the definition key at index 1.
            ioServerRAO.LinkDataObj_initialize(new String[] {FlinkKey,FdefinitionKey},Fproperties);
          }
          catch( RemoteException e )
          {
            // The RemoteException is only logged, so construction still completes even when remote
            // initialization failed.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRAOClient/tcRAOClient", e.getMessage()), e);
          }

        } //end of constructor

    protected void  setInterface
        (
        tcRAO ioServer
        )
        {
          ioServerRAO = ioServer;
          super.setInterface(ioServerRAO);
        } //end of method

} //end of tcRAOClient
