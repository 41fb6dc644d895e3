/*
 * Declares the local, in-container interface for managing access policies. It reads which objects
 * and groups a policy has or can take, creates and updates policies, and assigns and unassigns
 * objects and groups in bulk. It also reads, sets or removes per-object resource data held as
 * AccessPolicyResourceData. Queries return a tcResultSet, and failures are reported through the
 * checked exceptions listed on each method rather than RemoteException, since EJBLocalObject calls
 * are not remote.
 */
package com.selmedor.xl.ejb.interfaces;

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

import javax.ejb.EJBLocalObject;

public abstract interface tcAccessPolicyOperationsLocal extends EJBLocalObject
{
  /**
   * Of the unassigned, assignable and assigned queries for objects and groups, only the assignable
   * forms take no policyKey, and so they cannot throw tcPolicyNotFoundException.
   */
  public abstract tcResultSet getUnassignedObjects(long policyKey)
    throws tcPolicyNotFoundException, tcAPIException;

  public abstract tcResultSet getAssignableObjects()
    throws tcAPIException;

  public abstract tcResultSet getAssignedObjects(long policyKey)
    throws tcPolicyNotFoundException, tcAPIException;

  public abstract tcResultSet getUnassignedGroups(long policyKey)
    throws tcAPIException, tcPolicyNotFoundException;

  public abstract tcResultSet getAssignableGroups()
    throws tcAPIException;

  public abstract tcResultSet getAssignedGroups(long policyKey)
    throws tcAPIException, tcPolicyNotFoundException;

  /**
   * revokeIfNotApply is matched to objectKeys by index. deniedObjectKeys lists the objects the policy
   * denies.
   */
  public abstract long createAccessPolicy(Map attributes, long[] objectKeys, boolean[] revokeIfNotApply, long[] deniedObjectKeys, long[] groupKeys)
    throws tcObjectNotFoundException, tcGroupNotFoundException, tcInvalidAttributeException, tcAPIException;

  /**
   * Same as the overload above plus resourceData; only this overload can also throw
   * tcObjectNotAssignedException.
   */
  public abstract long createAccessPolicy(Map attributes, long[] objectKeys, boolean[] revokeIfNotApply, long[] deniedObjectKeys, long[] groupKeys, AccessPolicyResourceData[] resourceData)
    throws tcObjectNotFoundException, tcGroupNotFoundException, tcInvalidAttributeException, tcObjectNotAssignedException, tcAPIException;

  /**
   * Takes the policy as a tcResultSet rather than a key, together with a Map of attributes.
   */
  public abstract void updateAccessPolicy(tcResultSet policy, Map attributes)
    throws tcPolicyNotFoundException, tcInvalidAttributeException, tcAPIException;

  /**
   * The bulk methods take arrays of keys and can throw tcBulkException; only assignObjects also
   * takes an attribute Map.
   */
  public abstract void assignObjects(long policyKey, long[] objectKeys, Map attributes)
    throws tcPolicyNotFoundException, tcBulkException, tcInvalidAttributeException, tcAPIException;

  public abstract void assignGroups(long policyKey, long[] groupKeys)
    throws tcPolicyNotFoundException, tcBulkException, tcAPIException;

  public abstract void unAssignObjects(long policyKey, long[] objectKeys)
    throws tcPolicyNotFoundException, tcAPIException, tcBulkException;

  public abstract void unAssignGroups(long policyKey, long[] groupKeys)
    throws tcPolicyNotFoundException, tcAPIException, tcBulkException;

  public abstract tcResultSet findAccessPolicies(Map criteria)
    throws tcAPIException;

  /**
   * Per-object data is addressed by policyKey, objectKey and formKey together; the plural forms
   * below take only policyKey and read or write an array for the whole policy.
   */
  public abstract AccessPolicyResourceData getDataSpecifiedForObject(long policyKey, long objectKey, long formKey)
    throws tcPolicyNotFoundException, tcAPIException, tcObjectNotAssignedException;

  public abstract void setDataSpecifiedForObject(long policyKey, long objectKey, long formKey, AccessPolicyResourceData resourceData)
    throws tcPolicyNotFoundException, tcObjectNotAssignedException, tcAPIException;

  public abstract tcResultSet getDataSpecifiedFor(long policyKey)
    throws tcPolicyNotFoundException, tcAPIException;

  public abstract tcResultSet evaluatePolicyEffect(long userKey, long groupKey)
    throws tcUserNotFoundException, tcAPIException, tcAlreadyMemberException;

  public abstract int getLowestPriority()
    throws tcAPIException;

  public abstract AccessPolicyResourceData[] getDataSpecifiedForObjects(long policyKey)
    throws tcPolicyNotFoundException, tcAPIException;

  public abstract void setDataSpecifiedForObjects(long policyKey, AccessPolicyResourceData[] resourceData)
    throws tcPolicyNotFoundException, tcObjectNotAssignedException, tcAPIException;

  public abstract void removeDataSpecifiedForObject(long policyKey, long objectKey, long formKey)
    throws tcPolicyNotFoundException, tcAPIException, tcObjectNotAssignedException;
}
