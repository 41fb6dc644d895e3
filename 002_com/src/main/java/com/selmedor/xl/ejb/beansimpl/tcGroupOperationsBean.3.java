package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserNotFoundException;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import javax.ejb.SessionBean;

import oracle.iam.configservice.api.Constants;
import oracle.iam.identity.exception.NoSuchRoleException;
import oracle.iam.identity.exception.RoleGrantRevokeException;
import oracle.iam.identity.exception.RoleModifyException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.rolemgmt.vo.RoleManagerResult;
import oracle.iam.platform.authz.exception.AccessDeniedException;

/**
 * Session bean for group operations. A group is handled as a role through the role manager, and
 * group and user keys are passed to it as decimal strings.
 */
public class tcGroupOperationsBean
    extends tcBaseUtility
    implements SessionBean, tcGroupOperationsIntf {

    private static Logger apiLogger = Logger.getLogger(
        "Xellerate.APIs");

    public void removeMemberUser(long plGroupKey, long plUserKey)
        throws tcAPIException, tcGroupNotFoundException,
        tcUserNotFoundException {
        apiLogger.debug(LoggerMessages
            .getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/removeMemberUser"));
        RoleManagerResult roleManagerResult = null;

        try {
            Set<String> userKeys = new HashSet<String>();
            // A single user key is sent as a one-element set to the two-argument revoke call, so
            // policies are not passed explicitly.
            userKeys.add("" + plUserKey);
            roleManagerResult = getRoleManager().revokeRoleGrant("" + plGroupKey, userKeys);
        } catch (ValidationFailedException e) {
            // Each role-manager failure is rethrown as tcAPIException. The declared
            // group-not-found and user-not-found exceptions are never thrown here.
            throw new tcAPIException(processFail(e));
        } catch (AccessDeniedException e) {
            throw new tcAPIException(processFail(e));
        } catch (RoleGrantRevokeException e) {
            throw new tcAPIException(processFail(e));
        }

        apiLogger.debug(LoggerMessages
            .getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/removeMemberUser"));
    }

    public void removeMemberUser(long plGroupKey, long plUserKey,
        boolean evaluatePolicies) throws tcAPIException,
        tcGroupNotFoundException, tcUserNotFoundException {
        // Delegates to the bulk method with a one-element array, so a single removal follows the
        // same policy-evaluation path.
        long[] userKeys = new long[1];
        userKeys[0] = plUserKey;
        removeMemberUsers(plGroupKey, userKeys, evaluatePolicies);
    }

    public void removeMemberUsers(long plGroupKey, long[] paUserKeys)
        throws tcAPIException, tcGroupNotFoundException,
        tcUserNotFoundException {
        apiLogger.debug(LoggerMessages
            .getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/removeMemberUsers"));
        RoleManagerResult roleManagerResult = null;

        try {
            // The HashSet drops repeated user keys, and an empty array sends an empty set to the
            // role manager.
            Set<String> userKeys = new HashSet<String>(paUserKeys.length);
            for (long userKey : paUserKeys) {
                userKeys.add("" + userKey);
            }
            roleManagerResult = getRoleManager().revokeRoleGrant("" + plGroupKey, userKeys);
        } catch (ValidationFailedException e) {
            throw new tcAPIException(processFail(e));
        } catch (AccessDeniedException e) {
            throw new tcAPIException(processFail(e));
        } catch (RoleGrantRevokeException e) {
            throw new tcAPIException(processFail(e));
        }

        apiLogger.debug(LoggerMessages
            .getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/removeMemberUsers"));
    }

    public Map removeMemberUsersNoTxn(long plGroupKey, long[] paUserKeys,
        boolean evaluatePolicies) throws tcAPIException,
        tcGroupNotFoundException, tcUserNotFoundException {
        apiLogger.debug(LoggerMessages
            .getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/removeMemberUsersNoTxn"));
        Map failedUsers = new HashMap();
        RoleManagerResult roleManagerResult = null;
        Exception oneEx = null;
        // One set is reused for every key and cleared each iteration, so each revoke call sees
        // exactly one user.
        Set<String> userKeys = new HashSet<String>(1);

        for (long userKey : paUserKeys) {
            String errMsg = null;
            oneEx = null;

            userKeys.clear();
            userKeys.add("" + userKey);

            // Each key is committed separately, so keys revoked before a later failure stay
            // revoked.
            try {
                // each user is revoked in its own transaction
                getDataBase().startTransaction(true);
                roleManagerResult = getRoleManager().revokeRoleGrant("" + plGroupKey, userKeys, evaluatePolicies);
                getDataBase().commitTransaction();
            } catch (ValidationFailedException e) {
                errMsg = "Couldn't remove user " + userKey + " from role (Validation Failed) " + plGroupKey + ": " + processFail(e);
                oneEx = e;
            } catch (AccessDeniedException e) {
                errMsg = "Couldn't remove user " + userKey + " from role (Access Denied) " + plGroupKey + ": " + processFail(e);
                oneEx = e;
            } catch (RoleGrantRevokeException e) {
                errMsg = "Couldn't remove user " + userKey + " from role (Role Grant Exception) " + plGroupKey + ": " + processFail(e);
                oneEx = e;
            } catch (Exception ex) {
                errMsg = "Couldn't remove user " + userKey + " from role " + plGroupKey + ": " + processFail(ex);
                oneEx = ex;
            }

            if ( errMsg != null ) {
                // Failures are keyed by the user key as a Long, and the value is the message built
                // above.
                failedUsers.put(new Long(userKey), errMsg);

                if ( oneEx != null ) {
                        apiLogger.error(LoggerMessages
                            .getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/removeMemberUsersNoTxn", errMsg), oneEx);
                }
            }
        } // for

        // The call throws only when every key failed; a partial failure just returns the map.
        // Repeated user keys share one map entry, so the count can reach the array length only
        // when the keys are distinct. An empty array returns an empty map without throwing.
        if (paUserKeys != null && paUserKeys.length > 0 && failedUsers.size() == paUserKeys.length ) {
            // Because oneEx is reset for each key, this reports the last key's exception, which is
            // never null when every key has failed.
            throw new tcAPIException("Couldn't remove users from role " + plGroupKey + ": " + processFail(oneEx));
        }

        apiLogger.debug(LoggerMessages
            .getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/removeMemberUsersNoTxn"));
        // The map holds only the users that failed and is empty when all of them succeeded.
        return failedUsers;
    }

    public void removeMemberUsers(long plGroupKey, long[] paUserKeys,
        boolean evaluatePolicies) throws tcAPIException,
        tcGroupNotFoundException, tcUserNotFoundException {
        apiLogger.debug(LoggerMessages
            .getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/removeMemberUsers"));
        RoleManagerResult roleManagerResult = null;

        try {
            // Same as the two-argument bulk removal, except that evaluatePolicies is passed
            // through to the role manager.
            Set<String> userKeys = new HashSet<String>(paUserKeys.length);
            for (long userKey : paUserKeys) {
                userKeys.add("" + userKey);
            }
            roleManagerResult = getRoleManager().revokeRoleGrant("" + plGroupKey, userKeys, evaluatePolicies);
        } catch (ValidationFailedException e) {
            throw new tcAPIException(processFail(e));
        } catch (AccessDeniedException e) {
            throw new tcAPIException(processFail(e));
        } catch (RoleGrantRevokeException e) {
            throw new tcAPIException(processFail(e));
        }

        apiLogger.debug(LoggerMessages
            .getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/removeMemberUsers"));
    }

    public void updateAdministrator(long groupKey, long adminGroupKey,
        boolean write, boolean delete) throws tcAPIException,
        tcGroupNotFoundException, tcAdminNotFoundException {
        apiLogger.debug(LoggerMessages
            .getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/updateAdministrator"));
        // This method always throws after logging entry. The unchecked exception is not one of the
        // declared ones, so callers that catch only those will see it propagate.
        throw new UnsupportedOperationException("updateAdministrator(long,long,boolean,boolean) is not supported in OIM 11g");
    }

    public void updateAdministrators(long groupKey, long[] adminGroupKeys,
        boolean[] write, boolean[] delete) throws tcAdminNotFoundException,
        tcGroupNotFoundException, tcAPIException, tcBulkException {
        apiLogger.debug(LoggerMessages
            .getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/updateAdministrators"));
        // This method always throws. None of the arrays are read.
        throw new UnsupportedOperationException("updateAdminstrators(long, long[], boolean[], boolean[] is not supported in OIM 11g");
    }

    public void updateGroup(tcResultSet poGroupResultSet, Map phAttributeList)
        throws tcAPIException, tcGroupNotFoundException,
        tcStaleDataUpdateException {
        // The result set must be a tcMetaDataSet, or this cast throws ClassCastException.
        tcDataSetData moData = ((tcMetaDataSet) poGroupResultSet)
            .getDataSetData();
        tcDataSet argumentData = new tcDataSet(moData);

        HashMap<String, Object> entityMap = get11gMapping(phAttributeList,
            tcBaseUtility.Entities.GROUP);
        try {
            // The unique name supplied by the caller is moved to the role's name attribute before
            // the type conversion below.
            Object updatedRoleName = entityMap.remove(RoleManagerConstants.ROLE_UNIQUE_NAME);
            if (updatedRoleName != null) {
                entityMap.put(RoleManagerConstants.ROLE_NAME, updatedRoleName);
            }
            convertValuesToProperDataType(entityMap, Constants.Entity.ROLE);

            // The role to modify is taken from the ugp_key column of the supplied result set, not
            // from the attribute map.
            String ugpKey = argumentData.getString("ugp_key");
            Role modifyRoleVO = new Role(ugpKey, entityMap);
            getRoleManager().modify(modifyRoleVO);
        } catch (ValidationFailedException e) {
            // Each failure, including a data-set read of the key, is wrapped in tcAPIException
            // with a prefix naming the cause.
            throw new tcAPIException("Failure updating group (Validation Failed):" + processFail(e));
        } catch (RoleModifyException e) {
            throw new tcAPIException("Failure updating group (RoleModify Exception):" + processFail(e));
        } catch (NoSuchRoleException e) {
            throw new tcAPIException("Failure updating group (No Such Role):" + processFail(e));
        } catch (AccessDeniedException e) {
            throw new tcAPIException("Failure updating group (Access Denied):" + processFail(e));
        } catch (tcDataSetException e) {
            throw new tcAPIException("Failure updating group (Data Set Failure):" + processFail(e));
        }

    }

    /**
     * Method to create a menu item node for a given group.
     *
     * @param plGroupKey
     *            unique identifier of the group
     * @param plWinKey
     *            window key of the form to add
     * @param plParentKey
     *            unique identifier of the parent of the menu item
     * @param sequence
     *            the menu position in the tree that displays the hierachy
     * @param nestlevel
     *            the display nesting level of this node
     * @exception tcGroupNotFoundException
     *                if the group does not exist
     * @exception tcFormNotFoundException
     *                if the form does not exist
     */
    public void addForm(long plGroupKey, long plWinKey, long plParentKey,
        int sequence, int nestlevel) throws tcAPIException,
        tcGroupNotFoundException, tcFormNotFoundException {
        apiLogger.debug(LoggerMessages
            .getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/addForm"));

        try {
            tcDataSet moDs = new tcDataSet();
            // The key is a long, so the concatenated query can only contain digits and an optional
            // minus sign.
            moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);

            moDs.executeQuery();

            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages
                    .getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addForm", "Group Not Found"));
                throw new tcGroupNotFoundException();
            }

            // A window of type menuitem counts as not found, so only non-menuitem windows can be
            // attached as forms.
            moDs
                .setQuery(getDataBase(),
                    "select win_key from win where win.win_type<>'menuitem' and win_key="
                    + plWinKey);
            moDs.executeQuery();

            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages
                    .getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addForm", "Form Not Found"));
                throw new tcFormNotFoundException();
            }
        } catch (tcDataSetException dse) {
            apiLogger.error(LoggerMessages
                .getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addForm",
                "Error occurred checking group and form existence"));
            apiLogger.error(LoggerMessages
                .getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addForm", dse.getMessage()), dse);
            // Lookup failures are logged with their cause but rethrown with a generic message
            // only.
            throw new tcAPIException(
                "Error occurred checking group and form existence");
        }

        // A new group-form row is built with the window key first and the group key second, both
        // as decimal strings.
        tcUWP moUWP = new tcUWP((tcOrbServerObject) getDataBase(), Long
            .toString(plWinKey), Long.toString(plGroupKey), new byte[0]);
        moUWP.setLong("Groups-Form Information.Parent Key", plParentKey);
        moUWP.setInt("Groups-Form Information.Sequence", sequence);
        moUWP.setInt("Groups-Form Information.Nesting Level", nestlevel);
        // This object is registered to receive the save's errors and is unregistered only after a
        // successful save.
        moUWP.addErrorReceiver(this);

        if (!moUWP.save()) {
            tcError[] maoErrors = moUWP.getErrors();
            tcError[] maoRejections = moUWP.getRejections();

            // Errors take precedence over rejections, and only the first entry of either is
            // reported in the thrown exception.
            if (maoErrors.length > 0) {
                apiLogger.error(LoggerMessages
                    .getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addForm", "maoErrors:"
                    + maoErrors[0].isDescription));

                tcAPIException apiException = new tcAPIException();
                apiException.SetErrorCode(maoErrors[0].isCode);
                apiException.SetMessage(maoErrors[0].isDescription);
                apiException.setSeverity(maoErrors[0].isSeverity);
                throw apiException;
            } else {
                if (maoRejections.length > 0) {
                    apiLogger.error(LoggerMessages
                        .getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addForm", "maoRejections:"
                        + maoRejections[0].isDescription));

                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    throw apiException;
                } else {
                    apiLogger.error(LoggerMessages
                        .getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addForm",
                        "Error occurred while adding Menu Item"));
                    // Save failed with neither errors nor rejections, so a generic message is
                    // thrown.
                    throw new tcAPIException(
                        "Error occurred while adding Menu Item");
                }
            }
        } else {
            moUWP.removeErrorReceiver(this);
            apiLogger.debug(LoggerMessages
                .getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/addForm"));
        }
    }

    /**
     * The method to add multiple forms to a group.
     *
     * @param plGroupKey
     *            the key of the group to add forms to
     * @param palWinKeys
     *            the forms to be added to the group
     * @param palParentKeys
     *            the parent forms of the forms being added
     * @param sequence
     *            the sequence in which to add the forms
     * @param nestlevel
     *            the nesting level of the currently selected form
     *            <p>
     *            The validations done in this method are meant to catch the most
     *            likely problems such as an invalid group key or missing forms.
     *            This method also processes all of the forms rather than
     *            quitting on the first problem.
     */
    public void addForms(long plGroupKey, long[] palWinKeys,
        long[] palParentKeys, int[] sequence, int[] nestlevel)
        throws tcAPIException, tcGroupNotFoundException,
        tcFormNotFoundException, tcBulkException {
        apiLogger.debug(LoggerMessages
            .getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/addForms"));

        StringBuffer msQuery = new StringBuffer();
        StringBuffer keys = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();

        // checking if the Forms exists in the WIN table.
        if (palWinKeys.length == 0) {
            apiLogger.error(LoggerMessages
                .getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addForms", "nothing to add"));
            // An empty form array is reported as form-not-found rather than treated as a no-op.
            throw new tcFormNotFoundException("nothing to add");
        }

        // This builds a comma-separated IN list; for example, keys {5, 7, 9} give "in(5, 7, 9)".
        // The empty-array check above guarantees that index 0 exists.
        keys.append(palWinKeys[0]);

        for (int i = 1; i < palWinKeys.length; i++) {
            keys.append(", ");
            keys.append(palWinKeys[i]);
        }

        msQuery
            .append("select win_key from win where win.win_type<>'menuitem' and win_key in(");
        msQuery.append(keys.toString());
        msQuery.append(")");

        try {
            // The group is checked first, so a missing group is reported even when the form keys
            // are also invalid.
            moDataSet.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);

            moDataSet.executeQuery();

            if (moDataSet.getRowCount() == 0) {
                // group does not exist
                apiLogger.error(LoggerMessages
                    .getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addForms",
                    "Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }

            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();

            // The IN list returns one row per distinct matching form, so a repeated form key or a
            // menuitem-type window makes the count fall short and rejects the whole batch before
            // anything is saved.
            if (moDataSet.getRowCount() != palWinKeys.length) {
                // One or many of the forms do not exist
                apiLogger.error(LoggerMessages
                    .getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addForms",
                    "One or many of the Form keys do not exist."));
                throw new tcFormNotFoundException(
                    "One or many of the Form keys do not exist.");
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages
                .getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addForms",
                "Error occurred while getting the group and form information."));
            apiLogger.error(LoggerMessages
                .getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addForms", e.getMessage()), e);
            throw new tcAPIException(
                "Error occurred while getting the group and form information.");
        }

        // initializing the Errors hashtable
        Hashtable<String, String> errors = new Hashtable<String, String>();
        Hashtable<String, String> errorCodes = new Hashtable<String, String>();
        Hashtable<String, String> errorSeverity = new Hashtable<String, String>();

        // start adding the forms
        for (int i = 0; i < palWinKeys.length; i++) {
            String curFromKey = null;

            curFromKey = Long.toString(palWinKeys[i]);

            tcUWP moUWP = new tcUWP((tcOrbServerObject) getDataBase(),
                curFromKey, Long.toString(plGroupKey), new byte[0]);
            moUWP.setLong("Groups-Form Information.Parent Key", palParentKeys[i]);
            moUWP.setInt("Groups-Form Information.Sequence", sequence[i]);
            moUWP.setInt("Groups-Form Information.Nesting Level", nestlevel[i]);
            // Cleared before this object is registered as the error receiver, so each form's save
            // starts fresh.
            clearErrors();
            moUWP.addErrorReceiver(this);

            if (!moUWP.save()) {
                tcError[] maoErrors = moUWP.getErrors();
                tcError[] maoRejections = moUWP.getRejections();

                moUWP.removeErrorReceiver(this);

                // Errors take precedence over rejections, and only the first entry of either is
                // kept for each form.
                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages
                        .getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addForms", "maoErrors:"
                        + maoErrors[0].isDescription));
                    errors.put(curFromKey, maoErrors[0].isDescription);
                    errorCodes.put(curFromKey, maoErrors[0].isCode);
                    errorSeverity.put(curFromKey, maoErrors[0].isSeverity);
                } else {
                    if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages
                            .getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/addForms",
                            "maoRejections:"
                            + maoRejections[0].isDescription));

                        errors.put(curFromKey, maoRejections[0].isDescription);
                        errorCodes.put(curFromKey, maoRejections[0].isCode);
                        errorSeverity.put(curFromKey,
                            maoRejections[0].isSeverity);
                    } else {
                        apiLogger.error(LoggerMessages
                            .getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/addForms",
                            "Error occurred while adding a form."));
                        errors.put(curFromKey,
                            "Error occurred while adding a form.");
                        // No severity is recorded on this path, so the severity table can hold
                        // fewer keys than the errors table.
                        errorCodes.put(curFromKey, "");
                    }
                }
            }

            moUWP.removeErrorReceiver(this);
        }

        // Any failed form turns the whole call into a tcBulkException, although the forms that
        // saved successfully are not undone here.
        if (errors.size() > 0) {
            apiLogger.error(LoggerMessages
                .getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addForms",
                "Error occurred while adding Forms."));

            // Hashtable key order is arbitrary, but every value array is read through the same key
            // array, so keys, messages, codes and severities stay aligned.
            String[] keyArray = errors.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while adding Forms.",
                keyArray, getValuesFromKeySet(keyArray, errors),
                getValuesFromKeySet(keyArray, errorCodes),
                getValuesFromKeySet(keyArray, errorSeverity));
        }

        apiLogger.debug(LoggerMessages
            .getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/addForms"));
    }
}
