/*
 * Wraps a server-side tcUGP object for client code. The public constructors bind to the server,
 * store the stub through setInterface, replace null arguments with empty values and then call
 * initialize. A RemoteException from initialize is only logged, so construction still completes.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcUGP;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcUGPClient extends tcTableDataObjClient
{
   protected tcUGP ioServerUGP;
   private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

   protected tcUGPClient(tcDataSet iDataSet)
   {
      super(iDataSet);
   }

   public tcUGPClient(tcDataSet iDataSet, String iDSN)
   {
      // Delegates with an empty user array, so initialize never receives a null byte array.
      this(iDataSet, iDSN, new byte[0]);
   }

   public tcUGPClient(tcDataSet iDataSet, String iDSN, byte iUser[])
   {
      super(iDataSet);
      setInterface((tcUGP)bindToServer());

      if (iDSN == null)
      {
         iDSN = "";
      }

      if (iUser == null)
      {
         iUser = new byte[0];
      }

      try
      {
         ioServerUGP.initialize(iDSN, iUser);
      }
      catch (RemoteException re)
      {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUGPClient/tcUGPClient", re.getMessage()),re);
      }
   }

   /**
    * Keeps the typed stub for tcUGP calls and passes the same reference to the superclass, so
    * ioServerUGP stays null until this runs.
    */
   protected void setInterface(tcUGP iInterface)
   {
      ioServerUGP = iInterface;

      super.setInterface(ioServerUGP);
   }

}
