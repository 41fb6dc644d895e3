/*
 * Table client for a remote tcRCM object. The public constructor binds the reference, then calls
 * RCM_initialize with the entity key, a second key and property bytes as separate arguments. The
 * protected constructor leaves ioServerRCM null.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRCM;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRCMClient extends tcTableDataObjClient
{
    protected tcRCM ioServerRCM;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRCMClient ( tcDataSet FdataSet )
        {
          super(FdataSet);

        } //end of constructor

    public  tcRCMClient
        (
        tcDataSet FdataSet,
        String FentityKey,
        String Fkey2,
        byte[] Fproperties
        )
        {
          super(FdataSet);

          // Has to precede RCM_initialize, which is called through ioServerRCM.
          setInterface((tcRCM)bindToServer());

          // Each null input becomes an empty string or empty array.
          if ( FentityKey== null )
            FentityKey = "";
          if ( Fkey2== null )
            Fkey2 = "";
          if ( Fproperties== null )
            Fproperties = new byte[0];

          try
          {
            // Argument order is entity key, then Fkey2, then the properties.
            ioServerRCM.RCM_initialize(FentityKey,Fkey2,Fproperties);
          }
          catch( RemoteException e )
          {
            // Only logs the error, so construction finishes even if the remote initialize fails.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRCMClient/tcRCMClient", e.getMessage()), e);
          }

        } //end of constructor

    protected void  setInterface
        (
        tcRCM ioServer
        )
        {
          ioServerRCM = ioServer;
          super.setInterface(ioServerRCM);
        } //end of method

} //end of tcRCMClient
