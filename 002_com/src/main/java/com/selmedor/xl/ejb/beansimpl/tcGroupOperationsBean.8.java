package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDataObjectNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcSEL;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import javax.ejb.SessionBean;

/**
 * Session bean for group operations: reads membership rules for a group, and grants or revokes
 * per-data-object insert, update and delete permissions through tcSEL records.
 */
public class tcGroupOperationsBean extends tcBaseUtility
    implements SessionBean, tcGroupOperationsIntf
{
    private static Logger apiLogger = 
    Logger.getLogger("Xellerate.APIs");
    
    /**
     * Returns the 'General' rules that have no rgp link to the group. An unknown group key raises
     * tcGroupNotFoundException rather than returning an empty set.
     */
    private tcDataSetData getUnassignedMembershipRulesData(long plGroupKey)
            throws tcAPIException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
        "tcGroupOperationsBean/getUnassignedMembershipRulesData"));
        StringBuffer msQueryString = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
       
        try {

            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(),
                          "select ugp_key from ugp where ugp_key=" +
                          plGroupKey);
            moDs.executeQuery();

            // The group is checked first so that a missing group is reported as such, instead of
            // looking like a group with no unassigned rules.
            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/getUnassignedMembershipRulesData",
                "Group does not exist."));
                throw new tcGroupNotFoundException();
            }

            // The subquery collects the rule keys already linked to this group through rgp, and
            // the outer query keeps only 'General' rules outside that set.
            msQueryString.append("select rul.rul_key, rul.rul_name, rul.rul_type from rul rul "); 
            msQueryString.append("where rul.rul_type='General' and rul.rul_key not in( ");    
            msQueryString.append("select distinct(rul.rul_key) from rul rul,rgp rgp "); 
            msQueryString.append("where rgp.rul_key = rul.rul_key and ugp_key="); 
            msQueryString.append(plGroupKey);
            msQueryString.append(")");
            moDataSet.setQuery(getDataBase(), msQueryString.toString());
            moDataSet.executeQuery();
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/getUnassignedMembershipRulesData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/getUnassignedMembershipRulesData",
            "Error occurred while selecting unassigned Membership Rules"));
                      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/getUnassignedMembershipRulesData",
            e.getMessage()), e);
            throw new tcAPIException("Error occurred while selecting unassigned Membership Rules");
        }
    }

    /**
     * {@inheritDoc}
     */
    public tcResultSet getAllMembershipRules() throws tcAPIException {
        // Always throws, whatever the state of the data.
        throw new UnsupportedOperationException("getAllMembershipRules() is not supported in OIM 11g R2");
    }

    /**
     * Returns key and name of every 'General' rule, with no group filter.
     */
    private tcDataSetData getAllMembershipRulesData()
            throws tcAPIException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
        "tcGroupOperationsBean/getAllMembershipRulesData"));
        String msQueryString = null;
        tcDataSet moDataSet = new tcDataSet();

        try {
            msQueryString =
                    "select rul_key,rul_name from rul where rul_type='General'";
            moDataSet.setQuery(getDataBase(), msQueryString);
            moDataSet.executeQuery();
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/getAllMembershipRulesData"));
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/getAllMembershipRulesData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/getAllMembershipRulesData",
            "Error occurred while selecting all Membership Rules"));
               apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/getAllMembershipRulesData",
            e.getMessage()), e);
            throw new tcAPIException("Error occurred while selecting all Membership Rules");
        }
    }

    /**
     * {@inheritDoc}
     */
    public void addObjectPermission(long plGroupKey, long plDobKey,
                                    boolean insertAllow, boolean updateAllow,
                                    boolean deleteAllow)
            throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
        "tcGroupOperationsBean/addObjectPermission"));
        try {
            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(),
                          "select ugp_key from ugp where ugp_key=" +
                          plGroupKey);
            moDs.executeQuery();

            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addObjectPermission",
                "Group does not exist."));
                throw new tcGroupNotFoundException();
            }

            moDs.setQuery(getDataBase(),
                          "select dob.dob_key from dob dob where dob.dob_key=" +
                          plDobKey);
            moDs.executeQuery();

            if (moDs.getRowCount() == 0) {
                 apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addObjectPermission",
                "Data Object Not Found."));
                throw new tcDataObjectNotFoundException();
            }

        } catch (tcDataSetException dse) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/addObjectPermission",
            "Error occurred checking group and rule existence"));
               apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/addObjectPermission",
            dse.getMessage()), dse);
            throw new tcAPIException("Error occurred checking group and rule existence");
        }

        // An empty key and an empty row version are passed, because no sel row is read first.
        // removeObjectPermission passes both from the row it found.
        tcSEL moSEL =
            new tcSEL((tcOrbServerObject)getDataBase(), "", Long.toString(plGroupKey),
                      Long.toString(plDobKey), new byte[0]);

        moSEL.setBoolean("SEL_INSERT_ALLOW", insertAllow);
        moSEL.setBoolean("SEL_UPDATE_ALLOW", updateAllow);
        moSEL.setBoolean("SEL_DELETE_ALLOW", deleteAllow);
        moSEL.addErrorReceiver(this);

        // When save fails, errors take precedence over rejections, and only the first entry of the
        // chosen array is copied into the exception. If both are empty, a generic tcAPIException
        // is thrown.
        if (!moSEL.save()) {
             tcError[] maoErrors = moSEL.getErrors();
             tcError[] maoRejections = moSEL.getRejections();
            if (maoErrors.length > 0) {
               apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addObjectPermission", "maoErrors:"+maoErrors[0].isDescription
                ));
                tcAPIException apiException = new tcAPIException();
                apiException.SetErrorCode(maoErrors[0].isCode);
                apiException.SetMessage(maoErrors[0].isDescription);
                apiException.setSeverity(maoErrors[0].isSeverity);
                throw apiException;
            } else if (maoRejections.length > 0) {
                  apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addObjectPermission", "maoRejections:"+maoRejections[0].isDescription
                ));
                tcAPIException apiException = new tcAPIException();
                apiException.SetErrorCode(maoRejections[0].isCode);
                apiException.SetMessage(maoRejections[0].isDescription);
                apiException.setSeverity(maoRejections[0].isSeverity);
                throw apiException;
            } else {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addObjectPermission",
                "Error occurred while adding Object Permissions"));
                throw new tcAPIException("Error occurred while adding Object Permissions");
            }
        }
        
        moSEL.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
    "tcGroupOperationsBean/addObjectPermission"));
    }

    /**
     * {@inheritDoc}
     */
    public void addObjectPermissions(long groupKey, long[] dobKeys,
                                     boolean[] insertAllow,
                                     boolean[] updateAllow,
                                     boolean[] deleteAllow)
            throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException, tcBulkException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
        "tcGroupOperationsBean/addObjectPermissions"));
        StringBuffer msQuery = new StringBuffer();
        StringBuffer keys = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();


        // An empty array is rejected before the IN list is built, because "in()" with no values is
        // not valid SQL. A null array fails here with NullPointerException.
        if (dobKeys.length == 0) {

            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/addObjectPermissions",
            "nothing to add"));
            throw new tcDataObjectNotFoundException("nothing to add");

        }

        // Keys are compared as strings, so 5 and 5 match. The set gives the count of distinct keys
        // checked below.
        Set<String> unqDobKeys = new HashSet<String>();

        // need to remove duplicate objKeys 

        // first entry always written
        unqDobKeys.add("" + dobKeys[0]);
        // The first key goes in without a separator, and each later distinct key is prefixed with
        // ", ". For example, {5, 5, 7} gives "5, 7".
        keys.append(dobKeys[0]);

        // clear duplicates 
        for (int i = 1; i < dobKeys.length; i++) {
            if (!unqDobKeys.contains("" + dobKeys[i])) {
                keys.append(", " );
                keys.append(dobKeys[i]);
                unqDobKeys.add("" + dobKeys[i]);
            }
        }

        msQuery.append("select dob.dob_key from dob dob where dob.dob_key in(");
        msQuery.append(keys.toString());
        msQuery.append(")");

        try {
            moDataSet.setQuery(getDataBase(),
                               "select ugp_key from ugp where ugp_key=" +
                               groupKey);
            moDataSet.executeQuery();

            // The group is checked before the data objects, so a bad group key is reported even
            // when the object keys are also bad.
            if (moDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addObjectPermissions",
                "Group does not exist."));
                throw new tcGroupNotFoundException("Group Does not exists");
            }

            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();

            // The number of rows must equal the distinct key count, not dobKeys.length. With {5,
            // 5, 7}, two rows are expected. Comparing against the raw length would reject any
            // input that contains duplicates.
            if (moDataSet.getRowCount() != unqDobKeys.size()) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addObjectPermissions",
                "One or many of the data objects keys do not exist."));
                throw new tcDataObjectNotFoundException("One or many of the data objects keys do not exist.");
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/addObjectPermissions",
            "Error occurred while getting the group information."));
                      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/addObjectPermissions",
            e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting the group information.");
        }

        Hashtable<String, String> errors = new Hashtable<String, String>();
        Hashtable<String, String> errorCodes =
            new Hashtable<String, String>();
        Hashtable<String, String> errorSeverity =
            new Hashtable<String, String>();
        // A second set skips repeated keys in the save loop. The flags for a key come from the
        // index of its first occurrence: with dobKeys {5, 7, 5} and insertAllow {true, false,
        // false}, key 5 is saved with insert allowed, and index 2 is ignored.
        Set<String> uniqeDobKeys = new HashSet<String>();
        
            for (int i = 0; i < dobKeys.length; i++)
             {
             String curObjKey = null;
             curObjKey = Long.toString(dobKeys[i]);
             if (!uniqeDobKeys.contains(curObjKey)){
                uniqeDobKeys.add(curObjKey);
                tcSEL moSEL =
                    new tcSEL((tcOrbServerObject)getDataBase(), "",
                              Long.toString(groupKey),
                              curObjKey,
                              new byte[0]);
                // insertAllow, updateAllow and deleteAllow are indexed in step with dobKeys, so
                // each must be at least as long as dobKeys.
                moSEL.setBoolean("SEL_INSERT_ALLOW", insertAllow[i]);
                moSEL.setBoolean("SEL_UPDATE_ALLOW", updateAllow[i]);
                moSEL.setBoolean("SEL_DELETE_ALLOW", deleteAllow[i]);

                clearErrors();
                moSEL.addErrorReceiver(this);

                // A failed save does not stop the loop. The failure is recorded under its key and
                // the remaining keys are still saved, so earlier successes stay in place when the
                // bulk exception is thrown.
                if (!moSEL.save()) {
                    tcError[] maoErrors = moSEL.getErrors();
                    tcError[] maoRejections = moSEL.getRejections();

                    moSEL.removeErrorReceiver(this);

                    // As in the single-key method, the first error wins over the first rejection
                    // for each key.
                    if (maoErrors.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addObjectPermissions", "maoErrors:"+maoErrors[0].isDescription
                        ));
                        errors.put(curObjKey, maoErrors[0].isDescription);
                        errorCodes.put(curObjKey, maoErrors[0].isCode);
                        errorSeverity.put(curObjKey,
                                          maoErrors[0].isSeverity);
                    } else if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addObjectPermissions", "maoRejections:"+maoRejections[0].isDescription
                        ));
                        errors.put(curObjKey,
                                   maoRejections[0].isDescription);
                        errorCodes.put(curObjKey,
                                       maoRejections[0].isCode);
                        errorSeverity.put(curObjKey,
                                          maoRejections[0].isSeverity);
                    } else {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addObjectPermissions",
                        "Error occurred while adding data object permissions"));
                        errors.put(curObjKey,
                                   "Error occurred while adding data object permissions");
                        errorCodes.put(curObjKey, "");
                    }
                }
                moSEL.removeErrorReceiver(this);
            }
        }
        // All per-key failures are thrown together after every distinct key has been tried.
        if (errors.size() > 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/addObjectPermissions",
            "Error occurred while adding data object permissions"));
            // The same key array is used to extract messages, codes and severities, so the arrays
            // passed to tcBulkException line up by index.
            String[] keyArray = errors.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while adding data object permissions",
                                      keyArray,
                                      getValuesFromKeySet(keyArray,
                                                          errors),
                                      getValuesFromKeySet(keyArray,
                                                          errorCodes),
                                      getValuesFromKeySet(keyArray,
                                                          errorSeverity));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
        "tcGroupOperationsBean/addObjectPermissions"));
    }

    /**
     * {@inheritDoc}
     */
    public void removeObjectPermission(long plGroupKey,
                                       long plObjectPermissionKey)
            throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
        "tcGroupOperationsBean/removeObjectPermission"));
        try {
            tcDataSet moDs = new tcDataSet();
            tcDataSet moDataSet = new tcDataSet();
            StringBuffer msQuery = new StringBuffer();

            moDs.setQuery(getDataBase(),
                          "select ugp_key from ugp where ugp_key=" +
                          plGroupKey);
            moDs.executeQuery();

            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/removeObjectPermission",
                "Group does not exist."));
                throw new tcGroupNotFoundException();
            }

            // The aliases selRowVer and selKey are the names read back from the dataset when the
            // tcSEL is built.
            msQuery.append("select sel.sel_rowver as selRowVer, sel.sel_key as selKey ");
            msQuery.append("from sel sel where sel.ugp_key=");
            msQuery.append(plGroupKey);
            msQuery.append(" and sel.dob_key=");
            msQuery.append(plObjectPermissionKey);
            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();

            // A missing sel row is reported as tcDataObjectNotFoundException, even when the data
            // object itself exists but has no permission row for this group.
            if (moDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/removeObjectPermission", "Data Object with key " + plObjectPermissionKey +
                " does not exist"));
                throw new tcDataObjectNotFoundException("Data Object with key " + plObjectPermissionKey +
                                            " does not exist");
            }

            // The key and row version come from the sel row just read, so delete acts on that
            // specific row.
            tcSEL moSEL =
                new tcSEL((tcOrbServerObject)getDataBase(), moDataSet.getString("selKey"),
                          Long.toString(plGroupKey),
                          Long.toString(plObjectPermissionKey),
                          moDataSet.getByteArray("selRowVer"));

            clearErrors();
            moSEL.addErrorReceiver(this);

            // Failure handling follows the same precedence as addObjectPermission: the first
            // error, then the first rejection, then a generic message.
            if (!moSEL.delete()) {
                tcError[] maoErrors = moSEL.getErrors();
                tcError[] maoRejections = moSEL.getRejections();

                moSEL.removeErrorReceiver(this);

                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/removeObjectPermission",
                    "maoErrors:"+maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                } else if (maoRejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/removeObjectPermission",
                    "maoRejections:"+maoRejections[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    throw apiException;
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/removeObjectPermission",
                    "Error occurred while deleting Object Permission."));
                    throw new tcAPIException("Error occurred while deleting Object Permission.");
                }
            }
            moSEL.removeErrorReceiver(this);

        } catch (tcDataSetException dse) {
             apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/removeObjectPermission",
            "Error occurred while removing Object Permission from group"));
               apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/removeObjectPermission",
            dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while removing Object Permission from group");

        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
    "tcGroupOperationsBean/removeObjectPermission"));
    }
}
