/*
 * Forwards import requests, given either as a file name or as raw bytes, to a remote or local
 * deployment EJB chosen by the inherited isRemote(), and returns that bean's boolean result. A
 * RemoteException becomes IllegalInputException when its detail's string form contains that class
 * name; any other becomes a tcAPIException with the exception's message.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcDeploymentUtilityOperations;
import com.selmedor.xl.ejb.interfaces.tcDeploymentUtilityOperationsLocal;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Hashtable;

public class tcDeploymentUtilityOperationsClient extends tcBaseUtilityClient
		implements tcDeploymentUtilityOperationsIntf {

	public tcDeploymentUtilityOperationsClient(tcDataProvider ds) {

		super(ds, "User Management API Class");

	}

	public tcDeploymentUtilityOperationsClient(Hashtable env) {

		super(env, "User Management API Class");

	}

	/**
	 * Only RemoteException is caught. IOException and FileNotFoundException raised by either
	 * interface therefore reach the caller unchanged.
	 */
	public boolean importFromFile(String string) throws IOException,
			FileNotFoundException, tcAPIException {

		if (isRemote()) {

			try {

				return ((tcDeploymentUtilityOperations) getRemoteInterface())
						.importFromFile(string);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcDeploymentUtilityOperationsLocal) getLocalInterface())
					.importFromFile(string);

		}

	}

	/**
	 * This overload takes the file contents in memory. Because it declares only tcAPIException,
	 * the interface methods it calls can throw no other checked exception apart from the caught
	 * RemoteException.
	 */
	public boolean importFromFile(byte[] file) throws tcAPIException {

		if (isRemote()) {

			try {

				return ((tcDeploymentUtilityOperations) getRemoteInterface())
						.importFromFile(file);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcDeploymentUtilityOperationsLocal) getLocalInterface())
					.importFromFile(file);

		}

	}

}
