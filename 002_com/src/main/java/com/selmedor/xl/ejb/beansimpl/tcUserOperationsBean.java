/*
 * Implements the user operations interface as a session bean on two back ends. The UserManager and
 * AuthenticatedSelfService platform services handle creating, modifying, enabling, disabling,
 * deleting, locking, unlocking and searching users and managing proxies. SQL text run through
 * tcDataSet or PreparedStatementUtil covers objects, accounts, challenge questions, menus, groups
 * and lookups in the repository tables. Many public methods call a private *Data method and wrap
 * the returned data in a tcMetaDataSet bound to getDataBase(), and platform exceptions are
 * translated into the tc* exception family, sometimes by matching an error code or message prefix.
 * Data-object writes register this bean as error receiver, call save or an instance operation, and
 * on failure raise the first error, else the first rejection, as tcAPIException; writes that are
 * audited push a reason on the AuditEngine before saving and pop it afterwards.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcPasswordIncorrectException;
import Thor.API.Exceptions.tcPasswordMismatchException;
import Thor.API.Exceptions.tcPasswordPolicyException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

import oracle.iam.configservice.api.Constants;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.UserAlreadyExistsException;
import oracle.iam.identity.exception.UserCreateException;
import oracle.iam.identity.exception.UserDeleteException;
import oracle.iam.identity.exception.UserDisableException;
import oracle.iam.identity.exception.UserEnableException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.identity.usermgmt.vo.UserManagerResult;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.selfservice.exception.ChangePasswordException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.util.StringUtil;
import java.util.Hashtable;
import java.util.List;
import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.vo.Identity;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.selfservice.exception.UserLookupException;
import com.selmedor.xl.dataobj.APIUtils;
import oracle.iam.platform.entitymgr.spi.entity.Searchable;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProvisioningNotAllowedException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcOBJ;
import com.selmedor.xl.dataobj.tcUserProvisionObject;
import com.selmedor.xl.dataobj.util.XLDatabase;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.vo.ResourceData;
import java.util.Iterator;
import oracle.iam.platform.context.ContextAware;
import oracle.iam.platform.context.ContextManager;
import Thor.API.Exceptions.tcRevocationNotAllowedException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import com.selmedor.xl.dataobj.tcOIU;
import oracle.iam.identity.exception.UserManagerException;
import oracle.iam.identity.exception.UserModifyException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcDuplicatePropertyException;
import Thor.API.Exceptions.tcInvalidQuestionException;
import Thor.API.Exceptions.tcNumberOfChallengesMismatchException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Exceptions.tcQuestionsNotDefinedException;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.Operations.tcPropertyOperationsIntf;
import com.selmedor.xl.dataobj.tcPCQ;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.tcUtilityFactoryInternal;
import Thor.API.Exceptions.tcRecursiveProxyException;
import Thor.API.Operations.tcGroupOperationsIntf;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import java.util.Date;
import oracle.iam.identity.exception.RecursiveProxyException;
import oracle.iam.identity.exception.UserUnlockException;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataobj.tcUDProcess;
import com.selmedor.xl.dataobj.util.tcPrePopulateUtility;
import java.sql.Timestamp;
import java.util.HashSet;
import com.selmedor.xl.dataobj.tcORC;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.tcADPClassLoader;
import java.lang.reflect.InvocationTargetException;
import oracle.iam.identity.exception.UserLockException;

// User management operations: creating, deleting, enabling and disabling users,
// changing passwords for the signed-in user, and building the list of objects
// available for self-service.
public class tcUserOperationsBean extends tcBaseUtility implements
		SessionBean, tcUserOperationsIntf {

	/**
	 * Logger shared by every method of the bean for entry, exit, data and error messages, always
	 * looked up by the same category name. The static block further down assigns a logger of that
	 * name to this field a second time; Java runs static initializers in textual order, so that
	 * later assignment replaces this one with an equal value.
	 */
	private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");
	/**
	 * Legacy attribute name for the user key in attribute maps. getSelfProfileData puts the
	 * logged-in user's key under the same literal text instead of referring to this constant, so
	 * renaming the constant would not change that method.
	 */
	public static final String User_Key = "Users.Key";
	/**
	 * Status that the logged-in user must hold, compared case-insensitively, before
	 * getAvailableObjectsForSelfData builds its object query. That method compares against the
	 * literal text rather than this constant, so both places must be kept in step by hand.
	 */
	public static final String Active = "Active";

	/**
	 * Passes a human-readable description of this utility to the tcBaseUtility constructor; the
	 * bean sets up no other state of its own, and every method later reaches the database through
	 * getDataBase() from the base class.
	 */
	public tcUserOperationsBean() {
		super("User Management API Class");
	}

	/**
	 * Session-bean creation hook. The body is empty, so creating the bean does nothing beyond what
	 * the constructor and the base class have already done.
	 */
	public void ejbCreate() throws CreateException {

	}

	/**
	 * Creates a user from legacy attribute names and returns the numeric key the platform assigns.
	 * The map is translated to entity attribute names, screened for an empty name or a supplied
	 * usr_key, converted to the USER entity's data types and passed to UserManager.create. Each
	 * platform failure is mapped to one of the checked exceptions the interface declares, as the
	 * handlers below show.
	 */
	public long createUser(Map phMapping) throws tcAPIException,
			tcDuplicateUserException, tcAttributeMissingException,
			tcInvalidAttributeException {
		// Stays 0 when the translated map is null or empty: in that case no platform call is made,
		// no exception is thrown, and the caller receives 0 instead of a key, which is the only
		// way this method signals that nothing was created.
		long userKey = 0;
		HashMap<String, Object> entityMap = null;
		try {
			// get11gMapping translates legacy attribute names into the entity names UserManager
			// expects. A tcAPIException whose message contains the phrase 'not a valid attribute
			// name.' is re-raised as tcInvalidAttributeException with the same message, so a
			// caller can tell a bad name apart from other failures; any other tcAPIException from
			// the mapping is rethrown unchanged.
			entityMap = get11gMapping(phMapping,
					Entities.USER);
		} catch (tcAPIException e) {
			if (e.getMessage().contains("not a valid attribute name.")) {
				throw new tcInvalidAttributeException(e.getMessage());
			} else {
				throw e;
			}
		}
		if (entityMap != null && entityMap.size() > 0) {
			Set keySet = entityMap.keySet();

			// An empty key is refused before any platform call, with a message that quotes the
			// empty string as the invalid attribute name.
			if (keySet.contains("")) {
				throw new tcInvalidAttributeException(
						"'' is not a valid attribute name.");
			} else if (keySet.contains("usr_key")) {
				// A supplied usr_key is refused because the key is the value this method reads
				// back from the create result below; letting the caller set it would bypass that.
				throw new tcAPIException(
						"User key should not be supplied as an attribute.");
			}

			// The result is not assigned, so the call works on entityMap itself, turning each
			// value into the data type of the matching USER entity attribute before the map is
			// handed to the User constructor. Reordering it after the create call would send
			// unconverted values.
			convertValuesToProperDataType(entityMap, Constants.Entity.USER);

			UserManager userManager = Platform
					.getService(UserManager.class);
			try {
				// The new User is built with a null id and the translated map. The key comes back
				// as the result's entity id string and is parsed to a long, so an entity id of
				// "1042" is returned as 1042.
				UserManagerResult umResult = userManager
						.create(new User(null, entityMap));
				userKey = Long.parseLong(umResult.getEntityId());
			} catch (UserAlreadyExistsException e) {
				// A duplicate reported directly by the platform becomes tcDuplicateUserException,
				// keeping the platform message after a fixed prefix so the caller still sees the
				// platform's wording.
				throw new tcDuplicateUserException(
						"User id already exists. " + e.getMessage());
			} catch (AccessDeniedException e) {
				// A permission failure is not given its own exception type; it becomes a generic
				// tcAPIException carrying the platform message.
				throw new tcAPIException("Error occurred while creating user. "
						+ e.getMessage());
			} catch (ValidationFailedException e) {
				// Validation failures arrive here for several reasons. A message starting with
				// IAM-3050007 is reported as a duplicate user, like the handler above; otherwise
				// the exception chain below decides. The null check keeps the prefix test from
				// running on a message-less exception.
				if ((e.getMessage() != null)
						&& (e.getMessage().startsWith("IAM-3050007"))) {
					throw new tcDuplicateUserException(
							"User id already exists. " + e.getMessage());
				}
				if (e.getCause() != null) {
					// Only the exception two levels down the chain is inspected. When it is a
					// tcAttributeMissingException, a new tcAttributeMissingException is raised
					// with the message of the first cause, not of e and not of the nested
					// exception.
					if ((e.getCause().getCause() != null)
							&& (e.getCause().getCause() instanceof tcAttributeMissingException)) {
						throw new tcAttributeMissingException(e.getCause()
								.getMessage());
					}
					// The same two-level check for an invalid attribute. When a cause exists but
					// its own cause matches neither type, the next statement reports a generic
					// create failure with e's message.
					if ((e.getCause().getCause() != null)
							&& (e.getCause().getCause() instanceof tcInvalidAttributeException)) {
						throw new tcInvalidAttributeException(e.getCause()
								.getMessage());
					}
					throw new tcAPIException(
							"Error occurred while creating user. "
									+ e.getMessage());
				}
				// Reached when the validation failure has no cause at all; the result is the same
				// generic create failure as the branch above.
				throw new tcAPIException("Error occurred while creating user. "
						+ e.getMessage());
			} catch (UserCreateException e) {
				// A UserCreateException whose error code starts with IAM-2050098 is reported as a
				// missing attribute, using the cause's message; every other create failure becomes
				// a generic tcAPIException with the platform message appended to a fixed prefix.
				if (e.getErrorCode().startsWith("IAM-2050098")) {
					throw new tcAttributeMissingException(e.getCause()
							.getMessage());
				}
				throw new tcAPIException("Error occurred while creating user. "
						+ e.getMessage());
			}
		}
		// Either the key parsed from the create result or the 0 left when the translated map was
		// null or empty.
		return userKey;
	}

	/**
	 * Deletes one user through UserManager, sending the key as its decimal string, so 57 is sent
	 * as "57". A missing user becomes tcUserNotFoundException naming the key; permission and
	 * validation failures become tcAPIException with the platform message, and a delete failure
	 * carries the error code ERROR_DELETING_OIM_USER.
	 */
	public void deleteUser(long plUserKey) throws tcAPIException,
			tcUserNotFoundException {
		String userKey = String.valueOf(plUserKey);
		UserManager userManager = Platform
				.getService(UserManager.class);
		try {
			userManager.delete(userKey, false);
		} catch (NoSuchUserException e) {
			throw new tcUserNotFoundException("User with key '" + plUserKey
					+ "' does not exist.");
		} catch (AccessDeniedException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		} catch (ValidationFailedException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		} catch (UserDeleteException e) {
			String message = e.getMessage();
			throw new tcAPIException("ERROR_DELETING_OIM_USER", message);
		}
	}

	/**
	 * Deletes several users in one UserManager call. An empty array is refused with
	 * tcUserNotFoundException before any platform call. Exceptions from the call cover the whole
	 * request; failures of single users do not raise there but come back in the result and are
	 * reported together afterwards as one tcBulkException.
	 */
	public void deleteUsers(long[] paUserKeys) throws tcAPIException,
			tcUserNotFoundException, tcBulkException {
		UserManagerResult umResult = null;
		if (paUserKeys.length == 0) {
			throw new tcUserNotFoundException("Nothing to delete");
		}
		// getListFromLongArray gives the keys as strings in the list form the bulk platform call
		// takes; the order of the list follows the order of the array.
		ArrayList<String> usersKey = getListFromLongArray(paUserKeys);
		UserManager userManager = Platform
				.getService(UserManager.class);
		try {
			umResult = userManager.delete(usersKey, false);
		} catch (NoSuchUserException e) {
			// A missing key anywhere in the list fails the whole call with one message that does
			// not say which key was missing.
			throw new tcUserNotFoundException(
					"One or many user keys do not exist.");
		} catch (AccessDeniedException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		} catch (ValidationFailedException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		} catch (UserDeleteException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		}
		// getFailedResults maps each failed user key to its message. Its keys and its values are
		// turned into two arrays handed to tcBulkException; failures {"12": "m1"} give ["12"] and
		// ["m1"]. An empty failed map means the call reported no failure and the method returns
		// normally.
		if ((umResult != null)
				&& (umResult.getFailedResults().size() > 0)) {
			int size = umResult.getFailedResults().size();
			String[] keyArray = (String[]) (String[]) umResult
					.getFailedResults().keySet().toArray(new String[size]);
			String[] keyMessage = (String[]) (String[]) umResult
					.getFailedResults().values().toArray(new String[size]);
			throw new tcBulkException(
					"Error occurred while deleting one or more users",
					keyArray, keyMessage);
		}
	}

	/**
	 * Disables one user by key through UserManager. Unlike deleteUser and enableUser, a
	 * UserDisableException is passed on with only its message and no error code.
	 */
	public void disableUser(long plUserKey) throws tcAPIException,
			tcUserNotFoundException {
		String userKey = String.valueOf(plUserKey);
		UserManager userManager = Platform
				.getService(UserManager.class);
		try {
			userManager.disable(userKey, false);
		} catch (NoSuchUserException e) {
			throw new tcUserNotFoundException("User with key '" + plUserKey
					+ "' does not exist.");
		} catch (AccessDeniedException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		} catch (ValidationFailedException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		} catch (UserDisableException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		}
	}

	/**
	 * Bulk counterpart of disableUser. It keeps the same empty-array refusal before any platform
	 * call, the same translation of whole-call failures, and the same collection of per-user
	 * failures from the result into one tcBulkException.
	 */
	public void disableUsers(long[] paUserKeys) throws tcAPIException,
			tcUserNotFoundException, tcBulkException {
		UserManagerResult umResult = null;
		if (paUserKeys.length == 0) {
			throw new tcUserNotFoundException("Nothing to disable");
		}
		ArrayList<String> usersKey = getListFromLongArray(paUserKeys);
		UserManager userManager = Platform
				.getService(UserManager.class);
		try {
			umResult = userManager.disable(usersKey, false);
		} catch (NoSuchUserException e) {
			throw new tcUserNotFoundException(
					"One or many user keys do not exist.");
		} catch (AccessDeniedException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		} catch (ValidationFailedException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		} catch (UserDisableException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		}
		// Per-user failures are turned into parallel key and message arrays in the same way as in
		// deleteUsers.
		if ((umResult != null)
				&& (umResult.getFailedResults().size() > 0)) {
			int size = umResult.getFailedResults().size();
			String[] keyArray = (String[]) (String[]) umResult
					.getFailedResults().keySet().toArray(new String[size]);
			String[] keyMessage = (String[]) (String[]) umResult
					.getFailedResults().values().toArray(new String[size]);
			throw new tcBulkException(
					"Error occurred while disabling one or more users",
					keyArray, keyMessage);
		}
	}

	/**
	 * Enables one user by key. A UserEnableException is reported with the error code
	 * ERROR_ENABLING_USER and the platform message, so callers can match on the code.
	 */
	public void enableUser(long plUserKey) throws tcAPIException,
			tcUserNotFoundException {
		String userKey = String.valueOf(plUserKey);
		UserManager userManager = Platform
				.getService(UserManager.class);
		try {
			userManager.enable(userKey, false);
		} catch (NoSuchUserException e) {
			throw new tcUserNotFoundException("User with key '" + plUserKey
					+ "' does not exist.");
		} catch (AccessDeniedException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		} catch (ValidationFailedException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		} catch (UserEnableException e) {
			String message = e.getMessage();
			throw new tcAPIException("ERROR_ENABLING_USER", message);
		}
	}

	/**
	 * Bulk counterpart of enableUser, built the same way as disableUsers; an empty array is
	 * refused before UserManager is reached, and single-user failures are gathered from the
	 * result.
	 */
	public void enableUsers(long[] paUserKeys) throws tcAPIException,
			tcUserNotFoundException, tcBulkException {
		UserManagerResult umResult = null;
		if (paUserKeys.length == 0) {
			throw new tcUserNotFoundException("Nothing to disable");
		}
		ArrayList<String> usersKey = getListFromLongArray(paUserKeys);
		UserManager userManager = Platform
				.getService(UserManager.class);
		try {
			umResult = userManager.enable(usersKey, false);
		} catch (NoSuchUserException e) {
			throw new tcUserNotFoundException(
					"One or many user keys do not exist.");
		} catch (AccessDeniedException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		} catch (ValidationFailedException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		} catch (UserEnableException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		}
		// As in the other bulk methods, the failed-results map of the platform result decides
		// whether a tcBulkException is raised after the call.
		if ((umResult != null)
				&& (umResult.getFailedResults().size() > 0)) {
			int size = umResult.getFailedResults().size();
			String[] keyArray = (String[]) (String[]) umResult
					.getFailedResults().keySet().toArray(new String[size]);
			String[] keyMessage = (String[]) (String[]) umResult
					.getFailedResults().values().toArray(new String[size]);
			throw new tcBulkException(
					"Error occurred while enableing one or more users",
					keyArray, keyMessage);
		}
	}

	/**
	 * Alias that forwards all three password strings, in the same order, to changePasswordforSelf;
	 * it adds no checks of its own.
	 */
	public void changeCredForSelf(String psOldPwd, String psNewPwd,
			String psConfirmPwd) throws tcAPIException,
			tcPasswordIncorrectException, tcPasswordMismatchException,
			tcPasswordPolicyException {
		changePasswordforSelf(psOldPwd, psNewPwd, psConfirmPwd);
	}

	/**
	 * Changes the logged-in user's password through AuthenticatedSelfService, which acts on the
	 * caller's own session rather than on a key passed in. Validation failures are sorted into the
	 * three declared password exceptions by error code or message prefix; anything else becomes
	 * tcAPIException.
	 */
	public void changePasswordforSelf(String psOldPwd, String psNewPwd,
			String psConfirmPwd) throws tcAPIException,
			tcPasswordIncorrectException, tcPasswordMismatchException,
			tcPasswordPolicyException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcUserOperationsBean/changePasswordForSelf" }));
		AuthenticatedSelfService authSelfService = Platform
				.getService(AuthenticatedSelfService.class);
		try {
			// All three strings must be non-null, since toCharArray is called on each before the
			// service runs. The old, new and confirmation passwords reach the service as separate
			// char arrays in that order.
			authSelfService.changePassword(psOldPwd.toCharArray(),
					psNewPwd.toCharArray(), psConfirmPwd.toCharArray());
		} catch (oracle.iam.selfservice.exception.ValidationFailedException e) {
			// Error codes are compared case-insensitively. IAM-3040012 becomes
			// tcPasswordIncorrectException and IAM-3040003 becomes tcPasswordMismatchException;
			// both messages carry the code and the platform text, for example " Error while
			// verifying the passwords IAM-3040003 : text".
			if ((e.getErrorCode() != null)
					&& (e.getErrorCode().equalsIgnoreCase("IAM-3040012"))) {
				throw new tcPasswordIncorrectException(
						" Error while verifying the passwords "
								+ e.getErrorCode() + " : " + e.getMessage());
			}
			if ((e.getErrorCode() != null)
					&& (e.getErrorCode().equalsIgnoreCase("IAM-3040003"))) {
				throw new tcPasswordMismatchException(
						" Error while verifying the passwords "
								+ e.getErrorCode() + " : " + e.getMessage());
			}
			// With neither code matched, a message beginning with "Password Policy Failed" is
			// reported as tcPasswordPolicyException with the platform message unchanged; any other
			// validation failure falls through to the generic exception on the next statement.
			if (e.getMessage().startsWith("Password Policy Failed")) {
				throw new tcPasswordPolicyException(e.getMessage());
			}
			throw new tcAPIException(" Error while verifying the passwords "
					+ e.getMessage());
		} catch (ChangePasswordException e) {
			// Failures of the change itself, as opposed to its validation, are reported only as
			// tcAPIException with the platform message.
			throw new tcAPIException(" Error while changing the password : "
					+ e.getMessage());
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				new String[] { "tcUserOperationsBean/changePasswordForSelf" }));
	}

	/**
	 * Lists the objects the logged-in user may request for themselves, with no filter; the private
	 * builder below does the work, and the result is wrapped for the caller.
	 */
	public tcResultSet getAvailableObjectsForSelf() throws tcAPIException {
		return new tcMetaDataSet(getAvailableObjectsForSelfData(),
				getDataBase());
	}

	/**
	 * Filtered variant. The attribute map is turned into mappings and then into column names by
	 * getColumnNameMap, and the resulting name and value pairs become extra conditions in the
	 * private builder that takes mappings.
	 */
	public tcResultSet getAvailableObjectsForSelf(Map attributes)
			throws tcAPIException {
		return new tcMetaDataSet(
				getAvailableObjectsForSelfData(getColumnNameMap(getMapping(attributes))),
				getDataBase());
	}

	/**
	 * Builds and runs the unfiltered self-service object query for the logged-in user. The key
	 * comes from the database session, the user must be Active, and the query is assembled from
	 * four subqueries described below. Form key and name are cleared in each row before the data
	 * is returned.
	 */
	private tcDataSetData getAvailableObjectsForSelfData() throws tcAPIException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcUserOperationsBean/getAvailableObjectsForSelfData" }));
		tcDataSet moDataSet = new tcDataSet();
		String msUserKey = null;
		String usrStatus = "";
		try {
			// getUser yields the logged-in user's key as text; it is pasted into every subquery
			// below, so the whole query depends on it being the numeric key.
			msUserKey = getDataBase().getUser();
			usrStatus = getUserStatus(msUserKey);

			// A status other than Active, in any letter case, stops the listing with the error
			// code LOGEED_IN_USR_INACTIVE and a message naming the key and the status that was
			// found.
			if (!(usrStatus.equalsIgnoreCase("Active"))) {
				throw new tcAPIException(
						"LOGEED_IN_USR_INACTIVE",
						new StringBuilder().append("User with key '")
								.append(msUserKey).append("' is in '")
								.append(usrStatus).append("'").toString());
			}
		} catch (tcDataAccessException e) {
			// All three data-access failures while reading the key or the status are logged with
			// the method name and re-raised as tcAPIException carrying their own message.
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug", new String[] {
							"tcUserOperationsBean/getAvailableObjectsForSelfData",
							e.getMessage() }), e);
			throw new tcAPIException(e.getMessage());
		} catch (tcClientDataAccessException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug", new String[] {
							"tcUserOperationsBean/getAvailableObjectsForSelfData",
							e.getMessage() }), e);

			throw new tcAPIException(e.getMessage());
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug", new String[] {
							"tcUserOperationsBean/getAvailableObjectsForSelfData",
							e.getMessage() }), e);

			throw new tcAPIException(e.getMessage());
		}

		// Objects whose acp row, for the organization the user's act_key points to, is flagged
		// acp_self_servicable='1'.
		String selfserviceallowed = new StringBuilder()
				.append(" select obj_key from acp where act_key in (select act_key from usr where usr_key= ")
				.append(msUserKey)
				.append(" and acp_self_servicable='1')")
				.toString();

		// Objects the user already holds in any status other than REVOKED (compared upper-cased)
		// and that do not allow multiple instances; the main query excludes these so a second
		// instance cannot be requested.
		String msNotAllowMultiple = new StringBuilder()
				.append("select distinct obj.obj_key from obj obj, obi obi, ost ost, oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and upper(ost.ost_status)<>'REVOKED' and obi.obj_key=obj.obj_key and oiu.usr_key in (")
				.append(msUserKey)
				.append(") ")
				.append("and obj.obj_allow_multiple='0'  ").toString();

		// Objects denied by a policy with pop_denial='1' that reaches the user through group
		// membership, followed from pop through pol, pog and ugp to usg.
		String msPolicyDeniesRestriction = new StringBuilder()
				.append("select pop.obj_key from pop pop, pol pol, pog pog, ugp ugp, usg usg where pop.pol_key=pol.pol_key and pol.pol_key=pog.pol_key and pog.ugp_key=ugp.ugp_key and ugp.ugp_key=usg.ugp_key and usg.usr_key in (")
				.append(msUserKey)
				.append(") and pop.pop_denial='1' ").toString();

		// Objects that have a process package of type Provisioning; the main query only keeps
		// objects in this list.
		String msObjProvProcess = new StringBuilder()
				.append("select distinct obj_key from pkg where pkg_type='Provisioning'  ")
				.toString();

		// The inner select keeps an object when it is self-request allowed or listed by the
		// organization subquery, is ordered for users ('U'), is not of type SYSTEM in any letter
		// case, is not denied by policy, is not an already-held single-instance object, and has a
		// provisioning package. The outer select reads the columns, joining sdk with a left join
		// so objects without a form still appear.
		String msQuery = new StringBuilder()
				.append("select obj.obj_key,obj_name,obj.sdk_key,sdk_name, obj_order_for,obj_auto_prepop, obj_type,obj_allow_multiple, obj_self_request_allowed,obj_autosave,obj_allowall,obj_rowver, obj_note,obj_autolaunch from obj obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key where obj.obj_key in(select distinct obj.obj_key from obj obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key left outer join acp acp on obj.obj_key=acp.obj_key left outer join oba oba on obj.obj_key=oba.obj_key where (obj.obj_self_request_allowed='1' or obj.obj_key in (")
				.append(selfserviceallowed)
				.append(")) ")
				.append("and obj.obj_order_for='U' ")
				.append("and upper(obj.obj_type)<>'SYSTEM' ")
				.append("and obj.obj_key not in (")
				.append(msPolicyDeniesRestriction)
				.append(") ")
				.append("and obj.obj_key not in (")
				.append(msNotAllowMultiple)
				.append(") ")
				.append("and obj.obj_key in (")
				.append(msObjProvProcess)
				.append("))  ").toString();

		try {
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();

			// Each row whose sdk_key is non-empty has sdk_key and sdk_name overwritten with empty
			// strings in the data set itself, before getDataSetData is taken at the end; rows with
			// an empty key are left as they are.
			for (int i = 0; i < moDataSet.getRowCount(); i++) {
				moDataSet.goToRow(i);
				if (!moDataSet.getString("sdk_key").equalsIgnoreCase("")) {
					moDataSet.setString("sdk_key", "");
					moDataSet.setString("sdk_name", "");
				}
			}
		} catch (tcDataSetException e) {
			// A query failure is logged twice, once with a fixed description and once with the
			// exception and its message; the caller only receives the fixed description.
			AccountMgmtLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									new String[] {
											"tcUserOperationsBean/getAvailableObjectsForSelfData",
											"Error occurred while executing query to get available objects for the user." }));

			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug", new String[] {
							"tcUserOperationsBean/getAvailableObjectsForSelfData",
							e.getMessage() }), e);

			throw new tcAPIException(
					"Error occurred while executing query to get available objects for the user.");
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				new String[] { "tcUserOperationsBean/getAvailableObjectsForSelfData" }));
		return moDataSet.getDataSetData();
	}
  
  /**
   * Filtered variant of the self-service query. It skips the Active status check the unfiltered
   * builder makes, adds obj_is_soft_delete is null conditions to the single-instance subquery, the
   * provisioning subquery and the outer select, and appends one condition per mapping to the outer
   * query.
   */
  private tcDataSetData getAvailableObjectsForSelfData(tcMapping[] attribs)
    throws tcAPIException
  {
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData"));
    
    tcDataSet moDataSet = new tcDataSet();
    String msUserKey = null;
    try
    {
      // Only the key is read here; no status check follows, so an inactive logged-in user still
      // gets a listing from this variant.
      msUserKey = getDataBase().getUser();
    }
    catch (tcDataAccessException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", e.getMessage()), e);
      throw new tcAPIException(e.getMessage());
    }
    catch (tcClientDataAccessException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", e.getMessage()), e);
      throw new tcAPIException(e.getMessage());
    }
    catch (tcDataSetException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", e.getMessage()), e);
      throw new tcAPIException(e.getMessage());
    }
    // The same organization self-service subquery as in the unfiltered builder, with the logged-in
    // key pasted in.
    String selfserviceallowed = " select obj_key from acp where act_key in (select act_key from usr where usr_key= " + msUserKey + " and acp_self_servicable='1')";
    

    // Unlike the unfiltered version, only objects whose obj_is_soft_delete is null count as
    // already held single-instance objects.
    String msNotAllowMultiple = "select distinct obj.obj_key from obj obj, obi obi, ost ost, oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and upper(ost.ost_status)<>'REVOKED' and obi.obj_key=obj.obj_key and oiu.usr_key in (" + msUserKey + ") " + "and obj.obj_allow_multiple='0' " + "and obj.obj_is_soft_delete is null ";
    







    String msPolicyDeniesRestriction = "select pop.obj_key from pop pop, pol pol, pog pog, ugp ugp, usg usg where pop.pol_key=pol.pol_key and pol.pol_key=pog.pol_key and pog.ugp_key=ugp.ugp_key and ugp.ugp_key=usg.ugp_key and usg.usr_key in (" + msUserKey + ") and pop.pop_denial='1' ";
    




    // Only provisioning packages whose pkg_is_soft_delete is null count.
    String msObjProvProcess = "select distinct obj_key from pkg where pkg_type='Provisioning' and pkg.pkg_is_soft_delete is null ";
    




    // Collects one condition per mapping, each starting with " and UPPER(". It stays empty when
    // attribs is null or has no entries, and the query then has no extra filter.
    StringBuffer filterCriteria = new StringBuffer();
    if ((attribs != null) && (attribs.length > 0))
    {
      for (int i = 0; i < attribs.length; i++)
      {
        // Every name is checked before it is pasted into the SQL text; a single bad name rejects
        // the whole call with "Invalid attribute name", after logging the same text.
        if (!isColumnName(attribs[i].name))
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", "Invalid attribute name"));
          throw new tcAPIException("Invalid attribute name");
        }
        filterCriteria.append(" and ");
        filterCriteria.append("UPPER(");
        // Column names of the form xxx_name are qualified with their table alias xxx
        if (attribs[i].name.charAt(3) == '_')
        {
          String table = attribs[i].name.substring(0, 3);
          filterCriteria.append(table);
          filterCriteria.append('.');
        }
        filterCriteria.append(attribs[i].name);
        filterCriteria.append(") ");
        
        // The value is upper-cased to match the UPPER() applied to the column, so the comparison
        // ignores case. An asterisk anywhere switches to like with each * replaced by %: name
        // obj_name with value ad* yields  and UPPER(obj.obj_name)  like 'AD%' in the filter.
        String value = attribs[i].value.toUpperCase();
        if (value.indexOf("*") != -1)
        {
          filterCriteria.append(" like '");
          // Single quotes are escaped first and asterisks replaced afterwards; the replacement
          // only touches asterisks, so the escaped quotes stay as they are.
          value = StringUtil.escapeSingleQuoteForDBUse(value);
          filterCriteria.append(value.replace('*', '%'));
          filterCriteria.append('\'');
        }
        else
        {
          // Without an asterisk an exact match is used: value x gives ='X' after the column.
          filterCriteria.append("='");
          filterCriteria.append(StringUtil.escapeSingleQuoteForDBUse(value));
          filterCriteria.append('\'');
        }
      }
      // A trailing space ends the filter text, after the last condition.
      filterCriteria.append(' ');
    }
    // The filter text follows the outer where clause, so it restricts the outer select over obj
    // and sdk. A name with a three-letter prefix is qualified with that prefix, so such a name
    // only resolves when the prefix is one of those two aliases.
    String msQuery = "select obj.obj_key,obj_name,obj.sdk_key,sdk_name, obj_order_for,obj_auto_prepop, obj_type,obj_allow_multiple, obj_self_request_allowed,obj_autosave,obj_allowall,obj_rowver, obj_note,obj_autolaunch from obj obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key where obj.obj_key in(select distinct obj.obj_key from obj obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key left outer join acp acp on obj.obj_key=acp.obj_key left outer join oba oba on obj.obj_key=oba.obj_key where (obj.obj_self_request_allowed='1' or obj.obj_key in (" + selfserviceallowed + ")) " + "and obj.obj_order_for='U' " + "and upper(obj.obj_type)<>'SYSTEM' " + "and obj.obj_key not in (" + msPolicyDeniesRestriction + ") " + "and obj.obj_key not in (" + msNotAllowMultiple + ") " + "and obj.obj_key in (" + msObjProvProcess + ")) " + "and obj.obj_is_soft_delete is null  " + filterCriteria.toString();
    



    try
    {
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();
      
      // Same clearing of form key and name as in the unfiltered builder, applied after the
      // filtered query has run.
      for (int i = 0; i < moDataSet.getRowCount(); i++)
      {
        moDataSet.goToRow(i);
        if (!moDataSet.getString("sdk_key").equalsIgnoreCase(""))
        {
          moDataSet.setString("sdk_key", "");
          moDataSet.setString("sdk_name", "");
        }
      }
    }
    catch (tcDataSetException e)
    {
      // As in the unfiltered builder, the caller only receives a fixed description while the
      // exception itself is logged.
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", "Error occurred while executing query to get available objects for the user."));
      







      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", e.getMessage()), e);
      throw new tcAPIException("Error occurred while executing query to get available objects for the user.");
    }
    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData"));
    
    return moDataSet.getDataSetData();
  }
  
  /**
   * Accepts only ASCII letters, digits and underscores; null and empty names are rejected.
   * obj_name passes, while obj name fails on the space and obj.name on the dot. Because the name
   * is pasted unquoted into the SQL text, no other characters are let through.
   */
  private static boolean isColumnName(String name)
  {
    if ((name == null) || (name.length() == 0)) {
      return false;
    }
    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      if (((c < 'a') || (c > 'z')) && ((c < 'A') || (c > 'Z')) && ((c < '0') || (c > '9')) && (c != '_')) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Lists the objects that can be provisioned to every user in the array, evaluated for the group
   * of users as a whole rather than user by user.
   */
  public tcResultSet getAvailableObjectsForUser(long[] palUserKeys)
    throws tcUserNotFoundException, tcAPIException
  {
    return new tcMetaDataSet(getAvailableObjectsForUserData(palUserKeys), getDataBase());
  }
  
  /**
   * Checks the keys, reads the logged-in user for the admin-only rule, and builds one query that
   * combines the rules for all given users.
   */
  private tcDataSetData getAvailableObjectsForUserData(long[] palUserKeys)
    throws tcUserNotFoundException, tcAPIException
  {
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData"));
    
    tcDataSet moDataSet = new tcDataSet();
    String msUserKeys = null;
    String msLoginUserKey = null;
    String msQuery = null;
    // A null or empty array is refused with tcUserNotFoundException before any query, after
    // logging the same text.
    if ((palUserKeys == null) || (palUserKeys.length == 0))
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", "No user key sent to API"));
      
      throw new tcUserNotFoundException("No user key sent to API");
    }
    // Both branches start from the first key; with more keys each further key is appended after a
    // comma, so {5, 7, 9} becomes 5,7,9 and {5} becomes 5.
    if (palUserKeys.length == 1)
    {
      msUserKeys = Long.toString(palUserKeys[0]);
    }
    else
    {
      msUserKeys = Long.toString(palUserKeys[0]);
      for (int i = 1; i < palUserKeys.length; i++) {
        msUserKeys = msUserKeys + "," + Long.toString(palUserKeys[i]);
      }
    }
    // The number of matching usr rows must equal the array length. Duplicates in the array
    // therefore fail the check too: {5, 5} finds one row against a length of two and raises
    // tcUserNotFoundException.
    msQuery = "select count(*) as count from usr where usr_key in (" + msUserKeys + ")";
    try
    {
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();
      if (moDataSet.getInt("count") != palUserKeys.length)
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", "one or more user keys are not valid"));
        
        throw new tcUserNotFoundException("one or more user keys are not valid");
      }
    }
    catch (tcDataSetException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", e.getMessage()), e);
      
      throw new tcAPIException(e.getMessage());
    }
    try
    {
      // The logged-in key, not the target keys, decides which admin-only objects are visible in
      // the query below.
      msLoginUserKey = getDataBase().getUser();
    }
    catch (tcDataAccessException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", e.getMessage()), e);
      throw new tcAPIException(e.getMessage());
    }
    catch (tcClientDataAccessException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", e.getMessage()), e);
      throw new tcAPIException(e.getMessage());
    }
    catch (tcDataSetException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", e.getMessage()), e);
      throw new tcAPIException(e.getMessage());
    }
    // Objects that any one of the given users already holds in a non-REVOKED status and that allow
    // only one instance; a single holder is enough to exclude the object for all of them.
    String msNotAllowMultiple = "select distinct obj.obj_key from obj obj, obi obi, ost ost, oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and upper(ost.ost_status)<>'REVOKED' and obi.obj_key=obj.obj_key and oiu.usr_key in (" + msUserKeys + ") " + "and obj.obj_allow_multiple='0' ";
    









    // Objects denied by a policy that reaches any of the given users through their groups.
    String msPolicyDeniesRestriction = "select pop.obj_key from pop pop, pol pol, pog pog, ugp ugp, usg usg where pop.pol_key=pol.pol_key and pol.pol_key=pog.pol_key and pog.ugp_key=ugp.ugp_key and ugp.ugp_key=usg.ugp_key and usg.usr_key in (" + msUserKeys + ") and pop.pop_denial='1' ";
    




    // Objects listed in acp for the organizations of the users. Grouping by object and requiring a
    // count equal to the number of users keeps only objects found once per user row: with three
    // users an object needs three joined rows.
    String msObjAllowToOrg = "select acp.obj_key from usr usr, acp acp where usr.act_key=acp.act_key and usr.usr_key in(" + msUserKeys + ") " + "group by acp.obj_key having count(acp.obj_key)=" + palUserKeys.length;
    


    String msObjProvProcess = "select distinct obj_key from pkg where pkg_type='Provisioning' ";
    




    // Admin-only objects that the logged-in user can reach through a group linked to the object in
    // oba.
    String msObjAdminOnly = "select distinct obj.obj_key from ugp ugp, usg usg,obj obj left outer join oba oba on obj.obj_key=oba.obj_key where obj.obj_objadminonly='1' and oba.ugp_key=ugp.ugp_key and ugp.ugp_key=usg.ugp_key and usg.usr_key in (" + msLoginUserKey + ") ";
    




    // An object qualifies when it is open to all (obj_allowall='1') or allowed for every user's
    // organization, is ordered for users, is not SYSTEM, is not denied, is not an already-held
    // single-instance object, is either not admin-only or admin-only and reachable by the caller,
    // and has a provisioning package.
    msQuery = "select obj.obj_key,obj_name,obj.sdk_key,sdk_name, obj_order_for,obj_auto_prepop, obj_type,obj_allow_multiple, obj_self_request_allowed,obj_autosave,obj_allowall,obj_rowver, obj_note,obj_autolaunch from obj obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key where obj.obj_key in(select distinct obj.obj_key from obj obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key left outer join oba oba on obj.obj_key=oba.obj_key where (obj.obj_allowall='1' or obj.obj_key in (" + msObjAllowToOrg + ")) " + "and obj.obj_order_for='U' " + "and upper(obj.obj_type)<>'SYSTEM' " + "and obj.obj_key not in (" + msPolicyDeniesRestriction + ") " + "and obj.obj_key not in (" + msNotAllowMultiple + ") " + "and (obj.obj_key in (" + msObjAdminOnly + ") or obj.obj_objadminonly='0') " + "and obj.obj_key in (" + msObjProvProcess + ")) ";
    






    try
    {
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();
      
      // Form key and name are cleared in the same way as in the self-service builders.
      for (int i = 0; i < moDataSet.getRowCount(); i++)
      {
        moDataSet.goToRow(i);
        if (!moDataSet.getString("sdk_key").equalsIgnoreCase(""))
        {
          moDataSet.setString("sdk_key", "");
          moDataSet.setString("sdk_name", "");
        }
      }
    }
    catch (tcDataSetException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", "Error occurred while executing query to get available objects for the user."));
      







      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", e.getMessage()), e);
      throw new tcAPIException("Error occurred while executing query to get available objects for the user.");
    }
    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData"));
    
    return moDataSet.getDataSetData();
  }
  
  /**
   * Unfiltered variant; the empty Hashtable produces no filter mappings.
   */
  public tcResultSet getAvailableObjects(long[] palUserKeys)
    throws tcUserNotFoundException, tcAPIException
  {
    return getAvailableObjects(palUserKeys, new Hashtable());
  }
  
  /**
   * Hands the whole query to tcUSR.getAvailableObjects with the filter already converted to column
   * names. A tcDataAccessException with code 1054 is reported as an invalid user key; any other
   * code becomes a generic tcAPIException after logging only a fixed text, and the catch-all
   * branch logs the exception itself too.
   */
  public tcResultSet getAvailableObjects(long[] palUserKeys, Map attributes)
    throws tcUserNotFoundException, tcAPIException
  {
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getAvailableObjects"));
    tcDataSet moDataSet = null;
    try
    {
      moDataSet = tcUSR.getAvailableObjects(getDataBase(), palUserKeys, getColumnNameMap(getMapping(attributes)));
    }
    catch (tcDataAccessException e)
    {
      switch (e.inExceptionCode)
      {
      case 1054: 
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjects", "An invalid user key has been entered into the user list"));
        

        throw new tcUserNotFoundException("An invalid user key has been entered into the user list");
      }
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjects", "Error occurred while getting available objects"));
      

      throw new tcAPIException("Error occurred while getting available objects");
    }
    catch (Exception e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjects", "Error occurred while getting available objects"));
      


      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjects", e.getMessage()), e);
      throw new tcAPIException("Error occurred while getting available objects");
    }
    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getAvailableObjects"));
    // The tcDataSet itself is wrapped here, not its tcDataSetData as in many other methods of this
    // class.
    return new tcMetaDataSet(moDataSet, getDataBase());
  }
  
  /**
   * Returns all profile attributes of the logged-in user; the private builder does the work.
   */
  public tcResultSet getSelfProfile()
    throws tcAPIException
  {
    return getSelfProfileData();
  }
  
  /**
   * Returns selected profile attributes of the logged-in user. The key is read from the database
   * session first, and each of its three access failures is reported with the same message.
   */
  public tcResultSet getSelfProfileFiltered(String[] pasFieldList)
    throws tcAPIException
  {
    String userKey = null;
    try {
      userKey = getDataBase().getUser();
    } catch (tcDataAccessException dae) {
      throw new tcAPIException("Error occurred while getting logged in user ");
    } catch (tcClientDataAccessException dae) {
      throw new tcAPIException("Error occurred while getting logged in user ");
    } catch (tcDataSetException dae) {
      throw new tcAPIException("Error occurred while getting logged in user ");
    } 
    return findSelfProfile(
      userKey, 
      pasFieldList);
  }
  
  /**
   * Reads the caller's own profile through AuthenticatedSelfService, fetching only the attributes
   * derived from pasFieldList, and shapes it into a one-row data set. When the service returns no
   * user, an empty data set with the same columns is returned instead.
   */
  private tcResultSet findSelfProfile(String userKey, String[] pasFieldList)
    throws tcAPIException
  {
    try
    {
      List<Identity> users = new ArrayList();
      tcDataSet moDataSet = null;
      // getSearchEntityAttributes turns the requested legacy field names into the entity
      // attributes that the profile lookup fetches.
      Set<String> searchAttr = getSearchEntityAttributes(
        pasFieldList, 
        tcBaseUtility.Entities.USER);
      AuthenticatedSelfService authSelfService = 
        (AuthenticatedSelfService)Platform.getService(AuthenticatedSelfService.class);
      User user = null;
      try {
        user = authSelfService.getProfileDetails(searchAttr);
      }
      catch (UserLookupException e) {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/findSelfProfile", e.getMessage()), e);
        throw new tcAPIException("Error while viewing self profile. " + e.getMessage());
      }
      // The single profile is put into a list because getDataSet takes a list of identities.
      if (user != null)
      {
        users.add(user);
        moDataSet = getDataSet(
          users, 
          pasFieldList, 
          tcBaseUtility.Entities.USER);
      }
      if (moDataSet != null) {
        return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
      }
      // The empty result still carries column metadata built from the requested attributes and
      // field names, so a caller can read the layout even when there is no row.
      moDataSet = getEmptyDataSet(searchAttr, pasFieldList, 
        tcBaseUtility.Entities.USER);
      return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
    }
    catch (tcAPIException e) {
      // Every tcAPIException raised above, including the lookup failure, has its trace printed and
      // then falls through to the generic exception on the next statement, so the caller never
      // receives the original text.
      e.printStackTrace(); }
    
    throw new tcAPIException("Error occurred while find users");
  }
  
  private tcResultSet getSelfProfileData()
    throws tcAPIException
  {
    // Returns the full profile of the logged-in user, fetched through the self-service lookup with
    // no attribute set.
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getSelfProfileData"));
    Map moAttributeList = new Hashtable();
    tcDataSet moDataSet = null;
    try
    {
      // Reading the session user's key here is what can raise the three access exceptions
      // translated at the end of the method.
      moAttributeList.put("Users.Key", getDataBase().getUser());
      AuthenticatedSelfService ath = null;
      ath = 
        (AuthenticatedSelfService)Platform.getService(AuthenticatedSelfService.class);
      



      User user = null;
      try {
        // null is passed instead of a set of attribute names; a lookup failure becomes the same
        // message as a failure to read the logged-in user.
        user = ath.getProfileDetails(null);
      }
      catch (UserLookupException e)
      {
        throw new tcAPIException("Error occurred while getting logged in user ");
      }
      // The list always holds exactly one element, so the size check on the next lines always
      // passes and getDataSet is always called.
      List<User> userList = new ArrayList();
      userList.add(user);
      
      if ((userList != null) && (userList.size() > 0)) {
        moDataSet = 
          getDataSet(new ArrayList(userList), null, 
          tcBaseUtility.Entities.USER);
      }
      return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
    } catch (tcDataAccessException dae) {
      throw new tcAPIException("Error occurred while getting logged in user ");
    } catch (tcClientDataAccessException dae) {
      throw new tcAPIException("Error occurred while getting logged in user ");
    } catch (tcDataSetException dae) {
      throw new tcAPIException("Error occurred while getting logged in user ");
    }
  }
  
  /**
   * Search with neither a permission nor a status filter; it delegates to the three-argument form.
   */
  public tcResultSet findUsers(Map phAttributeList)
    throws tcAPIException
  {
    return findUsers(phAttributeList, null, null);
  }
  
  /**
   * Search with a permission argument and no status filter; it delegates to the three-argument
   * form.
   */
  public tcResultSet findUsers(Map phAttributeList, String permission)
    throws tcAPIException
  {
    return findUsers(phAttributeList, permission, null);
  }
  
  /**
   * Searches users through UserManager. The attribute map is translated and, with the status
   * array, turned into SearchCriteria; a null criteria skips the search and yields an empty data
   * set. Every tcAPIException raised inside, including those thrown for search failures, is logged
   * and replaced by the generic message at the end.
   */
  public tcResultSet findUsers(Map phAttributeList, String permission, String[] status)
    throws tcAPIException
  {
    try
    {
      tcDataSet moDataSet = null;
      
      HashMap<String, Object> entityMap = 
        get11gMapping(phAttributeList, tcBaseUtility.Entities.USER);
      SearchCriteria search = 
        get_11g_SearchCriteria(entityMap, status);
      if (search != null)
      {
        UserManager userManager = 
          (UserManager)Platform.getService(UserManager.class);
        List<User> searchResult = null;
        try {
          searchResult = userManager.search(search, 
            null, null);
        }
        catch (AccessDeniedException e) {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/findUsers", e.getMessage()), e);
          throw new tcAPIException("Wrong permission value while finding users");
        }
        catch (UserSearchException e)
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/findUsers", e.getMessage()), e);
          throw new tcAPIException(e.getMessage());
        }
        if ((searchResult != null) && (searchResult.size() > 0)) {
          moDataSet = getDataSet(new ArrayList(searchResult), 
            null, tcBaseUtility.Entities.USER);
        }
      }
      if (moDataSet != null) {
        return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
      }
      moDataSet = getEmptyDataSet(null, null, 
        tcBaseUtility.Entities.USER);
      return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
    }
    catch (tcAPIException e) {
      // Logging is the only handling; control then reaches the generic exception after the try
      // block, so the original message is lost to the caller.
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/findUsers", e.getMessage()), e);
    }
    
    throw new tcAPIException("Error occurred while find users");
  }

    /**
     * Paged, sorted search returning the requested fields plus the total match count. startRow and
     * pageSize become an inclusive row window: startRow 11 with pageSize 10 gives ENDROW 20. Only
     * the first entry of order becomes the sort attribute, while the direction is always set.
     */
    public tcResultSet findUsersFiltered(Map phAttributeList, String[] pasFieldList, int startRow, int pageSize, String order[], boolean ascendingOrder)
            throws tcAPIException {
        try {
            HashMap<String, Object> searchParam = new HashMap<String, Object>();

            searchParam.put("STARTROW", Integer.valueOf(startRow));
            searchParam.put("ENDROW", Integer.valueOf(startRow + pageSize - 1));
            if (ascendingOrder) {
                searchParam.put("SORTORDER", Searchable.SortOrder.ASCENDING);
            } else {
                searchParam.put("SORTORDER", Searchable.SortOrder.DESCENDING);
            }
            if ((order != null) && (order.length > 0)) {
                searchParam.put("SEARCH_SORTEDBY", order[0]);
            }
            // Null or empty attribute names are refused up front with the error code
            // EMPTY_OR_NULL_ATTR_NAME, before any mapping or search is attempted.
            if ((containsNull(phAttributeList)) || (phAttributeList.containsKey(""))) {
                throw new tcAPIException("EMPTY_OR_NULL_ATTR_NAME", "Search criteria contains null or empty string as attribute name");
            }

            tcDataSet moDataSet = null;
            HashMap<String, Object> entityMap = get11gMapping(phAttributeList, Entities.USER);
            SearchCriteria search = null;
            Set<String> searchAttr = null;
            search = get_11g_SearchCriteria(entityMap, null);
            if (search != null) {
                searchAttr = getSearchEntityAttributes(pasFieldList, Entities.USER);
                UserManager userManager = (UserManager) Platform.getService(UserManager.class);
                List<User> searchResult = null;
                try {
                    searchResult = userManager.search(search, searchAttr, searchParam);
                } catch (AccessDeniedException e) {
                    // A permission failure carries the error code searchUserPermissionDenied,
                    // letting callers tell it apart from other search failures, which keep the
                    // platform message instead.
                    tcAPIException api = new tcAPIException("Error occurred. You do not have the permission to find users");
                    api.SetErrorCode("searchUserPermissionDenied");
                    throw api;
                } catch (UserSearchException e) {
                    throw new tcAPIException(e.getMessage());
                }
                if ((searchResult != null) && (searchResult.size() > 0)) {
                    moDataSet = getDataSet(new ArrayList(searchResult), pasFieldList, Entities.USER);
                }
            }
            if (moDataSet != null) {
                // The total is computed by a second, unpaged search over the same criteria through
                // findUsersFilteredCount, so the result carries one page of rows and the full
                // count in inTotalRows. An empty page skips the count and returns an empty data
                // set.
                int totalRows = findUsersFilteredCount(phAttributeList, pasFieldList);
                moDataSet.getDataSetData().inTotalRows = totalRows;
                return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
            }
            moDataSet = getEmptyDataSet(searchAttr, pasFieldList, Entities.USER);
            return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
        } catch (tcAPIException e) {
            throw e;
        }
    }

    /**
     * Reports whether any key in the map is null. A Hashtable cannot hold null keys, but a HashMap
     * can, so the check catches maps of that kind before their keys are mapped.
     */
    private boolean containsNull(Map keys) {
        Set keyset = keys.keySet();
        for (Object key : keyset) {
            if (key == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unpaged filtered search returning only the requested fields; it shares its checks with the
     * paged variant except for paging and the total count.
     */
    public tcResultSet findUsersFiltered(Map phAttributeList, String[] pasFieldList)
            throws tcAPIException {
        try {
            if ((containsNull(phAttributeList)) || (phAttributeList.containsKey(""))) {
                throw new tcAPIException("EMPTY_OR_NULL_ATTR_NAME", "Search criteria contains null or empty string as attribute name");
            }

            // Without criteria, match every value of the first requested field
            if (phAttributeList.size() == 0) {
                if ((pasFieldList != null) && (pasFieldList.length > 0)) {
                    // The entry is put into the caller's map, so the caller sees the added field
                    // with value * after the call returns. When the field list is null or empty as
                    // well, the map stays empty.
                    phAttributeList.put(pasFieldList[0], "*");
                }
            }

            tcDataSet moDataSet = null;
            HashMap<String, Object> entityMap = get11gMapping(phAttributeList, Entities.USER);
            SearchCriteria search = get_11g_SearchCriteria(entityMap, null);
            Set<String> searchAttr = null;
            if (search != null) {
                searchAttr = getSearchEntityAttributes(pasFieldList, Entities.USER);
                UserManager userManager = (UserManager) Platform.getService(UserManager.class);
                List<User> searchResult = null;
                try {
                    searchResult = userManager.search(search, searchAttr, null);
                } catch (AccessDeniedException e) {
                    tcAPIException api = new tcAPIException("Error occurred. You do not have the permission to find users");
                    api.SetErrorCode("searchUserPermissionDenied");
                    throw api;
                } catch (UserSearchException e) {
                    throw new tcAPIException(e.getMessage());
                }
                if ((searchResult != null) && (searchResult.size() > 0)) {
                    moDataSet = getDataSet(new ArrayList(searchResult), pasFieldList, Entities.USER);
                }
            }
            if (moDataSet != null) {
                return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
            }
            moDataSet = getEmptyDataSet(searchAttr, pasFieldList, Entities.USER);
            return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
        } catch (tcAPIException e) {
            throw e;
        }
    }

    /**
     * Counts matches by running the full search with the requested return attributes and taking
     * the size of the returned list, so the work grows with the number of matches. A null criteria
     * skips the search and yields 0.
     */
    public int findUsersFilteredCount(Map phAttributeList, String[] pasFieldList)
            throws tcAPIException {
        int filteredCount = 0;
        try {
            HashMap<String, Object> entityMap = get11gMapping(phAttributeList, Entities.USER);
            SearchCriteria search = get_11g_SearchCriteria(entityMap, null);
            if (search != null) {
                Set<String> searchAttr = getSearchEntityAttributes(pasFieldList, Entities.USER);
                UserManager userManager = (UserManager) Platform.getService(UserManager.class);
                List<User> searchResult = null;
                try {
                    searchResult = userManager.search(search, searchAttr, null);
                } catch (AccessDeniedException e) {
                    tcAPIException api = new tcAPIException("Error occurred. You do not have the permission to find users");
                    api.SetErrorCode("searchUserPermissionDenied");
                    throw api;
                } catch (UserSearchException e) {
                    throw new tcAPIException(e.getMessage());
                }
                filteredCount = searchResult.size();
            }
            return filteredCount;
        } catch (tcAPIException e) {
            throw e;
        }
    }

    /**
     * Groups the user belongs to, as read by tcUSR.getMemberOf.
     */
    public tcResultSet getGroups(long plUserKey)
            throws tcAPIException, tcUserNotFoundException {
        return new tcMetaDataSet(getGroupsData(plUserKey), getDataBase());
    }

    private tcDataSetData getGroupsData(long plUserKey)
            throws tcAPIException, tcUserNotFoundException {
        tcDataSet moDataSet = new tcDataSet();

        moDataSet = tcUSR.getMemberOf(getDataBase(), Long.toString(plUserKey));
        return moDataSet.getDataSetData();
    }

    /**
     * Lists the objects the user has authorization control over through group membership.
     */
    public tcResultSet getObjectAuthorizationPermissions(long plUserKey)
            throws tcAPIException, tcUserNotFoundException {
        return new tcMetaDataSet(getObjectAuthorizationPermissionsData(plUserKey),
                getDataBase());
    }

    /**
     * First confirms the user exists, then collects the user's group keys and lists the distinct
     * objects whose oba rows name one of those groups.
     */
    private tcDataSetData getObjectAuthorizationPermissionsData(long plUserKey)
            throws tcAPIException, tcUserNotFoundException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcUserOperationsBean/getObjectAuthorizationPermissionsData"));
        tcDataSet moDataSet = new tcDataSet();
        String msQuery = "select usr_key as usrKey, usr_rowver as usrRowVer " +
                "from usr where usr_key = " + plUserKey;
        try {
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcUserOperationsBean/getObjectAuthorizationPermissionsData",
                        "User with key '" + plUserKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + plUserKey + "' does not exist.");
            }
            // getMemberOf returns the user's groups; only their ugp_key column is kept, as a list
            // for the IN clause below.
            ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),
                    Long.toString(plUserKey)), "ugp_key");

            // The text from APIUtils.getInClause is appended straight after the join condition on
            // oba.ugp_key; the same moDataSet is reused for this second query, replacing the
            // existence check's row.
            msQuery = "select distinct obj.obj_key, obj.obj_name " +
                    "from oba oba, obj obj where " +
                    "oba.obj_key=obj.obj_key " +
                    APIUtils.getInClause(msMemberOf, "oba.ugp_key");

            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/getObjectAuthorizationPermissionsData",
                    "Error occurred while getting objects that user with key '" + plUserKey +
                            "' has authorization control over."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/getObjectAuthorizationPermissionsData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting objects that user with key '" +
                    plUserKey + "' has authorization control over.");
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcUserOperationsBean/getObjectAuthorizationPermissionsData"));
        return moDataSet.getDataSetData();
    }

    /**
     * Lists every object instance provisioned to the user, with object and process form names and
     * the number of process form rows.
     */
    public tcResultSet getObjects(long plUserKey)
            throws tcAPIException, tcUserNotFoundException {
        return new tcMetaDataSet(getObjectsData(plUserKey), getDataBase());
    }

    /**
     * Confirms the user, runs one join over the object, instance, orc, tos, obi, ost and form
     * definition tables, then fills PROCESSFORMCOUNT row by row with a second query.
     */
    private tcDataSetData getObjectsData(long plUserKey)
            throws tcAPIException, tcUserNotFoundException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getObjectsData"));

        StringBuffer msQuery = new StringBuffer(128);
        tcDataSet moDataSet = new tcDataSet();
        msQuery.append("select usr_key from usr where usr_key = ");
        msQuery.append(plUserKey);
        try {
            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcUserOperationsBean/getObjectsData",
                        "User with key '" + plUserKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + plUserKey + "' does not exist.");
            }
            // The buffer used for the existence check is emptied and reused for the main query.
            msQuery.delete(0, msQuery.length());
            // OBJECTFORMCOUNT and PROCESSFORMCOUNT start as the literal '0'; only PROCESSFORMCOUNT
            // is replaced below. Left outer joins keep instances without an orc, tos or form, and
            // rows are sorted by object name ascending.
            msQuery.append("select distinct oiu.oiu_key, oiu.request_key, oiu.oiu_offlined_date, oiu.oiu_offlined_action, obi.obi_key, obi.obi_status, ");
            msQuery.append("obj.obj_key, obj.obj_name,obj.obj_type, orc.orc_key, orc.orc_create, orc.orc_update, orc.orc_status, ");
            msQuery.append("orc.orc_tos_instance_key,ORC_TASKS_ARCHIVED, ost_status, obj.sdk_key as OBJECTFORMKEY, ");
            msQuery.append("'0' as OBJECTFORMCOUNT, objsdk.sdk_name as OBJECTFORMNAME, ");
            msQuery.append("tos.sdk_key as PROCESSFORMKEY, '0' as PROCESSFORMCOUNT, ");
            msQuery.append("procsdk.sdk_name as PROCESSFORMNAME, oiu.oiu_serviceaccount ");
            msQuery.append("from obj obj left outer join sdk objsdk on obj.sdk_key=objsdk.sdk_key, ");
            msQuery.append("oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key left outer join tos tos ");
            msQuery.append("on orc.tos_key=tos.tos_key ");
            msQuery.append("left outer join sdk procsdk on tos.sdk_key=procsdk.sdk_key, obi obi, ost ost ");
            msQuery.append("where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key ");
            msQuery.append("and obi.obj_key=obj.obj_key and ");
            msQuery.append("oiu.usr_key=");
            msQuery.append(plUserKey);
            msQuery.append(" order by obj.obj_name asc");

            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();

            // Fill in the number of process form rows for each provisioned object
            int rowCount = moDataSet.getRowCount();
            // query2 is rebuilt for each row from the process form's table name and the row's
            // orc_key: form FORM_A with orc_key 42 gives select count(*) as count from FORM_A
            // where orc_key=42. It runs only when the form name is non-empty, so rows without a
            // process form keep '0'.
            String query2 = null;
            // One data set is reused for every count query in the loop.
            tcDataSet ds = new tcDataSet();
            for (int i = 0; i < rowCount; i++) {
                moDataSet.goToRow(i);
                String processFormName = moDataSet.getString("PROCESSFORMNAME");

                String orcKey = moDataSet.getString("orc_key");

                moDataSet.getString("obi_key");

                query2 = "select count(*) as count from " + processFormName + " where orc_key=" + orcKey;

                if (processFormName.length() > 0) {
                    ds.setQuery(getDataBase(), query2);

                    ds.executeQuery();
                    // The count is written into the row of moDataSet that goToRow selected at the
                    // top of this iteration.
                    moDataSet.setString("PROCESSFORMCOUNT", ds.getString("count"));
                }
            }
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/getObjectsData",
                    "Error occurred while getting objects provisioned for user with key '" + plUserKey + "'."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/getObjectsData", e.getMessage()), e);

            throw new tcAPIException("Error occurred while getting objects provisioned for user with key '" + plUserKey + "'.");
        }

        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getObjectsData"));
        return moDataSet.getDataSetData();
    }

    /**
     * Object instances of the user restricted to one obj_type.
     */
    public tcResultSet getObjectsByType(long plUserKey, String psObjectType)
            throws tcAPIException, tcUserNotFoundException {
        return new tcMetaDataSet(getObjectsByTypeData(plUserKey, psObjectType),
                getDataBase());
    }

    /**
     * Confirms the user, then lists the instances of the given type with their orc and status
     * columns; the type is compared with = against obj_type.
     */
    private tcDataSetData getObjectsByTypeData(long plUserKey, String psObjectType)
            throws tcAPIException, tcUserNotFoundException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcUserOperationsBean/getObjectsByTypeData"));
        tcDataSet moDataSet = new tcDataSet();
        String msQuery = "select usr_key from usr where usr_key = " + plUserKey;
        try {
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcUserOperationsBean/getObjectsByTypeData", "User with key '" + plUserKey +
                                "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + plUserKey + "' does not exist.");
            }
            // Single quotes are doubled so the value stays inside the string literal
            String objectTypeLiteral = psObjectType == null ? null : psObjectType.replace("'", "''");
            msQuery = "select distinct oiu.oiu_key, obi.obi_key, obj.obj_key, obj.obj_name, orc.orc_key, " +
                    "orc.orc_create, orc.orc_update, orc.orc_status, orc.orc_tos_instance_key, " +
                    "ost_status, oiu.oiu_serviceaccount " +
                    "from obj obj, obi obi, ost ost, oiu oiu " +
                    "left outer join orc orc on " +
                    "oiu.orc_key=orc.orc_key where " +
                    "oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and obi.obj_key=obj.obj_key and " +
                    "oiu.usr_key=" + plUserKey + " and obj.obj_type='" + objectTypeLiteral + "'";

            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/getObjectsByTypeData",
                    "Error occurred while getting objects of type '" + psObjectType +
                            "' for user with key '" + plUserKey + "'."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/getObjectsByTypeData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting objects of type '" + psObjectType +
                    "' for user with key '" + plUserKey + "'.");
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcUserOperationsBean/getObjectsByTypeData"));
        return moDataSet.getDataSetData();
    }

    /**
     * Object instances of the user restricted to one obj_type and one ost_status.
     */
    public tcResultSet getObjectsByTypeStatus(long plUserKey, String psObjectType, String psStatus)
            throws tcAPIException, tcUserNotFoundException {
        return new tcMetaDataSet(getObjectsByTypeStatusData(plUserKey,
                psObjectType, psStatus), getDataBase());
    }

    /**
     * Confirms the user, then lists the instances matching both the type and the status, each
     * compared with = inside quoted literals.
     */
    private tcDataSetData getObjectsByTypeStatusData(long plUserKey, String psObjectType, String psStatus)
            throws tcAPIException, tcUserNotFoundException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcUserOperationsBean/getObjectsByTypeStatusData"));
        tcDataSet moDataSet = new tcDataSet();
        String msQuery = "select usr_key from usr where usr_key = " + plUserKey;
        try {
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcUserOperationsBean/getObjectsByTypeStatusData",
                        "User with key '" + plUserKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + plUserKey + "' does not exist.");
            }
            // Single quotes are doubled so the values stay inside the string literals
            String objectTypeLiteral = psObjectType == null ? null : psObjectType.replace("'", "''");
            String statusLiteral = psStatus == null ? null : psStatus.replace("'", "''");
            msQuery = "select distinct oiu.oiu_key, obi.obi_key, obj.obj_key, obj.obj_name, orc.orc_key, " +
                    "orc.orc_create, orc.orc_update, orc.orc_status, orc.orc_tos_instance_key, " +
                    "ost_status, oiu.oiu_serviceaccount " +
                    "from obj obj, obi obi, ost ost, oiu oiu " +
                    "left outer join orc orc on " +
                    "oiu.orc_key=orc.orc_key where " +
                    "oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and obi.obj_key=obj.obj_key and " +
                    "oiu.usr_key=" + plUserKey + " and obj.obj_type='" + objectTypeLiteral + "' and ost.ost_status='" + statusLiteral + "'";

            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/getObjectsByTypeStatusData",
                    "Error occurred while getting objects of type '" + psObjectType +
                            "' with status '" + psStatus + "' for user with key '" + plUserKey + "'."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/getObjectsByTypeStatusData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting objects of type '" + psObjectType +
                    "' with status '" + psStatus + "' for user with key '" + plUserKey + "'.");
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcUserOperationsBean/getObjectsByTypeStatusData"));
        return moDataSet.getDataSetData();
    }
    
    /**
     * This method is used to get the keys of the users from info.
     * @param psObjName The name of the existing object
     * @param psColumnName The name of the column
     * @param psColumnValue The value of the column
     * @return The keys of the users whose process form column holds the value
     * @exception tcAPIException
     */
    public String[] getUserFromObjectInfo(String psObjName, String psColumnName, String psColumnValue)
    throws tcAPIException{
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo"));
        String[] masUserKeys = null;
        String msQuery = null;
        
        PreparedStatementUtil pstmt = new PreparedStatementUtil();

        tcDataSet moDataSet			= new tcDataSet();
        tcDataSet moCheckColumn		= null;
        tcDataSet moFinalAnswer		= null;

        try {
            // The object must exist under exactly this name; the name is bound as a parameter.
            msQuery = "SELECT obj_key, obj_name FROM obj where obj_name=?";
            pstmt.setStatement(getDataBase(), msQuery);
            pstmt.setString(1, psObjName);
            pstmt.execute(1);
            moDataSet = pstmt.getDataSet();

            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", "Object with name '" + psObjName + "' does not exist."));
            throw new tcAPIException("Object with name '" + psObjName + "' does not exist.");
            }
        }
        catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", "Error while checking presence of object"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", e.getMessage()), e);
            throw new tcAPIException("Error while checking presence of object");
        }
        catch (tcDataAccessException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", "Error while checking presence of object"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", e.getMessage()), e);
            throw new tcAPIException("Error while checking presence of object");
        }

        try {
            PreparedStatementUtil pstmt1 = new PreparedStatementUtil();
            // Finds the table names of the process forms attached to the object's Provisioning
            // packages through tos.
            msQuery = "SELECT distinct sdk.sdk_name"				+
                      " FROM obj obj, "									+
                            "pkg pkg, "									+
                            "tos tos, "									+
                            "sdk sdk"									+
                      " WHERE obj.obj_name=?"			+
                       " AND pkg.obj_key=obj.obj_key"					+
                       " AND pkg.pkg_type='Provisioning'"				+
                       " AND pkg.pkg_key=tos.pkg_key"					+
                       " AND tos.sdk_key=sdk.sdk_key";
            pstmt1.setStatement(getDataBase(), msQuery);
            pstmt1.setString(1, psObjName);
            pstmt1.execute(1);
            moDataSet = pstmt1.getDataSet();

            // For each form, sdc is checked for a column with the requested name; forms without it
            // are skipped.
            for (int i = 0; i < moDataSet.getRowCount(); i++) {
                moDataSet.goToRow(i);
                String msTableName = moDataSet.getString("sdk_name");
                PreparedStatementUtil checkStmt = new PreparedStatementUtil();
                // The form name comes from the sdk row read above and is pasted into the text,
                // while the column name is bound.
                String msCheckQuery = "SELECT sdc.sdc_name FROM sdk sdk, sdc sdc " +
                               "WHERE sdk.sdk_key=sdc.sdk_key AND sdk.sdk_name='" + msTableName + "' " +
                               "AND sdc.sdc_name=?";
                checkStmt.setStatement(getDataBase(), msCheckQuery);
                checkStmt.setString(1, psColumnName);
                checkStmt.execute(1);
                moCheckColumn = checkStmt.getDataSet();
                if (moCheckColumn.getRowCount() > 0) {
                    moCheckColumn.goToRow(0);
                    String msColumnName = moCheckColumn.getString("sdc_name");
                    PreparedStatementUtil finalStmt = new PreparedStatementUtil();
                    // Table and column names cannot be bound as parameters, so both come from the
                    // sdk and sdc rows found above and only the value is bound. orc links each
                    // form row to its user through orc_key.
                    String msFinalQuery = "select distinct orc.usr_key from " + msTableName + " udt, orc orc " +
                                                   "where udt." + msColumnName + "=? "  +
                                                   "and orc.orc_key=udt.ORC_KEY";
                    finalStmt.setStatement(getDataBase(), msFinalQuery);
                    finalStmt.setString(1, psColumnValue);
                    finalStmt.execute(1);
                    moFinalAnswer = finalStmt.getDataSet();
                    // The array is sized to the row count of this form's query; it stays null when
                    // no form has the column, and the method then returns null.
                    masUserKeys = new String[moFinalAnswer.getRowCount()];
                    for (int j = 0; j < moFinalAnswer.getRowCount(); j++) {
                        moFinalAnswer.goToRow(j);
                        masUserKeys[j] = moFinalAnswer.getString("usr_key");
                    }
                }
            }
       }
        catch (tcDataSetException e) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", "Error while getting user from object info"));
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", e.getMessage()), e);
                throw new tcAPIException("Error while getting user from object info");
        }
        catch (tcDataAccessException e) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", "Error while getting user from object info"));
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo", e.getMessage()), e);
                throw new tcAPIException("Error while getting user from object info");
        }

        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getUserFromObjectInfo"));
        return masUserKeys;
    }

    /*-------------------------------------------------------------------------------------

    tcUserOperationsBean.java

    provisionObject(long plUserKey, long plObjectKey);

    Methods which initiates provisioning for an object for a user.  All business logic
    is in tcUserProvisionObject defined in com.selmedor.xl.dataobj.

    -------------------------------------------------------------------------------------*/

    ////////////////////////////////////////////////////////////////////////////
    // Business interface methods
    ////////////////////////////////////////////////////////////////////////////

    /**
     * This method is used to perform object provisioning for a user
     * <p>This method uses the defaults to perform provisioning.
     * @param plObjectKey The key of the object to provision
     * @param plUserKey The key of the user to provision object to
     * @return long  The key of newly created object instance
     * @exception tcAPIException
     * @exception tcObjectNotFoundException
     * @exception tcProvisioningNotAllowedException
     * @exception tcUserNotFoundException
     * @see Thor.API.Operations.tcUserOperationsIntf#provisionObject(long,long)
     */
    public long provisionObject(long plUserKey, long plObjectKey)
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException
    {
        return provisionObject(plUserKey, plObjectKey, false);
    }

    /**
     * This method is used to perform object provisioning for a user
     * <p>This service account flag allows to track whether this was a service
     * account or not
     * @param plObjectKey The key of the object to provision
     * @param plUserKey The key of the user to provision object to
     * @param pbServiceAccount The service account flag
     * @return long  The key of newly created object instance
     * @exception tcAPIException
     * @exception tcObjectNotFoundException
     * @exception tcProvisioningNotAllowedException
     * @exception tcUserNotFoundException
     * @see Thor.API.Operations.tcUserOperationsIntf#provisionObject(long,long, boolean)
     */
    public long provisionObject(long plUserKey, long plObjectKey, boolean pbServiceAccount) 
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException
    {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/provisionObject"));
        tcDataSet moDataSet		= new tcDataSet();
        tcUserProvisionObject moUPO;
        String msQuery			= null;
        tcError[] maoErrors = null;
        tcError[] maoRejections = null;
        long requestKey = 0;

        // Users whose status is Deleted are left out by the query itself; usr_status and
        // usr_disabled are read for the checks below.
        msQuery = "select usr_key, usr_status,usr_disabled from usr where usr_key = " + plUserKey + " and usr_status != 'Deleted'";

        try {
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "User with key '" + plUserKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + plUserKey + "' does not exist.");
            }
            if (moDataSet.getRowCount() != 0) {
	            moDataSet.goToRow(0);
	            String usrStatus = moDataSet.getString("usr_status");
	            String usrDisabled = moDataSet.getString("usr_disabled");
	            if ("Deleted".equalsIgnoreCase(usrStatus)) {
	                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcUserOperationsBean/provisionObject",
                                "User with key '" + plUserKey + "' has been deleted."));
	                throw new tcUserNotFoundException("User with key '" + plUserKey + "' does not exist."); 
	            }

	            // A usr_disabled value of "1" blocks provisioning with the error code
	            // USR_IN_DISABLED_STATE.
	            if ("1".equalsIgnoreCase(usrDisabled)) {
	                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcUserOperationsBean/provisionObject",
                                "User with key '" + plUserKey + "' is in disabled state."));
	                throw new tcAPIException("USR_IN_DISABLED_STATE", "User with key '" + plUserKey + "' is in disabled state..");
	            }
            }
            // The object must exist and be ordered for users ('U', ignoring case); any other value
            // raises tcProvisioningNotAllowedException.
            msQuery = "select obj_key, obj_order_for from obj where obj_key=" + plObjectKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "Object with key '" + plObjectKey + "' does not exist."));
                throw new tcObjectNotFoundException("Object with key '" + plObjectKey + "' does not exist.");
            }
            if (!moDataSet.getString("obj_order_for").equalsIgnoreCase("U")) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "Object with key '" + plObjectKey + "' is not ordered for Users"));
                throw new tcProvisioningNotAllowedException("Object with key '" + plObjectKey + "' is not ordered for Users");
            }
            // An object without a Provisioning package cannot be provisioned and is refused here,
            // before any write.
            msQuery = "SELECT obj.obj_key, obj.obj_name, pkg.pkg_name, pkg.pkg_type " +
                           "FROM obj obj, pkg pkg WHERE obj.obj_key = pkg.obj_key and pkg.pkg_type='Provisioning' and obj.obj_key=" + plObjectKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0 || !moDataSet.getString("pkg_type").equalsIgnoreCase("Provisioning")) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "Object with key '" + plObjectKey + "' does not have a provisioning process associated with it"));
                throw new tcProvisioningNotAllowedException("Object with key '" + plObjectKey + "' does not have a provisioning process associated " +
                                        "with it");
            }
            


           	moUPO = null;
            // When the call runs inside a request, ContextManager holds a map under requestData.
            // Every entry's object value is cast to String and the requestKey entry is parsed to a
            // long; outside a request the key stays 0.
            HashMap<String, ContextAware>  requestContext = ((HashMap<String, ContextAware>) ContextManager.getValue("requestData"));
            	if(null != requestContext)
                {
                    System.out.println("######   REQUEST CONTEXT FOUND #######");
                    HashMap<String,String> params = null;
                    if(requestContext != null)
                    	{
                    		params = new HashMap<String, String>();
                    		Iterator<String> it = requestContext.keySet().iterator();
                    		while(it.hasNext())
                    		{
                    			String name = it.next();
                    			params.put(name, (String) requestContext.get(name).getObjectValue());
                    		}
                    	}
                    requestKey = Long.valueOf(params.get("requestKey"));
                }

            // A positive request key builds the provisioning object from a tcOBJ loaded through
            // XLDatabase.getInstance() and passes the key on; otherwise this bean is the data
            // source and no request key is passed.
            if (requestKey > 0)
                {
                    tcOBJ resObjDO = new tcOBJ(XLDatabase.getInstance(), String.valueOf(plObjectKey), new byte [0]);
                    moUPO = new tcUserProvisionObject(resObjDO, null, null, Long.toString(plObjectKey), Long.toString(plUserKey), new byte [0], new byte[0], requestKey);
                }
                else
				{
					moUPO = new tcUserProvisionObject(this, null, null, Long.toString(plObjectKey), Long.toString(plUserKey), new byte[0], new byte[0]);
				}

            // Errors this bean holds are cleared before it registers as receiver for the save.
            clearErrors();
            moUPO.addErrorReceiver(this);
            // The service-account flag is set to "1" only when requested; otherwise the column is
            // left untouched.
            if (pbServiceAccount)
                moUPO.setString("oiu_serviceaccount", "1");
            if (moUPO.save()) {
                moUPO.removeErrorReceiver(this);
            }
            else {
                maoErrors     = moUPO.getErrors();
                maoRejections = moUPO.getRejections();
                moUPO.removeErrorReceiver(this);
                // All errors are scanned for three codes and the first match in array order wins.
                // With errors [X, DOBJ.USR_HAS_FUTURE_PROVISIONING_DATE] the second is raised, not
                // X. Without a match the first error is raised with its code, action, message and
                // severity.
                if ((maoErrors.length > 0)) {
                    for (int i = 0; i < maoErrors.length; i++)
                        if (maoErrors[i].isCode.equals("DOBJ.INSERT_PERMISSION_DENIED")) {
                            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "Logged in user not permitted to revoke this object instance"));
                            throw new tcProvisioningNotAllowedException("Logged in user not permitted to revoke this object instance");
                        }
                        else if (maoErrors[i].isCode.equals("DOBJ.USR_HAS_PAST_DEPROVISIONING_DATE"))
                        {
                            // Date-window failures keep the error's own code, description and
                            // severity, and unlike the fallback below they do not copy the action.
                            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "Provisioning is not allowed after the deprovisioning date is reached."));
                            tcAPIException apiException = new tcAPIException();
                            apiException.SetErrorCode(maoErrors[i].isCode);
                            apiException.SetMessage(maoErrors[i].isDescription);
                            apiException.setSeverity(maoErrors[i].isSeverity);
                            throw apiException;
                        }
                        else if (maoErrors[i].isCode.equals("DOBJ.USR_HAS_FUTURE_PROVISIONING_DATE"))
                        {
                            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "Provisioning is not allowed before the provisioning date is reached."));
                            tcAPIException apiException = new tcAPIException();
                            apiException.SetErrorCode(maoErrors[i].isCode);
                            apiException.SetMessage(maoErrors[i].isDescription);
                            apiException.setSeverity(maoErrors[i].isSeverity);
                            throw apiException;
                        }
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "maoErrors:"+maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.setAction(maoErrors[0].isAction);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                }
                else if ((maoRejections.length > 0)) {
                    // Rejections are reported only when there are no errors, using the first
                    // rejection, including its action.
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "maoRejections:"+maoRejections[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    apiException.setAction(maoRejections[0].isAction);
                    throw apiException;
                }        
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "Error while provisioning object for user"));
                throw new tcAPIException("Error while provisioning object for user");
            }
            AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/provisionObject"));
            // Returns the oiu_key of the instance the save created.
            return moUPO.getLong("oiu_key");
        }
        catch (tcDataSetException e) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", "Error while provisioning object for user"));
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionObject", e.getMessage()), e);
                throw new tcAPIException("Error while provisioning object for user");
        }
    }

    /**
     * This method is used to perform resource provisioning for a user.
     * <P>This method uses defaults to perform resource provisioning.
     * @param plUserKey The key of the user to provision resource to
     * @param plObjectKey The key of the object to provision
     * @return ResourceData  the id for the resource being provisioned
     * @exception tcAPIException
     * @exception tcObjectNotFoundException
     * @exception tcProvisioningNotAllowedException
     * @exception tcUserNotFoundException
     * @see Thor.API.Operations.tcUserOperationsIntf#provisionResource(long,long)
     */
    public ResourceData provisionResource(long plUserKey, long plObjectKey)
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException
    {
        return provisionResource(plUserKey, plObjectKey, false);
    }

    /**
     * This method is used to perform resource provisioning for a user
     * <p>This method uses service account flag to track whether this was provisioning
     * for service account or not.
     * @param plUserKey The key of the user to provision resource to
     * @param plObjectKey The key of the object to provision
     * @param pbServiceAccount The service account flag
     * @return ResourceData  the id for the resource being provisioned
     * @exception tcAPIException
     * @exception tcObjectNotFoundException
     * @exception tcProvisioningNotAllowedException
     * @exception tcUserNotFoundException
     * @see Thor.API.Operations.tcUserOperationsIntf#provisionResource(long,long, boolean)
     */
    public ResourceData provisionResource(long plUserKey, long plObjectKey, boolean pbServiceAccount) 
    throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException
    {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/provisionResource"));
        tcDataSet moDataSet		= new tcDataSet();
        tcUserProvisionObject moUPO;
        String msQuery			= null;
        tcError[] maoErrors = null;
        tcError[] maoRejections = null;

        // Same checks as provisionObject except that there is no disabled-user check and no
        // request-context handling.
        msQuery = "select usr_key from usr where usr_key = " + plUserKey + " and usr_status != 'Deleted'";

        try {
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "User with key '" + plUserKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + plUserKey + "' does not exist.");
            }
            msQuery = "select obj_key, obj_order_for from obj where obj_key=" + plObjectKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "Object with key '" + plObjectKey + "' does not exist."));
                throw new tcObjectNotFoundException("Object with key '" + plObjectKey + "' does not exist.");
            }
            if (!moDataSet.getString("obj_order_for").equalsIgnoreCase("U")) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "Object with key '" + plObjectKey + "' is not ordered for Users"));
                throw new tcProvisioningNotAllowedException("Object with key '" + plObjectKey + "' is not ordered for Users");
            }
            msQuery = "SELECT obj.obj_key, obj.obj_name, pkg.pkg_name, pkg.pkg_type " +
                           "FROM obj obj, pkg pkg WHERE obj.obj_key = pkg.obj_key and pkg.pkg_type='Provisioning' and obj.obj_key=" + plObjectKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0 || !moDataSet.getString("pkg_type").equalsIgnoreCase("Provisioning")) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "Object with key '" + plObjectKey + "' does not have a provisioning process associated with it"));
                throw new tcProvisioningNotAllowedException("Object with key '" + plObjectKey + "' does not have a provisioning process associated " +
                                        "with it");
            }
            moUPO = new tcUserProvisionObject(this, null, null, Long.toString(plObjectKey), Long.toString(plUserKey), new byte[0], new byte[0]);
            clearErrors();
            moUPO.addErrorReceiver(this);
            if (pbServiceAccount)
                moUPO.setString("oiu_serviceaccount", "1");
            if (moUPO.save()) {
                moUPO.removeErrorReceiver(this);
            }
            else {
                maoErrors     = moUPO.getErrors();
                maoRejections = moUPO.getRejections();
                moUPO.removeErrorReceiver(this);
                // Only the permission-denied code is singled out here; otherwise the first error
                // is raised without its action.
                if ((maoErrors.length > 0)) {
                    for (int i = 0; i < maoErrors.length; i++)
                        if (maoErrors[i].isCode.equals("DOBJ.INSERT_PERMISSION_DENIED")) {
                            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "Logged in user not permitted to revoke this object instance"));
                            throw new tcProvisioningNotAllowedException("Logged in user not permitted to revoke this object instance");
                        }
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "maoErrors:"+maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                }
                else if ((maoRejections.length > 0)) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "maoRejections:"+maoRejections[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    throw apiException;
                }
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "Error while provisioning object for user"));
                throw new tcAPIException("Error while provisioning object for user");
            }
            // Both keys are read from the saved provisioning object and stored as decimal strings,
            // so 7 becomes "7".
            ResourceData rData = new ResourceData();
            rData.setObiKey(new Long(moUPO.getLong("obi_key")).toString());
            rData.setOiuKey(new Long(moUPO.getLong("oiu_key")).toString());
            AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/provisionResource"));
            return rData;
       } catch (tcDataSetException e) {
	    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "Error while provisioning object for user"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", e.getMessage()), e);
            throw new tcAPIException("Error while provisioning object for user");
        }
    }

	/***
	 * Revokes an object instance for a user. If the request context holds a
	 * request key, the revocation is done under that request.
	 * 
	 * @param plUserKey
	 *            key of the user the object instance belongs to
	 * @param plObjectInstanceForUserKey
	 *            key of the object instance for the user to revoke
	 * @throws tcAPIException
	 * @throws tcObjectNotFoundException
	 *             the object instance for the user does not exist
	 * @throws tcRevocationNotAllowedException
	 * @throws tcUserNotFoundException
	 *             the user does not exist or is deleted
	 */
	public void revokeObject(long plUserKey, long plObjectInstanceForUserKey)
			throws tcAPIException, tcObjectNotFoundException,
			tcRevocationNotAllowedException, tcUserNotFoundException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage(
				"EnteredMethodDebug", "tcUserOperationsBean/revokeObject"));

		tcDataSet moDataSet = new tcDataSet();
		try {
			// Deleted users are treated as missing.
			String msQuery = "SELECT usr_key FROM usr WHERE usr_key = "
					+ plUserKey + " and usr_status != 'Deleted'";

			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
			if (moDataSet.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/revokeObject", "User with key "
								+ plUserKey + " does not exist."));
				throw new tcUserNotFoundException("User with key " + plUserKey
						+ " does not exist.");
			}
			// The instance must belong to this user; its orc_key and row version are read for the
			// tcOIU below.
			msQuery = "SELECT oiu_key, orc_key, oiu_rowver FROM oiu WHERE oiu_key = "
					+ plObjectInstanceForUserKey
					+ " AND usr_key="
					+ plUserKey;

			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
			if (moDataSet.getRowCount() == 0) {
				AccountMgmtLogger
						.error(LoggerMessages
								.getMessage("ErrorMethodDebug",
										"tcUserOperationsBean/revokeObject",
										"The given Object Instance for User does not exist."));

				throw new tcObjectNotFoundException(
						"The given Object Instance for User does not exist.");
			}

			try {
				// The logged-in user must have write permission on the target user; a refusal
				// carries the error code noPermissionToRevoke. Only the two data-access failures
				// of reading the session are caught here, so the refusal itself propagates.
				if(!APIUtils.isOperationAllowed(getDataBase(),Long.parseLong(getDataBase().getUser()),plUserKey,"write")){
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode("noPermissionToRevoke");
					apiException.SetMessage("The logged in user does not have permissions to perform this operation");
					throw apiException;
				}
			} catch (tcDataAccessException dae) {
				dae.printStackTrace();
				throw new tcAPIException(
						"Error occurred while checking permissions for revoking object for user.");
			} catch (tcClientDataAccessException cdae) {
				cdae.printStackTrace();
				throw new tcAPIException(
						"Error occurred while checking permissions for revoking object for user.");
			}
			moDataSet.getLong("orc_key");
			tcOIU moOIU = new tcOIU(this, moDataSet.getString("oiu_key"),	
					moDataSet.getByteArray("oiu_rowver"));
			
			// Request context handling as in provisionObject: a positive requestKey makes the
			// revocation run under that request.
			HashMap<String, ContextAware> requestContext = (HashMap)ContextManager.getValue("requestData");
			long requestKey =0;
			if(null != requestContext){
				System.out.println("######   REQUEST CONTEXT FOUND #######");
				HashMap params= null;
				if (requestContext != null){
					params = new HashMap();
					for(Iterator<String> iterator = requestContext.keySet().iterator();iterator.hasNext();){
						String name = iterator.next();
						params.put(name, (String)requestContext.get(name).getObjectValue());
					}
				}
				requestKey = Long.valueOf((String)params.get("requestKey"));
				
			}
			
			boolean result = false;
			if(requestKey >0){
				result = moOIU.revokeObjectInstance(requestKey+"");
			}else{
				result = moOIU.revokeObjectInstance();
			}
			// On failure the first error is reported, else the first rejection, else a fixed
			// message.
			if(!result)
			{
				tcError[] maoErrors = moOIU.getErrors();
				tcError[] maoRejections = moOIU.getRejections();
				moOIU.removeErrorReceiver(this);
				if (maoErrors.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcUserOperationsBean/revokeObject",
							"maoErrors:" + maoErrors[0].isDescription));
					
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoErrors[0].isCode);
					apiException.SetMessage(maoErrors[0].isDescription);
					apiException.setSeverity(maoErrors[0].isSeverity);
					throw apiException;
				}
				if (maoRejections.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcUserOperationsBean/revokeObject",
									"maoRejections:"+maoRejections[0].isDescription));
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoRejections[0].isCode);
					apiException.SetMessage(maoRejections[0].isDescription);
					apiException.setSeverity(maoRejections[0].isSeverity);
					throw apiException;
				}
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/disableAppForUser",
						"Error occurred while disabling object instance for user."));
				throw new tcAPIException(
						"Error occurred while disabling object instance for user.");
			}
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug", "tcUserOperationsBean/revokeObject",
					"Error occurred while revoking object for user."));

			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug", "tcUserOperationsBean/revokeObject",
					e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while revoking object for user.");
		}

		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcUserOperationsBean/revokeObject"));
	}

	
	/***
	 * Revokes several object instances of one user. Failures of single
	 * revocations are collected and reported together in a tcBulkException.
	 * 
	 * @param plUserKey
	 *            key of the user the object instances belong to
	 * @param paObjectInstancesForUserKey
	 *            keys of the object instances for the user to revoke
	 * @throws tcAPIException
	 * @throws tcObjectNotFoundException
	 *             one or more of the object instances for the user do not exist
	 * @throws tcRevocationNotAllowedException
	 * @throws tcUserNotFoundException
	 *             the user does not exist or is deleted, or no keys were given
	 * @throws tcBulkException
	 *             one or more revocations failed
	 */
	public void revokeObjects(long plUserKey,
			long[] paObjectInstancesForUserKey) throws tcAPIException,
			tcObjectNotFoundException, tcRevocationNotAllowedException,
			tcUserNotFoundException, tcBulkException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage(
				"EnteredMethodDebug", "tcUserOperationsBean/revokeObjects"));

		StringBuffer msQuery = new StringBuffer();
		tcDataSet moDataSet = new tcDataSet();
		StringBuffer keys = new StringBuffer();

		try {
			moDataSet
					.setQuery(getDataBase(),
							"SELECT usr_key FROM usr WHERE usr_key = "
									+ plUserKey
									+ " and usr_status != 'Deleted'");
			moDataSet.executeQuery();
			if (moDataSet.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/revokeObjects", "User with key "
								+ plUserKey + " does not exist."));
				throw new tcUserNotFoundException("User with key " + plUserKey
						+ " does not exist.");
			}

			// An empty key array is refused with tcUserNotFoundException after the user check and
			// before permissions are tested.
			if (paObjectInstancesForUserKey.length == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/revokeObjects",
						"nothing to delete"));
				throw new tcUserNotFoundException("nothing to delete");
			}
			
			try {
				if(!APIUtils.isOperationAllowed(getDataBase(),Long.parseLong(getDataBase().getUser()),plUserKey,"write")){
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode("noPermissionToRevoke");
					apiException.SetMessage("The logged in user does not have permissions to perform this operation");
					throw apiException;
				}
			} catch (tcDataAccessException dae) {
				dae.printStackTrace();
				throw new tcAPIException(
						"Error occurred while checking permissions for revoking objects for user.");
			} catch (tcClientDataAccessException cdae) {
				cdae.printStackTrace();
				throw new tcAPIException(
						"Error occurred while checking permissions for revoking objects for user.");
			}
			
			// Keys are joined with a comma and a space: {11, 12} gives 11, 12 inside in(...).
			keys.append(paObjectInstancesForUserKey[0]);
			for (int i = 1; i < paObjectInstancesForUserKey.length; i++) {
				keys.append(", ");
				keys.append(paObjectInstancesForUserKey[i]);
			}

			msQuery.append("SELECT oiu_key, orc_key, oiu_rowver FROM oiu WHERE usr_key=");
			msQuery.append(plUserKey);
			msQuery.append(" and oiu_key in(");
			msQuery.append(keys);
			msQuery.append(")");

			moDataSet.setQuery(getDataBase(), msQuery.toString());
			moDataSet.executeQuery();
			// Every key must match an instance of this user. The row count is compared with the
			// array length, so a duplicate key or a key belonging to another user fails the whole
			// call before anything is revoked.
			if (moDataSet.getRowCount() != paObjectInstancesForUserKey.length) {
				AccountMgmtLogger
						.error(LoggerMessages
								.getMessage("ErrorMethodDebug",
										"tcUserOperationsBean/revokeObjects",
										"one or more Object Instances for User does not exist."));
				throw new tcObjectNotFoundException(
						"one or more Object Instances for User does not exist.");
			}
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug", "tcUserOperationsBean/revokeObjects",
					"Error occurred while getting user information."));

			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug", "tcUserOperationsBean/revokeObjects",
					e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while getting user information.");
		}

		// Three tables keyed by oiu_key collect the message, code and severity of each failed
		// revocation; the loop continues after a failure, so the remaining instances are still
		// revoked.
		Hashtable errors = new Hashtable();
		Hashtable errorCodes = new Hashtable();
		Hashtable errorSeverity = new Hashtable();
		for (int i = 0; i < paObjectInstancesForUserKey.length; i++) {
			String curObjKey = null;
			try {
				// Rows are walked in the order the query returned them, not the order of the input
				// array.
				moDataSet.goToRow(i);
				curObjKey = moDataSet.getString("oiu_key");
				tcOIU moOIU = new tcOIU(this, curObjKey, moDataSet
						.getByteArray("oiu_rowver"));

				clearErrors();
				moOIU.addErrorReceiver(this);
				if (moOIU.revokeObjectInstance() == false) {
					tcError[] maoErrors = moOIU.getErrors();
					tcError[] maoRejections = moOIU.getRejections();
					moOIU.removeErrorReceiver(this);
					if (maoErrors.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcUserOperationsBean/revokeObjects",
								"maoErrors:" + maoErrors[0].isDescription));

						errorCodes.put(curObjKey, maoErrors[0].isCode);
						errors.put(curObjKey, maoErrors[0].isDescription);
						errorSeverity.put(curObjKey, maoErrors[0].isSeverity);
					} else if (maoRejections.length > 0) {
						AccountMgmtLogger
								.error(LoggerMessages.getMessage(
										"ErrorMethodDebug",
										"tcUserOperationsBean/revokeObjects",
										"maoRejections:"
												+ maoRejections[0].isDescription));
						errorCodes.put(curObjKey, maoRejections[0].isCode);
						errors.put(curObjKey, maoRejections[0].isDescription);
						errorSeverity
								.put(curObjKey, maoRejections[0].isSeverity);
					} else {
						AccountMgmtLogger
								.error(LoggerMessages
										.getMessage("ErrorMethodDebug",
												"tcUserOperationsBean/revokeObjects",
												"Error occurred while enabling object instance for user."));
						// A failure with neither errors nor rejections stores an empty code and no
						// severity.
						errorCodes.put(curObjKey, "");
						errors
								.put(curObjKey,
										"Error occurred while enabling object instance for user.");
					}
				}
				moOIU.removeErrorReceiver(this);
			} catch (tcDataSetException e) {
				// A data-set failure before the key is read is recorded under unknown[i], for
				// example unknown[2] for the third row.
				if (curObjKey != null) {

					AccountMgmtLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcUserOperationsBean/revokeObjects", e
									.getMessage()), e);
					errors.put(curObjKey, e.toString());
					errorCodes.put(curObjKey, "");
				} else {

					AccountMgmtLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcUserOperationsBean/revokeObjects", "unknown["
									+ i + "]"));

					AccountMgmtLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcUserOperationsBean/revokeObjects", e
									.getMessage()), e);
					errors.put("unknown[" + i + "]", e.toString());
					errorCodes.put("unknown[" + i + "]", "");
				}
			}
		}

		if (errors.size() > 0) {
			AccountMgmtLogger.error(LoggerMessages
					.getMessage("ErrorMethodDebug",
							"tcUserOperationsBean/revokeObjects",
							"Error occurred while revoking one or more objects"));

			// Keys come from the Hashtable's own iteration order, and the first key's description
			// becomes the exception message when it is non-empty. Codes and severities are looked
			// up by the same keys, so a key without a severity gets null in that array.
			String[] keyArray = (String[]) errors.keySet().toArray(new String[0]);
			String errorDescription = getVlauesFromKeySet(keyArray, errors)[0];
			
			if(errorDescription != null && !errorDescription.isEmpty()){
				throw new tcBulkException(errorDescription,keyArray,getVlauesFromKeySet(keyArray, errors),getVlauesFromKeySet(keyArray, errorCodes),getVlauesFromKeySet(keyArray, errorSeverity));
			}else{
				throw new tcBulkException("Error occurred while revoking one or more objects",keyArray,getVlauesFromKeySet(keyArray, errors),getVlauesFromKeySet(keyArray, errorCodes),getVlauesFromKeySet(keyArray, errorSeverity));
			}
		}

		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcUserOperationsBean/revokeObjects"));
	}

	/***
	 * Sets the values of attributes on a user record. The attributes are
	 * mapped to the user entity and the user is modified through the
	 * UserManager service. If changePassword is true and the mapped
	 * attributes hold a value for usr_password, the user's password is
	 * changed as well.
	 * 
	 * @param poUserResultSet
	 *            results of a search for a particular user
	 * @param phAttributeList
	 *            new values for the attributes of the user record
	 * @param changePassword
	 *            whether the password is to be changed too
	 * @throws tcAPIException
	 * @throws tcUserNotFoundException
	 *             the result set is empty or the user does not exist
	 * @throws tcStaleDataUpdateException
	 */
	public void updateUser(tcResultSet poUserResultSet, Map phAttributeList,
			boolean changePassword) throws tcAPIException,
			tcUserNotFoundException, tcStaleDataUpdateException {

		// First we have to retrieve the user key out of tcResultSet
		String userKey = null;
		// An empty result set is refused before its key is read.
		if (poUserResultSet.isEmpty()) {
			throw new tcUserNotFoundException(
					"Result set for user search is empty");
		}
		try {
			// The key is read from usr_key of a tcDataSet built over the result's data.
			tcDataSet moUserDS = new tcDataSet(
					((tcMetaDataSet) poUserResultSet).getDataSetData());
			userKey = moUserDS.getString("usr_key");
		} catch (tcDataSetException e) {
			throw new tcUserNotFoundException("User with key " + userKey
					+ "does not exist.");
		}

		try {
			HashMap<String, Object> entityMap = get11gMapping(
					phAttributeList, Entities.USER);
			
			// Values are converted to the USER entity's data types before the map goes to the User
			// constructor.
			convertValuesToProperDataType(entityMap,Constants.Entity.USER);
			if(entityMap != null && entityMap.size()>0){
				UserManager userManager = Platform.getService(UserManager.class);
				userManager.modify(
						new User(userKey,entityMap));
				// The password is changed in a separate call only when asked for and when the
				// mapped attributes hold usr_password; the cast requires that value to be a
				// String.
				if(changePassword && entityMap.get("usr_password")!= null){
					String password = (String)entityMap.get("usr_password");
					userManager.changePassword(userKey,password.toCharArray(),false);
				}
			}

		} catch (NoSuchUserException e) {
			throw new tcUserNotFoundException(e.getMessage());
		} catch (AccessDeniedException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		} catch (ValidationFailedException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		} catch (UserModifyException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		} catch (UserManagerException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		}
	}
	
	/**
	 * Alternative to updateUser function to update a user, but without changing the Password of the User.
	 * 
	 * @param poUserResultSet
	 *            This parameter holds the results of a search for a particular
	 *            user.
	 * @param phAttributeList
	 *            This parameter is the new values for the attributes of the
	 *            user record which is defined by poUserResultSet parameter.
	 * @throws tcAPIException
	 * @throws tcUserNotFoundException
	 * @throws tcStaleDataUpdateException
	 */
	public void updateUser(tcResultSet poUserResultSet, Map phAttributeList)
			throws tcAPIException, tcUserNotFoundException,
			tcStaleDataUpdateException {

		// First we have to retrieve the user key out of tcResultSet
		String userKey = null;
		// Same key extraction as the three-argument form, without the empty-result check.
		try {
			tcDataSet moUserDS = new tcDataSet(
					((tcMetaDataSet) poUserResultSet).getDataSetData());
			userKey = moUserDS.getString("usr_key");
		} catch (tcDataSetException e) {
			throw new tcUserNotFoundException("User with key " + userKey
					+ "does not exist.");
		}

		try {
			HashMap<String, Object> entityMap = get11gMapping(
					phAttributeList, Entities.USER);
			
			convertValuesToProperDataType(entityMap, Constants.Entity.USER);
			// An empty mapped map makes the call do nothing.
			if(entityMap != null && entityMap.size()>0){
				UserManager userManager = Platform.getService(UserManager.class);
				userManager.modify(
					new User(userKey,entityMap)); 
			}
		} catch (NoSuchUserException e) {
			throw new tcUserNotFoundException(e.getMessage());
		} catch (AccessDeniedException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		} catch (ValidationFailedException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		} catch (UserModifyException e) {
			String message = e.getMessage();
			throw new tcAPIException(message);
		}
	}

	/**
	 * Enables an object instance for a user. If the request context holds a
	 * request key, the object instance is enabled under that request.
	 * 
	 * @param plUserKey
	 *            key of the user
	 * @param plObjectInstanceForUserKey
	 *            key of the object instance for the user to enable
	 * @throws tcObjectNotFoundException
	 *             the object instance for the user does not exist
	 * @throws tcUserNotFoundException
	 *             the user does not exist or is deleted
	 * @throws tcAPIException
	 */
	public void enableAppForUser(long plUserKey,
			long plObjectInstanceForUserKey) throws tcObjectNotFoundException,
			tcUserNotFoundException, tcAPIException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage(
				"EnteredMethodDebug", "tcUserOperationsBean/enableAppForUser"));

		tcDataSet moDataSet = new tcDataSet();
		try {
			String msQuery = "select usr_key from usr where usr_key = "
					+ plUserKey + " and usr_status != 'Deleted'";

			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();

			if (moDataSet.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/enableAppForUser", "User with "
								+ "key '" + plUserKey + "' does not exist."));
				throw new tcUserNotFoundException("User with key '" + plUserKey
						+ "' does not exist.");
			}

			// The instance is looked up by its key, and its row version is passed to tcOIU.
			msQuery = "select oiu_key, oiu_rowver from oiu where oiu_key="
					+ plObjectInstanceForUserKey;
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();

			if (moDataSet.getRowCount() == 0) {
				AccountMgmtLogger
						.error(LoggerMessages
								.getMessage("ErrorMethodDebug",
										"tcUserOperationsBean/enableAppForUser",
										"Object instance for user with key '"
												+ plObjectInstanceForUserKey
												+ "' does not exist."));
				throw new tcObjectNotFoundException(
						"Object instance for user with key '"
								+ plObjectInstanceForUserKey
								+ "' does not exist.");
			}
			tcOIU moOIU = new tcOIU(this, moDataSet.getString("oiu_key"),
					moDataSet.getByteArray("oiu_rowver"));
			
			// The receiver is registered before the operation so that its errors and rejections
			// are collected.
			clearErrors();
			moOIU.addErrorReceiver(this);
			// Request context handling as in revokeObject: a positive requestKey runs the enable
			// under that request.
			HashMap<String, ContextAware> requestContext = (HashMap)ContextManager.getValue("requestData");
			long requestKey =0;
			if(null != requestContext){
				System.out.println("######   REQUEST CONTEXT FOUND #######");
				HashMap params= null;
				if (requestContext != null){
					params = new HashMap();
					for(Iterator<String> iterator = requestContext.keySet().iterator();iterator.hasNext();){
						String name = iterator.next();
						params.put(name, (String)requestContext.get(name).getObjectValue());
					}
				}
				requestKey = Long.valueOf((String)params.get("requestKey"));
				
			}
			
			boolean result = false;
			if(requestKey >0){
				result = moOIU.enableObjectInstance(requestKey+"");
			}else{
				result = moOIU.enableObjectInstance();
			}
			if(!result)
			{
				tcError[] maoErrors = moOIU.getErrors();
				tcError[] maoRejections = moOIU.getRejections();
				moOIU.removeErrorReceiver(this);
				if (maoErrors.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcUserOperationsBean/enableAppForUser",
							"maoErrors:" + maoErrors[0].isDescription));
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoErrors[0].isCode);
					apiException.SetMessage(maoErrors[0].isDescription);
					apiException.setSeverity(maoErrors[0].isSeverity);
					throw apiException;
				}
				if (maoRejections.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcUserOperationsBean/enableAppForUser",
							"maoRejections:" + maoRejections[0].isDescription));
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoRejections[0].isCode);
					apiException.SetMessage(maoRejections[0].isDescription);
					apiException.setSeverity(maoRejections[0].isSeverity);
					throw apiException;
				}
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/enableAppForUser",
						"Error occurred while enabling object instance for user."));
				throw new tcAPIException(
						"Error occurred while enabling object instance for user.");
			}
			// The receiver is removed on success; on failure it is removed before the exception is
			// built.
			moOIU.removeErrorReceiver(this);
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/enableAppForUser",
					"Error occurred while enabling object instance for user."));

			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/enableAppForUser", e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while enabling object instance for user.");
		}

		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcUserOperationsBean/enableAppForUser"));
	}

	public void enableAppsForUser(long plUserKey, long[] paObjectInstancesForUserKey)
		throws tcObjectNotFoundException, tcUserNotFoundException,
			   tcAPIException, tcBulkException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/enableAppsForUser"));

		StringBuffer  msQuery   = new StringBuffer();
		tcDataSet	  moDataSet = new tcDataSet();
		StringBuffer  keys = new StringBuffer();


		try {
			// checking if user is valid or not
			moDataSet.setQuery(getDataBase(),
							   "select usr_key from usr where usr_key = "+plUserKey +" and usr_status != 'Deleted'");
			moDataSet.executeQuery();
			if(moDataSet.getRowCount() == 0){
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "User with key '" + plUserKey + "' does not exist."));
				throw new tcUserNotFoundException("User with key '"+plUserKey +"' does not exist.");
			}
			// checking if array to add is empty or not
			if(paObjectInstancesForUserKey.length == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "nothing to enable"));
				// Unlike revokeObjects, an empty array is refused with tcObjectNotFoundException.
				throw new tcObjectNotFoundException("nothing to enable");
			} else {
				// checking if array to add contain valid object instance key or
				// not
				keys.append(paObjectInstancesForUserKey[0]) ;
				for (int i = 1; i < paObjectInstancesForUserKey.length; i++) {
					keys.append(", ");
					keys.append(paObjectInstancesForUserKey[i]) ;
				}
				// Instances are looked up by key only, and the number of rows found must equal the
				// array length.
				msQuery.append("select oiu_key, oiu_rowver from oiu where oiu_key in(") ;
				msQuery.append(keys) ;
				msQuery.append(")") ;
				moDataSet.setQuery(getDataBase(), msQuery.toString()) ;
				moDataSet.executeQuery();
				if(moDataSet.getRowCount() != paObjectInstancesForUserKey.length) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "One or more Object instance for user does not exist."));
					throw new tcObjectNotFoundException(
													"One or more Object instance for user does not exist.");
				}
			}
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "Error occurred while getting user information."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", e.getMessage()), e);
			throw new tcAPIException("Error occurred while getting user information.");
		}

		// enable each object instance for the user, collecting failures
		Hashtable errors = new Hashtable();
		Hashtable errorCodes = new Hashtable();
		Hashtable errorSeverity = new Hashtable();
		// Each instance is enabled in turn, with failures collected by key as in revokeObjects.
		for (int i = 0; i < paObjectInstancesForUserKey.length; i++) {
			String curObjInstance = null;
			try {
				moDataSet.goToRow(i);
				curObjInstance = moDataSet.getString("oiu_key");
				tcOIU moOIU = new tcOIU(this, curObjInstance, moDataSet.getByteArray("oiu_rowver"));
				clearErrors();
				moOIU.addErrorReceiver(this);
				if(! moOIU.enableObjectInstance()) {
					tcError[] maoErrors = moOIU.getErrors();
					tcError[] maoRejections = moOIU.getRejections();
					moOIU.removeErrorReceiver(this);
					if(maoErrors.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "maoErrors:"+ maoErrors[0].isDescription));
						errorCodes.put(curObjInstance, maoErrors[0].isCode);
						errors.put(curObjInstance, maoErrors[0].isDescription);
						errorSeverity.put(curObjInstance, maoErrors[0].isSeverity);

					} else if(maoRejections.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "maoRejections:"+ maoRejections[0].isDescription));
						errorCodes.put(curObjInstance, maoRejections[0].isCode);
						errors.put(curObjInstance,
								   maoRejections[0].isDescription);
						errorSeverity.put(curObjInstance, maoRejections[0].isSeverity);
					} else {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "Error occurred while enabling object instance for user."));
						errorCodes.put(curObjInstance, "");
						errors.put(curObjInstance, "Error occurred while enabling object instance for user.");
					}

				}
				moOIU.removeErrorReceiver(this);
			} catch (tcDataSetException e) {
				if(curObjInstance != null) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", e.getMessage()), e);
					errorCodes.put(curObjInstance, "");
					errors.put(curObjInstance, e.toString());
				} else {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser",
							  "unknown["+i +"]"));
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser",
							  e.getMessage()), e);
					errorCodes.put("unknown["+i +"]", "");
					errors.put("unknown["+i
							   +"]", e.toString());
				}
			}
		}
		if(errors.size() > 0) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "Error occurred while enabling one or more object instance"));

			// The message and the arrays are built as in revokeObjects.
			String[] keyArray = (String[]) errors.keySet().toArray(new String[0]);
			String errorDescription = ((String[])this.getVlauesFromKeySet(keyArray,errors))[0];
			if(errorDescription != null && errorDescription != "") {
				throw new tcBulkException(errorDescription, keyArray, getVlauesFromKeySet(keyArray, errors),getVlauesFromKeySet(keyArray, errorCodes),getVlauesFromKeySet(keyArray,
												 errorSeverity));
			} else {
				throw new tcBulkException("Error occurred while enabling one or more object instance", keyArray, getVlauesFromKeySet(keyArray, errors),getVlauesFromKeySet(keyArray, errorCodes),getVlauesFromKeySet(keyArray,
												 errorSeverity));
			}

		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/enableAppsForUser"));
	}

	public void disableAppForUser(long plUserKey, long plObjectInstanceForUserKey)
			throws tcObjectNotFoundException, tcUserNotFoundException,
			tcAPIException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/disableAppForUser"));
		tcDataSet moDataSet = new tcDataSet();

		try {
			// checking if user is valid or not
			String msQuery = ("select usr_key from usr where usr_key = "+plUserKey +" and usr_status != 'Deleted'");
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
			if(moDataSet.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppForUser", "User with key '" + plUserKey + "' does not exist."));
				throw new tcUserNotFoundException("User with key '"+plUserKey +"' does not exist.");
			}

			// checking if object instance is valid or not
			msQuery =("select oiu_key, oiu_rowver from oiu where oiu_key=")+plObjectInstanceForUserKey;

			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
			if(moDataSet.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppForUser", "Object instance for user with key '" + plObjectInstanceForUserKey + "' does not exist."));
				throw new tcObjectNotFoundException("Object instance for user with key '"+ plObjectInstanceForUserKey	+ "' does not exist.");
			}

			tcOIU moOIU = new tcOIU(this, moDataSet.getString("oiu_key"), moDataSet.getByteArray("oiu_rowver"));
			clearErrors();
			moOIU.addErrorReceiver(this);
			// Request context handling as in the other instance operations; a positive key runs
			// the disable under that request.
			HashMap<String,ContextAware> requestContext = (HashMap) ContextManager.getValue("requestData");
			long requestKey = 0;
			if(null != requestContext){
				System.out.println("######   REQUEST CONTEXT FOUND #######");
				
				HashMap<String,String> params = null;
				if(requestContext != null) {
					  params = new HashMap<String,String>();
					  for(String name : requestContext.keySet()) {
					    params.put(name, (String) requestContext.get(name).getObjectValue());
					  }
				}
				requestKey = Long.valueOf(params.get("requestKey"));
			}
			boolean result = false;
			if(requestKey>0){
				result = moOIU.disableObjectInstance(requestKey+"");
			}else{
				result = moOIU.disableObjectInstance();
			}
			if(! result) {
				tcError[] maoErrors = moOIU.getErrors();
				tcError[] maoRejections = moOIU.getRejections();
				moOIU.removeErrorReceiver(this);
				if(maoErrors.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppForUser", "maoErrors:"+ maoErrors[0].isDescription));

					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoErrors[0].isCode);
					apiException.SetMessage(maoErrors[0].isDescription);
					apiException.setSeverity(maoErrors[0].isSeverity);
					throw apiException;

				} else if(maoRejections.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppForUser", "maoRejections:"+maoRejections[0].isDescription));

					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoRejections[0].isCode);
					apiException.SetMessage(maoRejections[0].isDescription);
					apiException.setSeverity(maoRejections[0].isSeverity);
					throw apiException;
				} else {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppForUser", "Error occurred while disabling object instance for user."));

					throw new tcAPIException("Error occurred while disabling object instance for user.");
				}

			}
			moOIU.removeErrorReceiver(this);
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppForUser", "Error occurred while disabling object instance for user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppForUser", e.getMessage()), e);

			throw new tcAPIException("Error occurred while disabling object instance for user.");
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/disableAppForUser"));
	}

	public void disableAppsForUser(long plUserKey, long[] paObjectInstancesForUserKey)
			throws tcObjectNotFoundException, tcUserNotFoundException,
			tcAPIException, tcBulkException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/disableAppsForUser"));
		StringBuffer msQuery   = new StringBuffer();
		tcDataSet	 moDataSet = new tcDataSet();
		StringBuffer keys = new StringBuffer();


		try {
			// checking if user is valid or not
			msQuery.append("select usr_key from usr where usr_key = ") ;
			msQuery.append(plUserKey) ;
			msQuery.append(" and usr_status != 'Deleted'") ;

			moDataSet.setQuery(getDataBase(), msQuery.toString());
			moDataSet.executeQuery();
			if(moDataSet.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppsForUser", "User with key '" + plUserKey + "' does not exist."));
				throw new tcUserNotFoundException("User with key '"+ plUserKey +"' does not exist.");
			}
			// checking if array to disable is empty or not
			if(paObjectInstancesForUserKey.length == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppsForUser", "nothing to disable"));
				throw new tcObjectNotFoundException("nothing to disable");
			} else {

				// checking if array to disable contain valid object instance key or
				// not
				keys.append(paObjectInstancesForUserKey[0]) ;
				for (int i = 1; i < paObjectInstancesForUserKey.length; i++) {
					keys.append(", ");
					keys.append(paObjectInstancesForUserKey[i]) ;
				}
				// The buffer that held the user query is cleared and reused for the instance
				// query.
				msQuery.delete(0,
					   msQuery.length()) ;
				msQuery.append("select oiu_key, oiu_rowver from oiu where oiu_key in(") ;
				msQuery.append(keys) ;
				msQuery.append(")") ;
				moDataSet.setQuery(getDataBase(), msQuery.toString());
				moDataSet.executeQuery();
				if(moDataSet.getRowCount() != paObjectInstancesForUserKey.length) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppsForUser", "one or more object instance key does not exist."));
					throw new tcObjectNotFoundException(
												 "one or more object instance key does not exist.");
				}
			}
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppsForUser", "Error occurred while getting user information."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppsForUser", e.getMessage()), e);

			throw new tcAPIException("Error occurred while getting user information.");
		}

		// disable object instance for user
		Hashtable errors = new Hashtable();
		Hashtable errorCodes = new Hashtable();
		Hashtable errorSeverity = new Hashtable();
		// Each instance is disabled in turn, with failures collected as in enableAppsForUser.
		for (int i = 0; i < paObjectInstancesForUserKey.length; i++) {
			String objInstance = null;
			try {
				moDataSet.goToRow(i);
				objInstance = moDataSet.getString("oiu_key");
				tcOIU moOIU = new tcOIU(this, objInstance, moDataSet.getByteArray("oiu_rowver"));
				clearErrors();
				moOIU.addErrorReceiver(this);
				if(! moOIU.disableObjectInstance()) {
					tcError[] maoErrors = moOIU.getErrors();
					tcError[] maoRejections = moOIU.getRejections();
					moOIU.removeErrorReceiver(this);
					if(maoErrors.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppsForUser", "maoErrors:"+ maoErrors[0].isDescription));

						errorCodes.put(objInstance, maoErrors[0].isCode);
						errors.put(objInstance,
								   maoErrors[0].isDescription);
						errorSeverity.put(objInstance,
										  maoErrors[0].isSeverity);

					} else if(maoRejections.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppsForUser", "maoRejections:"+ maoRejections[0].isDescription));

						errorCodes.put(objInstance, maoRejections[0].isCode);
						errors.put(objInstance,
								   maoRejections[0].isDescription);
						errorSeverity.put(objInstance,
										  maoRejections[0].isSeverity);
					} else {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppsForUser", "Error occurred while disabling object instance for user."));

						errorCodes.put(objInstance, "");
						errors.put(objInstance, "Error occurred while disabling object instance for user.");
					}

				}
				moOIU.removeErrorReceiver(this);
			} catch (tcDataSetException e) {
				if(objInstance != null) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppsForUser", e.getMessage()), e);

					errorCodes.put(objInstance, "");
					errors.put(objInstance, e.toString());
				} else {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppsForUser", "unknown["+i +"]"));
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppsForUser", e.getMessage()), e);
					errorCodes.put("unknown["+i +"]",
								   "");
					errors.put("unknown["+i +"]", e.toString());
				}
			}
		}
		if(errors.size() > 0) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppsForUser", "Error occurred while disabling one or more object instance."));

			String[] keyArray = (String[]) errors.keySet().toArray(new String[0]);
			String errorDescription = ((String[])this.getVlauesFromKeySet(keyArray,errors))[0];
			if(errorDescription != null && errorDescription != "") {
				throw new tcBulkException(errorDescription, keyArray, getVlauesFromKeySet(keyArray, errors),getVlauesFromKeySet(keyArray,
												 errorCodes),getVlauesFromKeySet(keyArray,
												 errorSeverity));
			} else {
				throw new tcBulkException("Error occurred while disabling one or more object instance.", keyArray, getVlauesFromKeySet(keyArray, errors),getVlauesFromKeySet(keyArray, errorCodes),getVlauesFromKeySet(keyArray,
												 errorSeverity));
			}

		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/disableAppsForUser"));
	}

	public tcResultSet getMenuListForSelf() throws tcAPIException {
		return (new tcMetaDataSet(getMenuListForSelfData(), getDataBase()));
	}

	private tcDataSetData getMenuListForSelfData() throws tcAPIException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getMenuListForSelfData"));

		try {
			// Resolves the logged-in key and delegates. Every exception from either step,
			// including tcUserNotFoundException, is logged and replaced by a generic message.
			String msLoggedInUserKey = getDataBase().getUser();
			AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getMenuListForSelfData"));
			return (getMenuListData(Long.parseLong(msLoggedInUserKey)));
		} catch (Exception e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getMenuListForSelfData", "Error occurred while retrieving menu list for logged in user"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getMenuListForSelfData", e.getMessage()), e);

			throw new tcAPIException("Error occurred while retrieving menu list for logged in user");
		}
	}

	public tcResultSet getMenuList(long plUserKey) throws
			tcUserNotFoundException, tcAPIException {
		return (new tcMetaDataSet(getMenuListData(plUserKey), getDataBase()));
	}

	private tcDataSetData getMenuListData(long plUserKey) throws
			tcUserNotFoundException, tcAPIException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getMenuListData"));

		// The key must be valid according to tcUSR.isUserKeyValid; a null data set from
		// tcUSR.getMenuList is reported as a failure.
		if(! tcUSR.isUserKeyValid(getDataBase(), plUserKey)) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getMenuListData", "User with key '" + plUserKey + "' does not exist"));
			throw new tcUserNotFoundException("User with key '" + plUserKey + "' does not exist");
		}
		tcDataSet moDataSet = tcUSR.getMenuList(getDataBase(), plUserKey);
		if(moDataSet == null) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getMenuListData", "Error occurred while retrieving menu list for user with key '" + plUserKey + "'"));
			throw new tcAPIException(
							  "Error occurred while retrieving menu list for user with key '" +
							  plUserKey + "'");
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getMenuListData"));
		return (moDataSet.getDataSetData());
	}

	 public tcResultSet findAllUsers(Map phAttributeList)
	    throws tcAPIException
	  {
	    tcDataSet moDataSet = null;
	    try {
	      // Search with all attributes and no status filter. Every tcAPIException, including the
	      // search failures, ends as the same generic message.
	      HashMap entityMap = get11gMapping(phAttributeList, Entities.USER);
	      SearchCriteria search = get_11g_SearchCriteria(entityMap, null);
	      if (search != null) {
	        UserManager userManager = (UserManager)Platform.getService(UserManager.class);
	        List<User> searchResult = null;
	        try {
	          searchResult = userManager.search(search, null, null);
	        } catch (AccessDeniedException e) {
	          throw new tcAPIException("Error occurred while finding users.");
	        } catch (UserSearchException e) {
	          throw new tcAPIException(e.getMessage());
	        }
	        if ((searchResult != null) && (searchResult.size() > 0)) {
	          moDataSet = getDataSet(new ArrayList(searchResult), null, Entities.USER);
	        }
	      }
	      if (moDataSet != null) {
	        return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
	      }
	      moDataSet = getEmptyDataSet(null, null, Entities.USER);
	      return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
	    }
	    catch (tcAPIException e) {
	      throw new tcAPIException("Error occurred while finding users.");
	    }
	  }


	  public void setChallengeValuesForSelf(Map phQuestionAnswer)
	                                        throws tcNumberOfChallengesMismatchException, tcAPIException, tcInvalidQuestionException {
	      // Stores the logged-in user's challenge answers; the map is turned into mappings first.
	      setChallengeValuesForSelfData(getMapping(phQuestionAnswer));
	  }

	  private void setChallengeValuesForSelfData(tcMapping[] paoQuestionAnswer)
	                                             throws tcNumberOfChallengesMismatchException, tcAPIException, tcInvalidQuestionException {
	    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData"));
	    tcPropertyOperationsIntf moProperty = null;
	    tcLookupOperationsIntf moLookup = null;
	    Object moUtilObj = null;
	    String msNumQues = null;
	    String msUseDefQues = null;
	    String msQuery = null;
	    tcDataSet moDataSet = new tcDataSet();
	    tcPCQ moPCQ = null;
	    tcResultSet moQuestionResultSet = null;
	    String moQuestion = null;
	    ArrayList moDBQuestions = null;
	    // The question-to-answer map is built from the mappings. Entries are removed as existing
	    // rows are updated, so what remains at the end are the questions still to be inserted.
	    Map moQandA = getMap(paoQuestionAnswer);
	    Iterator it;
	    int miWebClientQuestions = 0;
	    try{
	        // Get the property values of PCQ.NO_OF_QUES and PCQ.USE_DEF_QUES
	        moUtilObj = tcUtilityFactoryInternal.getUtilityBasedOnAssertion(getDataBase(), "Thor.API.Operations.tcPropertyOperationsIntf");
	        moProperty = (tcPropertyOperationsIntf)moUtilObj;
	        // Reads the required number of questions and whether only predefined questions are
	        // allowed, then closes the property utility.
	        msNumQues = moProperty.getPropertyValue("PCQ.NO_OF_QUES");
	        msUseDefQues = moProperty.getPropertyValue("PCQ.USE_DEF_QUES");

	        moProperty.close();

	        // Check the # of questions entered is what we need
	        if (Integer.parseInt(msNumQues) > paoQuestionAnswer.length) {
	          // Fewer answers than PCQ.NO_OF_QUES are refused, while more are accepted: with the
	          // property at 3, two pairs fail and four pass.
	          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "The number of questions and answers (" + paoQuestionAnswer.length + ") don't match with PCQ.NO_OF_QUES (" + msNumQues + ")"));
	          throw new tcNumberOfChallengesMismatchException("The number of questions and answers (" + paoQuestionAnswer.length + ") don't match with PCQ.NO_OF_QUES (" + msNumQues + ")");
	        }

	        // Validate the questions entered against defined questions in DB if PCQ.USE_DEF_QUES is 'TRUE'
	        if (msUseDefQues.equals("TRUE")) {
	          // The predefined-question check runs only when the property equals TRUE exactly, in
	          // upper case.
	          moDBQuestions = new ArrayList();
	          moUtilObj = tcUtilityFactoryInternal.getUtilityBasedOnAssertion(getDataBase(), "Thor.API.Operations.tcLookupOperationsIntf");
	          moLookup = (tcLookupOperationsIntf)moUtilObj;
	          moQuestionResultSet = moLookup.getLookupValues("Lookup.WebClient.Questions");
	          miWebClientQuestions = moQuestionResultSet.getRowCount();

	          // Check the # of questions in DB is sufficient for answering
	          if (Integer.parseInt(msNumQues) > miWebClientQuestions) {
	            // The lookup must hold at least as many questions as the user has to answer.
	            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "The number of questions in database (" + miWebClientQuestions + ") is fewer than the required questions to answer: " + "PCQ.NO_OF_QUES (" + msNumQues + ")"));
	            throw new tcAPIException("The number of questions in database (" + miWebClientQuestions + ") is fewer than the required questions to answer: " + "PCQ.NO_OF_QUES (" + msNumQues + ")");
	          }
	          // Put the questions into an Arraylist from the tcResultSet
	          for (int i = 0; i < miWebClientQuestions; i++) {
	            moQuestionResultSet.goToRow(i);
	            moDBQuestions.add(moQuestionResultSet.getStringValue("Lookup Definition.Lookup Code Information.Code Key"));
	          }

	          // Each supplied question must be one of the lookup's code keys.
	          for (int i = 0; i < paoQuestionAnswer.length; i++) {
	            if (!moDBQuestions.contains(paoQuestionAnswer[i].name)) {
	              AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "An invalid question was entered. '" + paoQuestionAnswer[i].name + "' is not defined as a valid question."));
	              throw new tcInvalidQuestionException("An invalid question was entered. '" + paoQuestionAnswer[i].name + "' is not defined as a valid question.");
	            }
	          }

	          moLookup.close();
	        }

	        // The existing rows of the logged-in user are read to decide which to update and which
	        // to delete.
	        msQuery = "select pcq_key, pcq_question, pcq_answer, pcq_rowver from pcq where usr_key = " +
	        getDataBase().getUser();

	        moDataSet.setQuery(getDataBase(), msQuery);
	        moDataSet.executeQuery();

	        // Update the answers of questions already defined for the user and remove the non-used questions
	        if (moDataSet.getRowCount() > 0) {
	          for (int i = 0; i < moDataSet.getRowCount(); i++) {
	            moDataSet.goToRow(i);
	            moPCQ = new tcPCQ((tcOrbServerObject)getDataBase(), moDataSet.getString("pcq_key"), getDataBase().getUser(), moDataSet.getByteArray("pcq_rowver"));

	            // With stored questions Q1 and Q2 and supplied Q1 and Q3, Q1 gets the new answer
	            // and is removed from the map, Q2 is deleted, and Q3 is left for insertion below.
	            if (moQandA.containsKey(moDataSet.getString("pcq_question"))) {
	              // Answer this question
	              clearErrors();
	              moPCQ.addErrorReceiver(this);
	              moPCQ.setString("pcq_answer", (String)moQandA.get(moDataSet.getString("pcq_question")));
	              if (!moPCQ.save()) {
	                tcError[] maoErrors = moPCQ.getErrors();
	                tcError[] maoRejections = moPCQ.getRejections();
	                moPCQ.removeErrorReceiver(this);
	                if (maoErrors.length > 0) {
	                  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "maoErrors:" + maoErrors[0].isDescription));
	                  throw new tcAPIException(maoErrors[0].isDescription);
	                }
	                if (maoRejections.length > 0) {
	                  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "maoRejections:" + maoRejections[0].isDescription));
	                  throw new tcAPIException(maoRejections[0].isDescription);
	                }
	                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred while updating question and answers for '" + getDataBase().getUser() + "'"));
	                throw new tcAPIException(new StringBuilder().append("Error occurred while updating question and answers for '").append(getDataBase().getUser()).append("'").toString());
	              }
	              // remove the question from the map of questions to be updated
	              moQandA.remove(moDataSet.getString("pcq_question"));
	              moPCQ.removeErrorReceiver(this);
	            } else {
	              // Stored questions the caller did not supply are deleted, so afterwards only the
	              // supplied set remains.
	              moPCQ.delete();
	            }
	          }
	        }
	        // Add questions that needs to be set from the updated list
	        Set moQuestions = moQandA.keySet();
	        it = moQuestions.iterator();
	        while (it.hasNext()) {
	          moQuestion = (String)it.next();
	          // A new row is created with a null key, an empty row version, and usr_key set to the
	          // logged-in user.
	          moPCQ = new tcPCQ((tcOrbServerObject)getDataBase(), null, getDataBase().getUser(), new byte[0]);

	          clearErrors();
	          moPCQ.addErrorReceiver(this);
	          moPCQ.setString("pcq_question", moQuestion);
	          moPCQ.setString("pcq_answer", (String)moQandA.get(moQuestion));
	          // The user key is parsed as an int for setInt.
	          moPCQ.setInt("usr_key", Integer.parseInt(getDataBase().getUser()));

	          if (!moPCQ.save()) {
	            tcError[] maoErrors = moPCQ.getErrors();
	            tcError[] maoRejections = moPCQ.getRejections();
	            moPCQ.removeErrorReceiver(this);
	            if (maoErrors.length > 0) {
	              AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "maoErrors:" + maoErrors[0].isDescription));
	              throw new tcAPIException(maoErrors[0].isDescription);
	            }
	            if (maoRejections.length > 0) {
	              AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "maoRejections:" + maoRejections[0].isDescription));
	              throw new tcAPIException(maoRejections[0].isDescription);
	            }
	            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred while updating question and answers for '" + getDataBase().getUser() + "'"));
	            throw new tcAPIException(new StringBuilder().append("Error occurred while updating question and answers for '").append(getDataBase().getUser()).append("'").toString());
	          } else {
	            moPCQ.removeErrorReceiver(this);
	          }
	        }
	      } catch (tcClientDataAccessException e) {
	        // Each failure is logged; the three declared exceptions are rethrown unchanged,
	        // property failures name PCQ.NO_OF_QUES, and anything unexpected becomes
	        // tcAPIException carrying the exception's text.
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "Error getting current user."));
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw new tcAPIException("Error getting current user.");
	      } catch (tcDataAccessException e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw new tcAPIException(e.isDescription);
	      } catch (tcDataSetException e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred while getting PCQ for user."));
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw new tcAPIException("Error occurred while getting PCQ for user.");
	      } catch (tcDuplicatePropertyException e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred (Duplicate) while getting property PCQ.NO_OF_QUES."));
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw new tcAPIException("Error occurred (Duplicate) while getting property PCQ.NO_OF_QUES.");
	      } catch (tcPropertyNotFoundException e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred (Not Found) while getting property PCQ.NO_OF_QUES."));
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw new tcAPIException("Error occurred (Not Found) while getting property PCQ.NO_OF_QUES.");
	      } catch (tcAPIException e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw e;
	      } catch (tcNumberOfChallengesMismatchException e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw e;
	      } catch (tcInvalidQuestionException e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw e;
	      } catch (tcColumnNotFoundException e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw new tcAPIException(e.isMessage);
	      } catch (Exception e) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", "Unexpected error"));
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
	        throw new tcAPIException(new StringBuilder().append("Unexpected error: ").append(e.toString()).toString());
	      }

	  }

	 public tcResultSet getChallengeValuesForSelf()
	                                   throws tcAPIException, tcQuestionsNotDefinedException {
	       return new tcMetaDataSet(getChallengeValuesForSelfData(), getDataBase());
	   }


	 private tcDataSetData getChallengeValuesForSelfData()
	  throws tcAPIException, tcQuestionsNotDefinedException
	  {
	    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData"));
	    tcDataSet moDataSet = new tcDataSet();
	    try {
	      // Returns the logged-in user's stored questions with their answers and audit columns.
	      // Having no row is reported as tcQuestionsNotDefinedException, which is logged at debug
	      // level.
	      String msQuery = "select pcq_key, usr_key, pcq_question, pcq_answer, pcq_update, pcq_updateby, " +
	                       "pcq_rowver, pcq_note, pcq_create, pcq_createby " +
	                       "from pcq where usr_key = " +
	                       getDataBase().getUser();
	      moDataSet.setQuery(getDataBase(), msQuery);
	      moDataSet.executeQuery();

	      if (moDataSet.getRowCount() == 0) {
	        AccountMgmtLogger.debug(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData", "no questions found for '" + getDataBase().getUser() + "'."));
	        throw new tcQuestionsNotDefinedException("no questions found for '" + getDataBase().getUser() + "'.");
	      }
	    } catch (tcClientDataAccessException e) {
	      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData", "Error getting current user."));
	      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData", e.getMessage()), e);
	      throw new tcAPIException("Error getting current user.");
	    } catch (tcDataAccessException e) {
	      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData", e.getMessage()), e);
	      throw new tcAPIException(e.isDescription);
	    } catch (tcDataSetException e) {
	      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData", "Error occurred while getting PCQ for user."));
	      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData", e.getMessage()), e);
	      throw new tcAPIException("Error occurred while getting PCQ for user.");
	    }
	    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData"));
	    return moDataSet.getDataSetData();
	  }

	  public tcResultSet getChallengeValuesForUser(long userKey) throws tcAPIException, tcQuestionsNotDefinedException, tcUserNotFoundException {
	      return new tcMetaDataSet(getChallengeValuesForUserData(userKey), getDataBase());
	    }

	 // Only members of the System Administrators group may read another user's questions
	 private tcDataSetData getChallengeValuesForUserData(long userKey) throws tcAPIException,
	  tcQuestionsNotDefinedException, tcUserNotFoundException
	  {
	    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getChallengeValuesForSelfData"));
	    tcDataSet moDataSet = new tcDataSet();
	    try {
	      // Membership is decided by an exact match on the group name SYSTEM ADMINISTRATORS,
	      // joined through usg to the logged-in key.
	      String adminQuery = "select usg.usr_key " +
	                            "from usg, ugp where ugp.ugp_name = 'SYSTEM ADMINISTRATORS' " +
	                            "and usg.usr_key = " + getDataBase().getUser() + " and " +
	                            "usg.ugp_key = ugp.ugp_key";

	      moDataSet.setQuery( getDataBase(), adminQuery );
	      moDataSet.executeQuery();

	      if (moDataSet.getRowCount() == 0) {
	        throw new tcAPIException("User " + getDataBase().getUserLogin() + " is not a member of " +
	                                 "System Administrators group");
	      }
	      // The target user must exist, and then at least one stored question is required.
	      String userQuery = "select usr_key from usr where usr_key = " + userKey;
	      tcDataSet dataset = new tcDataSet();
	      dataset.setQuery(getDataBase(), userQuery);
	      dataset.executeQuery();
	      if ( dataset.getRowCount() == 0) {
	        throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
	      }
	      String msQuery = "select pcq_key, usr_key, pcq_question, pcq_answer, pcq_update, pcq_updateby, " +
	                       "pcq_rowver, pcq_note, pcq_create, pcq_createby " +
	                       "from pcq where usr_key = " +
	                       userKey;
	      moDataSet.setQuery(getDataBase(), msQuery);
	      moDataSet.executeQuery();

	      if (moDataSet.getRowCount() == 0) {
	        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForUserData", "no questions found for '" + getDataBase().getUser() + "'."));
	        throw new tcQuestionsNotDefinedException("no questions found for '" + userKey + "'.");
	      }
	    } catch (tcClientDataAccessException e) {
	      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForUserData", e.getMessage()), e);
	      throw new tcAPIException("Error getting current user.");
	    } catch (tcDataAccessException e) {
	      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForUserData", e.getMessage()), e);
	      throw new tcAPIException(e.isDescription);
	    } catch (tcDataSetException e) {
	      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getChallengeValuesForUserData", e.getMessage()), e);
	      throw new tcAPIException("Error occurred while getting PCQ for user.");
	    }
	    return moDataSet.getDataSetData();
	  }



	  public boolean compareChallengeValuesForSelf(Map phQuestionAnswer) throws tcNumberOfChallengesMismatchException, tcAPIException {
	      // Checks the logged-in user's answers; the map is turned into mappings first.
	      return compareChallengeValuesForSelfData(getMapping(phQuestionAnswer));
	  }


  static
  {
    // Assigns the logger again under the same category name; the value equals the one set by the
    // field initializer.
    AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");
  }


  private boolean compareChallengeValuesForSelfData(tcMapping[] paoQuestionAnswer)
    throws tcAPIException
  {
    // Counts the stored questions whose supplied answer matches, ignoring case, and accepts when
    // the count reaches the required number.
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData"));

    boolean mbChallengeAccepted = false;
    tcDataSet moDataSet = new tcDataSet();
    Map moQandA = getMap(paoQuestionAnswer);
    Object moUtilObj = null;
    tcPropertyOperationsIntf moProperty = null;
    // The default applies when PCQ.NO_OF_CORRECT_ANSWERS is missing: the
    // tcPropertyNotFoundException is logged and 3 stays.
    int miNeedCorrectAnswers = 3;
    int miCorrectAnswers = 0;

    try {

      moUtilObj = tcUtilityFactoryInternal.getUtilityBasedOnAssertion(getDataBase(), "Thor.API.Operations.tcPropertyOperationsIntf");
      moProperty = (tcPropertyOperationsIntf)moUtilObj;

      try {
        miNeedCorrectAnswers = Integer.parseInt(moProperty.getPropertyValue("PCQ.NO_OF_CORRECT_ANSWERS"));
      }
      catch (tcPropertyNotFoundException e) {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData", e.getMessage()), e);
      }

      moProperty.close();


      String msQuery = "select pcq_key, usr_key, pcq_question, pcq_answer, pcq_rowver from pcq where usr_key = " + getDataBase().getUser();
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();

      for (int i = 0; i < moDataSet.getRowCount(); i++) {

        moDataSet.goToRow(i);

        try {

          // The supplied answer is looked up by the stored question. A question with no supplied
          // answer makes the lookup return null, which the handler skips. With 3 required, four
          // stored questions and three matching answers, the challenge is accepted.
          if (((String)moQandA.get(moDataSet.getString("pcq_question"))).equalsIgnoreCase(moDataSet.getString("pcq_answer")))
            miCorrectAnswers++;

        }
		catch(NullPointerException e) {
          //NullPointerException will occur if request user didn't have answer for all
          //his challenge questions at the time of responding to challenge questions
          continue;
        }
      }

      // Reaching exactly the required count is enough; with no stored rows the count is 0, which
      // fails whenever at least one correct answer is required.
      if (miCorrectAnswers >= miNeedCorrectAnswers)
        mbChallengeAccepted = true;
    }
    catch (tcClientDataAccessException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData", "Error getting current user."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData", e.getMessage()), e);
      throw new tcAPIException("Error getting current user.");
    }
    catch (tcDataAccessException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData", e.getMessage()), e);
      throw new tcAPIException(e.isDescription);
    }
    catch (tcDataSetException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData", "Error occurred while getting PCQ for user."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData", e.getMessage()), e);
      throw new tcAPIException("Error occurred while getting PCQ for user.");
    }
    catch (tcDuplicatePropertyException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData", "Error getting current user."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData", e.getMessage()), e);
      throw new tcAPIException("Error getting current user.");
    }
    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/compareChallengeValuesForSelfData"));
    return mbChallengeAccepted;
  }


  public boolean isChallengeQuestionsSetForSelf()
    throws tcAPIException
  {
    tcDataSet moDataSet = null;
    String msQuery = null;

    try {

      // Returns true when at least one question row exists for the logged-in user.
      msQuery = "select pcq.pcq_key from pcq pcq, usr usr where pcq.usr_key=usr.usr_key and usr.usr_key=" + getDataBase().getUser();
      moDataSet = new tcDataSet();
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();

      if (!moDataSet.isEmpty())
        return true;

      return false;
    }
    catch (tcDataSetException ex) {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/isChallengeQuestionsSetForSelf", "Error occurred while checking if chellenge questions are set."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/isChallengeQuestionsSetForSelf", ex.getMessage()), ex);
      throw new tcAPIException("Error occurred while checking if chellenge questions are set.");
    }
    catch (tcDataAccessException ex) {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/isChallengeQuestionsSetForSelf", "Error occurred while checking if chellenge questions are set."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/isChallengeQuestionsSetForSelf", ex.getMessage()), ex);
      throw new tcAPIException("Error occurred while checking if chellenge questions are set.");
    }
    catch (tcClientDataAccessException ex) {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/isChallengeQuestionsSetForSelf", "Error occurred while checking if chellenge questions are set."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/isChallengeQuestionsSetForSelf", ex.getMessage()), ex);
      throw new tcAPIException("Error occurred while checking if chellenge questions are set.");
    }
  }


  public void unlockUsers(long[] paUserKeys)
    throws tcAPIException, tcUserNotFoundException, tcBulkException
  {
    UserManagerResult umResult = null;
    // Bulk unlock with the same shape as deleteUsers; failures of the whole call replace the
    // platform message with a fixed text.
    if (paUserKeys.length == 0)
      throw new tcUserNotFoundException("Did not specify any user keys to unlock");
    else {
      ArrayList<String> usersKey = getListFromLongArray(paUserKeys);

      UserManager userManager = (UserManager)Platform.getService(UserManager.class);
      try {
        umResult = userManager.unlock(usersKey, false);
      }
      catch (NoSuchUserException e) {
        throw new tcUserNotFoundException("One or many user keys do not exist.");
      }
      catch (AccessDeniedException e) {
        throw new tcAPIException("Error occurred while unlocking users.");
      }
      catch (ValidationFailedException e){
        throw new tcAPIException("Error occurred while unlocking users.");
      }
      catch (UserUnlockException e) {
        throw new tcAPIException("Error occurred while unlocking users.");
      }
      if ((umResult != null) && (umResult.getFailedResults().size() > 0)) {
        int size = umResult.getFailedResults().size();
        String[] keyArray = (String[])umResult.getFailedResults().keySet().toArray(new String[size]);
        String[] keyMessage = (String[])umResult.getFailedResults().values().toArray(new String[size]);
        throw new tcBulkException("Error occurred while unlocking one or more users", keyArray, keyMessage);
      }
    }
  }


  private String getSubGroupList(String asLdapQuery, Map parentGroupAttributeMap)
    throws tcAPIException
  {
    // Builds a comma-separated list of group keys: each group matching the name taken from the
    // map, followed by all of its member groups. The name entry is removed from the caller's map.
    // Group 5 with member groups 8 and 9 gives 5,8,9, and nothing is deduplicated.
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getSubGroupList"));

    String msTemp = null;
    try
    {
      msTemp = (String)parentGroupAttributeMap.get("Groups.Group Name");
      parentGroupAttributeMap.remove("Groups.Group Name");
	  HashMap queryMap = new HashMap();
        queryMap.put("ugp_name", msTemp);
        tcDataSet groupSet = new tcDataSet();
        String groupQuery = "select ugp_key, ugp_name from ugp";
        // The name is passed to setQuery in a filter map rather than pasted into the text.
        groupSet.setQuery(getDataBase(), groupQuery.toString(), queryMap);
        groupSet.executeQuery();
      String stringGroupKey = null;

      tcGroupOperationsIntf moGroup = null;
      Object moUtilObj = null;
      tcResultSet subGroupSet = null;


      moUtilObj = tcUtilityFactoryInternal.getUtilityBasedOnAssertion(getDataBase(), "Thor.API.Operations.tcGroupOperationsIntf");
      moGroup = (tcGroupOperationsIntf)moUtilObj;

      StringBuffer groupList = new StringBuffer();
      StringBuffer individualGroupList = null;
      int groupSetSize = groupSet.getRowCount();

      for(int j = 0; j < groupSetSize; j++)
      {
		  groupSet.goToRow(j);
		  long groupKey = groupSet.getLong("ugp_key");
		  individualGroupList = new StringBuffer();
          individualGroupList.append(groupKey+","); // append base group first
          subGroupSet = moGroup.getAllMemberGroups(groupKey);
          moGroup.close();
		  int resultSetSize = subGroupSet.getRowCount();

		  for (int i=0;i<resultSetSize;i++)
		  {
					  subGroupSet.goToRow(i);
					  stringGroupKey = subGroupSet.getStringValue("Groups.Key");
					  individualGroupList.append(stringGroupKey+",");
		  }
		  groupList.append(individualGroupList.toString());
      }

      String returnValue = groupList.toString();

      // The trailing comma is cut; an empty list stays empty.
      if (returnValue.length()>0)
        returnValue = returnValue.substring(0, returnValue.length() - 1); // removing the trailing ','

      AccountMgmtLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcUserOperationsBean/getSubGroupList", "Comma separated sub group list:", returnValue));

      AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getSubGroupList"));

      return returnValue;
    }
    catch (Exception e)
    {
      // Every failure is reported with the generic find-users message.
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getSubGroupList", "Error occurred while finding users."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getSubGroupList", e.getMessage()), e);
      throw new tcAPIException("Error occurred while finding users.");
    }
  }


  public tcResultSet getProxyDetails(long paUserKey)
    throws tcAPIException, tcUserNotFoundException
  {

    // Lists the user's proxies whose end date is later than now or unset, with the proxy user's
    // login and names, sorted by login. Start dates are not checked, so proxies starting later are
    // included; getProxiedUser also requires the start to have passed.
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getProxyDetails"));

    try {

      String userQuery = "select usr_key from usr where usr_key = " + paUserKey;
      tcDataSet dataset = new tcDataSet();
      dataset.setQuery(getDataBase(), userQuery);
      dataset.executeQuery();

      if (dataset.getRowCount() == 0) {

        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", "User with key '" + paUserKey + "' does not exist."));
        throw new tcUserNotFoundException("User with key '" + paUserKey + "' does not exist.");
      }
    }
    catch (tcDataSetException e) {

      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", "Error while validating if user exists in database."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", e.getMessage()), e);
      throw new tcAPIException("Error while validating if user exists in database.");
    }

    StringBuffer query = new StringBuffer();
    String msDateSqlString = null;

    Date today = new Date();
    // The current time is formatted by tcDateFormatter in its SHORT and LONGDAY styles for this
    // database, then pasted into the date condition.
    String now = tcDateFormatter.format(today, tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());

    try {

      // When the product name is Oracle, the text is converted with to_date and the mask MM/DD/YY
      // HH24:MI:SS; other databases compare against the string directly.
      if (getDataBase().getDatabaseProductName().equals("Oracle"))
        msDateSqlString = " and (pxd_end_date > to_date('" + now + "', 'MM/DD/YY HH24:MI:SS') or pxd_end_date is null)";
      else
        msDateSqlString = " and (pxd_end_date > '" + now + "' or pxd_end_date is null)";

      query.append("select pxd_key, pxd_orig_usr_key, pxd_proxy_key, ");
      query.append("pxd_start_date, pxd_end_date, pxd_update, pxd_updateby, ");
      query.append("pxd_create, pxd_createby, pxd_rowver, usr_key, usr_login, ");
      query.append("usr_last_name, usr_first_name, usr_middle_name from pxd, usr ");
      // The proxy user's usr row is joined through pxd_proxy_key.
      query.append("where pxd_proxy_key=usr_key and pxd_orig_usr_key=");
      query.append(paUserKey);
      query.append(msDateSqlString);
      query.append(" order by usr_login");

      tcDataSet proxyInfo = new tcDataSet();
      proxyInfo.setQuery(getDataBase(), query.toString());
      proxyInfo.executeQuery();

      AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getProxyDetails"));
      return new tcMetaDataSet(proxyInfo.getDataSetData(), getDataBase());

    }
    catch (tcDataAccessException e1) {

      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", "Error while getting the database product name."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", e1.getMessage()), e1);
      throw new tcAPIException("Error while getting the database product name.");
    }
    catch (tcClientDataAccessException e1) {

      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", "Error while getting the database product name."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", e1.getMessage()), e1);
      throw new tcAPIException("Error while getting the database product name.");
    }
    catch (tcDataSetException e) {

      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", "Error while getting proxy information about the user."));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxyDetails", e.getMessage()), e);
      throw new tcAPIException("Error while getting proxy information about the user.");
    }
  }


  public void deleteProxies(long paUserKey)
    throws tcAPIException, tcUserNotFoundException
  {
    // Removes all proxies of the user through UserManager. A missing user becomes
    // tcUserNotFoundException; manager and permission failures become tcAPIException that keeps
    // the cause.
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/deleteProxies"));


	try{
		UserManager userManager = (UserManager)Platform.getService(UserManager.class);
		userManager.removeAllProxiesForUser((new Long(paUserKey).toString()), false);
	}
	catch(NoSuchUserException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "Error occurred while deleting proxy for user." + e.getMessage()));
      throw new tcUserNotFoundException("Error occurred while deleting proxy for user." + e.getMessage());
	}
	catch(UserManagerException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "Error occurred while deleting proxy for user." + e.getMessage()));
      throw new tcAPIException("Error occurred while deleting proxy for user." + e.getMessage(), e);
	}
	catch(AccessDeniedException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "Error occurred while deleting proxy for user." + e.getMessage()));
      throw new tcAPIException("Error occurred while deleting proxy for user." + e.getMessage(), e);
	}

    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/deleteProxies"));
  }


  public void deleteProxy(long paUserKey, long paProxyUserKey)
    throws tcAPIException, tcUserNotFoundException
  {
    // Removes one proxy user from the user; failures are mapped as in deleteProxies.
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/deleteProxy"));


	try{
		UserManager userManager = (UserManager)Platform.getService(UserManager.class);
		userManager.removeProxy((new Long(paUserKey).toString()), paProxyUserKey, false);
	}
	catch(NoSuchUserException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxy", "Error occurred while deleting proxy for user." + e.getMessage()));
      throw new tcUserNotFoundException("Error occurred while deleting proxy for user." + e.getMessage());
	}
	catch(UserManagerException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxy", "Error occurred while deleting proxy for user." + e.getMessage()));
      throw new tcAPIException("Error occurred while deleting proxy for user." + e.getMessage(), e);
	}
	catch(AccessDeniedException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxy", "Error occurred while deleting proxy for user." + e.getMessage()));
      throw new tcAPIException("Error occurred while deleting proxy for user." + e.getMessage(), e);
	}

    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/deleteProxy"));
  }


  public long setProxyForUser(long paUserKey, long paProxyUserKey, Date paStartDate, Date paEndDate)
    throws tcAPIException, tcUserNotFoundException, tcRecursiveProxyException
  {

    // Adds a proxy with start and end dates and returns the key UserManager gives the new record.
    // A recursive proxy is reported as tcRecursiveProxyException, since its handler comes before
    // the general manager handler.
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/setProxyForUser"));
    long pxdKey = 0L;
    try{
		UserManager userManager = (UserManager)Platform.getService(UserManager.class);
		pxdKey = userManager.addProxyForUser(Long.toString(paUserKey), paProxyUserKey, paStartDate, paEndDate, false);
	}
	catch(NoSuchUserException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "Error occurred while adding proxy for user." + e.getMessage()));
      throw new tcUserNotFoundException("Error occurred while adding proxy for user." + e.getMessage());
	}
	catch(RecursiveProxyException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "Error occurred while adding proxy for user." + e.getMessage()));
      throw new tcRecursiveProxyException("Error occurred while adding proxy for user." + e.getMessage());
	}
	catch(UserManagerException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "Error occurred while adding proxy for user." + e.getMessage()));
      throw new tcAPIException("Error occurred while adding proxy for user." + e.getMessage(), e);
	}
	catch(AccessDeniedException e){
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "Error occurred while adding proxy for user." + e.getMessage()));
      throw new tcAPIException("Error occurred while adding proxy for user." + e.getMessage(), e);
	}

    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/setProxyForUser"));
		return pxdKey;
  }

    /**
	 * This method updates the proxy identified by
	 * <code>pxdKey</code> with the proxy details provided in
	 * <code>attribute</code>.
	 *
	 * @param  pxdKey primarykey of the proxy to be updated
	 * @param  attribute data for proxy user
	 * @exception  tcAPIException Failure during update
	 * @exception  tcUserNotFoundException User not found
	 * @exception  tcRecursiveProxyException Recursive proxy detected
	 */
    public void updateProxyForUser(long pxdKey,
                                   Map attribute) throws tcAPIException, tcUserNotFoundException,tcRecursiveProxyException {

        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/updateProxyForUser"));
		Date startDate= null;
		Date endDate= null;
		long userKey= 0;
		long proxyKey= 0;
		Set<String> proxyData=new HashSet<String>();
		proxyData.add("pxd_orig_usr_key"); //Original User ID
		proxyData.add("pxd_proxy_key");//Proxy User ID
		proxyData.add("pxd_start_date");//Start Date
		proxyData.add("pxd_end_date");//End Date
		
		// A null or empty map is refused.
		if(attribute==null || attribute.isEmpty()){
			throw new tcAPIException("No attributes are passed while updating proxy.");
		}
		else{
			// Any key outside the four allowed names rejects the call. To name them, the allowed
			// keys are removed from the caller's own map, so {pxd_start_date, foo} is reported as
			// [foo] and left as {foo}.
			if (!proxyData.containsAll(attribute.keySet())){
				attribute.keySet().removeAll(proxyData);
				throw new tcAPIException("Invalid attributes"+attribute.keySet()+"are passed while updating proxy.");
			}
			else{
				Map <String, Object>updateMap = new HashMap <String, Object>();
				try{
					// A key may be a Long or a String; a String is parsed, and a parse failure
					// lands in the catch below. Each value is stored under the platform's name,
					// for example pxd_orig_usr_key under pxyoriginaluserkey.
					if(attribute.containsKey("pxd_orig_usr_key")==true){
						Object obj= attribute.get("pxd_orig_usr_key");
						if (obj instanceof Long){
							userKey = ((Long) attribute.get ("pxd_orig_usr_key")).longValue ();
						}else{
							userKey = Long.parseLong ((String) attribute.get ("pxd_orig_usr_key"));
						}
						updateMap.put("pxyoriginaluserkey", userKey);
					}

					if(attribute.containsKey("pxd_proxy_key")==true){
						Object obj= attribute.get("pxd_proxy_key");
						if (obj instanceof Long){
							proxyKey = ((Long) attribute.get ("pxd_proxy_key")).longValue ();
						}else{
							proxyKey = Long.parseLong ((String) attribute.get ("pxd_proxy_key"));
						}
						updateMap.put("proxyuserkey", proxyKey);
					}

					// Dates are taken only as Date values; any other type leaves startDate null,
					// and null is still put into the map.
					if(attribute.containsKey("pxd_start_date")==true){
						Object obj= attribute.get("pxd_start_date");
						if (obj instanceof Date){
							startDate = ((Date) attribute.get ("pxd_start_date"));
						}
						updateMap.put("proxystartdate", startDate);
					}

					if(attribute.containsKey("pxd_end_date")==true){
						Object obj= attribute.get("pxd_end_date");
						if (obj instanceof Date) {
							endDate = ((Date) attribute.get ("pxd_end_date"));
						}
						updateMap.put("proxyenddate", endDate);
					}
				}catch(Exception e){
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error while getting proxy data"));
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", e.getMessage()), e);
					throw new tcAPIException("Error while getting proxy data");
				}
				UserManager userManager=null;
				try{
					userManager = (UserManager) Platform.getService (UserManager.class);
					userManager.updateProxyForUser(pxdKey, updateMap);
				}catch (NoSuchUserException e) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error occurred while updating proxy for user."+e.getMessage()));
					throw new tcUserNotFoundException ("Error occurred while updating proxy for user."+e.getMessage());
				} catch (RecursiveProxyException e) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error occurred while updating proxy for user."+e.getMessage()));
					throw new tcRecursiveProxyException ("Error occurred while updating proxy for user."+e.getMessage());
				} catch (UserManagerException e) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error occurred while updating proxy for user."+e.getMessage()));
					throw new tcAPIException ("Error occurred while updating proxy for user."+e.getMessage(),e);
				} catch (AccessDeniedException e) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error occurred while updating proxy for user."+e.getMessage()));
					throw new tcAPIException ("Error occurred while updating proxy for user."+e.getMessage(),e);
				}
			}

			AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/updateProxyForUser"));
		}
	}



    /**
     *  This method returns a tcResultSet containing information about
     * 		the users for whom the user <code>userKey</code> is currently a proxy
     * @param userKey
     * @return metadataset
     * @throws tcAPIException
     * @throws tcUserNotFoundException
     */
    public tcResultSet getProxiedUser(long userKey) throws tcAPIException,
                                                            tcUserNotFoundException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                          "tcUserOperationsBean/getProxiedUser"));
        try {
            // Validate if user exists
            String userQuery = "select usr_key from usr where usr_key = " + userKey;
            tcDataSet dataset = new tcDataSet();
            dataset.setQuery(getDataBase(), userQuery);
            dataset.executeQuery();

            if (dataset.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                  "tcUserOperationsBean/getProxiedUser",
                                                                  "User with key '" +
                                                                  userKey +
                                                                  "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + userKey +
                                                  "' does not exist.");
            }
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser",
                                                              "Error while validating if user exists in database."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser",
                                                              e.getMessage()),
                                    e);
            throw new tcAPIException("Error while validating if user exists in database.");
        }
        StringBuffer query = new StringBuffer();
        String msDateSqlString = null;
        Date today = new Date();
        // Active means a start at or before now and an end after now or unset.
        String now =
            tcDateFormatter.format(today, tcDateFormatter.SHORT, tcDateFormatter.LONGDAY,
                                   getDataBase());
        try {
            if (getDataBase().getDatabaseProductName().equals("Oracle")) {
                // Date logic for Oracle
                msDateSqlString =
                        " and (pxd_start_date <= to_date('" + now + "', 'MM/DD/YY HH24:MI:SS')) and (pxd_end_date > to_date('" +
                        now + "', 'MM/DD/YY HH24:MI:SS') or pxd_end_date is null)";
            } else {
                // Date logic for other databases
                msDateSqlString =
                        " and (pxd_start_date <= '" + now + "') and (pxd_end_date > '" + now +
                        "' or pxd_end_date is null)";
            }
            query.append("select pxd_key, pxd_orig_usr_key, pxd_proxy_key, ");
            query.append("pxd_start_date, pxd_end_date, pxd_update, pxd_updateby, ");
            query.append("pxd_create, pxd_createby, pxd_rowver, usr_key, usr_login, ");
            query.append("usr_last_name, usr_first_name, usr_middle_name from pxd, usr ");
            // The original user's usr row is joined through pxd_orig_usr_key; no order is imposed.
            query.append("where pxd_orig_usr_key=usr_key and pxd_proxy_key=");
            query.append(userKey);
            query.append(msDateSqlString);
            tcDataSet proxyInfo = new tcDataSet();
            proxyInfo.setQuery(getDataBase(), query.toString());
            proxyInfo.executeQuery();


            AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser"));
            return new tcMetaDataSet(proxyInfo.getDataSetData(), getDataBase());
        } catch (tcDataAccessException e1) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser",
                                                              "Error while getting the database product name."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser",
                                                              e1.getMessage()),
                                    e1);
            throw new tcAPIException("Error while getting the database product name.");
        } catch (tcClientDataAccessException e1) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser",
                                                              "Error while getting the database product name."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser",
                                                              e1.getMessage()),
                                    e1);
            throw new tcAPIException("Error while getting the database product name.");
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser",
                                                              "Error while getting proxy information about the user."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/getProxiedUser",
                                                              e.getMessage()),
                                    e);
            throw new tcAPIException("Error while getting proxy information about the user.");
        }
    }

    public void relinkAccount(long plObjectInstanceForUserKey, long plTargetUserKey,
                              boolean updateParentDataFlag)
        throws tcAPIException {
        String methodName = "tcUserOperationsBean/relinkAccount";
        // Moves the account as a regular move, then optionally re-runs pre-population of the
        // parent form for the new owner. A failure there becomes "Error updating account data",
        // and the move already done is left in place.
        moveAccount(plObjectInstanceForUserKey, plTargetUserKey, false);

        if (updateParentDataFlag) {
            //Pre-populate parent flexi-fields
            try {
                updateAccountParentDataForNewUser(plObjectInstanceForUserKey, plTargetUserKey);
            } catch (Exception e) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName,
                                                                  "Error updating account data"));
                throw new tcAPIException("Error updating account data");
            }
        }
    }

    public void moveServiceAccount(long plObjectInstanceForUserKey,
                                   long plTargetUserKey) throws tcAPIException {
        // Same move, but the account must carry the service flag and the moved milestone is
        // raised.
        moveAccount(plObjectInstanceForUserKey, plTargetUserKey, true);
    }

    /**
     * Re-runs the pre-populate adapters on the account's parent form and saves the resulting values
     * @param plObjectInstanceForUserKey
     * @param plTargetUserKey
     */
    private void updateAccountParentDataForNewUser(long plObjectInstanceForUserKey,
                                                   long plTargetUserKey)
        throws Exception {
        String methodName = "tcUserOperationsBean/updateAccountParentDataNewUser";
        tcPrePopulateUtility prePopUtility = new tcPrePopulateUtility(this);
        tcDataSet dataSet = new tcDataSet();

        try {
            //Get the orc_key for the user account whose parent data is to be updated
            String sqlQuery =
                "select oiu.orc_key from oiu where oiu_key=" + plObjectInstanceForUserKey;
            dataSet.setQuery(getDataBase(), sqlQuery);

            dataSet.executeQuery();
            // An unknown instance key stops here.
            if (dataSet.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName,
                                                                  "Specified User Account Not Found"));
                throw new tcAPIException("Specified User Account Not Found");
            }

            long orcKey = dataSet.getLong("orc_key");

            //Get the sdk_key for user account parent form
            sqlQuery =
                    "select sdk.sdk_key, sdk.sdk_name, sdk.sdk_active_version from orc orc, tos tos left outer join sdk sdk on tos.sdk_key=sdk.sdk_key where orc.tos_key=tos.tos_key and orc.orc_key=" +
                    orcKey;
            dataSet.setQuery(getDataBase(), sqlQuery);

            dataSet.executeQuery();

            // The form's table name, sdk_key and active version, reached from orc through tos.
            String udTableName = dataSet.getString("sdk_name");
            long sdkKey = dataSet.getLong("sdk_key");
            int activeVer = dataSet.getInt("sdk_active_version");

            //Get the columns names and their types from SDC table where sdk_key=sdk_key of parent form and sdc_version=active version and sdc_default is null or '0'
            sqlQuery =
                    "SELECT sdc_name, sdc_variant_type from sdc where sdc.sdk_key=" + sdkKey + "and sdc_version=" +
                    activeVer + "and (sdc.sdc_default is null or sdc.sdc_default='0')";
            // Column definitions of the active version whose sdc_default is null or '0'; only
            // these columns are copied below.
            tcDataSet formDefDS = new tcDataSet();
            formDefDS.setQuery(getDataBase(), sqlQuery);
            formDefDS.executeQuery();

            //Get the parent form data for orc_key of user account form
            sqlQuery = "select * from " + udTableName + " where orc_key=" + orcKey;
            tcDataSet formDataDS = new tcDataSet();
            formDataDS.setQuery(getDataBase(), sqlQuery);
            formDataDS.executeQuery();
            // The current form row for this account; having none means there is no parent data to
            // update.
            if (formDataDS.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName,
                                                                  "Specified User Account Parent Data Not Found"));
                throw new tcAPIException("Specified User Account Parent Data Not Found");
            }

            // The pre-populate adapters compute new values from the form's sdk_key, the orc_key
            // and the current row.
            tcDataSetData updateData =
                prePopUtility.prePopulateFromAdapters(Long.toString(sdkKey), Long.toString(orcKey),
                                                      formDataDS.getDataSetData());
            tcMetaDataSet ms = new tcMetaDataSet(updateData, getDataBase());
            List columnNames = new ArrayList();
            List columnVariantTypes = new ArrayList();
            // The key, version and row-version column names are derived from the table name:
            // FORM_A gives FORM_A_KEY, FORM_A_VERSION and FORM_A_ROWVER.
            String primaryKeyName = udTableName + "_KEY";
            String udVersionColumn = udTableName + "_VERSION";
            String rowVersionColumn = udTableName + "_ROWVER";

            sqlQuery =
                    "select " + primaryKeyName + ", " + udVersionColumn + ", " + rowVersionColumn +
                    " from " + udTableName +
                    " where orc_key=" + orcKey;
            dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), sqlQuery);

            dataSet.executeQuery();

            // The form row is opened with its key and row version for the save.
            tcUDProcess ud =
                new tcUDProcess(this, udTableName, Long.toString(orcKey), primaryKeyName,
                                dataSet.getString(primaryKeyName), null, null,
                                dataSet.getByteArray(rowVersionColumn));

            clearErrors();
            ud.addErrorReceiver(this);
            for (int i = 0; i < formDefDS.getRowCount(); i++) {

                formDefDS.goToRow(i);
                String colName = formDefDS.getString("sdc_name");
                String colType = formDefDS.getString("sdc_variant_type");
                // DATE columns are set as a Timestamp built from the java.sql.Date milliseconds,
                // TIMESTAMP columns as read, and every other type as its string value.
                if (colType.equalsIgnoreCase("DATE")) {
                    java.sql.Date colVal = ms.getDate(colName);
                    ud.setTimestamp(colName, new Timestamp(colVal.getTime()));
                } else if (colType.equalsIgnoreCase("TIMESTAMP")) {
                    java.sql.Timestamp colVal = ms.getTimestamp(colName);
                    ud.setTimestamp(colName, colVal);
                } else {
                    String colVal = ms.getStringValue(colName);
                    ud.setString(colName, colVal);
                }
            }
            //Insert reason for previledge changes
            AuditEngine engine = null;
            // The audit reason API with the logged-in user is pushed before the save and popped on
            // both paths.
            engine = AuditEngine.getAuditEngine(getDataBase());
            engine.pushReason("API", Long.parseLong(APIUtils.getLoggedInUser(getDataBase())));
            if (!ud.save()) {
                engine.popReason();
                tcError[] maoErrors = ud.getErrors();
                tcError[] maoRejections = ud.getRejections();

                ud.removeErrorReceiver(this);

                if (maoErrors.length > 0) {
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                } else if (maoRejections.length > 0) {
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    throw apiException;
                }
                throw new tcAPIException("Error while pre-populating process form");
            }
            //Remove Reason for previledge changes
            engine.popReason();

        } catch (Exception e) {
            // Every failure inside, including the specific save errors raised above, is logged
            // with a fixed text and replaced by "Error while pre-populating process form".
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName,
                                                              "Error while pre-populating process form"));
            throw new tcAPIException("Error while pre-populating process form");
        }

    }


    private void moveAccount(long plObjectInstanceForUserKey, long plTargetUserKey, boolean isServiceAccountFlag) throws tcAPIException
  {
    // Moves an account instance to the target user: the oiu row first, then the orc row and its
    // parent, then osi and ent_assign rows, and for service accounts the moved milestone. These
    // are separate saves and statements, and a failure stops the sequence at that step.
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                      "tcUserOperationsBean/moveAccount"));
    tcDataSet moDataSet = new tcDataSet();
    // The target's organization and that organization's ord row are read together; a target
    // without such an ord row is reported as User Not Found.
    String msQuery =
        "select usr.usr_key, usr.act_key, ord.ord_key from usr usr, ord ord where usr.act_key=ord.act_key and usr.usr_key = " +
        plTargetUserKey;
    try
    {
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();
      if (moDataSet.getRowCount() == 0)
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/moveAccount",
                                                          "User Not Found"));
        throw new tcAPIException("User Not Found");
      }
      long targetActKey = moDataSet.getLong("act_key");
      long targetOrdKey = moDataSet.getLong("ord_key");
      msQuery =
          "select obi.obi_key, obi.obj_key, oiu.oiu_serviceaccount, oiu.oiu_key, oiu.oiu_rowver, oiu.orc_key, oiu.usr_key, ost.ost_status from obi obi, oiu oiu, ost ost where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and oiu.oiu_key=" +
          plObjectInstanceForUserKey;
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();
      if (moDataSet.getRowCount() == 0)
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/moveAccount",
                                                          "Specified User Account Not Found"));
        throw new tcAPIException("Specified User Account Not Found");
      }
      // Revoked accounts cannot be moved; the comparison ignores case.
      if (moDataSet.getString("ost_status").equalsIgnoreCase("Revoked"))
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/moveAccount",
                                                          "Account Already Revoked"));
        throw new tcAPIException("Account Already Revoked");
      }
      // Only the service-account move requires the flag "1".
      if (isServiceAccountFlag &&
          (!moDataSet.getString("oiu_serviceaccount").equals("1")))
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/moveAccount",
                                                          "Not A Service Account"));
        throw new tcAPIException("Not A Service Account");
      }
      // Moving an account to its current owner is refused.
      if (moDataSet.getLong("usr_key") == plTargetUserKey)
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/moveAccount",
                                                          "Target Owner Same As Current Owner"));
        throw new tcAPIException("Target Owner Same As Current Owner");
      }
      tcOIU oiuInstance = new tcOIU((tcOrbServerObject)getDataBase(),
                                    moDataSet.getString("oiu_key"),
                                    moDataSet.getByteArray("oiu_rowver"));
      oiuInstance.addErrorReceiver(this);
      // The oiu owner changes first, under the audit reason API with the logged-in user.
      oiuInstance.setLong("usr_key", plTargetUserKey);
      AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
      engine.pushReason(
          "API",
          Long.parseLong(getDataBase().getUser()));
      if (!oiuInstance.save())
      {
        engine.popReason();
        tcError[] maoErrors = oiuInstance.getErrors();
        tcError[] maoRejections = oiuInstance.getRejections();
        oiuInstance.removeErrorReceiver(this);
        if (maoErrors.length > 0)
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                            "tcUserOperationsBean/moveAccount",
                                                            "maoErrors:" +
                                                            maoErrors[0].
                                                            isDescription));
          throw new tcAPIException(maoErrors[0].isDescription);
        }
        if (maoRejections.length > 0)
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                            "tcUserOperationsBean/moveAccount",
                                                            "maoRejections:" +
                                                            maoRejections[0].
                                                            isDescription));
          throw new tcAPIException(maoRejections[0].isDescription);
        }
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/moveServiceAccount",
                                                          "Error while moving service account"));
        throw new tcAPIException("Error while moving service account");
      }
      engine.popReason();
      oiuInstance.removeErrorReceiver(this);
      // The orc row is read after the oiu save but before the orc save, so its usr_key still names
      // the previous owner, which the milestone note uses.
      msQuery =
          "select orc_key, ord_key, tos_key, pkg_key, orc_rowver, usr_key from orc where orc_key=" +
          moDataSet.getSqlText("orc_key");
      tcDataSet orcDataSet = new tcDataSet();
      orcDataSet.setQuery(getDataBase(), msQuery);
      orcDataSet.executeQuery();
      long oldOwnerUserKey = orcDataSet.getLong("usr_key");
      tcDataSet moOrcDataSet = new tcDataSet();
      // The target user's top-level orc, with no tos_key and no parent; the moved orc is placed
      // under it.
      msQuery =
          "select orc_key from orc where usr_key =" + plTargetUserKey +
          " and tos_key is null and orc_parent_key is null";
      moOrcDataSet.setQuery(getDataBase(), msQuery);
      moOrcDataSet.executeQuery();
      tcORC orcInstance = new tcORC((tcOrbServerObject)getDataBase(),
                                    orcDataSet.getString("orc_key"),
                                    orcDataSet.getString("ord_key"),
                                    orcDataSet.getString("tos_key"),
                                    orcDataSet.getString("pkg_key"),
                                    orcDataSet.getByteArray("orc_rowver"));
      orcInstance.addErrorReceiver(this);
      // The orc takes the target's user, organization and ord keys along with the new parent.
      orcInstance.setLong("usr_key", plTargetUserKey);
      orcInstance.setLong("act_key", targetActKey);
      orcInstance.setLong("ord_key", targetOrdKey);
      orcInstance.setLong("orc_parent_key", moOrcDataSet.getLong("orc_key"));
      if (!orcInstance.save())
      {
        tcError[] maoErrors = orcInstance.getErrors();
        tcError[] maoRejections = orcInstance.getRejections();
        orcInstance.removeErrorReceiver(this);
        if (maoErrors.length > 0)
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                            "tcUserOperationsBean/moveServiceAccount",
                                                            "maoErrors:" +
                                                            maoErrors[0].
                                                            isDescription));
          throw new tcAPIException(maoErrors[0].isDescription);
        }
        if (maoRejections.length > 0)
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                            "tcUserOperationsBean/moveServiceAccount",
                                                            "maoRejections:" +
                                                            maoRejections[0].
                                                            isDescription));
          throw new tcAPIException(maoRejections[0].isDescription);
        }
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/moveServiceAccount",
                                                          "Error while moving service account"));
        throw new tcAPIException("Error while moving service account");
      }
      orcInstance.removeErrorReceiver(this);
      // The orc's osi rows get the target's organization and ord keys in one statement.
      String updateQuery = "update osi set act_key=" + targetActKey +
          ", ord_key=" + targetOrdKey + " where orc_key=" +
          moDataSet.getSqlText("orc_key");
      getDataBase().writeStatement(updateQuery);

      // The account's ent_assign rows are moved to the target user in one statement.
      String entUpdateQuery = "update ent_assign set USR_KEY="+plTargetUserKey+" where OIU_KEY="+plObjectInstanceForUserKey;
      getDataBase().writeStatement(entUpdateQuery);


      if (isServiceAccountFlag)
      {
        tcDataSet qds = new tcDataSet();
        // Looks for a milestone named 'Service Account Moved' in the account's process; when there
        // is none, no task is created.
        String qds1Query = "select mil_key, evt_key from mil mil, tos tos, orc orc where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and mil.mil_name='Service Account Moved' and orc.orc_key="+moDataSet.getSqlText("orc_key");
        qds.setQuery(getDataBase(),
                     qds1Query);
        qds.executeQuery();

        if (!qds.isEmpty())
        {
          String msMilKey = qds.getString("mil_key");
          com.selmedor.xl.dataobj.tcScheduleItem newTask =
              new com.selmedor.xl.dataobj.tcScheduleItem((tcOrbServerObject)getDataBase(),
              "",
              moDataSet.getString("orc_key"),
              msMilKey, new byte[0],
              new byte[0]);
          newTask.addErrorReceiver(this);
          // Example note: Moved from User:12 to User:34.
          newTask.setString("sch_note",
                            "Moved from User:" + oldOwnerUserKey + " to User:" +
                            plTargetUserKey);

          engine.pushReason("API",
                            Long.parseLong(
              getDataBase().getUser()));
          if (!newTask.save())
          {
            engine.popReason();
            tcError[] maoErrors = newTask.getErrors();
            tcError[] maoRejections = newTask.getRejections();
            newTask.removeErrorReceiver(this);
            if (maoErrors.length > 0)
            {
              AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                "tcUserOperationsBean/moveServiceAccount",
                                                                "maoErrors:" +
                                                                maoErrors[0].
                                                                isDescription));
              throw new tcAPIException(maoErrors[0].isDescription);
            }
            if (maoRejections.length > 0)
            {
              AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                "tcUserOperationsBean/moveServiceAccount",
                                                                "maoRejections:" +
                                                                maoRejections[0].
                                                                isDescription));
              throw new tcAPIException(maoRejections[0].isDescription);
            }
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcUserOperationsBean/moveServiceAccount",
                                                              "Error while moving service account"));
            throw new tcAPIException("Error while moving service account");
          }
          engine.popReason();
          newTask.removeErrorReceiver(this);

          // No event handler on the milestone: set the task response directly
          if (qds.isNull("evt_key"))
          {
            // The task is reopened with the sch_key, sch_rowver and osi_rowver produced by the
            // first save, and sch_data is set on that copy.
            com.selmedor.xl.dataobj.tcScheduleItem addedTask =
                new com.selmedor.xl.dataobj.tcScheduleItem((tcOrbServerObject)getDataBase(),
                newTask.getString("sch_key"),
                moDataSet.getString("orc_key"),
                msMilKey, newTask.getByteArray("sch_rowver"),
                newTask.getByteArray("osi_rowver"));
            addedTask.addErrorReceiver(this);
            addedTask.setString("sch_data", "Service Account Moved");

            if (!addedTask.save())
            {
              tcError[] maoErrors = addedTask.getErrors();
              tcError[] maoRejections = addedTask.getRejections();
              addedTask.removeErrorReceiver(this);

              if (maoErrors.length > 0)
              {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                  "tcUserOperationsBean/moveServiceAccount",
                                                                  "maoErrors:" +
                                                                  maoErrors[0].
                                                                  isDescription));
                throw new tcAPIException(maoErrors[0].isDescription);
              }
              if (maoRejections.length > 0)
              {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                  "tcUserOperationsBean/moveServiceAccount",
                                                                  "maoRejections:" +
                                                                  maoRejections[0].
                                                                  isDescription));
                throw new tcAPIException(maoRejections[0].isDescription);
              }
              AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                                "tcUserOperationsBean/moveServiceAccount",
                                                                "Error while moving service account"));
              throw new tcAPIException("Error while moving service account");
            }
            addedTask.removeErrorReceiver(this);
          }
        }
      }
    }
    catch (tcDataAccessException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/moveServiceAccount",
                                                        "Error while moving service account"));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/moveServiceAccount",
                                                        e.getMessage()),
                              e);
      throw new tcAPIException("Error while moving service account");
    }
    catch (tcClientDataAccessException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/moveServiceAccount",
                                                        "Error while moving service account"));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/moveServiceAccount",
                                                        e.getMessage()),
                              e);
      throw new tcAPIException("Error while moving service account");
    }
    catch (tcDataSetException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/moveServiceAccount",
                                                        "Error while moving service account"));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/moveServiceAccount",
                                                        e.getMessage()),
                              e);
      throw new tcAPIException("Error while moving service account");
    }
    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                      "tcUserOperationsBean/moveServiceAccount"));
  }




  public void changeToServiceAccount(long plObjectInstanceForUserKey)
      throws tcAPIException
  {
    // Flags an account as a service account and, when the process has a 'Service Account Changed'
    // milestone, schedules it with a note. Revoked accounts and accounts already flagged are
    // refused.
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                                                      "tcUserOperationsBean/changeToServiceAccount"));
    tcDataSet moDataSet = new tcDataSet();
    try
    {
      String msQuery =
          "select oiu.oiu_key, oiu.oiu_serviceaccount, oiu.oiu_rowver, oiu.orc_key, ost.ost_status from oiu oiu, ost ost where oiu.ost_key=ost.ost_key and oiu.oiu_key=" +
          plObjectInstanceForUserKey;
      moDataSet.setQuery(getDataBase(), msQuery);
      moDataSet.executeQuery();
      if (moDataSet.getRowCount() == 0)
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/changeToServiceAccount",
                                                          "Specified User Account Not Found"));
        throw new tcAPIException("Specified User Account Not Found");
      }
      if (moDataSet.getString("ost_status").equalsIgnoreCase("Revoked"))
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/changeToServiceAccount",
                                                          "Account Already Revoked"));
        throw new tcAPIException("Account Already Revoked");
      }
      if (moDataSet.getString("oiu_serviceaccount").equals("1"))
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/changeToServiceAccount",
                                                          "Already A Service Account"));
        throw new tcAPIException("Already A Service Account");
      }
      tcOIU oiuInstance = new tcOIU((tcOrbServerObject)getDataBase(),
                                    moDataSet.getString(
          "oiu_key"),
                                    moDataSet.getByteArray(
          "oiu_rowver"));
      oiuInstance.addErrorReceiver(this);
      oiuInstance.setString("oiu_serviceaccount",
                            "1");
      // The flag change is saved under the audit reason API with the logged-in user.
      AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
      engine.pushReason(
          "API",
          Long.parseLong(getDataBase().getUser()));
      if (!oiuInstance.save())
      {
        engine.popReason();
        tcError[] maoErrors = oiuInstance.getErrors();
        tcError[] maoRejections = oiuInstance.getRejections();
        oiuInstance.removeErrorReceiver(this);
        if (maoErrors.length > 0)
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
              "tcUserOperationsBean/changeToServiceAccount",
              "maoErrors:" + maoErrors[0].isDescription));
          throw new tcAPIException(maoErrors[0].isDescription);
        }
        if (maoRejections.length > 0)
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
              "tcUserOperationsBean/changeToServiceAccount",
              "maoRejections:" + maoRejections[0].isDescription));
          throw new tcAPIException(maoRejections[0].isDescription);
        }
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                          "tcUserOperationsBean/changeToServiceAccount",
                                                          "Error while changing to service account"));
        throw new tcAPIException("Error while changing to service account");
      }
      engine.popReason();
      oiuInstance.removeErrorReceiver(this);
      tcDataSet qds = new tcDataSet();
      // Looks up the milestone by its exact name in the account's process.
      String qds1Query = "select mil_key, evt_key from mil mil, tos tos, orc orc where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and mil.mil_name='Service Account Changed' and orc.orc_key="+moDataSet.getSqlText("orc_key");
      qds.setQuery(getDataBase(),
                   qds1Query);
      qds.executeQuery();
      if (!qds.isEmpty())
      {
        String msMilKey = qds.getString("mil_key");
        com.selmedor.xl.dataobj.tcScheduleItem newTask = new com.selmedor.xl.dataobj.tcScheduleItem((tcOrbServerObject)getDataBase(),
            "", moDataSet.getString("orc_key"),
            msMilKey,
            new byte[0],
            new byte[0]);
        newTask.addErrorReceiver(this);
        newTask.setString("sch_note",
                          "Changed From Regular Account To Service Account");
        engine.pushReason("API", Long.parseLong(getDataBase().getUser()));
        if (!newTask.save())
        {
          engine.popReason();
          tcError[] maoErrors = newTask.getErrors();
          tcError[] maoRejections = newTask.getRejections();
          newTask.removeErrorReceiver(this);
          if (maoErrors.length > 0)
          {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcUserOperationsBean/changeToServiceAccount",
                "maoErrors:" + maoErrors[0].isDescription));
            throw new tcAPIException(maoErrors[0].isDescription);
          }
          if (maoRejections.length > 0)
          {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcUserOperationsBean/changeToServiceAccount",
                "maoRejections:" + maoRejections[0].isDescription));
            throw new tcAPIException(maoRejections[0].isDescription);
          }
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
              "tcUserOperationsBean/changeToServiceAccount",
              "Error while changing to service account"));
          throw new tcAPIException("Error while changing to service account");
        }
        engine.popReason();
        newTask.removeErrorReceiver(this);
        // No event handler on the milestone: set the task response directly
        if (qds.isNull("evt_key"))
        {
          // Without an event handler on the milestone, the response "Account Type Changed" is set
          // on the reopened task.
          com.selmedor.xl.dataobj.tcScheduleItem addedTask = new com.selmedor.xl.dataobj.tcScheduleItem((tcOrbServerObject)getDataBase(),
              newTask.getString("sch_key"),
              moDataSet.getString("orc_key"),
              msMilKey,
              newTask.getByteArray("sch_rowver"),
              newTask.getByteArray("osi_rowver"));
          addedTask.addErrorReceiver(this);
          addedTask.setString("sch_data", "Account Type Changed");
          engine.pushReason("API",
                            Long.parseLong(
              getDataBase().getUser()));
          if (!addedTask.save())
          {
            engine.popReason();
            tcError[] maoErrors = addedTask.getErrors();
            tcError[] maoRejections = addedTask.getRejections();
            addedTask.removeErrorReceiver(this);
            if (maoErrors.length > 0)
            {
              AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                  "tcUserOperationsBean/changeToServiceAccount",
                  "maoErrors:" + maoErrors[0].isDescription));
              throw new tcAPIException(maoErrors[0].isDescription);
            }
            if (maoRejections.length > 0)
            {
              AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                  "tcUserOperationsBean/changeToServiceAccount",
                  "maoRejections:" + maoRejections[0].isDescription));
              throw new tcAPIException(maoRejections[0].isDescription);
            }
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcUserOperationsBean/changeToServiceAccount",
                "Error while moving service account"));
            throw new tcAPIException("Error while moving service account");
          }
          engine.popReason();
          addedTask.removeErrorReceiver(this);
        }
      }
    }
    catch (tcClientDataAccessException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/changeToServiceAccount",
                                                        "Error while changing to service account"));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/changeToServiceAccount",
                                                        e.getMessage()),
                              e);
      throw new tcAPIException("ERROR_CHANGING_TO_SERVICE_ACCOUNT",
                               "Error while changing to service account");
    }
    catch (tcDataAccessException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/changeToServiceAccount",
                                                        "Error while changing to service account"));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/changeToServiceAccount",
                                                        e.getMessage()),
                              e);
      throw new tcAPIException("ERROR_CHANGING_TO_SERVICE_ACCOUNT",
                               "Error while changing to service account");
    }
    catch (tcDataSetException e)
    {
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/changeToServiceAccount",
                                                        "Error while changing to service account"));
      AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcUserOperationsBean/changeToServiceAccount",
                                                        e.getMessage()),
                              e);
      throw new tcAPIException("ERROR_CHANGING_TO_SERVICE_ACCOUNT",
                               "Error while changing to service account");
    }
    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                                      "tcUserOperationsBean/changeToServiceAccount"));
  }

	
	/* (non-Javadoc)
	 * @see Thor.API.Operations.tcUserOperationsIntf#changeFromServiceAccount(long)
	 */
	public void changeFromServiceAccount(long plObjectInstanceForUserKey)
		throws tcAPIException {
		final String METHOD = "changeFromServiceAccount";
		// Mirror of changeToServiceAccount: the account must already be flagged, the flag is set
		// to "0", and the same milestone receives a note for the opposite direction.
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/" + METHOD));
		tcDataSet moDataSet = new tcDataSet();
		String msQuery;

		try {
		    msQuery = "select oiu.oiu_key, oiu.oiu_serviceaccount, oiu.oiu_rowver, oiu.orc_key, ost.ost_status from oiu oiu, ost ost where oiu.ost_key=ost.ost_key and oiu.oiu_key=" + plObjectInstanceForUserKey;

			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();

			if (moDataSet.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Specified User Account Not Found"));
				throw new tcAPIException("Specified User Account Not Found");
			}

			if (moDataSet.getString("ost_status").equalsIgnoreCase("Revoked")) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Account Already Revoked"));
				throw new tcAPIException("Account Already Revoked");
			}

			if (!moDataSet.getString("oiu_serviceaccount").equals("1")) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Not A Service Account"));
				throw new tcAPIException("Not A Service Account");
			}

			tcOIU oiuInstance = new
				tcOIU((tcOrbServerObject)
					  getDataBase(),
					  moDataSet.getString("oiu_key"),
					  moDataSet.getByteArray("oiu_rowver"));

			oiuInstance.addErrorReceiver(this);
			oiuInstance.setString("oiu_serviceaccount", "0");
			AuditEngine engine;
			(engine = AuditEngine.getAuditEngine(this.getDataBase())).pushReason("API", new Long(this.getDataBase().getUser()).longValue());

			if (!oiuInstance.save()) {
				engine.popReason();

				tcError[] maoErrors = oiuInstance.getErrors();
				tcError[] maoRejections = oiuInstance.getRejections();
				oiuInstance.removeErrorReceiver(this);

				if (maoErrors.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "maoErrors:" + maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription);
				} else if (maoRejections.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "maoRejections:" + maoRejections[0].isDescription));
					throw new tcAPIException(maoRejections[0].isDescription);
				} else {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Error while changing to service account"));
					throw new tcAPIException("Error while changing to service account");
				}
			}
			engine.popReason();

			oiuInstance.removeErrorReceiver(this);

			tcDataSet qds = new tcDataSet();
			String qds1Query = "select mil_key, evt_key from mil mil, tos tos, orc orc where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and mil.mil_name='Service Account Changed' and orc.orc_key=" + moDataSet.getSqlText("orc_key");
			qds.setQuery(getDataBase(), qds1Query);
			qds.executeQuery();

			if (!qds.isEmpty()) {
				String msMilKey = qds.getString("mil_key");
				tcScheduleItem newTask = new
					tcScheduleItem((tcOrbServerObject)
								   getDataBase(),
								   "",
								   moDataSet.getString("orc_key"),
								   msMilKey,
								   new byte[0],
								   new byte[0]);

				newTask.addErrorReceiver(this);
				newTask.setString("sch_note", "Changed From Service Account To Regular Account");
				engine.pushReason("API", new Long(this.getDataBase().getUser()).longValue());

				if (!newTask.save()) {
					engine.popReason();

					tcError[] maoErrors = newTask.getErrors();
					tcError[] maoRejections = newTask.getRejections();
					newTask.removeErrorReceiver(this);

					if (maoErrors.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "maoErrors:" + maoErrors[0].isDescription));
						throw new tcAPIException(maoErrors[0].isDescription);
					} else if (maoRejections.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "maoRejections:" + maoRejections[0].isDescription));
						throw new tcAPIException(maoRejections[0].isDescription);
					} else {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Error while changing to service account"));
						throw new tcAPIException("Error while changing to service account");
					}
				}
				engine.popReason();
				newTask.removeErrorReceiver(this);

				if (qds.isNull("evt_key")) {
					tcScheduleItem addedTask = new
						tcScheduleItem((tcOrbServerObject) getDataBase(),
									   newTask.getString("sch_key"),
									   moDataSet.getString("orc_key"),
									   msMilKey,
									   newTask.getByteArray("sch_rowver"),
									   newTask.getByteArray("osi_rowver"));

					addedTask.addErrorReceiver(this);
					addedTask.setString("sch_data", "Account Type Changed");
					engine.pushReason("API", new Long(this.getDataBase().getUser()).longValue());

					if (!addedTask.save()) {
						engine.popReason();

						tcError[] maoErrors = addedTask.getErrors();
						tcError[] maoRejections = addedTask.getRejections();
						addedTask.removeErrorReceiver(this);

						if (maoErrors.length > 0) {
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "maoErrors:" + maoErrors[0].isDescription));
							throw new tcAPIException(maoErrors[0].isDescription);
						} else if (maoRejections.length > 0) {
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "maoRejections:" + maoRejections[0].isDescription));
							throw new tcAPIException(maoRejections[0].isDescription);
						} else {
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Error while moving service account"));
							throw new tcAPIException("Error while moving service account");
						}
					}
					engine.popReason();
					addedTask.removeErrorReceiver(this);
				}
			}
		} catch(tcClientDataAccessException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, e.getMessage()),e);
			throw new tcAPIException("ERROR_CHANGING_FROM_SERVICE_ACCOUNT", "Error while changing to service account");
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, e.getMessage()),e);
			throw new tcAPIException("ERROR_CHANGING_FROM_SERVICE_ACCOUNT", "Error while changing to service account");
		} catch (tcDataAccessException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, e.getMessage()),e);
			throw new tcAPIException("ERROR_CHANGING_FROM_SERVICE_ACCOUNT", "Error while changing to service account");
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/" + METHOD));
	}

	
	/* (non-Javadoc)
	 * @see Thor.API.Operations.tcUserOperationsIntf#getUnAssignedGroups(long)
	 */
	public tcResultSet getUnAssignedGroups(long plUserKey)
		throws tcAPIException, tcUserNotFoundException {
		final String METHOD = "getUnAssignedGroups";
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/" + METHOD));
		tcDataSet moDataSet = new tcDataSet();
		tcDataSet grpDataSet = new tcDataSet();
		tcDataSet UsrDataSet = new tcDataSet();

		try {
			UsrDataSet.setQuery(getDataBase(), "select usr_key, usr_login from usr where usr_key=" + plUserKey);
			UsrDataSet.executeQuery();
			// Exactly one usr row must match.
			if (UsrDataSet.getRowCount() != 1) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "User not present in the database."));
				throw new tcUserNotFoundException();
			}

			moDataSet = tcUSR.getMemberOf(getDataBase(), Long.toString(plUserKey));

			List lst=APIUtils.dataSetToArrayList(moDataSet,"ugp_key");

			// replaceFirst turns the first " in " of the membership clause into " not in ",
			// selecting every group outside the user's memberships.
			String inClause = APIUtils.getInClause(lst,"ugp_key",false);
			String notInClause = inClause.replaceFirst(" in "," not in ");
			grpDataSet.setQuery(getDataBase(), "select ugp_key, ugp_name, ugp_display_name from ugp where "+ notInClause);
			grpDataSet.executeQuery();
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Error occurred while finding unassigned groups"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, e.getMessage()),e);
			throw new tcAPIException("Error occurred while finding unassigned groups");
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/" + METHOD));
		return new tcMetaDataSet(grpDataSet, getDataBase());
	}

	
	/* (non-Javadoc)
	 * @see Thor.API.Operations.tcUserOperationsIntf#canResourceBeProvisioned(long, long)
	 */
	public boolean canResourceBeProvisioned(long userKey, long objectKey)
		throws tcAPIException, tcUserNotFoundException, tcObjectNotFoundException {
		final String METHOD = "canResourceBeProvisioned";
		// Checks the provisioning rules for the user and object and returns true when all of them
		// pass. Each failed rule raises an exception with a fixed message, so false is never
		// returned.
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/" + METHOD));
		tcDataSet moDataSet = new tcDataSet();
		tcDataSet msMemberOf = new tcDataSet();
		tcDataSet UsrDataSet = new tcDataSet();
		tcDataSet ObjDataSet = new tcDataSet();

		try {
			UsrDataSet.setQuery(getDataBase(), "select usr_key, usr_login, act_key from usr where usr_key=" + userKey);
			UsrDataSet.executeQuery();
			if (UsrDataSet.getRowCount() != 1) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "User not found in the database."));
				throw new tcUserNotFoundException();
			}

			ObjDataSet.setQuery(getDataBase(), "select obj_key, obj_name, obj_allow_multiple, obj_allowall from obj where obj_key=" + objectKey);
			ObjDataSet.executeQuery();

			if (ObjDataSet.getRowCount() != 1) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Object not found."));
				throw new tcObjectNotFoundException();
			}

			// Unless the object is open to all, exactly one acp row must list it for the user's
			// organization.
			if (!ObjDataSet.getString("obj_allowall").equals("1")) {
				moDataSet = new tcDataSet();

				moDataSet.setQuery(getDataBase(), "select obj_key from acp where act_key=" + UsrDataSet.getSqlText("act_key") + " and obj_key=" + objectKey);
				moDataSet.executeQuery();

				if (moDataSet.getRowCount() != 1) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Not Allowed For Organization"));
					throw new tcAPIException("Not Allowed For Organization");
				}
			}

			// Keys of the objects the user holds in any status other than 'Revoked', collected as
			// strings.
			moDataSet.setQuery(getDataBase(), "select oiu.oiu_key, obi.obj_key from oiu oiu, obi obi, ost ost where oiu.ost_key=ost.ost_key and oiu.obi_key=obi.obi_key and ost.ost_status != 'Revoked' and oiu.usr_key=" + userKey);
			moDataSet.executeQuery();

			HashSet provObjs = new HashSet();

			for (int i=0; i<moDataSet.getRowCount();i++) {
				moDataSet.goToRow(i);
				provObjs.add(moDataSet.getString("obj_key"));
			}

			// A single-instance object the user already holds is refused.
			if (!ObjDataSet.getString("obj_allow_multiple").equals("1") && provObjs.contains(Long.toString(objectKey))) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Multiple Instances Not Allowed"));
				throw new tcAPIException("Multiple Instances Not Allowed");
			}

			moDataSet = new tcDataSet();
			// Every parent object declared in obd for this object must be held. With A held and B
			// and C not, the message is Required Resources Not Provisioned:B,C.
			String query = "select obd.obd_parent_key, obj.obj_name from obd obd, obj obj where obd.obd_parent_key=obj.obj_key and obd.obd_child_key=" + objectKey;
			moDataSet.setQuery(getDataBase(), query);
			moDataSet.executeQuery();

			boolean allowed=true;
			String parentObj;
			String parentObjName;
			HashSet notFound=new HashSet();
			StringBuffer notThere=new StringBuffer();

			for(int i=0; i<moDataSet.getRowCount();i++) {
				moDataSet.goToRow(i);
				parentObj=moDataSet.getString("obd_parent_key");

				if(!provObjs.contains(parentObj)) {
					notFound.add(parentObj);
					parentObjName=moDataSet.getString("obj_name");

					// The first missing parent flips allowed and gets no leading comma; each later
					// one is preceded by a comma.
					if (allowed) {
						allowed= false;
					} else {
						notThere.append(",") ;
					}

					notThere.append(parentObjName);
				}
			}

			if (!allowed) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, "Required Resources Not Provisioned:"+ notThere.toString()));
				throw new tcAPIException("Required Resources Not Provisioned:"+notThere.toString());
			}

			ArrayList msMemberOfList = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), Long.toString(userKey)), "ugp_key");

			// Policy denials reaching the user through groups; any denied row for this object
			// refuses it.
			String msPolicyDeniesRestriction =
				"select pop.obj_key from pop pop, pol pol, pog pog " +
				"where pop.pol_key=pol.pol_key and pol.pol_key=pog.pol_key " +
				APIUtils.getInClause(msMemberOfList,"pog.ugp_key") +
				" and pop.pop_denial='1'";

			moDataSet = new tcDataSet();
			moDataSet.setQuery(getDataBase(), msPolicyDeniesRestriction);
			moDataSet.executeQuery();

			for (int i=0; i<moDataSet.getRowCount();i++) {
				moDataSet.goToRow(i);

				if (moDataSet.getLong("obj_key")==objectKey) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/"+METHOD,  "Resource Denied By Policy"));
					throw new tcAPIException("Resource Denied By Policy");
				}
			}

			AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/" + METHOD));
			return true;
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD,  "Error occurred while determining if user can be provisioned"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/" + METHOD, e.getMessage()),e);
			throw new tcAPIException("Error occurred while determining if user can be provisioned");
		}
	}

	/**
	 * Returns lookup encoded value for the corresponding lookup decoded value
	 */
	public tcResultSet getEncodedValue(String strDecodeVal, String strFieldName) throws tcAPIException{
		// Finds the encoded lookup values for a decoded value of a lookup field.
		return new tcMetaDataSet(getEncodedValueData(strDecodeVal, strFieldName), getDataBase());
	}

	private tcDataSetData getEncodedValueData(String strDecodeVal, String strFieldName) throws tcAPIException {
		tcDataSet moDataSet = new tcDataSet();
		String msQuery = null;
		boolean isWildcardsearch = false;
		// quotes are doubled so the values stay inside their SQL literals
		String fieldName = strFieldName.toLowerCase().replace("'", "''");
		
		try
		{
			// The field must name a lookup: the first column of the first row must be a non-zero
			// key, otherwise "Lookup Code not present" is raised.
			msQuery = "select lku2.lku_lookup_key from lku lku2 where lower(lku2.lku_type_string_key)=" + "'"+fieldName+"'";
			moDataSet.setQuery(this.getDataBase(), msQuery);
			moDataSet.executeQuery();
			long lkuLookupKey = moDataSet.getLong(0);
			if(lkuLookupKey == 0)
			{
				throw new tcAPIException("Lookup Code not present");
			}
			
		}
		catch (tcDataSetException e) 
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getEncodedValueData", "Error occurred while executing query to get encoded lookup values."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getEncodedValueData", e.getMessage()),e);
			throw new tcAPIException("Error occurred while executing query to get encoded value");
		}
		
		msQuery = null;
		moDataSet = new tcDataSet();
		// An asterisk switches to like with each * replaced by %, so Sales* becomes like 'sales%'.
		// Other % characters pass through unchanged, and without an asterisk the value is compared
		// with =.
		if(strDecodeVal.indexOf("*") != -1)
		{
			strDecodeVal = strDecodeVal.replace('*','%');
			isWildcardsearch = true;
		}
		
		if (!isWildcardsearch)
		{
			// Matches decoded values case-insensitively among the lookups whose upper-cased type
			// key equals that of the lookup the field points to.
			msQuery =
				"SELECT lkv.lkv_encoded FROM lkv, lku WHERE UPPER (lku.lku_type_string_key) in " +
				"(select UPPER(lku1.lku_type_string_key) from lku lku1 where lku1.lku_key in " +
				"(select lku2.lku_lookup_key from lku lku2 where lower(lku2.lku_type_string_key)=" + "'"+fieldName+"')) "+
				"AND lower(lkv.lkv_decoded) = '" +
				strDecodeVal.toLowerCase().replace("'", "''") + "' and lku.lku_key=lkv.lku_key";
			
		}
		else
		{
			msQuery =
				"SELECT lkv.lkv_encoded FROM lkv, lku WHERE UPPER (lku.lku_type_string_key) in " +
				"(select UPPER(lku1.lku_type_string_key) from lku lku1 where lku1.lku_key in " +
				"(select lku2.lku_lookup_key from lku lku2 where lower(lku2.lku_type_string_key)=" + "'"+fieldName+"')) "+ 
				"AND lower(lkv.lkv_decoded) like '" +
				strDecodeVal.toLowerCase().replace("'", "''") + "' and lku.lku_key=lkv.lku_key";					
			
		}

		try
		{
			moDataSet.setQuery(this.getDataBase(), msQuery);
			moDataSet.executeQuery();
		}
		catch (tcDataSetException e) 
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getEncodedValueData", "Error occurred while executing query to get available objects for the user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getEncodedValueData", e.getMessage()),e);
			throw new tcAPIException("Error occurred while executing query to get available objects for the user.");
		}
		
		
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getEncodedValueData"));
		return moDataSet.getDataSetData();
		
	}


    /**
     * Gets all the active users that do not have an active proxy.
     * @param attributes Criteria for filtering the active user list
     * @return Container ResultSet object for users
     * @exception tcAPIException if an error occurs
     */
    public tcResultSet getActiveUsers(Map attributes)
            throws tcAPIException {
        // Returns active users, leaving out anyone who currently has an active proxy, with their
        // key, login, names and display name.
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getActiveUsers"));
        try {
            // Get all keys of users who have an active proxy
            List<String> activeProxyKey = new ArrayList<String>();
            String key;
            // pxd_orig_usr_key of every active proxy record; duplicates are kept.
            tcResultSet proxyKey = getUsersWithActiveProxy();
            if (null != proxyKey) {
                for (int j = 0; j < proxyKey.getRowCount(); j++) {
                    proxyKey.goToRow(j);
                    key = proxyKey.getStringValue("pxd_orig_usr_key");
                    activeProxyKey.add(key);
                }
            }

            //Result to be returned to client
            tcDataSet moDataSet = null;

            Set<String> retAttrs = new HashSet<String>();
            retAttrs.add("usr_key");
            retAttrs.add("User Login");
            retAttrs.add("First Name");
            retAttrs.add("Last Name");
            retAttrs.add("Display Name");

            List<User> searchResult = null;

            UserManager userManager = Platform.getService(UserManager.class);
            String[] status = {"Active"};
            HashMap entityMap = get11gMapping(attributes, Entities.USER);
            // The status filter Active is added to the translated criteria.
            SearchCriteria search = get_11g_SearchCriteria(entityMap, status);
            SearchCriteria criteria;

            // Each excluded key adds a not-equal condition, chained with AND and then ANDed with
            // the base criteria: keys 4 and 9 give (usr_key != 4 AND usr_key != 9) AND base.
            if (null != activeProxyKey && !activeProxyKey.isEmpty()) {
                criteria = new SearchCriteria("usr_key", activeProxyKey.get(0), SearchCriteria.Operator.NOT_EQUAL);

                for (int i = 1; i < activeProxyKey.size(); i++) {
                    SearchCriteria criteria1 = new SearchCriteria("usr_key", activeProxyKey.get(i), SearchCriteria.Operator.NOT_EQUAL);
                    criteria = new SearchCriteria(criteria, criteria1, SearchCriteria.Operator.AND);
                }
                search = new SearchCriteria(criteria, search, SearchCriteria.Operator.AND);
            }
            try {
                searchResult = userManager.search(search, retAttrs, null);
            } catch (AccessDeniedException e) {
                throw new tcAPIException("Wrong permission value while finding users: " + e.getMessage());
            } catch (UserSearchException e) {
                throw new tcAPIException("Error occured while searching users: " + e.getMessage());
            }

            if (searchResult != null && searchResult.size() > 0) {
                moDataSet = getDataSet(new ArrayList(searchResult), null, Entities.USER);
            }
            if (moDataSet != null) {
                return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
            } else {
                moDataSet = getEmptyDataSet(null, null, Entities.USER);
                return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
            }
        } catch (tcColumnNotFoundException cnf) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("Error occurred while finding active users", cnf);
            }
            throw new tcAPIException("Error occurred while finding active users: " + cnf.getMessage());
        }
    }

    /**
     * Method to get the users that have an active proxy
     * @return Result set with the keys of users who have an active proxy.
     * @exception tcAPIException if an error occurs.
     */

    private tcResultSet getUsersWithActiveProxy()
            throws tcAPIException {
        // Here a proxy is active when its start is strictly before now and its end is after now or
        // unset.
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getUsersWithActiveProxy"));
        tcResultSet proxyKey = null;
        try {
            Date today = new Date();

            String now = com.selmedor.xl.dataobj.util.tcDateFormatter.format(today,
                    com.selmedor.xl.dataobj.util.tcDateFormatter.SHORT, com.selmedor.xl.dataobj.util.tcDateFormatter.LONGDAY,
                    getDataBase());
            String msQuery = null;
            tcDataSet proxyData = new tcDataSet();

            // The date mask is the same as in getProxyDetails.
            if (getDataBase().getDatabaseProductName().equals("Oracle")) {
                msQuery = "select pxd_orig_usr_key from pxd where pxd_start_date < to_date('" + now +
                        "', 'MM/DD/YY HH24:MI:SS') and (pxd_end_date > to_date('" + now + "', 'MM/DD/YY HH24:MI:SS') or pxd_end_date is null)";
            } else {
                msQuery = "select pxd_orig_usr_key from pxd where pxd_start_date < '" + now +
                        "' and (pxd_end_date > '" + now + "' or pxd_end_date is null)";
            }
            proxyData.setQuery(getDataBase(), msQuery);
            proxyData.executeQuery();
            proxyKey = new tcMetaDataSet(proxyData, getDataBase());

            return proxyKey;
        } catch (tcDataAccessException dae) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("Error occurred while finding users with active proxy", dae);
            }
            throw new tcAPIException("Error occurred while finding users with active proxy: " + dae.getMessage());
        } catch (tcClientDataAccessException cda) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("Error occurred while finding users with active proxy", cda);
            }
            throw new tcAPIException("Error occurred while finding users with active proxy: " + cda.getMessage());
        } catch (tcDataSetException dse) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("Error occurred while finding users with active proxy", dse);
            }
            throw new tcAPIException("Error occurred while finding users with active proxy: " + dse.getMessage());
        }
    }

    /**
     * Gets proxy list from Custom Proxy implementation.. If not defined calls findUsersFiltered
     * @param attributeMap Criteria for finding users
     * @param fieldList An array of fields to be returned by the API
     * @return Container ResultSet object for users
     * @exception tcAPIException is any error occurs over the course of the API
     * @exception tcUserNotFoundException if any users in the input array is not found
     */
    @Override
    public tcResultSet getProxyList(Map attributeMap, String[] fieldList)
            throws tcUserNotFoundException, tcAPIException {
        // Uses the custom proxy class named by the XL.CustomProxyClassName property when one is
        // set; otherwise returns findUsersFiltered with the same arguments.
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getProxies"));

        String customProxyClassName = null;
        Class customProxyClass = null;
        String currentUserLogin = null;
        tcADPClassLoader classLoader = tcADPClassLoader.getClassLoader(getDataBase());
        try {
            currentUserLogin = getDataBase().getUserLogin();
            String ptyQuery = "select pty_value from pty where  pty_keyword='XL.CustomProxyClassName'";
            // The property is read through a cached query in the API cache.
            tcDataSet tmpDataset = com.selmedor.xl.cache.CacheUtil.getSetCachedQuery(getDataBase(), ptyQuery, ptyQuery, "API");
            if (tmpDataset.getRowCount() != 0) {
                tmpDataset.goToRow(0);
                customProxyClassName = tmpDataset.getString("pty_value");
                try {
                    // The loaded Class is cached under its name, so later calls skip the class
                    // loader.
                    customProxyClass = (Class) com.selmedor.xl.cache.CacheUtil.getCachedObject(customProxyClassName, "API");
                    if (customProxyClass == null) {
                        customProxyClass = classLoader.findClass(customProxyClassName);
                        com.selmedor.xl.cache.CacheUtil.putObjectIntoCache(customProxyClassName, customProxyClass, "API");
                    }
                } catch (ClassNotFoundException cnfe) {
                    if (AccountMgmtLogger.isErrorEnabled()) {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxies", "Error occurred while loading Custom Proxy Class"), cnfe);
                    }
                    throw new tcAPIException("Error occurred while loading Custom Proxy Class: " +
                            customProxyClassName);
                }
            }

            if (customProxyClass == null) {
                AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getProxies"));
                return findUsersFiltered(attributeMap, fieldList);
            }
            long[] pxyKeys = null;

            StringBuffer query = new StringBuffer(0x100);
            try {
                Class[] methodParamTypes = new Class[0];
                Object[] methodParams = new Object[0];
                // The class needs a public constructor taking the logged-in login and a public
                // no-argument getProxyList that returns long[]; a null return is treated as no
                // proxies.
                java.lang.reflect.Method method = customProxyClass.getMethod("getProxyList", methodParamTypes);

                Object[] constArgs = new Object[1];
                constArgs[0] = currentUserLogin;
                Class[] consParamTypes = new Class[1];
                consParamTypes[0] = String.class;
                java.lang.reflect.Constructor cons = customProxyClass.getConstructor(consParamTypes);
                Object objCons = cons.newInstance(constArgs);
                pxyKeys = (long[]) (long[]) method.invoke(objCons, methodParams);
                if (pxyKeys == null) {
                    pxyKeys = new long[0];
                }
            } catch (java.lang.NoSuchMethodException nsme) {
                if (AccountMgmtLogger.isErrorEnabled()) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxies", "No such method exception occured while invoking custom proxy class"), nsme);
                }
                throw new tcAPIException("No such method exception occured while invoking custom proxy class");
            } catch (IllegalAccessException iae) {
                if (AccountMgmtLogger.isErrorEnabled()) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxies", "Illegal Access Exception occured while invoking custom proxy class"), iae);
                }
                throw new tcAPIException("Illegal Access Exception occured while invoking custom proxy class");
            } catch (InstantiationException ie) {
                if (AccountMgmtLogger.isErrorEnabled()) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxies", "Instantiation Exception occured while invoking custom proxy class"), ie);
                }
                throw new tcAPIException("Instantiation Exception occured while invoking custom proxy class");
            } catch (InvocationTargetException ite) {
                if (AccountMgmtLogger.isErrorEnabled()) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxies", "Invocation Target Exception occured while invoking custom proxy class"), ite);
                }
                throw new tcAPIException("Invocation Target Exception occured while invoking custom proxy class");
            }
            // The filter is turned into column mappings and a where clause, and the clause is
            // appended only when there is at least one mapping.
            tcMapping attributes[] = getColumnNameMap(getMapping(attributeMap));
            String whereClause = APIUtils.getSQLWhereClause(attributes);
            query.append("select usr_login, usr_first_name, usr_last_name from usr where ");

            // The proxy keys restrict the usr rows through an IN clause built by APIUtils.
            query.append(APIUtils.getInClauseFromStringArray(pxyKeys, "usr_key"));
            if (attributes.length > 0) {
                query.append(whereClause);

            }
            tcDataSet pxyDS = new tcDataSet();
            pxyDS.setQuery(getDataBase(), query.toString());
            pxyDS.executeQuery();
            AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getProxies"));
            return new tcMetaDataSet(pxyDS.getDataSetData(), getDataBase());
        } catch (tcDataSetException dse) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("tcDataSetException occurred while getting proxy list", dse);
            }
            throw new tcAPIException("tcDataSetException occurred while getting proxy list");
        } catch (tcClientDataAccessException cdae) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("tcClientDataAccessException occurred while getting proxy list", cdae);
            }
            throw new tcAPIException("tcClientDataAccessException occurred while getting proxy list");
        } catch (tcDataAccessException dae) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("tcDataAccessException occurred while getting proxy list", dae);
            }
            throw new tcAPIException("tcDataAccessException occurred while getting proxy list");
        }
    }


    /**
     * Adds one to a row version stored as a big-endian unsigned number, carrying into earlier
     * bytes. {0x00, 0xFF} becomes {0x01, 0x00}: the last byte wraps to 0 and reports a carry, then
     * the next byte goes from 0 to 1.
     */
    private void increaseRowVer(byte rowver[])
    {
        boolean add = addOne(rowver, 0);
        int i = 1;
        for(; add; i++)
            add = addOne(rowver, i);

    }

    /**
     * The position counts from the end, with 0 meaning the last byte. Java bytes are signed, so
     * 0xFF reads as -1 and wraps to 0 with a carry; any other value is incremented, including 0x7F
     * to 0x80. If every byte is 0xFF, the carry runs past the first byte and the index -1 throws.
     */
    private boolean addOne(byte poBytes[], int pnPosition)
    {
        pnPosition = poBytes.length - pnPosition;
        pnPosition--;
        if(poBytes[pnPosition] == -1)
        {
            poBytes[pnPosition] = 0;
            return true;
        } else
        {
            poBytes[pnPosition]++;
            return false;
        }
    }

    public tcResultSet findAllUsersFiltered(Map phAttributeList, String pasFieldList[])
            throws tcAPIException {
        // Same as the unpaged findUsersFiltered, but without the null-name check and without
        // filling in empty criteria; on failure the stack trace is printed before the exception is
        // rethrown.
        try {
            tcDataSet moDataSet = null;
            HashMap entityMap = get11gMapping(phAttributeList, Entities.USER);
            SearchCriteria search = get_11g_SearchCriteria(entityMap,null);
            Set<String> searchAttr = null;
            if (search != null) {
                searchAttr = getSearchEntityAttributes(pasFieldList , Entities.USER);
                UserManager userManager = Platform.getService(UserManager.class);
                List<User> searchResult = null;
                try {
                    searchResult = userManager.search(search, searchAttr, null);
                } catch (AccessDeniedException e) {
                    tcAPIException api = new tcAPIException("Error occurred. You do not have the permission to find users");
                    api.SetErrorCode("searchUserPermissionDenied");
                    throw api;
                } catch (UserSearchException e) {
                    throw new tcAPIException(e.getMessage());
                }

                if (searchResult != null && searchResult.size() > 0) {
                    moDataSet = getDataSet(new ArrayList(searchResult), pasFieldList, Entities.USER);
                }
            }
            if (moDataSet != null) {
                return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
            } else {
                moDataSet = getEmptyDataSet(searchAttr, pasFieldList, Entities.USER);
                return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
            }
        } catch (tcAPIException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Returns the table's values in the order of keySet; a key with no entry yields null at its
     * index.
     */
    private String[] getVlauesFromKeySet(String[] keySet, Hashtable table) {
        String[] values = new String[keySet.length];
        for (int i = 0; i < keySet.length; i++) {
            values[i] = (String) table.get(keySet[i]);
        }
        return values;
    }

    @Override
    public void lockSelf(String username) throws tcAPIException, tcUserNotFoundException {
        // Locks the user with the given login. The login is matched exactly by a search, and only
        // the first match is locked; an unknown login finds nothing, and the method returns
        // without locking or throwing.
        UserManager userManager = Platform.getService(UserManager.class);
        try {
            SearchCriteria criteria = new SearchCriteria("User Login", username, SearchCriteria.Operator.EQUAL);
            Set<String> retAttrs = new HashSet<String>();
            retAttrs.add("usr_key");
            List<User> search = userManager.search(criteria, retAttrs, null);
            if (search.size() > 0) {
                String userKey = search.get(0).getEntityId();
                userManager.lock(userKey, true, false);
            }
        } catch (NoSuchUserException e) {
            throw new tcUserNotFoundException("One or many user keys do not exist.");
        } catch (AccessDeniedException e) {
            throw new tcAPIException("Error occurred while locking self user.");
        } catch (ValidationFailedException e) {
            throw new tcAPIException(e.getMessage());
        } catch (UserLockException e) {
            throw new tcAPIException("Error occurred while locking self user.");
        } catch (UserSearchException e) {
            throw new tcAPIException(e.getMessage());
        }
    }


    @Override
    public tcResultSet getGroups(Map searchCriteria) throws tcAPIException, tcUserNotFoundException {
        tcDataSet moDataSet = new tcDataSet();
        tcMetaDataSet moMetaDataSet = null;
        // Returns the groups found by tcUSR.getMemberOf for the given criteria.
        moDataSet = tcUSR.getMemberOf(getDataBase(), searchCriteria);
        moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
        return moMetaDataSet;
    }
    /**
     * Returns the status of the user with the given key.
     * @param usrKey The key of the user
     * @return the user's status
     */
    private String getUserStatus(String usrKey)
            throws tcDataSetException, tcDataAccessException {
        tcDataSet moDataSet = new tcDataSet();
        PreparedStatementUtil pstmt = new PreparedStatementUtil();
        // The key is bound as a string parameter, and the usr_status of the current row is
        // returned.
        String msQuery = "select usr_key, usr_status from usr where usr_key = ?";
        pstmt.setStatement(getDataBase(), msQuery);
        pstmt.setString(1, usrKey);
        pstmt.execute(1);
        moDataSet = pstmt.getDataSet();
        return moDataSet.getString("usr_status");
    }
}
