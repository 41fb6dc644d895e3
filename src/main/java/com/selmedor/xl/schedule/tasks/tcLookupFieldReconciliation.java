package com.selmedor.xl.schedule.tasks;

import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.adapters.tcUtilXellerateOperations;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class for Lookup field reconciliation scheduled task
 * @see com.selmedor.xl.scheduler.tasks.SchedulerBaseTask The base component
 *      class
 */
public abstract class tcLookupFieldReconciliation extends SchedulerBaseTask
{

   /**
    * initialize class members
    */
   private static Logger logger = Logger
            .getLogger("Xellerate.Scheduler.Task");

   /**
    * Constructor
    * 
    * @param isObjectName -
    *           Name of the schedule task
    */

   public tcLookupFieldReconciliation(String isObjectName)
   {

   }

   /**
    * Get Server properties from the scheduled task attribute
    * 
    * @param isServerName -
    *           Server name from schedule task attribute
    * @return Hashtable
    * @throws Exception
    */
   public Hashtable getSvrProperties(String isServerName) throws Exception
   {

      // Delegates the lookup to tcUtilXellerateOperations and does not cache the result.
      Hashtable h = tcUtilXellerateOperations.getITAssetProperties(
              getDataBase(), isServerName);
      return h;
   }

   /**
    * Perform Lookup reconciliation
    * 
    * @param isFieldName -
    *           Name of the Lookup field
    * @param values -
    *           Vector containing values of Lookup
    * @param remoteManager -
    *           remotemanager implementation
    * @throws Exception
    */
   public void reconciliationLookupField(String isFieldName, Vector values,
            String remoteManager, String description) throws Exception
   {

      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
               "tcLookupFieldReconciliation/reconciliationLookupField"));
      // Replaces the whole lookup: every existing code is removed first, then every value in the
      // vector is added.
      tcLookupOperationsIntf lookupUtility = (tcLookupOperationsIntf) getUtility("Thor.API.Operations.tcLookupOperationsIntf");

      // get a resultset of lookup values already existing in Xellerate
      tcResultSet lookupRS = lookupUtility.getLookupValues(isFieldName);

      // The row count is captured before removals start, so deleting entries does not shorten this
      // loop.
      int rowCount = lookupRS.getRowCount();
      String lsLookupCodeKey = "";
      for (int i = 0; i < rowCount; i++)
      {

         lookupRS.goToRow(i);
         lsLookupCodeKey = lookupRS
                  .getStringValue("Lookup Definition.Lookup Code Information.Code Key");
         // There is no transaction around the two loops. A failure after this point leaves the
         // lookup partly or fully emptied.
         lookupUtility.removeLookupValue(isFieldName, lsLookupCodeKey);

      } // end of for

      int vsize = values.size();
      String codedata = null;
      for (int i = 0; i < vsize; i++)
      {
         // Each element must be a String, or the cast throws. The same text is used as both the
         // code key and the decode value.
         codedata = (String) values.elementAt(i);
         lookupUtility.addLookupValue(isFieldName, codedata, codedata,
                  remoteManager, description);
      } // end of for

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
               "tcLookupFieldReconciliation/reconciliationLookupField"));
   } // end of method

} // end of class
