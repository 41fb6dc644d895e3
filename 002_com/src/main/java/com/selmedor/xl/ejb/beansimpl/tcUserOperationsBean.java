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

// User management operations: creating, deleting, enabling and disabling users,
// changing passwords for the signed-in user, and building the list of objects
// available for self-service.
public class tcUserOperationsBean extends tcBaseUtility implements
		SessionBean, tcUserOperationsIntf {

	private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");
	public static final String User_Key = "Users.Key";
	public static final String Active = "Active";

	public tcUserOperationsBean() {
		super("User Management API Class");
	}

	public void ejbCreate() throws CreateException {

	}

	public long createUser(Map phMapping) throws tcAPIException,
			tcDuplicateUserException, tcAttributeMissingException,
			tcInvalidAttributeException {
		long userKey = 0;
		HashMap<String, Object> entityMap = null;
		try {
			entityMap = get11gMapping(phMapping,
					Entities.USER);
		} catch (tcAPIException e) {
			// Only a mapping error whose message contains this text becomes an invalid-attribute
			// error. Every other tcAPIException from the mapping step propagates unchanged.
			if (e.getMessage().contains("not a valid attribute name.")) {
				throw new tcInvalidAttributeException(e.getMessage());
			} else {
				throw e;
			}
		}
		// A null or empty mapping skips creation entirely, so the method returns 0 instead of
		// throwing.
		if (entityMap != null && entityMap.size() > 0) {
			Set keySet = entityMap.keySet();

			// The empty name and usr_key are rejected after mapping. The key is assigned by the
			// user manager and read back from the create result.
			if (keySet.contains("")) {
				throw new tcInvalidAttributeException(
						"'' is not a valid attribute name.");
			} else if (keySet.contains("usr_key")) {
				throw new tcAPIException(
						"User key should not be supplied as an attribute.");
			}

			// Values are converted to their typed form before the map is handed to the User
			// object, so create never sees the raw caller values.
			convertValuesToProperDataType(entityMap, Constants.Entity.USER);

			UserManager userManager = Platform
					.getService(UserManager.class);
			try {
				// The user is built with a null id. The new key comes back as the entity id string
				// and is parsed, so "1024" yields 1024L.
				UserManagerResult umResult = userManager
						.create(new User(null, entityMap));
				userKey = Long.parseLong(umResult.getEntityId());
			} catch (UserAlreadyExistsException e) {
				throw new tcDuplicateUserException(
						"User id already exists. " + e.getMessage());
			} catch (AccessDeniedException e) {
				throw new tcAPIException("Error occurred while creating user. "
						+ e.getMessage());
			} catch (ValidationFailedException e) {
				// A validation failure is mapped in stages. A message starting with IAM-3050007
				// means a duplicate user. Otherwise the type of the cause's own cause picks
				// missing or invalid attribute, but the text reported comes from the intermediate
				// cause. Everything else becomes a generic API error.
				if ((e.getMessage() != null)
						&& (e.getMessage().startsWith("IAM-3050007"))) {
					throw new tcDuplicateUserException(
							"User id already exists. " + e.getMessage());
				}
				if (e.getCause() != null) {
					if ((e.getCause().getCause() != null)
							&& (e.getCause().getCause() instanceof tcAttributeMissingException)) {
						throw new tcAttributeMissingException(e.getCause()
								.getMessage());
					}
					if ((e.getCause().getCause() != null)
							&& (e.getCause().getCause() instanceof tcInvalidAttributeException)) {
						throw new tcInvalidAttributeException(e.getCause()
								.getMessage());
					}
					throw new tcAPIException(
							"Error occurred while creating user. "
									+ e.getMessage());
				}
				throw new tcAPIException("Error occurred while creating user. "
						+ e.getMessage());
			} catch (UserCreateException e) {
				// Only this error code is turned into a missing-attribute error, using the cause's
				// message. Other create failures become a generic API error.
				if (e.getErrorCode().startsWith("IAM-2050098")) {
					throw new tcAttributeMissingException(e.getCause()
							.getMessage());
				}
				throw new tcAPIException("Error occurred while creating user. "
						+ e.getMessage());
			}
		}
		return userKey;
	}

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
			// The single-user delete tags its error with this code, while the bulk delete passes
			// only the message. Callers that match on the code see it only here.
			throw new tcAPIException("ERROR_DELETING_OIM_USER", message);
		}
	}

	public void deleteUsers(long[] paUserKeys) throws tcAPIException,
			tcUserNotFoundException, tcBulkException {
		UserManagerResult umResult = null;
		// An empty key array is rejected before any service call and reported as user-not-found
		// rather than treated as a no-op.
		if (paUserKeys.length == 0) {
			throw new tcUserNotFoundException("Nothing to delete");
		}
		// Keys are passed as strings to the list-based call, so 42L becomes "42".
		ArrayList<String> usersKey = getListFromLongArray(paUserKeys);
		UserManager userManager = Platform
				.getService(UserManager.class);
		try {
			umResult = userManager.delete(usersKey, false);
		} catch (NoSuchUserException e) {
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
		// The bulk call can partly succeed without throwing. Failures come back in failedResults,
		// keyed by user key, and are raised as one tcBulkException carrying a key array and a
		// message array read from that same map.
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
			// As with single delete, only the single-user enable attaches an error code; the bulk
			// enable does not.
			throw new tcAPIException("ERROR_ENABLING_USER", message);
		}
	}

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
	 * This delegates entirely to changePasswordforSelf, so both entry points share the same checks
	 * and exception mapping.
	 */
	public void changeCredForSelf(String psOldPwd, String psNewPwd,
			String psConfirmPwd) throws tcAPIException,
			tcPasswordIncorrectException, tcPasswordMismatchException,
			tcPasswordPolicyException {
		changePasswordforSelf(psOldPwd, psNewPwd, psConfirmPwd);
	}

	public void changePasswordforSelf(String psOldPwd, String psNewPwd,
			String psConfirmPwd) throws tcAPIException,
			tcPasswordIncorrectException, tcPasswordMismatchException,
			tcPasswordPolicyException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcUserOperationsBean/changePasswordForSelf" }));
		AuthenticatedSelfService authSelfService = Platform
				.getService(AuthenticatedSelfService.class);
		try {
			// All three passwords must be non-null, because each is turned into a char array
			// before the self-service call. The change applies to the currently authenticated
			// user, not to a user chosen by key.
			authSelfService.changePassword(psOldPwd.toCharArray(),
					psNewPwd.toCharArray(), psConfirmPwd.toCharArray());
		} catch (oracle.iam.selfservice.exception.ValidationFailedException e) {
			// Error codes are compared case-insensitively and in a fixed order. IAM-3040012
			// becomes an incorrect-password error and IAM-3040003 becomes a mismatch. Only after
			// both are ruled out is the message prefix checked for a policy failure.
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
			if (e.getMessage().startsWith("Password Policy Failed")) {
				throw new tcPasswordPolicyException(e.getMessage());
			}
			throw new tcAPIException(" Error while verifying the passwords "
					+ e.getMessage());
		} catch (ChangePasswordException e) {
			throw new tcAPIException(" Error while changing the password : "
					+ e.getMessage());
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				new String[] { "tcUserOperationsBean/changePasswordForSelf" }));
	}

	public tcResultSet getAvailableObjectsForSelf() throws tcAPIException {
		// The result is wrapped with the bean's own database connection, so the returned set is
		// tied to the caller's session.
		return new tcMetaDataSet(getAvailableObjectsForSelfData(),
				getDataBase());
	}

	public tcResultSet getAvailableObjectsForSelf(Map attributes)
			throws tcAPIException {
		return new tcMetaDataSet(
				getAvailableObjectsForSelfData(getColumnNameMap(getMapping(attributes))),
				getDataBase());
	}

	private tcDataSetData getAvailableObjectsForSelfData() throws tcAPIException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcUserOperationsBean/getAvailableObjectsForSelfData" }));
		tcDataSet moDataSet = new tcDataSet();
		String msUserKey = null;
		String usrStatus = "";
		try {
			// The query is scoped to the user bound to the current database session. Anything but
			// an Active status, compared case-insensitively, stops the lookup before any object
			// query runs.
			msUserKey = getDataBase().getUser();
			usrStatus = getUserStatus(msUserKey);

			if (!(usrStatus.equalsIgnoreCase("Active"))) {
				throw new tcAPIException(
						"LOGEED_IN_USR_INACTIVE",
						new StringBuilder().append("User with key '")
								.append(msUserKey).append("' is in '")
								.append(usrStatus).append("'").toString());
			}
		} catch (tcDataAccessException e) {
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

		// This subquery lists objects whose acp rows match the user's act_key and are flagged
		// self-serviceable.
		String selfserviceallowed = new StringBuilder()
				.append(" select obj_key from acp where act_key in (select act_key from usr where usr_key= ")
				.append(msUserKey)
				.append(" and acp_self_servicable='1')")
				.toString();

		// This lists objects the user already holds in any status other than REVOKED, limited to
		// objects that do not allow multiple instances. Such objects are excluded so they are not
		// offered again.
		String msNotAllowMultiple = new StringBuilder()
				.append("select distinct obj.obj_key from obj obj, obi obi, ost ost, oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and upper(ost.ost_status)<>'REVOKED' and obi.obj_key=obj.obj_key and oiu.usr_key in (")
				.append(msUserKey)
				.append(") ")
				.append("and obj.obj_allow_multiple='0'  ").toString();

		// This lists objects denied by a policy attached to any group the user belongs to.
		String msPolicyDeniesRestriction = new StringBuilder()
				.append("select pop.obj_key from pop pop, pol pol, pog pog, ugp ugp, usg usg where pop.pol_key=pol.pol_key and pol.pol_key=pog.pol_key and pog.ugp_key=ugp.ugp_key and ugp.ugp_key=usg.ugp_key and usg.usr_key in (")
				.append(msUserKey)
				.append(") and pop.pop_denial='1' ").toString();

		// Only objects that have a provisioning process can be offered.
		String msObjProvProcess = new StringBuilder()
				.append("select distinct obj_key from pkg where pkg_type='Provisioning'  ")
				.toString();

		// The inner select applies all the filters over joins to acp and oba, which can repeat an
		// object. The outer select then returns one row per object key. An object qualifies if it
		// is self-requestable or self-serviceable for this user, is ordered for users, is not of
		// SYSTEM type, is not policy-denied, is not already held as a single-instance object, and
		// has a provisioning process.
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

			// Every row that has a form key gets its sdk_key and sdk_name blanked. The returned
			// rows therefore carry the object details but never form details.
			for (int i = 0; i < moDataSet.getRowCount(); i++) {
				moDataSet.goToRow(i);
				if (!moDataSet.getString("sdk_key").equalsIgnoreCase("")) {
					moDataSet.setString("sdk_key", "");
					moDataSet.setString("sdk_name", "");
				}
			}
		} catch (tcDataSetException e) {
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

}
