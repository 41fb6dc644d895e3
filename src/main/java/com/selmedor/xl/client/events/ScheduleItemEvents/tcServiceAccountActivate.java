/*
 * Event handler for a milestone whose name is a process form check box label followed by "
 * Updated": it reads that check box for the process instance and moves the linked user resource
 * into or out of service account mode. implementation stores the milestone name in isMilName,
 * which getServiceAccountFieldName later compares against. The chain then runs
 * processServiceAccount to find the form behind the process, getServiceAccountFieldName to pick
 * the matching check box column, and changeServiceAccount to compare the form value with
 * oiu_serviceaccount and call the user operations API. Errors inside processServiceAccount and the
 * methods it calls are logged, not rethrown.
 */
package com.selmedor.xl.client.events.ScheduleItemEvents;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcUserOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.client.events.tcBaseEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * Switches a user's resource instance to or from a service account according to
 * the check box on the process form whose label matches the milestone name.
 */

public class tcServiceAccountActivate extends tcBaseEvent
{
        /**
         * Set by implementation before processServiceAccount runs, and read by
         * getServiceAccountFieldName, so this lookup must happen first.
         */
        String isMilName;
        String isMilKey;
        String isOrcKey;

        private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

        public tcServiceAccountActivate()
        {
                setEventName("Service Account Activate");
                logger.info("tcServiceAccount::tcServiceAccount");
        }

        protected void implementation()
                throws Exception
        {
                isMilKey = getDataObject().getString("mil_key");
                // The orc key is taken as SQL text and appended directly into each later query.
                isOrcKey = getDataObject().getSqlText("orc_key");

                tcDataSet qds = new tcDataSet();
                String Query = (new StringBuffer("select mil.mil_name from mil where mil.mil_key = ")).append(isMilKey).toString();
                qds.setQuery(getDataBase(), Query);

                qds.executeQuery();

                // When the milestone key matches no row, nothing further happens.
                if(qds.getRowCount() > 0)
                {
                        isMilName = qds.getString("mil_name");
                        processServiceAccount(isOrcKey);
                }
        }

        private void processServiceAccount(String isOrcKey1)
        {
                String isProcessName = null;
                String sdcFieldName = null;
                String Query = null;
                tcDataSet Query_Sdk = new tcDataSet();

                try
                {
                        // The left outer join to sdk means a process without a form still yields a
                        // row, with a null sdk_key.
                        Query = (new StringBuffer("select orc.tos_key, sdk.sdk_name, sdk.sdk_key, sdk.sdk_active_version from orc orc, tos tos left outer join sdk sdk on tos.sdk_key=sdk.sdk_key where orc.tos_key=tos.tos_key and orc.orc_key=")).append(isOrcKey1).toString();
                        Query_Sdk.setQuery(getDataBase(), Query);
                        Query_Sdk.executeQuery();

                        if(Query_Sdk.getRowCount() == 0)
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcServiceAccount/processServiceAccounbt", (new StringBuffer("Process instance with key '")).append(isOrcKey1).append("' is not ").append("an instance of an atomic process.").toString()));
                        else
                        if(Query_Sdk.isNull("sdk_key"))
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcServiceAccount/processServiceAccounbt", (new StringBuffer("User-defined form does not exist for process instance with key '")).append(isOrcKey1).append("'.").toString()));
                        // Only a non-null form name together with a found check box column leads
                        // to changeServiceAccount. The form's sdk_name is used there as the name
                        // of the table to read.
                        isProcessName = Query_Sdk.getString("sdk_name");

                        sdcFieldName = getServiceAccountFieldName(Query_Sdk.getString("sdk_key"));

                        if(isProcessName != null && sdcFieldName != null)
                                changeServiceAccount(isOrcKey1, isProcessName, sdcFieldName);
                }

                catch(tcDataSetException e)
                {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcServiceAccount/processServiceAccounbt", (new StringBuffer("Error occurred while getting form data for process instance with key '")).append(isOrcKey1).append("'.").toString()));
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcServiceAccount/processServiceAccounbt", e.getMessage()), e);
                }

        }

        /**
         * Scans the fields of the form's active version and returns the sdc_name of the first
         * CheckBox whose label plus " Updated" equals the milestone name, e.g. label "Service
         * Account" matches milestone "Service Account Updated". Returns null when no field matches
         * or the query fails.
         */
        private String getServiceAccountFieldName(String sdkKey1)
        {
                String sdcName1 = null;
                tcDataSet Query_Sdc = new tcDataSet();

                try
                {
                        String Query = (new StringBuffer("select sdk_type,sdc_version,sdc_name,sdc_label,sdc_key,sdk.sdk_key, sdc_field_type, sdc_default_value, sdc_rowver from sdc sdc,sdk sdk where sdc.sdk_key = sdk.sdk_key and sdc.sdc_version = sdk.sdk_active_version and sdk.sdk_key=")).append(sdkKey1).toString();
                        Query_Sdc.setQuery(getDataBase(), Query);
                        Query_Sdc.executeQuery();
                        for(int i = 0; i < Query_Sdc.getRowCount(); i++)
                        {
                                Query_Sdc.goToRow(i);

                                if(Query_Sdc.getString("sdc_field_type").equalsIgnoreCase("CheckBox"))
                                {
                                        String fieldName = Query_Sdc.getString("sdc_name");
                                        if(isMilName.equals((new StringBuffer(String.valueOf(String.valueOf(Query_Sdc.getString("sdc_label"))))).append(" Updated").toString()))
                                                return fieldName;
                                }
                        }

                }
                catch(tcDataSetException e)
                {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcServiceAccount/getServiceAccountFieldName", (new StringBuffer("Error occurred while getting service account column name for the form with sdkKey '")).append(sdkKey1).append("'.").toString()));
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcServiceAccount/getServiceAccountFieldName", e.getMessage()), e);
                        return null;
                }

                return sdcName1;
        }

        /**
         * Reads the check box value for this instance from the table named after the form, then
         * the instance's user resource row. Form "1" with oiu_serviceaccount "0" calls
         * changeToServiceAccount, and form "0" with "1" calls changeFromServiceAccount. Any other
         * pairing, an empty value or a missing row changes nothing.
         */
        private void changeServiceAccount(String orcKey, String tableName, String sdcFieldName)
        {
                tcDataSet qdsServiceAccount = new tcDataSet();
                tcDataSet qdsUserAccess = new tcDataSet();
                String serviceFlag = null;

                try
                {
                        String Query = (new StringBuffer("select ")).append(sdcFieldName).append(" from ").append(tableName).append(" where ").append(tableName).append(".orc_key = ").append(orcKey).toString();
                        qdsServiceAccount.setQuery(getDataBase(), Query);
                        qdsServiceAccount.executeQuery();
                        // An empty check box value leaves serviceFlag null, which later blocks any
                        // change.
                        if(qdsServiceAccount.getRowCount() > 0)
                                if(!qdsServiceAccount.getString(sdcFieldName).equals(""))
                                        serviceFlag = qdsServiceAccount.getString(sdcFieldName);
                        Query = (new StringBuffer("select obi.obi_key, oiu.oiu_key, oiu_serviceaccount from oiu, obi, orc where oiu.obi_key = obi.obi_key and  oiu.orc_key = orc.orc_key and orc.orc_key = ")).append(orcKey).toString();
                        qdsUserAccess.setQuery(getDataBase(), Query);
                        qdsUserAccess.executeQuery();
                        // Only the first row of the user access result is examined.
                        if(qdsUserAccess.getRowCount() > 0 && !qdsUserAccess.getString("oiu_key").equals("") && !qdsUserAccess.getString("oiu_serviceaccount").equals("") && serviceFlag != null)
                        {
                                // The user operations API is obtained under the current database
                                // login.
                                tcUserOperationsIntf tcUserOpsObj = (tcUserOperationsIntf)getUtility(getDataBase().getUserLogin(), "Thor.API.Operations.tcUserOperationsIntf");

                                if(serviceFlag.equals("1") && qdsUserAccess.getString("oiu_serviceaccount").equals("0"))
                                        tcUserOpsObj.changeToServiceAccount(qdsUserAccess.getInt("oiu_key"));
                                else
                                if(serviceFlag.equals("0") && qdsUserAccess.getString("oiu_serviceaccount").equals("1"))
                                        tcUserOpsObj.changeFromServiceAccount(qdsUserAccess.getInt("oiu_key"));
                        }

                }
                catch(tcDataSetException e1)
                {
                        // Data set, API and any other failures are logged and swallowed, so the
                        // event itself does not fail here.
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcServiceAccount/changeServiceAccount", e1.getMessage()), e1);
                }
                catch(tcAPIException ex)
                {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcServiceAccount/changeServiceAccount", ex.getMessage()), ex);
                }
                catch(Exception e)
                {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcServiceAccount/changeServiceAccount", e.getMessage()), e);
                }
	}
}
