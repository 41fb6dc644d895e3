package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPXD;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Map;
import java.util.Vector;
import javax.ejb.SessionBean;

/**
 * Session bean for request operations. The approval task count has two query forms, a UNION and a
 * single OR query, which must stay equivalent in filters and binding order.
 */
public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf {
    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

    /**
     *  Approval task count built from a UNION of the tasks assigned to the
     *  user (and the users proxied by the user) and the tasks assigned to
     *  the groups the user is a member of.
     *
     */
    private int getNumberOfApprovalTasksAssignedToUserEnhanced(long userKey, String[] buckets)
            throws tcUserNotFoundException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced"));

        long dayLimit = 0;
        long Count;
        Vector userKeys = new Vector();
        String sShowOnlyGroupUser = null;
        StringBuffer buf = new StringBuffer();
        StringBuffer usrQueryBuf = new StringBuffer();
        try {
            StringBuffer usrQuery = new StringBuffer();
            // userKey is a long, so concatenating it cannot change the query text. A missing user
            // raises tcUserNotFoundException, which the catches below do not intercept.
            usrQuery.append("select usr_key from usr where usr_key = ").append(userKey);
            tcDataSet dsCheck = new tcDataSet();
            dsCheck.setQuery(getDataBase(), usrQuery.toString());
            dsCheck.executeQuery();


            if (dsCheck.getRowCount() == 0) {

                String MSG_STRING = new StringBuffer().append("User with key '").append(userKey).append("' does not exist.").toString();

                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced", MSG_STRING));
                throw new tcUserNotFoundException(MSG_STRING);
            }
            // Defaults to "FALSE" when unset. Only "true", in any case, restricts group tasks to
            // unassigned ones.
            sShowOnlyGroupUser = APIUtils.getPTYProperty(getDataBase(), "XL.ShowTaskAssignedToGroupUserOnly", "FALSE");

            String counterDisplayType = APIUtils.getPTYProperty(getDataBase(), "XL.WebAdminHome.CounterDisplay.Type", "null");
            // Only the exact, case-sensitive value "DayLimit" turns on the day limit. Anything
            // else, including a missing property, gives -1.
            if ((counterDisplayType == null) ||
                    (!counterDisplayType.equals("DayLimit"))) {
                // -1 means no day limit, and every later check compares against it.
                dayLimit = -1;
            } else {
                String pendingApprovalDayLimit = APIUtils.getPTYProperty(getDataBase(), "XL.PendingApproval.DayLimit", "null");
                // "null", an empty string and "0" all mean no limit. "null" is also the default
                // passed when the property is missing.
                if ((pendingApprovalDayLimit.equalsIgnoreCase("null")) ||
                        (pendingApprovalDayLimit.equals("")) ||
                        (pendingApprovalDayLimit.equals("0"))) {
                    dayLimit = -1;
                } else {
                    dayLimit = Long.parseLong(pendingApprovalDayLimit);
                }
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced", "Error while validating if user exists in database."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced", e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        } catch (NumberFormatException nfe) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced",
                    "XL.PendingApproval.DayLimit value is non-numeric. Getting all open Tasks and pending approvals."));
            dayLimit = -1;
        }


        userKeys.add(new Long(userKey));
        usrQueryBuf.append("?, ");


        try {
            String[] proxiedUsers = tcPXD.getCurrentProxiedUser(Long.toString(userKey), getDataBase());
            if ((proxiedUsers != null) && (proxiedUsers.length > 0)) {
                for (int j = 0; j < proxiedUsers.length; j++) {
                    try {
                        // The Long is parsed before its "?, " is appended, so a bad proxy ID adds
                        // neither a key nor a placeholder. The two counts stay equal.
                        userKeys.add(new Long(proxiedUsers[j]));
                        usrQueryBuf.append("?, ");
                    } catch (NumberFormatException nfe) {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced", new StringBuffer().append("Ignoring invalid proxy ID (").append(proxiedUsers[j]).append(") retrieved for ").append(userKey).toString()));
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced", new StringBuffer().append("Unable to retrieve the users for which ").append(userKey).append(" is currently a proxy of. ").append("Ignoring the proxy information while computing the pending approval count").toString()));
        }

        // usrQueryBuf always holds at least the user's own "?, ", so dropping the last two
        // characters leaves a valid list. With one proxy it becomes "?, ?".
        usrQueryBuf.delete(usrQueryBuf.length() - 2, usrQueryBuf.length());


        String sCommaSeparatedValues;
        if (buckets.length > 0) {
            StringBuffer sb = new StringBuffer();
            // Blank bucket names are skipped, and if all are blank no bucket filter is added. For
            // {"A", " ", "B's"} the list becomes 'A','B''s'.
            for (int j = 0; j < buckets.length; j++) {
                if (!buckets[j].trim().equals("")) {
                    sb.append("'");
                    // quotes are doubled so the value stays a single SQL literal
                    sb.append(buckets[j].replace("'", "''"));
                    sb.append("',");
                }
            }
            if (sb.length() > 0) {
                // Strips the trailing comma left by the loop.
                sCommaSeparatedValues = sb.substring(0, sb.length() - 1);
                buf.append("and sta.sta_bucket in (");
                buf.append(sCommaSeparatedValues);
                buf.append(")");
            }
        }

        StringBuffer userassigned = new StringBuffer(512);
        userassigned.append("select sch_key, pkg_key, req_key ");
        userassigned.append("from osi where ");

        userassigned.append("osi.osi_assigned_to_usr_key in (");
        userassigned.append(usrQueryBuf);
        userassigned.append(") ");
        // take care of the day limit
        if (dayLimit != -1) userassigned.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(), dayLimit));


        // UNION drops duplicate rows. A task assigned both to one of the keys and to one of the
        // user's groups gives the same triple in each branch and is counted once.
        userassigned.append(" UNION ");

        userassigned.append("select sch_key, pkg_key, req_key ");
        userassigned.append("from osi where ");
        userassigned.append("osi.osi_assigned_to_ugp_key in (");
        userassigned.append("select ugp_key from usg where usr_key = ?");
        userassigned.append(") ");
        // When the property is "true", group tasks count only if no user is assigned. Tasks
        // assigned directly to the user or proxies still count through the first branch.
        if (sShowOnlyGroupUser.equalsIgnoreCase("true")) {
            userassigned.append("and osi.osi_assigned_to_usr_key is null ");
        }
        if (dayLimit != -1) userassigned.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(), dayLimit));


        StringBuffer query = new StringBuffer(2048);
        query.append("select count(osi.sch_key) as count ");
        query.append("from req, ost, sch, sta, pkg, ");
        // The derived table is aliased osi so the outer join conditions below work unchanged.
        query.append(new StringBuffer().append("(").append(userassigned).append(") osi ").toString());
        query.append("where osi.sch_key=sch.sch_key ");
        query.append("and sch.sch_status=sta.sta_status ");
        // buf is empty when no non-blank bucket was given, and then only a space is added.
        query.append(new StringBuffer().append(buf).append(" ").toString());
        query.append("and osi.pkg_key=pkg.pkg_key ");
        query.append("and pkg.pkg_type='Approval' ");
        query.append("and osi.req_key=req.req_key ");
        query.append("and ost.ost_key=req.ost_key ");
        // Requests that are cancelled, closed, not approved or have resource objects not approved
        // are excluded from the count.
        query.append("and (ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
        query.append(" and ost.ost_status!='Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ) ");


        try {
            int iPosition = 1;
            PreparedStatementUtil preparestatement = new PreparedStatementUtil();
            preparestatement.setStatement(getDataBase(), query.toString());
            // Binding order must follow placeholder order. All keys in userKeys fill the
            // osi_assigned_to_usr_key list first, and the user's own key goes last for the usg
            // subquery. Adding a placeholder anywhere else means reordering these binds.
            Long[] result = (Long[]) userKeys.toArray(new Long[0]);
            for (int j = 0; j < result.length; j++) {
                preparestatement.setLong(iPosition++, result[j]);
            }
            // This last placeholder is the usr_key in the usg group subquery.
            preparestatement.setLong(iPosition++, userKey);
            preparestatement.execute();
            tcDataSet ds = preparestatement.getDataSet();
            Count = ds.getInt("count");
        } catch (Exception e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced", "Error while getting approval task count for user."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced", e.getMessage()), e);
            throw new tcAPIException("Error while getting approval task count for Group");
        }

        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserEnhanced"));
        // The count is narrowed from long to int.
        return (int) Count;
    }


    /**
     *  Approval task count built from a single query that matches tasks
     *  assigned to the user (and the users proxied by the user) or to the
     *  groups the user is a member of.
     *
     */
    private int getNumberOfApprovalTasksAssignedToUserOriginal(long userKey, String[] buckets)
            throws tcUserNotFoundException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal"));

        long dayLimit = 0;
        long Count;
        Vector userKeys = new Vector();
        String sShowOnlyGroupUser = null;
        StringBuffer buf = new StringBuffer();
        StringBuffer usrQueryBuf = new StringBuffer();
        try {
            StringBuffer usrQuery = new StringBuffer();
            usrQuery.append("select usr_key from usr where usr_key = ").append(userKey);
            tcDataSet dsCheck = new tcDataSet();
            dsCheck.setQuery(getDataBase(), usrQuery.toString());
            dsCheck.executeQuery();


            if (dsCheck.getRowCount() == 0) {

                String MSG_STRING = new StringBuffer().append("User with key '").append(userKey).append("' does not exist.").toString();

                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal", MSG_STRING));
                throw new tcUserNotFoundException(MSG_STRING);
            }
            sShowOnlyGroupUser = APIUtils.getPTYProperty(getDataBase(), "XL.ShowTaskAssignedToGroupUserOnly", "FALSE");

            String counterDisplayType = APIUtils.getPTYProperty(getDataBase(), "XL.WebAdminHome.CounterDisplay.Type", "null");
            if ((counterDisplayType == null) ||
                    (!counterDisplayType.equals("DayLimit"))) {
                dayLimit = -1;
            } else {
                String pendingApprovalDayLimit = APIUtils.getPTYProperty(getDataBase(), "XL.PendingApproval.DayLimit", "null");
                if ((pendingApprovalDayLimit.equalsIgnoreCase("null")) ||
                        (pendingApprovalDayLimit.equals("")) ||
                        (pendingApprovalDayLimit.equals("0"))) {
                    dayLimit = -1;
                } else {
                    dayLimit = Long.parseLong(pendingApprovalDayLimit);
                }
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal", "Error while validating if user exists in database."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal", e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        } catch (NumberFormatException nfe) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal",
                    "XL.PendingApproval.DayLimit value is non-numeric. Getting all open Tasks and pending approvals."));
            dayLimit = -1;
        }


        // The user's own key is always the first key and the first placeholder.
        userKeys.add(new Long(userKey));
        usrQueryBuf.append("?, ");


        try {
            String[] proxiedUsers = tcPXD.getCurrentProxiedUser(Long.toString(userKey), getDataBase());
            if ((proxiedUsers != null) && (proxiedUsers.length > 0)) {
                for (int j = 0; j < proxiedUsers.length; j++) {
                    try {
                        userKeys.add(new Long(proxiedUsers[j]));
                        usrQueryBuf.append("?, ");
                    } catch (NumberFormatException nfe) {
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal", new StringBuffer().append("Ignoring invalid proxy ID (").append(proxiedUsers[j]).append(") retrieved for ").append(userKey).toString()));
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal", new StringBuffer().append("Unable to retrieve the users for which ").append(userKey).append(" is currently a proxy of. ").append("Ignoring the proxy information while computing the pending approval count").toString()));
        }

        usrQueryBuf.delete(usrQueryBuf.length() - 2, usrQueryBuf.length());


        String sCommaSeparatedValues;
        if (buckets.length > 0) {
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < buckets.length; j++) {
                if (!buckets[j].trim().equals("")) {
                    sb.append("'");
                    // quotes are doubled so the value stays a single SQL literal
                    sb.append(buckets[j].replace("'", "''"));
                    sb.append("',");
                }
            }
            if (sb.length() > 0) {
                sCommaSeparatedValues = sb.substring(0, sb.length() - 1);
                buf.append("and sta.sta_bucket in (");
                buf.append(sCommaSeparatedValues);
                buf.append(")");
            }
        }

        StringBuffer query2 = new StringBuffer(512);
        query2.append("(osi.osi_assigned_to_usr_key in (");
        query2.append(usrQueryBuf);

        // Both branches wrap the whole OR in one outer parenthesis so it does not escape the
        // surrounding AND conditions. Without group-only and with one proxy the result is
        // "(osi.osi_assigned_to_usr_key in (?, ?) or osi.osi_assigned_to_ugp_key in (select
        // ugp_key from usg where usr_key = ?)) ".
        if (sShowOnlyGroupUser.equalsIgnoreCase("true")) {
            query2.append(") or (osi.osi_assigned_to_ugp_key in (");
            query2.append("select ugp_key from usg where usr_key = ?");
            query2.append(") and osi.osi_assigned_to_usr_key is null )) ");

        } else {
            query2.append(") or osi.osi_assigned_to_ugp_key in (");
            query2.append("select ugp_key from usg where usr_key = ?");
            query2.append(")) ");
        }


        // osi is joined directly here, and the user and group match is added as one AND condition
        // at the end.
        StringBuffer query = new StringBuffer(2048);
        query.append("select count(osi.sch_key) as count ");
        query.append("from req, ost, sch, sta, pkg, osi");
        query.append(" where osi.sch_key=sch.sch_key ");
        query.append("and sch.sch_status=sta.sta_status ");
        query.append(new StringBuffer().append(buf).append(" ").toString());
        query.append("and osi.pkg_key=pkg.pkg_key ");
        query.append("and pkg.pkg_type='Approval' ");
        query.append("and osi.req_key=req.req_key ");
        query.append("and ost.ost_key=req.ost_key ");
        query.append("and (ost.ost_status!='Request Cancelled' and ost.ost_status!='Request Closed' ");
        query.append(" and ost.ost_status!='Not Approved' and ost.ost_status != 'Resource Objects Not Approved' ) ");
        query.append(new StringBuffer().append("and ").append(query2).append(" ").toString());


        // Appended after the OR group, so the day limit applies to user and group matches alike.
        if (dayLimit != -1) query.append(APIUtils.getOsiAssignedDayLimitClause(getDataBase(), dayLimit));


        try {
            int iPosition = 1;
            PreparedStatementUtil preparestatement = new PreparedStatementUtil();
            preparestatement.setStatement(getDataBase(), query.toString());
            Long[] result = (Long[]) userKeys.toArray(new Long[0]);
            for (int j = 0; j < result.length; j++) {
                preparestatement.setLong(iPosition++, result[j]);
            }
            // This last placeholder is the usr_key in the group subquery, which comes after the
            // user key list in the SQL text.
            preparestatement.setLong(iPosition++, userKey);
            preparestatement.execute();
            tcDataSet ds = preparestatement.getDataSet();
            Count = ds.getInt("count");
        } catch (Exception e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal", "Error while getting approval task count for user."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal", e.getMessage()), e);
            throw new tcAPIException("Error while getting approval task count for Group");
        }

        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUserOriginal"));
        return (int) Count;
    }


    /**
     * Returns the approval tasks assigned to the user. Data access errors are logged and rethrown
     * as tcAPIException.
     */
    public tcResultSet getApprovalTasksAssignedToUser(long userKey, Map attributeMap) throws tcUserNotFoundException, tcAPIException, tcAttributeNotFoundException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser"));


        Object ds = null;
        try {

            // Oracle databases, matched case-insensitively by product name, use the Enhanced query
            // and all others use the Original one. Both results are returned as a tcResultSet.
            if (getDataBase().getDatabaseProductName().equalsIgnoreCase("Oracle")) {
                ds = getApprovalTasksAssignedToUserEnhanced(userKey, attributeMap);
            } else {
                ds = getApprovalTasksAssignedToUserOriginal(userKey, attributeMap);
            }

        } catch (tcDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser", "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser", e.getMessage()), e);
            throw new tcAPIException("Error while executing query to get approval information.");
        } catch (tcClientDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser", "Error while executing query to get approval information."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser", e.getMessage()), e);
            throw new tcAPIException("Error while executing query to get approval information.");
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/getApprovalTasksAssignedToUser"));
        return (tcResultSet) ds;
    }

}
