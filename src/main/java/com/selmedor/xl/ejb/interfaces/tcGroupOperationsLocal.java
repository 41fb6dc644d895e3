/*
 * Declares the local, same-JVM view of the group operations bean, which a caller gets from
 * tcGroupOperationsLocalHome.create() and calls without handling RemoteException. Every operation
 * is keyed by a long groupKey. The operations cover administrators, member users and groups with
 * their priorities, forms, menu items, provisioning policies, membership rules, data object
 * permissions, reports and the group record itself. Mutators mostly come as single-key and array
 * pairs, and many array forms add tcBulkException; addMemberUsers, removeMemberUsers and
 * deleteGroups do not. Queries return tcResultSet, except getAllMemberGroupsData, which returns
 * tcDataSetData.
 */
package com.selmedor.xl.ejb.interfaces;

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

import javax.ejb.EJBLocalObject;

/**
 * Because it extends EJBLocalObject, callers also get getEJBLocalHome, getPrimaryKey, isIdentical
 * and remove. Arguments such as Map and arrays are passed by reference, not serialized, so the
 * caller should not change them while a call is running.
 */
public interface tcGroupOperationsLocal extends EJBLocalObject {
	/**
	 * writeAccess and deleteAccess are two independent rights granted to the administering group.
	 * Only the add forms declare tcAdminGroupInvalidException; updateAdministrator takes the same
	 * two flags for an existing assignment but does not declare it.
	 */
	public void addAdministrator(long groupKey, long adminGroupKey,
			boolean writeAccess, boolean deleteAccess) throws tcAPIException,
			tcGroupNotFoundException, tcAdminNotFoundException,
			tcAdminGroupInvalidException;

	/**
	 * The adminGroupKeys, writeAccess and deleteAccess arrays are parallel: entry i of each flag array
	 * applies to adminGroupKeys[i], so all three need the same length.
	 */
	public void addAdministrators(long groupKey, long adminGroupKeys[],
			boolean writeAccess[], boolean deleteAccess[])
			throws tcAdminNotFoundException, tcAdminGroupInvalidException,
			tcGroupNotFoundException, tcAPIException, tcBulkException;

	/**
	 * Nests memberGroupKey under groupKey. This family adds tcInvalidMemberGroupException to
	 * tcMemberGroupNotFoundException. removeMemberGroups also declares it, while the single
	 * removeMemberGroup does not.
	 */
	public void addMemberGroup(long groupKey, long memberGroupKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcInvalidMemberGroupException, tcMemberGroupNotFoundException;

	public void addMemberGroups(long groupKey, long memberGroupKeys[])
			throws tcGroupNotFoundException, tcInvalidMemberGroupException,
			tcMemberGroupNotFoundException, tcAPIException, tcBulkException;

	/**
	 * userKey names a user record, hence tcUserNotFoundException. Unlike their member-group
	 * counterparts, the member-user array methods declare no tcBulkException.
	 */
	public void addMemberUser(long groupKey, long userKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcUserNotFoundException;

	/**
	 * Same as the two-argument form, with evaluatePolicies passed through to control whether
	 * others are told of the change.
	 */
	public void addMemberUser(long groupKey, long userKey, boolean evaluatePolicies)
			throws tcAPIException, tcGroupNotFoundException,
			tcUserNotFoundException;

	public void addMemberUsers(long groupKey, long userKeys[])
			throws tcAPIException, tcGroupNotFoundException,
			tcUserNotFoundException;

	/**
	 * Bulk form of the evaluatePolicies variant; the flag applies to every key in userKeys.
	 */
	public void addMemberUsers(long groupKey, long userKeys[],
			boolean evaluatePolicies) throws tcAPIException,
			tcGroupNotFoundException, tcUserNotFoundException;

	/**
	 * Returns the new group's long key, which is the groupKey every other method here expects. The
	 * raw Map does not fix which attribute names or value types are accepted.
	 */
	public long createGroup(Map attributes) throws tcAPIException,
			tcDuplicateGroupException, tcInvalidAttributeException;

	/**
	 * increaseMemberGroupPriority, decreaseMemberGroupPriority and their member-user counterparts
	 * take no amount, so the size of each change is left to the implementation. The set methods
	 * take an explicit int instead.
	 */
	public void decreaseMemberGroupPriority(long groupKey, long memberGroupKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcMemberGroupNotFoundException;

	public void decreaseMemberUserPriority(long groupKey, long userKey)
			throws tcAPIException, tcUserNotFoundException,
			tcGroupNotFoundException;

	public tcResultSet findGroups(Map attributes) throws tcAPIException;

	/**
	 * permission ("view", "write" or "delete") limits the result to the groups the logged-in user's
	 * groups hold that right on; the one-argument form does not limit it.
	 */
	public tcResultSet findGroups(Map attributes, String permission)
			throws tcAPIException;

	/**
	 * Both administrator queries have a groupKey form here and a Map filter form near the end of
	 * the interface. The filter forms still declare tcGroupNotFoundException.
	 */
	public tcResultSet getAdministrators(long groupKey) throws tcAPIException,
			tcGroupNotFoundException;

	/**
	 * Only the member-user and member-group unassigned queries take a filter Map;
	 * getUnassignedAdministrators by key takes none.
	 */
	public tcResultSet getUnassignedMemberUsers(long groupKey, Map filter)
			throws tcGroupNotFoundException, tcAPIException;

	public tcResultSet getUnassignedMemberGroups(long groupKey, Map filter)
			throws tcGroupNotFoundException, tcAPIException;

	public tcResultSet getUnassignedAdministrators(long groupKey)
			throws tcGroupNotFoundException, tcAPIException;

	public tcResultSet getAllMemberUsers(long groupKey) throws tcAPIException,
			tcGroupNotFoundException;

	/**
	 * Paged variant: startRow and pageSize select a window, sortColumn and ascending fix
	 * the order the window is cut from.
	 */
	public tcResultSet getAllMemberUsers(long groupKey, int startRow,
			int pageSize, String sortColumn, boolean ascending)
			throws tcAPIException, tcGroupNotFoundException;

	public tcResultSet getMemberGroups(long groupKey) throws tcAPIException,
			tcGroupNotFoundException;

	public tcResultSet getAllMemberGroups(long groupKey) throws tcAPIException,
			tcGroupNotFoundException;

	/**
	 * Takes the same argument as getAllMemberGroups but returns the data-access type tcDataSetData
	 * instead of a tcResultSet.
	 */
	public tcDataSetData getAllMemberGroupsData(long groupKey)
			throws tcAPIException, tcGroupNotFoundException;

	public tcResultSet getAllParentGroups(long groupKey) throws tcAPIException,
			tcGroupNotFoundException;

	/**
	 * Returns a Boolean object rather than a primitive, so a caller that unboxes it directly gets
	 * a NullPointerException if null ever comes back.
	 */
	public Boolean isUserGroupMember(long groupKey, long userKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcUserNotFoundException;

	public tcResultSet getMemberUsers(long groupKey) throws tcAPIException,
			tcGroupNotFoundException;

	public void increaseMemberGroupPriority(long groupKey, long memberGroupKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcMemberGroupNotFoundException;

	public void increaseMemberUserPriority(long groupKey, long userKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcUserNotFoundException;

	public void removeAdministrator(long groupKey, long adminGroupKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcAdminNotFoundException;

	public void removeAdministrators(long groupKey, long adminGroupKeys[])
			throws tcAdminNotFoundException, tcGroupNotFoundException,
			tcAPIException, tcBulkException;

	public void removeMemberGroup(long groupKey, long memberGroupKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcMemberGroupNotFoundException;

	public void removeMemberGroups(long groupKey, long memberGroupKeys[])
			throws tcGroupNotFoundException, tcInvalidMemberGroupException,
			tcMemberGroupNotFoundException, tcAPIException, tcBulkException;

	public void removeMemberUser(long groupKey, long userKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcUserNotFoundException;

	public void removeMemberUsers(long groupKey, long userKeys[])
			throws tcAPIException, tcGroupNotFoundException,
			tcUserNotFoundException;

	/**
	 * Sets the priority to the given int directly rather than stepping it. The allowed range of
	 * priority is not constrained by this signature.
	 */
	public void setMemberGroupPriority(long groupKey, long memberGroupKey,
			int priority) throws tcAPIException, tcGroupNotFoundException,
			tcMemberGroupNotFoundException;

	public void setMemberUserPriority(long groupKey, long userKey,
			int priority) throws tcAPIException, tcGroupNotFoundException,
			tcUserNotFoundException;

	public void updateAdministrator(long groupKey, long adminGroupKey,
			boolean writeAccess, boolean deleteAccess) throws tcAPIException,
			tcGroupNotFoundException, tcAdminNotFoundException;

	public void updateAdministrators(long groupKey, long adminGroupKeys[],
			boolean writeAccess[], boolean deleteAccess[])
			throws tcAdminNotFoundException, tcGroupNotFoundException,
			tcAPIException, tcBulkException;

	/**
	 * Unlike the other mutators, this takes the group as a tcResultSet rather than a groupKey. It
	 * is the only method here that declares tcStaleDataUpdateException.
	 */
	public void updateGroup(tcResultSet group, Map attributes)
			throws tcAPIException, tcGroupNotFoundException,
			tcStaleDataUpdateException;

	/**
	 * parentFormKey, sequence and nestingLevel describe how the form sits under this group.
	 */
	public void addForm(long groupKey, long formKey, long parentFormKey,
			int sequence, int nestingLevel) throws tcAPIException,
			tcGroupNotFoundException, tcFormNotFoundException;

	/**
	 * Parallel arrays: index i of parentFormKeys, sequences and nestingLevels belongs to formKeys[i].
	 */
	public void addForms(long groupKey, long formKeys[], long parentFormKeys[],
			int sequences[], int nestingLevels[]) throws tcAPIException,
			tcGroupNotFoundException, tcFormNotFoundException, tcBulkException;

	/**
	 * Needs only the two keys. The parent, sequence and nesting values given to addForm are not
	 * repeated on removal.
	 */
	public void removeForm(long groupKey, long formKey) throws tcAPIException,
			tcGroupNotFoundException, tcFormNotFoundException;

	public void removeForms(long groupKey, long formKeys[])
			throws tcAPIException, tcGroupNotFoundException,
			tcFormNotFoundException, tcBulkException;

	public tcResultSet getAssignedForms(long groupKey) throws tcAPIException,
			tcGroupNotFoundException;

	public tcResultSet getUnassignedForms(long groupKey) throws tcAPIException,
			tcGroupNotFoundException;

	public tcResultSet getAllForms() throws tcAPIException;

	/**
	 * The menu-item methods reuse tcFormNotFoundException and declare no not-found exception of
	 * their own.
	 */
	public void addMenuItem(long groupKey, long menuItemKey) throws tcAPIException,
			tcGroupNotFoundException, tcFormNotFoundException;

	public void addMenuItems(long groupKey, long menuItemKeys[])
			throws tcAPIException, tcGroupNotFoundException,
			tcFormNotFoundException, tcBulkException;

	public void removeMenuItem(long groupKey, long menuItemKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcFormNotFoundException;

	public void removeMenuItems(long groupKey, long menuItemKeys[])
			throws tcAPIException, tcGroupNotFoundException,
			tcFormNotFoundException, tcBulkException;

	public tcResultSet getAssignedMenuItems(long groupKey)
			throws tcAPIException, tcGroupNotFoundException;

	public tcResultSet getUnassignedMenuItems(long groupKey)
			throws tcAPIException, tcGroupNotFoundException;

	public tcResultSet getAllMenuItems() throws tcAPIException;

	/**
	 * Policies and rules follow the form pattern: single and array add/remove, then assigned,
	 * unassigned and getAll queries. getAll takes no groupKey and so declares no
	 * tcGroupNotFoundException.
	 */
	public void addProvisionPolicy(long groupKey, long policyKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcPolicyNotFoundException;

	public void addProvisionPolicies(long groupKey, long policyKeys[])
			throws tcAPIException, tcGroupNotFoundException,
			tcPolicyNotFoundException, tcBulkException;

	public void removeProvisionPolicy(long groupKey, long policyKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcPolicyNotFoundException;

	public void removeProvisionPolicies(long groupKey, long policyKeys[])
			throws tcAPIException, tcGroupNotFoundException,
			tcPolicyNotFoundException, tcBulkException;

	public tcResultSet getAssignedProvisionPolicies(long groupKey)
			throws tcAPIException, tcGroupNotFoundException;

	public tcResultSet getUnassignedProvisionPolicies(long groupKey)
			throws tcAPIException, tcGroupNotFoundException;

	public tcResultSet getAllProvisionPolicies() throws tcAPIException;

	public void addMembershipRule(long groupKey, long ruleKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcRuleNotFoundException;

	public void addMembershipRules(long groupKey, long ruleKeys[])
			throws tcAPIException, tcGroupNotFoundException,
			tcRuleNotFoundException, tcBulkException;

	public void removeMembershipRule(long groupKey, long ruleKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcRuleNotFoundException;

	public void removeMembershipRules(long groupKey, long ruleKeys[])
			throws tcAPIException, tcGroupNotFoundException,
			tcRuleNotFoundException, tcBulkException;

	public tcResultSet getAssignedMembershipRules(long groupKey)
			throws tcAPIException, tcGroupNotFoundException;

	public tcResultSet getUnassignedMembershipRules(long groupKey)
			throws tcAPIException, tcGroupNotFoundException;

	public tcResultSet getAllMembershipRules() throws tcAPIException;

	/**
	 * Takes three independent flags per data object. Existing grants are later changed through
	 * updateObjectPermission with a raw Map, or through updateObjectPermissions with
	 * DataObjectPermissions values.
	 */
	public void addObjectPermission(long groupKey, long dataObjectKey,
			boolean insertAllowed, boolean updateAllowed, boolean deleteAllowed)
			throws tcAPIException, tcGroupNotFoundException,
			tcDataObjectNotFoundException;

	/**
	 * Parallel flag arrays indexed like dataObjectKeys.
	 */
	public void addObjectPermissions(long groupKey, long dataObjectKeys[],
			boolean insertAllowed[], boolean updateAllowed[], boolean deleteAllowed[])
			throws tcAPIException, tcGroupNotFoundException,
			tcDataObjectNotFoundException, tcBulkException;

	public void removeObjectPermission(long groupKey, long dataObjectKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcDataObjectNotFoundException;

	public void removeObjectPermissions(long groupKey, long dataObjectKeys[])
			throws tcAPIException, tcGroupNotFoundException,
			tcDataObjectNotFoundException, tcBulkException;

	public tcResultSet getAssignedObjectPermissions(long groupKey)
			throws tcAPIException, tcGroupNotFoundException;

	public tcResultSet getUnassignedObjectPermissions(long groupKey)
			throws tcAPIException, tcGroupNotFoundException;

	public tcResultSet getAllObjectPermissions() throws tcAPIException;

	/**
	 * Takes the new permission values as an untyped Map rather than the three booleans used by
	 * addObjectPermission.
	 */
	public void updateObjectPermission(long groupKey, long dataObjectKey,
			Map permissions) throws tcAPIException, tcGroupNotFoundException,
			tcDataObjectNotFoundException;

	/**
	 * Declares only tcAPIException and tcGroupNotFoundException.
	 */
	public void deleteGroup(long groupKey) throws tcAPIException,
			tcGroupNotFoundException;

	/**
	 * Takes an array of group keys but, unlike most array methods here, declares no
	 * tcBulkException.
	 */
	public void deleteGroups(long groupKeys[]) throws tcAPIException,
			tcGroupNotFoundException;

	public tcResultSet getAllMembers(long groupKey)
			throws tcGroupNotFoundException, tcAPIException;

	/**
	 * Paged like getAllMemberUsers, but the last boolean is named directOnly rather than
	 * ascending, so this overload offers no sort-direction argument.
	 */
	public tcResultSet getAllMembers(long groupKey, int startRow, int pageSize,
			String sortColumn, boolean directOnly) throws tcAPIException,
			tcGroupNotFoundException;

	/**
	 * Takes only groupKey, so it clears every member in one call without listing member keys.
	 */
	public void removeAllMembers(long groupKey) throws tcGroupNotFoundException,
			tcAPIException;

	/**
	 * Array counterpart of updateObjectPermission that takes DataObjectPermissions objects in
	 * place of a key and a Map. It adds tcBulkException.
	 */
	public void updateObjectPermissions(long groupKey,
			DataObjectPermissions permissions[]) throws tcAPIException,
			tcGroupNotFoundException, tcDataObjectNotFoundException,
			tcBulkException;

	/**
	 * Combines a criteria Map with a userKey but declares only tcAPIException. A missing user is
	 * therefore not reported as tcUserNotFoundException through this signature.
	 */
	public tcResultSet findUnAssignedGroups(Map attributes, long userKey)
			throws tcAPIException;

	public tcResultSet getAssignedReports(long groupKey) throws tcAPIException,
			tcGroupNotFoundException;

	public tcResultSet getUnassignedReports(long groupKey)
			throws tcAPIException, tcGroupNotFoundException;

	/**
	 * Reports have array forms only: there is no single-key add or remove, no getAll query and no
	 * report-not-found exception.
	 */
	public void addReports(long groupKey, long reportKeys[])
			throws tcAPIException, tcGroupNotFoundException, tcBulkException;

	public void removeReports(long groupKey, long reportKeys[])
			throws tcAPIException, tcGroupNotFoundException, tcBulkException;

	/**
	 * Lists member users and groups together, with the same paged overload shape as
	 * getAllMemberUsers.
	 */
	public tcResultSet getAllMemberUsersAndGroups(long groupKey)
			throws tcGroupNotFoundException, tcAPIException;

	public tcResultSet getAllMemberUsersAndGroups(long groupKey, int startRow,
			int pageSize, String sortColumn, boolean ascending)
			throws tcAPIException, tcGroupNotFoundException;

	public tcResultSet getAdministrators(Map filter)
			throws tcAPIException, tcGroupNotFoundException;

	public tcResultSet getUnassignedAdministrators(Map filter)
			throws tcAPIException, tcGroupNotFoundException;

	/**
	 * The filter-based object permission queries take no groupKey argument yet still declare
	 * tcGroupNotFoundException.
	 */
	public tcResultSet getAssignedObjectPermissions(Map filter)
			throws tcAPIException, tcGroupNotFoundException;

	public tcResultSet getUnassignedObjectPermissions(Map filter)
			throws tcAPIException, tcGroupNotFoundException;
}
