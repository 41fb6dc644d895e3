package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcRevocationNotAllowedException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import javax.ejb.SessionBean;

import oracle.iam.configservice.api.Constants;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.UserManagerException;
import oracle.iam.identity.exception.UserModifyException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.context.ContextAware;
import oracle.iam.platform.context.ContextManager;

@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
public class tcUserOperationsBean extends tcBaseUtility implements
		SessionBean, tcUserOperationsIntf {

	private static Logger AccountMgmtLogger = Logger
			.getLogger("Xellerate.AccountManagement");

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

		Hashtable errors = new Hashtable();
		Hashtable errorCodes = new Hashtable();
		Hashtable errorSeverity = new Hashtable();
		for (int i = 0; i < paObjectInstancesForUserKey.length; i++) {
			String curObjKey = null;
			try {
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
						errorCodes.put(curObjKey, "");
						errors
								.put(curObjKey,
										"Error occurred while enabling object instance for user.");
					}
				}
				moOIU.removeErrorReceiver(this);
			} catch (tcDataSetException e) {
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
		if (poUserResultSet.isEmpty()) {
			throw new tcUserNotFoundException(
					"Result set for user search is empty");
		}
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
			
			convertValuesToProperDataType(entityMap,Constants.Entity.USER);
			if(entityMap != null && entityMap.size()>0){
				UserManager userManager = Platform.getService(UserManager.class);
				userManager.modify(
						new User(userKey,entityMap));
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
			
			clearErrors();
			moOIU.addErrorReceiver(this);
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

}
