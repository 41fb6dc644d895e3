/*
 * In-process view of the methods in tcAuditOperations, with the same names and arguments but no
 * RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import javax.ejb.EJBLocalObject;

public abstract interface tcAuditOperationsLocal
  extends EJBLocalObject
{
  /**
   * generateSnapshot and generateGPASnapshot declare no checked exceptions here, so callers need
   * no try block for them.
   */
  public abstract void generateSnapshot(long userKey);
  
  public abstract tcResultSet getUserProfile(long userKey)
    throws tcAPIException;
  
  public abstract boolean processAuditMessageOnline(int auditMessageKey)
    throws tcAPIException;
  
  public abstract void reIssueAuditMessageByIdentifier(String auditClass, String identifier)
    throws tcAPIException;
  
  /**
   * messageLength is passed as a String, like the key and the identifier, not as a number.
   */
  public abstract void processIdentifierOffline(String primaryKey, String identifier, String auditClass, String messageLength)
    throws tcAPIException;
  
  public abstract String[] getUsersWithNoSnapshots()
    throws tcAPIException;
  
  public abstract void generateSnapshotForUserOnline(long userKey)
    throws tcAPIException;
  
  public abstract void generateGPASnapshot(long groupKey);
}
