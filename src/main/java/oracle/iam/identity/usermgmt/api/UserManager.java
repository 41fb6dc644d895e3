/*
 * Declares the user operations: create, change, enable, disable, delete, lock and unlock users,
 * read one user or search many, list proxies and set passwords. Most operations take a user id
 * with isUserLogin, so a caller may address a user by key or by login; UserManagerImpl turns a
 * login into a key with a lookup before acting. Create, modify, delete, enable, disable, lock and
 * unlock return a UserManagerResult. Failures surface as the checked exceptions each method
 * declares.
 */
package oracle.iam.identity.usermgmt.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.UserManagerException;
import oracle.iam.identity.exception.UserModifyException;
import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.identity.usermgmt.vo.UserManagerResult;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * The user service: users are addressed by user key (a decimal string) and carry their attributes
 * by the names in UserManagerConstants.AttributeName. The boolean isUserLogin says whether the
 * given strings are user logins instead of user keys.
 */
public interface UserManager {

    /**
     * The user's attributes are given by attribute name. UserManagerImpl returns the new user's
     * key in the result and reports refused or unknown attributes as ValidationFailedException.
     */
    UserManagerResult create(User user)
        throws ValidationFailedException, AccessDeniedException;

    /**
     * Changes the user named by the User's id, taken as a key and not a login, to the User's
     * attribute values.
     */
    UserManagerResult modify(User user)
        throws ValidationFailedException, AccessDeniedException, UserModifyException, NoSuchUserException;

    /**
     * Applies one attribute map to every listed user. In UserManagerImpl the users are changed one
     * after another, so a failure part way leaves the earlier ones changed, and the result names a
     * user only when exactly one is listed.
     */
    UserManagerResult modify(ArrayList<String> userIds, HashMap<String, Object> attributes, boolean isUserLogin)
        throws ValidationFailedException, AccessDeniedException, UserModifyException, NoSuchUserException, UserManagerException;

    /**
     * Delete, enable and disable act on one user; in UserManagerImpl they return that user's key,
     * resolved from the login when isUserLogin is set.
     */
    UserManagerResult delete(String userId, boolean isUserLogin)
        throws ValidationFailedException, AccessDeniedException, NoSuchUserException;

    UserManagerResult enable(String userId, boolean isUserLogin)
        throws ValidationFailedException, AccessDeniedException, NoSuchUserException;

    UserManagerResult disable(String userId, boolean isUserLogin)
        throws ValidationFailedException, AccessDeniedException, NoSuchUserException;

    /**
     * Locks one user; UserManagerImpl refuses a user who is already locked with
     * ValidationFailedException.
     */
    UserManagerResult lock(String userId, boolean isManualLock, boolean isUserLogin)
        throws ValidationFailedException, AccessDeniedException, NoSuchUserException;

    /**
     * Unlocks each listed user in order; in UserManagerImpl, unlocking a user who is not locked is
     * not refused.
     */
    UserManagerResult unlock(ArrayList<String> userIds, boolean isUserLogin)
        throws ValidationFailedException, AccessDeniedException, NoSuchUserException,
               oracle.iam.identity.exception.UserUnlockException;

    /**
     * Locks each listed user in order. In UserManagerImpl the first user already locked stops the
     * call, and the users before it stay locked.
     */
    UserManagerResult lock(ArrayList<String> userIds, boolean isManualLock, boolean isUserLogin)
        throws ValidationFailedException, AccessDeniedException, NoSuchUserException,
               oracle.iam.identity.exception.UserLockException;

    /**
     * Reads one user by key or login; retAttrs limits the attributes returned, and null asks for
     * all of them.
     */
    User getDetails(String userId, Set<String> retAttrs, boolean isUserLogin)
        throws AccessDeniedException, NoSuchUserException;

    /**
     * Looks a user up by any attribute with an equality match; UserManagerImpl returns the first
     * match when several users share the value.
     */
    User getDetails(String attributeName, Object attributeValue, Set<String> retAttrs)
        throws AccessDeniedException, NoSuchUserException;

    /** As getDetails(userId, retAttrs, isUserLogin), for the operation of the context given. */
    User getDetails(String userId, Set<String> retAttrs, boolean isUserLogin,
                    oracle.iam.platform.authopss.vo.OperationContext context)
        throws AccessDeniedException, NoSuchUserException;

    /**
     * Searches users by criteria. In UserManagerImpl, retAttrs may also name the derived Display
     * Name and Organization Name, and names with no column are dropped rather than refused.
     */
    List<User> search(SearchCriteria criteria, Set<String> retAttrs, HashMap<String, Object> configParams)
        throws AccessDeniedException, UserSearchException;

    /** The user's proxies that have not ended (under way or still to start). */
    List<oracle.iam.identity.usermgmt.vo.Proxy> getCurrentProxies(String userId, boolean isUserLogin)
        throws AccessDeniedException, NoSuchUserException, UserManagerException;

    /** The user's proxies that have ended. */
    List<oracle.iam.identity.usermgmt.vo.Proxy> getPastProxies(String userId, boolean isUserLogin)
        throws AccessDeniedException, NoSuchUserException, UserManagerException;

    /** Sets the user's password; with sendNotification the user is mailed the new one. */
    void changePassword(String userId, char[] newPassword, boolean isUserLogin, boolean sendNotification)
        throws NoSuchUserException, UserManagerException, AccessDeniedException;

    /** Sets a generated password for the user; with sendNotification the user is mailed it. */
    void resetPassword(String userId, boolean isUserLogin, boolean sendNotification)
        throws NoSuchUserException, UserManagerException, AccessDeniedException;
}
