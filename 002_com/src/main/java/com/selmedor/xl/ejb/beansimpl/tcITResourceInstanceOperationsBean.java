/*
 * Searches, reads, creates, updates and deletes svr rows, their svp parameter values and their sug
 * links to ugp groups, by building SQL over the svr, svd, spd, svp, sug and ugp tables. Most
 * public methods convert a Map to tcMapping pairs with getMapping, call a private method that
 * returns raw tcDataSetData, and wrap the result in a tcMetaDataSet bound to getDataBase(). When
 * OIMEnv reports the DB data provider, most reads keep only svr rows that have a sug row with
 * sug_read='1' for one of the caller's ugp keys, taken from tcUSR.getMemberOf. Writes go through
 * tcSVR, tcSVP or tcSUG; failed saves become a tcAPIException, or one tcBulkException for the
 * group methods. Existence checks are served from the "RecordExists" cache category, which the
 * instance create, update and delete paths purge after writing; instance updates and deletes also
 * refresh or delete the connection pool for that instance key.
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

import com.oracle.oim.gcp.pool.ConnectionServiceUtility;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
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
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

import oracle.iam.platform.Platform;
import oracle.iam.platform.entitymgr.EntityManager;
import oracle.iam.platform.utils.OIMEnv;

public class tcITResourceInstanceOperationsBean extends tcBaseUtility implements SessionBean, tcITResourceInstanceOperationsIntf {

    /**
     * Shared by the whole class; the methods log entry and exit at debug level and failures at
     * error level through it.
     */
    private static Logger logger = Logger.getLogger("Xellerate.APIs");

    /**
     * Passes a fixed description to tcBaseUtility; all database access in this class goes through
     * the inherited getDataBase().
     */
    public tcITResourceInstanceOperationsBean() {

        super("IT Resource Instance Management API Class");
    }

    /**
     * This class declares no instance fields, so creation needs no setup here.
     */
    public void ejbCreate()
            throws CreateException{}

    /**
     * Public search with permission checking on: the attribute Map becomes tcMapping pairs, the
     * private search runs, and its raw rows are wrapped in a tcMetaDataSet for the current
     * database.
     */
    public tcResultSet findITResourceInstances(Map phAttributeList) throws tcAPIException {

        tcDataSetData dataSetData = findITResourceInstances(getMapping(phAttributeList), true);

        tcMetaDataSet metadataSet = new tcMetaDataSet(dataSetData, getDataBase());
        metadataSet.resetInternalVariables();
        return metadataSet;

    }

    /**
     * Builds and runs one prepared query for svr rows. Filters on server type, svd key, child svr
     * name, svr name and svr key become fixed clauses; every other entry left in the translated
     * map is treated as an spd_key and value pair to match on svp. When checkPermission is on,
     * results are limited to svr rows readable by one of the caller's groups.
     */
    private tcDataSetData findITResourceInstances(tcMapping[] paoAttributeList,
                                       boolean checkPermission) throws tcAPIException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstances"));

        // Replaced by the prepared statement's result; every failure path rethrows, so this empty
        // data set is never returned.
        tcDataSet moDataSet = new tcDataSet();

        //Initialize the Where Clause String
        String msServerType = "";
        // Each optional clause starts empty and is concatenated into the query as is, so a filter
        // that was not given adds nothing to the text.
        String msServerTypeKey = "";
        String msRemoteManager = "";
        String svrName = "";
        String msQuery = "";
        String svrKey = "";
        try {
            // Attribute names are translated first; the keys tested below, such as SVD_SVR_TYPE,
            // are the translated names, not the caller's Map keys.
            tcMapping[] maoColumnArray = getColumnNameMap(paoAttributeList);

            // The fixed filters are removed from this map as they are consumed, so only parameter
            // filters are left for the INTERSECT loop.
            HashMap mhColumnMap = (HashMap) getMap(maoColumnArray);

            ArrayList msMemberOf = new ArrayList();

            // Membership is needed only for the sug filter. When the DB data provider is off,
            // permission checking is switched off whatever the argument said, and msMemberOf stays
            // empty.
            if (OIMEnv.isDBDataProvider()) {
                msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");

            } else {
                checkPermission = false;
            }

            // Holds the values for the ? marks in the order the clauses are appended; they are
            // bound 1-based once the query text is complete.
            ArrayList<String> pstmtParams = new ArrayList<String>();

            // Server type is compared with LIKE, so the caller may pass SQL wildcards such as %
            // directly.
            if (mhColumnMap.containsKey("SVD_SVR_TYPE")) {
                msServerType = "and svd.svd_svr_type like ?";
                pstmtParams.add((String) mhColumnMap.get("SVD_SVR_TYPE"));
                mhColumnMap.remove("SVD_SVR_TYPE");
            }

            if (mhColumnMap.containsKey("SVD_KEY")) {
                msServerTypeKey = "and svd.svd_key = ?";
                pstmtParams.add((String) mhColumnMap.get("SVD_KEY"));
                mhColumnMap.remove("SVD_KEY");
            }

            if (mhColumnMap.containsKey("CHILD_SVR")) {
                msRemoteManager = "and childsvr.svr_name like ?";
                pstmtParams.add((String) mhColumnMap.get("CHILD_SVR"));
                mhColumnMap.remove("CHILD_SVR");
            }

            // The name match ignores case because both sides are upper-cased, and * becomes %; for
            // example 'ad*' is bound as 'ad%' and matches 'AD Server'.
            if (mhColumnMap.containsKey("SVR_NAME")) {
                String itResName = (String) mhColumnMap.get("SVR_NAME");

                itResName = StringUtil.escapeSingleQuoteForDBUse(itResName);

                svrName = "and UPPER(svr.svr_name) like UPPER(?)";
                pstmtParams.add(itResName.replace('*', '%'));
                mhColumnMap.remove("SVR_NAME");
            }

            if (mhColumnMap.containsKey("SVR_KEY")) {
                svrKey = "and svr.svr_key = ?";
                pstmtParams.add((String) mhColumnMap.get("SVR_KEY"));
                mhColumnMap.remove("SVR_KEY");
            }
            
            // An entry still in the map after the fixed filters were removed is a parameter filter
            // and needs the spd and svp join; with none left, the simpler svd and svr query in the
            // else branch is used.
            if (mhColumnMap.size() > 0) {

                // Joins svd, spd, svp and svr, and left-joins svr again as childsvr to expose
                // child_svr. Rows are kept only where the soft-delete columns are null.
                String msBase = "select svr.svr_key, svr.svr_name, svd.svd_svr_type, svr.svr_child_key, " +
                        "childsvr.svr_name as child_svr, svr.svr_updateby, svr.svr_update, svr.svr_rowver, " +
                        "svr.svr_create, svr.svr_createby from svd svd, spd spd, svp svp, svr svr left outer join svr "+
                        "childsvr on svr.svr_child_key=childsvr.svr_key where " +
                        "svd.svd_is_soft_delete is null and svr.svr_is_soft_delete is null and childsvr.svr_is_soft_delete is null and " +
                        "svr.svd_key=svd.svd_key and svd.svd_key=spd.svd_key and spd.spd_key=svp.spd_key and " +
                        "svp.svp_is_soft_delete is null and svp.svr_key=svr.svr_key ";

                // The fixed clauses are added to the base before the loop, so each INTERSECT block
                // below repeats the same text.
                msBase = msBase + msServerType + msServerTypeKey + msRemoteManager + svrName + svrKey;

                // Each remaining key becomes its own SELECT block, and the blocks are joined with
                // INTERSECT, so an svr row is returned only if it matches every parameter filter.
                // With two filters A and B and no fixed clauses, the values bound are A's key, A's
                // encrypted value, B's key, B's encrypted value. HashMap order varies, but
                // INTERSECT gives the same rows in any order.
                Iterator moIterator = (Iterator) mhColumnMap.keySet().iterator();

                while (moIterator.hasNext()) {
                    String msSpdKey = (String) moIterator.next();

                    String msSpdValue = (String) mhColumnMap.get(msSpdKey);

                    // parameter values are stored encrypted, so compare against the encrypted form
                    msSpdValue = tcCryptoUtil.encrypt(msSpdValue, "DBSecretKey", "UTF-8");

                    // The spd key and the encrypted value are bound rather than inlined, so both
                    // go into pstmtParams in the order of their two placeholders.
                    msQuery = msQuery + msBase + "and spd.spd_key=? and svp.svp_field_value=?";

                    pstmtParams.add(msSpdKey);
                    pstmtParams.add(msSpdValue);

                    // INTERSECT goes only between blocks, so the query text never ends with a
                    // dangling operator.
                    if (moIterator.hasNext()) {
                        msQuery = msQuery + " INTERSECT ";
                    }

                }

            }
            else {

                // With no parameter filters only svd and svr are joined, and the fixed clauses go
                // at the end of the WHERE.
                msQuery = "select svr.svr_key, svr.svr_name, svd.svd_svr_type, svr.svr_child_key, " +
                        "childsvr.svr_name as child_svr, svr.svr_updateby, svr.svr_update, svr.svr_rowver, " +
                        "svr.svr_create, svr.svr_createby " +
                        "from svd svd, svr svr " +
                        "left outer join svr childsvr on svr.svr_child_key=childsvr.svr_key " +
                        "where svd.svd_is_soft_delete is null and svr.svr_is_soft_delete is null and childsvr.svr_is_soft_delete is null and " +
                        "svr.svd_key=svd.svd_key " + msServerType + msServerTypeKey + msRemoteManager + svrName + svrKey;

            }

            // for permission-checking
            if (checkPermission) {
                // The subquery keeps svr keys that have at least one sug row with sug_read='1';
                // getInClause adds the condition on sug.ugp_key built from the caller's membership
                // list.
                msQuery = msQuery +
                        " and svr.svr_key in " +
                        "(select distinct svr.svr_key from sug sug, svr svr " +
                        "where sug.svr_key=svr.svr_key and sug.sug_read='1' ";
                msQuery = msQuery + APIUtils.getInClause(msMemberOf, "sug.ugp_key") + ") ";
            }
            else if(!checkPermission && OIMEnv.isDBDataProvider()){
                    // Reached when the caller turned permission checking off while the DB data
                    // provider is on, as findITResourceInstancesAnonymous does. Results are still
                    // limited to svr rows that grant read to some group, whichever group that is.
                    msQuery = msQuery + " and svr.svr_key in (select distinct svr.svr_key from " +
                            "sug sug, svr svr where sug.svr_key=svr.svr_key and sug.sug_read='1' ";
                    msQuery = msQuery + ")";

            }

            // Bind order matters: pstmtParams index i fills placeholder i+1, the same order in
            // which the clauses were appended.
            PreparedStatementUtil pstmtUtil = new PreparedStatementUtil();
            pstmtUtil.setStatement(getDataBase(), msQuery);

            for (int i = 0; i < pstmtParams.size(); i++) {
                pstmtUtil.setString(i + 1, (String) pstmtParams.get(i));
            }

            pstmtUtil.execute(1);

            moDataSet = pstmtUtil.getDataSet();

        }
        catch (tcDataSetException e) {
            // Each failure is logged twice, first a summary and then the cause with its stack
            // trace. The rethrown tcAPIException carries only the summary text, not the cause.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstances", "Error occurred while finding IT resource instances."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstances", e.getMessage()), e);
            throw new tcAPIException("Error occurred while finding IT resource instances.");
        }
        catch (tcCryptoException e) {
            // An encryption failure while preparing parameter values ends the search the same way
            // a query failure does.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstances", "Error occurred while finding IT resource instances."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstances", e.getMessage()), e);
            throw new tcAPIException("Error occurred while finding IT resource instances.");
        } catch (tcDataAccessException e) {
            // Both data-access exception types are reported with the group-membership message,
            // whichever call raised them.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstances", "Could not get logon user / group membership"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstances", e.getMessage()), e);
            throw new tcAPIException("Could not get logon user / group membership");
        } catch (tcClientDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstances", "Could not get logon user / group membership"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstances", e.getMessage()), e);
            throw new tcAPIException("Could not get logon user / group membership");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstances"));

        // Returns the raw rows; each public wrapper decides how to present them.
        return moDataSet.getDataSetData();

    }

    /**
     * Public wrapper; a missing instance reaches the caller as tcITResourceNotFoundException from
     * the data method.
     */
    @Override
    public tcResultSet getITResourceInstanceParameters(long plITResourceInstanceKey) throws tcITResourceNotFoundException, tcAPIException {
        return new tcMetaDataSet(getITResourceInstanceParametersData(plITResourceInstanceKey), getDataBase());
    }

    /**
     * Works in two steps: confirm that an svr row with a null soft-delete column exists for the
     * key, then list its parameter definitions and values sorted by spd_field_name. With the DB
     * data provider on, rows are returned only when one of the caller's groups has read on the
     * instance; otherwise the sug restriction is left out.
     */
    private tcDataSetData getITResourceInstanceParametersData(long plITResourceInstanceKey) throws tcITResourceNotFoundException, tcAPIException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData"));

        tcDataSet moDataSet = new tcDataSet();

        try {

            ArrayList msMemberOf = new ArrayList();

            // Membership is fetched only when the sug filter below will use it.
            if (OIMEnv.isDBDataProvider()) {
                msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
            }

            //check if the parent exists
            String msQuery = "select svr_key from svr where svr_is_soft_delete is null and svr_key=?";

            // The existence check binds the key as a prepared parameter; the parameter query below
            // embeds the same long key directly in the text.
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), msQuery);
            statement.setLong(1, plITResourceInstanceKey);
            statement.execute();

            moDataSet = statement.getDataSet();

            // Zero rows covers both a key with no svr row and a soft-deleted one; both are
            // reported as not found.
            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData", "IT resource instance with key '" + plITResourceInstanceKey + "' does not exist."));
                throw new tcITResourceNotFoundException("IT resource instance with key '" +
                        plITResourceInstanceKey + "' does not exist.");
            }
            //Get the parameters now
            msQuery = "select distinct spd.spd_key, spd.spd_field_name, spd.spd_field_default, " +
                    "spd.spd_field_encrypted, svp.svp_key, svp.svp_field_value " +
                    "from sug sug, spd spd, svp svp where " +
                    "spd.spd_is_soft_delete is null and svp.spd_key=spd.spd_key and " +
                    "svp.svp_is_soft_delete is null and svp.svr_key="+plITResourceInstanceKey;

            // distinct collapses the repeated rows produced when several of the caller's groups
            // have sug rows on the same instance.
            if (OIMEnv.isDBDataProvider()) {
                msQuery += " and sug.svr_key=svp.svr_key and sug.sug_read='1' " +
                        APIUtils.getInClause(msMemberOf, "sug.ugp_key");
            }

            // Sorting by field name gives callers a stable order that does not depend on storage
            // order.
            msQuery += " order by spd.spd_field_name";

            // The data set from the existence check is reused, and its rows are replaced by this
            // query's result.
            moDataSet.setQuery(getDataBase(), msQuery);

            moDataSet.executeQuery();

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData"));

            return moDataSet.getDataSetData();

        } catch (tcDataSetException e) {
            // The rethrown tcAPIException names the instance key but not the underlying cause.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData", "Error occurred while getting parameters for IT resource instance with key '" + plITResourceInstanceKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting parameters for IT resource instance with key '" + plITResourceInstanceKey + "'.");
        } catch (tcDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData", "Could not get logon user / group membership"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData", e.getMessage()), e);
            throw new tcAPIException("Could not get logon user / group membership");
        } catch (tcClientDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData", "Could not get logon user / group membership"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getITResourceInstanceParametersData", e.getMessage()), e);
            throw new tcAPIException("Could not get logon user / group membership");
        }

    }

    /**
     * Wraps the definition lookup; an unknown or soft-deleted svd key raises
     * tcITResourceDefinitionNotFoundException.
     */
    public tcResultSet findITResourceInstancesByDefinition(long plITResourceDefinitionKey) throws tcITResourceDefinitionNotFoundException, tcAPIException {
        return new tcMetaDataSet(findITResourceInstancesByDefinitionData(plITResourceDefinitionKey), getDataBase());
    }

    /**
     * Confirms that the svd row exists, then lists the svr rows of that definition with their
     * server type and child svr name. With the DB data provider on, the list keeps only svr rows
     * readable by one of the caller's groups.
     */
    private tcDataSetData findITResourceInstancesByDefinitionData(long plITResourceDefinitionKey) throws tcITResourceDefinitionNotFoundException, tcAPIException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData"));

        tcDataSet moDataSet = new tcDataSet();

        try {

            ArrayList msMemberOf = new ArrayList();

            if (OIMEnv.isDBDataProvider()) {
                msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
            }

            //check if the parent exists
            String msQuery = "select svd_key from svd where svd_is_soft_delete is null and svd_key=?";
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), msQuery);
            statement.setLong(1, plITResourceDefinitionKey);
            statement.execute();

            moDataSet = statement.getDataSet();

            // The definition is checked before the instance query, so an empty result always means
            // the definition exists but has no visible instances.
            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData", "IT resource definition with key '" + plITResourceDefinitionKey + "' does not exist."));
                throw new tcITResourceDefinitionNotFoundException("IT resource definition with key '" +
                        plITResourceDefinitionKey + "' does not exist.");
            }

            //Get the instances now
            msQuery = "select svr.svr_key, svr.svr_name, svd.svd_svr_type, svr.svr_child_key, " +
                    "childsvr.svr_name as child_svr, svr.svr_updateby, svr.svr_update, svr.svr_rowver, " +
                    "svr.svr_create, svr.svr_createby " +
                    "from svd svd, svr svr " +
                    "left outer join svr childsvr on svr.svr_child_key=childsvr.svr_key " +
                    "where svd.svd_is_soft_delete is null and svr.svr_is_soft_delete is null and childsvr.svr_is_soft_delete is null and " +
                    "svr.svd_key=svd.svd_key and svd.svd_key=" + plITResourceDefinitionKey;

            // Besides sug_read='1' for a member group, the subquery requires the svr row linked
            // through sug to have a null soft-delete column.
            if (OIMEnv.isDBDataProvider()) {
                msQuery = msQuery +
                        " and svr.svr_key in (select distinct svr.svr_key from " +
                        "sug sug, svr svr where sug.svr_key=svr.svr_key and svr.svr_is_soft_delete is null " +
                        "and sug.sug_read='1' " + APIUtils.getInClause(msMemberOf, "sug.ugp_key") + ") ";
            }

            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData"));

            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            // Failures are wrapped in tcAPIException with the definition key in the message.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData", "Error occurred while finding IT resource instances with IT resource definition key '" + plITResourceDefinitionKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while finding IT resource instances with IT resource definition key '" + plITResourceDefinitionKey + "'.");
        } catch (tcDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData", "Could not get logon user / group membership"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData", e.getMessage()), e);
            throw new tcAPIException("Could not get logon user / group membership");
        } catch (tcClientDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData", "Could not get logon user / group membership"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByDefinitionData", e.getMessage()), e);
            throw new tcAPIException("Could not get logon user / group membership");
        }

    }

    /**
     * Wrapper for listing svr rows whose child is the given svr. A missing parent, a parent of
     * another type and an unreadable parent all raise tcRemoteManagerNotFoundException.
     */
    public tcResultSet findITResourceInstancesByRemoteManager(long plRemoteManagerInstanceKey) throws tcRemoteManagerNotFoundException, tcAPIException {
        return new tcMetaDataSet(findITResourceInstancesByRemoteManagerData(plRemoteManagerInstanceKey), getDataBase());
    }

    /**
     * Three queries run in order. First the parent must be an svr row with a null soft-delete
     * column whose svd type is 'Remote Manager'. Next, one of the caller's groups must have read
     * on it. Last, the svr rows whose childsvr is that parent are listed, again limited to
     * readable ones. Unlike the other lookups, membership is fetched here whatever the DB data
     * provider setting.
     */
    private tcDataSetData findITResourceInstancesByRemoteManagerData(long plRemoteManagerInstanceKey) throws tcRemoteManagerNotFoundException,
            tcAPIException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData"));

        tcDataSet moDataSet = new tcDataSet();

        try {

            // Fetched up front because both the parent permission check and the final listing
            // filter on it.
            ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");

            //check if the parent exists
            String msQuery = "select svr.svr_key from svr svr, svd svd where svd.svd_is_soft_delete is null and " +
                    "svr.svd_key=svd.svd_key and svd.svd_svr_type='Remote Manager' and svr.svr_is_soft_delete is null and svr.svr_key=" + plRemoteManagerInstanceKey;

            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            // Zero rows covers both a missing key and a key whose svd type is something other than
            // Remote Manager.
            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", "Remote Manager with key '" + plRemoteManagerInstanceKey + "' does not exist."));
                throw new tcRemoteManagerNotFoundException("Remote Manager with key '" +
                        plRemoteManagerInstanceKey + "' does not exist.");
            }

            //check if the user has the permission to access the parent
            msQuery = "select svr.svr_key from svr svr, svd svd where svd.svd_is_soft_delete is null and svr.svr_is_soft_delete is null and svr.svd_key=svd.svd_key and " +
                    "svd.svd_svr_type='Remote Manager' and svr.svr_key=" + plRemoteManagerInstanceKey;
            msQuery = msQuery +
                    " and svr.svr_key in (select distinct svr.svr_key from sug sug, svr svr where sug.svr_key=svr.svr_key and svr.svr_is_soft_delete is null and sug.sug_read='1' " +
                    APIUtils.getInClause(msMemberOf, "sug.ugp_key") + ") ";

            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            // Repeats the existence query with the permission subquery added. Zero rows now means
            // the caller cannot read the parent, yet the same not-found exception is thrown, so
            // callers cannot tell this case apart from a missing parent.
            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", "Could not get logon user / group membership"));
                throw new tcRemoteManagerNotFoundException("Remote Manager with key '" +
                        plRemoteManagerInstanceKey + "' does not exist.");
            }

            //Get the instances now
            msQuery = "select svr.svr_key, svr.svr_name, svd.svd_svr_type, svr.svr_child_key, " +
                    "childsvr.svr_name as child_svr, svr.svr_updateby, svr.svr_update, svr.svr_rowver, " +
                    "svr.svr_create, svr.svr_createby " +
                    "from svd svd, svr svr " +
                    "left outer join svr childsvr on svr.svr_child_key=childsvr.svr_key " +
                    "where svd.svd_is_soft_delete is null and svr.svr_is_soft_delete is null and childsvr.svr_is_soft_delete is null and svr.svd_key=svd.svd_key and " +
                    "childsvr.svr_key=" + plRemoteManagerInstanceKey;

            // The child relation is read from the other side: rows whose svr_child_key points at
            // the given key, reached through the childsvr alias.
            msQuery = msQuery +
                    " and svr.svr_key in (select distinct svr.svr_key from sug sug, svr svr where sug.svr_key=svr.svr_key and svr.svr_is_soft_delete is null and sug.sug_read='1' " +
                    APIUtils.getInClause(msMemberOf, "sug.ugp_key") + ") ";

            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData"));

            return moDataSet.getDataSetData();

        } catch (tcDataSetException e) {
            // Failures are rethrown as tcAPIException with the Remote Manager key in the message.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", "Error occurred while finding IT resource instances with Remote Manager key '" + plRemoteManagerInstanceKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while finding IT resource instances with Remote Manager key '" + plRemoteManagerInstanceKey + "'.");
        } catch (tcDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", "Could not get logon user / group membership"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", e.getMessage()), e);
            throw new tcAPIException("Could not get logon user / group membership");
        } catch (tcClientDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", "Could not get logon user / group membership"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", e.getMessage()), e);
            throw new tcAPIException("Could not get logon user / group membership");
        }

    }

    /**
     * Wrapper that passes the filter map, converted by getMapping, together with the list of
     * display field names to return.
     */
    public tcResultSet findITResourceInstancesByRemoteManagerFiltered(Map phAttributeList, String[] pasFieldList) throws tcAPIException, tcInvalidAttributeException {
        return new tcMetaDataSet(findITResourceInstancesByRemoteManagerFilteredData(getMapping(phAttributeList), pasFieldList), getDataBase());
    }

    /**
     * Returns readable svr rows of type Remote Manager, with the columns the caller chose. The
     * work runs in phases: check the filter names against a zero-row probe of the joined tables,
     * build the SELECT list from pasFieldList, run the built query once with where 1=2, then add
     * the type and permission conditions and hand the filter map to the data set.
     */
    private tcDataSetData findITResourceInstancesByRemoteManagerFilteredData(tcMapping[] paoAttributeList,
                                                                  String[] pasFieldList)
            throws tcAPIException, tcInvalidAttributeException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerFilteredData"));

        tcDataSet moDataSet = new tcDataSet();

        tcDataSet moAllColumns = new tcDataSet();

        try {
            //get the group memberships of the logged-in user
            ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
            String msQuery;
            //the following block is used for validating the input columns
            try {
                // The 1=2 condition returns no rows but still exposes every column name of svr
                // plus svd_svr_type and child_svr, which the loop below compares against.
                msQuery = "select svr.*, svd.svd_svr_type, childsvr.svr_name as child_svr " +
                        "from svd svd, svr svr left outer join svr childsvr on svr.svr_child_key=childsvr.svr_key " +
                        " where svr.svd_key=svd.svd_key and 1=2";

                PreparedStatementUtil statement = new PreparedStatementUtil();
                statement.setStatement(getDataBase(), msQuery);
                statement.execute();

                moAllColumns = statement.getDataSet();

                // Each translated filter name must equal one of those column names, ignoring case.
                // For example, svr_name breaks out of the inner loop on a match, while an unknown
                // name passes every column and throws when j reaches the last index.
                tcMapping[] paoColumnNames = getColumnNameMap(paoAttributeList);
                for (int i = 0; i < paoColumnNames.length; i++) {

                    String msMapName = paoColumnNames[i].name;

                    for (int j = 0; j < moAllColumns.getColumnCount(); j++) {

                        if (msMapName.equalsIgnoreCase(moAllColumns.getColumnName(j))) {
                            break;
                        }

                        // This test runs after the match check, so a name that matches the last
                        // column breaks out first and is accepted.
                        if (j == moAllColumns.getColumnCount() - 1) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", "'" + msMapName + "' is not a valid attribute name."));
                            throw new tcAPIException("INVALID_ATTRIBUTE_LIST",
                                    "'" + msMapName + "' is not a valid attribute name.");
                        }
                    }
                }
            } catch (tcDataSetException e1) {
                // A failed probe query is reported under the INVALID_ATTRIBUTE_LIST code.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", "Query execution was unsuccessful"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", e1.getMessage()), e1);
                throw new tcAPIException("INVALID_ATTRIBUTE_LIST", "Query execution was unsuccessful");
            }

            //in the following block, query construction is done
            msQuery = "SELECT svr.svr_key, svr.svr_rowver, ";

            String msColumnName = null;
            // Each special field is accepted with either display prefix, 'IT Resource.' or 'IT
            // Resources.'; getColumnName translates every field name before those checks.
            for (int i = 0; i < pasFieldList.length; i++) {
                msColumnName = getColumnName(pasFieldList[i]);
                //svr_key and row version are skipped as they are already selected
                if (pasFieldList[i].equals("IT Resource.Key") || pasFieldList[i].equals("IT Resources.Key")) {
                    continue;
                }
                if (pasFieldList[i].equals("IT Resource.Row Version") || pasFieldList[i].equals("IT Resources.Row Version")) {
                    continue;
                }
                // These two fields come from svd and from the childsvr alias rather than from the
                // main svr row; the Remote Manager name is aliased to the translated column name.
                if (pasFieldList[i].equals("IT Resource Type Definition.Server Type") || pasFieldList[i].equals("IT Resources Type Definition.Server Type")) {
                    msQuery = msQuery + "svd." + msColumnName + ", ";
                } else if (pasFieldList[i].equals("IT Resources.Remote Manager Name") || pasFieldList[i].equals("IT Resource.Remote Manager Name")) {

                    msQuery = msQuery + "childsvr.svr_name as " + msColumnName + ", ";
                } else {

                    // Any other field must translate to a non-null name that equals a probe
                    // column, ignoring case. A null translation skips the loop and so fails too,
                    // and the whole request ends with INCORRECT_FIELD_LIST.
                    boolean mbKnownColumn = false;
                    for (int j = 0; msColumnName != null && j < moAllColumns.getColumnCount(); j++) {
                        if (msColumnName.equalsIgnoreCase(moAllColumns.getColumnName(j))) {
                            mbKnownColumn = true;
                            break;
                        }
                    }
                    if (!mbKnownColumn) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", "list of fields is incorrect: '" + pasFieldList[i] + "'"));
                        throw new tcAPIException("INCORRECT_FIELD_LIST", "list of fields is incorrect");
                    }

                    // Only names already matched against the probe columns reach this point.
                    msQuery = msQuery + "svr." + StringUtil.escapeSingleQuoteForDBUse(msColumnName)
                            + ", ";

                }
            }

            //to remove the extra comma that was added in the query
            msQuery = msQuery.substring(0, msQuery.length() - 2);
            // The FROM clause goes in after the trailing ', ' has been cut. That cut also works
            // for an empty field list, because the opening text ends with ', ': 'SELECT
            // svr.svr_key, svr.svr_rowver, ' becomes 'SELECT svr.svr_key, svr.svr_rowver'.
            msQuery = msQuery + " from svd svd, svr svr left outer " +
                    " join svr childsvr on svr.svr_child_key=childsvr.svr_key ";

            // The composed select is run with where 1=2 through the probe data set, so a bad
            // column expression fails here as INCORRECT_FIELD_LIST before any real rows are read.
            try {
                //to see if the query execution is unsuccessful due to a suspicious query, for example a sub query
                moAllColumns.setQuery(getDataBase(), msQuery + " where 1=2 ");
                moAllColumns.executeQuery();
            } catch (tcDataSetException e1) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", e1.getMessage()), e1);
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData", "list of fields is incorrect" + pasFieldList.toString()));
                throw new tcAPIException("INCORRECT_FIELD_LIST", "list of fields is incorrect");
            }

            // for permission-checking
            msQuery = msQuery + " where svd.svd_is_soft_delete is null and svr.svr_is_soft_delete is null and svr.svd_key=svd.svd_key and ";

            // Only svr rows whose svd type is Remote Manager are returned, whatever the filter map
            // holds.
            msQuery = msQuery + "svd.SVD_SVR_TYPE = 'Remote Manager' and ";

            // Unlike findITResourceInstances, this permission subquery is always added, with no
            // check on the DB data provider.
            msQuery = msQuery +
                    " svr.svr_key in (select distinct svr.svr_key from " +
                    "sug sug, svr svr where sug.svr_key=svr.svr_key and svr.svr_is_soft_delete is null and sug.sug_read='1' " +
                    APIUtils.getInClause(msMemberOf, "sug.ugp_key") + ") ";


            // setQuery receives the untranslated filter map, not the column-name mapping checked
            // above, together with the base query.
            Map moAttributeMap = getMap(paoAttributeList);

            moDataSet.setQuery(getDataBase(), msQuery, moAttributeMap, true);

            moDataSet.executeQuery();

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerData"));

            return moDataSet.getDataSetData();

        }
        catch (tcDataSetException e) {
            // All three failure types share the code ERROR_FINDING_REMOTE_MANGER and one message.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerFilteredData", "Error occurred while finding IT Resource instances type Remote Manager."));

            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerFilteredData", e.getMessage()), e);

            throw new tcAPIException("ERROR_FINDING_REMOTE_MANGER",
                    "Error occurred while finding IT Resource instances type Remote Manager.");
        }
        catch (tcClientDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerFilteredData", "Error occurred while finding IT Resource instances type Remote Manager."));

            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerFilteredData", e.getMessage()), e);

            throw new tcAPIException("ERROR_FINDING_REMOTE_MANGER",
                    "Error occurred while finding IT Resource instances type Remote Manager.");
        }
        catch (tcDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerFilteredData", "Error occurred while finding IT Resource instances type Remote Manager."));

            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/findITResourceInstancesByRemoteManagerFilteredData", e.getMessage()), e);

            throw new tcAPIException("ERROR_FINDING_REMOTE_MANGER",
                    "Error occurred while finding IT Resource instances type Remote Manager.");
        }

    }

    /**
     * Sets new svp_field_value values for named parameters of one instance. The steps run in
     * order: confirm the svr row and keep its name, check every attribute name before writing
     * anything, save each value through tcSVP, then purge the RecordExists cache, refresh the
     * instance's connection pool and reinitialize data providers by instance name.
     */
    @Override
    public void updateITResourceInstanceParameters(long plITResourceInstanceKey, Map attributes) throws tcITResourceNotFoundException, tcInvalidAttributeException, tcAPIException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters"));

        tcDataSet moDataSet = null;

        PreparedStatementUtil statement = null;

        try {

            // svr_name is selected as well, because the data providers are reinitialized by name
            // at the end.
            String msQuery = "select svr_key,svr_name from svr where svr_is_soft_delete is null and svr_key=?";

            statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), msQuery);
            statement.setLong(1, plITResourceInstanceKey);
            statement.execute();

            moDataSet = statement.getDataSet();

            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters", "IT resource instance with key '" + plITResourceInstanceKey + "' does not exist."));
                throw new tcITResourceNotFoundException("IT resource instance with key '" +
                        plITResourceInstanceKey + "' does not exist.");
            }

            // Read from the current row straight after the existence check, before later queries
            // replace moDataSet.
            String itResName = moDataSet.getString("svr_name");

            //To check if the attributes are valid
            msQuery = "select spd.spd_key, spd.spd_field_name, spd.spd_field_default, spd.spd_field_encrypted, svp.svp_key, svp.svp_field_value from spd spd, svp svp " +
                    "where spd.spd_is_soft_delete is null and svp.spd_key=spd.spd_key and svp.svp_is_soft_delete is null and svp.svr_key=?";

            // Loads every active parameter of the instance so the names can be checked in memory
            // before any save.
            statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), msQuery);
            statement.setLong(1, plITResourceInstanceKey);
            statement.execute();

            moDataSet = statement.getDataSet();

            // All names are checked up front, so a bad name stops the call before any value
            // changes. Example: with parameters [Host, Port], 'port' matches at i=1; 'User' misses
            // at i=0 and again at i=1, where i equals rowCount-1, and throws
            // tcInvalidAttributeException.
            Iterator iter = attributes.keySet().iterator();
            while (iter.hasNext()) {
                String attrName = (String) iter.next();

                for (int i = 0; i < moDataSet.getRowCount(); i++) {
                    moDataSet.goToRow(i);
                    if (attrName.equalsIgnoreCase(moDataSet.getString("spd_field_name"))) {
                        break;
                    }

                    if (i == moDataSet.getRowCount() - 1) {

                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters", "'" + attrName + "' is not a valid attribute name."));

                        throw new tcInvalidAttributeException("'" + attrName +
                                "' is " + "not a valid attribute name.");
                    }
                }
            }

            // Second pass over the same keys: each parameter row is looked up by name, ignoring
            // case, to get the svp_key and svp_rowver for tcSVP.
            iter = attributes.keySet().iterator();
            while (iter.hasNext()) {

                String attrName = (String) iter.next();

                msQuery = "select svp.svp_rowver, svp.svp_key from spd spd, svp svp " +
                        "where spd.spd_is_soft_delete is null and svp.svp_is_soft_delete is null and svp.spd_key=spd.spd_key and " +
                        "svp.svr_key=? and UPPER(spd.spd_field_name)=UPPER(?)";
                statement = new PreparedStatementUtil();
                statement.setStatement(getDataBase(), msQuery);
                statement.setLong(1, plITResourceInstanceKey);
                statement.setString(2, attrName);
                statement.execute();

                moDataSet = statement.getDataSet();
                // tcSVP is built from the existing row's key and row version; only svp_field_value
                // is set before save.
                tcSVP moSVP = new tcSVP((tcOrbServerObject) getDataBase(), moDataSet.getString("svp_key"), moDataSet.getByteArray("svp_rowver"));

                moSVP.setString("svp_field_value", (String) attributes.get(attrName));

                // On failure the first error takes precedence over rejections, and its code,
                // description and severity are copied onto a new tcAPIException. Attributes
                // earlier in this loop have already been passed to save by then.
                if (!moSVP.save()) {

                    tcError[] maoErrors = moSVP.getErrors();
                    tcError[] maoRejections = moSVP.getRejections();

                    if (maoErrors.length > 0) {

                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters", "maoErrors:" + maoErrors[0].isDescription));
                        tcAPIException apiException = new tcAPIException();
                        apiException.SetErrorCode(maoErrors[0].isCode);
                        apiException.SetMessage(maoErrors[0].isDescription);
                        apiException.setSeverity(maoErrors[0].isSeverity);

                        throw apiException;
                    }
                    else if (maoRejections.length > 0) {

                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters", "maoRejections:" + maoRejections[0].isDescription));

                        tcAPIException apiException = new tcAPIException();
                        apiException.SetErrorCode(maoRejections[0].isCode);
                        apiException.SetMessage(maoRejections[0].isDescription);
                        apiException.setSeverity(maoRejections[0].isSeverity);

                        throw apiException;
                    }
                    else {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters", "Error occurred while updating ITResource instance parameters."));

                        throw new tcAPIException("Error occurred while updating ITResource instance parameters.");
                    }
                }

            }

            // Runs only after every save has succeeded; existence checks cached under RecordExists
            // are cleared so later reads see the change.
            CacheUtil.purgeCategory("RecordExists");

            // refreshPool is keyed by the instance key; reInitializeDataProviders uses the name
            // read at the start.
            ConnectionServiceUtility cUtil = new ConnectionServiceUtility();
            cUtil.refreshPool(plITResourceInstanceKey);
            EntityManager mgr = (EntityManager) Platform.getService(EntityManager.class);
            mgr.reInitializeDataProviders(itResName);

        } catch (tcDataSetException e) {
            // Both exception types are reported with the same message naming the instance key.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters", "Error occurred while updating parameters for IT resource instance with key '" + plITResourceInstanceKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters", e.getMessage()), e);
            throw new tcAPIException("Error occurred while updating parameters for IT resource instance with key '" + plITResourceInstanceKey + "'.");
        } catch (tcDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters", "Error occurred while updating parameters for IT resource instance with key '" + plITResourceInstanceKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters", e.getMessage()), e);
            throw new tcAPIException("Error occurred while updating parameters for IT resource instance with key '" + plITResourceInstanceKey + "'.");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstanceParameters"));
    }

    /**
     * Updates svr columns of one instance from a Map of attribute names. The key and row version
     * from the cached existence check go to tcSVR, each translated attribute is set on it, and
     * save writes the change. The svr key and svd key may not be supplied.
     */
    public void updateITResourceInstance(long msITResourceKey, Map attributes) throws tcITResourceNotFoundException, tcInvalidAttributeException, tcAPIException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstance"));

        tcDataSet moDataSet = new tcDataSet();

        String msQuery = "Select svr_key, svr_rowver from svr where svr_is_soft_delete is null and svr_key = " + msITResourceKey;

        String curSvrKey = "";

        byte[] svrRowVer = null;

        try {
            // Existence is read through the RecordExists cache, with the query text as the cache
            // key.
            moDataSet = CacheUtil.getSetCachedQuery(getDataBase(), msQuery, msQuery, "RecordExists");

            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcITResourceInstanceOperationsBean/updateITResourceInstance", "IT resource instance with key '" + msITResourceKey + "' does not exist."));
                throw new tcITResourceNotFoundException("IT resource instance with key '" +
                        msITResourceKey + "' does not exist.");
            }

            // Key and row version come from the current row; a missing instance has already thrown
            // above.
            curSvrKey = moDataSet.getString("svr_key");
            svrRowVer = moDataSet.getByteArray("svr_rowver");

        } catch (tcDataSetException e) {
            // Any data-set failure here is reported under the NO_IT_RESOURCE_INSTANCE_SPECIFIED
            // code.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/updateITResourceInstance", "IT resource instance does not exist"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/updateITResourceInstance", e.getMessage()), e);

            throw new tcAPIException("NO_IT_RESOURCE_INSTANCE_SPECIFIED",
                    "IT Resource instance does not exist");
        }

        //curSvrKey should not be null here.
        tcSVR moSVR = new tcSVR((tcOrbServerObject) this.getDataBase(), curSvrKey, svrRowVer);

        //Execute the query later
        msQuery = "Select svr_name, svr_child_key from svr where 1=2";

        moDataSet.setQuery(getDataBase(), msQuery);

        // Caller keys are first turned into tcMapping pairs, then translated to column names,
        // which the checks below compare against.
        tcMapping[] paoMapAttributes = getMapping(attributes);

        tcMapping[] paoAttributes = getColumnNameMap(paoMapAttributes);

        try {

            moDataSet.executeQuery();

            for (int i = 0; i < paoAttributes.length; i++) {

                String msMapName = paoAttributes[i].name;

                // An empty translated name is rejected. svr_key and svd_key are refused, so
                // neither the key nor the definition of an existing instance changes through this
                // method.
                if (msMapName.equalsIgnoreCase("")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/updateITResourceInstance", "'" + msMapName + "' is " + "not a valid attribute name."));

                    throw new tcInvalidAttributeException("'" + msMapName + "' is not a valid attribute name.");
                }

                if (msMapName.equalsIgnoreCase("svr_key")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/updateITResourceInstance", "Cannot provide IT Resources.Key"));
                    throw new tcInvalidAttributeException("Cannot provide IT Resources.Key");
                }
                if (msMapName.equalsIgnoreCase("svd_key")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/createITResourceInstance", "Can't update IT Resources Type Definition.Key"));
                    throw new tcInvalidAttributeException("Can't update IT Resources Type Definition.Key");
                }

                // Values are only staged on tcSVR until save, so a name rejected later in the
                // array stops the call before anything is written.
                moSVR.setString(paoAttributes[i].name, paoAttributes[i].value);
            }

            // Errors collected on this bean are cleared before save; unlike create, no error
            // receiver is registered on moSVR here.
            this.clearErrors();

            if (!moSVR.save()) {

                tcError[] maoErrors = moSVR.getErrors();
                tcError[] maoRejections = moSVR.getRejections();

                // Same translation as the other writers: the first error if any, otherwise the
                // first rejection, otherwise a generic ERROR_UPDATING_IT_RESOURCE_INSTANCE
                // exception.
                if (maoErrors.length > 0) {

                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/updateITResourceInstance", "maoErrors:" + maoErrors[0].isDescription));

                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);

                    throw apiException;
                }
                else if (maoRejections.length > 0) {

                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/updateITResourceInstance", "maoRejections:" + maoRejections[0].isDescription));

                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);

                    throw apiException;
                }
                else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/updateITResourceInstance", "Error occurred while updating ITResource instance."));

                    throw new tcAPIException("ERROR_UPDATING_IT_RESOURCE_INSTANCE",
                            "Error occurred while updating ITResource instance.");
                }
            }

            // The cache purge and pool refresh follow a successful save only; any exception above
            // skips them.
            CacheUtil.purgeCategory("RecordExists");

            ConnectionServiceUtility cUtil = new ConnectionServiceUtility();
            cUtil.refreshPool(msITResourceKey);


        } catch (tcDataSetException e) {
            // The rethrown message includes the instance key but not the cause.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/updateITResourceInstance", "Error occurred while updating IT resource instance with key '" + msITResourceKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/updateITResourceInstance", e.getMessage()), e);
            throw new tcAPIException("Error occurred while IT resource instance with key '" + msITResourceKey + "'.");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/updateITResourceInstance"));
    }

    /**
     * Maps svr_key to svr_name for every active svr row whose svd type matches the pattern, with *
     * accepted as a wildcard. No group permission filter is applied.
     */
    @Override
    public HashMap getITResourceInstances(String psITResourceType) throws tcAPIException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/getITResourceInstances"));

        tcDataSet moDataSet = null;

        HashMap itkeyNameValues = new HashMap();

        String msQuery = "";

        try {

            // '*' becomes the SQL LIKE wildcard, so 'Data*' is bound as 'Data%'; a pattern that
            // already uses % passes through unchanged. A null type fails here with
            // NullPointerException before any query runs.
            if (psITResourceType.indexOf("*") != -1) {
                psITResourceType = psITResourceType.replace('*', '%');
            }

            msQuery = "select svr.svr_key, svr.svr_name from svd svd, svr where svd.svd_is_soft_delete is null and " +
                    "svr.svd_key=svd.svd_key and svr.svr_is_soft_delete is null and svd.svd_svr_type like ?";

            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), msQuery);
            statement.setString(1, psITResourceType);
            statement.execute();

            moDataSet = statement.getDataSet();

            // Keys and names are both read as strings, so the map's keys are svr_key strings, not
            // longs.
            for (int i = 0; i < moDataSet.getRowCount(); i++) {
                moDataSet.goToRow(i);
                itkeyNameValues.put(moDataSet.getString("svr_key"), moDataSet.getString("svr_name"));
            }

        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getITResourceInstances", "Error occurred while finding IT resource instances."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getITResourceInstances", e.getMessage()), e);
            throw new tcAPIException("An error occurred while finding IT resource instances.");
        } catch (tcDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getITResourceInstances", "Error occurred while finding IT resource instances."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/getITResourceInstances", e.getMessage()), e);
            throw new tcAPIException("An error occurred while finding IT resource instances.");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/getITResourceInstances"));

        return itkeyNameValues;
    }

    /**
     * Public entry: converts the Map to tcMapping pairs and returns the new svr_key.
     */
    public long createITResourceInstance(Map phAttributes) throws tcAPIException, tcAttributeMissingException, DuplicateITResourceInstanceException, tcInvalidAttributeException {
        return createITResourceInstance(getMapping(phAttributes));
    }

    /**
     * Creates an svr row. Each translated attribute is staged on a new tcSVR; non-blank svr_name
     * and svd_key are required; a name already used by an active svr row is refused; then the row
     * is saved. The bean is registered as error receiver just before save, and the finally block
     * removes it whatever the outcome.
     */
    private long createITResourceInstance(tcMapping[] paoMapAttributes) throws tcAPIException, tcAttributeMissingException, DuplicateITResourceInstanceException, tcInvalidAttributeException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/createITResourceInstance"));

        String msITResourceName = null;

        String msITResourceType = null;

        tcDataSet moDataSet = new tcDataSet();

        tcMapping[] paoAttributes = getColumnNameMap(paoMapAttributes);

        // Built with a null key and an empty row version, unlike the update path, which passes an
        // existing key and row version.
        tcSVR moSVR = new tcSVR((tcOrbServerObject) this.getDataBase(), null, new byte[0]);

        this.clearErrors();

        try {
            for (int i = 0; i < paoAttributes.length; i++) {

                String msMapName = paoAttributes[i].name;
                if (msMapName.equalsIgnoreCase("")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/createITResourceInstance", "'" + msMapName + "' is " + "not a valid attribute name."));

                    throw new tcInvalidAttributeException("'" + msMapName + "' is not a valid attribute name.");
                }

                if (msMapName.equalsIgnoreCase("svr_key")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/createITResourceInstance", "Cannot provide IT Resources.Key"));
                    throw new tcInvalidAttributeException("Cannot provide IT Resources.Key");
                }
                // svd_key and svr_name are remembered while still being staged like any other
                // attribute; the required-value and duplicate-name checks after the loop use them.
                if (msMapName.equalsIgnoreCase("svd_key")) {
                    msITResourceType = paoAttributes[i].value;
                }

                if (msMapName.equalsIgnoreCase("svr_name")) {
                    msITResourceName = paoAttributes[i].value;
                }

                moSVR.setString(paoAttributes[i].name, paoAttributes[i].value);
            }

            // Whitespace-only values count as missing: a name of '  ' trims to '' and raises
            // tcAttributeMissingException.
            if (msITResourceName == null || msITResourceName.trim().equals("") || msITResourceType == null || msITResourceType.trim().equals("")) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcITResourceInstanceOperationsBean/createITResourceInstance", "Required attribute is missing."));
                throw new tcAttributeMissingException("Required attribute is missing.");
            }

            // The name check is an exact match over rows whose soft-delete column is null, so the
            // name of a soft-deleted instance is not treated as taken. The result is served
            // through the RecordExists cache.
            String msQuery = "select svr_name from svr where svr_is_soft_delete is null " +
                    " and svr_name = '" + StringUtil.escapeSingleQuoteForDBUse(msITResourceName) + "'";
            moDataSet = CacheUtil.getSetCachedQuery(getDataBase(), msQuery, msQuery, "RecordExists");

            if (moDataSet.getRowCount() > 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcITResourceInstanceOperationsBean/createITResourceInstance", "ITResource with ITResource Name '" + msITResourceName + "' already exists."));
                throw new DuplicateITResourceInstanceException("ITResource instance with Name '" +
                        msITResourceName + "' already exists.");
            }


            // Registered just before save so errors raised during save reach this bean.
            moSVR.addErrorReceiver(this);

            if (!moSVR.save()) {

                tcError[] maoErrors = moSVR.getErrors();
                tcError[] maoRejections = moSVR.getRejections();

                // Same precedence as elsewhere: the first error, then the first rejection, then a
                // generic creation failure.
                if (maoErrors.length > 0) {

                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/createITResourceInstance", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);

                    throw apiException;
                }
                else if (maoRejections.length > 0) {

                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/createITResourceInstance", "maoRejections:" + maoRejections[0].isDescription));

                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);

                    throw apiException;
                }
                else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/createITResourceInstance", "Error occurred while creating IT Resource instance."));

                    throw new tcAPIException("Error occurred while creating IT Resource instance.");
                }
            }

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/createITResourceInstance"));

            // The cache is purged so the next existence or duplicate-name check runs against
            // current data.
            CacheUtil.purgeCategory("RecordExists");
            // The new key is read back from tcSVR's svr_key after save.
            return moSVR.getLong("svr_key");

        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/createITResourceInstance", "Error occurred while creating ITResource."));

            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/createITResourceInstance", e.getMessage()), e);

            // Data-set failures from the duplicate check or from save end up here as a generic
            // creation error.
            throw new tcAPIException("Error occurred while creating  IT Resource instance.");
        } finally {
            moSVR.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/createITResourceInstance"));
        }
    }

    /**
     * Lists the sug rows for one instance with group name and read, write and delete flags, after
     * confirming the instance exists.
     */
    public tcResultSet getAdministrators(long plITResourceInstanceKey)
            throws tcAPIException, tcITResourceNotFoundException {

        return new tcMetaDataSet(getAdministratorsData(plITResourceInstanceKey), getDataBase());
    }

    private tcDataSetData getAdministratorsData(long plITResourceInstanceKey)
            throws tcAPIException, tcITResourceNotFoundException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/getAdministrators"));

        try {
            tcDataSet moDataSet = new tcDataSet();
            // The existence query is served through the RecordExists cache, keyed by its own text.
            String msQuery = "select svr_key from svr where svr_is_soft_delete is null and svr_key = " + plITResourceInstanceKey;

            moDataSet = CacheUtil.getSetCachedQuery(getDataBase(), msQuery, msQuery, "RecordExists");

            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getAdministrators", "IT Resource Not Found"));
                throw new tcITResourceNotFoundException("IT Resource with key " + plITResourceInstanceKey + " does not exists");
            }

            // Joins sug to ugp for the group name and to svr to skip soft-deleted instances.
            String msQueryString = "select sug.ugp_key, ugp.ugp_name, sug.sug_read, sug.sug_write, sug.sug_delete " +
                    "from svr svr, sug sug, ugp ugp where sug.ugp_key = ugp.ugp_key and sug.svr_key = svr.svr_key " +
                    "and svr.svr_is_soft_delete is null and " +
                    "sug.svr_key = " + plITResourceInstanceKey;

            moDataSet.setQuery(getDataBase(), msQueryString);

            moDataSet.executeQuery();

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/getAdministrators"));
            return moDataSet.getDataSetData();
        }
        catch (tcDataSetException dse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getAdministrators", "Error occurred while getting administrators"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getAdministrators", dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while getting administrators");
        }

    }

    public tcResultSet getUnassignedAdministrators(long plITResourceInstanceKey)
            throws tcITResourceNotFoundException, tcAPIException {

        return new tcMetaDataSet(getUnassignedAdministratorsData(plITResourceInstanceKey), getDataBase());
    }

    /**
     * Returns ugp rows that have no sug row on this instance, once the instance is confirmed to
     * exist.
     */
    private tcDataSetData getUnassignedAdministratorsData(long plITResourceInstanceKey)
            throws tcAPIException, tcITResourceNotFoundException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData"));

        try {
            tcDataSet moDataSet = new tcDataSet();
            StringBuffer unAssignedAdminQuery = new StringBuffer();
            String msQuery = "select svr_key from svr where svr_is_soft_delete is null and svr_key = " + plITResourceInstanceKey;

            moDataSet = CacheUtil.getSetCachedQuery(getDataBase(), msQuery, msQuery, "RecordExists");

            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData", "IT Resource Not Found"));
                throw new tcITResourceNotFoundException("IT Resource with key " + plITResourceInstanceKey + " does not exists");
            }

            // The NOT IN subquery collects ugp keys already linked to this instance through sug;
            // every other ugp row is returned.
            unAssignedAdminQuery.append("select ugp.ugp_key, ugp.ugp_name, ugp.ugp_display_name ");
            unAssignedAdminQuery.append("from ugp ugp where ugp.ugp_key not in ");
            unAssignedAdminQuery.append("(select sug.ugp_key from sug sug, ugp ugp, svr svr ");
            unAssignedAdminQuery.append("where sug.ugp_key = ugp.ugp_key and sug.svr_key = svr.svr_key ");
            unAssignedAdminQuery.append("and svr.svr_is_soft_delete is null and sug.svr_key = " + plITResourceInstanceKey);
            unAssignedAdminQuery.append(")");

            moDataSet.setQuery(getDataBase(), unAssignedAdminQuery.toString());

            moDataSet.executeQuery();

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData"));
            return moDataSet.getDataSetData();
        }
        catch (tcDataSetException dse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData", "Error occurred while getting unassigned administrators"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData", dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while getting unassigned administrators");
        }

    }

    /**
     * Links several ugp groups to one instance as sug rows with per-group read, write and delete
     * flags. read, write and delete are indexed in step with palAdminGroupKeys and must be at
     * least as long. Validation failures throw at once; save failures are collected per group and
     * reported together in one tcBulkException after all groups have been tried.
     */
    public void addAdministrators(long plITResourceInstanceKey, long[] palAdminGroupKeys, boolean[] read, boolean[] write, boolean[] delete) throws
            tcAdminNotFoundException, tcAdminGroupInvalidException, tcITResourceNotFoundException, tcAPIException, tcBulkException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator"));

        StringBuffer msQuery = new StringBuffer();
        StringBuffer keys = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
        // An empty key array is refused before any query runs.
        if (palAdminGroupKeys.length == 0) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "nothing to add"));
            throw new tcAdminNotFoundException("nothing to add");
        }
        // Builds a comma list for the IN clause; keys {3, 8, 12} give '3, 8, 12'. The first key is
        // appended alone so no leading separator is written.
        keys.append(palAdminGroupKeys[0]);
        for (int i = 1; i < palAdminGroupKeys.length; i++) {
            keys.append(", ");
            keys.append(palAdminGroupKeys[i]);
        }
        msQuery.append("select ugp_key from ugp where ugp_key in(");
        msQuery.append(keys.toString());
        msQuery.append(")");

        try {
            String existsQuery = "select svr_key from svr where svr_is_soft_delete is null and svr_key = " + plITResourceInstanceKey;

            moDataSet = CacheUtil.getSetCachedQuery(getDataBase(), existsQuery, existsQuery, "RecordExists");

            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "IT Resource Not Found"));
                throw new tcITResourceNotFoundException("IT Resource with key " + plITResourceInstanceKey + " does not exists");
            }

            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();

            // IN matches each existing ugp row once, so a repeated key also fails this count: {5,
            // 5} yields one row against a length of 2 and throws tcAdminNotFoundException.
            if (moDataSet.getRowCount() != palAdminGroupKeys.length) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "One or many of the Admin group keys do not exist."));
                throw new tcAdminNotFoundException("One or many of the Admin group keys do not exist.");
            }
        }
        catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "Error occurred while getting group information."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting group information.");
        }

        // Three tables keyed by the ugp key string, holding the message, code and severity of each
        // group's failure.
        Hashtable errors = new Hashtable();
        Hashtable errorCodes = new Hashtable();
        Hashtable errorSeverity = new Hashtable();

        for (int i = 0; i < palAdminGroupKeys.length; i++) {
            String curGrpKey = null;
            curGrpKey = Long.toString(palAdminGroupKeys[i]);

            // A new sug row for this instance and group, built with an empty row version.
            tcSUG moSUG = new tcSUG((tcOrbServerObject) this.getDataBase(), Long.toString(plITResourceInstanceKey), curGrpKey, new byte[0]);

            moSUG.setBoolean("sug_read", read[i]);
            moSUG.setBoolean("sug_write", write[i]);
            moSUG.setBoolean("sug_delete", delete[i]);

            // Errors are cleared and the receiver registered for each group, so one group's
            // failure does not carry into the next save.
            this.clearErrors();
            moSUG.addErrorReceiver(this);

            if (!moSUG.save()) {
                tcError[] maoErrors = moSUG.getErrors();
                tcError[] maoRejections = moSUG.getRejections();

                moSUG.removeErrorReceiver(this);

                if (maoErrors.length > 0) {

                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/addAdministrator", "maoErrors:" + maoErrors[0].isDescription));
                    // Only the first error or rejection per group is recorded. A group that fails
                    // with neither gets a generic message and an empty code but no severity entry,
                    // so getVlauesFromKeySet returns null for its severity.
                    errors.put(curGrpKey, maoErrors[0].isDescription);
                    errorCodes.put(curGrpKey, maoErrors[0].isCode);
                    errorSeverity.put(curGrpKey, maoErrors[0].isSeverity);
                }
                else if (maoRejections.length > 0) {

                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/addAdministrator", "maoRejections:" + maoRejections[0].isDescription));
                    errors.put(curGrpKey, maoRejections[0].isDescription);
                    errorCodes.put(curGrpKey, maoRejections[0].isCode);
                    errorSeverity.put(curGrpKey, maoRejections[0].isSeverity);

                }
                else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/addAdministrator", "Error occurred while adding an Administrative group."));

                    errors.put(curGrpKey, "Error occurred while adding an Administrative group.");
                    errorCodes.put(curGrpKey, "");

                }

            }
            moSUG.removeErrorReceiver(this);

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator"));
        }

        if (errors.size() > 0) {
            // The keys are taken from errors so every array passed on follows the same order;
            // getVlauesFromKeySet reads each table in that order.
            String[] keyArray = (String[]) (String[]) errors.keySet().toArray(new String[0]);

            throw new tcBulkException("Error occurred while adding Administrative groups", keyArray,
                    getVlauesFromKeySet(keyArray, errors), getVlauesFromKeySet(keyArray, errorCodes),
                    getVlauesFromKeySet(keyArray, errorSeverity));
        }
    }

    /**
     * Changes the read, write and delete flags of existing sug links for the given groups. The
     * up-front checks match addAdministrators. Each group must already have a sug row on this
     * instance, and its sug_rowver goes to tcSUG before the flags are saved.
     */
    public void updateAdministrators(long plITResourceInstanceKey, long[] palAdminGroupKeys, boolean[] read, boolean[] write, boolean[] delete)
            throws tcAdminNotFoundException, tcITResourceNotFoundException, tcAPIException, tcBulkException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators"));

        StringBuffer msQuery = new StringBuffer();
        StringBuffer keys = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
        if (palAdminGroupKeys.length == 0) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators", "nothing to update"));
            throw new tcAdminNotFoundException("nothing to update");
        }

        keys.append(palAdminGroupKeys[0]);
        for (int i = 1; i < palAdminGroupKeys.length; i++) {
            keys.append(", ");
            keys.append(palAdminGroupKeys[i]);
        }
        msQuery.append("select ugp_key from ugp where ugp_key in(");
        msQuery.append(keys.toString());
        msQuery.append(")");
        tcDataSet adminDataset;
        try {
            String existsQuery = "select svr_key from svr where svr.svr_is_soft_delete is null and svr_key = " + plITResourceInstanceKey;
            moDataSet = CacheUtil.getSetCachedQuery(getDataBase(), existsQuery, existsQuery, "RecordExists");

            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "IT Resource Not Found"));
                throw new tcITResourceNotFoundException("IT Resource with key " + plITResourceInstanceKey + " does not exists");
            }

            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();

            if (moDataSet.getRowCount() != palAdminGroupKeys.length) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "One or many of the Admin group keys do not exist."));
                throw new tcAdminNotFoundException("One or many of the Admin group keys do not exist.");
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "Error occurred while getting group information."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting group information.");
        }
        Hashtable errors = new Hashtable();
        Hashtable errorCodes = new Hashtable();
        Hashtable errorSeverity = new Hashtable();
        // One data set is reused for every per-group lookup, with its query replaced on each
        // iteration.
        adminDataset = new tcDataSet();
        for (int i = 0; i < palAdminGroupKeys.length; i++) {
            String curGrpKey = null;
            try {
                curGrpKey = Long.toString(palAdminGroupKeys[i]);
                adminDataset.setQuery(getDataBase(), "select sug.ugp_key, sug.svr_key, sug.sug_rowver from " +
                        "sug sug, ugp ugp, svr svr where sug.svr_key = svr.svr_key " +
                        "and svr.svr_is_soft_delete is null and " +
                        "sug.svr_key = " + plITResourceInstanceKey +
                        " and sug.ugp_key = ugp.ugp_key and sug.ugp_key = " + curGrpKey);

                adminDataset.executeQuery();

                // A group with no sug row on this instance throws tcAPIException. The
                // tcDataSetException catch below does not handle it, so it ends the whole call and
                // the remaining groups are not processed.
                if (adminDataset.getRowCount() == 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/updateAdministrators", "Group key = " + curGrpKey + " is not an admin of the specified IT Resource"));
                    throw new tcAPIException("Group key = " + curGrpKey + " is not an admin of the specified IT Resource");
                }

                // Built with the sug_rowver just read for this group.
                tcSUG moSUG = new tcSUG((tcOrbServerObject) this.getDataBase(), Long.toString(plITResourceInstanceKey),
                        curGrpKey, adminDataset.getByteArray("sug_rowver"));

                moSUG.setBoolean("sug_read", read[i]);
                moSUG.setBoolean("sug_write", write[i]);
                moSUG.setBoolean("sug_delete", delete[i]);

                this.clearErrors();
                moSUG.addErrorReceiver(this);

                if (!moSUG.save()) {
                    tcError[] maoErrors = moSUG.getErrors();
                    tcError[] maoRejections = moSUG.getRejections();
                    moSUG.removeErrorReceiver(this);

                    if (maoErrors.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcITResourceInstanceOperationsBean/updateAdministrators", "maoErrors:" + maoErrors[0].isDescription));
                        errors.put(curGrpKey, maoErrors[0].isDescription);
                        errorCodes.put(curGrpKey, maoErrors[0].isCode);
                        errorSeverity.put(curGrpKey, maoErrors[0].isSeverity);
                    }
                    else if (maoRejections.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators", "maoRejections:" + maoRejections[0].isDescription));

                        errors.put(curGrpKey, maoRejections[0].isDescription);
                        errorCodes.put(curGrpKey, maoRejections[0].isCode);
                        errorSeverity.put(curGrpKey, maoRejections[0].isSeverity);
                    }
                    else {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators", "Error occurred while updating an Admin group."));
                        errors.put(curGrpKey, "Error occurred while updating an Admin group.");
                        errorCodes.put(curGrpKey, "");

                    }
                }
                moSUG.removeErrorReceiver(this);
            }
            catch (tcDataSetException e) {
                // A query or data-set failure for one group is recorded under that group's key,
                // with e.toString() as the message and an empty code, and the loop moves on to the
                // next group.
                if (curGrpKey != null) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators", e.getMessage()), e);
                    errors.put(curGrpKey, e.toString());
                    errorCodes.put(curGrpKey, "");
                }
                else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators", "unknown[" + i + "]"));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators", e.getMessage()), e);
                    errors.put("unknown[" + i + "]", e.toString());
                    errorCodes.put("unknown[" + i + "]", "");
                }
            }
        }
        // The bulk failure is raised only after every group has been tried.
        if (errors.size() > 0) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/updateAdministrators", "Error occurred while updating Admin groups"));
            String[] keyArray = (String[]) (String[]) errors.keySet().toArray(new String[0]);

            throw new tcBulkException("Error occurred while updating Admin groups",
                    keyArray, getVlauesFromKeySet(keyArray, errors),
                    getVlauesFromKeySet(keyArray, errorCodes),
                    getVlauesFromKeySet(keyArray, errorSeverity));
        }
    }

    /**
     * Deletes the sug links between the instance and the given groups. It uses the same key checks
     * and per-group error collection as updateAdministrators, but calls delete on each tcSUG
     * instead of save.
     */
    public void removeAdministrators(long plITResourceInstanceKey, long[] palAdminGroupKeys)
            throws tcAdminNotFoundException, tcITResourceNotFoundException, tcAPIException, tcBulkException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators"));

        StringBuffer msQuery = new StringBuffer();
        StringBuffer keys = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
        if (palAdminGroupKeys.length == 0) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators", "nothing to remove"));
            throw new tcAdminNotFoundException("nothing to remove");
        }

        keys.append(palAdminGroupKeys[0]);
        for (int i = 1; i < palAdminGroupKeys.length; i++) {
            keys.append(", ");
            keys.append(palAdminGroupKeys[i]);
        }
        msQuery.append("select ugp_key from ugp where ugp_key in(");
        msQuery.append(keys.toString());
        msQuery.append(")");
        try {
            String existsQuery = "select svr_key from svr where svr_is_soft_delete is null and svr_key = " + plITResourceInstanceKey;

            moDataSet = CacheUtil.getSetCachedQuery(getDataBase(), existsQuery, existsQuery, "RecordExists");

            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "IT Resource Not Found"));
                throw new tcITResourceNotFoundException("IT Resource with key " + plITResourceInstanceKey + " does not exists");
            }

            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();

            if (moDataSet.getRowCount() != palAdminGroupKeys.length) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "One or many of the Admin group keys do not exist."));
                throw new tcAdminNotFoundException("One or many of the Admin group keys do not exist.");
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", "Error occurred while getting group information."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/addAdministrator", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting group information.");
        }
        Hashtable errors = new Hashtable();
        Hashtable errorCodes = new Hashtable();
        Hashtable errorSeverity = new Hashtable();
        tcDataSet adminDataset = new tcDataSet();
        for (int i = 0; i < palAdminGroupKeys.length; i++) {
            String curGrpKey = null;
            try {
                curGrpKey = Long.toString(palAdminGroupKeys[i]);
                adminDataset.setQuery(getDataBase(), "select sug.ugp_key, sug.svr_key, sug.sug_rowver from " +
                        "sug sug, ugp ugp, svr svr where sug.svr_key = svr.svr_key " +
                        "and svr.svr_is_soft_delete is null and " +
                        "sug.svr_key = " + plITResourceInstanceKey +
                        " and sug.ugp_key = ugp.ugp_key and sug.ugp_key = " + curGrpKey);

                adminDataset.executeQuery();

                // Same rule as in the update: a group that is not linked to the instance ends the
                // call with tcAPIException.
                if (adminDataset.getRowCount() == 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/updateAdministrators", "Group key = " + curGrpKey + " is not an admin of the specified IT Resource"));
                    throw new tcAPIException("Group key = " + curGrpKey + " is not an admin of the specified IT Resource");
                }

                tcSUG moSUG = new tcSUG((tcOrbServerObject) this.getDataBase(), Long.toString(plITResourceInstanceKey),
                        curGrpKey, adminDataset.getByteArray("sug_rowver"));

                this.clearErrors();
                moSUG.addErrorReceiver(this);

                // The delete uses the sug_rowver read just above.
                if (!moSUG.delete()) {
                    tcError[] maoErrors = moSUG.getErrors();
                    tcError[] maoRejections = moSUG.getRejections();
                    moSUG.removeErrorReceiver(this);

                    if (maoErrors.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators", "maoErrors:" + maoErrors[0].isDescription));
                        errors.put(curGrpKey, maoErrors[0].isDescription);
                        errorCodes.put(curGrpKey, maoErrors[0].isCode);
                        errorSeverity.put(curGrpKey, maoErrors[0].isSeverity);
                    }
                    else if (maoRejections.length > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators", "maoRejections:" + maoRejections[0].isDescription));
                        errors.put(curGrpKey, maoRejections[0].isDescription);
                        errorCodes.put(curGrpKey, maoRejections[0].isCode);
                        errorSeverity.put(curGrpKey, maoRejections[0].isSeverity);

                    }
                    else {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators", "Error occurred while deleting an Admin group."));
                        errors.put(curGrpKey, "Error occurred while deleting an Admin group.");
                        errorCodes.put(curGrpKey, "");
                    }
                    moSUG.removeErrorReceiver(this);
                }
            }
            catch (tcDataSetException e) {
                if (curGrpKey != null) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators", e.getMessage()), e);
                    errors.put(curGrpKey, e.toString());
                    errorCodes.put(curGrpKey, "");
                }
                else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators", "unknown[" + i + "]"));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators", e.getMessage()), e);
                    errors.put("unknown[" + i + "]", e.toString());
                    errorCodes.put("unknown[" + i + "]", "");
                }
            }
        }
        if (errors.size() > 0) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators", "Error occurred while deleting Admin groups"));
            String[] keyArray = (String[]) (String[]) errors.keySet().toArray(new String[0]);

            throw new tcBulkException("Error occurred while deleting Admin groups for IT Resource",
                    keyArray, getVlauesFromKeySet(keyArray, errors),
                    getVlauesFromKeySet(keyArray, errorCodes),
                    getVlauesFromKeySet(keyArray, errorSeverity));
        }
        // Reached only when no group failed; a bulk failure leaves through the throw above.
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/removeAdministrators"));
    }

    /**
     * Returns the table's values in keySet order, index for index. A key absent from the table
     * yields null, as for severity entries that were never recorded.
     */
    private String[] getVlauesFromKeySet(String[] keySet, Hashtable table) {
        String[] values = new String[keySet.length];
        for (int i = 0; i < keySet.length; i++) {
            values[i] = ((String) table.get(keySet[i]));

        }
        return values;
    }

    /**
     * Deletes one svr row through tcSVR, then clears the RecordExists cache and deletes the
     * connection pool kept for the instance key.
     */
    public void deleteITResourceInstance(long plITResourceInstanceKey) throws tcAPIException, tcITResourceNotFoundException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/deleteITResourceInstance"));

        tcDataSet moDataSet = new tcDataSet();

        String msQuery = "select svr.svr_key, svr.svr_rowver from svr where svr.svr_key = " + plITResourceInstanceKey;

        try {

            // tcSVR.delete works with the key and row version from this cached lookup.
            moDataSet = CacheUtil.getSetCachedQuery(getDataBase(), msQuery, msQuery, "RecordExists");

            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcITResourceInstanceOperationsBean/deleteITResourceInstance", "IT Resource instance with key '" + plITResourceInstanceKey + "' does not exist."));
                throw new tcITResourceNotFoundException("IT Resource instance with key '" +
                        plITResourceInstanceKey + "' does not exist.");
            }

            tcSVR moSVR = new tcSVR((tcOrbServerObject) this.getDataBase(), moDataSet.getString("svr_key"),
                    moDataSet.getByteArray("svr_rowver"));

            this.clearErrors();

            moSVR.addErrorReceiver(this);

            // As with the other single-row writers, the first error takes precedence over the
            // first rejection.
            if (!moSVR.delete()) {
                tcError[] maoErrors = moSVR.getErrors();
                tcError[] maoRejections = moSVR.getRejections();

                moSVR.removeErrorReceiver(this);

                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/deleteITResourceInstance", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);

                    throw apiException;
                }
                else if (maoRejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/deleteITResourceInstance", "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);

                    throw apiException;
                }
                else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/deleteITResourceInstance", "Error occurred while deleting an IT Resource."));

                    throw new tcAPIException("Error occurred while deleting an IT Resource.");
                }
            }

            // Reached only after a successful delete; the cache purge and pool removal are skipped
            // when delete fails.
            moSVR.removeErrorReceiver(this);
            CacheUtil.purgeCategory("RecordExists");

            ConnectionServiceUtility cUtil = new ConnectionServiceUtility();
            cUtil.deletePool(plITResourceInstanceKey);


        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/deleteITResourceInstance", "Error occurred while deleting an IT Resource."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcITResourceInstanceOperationsBean/deleteITResourceInstance", e.getMessage()), e);

            throw new tcAPIException("Error occurred while deleting an IT Resource instance.");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/deleteITResourceInstance"));
    }

    /**
     * Like getAdministrators(long), but the instance key and extra filters come from a Map. 'IT
     * Resource.Key' is parsed to a long and removed from the caller's map, and every remaining
     * entry becomes a filter that getQueryFilter builds with bound parameters.
     */
    public tcResultSet getAdministrators(Map searchCriteria) throws tcAPIException, tcITResourceNotFoundException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/getAdministrators(Long, String)"));
        long plITResourceInstanceKey = 0L;
        String strITResourceKey = null;
        tcDataSet moDataSet = null;
        tcMetaDataSet moMetaDataSet = null;

        try {

            // A null or empty map is refused before any lookup.
            if (searchCriteria == null || searchCriteria.isEmpty()) {
                throw new tcAPIException("Search criteria list is empty.  Please enter some filtering criteria.");
            }

            if (searchCriteria.containsKey("IT Resource.Key")) {
                try {
                    strITResourceKey = (String) searchCriteria.get("IT Resource.Key");
                    // The key is removed from the caller's own map before parsing, so the map
                    // stays changed even if parsing fails. Example: {'IT Resource.Key': '42'}
                    // leaves an empty map and key 42, while '4x' is removed and then fails to
                    // parse.
                    searchCriteria.remove("IT Resource.Key");
                    plITResourceInstanceKey = Long.parseLong(strITResourceKey);
                } catch (NumberFormatException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcITResourceInstanceOperationsBean/getAdministrators(Map)", "IT Resource key " + strITResourceKey + " can not be parsed."));
                    throw new tcAPIException("Error occurred while parsing IT Resource.Key Key.");
                }
            }

            // If the map had no 'IT Resource.Key', the key stays 0 and the existence lookup runs
            // for svr_key 0.
            String msQuery = "select svr_key from svr where svr_is_soft_delete is null and svr_key = " + plITResourceInstanceKey;
            moDataSet = CacheUtil.getSetCachedQuery(getDataBase(), msQuery, msQuery, "RecordExists");

            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getAdministrators", "IT Resource Not Found"));
                throw new tcITResourceNotFoundException("IT Resource with key " + plITResourceInstanceKey + " does not exists");
            }

            Map moAttributeMap = (Map) getMap(getMapping(searchCriteria));
            Vector prepStmtParams = new Vector();
            // getQueryFilter fills prepStmtParams while building the clause text, and both go to
            // execPreparedStatement together with the parameter count.
            String strWhereClause = getQueryFilter(moAttributeMap, prepStmtParams);

            moDataSet = new tcDataSet();
            StringBuffer sbQueryBuffer = new StringBuffer();

            sbQueryBuffer.append("select sug.ugp_key, ugp.ugp_name, ugp.ugp_display_name, sug.sug_read, sug.sug_write, sug.sug_delete " +
                    "from svr svr, sug sug, ugp ugp where sug.ugp_key = ugp.ugp_key and sug.svr_key = svr.svr_key " +
                    "and svr.svr_is_soft_delete is null and " +
                    "sug.svr_key = " + plITResourceInstanceKey);

            // The filter text is appended directly after the fixed sug.svr_key condition.
            sbQueryBuffer.append(strWhereClause);

            moDataSet = execPreparedStatement(sbQueryBuffer.toString(), prepStmtParams, prepStmtParams.size());

            moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcITResourceInstanceOperationsBean/getAdministrators"));

            return moMetaDataSet;
        }
        catch (tcDataSetException dse) {
            // Failures are wrapped in tcAPIException without the cause.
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
     * Map-driven form of getUnassignedAdministrators, with the same key extraction, existence
     * check and filter building as getAdministrators(Map).
     */
    public tcResultSet getUnassignedAdministrators(Map searchCriteria)
            throws tcAPIException, tcITResourceNotFoundException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData"));
        long plITResourceInstanceKey = 0L;
        String strITResourceKey = null;
        tcDataSet moDataSet = null;
        tcMetaDataSet moMetaDataSet = null;

        try {
            if (searchCriteria == null || searchCriteria.isEmpty()) {
                throw new tcAPIException("Search criteria list is empty.  Please enter some filtering criteria.");
            }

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

            String msQuery = "select svr_key from svr where svr_is_soft_delete is null and svr_key = " + plITResourceInstanceKey;
            moDataSet = CacheUtil.getSetCachedQuery(getDataBase(), msQuery, msQuery, "RecordExists");
            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcITResourceInstanceOperationsBean/getUnassignedAdministratorsData", "IT Resource Not Found"));
                throw new tcITResourceNotFoundException("IT Resource with key " + plITResourceInstanceKey + " does not exists");
            }

            Map moAttributeMap = (Map) getMap(getMapping(searchCriteria));
            Vector prepStmtParams = new Vector();
            String strWhereClause = getQueryFilter(moAttributeMap, prepStmtParams);

            moDataSet = new tcDataSet();
            StringBuffer sbQueryBuffer = new StringBuffer();

            sbQueryBuffer.append("select ugp.ugp_key, ugp.ugp_name,  ugp.ugp_display_name ");
            sbQueryBuffer.append("from ugp ugp where ugp.ugp_key not in ");
            sbQueryBuffer.append("(select sug.ugp_key from sug sug, ugp ugp, svr svr ");
            sbQueryBuffer.append("where sug.ugp_key = ugp.ugp_key and sug.svr_key = svr.svr_key ");
            sbQueryBuffer.append("and svr.svr_is_soft_delete is null and sug.svr_key = " + plITResourceInstanceKey);
            sbQueryBuffer.append(")");
            // The filter applies to the outer ugp query, after the NOT IN subquery has been
            // closed.
            sbQueryBuffer.append(strWhereClause);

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

    /**
     * Same search as findITResourceInstances(Map) but with permission checking off. Under the DB
     * data provider, results are still limited to svr rows that grant read to at least one group.
     */
    public tcResultSet findITResourceInstancesAnonymous(Map phAttributeList) throws tcAPIException {

        return new tcMetaDataSet(findITResourceInstances(getMapping(phAttributeList), false), getDataBase());
    }

}
