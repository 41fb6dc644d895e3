/*
 * Declares the remote business view of a form-instance session bean, covering four kinds of work:
 * reading and writing form data keyed by obiKey or orcKey, looking up form definition keys and
 * versions, managing child form rows, and prepopulating forms. Because it extends
 * javax.ejb.EJBObject, a client gets an instance from tcFormInstanceOperationsHome.create() rather
 * than by construction. Each method can also fail with RemoteException besides the listed tc
 * exceptions. Values returned by some methods feed others: a definition key from
 * getObjectFormDefinitionKey or getProcessFormDefinitionKey can go to getActiveVersion, and that
 * version to getChildFormDefinition.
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

import java.rmi.RemoteException;
import java.util.Map;

public abstract interface tcFormInstanceOperations
    extends javax.ejb.EJBObject
{
    /**
     * Reads come back as a tcResultSet, and the setObjectFormData overloads below are the write
     * side for the same obiKey.
     */
    public abstract tcResultSet getObjectFormData(long obiKey)
        throws tcObjectNotFoundException, tcFormNotFoundException,
        tcAPIException, RemoteException;
    /**
     * Three overloads share one exception list and differ only in the data type (Map or
     * UDFormData) and in the extra updateObjectFormStatus flag. Missing or bad values surface as
     * tcRequiredDataMissingException or tcInvalidValueException.
     */
    public abstract void setObjectFormData(long obiKey, Map formData)
        throws tcAPIException, tcInvalidValueException,
        tcRequiredDataMissingException, tcObjectNotFoundException,
        tcFormNotFoundException, RemoteException;
    public abstract void setObjectFormData(long obiKey, Map formData, boolean updateObjectFormStatus)
        throws tcAPIException, tcInvalidValueException,
        tcRequiredDataMissingException, tcObjectNotFoundException,
        tcFormNotFoundException, RemoteException;
    public abstract void setObjectFormData(long obiKey, UDFormData formData)
        throws tcAPIException, tcInvalidValueException,
        tcRequiredDataMissingException, tcObjectNotFoundException,
        tcFormNotFoundException, RemoteException;
    /**
     * Unlike the object-side reads, these process-side reads also declare
     * tcNotAtomicProcessException, so a caller must handle an orcKey that does not qualify.
     */
    public abstract tcResultSet getProcessFormDataInViewMode(long orcKey)
        throws tcNotAtomicProcessException, tcFormNotFoundException,
        tcAPIException, tcProcessNotFoundException, RemoteException;
    public abstract tcResultSet getProcessFormData(long orcKey)
        throws tcNotAtomicProcessException, tcFormNotFoundException,
        tcAPIException, tcProcessNotFoundException, RemoteException;
    public abstract void setProcessFormData(long orcKey, Map formData)
        throws tcAPIException, tcInvalidValueException,
        tcNotAtomicProcessException, tcFormNotFoundException,
        tcRequiredDataMissingException, tcProcessNotFoundException, RemoteException;
    public abstract long getObjectFormDefinitionKey(long obiKey)
        throws tcObjectNotFoundException, tcFormNotFoundException,
        tcAPIException, RemoteException;
    public abstract long getProcessFormDefinitionKey(long orcKey)
        throws tcProcessNotFoundException, tcFormNotFoundException,
        tcAPIException, RemoteException;
    /**
     * Takes a form definition key, not an instance key. It declares tcVersionNotDefinedException,
     * whereas the instance-based version getters below declare tcVersionNotFoundException.
     */
    public abstract int getActiveVersion(long formKey)
        throws tcVersionNotDefinedException, tcFormNotFoundException,
        tcAPIException, RemoteException;
    public abstract int getProcessFormVersion(long orcKey)
        throws tcNotAtomicProcessException, tcFormNotFoundException,
        tcVersionNotFoundException, tcAPIException, RemoteException;
    public abstract int getObjectFormVersion(long obiKey)
        throws tcObjectNotFoundException, tcFormNotFoundException,
        tcVersionNotFoundException, tcAPIException, RemoteException;
    /**
     * The int version pairs with the value from getActiveVersion, getProcessFormVersion or
     * getObjectFormVersion for the same parent form.
     */
    public abstract tcResultSet getChildFormDefinition(long parentFormKey, int version)
        throws tcFormNotFoundException, tcVersionNotDefinedException,
        tcAPIException, RemoteException;
    public abstract tcResultSet getObjectFormChildData(long formKey, long obiKey)
        throws tcObjectNotFoundException, tcFormNotFoundException, 
        tcAPIException, RemoteException;
    public abstract tcResultSet getProcessFormChildData(long formKey, long orcKey)
        throws tcProcessNotFoundException, tcFormNotFoundException,
        tcAPIException, RemoteException;
    /**
     * Returns a long, and the remove and update child methods take a childKey of that same type
     * together with the child form key.
     */
    public abstract long addObjectFormChildData(long childFormKey, long parentObiKey, Map formData)
        throws tcObjectNotFoundException, tcFormNotFoundException,
        tcRequiredDataMissingException, tcInvalidValueException, tcAPIException,
        RemoteException;
    public abstract long addObjectFormChildData(long childFormKey, long parentObiKey, Map formData, boolean updateObjectFormStatus)
        throws tcObjectNotFoundException, tcFormNotFoundException,
        tcRequiredDataMissingException, tcInvalidValueException, tcAPIException,
        RemoteException;
    public abstract long addProcessFormChildData(long childFormKey, long parentOrcKey, Map formData)
        throws tcProcessNotFoundException, tcFormNotFoundException,
        tcRequiredDataMissingException, tcInvalidValueException,
        tcNotAtomicProcessException, tcAPIException, RemoteException;
    /**
     * Removal and update declare tcFormEntryNotFoundException for an unknown childKey but, unlike
     * the add methods, not tcRequiredDataMissingException.
     */
    public abstract void removeObjectFormChildData(long childFormKey, long childKey)
        throws tcFormNotFoundException, tcFormEntryNotFoundException,
        tcAPIException, RemoteException;
    public abstract void removeProcessFormChildData(long childFormKey, long childKey)
        throws tcFormNotFoundException, tcFormEntryNotFoundException,
        tcAPIException, RemoteException;
    public abstract void updateObjectFormChildData(long childFormKey, long childKey, Map formData)
        throws tcFormNotFoundException, tcFormEntryNotFoundException,
        tcInvalidValueException, tcAPIException, RemoteException;
    public abstract void updateProcessFormChildData(long childFormKey, long childKey, Map formData)
        throws tcFormNotFoundException, tcFormEntryNotFoundException,
        tcInvalidValueException, tcAPIException, RemoteException;

    /**
     * The object variant is keyed by a user key and can throw tcUserNotFoundException, while the
     * process variant below is keyed by orcKey.
     */
    public abstract tcResultSet prepopulateObjectForm(long userKey, long formKey, Map formValues)
        throws tcUserNotFoundException, tcFormNotFoundException, tcAPIException,
        RemoteException;

    public abstract tcResultSet prepopulateProcessForm(long orcKey, long formKey, Map formValues)
        throws tcProcessNotFoundException, tcFormNotFoundException,
        tcAPIException, RemoteException;
}
