package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcITResourceDefinitionNotFoundException;
import Thor.API.tcResultSet;

import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * LocalObject interface for the IT resource definition operations bean.
 */
public interface tcITResourceDefinitionOperationsLocal
   extends EJBLocalObject
{
   /**
    * Finds integration resource definitions.
    */
   public tcResultSet getITResourceDefinition(Map attributesMap)
      throws tcAPIException;

   /**
    * Gets the parameters for an integration resource definition.
    */
   public tcResultSet getITResourceDefinitionParameters(long resourceDefinitionKey)
      throws tcITResourceDefinitionNotFoundException, tcAPIException;

}
