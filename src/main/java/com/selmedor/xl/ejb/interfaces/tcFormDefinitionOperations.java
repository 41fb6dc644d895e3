/*
 * Declares the remote EJB view of form-definition management, obtained through the home
 * interface's create method, so every call can fail with RemoteException besides the listed API
 * exceptions. Forms are addressed by a long definition key plus an int version number, fields by
 * their own long key, and data-flow mappings by process and object keys. Each method has a
 * counterpart with the same parameters in the local interface, which drops RemoteException.
 */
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

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;

public interface tcFormDefinitionOperations
  extends EJBObject
{
  /**
   * Unlike createNewVersion, this returns a tcResultSet; both declare tcVersionNotDefinedException
   * besides tcFormNotFoundException.
   */
  public tcResultSet activateFormVersion(long formDefinitionKey, int formVersion) throws tcAPIException, tcFormNotFoundException, tcVersionNotDefinedException, RemoteException;

  /**
   * Write and delete access are passed as two separate booleans. updateAdministrator takes the
   * same four arguments and removeAdministrator only the first two. Those two also declare
   * tcAdminNotFoundException, which this method does not.
   */
  void addAdministrator(long formDefinitionKey, long groupKey, boolean writeAccess, boolean deleteAccess) throws tcAPIException, tcFormNotFoundException, tcGroupNotFoundException, RemoteException;

  /**
   * Takes ten arguments in a fixed order, with the field type and variant type as Strings and
   * profileEnabled as a String rather than a boolean. It returns a long, the same type as the
   * formFieldKey that field-level methods such as removeFormField and updateFormField take.
   */
  public long addFormField(long formDefinitionKey, int version, String fieldName, String fieldType, String variantType, int fieldLength, int order, String defaultValue, String profileEnabled, boolean secure) throws tcAPIException, tcFormNotFoundException, tcInvalidAttributeException, tcAddFieldFailedException, RemoteException;

  /**
   * assignToObject and removeFromObject take the same two keys and differ in one declared
   * exception: tcObjectFormAssignedException here, tcObjectFormNotAssignedException there.
   */
  public void assignToObject(long formDefinitionKey, long objectKey) throws tcAPIException, tcFormNotFoundException, tcObjectNotFoundException, tcProcessFormException, tcObjectFormAssignedException, RemoteException ;

  /**
   * All properties of the new form arrive in one raw Map, so the compiler checks neither keys nor
   * value types. The method returns void, so a caller who needs the new form has to query again,
   * for example with findForms.
   */
  public void createForm(Map hmFormProperties) throws tcAPIException, tcInvalidNameException, RemoteException ;

  /**
   * Takes both an int version and a String label; findFormVersion looks versions up by a String
   * label of the same kind.
   */
  public void createNewVersion(long formDefinitionKey, int version, String versionLabel) throws tcAPIException, tcFormNotFoundException, tcVersionNotDefinedException, RemoteException ;

  /**
   * Search attributes come as a raw Map, as in createForm. Like getFormFieldTypes and
   * getUDFLabelForCode, it declares only tcAPIException and RemoteException.
   */
  tcResultSet findForms(Map findAttrs) throws tcAPIException, RemoteException ;

  public tcResultSet getAdministrators(long formDefinitionKey) throws tcAPIException, tcFormNotFoundException, RemoteException ;

  /**
   * getFormFieldLookupValues, getLookupPropertyType and setFormFieldLookupValues all declare
   * tcNotLookupFieldException besides tcFormFieldNotFoundException. The setter takes the values as
   * a String array, not a result set.
   */
  public tcResultSet getFormFieldLookupValues(long formFieldKey) throws tcAPIException, tcFormFieldNotFoundException, tcNotLookupFieldException, RemoteException;

  public String getLookupPropertyType(long formFieldKey) throws tcFormFieldNotFoundException, tcNotLookupFieldException, tcAPIException, RemoteException;

  /**
   * Takes the same form key and int version pair as addFormField.
   */
  public tcResultSet getFormFields(long formDefinitionKey, int version) throws tcAPIException, tcFormNotFoundException, RemoteException;

  /**
   * The second key is called udfFormKey here but processKey in the local interface.
   */
  public tcResultSet getFormFieldsAttestation(long formDefinitionKey, long udfFormKey) throws tcAPIException, tcFormNotFoundException, RemoteException;

  /**
   * Takes no arguments and returns a plain String array rather than a tcResultSet.
   */
  public String[] getFormFieldTypes() throws tcAPIException, RemoteException;

  public tcResultSet getFormVersions(long formDefinitionKey) throws tcAPIException, tcFormNotFoundException, RemoteException ;

  /**
   * Declares tcProcessFormException, as assignToObject and removeFromObject do.
   */
  public tcResultSet getObjects(long formDefinitionKey) throws tcAPIException, tcFormNotFoundException, tcProcessFormException, RemoteException;

  public void removeAdministrator(long formDefinitionKey, long groupKey) throws tcAdminNotFoundException, tcAPIException, tcFormNotFoundException, tcGroupNotFoundException, RemoteException ;

  /**
   * removeFormField and deleteFormFieldProperty declare tcDeleteNotAllowedException, while
   * updateFormField and updateFormFieldProperty declare tcUpdateNotAllowedException, each on top
   * of its not-found exceptions.
   */
  public void removeFormField(long formFieldKey) throws tcAPIException, tcFormFieldNotFoundException, tcDeleteNotAllowedException, RemoteException;

  public void setFormFieldLookupValues(long formFieldKey, String[] lookupValues) throws tcAPIException, tcFormFieldNotFoundException, tcNotLookupFieldException, RemoteException;

  public void updateAdministrator(long formDefinitionKey, long groupKey, boolean writeAccess, boolean deleteAccess) throws tcAdminNotFoundException, tcAPIException, tcFormNotFoundException, tcGroupNotFoundException, RemoteException ;

  /**
   * Changed attributes come as a raw Map; tcInvalidAttributeException is declared alongside
   * tcUpdateNotAllowedException.
   */
  public void updateFormField(long formFieldKey, Map updateAttrs) throws tcAPIException, tcFormFieldNotFoundException, tcInvalidAttributeException, tcUpdateNotAllowedException, RemoteException ;

  public void removeFromObject(long formDefinitionKey, long objectKey) throws tcAPIException, tcFormNotFoundException, tcObjectNotFoundException, tcProcessFormException, tcObjectFormNotAssignedException, RemoteException ;
/**
 * Property methods address a property by field key and String name. Add declares
 * tcPropertyAlreadyAssignedException, whereas update and delete declare
 * tcPropertyNotAssignedException.
 */
public void addFormFieldProperty(long formFieldKey, String propertyName, String propertyValue) throws tcAPIException, tcFormFieldNotFoundException, tcPropertyNotFoundException, tcInvalidAttributeException, tcPropertyAlreadyAssignedException, tcAddFormFieldPropertyFailedException, RemoteException ;
public void deleteFormFieldProperty(long formFieldKey, 
			String propertyName) throws tcAPIException, 
			tcFormFieldNotFoundException, tcPropertyNotFoundException, 
			tcPropertyNotAssignedException, 
			tcDeleteNotAllowedException, RemoteException ;
public void updateFormFieldProperty(long formFieldKey, 
			String propertyName, 
			String propertyValue) throws tcAPIException, 
			tcFormFieldNotFoundException, tcPropertyNotFoundException, 
			tcPropertyNotAssignedException, 
			tcInvalidAttributeException, tcUpdateNotAllowedException, RemoteException ;
/**
 * Returns one String value and declares only the field and property not-found exceptions, with no
 * assigned-state exception.
 */
public String getFormFieldPropertyValue(long formFieldKey, 
			String propertyName) throws tcAPIException, 
			tcFormFieldNotFoundException, tcPropertyNotFoundException, RemoteException ;

/**
 * Finds a version by its String label instead of the int number the other version methods take,
 * and declares tcInvalidAttributeException besides tcFormNotFoundException.
 */
public tcResultSet findFormVersion(long formDefinitionKey, String versionLabel) throws tcAPIException, 
			tcFormNotFoundException, 
			tcInvalidAttributeException, RemoteException ;

/**
 * Keyed by a form field key, yet it declares tcPropertyNotFoundException rather than
 * tcFormFieldNotFoundException.
 */
public String getITResourceServerType(long formFieldKey) throws tcAPIException, 
		tcPropertyNotFoundException, RemoteException ;
/**
 * getDataFlow is keyed by object and getDataFlowForProcess by process; each declares the not-found
 * exception for its own key only.
 */
public tcResultSet getDataFlow(long objectKey) throws tcAPIException, 
		tcObjectNotFoundException, RemoteException;
public tcResultSet getDataFlowForProcess(long processKey) throws tcAPIException, 
		tcProcessNotFoundException, RemoteException ;
/**
 * Links sourceName to targetName for a process and object pair and declares not-found exceptions
 * for both keys.
 */
public void addFormDataFlow(long processKey, 
		long objectKey, 
		String sourceName, 
		String targetName) throws 
		tcAPIException, 
		tcProcessNotFoundException, 
		tcObjectNotFoundException,
		RemoteException ;
/**
 * Names a mapping by process, source and target only; unlike addFormDataFlow, no object key is
 * passed.
 */
public void removeFormDataFlowMapping(long processKey, 
		String sourceName, String targetName) throws 
		tcAPIException, tcProcessNotFoundException, RemoteException;

/**
 * Returns the recon mappings of one process, keyed the same way as getDataFlowForProcess.
 */
public tcResultSet getReconDataFlowForProcess(long processKey) throws tcAPIException, 
		   tcProcessNotFoundException, RemoteException ;
/**
 * This overload leaves out the caseInsensitive flag that the next one takes; this interface does
 * not fix which value is then used.
 */
public void addReconDataFlow(long processKey, 
						     long objectKey, 
						     String reconField, 
						     String formField, 
						     boolean keyField) throws 
						     tcAPIException, tcProcessNotFoundException, 
						     tcObjectNotFoundException, RemoteException ;

public void addReconDataFlow(long processKey, 
						     long objectKey, 
						     String reconField, 
						     String formField, 
						     boolean keyField,
						     boolean caseInsensitive) throws 
						     tcAPIException, tcProcessNotFoundException, 
						     tcObjectNotFoundException, RemoteException ;

/**
 * No formField is passed, so the mapping to edit is named by processKey, objectKey and reconField,
 * the same triple that removeReconDataFlowMapping takes.
 */
public void editReconDataFlow(long processKey, 
		long objectKey, 
		String reconField, 
		    boolean keyField) throws 
		    tcAPIException, tcProcessNotFoundException, 
		    tcObjectNotFoundException, RemoteException;

public void editReconDataFlow(long processKey, 
		long objectKey, 
		String reconField, 
		    boolean keyField,
		    boolean caseInsensitive) throws 
		    tcAPIException, tcProcessNotFoundException, 
		    tcObjectNotFoundException, RemoteException;
/**
 * Passes keyField and caseInsensitive as int flags instead of booleans; the int values accepted
 * are set by the implementation, not by this interface.
 */
public void editReconDataFlow(long processKey, 
		long objectKey, 
		String reconField, 
		    int keyFieldFlag, int caseInsensitiveFlag) throws 
		    tcAPIException, tcProcessNotFoundException, 
		    tcObjectNotFoundException, RemoteException;

/**
 * Mappings are identified by objectKey and reconField, not by the lookupKey used when
 * adding.
 */
public void removeReconDataFlowMapping(long processKey, 
		long objectKey, 
	String reconField) throws 
	tcAPIException, tcProcessNotFoundException,tcObjectNotFoundException, RemoteException ;
	
/**
 * Maps a label code String to a label String and takes no form, field or process key.
 */
public String getUDFLabelForCode(String labelCode) throws 
		tcAPIException, RemoteException ;

/**
 * Links a parent form version to a child form version, each given as a long key plus an int
 * version.
 */
public void attachChildFormToParentForm(long parentFormKey, int parentVersion, long childFormKey, int childVersion) throws
		tcAPIException, tcFormNotFoundException, RemoteException ;

/**
 * Takes only the child's key and version; no parent key is passed.
 */
public void updateAndActivateFormHierarchy(long childFormKey, int childVersion) throws
		tcAPIException, tcFormNotFoundException, RemoteException ;
}
