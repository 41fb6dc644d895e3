package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcUserOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.ejb.SessionBean;

public class tcUserOperationsBean extends tcBaseUtility implements SessionBean, tcUserOperationsIntf {

    private static Logger AccountMgmtLogger = Logger.getLogger(
            "Xellerate.AccountManagement");
    
    public int findUsersFilteredCount(Map map, String[] ss) throws tcAPIException {
		return findUsersFilteredCount(getMapping(map), ss);
	}
    private tcDataSetData findUsersFiltered(tcMapping[] mappings, String[]
            attributeNames) throws tcAPIException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcUserOperationsBean/findUsersFiltered"));
        tcDataSet resultSet = new tcDataSet();
        String query = null;
        tcDataSet queryCheckSet = new tcDataSet();
        Set removedFields = new HashSet();
        Set fieldSet = new LinkedHashSet();
        Map fieldMap = getMap(mappings);

        for (int a = 0; a < attributeNames.length; a++) {
            fieldSet.add(attributeNames[a]);
        }

        fieldSet.add("Users.Key");
        fieldSet.add("Users.Row Version");

        for (Iterator i = fieldMap.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();

            if (!fieldSet.contains(key)) {
                fieldSet.add(key);
                removedFields.add(key);
            }
        }

        String[] fieldNames = (String[]) fieldSet.toArray(new String[0]);
        ArrayList groupKeys;
        
        try {
            groupKeys = APIUtils.dataSetToArrayList(tcUSR.
                    getMemberOf(getDataBase(),getDataBase().getUser()), "ugp_key");
        } catch (Exception e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    "Error occurred while getting groups the user logged in is a member of."));
            
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    e.getMessage()), e);
            
            throw new tcAPIException(
                    "Error occurred while getting groups the user logged in is a member of.");
        }

        Map criteriaMap = getMap(mappings);

        try {
            queryCheckSet.setQuery(getDataBase(),
                    "select usr.*, ugp.ugp_name, usr.usr_login as USERMANAGER, obj.obj_name, act.act_name " +
                            "from usr, ugp, obj, act where 1=2");
            queryCheckSet.executeQuery();

            tcMapping[] columnNameMap = getColumnNameMap(mappings);

            for (int i = 0; i < columnNameMap.length; i++) {
                String attributeName = columnNameMap[i].name;
                int columnIndex;

                for (columnIndex = 0;
                        (columnIndex < queryCheckSet.getColumnCount()) &&
                        !attributeName.equalsIgnoreCase(queryCheckSet
                                .getColumnName(columnIndex));
                        columnIndex++) {
                    if (columnIndex == (queryCheckSet.getColumnCount() - 1)) {
                    	AccountMgmtLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug", 
                                "tcUserOperationsBean/findUsersFiltered",
                                "'" + attributeName +
                                "' is not a valid attribute name."));

                        throw new tcAPIException("INVALID_ATTRIBUTE_LIST",
                                "'" + attributeName +
                                "' is not a valid attribute name.");
                    }
                }
            }

            for (int i = 0; i < fieldNames.length; i++) {
                if (fieldNames[i].equals("Users.Key")
                        || fieldNames[i].equals("Users.Row Version")
                        || fieldNames[i].equals("Users.Password")) {
                    continue;
                }

                String selectedColumn = getColumnName(fieldNames[i]);
                boolean columnFound = false;

                if (selectedColumn != null) {
                    for (int c = 0; c < queryCheckSet.getColumnCount(); c++) {
                        if (selectedColumn.equalsIgnoreCase(
                                queryCheckSet.getColumnName(c))) {
                            columnFound = true;
                            break;
                        }
                    }
                }

                if (!columnFound) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug", 
                            "tcUserOperationsBean/findUsersFiltered",
                            "'" + fieldNames[i] +
                            "' is not a valid attribute name."));

                    throw new tcAPIException("INVALID_ATTRIBUTE_LIST",
                            "'" + fieldNames[i] +
                            "' is not a valid attribute name.");
                }
            }
        } catch (tcDataSetException e) {
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    "Query execution was unsuccessful"));
        	
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    e.getMessage()), e);

            throw new tcAPIException("INVALID_ATTRIBUTE_LIST",
                    "Query execution was unsuccessful");
        }

        String fromClause = "SELECT distinct usr.usr_key, usr.usr_rowver, ";
        String whereClause = null;
        String position = null;

        //Initializing the possiblity of finding users by Object Name and Group Name
        String objectName = null;
        String groupNames = null;
        String subGroupList = null;
        int hasManager = 0;
        int hasOrganization = 0;
        int hasObject = 0;
        int hasGroup = 0;

        try {
        
        	//Checking whether Object Name was specified & if it does,
        	//Set "hasObject" to true for later purposes
        	//And remove it from criteriaMap
            if (criteriaMap.containsKey("Objects.Name")) {
                hasObject = 1;
            AccountMgmtLogger.debug("Object Name is specified");
                objectName = (String) criteriaMap.get("Objects.Name");
                criteriaMap.remove("Objects.Name");

            }

            if (criteriaMap.containsKey("Groups.Group Name")) {
                hasGroup = 1;
                AccountMgmtLogger.debug("Group Name is specified");
                subGroupList = getSubGroupList(groupNames, criteriaMap);
            }
        } catch (Exception e) {
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    "Error occurred while finding users."));
        	
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    e.getMessage()), e);

            throw new tcAPIException("Error occurred while finding users.");
        }

        //Constructing the selected column list
        for (int i = 0; i < fieldNames.length; i++) {
            String columnName = getColumnName(fieldNames[i]);

            if (!fieldNames[i].equals("Users.Key")
                    && !fieldNames[i].equals("Users.Row Version") &&
                    !fieldNames[i].equals("Users.Password")) {

                if (fieldNames[i].equals("Users.Manager Login")) {

                    fromClause = fromClause + "mgr.usr_login as " + columnName +
                            ", ";
                    hasManager = 1;
                } else if (fieldNames[i].equals(
                            "Organizations.Organization Name")) {
                    fromClause = fromClause + "act." + columnName + ", ";
                    hasOrganization = 1;
                } //Checking whehter ObjectName was specified
                else if (fieldNames[i].equals("Objects.Name")) {

                    if (hasObject != 0) {
                        fromClause = fromClause + "obj." + columnName + ", ";
                    }
                }

                else if (fieldNames[i].equals("Groups.Group Name")) {

                    if (hasGroup != 0) {
                        fromClause = fromClause + "ugp." + columnName + ", ";
                    }
                } else {
                    fromClause = fromClause + "usr." + columnName + ", ";
                }
            }
        }

        fromClause = fromClause.substring(0, fromClause.length() - 2) +
                " FROM ";

        if (hasOrganization != 0) {
            fromClause = fromClause + "act act, ";
        }

        if (hasObject != 0) {
            fromClause = fromClause + "obj obj, obi obi, oiu oiu, ";
        }

        if (hasGroup != 0) {
            fromClause = fromClause + "ugp ugp, usg usg, ";
        }

        fromClause = fromClause + "usr usr ";

        //JOIN MANAGER USR (IF PRESENT)
        if (hasManager != 0) {
            fromClause += "left outer join usr mgr " +
                    "on usr.usr_manager_key=mgr.usr_key ";
        }

        whereClause = fromClause + "WHERE ";

        if (hasOrganization != 0) {
            whereClause = whereClause +
                    "act.act_key=usr.act_key and ";
        }

        //Adding Object In the Where Clause If "hasObject" == 1
        //and Adding "that object assigned to user(s)" clause to the "where clause"
        if (hasObject != 0) {
            //Checking existence of wildcard in ObjectName
            if (objectName.indexOf("*") != -1) //If exists
            {
            	String wildcardName = objectName.replace('*', '%');

            	// escaping single quotes
            	wildcardName=StringUtil.escapeSingleQuoteForDBUse(wildcardName);

                whereClause = whereClause + "usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key "+
                     "and obi.obi_key=oiu.obi_key and obj.obj_name like '" +
                        wildcardName + "' and ";
            } else //If not
             {
            	// escaping single quotes
            	objectName=StringUtil.escapeSingleQuoteForDBUse(objectName);

                whereClause = whereClause + "usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key "+
                     "and obi.obi_key=oiu.obi_key and obj.obj_name = '" +
                        objectName + "' and ";
            }

        }

        //part of where clause that have that group(s) that user belongs to
        if (hasGroup != 0) {
        	if ((subGroupList).length()==0)
        		whereClause = whereClause +
        		         "usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and "+
        		         "ugp.ugp_key in (0)"+" and ";
        	else
            whereClause = whereClause +
                    "usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and "+
            APIUtils.getInClause(subGroupList,"ugp.ugp_key",false) + " and ";

        }

        //Constructing whereClause
        whereClause = whereClause +
                "usr.act_key in (select distinct act_key " + "from aad where "+
                APIUtils.getInClause(groupKeys,"ugp_key",false)+")";
        
        query = whereClause;

        try {
            queryCheckSet.setQuery(getDataBase(),
                    query + " and 1=2 ");
            queryCheckSet.executeQuery();
        } catch (tcDataSetException e) {
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    e.getMessage()), e);
        	
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    "list of fields is incorrect"));

            throw new tcAPIException("INCORRECT_FIELD_LIST",
                    "list of fields is incorrect");
        }

        try {
            String columnNameList = new tcDataSet().
                    getColumnNames(getDataBase(), "usr");
            tcDataSet dateColumnSet = new tcDataSet();
            String dateValue;
            Iterator iterator = criteriaMap.keySet().iterator();
            Vector dateColumns = new Vector();

            while (iterator.hasNext()) {
                Object key = iterator.next();
                String columnName = getColumnName((String) key);

                if ((columnNameList.indexOf(columnName.toLowerCase()) != -1) &&
                        (dateColumnSet.getColumnDataType(getDataBase(),
                            columnName).equalsIgnoreCase("Date"))) {
                    dateValue = (String) criteriaMap.get(key);

                    try {
                        tcDateFormatter.formatDate(dateValue);
                    } catch (ParseException e) {
                        tcAPIException e1 = new tcAPIException(e.getMessage(),
                                "Please check date format. Valild format should be: yyyy-MM-dd");
                        e1.setSeverity("L");
                        throw e1;
                    }

                    // date criteria are matched over the whole day
                    if(getDataBase().getDatabaseProductName().equals("Oracle"))
					{
						query = query +
						        " and usr." + columnName + " >= " +
								 " to_date('" + StringUtil.escapeSingleQuoteForDBUse(dateValue) + " 00:00:00','yyyy-mm-dd hh24:mi:ss') and " +
								 " usr." + columnName + " <= to_date('" + StringUtil.escapeSingleQuoteForDBUse(dateValue) + " 23:59:59','yyyy-mm-dd hh24:mi:ss') ";


					}
					else {
						query = query +
						" and usr." + columnName + " >= " +
						 " '" + StringUtil.escapeSingleQuoteForDBUse(dateValue) + " 00:00:00' and " +
						 " usr." + columnName + " <= '" + StringUtil.escapeSingleQuoteForDBUse(dateValue) + " 23:59:59' ";
					  }

                    dateColumns.add(columnName);
                }
            }

            for (int i = 0; i < dateColumns.size(); i++) {
                String columnCode = getColumnCode((String) dateColumns.get(i));

                if (criteriaMap.containsKey(columnCode)) {
                    criteriaMap.remove(columnCode);
                }
            }

            resultSet.setQuery(getDataBase(), query,
                    criteriaMap, true);
            resultSet.executeQuery();
            resultSet.deleteColumns((String[]) removedFields.toArray(
                    new String[0]), true);

            resultSet.sort("usr_key", true);

            if ((hasObject != 0) || (hasGroup != 0)) {
            	AccountMgmtLogger.debug("Removing duplicates from the ResultSet");
                //Removing the duplicates from the ResultSet
                for (int i = 0; i < (resultSet.getRowCount() - 1);) {
                    resultSet.goToRow(i);

                    long usrKey = resultSet.getLong("usr_key");
                    resultSet.goToRow(i + 1);

                    if (usrKey == resultSet.getLong("usr_key")) {
                        resultSet.deleteRow();
                    } else {
                        i++;
                    }
                }
            }
        } catch (tcDataSetException e) {
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    "Error occurred while finding users that match specified attribute list."));
        	
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    e.getMessage()), e);

            throw new tcAPIException(e.getMessage(),
                    "Error occurred while finding users that match specified attribute list.");
        } catch (tcDataAccessException e) {
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    "Error occurred while finding users that match specified attribute list."));
        	
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    e.getMessage()), e);
            throw new tcAPIException("ERROR_FINDING_USERS",
                    "Error occurred while finding users that match specified attribute list.");
        } catch (tcClientDataAccessException e) {
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    "Error occurred while finding users that match specified attribute list."));
        	
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    e.getMessage()), e);
            throw new tcAPIException("ERROR_FINDING_USERS",
                    "Error occurred while finding users that match specified attribute list.");
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcUserOperationsBean/findUsersFiltered"));
        return resultSet.getDataSetData();
    }
}
