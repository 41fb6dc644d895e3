/*
 * Table client for a remote tcRCX object. It has two public constructors: one that takes an entity
 * key and property bytes, and a shorter one that supplies empty properties. Both bind the
 * reference and then call initialize. The protected constructor leaves ioServerRCX null.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcRCX;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcRCXClient extends tcTableDataObjClient
{
    protected tcRCX ioServerRCX;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    protected tcRCXClient ( tcDataSet FdataSet )
        {
          super(FdataSet);

        } //end of constructor

    public  tcRCXClient
        (
        tcDataSet FdataSet,
        String FentityKey
        )
        {
          // Delegates with a zero-length property array, so new tcRCXClient(ds, key) behaves like
          // the three-argument form with no properties.
          this(FdataSet,FentityKey,new byte[0]);
        } //end of constructor

    public  tcRCXClient
        (
        tcDataSet FdataSet,
        String FentityKey,
        byte[] Fproperties
        )
        {
          super(FdataSet);

          // Sets ioServerRCX, which initialize below is called through.
          setInterface((tcRCX)bindToServer());

          // Null inputs become "" or an empty array, so the server never receives null.
          if ( FentityKey== null )
            FentityKey = "";
          if ( Fproperties== null )
            Fproperties = new byte[0];

          try
          {
            // Only an entity key and the properties are sent.
            ioServerRCX.initialize(FentityKey,Fproperties);
          }
          catch( RemoteException e )
          {
            // The RemoteException is logged and swallowed, and construction completes anyway.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcUGPClient/tcUGPClient", e.getMessage()), e);
          }

        } //end of constructor

    protected void  setInterface
        (
        tcRCX ioServer
        )
        {
          // Keeps the typed reference and passes it to the superclass, so both share one remote
          // object.
          ioServerRCX = ioServer;
          super.setInterface(ioServerRCX);
        } //end of method

} //end of tcRCXClient
