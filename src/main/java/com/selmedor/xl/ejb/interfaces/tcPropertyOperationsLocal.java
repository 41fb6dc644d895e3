/*
 * Local EJB view with a single method, getPropertyValue, which returns a property's value by name
 * and declares not-found, duplicate-property and general API exceptions as its failure modes.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicatePropertyException;
import Thor.API.Exceptions.tcPropertyNotFoundException;

import javax.ejb.EJBLocalObject;

public interface tcPropertyOperationsLocal extends EJBLocalObject
{

   public java.lang.String getPropertyValue(java.lang.String propertyName)
            throws tcAPIException, tcPropertyNotFoundException,
            tcDuplicatePropertyException;

}
