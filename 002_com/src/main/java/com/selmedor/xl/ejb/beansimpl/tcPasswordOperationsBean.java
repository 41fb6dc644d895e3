/*
 * Provides password operations for users and their provisioned accounts: setting a user's own
 * password through the platform UserManager, writing one password into the process forms reached
 * from a user's object instances, and reading password policy rows and descriptions. Each write
 * path first confirms its keys with direct SQL through getDataBase(). setObjectPasswords gathers
 * distinct orc keys from the given OIU keys, expands them through getOrcHierarchy to leaf orc
 * keys, then saves the password on each leaf's form while an audit reason is pushed. The policy
 * getters resolve a pwr_key and return that pwr row, and the description methods delegate to
 * tcPasswordUtilities, turning tcDataSetException into tcAPIException.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcPolicyFailedException;
import Thor.API.Operations.tcPasswordOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUDProcess;
import com.selmedor.xl.dataobj.util.tcPasswordUtilities;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

import oracle.iam.identity.exception.UserManagerException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.utils.LocaleOperationException;
import oracle.iam.platform.utils.LocaleUtil;

/**
 * Extends tcBaseUtility, which supplies getDataBase() for every query here; the bean also passes
 * itself to tcUDProcess as owner and error receiver.
 */
public class tcPasswordOperationsBean extends tcBaseUtility implements SessionBean, tcPasswordOperationsIntf {
	private static Logger logger = Logger.getLogger("Xellerate.APIs");

	/**
	 * Not read by setObjectPasswords, which declares a local Vector of the same name, so each call
	 * starts from an empty list.
	 */
	Vector ivAtomicOrcKeys = new Vector();

	public tcPasswordOperationsBean() {
		super("Password Policies Management API Class");
	}

	public void ejbCreate() throws CreateException {
	}

	/**
	 * Delegates with changePasswordNextLogon set to true, so a password set this way must be
	 * changed at the user's next logon.
	 */
	public void setXelleratePassword(long plUserKey, String psPassword) throws tcAPIException, tcPolicyFailedException {
		setXelleratePassword(plUserKey, psPassword, true);
	}

	/**
	 * Runs three steps in order: confirm the usr row exists, resolve the default locale, then call
	 * UserManager.changePassword; each failure surfaces as tcAPIException.
	 */
	public void setXelleratePassword(long plUserKey, String psPassword, boolean changePasswordNextLogon) throws tcAPIException,
			tcPolicyFailedException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPasswordOperationsBean/setXelleratePassword"));
		byte[] moRvr = new byte[0];
		try {
			// Generating dataset object
			tcDataSet moDs = new tcDataSet();
			// plUserKey is a long, so the concatenation always yields a plain numeric literal,
			// e.g. "usr_key=42".
			moDs.setQuery(getDataBase(), "select usr_key, usr_rowver from usr where usr_key=" + plUserKey);
			moDs.executeQuery();
			// This tcAPIException is thrown inside the try, and the catch below rethrows it
			// unchanged, so callers see "User not found" rather than the generic message.
			if (moDs.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcPasswordOperationsBean/setXelleratePassword", "User not found"));
				throw new tcAPIException("User not found");
			}
		} catch (Exception dse) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPasswordOperationsBean/setXelleratePassword", "Error occurred while setting Xellerate Password"));
			logger.error(
					LoggerMessages.getMessage("ErrorMethodDebug",
							"tcPasswordOperationsBean/setXelleratePassword", dse.getMessage()), dse);
			// Only the two declared exception types pass through; anything else, such as a
			// tcDataSetException, becomes a generic tcAPIException and its detail appears only in
			// the log.
			if (dse instanceof tcPolicyFailedException) {
				throw (tcPolicyFailedException) dse;
			} else if (dse instanceof tcAPIException) {
				throw (tcAPIException) dse;
			} else {
				throw new tcAPIException("Error occurred while setting Xellerate Password");
			}
		}

		UserManager m_userMgr = (UserManager) Platform.getService(UserManager.class);
		// UserManager identifies users by String key, e.g. 42 becomes "42".
		String userKey1 = new Long(plUserKey).toString();

		String localeCode = null;
		Locale userLocale = null;
		try {
			// Uses the system default locale code rather than one read from the user's record.
			localeCode = LocaleUtil.getDefaultLocaleCode();
			// Generating Locale object from localeCode
			userLocale = LocaleUtil.getLocaleFromCode(localeCode);
		} catch (LocaleOperationException e) {
			// Error getting a default locale is fatal for this operation
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPasswordOperationsBean/setXelleratePassword", "Error occurred while getting locale."));
			throw new tcAPIException("Error occurred while getting locale.", e.getMessage());

		}

		try {
			// A null psPassword throws NullPointerException at toCharArray, which neither catch
			// clause handles, so it reaches the caller unwrapped.
			m_userMgr.changePassword(userKey1, psPassword.toCharArray(), false, userLocale, changePasswordNextLogon);
		} catch (UserManagerException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPasswordOperationsBean/setXelleratePassword", "Error occurred while setting user password."));
			throw new tcAPIException("Error occurred while setting user password.", e.getMessage());

		} catch (AccessDeniedException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPasswordOperationsBean/setXelleratePassword", "Error occurred while setting user password."));
			throw new tcAPIException("Error occurred while setting user password.", e.getMessage());
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPasswordOperationsBean/setXelleratePassword"));
	}

	/**
	 * Writes psPassword into the password field of each leaf process form reached from the given
	 * OIU keys of one user; throws tcPolicyFailedException when a save fails the password policy.
	 */
	public void setObjectPasswords(long plUserKey, long[] palObjInsUsrKeys, String psPassword) throws tcAPIException,
			tcPolicyFailedException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPasswordOperationsBean/setObjectPasswords"));
		Vector ivOrcKeys = new Vector();
		Vector ivAtomicOrcKeys = new Vector();

		try {
			// Create a data set obj to set query on
			tcDataSet moDs = new tcDataSet();

			// Execute query to check matching user keys
			moDs.setQuery(getDataBase(), "select usr_key from usr where usr_key=" + plUserKey);
			moDs.executeQuery();
			if (moDs.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcPasswordOperationsBean/setObjectPasswords", "User key not found"));
				throw new tcAPIException("User key not found");
			}
			// Checking if the oiu keys in the array palObjInsUsrKeys exist
			for (int i = 0; i < palObjInsUsrKeys.length; i++) {
				moDs.setQuery(getDataBase(), "select oiu_key from oiu where oiu_key=" + palObjInsUsrKeys[i]);
				moDs.executeQuery();
				if (moDs.getRowCount() == 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcPasswordOperationsBean/setObjectPasswords", "Invalid OIU key was passed"));
					throw new tcAPIException("Invalid OIU key was passed");
				}
			}
			// Find the distinct orc keys of the given OIU keys
			for (int i = 0; i < palObjInsUsrKeys.length; i++) {
				// The usr_key filter makes OIU keys that belong to another user yield no row, and
				// those keys are skipped silently, as are rows with a null orc_key.
				moDs.setQuery(getDataBase(), "select orc_key from oiu where usr_key=" + plUserKey
						+ " and orc_key is NOT null and oiu_key=" + palObjInsUsrKeys[i]);
				moDs.executeQuery();

				if (moDs.getRowCount() > 0) {

					// Keys are kept as trimmed strings so the contains check removes duplicates,
					// e.g. two OIU keys on orc 77 add "77" once.
					if (!ivOrcKeys.contains(moDs.getString("orc_key").trim())) {
						ivOrcKeys.add(moDs.getString("orc_key").trim());
					}
				}
			}

			// Find a unique list of atomic orc keys from the orc keys
			if (ivOrcKeys.size() != 0) { // if orcKeys vector is not empty
				for (int i = 0; i < ivOrcKeys.size(); i++) {
					// All expansions share one vector, so a leaf reached through two parents is
					// listed once.
					getOrcHierarchy((String) ivOrcKeys.elementAt(i), ivAtomicOrcKeys);
				}
			}
			// Audit engine used to record the reason of each save
			AuditEngine engine = AuditEngine.getAuditEngine(getDataBase());
			// Set the password on the process form of each atomic orc key
			if (ivAtomicOrcKeys.size() != 0) { // if this vector is not empty
				for (int i = 0; i < ivAtomicOrcKeys.size(); i++) {

					// Only orc keys whose process has a form (SDK) get a password;
					// at most one password field is set per orc key.
					moDs.setQuery(getDataBase(), "select tos.sdk_key from tos tos, orc orc "
							+ "where orc.tos_key=tos.tos_key " + "and orc.orc_key=" + (String) ivAtomicOrcKeys.elementAt(i)
							+ " and tos.sdk_key is NOT null");
					moDs.executeQuery();

					if (moDs.getRowCount() > 0) {
						// A separate dataset is used so moDs keeps the sdk_key row that the
						// fallback query below reads again.
						tcDataSet moSdkDs = new tcDataSet();
						moSdkDs.setQuery(getDataBase(), "select sdk_name from sdk where sdk_key="
								+ moDs.getString("sdk_key"));

						moSdkDs.executeQuery();

						String stSdkName = moSdkDs.getString("sdk_name");
						// Finds fields of the form's active version whose AccountPassword property
						// is TRUE in any letter case.
						String qry = "select sdc_name from sdc, sdp where sdk_key = (select sdk_key from sdk where sdk_name='"
								+ stSdkName
								+ "') "
								+ "and sdc_version = (select sdk_active_version from sdk where sdk_name='"
								+ stSdkName
								+ "') "
								+ "and sdc.sdc_key = sdp.sdc_key "
								+ "and sdp.sdp_property_name='AccountPassword' "
								+ "and upper(sdp.sdp_property_value)='TRUE'";

						tcDataSet tcDS = new tcDataSet();
						tcDS.setQuery(getDataBase(), qry);
						tcDS.executeQuery();
						String sdcName = "";

						// Two or more flagged fields leave no single target, so the loop stops
						// here and no later orc key is processed.
						if (tcDS.getRowCount() > 1) {
							logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcPasswordOperationsBean/setObjectPasswords",
									"The property 'AccountPassword=true' is defined in more than one field."));

							throw new tcAPIException(
									"The property 'AccountPassword=true' is defined in more than one field.");
						}
						// With exactly one flagged field that field is used; with none, a field
						// named after the form is tried, e.g. form FORM falls back to
						// FORM_PASSWORD if an sdc row with that name exists.
						if (tcDS.getRowCount() == 1) {
							tcDS.goToRow(0);
							sdcName = tcDS.getString("sdc_name");
						} else {
							moSdkDs.setQuery(getDataBase(), "select * from sdc where sdk_key="
									+ moDs.getString("sdk_key") + " and sdc_name='" + stSdkName + "_PASSWORD'");

							moSdkDs.executeQuery();
							if (moSdkDs.getRowCount() > 0) {
								sdcName = stSdkName + "_PASSWORD";
							}
						}

						// When neither rule finds a field, this orc key gets no password and the
						// loop moves on.
						if (!sdcName.isEmpty()) {
							byte[] mbRowV = new byte[1];
							String msKey = null;
							// Read the process form row of this orc key
							moSdkDs.setQuery(getDataBase(), "select " + stSdkName + "_key, " + stSdkName
									+ "_rowver, " + sdcName + " from " + stSdkName + " where " + "orc_key ="
									+ (String) ivAtomicOrcKeys.elementAt(i));

							moSdkDs.executeQuery();
							msKey = moSdkDs.getString(stSdkName + "_key");
							// Binds a form data object to this orc key and form row key msKey;
							// only the password field is set before saving.
							tcUDProcess moUDDataObject = new tcUDProcess(this, stSdkName,
									(String) ivAtomicOrcKeys.elementAt(i), stSdkName + "_key", msKey, null, null,
									mbRowV);

							moUDDataObject.setString(sdcName, psPassword);
							// Registering the bean as error receiver is what lets getErrors report
							// the save's failures; it is removed again after a successful save.
							moUDDataObject.addErrorReceiver(this);

							// The audit reason carries the current database user's key parsed as a
							// long; it is popped on both the success and the failure path after
							// save returns.
							engine.pushReason("API", Long.parseLong(getDataBase().getUser()));
							if (!moUDDataObject.save()) {
								engine.popReason();
								tcError[] maoErrors = moUDDataObject.getErrors();
								for (int k = 0; k < maoErrors.length; k++) {
									// A policy failure is recognised by error code plus
									// description prefix; concatenating with "" turns a null field
									// into "null", so a missing code or description compares false
									// instead of throwing.
									if (((maoErrors[k]).isCode + "").equals("DOBJ.SCHTM_SYSVAL_ERROR")
											&& ((maoErrors[k]).isDescription + "")
													.startsWith("Password Does Not Satisfy Policy.")) {
										logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												"tcPasswordOperationsBean/setObjectPasswords", "Password Policy Failed"));
										// This is the only way the method reports
										// tcPolicyFailedException, and the catch below lets it
										// through unchanged.
										throw new tcPolicyFailedException("Password Policy Failed");
									}
								}
								logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
										"tcPasswordOperationsBean/setObjectPasswords",
										"Error occurred while setting Object password."));
								// Any other save failure ends the call; orc keys after this one
								// are not processed.
								throw new tcAPIException("Error occurred while setting Object password.");
							}
							engine.popReason();
							moUDDataObject.removeErrorReceiver(this);
						}
					}
				}
			}
		} catch (Exception dse) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPasswordOperationsBean/setObjectPasswords", "Error occurred while setting Object password."));
			logger.error(
					LoggerMessages.getMessage("ErrorMethodDebug",
							"tcPasswordOperationsBean/setObjectPasswords", dse.getMessage()), dse);
			if (dse instanceof tcPolicyFailedException) {
				throw (tcPolicyFailedException) dse;
			}
			throw new tcAPIException("Error occurred while setting Object Passwords");
		}
	}

	// Adds to allChildOrcKeys all the leaf orc keys under and including the
	// given orc key
	private void getOrcHierarchy(String orgKey, Vector allChildOrcKeys) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPasswordOperationsBean/getOrcHierarchy"));
		try {
			tcDataSet moDataSet = new tcDataSet();
			String msQuery = "select orc_key from orc where orc_parent_key=" + orgKey;
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
			// If there are no child rows, this key is atomic
			if (moDataSet.getRowCount() <= 0) {
				if (!allChildOrcKeys.contains(orgKey)) {
					allChildOrcKeys.add(orgKey);
				}
				return;
			}
			// Otherwise call the same method for each child row.
			for (int i = 0; i < moDataSet.getRowCount(); i++) {
				moDataSet.goToRow(i);
				// Child keys are read with getSqlText and passed into the next query as they are.
				getOrcHierarchy(moDataSet.getSqlText("orc_key"), allChildOrcKeys);
			}
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPasswordOperationsBean/getOrcHierarchy",e.getMessage()),e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPasswordOperationsBean/getOrcHierarchy"));
	}

	/**
	 * Wraps the raw pwr rows in a tcMetaDataSet bound to the same database.
	 */
	public tcResultSet getObjectPasswordPolicy(long plObjectInstanceKey) throws tcAPIException {
		return new tcMetaDataSet(getObjectPasswordPolicyData(plObjectInstanceKey), getDataBase());
	}

	/**
	 * Follows oiu to its user and object instance, obi to its object, then asks
	 * tcPasswordUtilities for the policy of that user and object pair.
	 */
	private tcDataSetData getObjectPasswordPolicyData(long objInsUsrKey) throws tcAPIException {
		try {
			// Generating dataset object
			tcDataSet moDataSet = new tcDataSet();
			// Execute a query to fetch oiu, obi and usr
			moDataSet.setQuery(getDataBase(), "select oiu_key, obi_key, usr_key from oiu where oiu_key="
					+ objInsUsrKey);
			moDataSet.executeQuery();
			// Checking the row count based on which will fetch all the other
			// details
			if (moDataSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcPasswordOperationsBean/getObjectPasswordPolicyData",
						"Object Instance User(OIU) Key does not exist"));
				// Not caught by the tcDataSetException handler below, so this message reaches the
				// caller as thrown.
				throw new tcAPIException("Object Instance User(OIU) Key does not exist");
			}
			// Reading the user key
			String msUsr = moDataSet.getString("usr_key");
			// Reading the object instance key
			String msObi = moDataSet.getString("obi_key");
			moDataSet.setQuery(getDataBase(), "select obj_key from obi where obi_key=" + msObi);
			moDataSet.executeQuery();
			// Generating tcPasswordUtilities object and calling getPolicy
			// method
			tcPasswordUtilities moPassUtil = new tcPasswordUtilities(getDataBase());
			String msPwrKey = moPassUtil.getPolicy(msUsr, moDataSet.getString("obj_key"));
			if (msPwrKey == null) {
				// The condition 1=2 never holds, so a missing policy returns an empty result that
				// still has pwr's columns, not null.
				moDataSet.setQuery(getDataBase(), "select * from pwr where 1=2");
				moDataSet.executeQuery();
				return moDataSet.getDataSetData();
			}
			// getPolicy signals its own failure with "-1", which is turned into an exception here
			// instead of being queried as a key.
			if (msPwrKey.equals("-1")) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcPasswordOperationsBean/getObjectPasswordPolicyData",
						"Error occured while getting object password policy"));
				throw new tcAPIException("Error occured while getting object password policy");
			}
			// Otherwise the resolved key selects exactly the pwr row or rows with that pwr_key.
			moDataSet.setQuery(getDataBase(), "select * from pwr where pwr_key=" + msPwrKey);
			moDataSet.executeQuery();
			return moDataSet.getDataSetData();
		} catch (tcDataSetException dse) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPasswordOperationsBean/getObjectPasswordPolicyData",
					"Error occurred while getting Object Password Policy"));
			logger.error(
					LoggerMessages.getMessage("ErrorMethodDebug",
							"tcPasswordOperationsBean/getObjectPasswordPolicyData", dse.getMessage()), dse);
			throw new tcAPIException("Error occurred while getting Object Password Policy");
		}
	}

	public tcResultSet getUserPasswordPolicy(long plUserKey) throws tcAPIException {
		return new tcMetaDataSet(getUserPasswordPolicyData(plUserKey), getDataBase());
	}

	/**
	 * Checks the usr row, resolves the user's policy key with the single-argument getPolicy, and
	 * returns the matching pwr rows.
	 */
	private tcDataSetData getUserPasswordPolicyData(long userKey) throws tcAPIException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcPasswordOperationsBean/getUserPasswordPolicyData"));
		try {
			// Generating dataset object
			tcDataSet moDataSet = new tcDataSet();
			moDataSet.setQuery(getDataBase(), "select usr_key from usr where usr_key=" + userKey);
			moDataSet.executeQuery();
			if (moDataSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcPasswordOperationsBean/getUserPasswordPolicyData", "User Key does not exist"));
				// Thrown inside the try but outside the catch's type, so it reaches the caller
				// with this message.
				throw new tcAPIException("User Key does not exist");
			}
			tcPasswordUtilities moPassUtil = new tcPasswordUtilities(getDataBase());
			String msPwrKey = moPassUtil.getPolicy(Long.toString(userKey));
			// The key from getPolicy is placed into the query exactly as returned.
			moDataSet.setQuery(getDataBase(), "select * from pwr where pwr_key=" + msPwrKey);
			moDataSet.executeQuery();
			logger.debug(LoggerMessages
					.getMessage("LeftMethodDebug", "tcPasswordOperationsBean/getUserPasswordPolicyData"));
			return moDataSet.getDataSetData();
		} catch (tcDataSetException dse) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPasswordOperationsBean/getUserPasswordPolicyData",
					"Error occurred while getting User Password Policy"));
			logger.error(
					LoggerMessages.getMessage("ErrorMethodDebug",
							"tcPasswordOperationsBean/getUserPasswordPolicyData", dse.getMessage()), dse);
			throw new tcAPIException("Error occurred while getting User Password Policy");
		}
	}

	/**
	 * Each description method builds a fresh tcPasswordUtilities on the current database and
	 * returns its HashMap as is; only tcDataSetException is converted.
	 */
	public HashMap getUserPasswordPolicyDescription(long userKey) throws tcAPIException {
		tcPasswordUtilities passwordUtilities = new tcPasswordUtilities(getDataBase());
		try {
			return passwordUtilities.getUserPasswordPolicyDescription(userKey);
		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPasswordOperationsBean/getUserPasswordPolicyDescription",
					"Error occurred while getting user Password Policy description"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPasswordOperationsBean/getUserPasswordPolicyDescription",e.getMessage()),e);
			throw new tcAPIException("Error occurred while getting user Password Policy description");
		}
	}

	/**
	 * Same delegation pattern, keyed by an object instance key.
	 */
	public HashMap getObjectInstancePasswordPolicyDescription(long objectInstanceKey) throws tcAPIException {
		tcPasswordUtilities passwordUtilities = new tcPasswordUtilities(getDataBase());
		try {
			return passwordUtilities.getObjectInstancePasswordPolicyDescription(objectInstanceKey);
		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPasswordOperationsBean/getObjectInstancePasswordPolicyDescription",
					"Error occurred while getting Object Password Policy description"));
			logger
					.error(
							LoggerMessages.getMessage("ErrorMethodDebug",
									"tcPasswordOperationsBean/getObjectInstancePasswordPolicyDescription",
									e.getMessage()), e);
			throw new tcAPIException("Error occurred while getting Object Password Policy description");
		}

	}

	/**
	 * Describes the policy for an object key alone, with no user key.
	 */
	public HashMap getObjectPasswordPolicyDescription(long objectKey) throws tcAPIException {
		tcPasswordUtilities passwordUtilities = new tcPasswordUtilities(getDataBase());
		try {
			return passwordUtilities.getObjectPasswordPolicyDescription(objectKey);
		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPasswordOperationsBean/getObjectPasswordPolicyDescription",
					"Error occurred while getting Object Password Policy description"));
			logger
					.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcPasswordOperationsBean/getObjectPasswordPolicyDescription",e.getMessage()),e);
			throw new tcAPIException("Error occurred while getting Object Password Policy description");
		}
	}

	/**
	 * Overload that also passes the user key, so the utility can consider the user along with the
	 * object.
	 */
	public HashMap getObjectPasswordPolicyDescription(long objectKey, long userKey) throws tcAPIException {
		tcPasswordUtilities passwordUtilities = new tcPasswordUtilities(getDataBase());
		try {
			return passwordUtilities.getObjectPasswordPolicyDescription(objectKey, userKey);
		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPasswordOperationsBean/getObjectPasswordPolicyDescription",
					"Error occurred while getting Object Password Policy description"));
			logger
					.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcPasswordOperationsBean/getObjectPasswordPolicyDescription",e.getMessage()),e);
			throw new tcAPIException("Error occurred while getting Object Password Policy description");
		}
	}

	/**
	 * Same delegation pattern, keyed by a process instance key.
	 */
	public HashMap getProcessPasswordPolicyDescription(long processInstanceKey) throws tcAPIException {

		tcPasswordUtilities passwordUtilities = new tcPasswordUtilities(getDataBase());
		try {
			return passwordUtilities.getProcessPasswordPolicyDescription(processInstanceKey);
		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPasswordOperationsBean/getProcessPasswordPolicyDescription",
					"Error occurred while getting Object Password Policy description"));
			logger
					.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcPasswordOperationsBean/getProcessPasswordPolicyDescription",e.getMessage()),e);
			throw new tcAPIException("Error occurred while getting Object Password Policy description");
		}
	}

}
