/*
 * Links a tcDataSet to a remote tcRCA object. The public constructor stores the reference via
 * setInterface, normalizes null inputs, and then calls LinkDataObj_initialize with a link key and
 * a default key. The protected constructor skips binding and initialization, so ioServerRCA stays
 * null.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRCA;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRCAClient extends tcLinkDataObjClient
{
    protected tcRCA ioServerRCA;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRCAClient ( tcDataSet FdataSet )
        {
          super(FdataSet);

        } //end of constructor

    public  tcRCAClient
        (
        tcDataSet FdataSet,
        String FlinkKey,
        String FdefaultKey,
        byte[] Fproperties
        )
        {
          super(FdataSet);

          // Must precede the initialize call, since that call uses ioServerRCA.
          setInterface((tcRCA)bindToServer());

          // A null key becomes "" and null properties become an empty array, so the server always
          // gets non-null values.
          if ( FlinkKey== null )
            FlinkKey = "";
          if ( FdefaultKey== null )
            FdefaultKey = "";
          if ( Fproperties== null )
            Fproperties = new byte[0];

          try
          {
            // The link key goes at index 0 and the default key at index 1.
            ioServerRCA.LinkDataObj_initialize(new String[] {FlinkKey,FdefaultKey},Fproperties);
          }
          catch( RemoteException e )
          {
            // Only logs the RemoteException; the caller gets a constructed object either way.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRCAClient/tcRCAClient", e.getMessage()), e);
          }

        } //end of constructor

    protected void  setInterface
        (
        tcRCA ioServer
        )
        {
          ioServerRCA = ioServer;
          // Passes the same reference upward so that this class and its superclass share one
          // remote object.
          super.setInterface(ioServerRCA);
        } //end of method

} //end of tcRCAClient
