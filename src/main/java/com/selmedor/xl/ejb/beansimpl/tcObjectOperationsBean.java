/*
 * Serves the object management API over the obj table and its link tables. It searches for objects
 * and provisionable objects, and lists and edits an object's administrator groups (oug),
 * authorizer groups (oba), audit objectives (rao) and dependencies (obd). It also runs enable,
 * disable or revoke on instance rows (oiu, oio) in bulk. Most read methods build SQL text, run it
 * through tcDataSet and return a tcMetaDataSet built with getDataBase(). Write methods first
 * confirm rows exist with select queries, then build a row object with the keys and either an
 * empty row version (inserts) or the stored one (updates and deletes), register the bean as error
 * receiver and call save or delete. The plural methods loop over the single ones, so the first
 * exception ends the loop, while the bulk actions try every row and raise one tcBulkException at
 * the end; no instance fields carry state between calls.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcCycleDetectedException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOBA;
import com.selmedor.xl.dataobj.tcOBD;
import com.selmedor.xl.dataobj.tcOIO;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.dataobj.tcOUG;
import com.selmedor.xl.dataobj.tcRAO;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import com.selmedor.xl.dataobj.PreparedStatementUtil;

/**
 * Each public method gets its connection through getDataBase() from tcBaseUtility. Write methods
 * pass this bean both as the owner argument of the row object and as its error receiver, so errors
 * and rejections raised while save or delete runs can be read back from the row object. The key
 * mapping helpers getMapping, getMap, getColumnName, getColumnCode and getQueryFilter, together
 * with execPreparedStatement and clearErrors, also come from the base class.
 */
public class tcObjectOperationsBean extends tcBaseUtility implements SessionBean, tcObjectOperationsIntf {
	/**
	 * Static, so one logger is shared by every bean instance. Search, administrator, authorizer
	 * and audit objective methods write here, while dependency, object type, provisioning and bulk
	 * action methods mostly write to objMgmtLogger.
	 */
	private static Logger resMgmtLogger = Logger.getLogger("Xellerate.ResourceManagement");
    private static Logger objMgmtLogger = Logger.getLogger("Xellerate.ObjectManagement");

    /**
     * The label passed to the base class is the only construction work; this class declares no
     * per-instance fields to set.
     */
    public tcObjectOperationsBean() {
        super("Object Management API Class");
    }

    /**
     * Does no work; nothing is cached, and each business method looks up its database handle when
     * it runs.
     */
    public void ejbCreate() throws CreateException {
    }

    /**
     * Converts the caller's attribute map to mappings with getMapping, runs the private search
     * below and wraps the raw rows, together with the database handle, in a tcMetaDataSet for the
     * caller.
     */
    public tcResultSet findObjects(Map attributes) throws tcAPIException {
        return new tcMetaDataSet(findObjects(getMapping(attributes)), getDataBase());
    }

    /**
     * Builds one SQL statement: an outer select of obj columns outer joined to the form row in
     * sdk, limited by a subquery to objects that have an oug row for one of the caller's groups.
     * Three special keys add joins and conditions inside the subquery. Date columns add whole-day
     * range conditions, and every other map entry is handed to setQuery as a filter. With an
     * organization or user filter, the sorted rows are reduced to one per obj_key before the raw
     * data is returned.
     */
    private tcDataSetData findObjects(tcMapping mappings[])
            throws tcAPIException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/findObjects"}));
        tcDataSet objects = new tcDataSet();
        // getMap turns the mappings back into a key-to-value map. The three special keys are read
        // and removed from it, so only plain column filters are left for setQuery.
        Map map = getMap(mappings);
        boolean byOrganization = false;
        boolean byUser = false;
        boolean byAuditObjective = false;
        String organizationName = null;
        String userLogin = null;
        String auditObjective = null;
        // An audit objective filter joins rao and lkv inside the subquery and compares lkv_encoded
        // for exact equality with the given text, not with LIKE.
        if (map.containsKey("ResourceAudit_Objective")) {
            byAuditObjective = true;
            auditObjective = (String)map.get("ResourceAudit_Objective");
            map.remove("ResourceAudit_Objective");
        }
        // The organization name is compared with LIKE against act_name, so a value containing %
        // matches as a pattern. The text passes through escapeSingleQuoteForDBUse before it is
        // placed between quotes.
        if (map.containsKey("Organizations.Organization Name")) {
            byOrganization = true;
            organizationName = (String)map.get("Organizations.Organization Name");
            resMgmtLogger.debug(LoggerMessages.getMessage("DataMethodDebug", new Object[] {"tcObjectOperationsBean/findObjects", "Organizations.Organization Name", organizationName}));
            map.remove("Organizations.Organization Name");
        }
        // The user filter compares usr_login with LIKE in the same way, after the same quote
        // escaping.
        if (map.containsKey("Users.User ID")) {
            byUser = true;
            userLogin = (String)map.get("Users.User ID");
            resMgmtLogger.debug(LoggerMessages.getMessage("DataMethodDebug", new Object[] {"tcObjectOperationsBean/findObjects", "Users.User ID", userLogin}));
            map.remove("Users.User ID");
        }
        try {
            // The column list for the obj table comes from the data set. It is appended after the
            // fixed columns with no separator added here. The same text is searched later to
            // decide whether a filter key names an obj column.
            String objColumns = objects.getColumnNames(getDataBase(), "obj");
            // Keys of every group the logged-in user belongs to. getInClause turns them into the
            // condition on oug.ugp_key, so the search returns only objects with an oug row for one
            // of these groups, the same kind of row addAdministrator creates. A failure here
            // arrives as tcDataAccessException or tcClientDataAccessException and is mapped below.
            ArrayList grpKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
            StringBuffer query = new StringBuffer(1024);
            query.append("select obj.obj_key,obj.obj_name,obj.obj_trusted_source,obj.sdk_key,sdk.sdk_name,");
            query.append("sdk.sdk_form_description,obj.obj_order_for,obj.obj_auto_prepop, obj.obj_type,");
            query.append("obj.obj_allow_multiple,obj.obj_self_request_allowed,obj.obj_autosave,");
            query.append("obj.obj_allowall,obj.obj_rowver,obj.obj_note,obj.obj_autolaunch,");
            query.append("obj.obj_objadminonly, obj.obj_initial_recon_date ");
            query.append(objColumns);
            // The left outer join keeps objects that have no form; their sdk columns come back
            // null.
            query.append(" from obj obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key ");
            // The filter tables are joined only inside this subquery, and the outer query matches
            // obj_key with IN. Several instance rows for one object therefore select the same
            // outer row only once.
            query.append("where obj.obj_key in(select distinct obj.obj_key from ");
            // Organization and user filters both reach the object through obi, so obi is listed
            // once when either is present, ahead of their own link tables.
            if (byOrganization || byUser)
                query.append("obi obi, ");
            if (byOrganization)
                query.append("oio oio, act act, ");
            if (byUser)
                query.append("oiu oiu, usr usr, ");
            // oug and obj are added unconditionally, because the group condition applies to every
            // search; the audit tables follow them when requested.
            query.append("oug oug, obj obj ");
            if (byAuditObjective)
                query.append(", rao rao, lkv lkv ");
            // Without organization or user filters obi is not in the FROM list, so only the oug
            // link to obj is joined; otherwise obi is tied to obj as well.
            if (!byOrganization && !byUser)
                query.append(" where oug.obj_key=obj.obj_key ");
            else
                query.append(" where obi.obj_key=obj.obj_key and oug.obj_key=obj.obj_key ");
            // The group condition text from getInClause is appended directly after the join
            // conditions, with only spaces around it.
            query.append(" " + APIUtils.getInClause(grpKeys, "oug.ugp_key") + " ");
            // Organization filter: act rows are linked to the instance through oio, then act_name
            // is matched.
            if (byOrganization) {
                query.append(" and act.act_key=oio.act_key and oio.obi_key=obi.obi_key");
                query.append(" and act.act_name like '" + StringUtil.escapeSingleQuoteForDBUse(organizationName) + "'");
            }
            // User filter: usr rows are linked to the instance through oiu, then usr_login is
            // matched.
            if (byUser) {
                query.append(" and usr.usr_key=oiu.usr_key and oiu.obi_key=obi.obi_key");
                query.append(" and usr.usr_login like '" + StringUtil.escapeSingleQuoteForDBUse(userLogin) + "'");
            }
            // The closing quote of the objective literal is appended separately, after the escaped
            // text.
            if (byAuditObjective) {
                query.append(" and obj.obj_key = rao.obj_key and rao.lkv_key = lkv.lkv_key and " + "lkv.lkv_encoded = '" + StringUtil.escapeSingleQuoteForDBUse(auditObjective));
                query.append("'");
            }
            // Closes the subquery. The date conditions added below therefore apply to the outer
            // obj alias, not to the inner one.
            query.append(") ");
            // Used only to ask for a column's declared data type; no query is run on it.
            tcDataSet columnTypeSet = new tcDataSet();
            Vector dateColumns = new Vector();
            for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();)
            {
                Object key = iterator.next();

                // getColumnName turns a filter key into a column name, and the lowercase name is
                // looked up as a substring of the obj column list. Keys not found there skip the
                // date check and stay in the map for setQuery.
                String columnName = getColumnName((String)key);
                int i = objColumns.indexOf(columnName.toLowerCase());
                boolean d=false;
                if(i!=-1)
                	d = columnTypeSet.getColumnDataType(getDataBase(), columnName).equalsIgnoreCase("Date");
                // A date filter becomes a range covering one whole day. A value D becomes obj.col
                // >= D 00:00:00 and obj.col <= D 23:59:59, so a row stamped at any time on that
                // day matches, not only at midnight.
                if (d) {
                    String dateValue = (String)map.get(key);
                    // formatDate serves only as a validator and its result is dropped. A
                    // ParseException becomes a tcAPIException with severity set to L and a message
                    // asking for yyyy-MM-dd, which ends the search before any query runs.
                    try {
						tcDateFormatter.formatDate(dateValue);
					} catch (ParseException e) {
						tcAPIException dateFormatException = new tcAPIException(e.getMessage(),
                        "Please check date format. Valild format should be: yyyy-MM-dd");
                		dateFormatException.setSeverity("L");
                		throw dateFormatException;
					}
                    // Oracle receives to_date calls with an explicit yyyy-mm-dd hh24:mi:ss mask.
                    // Other databases receive the same date and time text as plain string
                    // literals.
                    if (getDataBase().getDatabaseProductName().equals("Oracle")) {
                        query.append(" and obj." + columnName + " >= " + " to_date('" + dateValue + " 00:00:00','yyyy-mm-dd hh24:mi:ss') and " + " obj." + columnName + " <= to_date('" + dateValue + " 23:59:59','yyyy-mm-dd hh24:mi:ss') ");
                    } else {
                        query.append(" and obj." + columnName + " >= " + " '" + dateValue + " 00:00:00' and " + " obj." + columnName + " <= '" + dateValue + " 23:59:59' ");
                    }
                    // The column is remembered so its filter entry can be removed from the map
                    // after the loop. This keeps setQuery from adding a second condition for a
                    // column already handled as a range.
                    dateColumns.add(columnName);
                } 
            }
            // Removal waits until the key iteration is over: removing entries from a map while its
            // keySet iterator is in use raises ConcurrentModificationException for standard maps
            // such as HashMap and Hashtable. getColumnCode maps the column name back to the form
            // the keys have in the map.
            for (int i = 0; i < dateColumns.size(); i++) {
                String columnCode = getColumnCode((String)dateColumns.get(i));
                if (map.containsKey(columnCode)) {
                    map.remove(columnCode);
                }
            }
            // The remaining map entries are passed with the query to setQuery, which applies them
            // as filters. The special keys and date keys have been removed by now.
            objects.setQuery(getDataBase(), query.toString(), map, true);

            objects.executeQuery();
            // Sorting on obj_key places equal keys next to each other, which the duplicate pass
            // below depends on.
            objects.sort("obj_key", true);
            // Adjacent rows are compared. On a match, deleteRow is called while positioned on row
            // j+1 and j stays put, so a run of any length collapses to one row. Example with keys
            // 5,5,5,7: the first pass deletes one 5 and the second deletes another. Then 5 and 7
            // differ and j moves to 1, which ends the loop because the bound is row count minus
            // one.
            if (byOrganization || byUser) {
                for (int j = 0; j < objects.getRowCount() - 1;) {
                    objects.goToRow(j);
                    long l = objects.getLong("obj_key");
                    objects.goToRow(j + 1);
                    if (l == objects.getLong("obj_key")) {
                        objects.deleteRow();
                    } else {
                        j++;
                    }
                }

            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/findObjects", "Query execution was unsuccessful"}));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/findObjects", e.getMessage()}), e);
            throw new tcAPIException(e.getMessage(), "Query execution was unsuccessful");
        } catch (tcDataAccessException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/findObjects", "Could not get logon user / group membership"}));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/findObjects", e.getMessage()}), e);
            throw new tcAPIException("Could not get logon user / group membership");
        } catch (tcClientDataAccessException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/findObjects", "Could not get logon user / group membership"}));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/findObjects", e.getMessage()}), e);
            throw new tcAPIException("Could not get logon user / group membership");
        }
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/findObjects"}));
        // Raw data is returned; the public findObjects adds the tcMetaDataSet wrapper.
        return objects.getDataSetData();
    }

    /**
     * Thin wrapper that puts the raw rows from the private method into a tcMetaDataSet with the
     * database handle.
     */
    public tcResultSet getAuditObjectives(long objectKey)
            throws tcAPIException, tcObjectNotFoundException {
    	tcResultSet v = null;
    	
        v = new tcMetaDataSet(getAuditObjectivesData(objectKey), getDataBase());
        return v;
    }

    /**
     * Checks that the object exists, then joins rao to lkv to list the lookup values attached to
     * it, with the rao row version. A missing object gives tcObjectNotFoundException. A
     * tcDataSetException during the existence check is logged and the query still runs.
     */
    private tcDataSetData getAuditObjectivesData(long objectKey)
            throws tcAPIException, tcObjectNotFoundException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/getAuditObjectives"}));
        try {
            if (!checkPresence(objectKey)) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getAuditObjectives", "Object with key " + objectKey + " not present"}));
                throw new tcObjectNotFoundException("Object with key " + objectKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getAuditObjectives", e.getMessage()}), e);
        }
        tcDataSet auditObjectives = new tcDataSet();
        // The key is a long, so the concatenated text holds only digits and an optional minus
        // sign.
        String query = "select rao.obj_key,lkv.lkv_key,lkv.lkv_encoded,lkv.lkv_decoded, rao.rao_rowver from rao rao,lkv lkv where rao.lkv_key=lkv.lkv_key and rao.obj_key=" + objectKey;
        try {
            auditObjectives.setQuery(getDataBase(), query);
            auditObjectives.executeQuery();
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getAuditObjectives", "Query execution was unsuccessful"}));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getAuditObjectives", e.getMessage()}), e);
            // The thrown exception carries a fixed message; the original cause is kept only in the
            // log entry above.
            throw new tcAPIException("Query execution was unsuccessful");
        }
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/getAuditObjectives"}));
        return auditObjectives.getDataSetData();
    }

    /**
     * Wrapper that puts the authorizer rows into a tcMetaDataSet with the database handle.
     */
    public tcResultSet getAuthorizers(long objectKey)
            throws tcAPIException, tcObjectNotFoundException {
    	tcResultSet v = null;
    	
        v = new tcMetaDataSet(getAuthorizersData(objectKey), getDataBase());
        return v;
    }

    /**
     * Same flow as the audit objective lookup: an existence check, then oba joined to ugp. It
     * returns the group key, group name, oba row version and oba_priority for each group linked to
     * the object.
     */
    private tcDataSetData getAuthorizersData(long objectKey)
            throws tcAPIException, tcObjectNotFoundException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/getAuthorizersData"}));
        try {
            if (!checkPresence(objectKey)) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getAuthorizersData", "Object with key " + objectKey + " not present"}));
                throw new tcObjectNotFoundException("Object with key " + objectKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getAuthorizersData", e.getMessage()}), e);
        }
        tcDataSet authorizers = new tcDataSet();
        String query = "select obj_key,oba.ugp_key,ugp_name,oba_rowver, oba_priority from oba oba,ugp ugp where oba.ugp_key=ugp.ugp_key and oba.obj_key=" + objectKey;
        try {
            authorizers.setQuery(getDataBase(), query);
            authorizers.executeQuery();
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getAuthorizersData", "Query execution was unsuccessful"}));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getAuthorizersData", e.getMessage()}), e);
            throw new tcAPIException("Query execution was unsuccessful");
        }
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/getAuthorizersData"}));
        return authorizers.getDataSetData();
    }

    /**
     * Checks the object with checkPresence and the group with a direct ugp query, then inserts an
     * oba link through tcOBA. A missing group gives tcGroupNotFoundException. A data set failure
     * in either check is only logged, and the insert is still attempted.
     */
    public void addAuthorizer(long objectKey, long groupKey)
            throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/addAuthorizer"}));
        try {
            if (!checkPresence(objectKey)) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addAuthorizer", "Object with key " + objectKey + " not present"}));
                throw new tcObjectNotFoundException("Object with key " + objectKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addAuthorizer", e.getMessage()}), e);
        }
        try {
            tcDataSet groupData = new tcDataSet();
            // The group is looked up by key in ugp directly; no helper like checkPresence exists
            // for groups in this class.
            String query = "select ugp_key from ugp where ugp_key=" + groupKey;
            groupData.setQuery(getDataBase(), query);
            groupData.executeQuery();
            if (groupData.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addAuthorizer", "Group with key " + groupKey + " not present"}));
                throw new tcGroupNotFoundException("Group with key " + groupKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addAuthorizer", e.getMessage()}), e);
        }
        // New links are built with an empty row version. The delete and priority paths for oba
        // rows instead pass the version read from the table.
        tcOBA authorizer = new tcOBA(this, Long.toString(objectKey), Long.toString(groupKey), new byte[0]);
        // The bean is registered before save so errors raised during save are recorded on the row
        // object and can be read with getErrors.
        authorizer.addErrorReceiver(this);
        // When save fails and errors were recorded, the exception gets a fixed message; a failure
        // with no recorded errors gives an empty tcAPIException.
        if (!authorizer.save()) {
            if (authorizer.getErrors().length > 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addAuthorizer", "Error while saving Authorizer"}));
                throw new tcAPIException("Error while saving Authorizer");
            }
            throw new tcAPIException();
        }
        authorizer.removeErrorReceiver(this);
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/addAuthorizer"}));
    }

    /**
     * Runs three lookups before deleting: the object, the group, and the oba row linking them. The
     * last lookup's RowVersion is needed for the delete, so the data sets are assigned to
     * queryResult in that order and the oba result is the one left for reading.
     */
    public void removeAuthorizer(long objectKey, long groupKey)
            throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/removeAuthorizer"}));
        tcDataSet queryResult = null;
        try {
            queryResult = new tcDataSet();
            String objectQuery = "select obj_key, obj_rowver as RowVersion from obj where obj_key=" + objectKey;
            queryResult.setQuery(getDataBase(), objectQuery);
            queryResult.executeQuery();
            if (queryResult.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAuthorizer", "Object with key " + objectKey + " not present"}));
                throw new tcObjectNotFoundException("Object with key " + objectKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAuthorizer", e.getMessage()}), e);
        }
        try {
            queryResult = new tcDataSet();
            String groupQuery = "select ugp_key from ugp where ugp_key=" + groupKey;
            queryResult.setQuery(getDataBase(), groupQuery);
            queryResult.executeQuery();
            if (queryResult.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAuthorizer", "Group with key " + groupKey + " not present"}));
                throw new tcGroupNotFoundException("Group with key " + groupKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAuthorizer", e.getMessage()}), e);
        }
        queryResult = null;
        try {
            queryResult = new tcDataSet();
            String authorizerQuery = "select ugp_key, obj_key, oba_rowver as RowVersion from oba where ugp_key=" + groupKey + " AND obj_key=" + objectKey;
            queryResult.setQuery(getDataBase(), authorizerQuery);
            queryResult.executeQuery();
            // A group that exists but is not linked to the object is also reported as
            // tcGroupNotFoundException, with a message naming both keys.
            if (queryResult.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAuthorizer", "Group with key " + groupKey + " not an authorizer of object with key " + objectKey}));
                throw new tcGroupNotFoundException("Group with key " + groupKey + " not an authorizer of object with key " + objectKey);
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAuthorizer", e.getMessage()}), e);
        }
        tcOBA authorizer = null;
        try {
            // getByteArray reads the current row of the oba lookup, the row for this object and
            // group pair.
            authorizer = new tcOBA(this, Long.toString(objectKey), Long.toString(groupKey), queryResult.getByteArray("RowVersion"));
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAuthorizer", e.getMessage()}), e);
        }
        authorizer.addErrorReceiver(this);
        if (!authorizer.delete()) {
            if (authorizer.getErrors().length > 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAuthorizer", "Error while deleting Authorizer"}));
                throw new tcAPIException("Error while deleting Authorizer");
            }
            throw new tcAPIException();
        }
        authorizer.removeErrorReceiver(this);
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/removeAuthorizer"}));
    }

    /**
     * Wrapper that puts the administrator rows into a tcMetaDataSet with the database handle.
     */
    public tcResultSet getAdministrators(long objectKey)
            throws tcAPIException, tcObjectNotFoundException {
    	tcResultSet v = null;
    	
        v = new tcMetaDataSet(getAdministratorsData(objectKey), getDataBase());
        return v;
    }

    /**
     * Confirms the object row exists, then lists every group that has an oug row on it, with the
     * oug_write and oug_delete flags. Only a missing object is raised; data set failures in either
     * query are logged.
     */
    private tcDataSetData getAdministratorsData(long objectKey)
            throws tcAPIException, tcObjectNotFoundException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/getAdministratorsData"}));
        tcDataSet queryResult = null;
        try {
            queryResult = new tcDataSet();
            String objectQuery = "select obj_key, obj_rowver as RowVersion from obj where obj_key=" + objectKey;
            queryResult.setQuery(getDataBase(), objectQuery);
            queryResult.executeQuery();
            if (queryResult.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getAdministratorsData", "Object with key " + objectKey + " not present"}));
                throw new tcObjectNotFoundException("Object with key " + objectKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getAdministratorsData", e.getMessage()}), e);
        }
        queryResult = new tcDataSet();
        try {
            String administratorQuery = "SELECT ugp.ugp_key, ugp.ugp_name, oug.oug_write, oug.oug_delete FROM ugp ugp, oug oug WHERE ugp.ugp_key=oug.ugp_key and oug.obj_key=" + objectKey;
            queryResult.setQuery(getDataBase(), administratorQuery);
            queryResult.executeQuery();
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getAdministratorsData", e.getMessage()}), e);
        }
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/getAdministratorsData"}));
        return queryResult.getDataSetData();
    }

    /**
     * Validates the object and the group, then inserts an oug row whose write and delete flags
     * come from the two booleans.
     */
    public void addAdministrator(long objectKey, long groupKey, boolean write, boolean delete)
            throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/addAdministrator"}));
        tcDataSet queryResult = null;
        // Flags are stored as the strings 1 and 0. For example, write=true and delete=false give
        // oug_write 1 and oug_delete 0.
        String writeValue = "0";
        String deleteValue = "0";
        if (write)
            writeValue = "1";
        if (delete)
            deleteValue = "1";
        try {
            queryResult = new tcDataSet();
            String objectQuery = "select obj_key, obj_rowver as RowVersion from obj where obj_key=" + objectKey;
            queryResult.setQuery(getDataBase(), objectQuery);
            queryResult.executeQuery();
            if (queryResult.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addAdministrator", "Object with key " + objectKey + " not present"}));
                throw new tcObjectNotFoundException("Object with key " + objectKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addAdministrator", e.getMessage()}), e);
        }
        queryResult = null;
        try {
            queryResult = new tcDataSet();
            String groupQuery = "select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key=" + groupKey;
            queryResult.setQuery(getDataBase(), groupQuery);
            queryResult.executeQuery();
            if (queryResult.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addAdministrator", "Group with key: " + groupKey + " is not present"}));
                throw new tcGroupNotFoundException("Group with key: " + groupKey + " is not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addAdministrator", e.getMessage()}), e);
        }
        // A new tcOUG row takes an empty row version. The flags are set with setString before save
        // so they are part of the row being saved.
        tcOUG administrator = new tcOUG(this, Long.toString(objectKey), Long.toString(groupKey), new byte[0]);
        administrator.addErrorReceiver(this);
        administrator.setString("oug_write", writeValue);
        administrator.setString("oug_delete", deleteValue);
        // A save failure with recorded errors gives a fixed message, otherwise an empty
        // tcAPIException. updateAdministrator and removeAdministrator instead copy code, text and
        // severity from the first error.
        if (!administrator.save()) {
            if (administrator.getErrors().length > 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addAdministrator", "Error while adding Administrator"}));
                throw new tcAPIException("Error while adding Administrator");
            }
            throw new tcAPIException();
        }
        administrator.removeErrorReceiver(this);
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/addAdministrator"}));
    }

    /**
     * Verifies the object, the group and the existing oug link, reads the link's current
     * oug_rowver and saves a tcOUG built with that version and the new flags. Each check failure
     * has its own type: tcObjectNotFoundException, tcGroupNotFoundException, then
     * tcAdminNotFoundException.
     */
    public void updateAdministrator(long objectKey, long groupKey, boolean write, boolean delete)
            throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/updateAdministrator"}));
        byte emptyRowVersion[] = new byte[0];
        tcDataSet queryResult = null;
        String writeValue = "0";
        String deleteValue = "0";
        if (write)
            writeValue = "1";
        if (delete)
            deleteValue = "1";
        try {
            queryResult = new tcDataSet();
            String objectQuery = "select obj_key, obj_rowver as RowVersion from obj where obj_key=" + objectKey;
            queryResult.setQuery(getDataBase(), objectQuery);
            queryResult.executeQuery();
            if (queryResult.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/updateAdministrator", "Object with key " + objectKey + " not present"}));
                throw new tcObjectNotFoundException("Object with key " + objectKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/updateAdministrator", e.getMessage()}), e);
        }
        queryResult = null;
        try {
            queryResult = new tcDataSet();
            String groupQuery = "select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key=" + groupKey;
            queryResult.setQuery(getDataBase(), groupQuery);
            queryResult.executeQuery();
            if (queryResult.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/updateAdministrator", "Group with key: " + groupKey + " not present"}));
                throw new tcGroupNotFoundException("Group with key: " + groupKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/updateAdministrator", e.getMessage()}), e);
        }
        queryResult = null;
        try {
            queryResult = new tcDataSet();
            String administratorQuery = "SELECT oug.ugp_key FROM oug WHERE oug.obj_key=" + objectKey + "and oug.ugp_key=" + groupKey;
            queryResult.setQuery(getDataBase(), administratorQuery);
            queryResult.executeQuery();
            // No oug row for this object and group means the group is not an administrator of the
            // object, which is reported as tcAdminNotFoundException.
            if (queryResult.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/updateAdministrator", "Admin with key: " + groupKey + " is not assigned to the given object"}));
                throw new tcAdminNotFoundException("Admin with key: " + groupKey + " is not assigned to the given object");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/updateAdministrator", e.getMessage()}), e);
        }
        byte rowVersion[];
        // Unlike the checks above, a data set failure while reading the row version is rethrown as
        // tcAPIException, since the row object cannot be built without that version.
        try {
            queryResult = new tcDataSet();
            String rowVersionQuery = "SELECT oug_rowver FROM oug oug WHERE oug.obj_key=" + objectKey + " and oug.ugp_key=" + groupKey;
            queryResult.setQuery(getDataBase(), rowVersionQuery);
            queryResult.executeQuery();
            if (queryResult.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/updateAdministrator", "Object with supplied key value doesn't exist"}));
                throw new tcAPIException("Object with supplied key value doesn't exist");
            }
            rowVersion = queryResult.getByteArray("oug_rowver");
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/updateAdministrator", "Error occurred while searching database with given object key"}));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/updateAdministrator", e.getMessage()}), e);
            throw new tcAPIException("Error occurred while searching database with given object key");
        }
        // The version read just above is passed in, unlike the empty array used when adding, so
        // the row object refers to the stored oug row as it was read.
        tcOUG administrator = new tcOUG(this, Long.toString(objectKey), Long.toString(groupKey), rowVersion);
        administrator.addErrorReceiver(this);
        administrator.setString("oug_write", writeValue);
        administrator.setString("oug_delete", deleteValue);
        // Only the first entry is reported. Errors win over rejections, and the chosen entry's
        // isCode, isDescription and isSeverity are copied onto a new tcAPIException. When both
        // arrays are empty, a fixed message is thrown.
        if (!administrator.save()) {
            tcError errors[] = administrator.getErrors();
            tcError rejections[] = administrator.getRejections();
            if (errors.length > 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/updateAdministrator", "maoErrors:" + errors[0].isDescription}));
                tcAPIException errorException = new tcAPIException();
                errorException.SetErrorCode(errors[0].isCode);
                errorException.SetMessage(errors[0].isDescription);
                errorException.setSeverity(errors[0].isSeverity);
                throw errorException;
            }
            if (rejections.length > 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/updateAdministrator", "maoRejections:" + rejections[0].isDescription}));
                tcAPIException rejectionException = new tcAPIException();
                rejectionException.SetErrorCode(rejections[0].isCode);
                rejectionException.SetMessage(rejections[0].isDescription);
                rejectionException.setSeverity(rejections[0].isSeverity);
                throw rejectionException;
            }
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/updateAdministrator", "Error while updating Administrator"}));
            throw new tcAPIException("Error while updating Administrator");
        }
        administrator.removeErrorReceiver(this);
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/updateAdministrator"}));
    }

    /**
     * Verifies the object and the group, reads the oug row version for the pair and deletes
     * through tcOUG. A missing link is reported here as tcAPIException, not as
     * tcAdminNotFoundException as in updateAdministrator.
     */
    public void removeAdministrator(long objectKey, long groupKey)
            throws tcAPIException, tcAdminNotFoundException, tcObjectNotFoundException, tcGroupNotFoundException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/removeAdministrator"}));
        byte emptyRowVersion[] = new byte[0];
        tcDataSet queryResult = null;
        try {
            queryResult = new tcDataSet();
            String objectQuery = "select obj_key, obj_rowver as RowVersion from obj where obj_key=" + objectKey;
            queryResult.setQuery(getDataBase(), objectQuery);
            queryResult.executeQuery();
            if (queryResult.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAdministrator", "Object with key " + objectKey + " not present"}));
                throw new tcObjectNotFoundException("Object with key " + objectKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAdministrator", e.getMessage()}), e);
        }
        queryResult = null;
        try {
            queryResult = new tcDataSet();
            String groupQuery = "select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key=" + groupKey;
            queryResult.setQuery(getDataBase(), groupQuery);
            queryResult.executeQuery();
            if (queryResult.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAdministrator", "Group with key " + groupKey + " not present"}));
                throw new tcGroupNotFoundException("Group with key " + groupKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAdministrator", e.getMessage()}), e);
        }
        byte rowVersion[];
        try {
            queryResult = new tcDataSet();
            String rowVersionQuery = "SELECT oug_rowver FROM oug oug WHERE oug.obj_key=" + objectKey + " and oug.ugp_key=" + groupKey;
            queryResult.setQuery(getDataBase(), rowVersionQuery);
            queryResult.executeQuery();
            if (queryResult.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAdministrator", "Object with supplied key value doesn't exist"}));
                throw new tcAPIException("Object with supplied key value doesn't exist");
            }
            rowVersion = queryResult.getByteArray("oug_rowver");
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAdministrator", "Error occurred while searching database with given object key"}));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAdministrator", e.getMessage()}), e);
            throw new tcAPIException("Error occurred while searching database with given object key");
        }
        tcOUG administrator = new tcOUG(this, Long.toString(objectKey), Long.toString(groupKey), rowVersion);
        administrator.addErrorReceiver(this);
        // Failures are reported as in updateAdministrator: the first error, else the first
        // rejection, else a fixed message.
        if (!administrator.delete()) {
            tcError errors[] = administrator.getErrors();
            tcError rejections[] = administrator.getRejections();
            if (errors.length > 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAdministrator", "maoErrors:" + errors[0].isDescription}));
                tcAPIException errorException = new tcAPIException();
                errorException.SetErrorCode(errors[0].isCode);
                errorException.SetMessage(errors[0].isDescription);
                errorException.setSeverity(errors[0].isSeverity);
                throw errorException;
            }
            if (rejections.length > 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAdministrator", "maoRejections:" + rejections[0].isDescription}));
                tcAPIException rejectionException = new tcAPIException();
                rejectionException.SetErrorCode(rejections[0].isCode);
                rejectionException.SetMessage(rejections[0].isDescription);
                rejectionException.setSeverity(rejections[0].isSeverity);
                throw rejectionException;
            }
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAdministrator", "Error while deleting Administrator"}));
            throw new tcAPIException("Error while deleting Administrator");
        }
        administrator.removeErrorReceiver(this);
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/removeAdministrator"}));
    }

    /**
     * Wrapper that puts the dependency rows into a tcMetaDataSet with the database handle.
     */
    public tcResultSet getDependencies(long objectKey)
            throws tcAPIException, tcObjectNotFoundException {
    	tcResultSet v = null;
    	
        v = new tcMetaDataSet(getDependenciesData(objectKey), getDataBase());
        return v;
    }

    /**
     * Lists the objects this object depends on: obd rows whose child key is the given object,
     * joined to obj for the parent's name. The child key is returned under the name obj_key.
     * addDependency writes the depended-on object as parent and the given object as child, so
     * these are the rows it creates.
     */
    private tcDataSetData getDependenciesData(long objectKey)
            throws tcAPIException, tcObjectNotFoundException {
        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/getDependenciesData"}));
        try {
            if (!checkPresence(objectKey)) {
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getDependenciesData", "Object with key " + objectKey + " not present"}));
                throw new tcObjectNotFoundException("Object with key " + objectKey + " not present");
            }
        } catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getDependenciesData", e.getMessage()}), e);
        }
        tcDataSet dependencies = new tcDataSet();
        String query = "select parent.obj_name,obd_parent_key, obd_child_key as obj_key,obd_rowver from obj parent,obd obd where parent.obj_key=obd.obd_parent_key and obd.obd_child_key=" + objectKey;
        try {
            dependencies.setQuery(getDataBase(), query);
            dependencies.executeQuery();
        } catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getDependenciesData", "Query execution was unsuccessful"}));
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getDependenciesData", e.getMessage()}), e);
            throw new tcAPIException("Query execution was unsuccessful");
        }
        objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/getDependenciesData"}));
        return dependencies.getDataSetData();
    }

    /**
     * Checks that both objects exist, then inserts an obd row through tcOBD with
     * dependsOnObjectKey as parent and objectKey as child, using an empty row version. Check
     * failures from the data set are only logged.
     */
    public void addDependency(long objectKey, long dependsOnObjectKey)
            throws tcAPIException, tcCycleDetectedException, tcObjectNotFoundException {
        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/addDependency"}));
        try {
            if (!checkPresence(objectKey)) {
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addDependency", "Object with key " + objectKey + " not present"}));
                throw new tcObjectNotFoundException("Object with key " + objectKey + " not present");
            }
        } catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addDependency", e.getMessage()}), e);
        }
        try {
            if (!checkPresence(dependsOnObjectKey)) {
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addDependency", "Object with key " + dependsOnObjectKey + " not present"}));
                throw new tcObjectNotFoundException("Object with key " + dependsOnObjectKey + " not present");
            }
        } catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addDependency", e.getMessage()}), e);
        }
        // Argument order is parent first, child second. Swapping them would record the dependency
        // in the opposite direction and change what getDependencies returns for each object.
        tcOBD dependency = new tcOBD(this, Long.toString(dependsOnObjectKey), Long.toString(objectKey), new byte[0]);
        dependency.addErrorReceiver(this);
        if (!dependency.save()) {
            if (dependency.getErrors().length > 0) {
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addDependency", "Error while adding dependent object"}));
                throw new tcAPIException("Error while adding dependent object");
            }
            throw new tcAPIException();
        }
        dependency.removeErrorReceiver(this);
        objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/addDependency"}));
    }

    /**
     * Checks both objects, reads the obd row version for the parent and child pair and deletes the
     * row. A pair without an obd row gives tcAPIException naming both keys.
     */
    public void removeDependency(long objectKey, long dependsOnObjectKey)
            throws tcAPIException, tcObjectNotFoundException {
        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/removeDependency"}));
        try {
            if (!checkPresence(objectKey)) {
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeDependency", "Object with key " + objectKey + " not present"}));
                throw new tcObjectNotFoundException("Object with key " + objectKey + " not present");
            }
        } catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeDependency", e.getMessage()}), e);
        }
        try {
            if (!checkPresence(dependsOnObjectKey)) {
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeDependency", "Object with key " + dependsOnObjectKey + " not present"}));
                throw new tcObjectNotFoundException("Object with key " + dependsOnObjectKey + " not present");
            }
        } catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeDependency", e.getMessage()}), e);
        }
        tcDataSet dependencyData = null;
        String query = null;
        byte rowVersion[] = null;
        try {
            dependencyData = new tcDataSet();
            query = "select obd_rowver as RowVersion from obd where obd_parent_key=" + dependsOnObjectKey + "and obd_child_key=" + objectKey;
            dependencyData.setQuery(getDataBase(), query);
            dependencyData.executeQuery();
            if (dependencyData.getRowCount() == 0) {
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeDependency", "Object with key " + objectKey + " does not depend on object with key " + dependsOnObjectKey}));
                throw new tcAPIException("Object with key " + objectKey + " does not depend on object with key " + dependsOnObjectKey);
            }
            // The version comes from the obd row for this pair and is handed to tcOBD for the
            // delete.
            rowVersion = dependencyData.getByteArray("RowVersion");
        } catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeDependency", e.getMessage()}), e);
        }
        tcOBD dependency = new tcOBD(this, Long.toString(dependsOnObjectKey), Long.toString(objectKey), rowVersion);
        dependency.addErrorReceiver(this);
        if (!dependency.delete()) {
            if (dependency.getErrors().length > 0) {
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeDependency", "Error while removing dependent object"}));
                throw new tcAPIException("Error while removing dependent object");
            }
            throw new tcAPIException();
        }
        dependency.removeErrorReceiver(this);
        objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/removeDependency"}));
    }

    /**
     * Returns the encoded values of the lookup whose type string key is Lookup.Objects.Object
     * Type. The array has one entry per row, in query order; no rows give an empty array, not
     * null.
     */
    public String[] getObjectTypes()
            throws tcAPIException {
        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/getObjectTypes"}));
        tcDataSet lookupValues = new tcDataSet();
        String query = "select lkv.lkv_encoded as ObjectTypes from lku lku, lkv lkv where lku.lku_key=lkv.lku_key and lku.LKU_TYPE_STRING_KEY='Lookup.Objects.Object Type'";
        String objectTypes[] = null;
        try {
            lookupValues.setQuery(getDataBase(), query);
            lookupValues.executeQuery();
            objectTypes = new String[lookupValues.getRowCount()];
            for (int i = 0; i < lookupValues.getRowCount(); i++) {
                lookupValues.goToRow(i);
                objectTypes[i] = lookupValues.getString("ObjectTypes");
            }

        } catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getObjectTypes", "Query execution was unsuccessful"}));
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getObjectTypes", e.getMessage()}), e);
            throw new tcAPIException("Query execution was unsuccessful");
        }
        objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/getObjectTypes"}));
        return objectTypes;
    }

    /**
     * Returns true when at least one obj row has this key. Data set failures propagate; each
     * caller in this class catches them, logs them and carries on.
     */
    private boolean checkPresence(long objectKey)
            throws tcDataSetException {
        tcDataSet objectData = new tcDataSet();
        String query = "select obj_key from obj where obj_key=" + objectKey;
        objectData.setQuery(getDataBase(), query);
        objectData.executeQuery();
        if (objectData.getRowCount() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads the oba row version for the object and group pair, lets tcOBA raise the priority and
     * saves. Every failure is caught by the outer catch, including the save failure thrown inside
     * the try. It is logged and rethrown as a new tcAPIException built from its message.
     */
    public void increaseGroupPriority(long objKey, long ugpkey)
            throws tcAPIException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/increaseGroupPriority"}));
        try {
	        tcDataSet data = new tcDataSet();
	        data.setQuery(getDataBase(), "SELECT oba_rowver FROM oba WHERE obj_key="+objKey+" AND ugp_key="+ugpkey);
	        data.executeQuery();
	        tcOBA oba = new tcOBA(this,Long.toString(objKey),Long.toString(ugpkey),data.getByteArray("oba_rowver"));
	        oba.addErrorReceiver(this);
	        oba.increasePriority();
	        if (!oba.save()) {
	            throw new tcAPIException("Error while increasing group priority");
	        }
	        oba.removeErrorReceiver(this);
        } catch(Exception e) {
	    	resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/increaseGroupPriority", e.getMessage()}), e);
        	throw new tcAPIException(e.getMessage());
        }
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/increaseGroupPriority"}));
    }

    /**
     * Mirror of increaseGroupPriority that calls decreasePriority; failures are caught, logged and
     * rethrown the same way.
     */
    public void decreaseGroupPriority(long objKey, long ugpkey)
            throws tcAPIException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/decreaseGroupPriority"}));
        try {
	        tcDataSet data = new tcDataSet();
	        data.setQuery(getDataBase(), "SELECT oba_rowver FROM oba WHERE obj_key="+objKey+" AND ugp_key="+ugpkey);
	        data.executeQuery();
	        tcOBA oba = new tcOBA(this,Long.toString(objKey),Long.toString(ugpkey),data.getByteArray("oba_rowver"));
	        oba.addErrorReceiver(this);
	        oba.decreasePriority();
	        if (!oba.save()) {
	            throw new tcAPIException("Error while decreasing group priority");
	        }
	        oba.removeErrorReceiver(this);
        } catch(Exception e) {
	    	resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/decreaseGroupPriority", e.getMessage()}), e);
        	throw new tcAPIException(e.getMessage());
        }        
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/decreaseGroupPriority"}));
    }

    /**
     * Finds users holding instances of the object. It first looks up the object form and the
     * process form. Their table names become left outer joins, so each row can carry the form row
     * keys, and their sdk keys feed getUDTableAttributeFilter, which turns UD_ criteria into extra
     * conditions. The other criteria go to setQuery. The result includes OBJECTFORMINSTANCEKEY and
     * PROCESSFORMINSTANCEKEY columns whether or not the forms exist.
     */
    public tcResultSet getAssociatedUsers(long objectKey, Map searchCriteria)
            throws tcObjectNotFoundException, tcAPIException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/getAssociatedUsers"}));
        try {
        	boolean hasObjectForm = false;
        	boolean hasProcessForm = false;
        	tcDataSet objectForm = new tcDataSet();
            String objFormTable = null;
            String processFormTable = null;
        	String formQuery = "";
        	StringBuffer sql = new StringBuffer();
        	String filter = "";
        	sql.append("select sdk.sdk_key, sdk.sdk_name from obj obj, sdk sdk ");
        	sql.append("where obj.sdk_key = sdk.sdk_key and obj.obj_key=");
        	sql.append(objectKey);
            objectForm.setQuery(getDataBase(), sql.toString());
            objectForm.executeQuery();
            // Only the first row is used. sdk_name is taken as the table name in the main query,
            // and sdk_key starts the comma separated key list.
            if(objectForm.getRowCount()>0) {
            	hasObjectForm = true;
            	objectForm.goToRow(0);
                objFormTable = objectForm.getString("sdk_name");
            	formQuery = objectForm.getString("sdk_key");
            }
            tcDataSet processForm = new tcDataSet();
        	sql = new StringBuffer();
        	sql.append("select sdk.sdk_key, sdk.sdk_name ");
        	sql.append("from obj obj, pkg pkg, tos tos, sdk sdk ");
        	sql.append("where obj.obj_key=pkg.obj_key and pkg.pkg_key=tos.pkg_key ");
        	sql.append("and tos.sdk_key=sdk.sdk_key and obj.obj_key=");
        	sql.append(objectKey);
        	processForm.setQuery(getDataBase(), sql.toString());
        	processForm.executeQuery();
            // The process form is found through pkg and tos. Its key is appended after a comma
            // when an object form key is already present; for example, keys 12 and 34 give 12,34.
            if(processForm.getRowCount()>0) {
            	hasProcessForm = true;
            	processForm.goToRow(0);
                processFormTable = processForm.getString("sdk_name");
            	if(formQuery.length()>0)
            		formQuery += ",";
            	formQuery += processForm.getString("sdk_key");
            }
        	// getUDTableAttributeFilter removes from searchCriteria each UD_ key it matches to a
        	// form field, so setQuery below does not see those keys again. Without any form the
        	// filter stays empty.
        	if(formQuery.length()>0) //get the filter if there are form requests
        		filter = getUDTableAttributeFilter(formQuery, searchCriteria); 					
        	tcDataSet mainSet = new tcDataSet();
        	// The buffer is reused for the main query, so it is emptied first.
        	sql.setLength(0);
        	sql.append("SELECT obi.obi_key, usr.usr_login, usr.usr_key, usr.usr_last_name, ");
        	sql.append("usr.usr_first_name, orc.orc_tos_instance_key, ost.ost_status, ");
        	sql.append("oiu.orc_key, ");
        	sql.append("obj.sdk_key AS OBJECTFORMKEY, tos.sdk_key AS PROCESSFORMKEY ");
        	// The instance key columns are selected only when the form exists, because the objtab
        	// and proctab aliases are otherwise absent from the FROM list.
        	if(hasObjectForm) {
        		sql.append(", objtab.obi_key AS OBJECTFORMINSTANCEKEY ");
        	}
        	if(hasProcessForm) {
        		sql.append(", proctab.orc_key AS PROCESSFORMINSTANCEKEY ");
        	}        	
        	sql.append("from obj obj, tos tos, pkg pkg, usr usr, ost ost, obi obi ");
        	// In SQL a JOIN binds to the table just before it, and its ON clause may only name
        	// tables in that join chain. The object form is therefore joined right after obi, and
        	// the process form right after the oiu and orc join it refers to.
        	if(hasObjectForm) {
        	sql.append("left outer join ");
        	sql.append(objFormTable);
        	sql.append(" objtab on objtab.obi_key=obi.obi_key ");
        	}        	
        	sql.append(", oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key ");
        	if(hasProcessForm) {
        	sql.append("left outer join ");
        	sql.append(processFormTable);
        	sql.append(" proctab on proctab.orc_key=orc.orc_key ");
        	}
        	sql.append("where usr.usr_key=oiu.usr_key and oiu.obi_key=obi.obi_key ");
        	sql.append("and oiu.ost_key=ost.ost_key ");
        	sql.append("and obi.obj_key=obj.obj_key and pkg.obj_key=obj.obj_key ");
        	// orc is outer joined, so an instance without an orc row has null orc columns and
        	// fails the tos comparison. The Waiting and Revoked status alternatives keep such rows
        	// in the result.
        	sql.append("and pkg.pkg_key=tos.pkg_key and (orc.tos_key=tos.tos_key ");
        	sql.append("or ost.ost_status = 'Waiting' or ost.ost_status = 'Revoked') ");
        	sql.append("and pkg.pkg_type='Provisioning' and obi.obj_key=");
        	sql.append(objectKey);
        	sql.append(" ");
        	sql.append(filter.toString());
        	// searchCriteria, now without the UD_ keys handled above, is passed as filters to
        	// setQuery.
        	mainSet.setQuery(getDataBase(), sql.toString(), searchCriteria, true);
        	mainSet.executeQuery();
        	// Adding the missing key columns gives callers the same column set whether or not the
        	// forms exist.
        	if(hasObjectForm==false)
        		mainSet.addColumn(new tcColumn("OBJECTFORMINSTANCEKEY", "column for obi keys", 8, 0, 0, 0, false));
        	if(hasProcessForm==false)
        		mainSet.addColumn(new tcColumn("PROCESSFORMINSTANCEKEY", "column for orc keys", 8, 0, 0, 0, false));
        	resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/getAssociatedUsers"}));
        	return new tcMetaDataSet(mainSet.getDataSetData(), getDataBase());
        } catch(tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getAssociatedUsers", "Error occurred while finding users associated with this object"}));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getAssociatedUsers", e.getMessage()}), e);
            throw new tcAPIException("Error occurred while finding users associated with"
                    + "this object");
        }
    }

    /**
     * Organization counterpart of getAssociatedUsers. It uses the same form lookups and UD_
     * filter, with oio and act in place of oiu and usr and a distinct select. The where clause has
     * no orc condition, so instances without an orc row stay in the result with null orc columns.
     */
    public tcResultSet getAssociatedOrganizations(long objectKey, Map searchCriteria)
            throws tcObjectNotFoundException, tcAPIException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/getAssociatedOrganizations"}));
        try {
        	boolean hasObjectForm = false;
        	boolean hasProcessForm = false;
        	tcDataSet objectForm = new tcDataSet();
            String objFormTable = null;
            String processFormTable = null;
        	StringBuffer sql = new StringBuffer();
        	String formQuery = "";
        	String filter = ""; 
        	sql.append("select sdk.sdk_key, sdk.sdk_name from obj obj, sdk sdk ");
        	sql.append("where obj.sdk_key = sdk.sdk_key and obj.obj_key=");
        	sql.append(objectKey);
            objectForm.setQuery(getDataBase(), sql.toString());
            objectForm.executeQuery();
            if(objectForm.getRowCount()>0) {
            	hasObjectForm = true;
            	objectForm.goToRow(0);
                objFormTable = objectForm.getString("sdk_name");
            	formQuery = objectForm.getString("sdk_key");
            }
            tcDataSet processForm = new tcDataSet();
        	sql = new StringBuffer();
        	sql.append("select sdk.sdk_key, sdk.sdk_name ");
        	sql.append("from obj obj, pkg pkg, tos tos, sdk sdk ");
        	sql.append("where obj.obj_key=pkg.obj_key and pkg.pkg_key=tos.pkg_key ");
        	sql.append("and tos.sdk_key=sdk.sdk_key and obj.obj_key=");
        	sql.append(objectKey);
        	processForm.setQuery(getDataBase(), sql.toString());
        	processForm.executeQuery();
            if(processForm.getRowCount()>0) {
            	hasProcessForm = true;
            	processForm.goToRow(0);
                processFormTable = processForm.getString("sdk_name");
            	if(formQuery.length()>0)
            		formQuery += ",";
            	formQuery += processForm.getString("sdk_key");
            }
        	if(formQuery.length()>0) //get the filter if there are form requests
        		filter = getUDTableAttributeFilter(formQuery, searchCriteria); 					       	
        	tcDataSet mainSet = new tcDataSet();
        	sql.setLength(0);
        	sql.append("SELECT distinct obi.obi_key, act.act_name, act.act_key, ");
        	sql.append("orc.orc_tos_instance_key, ost.ost_status, ");
        	sql.append("oio.orc_key, obj.sdk_key AS OBJECTFORMKEY, ");
        	sql.append("tos.sdk_key AS PROCESSFORMKEY ");
        	if(hasObjectForm) {
        		sql.append(", objtab.obi_key AS OBJECTFORMINSTANCEKEY ");
        	}
        	if(hasProcessForm) {
        		sql.append(", proctab.orc_key AS PROCESSFORMINSTANCEKEY ");
        	}        	
        	sql.append("from obj obj, tos tos, pkg pkg, act act, ost ost, obi obi ");
        	if(hasObjectForm) {
        	sql.append("left outer join ");
        	sql.append(objFormTable);
        	sql.append(" objtab on objtab.obi_key=obi.obi_key ");
        	}        	
        	sql.append(", oio oio left outer join orc orc on oio.orc_key=orc.orc_key ");
        	if(hasProcessForm) {
        	sql.append("left outer join ");
        	sql.append(processFormTable);
        	sql.append(" proctab on proctab.orc_key=orc.orc_key ");
        	}
        	sql.append("where act.act_key=oio.act_key and oio.obi_key=obi.obi_key ");
        	sql.append("and oio.ost_key=ost.ost_key ");
        	sql.append("and obi.obj_key=obj.obj_key and pkg.obj_key=obj.obj_key ");
        	sql.append("and pkg.pkg_key=tos.pkg_key ");
        	sql.append("and pkg.pkg_type='Provisioning' and obi.obj_key=");
        	sql.append(objectKey);
        	sql.append(" ");
        	sql.append(filter);
            // The finished main query text is written to the object management log at debug level.
            objMgmtLogger.debug(LoggerMessages.getMessage("DataMethodDebug", new Object[] {"tcObjectOperationsBean:getAssociatedOrganizations", "mainQuery", sql.toString()}));
        	mainSet.setQuery(getDataBase(), sql.toString(), searchCriteria, true);
        	mainSet.executeQuery();
        	if(hasObjectForm==false)
        		mainSet.addColumn(new tcColumn("OBJECTFORMINSTANCEKEY", "column for obi keys", 8, 0, 0, 0, false));
        	if(hasProcessForm==false)
        		mainSet.addColumn(new tcColumn("PROCESSFORMINSTANCEKEY", "column for orc keys", 8, 0, 0, 0, false));
        	resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/getAssociatedOrganizations"}));
        	return new tcMetaDataSet(mainSet.getDataSetData(), getDataBase()); 	
        } catch(tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getAssociatedOrganizations", "Error occurred while finding users associated with this object"}));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getAssociatedOrganizations", e.getMessage()}), e);
            throw new tcAPIException("Error occurred while finding users associated with"
                    + "this object");
        }		  
    }

    
    /**
     * Builds extra AND conditions for criteria whose keys start with UD_ in any case. It finds
     * which of the given forms, or their child forms linked through sdh, have a field of that
     * name. For each match it adds a subquery on that form's table that matches the field with
     * UPPER and LIKE. Matched keys are removed from the caller's map, and an empty string is
     * returned when no UD_ keys exist.
     */
    private String getUDTableAttributeFilter(String fromKeys, Map filters)
    		throws tcDataSetException {
    	//for each key in the filter check if they belong to any of the form request
    	Hashtable fieldHash = new Hashtable();
    	String filterKey=null;
    	StringBuffer udFields = new StringBuffer(25);
    	tcDataSet udFormFields=new tcDataSet();
    	StringBuffer filterSqlBuf = new StringBuffer(100); //we will build this
    	for(Iterator it = filters.keySet().iterator();it.hasNext();) {
    		filterKey = (String)it.next();
    		if(filterKey.toUpperCase().startsWith("UD_")) {
	    		//this is a special user defined field
	    		String udField = filterKey.toUpperCase();
	    		// The upper-cased key maps back to the caller's spelling, so the value can be read
	    		// and the key removed later. sdc_name must equal this upper-cased text for that
	    		// lookup to find the caller's key.
	    		fieldHash.put(udField, filterKey);
	    		if(udFields.length()>0)
	    			udFields.append(',');
				// Each field name is quoted and escaped. For example, keys UD_A and ud_b give
				// 'UD_A','UD_B' for both IN lists.
				udFields.append('\'');
				udFields.append(StringUtil.escapeSingleQuoteForDBUse(udField));
				udFields.append('\'');
    		}    		
    	} //finish building the fields hash
    	if(udFields.length()==0)
    		return "";
    	/*
    	 * Build the required query.
    	 * "select distinct sdk.sdk_key, sdk.sdk_name, sdk.sdk_type, sdc_name 
    	 * from sdh,sdk,sdc where sdh.sdh_parent_key in (<formkeys>) 
    	 * and sdh.sdh_child_key=sdk.sdk_key and sdc.sdk_key=sdk.sdk_key and sdc.sdc_name in (<fields>)
    	 * union all
    	 * select distinct sdk.sdk_key, sdk.sdk_name, sdk.sdk_type, sdc_name 
    	 * from sdk,sdc where sdk.sdk_key=sdc.sdk_key and sdk.sdk_key in (<formkeys>) and sdc.sdc_name in (<fields>)
    	 */
    	StringBuffer sql = new StringBuffer();
    	// The first half finds fields on child forms of the given forms through sdh; the second
    	// half finds fields on the given forms themselves. union all keeps both sets.
    	sql.append("select distinct sdk.sdk_key, sdk.sdk_name, sdk.sdk_type, sdc_name ");
    	sql.append("from sdh,sdk,sdc where sdh.sdh_parent_key in (");
    	// fromKeys is the comma separated sdk key list built by the caller and is inserted as is.
    	sql.append(fromKeys);
    	sql.append(") and sdh.sdh_child_key=sdk.sdk_key and sdc.sdk_key=sdk.sdk_key ");
    	sql.append("and sdc.sdc_name in (");
    	sql.append(udFields);
    	sql.append(") union all ");
    	sql.append("select distinct sdk.sdk_key, sdk.sdk_name, sdk.sdk_type, sdc_name ");
    	sql.append("from sdk,sdc where sdk.sdk_key=sdc.sdk_key and sdk.sdk_key in (");
    	sql.append(fromKeys);
    	sql.append(") and sdc.sdc_name in (");    	
    	sql.append(udFields);
    	sql.append(')');
    	udFormFields.setQuery(getDataBase(), sql.toString());
    	udFormFields.executeQuery();
    	String fromName=null;
    	String formType=null;
    	String fieldName=null, UDFieldName=null, fieldValue=null;
    	for(int i=0;i<udFormFields.getRowCount();i++) {
    		udFormFields.goToRow(i);
    		udFormFields.getString("sdk_key");
    		fromName=udFormFields.getString("sdk_name");
    		formType=udFormFields.getString("sdk_type");
    		fieldName=udFormFields.getString("sdc_name");
    		UDFieldName = (String)fieldHash.get(fieldName);
    		fieldValue = (String)filters.get(UDFieldName);
    		String filterColumn=null;
    		// Each * in the value becomes % so it works as a LIKE wildcard.
    		fieldValue = fieldValue.replace('*', '%');
    		// Form type P filters on orc_key of the form table; any other type filters on obi_key.
    		// These match the orc and obi aliases used in the callers' main queries.
    		if(formType.equals("P")) {
    			filterSqlBuf.append(" and orc.orc_key in(");
    			filterColumn="orc_key";
    		}
    		else {
    			filterSqlBuf.append(" and obi.obi_key in(");    		
    			filterColumn="obi_key";
    		}
    		filterSqlBuf.append("select ");
    		filterSqlBuf.append(filterColumn);
    		filterSqlBuf.append(" from ");
    		filterSqlBuf.append(fromName);
    		filterSqlBuf.append(" where ");
    			
    		// Alternative values are separated by | unless the server property
    		// XL.UseSemiColonAsDelimiter is true, compared ignoring case, in which case ; is used.
    		// The property is read again for each matched field.
    		String delimiter = "|";
    		String delimiterSetting = tcServerProperties.getValue("XL.UseSemiColonAsDelimiter", "FALSE");
    		if(delimiterSetting != null && delimiterSetting.equalsIgnoreCase("true"))
    			delimiter = ";";
    		StringTokenizer st = new StringTokenizer(fieldValue,delimiter);
			// Several tokens become OR alternatives inside one subquery, each trimmed and
			// upper-cased. Example: UD_A with value ab*|cd on an object form T gives and
			// obi.obi_key in(select obi_key from T where UPPER(UD_A) like 'AB%' or UPPER(UD_A)
			// like 'CD').
			if(st.countTokens()>1) {
				for(;st.hasMoreTokens();) {
					String sVal = st.nextToken().trim().toUpperCase();
		    		filterSqlBuf.append("UPPER(");
		    		filterSqlBuf.append(fieldName);
		    		filterSqlBuf.append(") like '");
		    		filterSqlBuf.append(StringUtil.escapeSingleQuoteForDBUse(sVal));
		    		filterSqlBuf.append('\'');
		    		if(st.hasMoreTokens())
		    			filterSqlBuf.append(" or ");
				}
			}
			else {
	    		// A single value is not trimmed; it is escaped and then upper-cased as a whole.
	    		filterSqlBuf.append("UPPER(");
	    		filterSqlBuf.append(fieldName);
	    		filterSqlBuf.append(") like '");
	    		filterSqlBuf.append(StringUtil.escapeSingleQuoteForDBUse(fieldValue).toUpperCase());
	    		filterSqlBuf.append('\'');
			}
    		filterSqlBuf.append(") ");
    		// Removing the key from the caller's map keeps the later setQuery from treating it as
    		// an ordinary column filter.
    		filters.remove(UDFieldName);
    	}
    	return filterSqlBuf.toString();
    }

    
    /**
     * Reads the user's act_key, then lists objects that have obj_allowall 1 or an acp row for that
     * organization, a default package (pkg_obj_default 1), a type other than SYSTEM in any case
     * and obj_order_for U, sorted by name. Any failure becomes a tcAPIException with a fixed
     * message.
     */
    public tcResultSet findProvisionableObjectsForUser(long usrKey, Map searchCriteria)
    throws tcAPIException {
    	objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/findProvisionableObjectsForUser"}));
    	tcResultSet result = null; 
		try {   
    	//get act key for the user
    	String sql = "select act_key from usr where usr_key = "+usrKey;
    	tcDataSet queryResult = new tcDataSet();
        queryResult.setQuery(getDataBase(), sql);
        queryResult.executeQuery();
        
        // getString reads the first query's current row; the key is placed into the next query
        // without quotes.
        String actKey = queryResult.getString("act_key");
        String mainQuery=   "SELECT distinct obj.obj_key, obj_name from obj obj,pkg pkg WHERE "+ 
        					"(obj.obj_allowall='1' or obj.obj_key in (select obj_key from acp where acp.act_key="+actKey+")) " +
        					"and pkg.obj_key=obj.obj_key and " +
        					"(pkg.pkg_obj_default is not null and pkg.pkg_obj_default='1') " +
        					"and UPPER(obj.obj_type) != 'SYSTEM' and obj_order_for='U' " +
        					"order by obj_name ";
        // The same data set object is reused for the main query.
        queryResult.setQuery(getDataBase(), mainQuery);
        queryResult.executeQuery();        
        objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/findProvisionableObjectsForUser"}));
        result =  new tcMetaDataSet(queryResult.getDataSetData(), getDataBase());
		} catch (Exception e) {
		    objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/findProvisionableObjectsForUser", "Error while searching for provisionable resources for a user"}));
		    objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/findProvisionableObjectsForUser", e.getMessage()}), e);
	    	throw new tcAPIException("Error while searching for provisionable resources for a user");
		} 
    return result;
    }

    public tcResultSet findProvisionableObjectsForOrganizations(long[] orgKeys)
            throws tcOrganizationNotFoundException, tcBulkException, tcAPIException {
            // Delegates with an empty Hashtable, which adds no extra filters.
            return findProvisionableObjectsForOrganizations( orgKeys, new Hashtable());
    }

    public tcResultSet findProvisionableObjectsForOrganizations(long[] orgKeys, Map searchCriteria)
            throws tcOrganizationNotFoundException, tcBulkException, tcAPIException {
        // Validates the organization keys, then lists objects ordered for organizations that are
        // not SYSTEM and have a Provisioning package. Single-instance objects already held in a
        // non-revoked state by one of the organizations are left out. Each remaining object must
        // also pass objectAllowedForOrgs for every given organization.
        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/findProvisionableObjectsForOrganizations"}));
        tcResultSet result = null;
		try {
			String orgKeyList = null;
			new tcDataSet();
			Vector orgKeyVector = new Vector();
			// Null or empty input is rejected before any query runs.
			if (orgKeys == null || orgKeys.length == 0) {
				objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								new Object[] {"tcObjectOperationsBean/findProvisionableObjectsForOrganizations", "No Organizations specified"}));
				throw new tcOrganizationNotFoundException("No Organizations specified");
			}
			int numOrgs = orgKeys.length;
			// Duplicates are dropped by comparing decimal strings, so num counts distinct keys.
			// Example: keys 3,5,3 give a vector whose toString is [3, 5]. Cutting the brackets
			// leaves 3, 5 for the IN lists, and the count query must then return 2.
			for (int i=0;i<numOrgs;i++)
				if (!orgKeyVector.contains(Long.toString(orgKeys[i])))
					orgKeyVector.add(Long.toString(orgKeys[i]));
			int num = orgKeyVector.size();
			orgKeyList = orgKeyVector.toString();
			orgKeyList = orgKeyList.substring(1, orgKeyList.length() - 1);
			String sql = new StringBuffer()
					.append("select count(*) as count from act where act_key in (")
					.append(orgKeyList).append(")").toString();
			tcDataSet queryResult = new tcDataSet();
			queryResult.setQuery(getDataBase(), sql);
			queryResult.executeQuery();
			// A count below num means at least one key has no act row, which is reported as
			// tcBulkException.
			if (queryResult.getInt("count") != num) {
				objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								new Object[] {"tcObjectOperationsBean/findProvisionableObjectsForOrganizations", "Invalid org keys"}));
				throw new tcBulkException();
			}

			// get the objects which can be assigned only to one organization and
			// have at least one resource instance provisioned to it.
			StringBuffer excludeClause = new StringBuffer();
			// Collects objects with obj_allow_multiple 0 that already have an oio instance for any
			// listed organization in a status other than REVOKED; the main query excludes them.
			excludeClause.append("SELECT distinct obj.obj_key ");
			excludeClause.append("FROM obj obj, obi obi, ost ost, ");
			excludeClause.append("oio oio left outer join orc orc on ");
			excludeClause.append("oio.orc_key=orc.orc_key ");
			excludeClause.append("WHERE oio.obi_key=obi.obi_key and ");
			excludeClause.append("oio.ost_key=ost.ost_key and ");
			excludeClause.append("upper(ost.ost_status)<>'REVOKED' and ");
			excludeClause.append("obi.obj_key=obj.obj_key and oio.act_key in (");
			excludeClause.append(orgKeyList);
			excludeClause.append(") and obj.obj_allow_multiple='0'");

			// Collects objects ordered for organizations, not SYSTEM, with at least one
			// Provisioning package.
			StringBuffer innerClause = new StringBuffer();
			innerClause.append("SELECT obj.obj_key ");
			innerClause.append("FROM pkg pkg, obj obj ");
			innerClause.append("WHERE obj.obj_key=pkg.obj_key and ");
			innerClause.append("obj.obj_order_for='O' and ");
			innerClause.append("upper(obj.obj_type)<>'SYSTEM' and ");
			innerClause.append("pkg.pkg_type='Provisioning'");

			StringBuffer mainQuery = new StringBuffer();
			mainQuery
			.append("SELECT obj.obj_key, obj_name, obj.sdk_key, ");
			mainQuery.append("sdk_name, obj_order_for, obj_auto_prepop, ");
			mainQuery.append("obj_type, obj_allow_multiple, ");
			mainQuery
			.append("obj_self_request_allowed, obj_autosave, ");
			mainQuery.append("obj_allowall, obj_rowver, obj_note, ");
			mainQuery.append("obj_autolaunch ");
			mainQuery
			.append("FROM obj obj left outer join sdk sdk on ");
			mainQuery.append("obj.sdk_key=sdk.sdk_key ");
			mainQuery.append("WHERE ");
			mainQuery.append("obj.obj_order_for='O' ");
			mainQuery.append("and upper(obj.obj_type)<>'SYSTEM' ");
			mainQuery.append("and obj.obj_key not in (");
			mainQuery.append(excludeClause).append(") ");
			mainQuery.append("and obj.obj_key in (");
			mainQuery.append(innerClause).append(") ");

			// The three-argument setQuery applies searchCriteria as filters on the main query.
			queryResult.setQuery(getDataBase(), mainQuery.toString(), searchCriteria);
			queryResult.executeQuery();
			// After deleteRow the next row moves into index i, so i is stepped back and the moved
			// row is checked on the next pass.
			for (int i=0;i < queryResult.getRowCount();i++) {
				queryResult.goToRow(i);
				if (!objectAllowedForOrgs(queryResult.getLong("obj_key"), orgKeys)) {
					queryResult.deleteRow();
					i--;
				}
			}
			objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					new Object[] {"tcObjectOperationsBean/findProvisionableObjectsForOrganizations"}));
			result = new tcMetaDataSet(queryResult.getDataSetData(), getDataBase());
		} catch (Exception e) {
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/findProvisionableObjectsForOrganizations", "Error while searching for provisionable resources for a user"}));
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/findProvisionableObjectsForOrganizations", e.getMessage()}), e);
			throw new tcAPIException("Error while searching for provisionable resources for a user");
		}
		return result;
	}

	public void removeAdministrators(long objKey, long[] groupKeys)
	throws tcAPIException, tcAdminNotFoundException,
		tcObjectNotFoundException, tcGroupNotFoundException {
		// Calls removeAdministrator for each group in array order; the first exception stops the
		// loop.
		for(int i=0;i<groupKeys.length;i++)
			removeAdministrator(objKey, groupKeys[i]);
	}


	public void updateAdministrators(long objKey, long[] groupKeys, boolean write[], boolean delete[])
	throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException,
		tcGroupNotFoundException {
		// write and delete are read at the same index as groupKeys, so both arrays must be at
		// least as long as groupKeys; otherwise an ArrayIndexOutOfBoundsException is raised.
		for(int i=0;i<groupKeys.length;i++)
			updateAdministrator(objKey, groupKeys[i], write[i], delete[i]);

	}


	public void addAdministrators(long objKey, long[] groupKeys, boolean[] write, boolean[] delete)
	throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException,
		tcGroupNotFoundException {
		// Same index rule as updateAdministrators; each entry goes through every check in
		// addAdministrator.
		for(int i=0;i<groupKeys.length;i++)
			addAdministrator(objKey, groupKeys[i], write[i], delete[i]);


	}


	public void addAuthorizers(long objKey,long[] authKeys)
	        throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException {
	     // Adds each group through addAuthorizer; the first failure ends the loop.
	     for(int i=0;i<authKeys.length;i++)
	         addAuthorizer(objKey, authKeys[i]);
    }


	public void addAuditObjectives(long objKey,long[] AOKeys)
	        throws tcAPIException, tcObjectNotFoundException {
	     // Adds each lookup value key through addAuditObjective in array order.
	     for(int i=0;i<AOKeys.length;i++)
	         addAuditObjective(objKey, AOKeys[i]);

	}


	/**
	 * Checks that the object exists, then inserts an rao row linking it to the lookup value AOKey
	 * with an empty row version. No separate lookup of AOKey runs before save.
	 */
	public void addAuditObjective(long objKey,long AOKey)
	        throws tcAPIException, tcObjectNotFoundException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/addAuditObjective"}));
        try {
            if (!checkPresence(objKey)) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addAuditObjective", "Object with key " + objKey + " not present"}));
                throw new tcObjectNotFoundException("Object with key " + objKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addAuditObjective", e.getMessage()}), e);
        }
        tcRAO resourceAuditObjective = new tcRAO(this, Long.toString(objKey), Long.toString(AOKey), new byte[0]);
        resourceAuditObjective.addErrorReceiver(this);
        // A failure with recorded errors gives a fixed message; otherwise an empty tcAPIException
        // is thrown.
        if (!resourceAuditObjective.save()) {
            if (resourceAuditObjective.getErrors().length > 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/addAuditObjective", "Error while saving Audit Objectives"}));
                throw new tcAPIException("Error while saving Audit Objectives");
            }
            throw new tcAPIException();
        }
        resourceAuditObjective.removeErrorReceiver(this);
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/addAuditObjective"}));
	}

			
	public void removeAuditObjectives(long objKey,long[] AOKeys)
	        throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException {
	     // Removes each audit objective in order through removeAuditObjective.
	     for(int i=0;i<AOKeys.length;i++)
	         removeAuditObjective(objKey, AOKeys[i]);	
	}


	/**
	 * Confirms the object, reads the rao row version for the object and lookup value pair, and
	 * deletes through tcRAO. A pair without an rao row gives tcObjectNotFoundException naming both
	 * keys.
	 */
	public void removeAuditObjective(long objKey, long AOKey)
	        throws tcAPIException, tcObjectNotFoundException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/removeAuditObjective"}));
        tcDataSet queryResult = null;
        byte rowVersion[] = null;
        try {
            queryResult = new tcDataSet();
            String objectQuery = "select obj_key, obj_rowver as RowVersion from obj where obj_key=" + objKey;
            queryResult.setQuery(getDataBase(), objectQuery);
            queryResult.executeQuery();
            if (queryResult.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAuditObjective", "Object with key " + objKey + " not present"}));
                throw new tcObjectNotFoundException("Object with key " + objKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAuditObjective", e.getMessage()}), e);
        }
        queryResult = null;
        try {
            queryResult = new tcDataSet();
            String auditObjectiveQuery = "select lkv_key, obj_key, rao_rowver as RowVersion from rao where lkv_key=" + AOKey + " AND obj_key=" + objKey;
            queryResult.setQuery(getDataBase(), auditObjectiveQuery);
            queryResult.executeQuery();
            if (queryResult.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAuditObjective", "LKV with key " + AOKey + " not an audit objective of object with key " + objKey}));
                throw new tcObjectNotFoundException("LKV with key " + AOKey + " not an audit objective of object with key " + objKey);
            }
            rowVersion = queryResult.getByteArray("RowVersion");
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAuditObjective", e.getMessage()}), e);
        }
        queryResult = null;
        tcRAO resourceAuditObjective = null;
        resourceAuditObjective = new tcRAO(this, Long.toString(objKey), Long.toString(AOKey), rowVersion);
        resourceAuditObjective.addErrorReceiver(this);
        if (!resourceAuditObjective.delete()) {
            if (resourceAuditObjective.getErrors().length > 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/removeAuditObjective", "Error while deleting Audit Objective"}));
                throw new tcAPIException("Error while deleting Authorizer");
            }
            throw new tcAPIException();
        }
        resourceAuditObjective.removeErrorReceiver(this);
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/removeAuditObjective"}));		
	}



	public void removeAuthorizers(long objKey,long[] authKeys)
	        throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException {
	     // Removes each group through removeAuthorizer. A group not linked to the object raises
	     // tcGroupNotFoundException and ends the loop.
	     for(int i=0;i<authKeys.length;i++)
	         removeAuthorizer(objKey, authKeys[i]);
	}

	public tcResultSet getUnassignedAdministrators(long objKey)
	throws tcAPIException, tcObjectNotFoundException {    
		   // An empty name adds no name condition.
		   return getUnassignedAdministrators(objKey,""); 
    }
		
	/**
	 * Lists groups reached through gpp from the caller's own groups that have no oug row for the
	 * object yet. Runs of * become a single %. A name without % is compared for case-insensitive
	 * equality; one with % uses LIKE. Examples: Admins gives UPPER(ugp_name)=UPPER('Admins'),
	 * adm** gives a LIKE on adm%, and ** alone becomes % and adds nothing.
	 */
	public tcResultSet getUnassignedAdministrators(long objKey, String adminName)
	        throws tcAPIException, tcObjectNotFoundException {
		               
		tcDataSet unassignedAdministrators = new tcDataSet();
		resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/getUnassignedAdministrators"}));
		    
		try{
			
	 		ArrayList groups=APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),getDataBase().getUser()),"ugp_key");
	 		
			// Candidate groups are the ugp_key values of gpp rows whose gpp_ugp_key is one of the
			// caller's groups.
			String table = "(SELECT distinct(ugp_key) "+ 
							"FROM gpp "+
							"WHERE "+APIUtils.getInClause(groups,"gpp_ugp_key",false)+") ";
							
			String query =  "SELECT ugp_key , ugp_name  "+
						"FROM ugp WHERE  ugp_key in " + table +
						"and ugp_key not in "+ 
						"(SELECT distinct(ugp_key) "+
						"FROM oug oug WHERE oug.obj_key= "+objKey+")" ;
	        
      		  //If not provided then return all...
	        if (adminName != null && !"".equals(adminName)) {
	        	//convert *'s to % for databases use...
	        	adminName=adminName.replaceAll("[*]+","%");
	           //a lone wildcard matches everything, so no name condition is added
            	if (!adminName.equals("%")){
	            	// A % typed directly by the caller also selects the LIKE form.
	            	if (adminName.indexOf("%")==-1)
	            		query = query+" and UPPER(ugp_name)=UPPER('"+StringUtil.escapeSingleQuoteForDBUse(adminName)+"')" ;	
	            	else	
	            		query = query+" and UPPER(ugp_name) like UPPER('"+StringUtil.escapeSingleQuoteForDBUse(adminName)+"')" ;						            		
            	}
	    	}	        
	                
	        unassignedAdministrators.setQuery(getDataBase(),query);
	        unassignedAdministrators.executeQuery();   
	        
	    }catch(Exception ex){
		    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getUnassignedAdministrators", "Error occurred while obtaining the unassigned administrators list"}));
		    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getUnassignedAdministrators", ex.getMessage()}), ex);
		    throw new tcAPIException("Error occurred while obtaining the unassigned administrators list");    
	    }
	    
		resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/getUnassignedAdministrators"})); 
	    return new tcMetaDataSet(unassignedAdministrators.getDataSetData(), getDataBase());    
	
	}
	
	public tcResultSet getUnassignedAuthorizers(long objKey)
	        throws tcAPIException, tcObjectNotFoundException {
		return getUnassignedAuthorizers(objKey,"");
	}	
	
	/**
	 * Same as getUnassignedAdministrators, except that groups already linked to the object in oba
	 * are excluded.
	 */
	public tcResultSet getUnassignedAuthorizers(long objKey, String authName)
	        throws tcAPIException, tcObjectNotFoundException {
		tcDataSet unassignedAuthorizers = new tcDataSet();
		resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/getUnassignedAuthorizers"}));
		    
		try{
			
	 		ArrayList groups=APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),getDataBase().getUser()),"ugp_key");
	 		
			String table = "(SELECT distinct(ugp_key) "+ 
							"FROM gpp "+
							"WHERE "+APIUtils.getInClause(groups,"gpp_ugp_key",false)+") ";
							
			String query =  "SELECT ugp_key , ugp_name  "+
						"FROM ugp WHERE  ugp_key in " + table +
						"and ugp_key not in "+ 
						"(SELECT distinct(ugp_key) "+
						"FROM oba oba WHERE oba.obj_key= "+objKey+")" ;
	        
      		  //If not provided then return all...
	        if (authName != null && !"".equals(authName)) {
	        	//convert *'s to % for databases use...
	        	authName=authName.replaceAll("[*]+","%");
	           //a lone wildcard matches everything, so no name condition is added
               if (!authName.equals("%")){
	               	if(authName.indexOf("%")==-1)
	            		query = query+" and UPPER(ugp_name)=UPPER('"+StringUtil.escapeSingleQuoteForDBUse(authName)+"')" ;
	            	else
	            		query = query+" and UPPER(ugp_name) like UPPER('"+StringUtil.escapeSingleQuoteForDBUse(authName)+"')" ;						            		
               }
	    	}	        
	                
	        unassignedAuthorizers.setQuery(getDataBase(),query);
	        unassignedAuthorizers.executeQuery();   
	        
	    }catch(Exception ex){
		    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getUnassignedAuthorizers", "Error occurred while obtaining the unassigned authorizers list"}));
		    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getUnassignedAuthorizers", ex.getMessage()}), ex);
		    throw new tcAPIException("Error occurred while obtaining the unassigned authorizers list");    
	    }
	    
		resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/getUnassignedAuthorizers"})); 
	    return new tcMetaDataSet(unassignedAuthorizers.getDataSetData(), getDataBase()); 
	}

	// to get audit objectives that are not assigned to an object.
	public tcResultSet getUnassignedAuditObjectives(long objKey)
			throws tcAPIException, tcObjectNotFoundException {
		// Lists lookup values of type Lookups.Resource Audit Objective.Type that are not yet
		// linked to the object in rao. Any failure becomes a tcAPIException with a fixed message.
		tcDataSet unassignedAuditObjectives = new tcDataSet();
		resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/getUnassignedAuditObjectives"}));
		try
		{

		APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),getDataBase().getUser()),"ugp_key");

		String query = "select lkv.lkv_key, lkv.lkv_encoded, lkv.lkv_decoded from lku lku, lkv lkv " +
				"where lku.lku_key = lkv.lku_key and " +
				"lku.lku_type_string_key = 'Lookups.Resource Audit Objective.Type' " +
				"and lkv.lkv_key not in " +
				"(SELECT distinct(rao.lkv_key) FROM rao rao WHERE rao.obj_key= "+objKey+" )";
		
		unassignedAuditObjectives.setQuery(getDataBase(), query);
		unassignedAuditObjectives.executeQuery();
		
		} catch(Exception ex) {
		    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getUnassignedAuditObjectives", "Error occurred while obtaining the unassigned audit objectives list"}));
		    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getUnassignedAuditObjectives", ex.getMessage()}), ex);
		    throw new tcAPIException("Error occurred while obtaining the unassigned audit objectives list");    			
		}
		resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/getUnassignedAuditObjectives"})); 
	    return new tcMetaDataSet(unassignedAuditObjectives.getDataSetData(), getDataBase()); 
		
	}

	
	/**
	 * Each public enable, disable or revoke method passes one of the literal actions enable,
	 * disable or revoke to the matching user or organization helper.
	 */
	public void disableAppsForUsers(long objKeys[], long usrKeys[]) throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcBulkException {		    actionAppsForUsers(objKeys, usrKeys, "disable"); }

	public void disableAppsForOrganizations(long objKeys[], long orgKeys[])	throws tcObjectNotFoundException, tcOrganizationNotFoundException, tcAPIException, tcBulkException {		actionAppsForOrganizations(objKeys, orgKeys, "disable"); }

	public void enableAppsForUsers(long objKeys[], long usrKeys[]) throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcBulkException {		    actionAppsForUsers(objKeys, usrKeys, "enable"); }

	public void enableAppsForOrganizations(long objKeys[], long orgKeys[])	throws tcObjectNotFoundException, tcOrganizationNotFoundException, tcAPIException, tcBulkException {		actionAppsForOrganizations(objKeys, orgKeys, "enable"); }

	public void revokeAppsForUsers(long objKeys[], long usrKeys[]) throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcBulkException {		    actionAppsForUsers(objKeys, usrKeys, "revoke"); }

	public void revokeAppsForOrganizations(long objKeys[], long orgKeys[])	throws tcObjectNotFoundException, tcOrganizationNotFoundException, tcAPIException, tcBulkException {		actionAppsForOrganizations(objKeys, orgKeys, "revoke"); }

		/**
		 * Selects oiu rows whose obi_key is in objKeys and whose usr_key is in usrKeys, so the
		 * keys in objKeys are compared with obi_key. Each row then gets the action through tcOIU.
		 * Per-row failures are collected by oiu_key and, if there are any, reported together in
		 * one tcBulkException after every row has been tried.
		 */
		private void actionAppsForUsers(long objKeys[], long usrKeys[], String action) throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException,tcBulkException {
		
		objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/actionAppsForUsers"}));
		tcDataSet data = new tcDataSet();
		try {
			String objkey = "";
			String usrkey = "";
			// Keys are joined with commas and no trailing comma; for example, {4, 9} gives 4,9.
			for(int i=0;i<objKeys.length;i++){
				if(i==objKeys.length-1)
					objkey = objkey + objKeys[i];
				else
					objkey = objkey + objKeys[i] + ",";				
			}
			for(int i=0;i<usrKeys.length;i++){
				if(i==usrKeys.length-1)
					usrkey = usrkey + usrKeys[i];
				else
					usrkey = usrkey + usrKeys[i] + ",";				
			}
			
			String query = "select oiu_key,oiu_rowver from oiu where obi_key in (" + objkey + ") and usr_key in (" + usrkey +")";
			data.setQuery(getDataBase(), query);
			data.executeQuery();
						
		}catch(Exception ex)  {
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/actionAppsForUsers", "Error while in " + action + " Apps For Users"}));
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/actionAppsForUsers", ex.getMessage()}), ex);
			throw new tcAPIException("Error while in " + action + " Apps For Users");
		}
		
		Hashtable errDescriptions = new Hashtable();
		Hashtable errCodes = new Hashtable();
		Hashtable errSeverity = new Hashtable();

		try {
			for (int j = 0; j < data.getRowCount(); j++) {
				try {
					data.goToRow(j);
					// The bean's errors are cleared before each row, since the bean is the error
					// receiver shared by every row object in the loop.
					this.clearErrors();					
					// Key and version come from the current data set row.
					tcOIU oiu = new tcOIU (this,data.getString("oiu_key"),data.getByteArray("oiu_rowver"));
					oiu.addErrorReceiver(this);
						boolean status = false;
						// An action other than enable, disable or revoke leaves status false, and
						// the row is recorded with the generic message.
						if (action.equals("enable"))
							status=oiu.enableObjectInstance();
						else if (action.equals("disable"))
							status=oiu.disableObjectInstance();
						else if (action.equals("revoke"))
							status=oiu.revokeObjectInstance();
						if (!status){
							// Errors take priority over rejections, and only the first entry is
							// kept. The generic case records a description but no code or
							// severity.
							tcError[] errs = oiu.getErrors();
							tcError[] rejs = oiu.getRejections();																					
							oiu.removeErrorReceiver(this);
							if (errs.length > 0) {										
								errDescriptions.put(data.getString("oiu_key"),errs[0].isDescription);
								errCodes.put(data.getString("oiu_key"),errs[0].isCode);
								errSeverity.put(data.getString("oiu_key"),errs[0].isSeverity);
							}else if (rejs.length > 0) {
								errDescriptions.put(data.getString("oiu_key"),rejs[0].isDescription);
								errCodes.put(data.getString("oiu_key"),rejs[0].isCode);
								errSeverity.put(data.getString("oiu_key"),rejs[0].isSeverity);
							} else {
								objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/actionAppsForUsers", "Error occurred while in " + action + " object instance for user."}));
								errDescriptions.put(data.getString("oiu_key"),"Error occurred while in " + action + " object instance for user.");
							}
						}					
					oiu.removeErrorReceiver(this);																					
				} catch (Exception exe) {
					   objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/actionAppsForUsers", exe.getMessage()}), exe);
					   errDescriptions.put(data.getString("oiu_key"), exe.toString());					
				}
			}
		} catch (Exception ex) {
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/actionAppsForUsers", "Error occurred while performing " + action + " operation"}));
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/actionAppsForUsers", ex.getMessage()}), ex);
			
			throw new tcAPIException("Error occurred while performing " + action + " operation");
		}

		// Descriptions supply the key list. Codes and severities are looked up for those keys
		// through getVlauesFromKeySet, so keys recorded without a code or severity give null
		// entries.
		if (errDescriptions.size() > 0) {
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/actionAppsForUsers", "Error occurred while performing " + action	+ " operation on one or more resource instances."}));
			String[] errKeys =	(String[]) errDescriptions.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while performing " + action + " operation on one or more resource instances.",
			 (String[])errDescriptions.keySet().toArray(new String[0]), (String[]) errDescriptions.values().toArray(new String[0]),
			 getVlauesFromKeySet(errKeys, errCodes), getVlauesFromKeySet(errKeys, errSeverity));	
		}		 
		
		objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/actionAppsForUsers"}));		
		}

		/**
		 * Organization version of actionAppsForUsers. oio rows are selected by obi_key and act_key
		 * and acted on through tcOIO, with the same per-row collection and a single
		 * tcBulkException at the end.
		 */
		private void actionAppsForOrganizations(long objKeys[], long orgKeys[], String action) throws tcObjectNotFoundException, tcOrganizationNotFoundException, tcAPIException, tcBulkException {
		
		objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/actionAppsForOrganizations"}));		
		tcDataSet data = new tcDataSet();

		try {
			String objKeysStr = "";
			String orgKeysStr = "";
			for (int i = 0; i < objKeys.length; i++) {
				if (i == objKeys.length - 1)
					objKeysStr = objKeysStr + objKeys[i];
				else
					objKeysStr = objKeysStr + objKeys[i] + ",";
			}
			for (int i = 0; i < orgKeys.length; i++) {
				if (i == orgKeys.length - 1)
					orgKeysStr = orgKeysStr + orgKeys[i];
				else
					orgKeysStr = orgKeysStr + orgKeys[i] + ",";
			}
			String query = "select oio_key,oio_rowver from oio where obi_key in ("
					+ objKeysStr + ") and act_key in (" + orgKeysStr + ")";
			data.setQuery(getDataBase(), query);
			data.executeQuery();
		} catch (Exception ex) {
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/actionAppsForOrganizations", "Error occurred while performing " + action + " operation"}));
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/actionAppsForOrganizations", ex.getMessage()}), ex);
			
			throw new tcAPIException("Error occurred while performing " + action	+ " operation");
		}

		Hashtable errDescriptions = new Hashtable();
		Hashtable errCodes = new Hashtable();
		Hashtable errSeverity = new Hashtable();

		try {
			for (int j = 0; j < data.getRowCount(); j++) {
				try {
					data.goToRow(j);
					this.clearErrors();
					// Key and version come from the current data set row.
					tcOIO oio = new tcOIO(this, data.getString("oio_key"),data.getByteArray("oio_rowver"));
					oio.addErrorReceiver(this);
						boolean status = false;
						if (action.equals("enable"))
							status = oio.enableObjectInstance();
						else if (action.equals("disable"))
							status = oio.disableObjectInstance();
						else if (action.equals("revoke"))
							status = oio.revokeObjectInstance();

						if (!status){
							tcError[] errs = oio.getErrors();
							tcError[] rejs = oio.getRejections();
							oio.removeErrorReceiver(this);
							if (errs.length > 0) {
								errDescriptions.put(data.getString("oio_key"),errs[0].isDescription);
								errCodes.put(data.getString("oio_key"),errs[0].isCode);
								errSeverity.put(data.getString("oio_key"),errs[0].isSeverity);
							} else if (rejs.length > 0) {
								errDescriptions.put(data.getString("oio_key"),rejs[0].isDescription);
								errCodes.put(data.getString("oio_key"),rejs[0].isCode);
								errSeverity.put(data.getString("oio_key"),rejs[0].isSeverity);
							} else {
								objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/actionAppsForOrganizations", "Error occurred while performing " + action + " operation."}));
								errDescriptions.put(data.getString("oio_key"),"Error occurred while performing " + action + " operation.");
							}
						}					
					oio.removeErrorReceiver(this);					
				} catch (Exception exe) {
					objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/actionAppsForOrganizations", exe.getMessage()}), exe);					
					errDescriptions.put(data.getString("oio_key"), exe.toString());					
				}
			}
		} catch (Exception ex) {
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/actionAppsForOrganizations", "Error orrcured while performing " + action + " operation"}));
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/actionAppsForOrganizations", ex.getMessage()}), ex);
			
			throw new tcAPIException("Error orrcured while performing " + action + " operation");
		}

		if (errDescriptions.size() > 0) {
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/actionAppsForOrganizations", "Error occurred while performing " + action	+ " operation on one or more resource instances."}));			
			String[] errKeys =	(String[]) errDescriptions.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while performing "	+ action+ " operation on one or more resource instances.",
			(String[]) errDescriptions.keySet().toArray(new String[0]),
			(String[]) errDescriptions.values().toArray(new String[0]), getVlauesFromKeySet(errKeys, errCodes), getVlauesFromKeySet(errKeys, errSeverity));
		}
	}


	/**
	 * Requires exactly one obj row for the key, then lists the object's packages with their tos
	 * data and the pug write and delete flags for the caller's groups. The object check and the
	 * group lookup failures are caught by the outer catch too, so they reach the caller as a
	 * tcAPIException with its fixed message.
	 */
	public tcResultSet getProcessesForObject(long objKey)
	throws tcAPIException, tcObjectNotFoundException {
		objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/getProcessesForObject"}));

		ArrayList userGroups = null;
		String sql = null;
		tcDataSet queryResult;

		try {
			sql = "select obj_key, obj_name from obj where obj_key = "+objKey;
			queryResult = new tcDataSet();
		    queryResult.setQuery(getDataBase(), sql);
		    queryResult.executeQuery();
		    
		    // A count other than one is treated as missing, so more than one row is rejected as
		    // well.
		    if(queryResult.getRowCount() != 1){
		    	objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getProcessesForObject", "Object with key = "+objKey+" does not exist"}));
		    	throw new tcObjectNotFoundException("Object with key = "+objKey+" does not exist");				
		    }
		    
		    try{
		    	userGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),getDataBase().getUser()),"ugp_key");		    	
		    }catch(Exception e){
		    	objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getProcessesForObject", "Error while getting group list for login user"}));
		    	objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getProcessesForObject", e.getMessage()}), e);
		    	throw new tcAPIException("Error while getting group list for login user");				
		    }
	  
			// distinct applies to the whole selected row. The group condition from getInClause is
			// appended after the pug join conditions.
			sql = "select distinct(pkg.pkg_key), pkg.pkg_name, pkg.pkg_obj_default, pkg.pkg_type, tos.tos_key, tos.sdk_key, tos.tos_autosave, tos.tos_auto_prepop, pug.pug_write, pug.pug_delete from pkg pkg, tos tos, pug pug, ugp ugp where pkg.obj_key ="+objKey+" and pkg.pkg_key = tos.pkg_key and pug.ugp_key=ugp.ugp_key and pug.pkg_key=pkg.pkg_key " + APIUtils.getInClause(userGroups, "ugp.ugp_key", true);
			
			queryResult = new tcDataSet();
			queryResult.setQuery(getDataBase(), sql);
			queryResult.executeQuery();	      	
	      
	    }catch(Exception e){
	    	objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getProcessesForObject", "Error occurred while getting the process definitions of an object"}));
	    	objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getProcessesForObject", e.getMessage()}), e);
	    	throw new tcAPIException("Error occurred while getting the process definitions of an object");				
	    } 
      
	  objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/getProcessesForObject"}));
	  // The data set itself, not its getDataSetData result, is wrapped here.
	  return new tcMetaDataSet(queryResult, getDataBase());
	}

	
	/**
	 * Same join layout as getAssociatedUsers, with oiu_key added and only oiu rows with
	 * oiu_serviceaccount 1 kept. UD_ criteria get no special handling, since searchCriteria goes
	 * straight to setQuery.
	 */
	public tcResultSet getServiceAccountList(long objectKey, Map searchCriteria) throws tcObjectNotFoundException, tcAPIException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/getServiceAccountList"}));
        try {
        	boolean hasObjectForm = false;
        	boolean hasProcessForm = false;
        	tcDataSet objectForm = new tcDataSet();
            String objFormTable = null;
            String processFormTable = null;
        	StringBuffer sql = new StringBuffer();
        	sql.append("select sdk.sdk_name from obj obj, sdk sdk ");
        	sql.append("where obj.sdk_key = sdk.sdk_key and obj.obj_key=");
        	sql.append(objectKey);
            objectForm.setQuery(getDataBase(), sql.toString());
            objectForm.executeQuery();
            if(objectForm.getRowCount()>0) {
            	hasObjectForm = true;
            	objectForm.goToRow(0);
                objFormTable = objectForm.getString("sdk_name");
            }
            tcDataSet processForm = new tcDataSet();
        	sql = new StringBuffer();
        	sql.append("select sdk.sdk_name ");
        	sql.append("from obj obj, pkg pkg, tos tos, sdk sdk ");
        	sql.append("where obj.obj_key=pkg.obj_key and pkg.pkg_key=tos.pkg_key ");
        	sql.append("and tos.sdk_key=sdk.sdk_key and obj.obj_key=");
        	sql.append(objectKey);
        	processForm.setQuery(getDataBase(), sql.toString());
        	processForm.executeQuery();
            if(processForm.getRowCount()>0) {
            	hasProcessForm = true;
            	processForm.goToRow(0);
                processFormTable = processForm.getString("sdk_name");
            }
        	tcDataSet mainSet = new tcDataSet();
        	sql.setLength(0);
        	sql.append("SELECT obi.obi_key, usr.usr_login, usr.usr_key, usr.usr_last_name, ");
        	sql.append("usr.usr_first_name, orc.orc_tos_instance_key, ost.ost_status, ");
        	sql.append("oiu.orc_key, oiu.oiu_key, ");
        	sql.append("obj.sdk_key AS OBJECTFORMKEY, tos.sdk_key AS PROCESSFORMKEY ");
        	if(hasObjectForm) {
        		sql.append(", objtab.obi_key AS OBJECTFORMINSTANCEKEY ");
        	}
        	if(hasProcessForm) {
        		sql.append(", proctab.orc_key AS PROCESSFORMINSTANCEKEY ");
        	}        	
        	sql.append("from obj obj, tos tos, pkg pkg, usr usr, ost ost, obi obi ");
        	if(hasObjectForm) {
        	sql.append("left outer join ");
        	sql.append(objFormTable);
        	sql.append(" objtab on objtab.obi_key=obi.obi_key ");
        	}        	
        	sql.append(", oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key ");
        	if(hasProcessForm) {
        	sql.append("left outer join ");
        	sql.append(processFormTable);
        	sql.append(" proctab on proctab.orc_key=orc.orc_key ");
        	}
        	sql.append("where usr.usr_key=oiu.usr_key and oiu.obi_key=obi.obi_key ");
        	sql.append("and oiu.ost_key=ost.ost_key ");
        	sql.append("and obi.obj_key=obj.obj_key and pkg.obj_key=obj.obj_key ");
        	// orc.pkg_key=pkg.pkg_key rejects rows where the outer join left orc null, so only
        	// instances with an orc row are listed.
        	sql.append("and pkg.pkg_key=tos.pkg_key and orc.pkg_key=pkg.pkg_key ");
        	sql.append("and pkg.pkg_type='Provisioning' and obi.obj_key=");
        	sql.append(objectKey);
        	sql.append(" and oiu.oiu_serviceaccount=1");
        	mainSet.setQuery(getDataBase(), sql.toString(), searchCriteria, true);
        	mainSet.executeQuery();
        	if(hasObjectForm==false)
        		mainSet.addColumn(new tcColumn("OBJECTFORMINSTANCEKEY", "column for obi keys", 8, 0, 0, 0, false));
        	if(hasProcessForm==false)
        		mainSet.addColumn(new tcColumn("PROCESSFORMINSTANCEKEY", "column for orc keys", 8, 0, 0, 0, false));
        	resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/getServiceAccountList"}));
        	return new tcMetaDataSet(mainSet.getDataSetData(), getDataBase());
        } catch(tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getServiceAccountList", "Error occurred while finding users associated with this object"}));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getServiceAccountList", e.getMessage()}), e);
            throw new tcAPIException("Error occurred while finding users associated with"
                    + "this object");
        }

	}
	
	public tcResultSet findProvisionableObjects(Map searchCriteria) throws tcAPIException {

        // Like the private findObjects, but limited to objects with a default package and
        // obj_order_for U, and without audit and date handling. The organization and user keys are
        // removed from the caller's own map. Objects.Type only sets a flag and stays in the map:
        // without it, objects of type System are excluded; with it, setQuery applies the given
        // type.
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/findProvisionableObjects"}));
        tcDataSet dataset = new tcDataSet();
		boolean isType = false;
		boolean isOrg = false;
		boolean isUser = false;
		String sOrg = null;
		String sUser = null;
		
        if (searchCriteria.containsKey("Organizations.Organization Name")) {
		    isOrg = true;
            sOrg = (String)searchCriteria.get("Organizations.Organization Name");
            resMgmtLogger.debug(LoggerMessages.getMessage("DataMethodDebug", new Object[] {"tcObjectOperationsBean/findProvisionableObjects", "Organizations.Organization Name", sOrg}));
            searchCriteria.remove("Organizations.Organization Name");
        }
		
        if (searchCriteria.containsKey("Users.User ID")) {
		    isUser  = true;
            sUser = (String)searchCriteria.get("Users.User ID");
            resMgmtLogger.debug(LoggerMessages.getMessage("DataMethodDebug", new Object[] {"tcObjectOperationsBean/findProvisionableObjects", "Users.User ID", sUser}));
            searchCriteria.remove("Users.User ID");
        }
		
        if (searchCriteria.containsKey("Objects.Type")) {
		    isType = true;
		}
				
        try {
            String cols = dataset.getColumnNames(getDataBase(), "obj");
			ArrayList groups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),getDataBase().getUser()),"ugp_key");
            StringBuffer mainQuery = new StringBuffer(1024);
			mainQuery.append("select obj.obj_key,obj.obj_name,obj.sdk_key,sdk.sdk_name,");
			mainQuery.append("sdk.sdk_form_description,obj.obj_order_for,obj.obj_auto_prepop, obj.obj_type,");
			mainQuery.append("obj.obj_allow_multiple,obj.obj_self_request_allowed,obj.obj_autosave,");
			mainQuery.append("obj.obj_allowall,obj.obj_rowver,obj.obj_note,obj.obj_autolaunch,");
			mainQuery.append("obj.obj_objadminonly, obj.obj_initial_recon_date ");
			mainQuery.append(cols);
			mainQuery.append(" from obj obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key ");
			mainQuery.append("where obj.obj_key in(select distinct obj.obj_key from ");
			if(isOrg || isUser)
				mainQuery.append("obi obi, ");
			if(isOrg)
				mainQuery.append("oio oio, act act, ");
			if(isUser)
				mainQuery.append("oiu oiu, usr usr, ");
			mainQuery.append("oug oug, obj obj, pkg pkg ");
 			if(!isOrg && !isUser)
				mainQuery.append(" where oug.obj_key=obj.obj_key ");
			else 
				mainQuery.append(" where obi.obj_key=obj.obj_key and oug.obj_key=obj.obj_key ");
			mainQuery.append(" and pkg.obj_key=obj.obj_key and (pkg.pkg_obj_default is not null and pkg.pkg_obj_default='1') ");
			mainQuery.append(" and obj.obj_order_for='U' ");
			if(!isType) {
				// Compared with the literal System as written, with no UPPER applied.
				mainQuery.append(" and obj.obj_type != 'System' ");
			}			
			mainQuery.append(" " + APIUtils.getInClause(groups, "oug.ugp_key") + " ");

			if(isOrg) {
				mainQuery.append(" and act.act_key=oio.act_key and oio.obi_key=obi.obi_key");
				mainQuery.append(" and act.act_name like '"+StringUtil.escapeSingleQuoteForDBUse(sOrg)+"'");
			}
			if(isUser) {
				mainQuery.append(" and usr.usr_key=oiu.usr_key and oiu.obi_key=obi.obi_key");
				mainQuery.append(" and usr.usr_login like '"+StringUtil.escapeSingleQuoteForDBUse(sUser)+"'");
			}
      		mainQuery.append(") ");
		
			dataset.setQuery(getDataBase(), mainQuery.toString(), searchCriteria, true);
			dataset.executeQuery();
			// Same sort and adjacent duplicate pass as findObjects, run only when an organization
			// or user filter is present.
			dataset.sort("obj_key", true);
			
			//get distinct entries
			if(isOrg || isUser) {
				for (int i = 0; i < dataset.getRowCount()-1;) {
					dataset.goToRow(i);
					long jj = dataset.getLong("obj_key");				
					dataset.goToRow(i+1);
					long kk = dataset.getLong("obj_key");
					if(jj==kk)
						dataset.deleteRow();
					else
						++i;
				}
			}
		} catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/findProvisionableObjects", "Query execution was unsuccessful"}));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/findProvisionableObjects", e.getMessage()}), e);
            throw new tcAPIException("Query execution was unsuccessful");
        } catch (tcDataAccessException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/findProvisionableObjects", "Could not get logon user / group membership"}));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/findProvisionableObjects", e.getMessage()}), e);
            throw new tcAPIException("Could not get logon user / group membership");
        } catch (tcClientDataAccessException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/findProvisionableObjects", "Could not get logon user / group membership"}));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/findProvisionableObjects", e.getMessage()}), e);
            throw new tcAPIException("Could not get logon user / group membership");
        }		
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/findProvisionableObjects"}));
		return new tcMetaDataSet(dataset.getDataSetData(), this.getDataBase());
	}
	
    /**
     * Returns true only if, for every organization key, the object has obj_allowall 1 or an acp
     * row for that organization. One data set is reused for each query. An empty array gives true
     * without running a query, and any exception gives false after logging.
     */
    private boolean objectAllowedForOrgs(long objectKey, long []orgKeys) {
        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", new Object[] {"tcObjectOperationsBean/objectAllowedForOrgs"}));
        tcDataSet dataset = new tcDataSet();
        try {
        	for(int i=0;i<orgKeys.length;i++) {
	            String sql = "select obj.obj_key, obj.obj_name from obj obj left outer join acp acp on acp.obj_key=obj.obj_key " +
	            			 "where (obj.obj_allowall='1' or acp.act_key="+orgKeys[i]+") and " +
	            			 "obj.obj_key="+objectKey;
	            dataset.setQuery(getDataBase(), sql);
	            dataset.executeQuery();
	            if(dataset.getRowCount()<=0) {
		            objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/objectAllowedForOrgs"}));
	            	return false;
	            }
            }
        } catch (Exception ee) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/objectAllowedForOrgs", ee.getMessage()}), ee);
            return false;
        }
        objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", new Object[] {"tcObjectOperationsBean/objectAllowedForOrgs"}));
        return true;

    }

    /**
     * Returns true when the object has a password rule in rpw and its form's active version has a
     * passwordField named after the form with _PASSWORD appended. For example, a form UD_X needs a
     * passwordField named UD_X_PASSWORD. A null pwr_key on the first rpw row gives false. Data set
     * failures and unparsable keys become tcAPIException.
     */
    public boolean getPwdPolicy(String objKey) throws tcAPIException
    {
    	try {
	    	// The key is trimmed before parsing. A null key reaches parseLong as null and raises
	    	// NumberFormatException, which is caught below.
	    	long objectKey = Long.parseLong(objKey == null ? null : objKey.trim());
	    	tcDataSet policyRules = new tcDataSet();	    	
	    	//check if the object is attached to any password policy
	    	String query = "select pwr_key from rpw rpw where  obj_key="+objectKey;
	    	policyRules.setQuery(getDataBase(), query);
	    	policyRules.executeQuery();
	    	if (policyRules.getString("pwr_key") == null)
	    		return false;
	    	else 
	    	{
	    		//get the sdk key for the object
		    	tcDataSet tc_sdk = new tcDataSet();
	    	
	    		String sdkQuery="select obj.sdk_key,sdk.sdk_name from obj obj, sdk sdk where obj.obj_key="+objectKey+" and obj.sdk_key = sdk.sdk_key";
		    	tc_sdk.setQuery(getDataBase(), sdkQuery);
		    	tc_sdk.executeQuery();
		    	String sdk_key = tc_sdk.getString("sdk_key");
		    	String sdk_name = tc_sdk.getString("sdk_name");
		    	//collect the password fields of the object form
		    	ArrayList pwdFieldList = new ArrayList();
		    	
		    	if (policyRules.getRowCount() > 0)
			    {
			    	tcDataSet tcdataF = new tcDataSet();

		    		//get the fields of the active form version
		    		String qF = "select sdc_name,sdc_field_type from sdc where sdk_key='"+ sdk_key+ "' and sdc_version = (select sdk_active_version from sdk where sdk_key='"+sdk_key+"')";
		    		// Only fields of the form's active version are read, and sdk_key is quoted as
		    		// a string literal in this query.
		    		tcdataF.setQuery(getDataBase(), qF);
			    	tcdataF.executeQuery();
			    	if (tcdataF.getRowCount() > 0)
				    {
			    		for(int x=0;x<tcdataF.getRowCount();x++) {
			    			tcdataF.goToRow(x);
	    	                // The field type is compared ignoring case, and only field names are
	    	                // kept for the final check.
	    	                if (tcdataF.getString("sdc_field_type").equalsIgnoreCase("passwordField") )
	    	                {
			            		pwdFieldList.add(tcdataF.getString("sdc_name"));	
	    	                }
			    		}
				    }
			        if (!pwdFieldList.contains(sdk_name +"_PASSWORD"))
				        return false;
			        else
			        	return true;
	    	    }
	        } 		    	

    	} catch(tcDataSetException e) {
    		objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getPwdPolicy", e.getMessage()}), e);
    		throw new tcAPIException("Password policy ");
	    } catch(NumberFormatException e) {
    		objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getPwdPolicy", e.getMessage()}), e);
    		throw new tcAPIException("Password policy ");
	    }
    	return false;
    }    
    
    /**
     * Returns the values in the order of keys; a key missing from the table gives null at that
     * position.
     */
    private String[] getVlauesFromKeySet(String[] keys, Hashtable values) {
		String[] retValues = new String[keys.length];
		for (int i=0;i<keys.length;i++) {
			retValues[i] = (String)values.get(keys[i]);	
		}
		return retValues;	
	}    

    /**
     * Checks that the object exists, then lists its orf fields with key, name, type, required flag
     * and row version. The self join on orf_parent_orf_key adds the parent field name as
     * PARENTFIELD, which is null for fields without a parent.
     */
    public tcResultSet getReconciliationFields(long objectKey) throws tcAPIException, tcObjectNotFoundException {
    	try {
	    	tcDataSet queryResult = new tcDataSet();
	    	String sql = null;
	    	String query = null;
	    	sql = "select obj_key,obj_name from obj where obj_key="+objectKey;
	    	queryResult.setQuery(getDataBase(), sql);
	    	queryResult.executeQuery();
	    	if (queryResult.getRowCount()==0){
	    		objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getReconciliationFields", "Object with key '"+objectKey+"' does not exist."}));
    		throw new tcObjectNotFoundException("Object with key '"+objectKey+"' does not exist.");
	    	}else{
	    		query = "select orf.obj_key, orf.orf_key, orf.orf_fieldname, orf.orf_fieldtype, orf.orf_required, orf1.orf_fieldname  as PARENTFIELD, orf.orf_rowver from orf orf left outer join orf orf1 on orf1.orf_key=orf.orf_parent_orf_key where orf.obj_key="+objectKey;
	    		queryResult.setQuery(getDataBase(),query);
		    	queryResult.executeQuery();
		    	return new tcMetaDataSet(queryResult,getDataBase());
	    	}
    	} catch(tcDataSetException e) {
    		objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", new Object[] {"tcObjectOperationsBean/getReconciliationFields", e.getMessage()}), e);
    		throw new tcAPIException("Error occurred while retrieving reconciliation fields");
	    }
    }


    /**
     * Objects.Key is removed from the caller's map, so the map is changed on return and only the
     * remaining entries become filters. If the key is absent, the object key stays 0 and the
     * existence check runs for obj_key=0.
     */
    public tcResultSet getAdministrators(Map searchCriteria)
            throws tcAPIException, tcObjectNotFoundException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/getAdministrators(Map)"));

        long plObjectKey = 0;
        tcDataSet moDataSet = null;
        tcMetaDataSet moMetaDataSet = null;
        PreparedStatementUtil pstmt = null;
        try {
            // Null or empty criteria are refused before any key parsing or query.
            if (searchCriteria == null || searchCriteria.isEmpty()) {
                throw new tcAPIException("Search criteria list is empty.  Please enter some filtering criteria.");
            }
            String strObjectKey = null;
            if (searchCriteria.containsKey("Objects.Key")) {
                try {
                    strObjectKey = (String) searchCriteria.get("Objects.Key");
                    searchCriteria.remove("Objects.Key");
                    // parseLong does not trim or accept blanks. "12" gives 12, but " 12", "" or
                    // null fail and become tcAPIException.
                    plObjectKey = Long.parseLong(strObjectKey);
                } catch (NumberFormatException e) {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAdministrators(Map)", "Object key " + strObjectKey + " can not be parsed."));
                    throw new tcAPIException("Error occurred while parsing Object Key for Administrator of Resource.");
                }
            }

            // The key is a long here, so the concatenated text can only contain digits and a
            // leading minus sign.
            String msCheckQuery = "select obj_key from obj where obj_key=" + plObjectKey;
            pstmt = new PreparedStatementUtil();
            pstmt.setStatement(getDataBase(), msCheckQuery);
            // The existence check runs through PreparedStatementUtil, and its rows are read back
            // with getDataSet.
            pstmt.execute(1);
            moDataSet = pstmt.getDataSet();
            if (moDataSet.getRowCount() == 0)
            {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAdministrators(Map)", "Object with key " + plObjectKey + " not present"));
                throw new tcObjectNotFoundException("Object with key " + plObjectKey + " not present");
            }
            // This vector is handed to getQueryFilter, and its size afterwards is passed as the
            // parameter count. The filter text and the parameters must therefore come from the
            // same call.
            Vector prepStmtParams = new Vector();
            // The criteria left after removing Objects.Key go through getMapping and getMap.
            // getQueryFilter then turns them into SQL text and fills prepStmtParams with the
            // parameter values.
            Map moAttributeMap = getMap(getMapping(searchCriteria));
            String strWhereClause = getQueryFilter(moAttributeMap, prepStmtParams);
            StringBuffer sbQueryBuffer = new StringBuffer();
            sbQueryBuffer.append("SELECT ugp.ugp_key, ugp.ugp_name, ugp.ugp_display_name, oug.oug_write, oug.oug_delete FROM ugp ugp, oug oug WHERE ugp.ugp_key=oug.ugp_key and oug.obj_key="+ plObjectKey);
            // The filter is appended directly after the fixed object condition, so it must be
            // empty or start with its own connective.
            sbQueryBuffer.append(strWhereClause);
            // Runs the combined query with the collected parameters; the rows are wrapped with the
            // database handle for the caller.
            moDataSet = execPreparedStatement(sbQueryBuffer.toString(), prepStmtParams, prepStmtParams.size());
            moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(),getDataBase());
        } catch (tcDataSetException tcdse) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAdministrators(Map)", tcdse.getMessage()), tcdse);
            throw new tcAPIException("Error occurred while finding data for Administrator of Resource.");
        } catch (tcDataAccessException tcdae){
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAdministrators(Map)", "Error occurred while finding data for Administrator of Resource."));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAdministrators(Map)", tcdae.getMessage()), tcdae);
            throw new  tcAPIException("Error occurred while finding data for Administrator of Resource.");
        }
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/getAdministrators(Map)"));
        return (tcResultSet) moMetaDataSet;
    }

    /**
     * Same flow as getAdministrators, but it reads oba with priority and row version. Both data
     * set and data access failures become tcAPIException here.
     */
    public tcResultSet getAuthorizers(Map searchCriteria)
            throws tcAPIException, tcObjectNotFoundException {
     resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/getAuthorizersData(Map)"));
        long plObjectKey = 0;
        tcDataSet moDataSet = null;
        tcMetaDataSet moMetaDataSet = null;
        PreparedStatementUtil pstmt = null;
        try {
            // Null or empty criteria are refused before the object key is read.
            if (searchCriteria == null || searchCriteria.isEmpty()) {
                throw new tcAPIException("Search criteria list is empty.  Please enter some filtering criteria.");
            }
            String strObjectKey = null;
            if (searchCriteria.containsKey("Objects.Key")) {
                try {
                    strObjectKey = (String)searchCriteria.get("Objects.Key");
                    // As in getAdministrators, the caller's map loses Objects.Key.
                    searchCriteria.remove("Objects.Key");
                    // Same parsing rule: " 12" or "" fails with tcAPIException.
                    plObjectKey = Long.parseLong(strObjectKey);
                } catch (NumberFormatException e) {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAuthorizers(Map)", "Object key " + strObjectKey + " can not be parsed."));
                    throw new tcAPIException("Error occurred while parsing Object Key for Administrator of Resource.");
                }
            }
            // The existence check is the same as in getAdministrators(Map), and a missing object
            // is reported as tcObjectNotFoundException.
            String msCheckQuery = "select obj_key from obj where obj_key=" + plObjectKey;
            pstmt = new PreparedStatementUtil();
            pstmt.setStatement(getDataBase(), msCheckQuery);
            pstmt.execute(1);
            moDataSet = pstmt.getDataSet();
            if (moDataSet.getRowCount() == 0)
            {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAuthorizers(Map)", "Object with key " + plObjectKey + " not present"));
                throw new tcObjectNotFoundException("Object with key " + plObjectKey + " not present");
            }
            Vector prepStmtParams = new Vector();
            Map moAttributeMap = getMap(getMapping(searchCriteria));
            String strWhereClause = getQueryFilter(moAttributeMap, prepStmtParams);
            moDataSet = new tcDataSet();
            StringBuffer sbQueryBuffer = new StringBuffer();
            // Unlike getAuthorizers(long), this query also selects ugp_display_name; the filter
            // text follows the fixed object condition directly.
            sbQueryBuffer.append("select obj_key,oba.ugp_key,ugp_name, ugp_display_name, oba_rowver, oba_priority from oba oba,ugp ugp where oba.ugp_key=ugp.ugp_key and oba.obj_key="+ plObjectKey);
            sbQueryBuffer.append(strWhereClause);
            moDataSet = execPreparedStatement(sbQueryBuffer.toString(), prepStmtParams, prepStmtParams.size());
            moMetaDataSet =  new tcMetaDataSet(moDataSet.getDataSetData(),getDataBase());
        } catch (tcDataSetException tcdse) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAuthorizers(Map)", "Query execution was unsuccessful"));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAuthorizers(Map)", tcdse.getMessage()), tcdse);
            throw new tcAPIException("Error occurred while finding data for Authorizers of Resource.");
        } catch (tcDataAccessException tcdae){
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAuthorizers(Map)", "Error occurred while finding data for Authorizers of Resource."));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAuthorizers(Map)", tcdae.getMessage()), tcdae);
            throw new  tcAPIException("Error occurred while finding data for Authorizers of Resource.");
        }
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/getAuthorizers(Map)"));
        return (tcResultSet) moMetaDataSet;
    }
}
