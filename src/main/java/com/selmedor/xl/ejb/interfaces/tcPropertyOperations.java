package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicatePropertyException;
import Thor.API.Exceptions.tcPropertyNotFoundException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * tcPropertyOperations is a remote interface which defines
 * the operations that can be performed on a Property.
 *
 */
public abstract interface tcPropertyOperations extends EJBObject {

  /**
   *
   * @param propertyName a string containing the property name
   * @return the Property Value requested
   * @throws Thor.API.Exceptions.tcPropertyNotFoundException if the property
   *         requested does not exist.
   * @throws Thor.API.Exceptions.tcAPIException
   * @throws java.rmi.RemoteException -- Thrown if a problem contacting the Application Server occurs.
   * @throws Thor.API.Exceptions.tcDuplicatePropertyException
   */

  public abstract String getPropertyValue(String propertyName) throws tcAPIException, tcPropertyNotFoundException,
                                  tcDuplicatePropertyException, RemoteException;
}
