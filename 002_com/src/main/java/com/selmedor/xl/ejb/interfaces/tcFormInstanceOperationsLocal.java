package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcFormEntryNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcInvalidValueException;
import Thor.API.Exceptions.tcNotAtomicProcessException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcRequiredDataMissingException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Exceptions.tcVersionNotDefinedException;
import Thor.API.Exceptions.tcVersionNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.xl.vo.UDFormData;

import java.util.Map;

/**
 * Local view of tcFormInstanceOperations with the same methods and checked exceptions, minus
 * RemoteException. Keep both interfaces in step when a method changes.
 */
public interface tcFormInstanceOperationsLocal
    extends javax.ejb.EJBLocalObject
{

    /**
     * No RemoteException here, because local calls do not cross a transport boundary.
     */
    public abstract tcResultSet getObjectFormData(long l)
        throws tcObjectNotFoundException, tcFormNotFoundException, tcAPIException;

    public abstract void setObjectFormData(long l, Map map)
        throws tcAPIException, tcInvalidValueException, tcRequiredDataMissingException,
        tcObjectNotFoundException, tcFormNotFoundException;

    public abstract void setObjectFormData(long l, Map map, boolean flag)
        throws tcAPIException, tcInvalidValueException, tcRequiredDataMissingException,
        tcObjectNotFoundException, tcFormNotFoundException;

    public abstract void setObjectFormData(long l, UDFormData udformdata)
        throws tcAPIException, tcInvalidValueException, tcRequiredDataMissingException,
        tcObjectNotFoundException, tcFormNotFoundException;

    public abstract tcResultSet getProcessFormDataInViewMode(long l)
        throws tcNotAtomicProcessException, tcFormNotFoundException, tcAPIException,
        tcProcessNotFoundException;

    public abstract tcResultSet getProcessFormData(long l)
        throws tcNotAtomicProcessException, tcFormNotFoundException, tcAPIException,
        tcProcessNotFoundException;

    /**
     * Declares the same exceptions as the remote setProcessFormData, apart from RemoteException.
     */
    public abstract void setProcessFormData(long l, Map map)
        throws tcAPIException, tcInvalidValueException, tcNotAtomicProcessException,
        tcFormNotFoundException, tcRequiredDataMissingException, tcProcessNotFoundException;

    public abstract long getObjectFormDefinitionKey(long l)
        throws tcObjectNotFoundException, tcFormNotFoundException, tcAPIException;

    public abstract long getProcessFormDefinitionKey(long l)
        throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException;

    public abstract int getActiveVersion(long l)
        throws tcVersionNotDefinedException, tcFormNotFoundException, tcAPIException;

    public abstract int getProcessFormVersion(long l)
        throws tcNotAtomicProcessException, tcFormNotFoundException, tcVersionNotFoundException,
        tcAPIException;

    public abstract int getObjectFormVersion(long l)
        throws tcObjectNotFoundException, tcFormNotFoundException, tcVersionNotFoundException,
        tcAPIException;

    public abstract tcResultSet getChildFormDefinition(long l, int i)
        throws tcFormNotFoundException, tcVersionNotDefinedException,
        tcAPIException;

    public abstract tcResultSet getObjectFormChildData(long l, long l1)
        throws tcObjectNotFoundException, tcFormNotFoundException, tcAPIException;

    public abstract tcResultSet getProcessFormChildData(long l, long l1)
        throws tcProcessNotFoundException, tcFormNotFoundException,
        tcAPIException;

    public abstract long addObjectFormChildData(long l, long l1, Map map)
        throws tcObjectNotFoundException, tcFormNotFoundException, tcRequiredDataMissingException,
        tcInvalidValueException, tcAPIException;

    public abstract long addObjectFormChildData(long l, long l1, Map map, boolean flag)
        throws tcObjectNotFoundException, tcFormNotFoundException, tcRequiredDataMissingException,
        tcInvalidValueException, tcAPIException;

    public abstract long addProcessFormChildData(long l, long l1, Map map)
        throws tcProcessNotFoundException, tcFormNotFoundException, tcRequiredDataMissingException,
        tcInvalidValueException, tcNotAtomicProcessException, tcAPIException;

    public abstract void removeObjectFormChildData(long l, long l1)
        throws tcFormNotFoundException, tcFormEntryNotFoundException,
        tcAPIException;

    public abstract void removeProcessFormChildData(long l, long l1)
        throws tcFormNotFoundException, tcFormEntryNotFoundException,
        tcAPIException;

    public abstract void updateObjectFormChildData(long l, long l1, Map map)
        throws tcFormNotFoundException, tcFormEntryNotFoundException,
        tcInvalidValueException, tcAPIException;

    public abstract void updateProcessFormChildData(long l, long l1, Map map)
        throws tcFormNotFoundException, tcFormEntryNotFoundException,
        tcInvalidValueException, tcAPIException;

    /**
     * The prepopulate pair keeps the same asymmetric exceptions as the remote interface.
     */
    public abstract tcResultSet prepopulateObjectForm(long l, long l1, Map map)
        throws tcUserNotFoundException, tcFormNotFoundException, tcAPIException;
    
    public abstract tcResultSet prepopulateProcessForm(long l, long l1, Map map)
        throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException;
}
