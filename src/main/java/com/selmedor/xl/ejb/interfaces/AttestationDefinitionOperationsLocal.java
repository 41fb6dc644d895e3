/*
 * Declares the in-container counterpart of AttestationDefinitionOperations, with the same twelve
 * methods, parameters and checked exceptions minus RemoteException. Callers get an instance from
 * AttestationDefinitionOperationsLocalHome.create().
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

import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Extends EJBLocalObject, so it can only be used from inside the same container.
 */
public abstract interface AttestationDefinitionOperationsLocal extends EJBLocalObject
{
  /**
   * Returns a long; a clashing definition surfaces as DuplicateAttestationProcessException.
   */
  public abstract long createAttestationDefinition(AttestationProcessDefinitionVO definition)
    throws DuplicateAttestationProcessException, tcAPIException;

  public abstract void enableAttestationDefinition(long processKey)
    throws tcInvalidPermissionsException, tcAPIException;

  public abstract void disableAttestationDefinition(long processKey)
    throws tcInvalidPermissionsException, tcAPIException;

  public abstract void deleteAttestationDefinition(long processKey)
    throws tcInvalidPermissionsException, tcAPIException;

  public abstract tcResultSet getAdministrators(long processKey)
    throws tcAPIException, AttestationProcessNotFoundException;

  public abstract tcResultSet getUnassignedAdministrators(long processKey)
    throws tcAPIException, AttestationProcessNotFoundException;

  /**
   * Add and update take arrays of AdminPermissions and may report per-item problems through
   * tcBulkException.
   */
  public abstract void addAdministrators(long processKey, AdminPermissions[] permissions)
    throws tcBulkException, AttestationProcessNotFoundException, tcAdminNotFoundException, tcAPIException;

  public abstract void updateAdministrators(long processKey, AdminPermissions[] permissions)
    throws tcBulkException, AttestationProcessNotFoundException, tcAdminNotFoundException, tcAPIException;

  public abstract void updateAttestationDefinition(long processKey, AttestationProcessDefinitionVO definition)
    throws DuplicateAttestationProcessException, tcInvalidPermissionsException, tcAPIException, AttestationProcessNotFoundException;

  /**
   * Removal takes plain administrator keys rather than AdminPermissions.
   */
  public abstract void removeAdministrators(long processKey, long[] adminKeys)
    throws tcAdminNotFoundException, AttestationProcessNotFoundException, tcAPIException, tcBulkException;

  /**
   * Takes an untyped criteria Map and declares only tcAPIException.
   */
  public abstract tcResultSet findAttestationProcesses(Map criteria)
    throws tcAPIException;

  /**
   * Lookup by key declares AttestationProcessNotFoundException alongside tcAPIException.
   */
  public abstract AttestationProcessDefinitionVO getAttestationProcessDefinition(long processKey)
    throws tcAPIException, AttestationProcessNotFoundException;
}
