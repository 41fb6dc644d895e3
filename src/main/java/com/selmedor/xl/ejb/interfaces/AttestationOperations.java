/*
 * Declares the remote contract for running attestations. It covers starting a process by name,
 * submitting responses, attesting whole tasks or chosen records, and reading pending tasks,
 * request details, execution history, delegation paths and task detail keys. It also covers
 * updating responses and sending warning emails. Clients get an instance from
 * AttestationOperationsHome.create(), and every method also declares RemoteException.
 * AttestationOperationsLocal repeats the same methods without it.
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

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

public abstract interface AttestationOperations extends EJBObject
{
  /**
   * Identifies the process by name, while the other process-level calls take a numeric key.
   */
  public abstract void initiateAttestationProcess(String processName)
    throws tcAPIException, tcInvalidPermissionsException, AttestationProcessNotFoundException, RemoteException;

  /**
   * comments is handed on with the responses; an already attested task raises
   * TaskAlreadyAttestedException.
   */
  public abstract void submitReponses(long taskKey, AttestationItemResponse[] responses, String delegateTo, String comments)
    throws TaskAlreadyAttestedException, tcAPIException, tcInvalidPermissionsException, UnknownAttestationRecordResponse, RemoteException;

  /**
   * Declares MissingResponsesException, which neither submitting nor the read methods declare.
   */
  public abstract void attestTask(long taskKey)
    throws MissingResponsesException, tcAPIException, tcInvalidPermissionsException, RemoteException;

  /**
   * Takes record keys as strings next to a numeric task key, and declares the same exceptions as
   * attestTask.
   */
  public abstract void attestSpecificTask(String[] recordKeys, long taskKey)
    throws MissingResponsesException, tcAPIException, tcInvalidPermissionsException, RemoteException;

  /**
   * Overloaded: this form takes only the user key, and the next adds an untyped criteria Map.
   */
  public abstract tcResultSet getPendingAttestationTasks(long userKey)
    throws tcAPIException, RemoteException;

  public abstract tcResultSet getPendingAttestationTasks(long userKey, Map criteria)
    throws tcAPIException, RemoteException;

  public abstract int getAttestationRequestTasksCount(long requestKey)
    throws tcAPIException, RemoteException;

  public abstract UDFormData getEntitlementRecordDetails(long recordKey)
    throws tcAPIException, RemoteException;

  /**
   * Takes a filter Map plus startRow and pageSize. getRequestDetailsForDashBoard below has the
   * identical parameter list and exceptions.
   */
  public abstract tcResultSet getAttestationRequestDetails(long requestKey, Map filter, int startRow, int pageSize)
    throws tcAPIException, RemoteException;

  public abstract tcResultSet getRequestDetailsForDashBoard(long requestKey, Map filter, int startRow, int pageSize)
    throws tcAPIException, RemoteException;

  public abstract tcResultSet getAttestationProcessExecutionHistory(long processKey)
    throws tcAPIException, AttestationProcessNotFoundException, RemoteException;

  /**
   * Declares AttestationRecordNotDelegatedException for a record key that has no delegation to
   * report.
   */
  public abstract tcResultSet getAttestationRecordDelegatedPath(long recordKey)
    throws tcAPIException, AttestationRecordNotDelegatedException, RemoteException;

  /**
   * Takes no arguments, so its result depends only on the calling context.
   */
  public abstract tcResultSet getOwnerAttestationProcesses()
    throws tcAPIException, RemoteException;

  /**
   * Returns a tcDataSet rather than the tcResultSet the other read methods use.
   */
  public abstract tcDataSet getAttestationTaskDetailKeys(long taskKey)
    throws tcAPIException, RemoteException;

  /**
   * Passes all keys as strings, and it is the only method that declares the data-access exceptions
   * tcDataAccessException and tcDataSetException.
   */
  public abstract void updateResponses(String[] recordKeys, String processKey, String taskKey)
    throws tcDataAccessException, tcAPIException, tcDataSetException, RemoteException;

  /**
   * Takes an untyped List of tasks, and declares only tcAPIException and RemoteException.
   */
  public abstract void sendWarningEmails(List tasks)
    throws tcAPIException, RemoteException;
}
