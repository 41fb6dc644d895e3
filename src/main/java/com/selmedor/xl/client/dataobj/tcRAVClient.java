/*
 * Binds a tcDataSet to a remote tcRAV object. The public constructor stores the cast reference and
 * then initializes the remote side with an object key, an entity key and property bytes. The
 * protected constructor only hands the dataset up and leaves ioServerRAV null.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRAV;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRAVClient extends tcLinkDataObjClient
{
    protected tcRAV ioServerRAV;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRAVClient ( tcDataSet FdataSet )
        {
          super(FdataSet);

        } //end of constructor

    public  tcRAVClient
        (
        tcDataSet FdataSet,
        String FobjectKey,
        String FentityKey,
        byte[] Fproperties
        )
        {
          super(FdataSet);

          // Sets ioServerRAV, which the initialize call below depends on; reversing these steps
          // would dereference null.
          setInterface((tcRAV)bindToServer());

          // Each null becomes "" or a zero-length array before it reaches the server.
          if ( FentityKey== null )
            FentityKey = "";
          if ( FobjectKey== null )
            FobjectKey = "";
          if ( Fproperties== null )
            Fproperties = new byte[0];

          try
          {
            // The array order differs from the null checks above: the object key is at index 0 and
            // the entity key at index 1.
            ioServerRAV.LinkDataObj_initialize(new String[] {FobjectKey,FentityKey},Fproperties);
          }
          catch( RemoteException e )
          {
            // The failure is logged and swallowed, and the constructor returns as if
            // initialization succeeded.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRAVClient/tcRAVClient", e.getMessage()), e);
          }

        } //end of constructor

    protected void  setInterface
        (
        tcRAV ioServer
        )
        {
          ioServerRAV = ioServer;
          super.setInterface(ioServerRAV);
        } //end of method

} //end of tcRAVClient
