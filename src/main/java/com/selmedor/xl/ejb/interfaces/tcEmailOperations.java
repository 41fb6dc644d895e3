/*
 * Declares the remote session interface for email definitions: searching them with a criteria Map,
 * and producing subject, body and sender text for a definition key paired with either a request
 * key or a task instance key, plus a group's email address.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidEmailTypeException;
import Thor.API.Exceptions.tcNoEmailAddressException;
import Thor.API.tcResultSet;

import java.util.Map;

import javax.ejb.EJBObject;

public interface tcEmailOperations extends EJBObject {

   public tcResultSet findEmailDefinition(Map searchCriteria) throws tcAPIException, java.rmi.RemoteException;
   public String getRequestEmailBody(long emailDefinitionKey, long requestKey) throws tcAPIException, tcInvalidEmailTypeException, java.rmi.RemoteException;
   public String getProvisioningEmailBody(long emailDefinitionKey, long taskInstanceKey) throws tcAPIException, tcInvalidEmailTypeException, java.rmi.RemoteException;
   public String getEmailSubject(long emailDefinitionKey) throws tcAPIException, java.rmi.RemoteException;
   public String getRequestEmailFrom(long emailDefinitionKey, long requestKey) throws tcAPIException, java.rmi.RemoteException;
   public String getProvisioningEmailFrom(long emailDefinitionKey, long taskInstanceKey) throws tcAPIException, java.rmi.RemoteException;
   /**
    * Only this method declares tcNoEmailAddressException besides tcAPIException, so a group
    * without an address can be told apart.
    */
   public String getEmailAddressForGroup(long groupKey) throws tcAPIException, tcNoEmailAddressException, java.rmi.RemoteException;
   }
