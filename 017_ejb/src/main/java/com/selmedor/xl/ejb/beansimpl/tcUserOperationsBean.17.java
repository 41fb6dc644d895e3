package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcADPClassLoader;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javax.ejb.SessionBean;

public class tcUserOperationsBean extends tcBaseUtility implements SessionBean, tcUserOperationsIntf {

    private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");

    public tcResultSet getActiveUsers(Map map) throws tcAPIException {
        try {
            String quoteDate = tcDateFormatter.format(new Date(), tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());
            tcDataSet activeUsers = tcUSR.getMemberOf(getDataBase(), getDataBase().getUser());
            ArrayList ugp_keyarray = APIUtils.dataSetToArrayList(activeUsers, "ugp_key");

            String query = "select usr_key, usr_login, usr_first_name, usr_last_name from usr where usr_status <> 'Deleted' and usr_status <> 'Disabled'" + " and usr.act_key in " +
                    "(select distinct act_key from aad where " + APIUtils.getInClause(ugp_keyarray, "ugp_key", false)
                    + ") and usr_key not in ( ";
            tcDataSet users = new tcDataSet();
            if (getDataBase().getDatabaseProductName().equals("Oracle")) {
                query += "select pxd_orig_usr_key from pxd " +
                        "where pxd_start_date < to_date('" + quoteDate + "', 'MM/DD/YY HH24:MI:SS') " +
                        "and (pxd_end_date > to_date('" + quoteDate + "', 'MM/DD/YY HH24:MI:SS') " +
                        "or pxd_end_date is null)";
            } else {
                query += "select pxd_orig_usr_key from pxd " +
                        "where pxd_start_date < '" + quoteDate + "' " +
                        "and (pxd_end_date > '" + quoteDate + "' " +
                        "or pxd_end_date is null)";
            }
            query += " )";
            users.setQuery(getDataBase(), query, map, true);
            users.executeQuery();
            return new tcMetaDataSet(users, getDataBase());
        } catch (tcDataAccessException ex) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("Error occurred while finding active users", ex);
            }
            throw new tcAPIException("Error occurred while finding active users");
        } catch (tcClientDataAccessException ex) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("Error occurred while finding active users", ex);
            }
            throw new tcAPIException("Error occurred while finding active users");
        } catch (tcDataSetException ex) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("Error occurred while finding active users", ex);
            }
            throw new tcAPIException("Error occurred while finding active users");
        }
    }

    public tcResultSet getProxyList(Map map, String attributes[])
            throws tcUserNotFoundException, tcAPIException {
        tcMapping mappings[];
        tcDataSet users;
        AccountMgmtLogger.
                debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcUserOperationsBean/getProxies"));
        tcDataSet dataset = null;
        Class proxyObjClass = null;
        StringBuffer query = null;
        long userKeys[] = null;

        //Load the class loader
        tcADPClassLoader loader = tcADPClassLoader.getClassLoader(getDataBase());

        try {
            //Get the login of the current user
            String userLogin = getDataBase().getUserLogin();

            String qry = "select pty_value from pty where  pty_keyword='XL.CustomProxyClassName'";
            dataset = CacheUtil.getSetCachedQuery(getDataBase(), qry, qry, "API");
            if (dataset.getRowCount() != 0) {
                int k = 0;
                dataset.goToRow(k);
                String className = dataset.getString("pty_value");

                //Get the class object of the class to call the method on. Check in the cached objects for this class which was earlier loaded...
                try {
                    proxyObjClass = (Class) CacheUtil.getCachedObject(className, "API");

                    // If null, then load it using the ADPClassLoader and put it into the cache for further use...
                    if (proxyObjClass == null) {
                        proxyObjClass = loader.findClass(className);
                        CacheUtil.putObjectIntoCache(className, proxyObjClass, "API");
                    }
                } catch (ClassNotFoundException ex) {
                    if (AccountMgmtLogger.isErrorEnabled()) {
                        AccountMgmtLogger.
                                error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcUserOperationsBean/getProxies",
                                "Error occurred while loading Custom Proxy Class"),
                                ex);
                    }
                    throw new tcAPIException("Error occurred while loading Custom Proxy Class: " + className);
                }
            }

            //Only if no custom object has been found, you use the findUsersFiltered()
            if (proxyObjClass == null) {
                AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcUserOperationsBean/getProxies"));
                return findUsersFiltered(map, attributes);
            } else {
                query = new StringBuffer(256);

                // Now Execute the methods on the class loaded
                try {
                    Class parameterTypes[] = new Class[0];
                    Object methodArgs[] = new Object[0];
                    //Get the method "getProxyList" of the class
                    Method method = proxyObjClass.getMethod("getProxyList", parameterTypes);
                    //Reset the params and method argumens, to send the loginName to the constructor method
                    parameterTypes = new Class[]{String.class};
                    methodArgs = new Object[]{userLogin};

                    //Get the constructor of the class and instantiate it...
                    Object classInstance = proxyObjClass.getConstructor(parameterTypes
                    ).newInstance(methodArgs);

                    //Reset the parameters and method arguments...
                    parameterTypes = new Class[0];
                    methodArgs = new Object[0];

                    //Invoke the the method on the instantiated class
                    userKeys = (long[]) method.invoke(classInstance, methodArgs);
                    if (userKeys == null) {
                        userKeys = new long[0];
                    }
                } catch (NoSuchMethodException e) {
                    if (AccountMgmtLogger.isErrorEnabled()) {
                        AccountMgmtLogger.
                                error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcUserOperationsBean/getProxies",
                                "No such method exception occured while invoking custom proxy class"),
                                e);
                    }
                    throw new tcAPIException("No such method exception occured while invoking custom proxy class");
                } catch (IllegalAccessException e) {
                    if (AccountMgmtLogger.isErrorEnabled()) {
                        AccountMgmtLogger.
                                error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcUserOperationsBean/getProxies",
                                "Illegal Access Exception occured while invoking custom proxy class"),
                                e);
                    }
                    throw new tcAPIException("Illegal Access Exception occured while invoking custom proxy class");
                } catch (InstantiationException e) {
                    if (AccountMgmtLogger.isErrorEnabled()) {
                        AccountMgmtLogger.
                                error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcUserOperationsBean/getProxies",
                                "Instantiation Exception occured while invoking custom proxy class"),
                                e);
                    }
                    throw new tcAPIException("Instantiation Exception occured while invoking custom proxy class");
                } catch (InvocationTargetException e) {
                    if (AccountMgmtLogger.isErrorEnabled()) {
                        AccountMgmtLogger.
                                error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcUserOperationsBean/getProxies",
                                "Invocation Target Exception occured while invoking custom proxy class"),
                                e);
                    }
                    throw new tcAPIException("Invocation Target Exception occured while invoking custom proxy class");
                }

                mappings = getColumnNameMap(getMapping(map));
                String filterClause = APIUtils.getSQLWhereClause(mappings);
                query.append("select usr_login, usr_first_name, ");
                query.append("usr_last_name ");
                query.append("from usr where ");
                query.append(APIUtils.getInClauseFromStringArray(userKeys, "usr_key"));
                if (mappings.length > 0) {
                    query.append(filterClause);
                }

                //Create a user dataset
                users = new tcDataSet();
                users.setQuery(getDataBase(), query.toString());
                users.executeQuery();

                AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcUserOperationsBean/getProxies"));
                return new tcMetaDataSet(users.getDataSetData(), getDataBase());
            }
        } catch (tcDataSetException ex) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("tcDataSetException occurred while getting proxy list", ex);
            }
            throw new tcAPIException("tcDataSetException occurred while getting proxy list");
        } catch (tcClientDataAccessException ex) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("tcClientDataAccessException occurred while getting proxy list", ex);
            }
            throw new tcAPIException("tcClientDataAccessException occurred while getting proxy list");
        } catch (tcDataAccessException ex) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("tcDataAccessException occurred while getting proxy list", ex);
            }
            throw new tcAPIException("tcDataAccessException occurred while getting proxy list");
        }
    }

    /**
     * This function increases the values in a byte array which is representation of
     * an RVL. The value in the byte array can be considered as the value of a single
     * variable of "n" number of (<0-255>) values.
     * So if byte array array1[] = {0,1,0} means 256, if byte array array2[] = {1,1,1}
     * means 65793.
     * Increasing this value would mean increase the variable value by 1.
     */
    private void increaseRowVer(byte[] byteVal) {
        boolean carryOver = false;
        carryOver = addOne(byteVal, 0);
        int i = 1;
        while (carryOver) {
            carryOver = addOne(byteVal, i);
            i++;
        }
    }

    /**
     * This function add "1" to the index position (counted from the end) in the byte array.
     * The functionality used is the same as adding "1" to a variable digit, in any
     * number base. Returns true when the digit overflows and a carry is needed.
     */
    private boolean addOne(byte[] byteVal, int index) {
        int currentPos = byteVal.length - index - 1;
        if (byteVal[currentPos] == -1) {
            byteVal[currentPos] = 0;
            return true;
        }
        byteVal[currentPos]++;
        return false;
    }

    /**
     * This method returns a tcResultSet by executing a query against the usr table on the
     * specified tcDataBase.
     * It makes use of search and filter parameters that are given as a map of attribute
     * names to values.
     *
     * @param	usersMap	A Map containing the filter and search parameters.
     * @param	attributes  A String[] array containing the list of attributes in the dataset
     *						 to be fetched.
     * @return A tcResultSet containing the search results.
     * @throws tcAPIException When an error occurs in this method.
     */
    public tcResultSet findAllUsersFiltered(Map usersMap, String attributes[]) throws tcAPIException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcUserOperationsBean/findAllUsersFiltered"));
        tcDataSet finalDataSet = new tcDataSet();

        Set addColHash = new HashSet();
        Set attribSet = new HashSet();
        Map userMapCopy = usersMap;

        //Add all attributes in the attributes list...
        for (int i = 0; i < attributes.length; i++) {
            attribSet.add(attributes[i]);
        }

        //Add "Users.Key" and "Users.Row Version" if not already added
        attribSet.add("Users.Key");
        attribSet.add("Users.Row Version");

        //Add additional columns which are part of search criterion, that is part of userMapCopy
        for (Iterator i = userMapCopy.keySet().iterator(); i.hasNext(); ) {
            String colName = (String) i.next();
            if (!attribSet.contains(colName)) {
                attribSet.add(colName);

                //Store the cols that we used in this hashtable, since we will need to be deleting them from the final dataset since they were not part of the requested cols.
                addColHash.add(colName);
            }
        }

        String[] attributeList = (String[]) attribSet.toArray(new String[0]);

        // Groups the logged-in user is a member of
        String superiorGroups = null;
        try {
            superiorGroups = tcUSR.getMemberOfList(getDataBase(), getDataBase().getUser());
            if (superiorGroups == null || superiorGroups.trim().equals("")) {
                superiorGroups = "''";
            }
        } catch (Exception e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/findAllUsersFiltered", "Error occurred while getting groups the user logged in is a member of."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/findAllUsersFiltered", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting groups the user logged in is a member of.");
        }

        Map inclusiveMap = userMapCopy;

        boolean isObjAttrExists = false;
        boolean isGrpAttrExists = false;

        StringBuffer fromClause = new StringBuffer();
        String fromClause1 = null;
        int col = 0;
        boolean isUsrManager = false;
        boolean isAct = false;

        String objectName = null;
        String groupName = null;
        String subGroupList = null;
        try {
            //Look for Object join Search Query Values
            if (inclusiveMap.containsKey("Objects.Name")) {
                isObjAttrExists = true;
                AccountMgmtLogger.debug("Object Name is specified");
                objectName = (String) inclusiveMap.get("Objects.Name");
                inclusiveMap.remove("Objects.Name");
            }

            //Look for Group join Search Query Values
            if (inclusiveMap.containsKey("Groups.Group Name")) {
                isGrpAttrExists = true;
                AccountMgmtLogger.debug("Group Name is specified");
                subGroupList = getSubGroupList(groupName, inclusiveMap);
            }
        } catch (Exception ex) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/findAllUsersFiltered", "Error occurred while finding users."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/findAllUsersFiltered", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while finding users.");
        }

        String colName = null;
        // Now generate the Search WHere Clause
        String selectClause = "SELECT distinct usr.usr_key, usr.usr_rowver, ";

        for (col = 0; col < attributeList.length; col++) {
            colName = getColumnName(attributeList[col]);
            if (attributeList[col].equals("Users.Key") || attributeList[col].equals("Users.Row Version") || attributeList[col].equals("Users.Password")) {
                continue;
            } else if (attributeList[col].equals("Users.Manager Login")) {
                selectClause += "mgr.usr_login as " + colName + ", ";
                isUsrManager = true;
            } else if (attributeList[col].equals("Users.Manager First Name")) {
                selectClause += "mgr.usr_first_name as " + colName + ", ";
                isUsrManager = true;
            } else if (attributeList[col].equals("Users.Manager Last Name")) {
                selectClause += "mgr.usr_last_name as " + colName + ", ";
                isUsrManager = true;
            } else if (attributeList[col].equals("Organizations.Organization Name")) {
                selectClause += "act." + colName + ", ";
                isAct = true;
            } else if (attributeList[col].equals("Objects.Name")) {
                selectClause += (isObjAttrExists == true ? "obj." + colName + ", " : "");
            } else if (attributeList[col].equals("Groups.Group Name")) {
                selectClause += (isGrpAttrExists == true ? "ugp." + colName + ", " : "");
            } else {
                selectClause += "usr." + colName + ", ";
            }
        }
        selectClause = selectClause.substring(0, selectClause.length() - 2);
        fromClause.append(selectClause + " FROM ");

        if (isAct == true) {
            fromClause.append("act act, ");
        }

        if (isObjAttrExists == true) {
            fromClause.append("obj obj, obi obi, oiu oiu, ");
        }

        if (isGrpAttrExists == true) {
            fromClause.append("ugp ugp, usg usg, ");
        }
        fromClause.append("usr usr ");
        if (isUsrManager == true) {
            fromClause.append("left outer join usr mgr ");
            fromClause.append("on usr.usr_manager_key=mgr.usr_key ");
        }

        String whereClause = null;
        boolean first = true;
        boolean removecomma = false;

        fromClause1 = fromClause.toString();
        whereClause = fromClause1 + "WHERE ";
        if (isAct == true) {
            whereClause += "act.act_key=usr.act_key and ";
            removecomma = true;
            first = false;
        }
        if (isObjAttrExists == true) {
            if (objectName.indexOf("*") != -1) {
                objectName = objectName.replace('*', '%');
                whereClause += "usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key " +
                        "and obi.obi_key=oiu.obi_key and obj.obj_name like '" +
                        StringUtil.escapeSingleQuoteForDBUse(objectName) + "' and ";
            } else {
                whereClause += "usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key " +
                        "and obi.obi_key=oiu.obi_key and obj.obj_name = '" +
                        StringUtil.escapeSingleQuoteForDBUse(objectName) + "' and ";
            }
            removecomma = true;
            first = false;
        }
        if (isGrpAttrExists == true) {
            if (subGroupList.length() == 0) {
                whereClause += "usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and " +
                        "ugp.ugp_key in (0) and ";
            } else {
                whereClause += "usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and " +
                        "ugp.ugp_key in (" + subGroupList + ") and ";
            }
            removecomma = true;
            first = false;
        }

        if (removecomma == true) {
            whereClause = whereClause.substring(0, whereClause.length() - 4);
        }
        if (first == true) {
            whereClause = whereClause.substring(0, whereClause.length() - 6);
        }

        try {
            finalDataSet.setQuery(getDataBase(), whereClause, usersMap, true);
            finalDataSet.executeQuery();

            //Delete cols not needed
            finalDataSet.deleteColumns((String[]) addColHash.toArray(new String[0]), true);


            finalDataSet.sort("usr_key", true);
            //Remove duplicate Users
            // Note : Remove Duplicate Usrs only when there is a possibility of duplicate users coming in...
            if (isObjAttrExists == true || isGrpAttrExists == true) {
                AccountMgmtLogger.debug("Removing duplicates from the ResultSet");
                for (int i = 0; i < finalDataSet.getRowCount() - 1; ) {
                    finalDataSet.goToRow(i);
                    long usrkey = finalDataSet.getLong("usr_key");
                    finalDataSet.goToRow(i + 1);
                    long nextKey = finalDataSet.getLong("usr_key");
                    if (usrkey == nextKey) {
                        finalDataSet.deleteRow();
                    } else {
                        i++;
                    }
                }
            }
        } catch (tcDataSetException ex) {
            AccountMgmtLogger.
                    error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/findAllUsersFiltered", "Error occurred while finding users that match specified attribute list."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/findAllUsersFiltered", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while finding users that match specified attribute list.");
        }

        AccountMgmtLogger.
                debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcUserOperationsBean/findAllUsersFiltered"));
        return new tcMetaDataSet(finalDataSet.getDataSetData(), getDataBase());
    }

    /**
     * Returns the values that the given keys map to in the hashtable.
     */
    private String[] getVlauesFromKeySet(String[] str, Hashtable ht) {
        String valCol[] = new String[str.length];
        for (int i = 0; i < valCol.length; i++) {
            valCol[i] = (String) ht.get(str[i]);
        }
        return valCol;
    }

    public void lockSelf(String loginTobeChnaged)
            throws tcAPIException, tcUserNotFoundException {
        AccountMgmtLogger.
                debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcUserOperationsBean/lockSelf"));
        AccountMgmtLogger.
                debug(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcUserOperationsBean/lockSelf", "UserName : "
                + loginTobeChnaged));

        tcDataSet dSet = new tcDataSet();
        String sQuery = "select usr_key as usrKey, usr_login, usr_locked, usr_rowver as usrRowVer "
                + " from usr where usr_login = ? and usr_status != 'Deleted'";
        PreparedStatementUtil preStmt = new PreparedStatementUtil();

        tcUSR usr = null;
        try {
            preStmt.setStatement(getDataBase(), sQuery);
            preStmt.setString(1, loginTobeChnaged.toUpperCase());
            preStmt.execute(1);
            dSet = preStmt.getDataSet();
            if (dSet.isEmpty()) {
                AccountMgmtLogger.
                        error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcUserOperationsBean/lockSelf", "One or many user keys do not exist."));
                throw new tcUserNotFoundException("One or many user keys do not exist.");
            }

            if (dSet.getString("usr_locked").equals("1")) {
                AccountMgmtLogger.info("The user " + dSet.getString("usr_login") + " is already locked.");
                return;
            }
            usr = new tcUSR((tcOrbServerObject) getDataBase(), dSet.getString("usrKey"), dSet.getByteArray("usrRowVer"));
            usr.addErrorReceiver(this);
            usr.setString("usr_locked", "1");

            if (usr.save() == true) {
            } else {
                throw new tcAPIException("Error occurred while locking self user.");
            }
        } catch (Exception e) {
            AccountMgmtLogger.
                    error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/lockSelf", "Error occurred while locking self user."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/lockSelf", e.getMessage()), e);
            if (e instanceof tcAPIException) {
                throw (tcAPIException) e;
            } else if (e instanceof tcUserNotFoundException) {
                throw (tcUserNotFoundException) e;
            } else {
                throw new tcAPIException("Error occurred while locking self user.");
            }
        } finally {
            if (usr != null) {
                usr.removeErrorReceiver(this);
            }
        }

        AccountMgmtLogger.
                debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcUserOperationsBean/lockSelf"));
    }

}
