/*
 * Table client for a remote tcRCH object. The public constructor stores the reference, then
 * initializes the server side with one entity key and property bytes. The protected constructor
 * does neither, leaving ioServerRCH null.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRCH;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRCHClient extends tcTableDataObjClient
{
    protected tcRCH ioServerRCH;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRCHClient ( tcDataSet FdataSet )
        {
          super(FdataSet);

        } //end of constructor

    public  tcRCHClient
        (
        tcDataSet FdataSet,
        String FentityKey,
        byte[] Fproperties
        )
        {
          super(FdataSet);

          // Sets ioServerRCH, which the initialize call below uses.
          setInterface((tcRCH)bindToServer());

          // Null is replaced with "" or a zero-length array, so initialize never receives null.
          if ( FentityKey== null )
            FentityKey = "";
          if ( Fproperties== null )
            Fproperties = new byte[0];

          try
          {
            // Only one key is sent here, unlike the two-key clients.
            ioServerRCH.initialize(FentityKey,Fproperties);
          }
          catch( RemoteException e )
          {
            // The failure is logged and swallowed, and the object is still constructed.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRCHClient/tcRCHClient", e.getMessage()), e);
          }

        } //end of constructor

    protected void  setInterface
        (
        tcRCH ioServer
        )
        {
          ioServerRCH = ioServer;
          super.setInterface(ioServerRCH);
        } //end of method

} //end of tcRCHClient
