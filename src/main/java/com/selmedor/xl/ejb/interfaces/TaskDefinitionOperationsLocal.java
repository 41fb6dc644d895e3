package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
* TaskDefinitionOperations.
*
*/

public interface TaskDefinitionOperationsLocal extends EJBLocalObject {

    // Operations
    public tcResultSet getTaskDetail(long processInstanceKey, Map options) throws tcAPIException;

}
