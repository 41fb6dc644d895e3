package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javax.ejb.SessionBean;

public class tcUserOperationsBean extends tcBaseUtility implements SessionBean, tcUserOperationsIntf {

	private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");

	private int findUsersFilteredCount(tcMapping searchAttributes[], String returnAttributes[])
			throws tcAPIException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/findUsersFilteredCount"));
		tcDataSet finalDataSet = new tcDataSet();
		Object parameters[] = null;
		int paramCount = 0;
		Set colsToBeDel = new HashSet();
		Set colsWithTableNamesSet = new HashSet();
		Map searchAttrsMap = getMap(searchAttributes);
		for (int i = 0; i < returnAttributes.length; i++) {
			colsWithTableNamesSet.add(returnAttributes[i]);
		}

		colsWithTableNamesSet.add("Users.Key");
		colsWithTableNamesSet.add("Users.Row Version");
		Iterator iter = searchAttrsMap.keySet().iterator();
		String attributeName = null;
		for (; iter.hasNext(); colsWithTableNamesSet.add(attributeName)) {
			attributeName = (String) iter.next();
			if (!colsWithTableNamesSet.contains(attributeName)) {
				colsWithTableNamesSet.add(attributeName);
				colsToBeDel.add(attributeName);
			}
		}

		returnAttributes = (String[]) colsWithTableNamesSet.toArray(new String[0]);
		ArrayList LoggedUsersGroups = null;
		try {
			LoggedUsersGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(
					getDataBase(), getDataBase().getUser()), "ugp_key");
		} catch (Exception e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findUsersFilteredCount","Error occurred while getting groups the user logged in is a member of."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findUsersFilteredCount",e.getMessage()),e);
			throw new tcAPIException("Error occurred while getting groups the user logged in is a member of.");
		}

		searchAttrsMap = getMap(searchAttributes);
		String baseQuery = (new StringBuilder(
				"SELECT usr.usr_key, usr.usr_rowver, ")).toString();
		String extraWhereClause = null;
		String ObjectName = null;
		String GroupName = null;
		Boolean ObjectFlag = Boolean.valueOf(false);
		Boolean OrgFlag = Boolean.valueOf(false);
		Boolean ManagerFlag = Boolean.valueOf(false);
		Boolean GroupNameExists = Boolean.valueOf(false);
		try {
			String attrName = (new StringBuilder("Objects")).append(".").append(
					"Name").toString();
			if (searchAttrsMap.containsKey(attrName)) {
				ObjectFlag = Boolean.valueOf(true);
				AccountMgmtLogger.debug("Object Name is specified");
				ObjectName = (String) searchAttrsMap.get(attrName);
				searchAttrsMap.remove(attrName);
			}
			attrName = (new StringBuilder("Groups")).append(".").append(
					"Group Name").toString();
			if (searchAttrsMap.containsKey(attrName)) {
				GroupNameExists = Boolean.valueOf(true);
				AccountMgmtLogger.debug("Group Name is specified");
				GroupName = getSubGroupList(GroupName, searchAttrsMap);
			}
		} catch (Exception e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findUsersFilteredCount","Error occurred while finding users."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findUsersFilteredCount",e.getMessage()),e);
			throw new tcAPIException("Error occurred while finding users.");
		}
		for (int i = 0; i < returnAttributes.length; i++) {
			String colTableName = returnAttributes[i];
			String colName = getColumnName(colTableName);
			if (!colTableName.equals((new StringBuilder("Users")).append(
					".").append("Key").toString())
					&& !colTableName.equals((new StringBuilder("Users"))
							.append(".").append("Row Version").toString())
					&& !colTableName.equals((new StringBuilder("Users"))
							.append(".").append("Password").toString())) {
				if (colTableName.equals((new StringBuilder("Users")).append(
						".").append("Manager Login").toString())) {
					baseQuery = (new StringBuilder(String.valueOf(baseQuery)))
							.append("mgr.usr_login as ").append(colName).append(
									", ").toString();
					ManagerFlag = Boolean.valueOf(true);
				} else
				if (colTableName.equals((new StringBuilder("Organizations"))
						.append(".").append("Organization Name").toString())) {
					baseQuery = (new StringBuilder(String.valueOf(baseQuery)))
							.append("act.").append(colName).append(", ")
							.toString();
					OrgFlag = Boolean.valueOf(true);
				} else
				if (colTableName.equals((new StringBuilder("Objects")).append(
						".").append("Name").toString())) {
					if (ObjectFlag.booleanValue()) {
						baseQuery = (new StringBuilder(String
								.valueOf(baseQuery))).append("obj.").append(
								colName).append(", ").toString();
					}
				} else
				if (colTableName.equals((new StringBuilder("Groups")).append(
						".").append("Group Name").toString())) {
					if (GroupNameExists.booleanValue()) {
						baseQuery = (new StringBuilder(String
								.valueOf(baseQuery))).append("ugp.").append(
								colName).append(", ").toString();
					}
				} else {
					baseQuery = (new StringBuilder(String.valueOf(baseQuery)))
							.append("usr.").append(colName).append(", ")
							.toString();
				}
			}
		}

		String queryCols = baseQuery.substring(0, baseQuery.length() - 2);
		String selectClause = (new StringBuilder(String.valueOf(queryCols)))
				.append(" FROM ").toString();
		if (OrgFlag.booleanValue()) {
			selectClause = (new StringBuilder(String.valueOf(selectClause)))
					.append("act act, ").toString();
		}
		if (ObjectFlag.booleanValue()) {
			selectClause = (new StringBuilder(String.valueOf(selectClause)))
					.append("obj obj, obi obi, oiu oiu, ").toString();
		}
		if (GroupNameExists.booleanValue()) {
			selectClause = (new StringBuilder(String.valueOf(selectClause)))
					.append("ugp ugp, usg usg, ").toString();
		}
		selectClause = (new StringBuilder(String.valueOf(selectClause)))
				.append("usr usr ").toString();
		if (ManagerFlag.booleanValue()) {
			selectClause = (new StringBuilder(String.valueOf(selectClause)))
					.append("left outer join usr mgr ").append(
							"on usr.usr_manager_key=mgr.usr_key ").toString();
		}
		selectClause = (new StringBuilder(String.valueOf(selectClause)))
				.append("WHERE ").toString();
		if (OrgFlag.booleanValue()) {
			selectClause = (new StringBuilder(String.valueOf(selectClause)))
					.append("act.act_key=usr.act_key and ").toString();
		}
		if (ObjectFlag.booleanValue()) {
			if (ObjectName.indexOf("*") != -1) {
				ObjectName = ObjectName.replace('*', '%');
				selectClause = (new StringBuilder(String.valueOf(selectClause)))
						.append(
								"usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key ")
						.append(
								"and obi.obi_key=oiu.obi_key and obj.obj_name like '")
						.append(StringUtil.escapeSingleQuoteForDBUse(ObjectName)).append("' and ")
						.toString();
			} else {
				selectClause = (new StringBuilder(String.valueOf(selectClause)))
						.append(
								"usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key ")
						.append(
								"and obi.obi_key=oiu.obi_key and obj.obj_name = '")
						.append(StringUtil.escapeSingleQuoteForDBUse(ObjectName)).append("' and ")
						.toString();
			}
		}
		if (GroupNameExists.booleanValue()) {
			if (GroupName.length() == 0) {
				selectClause = (new StringBuilder(String.valueOf(selectClause)))
						.append(
								"usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and ")
						.append("ugp.ugp_key in (0) and ").toString();
			} else {
				selectClause = (new StringBuilder(String.valueOf(selectClause)))
						.append(
								"usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and ")
						.append(
								APIUtils.getInClause(GroupName,
										"ugp.ugp_key", false)).append(" and ")
						.toString();
			}
		}
		selectClause = (new StringBuilder(String.valueOf(selectClause)))
				.append("usr.act_key in (select distinct act_key ").append(
						"from aad where ").append(
						APIUtils.getInClause(LoggedUsersGroups,
								"ugp_key", false)).append(")").toString();
		try {
			finalDataSet.setQuery(getDataBase(), selectClause,
					searchAttrsMap, true);
			finalDataSet.executeQuery();
			finalDataSet.deleteColumns((String[]) colsToBeDel
					.toArray(new String[0]), true);
			finalDataSet.sort("usr_key", true);
			if (ObjectFlag.booleanValue() || GroupNameExists.booleanValue()) {
				AccountMgmtLogger.debug(LoggerMessages.getMessage("DataMethodDebug","tcUserOperationsBean/findUsersFilteredCount","Removing duplicates from the ResultSet",""));
				for (int i = 0; i < finalDataSet.getRowCount() - 1;) {
					finalDataSet.goToRow(i);
					long key = finalDataSet.getLong("usr_key");
					finalDataSet.goToRow(i + 1);
					if (key == finalDataSet.getLong("usr_key")) {
						finalDataSet.deleteRow();
					} else {
						i++;
					}
				}

			}
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findUsersFilteredCount","Error occurred while finding users that match specified attribute list."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findUsersFilteredCount",e.getMessage()),e);
			throw new tcAPIException(
					"Error occurred while finding users that match specified attribute list.");
		}
		int cnt = 0;
		try {
			cnt = finalDataSet.getRowCount();
		} catch (Exception e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findUsersFilteredCount","Error occurred while getting a count of users that match specified attribute list."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findUsersFilteredCount",e.getMessage()),e);
			throw new tcAPIException(
					"Error occurred while getting a count of users that match specified attribute list.");
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/findUsersFilteredCount"));
		return cnt;
	}


	public tcResultSet getGroups(long userKey) throws tcAPIException,
			tcUserNotFoundException {
		return new tcMetaDataSet(getGroupsData(userKey), getDataBase());
	}

	private tcDataSetData getGroupsData(long userKey)
			throws tcAPIException, tcUserNotFoundException {
		tcDataSet finalDataSet = new tcDataSet();
		return tcUSR.getMemberOf(getDataBase(), Long.toString(userKey)).getDataSetData();
	}

	public tcResultSet getObjectAuthorizationPermissions(long userKey)
			throws tcAPIException, tcUserNotFoundException {
		return new tcMetaDataSet(getObjectAuthorizationPermissionsData(userKey),
				getDataBase());
	}

	private tcDataSetData getObjectAuthorizationPermissionsData(
			long userKey) throws tcAPIException, tcUserNotFoundException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getObjectAuthorizationPermissionsData"));
		tcDataSet finalDataSet = new tcDataSet();
		String userQuery = (new StringBuilder(
				"select usr_key as usrKey, usr_rowver").append(
				" as usrRowVer from usr where usr_key =").append(" ")
				.append(userKey).toString());
		try {
			finalDataSet.setQuery(getDataBase(), userQuery);
			finalDataSet.executeQuery();
			if (finalDataSet.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectAuthorizationPermissionsData",(new StringBuilder("User with key '")).append(userKey).append("' does not exist.").toString()));
				throw new tcUserNotFoundException((new StringBuilder(
						"User with key '")).append(userKey).append(
						"' does not exist.").toString());
			}
			ArrayList groups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(
					getDataBase(), Long.toString(userKey)), "ugp_key");
			String objectQuery = (new StringBuilder(
					"select distinct obj.obj_key, obj.obj_name").append(
					" from oba oba, obj obj where oba.obj_key=obj.obj_key ")
					.append(APIUtils.getInClause(groups, "oba.ugp_key")))
					.toString();
			finalDataSet.setQuery(getDataBase(), objectQuery);
			finalDataSet.executeQuery();
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectAuthorizationPermissionsData",(new StringBuilder("Error occurred while getting objects that user with key '")).append(userKey).append("' has authorization control over.").toString()));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectAuthorizationPermissionsData",e.getMessage()),e);
			throw new tcAPIException(
					(new StringBuilder(
							"Error occurred while getting objects that user with key '"))
							.append(userKey).append(
									"' has authorization control over.")
							.toString());
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getObjectAuthorizationPermissionsData"));
		return finalDataSet.getDataSetData();
	}

	public tcResultSet getObjects(long userKey) throws tcAPIException,
			tcUserNotFoundException {
		return new tcMetaDataSet(getObjectsData(userKey), getDataBase());
	}

	private tcDataSetData getObjectsData(long userKey)
			throws tcAPIException, tcUserNotFoundException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getObjectsData"));
		StringBuilder query = new StringBuilder(128);
		tcDataSet finalDataSet = new tcDataSet();
		query.append("select usr_key from usr where usr_key = ");
		query.append(userKey);
		try {
			finalDataSet.setQuery(getDataBase(), query.toString());
			finalDataSet.executeQuery();
			if (finalDataSet.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsData",(new StringBuilder("User with key '")).append(userKey).append("' does not exist.").toString()));
				throw new tcUserNotFoundException((new StringBuilder(
						"User with key '")).append(userKey).append(
						"' does not exist.").toString());
			}
			query.delete(0, query.length());
			query.append("select distinct oiu.oiu_key, oiu.req_key, oiu.oiu_offlined_date, obi.obi_key, obi.obi_status, ");
			query.append("obj.obj_key, obj.obj_name, orc.orc_key, orc.orc_create, orc.orc_update, orc.orc_status, ");
			query.append("orc.orc_tos_instance_key,ORC_TASKS_ARCHIVED, ost_status, obj.sdk_key as OBJECTFORMKEY, ");
			query.append("'0' as OBJECTFORMCOUNT, objsdk.sdk_name as OBJECTFORMNAME, ");
			query.append("tos.sdk_key as PROCESSFORMKEY, '0' as PROCESSFORMCOUNT, ");
			query.append("procsdk.sdk_name as PROCESSFORMNAME, oiu.oiu_serviceaccount ");
			query.append("from obj obj left outer join sdk objsdk on obj.sdk_key=objsdk.sdk_key, ");
			query.append("oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key left outer join tos tos ");
			query.append("on orc.tos_key=tos.tos_key ");
			query.append("left outer join sdk procsdk on tos.sdk_key=procsdk.sdk_key, obi obi, ost ost ");
			query.append("where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key ");
			query.append("and obi.obj_key=obj.obj_key and ");
			query.append((new StringBuilder("oiu.usr_key=")).append(userKey).toString());
			finalDataSet.setQuery(getDataBase(), query.toString());
			finalDataSet.executeQuery();
			int rowCount = finalDataSet.getRowCount();
			tcDataSet outerDS = new tcDataSet();
			for (int i = 0; i < rowCount; i++) {
				finalDataSet.goToRow(i);
				String objectForm = finalDataSet.getString("OBJECTFORMNAME");
				String processForm = finalDataSet.getString("PROCESSFORMNAME");
				String orcKey = finalDataSet.getString("orc_key");
				String obiKey = finalDataSet.getString("obi_key");
				String objectFormCount = (new StringBuilder(
						"select count(*) as count from ")).append(objectForm)
						.append(" where obi_key=").append(obiKey).toString();
				String processFormCount = (new StringBuilder(
						"select count(*) as count from ")).append(processForm)
						.append(" where orc_key=").append(orcKey).toString();
				if (objectForm.length() > 0) {
					outerDS.setQuery(getDataBase(), objectFormCount);
					outerDS.executeQuery();
					finalDataSet.setString("OBJECTFORMCOUNT", outerDS
							.getString("count"));
				}
				if (processForm.length() > 0) {
					outerDS.setQuery(getDataBase(), processFormCount);
					outerDS.executeQuery();
					finalDataSet.setString("PROCESSFORMCOUNT", outerDS
							.getString("count"));
				}
			}

		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsData",(new StringBuilder("Error occurred while getting objects provisioned for user with key '")).append(userKey).append("'.").toString()));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsData",e.getMessage()),e);
			throw new tcAPIException(
					(new StringBuilder(
							"Error occurred while getting objects provisioned for user with key '"))
							.append(userKey).append("'.").toString());
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getObjectsData"));
		return finalDataSet.getDataSetData();
	}

	public tcResultSet getObjectsByType(long userKey, String objectType)
			throws tcAPIException, tcUserNotFoundException {
		return new tcMetaDataSet(getObjectsByTypeData(userKey, objectType),getDataBase());
	}

	private tcDataSetData getObjectsByTypeData(long userKey,
			String objectType) throws tcAPIException, tcUserNotFoundException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getObjectsByTypeData"));
		tcDataSet finalDataSet = new tcDataSet();
		String userQuery = (new StringBuilder(
				"select usr_key from usr where usr_key =")).append(" ")
				.append(userKey).toString();
		try {
			finalDataSet.setQuery(getDataBase(), userQuery);
			finalDataSet.executeQuery();
			if (finalDataSet.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeData",(new StringBuilder("User with key '")).append(userKey).append("' does not exist.").toString()));
				throw new tcUserNotFoundException((new StringBuilder(
						"User with key '")).append(userKey).append(
						"' does not exist.").toString());
			}
			String objectsQuery = (new StringBuilder("select distinct oiu.oiu_key, obi.obi_key, obj.obj_key, obj.obj_name,")).append(" orc.orc_key, orc.orc_create, orc.orc_update, orc.orc_status, orc.orc_tos_instance_key, ost_status, oiu.oiu_serviceaccount").append(" from obj obj, obi obi, ost ost,").append(" oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key").append(" where oiu.obi_key=obi.obi_key").append(" and oiu.ost_key=ost.ost_key and obi.obj_key=obj.obj_key").append(" and oiu.usr_key=").append(userKey).append(" and ").append("obj.obj_type='").append(objectType == null ? null : StringUtil.escapeSingleQuoteForDBUse(objectType))
					.append("'").toString();
			finalDataSet.setQuery(getDataBase(), objectsQuery);
			finalDataSet.executeQuery();
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeData",(new StringBuilder("Error occurred while getting objects of type '")).append(objectType).append("' for user with key '").append(userKey).append("'.").toString()));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeData",e.getMessage()),e);
			throw new tcAPIException(
					(new StringBuilder(
							"Error occurred while getting objects of type '"))
							.append(objectType).append(
									"' for user with key '").append(userKey)
							.append("'.").toString());
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getObjectsByTypeData"));
		return finalDataSet.getDataSetData();
	}

	public tcResultSet getObjectsByTypeStatus(long userKey,
			String objectType, String objectStatus) throws tcAPIException,
			tcUserNotFoundException {
		return new tcMetaDataSet(getObjectsByTypeStatusData(userKey, objectType,
				objectStatus), getDataBase());
	}

}
