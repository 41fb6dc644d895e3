/*
 * Carries out self service for the user named by ContextManager. Most methods resolve the caller's
 * user key by reading the profile, then work through one of four routes: the UserManager service,
 * the user operations service from users(), the user data object, or SQL on the PXD table.
 * Failures from those layers are caught and rethrown as the exception types the interface
 * declares, mostly keeping message and cause. The class holds no state, so each call fetches its
 * services again and releases what it opened.
 */
package oracle.iam.selfservice.self.selfmgmt.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.context.ContextManager;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.selfservice.exception.AuthSelfServiceException;
import oracle.iam.selfservice.exception.UserLookupException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;

/**
 * The signed-in user's self service (the caller of ContextManager), over the user service.
 */
public class AuthenticatedSelfServiceImpl implements AuthenticatedSelfService {

    /**
     * Reads the caller's login from ContextManager. With no one signed in it throws
     * IllegalStateException, which getProfileDetails turns into UserLookupException.
     */
    private static String caller() {
        String login = ContextManager.getOIMUser();
        if (login == null)
            throw new IllegalStateException("No user is signed in");
        return login;
    }

    public User getProfileDetails(Set<String> attrNames) throws UserLookupException {
        try {
            // Looks the caller up by login, hence the true flag. A null attrNames is passed
            // through unchanged; the other methods pass null when they need only the id.
            return Platform.getService(UserManager.class).getDetails(caller(), attrNames, true);
        } catch (Exception e) {
            // Catches every Exception, runtime ones included, so callers see only
            // UserLookupException, with the original as its cause.
            throw new UserLookupException(e.getMessage(), e);
        }
    }

    public List<User> getMyDirects(SearchCriteria criteria, HashMap<String, Object> configParams)
            throws AccessDeniedException, oracle.iam.identity.exception.UserManagerException {
        try {
            // Limits the search to users whose manager key equals the caller's key; for example, a
            // caller with key 12 sees only users whose MANAGER_KEY is 12.
            SearchCriteria mine = new SearchCriteria(UserManagerConstants.AttributeName.MANAGER_KEY.getId(),
                Long.valueOf(getProfileDetails(null).getId()), SearchCriteria.Operator.EQUAL);
            // A null criteria searches on the manager filter alone. Otherwise the given criteria
            // is ANDed with the manager filter, so it can narrow the result but never widen it
            // past the caller's directs.
            return Platform.getService(UserManager.class).search(criteria == null ? mine
                : new SearchCriteria(mine, criteria, SearchCriteria.Operator.AND), null, configParams);
        } catch (UserLookupException e) {
            // Both a failed caller lookup and a failed search surface as UserManagerException, as
            // the interface declares.
            throw new oracle.iam.identity.exception.UserManagerException(e.getMessage(), e);
        } catch (oracle.iam.identity.exception.UserSearchException e) {
            throw new oracle.iam.identity.exception.UserManagerException(e.getMessage(), e);
        }
    }

    /**
     * Changes the signed-in user's attributes as the user's own profile change: through the user data
     * object (tcUSR.updateProfile, by column), so its checks refuse what the user API refuses (a blank
     * mandatory field ...) with the API's text; the answer holds the user's key under usr_key.
     */
    public HashMap<String, Object> modifyProfileDetails(HashMap<String, Object> attributes)
            throws AccessDeniedException, AuthSelfServiceException {
        // Obtained outside the try block so that the finally block can release this instance
        // whether the update succeeds or fails.
        com.selmedor.xl.dataobj.util.XLDatabase db = com.selmedor.xl.dataobj.util.XLDatabase.getInstance();
        java.sql.Connection con = null;
        try {
            // The caller's key names the row to change and is also what the method returns.
            String key = getProfileDetails(null).getId();
            HashMap<String, String> columns = new HashMap<String, String>();
            con = com.selmedor.xl.util.DirectDB.getConnection();
            for (java.util.Map.Entry<String, Object> attribute : attributes.entrySet()) {
                // Maps each public attribute name to its user table column. An unknown name (a
                // null column) or the key column is refused before updateProfile runs, so a map
                // with one bad entry writes nothing.
                String column = oracle.iam.identity.usermgmt.impl.UserManagerImpl.column(con, attribute.getKey());
                if (column == null || column.equals("USR_KEY"))
                    throw new AuthSelfServiceException("A user's " + attribute.getKey() + " cannot be changed");
                Object value = attribute.getValue();
                // Values become strings for the data object: null becomes an empty string, a Date
                // becomes Timestamp.toString text (yyyy-mm-dd hh:mm:ss.fffffffff), and anything
                // else uses toString, so the Integer 42 becomes "42".
                columns.put(column, value == null ? "" : value instanceof java.util.Date
                    ? new java.sql.Timestamp(((java.util.Date) value).getTime()).toString() : value.toString());
            }
            com.selmedor.xl.dataobj.tcUSR self = new com.selmedor.xl.dataobj.tcUSR(db, key, null);
            self.updateProfile(columns);
            // Rejections are checked only when there are no errors, and only the first entry's
            // description reaches the caller.
            com.selmedor.xl.orb.dataaccess.tcError[] refused = self.getErrors().length > 0 ? self.getErrors() : self.getRejections();
            if (refused.length > 0)
                throw new AuthSelfServiceException(refused[0].isDescription);
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put(UserManagerConstants.AttributeName.USER_KEY.getId(), key);
            return result;
        } catch (AuthSelfServiceException e) {
            // Rethrown unchanged so the generic catch below does not wrap these refusals a second
            // time.
            throw e;
        } catch (Exception e) {
            throw new AuthSelfServiceException(e.getMessage(), e);
        } finally {
            // Runs on every path; con is still null here if the failure came before the connection
            // was taken.
            com.selmedor.xl.util.DirectDB.returnConnection(con);
            db.removeInstance();
        }
    }

    private static Thor.API.Operations.tcUserOperationsIntf users() {
        return Platform.getService(Thor.API.Operations.tcUserOperationsIntf.class);
    }

    /**
     * Returns the caller's numeric user key. A failed lookup becomes NoSuchUserException, and a
     * non-numeric id throws an unchecked NumberFormatException.
     */
    private long callerKey() throws oracle.iam.identity.exception.UserManagerException {
        try {
            return Long.parseLong(getProfileDetails(null).getId());
        } catch (UserLookupException e) {
            throw new oracle.iam.identity.exception.NoSuchUserException(e.getMessage(), e);
        }
    }

    /** Through the user API as the caller: its data object checks the current password and the confirmation. */
    public void changePassword(char[] oldPassword, char[] newPassword, char[] confirmPassword)
            throws oracle.iam.selfservice.exception.ValidationFailedException, oracle.iam.selfservice.exception.ChangePasswordException {
        try {
            // The char arrays are copied into Strings for the API; a null array throws
            // NullPointerException here, before the API is reached.
            users().changePasswordForSelf(new String(oldPassword), new String(newPassword), new String(confirmPassword));
        } catch (Thor.API.Exceptions.tcPasswordIncorrectException e) {
            // A wrong current password, a mismatched confirmation and a policy refusal all become
            // ValidationFailedException with the API's isMessage text; any other API failure
            // becomes ChangePasswordException.
            throw new oracle.iam.selfservice.exception.ValidationFailedException(e.isMessage, e);
        } catch (Thor.API.Exceptions.tcPasswordMismatchException e) {
            throw new oracle.iam.selfservice.exception.ValidationFailedException(e.isMessage, e);
        } catch (Thor.API.Exceptions.tcPasswordPolicyException e) {
            throw new oracle.iam.selfservice.exception.ValidationFailedException(e.isMessage, e);
        } catch (Thor.API.Exceptions.tcAPIException e) {
            throw new oracle.iam.selfservice.exception.ChangePasswordException(e.getMessage(), e);
        }
    }

    /** The caller's answers (PCQ) by question. */
    public java.util.Map<String, Object> getChallengeValuesForSelf()
            throws oracle.iam.selfservice.exception.QuestionsNotDefinedException, AuthSelfServiceException {
        try {
            Thor.API.tcResultSet answers = users().getChallengeValuesForSelf();
            // LinkedHashMap keeps the result's row order. An empty result gives an empty map, and
            // a repeated question keeps the answer from its last row.
            java.util.Map<String, Object> values = new java.util.LinkedHashMap<String, Object>();
            for (int i = 0; i < answers.getRowCount(); i++) {
                answers.goToRow(i);
                values.put(answers.getStringValue("PCQ_QUESTION"), answers.getStringValue("PCQ_ANSWER"));
            }
            return values;
        } catch (Thor.API.Exceptions.tcQuestionsNotDefinedException e) {
            // Caught before the generic catch so that a missing question set is reported as itself
            // and not as AuthSelfServiceException.
            throw new oracle.iam.selfservice.exception.QuestionsNotDefinedException(e.getMessage());
        } catch (Exception e) {
            throw new AuthSelfServiceException(e.getMessage(), e);
        }
    }

    public void setChallengeValues(java.util.Map<String, Object> quesAnsMap)
            throws oracle.iam.selfservice.exception.ValidationFailedException, oracle.iam.selfservice.exception.SetChallengeValueException {
        try {
            // The map goes to the service unchanged. A wrong answer count or an unknown question
            // comes back as ValidationFailedException; any other API failure comes back as
            // SetChallengeValueException.
            users().setChallengeValuesForSelf(quesAnsMap);
        } catch (Thor.API.Exceptions.tcNumberOfChallengesMismatchException e) {
            throw new oracle.iam.selfservice.exception.ValidationFailedException(e.getMessage(), e);
        } catch (Thor.API.Exceptions.tcInvalidQuestionException e) {
            throw new oracle.iam.selfservice.exception.ValidationFailedException(e.getMessage(), e);
        } catch (Thor.API.Exceptions.tcAPIException e) {
            throw new oracle.iam.selfservice.exception.SetChallengeValueException(e.getMessage(), e);
        }
    }

    /** The questions the user answered, as the forgotten-password page asks them. */
    public String[] getUserDefinedChallengeQuestions(String userLogin)
            throws oracle.iam.selfservice.exception.UserAccountDisabledException,
                   oracle.iam.selfservice.exception.UserAccountInvalidException, AuthSelfServiceException {
        try {
            // Reads every setting under the Discovery.CoreServer configuration path and passes
            // them, with the login, to the utility factory, which returns that user's answered
            // questions.
            return Thor.API.tcUtilityFactory.getChallengeValuesForUser(com.selmedor.xl.util.config.ConfigurationClient
                .getComplexSettingByPath("Discovery.CoreServer").getAllSettings(), userLogin);
        } catch (Thor.API.Exceptions.tcUserAccountDisabledException e) {
            // Disabled and invalid accounts keep their own exception types; any other API failure
            // becomes AuthSelfServiceException.
            throw new oracle.iam.selfservice.exception.UserAccountDisabledException(e.getMessage(), e);
        } catch (Thor.API.Exceptions.tcUserAccountInvalidException e) {
            throw new oracle.iam.selfservice.exception.UserAccountInvalidException(e.getMessage(), e);
        } catch (Thor.API.Exceptions.tcAPIException e) {
            throw new AuthSelfServiceException(e.getMessage(), e);
        }
    }

    /** A proxy (PXD) of the caller through the user API; a proxy chain back to the caller is refused. */
    public String addProxyForUser(String proxyUserId, java.util.Date startDate, java.util.Date endDate, boolean isUserLogin)
            throws oracle.iam.identity.exception.UserManagerException, AccessDeniedException {
        long proxyUserKey;
        try {
            // Resolves the proxy user to a numeric key, treating proxyUserId as a login when
            // isUserLogin is true and as a user key otherwise; a failed lookup becomes
            // NoSuchUserException.
            proxyUserKey = Long.parseLong(Platform.getService(UserManager.class).getDetails(proxyUserId, null, isUserLogin).getId());
        } catch (oracle.iam.identity.exception.UserLookupException e) {
            throw new oracle.iam.identity.exception.NoSuchUserException(e.getMessage(), e);
        }
        // A separate try block, so that lookup failures above and API failures below map to
        // different exceptions.
        try {
            // The caller is always the original user and the resolved user is the proxy; the key
            // the API returns is handed back as a string.
            return String.valueOf(users().setProxyForUser(callerKey(), proxyUserKey, startDate, endDate));
        } catch (Thor.API.Exceptions.tcRecursiveProxyException e) {
            // A chain leading back to the caller becomes RecursiveProxyException, and an unknown
            // user becomes NoSuchUserException.
            throw new oracle.iam.identity.exception.RecursiveProxyException(e.getMessage(), e);
        } catch (Thor.API.Exceptions.tcUserNotFoundException e) {
            throw new oracle.iam.identity.exception.NoSuchUserException(e.getMessage(), e);
        } catch (Thor.API.Exceptions.tcAPIException e) {
            throw new oracle.iam.identity.exception.UserManagerException(e.getMessage(), e);
        }
    }

    public void updateProxyForUser(String proxyKey, HashMap<String, Object> attributes)
            throws oracle.iam.identity.exception.UserManagerException, AccessDeniedException {
        // Translates public attribute names to proxy columns and passes on only the attributes
        // present, so a map holding just proxyenddate passes only pxd_end_date.
        HashMap<String, Object> proxy = new HashMap<String, Object>();
        if (attributes.containsKey("pxyOriginalUserEntityId"))
            proxy.put("pxd_orig_usr_key", String.valueOf(attributes.get("pxyOriginalUserEntityId")));
        if (attributes.containsKey("pxyProxyUserEntityId"))
            proxy.put("pxd_proxy_key", String.valueOf(attributes.get("pxyProxyUserEntityId")));
        if (attributes.containsKey("proxystartdate"))
            proxy.put("pxd_start_date", attributes.get("proxystartdate"));
        if (attributes.containsKey("proxyenddate"))
            proxy.put("pxd_end_date", attributes.get("proxyenddate"));
        // Counts the rows with this proxy key whose original user is the caller. A count of "0"
        // means the proxy is someone else's or does not exist, and the request is refused before
        // the API is called. A non-numeric proxyKey throws NumberFormatException here.
        if ("0".equals(oracle.iam.platform.utils.DBQuery.value("SELECT COUNT(*) FROM PXD WHERE PXD_KEY = ? AND PXD_ORIG_USR_KEY = ?",
                Long.valueOf(proxyKey), Long.valueOf(callerKey()))))
            throw new oracle.iam.identity.exception.UserManagerException("No proxy " + proxyKey + " of the signed-in user");
        try {
            users().updateProxyForUser(Long.parseLong(proxyKey), proxy);
        } catch (Thor.API.Exceptions.tcRecursiveProxyException e) {
            throw new oracle.iam.identity.exception.RecursiveProxyException(e.getMessage(), e);
        } catch (Thor.API.Exceptions.tcUserNotFoundException e) {
            throw new oracle.iam.identity.exception.NoSuchUserException(e.getMessage(), e);
        } catch (Thor.API.Exceptions.tcAPIException e) {
            throw new oracle.iam.identity.exception.UserManagerException(e.getMessage(), e);
        }
    }

    public void removeAllProxiesForUser() throws oracle.iam.identity.exception.UserManagerException, AccessDeniedException {
        try {
            // Asks the service to delete the proxies of the caller's key; an unknown key becomes
            // NoSuchUserException.
            users().deleteProxies(callerKey());
        } catch (Thor.API.Exceptions.tcUserNotFoundException e) {
            throw new oracle.iam.identity.exception.NoSuchUserException(e.getMessage(), e);
        } catch (Thor.API.Exceptions.tcAPIException e) {
            throw new oracle.iam.identity.exception.UserManagerException(e.getMessage(), e);
        }
    }

    /** Removes the caller's proxy of that key; a proxy of another user is not the caller's to remove. */
    public void removeProxy(String proxyKey) throws oracle.iam.identity.exception.UserManagerException, AccessDeniedException {
        // The delete only touches rows whose original user is the caller, so the key of another
        // user's proxy deletes nothing. Zero rows deleted, for that reason or for an unknown key,
        // raises UserManagerException. A non-numeric key throws NumberFormatException.
        if (oracle.iam.platform.utils.DBQuery.update("DELETE FROM PXD WHERE PXD_KEY = ? AND PXD_ORIG_USR_KEY = ?",
                Long.valueOf(proxyKey), Long.valueOf(callerKey())) == 0)
            throw new oracle.iam.identity.exception.UserManagerException("No proxy " + proxyKey + " of the signed-in user");
    }
}
