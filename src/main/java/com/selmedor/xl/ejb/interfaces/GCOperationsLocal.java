/*
 * Declares the local, in-container business view of the GC operations bean. Callers obtain it
 * through GCOperationsLocalHome.create() and call these methods directly; no signature declares
 * RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import com.selmedor.xl.gc.vo.designtime.GenericAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Every method reports failure only through tcAPIException. The raw HashMap, Map, ArrayList and
 * List types carry no element types, so callers must already know the keys and elements the bean
 * uses.
 */
public abstract interface GCOperationsLocal extends EJBLocalObject
{
  public abstract HashMap formValidationResults(HashMap formDetailsMap)
    throws tcAPIException;

  public abstract void setParentVersion(HashMap formDetailsMap)
    throws tcAPIException;

  public abstract GenericAdapter lookup(String connectorName)
    throws tcAPIException;

  public abstract long saveConnectorDefinition(GenericAdapter genericAdapter)
    throws tcAPIException;

  public abstract boolean connectorLookup(String connectorName)
    throws tcAPIException;

  public abstract tcResultSet findConnectorDefinitions(Map searchCriteria)
    throws tcAPIException;

  public abstract String checkResourceObject(String resourceName)
    throws tcAPIException;

  public abstract String getDefaultDateFormat()
    throws tcAPIException;

  public abstract HashMap getUserFieldUpdtedTasks()
    throws tcAPIException;

  public abstract boolean isValidFieldProperty(String propertyName, String propertyValue)
    throws tcAPIException;

  public abstract ArrayList getColumnNames(String tableName)
    throws tcAPIException;

  public abstract List getFieldValues(String category)
    throws tcAPIException;
}
