/*
 * Client for attestation definitions that creates, enables, disables, deletes, updates and finds
 * them, and manages their administrators. Each method follows the same path: isRemote() from
 * tcBaseUtilityClient chooses between the remote interface returned by getRemoteInterface() and
 * the local one from getLocalInterface(), then casts it and forwards the arguments unchanged. On
 * the remote path a RemoteException is turned into an IllegalInputException when its nested cause
 * names that class, and into a tcAPIException otherwise. The local path has no try block, so
 * exceptions from the local interface reach the caller as thrown.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.AttestationProcessNotFoundException;
import Thor.API.Exceptions.DuplicateAttestationProcessException;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcInvalidPermissionsException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.AttestationDefinitionOperations;
import com.selmedor.xl.ejb.interfaces.AttestationDefinitionOperationsLocal;
import com.selmedor.xl.vo.AdminPermissions;
import com.selmedor.xl.vo.AttestationProcessDefinitionVO;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

public class AttestationDefinitionOperationsClient extends tcBaseUtilityClient
    implements AttestationDefinitionOperationsIntf
{

    /**
     * Builds a client over an existing data provider and passes a fixed label string to the base
     * class along with it.
     */
    public AttestationDefinitionOperationsClient(tcDataProvider dataprovider)
    {
        super(dataprovider, "User Management API Class");
    }

    /**
     * Environment-based variant of the constructor above. It passes the same label string to
     * tcBaseUtilityClient.
     */
    public AttestationDefinitionOperationsClient(Hashtable environment)
    {
        super(environment, "User Management API Class");
    }

    public long createAttestationDefinition(AttestationProcessDefinitionVO processDefinition)
        throws DuplicateAttestationProcessException, tcAPIException, tcAPIException
    {
        // The branch is chosen again on every call. Only the remote branch has to deal with
        // RemoteException.
        if(isRemote())
        {
            try
            {
                // The cast assumes the base class hands back an AttestationDefinitionOperations
                // instance; any other object raises ClassCastException, which this method does not
                // catch.
                AttestationDefinitionOperations lookup = (AttestationDefinitionOperations)getRemoteInterface();
                return lookup.createAttestationDefinition(processDefinition);
            }
            catch(RemoteException e)
            {
                // detail is the nested Throwable, and its toString() is the class name followed by
                // the message. For example, "Thor.API.Exceptions.IllegalInputException: bad key"
                // gives indexOf 0, which is at least 0, so this branch is taken.
                // "java.sql.SQLException: timeout" gives -1 and falls through to tcAPIException. A
                // null detail also falls through.
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                {
                    // The new IllegalInputException carries none of the remote text. It is not in
                    // the throws list, so the compiler accepts it only if it is unchecked or a
                    // subtype of a declared exception.
                    throw new IllegalInputException();
                } else
                {
                    // RemoteException.getMessage() appends the nested exception's text, so the
                    // underlying cause still shows in the tcAPIException message.
                    throw new tcAPIException(e.getMessage());
                }
            }
        } else
        {
            // No try here: whatever the local interface throws passes straight through, with no
            // class-name matching.
            AttestationDefinitionOperationsLocal lookup = (AttestationDefinitionOperationsLocal)getLocalInterface();
            return lookup.createAttestationDefinition(processDefinition);
        }
    }

    /**
     * Uses the same remote-or-local dispatch and error mapping as createAttestationDefinition but
     * returns nothing. The key is forwarded without any range check in this class.
     */
    public void enableAttestationDefinition(long attestationDefinitionKey) throws tcInvalidPermissionsException, tcAPIException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                AttestationDefinitionOperations lookup = (AttestationDefinitionOperations)getRemoteInterface();
                lookup.enableAttestationDefinition(attestationDefinitionKey);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                {
                    throw new IllegalInputException();
                } else
                {
                    throw new tcAPIException(e.getMessage());
                }
            }
        } else
        {
            AttestationDefinitionOperationsLocal lookup = (AttestationDefinitionOperationsLocal)getLocalInterface();
            lookup.enableAttestationDefinition(attestationDefinitionKey);
        }
    }

    /**
     * Mirror of enableAttestationDefinition, differing only in the interface method it calls.
     */
    public void disableAttestationDefinition(long attestationDefinitionKey) throws tcInvalidPermissionsException, tcAPIException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                AttestationDefinitionOperations lookup = (AttestationDefinitionOperations)getRemoteInterface();
                lookup.disableAttestationDefinition(attestationDefinitionKey);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                {
                    throw new IllegalInputException();
                } else
                {
                    throw new tcAPIException(e.getMessage());
                }
            }
        } else
        {
            AttestationDefinitionOperationsLocal lookup = (AttestationDefinitionOperationsLocal)getLocalInterface();
            lookup.disableAttestationDefinition(attestationDefinitionKey);
        }
    }

    /**
     * Deletes by key through the shared dispatch. On the remote path, a RemoteException becomes
     * IllegalInputException or tcAPIException, as in the methods above.
     */
    public void deleteAttestationDefinition(long attestationDefinitionKey) throws tcInvalidPermissionsException, tcAPIException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                AttestationDefinitionOperations lookup = (AttestationDefinitionOperations)getRemoteInterface();
                lookup.deleteAttestationDefinition(attestationDefinitionKey);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                {
                    throw new IllegalInputException();
                } else
                {
                    throw new tcAPIException(e.getMessage());
                }
            }
        } else
        {
            AttestationDefinitionOperationsLocal lookup = (AttestationDefinitionOperationsLocal)getLocalInterface();
            lookup.deleteAttestationDefinition(attestationDefinitionKey);
        }
    }

    /**
     * Returns the tcResultSet from whichever interface answered, with no copying or filtering in
     * this class.
     */
    public tcResultSet getAdministrators(long attestationDefinitionKey)
        throws tcAPIException, AttestationProcessNotFoundException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                AttestationDefinitionOperations lookup = (AttestationDefinitionOperations)getRemoteInterface();
                return lookup.getAdministrators(attestationDefinitionKey);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                {
                    throw new IllegalInputException();
                } else
                {
                    throw new tcAPIException(e.getMessage());
                }
            }
        } else
        {
            AttestationDefinitionOperationsLocal lookup = (AttestationDefinitionOperationsLocal)getLocalInterface();
            return lookup.getAdministrators(attestationDefinitionKey);
        }
    }

    /**
     * Same shape as getAdministrators, calling the unassigned variant on the chosen interface.
     */
    public tcResultSet getUnassignedAdministrators(long attestationDefinitionKey)
        throws tcAPIException, AttestationProcessNotFoundException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                AttestationDefinitionOperations lookup = (AttestationDefinitionOperations)getRemoteInterface();
                return lookup.getUnassignedAdministrators(attestationDefinitionKey);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                {
                    throw new IllegalInputException();
                } else
                {
                    throw new tcAPIException(e.getMessage());
                }
            }
        } else
        {
            AttestationDefinitionOperationsLocal lookup = (AttestationDefinitionOperationsLocal)getLocalInterface();
            return lookup.getUnassignedAdministrators(attestationDefinitionKey);
        }
    }

    /**
     * The AdminPermissions array is forwarded as is. A null or empty array is not checked here, so
     * how it is handled depends on the interface called.
     */
    public void addAdministrators(long attestationDefinitionKey, AdminPermissions adminPermissions[])
        throws tcBulkException, AttestationProcessNotFoundException, tcAdminNotFoundException, tcAPIException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                AttestationDefinitionOperations lookup = (AttestationDefinitionOperations)getRemoteInterface();
                lookup.addAdministrators(attestationDefinitionKey, adminPermissions);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                {
                    throw new IllegalInputException();
                } else
                {
                    throw new tcAPIException(e.getMessage());
                }
            }
        } else
        {
            AttestationDefinitionOperationsLocal lookup = (AttestationDefinitionOperationsLocal)getLocalInterface();
            lookup.addAdministrators(attestationDefinitionKey, adminPermissions);
        }
    }

    /**
     * Same forwarding as addAdministrators, including the unchecked array, but calls the update
     * method.
     */
    public void updateAdministrators(long attestationDefinitionKey, AdminPermissions adminPermissions[])
        throws tcBulkException, AttestationProcessNotFoundException, tcAdminNotFoundException, tcAPIException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                AttestationDefinitionOperations lookup = (AttestationDefinitionOperations)getRemoteInterface();
                lookup.updateAdministrators(attestationDefinitionKey, adminPermissions);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                {
                    throw new IllegalInputException();
                } else
                {
                    throw new tcAPIException(e.getMessage());
                }
            }
        } else
        {
            AttestationDefinitionOperationsLocal lookup = (AttestationDefinitionOperationsLocal)getLocalInterface();
            lookup.updateAdministrators(attestationDefinitionKey, adminPermissions);
        }
    }

    /**
     * The key and the value object travel as separate arguments, and this method does not compare
     * them or read the key from processDefinition.
     */
    public void updateAttestationDefinition(long attestationDefinitionKey, AttestationProcessDefinitionVO processDefinition)
        throws DuplicateAttestationProcessException, tcInvalidPermissionsException, tcAPIException, AttestationProcessNotFoundException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                AttestationDefinitionOperations lookup = (AttestationDefinitionOperations)getRemoteInterface();
                lookup.updateAttestationDefinition(attestationDefinitionKey, processDefinition);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                {
                    throw new IllegalInputException();
                } else
                {
                    throw new tcAPIException(e.getMessage());
                }
            }
        } else
        {
            AttestationDefinitionOperationsLocal lookup = (AttestationDefinitionOperationsLocal)getLocalInterface();
            lookup.updateAttestationDefinition(attestationDefinitionKey, processDefinition);
        }
    }

    /**
     * adminKeys is passed unchanged, so duplicate or unknown keys are left to the called
     * interface. Its declared tcAdminNotFoundException or tcBulkException may report them.
     */
    public void removeAdministrators(long attestationDefinitionKey, long adminKeys[])
        throws tcAdminNotFoundException, AttestationProcessNotFoundException, tcAPIException, tcBulkException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                AttestationDefinitionOperations lookup = (AttestationDefinitionOperations)getRemoteInterface();
                lookup.removeAdministrators(attestationDefinitionKey, adminKeys);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                {
                    throw new IllegalInputException();
                } else
                {
                    throw new tcAPIException(e.getMessage());
                }
            }
        } else
        {
            AttestationDefinitionOperationsLocal lookup = (AttestationDefinitionOperationsLocal)getLocalInterface();
            lookup.removeAdministrators(attestationDefinitionKey, adminKeys);
        }
    }

    /**
     * The search Map is passed through untouched. Its accepted keys and values are whatever the
     * called interface supports.
     */
    public tcResultSet findAttestationProcesses(Map arguments) throws tcAPIException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                AttestationDefinitionOperations lookup = (AttestationDefinitionOperations)getRemoteInterface();
                return lookup.findAttestationProcesses(arguments);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                {
                    throw new IllegalInputException();
                } else
                {
                    throw new tcAPIException(e.getMessage());
                }
            }
        } else
        {
            AttestationDefinitionOperationsLocal lookup = (AttestationDefinitionOperationsLocal)getLocalInterface();
            return lookup.findAttestationProcesses(arguments);
        }
    }

    /**
     * Fetches the definition value object through the dispatch on each call, with no caching in
     * this class.
     */
    public AttestationProcessDefinitionVO getAttestationProcessDefinition(long attestationDefinitionKey)
        throws tcAPIException, AttestationProcessNotFoundException, tcAPIException
    {
        if(isRemote())
        {
            try
            {
                AttestationDefinitionOperations lookup = (AttestationDefinitionOperations)getRemoteInterface();
                return lookup.getAttestationProcessDefinition(attestationDefinitionKey);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                {
                    throw new IllegalInputException();
                } else
                {
                    throw new tcAPIException(e.getMessage());
                }
            }
        } else
        {
            AttestationDefinitionOperationsLocal lookup = (AttestationDefinitionOperationsLocal)getLocalInterface();
            return lookup.getAttestationProcessDefinition(attestationDefinitionKey);
        }
    }

}
