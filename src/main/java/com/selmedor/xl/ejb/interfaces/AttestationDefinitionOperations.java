/*
 * Declares the remote contract for managing attestation process definitions: creating, updating,
 * enabling, disabling, deleting and looking them up, and granting, changing or removing
 * administrator permissions on a process. Clients get an instance from
 * AttestationDefinitionOperationsHome.create(), and every method also declares RemoteException for
 * transport failures. AttestationDefinitionOperationsLocal carries the same operations for
 * in-container callers, without RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.AttestationProcessNotFoundException;
import Thor.API.Exceptions.DuplicateAttestationProcessException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcInvalidPermissionsException;
import Thor.API.tcResultSet;

import com.selmedor.xl.vo.AdminPermissions;
import com.selmedor.xl.vo.AttestationProcessDefinitionVO;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;

public abstract interface AttestationDefinitionOperations extends EJBObject
{
  /**
   * Returns a long to the caller, and declares DuplicateAttestationProcessException as its one
   * creation-specific checked failure.
   */
  public abstract long createAttestationDefinition(AttestationProcessDefinitionVO definition)
    throws DuplicateAttestationProcessException, tcAPIException, RemoteException;

  /**
   * Enable, disable and delete take only a process key and declare tcInvalidPermissionsException
   * but no AttestationProcessNotFoundException.
   */
  public abstract void enableAttestationDefinition(long processKey)
    throws tcInvalidPermissionsException, tcAPIException, RemoteException;

  public abstract void disableAttestationDefinition(long processKey)
    throws tcInvalidPermissionsException, tcAPIException, RemoteException;

  public abstract void deleteAttestationDefinition(long processKey)
    throws tcInvalidPermissionsException, tcAPIException, RemoteException;

  public abstract tcResultSet getAdministrators(long processKey)
    throws tcAPIException, AttestationProcessNotFoundException, RemoteException;

  public abstract tcResultSet getUnassignedAdministrators(long processKey)
    throws tcAPIException, AttestationProcessNotFoundException, RemoteException;

  /**
   * Applies a whole array of AdminPermissions in one call, so it declares tcBulkException next to
   * the single-item tcAdminNotFoundException and AttestationProcessNotFoundException.
   */
  public abstract void addAdministrators(long processKey, AdminPermissions[] permissions)
    throws tcBulkException, AttestationProcessNotFoundException, tcAdminNotFoundException, tcAPIException, RemoteException;

  public abstract void updateAdministrators(long processKey, AdminPermissions[] permissions)
    throws tcBulkException, AttestationProcessNotFoundException, tcAdminNotFoundException, tcAPIException, RemoteException;

  public abstract void updateAttestationDefinition(long processKey, AttestationProcessDefinitionVO definition)
    throws DuplicateAttestationProcessException, tcInvalidPermissionsException, tcAPIException, AttestationProcessNotFoundException, RemoteException;

  /**
   * Takes plain administrator keys rather than AdminPermissions, since removal needs no permission
   * values.
   */
  public abstract void removeAdministrators(long processKey, long[] adminKeys)
    throws tcAdminNotFoundException, AttestationProcessNotFoundException, tcAPIException, tcBulkException, RemoteException;

  /**
   * Takes an untyped criteria Map and, unlike the key-based lookups, declares no
   * AttestationProcessNotFoundException.
   */
  public abstract tcResultSet findAttestationProcesses(Map criteria)
    throws tcAPIException, RemoteException;

  public abstract AttestationProcessDefinitionVO getAttestationProcessDefinition(long processKey)
    throws tcAPIException, AttestationProcessNotFoundException, RemoteException;
}
