/*
 * Table-style client for a remote tcRCB object. Unlike the link clients, it passes the entity key
 * and a second key as separate arguments to RCB_initialize rather than as an array. The protected
 * constructor binds nothing and leaves ioServerRCB null.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRCB;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRCBClient extends tcTableDataObjClient
{
    protected tcRCB ioServerRCB;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRCBClient ( tcDataSet FdataSet )
        {
          super(FdataSet);

        } //end of constructor

    public  tcRCBClient
        (
        tcDataSet FdataSet,
        String FentityKey,
        String Fkey2,
        byte[] Fproperties
        )
        {
          super(FdataSet);

          // Stores ioServerRCB first; RCB_initialize below is called through it.
          setInterface((tcRCB)bindToServer());

          // Nulls are swapped for "" or an empty array before the remote call.
          if ( FentityKey== null )
            FentityKey = "";
          if ( Fkey2== null )
            Fkey2 = "";
          if ( Fproperties== null )
            Fproperties = new byte[0];

          try
          {
            // The argument order is entity key first, then Fkey2, then the properties.
            ioServerRCB.RCB_initialize(FentityKey,Fkey2,Fproperties);
          }
          catch( RemoteException e )
          {
            // The error is logged and not rethrown, so a failed initialize still yields an object.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRCBClient/tcRCBClient", e.getMessage()), e);
          }

        } //end of constructor

    protected void  setInterface
        (
        tcRCB ioServer
        )
        {
          ioServerRCB = ioServer;
          super.setInterface(ioServerRCB);
        } //end of method

} //end of tcRCBClient
