package com.selmedor.xl.ejb.interfaces;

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

import javax.ejb.EJBLocalObject;

/*
 * Local interface for operations on form definitions.
 */

public interface tcFormDefinitionOperationsLocal extends EJBLocalObject {

	/**
	 * Activates the given version of a form definition.
	 */
	public tcResultSet activateFormVersion(long formDefinitionKey, int formVersion)
			throws tcAPIException, tcFormNotFoundException,
			tcVersionNotDefinedException;

	/**
	 * Gives a group administrative access to a form definition, with
	 * optional write and delete access.
	 */
	public void addAdministrator(long formDefinitionKey, long groupKey,
			boolean writeAccess, boolean deleteAccess) throws tcAPIException,
			tcFormNotFoundException, tcGroupNotFoundException;

	/**
	 * Adds a field to the given version of a form definition and returns the
	 * key of the new field.
	 */
	public long addFormField(long formDefinitionKey, int version,
			String fieldName, String fieldType, String variantType, int fieldLength,
			int order, String defaultValue, String profileEnabled, boolean secure)
			throws tcAPIException, tcFormNotFoundException,
			tcInvalidAttributeException, tcAddFieldFailedException;

	/**
	 * Assigns the given form definition to the target object.
	 */
	public void assignToObject(long formDefinitionKey, long objectKey)
			throws tcAPIException, tcFormNotFoundException,
			tcObjectNotFoundException, tcProcessFormException,
			tcObjectFormAssignedException;

	/**
	 * Creates a new form definition from the given properties.
	 */
	public void createForm(Map hmFormProperties) throws tcAPIException,
			tcInvalidNameException;

	/**
	 * Creates a new version of the given form definition.
	 */
	public void createNewVersion(long formDefinitionKey, int version,
			String versionLabel) throws tcAPIException, tcFormNotFoundException,
			tcVersionNotDefinedException;

	/**
	 * Returns the form definitions matching the given attributes.
	 */
	public tcResultSet findForms(Map findAttrs) throws tcAPIException;

	/**
	 * Returns the administrators of the given form definition.
	 */
	public tcResultSet getAdministrators(long formDefinitionKey)
			throws tcAPIException, tcFormNotFoundException;

	/**
	 * Returns the lookup values of the given form field.
	 */
	public tcResultSet getFormFieldLookupValues(long formFieldKey)
			throws tcAPIException, tcFormFieldNotFoundException,
			tcNotLookupFieldException;

	
	/**
	 * Returns the lookup property type of the given form field.
	 */
	public String getLookupPropertyType(long formFieldKey)
	throws tcFormFieldNotFoundException,
	tcNotLookupFieldException, tcAPIException;

	
	/**
	 * Returns the fields of the given version of a form definition.
	 */
	public tcResultSet getFormFields(long formDefinitionKey, int version)
			throws tcAPIException, tcFormNotFoundException;
	
	
	/**
	 * The second key is called udfFormKey here but versionKey in the remote interface.
	 */
	public tcResultSet getFormFieldsAttestation(long formDefinitionKey, 
														long udfFormKey)
			throws tcAPIException, tcFormNotFoundException ;

	/**
	 * Returns the valid form field types.
	 */
	public String[] getFormFieldTypes() throws tcAPIException;
	

	/**
	 * Returns the versions of the given form definition.
	 */
	public tcResultSet getFormVersions(long formDefinitionKey)
			throws tcAPIException, tcFormNotFoundException;

	
	/**
	 * Returns the objects the given form definition is assigned to.
	 */
	public tcResultSet getObjects(long formDefinitionKey) throws tcAPIException, tcFormNotFoundException, tcProcessFormException;

	/**
	 * Removes a group's administrative access to the given form definition.
	 */
	public void removeAdministrator(long formDefinitionKey, long groupKey)
			throws tcAdminNotFoundException, tcAPIException,
			tcFormNotFoundException, tcGroupNotFoundException;

	/**
	 * Deletes the given form field.
	 */
	public void removeFormField(long formFieldKey) throws tcAPIException,
			tcFormFieldNotFoundException, tcDeleteNotAllowedException;

	/**
	 * Sets the lookup values of the given form field.
	 */
	public void setFormFieldLookupValues(long formFieldKey,
			String[] lookupValues) throws tcAPIException,
			tcFormFieldNotFoundException, tcNotLookupFieldException;

	
	/**
	 * Updates a group's write and delete access to the given form definition.
	 */
	public void updateAdministrator(long formDefinitionKey, long groupKey,
			boolean writeAccess, boolean deleteAccess)
			throws tcAdminNotFoundException, tcAPIException,
			tcFormNotFoundException, tcGroupNotFoundException;

	
	/**
	 * Updates the attributes of the given form field.
	 */
	public void updateFormField(long formFieldKey, Map updateAttrs)
			throws tcAPIException, tcFormFieldNotFoundException,
			tcInvalidAttributeException, tcUpdateNotAllowedException;
	
	/**
	 * Removes the given form definition from the target object.
	 */
	public void  removeFromObject(long formDefinitionKey, long objectKey) throws tcAPIException, tcFormNotFoundException, tcObjectNotFoundException, tcProcessFormException, tcObjectFormNotAssignedException ;
	
	/**
	 * Fails with tcPropertyAlreadyAssignedException if the field already has this property; use
	 * updateFormFieldProperty to change a value.
	 */
	public void addFormFieldProperty(long formFieldKey,  String  propertyName, String  propertyValue) throws tcAPIException,
		tcFormFieldNotFoundException,
		tcPropertyNotFoundException,
		tcInvalidAttributeException,
		tcPropertyAlreadyAssignedException,
		tcAddFormFieldPropertyFailedException;
	
	/**
	 * Fails with tcPropertyNotAssignedException if the field does not carry the property.
	 */
	public void deleteFormFieldProperty(long formFieldKey, 	String propertyName) throws tcAPIException,
			tcFormFieldNotFoundException, tcPropertyNotFoundException, 
			tcPropertyNotAssignedException, 
			tcDeleteNotAllowedException ;

	public void updateFormFieldProperty(long formFieldKey, String propertyName, String propertyValue) throws tcAPIException,
			tcFormFieldNotFoundException, tcPropertyNotFoundException, 
			tcPropertyNotAssignedException, tcInvalidAttributeException, 
			tcUpdateNotAllowedException ;
	
	public String getFormFieldPropertyValue(long formFieldKey, String propertyName) throws tcAPIException,
			tcFormFieldNotFoundException, tcPropertyNotFoundException ;

	/**
	 * Takes the version as a String, unlike the int-based version methods; a malformed value
	 * raises tcInvalidAttributeException.
	 */
	public tcResultSet findFormVersion(long formDefinitionKey, String versionLabel) throws tcAPIException, 
			tcFormNotFoundException, 
			tcInvalidAttributeException ;

	public String getITResourceServerType(long formFieldKey)
	throws tcAPIException, tcPropertyNotFoundException;
	
	public tcResultSet getDataFlow(long objectKey) throws tcAPIException, 
	tcObjectNotFoundException;
	
	public tcResultSet getDataFlowForProcess(long processKey) throws tcAPIException, 
	tcProcessNotFoundException;
	
	public void addFormDataFlow(long processKey, 
			long objectKey, 
			String sourceName, 
			String targetName) throws 
			tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException;
	
	public void removeFormDataFlowMapping(long processKey, 
			String sourceName, String targetName) throws 
			tcAPIException, tcProcessNotFoundException;
	
	public tcResultSet getReconDataFlowForProcess(long processKey) throws tcAPIException, 
	tcProcessNotFoundException;
	
	/**
	 * This overload and the next differ only by the isOracle flag.
	 */
	public void addReconDataFlow(long processKey, 
			long objectKey, 
			String reconField, 
			String formField, 
			boolean keyField) throws 
			tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException;

	public void addReconDataFlow(long processKey, 
			long objectKey, 
			String reconField, 
			String formField, 
			boolean keyField,boolean caseInsensitive) throws 
			tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException;

	/**
	 * Three overloads: one with the match flag, one adding isOracle, and one that sets order and
	 * matchOrder instead.
	 */
	public void editReconDataFlow(long processKey, 
			long objectKey, 
			String reconField, 
		boolean keyField) throws 
			tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException;
	
	public void editReconDataFlow(long processKey, 
			long objectKey, 
			String reconField, 
		boolean keyField,boolean caseInsensitive) throws 
			tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException;
	
	public void editReconDataFlow(long processKey, 
			long objectKey, 
			String reconField, 
		int keyFieldFlag, int caseInsensitiveFlag) throws 
			tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException;
	
	/**
	 * Mappings are identified by objectKey and reconField, not by the lookupKey used when
	 * adding.
	 */
	public void removeReconDataFlowMapping(long processKey, 
			long objectKey, 
		String reconField) throws 
		tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException;
	public String getUDFLabelForCode(String labelCode) throws 
	tcAPIException;

	public void attachChildFormToParentForm(long parentFormKey, int parentVersion, long childFormKey, int childVersion) throws
	tcAPIException, tcFormNotFoundException;

	public void updateAndActivateFormHierarchy(long childFormKey, int childVersion) throws
	tcAPIException, tcFormNotFoundException;
}
