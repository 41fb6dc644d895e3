/*
 * Manages resource objects and their links to groups, lookup values and other objects through the
 * database handle from getDataBase(). Reads build SQL, run it through tcDataSet or
 * PreparedStatementUtil and wrap the rows in a tcMetaDataSet bound to the same database. Writes
 * confirm the referenced rows exist, build a data object such as tcOBA, tcOUG, tcOBD, tcRAO or
 * tcOBJ from keys and a row version, register this bean as error receiver, call save() or delete()
 * and turn reported tcError entries into tcAPIException. Bulk methods loop over single-item ones,
 * and enable, disable and revoke share two helpers that gather per-row failures into one
 * tcBulkException.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOBA;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import Thor.API.Exceptions.tcAdminNotFoundException;
import com.selmedor.xl.dataobj.tcOUG;
import Thor.API.Exceptions.tcCycleDetectedException;
import com.selmedor.xl.dataobj.tcOBD;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import java.util.HashSet;
import java.util.Set;
import oracle.iam.configservice.vo.AttributeDefinition;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import java.util.Hashtable;
import java.util.StringTokenizer;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import com.selmedor.xl.dataobj.tcRAO;
import com.selmedor.xl.util.GPPReplacementUtil;
import java.util.List;
import Thor.API.Exceptions.tcUserNotFoundException;
import com.selmedor.xl.dataobj.tcOIO;
import com.selmedor.xl.dataobj.tcOIU;
import Thor.API.Exceptions.tcInvalidAttributeException;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataobj.tcOBJ;
import com.selmedor.xl.server.tcOrbServerObject;

/**
 * The bean declares no instance fields, so every call works only from its arguments and the
 * database returned by getDataBase(). The unqualified helpers it calls, such as getMapping,
 * getMap, getColumnName, getColumnCode, getColumnNameMap, clearErrors and execPreparedStatement,
 * are not declared in this class and so come through the tcBaseUtility inheritance chain. Passing
 * this to addErrorReceiver shows the bean itself is the receiver the data objects report into.
 */
public class tcObjectOperationsBean extends tcBaseUtility implements SessionBean,
        tcObjectOperationsIntf {
    /**
     * Two static category loggers shared by every bean instance. Each method writes its entry,
     * exit and error lines to one of them: the authorizer, administrator, audit-objective,
     * association and update methods use resMgmtLogger.
     */
    private static Logger resMgmtLogger = Logger.getLogger("Xellerate.ResourceManagement");
    /**
     * Dependency, object-type, provisioning, process, reconciliation and instance-action methods
     * log here; getAssociatedOrganizations also writes its assembled main query to this logger at
     * debug level.
     */
    private static Logger objMgmtLogger = Logger.getLogger("Xellerate.ObjectManagement");

    /**
     * Only a descriptive label is handed to tcBaseUtility; nothing else is prepared here, and the
     * database handle used later is whatever getDataBase() returns at call time.
     */
    public tcObjectOperationsBean() {
        super("Object Management API Class");
    }

    /**
     * Session bean lifecycle hook; it has nothing to initialise because the bean keeps no
     * per-instance state between calls.
     */
    public void ejbCreate() throws CreateException {
    }

     // The purpose of this method is to pass objects based on the filter criteria passed to the find object method.
    @Override
    public tcResultSet findObjects(Map phAttributeList)
            throws tcAPIException {
        // getMapping turns the caller's attribute map into tcMapping entries, the private overload
        // runs the search and returns raw tcDataSetData, and the wrapper binds those rows to the
        // current database so the caller receives a tcResultSet.
        return new tcMetaDataSet(findObjects(getMapping(phAttributeList)),
                getDataBase());
    }

    /* The purpose of this method is to pass objects based on the filter criteria passed to the find object method.
     * The HashMap is used to convert the parameter passed to the engine
     * The attribute names are changed and passed
     */
    private tcDataSetData findObjects(tcMapping[] poaAttributeList)
    		throws tcAPIException {
        // Builds one query whose outer part selects object and form columns and whose inner
        // subquery decides which obj_key values qualify. Four special keys are taken out of the
        // filter map and become joins; user-defined date columns become whole-day ranges;
        // everything else is left for setQuery. Results are de-duplicated when organization or
        // user joins were added, then sorted by name.
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcObjectOperationsBean/findObjects"));
        tcDataSet moDataSet = new tcDataSet();
        String msUsrDefCols = null;
        // moAttributeMap is the working filter map. The special keys below are removed as soon as
        // they are read, because whatever is still in the map at the end is passed to setQuery as
        // ordinary column criteria, and a leftover special key would be treated as one.
        Map moAttributeMap = getMap(poaAttributeList);
        boolean orgNamePresent = false;
        boolean userLoginPresent = false;
		boolean resAudObjPres = false;    	
        String resAudObjName = null;
        String orgName = null;
        String userLogin = null;
        boolean trustedObjectPresent = false;
        // Starts as "0" but is only placed in the query when the caller supplied Objects.Trusted
        // Source; otherwise no trusted-source condition is added at all.
        String strTrustedObject = "0";
        // ResourceAudit_Objective selects objects linked through rao to an lkv row whose
        // lkv_encoded equals the given value; its presence adds rao and lkv to the subquery's FROM
        // list.
        if (moAttributeMap.containsKey("ResourceAudit_Objective")) {
        	resAudObjPres = true;
        	resAudObjName = (String)moAttributeMap.get("ResourceAudit_Objective");
        	moAttributeMap.remove("ResourceAudit_Objective");
        }
        // The organization name is later compared with LIKE after quote escaping, so a % inside
        // the caller's value acts as a wildcard; its presence adds obi, oio and act to the
        // subquery.
        if(moAttributeMap.containsKey("Organizations.Organization Name")){
        	orgNamePresent = true;
        	orgName = (String)moAttributeMap.get("Organizations.Organization Name");
        	resMgmtLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcObjectOperationsBean/findObjects","Organizations.Organization Name",orgName));
        	moAttributeMap.remove("Organizations.Organization Name"); 
        }
        // The login is matched the same way as the organization name, with LIKE, and its presence
        // adds obi, oiu and usr to the subquery; both filters may be given together and then both
        // join chains are applied.
        if(moAttributeMap.containsKey("Users.User ID")){
        	userLoginPresent = true;
        	userLogin = (String)moAttributeMap.get("Users.User ID");        	
        	resMgmtLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcObjectOperationsBean/findObjects","Users.User ID",userLogin));
        	moAttributeMap.remove("Users.User ID");        	
        }
        
        if(moAttributeMap.containsKey("Objects.Trusted Source")){
        	trustedObjectPresent = true;
        	strTrustedObject = (String)moAttributeMap.get("Objects.Trusted Source");        	
        	resMgmtLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcObjectOperationsBean/findObjects","Objects.Trusted Source",strTrustedObject));
        	moAttributeMap.remove("Objects.Trusted Source");        	
        }
        
        try {
            msUsrDefCols =
            moDataSet.getColumnNames(getDataBase(), "obj");
            // The logged-in user's group keys. Only objects that have an oug row for one of these
            // groups pass the IN clause added further down, so an object administered by none of
            // the caller's groups never appears.
            ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(
                getDataBase(), getDataBase().getUser()), "ugp_key");            
            StringBuffer msQueryString = new StringBuffer(1024);
            msQueryString.append(
                "select obj.obj_recon_sequence,obj.obj_key,obj.obj_name,obj.obj_trusted_source,obj.sdk_key,sdk.sdk_name,");
            msQueryString.append(
                "sdk.sdk_form_description,obj.obj_order_for,obj.obj_auto_prepop, obj.obj_type,");
            msQueryString.append(
                "obj.obj_allow_multiple,obj.obj_self_request_allowed,obj.obj_autosave,");
            msQueryString.append(
                "obj.obj_allowall,obj.obj_rowver,obj.obj_note,obj.obj_autolaunch,");
            msQueryString.append("obj.obj_objadminonly, obj.obj_initial_recon_date ");           
            msQueryString.append(msUsrDefCols);
            msQueryString.append(
                " from obj obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key ");
            // The FROM list of the subquery grows with the filters: obi when either the
            // organization or the user filter is present, oio and act for the organization, oiu
            // and usr for the user, and rao and lkv for the audit objective. oug and obj are
            // always present.
            msQueryString.append(
                "where  obj.obj_key in(select distinct obj.obj_key from ");                        
            if (orgNamePresent || userLoginPresent) {
                msQueryString.append("obi obi, ");
            }          
            if (orgNamePresent) {
            	msQueryString.append("oio oio, act act, ");
            }          
            if (userLoginPresent) {
            	msQueryString.append("oiu oiu, usr usr, ");
            }   
            msQueryString.append(                
            "oug oug, obj obj ");
            if (resAudObjPres) {
            	msQueryString.append(", rao rao, lkv lkv ");       	
            }
            // Without an organization or user filter obi is not in the FROM list, so its join
            // condition must be left out; otherwise obi is tied to obj here and to oio or oiu in
            // the conditions added below.
            if (!orgNamePresent && !userLoginPresent) {
            	msQueryString.append(" where oug.obj_key=obj.obj_key ");            
            }
            else {
            	msQueryString.append(" where obi.obj_key=obj.obj_key and oug.obj_key=obj.obj_key ");            	
            }
            			
            if(trustedObjectPresent){            	
            	// NVL maps a null obj_trusted_source to '0', so asking for "0" matches both
            	// explicit zeros and unset values, while "1" matches only rows that store '1'.
            	msQueryString.append(" and NVL(obj.obj_trusted_source,'0')= '" + StringUtil.escapeSingleQuoteForDBUse(strTrustedObject) + "' ");
            }

            // APIUtils.getInClause turns the caller's group keys into a condition on oug.ugp_key;
            // it is appended inside the subquery so the group restriction applies before the outer
            // select.
            msQueryString.append(
                    " " + APIUtils.getInClause(msMemberOf,
            "oug.ugp_key") + " ");
                
            // Links the organization through oio to the object instance in obi, then filters
            // act_name by pattern; the escaping doubles any single quote so the value stays inside
            // the literal.
            if (orgNamePresent) {
            	msQueryString.append(" and act.act_key=oio.act_key and oio.obi_key=obi.obi_key");            
            	msQueryString.append(" and act.act_name like '" + StringUtil.escapeSingleQuoteForDBUse(orgName) + "'");
            }                      
            if (userLoginPresent) {
            	msQueryString.append(" and usr.usr_key=oiu.usr_key and oiu.obi_key=obi.obi_key");            
            	msQueryString.append(" and usr.usr_login like '" + StringUtil.escapeSingleQuoteForDBUse(userLogin) + "'");
            }                                
            // Requires an rao row joining the object to the lkv row whose encoded value is the
            // requested audit objective; the closing quote is appended separately on the next
            // statement.
            if (resAudObjPres) {
            	msQueryString.append(" and obj.obj_key = rao.obj_key and rao.lkv_key = lkv.lkv_key and lkv.lkv_encoded = '"
            			+ (resAudObjName == null ? resAudObjName : StringUtil.escapeSingleQuoteForDBUse(resAudObjName)));
            	msQueryString.append("'");
            }
            // Closes the obj_key IN subquery; any condition appended after this point filters the
            // outer query on obj columns directly.
            msQueryString.append(") ");
            tcDataSet columnDataSet = new tcDataSet();
            Iterator it = moAttributeMap.keySet().iterator();
            Vector elementsRemove = new Vector();
            // Scans the remaining filter keys for user-defined obj columns of type Date. Each one
            // is turned into a whole-day range appended here and remembered in elementsRemove, so
            // it can be taken out of the map before setQuery and is not applied a second time
            // there.
            while (it.hasNext()) {
                Object mapKey = it.next();
                String columnName = getColumnName((String) mapKey);
                // indexOf on the lowercase name is a substring test against the column list
                // string; && short-circuits, so getColumnDataType is only called for names that
                // passed that test.
                if ((msUsrDefCols.indexOf(columnName.toLowerCase()) != -1)
                    &&
                    columnDataSet.getColumnDataType(getDataBase(), columnName).
                        equalsIgnoreCase("Date")) {                        
                    String baseDate = (String) moAttributeMap.get(mapKey);
                    try{
                    	// formatDate serves only as validation: its result is discarded and the
                    	// caller's text is what goes into the SQL. A ParseException becomes a
                    	// tcAPIException with severity "L" whose message states the expected
                    	// yyyy-MM-dd form.
                    	tcDateFormatter.formatDate(baseDate);                    	
                    }catch(ParseException e){
                        tcAPIException apiException = new tcAPIException(e.getMessage(), "Please check date format. Valild format should be: yyyy-MM-dd");
                        apiException.setSeverity("L");
						throw apiException;
                    }
                    baseDate = StringUtil.escapeSingleQuoteForDBUse(baseDate);
                    // When the product name is "Oracle", a value D on column C becomes obj.C >=
                    // to_date('D 00:00:00', ...) and obj.C <= to_date('D 23:59:59', ...), covering
                    // every second of that day. Other databases get the same two bounds as plain
                    // string literals compared directly with the column.
                    if (getDataBase().getDatabaseProductName().equals("Oracle")) {
                        msQueryString.append(" and obj." + columnName +
                            " >= " +
                            " to_date('" + baseDate +
                            " 00:00:00','yyyy-mm-dd hh24:mi:ss') and " +
                            " obj." + columnName + " <= to_date('" + baseDate +
                            " 23:59:59','yyyy-mm-dd hh24:mi:ss') ");
                    } else {
                        msQueryString.append(" and obj." + columnName +
                            " >= " +
                            " '" + baseDate +
                            " 00:00:00' and " +
                            " obj." + columnName + " <= '" + baseDate +
                            " 23:59:59' ");
                    }
                    // The column name is stored rather than the map key; the cleanup loop converts
                    // it back with getColumnCode to find the key to remove.
                    elementsRemove.add(columnName);
                }
            }
            // Removal happens after the iteration is finished, because removing entries from
            // moAttributeMap while its keySet iterator is still in use breaks that iterator on the
            // standard Map implementations.
            for (int k = 0; k < elementsRemove.size(); k++) {
                Object removeKey = elementsRemove.get(k);
                String columnCode = getColumnCode((String) removeKey);
                // containsKey guards the case where getColumnCode yields a code that is not the
                // key the caller used; then nothing is removed and the entry still reaches
                // setQuery.
                if (moAttributeMap.containsKey(columnCode)) {
                    moAttributeMap.remove(columnCode);
                }
            }
            // The assembled SQL and the remaining map entries go to setQuery together; the entries
            // left here are the ordinary column criteria, since every special key and date column
            // has been removed above.
            moDataSet.setQuery(getDataBase(), msQueryString.toString(),
                moAttributeMap, true);
            moDataSet.executeQuery();            
            // Sorting by obj_key puts rows for the same object next to each other, which the
            // duplicate pass below relies on: it only compares each row with the one right after
            // it.
            moDataSet.sort("obj_key", true);            
            // Drop the duplicate rows that the organization / user joins produce
            if (orgNamePresent || userLoginPresent) {
            	// The organization and user joins can yield one row per matching instance of the
            	// same object. Example with obj_key rows 5, 5, 7: at count 0 the keys match and
            	// row 1 is deleted, leaving 5, 7; at count 0 again 5 and 7 differ so count becomes
            	// 1, and the loop ends because count is no longer below rowCount minus 1.
            	int count = 0;
                while(count < moDataSet.getRowCount()-1){
                	moDataSet.goToRow(count);
                	// Each visited row has its form name, key and description blanked before the
                	// comparison, so the rows returned by these joined searches carry empty form
                	// columns.
                	moDataSet.setString("sdk_name","");
                	moDataSet.setString("sdk_key","");
                	moDataSet.setString("sdk_form_description","");
                	long firstKey = moDataSet.getLong("obj_key");
                	moDataSet.goToRow(count+1);
                	long secondKey = moDataSet.getLong("obj_key");
                	if(firstKey == secondKey)
                		moDataSet.deleteRow();
                	else
                		count++;
                }                
            }
            
            // Final order is by obj_name ascending; the earlier obj_key sort only existed to make
            // duplicates adjacent.
            moDataSet.sort("obj_name", true);         

        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/findObjects",
                    "Query execution was unsuccessful"));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/findObjects", e.getMessage()), e);
            throw new tcAPIException(e.getMessage(),
            						 "Query execution was unsuccessful");
        } catch (tcDataAccessException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/findObjects",
                    "Could not get logon user / group membership"));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/findObjects", e.getMessage()), e);
            throw new tcAPIException("Could not get logon user / group membership");
        } catch (tcClientDataAccessException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/findObjects",
                    "Could not get logon user / group membership"));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/findObjects", e.getMessage()), e);
            throw new tcAPIException("Could not get logon user / group membership");
        }
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                      "tcObjectOperationsBean/findObjects"));
        return moDataSet.getDataSetData();
    }

    public tcResultSet getAuditObjectives(long plObjectKey)
            throws tcAPIException, tcObjectNotFoundException {
        // Binds the raw rows to the current database so callers receive a tcResultSet with column
        // metadata.
        return new tcMetaDataSet(getAuditObjectivesData(plObjectKey),
                                 getDataBase());
    }

    /**
     * Returns the audit objectives attached to the object: one row per rao entry joined to lkv,
     * with the encoded and decoded lookup values and the rao row version that removeAuditObjective
     * later needs.
     */
    private tcDataSetData getAuditObjectivesData(long plObjectKey)
            throws tcAPIException, tcObjectNotFoundException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcObjectOperationsBean/getAuditObjectives"));
        try {
            // checkPresence runs a select on obj; a missing row raises tcObjectNotFoundException,
            // which leaves this method directly because the surrounding try only catches
            // tcDataSetException.
            if (!checkPresence(plObjectKey)) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcObjectOperationsBean/getAuditObjectives",
                        "Object with key " + plObjectKey + " not present"));
                throw new tcObjectNotFoundException("Object with key " +
                        plObjectKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/getAuditObjectives", e.getMessage()),
                                e);
        }
        tcDataSet moDataSet = new tcDataSet();
        String msQueryString =
                "select rao.obj_key,lkv.lkv_key,lkv.lkv_encoded,lkv.lkv_decoded, rao.rao_rowver " +
                "from rao rao,lkv lkv where rao.lkv_key=lkv.lkv_key and " +
                "rao.obj_key=" + plObjectKey;
        try {
            // A failure of the rao and lkv query is logged and rethrown as tcAPIException with a
            // fixed message; the underlying text only appears in the log.
            moDataSet.setQuery(getDataBase(), msQueryString);
            moDataSet.executeQuery();
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/getAuditObjectives",
                    "Query execution was unsuccessful"));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/getAuditObjectives", e.getMessage()),
                                e);
            throw new tcAPIException("Query execution was unsuccessful");
        }
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcObjectOperationsBean/getAuditObjectives"));
        return moDataSet.getDataSetData();
    }

    
    // The purpose of this method is to return the authorizers associated with a resource object.

    public tcResultSet getAuthorizers(long plObjectKey)
            throws tcAPIException, tcObjectNotFoundException {
        // Binds the authorizer rows to the current database so callers receive a tcResultSet.
        return new tcMetaDataSet(getAuthorizersData(plObjectKey),
                getDataBase());
    }

    /**
     * Lists the groups linked to the object through oba with their names, display names, oba row
     * version and oba_priority; the priority is the value that increaseGroupPriority and
     * decreaseGroupPriority change through tcOBA.
     */
    private tcDataSetData getAuthorizersData(long plObjectKey)
            throws tcAPIException, tcObjectNotFoundException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcObjectOperationsBean/getAuthorizersData"));
        try {
            if (!checkPresence(plObjectKey)) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcObjectOperationsBean/getAuthorizersData",
                        "Object with key " + plObjectKey + " not present"));
                throw new tcObjectNotFoundException("Object with key " +
                        plObjectKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/getAuthorizersData",
                    e.getMessage()), e);
        }
        tcDataSet moDataSet = new tcDataSet();
        // The inner join on ugp means an oba row whose group no longer exists in ugp does not
        // appear in the result.
        String msQueryString =
                "select obj_key,oba.ugp_key,ugp_name, ugp_display_name, oba_rowver, oba_priority from oba oba,ugp ugp where oba.ugp_key=ugp.ugp_key and " +
                "oba.obj_key=" + plObjectKey;
        try {
            moDataSet.setQuery(getDataBase(), msQueryString);
            moDataSet.executeQuery();
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/getAuthorizersData",
                    "Query execution was unsuccessful"));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/getAuthorizersData",
                    e.getMessage()), e);
            throw new tcAPIException("Query execution was unsuccessful");
        }
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcObjectOperationsBean/getAuthorizersData"));
        return moDataSet.getDataSetData();
    }

    
    // The purpose of this is to associate the authorizer(group) with a resource object.
  
    public void addAuthorizer(long plObjectKey, long plGroupKey)
            throws tcAPIException, tcObjectNotFoundException,
            tcGroupNotFoundException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcObjectOperationsBean/addAuthorizer"));
        // Checks run in a fixed order: the object first, then the group, so a call where both keys
        // are unknown reports only the object.
        try {
            if (!checkPresence(plObjectKey)) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcObjectOperationsBean/addAuthorizer",
                        "Object with key " + plObjectKey + " not present"));
                throw new tcObjectNotFoundException("Object with key " +
                        plObjectKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/addAuthorizer", e.getMessage()),
                                e);
        }
        try {
            tcDataSet moCheck = null;
            PreparedStatementUtil psUtil = null;
            // The group check binds the key as a parameter through PreparedStatementUtil; zero
            // rows means no ugp row with that key and produces tcGroupNotFoundException.
            String msCheckQuery = "select ugp_key from ugp where ugp_key= ?";
            psUtil = new PreparedStatementUtil();
            psUtil.setStatement(getDataBase(), msCheckQuery);
            psUtil.setLong(1, plGroupKey);
            psUtil.execute();
            moCheck = psUtil.getDataSet();
            if (moCheck.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcObjectOperationsBean/addAuthorizer",
                        "Group with key " + plGroupKey + " not present"));
                throw new tcGroupNotFoundException("Group with key " +
                        plGroupKey + " not present");
            }
        } catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/addAuthorizer", e.getMessage()),
                                e);
        } catch (tcDataAccessException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/addAuthorizer", e.getMessage()),
                                e);
        }
        // A new link starts with an empty row version. The methods that change or delete an
        // existing link instead read the stored version first and hand it to the data object.
        tcOBA moOBA = new tcOBA(this, Long.toString(plObjectKey),
                Long.toString(plGroupKey), new byte[] {});
        // With this bean registered as error receiver, save() can report problems back. On failure
        // a non-empty getErrors() result gives the specific "Error while saving Authorizer"
        // message; otherwise a tcAPIException without a message is thrown.
        moOBA.addErrorReceiver(this);
        if (!moOBA.save()) {
            tcError[] maoErrors = moOBA.getErrors();
            if (maoErrors.length > 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcObjectOperationsBean/addAuthorizer",
                        "Error while saving Authorizer"));
                throw new tcAPIException("Error while saving Authorizer");
            }
            throw new tcAPIException();
        }
        moOBA.removeErrorReceiver(this);
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcObjectOperationsBean/addAuthorizer"));
    }


	/**
	 * Confirms in turn that the object, the group and the oba link for the pair exist, then
	 * deletes the link, presenting the row version read from that link row.
	 */
	public void removeAuthorizer(long plObjectKey, long plGroupKey) throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException
	{
		resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/removeAuthorizer"));
		tcDataSet moCheckObj = null;
		try
		{

			moCheckObj = new tcDataSet();
			// Only the row count of this result is used: zero rows means the object key is unknown
			// and raises tcObjectNotFoundException.
			String msCheckQuery = "select obj_key, obj_rowver as RowVersion from obj where obj_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msCheckQuery);
			statement.setLong(1, plObjectKey);
			statement.execute();
			moCheckObj = statement.getDataSet();
			if(moCheckObj.getRowCount() == 0)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer","Object with key "+plObjectKey+" not present"));
				throw new tcObjectNotFoundException("Object with key " + plObjectKey + " not present");
			}
		}
		catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer",e.getMessage()), e);
		}
		 catch(tcDataAccessException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer",e.getMessage()), e);
		}

		try
		{
			tcDataSet moCheckUgp = null;
			String msCheckQueryGp = "select ugp_key from ugp where ugp_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msCheckQueryGp);
			statement.setLong(1, plGroupKey);
			statement.execute();
			moCheckUgp = statement.getDataSet();

			if(moCheckUgp.getRowCount() == 0)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer","Group with key "+plGroupKey+" not present"));
				throw new tcGroupNotFoundException("Group with key " + plGroupKey + " not present");
			}
		}
		 catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer",e.getMessage()), e);
		}
		 catch(tcDataAccessException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer",e.getMessage()), e);
		}

		tcDataSet moCheckOba = null;
		
		try
		{
		

			// Parameters are bound group first and object second, matching the placeholder order
			// ugp_key then obj_key. The RowVersion column of this row is the version the delete
			// below presents.
			String msCheckQueryOba = "select ugp_key, obj_key, oba_rowver as RowVersion from oba where ugp_key=? AND obj_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msCheckQueryOba);
			statement.setLong(1, plGroupKey);
			statement.setLong(2, plObjectKey);
			statement.execute();
			moCheckOba = statement.getDataSet();

			if(moCheckOba.getRowCount() == 0)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer","Group with key "+plGroupKey+" not an authorizer of object with key "+plObjectKey));
				// A missing link is reported with the same exception type as a missing group; the
				// message names both keys so the two cases can still be told apart.
				throw new tcGroupNotFoundException("Group with key " + plGroupKey + " not an authorizer of object with key " + plObjectKey);
			}
		}
		 catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer",e.getMessage()), e);
		}
		 catch(tcDataAccessException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer",e.getMessage()), e);
		}

		tcOBA moOBA = null;
		try
		{
			// getByteArray reads the current row of the single matching oba result, so the delete
			// is tied to the version of the link as it was just read.
			moOBA = new tcOBA(this, Long.toString(plObjectKey), Long.toString(plGroupKey), moCheckOba.getByteArray("RowVersion"));
		}
		 catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer",e.getMessage()), e);
		}
			moOBA.addErrorReceiver(this);
			// On a failed delete a non-empty error list gives "Error while deleting Authorizer";
			// an empty one gives a tcAPIException without a message.
			if(! moOBA.delete())
			{
				tcError [] maoErrors = moOBA.getErrors();
				if(maoErrors.length > 0)
				{
					resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAuthorizer","Error while deleting Authorizer"));
					throw new tcAPIException("Error while deleting Authorizer");
				}
				throw new tcAPIException();
			}
			moOBA.removeErrorReceiver(this);
			resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/removeAuthorizer"));
	}

	public tcResultSet getAdministrators(long plObjectKey) throws tcAPIException, tcObjectNotFoundException
	{
		// Binds the administrator rows to the current database so callers receive a tcResultSet.
		return new tcMetaDataSet(getAdministratorsData(plObjectKey), getDataBase());
	}
	/**
	 * Lists the groups recorded in oug for the object with their write and delete flags, after
	 * confirming the object row exists.
	 */
	private tcDataSetData getAdministratorsData(long plObjectKey) throws tcAPIException, tcObjectNotFoundException
	{
		resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/getAdministratorsData"));
		tcDataSet moCheckObj = null;
		try
		{
			moCheckObj = new tcDataSet();
			// Here the key is concatenated into the text and run through tcDataSet; only the row
			// count of the result matters.
			String msCheckQuery = "select obj_key, obj_rowver as RowVersion from obj where obj_key=" + plObjectKey;
			moCheckObj.setQuery(getDataBase(), msCheckQuery);
			moCheckObj.executeQuery();
			if(moCheckObj.getRowCount() == 0)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/getAdministratorsData","Object with key "+plObjectKey+" not present"));
				throw new tcObjectNotFoundException("Object with key " + plObjectKey + " not present");
			}
		}
		 catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/getAdministratorsData",e.getMessage()), e);
		}

		tcDataSet moDataSet = new tcDataSet();

		try
		{
			// oug_write and oug_delete are the same columns that addAdministrator and
			// updateAdministrator store as the strings "1" or "0".
			String msQueryString = 	"SELECT ugp.ugp_key, ugp.ugp_name, ugp.ugp_display_name, oug.oug_write, oug.oug_delete"
							+ " FROM ugp ugp, oug oug"
							+ " WHERE ugp.ugp_key=oug.ugp_key and oug.obj_key=" + plObjectKey;

			moDataSet.setQuery(getDataBase(), msQueryString);
			moDataSet.executeQuery();
		}
		catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/getAdministratorsData",e.getMessage()), e);
		}
		resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/getAdministratorsData"));
				return(moDataSet.getDataSetData());
	}


	/**
	 * Adds a group as administrator of the object with the given write and delete rights after
	 * confirming that both the object and the group exist.
	 */
	public void addAdministrator(long plObjectKey, long plGroupKey, boolean pbWrite, boolean pbDelete)
		throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException
		{
			resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/addAdministrator"));
			tcDataSet moCheckObj = null;
			// Booleans become "1" or "0" because the flags are written with setString on the data
			// object; false leaves the default "0".
			String msWrite = "0";
			String msDelete = "0";

			if(pbWrite == true)
				msWrite = "1";
			if(pbDelete == true)
				msDelete = "1";

			try
			{
				String msCheckQuery = "select obj_key, obj_rowver as RowVersion from obj where obj_key=?";
				PreparedStatementUtil statement = new PreparedStatementUtil();
				statement.setStatement(getDataBase(), msCheckQuery);
				statement.setLong(1, plObjectKey);
				statement.execute();
				moCheckObj = statement.getDataSet();

				if(moCheckObj.getRowCount() == 0)
				{
					resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addAdministrator","Object with key "+plObjectKey+" not present"));
					throw new tcObjectNotFoundException("Object with key " + plObjectKey + " not present");
				}
			}
			catch(tcDataSetException e)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addAdministrator",e.getMessage()), e);
			}
			 catch(tcDataAccessException e)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addAdministrator",e.getMessage()), e);
			}

			tcDataSet moCheckGrp = null;
			try
			{
				// Zero rows for the group key raises tcGroupNotFoundException; the row version
				// selected with it is not needed for an insert.
				String msCheckQueryNew = "select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key=?";
				PreparedStatementUtil statement = new PreparedStatementUtil();
				statement.setStatement(getDataBase(), msCheckQueryNew);
				statement.setLong(1, plGroupKey);
				statement.execute();
				moCheckGrp = statement.getDataSet();
				if(moCheckGrp.getRowCount() == 0)
				{
					resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addAdministrator","Group with key: "+plGroupKey+" is not present"));
					throw new tcGroupNotFoundException("Group with key: " + plGroupKey+" is not present");
				}
			}
			catch(tcDataSetException e)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addAdministrator",e.getMessage()), e);
			}
			 catch(tcDataAccessException e)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addAdministrator",e.getMessage()), e);
			}

			// Built with an empty row version because this inserts a new oug row. The two flags
			// must be set before save() so they are written with the row.
			tcOUG moOUG = new tcOUG(this, Long.toString(plObjectKey), Long.toString(plGroupKey), new byte[0]);
			moOUG.addErrorReceiver(this);
			moOUG.setString("oug_write", msWrite);
			moOUG.setString("oug_delete", msDelete);
			// A non-empty error list gives "Error while adding Administrator"; otherwise a
			// tcAPIException without a message is thrown.
			if(! moOUG.save())
			{
				tcError [] maoErrors = moOUG.getErrors();
				if(maoErrors.length > 0)
				{
					resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addAdministrator","Error while adding Administrator"));
					throw new tcAPIException("Error while adding Administrator");
				}
				throw new tcAPIException();
			}
			moOUG.removeErrorReceiver(this);
			resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/addAdministrator"));
	}

	/**
	 * Changes the write and delete rights of an existing administrator link. It checks the object,
	 * the group and the link in that order, reads the link's row version, then saves the new flags
	 * with that version.
	 */
	public void updateAdministrator(long plObjectKey, long plGroupKey, boolean pbWrite, boolean pbDelete)
		throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException
	{
		resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/updateAdministrator"));
		// moRvr starts as an empty array and is replaced by the stored oug_rowver before the data
		// object is built.
		byte [] moRvr = new byte[0];
		tcDataSet moCheckObj = null;
		String msWrite = "0";
		String msDelete = "0";

		if(pbWrite == true)
			msWrite = "1";

		if(pbDelete == true)
			msDelete = "1";

		try
		{
			moCheckObj = null;
			String msCheckQuery = "select obj_key, obj_rowver as RowVersion from obj where obj_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msCheckQuery);
			statement.setLong(1, plObjectKey);
			statement.execute();
			moCheckObj = statement.getDataSet();
			if(moCheckObj.getRowCount() == 0)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","Object with key "+plObjectKey+" not present"));
				throw new tcObjectNotFoundException("Object with key " + plObjectKey + " not present");
			}
		}
		 catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator",e.getMessage()), e);
		}
		 catch(tcDataAccessException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator",e.getMessage()), e);
		}

		tcDataSet moCheckGrp = null;
		try
		{
			String msCheckQueryNew = "select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msCheckQueryNew);
			statement.setLong(1, plGroupKey);
			statement.execute();
			moCheckGrp = statement.getDataSet();
			if(moCheckGrp.getRowCount() == 0)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","Group with key: "+plGroupKey+" not present"));
				throw new tcGroupNotFoundException("Group with key: " + plGroupKey+" not present");
			}
		}
		 catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator",e.getMessage()), e);
		}
		 catch(tcDataAccessException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator",e.getMessage()), e);
		}

		tcDataSet moCheckGrpNew = null;
		try
		{
			PreparedStatementUtil statement = new PreparedStatementUtil();
			// Confirms the group is currently an administrator of this object; otherwise
			// tcAdminNotFoundException names the group key.
			statement.setStatement(getDataBase(), "SELECT oug.ugp_key FROM oug WHERE oug.obj_key=? and oug.ugp_key=?");
			statement.setLong(1, plObjectKey);
			statement.setLong(2, plGroupKey);
			statement.execute();
			moCheckGrpNew = statement.getDataSet();

			if(moCheckGrpNew.getRowCount() == 0)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","Admin with key: "+plGroupKey+" is not assigned to the given object"));
				throw new tcAdminNotFoundException("Admin with key: "+plGroupKey+" is not assigned to the given object");
			}
		}
		 catch(tcDataSetException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator",e.getMessage()), e);
		}
		 catch(tcDataAccessException e)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator",e.getMessage()), e);
		}


		try
		{
			tcDataSet moDs = null;
			PreparedStatementUtil psUtil = null;
			// Reads the row version of the same oug link. A missing row raises tcAPIException, and
			// any data-set or data-access failure in this step is logged and rethrown as
			// tcAPIException with one fixed message.
			String query = "SELECT oug_rowver FROM oug oug WHERE oug.obj_key= ? and oug.ugp_key=?";
			psUtil = new PreparedStatementUtil();
			psUtil.setStatement(getDataBase(),query);
			psUtil.setLong(1,plObjectKey);
			psUtil.setLong(2,plGroupKey);
			psUtil.execute();
			moDs = psUtil.getDataSet();
			if (moDs.getRowCount() == 0)
				{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","Object with supplied key value doesn't exist"));
				throw new tcAPIException("Object with supplied key value doesn't exist");
				}
			
			moRvr = moDs.getByteArray("oug_rowver");
		}
		catch(tcDataSetException dse)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","Error occurred while searching database with given object key"));
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator",dse.getMessage()), dse);
			throw new tcAPIException("Error occurred while searching database with given object key");
		}
		catch(tcDataAccessException dae)
		{
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","Error occurred while searching database with given object key"));
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator",dae.getMessage()), dae);
			throw new tcAPIException("Error occurred while searching database with given object key");
		}

		// Built with the current version so save() works on the existing link; only oug_write and
		// oug_delete are set.
		tcOUG moOUG = new tcOUG(this, Long.toString(plObjectKey), Long.toString(plGroupKey), moRvr);
		moOUG.addErrorReceiver(this);
		moOUG.setString("oug_write", msWrite);
		moOUG.setString("oug_delete", msDelete);
		
		// On failure the first error is used if there is one, else the first rejection, else a
		// generic message. For the first two, the entry's code, description and severity are
		// copied onto the tcAPIException so callers see the data object's own diagnosis.
		if(! moOUG.save())
		{
			tcError [] maoErrors = moOUG.getErrors();
			tcError [] maoRejections = moOUG.getRejections();
			if(maoErrors.length > 0)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","maoErrors:" + maoErrors[0].isDescription));
				tcAPIException apiException = new tcAPIException();
				apiException.SetErrorCode(maoErrors[0].isCode);
				apiException.SetMessage(maoErrors[0].isDescription);
				apiException.setSeverity(maoErrors[0].isSeverity);
				throw apiException;
			}
			if(maoRejections.length > 0)
			{
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","maoRejections:" + maoRejections[0].isDescription));
				tcAPIException apiException = new tcAPIException();
				apiException.SetErrorCode(maoRejections[0].isCode);
				apiException.SetMessage(maoRejections[0].isDescription);
				apiException.setSeverity(maoRejections[0].isSeverity);
				throw apiException;
			}
		resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/updateAdministrator","Error while updating Administrator"));
		throw new tcAPIException("Error while updating Administrator");
		}
		moOUG.removeErrorReceiver(this);
		resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/updateAdministrator"));
	}

    /**
     * Remove a group that is an administrator for object
     *
     * @param    plObjectKey    The object to remove the administrator from
     * @param    plGroupKey    The group to remove
     */
    public void removeAdministrator(long plObjectKey, long plGroupKey) throws tcAPIException, tcAdminNotFoundException, tcObjectNotFoundException, tcGroupNotFoundException {

        // Same checks as updateAdministrator for the object and group, then reads the link's row
        // version and deletes the oug row with it; a missing link surfaces as tcAPIException from
        // the version lookup.
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/removeAdministrator"));

        byte[] moRvr = new byte[0];
        tcDataSet moCheckObj = null;
        PreparedStatementUtil statement;

        try {
            statement = new PreparedStatementUtil();
            statement.setStatement (getDataBase(),"select obj_key, obj_rowver as RowVersion from obj where obj_key=?");
            statement.setLong(1,plObjectKey);
            statement.execute();
            moCheckObj = statement.getDataSet();

            if (moCheckObj.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", "Object with key " + plObjectKey + " not present"));
                throw (new tcObjectNotFoundException("Object with key " + plObjectKey + " not present"));
            }
        }
        catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAdministrator", e.getMessage()), e);
        }
        catch (tcDataAccessException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", e.getMessage()), e);
        }

        tcDataSet moCheckGrp = null;
        try {
            statement = new PreparedStatementUtil();
            statement.setStatement (getDataBase(), "select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key=?");
            statement.setLong(1,plGroupKey);
            statement.execute();
            moCheckGrp = statement.getDataSet();
            if (moCheckGrp.getRowCount() == 0) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", "Group with key " + plGroupKey + " not present"));
                throw (new tcGroupNotFoundException("Group with key " + plGroupKey + " not present"));
            }
        }
        catch (tcDataSetException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAdministrator", e.getMessage()), e);
        }
        catch (tcDataAccessException e) {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAdministrator", e.getMessage()), e);
        }

        // The row version lookup doubles as the link check: zero rows raises tcAPIException with
        // the "doesn't exist" message, and data-set or data-access failures here are logged and
        // rethrown with one fixed message.
        try {
            statement = new PreparedStatementUtil();
            statement.setStatement (getDataBase(), "SELECT oug_rowver FROM oug oug WHERE oug.obj_key=? and oug.ugp_key=?");
            statement.setLong(1,plObjectKey);
            statement.setLong(2,plGroupKey);
            statement.execute();
            tcDataSet moDs = statement.getDataSet();
            if(moDs.getRowCount() == 0){
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", "Object with supplied key value doesn't exist"));
                throw (new tcAPIException("Object with supplied key value doesn't exist"));
            }
            moRvr = moDs.getByteArray("oug_rowver");
        }
        catch (tcDataSetException dse){
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", "Error occurred while searching database with given object key"));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", dse.getMessage()), dse);
            throw (new tcAPIException("Error occurred while searching database with given object key"));
        }
        catch (tcDataAccessException dse){
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", "Error occurred while searching database with given object key"));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", dse.getMessage()), dse);
            throw (new tcAPIException("Error occurred while searching database with given object key"));
        }

        tcOUG moOUG = new tcOUG(this, Long.toString(plObjectKey), Long.toString(plGroupKey), moRvr);
        moOUG.addErrorReceiver(this);

        // Failure resolution is the same as in updateAdministrator: first error, then first
        // rejection, each copied with code, description and severity, else a generic message.
        if (!moOUG.delete()) {
            tcError[] maoErrors = moOUG.getErrors();
            tcError[] maoRejections = moOUG.getRejections();
            if(maoErrors.length > 0){
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", "maoErrors:"+maoErrors[0].isDescription));
                tcAPIException apiException = new tcAPIException();
                apiException.SetErrorCode(maoErrors[0].isCode);
                apiException.SetMessage (maoErrors[0].isDescription);
                apiException.setSeverity(maoErrors[0].isSeverity);
                throw apiException;
            }
            if(maoRejections.length > 0){
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeAdministrator", "maoRejections:"+maoRejections[0].isDescription));
                tcAPIException apiException = new tcAPIException();
                apiException.SetErrorCode(maoRejections[0].isCode);
                apiException.SetMessage (maoRejections[0].isDescription);
                apiException.setSeverity(maoRejections[0].isSeverity);
                throw apiException;
            }
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAdministrator", "Error while deleting Administrator"));
            throw (new tcAPIException("Error while deleting Administrator"));
        }
        moOUG.removeErrorReceiver(this);

        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/removeAdministrator"));
    }

    /**
     * Method to return the object dependencies
     *
     * @param    plObjectKey        The object to get the dependencies for
     * @return    tcResultSet
     */
    public tcResultSet getDependencies(long plObjectKey) throws Thor.API.Exceptions.tcAPIException,Thor.API.Exceptions.tcObjectNotFoundException {

        // Binds the dependency rows to this bean's database so callers receive a tcResultSet.
        return new tcMetaDataSet(getDependenciesData(plObjectKey), this.getDataBase());
    }

    /**
     * Lists the objects that the given object depends on, after confirming the object exists.
     */
    private tcDataSetData getDependenciesData(long plObjectKey) throws Thor.API.Exceptions.tcAPIException,tcObjectNotFoundException {

        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/getDependenciesData"));

        try {
            if (!checkPresence(plObjectKey)){
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getDependenciesData", "Object with key " + plObjectKey + " not present"));
                throw (new tcObjectNotFoundException("Object with key " + plObjectKey + " not present"));
            }
        }
        catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/getDependenciesData", e.getMessage()), e);
        }

        tcDataSet moDataSet = new tcDataSet();
        // Selects obd rows where the given object is the child and joins obj on the parent key for
        // its name; obd_child_key is aliased obj_key so each row carries the queried object's key
        // next to the parent key and the obd row version.
        String msQueryString = "select parent.obj_name,obd_parent_key, obd_child_key as obj_key,obd_rowver from obj parent,obd obd where parent.obj_key=obd.obd_parent_key and obd.obd_child_key="+plObjectKey;
        try {
            moDataSet.setQuery(this.getDataBase(), msQueryString);
            moDataSet.executeQuery();
        }
        catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/getDependenciesData", "Query execution was unsuccessful"));
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/getDependenciesData", e.getMessage()), e);
            throw (new tcAPIException("Query execution was unsuccessful"));
        }

        objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/getDependenciesData"));
        return moDataSet.getDataSetData();
    }

    /**
     * Method to add an object as a dependent object
     *
     * @param    plObjectKey                The object to add
     * @param    plDependsOnObjectKey        The object to add as a dependency
     */
    public void addDependency(long plObjectKey, long plDependsOnObjectKey)
    throws Thor.API.Exceptions.tcAPIException,
    tcCycleDetectedException,
    tcObjectNotFoundException {

        // Both objects must exist; the object is checked first, then the one it will depend on.
        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/addDependency"));

        try {

            if (!checkPresence(plObjectKey)){
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/addDependency", "Object with key " + plObjectKey + " not present"));
                throw (new tcObjectNotFoundException("Object with key " + plObjectKey + " not present"));
            }
        }
        catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addDependency", e.getMessage()), e);
        }

        try {
            if (!checkPresence(plDependsOnObjectKey)){
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/addDependency", "Object with key " + plDependsOnObjectKey + " not present"));
                throw (new tcObjectNotFoundException("Object with key " + plDependsOnObjectKey + " not present"));
            }
        }
        catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/addDependency", e.getMessage()), e);
        }

        // The argument order matches removeDependency, whose query shows plDependsOnObjectKey in
        // obd_parent_key and plObjectKey in obd_child_key. The empty row version marks a new obd
        // row.
        tcOBD moOBD = new tcOBD(this, Long.toString(plDependsOnObjectKey), Long.toString(plObjectKey), new byte[0]);
        moOBD.addErrorReceiver(this);

        // A non-empty error list gives "Error while adding dependent object"; otherwise a
        // tcAPIException without a message is thrown.
        if (!moOBD.save()) {
            tcError[] maoErrors = moOBD.getErrors();

            if(maoErrors.length > 0){
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/addDependency", "Error while adding dependent object"));
                throw (new tcAPIException("Error while adding dependent object"));
            }
            throw (new tcAPIException());
        }
        moOBD.removeErrorReceiver(this);

        objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/addDependency"));
    }

    /**
     * Method to remove a dependent object
     *
     * @param    plObjectKey                The dependent object
     * @param    plDependsOnObjectKey     The object it depends on
     */
    public void removeDependency(long plObjectKey, long plDependsOnObjectKey)
    throws Thor.API.Exceptions.tcAPIException,
    tcObjectNotFoundException {

        // Both objects must exist, then the obd row for the pair must exist; its row version is
        // presented to delete().
        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/removeDependency"));

        try {
            if (!checkPresence(plObjectKey)){
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeDependency", "Object with key " + plObjectKey + " not present"));
                throw (new tcObjectNotFoundException("Object with key " + plObjectKey + " not present"));
            }
        }
        catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeDependency", e.getMessage()), e);
        }

        try {
            if (!checkPresence(plDependsOnObjectKey)){
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeDependency", "Object with key " + plDependsOnObjectKey + " not present"));
                throw (new tcObjectNotFoundException("Object with key " + plDependsOnObjectKey + " not present"));
            }
        }
        catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeDependency", e.getMessage()), e);
        }

        tcOBD moOBD = null;
        tcDataSet moCheck = null;
        byte[] mcaRowVersion = null;
        try {
            moCheck = new tcDataSet();
            // Zero rows means the object does not depend on the other one, reported as
            // tcAPIException with both keys in the message.
            String msCheckQuery = "select obd_rowver as RowVersion from obd where obd_parent_key="+plDependsOnObjectKey+"and obd_child_key="+plObjectKey;
            moCheck.setQuery(this.getDataBase(), msCheckQuery);
            moCheck.executeQuery();

            if (moCheck.getRowCount() == 0){
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeDependency", "Object with key " + plObjectKey + " does not depend on object with key " + plDependsOnObjectKey));
                throw (new tcAPIException("Object with key " + plObjectKey + " does not depend on object with key " + plDependsOnObjectKey));
            }
            mcaRowVersion = moCheck.getByteArray("RowVersion");
        }
        catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/removeDependency", e.getMessage()), e);
        }

        moOBD = new tcOBD(this, Long.toString(plDependsOnObjectKey), Long.toString(plObjectKey), mcaRowVersion);
        moOBD.addErrorReceiver(this);

        // A non-empty error list gives "Error while removing dependent object"; otherwise a
        // tcAPIException without a message is thrown.
        if (!moOBD.delete()) {
            tcError[] maoErrors = moOBD.getErrors();
            if(maoErrors.length > 0){
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeDependency", "Error while removing dependent object"));
                throw (new tcAPIException("Error while removing dependent object"));
            }
            throw (new tcAPIException());
        }
        moOBD.removeErrorReceiver(this);

        objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/removeDependency"));
    }

    /**
     * This returns the list of object types from the lookup
     *
     * @return    String[]
     */
    public String[] getObjectTypes() throws Thor.API.Exceptions.tcAPIException {

        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcObjectOperationsBean/getObjectTypes"));

        tcDataSet moDataSet = new tcDataSet();
        // Reads every encoded value of the lookup whose type string key is 'Lookup.Objects.Object
        // Type', aliased ObjectTypes for the read below.
        String msQueryString = "select lkv.lkv_encoded as ObjectTypes from lku lku, lkv lkv where lku.lku_key=lkv.lku_key and lku.LKU_TYPE_STRING_KEY='Lookup.Objects.Object Type'";
        String[] msaObjectTypes = null;
        try {
            moDataSet.setQuery(this.getDataBase(), msQueryString);
            moDataSet.executeQuery();
            // The array is sized from the row count, so an empty lookup yields a zero-length array
            // rather than null, and each index is filled from the row with the same index.
            msaObjectTypes = new String[moDataSet.getRowCount()];
            for (int i = 0; i < moDataSet.getRowCount(); i++) {
                moDataSet.goToRow(i);
                msaObjectTypes[i] = moDataSet.getString("ObjectTypes");
            }
        }
        catch (tcDataSetException e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/getObjectTypes","Query execution was unsuccessful"));
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcObjectOperationsBean/getObjectTypes", e.getMessage()), e);
            throw (new tcAPIException("Query execution was unsuccessful"));
        }

        objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcObjectOperationsBean/getObjectTypes"));
        return msaObjectTypes;
    }

    /**
     * Shared existence test used by the audit, authorizer, dependency and audit-objective methods.
     * It returns false on zero rows and lets tcDataSetException reach the caller, which decides
     * how to handle it.
     */
    private boolean checkPresence(long plObjectKey) throws tcDataSetException {

        tcDataSet moCheck = new tcDataSet();
        String msCheckQuery = "select obj_key from obj where obj_key=" + plObjectKey;
        moCheck.setQuery(this.getDataBase(), msCheckQuery);
        moCheck.executeQuery();

        if (moCheck.getRowCount() == 0)
            return false;
        else
            return true;

    }

    /**
     * Reads the current oba row version for the pair, builds tcOBA with it, asks it to raise the
     * priority and saves.
     */
    public void increaseGroupPriority (long plObjectKey, long plGroupKey) throws tcAPIException{
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/increaseGroupPriority"));

        try{
            tcDataSet mqDS = new tcDataSet();
            mqDS.setQuery(this.getDataBase(), "SELECT oba_rowver FROM oba WHERE obj_key="+plObjectKey+" AND ugp_key="+plGroupKey);
            mqDS.executeQuery();
            tcOBA moOBA = new tcOBA(this, Long.toString(plObjectKey), Long.toString(plGroupKey), mqDS.getByteArray("oba_rowver"));
            moOBA.addErrorReceiver(this);
            moOBA.increasePriority();
            if (!moOBA.save()) {
                throw new tcAPIException("Error while increasing group priority");
            }
            moOBA.removeErrorReceiver(this);
        }
        catch (Exception e){
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/increaseGroupPriority", e.getMessage()), e);
            throw (new tcAPIException(e.getMessage()));
        }

        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/increaseGroupPriority"));
    }

    /**
     * Mirror of increaseGroupPriority with decreasePriority; error handling is identical.
     */
    public void decreaseGroupPriority (long plObjectKey, long plGroupKey) throws tcAPIException{
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/decreaseGroupPriority"));

        try{
            tcDataSet mqDS = new tcDataSet();
            mqDS.setQuery(this.getDataBase(), "SELECT oba_rowver FROM oba WHERE obj_key="+plObjectKey+" AND ugp_key="+plGroupKey);
            mqDS.executeQuery();
            tcOBA moOBA = new tcOBA(this, Long.toString(plObjectKey), Long.toString(plGroupKey), mqDS.getByteArray("oba_rowver"));
            moOBA.addErrorReceiver(this);
            moOBA.decreasePriority();
            if (!moOBA.save()) {
                throw new tcAPIException("Error while decreasing group priority");
            }
            moOBA.removeErrorReceiver(this);
        }
        catch (Exception e){
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/decreaseGroupPriority", e.getMessage()), e);
            throw (new tcAPIException(e.getMessage()));
        }

        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/decreaseGroupPriority"));
    }//getting logger object

	/**
	 * Lists users holding an instance of the object through a Provisioning process, with login,
	 * name, status, process instance and form keys. Up to four queries run: one for the object
	 * form table, one for the process form table, one inside getUDTableAttributeFilter for UD_
	 * filters, and the main query.
	 */
	public tcResultSet getAssociatedUsers(long objectKey, Map attributeMap) throws tcObjectNotFoundException, tcAPIException
	{
		resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/getAssociatedUsers"));//Logging information
		try {
			tcDataSet dataSet             = new tcDataSet();
		    boolean objectTablePresent    = false;
		    boolean processTablePresent   = false;
		    String objectTableName        = null;
		    String processTableName       = null;
		    // Collects the sdk keys of the object form and the process form as a comma list, for
		    // example "12,34", which getUDTableAttributeFilter places inside its IN lists.
		    String processAndObjectTableKeys = "";
		    StringBuffer objectTableQuery    = new StringBuffer();
		    String udFilter                  = "";

            // Get the name of the child table for the Object and check if it exists
		    objectTableQuery.append("select sdk.sdk_key, sdk.sdk_name from obj obj, sdk sdk ");
		    objectTableQuery.append("where obj.sdk_key = sdk.sdk_key and 1=2 and obj.obj_key=");
		    objectTableQuery.append(objectKey);

		    dataSet.setQuery(getDataBase(), objectTableQuery.toString());
		    dataSet.executeQuery();

		    // When a row comes back its sdk_name becomes the table joined as objtab in the main
		    // query and its sdk_key starts the key list.
		    if (dataSet.getRowCount() > 0) {
		    	objectTablePresent        = true;
		    	dataSet.goToRow(0);
		    	objectTableName           = dataSet.getString("sdk_name");
                processAndObjectTableKeys = dataSet.getString("sdk_key");
		    }

		    dataSet = new tcDataSet();

            // Get the name of the child table for the Process and check if it exists
		    StringBuffer processTableQuery = new StringBuffer();
		    processTableQuery.append("select sdk.sdk_key, sdk.sdk_name ");
		    processTableQuery.append("from obj obj, pkg pkg, tos tos, sdk sdk ");
            processTableQuery.append("where obj.obj_key=pkg.obj_key and pkg.pkg_key=tos.pkg_key ");
		    processTableQuery.append("and tos.sdk_key=sdk.sdk_key and obj.obj_key=");
		    processTableQuery.append(objectKey);

		    dataSet.setQuery(getDataBase(), processTableQuery.toString());
		    dataSet.executeQuery();

			// Only the first row is used, so when the object has several process forms the first
			// one returned decides proctab.
			if (dataSet.getRowCount() > 0) {
				processTablePresent = true;
				dataSet.goToRow(0);

                processTableName          = dataSet.getString("sdk_name");

                // The comma is added only when the list already holds the object form key, so a
                // process key alone gives "34" without a leading comma.
                if (processAndObjectTableKeys.length() > 0) {
                    processAndObjectTableKeys = processAndObjectTableKeys + ",";
                }
                processAndObjectTableKeys = processAndObjectTableKeys + dataSet.getString("sdk_key");
			}

            // The UD_ filter is built only when at least one form key exists. It also removes from
            // attributeMap each UD_ key it turned into a condition, so setQuery does not see those
            // keys again.
            if (processAndObjectTableKeys.length() > 0) {
                udFilter = getUDTableAttributeFilter(processAndObjectTableKeys, attributeMap);
            }

            // Perform the query
            dataSet = new tcDataSet();

            StringBuffer mainQuery = new StringBuffer();
            mainQuery.append("SELECT obi.obi_key, usr.usr_login, usr.usr_key, usr.usr_display_name, usr.usr_last_name, ");
            mainQuery.append("usr.usr_first_name, usr.usr_status, orc.orc_tos_instance_key, ost.ost_status, " );
		    mainQuery.append("oiu.orc_key, ");
		    mainQuery.append("obj.sdk_key AS OBJECTFORMKEY, tos.sdk_key AS PROCESSFORMKEY ");

		    if (objectTablePresent) {
			   mainQuery.append(", objtab.obi_key AS OBJECTFORMINSTANCEKEY ");
		    }

		    if (processTablePresent) {
			   mainQuery.append(", proctab.orc_key AS PROCESSFORMINSTANCEKEY ");
		    }

		    // The form tables are attached with left outer joins so users without form rows still
		    // appear. The explicit joins sit in the comma list right after the table they extend:
		    // objtab after obi, orc and proctab after oiu.
		    mainQuery.append("from obj obj, tos tos, pkg pkg, usr usr, ost ost, obi obi ");

		    if (objectTablePresent) {
			  mainQuery.append("left outer join ");
			  mainQuery.append(objectTableName);
			  mainQuery.append(" objtab on objtab.obi_key=obi.obi_key ");
		    }

		    mainQuery.append(", oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key ");

		    if (processTablePresent) {
			  mainQuery.append("left outer join ");
			  mainQuery.append(processTableName);
			  mainQuery.append(" proctab on proctab.orc_key=orc.orc_key ");
	    	}

		    mainQuery.append("where usr.usr_key=oiu.usr_key and oiu.obi_key=obi.obi_key ");
            mainQuery.append("and oiu.ost_key=ost.ost_key ");
            mainQuery.append("and obi.obj_key=obj.obj_key and pkg.obj_key=obj.obj_key and orc.pkg_key=pkg.pkg_key ");
		    // The OR lets instances whose ost_status is 'Waiting' or 'Revoked' pass even when
		    // orc.tos_key does not match the process's tos row.
		    mainQuery.append("and pkg.pkg_key=tos.pkg_key and (orc.tos_key=tos.tos_key or ost.ost_status = 'Waiting' or ost.ost_status = 'Revoked') ");
            mainQuery.append("and pkg.pkg_type='Provisioning' and obi.obj_key=");
		    mainQuery.append(objectKey);
		    mainQuery.append(' ');
		    mainQuery.append(udFilter.toString());

		    // attributeMap now holds only the caller's non-UD filters, plus any UD_ keys that
		    // matched no form column.
		    dataSet.setQuery(getDataBase(), mainQuery.toString(), attributeMap, true);
		    dataSet.executeQuery();

		    // When a form table is absent the matching key column is added with no values, so the
		    // result always has both OBJECTFORMINSTANCEKEY and PROCESSFORMINSTANCEKEY and callers
		    // can read them by name.
		    if (!objectTablePresent) {
			  tcColumn obiKeyColumn = new tcColumn("OBJECTFORMINSTANCEKEY", "column for obi keys", 8, 0, 0, 0, false);
			  dataSet.addColumn(obiKeyColumn);
		    }

		    if (!processTablePresent) {
	  	      tcColumn orcKeyColumn = new tcColumn("PROCESSFORMINSTANCEKEY", "column for orc keys", 8, 0, 0, 0, false);
	 		  dataSet.addColumn(orcKeyColumn);
		    }
            resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/getAssociatedUsers"));//Logging information
           
			return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
        } catch (tcDataSetException dse) {
        	resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", "Error occurred while finding users associated with this object"));		
        	resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", dse.getMessage()), dse);
           throw new tcAPIException("Error occurred while finding users associated with" + "this object");
        } catch (tcDataAccessException dse) {
        	resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", "Error occurred while finding users associated with this object"));//Logging information
        	resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while finding users associated with" + "this object");
        }
    }

/**
 * Variant with an action type: it adds the status condition APIUtils.getStatusCondition builds for
 * that action, returns many more usr columns, and accepts filters on user attributes whose backend
 * columns come from APIUtils.getUserEntityUDFs.
 */
public tcResultSet getAssociatedUsers(String actionType, long objectKey, Map attributeMap) throws tcObjectNotFoundException, tcAPIException { 
	resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/getAssociatedUsers"));//Logging information
	try {
		tcDataSet dataSet             = new tcDataSet();
        boolean objectTablePresent    = false;
        boolean processTablePresent   = false;
        String objectTableName        = null;
        String processTableName       = null;
        String processAndObjectTableKeys = "";
        StringBuffer objectTableQuery    = new StringBuffer();
        String udFilter                  = "";
        // Empty arrays are passed for the two extra arguments; the resulting fragment is appended
        // right after the oiu to ost join in the main where clause.
        String statusCondition = APIUtils.getStatusCondition(getDataBase(), actionType, APIUtils.EMPTY_STRING_ARRAY, APIUtils.EMPTY_STRING_ARRAY);

        // Get the name of the child table for the Object and check if it exists
        objectTableQuery.append("select sdk.sdk_key, sdk.sdk_name from obj obj, sdk sdk ");
        objectTableQuery.append("where obj.sdk_key = sdk.sdk_key and 1=2 and obj.obj_key=");
        objectTableQuery.append(objectKey);

        dataSet.setQuery(getDataBase(), objectTableQuery.toString());
        dataSet.executeQuery();

        if (dataSet.getRowCount() > 0) {
    	   objectTablePresent              = true;
    	   dataSet.goToRow(0);
    	   objectTableName                 = dataSet.getString("sdk_name");
           processAndObjectTableKeys = dataSet.getString("sdk_key");
        }


        dataSet = new tcDataSet();

        // Get the name of the child table for the Process and check if it exists
        StringBuffer processTableQuery = new StringBuffer();
        processTableQuery.append("select sdk.sdk_key, sdk.sdk_name ");
        processTableQuery.append("from obj obj, pkg pkg, tos tos, sdk sdk ");
        processTableQuery.append("where obj.obj_key=pkg.obj_key and pkg.pkg_key=tos.pkg_key ");
        processTableQuery.append("and tos.sdk_key=sdk.sdk_key and obj.obj_key=");
        processTableQuery.append(objectKey);

        dataSet.setQuery(getDataBase(), processTableQuery.toString());
        dataSet.executeQuery();

        if (dataSet.getRowCount() > 0) {
		    processTablePresent   = true;
		    dataSet.goToRow(0);
		    processTableName          = dataSet.getString("sdk_name");
            if (processAndObjectTableKeys.length() > 0) {
                processAndObjectTableKeys = processAndObjectTableKeys + ",";
            }
            processAndObjectTableKeys = processAndObjectTableKeys + dataSet.getString("sdk_key");
		}

		if (processAndObjectTableKeys.length() > 0) {
			    udFilter = getUDTableAttributeFilter(processAndObjectTableKeys, attributeMap);
		}
		// get UserEntityUDFs from metadata and build the select and where clause
		dataSet = new tcDataSet();
		StringBuffer usrUdfColumnsForSelectClause = new StringBuffer();
		StringBuffer usrUdfColumnsForWhereClause = new StringBuffer();
		// Maps user attribute names to their definitions; only names the caller filters on are
		// used below.
		Map<String, AttributeDefinition>userAttrDefs= APIUtils.getUserEntityUDFs();
		if(userAttrDefs !=null && userAttrDefs.size()>0){
			Set<String > userAttrs= new HashSet<String>(userAttrDefs.keySet());
			if(userAttrs.size()>0){
				AttributeDefinition userAttrDef;
				String backendColName;
				String userAttrName;
				// Iterates a copy of the attribute names; the map changed inside the loop is
				// attributeMap, from which each consumed key is removed.
				Iterator ite= userAttrs.iterator();
				while(ite.hasNext()){
					userAttrName = (String)ite.next();
					// For each user attribute the caller filters on, its backend column is added
					// to the select list and a LIKE condition to the where clause. Example: name X
					// with backend column C and value a'b adds ",C" to the select and " and C like
					// 'a''b'" to the where clause.
					if(attributeMap.containsKey(userAttrName)){
						userAttrDef = userAttrDefs.get(userAttrName);
						if(userAttrDef!=null){
							backendColName = userAttrDef.getBackendName();
							usrUdfColumnsForSelectClause.append(",");
							usrUdfColumnsForSelectClause.append(backendColName);
							usrUdfColumnsForWhereClause.append(" and ");
							usrUdfColumnsForWhereClause.append(backendColName);
							usrUdfColumnsForWhereClause.append(" like ");
							// escape single quotes so the value stays inside the SQL literal
							usrUdfColumnsForWhereClause.append("'"+String.valueOf(attributeMap.get(userAttrName)).replace("'", "''")+"'");
							// Removing the key keeps setQuery from receiving it as a second,
							// ordinary criterion.
							attributeMap.remove(userAttrName);
						}
					}
				}
			}
			
		}
		// Perform the query
        StringBuffer mainQuery = new StringBuffer();
        mainQuery.append("SELECT obi.obi_key, usr.usr_login, usr.usr_key, usr.usr_display_name, usr.usr_last_name,usr.usr_manager_key, ");
        mainQuery.append("usr.usr_country,usr.usr_dept_no,usr.usr_common_name,usr.usr_emp_no,usr.usr_fax,usr.usr_gen_qualifier,usr.usr_hire_date,");
        mainQuery.append("usr.usr_locality_name,usr.usr_mobile,usr.usr_pager,usr.usr_postal_address,usr.usr_home_postal_address,usr.usr_postal_code,usr.usr_po_box,");
        mainQuery.append("usr.usr_home_phone,usr.usr_state,usr.usr_street,usr.usr_telephone_number,usr.usr_title,usr.usr_initials,");
        mainQuery.append("usr.usr_first_name, usr.usr_status, orc.orc_tos_instance_key, ost.ost_status, " );
	    mainQuery.append("oiu.orc_key, ");
	    mainQuery.append("obj.sdk_key AS OBJECTFORMKEY, tos.sdk_key AS PROCESSFORMKEY ");

	    if (objectTablePresent) {
		   mainQuery.append(", objtab.obi_key AS OBJECTFORMINSTANCEKEY ");
	    }

	    if (processTablePresent) {
		   mainQuery.append(", proctab.orc_key AS PROCESSFORMINSTANCEKEY ");
	    }
	    // Appended after the form key aliases, so the user attribute columns come last in the
	    // select list.
	    mainQuery.append(usrUdfColumnsForSelectClause.toString());
	    mainQuery.append("  from obj obj, tos tos, pkg pkg, usr usr, ost ost, obi obi ");

	    if (objectTablePresent) {
		  mainQuery.append("left outer join ");
		  mainQuery.append(objectTableName);
		  mainQuery.append(" objtab on objtab.obi_key=obi.obi_key ");
	    }

	    mainQuery.append(", oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key ");

	    if (processTablePresent) {
		  mainQuery.append("left outer join ");
		  mainQuery.append(processTableName);
		  mainQuery.append(" proctab on proctab.orc_key=orc.orc_key ");
    	}

	    mainQuery.append("where usr.usr_key=oiu.usr_key and oiu.obi_key=obi.obi_key ");
        mainQuery.append("and oiu.ost_key=ost.ost_key ");

        mainQuery.append(statusCondition);

        mainQuery.append("and obi.obj_key=obj.obj_key and pkg.obj_key=obj.obj_key and orc.pkg_key=pkg.pkg_key ");
	    // Unlike the first overload, orc.tos_key must match the process here, with no exception
	    // for the Waiting or Revoked statuses.
	    mainQuery.append("and pkg.pkg_key=tos.pkg_key and orc.tos_key=tos.tos_key ");
        mainQuery.append("and pkg.pkg_type='Provisioning' and obi.obj_key=");
	    mainQuery.append(objectKey);
	    mainQuery.append(' ');
	    mainQuery.append(udFilter.toString());
	    // User attribute conditions go last, after the UD_ form filter, and both are joined to the
	    // query by their own leading and.
	    mainQuery.append(usrUdfColumnsForWhereClause);
	    dataSet.setQuery(getDataBase(), mainQuery.toString(), attributeMap, true);
	    dataSet.executeQuery();

	    if (!objectTablePresent) {
		  tcColumn obiKeyColumn = new tcColumn("OBJECTFORMINSTANCEKEY", "column for obi keys", 8, 0, 0, 0, false);
		  dataSet.addColumn(obiKeyColumn);
	    }

	    if (!processTablePresent) {
  	      tcColumn orcKeyColumn = new tcColumn("PROCESSFORMINSTANCEKEY", "column for orc keys", 8, 0, 0, 0, false);
 		  dataSet.addColumn(orcKeyColumn);
	    }
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/getAssociatedUsers"));//logging information
        
		return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());

    } catch (tcDataSetException dse) {
        resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", "Error occurred while finding users associated with this object"));		
    	resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", dse.getMessage()), dse);
       throw new tcAPIException("Error occurred while finding users associated with" + "this object");
    } catch (tcDataAccessException dse) {
    	resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", "Error occurred while finding users associated with this object"));//Logging information
    	resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", dse.getMessage()), dse);
        throw new tcAPIException("Error occurred while finding users associated with" + "this object");
     }
   
}

    /**
     * Like the action-type variant, but the user columns come from getSelectClause, which receives
     * the six fixed usr columns and the set getUnAuthorizedTargetFieldSet derives from
     * attributeMap and those columns.
     */
    public tcResultSet
            getAssociatedUsersForRequest(String actionType, long objectKey,
                                         Map attributeMap)
            throws tcObjectNotFoundException, tcAPIException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcObjectOperationsBean/getAssociatedUsersForRequest"));
        try {
            String udFilter = "";

            // The six usr columns the select clause is built from; a HashSet gives no fixed column
            // order.
            Set<String> retColumnSet = new HashSet<String>();

            retColumnSet.add("usr_login");
            retColumnSet.add("usr_key");
            retColumnSet.add("usr_display_name");
            retColumnSet.add("usr_last_name");
            retColumnSet.add("usr_first_name");
            retColumnSet.add("usr_status");

            Set<String> unAuthTargetFieldSet =
                    this.getUnAuthorizedTargetFieldSet(attributeMap,retColumnSet);

            tcDataSet dataSet = new tcDataSet();
            StringBuffer queryBuf;
            String statusCondition;
            boolean objectTablePresent = false, processTablePresent = false;
            String objectTableName = null, processTableName = null;
            String processAndObjectTableKeys = "";

            // determine the table name that goes with this object
            queryBuf = new StringBuffer();
            statusCondition =
                    APIUtils.getStatusCondition(getDataBase(), actionType,
                            APIUtils.EMPTY_STRING_ARRAY,
                            APIUtils.EMPTY_STRING_ARRAY );
            queryBuf.append(
              "select sdk.sdk_key, sdk.sdk_name from obj obj, sdk sdk ");
            queryBuf.append(
                    "where obj.sdk_key = sdk.sdk_key and 1=2 and obj.obj_key=");
            queryBuf.append(objectKey);
            dataSet.setQuery(getDataBase(), queryBuf.toString());
            dataSet.executeQuery();

            if(dataSet.getRowCount() > 0) {
                objectTablePresent = true;
                dataSet.goToRow(0);
                objectTableName = dataSet.getString("sdk_name");
                processAndObjectTableKeys = dataSet.getString("sdk_key");
            }

            dataSet = new tcDataSet();
            queryBuf = new StringBuffer();
            queryBuf.append("select sdk.sdk_key, sdk.sdk_name ");
            queryBuf.append("from obj obj, pkg pkg, tos tos, sdk sdk ");
            queryBuf.append("where obj.obj_key=pkg.obj_key and ");
            queryBuf.append("pkg.pkg_key=tos.pkg_key ");
            queryBuf.append("and tos.sdk_key=sdk.sdk_key and obj.obj_key=");
            queryBuf.append(objectKey);
            dataSet.setQuery(getDataBase(), queryBuf.toString());
            dataSet.executeQuery();

            if(dataSet.getRowCount() > 0) {
                processTablePresent = true;
                dataSet.goToRow(0);
                processTableName = dataSet.getString("sdk_name");
                if (processAndObjectTableKeys.length() > 0){
                    processAndObjectTableKeys = processAndObjectTableKeys + ",";
                }
                processAndObjectTableKeys = processAndObjectTableKeys
                        + dataSet.getString("sdk_key");
            }

            if (processAndObjectTableKeys.length()> 0) {
                udFilter = this.getUDTableAttributeFilter(
                        processAndObjectTableKeys,attributeMap);
            }

            dataSet = new tcDataSet();
            queryBuf = new StringBuffer();
            queryBuf.append("SELECT obi.obi_key, ");

            // The fragment from getSelectClause is placed between obi.obi_key and
            // orc.orc_tos_instance_key in the select list, with "usr" passed as the table alias.
            queryBuf.append(this.getSelectClause(retColumnSet,
                    unAuthTargetFieldSet,"usr"));
            queryBuf.append(" orc.orc_tos_instance_key, ost.ost_status, ");
            queryBuf.append("oiu.orc_key, ");
            queryBuf.append("obj.sdk_key AS OBJECTFORMKEY, "
                    + "tos.sdk_key AS PROCESSFORMKEY ");
            if (objectTablePresent) {
                queryBuf.append(", objtab.obi_key AS OBJECTFORMINSTANCEKEY ");
            }
            if (processTablePresent) {
                queryBuf.append(", proctab.orc_key AS PROCESSFORMINSTANCEKEY ");
            }
            queryBuf.append("from obj obj, tos tos, pkg pkg, usr usr, "
                    + "ost ost, obi obi ");
            if (objectTablePresent) {
                queryBuf.append("left outer join ");
                queryBuf.append(objectTableName);
                queryBuf.append(" objtab on objtab.obi_key=obi.obi_key ");
            }
            queryBuf.append(", oiu oiu left outer join orc orc " + 
                    "on oiu.orc_key=orc.orc_key ");
            if (processTablePresent) {
                queryBuf.append("left outer join ");
                queryBuf.append(processTableName);
                queryBuf.append(" proctab on proctab.orc_key=orc.orc_key ");
            }
            queryBuf.append("where usr.usr_key=oiu.usr_key and "
                    + "oiu.obi_key=obi.obi_key ");
            queryBuf.append("and oiu.ost_key=ost.ost_key ");
            queryBuf.append(statusCondition);
            queryBuf.append("and obi.obj_key=obj.obj_key "
                    + "and pkg.obj_key=obj.obj_key and "
                    + "orc.pkg_key=pkg.pkg_key ");
            queryBuf.append("and pkg.pkg_key=tos.pkg_key "
                    + "and orc.tos_key=tos.tos_key ");
            queryBuf.append(
                    "and pkg.pkg_type='Provisioning' and obi.obj_key=");
            queryBuf.append(objectKey);
            queryBuf.append(' ');
            queryBuf.append(udFilter.toString());
            
            // Remaining criteria in attributeMap go to setQuery; the UD_ keys used by the form
            // filter have already been removed.
            dataSet.setQuery(getDataBase(), queryBuf.toString(),
                    attributeMap, true);
            dataSet.executeQuery();

            
            if(! objectTablePresent) {
                tcColumn obiKeyColumn =
                        new tcColumn("OBJECTFORMINSTANCEKEY",
                                "column for obi keys",
                        8, 0,
                        0, 0, false);
                dataSet.addColumn(obiKeyColumn);
            }
            if(! processTablePresent) {
                tcColumn orcKeyColumn =
                        new tcColumn("PROCESSFORMINSTANCEKEY",
                                "column for orc keys",
                        8, 0,
                        0, 0, false);
                dataSet.addColumn(orcKeyColumn);
            }
            resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcObjectOperationsBean/getAssociatedUsers"));
            return new tcMetaDataSet(dataSet.getDataSetData(),getDataBase());

        }
        catch (tcDataSetException dse) {
            resMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", "Error occurred while finding users "
                    + "associated with this object"));
            resMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", dse.getMessage()),dse);
            throw new tcAPIException("Error occurred while finding users "
                    + "associated withthis object");
        } catch (tcDataAccessException dse) {
            resMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", "Error occurred while finding users "
                    + "associated with this object"));
            resMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcObjectOperationsBean/getAssociatedUsers", dse.getMessage()),dse);
            throw new tcAPIException("Error occurred while finding users associated withthis object");
        }
 
    }
    
    /**
     * Organization counterpart of getAssociatedUsers: it joins act through oio instead of usr
     * through oiu, selects distinct rows, adds no status condition, and its where clause has no
     * orc.pkg_key or orc.tos_key match.
     */
    public tcResultSet
            getAssociatedOrganizations(long objectKey, Map attributeMap)
            throws tcObjectNotFoundException, tcAPIException {
        resMgmtLogger.debug(LoggerMessages.getMessage(
                "EnteredMethodDebug", "tcObjectOperationsBean"
                + "/getAssociatedOrganizations"));
        try {
            tcDataSet dataSet = new tcDataSet();
            StringBuffer queryBuf;

            boolean objectTablePresent = false, processTablePresent = false;
            String objectTableName = null, processTableName = null;
            queryBuf = new StringBuffer();

            queryBuf.append(
                    "select sdk.sdk_key, sdk.sdk_name "
                    + "from obj obj, sdk sdk ");
            queryBuf.append(
                    "where obj.sdk_key = sdk.sdk_key and 1=2 and obj.obj_key=");
            queryBuf.append(objectKey);
            dataSet.setQuery(getDataBase(), queryBuf.toString());
            dataSet.executeQuery();
            String processAndObjectTableKeys = "";
            String udFilter = "";

            if(dataSet.getRowCount() > 0) {
                objectTablePresent = true;
                dataSet.goToRow(0);
                objectTableName = dataSet.getString("sdk_name");
                processAndObjectTableKeys = dataSet.getString("sdk_key");
            }

            dataSet = new tcDataSet();
            queryBuf = new StringBuffer();
            queryBuf.append("select sdk.sdk_key, sdk.sdk_name ");
            queryBuf.append(
                    "from obj obj, pkg pkg, tos tos, sdk sdk ");
            queryBuf.append(
                    "where obj.obj_key=pkg.obj_key and pkg.pkg_key=tos.pkg_key ");
            queryBuf.append(
                    "and tos.sdk_key=sdk.sdk_key and obj.obj_key=");
            queryBuf.append(objectKey);
            dataSet.setQuery(getDataBase(), queryBuf.toString());
            dataSet.executeQuery();

            if(dataSet.getRowCount() > 0) {
                processTablePresent = true;
                dataSet.goToRow(0);
                processTableName = dataSet.getString("sdk_name");
                if (processAndObjectTableKeys.length() > 0){
                    processAndObjectTableKeys = processAndObjectTableKeys + ",";
                }
                processAndObjectTableKeys = processAndObjectTableKeys
                        + dataSet.getString("sdk_key");
            }

            // The UD_ form filter is built exactly as in the user variants and targets the same
            // obi or orc keys.
            if (processAndObjectTableKeys.length()> 0) {
                udFilter = this.getUDTableAttributeFilter(
                        processAndObjectTableKeys,attributeMap);
            }

            dataSet = new tcDataSet();
            queryBuf = new StringBuffer();
            // distinct applies to the whole select list, so identical rows produced by the pkg and
            // tos joins are collapsed into one.
            queryBuf.append("SELECT distinct obi.obi_key, act.act_name, " + 
                    "act.act_key, ");           
            queryBuf.append("orc.orc_tos_instance_key, ost.ost_status, " + 
                    "oio.orc_key, ");
            queryBuf.append("obj.sdk_key AS OBJECTFORMKEY, " + 
                    "tos.sdk_key AS PROCESSFORMKEY ");
            if (objectTablePresent) {
                queryBuf.append(", objtab.obi_key AS OBJECTFORMINSTANCEKEY ");
            }
            if (processTablePresent) {
                queryBuf.append(", proctab.orc_key AS PROCESSFORMINSTANCEKEY ");
            }
            queryBuf.append("from obj obj, tos tos, pkg pkg, act act, " + 
                    "ost ost, obi obi ");
            if (objectTablePresent) {
                queryBuf.append("left outer join ");
                queryBuf.append(objectTableName);
                queryBuf.append(" objtab on objtab.obi_key=obi.obi_key ");
            }
            queryBuf.append(", oio oio left outer join orc orc " + 
                    "on oio.orc_key=orc.orc_key ");
            if (processTablePresent) {
                queryBuf.append("left outer join ");
                queryBuf.append(processTableName);
                queryBuf.append(" proctab on proctab.orc_key=orc.orc_key ");
            }
            queryBuf.append("where act.act_key=oio.act_key and "
                    + "oio.obi_key=obi.obi_key ");
            queryBuf.append("and oio.ost_key=ost.ost_key ");
            queryBuf.append("and obi.obj_key=obj.obj_key "
                    + "and pkg.obj_key=obj.obj_key ");
            queryBuf.append("and pkg.pkg_key=tos.pkg_key ");
            queryBuf.append(
                    "and pkg.pkg_type='Provisioning' and obi.obj_key=");
            queryBuf.append(objectKey);
            queryBuf.append(' ');
            queryBuf.append(udFilter);
            // The assembled main query is written to the debug log before it runs.
            objMgmtLogger.debug(LoggerMessages.getMessage(
                    "DataMethodDebug", "tcObjectOperationsBean"
                    + ":getAssociatedOrganizations", 
                    "mainQuery", queryBuf.toString()));
           
            dataSet.setQuery(getDataBase(), queryBuf.toString(),
                             attributeMap, true);
            dataSet.executeQuery();            
            if(! objectTablePresent) {
                tcColumn obiKeyColumn =
                        new tcColumn("OBJECTFORMINSTANCEKEY",
                                "column for obi keys",
                        8, 0,
                        0, 0, false);
                dataSet.addColumn(obiKeyColumn);
            }
            if(! processTablePresent) {
                tcColumn orcKeyColumn =
                        new tcColumn("PROCESSFORMINSTANCEKEY",
                                "column for orc keys",
                        8, 0,
                        0, 0, false);
                dataSet.addColumn(orcKeyColumn);
            }
            resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcObjectOperationsBean/getAssociatedOrganizations"));
            return new tcMetaDataSet(dataSet.getDataSetData(),getDataBase());

        }
        catch (tcDataSetException dse) {
            resMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcObjectOperationsBean"
                    + "/getAssociatedOrganizations", 
                    "Error occurred while finding users associated with this object"));
            resMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcObjectOperationsBean"
                    + "/getAssociatedOrganizations", dse.getMessage()),dse);
            throw new tcAPIException("Error occurred while finding users associated withthis object");
        } catch (tcDataAccessException dse) {
            resMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcObjectOperationsBean"
                    + "/getAssociatedOrganizations", 
                    "Error occurred while finding users associated with this object"));
            resMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcObjectOperationsBean"
                    + "/getAssociatedOrganizations", dse.getMessage()),dse);
            throw new tcAPIException("Error occurred while finding users associated withthis object");
        }
 
    }

    /**
     * Turns caller filters whose keys start with UD_ in any case into IN-subqueries on the form
     * tables that own those columns. It finds, among the given forms and their child forms from
     * sdh, which sdk table holds each requested sdc_name, emits one condition per matching row and
     * removes the used key from attributeMap. Returns "" when no UD_ key is present.
     */
    private String getUDTableAttributeFilter(String processAndObjectTableKeys,
                                             Map attributeMap)
            throws tcDataSetException, tcDataAccessException {
        // udtable maps each uppercased name back to the caller's original key: the database query
        // matches sdc_name against the uppercased names, while attributeMap must be read and
        // cleared with the caller's spelling.
        Hashtable udtable = new Hashtable();
        String msKey = null;
        String msValue = null;
        StringBuffer udColumnNames = new StringBuffer(25);
        tcDataSet dataSet = new tcDataSet();
        StringBuffer udFilter = new StringBuffer(100);
        if (attributeMap != null) {
            Iterator i = attributeMap.keySet().iterator();
            while (i.hasNext()) {
                msKey = (String) i.next();
                if (!msKey.toUpperCase().startsWith("UD_")) {
                    continue;
                }
                msValue = msKey.toUpperCase();
                udtable.put(msValue, msKey);
                if (udColumnNames.length() > 0) {
                    udColumnNames.append(',');
                }
                // Each name is quoted and escaped into an SQL list; keys "ud_a" and "UD_B" give
                // 'UD_A','UD_B'.
                udColumnNames.append('\'');
                udColumnNames.append(StringUtil.escapeSingleQuoteForDBUse(msValue));
                udColumnNames.append('\'');
            }
        }

        // With no UD_ key no query runs and the empty string leaves the caller's main query
        // unchanged.
        if (udColumnNames.length() == 0) {
            return "";
        }
        StringBuffer query = new StringBuffer();
        query.append("select distinct sdk.sdk_key, sdk.sdk_name, " + 
                "sdk.sdk_type, sdc_name ");
        // The first branch finds child forms of the given forms through sdh; the union all branch
        // looks at the given forms themselves. union all keeps rows from both, so a column found
        // in both places yields two rows and two conditions.
        query.append("from sdh,sdk,sdc where sdh.sdh_parent_key in (");
        query.append(processAndObjectTableKeys);
        query.append(") " + 
                "and sdh.sdh_child_key=sdk.sdk_key and sdc.sdk_key" + 
                "=sdk.sdk_key ");
        query.append("and sdc.sdc_name in (");
        query.append(udColumnNames);
        query.append(") union all ");
        query.append("select distinct sdk.sdk_key, sdk.sdk_name, " + 
                "sdk.sdk_type, sdc_name ");
        query.append("from sdk,sdc where sdk.sdk_key" + 
                "=sdc.sdk_key and sdk.sdk_key in (");
        query.append(processAndObjectTableKeys);
        query.append(") and sdc.sdc_name in (");
        query.append(udColumnNames);
        query.append(')');

        dataSet.setQuery(getDataBase(),query.toString());
        dataSet.executeQuery();

        StringTokenizer moTokenizer = null;
        String msToken = null;
        String sdkName = null;
        String sdkKey = null;
        String sdkType = null;
        String sdcName = null;
        String tableKey = null;
        for (int i=0; i<dataSet.getRowCount(); i++) {
            dataSet.goToRow(i);
            sdkKey = dataSet.getString("sdk_key");
            sdkName = dataSet.getString("sdk_name");
            sdkType = dataSet.getString("sdk_type");
            sdcName = dataSet.getString("sdc_name");

            // The sdc_name returned by the query leads back through udtable to the caller's key
            // and then to the filter value.
            msKey = (String) udtable.get(sdcName);
            msValue =  (String) attributeMap.get(msKey);
            // '*' wildcards become SQL '%' wildcards
            msValue = msValue.replace('*','%');
            

            // Forms of type "P" are matched on orc.orc_key and all other types on obi.obi_key; the
            // subquery selects that same key column from the form table.
            if ( sdkType.equals("P") ) {
                udFilter.append(" and orc.orc_key in(");
                tableKey = "orc_key";
            }
            else {
                udFilter.append(" and obi.obi_key in(");
                tableKey = "obi_key";
            }
            udFilter.append("select ");
            udFilter.append(tableKey);
            udFilter.append(" from ");
            udFilter.append(sdkName);
            udFilter.append(" where ");
            // The value separator defaults to '|'; setting the server property
            // XL.UseSemiColonAsDelimiter to true in any case switches it to ';'. The property is
            // read again for each matched row.
            String delimiter = "|";
            String useOldDelimiter = tcServerProperties.getValue("XL.UseSemiColonAsDelimiter", "FALSE");
            if (useOldDelimiter != null && useOldDelimiter.equalsIgnoreCase("true")) {
                delimiter = ";";
            }
            
            // With '|' and value "ab|cd" there are two tokens, giving UPPER(C) like 'AB' or
            // UPPER(C) like 'CD' inside the parentheses; each token is trimmed. A single token
            // instead uses the whole value, uppercased but not trimmed.
            moTokenizer = new StringTokenizer(msValue,delimiter);
            if(moTokenizer.countTokens() > 1) {
                while (moTokenizer.hasMoreTokens()) {
                    msToken =
			moTokenizer.nextToken().trim().toUpperCase();
                    udFilter.append("UPPER(");
                    udFilter.append(sdcName);
                    udFilter.append(") like '");
                    udFilter.append(StringUtil.escapeSingleQuoteForDBUse(msToken));
                    udFilter.append('\'');
                    if (moTokenizer.hasMoreTokens()) {
                        udFilter.append(" or ");
                    }
                }
            }
            else {
                udFilter.append("UPPER(");
                udFilter.append(sdcName);
                udFilter.append(") like '");
                udFilter.append(StringUtil.escapeSingleQuoteForDBUse(msValue).toUpperCase());
                udFilter.append('\'');
            }
            // Closes the IN-subquery; the next matched column starts a new " and ..." condition,
            // so all UD_ filters must hold together.
            udFilter.append(") ");
            // Removing the consumed key keeps setQuery in the caller from applying it again as an
            // ordinary criterion.
            attributeMap.remove(msKey);
        }

        return udFilter.toString();
    }
	
	/**
	 * Given the key of the user it should return the list of
	 * provisionable resources.
	 *
	 * @param plUsrKey The key of the user.
	 * @param phAttributeList Search attributes; not used by this search.
	 * @return It is the list of provisionable resources for the user.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 */
	public tcResultSet findProvisionableObjectsForUser(long plUsrKey, Map phAttributeList) 
	throws tcAPIException{
		// phAttributeList is never read here; the result depends only on the user key and the
		// database.
		objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForUser"));
		try {
			// The user's act_key is read first and then placed in the acp subquery of the second
			// query.
			String queryString = "select act_key from usr where usr_key = " + plUsrKey;
			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), queryString);
			dataSet.executeQuery();
			String actKey = dataSet.getString("act_key");
			// Accepts objects with obj_allowall '1' or an acp row for the user's act_key, that
			// have a pkg row with pkg_obj_default '1', whose type is not SYSTEM in any case, and
			// that are ordered for users ('U'); sorted by name.
			queryString = 	"SELECT distinct obj.obj_key, obj_name " + 
										"from obj obj,pkg pkg " +
										"WHERE (obj.obj_allowall='1' or " +
												"obj.obj_key in " +
													"(select obj_key from acp " +
														"where acp.act_key=" + actKey + ")) " +
										"and pkg.obj_key=obj.obj_key and " +
										"(pkg.pkg_obj_default is not null " +
												"and pkg.pkg_obj_default='1') " +
										"and UPPER(obj.obj_type) != 'SYSTEM' " +
										"and obj_order_for='U' " +
										"order by obj_name ";
				dataSet.setQuery(getDataBase(), queryString);
				dataSet.executeQuery();
				objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForUser"));
			return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
		} catch(Exception e) {
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForUser", "Error while searching for provisionable resources for a user"));
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForUser", e.getMessage()), e);
			throw new tcAPIException("Error while searching for provisionable resources for a user");
		}
	}
	
	
	/**
	 * Given the key of the organization, it should return the list of
	 * provisionable resources for that organization.
	 *
	 * @param orgKeys The keys of organizations
	 * @return It returns the list of provisionable objects.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 */
	public tcResultSet findProvisionableObjectsForOrganizations(long[] orgKeys)
	throws tcOrganizationNotFoundException, tcBulkException, tcAPIException{
		// Delegates with an empty Hashtable, so no attribute filters are applied.
		return findProvisionableObjectsForOrganizations(orgKeys, new Hashtable());
	}
	
/**
	 * Given the key of the organization, it should return the list of
	 * provisionable resources for that organization.
	 *
	 * @param orgKeys The keys of organizations
	 * @param attributes Attributes on which objects can be searched
	 * @return It returns the list of provisionable objects.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 */
	public tcResultSet findProvisionableObjectsForOrganizations(long[] orgKeys, Map attributes)
	throws tcOrganizationNotFoundException, tcBulkException, tcAPIException{
		objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForOrganizations"));
		try {
			String query = null;
			tcDataSet dataSet = new tcDataSet();
			Vector orgKeysVector = new Vector();
			// A null or empty array raises tcOrganizationNotFoundException, but the catch-all at
			// the end of this method rewraps it, so callers receive tcAPIException.
			if (orgKeys == null || orgKeys.length == 0) {
				objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForOrganizations", "No Organizations specified"));
				throw new tcOrganizationNotFoundException("No Organizations specified");
			}
			int numOfOrgKeys = orgKeys.length;
			// Duplicates are dropped so the count check compares against distinct keys: for {3, 3,
			// 5} the vector holds "3" and "5" and numOfUniqueOrgKeys is 2.
			for (int i=0; i<numOfOrgKeys; i++) {
				if (!orgKeysVector.contains(Long.toString(orgKeys[i]))) 
					orgKeysVector.add(Long.toString(orgKeys[i]));
			}
			int numOfUniqueOrgKeys = orgKeysVector.size();
			// Vector.toString gives "[3, 5]"; cutting the first and last characters leaves "3, 5",
			// which is used as the IN list here and in the subquery below.
			String orgKeyList = orgKeysVector.toString();
			orgKeyList = orgKeyList.substring(1, orgKeyList.length()-1);
			query = "select count(*) as count from act where act_key in (" + orgKeyList + ")";
			dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), query);
			dataSet.executeQuery();
			// If fewer act rows exist than distinct keys, at least one key is unknown and
			// tcBulkException is thrown, which the catch-all below also turns into tcAPIException.
			if (dataSet.getInt("count") != numOfUniqueOrgKeys) { //Invalid org keys
				objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForOrganizations", "Invalid org keys"));
				throw new tcBulkException();
			}
			
			// Collects objects that one of the given organizations already holds in a status other
			// than REVOKED, compared in uppercase, and that do not allow multiple instances; these
			// are excluded from the result.
			StringBuffer notAllowMultiple = new StringBuffer();
			notAllowMultiple.append("SELECT distinct obj.obj_key ");
			notAllowMultiple.append("FROM obj obj, obi obi, ost ost, ");
			notAllowMultiple.append("oio oio left outer join orc orc on ");
			notAllowMultiple.append("oio.orc_key=orc.orc_key ");
			notAllowMultiple.append("WHERE oio.obi_key=obi.obi_key and ");
			notAllowMultiple.append("oio.ost_key=ost.ost_key and ");
			notAllowMultiple.append("upper(ost.ost_status)<>'REVOKED' and ");
			notAllowMultiple.append("obi.obj_key=obj.obj_key and oio.act_key in (");
			notAllowMultiple.append(orgKeyList);
			notAllowMultiple.append(") and obj.obj_allow_multiple='0'  ");
			
			// Objects ordered for organizations ('O'), not of type SYSTEM, that have a
			// Provisioning process; only these can appear in the result.
			StringBuffer provProcessPresent = new StringBuffer();
			provProcessPresent.append("SELECT obj.obj_key ");
			provProcessPresent.append("FROM pkg pkg, obj obj ");
			provProcessPresent.append("WHERE obj.obj_key=pkg.obj_key and ");
			provProcessPresent.append("obj.obj_order_for='O' and ");
			provProcessPresent.append("upper(obj.obj_type)<>'SYSTEM' and ");
			provProcessPresent.append("pkg.pkg_type='Provisioning'  ");
			StringBuffer queryString = new StringBuffer();
			queryString.append("SELECT obj.obj_key, obj_name, obj.sdk_key, ");
			queryString.append("sdk_name, obj_order_for, obj_auto_prepop, ");
			queryString.append("obj_type, obj_allow_multiple, ");
			queryString.append("obj_self_request_allowed, obj_autosave, ");
			queryString.append("obj_allowall, obj_rowver, obj_note, ");
			queryString.append("obj_autolaunch ");
			queryString.append("FROM obj obj left outer join sdk sdk on ");
			queryString.append("obj.sdk_key=sdk.sdk_key  ");
			queryString.append("WHERE ");
			queryString.append("obj.obj_order_for='O' ");
			queryString.append("and upper(obj.obj_type)<>'SYSTEM' ");
			queryString.append("and obj.obj_key not in (");
			queryString.append(notAllowMultiple+") ");
			queryString.append("and obj.obj_key in (");
			queryString.append(provProcessPresent+") ");
			// The caller's attributes filter this query directly; unlike the other searches no
			// true flag is passed.
			dataSet.setQuery(getDataBase(), queryString.toString(), attributes);
			dataSet.executeQuery();
			for (int i=0; i<dataSet.getRowCount(); i++) {
				dataSet.goToRow(i);
				// A non-empty sdk_key and its sdk_name are blanked, so every returned row leaves
				// with an empty form key.
				if (!dataSet.getString("sdk_key").equalsIgnoreCase("")){
					dataSet.setString("sdk_key", "");
					dataSet.setString("sdk_name", "");
				}
				long objKey = dataSet.getLong("obj_key");
				// Each row must pass objectAllowedForOrgs for all given organizations. Deleting
				// shifts later rows up one place, so i is decremented to revisit the index: rows
				// A, B, C with B rejected at i=1 delete B, set i to 0, and the loop then checks C
				// at index 1.
				if(!objectAllowedForOrgs(objKey, orgKeys)) {
					dataSet.deleteRow();
					i--;
				}
			}
			objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForOrganizations"));
			return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
		} catch(Exception e) {
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForOrganizations", "Error while searching for provisionable resources for a user"));
			objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/findProvisionableObjectsForOrganizations", e.getMessage()), e);
			throw new tcAPIException("Error while searching for provisionable resources for a user");
		}
	}
	
	
	/**
	 * Removes the administrators of a resource.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @param plGroupKeys It is the list of group keys of the administrator groups to be removed.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcAdminNotFoundException It is raised if the
	 * no group for the administrators was found.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 * @exception Thor.API.Exceptions.tcGroupNotFoundException It is raised if the
	 * administrator group is not found.
	 */
	public void removeAdministrators(long plObjectKey,long[] plGroupKeys)
	throws tcAPIException, tcAdminNotFoundException, tcObjectNotFoundException,
	tcGroupNotFoundException {
		// Keys are processed in order and the first exception thrown by removeAdministrator ends
		// the loop; no per-key errors are collected.
		for(int i = 0; i < plGroupKeys.length; i++) {
			removeAdministrator(plObjectKey, plGroupKeys[i]);
		}
	}
	
	
	/**
	 * Updates the write and delete privilege of an administrator of a resource.
	 *
	 * @param plObjectKey The key of the resource.
	 * @param plGroupKeys The keys of the administrator groups to be updated.
	 * @param pbWrites The new write privileges to be set for that group.
	 * @param pbDeletes The new delete privileges to be set for that group.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcAdminNotFoundException It is raised if the
	 * no group for the administrators was found.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 * @exception Thor.API.Exceptions.tcGroupNotFoundException It is raised if the
	 * administrator group is not found.
	 */
	public void updateAdministrators(long plObjectKey, long[] plGroupKeys,
	boolean[] pbWrites, boolean[] pbDeletes)
	throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException,
	tcGroupNotFoundException {
		// pbWrites and pbDeletes are read at the same index as plGroupKeys, so both must be at
		// least as long; a shorter one ends the loop with ArrayIndexOutOfBoundsException.
		for(int i=0; i<plGroupKeys.length; i++) {
			updateAdministrator(plObjectKey, plGroupKeys[i], pbWrites[i],
			pbDeletes[i]);
		}
	}
	
	
	/**
	 * Adds an administrators to a resource with write and delete privileges.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @param plGroupKeys It is the list of group keys of the administrator groups
	 * to be added.
	 * @param pbWrite It is true if the group has write privilege.
	 * @param pbDelete It is true if the group has delete privileges.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcAdminNotFoundException It is raised if the
	 * no group for the administrators was found.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 * @exception Thor.API.Exceptions.tcGroupNotFoundException It is raised if the
	 * administrator group is not found.
	 */
	public void addAdministrators(long plObjectKey, long[] plGroupKeys,
	boolean[] pbWrite, boolean[] pbDelete)
	throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException,
	tcGroupNotFoundException {
		// Same index rule as updateAdministrators: pbWrite and pbDelete must be at least as long
		// as plGroupKeys, and the first exception stops the loop.
		for(int i = 0; i < plGroupKeys.length; i++) {
			addAdministrator(plObjectKey, plGroupKeys[i], pbWrite[i], pbDelete[i]);
		}
	}
	
	
	/**
	 * Adds the authorizers of a resource. All the authorizers must be existing in
	 * the Xellerate database.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @param plGroupKeys It is the list of authorizer group keys to be added.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 * @exception Thor.API.Exceptions.tcGroupNotFoundException It is raised if the
	 * group is not found.
	 */
	public void addAuthorizers(long plObjectKey, long[] plGroupKeys)
	throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException {
		// Calls addAuthorizer for each key in order; the first exception ends the loop.
		for(int i = 0; i < plGroupKeys.length; i++) {
			addAuthorizer(plObjectKey, plGroupKeys[i]);
		}
	}
	
	
	/**
	 * Adds the audit objectives of a resource.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @param plLKVKeys It is the list of audit objective keys to be added.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 */
	public void addAuditObjectives(long plObjectKey, long[] plLKVKeys)
	throws tcAPIException, tcObjectNotFoundException {
		// Calls addAuditObjective for each lookup key in order; the first exception ends the loop.
		for(int i = 0; i < plLKVKeys.length; i++) {
			addAuditObjective(plObjectKey, plLKVKeys[i]);
		}
	}
	
	
	/**
	 * Adds the audit objectives of a resource.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @param plLKVKey It is the key of the audit objective to be added.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 */
	public void addAuditObjective(long plObjectKey, long plLKVKey)
	throws tcAPIException, tcObjectNotFoundException {
		// Links the lookup value to the object through a new rao row after checking the object
		// exists; the lookup key itself is not checked here.
		resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/addAuditObjective"));
		try {
			if (!checkPresence(plObjectKey)) {
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/addAuditObjective", "Object with key " + plObjectKey +" not present"));
				throw new tcObjectNotFoundException("Object with key " + plObjectKey + " not present");
			}
		} catch(tcDataSetException e) {
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/addAuditObjective", e.getMessage()), e);
		}
		
		tcRAO moRAO;
		// Empty row version because this inserts a new rao row; a failed save gives "Error while
		// saving Audit Objectives" when errors were reported, else a tcAPIException without a
		// message.
		moRAO = new tcRAO(this, Long.toString(plObjectKey), Long.toString(plLKVKey), new byte[0]);
		moRAO.addErrorReceiver(this);
		if(!moRAO.save()) {
			tcError[] maoErrors = moRAO.getErrors();
			if (maoErrors.length> 0) { //Error while saving Audit Objectives
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/addAuditObjective", "Error while saving Audit Objectives"));
				throw new tcAPIException("Error while saving Audit Objectives");
			}
			throw new tcAPIException();
		}
		moRAO.removeErrorReceiver(this);
		resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/addAuditObjective"));
	}
	
	
	/**
	 * Removes the audit objectives of a resource.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @param plLKVKeys It is the list of audit objective keys to be removed.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 * @exception Thor.API.Exceptions.tcGroupNotFoundException It is raised if the
	 * group is not found.
	 */
	public void removeAuditObjectives(long plObjectKey, long[] plLKVKeys)
	throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException {
		// Calls removeAuditObjective for each lookup key in order; the first exception ends the
		// loop.
		for(int i = 0; i < plLKVKeys.length; i++) {
			removeAuditObjective(plObjectKey, plLKVKeys[i]);
		}
	}
	
	
	/**
	 * Removes the audit objective of a resource.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @param plLKVKey It is the key of the audit objective to be removed.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 */
	public void removeAuditObjective(long plObjectKey, long plLKVKey)
	throws tcAPIException, tcObjectNotFoundException {
		// Confirms the object exists, then that the rao link exists, and deletes it with the
		// link's row version.
		resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/removeAuditObjective"));
		tcDataSet moCheckObj;
		byte[] mcaRowVersion = null;
		try {
			moCheckObj = new tcDataSet();
			// Only the row count is used: zero rows raises tcObjectNotFoundException naming the
			// object key.
			String msCheckQuery = "select obj_key, obj_rowver as RowVersion from obj where obj_key=" + plObjectKey;
			moCheckObj.setQuery(getDataBase(), msCheckQuery);
			moCheckObj.executeQuery();
			if(moCheckObj.getRowCount()==0) {
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAuditObjective", "Object with key " + plObjectKey + " not present"));
				throw new tcObjectNotFoundException ("Object with key " + plObjectKey + " not present");
			}
		} catch(tcDataSetException e) {
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAuditObjective", e.getMessage()), e);
		}
		
		//Check whether the AuditObjective with lkv_key = plLKVKey exists with obj_key=plObjectKey or not
		try {
			PreparedStatementUtil statement = new PreparedStatementUtil();
			// lkv_key is bound first and obj_key second, matching the placeholder order; a missing
			// link is reported as tcObjectNotFoundException naming both keys.
			String msCheckQueryRao = "select lkv_key, obj_key, rao_rowver as RowVersion from rao where lkv_key=? AND obj_key=?";
			statement.setStatement(getDataBase(), msCheckQueryRao);
			statement.setLong(1, plLKVKey);
			statement.setLong(2, plObjectKey);
			statement.execute();
			tcDataSet moCheckRao = statement.getDataSet();
			
			if (moCheckRao.getRowCount()==0) {
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAuditObjective", "LKV with key " + plLKVKey + " not an audit objective of object with key "+ plObjectKey));
				throw new tcObjectNotFoundException ("LKV with key " + plLKVKey + " not an audit objective of object with key "+ plObjectKey);
			} else {
				mcaRowVersion = moCheckRao.getByteArray("RowVersion");
			}
		} catch(tcDataSetException e) {
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAuditObjective", e.getMessage()), e);
		} catch(tcDataAccessException e) {
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAuditObjective", e.getMessage()), e);
		}
		tcRAO moRAO = null;
		// Built with the version read from the rao row, so the delete is tied to the link as it
		// was just read.
		moRAO = new tcRAO(this, Long.toString(plObjectKey), Long.toString(plLKVKey), mcaRowVersion);
		moRAO.addErrorReceiver(this);
		if(!moRAO.delete()) {
			tcError[] maoErrors = moRAO.getErrors();
			if (maoErrors.length> 0) {//Error while deleting Audit Objective
				resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/removeAuditObjective", "Error while deleting Audit Objective"));
				throw new tcAPIException("Error while deleting Audit Objective");
			}
			throw new tcAPIException();
		}
		moRAO.removeErrorReceiver(this);
		resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/removeAuditObjective"));
	}
	
	
	/**
	 * Removes the authorizers of a resource.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @param plGroupKeys It is the list of authorizer group keys to be removed.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 * @exception Thor.API.Exceptions.tcGroupNotFoundException It is raised if the
	 * group is not found.
	 */
	public void removeAuthorizers(long plObjectKey, long[] plGroupKeys)
	throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException {
		// Calls removeAuthorizer for each key in order; the first exception ends the loop.
		for(int i = 0; i < plGroupKeys.length; i++) {
			removeAuthorizer(plObjectKey, plGroupKeys[i]);
		}
	}
	
	
	/**
	 * Gets the list of groups which can be set as administrators for a resource.
	 *
	 * @param plObjectKey It is the key of the resource.
	 * @return It is the unassigned administrators list.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 */
	public tcResultSet getUnassignedAdministrators(long plObjectKey)
	throws tcAPIException, tcObjectNotFoundException{
		// An empty name means no name condition is added, so every visible group without an oug
		// row for the object is listed.
		return getUnassignedAdministrators(plObjectKey, "");
	}
	
	
	/**
	 * Gets the list of groups which can be set as administrators for a resource.
	 *
	 * @param plObjectKey It is the key of the resource
	 * @param groupName It is the name of the Group
	 * @return It is the unassigned administrators list.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 */
	public tcResultSet getUnassignedAdministrators(long plObjectKey,String groupName)
	throws tcAPIException,tcObjectNotFoundException{
		resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/getUnassignedAdministrators"));
		tcDataSet unassignedDataSet = null;
		PreparedStatementUtil psUtil = new PreparedStatementUtil();
		List<String> pstmtArgs = new ArrayList<String>();
		try {
			// GPPReplacementUtil supplies the condition that limits which ugp rows are visible;
			// the subquery then drops groups that already have an oug row for this object.
			String whereClause = GPPReplacementUtil.getVisibleRolesWhereClause();
			String queryString = "SELECT ugp_key , ugp_name, ugp_display_name  FROM ugp WHERE "+ whereClause + " and ugp_key not in (" +
					"SELECT distinct(ugp_key) FROM oug oug WHERE oug.obj_key= ?)";
			//if the group name is not empty, then add condition to get only the
			//groups with group name matching the given group name
			if ((groupName!=null) && (!"".equals(groupName))){
				//Allow user to enter the filters with *, if they want to filter
				groupName = groupName.replaceAll("[\\*]+","%");
				// A name that reduces to just "%" adds no condition, so "*" or "***" lists all
				// visible unassigned groups. Example: "*adm*" becomes "%adm%" and uses LIKE, while
				// "Admins" uses equality; both compare in uppercase.
				if (!groupName.equals("%")){
					if (groupName.indexOf("%")!=-1){ //If the given group name is like a search string i.e it has % then include like clause
						queryString += " and UPPER(ugp_name) like UPPER(?)";
						pstmtArgs.add(groupName);
					}else{
						queryString += " and UPPER(ugp_name)= UPPER(?)";
						pstmtArgs.add(groupName);
					}
				}
			}
			psUtil.setStatement( getDataBase(), queryString);
			psUtil.setLong(1,plObjectKey);
			// The name parameter is bound only when a name condition was added, so placeholder 2
			// exists exactly when pstmtArgs has one entry.
			if (pstmtArgs.size() == 1)
				psUtil.setString(2, pstmtArgs.get(0));
			psUtil.execute();
			unassignedDataSet = psUtil.getDataSet();
		} catch(Exception e) {
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getUnassignedAdministrators", "Error occurred while obtaining the unassigned administrators list"));
			resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getUnassignedAdministrators", e.getMessage()), e);
			throw new tcAPIException("Error occurred while obtaining the unassigned administrators list");
		}
		resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/getUnassignedAdministrators"));
		return new tcMetaDataSet(unassignedDataSet.getDataSetData(), getDataBase());
	}
	
	
	/**
	 * Gets the list of groups which can be set as authorizers for a resource.
	 *
	 * @param plObjectKey It is the key of the resource
	 * @return It is the unassigned authorizers list.
	 * @exception Thor.API.Exceptions.tcAPIException It is raised if some error
	 * occurs during the invocation of the API.
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException It is raised if the
	 * resource is not found.
	 */
	public tcResultSet getUnassignedAuthorizers(long plObjectKey)
	throws tcAPIException, tcObjectNotFoundException{
		// An empty name adds no condition, so every visible group without an oba row for the
		// object is listed.
		return getUnassignedAuthorizers(plObjectKey, "");
	}

	/**
	 * Gets the unassigned Group list for the Application
	 * 
	 * @param plObjectKey
	 * @return a <code>tcResultSet<code> containing the unassigned list
	 * @throws tcAPIException
	 * @throws tcObjectNotFoundException
	 * 
	 */
	public tcResultSet getUnassignedAuthorizers(long plObjectKey, String groupName)
			throws tcAPIException, tcObjectNotFoundException {
		tcDataSet moDataSet = null;
                PreparedStatementUtil psu=new PreparedStatementUtil();
                List<String> params=new ArrayList<String>();
		resMgmtLogger
				.debug(LoggerMessages
						.getMessage(
								"EnteredMethodDebug",
								"tcObjectOperationsBean/getUnassignedAuthorizers"));		
		try {
            // Same visibility condition as for administrators, but groups already linked through
            // oba are the ones excluded.
            String whereClause= GPPReplacementUtil.getVisibleRolesWhereClause();
			String query = "SELECT ugp_key , ugp_name, ugp_display_name " + " FROM ugp WHERE  "+whereClause+
			               " and ugp_key not in (SELECT distinct(ugp_key) FROM oba oba WHERE oba.obj_key= ?)";
			   if(groupName != null && !"".equals(groupName)){
			    	// Runs of '*' become one '%'; "*" alone adds no condition, a value with '%'
			    	// uses LIKE and any other value uses equality, both in uppercase.
			    	groupName = groupName.replaceAll("[*]+", "%");
			    	if(!groupName.equals("%")){
			    		if(groupName.indexOf("%") !=-1){
			    			query += " and UPPER(ugp_name) like UPPER(?)";
			    			params.add(groupName);
			    		} else {
			    			query += " and UPPER(ugp_name)= UPPER(?)";
			    			params.add(groupName);
			    		}
			    	}
		       }
		            psu.setStatement(this.getDataBase(),query);
		            psu.setLong(1,plObjectKey);
		            // Binds placeholder 2 only when a name condition was appended, keeping
		            // parameters and placeholders in step.
		            if(!params.isEmpty() && params.size()==1){
		            	psu.setString(2,params.get(0));
		            }
			        psu.execute();
			        moDataSet=psu.getDataSet();			      
		} catch (Exception e) {
			resMgmtLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcObjectOperationsBean/getUnassignedAuthorizers",
									"Error occurred while obtaining the unassigned authorizers list"));
			resMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/getUnassignedAuthorizers", e
							.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while obtaining the unassigned authorizers list");
		}
		resMgmtLogger
				.debug(LoggerMessages
						.getMessage(
								"LeftMethodDebug",
								"tcObjectOperationsBean/getUnassignedAuthorizers"));
		return (new tcMetaDataSet(((tcDataSet)moDataSet).getDataSetData(), this.getDataBase()));
	}

	/**
	 * 
	 * Gets the list of unassigned Audit Objectives
	 * 
	 * @param plObjectKey
	 * @return a <code>tcResultSet<code> containing the unassigned Audit Objectives list
	 * @throws tcAPIException
	 * @throws tcObjectNotFoundException
	 * 
	 */
	public tcResultSet getUnassignedAuditObjectives(long plObjectKey)
			throws tcAPIException, tcObjectNotFoundException {
		tcDataSet moDataSet = new tcDataSet();

		resMgmtLogger
				.debug(LoggerMessages
						.getMessage(
								"EnteredMethodDebug",
								"tcObjectOperationsBean/getUnassignedAuditObjectives"));

		try {
			tcDataSet GroupsDataSet = null;
			GroupsDataSet = tcUSR
					.getMemberOf(this.getDataBase(), this.getDataBase().getUser());
			APIUtils.dataSetToArrayList(GroupsDataSet, "ugp_key");
			// Lists values of the lookup 'Lookups.Resource Audit Objective.Type' that have no rao
			// row for this object; the object key is concatenated into the subquery.
			String query = "select lkv.lkv_key, lkv.lkv_encoded, lkv.lkv_decoded "
					+ "from lku lku, lkv lkv "
					+ "where lku.lku_key = lkv.lku_key "
					+ "and lku.lku_type_string_key = 'Lookups.Resource Audit Objective.Type' "
					+ "and lkv.lkv_key not in (SELECT distinct(rao.lkv_key) "
					+ "FROM rao rao WHERE rao.obj_key= " + plObjectKey + " )";
			moDataSet.setQuery(this.getDataBase(), query);

			moDataSet.executeQuery();
		} catch (Exception e) {
			resMgmtLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcObjectOperationsBean/getUnassignedAuditObjectives",
									"Error occurred while obtaining the unassigned audit objectives list"));
			resMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/getUnassignedAuditObjectives", e
							.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while obtaining the unassigned audit objectives list");
		}
		resMgmtLogger
				.debug(LoggerMessages
						.getMessage(
								"LeftMethodDebug",
								"tcObjectOperationsBean/getUnassignedAuditObjectives"));
		return (new tcMetaDataSet(((tcDataSet)moDataSet).getDataSetData(), this.getDataBase()));
	}

	/**
	 * Disables resource instances for users.
	 * 
	 * @param paObjectInstanceKeys
	 *            Resource Instance Keys
	 * @param plUserKeys
	 *            User Keys
	 * @throws tcObjectNotFoundException
	 * @throws tcUserNotFoundException
	 * @throws tcBulkException
	 * @throws tcAPIException
	 * @see Thor.API.Operations.tcObjectOperationsIntf
	 */
	public void disableAppsForUsers(long[] paObjectInstanceKeys,
			long[] plUserKeys) throws tcObjectNotFoundException,
			tcUserNotFoundException, tcAPIException, tcBulkException {
		// The action word must be exactly "disable", "enable" or "revoke" to match a branch in
		// actionAppsForUsers.
		actionAppsForUsers(paObjectInstanceKeys, plUserKeys, "disable");
	}

	/**
	 * Disables resource instances for organizations.
	 * 
	 * @param paObjectInstanceKeys
	 *            Resource Instance Keys
	 * @param plOrganizationKeys
	 *            Organization Keys
	 * @throws tcObjectNotFoundException
	 * @throws tcOrganizationNotFoundException
	 * @throws tcBulkException
	 * @throws tcAPIException
	 * @see Thor.API.Operations.tcObjectOperationsIntf
	 */
	public void disableAppsForOrganizations(long[] paObjectInstanceKeys,
			long[] plOrganizationKeys) throws tcObjectNotFoundException,
			tcOrganizationNotFoundException, tcAPIException, tcBulkException {
		// Passes "disable" to the organization helper, which compares it with equals.
		actionAppsForOrganizations(paObjectInstanceKeys, plOrganizationKeys,
				"disable");
	}

	/**
	 * Enables resource instances for users.
	 * 
	 * @param paObjectInstanceKeys
	 *            Resource Instance Keys
	 * @param plUserKeys
	 *            User Keys
	 * @throws tcObjectNotFoundException
	 * @throws tcUserNotFoundException
	 * @throws tcBulkException
	 * @throws tcAPIException
	 * @see Thor.API.Operations.tcObjectOperationsIntf
	 */
	public void enableAppsForUsers(long[] paObjectInstanceKeys, long[] plUserKeys)
			throws tcObjectNotFoundException, tcUserNotFoundException,
			tcAPIException, tcBulkException {
		// Passes "enable" to the user helper.
		actionAppsForUsers(paObjectInstanceKeys, plUserKeys, "enable");
	}

	/**
	 * Enables resource instances for organizations.
	 * 
	 * @param paObjectInstanceKeys
	 *            Resource Instance Keys
	 * @param plOrganizationKeys
	 *            Organization Keys
	 * @throws tcObjectNotFoundException
	 * @throws tcOrganizationNotFoundException
	 * @throws tcBulkException
	 * @throws tcAPIException
	 * @see Thor.API.Operations.tcObjectOperationsIntf
	 */
	public void enableAppsForOrganizations(long[] paObjectInstanceKeys,
			long[] plOrganizationKeys) throws tcObjectNotFoundException,
			tcOrganizationNotFoundException, tcAPIException, tcBulkException {
		// Passes "enable" to the organization helper.
		actionAppsForOrganizations(paObjectInstanceKeys, plOrganizationKeys,
				"enable");
	}

	/**
	 * Revokes resource instances for users.
	 * 
	 * @param paObjectInstanceKeys
	 *            Resource Instance Keys
	 * @param plUserKeys
	 *            User Keys
	 * @throws tcObjectNotFoundException
	 * @throws tcUserNotFoundException
	 * @throws tcBulkException
	 * @throws tcAPIException
	 * @see Thor.API.Operations.tcObjectOperationsIntf
	 */
	public void revokeAppsForUsers(long[] paObjectInstanceKeys, long[] plUserKeys)
			throws tcObjectNotFoundException, tcUserNotFoundException,
			tcAPIException, tcBulkException {
		// Passes "revoke" to the user helper.
		actionAppsForUsers(paObjectInstanceKeys, plUserKeys, "revoke");
	}

	/**
	 * Revokes resource instances for organizations
	 * 
	 * @param paObjectInstanceKeys
	 *            Resource Instance Keys
	 * @param plOrganizationKeys
	 *            Organization Keys
	 * @throws tcObjectNotFoundException
	 * @throws tcOrganizationNotFoundException
	 * @throws tcBulkException
	 * @throws tcAPIException
	 * @see Thor.API.Operations.tcObjectOperationsIntf
	 */
	public void revokeAppsForOrganizations(long[] paObjectInstanceKeys,
			long[] plOrganizationKeys) throws tcObjectNotFoundException,
			tcOrganizationNotFoundException, tcAPIException, tcBulkException {
		// Passes "revoke" to the organization helper.
		actionAppsForOrganizations(paObjectInstanceKeys, plOrganizationKeys,
				"revoke");
	}

	/**
	 * Finds every oiu row pairing one of the instance keys with one of the user keys, applies the
	 * action to each through tcOIU and carries on after a failure. Failures are gathered per
	 * oiu_key and, when any occurred, reported together in one tcBulkException.
	 */
	private void actionAppsForUsers(long[] paObjectInstanceKeys,
			long[] plUserKeys, String action) throws tcObjectNotFoundException,
			tcUserNotFoundException, tcAPIException, tcBulkException {
		objMgmtLogger
				.debug(LoggerMessages.getMessage("EnteredMethodDebug",
						"tcObjectOperationsBean/actionAppsForUsers"));

		tcDataSet moDataSet = new tcDataSet();
		try {
			String obiKeyList = "";
			String targetKeyList = "";

			// Builds a comma list with a comma after every element but the last: {4, 9} gives
			// "4,9".
			for (int i = 0; i < paObjectInstanceKeys.length; i++) {
				if (i == paObjectInstanceKeys.length - 1) {
					obiKeyList += (new Long(paObjectInstanceKeys[i])).toString();
				} else {
					obiKeyList += (new Long(paObjectInstanceKeys[i])).toString()
							+ ",";
				}
			}

			for (int i = 0; i < plUserKeys.length; i++) {
				if (i == plUserKeys.length - 1) {
					targetKeyList += (new Long(plUserKeys[i])).toString();
				} else {
					targetKeyList += (new Long(plUserKeys[i])).toString() + ",";
				}
			}

			// Every pairing is matched: instance keys {1, 2} and user keys {7, 8} select any oiu
			// row among the four combinations.
			String query = "select oiu_key,oiu_rowver from oiu where obi_key in ("
					+ obiKeyList + ") and usr_key in (" + targetKeyList + ")";

			moDataSet.setQuery(this.getDataBase(), query);
			moDataSet.executeQuery();
		} catch (Exception e) {
			objMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/actionAppsForUsers", "Error while in "
							+ action + " Apps For Users"));
			objMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/actionAppsForUsers", e.getMessage()),
					e);
			throw new tcAPIException("Error while in " + action
					+ " Apps For Users");
		}

		// Three tables keyed by oiu_key hold the message, error code and severity of each failed
		// row.
		Hashtable errors = new Hashtable();
		Hashtable errorCodes = new Hashtable();
		Hashtable errorSeverity = new Hashtable();

		try {
			for (int i = 0; i < moDataSet.getRowCount(); i++) {
				try {
					moDataSet.goToRow(i);
					// Called before each row so errors received from an earlier tcOIU are cleared
					// before the next one reports.
					this.clearErrors();

					tcOIU moOIU = new tcOIU(this, moDataSet.getString("oiu_key"),
							moDataSet.getByteArray("oiu_rowver"));
					moOIU.addErrorReceiver(this);

					boolean success = false;
					// An action word other than the three leaves success false, so every row of
					// such a call records the generic message.
					if (action.equals("enable")) {
						success = moOIU.enableObjectInstance();
					} else if (action.equals("disable")) {
						success = moOIU.disableObjectInstance();
					} else if (action.equals("revoke")) {
						success = moOIU.revokeObjectInstance();
					}

					if (!success) {
                        tcError[] maoErrors = moOIU.getErrors();
						tcError[] maoRejections = moOIU.getRejections();
						
						moOIU.removeErrorReceiver(this);

						// Only the first error or rejection of a row is kept. A row with neither
						// gets a generic message and no code or severity entry, so its code and
						// severity come back as null from getVlauesFromKeySet.
						if (maoErrors.length > 0) {
                        	errors.put(moDataSet.getString("oiu_key"), maoErrors[0].isDescription);
							errorCodes.put(moDataSet.getString("oiu_key"), maoErrors[0].isCode);
							errorSeverity.put(moDataSet.getString("oiu_key"), maoErrors[0].isSeverity);
						} else if (maoRejections.length > 0) {
							errors.put(moDataSet.getString("oiu_key"), maoRejections[0].isDescription);
							errorCodes.put(moDataSet.getString("oiu_key"), maoRejections[0].isCode);
							errorSeverity.put(moDataSet.getString("oiu_key"), maoRejections[0].isSeverity);
						} else {
							objMgmtLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcObjectOperationsBean/actionAppsForUsers",
											"Error occurred while in " + action
													+ " object instance for user."));
							errors.put(moDataSet.getString("oiu_key"), "Error occurred while in "
						              + action + " object instance for user.");
						}
					}

					moOIU.removeErrorReceiver(this);
				} catch (Exception e) {
					objMgmtLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcObjectOperationsBean/actionAppsForUsers", e
									.getMessage()), e);
					errors.put(moDataSet.getString("oiu_key"), e.toString());
				}
			}
		} catch (Exception e) {
			objMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/actionAppsForUsers",
					"Error occurred while performing " + action + " operation"));
			objMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/actionAppsForUsers", e.getMessage()),
					e);
			throw new tcAPIException("Error occurred while performing " + action
					+ " operation");
		}

		if (errors.size() > 0) {
			objMgmtLogger.error(LoggerMessages
					.getMessage(
							"ErrorMethodDebug",
							"tcObjectOperationsBean/actionAppsForUsers",
							"Error occurred while performing " + action
									+ " operation on one or more resource instances."));
			// keyArray fixes one key order; getVlauesFromKeySet looks up codes and severities in
			// that order, so those two arrays follow the key array passed beside them.
			String[] keyArray=(String[])errors.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while performing " + action
					+ " operation on one or more resource instances.",
					(String[]) errors.keySet().toArray(new String[0]),
					(String[]) errors.values().toArray(new String[0]),getVlauesFromKeySet(keyArray,errorCodes),getVlauesFromKeySet(keyArray,errorSeverity));
		}

		objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcObjectOperationsBean/actionAppsForUsers"));
	}

	/**
	 * Same flow as actionAppsForUsers for oio rows whose act_key is one of the given organization
	 * keys, applied through tcOIO.
	 */
	private void actionAppsForOrganizations(long[] paObjectInstanceKeys,
			long[] plOrganizationKeys, String action)
			throws tcObjectNotFoundException, tcOrganizationNotFoundException,
			tcAPIException, tcBulkException {
		objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcObjectOperationsBean/actionAppsForOrganizations"));

		tcDataSet moDataSet = new tcDataSet();
		try {
			String obiKeyList = "";
			String targetKeyList = "";

			for (int i = 0; i < paObjectInstanceKeys.length; i++) {
				if (i == paObjectInstanceKeys.length - 1) {
					obiKeyList += (new Long(paObjectInstanceKeys[i])).toString();
				} else {
					obiKeyList += (new Long(paObjectInstanceKeys[i])).toString()
							+ ",";
				}
			}

			for (int i = 0; i < plOrganizationKeys.length; i++) {
				if (i == plOrganizationKeys.length - 1) {
					targetKeyList += (new Long(plOrganizationKeys[i])).toString();
				} else {
					targetKeyList += (new Long(plOrganizationKeys[i])).toString()
							+ ",";
				}
			}

			// Any pairing of an instance key with an organization key is matched, as in the user
			// variant.
			String query = "select oio_key,oio_rowver from oio where obi_key in ("
					+ obiKeyList
					+ ") and act_key in ("
					+ targetKeyList
					+ ")";

			moDataSet.setQuery(this.getDataBase(), query);
			moDataSet.executeQuery();
		} catch (Exception e) {
			objMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/actionAppsForOrganizations",
					"Error occurred while performing " + action + " operation"));
			objMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/actionAppsForOrganizations", e
							.getMessage()), e);
			throw new tcAPIException("Error occurred while performing " + action
					+ " operation");
		}

		Hashtable errors = new Hashtable();
		Hashtable errorCodes = new Hashtable();
		Hashtable errorSeverity = new Hashtable();

		try {
			for (int i = 0; i < moDataSet.getRowCount(); i++) {
				try {
					moDataSet.goToRow(i);
					// Cleared before each row so one row's collected errors do not carry into the
					// next.
					this.clearErrors();

					tcOIO moOIO = new tcOIO(this, moDataSet.getString("oio_key"),
							moDataSet.getByteArray("oio_rowver"));
					moOIO.addErrorReceiver(this);

					boolean success = false;
					if (action.equals("enable")) {
						success = moOIO.enableObjectInstance();
					} else if (action.equals("disable")) {
						success = moOIO.disableObjectInstance();
					} else if (action.equals("revoke")) {
						success = moOIO.revokeObjectInstance();
					}

					if (!success) {
						tcError[] maoErrors = moOIO.getErrors();
						tcError[] maoRejections = moOIO.getRejections();
						
						moOIO.removeErrorReceiver(this);

						// First error, then first rejection, else a generic message; only the
						// first two also record a code and severity.
						if (maoErrors.length > 0) {
							errors.put(moDataSet.getString("oio_key"), maoErrors[0].isDescription);
							errorCodes.put(moDataSet.getString("oio_key"), maoErrors[0].isCode);
							errorSeverity.put(moDataSet.getString("oio_key"), maoErrors[0].isSeverity);
						} else if (maoRejections.length > 0) {
							errors.put(moDataSet.getString("oio_key"), maoRejections[0].isDescription);
							errorCodes.put(moDataSet.getString("oio_key"), maoRejections[0].isCode);
							errorSeverity.put(moDataSet.getString("oio_key"), maoRejections[0].isSeverity);
						} else {
							objMgmtLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcObjectOperationsBean/actionAppsForOrganizations",
									"Error occurred while performing " + action
											+ " operation."));
							errors.put(moDataSet.getString("oio_key"), "Error occurred while performing "
											+ action + " operation.");
						}
					}
					moOIO.removeErrorReceiver(this);
				} catch (Exception e) {
					objMgmtLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcObjectOperationsBean/actionAppsForOrganizations",
							e.getMessage()), e);
					errors.put(moDataSet.getString("oio_key"), e.toString());
				}
			}
		} catch (Exception e) {
			objMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/actionAppsForOrganizations",
					"Error orrcured while performing " + action + " operation"));
			objMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcObjectOperationsBean/actionAppsForOrganizations", e
							.getMessage()), e);
			throw new tcAPIException("Error orrcured while performing " + action
					+ " operation");
		}

		if (errors.size() > 0) {
			objMgmtLogger.error(LoggerMessages
					.getMessage(
							"ErrorMethodDebug",
							"tcObjectOperationsBean/actionAppsForOrganizations",
							"Error occurred while performing " + action
									+ " operation on one or more resource instances."));
			// Codes and severities are looked up in keyArray order so they follow the key array in
			// the tcBulkException.
			String[] keyArray=(String[])errors.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while performing " + action
					+ " operation on one or more resource instances.",
					(String[]) errors.keySet().toArray(new String[0]),
					(String[]) errors.values().toArray(new String[0]),getVlauesFromKeySet(keyArray,errorCodes),getVlauesFromKeySet(keyArray,errorSeverity));
		}
	}


    /**
     * @param objectKey
     * @return <code>tcResultSet</code> object containing the information about
     *          processes for an object.
     * @exception tcAPIException
     * @exception tcObjectNotFoundException*/
    public tcResultSet getProcessesForObject(long objectKey)
                                throws tcAPIException, tcObjectNotFoundException {
        // Returns the object's process definitions that the caller's groups have a pug row for,
        // with their write and delete flags.
        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcObjectOperationsBean/getProcessesForObject"));

        String query = null;
        ArrayList msMemberOf = null;
        tcDataSet processDataSet;
        try {
            query = "select obj_key, obj_name from obj where obj_key = " + objectKey ;
            tcDataSet tmpDataSet = new tcDataSet();
            tmpDataSet.setQuery(getDataBase(), query);
            tmpDataSet.executeQuery();
            // Exactly one obj row is required; any other count raises tcObjectNotFoundException,
            // which the dedicated catch below rethrows unchanged so the general catch does not
            // rewrap it.
            if (tmpDataSet.getRowCount() != 1) {
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/getProcessesForObject",
                    "Object with key = " + objectKey + " does not exist"));
                throw new tcObjectNotFoundException("Object with key = " + objectKey +
                " does not exist");
            }

            try {
                // A failure reading the caller's groups is logged and turned into tcAPIException
                // with its own message, which the general catch below then replaces with the
                // process-definition message.
                msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(
                        getDataBase(), getDataBase().getUser()), "ugp_key");
            } catch (Exception e) {
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcObjectOperationsBean/getProcessesForObject",
                "Error while getting group list for login user"));
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcObjectOperationsBean/getProcessesForObject", e.getMessage() ), e);
                throw new tcAPIException("Error while getting group list for login user");
            }


            query = null;
            // distinct(pkg.pkg_key) applies to the whole row, so a process granted to two of the
            // caller's groups with different write or delete flags appears once per distinct flag
            // pair.
            query = "select distinct(pkg.pkg_key), pkg.pkg_name, pkg.pkg_obj_default, "
                + "pkg.pkg_type, tos.tos_key, tos.sdk_key, tos.tos_autosave, "
                + "tos.tos_auto_prepop, pug.pug_write, pug.pug_delete " + "from pkg pkg, tos tos, "
                + "pug pug, ugp ugp where pkg.obj_key =" + objectKey
                + " and pkg.pkg_key = tos.pkg_key "
                + "and pug.ugp_key=ugp.ugp_key and pug.pkg_key=pkg.pkg_key "
                + APIUtils.getInClause(msMemberOf, "ugp.ugp_key", true);
            processDataSet = new tcDataSet();
            processDataSet.setQuery(getDataBase(), query);
            processDataSet.executeQuery();
        } catch (tcObjectNotFoundException e) {
            throw e;
        } catch (Exception e) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcObjectOperationsBean/getProcessesForObject",
                "Error occurred while getting the process definitions of an object"));
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcObjectOperationsBean/getProcessesForObject", e.getMessage() ), e);
            throw new tcAPIException("Error occurred while getting the process definitions " +
                 "of an object");
        }

        objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcObjectOperationsBean/getProcessesForObject"));

        return new tcMetaDataSet(processDataSet, getDataBase());
    }

    /**
     * @param objectKey
     * @return <code>tcResultSet</code> object containing the information about
     *         service accounts that belong to the specified resource
     * @exception tcAPIException
     * @exception tcObjectNotFoundException*/
    public tcResultSet getServiceAccountList(long objectKey, Map filterMap)
            throws tcObjectNotFoundException, tcAPIException {

        // Same joins as getAssociatedUsers, but returns oiu_key and keeps only rows with
        // oiu_serviceaccount=1; filterMap goes straight to setQuery with no UD_ handling.
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcObjectOperationsBean/getServiceAccountList"));

        try {
            tcDataSet dataSet = new tcDataSet();
            boolean objectTablePresent = false;
            boolean processTablePresent = false;
            String objectTableName      = null;
            String processTableName     = null;

            StringBuffer objectTableQuery = new StringBuffer();
            objectTableQuery.append("select sdk.sdk_name from obj obj, sdk sdk ");
            objectTableQuery.append("where obj.sdk_key = sdk.sdk_key and 1=2 and obj.obj_key=");
            objectTableQuery.append(objectKey);
            dataSet.setQuery(getDataBase(), objectTableQuery.toString());
            dataSet.executeQuery();
            if (dataSet.getRowCount() > 0){
                objectTablePresent = true;
                dataSet.goToRow(0);
                objectTableName = dataSet.getString("sdk_name");
            }

            dataSet = new tcDataSet();
            StringBuffer processTableQuery = new StringBuffer();
            processTableQuery.append("select sdk.sdk_name ");
            processTableQuery.append("from obj obj, pkg pkg, tos tos, sdk sdk ");
            processTableQuery.append("where obj.obj_key=pkg.obj_key and pkg.pkg_key=tos.pkg_key ");
            processTableQuery.append("and tos.sdk_key=sdk.sdk_key and obj.obj_key=");
            processTableQuery.append(objectKey);
            dataSet.setQuery(getDataBase(), processTableQuery.toString());
            dataSet.executeQuery();
            if (dataSet.getRowCount() > 0){
                processTablePresent = true;
                dataSet.goToRow(0);
                // Only the first process form found is used as proctab.
                processTableName = dataSet.getString("sdk_name");
            }

            //Create query for dataset
            dataSet = new tcDataSet();
            StringBuffer mainQuery = new StringBuffer();
            mainQuery.append("SELECT obi.obi_key, usr.usr_login, usr.usr_key, usr.usr_last_name, ");
            mainQuery.append("usr.usr_first_name, orc.orc_tos_instance_key, ost.ost_status, ");
            mainQuery.append("oiu.orc_key, oiu.oiu_key, ");
            mainQuery.append("obj.sdk_key AS OBJECTFORMKEY, tos.sdk_key AS PROCESSFORMKEY ");
            if(objectTablePresent){
                mainQuery.append(", objtab.obi_key AS OBJECTFORMINSTANCEKEY ");
            }
            if(processTablePresent){
                mainQuery.append(", proctab.orc_key AS PROCESSFORMINSTANCEKEY ");
            }
            mainQuery.append("from obj obj, tos tos, pkg pkg, usr usr, ost ost, obi obi ");
            if (objectTablePresent) {
                mainQuery.append("left outer join ");
                mainQuery.append(objectTableName);
                mainQuery.append(" objtab on objtab.obi_key=obi.obi_key ");
            }
            mainQuery.append(", oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key ");
            if (processTablePresent) {
                mainQuery.append("left outer join ");
                mainQuery.append(processTableName);
                mainQuery.append(" proctab on proctab.orc_key=orc.orc_key ");
            }
            mainQuery.append("where usr.usr_key=oiu.usr_key and oiu.obi_key=obi.obi_key ");
            mainQuery.append("and oiu.ost_key=ost.ost_key ");
            mainQuery.append("and obi.obj_key=obj.obj_key and pkg.obj_key=obj.obj_key ");
            mainQuery.append("and pkg.pkg_key=tos.pkg_key and orc.pkg_key=pkg.pkg_key ");
            mainQuery.append("and pkg.pkg_type='Provisioning' and obi.obj_key=");
            mainQuery.append(objectKey);
            mainQuery.append(" and oiu.oiu_serviceaccount=1");

            dataSet.setQuery(getDataBase(), mainQuery.toString(), filterMap, true);
            dataSet.executeQuery();

            // Absent form tables still get their key columns added empty, so callers can read both
            // names.
            if (!objectTablePresent) {
                //Add column for obi keys
                tcColumn obiKeyColumn = new tcColumn("OBJECTFORMINSTANCEKEY",
                    "column for obi keys", 8, 0, 0, 0, false);
                dataSet.addColumn(obiKeyColumn);
            }
            if (!processTablePresent) {
                //Add column for orc keys
                tcColumn orcKeyColumn = new tcColumn("PROCESSFORMINSTANCEKEY",
                    "column for orc keys", 8, 0, 0, 0, false);
                dataSet.addColumn(orcKeyColumn);
            }


        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcObjectOperationsBean/getServiceAccountList"));

        return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
       } catch (tcDataSetException dse) {
               resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcObjectOperationsBean/getServiceAccountList",
                        "Error occurred while finding users associated with this object"));

               resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcObjectOperationsBean/getServiceAccountList",
                                   dse.getMessage() ) ,dse);
               throw new tcAPIException("Error occurred while finding users associated with"
                                         + "this object");
           }
    }




        /**
         * Lists user-orderable objects ('U') with a default process that the caller's groups reach
         * through oug, optionally narrowed by organization name, user login and remaining
         * attribute filters, and excludes type 'System' unless the caller filters on Objects.Type.
         */
        public tcResultSet findProvisionableObjects(Map moAttributeMap)
           throws tcAPIException
       {
           resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                       "tcObjectOperationsBean/findProvisionableObjects"));

           tcDataSet moDataSet = new tcDataSet();
           String msUsrDefCols = null;
           boolean objectTypePresent = false;
           boolean orgNamePresent    = false;
           boolean userLoginPresent  = false;
           String  orgName  = null;
           String  userLogin= null;
           // Organization and user filters are removed from the caller's map as soon as they are
           // read, as in findObjects.
           if (moAttributeMap.containsKey("Organizations.Organization Name")) {
                    orgNamePresent = true;
                    orgName = (String)moAttributeMap.get("Organizations.Organization Name");
                   resMgmtLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
               "tcObjectOperationsBean/findProvisionableObjects", "Organizations.Organization Name",
           (String)orgName));
                    moAttributeMap.remove("Organizations.Organization Name");
           }
           if (moAttributeMap.containsKey("Users.User ID")) {
                    userLoginPresent = true;
                    userLogin = (String)moAttributeMap.get("Users.User ID");
                   resMgmtLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                       "tcObjectOperationsBean/findProvisionableObjects", "Users.User ID",
                        (String)userLogin));
                    moAttributeMap.remove("Users.User ID");
           }
           // Objects.Type is only detected here, not removed; it stays in the map for the filter
           // built below, and when present the fixed System exclusion is skipped so the caller's
           // type filter decides.
           if (moAttributeMap.containsKey("Objects.Type")) {
                    objectTypePresent = true;
           }
           try
           {
               // get the UDF table name for the obj table
               msUsrDefCols = moDataSet.getColumnNames(getDataBase(), "obj");

               // for prepare an in clause
               ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),
                                       getDataBase().getUser()), "ugp_key");

               StringBuffer msQueryString =  new StringBuffer(1024);
               msQueryString.append("select obj.obj_key,obj.obj_name,obj.sdk_key,sdk.sdk_name,");
               msQueryString.append("sdk.sdk_form_description,obj.obj_order_for,obj.obj_auto_prepop, obj.obj_type,");
               msQueryString.append("obj.obj_allow_multiple,obj.obj_self_request_allowed,obj.obj_autosave,");
               msQueryString.append("obj.obj_allowall,obj.obj_rowver,obj.obj_note,obj.obj_autolaunch,");
               msQueryString.append("obj.obj_objadminonly, obj.obj_initial_recon_date ");
               msQueryString.append(msUsrDefCols);
               msQueryString.append(" from obj obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key ");
               msQueryString.append(" where  obj.obj_key in(select distinct obj.obj_key from ");
               if (orgNamePresent || userLoginPresent) msQueryString.append("obi obi, ");
               if (orgNamePresent) msQueryString.append("oio oio, act act, ");
               if (userLoginPresent) msQueryString.append("oiu oiu, usr usr, ");
               msQueryString.append("oug oug, obj obj, pkg pkg ");
               if ((orgNamePresent) || (userLoginPresent)) {
                    msQueryString.append(" where obi.obj_key=obj.obj_key and oug.obj_key=obj.obj_key ");
               } else {
                msQueryString.append(" where oug.obj_key=obj.obj_key ");
               }
               // Requires a pkg row with pkg_obj_default '1' for the object.
               msQueryString.append(" and pkg.obj_key=obj.obj_key and (pkg.pkg_obj_default is not null and pkg.pkg_obj_default='1') ");
               msQueryString.append(" and obj.obj_order_for='U' ");
               if (!objectTypePresent) msQueryString.append(" and obj.obj_type != 'System' ");
               msQueryString.append(" " + APIUtils.getInClause(msMemberOf, "oug.ugp_key")+" ");

               if (orgNamePresent) {
                    msQueryString.append(" and act.act_key=oio.act_key and oio.obi_key=obi.obi_key");
                    msQueryString.append(" and act.act_name like '" + StringUtil.escapeSingleQuoteForDBUse(orgName)+"'");
               }
               if (userLoginPresent) {
                    msQueryString.append(" and usr.usr_key=oiu.usr_key and oiu.obi_key=obi.obi_key");
                    msQueryString.append(" and usr.usr_login like '" +StringUtil.escapeSingleQuoteForDBUse(userLogin)+"'");
               }
               msQueryString.append(") ");
               // Using the filterMap to construct query string
               tcMapping[] attribs;
               String filterMapCriteriaStr = "";
               // Display names in the map are turned into tcMapping entries and then into column
               // names.
               attribs = getColumnNameMap(getMapping(moAttributeMap));
           if (((attribs != null) && (attribs.length > 0)))
           {
                   // Construct filter query string using case insensitive query
                   StringBuffer filterMapStr = new StringBuffer();
                   for (int i = 0; i < attribs.length; i++) {
                       filterMapStr.append(" and ");
                       filterMapStr.append("UPPER(");
                       // A name whose fourth character is '_' gets its first three letters as a
                       // table prefix, so obj_name becomes obj.obj_name and is qualified against
                       // an alias in the query; other names stay unqualified.
                       if (attribs[i].name.charAt(3) == '_') {
                           String table = attribs[i].name.substring(0, 3);
                           filterMapStr.append(table);
                           filterMapStr.append('.');
                       }
                       filterMapStr.append(attribs[i].name);
                       filterMapStr.append(") ");

                       // The value is uppercased first. With a '*' it becomes a LIKE pattern, so
                       // ab*c gives UPPER(obj.obj_name)  like 'AB%C'; without one it is an
                       // equality test such as ='ABC'.
                       String value = attribs[i].value.toUpperCase();
                       if (value.indexOf("*") != -1)
                       {
                           // only use the like condition if there is a '*' in the string
                           // otherwise use the equals
                           filterMapStr.append(" like '");
                           value = StringUtil.escapeSingleQuoteForDBUse(value);
                           filterMapStr.append(value.replace('*', '%'));
                           filterMapStr.append('\'');
                       } else {
                           filterMapStr.append("='");
                           filterMapStr.append(StringUtil.escapeSingleQuoteForDBUse(value));
                           filterMapStr.append('\'');
                       }
                   }
                   filterMapStr.append(' ');
                   filterMapCriteriaStr = filterMapStr.toString();
           }

           if (!(filterMapCriteriaStr.equalsIgnoreCase(""))) {
               msQueryString.append(filterMapCriteriaStr);
           }

           moDataSet.setQuery(getDataBase(),msQueryString.toString(), moAttributeMap, true);
           moDataSet.executeQuery();

           //Sort the obj_key, so it can easily filter out the duplicate record
           moDataSet.sort("obj_key", true);

           // Remove duplicate rows
           if(orgNamePresent || userLoginPresent) {
               // Same duplicate pass as in findObjects: adjacent equal obj_key rows are reduced to
               // one, and visited rows have their form columns blanked.
               int count = 0;
               while(count < moDataSet.getRowCount() - 1){
                   moDataSet.goToRow(count);
                   moDataSet.setString("sdk_name", "");
                   moDataSet.setString("sdk_key", "");
                   moDataSet.setString("sdk_form_description", "");
                   long firstKey = moDataSet.getLong("obj_key");
                   moDataSet.goToRow(count + 1);
                   long secondKey = moDataSet.getLong("obj_key");
                   if(firstKey == secondKey) {
                       moDataSet.deleteRow();
                   }else {
                       count++;
                   }
               }
           }

           // Final order is by obj_name; the obj_key sort only made duplicates adjacent.
           moDataSet.sort("obj_name", true);

           } catch (tcDataSetException e) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/findProvisionableObjects", "Query execution was unsuccessful"));
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcObjectOperationsBean/findProvisionableObjects", e.getMessage() ), e);
                throw new tcAPIException("Query execution was unsuccessful");
           } catch (tcDataAccessException e) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/findProvisionableObjects", "Could not get logon user / group membership"));
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcObjectOperationsBean/findProvisionableObjects", e.getMessage() ), e);
                throw new tcAPIException("Could not get logon user / group membership");
           } catch (tcClientDataAccessException e) {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/findProvisionableObjects", "Could not get logon user / group membership"));
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcObjectOperationsBean/findProvisionableObjects", e.getMessage() ), e);
            throw new tcAPIException("Could not get logon user / group membership");
           }

           resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                       "tcObjectOperationsBean/findProvisionableObjects"));

           return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
       }

        /**
         * Returns true only if, for each given organization key, the object has obj_allowall '1'
         * or an acp row for that key. The first key that fails, or any exception, returns false;
         * one tcDataSet is reused and re-prepared on each iteration.
         */
        private boolean objectAllowedForOrgs(long objKey, long[] orgKeys) {

        objMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                        "tcObjectOperationsBean/objectAllowedForOrgs"));
          tcDataSet tmpDataSet = new tcDataSet();

          try {
              for (int i = 0; i < orgKeys.length; i++) {
                  tmpDataSet.setQuery(getDataBase(),
                                      "select obj.obj_key, obj.obj_name from obj obj" +
                                      " left outer join acp acp on acp.obj_key=obj.obj_key" +
                                      " where (obj.obj_allowall='1' or acp.act_key=" +
                                      orgKeys[i] + ") and obj.obj_key=" + objKey);
                  tmpDataSet.executeQuery();
                  if (tmpDataSet.getRowCount() <= 0) {
                      objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcObjectOperationsBean/objectAllowedForOrgs"));
                      return false;
                  }
              }
          } catch (Exception e) {
              objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcObjectOperationsBean/objectAllowedForOrgs",
                        e.getMessage() ), e);
              return false;
          }
          objMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcObjectOperationsBean/objectAllowedForOrgs"));
          return true;
        }

    /**
     * Returns true only when an rpw row exists for the object and its form has a passwordField
     * column named after the form plus _PASSWORD; otherwise false.
     */
    public boolean getPwdPolicy(String plObjectKey) throws tcAPIException {
        try {
            // Object keys are numeric; anything else cannot match and must not reach the query text
            if (plObjectKey == null || !plObjectKey.trim().matches("-?\\d+")) {
                return false;
            }
            tcDataSet moDataSet = new tcDataSet();
            boolean answer = true;
            String qry = "select pwr_key from rpw rpw where  obj_key="
                    + plObjectKey;
            moDataSet.setQuery(getDataBase(), qry);
            moDataSet.executeQuery();
            // A null pwr_key ends the check with false without reading the form.
            if ((moDataSet.getString("pwr_key")) == null) {
                answer = false;
            } else {
                tcDataSet moDataSet1 = new tcDataSet();
                String qry1 = "select obj.sdk_key,sdk.sdk_name from obj obj, sdk sdk where obj.obj_key="
                        + plObjectKey
                        + " and obj.sdk_key = sdk.sdk_key and 1=2";
                moDataSet1.setQuery(getDataBase(), qry1);
                moDataSet1.executeQuery();
                String sdk_key = moDataSet1.getString("sdk_key");
                String sdk_name = moDataSet1.getString("sdk_name");
                ArrayList sdcNameAl = new ArrayList();
                // The form's columns are read only when the rpw query returned rows; otherwise the
                // answer is false.
                if (moDataSet.getRowCount() > 0) {
                    tcDataSet moDataSet2 = new tcDataSet();
                    // Reads the form's columns at its active version and keeps the names whose
                    // sdc_field_type is passwordField, ignoring case.
                    String qry2 = "select sdc_name,sdc_field_type from sdc where sdk_key='"
                            + sdk_key
                            + "' and sdc_version = (select sdk_active_version from sdk where sdk_key='"
                            + sdk_key + "')";
                    moDataSet2.setQuery(getDataBase(), qry2);
                    moDataSet2.executeQuery();
                    if (moDataSet2.getRowCount() > 0) {
                        for (int i = 0; i < moDataSet2.getRowCount(); i++) {
                            moDataSet2.goToRow(i);
                            if (moDataSet2.getString("sdc_field_type").equalsIgnoreCase("passwordField")) {
                                sdcNameAl.add(moDataSet2.getString("sdc_name"));
                            }
                        }
                    }
                    // For form name F the list must contain exactly F_PASSWORD; contains uses
                    // equals, so case matters.
                    if (!sdcNameAl.contains(sdk_name + "_PASSWORD")) {
                        answer = false;
                    }
                } else {
                    answer = false;
                }
            }
            return answer;
        } catch (tcDataSetException dataSetException) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getPwdPolicy", dataSetException.getMessage()), dataSetException);
            throw new tcAPIException("Password policy ");
        }
    }

    /**
     * Builds an array parallel to keySet by looking each key up in table; a key missing from the
     * table gives null at that position.
     */
    private String[] getVlauesFromKeySet(String[] keySet, Hashtable table) {
        String[] values = new String[keySet.length];
        for (int i = 0; i < keySet.length; i++) {
            values[i] = (String) table
                    .get(keySet[i]);
        }
        return values;
    }


    /**
     * Checks the object exists, then lists its orf fields with type, required flag and row
     * version; the self left join on orf_parent_orf_key adds the parent field's name as
     * PARENTFIELD, null for fields without a parent.
     */
    public tcResultSet getReconciliationFields(long plObjectKey)
            throws tcAPIException, tcObjectNotFoundException {
        try {
            tcDataSet moDataSet = new tcDataSet();

            String msQuery = "select obj_key,obj_name from obj where obj_key=" + plObjectKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0)
            {
                objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getReconciliationFields", "Object with key '" + plObjectKey + "' does not exist."));
                // tcObjectNotFoundException leaves the method directly, because the catch below
                // handles only tcDataSetException.
                throw new tcObjectNotFoundException("Object with key '" + plObjectKey + "' does not exist.");
            }

            String fieldsQuery = "select orf.obj_key, orf.orf_key, orf.orf_fieldname, orf.orf_fieldtype, orf.orf_required, orf1.orf_fieldname  as PARENTFIELD, orf.orf_rowver from orf orf left outer join orf orf1 on orf1.orf_key=orf.orf_parent_orf_key where orf.obj_key="+plObjectKey;
            moDataSet.setQuery(getDataBase(), fieldsQuery);
            moDataSet.executeQuery();

            return (tcResultSet)new tcMetaDataSet(moDataSet, getDataBase());
        } catch (tcDataSetException dataSetException) {
            objMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getReconciliationFields", dataSetException.getMessage()), dataSetException);
            throw new tcAPIException("Error occurred while retrieving reconciliation fields");
        }
    }

    public tcResultSet getAdministrators(Map searchCriteria)
            throws tcAPIException, tcObjectNotFoundException {
        // Lists administrator groups for the object named in searchCriteria, narrowed by the other
        // criteria through a generated filter.
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/getAdministrators(Map)"));

        long plObjectKey = 0;
        tcDataSet moDataSet = null;
        tcMetaDataSet moMetaDataSet = null;
        PreparedStatementUtil pstmt = null;
        try {
            // A null or empty map is rejected before any lookup.
            if (searchCriteria == null || searchCriteria.isEmpty()) {
                throw new tcAPIException("Search criteria list is empty.  Please enter some filtering criteria.");
            }
            String strObjectKey = null;
            // Objects.Key is removed from the caller's map and parsed as a long; without it
            // plObjectKey stays 0 and the existence check looks up key 0. A non-numeric key gives
            // tcAPIException.
            if (searchCriteria.containsKey("Objects.Key")) {
                try {
                    strObjectKey = (String) searchCriteria.get("Objects.Key");
                    searchCriteria.remove("Objects.Key");
                    plObjectKey = Long.parseLong(strObjectKey);
                } catch (NumberFormatException e) {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAdministrators(Map)", "Object key " + strObjectKey + " can not be parsed."));
                    throw new tcAPIException("Error occurred while parsing Object Key for Administrator of Resource.");
                }
            }

            String msCheckQuery = "select obj_key from obj where obj_key=" + plObjectKey;
            pstmt = new PreparedStatementUtil();
            pstmt.setStatement(getDataBase(), msCheckQuery);
            pstmt.execute(1);
            moDataSet = pstmt.getDataSet();
            if (moDataSet.getRowCount() == 0)
            {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAdministrators(Map)", "Object with key " + plObjectKey + " not present"));
                throw new tcObjectNotFoundException("Object with key " + plObjectKey + " not present");
            }
            Vector prepStmtParams = new Vector();
            // The remaining criteria pass through getMapping and getMap; getQueryFilter returns a
            // where fragment and fills prepStmtParams, which go with their count to
            // execPreparedStatement so the fragment and its parameters travel together.
            Map moAttributeMap = getMap(getMapping(searchCriteria));
            String strWhereClause = getQueryFilter(moAttributeMap, prepStmtParams);
            StringBuffer sbQueryBuffer = new StringBuffer();
            sbQueryBuffer.append("SELECT ugp.ugp_key, ugp.ugp_name, ugp.ugp_display_name, oug.oug_write, oug.oug_delete FROM ugp ugp, oug oug WHERE ugp.ugp_key=oug.ugp_key and oug.obj_key="+ plObjectKey);
            sbQueryBuffer.append(strWhereClause);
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

    public tcResultSet getAuthorizers(Map searchCriteria)
            throws tcAPIException, tcObjectNotFoundException {
     // Same flow as getAdministrators(Map), but the base query reads oba links with row version
     // and priority.
     resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/getAuthorizersData(Map)"));
        long plObjectKey = 0;
        tcDataSet moDataSet = null;
        tcMetaDataSet moMetaDataSet = null;
        PreparedStatementUtil pstmt = null;
        try {
            if (searchCriteria == null || searchCriteria.isEmpty()) {
                throw new tcAPIException("Search criteria list is empty.  Please enter some filtering criteria.");
            }
            String strObjectKey = null;
            if (searchCriteria.containsKey("Objects.Key")) {
                try {
                    strObjectKey = (String)searchCriteria.get("Objects.Key");
                    searchCriteria.remove("Objects.Key");
                    plObjectKey = Long.parseLong(strObjectKey);
                } catch (NumberFormatException e) {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/getAuthorizers(Map)", "Object key " + strObjectKey + " can not be parsed."));
                    throw new tcAPIException("Error occurred while parsing Object Key for Administrator of Resource.");
                }
            }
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
            // Remaining criteria become a where fragment plus parameters, as in
            // getAdministrators(Map).
            Map moAttributeMap = getMap(getMapping(searchCriteria));
            String strWhereClause = getQueryFilter(moAttributeMap, prepStmtParams);
            moDataSet = new tcDataSet();
            StringBuffer sbQueryBuffer = new StringBuffer();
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

    public void updateResourceObject(long msObjectKey, Map attributes)
            throws tcObjectNotFoundException, tcAPIException,
            tcInvalidAttributeException {
        // Updates object attributes: looks up the object and its row version, checks each
        // attribute name, sets the values on tcOBJ and saves them in one call.
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcObjectOperationsBean/updateResourceObject"));
        tcDataSet moDataSet = new tcDataSet();
        String msQuery    = "Select obj_key, obj_rowver from obj where obj_key = " +
                            msObjectKey;
        String curObjKey  = "";
        byte[] objRowVer = null;
        try
        {
            // The existence lookup goes through CacheUtil.getSetCachedQuery with the query text as
            // both query and key and the category "RecordExists"; the obj_key and row version read
            // from it seed tcOBJ.
            moDataSet = CacheUtil.getSetCachedQuery(getDataBase(), msQuery,
                                                    msQuery, "RecordExists");
            if (moDataSet.getRowCount() == 0)
            {
                resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "Object Name with key '" + msObjectKey + "' does not exist."));
               throw new tcObjectNotFoundException("Object Name with key '" +
                    msObjectKey + "' does not exist.");
            }

            curObjKey = moDataSet.getString("obj_key");
            objRowVer = moDataSet.getByteArray("obj_rowver");
        }
        catch (tcDataSetException e)
        {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "Resource Object instance does not exist"));
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", e.getMessage()), e);
            // A data-set failure during the lookup is reported with code
            // OBJECT_INSTANCE_SPECIFIED.
            throw new tcAPIException("OBJECT_INSTANCE_SPECIFIED",
                "Object instance does not exist");
        }

        tcOBJ moOBJ = new tcOBJ((tcOrbServerObject) getDataBase(), curObjKey, objRowVer);
        msQuery = "Select obj_name from obj where 1=2";
        moDataSet.setQuery(getDataBase(), msQuery);

        // Display names become column names; a name mapped to "" is rejected as invalid, and
        // obj_key and sdk_key are refused. These checks run before save(), so a refused attribute
        // leaves the earlier setString calls unsaved.
        tcMapping[] paoMapAttributes = getMapping(attributes);
        tcMapping[] paoAttributes = getColumnNameMap(paoMapAttributes);
        try
        {
            moDataSet.executeQuery();

            for (int i = 0; i < paoAttributes.length; i++)
            {
                String msMapName = paoAttributes[i].name;
                if (msMapName.equalsIgnoreCase(""))
                {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "'" + msMapName + "' is " + "not a valid attribute name."));
                    throw new tcInvalidAttributeException("'" + msMapName +
                        "' is not a valid attribute name.");
                }
                if (msMapName.equalsIgnoreCase("obj_key"))
                {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "Cannot provide Objects.Key"));
                    throw new tcInvalidAttributeException("Cannot provide Objects.Key");
                }
                 if (msMapName.equalsIgnoreCase("sdk_key"))
                {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "Can't update Form Definition.Key"));
                    throw new tcInvalidAttributeException(
                        "Can't update Form Definition.Key");
                }

                moOBJ.setString(paoAttributes[i].name, paoAttributes[i].value);
            }

            // Clears collected errors just before save() so the errors and rejections read after
            // it come from this save.
            clearErrors();
            // First error, then first rejection, each copied with code, description and severity;
            // otherwise tcAPIException with code ERROR_UPDATING_OBJECT_INSTANCE.
            if (!moOBJ.save())
            {
                tcError[] maoErrors = moOBJ.getErrors();
                tcError[] maoRejections = moOBJ.getRejections();
                if (maoErrors.length > 0)
                {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);

                    throw apiException;
                }
                else if (maoRejections.length > 0)
                {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);

                    throw apiException;
                }
                else
                {
                    resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "Error occurred while updating Object instance."));
                    throw new tcAPIException("ERROR_UPDATING_OBJECT_INSTANCE",
                        "Error occurred while updating Object instance.");
                }
            }
        }
        catch (tcDataSetException tcdse)
        {
            resMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcObjectOperationsBean/updateResourceObject", "Error occurred while updating object name instance with key '" + msObjectKey + "'. " + tcdse.getMessage()), tcdse);
            throw new tcAPIException("Error occurred while object name instance with key '" + msObjectKey + "'.");
        }
        resMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcObjectOperationsBean/updateResourceObject"));
    }
}
