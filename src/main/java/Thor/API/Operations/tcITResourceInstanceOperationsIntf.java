package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.DuplicateITResourceInstanceException;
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

import java.util.HashMap;
import java.util.Map;

/**
 * Contract shared by the client above and its callers. Several methods list tcAPIException twice
 * in their throws clause; Java accepts the repeat and it has no effect. Two names are overloaded,
 * getAdministrators and getUnassignedAdministrators, each taking either a long key or a Map of
 * search values, so a null argument can make a call ambiguous at compile time. The administrator
 * methods take parallel arrays in which entry i of each boolean array describes the key at index
 * i, so callers must keep the arrays aligned. Methods returning void report failure only through
 * exceptions, and createITResourceInstance reports the new resource only through its returned key.
 */
public interface tcITResourceInstanceOperationsIntf extends tcUtilityOperationsIntf
{


  /**
  * Gets a complete list of IT resources that match the specified criteria
  * The values to be placed in searchCriteria can be found in the class
   * varibale constants.
  *
  * @param searchCriteria  - Map containing the field/value pairs to search for
  * @return                - resultset containing the keys of the matching IT Resources
  */
  public tcResultSet findITResourceInstances( Map searchCriteria ) throws tcAPIException, tcAPIException;


  /**
  * Retrieves a list of parameters for the specified IT resource.
  *
  * @param ITResourceKey  - an IT resource key
  * @return               - resultset containing the IT Resource parameters
  */
  public tcResultSet getITResourceInstanceParameters( long ITResourceKey ) throws tcITResourceNotFoundException, tcAPIException, tcAPIException;


  /**
  * Returns a complete list of IT Resources of the specified type
  *
  * @param ITResourceTypeKey  - the key of an IT resource type
  * @return                   - resultset containing the keys of the matching IT Resources
  */
  public tcResultSet findITResourceInstancesByDefinition( long ITResourceTypeKey ) throws tcITResourceDefinitionNotFoundException, tcAPIException, tcAPIException;


  /**
  * Returns a complete list of IT Resources for the given remote manager
  *
  * @param remoteManagerKey  - remote manager key
  * @return                  - resultset containing the keys of the matching IT Resources
  */
  public tcResultSet findITResourceInstancesByRemoteManager( long remoteManagerKey ) throws tcRemoteManagerNotFoundException, tcAPIException, tcAPIException;


  /**
  * Returns a complete list of IT Resources that match the Remote Manager and conditions
  *
  * @param remoteManagerIDandConditions  - Map containing remote manager name and the field/value pair conditions for the search
  * @param ITresourceInstanceFields      - String array of fields to include in the returned result set-
  * @return                              - tcResultSet containing details for the matching IT Resources
  */
  public tcResultSet findITResourceInstancesByRemoteManagerFiltered( Map remoteManagerIDandConditions, String[] ITresourceInstanceFields ) throws tcAPIException, tcInvalidAttributeException, tcAPIException;


  /**
  * Sets the parameters of IT resource to the specified values
  *
  * @param ITResourceKey         - key identifying the IT Resource
  * @param parametersToModify    - Map containing the field/value pairs to be updated
  * @exception tcITResourceNotFoundException   IT resource not found
  * @exception tcInvalidAttributeException     Invalid attribute provided
  * @exception tcAPIException
  */
  public void updateITResourceInstanceParameters( long ITResourceKey, Map parametersToModify ) throws tcITResourceNotFoundException, tcInvalidAttributeException, tcAPIException, tcAPIException;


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
  public void updateITResourceInstance( long ITResourceInstanceKey, Map ITResourceInstanceData ) throws tcITResourceNotFoundException, tcInvalidAttributeException, tcAPIException, tcAPIException;


  /**
  * Gets a list of IT resources matching the specified IT resource type name
  *
  * @param ITResourceTypeName  - IT resource type name
  * @return                    - HashMap containing the name/key pairs of the matching IT resources
  */
  public HashMap getITResourceInstances( String ITResourceTypeName ) throws tcAPIException, tcAPIException;


  /**
  * Create a new IT Resource
  *
  * @param newITResourceData  - Map containing the field/value pairs for the IT Resource
  * @return                   - the key of the new IT Resource
  * @exception tcAttributeMissingException     Mandatory attribute is missing
  * @exception tcAPIException
  */
  public long createITResourceInstance( Map newITResourceData ) throws tcAPIException, tcAttributeMissingException,  DuplicateITResourceInstanceException, tcInvalidAttributeException, tcAPIException;


  /**
  * Returns a list of all administrators for an IT Resource
  *
  * @param ITResourceKey  - ITResourceKey
  * @return               - resultset containing the key and name for each administrator assigned to the IT Resource
  */
  public tcResultSet getAdministrators( long ITResourceKey ) throws tcAPIException, tcITResourceNotFoundException, tcAPIException;


  /**
  * Returns a list of unassigned administrators for an IT Resource
  *
  * @param ITResourceKey  - ITResourceKey
  * @return               - resultset containing the key and name for each administrator not assigned to the IT Resource
  */
  public tcResultSet getUnassignedAdministrators( long ITResourceKey ) throws tcITResourceNotFoundException, tcAPIException, tcAPIException;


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
                                boolean[] administratorPermissions, boolean[] administratorRoles ) throws tcAdminNotFoundException, tcAdminGroupInvalidException, tcITResourceNotFoundException, tcAPIException, tcBulkException, tcAPIException;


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
                                 boolean[] administratorPermissions, boolean[] administratorRoles ) throws tcAdminNotFoundException, tcITResourceNotFoundException, tcAPIException, tcBulkException, tcAPIException;


  /**
  * Removes administrative permissions
  *
  * @param ITResourceKey       - ITResourceKey
  * @param administratorKeys   - array of keys
  * @exception tcAdminNotFoundException        Administrator not found
  * @exception tcITResourceNotFoundException   IT resource not found
  */
  public void removeAdministrators( long ITResourceKey, long[] administratorKeys ) throws tcAdminNotFoundException, tcITResourceNotFoundException, tcAPIException, tcBulkException, tcAPIException;


  /**
  * Deletes an IT resource
  *
  * @param ITResourceKey       - ITResourceKey
  * @exception tcITResourceNotFoundException   IT resource not found
  */
  public void deleteITResourceInstance( long ITResourceKey ) throws tcAPIException, tcITResourceNotFoundException, tcAPIException;


  /**
  * Returns a list of all administrators for an IT Resource
  *
  * @param ITResourceIDAndName - Map containing values in column names with associated values indicating search values.
  * @return                    - resultset containing the key and name for each administrator assigned to the IT Resource
  */
  public tcResultSet getAdministrators( Map ITResourceIDAndName ) throws tcAPIException, tcITResourceNotFoundException, tcAPIException;


  /**
  * Returns a list of unassigned administrators for an IT Resource
  *
  * @param ITResourceIDAndName  - Map containing values in column names with associated values indicating search values.
  * @return                     - resultset containing the key and name for each administrator not assigned to the IT Resource
  */
  public tcResultSet getUnassignedAdministrators( Map ITResourceIDAndName) throws tcAPIException, tcITResourceNotFoundException, tcAPIException;
}
