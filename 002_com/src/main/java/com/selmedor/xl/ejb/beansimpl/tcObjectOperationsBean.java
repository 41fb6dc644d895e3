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

/**
 * Session bean behind the object operations API: searches resource objects and reads or adds their
 * audit objectives and authorizer groups. Every query runs through the connection returned by
 * getDataBase(), so results depend on the logged-in user.
 */
public class tcObjectOperationsBean extends tcBaseUtility implements SessionBean,
        tcObjectOperationsIntf {
    private static Logger resMgmtLogger = Logger.getLogger("Xellerate.ResourceManagement");
    private static Logger objMgmtLogger = Logger.getLogger("Xellerate.ObjectManagement");

    public tcObjectOperationsBean() {
        super("Object Management API Class");
    }

    /**
     * The EJB container calls this when it creates the bean; there is no per-instance state to set
     * up.
     */
    public void ejbCreate() throws CreateException {
    }

     // The purpose of this method is to pass objects based on the filter criteria passed to the find object method.
    @Override
    public tcResultSet findObjects(Map phAttributeList)
            throws tcAPIException {
        // The public API takes a plain Map. It is converted to mappings here and the result is
        // wrapped as a result set with column metadata.
        return new tcMetaDataSet(findObjects(getMapping(phAttributeList)),
                getDataBase());
    }

    /* The purpose of this method is to pass objects based on the filter criteria passed to the find object method.
     * The HashMap is used to convert the parameter passed to the engine
     * The attribute names are changed and passed
     */
    private tcDataSetData findObjects(tcMapping[] poaAttributeList)
    		throws tcAPIException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcObjectOperationsBean/findObjects"));
        tcDataSet moDataSet = new tcDataSet();
        String msUsrDefCols = null;
        Map moAttributeMap = getMap(poaAttributeList);
        boolean orgNamePresent = false;
        boolean userLoginPresent = false;
		boolean resAudObjPres = false;    	
        String resAudObjName = null;
        String orgName = null;
        String userLogin = null;
        boolean trustedObjectPresent = false;
        // Used only when the Trusted Source key is given, since the filter is added only then.
        String strTrustedObject = "0";
        // These four keys are not columns of obj. Each is pulled out of the map so it only shapes
        // the hand-built SQL below; whatever is left in the map is passed to setQuery as ordinary
        // filters.
        if (moAttributeMap.containsKey("ResourceAudit_Objective")) {
        	resAudObjPres = true;
        	resAudObjName = (String)moAttributeMap.get("ResourceAudit_Objective");
        	moAttributeMap.remove("ResourceAudit_Objective");
        }
        if(moAttributeMap.containsKey("Organizations.Organization Name")){
        	orgNamePresent = true;
        	orgName = (String)moAttributeMap.get("Organizations.Organization Name");
        	resMgmtLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcObjectOperationsBean/findObjects","Organizations.Organization Name",orgName));
        	moAttributeMap.remove("Organizations.Organization Name"); 
        }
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
            // Group keys of the logged-in user. They limit the search to objects linked through
            // oug to one of those groups.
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
            msQueryString.append(
                "where  obj.obj_key in(select distinct obj.obj_key from ");                        
            // The subquery's table list grows with the filters. Each optional part ends in ", ",
            // so "oug oug, obj obj" must stay last to close the list.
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
            // obi is only in the from list when an organization or user filter is present, so it
            // may only be joined in that case.
            if (!orgNamePresent && !userLoginPresent) {
            	msQueryString.append(" where oug.obj_key=obj.obj_key ");            
            }
            else {
            	msQueryString.append(" where obi.obj_key=obj.obj_key and oug.obj_key=obj.obj_key ");            	
            }
            			
            if(trustedObjectPresent){            	
            	// NVL makes a null trusted-source flag compare as '0'.
            	msQueryString.append(" and NVL(obj.obj_trusted_source,'0')= '" + StringUtil.escapeSingleQuoteForDBUse(strTrustedObject) + "' ");
            }

            // Added after the join conditions, so it narrows the subquery to objects tied to the
            // caller's groups.
            msQueryString.append(
                    " " + APIUtils.getInClause(msMemberOf,
            "oug.ugp_key") + " ");
                
            if (orgNamePresent) {
            	msQueryString.append(" and act.act_key=oio.act_key and oio.obi_key=obi.obi_key");            
            	// Matched with LIKE, so wildcard characters in the organization name act as a
            	// pattern.
            	msQueryString.append(" and act.act_name like '" + StringUtil.escapeSingleQuoteForDBUse(orgName) + "'");
            }                      
            if (userLoginPresent) {
            	msQueryString.append(" and usr.usr_key=oiu.usr_key and oiu.obi_key=obi.obi_key");            
            	// Matched with LIKE in the same way as the organization name.
            	msQueryString.append(" and usr.usr_login like '" + StringUtil.escapeSingleQuoteForDBUse(userLogin) + "'");
            }                                
            if (resAudObjPres) {
            	msQueryString.append(" and obj.obj_key = rao.obj_key and rao.lkv_key = lkv.lkv_key and lkv.lkv_encoded = '"
            			+ (resAudObjName == null ? resAudObjName : StringUtil.escapeSingleQuoteForDBUse(resAudObjName)));
            	msQueryString.append("'");
            }
            // Closes the "obj.obj_key in(" subquery. Everything appended after this filters the
            // outer obj rows.
            msQueryString.append(") ");
            tcDataSet columnDataSet = new tcDataSet();
            Iterator it = moAttributeMap.keySet().iterator();
            Vector elementsRemove = new Vector();
            while (it.hasNext()) {
                Object mapKey = it.next();
                String columnName = getColumnName((String) mapKey);
                // indexOf is a substring test on the column list string. Only date-typed obj
                // columns get the whole-day range below; other keys stay in the map.
                if ((msUsrDefCols.indexOf(columnName.toLowerCase()) != -1)
                    &&
                    columnDataSet.getColumnDataType(getDataBase(), columnName).
                        equalsIgnoreCase("Date")) {                        
                    String baseDate = (String) moAttributeMap.get(mapKey);
                    try{
                    	// Parsing is only a format check (yyyy-MM-dd). The original string is
                    	// still what goes into the SQL.
                    	tcDateFormatter.formatDate(baseDate);                    	
                    }catch(ParseException e){
                        tcAPIException apiException = new tcAPIException(e.getMessage(), "Please check date format. Valild format should be: yyyy-MM-dd");
                        apiException.setSeverity("L");
						throw apiException;
                    }
                    baseDate = StringUtil.escapeSingleQuoteForDBUse(baseDate);
                    // A value such as yyyy-MM-dd becomes a range from "yyyy-MM-dd 00:00:00" to
                    // "yyyy-MM-dd 23:59:59". This matches any time on that day. Oracle needs
                    // to_date; other databases compare against the string literal.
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
                    // Removal is deferred until the keySet iteration ends, because changing the
                    // map while iterating over it would throw ConcurrentModificationException.
                    elementsRemove.add(columnName);
                }
            }
            for (int k = 0; k < elementsRemove.size(); k++) {
                Object removeKey = elementsRemove.get(k);
                // elementsRemove holds column names, while the map is keyed by attribute codes, so
                // each name is mapped back before removal.
                String columnCode = getColumnCode((String) removeKey);
                if (moAttributeMap.containsKey(columnCode)) {
                    moAttributeMap.remove(columnCode);
                }
            }
            moDataSet.setQuery(getDataBase(), msQueryString.toString(),
                moAttributeMap, true);
            moDataSet.executeQuery();            
            // Sorting by obj_key puts the duplicate rows made by the obi joins next to each other,
            // which the pass below relies on.
            moDataSet.sort("obj_key", true);            
            // Drop the duplicate rows that the organization / user joins produce
            if (orgNamePresent || userLoginPresent) {
            	int count = 0;
                // The bound is re-read on every pass because deleteRow shrinks the set. An empty
                // or one-row result skips the loop.
                while(count < moDataSet.getRowCount()-1){
                	moDataSet.goToRow(count);
                	// The sdk columns are blanked on each row the loop moves past.
                	moDataSet.setString("sdk_name","");
                	moDataSet.setString("sdk_key","");
                	moDataSet.setString("sdk_form_description","");
                	long firstKey = moDataSet.getLong("obj_key");
                	moDataSet.goToRow(count+1);
                	long secondKey = moDataSet.getLong("obj_key");
                	// Row count+1 is the current row here, so the later of two equal keys is
                	// removed and count stays put to compare against the next row. Example: keys
                	// 5,5,5,7 become 5,7.
                	if(firstKey == secondKey)
                		moDataSet.deleteRow();
                	else
                		count++;
                }                
            }
            
            // Final order for callers is by object name.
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
        return new tcMetaDataSet(getAuditObjectivesData(plObjectKey),
                                 getDataBase());
    }

    private tcDataSetData getAuditObjectivesData(long plObjectKey)
            throws tcAPIException, tcObjectNotFoundException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcObjectOperationsBean/getAuditObjectives"));
        try {
            // The missing-object exception escapes this try. A tcDataSetException from the
            // presence check is only logged, and the query still runs.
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
        // plObjectKey is a long, so it is concatenated into the SQL without quotes.
        String msQueryString =
                "select rao.obj_key,lkv.lkv_key,lkv.lkv_encoded,lkv.lkv_decoded, rao.rao_rowver " +
                "from rao rao,lkv lkv where rao.lkv_key=lkv.lkv_key and " +
                "rao.obj_key=" + plObjectKey;
        try {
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
        return new tcMetaDataSet(getAuthorizersData(plObjectKey),
                getDataBase());
    }

    private tcDataSetData getAuthorizersData(long plObjectKey)
            throws tcAPIException, tcObjectNotFoundException {
        resMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcObjectOperationsBean/getAuthorizersData"));
        try {
            // Same presence check as getAuditObjectivesData: a tcDataSetException here is logged
            // and the query still runs.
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
        // Returns one row per authorizer group, with its display name and oba_priority.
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
        try {
            // The object must exist before an oba row can reference it. A data-set failure during
            // this check is only logged.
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
            String msCheckQuery = "select ugp_key from ugp where ugp_key= ?";
            psUtil = new PreparedStatementUtil();
            psUtil.setStatement(getDataBase(), msCheckQuery);
            psUtil.setLong(1, plGroupKey);
            psUtil.execute();
            moCheck = psUtil.getDataSet();
            moCheck.setQuery(getDataBase(), msCheckQuery);
            moCheck.executeQuery();
            // No matching ugp row means the group key is unknown. Query failures in this block are
            // only logged, so the save below can still run.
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
        // The empty byte array is passed where a row version would go, since this creates a new
        // row.
        tcOBA moOBA = new tcOBA(this, Long.toString(plObjectKey),
                Long.toString(plGroupKey), new byte[] {});
        // Errors raised during save are reported back to this bean. The receiver is detached only
        // after a successful save.
        moOBA.addErrorReceiver(this);
        if (!moOBA.save()) {
            tcError[] maoErrors = moOBA.getErrors();
            // Errors were collected, so the caller gets a specific message. Otherwise the failure
            // is reported as a bare tcAPIException.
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

}
