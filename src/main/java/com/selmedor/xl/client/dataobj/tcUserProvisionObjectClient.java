/*
 * Wraps a server-side tcUserProvisionObject built on the business-object client. The five-argument
 * constructor delegates with empty security and user data. The seven-argument one binds, stores
 * the stub through setInterface, replaces every null argument with an empty string or empty array,
 * and calls UserProvisionObject_initialize. A RemoteException from that call is logged, and the
 * object is still constructed.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcUserProvisionObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;

public class tcUserProvisionObjectClient extends tcBusinessObjClient
{
   protected tcUserProvisionObject ioServerUserObject;
   private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

   protected tcUserProvisionObjectClient(tcDataSet iDataSet)
   {
      super(iDataSet);
   }

   public tcUserProvisionObjectClient(tcDataSet iDataSet, String iTableName, String iFormName,
                                      String iScreenName, String iScreenType)
   {
      // Both byte arrays default to empty, so this form is equivalent to passing null for them to
      // the full constructor.
      this(iDataSet, iTableName, iFormName, iScreenName, iScreenType,
           new byte[0], new byte[0]);
   }

   public tcUserProvisionObjectClient(tcDataSet iDataSet, String iTableName, String iFormName,
                                      String iScreenName, String iScreenType,
                                      byte[] iSecurityData, byte[] iUserData)
   {
      super(iDataSet);
      setInterface((tcUserProvisionObject)bindToServer());

      // Each of the four strings and the two arrays is checked separately, so any mix of null
      // arguments still reaches the server as empty values.
      if (iTableName == null)
      {
         iTableName = "";
      }

      if (iFormName == null)
      {
         iFormName = "";
      }

      if (iScreenName == null)
      {
         iScreenName = "";
      }

      if (iScreenType == null)
      {
         iScreenType = "";
      }

      if (iSecurityData == null)
      {
         iSecurityData = new byte[0];
      }

      if (iUserData == null)
      {
         iUserData = new byte[0];
      }

      try
      {
        // Argument order is table, form, screen name, screen type, then security data and user
        // data; the two byte arrays share a type, so swapping them would not fail to compile.
        ioServerUserObject.UserProvisionObject_initialize(iTableName,
                                                         iFormName,
                                                         iScreenName,
                                                         iScreenType,
                                                         iSecurityData,
                                                         iUserData);
      }
      catch (RemoteException re)
      {
          logger.error (LoggerMessages.getMessage("ErrorMethodDebug", "tcUserProvisionObjectClient/tcUserProvisionObjectClient", re.getMessage()), re);
      }
   }

   /**
    * Stores the typed stub and shares it with the superclass; ioServerUserObject is null until
    * this is called.
    */
   protected void setInterface(tcUserProvisionObject iInterface)
   {
      ioServerUserObject = iInterface;

      super.setInterface(ioServerUserObject);
   }

}
