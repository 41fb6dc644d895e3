/*
 * Exposes password operations as a session bean: it sets a user's own password, writes one
 * password onto the leaf resources beneath chosen provisioned instances, and reads the password
 * policy for a user or an instance. Each method first checks the keys it is given against the
 * database. Writes then go through data objects (tcUSR, tcUDProcess), and the errors from their
 * save are sorted into policy failures (tcPolicyFailedException) and other failures
 * (tcAPIException). Each save runs between a pushReason and a popReason on the audit engine,
 * tagged with a reason and the caller's user key. The description lookups delegate to
 * tcPasswordUtilities and only translate its data-set errors.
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
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.dataobj.util.tcPasswordUtilities;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.HashMap;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * <p>Title: tcPasswordOperationsBean</p>
 * <p>Description: class to allow access from API to passwords or to policies</p>
 */

public class tcPasswordOperationsBean extends tcBaseUtility implements SessionBean, tcPasswordOperationsIntf {
	
	/**
	 * Static, so every bean instance writes to the same named logger.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.APIs");  
	
	Vector ivAtomicOrcKeys = new Vector();

	public tcPasswordOperationsBean() {

		// Only supplies the label string to tcBaseUtility; the bean sets up no state of its own
		// here.
		super("Password Policies Management API Class");

	}

	/**
	 * Required by the session bean contract; there is nothing to create because each method builds
	 * its own data sets.
	 */
	public void ejbCreate() throws CreateException {

	}

	/**
	 * Replaces a user's password through the user data object, whose save reports policy
	 * violations as errors. The user row is read first to get its row version, which tcUSR takes
	 * together with the key. A failed save becomes tcPolicyFailedException when an error code
	 * marks a policy violation, and tcAPIException otherwise. Any other exception is turned into
	 * tcAPIException, while those two pass through unchanged.
	 */
	public void setXelleratePassword(long userKey, String password) throws tcAPIException, tcPolicyFailedException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPasswordOperationsBean/setXelleratePassword"));
		byte[] lbRowversion = new byte[0];

		try {
			tcDataSet lDataSet = new tcDataSet();

			// usr_rowver is read here so that tcUSR is built against the row version currently
			// stored.
			lDataSet.setQuery(getDataBase(), "select usr_key, usr_rowver from usr where usr_key="+userKey);
			lDataSet.executeQuery();

			// An unknown key raises tcAPIException, which the catch below rethrows as is rather
			// than wrapping it.
			if (lDataSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/setXelleratePassword", "User not found"));
				throw new tcAPIException("User not found");
			}

			lbRowversion = lDataSet.getByteArray("usr_rowver");

			tcUSR user = new tcUSR((tcOrbServerObject) getDataBase(), Long.toString(userKey), lbRowversion, true);

			user.setString("usr_password", password);
			// The bean is registered as error receiver before save and removed again on both the
			// failure and the success path below.
			user.addErrorReceiver(this);

			AuditEngine lAuditEngine = AuditEngine.getAuditEngine(getDataBase());
			// The reason "Manual" is paired with the caller's user key parsed from getUser(); a
			// non-numeric value throws NumberFormatException, which the catch turns into
			// tcAPIException.
			lAuditEngine.pushReason("Manual", Long.parseLong(getDataBase().getUser()));

			if (!user.save()) {
				// The reason is popped before the errors are inspected, so the push and pop stay
				// balanced on this exit.
				lAuditEngine.popReason();
				user.removeErrorReceiver(this);

				tcError[] errors = user.getErrors();

				// Errors are scanned in order and the first policy-type error decides the outcome;
				// if none matches, the generic tcAPIException below is thrown.
				for (int i = 0; i < errors.length; i++) {

					// Concatenating with "" turns a null code or description into the text "null",
					// so these two tests tolerate null fields.
					if ((errors[i].isCode + "").equals("DOBJ.SCHTM_SYSVAL_ERROR") &&

					(errors[i].isDescription + "").startsWith("Password Does Not Satisfy Policy.")) {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/setXelleratePassword", "Password Policy Failed"));
						throw new tcPolicyFailedException("Password Policy Failed");

					}
					else if (errors[i].isCode.equalsIgnoreCase("DOBJ.USR_INVALID_PASSWORD_EXCEPTION")) {
						logger.error(LoggerMessages.getMessage("UsrPwdInv", "tcDataBase/changePasswordForUser"));
						throw new tcPolicyFailedException("Password Policy Failed");
					}
					else if (errors[i].isCode.equalsIgnoreCase("DOBJ.USR_PASSWORD_POLICY_FAILED")
							|| errors[i].isCode.equalsIgnoreCase("DOBJ.USR_PASSWORD_DOES_NOT_MATCH_POLICY")) {
						// These two codes, matched without regard to case, give the same exception
						// as the branches above, but without logging.
						throw new tcPolicyFailedException("Password Policy Failed");
					}
					
				}
				// Reached only when no error carried one of the policy codes.
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/setXelleratePassword",
						"Error occurred while setting user password."));
				throw new tcAPIException("Error occurred while setting user password.");

			}

			// Success path: pop the reason and unregister, mirroring the failure path.
			lAuditEngine.popReason();
			user.removeErrorReceiver(this);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPasswordOperationsBean/setXelleratePassword"));
		}
		catch (Exception e) {
			// Both API exceptions are rethrown unchanged so callers can tell a policy failure from
			// other errors; anything else, such as a tcDataSetException or NumberFormatException,
			// is replaced by a generic tcAPIException.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/setXelleratePassword", "Error occurred while setting Xellerate Password"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/setXelleratePassword", e.getMessage()), e);			if (e instanceof tcPolicyFailedException) {

				throw (tcPolicyFailedException) e;

			}
			else if (e instanceof tcAPIException) {

				throw (tcAPIException) e;

			}
			else {

				throw new tcAPIException("Error occurred while setting Xellerate Password");

			}

		}

	}

	/**
	 * Sets one password on every leaf resource below the given provisioned instances of a user.
	 * All OIU keys are validated before anything is written. Next, each instance's resource key
	 * (orc_key) is collected without duplicates and expanded to its leaf descendants by
	 * getOrcHierarchy. For each leaf whose UD table has a <table>_PASSWORD column, that row is
	 * saved with the new password. Only tcPolicyFailedException passes through the catch; every
	 * other error, including the validation ones, becomes a fresh tcAPIException.
	 */
	public void setObjectPasswords(long userKey, long[] OIUKeys, String password) throws tcAPIException, tcPolicyFailedException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPasswordOperationsBean/setObjectPasswords"));
		// orcKeys holds distinct resource keys as trimmed strings; atomicResources receives the
		// leaf keys found beneath them.
		Vector orcKeys = new Vector();
		Vector atomicResources = new Vector();

		try {
			tcDataSet lDataSet = new tcDataSet();

			lDataSet.setQuery(getDataBase(), "select usr_key from usr where usr_key="+userKey);
			lDataSet.executeQuery();

			if (lDataSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/setObjectPasswords", "User key not found"));
				throw new tcAPIException("User key not found");
			}

			// Validation covers the whole array first, so an invalid key anywhere stops the call
			// before any save. An empty array passes, finds nothing and returns without saving.
			for (int i = 0; i < OIUKeys.length; i++) {
				lDataSet.setQuery(getDataBase(), "select oiu_key from oiu where oiu_key="+OIUKeys[i]);
				lDataSet.executeQuery();

				if (lDataSet.getRowCount() == 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/setObjectPasswords", "Invalid OIU key was passed"));
					throw new tcAPIException("Invalid OIU key was passed");
				}

			}

			// Get the orc key for each oiu, add it to the orcKey store

			for (int i = 0; i < OIUKeys.length; i++) {
				// This query also requires that the instance belongs to this user and has an
				// orc_key; an instance failing either test is skipped without error.
				lDataSet.setQuery(getDataBase(), "select orc_key from oiu where usr_key="+userKey+
						" and orc_key is NOT null and oiu_key="+OIUKeys[i]);
				lDataSet.executeQuery();

				if (lDataSet.getRowCount() > 0) {

					// Trimmed text is compared, so two instances sharing the same resource key add
					// it once.
					if (!orcKeys.contains(lDataSet.getString("orc_key").trim())) {
						orcKeys.add(lDataSet.getString("orc_key").trim());
					}

				}

			}

			if (orcKeys.size() != 0) {

				for (int i = 0; i < orcKeys.size(); i++) {
					// Each key is expanded into its leaves; a key with no children is itself added
					// as a leaf.
					getOrcHierarchy((String) orcKeys.elementAt(i), atomicResources);
				}

			}

			AuditEngine lAuditEngine = AuditEngine.getAuditEngine(getDataBase());

			if (atomicResources.size() != 0) {

				// Update the password for the atomic node
				// Get the attribute name of the field in the UD_XXX_SERVER table that
				// Contains the password

				for (int i = 0; i < atomicResources.size(); i++) {
					// Finds the form definition (sdk_key) attached to the leaf's process through
					// tos; leaves without one are skipped.
					lDataSet.setQuery(getDataBase(), "select tos.sdk_key from tos tos, orc orc where orc.tos_key=tos.tos_key and orc.orc_key="+(String) atomicResources.elementAt(i)+
							" and tos.sdk_key is NOT null");
					lDataSet.executeQuery();

					if (lDataSet.getRowCount() > 0) {

						tcDataSet lDataSetForTable = new tcDataSet();

						// sdk_name serves as the table name and as the prefix for column names:
						// for a table named UD_X, the password column must be UD_X_PASSWORD and
						// the key column UD_X_key.
						lDataSetForTable.setQuery(getDataBase(), "select sdk_name from sdk where sdk_key="+lDataSet.getString("sdk_key"));
						lDataSetForTable.executeQuery();

						String tableName = lDataSetForTable.getString("sdk_name");
						lDataSetForTable.setQuery(getDataBase(), "select * from sdc where sdk_key="+lDataSet.getString("sdk_key")+
								" and sdc_name='"+tableName+"_PASSWORD'");
						lDataSetForTable.executeQuery();

						// Only tables that define such a password column are updated; others are
						// left alone.
						if (lDataSetForTable.getRowCount() > 0) {
							byte[] lbRowversionForTable = new byte[1];
							tcUDProcess resourceProcess = null;

							// Get the key of the UD from the UD_XXX Table

							lDataSetForTable.setQuery(getDataBase(), "select "+tableName+"_key, "+tableName+"_rowver, "+tableName+
									"_PASSWORD from "+tableName+
									" where "+"orc_key ="+(String) atomicResources.elementAt(i));
							// Reads the table row linked to this leaf by orc_key; its key names
							// the row that the tcUDProcess below updates.
							lDataSetForTable.executeQuery();

							String devKey = lDataSetForTable.getString(tableName+"_key");
							resourceProcess = new tcUDProcess(this, tableName, (String) atomicResources.elementAt(i), tableName+
									"_key", devKey, null, null, lbRowversionForTable);

							// The new password goes into the <table>_PASSWORD column; the save's
							// errors are scanned below.
							resourceProcess.setString(tableName+"_PASSWORD", password);
							resourceProcess.addErrorReceiver(this);

							// The reason recorded here is "API", unlike "Manual" in the
							// user-password method; each leaf gets its own push and pop.
							lAuditEngine.pushReason("API", Long.parseLong(getDataBase().getUser()));

							if (!resourceProcess.save()) {
								lAuditEngine.popReason();
								resourceProcess.removeErrorReceiver(this);

								tcError[] errors = resourceProcess.getErrors();

								// Only the system-validation code with the policy description
								// counts as a policy failure here; the other codes recognised by
								// the user method are not checked, so they end in tcAPIException.
								for (int j = 0; j < errors.length; j++) {

									if ((errors[j].isCode + "").equals("DOBJ.SCHTM_SYSVAL_ERROR") &&

									((errors[j].isDescription + "").startsWith("Password Does Not Satisfy Policy."))) {
										logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/setObjectPasswords", "Password Policy Failed"));
										throw new tcPolicyFailedException("Password Policy Failed");

									}

								}

								logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/setObjectPasswords",
										"Error occurred while setting Object password."));
								throw new tcAPIException("Error occurred while setting Object password.");

							}

							lAuditEngine.popReason();
							resourceProcess.removeErrorReceiver(this);

						}

					}

				}

			}

		}
		catch (Exception e) {
			// Any other failure, including the user and OIU key checks and a RuntimeException from
			// getOrcHierarchy, is replaced by a new tcAPIException with a generic message; the
			// specific message only reaches the log.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/setObjectPasswords", "Error occurred while setting Object password."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/setObjectPasswords", e.getMessage()), e);
			if (e instanceof tcPolicyFailedException) {
				throw (tcPolicyFailedException) e;
			}
			throw new tcAPIException("Error occurred while setting Object Passwords");
		}

	}

	/**
	 * Collects the atomic (leaf) resource keys below the given resource key.
	 */
	private void getOrcHierarchy(String orcKey, Vector atomicOrcKeys) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPasswordOperationsBean/getOrcHierarchy"));

		try {
			// A fresh data set per call keeps each level's row position intact while deeper calls
			// run.
			tcDataSet dataSet = new tcDataSet();
			// Depth-first walk: a key with children recurses into each child, and a key without
			// children is a leaf. For A with children B and C, where B has child D, the leaves
			// collected are D then C; A and B are not added.
			String query = "select orc_key from orc where orc_parent_key="+orcKey;

			dataSet.setQuery(getDataBase(), query);
			dataSet.executeQuery();

			if (dataSet.getRowCount() > 0) {

				for (int i = 0; i < dataSet.getRowCount(); i++) {	// recurse into each child resource
					dataSet.goToRow(i);
					getOrcHierarchy(dataSet.getSqlText("orc_key"), atomicOrcKeys);
				}

			}
			else {

				// The contains check keeps each leaf once when hierarchies share it.
				if (!atomicOrcKeys.contains(orcKey)) {
					atomicOrcKeys.add(orcKey);
				}

			}

		}
		catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getOrcHierarchy", e.getMessage()), e);
			// Failures are wrapped unchecked because the method declares no exceptions; the catch
			// in setObjectPasswords turns them into tcAPIException.
			throw new RuntimeException(e);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPasswordOperationsBean/getOrcHierarchy"));
	}

	public tcResultSet getObjectPasswordPolicy(long OIUKey) throws tcAPIException {

		// Wraps the raw policy row in a tcMetaDataSet bound to this bean's database.
		return new tcMetaDataSet(getObjectPasswordPolicyData(OIUKey), getDataBase());

	}

	/**
	 * Resolves the password policy for a provisioned instance. The oiu row gives the user and the
	 * object instance, the obi row gives the object key, and tcPasswordUtilities picks the policy
	 * key for that user and object. A null policy yields an empty result with the pwr columns, -1
	 * raises tcAPIException, and any other key returns the matching pwr row. Only
	 * tcDataSetException is caught, so the tcAPIExceptions thrown inside pass straight out.
	 */
	private tcDataSetData getObjectPasswordPolicyData(long OIUKey) throws tcAPIException {

		try {
			tcDataSet lDataSet = new tcDataSet();

			lDataSet.setQuery(getDataBase(), "select oiu_key, obi_key, usr_key from oiu where oiu_key="+OIUKey);
			lDataSet.executeQuery();

			if (lDataSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getObjectPasswordPolicyData", "Object Instance User(OIU) Key does not exist"));
				throw new tcAPIException("Object Instance User(OIU) Key does not exist");
			}

			String usrKey = lDataSet.getString("usr_key");
			String obiKey = lDataSet.getString("obi_key");

			lDataSet.setQuery(getDataBase(), "select obj_key from obi where obi_key="+obiKey);
			lDataSet.executeQuery();

			String orcKey = lDataSet.getString("obj_key");

			tcPasswordUtilities pwUtilities = new tcPasswordUtilities(getDataBase());
			String policy = pwUtilities.getPolicy(usrKey, orcKey);

			if (policy == null) {
				// The condition 1=2 matches no row, so the result carries the pwr column layout
				// with zero rows.
				lDataSet.setQuery(getDataBase(), "select * from pwr where 1=2");
				lDataSet.executeQuery();

				return lDataSet.getDataSetData();
			}

			// A returned "-1" is treated as an error rather than as a policy key.
			if (policy.equals("-1")) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getObjectPasswordPolicyData",
						"Error occured while getting object password policy"));
				throw new tcAPIException("Error occured while getting object password policy");
			}

			lDataSet.setQuery(getDataBase(), "select * from pwr where pwr_key="+policy);
			lDataSet.executeQuery();

			return lDataSet.getDataSetData();
		}
		catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getObjectPasswordPolicyData",
					"Error occurred while getting Object Password Policy"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getObjectPasswordPolicyData", e.getMessage()), e);			throw new tcAPIException("Error occurred while getting Object Password Policy");

		}

	}

	public tcResultSet getUserPasswordPolicy(long userKey) throws tcAPIException {

		return new tcMetaDataSet(getUserPasswordPolicyData(userKey), getDataBase());

	}

	/**
	 * Checks that the user exists, asks tcPasswordUtilities for the user's policy key, and returns
	 * the pwr row with that key. Only tcDataSetException is translated; the not-found
	 * tcAPIException passes through unchanged.
	 */
	private tcDataSetData getUserPasswordPolicyData(long userKey) throws tcAPIException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPasswordOperationsBean/getUserPasswordPolicyData"));

		try {
			tcDataSet lDataSet = new tcDataSet();

			lDataSet.setQuery(getDataBase(), "select usr_key from usr where usr_key="+userKey);
			lDataSet.executeQuery();

			if (lDataSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getUserPasswordPolicyData", "User Key does not exist"));
				throw new tcAPIException("User Key does not exist");
			}

			tcPasswordUtilities pwUtilities = new tcPasswordUtilities(getDataBase());
			String policy = pwUtilities.getPolicy(Long.toString(userKey));

			lDataSet.setQuery(getDataBase(), "select * from pwr where pwr_key="+policy);
			lDataSet.executeQuery();
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPasswordOperationsBean/getUserPasswordPolicyData"));
			return lDataSet.getDataSetData();

		}
		catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getUserPasswordPolicyData",
					"Error occurred while getting User Password Policy"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getUserPasswordPolicyData", e.getMessage()), e);			throw new tcAPIException("Error occurred while getting User Password Policy");

		}

	}

	public HashMap getUserPasswordPolicyDescription(long userKey) throws tcAPIException {
		// The returned map is passed on as is; only a tcDataSetException is turned into a
		// tcAPIException with a generic message.
		tcPasswordUtilities pwUtilities = new tcPasswordUtilities(getDataBase());

		try {
			return pwUtilities.getUserPasswordPolicyDescription(userKey);

		}
		catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getUserPasswordPolicyDescription",
					"Error occurred while getting user Password Policy description"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getUserPasswordPolicyDescription", e.getMessage()), e);			throw new tcAPIException("Error occurred while getting user Password Policy description");

		}

	}

	public HashMap getObjectInstancePasswordPolicyDescription(long objectInstanceKey) throws tcAPIException {
		// Same delegation pattern, keyed by the object instance key.
		tcPasswordUtilities pwUtilities = new tcPasswordUtilities(getDataBase());

		try {
			return pwUtilities.getObjectInstancePasswordPolicyDescription(objectInstanceKey);

		}
		catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getObjectInstancePasswordPolicyDescription",
					"Error occurred while getting Object Password Policy description"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getObjectInstancePasswordPolicyDescription", e
					.getMessage()), e);
			throw new tcAPIException("Error occurred while getting Object Password Policy description");

		}

	}

	public HashMap getObjectPasswordPolicyDescription(long objectInstanceKey) throws tcAPIException {
		// Forwards the instance key alone to the one-argument utility overload.
		tcPasswordUtilities pwUtilities = new tcPasswordUtilities(getDataBase());

		try {
			return pwUtilities.getObjectPasswordPolicyDescription(objectInstanceKey);

		}
		catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getObjectPasswordPolicyDescription",
					"Error occurred while getting Object Password Policy description"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getObjectPasswordPolicyDescription", e.getMessage()), e);			throw new tcAPIException("Error occurred while getting Object Password Policy description");

		}

	}

	public HashMap getObjectPasswordPolicyDescription(long objectInstanceKey, long parentOIUKey) throws tcAPIException {
		// Forwards the parent OIU key as well, so the utility can take the parent instance into
		// account.
		tcPasswordUtilities pwUtilities = new tcPasswordUtilities(getDataBase());

		try {
			return pwUtilities.getObjectPasswordPolicyDescription(objectInstanceKey, parentOIUKey);

		}
		catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getObjectPasswordPolicyDescription",
					"Error occurred while getting Object Password Policy description"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getObjectPasswordPolicyDescription", e.getMessage()), e);			throw new tcAPIException("Error occurred while getting Object Password Policy description");

		}

	}

	public HashMap getProcessPasswordPolicyDescription(long processKey) throws tcAPIException {
		// Same delegation pattern, keyed by the process key.
		tcPasswordUtilities pwUtilities = new tcPasswordUtilities(getDataBase());

		try {
			return pwUtilities.getProcessPasswordPolicyDescription(processKey);

		}
		catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getProcessPasswordPolicyDescription",
					"Error occurred while getting Object Password Policy description"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPasswordOperationsBean/getProcessPasswordPolicyDescription", e.getMessage()), e);			throw new tcAPIException("Error occurred while getting Object Password Policy description");

		}

	}

}
