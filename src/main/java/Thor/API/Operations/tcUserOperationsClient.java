/*
 * Routes each user-management request to either a remote or a local implementation of the same
 * operations, choosing the path per call by the base class's isRemote() test. Every method has the
 * same shape. It checks the mode, casts the interface object the base class supplies to the
 * matching type, makes one call with the arguments unchanged, and returns any result. Only the
 * remote branch catches anything, and only RemoteException, which it turns into
 * IllegalInputException or tcAPIException by a text match on the nested cause. The class keeps no
 * fields of its own; all connection state lives in the base class and is set by whichever
 * constructor was used.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidQuestionException;
import Thor.API.Exceptions.tcNumberOfChallengesMismatchException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcPasswordIncorrectException;
import Thor.API.Exceptions.tcPasswordMismatchException;
import Thor.API.Exceptions.tcPasswordPolicyException;
import Thor.API.Exceptions.tcProvisioningNotAllowedException;
import Thor.API.Exceptions.tcQuestionsNotDefinedException;
import Thor.API.Exceptions.tcRecursiveProxyException;
import Thor.API.Exceptions.tcRevocationNotAllowedException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcUserOperations;
import com.selmedor.xl.ejb.interfaces.tcUserOperationsLocal;
import com.selmedor.xl.vo.ResourceData;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

/**
 * Forwards every call to the remote or the local user operations bean.
 * A remote failure caused by an IllegalInputException is rethrown as such;
 * any other remote failure becomes a tcAPIException.
 */
public class tcUserOperationsClient extends tcBaseUtilityClient
  implements tcUserOperationsIntf
{
  /**
   * Uses an existing data provider. The base class is given the fixed label "User Management API
   * Class", which the other constructor passes as well.
   */
  public tcUserOperationsClient(tcDataProvider provider)
  {
    // Nothing is stored in this class. The provider goes straight to the base class, and every
    // later call reaches the bean only through the base class's getRemoteInterface() or
    // getLocalInterface(), as selected by isRemote().
    super(provider, "User Management API Class");
  }

  /**
   * Uses a connection environment, for example naming properties for a remote lookup. Both
   * constructors pass the same label, so only the way the base class reaches the bean differs.
   */
  public tcUserOperationsClient(Hashtable environment)
  {
    // The Hashtable is a raw type, so its keys and values are not type-checked here. They are read
    // entirely by the base class.
    super(environment, "User Management API Class");
  }

  /**
   * Returns the key the bean assigns to the new user. tcAPIException appears twice in the throws
   * clause; Java allows the repeat, and it has no effect.
   */
  public long createUser(Map attributes) throws tcAPIException, tcDuplicateUserException, tcAttributeMissingException, tcInvalidAttributeException, tcAPIException
  {
    // The catch block always throws, so userKey is definitely assigned whenever the return is
    // reached. Any new catch path that does not throw would break compilation here.
    long userKey;
    // Each method asks isRemote() again rather than caching the answer, so the branch is chosen
    // per call. The remote and local branches never both run for one request.
    if (isRemote()) {
      try
      {
        // The cast assumes getRemoteInterface() returns a tcUserOperations. Any other object fails
        // with ClassCastException, which is not a RemoteException and so escapes the catch below
        // unchanged.
        userKey = ((tcUserOperations)getRemoteInterface()).createUser(attributes);
      }
      catch (RemoteException remoteException)
      {
        // The remote failure is sorted by text. Throwable.toString of the wrapped cause starts
        // with its class name, so a detail whose text contains
        // "Thor.API.Exceptions.IllegalInputException" is rethrown as IllegalInputException. Any
        // other detail, or none at all, becomes a tcAPIException carrying the RemoteException
        // message. Every remote branch in this class repeats this rule, so a change here must be
        // made in all of them to keep callers seeing the same exceptions.
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      // The local path has no translation step. Checked exceptions from the local bean reach the
      // caller exactly as thrown, and only the remote path narrows failures down to tcAPIException
      // or IllegalInputException.
      userKey = ((tcUserOperationsLocal)getLocalInterface()).createUser(attributes);
    }return userKey;
  }

  /**
   * On the remote path, a tcUserNotFoundException reaches the caller as such only if the remote
   * call throws it directly. One nested inside a RemoteException is turned into tcAPIException by
   * the catch below.
   */
  public void deleteUser(long userKey) throws tcAPIException, tcUserNotFoundException, tcAPIException
  {
    if (isRemote()) {
      // The lookup, the cast and the call all sit inside the try, but the catch names only
      // RemoteException. Any other exception thrown by any of them propagates without translation.
      try
      {
        ((tcUserOperations)getRemoteInterface()).deleteUser(userKey);
      }
      catch (RemoteException remoteException)
      {
        // The IllegalInputException is built with no arguments, so the remote message and cause
        // are not carried into it. Only the tcAPIException branch keeps the text from
        // RemoteException.getMessage().
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).deleteUser(userKey);
    }
  }

  /**
   * The whole array goes to the bean in one call. Behaviour on an empty or null array, and which
   * keys fail inside a tcBulkException, is decided by the bean, not here.
   */
  public void deleteUsers(long[] userKeys) throws tcAPIException, tcUserNotFoundException, tcBulkException, tcAPIException
  {
    // Unlike the single-key deleteUser, this method also declares tcBulkException. On the remote
    // path that exception is seen as itself only if it is thrown directly rather than nested in a
    // RemoteException.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).deleteUsers(userKeys);
      }
      catch (RemoteException remoteException)
      {
        // A RemoteException from the bulk call is reported as one tcAPIException for the whole
        // array. The remote path gives no per-key result.
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).deleteUsers(userKeys);
    }
  }

  /**
   * disableUser and enableUser call bean methods of matching name and share identical exception
   * handling. Neither checks the user's current state before making the call.
   */
  public void disableUser(long userKey) throws tcAPIException, tcUserNotFoundException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).disableUser(userKey);
      }
      catch (RemoteException remoteException)
      {
        // The if governs only the first throw. The second throw shares the line but sits outside
        // the if, so it runs exactly when the test is false, that is, when detail is non-null and
        // its text contains the class name.
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).disableUser(userKey);
    }
  }

  /**
   * This forwards the array unchanged, in the same way as deleteUsers. Partial failure is reported
   * only through whatever the bean throws.
   */
  public void disableUsers(long[] userKeys) throws tcAPIException, tcUserNotFoundException, tcBulkException, tcAPIException
  {
    // userKeys is forwarded as one array. A key repeated in it is sent twice, because nothing here
    // removes duplicates.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).disableUsers(userKeys);
      }
      catch (RemoteException remoteException)
      {
        // Example: a detail that prints as "Thor.API.Exceptions.IllegalInputException: bad key"
        // gives indexOf 0, so the test is false and IllegalInputException is thrown. A detail that
        // prints as "Thor.API.Exceptions.tcUserNotFoundException: ..." gives -1 and becomes
        // tcAPIException.
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).disableUsers(userKeys);
    }
  }

  /**
   * Re-enabling is one bean call with the key unchanged. As with disableUser, the outcome and any
   * not-found error come from the bean.
   */
  public void enableUser(long userKey) throws tcAPIException, tcUserNotFoundException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).enableUser(userKey);
      }
      catch (RemoteException remoteException)
      {
        // The match is a plain substring search over the whole toString text, class name and
        // message together. A nested exception of another type whose message merely mentions that
        // class name is therefore also rethrown as IllegalInputException.
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }

    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).enableUser(userKey);
    }
  }

  /**
   * Like the other bulk methods, this makes a single call, so all keys share one remote round trip
   * and one failure outcome.
   */
  public void enableUsers(long[] userKeys) throws tcAPIException, tcUserNotFoundException, tcBulkException, tcAPIException
  {
    // A null array is passed through as null. This client makes no length, null or duplicate check
    // before the single bean call.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).enableUsers(userKeys);
      }
      catch (RemoteException remoteException)
      {
        // detail is the public cause field of RemoteException. When it is null, the left side of
        // the || is already true, so toString() is never called on it and tcAPIException is
        // thrown.
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }

    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).enableUsers(userKeys);
    }
  }

  /**
   * This spelling, with a lower-case f in "forSelf", is a separate interface method from
   * changePasswordForSelf below. Each is forwarded to the bean method of the same spelling, so
   * neither one calls the other.
   */
  public void changePasswordforSelf(String oldPassword, String newPassword, String confirmPassword) throws tcAPIException, tcPasswordIncorrectException, tcPasswordMismatchException, tcPasswordPolicyException, tcAPIException
  {
    // This client never compares newPassword with confirmPassword, so a
    // tcPasswordMismatchException can only come from the bean. The three strings go on in the
    // order old, new, confirm.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).changePasswordforSelf(oldPassword, newPassword, confirmPassword);
      }
      catch (RemoteException remoteException)
      {
        // A tcPasswordIncorrectException, tcPasswordMismatchException or tcPasswordPolicyException
        // that arrives wrapped in a RemoteException is not matched by name here. It reaches a
        // remote caller as a tcAPIException.
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).changePasswordforSelf(oldPassword, newPassword, confirmPassword);
    }
  }

  /**
   * This is the upper-case F variant. It must stay forwarded to the matching bean method, because
   * the two spellings are distinct members of both bean interfaces.
   */
  public void changePasswordForSelf(String oldPassword, String newPassword, String confirmPassword) throws tcAPIException, tcPasswordIncorrectException, tcPasswordMismatchException, tcPasswordPolicyException, tcAPIException
  {
    // The two spellings share no code, so a change made to one branch here does not reach the
    // other.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).changePasswordForSelf(oldPassword, newPassword, confirmPassword);
      }
      catch (RemoteException remoteException)
      {
        // RemoteException.getMessage() includes the nested cause's message when detail is set. The
        // tcAPIException built above therefore still carries the remote reason, but only as text,
        // because no exception object is passed to its constructor.
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }

    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).changePasswordForSelf(oldPassword, newPassword, confirmPassword);
    }
  }

  /**
   * The result set comes back from whichever bean was chosen. This client adds no caching or
   * filtering.
   */
  public tcResultSet getAvailableObjectsForSelf()
    throws tcAPIException, tcAPIException
  {
    // No user key is passed. Whose objects are listed is settled by the bean, not by any argument
    // here.
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        // The result set is returned exactly as received. If the bean gives null, the caller gets
        // null.
        resultSet = ((tcUserOperations)getRemoteInterface()).getAvailableObjectsForSelf();
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      // The local branch returns the bean's result set with no wrapping, so both paths hand the
      // caller the same object type.
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getAvailableObjectsForSelf();
    }return resultSet;
  }

  /**
   * This method and getAvailableObjects(long[]) both take user keys but call different bean
   * methods. This client neither merges nor compares their results.
   */
  public tcResultSet getAvailableObjectsForUser(long[] userKeys)
    throws tcUserNotFoundException, tcAPIException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getAvailableObjectsForUser(userKeys);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getAvailableObjectsForUser(userKeys);
    }return resultSet;
  }

  /**
   * This calls the one-argument bean method. It does not delegate to the two-argument overload
   * with a null filter, and that overload does not delegate back.
   */
  public tcResultSet getAvailableObjects(long[] userKeys)
    throws tcUserNotFoundException, tcAPIException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getAvailableObjects(userKeys);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getAvailableObjects(userKeys);
    }return resultSet;
  }

  /**
   * The filter map is passed on as given. Its keys and their meaning are interpreted by the bean.
   */
  public tcResultSet getAvailableObjects(long[] userKeys, Map filter)
    throws tcUserNotFoundException, tcAPIException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        // A null filter still goes to the two-argument bean method. It is not redirected to the
        // one-argument form above.
        resultSet = ((tcUserOperations)getRemoteInterface()).getAvailableObjects(userKeys, filter);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getAvailableObjects(userKeys, filter);
    }return resultSet;
  }

  /**
   * Takes no arguments. getSelfProfileFiltered below is the column-limited form, and the two make
   * separate bean calls.
   */
  public tcResultSet getSelfProfile()
    throws tcAPIException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getSelfProfile();
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getSelfProfile();
    }return resultSet;
  }

  /**
   * The column names limit which profile fields are returned. They are passed through unchanged.
   */
  public tcResultSet getSelfProfileFiltered(String[] columns)
    throws tcAPIException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        // An empty or null columns array is passed on as is. What it means for the returned fields
        // is settled by the bean.
        resultSet = ((tcUserOperations)getRemoteInterface()).getSelfProfileFiltered(columns);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getSelfProfileFiltered(columns);
    }return resultSet;
  }

  /**
   * Each findUsers overload maps to the bean method with the same parameters, and none calls
   * another overload here. Defaults for a missing option or column list therefore live in the
   * bean.
   */
  public tcResultSet findUsers(Map criteria)
    throws tcAPIException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        // criteria is a raw Map, so its entries are not type-checked at compile time anywhere in
        // this method.
        resultSet = ((tcUserOperations)getRemoteInterface()).findUsers(criteria);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      // The local call gets the caller's own Map. This method neither copies it nor reads its
      // entries.
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).findUsers(criteria);
    }return resultSet;
  }

  /**
   * The option string is forwarded as is. The values it accepts are defined by the bean.
   */
  public tcResultSet findUsers(Map criteria, String option)
    throws tcAPIException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).findUsers(criteria, option);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).findUsers(criteria, option);
    }return resultSet;
  }

  /**
   * The three-argument form adds a column list. criteria, option and columns all reach the bean
   * unaltered and in that order.
   */
  public tcResultSet findUsers(Map criteria, String option, String[] columns)
    throws tcAPIException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).findUsers(criteria, option, columns);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).findUsers(criteria, option, columns);
    }return resultSet;
  }

  /**
   * Paging and sort arguments are forwarded without checks. Negative or zero values for startRow
   * or pageSize are handled, or rejected, by the bean.
   */
  public tcResultSet findUsersFiltered(Map criteria, String[] columns, int startRow, int pageSize, String[] sortColumns, boolean ascending)
    throws tcAPIException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        // Example: startRow 0, pageSize 50 and ascending true arrive at the bean as 0, 50 and
        // true. This method does no arithmetic or validation on any of them.
        resultSet = ((tcUserOperations)getRemoteInterface()).findUsersFiltered(criteria, columns, startRow, pageSize, sortColumns, ascending);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      // All six arguments reach the local bean in the same order as in the remote call above, so
      // the two branches stay parallel.
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).findUsersFiltered(criteria, columns, startRow, pageSize, sortColumns, ascending);
    }return resultSet;
  }

  /**
   * The two-argument findUsersFiltered sends no paging or sort values at all. It calls its own
   * bean overload rather than passing defaults to the six-argument form.
   */
  public tcResultSet findUsersFiltered(Map criteria, String[] columns)
    throws tcAPIException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).findUsersFiltered(criteria, columns);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).findUsersFiltered(criteria, columns);
    }return resultSet;
  }

  /**
   * Returns a row count for the same criteria and columns that findUsersFiltered takes. It can be
   * used to size paging, but the count and the pages come from separate calls.
   */
  public int findUsersFilteredCount(Map criteria, String[] columns)
    throws tcAPIException, tcAPIException
  {
    // count is a primitive int, so unlike the result-set methods there is no null case. A total
    // beyond Integer.MAX_VALUE cannot be expressed by this return type.
    int count;
    if (isRemote()) {
      try
      {
        count = ((tcUserOperations)getRemoteInterface()).findUsersFilteredCount(criteria, columns);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      // The local count is returned with no cap or adjustment. Any value the bean gives, negative
      // included, passes straight through.
      count = ((tcUserOperationsLocal)getLocalInterface()).findUsersFilteredCount(criteria, columns);
    }return count;
  }

  /**
   * This key-based overload calls getGroups(long) on the bean. The Map overload at the end of the
   * class calls getGroups(Map).
   */
  public tcResultSet getGroups(long userKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getGroups(userKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getGroups(userKey);
    }return resultSet;
  }

  /**
   * Returns the bean's result set for one user key unchanged. No column or row filtering happens
   * in this client.
   */
  public tcResultSet getObjectAuthorizationPermissions(long userKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getObjectAuthorizationPermissions(userKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getObjectAuthorizationPermissions(userKey);
    }return resultSet;
  }

  /**
   * getObjects, getObjectsByType and getObjectsByTypeStatus each make their own bean call. The
   * narrower forms do not filter the result of the broader one here.
   */
  public tcResultSet getObjects(long userKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getObjects(userKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getObjects(userKey);
    }return resultSet;
  }

  /**
   * objectType is a plain String forwarded as given. An unknown or null value is not rejected by
   * this client.
   */
  public tcResultSet getObjectsByType(long userKey, String objectType)
    throws tcAPIException, tcUserNotFoundException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getObjectsByType(userKey, objectType);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getObjectsByType(userKey, objectType);
    }return resultSet;
  }

  /**
   * status is passed the same way as objectType. Both strings reach the bean unchanged and in this
   * order.
   */
  public tcResultSet getObjectsByTypeStatus(long userKey, String objectType, String status)
    throws tcAPIException, tcUserNotFoundException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getObjectsByTypeStatus(userKey, objectType, status);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getObjectsByTypeStatus(userKey, objectType, status);
    }return resultSet;
  }

  /**
   * The meaning of each element of the returned array is fixed by the bean; this method only
   * relays the array.
   */
  public String[] getUserFromObjectInfo(String objectName, String fieldName, String fieldValue)
    throws tcAPIException, tcAPIException
  {
    // All three strings are passed through in the order object name, field name, field value, with
    // no trimming or case change.
    String[] userInfo;
    if (isRemote()) {
      try
      {
        userInfo = ((tcUserOperations)getRemoteInterface()).getUserFromObjectInfo(objectName, fieldName, fieldValue);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      userInfo = ((tcUserOperationsLocal)getLocalInterface()).getUserFromObjectInfo(objectName, fieldName, fieldValue);
    }return userInfo;
  }

  /**
   * Returns the key of the new object instance. That key is what revokeObject, enableAppForUser
   * and disableAppForUser take as instanceKey.
   */
  public long provisionObject(long userKey, long objectKey)
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException, tcAPIException
  {
    // instanceKey is a primitive long, so a successful call always yields a number. Failure can
    // show up only as an exception, never as a null key.
    long instanceKey;
    if (isRemote()) {
      try
      {
        instanceKey = ((tcUserOperations)getRemoteInterface()).provisionObject(userKey, objectKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      instanceKey = ((tcUserOperationsLocal)getLocalInterface()).provisionObject(userKey, objectKey);
    }return instanceKey;
  }

  /**
   * The boolean is passed through unnamed. Its effect depends wholly on the bean's matching
   * overload.
   */
  public long provisionObject(long userKey, long objectKey, boolean serviceAccount)
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException, tcAPIException
  {
    // This overload calls the three-argument bean method even when serviceAccount is false. It
    // does not fall back to the two-argument form.
    long instanceKey;
    if (isRemote()) {
      try
      {
        instanceKey = ((tcUserOperations)getRemoteInterface()).provisionObject(userKey, objectKey, serviceAccount);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      instanceKey = ((tcUserOperationsLocal)getLocalInterface()).provisionObject(userKey, objectKey, serviceAccount);
    }return instanceKey;
  }

  /**
   * Same arguments as provisionObject, but the result comes back as a ResourceData value rather
   * than a bare key.
   */
  public ResourceData provisionResource(long userKey, long objectKey)
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException, tcAPIException
  {
    // ResourceData comes back as an object, so unlike provisionObject the result can be null if
    // the bean returns null. Nothing here checks for that.
    ResourceData resourceData;
    if (isRemote()) {
      try
      {
        resourceData = ((tcUserOperations)getRemoteInterface()).provisionResource(userKey, objectKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resourceData = ((tcUserOperationsLocal)getLocalInterface()).provisionResource(userKey, objectKey);
    }return resourceData;
  }

  /**
   * Forwards the flag unchanged to the three-argument provisionResource on the bean.
   */
  public ResourceData provisionResource(long userKey, long objectKey, boolean serviceAccount)
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException, tcAPIException
  {
    // The exception rules match provisionObject. On the remote path, a
    // tcProvisioningNotAllowedException nested in a RemoteException reaches the caller as
    // tcAPIException.
    ResourceData resourceData;
    if (isRemote()) {
      try
      {
        resourceData = ((tcUserOperations)getRemoteInterface()).provisionResource(userKey, objectKey, serviceAccount);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resourceData = ((tcUserOperationsLocal)getLocalInterface()).provisionResource(userKey, objectKey, serviceAccount);
    }return resourceData;
  }

  /**
   * instanceKey identifies one provisioned instance, as returned by provisionObject. It is not the
   * object definition key.
   */
  public void revokeObject(long userKey, long instanceKey)
    throws tcAPIException, tcObjectNotFoundException, tcRevocationNotAllowedException, tcUserNotFoundException, tcAPIException
  {
    // revokeObject makes one bean call for one instance. revokeObjects below sends the whole array
    // in one call instead of looping over this method.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).revokeObject(userKey, instanceKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).revokeObject(userKey, instanceKey);
    }
  }

  /**
   * A single call handles every instance key. A tcBulkException can be reported for the set as a
   * whole.
   */
  public void revokeObjects(long userKey, long[] instanceKeys)
    throws tcAPIException, tcObjectNotFoundException, tcRevocationNotAllowedException, tcUserNotFoundException, tcBulkException, tcAPIException
  {
    // instanceKeys is forwarded with its order and any repeats intact, and every key in it shares
    // the single userKey argument.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).revokeObjects(userKey, instanceKeys);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).revokeObjects(userKey, instanceKeys);
    }
  }

  /**
   * userData is the result set the caller read earlier. tcStaleDataUpdateException in the throws
   * clause shows that the bean may compare it with current data before it writes.
   */
  public void updateUser(tcResultSet userData, Map attributes, boolean isPasswordChange)
    throws tcAPIException, tcUserNotFoundException, tcStaleDataUpdateException, tcAPIException
  {
    // isPasswordChange is passed exactly as given. This client sets no default and does not
    // inspect attributes to work out whether a password is present.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).updateUser(userData, attributes, isPasswordChange);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).updateUser(userData, attributes, isPasswordChange);
    }
  }

  /**
   * This overload takes no flag. Whatever default the bean applies to that choice is made there,
   * not here.
   */
  public void updateUser(tcResultSet userData, Map attributes)
    throws tcAPIException, tcUserNotFoundException, tcStaleDataUpdateException, tcAPIException
  {
    // This calls the two-argument bean method. It is not routed through the three-argument
    // overload, so the two can behave differently.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).updateUser(userData, attributes);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).updateUser(userData, attributes);
    }
  }

  /**
   * Acts on a single provisioned instance of the given user. The plural form below sends several
   * instance keys in one call.
   */
  public void enableAppForUser(long userKey, long instanceKey)
    throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcAPIException
  {
    // As with revokeObject, instanceKey here is the value provisionObject returned. Both keys go
    // to the bean in the order user, instance.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).enableAppForUser(userKey, instanceKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).enableAppForUser(userKey, instanceKey);
    }
  }

  /**
   * Bulk form of enableAppForUser. Failures can surface as tcBulkException.
   */
  public void enableAppsForUser(long userKey, long[] instanceKeys)
    throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcBulkException, tcAPIException
  {
    // As with the other bulk methods, any failure wrapped in a RemoteException is reported as one
    // tcAPIException or IllegalInputException for the whole array.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).enableAppsForUser(userKey, instanceKeys);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).enableAppsForUser(userKey, instanceKeys);
    }
  }

  /**
   * Mirror of enableAppForUser: the same arguments and the same exception handling, with only the
   * bean method differing.
   */
  public void disableAppForUser(long userKey, long instanceKey)
    throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).disableAppForUser(userKey, instanceKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).disableAppForUser(userKey, instanceKey);
    }
  }

  /**
   * Bulk form of disableAppForUser, forwarded in one call.
   */
  public void disableAppsForUser(long userKey, long[] instanceKeys)
    throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcBulkException, tcAPIException
  {
    // instanceKeys goes on unchanged. This client does not split it or call disableAppForUser once
    // per key.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).disableAppsForUser(userKey, instanceKeys);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).disableAppsForUser(userKey, instanceKeys);
    }
  }

  /**
   * No key is passed. getMenuList(long) below is the form for a named user, and the two share no
   * code.
   */
  public tcResultSet getMenuListForSelf()
    throws tcAPIException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getMenuListForSelf();
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getMenuListForSelf();
    }return resultSet;
  }

  /**
   * On the remote path, a missing user that arrives wrapped in a RemoteException is seen as
   * tcAPIException rather than tcUserNotFoundException.
   */
  public tcResultSet getMenuList(long userKey)
    throws tcUserNotFoundException, tcAPIException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getMenuList(userKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getMenuList(userKey);
    }return resultSet;
  }

  /**
   * findAllUsers calls its own bean method. It is not a wrapper around findUsers with a broader
   * option.
   */
  public tcResultSet findAllUsers(Map criteria)
    throws tcAPIException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).findAllUsers(criteria);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).findAllUsers(criteria);
    }return resultSet;
  }

  /**
   * The map is forwarded unchanged. The bean checks the question count and the question names and
   * throws the mismatch or invalid-question exceptions.
   */
  public void setChallengeValuesForSelf(Map challengeValues)
    throws tcNumberOfChallengesMismatchException, tcAPIException, tcInvalidQuestionException, tcAPIException
  {
    // challengeValues is a raw Map forwarded as given. Its size and keys are not checked before
    // the call.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).setChallengeValuesForSelf(challengeValues);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).setChallengeValuesForSelf(challengeValues);
    }
  }

  /**
   * Declares tcQuestionsNotDefinedException. On the local path it arrives as thrown; on the remote
   * path it arrives only if it is not nested in a RemoteException.
   */
  public tcResultSet getChallengeValuesForSelf()
    throws tcAPIException, tcQuestionsNotDefinedException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getChallengeValuesForSelf();
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getChallengeValuesForSelf();
    }return resultSet;
  }

  /**
   * Like getChallengeValuesForSelf, but for an explicit user key, so it also declares
   * tcUserNotFoundException.
   */
  public tcResultSet getChallengeValuesForUser(long userKey)
    throws tcAPIException, tcQuestionsNotDefinedException, tcUserNotFoundException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getChallengeValuesForUser(userKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getChallengeValuesForUser(userKey);
    }return resultSet;
  }

  /**
   * Returns the bean's match result. A wrong number of answers is reported as
   * tcNumberOfChallengesMismatchException, not as false, when it comes through the local path.
   */
  public boolean compareChallengeValuesForSelf(Map challengeValues)
    throws tcNumberOfChallengesMismatchException, tcAPIException, tcAPIException
  {
    boolean matches;
    if (isRemote()) {
      try
      {
        // On the remote path, a tcNumberOfChallengesMismatchException nested in a RemoteException
        // becomes tcAPIException, so remote callers may see that type instead of the mismatch
        // exception.
        matches = ((tcUserOperations)getRemoteInterface()).compareChallengeValuesForSelf(challengeValues);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      matches = ((tcUserOperationsLocal)getLocalInterface()).compareChallengeValuesForSelf(challengeValues);
    }return matches;
  }

  /**
   * Returns the bean's boolean unchanged. Because the result is primitive there is no null case,
   * and any failure surfaces only as an exception.
   */
  public boolean isChallengeQuestionsSetForSelf()
    throws tcAPIException, tcAPIException
  {
    boolean questionsSet;
    if (isRemote()) {
      try
      {
        questionsSet = ((tcUserOperations)getRemoteInterface()).isChallengeQuestionsSetForSelf();
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      questionsSet = ((tcUserOperationsLocal)getLocalInterface()).isChallengeQuestionsSetForSelf();
    }return questionsSet;
  }

  /**
   * Bulk unlock in one call, reported in the same way as the other bulk methods.
   */
  public void unlockUsers(long[] userKeys)
    throws tcAPIException, tcUserNotFoundException, tcBulkException, tcAPIException
  {
    // This class offers unlocking only in this array form. There is no single-key counterpart
    // here.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).unlockUsers(userKeys);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).unlockUsers(userKeys);
    }
  }

  /**
   * Takes one user key and returns the bean's rows unchanged. getProxiedUser and getProxyList make
   * separate bean calls.
   */
  public tcResultSet getProxyDetails(long userKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getProxyDetails(userKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getProxyDetails(userKey);
    }return resultSet;
  }

  /**
   * Removes the proxies of the given user through a single bean call.
   */
  public void deleteProxies(long userKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException
  {
    // deleteProxies takes a user key, not a proxy key. A proxy key returned by setProxyForUser is
    // not accepted here.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).deleteProxies(userKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).deleteProxies(userKey);
    }
  }

  /**
   * Returns the key of the new proxy record, which updateProxyForUser takes as proxyKey. The dates
   * are sent as given; their order and any null values are checked by the bean.
   */
  public long setProxyForUser(long userKey, long proxyUserKey, Date startDate, Date endDate)
    throws tcAPIException, tcUserNotFoundException, tcRecursiveProxyException, tcAPIException
  {
    // This client never compares userKey with proxyUserKey, so a tcRecursiveProxyException can
    // only come from the bean.
    long proxyKey;
    if (isRemote()) {
      try
      {
        proxyKey = ((tcUserOperations)getRemoteInterface()).setProxyForUser(userKey, proxyUserKey, startDate, endDate);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      proxyKey = ((tcUserOperationsLocal)getLocalInterface()).setProxyForUser(userKey, proxyUserKey, startDate, endDate);
    }return proxyKey;
  }

  /**
   * proxyKey is the value setProxyForUser returned, not a user key.
   */
  public void updateProxyForUser(long proxyKey, Map attributes)
    throws tcAPIException, tcUserNotFoundException, tcRecursiveProxyException, tcAPIException
  {
    // This method has no date parameters. Any changed values go inside the raw attributes map,
    // which is forwarded unchecked.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).updateProxyForUser(proxyKey, attributes);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).updateProxyForUser(proxyKey, attributes);
    }
  }

  /**
   * Returns the result set for one user key as received. A null from the bean would reach the
   * caller as null.
   */
  public tcResultSet getProxiedUser(long userKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getProxiedUser(userKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getProxiedUser(userKey);
    }return resultSet;
  }

  /**
   * Moves the instance to targetUserKey. Only tcAPIException is declared, so any failure reaches
   * the caller as that type or as an unchecked exception.
   */
  public void moveServiceAccount(long instanceKey, long targetUserKey)
    throws tcAPIException, tcAPIException
  {
    // instanceKey comes first and targetUserKey second. Swapping them at a call site still
    // compiles, since both are long, and this method cannot tell.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).moveServiceAccount(instanceKey, targetUserKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).moveServiceAccount(instanceKey, targetUserKey);
    }
  }

  /**
   * changeToServiceAccount and changeFromServiceAccount each take only the instance key. The
   * direction of the change is chosen by which method is called.
   */
  public void changeToServiceAccount(long instanceKey)
    throws tcAPIException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).changeToServiceAccount(instanceKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).changeToServiceAccount(instanceKey);
    }
  }

  /**
   * Counterpart of changeToServiceAccount: the same single argument and the same exception
   * handling, with only the bean method differing.
   */
  public void changeFromServiceAccount(long instanceKey)
    throws tcAPIException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).changeFromServiceAccount(instanceKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).changeFromServiceAccount(instanceKey);
    }
  }

  /**
   * Like getGroups(long), this sends one user key. The two are separate bean calls, and this
   * client does not derive one result from the other.
   */
  public tcResultSet getUnAssignedGroups(long userKey)
    throws tcAPIException, tcUserNotFoundException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getUnAssignedGroups(userKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getUnAssignedGroups(userKey);
    }return resultSet;
  }

  /**
   * Reports whether provisioning is allowed for this user and object. The check runs in a separate
   * call, so its answer is not tied to a later provisionObject call.
   */
  public boolean canResourceBeProvisioned(long userKey, long objectKey)
    throws tcAPIException, tcUserNotFoundException, tcObjectNotFoundException, tcAPIException
  {
    boolean allowed;
    // A false answer comes back as false. A missing user or object is reported instead by
    // tcUserNotFoundException or tcObjectNotFoundException, under the same remote wrapping rule as
    // elsewhere.
    if (isRemote()) {
      try
      {
        allowed = ((tcUserOperations)getRemoteInterface()).canResourceBeProvisioned(userKey, objectKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      allowed = ((tcUserOperationsLocal)getLocalInterface()).canResourceBeProvisioned(userKey, objectKey);
    }return allowed;
  }

  /**
   * Both strings are forwarded unchanged, and the encoded result comes back in a result set.
   */
  public tcResultSet getEncodedValue(String name, String value)
    throws tcAPIException, tcAPIException
  {
    // name and value are sent in that order. No encoding of any kind is done in this client, which
    // only relays the bean's result set.
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getEncodedValue(name, value);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getEncodedValue(name, value);
    }return resultSet;
  }

  /**
   * criteria is forwarded as a raw Map. Which users count as active is settled by the bean.
   */
  public tcResultSet getActiveUsers(Map criteria)
    throws tcAPIException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getActiveUsers(criteria);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getActiveUsers(criteria);
    }return resultSet;
  }

  /**
   * Its inputs are criteria and a column list rather than a key. Both reach the bean unchanged.
   */
  public tcResultSet getProxyList(Map criteria, String[] columns)
    throws tcUserNotFoundException, tcAPIException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getProxyList(criteria, columns);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getProxyList(criteria, columns);
    }return resultSet;
  }

  /**
   * findAllUsersFiltered pairs with findAllUsers the way findUsersFiltered pairs with findUsers.
   * The column list is passed on, and neither form calls the other here.
   */
  public tcResultSet findAllUsersFiltered(Map criteria, String[] columns)
    throws tcAPIException, tcAPIException
  {
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).findAllUsersFiltered(criteria, columns);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).findAllUsersFiltered(criteria, columns);
    }return resultSet;
  }

  /**
   * The string is passed to the bean unchanged; what it must hold is decided there.
   */
  public void lockSelf(String value)
    throws tcAPIException, tcUserNotFoundException, tcAPIException
  {
    // lockSelf takes no user key. Which account is affected is settled by the bean, and the string
    // goes over unchanged.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).lockSelf(value);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).lockSelf(value);
    }
  }

  /**
   * The method name is spelled "evalutePoliciesForUser" and must match the bean interface exactly.
   */
  public void evalutePoliciesForUser(long userKey)
    throws tcAPIException, tcAPIException
  {
    // Only tcAPIException is declared, so on both paths any other failure can surface only as an
    // unchecked exception or as tcAPIException.
    if (isRemote()) {
      try
      {
        ((tcUserOperations)getRemoteInterface()).evalutePoliciesForUser(userKey);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      ((tcUserOperationsLocal)getLocalInterface()).evalutePoliciesForUser(userKey);
    }
  }

  /**
   * This overload takes criteria instead of a user key. Overload resolution picks it for a Map
   * argument and picks getGroups(long) for a key.
   */
  public tcResultSet getGroups(Map criteria)
    throws tcAPIException, tcUserNotFoundException, tcAPIException
  {
    // getGroups(null) resolves to this overload, because null cannot be converted to the primitive
    // long.
    tcResultSet resultSet;
    if (isRemote()) {
      try
      {
        resultSet = ((tcUserOperations)getRemoteInterface()).getGroups(criteria);
      }
      catch (RemoteException remoteException)
      {
        if ((remoteException.detail == null) || (remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
          throw new tcAPIException(remoteException.getMessage()); throw new IllegalInputException();
      }
    }
    else {
      // The local branch mirrors the remote one: the same overload and the same Map, with no
      // translation of exceptions.
      resultSet = ((tcUserOperationsLocal)getLocalInterface()).getGroups(criteria);
    }return resultSet;
  }
}
