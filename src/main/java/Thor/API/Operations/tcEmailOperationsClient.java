/*
 * Forwards email template queries to a remote or local EJB chosen per call by the inherited
 * isRemote(). The queries are a criteria search for definitions, subjects, request and
 * provisioning bodies, sender addresses, and a group's email address. Each method casts the
 * inherited interface object, passes its keys through and returns the bean's result unchanged.
 * Remote failures are mapped the same way throughout: a RemoteException whose detail text names
 * IllegalInputException is rethrown as a new IllegalInputException, and any other as a
 * tcAPIException with its message.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidEmailTypeException;
import Thor.API.Exceptions.tcNoEmailAddressException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcEmailOperations;
import com.selmedor.xl.ejb.interfaces.tcEmailOperationsLocal;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

public class tcEmailOperationsClient extends tcBaseUtilityClient implements
		tcEmailOperationsIntf {

	/**
	 * Passes the data provider and a fixed label to the superclass.
	 */
	public tcEmailOperationsClient(tcDataProvider ds) {

		super(ds, "User Management API Class");

	}

	public tcEmailOperationsClient(Hashtable env) {

		super(env, "User Management API Class");

	}

	/**
	 * The search map is passed without inspection; which keys count as criteria is decided by the
	 * interface that receives it.
	 */
	public tcResultSet findEmailDefinition(Map searchCriteria)
			throws tcAPIException, tcAPIException {

		if (isRemote()) {

			try {

				return ((tcEmailOperations) getRemoteInterface())
						.findEmailDefinition(searchCriteria);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcEmailOperationsLocal) getLocalInterface())
					.findEmailDefinition(searchCriteria);

		}

	}

	/**
	 * tcInvalidEmailTypeException is not caught here, so on either path it reaches the caller as
	 * thrown; emailKey and requestKey go through in that order.
	 */
	public String getRequestEmailBody(long emailKey, long requestKey)
			throws tcAPIException, tcInvalidEmailTypeException, tcAPIException {

		if (isRemote()) {

			try {

				return ((tcEmailOperations) getRemoteInterface())
						.getRequestEmailBody(emailKey, requestKey);

			} catch (RemoteException e) {

				// Only the exception's message survives in the tcAPIException; the detail and its
				// stack trace are not attached, and a match on IllegalInputException drops the
				// message too.
				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcEmailOperationsLocal) getLocalInterface())
					.getRequestEmailBody(emailKey, requestKey);

		}

	}

	/**
	 * Takes the same two keys as getRequestEmailBody but calls the provisioning variant on the
	 * interface.
	 */
	public String getProvisioningEmailBody(long emailKey, long requestKey)
			throws tcAPIException, tcInvalidEmailTypeException, tcAPIException {

		if (isRemote()) {

			try {

				return ((tcEmailOperations) getRemoteInterface())
						.getProvisioningEmailBody(emailKey, requestKey);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		}

		else {

			return ((tcEmailOperationsLocal) getLocalInterface())
					.getProvisioningEmailBody(emailKey, requestKey);

		}

	}

	/**
	 * Subject lookup needs only the email key; no request key is involved.
	 */
	public String getEmailSubject(long emailKey) throws tcAPIException,
			tcAPIException {

		if (isRemote()) {

			try {

				return ((tcEmailOperations) getRemoteInterface())
						.getEmailSubject(emailKey);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcEmailOperationsLocal) getLocalInterface())
					.getEmailSubject(emailKey);

		}

	}

	/**
	 * Sender lookup for the request case; the provisioning counterpart below differs only in the
	 * interface method it calls.
	 */
	public String getRequestEmailFrom(long emailKey, long requestKey)
			throws tcAPIException, tcAPIException {

		if (isRemote()) {

			try {

				return ((tcEmailOperations) getRemoteInterface())
						.getRequestEmailFrom(emailKey, requestKey);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcEmailOperationsLocal) getLocalInterface())
					.getRequestEmailFrom(emailKey, requestKey);

		}

	}

	public String getProvisioningEmailFrom(long emailKey, long requestKey)
			throws tcAPIException, tcAPIException {

		if (isRemote()) {

			try {

				return ((tcEmailOperations) getRemoteInterface())
						.getProvisioningEmailFrom(emailKey, requestKey);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcEmailOperationsLocal) getLocalInterface())
					.getProvisioningEmailFrom(emailKey, requestKey);

		}

	}

	/**
	 * tcNoEmailAddressException raised by the chosen interface is not caught here and reaches the
	 * caller unchanged.
	 */
	public String getEmailAddressForGroup(long groupKey) throws tcAPIException,
			tcNoEmailAddressException, tcAPIException {

		if (isRemote()) {

			try {

				return ((tcEmailOperations) getRemoteInterface())
						.getEmailAddressForGroup(groupKey);

			} catch (RemoteException e) {

				if ((e.detail != null)
						&& (e.detail.toString().indexOf(
								"Thor.API.Exceptions.IllegalInputException") >= 0))
					throw new IllegalInputException();
				else
					throw new tcAPIException(e.getMessage());

			}

		} else {

			return ((tcEmailOperationsLocal) getLocalInterface())
					.getEmailAddressForGroup(groupKey);

		}

	}
}
