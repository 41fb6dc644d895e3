package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAlreadyMemberException;
import Thor.API.Exceptions.tcObjectNotAssignedException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcAccessPolicyOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPOF;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.AccessPolicyResourceData;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import javax.ejb.SessionBean;

import oracle.iam.accesspolicy.api.AccessPolicyServiceInternal;
import oracle.iam.platform.Platform;

/**
 * Session Bean for dealing with the Access Policy Operations
 *
 */

public class tcAccessPolicyOperationsBean extends tcBaseUtility implements SessionBean, tcAccessPolicyOperationsIntf {

    /**
     * This is the child-record count at which setDataSpecifiedForObject switches to the bulk
     * add/delete path.
     */
    private static int CHILD_RECORD_THRESHOLD_FOR_BULK = 500;
    private static Logger logger = Logger.getLogger("Xellerate.Policies");

    /**
     * This method allows the client to set the data specifications of a form being used by a given object in a given policy.
     *
     * @param  policyKey long-primary key of the policy for which you want to set the policy data
     * @param  objectKey long-primary key of the object for which you want to set the policy data
     * @param  formKey long-primary key of the form for which you want to set the policy data
     * @param  resourceData AccessPolicyResourceData-container to hold the form data and the chld table
     *
     * @exception  tcPolicyNotFoundException thrown when the policy defined with the key specified does not exist
     * @exception  tcObjectNotAssignedException thrown when the object defined with the key specified is not assigned to
     * the policy defined by the policyKey
     * @exception tcAPIException thrown when a system related error occurs for any reason
     */

    public void setDataSpecifiedForObject(long policyKey, long objectKey, long formKey,
                                          AccessPolicyResourceData resourceData)
    throws tcPolicyNotFoundException, tcObjectNotAssignedException, tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject"));
        PreparedStatementUtil statement = null;
        tcDataSet tmpDS = null;
        String query = "";
        try {
            // The policy is checked first, so a missing policy is reported as
            // tcPolicyNotFoundException before the object assignment is tested.
            query = "select pol_key, pol_rowver from pol where pol_key =? ";
            statement = new PreparedStatementUtil();
            statement.setStatement(this.getDataBase(), query);
            statement.setLong(1, policyKey);
            try {
                statement.execute();
            } catch (tcDataAccessException e) {
                logger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                              e.getMessage()), e);
            }
            tmpDS = statement.getDataSet();
            if (tmpDS.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                       "Access Policy not found with policy key: " + policyKey));
                throw (new tcPolicyNotFoundException("Access Policy not found with policy key: " + policyKey));
            }
            tmpDS = null;

            // make sure the policy includes the object
            query = "select pol_key, obj_key from pop where pol_key =? and obj_key=?";
            statement = new PreparedStatementUtil();
            statement.setStatement(this.getDataBase(), query);
            statement.setLong(1, policyKey);
            statement.setLong(2, objectKey);
            try {
                statement.execute();
            } catch (tcDataAccessException e) {
                logger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                              e.getMessage()), e);
            }
            tmpDS = statement.getDataSet();
            if (tmpDS.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                       "Object with key = " + objectKey + " is not assigned to policy = " +
                                                       policyKey));
                throw (new tcObjectNotAssignedException("Object with key = " + objectKey +
                                                        " is not assigned to policy = " + policyKey));
            }
            tmpDS = null;

            // get the POF data
            tmpDS = new tcDataSet();
            // These are the existing field values for this object, form and policy. A column with
            // a row here is updated or deleted; a column without one is inserted.
            query =
                    "select pof_key,  pof_field_name, pof_field_value, pof_rowver from pof where obj_key=? and sdk_key=? and pol_key=?";
            statement = new PreparedStatementUtil();
            statement.setStatement(this.getDataBase(), query);
            statement.setLong(1, objectKey);
            statement.setLong(2, formKey);
            statement.setLong(3, policyKey);
            try {
                statement.execute();
            } catch (tcDataAccessException e) {
                logger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                              e.getMessage()), e);
            }
            tmpDS = statement.getDataSet();
            HashMap parentData = resourceData.getFormData();
            Iterator iter = parentData.keySet().iterator();

            // get active version

            query = "select sdk_key, sdk_active_version from sdk where sdk_key=?";
            statement = new PreparedStatementUtil();
            statement.setStatement(this.getDataBase(), query);
            statement.setLong(1, formKey);
            try {
                statement.execute();
            } catch (tcDataAccessException e) {
                logger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                              e.getMessage()), e);
            }
            tcDataSet sdKData = statement.getDataSet();

            // Every column name in the form data is checked against the active form version before
            // the loop writes anything. One unknown name fails the whole call with no POF row
            // changed.
            if (checkColumnsInSDC(formKey, sdKData.getLong("sdk_active_version"), parentData) == false) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                       "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                       " One or more columns in the form data do not exists in the database"));
                throw new tcAPIException(" One or more columns in the form data do not exists in the database");
            }

            while (iter.hasNext()) {
                String columnName = (String) iter.next();
                String value = null;
                query =
                        "select sdc_key, sdc_field_type, sdc_variant_type from sdc where UPPER(sdc_name)=? and sdk_key=? and sdc_version=?";
                statement = new PreparedStatementUtil();
                statement.setStatement(this.getDataBase(), query);
                statement.setString(1, columnName.toUpperCase());
                statement.setLong(2, formKey);
                statement.setString(3, sdKData.getString("sdk_active_version"));

                try {
                    statement.execute();
                } catch (tcDataAccessException e) {
                    logger.error(
                        LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                  e.getMessage()), e);
                }
                tcDataSet sdcData = statement.getDataSet();
                boolean isDiscriminable = evaluateDiscriminator(sdcData.getString("sdc_key"));
                String sdcVariantType = sdcData.getString("sdc_variant_type");
                // Date fields must parse with Timestamp.valueOf, which expects "yyyy-mm-dd
                // hh:mm:ss[.f...]". An empty or null date skips parsing and goes through the plain
                // branch below.
                if (sdcVariantType.equalsIgnoreCase("Date") && !this.isNullOrEmpty((String) parentData.get(columnName))) {
                    // dates without a time part are stored as midnight
                    try {
                        value = Timestamp.valueOf((String) parentData.get(columnName)).toString();
                    } catch (java.lang.IllegalArgumentException ex) {
                        // A date-only value such as "yyyy-mm-dd" fails the first parse and is
                        // retried with a midnight time. Timestamp.toString then stores it as
                        // "yyyy-mm-dd 00:00:00.0". A value that fails both parses throws
                        // IllegalArgumentException. That exception is caught by neither handler
                        // below, so it leaves the method without setRollbackOnly being called.
                        value = Timestamp.valueOf(parentData.get(columnName) + " 00:00:00.000000000").toString();
                    }
                } else {
                    value = (String) parentData.get(columnName);
                }
                tcPOF moPOF = null;
                int ind;
                if ((ind = getColumnIndex(columnName, tmpDS)) >= 0) {
                    tmpDS.goToRow(ind);
                    // The comparison ignores case, so a change that only alters letter case is
                    // never saved.
                    if (!value.equalsIgnoreCase(tmpDS.getString("pof_field_value"))) {

                        // A discriminator field keeps its first stored value. Trying to change it
                        // aborts the call, and the rollback below undoes any POF rows already
                        // saved in this loop.
                        if (isDiscriminable) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                   "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                                   "The discriminator field " + columnName +
                                                                   " value is different than the existing one"));
                            throw new tcAPIException("The discriminator field " + columnName +
                                                     " value is different than the existing one");
                        }
                        // This reuses the existing pof_key and the row version read from pof
                        // above, so the save or delete acts on that row.
                        moPOF =
                                new tcPOF(this, tmpDS.getString("pof_key"), Long.toString(policyKey), Long.toString(objectKey),
                                          Long.toString(formKey), tmpDS.getByteArray("pof_rowver"));

                        // handle the deletes here
                        if (!value.equals("")) {
                            moPOF.setString("pof_field_name", columnName);
                            moPOF.setString("pof_field_value", value);
                            moPOF.save();
                        } else {
                            moPOF.delete();
                        }
                    }
                } else {
                    // A field with no stored row and an empty value is skipped, unless it is a
                    // discriminator. A discriminator must have a value the first time it is set.
                    if (value != null && !value.equals("")) {
                        // An empty pof_key and a null row version make this a new POF row for the
                        // policy, object and form.
                        moPOF = new tcPOF(this, "", Long.toString(policyKey), Long.toString(objectKey), Long.toString(formKey), null);
                        moPOF.setString("pof_field_name", columnName);
                        moPOF.setString("pof_field_value", value);
                        moPOF.save();
                    } else if (isDiscriminable) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                               "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                               "The discriminator field " + columnName + " is empty"));
                        throw new tcAPIException("The discriminator field " + columnName + " is empty");
                    }
                }
            }

            // handle the child table

            iter = null;

            HashMap childRecords = resourceData.getChildTables();
            iter = childRecords.keySet().iterator();
            while (iter.hasNext()) {
                String childTablekey = (String) iter.next();
                // Tables with fewer than CHILD_RECORD_THRESHOLD_FOR_BULK records, for example 499,
                // use the per-record path. Tables with 500 or more use the bulk path.
                if (resourceData.getChildTableRecords(childTablekey).length < CHILD_RECORD_THRESHOLD_FOR_BULK) {
                    addOrDeleteChildTableRecords(resourceData.getChildTableRecords(childTablekey), Long.toString(policyKey),
                                                 Long.toString(objectKey), Long.toString(formKey), childTablekey);
                } else {
                    bulkdAddOrDeleteChildTableRecords(resourceData.getChildTableRecords(childTablekey),
                                                      Long.toString(policyKey), Long.toString(objectKey), Long.toString(formKey),
                                                      childTablekey);
                    // Only the bulk path asks for policy members to be re-evaluated. The
                    // per-record path does not call updateUserPolicies.
                    updateUserPolicies(Long.toString(policyKey));
                }

            }


        } catch (tcDataSetException e) {
            // Marking the transaction rollback-only undoes POF and child-table writes already made
            // in this call.
            this.getSessionContext().setRollbackOnly();
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                   "Error occurred while setting the data for a form in policy " + policyKey));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                   e.getMessage()), e);
            throw new
                    tcAPIException("Error occurred while setting the data for a form in policy " + policyKey);
        } catch (tcAPIException e) {
            // The caught exception is rethrown unchanged, so callers still see the discriminator
            // and missing-column messages. tcPolicyNotFoundException and
            // tcObjectNotAssignedException are not caught here. Both are thrown before any write.
            this.getSessionContext().setRollbackOnly();
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                   "Error occurred while setting the data for a form in policy " + policyKey));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                                                   e.getMessage()), e);
            throw (e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject"));
    }

    /**
     * This runs only when the policy's pol_retrofit_policy is "1", and then marks the policy's
     * members for re-evaluation. Every exception is logged and swallowed, so a failure here never
     * undoes the bulk child-table write.
     */
    private void updateUserPolicies(String polKey) {
        try {
            tcDataSet moData = new tcDataSet();
            // polKey is built from a long in the caller, so concatenating it yields a numeric
            // literal.
            moData.setQuery(this.getDataBase(), "select pol_retrofit_policy from pol where pol_key=" + polKey);
            moData.executeQuery();
            String retrofit = moData.getString("pol_retrofit_policy");
            if (retrofit != null && retrofit.equals("1")) {
                AccessPolicyServiceInternal accessPolicyServiceInternal = (AccessPolicyServiceInternal)Platform.getService(AccessPolicyServiceInternal.class);
                accessPolicyServiceInternal.setPolicyEvaluationRequiredForPolicyMembers(polKey);
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPOC/updateUserPolicies", e.getMessage()), e);
        }
    }

    /**
    * This method can be used by the client to get all the Forms for which data has been already been set for a given policy.
    * The result set contains the sdk_key and obj_key of each such form.
    *
    * @param  policyKey long-primary key of the access policy for which you want to the information
    *
    * @exception  tcPolicyNotFoundException thrown if the access policy with given key does not exist
    * @exception  tcAPIException thrown is a non-API related exception occurs
    */

    public tcResultSet getDataSpecifiedFor(long policyKey) throws tcPolicyNotFoundException, tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedFor"));
        tcDataSet returnDataSet = new tcDataSet();
        try {
            // check to see whether policy exists
            String query = "select pol_key, pol_rowver from pol where pol_key = " + policyKey;
            tcDataSet tmpDS = new tcDataSet();
            tmpDS.setQuery(this.getDataBase(), query);
            tmpDS.executeQuery();
            if (tmpDS.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedFor",
                                                       "Access Policy not found with policy key: " + policyKey));
                throw (new tcPolicyNotFoundException("Access Policy not found with policy key: " + policyKey));
            }
            // This selects the forms reachable from each non-denied object in the policy. An
            // object counts as not denied when pop_denial is '0' or null.
            query =
                new StringBuilder().append("SELECT DISTINCT ").append("sdk.sdk_key, ").append(" obj.obj_key ").
                append(" FROM sdk sdk, ").append("  obj obj, ").append("  pop pop, ").append("  pkg pkg, ").append("  tos tos ").
                append(" WHERE((pop.obj_key = obj.obj_key ").append(" AND tos.pkg_key = pkg.pkg_key ").append(" AND pkg.obj_key = obj.obj_key ").
                append(" AND tos.sdk_key = sdk.sdk_key ").append(" AND(pop.pop_denial = '0' OR pop.pop_denial IS NULL))) ").
                append(" AND pol_key =  ").append(policyKey).append(" UNION ").append(" SELECT DISTINCT ").
                append("sdk.sdk_key, ").append("  obj.obj_key ").append(" FROM sdk sdk, ").append("  obj obj, ").append("  pop pop ").
                append(" WHERE(pop.obj_key = obj.obj_key ").append(" AND obj.sdk_key = sdk.sdk_key ").
                append(" AND 1=2 ").append(" AND(pop.pop_denial = '0' OR pop.pop_denial IS NULL)) ").
                append(" AND pol_key = ").append(policyKey).toString();
            returnDataSet.setQuery(this.getDataBase(), query);
            returnDataSet.executeQuery();
            for (int i = 0; i < returnDataSet.getRowCount(); i++) {
                returnDataSet.goToRow(i);
                String sdkKey = returnDataSet.getString("sdk_key");
                String objKey = returnDataSet.getString("obj_key");
                String pofQuery =
                        "select pof_key from pof where sdk_key=" + sdkKey + " and obj_key =" + objKey + " and pol_key=" +
                        policyKey;
                tcDataSet pofDataSet = new tcDataSet();
                pofDataSet.setQuery(this.getDataBase(), pofQuery);
                pofDataSet.executeQuery();

                String pocQuery =
                        "select poc_key from poc where poc_parent_sdk_key=" + sdkKey + " and obj_key =" + objKey +
                        " and pol_key=" + policyKey;
                tcDataSet pocDataSet = new tcDataSet();
                pocDataSet.setQuery(this.getDataBase(), pocQuery);
                pocDataSet.executeQuery();
                // drop forms that have neither field nor child table data
                if (pofDataSet.getRowCount() == 0 && pocDataSet.getRowCount() == 0) {
                    returnDataSet.deleteRow();
                    // deleteRow shifts the next row into index i. Stepping i back makes the loop
                    // visit that row instead of skipping it.
                    i--;
                }


            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedFor",
                                                   "Error occurred while getting forms for which data has been specified in policy " +
                                                   policyKey));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedFor",
                                                   e.getMessage()), e);
            throw (new tcAPIException("Error occurred while getting forms for which data has been specified in policy " +
                                      policyKey));


        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedFor"));
        // The data set is returned after the rows without form data have been removed from it.
        return (new tcMetaDataSet(returnDataSet, this.getDataBase()));
    }

    /**
     * This lists the pol_key and obj_key pairs the user would gain by joining the group, taken
     * from non-denied objects of the group's policies. Objects the user already holds in a
     * launch-dependent status are left out. It throws when the user does not exist or is already
     * in the group.
     */
    public tcResultSet evaluatePolicyEffect(long userKey, long groupKey) throws tcUserNotFoundException, tcAPIException,
                                                                                tcAlreadyMemberException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/evaluatePolicyEffect"));
        tcDataSet returnDataSet = new tcDataSet();
        try {
            // check to see whether user exists
            String query = "select usr_key, usr_login from usr where usr_key =" + userKey;
            tcDataSet tmpDataSet = new tcDataSet();
            tmpDataSet.setQuery(this.getDataBase(), query);
            tmpDataSet.executeQuery();
            if (tmpDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/evaluatePolicyEffect",
                                                       "User with key = " + userKey + " not found"));
                throw (new tcUserNotFoundException("User with key = " + userKey + " not found"));
            }
            tmpDataSet = null;

            // check to see that user is not already a member of this group
            tmpDataSet = new tcDataSet();
            query = "select count(*) as counter from usg where usr_key=" + userKey + "and ugp_key=" + groupKey;
            tmpDataSet.setQuery(this.getDataBase(), query);
            tmpDataSet.executeQuery();
            // A count above zero means the user is already in the group, so there is no effect to
            // evaluate.
            if (tmpDataSet.getInt("counter") > 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/evaluatePolicyEffect",
                                                       "User with key = " + userKey + " is already a member of group=" +
                                                       groupKey));
                throw (new tcAlreadyMemberException("User with key = " + userKey + " is already a member of group=" + groupKey));
            }
            // handle denials here
            query = "select pog.pol_key, pop.obj_key from pog pog, pop pop where pog.ugp_key=" + groupKey +
                    " and pog.pol_key = pop.pol_key and (pop.pop_denial = '0' or pop.pop_denial is null)";
            returnDataSet.setQuery(this.getDataBase(), query);
            returnDataSet.executeQuery();
            // drop objects the user already holds in a launch dependent status
            for (int i = 0; i < returnDataSet.getRowCount(); i++) {
                query = null;
                tmpDataSet = null;
                tmpDataSet = new tcDataSet();
                returnDataSet.goToRow(i);
                String objKey = returnDataSet.getString("obj_key");
                query =
                        new StringBuilder().append("select oiu.oiu_key from oiu oiu, obi obi, ost ost where  oiu.obi_key = obi.obi_key and obi.obj_key = ").append(objKey).append(" and oiu.usr_key=").append(userKey).append(" and oiu.ost_key = ost.ost_key").append(" and ost.ost_launch_dependent = '1'").toString();
                tmpDataSet.setQuery(this.getDataBase(), query);
                tmpDataSet.executeQuery();
                if (tmpDataSet.getRowCount() > 0) {
                    returnDataSet.deleteRow();
                    // The same index step-back as in getDataSpecifiedFor keeps the row shifted in
                    // by deleteRow from being skipped.
                    i--;
                }
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/evaluatePolicyEffect",
                                                   "Error occurred while evaluating the policy effect of making user part of a new group"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/evaluatePolicyEffect",
                                                   e.getMessage()), e);
            throw new
                    tcAPIException("Error occurred while evaluating the policy effect of making user part of a new group");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/evaluatePolicyEffect"));
        return (new tcMetaDataSet(returnDataSet, this.getDataBase()));
    }

    /**
     * This returns the largest pol_priority, so a larger number is treated as a lower priority. It
     * returns 0 when the query does not yield exactly one row.
     */
    public int getLowestPriority() throws tcAPIException {
        try {
            String query = "select max(pol_priority) as min from pol";
            tcDataSet tmpDataSet = new tcDataSet();
            tmpDataSet.setQuery(this.getDataBase(), query);
            tmpDataSet.executeQuery();
            if (tmpDataSet.getRowCount() != 1) {
                return 0;
            }
            return tmpDataSet.getInt("min");
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getLowestPriority",
                                                   "Error occurred while getting the lowest priority of the policies"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getLowestPriority",
                                                   e.getMessage()), e);
            // Any failure, including a non-numeric result, is reported as a tcAPIException with
            // this fixed message. The cause is only logged.
            throw new tcAPIException("Error occurred while getting the lowest priority of the policies");
        }
    }
}
