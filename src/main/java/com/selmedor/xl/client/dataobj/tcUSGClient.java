/*
 * Wraps a server-side tcUSG link object and exposes its priority operations. The public
 * constructor binds, stores the stub, replaces null arguments with empty values and initializes
 * the link. Each priority method forwards one call to ioServerUSG. Each one logs a RemoteException
 * and returns normally, so callers cannot tell a failed call from a successful one.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcUSG;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcUSGClient extends tcLinkDataObjClient
{

   protected tcUSG ioServerUSG;
   private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

   protected tcUSGClient(tcDataSet iDataSet)
   {
      super(iDataSet);
   }

   public tcUSGClient(tcDataSet iDataSet, String ispObject,
                      String itrObject, byte[] iUser)
   {
      super(iDataSet);
      setInterface((tcUSG)bindToServer());

      if (itrObject == null)
      {
         itrObject = "";
      }

      if (ispObject == null)
      {
         ispObject = "";
      }

      if (iUser == null)
      {
         iUser = new byte[0];
      }

      try 
      {
         // The null checks above run in a different order than in the sibling clients, but the
         // array still passes ispObject first and itrObject second.
         ioServerUSG.LinkDataObj_initialize(new String[]{ispObject, itrObject}, iUser);
      }
      catch (RemoteException re)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSGClient/tcUSGClient", re.getMessage()), re);
      }
   }

   /**
    * Stores the stub used by every priority method below and shares it with the superclass.
    */
   protected void setInterface(tcUSG iInterface)
   {
      ioServerUSG = iInterface;

      super.setInterface(iInterface);
   }

   /**
    * This method and decreasePriority take no arguments, so the server decides which record moves
    * and by how much.
    */
   public void increasePriority()
   {
      try
      {
         ioServerUSG.increasePriority();
      }
      catch (RemoteException re)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSGClient/increasePriority", re.getMessage()), re);
      }
   }

   public void decreasePriority()
   {
      try
      {
         ioServerUSG.decreasePriority();
      }
      catch (RemoteException re)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSGClient/decreasePriority", re.getMessage()), re);
      }
   }

   /**
    * iPriority is passed through unchecked; any range rule lives on the server.
    */
   public void setPriority(int iPriority)
   {
      try
      {
         ioServerUSG.setPriority(iPriority);
      }
      catch (RemoteException re)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSGClient/setPriority", re.getMessage()), re);
      }
   }

   /**
    * This is a single forwarding call with no local state change, so any effect on later priority
    * updates is held by the server object.
    */
   public void dontUpdatePriorities()
   {
      try
      {
         ioServerUSG.dontUpdatePriorities();
      }
      catch (RemoteException re)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSGClient/dontUpdatePriorities", re.getMessage()), re);
      }
   }
}
