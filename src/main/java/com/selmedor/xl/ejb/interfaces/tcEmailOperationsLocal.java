/*
 * Declares the in-process counterpart of tcEmailOperations: the same seven methods with the same
 * parameters and application exceptions, but extending EJBLocalObject and declaring no
 * RemoteException, because local calls do not cross the network. Callers catch only
 * tcAPIException, plus tcInvalidEmailTypeException for the two body methods and
 * tcNoEmailAddressException for the group address.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidEmailTypeException;
import Thor.API.Exceptions.tcNoEmailAddressException;
import Thor.API.tcResultSet;

import java.util.Map;

import javax.ejb.EJBLocalObject;

public interface tcEmailOperationsLocal extends EJBLocalObject {

   public tcResultSet findEmailDefinition(Map searchCriteria) throws tcAPIException;
   public String getRequestEmailBody(long emailDefinitionKey, long requestKey) throws tcAPIException, tcInvalidEmailTypeException;
   public String getProvisioningEmailBody(long emailDefinitionKey, long taskInstanceKey) throws tcAPIException, tcInvalidEmailTypeException;
   public String getEmailSubject(long emailDefinitionKey) throws tcAPIException;
   public String getRequestEmailFrom(long emailDefinitionKey, long requestKey) throws tcAPIException;
   public String getProvisioningEmailFrom(long emailDefinitionKey, long taskInstanceKey) throws tcAPIException;
   public String getEmailAddressForGroup(long groupKey) throws tcAPIException, tcNoEmailAddressException;
   }
