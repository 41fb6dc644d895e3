/*
 * Declares the remote access-policy operations: listing objects and groups per policy, creating
 * and updating policies, bulk assigning and unassigning, searching, reading and writing per-object
 * form data, and previewing a policy's effect. Clients reach it through
 * tcAccessPolicyOperationsHome, which tcAccessPolicyOperationsUtil.getHome looks up and narrows.
 * Calls go over RMI, so Maps, arrays and AccessPolicyResourceData values travel by value, and
 * changes the server makes to them are not seen by the caller.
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

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote business interface for access policies. Each method adds RemoteException to the local
 * view's exceptions.
 */
public abstract interface tcAccessPolicyOperations extends EJBObject
{
  public abstract tcResultSet getUnassignedObjects(long policyKey)
    throws tcPolicyNotFoundException, tcAPIException, RemoteException;

  /**
   * Takes no key and declares no tcPolicyNotFoundException, so the result is not scoped to one
   * policy.
   */
  public abstract tcResultSet getAssignableObjects()
    throws tcAPIException, RemoteException;

  public abstract tcResultSet getAssignedObjects(long policyKey)
    throws tcPolicyNotFoundException, tcAPIException, RemoteException;

  public abstract tcResultSet getUnassignedGroups(long policyKey)
    throws tcAPIException, tcPolicyNotFoundException, RemoteException;

  /**
   * Like getAssignableObjects, this takes no policy and can fail only with tcAPIException or
   * RemoteException.
   */
  public abstract tcResultSet getAssignableGroups()
    throws tcAPIException, RemoteException;

  public abstract tcResultSet getAssignedGroups(long policyKey)
    throws tcAPIException, tcPolicyNotFoundException, RemoteException;

  /**
   * revokeIfNotApply pairs with objectKeys, one flag per key, so the arrays should be the same length.
   */
  public abstract long createAccessPolicy(Map attributes, long[] objectKeys, boolean[] revokeIfNotApply, long[] deniedObjectKeys, long[] groupKeys)
    throws tcObjectNotFoundException, tcGroupNotFoundException, tcInvalidAttributeException, tcAPIException, RemoteException;

  /**
   * Same as above with per-object form data. Data for an object not in objectKeys can give
   * tcObjectNotAssignedException.
   */
  public abstract long createAccessPolicy(Map attributes, long[] objectKeys, boolean[] revokeIfNotApply, long[] deniedObjectKeys, long[] groupKeys, AccessPolicyResourceData[] resourceData)
    throws tcObjectNotFoundException, tcGroupNotFoundException, tcInvalidAttributeException, tcObjectNotAssignedException, tcAPIException, RemoteException;

  /**
   * Names the policy through a tcResultSet rather than a key, so the caller needs a result set
   * describing that policy.
   */
  public abstract void updateAccessPolicy(tcResultSet policy, Map attributes)
    throws tcPolicyNotFoundException, tcInvalidAttributeException, tcAPIException, RemoteException;

  /**
   * The tcBulkException from the bulk methods suggests a key can fail on its own without stopping
   * the whole batch.
   */
  public abstract void assignObjects(long policyKey, long[] objectKeys, Map attributes)
    throws tcPolicyNotFoundException, tcBulkException, tcInvalidAttributeException, tcAPIException, RemoteException;

  /**
   * Unlike assignObjects, this takes no attribute Map, so it declares no
   * tcInvalidAttributeException.
   */
  public abstract void assignGroups(long policyKey, long[] groupKeys)
    throws tcPolicyNotFoundException, tcBulkException, tcAPIException, RemoteException;

  /**
   * Mirrors assignObjects without attributes, and it too declares tcBulkException for batch
   * failures.
   */
  public abstract void unAssignObjects(long policyKey, long[] objectKeys)
    throws tcPolicyNotFoundException, tcAPIException, tcBulkException, RemoteException;

  public abstract void unAssignGroups(long policyKey, long[] groupKeys)
    throws tcPolicyNotFoundException, tcAPIException, tcBulkException, RemoteException;

  /**
   * The search criteria go in a Map, and only tcAPIException is declared, so no separate not-found
   * exception is declared.
   */
  public abstract tcResultSet findAccessPolicies(Map criteria)
    throws tcAPIException, RemoteException;

  public abstract AccessPolicyResourceData getDataSpecifiedForObject(long policyKey, long objectKey, long formKey)
    throws tcPolicyNotFoundException, tcAPIException, tcObjectNotAssignedException, RemoteException;

  public abstract void setDataSpecifiedForObject(long policyKey, long objectKey, long formKey, AccessPolicyResourceData resourceData)
    throws tcPolicyNotFoundException, tcObjectNotAssignedException, tcAPIException, RemoteException;

  /**
   * Returns the policy's form data as a tcResultSet, while getDataSpecifiedForObjects gives the
   * same policy's data as an AccessPolicyResourceData array.
   */
  public abstract tcResultSet getDataSpecifiedFor(long policyKey)
    throws tcPolicyNotFoundException, tcAPIException, RemoteException;

  /**
   * Can throw tcAlreadyMemberException.
   */
  public abstract tcResultSet evaluatePolicyEffect(long userKey, long groupKey)
    throws tcUserNotFoundException, tcAPIException, tcAlreadyMemberException, RemoteException;

  /**
   * The lowest priority in use, useful when placing a new policy.
   */
  public abstract int getLowestPriority()
    throws tcAPIException, RemoteException;

  public abstract AccessPolicyResourceData[] getDataSpecifiedForObjects(long policyKey)
    throws tcPolicyNotFoundException, tcAPIException, RemoteException;

  /**
   * Takes only the policy key, so each element has to carry its own object and form, unlike
   * setDataSpecifiedForObject, which names them as parameters.
   */
  public abstract void setDataSpecifiedForObjects(long policyKey, AccessPolicyResourceData[] resourceData)
    throws tcPolicyNotFoundException, tcObjectNotAssignedException, tcAPIException, RemoteException;

  /**
   * Addressed by the same policy, object and form keys as getDataSpecifiedForObject and
   * setDataSpecifiedForObject, with the same tcObjectNotAssignedException case.
   */
  public abstract void removeDataSpecifiedForObject(long policyKey, long objectKey, long formKey)
    throws tcPolicyNotFoundException, tcAPIException, tcObjectNotAssignedException, RemoteException;
}
