package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Operations.tcAccessPolicyOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPOG;
import com.selmedor.xl.dataobj.tcPOL;
import com.selmedor.xl.dataobj.tcPOP;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session bean that creates access policies. It writes one pol row and then links objects and
 * groups to it through pop and pog rows.
 */
public class tcAccessPolicyOperationsBean extends tcBaseUtility implements SessionBean, tcAccessPolicyOperationsIntf  {

    /**
     * Values written to the pop_revoke_object column. They record what happens to a provisioned
     * object when the policy stops applying.
     */
    public static String REVOKE = "1";
    public static String DISABLE = "2";
    /**
     * Column name, not a value: the per-object revoke or disable choice is stored in this column.
     */
    public static String POLICY_NLA_ACTION_FLAG = "pop_revoke_object";

    private static Logger logger = Logger.getLogger("Xellerate.Policies");

    /**
     * Creates the policy and returns its pol_key. provObjKeys and actionIfPolNotApply are paired
     * by index and must have the same length. Each provisioned object is linked with pop_denial
     * "0" together with its parent resources. Each denied object is linked with pop_denial "1",
     * and each group through tcPOG. attributeList is modified in place when a flag is missing.
     */
    public long createAccessPolicy(Map attributeList, long[] provObjKeys,
                                   PolicyNLAObjectActionType[] actionIfPolNotApply, long[] denyObjKeys, long[] groupKeys)
            throws tcObjectNotFoundException, tcGroupNotFoundException,
            tcInvalidAttributeException, tcAPIException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAccessPolicyOperationsBean/createAccessPolicy"));

        ArrayList provObjKeysWithParent = new ArrayList();
        ArrayList objActionIfPolNotApply = new ArrayList();
        ArrayList ArrayValues = new ArrayList();
        ArrayList objValues = new ArrayList();
        tcDataSet allColumns = new tcDataSet();
        tcMapping[] paoMapping;
        String query;
        // The length check runs before any database work, so a mismatch fails without side
        // effects.
        if (provObjKeys.length != actionIfPolNotApply.length) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                    "provObjKeys is not the same size as actionIfPolNotApply"));
            throw new tcAPIException("provObjKeys is not the same size as actionIfPolNotApply");
        }

        String strRetroFitFlag;
        String strByRequestFlag;

        tcPOL policy = new tcPOL(
                (tcOrbServerObject)getDataBase(), null, new byte[0]);
        // Errors left over from an earlier call are cleared before the policy reports into this
        // bean. The receiver is detached again in the finally block.
        this.clearErrors();
        policy.addErrorReceiver(this);

        // A missing Retrofit Flag is written into the caller's map as "0", so the mapping built at
        // line 107 always includes it. A supplied value must be exactly "0" or "1".
        if (!attributeList.containsKey("Access Policies.Retrofit Flag"))
            attributeList.put("Access Policies.Retrofit Flag", "0");
        else {
            strRetroFitFlag = attributeList.get("Access Policies.Retrofit Flag").toString();
            if (strRetroFitFlag != null && (!strRetroFitFlag.equals("1") && !strRetroFitFlag.equals("0"))) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        "The value for attribute 'Access Policies.Retrofit Flag' can be be " +
                                "0" + " or " + "1" + ". The value passed is " +
                                strRetroFitFlag));
                throw new tcInvalidAttributeException("The value for attribute" +
                        " 'Access Policies.Retrofit Flag' can be be " + "0" +
                        " or " + "1" + ". The value passed is " + strRetroFitFlag);
            }
        }

        // A missing By Request flag defaults to "0" in the same way.
        if (!attributeList.containsKey("Access Policies.By Request"))
            attributeList.put("Access Policies.By Request", "0");
        else {
            strByRequestFlag = attributeList.get("Access Policies.By Request").toString();
            if (strByRequestFlag != null && (!strByRequestFlag.equals("1") && !strByRequestFlag.equals("0"))) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        "The value for attribute 'Access Policies.By Request' can be be " +
                                "0" + " or " + "1" + ". The value passed is " +
                                strByRequestFlag));
                throw new tcInvalidAttributeException(
                        "The value for attribute 'Access Policies.By Request' can be be " +
                                "0" + " or " + "1" + ". The value passed is " + strByRequestFlag);
            }
            // By Request set to "1" requires at least one object to provision. The check runs only
            // when the caller supplies the flag, since the default "0" cannot trigger it.
            if (strByRequestFlag.equals("1") && provObjKeys.length == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        "Access Policies.By Request' flag cannot be " + "1" +
                                " if no resources are selected to be provisioned by the policy."));
                throw new tcInvalidAttributeException(
                        "The value for attribute 'Access Policies.By Request' cannot be " +
                                "1" + " if no resources are selected to be provisioned by the policy ");
            }
        }

        // Attribute names are mapped to column names here. Those column names are what the loop
        // below validates against pol.
        paoMapping = this.getColumnNameMap(getMapping(attributeList));

        try {

            // The condition 1=2 matches no rows. The query runs only so the data set carries the
            // column names of pol, which the loop below uses to reject attribute names that are
            // not pol columns.
            query = "SELECT pol_key, pol_priority, pol_name, pol_description, " +
                    "pol_note, pol_request, pol_retrofit_policy " +
                    "FROM pol where 1=2";

            PreparedStatementUtil statement = new PreparedStatementUtil();

            statement.setStatement(getDataBase(), query);
            try {
                statement.execute();
            } catch (tcDataAccessException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        e.getMessage()), e);
            }

            allColumns = statement.getDataSet();
            String mapName;

            for (int mnLoop = 0; mnLoop < paoMapping.length; mnLoop++) {

                mapName = paoMapping[mnLoop].name;

                // The match ignores case. An attribute is rejected only once the last column has
                // been compared without a match.
                for (int i = 0; i < allColumns.getColumnCount(); i++) {
                    if (mapName.equalsIgnoreCase(allColumns.getColumnName(i))) {
                        break;
                    } else if (i == allColumns.getColumnCount() - 1) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "\'" + mapName + "\' is " +
                                        "not a valid attribute name."));
                        throw new tcInvalidAttributeException("\'" +
                                mapName + "\' is " +
                                "not a valid attribute name.");
                    }
                }
                int iType = policy.getDataType(mapName);

                // 4 is the timestamp data type
                if (iType == 4) {
                    policy.setTimestamp(mapName,
                            Timestamp.valueOf(paoMapping[mnLoop].value));
                } else {
                    policy.setString(mapName, paoMapping[mnLoop].value);}

            }

            // Check if the object keys specified are valid.
            try {
                String str = getCommaDelimitedString(provObjKeys);
                int currentMaxIndex = 0;


                // Each key goes in with the parent resources getAllParentResources returns for it,
                // and each parent gets the same no-longer-applies action as that key. Line 306
                // reads the action at the same index as the key, so the two lists are paired by
                // position. Example: keys A and B with no parents give [B, A], because each is
                // inserted at index 0. A key A with parents P1 and P2 gives [P1, P2, A].
                for (int i = 0; i < provObjKeys.length; i++) {

                    ArrayList al;

                    // This contains check keeps the expanded list free of repeated keys. The
                    // validation at line 194 depends on that, since it compares the number of rows
                    // found with the list size.
                    if (!provObjKeysWithParent.contains(new Long(provObjKeys[i]))) {
                        provObjKeysWithParent.add(currentMaxIndex, new Long(provObjKeys[i]));
                    }

                    objActionIfPolNotApply.add(currentMaxIndex, actionIfPolNotApply[i]);

                    // Entries of this list are added to provObjKeysWithParent and later cast to
                    // Long at line 302, so they must be Long values.
                    al = this.getAllParentResources(provObjKeys[i]);

                    if (al != null && al.size() > 0) {
                        for (int k = 0; k < al.size(); k++) {
                            if (!provObjKeysWithParent.contains(al.get(k))) {
                                provObjKeysWithParent.add(currentMaxIndex + k, al.get(k));
                            }
                            objActionIfPolNotApply.add(currentMaxIndex, actionIfPolNotApply[i]);
                            currentMaxIndex++;
                        }
                    }
                }

                // Validation uses the expanded list, so parent resources must exist as well as the
                // keys passed in.
                str = this.getCommaDelimitedString(provObjKeysWithParent);
                if (str != null && str.length() > 0) {
                    query = "select obj_key from obj where obj_key in (" + str
                            + ")";

                    tcDataSet objkeyDS = new tcDataSet();
                    objkeyDS.setQuery(getDataBase(), query);
                    objkeyDS.executeQuery();
                    if (objkeyDS.getRowCount() != provObjKeysWithParent.size()) {
                        logger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "One or more object keys not found: " + str));
                        throw new tcObjectNotFoundException(
                                "One or more object keys not found: " + str);
                    }
                }

                str = this.getCommaDelimitedString(denyObjKeys);
                if (str != null && str.length() > 0) {
                    query = "select obj_key from obj where obj_key in (" + str
                            + ")";

                    tcDataSet objkeyDS = new tcDataSet();
                    objkeyDS.setQuery(getDataBase(), query);
                    objkeyDS.executeQuery();
                    // The row count is compared with the array length. A key repeated in
                    // denyObjKeys therefore yields fewer rows than expected and is reported as not
                    // found.
                    if (objkeyDS.getRowCount() != denyObjKeys.length) {
                        logger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "One or more object keys not found: " + str));
                        throw new tcObjectNotFoundException(
                                "One or more object keys not found: " + str);
                    }
                }
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        "Error occurred while validating object keys"));
                logger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        e.getMessage()), e);
                throw new tcAPIException(
                        "Error occurred while validating object keys");
            }

            //Check if the group keys specified are valid
            try {
                String str = getCommaDelimitedString(groupKeys);
                if (str != null && str.length() > 0) {
                    query = "select ugp_key from ugp where ugp_key in (" + str
                            + ")";

                    tcDataSet usgkeyDS = new tcDataSet();
                    usgkeyDS.setQuery(getDataBase(), query);
                    usgkeyDS.executeQuery();
                    // The same count rule applies to groups: a repeated group key is reported as
                    // not found.
                    if (usgkeyDS.getRowCount() != groupKeys.length) {
                        logger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "One or more object keys not found: " + str));
                        throw new tcGroupNotFoundException(
                                "One or more object keys not found: " + str);
                    }
                }
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        "Error occurred while validating group keys"));
                logger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        e.getMessage()), e);
                throw new tcAPIException(
                        "Error occurred while validating group keys");
            }


            // The policy row is saved only after every object and group key has been validated, so
            // a bad key leaves no pol row behind. On failure, the first error is reported, else
            // the first rejection, else a generic message.
            if (!policy.save()) {

                tcError[] maoErrors = policy.getErrors();
                tcError[] maoRejections = policy.getRejections();
                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            "maoErrors: " +
                                    maoErrors[0].isDescription));
                    throw new tcAPIException(maoErrors[0].isDescription);
                } else if (maoRejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            "maoRejections: " +
                                    maoRejections[0].isDescription));
                    throw new tcAPIException(maoRejections[0].isDescription);
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            "Error occurred while creating policy."));
                    throw new tcAPIException(
                            "Error occurred while creating policy.");
                }

            }


            // pol_key is read only after save, which is what fills it in for the new row.
            long policyKey = policy.getLong("pol_key");
            String policyName = policy.getString("pol_name");


            // The list is created at the top of the method and is never null here. Only its size
            // decides whether any pop rows are written.
            if (provObjKeysWithParent != null && provObjKeysWithParent.size() > 0) {
                for (int i = 0; i < provObjKeysWithParent.size(); i++) {
                    tcPOP objectPolicy =
                            new tcPOP((tcOrbServerObject)getDataBase(),
                                    ((Long)
                                            provObjKeysWithParent.get(i)).toString(),
                                    Long.toString(policyKey), new byte[0]);
                    // "0" marks the object as provisioned by the policy; the denied-object loop
                    // below sets "1".
                    objectPolicy.setString("pop_denial", "0");
                    // The action stored in pop_revoke_object is REVOKE ("1") or DISABLE ("2"). Any
                    // other value stops the loop, and by then the pol row has already been saved.
                    if (objActionIfPolNotApply.get(i).equals(PolicyNLAObjectActionType.REVOKE)) {
                        objectPolicy.setString(POLICY_NLA_ACTION_FLAG,
                                REVOKE);
                    } else if (objActionIfPolNotApply.get(i).equals(PolicyNLAObjectActionType.DISABLE)) {
                        objectPolicy.setString(POLICY_NLA_ACTION_FLAG,
                                DISABLE);
                    } else {
                        throw new tcAPIException("Invalid state when policy no longer applies");
                    }
                    if (!objectPolicy.save()) {

                        tcError[] maoErrors = objectPolicy.getErrors();
                        tcError[] maoRejections = objectPolicy.getRejections();
                        if (maoErrors.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoErrors: " +
                                            maoErrors[0].isDescription));
                            throw new tcAPIException(
                                    maoErrors[0].isDescription);
                        } else if (maoRejections.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoRejections: " +
                                            maoRejections[0].isDescription));
                            throw new tcAPIException(
                                    maoRejections[0].isDescription);
                        } else {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "Error occurred while assigning provisioning objects to policy."));
                            throw new tcAPIException(
                                    "Error occurred while assigning provisioning objects to policy.");
                        }
                    }
                }

                // The name lookup feeds only the log messages. Any failure here is logged and
                // swallowed, so it never undoes the assignments already saved.
                try {
                    StringBuffer objNameList = new StringBuffer();
                    query = "select obj_key, obj_name from obj where obj_key in ("
                            + getCommaDelimitedString(provObjKeysWithParent)
                            + ")";
                    tcDataSet objDs = new tcDataSet();
                    objDs.setQuery(getDataBase(), query);
                    objDs.executeQuery();
                    for (int i = 0; i < objDs.getRowCount(); i++) {
                        objDs.goToRow(i);
                        if (objNameList.length() != 0) {
                            objNameList.append(',');
                        }
                        objNameList.append(objDs.getString("obj_name"));
                    }

                    if (objNameList.length() > 0) {

                        logger.debug(LoggerMessages.getMessage(
                                "DataMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "AccessPolProvObjAddInfo",
                                ""));
                        logger.debug(LoggerMessages.getMessage(
                                "DataMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "policyName",
                                policyName));
                        logger.debug(LoggerMessages.getMessage(
                                "DataMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "objNameList",
                                objNameList.toString()));
                        logger.info(LoggerMessages.getMessage(
                                "AccessPolProvObjAddInfo",
                                policyName,
                                objNameList.toString()));

                    }
                } catch (Exception e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            e.getMessage()), e);
                }

            }

            // Denied objects are linked without parent expansion and carry no revoke or disable
            // action.
            if (denyObjKeys != null && denyObjKeys.length > 0) {
                for (int i = 0; i < denyObjKeys.length; i++) {
                    // Create the policy denied object assignment.
                    tcPOP objectPolicy =
                            new tcPOP((tcOrbServerObject)getDataBase(),
                                    Long.toString(denyObjKeys[i]),
                                    Long.toString(policyKey), new byte[0]);
                    // set denial to true
                    objectPolicy.setString("pop_denial", "1");

                    // save the assignment. If it fails then throw errors/rejections
                    if (!objectPolicy.save()) {

                        tcError[] maoErrors = objectPolicy.getErrors();
                        tcError[] maoRejections = objectPolicy.getRejections();
                        if (maoErrors.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoErrors: " +
                                            maoErrors[0].isDescription));
                            // Unlike the other failure branches, this one copies the code,
                            // description and severity of the first error into the exception.
                            tcAPIException apiException = new tcAPIException();
                            apiException.SetErrorCode(maoErrors[0].isCode);
                            apiException.SetMessage(maoErrors[0].isDescription);
                            apiException.setSeverity(maoErrors[0].isSeverity);
                            throw apiException;
                        } else if (maoRejections.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoRejections: " +
                                            maoRejections[0].isDescription));
                            tcAPIException apiException = new tcAPIException();
                            apiException.SetErrorCode(maoRejections[0].isCode);
                            apiException.SetMessage(maoRejections[0].isDescription);
                            apiException.setSeverity(maoRejections[0].isSeverity);
                            throw apiException;
                        } else {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "Error occurred while assigning denied objects to policy."));
                            throw new tcAPIException(
                                    "Error occurred while assigning denied objects to policy.");
                        }

                    }
                }

                try {
                    StringBuffer objNameList = new StringBuffer();
                    query = "select obj_key, obj_name from obj where obj_key in ("
                            + getCommaDelimitedString(denyObjKeys) + ")";
                    tcDataSet objDs = new tcDataSet();
                    objDs.setQuery(getDataBase(), query);
                    objDs.executeQuery();
                    for (int i = 0; i < objDs.getRowCount(); i++) {
                        objDs.goToRow(i);
                        if (objNameList.length() != 0) {
                            objNameList.append(',');
                        }
                        objNameList.append(objDs.getString("obj_name"));
                    }

                    if (objNameList.length() > 0) {

                        logger.debug(LoggerMessages.getMessage(
                                "DataMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "AccessPolDeniedObjAddInfo",
                                ""));
                        logger.debug(LoggerMessages.getMessage(
                                "DataMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "policyName",
                                policyName));
                        logger.debug(LoggerMessages.getMessage(
                                "DataMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "objNameList",
                                objNameList.toString()));
                        logger.info(LoggerMessages.getMessage(
                                "AccessPolDeniedObjAddInfo",
                                policyName,
                                objNameList.toString()));

                    }
                } catch (Exception e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            e.getMessage()), e);
                }
            }

            if (groupKeys != null && groupKeys.length > 0) {

                for (int i = 0; i < groupKeys.length; i++) {
                    // tcPOG takes the policy key before the group key. tcPOP above takes the
                    // object key first, so the argument order differs between the two.
                    tcPOG groupPolicy = new tcPOG((tcOrbServerObject)getDataBase(),
                            Long.toString(policyKey), Long.toString(groupKeys[i]), new byte[0]);


                    // save the assignment. If it fails then throw errors/rejections
                    if (!groupPolicy.save()) {

                        tcError[] maoErrors = groupPolicy.getErrors();
                        tcError[] maoRejections = groupPolicy.getRejections();
                        if (maoErrors.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoErrors: " +
                                            maoErrors[0].isDescription));
                            throw new tcAPIException(maoErrors[0].isDescription);
                        } else if (maoRejections.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoRejections: " +
                                            maoRejections[0].isDescription));
                            throw new tcAPIException(maoRejections[0].isDescription);
                        } else {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "Error occurred while assigning group to policy."));
                            throw new tcAPIException(
                                    "Error occurred while assigning group to policy.");
                        }
                    }
                }

            }

            // Unlike the object-name lookups, this block is not guarded by a check on groupKeys.
            // Any failure in it is only logged, and the policy key is still returned.
            try {
                StringBuffer groupNameList = new StringBuffer();
                query = "select ugp_key, ugp_name from ugp where ugp_key in ("
                        + getCommaDelimitedString(groupKeys) + ")";
                tcDataSet groupDs = new tcDataSet();
                groupDs.setQuery(getDataBase(), query);
                groupDs.executeQuery();
                for (int i = 0; i < groupDs.getRowCount(); i++) {
                    groupDs.goToRow(i);
                    if (groupNameList.length() != 0) {
                        groupNameList.append(',');
                    }
                    groupNameList.append(groupDs.getString("ugp_name"));
                }

                if (groupNameList.length() > 0) {

                    logger.debug(LoggerMessages.getMessage(
                            "DataMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            "AccessPolGrpAddInfo",
                            ""));
                    logger.debug(LoggerMessages.getMessage(
                            "DataMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            "policyName",
                            policyName));
                    logger.debug(LoggerMessages.getMessage(
                            "DataMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            "groupNameList",
                            groupNameList.toString()));
                    logger.info(LoggerMessages.getMessage(
                            "AccessPolGrpAddInfo",
                            policyName,
                            groupNameList.toString()));

                }
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        e.getMessage()), e);
            }
            return policyKey;
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                    "Error occurred while trying to execute a dataset query."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                    e.getMessage()), e);
            throw new tcAPIException(
                    "Error occurred while trying to execute a dataset query.");
        } finally {
            // Runs on every exit path, so the policy object never keeps this bean as an error
            // receiver after the call.
            policy.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcAccessPolicyOperationsBean/createAccessPolicy"));
        }
    }
}
