package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcADPClassLoader;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.ejb.SessionBean;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.UserLockException;
import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

public class tcUserOperationsBean extends tcBaseUtility implements SessionBean, tcUserOperationsIntf
{

    private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");


    /**
     * Gets all the active users that do not have an active proxy.
     * @param attributes Criteria for filtering the active user list
     * @return Container ResultSet object for users
     * @exception tcAPIException if an error occurs
     */
    public tcResultSet getActiveUsers(Map attributes)
            throws tcAPIException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getActiveUsers"));
        try {
            // Get all keys of users who have an active proxy
            List<String> activeProxyKey = new ArrayList<String>();
            String key;
            tcResultSet proxyKey = getUsersWithActiveProxy();
            if (null != proxyKey) {
                for (int j = 0; j < proxyKey.getRowCount(); j++) {
                    proxyKey.goToRow(j);
                    key = proxyKey.getStringValue("pxd_orig_usr_key");
                    activeProxyKey.add(key);
                }
            }

            //Result to be returned to client
            tcDataSet moDataSet = null;

            Set<String> retAttrs = new HashSet<String>();
            retAttrs.add("usr_key");
            retAttrs.add("User Login");
            retAttrs.add("First Name");
            retAttrs.add("Last Name");
            retAttrs.add("Display Name");

            List<User> searchResult = null;

            UserManager userManager = Platform.getService(UserManager.class);
            String[] status = {"Active"};
            HashMap entityMap = get11gMapping(attributes, Entities.USER);
            SearchCriteria search = get_11g_SearchCriteria(entityMap, status);
            SearchCriteria criteria;

            if (null != activeProxyKey && !activeProxyKey.isEmpty()) {
                criteria = new SearchCriteria("usr_key", activeProxyKey.get(0), SearchCriteria.Operator.NOT_EQUAL);

                for (int i = 1; i < activeProxyKey.size(); i++) {
                    SearchCriteria criteria1 = new SearchCriteria("usr_key", activeProxyKey.get(i), SearchCriteria.Operator.NOT_EQUAL);
                    criteria = new SearchCriteria(criteria, criteria1, SearchCriteria.Operator.AND);
                }
                search = new SearchCriteria(criteria, search, SearchCriteria.Operator.AND);
            }
            try {
                searchResult = userManager.search(search, retAttrs, null);
            } catch (AccessDeniedException e) {
                throw new tcAPIException("Wrong permission value while finding users: " + e.getMessage());
            } catch (UserSearchException e) {
                throw new tcAPIException("Error occured while searching users: " + e.getMessage());
            }

            if (searchResult != null && searchResult.size() > 0) {
                moDataSet = getDataSet(new ArrayList(searchResult), null, Entities.USER);
            }
            if (moDataSet != null) {
                return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
            } else {
                moDataSet = getEmptyDataSet(null, null, Entities.USER);
                return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
            }
        } catch (tcColumnNotFoundException cnf) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("Error occurred while finding active users", cnf);
            }
            throw new tcAPIException("Error occurred while finding active users: " + cnf.getMessage());
        }
    }

    /**
     * Method to get the users that have an active proxy
     * @return Result set with the keys of users who have an active proxy.
     * @exception tcAPIException if an error occurs.
     */

    private tcResultSet getUsersWithActiveProxy()
            throws tcAPIException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getUsersWithActiveProxy"));
        tcResultSet proxyKey = null;
        try {
            Date today = new Date();

            String now = com.selmedor.xl.dataobj.util.tcDateFormatter.format(today,
                    com.selmedor.xl.dataobj.util.tcDateFormatter.SHORT, com.selmedor.xl.dataobj.util.tcDateFormatter.LONGDAY,
                    getDataBase());
            String msQuery = null;
            tcDataSet proxyData = new tcDataSet();

            if (getDataBase().getDatabaseProductName().equals("Oracle")) {
                msQuery = "select pxd_orig_usr_key from pxd where pxd_start_date < to_date('" + now +
                        "', 'MM/DD/YY HH24:MI:SS') and (pxd_end_date > to_date('" + now + "', 'MM/DD/YY HH24:MI:SS') or pxd_end_date is null)";
            } else {
                msQuery = "select pxd_orig_usr_key from pxd where pxd_start_date < '" + now +
                        "' and (pxd_end_date > '" + now + "' or pxd_end_date is null)";
            }
            proxyData.setQuery(getDataBase(), msQuery);
            proxyData.executeQuery();
            proxyKey = new tcMetaDataSet(proxyData, getDataBase());

            return proxyKey;
        } catch (tcDataAccessException dae) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("Error occurred while finding users with active proxy", dae);
            }
            throw new tcAPIException("Error occurred while finding users with active proxy: " + dae.getMessage());
        } catch (tcClientDataAccessException cda) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("Error occurred while finding users with active proxy", cda);
            }
            throw new tcAPIException("Error occurred while finding users with active proxy: " + cda.getMessage());
        } catch (tcDataSetException dse) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("Error occurred while finding users with active proxy", dse);
            }
            throw new tcAPIException("Error occurred while finding users with active proxy: " + dse.getMessage());
        }
    }

    /**
     * Gets proxy list from Custom Proxy implementation.. If not defined calls findUsersFiltered
     * @param attributeMap Criteria for finding users
     * @param fieldList An array of fields to be returned by the API
     * @return Container ResultSet object for users
     * @exception tcAPIException is any error occurs over the course of the API
     * @exception tcUserNotFoundException if any users in the input array is not found
     */
    @Override
    public tcResultSet getProxyList(Map attributeMap, String[] fieldList)
            throws tcUserNotFoundException, tcAPIException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getProxies"));

        String customProxyClassName = null;
        Class customProxyClass = null;
        String currentUserLogin = null;
        tcADPClassLoader classLoader = tcADPClassLoader.getClassLoader(getDataBase());
        try {
            currentUserLogin = getDataBase().getUserLogin();
            String ptyQuery = "select pty_value from pty where  pty_keyword='XL.CustomProxyClassName'";
            tcDataSet tmpDataset = com.selmedor.xl.cache.CacheUtil.getSetCachedQuery(getDataBase(), ptyQuery, ptyQuery, "API");
            if (tmpDataset.getRowCount() != 0) {
                tmpDataset.goToRow(0);
                customProxyClassName = tmpDataset.getString("pty_value");
                try {
                    customProxyClass = (Class) com.selmedor.xl.cache.CacheUtil.getCachedObject(customProxyClassName, "API");
                    if (customProxyClass == null) {
                        customProxyClass = classLoader.findClass(customProxyClassName);
                        com.selmedor.xl.cache.CacheUtil.putObjectIntoCache(customProxyClassName, customProxyClass, "API");
                    }
                } catch (ClassNotFoundException cnfe) {
                    if (AccountMgmtLogger.isErrorEnabled()) {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxies", "Error occurred while loading Custom Proxy Class"), cnfe);
                    }
                    throw new tcAPIException("Error occurred while loading Custom Proxy Class: " +
                            customProxyClassName);
                }
            }

            if (customProxyClass == null) {
                AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getProxies"));
                return findUsersFiltered(attributeMap, fieldList);
            }
            long[] pxyKeys = null;

            StringBuffer query = new StringBuffer(0x100);
            try {
                Class[] methodParamTypes = new Class[0];
                Object[] methodParams = new Object[0];
                java.lang.reflect.Method method = customProxyClass.getMethod("getProxyList", methodParamTypes);

                Object[] constArgs = new Object[1];
                constArgs[0] = currentUserLogin;
                Class[] consParamTypes = new Class[1];
                consParamTypes[0] = String.class;
                java.lang.reflect.Constructor cons = customProxyClass.getConstructor(consParamTypes);
                Object objCons = cons.newInstance(constArgs);
                pxyKeys = (long[]) (long[]) method.invoke(objCons, methodParams);
                if (pxyKeys == null) {
                    pxyKeys = new long[0];
                }
            } catch (java.lang.NoSuchMethodException nsme) {
                if (AccountMgmtLogger.isErrorEnabled()) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxies", "No such method exception occured while invoking custom proxy class"), nsme);
                }
                throw new tcAPIException("No such method exception occured while invoking custom proxy class");
            } catch (IllegalAccessException iae) {
                if (AccountMgmtLogger.isErrorEnabled()) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxies", "Illegal Access Exception occured while invoking custom proxy class"), iae);
                }
                throw new tcAPIException("Illegal Access Exception occured while invoking custom proxy class");
            } catch (InstantiationException ie) {
                if (AccountMgmtLogger.isErrorEnabled()) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxies", "Instantiation Exception occured while invoking custom proxy class"), ie);
                }
                throw new tcAPIException("Instantiation Exception occured while invoking custom proxy class");
            } catch (InvocationTargetException ite) {
                if (AccountMgmtLogger.isErrorEnabled()) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxies", "Invocation Target Exception occured while invoking custom proxy class"), ite);
                }
                throw new tcAPIException("Invocation Target Exception occured while invoking custom proxy class");
            }
            tcMapping attributes[] = getColumnNameMap(getMapping(attributeMap));
            String whereClause = APIUtils.getSQLWhereClause(attributes);
            query.append("select usr_login, usr_first_name, usr_last_name from usr where ");

            query.append(APIUtils.getInClauseFromStringArray(pxyKeys, "usr_key"));
            if (attributes.length > 0) {
                query.append(whereClause);

            }
            tcDataSet pxyDS = new tcDataSet();
            pxyDS.setQuery(getDataBase(), query.toString());
            pxyDS.executeQuery();
            AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getProxies"));
            return new tcMetaDataSet(pxyDS.getDataSetData(), getDataBase());
        } catch (tcDataSetException dse) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("tcDataSetException occurred while getting proxy list", dse);
            }
            throw new tcAPIException("tcDataSetException occurred while getting proxy list");
        } catch (tcClientDataAccessException cdae) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("tcClientDataAccessException occurred while getting proxy list", cdae);
            }
            throw new tcAPIException("tcClientDataAccessException occurred while getting proxy list");
        } catch (tcDataAccessException dae) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("tcDataAccessException occurred while getting proxy list", dae);
            }
            throw new tcAPIException("tcDataAccessException occurred while getting proxy list");
        }
    }


    private void increaseRowVer(byte rowver[])
    {
        boolean add = addOne(rowver, 0);
        int i = 1;
        for(; add; i++)
            add = addOne(rowver, i);

    }

    private boolean addOne(byte poBytes[], int pnPosition)
    {
        pnPosition = poBytes.length - pnPosition;
        pnPosition--;
        if(poBytes[pnPosition] == -1)
        {
            poBytes[pnPosition] = 0;
            return true;
        } else
        {
            poBytes[pnPosition]++;
            return false;
        }
    }

    public tcResultSet findAllUsersFiltered(Map phAttributeList, String pasFieldList[])
            throws tcAPIException {
        try {
            tcDataSet moDataSet = null;
            HashMap entityMap = get11gMapping(phAttributeList, Entities.USER);
            SearchCriteria search = get_11g_SearchCriteria(entityMap,null);
            Set<String> searchAttr = null;
            if (search != null) {
                searchAttr = getSearchEntityAttributes(pasFieldList , Entities.USER);
                UserManager userManager = Platform.getService(UserManager.class);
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

                if (searchResult != null && searchResult.size() > 0) {
                    moDataSet = getDataSet(new ArrayList(searchResult), pasFieldList, Entities.USER);
                }
            }
            if (moDataSet != null) {
                return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
            } else {
                moDataSet = getEmptyDataSet(searchAttr, pasFieldList, Entities.USER);
                return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
            }
        } catch (tcAPIException e) {
            e.printStackTrace();
            throw e;
        }
    }

    private String[] getVlauesFromKeySet(String[] keySet, Hashtable table) {
        String[] values = new String[keySet.length];
        for (int i = 0; i < keySet.length; i++) {
            values[i] = (String) table.get(keySet[i]);
        }
        return values;
    }

    @Override
    public void lockSelf(String username) throws tcAPIException, tcUserNotFoundException {
        UserManager userManager = Platform.getService(UserManager.class);
        try {
            SearchCriteria criteria = new SearchCriteria("User Login", username, SearchCriteria.Operator.EQUAL);
            Set<String> retAttrs = new HashSet<String>();
            retAttrs.add("usr_key");
            List<User> search = userManager.search(criteria, retAttrs, null);
            if (search.size() > 0) {
                String userKey = search.get(0).getEntityId();
                userManager.lock(userKey, true, false);
            }
        } catch (NoSuchUserException e) {
            throw new tcUserNotFoundException("One or many user keys do not exist.");
        } catch (AccessDeniedException e) {
            throw new tcAPIException("Error occurred while locking self user.");
        } catch (ValidationFailedException e) {
            throw new tcAPIException(e.getMessage());
        } catch (UserLockException e) {
            throw new tcAPIException("Error occurred while locking self user.");
        } catch (UserSearchException e) {
            throw new tcAPIException(e.getMessage());
        }
    }


    @Override
    public tcResultSet getGroups(Map searchCriteria) throws tcAPIException, tcUserNotFoundException {
        tcDataSet moDataSet = new tcDataSet();
        tcMetaDataSet moMetaDataSet = null;
        moDataSet = tcUSR.getMemberOf(getDataBase(), searchCriteria);
        moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
        return moMetaDataSet;
    }
    /**
     * Returns the status of the user with the given key.
     * @param usrKey The key of the user
     * @return the user's status
     */
    private String getUserStatus(String usrKey)
            throws tcDataSetException, tcDataAccessException {
        tcDataSet moDataSet = new tcDataSet();
        PreparedStatementUtil pstmt = new PreparedStatementUtil();
        String msQuery = "select usr_key, usr_status from usr where usr_key = ?";
        pstmt.setStatement(getDataBase(), msQuery);
        pstmt.setString(1, usrKey);
        pstmt.execute(1);
        moDataSet = pstmt.getDataSet();
        return moDataSet.getString("usr_status");
    }

}
