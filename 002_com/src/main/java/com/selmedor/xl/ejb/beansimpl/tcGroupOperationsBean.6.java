package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPOG;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import javax.ejb.SessionBean;

/**
 * Session bean that links provisioning policies to user groups by saving or deleting tcPOG
 * records, after checking that the group and policies exist.
 */
public class tcGroupOperationsBean extends tcBaseUtility implements
        SessionBean, tcGroupOperationsIntf {
    private static Logger polLogger = Logger.getLogger("Xellerate.Policies");
    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    /**
     * Returns the win rows whose type is menuitem or tab. A data access failure is logged and
     * rethrown as tcAPIException with a fixed message.
     */
    private tcDataSetData getAllMenuItemsData() throws tcAPIException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/getAllMenuItemsData"));
        String msQueryString = null;
        tcDataSet moDataSet = new tcDataSet();

        try {
            msQueryString = "select win_key, win_window_name, win_window_desc from win win where win_type='menuitem' or win.win_type='tab'";
            moDataSet.setQuery(getDataBase(), msQueryString);
            moDataSet.executeQuery();
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcGroupOperationsBean/getAllMenuItemsData"));

            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/getAllMenuItemsData",
                            "Error occurred while selecting all Menu Items"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/getAllMenuItemsData",
                            e.getMessage()), e);
            throw new tcAPIException(
                    "Error occurred while selecting all Menu Items");
        }

    }

    /**
     * add a Provisioning Policy to a group
     */
    public void addProvisionPolicy(long plGroupKey, long plPolicyKey)
            throws tcAPIException, tcGroupNotFoundException,
            tcPolicyNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/addProvisionPolicy"));

        String groupName = null;
        String polName = null;
        // check if key passed is valid
        try {
            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(),
                    "select ugp_key, ugp_name from ugp where ugp_key="
                            + plGroupKey);
            moDs.executeQuery();
            // tcGroupNotFoundException is not a tcDataSetException, so it passes the catch below
            // and reaches the caller unchanged.
            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcGroupOperationsBean/addProvisionPolicy",
                                "Group Does not exists"));
                throw new tcGroupNotFoundException();
            }
            groupName = moDs.getString("ugp_name");

            // The same dataset is reused for the policy check; the group name was copied out
            // first, so replacing the query loses nothing.
            moDs.setQuery(getDataBase(),
                    "select pol.pol_key, pol.pol_name from pol pol where pol.pol_key="
                            + plPolicyKey);

            moDs.executeQuery();
            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcGroupOperationsBean/addProvisionPolicy",
                                "Policy Does not exists"));
                throw new tcPolicyNotFoundException();
            }
            polName = moDs.getString("pol_name");
        } catch (tcDataSetException dse) {
            apiLogger
                    .error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcGroupOperationsBean/addProvisionPolicy",
                                    "Error occurred checking group and policy existence"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/addProvisionPolicy",
                            dse.getMessage()), dse);
            throw new tcAPIException(
                    "Error occurred checking group and policy existence");
        }

        tcError[] maoErrors = null;
        tcError[] maoRejections = null;

        // The policy key comes first, then the group key; tcPOG needs the connection as a
        // tcOrbServerObject.
        tcPOG moPOG = new tcPOG((tcOrbServerObject) getDataBase(),
                Long.toString(plPolicyKey), Long.toString(plGroupKey),
                new byte[0]);

        moPOG.addErrorReceiver(this);

        // Errors take precedence over rejections, and only the first entry of either is turned
        // into the exception's code, message and severity.
        if (!moPOG.save()) {
            maoErrors = moPOG.getErrors();
            maoRejections = moPOG.getRejections();

            if (maoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcGroupOperationsBean/addProvisionPolicy",
                                ("maoErrors:" + maoErrors[0].isDescription)));

                tcAPIException apiException = new tcAPIException();

                apiException.SetErrorCode(maoErrors[0].isCode);
                apiException.SetMessage(maoErrors[0].isDescription);
                apiException.setSeverity(maoErrors[0].isSeverity);
                throw apiException;
            }

            if (maoRejections.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcGroupOperationsBean/addProvisionPolicy",
                                ("maoRejections:" + maoRejections[0].isDescription)));

                tcAPIException apiException = new tcAPIException();

                apiException.SetErrorCode(maoRejections[0].isCode);
                apiException.SetMessage(maoRejections[0].isDescription);
                apiException.setSeverity(maoRejections[0].isSeverity);
                throw apiException;
            }

            // Save failed without reporting any error or rejection, so a generic exception is
            // raised.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/addProvisionPolicy",
                            "Error occurred while adding Policy"));
            throw new tcAPIException("Error occurred while adding Policy");
        }
        // Only reached after a successful save, using the names read during the existence checks.
        polLogger.info(LoggerMessages.getMessage("AccessPolProvObjAddInfo",
                polName, groupName));

        moPOG.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/addProvisionPolicy"));
    }

    /**
     * bulk add provision policies to a group
     */
    public void addProvisionPolicies(long groupKey, long[] policykeys)
            throws tcAPIException, tcGroupNotFoundException,
            tcPolicyNotFoundException, tcBulkException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/addProvisionPolicies"));

        StringBuffer msQuery = new StringBuffer();
        StringBuffer keys = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
        String groupName = null;

        // nothing to add
        if (policykeys.length == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/addProvisionPolicies",
                            "nothing to add"));

            throw new tcPolicyNotFoundException("nothing to add");
        }

        // setup the value list of the keys being added
        keys.append(policykeys[0]);
        for (int i = 1; i < policykeys.length; i++) {
            keys.append(", ");
            keys.append(policykeys[i]);
        }

        msQuery.append("select pol.pol_key, pol.pol_name");
        msQuery.append(" from pol pol");
        msQuery.append(" where pol.pol_key in(");
        msQuery.append(keys.toString());
        msQuery.append(")");

        try {
            // check for group existence
            moDataSet.setQuery(getDataBase(),
                    "select ugp_key, ugp_name from ugp where ugp_key="
                            + groupKey);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcGroupOperationsBean/addProvisionPolicies",
                                "Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }
            groupName = moDataSet.getString("ugp_name");

            // Replaces the group query; groupName was already copied out.
            moDataSet.setQuery(getDataBase(), msQuery.toString());

            moDataSet.executeQuery();

            // check to make sure that all the policy keys in our request exist
            if (moDataSet.getRowCount() != policykeys.length) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcGroupOperationsBean/addProvisionPolicies",
                                "One or many of the policy keys do not exist."));
                throw new tcPolicyNotFoundException(
                        "One or many of the policy keys do not exist.");
            }
        } catch (tcDataSetException e) {
            apiLogger
                    .error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcGroupOperationsBean/addProvisionPolicies",
                                    "Error occurred while getting the group and policy item information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/addProvisionPolicies",
                            e.getMessage()), e);
            throw new tcAPIException(
                    "Error occurred while getting the group and policy item information.");
        }

        Hashtable<String, String> errors = new Hashtable<String, String>();
        Hashtable<String, String> errorCodes = new Hashtable<String, String>();
        Hashtable<String, String> errorSeverity = new Hashtable<String, String>();

        StringBuffer polList = new StringBuffer();

        // Rows are read by index from the pol query, so items are processed in the database's row
        // order, not the caller's order. Because the counts matched, each returned policy is
        // visited once.
        for (int i = 0; i < policykeys.length; i++) {
            String curPolicyKey = null;
            String curPolicyName = null;
            try {
                moDataSet.goToRow(i);
                curPolicyKey = new String(moDataSet.getString("pol_key"));
                curPolicyName =new String(moDataSet.getString("pol_name"));

                tcPOG moPOG = new tcPOG((tcOrbServerObject) getDataBase(),
                        curPolicyKey, Long.toString(groupKey), new byte[0]);

                // Reset for every item so an earlier item's errors do not carry into this save.
                clearErrors();
                moPOG.addErrorReceiver(this);

                // A failed save is recorded against this policy key and the loop goes on with the
                // next item.
                if (!moPOG.save()) {
                    tcError[] maoErrors = moPOG.getErrors();
                    tcError[] maoRejections = moPOG.getRejections();

                    moPOG.removeErrorReceiver(this);

                    // Errors take precedence over rejections; only the first entry of either is
                    // kept per key.
                    if (maoErrors.length > 0) {
                        apiLogger
                                .error(LoggerMessages
                                        .getMessage(
                                                "ErrorMethodDebug",
                                                "tcGroupOperationsBean/addProvisionPolicies",
                                                ("maoErrors:" + maoErrors[0].isDescription)));
                        
                        errors.put(curPolicyKey, maoErrors[0].isDescription);

                            errorCodes.put(curPolicyKey, maoErrors[0].isCode);
                            errorSeverity.put(curPolicyKey, maoErrors[0].isSeverity);
                        
                    }  else if (maoRejections.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage(
                            				"ErrorMethodDebug",
                            				"tcGroupOperationsBean/addProvisionPolicies",
                            				("maoRejections:" + maoRejections[0].isDescription)));
                        	errors.put(curPolicyKey, maoRejections[0].isDescription);
                        
                            errorCodes.put(curPolicyKey, maoRejections[0].isCode);
                            errorSeverity.put(curPolicyKey, maoRejections[0].isSeverity);
                        
                    } else {
                            apiLogger.error(LoggerMessages.getMessage(
                            				"ErrorMethodDebug",
                            				"tcGroupOperationsBean/addProvisionPolicies",
                            				"Error occurred while adding a policy item."));
                        	errors.put(curPolicyKey,
                                "Error occurred while adding a policy item.");
                       
                             // No tcError exists on this path, so the code is empty and no
                             // severity is stored for this key.
                             errorCodes.put(curPolicyKey, "");
                        
                    }
                }

                moPOG.removeErrorReceiver(this);
                // Comma-separated policy names for the single summary log entry.
                if(polList.length()>0)
                    polList.append(',');
                polList.append(curPolicyName);
                
            } catch (tcDataSetException e) {
                // A null key means the failure came before the key was read, so the entry is filed
                // as e.g. "unknown[2]" for the third row instead of a policy key.
                if (curPolicyKey != null) {
                    apiLogger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcGroupOperationsBean/addProvisionPolicies",
                                    e.getMessage()), e);
                    errors.put(curPolicyKey, e.toString());
                    errorCodes.put(curPolicyKey, "");

                } else {
                    apiLogger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcGroupOperationsBean/addProvisionPolicies",
                                    "unknown[" + i + "]"));
                    apiLogger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcGroupOperationsBean/addProvisionPolicies",
                                    e.getMessage()), e);
                    errors.put("unknown[" + i + "]", e.toString());
                    errorCodes.put("unknown[" + i + "]", "");

                }
            }
        }

        // Written before any bulk exception, so the summary is logged even when some items fail.
        if (polList.length() >0){
            polLogger.info(LoggerMessages.getMessage("AccessPolAddFromGrpInfo",groupName,polList.toString()));
        }
        // This method does not undo earlier saves: items that saved stay linked to the group, and
        // the bulk exception carries only the failed keys.
        if (errors.size() > 0) {
            apiLogger.error(LoggerMessages
                            .getMessage("ErrorMethodDebug",
                                    "tcGroupOperationsBean/addProvisionPolicies",
                                    "Error occurred while adding policy items."));
            // The same key array drives every getValuesFromKeySet call, so messages, codes and
            // severities come out as parallel arrays aligned by index.
            String[] keyArray = errors.keySet().toArray(
                    new String[0]);

            throw new tcBulkException("Error occurred while adding policy items.", keyArray,
                    getValuesFromKeySet(keyArray, errors),getValuesFromKeySet(keyArray,errorCodes), getValuesFromKeySet(keyArray,errorSeverity));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/addProvisionPolicies"));
    }

    /**
     * remove a Provisioning Policy from a group
     */
    public void removeProvisionPolicy(long plGroupKey, long plPolicyKey)
            throws tcAPIException, tcGroupNotFoundException,
            tcPolicyNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/removeProvisionPolicy"));

        try {
            tcDataSet moDs = new tcDataSet();
            tcDataSet moDataSet = new tcDataSet();
            String msQuery = null;

            moDs.setQuery(getDataBase(),
                    "select ugp_key, ugp_name from ugp where ugp_key="
                            + plGroupKey);
            moDs.executeQuery();
            // The group must exist; otherwise tcGroupNotFoundException propagates past the catch
            // below.
            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeProvisionPolicy",
                        "Group does not exist."));
                throw new tcGroupNotFoundException();
            }
            String groupName = moDs.getString("ugp_name");

            // Reads the existing group-policy link together with the policy name; the name is kept
            // in this dataset for the log after the delete.
            msQuery = "select pol.pol_name, pog_rowver as pogRowVer from pog, pol where pog.pol_key=pol.pol_key and pog.ugp_key="
                    + plGroupKey + " and pog.pol_key=" + plPolicyKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            tcError[] maoErrors = null;
            tcError[] maoRejections = null;

            // The row version read with the link is passed so the delete works on the stored
            // record; add passes an empty array because no link row exists yet.
            tcPOG moPOG = new tcPOG((tcOrbServerObject) getDataBase(),
                    Long.toString(plPolicyKey), Long.toString(plGroupKey),
                    moDataSet.getByteArray("pogRowVer"));

            clearErrors();

            moPOG.addErrorReceiver(this);
            // As in add, errors take precedence over rejections and only the first one is
            // reported.
            if (!moPOG.delete()) {
                maoErrors = moPOG.getErrors();
                maoRejections = moPOG.getRejections();
                moPOG.removeErrorReceiver(this);

                if (maoErrors.length > 0) {
                    apiLogger
                            .error(LoggerMessages
                                    .getMessage(
                                            "ErrorMethodDebug",
                                            "tcGroupOperationsBean/removeProvisionPolicy",
                                            ("maoErrors:" + maoErrors[0].isDescription)));

                    tcAPIException apiException = new tcAPIException();

                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                }

                if (maoRejections.length > 0) {
                    apiLogger
                            .error(LoggerMessages
                                    .getMessage(
                                            "ErrorMethodDebug",
                                            "tcGroupOperationsBean/removeProvisionPolicy",
                                            ("maoRejections:" + maoRejections[0].isDescription)));

                    tcAPIException apiException = new tcAPIException();

                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    throw apiException;
                }

                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeProvisionPolicy",
                        "Error occurred while deleting Policy."));
                throw new tcAPIException("Error occurred while deleting Policy.");
            }
            moPOG.removeErrorReceiver(this);
            // The policy name comes from the row read before the delete.
            polLogger.info(LoggerMessages.getMessage(
                    "AccessPolGrpRemoveInfo", moDataSet.getString("pol_name"),
                    groupName));
        } catch (tcDataSetException dse) {
            apiLogger
                    .error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcGroupOperationsBean/removeProvisionPolicy",
                                    "Error occurred while removing Policy from group"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/removeProvisionPolicy",
                            dse.getMessage()), dse);
            throw new tcAPIException(
                    "Error occurred while removing Policy from group");
        }

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/removeProvisionPolicy"));
    }
}
