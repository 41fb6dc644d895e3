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

public class tcGroupOperationsBean extends tcBaseUtility implements SessionBean, tcGroupOperationsIntf {
    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    public void removeForms(long groupKey, long[] menuItemKeys) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeForms"));
        StringBuffer selectMenuItemKeys = new StringBuffer();
        StringBuffer menuItemKeysInParen = new StringBuffer();
        tcDataSet KeysArray = new tcDataSet();
        // An empty array is rejected up front. Without this check the IN list below would be empty
        // and the query would be invalid.
        if (menuItemKeys.length == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "nothing to remove"));
            throw new tcFormNotFoundException("nothing to remove");
        }


        // append the menuItemKeys
        menuItemKeysInParen.append(menuItemKeys[0]);


        // create the parenthesized list of menu item keys
        for (int i = 1; i < menuItemKeys.length; i++) {
            menuItemKeysInParen.append(", ");
            menuItemKeysInParen.append(menuItemKeys[i]);
        }
        selectMenuItemKeys.append("select win_key from win where win_key in(");
        selectMenuItemKeys.append(menuItemKeysInParen.toString());
        selectMenuItemKeys.append(")");
        try {
            // The same data set is reused for the group check and then the form check. Each
            // setQuery replaces the earlier query, so the row count read after each run refers
            // only to that query.
            KeysArray.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            KeysArray.executeQuery();

            // check whether the usergroup key exist
            if (KeysArray.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "Group Does not exists"));

                throw new tcGroupNotFoundException("Group Does not exists");
            }

            // check whether the form keys exist
            KeysArray.setQuery(getDataBase(), selectMenuItemKeys.toString());
            KeysArray.executeQuery();
            // The IN query returns each existing win row once, so a repeated key in menuItemKeys
            // makes the row count fall short of the array length and the whole call fails here,
            // even when every key exists. No form is removed unless all keys and the group pass
            // these checks.
            if (KeysArray.getRowCount() != menuItemKeys.length) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "One or many of the Form keys do not exist."));

                throw new tcFormNotFoundException("One or many of the Form keys do not exist.");
            }
        } catch (tcDataSetException err) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "Error occurred while getting the group and form information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", err.getMessage()), err);
            throw new tcAPIException("Error occurred while getting the group and form information.");
        }
        Hashtable error = new Hashtable();
        Hashtable code = new Hashtable();
        Hashtable severity = new Hashtable();
        tcDataSet uwpDataSet = new tcDataSet();
        String menuItemKey = null;
        for (int i = 0; i < menuItemKeys.length; i++) {
            menuItemKey = null;
            try {
                menuItemKey = Long.toString(menuItemKeys[i]);


                // select and verify whether the form is already attached to
                // usergroup
                uwpDataSet.setQuery(getDataBase(), "select uwp.win_key, uwp.uwp_rowver as uwpRowVer from uwp " + "uwp where uwp.ugp_key=" + groupKey + " and " +
                        "uwp.win_key=" + menuItemKey);
                uwpDataSet.executeQuery();
                // A form that exists but is not linked to this group fails the call at once, and
                // forms after it in the array are not processed. Forms earlier in the array may
                // already have been removed.
                if (uwpDataSet.getRowCount() == 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "Form key = " + menuItemKey + "is not already assigned to the specified Group"));

                    throw new tcAPIException("Form key = " + menuItemKey + "is not already assigned to the specified Group");
                }
                // The row version read from uwp is passed in so the delete applies to the row as
                // it was just read. A concurrent change to that row is expected to make delete()
                // report an error rather than remove a newer row.
                tcUWP uwp = new tcUWP((tcOrbServerObject) getDataBase(), menuItemKey, Long.toString(groupKey), uwpDataSet.getByteArray("uwpRowVer"));
                // Errors collected by this receiver are cleared before each key so one key's
                // failure is not reported against the next.
                this.clearErrors();
                uwp.addErrorReceiver(this);
                // A failed delete does not stop the loop. Each failure is recorded under its key
                // and the remaining keys are still processed, so some forms may be removed before
                // the tcBulkException is thrown.
                if (!uwp.delete()) {
                    tcError maoErrors[] = uwp.getErrors();
                    tcError maoRejections[] = uwp.getRejections();
                    uwp.removeErrorReceiver(this);
                    // Only the first error, or else the first rejection, is kept per key. Errors
                    // take precedence over rejections.
                    if (maoErrors.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "maoErrors:" + maoErrors[0].isDescription));

                        error.put(menuItemKey, maoErrors[0].isDescription);
                        code.put(menuItemKey, maoErrors[0].isCode);
                        severity.put(menuItemKey, maoErrors[0].isSeverity);
                    } else if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "maoRejections:" + maoRejections[0].isDescription));

                        error.put(menuItemKey, maoRejections[0].isDescription);
                        code.put(menuItemKey, maoRejections[0].isCode);
                        severity.put(menuItemKey, maoRejections[0].isSeverity);
                    } else {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "Error occurred while removing a form."));

                        error.put(menuItemKey, "Error occurred while removing a form.");
                        code.put(menuItemKey, "");
                    }
                }
                // This also runs after a failed delete, where the receiver was already removed
                // above.
                uwp.removeErrorReceiver(this);
            } catch (tcDataSetException e) {
                // menuItemKey is reset to null at the top of each pass, so a null here means the
                // failure came before the key was converted. The entry is then stored under
                // "unknown[i]", e.g. "unknown[2]" for the third key, so the bulk exception still
                // has a distinct key.
                if (menuItemKey != null) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", e.getMessage()), e);
                    error.put(menuItemKey, e.toString());
                    code.put(menuItemKey, "");
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "unknown[" + i + "]"));
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", e.getMessage()), e);

                    error.put("unknown[" + i + "]", e.toString());
                    code.put("unknown[" + i + "]", "");
                }
            }
        }
        // Per-key results are only raised after every key has been tried. The keys array fixes the
        // order in which messages, codes and severities are read back, so all three arrays line up
        // index by index.
        if (error.size() > 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeForms", "Error occurred while deleting Forms."));
            // The keys come from the error table. code and severity are read with the same keys,
            // so an entry must be put into error for every key that appears in the other two.
            String keys[] = (String[]) error.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while deleting Forms.", keys, getVlauesFromKeySet(keys, error), getVlauesFromKeySet(keys, code), getVlauesFromKeySet(keys, severity));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeForms"));
    }

    public tcResultSet getAssignedForms(long groupKey) throws tcAPIException, tcGroupNotFoundException {


        // The group is checked before the forms are read, so an unknown group raises
        // tcGroupNotFoundException rather than returning an empty result.
        tcDataSetData tempData = getAssignedFormsData(groupKey);

        return new tcMetaDataSet(tempData, getDataBase());

    }

    private tcDataSetData getAssignedFormsData(long groupKey) throws tcAPIException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAssignedFormsData"));
        StringBuffer getAssignedFormsQuery = new StringBuffer();
        tcDataSet assignedForms = new tcDataSet();
        try {
            tcDataSet doesUserGroupExist = new tcDataSet();
            doesUserGroupExist.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            doesUserGroupExist.executeQuery();

            // check whether the usergroup key exist
            if (doesUserGroupExist.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedFormsData", "Group Not Found"));

                throw new tcGroupNotFoundException();
            }
            // distinct removes repeated rows for the same form and link. The ordering by nest
            // level, then parent, then sequence, then key gives a stable listing in hierarchy
            // order.
            getAssignedFormsQuery.append("select distinct win.win_key, win.win_window_name, ");
            getAssignedFormsQuery.append("win.win_graphic_filename, win.win_window_desc, ");
            getAssignedFormsQuery.append("uwp.uwp_sequence, uwp.uwp_nest_level, ");
            getAssignedFormsQuery.append("uwp.uwp_parent_key, uwp.ugp_key, uwp.uwp_rowver, ");
            getAssignedFormsQuery.append("win.win_type from win win, uwp uwp ");
            // Child forms, process forms, menu items and deprecated forms are left out of the
            // assigned list.
            getAssignedFormsQuery.append("where win.win_key=uwp.win_key and win_type not in (");
            getAssignedFormsQuery.append("'childform', 'processform', 'menuitem', 'deprecated') and uwp.ugp_key=");
            getAssignedFormsQuery.append(groupKey);
            getAssignedFormsQuery.append(" order by uwp.uwp_nest_level, uwp.uwp_parent_key, ");
            getAssignedFormsQuery.append("uwp.uwp_sequence, win.win_key");
            assignedForms.setQuery(getDataBase(), getAssignedFormsQuery.toString());
            assignedForms.executeQuery();
        } catch (tcDataSetException err) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedFormsData", "Error occurred while selecting assigned Menu Items"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAssignedFormsData", err.getMessage()), err);
            throw new tcAPIException("Error occurred while selecting assigned Menu Items");
        }

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAssignedFormsData"));
        return assignedForms.getDataSetData();
    }

    public tcResultSet getUnassignedForms(long groupKey) throws tcAPIException, tcGroupNotFoundException {


        tcDataSetData tempData = getUnassignedFormsData(groupKey);

        return new tcMetaDataSet(tempData, getDataBase());

    }

    private tcDataSetData getUnassignedFormsData(long groupKey) throws tcAPIException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedFormsData"));
        StringBuffer getUnassignedFormsQuery = new StringBuffer();
        tcDataSet unassignedForms = new tcDataSet();
        try {
            tcDataSet doesUserGroupExist = new tcDataSet();
            doesUserGroupExist.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            doesUserGroupExist.executeQuery();

            // check whether the usergroup key exist
            if (doesUserGroupExist.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedFormsData", "Group Not Found"));

                throw new tcGroupNotFoundException();
            }
            getUnassignedFormsQuery.append("select win.win_key,win.win_window_name,win.win_graphic_filename, ");
            getUnassignedFormsQuery.append("win.win_window_desc, win.win_type ");
            getUnassignedFormsQuery.append("from win win where win_type not in (");
            getUnassignedFormsQuery.append("select lkv_encoded from lkv, lku ");
            getUnassignedFormsQuery.append("where lkv.lku_key=lku.lku_key and ");
            getUnassignedFormsQuery.append("lku.lku_type_string_key='Lookup.Form Information.Type' ");
            getUnassignedFormsQuery.append("and lkv.lkv_encoded='childform' or ");
            getUnassignedFormsQuery.append("lkv.lkv_encoded='processform' or ");
            getUnassignedFormsQuery.append("lkv.lkv_encoded='menuitem') and win.win_key not in(");
            // Forms already linked to the group are excluded by the same filter used in
            // getAssignedFormsData, so a form shown as assigned is not also shown as unassigned.
            getUnassignedFormsQuery.append("select distinct(win.win_key) from win win, uwp uwp  ");
            getUnassignedFormsQuery.append("where win.win_key=uwp.win_key and win_type not in (");
            getUnassignedFormsQuery.append("'childform', 'processform', 'menuitem', 'deprecated') and uwp.ugp_key=");
            getUnassignedFormsQuery.append(groupKey);
            getUnassignedFormsQuery.append(")");
            unassignedForms.setQuery(getDataBase(), getUnassignedFormsQuery.toString());
            unassignedForms.executeQuery();
        } catch (tcDataSetException err) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedFormsData", "Error occurred while selecting unassigned Form Items"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getUnassignedFormsData", err.getMessage()), err);
            throw new tcAPIException("Error occurred while selecting unassigned Form Items");
        }

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getUnassignedFormsData"));
        return unassignedForms.getDataSetData();
    }

    public tcResultSet getAllForms() throws tcAPIException {


        tcDataSetData tempData = getAllFormsData();

        return new tcMetaDataSet(tempData, getDataBase());

    }

    private tcDataSetData getAllFormsData() throws tcAPIException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAllFormsData"));
        StringBuffer getAllFormsQuery = new StringBuffer();
        tcDataSet allForms = new tcDataSet();
        try {
            // win_key is returned a second time under the column name ugp_key, so this result has
            // the same ugp_key column name as the other listings.
            getAllFormsQuery.append("select win.win_key, win.win_key as ugp_key, ");
            getAllFormsQuery.append("win.win_window_name,win.win_graphic_filename, ");
            getAllFormsQuery.append("win.win_window_desc, win.win_type ");
            getAllFormsQuery.append("from win win where win_type not in (");
            getAllFormsQuery.append("'childform', 'processform', 'menuitem', 'deprecated')");
            allForms.setQuery(getDataBase(), getAllFormsQuery.toString());
            allForms.executeQuery();
        } catch (tcDataSetException err) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllFormsData", "Error occurred while selecting all Forms"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllFormsData", err.getMessage()), err);
            throw new tcAPIException("Error occurred while selecting all Forms");
        }

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAllFormsData"));
        return allForms.getDataSetData();
    }

    public void addMenuItem(long groupKey, long menuItemKey) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/addMenuItem"));


        try {
            tcDataSet doesUserGroupExist = new tcDataSet();
            doesUserGroupExist.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            doesUserGroupExist.executeQuery();

            // check whether the usergroup key exist
            if (doesUserGroupExist.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItem", "Group Not Found"));

                throw new tcGroupNotFoundException();
            }

            // check whether the menu item exists
            doesUserGroupExist.setQuery(getDataBase(), "select win_key from win where win.win_type='menuitem' and win_key=" + menuItemKey);
            doesUserGroupExist.executeQuery();

            if (doesUserGroupExist.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItem", "Form Not Found"));

                throw new tcFormNotFoundException();
            }
        } catch (tcDataSetException err) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItem", "Error occurred checking group and menu item existence"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItem", err.getMessage()), err);
            throw new tcAPIException("Error occurred checking group and menu item existence");
        }
        // A new link has no stored row yet, so an empty row version is passed.
        tcUWP uwp = new tcUWP((tcOrbServerObject) getDataBase(), Long.toString(menuItemKey), Long.toString(groupKey), new byte[0]);
        uwp.addErrorReceiver(this);
        // Unlike addMenuItems, a single failure is thrown at once as a tcAPIException that carries
        // the code, message and severity of the first error, or else of the first rejection.
        if (!uwp.save()) {
            tcError maoErrors[] = uwp.getErrors();
            tcError maoRejections[] = uwp.getRejections();
            if (maoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItem", "maoErrors:" + maoErrors[0].isDescription));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(maoErrors[0].isCode);
                e.SetMessage(maoErrors[0].isDescription);
                e.setSeverity(maoErrors[0].isSeverity);
                throw e;
            }
            if (maoRejections.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItem", "maoRejections:" + maoRejections[0].isDescription));

                tcAPIException e = new tcAPIException();
                e.SetErrorCode(maoRejections[0].isCode);
                e.SetMessage(maoRejections[0].isDescription);
                e.setSeverity(maoRejections[0].isSeverity);
                throw e;
            } else {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItem", "Error occurred while adding Menu Item"));

                throw new tcAPIException("Error occurred while adding Menu Item");
            }
        }
        // The receiver is removed only on success. Every failure path above leaves by throwing an
        // exception.
        uwp.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/addMenuItem"));
    }

    public void addMenuItems(long groupKey, long[] menuItemKeys) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/addMenuItems"));
        StringBuffer selectMenuItemKeys = new StringBuffer();
        StringBuffer menuItemKeysInParen = new StringBuffer();
        tcDataSet KeysArray = new tcDataSet();
        // Rejected for the same reason as in removeForms: an empty key list cannot form the IN
        // clause.
        if (menuItemKeys.length == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", "nothing to add"));
            throw new tcFormNotFoundException("nothing to add");
        }


        // append the menuItemKeys
        menuItemKeysInParen.append(menuItemKeys[0]);


        // create the parenthesized list of menu item keys
        for (int i = 1; i < menuItemKeys.length; i++) {
            menuItemKeysInParen.append(", ");
            menuItemKeysInParen.append(menuItemKeys[i]);
        }
        selectMenuItemKeys.append("select win_key from win where win_type='menuitem' and win_key in(");
        selectMenuItemKeys.append(menuItemKeysInParen.toString());
        selectMenuItemKeys.append(")");
        try {
            KeysArray.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            KeysArray.executeQuery();

            // check whether the usergroup key exist
            if (KeysArray.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", "Group Does not exists"));

                throw new tcGroupNotFoundException("Group Does not exists");
            }

            // check whether the menuitem keys exist
            KeysArray.setQuery(getDataBase(), selectMenuItemKeys.toString());
            KeysArray.executeQuery();
            // As in removeForms, duplicate keys make this count fall short. Keys whose win_type is
            // not 'menuitem' are also excluded by the query, so they count as missing and nothing
            // is added.
            if (KeysArray.getRowCount() != menuItemKeys.length) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", "One or many of the menu item keys do not exist."));

                throw new tcFormNotFoundException("One or many of the menu item keys do not exist.");
            }
        } catch (tcDataSetException err) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", "Error occurred while getting the group and menu item information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", err.getMessage()), err);
            throw new tcAPIException("Error occurred while getting the group and menu item information.");
        }
        Hashtable error = new Hashtable();
        Hashtable code = new Hashtable();
        Hashtable severity = new Hashtable();
        tcDataSet uwpDataSet = new tcDataSet();

        for (int i = 0; i < menuItemKeys.length; i++) {
            String menuItemKey = null;
            menuItemKey = Long.toString(menuItemKeys[i]);
            // Each key gets its own tcUWP with an empty row version, because these links are being
            // created, not updated.
            tcUWP uwp = new tcUWP((tcOrbServerObject) getDataBase(), menuItemKey, Long.toString(groupKey), new byte[0]);
            this.clearErrors();
            uwp.addErrorReceiver(this);
            // As in removeForms, the loop continues past a failed save and reports every failed
            // key together at the end. Keys saved before a failure stay saved.
            if (!uwp.save()) {
                tcError maoErrors[] = uwp.getErrors();
                tcError maoRejections[] = uwp.getRejections();
                uwp.removeErrorReceiver(this);
                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", "maoErrors:" + maoErrors[0].isDescription));

                    error.put(menuItemKey, maoErrors[0].isDescription);
                    code.put(menuItemKey, maoErrors[0].isCode);
                    severity.put(menuItemKey, maoErrors[0].isSeverity);
                } else if (maoRejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", "maoRejections:" + maoRejections[0].isDescription));

                    error.put(menuItemKey, maoRejections[0].isDescription);
                    code.put(menuItemKey, maoRejections[0].isCode);
                    severity.put(menuItemKey, maoRejections[0].isSeverity);
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", "Error occurred while adding a menu item."));

                    error.put(menuItemKey, "Error occurred while adding a menu item.");
                    code.put(menuItemKey, "");
                }
            }
            // This also runs after a failed save, where the receiver was already removed above.
            uwp.removeErrorReceiver(this);
        }
        if (error.size() > 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems", "Error occurred while adding menu items."));

            String keys[] = (String[]) error.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while adding menu items.", keys, getVlauesFromKeySet(keys, error), getVlauesFromKeySet(keys, code), getVlauesFromKeySet(keys, severity));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/addMenuItems"));
    }

}
