/*
 * Gives callers one audit API that forwards each call either to a remote EJB or to a local one.
 * Every method first asks the inherited isRemote() which path to take. It then casts the object
 * from getRemoteInterface() or getLocalInterface() to the matching audit interface and passes its
 * arguments through unchanged. On the remote path a RemoteException becomes an
 * IllegalInputException when its detail names that class, and a tcAPIException otherwise. The
 * local path catches nothing, and no state is held here beyond what the superclass keeps from
 * construction.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcAuditOperations;
import com.selmedor.xl.ejb.interfaces.tcAuditOperationsLocal;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class tcAuditOperationsClient extends tcBaseUtilityClient implements
		tcAuditOperationsIntf {

	/**
	 * Hands the data provider to the superclass with a fixed label string, the same label the
	 * Hashtable constructor passes.
	 */
	public tcAuditOperationsClient(tcDataProvider ds) {

		super(ds, "User Management API Class");

	}

	/**
	 * Builds the client from an environment Hashtable instead; what the superclass does with its
	 * entries is decided there, not here.
	 */
	public tcAuditOperationsClient(Hashtable env) {

		super(env, "User Management API Class");

	}

	/**
	 * Forwards the user key to whichever interface isRemote() selects; nothing is returned, so
	 * success shows only as the absence of an exception.
	 */
	public void generateSnapshot(long usrKey) throws tcAPIException {

		if (isRemote()) {

			try {

				((tcAuditOperations) getRemoteInterface())
						.generateSnapshot(usrKey);

			} catch (RemoteException e) {

				// The test is by text: e.detail.toString() must contain the fully qualified class
				// name. For a detail printing as Thor.API.Exceptions.IllegalInputException: bad
				// key, indexOf returns 0, so >= 0 holds and a new IllegalInputException without a
				// message is thrown. A detail printing as java.sql.SQLException yields -1, and a
				// null detail skips the indexOf call; both end in a tcAPIException built from
				// e.getMessage().
				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			((tcAuditOperationsLocal) getLocalInterface())
					.generateSnapshot(usrKey);

		}

	}

	/**
	 * Returns the result set produced by the chosen interface as is; no null check or copy happens
	 * here.
	 */
	public tcResultSet getUserProfile(long userKey) throws tcAPIException,
			tcAPIException {

		if (isRemote()) {

			try {

				return ((tcAuditOperations) getRemoteInterface())
						.getUserProfile(userKey);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcAuditOperationsLocal) getLocalInterface())
					.getUserProfile(userKey);

		}

	}

	/**
	 * The boolean comes straight from the chosen interface; this method adds no meaning of its own
	 * to true or false.
	 */
	public boolean processAuditMessageOnline(int auditKey)
			throws tcAPIException, tcAPIException {

		if (isRemote()) {

			try {

				return ((tcAuditOperations) getRemoteInterface())
						.processAuditMessageOnline(auditKey);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcAuditOperationsLocal) getLocalInterface())
					.processAuditMessageOnline(auditKey);

		}

	}

	/**
	 * Identifier and type go through in that order without validation, so null or empty strings
	 * reach the interface as they are.
	 */
	public void reIssueAuditMessageByIdentifier(String identifier, String type)
			throws tcAPIException, tcAPIException {

		if (isRemote()) {

			try {

				((tcAuditOperations) getRemoteInterface())
						.reIssueAuditMessageByIdentifier(identifier, type);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			((tcAuditOperationsLocal) getLocalInterface())
					.reIssueAuditMessageByIdentifier(identifier, type);

		}

	}

	/**
	 * All four strings are forwarded positionally and unchecked; swapping type and UDType at a
	 * call site would not be caught here.
	 */
	public void processIdentifierOffline(String identifier, String type,
			String UDType, String lookupValue) throws tcAPIException,
			tcAPIException {

		if (isRemote()) {

			try {

				((tcAuditOperations) getRemoteInterface())
						.processIdentifierOffline(identifier, type, UDType,
								lookupValue);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			((tcAuditOperationsLocal) getLocalInterface())
					.processIdentifierOffline(identifier, type, UDType,
							lookupValue);

		}

	}

	/**
	 * The array is returned as the interface produced it, whether empty, null or filled.
	 */
	public String[] getUsersWithNoSnapshots() throws tcAPIException,
			tcAPIException {

		if (isRemote()) {

			try {

				return ((tcAuditOperations) getRemoteInterface())
						.getUsersWithNoSnapshots();

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcAuditOperationsLocal) getLocalInterface())
					.getUsersWithNoSnapshots();

		}

	}

	/**
	 * Same dispatch and error mapping as generateSnapshot, aimed at the interface's online
	 * variant.
	 */
	public void generateSnapshotForUserOnline(long usrKey)
			throws tcAPIException, tcAPIException {

		if (isRemote()) {

			try {

				((tcAuditOperations) getRemoteInterface())
						.generateSnapshotForUserOnline(usrKey);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			((tcAuditOperationsLocal) getLocalInterface())
					.generateSnapshotForUserOnline(usrKey);

		}

	}

	/**
	 * Same dispatch as generateSnapshot, with a group key in place of a user key.
	 */
	public void generateGPASnapshot(long groupKey) throws tcAPIException {

		if (isRemote()) {

			try {

				((tcAuditOperations) getRemoteInterface())
						.generateGPASnapshot(groupKey);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			((tcAuditOperationsLocal) getLocalInterface())
					.generateGPASnapshot(groupKey);

		}

	}

}
