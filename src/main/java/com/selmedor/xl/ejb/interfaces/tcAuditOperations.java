/*
 * Remote EJB view of audit work. It builds snapshots for users or groups, returns a user profile
 * as a tcResultSet, processes or reissues audit messages, and lists users that have no snapshots.
 * Users and groups are keyed by long and audit messages by int.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public abstract interface tcAuditOperations
  extends EJBObject
{
  /**
   * generateSnapshot and generateGPASnapshot declare only RemoteException; the other six methods
   * also throw tcAPIException.
   */
  public abstract void generateSnapshot(long userKey)
    throws RemoteException;
  
  public abstract tcResultSet getUserProfile(long userKey)
    throws tcAPIException, RemoteException;
  
  public abstract boolean processAuditMessageOnline(int auditMessageKey)
    throws tcAPIException, RemoteException;
  
  public abstract void reIssueAuditMessageByIdentifier(String auditClass, String identifier)
    throws tcAPIException, RemoteException;
  
  public abstract void processIdentifierOffline(String primaryKey, String identifier, String auditClass, String messageLength)
    throws tcAPIException, RemoteException;
  
  public abstract String[] getUsersWithNoSnapshots()
    throws tcAPIException, RemoteException;
  
  public abstract void generateSnapshotForUserOnline(long userKey)
    throws tcAPIException, RemoteException;
  
  public abstract void generateGPASnapshot(long groupKey)
    throws RemoteException;
}
