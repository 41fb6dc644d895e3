/*
 * Link client for a remote tcRCP object. The public constructor stores the cast reference,
 * normalizes null inputs, and initializes the server with a link key, a definition key and
 * property bytes. The protected constructor binds nothing and leaves ioServerRCP null.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRCP;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRCPClient extends tcLinkDataObjClient
{
    /**
     * Null until setInterface runs; the superclass receives the same reference.
     */
    protected tcRCP ioServerRCP;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRCPClient ( tcDataSet FdataSet )
        {
          super(FdataSet);

        } //end of constructor

    public  tcRCPClient
        (
        tcDataSet FdataSet,
        String FlinkKey,
        String FdefinitionKey,
        byte[] Fproperties
        )
        {
          super(FdataSet);

          // Must come first, because the initialize call below uses ioServerRCP.
          setInterface((tcRCP)bindToServer());

          // Nulls become "" or an empty array, so the remote side always gets non-null values.
          if ( FlinkKey== null )
            FlinkKey = "";
          if ( FdefinitionKey== null )
            FdefinitionKey = "";
          if ( Fproperties== null )
            Fproperties = new byte[0];

          try
          {
            // The link key is at index 0 and the definition key at index 1.
            ioServerRCP.LinkDataObj_initialize(new String[] {FlinkKey,FdefinitionKey},Fproperties);
          }
          catch( RemoteException e )
          {
            // The RemoteException is logged only, and the caller still gets an object.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRCPClient/tcRCPClient", e.getMessage()), e);
          }

        } //end of constructor

    protected void  setInterface
        (
        tcRCP ioServer
        )
        {
          ioServerRCP = ioServer;
          super.setInterface(ioServerRCP);
        } //end of method

} //end of tcRCPClient
