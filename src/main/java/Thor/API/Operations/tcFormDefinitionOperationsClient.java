/*
 * Forwards every form-definition call to one of two back ends, picked per call by isRemote() from
 * the base class: a remote tcFormDefinitionOperations interface or a local
 * tcFormDefinitionOperationsLocal interface. Every public method has the same shape. It tests
 * isRemote(), casts the interface object the base class returns, passes its arguments through
 * unchanged and returns the result unchanged. On the remote path only RemoteException is caught;
 * it is turned into IllegalInputException or tcAPIException. The class keeps no state of its own,
 * so all connection state lives in tcBaseUtilityClient, set up by one of the two constructors.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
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

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcFormDefinitionOperations;
import com.selmedor.xl.ejb.interfaces.tcFormDefinitionOperationsLocal;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

/**
 * Implements tcFormDefinitionOperationsIntf by delegation alone. To add an operation, copy one
 * method whole: the remote-interface cast, the RemoteException translation and the local-interface
 * cast must all name the same delegate method and arguments.
 */
public class tcFormDefinitionOperationsClient extends tcBaseUtilityClient implements tcFormDefinitionOperationsIntf
{

	/**
	 * Builds a client from an existing tcDataProvider. Which branch isRemote() later reports
	 * depends on how the base class treats this argument, not on code here.
	 */
	public tcFormDefinitionOperationsClient(tcDataProvider dataProvider)
	{
		// Passes the same fixed label string as the Hashtable constructor, so both ways of
		// building the client give the base class the same label.
		super(dataProvider, "User Management API Class");
	}

	/**
	 * Builds a client from a raw Hashtable environment. The raw type accepts any keys and values;
	 * this class does not check them before handing the table to the base class.
	 */
	public tcFormDefinitionOperationsClient(Hashtable environment)
	{
		// The Hashtable is passed on as is, with no copy or check here, so its contents are
		// whatever the caller supplied.
		super(environment, "User Management API Class");
	}

	/**
	 * Passes formKey and version straight to the delegate and returns its tcResultSet. The
	 * declared tcFormNotFoundException and tcVersionNotDefinedException can only come from the
	 * delegate, because this method itself raises only IllegalInputException or tcAPIException.
	 */
	public tcResultSet activateFormVersion(long formKey, int version) throws tcAPIException, tcFormNotFoundException, tcVersionNotDefinedException, tcAPIException
	{
		// isRemote() is asked again on each call and its answer is not stored. Each call therefore
		// follows whatever the base class reports at that moment.
		if(isRemote())
			try
			{
				// The object from getRemoteInterface() must implement tcFormDefinitionOperations,
				// or this cast throws ClassCastException, which the catch below does not handle.
				return ((tcFormDefinitionOperations)getRemoteInterface()).activateFormVersion(formKey, version);
			}
			catch(RemoteException remoteException)
			{
				// The translation looks only at the direct detail Throwable, using its toString(),
				// which is the class name followed by its message. Example: a detail of
				// IllegalInputException with message "bad key" gives
				// "Thor.API.Exceptions.IllegalInputException: bad key". indexOf returns 0, so a
				// new IllegalInputException with no message is thrown and "bad key" is lost. A
				// detail of any other type, or a null detail, leads to tcAPIException carrying
				// RemoteException.getMessage() instead.
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).activateFormVersion(formKey, version);
	}

	/**
	 * Forwards the two boolean permission flags in the same order, write then delete, to both
	 * delegates. Swapping them at the call site still compiles, since both are boolean, so
	 * argument order is the only guard.
	 */
	public void addAdministrator(long formKey, long groupKey, boolean write, boolean delete) throws tcAPIException, tcFormNotFoundException, tcGroupNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).addAdministrator(formKey, groupKey, write, delete);
			}
			catch(RemoteException remoteException)
			{
				// Only RemoteException is caught here. Checked exceptions the remote delegate
				// declares itself, such as tcGroupNotFoundException, pass through untouched, and
				// the local branch has no catch at all.
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).addAdministrator(formKey, groupKey, write, delete);
	}

	/**
	 * Ten positional arguments are forwarded in declaration order. Several neighbours share a
	 * type: label, columnName and fieldType are Strings, and length and order are ints. Misordered
	 * arguments therefore compile and reach the delegate unchanged. The returned long is the
	 * delegate's value, passed back as is.
	 */
	public long addFormField(long formKey, int version, String label, String columnName, String fieldType, int length, int order, String defaultValue, String variantType, boolean encrypted) throws tcAPIException, tcFormNotFoundException, tcInvalidAttributeException, tcAddFieldFailedException, tcAPIException
	{
		if(isRemote())
			try
			{
				// No argument is checked or defaulted before the remote call. A null label or
				// defaultValue goes to the remote delegate exactly as given.
				return ((tcFormDefinitionOperations)getRemoteInterface()).addFormField(formKey, version, label, columnName, fieldType, length, order, defaultValue, variantType, encrypted);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).addFormField(formKey, version, label, columnName, fieldType, length, order, defaultValue, variantType, encrypted);
	}

	/**
	 * Forwards formKey and objectKey as a pair. Both are long, so swapping them compiles silently.
	 * tcObjectFormAssignedException and tcProcessFormException can only come from the delegate.
	 */
	public void assignToObject(long formKey, long objectKey) throws tcAPIException, tcFormNotFoundException, tcObjectNotFoundException, tcProcessFormException, tcObjectFormAssignedException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).assignToObject(formKey, objectKey);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).assignToObject(formKey, objectKey);
	}

	/**
	 * The attribute Map is a raw type handed over with no key or value checks. Any
	 * tcInvalidNameException comes from the delegate, not from this method.
	 */
	public void createForm(Map formAttributes) throws tcAPIException, tcInvalidNameException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).createForm(formAttributes);
			}
			catch(RemoteException remoteException)
			{
				// When the server side wraps nothing, detail is null. The null check here stops a
				// NullPointerException and sends that case to the tcAPIException branch.
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).createForm(formAttributes);
	}

	/**
	 * Forwards formKey, version and versionLabel unchanged. This method does not relate the new
	 * version to any existing one; any such rule lives in the delegate.
	 */
	public void createNewVersion(long formKey, int version, String versionLabel) throws tcAPIException, tcFormNotFoundException, tcVersionNotDefinedException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).createNewVersion(formKey, version, versionLabel);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).createNewVersion(formKey, version, versionLabel);
	}

	/**
	 * Passes the raw criteria Map through and returns the delegate's tcResultSet unchanged. Only
	 * tcAPIException is declared, so any checked failure must reach callers as tcAPIException or a
	 * subtype. RemoteException is translated into that same type.
	 */
	public tcResultSet findForms(Map criteria) throws tcAPIException, tcAPIException
	{
		if(isRemote())
			try
			{
				return ((tcFormDefinitionOperations)getRemoteInterface()).findForms(criteria);
			}
			catch(RemoteException remoteException)
			{
				// A tcAPIException built here carries RemoteException.getMessage(), which may
				// include the nested cause's text. Callers cannot tell it apart by type from a
				// tcAPIException thrown by the delegate.
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).findForms(criteria);
	}

	/**
	 * A single-key lookup. formKey is forwarded, and the result set, which may be empty, null or
	 * populated, is whatever the delegate returns.
	 */
	public tcResultSet getAdministrators(long formKey) throws tcAPIException, tcFormNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				return ((tcFormDefinitionOperations)getRemoteInterface()).getAdministrators(formKey);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).getAdministrators(formKey);
	}

	/**
	 * Forwards fieldKey alone. tcNotLookupFieldException and tcFormFieldNotFoundException are
	 * declared, but this method never raises them; they arrive only from the delegate.
	 */
	public tcResultSet getFormFieldLookupValues(long fieldKey) throws tcAPIException, tcFormFieldNotFoundException, tcNotLookupFieldException, tcAPIException
	{
		if(isRemote())
			try
			{
				return ((tcFormDefinitionOperations)getRemoteInterface()).getFormFieldLookupValues(fieldKey);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).getFormFieldLookupValues(fieldKey);
	}

	/**
	 * Returns the delegate's String unchanged. This method adds no null or empty-string handling,
	 * so callers see whatever the delegate returns.
	 */
	public String getLookupPropertyType(long fieldKey) throws tcFormFieldNotFoundException, tcNotLookupFieldException, tcAPIException, tcAPIException
	{
		if(isRemote())
			try
			{
				return ((tcFormDefinitionOperations)getRemoteInterface()).getLookupPropertyType(fieldKey);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).getLookupPropertyType(fieldKey);
	}

	/**
	 * Takes instanceKey next to formKey. Both are long, so their order is not checked by the
	 * compiler and is forwarded exactly as given.
	 */
	public tcResultSet getFormFieldsAttestation(long formKey, long instanceKey) throws tcAPIException, tcFormNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				return ((tcFormDefinitionOperations)getRemoteInterface()).getFormFieldsAttestation(formKey, instanceKey);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).getFormFieldsAttestation(formKey, instanceKey);
	}

	/**
	 * Same shape as getFormVersions but with a version argument. The int is forwarded without any
	 * range check, so negative or zero values reach the delegate.
	 */
	public tcResultSet getFormFields(long formKey, int version) throws tcAPIException, tcFormNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				return ((tcFormDefinitionOperations)getRemoteInterface()).getFormFields(formKey, version);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).getFormFields(formKey, version);
	}
	
	/**
	 * The only method with no parameters. The String array comes straight from the delegate, with
	 * no copy made here, so any change a caller makes applies to that array object.
	 */
	public String[] getFormFieldTypes() throws tcAPIException, tcAPIException
	{
		if(isRemote())
			try
			{
				return ((tcFormDefinitionOperations)getRemoteInterface()).getFormFieldTypes();
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).getFormFieldTypes();
	}

	/**
	 * Forwards formKey and returns the delegate's result set. No caching: each call goes to the
	 * back end again.
	 */
	public tcResultSet getFormVersions(long formKey) throws tcAPIException, tcFormNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				return ((tcFormDefinitionOperations)getRemoteInterface()).getFormVersions(formKey);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).getFormVersions(formKey);
	}

	/**
	 * tcProcessFormException is declared alongside tcFormNotFoundException. Both come only from
	 * the delegate, since the catch block produces just IllegalInputException or tcAPIException.
	 */
	public tcResultSet getObjects(long formKey) throws tcAPIException, tcFormNotFoundException, tcProcessFormException, tcAPIException
	{
		if(isRemote())
			try
			{
				return ((tcFormDefinitionOperations)getRemoteInterface()).getObjects(formKey);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).getObjects(formKey);
	}

	/**
	 * Unlike updateAdministrator, this takes no permission flags. It forwards only the form and
	 * group keys. tcAdminNotFoundException comes only from the delegate.
	 */
	public void removeAdministrator(long formKey, long groupKey) throws tcAdminNotFoundException, tcAPIException, tcFormNotFoundException, tcGroupNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).removeAdministrator(formKey, groupKey);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).removeAdministrator(formKey, groupKey);
	}

	/**
	 * Identified by fieldKey alone, with no form key or version. tcDeleteNotAllowedException is
	 * raised only by the delegate.
	 */
	public void removeFormField(long fieldKey) throws tcAPIException, tcFormFieldNotFoundException, tcDeleteNotAllowedException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).removeFormField(fieldKey);
			}
			catch(RemoteException remoteException)
			{
				// The string test matches the fully qualified class name inside the detail's text.
				// It would also match if some other exception's message contained that name.
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).removeFormField(fieldKey);
	}

	/**
	 * The values array is passed by reference to the local delegate and as an argument to the
	 * remote one. This method does not check it for null or empty content before forwarding.
	 */
	public void setFormFieldLookupValues(long fieldKey, String values[]) throws tcAPIException, tcFormFieldNotFoundException, tcNotLookupFieldException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).setFormFieldLookupValues(fieldKey, values);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).setFormFieldLookupValues(fieldKey, values);
	}

	/**
	 * Takes the same argument list as addAdministrator but declares tcAdminNotFoundException as
	 * well. That extra failure can only come from the delegate, not from this wrapper.
	 */
	public void updateAdministrator(long formKey, long groupKey, boolean write, boolean delete) throws tcAdminNotFoundException, tcAPIException, tcFormNotFoundException, tcGroupNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).updateAdministrator(formKey, groupKey, write, delete);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).updateAdministrator(formKey, groupKey, write, delete);
	}

	/**
	 * The raw fieldAttributes Map is forwarded unchanged. tcInvalidAttributeException and
	 * tcUpdateNotAllowedException reach the caller only from the delegate.
	 */
	public void updateFormField(long fieldKey, Map fieldAttributes) throws tcAPIException, tcFormFieldNotFoundException, tcInvalidAttributeException, tcUpdateNotAllowedException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).updateFormField(fieldKey, fieldAttributes);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).updateFormField(fieldKey, fieldAttributes);
	}

	/**
	 * Mirrors assignToObject with the same two long keys in the same order.
	 * tcObjectFormNotAssignedException comes only from the delegate.
	 */
	public void removeFromObject(long formKey, long objectKey) throws tcAPIException, tcFormNotFoundException, tcObjectNotFoundException, tcProcessFormException, tcObjectFormNotAssignedException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).removeFromObject(formKey, objectKey);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).removeFromObject(formKey, objectKey);
	}

	/**
	 * propertyName and propertyValue are both Strings and are forwarded in that order. Swapping
	 * them compiles. The six declared failure types other than tcAPIException all come from the
	 * delegate.
	 */
	public void addFormFieldProperty(long fieldKey, String propertyName, String propertyValue) throws tcAPIException, tcFormFieldNotFoundException, tcPropertyNotFoundException, tcInvalidAttributeException, tcPropertyAlreadyAssignedException, tcAddFormFieldPropertyFailedException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).addFormFieldProperty(fieldKey, propertyName, propertyValue);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).addFormFieldProperty(fieldKey, propertyName, propertyValue);
	}

	/**
	 * Takes the field key and property name only, with no value. Both are forwarded unchanged to
	 * whichever delegate isRemote() selects.
	 */
	public void deleteFormFieldProperty(long fieldKey, String propertyName) throws tcAPIException, tcFormFieldNotFoundException, tcPropertyNotFoundException, tcPropertyNotAssignedException, tcDeleteNotAllowedException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).deleteFormFieldProperty(fieldKey, propertyName);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).deleteFormFieldProperty(fieldKey, propertyName);
	}

	/**
	 * Same argument list as addFormFieldProperty but routed to updateFormFieldProperty. The
	 * wrapper does no existence check first, so tcPropertyNotAssignedException comes only from the
	 * delegate.
	 */
	public void updateFormFieldProperty(long fieldKey, String propertyName, String propertyValue) throws tcAPIException, tcFormFieldNotFoundException, tcPropertyNotFoundException, tcPropertyNotAssignedException, tcInvalidAttributeException, tcUpdateNotAllowedException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).updateFormFieldProperty(fieldKey, propertyName, propertyValue);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).updateFormFieldProperty(fieldKey, propertyName, propertyValue);
	}

	/**
	 * Returns the delegate's String as is. This method does not turn a null into an empty value or
	 * the other way round.
	 */
	public String getFormFieldPropertyValue(long fieldKey, String propertyName) throws tcAPIException, tcFormFieldNotFoundException, tcPropertyNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				return ((tcFormDefinitionOperations)getRemoteInterface()).getFormFieldPropertyValue(fieldKey, propertyName);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).getFormFieldPropertyValue(fieldKey, propertyName);
	}

	/**
	 * versionLabel is forwarded without trimming or null checks. Matching rules for the label, if
	 * any, live in the delegate.
	 */
	public tcResultSet findFormVersion(long formKey, String versionLabel) throws tcAPIException, tcFormNotFoundException, tcInvalidAttributeException, tcAPIException
	{
		if(isRemote())
			try
			{
				return ((tcFormDefinitionOperations)getRemoteInterface()).findFormVersion(formKey, versionLabel);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).findFormVersion(formKey, versionLabel);
	}

	/**
	 * Takes a fieldKey and returns the delegate's String. tcPropertyNotFoundException is the only
	 * specific failure declared, and it comes from the delegate.
	 */
	public String getITResourceServerType(long fieldKey) throws tcAPIException, tcPropertyNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				return ((tcFormDefinitionOperations)getRemoteInterface()).getITResourceServerType(fieldKey);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).getITResourceServerType(fieldKey);
	}

	/**
	 * Keyed by objectKey, whereas getDataFlowForProcess is keyed by processKey. Passing the wrong
	 * key type still compiles, since both are long.
	 */
	public tcResultSet getDataFlow(long objectKey) throws tcAPIException, tcObjectNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				return ((tcFormDefinitionOperations)getRemoteInterface()).getDataFlow(objectKey);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).getDataFlow(objectKey);
	}

	/**
	 * Forwards processKey alone. tcProcessNotFoundException is declared and can reach the caller
	 * only from the delegate.
	 */
	public tcResultSet getDataFlowForProcess(long processKey) throws tcAPIException, tcProcessNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				return ((tcFormDefinitionOperations)getRemoteInterface()).getDataFlowForProcess(processKey);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).getDataFlowForProcess(processKey);
	}

	/**
	 * processKey and objectKey are both long, and processField and objectField are both Strings.
	 * Either pair can be swapped without a compile error; each is forwarded in the order received.
	 */
	public void addFormDataFlow(long processKey, long objectKey, String processField, String objectField) throws tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).addFormDataFlow(processKey, objectKey, processField, objectField);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).addFormDataFlow(processKey, objectKey, processField, objectField);
	}

	/**
	 * Unlike addFormDataFlow, this takes no objectKey. Only processKey and the two field names
	 * reach the delegate, in that order.
	 */
	public void removeFormDataFlowMapping(long processKey, String processField, String objectField) throws tcAPIException, tcProcessNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).removeFormDataFlowMapping(processKey, processField, objectField);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).removeFormDataFlowMapping(processKey, processField, objectField);
	}

	/**
	 * Keyed by processKey. The result set is passed back from the delegate unchanged, with no
	 * filtering here.
	 */
	public tcResultSet getReconDataFlowForProcess(long processKey) throws tcAPIException, tcProcessNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				return ((tcFormDefinitionOperations)getRemoteInterface()).getReconDataFlowForProcess(processKey);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).getReconDataFlowForProcess(processKey);
	}

	/**
	 * The five-argument overload, forwarded to the delegate's five-argument method. This wrapper
	 * supplies no caseInsensitive value; any default for it is decided by the delegate.
	 */
	public void addReconDataFlow(long processKey, long objectKey, String reconField, String formField, boolean keyField) throws tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).addReconDataFlow(processKey, objectKey, reconField, formField, keyField);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).addReconDataFlow(processKey, objectKey, reconField, formField, keyField);
	}

	/**
	 * The six-argument overload, with caseInsensitive forwarded as given. Both booleans sit at the
	 * end, so keyField and caseInsensitive can be swapped without a compile error.
	 */
	public void addReconDataFlow(long processKey, long objectKey, String reconField, String formField, boolean keyField, boolean caseInsensitive) throws tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).addReconDataFlow(processKey, objectKey, reconField, formField, keyField, caseInsensitive);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).addReconDataFlow(processKey, objectKey, reconField, formField, keyField, caseInsensitive);
	}

	/**
	 * Takes no formField, unlike addReconDataFlow. It forwards the process key, object key, recon
	 * field name and keyField flag to the delegate's four-argument overload.
	 */
	public void editReconDataFlow(long processKey, long objectKey, String reconField, boolean keyField) throws tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).editReconDataFlow(processKey, objectKey, reconField, keyField);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).editReconDataFlow(processKey, objectKey, reconField, keyField);
	}

	/**
	 * The boolean form of the five-argument edit. A call with boolean literals resolves here, not
	 * to the int overload below.
	 */
	public void editReconDataFlow(long processKey, long objectKey, String reconField, boolean keyField, boolean caseInsensitive) throws tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).editReconDataFlow(processKey, objectKey, reconField, keyField, caseInsensitive);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).editReconDataFlow(processKey, objectKey, reconField, keyField, caseInsensitive);
	}

	/**
	 * The int-flag overload. Passing ints such as 1 and 0 selects this method, and the values are
	 * forwarded as ints with no range check or conversion to boolean here. What counts as a valid
	 * flag is decided by the delegate.
	 */
	public void editReconDataFlow(long processKey, long objectKey, String reconField, int keyFieldFlag, int caseInsensitiveFlag) throws tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).editReconDataFlow(processKey, objectKey, reconField, keyFieldFlag, caseInsensitiveFlag);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).editReconDataFlow(processKey, objectKey, reconField, keyFieldFlag, caseInsensitiveFlag);
	}

	/**
	 * Unlike removeFormDataFlowMapping, this takes objectKey. It forwards the process key, object
	 * key and recon field name in that order.
	 */
	public void removeReconDataFlowMapping(long processKey, long objectKey, String reconField) throws tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException, tcAPIException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).removeReconDataFlowMapping(processKey, objectKey, reconField);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).removeReconDataFlowMapping(processKey, objectKey, reconField);
	}
	
	/**
	 * Takes a String lookup code and returns the delegate's String unchanged. Only tcAPIException
	 * is declared, so any checked failure must arrive as that type or a subtype.
	 */
	public String getUDFLabelForCode(String lookupCode) throws tcAPIException, tcAPIException
	{
		if(isRemote())
			try
			{
				return ((tcFormDefinitionOperations)getRemoteInterface()).getUDFLabelForCode(lookupCode);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			return ((tcFormDefinitionOperationsLocal)getLocalInterface()).getUDFLabelForCode(lookupCode);
	}

	/**
	 * Parent and child keys share their types: formKey is long and version is int. Swapping the
	 * parent pair with the child pair therefore compiles and is forwarded unchanged. No duplicate
	 * tcAPIException appears in this throws clause, yet the catch still throws tcAPIException.
	 */
	public void attachChildFormToParentForm(long parentFormKey, int parentVersion, long childFormKey, int childVersion) throws tcAPIException, tcFormNotFoundException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).attachChildFormToParentForm(parentFormKey, parentVersion, childFormKey, childVersion);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).attachChildFormToParentForm(parentFormKey, parentVersion, childFormKey, childVersion);
	}

	/**
	 * Takes only the child form key and version. Any walk up to parent forms happens in the
	 * delegate. This wrapper makes exactly one call on whichever back end isRemote() selects.
	 */
	public void updateAndActivateFormHierarchy(long childFormKey, int childVersion) throws tcAPIException, tcFormNotFoundException
	{
		if(isRemote())
			try
			{
				((tcFormDefinitionOperations)getRemoteInterface()).updateAndActivateFormHierarchy(childFormKey, childVersion);
			}
			catch(RemoteException remoteException)
			{
				if(remoteException.detail != null && remoteException.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
					throw new IllegalInputException();
				else
					throw new tcAPIException(remoteException.getMessage());
			}
		else
			((tcFormDefinitionOperationsLocal)getLocalInterface()).updateAndActivateFormHierarchy(childFormKey, childVersion);
	}
}
