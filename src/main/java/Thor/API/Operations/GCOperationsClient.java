/*
 * Forwards generic-connector operations either to a remote bean or to a local one, choosing per
 * call through isRemote() from the base class. Every method has the same shape: cast
 * getRemoteInterface() to GCOperations or getLocalInterface() to GCOperationsLocal, pass the
 * arguments through unchanged, and return the bean's result. Only the remote branch translates
 * failures, turning a RemoteException into either an IllegalInputException or a tcAPIException,
 * while exceptions from the local bean propagate as thrown. The client keeps no state of its own
 * beyond what the base class holds.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.GCOperations;
import com.selmedor.xl.ejb.interfaces.GCOperationsLocal;
import com.selmedor.xl.gc.vo.designtime.GenericAdapter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Implements GCOperationsIntf purely by delegation, so adding an operation means declaring it in
 * that interface and in both bean interfaces, then repeating the remote/local branch with its
 * exception mapping.
 */
public class GCOperationsClient extends tcBaseUtilityClient implements
		GCOperationsIntf {

	/**
	 * Builds the client over an existing data provider; the label string goes to the base class
	 * unchanged.
	 */
	public GCOperationsClient(tcDataProvider provider) {
		super(provider, "User Management API Class");
	}

	/**
	 * Builds the client from a Hashtable of environment settings instead of a provider, leaving
	 * their interpretation to the base class.
	 */
	public GCOperationsClient(Hashtable environment) {
		super(environment, "User Management API Class");
	}

	/**
	 * Hands the input map to the bean and returns the map it builds; nothing is checked or copied
	 * here, so a null input reaches the bean as null.
	 */
	public HashMap formValidationResults(HashMap input)
			throws tcAPIException, tcAPIException {
		HashMap geneHash = null;

		// isRemote() is asked on every call rather than once, so the branch follows whatever the
		// base class reports at that moment.
		if (isRemote()) {
			try {
				geneHash = ((GCOperations) getRemoteInterface())
						.formValidationResults(input);
			} catch (RemoteException aAE) {
				// The failure is classified by text: the nested cause's toString() is searched for
				// the IllegalInputException class name. A null detail, or text lacking that name,
				// yields a tcAPIException with the RemoteException message; a detail whose text
				// starts with that class name gives indexOf 0, which is not below 0, so the next
				// throw runs instead.
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				// The original message and cause are dropped here. Because the throws clause lists
				// only tcAPIException, this type must be a tcAPIException subtype or unchecked for
				// the line to compile.
				throw new IllegalInputException();
			}
		} else {
			// The local branch has no catch, so any exception from the local bean reaches the
			// caller as thrown, without the mapping above.
			geneHash = ((GCOperationsLocal) getLocalInterface())
					.formValidationResults(input);
		}
		return geneHash;
	}

	/**
	 * Returns nothing; the parameter map is handed to the bean as is, and remote failures are
	 * mapped exactly as in formValidationResults.
	 */
	public void setParentVersion(HashMap parameters) throws tcAPIException,
			tcAPIException {
		if (isRemote())
			try {
				((GCOperations) getRemoteInterface())
						.setParentVersion(parameters);
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		else
			((GCOperationsLocal) getLocalInterface())
					.setParentVersion(parameters);
	}

	/**
	 * A null adapter from the bean is returned as null, since nothing here replaces it.
	 */
	public GenericAdapter lookup(String name) throws tcAPIException,
			tcAPIException {
		GenericAdapter aGenericAdapter = null;

		if (isRemote()) {
			try {
				aGenericAdapter = ((GCOperations) getRemoteInterface())
						.lookup(name);
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			aGenericAdapter = ((GCOperationsLocal) getLocalInterface())
					.lookup(name);
		}
		return aGenericAdapter;
	}

	public long saveConnectorDefinition(GenericAdapter adapter)
			throws tcAPIException, tcAPIException {
		// The 0 default is never returned: the remote branch either assigns or throws, and the
		// local branch always assigns.
		long key = 0;

		if (isRemote()) {
			try {
				key = ((GCOperations) getRemoteInterface())
						.saveConnectorDefinition(adapter);
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			key = ((GCOperationsLocal) getLocalInterface())
					.saveConnectorDefinition(adapter);
		}
		return key;
	}

	public boolean connectorLookup(String name) throws tcAPIException,
			tcAPIException {
		// The false default is overwritten on every normal return, so callers always see the
		// bean's own answer.
		boolean exists = false;

		if (isRemote()) {
			try {
				exists = ((GCOperations) getRemoteInterface())
						.connectorLookup(name);
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			exists = ((GCOperationsLocal) getLocalInterface())
					.connectorLookup(name);
		}
		return exists;
	}

	/**
	 * Passes the criteria map through untouched and returns the bean's result set as produced.
	 */
	public tcResultSet findConnectorDefinitions(Map criteria)
			throws tcAPIException, tcAPIException {
		tcResultSet arcResultSet = null;

		if (isRemote()) {
			try {
				arcResultSet = ((GCOperations) getRemoteInterface())
						.findConnectorDefinitions(criteria);
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			arcResultSet = ((GCOperationsLocal) getLocalInterface())
					.findConnectorDefinitions(criteria);
		}
		return arcResultSet;
	}

	public String checkResourceObject(String resourceObjectName) throws tcAPIException,
			tcAPIException {
		String result = null;

		if (isRemote()) {
			try {
				result = ((GCOperations) getRemoteInterface())
						.checkResourceObject(resourceObjectName);
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			result = ((GCOperationsLocal) getLocalInterface())
					.checkResourceObject(resourceObjectName);
		}
		return result;
	}

	/**
	 * Takes no arguments; the format string comes entirely from the bean.
	 */
	public String getDefaultDateFormat() throws tcAPIException, tcAPIException {
		String format = null;

		if (isRemote()) {
			try {
				format = ((GCOperations) getRemoteInterface())
						.getDefaultDateFormat();
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			format = ((GCOperationsLocal) getLocalInterface())
					.getDefaultDateFormat();
		}
		return format;
	}

	public HashMap getUserFieldUpdtedTasks() throws tcAPIException,
			tcAPIException {
		HashMap geneHash = null;

		if (isRemote()) {
			try {
				geneHash = ((GCOperations) getRemoteInterface())
						.getUserFieldUpdtedTasks();
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			geneHash = ((GCOperationsLocal) getLocalInterface())
					.getUserFieldUpdtedTasks();
		}
		return geneHash;
	}

	/**
	 * Both strings go to the bean in the same order, field name first, so swapping them here would
	 * silently change the query.
	 */
	public boolean isValidFieldProperty(String fieldName,
			String property) throws tcAPIException, tcAPIException {
		boolean valid = false;

		if (isRemote()) {
			try {
				valid = ((GCOperations) getRemoteInterface())
						.isValidFieldProperty(fieldName, property);
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			valid = ((GCOperationsLocal) getLocalInterface())
					.isValidFieldProperty(fieldName, property);
		}
		return valid;
	}

	/**
	 * The bean's list for the table name is returned without copying, so changes a caller makes
	 * affect that same object.
	 */
	public ArrayList getColumnNames(String tableName) throws tcAPIException,
			tcAPIException {
		ArrayList columnNames = null;

		if (isRemote()) {
			try {
				columnNames = ((GCOperations) getRemoteInterface())
						.getColumnNames(tableName);
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			columnNames = ((GCOperationsLocal) getLocalInterface())
					.getColumnNames(tableName);
		}
		return columnNames;
	}

	/**
	 * Adds no validation of the field name, like the other delegating methods; an empty or null
	 * name reaches the bean unchanged.
	 */
	public List getFieldValues(String fieldName) throws tcAPIException,
			tcAPIException {
		List values = null;

		if (isRemote()) {
			try {
				values = ((GCOperations) getRemoteInterface())
						.getFieldValues(fieldName);
			} catch (RemoteException aAE) {
				if ((aAE.detail == null)
						|| (aAE.detail.toString()
								.indexOf("Thor.API.Exceptions.IllegalInputException") < 0))
					throw new tcAPIException(aAE.getMessage());
				throw new IllegalInputException();
			}
		} else {
			values = ((GCOperationsLocal) getLocalInterface())
					.getFieldValues(fieldName);
		}
		return values;
	}
}
