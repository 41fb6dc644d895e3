/*
 * Wraps a server-side tcUPL object built on the plain data-object client. The four-argument
 * constructor binds, stores the stub, replaces null keys and user bytes with empty values, then
 * calls UPL_initialize. A RemoteException there is logged only.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcUPL;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcUPLClient extends tcDataObjClient
{
   protected tcUPL ioServerUPL;
   private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

   /**
    * This public constructor binds nothing itself, so ioServerUPL stays null unless setInterface
    * is called.
    */
   public tcUPLClient(tcDataSet iDataSet)
   {
      super(iDataSet);
   }

   public tcUPLClient(tcDataSet iDataSet, String iOpKey, String iLuKey, byte[] iUser)
   {
      super(iDataSet);
      setInterface((tcUPL)bindToServer());

      if (iOpKey == null)
      {
         iOpKey = "";
      }

      if (iLuKey == null)
      {
         iLuKey = "";
      }

      if (iUser == null)
      {
         iUser = new byte[0];
      }

      try
      {
         // The keys are passed in the order iOpKey, iLuKey, followed by the user bytes.
         ioServerUPL.UPL_initialize(iOpKey, iLuKey, iUser);
      }
      catch (RemoteException re)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUPLClient/tcUPLClient", re.getMessage()), re);
      }
   }

   protected void setInterface(tcUPL iInterface)
   {
      ioServerUPL = iInterface;

      super.setInterface(iInterface);
   }
}
