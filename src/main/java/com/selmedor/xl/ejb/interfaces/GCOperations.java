/*
 * Remote EJB view of connector definition operations: looking up, checking and saving a
 * GenericAdapter definition, searching saved definitions, and fetching supporting data such as
 * form validation results, table column names, field values and the default date format. Every
 * method can throw tcAPIException and, being remote, RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import com.selmedor.xl.gc.vo.designtime.GenericAdapter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBObject;

public interface GCOperations extends EJBObject {
    /**
     * Both this method and setParentVersion take a form details HashMap.
     */
    public java.util.HashMap formValidationResults(java.util.HashMap formDetailsMap)
            throws tcAPIException,
            RemoteException;

    public void setParentVersion(java.util.HashMap formDetailsMap)
            throws tcAPIException,
            RemoteException;

    /**
     * lookup returns the whole GenericAdapter for a connector name, while connectorLookup answers
     * for the same kind of name with only a boolean.
     */
    public GenericAdapter lookup(java.lang.String connectorName)
            throws tcAPIException,
            RemoteException;

    public long saveConnectorDefinition(GenericAdapter genericAdapter)
            throws tcAPIException,
            RemoteException;

    public boolean connectorLookup(java.lang.String connectorName)
            throws tcAPIException,
            RemoteException;

    public tcResultSet findConnectorDefinitions(java.util.Map searchCriteria)
            throws tcAPIException,
            RemoteException;

    public java.lang.String checkResourceObject(java.lang.String resourceName)
            throws tcAPIException,
            RemoteException;

    public java.lang.String getDefaultDateFormat()
            throws tcAPIException,
            RemoteException;

    public java.util.HashMap getUserFieldUpdtedTasks()
            throws tcAPIException,
            RemoteException;

    public boolean isValidFieldProperty(java.lang.String propertyName, java.lang.String propertyValue)
            throws tcAPIException,
            RemoteException;

    /**
     * Declared with the concrete ArrayList type, while getFieldValues returns the List interface.
     */
    public ArrayList getColumnNames(java.lang.String tableName)
            throws tcAPIException,
            RemoteException;

    public List getFieldValues(java.lang.String category)
            throws tcAPIException,
            RemoteException;
}
