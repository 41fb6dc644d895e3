/*
 * Reads and changes access policies kept as pol rows, along with their links to obj rows (pop
 * rows, each with a denial flag and a revoke flag), their links to ugp groups (pog rows), and the
 * per-object form values a policy supplies (pof rows for a form's own fields, poc rows for
 * numbered child-table records). Methods that take a policy key look it up in pol and raise
 * tcPolicyNotFoundException when it is missing, unless they return early on an empty key list.
 * Reads come back as tcMetaDataSet wrappers. Writes go through tcPOL, tcPOP, tcPOG, tcPOF and
 * tcPOC objects, whose save or delete result is checked and whose errors and rejections are read
 * back. Bulk assign and unassign calls keep going past a failing key and raise one tcBulkException
 * at the end. Form data flows from setDataSpecifiedForObject into addOrDeleteChildTableRecords and
 * then adjustChildRecordNmbers, which keeps child record numbers contiguous from one.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAlreadyMemberException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcObjectNotAssignedException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcAccessPolicyOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPOC;
import com.selmedor.xl.dataobj.tcPOF;
import com.selmedor.xl.dataobj.tcPOG;
import com.selmedor.xl.dataobj.tcPOL;
import com.selmedor.xl.dataobj.tcPOP;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.AccessPolicyResourceData;
import com.selmedor.xl.vo.PolicyChildTableRecord;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Session bean on top of tcBaseUtility. Before a tcPOL, tcPOP or tcPOG save or delete, the bean
 * calls clearErrors and registers itself with addErrorReceiver(this), then removes itself
 * afterwards. getDataBase supplies the connection for every tcDataSet query, and it is cast to
 * tcOrbServerObject when the policy, link and group-link objects are built. The pof and poc
 * objects are built with the bean itself instead.
 */
public class tcAccessPolicyOperationsBean extends tcBaseUtility implements SessionBean, tcAccessPolicyOperationsIntf {
    /**
     * Shared by all instances. It writes entry and exit lines at debug level, error lines built
     * from LoggerMessages keys, and info lines that record which objects or groups a policy gained
     * or lost.
     */
    private static Logger logger=Logger.getLogger("Xellerate.Policies");

    /**
     * Passes a descriptive label to tcBaseUtility; no other state is set up here.
     */
    public tcAccessPolicyOperationsBean() {
        super("Access Policy API Class");
    }

    /**
     * Required by the EJB session bean contract. It does nothing, because the class declares no
     * instance fields of its own to set up.
     */
    public void ejbCreate() throws CreateException {
    }

    /**
     * Returns the non-System obj rows that are not yet linked to the policy through pop, with the
     * same columns as getAssignableObjects. Example: objects 1, 2 and 3 are non-System and pop
     * links policy 7 only to object 2, so calling with 7 returns objects 1 and 3. The policy check
     * runs in its own try first, so a missing policy surfaces as tcPolicyNotFoundException rather
     * than as the generic tcAPIException.
     */
    public tcResultSet getUnassignedObjects(long policyKey) throws tcPolicyNotFoundException, tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAccessPolicyOperationsBean/getUnassignedObjects"));
        tcDataSet tc_setobjects = null;
        tcDataSet tc_setpolverification = new tcDataSet();
        String q_getpol;

        try {
            q_getpol = "select pol_key from pol where pol_key=" + policyKey;
            tcDataSet tc_setpolverify = new tcDataSet();
            tc_setpolverify.setQuery(getDataBase(), q_getpol);
            tc_setpolverify.executeQuery();
            // Exactly one pol row is required; zero rows means the key is unknown, and the
            // exception is raised inside the try on purpose.
            if (tc_setpolverify.getRowCount() != 1) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/getUnassignedObjects",
                        "Access Policy not found with policy key: "+ policyKey));
                throw new tcPolicyNotFoundException("Access Policy not found with policy key: " + policyKey);
            }
        } catch (tcPolicyNotFoundException e) {
            // The not-found exception is caught and rethrown unchanged so the generic Exception
            // handler below cannot turn it into tcAPIException. The same pattern appears in every
            // policy check in this class.
            throw e;
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getUnassignedObjects",
                    "Error occurred while verifying policy key"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getUnassignedObjects",
                    e.getMessage()), e);
            // Any other failure, such as a query error, is logged with its cause, but the thrown
            // tcAPIException carries only the fixed message and not the cause.
            throw new tcAPIException("Error occurred while verifying policy key");
        }

        try {
            // The query to get all objects except system objects, except those objects already
            // assigned to the policy
            String q_getobjects =
                    "select obj_key, obj_name, obj_order_for, obj_allow_multiple, obj_self_request_allowed, " +
                    "obj_allowall, obj_autolaunch, obj_update, obj_updateby, obj_create, obj_createby, " +
                    "obj_type, obj_rowver, obj_note, obj_autosave,  obj_objadminonly, obj_auto_prepop from " +
                    "obj where obj_type!='System' and  obj_key not in(select pop.obj_key from obj, pop  " +
                    "where obj.obj_key = pop.obj_key and pol_key="+policyKey+" )";
            // Each read method builds a fresh tcDataSet and hands it to tcMetaDataSet together
            // with the same connection. That wrapper is the only result form the listing methods
            // return.
            tc_setobjects = new tcDataSet();
            tc_setobjects.setQuery(getDataBase(), q_getobjects);
            tc_setobjects.executeQuery();
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getUnassignedObjects",
                    "Error occurred while getting objects to assign to policy "+ policyKey));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getUnassignedObjects",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting objects to assign to policy "+ policyKey);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAccessPolicyOperationsBean/getUnassignedObjects"));
        return new tcMetaDataSet(tc_setobjects, getDataBase());
    }

    /**
     * Same column list as getUnassignedObjects but without the pop exclusion. It needs no policy
     * key and never throws tcPolicyNotFoundException; a query failure becomes tcAPIException.
     */
    public tcResultSet getAssignableObjects() throws tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAccessPolicyOperationsBean/getAssignableObjects"));
        tcDataSet tc_setobjects = null;
        tcDataSet tc_setpolverification = new tcDataSet();
        String q_getobjects;

        try {
            // The query to get all objects except system objects
            q_getobjects =
                    "select obj_key, obj_name, obj_order_for, obj_allow_multiple, " +
                    "obj_self_request_allowed, " +
                    "obj_allowall, obj_autolaunch, obj_update, obj_updateby, obj_create, obj_createby, " +
                    "obj_type, obj_rowver, obj_note, obj_autosave,  obj_objadminonly, obj_auto_prepop " +
                    "from obj where obj_type!='System' ";
            tc_setobjects = new tcDataSet();
            tc_setobjects.setQuery(getDataBase(), q_getobjects);
            tc_setobjects.executeQuery();
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getAssignableObjects",
                    "Error occurred while getting objects for policy"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getAssignableObjects",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting objects for policy");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAccessPolicyOperationsBean/getAssignableObjects"));
        return new tcMetaDataSet(tc_setobjects, getDataBase());
    }


    /**
     * Joins obj to pop for one policy and adds the link columns to the object columns, including
     * pop_denial and pop_revoke_object. Nothing filters on pop_denial, so denied links are listed
     * alongside provisioning links. A policy with no links gives an empty result, not an
     * exception.
     */
    public tcResultSet getAssignedObjects(long policyKey) throws tcPolicyNotFoundException, tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAccessPolicyOperationsBean/getAssignedObjects"));
        tcDataSet tc_setobjects = null;
        tcDataSet tc_setpolverification = new tcDataSet();
        String q_getobjects;
        try {
            String q_getpol = "select pol_key from pol where pol_key=" + policyKey;
            tcDataSet tc_setpolverify = new tcDataSet();
            tc_setpolverify.setQuery(getDataBase(), q_getpol);
            tc_setpolverify.executeQuery();
            if (tc_setpolverify.getRowCount() != 1) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/getAssignedObjects",
                        "Access Policy not found with policy key: "+ policyKey));
                throw new tcPolicyNotFoundException("Access Policy not found with policy key: " + policyKey);
            }
        } catch (tcPolicyNotFoundException e) {
            throw e;
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getAssignedObjects",
                    "Error occurred while verifying policy key"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getAssignedObjects",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while verifying policy key");
        }
        try {
            // The query to get all objects assigned to the policy
            q_getobjects =
                    "select obj.obj_key, obj_name, obj_order_for, obj_allow_multiple,  " +
                    "obj_self_request_allowed, obj_allowall, obj_autolaunch,  " +
                    "obj_update, obj_updateby, obj_create, obj_createby, obj_type,  " +
                    "obj_rowver, obj_note, obj_autosave,  obj_objadminonly,  obj_auto_prepop, " +
                    "pop_update, pop_updateby, pop_rowver, pop_note,  pop_create, pop_createby, " +
                    "pop_denial, pop_revoke_object  from obj, pop where  obj.obj_key = pop.obj_key " +
                    "and pol_key= "+policyKey;
            tc_setobjects = new tcDataSet();
            tc_setobjects.setQuery(getDataBase(), q_getobjects);
            tc_setobjects.executeQuery();
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getAssignedObjects",
                    "Error occurred while getting assigned objects in policy "+ policyKey));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getAssignedObjects",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting assigned objects in policy "+ policyKey);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAccessPolicyOperationsBean/getAssignedObjects"));
        return new tcMetaDataSet(tc_setobjects, getDataBase());
    }

    /**
     * Returns every ugp row whose key does not appear in pog for this policy. Unlike the object
     * queries there is no type filter, so any group can be a candidate.
     */
    public tcResultSet getUnassignedGroups(long policyKey) throws tcAPIException, tcPolicyNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAccessPolicyOperationsBean/getUnassignedGroups"));
        tcDataSet tc_setgroups = null;
        tcDataSet tc_setpolverification = new tcDataSet();
        String q_getgroups;

        try {
            String q_getpol = "select pol_key from pol where pol_key=" + policyKey;
            tcDataSet tc_setpolverify = new tcDataSet();
            tc_setpolverify.setQuery(getDataBase(), q_getpol);
            tc_setpolverify.executeQuery();
            if (tc_setpolverify.getRowCount() != 1) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/getUnassignedGroups",
                        "Access Policy not found with policy key: "+ policyKey));
                throw new tcPolicyNotFoundException("Access Policy not found with policy key: " + policyKey);
            }
        } catch (tcPolicyNotFoundException e) {
            throw e;
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getUnassignedGroups",
                    "Error occurred while verifying policy key"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getUnassignedGroups",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while verifying policy key");
        }
        try {
            // The query to get all unassigned groups in this policy
            q_getgroups =
                    "select ugp_key, ugp_name, ugp_update, ugp_updateby, ugp_rowver,  " +
                    "ugp_note, ugp_email, ugp_create, ugp_createby from ugp where ugp_key not in(select " +
                    "ugp.ugp_key  from ugp ugp, pog pog where ugp.ugp_key = pog.ugp_key  " +
                    "and pog.pol_key="+policyKey+")";
            tc_setgroups = new tcDataSet();
            tc_setgroups.setQuery(getDataBase(), q_getgroups);
            tc_setgroups.executeQuery();
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getUnassignedGroups",
                    "Error occurred while getting groups to assign to policy "+policyKey));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getUnassignedGroups",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting groups to assign to policy "+policyKey);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAccessPolicyOperationsBean/getUnassignedGroups"));
        return new tcMetaDataSet(tc_setgroups, getDataBase());
    }

    /**
     * Lists every ugp row with no filter; no policy key is involved, so the only possible failure
     * is the query itself.
     */
    public tcResultSet getAssignableGroups() throws tcAPIException {
        // no need to check policy key
        tcDataSet tc_setgroups = null;
        tcDataSet tc_setpolverification = new tcDataSet();
        String q_getgroups;

        try {
            // The query to get all assignable groups
            q_getgroups =
                    "select ugp_key, ugp_name, ugp_update, ugp_updateby, ugp_rowver, " +
                    "ugp_note, ugp_email, ugp_create, ugp_createby from ugp";
            tc_setgroups = new tcDataSet();
            tc_setgroups.setQuery(getDataBase(), q_getgroups);
            tc_setgroups.executeQuery();
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getAssignableGroups",
                    "Error occurred while getting groups for policy"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getAssignableGroups",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting groups for policy");
        }

        return new tcMetaDataSet(tc_setgroups, getDataBase());
    }


    /**
     * Joins ugp with pog for one policy. Each group row also carries that link's pol_key,
     * pog_rowver and audit columns, so a caller can tell which link row each group came from.
     */
    public tcResultSet getAssignedGroups(long policyKey) throws tcAPIException, tcPolicyNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAccessPolicyOperationsBean/getAssignedGroups"));
        tcDataSet tc_setgroups = null;
        tcDataSet tc_setpolverification = new tcDataSet();
        String q_getgroups;

        try {
            String q_getpol = "select pol_key from pol where pol_key=" + policyKey;
            tcDataSet tc_setpolverify = new tcDataSet();
            tc_setpolverify.setQuery(getDataBase(), q_getpol);
            tc_setpolverify.executeQuery();
            if (tc_setpolverify.getRowCount() != 1) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/getAssignedGroups",
                        "Access Policy not found with policy key: "+ policyKey));
                throw new tcPolicyNotFoundException("Access Policy not found with policy key: " + policyKey);
            }
        } catch (tcPolicyNotFoundException e) {
            throw e;
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getAssignedGroups",
                    "Error occurred while verifying policy key"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getAssignedGroups",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while verifying policy key");
        }
        try {
            // The query to get all groups assigned to this policy
            q_getgroups =
                    "select ugp.ugp_key, ugp.ugp_name, ugp_update, ugp_updateby,  " +
                    "ugp_rowver, ugp_note, ugp_email, ugp_create, ugp_createby,  " +
                    "pog.pol_key, pog.pog_rowver, pog_update, pog_updateby,  " +
                    "pog_note, pog_create, pog_createby from ugp, pog  " +
                    "where ugp.ugp_key = pog.ugp_key and pol_key="+policyKey;
            tc_setgroups = new tcDataSet();
            tc_setgroups.setQuery(getDataBase(), q_getgroups);
            tc_setgroups.executeQuery();
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getAssignedGroups",
                    "Error occurred while getting assigned groups in policy "+ policyKey));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getAssignedGroups",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting assigned groups in policy " + policyKey);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAccessPolicyOperationsBean/getAssignedGroups"));
        return new tcMetaDataSet(tc_setgroups, getDataBase());
    }

    /**
     * Creates a pol row from attrs, then links provisioning objects (plus every ancestor found
     * through obd), denied objects and groups to it, and returns the new pol_key. Every key is
     * checked against obj or ugp before the pol row is saved, so a bad key throws before any
     * write. A failed link save, however, throws after the policy and earlier links were already
     * saved in this call. attrs is changed in place with default flags, so it must be mutable.
     * provObjKeys and revokeIfNotApply must be non-null arrays.
     */
    public long createAccessPolicy(Map attrs,
                                   long[] provObjKeys,
                                   boolean[] revokeIfNotApply,
                                   long[] deniedObjKeys,
                                   long[] groupKeys) throws tcObjectNotFoundException, tcGroupNotFoundException, tcInvalidAttributeException, tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAccessPolicyOperationsBean/createAccessPolicy"));
        tcMapping[] tc_mapattrnames;
        tcDataSet tc_setpolicyattrverify = new tcDataSet();
        String q_getpolicy;
        tcError[] ret_err = null;
        tcError[] rject_err = null;
        ArrayList objKeys  = new ArrayList();
        ArrayList  revokeFlags  = new ArrayList();
        long policyKey = 0;
        String policyName;

        // Check if provObjKeys is of the same size as the revokeIfNotApply array
        if (provObjKeys.length != revokeIfNotApply.length) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                    "provObjKeys is not the same size as revokeIfNotApplyObjKey"));
            throw new tcAPIException("provObjKeys" + " is not the same size as revokeIfNotApplyObjKey");
        }

        // With a null key and an empty row version, this tcPOL stands for a row not yet stored;
        // after a successful save the generated pol_key and the name are read back from it.
        tcPOL obj_pol = new tcPOL((tcOrbServerObject) getDataBase(), null, new byte[0]);
        // The receiver attached here is detached in the finally block at the end, which runs on
        // the return and on every exception.
        clearErrors();
        obj_pol.addErrorReceiver(this);

        // The retrofit flag defaults to 0
        if (!attrs.containsKey("Access Policies.Retrofit Flag")) {
            attrs.put("Access Policies.Retrofit Flag", "0");
        }

        // The by request flag defaults to 0
        if (!attrs.containsKey("Access Policies.By Request")) {
            attrs.put("Access Policies.By Request", "0");
        }


        // getMapping and getColumnNameMap turn the attribute labels into tcMapping pairs. The name
        // fields of these pairs are checked below against pol column names, and their value fields
        // are written to tcPOL.
        tc_mapattrnames = getColumnNameMap(getMapping(attrs));

        try {
            // The 1=2 condition matches no rows, so the query only supplies the seven pol column
            // names that attribute names are checked against. A name outside this list, such as
            // pol_update, is rejected even though pol has that column.
            q_getpolicy = "SELECT pol_key, pol_priority, pol_name, pol_description, pol_note, pol_request, pol_retrofit_policy FROM pol where 1=2";
            tc_setpolicyattrverify.setQuery(getDataBase(), q_getpolicy);
            tc_setpolicyattrverify.executeQuery();

            // Check if all attribute names supplied are valid
            for (int i = 0; i < tc_mapattrnames.length; i++) {
                String taskAttrColumnName = tc_mapattrnames[i].name;

                // The inner loop breaks on a case-insensitive match and throws only when it
                // reaches the last column without one. Example: with seven columns, a name
                // matching none reaches j=6 and raises tcInvalidAttributeException; a name
                // matching the third column breaks at j=2.
                for (int j = 0;
                     j < tc_setpolicyattrverify.getColumnCount();
                     j++) {
                    if (taskAttrColumnName.equalsIgnoreCase(tc_setpolicyattrverify.getColumnName(j)))
                        break;
                    if (j == tc_setpolicyattrverify.getColumnCount() - 1) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "'" + taskAttrColumnName + "' is " + "not a valid attribute name."));
                        throw new tcInvalidAttributeException("'" + taskAttrColumnName + "' is " + "not a valid attribute name.");
                    }
                }

                String columnName=tc_mapattrnames[i].name;
                // A column whose data type tcPOL reports as 4 has its value parsed by
                // Timestamp.valueOf, which needs the yyyy-mm-dd hh:mm:ss[.f] form. Any other text
                // makes it throw IllegalArgumentException, an unchecked exception that is not a
                // tcDataSetException, so it leaves the method unwrapped.
                if(obj_pol.getDataType(columnName)==4)
                  obj_pol.setTimestamp(columnName, Timestamp.valueOf(tc_mapattrnames[i].value));
                else
                  obj_pol.setString(columnName, tc_mapattrnames[i].value);
            }

            try {
                // posFlags is the insertion point shared by objKeys and revokeFlags. Every insert
                // into one list is matched by an insert at the same index in the other, which
                // keeps each key aligned with its revoke flag.
                int posFlags=0;
                getCommaDelimitedString(provObjKeys);
               //Compile the objkey list
                for(int i=0; i<provObjKeys.length; i++){
                    if(!objKeys.contains(new Long(provObjKeys[i]))) {
                        objKeys.add(posFlags, new Long(provObjKeys[i]));
                        revokeFlags.add(posFlags, new Boolean(revokeIfNotApply[i]));
                    }
                    // add the parent resources of the object
                    ArrayList aList = getAllParentResources(provObjKeys[i]);
                    if(aList!=null && aList.size()>0){
                                for(int k=0; k<aList.size(); k++){
                                    if(!objKeys.contains(aList.get(k))) {
                                        objKeys.add(posFlags+k, aList.get(k));
                                        revokeFlags.add(posFlags+k, new Boolean(revokeIfNotApply[i]));
                                    }
                                    posFlags++;
                               }
                    }

                }//end of for()

                // objKeys holds no duplicates, so the number of matching obj rows must equal its
                // size. Any shortfall means that at least one key, given or inherited, has no obj
                // row.
                String objKeyComaDelimited = getCommaDelimitedString(objKeys);

                // check if the provisioning object keys supplied are valid
                if (objKeyComaDelimited != null && objKeyComaDelimited.length() > 0) {
                    String q_getobjects = "select obj_key from obj where obj_key in (" +
                            objKeyComaDelimited + ")";
                    tcDataSet tc_setobjverify = new tcDataSet();
                    tc_setobjverify.setQuery(getDataBase(), q_getobjects);
                    tc_setobjverify.executeQuery();
                    if (tc_setobjverify.getRowCount() != objKeys.size()) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "One or more object keys not found: " + objKeyComaDelimited));
                        throw new tcObjectNotFoundException(
                                "One or more object keys not found: " + objKeyComaDelimited);
                    }
                }
                // check if the denied object keys supplied are valid
                String deniedObjKeysAsString = getCommaDelimitedString(deniedObjKeys);
                // Denied keys are compared with the raw array length, so a key repeated in
                // deniedObjKeys gives fewer rows than the length and is reported as not found,
                // just like a missing key. The group check below compares against groupKeys.length
                // in the same way.
                if (deniedObjKeysAsString != null &&
                        deniedObjKeysAsString.length() > 0) {
                    String q_getobjects = "select obj_key from obj where obj_key in (" +
                            deniedObjKeysAsString + ")";
                    tcDataSet tc_setobjverify = new tcDataSet();
                    tc_setobjverify.setQuery(getDataBase(), q_getobjects);
                    tc_setobjverify.executeQuery();
                    if (tc_setobjverify.getRowCount() != deniedObjKeys.length) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "One or more object keys not found: " + deniedObjKeysAsString));
                        throw new tcObjectNotFoundException(
                                "One or more object keys not found: " + deniedObjKeysAsString);
                    }
                }
            } catch (tcObjectNotFoundException e) {
                throw e;
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        "Error occurred while validating object keys"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        e.getMessage()), e);
                // Only the not-found exception keeps its type. Any other problem while building or
                // running the key checks is logged and replaced by a tcAPIException with a fixed
                // message.
                throw new tcAPIException("Error occurred while validating object keys");
            }

            try {
                String groupKeysAsString = getCommaDelimitedString(groupKeys);
                // check if the group keys supplied are valid
                if (groupKeysAsString != null && groupKeysAsString.length() > 0) {
                    String q_getgroups = "select ugp_key from ugp where ugp_key in (" +
                            groupKeysAsString +
                            ")";
                    tcDataSet tc_setgrpverify = new tcDataSet();
                    tc_setgrpverify.setQuery(getDataBase(), q_getgroups);
                    tc_setgrpverify.executeQuery();
                    if (tc_setgrpverify.getRowCount() != groupKeys.length) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "One or more object keys not found: "+groupKeysAsString));
                        // The message reads "object keys" even though ugp keys are being checked;
                        // callers that match on text should expect this wording.
                        throw new tcGroupNotFoundException("One or more object keys not found: " + groupKeysAsString);
                    }
                }
            } catch (tcGroupNotFoundException e) {
                throw e;
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        "Error occurred while validating group keys"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        e.getMessage()), e);
                throw new tcAPIException("Error occurred while validating group keys");
            }

            // The policy is saved only after every key check has passed. On failure, the first
            // error's description becomes the message; if there are no errors, the first
            // rejection's description is used; if both lists are empty, a generic message is used.
            if (obj_pol.save()) {
                // policyName is used only by the info log lines below that name what was linked.
                policyKey = obj_pol.getLong("pol_key");
                policyName = obj_pol.getString("pol_name");
            } else {
                ret_err = obj_pol.getErrors();
                rject_err = obj_pol.getRejections();

                if (ret_err.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            "maoErrors: "+ret_err[0].isDescription));
                    throw new tcAPIException(ret_err[0].isDescription);
                }
                if (rject_err.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            "maoRejections: "+rject_err[0].isDescription));
                    throw new tcAPIException(rject_err[0].isDescription);
                }
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        "Error occurred while creating policy."));
                throw new tcAPIException("Error occurred while creating policy.");
            }

            // Each link is a new tcPOP keyed by object and policy with pop_denial "0".
            // pop_revoke_object is "1" or "0", taken from the flag aligned with the key, and
            // inherited parent objects are linked here as well.
            if (objKeys != null && objKeys.size() > 0) {
                // Assign the provisioning objects to the newly created policy
                for (int i = 0; i < objKeys.size(); i++) {
                    tcPOP obj_pop = new tcPOP((tcOrbServerObject) getDataBase(),
                            ((Long)objKeys.get(i)).toString(),
                            Long.toString(policyKey),
                            new byte[0]);
                    obj_pop.setString("pop_denial", "0");
                    if (((Boolean)revokeFlags.get(i)).booleanValue())
                        obj_pop.setString("pop_revoke_object", "1");
                    else
                        obj_pop.setString("pop_revoke_object", "0");

                    // save the pop record
                    if (!obj_pop.save()) {
                        ret_err = obj_pop.getErrors();
                        rject_err = obj_pop.getRejections();
                        if (ret_err.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoErrors: "+ret_err[0].isDescription));
                            throw new tcAPIException(ret_err[0].isDescription);
                        }
                        if (rject_err.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoRejections: "+rject_err[0].isDescription));
                            throw new tcAPIException(rject_err[0].isDescription);
                        }
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "Error occurred while assigning provisioning objects to policy."));
                        throw new tcAPIException("Error occurred while assigning provisioning objects to policy.");
                    }
                }
                // The name lookup and info log sit in their own try, so a failure here is only
                // logged and the method carries on to the denied objects and groups.
                try
                {
                  //we have added a list of provisioning objects to a policy
                  StringBuffer objNameList = new StringBuffer();
                  // The query reuses the deduplicated objKeys, so inherited parent objects also
                  // appear in the logged name list.
                  String q_getobjects = "select obj_key, obj_name from obj where obj_key in (" + getCommaDelimitedString(objKeys) + ")";
                  tcDataSet tc_setobjverify = new tcDataSet();
                  tc_setobjverify.setQuery(getDataBase(), q_getobjects);
                  tc_setobjverify.executeQuery();

                  for (int i = 0; i < tc_setobjverify.getRowCount(); i++)
                  {
                    tc_setobjverify.goToRow(i);
                    if (objNameList.length() != 0)
                      objNameList.append(',');
                    objNameList.append(tc_setobjverify.getString("obj_name"));
                  }
                  if (objNameList.length() > 0)
                  {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", "AccessPolProvObjAddInfo", ""));
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", "policyName", policyName));
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", "objNameList", objNameList.toString()));
                    logger.info(LoggerMessages.getMessage("AccessPolProvObjAddInfo", policyName, objNameList.toString()));

                  }
                }
                catch (Exception e)
                {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", e.getMessage()), e);
                }
            }

            // Denied links carry pop_denial "1" and no revoke value. Denied keys are not expanded
            // with parent objects and are not deduplicated, so a repeated key would already have
            // been rejected by the count check above.
            if (deniedObjKeys != null && deniedObjKeys.length > 0) {
                // Assign the denied objects to the newly created policy
                for (int i = 0; i < deniedObjKeys.length; i++) {
                    tcPOP obj_pop = new tcPOP((tcOrbServerObject) getDataBase(),
                            Long.toString(deniedObjKeys[i]),
                            Long.toString(policyKey),
                            new byte[0]);
                    obj_pop.setString("pop_denial", "1");

                    // save the pop record
                    if (!obj_pop.save()) {
                        ret_err = obj_pop.getErrors();
                        rject_err = obj_pop.getRejections();
                        if (ret_err.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoErrors: "+ret_err[0].isDescription));
                            // Denied-link failures fill the exception through setters, so the
                            // error code and severity travel with it. Provisioning and group link
                            // failures use the message-only constructor instead.
                            tcAPIException e = new tcAPIException();
                            e.SetErrorCode(ret_err[0].isCode);
                            e.SetMessage(ret_err[0].isDescription);
                            e.setSeverity(ret_err[0].isSeverity);
                            throw e;
                        }
                        if (rject_err.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoRejections: "+rject_err[0].isDescription));
                            tcAPIException e = new tcAPIException();
                            e.SetErrorCode(rject_err[0].isCode);
                            e.SetMessage(rject_err[0].isDescription);
                            e.setSeverity(rject_err[0].isSeverity);
                            throw e;
                        }
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "Error occurred while assigning denied objects to policy."));
                        throw new tcAPIException("Error occurred while assigning denied objects to policy.");
                    }
                }
                try
                {
                  //we have added a list of denied objects to a policy
                  StringBuffer objNameList = new StringBuffer();
                  String q_getobjects = "select obj_key, obj_name from obj where obj_key in (" + getCommaDelimitedString(deniedObjKeys) + ")";
                  tcDataSet tc_setobjverify = new tcDataSet();
                  tc_setobjverify.setQuery(getDataBase(), q_getobjects);
                  tc_setobjverify.executeQuery();

                  for (int i = 0; i < tc_setobjverify.getRowCount(); i++)
                  {
                    tc_setobjverify.goToRow(i);
                    if (objNameList.length() != 0)
                      objNameList.append(',');
                    objNameList.append(tc_setobjverify.getString("obj_name"));
                  }
                  if (objNameList.length() > 0)
                  {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", "AccessPolDeniedObjAddInfo", ""));
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", "policyName", policyName));
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", "objNameList", objNameList.toString()));
                    logger.info(LoggerMessages.getMessage("AccessPolDeniedObjAddInfo", policyName, objNameList.toString()));
                  }
                }
                catch (Exception e)
                {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", e.getMessage()), e);
                }
            }

            // tcPOG takes the policy key before the group key, the reverse of tcPOP's
            // object-then-policy order; keep that order when adding more calls.
            if (groupKeys != null && groupKeys.length > 0) {
                // Assign the groups to this policy
                for (int i = 0; i < groupKeys.length; i++) {
                    tcPOG pol_grp = new tcPOG((tcOrbServerObject) getDataBase(),
                            Long.toString(policyKey),
                            Long.toString(groupKeys[i]),
                            new byte[0]);
                    if (!pol_grp.save()) {
                        ret_err = pol_grp.getErrors();
                        rject_err = pol_grp.getRejections();
                        if (ret_err.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoErrors: "+ret_err[0].isDescription));
                            throw new tcAPIException(ret_err[0].isDescription);
                        }
                        if (rject_err.length > 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                                    "maoRejections: "+rject_err[0].isDescription));
                            throw new tcAPIException(rject_err[0].isDescription);
                        }
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/createAccessPolicy",
                                "Error occurred while assigning group to policy."));
                        throw new tcAPIException("Error occurred while assigning group to policy.");
                    }

                }
            }
            // This block runs whether or not any groups were given. Any exception inside it is
            // only logged, so the new policy key is still returned.
            try
            {
              // we have added grps to a policy

              StringBuffer grpNameList = new StringBuffer();
              String q_getobjects = "select ugp_key, ugp_name from ugp where ugp_key in (" +
                      getCommaDelimitedString(groupKeys) + ")";
              tcDataSet tc_setgroupverify = new tcDataSet();
              tc_setgroupverify.setQuery(getDataBase(), q_getobjects);
              tc_setgroupverify.executeQuery();

              for (int i = 0; i < tc_setgroupverify.getRowCount(); i++) {
                tc_setgroupverify.goToRow(i);
                if (grpNameList.length() != 0)
                  grpNameList.append(',');
                grpNameList.append(tc_setgroupverify.getString("ugp_name"));
              }
              if (grpNameList.length() > 0)
              {
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", "AccessPolGrpAddInfo", ""));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", "policyName", policyName));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", "groupNameList", grpNameList.toString()));
                logger.info(LoggerMessages.getMessage("AccessPolGrpAddInfo", policyName, grpNameList.toString()));
              }
            }
            catch (Exception e)
            {
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/createAccessPolicy", e.getMessage()), e);

            }
            return policyKey;
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                    "Error occurred while trying to execute a dataset query."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while trying to execute a dataset query.");
        } finally {
            // Runs on the normal return and on every exception, so the bean does not stay attached
            // to the policy object after the call.
            obj_pol.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcAccessPolicyOperationsBean/createAccessPolicy"));
        }
    }

    /**
     * Creates the policy through the five-argument overload, then stores form data for each entry
     * of datas when any are given. setDataSpecifiedForObject declares tcPolicyNotFoundException,
     * which this overload does not, so it is wrapped in tcAPIException.
     * tcObjectNotAssignedException passes through when an entry names an object that the creation
     * step did not link.
     */
    public long createAccessPolicy(Map attrs,
                                   long[] provObjKeys,
                                   boolean[] revokeIfNotApply,
                                   long[] deniedObjKeys,
                                   long[] groupKeys,
                                   AccessPolicyResourceData[] datas) throws tcObjectNotFoundException,
            tcGroupNotFoundException,
            tcInvalidAttributeException,
            tcObjectNotAssignedException, tcAPIException {
        long policyKey=0;
        try {
            policyKey = createAccessPolicy(attrs, provObjKeys, revokeIfNotApply, deniedObjKeys, groupKeys);
            if(datas!=null && datas.length>0) setDataSpecifiedForObjects(policyKey, datas);
        } catch (tcPolicyNotFoundException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/createAccessPolicy",
                    e.getMessage()), e);
            throw new tcAPIException(e.toString());
        }
        return policyKey;
    }

    /**
     * Updates one pol row identified by the current row of rslPolicy, which must be a
     * tcMetaDataSet because it is cast to one. Attribute names are checked against the same seven
     * pol columns as at creation, but no flag defaults are added, so only supplied attributes are
     * set on the tcPOL. An empty or null value for a timestamp column is written as an empty
     * string instead of being parsed.
     */
    public void updateAccessPolicy(tcResultSet rslPolicy,  Map attrs) throws tcPolicyNotFoundException, tcInvalidAttributeException, tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAccessPolicyOperationsBean/updateAccessPolicy"));
        tcMapping[] tc_mapattrnames;
        tcDataSet tc_setpolicyattrverify = new tcDataSet();
        String q_getpolicy;
        tcError[] ret_err = null;
        tcError[] rject_err = null;

        try {
            // The copy is read by pol column names: pol_key for the existence check and the tcPOL
            // key, and pol_rowver as the row version handed to tcPOL.
            tcDataSet rsGetPolicyInfo = new tcDataSet(((tcMetaDataSet) rslPolicy).getDataSetData());
            try {
                String q_getpol = "select pol_key from pol where pol_key=" + rsGetPolicyInfo.getString("pol_key");
                tcDataSet tc_setpolverify = new tcDataSet();
                tc_setpolverify.setQuery(getDataBase(), q_getpol);
                tc_setpolverify.executeQuery();
                if (tc_setpolverify.getRowCount() != 1) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/updateAccessPolicy",
                            "Access Policy not found with policy key: "+ rsGetPolicyInfo.getString("pol_key")));
                    throw new tcPolicyNotFoundException("Access Policy not found with policy key: " + rsGetPolicyInfo.getString("pol_key"));
                }
            } catch (tcPolicyNotFoundException e) {
                throw e;
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/updateAccessPolicy",
                        "Error occurred while verifying policy key"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/updateAccessPolicy",
                        e.getMessage()), e);
                throw new tcAPIException("Error occurred while verifying policy key");
            }
            tcPOL obj_pol = new tcPOL((tcOrbServerObject) getDataBase(), rsGetPolicyInfo.getString("pol_key"), rsGetPolicyInfo.getByteArray("pol_rowver"));
            clearErrors();
            obj_pol.addErrorReceiver(this);

            q_getpolicy = "SELECT pol_key, pol_priority, pol_name, pol_description, pol_note, pol_request, pol_retrofit_policy FROM pol where 1=2";
            tc_setpolicyattrverify.setQuery(getDataBase(), q_getpolicy);
            tc_setpolicyattrverify.executeQuery();

            // Names are mapped only after the policy has been confirmed; validation then follows
            // the same break-or-throw scan used in createAccessPolicy.
            tc_mapattrnames = getColumnNameMap(getMapping(attrs));

            // Check if all attribute names supplied are valid
            for (int i = 0; i < tc_mapattrnames.length; i++) {
                String taskAttrColumnName = tc_mapattrnames[i].name;

                for (int j = 0; j < tc_setpolicyattrverify.getColumnCount(); j++) {
                    if (taskAttrColumnName.equalsIgnoreCase(tc_setpolicyattrverify.getColumnName(j)))
                        break;
                    if (j == tc_setpolicyattrverify.getColumnCount() - 1) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/updateAccessPolicy",
                                "'" + taskAttrColumnName + "' is " + "not a valid attribute name."));
                        throw new tcInvalidAttributeException("'" + taskAttrColumnName + "' is " + "not a valid attribute name.");
                    }
                }

                String columnName=tc_mapattrnames[i].name;

                if(obj_pol.getDataType(columnName)==4)
                {
                   if (tc_mapattrnames[i].value == null || tc_mapattrnames[i].value.equals(""))
                        obj_pol.setString(columnName, "");
                   else
                       obj_pol.setTimestamp(columnName, Timestamp.valueOf(tc_mapattrnames[i].value));
                }
                  else
                  obj_pol.setString(columnName, tc_mapattrnames[i].value);


            }

            // The receiver is detached on both outcomes before any exception is built, because
            // there is no finally block in this method.
            if (obj_pol.save())
                obj_pol.removeErrorReceiver(this);
            else {
                ret_err = obj_pol.getErrors();
                rject_err = obj_pol.getRejections();
                obj_pol.removeErrorReceiver(this);

                if (ret_err.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            "maoErrors: "+ret_err[0].isDescription));
                    // Unlike creation, the update passes the error code along with the description
                    // into tcAPIException.
                    throw new tcAPIException(ret_err[0].isCode, ret_err[0].isDescription);
                }
                if (rject_err.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/createAccessPolicy",
                            "maoRejections: "+rject_err[0].isDescription));
                    throw new tcAPIException(rject_err[0].isCode, rject_err[0].isDescription);
                }
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/createAccessPolicy",
                        "Error occurred while updating policy."));
                throw new tcAPIException("Error occurred while updating policy.");
            }

        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/updateAccessPolicy",
                    "Error occurred while updating policy."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/updateAccessPolicy",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while updating policy.");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAccessPolicyOperationsBean/updateAccessPolicy"));
    }

    /**
     * Links each object key to an existing policy with the same pop attributes, and reports
     * per-key failures together. Null or empty objKeys returns at once, before the policy is
     * looked up. Attribute names may only be pop_note, pop_denial or pop_revoke_object, matched
     * ignoring case. Object keys are not checked against obj in advance; a bad key only shows up
     * as a failed save recorded under that key.
     */
    public void assignObjects(long policyKey, long[] objKeys, Map attrs) throws tcPolicyNotFoundException, tcBulkException, tcInvalidAttributeException, tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAccessPolicyOperationsBean/assignObjects"));
        tcError[] ret_err = null;
        tcError[] rject_err = null;
        // errsHash maps each failed object key, as a string, to its description. errCodesHash and
        // errSeverityHash use the same keys for the code and the severity, and get an entry only
        // when an error or rejection supplied one.
        HashMap errsHash = new HashMap();
        Hashtable errCodesHash = new Hashtable();
        Hashtable errSeverityHash = new Hashtable();
        tcMapping[] tc_namevaluepair;
        tcDataSet rsPolColumnVerificationDataSet = new tcDataSet();

        // Check if objKeys is null or empty

        if(objKeys==null || objKeys.length==0) return;

        try {
            // Check if the policy key supplied is valid
            String policyName;
            try {
                // pol_name is fetched with the key so that the info log can name the policy.
                String q_getpol = "select pol_key,pol_name from pol where pol_key=" + policyKey;
                tcDataSet rsGetPolicy = new tcDataSet();
                rsGetPolicy.setQuery(getDataBase(), q_getpol);
                rsGetPolicy.executeQuery();
                if (rsGetPolicy.getRowCount() != 1) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/assignObjects",
                            "Access Policy not found with policy key: "+ policyKey));
                    throw new tcPolicyNotFoundException("Access Policy not found with policy key: " + policyKey);
                }
                policyName = rsGetPolicy.getString("pol_name");
            } catch (tcPolicyNotFoundException e) {
                throw e;
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/assignObjects",
                        "Error occurred while verifying policy key"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/assignObjects",
                        e.getMessage()), e);
                throw new tcAPIException("Error occurred while verifying policy key");
            }

            // As at creation, 1=2 returns only the pop column list that attribute names are
            // validated against.
            String q_getPOP = "SELECT pop_note, pop_denial, pop_revoke_object FROM pop where 1=2";
            rsPolColumnVerificationDataSet.setQuery(getDataBase(), q_getPOP);
            rsPolColumnVerificationDataSet.executeQuery();
            tc_namevaluepair = getColumnNameMap(getMapping(attrs));

            // Check if all attribute names supplied are valid
            for (int i = 0; i < tc_namevaluepair.length; i++) {
                String taskAttrColumnName = tc_namevaluepair[i].name;

                for (int j = 0; j < rsPolColumnVerificationDataSet.getColumnCount(); j++) {
                    if (taskAttrColumnName.equalsIgnoreCase(rsPolColumnVerificationDataSet.getColumnName(j)))
                        break;
                    if (j == rsPolColumnVerificationDataSet.getColumnCount() - 1) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/assignObjects",
                                "'" + taskAttrColumnName + "' is " + "not a valid attribute name."));
                        throw new tcInvalidAttributeException("'" + taskAttrColumnName + "' is " + "not a valid attribute name.");
                    }
                }

                if (taskAttrColumnName.equalsIgnoreCase("pol_key")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/assignObjects",
                            "Policy key should not be supplied as an attribute."));
                    throw new tcAPIException("Policy key should not be supplied as an attribute.");
                }
                if (taskAttrColumnName.equalsIgnoreCase("obj_key")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/assignObjects",
                            "Object key should not be supplied as an attribute."));
                    throw new tcAPIException("Object key should not be supplied as an attribute.");
                }
            }

            // Assign objects to the policy
            for (int i = 0; i < objKeys.length; i++) {
                tcPOP obj_pop = new tcPOP((tcOrbServerObject) getDataBase(),
                        Long.toString(objKeys[i]),
                        Long.toString(policyKey),
                        new byte[0]);
                // Set the object's POP attributes
                clearErrors();
                obj_pop.addErrorReceiver(this);
                for (int j = 0; j < tc_namevaluepair.length; j++) {
                    String taskAttrColumnName = tc_namevaluepair[j].name;
                    // Timestamp columns get an empty string when the value is null or empty, and
                    // otherwise a Timestamp.valueOf parse that throws on bad text. Other columns
                    // take the supplied string as given.
                    if(obj_pop.getDataType(taskAttrColumnName)==4)
                    {
                      if (tc_namevaluepair[j].value==null || tc_namevaluepair[j].value.equals("")){
                           obj_pop.setString(taskAttrColumnName, "");
                       }else
                           obj_pop.setTimestamp(taskAttrColumnName, Timestamp.valueOf(tc_namevaluepair[j].value));
                    }
                     else
                      obj_pop.setString(taskAttrColumnName, tc_namevaluepair[j].value);
                }

                if (!obj_pop.save()) {
                    ret_err = obj_pop.getErrors();
                    rject_err = obj_pop.getRejections();
                    obj_pop.removeErrorReceiver(this);
                    if (ret_err.length > 0) {
                        errsHash.put(Long.toString(objKeys[i]), ret_err[0].isDescription);
                        errCodesHash.put(Long.toString(objKeys[i]), ret_err[0].isCode);
                        errSeverityHash.put(Long.toString(objKeys[i]), ret_err[0].isSeverity);
                    } else if (rject_err.length > 0) {
                        errsHash.put(Long.toString(objKeys[i]), rject_err[0].isDescription);
                        errCodesHash.put(Long.toString(objKeys[i]), rject_err[0].isCode);
                        errSeverityHash.put(Long.toString(objKeys[i]), rject_err[0].isSeverity);
                    } else {
                        // In this branch no code or severity is stored, so getVlauesFromKeySet
                        // returns null at this key's position in the code and severity arrays of
                        // the bulk exception.
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcAccessPolicyOperationsBean/assignObjects",
                                "Error occurred while assigning object to policy."));
                        errsHash.put(Long.toString(objKeys[i]), "Error occurred while assigning object to policy.");
                    }
                }
                obj_pop.removeErrorReceiver(this);

            }//end for
                // The info log lists only objects whose key is absent from errsHash. The lookup
                // matches on the string form of obj_key, the same form used for the errsHash keys.
                try
        {
          //we have added the objects to a policy
          //we need to log the objects added
          StringBuffer objNameList = new StringBuffer();
          String q_getobjects = "select obj_key, obj_name from obj where obj_key in (" + getCommaDelimitedString(objKeys) + ")";
          tcDataSet rsObjColumnVerificationDataSet = new tcDataSet();
          rsObjColumnVerificationDataSet.setQuery(getDataBase(), q_getobjects);
          rsObjColumnVerificationDataSet.executeQuery();

          for (int i = 0; i < rsObjColumnVerificationDataSet.getRowCount(); i++)
          {
            rsObjColumnVerificationDataSet.goToRow(i);
            if(!errsHash.containsKey(rsObjColumnVerificationDataSet.getString("obj_key"))){
                if (objNameList.length() != 0)
                  objNameList.append(',');

                objNameList.append(rsObjColumnVerificationDataSet.getString("obj_name"));
            }
          }

          logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", "AccessPolProvObjAddInfo", ""));
          logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", "polName", policyName));
          logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", "objNameList", objNameList.toString()));
          logger.info(LoggerMessages.getMessage("AccessPolProvObjAddInfo", policyName, objNameList.toString()));
        }
        catch (Exception e)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignObjects", e.getMessage()), e);

        }
            // keySet() and values() of an unchanged map iterate in the same order, so the key,
            // description, code and severity arrays line up by index. temp fixes that key order
            // for the code and severity lookups. Example: failures on keys 4 and 9 give keys [4,
            // 9] or [9, 4], with each description, code and severity at the matching position.
            if (errsHash.size() > 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/assignObjects",
                        "Error occurred assigning one or more objects to policy"));
                String [] temp = (String []) errsHash.keySet().toArray(new String[0]);
                throw new tcBulkException("Error occurred assigning one or more objects to policy",
                        (String[]) errsHash.keySet().toArray(new String[0]),
                        (String[]) errsHash.values().toArray(new String[0]),
                                getVlauesFromKeySet(temp, errCodesHash),
                                getVlauesFromKeySet(temp, errSeverityHash));
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/assignObjects",
                    "Error occurred while assigning object to policy."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/assignObjects",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while assigning object to policy.");
        }
    }

    /**
     * Group counterpart of assignObjects, but without attributes. Each group key becomes a pog
     * row, failures are gathered per key, and they are raised as one tcBulkException after the
     * info log. Null or empty groupKeys returns before the policy lookup. Group keys are not
     * checked against ugp in advance.
     */
    public void assignGroups(long policyKey, long[] groupKeys) throws tcPolicyNotFoundException, tcBulkException, tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAccessPolicyOperationsBean/assignGroups"));
        tcError[] ret_err = null;
        tcError[] rject_err = null;
        Hashtable errsHash = new Hashtable();
        Hashtable errsCodeHash = new Hashtable();
        Hashtable errsSeverityHash = new Hashtable();

        // Check if groupKeys is null or empty

        if(groupKeys==null || groupKeys.length==0) return;

        // Check if the policy key supplied is valid
        String policyName;
        try {
            String q_getpol = "select pol_key, pol_name from pol where pol_key=" + policyKey;
            tcDataSet tc_setpolverify = new tcDataSet();
            tc_setpolverify.setQuery(getDataBase(), q_getpol);
            tc_setpolverify.executeQuery();
            if (tc_setpolverify.getRowCount() != 1) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/assignGroups",
                        "Access Policy not found with policy key: "+ policyKey));
                throw new tcPolicyNotFoundException("Access Policy not found with policy key: " + policyKey);
            }
            // The name is read only after the count check, so it comes from the single matching
            // pol row.
            policyName = tc_setpolverify.getString("pol_name");
        } catch (tcPolicyNotFoundException e) {
            throw e;
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/assignGroups",
                    "Error occurred while verifying policy key"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/assignGroups",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while verifying policy key");
        }

        // Assign groups to the policy
        for (int i = 0; i < groupKeys.length; i++) {
            // An empty row version with the two keys stands for a pog row not yet stored; each key
            // gets a fresh object and a fresh error state.
            tcPOG pol_grp = new tcPOG((tcOrbServerObject) getDataBase(),
                    Long.toString(policyKey),
                    Long.toString(groupKeys[i]),
                    new byte[0]);
            clearErrors();
            pol_grp.addErrorReceiver(this);
            // The failure handling matches assignObjects: first error, then first rejection, then
            // a fixed text. Only the first two cases store a code and a severity.
            if (!pol_grp.save()) {
                ret_err = pol_grp.getErrors();
                rject_err = pol_grp.getRejections();
                pol_grp.removeErrorReceiver(this);
                if (ret_err.length > 0) {
                    errsHash.put(Long.toString(groupKeys[i]), ret_err[0].isDescription);
                    errsCodeHash.put(Long.toString(groupKeys[i]), ret_err[0].isCode);
                    errsSeverityHash.put(Long.toString(groupKeys[i]), ret_err[0].isSeverity);
                } else if (rject_err.length > 0) {
                    errsHash.put(Long.toString(groupKeys[i]), rject_err[0].isDescription);
                    errsCodeHash.put(Long.toString(groupKeys[i]), rject_err[0].isCode);
                    errsSeverityHash.put(Long.toString(groupKeys[i]), rject_err[0].isSeverity);
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/assignGroups",
                            "Error occurred while assigning group to policy."));
                    errsHash.put(Long.toString(groupKeys[i]), "Error occurred while assigning group to policy.");
                }
            }

            pol_grp.removeErrorReceiver(this);
        }//end for
        try
        {
          // we have added grps to a policy

          StringBuffer grpNameList = new StringBuffer();
          String q_getobjects = "select ugp_key, ugp_name from ugp where ugp_key in (" + getCommaDelimitedString(groupKeys) + ")";
          tcDataSet tc_setgroupverify = new tcDataSet();
          tc_setgroupverify.setQuery(getDataBase(), q_getobjects);
          tc_setgroupverify.executeQuery();

          for (int i = 0; i < tc_setgroupverify.getRowCount(); i++)
          {
            tc_setgroupverify.goToRow(i);
            // A group's name is listed only if no failure was recorded under its key; the string
            // form of ugp_key must match Long.toString of the supplied key.
            if(!errsHash.containsKey(tc_setgroupverify.getString("ugp_key"))){
                if (grpNameList.length() != 0)
                  grpNameList.append(',');
                grpNameList.append(tc_setgroupverify.getString("ugp_name"));
            }
          }
          if (grpNameList.length() > 0)
          {
            logger.info(LoggerMessages.getMessage("AccessPolGrpAddInfo", policyName, grpNameList.toString()));
          }
        }
        catch (Exception e)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/assignGroups", e.getMessage()), e);

        }

        // The bulk exception is raised after the info log, so successful links are logged even
        // when the call reports failures.
        if (errsHash.size() > 0) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/assignGroups",
                    "Error occurred assigning one or more groups to policy"));
            String [] temp = (String []) errsHash.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred assigning one or more groups to policy",
                    (String[]) errsHash.keySet().toArray(new String[0]),
                    (String[]) errsHash.values().toArray(new String[0]),
                            getVlauesFromKeySet(temp,  errsCodeHash),
                            getVlauesFromKeySet(temp,  errsSeverityHash));
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAccessPolicyOperationsBean/assignGroups"));
    }

    /*
        objectKeys: obj_key to remove
     */
    public void unAssignObjects(long policyKey, long[] objectKeys) throws
            tcPolicyNotFoundException, tcAPIException, tcBulkException {
        // Deletes the pop rows linking the given objects to the policy. Only keys that have a pop
        // row for this policy are touched; other keys are ignored without error. Each delete uses
        // the pop_rowver just read from pop. A failing delete records its key and lets the loop
        // continue, and all failures are raised together as a tcBulkException after the info log.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAccessPolicyOperationsBean/unAssignObjects"));
        String q_deassign;
        String polName;
        Hashtable errDescHash = new Hashtable();
        Hashtable errCodeHash = new Hashtable();
        Hashtable errSeverityHash = new Hashtable();
        tcError[] errors = null, rejections = null;
        // Check if objectKeys is null or empty

        if(objectKeys==null || objectKeys.length==0) return;

        // verify if the policy key supplied is correct or not
        try {
            q_deassign = "select pol_key, pol_name from pol where pol_key=" + policyKey;
            tcDataSet tc_setpolicyverify = new tcDataSet();
            tc_setpolicyverify.setQuery(getDataBase(), q_deassign);
            tc_setpolicyverify.executeQuery();
            if (tc_setpolicyverify.getRowCount() != 1) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/unAssignObjects",
                        "Access Policy not found with policy key: "+ policyKey));
                throw new tcPolicyNotFoundException("Access Policy not found with policy key: " + policyKey);
            }
            polName = tc_setpolicyverify.getString("pol_name");

        } catch (tcPolicyNotFoundException e) {
            throw e;
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/unAssignObjects",
                    "Error occurred while verifying policy key"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/unAssignObjects",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while verifying policy key");
        }

        // remove the objects from the policy, collecting the errors per object key
        try {
            // Reading pol_key, obj_key and pop_rowver from pop gives each tcPOP the stored row
            // version. A key passed twice still matches one row through the IN list, so it gets
            // only one delete.
            q_deassign = "select pol_key, obj_key, pop_rowver from pop where pol_key="+policyKey+" and obj_key in ("+getCommaDelimitedString(objectKeys)+")";
            tcDataSet rsResource=new tcDataSet();
            tcPOP obj_pop;
            String objKey = null;
            rsResource.setQuery(getDataBase(), q_deassign);
            rsResource.executeQuery();
            for(int i=0; i<rsResource.getRowCount(); i++){
                rsResource.goToRow(i);
                objKey = rsResource.getString("obj_key");
                obj_pop = new tcPOP((tcOrbServerObject)getDataBase(), objKey, rsResource.getString("pol_key"), rsResource.getByteArray("pop_rowver"));
                clearErrors();
                obj_pop.addErrorReceiver(this);
                // The recorded texts and codes follow the same first-error, then first-rejection,
                // then fixed-text order as in the assign methods.
                if(!obj_pop.delete()){
                    errors = obj_pop.getErrors();
                    rejections = obj_pop.getRejections();
                    obj_pop.removeErrorReceiver(this);
                    if (errors.length > 0)
                    {
                      errDescHash.put(objKey, errors[0].isDescription);
                      errCodeHash.put(objKey, errors[0].isCode);
                      errSeverityHash.put(objKey, errors[0].isSeverity);
                      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/unAssignObjects", "maoErrors: "+errors[0].isDescription));
                    }
                    else if (rejections.length > 0)
                    {
                      errDescHash.put(objKey, rejections[0].isDescription);
                      errCodeHash.put(objKey, rejections[0].isCode);
                      errSeverityHash.put(objKey, rejections[0].isSeverity);
                      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/unAssignObjects", "maoRejections: "+rejections[0].isDescription));
                    }
                    else
                    {
                      errDescHash.put(objKey, "Error occurred while assigning object to policy.");
                      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/unAssignObjects", "Error occurred while assigning object to policy."));
                    }
                }
                obj_pop.removeErrorReceiver(this);

            }

          // The removal log names every requested object found in obj, including ones whose delete
          // failed and ones that were never linked to the policy.
          try
          {
            // log the objects removed from the policy

            String objNameList = "";
            String q_getobjects = "select obj_key, obj_name from obj where obj_key in (" + getCommaDelimitedString(objectKeys) + ")";
            tcDataSet tc_setobjverify = new tcDataSet();
            tc_setobjverify.setQuery(getDataBase(), q_getobjects);
            tc_setobjverify.executeQuery();

            for (int i = 0; i < tc_setobjverify.getRowCount(); i++)
            {
              tc_setobjverify.goToRow(i);
              if (objNameList.length() != 0)
                objNameList = objNameList + ',';

                objNameList = objNameList + tc_setobjverify.getString("obj_name");

            }


            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/unAssignObjects", "AccessPolObjRemoveInfo", ""));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/unAssignObjects", "polName", polName));
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcAccessPolicyOperationsBean/unAssignObjects", "objNameList", objNameList));
            logger.info(LoggerMessages.getMessage("AccessPolObjRemoveInfo", polName, objNameList));

          }
          catch (Exception e)
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/unAssignObjects", e.getMessage()), e);

          }


        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/unAssignObjects",
                    "Error occurred while verifying policy key"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/unAssignObjects",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while verifying policy key");
        }


        // Raised only after the loop and the log, so successful deletes have already been made
        // when the bulk exception reaches the caller.
        if (errDescHash.size() > 0) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/unAssignObjects",
                    "Error occurred assigning one or more objects to policy"));
            String [] temp = (String [])errDescHash.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred assigning one or more objects to policy",
                    (String[]) errDescHash.keySet().toArray(new String[0]),
                    (String[]) errDescHash.values().toArray(new String[0]),
                            getVlauesFromKeySet(temp, errCodeHash),
                            getVlauesFromKeySet(temp, errSeverityHash));
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAccessPolicyOperationsBean/unAssignObjects"));
    }

    /**
     * Deletes the pog rows linking the given groups to the policy, joining ugp so each group's
     * name is at hand. Unlike unAssignObjects, the info log lists only groups whose delete
     * succeeded, collected in buff. Keys without a pog row for this policy are skipped without
     * error. Failures are gathered per group key and raised together as one tcBulkException.
     */
    public void unAssignGroups(long policyKey, long[] groupKeys) throws
            tcPolicyNotFoundException, tcAPIException, tcBulkException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAccessPolicyOperationsBean/unAssignGroups"));
        String q_deassign;
        String polName;
        Hashtable errDescHash = new Hashtable();
        Hashtable errCodeHash = new Hashtable();
        Hashtable errSeverityHash = new Hashtable();

        tcError[] errors = null, rejections = null;
        // buff collects the comma-separated names of removed groups in the order their pog rows
        // are read.
        StringBuffer buff = new StringBuffer();

        // Check if groupKeys is null or empty

        if(groupKeys==null || groupKeys.length==0) return;
        try {
            // verify if the policy key supplied is correct or not
            try {
                q_deassign = "select pol_key, pol_name from pol where pol_key=" + policyKey;
                tcDataSet tc_setpolicyverify = new tcDataSet();
                tc_setpolicyverify.setQuery(getDataBase(), q_deassign);
                tc_setpolicyverify.executeQuery();
                if (tc_setpolicyverify.getRowCount() != 1) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcAccessPolicyOperationsBean/unAssignGroups",
                            "Access Policy not found with policy key: "+ policyKey));
                    throw new tcPolicyNotFoundException("Access Policy not found with policy key: " + policyKey);
                }
                polName = tc_setpolicyverify.getString("pol_name");
            } catch (tcPolicyNotFoundException e) {
                throw e;
            } catch (Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/unAssignGroups",
                        "Error occurred while verifying policy key"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/unAssignGroups",
                        e.getMessage()), e);
                throw new tcAPIException("Error occurred while verifying policy key");
            }

            // remove the groups from the policy, collecting the errors per group key
            q_deassign = "select pol_key, ugp.ugp_key, ugp.ugp_name, pog_rowver from pog,ugp where pog.ugp_key=ugp.ugp_key and pol_key="+policyKey+" and ugp.ugp_key in ("+getCommaDelimitedString(groupKeys)+")";
            tcDataSet rsResource=new tcDataSet();
            tcPOG obj_pop;
            String groupKey = null;
            rsResource.setQuery(getDataBase(), q_deassign);
            rsResource.executeQuery();
            for(int i=0; i<rsResource.getRowCount(); i++){
                rsResource.goToRow(i);
                groupKey = rsResource.getString("ugp_key");
                // tcPOG again takes the policy key first and then the group key, with the
                // pog_rowver read in the same row.
                obj_pop = new tcPOG((tcOrbServerObject)getDataBase(), rsResource.getString("pol_key"), groupKey, rsResource.getByteArray("pog_rowver"));
                clearErrors();
                obj_pop.addErrorReceiver(this);

                if(!obj_pop.delete()){
                    errors = obj_pop.getErrors();
                    rejections = obj_pop.getRejections();
                    obj_pop.removeErrorReceiver(this);
                    if (errors.length > 0)
                    {
                      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/unAssignGroups", "maoErrors: "+errors[0].isDescription));
                      errDescHash.put(groupKey, errors[0].isDescription);
                      errCodeHash.put(groupKey, errors[0].isCode);
                      errSeverityHash.put(groupKey, errors[0].isSeverity);
                    }
                    else if (rejections.length > 0)
                    {
                      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/unAssignGroups", "maoRejections: "+rejections[0].isDescription));
                      errDescHash.put(groupKey, rejections[0].isDescription);
                      errCodeHash.put(groupKey, rejections[0].isCode);
                      errSeverityHash.put(groupKey, rejections[0].isSeverity);
                    }
                    else
                    {
                      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/unAssignGroups", "Error occurred while assigning object to policy."));
                      errDescHash.put(groupKey, "Error occurred while assigning object to policy.");
                    }


                }
                else
                {
                    // collect the names of the removed groups
                    if (buff.length() > 0)
                        buff.append(',');
                    // Only successful deletes add a name, and the name comes from the joined ugp
                    // row instead of a second query.
                    buff.append(rsResource.getString("ugp_name"));
                }
                obj_pop.removeErrorReceiver(this);


            }
        } catch (tcPolicyNotFoundException e) {
            // The policy check is nested inside this outer try, so its not-found exception has to
            // be rethrown here as well to keep its type.
            throw e;
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/unAssignGroups",
                    "Error occurred while verifying policy key"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/unAssignGroups",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while verifying policy key");
        }

        //log removal of groups from policy
        if (buff.length() > 0)
        {
                // Logged only when at least one group was removed; a call in which every delete
                // failed logs nothing at info level.
                logger.info(LoggerMessages.getMessage("AccessPolGrpRemoveInfo",
                        polName, buff.toString()));
        }

        if (errDescHash.size() > 0) {
            String [] temp = (String []) errDescHash.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred assigning one or more objects to policy",
                    (String[]) errDescHash.keySet().toArray(new String[0]),
                    (String[]) errDescHash.values().toArray(new String[0]),
                            getVlauesFromKeySet(temp, errCodeHash),
                            getVlauesFromKeySet(temp, errSeverityHash));
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAccessPolicyOperationsBean/unAssignGroups"));
    }

    /**
     * Lists pol rows through the four-argument setQuery, which receives attrs alongside the base
     * select. That select has no where clause of its own, so any filtering comes from attrs. The
     * result is wrapped from the data set's raw data.
     */
    public tcResultSet findAccessPolicies(Map attrs) throws tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcAccessPolicyOperationsBean/findAccessPolicies"));
        tcDataSet rs = new tcDataSet();
        String q_findpolicies = "";
        try {
            q_findpolicies = "select pol_key, pol_priority, pol_name, pol_description, pol_update, pol_updateby, pol_rowver, pol_note, pol_create, pol_createby, pol_request, pol_retrofit_policy from pol ";
            rs.setQuery(getDataBase(), q_findpolicies, attrs, true);
            rs.executeQuery();
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/findAccessPolicies",
                    "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/findAccessPolicies",
                    e.getMessage()), e);
            throw new tcAPIException("Query execution was unsuccessful");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcAccessPolicyOperationsBean/findAccessPolicies"));
        return new tcMetaDataSet(rs.getDataSetData(), getDataBase());
    }

    /**
     * Builds an AccessPolicyResourceData for one object and form in a policy. It holds the form's
     * own field values from pof, and each child form's values from poc grouped into numbered
     * records. The policy must exist and a pop row must link the object to it, otherwise
     * tcPolicyNotFoundException or tcObjectNotAssignedException is raised. Denied links also pass
     * this check. The child forms are those that sdh lists for the form's active version.
     */
    public AccessPolicyResourceData getDataSpecifiedForObject(long policyKey,
                                                              long objectKey,
                                                              long formKey) throws tcPolicyNotFoundException,
            tcAPIException,
            tcObjectNotAssignedException 
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject"));
        String q_policyCheck = "select pol_key, pol_rowver from pol where pol_key = " + policyKey;
        try {
            tcDataSet rs = new tcDataSet();
            rs.setQuery(getDataBase(), q_policyCheck);
            rs.executeQuery();
            // Here a missing policy is detected by zero rows, not by a count other than one as in
            // the listing methods.
            if (rs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/getDataSpecifiedForObject",
                        "Access Policy not found with policy key: " + policyKey));
                throw new tcPolicyNotFoundException("Access Policy not found with policy key: " + policyKey); 
            }
            
            String objectCheck = "";
            rs = new tcDataSet();
            // Joining obj supplies obj_name for the result. Rows come back only when a pop link
            // exists for this policy and object.
            objectCheck = "select pop.pol_key, pop.obj_key, obj.obj_name from pop pop, obj obj where pop.pol_key = " + policyKey + " and pop.obj_key=" + objectKey + " and obj.obj_key=" + objectKey;
            rs.setQuery(getDataBase(), objectCheck);
            rs.executeQuery();
            if (rs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/getDataSpecifiedForObject",
                        "Object with key = " + objectKey + " is not assigned to policy = " + policyKey));              
                throw new tcObjectNotAssignedException("Object with key = " + objectKey + " is not assigned to policy = " + policyKey);
            }

            tcDataSet rsFormStructure = new tcDataSet();
            // Only the sdk row for formKey is read; its active version decides which sdh child
            // links apply below.
            rsFormStructure.setQuery(getDataBase(), "select sdk_key, sdk_name, sdk_type, sdk_active_version from sdk where sdk_key=" + formKey);
            rsFormStructure.executeQuery();
            // rs still holds the pop and obj row from the link check, so obj_name comes from
            // there.
            AccessPolicyResourceData data = new AccessPolicyResourceData(objectKey, rs.getString("obj_name"), formKey, rsFormStructure.getString("sdk_name"), rsFormStructure.getString("sdk_type") );
            
            rs = new tcDataSet();
            rs.setQuery(getDataBase(), "select pof_key,  pof_field_name, pof_field_value, pof_rowver from pof where obj_key=" + objectKey + " and sdk_key=" + formKey + " and pol_key=" + policyKey);
            rs.executeQuery();
            HashMap formData = new HashMap();
            // Each pof row adds one field-name-to-value entry to formData; if a name appeared
            // twice, the later row's value would replace the earlier one.
            for (int i=0; i<rs.getRowCount(); i++) {
            	rs.goToRow(i);

            	tcDataSet verifyColumn = new tcDataSet();
            	verifyColumn.setQuery(getDataBase(), "select sdc_key, sdc_field_type from sdc where sdc_name='" + rs.getString("pof_field_name") + "' and sdk_key=" + formKey + " and sdc_version=" + rsFormStructure.getString("sdk_active_version"));
            	verifyColumn.executeQuery();
            	formData.put(rs.getString("pof_field_name"), rs.getString("pof_field_value"));            		
            }
            data.setFormData(formData);

            tcDataSet child = new tcDataSet();
            tcDataSet childRecords = new tcDataSet();
            String childKey="", childName="";
            // sdh rows for the form's active version give each child form key, the child version,
            // and the child form's name used in the result.
            child.setQuery(getDataBase(), "select sdh.sdh_child_key, sdh.sdh_child_version, sdk.sdk_name,  sdk.sdk_form_description from sdk sdk, sdh sdh where sdh.sdh_child_key=sdk.sdk_key and sdh.sdh_parent_version=" + rsFormStructure.getString("sdk_active_version") + " and sdh.sdh_parent_key=" + formKey);
            child.executeQuery();
            for (int counter=0; counter<child.getRowCount(); counter++) {
                child.goToRow(counter);
                childKey = child.getSqlText("sdh_child_key");
                childName = child.getSqlText("sdk_name");
                // Child records are filtered by object, parent form, child form and policy, and
                // ordered by record number; the grouping loop below depends on that order.
                childRecords.setQuery(getDataBase(), "select poc_key, pol_key, obj_key, sdk_key, poc_field_name, poc_record_number, poc_field_value, poc_rowver, poc_parent_sdk_key from poc where obj_key=" + objectKey + " and poc_parent_sdk_key=" + formKey + " and sdk_key=" + childKey + " and pol_key=" + policyKey + " order by poc_record_number");
                childRecords.executeQuery();

            	int nRecordNumber = -1;

                HashMap recordData = new HashMap();

                // A record map is flushed whenever the record number changes. Example: rows
                // numbered 1, 1, 2 give two records, the first holding Record Number=1 and two
                // fields, the second holding Record Number=2 and one field. The childRecord != 0
                // test stops an empty map being flushed on the first row.
                for (int childRecord=0; childRecord<childRecords.getRowCount(); childRecord++) {
                    childRecords.goToRow(childRecord);
                    if (nRecordNumber != childRecords.getInt("poc_record_number")) {
                        if (childRecord != 0) {
                            data.addChildTableRecord(childKey, childName, "", recordData);
                        	recordData = new HashMap();
                        }
                        nRecordNumber = childRecords.getInt("poc_record_number");
                        // The record number is stored in the same map as the field values, under
                        // the key "Record Number".
                        recordData.put("Record Number", Integer.toString(nRecordNumber));
                    }
                   
                    
                    tcDataSet verifyFieldExists = new tcDataSet();
            		verifyFieldExists.setQuery(getDataBase(), "select sdc_key, sdc_field_type from sdc where sdc_name='" + childRecords.getString("poc_field_name") + "' and sdk_key=" + childRecords.getString("sdk_key") + " and sdc_version=" + child.getString("sdh_child_version"));
                    verifyFieldExists.executeQuery();

                    recordData.put(childRecords.getString("poc_field_name"), childRecords.getString("poc_field_value"));                        
                }
                // add the last record of this child table
                if (!recordData.isEmpty() ) {
                     data.addChildTableRecord(childKey, childName, "", recordData);
                }
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject"));
            return data;
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getDataSpecifiedForObject",
                    "Error occurred while getting the data Specified for a form in policy " + policyKey));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getDataSpecifiedForObject",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting the data Specified for a form in policy " + policyKey);
        }
    }

    /**
     * Makes pof hold the supplied form values for this policy, object and form, then applies the
     * child table adds and deletes. Each supplied field is compared with the stored one. A changed
     * value is saved, a value changed to empty deletes the stored field, and a new non-empty field
     * is inserted. Stored fields that are not named in the map are left alone. tcDataSetException
     * and tcAPIException both mark the container transaction rollback-only before a generic
     * tcAPIException is thrown.
     */
    public void setDataSpecifiedForObject(long policyKey,
                                          long objectKey,
                                          long formKey,
                                          AccessPolicyResourceData data) throws tcPolicyNotFoundException,
            tcObjectNotAssignedException, tcAPIException {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject"));
        String q_policyCheck = "select pol_key, pol_rowver from pol where pol_key = " + policyKey;
        try {
            tcDataSet rs = new tcDataSet();
            // check if policy key supplied is valid
            rs.setQuery(getDataBase(), q_policyCheck);
            rs.executeQuery();
            if (rs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                        "Access Policy not found with policy key: " + policyKey));
                throw new tcPolicyNotFoundException("Access Policy not found with policy key: " + policyKey);
            }

            // check if the object key supplied is valid
            String objectCheck = "";
            rs = new tcDataSet();
            // This link check reads pop alone, without the obj join used by
            // getDataSpecifiedForObject.
            objectCheck =
                    "select pol_key, obj_key from pop where pol_key = " + policyKey + " and obj_key=" + objectKey;
            rs.setQuery(getDataBase(), objectCheck);
            rs.executeQuery();
            if (rs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                        "Object with key = " + objectKey + " is not assigned to policy = " + policyKey));
                throw new tcObjectNotAssignedException("Object with key = " + objectKey + " is not assigned to policy = " + policyKey);
            }

            // get the existing data for this form.
            rs = new tcDataSet();
            // The existing pof rows are loaded once and searched by getColumnIndex for each
            // supplied name.
            rs.setQuery(getDataBase(), "select pof_key,  pof_field_name, pof_field_value, pof_rowver from pof where obj_key=" + objectKey + " and sdk_key=" + formKey + " and pol_key=" + policyKey);
            rs.executeQuery();
            HashMap formData = data.getFormData();
            Iterator keys = formData.keySet().iterator();
            tcDataSet rsFormStructure = new tcDataSet();
            // The form's active version decides which sdc columns are valid and which variant type
            // each one has.
            rsFormStructure.setQuery(getDataBase(), "select sdk_key, sdk_active_version from sdk where sdk_key=" + formKey);
            rsFormStructure.executeQuery();

            // Every supplied name must be an sdc column of the active version, compared ignoring
            // case. One unknown name rejects the whole call before any pof row is written.
            if(!checkColumnsInSDC(formKey, rsFormStructure.getLong("sdk_active_version"),
                                  formData) ) {
                   logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                       "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                       " One or more columns in the form data do not exists in the database"));
                   throw new tcAPIException(" One or more columns in the form data do not exists in the database");
            }

            // Fields are handled in the map's iteration order, and the variant type of each field
            // is looked up with its own sdc query.
            while (keys.hasNext()) {              
                String formColumnName = (String) keys.next();
                tcDataSet verifyColumn = new tcDataSet();                       
                verifyColumn.setQuery(getDataBase(), "select sdc_key, sdc_field_type, sdc_variant_type from sdc where sdc_name='" + formColumnName + "' and sdk_key=" + formKey + " and sdc_version=" + rsFormStructure.getString("sdk_active_version"));
                verifyColumn.executeQuery();

                String formColumnValue = "";
                // Date columns are normalised through Timestamp. A full yyyy-mm-dd hh:mm:ss value
                // is reparsed and reformatted. A date-only yyyy-mm-dd value fails the first parse
                // and then parses with a midnight time appended. A value that fails both parses
                // throws IllegalArgumentException, which none of the handlers below catch.
                if (verifyColumn.getString("sdc_variant_type").equalsIgnoreCase("Date") && !isNullOrEmpty((String) formData.get(formColumnName))) {
                    try {
                    	formColumnValue = Timestamp.valueOf(((String) formData.get(formColumnName))).toString();
                    } catch (IllegalArgumentException iae) {
                    	formColumnValue = Timestamp.valueOf(formData.get(formColumnName) + " 00:00:00.000000000").toString();
                    }
                } else {
                    // Non-date columns, and date columns with a blank value, are taken as given,
                    // with null mapped to an empty string, so the comparisons below can call
                    // methods on the value directly.
                    formColumnValue = formData.get(formColumnName) == null ? "" : (String) formData.get(formColumnName);
                }
                                
                int nColumnIndex;
                if ((nColumnIndex = getColumnIndex(formColumnName, rs)) >= 0) {                    			
                	rs.goToRow(nColumnIndex);

                    // The comparison ignores case, so a new value that differs from the stored one
                    // only in letter case is treated as unchanged and not written.
                    if (!formColumnValue.equalsIgnoreCase(rs.getString("pof_field_value"))) {                    
                        String pof_key = rs.getString("pof_key");
                        // The stored pof_key and pof_rowver are passed, so the update or delete
                        // targets that existing row.
                        tcPOF pof = new tcPOF(this, pof_key, Long.toString(policyKey), Long.toString(objectKey), Long.toString(formKey), rs.getByteArray("pof_rowver"));
                        // an empty value removes the stored field
                        if (!formColumnValue.equals("")) {
                        	pof.setString("pof_field_name", formColumnName);
                        	pof.setString("pof_field_value", formColumnValue);                    	
                        	// A failed save or delete throws tcAPIException. The handler below
                        	// turns it into a rollback-only mark and a generic message.
                        	if (!pof.save())
                        		throw new tcAPIException("Error occurred while saving the data for a form in policy " + policyKey);
                        } else {
                            if (!pof.delete())
                                throw new tcAPIException("Error occurred while deleting the data for a form in policy " + policyKey);
                        }
                    }
                }
                else {
                	// insert a new column value only if it is not null
                    if (formColumnValue != null && !formColumnValue.equals("")) {
                        // An empty key and a null row version stand for a new pof row, inserted
                        // only when the value is non-empty.
                        tcPOF pof = new tcPOF(this, "", Long.toString(policyKey), Long.toString(objectKey), Long.toString(formKey),null);
                        pof.setString("pof_field_name", formColumnName);
                        pof.setString("pof_field_value", formColumnValue);
                        if (!pof.save())
                            throw new tcAPIException("Error occurred while saving the data for a form in policy " + policyKey);
                    }
                }
            }

            // add or delete child table records
            HashMap childTables = data.getChildTables();
            // Each child table key in the data is handed, together with its records, to
            // addOrDeleteChildTableRecords, which also renumbers that table's records afterwards.
            Iterator childTableKeys = childTables.keySet().iterator();
            String childTableKey = null;
            while (childTableKeys.hasNext()) {
                childTableKey = (String) childTableKeys.next();
                addOrDeleteChildTableRecords(data.getChildTableRecords(childTableKey),
                                             Long.toString(policyKey),
                                             Long.toString(objectKey),
                                             Long.toString(formKey),
                                             childTableKey);
            }
        }  catch (tcDataSetException e) {
            // setRollbackOnly is the standard EJB call that marks the current container
            // transaction so that it can only roll back.
            getSessionContext().setRollbackOnly();
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                    "Error occurred while setting the data for a form in policy " + policyKey));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while setting the data for a form in policy " + policyKey);
        }  catch (tcAPIException e) {
            // This handler also catches tcAPIException thrown inside the try, including the column
            // and child table checks, so callers see only the generic message.
            getSessionContext().setRollbackOnly();
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                    "Error occurred while setting the data for a form in policy " + policyKey));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/setDataSpecifiedForObject",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while setting the data for a form in policy " + policyKey);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/setDataSpecifiedForObject"));
    }

    /**
     * Returns distinct (sdk_key, obj_key) pairs for the policy's non-denied links, keeping only
     * pairs that have at least one pof row, or at least one poc row with that form as parent. A
     * null pop_denial counts as not denied.
     */
    public tcResultSet getDataSpecifiedFor(long policyKey) throws tcPolicyNotFoundException, tcAPIException {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedFor"));
        tcDataSet rsFormsWhoseDataSpecified = new tcDataSet();
        try {
            String q_policyCheck = "select pol_key, pol_rowver from pol where pol_key = " + policyKey;
            tcDataSet rs = new tcDataSet();
            // check if policy key is a valid policy
            rs.setQuery(getDataBase(), q_policyCheck);
            rs.executeQuery();
            if (rs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/getDataSpecifiedFor",
                        "Access Policy not found with policy key: " + policyKey));
                throw new tcPolicyNotFoundException("Access Policy not found with policy key: " + policyKey);
            }
            // The query below gets the forms of the policy's non-denied objects,
            // either the object's own form or a form of its package processes
            String q_getForms =
                    "select distinct sdk.sdk_key, obj.obj_key from sdk sdk, obj obj, pop pop, pkg pkg, tos tos where (" +
                    "(pop.obj_key = obj.obj_key and obj.sdk_key = sdk.sdk_key and (pop.pop_denial = '0' or pop.pop_denial is null) ) " +
                    " or (pop.obj_key = obj.obj_key and tos.pkg_key = pkg.pkg_key and pkg.obj_key = obj.obj_key and tos.sdk_key = sdk.sdk_key and (pop.pop_denial = '0' or pop.pop_denial is null) )" +
                    ") and pol_key=" + policyKey;
            rsFormsWhoseDataSpecified.setQuery(getDataBase(), q_getForms);
            rsFormsWhoseDataSpecified.executeQuery();

            // the data retrieved may not be completely correct. For the form selected either
            // data may not exists for the form in POF table or for the form or any of its
            // child tables in POC table
            // So need to check for that here
            for (int i=0; i<rsFormsWhoseDataSpecified.getRowCount(); i++) {
                rsFormsWhoseDataSpecified.goToRow(i);
                String key = rsFormsWhoseDataSpecified.getString("sdk_key");
                String objKey = rsFormsWhoseDataSpecified.getString("obj_key");
                // A form has data if any pof row for it exists, or any poc row names it as parent
                // form, for this object and policy.
                String q_getForm = "select pof_key from pof where sdk_key=" + key + " and obj_key =" + objKey + " and pol_key=" + policyKey;
                tcDataSet rs_getForm = new tcDataSet();
                rs_getForm.setQuery(getDataBase(), q_getForm);
                rs_getForm.executeQuery();

                q_getForm = "select poc_key from poc where poc_parent_sdk_key=" + key + " and obj_key =" + objKey + " and pol_key=" + policyKey;
                tcDataSet rs_getChildForm = new tcDataSet();
                rs_getChildForm.setQuery(getDataBase(), q_getForm);
                rs_getChildForm.executeQuery();
                if (rs_getForm.getRowCount() == 0 && rs_getChildForm.getRowCount() == 0 ) {
                    // The i-- relies on deleteRow removing the current row and moving later rows
                    // up. Example: with rows A, B and C where B has no data, deleting at i=1 moves
                    // C to index 1, and stepping i back makes the next pass read C.
                    rsFormsWhoseDataSpecified.deleteRow();
                    i--;
                }
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getDataSpecifiedFor",
                    "Error occurred while getting forms for which data has been specified in policy " + policyKey));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getDataSpecifiedFor",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting forms for which data has been specified in policy " + policyKey);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedFor"));
        return new tcMetaDataSet(rsFormsWhoseDataSpecified, getDataBase());
    }

    /**
     * Lists the policy links that would apply to a user if the user joined a group, without
     * changing anything. It confirms the user exists and is not already in usg for the group. It
     * then lists (pol_key, obj_key) for every non-denied pop link of each policy the group has
     * through pog. Rows for objects the user already holds in an oiu instance whose ost row has
     * ost_launch_dependent "1" are removed. The group key itself is not checked against ugp.
     */
    public tcResultSet evaluatePolicyEffect(long userKey, long groupKey) throws
                                                                 tcUserNotFoundException,
                                                                 tcAPIException,
                                                                 tcAlreadyMemberException {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/evaluatePolicyEffect"));
        tcDataSet rsPoliciesAffected = new tcDataSet();

        try 
        {
            // Check if the user key supplied is valid or not
            String q_getuser = "select usr_key, usr_login from usr where usr_key =" + userKey;
            tcDataSet rsGetUser = new tcDataSet();
            rsGetUser.setQuery(getDataBase(), q_getuser);
            rsGetUser.executeQuery();
            if (rsGetUser.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/evaluatePolicyEffect", "User with key = " + userKey + " not found"));

                throw new tcUserNotFoundException("User with key = " + userKey + " not found");
            }

            // Check if the user is already a part of the group or not
            String q_queryUser = "select count(*) as counter from usg where usr_key=" + userKey + "and ugp_key=" + groupKey;
            tcDataSet rsQueryUser = new tcDataSet();
            rsQueryUser.setQuery(getDataBase(), q_queryUser);
            rsQueryUser.executeQuery();
            // count(*) returns one row even when nothing matches, so counter is read without a row
            // count check; any value above zero means the user is already a member.
            if (rsQueryUser.getInt("counter") > 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                       "tcAccessPolicyOperationsBean/evaluatePolicyEffect",
                                                       "User with key = " + userKey + " is already a member of group=" +
                                                       groupKey));
                throw new tcAlreadyMemberException("User with key = " + userKey + " is already a member of group=" +
                                                   groupKey);
            }

            // Get the non-denied objects of the policies the group is assigned to
            String q_getGroups =
                "select pog.pol_key, pop.obj_key from pog pog, pop pop where pog.ugp_key=" + groupKey +
                " and pog.pol_key = pop.pol_key and (pop.pop_denial = '0' or pop.pop_denial is null)";
            rsPoliciesAffected.setQuery(getDataBase(), q_getGroups);
            rsPoliciesAffected.executeQuery();

            // drop the objects the user already has a launch dependent instance of
            String objKey;
            tcDataSet rsOIUs;

            for (int i = 0; i < rsPoliciesAffected.getRowCount(); i++) {
                rsOIUs = null;
                rsPoliciesAffected.goToRow(i);
                objKey = rsPoliciesAffected.getString("obj_key");
                // Only the existence of a matching oiu row matters. The query links it to the
                // object through obi, and to a launch-dependent status through ost.
                q_getuser =
                        "select oiu.oiu_key from oiu oiu, obi obi, ost ost where  oiu.obi_key = obi.obi_key and obi.obj_key = " +
                        objKey +
                        " and oiu.usr_key=" + userKey +
                        " and oiu.ost_key = ost.ost_key and ost.ost_launch_dependent = '1'";
                rsOIUs = new tcDataSet();
                rsOIUs.setQuery(getDataBase(), q_getuser);
                rsOIUs.executeQuery();

                if (rsOIUs.getRowCount() > 0) {
                    // Same delete-and-step-back pattern as getDataSpecifiedFor. An object linked
                    // by several of the group's policies appears once per policy, and each of
                    // those rows is checked and removed on its own.
                    rsPoliciesAffected.deleteRow();
                    i--;

                }
            }

        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/evaluatePolicyEffect",
                    "Error occurred while evaluating the policy effect of making user part of a new group"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/evaluatePolicyEffect",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while evaluating the policy effect of making user part of a new group");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/evaluatePolicyEffect"));
        return new tcMetaDataSet(rsPoliciesAffected, getDataBase());
    }

    /**
     * Returns the largest pol_priority among all policies, read through the alias min. A result
     * with any row count other than one gives 0, and any failure is wrapped in tcAPIException.
     */
    public int getLowestPriority() throws
            tcAPIException
    {
      try{
        String query= "select max(pol_priority) as min from pol";
        tcDataSet ds = new tcDataSet();
        ds.setQuery(getDataBase(), query);
        ds.executeQuery();
        if (ds.getRowCount() != 1)
        return 0;

        int val = ds.getInt("min");
        return val;
        }
        catch(Exception e){

        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcAccessPolicyOperationsBean/getLowestPriority",
                "Error occurred while getting the lowest priority of the policies"));
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcAccessPolicyOperationsBean/getLowestPriority",
                e.getMessage()), e);
        throw new tcAPIException("Error occurred while getting the lowest priority of the policies");
        }

    }

    /**
     * Runs getDataSpecifiedFor, then getDataSpecifiedForObject for each pair it returns, reading
     * the object and form keys under the labels Objects.Key and Structure Utility.Key. A policy
     * with no stored data gives an empty array. A missing column or an unlinked object becomes
     * tcAPIException.
     */
    public AccessPolicyResourceData[] getDataSpecifiedForObjects(long policyKey) throws tcPolicyNotFoundException, tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObjects"));
        tcResultSet rs = null;
        AccessPolicyResourceData[] data=null;
        try {
            rs = getDataSpecifiedFor(policyKey);
            // The array is sized before the loop, so each row fills exactly the entry at its own
            // index.
            data = new AccessPolicyResourceData[rs.getRowCount()];
            for (int i=0; i<rs.getRowCount(); i++) {
                rs.goToRow(i);
                data[i] = getDataSpecifiedForObject(policyKey, rs.getLongValue("Objects.Key"), rs.getLongValue("Structure Utility.Key"));
            }       
        } catch (tcColumnNotFoundException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getDataSpecifiedForObjects",
                    "Error occurred while getting the data Specified for forms in policy " + policyKey));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getDataSpecifiedForObjects",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting the data Specified for forms in policy " + policyKey);
        } catch (tcObjectNotAssignedException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getDataSpecifiedForObjects",
                    "Error occurred while getting the data Specified for forms in policy " + policyKey));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/getDataSpecifiedForObjects",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting the data Specified for forms in policy " + policyKey);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObjects"));
        return data;
    }

    /**
     * Applies each entry in order through setDataSpecifiedForObject, using the entry's own object
     * and form keys. The first failure stops the loop, and datas must not be null.
     */
    public void setDataSpecifiedForObjects(long policyKey, AccessPolicyResourceData[] datas) throws tcPolicyNotFoundException, tcObjectNotAssignedException, tcAPIException {
        for (int i=0; i<datas.length; i++) {
            setDataSpecifiedForObject(policyKey,
                    datas[i].getObjectKey(),
                    datas[i].getFormDefinitionKey(),
                    datas[i]);
        }
    }

    /**
     * Deletes all pof rows for the policy, object and form, then every poc row whose parent form
     * is that form, whatever its child form. The policy and link checks come first, as in the
     * other data methods. Each row is deleted with the row version read alongside it. A
     * tcDataSetException marks the transaction rollback-only before tcAPIException is thrown.
     */
    public void removeDataSpecifiedForObject(long policyKey,
                                             long objectKey,
                                             long formKey) throws tcPolicyNotFoundException, tcAPIException,
            tcObjectNotAssignedException {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/removeDataSpecifiedForObject"));
        String q_policyCheck = "select pol_key, pol_rowver from pol where pol_key = " + policyKey;
        try {
            tcDataSet rs = new tcDataSet();
            // check if policy key supplied is valid
            rs.setQuery(getDataBase(), q_policyCheck);
            rs.executeQuery();
            if (rs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/removeDataSpecifiedForObject",
                        "Access Policy not found with policy key: " + policyKey));
                throw new tcPolicyNotFoundException("Access Policy not found with policy key: " + policyKey);
            }

            // check if the object key supplied is valid
            String objectCheck = "";
            rs = new tcDataSet();
            objectCheck =
                    "select pop.pol_key, pop.obj_key, obj.obj_name from pop pop, obj obj where pop.pol_key = " + policyKey + " and pop.obj_key=" + objectKey + " and obj.obj_key=" + objectKey;
            rs.setQuery(getDataBase(), objectCheck);
            rs.executeQuery();
            if (rs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/removeDataSpecifiedForObject",
                        "Object with key = " + objectKey + " is not assigned to policy = " + policyKey));
                throw new tcObjectNotAssignedException("Object with key = " + objectKey + " is not assigned to policy = " + policyKey);
            }

            // delete the form fields
            tcDataSet rsColumns = new tcDataSet();
            // Reading the key, policy, object, form and row version of each pof row gives tcPOF
            // everything it needs to address that exact row.
            String q_getColumns = "select pof_key, pol_key, obj_key, sdk_key, pof_rowver from pof where pol_key=" + policyKey + " and obj_key = " + objectKey + " and sdk_key =" + formKey;
            rsColumns.setQuery(getDataBase(), q_getColumns);
            rsColumns.executeQuery();
            for (int i=0; i<rsColumns.getRowCount(); i++) {
                rsColumns.goToRow(i);
                tcPOF pof = new tcPOF(this,
                                      rsColumns.getString("pof_key"),
                                      rsColumns.getString("pol_key"),
                                      rsColumns.getString("obj_key"),
                                      rsColumns.getString("sdk_key"),
                                      rsColumns.getByteArray("pof_rowver"));
                pof.delete();
            }

            // delete the child tables and their field names
            tcDataSet rsChildFormFieldRecords = new tcDataSet();
            // Child rows are selected by parent form, so records of every child form under formKey
            // are removed together.
            String q_getchildFormFieldRecords = "select poc_key, pol_key, obj_key, sdk_key, poc_parent_sdk_key, poc_rowver from poc where pol_key=" + policyKey + " and obj_key = " + objectKey + " and poc_parent_sdk_key =" + formKey;
            rsChildFormFieldRecords.setQuery(getDataBase(), q_getchildFormFieldRecords);
            rsChildFormFieldRecords.executeQuery();
            for (int i=0; i<rsChildFormFieldRecords.getRowCount(); i++) {
                rsChildFormFieldRecords.goToRow(i);
                tcPOC poc = new tcPOC(this,
                                      rsChildFormFieldRecords.getString("poc_key"),
                                      rsChildFormFieldRecords.getString("pol_key"),
                                      rsChildFormFieldRecords.getString("obj_key"),
                                      rsChildFormFieldRecords.getString("sdk_key"),
                                      rsChildFormFieldRecords.getString("poc_parent_sdk_key"),
                                      rsChildFormFieldRecords.getByteArray("poc_rowver"));
                poc.delete();
            }
        } catch (tcDataSetException e) {
            getSessionContext().setRollbackOnly();
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/removeDataSpecifiedForObject",
                    "Error occurred while deleting the data for a form in policy " + policyKey));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/removeDataSpecifiedForObject",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while deleting the data for a form in policy " + policyKey);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/removeDataSpecifiedForObject"));
    }

    /*
        retrofitValue: 1 or 0
     */
    private void setRetrofitFlag(long policyKey, String retrofitValue) throws tcPolicyNotFoundException, tcAPIException {
    	// Sets pol_retrofit_policy to retrofitValue for one policy, and skips the save when the
    	// stored value already equals it. The row version read during the check is passed to tcPOL
    	// along with the key. Save failures become tcAPIException carrying the first error's or
    	// first rejection's text.
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag"));
        String q_policyKeyCheck = "select pol_key, pol_rowver, pol_retrofit_policy from pol where pol_key = " + policyKey;
        byte[] rowVersion = null;
        try {
            tcDataSet rs = new tcDataSet();
            // check if policy key supplied is valid
            rs.setQuery(getDataBase(), q_policyKeyCheck);
            rs.executeQuery();
            // Exactly one pol row is required; that row also supplies the row version and the
            // current flag value used below.
            if (rs.getRowCount() != 1) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/setRetrofitFlag",
                        "Access Policy not found with policy key: " + policyKey));
                throw new tcPolicyNotFoundException("Access Policy not found with policy key: " + policyKey);
            }
            rowVersion = rs.getByteArray("pol_rowver");

            // check if the retrofit field requires updating
            if (rs.getString("pol_retrofit_policy").equals(retrofitValue)) {
                // retrofit field equal to the supplied value
                // no need to update
                return;
            }
        }  catch (tcPolicyNotFoundException e) {
            throw e;
        }  catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/setRetrofitFlag",
                    "Error occurred while verifying policy key"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/setRetrofitFlag",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while verifying policy key");
        }

        // update the retrofit field
        tcPOL pol = new tcPOL((tcOrbServerObject)getDataBase(), Long.toString(policyKey), rowVersion);
        clearErrors();
        pol.addErrorReceiver(this);
        pol.setString("pol_retrofit_policy", retrofitValue);

        // save the policy
        if (!pol.save()) {
            tcError[] ret_err = pol.getErrors();
            tcError[] rject_err = pol.getRejections();
            pol.removeErrorReceiver(this);
            if (ret_err.length > 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/setRetrofitFlag",
                        "maoErrors: "+ret_err[0].isDescription));
                throw new tcAPIException(ret_err[0].isDescription);
            }
            if (rject_err.length > 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcAccessPolicyOperationsBean/setRetrofitFlag",
                        "maoRejections: "+rject_err[0].isDescription));
                throw new tcAPIException(rject_err[0].isDescription);
            }

            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcAccessPolicyOperationsBean/setRetrofitFlag",
                    "Error occurred while assigning object to policy."));
            throw new tcAPIException("Error occurred while assigning object to policy.");
        }

        pol.removeErrorReceiver(this);

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag"));
    }

    /**
     * Applies a list of child table records for one parent form. An Add record gets a new record
     * number one past the current highest, plus one poc row per non-empty field. A Delete record
     * removes every poc row with its record number, unless that number is -1. Field names are
     * validated against the child version that sdh ties to the parent's active version. After the
     * list, adjustChildRecordNmbers closes any gaps, and any exception becomes tcAPIException.
     */
    private void addOrDeleteChildTableRecords(PolicyChildTableRecord[] childTableRecords, String policyKey, String objectKey, String formKey, String childFormKey) throws tcAPIException {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords"));
        try {
            // the child form key comes from the caller and is put into SQL, so it must be numeric
            Long.parseLong(childFormKey);
            tcDataSet rsChildForm1 = null;
            tcDataSet rsParent = new tcDataSet();

            // get the latest child form for this data
            rsParent.setQuery(getDataBase(), "select sdk_key, sdk_active_version from sdk where sdk_key=" + formKey);
            rsParent.executeQuery();

            rsChildForm1 = new tcDataSet();
            // sdh gives the child form version that belongs to the parent's active version; the
            // field checks and variant type lookups below all use that version.
            rsChildForm1.setQuery(getDataBase(), "select sdh_child_version from sdh where sdh_parent_key=" + formKey + " and sdh_child_key=" + childFormKey + " and sdh_parent_version=" + rsParent.getString("sdk_active_version"));
            rsChildForm1.executeQuery();

            for (int i=0; i<childTableRecords.length; i++) {
                // getRecordData returns the field-name-to-value map of one record. It is validated
                // for both actions, so a Delete record with an unknown field name is also
                // rejected.
                HashMap map = childTableRecords[i].getRecordData();

                // One unknown field name rejects the whole call, but records earlier in the list
                // have already been written by then.
                if(!checkColumnsInSDC(Long.parseLong(childFormKey),
                               rsChildForm1.getLong("sdh_child_version"), map)) {
                   logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                       "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords", "One or more columns specified for child table rows do not exists in the database"));
                   throw new tcAPIException("One or more columns specified for child table rows do not exists in the database");
                }

                // The action is compared ignoring case. A record that is neither Add nor Delete
                // passes the column check and is otherwise skipped.
                String action = childTableRecords[i].getAction();
                if (action.equalsIgnoreCase("Add")) {

                    // Get the largest record number to add the next record number accordingly
                    tcDataSet maxRecordNumber = new tcDataSet();
                    maxRecordNumber.setQuery(getDataBase(), "select max(poc_record_number) as max from poc where pol_key =" + policyKey + " and obj_key=" + objectKey + " and poc_parent_sdk_key=" + formKey + " and sdk_key=" + childFormKey);
                    maxRecordNumber.executeQuery();
                    int nRecNumber = 0;
                    // Example: with stored records 1 to 3, max is 3 and the new record gets 4. All
                    // fields of one Add share that number, and each Add runs the query again, so
                    // two Adds in one call get 4 and then 5.
                    if (maxRecordNumber.getRowCount() == 1) {
                    	nRecNumber = maxRecordNumber.getInt("max") + 1;
                    } else {
                    	// A result with a row count other than one starts numbering at 1.
                    	nRecNumber = 1;
                    }
                    
                    // insert each field of the record under the new record number
                    
                    Iterator columnNames = map.keySet().iterator();
                    String cacName = null;
                    while(columnNames.hasNext())
                    {
                        cacName = (String)columnNames.next();
                        
                        String formFieldValue;                    	
                        tcDataSet verifyColumn1 = new tcDataSet();
                        verifyColumn1.setQuery(getDataBase(), "select sdc_key, sdc_field_type, sdc_variant_type from sdc where sdc_name='" + cacName + "' and sdk_key=" + childFormKey + " and sdc_version=" + rsChildForm1.getString("sdh_child_version"));
                        verifyColumn1.executeQuery();
                        // Date fields use the same Timestamp normalisation as the form's own
                        // fields, including the midnight fallback for date-only values.
                        if (verifyColumn1.getString("sdc_variant_type").equalsIgnoreCase("Date") && !isNullOrEmpty((String) map.get(cacName))) {
                        	try {
                        		formFieldValue = Timestamp.valueOf(((String) map.get(cacName))).toString();
                        	} catch (IllegalArgumentException iae) {
                        		formFieldValue = Timestamp.valueOf(map.get(cacName) + " 00:00:00.000000000").toString();
                        	}
                        } else {
                        	formFieldValue = (String) map.get(cacName);
                        }
                        
                        // Empty or null fields are not stored, so an Add record whose fields are
                        // all empty writes no rows.
                        if (formFieldValue != null && !formFieldValue.equals("")) {
                            // Each field is its own poc row. The empty key and null row version
                            // mark it as new, the child form key goes in the sdk position and the
                            // parent form key after it, and the shared record number ties the
                            // fields of one record together.
                            tcPOC poc = new tcPOC(this, "", policyKey, objectKey, childFormKey, formKey, null);
                            poc.setString("poc_field_name", cacName);
                            poc.setString("poc_field_value", formFieldValue);
                            poc.setInt("poc_record_number", nRecNumber);
                            poc.save();
                        }
                    }
                }

                if (action.equalsIgnoreCase("Delete")) {
                    // A record number of -1 is skipped, so such a Delete record removes nothing.
                    if (childTableRecords[i].getRecordNumber() != -1) { 
                        int nRecordNumber = childTableRecords[i].getRecordNumber();
                        tcDataSet rsChildRecords = new tcDataSet();
                        rsChildRecords.setQuery(getDataBase(), "select poc_key, poc_field_name, poc_field_value, poc_rowver from poc where obj_key=" + objectKey + " and sdk_key=" + childFormKey  + " and pol_key=" + policyKey + " and poc_parent_sdk_key=" + formKey + " and poc_record_number=" + nRecordNumber);
                        rsChildRecords.executeQuery();
                        if (rsChildRecords.getRowCount() != 0) {
                            for (int recordNumber=0; recordNumber<rsChildRecords.getRowCount(); recordNumber++) {
                                rsChildRecords.goToRow(recordNumber);
                                // Each field row of the record is deleted with its own poc_rowver.
                                tcPOC poc = new tcPOC(this, rsChildRecords.getString("poc_key"), policyKey, objectKey, childFormKey, formKey, rsChildRecords.getByteArray("poc_rowver"));
                                poc.delete();
                            }
                        }
                    }
                }
            }
            // Renumbering runs once after all records, whether or not anything was added or
            // deleted.
            adjustChildRecordNmbers(policyKey, objectKey, formKey, childFormKey);
        } catch (Exception e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
        			"tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords", "Error occured while adding/deleting a child table policy data"));
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
        			"tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords", e.getMessage()), e);
            throw new tcAPIException("Error occured while adding/deleting a child table policy data");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords"));
    }

    /**
     * Returns the row index of the pof row whose field name matches, ignoring case. It returns -1
     * when no row matches or a read fails. The cursor is left on the matched row, and the caller
     * moves to that index again before reading.
     */
    private int getColumnIndex(String columnName, tcDataSet rsDataSet) {
        try {
            for (int i=0; i<rsDataSet.getRowCount(); i++) {
                rsDataSet.goToRow(i);
                if (rsDataSet.getString("pof_field_name").equalsIgnoreCase(columnName)) {
                    return i;
                }
            }
            return -1;
        } catch (Exception e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
        			"tcAccessPolicyOperationsBean/getColumnIndex", e.getMessage()), e);
            return -1;
        }
    }

    /**
     * Returns true when every key of hash names an sdc column of the given form key and version,
     * ignoring case; an empty map gives true. Any query failure is logged and gives false, which
     * callers report as unknown columns.
     */
    private boolean checkColumnsInSDC(long key, long version, HashMap hash) {
        try {
            // The sdc rows for one form and version are loaded once, then scanned in full for each
            // supplied name.
            String q_sdcCheck = "select sdc_key, sdc_name from sdc where sdk_key=" + key + " and sdc_version=" + version;
            tcDataSet rsColumns = new tcDataSet();
            rsColumns.setQuery(getDataBase(),q_sdcCheck);
            rsColumns.executeQuery();
            Iterator it = hash.keySet().iterator();
            while(it.hasNext()) {
                String arrayColumnName = (String)it.next();
                boolean columnFound= false;
                for(int i=0;i<rsColumns.getRowCount(); i++) {
                    rsColumns.goToRow(i);
                    if(rsColumns.getString("sdc_name").equalsIgnoreCase(arrayColumnName)) {
                        columnFound=true;
                        break;
                    }
                }
                if(!columnFound) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
        			"tcAccessPolicyOperationsBean/checkColumnsInSDC", e.getMessage()), e);
            return false;
        }
    }

    /**
     * Renumbers one child table's records so that their numbers run 1, 2, 3 and so on with no
     * gaps, keeping their order. If the highest number equals the count of distinct numbers, the
     * numbers are already 1 to n, and nothing is written.
     */
    private void adjustChildRecordNmbers(String policyKey, String objectKey, String formKey, String childFormKey) throws tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/adjustChildRecordNmbers"));
    	try {
            int maxRecordNumber;
            tcDataSet maxRecord = new tcDataSet();
            maxRecord.setQuery(getDataBase(),
                    "select max(poc_record_number) as max from poc where pol_key =" +
                    policyKey +
                    " and obj_key=" + objectKey +
                    " and poc_parent_sdk_key=" +
                    formKey + " and sdk_key=" +
                    childFormKey);
            maxRecord.executeQuery();
            if (maxRecord.getRowCount() == 1) {
                maxRecordNumber = maxRecord.getInt("max");
            } else {
                maxRecordNumber = 0;
            }
            
            tcDataSet uniqueValues = new tcDataSet();
            // Comparing the count of distinct numbers with the highest number shows whether any
            // gaps exist.
            String uniqueValuesQuery = "select distinct poc_record_number from poc where pol_key =" + policyKey + " and obj_key=" + objectKey + " and poc_parent_sdk_key=" + formKey + " and sdk_key=" + childFormKey;
            uniqueValues.setQuery(getDataBase(), uniqueValuesQuery);
            uniqueValues.executeQuery();
            int uniqueValuesCnt = uniqueValues.getRowCount();
                        
            tcDataSet ds = new tcDataSet();
            String q_childTableRecords = "";
            q_childTableRecords =
                    "select poc_key, pol_key, obj_key, sdk_key, poc_field_name, poc_record_number, poc_field_value, poc_rowver, poc_parent_sdk_key from poc where obj_key=" + objectKey + " and poc_parent_sdk_key=" + formKey + " and sdk_key=" + childFormKey  + " and pol_key=" + policyKey + " order by poc_record_number";
            ds.setQuery(getDataBase(), q_childTableRecords);
            ds.executeQuery();            
            
            // Example: rows numbered 1, 1, 3, 4 give max 4 and three distinct values. Pass i=1
            // finds 1 and writes nothing; i=2 finds 3 and updates it to 2; i=3 finds 4 and updates
            // it to 3. Each target i is below that group's old number, and all lower groups were
            // renumbered first, so an update never merges two records.
            if (maxRecordNumber != uniqueValuesCnt) {

                int currentRecordNumber;
                int j=0;
                for (int i=1; i<=uniqueValuesCnt; i++) {
                    ds.goToRow(j);
                    // ds was read before any update, so currentRecordNumber is the old number,
                    // which is the value the update's where clause must match.
                    currentRecordNumber = ds.getInt("poc_record_number");
                    if (currentRecordNumber != i) {
                        String q_overrideRecord =
                                "update poc set poc_record_number=" + i + " where poc_record_Number=" + currentRecordNumber +
                                " and obj_key=" +
                                objectKey + " and poc_parent_sdk_key=" +
                                formKey + " and sdk_key=" +
                                childFormKey + " and pol_key=" +
                                policyKey;
                    // The update goes through writeStatement as plain SQL rather than through
                    // tcPOC objects, and it changes every field row of that record at once.
                    getDataBase().writeStatement(q_overrideRecord);
                    }
                    j++;
                    // j moves past the remaining rows of the current record, so it lands on the
                    // first row of the next record for the next pass.
                    while (j < ds.getRowCount()) {
                        ds.goToRow(j);
                        if (currentRecordNumber != ds.getInt("poc_record_number")) break;
                        j++;
                    }
                }// end of for (int i =1;
            }// end if
        } catch (Exception e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
        			"tcAccessPolicyOperationsBean/adjustChildRecordNmbers", "Error occured while adjusting the record number of child table policy data"));
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
        			"tcAccessPolicyOperationsBean/adjustChildRecordNmbers", e.getMessage()), e);
            throw new tcAPIException("Error occured while adjusting the record number of child table policy data");
        }
    	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/adjustChildRecordNmbers"));
    }

    /**
     * Joins list elements with commas for SQL IN lists. null gives null and an empty list gives an
     * empty string. Example: [5, 20, 10] gives "5,20,10", because the substring trims the trailing
     * comma.
     */
    private String getCommaDelimitedString(ArrayList keysArray) {
        StringBuffer commaDelimitedString = new StringBuffer();
        if (keysArray == null)
            return null;
        for (int i=0; i<keysArray.size(); i++) {
            commaDelimitedString.append(keysArray.get(i));
            commaDelimitedString.append(",");
        }
        if(commaDelimitedString.length()==0)
            return "";
        return commaDelimitedString.substring(0,commaDelimitedString.length()-1);
    }



     /**
      * Collects every ancestor of childKey by following obd parent links recursively, without
      * duplicates. Example: C has parents P1 then P2 in query order, and P1 has parent G. The list
      * goes from [P1] to [G, P1] to [G, P2, P1]. A query failure prints the stack trace and
      * returns what was gathered so far.
      */
     private ArrayList getAllParentResources(long childKey){
      ArrayList parentKeysArray = new ArrayList();
                String sql = "Select obd_parent_key from obd where " +
                        " obd_child_key =" + childKey;
                tcDataSet rsParent = new tcDataSet();
                rsParent.setQuery(getDataBase(), sql);
         try {
             rsParent.executeQuery();
            int posFlags = 0;
           // collect the parent keys
                for (int i = 0; i < rsParent.getRowCount(); i++) {
                    rsParent.goToRow(i);
                    // obd_parent_key is read as a string and turned into a Long, so contains() can
                    // match the Long keys that createAccessPolicy holds in objKeys.
                    Long parentkey = new Long(rsParent.getString("obd_parent_key"));
               
                    if(!parentKeysArray.contains(parentkey))
                        parentKeysArray.add(posFlags, parentkey);

                     // add the ancestors of this parent
                     ArrayList aList = getAllParentResources(parentkey.longValue());
            if(aList!=null && aList.size()>0){
                        for(int k=0; k<aList.size(); k++){
                            if(!parentKeysArray.contains(aList.get(k)))
                                   parentKeysArray.add(posFlags+k, aList.get(k));
                        }
            }
                    posFlags++;

                }
       } catch (tcDataSetException e) {
                e.printStackTrace();
       }
            return parentKeysArray;
    }


    /**
     * Returns the values of hash in the order of keySet, with null where a key has no entry, such
     * as a failure recorded without a code or a severity.
     */
    private String [] getVlauesFromKeySet(String keySet[], Hashtable hash)
    {
      String [] values = new String[keySet.length];
      for(int i = 0; i < keySet.length; i++)
      {
       values[i] = (String)hash.get(keySet[i]);
      }
      return values;
   }

    /**
     * A string of only whitespace counts as empty, so a blank date value skips Timestamp parsing.
     */
    private boolean isNullOrEmpty (String string)
    {
      if (string == null || string.trim().length() == 0)
        return true;

      return false;
    }
}
