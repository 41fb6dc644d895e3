/*
 * Link client for a remote tcRCU object. The public constructor stores the typed reference, then
 * sends a link key and a definition key, plus property bytes, to LinkDataObj_initialize. The
 * protected constructor leaves ioServerRCU null and calls nothing remote.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRCU;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRCUClient extends tcLinkDataObjClient
{
    /**
     * Holds the same reference that setInterface gives the superclass.
     */
    protected tcRCU ioServerRCU;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRCUClient ( tcDataSet FdataSet )
        {
          super(FdataSet);

        } //end of constructor

    public  tcRCUClient
        (
        tcDataSet FdataSet,
        String FlinkKey,
        String FdefinitionKey,
        byte[] Fproperties
        )
        {
          super(FdataSet);

          // Stores ioServerRCU before the initialize call, which would otherwise throw
          // NullPointerException.
          setInterface((tcRCU)bindToServer());

          // Null arguments are turned into "" or a zero-length array.
          if ( FlinkKey== null )
            FlinkKey = "";
          if ( FdefinitionKey== null )
            FdefinitionKey = "";
          if ( Fproperties== null )
            Fproperties = new byte[0];

          try
          {
            // Index 0 holds the link key and index 1 the definition key.
            ioServerRCU.LinkDataObj_initialize(new String[] {FlinkKey,FdefinitionKey},Fproperties);
          }
          catch( RemoteException e )
          {
            // Errors are logged, not rethrown, so initialization failure is invisible to the
            // caller.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRCUClient/tcRCUClient", e.getMessage()), e);
          }

        } //end of constructor

    protected void  setInterface
        (
        tcRCU ioServer
        )
        {
          ioServerRCU = ioServer;
          super.setInterface(ioServerRCU);
        } //end of method

} //end of tcRCUClient
