/*
 * Works out which provisioned resource instances an attestation process covers and which user must
 * review each one. getReviewersAndTargets builds a single SELECT from four parts: a FROM clause,
 * the user-scope conditions, the resource-scope conditions and fixed join conditions. It then
 * passes the rows to one of five reviewer strategies, chosen by the definition's reviewer type.
 * Each strategy returns a map from a reviewer's user key to a list of AttestationEntitlementVO
 * targets, each holding a user key and an oiu key. Every query runs on the one tcDataProvider
 * given to the constructor. Per-row lookups in the strategies are kept in the calling thread's
 * ThreadLocalCache through execCacheQuery.
 */
package com.selmedor.xl.attestation;

import Thor.API.Exceptions.tcAPIException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.cache.ThreadLocalCache;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.AttestationEntitlementVO;
import com.selmedor.xl.vo.AttestationProcessDefinitionVO;
import com.selmedor.xl.vo.AttestationResourceScopeVO;
import com.selmedor.xl.vo.AttestationUserScopeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The only instance state is the data provider, so one instance can serve several calls in turn.
 * Lookups cached by execCacheQuery live in ThreadLocalCache, so they are reused only by later
 * calls on the same thread.
 */
public class ManageAttestationScope {

    /**
     * Every statement in this class runs against this provider, including cache misses in
     * execCacheQuery. Datasets rebuilt from cached data are re-attached to it before they are
     * returned.
     */
    private tcDataProvider ioDataBase;
    /**
     * Static and shared by all instances, so every method logs its entry and exit lines under the
     * same category.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Attestation");

    public ManageAttestationScope(tcDataProvider poDataProvider) {
        ioDataBase = poDataProvider;
    }

    /**
     * Returns the oiu_key of every resource instance held by one user, as Strings, skipping
     * instances whose status is Revoked, Waiting or Ready. The user key bound into the query comes
     * from scopeValue. An empty result gives an empty list, never null.
     */
    public List getListOfEntitlements(long reviewerKey, long scopeValue)
            throws tcDataAccessException, tcDataSetException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getListOfEntitlements"));

        List entitlments = new ArrayList();
        PreparedStatementUtil statement = new PreparedStatementUtil();
        statement.setStatement(ioDataBase,"select oiu.oiu_key from oiu oiu, ost ost, obj obj, obi obi, usr usr where oiu.obi_key = obi.obi_key and obi.obj_key = obj.obj_key and oiu.usr_key=usr.usr_key and usr.usr_key=? and oiu.ost_key=ost.ost_key and ost.ost_status not in ('Revoked', 'Waiting', 'Ready')");
        // The single placeholder is the usr_key equality, so scopeValue selects whose instances
        // are listed.
        statement.setLong(1, scopeValue);
        statement.execute();
        tcDataSet entDataSet = statement.getDataSet();

        for (int i=0; i<entDataSet.getRowCount(); i++) {
            entDataSet.goToRow(i);
            entitlments.add(entDataSet.getString("oiu_key"));
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/getListOfEntitlements"));
        return entitlments;
    }



    /**
     * Builds the scope query from the definition, runs it, and maps each returned (user, resource,
     * instance) row to a reviewer. The FROM clause is built before any condition, so that every
     * table named by a scope condition is already listed. The user-scope conditions come before
     * the resource-scope conditions. The result is the strategy's reviewer map, or null when the
     * query returns no rows. Failures while building the clauses are logged with their cause and
     * re-thrown carrying only a fixed message.
     */
    public HashMap getReviewersAndTargets(AttestationProcessDefinitionVO prDefVO) throws tcDataAccessException,
            tcDataSetException, tcAPIException, tcClientDataAccessException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getReviewersAndTargets"));

        HashMap reviewerAndTargets = new HashMap();
        ArrayList alUsrScope = prDefVO.getUserScope();
        ArrayList alResScope = prDefVO.getResourceScope();
        StringBuffer strQuery = new StringBuffer();

        // The strategies read the three selected columns back as usr_key, obj_key and oiu_key, so
        // renaming or dropping one of them breaks every strategy.
        strQuery.append(" SELECT USR.USR_KEY, OBJ.OBJ_KEY , OIU.OIU_KEY  FROM  ");

        boolean isUserScopeDefined = false;
        boolean isResScopeDefined = false;
        try {
                strQuery.append(getFromClauseQuery(prDefVO));
        }catch (tcAPIException e){
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "ManageAttestationScope/getReviewersAndTargets",
                    "Error occurred while getting the from caluse for the query '"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "ManageAttestationScope/getReviewersAndTargets", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting reviewerTarget List ");
        }catch (tcDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "ManageAttestationScope/getReviewersAndTargets",
                    "Error occurred while getting the from caluse for the query '"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "ManageAttestationScope/getReviewersAndTargets", e.getMessage()), e);
            // A tcDataAccessException is re-thrown here as a tcDataSetException. Callers therefore
            // never see the data-access type from this step, and the original exception survives
            // only in the log.
            throw new tcDataSetException("Error occurred while getting reviewerTarget List ");
        }catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "ManageAttestationScope/getReviewersAndTargets",
                    "Error occurred while getting the from caluse for the query '"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "ManageAttestationScope/getReviewersAndTargets", e.getMessage()), e);
            throw new tcDataSetException("Error occurred while getting reviewerTarget List ");
        }

        // WHERE is always written. When neither scope list has entries, the fixed join conditions
        // follow it directly, with no leading "and".
        strQuery.append(" WHERE ");

        // A null or empty user-scope list adds no condition. The flag records whether a clause was
        // written, so the resource part and the join part know whether to prefix "and".
        if (alUsrScope != null && !alUsrScope.isEmpty()) {
            try {
                strQuery.append(getUserScopeQuery(alUsrScope));
                isUserScopeDefined = true;
            } catch (tcAPIException e){
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "ManageAttestationScope/getReviewersAndTargets",
                        "Error occurred while getting the User Scope query '"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "ManageAttestationScope/getReviewersAndTargets", e.getMessage()), e);
                throw new tcAPIException("Error occurred while getting reviewerTarget List ");
            }catch (tcDataAccessException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "ManageAttestationScope/getReviewersAndTargets",
                        "Error occurred while getting the from caluse for the query '"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "ManageAttestationScope/getReviewersAndTargets", e.getMessage()), e);
                throw new tcDataSetException("Error occurred while getting reviewerTarget List ");
            }catch (tcDataSetException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "ManageAttestationScope/getReviewersAndTargets",
                        "Error occurred while getting the from caluse for the query '"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "ManageAttestationScope/getReviewersAndTargets", e.getMessage()), e);
                throw new tcDataSetException("Error occurred while getting reviewerTarget List ");
            }catch (tcClientDataAccessException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "ManageAttestationScope/getReviewersAndTargets",
                        "Error occurred while getting the from caluse for the query '"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "ManageAttestationScope/getReviewersAndTargets", e.getMessage()), e);
                throw new tcDataSetException("Error occurred while getting reviewerTarget List ");
            }
        }
        // The resource-scope clause needs a leading "and" only when a user-scope clause was
        // written before it.
        if (alResScope != null && !alResScope.isEmpty()) {
            try {
                if (isUserScopeDefined) {
                    strQuery.append(" and ");
                }
                strQuery.append(getResScopeQuery(alResScope));
                isResScopeDefined = true;
            } catch (tcAPIException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "ManageAttestationScope/getReviewersAndTargets",
                        "Error occurred while getting the from caluse for the query '"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "ManageAttestationScope/getReviewersAndTargets", e.getMessage()), e);
                throw new tcAPIException("Error occurred while getting reviewerTarget List ");
            } catch (tcDataAccessException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "ManageAttestationScope/getReviewersAndTargets",
                        "Error occurred while getting the from caluse for the query '"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "ManageAttestationScope/getReviewersAndTargets", e.getMessage()), e);
                throw new tcDataSetException("Error occurred while getting reviewerTarget List ");
            } catch (tcDataSetException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "ManageAttestationScope/getReviewersAndTargets",
                        "Error occurred while getting the from caluse for the query '"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "ManageAttestationScope/getReviewersAndTargets", e.getMessage()), e);
                throw new tcDataSetException("Error occurred while getting reviewerTarget List ");
            } 
        }

        tcDataSet dataset = null;
        // The join conditions always follow, so an "and" is needed exactly when at least one scope
        // clause precedes them.
        if (isResScopeDefined || isUserScopeDefined) {
                strQuery.append(" and ");
        }
        strQuery.append(getWhereClause());

        // This is a plain substring test on the whole query. A resource-scope entry on
        // Objects.Object Status.Status writes its own ost.ost_status predicate. For example, a
        // scope of "Contains Revoked" then replaces the default exclusion instead of contradicting
        // it.
        if(strQuery.indexOf("ost.ost_status") == -1) {//ost_status is not already included in where clause
                 strQuery.append(" and ost.ost_status not in ('Revoked', 'Waiting', 'Ready')");
        }

        PreparedStatementUtil stmtGetUser = new PreparedStatementUtil();

        // With a recursive group-name scope, usr is joined through usg to every group in the
        // expanded hierarchy. A user in several of those groups would come back once per group.
        // Grouping on all three selected columns collapses those rows to one per user, resource
        // and instance.
        if(isUserScopeQueryContainsRecursiveGroupName(alUsrScope)) strQuery.append(" group by  USR.USR_KEY, OBJ.OBJ_KEY , OIU.OIU_KEY");
        stmtGetUser.setStatement(ioDataBase, strQuery.toString());
        stmtGetUser.execute();
        dataset = stmtGetUser.getDataSet();

        // This can return null as well as a map, because getReviewersForTargets returns null for
        // an empty dataset.
        reviewerAndTargets = getReviewersForTargets(dataset, prDefVO);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/getReviewersAndTargets"));

        return reviewerAndTargets;
    }

    /**
     * Joins oiu to obi and obj, to ost and to usr. Without these links the comma-separated FROM
     * list would form a cross product, and every scope condition would match unrelated rows.
     */
    private String getWhereClause() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getWhereClause"));

        StringBuffer whereClause = new StringBuffer();
        whereClause.append(" oiu.obi_key = obi.obi_key and obi.obj_key = obj.obj_key ");
        whereClause.append(" and oiu.ost_key=ost.ost_key and oiu.usr_key=usr.usr_key ");

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/getWhereClause"));
        return whereClause.toString();
    }

    /**
     * Picks the reviewer strategy from the definition's reviewer type, compared ignoring case. A
     * null or empty dataset returns null before the type is read. An unrecognised type returns an
     * empty map, so no reviewer is assigned. The reviewer type must be non-null whenever rows
     * exist.
     */
    private HashMap getReviewersForTargets(tcDataSet userDataSet, AttestationProcessDefinitionVO prVO) 
                   throws tcDataAccessException, tcDataSetException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getReviewersForTargets"));
        if (userDataSet != null && !userDataSet.isEmpty()) {
            String reviewerType = null;
            reviewerType = prVO.getReviewerType();
            HashMap userReviewer = new HashMap();

            if (reviewerType.equalsIgnoreCase("USER.MANAGER")) {
                userReviewer = getReviewerAndTargetsForManager(userDataSet);
                return userReviewer;
            }else if (reviewerType.equalsIgnoreCase("SPECIFIC.REVIEWER")) {
                // For this type, and for the label-group type below, the reviewer parameter
                // carries extra input: a login here and a group name there.
                userReviewer = getReviewerAndTargetsForSpecificUser(userDataSet, prVO.getReviewerParameter());
                return userReviewer;
            }else if (reviewerType.equalsIgnoreCase("RESOURCE.ADMIN.HIGHEST.PRIORITY")) {
                userReviewer = getReviewerAndTargetForForResAdmin(userDataSet);
                return userReviewer;
            }else if (reviewerType.equalsIgnoreCase("RESOURCE.AUTH.HIGHEST.PRIORITY")) {
                userReviewer = getReviewerAndTargetForResAuth(userDataSet);
                return userReviewer;
            }else if (reviewerType.equalsIgnoreCase("LABEL.GROUP.USER.HIGHEST.PRIORITY")) {
                userReviewer = getReviewerAndTargetForGroupUser(userDataSet, prVO.getReviewerParameter());
                return userReviewer;
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/getReviewersForTargets"));
            return userReviewer;
        }
        return null;
    }

    /**
     * Assigns each scoped instance to an administrator of its resource. The administrator group is
     * the one attached to the obj_key with the latest oug_create. The reviewer is that group's
     * member with the lowest usg_priority. Rows whose resource has no such group, or whose group
     * has no members, are logged and left out of the map.
     */
    private HashMap getReviewerAndTargetForForResAdmin(tcDataSet userDataSet) throws tcDataSetException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getReviewerAndTargetForForResAdmin"));
        /*************************
         * 1) Get Group Name for resource Type
		 * 2) Get Reviewer for Group Name and its priority order
		 * 3) Get target list for the obj_key.
		 *************************/
        tcDataSet dsResAuth;
        HashMap userReviewer = new HashMap();
        List targets = new ArrayList();

        if (userDataSet.getRowCount() > 0) {
            for (int i = 0; i < userDataSet.getRowCount(); i++) {
                userDataSet.goToRow(i);
                Vector vParamsStatus = new Vector();
                // The obj_key is bound twice, once for the outer filter and once for the max
                // subquery. Only row 0 of the result is used, so when several groups share the
                // latest oug_create, one of them is picked.
                String sqlQuery = "SELECT ugp.ugp_key, ugp.ugp_name, oug.obj_key  FROM ugp ugp, oug oug WHERE ugp.ugp_key=oug.ugp_key and oug.obj_key=? and  oug_create = ( select max (oug_create) from oug where oug.obj_key=?)";

                vParamsStatus.add(userDataSet.getString("obj_key"));
                vParamsStatus.add(userDataSet.getString("obj_key"));
                // Many scope rows share an obj_key. Because the cache key is the SQL text plus its
                // parameters, the second and later rows with the same resource are answered from
                // the thread cache instead of the database.
                dsResAuth = execCacheQuery(sqlQuery, vParamsStatus, true);
                // The same Vector is reused for the member lookup below, so it must be emptied
                // before the group key is added.
                vParamsStatus.clear();
                if (dsResAuth.getRowCount() == 0) {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                            "ManageAttestationScope/getReviewerAndTargetForForResAdmin",
                            "No Administrator Found "));
                } else {

                    // Both placeholders take the same ugp_key. Ties on the lowest priority return
                    // several users, and only the first row becomes the reviewer.
                    String groupSQL = "select usr_key from usg where ugp_key=? and  usg_priority =  (select min(usg_priority ) from usg where ugp_key= ? ) ";
                    dsResAuth.goToRow(0);

                    vParamsStatus.add(dsResAuth.getString("ugp_key"));
                    vParamsStatus.add(dsResAuth.getString("ugp_key"));

                    tcDataSet gpDataSet = execCacheQuery(groupSQL, vParamsStatus, true);
                    vParamsStatus.clear();

                    if (gpDataSet.getRowCount() == 0) {
                        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                "ManageAttestationScope/getReviewerAndTargetForForResAdmin",
                                "No Member found in group " + dsResAuth.getString("ugp_key")));
                    } else {
                        gpDataSet.goToRow(0);

                        String reviewer = gpDataSet.getString("usr_key");
                        AttestationEntitlementVO entlInfo = new AttestationEntitlementVO();
                        // Builds one target list per reviewer. For example, if rows for users 5
                        // and 9 both resolve to reviewer "3", the map ends as {"3": [ (5, oiu of
                        // row 1), (9, oiu of row 2) ]}.
                        if (userReviewer.containsKey(reviewer)) {
                            List existingTargets = (List) userReviewer.get(reviewer);
                            entlInfo.setUsrKey(userDataSet.getString("usr_key"));
                            entlInfo.setOiuKey(userDataSet.getString("oiu_key"));
                            existingTargets.add(entlInfo);
                            userReviewer.put(reviewer, existingTargets);
                        } else {
                            targets = new ArrayList();
                            entlInfo.setUsrKey(userDataSet.getString("usr_key"));
                            entlInfo.setOiuKey(userDataSet.getString("oiu_key"));
                            targets.add(entlInfo);
                            userReviewer.put(reviewer, targets);
                        }
                    }
                }


            }
        } else {
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "ManageAttestationScope/getReviewerAndTargetForForResAdmin",
                    "No Users Found "));
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/getReviewerAndTargetForForResAdmin"));
        return userReviewer;
    }

    /**
     * Like the administrator strategy, but uses the authorizer groups linked through oba that
     * share the lowest oba_priority for the resource. Each group's lowest-usg_priority member
     * becomes a reviewer. Resources without an authorizer group, and groups without members, are
     * logged and skipped.
     */
    private HashMap getReviewerAndTargetForResAuth(tcDataSet userDataSet) throws tcDataSetException {
        logger.debug(LoggerMessages.getMessage("EneteredMethodDebug", "ManageAttestationScope/getReviewerAndTargetForResAuth"));
        tcDataSet dsResAuth;
        HashMap userReviewer = new HashMap();
        List targets = new ArrayList();
        if (userDataSet.getRowCount() > 0) {
            for (int i = 0; i < userDataSet.getRowCount(); i++) {
                userDataSet.goToRow(i);
                Vector vParamsStatus = new Vector();
                // The min subquery can return several groups when priorities tie, which is why
                // every row is visited below, not just the first.
                String sqlQuery = " select obj_key,oba.ugp_key  from oba oba,ugp ugp where oba.ugp_key=ugp.ugp_key and oba.obj_key=? and oba.oba_priority = (select min(oba_priority ) from oba where obj_key= ?)";
                vParamsStatus.add(userDataSet.getString("obj_key"));
                vParamsStatus.add(userDataSet.getString("obj_key"));
                dsResAuth = execCacheQuery(sqlQuery, vParamsStatus, true);
                vParamsStatus.clear();

                if (dsResAuth.getRowCount() == 0) {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                            "ManageAttestationScope/getReviewerAndTargetForResAuth",
                            "No Group Authorizer Found  "));
                } else {

                    // Each tied authorizer group adds the same entitlement under its own top
                    // member, so one instance can appear in the target lists of several reviewers.
                    for (int authGrpCount = 0; authGrpCount < dsResAuth.getRowCount(); authGrpCount++) {
                        String groupSQL = "select usr_key from usg where ugp_key=? and  usg_priority =  (select min(usg_priority ) from usg where ugp_key= ? ) ";
                        dsResAuth.goToRow(authGrpCount);

                        vParamsStatus.add(dsResAuth.getString("ugp_key"));
                        vParamsStatus.add(dsResAuth.getString("ugp_key"));

                        tcDataSet gpDataSet = execCacheQuery(groupSQL, vParamsStatus, true);
                        vParamsStatus.clear();

                        if (gpDataSet.getRowCount() == 0) {
                            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                    "ManageAttestationScope/getReviewerAndTargetForResAuth",
                                    "No Member found in group " + dsResAuth.getString("ugp_key")));
                        } else {
                            gpDataSet.goToRow(0);

                            String reviewer = gpDataSet.getString("usr_key");
                            AttestationEntitlementVO entlInfo = new AttestationEntitlementVO();
                            if (userReviewer.containsKey(reviewer)) {
                                List existingTargets = (List) userReviewer.get(reviewer);
                                entlInfo.setOiuKey(userDataSet.getString("oiu_key"));
                                entlInfo.setUsrKey(userDataSet.getString("usr_key"));
                                existingTargets.add(entlInfo);
                                userReviewer.put(reviewer, existingTargets);
                            } else {
                                targets = new ArrayList();
                                entlInfo.setOiuKey(userDataSet.getString("oiu_key"));
                                entlInfo.setUsrKey(userDataSet.getString("usr_key"));
                                targets.add(entlInfo);
                                userReviewer.put(reviewer, targets);
                            }
                        }
                    }
                }
            }//rowcount
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/getReviewerAndTargetForResAuth"));
        return userReviewer;
    }

    /**
     * Returns true at the first reviewer row whose usr_key is not in the beneficiary list, and
     * false when every row is a beneficiary or there are no rows. It moves the dataset cursor, so
     * callers must reposition before reading.
     */
    private boolean isAnyReviewerPresentWhoIsNotBenficiary(List<String> beneficiaryUserlist, tcDataSet reviewerData) throws tcDataSetException {
        for (int noOfUser = 0; noOfUser < reviewerData.getRowCount(); noOfUser++) {
            reviewerData.goToRow(noOfUser);
            if (!beneficiaryUserlist.contains(reviewerData.getString("usr_key"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes every active member of the named group a reviewer of all scoped entitlements, except
     * members who are themselves in scope. If no member qualifies, the same query is run for the
     * group named SYSTEM ADMINISTRATORS. The beneficiary filter also applies to that fallback, so
     * the map can still end up empty.
     */
    private HashMap getReviewerAndTargetForGroupUser(tcDataSet userDataSet, String grpName) throws tcDataAccessException, tcDataSetException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getReviewerAndTargetForGroupUser"));
        HashMap userReviewer = new HashMap();

        // Members whose USR_STATUS is Deleted or Disabled are not candidates, whether they come
        // from the named group or from the fallback group.
        String groupSQL = "select usg.usr_key from USG usg,USR usr,UGP ugp "
                          + "  where usg.UGP_KEY=ugp.UGP_KEY and ugp.UGP_NAME=?"
                          + "  and usr.USR_KEY=usg.USR_KEY "
                          + " and usr.USR_STATUS not in('Deleted','Disabled')";
        PreparedStatementUtil statement = new PreparedStatementUtil();
        statement.setString(1, grpName);
        statement.setStatement(ioDataBase, groupSQL);
        statement.execute();
        tcDataSet reviewerData = statement.getDataSet();

        List<String> beneficiaryUsersList = null;
        beneficiaryUsersList = new ArrayList();
        // Every scoped row adds its usr_key, so a user with several instances appears more than
        // once. Only contains() is used on this list, so the repeats do no harm.
        for (int i = 0; i < userDataSet.getRowCount(); i++) {
            userDataSet.goToRow(i);
            beneficiaryUsersList.add(userDataSet.getString("usr_key"));
        }

        // When the group has no rows, isAnyReviewerPresentWhoIsNotBenficiary already returns
        // false, so the row-count test adds nothing. Either way, the fallback runs only when no
        // eligible reviewer exists.
        if (!isAnyReviewerPresentWhoIsNotBenficiary(beneficiaryUsersList, reviewerData)
                || reviewerData.getRowCount() == 0) {
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "ManageAttestationScope/getReviewerAndTargetForGroupUser",
                    "No Member found in group " + grpName + " Assigning attestation task to user in SYSTEM ADMINISTRATORS group"));
            statement = new PreparedStatementUtil();
            statement.setString(1, "SYSTEM ADMINISTRATORS");
            statement.setStatement(ioDataBase, groupSQL);
            statement.execute();
            reviewerData = statement.getDataSet();
        }

        // Each eligible reviewer gets its own new list holding every scoped row. For example, two
        // reviewers and three rows produce six AttestationEntitlementVO objects, three per
        // reviewer.
        for (int noOfUser = 0; noOfUser < reviewerData.getRowCount(); noOfUser++) {
            reviewerData.goToRow(noOfUser);
            if (!beneficiaryUsersList.contains(reviewerData.getString("usr_key"))) {


                List targets = new ArrayList();

                if (userDataSet.getRowCount() > 0) {
                    for (int i = 0; i < userDataSet.getRowCount(); i++) {
                        userDataSet.goToRow(i);
                        AttestationEntitlementVO entlInfo = new AttestationEntitlementVO();
                        entlInfo.setOiuKey(userDataSet.getString("oiu_key"));
                        entlInfo.setUsrKey(userDataSet.getString("usr_key"));
                        targets.add(entlInfo);
                    }
                }
                userReviewer.put(reviewerData.getString("usr_key"), targets);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/getReviewerAndTargetForGroupUser"));

        return userReviewer;
    }

    /**
     * Resolves the reviewer login given as the definition's reviewer parameter to its USR_KEY. It
     * puts every scoped row into one target list under that key. The login must match at least one
     * USR row, because row 0 is read without checking the count.
     */
    private HashMap getReviewerAndTargetsForSpecificUser(tcDataSet userDataSet, String reviewer) throws tcDataSetException, tcDataAccessException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getReviewerAndTargetsForSpecificUser"));
        String sql = " SELECT USR_KEY FROM USR WHERE USR_LOGIN = ?";
        PreparedStatementUtil statement = new PreparedStatementUtil();
        statement = new PreparedStatementUtil();
        statement.setStatement(ioDataBase, sql);
        statement.setString(1, reviewer);
        statement.execute();
        tcDataSet reviewerData = statement.getDataSet();
        reviewerData.goToRow(0);
        // From here on the parameter holds the user key, not the login, and the map is keyed by
        // that key like the other strategies.
        reviewer = reviewerData.getString("USR_KEY");
        HashMap userReviewer = new HashMap();
        List targets = new ArrayList();

        if (userDataSet.getRowCount() > 0) {
            for (int i = 0; i < userDataSet.getRowCount(); i++) {
                userDataSet.goToRow(i);
                AttestationEntitlementVO entlInfo = new AttestationEntitlementVO();
                entlInfo.setOiuKey(userDataSet.getString("oiu_key"));
                entlInfo.setUsrKey(userDataSet.getString("usr_key"));
                targets.add(entlInfo);
            }
        }

        userReviewer.put(reviewer, targets);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/getReviewerAndTargetsForSpecificUser"));
        return userReviewer;
    }

    /**
     * Uses each scoped user's USR_MANAGER_KEY as the reviewer. Rows whose user has no USR row or
     * an empty manager key are logged and dropped. Entitlements of users who share a manager are
     * gathered into that manager's single list.
     */
    private HashMap getReviewerAndTargetsForManager(tcDataSet userDataSet) throws tcDataSetException, tcDataAccessException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getReviewerAndTargetsForManager"));
        HashMap userReviewer = new HashMap();
        List targets = new ArrayList();
        if (userDataSet.getRowCount() > 0) {
            for (int i = 0; i < userDataSet.getRowCount(); i++) {
                userDataSet.goToRow(i);
                Vector vParamsStatus = new Vector();
                // Only usr_key is bound, so several instances of the same user are answered from
                // the thread cache after the first lookup.
                String sqlQuery = " SELECT USR_KEY AS TARGET, USR_MANAGER_KEY  AS REVIEWER FROM USR WHERE USR_KEY =?";
                vParamsStatus.add(userDataSet.getString("usr_key"));
                tcDataSet managerData = execCacheQuery(sqlQuery, vParamsStatus, true);
                vParamsStatus.clear();
                if (managerData.getRowCount() == 0) {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                            "ManageAttestationScope/getReviewerAndTargetsForManager",
                            "No Manager Found for User  " + userDataSet.getString("usr_key")));   
                } else {
                    managerData.goToRow(0);
                    String reviewer = managerData.getString("REVIEWER");
                    // An empty manager key is treated like a missing one, so such users produce no
                    // entry instead of a map key of "".
                    if (null != reviewer && !reviewer.equals("")) {
                        AttestationEntitlementVO entlInfo = new AttestationEntitlementVO();
                        if (userReviewer.containsKey(reviewer)) {
                            List existingTargets = (List) userReviewer.get(reviewer);
                            entlInfo.setOiuKey(userDataSet.getString("oiu_key"));
                            entlInfo.setUsrKey(userDataSet.getString("usr_key"));
                            existingTargets.add(entlInfo);
                            userReviewer.put(reviewer, existingTargets);
                        } else {
                            targets = new ArrayList();
                            entlInfo.setOiuKey(userDataSet.getString("oiu_key"));
                            entlInfo.setUsrKey(userDataSet.getString("usr_key"));
                            targets.add(entlInfo);
                            userReviewer.put(reviewer, targets);
                        }
                    } else {
                        logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                "ManageAttestationScope/getReviewerAndTargetsForManager",
                                "No Manager Found for User  " + userDataSet.getString("usr_key")));
                    }

                }

            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/getReviewerAndTargetsForManager"));
        return userReviewer;

    }

    /**
     * Runs a parameterised query, binding every parameter as a String in order starting at index
     * 1. When doCache is true and a ThreadLocalCache exists, results are memoised by statement
     * text plus parameters. It returns null when the statement or parameter vector is null. Any
     * failure is logged and re-thrown as an unchecked RuntimeException.
     */
    private tcDataSet execCacheQuery(String stmtStr, Vector strParams, boolean doCache) {

        tcDataSet qdsMst = null;
        ThreadLocalCache cache = null;
        tcDataSetData dsData = null;
        Iterator itrParam = null;
        String cacheKey = null;
        try {
            if (stmtStr != null && strParams != null) {
                if (doCache) {
                    cache = ThreadLocalCache.getInstance();
                    if (cache != null) {
                        // The cache key is the statement text followed directly by each parameter.
                        // For example, the administrator query bound with obj_key "12" twice is
                        // keyed as the SQL text + "12" + "12".
                        StringBuffer buf = new StringBuffer(stmtStr);
                        itrParam = strParams.iterator();
                        while (itrParam.hasNext()) {
                            buf.append((String) itrParam.next());
                        }
                        cacheKey = buf.toString();
                        buf.setLength(0);
                        dsData = (tcDataSetData) cache.get(cacheKey);
                    }
                }

                // A miss runs the statement directly. This is also the path when caching is off or
                // no thread cache exists, because dsData then stays null.
                if (dsData == null) {
                    tcDataSet dSet;
                    PreparedStatementUtil stmt = new PreparedStatementUtil();
                    stmt.setStatement(ioDataBase, stmtStr);
                    itrParam = strParams.iterator();
                    int ctrParam = 1;
                    while (itrParam.hasNext()) {
                        stmt.setString(ctrParam++, (String) itrParam.next());
                    }
                    stmt.execute();
                    dSet = stmt.getDataSet();


                    // The cache stores a copy of the data, and the caller gets a new tcDataSet
                    // wrapped around the cached copy. Each caller therefore gets its own dataset
                    // object over the shared data.
                    if (doCache && cache != null) {
                        cache.put(cacheKey, dSet.copyData());
                        qdsMst = new tcDataSet((tcDataSetData) cache.get(cacheKey));
                    } else {
                        qdsMst = dSet;
                    }
                } else {
                    qdsMst = new tcDataSet(dsData);
                }
                // Datasets built from cached data are re-attached to this instance's provider, the
                // same as fresh ones.
                qdsMst.setDataBase(ioDataBase);
            }
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "ManageAttestationScope/execCacheQuery", ex.getMessage()), ex);
            // Wrapping in RuntimeException means the checked exceptions declared by the strategies
            // do not cover failures here. They reach the caller of getReviewersAndTargets
            // unchecked.
            throw new RuntimeException(ex);
        }

        return qdsMst;
    }

    /**
     * Translates each user-scope entry into a SQL predicate and joins the predicates with "and".
     * The predicate form depends on the column that getColumnName returns for the entry's
     * attribute name. Some branches refer to tables such as act, ugp and usg, which only exist in
     * the query because getFromClauseQuery adds them for the same attributes.
     */
    private String getUserScopeQuery(ArrayList atUserScopeVOs) throws tcAPIException, tcDataAccessException,
            tcDataSetException, tcClientDataAccessException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getUserScopeQuery"));
        StringBuffer userScopeWhere = new StringBuffer("");
        AttestationUserScopeVO userVO = new AttestationUserScopeVO();
        String scopeKey = "";
        String columnName = "";
        boolean isFirst = true;
        String condition = "";
        Iterator iter = atUserScopeVOs.iterator();

        while (iter.hasNext()) {
            userVO = (AttestationUserScopeVO) iter.next();
            scopeKey = userVO.getAttributeName().trim();
            // The "and" is written before the entry's predicate is known. An entry whose branch
            // appends nothing, such as an unrecognised condition, still leaves its "and" in place.
            if (isFirst) {
                isFirst = false;
            } else {
                userScopeWhere.append(" and ");
            }
            columnName = getColumnName(scopeKey).trim();
            // Organization scope. With Contains, the in-list is built from the named organizations
            // plus all their descendants. Any other condition uses the names as given. Both then
            // join act to usr.
            if (columnName.equalsIgnoreCase("ACT_NAME")) {
                if (userVO.getRecursiveType()) {
                    getListByQuotes(getAllSubOrganizationKeys(userVO.getValueList()));
                } else {
                    getListByQuotes(userVO.getValueList());
                }
                if (userVO.getCondition().equalsIgnoreCase("Contains")) {
                    userScopeWhere.append(APIUtils.getInClauseForString(getAllSubOrganizationKeys(userVO.getValueList()), "act.act_name", false, true));
                    userScopeWhere.append(" and act.act_key = usr.act_key");
                } else {
                    userScopeWhere.append(APIUtils.getInClauseForString(userVO.getValueList(), "act.act_name", false, false));
                    userScopeWhere.append(" and act.act_key = usr.act_key");
                }
            }

            else if (columnName.equalsIgnoreCase("USR_STATUS")) {
                condition = userVO.getCondition().trim();
                if (condition.equalsIgnoreCase("Contains")) {
                    userScopeWhere.append("USR.USR_STATUS  in (" + getListByQuotes(userVO.getValueList()) + ") ");
                } else if (condition.equalsIgnoreCase("DoesNotContains")) {
                    userScopeWhere.append("USR.USR_STATUS not in (" + getListByQuotes(userVO.getValueList()) + ") ");
                }
            } else if (columnName.equalsIgnoreCase("USR_TYPE")) {
                condition = userVO.getCondition().trim();
                if (condition.equalsIgnoreCase("Contains")) {
                    userScopeWhere.append("USR.USR_TYPE  in (" + getListByQuotes(userVO.getValueList()) + ") ");
                } else if (condition.equalsIgnoreCase("DoesNotContains")) {
                     userScopeWhere.append("USR.USR_TYPE not in (" + getListByQuotes(userVO.getValueList())+ ") ");
                }
            } else if (columnName.equalsIgnoreCase("USR_EMP_TYPE")) {
                condition = userVO.getCondition().trim();
                if (condition.equalsIgnoreCase("Contains")) {
                    userScopeWhere.append("USR.USR_EMP_TYPE  in (" + getListByQuotes(userVO.getValueList()) + ") ");
                } else if (condition.equalsIgnoreCase("DoesNotContains")) {
                    userScopeWhere.append("USR.USR_EMP_TYPE not in (" + getListByQuotes(userVO.getValueList())+ ") ");
                }
            } 
            else if (columnName.equalsIgnoreCase("USERMANAGER")) {
                String commaDelimentedString = null;
                if (userVO.getRecursiveType()) {
                    commaDelimentedString = getListByQuotes(getAllUsrsForMgr(userVO.getValueList(), true));
                } else {
                    commaDelimentedString = getListByQuotes(getAllUsrsForMgr(userVO.getValueList(), false));
                }
                if (userVO.getCondition().equalsIgnoreCase("Contains") && commaDelimentedString != null) {
                    userScopeWhere.append(APIUtils.getInClause(commaDelimentedString, "USR.USR_KEY", false));
                } else if (commaDelimentedString != null) {
                    // The key string is split on commas and trimmed, so the values are written
                    // unquoted as numeric keys.
                    StringTokenizer tokenizer = new StringTokenizer(commaDelimentedString, ",");
                    ArrayList valuesList = new ArrayList();
                    while (tokenizer.hasMoreTokens()) {
                        String value = tokenizer.nextToken();
                        valuesList.add(value.trim());
                    }
                    // split into chunks of 1000 values per "not in" list
                    userScopeWhere.append(" (USR.USR_KEY not in (");
                    for (int i = 0; i < valuesList.size(); i++) {
                        if (i > 0) {
                            // Starts a new "not in" list every 1000 values and joins the lists
                            // with "and". For example, 2500 keys produce three lists holding
                            // values 0-999, 1000-1999 and 2000-2499, all inside one pair of outer
                            // parentheses.
                            if (i % 1000 == 0) {
                                userScopeWhere.append(") and USR.USR_KEY not in (");
                            } else {
                                userScopeWhere.append(",");
                            }
                        }

                        userScopeWhere.append(valuesList.get(i));
                    }
                    userScopeWhere.append(") )");
                }   
            } else if (columnName.equalsIgnoreCase("UGP_NAME")) {

                String commaDelimentedString = getAllGroups(userVO.getValueList(), userVO.getRecursiveType());
                if (userVO.getCondition().equalsIgnoreCase("Contains")) {
                    userScopeWhere.append(APIUtils.getInClause(commaDelimentedString, "UGP.UGP_KEY", false));
                } else {
                    userScopeWhere.append(APIUtils.getInClause(commaDelimentedString, "UGP.UGP_KEY", false, false));
                }
                // There is no space before AND, so this join text relies on the in-clause text
                // from APIUtils ending in whitespace or a parenthesis.
                userScopeWhere.append("AND UGP.UGP_KEY=USG.UGP_KEY AND USG.USR_KEY= USR.USR_KEY ");
            } else if (columnName.equals("USR_LOGIN") || columnName.equals("USR_FIRST_NAME") || columnName.equals("USR_LAST_NAME") || columnName.equals("USR_EMAIL")) {
                condition = userVO.getCondition().trim();
                // For USR_LOGIN, the value is upper-cased before the predicate is built. The like
                // forms wrap both sides in upper() anyway, but for IsExactly this is the only case
                // folding.
                if (columnName.equals("USR_LOGIN")) {
                    userScopeWhere.append(getCondition(columnName, condition, userVO.getValueList().toUpperCase()));
                } else {
                    userScopeWhere.append(getCondition(columnName, condition, userVO.getValueList()));
                }
            } else if (columnName.equals("USR_PROVISIONING_DATE") || columnName.equals("USR_START_DATE") || columnName.equals("USR_END_DATE")) {
                // Date scopes compare against whole days. Before means up to 23:59:59 of the given
                // day and After means from 00:00:00. On Oracle the literal goes through TO_DATE
                // with a yyyy-MM-dd hh24:mi:ss pattern, and elsewhere it is compared as a plain
                // string.
                if (userVO.getCondition().equalsIgnoreCase("Before")) {
                    if (ioDataBase.getDatabaseProductName().equals("Oracle")) {
                        userScopeWhere.append(columnName + " <= TO_DATE('" + StringUtil.escapeSingleQuoteForDBUse(userVO.getValueList()) +
                                "  23:59:59', 'yyyy-MM-dd hh24:mi:ss') ");
                    } else {
                        userScopeWhere.append(columnName + " <= '" + StringUtil.escapeSingleQuoteForDBUse(userVO.getValueList()) + " 23:59:59' ");

                    }

                } else if (userVO.getCondition().equalsIgnoreCase("After")) {
                    if (ioDataBase.getDatabaseProductName().equals("Oracle")) {
                        userScopeWhere.append(columnName + " >= TO_DATE('" + StringUtil.escapeSingleQuoteForDBUse(userVO.getValueList()) +
                                " 00:00:00'" + ", 'yyyy-MM-dd hh24:mi:ss') ");
                    } else {
                        userScopeWhere.append(columnName + " >= '" + StringUtil.escapeSingleQuoteForDBUse(userVO.getValueList()) + " 00:00:00' ");
                    }
                } else if (userVO.getCondition().equalsIgnoreCase("Between")) {
                    String dates = userVO.getValueList();

                    String startDate = "";
                    String endDate = "";
                    StringTokenizer dateTokenizer = new StringTokenizer(dates, "between");
                    startDate = StringUtil.escapeSingleQuoteForDBUse(dateTokenizer.nextToken());
                    endDate = StringUtil.escapeSingleQuoteForDBUse(dateTokenizer.nextToken());
                    if (ioDataBase.getDatabaseProductName().equals("Oracle")) {
                        userScopeWhere.append(columnName + " >= TO_DATE('" + startDate + " 00:00:00', 'yyyy-MM-dd hh24:mi:ss') and ");
                        userScopeWhere.append(columnName + " <= TO_DATE('" + endDate + " 23:59:59', 'yyyy-MM-dd hh24:mi:ss') ");
                    } else {
                        userScopeWhere.append(columnName + " >= '" + startDate + " 00:00:00' and ");
                        userScopeWhere.append(columnName + " <= '" + endDate + " 23:59:59' ");
                    }
                }
            } else {
                // Any other column falls back to the generic Contains, DoesNotContains, IsExactly
                // or IsNotExactly handling, using the mapped column name unqualified.
                condition = userVO.getCondition();
                userScopeWhere.append(getCondition(columnName, condition, userVO.getValueList()));
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/getUserScopeQuery"));
        return userScopeWhere.toString();
    }


    /**
     * Translates resource-scope entries into SQL predicates joined with "and". Resource-name
     * (OBJ_NAME) entries are held back and appended last as one parenthesised "or" group, so
     * several name patterns widen the match. Audit objectives, administrator and authorizer group
     * names, and instance status are recognised by the raw attribute name, not the mapped column.
     */
    private String getResScopeQuery(ArrayList atResourceScopeVOs) throws tcAPIException,
            tcDataAccessException, tcDataSetException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getResScopeQuery"));
        StringBuffer resourceScopeWhere = new StringBuffer();
        AttestationResourceScopeVO resourceVO = new AttestationResourceScopeVO();

        ArrayList resourceObjNameList = new ArrayList();

        boolean isFirst = true;
        String condition = "";
        int resourceScopeSize = atResourceScopeVOs.size();
        int objNameConditions = 0;

        Iterator iter = atResourceScopeVOs.iterator();
        while (iter.hasNext()) {
            resourceVO = (AttestationResourceScopeVO) iter.next();
            String scopeAttriName = resourceVO.getAttributeName().trim();
            String scopeColumnName = getColumnName(scopeAttriName).trim();

            // resource name conditions are collected and appended as one "or" group at the end
            if (!scopeColumnName.equalsIgnoreCase("OBJ_NAME")) {
                // isFirst changes only for entries other than OBJ_NAME, so the first such entry
                // gets no leading "and" even when OBJ_NAME entries came before it.
                if (isFirst) {
                    isFirst = false;
                } else {
                    resourceScopeWhere.append(" and ");
                }
            }
            if (scopeColumnName.equalsIgnoreCase("OBJ_NAME")) {
                condition = resourceVO.getCondition().trim();
                resourceObjNameList.add(getCondition("OBJ.OBJ_NAME", condition, resourceVO.getValueList()));
                objNameConditions++;
            } else if (scopeColumnName.equalsIgnoreCase("OBJ_TYPE")) {
                condition = resourceVO.getCondition().trim();
                if (condition.equalsIgnoreCase("Contains")) {
                    resourceScopeWhere.append("OBJ.OBJ_TYPE  in (" + getListByQuotes(resourceVO.getValueList()) + ") ");
                } else if (condition.equalsIgnoreCase("DoesNotContains")) {
                    resourceScopeWhere.append("OBJ.OBJ_TYPE not in (" + getListByQuotes(resourceVO.getValueList()) + ") ");
                }
            } else if (scopeAttriName.equalsIgnoreCase("Objects.Resource Audit Objectives"))
            {
                condition = resourceVO.getCondition().trim();
                if (condition.equalsIgnoreCase("Contains")) {
                    resourceScopeWhere.append("lkv.LKV_ENCODED  in (" + getListByQuotes(resourceVO.getValueList()) + ") and lkv.lkv_key = rao.lkv_key and rao.obj_key = obj.obj_key");
                } else if (condition.equalsIgnoreCase("DoesNotContains")) {
                    resourceScopeWhere.append("lkv.LKV_ENCODED not in (" + getListByQuotes(resourceVO.getValueList()) + ") and lkv.lkv_key = rao.lkv_key and rao.obj_key = obj.obj_key");
                }
            } else if (scopeAttriName.equalsIgnoreCase("Object.Administrator Group Name")) {
                condition = resourceVO.getCondition().trim();
                if (condition.equalsIgnoreCase("Contains")) {
                    resourceScopeWhere.append("ugp.UGP_NAME  in (" + getListByQuotes(resourceVO.getValueList()) + ") and ugp.ugp_key = oug.ugp_key and oug.obj_key = obj.obj_key");
                } else if (condition.equalsIgnoreCase("DoesNotContains")) {
                    resourceScopeWhere.append("ugp.UGP_NAME not in (" + getListByQuotes(resourceVO.getValueList()) + ") and ugp.ugp_key = oug.ugp_key and oug.obj_key = obj.obj_key");
                }

            } else if (scopeAttriName.equalsIgnoreCase("Object.Authorizer Group Name")) {
                condition = resourceVO.getCondition().trim();
                if (condition.equalsIgnoreCase("Contains")) {
                    resourceScopeWhere.append("ugp.UGP_NAME  in (" + getListByQuotes(resourceVO.getValueList()) + ") and ugp.ugp_key = oba.ugp_key and oba.obj_key = obj.obj_key");
                } else if (condition.equalsIgnoreCase("DoesNotContains")) {
                    resourceScopeWhere.append("ugp.UGP_NAME   not in (" + getListByQuotes(resourceVO.getValueList()) + ") and ugp.ugp_key = oba.ugp_key and oba.obj_key = obj.obj_key");
                }
            } else if (scopeAttriName.equalsIgnoreCase("Objects.Object Status.Status")) {
                condition = resourceVO.getCondition().trim();
                if (condition.equalsIgnoreCase("Contains")) {
                    resourceScopeWhere.append(" ost.ost_status in (" + getListByQuotes(resourceVO.getValueList()) + ")");

                } else if (condition.equalsIgnoreCase("DoesNotContains")) {
                    resourceScopeWhere.append(" ost.ost_status not in (" + getListByQuotes(resourceVO.getValueList()) + ")");
                }
            } else {
                condition = resourceVO.getCondition().trim();
                resourceScopeWhere.append(getCondition(scopeColumnName, condition, resourceVO.getValueList()));
            }
        }
        // Traces the name group. For three entries (OBJ_TYPE, name A, name B), size 3 differs from
        // the name count 2, so "and (" A " or " B " ) " follows the OBJ_TYPE predicate. For two
        // entries that are both names, the counts match, so the text is just "(" A " or " B " ) "
        // with no leading "and".
        boolean andConditionAdded = false;
        if (resourceScopeSize == objNameConditions) {
             andConditionAdded = true;
        } 
        for (int i = 0; i < resourceObjNameList.size(); i++) {

            if(resourceScopeSize > 1 && !andConditionAdded) {
                resourceScopeWhere.append(" and ");
                andConditionAdded = true;
            }
            // The opening parenthesis is written once, before the first name condition, and the
            // closing one after the last.
            if (i == 0) {
                resourceScopeWhere.append("(");
            }
            resourceScopeWhere.append(resourceObjNameList.get(i));
            if (i < resourceObjNameList.size() - 1) {
                resourceScopeWhere.append(" or ");

            } else {
                resourceScopeWhere.append(" ) ");
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/getResScopeQuery"));
        return resourceScopeWhere.toString();
    }

    /**
     * Returns the FROM list. It always holds usr, obj, obi, oiu and ost, the tables that the
     * select list and the fixed joins use. Extra tables are added only for scope attributes whose
     * predicates refer to them. User-scope entries are recognised by mapped column name and
     * resource-scope entries by raw attribute name, matching how getUserScopeQuery and
     * getResScopeQuery pick their branches.
     */
    private String getFromClauseQuery(AttestationProcessDefinitionVO prDefVO) throws tcAPIException, tcDataAccessException, tcDataSetException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getFromClauseQuery"));
        ArrayList alUsrScope = prDefVO.getUserScope();
        ArrayList alResScope = prDefVO.getResourceScope();
        AttestationResourceScopeVO resourceVO = new AttestationResourceScopeVO();
        AttestationUserScopeVO userVO = new AttestationUserScopeVO();

        StringBuffer scopeFrom = new StringBuffer(" usr usr, obj obj, obi obi, oiu oiu, ost ost ");

        if (null != alUsrScope) {

            Iterator iter = alUsrScope.iterator();
            while (iter.hasNext()) {
                userVO = (AttestationUserScopeVO) iter.next();
                String scopeAttriName = userVO.getAttributeName().trim();
                String scopeColumnName = getColumnName(scopeAttriName).trim();
                if (scopeColumnName.equalsIgnoreCase("ugp_name")) {
                    // Presence is tested as a substring of the whole clause, so a table already
                    // added by another attribute, such as ugp used by both user and resource
                    // scopes, is listed once.
                    if (scopeFrom.indexOf("ugp") == -1) {
                        scopeFrom.append(",ugp ugp ");
                    }
                    if (scopeFrom.indexOf("usg") == -1) {
                        scopeFrom.append(",usg usg ");
                    }
                } else if (scopeColumnName.equalsIgnoreCase("act_name")) {
                    if (scopeFrom.indexOf("act") == -1) {
                        scopeFrom.append(",act act ");
                    }

                }
            }
        }
        if (null != alResScope) {

            Iterator iter = alResScope.iterator();
            while (iter.hasNext()) {
                resourceVO = (AttestationResourceScopeVO) iter.next();
                String scopeAttriName = resourceVO.getAttributeName().trim();
                getColumnName(scopeAttriName).trim();
                if (scopeAttriName.equalsIgnoreCase("Objects.Resource Audit Objectives"))
                {
                    if (scopeFrom.indexOf("lkv") == -1) {
                        // lkv and rao are added together and guarded only by the lkv test, since
                        // the audit-objective predicate uses both.
                        scopeFrom.append(", lkv lkv, rao rao ");
                    }
                } else if (scopeAttriName.equalsIgnoreCase("Object.Administrator Group Name")) {
                    if (scopeFrom.indexOf("ugp") == -1) {
                        scopeFrom.append(",ugp ugp ");
                    }
                    if (scopeFrom.indexOf("oug") == -1) {
                        scopeFrom.append(", oug oug ");
                    }

                } else if (scopeAttriName.equalsIgnoreCase("Object.Authorizer Group Name")) {
                    if (scopeFrom.indexOf("ugp") == -1) {
                        scopeFrom.append(",ugp ugp ");
                    }
                    if (scopeFrom.indexOf("oba") == -1) {
                        scopeFrom.append(" , oba oba ");
                    }
                }
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/getFromClauseQuery"));
        return scopeFrom.toString();
    }

    /**
     * Maps a scope attribute code to a column name through lku, where lku_type_string_key equals
     * the trimmed code. The lookup is cached by CacheUtil under ColumnMap with the query text as
     * key. When no lookup row exists, the code itself is returned, so callers can pass a column
     * name such as USR_STATUS directly.
     */
    private String getColumnName(String psColumnCode) throws tcAPIException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getColumnName"));
        try {
            String msQuery = "select lku_field from lku where lku_type_string_key='" + StringUtil.escapeSingleQuoteForDBUse(psColumnCode.trim()) + "'";
            tcDataSet moDs = CacheUtil.getSetCachedQuery(ioDataBase, msQuery, msQuery, "ColumnMap");
            if (moDs.getRowCount() <= 0) {
                return psColumnCode;
            } else {
                return moDs.getString("lku_field");
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "ManageAttestationScope/getColumnName",
                    "Error occurred while getting column name for  '" + psColumnCode));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "ManageAttestationScope/getColumnName", e.getMessage()), e);
            // Dataset errors come back as tcAPIException with the original message, which the
            // callers catch and wrap again.
            throw new tcAPIException(e.getMessage());
        }
    }

    /**
     * Builds one predicate for a generic column. Contains and DoesNotContains produce a
     * case-insensitive like on the value wrapped in % signs, after turning * into %. IsExactly and
     * IsNotExactly produce an in or not-in list of quoted values. Any other condition returns an
     * empty string.
     */
    private String getCondition(String columnName, String condition, String valueList){
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getCondition"));
        if (condition.equalsIgnoreCase("Contains")) {
            if (valueList.indexOf("*") != -1) {
                valueList = valueList.replace('*', '%');
            }

            // Worked example: column USR_EMAIL with value "ab*c" gives upper(USR_EMAIL) like
            // upper('%ab%c%').
            return "upper(" + columnName + ")" + " like upper(" + "'%" + StringUtil.escapeSingleQuoteForDBUse(valueList) + "%')";
        } else if (condition.equalsIgnoreCase("DoesNotContains")) {
            if (valueList.indexOf("*") != -1) {
                valueList = valueList.replace('*', '%');
            }
            return "upper(" + columnName + ")" + " not like upper(" + "'%" + StringUtil.escapeSingleQuoteForDBUse(valueList) + "%')";
        } else if (condition.equalsIgnoreCase("IsExactly")) {
            // The value is treated as a comma list here, so "x, y" gives USR_LOGIN in ('x','y').
            // The like forms, by contrast, treat the whole value as one pattern.
            return columnName + " in (" + getListByQuotes(valueList) + ")";
        } else if (condition.equalsIgnoreCase("IsNotExactly")) {
            return columnName + " not in (" + getListByQuotes(valueList) + ")";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/getCondition"));
        return "";
    }

    /**
     * Turns a comma list of group names into a comma list of UGP_KEY values. When recursive, it
     * walks GPG level by level, each round querying the child keys of the keys found in the round
     * before, until a round returns nothing. It returns null when none of the names exists.
     */
    private String getAllGroups(String groupNames, boolean isRecursive) throws tcDataAccessException, tcDataSetException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getAllGroups"));
        tcDataSet moDataSet = new tcDataSet();
        String msQuery = "Select UGP_KEY from UGP where UGP_NAME in (" + getListByQuotes(groupNames) + ")";
        moDataSet.setQuery(ioDataBase, msQuery);
        moDataSet.executeQuery();
        StringBuffer groupKeys = new StringBuffer();
        StringBuffer allKeys = new StringBuffer();

        int rowCount = moDataSet.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            moDataSet.goToRow(i);
            groupKeys.append(moDataSet.getLong("UGP_KEY") + ",");
            allKeys.append(moDataSet.getLong("UGP_KEY") + ",");
        }

        // Without recursion, only the keys of the named groups are returned, with the trailing
        // comma removed.
        if (!isRecursive) {
            if (groupKeys.length() > 0) {
                return groupKeys.substring(0, groupKeys.length() - 1);
            }
            return null;
        }
        if (groupKeys.length() == 0) {
            return null;
        }

        // walk down the group hierarchy level by level
        do {
            moDataSet = new tcDataSet();
            // The previous level's keys, without their trailing comma, become the in-list, and the
            // buffer is cleared for the next level. For example, "5,7" finds children 8 and 9, the
            // next round queries "8,9", and the walk stops at the first empty round.
            msQuery = "SELECT GPG_UGP_KEY FROM GPG WHERE" + APIUtils.getInClause(groupKeys.substring(0, groupKeys.length() - 1), "ugp_key", false);
            groupKeys.setLength(0);
            moDataSet.setQuery(ioDataBase, msQuery);
            moDataSet.executeQuery();
            rowCount = moDataSet.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                moDataSet.goToRow(i);
                groupKeys.append(moDataSet.getLong("GPG_UGP_KEY") + ",");
                allKeys.append(moDataSet.getLong("GPG_UGP_KEY") + ",");
            }
        }
        while (rowCount > 0);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/getAllGroups"));
        // allKeys holds the named groups followed by every descendant level, so the result is
        // never empty here.
        return allKeys.substring(0, allKeys.length() - 1);
    }    

    /**
     * Returns the given organization names followed by the names of all descendant organizations,
     * found through parent_key one level per query until a level has no children. The input names
     * are written back unchanged and are not checked against ACT.
     */
    private String getAllSubOrganizationKeys(String organizationNames) throws tcDataAccessException, tcDataSetException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getAllSubOrganizationKeys"));
        StringBuffer subOrgNames  = new StringBuffer(organizationNames);
        subOrgNames.append(",");
        String msQuery = null;
        int rowCount = 0;

        do
        {
            tcDataSet moDataSet = new tcDataSet();
            msQuery = "SELECT act.ACT_NAME FROM ACT act, ACT PARENT WHERE act.parent_key = parent.act_key"+
                      APIUtils.getInClauseForString(organizationNames, "parent.act_name", true, true);
            moDataSet.setQuery(ioDataBase, msQuery);
            moDataSet.executeQuery();
            rowCount = moDataSet.getRowCount();
            StringBuffer childOrgNames = new StringBuffer("");

            for(int i=0; i < rowCount; i++)
            {
                moDataSet.goToRow(i);
                childOrgNames.append(moDataSet.getString("ACT_NAME")+",");
                subOrgNames.append(moDataSet.getString("ACT_NAME")+",");
            }
            // Only a non-empty level replaces the names for the next query. An empty level ends
            // the loop through the row count instead.
            if(childOrgNames.length()!=0) {
                organizationNames = childOrgNames.substring(0, childOrgNames.length()-1);
            }
        } while (rowCount>0);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/getAllSubOrganizationKeys"));
        // Example: input "A" with child B, whose child is C, gives "A,B,C".
        return subOrgNames.substring(0, subOrgNames.length()-1);
    }

    /**
     * Turns "a, b,c" into 'a','b','c'. Each token is trimmed and passed through
     * StringUtil.escapeSingleQuoteForDBUse before it is quoted. Returns null when the input has no
     * tokens, for example "" or ",,", so callers concatenating the result get the text null.
     */
    private String getListByQuotes(String commaSepratedList) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getListByQuotes"));
        StringTokenizer stringTokenizer = new StringTokenizer(commaSepratedList, ",");
        StringBuffer quotedString = new StringBuffer();

        while (stringTokenizer.hasMoreTokens()) {
            quotedString.append("'"+StringUtil.escapeSingleQuoteForDBUse(stringTokenizer.nextToken().trim()) + "',");
        }
        if (quotedString.length() > 0) {
            return quotedString.substring(0, quotedString.length() - 1);
        }
        return null;
    }

    /**
     * Splits on commas into a list of tokens, without trimming, so "a, b" gives "a" and " b".
     */
    private ArrayList getArrayListForCommaSeparated(String commaSepratedList) {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getArrayListForCommaSeparated"));
        StringTokenizer stringTokenizer = new StringTokenizer(commaSepratedList, ",");
        ArrayList value = new ArrayList();
        while (stringTokenizer.hasMoreTokens()) {
            value.add(stringTokenizer.nextToken());
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/getArrayListForCommaSeparated"));
        return value;
    }

    /**
     * Resolves manager logins to user keys, then collects the USR_KEY of users whose
     * USR_MANAGER_KEY is one of them. Non-recursive mode returns only direct reports. Recursive
     * mode repeats the lookup on each new level of reports until a level is empty. Returns null
     * when no login resolves, and an empty string when the managers have no reports.
     */
    private String getAllUsrsForMgr(String managerNames, boolean isRecursive) throws tcDataAccessException, tcDataSetException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/getAllUsrsForMgr"));
        StringBuffer returnValue = new StringBuffer();

        StringBuffer managersKey = new StringBuffer("");

        tcDataSet moDataSet = new tcDataSet();
        String msQuery = null;
        msQuery = "SELECT USR_KEY FROM USR WHERE USR_LOGIN in (" + getListByQuotes(managerNames) + ")";
        moDataSet.setQuery(ioDataBase, msQuery);
        moDataSet.executeQuery();
        int rowCount = moDataSet.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            moDataSet.goToRow(i);
            managersKey.append(moDataSet.getString("USR_KEY") + ",");
        }
        String userKey = "";
        if (managersKey.length() > 0) {
            userKey = managersKey.substring(0, managersKey.length() - 1);
            // The direct-report list is returned straight from the buffer, as built from each row.
            if (!isRecursive) {

                msQuery = "SELECT USR_KEY FROM USR WHERE " + APIUtils.getInClause(userKey, "USR_MANAGER_KEY", false);
                moDataSet.setQuery(ioDataBase, msQuery);
                moDataSet.executeQuery();
                rowCount = moDataSet.getRowCount();
                for (int i = 0; i < rowCount; i++) {
                    moDataSet.goToRow(i);
                    returnValue.append(moDataSet.getString("USR_KEY") + ",");
                }
                return returnValue.toString();
            }
            // walk down the reporting chain level by level
            do {
                // The next round's managers are the reports found in the previous round. For
                // example, manager 3 has reports 4 and 5, and 5 manages 6: the rounds query 3,
                // then "4,5", then "6", and the result is "4,5,6".
                if (userKey.length() <= 0) {
                    return returnValue.toString();
                }
                moDataSet = new tcDataSet();
                msQuery = "SELECT USR_KEY FROM USR WHERE " +
                          APIUtils.getInClause(userKey, "USR_MANAGER_KEY", false);
                moDataSet.setQuery(ioDataBase, msQuery);
                moDataSet.executeQuery();
                rowCount = moDataSet.getRowCount();
                managersKey = new StringBuffer("");
                for (int i = 0; i < rowCount; i++) {
                    moDataSet.goToRow(i);
                    managersKey.append(moDataSet.getString("USR_KEY") + ",");
                    returnValue.append(moDataSet.getString("USR_KEY") + ",");
                }
                if (managersKey.length() > 0) {
                    userKey = managersKey.substring(0, managersKey.length() - 1);
                } else {
                    userKey = "";
                }
            }
            while (rowCount > 0);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/getAllUsrsForMgr"));
            // The trailing comma is removed only when at least one report was collected.
            return returnValue.length() > 0 ? returnValue.substring(0, returnValue.length() - 1) : returnValue.toString();
        } else {
            logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "ManageAttestationScope/getReviewerAndTargetForResAuth",
                        "No Manager Found for user " + moDataSet.getString("USR_KEY")));
            return null;
        }
    }

       /**
        * Returns true when any user-scope entry maps to UGP_NAME and is marked recursive. This is
        * the case in which getReviewersAndTargets adds its group by. A null list returns false.
        * Each entry's attribute name goes through getColumnName, so the test agrees with the
        * branch getUserScopeQuery takes.
        */
       private boolean isUserScopeQueryContainsRecursiveGroupName(ArrayList atUserScopeVOs) throws tcAPIException, tcDataAccessException,
                                           tcDataSetException, tcClientDataAccessException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ManageAttestationScope/isUserScopeQueryContainsRecursiveGroupName"));
        if (atUserScopeVOs != null) {
            AttestationUserScopeVO userVO = new AttestationUserScopeVO();
            String scopeKey = "";
            String columnName = "";
           Iterator iter = atUserScopeVOs.iterator();
            while (iter.hasNext()) {
                userVO = (AttestationUserScopeVO) iter.next();
                scopeKey = userVO.getAttributeName().trim();
                columnName = getColumnName(scopeKey).trim();

                if (columnName.equalsIgnoreCase("UGP_NAME")) {
                    if(userVO.getRecursiveType()) {
                        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/isUserScopeQueryContainsRecursiveGroupName"));
                   return true;
                }


                 }
            }
        }
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ManageAttestationScope/isUserScopeQueryContainsRecursiveGroupName"));
        return false;
    }
}
