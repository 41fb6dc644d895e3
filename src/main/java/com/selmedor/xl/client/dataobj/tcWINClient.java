/*
 * Wraps a server-side tcWIN table object. The public constructor binds, stores the stub through
 * setInterface, replaces a null workflow string or security array with empty values, and calls
 * initialize. A remote failure is logged only.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcWIN;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcWINClient extends tcTableDataObjClient
{
   protected tcWIN ioServerWIN;
   private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

   
   protected tcWINClient(tcDataSet iDataSet)
   {
      super(iDataSet);
   }

   public tcWINClient(tcDataSet iDataSet, String iWorkflow, byte[] iSecurity)
   {
      super(iDataSet);
      setInterface((tcWIN)bindToServer());

      if (iWorkflow == null)
      {
         iWorkflow = "";
      }

      if (iSecurity == null)
      {
         iSecurity = new byte[0];
      }

      try
      {
         // Both arguments are non-null here because of the checks above.
         ioServerWIN.initialize(iWorkflow, iSecurity);
      }
      catch (RemoteException re)
      {
           logger.error (LoggerMessages.getMessage("ErrorMethodDebug", "tcWINClient/tcWINClient", re.getMessage()) ,re);
      }
   }

   /**
    * ioServerWIN and the superclass reference point to the same stub after this call.
    */
   protected void setInterface(tcWIN iInterface)
   {
      ioServerWIN = iInterface;

      super.setInterface(iInterface);
   }
}
