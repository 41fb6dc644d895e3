package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.DuplicateITResourceInstanceException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminGroupInvalidException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcITResourceDefinitionNotFoundException;
import Thor.API.Exceptions.tcITResourceNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcRemoteManagerNotFoundException;
import Thor.API.tcResultSet;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface for the IT resource instance operations bean.
 */
public interface tcITResourceInstanceOperations
   extends EJBObject
{
   /**
    * Finds resources with matching attributes.
    */
   public tcResultSet findITResourceInstances(Map attributesMap)
      throws tcAPIException, java.rmi.RemoteException;

   /**
    * Gets a resource's parameters.
    */
   public tcResultSet getITResourceInstanceParameters(long instanceKey)
      throws tcITResourceNotFoundException, tcAPIException, java.rmi.RemoteException;

   /**
    * Finds resources for a resource definition.
    */
   public tcResultSet findITResourceInstancesByDefinition(long resourceDefinitionKey)
      throws tcITResourceDefinitionNotFoundException, tcAPIException, java.rmi.RemoteException;

   /**
    * Finds resources for a remote manager.
    */
   public tcResultSet findITResourceInstancesByRemoteManager(long remoteManagerKey)
      throws tcRemoteManagerNotFoundException, tcAPIException, java.rmi.RemoteException;

   /**
    * Finds resources for a remote manager.
    */
   public tcResultSet findITResourceInstancesByRemoteManagerFiltered(Map attributesMap,
                                                                     String requiredParameters[])
      throws tcAPIException, tcInvalidAttributeException, java.rmi.RemoteException;

   /**
    * Updates an instance's parameters.
    */
   public void updateITResourceInstanceParameters(long instanceKey, Map params)
      throws tcITResourceNotFoundException, tcInvalidAttributeException, tcAPIException, java.rmi.RemoteException;

   /**
    * Updates an integration resource.
    */
   public void updateITResourceInstance(long instanceKey, Map attributesMap)
      throws tcITResourceNotFoundException, tcInvalidAttributeException, tcAPIException, java.rmi.RemoteException;

   /**
    * Gets a set of instances.
    */
   public HashMap getITResourceInstances(String resourceTypeName)
      throws tcAPIException, java.rmi.RemoteException;

   /**
    * Creates a new integration resource of a definition.
    */
   public long createITResourceInstance(Map attributesMap)
      throws tcAPIException, tcAttributeMissingException, DuplicateITResourceInstanceException, tcInvalidAttributeException, java.rmi.RemoteException;

   /**
    * Gets the administrators for a resource.
    */
   public tcResultSet getAdministrators(long instanceKey)
      throws tcAPIException, tcITResourceNotFoundException, java.rmi.RemoteException;

   /**
    * Gets admin groups not assigned for a resource.
    */
   public tcResultSet getUnassignedAdministrators(long instanceKey)
      throws tcITResourceNotFoundException, tcAPIException, java.rmi.RemoteException;

   /**
    * Adds admin groups for a resource.
    */
   public void addAdministrators(long instanceKey, long groupKeys[], boolean read[], boolean write[], boolean delete[])
      throws tcAdminNotFoundException, tcAdminGroupInvalidException, tcITResourceNotFoundException, tcAPIException, tcBulkException, java.rmi.RemoteException;

   /**
    * Updates admin groups for a resource.
    */
   public void updateAdministrators(long instanceKey, long groupKeys[], boolean read[], boolean write[], boolean delete[])
      throws tcAdminNotFoundException, tcITResourceNotFoundException, tcAPIException, tcBulkException, java.rmi.RemoteException;

   /**
    * Removes admin groups for a resource.
    */
   public void removeAdministrators(long instanceKey, long groupKeys[])
      throws tcAdminNotFoundException, tcITResourceNotFoundException, tcAPIException, tcBulkException, java.rmi.RemoteException;

   /**
    * Deletes an integration resource.
    */
   public void deleteITResourceInstance(long instanceKey)
      throws tcAPIException, tcITResourceNotFoundException, java.rmi.RemoteException;

   /**
    * Gets the administrators for a resource.
    */
   public tcResultSet getAdministrators(Map attributesMap)
      throws tcAPIException, tcITResourceNotFoundException, java.rmi.RemoteException;

   /**
    * Gets admin groups not assigned for a resource.
    */
   public tcResultSet getUnassignedAdministrators(Map attributesMap)
      throws tcAPIException, tcITResourceNotFoundException, java.rmi.RemoteException;

}
