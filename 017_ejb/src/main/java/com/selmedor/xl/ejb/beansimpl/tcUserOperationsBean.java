package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Session bean for user create, delete and disable. Each write runs under an "API" audit reason
 * that carries the caller's numeric user key, pushed just before save or delete and popped after
 * it.
 */
public class tcUserOperationsBean extends tcBaseUtility implements SessionBean, tcUserOperationsIntf {
	private static Logger AccountMgmtLogger = Logger.getLogger("Xellerate.AccountManagement");

	public tcUserOperationsBean() {
		super("User Management API Class");
	}

	public void ejbCreate() throws CreateException {
	}

	/**
	 * The map is converted to mappings and handed to the private overload, which does all
	 * validation.
	 */
	public long createUser(Map attributes)
			throws tcAPIException, tcDuplicateUserException, tcAttributeMissingException, tcInvalidAttributeException {
		tcMapping[] tmp = getMapping(attributes);
		return createUser(tmp);
	}

	/**
	 * Inserts one user row and returns the usr_key assigned on save. An empty column name and any
	 * usr_key attribute are rejected before anything is saved. The login value is used only to
	 * build duplicate-user messages.
	 */
	private long createUser(tcMapping[] attributes)
			throws tcAPIException, tcDuplicateUserException, tcAttributeMissingException, tcInvalidAttributeException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/createUser"));
		String login = "";
		tcDataSet dataSet = new tcDataSet();
		// Built with no key and an empty row version. Delete and disable pass the selected usr_key
		// and usr_rowver instead, so save() here creates the row.
		tcUSR usr = new tcUSR((tcOrbServerObject)getDataBase(), null, new byte[0]);
		clearErrors();
		usr.addErrorReceiver(this);
		// The checks below compare column names such as usr_login, so they must run on the mapped
		// names rather than the caller's attribute names.
		tcMapping[] tmp = getColumnNameMap(attributes);
		for (int i = 0; i < tmp.length; i++) {
			String attrid = tmp[i].name;
			if (attrid.equalsIgnoreCase("")) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/createUser",
						new StringBuffer().append("'").append(attrid).append("' is ")
								.append("not a valid attribute name.").toString()));
				throw new tcInvalidAttributeException(new StringBuffer().append("'").append(attrid).append("' is ")
						.append("not a valid attribute name.").toString());
			}
			// A null login value throws from toUpperCase. If usr_login is not supplied, the
			// duplicate message shows an empty login between the quotes.
			if (attrid.equalsIgnoreCase("usr_login"))
				login = StringUtil.escapeSingleQuoteForDBUse(tmp[i].value.toUpperCase());
			// The key comes from save() and is returned to the caller. Values set on usr for
			// earlier attributes are simply dropped when this throws.
			if (attrid.equalsIgnoreCase("usr_key")) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/createUser",
						"User key should not be supplied as an attribute."));
				throw new tcAPIException("User key should not be supplied as an attribute.");
			}
			// timestamp columns: an empty value is stored as an empty string
			if (usr.getDataType(attrid) == 4) {
				// Timestamp.valueOf accepts only the "yyyy-[m]m-[d]d hh:mm:ss[.f...]" form. Any
				// other text throws IllegalArgumentException, which is not one of the declared
				// exceptions.
				if (tmp[i].value != null && !tmp[i].value.equals(""))
					usr.setTimestamp(attrid, Timestamp.valueOf(tmp[i].value));
				else
					usr.setString(attrid, "");
			} else {
				usr.setString(attrid, tmp[i].value);
			}
		}

		// The database user must parse as a long. This happens before pushReason, so a parse
		// failure leaves no reason pushed and surfaces as tcAPIException with the parse message.
		long callerKey = 0L;
		try {
			callerKey = Long.parseLong(getDataBase().getUser());
		} catch (Exception e) {
			throw new tcAPIException( e.getMessage() );
		}

		AuditEngine pPolicyManager = AuditEngine.getAuditEngine(getDataBase());
		pPolicyManager.pushReason("API", callerKey);
		if (!usr.save()) {
			// Popped before the errors are inspected, so every throw below leaves the reason stack
			// as it was before the push.
			pPolicyManager.popReason();
			tcError maoErrors[] = usr.getErrors();
			tcError maoRejections[] = usr.getRejections();
			// The duplicate checks run before the generic ones. A duplicate login is reported as
			// tcDuplicateUserException even when other errors or rejections are also present. It
			// may arrive either as a rejection or as a unique-constraint insert error.
			for (int i = 0; i < maoRejections.length; i++)
				if (maoRejections[i].isCode.equals("DOBJ.USR_DUPLICATE_LOGINID")) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/createUser",
							new StringBuffer().append("User with login '").append(login)
									.append("' already exists.").toString()));
					throw new tcDuplicateUserException(new StringBuffer().append("User with login '").append(login)
							.append("' already exists.").toString());
				}

			for (int i = 0; i < maoErrors.length; i++)
				if (maoErrors[i].isCode.equals("DOBJ.INSERT_FAILED_UNIQUE_CONSTRAINT_VIOLATED")) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/createUser",
							new StringBuffer().append("User with login '").append(login)
									.append("' already exists.").toString()));
					throw new tcDuplicateUserException(new StringBuffer().append("User with login '").append(login)
							.append("' already exists.").toString());
				}

			// Only the first entry is reported, and errors win over rejections. The plain message
			// below covers a failed save that left neither.
			if (maoErrors.length > 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/createUser",
						new StringBuffer().append("maoErrors:").append(maoErrors[0].isDescription).toString()));
				tcAPIException ae = new tcAPIException();
				ae.SetErrorCode(maoErrors[0].isCode);
				ae.SetMessage(maoErrors[0].isDescription);
				ae.setSeverity(maoErrors[0].isSeverity);
				throw ae;
			}
			if (maoRejections.length > 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/createUser",
						new StringBuffer().append("maoRejections:").append(maoRejections[0].isDescription).toString()));
				tcAPIException ae = new tcAPIException();
				ae.SetErrorCode(maoRejections[0].isCode);
				ae.SetMessage(maoRejections[0].isDescription);
				ae.setSeverity(maoRejections[0].isSeverity);
				throw ae;
			}
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/createUser",
					"Error occurred while creating user."));
			throw new tcAPIException("Error occurred while creating user.");
		}
		pPolicyManager.popReason();
		return usr.getLong("usr_key");
	}

	/**
	 * Only rows whose status is not 'Deleted' are selected, so deleting an already deleted user
	 * reports tcUserNotFoundException. The row version read here is passed to tcUSR together with
	 * the key.
	 */
	public void deleteUser(long usrKey) throws tcAPIException, tcUserNotFoundException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/deleteUser"));
		tcDataSet dataSet = new tcDataSet();
		String strQuery = new StringBuffer()
				.append("select usr_key as usrKey, usr_rowver as usrRowVer from usr where usr_key = ").append(usrKey)
				.append(" and usr_status != 'Deleted'").toString();
		try {
			dataSet.setQuery(getDataBase(), strQuery);
			dataSet.executeQuery();
			if (dataSet.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUser",
						new StringBuffer().append("User with key '").append(usrKey).append("' does not exist.")
								.toString()));
				throw new tcUserNotFoundException(new StringBuffer().append("User with key '").append(usrKey)
						.append("' does not exist.").toString());
			}
			tcUSR usr = new tcUSR((tcOrbServerObject)getDataBase(), dataSet.getString("usrKey"), dataSet.getByteArray("usrRowVer"));
			clearErrors();
			usr.addErrorReceiver(this);
			AuditEngine pPolicyManager = AuditEngine.getAuditEngine(getDataBase());
			pPolicyManager.pushReason("API", Long.parseLong(getDataBase().getUser()));
			if (!usr.delete()) {
				pPolicyManager.popReason();
				tcError maoErrors[] = usr.getErrors();
				tcError maoRejections[] = usr.getRejections();
				// The receiver is detached on the failure path as well as after a successful
				// delete. tcUserNotFoundException and tcAPIException thrown inside the try are not
				// caught below, so they reach the caller unchanged.
				usr.removeErrorReceiver(this);
				if (maoErrors.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUser",
							new StringBuffer().append("maoErrors:").append(maoErrors[0].isDescription).toString()));
					tcAPIException ae = new tcAPIException();
					ae.SetErrorCode(maoErrors[0].isCode);
					ae.SetMessage(maoErrors[0].isDescription);
					ae.setSeverity(maoErrors[0].isSeverity);
					throw ae;
				}
				if (maoRejections.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUser",
							new StringBuffer().append("maoRejections:").append(maoRejections[0].isDescription)
									.toString()));
					tcAPIException ae = new tcAPIException();
					ae.SetErrorCode(maoRejections[0].isCode);
					ae.SetMessage(maoRejections[0].isDescription);
					ae.setSeverity(maoRejections[0].isSeverity);
					throw ae;
				}
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUser",
						"Error occurred while deleting user."));
				throw new tcAPIException("Error occurred while deleting user.");
			}
			pPolicyManager.popReason();
			usr.removeErrorReceiver(this);
			AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/deleteUser"));
		} catch (tcClientDataAccessException cdae) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUser",
					"Error occurred while deleting user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUser", cdae.getMessage()), cdae);
			throw new tcAPIException("ERROR_DELETING_OIM_USER", "Error occurred while deleting user.");
		} catch (tcDataSetException dse) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUser",
					"Error occurred while deleting user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUser", dse.getMessage()), dse);
			throw new tcAPIException("ERROR_DELETING_OIM_USER", "Error occurred while deleting user.");
		} catch (tcDataAccessException dae) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUser",
					"Error occurred while deleting user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUser", dae.getMessage()), dae);
			throw new tcAPIException("ERROR_DELETING_OIM_USER", "Error occurred while deleting user.");
		}
	}

	/**
	 * All keys are checked in one query before anything is deleted, then each user is deleted on
	 * its own. Per-user failures are collected and reported together in one tcBulkException.
	 */
	public void deleteUsers(long usrKeys[]) throws tcAPIException, tcUserNotFoundException, tcBulkException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/deleteUsers"));
		StringBuffer buff = new StringBuffer();
		StringBuffer keyBuff = new StringBuffer();
		tcDataSet dataSet = new tcDataSet();
		// An empty array is reported as not-found rather than treated as a no-op.
		if (usrKeys.length == 0) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUsers",
					"nothing to delete"));
			throw new tcUserNotFoundException("nothing to delete");
		}
		// The keys are joined for the IN list; {5, 9, 12} gives "usr_key in(5, 9, 12)".
		keyBuff.append(usrKeys[0]);
		for (int i = 1; i < usrKeys.length; i++) {
			keyBuff.append(", ");
			keyBuff.append(usrKeys[i]);
		}

		buff.append("select usr_key as usrKey, usr_rowver as usrRowVer ");
		buff.append("from usr where usr_key in(");
		buff.append(keyBuff.toString());
		buff.append(")");
		buff.append(" and usr_status != 'Deleted'");
		try {
			dataSet.setQuery(getDataBase(), buff.toString());
			dataSet.executeQuery();
			// The row count must equal the array length. A missing or already deleted key fails
			// the whole call before any delete. So does a repeated key: {5, 5} returns one row,
			// and 1 != 2.
			if (dataSet.getRowCount() != usrKeys.length) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUsers",
						"One or many of the user keys do not exist."));
				throw new tcUserNotFoundException("One or many of the user keys do not exist.");
			}
		} catch (tcDataSetException dse) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUsers",
					"Error occurred while getting user information."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUsers", dse.getMessage()), dse);
			throw new tcAPIException("Error occurred while getting user information.");
		}
		Hashtable descriptionHashTable = new Hashtable();
		Hashtable codeHashTable = new Hashtable();
		Hashtable severityHashTable = new Hashtable();
		AuditEngine pPolicyManager = AuditEngine.getAuditEngine(getDataBase());
		// Walks result rows by index, not the array order. This is possible because the count
		// check guarantees exactly one row per array entry.
		for (int i = 0; i < usrKeys.length; i++) {
			String usrKey = null;
			// Any failure here is recorded for this user and the loop moves on, so one bad user
			// does not stop the others.
			try {
				dataSet.goToRow(i);
				usrKey = new String(dataSet.getString("usrKey"));
				tcUSR usr = new tcUSR((tcOrbServerObject)getDataBase(), usrKey, dataSet.getByteArray("usrRowVer"));
				clearErrors();
				usr.addErrorReceiver(this);
				// Pushed and popped once per user, and failed deletes are recorded before the pop.
				pPolicyManager.pushReason("API", Long.parseLong(getDataBase().getUser()));
				if (!usr.delete()) {
					tcError maoErrors[] = usr.getErrors();
					tcError maoRejections[] = usr.getRejections();
					usr.removeErrorReceiver(this);
					if (maoErrors.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUsers",
								new StringBuffer().append("maoErrors:").append(maoErrors[0].isDescription).toString()));
						codeHashTable.put(usrKey, maoErrors[0].isCode);
						descriptionHashTable.put(usrKey, maoErrors[0].isDescription);
						severityHashTable.put(usrKey, maoErrors[0].isSeverity);
					} else if (maoRejections.length > 0) {
						AccountMgmtLogger
								.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUsers",
										new StringBuffer().append("maoRejections:")
												.append(maoRejections[0].isDescription).toString()));
						codeHashTable.put(usrKey, maoRejections[0].isCode);
						descriptionHashTable.put(usrKey, maoRejections[0].isDescription);
						severityHashTable.put(usrKey, maoRejections[0].isSeverity);
					} else {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUsers",
								"Error occurred while deleting user."));
						// No severity is stored for this case, only a description and an empty
						// code.
						descriptionHashTable.put(usrKey, "Error occurred while deleting user.");
						codeHashTable.put(usrKey, "");
					}
				}
				pPolicyManager.popReason();
				usr.removeErrorReceiver(this);
			} catch (Exception e) {
				// usrKey is still null when the failure came before the key was read. The entry is
				// then labelled by row index, e.g. "unknown[2]" for the third row.
				if (usrKey != null) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUsers",
							e.getMessage()), e);
					descriptionHashTable.put(usrKey, e.toString());
					codeHashTable.put(usrKey, "");
				} else {
					AccountMgmtLogger.error(
							LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUsers", 
							new StringBuffer().append("unknown[")
									.append(i).append("]").toString()));
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUsers",
							e.getMessage()), e);
					descriptionHashTable
							.put(new StringBuffer().append("unknown[")
									.append(i).append("]").toString(), e.toString());
					codeHashTable.put(
							new StringBuffer().append("unknown[")
									.append(i).append("]").toString(), "");
				}
			}
		}

		// The description table gets an entry for every failure path, so its size decides whether
		// the call failed. Users deleted earlier in the loop stay deleted when this throws.
		if (descriptionHashTable.size() > 0) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteUsers",
					"Error occurred while deleting one or more users"));
			// Despite its name, this array holds the failed keys and unknown[i] labels, in
			// Hashtable order. The same array is passed to all three lookups.
			String successfulUsers[] = (String[]) descriptionHashTable.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while deleting one or more users", successfulUsers,
					getVlauesFromKeySet(successfulUsers, descriptionHashTable), 
					getVlauesFromKeySet(successfulUsers, codeHashTable), 
					getVlauesFromKeySet(successfulUsers, severityHashTable));
		} else {
			AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/deleteUsers"));
			return;
		}
	}

	/**
	 * Marks a non-deleted user as disabled. Both usr_disabled and usr_status are set before one
	 * save, so they are written together.
	 */
	public void disableUser(long usrKey) throws tcAPIException, tcUserNotFoundException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/disableUser"));
		tcDataSet dataSet = new tcDataSet();
		String strQuery = new StringBuffer()
				.append("select usr_key as usrKey, usr_rowver as usrRowVer from usr where usr_key = ").append(usrKey)
				.append(" and usr_status != 'Deleted'").toString();
		try {
			dataSet.setQuery(getDataBase(), strQuery);
			dataSet.executeQuery();
			if (dataSet.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUser",
						new StringBuffer().append("User with key '").append(usrKey).append("' does not exist.")
								.toString()));
				throw new tcUserNotFoundException(new StringBuffer().append("User with key '").append(usrKey)
						.append("' does not exist.").toString());
			}
			tcUSR usr = new tcUSR((tcOrbServerObject)getDataBase(), dataSet.getString("usrKey"), dataSet.getByteArray("usrRowVer"));
			clearErrors();
			usr.addErrorReceiver(this);
			usr.setString("usr_disabled", "1");
			usr.setString("usr_status", "Disabled");
			AuditEngine pPolicyManager = AuditEngine.getAuditEngine(getDataBase());
			// The caller key is parsed inline here. A non-numeric database user fails after the
			// columns are set and before any reason is pushed.
			pPolicyManager.pushReason("API", Long.parseLong(getDataBase().getUser()));
			if (!usr.save()) {
				pPolicyManager.popReason();
				tcError maoErrors[] = usr.getErrors();
				tcError maoRejections[] = usr.getRejections();
				usr.removeErrorReceiver(this);
				if (maoErrors.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUser",
							new StringBuffer().append("maoErrors:").append(maoErrors[0].isDescription).toString()));
					tcAPIException ae = new tcAPIException();
					ae.SetErrorCode(maoErrors[0].isCode);
					ae.SetMessage(maoErrors[0].isDescription);
					ae.setSeverity(maoErrors[0].isSeverity);
					throw ae;
				}
				if (maoRejections.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUser",
							new StringBuffer().append("maoRejections:").append(maoRejections[0].isDescription)
									.toString()));
					tcAPIException ae = new tcAPIException();
					ae.SetErrorCode(maoRejections[0].isCode);
					ae.SetMessage(maoRejections[0].isDescription);
					ae.setSeverity(maoRejections[0].isSeverity);
					throw ae;
				}
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUser",
						"Error occurred while disabling user."));
				throw new tcAPIException("Error occurred while disabling user.");
			}
			pPolicyManager.popReason();
			usr.removeErrorReceiver(this);
			AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/disableUser"));
		} catch (tcDataSetException dse) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUser",
					"Error occurred while disabling user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUser", dse.getMessage()), dse);
		} catch (tcClientDataAccessException cdae) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUser",
					"Error occurred while disabling user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUser",
					cdae.getMessage()), cdae);
		} catch (tcDataAccessException dae) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUser",
					"Error occurred while disabling user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUser",
					dae.getMessage()), dae);
		}
	}
}
