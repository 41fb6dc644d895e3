/*
 * Declares the form instance contract that tcFormInstanceOperationsClient implements: reading and
 * writing form data and child rows for objects and processes, looking up form definition keys and
 * versions, and prepopulating forms. Many operations come as an object variant and a process
 * variant with matching argument shapes. The definition-key and version getters return the long
 * and int types that getActiveVersion and getChildFormDefinition accept. Every method declares
 * tcFormNotFoundException and tcAPIException, and all write methods except one setObjectFormData
 * overload take field values as a raw Map.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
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

public abstract interface tcFormInstanceOperationsIntf extends tcUtilityOperationsIntf
{
	/**
	 * Reads form data for an object key, returned by implementations as a tcResultSet.
	 */
	public abstract tcResultSet getObjectFormData(long objectKey)
	throws tcObjectNotFoundException, 
		tcFormNotFoundException, 
		tcAPIException,
		tcAPIException;

	/**
	 * The three setObjectFormData overloads differ only in how the data is given: a Map, a Map
	 * plus an updateObjectFormStatus flag (whether objectFormFilled is called), or a UDFormData value.
	 */
	public abstract void setObjectFormData(long objectKey, Map formData)
	throws 
		tcAPIException,
		tcInvalidValueException, 
		tcRequiredDataMissingException, 
		tcObjectNotFoundException, 
		tcFormNotFoundException,
		tcAPIException;

	/**
	 * Adds a boolean to the two-argument form, which the client forwards unchanged to either
	 * backend.
	 */
	public abstract void setObjectFormData(long objectKey, Map formData, boolean updateObjectFormStatus)
	throws tcAPIException, 
		tcInvalidValueException, 
		tcRequiredDataMissingException, 
		tcObjectNotFoundException, 
		tcFormNotFoundException,
		tcAPIException;

	public abstract void setObjectFormData(long objectKey, UDFormData udFormData)
	throws tcAPIException, 
		tcInvalidValueException, 
		tcRequiredDataMissingException, 
		tcObjectNotFoundException, 
		tcFormNotFoundException,
		tcAPIException;

	public abstract tcResultSet getProcessFormDataInViewMode(long processTaskInstanceKey)
	throws tcNotAtomicProcessException,
		tcFormNotFoundException, 
		tcAPIException, 
		tcProcessNotFoundException, 
		tcAPIException;

	public abstract tcResultSet getProcessFormData(long processTaskInstanceKey)
	throws tcNotAtomicProcessException, 
		tcFormNotFoundException,
		tcAPIException, 
		tcProcessNotFoundException, 
		tcAPIException;

	/**
	 * The only writer for process form data. It takes the same process task instance key that
	 * getProcessFormData reads with.
	 */
	public abstract void setProcessFormData(long processTaskInstanceKey, Map formData)
	throws tcAPIException, 
		tcInvalidValueException, 
		tcNotAtomicProcessException, 
		tcFormNotFoundException, 
		tcRequiredDataMissingException, 
		tcProcessNotFoundException,
		tcAPIException;

	public abstract long getObjectFormDefinitionKey(long objectKey)
	throws tcObjectNotFoundException,
		tcFormNotFoundException, 
		tcAPIException,
		tcAPIException;

	public abstract long getProcessFormDefinitionKey(long processTaskInstanceKey)
	throws tcProcessNotFoundException, 
		tcFormNotFoundException, 
		tcAPIException,
		tcAPIException;

	/**
	 * Keyed by a form definition key, not an instance key, so it pairs with the long returned by
	 * getObjectFormDefinitionKey or getProcessFormDefinitionKey.
	 */
	public abstract int getActiveVersion(long formDefinitionKey)
	throws tcVersionNotDefinedException, 
		tcFormNotFoundException, 
		tcAPIException,
		tcAPIException;

	public abstract int getProcessFormVersion(long processTaskInstanceKey)
	throws tcNotAtomicProcessException, 
		tcFormNotFoundException, 
		tcVersionNotFoundException, 
		tcAPIException, 
		tcAPIException;

	public abstract int getObjectFormVersion(long objectKey)
	throws tcObjectNotFoundException, 
		tcFormNotFoundException, 
		tcVersionNotFoundException, 
		tcAPIException, 
		tcAPIException;

	/**
	 * Its int version parameter has the type returned by getActiveVersion, getProcessFormVersion
	 * and getObjectFormVersion.
	 */
	public abstract tcResultSet getChildFormDefinition(long formKey, int version)
	throws tcFormNotFoundException, 
		tcVersionNotDefinedException, 
		tcAPIException,
		tcAPIException;

	public abstract tcResultSet getObjectFormChildData(long formKey, long obiKey)
	throws tcObjectNotFoundException, 
		tcFormNotFoundException, 
		tcAPIException,
		tcAPIException;

	public abstract tcResultSet getProcessFormChildData(long formKey, long orcKey)
	throws tcProcessNotFoundException, 
		tcFormNotFoundException, 
		tcAPIException,
		tcAPIException;

	/**
	 * Returns a long for the added child row. The four-argument overload differs only by the
	 * updateObjectFormStatus flag.
	 */
	public abstract long addObjectFormChildData(long childFormKey, long parentObiKey, Map formData)
	throws tcObjectNotFoundException, 
		tcFormNotFoundException, 
		tcRequiredDataMissingException, 
		tcInvalidValueException, 
		tcAPIException,
		tcAPIException;

	public abstract long addObjectFormChildData(long childFormKey, long parentObiKey, Map formData, boolean updateObjectFormStatus)
	throws tcObjectNotFoundException, 
		tcFormNotFoundException, 
		tcRequiredDataMissingException, 
		tcInvalidValueException, 
		tcAPIException,
		tcAPIException;

	/**
	 * Unlike the object variant, it also declares tcNotAtomicProcessException and has no flag
	 * overload.
	 */
	public abstract long addProcessFormChildData(long childFormKey, long parentOrcKey, Map formData)
	throws tcProcessNotFoundException, 
		tcFormNotFoundException, 
		tcRequiredDataMissingException, 
		tcInvalidValueException, 
		tcNotAtomicProcessException, 
		tcAPIException,
		tcAPIException;

	/**
	 * Both remove methods take the parent key first and the child key second, two longs the
	 * compiler cannot tell apart.
	 */
	public abstract void removeObjectFormChildData(long objectKey, long childKey)
	throws tcFormNotFoundException, 
		tcFormEntryNotFoundException, 
		tcAPIException,
		tcAPIException;

	public abstract void removeProcessFormChildData(long processKey, long childKey)
	throws tcFormNotFoundException, 
		tcFormEntryNotFoundException, 
		tcAPIException,
		tcAPIException;

	public abstract void updateObjectFormChildData(long objectKey, long childKey, Map formData)
	throws tcFormNotFoundException, 
		tcFormEntryNotFoundException, 
		tcInvalidValueException, 
		tcAPIException,
		tcAPIException;

	public abstract void updateProcessFormChildData(long processKey, long childKey, Map formData)
	throws tcFormNotFoundException, 
		tcFormEntryNotFoundException, 
		tcInvalidValueException, 
		tcAPIException,
		tcAPIException;

	/**
	 * The object variant keys prepopulation by a user key, while prepopulateProcessForm uses an
	 * orc key. Both take the form key second and a Map of values last.
	 */
	public abstract tcResultSet prepopulateObjectForm(long userKey, long formKey, Map formValues)
	throws tcUserNotFoundException, 
		tcFormNotFoundException, 
		tcAPIException,
		tcAPIException;

	public abstract tcResultSet prepopulateProcessForm(long orcKey, long formKey, Map formValues)
	throws tcProcessNotFoundException, 
		tcFormNotFoundException, 
		tcAPIException,
		tcAPIException;
}
