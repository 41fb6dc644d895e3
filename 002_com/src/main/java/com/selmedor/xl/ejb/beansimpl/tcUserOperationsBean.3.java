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
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.ejb.SessionBean;
import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.spi.entity.Searchable;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

public class tcUserOperationsBean extends tcBaseUtility
        implements SessionBean, tcUserOperationsIntf {
    private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");

    public tcResultSet findUsersFiltered(Map phAttributeList, String[] pasFieldList, int startRow, int pageSize, String order[], boolean ascendingOrder)
            throws tcAPIException {
        try {
            HashMap<String, Object> searchParam = new HashMap<String, Object>();

            searchParam.put("STARTROW", Integer.valueOf(startRow));
            searchParam.put("ENDROW", Integer.valueOf(startRow + pageSize - 1));
            if (ascendingOrder) {
                searchParam.put("SORTORDER", Searchable.SortOrder.ASCENDING);
            } else {
                searchParam.put("SORTORDER", Searchable.SortOrder.DESCENDING);
            }
            if ((order != null) && (order.length > 0)) {
                searchParam.put("SEARCH_SORTEDBY", order[0]);
            }
            if ((containsNull(phAttributeList)) || (phAttributeList.containsKey(""))) {
                throw new tcAPIException("EMPTY_OR_NULL_ATTR_NAME", "Search criteria contains null or empty string as attribute name");
            }

            tcDataSet moDataSet = null;
            HashMap<String, Object> entityMap = get11gMapping(phAttributeList, Entities.USER);
            SearchCriteria search = null;
            Set<String> searchAttr = null;
            search = get_11g_SearchCriteria(entityMap, null);
            if (search != null) {
                searchAttr = getSearchEntityAttributes(pasFieldList, Entities.USER);
                UserManager userManager = (UserManager) Platform.getService(UserManager.class);
                List<User> searchResult = null;
                try {
                    searchResult = userManager.search(search, searchAttr, searchParam);
                } catch (AccessDeniedException e) {
                    tcAPIException api = new tcAPIException("Error occurred. You do not have the permission to find users");
                    api.SetErrorCode("searchUserPermissionDenied");
                    throw api;
                } catch (UserSearchException e) {
                    throw new tcAPIException(e.getMessage());
                }
                if ((searchResult != null) && (searchResult.size() > 0)) {
                    moDataSet = getDataSet(new ArrayList(searchResult), pasFieldList, Entities.USER);
                }
            }
            if (moDataSet != null) {
                int totalRows = findUsersFilteredCount(phAttributeList, pasFieldList);
                moDataSet.getDataSetData().inTotalRows = totalRows;
                return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
            }
            moDataSet = getEmptyDataSet(searchAttr, pasFieldList, Entities.USER);
            return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
        } catch (tcAPIException e) {
            throw e;
        }
    }

    private boolean containsNull(Map keys) {
        Set keyset = keys.keySet();
        for (Object key : keyset) {
            if (key == null) {
                return true;
            }
        }
        return false;
    }

    public tcResultSet findUsersFiltered(Map phAttributeList, String[] pasFieldList)
            throws tcAPIException {
        try {
            if ((containsNull(phAttributeList)) || (phAttributeList.containsKey(""))) {
                throw new tcAPIException("EMPTY_OR_NULL_ATTR_NAME", "Search criteria contains null or empty string as attribute name");
            }

            // Without criteria, match every value of the first requested field
            if (phAttributeList.size() == 0) {
                if ((pasFieldList != null) && (pasFieldList.length > 0)) {
                    phAttributeList.put(pasFieldList[0], "*");
                }
            }

            tcDataSet moDataSet = null;
            HashMap<String, Object> entityMap = get11gMapping(phAttributeList, Entities.USER);
            SearchCriteria search = get_11g_SearchCriteria(entityMap, null);
            Set<String> searchAttr = null;
            if (search != null) {
                searchAttr = getSearchEntityAttributes(pasFieldList, Entities.USER);
                UserManager userManager = (UserManager) Platform.getService(UserManager.class);
                List<User> searchResult = null;
                try {
                    searchResult = userManager.search(search, searchAttr, null);
                } catch (AccessDeniedException e) {
                    tcAPIException api = new tcAPIException("Error occurred. You do not have the permission to find users");
                    api.SetErrorCode("searchUserPermissionDenied");
                    throw api;
                } catch (UserSearchException e) {
                    throw new tcAPIException(e.getMessage());
                }
                if ((searchResult != null) && (searchResult.size() > 0)) {
                    moDataSet = getDataSet(new ArrayList(searchResult), pasFieldList, Entities.USER);
                }
            }
            if (moDataSet != null) {
                return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
            }
            moDataSet = getEmptyDataSet(searchAttr, pasFieldList, Entities.USER);
            return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
        } catch (tcAPIException e) {
            throw e;
        }
    }

    public int findUsersFilteredCount(Map phAttributeList, String[] pasFieldList)
            throws tcAPIException {
        int filteredCount = 0;
        try {
            HashMap<String, Object> entityMap = get11gMapping(phAttributeList, Entities.USER);
            SearchCriteria search = get_11g_SearchCriteria(entityMap, null);
            if (search != null) {
                Set<String> searchAttr = getSearchEntityAttributes(pasFieldList, Entities.USER);
                UserManager userManager = (UserManager) Platform.getService(UserManager.class);
                List<User> searchResult = null;
                try {
                    searchResult = userManager.search(search, searchAttr, null);
                } catch (AccessDeniedException e) {
                    tcAPIException api = new tcAPIException("Error occurred. You do not have the permission to find users");
                    api.SetErrorCode("searchUserPermissionDenied");
                    throw api;
                } catch (UserSearchException e) {
                    throw new tcAPIException(e.getMessage());
                }
                filteredCount = searchResult.size();
            }
            return filteredCount;
        } catch (tcAPIException e) {
            throw e;
        }
    }

    public tcResultSet getGroups(long plUserKey)
            throws tcAPIException, tcUserNotFoundException {
        return new tcMetaDataSet(getGroupsData(plUserKey), getDataBase());
    }

    private tcDataSetData getGroupsData(long plUserKey)
            throws tcAPIException, tcUserNotFoundException {
        tcDataSet moDataSet = new tcDataSet();

        moDataSet = tcUSR.getMemberOf(getDataBase(), Long.toString(plUserKey));
        return moDataSet.getDataSetData();
    }

    public tcResultSet getObjectAuthorizationPermissions(long plUserKey)
            throws tcAPIException, tcUserNotFoundException {
        return new tcMetaDataSet(getObjectAuthorizationPermissionsData(plUserKey),
                getDataBase());
    }

    private tcDataSetData getObjectAuthorizationPermissionsData(long plUserKey)
            throws tcAPIException, tcUserNotFoundException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcUserOperationsBean/getObjectAuthorizationPermissionsData"));
        tcDataSet moDataSet = new tcDataSet();
        String msQuery = "select usr_key as usrKey, usr_rowver as usrRowVer " +
                "from usr where usr_key = " + plUserKey;
        try {
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcUserOperationsBean/getObjectAuthorizationPermissionsData",
                        "User with key '" + plUserKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + plUserKey + "' does not exist.");
            }
            ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),
                    Long.toString(plUserKey)), "ugp_key");

            msQuery = "select distinct obj.obj_key, obj.obj_name " +
                    "from oba oba, obj obj where " +
                    "oba.obj_key=obj.obj_key " +
                    APIUtils.getInClause(msMemberOf, "oba.ugp_key");

            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/getObjectAuthorizationPermissionsData",
                    "Error occurred while getting objects that user with key '" + plUserKey +
                            "' has authorization control over."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/getObjectAuthorizationPermissionsData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting objects that user with key '" +
                    plUserKey + "' has authorization control over.");
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcUserOperationsBean/getObjectAuthorizationPermissionsData"));
        return moDataSet.getDataSetData();
    }

    public tcResultSet getObjects(long plUserKey)
            throws tcAPIException, tcUserNotFoundException {
        return new tcMetaDataSet(getObjectsData(plUserKey), getDataBase());
    }

    private tcDataSetData getObjectsData(long plUserKey)
            throws tcAPIException, tcUserNotFoundException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getObjectsData"));

        StringBuffer msQuery = new StringBuffer(128);
        tcDataSet moDataSet = new tcDataSet();
        msQuery.append("select usr_key from usr where usr_key = ");
        msQuery.append(plUserKey);
        try {
            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcUserOperationsBean/getObjectsData",
                        "User with key '" + plUserKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + plUserKey + "' does not exist.");
            }
            msQuery.delete(0, msQuery.length());
            msQuery.append("select distinct oiu.oiu_key, oiu.request_key, oiu.oiu_offlined_date, oiu.oiu_offlined_action, obi.obi_key, obi.obi_status, ");
            msQuery.append("obj.obj_key, obj.obj_name,obj.obj_type, orc.orc_key, orc.orc_create, orc.orc_update, orc.orc_status, ");
            msQuery.append("orc.orc_tos_instance_key,ORC_TASKS_ARCHIVED, ost_status, obj.sdk_key as OBJECTFORMKEY, ");
            msQuery.append("'0' as OBJECTFORMCOUNT, objsdk.sdk_name as OBJECTFORMNAME, ");
            msQuery.append("tos.sdk_key as PROCESSFORMKEY, '0' as PROCESSFORMCOUNT, ");
            msQuery.append("procsdk.sdk_name as PROCESSFORMNAME, oiu.oiu_serviceaccount ");
            msQuery.append("from obj obj left outer join sdk objsdk on obj.sdk_key=objsdk.sdk_key, ");
            msQuery.append("oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key left outer join tos tos ");
            msQuery.append("on orc.tos_key=tos.tos_key ");
            msQuery.append("left outer join sdk procsdk on tos.sdk_key=procsdk.sdk_key, obi obi, ost ost ");
            msQuery.append("where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key ");
            msQuery.append("and obi.obj_key=obj.obj_key and ");
            msQuery.append("oiu.usr_key=");
            msQuery.append(plUserKey);
            msQuery.append(" order by obj.obj_name asc");

            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();

            // Fill in the number of process form rows for each provisioned object
            int rowCount = moDataSet.getRowCount();
            String query2 = null;
            tcDataSet ds = new tcDataSet();
            for (int i = 0; i < rowCount; i++) {
                moDataSet.goToRow(i);
                String processFormName = moDataSet.getString("PROCESSFORMNAME");

                String orcKey = moDataSet.getString("orc_key");

                moDataSet.getString("obi_key");

                query2 = "select count(*) as count from " + processFormName + " where orc_key=" + orcKey;

                if (processFormName.length() > 0) {
                    ds.setQuery(getDataBase(), query2);

                    ds.executeQuery();
                    moDataSet.setString("PROCESSFORMCOUNT", ds.getString("count"));
                }
            }
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/getObjectsData",
                    "Error occurred while getting objects provisioned for user with key '" + plUserKey + "'."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/getObjectsData", e.getMessage()), e);

            throw new tcAPIException("Error occurred while getting objects provisioned for user with key '" + plUserKey + "'.");
        }

        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getObjectsData"));
        return moDataSet.getDataSetData();
    }

    public tcResultSet getObjectsByType(long plUserKey, String psObjectType)
            throws tcAPIException, tcUserNotFoundException {
        return new tcMetaDataSet(getObjectsByTypeData(plUserKey, psObjectType),
                getDataBase());
    }

    private tcDataSetData getObjectsByTypeData(long plUserKey, String psObjectType)
            throws tcAPIException, tcUserNotFoundException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcUserOperationsBean/getObjectsByTypeData"));
        tcDataSet moDataSet = new tcDataSet();
        String msQuery = "select usr_key from usr where usr_key = " + plUserKey;
        try {
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcUserOperationsBean/getObjectsByTypeData", "User with key '" + plUserKey +
                                "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + plUserKey + "' does not exist.");
            }
            // Single quotes are doubled so the value stays inside the string literal
            String objectTypeLiteral = psObjectType == null ? null : psObjectType.replace("'", "''");
            msQuery = "select distinct oiu.oiu_key, obi.obi_key, obj.obj_key, obj.obj_name, orc.orc_key, " +
                    "orc.orc_create, orc.orc_update, orc.orc_status, orc.orc_tos_instance_key, " +
                    "ost_status, oiu.oiu_serviceaccount " +
                    "from obj obj, obi obi, ost ost, oiu oiu " +
                    "left outer join orc orc on " +
                    "oiu.orc_key=orc.orc_key where " +
                    "oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and obi.obj_key=obj.obj_key and " +
                    "oiu.usr_key=" + plUserKey + " and obj.obj_type='" + objectTypeLiteral + "'";

            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/getObjectsByTypeData",
                    "Error occurred while getting objects of type '" + psObjectType +
                            "' for user with key '" + plUserKey + "'."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/getObjectsByTypeData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting objects of type '" + psObjectType +
                    "' for user with key '" + plUserKey + "'.");
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcUserOperationsBean/getObjectsByTypeData"));
        return moDataSet.getDataSetData();
    }

    public tcResultSet getObjectsByTypeStatus(long plUserKey, String psObjectType, String psStatus)
            throws tcAPIException, tcUserNotFoundException {
        return new tcMetaDataSet(getObjectsByTypeStatusData(plUserKey,
                psObjectType, psStatus), getDataBase());
    }

    private tcDataSetData getObjectsByTypeStatusData(long plUserKey, String psObjectType, String psStatus)
            throws tcAPIException, tcUserNotFoundException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcUserOperationsBean/getObjectsByTypeStatusData"));
        tcDataSet moDataSet = new tcDataSet();
        String msQuery = "select usr_key from usr where usr_key = " + plUserKey;
        try {
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcUserOperationsBean/getObjectsByTypeStatusData",
                        "User with key '" + plUserKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + plUserKey + "' does not exist.");
            }
            // Single quotes are doubled so the values stay inside the string literals
            String objectTypeLiteral = psObjectType == null ? null : psObjectType.replace("'", "''");
            String statusLiteral = psStatus == null ? null : psStatus.replace("'", "''");
            msQuery = "select distinct oiu.oiu_key, obi.obi_key, obj.obj_key, obj.obj_name, orc.orc_key, " +
                    "orc.orc_create, orc.orc_update, orc.orc_status, orc.orc_tos_instance_key, " +
                    "ost_status, oiu.oiu_serviceaccount " +
                    "from obj obj, obi obi, ost ost, oiu oiu " +
                    "left outer join orc orc on " +
                    "oiu.orc_key=orc.orc_key where " +
                    "oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and obi.obj_key=obj.obj_key and " +
                    "oiu.usr_key=" + plUserKey + " and obj.obj_type='" + objectTypeLiteral + "' and ost.ost_status='" + statusLiteral + "'";

            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/getObjectsByTypeStatusData",
                    "Error occurred while getting objects of type '" + psObjectType +
                            "' with status '" + psStatus + "' for user with key '" + plUserKey + "'."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/getObjectsByTypeStatusData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting objects of type '" + psObjectType +
                    "' with status '" + psStatus + "' for user with key '" + plUserKey + "'.");
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcUserOperationsBean/getObjectsByTypeStatusData"));
        return moDataSet.getDataSetData();
    }

}
