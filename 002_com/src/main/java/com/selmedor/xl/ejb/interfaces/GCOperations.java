package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import com.selmedor.xl.gc.vo.designtime.GenericAdapter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * Remote business interface of the GCOperations bean. Every method can throw tcAPIException and
 * RemoteException.
 */
public interface GCOperations extends EJBObject {
    public java.util.HashMap formValidationResults(java.util.HashMap hashmap)
            throws tcAPIException,
            RemoteException;

    public void setParentVersion(java.util.HashMap hashmap)
            throws tcAPIException,
            RemoteException;

    /**
     * Returns a GenericAdapter for the given string. Over a remote call the result is passed by
     * value, so changes made by the caller are not seen by the server until it is given back, for
     * example through saveConnectorDefinition.
     */
    public GenericAdapter lookup(java.lang.String s)
            throws tcAPIException,
            RemoteException;

    /**
     * Saves the given GenericAdapter and returns a long.
     */
    public long saveConnectorDefinition(GenericAdapter genericadapter)
            throws tcAPIException,
            RemoteException;

    public boolean connectorLookup(java.lang.String s)
            throws tcAPIException,
            RemoteException;

    public tcResultSet findConnectorDefinitions(java.util.Map map)
            throws tcAPIException,
            RemoteException;

    public java.lang.String checkResourceObject(java.lang.String s)
            throws tcAPIException,
            RemoteException;

    public java.lang.String getDefaultDateFormat()
            throws tcAPIException,
            RemoteException;

    public java.util.HashMap getUserFieldUpdtedTasks()
            throws tcAPIException,
            RemoteException;

    public boolean isValidFieldProperty(java.lang.String s, java.lang.String s1)
            throws tcAPIException,
            RemoteException;

    /**
     * The return type is the concrete ArrayList, so an implementation must return that class and
     * not just any List.
     */
    public ArrayList getColumnNames(java.lang.String s)
            throws tcAPIException,
            RemoteException;

    public List getFieldValues(java.lang.String s)
            throws tcAPIException,
            RemoteException;
}
