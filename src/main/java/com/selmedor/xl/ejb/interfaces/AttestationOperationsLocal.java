/*
 * Declares the in-container counterpart of AttestationOperations, with the same sixteen methods,
 * parameters and checked exceptions minus RemoteException. Callers get an instance from
 * AttestationOperationsLocalHome.create(). Like the remote form, it mixes numeric keys for tasks,
 * users, requests and records with string keys in attestSpecificTask and updateResponses.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.AttestationProcessNotFoundException;
import Thor.API.Exceptions.AttestationRecordNotDelegatedException;
import Thor.API.Exceptions.MissingResponsesException;
import Thor.API.Exceptions.TaskAlreadyAttestedException;
import Thor.API.Exceptions.UnknownAttestationRecordResponse;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidPermissionsException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.vo.AttestationItemResponse;
import com.selmedor.xl.vo.UDFormData;

import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Extends EJBLocalObject, so these calls are only possible inside the same container.
 */
public abstract interface AttestationOperationsLocal extends EJBLocalObject
{
  public abstract void initiateAttestationProcess(String processName)
    throws tcAPIException, tcInvalidPermissionsException, AttestationProcessNotFoundException;

  /**
   * The delegateTo and comments strings go with the responses. An already attested task raises
   * TaskAlreadyAttestedException, and an unrecognised response raises
   * UnknownAttestationRecordResponse.
   */
  public abstract void submitReponses(long taskKey, AttestationItemResponse[] responses, String delegateTo, String comments)
    throws TaskAlreadyAttestedException, tcAPIException, tcInvalidPermissionsException, UnknownAttestationRecordResponse;

  public abstract void attestTask(long taskKey)
    throws MissingResponsesException, tcAPIException, tcInvalidPermissionsException;

  /**
   * Narrows attestation to the given string record keys under a numeric task key, with the same
   * failures as attestTask.
   */
  public abstract void attestSpecificTask(String[] recordKeys, long taskKey)
    throws MissingResponsesException, tcAPIException, tcInvalidPermissionsException;

  /**
   * Overloaded: the second form adds an untyped criteria Map.
   */
  public abstract tcResultSet getPendingAttestationTasks(long userKey)
    throws tcAPIException;

  public abstract tcResultSet getPendingAttestationTasks(long userKey, Map criteria)
    throws tcAPIException;

  public abstract int getAttestationRequestTasksCount(long requestKey)
    throws tcAPIException;

  public abstract UDFormData getEntitlementRecordDetails(long recordKey)
    throws tcAPIException;

  /**
   * Both paged detail reads take requestKey, a filter Map, startRow and pageSize.
   */
  public abstract tcResultSet getAttestationRequestDetails(long requestKey, Map filter, int startRow, int pageSize)
    throws tcAPIException;

  public abstract tcResultSet getRequestDetailsForDashBoard(long requestKey, Map filter, int startRow, int pageSize)
    throws tcAPIException;

  public abstract tcResultSet getAttestationProcessExecutionHistory(long processKey)
    throws tcAPIException, AttestationProcessNotFoundException;

  public abstract tcResultSet getAttestationRecordDelegatedPath(long recordKey)
    throws tcAPIException, AttestationRecordNotDelegatedException;

  public abstract tcResultSet getOwnerAttestationProcesses()
    throws tcAPIException;

  /**
   * Returns a tcDataSet, unlike the tcResultSet of the other reads.
   */
  public abstract tcDataSet getAttestationTaskDetailKeys(long taskKey)
    throws tcAPIException;

  /**
   * Takes all three keys as strings and is the only method declaring tcDataAccessException and
   * tcDataSetException.
   */
  public abstract void updateResponses(String[] recordKeys, String processKey, String taskKey)
    throws tcDataAccessException, tcAPIException, tcDataSetException;

  public abstract void sendWarningEmails(List tasks)
    throws tcAPIException;
}
