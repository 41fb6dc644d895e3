/*
 * Local EJB interface for reading and writing form data on object instances (obiKey) and process
 * instances (orcKey). It also looks up form definition keys and versions and adds, updates and
 * removes child form rows. Methods come in object and process pairs whose declared exceptions
 * differ only where the instance kind differs. Callers reach it through the local home that
 * tcFormInstanceOperationsUtil.getLocalHome returns.
 */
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
    public abstract tcResultSet getObjectFormData(long obiKey)
        throws tcObjectNotFoundException, tcFormNotFoundException, tcAPIException;

    /**
     * Replaces the object's form values from a Map and fails with tcObjectNotFoundException or
     * tcFormNotFoundException when the instance or its form is missing.
     */
    public abstract void setObjectFormData(long obiKey, Map formData)
        throws tcAPIException, tcInvalidValueException, tcRequiredDataMissingException,
        tcObjectNotFoundException, tcFormNotFoundException;

    /**
     * Differs from the two-argument overload only by the trailing boolean. Both declare the same
     * five exceptions.
     */
    public abstract void setObjectFormData(long obiKey, Map formData, boolean updateObjectFormStatus)
        throws tcAPIException, tcInvalidValueException, tcRequiredDataMissingException,
        tcObjectNotFoundException, tcFormNotFoundException;

    /**
     * Accepts a UDFormData value object in place of a Map, with the same five declared exceptions.
     */
    public abstract void setObjectFormData(long obiKey, UDFormData formData)
        throws tcAPIException, tcInvalidValueException, tcRequiredDataMissingException,
        tcObjectNotFoundException, tcFormNotFoundException;

    /**
     * Declares exactly the same four exceptions as getProcessFormData, so callers can switch
     * between the two without changing their handlers.
     */
    public abstract tcResultSet getProcessFormDataInViewMode(long orcKey)
        throws tcNotAtomicProcessException, tcFormNotFoundException, tcAPIException,
        tcProcessNotFoundException;

    /**
     * Fails with tcNotAtomicProcessException as well as the usual not-found cases.
     */
    public abstract tcResultSet getProcessFormData(long orcKey)
        throws tcNotAtomicProcessException, tcFormNotFoundException, tcAPIException,
        tcProcessNotFoundException;

    /**
     * Declares the same exceptions as the remote setProcessFormData, apart from RemoteException.
     */
    public abstract void setProcessFormData(long orcKey, Map formData)
        throws tcAPIException, tcInvalidValueException, tcNotAtomicProcessException,
        tcFormNotFoundException, tcRequiredDataMissingException, tcProcessNotFoundException;

    /**
     * Returns the form definition key as a long. A missing object instance raises
     * tcObjectNotFoundException.
     */
    public abstract long getObjectFormDefinitionKey(long obiKey)
        throws tcObjectNotFoundException, tcFormNotFoundException, tcAPIException;

    /**
     * Process counterpart; a missing process instance raises tcProcessNotFoundException instead.
     */
    public abstract long getProcessFormDefinitionKey(long orcKey)
        throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException;

    /**
     * Takes a form definition key rather than an instance key.
     */
    public abstract int getActiveVersion(long formKey)
        throws tcVersionNotDefinedException, tcFormNotFoundException, tcAPIException;

    /**
     * Unlike getObjectFormVersion, declares tcNotAtomicProcessException in place of an
     * instance-not-found exception.
     */
    public abstract int getProcessFormVersion(long orcKey)
        throws tcNotAtomicProcessException, tcFormNotFoundException, tcVersionNotFoundException,
        tcAPIException;

    public abstract int getObjectFormVersion(long obiKey)
        throws tcObjectNotFoundException, tcFormNotFoundException, tcVersionNotFoundException,
        tcAPIException;

    /**
     * Declares tcVersionNotDefinedException, matching getActiveVersion rather than the instance
     * version getters.
     */
    public abstract tcResultSet getChildFormDefinition(long parentFormKey, int version)
        throws tcFormNotFoundException, tcVersionNotDefinedException,
        tcAPIException;

    /**
     * Takes the form key first and the instance key second. Swapping these two longs still
     * compiles.
     */
    public abstract tcResultSet getObjectFormChildData(long formKey, long obiKey)
        throws tcObjectNotFoundException, tcFormNotFoundException, tcAPIException;

    public abstract tcResultSet getProcessFormChildData(long formKey, long orcKey)
        throws tcProcessNotFoundException, tcFormNotFoundException,
        tcAPIException;

    /**
     * Returns a long for the added child row.
     */
    public abstract long addObjectFormChildData(long childFormKey, long parentObiKey, Map formData)
        throws tcObjectNotFoundException, tcFormNotFoundException, tcRequiredDataMissingException,
        tcInvalidValueException, tcAPIException;

    /**
     * Adds the same trailing boolean as the three-argument setObjectFormData overload.
     */
    public abstract long addObjectFormChildData(long childFormKey, long parentObiKey, Map formData, boolean updateObjectFormStatus)
        throws tcObjectNotFoundException, tcFormNotFoundException, tcRequiredDataMissingException,
        tcInvalidValueException, tcAPIException;

    /**
     * The only child-add method that declares tcNotAtomicProcessException.
     */
    public abstract long addProcessFormChildData(long childFormKey, long parentOrcKey, Map formData)
        throws tcProcessNotFoundException, tcFormNotFoundException, tcRequiredDataMissingException,
        tcInvalidValueException, tcNotAtomicProcessException, tcAPIException;

    /**
     * Takes the child form key and the child row key, with no parent key.
     */
    public abstract void removeObjectFormChildData(long childFormKey, long childKey)
        throws tcFormNotFoundException, tcFormEntryNotFoundException,
        tcAPIException;

    public abstract void removeProcessFormChildData(long childFormKey, long childKey)
        throws tcFormNotFoundException, tcFormEntryNotFoundException,
        tcAPIException;

    /**
     * Declares no tcRequiredDataMissingException, unlike the add methods.
     */
    public abstract void updateObjectFormChildData(long childFormKey, long childKey, Map formData)
        throws tcFormNotFoundException, tcFormEntryNotFoundException,
        tcInvalidValueException, tcAPIException;

    public abstract void updateProcessFormChildData(long childFormKey, long childKey, Map formData)
        throws tcFormNotFoundException, tcFormEntryNotFoundException,
        tcInvalidValueException, tcAPIException;

    /**
     * The prepopulate pair keeps the same asymmetric exceptions as the remote interface.
     */
    public abstract tcResultSet prepopulateObjectForm(long userKey, long formKey, Map formValues)
        throws tcUserNotFoundException, tcFormNotFoundException, tcAPIException;
    
    /**
     * Takes an orcKey where prepopulateObjectForm takes a userKey, which is why its exception list
     * differs.
     */
    public abstract tcResultSet prepopulateProcessForm(long orcKey, long formKey, Map formValues)
        throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException;
}
