/*
 * Declares the remote business interface of an EJB that manages groups: their member users and
 * nested member groups with priorities, their administering groups, and the forms, menu items,
 * provisioning policies, membership rules, data-object permissions and reports tied to a group. A
 * client gets an instance from tcGroupOperationsHome.create(). Every call crosses RMI, so each
 * method declares RemoteException beside its checked API exceptions. Many operations come as a
 * single form taking a group key and a bulk form taking arrays. Many bulk forms also declare
 * tcBulkException, though addMemberUsers, removeMemberUsers and deleteGroups do not. Queries
 * return tcResultSet, except getAllMemberGroupsData, which returns tcDataSetData, and
 * isUserGroupMember.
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

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * As an EJBObject, each reference is a container-generated stub, so methods run on the server and
 * arguments and results are passed by value over RMI; remove(), getHandle() and the other
 * EJBObject methods are inherited.
 */
public abstract interface tcGroupOperations extends EJBObject
{
  /**
   * adminGroupKey names a second group that is attached to groupKey with its write and delete
   * flags set in the same call; tcAdminGroupInvalidException is declared only here and in
   * addAdministrators, not in the update or remove methods.
   */
  public abstract void addAdministrator(long groupKey, long adminGroupKey, boolean writeAccess, boolean deleteAccess) throws tcAPIException, tcGroupNotFoundException, tcAdminNotFoundException, tcAdminGroupInvalidException, RemoteException;

  /**
   * In this bulk form the write and delete flags come as arrays beside adminGroupKeys instead of
   * per-entry objects, and tcBulkException is declared on top of the single form's exceptions.
   */
  public abstract void addAdministrators(long groupKey, long[] adminGroupKeys, boolean[] writeAccess, boolean[] deleteAccess) throws tcAdminNotFoundException, tcAdminGroupInvalidException, tcGroupNotFoundException, tcAPIException, tcBulkException, RemoteException;

  /**
   * tcInvalidMemberGroupException and tcMemberGroupNotFoundException are declared separately, so
   * callers can catch the two failures apart.
   */
  public abstract void addMemberGroup(long groupKey, long memberGroupKey) throws tcAPIException, tcGroupNotFoundException, tcInvalidMemberGroupException, tcMemberGroupNotFoundException, RemoteException;

  public abstract void addMemberGroups(long groupKey, long[] memberGroupKeys) throws tcGroupNotFoundException, tcInvalidMemberGroupException, tcMemberGroupNotFoundException, tcAPIException, tcBulkException, RemoteException;

  public abstract void addMemberUser(long groupKey, long userKey) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, RemoteException;

  /**
   * This overload exposes evaluatePolicies; the two-argument addMemberUser above gives the caller
   * no way to choose it.
   */
  public abstract void addMemberUser(long groupKey, long userKey, boolean evaluatePolicies) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, RemoteException;

  public abstract void addMemberUsers(long groupKey, long[] userKeys) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, RemoteException;

  /**
   * This is the array form of the evaluatePolicies overload; neither addMemberUsers overload
   * declares tcBulkException.
   */
  public abstract void addMemberUsers(long groupKey, long[] userKeys, boolean evaluatePolicies) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, RemoteException;

  /**
   * Returns the new group's key as a long; attributes is a raw Map, so its key and value types are
   * not checked at compile time.
   */
  public abstract long createGroup(Map attributes) throws tcAPIException, tcDuplicateGroupException, tcInvalidAttributeException, RemoteException;

  /**
   * A member group's priority is changed either here and in increaseMemberGroupPriority, which
   * take no amount argument, or to an explicit int through setMemberGroupPriority.
   */
  public abstract void decreaseMemberGroupPriority(long groupKey, long memberGroupKey) throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException, RemoteException;

  /**
   * Member users follow the same split: this method and increaseMemberUserPriority take no amount,
   * while setMemberUserPriority takes an explicit int.
   */
  public abstract void decreaseMemberUserPriority(long groupKey, long userKey) throws tcAPIException, tcUserNotFoundException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet findGroups(Map attributes) throws tcAPIException, RemoteException;

  /**
   * Same search as findGroups(Map), limited by permission ("view", "write" or "delete") to the groups
   * the logged-in user's groups hold that right on; any other value gives the plain search.
   */
  public abstract tcResultSet findGroups(Map attributes, String permission) throws tcAPIException, RemoteException;

  public abstract tcResultSet getAdministrators(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  /**
   * The filter Map narrows the result; getUnassignedMemberGroups takes a filter the same way,
   * while getUnassignedAdministrators(long) takes none.
   */
  public abstract tcResultSet getUnassignedMemberUsers(long groupKey, Map filter) throws tcGroupNotFoundException, tcAPIException, RemoteException;

  public abstract tcResultSet getUnassignedMemberGroups(long groupKey, Map filter) throws tcGroupNotFoundException, tcAPIException, RemoteException;

  public abstract tcResultSet getUnassignedAdministrators(long groupKey) throws tcGroupNotFoundException, tcAPIException, RemoteException;

  public abstract tcResultSet getAllMemberUsers(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  /**
   * In this paged overload, startRow and pageSize choose a window, sortColumn names the ordering
   * column and ascending gives its direction.
   */
  public abstract tcResultSet getAllMemberUsers(long groupKey, int startRow, int pageSize, String sortColumn, boolean ascending) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet getMemberGroups(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet getAllMemberGroups(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  /**
   * Takes the same arguments as getAllMemberGroups but returns tcDataSetData rather than
   * tcResultSet; it is the only method here with that return type.
   */
  public abstract tcDataSetData getAllMemberGroupsData(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet getAllParentGroups(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  /**
   * Returns a boxed Boolean rather than a primitive; it is the only non-void result here that is
   * neither a result set, a data set nor a key.
   */
  public abstract Boolean isUserGroupMember(long groupKey, long userKey) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, RemoteException;

  public abstract tcResultSet getMemberUsers(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract void increaseMemberGroupPriority(long groupKey, long memberGroupKey) throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException, RemoteException;

  public abstract void increaseMemberUserPriority(long groupKey, long userKey) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, RemoteException;

  public abstract void removeAdministrator(long groupKey, long adminGroupKey) throws tcAPIException, tcGroupNotFoundException, tcAdminNotFoundException, RemoteException;

  public abstract void removeAdministrators(long groupKey, long[] adminGroupKeys) throws tcAdminNotFoundException, tcGroupNotFoundException, tcAPIException, tcBulkException, RemoteException;

  public abstract void removeMemberGroup(long groupKey, long memberGroupKey) throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException, RemoteException;

  /**
   * The bulk form declares tcInvalidMemberGroupException, while the single removeMemberGroup does
   * not.
   */
  public abstract void removeMemberGroups(long groupKey, long[] memberGroupKeys) throws tcGroupNotFoundException, tcInvalidMemberGroupException, tcMemberGroupNotFoundException, tcAPIException, tcBulkException, RemoteException;

  public abstract void removeMemberUser(long groupKey, long userKey) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, RemoteException;

  public abstract void removeMemberUsers(long groupKey, long[] userKeys) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, RemoteException;

  public abstract void setMemberGroupPriority(long groupKey, long memberGroupKey, int priority) throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException, RemoteException;

  public abstract void setMemberUserPriority(long groupKey, long userKey, int priority) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException, RemoteException;

  /**
   * Takes the same two flags as addAdministrator, for an administrator group named by
   * adminGroupKey on groupKey.
   */
  public abstract void updateAdministrator(long groupKey, long adminGroupKey, boolean writeAccess, boolean deleteAccess) throws tcAPIException, tcGroupNotFoundException, tcAdminNotFoundException, RemoteException;

  public abstract void updateAdministrators(long groupKey, long[] adminGroupKeys, boolean[] writeAccess, boolean[] deleteAccess) throws tcAdminNotFoundException, tcGroupNotFoundException, tcAPIException, tcBulkException, RemoteException;

  /**
   * Takes the group as a previously fetched tcResultSet instead of a key, such as a row from
   * findGroups, and is the only method here declaring tcStaleDataUpdateException.
   */
  public abstract void updateGroup(tcResultSet group, Map attributes) throws tcAPIException, tcGroupNotFoundException, tcStaleDataUpdateException, RemoteException;

  /**
   * Besides the form key, the caller supplies parentFormKey, sequence and nestingLevel to place
   * the form among the group's forms.
   */
  public abstract void addForm(long groupKey, long formKey, long parentFormKey, int sequence, int nestingLevel) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, RemoteException;

  /**
   * This bulk form takes one array per positional argument of addForm.
   */
  public abstract void addForms(long groupKey, long[] formKeys, long[] parentFormKeys, int[] sequences, int[] nestingLevels) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException, RemoteException;

  public abstract void removeForm(long groupKey, long formKey) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, RemoteException;

  public abstract void removeForms(long groupKey, long[] formKeys) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException, RemoteException;

  public abstract tcResultSet getAssignedForms(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet getUnassignedForms(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  /**
   * getAllForms and the other getAll listings that take no key declare only tcAPIException and
   * RemoteException.
   */
  public abstract tcResultSet getAllForms() throws tcAPIException, RemoteException;

  /**
   * Menu items, provisioning policies and membership rules follow the same pattern as forms: add
   * and remove in single and array forms, plus assigned, unassigned and global listings.
   */
  public abstract void addMenuItem(long groupKey, long menuItemKey) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, RemoteException;

  public abstract void addMenuItems(long groupKey, long[] menuItemKeys) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException, RemoteException;

  public abstract void removeMenuItem(long groupKey, long menuItemKey) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, RemoteException;

  public abstract void removeMenuItems(long groupKey, long[] menuItemKeys) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException, RemoteException;

  public abstract tcResultSet getAssignedMenuItems(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet getUnassignedMenuItems(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet getAllMenuItems() throws tcAPIException, RemoteException;

  public abstract void addProvisionPolicy(long groupKey, long policyKey) throws tcAPIException, tcGroupNotFoundException, tcPolicyNotFoundException, RemoteException;

  public abstract void addProvisionPolicies(long groupKey, long[] policyKeys) throws tcAPIException, tcGroupNotFoundException, tcPolicyNotFoundException, tcBulkException, RemoteException;

  public abstract void removeProvisionPolicy(long groupKey, long policyKey) throws tcAPIException, tcGroupNotFoundException, tcPolicyNotFoundException, RemoteException;

  public abstract void removeProvisionPolicies(long groupKey, long[] policyKeys) throws tcAPIException, tcGroupNotFoundException, tcPolicyNotFoundException, tcBulkException, RemoteException;

  public abstract tcResultSet getAssignedProvisionPolicies(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet getUnassignedProvisionPolicies(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet getAllProvisionPolicies() throws tcAPIException, RemoteException;

  public abstract void addMembershipRule(long groupKey, long ruleKey) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException, RemoteException;

  public abstract void addMembershipRules(long groupKey, long[] ruleKeys) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException, tcBulkException, RemoteException;

  public abstract void removeMembershipRule(long groupKey, long ruleKey) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException, RemoteException;

  public abstract void removeMembershipRules(long groupKey, long[] ruleKeys) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException, tcBulkException, RemoteException;

  public abstract tcResultSet getAssignedMembershipRules(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet getUnassignedMembershipRules(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet getAllMembershipRules() throws tcAPIException, RemoteException;

  /**
   * Sets the insert, update and delete flags together for one data object; the bulk form takes
   * three boolean arrays beside the key array.
   */
  public abstract void addObjectPermission(long groupKey, long dataObjectKey, boolean insertAllowed, boolean updateAllowed, boolean deleteAllowed) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException, RemoteException;

  public abstract void addObjectPermissions(long groupKey, long[] dataObjectKeys, boolean[] insertAllowed, boolean[] updateAllowed, boolean[] deleteAllowed) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException, tcBulkException, RemoteException;

  public abstract void removeObjectPermission(long groupKey, long dataObjectKey) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException, RemoteException;

  public abstract void removeObjectPermissions(long groupKey, long[] dataObjectKeys) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException, tcBulkException, RemoteException;

  public abstract tcResultSet getAssignedObjectPermissions(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet getUnassignedObjectPermissions(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet getAllObjectPermissions() throws tcAPIException, RemoteException;

  /**
   * Takes the new flags as a raw Map, whereas updateObjectPermissions below takes typed
   * DataObjectPermissions objects and also declares tcBulkException.
   */
  public abstract void updateObjectPermission(long groupKey, long dataObjectKey, Map permissions) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException, RemoteException;

  public abstract void deleteGroup(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  /**
   * This array form declares no tcBulkException, unlike most bulk methods here.
   */
  public abstract void deleteGroups(long[] groupKeys) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet getAllMembers(long groupKey) throws tcGroupNotFoundException, tcAPIException, RemoteException;

  /**
   * Paged like getAllMemberUsers, but the last boolean is directOnly, not ascending, so that
   * position means something different between the two overloads.
   */
  public abstract tcResultSet getAllMembers(long groupKey, int startRow, int pageSize, String sortColumn, boolean directOnly) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract void removeAllMembers(long groupKey) throws tcGroupNotFoundException, tcAPIException, RemoteException;

  public abstract void updateObjectPermissions(long groupKey, DataObjectPermissions[] permissions) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException, tcBulkException, RemoteException;

  /**
   * Unlike findGroups, this also takes a userKey, yet it declares no tcUserNotFoundException.
   */
  public abstract tcResultSet findUnAssignedGroups(Map attributes, long userKey) throws tcAPIException, RemoteException;

  public abstract tcResultSet getAssignedReports(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet getUnassignedReports(long groupKey) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  /**
   * Reports have only array forms, and no report-specific not-found exception is declared for
   * them.
   */
  public abstract void addReports(long groupKey, long[] reportKeys) throws tcAPIException, tcGroupNotFoundException, tcBulkException, RemoteException;

  public abstract void removeReports(long groupKey, long[] reportKeys) throws tcAPIException, tcGroupNotFoundException, tcBulkException, RemoteException;

  public abstract tcResultSet getAllMemberUsersAndGroups(long groupKey) throws tcGroupNotFoundException, tcAPIException, RemoteException;

  /**
   * This paged overload has the same trailing parameters as the paged getAllMemberUsers.
   */
  public abstract tcResultSet getAllMemberUsersAndGroups(long groupKey, int startRow, int pageSize, String sortColumn, boolean ascending) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  /**
   * Takes a filter Map instead of a group key yet still declares tcGroupNotFoundException, as do
   * the three filter overloads that follow.
   */
  public abstract tcResultSet getAdministrators(Map filter) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet getUnassignedAdministrators(Map filter) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet getAssignedObjectPermissions(Map filter) throws tcAPIException, tcGroupNotFoundException, RemoteException;

  public abstract tcResultSet getUnassignedObjectPermissions(Map filter) throws tcAPIException, tcGroupNotFoundException, RemoteException;
}
