package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcITResourceDefinitionNotFoundException;
import Thor.API.tcResultSet;

import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface for the IT resource definition operations bean.
 */
public interface tcITResourceDefinitionOperations
   extends EJBObject
{
   /**
    * Finds integration resource definitions.
    */
   public tcResultSet getITResourceDefinition(Map attributesMap)
      throws tcAPIException, java.rmi.RemoteException;

   /**
    * Gets the parameters for an integration resource definition.
    */
   public tcResultSet getITResourceDefinitionParameters(long resourceDefinitionKey)
      throws tcITResourceDefinitionNotFoundException, tcAPIException, java.rmi.RemoteException;

}
