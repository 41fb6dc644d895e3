package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUWP;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import javax.ejb.SessionBean;

/**
 * Session bean that assigns menu items to groups. Each assignment is a uwp row pairing a win key
 * with a ugp group key, and it is saved or deleted through tcUWP.
 */
public class tcGroupOperationsBean
   extends tcBaseUtility
   implements SessionBean, tcGroupOperationsIntf {

    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    /**
     * Validates everything up front, then tries every key and gathers failures. Throws
     * tcFormNotFoundException on an empty array, tcGroupNotFoundException if the group is missing,
     * and tcFormNotFoundException if any key is not a menu item. Per-item save failures are
     * reported together in one tcBulkException after all keys have been attempted.
     */
    public void addMenuItems(long groupKey, long[] winKeys)
        throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/addMenuItems"));
        StringBuffer msQuery = new StringBuffer();
        StringBuffer keys = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();

        // Rejecting the empty array here also keeps the query below from ending in an empty "in()"
        // list.
        if (winKeys.length == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addMenuItems", "nothing to add"));
            throw new tcFormNotFoundException("nothing to add");
        }

        // Joins the keys with ", ". For example, {5, 7, 9} gives "5, 7, 9", and the query becomes
        // "... win_key in(5, 7, 9)".
        keys.append(winKeys[0]);
        for (int i = 1; i < winKeys.length; i++) {
            keys.append(", ");
            keys.append(winKeys[i]);
        }

        msQuery.append("select win_key from win where ");
        msQuery.append("win_type='menuitem' and win_key in(");
        msQuery.append(keys.toString());
        msQuery.append(")");

        try {
            // The group is checked before the keys, so a missing group is reported even when the
            // keys are also bad. tcGroupNotFoundException is not a tcDataSetException, so the
            // catch below lets it through.
            moDataSet.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMenuItems", "Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }
            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();

            // The "in" query returns each matching row once, and only rows with win_type
            // 'menuitem' count. A duplicate key therefore fails this check too: {5, 7, 7} yields
            // at most 2 rows against a length of 3.
            if (moDataSet.getRowCount() != winKeys.length) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMenuItems", "One or many of the menu item keys do not exist."));
                throw new tcFormNotFoundException("One or many of the menu item keys do not exist.");
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems",
                "Error occurred while getting the group and menu item information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addMenuItems", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting the group and menu item information.");
        }

        // These three tables share the menu key as their key. One failing item adds at most one
        // entry to each.
        Hashtable<String, String> errors = new Hashtable<String, String>();
        Hashtable<String, String> errorCodes = new Hashtable<String, String>();
        Hashtable<String, String> errorSeverity = new Hashtable<String, String>();

        for (int i = 0; i < winKeys.length; i++) {
            String curMenuKey = null;
            curMenuKey = Long.toString(winKeys[i]);
            // Unlike the delete paths, no uwp_rowver is read first. An empty byte array is passed
            // as the row version for the new assignment.
            tcUWP moUWP = new tcUWP((tcOrbServerObject) getDataBase(), curMenuKey,Long.toString(groupKey), new byte[0]);

            // Reset for each item before this bean is registered as error receiver, so one item's
            // errors are not read against the next.
            clearErrors();

            moUWP.addErrorReceiver(this);
            if (!moUWP.save())
            {
                tcError[] maoErrors = moUWP.getErrors();
                tcError[] maoRejections = moUWP.getRejections();
                moUWP.removeErrorReceiver(this);
                // collect the first error or rejection for this menu item
                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMenuItems", "maoErrors:" + maoErrors[0].isDescription));
                    errors.put(curMenuKey, maoErrors[0].isDescription);
                    errorCodes.put(curMenuKey, maoErrors[0].isCode);
                    errorSeverity.put(curMenuKey, maoErrors[0].isSeverity);
                } else if (maoRejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMenuItems", "maoRejections:" + maoRejections[0].isDescription));
                    errors.put(curMenuKey, maoRejections[0].isDescription);
                    errorCodes.put(curMenuKey, maoRejections[0].isCode);
                    errorSeverity.put(curMenuKey, maoRejections[0].isSeverity);
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMenuItems", "Error occurred while adding a menu item."));
                    errors.put(curMenuKey, "Error occurred while adding a menu item.");
                    // This branch records no severity entry for this key.
                    errorCodes.put(curMenuKey, "");
                }
            }
            // The receiver is removed on every path before the next item registers it again.
            moUWP.removeErrorReceiver(this);
        }

        if (errors.size() > 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addMenuItems", "Error occurred while adding menu items."));
            // The same keyArray drives all three value arrays, so they line up by index even
            // though Hashtable key order is unspecified.
            String[] keyArray = errors.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while adding menu items.",
                keyArray, getValuesFromKeySet(keyArray, errors), getValuesFromKeySet(keyArray, errorCodes),getValuesFromKeySet(keyArray, errorSeverity));
        }

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/addMenuItems") );
    }

    /**
     * Deletes a single assignment. Unlike removeMenuItems, the first error or rejection is thrown
     * directly as a tcAPIException, and the win key is not checked against the win table.
     */
    public void removeMenuItem(long plGroupKey, long plWinKey)
        throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeMenuItem"));
        try {
            tcDataSet moDs = new tcDataSet();
            tcDataSet moDataSet = new tcDataSet();
            String msQuery = null;
            moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMenuItem",
                    "Group Not Found"));
                // Thrown without a message, unlike the bulk methods.
                throw new tcGroupNotFoundException();
            }

            // The stored row version is passed to tcUWP so the delete is made against the version
            // currently held for this group and window pair.
            msQuery = "select uwp.uwp_rowver as uwpRowVer from uwp uwp where uwp.ugp_key="
                + plGroupKey + " and uwp.win_key=" + plWinKey;

            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            tcUWP moUWP = new tcUWP((tcOrbServerObject) getDataBase(),Long.toString(plWinKey), Long.toString(plGroupKey),
                moDataSet.getByteArray("uwpRowVer"));

            clearErrors();

            moUWP.addErrorReceiver(this);
            if (!moUWP.delete())
            {
                tcError[] maoErrors = moUWP.getErrors();
                tcError[] maoRejections = moUWP.getRejections();
                moUWP.removeErrorReceiver(this);
                //throw errors

                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeMenuItem", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                } else if (maoRejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeMenuItem", "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    throw apiException;
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeMenuItem", "Error occurred while removing Menu Item"));
                    throw new tcAPIException("Error occurred while removing Menu Item");
                }
            }
            moUWP.removeErrorReceiver(this);
        } catch (tcDataSetException dse) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/removeMenuItem", "Error occurred while removing Menu Item from group"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/removeMenuItem", dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while removing Menu Item from group");
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeMenuItem"));
    }

    /**
     * Same up-front checks as addMenuItems, including the duplicate-key rule. Deletions then run
     * per key and their failures are gathered into one tcBulkException.
     */
    public void removeMenuItems(long groupKey, long[] winKeys)
        throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeMenuItems"));
        StringBuffer msQuery = new StringBuffer();
        StringBuffer keys = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
        if (winKeys.length == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/removeMenuItems", "nothing to remove"));
            throw new tcFormNotFoundException("nothing to remove");
        }

        keys.append(winKeys[0]);
        for (int i = 1; i < winKeys.length; i++) {
            keys.append(", ");
            keys.append(winKeys[i]);
        }
        msQuery.append("select win_key from win where ");
        msQuery.append("win_type='menuitem' and win_key in(");
        msQuery.append(keys.toString());
        msQuery.append(")");

        try {
            moDataSet.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            moDataSet.executeQuery();

            if (moDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/removeMenuItems", "Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }

            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();

            if (moDataSet.getRowCount() != winKeys.length) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/removeMenuItems", "One or many of the menu item keys do not exist."));
                throw new tcFormNotFoundException("One or many of the menu item keys do not exist.");
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMenuItems",
                "Error occurred while getting the group and menu item information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/removeMenuItems", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting the group and menu item information.");
        }

        Hashtable<String, String> errors = new Hashtable<String, String>();
        Hashtable<String, String> errorCodes = new Hashtable<String, String>();
        Hashtable<String, String> errorSeverity = new Hashtable<String, String>();
        // This data set is reused for every key, and each iteration replaces its query.
        tcDataSet moTmpDS = new tcDataSet();

        for (int i = 0; i < winKeys.length; i++) {
            String curMenuKey = null;
            try {
                curMenuKey = Long.toString(winKeys[i]);
                moTmpDS.setQuery(getDataBase(),"select uwp.win_key, uwp.uwp_rowver as uwpRowVer " +
                    "from uwp uwp where uwp.ugp_key=" + groupKey + " and uwp.win_key=" + curMenuKey);
                moTmpDS.executeQuery();
                // tcAPIException is not caught by the tcDataSetException handler below. A key that
                // is not assigned to the group therefore ends the loop at that key and propagates,
                // instead of being collected into the bulk result. Keys before it have already
                // been processed.
                if (moTmpDS.getRowCount() == 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeMenuItems", "Menu Item with key = " + curMenuKey +
                        "is not already assigned to the specified Group"));
                    throw new tcAPIException("Menu Item with key = " + curMenuKey +
                        "is not already assigned to the specified Group");
                }
                // Each delete uses the row version just read for that key.
                tcUWP moUWP = new tcUWP((tcOrbServerObject) getDataBase(),
                    curMenuKey, Long.toString(groupKey),
                    moTmpDS.getByteArray("uwpRowVer"));
                clearErrors();
                moUWP.addErrorReceiver(this);
                if (!moUWP.delete())
                {
                    tcError[] maoErrors = moUWP.getErrors();
                    tcError[] maoRejections = moUWP.getRejections();
                    moUWP.removeErrorReceiver(this);
                    // collect the first error or rejection for this menu item
                    if (maoErrors.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/removeMenuItems", "maoErrors:" + maoErrors[0].isDescription));
                        errors.put(curMenuKey, maoErrors[0].isDescription);
                        errorCodes.put(curMenuKey, maoErrors[0].isCode);
                        errorSeverity.put(curMenuKey, maoErrors[0].isSeverity);
                    } else if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/removeMenuItems", "maoRejections:" + maoRejections[0].isDescription));
                        errors.put(curMenuKey, maoRejections[0].isDescription);
                        errorCodes.put(curMenuKey, maoRejections[0].isCode);
                        errorSeverity.put(curMenuKey, maoRejections[0].isSeverity);
                    } else {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/removeMenuItems", "Error occurred while removing a menu item."));
                        errors.put(curMenuKey, "Error occurred while removing a menu item.");
                        // This branch records no severity entry for this key.
                        errorCodes.put(curMenuKey, "");
                    }
                }
                moUWP.removeErrorReceiver(this);
                apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeMenuItems") );
            } catch (tcDataSetException e) {
                if (curMenuKey != null) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeMenuItems", e.getMessage()), e);
                    errors.put(curMenuKey, e.toString());
                    errorCodes.put(curMenuKey, "");
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeMenuItems", "unknown[" + i + "]"));
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeMenuItems", e.getMessage()), e);
                    errors.put("unknown[" + i + "]", e.toString());
                    errorCodes.put("unknown[" + i + "]", "");
                }
            }
        }

        if (errors.size() > 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/removeMenuItems", "Error occurred while removing menu items."));
            // The same keyArray drives all three value arrays, so they line up by index.
            String[] keyArray = errors.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while removing menu items.",
                keyArray, getValuesFromKeySet(keyArray, errors),
                    getValuesFromKeySet(keyArray, errorCodes), getValuesFromKeySet(keyArray, errorSeverity));
        }
    }

    /**
     * Wraps the raw rows together with the database handle into a tcResultSet.
     */
    public tcResultSet getAssignedMenuItems(long groupKey)
        throws tcAPIException, tcGroupNotFoundException {
        return new tcMetaDataSet(getAssignedMenuItemsData(groupKey), getDataBase());
    }

    /**
     * Throws tcGroupNotFoundException if the group row is missing. An existing group with no
     * assignments returns an empty result.
     */
    private tcDataSetData getAssignedMenuItemsData(long plGroupKey)
        throws tcAPIException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAssignedMenuItemsData"));
        StringBuffer msQueryString = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
        try {
            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
            moDs.executeQuery();

            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAssignedMenuItemsData", "Group Does not exists"));
                throw new tcGroupNotFoundException();
            }

            msQueryString.append("select win.win_window_desc, win.win_window_name, win.win_type, ");
            msQueryString.append("uwp.ugp_key, win.win_key, uwp.uwp_rowver ");
            msQueryString.append("from win win, uwp uwp ");
            msQueryString.append("where win.win_key=uwp.win_key ");
            // Lists both 'menuitem' and 'tab' windows, while addMenuItems and removeMenuItems
            // accept only 'menuitem' keys.
            msQueryString.append("and (win.win_type='menuitem' or win.win_type='tab') and uwp.ugp_key=");
            msQueryString.append(plGroupKey);
            moDataSet.setQuery(getDataBase(), msQueryString.toString());
            moDataSet.executeQuery();
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAssignedMenuItemsData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/getAssignedMenuItemsData", "Error occurred while selecting assigned Menu Items"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/getAssignedMenuItemsData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while selecting assigned Menu Items");
        }
    }

    /**
     * Wraps the raw rows together with the database handle into a tcResultSet.
     */
    public tcResultSet getUnassignedMenuItems(long groupKey)
        throws tcAPIException, tcGroupNotFoundException {
        return new tcMetaDataSet(getUnassignedMenuItemsData(groupKey), getDataBase());
    }

    /**
     * Same group check as getAssignedMenuItemsData. The result is the complement of that method's
     * rows within 'menuitem' and 'tab' windows.
     */
    private tcDataSetData getUnassignedMenuItemsData(long plGroupKey)
        throws tcAPIException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedMenuItemsData"));
        StringBuffer msQueryString = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
        try {
            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
            moDs.executeQuery();

            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getUnassignedMenuItemsData", "Group Does not exists"));
                throw new tcGroupNotFoundException();
            }

            msQueryString.append("select win.win_key, win.win_type, ");
            msQueryString.append("win.win_window_desc, win.win_window_name ");
            msQueryString.append("from win win where (win.win_type='menuitem' or win.win_type='tab') and ");
            // The subquery gathers the windows already assigned to this group. "not in" removes
            // them from the full set of 'menuitem' and 'tab' windows.
            msQueryString.append("win.win_key not in( select win.win_key from win win, ");
            msQueryString.append("uwp uwp where win.win_key=uwp.win_key ");
            msQueryString.append("and (win.win_type='menuitem' or win.win_type='tab') and uwp.ugp_key=");
            msQueryString.append(plGroupKey);
            msQueryString.append(")");
            moDataSet.setQuery(getDataBase(), msQueryString.toString());
            moDataSet.executeQuery();
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getUnassignedMenuItemsData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/getUnassignedMenuItemsData", "Error occurred while selecting unassigned Menu Items"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/getUnassignedMenuItemsData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while selecting unassigned Menu Items");
        }

    }

    public tcResultSet getAllMenuItems()
        throws tcAPIException {
        return new tcMetaDataSet(getAllMenuItemsData(), getDataBase());
    }
}
