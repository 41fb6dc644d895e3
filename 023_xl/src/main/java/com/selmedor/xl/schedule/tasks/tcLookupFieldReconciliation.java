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
 * This class is the superclass for all  lookup field reconciliation tasks.
 */
abstract public class tcLookupFieldReconciliation extends SchedulerBaseTask
{
    /**
     * The main logger object. Messages logged to this Object ultimately are
     * stored in a log file.
     */
    static private Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");

    /**
     * Creates the task.
     *
     * @param psName  Not used.
     */
    public tcLookupFieldReconciliation(String psName)
    {
    }

    /**
     * Get the properties for the target server
     *
     * @return  The server properties for the target server
     * @exception Exception when server properties can't be retrieved.
     */
    public Hashtable getSvrProperties(String psServerName)
            throws Exception
    {
        // Server properties come from the shared utility using this task's database connection.
        return tcUtilXellerateOperations.getITAssetProperties(
                getDataBase(), psServerName);
    }

    /**
     * Overwrites the lookup values of the lookup table with the given lookup
     * code (psLookupCode) with the stuff that is supplied in poValue. This
     * data is needs to overwrites what was in the lookup table before.
     *
     * @param psLookupCode The value of the lookup table that needs to be
     * changed.
     * @param poValue The vector of the new lookup values. Each element is a
     * string representing new lookup value.
     * @param psLanguage The language of the lookup values.
     * @param psCountry The country of the lookup values.
     * @exception Exception when the lookup operations fail or when poValue
     * is null.
     */
    public void reconciliationLookupField(
            String psLookupCode, Vector poValue, String psLanguage, String psCountry)
            throws Exception {

        logger.debug(
                LoggerMessages.getMessage("EnteredMethodDebug",
                "tcLookupFieldReconciliation/reconciliationLookupField"));

        // Get the lookup operations utility
        tcLookupOperationsIntf lookupUtil = (tcLookupOperationsIntf)
                getUtility("Thor.API.Operations.tcLookupOperationsIntf");

        // Get the lookup values by using the lookup Operation
        tcResultSet result = lookupUtil.getLookupValues(psLookupCode);

        // Every existing code key is removed before any new value is added. If an add fails
        // partway, the table keeps only the values added so far.
        int rowCount = result.getRowCount();
        String msValue = "";

        // Remove the lookup values using the lookup Operation
        for (int i = 0; i < rowCount; i++) {
            result.goToRow(i);

            // Get the code key of the current row
            msValue = result.getStringValue("Lookup Definition.Lookup Code Information.Code Key");
            // remove the lookup value with given attributes.
            lookupUtil.removeLookupValue(psLookupCode, msValue);
        }

        // Throws NullPointerException when poValue is null, and by then the old values are already
        // gone. An empty vector leaves the lookup table empty.
        int size = poValue.size();

        // Add the lookup values using addLookupValue
        for (int j = 0; j < size; j++) {

            // Each element is used as both the code key and the decode, so elements must be
            // Strings.
            msValue = (String) poValue.elementAt(j);

            // add the lookup value with given attributes.
            lookupUtil.addLookupValue(psLookupCode, msValue, msValue,
                    psLanguage, psCountry);
        }

        logger.debug(
                LoggerMessages.getMessage("LeftMethodDebug",
                "tcLookupFieldReconciliation/reconciliationLookupField"));
    }
}
