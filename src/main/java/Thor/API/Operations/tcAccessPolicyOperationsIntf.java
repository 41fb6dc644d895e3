package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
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

import com.selmedor.xl.vo.AccessPolicyResourceData;

import java.util.Map;

/**
 * tcAccessPolicyOperationsIntf
 *
 * This class acts as interface for Access Policy operations.
 * The methods provide an interface to Administrators to manipulate Access Policy information such as, 
 * assigning and unassigning users / groups, creating policies, and creating resource data.
 *
 */
public interface tcAccessPolicyOperationsIntf extends tcUtilityOperationsIntf {
  /**
   * Find users not assigned to a given Access Policy
   * @param <b>LONG</b> policyKey - policy key
   * @return <b>tcResultSet</b> - a data set/result set containing user details
   * @throws tcPolicyNotFoundException
   * @throws tcAPIException
   * @see tcResultSet
   */
  public tcResultSet getUnassignedObjects (long policyKey)
    throws tcPolicyNotFoundException, tcAPIException, tcAPIException;
  
  /**
   * Find users Assignable to an Access Policy
   * @return <b>tcResultSet</b> - a data set/result set containing user details
   * @throws tcAPIException
   * @see tcResultSet
   */
  public tcResultSet getAssignableObjects ()
    throws tcAPIException, tcAPIException;

  /**
   * Find users assigned to a given Access Policy
   * @param <b>LONG</b> policyKey - policy key
   * @return <b>tcResultSet</b> - a data set/result set containing user details
   * @throws tcPolicyNotFoundException
   * @throws tcAPIException
   * @see tcResultSet
   */
  public tcResultSet getAssignedObjects (long policyKey)
    throws tcPolicyNotFoundException, tcAPIException, tcAPIException;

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
    throws tcAPIException, tcPolicyNotFoundException, tcAPIException;

  /**
   * Get groups Assignable to an Access Policy.
   * @return <b>tcResultSet</b> - a data set/result set containing assignable groups
   * @throws tcAPIException
   * @see tcResultSet
   */
  public tcResultSet getAssignableGroups()
    throws tcAPIException, tcAPIException;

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
    throws tcAPIException, tcPolicyNotFoundException, tcAPIException;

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
  public long createAccessPolicy (Map policyAttributes, 
                                  long [] accountKeys, boolean [] filter, 
                                  long [] groupKeys, long [] unassignedGroupKeys)
    throws tcObjectNotFoundException, tcGroupNotFoundException, 
    tcInvalidAttributeException, tcAPIException, tcAPIException;

  /**
   * Create an Access Policy including appropriate resource data.
   * @param <b>MAP</b> policyAttributes - Attributes of the policy being created, such as, policy Name, policy description.
   * @param <b>LONG[]</b> accountKeys - object Keys for assigning to the policy
   * @param <b>BOOLEAN[]</b> filter - Whether or not the specified object identifies a rule (true), or whether it specifies a filter (false) 
   * @param <b>LONG[]</b> groupKeys - group keys for assigning to the policy
   * @param <b>LONG[]</b> unassignedGroupKeys - unassignedGroup keys for assigning to the Policy
   * @param <b>AccessPolicyResourceData[]</b> partData - The resource data to store with this policy.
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
                                  AccessPolicyResourceData [] partData)
    throws tcObjectNotFoundException, tcGroupNotFoundException, 
    tcInvalidAttributeException, tcObjectNotAssignedException,
    tcAPIException, tcAPIException;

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
    throws tcPolicyNotFoundException, tcInvalidAttributeException, tcAPIException, 
    tcAPIException;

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
  public void assignObjects (long policyKey, long [] objectKey, Map filterOrRule)
    throws tcPolicyNotFoundException, tcBulkException, tcInvalidAttributeException, tcAPIException, tcAPIException;

  /**
   * Assign groups to an  Access Policy.
   * @param <b>LONG</b> policyKey - A key for the Access Policy being modified.
   * @param <b>LONG[]</b> userKey - Keys of all groups to be assigned to the Access Policy
   * @return <b>NONE</b>
   * @throws tcPolicyNotFoundException
   * @throws tcBulkException
   * @throws tcAPIException
   * @throws tcAPIException
   */
  public void assignGroups (long policyKey, long [] userKey )
    throws tcPolicyNotFoundException, tcBulkException, tcAPIException, tcAPIException;
  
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
    throws tcPolicyNotFoundException, tcAPIException, tcBulkException, tcAPIException;

  /**
   * Unassign group(s) from an Access Policy.
   * @param <b>LONG</b> policyKey - A key for the access policy being modified.
   * @param <b>LONG[]</b> userKey - Keys of groups to be unassigned from the Access Policy
   * @return <b>NONE</b>
   * @throws tcPolicyNotFoundException
   * @throws tcAPIException
   * @throws tcBulkException
   * @throws tcAPIException
   */
  public void unAssignGroups (long policyKey, long [] userKey )
    throws tcPolicyNotFoundException, tcAPIException, tcBulkException, tcAPIException;
  
  /**
   * Perform a search based on supplied criteria
   * @param <b>MAP</b> searchCriteria - A map containing the search criteria.
   * @return <b>tcResultSet</b> - a data set/result set containing the matching access policies
   * @throws tcAPIException
   * @throws tcAPIException
   */
  public tcResultSet findAccessPolicies (Map searchCriteria)
    throws tcAPIException, tcAPIException;

  /**
   * Get the resource data specified for a target object in the scope of the
   * policy when this Account and Object are assigned.
   *
   * @param <b>policyKey</b> Key of the policy object that should be checked
   * @param <b>accountKey</b> The AccountKey of the account for which the data should be checked
   * @param <b>objectKey</b> The ObjectKey for which the data should be determined
   * @return <b>AccessPolicyResourceData</b> the resource data found
   * @throws tcPolicyNotFoundException
   * @throws tcAPIException 
   * @throws tcObjectNotAssignedException
   * @throws tcAPIException
   */
  public AccessPolicyResourceData getDataSpecifiedForObject (long policyKey, long accountKey, long objectKey)
    throws tcPolicyNotFoundException, tcAPIException, tcObjectNotAssignedException, tcAPIException;
 
  /**
   * Sets the resource data for a target object matching 
   * the given settings.
   * @param <b>policyKey</b> of the Policy object that should be checked.
   * @param <b>accountKey</b> The AccountKey of the account for which the data should be set.
   * @param <b>objectKey</b> The objectKey for which the data should be set.
   * @param <b>AccessPolicyResourceData</b> partData that needs to be set.
   * @throws tcPolicyNotFoundException
   * @throws tcObjectNotAssignedException
   * @throws tcAPIException
   * @throws tcAPIException
   */
  public void setDataSpecifiedForObject (long policyKey, long accountKey, long objectKey, AccessPolicyResourceData partData)
    throws tcPolicyNotFoundException, tcObjectNotAssignedException, tcAPIException, tcAPIException;
  
  /**
   * Get the resource data specified for the given key.
   * @param <b>accountKey</b> The key for which the data should be checked
   * @return <b>tcResultSet</b> the result set
   * @throws tcPolicyNotFoundException
   * @throws tcAPIException 
   * @throws tcAPIException
   */
  public tcResultSet getDataSpecifiedFor (long accountKey) 
    throws tcPolicyNotFoundException, tcAPIException, tcAPIException;
  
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
    throws tcUserNotFoundException, tcAPIException, tcAlreadyMemberException, tcAPIException;

  /**
   * Return the lowest value being used on the priority field
   * @return <b>int</b> Lowest Priority
   * @throws tcAPIException
   * @throws tcAPIException
   */
  public int getLowestPriority() throws tcAPIException, tcAPIException;
  
  /**
   * Gets all resources data stored in a policy.
   * @param <b>policyKey</b> Key of the Policy object that should be checked.
   * @return <b>AccessPolicyResourceData[]</b> the stored resource data.
   * @throws tcPolicyNotFoundException
   * @throws tcAPIException
   * @throws tcAPIException
   */
  public AccessPolicyResourceData [] getDataSpecifiedForObjects (long policyKey) throws tcPolicyNotFoundException, tcAPIException, tcAPIException;
  
  /**
   * Sets resources data stored in a policy.
   * @param <b>policyKey</b> Key of the Policy object that should be checked.
   * @param <b>AccessPolicyResourceData[]</b> partData containing the new values.
   * @throws tcPolicyNotFoundException
   * @throws tcObjectNotAssignedException
   * @throws tcAPIException
   * @throws tcAPIException
   */
  public void setDataSpecifiedForObjects (long policyKey, AccessPolicyResourceData [] partData) throws tcPolicyNotFoundException, tcObjectNotAssignedException, tcAPIException, tcAPIException;

  /**
   * Removes a resource data object for a target object matching 
   * the given settings.
   * @param <b>policyKey</b> Key of the Policy object that should be checked.
   * @param <b>accountKey</b> Key of the account.
   * @param <b>objectKey</b> Key of the target object.
   * @throws tcPolicyNotFoundException
   * @throws tcAPIException
   * @throws tcObjectNotAssignedException
   * @throws tcAPIException
   */
  public void removeDataSpecifiedForObject (long policyKey, long accountKey, long objectKey) throws tcPolicyNotFoundException, tcAPIException, tcObjectNotAssignedException, tcAPIException;
}
