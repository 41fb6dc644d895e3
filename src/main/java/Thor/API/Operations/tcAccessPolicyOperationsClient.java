package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAlreadyMemberException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcObjectNotAssignedException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcAccessPolicyOperations;
import com.selmedor.xl.ejb.interfaces.tcAccessPolicyOperationsLocal;
import com.selmedor.xl.vo.AccessPolicyResourceData;

import java.util.Hashtable;
import java.util.Map;

/**
 * tcAccessPolicyOperationsClient
 *
 * This class acts as the facade for Access Policy operations.
 * The methods provide an interface to Administrators to manipulate Access Policy information such as, 
 * assigning and unassigning users / groups, creating policies, and creating resource data.
 *
 */

public class tcAccessPolicyOperationsClient extends tcBaseUtilityClient implements tcAccessPolicyOperationsIntf {

  /** DB Constructor */
  public tcAccessPolicyOperationsClient (tcDataProvider dbConnection) {
    // Both constructors pass the same label to the base class, and the adapter client uses it too.
    // Change it in every place or none.
    super(dbConnection, "User Management API Class");
  }
  /** RMI Constructor */
  public tcAccessPolicyOperationsClient (Hashtable env) {
    super(env, "User Management API Class");
  }

  /**
   * Find users not assigned to a given Access Policy
   * @param <b>LONG</b> policyKey - policy key
   * @return <b>tcResultSet</b> - a data set/result set containing user details
   * @throws tcPolicyNotFoundException
   * @throws tcAPIException
   * @see tcResultSet
   */
  public tcResultSet getUnassignedObjects (long policyKey)
    throws tcPolicyNotFoundException, tcAPIException, tcAPIException {
    
    // Every method follows this shape: the remote branch casts to tcAccessPolicyOperations and
    // maps RemoteException, while the local branch casts to tcAccessPolicyOperationsLocal and has
    // no catch. A new method must keep both branches and the same mapping, or remote and local
    // callers see different failures for the same call.
    if (isRemote()) {
      try {
        // Only RemoteException is caught here. Any other exception the remote call throws reaches
        // the caller with its own type.
        return ((tcAccessPolicyOperations)getRemoteInterface()).
          getUnassignedObjects(policyKey);
      } catch (java.rmi.RemoteException re) {
        // The server-side cause is recognised only by the fully qualified class name appearing in
        // detail.toString(). Renaming or moving IllegalInputException breaks this match without
        // any compile error, and those failures then arrive as tcAPIException. A null detail
        // always takes the generic branch.
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          // IllegalInputException is thrown without being declared, so it must be an unchecked
          // exception. A fresh instance is built with no message, so neither the server's text nor
          // the RemoteException is carried over.
          throw new IllegalInputException();
        } else {
          // RemoteException.getMessage() appends the nested cause's message, so that text survives
          // here. Only the string is passed on, not the exception itself.
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      // The local branch has no catch, so whatever the local interface throws propagates as it is,
      // including runtime exceptions. The cast fails with ClassCastException if
      // getLocalInterface() returns another type.
      return ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        getUnassignedObjects(policyKey);
    }
  }

  /**
   * Find users assignable to an Access Policy
   * @return <b>tcResultSet</b> - a data set/result set containing user details
   * @throws tcAPIException
   * @see tcResultSet
   */
  public tcResultSet getAssignableObjects ()
    throws tcAPIException, tcAPIException {
    
    if (isRemote()) {
      try {
        return ((tcAccessPolicyOperations)getRemoteInterface()).
          getAssignableObjects();
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      return ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        getAssignableObjects();
    }
  }
  
  /**
   * Find users assigned to a given Access Policy
   * @param <b>LONG</b> policyKey - policy key
   * @return <b>tcResultSet</b> - a data set/result set containing user details
   * @throws tcPolicyNotFoundException
   * @throws tcAPIException
   * @see tcResultSet
   */
  public tcResultSet getAssignedObjects (long policyKey)
    throws tcPolicyNotFoundException, tcAPIException, tcAPIException {
    
    if (isRemote()) {
      try {
        return ((tcAccessPolicyOperations)getRemoteInterface()).
          getAssignedObjects(policyKey);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      return ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        getAssignedObjects(policyKey);
    }
  }

  /**
   * Get groups not assigned to an Access Policy.
   * @param <b>LONG</b> policyKey - policy key
   * @return <b>tcResultSet</b> - a data set/result set containing groups not assigned
   * @throws tcAPIException
   * @throws tcPolicyNotFoundException
   * @throws tcAPIException
   * @see tcResultSet
   */
  public tcResultSet getUnassignedGroups(long policyKey)
    throws tcAPIException, tcPolicyNotFoundException, tcAPIException {

    if (isRemote()) {
      try {
        return((tcAccessPolicyOperations)getRemoteInterface()).
          getUnassignedGroups(policyKey);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      return ((tcAccessPolicyOperationsLocal)getLocalInterface()).getUnassignedGroups(policyKey);
    }
  }

  /**
   * Get groups assignable to an Access Policy.
   * @return <b>tcResultSet</b> - a data set/result set containing assignable groups
   * @throws tcAPIException
   * @see tcResultSet
   */
  public tcResultSet getAssignableGroups()
    throws tcAPIException, tcAPIException {

    if (isRemote()) {
      try {
        return((tcAccessPolicyOperations)getRemoteInterface()).
          getAssignableGroups();
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      return ((tcAccessPolicyOperationsLocal)getLocalInterface()).getAssignableGroups();
    }
  }

  /**
   * Get groups assigned to an Access Policy.
   * @param <b>LONG</b> policyKey - policy key
   * @return <b>tcResultSet</b> - a data set/result set containing groups assigned
   * @throws tcAPIException
   * @throws tcPolicyNotFoundException
   * @throws tcAPIException
   * @see tcResultSet
   */
  public tcResultSet getAssignedGroups(long policyKey)
    throws tcAPIException, tcPolicyNotFoundException, tcAPIException {
    if (isRemote()) {
      try {
        return((tcAccessPolicyOperations)getRemoteInterface()).
          getAssignedGroups(policyKey);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      return ((tcAccessPolicyOperationsLocal)getLocalInterface()).getAssignedGroups(policyKey);
    }
  }

  /**
   * Create an Access Policy with basic data. 
   * @param <b>MAP</b> policyAttributes - Attributes of the policy being created, such as, policy Name, policy description.
   * @param <b>LONG[]</b> accountKeys - object Keys for assigning to the policy
   * @param <b>BOOLEAN[]</b> filter - Whether or not the specified object identifies a rule (true), or whether it specifies a filter (false) 
   * @param <b>LONG[]</b> groupKeys - group keys for assigning to the policy
   * @param <b>LONG[]</b> unassignedGroupKeys - unassignedGroup keys for assigning to the Policy
   * @return <b>LONG</b> - The key of the newly created object
   * @throws tcInvalidAttributeException
   * @throws tcObjectNotFoundException
   * @throws tcGroupNotFoundException
   * @throws tcAPIException
   * @throws tcAPIException
   * @see HashMap
   */
  public long createAccessPolicy (Map policyAttributes, long [] accountKeys, 
                                  boolean [] filter, long [] groupKeys, long [] unassignedGroupKeys)
    throws tcObjectNotFoundException, tcGroupNotFoundException, tcInvalidAttributeException,
    tcAPIException, tcAPIException {

    // This client does no null or length check on accountKeys, filter, groupKeys or
    // unassignedGroupKeys. Any rule pairing filter entries with accountKeys is left to the
    // interface implementation.
    if (isRemote()) {
      try {
        return((tcAccessPolicyOperations)getRemoteInterface()).
          createAccessPolicy(policyAttributes, accountKeys, filter,
                             groupKeys, unassignedGroupKeys);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      // The new policy key is returned exactly as the interface gives it. Nothing is cached or
      // validated here.
      return ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        createAccessPolicy(policyAttributes, accountKeys, filter,
                           groupKeys, unassignedGroupKeys);
    }
  }

  /**
   * Create an Access Policy including appropriate resource data.
   * @param <b>MAP</b> policyAttributes - Attributes of the policy being created, such as, policy Name, policy description.
   * @param <b>LONG[]</b> accountKeys - object Keys for assigning to the policy
   * @param <b>BOOLEAN[]</b> filter - Whether or not the specified object identifies a rule (true), or whether it specifies a filter (false) 
   * @param <b>LONG[]</b> groupKeys - group keys for assigning to the policy
   * @param <b>LONG[]</b> unassignedGroupKeys - unassignedGroup keys for assigning to the Policy
   * @param <b>AccessPolicyResourceData[]</b> resourceData - The resource data to store with this policy.
   * @return <b>LONG</b> - The key of the newly created object
   * @throws tcInvalidAttributeException
   * @throws tcObjectNotFoundException
   * @throws tcGroupNotFoundException
   * @throws tcObjectNotAssignedException
   * @throws tcAPIException
   * @see HashMap
   */
  public long createAccessPolicy (Map policyAttributes, 
                                  long [] accountKeys, boolean [] filter, 
                                  long [] groupKeys, long [] unassignedGroupKeys,
                                  AccessPolicyResourceData [] resourceData)
    throws tcObjectNotFoundException, tcGroupNotFoundException, tcInvalidAttributeException, 
    tcObjectNotAssignedException,
    tcAPIException, tcAPIException {

    // This overload forwards the same five arguments plus resourceData on both branches. Keep it
    // in step with the five-argument overload, since callers may use either one.
    if (isRemote()) {
      try {
        return((tcAccessPolicyOperations)getRemoteInterface()).
          createAccessPolicy(policyAttributes, accountKeys, filter, 
                             groupKeys, unassignedGroupKeys, resourceData);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      return ((tcAccessPolicyOperationsLocal)getLocalInterface()).createAccessPolicy(policyAttributes,
              accountKeys, filter, groupKeys, unassignedGroupKeys, resourceData);
    }
  }

  /**
   * Update the information within an Access Policy
   * @param <b>tcResultSet</b> rsAccessPolicyDetails - A result set containing the access policy information.
   * @param <b>MAP</b> newAttrs - A map containing the changed attributes information.
   * @return <b>NONE</b>
   * @throws tcPolicyNotFoundException
   * @throws tcInvalidAttributeException
   * @throws tcAPIException
   * @throws tcAPIException
   * @see Thor.API.tcResultSet
   */
  public void updateAccessPolicy (tcResultSet rsAccessPolicyDetails, Map newAttrs)
    throws tcPolicyNotFoundException, tcInvalidAttributeException, tcAPIException, tcAPIException {

    // The whole result set is handed over with newAttrs, not a policy key. Which row or column
    // identifies the policy is decided behind the interface.
    if (isRemote()) {
      // This is a void method, so success is shown only by returning normally. A RemoteException
      // is never swallowed; it always ends in an exception to the caller.
      try {
        ((tcAccessPolicyOperations)getRemoteInterface()).
          updateAccessPolicy(rsAccessPolicyDetails, newAttrs);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        updateAccessPolicy(rsAccessPolicyDetails, newAttrs);
    }
  }

  /**
   * Assign user(s) to an Access Policy
   * @param <b>LONG</b> policyKey - A key for the access policy being modified.
   * @param <b>LONG[]</b> objectKey - Keys of all accounts to be assigned to the Access Policy
   * @param <b>MAP</b> filterOrRule - Whether the specified account identifies a rule or a filter
   * @return <b>NONE</b>
   * @throws tcPolicyNotFoundException
   * @throws tcBulkException
   * @throws tcInvalidAttributeException
   * @throws tcAPIException
   * @throws tcAPIException
   */
  public void assignObjects (long policyKey, long [] objectKey, Map filterOrRule )
    throws tcPolicyNotFoundException, tcBulkException, tcInvalidAttributeException, tcAPIException, tcAPIException {

    // Here filterOrRule is a Map, whereas createAccessPolicy takes a boolean array for the same
    // rule-or-filter choice. Both are forwarded unchanged.
    if (isRemote()) {
      try {
        ((tcAccessPolicyOperations)getRemoteInterface()).
          assignObjects(policyKey, objectKey, filterOrRule);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        assignObjects(policyKey, objectKey, filterOrRule);
    }
  }

  /**
   * Assign groups to an  Access Policy.
   * @param <b>LONG</b> policyKey - A key for the Access Policy being modified.
   * @param <b>LONG[]</b> groupKeys - Keys of all groups to be assigned to the Access Policy
   * @return <b>NONE</b>
   * @throws tcPolicyNotFoundException
   * @throws tcBulkException
   * @throws tcAPIException
   * @throws tcAPIException
   */
  public void assignGroups (long policyKey, long [] groupKeys )
    throws tcPolicyNotFoundException, tcBulkException, tcAPIException, tcAPIException {

    // groupKeys is forwarded whole on both branches. An empty or null array is not special-cased
    // by this client.
    if (isRemote()) {
      try {
        ((tcAccessPolicyOperations)getRemoteInterface()).
          assignGroups(policyKey, groupKeys);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        assignGroups(policyKey, groupKeys);
    }
  }

  /**
   * Unassign user(s) from an Access Policy.
   * @param <b>LONG</b> policyKey - A key for the access policy being modified.
   * @param <b>LONG[]</b> objectKeys - Keys of all objects to be unassigned from the Access Policy
   * @return <b>NONE</b>
   * @throws tcPolicyNotFoundException
   * @throws tcAPIException
   * @throws tcBulkException
   * @throws tcAPIException
   */
  public void unAssignObjects (long policyKey, long [] objectKeys )
    throws tcPolicyNotFoundException, tcAPIException, tcBulkException, tcAPIException {

    // objectKeys is passed as one array. No per-key loop or partial handling happens here, so a
    // failure is reported for the call as a whole.
    if (isRemote()) {
      try {
        ((tcAccessPolicyOperations)getRemoteInterface()).
          unAssignObjects(policyKey, objectKeys);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        unAssignObjects(policyKey, objectKeys);
    }
  }

  /**
   * Unassign group(s) from an Access Policy.
   * @param <b>LONG</b> policyKey - A key for the access policy being modified.
   * @param <b>LONG[]</b> groupKey - Keys of groups to be unassigned from the Access Policy
   * @return <b>NONE</b>
   * @throws tcPolicyNotFoundException
   * @throws tcAPIException
   * @throws tcBulkException
   * @throws tcAPIException
   */
  public void unAssignGroups (long policyKey, long [] groupKey )
    throws tcPolicyNotFoundException, tcAPIException, tcBulkException, tcAPIException {

    if (isRemote()) {
      try {
        ((tcAccessPolicyOperations)getRemoteInterface()).
          unAssignGroups(policyKey, groupKey);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        unAssignGroups(policyKey, groupKey);
    }
  }

  /**
   * Perform a search based on supplied criteria
   * @param <b>MAP</b> searchCriteria - A map containing the search criteria.
   * @return <b>tcResultSet</b> - a data set/result set containing the matching access policies
   * @throws tcAPIException
   * @throws tcAPIException
   */
  public tcResultSet findAccessPolicies (Map searchCriteria)
    throws tcAPIException, tcAPIException {

    // searchCriteria is forwarded as is. An empty or null map gets no special handling here.
    if (isRemote()) {
      try {
        return ((tcAccessPolicyOperations)getRemoteInterface()).
          findAccessPolicies(searchCriteria);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      return ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        findAccessPolicies(searchCriteria);

    }
  }

  /**
   * Get the resource data specified for a target object in the scope of the
   * policy when this Account is assigned.
   *
   * @param <b>policyKey</b> Key of the policy object that should be checked
   * @param <b>accountKey</b> The AccountKey of the account for which the data should be checked
   * @param <b>objectKey</b> The ObjectKey for which the data should be determined
   * @return <b>AccessPolicyResourceData</b> the resource data found.
   * @throws tcPolicyNotFoundException
   * @throws tcAPIException
   * @throws tcObjectNotAssignedException
   * @throws tcAPIException
   */
  public AccessPolicyResourceData getDataSpecifiedForObject (long policyKey, long accountKey, 
                                                             long objectKey)
    throws tcPolicyNotFoundException, tcAPIException, tcObjectNotAssignedException, 
    tcAPIException {

    // The key order is policyKey, accountKey, objectKey on both branches. All three are long, so a
    // swapped argument still compiles and goes unnoticed.
    if (isRemote()) {
      try {
        return ((tcAccessPolicyOperations)getRemoteInterface()).
          getDataSpecifiedForObject(policyKey, accountKey, objectKey);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      return ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        getDataSpecifiedForObject(policyKey, accountKey, objectKey);
    }
  }

  /**
   * Set the resource data specified for a target object.
   * @param <b>policyKey</b> Key of the Policy object that should be checked.
   * @param <b>accountKey</b> AccountKey of the account for which the data should be set.
   * @param <b>objectKey</b> The objectKey for which the data should be set.
   * @param <b>AccessPolicyResourceData</b> partData that needs to be set.
   * @throws tcPolicyNotFoundException
   * @throws tcObjectNotAssignedException
   * @throws tcAPIException
   * @throws tcAPIException
   */
  public void setDataSpecifiedForObject (long policyKey, long accountKey, 
                                         long objectKey, AccessPolicyResourceData partData)
    throws tcPolicyNotFoundException, tcObjectNotAssignedException, tcAPIException, 
    tcAPIException {

    // partData is forwarded without a null check, in the same key order as
    // getDataSpecifiedForObject.
    if (isRemote()) {
      try {
        ((tcAccessPolicyOperations)getRemoteInterface()).
          setDataSpecifiedForObject(policyKey, accountKey, objectKey, partData);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        setDataSpecifiedForObject(policyKey, accountKey, objectKey, partData);
    }
  }

  /**
   * Obtains a list of the resource data specified for a policy.
   * @param <b>policyKey</b> Key of the Policy object that should be checked.
   * @return <b>tcResultSet</b> results containing the objects.
   * @throws tcPolicyNotFoundException
   * @throws tcAPIException
   * @throws tcAPIException
   */
  public tcResultSet getDataSpecifiedFor (long policyKey)
    throws tcPolicyNotFoundException, tcAPIException, tcAPIException {

    if (isRemote()) {
      try {
        return((tcAccessPolicyOperations)getRemoteInterface()).
          getDataSpecifiedFor(policyKey);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      return ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        getDataSpecifiedFor(policyKey);
    }
  }

  /**
   * Evaluate an account details and apply an Access Policy to see the effect it would generate.
   * @param <b>accountKey</b> Key of the account which needs to be evaluated against policy.
   * @param <b>policyKey</b> Key of the policy object.
   * @return <b>tcResultSet</b> - results containing the effects.
   * @throws tcUserNotFoundException
   * @throws tcAPIException
   * @throws tcAlreadyMemberException
   * @throws tcAPIException
   */
  public tcResultSet evaluatePolicyEffect(long accountKey, long policyKey)
    throws tcUserNotFoundException, tcAPIException, tcAlreadyMemberException, tcAPIException {

    // The argument order is accountKey first, then policyKey, which is the reverse of the other
    // methods. Both are long, so swapping them still compiles.
    if (isRemote()) {
      try {
        return((tcAccessPolicyOperations)getRemoteInterface()).
          evaluatePolicyEffect(accountKey, policyKey);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      return ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        evaluatePolicyEffect(accountKey, policyKey);
    }
  }

  /**
   * Return the lowest value being used on the priority field
   * @return <b>int</b> Lowest Priority
   * @throws tcAPIException
   * @throws tcAPIException
   */
  public int getLowestPriority()
    throws tcAPIException, tcAPIException {

    // The int comes straight from the interface. No default value is returned on failure; a
    // RemoteException always ends in an exception.
    if (isRemote()) {
      try {
        return((tcAccessPolicyOperations)getRemoteInterface()).
          getLowestPriority();
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      return ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        getLowestPriority();
    }
  }

  /**
   * Gets all resources data stored in a policy.
   * @param <b>policyKey</b> Key of the Policy object that should be checked.
   * @return <b>AccessPolicyResourceData[]</b> the stored resource data.
   * @throws tcPolicyNotFoundException
   * @throws tcAPIException
   * @throws tcAPIException
   */
  public AccessPolicyResourceData [] getDataSpecifiedForObjects (long policyKey)
    throws tcPolicyNotFoundException, tcAPIException, tcAPIException {

    // The array is returned as received. This client does not turn a null into an empty array.
    if (isRemote()) {
      try {
        return ((tcAccessPolicyOperations)getRemoteInterface()).
          getDataSpecifiedForObjects(policyKey);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      return ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        getDataSpecifiedForObjects(policyKey);
    }
  }

  /**
   * Sets resources data stored in a policy.
   * @param <b>policyKey</b> Key of the Policy object whose resource data would need to be set.
   * @param <b>AccessPolicyResourceData[]</b> partData containing the new values.
   * @return <b>NONE</b>
   * @throws tcPolicyNotFoundException
   * @throws tcObjectNotAssignedException
   * @throws tcAPIException
   * @throws tcAPIException
   */
  public void setDataSpecifiedForObjects (long policyKey, AccessPolicyResourceData [] partData)
    throws tcPolicyNotFoundException, tcObjectNotAssignedException, tcAPIException, 
    tcAPIException {

    // partData is forwarded whole. The client does no per-element checking and does not split the
    // array.
    if (isRemote()) {
      try {
        ((tcAccessPolicyOperations)getRemoteInterface()).
          setDataSpecifiedForObjects(policyKey, partData);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        setDataSpecifiedForObjects(policyKey, partData);
    }
  }

  /**
   * Removes a resource data object for a target object matching 
   * the given settings.
   * @param <b>policyKey</b> Key of the Policy object that should be checked.
   * @param <b>accountKey</b> Key of the account.
   * @param <b>objectKey</b> Key of the target object.
   * @return <b>NONE</b>
   * @throws tcPolicyNotFoundException
   * @throws tcAPIException
   * @throws tcObjectNotAssignedException
   * @throws tcAPIException
   */
  public void removeDataSpecifiedForObject (long policyKey, long accountKey, long objectKey)
    throws tcPolicyNotFoundException, tcAPIException, tcObjectNotAssignedException, 
    tcAPIException {

    // This uses the same policyKey, accountKey, objectKey order as the get and set methods for a
    // single object. Keep the three consistent.
    if (isRemote()) {
      try {
        ((tcAccessPolicyOperations)getRemoteInterface()).
          removeDataSpecifiedForObject(policyKey, accountKey, objectKey);
      } catch (java.rmi.RemoteException re) {
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      ((tcAccessPolicyOperationsLocal)getLocalInterface()).
        removeDataSpecifiedForObject(policyKey, accountKey, objectKey);
    }
  }
}
