/*
 * Gives access to form instance operations (form data, child rows, definition keys, versions and
 * prepopulated values for objects and processes) by sending every call to one of two backends.
 * Each method asks isRemote() from tcBaseUtilityClient which backend to use. On the remote path,
 * getRemoteInterface() is cast to tcFormInstanceOperations, and a RemoteException becomes either
 * an IllegalInputException or a tcAPIException. On the local path, getLocalInterface() is cast to
 * tcFormInstanceOperationsLocal, and its exceptions pass straight through. The class declares no
 * fields, and arguments and results cross unchanged, so any checking of keys or values happens in
 * whichever backend runs.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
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

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcFormInstanceOperations;
import com.selmedor.xl.ejb.interfaces.tcFormInstanceOperationsLocal;
import com.selmedor.xl.vo.UDFormData;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

public class tcFormInstanceOperationsClient extends tcBaseUtilityClient implements tcFormInstanceOperationsIntf
{
	/**
	 * Builds the client over an existing tcDataProvider and hands the label string to
	 * tcBaseUtilityClient unchanged.
	 */
	public tcFormInstanceOperationsClient(tcDataProvider inTCDataProvider)
	{
		super(inTCDataProvider, "User Management API Class");
	}
	
	/**
	 * Builds the client from a Hashtable environment and passes the same label as the other
	 * constructor.
	 */
	public tcFormInstanceOperationsClient(Hashtable environment)
	{
		super(environment, "User Management API Class");
	}

	/**
	 * Fetches the form data of an object key as a tcResultSet. Both backends take the same
	 * argument, and the result is returned as is.
	 */
	public tcResultSet getObjectFormData(long objectKey)
	throws tcObjectNotFoundException, 
		tcFormNotFoundException,
		tcAPIException, 
		tcAPIException
	{
		// isRemote() is asked on every call and nothing is cached here, so each method picks its
		// backend afresh.
		if (isRemote())
		{
			try
			{
				return ((tcFormInstanceOperations)getRemoteInterface()).getObjectFormData(objectKey);
			} catch (RemoteException ex)
			{
				// A RemoteException is sorted by text: the string form of its nested detail is
				// searched for the IllegalInputException class name. For example, a detail
				// printing as Thor.API.Exceptions.IllegalInputException: ... gives indexOf 0,
				// which passes >= 0 and is rethrown as a new IllegalInputException without message
				// or cause. Any other detail gives -1 and becomes a tcAPIException carrying
				// ex.getMessage(), which for RemoteException also names the nested exception. No
				// throws clause lists IllegalInputException, so it must be unchecked or a subtype
				// of a listed exception.
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		// Reached only when isRemote() is false, because the remote branch either returns or
		// throws. Checked exceptions from the local interface propagate without being rewrapped.
		return ((tcFormInstanceOperationsLocal)getLocalInterface()).getObjectFormData(objectKey);
	}

	
	/**
	 * Writes a Map of field values into an object's form. The map is handed over as is, so any
	 * checking of its entries happens in the backend, which may answer with
	 * tcInvalidValueException or tcRequiredDataMissingException.
	 */
	public void setObjectFormData(long objectKey, Map formData)
	throws 
		tcAPIException, 
		tcInvalidValueException, 
		tcRequiredDataMissingException, 
		tcObjectNotFoundException, 
		tcFormNotFoundException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				((tcFormInstanceOperations)getRemoteInterface()).setObjectFormData(objectKey, formData);
			} catch (RemoteException ex)
			{
				// Only RemoteException is caught, so checked exceptions thrown by the remote
				// method itself reach the caller with their own type.
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		else
		{
			((tcFormInstanceOperationsLocal)getLocalInterface()).setObjectFormData(objectKey, formData);
		}
	}

	
	/**
	 * Same as the two-argument overload, except that updateObjectFormStatus is passed through unchanged to
	 * whichever interface is active.
	 */
	public void setObjectFormData(long objectKey, Map formData, boolean updateObjectFormStatus)
	throws 
		tcAPIException, 
		tcInvalidValueException, 
		tcRequiredDataMissingException, 
		tcObjectNotFoundException, 
		tcFormNotFoundException,
		tcAPIException
	{
		// Void methods put the local call in an else branch instead of after the if, because the
		// remote branch has no return to end it.
		if (isRemote())
		{
			try
			{
				((tcFormInstanceOperations)getRemoteInterface()).setObjectFormData(objectKey, formData, updateObjectFormStatus);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		else
		{
			((tcFormInstanceOperationsLocal)getLocalInterface()).setObjectFormData(objectKey, formData, updateObjectFormStatus);
		}
	}

	
	/**
	 * Takes the form data as a UDFormData value instead of a Map and passes it to the chosen
	 * interface without any conversion here.
	 */
	public void setObjectFormData(long objectKey, UDFormData udFormData)
	throws 
		tcAPIException, 
		tcInvalidValueException, 
		tcRequiredDataMissingException, 
		tcObjectNotFoundException, 
		tcFormNotFoundException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				((tcFormInstanceOperations)getRemoteInterface()).setObjectFormData(objectKey, udFormData);
			} catch (RemoteException ex)
			{
				// A null detail stops the && before toString() is called, so no
				// NullPointerException arises and the tcAPIException branch is taken.
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		else
		{
			((tcFormInstanceOperationsLocal)getLocalInterface()).setObjectFormData(objectKey, udFormData);
		}
	}

	
	/**
	 * Follows getProcessFormData step for step, with the same argument and exceptions. Only the
	 * backend method called differs.
	 */
	public tcResultSet getProcessFormDataInViewMode(long processTaskInstanceKey)
	throws 
		tcNotAtomicProcessException, 
		tcFormNotFoundException,
		tcAPIException, 
		tcProcessNotFoundException, 
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				return ((tcFormInstanceOperations)getRemoteInterface()).getProcessFormDataInViewMode(processTaskInstanceKey);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		return ((tcFormInstanceOperationsLocal)getLocalInterface()).getProcessFormDataInViewMode(processTaskInstanceKey);
	}

	
	/**
	 * Reads process form data by process task instance key. Whatever the backend puts in the
	 * tcResultSet is returned unchanged.
	 */
	public tcResultSet getProcessFormData(long processTaskInstanceKey)
	throws tcNotAtomicProcessException, 
		tcFormNotFoundException,
		tcAPIException, 
		tcProcessNotFoundException, 
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				return ((tcFormInstanceOperations)getRemoteInterface()).getProcessFormData(processTaskInstanceKey);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		return ((tcFormInstanceOperationsLocal)getLocalInterface()).getProcessFormData(processTaskInstanceKey);
	}

	
	/**
	 * Writes a Map of values into the process form of a process task instance. Unlike
	 * setObjectFormData, it has no flag or UDFormData overload.
	 */
	public void setProcessFormData(long processTaskInstanceKey, Map formData)
	throws 
		tcAPIException, 
		tcInvalidValueException, 
		tcNotAtomicProcessException, 
		tcFormNotFoundException, 
		tcRequiredDataMissingException, 
		tcProcessNotFoundException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				((tcFormInstanceOperations)getRemoteInterface()).setProcessFormData(processTaskInstanceKey, 
						formData);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		else
		{
			((tcFormInstanceOperationsLocal)getLocalInterface()).setProcessFormData(processTaskInstanceKey, formData);
		}
	}

	
	/**
	 * Returns an object's form definition key as a long. Its type matches the formDefinitionKey
	 * taken by getActiveVersion and the formKey taken by getChildFormDefinition.
	 */
	public long getObjectFormDefinitionKey(long objectKey)
	throws tcObjectNotFoundException, 
		tcFormNotFoundException, 
		tcAPIException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				return ((tcFormInstanceOperations)getRemoteInterface()).getObjectFormDefinitionKey(objectKey);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		return ((tcFormInstanceOperationsLocal)getLocalInterface()).getObjectFormDefinitionKey(objectKey);
	}

	
	/**
	 * Process-side counterpart of getObjectFormDefinitionKey, keyed by a process task instance key
	 * and translating remote failures the same way.
	 */
	public long getProcessFormDefinitionKey(long processTaskInstanceKey)
	throws tcProcessNotFoundException, 
		tcFormNotFoundException, 
		tcAPIException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				return ((tcFormInstanceOperations)getRemoteInterface()).getProcessFormDefinitionKey(processTaskInstanceKey);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		return ((tcFormInstanceOperationsLocal)getLocalInterface()).getProcessFormDefinitionKey(processTaskInstanceKey);
	}

	
	/**
	 * Returns the int version the backend reports for a form definition key; nothing is computed
	 * on this side.
	 */
	public int getActiveVersion(long formDefinitionKey)
	throws tcVersionNotDefinedException, 
		tcFormNotFoundException, 
		tcAPIException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				return ((tcFormInstanceOperations)getRemoteInterface()).getActiveVersion(formDefinitionKey);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		return ((tcFormInstanceOperationsLocal)getLocalInterface()).getActiveVersion(formDefinitionKey);
	}

	
	/**
	 * Returns the form version tied to a process task instance as an int from the chosen backend.
	 */
	public int getProcessFormVersion(long processTaskInstanceKey)
	throws tcNotAtomicProcessException, 
		tcFormNotFoundException, 
		tcVersionNotFoundException, 
		tcAPIException, 
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				return ((tcFormInstanceOperations)getRemoteInterface()).getProcessFormVersion(processTaskInstanceKey);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		return ((tcFormInstanceOperationsLocal)getLocalInterface()).getProcessFormVersion(processTaskInstanceKey);
	}

	
	/**
	 * Object-side counterpart of getProcessFormVersion. It may raise tcVersionNotFoundException
	 * from the backend instead of tcNotAtomicProcessException.
	 */
	public int getObjectFormVersion(long objectKey)
	throws tcObjectNotFoundException, 
		tcFormNotFoundException, 
		tcVersionNotFoundException, 
		tcAPIException, 
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				return ((tcFormInstanceOperations)getRemoteInterface()).getObjectFormVersion(objectKey);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		return ((tcFormInstanceOperationsLocal)getLocalInterface()).getObjectFormVersion(objectKey);
	}

	
	/**
	 * Lists child form definitions for a form key at an int version, the same type returned by the
	 * three version getters.
	 */
	public tcResultSet getChildFormDefinition(long formKey, int version)
	throws tcFormNotFoundException, 
		tcVersionNotDefinedException, 
		tcAPIException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				return ((tcFormInstanceOperations)getRemoteInterface()).getChildFormDefinition(formKey, version);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		return ((tcFormInstanceOperationsLocal)getLocalInterface()).getChildFormDefinition(formKey, version);
	}

	
	/**
	 * Reads child rows of a form for an object instance. formKey and obiKey are both long, so the
	 * compiler cannot catch them being swapped, and they are forwarded in this order.
	 */
	public tcResultSet getObjectFormChildData(long formKey, long obiKey)
	throws tcObjectNotFoundException, 
		tcFormNotFoundException, 
		tcAPIException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				return ((tcFormInstanceOperations)getRemoteInterface()).getObjectFormChildData(formKey, obiKey);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		return ((tcFormInstanceOperationsLocal)getLocalInterface()).getObjectFormChildData(formKey, obiKey);
	}

	
	/**
	 * Same as getObjectFormChildData, but the second key is an orc key and
	 * tcProcessNotFoundException replaces tcObjectNotFoundException.
	 */
	public tcResultSet getProcessFormChildData(long formKey, long orcKey)
	throws tcProcessNotFoundException, 
		tcFormNotFoundException, 
		tcAPIException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				return ((tcFormInstanceOperations)getRemoteInterface()).getProcessFormChildData(formKey, orcKey);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		return ((tcFormInstanceOperationsLocal)getLocalInterface()).getProcessFormChildData(formKey, orcKey);
	}

	
	/**
	 * Adds one child row under a parent object instance and returns the long key given back by the
	 * backend, unchanged on both paths.
	 */
	public long addObjectFormChildData(long childFormKey, long parentObiKey, Map formData)
	throws tcObjectNotFoundException, 
		tcFormNotFoundException, 
		tcRequiredDataMissingException, 
		tcInvalidValueException, 
		tcAPIException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				return ((tcFormInstanceOperations)getRemoteInterface()).addObjectFormChildData(childFormKey, parentObiKey, 
						formData);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		return ((tcFormInstanceOperationsLocal)getLocalInterface()).addObjectFormChildData(childFormKey, parentObiKey, 
				formData);
	}

	
	/**
	 * Overload that forwards updateObjectFormStatus to the backend unchanged.
	 */
	public long addObjectFormChildData(long childFormKey, long parentObiKey, Map formData, boolean updateObjectFormStatus)
	throws tcObjectNotFoundException, 
		tcFormNotFoundException, 
		tcRequiredDataMissingException, 
		tcInvalidValueException, 
		tcAPIException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				// The flag is the only extra argument compared with the three-argument overload;
				// exception translation is identical.
				return ((tcFormInstanceOperations)getRemoteInterface()).addObjectFormChildData(childFormKey, parentObiKey, 
						formData, updateObjectFormStatus);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		return ((tcFormInstanceOperationsLocal)getLocalInterface()).addObjectFormChildData(childFormKey, parentObiKey, 
				formData, updateObjectFormStatus);
	}

	
	/**
	 * Adds a child row under a parent process instance. Besides the object variant's exceptions,
	 * it can also pass on tcNotAtomicProcessException from the backend.
	 */
	public long addProcessFormChildData(long childFormKey, long parentOrcKey, Map formData)
	throws tcProcessNotFoundException, 
		tcFormNotFoundException, 
		tcRequiredDataMissingException, 
		tcInvalidValueException, 
		tcNotAtomicProcessException, 
		tcAPIException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				return ((tcFormInstanceOperations)getRemoteInterface()).addProcessFormChildData(childFormKey, parentOrcKey, 
						formData);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		return ((tcFormInstanceOperationsLocal)getLocalInterface()).addProcessFormChildData(childFormKey, parentOrcKey, 
				formData);
	}

	
	/**
	 * Deletes a child row identified by the object key and the child key. No value is returned, so
	 * success is known only by the absence of an exception.
	 */
	public void removeObjectFormChildData(long objectKey, long childKey)
	throws tcFormNotFoundException, 
		tcFormEntryNotFoundException, 
		tcAPIException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				((tcFormInstanceOperations)getRemoteInterface()).removeObjectFormChildData(objectKey, childKey);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		else
		{
			((tcFormInstanceOperationsLocal)getLocalInterface()).removeObjectFormChildData(objectKey, childKey);
		}
	}

	
	/**
	 * Process-side counterpart of removeObjectFormChildData, with the same two-long argument
	 * order.
	 */
	public void removeProcessFormChildData(long processKey, long childKey)
	throws tcFormNotFoundException, 
		tcFormEntryNotFoundException, 
		tcAPIException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				((tcFormInstanceOperations)getRemoteInterface()).removeProcessFormChildData(processKey, childKey);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		else
		{
			((tcFormInstanceOperationsLocal)getLocalInterface()).removeProcessFormChildData(processKey, childKey);
		}
	}

	
	/**
	 * Replaces values of an existing child row with the given Map. A missing row is reported by
	 * the backend as tcFormEntryNotFoundException.
	 */
	public void updateObjectFormChildData(long objectKey, long childKey, Map formData)
	throws tcFormNotFoundException, 
		tcFormEntryNotFoundException, 
		tcInvalidValueException, 
		tcAPIException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				((tcFormInstanceOperations)getRemoteInterface()).updateObjectFormChildData(objectKey, childKey, formData);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		else
		{
			((tcFormInstanceOperationsLocal)getLocalInterface()).updateObjectFormChildData(objectKey, childKey, formData);
		}
	}

	
	/**
	 * Process-side counterpart of updateObjectFormChildData. The key, child key and map are
	 * forwarded in the same order.
	 */
	public void updateProcessFormChildData(long processKey, long childKey, Map formData)
	throws tcFormNotFoundException, 
		tcFormEntryNotFoundException, 
		tcInvalidValueException, 
		tcAPIException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				((tcFormInstanceOperations)getRemoteInterface()).updateProcessFormChildData(processKey, childKey, formData);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		else
		{
			((tcFormInstanceOperationsLocal)getLocalInterface()).updateProcessFormChildData(processKey, childKey, formData);
		}
	}

	
	/**
	 * formValues is passed through as it is, and the result set comes from the backend.
	 */
	public tcResultSet prepopulateObjectForm(long userKey, long formKey, Map formValues)
	throws tcUserNotFoundException, 
		tcFormNotFoundException, 
		tcAPIException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				// The remote call and the local call below take the arguments in the same order of
				// user key, form key and values.
				return ((tcFormInstanceOperations)getRemoteInterface()).prepopulateObjectForm(userKey, 
						formKey, formValues);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		return ((tcFormInstanceOperationsLocal)getLocalInterface()).prepopulateObjectForm(userKey, formKey, 
				formValues);
	}

	
	/**
	 * Takes the form definition key together with the process instance (orc) key, and forwards
	 * both unchanged.
	 */
	public tcResultSet prepopulateProcessForm(long orcKey, long formKey, Map formValues)
	throws tcProcessNotFoundException, 
		tcFormNotFoundException, 
		tcAPIException,
		tcAPIException
	{
		if (isRemote())
		{
			try
			{
				// Remote failures are translated exactly as in prepopulateObjectForm, so callers
				// see the same two unchecked outcomes.
				return ((tcFormInstanceOperations)getRemoteInterface()).prepopulateProcessForm(orcKey, 
						formKey, formValues);
			} catch (RemoteException ex)
			{
				if ((ex.detail != null) && (ex.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(ex.getMessage());
			}
		}
		return ((tcFormInstanceOperationsLocal)getLocalInterface()).prepopulateProcessForm(orcKey, 
				formKey, formValues);
	}
}
