/*
 * Wraps a server-side tcULN link object. The public constructor binds, stores the stub through
 * setInterface, swaps nulls for empty values and initializes the link with a two-element name
 * array. A RemoteException there is logged and swallowed.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcULN;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcULNClient extends tcLinkDataObjClient
{
   protected tcULN ioServerULN;
   private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

   protected tcULNClient (tcDataSet iDataSet)
   {
      super (iDataSet);
   }

   public tcULNClient (tcDataSet iDataSet, String ispObject,
                       String itrObject, byte[] iUser)
   {
      super (iDataSet);
      setInterface ((tcULN) bindToServer ());

      if (ispObject == null)
         ispObject = "";
      if (itrObject == null)
         itrObject = "";
      if (iUser == null)
         iUser = new byte[0];

      try
      {
         // The server receives ispObject first and itrObject second; swapping them changes which
         // object is treated as which side of the link.
         ioServerULN.LinkDataObj_initialize (new String[]{ispObject, itrObject}, iUser);
      }
      catch (RemoteException re)
      {
         logger.error (LoggerMessages.getMessage ("ErrorMethodDebug", "tcULNClient/tcULNClient", re.getMessage ()), re);
      }
   }

   /**
    * Stores the typed stub and hands it to the superclass, so both levels talk to the same server
    * object.
    */
   protected void setInterface (tcULN iInterface)
   {
      ioServerULN = iInterface;
      super.setInterface (ioServerULN);
   }
}
