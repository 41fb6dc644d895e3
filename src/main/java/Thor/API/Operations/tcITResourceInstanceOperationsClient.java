package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.DuplicateITResourceInstanceException;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminGroupInvalidException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcITResourceDefinitionNotFoundException;
import Thor.API.Exceptions.tcITResourceNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcRemoteManagerNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcITResourceInstanceOperations;
import com.selmedor.xl.ejb.interfaces.tcITResourceInstanceOperationsLocal;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Client for IT resource instance operations. Every method has the same shape: when isRemote() is
 * true it calls the remote interface and translates RemoteException; otherwise it calls the local
 * interface and lets its exceptions pass through unchanged. Both constructors pass the same label
 * string to the base class, and that label does not change how any call below is dispatched.
 */
public class tcITResourceInstanceOperationsClient extends tcBaseUtilityClient
    implements tcITResourceInstanceOperationsIntf
{


  /**
   * Constructor:
   * @param provider data provider for local access
   */
  public tcITResourceInstanceOperationsClient
                     (tcDataProvider provider )
  {
    // Local mode is built from a data provider, so later getLocalInterface() calls depend on the
    // base class having kept it.
    super(provider,"User Management API Class");
  }


  /**
   * Constructor:
   * @param dp Hashtable containing the remote server connection information
   */
  public tcITResourceInstanceOperationsClient
                     (Hashtable dp )
  {
    // Remote mode is built from connection properties held in a Hashtable, which the base class
    // uses to reach the server.
    super(dp,"User Management API Class");
  }


  /**
  * Gets a complete list of IT resources that match the specified criteria
  * The values to be placed in searchCriteria can be found in the class
   * varibale constants.
  *
  * @param searchCriteria  - Map containing the field/value pairs to search for
  * @return                - resultset containing the keys of the matching IT Resources
  */
  public tcResultSet findITResourceInstances(Map searchCriteria )
         throws tcAPIException, tcAPIException
  {
    // The branch is decided on every call, not once, so all methods follow whatever mode the base
    // class reports at that moment.
    if (isRemote())
    {
      try
      {
        // The cast to the remote interface must match what getRemoteInterface() returns in remote
        // mode, or this line fails with ClassCastException before any call is made.
        return (tcResultSet)( ( (tcITResourceInstanceOperations) getRemoteInterface()).findITResourceInstances(searchCriteria ));
      }
      catch (RemoteException e)
      {
        // Only a RemoteException is translated here; declared API exceptions thrown by the remote
        // call are not caught and reach the caller unchanged. The test is a text match on
        // detail.toString(), so a cause whose text merely contains the class name is also mapped,
        // and a null detail always falls to tcAPIException.
        if ( e.detail != null && (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) )
        {
          // The rebuilt exception carries no message or cause, so the server-side detail is lost
          // to the caller.
          throw new IllegalInputException();
        }
        else
        {
          // Every other remote failure becomes tcAPIException with only the message text; the
          // original exception object is not attached.
          throw new tcAPIException(e.getMessage());
        }
      }

    }
    else
    {
      // The local path has no try block, so nothing is translated and the local implementation's
      // exceptions are what the caller sees.
      return ( (tcITResourceInstanceOperationsLocal)getLocalInterface()).findITResourceInstances( searchCriteria );
    }
  }


  /**
  * Retrieves a list of parameters for the specified IT resource.
  *
  * @param ITResourceKey  - an IT resource key
  * @return               - resultset containing the IT Resource parameters
  */
  public tcResultSet getITResourceInstanceParameters(long ITResourceKey )
         throws tcITResourceNotFoundException, tcAPIException, tcAPIException
  {
    // This uses the same remote/local split and the same RemoteException mapping as
    // findITResourceInstances; tcITResourceNotFoundException from the remote side passes through
    // untouched.
    if (isRemote())
    {
      try
      {
        // The key is a primitive long, so it is sent as given; zero or negative keys are not
        // checked on this side.
        return (tcResultSet)( ( (tcITResourceInstanceOperations) getRemoteInterface()).getITResourceInstanceParameters(ITResourceKey ));
      }
      catch (RemoteException e)
      {
        // This is the same text match on the cause as in the other methods; change them all
        // together to keep error mapping consistent.
        if ( e.detail != null && (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) )
        {
          throw new IllegalInputException();
        }
        else
        {
          throw new tcAPIException(e.getMessage());
        }
      }

    }
    else
    {
      return ( (tcITResourceInstanceOperationsLocal)getLocalInterface()).getITResourceInstanceParameters( ITResourceKey );
    }
  }


  /**
  * Returns a complete list of IT Resources of the specified type
  *
  * @param ITResourceTypeKey  - the key of an IT resource type
  * @return                   - resultset containing the keys of the matching IT Resources
  */
  public tcResultSet findITResourceInstancesByDefinition
            ( long ITResourceTypeKey ) throws tcITResourceDefinitionNotFoundException, tcAPIException, tcAPIException
  {
    // tcITResourceDefinitionNotFoundException from either path propagates as thrown; only
    // RemoteException is rewrapped.
    if (isRemote())
    {
      try
      {
        return (tcResultSet)( ( (tcITResourceInstanceOperations) getRemoteInterface()).findITResourceInstancesByDefinition(ITResourceTypeKey ));
      }
      catch (RemoteException e)
      {
        // The same IllegalInputException check applies as in the other methods.
        if ( e.detail != null && (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) )
        {
          throw new IllegalInputException();
        }
        else
        {
          throw new tcAPIException(e.getMessage());
        }
      }

    }
    else
    {
      return ( (tcITResourceInstanceOperationsLocal)getLocalInterface()).findITResourceInstancesByDefinition( ITResourceTypeKey );
    }
  }


  /**
  * Returns a complete list of IT Resources for the given remote manager
  *
  * @param remoteManagerKey  - remote manager key
  * @return                  - resultset containing the keys of the matching IT Resources
  */
  public tcResultSet findITResourceInstancesByRemoteManager
     ( long remoteManagerKey ) throws tcRemoteManagerNotFoundException, tcAPIException, tcAPIException
  {
    // tcRemoteManagerNotFoundException from either path propagates as thrown; only RemoteException
    // is rewrapped.
    if (isRemote())
    {
      try
      {
        return (tcResultSet)( ( (tcITResourceInstanceOperations) getRemoteInterface()).findITResourceInstancesByRemoteManager(remoteManagerKey ));
      }
      catch (RemoteException e)
      {
        // The same IllegalInputException check applies as in the other methods.
        if ( e.detail != null && (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) )
        {
          throw new IllegalInputException();
        }
        else
        {
          throw new tcAPIException(e.getMessage());
        }
      }

    }
    else
    {
      return ( (tcITResourceInstanceOperationsLocal)getLocalInterface()).findITResourceInstancesByRemoteManager( remoteManagerKey );
    }
  }


  /**
  * Returns a complete list of IT Resources that match the Remote Manager and conditions
  *
  * @param remoteManagerIDandConditions  - Map containing remote manager name and the field/value pair conditions for the search
  * @param ITresourceInstanceFields      - String array of fields to include in the returned result set-
  * @return                              - tcResultSet containing details for the matching IT Resources
  */
  public tcResultSet findITResourceInstancesByRemoteManagerFiltered
     ( Map remoteManagerIDandConditions, String[] ITresourceInstanceFields ) throws tcAPIException, tcInvalidAttributeException, tcAPIException
  {
    // Both arguments are forwarded as given; a null map or null field array is left to the
    // implementation to handle.
    if (isRemote())
    {
      try
      {
        return (tcResultSet)( ( (tcITResourceInstanceOperations) getRemoteInterface()).findITResourceInstancesByRemoteManagerFiltered(remoteManagerIDandConditions, ITresourceInstanceFields ));
      }
      catch (RemoteException e)
      {
        // The same IllegalInputException check applies as in the other methods.
        if ( e.detail != null && (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) )
        {
          throw new IllegalInputException();
        }
        else
        {
          throw new tcAPIException(e.getMessage());
        }
      }

    }
    else
    {
      return ( (tcITResourceInstanceOperationsLocal)getLocalInterface()).findITResourceInstancesByRemoteManagerFiltered( remoteManagerIDandConditions, ITresourceInstanceFields );
    }
  }


  /**
  * Sets the parameters of IT resource to the specified values
  *
  * @param ITResourceKey         - key identifying the IT Resource
  * @param parametersToModify    - Map containing the field/value pairs to be updated
  * @exception tcITResourceNotFoundException   IT resource not found
  * @exception tcInvalidAttributeException     Invalid attribute provided
  * @exception tcAPIException
  */
  public void updateITResourceInstanceParameters( long ITResourceKey, Map parametersToModify )
                      throws tcITResourceNotFoundException, tcInvalidAttributeException, tcAPIException, tcAPIException
  {
    // This call returns nothing, so success is signalled only by the absence of an exception on
    // either path.
    if (isRemote())
    {
      try
      {
        ( (tcITResourceInstanceOperations) getRemoteInterface()).updateITResourceInstanceParameters(ITResourceKey, parametersToModify );
      }
      catch (RemoteException e)
      {
        // A remote update failure carried as RemoteException loses its specific type, except for
        // IllegalInputException, which is matched by text.
        if ( e.detail != null && (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) )
        {
          throw new IllegalInputException();
        }
        else
        {
          throw new tcAPIException(e.getMessage());
        }
      }

    }
    else
    {
      ( (tcITResourceInstanceOperationsLocal)getLocalInterface()).updateITResourceInstanceParameters( ITResourceKey,
                                               parametersToModify );
    }
  }


  /**
  * Update an IT Resource.
  * See the tcITResourceInstanceOperations.constants class for acceptable values for the Map fields
  *
  * @param ITResourceInstanceKey  - key of the IT Resource to modify
  * @param ITResourceInstanceData - Map containing the field/value pairs for the IT Resource
  * @exception tcITResourceNotFoundException   IT resource not found
  * @exception tcInvalidAttributeException     Invalid attribute provided
  * @exception tcAPIException
  */
  public void updateITResourceInstance( long ITResourceInstanceKey, Map ITResourceInstanceData )
                      throws tcITResourceNotFoundException, tcInvalidAttributeException, tcAPIException, tcAPIException
  {
    // This follows the same void pattern as updateITResourceInstanceParameters; the map is
    // forwarded unmodified.
    if (isRemote())
    {
      try
      {
        ( (tcITResourceInstanceOperations) getRemoteInterface()).updateITResourceInstance(ITResourceInstanceKey, ITResourceInstanceData );
      }
      catch (RemoteException e)
      {
        // The same IllegalInputException check applies as in the other methods.
        if ( e.detail != null && (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) )
        {
          throw new IllegalInputException();
        }
        else
        {
          throw new tcAPIException(e.getMessage());
        }
      }

    }
    else
    {
      ( (tcITResourceInstanceOperationsLocal)getLocalInterface()).updateITResourceInstance( ITResourceInstanceKey, ITResourceInstanceData );
    }
  }


  /**
  * Gets a list of IT resources matching the specified IT resource type name
  *
  * @param ITResourceTypeName  - IT resource type name
  * @return                    - HashMap containing the name/key pairs of the matching IT resources
  */
  public HashMap getITResourceInstances( String ITResourceTypeName )
         throws tcAPIException, tcAPIException
  {
    // The result is cast to HashMap on the remote path, so the remote interface must return a
    // HashMap instance or the caller gets ClassCastException.
    if (isRemote())
    {
      try
      {
        return (HashMap)( ( (tcITResourceInstanceOperations) getRemoteInterface()).getITResourceInstances(ITResourceTypeName ));
      }
      catch (RemoteException e)
      {
        // The same IllegalInputException check applies as in the other methods.
        if ( e.detail != null && (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) )
        {
          throw new IllegalInputException();
        }
        else
        {
          throw new tcAPIException(e.getMessage());
        }
      }

    }
    else
    {
      return ( (tcITResourceInstanceOperationsLocal)getLocalInterface()).getITResourceInstances( ITResourceTypeName );
    }
  }


  /**
  * Create a new IT Resource
  *
  * @param newITResourceData  - Map containing the field/value pairs for the IT Resource
  * @return                   - the key of the new IT Resource
  * @exception tcAttributeMissingException     Mandatory attribute is missing
  * @exception tcAPIException
  */
  public long createITResourceInstance( Map newITResourceData )
              throws tcAPIException, tcAttributeMissingException,  DuplicateITResourceInstanceException, tcInvalidAttributeException, tcAPIException
  {
    // On both paths the returned long is the only record of the new key. A failure after creation
    // but before the return cannot be told apart from a failed create here.
    if (isRemote())
    {
      try
      {
        // The (long) cast only restates the remote method's result type for the return.
        return (long)( ( (tcITResourceInstanceOperations) getRemoteInterface()).createITResourceInstance( newITResourceData) );
      }
      catch (RemoteException e)
      {
        // DuplicateITResourceInstanceException and tcAttributeMissingException are not caught here
        // and reach the caller directly, not through this mapping.
        if ( e.detail != null && (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) )
        {
          throw new IllegalInputException();
        }
        else
        {
          throw new tcAPIException(e.getMessage());
        }
      }

    }
    else
    {
      return ( (tcITResourceInstanceOperationsLocal)getLocalInterface()).createITResourceInstance( newITResourceData );
    }
  }


  /**
  * Returns a list of all administrators for an IT Resource
  *
  * @param ITResourceKey  - ITResourceKey
  * @return               - resultset containing the key and name for each administrator assigned to the IT Resource
  */
  public tcResultSet getAdministrators(long ITResourceKey)
         throws tcAPIException, tcITResourceNotFoundException, tcAPIException
  {
    // This is the key-based overload; the Map-based overload further down takes search values
    // instead of a key.
    if (isRemote())
    {
      try
      {
        return (tcResultSet)( ( (tcITResourceInstanceOperations) getRemoteInterface()).getAdministrators(ITResourceKey));
      }
      catch (RemoteException e)
      {
        // The same IllegalInputException check applies as in the other methods.
        if ( e.detail != null && (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) )
        {
          throw new IllegalInputException();
        }
        else
        {
          throw new tcAPIException(e.getMessage());
        }
      }

    }
    else
    {
      return ( (tcITResourceInstanceOperationsLocal)getLocalInterface()).getAdministrators( ITResourceKey );
    }
  }


  /**
  * Returns a list of unassigned administrators for an IT Resource
  *
  * @param ITResourceKey  - ITResourceKey
  * @return               - resultset containing the key and name for each administrator not assigned to the IT Resource
  */
  public tcResultSet getUnassignedAdministrators(long ITResourceKey)
         throws tcITResourceNotFoundException, tcAPIException, tcAPIException
  {
    // This is the key-based counterpart of getUnassignedAdministrators(Map).
    if (isRemote())
    {
      try
      {
        return (tcResultSet)( ( (tcITResourceInstanceOperations) getRemoteInterface()).getUnassignedAdministrators(ITResourceKey));
      }
      catch (RemoteException e)
      {
        // The same IllegalInputException check applies as in the other methods.
        if ( e.detail != null && (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) )
        {
          throw new IllegalInputException();
        }
        else
        {
          throw new tcAPIException(e.getMessage());
        }
      }

    }
    else
    {
      return ( (tcITResourceInstanceOperationsLocal)getLocalInterface()).getUnassignedAdministrators( ITResourceKey );
    }
  }


  /**
  * Assigns administrative permissions on an IT Resource
  *
  * @param ITResourceKey            - ITResourceKey
  * @param administratorKeys        - array of keys
  * @param administratorGroups      - indicates that the key values refer to a groups (true) or users (false)
  * @param administratorPermissions - indicates that permissions are to be assigned (true) to the admin
  * @param administratorRoles       - indicates that roles are to be assigned (true) to the admin
  * @exception tcAdminNotFoundException        Administrator not found
  * @exception tcAdminGroupInvalidException    Valid key but the specified type does not match the data
  * @exception tcITResourceNotFoundException   IT resource not found
  */
  public void addAdministrators( long ITResourceKey, long[] administratorKeys, boolean[] administratorGroups,
                                boolean[] administratorPermissions, boolean[] administratorRoles )
                     throws tcAdminNotFoundException, tcAdminGroupInvalidException, tcITResourceNotFoundException, tcAPIException, tcBulkException, tcAPIException
  {
    // The four arrays are passed through as given; matching their lengths index by index is left
    // to the implementation, since nothing is checked on this side.
    if (isRemote())
    {
      try
      {
        ( (tcITResourceInstanceOperations) getRemoteInterface()).addAdministrators(ITResourceKey, administratorKeys,
                                                                      administratorGroups, administratorPermissions, administratorRoles );
      }
      catch (RemoteException e)
      {
        // tcBulkException and the admin exceptions pass through uncaught; only RemoteException is
        // rewrapped.
        if ( e.detail != null && (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) )
        {
          throw new IllegalInputException();
        }
        else
        {
          throw new tcAPIException(e.getMessage());
        }
      }

    }
    else
    {
      ( (tcITResourceInstanceOperationsLocal)getLocalInterface()).addAdministrators( ITResourceKey, administratorKeys,
                              administratorGroups, administratorPermissions, administratorRoles );
    }
  }


  /**
  * Updates administrative permissions on an IT Resource
  *
  * @param ITResourceKey            - ITResourceKey
  * @param administratorKeys        - array of keys
  * @param administratorGroups      - indicates that the key values refer to a groups (true) or users (false)
  * @param administratorPermissions - indicates that permissions are to be assigned (true) to the admin
  * @param administratorRoles       - indicates that roles are to be assigned (true) to the admin
  * @exception tcAdminNotFoundException        Administrator not found
  * @exception tcITResourceNotFoundException   IT resource not found
  */
  public void updateAdministrators( long ITResourceKey, long[] administratorKeys, boolean[] administratorGroups,
                                 boolean[] administratorPermissions, boolean[] administratorRoles )
                     throws tcAdminNotFoundException, tcITResourceNotFoundException, tcAPIException, tcBulkException, tcAPIException
  {
    // Like addAdministrators, this forwards the parallel arrays unchanged, with no length or null
    // checks here.
    if (isRemote())
    {
      try
      {
        ( (tcITResourceInstanceOperations) getRemoteInterface()).updateAdministrators(ITResourceKey, administratorKeys,
                                                                        administratorGroups, administratorPermissions, administratorRoles );
      }
      catch (RemoteException e)
      {
        // The same IllegalInputException check applies as in the other methods.
        if ( e.detail != null && (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) )
        {
          throw new IllegalInputException();
        }
        else
        {
          throw new tcAPIException(e.getMessage());
        }
      }

    }
    else
    {
      ( (tcITResourceInstanceOperationsLocal)getLocalInterface()).updateAdministrators( ITResourceKey, administratorKeys,
                                             administratorGroups, administratorPermissions, administratorRoles );
    }
  }


  /**
  * Removes administrative permissions
  *
  * @param ITResourceKey       - ITResourceKey
  * @param administratorKeys   - array of keys
  * @exception tcAdminNotFoundException        Administrator not found
  * @exception tcITResourceNotFoundException   IT resource not found
  */
  public void removeAdministrators( long ITResourceKey, long[] administratorKeys )
                       throws tcAdminNotFoundException, tcITResourceNotFoundException, tcAPIException, tcBulkException, tcAPIException
  {
    // An empty or null key array is forwarded as is.
    if (isRemote())
    {
      try
      {
        ( (tcITResourceInstanceOperations) getRemoteInterface()).removeAdministrators(ITResourceKey, administratorKeys );
      }
      catch (RemoteException e)
      {
        // The same IllegalInputException check applies as in the other methods.
        if ( e.detail != null && (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) )
        {
          throw new IllegalInputException();
        }
        else
        {
          throw new tcAPIException(e.getMessage());
        }
      }

    }
    else
    {
      ( (tcITResourceInstanceOperationsLocal)getLocalInterface()).removeAdministrators( ITResourceKey, administratorKeys );
    }
  }


  /**
  * Deletes an IT resource
  *
  * @param ITResourceKey       - ITResourceKey
  * @exception tcITResourceNotFoundException   IT resource not found
  */
  public void deleteITResourceInstance( long ITResourceKey )
         throws tcAPIException, tcITResourceNotFoundException, tcAPIException
  {
    // The delete returns nothing; tcITResourceNotFoundException is not caught here, so it
    // propagates directly from either path.
    if (isRemote())
    {
      try
      {
        ( (tcITResourceInstanceOperations) getRemoteInterface()).deleteITResourceInstance(ITResourceKey );
      }
      catch (RemoteException e)
      {
        // The same IllegalInputException check applies as in the other methods.
        if ( e.detail != null && (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) )
        {
          throw new IllegalInputException();
        }
        else
        {
          throw new tcAPIException(e.getMessage());
        }
      }

    }
    else
    {
      ( (tcITResourceInstanceOperationsLocal)getLocalInterface()).deleteITResourceInstance( ITResourceKey );
    }
  }


  /**
  * Returns a list of all administrators for an IT Resource
  *
  * @param ITResourceIDAndName - Map containing values in column names with associated values indicating search values.
  * @return                    - resultset containing the key and name for each administrator assigned to the IT Resource
  */
  public tcResultSet getAdministrators( Map ITResourceIDAndName )
         throws tcAPIException, tcITResourceNotFoundException, tcAPIException
  {
    // This overload looks up the IT resource from the column/value pairs in the map rather than
    // from a key.
    if (isRemote())
    {
      try
      {
        return (tcResultSet)( ( (tcITResourceInstanceOperations) getRemoteInterface()).getAdministrators(ITResourceIDAndName ));
      }
      catch (RemoteException e)
      {
        // The same IllegalInputException check applies as in the other methods.
        if ( e.detail != null && (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) )
        {
          throw new IllegalInputException();
        }
        else
        {
          throw new tcAPIException(e.getMessage());
        }
      }

    }
    else
    {
      return ( (tcITResourceInstanceOperationsLocal)getLocalInterface()).getAdministrators( ITResourceIDAndName );
    }
  }


  /**
  * Returns a list of unassigned administrators for an IT Resource
  *
  * @param ITResourceIDAndName  - Map containing values in column names with associated values indicating search values.
  * @return                     - resultset containing the key and name for each administrator not assigned to the IT Resource
  */
  public tcResultSet getUnassignedAdministrators(Map ITResourceIDAndName)
         throws tcAPIException, tcITResourceNotFoundException, tcAPIException
  {
    // This is the Map-based counterpart of getUnassignedAdministrators(long).
    if (isRemote())
    {
      try
      {
        return (tcResultSet)( ( (tcITResourceInstanceOperations) getRemoteInterface()).getUnassignedAdministrators(ITResourceIDAndName));
      }
      catch (RemoteException e)
      {
        // The same IllegalInputException check applies as in the other methods.
        if ( e.detail != null && (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) )
        {
          throw new IllegalInputException();
        }
        else
        {
          throw new tcAPIException(e.getMessage());
        }
      }

    }
    else
    {
      return ( (tcITResourceInstanceOperationsLocal)getLocalInterface()).getUnassignedAdministrators( ITResourceIDAndName );
    }
  }
}
