/*
 * Forwards export and dependency queries to a remote or local EJB chosen on each call by the
 * inherited isRemote(). The queries cover the export view, categories, object search, folder
 * children, dependencies and dependency trees. They also arrange a selection as a tree and produce
 * export XML from a selection and a category value. Each passes its arguments through and returns
 * the bean's Collection or String unchanged; because raw Collection types are used, element types
 * are set by the bean. Remote failures become IllegalInputException when the detail text names it,
 * otherwise tcAPIException.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcExportOperations;
import com.selmedor.xl.ejb.interfaces.tcExportOperationsLocal;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Hashtable;

public class tcExportOperationsClient extends tcBaseUtilityClient implements
		tcExportOperationsIntf {

	/**
	 * Passes the data provider and a fixed label to the superclass.
	 */
	public tcExportOperationsClient(tcDataProvider ds) {

		super(ds, "User Management API Class");

	}

	/**
	 * Environment-based counterpart of the constructor above.
	 */
	public tcExportOperationsClient(Hashtable env) {

		super(env, "User Management API Class");

	}

	/**
	 * Takes no input; the returned Collection is whatever the chosen interface builds, with no
	 * element type checked here.
	 */
	public Collection getExportView() throws tcAPIException, tcAPIException {

		if (isRemote()) {

			try {

				return ((tcExportOperations) getRemoteInterface())
						.getExportView();

			} catch (RemoteException e) {

				// A null detail fails the first test and short-circuits the indexOf call, so it
				// falls through to the tcAPIException branch with e.getMessage().
				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcExportOperationsLocal) getLocalInterface())
					.getExportView();

		}

	}

	/**
	 * The selection and the category value are forwarded together; this method neither checks that
	 * the selection is non-empty nor alters it.
	 */
	public String getExportXML(Collection selected, String categoryValue)
			throws tcAPIException, tcAPIException {

		if (isRemote()) {

			try {

				return ((tcExportOperations) getRemoteInterface()).getExportXML(
						selected, categoryValue);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcExportOperationsLocal) getLocalInterface()).getExportXML(
					selected, categoryValue);

		}

	}

	/**
	 * Receives the same kind of selection collection as getExportXML and returns the interface's
	 * answer without merging or filtering.
	 */
	public Collection getDependencies(Collection selected)
			throws tcAPIException, tcAPIException {

		if (isRemote()) {

			try {

				return ((tcExportOperations) getRemoteInterface())
						.getDependencies(selected);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcExportOperationsLocal) getLocalInterface())
					.getDependencies(selected);

		}

	}

	/**
	 * Searchby is passed as the first argument; the interface names that parameter searchBy, which
	 * matters only for readers, since Java binds arguments by position.
	 */
	public Collection findObjects(String Searchby, String name)
			throws tcAPIException {

		if (isRemote()) {

			try {

				return ((tcExportOperations) getRemoteInterface())
						.findObjects(Searchby, name);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcExportOperationsLocal) getLocalInterface()).findObjects(
					Searchby, name);

		}

	}

	/**
	 * Takes no arguments and returns the interface's category collection untouched.
	 */
	public Collection retrieveCategories() throws tcAPIException {

		if (isRemote()) {

			try {

				return ((tcExportOperations) getRemoteInterface())
						.retrieveCategories();

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcExportOperationsLocal) getLocalInterface())
					.retrieveCategories();

		}

	}

	/**
	 * The folder list goes through as given; an empty or null collection is left for the interface
	 * to handle.
	 */
	public Collection retrieveChildren(Collection folderList)
			throws tcAPIException {

		if (isRemote()) {

			try {

				return ((tcExportOperations) getRemoteInterface())
						.retrieveChildren(folderList);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcExportOperationsLocal) getLocalInterface())
					.retrieveChildren(folderList);

		}

	}

	/**
	 * Like getDependencies, but the interface returns its tree form of the result.
	 */
	public Collection retrieveDependencyTree(Collection selected)
			throws tcAPIException, tcAPIException {

		if (isRemote()) {

			try {

				return ((tcExportOperations) getRemoteInterface())
						.retrieveDependencyTree(selected);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcExportOperationsLocal) getLocalInterface())
					.retrieveDependencyTree(selected);

		}

	}

	/**
	 * Only RemoteException is mapped; any other exception from either interface propagates as
	 * thrown.
	 */
	public Collection arrangeSelectionAsATree(Collection selection)
			throws tcAPIException {

		if (isRemote()) {

			try {

				return ((tcExportOperations) getRemoteInterface())
						.arrangeSelectionAsATree(selection);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcExportOperationsLocal) getLocalInterface())
					.arrangeSelectionAsATree(selection);

		}

	}

}
