package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.HashMap;
import java.util.Hashtable;
import javax.ejb.SessionBean;
import oracle.iam.platform.context.ContextAware;
import oracle.iam.platform.context.ContextManager;

/**
 * Session bean for account operations on a user's object instances and for reading a user's menu
 * list.
 */
public class tcUserOperationsBean extends tcBaseUtility
	implements SessionBean, tcUserOperationsIntf{
	private static  Logger	AccountMgmtLogger	= Logger.getLogger("Xellerate.AccountManagement");

	/**
	 * Checks that the user and every given instance exist, then enables each instance one at a
	 * time. Failures for individual instances are collected and thrown together as a single
	 * tcBulkException once the loop ends.
	 */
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
			// Users whose status is 'Deleted' are reported as not found.
			if(moDataSet.getRowCount() == 0){
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "User with key '" + plUserKey + "' does not exist."));
				throw new tcUserNotFoundException("User with key '"+plUserKey +"' does not exist.");
			}
			// checking if array to add is empty or not
			if(paObjectInstancesForUserKey.length == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "nothing to enable"));
				throw new tcObjectNotFoundException("nothing to enable");
			} else {
				// checking if array to add contain valid object instance key or
				// not
				keys.append(paObjectInstancesForUserKey[0]) ;
				for (int i = 1; i < paObjectInstancesForUserKey.length; i++) {
					keys.append(", ");
					keys.append(paObjectInstancesForUserKey[i]) ;
				}
				// For keys {5, 7, 9} this builds "select oiu_key, oiu_rowver from oiu where
				// oiu_key in(5, 7, 9)".
				msQuery.append("select oiu_key, oiu_rowver from oiu where oiu_key in(") ;
				msQuery.append(keys) ;
				msQuery.append(")") ;
				moDataSet.setQuery(getDataBase(), msQuery.toString()) ;
				moDataSet.executeQuery();
				// IN returns each matching oiu row once, so a repeated key also fails this count
				// check: for keys {5, 5} the query finds one row against an array length of 2 and
				// throws.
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
		// One failing instance does not stop the loop. Its first error, rejection or exception is
		// stored under its key.
		for (int i = 0; i < paObjectInstancesForUserKey.length; i++) {
			String curObjInstance = null;
			try {
				// Rows are read by position in the query result, not by array index. The order of
				// the IN result is not tied to the order of the array, so the key used in errors
				// is taken from the row itself.
				moDataSet.goToRow(i);
				curObjInstance = moDataSet.getString("oiu_key");
				tcOIU moOIU = new tcOIU(this, curObjInstance, moDataSet.getByteArray("oiu_rowver"));
				clearErrors();
				moOIU.addErrorReceiver(this);
				if(! moOIU.enableObjectInstance()) {
					tcError[] maoErrors = moOIU.getErrors();
					tcError[] maoRejections = moOIU.getRejections();
					moOIU.removeErrorReceiver(this);
					// Only the first error is recorded for each instance. Errors take priority
					// over rejections.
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
				// If the failure happened before the key was read, the entry is stored as
				// "unknown[i]" using the loop index. The loop then goes on to the next instance.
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
		// Every instance has been attempted before this point. Instances enabled earlier in the
		// loop are not reverted here when a later one fails.
		if(errors.size() > 0) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "Error occurred while enabling one or more object instance"));

			// Hashtable key order is unspecified, so which instance's description becomes the
			// exception message is not fixed. The key, description, code and severity arrays are
			// all built from this one keyArray, so they stay aligned by index.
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

	/**
	 * Disables one instance. The first error or rejection is thrown as a tcAPIException that
	 * carries its code, message and severity.
	 */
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
			// The request key is taken from the context value stored under "requestData".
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
				// If the context has no "requestKey" entry, Long.valueOf(null) throws
				// NumberFormatException. The catch below does not handle that. A context value
				// that is not a String fails the cast above with ClassCastException.
				requestKey = Long.valueOf(params.get("requestKey"));
			}
			boolean result = false;
			// A positive request key is passed on as text. Zero, including the case with no
			// request context, uses the plain disable.
			if(requestKey>0){
				result = moOIU.disableObjectInstance(requestKey+"");
			}else{
				result = moOIU.disableObjectInstance();
			}
			if(! result) {
				tcError[] maoErrors = moOIU.getErrors();
				tcError[] maoRejections = moOIU.getRejections();
				moOIU.removeErrorReceiver(this);
				// As in the bulk methods, errors take priority over rejections, and only the first
				// one is reported.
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

	/**
	 * Same flow as enableAppsForUser, but each instance is disabled. No request key is passed
	 * here.
	 */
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
				// The buffer still holds the user query. Clearing it keeps the oiu query from
				// being appended to that text.
				msQuery.delete(0,
					   msQuery.length()) ;
				msQuery.append("select oiu_key, oiu_rowver from oiu where oiu_key in(") ;
				msQuery.append(keys) ;
				msQuery.append(")") ;
				moDataSet.setQuery(getDataBase(), msQuery.toString());
				moDataSet.executeQuery();
				// Duplicate keys fail this check in the same way as in enableAppsForUser.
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
		// Failures are collected per instance and thrown after the loop, so earlier disables are
		// kept.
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

	/**
	 * Menu list for the logged-in user, wrapped with the database for metadata.
	 */
	public tcResultSet getMenuListForSelf() throws tcAPIException {
		return (new tcMetaDataSet(getMenuListForSelfData(), getDataBase()));
	}

	private tcDataSetData getMenuListForSelfData() throws tcAPIException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getMenuListForSelfData"));

		try {
			// The logged-in user key must parse as a long. Any exception here, including
			// tcUserNotFoundException, is rethrown as a generic tcAPIException. This method
			// therefore never reports a missing user as tcUserNotFoundException.
			String msLoggedInUserKey = getDataBase().getUser();
			// The exit message is logged before the lookup runs, so it appears even when the
			// lookup fails.
			AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getMenuListForSelfData"));
			return (getMenuListData(Long.parseLong(msLoggedInUserKey)));
		} catch (Exception e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getMenuListForSelfData", "Error occurred while retrieving menu list for logged in user"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getMenuListForSelfData", e.getMessage()), e);

			throw new tcAPIException("Error occurred while retrieving menu list for logged in user");
		}
	}

	/**
	 * Menu list for the given user key. An unknown key throws tcUserNotFoundException.
	 */
	public tcResultSet getMenuList(long plUserKey) throws
			tcUserNotFoundException, tcAPIException {
		return (new tcMetaDataSet(getMenuListData(plUserKey), getDataBase()));
	}

	private tcDataSetData getMenuListData(long plUserKey) throws
			tcUserNotFoundException, tcAPIException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getMenuListData"));

		// The user is validated before the menu query, so an unknown key is reported as not found
		// rather than as a retrieval error.
		if(! tcUSR.isUserKeyValid(getDataBase(), plUserKey)) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getMenuListData", "User with key '" + plUserKey + "' does not exist"));
			throw new tcUserNotFoundException("User with key '" + plUserKey + "' does not exist");
		}
		tcDataSet moDataSet = tcUSR.getMenuList(getDataBase(), plUserKey);
		// A null data set from tcUSR.getMenuList is treated as a retrieval failure.
		if(moDataSet == null) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getMenuListData", "Error occurred while retrieving menu list for user with key '" + plUserKey + "'"));
			throw new tcAPIException(
							  "Error occurred while retrieving menu list for user with key '" +
							  plUserKey + "'");
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getMenuListData"));
		return (moDataSet.getDataSetData());
	}
}
