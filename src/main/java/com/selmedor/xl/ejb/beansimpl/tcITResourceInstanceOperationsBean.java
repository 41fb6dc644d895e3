/*
 * Reads and maintains IT resource instances (svr rows), together with their definitions (svd),
 * parameter definitions and values (spd, svp) and group permissions (sug, ugp). Each public read
 * method delegates to a private helper that builds SQL text, runs it through a tcDataSet bound to
 * getDataBase() and returns tcDataSetData, which the public method wraps in a tcMetaDataSet. Most
 * find queries keep only instances for which one of the logged-in user's groups has sug_read='1',
 * using group keys fetched by tcUSR.getMemberOf. Writes go through tcSVR, tcSVP and tcSUG objects;
 * a failed save or delete becomes a tcAPIException, or a tcBulkException for the per-group
 * administrator methods. Existence checks go through CacheUtil in the RecordExists category, which
 * create and delete purge so later checks see the change.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.DuplicateITResourceInstanceException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminGroupInvalidException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcITResourceDefinitionNotFoundException;
import Thor.API.Exceptions.tcITResourceNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcRemoteManagerNotFoundException;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcSUG;
import com.selmedor.xl.dataobj.tcSVP;
import com.selmedor.xl.dataobj.tcSVR;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import java.util.Vector;

/**
 * Session bean whose helpers getDataBase, getMapping, getMap, getColumnNameMap, getColumnName,
 * clearErrors, getQueryFilter and execPreparedStatement are inherited, since none is declared
 * here. The bean passes itself to addErrorReceiver on the data objects while they save or delete.
 */
public class tcITResourceInstanceOperationsBean extends tcBaseUtility implements tcITResourceInstanceOperationsIntf, SessionBean {

    /**
     * One static logger is shared by every instance and method. Each method logs entry and exit at
     * debug level, and logs each failure at error level before it throws.
     */
    private static Logger logger = Logger.getLogger("Xellerate.APIs");

    /**
     * The only constructor passes a fixed descriptive label to the base class and sets no fields
     * of its own.
     */
    public tcITResourceInstanceOperationsBean() {
        super("IT Resource Instance Management API Class");
    }

    /**
     * Container creation callback; the bean has no instance state, so there is nothing to set up
     * here.
     */
    public void ejbCreate() throws CreateException {
    }

    /**
     * Finds the IT Resources matching the given criteria.
     *
     * <br>Constructs a new <code>tcResultSet</code> using <code>tcMetaDataSet</code>
     * to find the IT Resources matching the given criteria.
     * <br>Calls function findITResourceInstances to find IT Resources Instance.
     * @param conditions An object that contains the conditions used to find
     * the IT Resources. Search conditions are SVR_NAME, SVD_SVR_TYPE, SVD_KEY,
     * SVR_KEY and CHILD_SVR; any other entry is matched against the encrypted
     * parameter value. There is no validation on a field.
     * @return tcResultSet. The fields of this object are: SVR_KEY, SVR_NAME,
     * SVD_SVR_TYPE, SVR_CHILD_KEY, CHILD_SVR, SVR_UPDATEBY, SVR_UPDATE,
     * SVR_ROWVER, SVR_CREATE, SVR_CREATEBY
     */
    public tcResultSet findITResourceInstances(Map conditions) throws tcAPIException {
        // getMapping turns the caller's Map into a tcMapping array for the private overload, and
        // the rows it returns are wrapped together with the same database handle.
        tcResultSet result = new tcMetaDataSet(findITResourceInstances(getMapping(conditions)), getDataBase());

        return result;
    }

    /**
     * Finds the IT Resources matching the given criteria.
     * Build the search parameter from the tcMapping array.
     * Search conditions are SVR_NAME, SVD_SVR_TYPE, SVD_KEY, SVR_KEY, CHILD_SVR
     * There is no validation on a field.
     * @param conditions the search conditions.
     * @return tcDataSetData
     */
    private tcDataSetData findITResourceInstances(tcMapping[] conditions) throws tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstances"));
        // findSet receives the final query and its rows; nothing else is stored in it.
        tcDataSet findSet = new tcDataSet();
        // Each clause fragment starts empty, so a condition that is absent adds nothing when the
        // fragments are concatenated below.
        String svdTypeStatement = "";
        String childSVRStatement = "";
        String svrNameStatement = "";
        String prepFullStatement = "";
        String svrKeyStatement = "";

        try {
            // Conditions are translated to column names and then copied into a mutable map. Each
            // recognised key is removed once its clause is built, so whatever is left afterwards
            // is treated as a parameter condition. The cast requires getMap to return a HashMap.
            HashMap conditionsMap = (HashMap) getMap(getColumnNameMap(conditions));
            // Group keys of the logged-in user, taken from the ugp_key column of the membership
            // rows; they feed the read-permission subquery added to the final statement.
            ArrayList userGroup = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),
                    getDataBase().getUser()), "ugp_key");

            // The type is matched with LIKE, so a caller may pass SQL wildcards such as '%'. The
            // value is escaped for single quotes before it is placed inside the quoted literal.
            if (conditionsMap.containsKey("SVD_SVR_TYPE")) {
                svdTypeStatement = "and svd.svd_svr_type like '" +
                        StringUtil.escapeSingleQuoteForDBUse((String)conditionsMap.get("SVD_SVR_TYPE")) +
                        "' ";
                conditionsMap.remove("SVD_SVR_TYPE");
            }

            // The definition key is compared as a quoted literal against svd.svd_key, and its
            // clause is written into the same svdTypeStatement variable as the type clause.
            if (conditionsMap.containsKey("SVD_KEY")) {
                svdTypeStatement = "and svd.svd_key = '" +
                        StringUtil.escapeSingleQuoteForDBUse((String)conditionsMap.get("SVD_KEY")) +
                        "' ";
                conditionsMap.remove("SVD_KEY");
            }

            // The child name is tested on the childsvr alias, which is the outer-joined svr row
            // referenced by svr_child_key.
            if (conditionsMap.containsKey("CHILD_SVR")) {
                childSVRStatement = "and childsvr.svr_name like '" +
                        StringUtil.escapeSingleQuoteForDBUse((String)conditionsMap.get("CHILD_SVR")) +
                        "' ";
                conditionsMap.remove("CHILD_SVR");
            }
            
            // The name match ignores case because both sides are upper-cased, and '*' is turned
            // into the SQL wildcard first. For example, "ad*" becomes UPPER(svr.svr_name) like
            // UPPER('ad%'), which matches "Admin" and "AD1".
            if (conditionsMap.containsKey("SVR_NAME")) {
                svrNameStatement = "and UPPER(svr.svr_name) like UPPER('" +
                        StringUtil.escapeSingleQuoteForDBUse(((String)conditionsMap.get("SVR_NAME")).replace('*', '%')) +
                        "') ";
                conditionsMap.remove("SVR_NAME");
            }

            // The instance key arrives as a String from the map and is compared as a quoted
            // literal rather than a number.
            if (conditionsMap.containsKey("SVR_KEY")) {
                svrKeyStatement = "and svr.svr_key = '" +
                        StringUtil.escapeSingleQuoteForDBUse((String)conditionsMap.get("SVR_KEY")) +
                        "' ";
                conditionsMap.remove("SVR_KEY");
            }

            // Keys left in the map are parameter conditions, and only this branch joins spd and
            // svp, because only parameter values need those tables.
            if (conditionsMap.size() > 0) {
                // The base SELECT joins definition, parameter definition, parameter value and
                // instance rows, with the child instance outer-joined so instances without a child
                // are still returned.
                String baseStatement = "select svr.svr_key, " +
                        "svr.svr_name, " +
                        "svd.svd_svr_type, " +
                        "svr.svr_child_key, " +
                        "childsvr.svr_name as child_svr, " +
                        "svr.svr_updateby, " +
                        "svr.svr_update, " +
                        "svr.svr_rowver,  " +
                        "svr.svr_create, " +
                        "svr.svr_createby " +
                        "from svd svd, " +
                        "spd spd, " +
                        "svp svp, " +
                        "svr svr " +
                        "left outer join " +
                        "svr childsvr on svr.svr_child_key=childsvr.svr_key " +
                        "where svr.svd_key=svd.svd_key " +
                        "and svd.svd_key=spd.svd_key " +
                        "and spd.spd_key=svp.spd_key " +
                        "and svp.svr_key=svr.svr_key ";
                // The fixed clauses are added to the base before the loop, so every INTERSECT part
                // built from it carries the same name, type, child and key filters.
                baseStatement += svdTypeStatement;
                baseStatement += childSVRStatement;
                baseStatement += svrNameStatement;
                baseStatement += svrKeyStatement;

                // Remaining conditions are parameter values, compared in their encrypted form
                Iterator iterator = conditionsMap.keySet().iterator();
                // Each leftover entry gets a full copy of the base statement plus a test on one
                // parameter, and the copies are joined with INTERSECT, so an instance is returned
                // only if it matches every parameter. For entries A=x and B=y the result is
                // base+spd_key='A' and value=enc(x) INTERSECT base+spd_key='B' and value=enc(y).
                // The map key is used directly as the spd_key value.
                while (iterator.hasNext()) {
                    String spdKey = (String)iterator.next();
                    String conditionVal = (String)conditionsMap.get(spdKey);
                    // Stored values are compared in encrypted form, so the search value is
                    // encrypted with tcCryptoUtil in UTF-8 before the equality test. A row matches
                    // only if encrypting the same plain text gives exactly the stored text, which
                    // rules out wildcards here.
                    conditionVal = tcCryptoUtil.encrypt(conditionVal,"DBSecretKey","UTF-8");
                    prepFullStatement += baseStatement + "and spd.spd_key='" +
                            StringUtil.escapeSingleQuoteForDBUse(spdKey) +
                            "' and svp.svp_field_value='" +
                            StringUtil.escapeSingleQuoteForDBUse(conditionVal) +
                            "'";
                    // The separator is added only when another entry follows, so the statement
                    // never ends with a dangling INTERSECT.
                    if (iterator.hasNext()) {
                        prepFullStatement += " INTERSECT ";
                    }
                }
            } else {
                // With no parameter conditions the query skips the spd and svp joins. This keeps
                // instances that have no parameter rows, which the inner joins of the other branch
                // would drop.
                prepFullStatement = "select svr.svr_key, " +
                        "svr.svr_name, " +
                        "svd.svd_svr_type, " +
                        "svr.svr_child_key, " +
                        "childsvr.svr_name as child_svr, " +
                        "svr.svr_updateby, " +
                        "svr.svr_update, " +
                        "svr.svr_rowver, " +
                        "svr.svr_create, " +
                        "svr.svr_createby " +
                        "from svd svd, " +
                        "svr svr " +
                        "left outer join " +
                        "svr childsvr on svr.svr_child_key=childsvr.svr_key " +
                        "where svr.svd_key=svd.svd_key ";
                prepFullStatement += svdTypeStatement;
                prepFullStatement += childSVRStatement;
                prepFullStatement += svrNameStatement;
                prepFullStatement += svrKeyStatement;
            }

            // The read-permission subquery is appended to whatever was built. In the INTERSECT
            // case it lands in the WHERE of the last part only, which is enough because an
            // intersection can contain only rows present in every part. The group list comes from
            // APIUtils.getInClause over the user's group keys.
            String fullStatement = prepFullStatement +
                    " and svr.svr_key in " +
                    "(select distinct svr.svr_key " +
                    "from sug sug, svr svr " +
                    "where sug.svr_key=svr.svr_key " +
                    "and sug.sug_read='1' " +
                    APIUtils.getInClause(userGroup, "sug.ugp_key") + ") ";
            // The query is bound to the current database handle and run at once; the rows are
            // returned below through getDataSetData.
            findSet.setQuery(getDataBase(), fullStatement);
            findSet.executeQuery();

        } catch(tcDataSetException tcDataSetException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstances", "Error occurred while finding IT resource instances."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstances", tcDataSetException.getMessage()), tcDataSetException);
            throw new tcAPIException("Error occurred while finding IT resource instances.");
        } catch (tcCryptoException tcCryptoException){
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstances", "Error occurred while finding IT resource instances."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstances", tcCryptoException.getMessage()), tcCryptoException);
            throw new tcAPIException("Error occurred while finding IT resource instances.");
        } catch(tcDataAccessException tcDataAccessException){
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstances", "Could not get logon user / group membership"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstances", tcDataAccessException.getMessage()), tcDataAccessException);
            throw new tcAPIException("Could not get logon user / group membership");
        } catch (tcClientDataAccessException tcClientDataAccessException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstances", "Could not get logon user / group membership"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstances", tcClientDataAccessException.getMessage()), tcClientDataAccessException);
            throw new tcAPIException("Could not get logon user / group membership");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstances"));
        return findSet.getDataSetData();
    }


    /**
     * Gets the parameters for the given IT Resource instance.
     *
     * <br>Constructs a new <code>tcResultSet</code> using <code>tcMetaDataSet</code>
     * <br>Calls function getITResourceInstanceParametersData to Constructs a
     * <code>tcDataSetData</code> object containing the list of the parameters
     * in the IT Resources with the given key.
     * @param instanceKey The SVR_KEY of the IT Resource instance
     * @return tcResultSet. The fields of this object are:
     * SPD_KEY, SPD_FIELD_NAME (parameter name), SPD_FIELD_DEFAULT, SPD_FIELD_ENCRYPTED,
     *SVP_KEY, SVP_FIELD_VALUE
     * @throws tcAPIException if an error occurs.
     * @throws tcITResourceNotFoundException if no instance with the given key exists.
     */
    public tcResultSet getITResourceInstanceParameters(long instanceKey) throws tcITResourceNotFoundException, tcAPIException {
        // The helper throws tcITResourceNotFoundException for an unknown key, and that exception
        // reaches the caller unwrapped.
        tcResultSet result = new tcMetaDataSet(getITResourceInstanceParametersData(instanceKey),
                getDataBase());
        return result;
    }

    /**
     * Constructs a <code>tcDataSetData</code> object containing the list of the
     * parameters in the IT Resources with the given key.
     * @param instanceKey
     * @return tcDataSetData
     * @throws tcITResourceNotFoundException
     */
    private tcDataSetData getITResourceInstanceParametersData(long instanceKey)
              throws tcITResourceNotFoundException, tcAPIException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData"));
        // One tcDataSet is used twice, first for the existence check and then for the parameter
        // query, so the rows it finally holds are the parameters.
        tcDataSet params = new tcDataSet();

        try {
            // The user's group keys are fetched before the existence check, so a membership lookup
            // failure is reported even for a key that does not exist.
            ArrayList userGroup = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),
                    getDataBase().getUser()), "ugp_key");

            // The key is a long, so concatenating it puts only digits into the SQL.
            String statement = "select svr_key from svr where svr_key=" + instanceKey;
            params.setQuery(getDataBase(), statement);
            params.executeQuery();

            // Existence is checked without any permission filter. A key that exists but is not
            // readable by the user's groups therefore gives an empty result, not a not-found
            // exception.
            if (params.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData", "IT resource instance with key '" + instanceKey + "' does not exist."));
                throw new tcITResourceNotFoundException("IT resource instance with key '" +
                        instanceKey + "' does not exist.");
            }

            // DISTINCT is needed because sug is joined only on svr_key. Each readable sug row of
            // the user's groups would otherwise repeat every parameter row; for example, two
            // readable groups would return each parameter twice.
            String baseStatement = "select distinct spd.spd_key, " +
                    "spd.spd_field_name, " +
                    "spd.spd_field_default, " +
                    "spd.spd_field_encrypted, " +
                    "svp.svp_key, " +
                    "svp.svp_field_value " +
                    "from sug sug, " +
                    "spd spd, " +
                    "svp svp " +
                    "where svp.spd_key=spd.spd_key " +
                    "and svp.svr_key=";

            // The instance key fixes the svp rows, while the sug join and the group IN clause
            // decide whether any of them is visible.
            statement = baseStatement + instanceKey + " " +
                    "and sug.svr_key=svp.svr_key " +
                    "and sug.sug_read='1' " +
                    APIUtils.getInClause(userGroup, "sug.ugp_key");

            params.setQuery(getDataBase(), statement);
            params.executeQuery();

        } catch(tcDataSetException tcDataSetException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData", "Error occurred while getting parameters for IT resource instance with key '" + instanceKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData", tcDataSetException.getMessage()), tcDataSetException);
            throw new tcAPIException("Error occurred while getting parameters for IT resource instance with key '" + instanceKey + "'.");
        } catch(tcDataAccessException tcDataAccessException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData", "Could not get logon user / group membership"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData", tcDataAccessException.getMessage()), tcDataAccessException);
            throw new tcAPIException("Could not get logon user / group membership");
        } catch (tcClientDataAccessException tcClientDataAccessException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData", "Could not get logon user / group membership"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData", tcClientDataAccessException.getMessage()), tcClientDataAccessException);
            throw new tcAPIException("Could not get logon user / group membership");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData"));
        return params.getDataSetData();
    }

    /**
     * Get a tcResultSet object with all the IT Resources that are of the type
     * defined by the IT Resource definition passed as parameter.
     * <br>Calls private function findITResourceInstancesByDefinitionData to
     * Get a tcDataSetData object with all the IT Resources that are of the type
     * defined by the IT Resource definition passed as parameter
     * @param defKey - the tcRowk of the IT Resource definition
     * @return tcResultSet - the fields of this object are: SVR_KEY, SVR_NAME,
     * SVD_SVR_TYPE, SVR_CHILD_KEY, CHILD_SVR, SVR_UPDATEBY, SVR_UPDATE, SVR_ROWVER, SVR_CREATE,SVR_CREATEBY
     * @throws tcAPIException
     * @throws tcITResourceDefinitionNotFoundException if the definition can't be found
     */
    public tcResultSet findITResourceInstancesByDefinition(long defKey) throws tcITResourceDefinitionNotFoundException, tcAPIException {
        // The local variable shares the name of the tcResultSet type and is assigned at once; it
        // has no other purpose.
        tcResultSet tcResultSet = null;

        tcResultSet = new tcMetaDataSet(findITResourceInstancesByDefinitionData(defKey),
                getDataBase());

        return tcResultSet;
    }



    private tcDataSetData findITResourceInstancesByDefinitionData(long defKey)
              throws tcITResourceDefinitionNotFoundException, tcAPIException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData"));
        tcDataSet resultSet = new tcDataSet();

        try {
            // The membership lookup comes first, matching the other find helpers, and its failures
            // map to the group-membership message.
            ArrayList userGroup = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),
                    getDataBase().getUser()), "ugp_key");

            // The definition key is checked on svd alone and without permission filtering, so only
            // a missing definition raises tcITResourceDefinitionNotFoundException.
            String statement = "select svd_key from svd where svd_key=" + defKey;
            resultSet.setQuery(getDataBase(), statement);
            resultSet.executeQuery();

            if (resultSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData", "IT resource definition with key '" + defKey + "' does not exist."));
                throw new tcITResourceDefinitionNotFoundException("IT resource definition with key '" +
                        defKey + "' does not exist.");
            }

            // Instances of the definition are selected with the same ten columns as
            // findITResourceInstances, so callers can read both results the same way.
            statement = "select svr.svr_key, " +
                    "svr.svr_name, " +
                    "svd.svd_svr_type, " +
                    "svr.svr_child_key, " +
                    "childsvr.svr_name as child_svr, " +
                    "svr.svr_updateby, " +
                    "svr.svr_update, " +
                    "svr.svr_rowver, " +
                    "svr.svr_create, " +
                    "svr.svr_createby " +
                    "from svd svd, " +
                    "svr svr " +
                    "left outer join " +
                    "svr childsvr on svr.svr_child_key=childsvr.svr_key " +
                    "where svr.svd_key=svd.svd_key " +
                    "and svd.svd_key=" + defKey;
            // Instances the user's groups cannot read are left out, so an existing definition can
            // still give an empty result.
            statement += " and svr.svr_key in " +
                    "(select distinct svr.svr_key " +
                    "from sug sug, svr svr " +
                    "where sug.svr_key=svr.svr_key " +
                    "and sug.sug_read='1' " +
                    APIUtils.getInClause(userGroup, "sug.ugp_key") + ") ";
            resultSet.setQuery(getDataBase(), statement);
            resultSet.executeQuery();

        } catch(tcDataSetException tcDataSetException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData", "Error occurred while finding IT resource instances with IT resource definition key '" + defKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData", tcDataSetException.getMessage()), tcDataSetException);
            throw new tcAPIException("Error occurred while finding IT resource instances with IT resource definition key '" + defKey + "'.");
        } catch(tcDataAccessException tcDataAccessException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData", "Could not get logon user / group membership"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData", tcDataAccessException.getMessage()), tcDataAccessException);
            throw new tcAPIException("Could not get logon user / group membership");
        } catch (tcClientDataAccessException tcClientDataAccessException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData", "Could not get logon user / group membership"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData", tcClientDataAccessException.getMessage()), tcClientDataAccessException);
            throw new tcAPIException("Could not get logon user / group membership");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData"));
        return resultSet.getDataSetData();
    }

    /**
     * Returns a tcResultSet object that contains the child instances of an IT
     * Resource of type Remote Manager matching the given
     * Remote Manager key
     * <br>calls function findITResourceInstancesByRemoteManagerData to Get a
     * tcDataSetData object that contains the child instances of an IT Resource
     * of type Remote Manager matching the given Remote Manager key
     * @param remoteManagerKey - tcRowk of ITResource of type Remote Manager
     * @return tcResultSet.  The fields of this object are: SVR_KEY, SVR_NAME,
     * SVD_SVR_TYPE, SVR_CHILD_KEY, CHILD_SVR, SVR_UPDATEBY, SVR_UPDATE, SVR_ROWVER, SVR_CREATE,SVR_CREATEBY
     * @throws tcAPIException if an API related error occurs.
     * @throws tcRemoteManagerNotFoundException if the Remote Manager instance can't be found.
     */
    public tcResultSet findITResourceInstancesByRemoteManager(long remoteManagerKey) throws tcRemoteManagerNotFoundException, tcAPIException {
        tcResultSet tcResultSet = null;

        // Not-found and API exceptions from the helper reach the caller unchanged; only the data
        // is wrapped.
        tcResultSet = new tcMetaDataSet(findITResourceInstancesByRemoteManagerData(remoteManagerKey),
                getDataBase());
        return tcResultSet;
    }

    private tcDataSetData findITResourceInstancesByRemoteManagerData(long remoteManagerKey)
              throws tcRemoteManagerNotFoundException, tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData"));
        tcDataSet resultSet = new tcDataSet();

        try {
            ArrayList userGroup = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),
                    getDataBase().getUser()), "ugp_key");

            // The first check requires the key to exist and its definition's server type to be
            // exactly 'Remote Manager'. A key of any other type is reported as a missing Remote
            // Manager.
            String statement = "select svr.svr_key from svr svr, svd svd " +
                    "where svr.svd_key=svd.svd_key " +
                    "and svd.svd_svr_type='Remote Manager' " +
                    "and svr.svr_key=" + remoteManagerKey;

            resultSet.setQuery(getDataBase(), statement);
            resultSet.executeQuery();

            if (resultSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", "Remote Manager with key '" + remoteManagerKey + "' does not exist."));
                throw new tcRemoteManagerNotFoundException("Remote Manager with key '" +
                        remoteManagerKey + "' does not exist.");
            }

            // The same lookup is repeated with the read-permission subquery added, which tests
            // whether the user's groups may read the Remote Manager itself.
            statement = "select svr.svr_key from svr svr, svd svd " +
                    "where svr.svd_key=svd.svd_key " +
                    "and svd.svd_svr_type='Remote Manager' " +
                    "and svr.svr_key=" + remoteManagerKey;
            statement += " and svr.svr_key in " +
                    "(select distinct svr.svr_key " +
                    "from sug sug, svr svr " +
                    "where sug.svr_key=svr.svr_key " +
                    "and sug.sug_read='1' " +
                    APIUtils.getInClause(userGroup, "sug.ugp_key") + ") ";
            resultSet.setQuery(getDataBase(), statement);
            resultSet.executeQuery();

            // A Remote Manager that exists but is unreadable raises the same not-found exception
            // as a missing one, so the caller cannot tell the two cases apart. The log message
            // names the group-membership reason instead.
            if (resultSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", "Could not get logon user / group membership"));
                throw new tcRemoteManagerNotFoundException("Remote Manager with key '" +
                        remoteManagerKey + "' does not exist.");
            }

            // Child instances are the svr rows whose svr_child_key points to the Remote Manager.
            // Testing childsvr.svr_key removes outer-joined rows with no child, because their
            // childsvr columns are null.
            statement = "select svr.svr_key, " +
                    "svr.svr_name, " +
                    "svd.svd_svr_type, " +
                    "svr.svr_child_key, " +
                    "childsvr.svr_name as child_svr, " +
                    "svr.svr_updateby, " +
                    "svr.svr_update, " +
                    "svr.svr_rowver, " +
                    "svr.svr_create, " +
                    "svr.svr_createby " +
                    "from svd svd, " +
                    "svr svr " +
                    "left outer join " +
                    "svr childsvr on svr.svr_child_key=childsvr.svr_key " +
                    "where svr.svd_key=svd.svd_key " +
                    "and childsvr.svr_key=" + remoteManagerKey;
            // The read filter is applied again, this time to the child instances, so children the
            // user cannot read are dropped even though their Remote Manager is readable.
            statement += " and svr.svr_key in " +
                    "(select distinct svr.svr_key " +
                    "from sug sug, svr svr " +
                    "where sug.svr_key=svr.svr_key " +
                    "and sug.sug_read='1' " +
                    APIUtils.getInClause(userGroup, "sug.ugp_key") + ") ";
            resultSet.setQuery(getDataBase(), statement);
            resultSet.executeQuery();

        } catch(tcDataSetException tcDataSetException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", "Error occurred while finding IT resource instances with Remote Manager key '" + remoteManagerKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", tcDataSetException.getMessage()), tcDataSetException);
            throw new tcAPIException("Error occurred while finding IT resource instances with Remote Manager key '" + remoteManagerKey + "'.");
        } catch(tcDataAccessException tcDataAccessException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", "Could not get logon user / group membership"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", tcDataAccessException.getMessage()), tcDataAccessException);
            throw new tcAPIException("Could not get logon user / group membership");
        } catch (tcClientDataAccessException tcClientDataAccessException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", "Could not get logon user / group membership"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", tcClientDataAccessException.getMessage()), tcClientDataAccessException);
            throw new tcAPIException("Could not get logon user / group membership");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData"));
        return resultSet.getDataSetData();
    }

//******************************************************************************
// This method returns a tcResultSet object that contains the values of the
// IT Resources instances of type Remote Manager that match the attributes
// of the conditions.  The fields are a selected group of attributes
// that the API will return
//******************************************************************************

    public tcResultSet findITResourceInstancesByRemoteManagerFiltered(Map conditions, String[] fields)
               throws tcAPIException, tcInvalidAttributeException {
        tcResultSet dataSet = null;
        // Conditions are converted with getMapping and the field list is passed through unchanged;
        // validation of both happens in the helper.
        dataSet = new tcMetaDataSet(findITResourceInstancesByRemoteManagerFilteredData(getMapping(conditions),
                fields), getDataBase());

        return dataSet;
    }


    private tcDataSetData findITResourceInstancesByRemoteManagerFilteredData(tcMapping[] conditions,
            String[] fields)
            throws tcAPIException, tcInvalidAttributeException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerFilteredData"));
        // fullList holds the final result, while selectList is used only for the zero-row probe
        // queries that check names.
        tcDataSet fullList = new tcDataSet();
        tcDataSet selectList = new tcDataSet();

        try {
            // A membership lookup failure here is caught by the outer tcDataAccessException or
            // tcClientDataAccessException handlers and reported as a failed Remote Manager search.
            ArrayList userGroup = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),
                    getDataBase().getUser()), "ugp_key");

            try {
                // The WHERE clause 1=2 returns no rows but still returns the column layout: every
                // svr column plus svd_svr_type and child_svr. Those column names are the only
                // names accepted as conditions.
                String sqlTest = "select svr.*, svd.svd_svr_type, childsvr.svr_name as child_svr from svd svd, svr svr left outer join svr childsvr on svr.svr_child_key=childsvr.svr_key  where svr.svd_key=svd.svd_key and 1=2";
                selectList.setQuery(getDataBase(), sqlTest);
                selectList.executeQuery();

                tcMapping[] columnNames = getColumnNameMap(conditions);
                //Verify to make sure all names are valid.
                for (int tcCount = 0; tcCount < columnNames.length; tcCount++) {
                    // Each translated condition name is compared case-insensitively with the
                    // probe's columns, so "svr_name" and "SVR_NAME" both match.
                    String compare = columnNames[tcCount].name;
                    for (int i = 0; i < selectList.getColumnCount(); i++) {
                        String base = selectList.getColumnName(i);
                        if (compare.equalsIgnoreCase(base)) {
                            break;
                        }

                        // if the name cannot be found throw an exception
                        if (i == selectList.getColumnCount() - 1) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", "'" + compare + "' is not a valid attribute name."));
                            throw new tcAPIException("INVALID_ATTRIBUTE_LIST",
                                    "'" + compare +
                                    "' is not a valid attribute name.");
                        }
                    }
                }
            } catch (tcDataSetException tc) {
                // A failing probe query is reported under the same INVALID_ATTRIBUTE_LIST code as
                // a bad name.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", "Query execution was unsuccessful"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", tc.getMessage()), tc);
                throw new tcAPIException("INVALID_ATTRIBUTE_LIST", "Query execution was unsuccessful");
            }

            // Key and row version are always selected first, which is why the loop below adds
            // nothing for fields that name them; this avoids selecting those columns twice.
            String selectString = "SELECT svr.svr_key, svr.svr_rowver, ";
            String temp;
            for (int i = 0; i < fields.length; i++) {
                // getColumnName turns each field label into a column name, and the label itself
                // decides which table alias that column is read from.
                temp = getColumnName(fields[i]);
                // Both the singular and plural label spellings are accepted for each special
                // field.
                if (fields[i].equals("IT Resource.Key") || fields[i].equals("IT Resources.Key") ||
                    fields[i].equals("IT Resource.Row Version") || fields[i].equals("IT Resources.Row Version")){
                }
                 else if (fields[i].equals("IT Resource Type Definition.Server Type")|| fields[i].equals("IT Resources Type Definition.Server Type"))  {
                    // Server type is read from the definition alias, not from svr.
                    selectString += "svd." + temp + ", ";
                }
                 else if (fields[i].equals("IT Resources.Remote Manager Name")|| fields[i].equals("IT Resource.Remote Manager Name")){
                    // The Remote Manager name is read from the outer-joined child row and aliased
                    // to the translated column name, so the result column carries that name.
                    selectString += "childsvr.svr_name" + " as " + temp + ", " ;
                }
                else {
                    // Any other field is assumed to be an svr column. It is escaped for single
                    // quotes, and the probe below rejects it if the column does not exist.
                    selectString += "svr." + StringUtil.escapeSingleQuoteForDBUse(temp)+ ", ";
                }
            }

            // The last two characters, ", ", are removed. For fields {"IT Resource.Key"} nothing
            // is appended, and the select list becomes "SELECT svr.svr_key, svr.svr_rowver".
            selectString = selectString.substring(0, selectString.length() - 2);
            String baseStatement = selectString + " from svd svd, svr svr " +
                        "left outer join svr childsvr on svr.svr_child_key=childsvr.svr_key ";

            //Verify that the fields parameter is a correct list
            try {
                // The select list is tested with a zero-row query; any unknown column makes the
                // database reject it, which is reported as INCORRECT_FIELD_LIST. baseStatement has
                // no WHERE yet, so the probe adds its own.
                selectList.setQuery(getDataBase(), baseStatement + " where 1=2 ");
                selectList.executeQuery();

            } catch (tcDataSetException tcDataSetExceptionpt) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", tcDataSetExceptionpt.getMessage()), tcDataSetExceptionpt);
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", "list of fields is incorrect" + fields.toString()));
                throw new tcAPIException("INCORRECT_FIELD_LIST",
                        "list of fields is incorrect");
            }

            // The join to the definition and the 'Remote Manager' type filter are added only after
            // the probe, so the probe tests just the select list and the join.
            baseStatement += " where svr.svd_key=svd.svd_key and " +
                        "svd.SVD_SVR_TYPE = 'Remote Manager' ";
            // Only Remote Manager instances that one of the user's groups can read are returned.
            String fullStatement = baseStatement + " and svr.svr_key in (select distinct svr.svr_key " +
                                "from sug sug, svr svr " +
                                "where sug.svr_key=svr.svr_key " +
                                "and sug.sug_read='1' " +
                                APIUtils.getInClause(userGroup, "sug.ugp_key") + ") ";

            // The condition map is not written into the SQL text; it goes separately to the
            // four-argument setQuery, and tcDataSet decides how it is applied.
            Map inputMap = getMap(conditions);
            fullList.setQuery(getDataBase(), fullStatement, inputMap, true);
            fullList.executeQuery();
        } catch (tcDataSetException tcDataSetException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerFilteredData", "Error occurred while finding IT Resource instances type Remote Manager."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerFilteredData", tcDataSetException.getMessage()), tcDataSetException);
            throw new tcAPIException("ERROR_FINDING_REMOTE_MANGER",
                "Error occurred while finding IT Resource instances type Remote Manager.");
        } catch (tcClientDataAccessException tcClientDataAccessException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerFilteredData", "Error occurred while finding IT Resource instances type Remote Manager."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerFilteredData", tcClientDataAccessException.getMessage()), tcClientDataAccessException);
            throw new tcAPIException("ERROR_FINDING_REMOTE_MANGER",
                "Error occurred while finding IT Resource instances type Remote Manager.");
        } catch (tcDataAccessException tcDataAccessException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerFilteredData", "Error occurred while finding IT Resource instances type Remote Manager."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerFilteredData", tcDataAccessException.getMessage()), tcDataAccessException);
            throw new tcAPIException("ERROR_FINDING_REMOTE_MANGER",
                "Error occurred while finding IT Resource instances type Remote Manager.");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData"));
        return fullList.getDataSetData();
    }

    /**
     * Updates the values of the IT Resource's parameters.
     * @param instanceKey The value is SVR_KEY
     * @param parameters The key of the Map is the value of the SPD_FIELD_NAME,
     * the value of Map is the new value that will be set to the tuple where
     * SPD_FIELD_NAME=key of the Map
     * @throws tcITResourceNotFoundException if no instance with the given key exists.
     * @throws tcAPIException
     * @throws tcInvalidAttributeException if an invalid attribute name is specified.
     */
    public void updateITResourceInstanceParameters(long instanceKey, Map parameters)
              throws tcITResourceNotFoundException, tcInvalidAttributeException, tcAPIException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters"));

        tcDataSet paramSet = new tcDataSet();

        try {
            // The instance must exist before any parameter is checked or written; no permission
            // filter is applied.
            String statement = "select svr_key from svr where svr_key=" + instanceKey;
            paramSet.setQuery(getDataBase(), statement);
            paramSet.executeQuery();

            if (paramSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters", "IT resource instance with key '" + instanceKey + "' does not exist."));
                throw new tcITResourceNotFoundException("IT resource instance with key '" +
                        instanceKey + "' does not exist.");
            }
            // All parameter rows of the instance are loaded so that every requested name can be
            // checked before anything is written.
            String baseStatement = "select spd.spd_key, " +
                    "spd.spd_field_name, " +
                    "spd.spd_field_default, " +
                    "spd.spd_field_encrypted, " +
                    "svp.svp_key, " +
                    "svp.svp_field_value " +
                    "from spd spd, " +
                    "svp svp " +
                    "where svp.spd_key=spd.spd_key " +
                    "and svp.svr_key=";

            statement = baseStatement + instanceKey;
            paramSet.setQuery(getDataBase(), statement);
            paramSet.executeQuery();

            // Every key is validated before the first save, so one unknown name throws
            // tcInvalidAttributeException and leaves all parameter values untouched. The
            // comparison ignores case.
            for (String key : (Set<String>) parameters.keySet()) {
                for (int i = 0; i < paramSet.getRowCount(); i++) {
                    // goToRow moves the cursor so that getString reads the name from row i.
                    paramSet.goToRow(i);

                    if (key.equalsIgnoreCase(paramSet.getString("spd_field_name"))) {
                        break;
                    }
                    // A key is rejected only when the scan reaches the last row without a match.
                    if (i == paramSet.getRowCount() - 1) {
                        // If the attribute cannot be found throw an exception
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters", "'" + key + "' is not a valid attribute name."));
                        throw new tcInvalidAttributeException("'" + key +
                                "' is not a valid attribute name.");
                    }
                }
            }

            for (String key : (Set<String>) parameters.keySet()) {

                // The svp row is found by field name, ignoring case. Its key and current row
                // version are read so the tcSVP below refers to that existing row.
                statement = "select svp.svp_rowver, svp.svp_key " +
                        "from spd spd, svp svp " +
                        "where svp.spd_key=spd.spd_key " +
                        "and svp.svr_key=" + instanceKey + " " +
                        "and UPPER(spd.spd_field_name)=UPPER('" + StringUtil.escapeSingleQuoteForDBUse(key) + "')";
                paramSet.setQuery(getDataBase(), statement);
                paramSet.executeQuery();

                // Built with the key and row version just read, so save updates this existing svp
                // row instead of creating a new one.
                tcSVP svp = new tcSVP((tcOrbServerObject) getDataBase(),
                        paramSet.getString("svp_key"), paramSet.getByteArray("svp_rowver"));
                // Map values are cast to String, so a caller must pass String values.
                svp.setString("svp_field_value", (String) parameters.get(key));
                // When save fails, the first error is reported in preference to the first
                // rejection, and a generic message is used only if both lists are empty. Code,
                // message and severity are copied from that entry into the tcAPIException.
                if (!svp.save()) {
                    tcError[] maoErrors = svp.getErrors();
                    tcError[] maoRejections = svp.getRejections();

                    if (maoErrors.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters", "maoErrors:" + maoErrors[0].isDescription));

                        tcAPIException exception = new tcAPIException();

                        exception.SetErrorCode(maoErrors[0].isCode);
                        exception.SetMessage(maoErrors[0].isDescription);
                        exception.setSeverity(maoErrors[0].isSeverity);
                        throw exception;
                    }

                    if (maoRejections.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters", "maoRejections:" + maoRejections[0].isDescription));

                        tcAPIException exception = new tcAPIException();

                        exception.SetErrorCode(maoRejections[0].isCode);
                        exception.SetMessage(maoRejections[0].isDescription);
                        exception.setSeverity(maoRejections[0].isSeverity);
                        throw exception;
                    }
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters", "Error occurred while updating ITResource instance parameters."));
                    throw new tcAPIException("Error occurred while updating ITResource instance parameters.");
                }
            }

        } catch (tcDataSetException tcDataSetException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters", "Error occurred while updating parameters for IT resource instance with key '" + instanceKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters", tcDataSetException.getMessage()), tcDataSetException);
            throw new tcAPIException("Error occurred while updating parameters for IT resource instance with key '" + instanceKey + "'.");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters"));
    }


    /**
     * Updates columns of one svr row from a Map of attribute names to values. It checks that the
     * instance exists, rejects empty and key column names, sets each value on a tcSVR bound to the
     * current row version, and saves.
     */
    public void updateITResourceInstance(long instanceKey, Map values)
              throws tcITResourceNotFoundException, tcInvalidAttributeException, tcAPIException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstance"));

        tcDataSet verifyDS = new tcDataSet();
        // The row version is read together with the key because tcSVR needs both to refer to the
        // existing row.
        String valToTest = "Select svr_key, svr_rowver from svr where svr_key = " +
                    instanceKey;
        String svr_key = "";
        byte [] svr_rowver = null;
        try {
            // The lookup goes through the RecordExists cache, keyed by the query text itself, so a
            // result cached earlier may be returned without querying the table.
            verifyDS = CacheUtil.getSetCachedQuery(getDataBase(),valToTest,valToTest,"RecordExists");
            if(verifyDS.getRowCount() == 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstance", "IT resource instance with key '" + instanceKey + "' does not exist."));
                    throw new tcITResourceNotFoundException("IT resource instance with key '" +
                                    instanceKey + "' does not exist.");
                }
                else
                    {
                        // The key is read as a String from the current row, which is the row tcSVR
                        // is constructed for.
                        svr_key = verifyDS.getString("svr_key");
                        svr_rowver = verifyDS.getByteArray("svr_rowver");
                    }
        } catch (tcDataSetException tc) {
            // A failing existence query is reported with the code
            // NO_IT_RESOURCE_INSTANCE_SPECIFIED instead of as a generic error.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstance", "IT resource instance does not exist"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstance", tc.getMessage()), tc);
            throw new tcAPIException("NO_IT_RESOURCE_INSTANCE_SPECIFIED",
                                "IT Resource instance does not exist");
        }
        tcSVR svr = new tcSVR((tcOrbServerObject)getDataBase(), svr_key, svr_rowver );

        verifyDS.setQuery(getDataBase(),"Select svr_name, svr_child_key from svr where 1=2");

        // Attribute names are translated to column names first, so the key checks below compare
        // column names such as svr_key.
        tcMapping[] attrMap = getColumnNameMap(getMapping(values));

        try {
            verifyDS.executeQuery();

            for (int x = 0; x < attrMap.length; x++) {

                String name = attrMap[x].name;

                // An empty translated name is rejected as invalid before any value is set.
                if (name.equalsIgnoreCase("")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstance", "'" + name + "' is " + "not a valid attribute name."));
                    throw new tcInvalidAttributeException("'" + name +
                            "' is not a valid attribute name.");
                } else { //check to make sure no key attribute is given
                    // svr_key and svd_key cannot be changed through this method; either one in the
                    // map aborts the update before save.
                    if (name.equalsIgnoreCase("svr_key")) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstance", "Cannot provide IT Resources.Key"));
                        throw new tcInvalidAttributeException(
                            "Cannot provide IT Resources.Key");
                    }
                    if (name.equalsIgnoreCase("svd_key")) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/createITResourceInstance", "Can't update IT Resources Type Definition.Key"));
                        throw new tcInvalidAttributeException(
                            "Can't update IT Resources Type Definition.Key");
                    }
                }
                // Each value is set using its column name; nothing is written until save is
                // called.
                svr.setString(attrMap[x].name, attrMap[x].value);
            }
            clearErrors();
            // On a failed save, the first error is preferred over the first rejection, with the
            // fixed code ERROR_UPDATING_IT_RESOURCE_INSTANCE as the last resort.
            if (!svr.save()) {

                tcError[] maoErrors = svr.getErrors();
                tcError[] maoRejections = svr.getRejections();

                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstance", "maoErrors:" + maoErrors[0].isDescription));

                    tcAPIException exception = new tcAPIException();
                    exception.SetErrorCode(maoErrors[0].isCode);
                    exception.SetMessage(maoErrors[0].isDescription);
                    exception.setSeverity(maoErrors[0].isSeverity);
                    throw exception;
                }

                if (maoRejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstance", "maoRejections:" + maoRejections[0].isDescription));

                    tcAPIException exception = new tcAPIException();
                    exception.SetErrorCode(maoRejections[0].isCode) ;
                    exception.SetMessage(maoRejections[0].isDescription);
                    exception.setSeverity(maoRejections[0].isSeverity);
                    throw exception;
                }
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstance", "Error occurred while updating ITResource instance."));
                throw new tcAPIException("ERROR_UPDATING_IT_RESOURCE_INSTANCE",
                                "Error occurred while updating ITResource instance.");
            }
        } catch (tcDataSetException tc) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstance", "Error occurred while updating IT resource instance with key '" + instanceKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstance", tc.getMessage()), tc);
            throw new tcAPIException("Error occurred while IT resource instance with key '" +
                        instanceKey + "'.");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstance"));
    }


//************************************************************************
// This function returns a map of all the IT resource instance names for a
// given ITResource Type.
//
//************************************************************************

    public HashMap getITResourceInstances(String serverType) throws tcAPIException {
        // Returns a map from svr_key to svr_name for every instance whose definition type matches
        // serverType.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/getITResourceInstances"));
        tcDataSet params = new tcDataSet();
        HashMap hashList = new HashMap();
        String statement = "";
        try {
            // '*' is accepted as a wildcard and turned into '%'; for example, "Remote*" becomes
            // like 'Remote%'. Other text is matched literally by LIKE, apart from SQL's own
            // wildcards.
            if(serverType.indexOf("*") !=-1){
                serverType = serverType.replace('*', '%');
            }
            statement = "select svr.svr_key, svr.svr_name from svd svd, svr " +
                        "where svr.svd_key=svd.svd_key "
                        + "and svd.svd_svr_type like '" + StringUtil.escapeSingleQuoteForDBUse(serverType) + "'";
            params.setQuery(getDataBase(), statement);
            params.executeQuery();

            // Keys and names are both read as strings, so callers look entries up by the decimal
            // text of the key.
            for (int y = 0; y < params.getRowCount(); y++) {
                params.goToRow(y);
                hashList.put(params.getString("svr_key"), params.getString("svr_name"));
            }
        } catch (tcDataSetException tcDataSetException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getITResourceInstances", "Error occurred while finding IT resource instances."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getITResourceInstances", tcDataSetException.getMessage()), tcDataSetException);
            throw new tcAPIException("An error occurred while finding IT resource instances.");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/getITResourceInstances"));
        return hashList;
    }

    /**
     * Creates a new IT resource instance.
     * <br>Calls createITResourceInstance(tcMapping[] attributes) decribed below
     * @param attributes Should contain SVR_NAME and SVD_KEY, any other
     *    attributes will be set on the object.
     * @return long. The tcRowk of the resource instance that was created.
     * @throws tcAPIException if an API related error occurs.
     * @throws tcAttributeMissingException if a required attribute is missing.
     * @throws DuplicateITResourceInstanceException if a resource instance with the
     * same name and type already exists.
     * @throws tcInvalidAttributeException if an invalid attribute name is specified.
     */
    public long createITResourceInstance(Map attributes) throws tcAPIException,
                    tcAttributeMissingException, DuplicateITResourceInstanceException,
                        tcInvalidAttributeException {
        // The Map is converted to a tcMapping array; the private overload does all validation and
        // the save.
        return createITResourceInstance(getMapping(attributes));
    }


    /**
     * Creates a new IT resource instance.
     * @param attributes Should contain SVR_NAME and SVD_KEY, any other
     *    attributes will be set on the object.
     * @return long. The tcRowk of the resource instance that was created.
     * @throws tcAPIException if an API related error occurs.
     * @throws tcAttributeMissingException if a required attribute is missing.
     * @throws DuplicateITResourceInstanceException if a resource instance with the
     * same name and type already exists.
     * @throws tcInvalidAttributeException if an invalid attribute name is specified.
     */

    private long createITResourceInstance(tcMapping[] attributes)
               throws tcAPIException, tcAttributeMissingException,
                   DuplicateITResourceInstanceException, tcInvalidAttributeException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/createITResourceInstance"));
        String svrName = null;
        String svdKey = null;

        tcDataSet verifyDS = new tcDataSet();

        // The parameter is replaced by its translated form, so every name from here on is a column
        // name.
        attributes = getColumnNameMap(attributes);

        // A null key and an empty row version make this a new svr row that save will insert.
        tcSVR svr = new tcSVR((tcOrbServerObject)getDataBase(), null, new byte[0] );

        // Called before the loop and the save, matching the pattern of the other write methods.
        clearErrors();

        try {
            // Every attribute is set on the new row, including svd_key and svr_name, which are
            // also captured for the required-field and duplicate checks. An empty name or svr_key
            // aborts creation before any database write.
            for (int x = 0; x < attributes.length; x++) {
                String name = attributes[x].name;
                if (name.equalsIgnoreCase("")){
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/createITResourceInstance", "'" + name + "' is " + "not a valid attribute name."));
                throw new tcInvalidAttributeException("'" + name +
                        "' is not a valid attribute name.");
                } else if (name.equalsIgnoreCase("svr_key")) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/createITResourceInstance", "Cannot provide IT Resources.Key"));
                        throw new tcInvalidAttributeException(
                                "Cannot provide IT Resources.Key");
                    }
                if (name.equalsIgnoreCase("svd_key")) {
                    svdKey = attributes[x].value;
                }
                if (name.equalsIgnoreCase("svr_name")) {
                    svrName = attributes[x].value;
                }
                svr.setString(attributes[x].name, attributes[x].value);
            }
            // Both the name and the definition key must be present and not blank; a value made
            // only of spaces counts as missing.
            if (svrName == null ||
                    svrName.trim().equals("") ||
                    svdKey == null ||
                    svdKey.trim().equals(""))
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/createITResourceInstance", "Required attribute is missing."));
                        throw new tcAttributeMissingException(
                            "Required attribute is missing.");
                    }
                    // Must make sure an entry with the same name doesn't yet exist
            String vrfyOnly = "select svr_name from svr where svd_key = '" + StringUtil.escapeSingleQuoteForDBUse(svdKey) +
                              "' and svr_name = '" + StringUtil.escapeSingleQuoteForDBUse(svrName) + "'";
            tcDataSet vrfyDataSet = CacheUtil.getSetCachedQuery(getDataBase(), vrfyOnly, vrfyOnly, "RecordExists");


            if (vrfyDataSet.getRowCount() > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/createITResourceInstance", "ITResource with ITResource Name '" + svrName + "' already exists."));
                    throw new DuplicateITResourceInstanceException(
                        "ITResource instance with Name '" + svrName +
                        "' already exists.");
                }

                // The error receiver is registered just before save, and the finally block removes
                // it on every exit path.
                svr.addErrorReceiver(this);
                // On a failed save, the first error is preferred over the first rejection, then a
                // generic message.
                if (!svr.save()) {
                tcError[] maoErrors = svr.getErrors();
                tcError[] maoRejections = svr.getRejections();

                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/createITResourceInstance", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException exception = new tcAPIException();
                    exception.SetErrorCode(maoErrors[0].isCode);
                    exception.SetMessage(maoErrors[0].isDescription);
                    exception.setSeverity(maoErrors[0].isSeverity);
                    throw exception;
                }

                if (maoRejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/createITResourceInstance", "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException exception = new tcAPIException();
                    exception.SetErrorCode(maoRejections[0].isCode);
                    exception.SetMessage(maoRejections[0].isDescription);
                    exception.setSeverity(maoRejections[0].isSeverity);
                    throw exception;
                }
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/createITResourceInstance", "Error occurred while creating IT Resource instance."));
                throw new tcAPIException(
                        "Error occurred while creating IT Resource instance.");
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/createITResourceInstance"));
            // Purging RecordExists makes later cached existence and duplicate checks see the new
            // row instead of an older cached result.
            CacheUtil.purgeCategory("RecordExists");
            // The key is read back from the data object, which save has populated for the new row.
            return svr.getLong("svr_key");
        } catch (tcDataSetException tc) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/createITResourceInstance", "Error occurred while creating ITResource."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/createITResourceInstance", tc.getMessage()), tc);
            throw new tcAPIException(
                        "Error occurred while creating  IT Resource instance.");
        } finally {
            svr.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/createITResourceInstance"));
        }
    }


    /**
     * Get a list of administrators for this IT Resources
     * <br>Calls private function getAdministratorsData
     * @param resourceKey - The tcRowk of the IT Resources
     *
     * @return tcResultSet. The fields of this object are :
     * UGP_KEY, UGP_NAME, SUG_READ, SUG_WRITE, SUG_DELETE
     * @throws tcAPIException if an API related error occurs.
     * @throws tcITResourceNotFoundException if no IT Resources exist with the tcRowk
     */
    public tcResultSet getAdministrators(long resourceKey) throws tcAPIException, tcITResourceNotFoundException {

        // The helper's not-found exception reaches the caller unchanged; the rows are wrapped in a
        // tcMetaDataSet.
        tcResultSet result = new tcMetaDataSet(getAdministratorsData(resourceKey),
                getDataBase());
        return result;
    }

    /**
     * Get a list of administrators for this IT Resources
     * @param resourceKey - The tcRowk of the IT Resources
     *
     * @return tcDataSetData
     * @throws tcAPIException if an API related error occurs.
     * @throws tcITResourceNotFoundException if no IT Resources exist with the tcRowk
     */

    private tcDataSetData getAdministratorsData(long resourceKey)
                throws tcAPIException, tcITResourceNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/getAdministrators"));
        try {
            tcDataSet vrfyResSet;
            vrfyResSet = new tcDataSet();
            // Existence goes through the RecordExists cache, keyed by the query text.
            String vrfyQry = "select svr_key from svr where svr_key = " + resourceKey;
            vrfyResSet = CacheUtil.getSetCachedQuery(getDataBase(), vrfyQry, vrfyQry, "RecordExists");

            if (vrfyResSet.getRowCount() == 0)     {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getAdministrators", "IT Resource Not Found"));
                    throw new tcITResourceNotFoundException("IT Resource with key " + resourceKey +
                        " does not exists");
            }
            // Lists every sug row for the resource with its group name and the three permission
            // flags. The reused vrfyResSet now holds these rows instead of the existence result.
            StringBuffer query = new StringBuffer();
             query.append("select sug.ugp_key, ugp.ugp_name, sug.sug_read, ");
            query.append("sug.sug_write, sug.sug_delete ");
             query.append("from svr svr, sug sug, ugp ugp where ");
            query.append("sug.ugp_key = ugp.ugp_key and ");
             query.append("sug.svr_key = svr.svr_key and ");

            query.append("sug.svr_key = ").append(resourceKey);
            vrfyResSet.setQuery(getDataBase(), query.toString());
            vrfyResSet.executeQuery();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/getAdministrators"));
            return vrfyResSet.getDataSetData();
        } catch (tcDataSetException dse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getAdministrators", "Error occurred while getting administrators"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getAdministrators", dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while getting administrators");
        }
    }

     /**
     * Get a list of unassigned administrators
     * @param resourceKey - The tcRowk of the IT Resources
     *
     * @return  tcResultSet. The fields of this object are: UGP_KEY, UGP_NAME
     * @throws tcAPIException if an API related error occurs.
     * @throws tcITResourceNotFoundException if no IT Resources exist with the tcRowk
     */

    public tcResultSet getUnassignedAdministrators(long resourceKey)
              throws tcITResourceNotFoundException, tcAPIException {
        tcResultSet result = new tcMetaDataSet(getUnassignedAdministratorsData(
                resourceKey), getDataBase());
        return result;
    }

    private tcDataSetData getUnassignedAdministratorsData(long resourceKey)
                throws tcAPIException, tcITResourceNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData"));
        try {

            tcDataSet vrfyResSet;
            vrfyResSet = new tcDataSet();
             StringBuffer query = new StringBuffer();
             // The same cached existence check as getAdministrators, so a missing resource raises
             // tcITResourceNotFoundException before any group query runs.
             String vrfyQry = "select svr_key from svr where svr_key = " + resourceKey;
             vrfyResSet = CacheUtil.getSetCachedQuery(getDataBase(), vrfyQry, vrfyQry, "RecordExists");
             if (vrfyResSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData", "IT Resource Not Found"));
                throw new tcITResourceNotFoundException("IT Resource with key " + resourceKey +
                    " does not exists");
            }
             // Returns groups with no sug row for this resource. For example, with groups 1, 2 and
             // 3 where only group 2 has a sug row, the result is groups 1 and 3.
             query.append("select ugp.ugp_key, ugp.ugp_name ");
             query.append("from ugp ugp where ugp.ugp_key not in ");
             query.append("(select sug.ugp_key from sug sug, ugp ugp, svr svr ");
            query.append("where sug.ugp_key = ugp.ugp_key and sug.svr_key = svr.svr_key ");
            query.append("and sug.svr_key = ").append(resourceKey);
             query.append(")");

            vrfyResSet.setQuery(getDataBase(), query.toString());
            vrfyResSet.executeQuery();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData"));
            return vrfyResSet.getDataSetData();
        } catch (tcDataSetException dse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData", "Error occurred while getting unassigned administrators"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData", dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while getting unassigned administrators");
        }
    }

     /**
     * Adds one or more groups to the IT Resources's administrator list
     * @param resourceKey - The tcRowk of the IT Resources
     * @param groupKeys - Array of tcRowks of the groups that will be added to the list of administrators.
     * @param read - An array, whose values correspond to the group keys, of the read permissions for the corresponding group.
     * @param write - An array, whose values correspond to the group keys, of the write permissions for the corresponding group.
     * @param delete - An array, whose values correspond to the group keys, of the delete permissions for the corresponding group.
     * @throws tcAPIException if an API related error occurs.
     * @throws tcITResourceNotFoundException if no IT Resources exist with the tcRowk
     * @throws tcAdminNotFoundException if a group is not found.
     * @throws tcAdminGroupInvalidException if the group key is invalid.
     * @throws tcBulkException Actions were not executed successfully.
     */
    public void addAdministrators(long resourceKey, long[] groupKeys, boolean[] read, boolean[] write,
                            boolean[] delete)
              throws tcAdminNotFoundException, tcAdminGroupInvalidException,
                   tcITResourceNotFoundException, tcAPIException, tcBulkException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator"));
        StringBuffer query = new StringBuffer();
        StringBuffer grpKey = new StringBuffer();
        tcDataSet resultSet = new tcDataSet();

        // An empty key array is rejected before any query; a null array would fail on the length
        // check itself.
        if (groupKeys.length == 0) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "nothing to add"));
            throw new tcAdminNotFoundException("nothing to add");
        }
        // The keys become a comma-separated list, for example {5, 7} gives "5, 7" and the query
        // "select ugp_key from ugp where ugp_key in(5, 7)". They are longs, so only digits and
        // separators reach the SQL.
        grpKey.append(groupKeys[0]);

        for (int i = 1; i < groupKeys.length; i++) {
            grpKey.append(", ");
            grpKey.append(groupKeys[i]);
        }

        query.append("select ugp_key from ugp where ugp_key in(");
        query.append(grpKey.toString());
        query.append(")");

        try {
            // The resource must exist before any group is checked.
            String vrfyQry = "select svr_key from svr where svr_key = " + resourceKey;
            tcDataSet vrfyResSet = CacheUtil.getSetCachedQuery(getDataBase(), vrfyQry, vrfyQry, "RecordExists");
            if (vrfyResSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "IT Resource Not Found"));
                throw new tcITResourceNotFoundException("IT Resource with key " + resourceKey +
                    " does not exists");
            }
            vrfyResSet.setQuery(getDataBase(),query.toString());
            vrfyResSet.executeQuery();
            // The number of rows found must equal the number of keys passed in. A repeated key,
            // such as {5, 5}, returns one row against a length of 2 and is rejected as well as a
            // key that does not exist.
            if(vrfyResSet.getRowCount()!=groupKeys.length) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "One or many of the Admin group keys do not exist."));
                throw new tcAdminNotFoundException("One or many of the Admin group keys do not exist.");
            }

        } catch (tcDataSetException tc) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "Error occurred while getting group information."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", tc.getMessage()), tc);
            throw new tcAPIException("Error occurred while getting group information.");
        }
        // Three tables keyed by group key collect the message, code and severity of each failed
        // save, so one failing group does not stop the others.
        Hashtable errorx = new Hashtable();
        Hashtable codex = new Hashtable();
        Hashtable severityx = new Hashtable();

        // read, write and delete are indexed in step with groupKeys, so each must be at least as
        // long as groupKeys.
        for (int y = 0; y < groupKeys.length; y++) {
            tcSUG sug;
            tcError maoErrors[] = null;
            tcError maoRejections[] = null;
            String key = Long.toString(groupKeys[y]);

            // A new sug row for this resource and group, marked for insert by its empty row
            // version.
            sug = new tcSUG((tcOrbServerObject)getDataBase(), Long.toString(resourceKey), key, new byte[0] );

            sug.setBoolean("sug_read", read[y]);
            sug.setBoolean("sug_write", write[y]);
            sug.setBoolean("sug_delete", delete[y]);

            clearErrors();

            sug.addErrorReceiver(this);
            // On failure, the first error is preferred over the first rejection, then a generic
            // message with an empty code. Only one entry is stored per key.
            if (!sug.save()) {
                maoErrors = sug.getErrors();
                maoRejections = sug.getRejections();
                sug.removeErrorReceiver(this);

                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "maoErrors:" + maoErrors[0].isDescription));
                    errorx.put(key, maoErrors[0].isDescription);
                    codex.put(key, maoErrors[0].isCode);
                    severityx.put(key, maoErrors[0].isSeverity);
                } else if (maoRejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "maoRejections:" + maoRejections[0].isDescription));
                    errorx.put(key, maoRejections[0].isDescription);
                    codex.put(key, maoRejections[0].isCode);
                    severityx.put(key, maoRejections[0].isSeverity);
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "Error occurred while adding an Administrative group."));
                    errorx.put(key, "Error occurred while adding an Administrative group.");
                    codex.put(key, "");
                }
            }
            sug.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator"));
        }
        // The bulk exception is built from parallel arrays in the order of the message table's
        // keys, so entry i of each array refers to the same group. Groups saved before a failure
        // stay saved; only the failed keys are reported.
        if (errorx.size() > 0) {
            String[] keys = (String[])errorx.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while adding Administrative groups",
                                         keys,
                                         getVlauesFromKeySet(keys, errorx),
                                         getVlauesFromKeySet(keys, codex),
                                         getVlauesFromKeySet(keys, severityx));
        }
    }

    /**
     * Updates the permissions in the administrative list for an object.
     * @param resourceKey - The tcRowk of the IT Resources
     * @param groupKeys - Array of tcRowks of the groups whose permissions will be updated.
     * @param read - An array, whose values correspond to the group keys, of the read permissions for the corresponding group.
     * @param write - An array, whose values correspond to the group keys, of the write permissions for the corresponding group.
     * @param delete - An array, whose values correspond to the group keys, of the delete permissions for the corresponding group.
     * @throws tcAPIException if an API related error occurs.
     * @throws tcITResourceNotFoundException if no IT Resources exist with the tcRowk
     * @throws tcAdminNotFoundException if a group is not found.
     * @throws tcBulkException Actions were not executed successfully.
     */
    public void updateAdministrators(long resourceKey, long[] groupKeys, boolean[] read,
                                     boolean[] write, boolean[] delete)
              throws tcAdminNotFoundException, tcITResourceNotFoundException,
                   tcAPIException, tcBulkException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators"));
        StringBuffer query = new StringBuffer();
        StringBuffer grpKey = new StringBuffer();
        tcDataSet resultSet = new tcDataSet();
        tcDataSet userGroup;

        // Same input rule as addAdministrators: an empty key array is rejected before any query.
        if (groupKeys.length == 0) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators", "nothing to update"));
            throw new tcAdminNotFoundException("nothing to update");
        }
        grpKey.append(groupKeys[0]);

        for (int i = 1; i < groupKeys.length; i++) {
            grpKey.append(", ");
            grpKey.append(groupKeys[i]);
        }

        query.append("select ugp_key from ugp where ugp_key in(");
        query.append(grpKey.toString());
        query.append(")");

        // The resource and group checks are the same as in addAdministrators, including the count
        // rule that rejects repeated keys. The log entries here carry the addAdministrator name.
        try {
            String vrfyQry = "select svr_key from svr where svr_key = " + resourceKey;
            tcDataSet vrfyResSet = CacheUtil.getSetCachedQuery(getDataBase(), vrfyQry, vrfyQry, "RecordExists");
            if (vrfyResSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "IT Resource Not Found"));
                throw new tcITResourceNotFoundException("IT Resource with key " + resourceKey +
                    " does not exists");
            }
            vrfyResSet.setQuery(getDataBase(),query.toString());
            vrfyResSet.executeQuery();
            if(vrfyResSet.getRowCount()!=groupKeys.length) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "One or many of the Admin group keys do not exist."));
                throw new tcAdminNotFoundException("One or many of the Admin group keys do not exist.");
            }

        } catch (tcDataSetException tc) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "Error occurred while getting group information."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", tc.getMessage()), tc);
            throw new tcAPIException("Error occurred while getting group information.");
        }
        Hashtable errorx = new Hashtable();
        Hashtable codex = new Hashtable();
        Hashtable severityx = new Hashtable();

        // One tcDataSet is reused for every group's sug lookup in the loop.
        userGroup = new tcDataSet();
        for (int y = 0; y < groupKeys.length; y++) {
            String key = null;
            try {
                tcSUG sug;
                tcError maoErrors[] = null;
                tcError maoRejections[] = null;
                key = Long.toString(groupKeys[y]);

                StringBuffer strbuf = new StringBuffer();

                // Reads the current sug row for this resource and group so that its row version
                // can be passed to tcSUG for an update.
                strbuf.append("select sug.ugp_key, sug.svr_key, sug.sug_rowver ");
                strbuf.append("from sug sug, ugp ugp, svr svr where ");
                strbuf.append("sug.svr_key = svr.svr_key and sug.svr_key = ");
                strbuf.append(resourceKey);
                strbuf.append(" and ");
                strbuf.append("sug.ugp_key = ugp.ugp_key and ");
                strbuf.append("sug.ugp_key = ").append(key);
                userGroup.setQuery(getDataBase(), strbuf.toString());
                userGroup.executeQuery();
                // A group that exists but is not yet an administrator of the resource throws a
                // tcAPIException. The inner catch handles only tcDataSetException, so this ends
                // the whole call, and groups already processed keep their changes.
                if (userGroup.getRowCount() == 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators", "Group key = " + key + " is not an admin of the specified IT Resource"));
                    throw new tcAPIException("Group key = " + key +
                        " is not an admin of the specified IT Resource");
                }

                // Built with the stored row version, so save updates the existing permission row.
                sug = new tcSUG((tcOrbServerObject)getDataBase(), Long.toString(
                        resourceKey), key, userGroup.getByteArray("sug_rowver") );

                sug.setBoolean("sug_read", read[y]);
                sug.setBoolean("sug_write", write[y]);
                sug.setBoolean("sug_delete", delete[y]);

                clearErrors();

                sug.addErrorReceiver(this);
                if (!sug.save()) {
                    maoErrors = sug.getErrors();
                    maoRejections = sug.getRejections();
                    sug.removeErrorReceiver(this);

                    if (maoErrors.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators", "maoErrors:" + maoErrors[0].isDescription));
                        errorx.put(key, maoErrors[0].isDescription);
                        codex.put(key, maoErrors[0].isCode);
                        severityx.put(key, maoErrors[0].isSeverity);
                    } else if (maoRejections.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators", "maoRejections:" + maoRejections[0].isDescription));
                        errorx.put(key, maoRejections[0].isDescription);
                        codex.put(key, maoRejections[0].isCode);
                        severityx.put(key, maoRejections[0].isSeverity);
                    } else {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators", "Error occurred while updating an Admin group."));
                        errorx.put((String)key, "Error occurred while updating an Admin group.");
                        codex.put((String)key, "");
                    }
                }
                sug.removeErrorReceiver(this);
            } catch (tcDataSetException tc) {
                if (key != null) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators", tc.getMessage()), tc);
                    errorx.put((String)key, tc.toString());
                    codex.put((String)key, "");
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators", "unknown[" + y + "]"));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators", tc.getMessage()), tc);
                    errorx.put((String)"unknown[" + y + "]", tc.toString());
                    codex.put((String)"unknown[" + y + "]", "");
                }
            }
        }
        // All collected failures are reported together in one tcBulkException with parallel
        // arrays.
        if (errorx.size() > 0) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators", "Error occurred while updating Admin groups"));
            String[] keys = (String[])errorx.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while updating Admin groups",
                                         keys,
                                         getVlauesFromKeySet(keys, errorx),
                                         getVlauesFromKeySet(keys, codex),
                                         getVlauesFromKeySet(keys,
                    severityx));
        }
    }

    /**
     * Removes the group from the administrator list for the IT Resource
     * @param resourceKey - The tcRowk of the IT Resources
     * @param groupKeys - an array of group keys (tcRowk).
     * @throws tcAPIException if an API related error occurs.
     * @throws tcITResourceNotFoundException if no IT Resources exist with the tcRowk
     * @throws tcAdminNotFoundException if a group is not found.
     * @throws tcBulkException Actions were not executed successfully.
     */

    public void removeAdministrators(long resourceKey, long[] groupKeys)
                    throws tcAdminNotFoundException, tcITResourceNotFoundException, tcAPIException, tcBulkException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators"));
        StringBuffer query = new StringBuffer();
        StringBuffer grpKey = new StringBuffer();
        tcDataSet resultSet = new tcDataSet();
        tcDataSet userGroup;

        // Same input rule as the other administrator methods: an empty key array is rejected.
        if (groupKeys.length == 0) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators", "nothing to remove"));
            throw new tcAdminNotFoundException("nothing to remove");
        }
        grpKey.append(groupKeys[0]);

        for (int i = 1; i < groupKeys.length; i++) {
            grpKey.append(", ");
            grpKey.append(groupKeys[i]);
        }

        query.append("select ugp_key from ugp where ugp_key in(");
        query.append(grpKey.toString());
        query.append(")");

        // Resource and group checks match addAdministrators, including rejection of repeated keys,
        // and the log entries carry the addAdministrator name.
        try {
            String vrfyQry = "select svr_key from svr where svr_key = " + resourceKey;
            tcDataSet vrfyResSet = CacheUtil.getSetCachedQuery(getDataBase(), vrfyQry, vrfyQry, "RecordExists");
            if (vrfyResSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "IT Resource Not Found"));
                throw new tcITResourceNotFoundException("IT Resource with key " + resourceKey +
                    " does not exists");
            }
            vrfyResSet.setQuery(getDataBase(),query.toString());
            vrfyResSet.executeQuery();
            if(vrfyResSet.getRowCount()!=groupKeys.length) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "One or many of the Admin group keys do not exist."));
                throw new tcAdminNotFoundException("One or many of the Admin group keys do not exist.");
            }

        } catch (tcDataSetException tc) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "Error occurred while getting group information."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", tc.getMessage()), tc);
            throw new tcAPIException("Error occurred while getting group information.");
        }
        Hashtable errorx = new Hashtable();
        Hashtable codex = new Hashtable();
        Hashtable severityx = new Hashtable();

        userGroup = new tcDataSet();
        for (int y = 0; y < groupKeys.length; y++) {
            String key = null;

            try {
                tcSUG sug;
                tcError maoErrors[] = null;
                tcError maoRejections[] = null;
                key = Long.toString(groupKeys[y]);

                StringBuffer strbuf = new StringBuffer();

                // The row version of the existing sug row is read so that the delete targets that
                // row.
                strbuf.append("select sug.ugp_key, sug.svr_key, sug.sug_rowver ");
                strbuf.append("from sug sug, ugp ugp, svr svr where ");
                strbuf.append("sug.svr_key = svr.svr_key and sug.svr_key = ");
                strbuf.append(resourceKey);
                strbuf.append(" and ");
                strbuf.append("sug.ugp_key = ugp.ugp_key and ");
                strbuf.append("sug.ugp_key = ").append(key);
                userGroup.setQuery(getDataBase(), strbuf.toString());
                userGroup.executeQuery();
                // A group that is not an administrator throws a tcAPIException, which escapes the
                // loop and ends the call; groups removed before it stay removed.
                if (userGroup.getRowCount() == 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators", "Group key = " + key + " is not an admin of the specified IT Resource"));
                    throw new tcAPIException("Group key = " + key +
                        " is not an admin of the specified IT Resource");
                }

                sug = new tcSUG((tcOrbServerObject)getDataBase(), Long.toString(
                        resourceKey), key, userGroup.getByteArray("sug_rowver") );

                clearErrors();

                sug.addErrorReceiver(this);
                // On a failed delete, the first error or rejection is recorded for this key and
                // the loop continues with the next group.
                if (!sug.delete()) {
                    maoErrors = sug.getErrors();
                    maoRejections = sug.getRejections();
                    sug.removeErrorReceiver(this);

                    if (maoErrors.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators", "maoErrors:" + maoErrors[0].isDescription));
                        errorx.put(key, maoErrors[0].isDescription);
                        codex.put(key, maoErrors[0].isCode);
                        severityx.put(key, maoErrors[0].isSeverity);
                    } else if (maoRejections.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators", "maoRejections:" + maoRejections[0].isDescription));
                        errorx.put(key, maoRejections[0].isDescription);
                        codex.put(key, maoRejections[0].isCode);
                        severityx.put(key, maoRejections[0].isSeverity);
                    } else {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators", "Error occurred while deleting an Admin group."));
                        errorx.put((String)key, "Error occurred while deleting an Admin group.");
                        codex.put((String)key, "");
                    }
                    sug.removeErrorReceiver(this);
                }
            } catch (tcDataSetException tc) {
                if (key != null) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators", tc.getMessage()), tc);
                    errorx.put((String)key, tc.toString());
                    codex.put((String)key, "");
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators", "unknown[" + y + "]"));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators", tc.getMessage()), tc);
                    errorx.put((String)"unknown[" + y + "]", tc.toString());
                    codex.put((String)"unknown[" + y + "]", "");
                }
            }
        }
        // Failures are reported together, and the exit debug entry is logged only when every
        // delete succeeded.
        if (errorx.size() > 0) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators", "Error occurred while deleting Admin groups"));
            String[] keys = (String[])errorx.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while deleting Admin groups for IT Resource",
                                         keys,
                                         getVlauesFromKeySet(keys, errorx),
                                         getVlauesFromKeySet(keys, codex),
                                         getVlauesFromKeySet(keys,
                    severityx));
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators"));
     }

     /**
      * Looks up each key in the table and returns the values in the same order, with null for a
      * missing key. For keys {"5", "7"} and a table holding only "5", the result is {value of "5",
      * null}.
      */
     private String[] getVlauesFromKeySet(String[] keys, Hashtable table) {
        String[] res = new String[keys.length];

        for (int i = 0; i < keys.length; i++) {
            res[i] = (String)table.get(keys[i]);
        }
        return res;
    }

     /**
      * Deletes the IT Resources with the given key
      * @param resourceKey - The tcRowk of the IT Resources
      * @throws tcAPIException if an API related error occurs.
      * @throws tcITResourceNotFoundException if no IT Resources exist with the tcRowk
      */
     public void deleteITResourceInstance(long resourceKey)
               throws tcAPIException, tcITResourceNotFoundException {
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/deleteITResourceInstance"));
         tcDataSet vrfyDS = new tcDataSet();

         // The row version is read together with the key because tcSVR needs both to delete the
         // existing row.
         String vrfyStr = "select svr.svr_key, svr.svr_rowver from svr where svr.svr_key = " + resourceKey;

        try {
            // The lookup uses the RecordExists cache, keyed by this query text.
            vrfyDS = CacheUtil.getSetCachedQuery(getDataBase(), vrfyStr, vrfyStr, "RecordExists");

            if (vrfyDS.getRowCount() == 0)  {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/deleteITResourceInstance", "IT Resource instance with key '" + resourceKey + "' does not exist."));
                throw new tcITResourceNotFoundException("IT Resource instance with key '" +
                        resourceKey + "' does not exist.");
            } else {
                tcSVR SVR = new tcSVR((tcOrbServerObject)getDataBase(), vrfyDS.getString("svr_key"), vrfyDS.getByteArray("svr_rowver") );

                clearErrors();
                SVR.addErrorReceiver(this);
                // On a failed delete, the first error is preferred over the first rejection, then
                // a generic message; any of them ends the call.
                if (!SVR.delete()) {
                    tcError[] maoErrors = SVR.getErrors();
                    tcError[] maoRejections = SVR.getRejections();
                    SVR.removeErrorReceiver(this);

                    if (maoErrors.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/deleteITResourceInstance", "maoErrors:" + maoErrors[0].isDescription));

                        tcAPIException exception = new tcAPIException();
                        exception.SetErrorCode(maoErrors[0].isCode);
                        exception.SetMessage(maoErrors[0].isDescription);
                        exception.setSeverity(maoErrors[0].isSeverity);
                        throw exception;
                    }

                    if (maoRejections.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/deleteITResourceInstance", "maoRejections:" + maoRejections[0].isDescription));

                        tcAPIException exception = new tcAPIException();
                        exception.SetErrorCode(maoRejections[0].isCode);
                        exception.SetMessage(maoRejections[0].isDescription);
                        exception.setSeverity(maoRejections[0].isSeverity);
                        throw exception;
                    }
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/deleteITResourceInstance", "Error occurred while deleting an IT Resource."));
                    throw new tcAPIException("Error occurred while deleting an IT Resource.");
                }
                SVR.removeErrorReceiver(this);
            }
            // Runs only after a successful delete, so cached existence checks no longer report the
            // deleted instance.
            CacheUtil.purgeCategory("RecordExists");
        } catch (tcDataSetException tc) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/deleteITResourceInstance", "Error occurred while deleting an IT Resource."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/deleteITResourceInstance", tc.getMessage()), tc);
            throw new tcAPIException("Error occurred while deleting an IT Resource instance.");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/deleteITResourceInstance"));
    }


    /**
     * Map-based variant of getAdministrators. It takes the resource key from the "IT Resource.Key"
     * entry, excludes soft-deleted resources, and passes the remaining criteria to getQueryFilter
     * as extra bound conditions.
     */
    public tcResultSet getAdministrators(Map searchCriteria) throws tcAPIException, tcITResourceNotFoundException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/getAdministrators(Long, String)"));
        long plITResourceInstanceKey = 0L;
        String strITResourceKey = null;
        tcDataSet moDataSet = null;
        tcMetaDataSet moMetaDataSet = null;

        try {

            // A null or empty criteria map is rejected.
            if (searchCriteria == null || searchCriteria.isEmpty()) {
                throw new tcAPIException("Search criteria list is empty.  Please enter some filtering criteria.");
            }

            // The key entry is removed from the caller's map so that it does not reach
            // getQueryFilter. If the entry is absent, the key stays 0 and that key is looked up.
            if (searchCriteria.containsKey("IT Resource.Key")) {
                try {
                    strITResourceKey = (String) searchCriteria.get("IT Resource.Key");
                    searchCriteria.remove("IT Resource.Key");
                    plITResourceInstanceKey = Long.parseLong(strITResourceKey);
                } catch (NumberFormatException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/getAdministrators(Map)", "IT Resource key " + strITResourceKey + " can not be parsed."));
                    throw new tcAPIException("Error occurred while parsing IT Resource.Key Key.");
                }
            }

            // Unlike the key-based overload, this check also requires svr_is_soft_delete to be
            // null, so a soft-deleted resource is reported as not found.
            String msQuery = "select svr_key from svr where svr_is_soft_delete is null and svr_key = " + plITResourceInstanceKey;
            moDataSet = CacheUtil.getSetCachedQuery(getDataBase(), msQuery, msQuery, "RecordExists");

            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getAdministrators", "IT Resource Not Found"));
                throw new tcITResourceNotFoundException("IT Resource with key " + plITResourceInstanceKey + " does not exists");
            }

            // After the key entry is removed, the remaining criteria are turned into a mapping and
            // then a map. The emptiness check ran before the removal, so a map holding only the
            // key gets here with no extra criteria.
            Map moAttributeMap = (Map) getMap(getMapping(searchCriteria));
            Vector prepStmtParams = new Vector();
            // The remaining criteria become extra conditions, and their values are collected in
            // prepStmtParams for binding.
            String strWhereClause = getQueryFilter(moAttributeMap, prepStmtParams);

            moDataSet = new tcDataSet();
            StringBuffer sbQueryBuffer = new StringBuffer();

            // The base query also returns ugp_display_name and applies the soft-delete filter
            // again, so a resource soft-deleted after the check returns no rows.
            sbQueryBuffer.append("select sug.ugp_key, ugp.ugp_name, ugp.ugp_display_name, sug.sug_read, sug.sug_write, sug.sug_delete " +
                    "from svr svr, sug sug, ugp ugp where sug.ugp_key = ugp.ugp_key and sug.svr_key = svr.svr_key " +
                    "and svr.svr_is_soft_delete is null and " +
                    "sug.svr_key = " + plITResourceInstanceKey);

            sbQueryBuffer.append(strWhereClause);

            // The where-clause text and the parameter vector are both produced by getQueryFilter,
            // so the vector's size gives the number of placeholders in the appended clause.
            moDataSet = execPreparedStatement(sbQueryBuffer.toString(), prepStmtParams, prepStmtParams.size());

            moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/getAdministrators"));

            return moMetaDataSet;
        }
        catch (tcDataSetException dse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getAdministrators", "Error occurred while getting administrators for IT Resource"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getAdministrators", dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while getting administrators");
        }
        catch (tcDataAccessException dse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getAdministrators", "Error occurred while getting administrators for IT Resource"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getAdministrators", dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while getting administrators for IT Resource");
        }
    }

    /**
     * Map-based variant of getUnassignedAdministrators. It uses the same key extraction,
     * soft-delete check and criteria filtering as getAdministrators(Map), but returns groups that
     * have no sug row for the resource.
     */
    public tcResultSet getUnassignedAdministrators(Map searchCriteria)
            throws tcAPIException, tcITResourceNotFoundException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData"));
        long plITResourceInstanceKey = 0L;
        String strITResourceKey = null;
        tcDataSet moDataSet = null;
        tcMetaDataSet moMetaDataSet = null;

        try {
            // A null or empty map is rejected before any lookup.
            if (searchCriteria == null || searchCriteria.isEmpty()) {
                throw new tcAPIException("Search criteria list is empty.  Please enter some filtering criteria.");
            }

            // This follows the same rules as getAdministrators(Map): the key entry is removed from
            // the caller's map, and it defaults to 0 if absent.
            if (searchCriteria.containsKey("IT Resource.Key")) {
                try {
                    strITResourceKey = (String) searchCriteria.get("IT Resource.Key");
                    searchCriteria.remove("IT Resource.Key");
                    plITResourceInstanceKey = Long.parseLong(strITResourceKey);
                } catch (NumberFormatException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/getAdministrators(Map)", "IT Resource key " + strITResourceKey + " can not be parsed."));
                    throw new tcAPIException("Error occurred while parsing IT Resource.Key Key.");
                }
            }

            // The existence check excludes soft-deleted resources, so such a key raises
            // tcITResourceNotFoundException.
            String msQuery = "select svr_key from svr where svr_is_soft_delete is null and svr_key = " + plITResourceInstanceKey;
            moDataSet = CacheUtil.getSetCachedQuery(getDataBase(), msQuery, msQuery, "RecordExists");
            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData", "IT Resource Not Found"));
                throw new tcITResourceNotFoundException("IT Resource with key " + plITResourceInstanceKey + " does not exists");
            }

            // The remaining criteria become extra conditions, with their values collected in
            // prepStmtParams for binding.
            Map moAttributeMap = (Map) getMap(getMapping(searchCriteria));
            Vector prepStmtParams = new Vector();
            String strWhereClause = getQueryFilter(moAttributeMap, prepStmtParams);

            moDataSet = new tcDataSet();
            StringBuffer sbQueryBuffer = new StringBuffer();

            // Selects groups whose key is not among the resource's sug rows. The subquery repeats
            // the soft-delete filter, so it finds none for a resource soft-deleted after the
            // check, and every group then counts as unassigned.
            sbQueryBuffer.append("select ugp.ugp_key, ugp.ugp_name,  ugp.ugp_display_name ");
            sbQueryBuffer.append("from ugp ugp where ugp.ugp_key not in ");
            sbQueryBuffer.append("(select sug.ugp_key from sug sug, ugp ugp, svr svr ");
            sbQueryBuffer.append("where sug.ugp_key = ugp.ugp_key and sug.svr_key = svr.svr_key ");
            sbQueryBuffer.append("and svr.svr_is_soft_delete is null and sug.svr_key = " + plITResourceInstanceKey);
            sbQueryBuffer.append(")");
            // The extra criteria are appended after the NOT IN subquery, so they filter the outer
            // ugp rows.
            sbQueryBuffer.append(strWhereClause);

            // The statement is run with the bound values from getQueryFilter, and the number of
            // bound values comes from the size of the vector.
            moDataSet = execPreparedStatement(sbQueryBuffer.toString(), prepStmtParams, prepStmtParams.size());

            moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData"));
            return moMetaDataSet;
        }
        catch (tcDataSetException dse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData", "Error occurred while getting unassigned administrators"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData", dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while getting unassigned administrators");
        }
        catch (tcDataAccessException dse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData", "Error occurred while getting unassigned administrators"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData", dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while getting unassigned administrators");
        }
    }
}
