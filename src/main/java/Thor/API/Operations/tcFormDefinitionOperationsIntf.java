/*
 * Declares operations on forms, their versions, fields, field properties and lookup values, group
 * administrators, object assignment, and process-to-object and reconciliation data flows. Forms,
 * fields, processes and objects are named by long keys and versions by int numbers or String
 * labels, and most queries return tcResultSet. Every method may throw tcAPIException; the rest of
 * each throws clause lists the checked failures for that operation, so adding one to a signature
 * forces every caller through this interface to handle it.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAddFieldFailedException;
import Thor.API.Exceptions.tcAddFormFieldPropertyFailedException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcDeleteNotAllowedException;
import Thor.API.Exceptions.tcFormFieldNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidNameException;
import Thor.API.Exceptions.tcNotLookupFieldException;
import Thor.API.Exceptions.tcObjectFormAssignedException;
import Thor.API.Exceptions.tcObjectFormNotAssignedException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProcessFormException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcPropertyAlreadyAssignedException;
import Thor.API.Exceptions.tcPropertyNotAssignedException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Exceptions.tcUpdateNotAllowedException;
import Thor.API.Exceptions.tcVersionNotDefinedException;
import Thor.API.tcResultSet;

import java.util.Map;

/**
 * Form definition operations, as tcFormDefinitionOperationsClient offers them and
 * tcFormDefinitionOperationsBean implements them.
 */
public abstract interface tcFormDefinitionOperationsIntf extends tcUtilityOperationsIntf
{
	/**
	 * Like createNewVersion, this declares both tcFormNotFoundException and
	 * tcVersionNotDefinedException, but unlike it, it returns a tcResultSet.
	 */
	public abstract tcResultSet activateFormVersion(long formKey, int version)
		throws tcAPIException, tcFormNotFoundException, tcVersionNotDefinedException;

	/**
	 * The two booleans travel with the group key; updateAdministrator takes the same four
	 * arguments but also declares tcAdminNotFoundException, which this method does not.
	 */
	public abstract void addAdministrator(long formKey, long groupKey, boolean write, boolean delete)
		throws tcAPIException, tcFormNotFoundException, tcGroupNotFoundException;

	/**
	 * Argument order matters: several Strings and ints sit side by side, so swapped values of the
	 * same type still compile; it returns a long.
	 */
	public abstract long addFormField(long formKey, int version, String label, String columnName, String fieldType, int length, int order, String defaultValue, String variantType, boolean encrypted)
		throws tcAPIException, tcFormNotFoundException, tcInvalidAttributeException, tcAddFieldFailedException;

	/**
	 * This is paired with removeFromObject: this method declares tcObjectFormAssignedException and
	 * that one declares tcObjectFormNotAssignedException, and both also declare
	 * tcProcessFormException.
	 */
	public abstract void assignToObject(long formKey, long objectKey)
		throws tcAPIException, tcFormNotFoundException, tcObjectNotFoundException, tcProcessFormException, tcObjectFormAssignedException;

	/**
	 * Takes an attribute map and returns nothing, so the caller gets no key back;
	 * tcInvalidNameException is its only failure beyond tcAPIException.
	 */
	public abstract void createForm(Map formAttributes)
		throws tcAPIException, tcInvalidNameException;

	public abstract void createNewVersion(long formKey, int version, String versionLabel)
		throws tcAPIException, tcFormNotFoundException, tcVersionNotDefinedException;

	/**
	 * Takes a criteria map and declares no not-found exception, only tcAPIException.
	 */
	public abstract tcResultSet findForms(Map criteria)
		throws tcAPIException;

	public abstract tcResultSet getAdministrators(long formKey)
		throws tcAPIException, tcFormNotFoundException;

	/**
	 * This method, setFormFieldLookupValues and getLookupPropertyType all declare
	 * tcNotLookupFieldException next to tcFormFieldNotFoundException.
	 */
	public abstract tcResultSet getFormFieldLookupValues(long fieldKey)
		throws tcAPIException, tcFormFieldNotFoundException, tcNotLookupFieldException;

	public abstract String getLookupPropertyType(long fieldKey)
		throws tcFormFieldNotFoundException, tcNotLookupFieldException, tcAPIException;

	/**
	 * Takes an instance key besides the form key, where getFormFields takes a version number
	 * instead.
	 */
	public abstract tcResultSet getFormFieldsAttestation(long formKey, long instanceKey)
		throws tcAPIException, tcFormNotFoundException;

	public abstract tcResultSet getFormFields(long formKey, int version)
		throws tcAPIException, tcFormNotFoundException;

	/**
	 * Takes no arguments, returns a String array and declares only tcAPIException.
	 */
	public abstract String[] getFormFieldTypes()
		throws tcAPIException;

	public abstract tcResultSet getFormVersions(long formKey)
		throws tcAPIException, tcFormNotFoundException;

	/**
	 * Declares tcProcessFormException, as assignToObject and removeFromObject also do.
	 */
	public abstract tcResultSet getObjects(long formKey)
		throws tcAPIException, tcFormNotFoundException, tcProcessFormException;

	public abstract void removeAdministrator(long formKey, long groupKey)
		throws tcAdminNotFoundException, tcAPIException, tcFormNotFoundException, tcGroupNotFoundException;

	/**
	 * Declares tcDeleteNotAllowedException, as deleteFormFieldProperty also does.
	 */
	public abstract void removeFormField(long fieldKey)
		throws tcAPIException, tcFormFieldNotFoundException, tcDeleteNotAllowedException;

	/**
	 * This is the counterpart of getFormFieldLookupValues, taking a String array where that method
	 * returns a tcResultSet.
	 */
	public abstract void setFormFieldLookupValues(long fieldKey, String values[])
		throws tcAPIException, tcFormFieldNotFoundException, tcNotLookupFieldException;

	public abstract void updateAdministrator(long formKey, long groupKey, boolean write, boolean delete)
		throws tcAdminNotFoundException, tcAPIException, tcFormNotFoundException, tcGroupNotFoundException;

	/**
	 * Takes an attribute map and declares tcUpdateNotAllowedException, as updateFormFieldProperty
	 * also does.
	 */
	public abstract void updateFormField(long fieldKey, Map fieldAttributes)
		throws tcAPIException, tcFormFieldNotFoundException, tcInvalidAttributeException, tcUpdateNotAllowedException;

	public abstract void removeFromObject(long formKey, long objectKey)
		throws tcAPIException, tcFormNotFoundException, tcObjectNotFoundException, tcProcessFormException, tcObjectFormNotAssignedException;

	/**
	 * The property methods split their failures: add declares tcPropertyAlreadyAssignedException,
	 * while delete and update declare tcPropertyNotAssignedException, and all three declare
	 * tcPropertyNotFoundException.
	 */
	public abstract void addFormFieldProperty(long fieldKey, String propertyName, String propertyValue)
		throws tcAPIException, tcFormFieldNotFoundException, tcPropertyNotFoundException, tcInvalidAttributeException, tcPropertyAlreadyAssignedException, tcAddFormFieldPropertyFailedException;

	public abstract void deleteFormFieldProperty(long fieldKey, String propertyName)
		throws tcAPIException, tcFormFieldNotFoundException, tcPropertyNotFoundException, tcPropertyNotAssignedException, tcDeleteNotAllowedException;

	public abstract void updateFormFieldProperty(long fieldKey, String propertyName, String propertyValue)
		throws tcAPIException, tcFormFieldNotFoundException, tcPropertyNotFoundException, tcPropertyNotAssignedException, tcInvalidAttributeException, tcUpdateNotAllowedException;

	/**
	 * Returns the value as a String and, unlike deleteFormFieldProperty and
	 * updateFormFieldProperty, declares no not-assigned exception.
	 */
	public abstract String getFormFieldPropertyValue(long fieldKey, String propertyName)
		throws tcAPIException, tcFormFieldNotFoundException, tcPropertyNotFoundException;

	/**
	 * Finds a version by its String label rather than the int version used elsewhere, and declares
	 * tcInvalidAttributeException.
	 */
	public abstract tcResultSet findFormVersion(long formKey, String versionLabel)
		throws tcAPIException, tcFormNotFoundException, tcInvalidAttributeException;

	/**
	 * Declares tcPropertyNotFoundException but not tcFormFieldNotFoundException, unlike the other
	 * methods that take a field key.
	 */
	public abstract String getITResourceServerType(long fieldKey)
		throws tcAPIException, tcPropertyNotFoundException;

	/**
	 * getDataFlow is keyed by object and declares tcObjectNotFoundException, while
	 * getDataFlowForProcess is keyed by process and declares tcProcessNotFoundException.
	 */
	public abstract tcResultSet getDataFlow(long objectKey)
		throws tcAPIException, tcObjectNotFoundException;

	public abstract tcResultSet getDataFlowForProcess(long processKey)
		throws tcAPIException, tcProcessNotFoundException;

	/**
	 * Takes process and object keys plus one field name for each; removeFormDataFlowMapping drops
	 * the object key and so declares only tcProcessNotFoundException.
	 */
	public abstract void addFormDataFlow(long processKey, long objectKey, String processField, String objectField)
		throws tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException;

	public abstract void removeFormDataFlowMapping(long processKey, String processField, String objectField)
		throws tcAPIException, tcProcessNotFoundException;

	public abstract tcResultSet getReconDataFlowForProcess(long processKey)
		throws tcAPIException, tcProcessNotFoundException;

	/**
	 * There are two overloads: the five-argument form omits caseInsensitive, and the six-argument
	 * form adds it as a trailing boolean.
	 */
	public abstract void addReconDataFlow(long processKey, long objectKey, String reconField, String formField, boolean keyField)
		throws tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException;

	public abstract void addReconDataFlow(long processKey, long objectKey, String reconField, String formField, boolean keyField, boolean caseInsensitive)
		throws tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException;

	/**
	 * There are three overloads: without a case flag, with one as a boolean, or with both flags as
	 * ints; the int overload has the same arity as the boolean one with a case flag, so argument
	 * types decide between them.
	 */
	public abstract void editReconDataFlow(long processKey, long objectKey, String reconField, boolean keyField)
		throws tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException;

	public abstract void editReconDataFlow(long processKey, long objectKey, String reconField, boolean keyField, boolean caseInsensitive)
		throws tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException;

	public abstract void editReconDataFlow(long processKey, long objectKey, String reconField, int keyFieldFlag, int caseInsensitiveFlag)
		throws tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException;

	/**
	 * The mapping is identified by process key, object key and recon field name, the same triple
	 * that the editReconDataFlow overloads start with.
	 */
	public abstract void removeReconDataFlowMapping(long processKey, long objectKey, String reconField)
		throws tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException;

	/**
	 * Takes a lookup code, returns a String label and declares only tcAPIException.
	 */
	public abstract String getUDFLabelForCode(String lookupCode)
		throws tcAPIException;

	/**
	 * Both forms are given by key and version; only tcFormNotFoundException is declared besides
	 * tcAPIException.
	 */
	public abstract void attachChildFormToParentForm(long parentFormKey, int parentVersion, long childFormKey, int childVersion)
		throws tcAPIException, tcFormNotFoundException;

	/**
	 * Takes only the child form's key and version, the second half of the pair used by
	 * attachChildFormToParentForm.
	 */
	public abstract void updateAndActivateFormHierarchy(long childFormKey, int childVersion)
		throws tcAPIException, tcFormNotFoundException;
}
