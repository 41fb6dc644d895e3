package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDuplicateOrganizationException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidNameException;
import Thor.API.Exceptions.tcInvalidOperationException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcProvisioningNotAllowedException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcOrganizationOperations;
import com.selmedor.xl.ejb.interfaces.tcOrganizationOperationsLocal;
import com.selmedor.xl.vo.ResourceData;

/**
 * The class <code>tcOrganizationOperationsClient</code> provides APIs to manage organizations.
 */
public class tcOrganizationOperationsClient extends tcBaseUtilityClient implements tcOrganizationOperationsIntf {

    /**
    * Initializes the provider to be used with this class.
    * Connection to the local database is established by using the supplied
    * data provider
    * @param dbProvider data provider for the local connection.
    */
    public tcOrganizationOperationsClient(tcDataProvider dbProvider) {
        // Both constructors pass the same label to the base class. Only the source of the
        // connection differs: a supplied data provider here, and environment properties below.
        super(dbProvider, "User Management API Class");
    }

    /**
    * Initializes the provider to be used with this class.
    * Establishes connection to the remote or local database depending
    * upon the environment properties.
    * @param env environment properties to set up the connection.
    * @see Thor.API.tcUtilityFactory#getUtilityInstance
    */
    public tcOrganizationOperationsClient(java.util.Hashtable env) {
        // Whether later calls go remote or local is decided from these properties through
        // isRemote() in the base class. This class never switches paths on its own.
        super(env, "User Management API Class");
    }

    /**
    * finds organizations with required criteria
    * @param ssReqCriteria Attributes in the resource resultset with values for which search is required.
    * @return searched organizations details.
    * @exception tcAPIException
    */
    public tcResultSet findOrganizations(java.util.Map ssReqCriteria) throws tcAPIException {
        // Every method here follows the same two-way dispatch. On the remote path, only
        // RemoteException is translated. On the local path, whatever the local interface throws
        // reaches the caller unchanged. The same call can therefore fail with different exception
        // types depending on isRemote().
        if (isRemote()) {
            try {
                // The remote interface is cast on every call rather than cached, so each call uses
                // whatever getRemoteInterface() currently returns.
                return((tcOrganizationOperations)getRemoteInterface()).findOrganizations(ssReqCriteria);
            } catch (java.rmi.RemoteException re) {
                // The class name is matched as text inside the detail's string form, so a remote
                // IllegalInputException is recognised only while its fully qualified name stays
                // exactly "Thor.API.Exceptions.IllegalInputException". Renaming or moving that
                // class makes every remote input error fall through to the tcAPIException branch.
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    // A new IllegalInputException is thrown with no message and no cause, so the
                    // remote text and stack are not passed on. This method declares only
                    // tcAPIException, so by the Java compiler's rules IllegalInputException must
                    // be a tcAPIException subtype or unchecked.
                    throw new IllegalInputException();
                } else {
                    // Any other remote failure, including a declared checked exception arriving
                    // wrapped in the RemoteException, reaches the caller as a plain tcAPIException
                    // carrying only the RemoteException message. Callers on the remote path
                    // therefore cannot tell those failures apart by type.
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            // The local path has no catch, so exceptions from the local findOrganizations
            // propagate as thrown.
            return((tcOrganizationOperationsLocal)getLocalInterface()).findOrganizations(ssReqCriteria);
        }
    }

    /**
    * finds organizations with required criteria
    * @param ssReqCriteria Attributes in the resource resultset with values for which search is required.
    * @param sReturnAttrs Set of attributes to be returned in the resultset.
    * @return searched organizations details .
    * @exception tcAPIException
    * @see Thor.API.tcResultSet
    */
    public tcResultSet findOrganizationsFiltered(java.util.Map ssReqCriteria,
                                     java.lang.String[] sReturnAttrs) throws tcAPIException {
        if (isRemote()) {
            try {
                // Remote errors are mapped the same way as in findOrganizations. A null
                // sReturnAttrs or ssReqCriteria is passed through unchecked.
                return((tcOrganizationOperations)getRemoteInterface()).findOrganizationsFiltered(ssReqCriteria,sReturnAttrs);
            } catch (java.rmi.RemoteException re) {
                // Only an IllegalInputException named in the remote detail keeps a distinct type.
                // Everything else becomes tcAPIException.
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            return((tcOrganizationOperationsLocal)getLocalInterface()).findOrganizationsFiltered(ssReqCriteria,sReturnAttrs);
        }
    }

    /**+
    * Gets the Administrators belogging to very first level of heirarchy.
    * @param longOrganizationKey organization identifier.
    * @return groups belonging to the first level of heirarchy of an organization.
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    * @see Thor.API.tcResultSet
    */
    public tcResultSet getAdministrators(long longOrganizationKey) throws tcAPIException, tcOrganizationNotFoundException {
        if (isRemote()) {
            try {
                // On the remote path, a missing organization can arrive as tcAPIException rather
                // than tcOrganizationNotFoundException, because only IllegalInputException is
                // singled out below.
                return((tcOrganizationOperations)getRemoteInterface()).getAdministrators(longOrganizationKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            // On the local path, tcOrganizationNotFoundException reaches the caller with its own
            // type.
            return((tcOrganizationOperationsLocal)getLocalInterface()).getAdministrators(longOrganizationKey);
        }
    }

    /**
    * gets users under an organization.
    * @param longOrganizationKey organization identifier.
    * @return users assigned to the an organization.
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    * @see Thor.API.tcResultSet
    */
    public tcResultSet getListOfUsers(long longOrganizationKey) throws tcAPIException, tcOrganizationNotFoundException {
        if (isRemote()) {
            try {
                // The key is sent as given. This class does no range check, so zero or negative
                // keys are left to the implementation.
                return((tcOrganizationOperations)getRemoteInterface()).getListOfUsers(longOrganizationKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            return((tcOrganizationOperationsLocal)getLocalInterface()).getListOfUsers(longOrganizationKey);
        }
    }

    /**
    * gets the first level suborgs.
    * @param longOrganizationKey organization identifier.
    * @return sub organizations of the organization.
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    * @see Thor.API.tcResultSet
    */
    public tcResultSet getSubOrganizations(long longOrganizationKey) throws tcAPIException, tcOrganizationNotFoundException {
        if (isRemote()) {
            try {
                // This returns only what the implementation returns. No filtering by level happens
                // here.
                return((tcOrganizationOperations)getRemoteInterface()).getSubOrganizations(longOrganizationKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            return((tcOrganizationOperationsLocal)getLocalInterface()).getSubOrganizations(longOrganizationKey);
        }
    }

    /**
    * creates a new organization with the organization details given in the hash map
    * @param orgDetail attribute name and value pairs.
    * @return organization key of the new organization.
    * @exception tcAPIException
    * @exception tcDuplicateOrganizationException
    * @exception tcAttributeMissingException
    * @exception tcInvalidAttributeException
    * @exception tcInvalidNameException
    * @see Thor.API.tcResultSet
    */
    public long createOrganization(java.util.Map orgDetail) throws tcDuplicateOrganizationException,
                                                        tcAttributeMissingException,
                                                        tcInvalidAttributeException,
                                                        tcInvalidNameException,
                                                        tcAPIException {
        if (isRemote()) {
            try {
                // On the remote path, the duplicate, missing-attribute, invalid-attribute and
                // invalid-name exceptions declared above all collapse into tcAPIException unless
                // the detail names IllegalInputException.
                return((tcOrganizationOperations)getRemoteInterface()).createOrganization(orgDetail);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            // The local path keeps the distinct exception types declared for this method.
            return((tcOrganizationOperationsLocal)getLocalInterface()).createOrganization(orgDetail);
        }
    }

    /**
    * adds admin to an organization.
    * @param longOrganizationKey organization identifier.
    * @param longGroupKey administrator to be added to the organization.
    * @param hasNested nested flag for the administrator assignment.
    * @param hasUsers users flag for the administrator assignment.
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    * @exception tcGroupNotFoundException
    */
    public void addAdministrator(long longOrganizationKey,
                                              long longGroupKey,
                                              boolean hasNested,
                                              boolean hasUsers) throws tcAPIException, tcOrganizationNotFoundException, tcGroupNotFoundException {
        // This is a void operation, so the remote branch has no result to return. A failure is
        // signalled only by the exceptions rethrown below.
        if (isRemote()) {
            try {
                ((tcOrganizationOperations)getRemoteInterface()).addAdministrator(longOrganizationKey,longGroupKey,hasNested,hasUsers);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            ((tcOrganizationOperationsLocal)getLocalInterface()).addAdministrator(longOrganizationKey,longGroupKey,hasNested,hasUsers);
        }
    }

    /**
    * adds an resource to an organization.
    * @param longOrganizationKey organization identifier.
    * @param longObjectKey resource to be added to the organization.
    * @param isPrivate whther resource has been made organization visible
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    * @exception tcObjectNotFoundException
    */
    public void addObjectAllowed(long longOrganizationKey,
                                              long longObjectKey, boolean isPrivate) throws tcOrganizationNotFoundException, tcObjectNotFoundException, tcAPIException {
        // This overload takes a boolean flag. The overload below takes an instance-data Map, and
        // Java picks between them by the third argument's static type.
        if (isRemote()) {
            try {
                ((tcOrganizationOperations)getRemoteInterface()).addObjectAllowed(longOrganizationKey,longObjectKey,isPrivate);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            ((tcOrganizationOperationsLocal)getLocalInterface()).addObjectAllowed(longOrganizationKey,longObjectKey,isPrivate);
        }
    }

    /**
    * Adds an resource to an organization.
    * @param longOrganizationKey organization identifier.
    * @param longObjectKey resource to be added to the organization
    * @param ssObjectInstanceData Instance details in the form of list of attribute-instance name to input value data.
    * Technical note: The object instance Map should have key as UD object instance attribute name and value as UD_OBJINST column value
    * object instance for resource will be picked up using instances attributes
    * as there is no deterministic way to select instance of a given resource within an organization context.
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    * @exception tcObjectNotFoundException
    * @exception tcInvalidAttributeException
    */
    public void addObjectAllowed(long longOrganizationKey,
                                              long longObjectKey,
                                              java.util.Map ssObjectInstanceData) throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcInvalidAttributeException {
        // The instance data map is passed as is. Its keys and values are interpreted entirely by
        // the implementation.
        if (isRemote()) {
            try {
                ((tcOrganizationOperations)getRemoteInterface()).addObjectAllowed(longOrganizationKey,longObjectKey,ssObjectInstanceData);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            ((tcOrganizationOperationsLocal)getLocalInterface()).addObjectAllowed(longOrganizationKey,longObjectKey,ssObjectInstanceData);
        }
    }

    /**
    * updates an organization with values in the updation details hash map.
    * @param srsAvailableOrgsDetails organization resultset got thru findOrganizations method.
    * @param props attribute name and value pairs.
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    * @exception tcStaleDataUpdateException
    * @see Thor.API.tcResultSet
    */
    public void updateOrganization(tcResultSet srsAvailableOrgsDetails,
                                                 java.util.Map props) throws tcAPIException, tcOrganizationNotFoundException, tcStaleDataUpdateException {
        // This overload takes the result set obtained from findOrganizations. On the remote path,
        // a stale-data failure is reported as tcAPIException rather than
        // tcStaleDataUpdateException.
        if (isRemote()) {
            try {
                ((tcOrganizationOperations)getRemoteInterface()).updateOrganization(srsAvailableOrgsDetails,props);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            ((tcOrganizationOperationsLocal)getLocalInterface()).updateOrganization(srsAvailableOrgsDetails,props);
        }
    }

    /**
    * updates an organization with values in the updation details hash map.
    * @param key organization key.
    * @param props attribute name and value pairs.
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    */
    public void updateOrganization(long key,
                                                 java.util.Map props) throws tcAPIException, tcOrganizationNotFoundException {
        // Keyed overload. Unlike the result-set overload, it declares no
        // tcStaleDataUpdateException.
        if (isRemote()) {
            try {
                ((tcOrganizationOperations)getRemoteInterface()).updateOrganization(key,props);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            ((tcOrganizationOperationsLocal)getLocalInterface()).updateOrganization(key,props);
        }
    }

    /**
    * enables an organization
    * @param longOrganizationKey organization identifier.
    * @exception tcInvalidOperationException
    * @exception tcOrganizationNotFoundException
    * @exception tcAPIException
    */
    public void enableOrganization(long longOrganizationKey) throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException {
        // Enabling goes through the same translation. tcInvalidOperationException is kept as its
        // own type only on the local path.
        if (isRemote()) {
            try {
                ((tcOrganizationOperations)getRemoteInterface()).enableOrganization(longOrganizationKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            ((tcOrganizationOperationsLocal)getLocalInterface()).enableOrganization(longOrganizationKey);
        }
    }

    /**+
    * enables list of organizations
    * @param arlOrganizationKeys organization identifiers.
    * @exception tcInvalidOperationException
    * @exception tcOrganizationNotFoundException
    * @exception tcAPIException
    * @exception tcBulkException
    */
    public void enableOrganizations(long[] arlOrganizationKeys) throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException {
        // The bulk variants send the whole array in one call. On the remote path, a
        // tcBulkException describing per-item failures is not preserved and becomes a
        // tcAPIException. A null or empty array is forwarded without a check.
        if (isRemote()) {
            try {
                ((tcOrganizationOperations)getRemoteInterface()).enableOrganizations(arlOrganizationKeys);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            ((tcOrganizationOperationsLocal)getLocalInterface()).enableOrganizations(arlOrganizationKeys);
        }
    }

    /**
    * disables an organization
    * @param longOrganizationKey organization identifier.
    * @exception tcInvalidOperationException
    * @exception tcOrganizationNotFoundException
    * @exception tcAPIException
    */
    public void disableOrganization(long longOrganizationKey) throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException {
        // Same dispatch and translation as enableOrganization.
        if (isRemote()) {
            try {
                ((tcOrganizationOperations)getRemoteInterface()).disableOrganization(longOrganizationKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            ((tcOrganizationOperationsLocal)getLocalInterface()).disableOrganization(longOrganizationKey);
        }
    }

    /**+
    * disables list of organizations
    * @param arlOrganizationKeys organization identifiers.
    * @exception tcInvalidOperationException
    * @exception tcOrganizationNotFoundException
    * @exception tcAPIException
    * @exception tcBulkException
    */
    public void disableOrganizations(long[] arlOrganizationKeys) throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException {
        // Same bulk behaviour as enableOrganizations. Per-key failure detail survives only on the
        // local path.
        if (isRemote()) {
            try {
                ((tcOrganizationOperations)getRemoteInterface()).disableOrganizations(arlOrganizationKeys);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            ((tcOrganizationOperationsLocal)getLocalInterface()).disableOrganizations(arlOrganizationKeys);
        }
    }

    /**
    * deletes an organization
    * @param longOrganizationKey organization identifier.
    * @exception tcInvalidOperationException
    * @exception tcOrganizationNotFoundException
    * @exception tcAPIException
    */
    public void deleteOrganization(long longOrganizationKey) throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException {
        // Deletion is forwarded directly, with no confirmation or pre-check in this class.
        if (isRemote()) {
            try {
                ((tcOrganizationOperations)getRemoteInterface()).deleteOrganization(longOrganizationKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            ((tcOrganizationOperationsLocal)getLocalInterface()).deleteOrganization(longOrganizationKey);
        }
    }

    /**+
    * deletes list of organizations
    * @param arlOrganizationKeys organization identifiers.
    * @exception tcInvalidOperationException
    * @exception tcOrganizationNotFoundException
    * @exception tcAPIException
    * @exception tcBulkException
    */
    public void deleteOrganizations(long[] arlOrganizationKeys) throws tcInvalidOperationException, tcOrganizationNotFoundException, tcAPIException, tcBulkException {
        // One remote call carries every key. A RemoteException fails the whole call from the
        // caller's view, whatever the implementation did for individual keys.
        if (isRemote()) {
            try {
                ((tcOrganizationOperations)getRemoteInterface()).deleteOrganizations(arlOrganizationKeys);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            ((tcOrganizationOperationsLocal)getLocalInterface()).deleteOrganizations(arlOrganizationKeys);
        }
    }

    /**
    * returns the number of users for the given organization
    * @param longOrganizationKey organization identifier.
    * @return number of users belonging to an organization
    * @exception tcOrganizationNotFoundException
    * @exception tcAPIException
    */
    public long getNumberOfUsers(long longOrganizationKey) throws tcOrganizationNotFoundException, tcAPIException {
        // The count is returned as a long straight from the implementation.
        if (isRemote()) {
            try {
                return((tcOrganizationOperations)getRemoteInterface()).getNumberOfUsers(longOrganizationKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            return((tcOrganizationOperationsLocal)getLocalInterface()).getNumberOfUsers(longOrganizationKey);
        }
    }

    /**
    * returns the number of suborgs for the given organization
    * @param longOrganizationKey organization identifier.
    * @return number of suborgs for the given  organization
    * @exception tcOrganizationNotFoundException
    * @exception tcAPIException
    */
    public long getNumberOfSubOrgs(long longOrganizationKey) throws tcOrganizationNotFoundException, tcAPIException {
        // The count comes straight from the implementation. This class does not recount with
        // getSubOrganizations.
        if (isRemote()) {
            try {
                return((tcOrganizationOperations)getRemoteInterface()).getNumberOfSubOrgs(longOrganizationKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            return((tcOrganizationOperationsLocal)getLocalInterface()).getNumberOfSubOrgs(longOrganizationKey);
        }
    }

    /**
    * removes the object allowed from an organization
    * @param longOrganizationKey organization identifier.
    * @param longObjectKey object to be removed.
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    * @exception tcObjectNotFoundException
    */
    public void removeObjectAllowed(long longOrganizationKey,
                                                 long longObjectKey) throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException {
        // Only the two keys are sent. No instance data is involved in removal.
        if (isRemote()) {
            try {
                ((tcOrganizationOperations)getRemoteInterface()).removeObjectAllowed(longOrganizationKey,longObjectKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            ((tcOrganizationOperationsLocal)getLocalInterface()).removeObjectAllowed(longOrganizationKey,longObjectKey);
        }
    }

    /**
    * updates an object allowed for an organization
    * @param longOrganizationKey organization identifier.
    * @param longObjectKey object identifier.
    * @param ssObjectInstanceData new object instance data.
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    * @exception tcObjectNotFoundException
    * @exception tcInvalidAttributeException
    */
    public void updateObjectAllowed(long longOrganizationKey,
                                                 long longObjectKey,
                                                 java.util.Map ssObjectInstanceData) throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcInvalidAttributeException {
        // The instance data replaces what the implementation holds, in whatever way the
        // implementation defines. Nothing is merged here.
        if (isRemote()) {
            try {
                ((tcOrganizationOperations)getRemoteInterface()).updateObjectAllowed(longOrganizationKey,longObjectKey,ssObjectInstanceData);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            ((tcOrganizationOperationsLocal)getLocalInterface()).updateObjectAllowed(longOrganizationKey,longObjectKey,ssObjectInstanceData);
        }
    }

    /**
    * gets the valid resources already assigned to an organization
    * @param longOrganizationKey  organization identifier.
    * @return resources assigned to the orgnization as tc resultset.
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    * @see Thor.API.tcResultSet
    */
    public tcResultSet getObjectsAllowed(long longOrganizationKey) throws tcAPIException,
                                                                   tcOrganizationNotFoundException {
        // The returned result set is passed back without copying or filtering.
        if (isRemote()) {
            try {
                return((tcOrganizationOperations)getRemoteInterface()).getObjectsAllowed(longOrganizationKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            return((tcOrganizationOperationsLocal)getLocalInterface()).getObjectsAllowed(longOrganizationKey);
        }
    }

    /**
    * removes an administrator from an organization administrator assignment.
    * @param longOrganizationKey organization identifier.
    * @param longGroupKey administrator to be removed from assignment.
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    * @exception tcGroupNotFoundException
    */
    public void removeAdministrator(long longOrganizationKey,
                                                  long longGroupKey) throws tcAPIException, tcOrganizationNotFoundException, tcGroupNotFoundException {
        // The group key identifies the administrator assignment to remove.
        if (isRemote()) {
            try {
                ((tcOrganizationOperations)getRemoteInterface()).removeAdministrator(longOrganizationKey,longGroupKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            ((tcOrganizationOperationsLocal)getLocalInterface()).removeAdministrator(longOrganizationKey,longGroupKey);
        }
    }

    /**
    * updates attributes of a administrator for whom admin assignment is made in given organization.
    * @param longOrganizationKey organization identifier.
    * @param longGroupKey administrator assignment identifier.
    * @param canViewAdministrator other attributes for the administrator.
    * @param canViewUsers other attributes for the administrator.
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    * @exception tcGroupNotFoundException
    */
    public void updateAdministrator(long longOrganizationKey, long longGroupKey, boolean canViewAdministrator, boolean canViewUsers) throws tcOrganizationNotFoundException, tcGroupNotFoundException, tcAPIException {
        // The two booleans are forwarded positionally, as canViewAdministrator and then
        // canViewUsers. Keep this order in step with the interface.
        if (isRemote()) {
            try {
                ((tcOrganizationOperations)getRemoteInterface()).updateAdministrator(longOrganizationKey,longGroupKey,canViewAdministrator,canViewUsers);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            ((tcOrganizationOperationsLocal)getLocalInterface()).updateAdministrator(longOrganizationKey,longGroupKey,canViewAdministrator,canViewUsers);
        }
    }

    /**+
    * Moves one or more users to a target existing organization.
    * This operation can move the selected objects from their current organization to the target organization.
    * It removes the users from the existing organization and adds them to the target organization.
    * @param userKeys Key of users that need to be moved to the target organization
    * @param targetOrganizationKey Key of the organization to which the users need to be moved
    * @exception tcAPIException
    * @exception tcUserNotFoundException
    * @exception tcOrganizationNotFoundException
    * @throws tcBulkException if move fails for one of users
    */
    public void moveUsers(long[] userKeys, long targetOrganizationKey) throws  tcAPIException, tcUserNotFoundException, tcOrganizationNotFoundException, tcBulkException  {
        // All user keys go in one call. On the remote path, tcUserNotFoundException and
        // tcBulkException become tcAPIException.
        if (isRemote()) {
            try {
                ((tcOrganizationOperations)getRemoteInterface()).moveUsers(userKeys,targetOrganizationKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            ((tcOrganizationOperationsLocal)getLocalInterface()).moveUsers(userKeys,targetOrganizationKey);
        }
    }

    /**+
    * Moves one or more organizations to a target existing organization.
    * This operation can move the selected objects from their current parent organization to the target parent organization.
    * It removes the organizations from the existing parent organization and adds them to the target parent organization.
    * @param orgKeys Key of organizations that need to be moved to the target organization
    * @param targetParentOrganizationKey Key of the organization to which the organizations need to be moved
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    * @throws tcBulkException if move fails for one of organizations
    */
    public void moveOrganizations(long[] orgKeys, long targetParentOrganizationKey) throws  tcAPIException, tcOrganizationNotFoundException, tcBulkException  {
        // All organization keys go in one call, with the same remote translation as moveUsers.
        if (isRemote()) {
            try {
                ((tcOrganizationOperations)getRemoteInterface()).moveOrganizations(orgKeys,targetParentOrganizationKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            ((tcOrganizationOperationsLocal)getLocalInterface()).moveOrganizations(orgKeys,targetParentOrganizationKey);
        }
    }

    /**
    * Gets all unassigned administrator groups in a target organization.
    * @param targetOrganizationKey Key of the organization
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    */
    public tcResultSet getUnassignedAdministrators(long targetOrganizationKey) throws  tcAPIException, tcOrganizationNotFoundException  {
        // This is the key-based overload. The Map-based overload further down is a separate remote
        // and local operation.
        if (isRemote()) {
            try {
                return((tcOrganizationOperations)getRemoteInterface()).getUnassignedAdministrators(targetOrganizationKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            return((tcOrganizationOperationsLocal)getLocalInterface()).getUnassignedAdministrators(targetOrganizationKey);
        }
    }

    /**
    * Gets all the provisioned resources whose account is not provisioned for a given organization key
    * @param targetOrganizationKey Key of the organization
    * @return tcResultSet for all unassigned resources
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    */
    public tcResultSet getUnassignedResources(long targetOrganizationKey) throws tcAPIException, tcOrganizationNotFoundException {
        // The result set comes straight from the implementation.
        if (isRemote()) {
            try {
                return((tcOrganizationOperations)getRemoteInterface()).getUnassignedResources(targetOrganizationKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            return((tcOrganizationOperationsLocal)getLocalInterface()).getUnassignedResources(targetOrganizationKey);
        }
    }

    /**
    * Gets all the suborganizations whose direct parent is not a given organization key
    * @param targetOrganizationKey Key of targetorganization
    * @return tcResultSet for all unassigned sub organizations
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    */
    public tcResultSet getUnassignedSubOrganizations(long targetOrganizationKey) throws tcAPIException, tcOrganizationNotFoundException {
        // Same dispatch as the other getUnassigned methods.
        if (isRemote()) {
            try {
                return((tcOrganizationOperations)getRemoteInterface()).getUnassignedSubOrganizations(targetOrganizationKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            return((tcOrganizationOperationsLocal)getLocalInterface()).getUnassignedSubOrganizations(targetOrganizationKey);
        }
    }

    /**
    * Gets all the users whose organization key is not the given organization key
    * @param targetOrganizationKey Key of targetorganization
    * @return tcResultSet for all unassigned users
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    */public tcResultSet getUnassignedUsers(long targetOrganizationKey) throws tcAPIException, tcOrganizationNotFoundException {
        // Same dispatch as the other getUnassigned methods.
        if (isRemote()) {
            try {
                return((tcOrganizationOperations)getRemoteInterface()).getUnassignedUsers(targetOrganizationKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            return((tcOrganizationOperationsLocal)getLocalInterface()).getUnassignedUsers(targetOrganizationKey);
        }
    }

    /**+
    * gets the valid resources  to an organization
    * @param targetOrganizationKey  organization identifier.
    * @return resources assigned to the organization as tc resultset.
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    * @see Thor.API.tcResultSet
    */
    public tcResultSet getObjects(long targetOrganizationKey) throws tcAPIException, tcOrganizationNotFoundException {
        // This is a different operation from getObjectsAllowed. The two call different interface
        // methods.
        if (isRemote()) {
            try {
                return((tcOrganizationOperations)getRemoteInterface()).getObjects(targetOrganizationKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            return((tcOrganizationOperationsLocal)getLocalInterface()).getObjects(targetOrganizationKey);
        }
    }

    /**
    * Provisions an object to the given organization
    * @param ouKey ouKey of organization to which object is to be provisioned
    * @param objKey objKey of the object
    * @return Request Key for provisioning
    *
    * @exception tcObjectNotFoundException
    * @exception tcOrganizationNotFoundException
    * @exception tcProvisioningNotAllowedException
    * @exception tcAPIException
    */
    public long provisionObject(long ouKey,  long objKey)
    throws tcAPIException, Thor.API.Exceptions.tcObjectNotFoundException, tcProvisioningNotAllowedException, tcOrganizationNotFoundException
    {
        // The returned long is whatever request key the implementation returns. On the remote
        // path, tcProvisioningNotAllowedException arrives as tcAPIException.
        if (isRemote()) {
            try {
                return((tcOrganizationOperations)getRemoteInterface()).provisionObject(ouKey,objKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            return((tcOrganizationOperationsLocal)getLocalInterface()).provisionObject(ouKey,objKey);
        }
    }



    /**
    * Provisions a resource to the given organization
    * @param ouKey ouKey of organization to which object is to be provisioned
    * @param objKey objKey of the object
    * @return ResourceData object
    *
    * @exception tcProvisioningNotAllowedException
    * @exception tcObjectNotFoundException
    * @exception tcOrganizationNotFoundException
    * @exception tcAPIException
    */
    public ResourceData provisionResource(long ouKey,  long objKey)
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcOrganizationNotFoundException
    {
        // Same inputs as provisionObject, but this returns a ResourceData from the implementation
        // instead of a key.
        if (isRemote()) {
            try {
                return((tcOrganizationOperations)getRemoteInterface()).provisionResource(ouKey,objKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            return((tcOrganizationOperationsLocal)getLocalInterface()).provisionResource(ouKey,objKey);
        }
    }

    /**
    * Determines whether or not the specified resource can be provisioned to the given organization
    * @param ouKey ouKey of organization to which object is to be provisioned
    * @param objKey objKey of the object
    * @return Boolean result
    *
    * @exception tcObjectNotFoundException
    * @exception tcOrganizationNotFoundException
    * @exception tcAPIException
    */
    public boolean canResourceBeProvisioned(long ouKey,  long objKey)
    throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException
    {
        // The boolean is returned unchanged. On the remote path, a missing object or organization
        // shows up as tcAPIException, not as false.
        if (isRemote()) {
            try {
                return((tcOrganizationOperations)getRemoteInterface()).canResourceBeProvisioned(ouKey,objKey);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            return((tcOrganizationOperationsLocal)getLocalInterface()).canResourceBeProvisioned(ouKey,objKey);
        }
    }

    /**
     * Gets any dlookup entries with a matching decoded value and lookup type name.
     * If both of these parameters are null, all lookup entries are returned.
     *
     * @param decodedValue Decoded value whose encoded values are searched for ('*' acts as a wildcard). The owner is the current organization
     * @param lookupTypeName The name of the lookup to match in search.
     * @return The returned dlookup values will be returned as a resultSet.
     * @throws tcAPIException
     * @see Thor.API.tcResultSet
     */
    public tcResultSet getEncodedValue(String decodedValue, String lookupTypeName) throws tcAPIException {

        // Null arguments are forwarded as they are. Their meaning, such as returning all entries,
        // is decided by the implementation.
        if (isRemote()) {
            try {
                return((tcOrganizationOperations)getRemoteInterface()).getEncodedValue(decodedValue,lookupTypeName);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }

        } else {
            return((tcOrganizationOperationsLocal)getLocalInterface()).getEncodedValue(decodedValue,lookupTypeName);
        }
    }

   /**
    * finds all AUD's linked to organization
    * with required criteria
    * @param ssReqCriteria Attributes in the UD_APLIGROUP resultset with values for which fetch is required.
    * @return searched AUD details .
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    * @see Thor.API.tcResultSet
    */
    public tcResultSet getAdministrators(java.util.Map ssReqCriteria) throws tcAPIException, tcOrganizationNotFoundException {
        // This is the Map-based overload of getAdministrators. Java picks it over the long-key
        // version by argument type, so passing a boxed Long would not compile against either.
        if (isRemote()) {
            try {
                return((tcOrganizationOperations)getRemoteInterface()).getAdministrators(ssReqCriteria);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            return((tcOrganizationOperationsLocal)getLocalInterface()).getAdministrators(ssReqCriteria);
        }
    }



    /**
    * Gets all eusers who are either Organization group administrators
    * OR whose organization is another suborg of organization defined by organizationKey
    * @param ssReqCriteria search criteria identifying the target organization
    * @return tcResultSet for all unassigned organization group administrators
    * @exception tcAPIException
    * @exception tcOrganizationNotFoundException
    */
    public tcResultSet getUnassignedAdministrators(java.util.Map ssReqCriteria) throws  tcAPIException, tcOrganizationNotFoundException  {
        // This is the Map-based overload of getUnassignedAdministrators. The criteria map is
        // forwarded without validation.
        if (isRemote()) {
            try {
                return((tcOrganizationOperations)getRemoteInterface()).getUnassignedAdministrators(ssReqCriteria);
            } catch (java.rmi.RemoteException re) {
                if ((re.detail != null) && (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException")>=0)) {
                    throw new IllegalInputException();
                } else {
                    throw new tcAPIException(re.getMessage());
                }
            }
        } else {
            return((tcOrganizationOperationsLocal)getLocalInterface()).getUnassignedAdministrators(ssReqCriteria);
        }
    }

}
