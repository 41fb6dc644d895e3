package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcCycleDetectedException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcObjectOperations;
import com.selmedor.xl.ejb.interfaces.tcObjectOperationsLocal;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

/**
 * The client-side class for the <code>tcObjectOperations</code> API
 */
public class tcObjectOperationsClient
    extends tcBaseUtilityClient
    implements tcObjectOperationsIntf {
    /**
     * Constructs an instance of the class that can 
     * perform common business tasks relating to Resource Objects.
     *
     * @param dbclnt The <code>tcDataProvider</code> to use.
     */
    public tcObjectOperationsClient(tcDataProvider dbclnt) {
        // Both constructors pass the same label string to the base class. That label is kept as it
        // stands, whatever the base class uses it for.
        super(dbclnt, "User Management API Class");
    }

    /**
     * Constructs an instance of the class that can 
     * perform common business tasks relating to Resource Objects.
     *
     * @param env The environment information to connect to a remote service
     */
    public tcObjectOperationsClient(Hashtable env) {
        // The env table is handed to the base class, which uses it to reach a remote service.
        // Instances built this way are expected to take the isRemote() branch.
        super(env, "User Management API Class");
    }
    
    /**
     * Finds objects using search criteria.
     * @param params The search criteria.
     * @return The matching objects.
     */
    public tcResultSet findObjects(Map params) 
        throws tcAPIException, tcAPIException {
        // Every method in this class has the same shape. When isRemote() is true, the call goes
        // through the remote interface and RemoteException is translated. Otherwise the call goes
        // to the local interface, and whatever that throws propagates unchanged. A change to the
        // translation rule has to be repeated in every method to keep both paths consistent.
        if (isRemote()) {
            try {
                return (((tcObjectOperations)getRemoteInterface())).findObjects(params);
            }
            catch (RemoteException e) {
                // The server-side exception reaches this client only as the RemoteException's
                // detail, so its type is recognised by searching the detail's text for the fully
                // qualified class name. Renaming or moving that exception class breaks this match
                // silently, and such failures then surface as tcAPIException instead.
                if (e.detail != null) {
                    // This is a substring match on toString(), not a type check. Any detail whose
                    // text merely mentions the class name, such as a wrapper whose message quotes
                    // it, is also reported as IllegalInputException. The new exception carries
                    // none of the original message or cause.
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                // Every other remote failure is reduced to a tcAPIException built from the
                // RemoteException's message alone. The remote stack trace and any specific checked
                // exception declared by this method are not passed on to the caller here.
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            // On the local path there is no catch. Exceptions from the local interface, including
            // the declared not-found exceptions, reach the caller as thrown.
            return (((tcObjectOperationsLocal)getLocalInterface())).findObjects(params);
        }
    }

    /**
     * Gets the audit objectives for an object.
     * @param objectKey The key of the object for which to get audit objectives
     * @return The audit objectives
     */
    public tcResultSet getAuditObjectives(long objectKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException {
        if (isRemote()) {
            try {
                return (((tcObjectOperations)getRemoteInterface())).getAuditObjectives(objectKey);
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    // Same text-based detection as the other methods. Only IllegalInputException
                    // is recognised from the remote detail. The tcObjectNotFoundException declared
                    // by this method is not reconstructed on the remote path; it arrives as
                    // tcAPIException.
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            return (((tcObjectOperationsLocal)getLocalInterface())).getAuditObjectives(objectKey);
        }
    }

    /**
     * Gets the authorizers for an object.
     * @param objectKey The key of the object for which to get authorizers
     * @return The authorizers
     */
    public tcResultSet getAuthorizers(long objectKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException {
        if (isRemote()) {
            try {
                return (((tcObjectOperations)getRemoteInterface())).getAuthorizers(objectKey);
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    // Same rule as above. A missing object on the remote side is reported through
                    // tcAPIException, not tcObjectNotFoundException.
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            return (((tcObjectOperationsLocal)getLocalInterface())).getAuthorizers(objectKey);
        }
    }

    /**
     * Adds a user or group to the authorizers of an object.
     * @param objectKey The key of the object for which to add an authorizer
     * @param authKey The authorizer's key
     */
    public void addAuthorizer(long objectKey, long authKey)
        throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException {
        if (isRemote()) {
            try {
                (((tcObjectOperations)getRemoteInterface())).addAuthorizer(objectKey, authKey);
                // The return ends the remote branch immediately after the call succeeds. Without
                // it, control would fall out of the try block and leave the method anyway, since
                // the else branch is not reached. It only makes the early exit explicit.
                return;
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    // The group-not-found and object-not-found exceptions declared here are only
                    // raised directly by the local interface. On the remote path they become
                    // tcAPIException unless the detail names IllegalInputException.
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            (((tcObjectOperationsLocal)getLocalInterface())).addAuthorizer(objectKey, authKey);
        }
    }

    /**
     * Removes a user or group from the authorizers of an object.
     * @param objectKey The key of the object for which to remove an authorizer
     * @param authKey The authorizer's key
     */
    public void removeAuthorizer(long objectKey, long authKey)
        throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException {
        if (isRemote()) {
            try {
                (((tcObjectOperations)getRemoteInterface())).removeAuthorizer(objectKey, authKey);
                return;
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            (((tcObjectOperationsLocal)getLocalInterface())).removeAuthorizer(objectKey, authKey);
        }
    }

    /**
     * Gets the administrators for an object.
     * @param objectKey The key of the object for which to get administrators
     * @return The administrators
     */
    public tcResultSet getAdministrators(long objectKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException {
        if (isRemote()) {
            try {
                return (((tcObjectOperations)getRemoteInterface())).getAdministrators(objectKey);
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            return (((tcObjectOperationsLocal)getLocalInterface())).getAdministrators(objectKey);
        }
    }

    /**
     * Adds a user or group to the administrators of an object.
     * @param objectKey The key of the object for which to add an administrator
     * @param adminKey The administrator's key
     * @param canModify True if the user or group can modify the object
     * @param canGrant True if the user or group can grant the object
     */
    public void addAdministrator(long objectKey, long adminKey, boolean canModify, boolean canGrant)
        throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException {
        // adminKey is paired with both flags in a single call. The flags are passed through as
        // given, without any local check.
        if (isRemote()) {
            try {
                (((tcObjectOperations)getRemoteInterface())).addAdministrator(objectKey, adminKey, canModify, canGrant);
                return;
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            (((tcObjectOperationsLocal)getLocalInterface())).addAdministrator(objectKey, adminKey, canModify, canGrant);
        }
    }

    /**
     * Updates an object administrator.  Allows changing the
     * can modify and can grant flags of an administrator.
     * @param objectKey The object key of the administrator.
     * @param adminKey The key of the administrator.
     * @param canModify The new can modify flag.
     * @param canGrant The new can grant flag.
     */
    public void updateAdministrator(long objectKey, long adminKey, boolean canModify, boolean canGrant)
        throws tcAdminNotFoundException, tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException {
        // Only the two flags are changed for an existing object and administrator pair. Which
        // exception reports a missing pair depends on the path taken: tcAdminNotFoundException
        // only reaches the caller on the local path.
        if (isRemote()) {
            try {
                (((tcObjectOperations)getRemoteInterface())).updateAdministrator(objectKey, adminKey, canModify, canGrant);
                return;
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            (((tcObjectOperationsLocal)getLocalInterface())).updateAdministrator(objectKey, adminKey, canModify, canGrant);
        }
    }

    /**
     * Removes a user or group from the administrators of an object.
     * @param objectKey The key of the object for which to remove an administrator
     * @param adminKey The administrator's key
     */
    public void removeAdministrator(long objectKey, long adminKey)
        throws tcAPIException, tcAdminNotFoundException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException {
        if (isRemote()) {
            try {
                (((tcObjectOperations)getRemoteInterface())).removeAdministrator(objectKey, adminKey);
                return;
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            (((tcObjectOperationsLocal)getLocalInterface())).removeAdministrator(objectKey, adminKey);
        }
    }

    /**
     * Gets the dependencies for an object.
     * @param objectKey The key of the object for which to get dependencies
     * @return The dependencies
     */
    public tcResultSet getDependencies(long objectKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException {
        if (isRemote()) {
            try {
                return (((tcObjectOperations)getRemoteInterface())).getDependencies(objectKey);
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            return (((tcObjectOperationsLocal)getLocalInterface())).getDependencies(objectKey);
        }
    }

    /**
     * Adds a dependency to an object.
     * @param objectKey The key of the object for which to add a dependency
     * @param depKey The key of the dependent object
     */
    public void addDependency(long objectKey, long depKey)
        throws tcAPIException, tcCycleDetectedException, tcObjectNotFoundException, tcAPIException {
        // The cycle check is done by the callee. On the remote path, a tcCycleDetectedException
        // arrives only as a tcAPIException carrying the remote message.
        if (isRemote()) {
            try {
                (((tcObjectOperations)getRemoteInterface())).addDependency(objectKey, depKey);
                return;
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            (((tcObjectOperationsLocal)getLocalInterface())).addDependency(objectKey, depKey);
        }
    }

    /**
     * Removes a dependency from an object.
     * @param objectKey The key of the object for which to remove a dependency
     * @param depKey The key of the dependent object
     */
    public void removeDependency(long objectKey, long depKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException {
        if (isRemote()) {
            try {
                (((tcObjectOperations)getRemoteInterface())).removeDependency(objectKey, depKey);
                return;
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            (((tcObjectOperationsLocal)getLocalInterface())).removeDependency(objectKey, depKey);
        }
    }



    /**
     * Gets a list of the object types available in the repository.
     *
     * @return The object types
     */
    public String[] getObjectTypes()
        throws tcAPIException, tcAPIException {
        if (isRemote()) {
            try {
                return (((tcObjectOperations)getRemoteInterface())).getObjectTypes();
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            return (((tcObjectOperationsLocal)getLocalInterface())).getObjectTypes();
        }
    }

    /**
     * Increases the priority of a group.
     * @param targetGrpKey The key of the group
     * @param policyGrpKey The key of the policy
     */
    public void increaseGroupPriority(long targetGrpKey, long policyGrpKey)
        throws tcAPIException, tcAPIException {
        // targetGrpKey and policyGrpKey are passed in this order. Swapping them changes which
        // group's priority is moved.
        if (isRemote()) {
            try {
                (((tcObjectOperations)getRemoteInterface())).increaseGroupPriority(targetGrpKey, policyGrpKey);
                return;
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            (((tcObjectOperationsLocal)getLocalInterface())).increaseGroupPriority(targetGrpKey, policyGrpKey);
        }
    }

    /**
     * Decreases the priority of a group.
     * @param targetGrpKey The key of the group
     * @param policyGrpKey The key of the policy
     */
    public void decreaseGroupPriority(long targetGrpKey, long policyGrpKey)
        throws tcAPIException, tcAPIException {
        // Same argument order as increaseGroupPriority.
        if (isRemote()) {
            try {
                (((tcObjectOperations)getRemoteInterface())).decreaseGroupPriority(targetGrpKey, policyGrpKey);
                return;
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            (((tcObjectOperationsLocal)getLocalInterface())).decreaseGroupPriority(targetGrpKey, policyGrpKey);
        }
    }

    /**
     * Gets the users associated to a resource object.
     *
     * @param objectKey  The key of the resource object.
     * @param params The search criteria.
     */
    public tcResultSet getAssociatedUsers(long objectKey, Map params)
        throws tcObjectNotFoundException, tcAPIException, tcAPIException {
        if (isRemote()) {
            try {
                return (((tcObjectOperations)getRemoteInterface())).getAssociatedUsers(objectKey, params);
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            return (((tcObjectOperationsLocal)getLocalInterface())).getAssociatedUsers(objectKey, params);
        }
    }

    /**
     * Gets the organizations associated to a resource object.
     *
     * @param objectKey  The key of the resource object.
     * @param params The search criteria.
     */
    public tcResultSet getAssociatedOrganizations(long objectKey, Map params)
        throws tcObjectNotFoundException, tcAPIException, tcAPIException {
        if (isRemote()) {
            try {
                return (((tcObjectOperations)getRemoteInterface())).getAssociatedOrganizations(objectKey, params);
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            return (((tcObjectOperationsLocal)getLocalInterface())).getAssociatedOrganizations(objectKey, params);
        }
    }

    /**
    * Returns a resultset of provisionable objects and its attributes for a given user.
    * @param userKey   The ID of the user requesting the provisioning list.
    * @param params    The search criteria.
    */
      public tcResultSet findProvisionableObjectsForUser(long userKey, Map params)
      throws tcAPIException,tcAPIException
    {
      if (isRemote()) {
          try {
              return (((tcObjectOperations)getRemoteInterface())).findProvisionableObjectsForUser(userKey, params);
          }
          catch (RemoteException e) {
              if (e.detail != null) {
                  if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                      throw new IllegalInputException();
              }
              throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
          }
      } else {
          return (((tcObjectOperationsLocal)getLocalInterface())).findProvisionableObjectsForUser(userKey, params);
      }
    }
      

    /**
     * Given an array of organization keys, returns a tcResultSet which contains a list of resource objects
     * that are provisionable to the organizations represented by the keys.
     * @param organizationKeys An array of keys of organizations
     * @return A tcResultSet containing a list of resource objects
     * @see Thor.API.tcResultSet
     */
    public tcResultSet findProvisionableObjectsForOrganizations(long[] organizationKeys)
        throws tcOrganizationNotFoundException, tcBulkException, tcAPIException, tcAPIException {
        // The array is forwarded as is. Behaviour for a null or empty array, and which exceptions
        // report unknown keys, is left to the callee. tcBulkException is only seen directly on the
        // local path.
        if (isRemote()) {
            try {
                return (((tcObjectOperations)getRemoteInterface())).findProvisionableObjectsForOrganizations(organizationKeys);
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            return (((tcObjectOperationsLocal)getLocalInterface())).findProvisionableObjectsForOrganizations(organizationKeys);
        }
    }

    /**
     * Given an array of organization keys, returns a tcResultSet which contains a list of resource objects
     * that are provisionable to the organizations represented by the keys.
     * @param organizationKeys An array of keys of organizations
     * @param params The list of search criteria
     * @return A tcResultSet containing a list of resource objects
     * @see Thor.API.tcResultSet
     */
    public tcResultSet findProvisionableObjectsForOrganizations(long[] organizationKeys, Map params)
        throws tcOrganizationNotFoundException, tcBulkException, tcAPIException, tcAPIException {
        // This overload adds search criteria to the same lookup. Its remote failure handling is
        // the same as in the single-argument version.
        if (isRemote()) {
            try {
                return (((tcObjectOperations)getRemoteInterface())).findProvisionableObjectsForOrganizations(organizationKeys, params);
            }
            catch (RemoteException e) {
                if (e.detail != null) {
                    if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                        throw new IllegalInputException();
                }
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            return (((tcObjectOperationsLocal)getLocalInterface())).findProvisionableObjectsForOrganizations(organizationKeys, params);
        }
    }

    /**
     * Removes a set of users or groups from the administrators of an object.
     * @param objectKey The key of the object for which to remove administrators
     * @param adminKeys The administrators keys
     */
    public void removeAdministrators( long objectKey, long[] adminKeys)
        throws tcAPIException,tcAdminNotFoundException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException
        {
    // The whole adminKeys array is sent in one call. Any partial failure is reported by the
    // callee, and on the remote path it collapses to a single tcAPIException.
    if (isRemote()) {
          try {
              (((tcObjectOperations)getRemoteInterface())).removeAdministrators(objectKey, adminKeys);
              return;
          }
          catch (RemoteException e) {
              if (e.detail != null) {
                  if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                      throw new IllegalInputException();
              }
              throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
          }
      } else {
          (((tcObjectOperationsLocal)getLocalInterface())).removeAdministrators(objectKey, adminKeys);
      }
        }
    /**
     * Updates an set of object administrators.  Allows changing the
     * can modify and can grant flags of an administrator.
     * @param objectKey The object key of the administrators.
     * @param adminKeys The keys of the administrators.
     * @param canModifies The new can modify flags.
     * @param canGrants The new can grant flags.
     */
    public void updateAdministrators(long objectKey, long[] adminKeys, boolean[] canModifies, boolean[] canGrants)
             throws tcAPIException,tcAdminNotFoundException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException
              {
      // adminKeys, canModifies and canGrants are parallel arrays. For example, adminKeys[1] takes
      // canModifies[1] and canGrants[1]. Their lengths are not checked here before forwarding.
      if (isRemote()) {
          try {
              (((tcObjectOperations)getRemoteInterface())).updateAdministrators(objectKey, adminKeys, canModifies,canGrants);
              return;
          }
          catch (RemoteException e) {
              if (e.detail != null) {
                  if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                      throw new IllegalInputException();
              }
              throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
          }
      } else {
          (((tcObjectOperationsLocal)getLocalInterface())).updateAdministrators(objectKey,adminKeys, canModifies,canGrants);
      }
              }
/**
 * Adds administrators to the resource object.
 * @param  objectKey the object key of the resource object to which administrators have to be added
 * @param  adminKeys the keys of the administrators who have to be added to the resource object.
 * @param  modifyFlags the flags indicating whether the administrator can modify the object.
 * @param  grantFlags the flags indicating whether the administrator can grant the object.
 */
    public void addAdministrators(long objectKey, long[] adminKeys, boolean modifyFlags[],boolean grantFlags[])
          throws tcAPIException,tcAdminNotFoundException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException
           {
          // adminKeys, modifyFlags and grantFlags are parallel arrays matched by index. For
          // example, adminKeys[0] gets modifyFlags[0] and grantFlags[0]. The lengths are not
          // checked here.
          if (isRemote()) {
                try {
                  (((tcObjectOperations)getRemoteInterface())).addAdministrators(objectKey, adminKeys,modifyFlags,grantFlags);
                  return;
              }
                catch (RemoteException e) {
                      if (e.detail != null) {
                          if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                              throw new IllegalInputException();
                      }
                      throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
                }
            } else {
                (((tcObjectOperationsLocal)getLocalInterface())).addAdministrators(objectKey,adminKeys,modifyFlags,grantFlags);
            }
           }

/**
 * Adds a set of authorizers to a resource object.
 * @param  objectKey the object key of the resource object to which the authorizers have to be added
 * @param  authorizerKeys the keys of the authorizers who have to be added to the resource object.
 */
    
    public void addAuthorizers(long objectKey, long[] authorizerKeys)
          throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException
        {
           // All authorizer keys go in one call. On the remote path a not-found group is reported
           // as tcAPIException.
           if (isRemote()) {
                try {
                  (((tcObjectOperations)getRemoteInterface())).addAuthorizers(objectKey, authorizerKeys);
                  return;
              }
                catch (RemoteException e) {
                      if (e.detail != null) {
                          if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                              throw new IllegalInputException();
                      }
                      throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
                }
            } else {
                (((tcObjectOperationsLocal)getLocalInterface())).addAuthorizers(objectKey,authorizerKeys);
            }
               }
 /**
  * Adds a set of audit objectives to an object.
  * @param objectKey The key of the object for which to add audit objectives.
  * @param auditobjectiveKeys The audit objective keys.
  */
      public void addAuditObjectives(long objectKey, long[] auditobjectiveKeys)
            throws tcAPIException, tcObjectNotFoundException, tcAPIException {
            // The audit objective keys are forwarded as one batch. Null or empty arrays are not
            // handled here.
            if (isRemote()) {
                  try {
                    (((tcObjectOperations)getRemoteInterface())).addAuditObjectives(objectKey, auditobjectiveKeys);
                    return;
                }
                  catch (RemoteException e) {
                        if (e.detail != null) {
                            if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                                throw new IllegalInputException();
                        }
                        throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
                  }
              } else {
                  (((tcObjectOperationsLocal)getLocalInterface())).addAuditObjectives(objectKey,auditobjectiveKeys);
              }
            }


/**
 * Adds an audit objective
 * @param  objectKey the object key of the resource object to which the audit objective have to be added
 * @param  auditObjectiveKey the key of the audit objective who have to be added to the resource object.
 */
 public void addAuditObjective(long objectKey, long auditObjectiveKey)
        throws tcAPIException, tcObjectNotFoundException, tcAPIException
      {
          if (isRemote()) {
                try {
                  (((tcObjectOperations)getRemoteInterface())).addAuditObjective(objectKey, auditObjectiveKey);
                  return;
              }
                catch (RemoteException e) {
                      if (e.detail != null) {
                          if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                              throw new IllegalInputException();
                      }
                      throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
                }
            } else {
                (((tcObjectOperationsLocal)getLocalInterface())).addAuditObjective(objectKey,auditObjectiveKey);
            }

         }
  /*
   * Removes a set of audit objectives from a resource object.
   * @param objectKey the object from which the audit objectives have to be removed
   * @param auditobjectiveKeys the keys  of audit objectives to be removed from the object
   */
  public void removeAuditObjectives(long objectKey, long[] auditobjectiveKeys)
          throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException
          {
              // Batch removal goes in one call. Failure handling follows the same pattern as the
              // other batch methods.
              if (isRemote()) {
                    try {
                      (((tcObjectOperations)getRemoteInterface())).removeAuditObjectives(objectKey, auditobjectiveKeys);
                      return;
                  }
                    catch (RemoteException e) {
                          if (e.detail != null) {
                              if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                                  throw new IllegalInputException();
                          }
                          throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
                    }
                } else {
                    (((tcObjectOperationsLocal)getLocalInterface())).removeAuditObjectives(objectKey,auditobjectiveKeys);
                }

            }

/*
 * Removes an audit objective from a resource object.
 * @param objectKey the object from which the audit objective has to be removed
 * @param auditObjectiveKey the key  of audit objective to be removed from the object
 */
    public void removeAuditObjective(long objectKey, long auditObjectiveKey)
         throws tcAPIException, tcObjectNotFoundException, tcAPIException  {
        if (isRemote()) {
            try {
              (((tcObjectOperations)getRemoteInterface())).removeAuditObjective(objectKey, auditObjectiveKey);
              return;
          }
            catch (RemoteException e) {
                  if (e.detail != null) {
                      if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                          throw new IllegalInputException();
                  }
                  throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
                (((tcObjectOperationsLocal)getLocalInterface())).removeAuditObjective(objectKey,auditObjectiveKey);
          }
       }

/**
 * Removes authorizers from the resource object.
 * @param  objectKey the object key of the resource object from which authorizers have to be removed
 * @param  authorizerKeys the keys of the authorizers who have to be removed from the resource object.
 */
    public void removeAuthorizers( long objectKey, long[] authorizerKeys)
        throws tcAPIException, tcObjectNotFoundException, tcGroupNotFoundException, tcAPIException
        {
                  // Batch removal of authorizers goes in one call. The array is sent unchanged.
                  if (isRemote()) {
                        try {
                          (((tcObjectOperations)getRemoteInterface())).removeAuthorizers(objectKey, authorizerKeys);
                          return;
                      }
                        catch (RemoteException e) {
                              if (e.detail != null) {
                                  if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                                      throw new IllegalInputException();
                              }
                              throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
                        }
                    } else {
                        (((tcObjectOperationsLocal)getLocalInterface())).removeAuthorizers(objectKey,authorizerKeys);
                    }

         }
  // Get the unassigned Administrators
    public tcResultSet getUnassignedAdministrators(long objectKey) throws tcAPIException, tcObjectNotFoundException,
      tcAPIException {
      // This single-argument form applies no name filter. The overload below takes nameStart.
      if (isRemote()) {
          try {
              return (((tcObjectOperations)getRemoteInterface())).getUnassignedAdministrators(objectKey);
          }
          catch (RemoteException e) {
              if (e.detail != null) {
                  if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                      throw new IllegalInputException();
              }
              throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
          }
      } else {
          return (((tcObjectOperationsLocal)getLocalInterface())).getUnassignedAdministrators(objectKey);
      }
  }

  /**
   * Gets users or groups that are not assigned as an administrator.
   * @param objectKey the key of the object
   * @param nameStart filter. If null, do not use.
   * @return the users or groups that are not assigned as an administrator.
   */
  public tcResultSet getUnassignedAdministrators(long objectKey, String nameStart) throws tcAPIException, tcObjectNotFoundException,
      tcAPIException {
      // According to the method's own contract, nameStart may be null to mean no filter. It is
      // passed unchanged on both paths.
      if (isRemote()) {
          try {
              return (((tcObjectOperations)getRemoteInterface())).getUnassignedAdministrators(objectKey, nameStart);
          }
          catch (RemoteException e) {
              if (e.detail != null) {
                  if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                      throw new IllegalInputException();
              }
              throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
          }
      } else {
          return (((tcObjectOperationsLocal)getLocalInterface())).getUnassignedAdministrators(objectKey, nameStart);
      }
  }
  /**
   * This returns the users or groups not yet assigned as authorizers of the object, without a name
   * filter. Remote failures are translated as in the other methods.
   */
  public tcResultSet getUnassignedAuthorizers(long objectKey) throws tcAPIException, tcObjectNotFoundException,
      tcAPIException {
      if (isRemote()) {
          try {
              return (((tcObjectOperations)getRemoteInterface())).getUnassignedAuthorizers(objectKey);
          }
          catch (RemoteException e) {
              if (e.detail != null) {
                  if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                      throw new IllegalInputException();
              }
              throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
          }
      } else {
          return (((tcObjectOperationsLocal)getLocalInterface())).getUnassignedAuthorizers(objectKey);
      }
  }

  /**
   * Gets users or groups that are not assigned as an authorizer.
   *
   * @param objectKey the key of the object
   * @param nameStart filter. If null, do not use.
   * @return the users or groups that are not assigned as an authorizer for the object.
   */
  public tcResultSet getUnassignedAuthorizers(long objectKey, String nameStart) throws tcAPIException, tcObjectNotFoundException,
      tcAPIException {
      // nameStart is forwarded unchanged. A null value means no filter, per this method's
      // documented contract.
      if (isRemote()) {
          try {
              return (((tcObjectOperations)getRemoteInterface())).getUnassignedAuthorizers(objectKey, nameStart);
          }
          catch (RemoteException e) {
              if (e.detail != null) {
                  if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                      throw new IllegalInputException();
              }
              throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
          }
      } else {
          return (((tcObjectOperationsLocal)getLocalInterface())).getUnassignedAuthorizers(objectKey, nameStart);
      }
  }

  /**
   * Gets audit objectives that are not assigned to a resource object.
   * @param objectKey the key of the resource object
   * @return audit objectives
   */
  public tcResultSet getUnassignedAuditObjectives(long objectKey) throws tcAPIException, tcObjectNotFoundException,
      tcAPIException {
      if (isRemote()) {
          try {
              return (((tcObjectOperations)getRemoteInterface())).getUnassignedAuditObjectives(objectKey);
          }
          catch (RemoteException e) {
              if (e.detail != null) {
                  if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                      throw new IllegalInputException();
              }
              throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
          }
      } else {
          return (((tcObjectOperationsLocal)getLocalInterface())).getUnassignedAuditObjectives(objectKey);
      }
  }

 /**
 * Given an array of user keys, and object keys, this method disables access for the objects represented by 
 * the object keys for the users represented by the user keys.
 * @param userKeys            an array of user keys for whom access needs to be disabled.
 * @param objectKeys          an array of object keys which are affected.
 */

  public void disableAppsForUsers(long [] userKeys, long [] objectKeys) 
   throws tcObjectNotFoundException,tcUserNotFoundException,tcAPIException, tcBulkException,tcAPIException
    {
         // userKeys and objectKeys are sent together, and the callee applies the change across
         // both arrays. Per-item failures may come back as tcBulkException on the local path, but
         // remotely they come back as a single tcAPIException.
         if (isRemote()) {
                try {
                  (((tcObjectOperations)getRemoteInterface())).disableAppsForUsers(userKeys, objectKeys);
                  return;
              }
                catch (RemoteException e) {
                      if (e.detail != null) {
                          if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                              throw new IllegalInputException();
                      }
                      throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
                }
            } else {
                (((tcObjectOperationsLocal)getLocalInterface())).disableAppsForUsers(userKeys,objectKeys);
            }


    }
/**
 * Given an array of organization keys, and object keys, this method disables access for the objects represented by 
 * the object keys for the organizations represented by the organization keys.
 * @param organizationKeys            an array of organization keys for whom access needs to be disabled.
 * @param objectKeys          an array of object keys which are affected.
 */

  public void disableAppsForOrganizations( long [] organizationKeys , long [] objectKeys )  
  throws tcObjectNotFoundException,tcOrganizationNotFoundException,tcAPIException,tcBulkException,tcAPIException
      {
      // Same batching and error translation as disableAppsForUsers, but for organizations.
      if (isRemote()) {
              try {
                (((tcObjectOperations)getRemoteInterface())).disableAppsForOrganizations(organizationKeys, objectKeys);
                return;
            }
              catch (RemoteException e) {
                    if (e.detail != null) {
                        if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                            throw new IllegalInputException();
                    }
                    throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
              }
          } else {
              (((tcObjectOperationsLocal)getLocalInterface())).disableAppsForOrganizations(organizationKeys,objectKeys);
          }


      }

    /**
 * Given an array of user keys, and object keys, this method grants access for the objects represented by 
 * the object keys for the users represented by the user keys.
 * @param userKeys            an array of user keys for whom access needs to be granted.
 * @param objectKeys          an array of object keys which are affected.
 */

  public void enableAppsForUsers(long [] userKeys , long [] objectKeys ) 
  throws tcObjectNotFoundException, tcUserNotFoundException,tcAPIException, tcBulkException,tcAPIException
      {
          // This grants access for every pairing of the given users and objects in one call.
          // Errors follow the same batch rules as the disable methods.
          if (isRemote()) {
                 try {
                   (((tcObjectOperations)getRemoteInterface())).enableAppsForUsers(userKeys, objectKeys);
                   return;
               }
                 catch (RemoteException e) {
                       if (e.detail != null) {
                           if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                               throw new IllegalInputException();
                       }
                       throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
                 }
             } else {
                 (((tcObjectOperationsLocal)getLocalInterface())).enableAppsForUsers(userKeys,objectKeys);
             }

        }
/**
 * Given an array of organization keys, and object keys, this method grants access for the objects represented by 
 * the object keys for the organizations represented by the organization keys.
 * @param organizationKeys            an array of organization keys for whom access needs to be granted.
 * @param objectKeys          an array of object keys which are affected.
 */

 public void enableAppsForOrganizations( long [] organizationKeys , long [] objectKeys )   
 throws tcObjectNotFoundException,tcOrganizationNotFoundException,tcAPIException, tcBulkException,tcAPIException
    {
    // This is the organization counterpart of enableAppsForUsers.
    if (isRemote()) {
            try {
              (((tcObjectOperations)getRemoteInterface())).enableAppsForOrganizations(organizationKeys, objectKeys);
              return;
          }
            catch (RemoteException e) {
                  if (e.detail != null) {
                      if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                          throw new IllegalInputException();
                  }
                  throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
        } else {
            (((tcObjectOperationsLocal)getLocalInterface())).enableAppsForOrganizations(organizationKeys,objectKeys);
        }


    }
/** 
 * Given an array of user keys, and object keys, this method revokes access for the objects represented by 
 * the object keys for the users represented by the user keys.
 * @param userKeys            an array of user keys for whom access needs to be revoked.
 * @param objectKeys          an array of object keys which are affected.
 */

  public void revokeAppsForUsers(long [] userKeys  , long [] objectKeys )    
  throws tcObjectNotFoundException,tcUserNotFoundException,tcAPIException, tcBulkException,tcAPIException
    {
         // This revokes access for the given users and objects in one call. On the remote path a
         // tcBulkException is not preserved as its own type.
         if (isRemote()) {
                try {
                  (((tcObjectOperations)getRemoteInterface())).revokeAppsForUsers(userKeys, objectKeys);
                  return;
              }
                catch (RemoteException e) {
                      if (e.detail != null) {
                          if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                              throw new IllegalInputException();
                      }
                      throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
                }
            } else {
                (((tcObjectOperationsLocal)getLocalInterface())).revokeAppsForUsers(userKeys,objectKeys);
            }


    }
/**
 * Given an array of organization keys, and object keys, this method revokes access for the objects represented by 
 * the object keys for the organizations represented by the organization keys.
 * @param organizationKeys            an array of organization keys for whom access needs to be revoked.
 * @param objectKeys          an array of object keys which are affected.
 */

  public void revokeAppsForOrganizations( long [] organizationKeys , long [] objectKeys ) 
  throws tcObjectNotFoundException,tcOrganizationNotFoundException,tcAPIException, tcBulkException,tcAPIException
       {
           // This is the organization counterpart of revokeAppsForUsers.
           if (isRemote()) {
                  try {
                    (((tcObjectOperations)getRemoteInterface())).revokeAppsForOrganizations(organizationKeys, objectKeys);
                    return;
                }
                  catch (RemoteException e) {
                        if (e.detail != null) {
                            if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                                throw new IllegalInputException();
                        }
                        throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
                  }
              } else {
                  (((tcObjectOperationsLocal)getLocalInterface())).revokeAppsForOrganizations(organizationKeys,objectKeys);
              }

         }
  /*
   *
   * Returns a result set of processes for a given object.
   * @param objectKey The object key for for which processes would be returned.
   */
  public tcResultSet getProcessesForObject(long objectKey) throws tcAPIException, tcObjectNotFoundException, tcAPIException  {       
         if (isRemote()) {
                try {
                  return ((tcObjectOperations)getRemoteInterface()).getProcessesForObject(objectKey);
                  }
                  catch (RemoteException e) {
                      if (e.detail != null) {
                          if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                              throw new IllegalInputException();
                      }
                      throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
                }
            } else {
                return ((tcObjectOperationsLocal)getLocalInterface()).getProcessesForObject(objectKey);
            }

    }
    
    // Gets the service accounts of an object matching the given criteria
    public tcResultSet getServiceAccountList(long objectKey, Map params) throws tcObjectNotFoundException, tcAPIException, tcAPIException {       
        if (isRemote()) {
               try {
                 return ((tcObjectOperations)getRemoteInterface()).getServiceAccountList(objectKey,params);
                 }
                 catch (RemoteException e) {
                    if (e.detail != null) {
                         if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                             throw new IllegalInputException();
                    }
                    throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
                 }
           } else {
               return ((tcObjectOperationsLocal)getLocalInterface()).getServiceAccountList(objectKey,params);
           }
    }
     /**
      * Finds provisionable resource objects based on the given search criteria.
      * @param params Contains the search criteria for objects that can be provisioned.
      * @return a tcResultSet containing resource objects
      */
     public tcResultSet findProvisionableObjects(Map params)
        throws tcAPIException,tcAPIException
     {
       if (isRemote()) {
           try {
               return (((tcObjectOperations)getRemoteInterface())).findProvisionableObjects(params);
           }
           catch (RemoteException e) {
               if (e.detail != null) {
                   if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                       throw new IllegalInputException();
               }
               throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
           }
       } else {
           return (((tcObjectOperationsLocal)getLocalInterface())).findProvisionableObjects(params);
       }
     }
     
     /**
     * Function to find out whether an inputString has a password policy associated with it.
     * @param inputString which can be the policy name or the target object form field.
     */
  
     public boolean getPwdPolicy(String inputString) throws tcAPIException,tcAPIException
     {
       if (isRemote()) {
           try {
               // The boolean comes straight from the callee. The remote path never returns false
               // because of a failure; a remote error throws instead.
               return (((tcObjectOperations)getRemoteInterface())).getPwdPolicy(inputString);
           }
           catch (RemoteException e) {
               if (e.detail != null) {
                   if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                       throw new IllegalInputException();
               }
               throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
           }
       } else {
           return (((tcObjectOperationsLocal)getLocalInterface())).getPwdPolicy(inputString);
       }
       
     }
     
     
     /**
      * Gets the reconciliation fields for an object.
      * @param objectKey The key of the object for which to get reconciliation fields
      * @return The fields
      */
     public tcResultSet getReconciliationFields(long objectKey)
         throws tcAPIException, tcObjectNotFoundException, tcAPIException {
         if (isRemote()) {
             try {
                 return (((tcObjectOperations)getRemoteInterface())).getReconciliationFields(objectKey);
             }
             catch (RemoteException e) {
                 if (e.detail != null) {
                     if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                         throw new IllegalInputException();
                 }
                 throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
             }
         } else {
             return (((tcObjectOperationsLocal)getLocalInterface())).getReconciliationFields(objectKey);
         }
     }
     
     /**
      * Gets the administrators for an 
      * object, based on the criteria specified.
      * @param criteria Criteria to be used in searching
      * for an object's administrators.
      * @return The matching administrators
      */
     public tcResultSet getAdministrators( Map criteria)
       throws tcAPIException, tcObjectNotFoundException, tcAPIException{
         if (isRemote()) {
             try {
                 // This overload selects administrators by criteria map rather than by object key.
                 // Overload resolution depends on the static argument type, so a long argument
                 // picks the key-based version.
                 return (((tcObjectOperations)getRemoteInterface())).getAdministrators(criteria);
             }
             catch (RemoteException e) {
                 if (e.detail != null) {
                     if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                         throw new IllegalInputException();
                 }
                 throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
             }
         } else {
             return (((tcObjectOperationsLocal)getLocalInterface())).getAdministrators(criteria);
         }
     }
     
     /**
      * Gets the authorizers for an 
      * object, based on the criteria specified.
      * @param criteria Criteria to be used in searching
      * for an object's authorizers.
      * @return The matching authorizers
      */
     public tcResultSet getAuthorizers( Map criteria)
       throws tcAPIException, tcObjectNotFoundException, tcAPIException{
         if (isRemote()) {
             try {
                 // Same overload distinction as getAdministrators: a Map argument selects this
                 // criteria-based search.
                 return (((tcObjectOperations)getRemoteInterface())).getAuthorizers(criteria);
             }
             catch (RemoteException e) {
                 if (e.detail != null) {
                     if (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                         throw new IllegalInputException();
                 }
                 throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
             }
         } else {
             return (((tcObjectOperationsLocal)getLocalInterface())).getAuthorizers(criteria);
         }
     }     
}
