package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminGroupInvalidException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDataObjectNotFoundException;
import Thor.API.Exceptions.tcDuplicateGroupException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidMemberGroupException;
import Thor.API.Exceptions.tcMemberGroupNotFoundException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Exceptions.tcRuleNotFoundException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.vo.DataObjectPermissions;

import java.util.Map;

/**
 * Manages Group data and group-specific relationships (member users, member groups, administrators,
 * assigned forms, assigned menu items, assigned provisioned items, assigned rules, and assigned
 * permissions). You can use the findGroups() methods of this interface to search
 * multiple columns.
 */
public interface tcGroupOperationsIntf extends tcUtilityOperationsIntf 
{ 

	/**
	 * Set the target management Group to control the specified object as an Administrative
	 * administrator. The Admin Group is typically a User or a Group.
	 * 
	 * @param key The Group Key
	 * @param adminKey The Admin Key
	 * @param bRead Specify as true if the administrator group can read the data object.
	 * @param bWrite Specify as true if the administrator group can update the data object.
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcAdminNotFoundException Specified Administrator is not found.
	 * @throws tcAdminGroupInvalidException Specified Administrator Group is not valid.
	 */
	public void addAdministrator(long key, long adminKey, boolean bRead, boolean bWrite) 
		throws tcAPIException, tcGroupNotFoundException,
			tcAdminNotFoundException, tcAdminGroupInvalidException, tcAPIException;
			
	/**
	 * Set the target management Groups to control the specified object as Administrative
	 * administrators. The Admin Groups are typically a User or a Group.
	 * 
	 * @param key The Group Keys
	 * @param adminKey The Admin Keys
	 * @param bRead Specify as true if the administrator group can read the data object.
	 * @param bWrite Specify as true if the administrator group can update the data object.
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcAdminNotFoundException Specified Administrator is not found.
	 * @throws tcAdminGroupInvalidException Specified Administrator Group is not valid.
	 * @throws tcBulkException 
	 */
	public void addAdministrators(long key, long[] adminKey, boolean[] bRead, boolean[] bWrite) 
				throws tcAdminNotFoundException, tcAdminGroupInvalidException, 
						tcGroupNotFoundException, tcAPIException, tcBulkException, tcAPIException;
						             
    /**
     * Add an existing Group to an Existing Group. This enables you to create a hierarchy of Groups. 
     *
     * @param key The Group Key
     * @param memberGroupKey The member Group Key
     * @throws tcAPIException Internal Thor API Exception.
     * @throws tcGroupNotFoundException Specified Group is not found.
     * @throws tcInvalidMemberGroupException Specified member Group is invalid.
     * @throws tcMemberGroupNotFoundException Specified member Group is not found.
     */
    public void addMemberGroup(long key, long memberGroupKey) 
    							throws tcAPIException, tcGroupNotFoundException,
										tcInvalidMemberGroupException,
										tcMemberGroupNotFoundException, tcAPIException;
										
    /**
     * Add existing Groups to an Existing Group. This enables you to create a hierarchy of Groups. 
     *
     * @param key The Group Key
     * @param memberGroupKey The member Group Keys
     * @throws tcAPIException Internal Thor API Exception.
     * @throws tcGroupNotFoundException Specified Group is not found.
     * @throws tcInvalidMemberGroupException Specified member Group is invalid.
     * @throws tcMemberGroupNotFoundException Specified member Group is not found.
     * @throws tcBulkException 
     */
    public void addMemberGroups(long key, long[] memberGroupKey) 
    							throws tcGroupNotFoundException,
										tcInvalidMemberGroupException,
										tcMemberGroupNotFoundException, tcAPIException, tcBulkException, tcAPIException;
										
	/**
	 * Add an existing User to an existing Group.
	 * 
	 * @param key The Group Key
	 * @param userKey The User Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcUserNotFoundException Specified User is not found.
	 **/
	public void addMemberUser(long key, long userKey)
		throws tcAPIException, tcGroupNotFoundException,
		tcUserNotFoundException, tcAPIException;
		
	/**
	 * Add an existing User to an existing Group.
	 * 
	 * @param key The Group Key
	 * @param userKey The User Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcUserNotFoundException Specified User is not found.
	 **/
	public void addMemberUser(long key, long userKey, boolean isPrimary)
		throws tcAPIException, tcGroupNotFoundException,
		tcUserNotFoundException, tcAPIException;

		
	/**
	 * Add existing Users to an existing Group.
	 * 
	 * @param key The Group Key
	 * @param userKey The User Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcUserNotFoundException Specified User is not found.
	 **/
	public void addMemberUsers(long key, long[] userKey)
		throws tcAPIException, tcGroupNotFoundException,
		tcUserNotFoundException, tcAPIException;
		
	/**
	 * Add existing Users to an existing Group.
	 * 
	 * @param key The Group Key
	 * @param userKey The User Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcUserNotFoundException Specified User is not found.
	 **/
	public void addMemberUsers(long key, long[] userKey, boolean isPrimary)
		throws tcAPIException, tcGroupNotFoundException,
		tcUserNotFoundException, tcAPIException;

	/**
	 * Create a Group from the given attribute values.
	 *
	 * @param attributes A map containing the field values
	 * @return Key of the new Group
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcDuplicateGroupException Specified Group is a duplicate.
	 * @throws tcInvalidAttributeException Specified attribute is invalid.
	 */
	public long createGroup(Map attributes)
		throws tcAPIException, tcDuplicateGroupException, 
		tcInvalidAttributeException, tcAPIException;

	/**
	 * Decrease priority of an existing member Group in an existing Group.
	 * 
	 * @param key The Group Key
	 * @param memberGroupKey The member Group Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcMemberGroupNotFoundException Specified member Group is not found.
	 **/
	public void decreaseMemberGroupPriority(long key, long memberGroupKey)
			throws tcAPIException, tcGroupNotFoundException,
				tcMemberGroupNotFoundException, tcAPIException;

	/**
	 * Decrease priority of an existing member User in an existing Group.
	 * 
	 * @param key The Group Key
	 * @param userKey The User Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcUserNotFoundException Specified User is not found.
	 **/
	public void decreaseMemberUserPriority(long key, long userKey)
			throws tcAPIException, tcUserNotFoundException, tcGroupNotFoundException, 
			tcAPIException;

	/**
	 * Get Group information by passing values for columns in search criteria.
	 * 
	 * @param criteria A map of column names and values to use for the search
	 * @return Thor.API.tcResultSet, For each found Group:
	 *         GrpKey: Group Key - GrpName: Group Name - DefaultAttributeValue: Email address
	 *         of the group.
	 *         Exception tcAPIException: Internal Thor API Exception.
	 */
	public tcResultSet findGroups(Map criteria)
		throws tcAPIException, tcAPIException;
		
	/**
	 * Get Group information by passing values for columns in search criteria, limited by permission.
	 * 
	 * @param criteria A map of column names and values to use for the search
	 * @param permission "view", "write" or "delete": only groups that the logged-in user's groups
	 *        hold that right on are returned; any other value, or null, gives the plain search
	 * @return Thor.API.tcResultSet, For each found Group:
	 *         GrpKey: Group Key - GrpName: Group Name - DefaultAttributeValue: Email address
	 *         of the group.
	 *         Exception tcAPIException: Internal Thor API Exception..
	 */
	public tcResultSet findGroups(Map criteria, String permission)
		throws tcAPIException, tcAPIException;


	/**
	 * Get all Administrators information for this Group.
	 *  
	 * @param key The Group Key
	 * @return Result Set containing information of the Administrators.    
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException The Group could not be found.
	 */
	public tcResultSet getAdministrators(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	
	 /**
	 * Get all Unassigned MemberUsers of the specified Group.
	 * 
	 * @param adminLevel The Group Key
	 * @param criteria criteria to filter the results
	 * @return Result Set containing information of the Users
	 * @throws tcGroupNotFoundException Group could not be found
	 * @throws tcAPIException Internal Thor API Exception
	 * 
	 */
	public tcResultSet getUnassignedMemberUsers(long adminLevel, Map criteria)
		throws tcGroupNotFoundException, tcAPIException, tcAPIException;


	 /**
	 * Get all Unassigned MemberGroups of the specified Group.
	 * 
	 * @param adminLevel The Group Key
	 * @param criteria criteria to filter the results
	 * @return Result Set containing information of the User Groups
	 * @throws tcGroupNotFoundException Group could not be found
	 * @throws tcAPIException Internal Thor API Exception
	 * 
	 */
	public tcResultSet getUnassignedMemberGroups(long adminLevel, Map criteria)
		throws tcGroupNotFoundException, tcAPIException, tcAPIException;

	 /**
	 * Get all Unassigned Adminstrators of the specified Group.
	 * 
	 * @param adminLevel The Group Key
	 * @return Result Set containing information of the User Groups
	 * @throws tcGroupNotFoundException Group could not be found
	 * @throws tcAPIException Internal Thor API Exception
	 * 
	 */
	public tcResultSet getUnassignedAdministrators(long adminLevel)
		throws tcGroupNotFoundException, tcAPIException, tcAPIException;

	/**
	 * Get all member Users of the specified Group.
	 * 
	 * @param key The Group Key
	 * @return Result Set containing information of the User Groups
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified UserGroup is not found.
	 */
	public tcResultSet getAllMemberUsers(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Get a page of the member Users of the specified Group.
	 * 
	 * @param key The Group Key
	 * @return Result Set containing information of the User Groups
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified UserGroup is not found.
	 */
	public tcResultSet getAllMemberUsers(long key, int startIndex, int pageSize , String sortColumn, boolean isAsc)
	throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Get all child groups of a Group.
	 * 
	 * @param key The Group Key
	 * @return Result Set containing information of the User Groups
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified UserGroup is not found.
	 */
	public tcResultSet getMemberGroups(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Get all child groups of a Group.
	 * 
	 * @param key The Group Key
	 * @return Result Set containing information of the User Groups
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified UserGroup is not found.
	 */
	public tcResultSet getAllMemberGroups(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Get all child groups of a Group.
	 * 
	 * @param key The Group Key
	 * @return Data set containing information of the User Groups
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified UserGroup is not found.
	 */
	public tcDataSetData getAllMemberGroupsData(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Get all parent groups of a Group.
	 * 
	 * @param key The Group Key
	 * @return Result Set containing information of the User Groups
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified UserGroup is not found.
	 */
	public tcResultSet getAllParentGroups(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;
		
	/**
	 * Checks if a user belong to a specified group.
	 *  
	 * @param groupKey Group Key
	 * @param userKey User Key
	 * @return Boolean TRUE if the specified user belongs to the specified group; otherwise FALSE.    
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcUserNotFoundException Specified User is not found.
	 */
	public Boolean isUserGroupMember(long groupKey, long userKey)
		throws tcAPIException, tcGroupNotFoundException,
		tcUserNotFoundException, tcAPIException;
	
	
		/**
	 * Get all member Users of a Group.
	 * 
	 * @param key The Group Key
	 * @return Result Set containing information of the Users
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified UserGroup is not found.
	 */
	public tcResultSet getMemberUsers(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Increase priority of an existing member Group in an existing Group.
	 * 
	 * @param key The Group Key
	 * @param memberGroupKey The member Group Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcMemberGroupNotFoundException Specified member Group is not found.
	 **/
	public void increaseMemberGroupPriority(long key, long memberGroupKey)
			throws tcAPIException, tcGroupNotFoundException,
				tcMemberGroupNotFoundException, tcAPIException;

	/**
	 * Increase priority of an existing member User in an existing Group.
	 * 
	 * @param key The Group Key
	 * @param userKey The User Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcUserNotFoundException Specified User is not found.
	 **/
	public void increaseMemberUserPriority(long key, long userKey)
			throws tcAPIException, tcGroupNotFoundException, 
			tcUserNotFoundException, tcAPIException;

	/**
	 * Remove the Administrative control of the specified object from the group identified.
	 * 
	 * @param key The Group Key
	 * @param adminKey The Admin ResourceKey
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcAdminNotFoundException Specified Administrator is not found.
	 */
	public void removeAdministrator(long key, long adminKey) 
		throws tcAPIException, tcGroupNotFoundException,
			tcAdminNotFoundException, tcAPIException;

	/**
	 * Remove the Administrative control of the specified object from the groups identified.
	 * 
	 * @param key The Group Key
	 * @param adminKey The Admin ResourceKey
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcAdminNotFoundException Specified Administrator is not found.
	 * @throws tcBulkException 
	 */
	public void removeAdministrators(long key, long[] adminKey) 
		throws tcAdminNotFoundException, tcGroupNotFoundException, tcAPIException, 
				tcBulkException, tcAPIException;

	/**
	 * Remove existing member Group in an existing Group.
	 * 
	 * @param key The Group Key
	 * @param memberGroupKey The member Group Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcMemberGroupNotFoundException Specified member Group is not found.
	 **/
	public void removeMemberGroup(long key, long memberGroupKey)
									throws tcAPIException, tcGroupNotFoundException,
										tcMemberGroupNotFoundException, tcAPIException;
										
	/**
	 * Remove existing member Groups in an existing Group.
	 * 
	 * @param key The Group Key
	 * @param memberGroupKey The member Group Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcInvalidMemberGroupException Specified member Group is invalid.
	 * @throws tcMemberGroupNotFoundException Specified member Group is not found.
	 * @throws tcBulkException 
	 **/
	public void removeMemberGroups(long key, long[] memberGroupKey)
									throws tcGroupNotFoundException, tcInvalidMemberGroupException,
										tcMemberGroupNotFoundException, tcAPIException, tcBulkException, tcAPIException;

	/**
	 * Remove existing member User in an existing Group.
	 *
	 * @param key The Group Key
	 * @param userKey The User Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcUserNotFoundException Specified User is not found.
	 */
	public void removeMemberUser(long key, long userKey)
		throws tcAPIException, tcGroupNotFoundException,
		tcUserNotFoundException, tcAPIException;


	/**
	 * Remove existing member Users in an existing Group.
	 *
	 * @param key The Group Key
	 * @param userKey The User Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcUserNotFoundException Specified User is not found.
	 */
	public void removeMemberUsers(long key, long[] userKey)
		throws tcAPIException, tcGroupNotFoundException,
		tcUserNotFoundException, tcAPIException;

	/**
	 * Set priority of an existing member group in an existing Group.
	 * 
	 * @param key The Group Key
	 * @param memberGroupKey The member Group Key
	 * @param priority The new priority index to be set.
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcMemberGroupNotFoundException Specified member Group is not found.
	 **/
	public void setMemberGroupPriority(long key, long memberGroupKey, int priority)
			throws tcAPIException, tcGroupNotFoundException,
				tcMemberGroupNotFoundException, tcAPIException;

	/**
	 * Set priority of an existing member User in an existing Group.
	 *
	 * @param key The Group Key
	 * @param userKey The User Key
	 * @param priority The new priority index to be set.
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcUserNotFoundException Specified User is not found.
	 */
	public void setMemberUserPriority(long key, long userKey, int priority)
		throws tcAPIException, tcGroupNotFoundException, 
		tcUserNotFoundException, tcAPIException;

	/**
	 * Replace the Administrative permissions of the specified object for the group identified.
	 * 
	 * @param key The Group Key
	 * @param adminKey The Admin Key
	 * @param bRead Specify as true if the administrator group can read the data object.
	 * @param bWrite Specify as true if the administrator group can update the data object.
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcAdminNotFoundException Specified Administrator is not found.
	 */
	public void updateAdministrator(long key, long adminKey, boolean bRead, boolean bWrite) 
		throws tcAPIException, tcGroupNotFoundException,
				tcAdminNotFoundException, tcAPIException;
				
	/**
	 * Replace the Administrative permissions of the specified object for the groups identified.
	 * 
	 * @param key The Group Keys
	 * @param adminKey The Admin ResourceKeys
	 * @param bRead Specify as true if the administrator group can read the data object.
	 * @param bWrite Specify as true if the administrator group can update the data object.
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcAdminNotFoundException Specified Administrator is not found.
	 * @throws tcBulkException 
	 */
	public void updateAdministrators(long key, long[] adminKey, boolean[] bRead, boolean[] bWrite) 
		throws tcAdminNotFoundException, tcGroupNotFoundException, tcAPIException,
				tcBulkException, tcAPIException;

	/** 
	 * Modify an Group's details.
	 * 
	 * @param groupData Result Set containing information of the target Group to update.
	 * @param attributes A map containing the new values of the desired columns.
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcStaleDataUpdateException  Stale data update exception.
	 */
	public void updateGroup(tcResultSet groupData, Map attributes)
								throws tcAPIException, tcGroupNotFoundException,
									tcStaleDataUpdateException, tcAPIException;


	/**
	 * Add Access to a Form for the specified Group . The Group can access the form 
	 * 
	 * @param key The Group Key
	 * @param formKey The Form Key
	 * @param formVersionKey The Form Version Key.
	 * @param nDisplayOrdinal the Ordinal for display pupposes.
	 * @param nAccessPolicy the access policy.
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcFormNotFoundException Specified Form could not be found.
	 */
	public void addForm(long key, long formKey, long formVersionKey, int nDisplayOrdinal, int nAccessPolicy) 
								throws tcAPIException, tcGroupNotFoundException,
									tcFormNotFoundException, tcAPIException;

	/**
	 * Add Access to a Forms for the specified Group . The Group can access the form 
	 * 
	 * @param groupKey The Group Key
	 * @param formKey The Form Key
	 * @param formVersionKey The Form Version Key.
	 * @param nDisplayOrdinal the Ordinal for display pupposes.
	 * @param nAccessPolicy the access policy.
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 * @throws tcFormNotFoundException Specified Form could not be found.
	 * @throws tcBulkException 
	 */
	public void addForms(long groupKey, long[] formKey, long[] formVersionKey, int[] nDisplayOrdinal, int[] nAccessPolicy) 
								throws tcAPIException, tcGroupNotFoundException,
									tcFormNotFoundException, tcBulkException, tcAPIException;

	/**
	 * Remove a Form from a Group.
	 * 
	 * @param key The Group Key
	 * @param formKey The Form Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 * @throws tcFormNotFoundException Form could not be found.
	 */
	public void removeForm(long key, long formKey)
		throws tcAPIException, tcGroupNotFoundException,
		tcFormNotFoundException, tcAPIException;

	/**
	 * Remove a Forms from a Group.
	 * 
	 * @param key The Group Key
	 * @param formKey The Form Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 * @throws tcFormNotFoundException Form could not be found.
	 * @throws tcBulkException 
	 */
	public void removeForms(long key, long[] formKey)
		throws tcAPIException, tcGroupNotFoundException,
		tcFormNotFoundException, tcBulkException, tcAPIException;

	/**
	 * Get Forms assigned to a Group.
	 * 
	 * @param key The Group Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 */
	public tcResultSet getAssignedForms(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;
		
	/**
	 * Get un assigned Form within a given tree of the specified User Group. This is Based on User Form Access.
	 * 
	 * @param key The Group Key
	 * @return Result Set containing information of the Forms
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified User Group is not found.
	 */
	public tcResultSet getUnassignedForms(long key)
								throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Get all Forms within a given tree of the Organizational Structure the Group. This is Based on User Form Access.
	 * 
	 * @return Result Set containing information of the Forms
	 * @throws tcAPIException Internal Thor API Exception.
	 */
	public tcResultSet getAllForms()
								throws tcAPIException, tcAPIException;


	/**
	 * Add a Menu item to a Group. This is assignment is now based on User Menu Access.
	 * 
	 * @param key The Group Key
	 * @param menuItemKey The Menu Item Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 * @throws tcFormNotFoundException Menu Item Could not be found.
	 */
	public void addMenuItem(long key, long menuItemKey)
		throws tcAPIException, tcGroupNotFoundException,
		tcFormNotFoundException, tcAPIException;

	/**
	 * Add Menu items to a Group. This will assign them to the First User Access colum.
	 * 
	 * @param key The Group Key
	 * @param menuItemKey The Menu Item Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 * @throws tcFormNotFoundException Menu Item Could not be found.
	 * @throws tcBulkException 
	 */
	public void addMenuItems(long key, long menuItemKey[])
		throws tcAPIException, tcGroupNotFoundException,
		tcFormNotFoundException, tcBulkException, tcAPIException;

	/**
	 * Remove a Menu item from a Group.
	 * 
	 * @param key The Group Key
	 * @param menuItemKey The Menu Item Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 * @throws tcFormNotFoundException Menu Item Could not be found.
	 */
	public void removeMenuItem(long key, long menuItemKey)
		throws tcAPIException, tcGroupNotFoundException,
		tcFormNotFoundException, tcAPIException;

	/**
	 * Remove a Menu item from a Group.
	 * 
	 * @param key The Group Key
	 * @param menuItemKey The Menu Item Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 * @throws tcFormNotFoundException Menu Item Could not be found.
	 * @throws tcBulkException 
	 */
	public void removeMenuItems(long key, long[] menuItemKey)
		throws tcAPIException, tcGroupNotFoundException,
		tcFormNotFoundException, tcBulkException, tcAPIException;

	/**
	 * Get Assigned Menu items from a Group.
	 * 
	 * @param key The Group Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 */
	public tcResultSet getAssignedMenuItems(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Get Available Menu items for a Group.
	 * 
	 * @param key The Group Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 */
	public tcResultSet getUnassignedMenuItems(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Get all MenuItems within a given tree of the Organizational Structure for a Group.
	 * 
	 * @return Result Set containing information of the Menu Items
	 * @throws tcAPIException Internal Thor API Exception.
	 */
	public tcResultSet getAllMenuItems()
		throws tcAPIException, tcAPIException;

	/**
	 * Add a Provision Policy to a Group.
	 * 
	 * @param key The Group Key
	 * @param policyKey The Provision Policy Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 * @throws tcPolicyNotFoundException Policy could not be found.
	 */
	public void addProvisionPolicy(long key, long policyKey) 
		throws tcAPIException, tcGroupNotFoundException,
			tcPolicyNotFoundException, tcAPIException;

	/**
	 * Add Provision Policies to a Group.
	 * 
	 * @param key The Group Key
	 * @param policyKey The Provision Policy Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 * @throws tcPolicyNotFoundException Policy could not be found.
	 * @throws tcBulkException 
	 */
	public void addProvisionPolicies(long key, long[] policyKey) 
		throws tcAPIException, tcGroupNotFoundException,
			tcPolicyNotFoundException, tcBulkException, tcAPIException;

	/**
	 * Remove a Provision Policy from a Group.
	 * 
	 * @param key The Group Key
	 * @param policyKey The Provision Policy Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 * @throws tcPolicyNotFoundException Policy could not be found.
	 */
	public void removeProvisionPolicy(long key, long policyKey)
									throws tcAPIException, tcGroupNotFoundException,
										tcPolicyNotFoundException, tcAPIException;

	/*
	 * Remove a Provision Polices from a Group.
	 * 
	 * @param key The Group Key
	 * @param policyKey The Provision Policy Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 * @throws tcPolicyNotFoundException Policy could not be found.
	 * @throws tcBulkException 
	 */
	public void removeProvisionPolicies(long key, long[] policyKey)
									throws tcAPIException, tcGroupNotFoundException,
										tcPolicyNotFoundException, tcBulkException, tcAPIException;

	/**
	 * Get Provision Polices assigned to a Group.
	 * 
	 * @param key The Group Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 */
	public tcResultSet getAssignedProvisionPolicies(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Get Available Provision Polices for a Group.
	 * 
	 * @param key The Group Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 */
	public tcResultSet getUnassignedProvisionPolicies(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Get all Provision Policies.
	 * 
	 * @return Result Set containing information of the Provision Policies
	 * @throws tcAPIException Internal Thor API Exception.
	 */
	public tcResultSet getAllProvisionPolicies()
		throws tcAPIException, tcAPIException;

	/**
	 * Add a Rule to a Group.
	 * 
	 * @param key The Group Key
	 * @param ruleKey The Rule Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 * @throws tcRuleNotFoundException Rule could not be found.
	 */
	public void addMembershipRule(long key, long ruleKey)
		throws tcAPIException, tcGroupNotFoundException,
		tcRuleNotFoundException, tcAPIException;

	/**
	 * Add Rules to a Group.
	 * 
	 * @param key The Group Key
	 * @param ruleKey The Rule Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 * @throws tcRuleNotFoundException Rule could not be found.
	 * @throws tcBulkException 
	 */
	public void addMembershipRules(long key, long[] ruleKey)
		throws tcAPIException, tcGroupNotFoundException,
		tcRuleNotFoundException, tcBulkException, tcAPIException;

	/**
	 * Remove a Rule from a Group.
	 * 
	 * @param key The Group Key
	 * @param ruleKey The Rule Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 * @throws tcRuleNotFoundException Rule could not be found.
	 */
	public void removeMembershipRule(long key, long ruleKey)
		throws tcAPIException, tcGroupNotFoundException,
		tcRuleNotFoundException, tcAPIException;

	/**
	 * Remove Rules from a Group.
	 * 
	 * @param key The Group Key
	 * @param ruleKey The Rule Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 * @throws tcRuleNotFoundException Rule could not be found.
	 * @throws tcBulkException 
	 */
	public void removeMembershipRules(long key, long[] ruleKey)
		throws tcAPIException, tcGroupNotFoundException,
		tcRuleNotFoundException, tcBulkException, tcAPIException;

	/**
	 * Get Rules assigned to a Group.
	 * 
	 * @param key The Group Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 */
	public tcResultSet getAssignedMembershipRules(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Get Available Rules for a Group.
	 * 
	 * @param key The Group Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group is not found.
	 */
	public tcResultSet getUnassignedMembershipRules(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Get all Rules.
	 * 
	 * @return Result Set containing information of the Rules
	 * @throws tcAPIException Internal Thor API Exception.
	 */
	public tcResultSet getAllMembershipRules()
		throws tcAPIException, tcAPIException;

	/**
	 * Adds the specified permission to the specified Group.
	 * 
	 * @param key Group Key
	 * @param objectKey Data Object Key
	 * @param bInsert Whether or not this permission is added to the specified group.
	 * @param bDelete Whether or not this permission is added to the specified group.
	 * @param bUpdate Whether or not this permission is added to the specified group.
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group not found.
	 * @throws tcDataObjectNotFoundException Data Object not found.
	 */
	public void addObjectPermission(
		long key,
		long objectKey,
		boolean bInsert,
		boolean bDelete,
		boolean bUpdate)
		throws tcAPIException, tcGroupNotFoundException,
		tcDataObjectNotFoundException, tcAPIException;

	/**
	 * Adds the specified permission to the specified Group.
	 * 
	 * @param key Group Key
	 * @param objectKey Data Object Key
	 * @param bInsert Whether or not this permission is added to the specified group.
	 * @param bDelete Whether or not this permission is added to the specified group.
	 * @param bUpdate Whether or not this permission is added to the specified group.
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group not found.
	 * @throws tcDataObjectNotFoundException Data Object not found.
	 * @throws tcBulkException 
	 */
	public void addObjectPermissions(
		long key,
		long[] objectKey,
		boolean[] bInsert,
		boolean[] bDelete,
		boolean[] bUpdate)
		throws tcAPIException, tcGroupNotFoundException,
		tcDataObjectNotFoundException, tcBulkException, tcAPIException;

	/**
	 * Remove the specified permission from the specified Group.
	 * 
	 * @param key Group Key
	 * @param objectKey Data Object Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group not found.
	 * @throws tcDataObjectNotFoundException Data Object not found.
	 */
	public void removeObjectPermission(long key, long objectKey)
		throws tcAPIException, tcGroupNotFoundException,
		tcDataObjectNotFoundException, tcAPIException;


	/**
	 * Remove the specified permissions from the specified Group.
	 * 
	 * @param key Group Key
	 * @param objectKey Data Object Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group not found.
	 * @throws tcDataObjectNotFoundException Data Object not found.
	 * @throws tcBulkException 
	 */
	public void removeObjectPermissions(long key, long[] objectKey)
		throws tcAPIException, tcGroupNotFoundException,
		tcDataObjectNotFoundException, tcBulkException, tcAPIException;

	/**
	 * Get Object Permission assigned to the specified Group.
	 * 
	 * @param key Group Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group not found.
	 */
	public tcResultSet getAssignedObjectPermissions(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;


	/**
	 * Get Object Permissions not assigned to the specified Group.
	 * 
	 * @param key Group Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group not found.
	 */
	public tcResultSet getUnassignedObjectPermissions(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Get all Object Permissions.
	 * 
	 * @throws tcAPIException Internal Thor API Exception.
	 */
	public tcResultSet getAllObjectPermissions()
		throws tcAPIException, tcAPIException;

	/**
	 * Modify a Group Object Permission.
	 * 
	 * @param key Group Key
	 * @param objectPermission Key of the Group Object Permission to update
	 * @param attributes Map containing column-value pairs to update
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group not found.
	 * @throws tcDataObjectNotFoundException Data Object not found.
	 */
	public void updateObjectPermission(long key, long objectPermission,  Map attributes)
		throws tcAPIException, tcGroupNotFoundException,
		tcDataObjectNotFoundException, tcAPIException;


	/**
	 * Delete the Group without validation.
	 * 
	 * @param key Group Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group not found.
	 */
	public void deleteGroup( long key )
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;


	/**
	 * Delete the Groups without validation.
	 * 
	 * @param key Group Keys
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group not found.
	 */
	public void deleteGroups( long[] key )
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;



	/**
	 * Get all Users in specified Group and it's Sub Groups.
	 * 
	 * @param groupKey Group Key
	 * @return Result Set containing information of the User Groups
	 * @throws tcGroupNotFoundException Specified User Group is not found.
	 * @throws tcAPIException Internal Thor API Exception.
	 */
	public tcResultSet getAllMembers(long groupKey)
		throws tcGroupNotFoundException, tcAPIException, tcAPIException;
		
	/**
	 * Get all Users in specified Group and it's Sub Groups.
	 * 
	 * @param groupKey Group Key
	 * @return Result Set containing information of the User Groups
	 * @throws tcGroupNotFoundException Specified User Group is not found.
	 * @throws tcAPIException Internal Thor API Exception.
	 */
	public tcResultSet getAllMembers(long groupKey, int startIndex, int pageSize, String sortClause, boolean isSortAsc)
	throws tcAPIException, tcGroupNotFoundException, tcAPIException;


	/** 
	 * Delete all users from the specified group. This will not affect sub groups and users.
	 * 
	 * @param key Group Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 */
	public void removeAllMembers(long key)
								throws tcGroupNotFoundException, tcAPIException, tcAPIException;

	/**
	 * Modify a Group Object Permissions.
	 *
	 * @param groupKey Group Key
	 * @param permissions The Object Permissions to update
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group not found.
	 * @throws tcDataObjectNotFoundException Data Object not found.
	 * @throws tcBulkException 
	 */
	public void updateObjectPermissions(long groupKey, DataObjectPermissions[] permissions)
		throws tcAPIException, tcGroupNotFoundException,
		tcDataObjectNotFoundException, tcBulkException, tcAPIException;

	/**
	 * Gets all Groups the specified User is not a member of.
	 * 
	 * @throws tcAPIException Internal Thor API Exception.
	 * @param criteria A map of column names and values to use for the search
	 * @param userKey User Key
	 */
	public tcResultSet findUnAssignedGroups(Map criteria, long userKey) throws tcAPIException, tcAPIException;


	/**
	 * Get all Reports assigned to the specified Group.
	 *
	 * @param key Group Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group not found.
	 */
	public tcResultSet getAssignedReports(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Get all Reports not assigned to the specified Group.
	 *
	 * @param key Group Key
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group not found.
	 */
	public tcResultSet getUnassignedReports(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;
		
	/*
	 * Assign Reports to a Group.
	 *
	 * @param key  Group Key
	 * @param reportKeys  Report Keys
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group not found.
	 */
	public void addReports(long key, long[] reportKeys)
 	 throws tcAPIException, tcGroupNotFoundException, tcBulkException, tcAPIException;

	/*
	 * Un Assign Reports from a Group.
	 *
	 * @param key  Group Key
	 * @param reportKeys  Report Keys
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Group not found.
	 */
	public void removeReports(long key, long[] reportKeys)
		throws tcAPIException, tcGroupNotFoundException, tcBulkException, tcAPIException;


	/**
	 * Get all member Users and Groups of the specified Group.
	 * 
	 * @param key The Group Key
	 * @return Result Set containing information of the Users and Groups
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified UserGroup is not found.
	 */
	public tcResultSet getAllMemberUsersAndGroups(long key)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Get a page of the member Users and Groups of the specified Group.
	 * 
	 * @param key The Group Key
	 * @return Result Set containing information of the Users and Groups
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified UserGroup is not found.
	 */
	public tcResultSet getAllMemberUsersAndGroups(long key, int startIndex, int pageSize , 
														String sortColumn, boolean isAsc)
	throws tcAPIException, tcGroupNotFoundException, tcAPIException;


	 /**
	 * Get all Assigned Adminstrators of the specified Group.
	 * 
	 * @param criteria criteria to filter the results
	 * @return Result Set containing information of the User Groups
	 * @throws tcGroupNotFoundException Group could not be found
	 * @throws tcAPIException Internal Thor API Exception
	 * 
	 */
	public tcResultSet getAdministrators(Map criteria)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	 /**
	 * Get all Unassigned Adminstrators of the specified Group.
	 * 
	 * @param criteria criteria to filter the results
	 * @return Result Set containing information of the User Groups
	 * @throws tcGroupNotFoundException Group could not be found
	 * @throws tcAPIException Internal Thor API Exception
	 * 
	 */
	public tcResultSet getUnassignedAdministrators(Map criteria)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Get Assigned Object Permissions
	 *
	 * @param criteria criteria to filter the results
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 **/
	public tcResultSet getAssignedObjectPermissions(Map criteria)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;

	/**
	 * Get Unassigned Group Permission
	 *
	 * @param criteria criteria to filter the results
	 * @throws tcAPIException Internal Thor API Exception.
	 * @throws tcGroupNotFoundException Specified Group is not found.
	 */
	public tcResultSet getUnassignedObjectPermissions(Map criteria)
		throws tcAPIException, tcGroupNotFoundException, tcAPIException;
}
