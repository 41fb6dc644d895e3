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
import Thor.API.Exceptions.tcPasswordIncorrectException;
import Thor.API.Exceptions.tcPasswordMismatchException;
import Thor.API.Exceptions.tcPasswordPolicyException;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.util.config.ConfigurationClient;
import java.util.ArrayList;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataobj.CallableStatementUtil;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.dataobj.util.tcProvPolicyUtils;
import java.text.ParseException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;
import java.util.LinkedHashSet;
import java.util.Set;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProvisioningNotAllowedException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcUserProvisionObject;
import com.selmedor.xl.vo.ResourceData;
import Thor.API.Exceptions.tcRevocationNotAllowedException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.util.DirectDB;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import javax.naming.NamingException;
import Thor.API.Exceptions.tcInvalidQuestionException;
import Thor.API.Exceptions.tcNumberOfChallengesMismatchException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcDuplicatePropertyException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Exceptions.tcQuestionsNotDefinedException;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.Operations.tcPropertyOperationsIntf;
import Thor.API.tcUtilityFactory;
import com.selmedor.xl.dataobj.tcPCQ;
import Thor.API.Operations.tcGroupOperationsIntf;
import java.util.Date;
import java.util.HashMap;
import Thor.API.Exceptions.tcRecursiveProxyException;
import com.selmedor.xl.dataobj.tcPXD;
import com.selmedor.xl.dataobj.tcORC;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.tcADPClassLoader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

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
			throw new tcAPIException("Error occurred while disabling user.");
		} catch (tcClientDataAccessException cdae) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUser",
					"Error occurred while disabling user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUser",
					cdae.getMessage()), cdae);
			throw new tcAPIException("Error occurred while disabling user.");
		} catch (tcDataAccessException dae) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUser",
					"Error occurred while disabling user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUser",
					dae.getMessage()), dae);
			throw new tcAPIException("Error occurred while disabling user.");
		}
	}
	
	/**
	 * Sets each user to disabled; users already marked Deleted count as missing, and any failure
	 * to save one user does not stop the rest.
	 */
	public void disableUsers(long[] usersKeys) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcBulkException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/disableUsers"));
		StringBuffer selectStmt = new StringBuffer();
		StringBuffer userKeys = new StringBuffer();
		tcDataSet ds = new tcDataSet();
		int dsCount = 0;
		AuditEngine ae;
		// An empty array is reported as "not found" instead of returning quietly.
		if(usersKeys.length == 0) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", "nothing to delete"));
			throw new tcUserNotFoundException("nothing to delete");
		}
        // Keys are joined with ", ", so {5, 7, 9} gives "usr_key in(5, 7, 9)"; as longs they add
        // only digits and minus signs to the SQL.
        userKeys.append(usersKeys[0]);
        for(int i=1; i< usersKeys.length; i++) {
			userKeys.append(", ");
			userKeys.append(usersKeys[i]);
		}
		selectStmt.append("select usr_key as usrKey, usr_rowver as usrRowVer ");
		selectStmt.append("from usr where usr_key in(");
		selectStmt.append(userKeys.toString());
		selectStmt.append(")");
		selectStmt.append(" and usr_status != 'Deleted'");
		try
		{
			ds.setQuery(getDataBase(), selectStmt.toString());
			ds.executeQuery();
			// Every key must match one non-deleted row; a duplicate key also fails here, since {5,
			// 5} returns 1 row against a length of 2.
			if(ds.getRowCount() != usersKeys.length)
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", "One or many of the user keys does not exist."));
				throw new tcUserNotFoundException("One or many of the user keys does not exist.");
			}
			dsCount = ds.getRowCount();
		}
		catch(tcDataSetException e)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", "Error occurred while getting user information."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", e.getMessage()),e);
			throw new tcAPIException("Error occurred while getting user information.");
		}
        // All three tables are keyed by the same user key, so one failure has a description, a
        // code and sometimes a severity under one key.
        Hashtable hFailedUsers = new Hashtable();
		Hashtable errorCodes = new Hashtable();
		Hashtable hFailedIsSeverity = new Hashtable();
        ae = AuditEngine.getAuditEngine(getDataBase());
		for(int i = 0; i < dsCount; i++)
        {
			String currentKey = null;
			try
            {
				ds.goToRow(i);
				// The row version read above is passed in with the key, so the saved object starts
				// from the row as read by this query.
				tcUSR usr = new tcUSR((tcOrbServerObject)getDataBase(), ds.getString("usrKey"), ds.getByteArray("usrRowVer"));
				// This is set only after the tcUSR is built, so a failure in the constructor is
				// recorded under "unknown[i]".
				currentKey = ds.getString("usrKey");
				// Errors left over from the previous user are cleared before this user's save, so
				// a failure is not reported against the wrong user.
				clearErrors();
				usr.addErrorReceiver(this);
				usr.setString("usr_disabled", "1");
				usr.setString("usr_status", "Disabled");
				// The acting user from getDataBase().getUser() must parse as a long; otherwise the
				// exception is caught below and recorded as this user's failure.
				ae.pushReason("API", Long.parseLong(getDataBase().getUser()));
                if(!usr.save())
                {
					tcError maoErrors[] = usr.getErrors();
					tcError maoRejections[] = usr.getRejections();
					usr.removeErrorReceiver(this);
					// Only the first error is kept, and errors take priority over rejections.
					if(maoErrors.length > 0)
					{
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", "maoErrors:" + maoErrors[0].isDescription));
						errorCodes.put(currentKey, maoErrors[0].isCode);
						hFailedUsers.put(currentKey, maoErrors[0].isDescription);
						hFailedIsSeverity.put(currentKey, maoErrors[0].isSeverity);
					}
					else
					if(maoRejections.length > 0)
					{
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", "maoRejections:" + maoRejections[0].isDescription));
						errorCodes.put(currentKey, maoRejections[0].isCode);
						hFailedUsers.put(currentKey, maoRejections[0].isDescription);
						hFailedIsSeverity.put(currentKey, maoRejections[0].isSeverity);
					} else
					{
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", "Error occurred while disabling user."));
						// No severity entry is stored on this path.
						hFailedUsers.put(currentKey, "Error occurred while disabling user.");
						errorCodes.put(currentKey, "");
					}
				}
				ae.popReason();
				usr.removeErrorReceiver(this);
			}
			catch(Exception ex)
            {
				// currentKey is still null if reading the row failed, so the loop index gives the
				// failure a unique key.
				if(currentKey != null)
                {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", ex.getMessage()),ex);
					hFailedUsers.put(currentKey, ex.toString());
					errorCodes.put(currentKey, "");
				} else
                {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", "unknown[" + i + "]"));
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", ex.getMessage()),ex);
					hFailedUsers.put("unknown[" + i + "]", ex.toString());
					errorCodes.put("unknown[" + i + "]", "");
				}
			}
		}

		// Users saved earlier in the loop stay saved even when this exception is thrown.
		if(hFailedUsers.size() > 0)
        {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableUsers", "Error occurred while disabling one or more users"));
			// The same vars array is used for all three lookups, so descriptions, codes and
			// severities line up by position whatever order the Hashtable keys come in.
			String vars[] = (String[])hFailedUsers.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while disabling one or more users", vars, getVlauesFromKeySet(vars, hFailedUsers), getVlauesFromKeySet(vars, errorCodes), getVlauesFromKeySet(vars, hFailedIsSeverity));
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/disableUsers"));
	}

	/**
	 * Enables one user; a missing or Deleted user raises tcUserNotFoundException, and a failed
	 * save raises tcAPIException carrying the first error or rejection.
	 */
	public void enableUser(long usersKey) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcUserNotFoundException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/enableUser"));
		tcDataSet ds = new tcDataSet();
		// The key is a long, so only digits and a minus sign can reach the SQL text.
		String selectStmt = "select usr_key as usrKey, usr_rowver as usrRowVer from usr where usr_key = " + usersKey + " and usr_status != 'Deleted'";
		try {
			ds.setQuery(getDataBase(), selectStmt);
			ds.executeQuery();
			if(ds.getRowCount() == 0)
            {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", "User with key '" + usersKey + "' does not exist."));
				throw new tcUserNotFoundException("User with key '" + usersKey + "' does not exist.");
			}
			tcUSR usr = new tcUSR((tcOrbServerObject)getDataBase(), ds.getString("usrKey"), ds.getByteArray("usrRowVer"));
			clearErrors();
			usr.addErrorReceiver(this);
			usr.setString("usr_disabled", "0");
			usr.setString("usr_status", "Active");
			AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
			ae.pushReason("API", Long.parseLong(getDataBase().getUser()));
			if(!usr.save()) {
				// The reason is popped before the error checks because each branch below throws.
				ae.popReason();
				tcError maoErrors[] = usr.getErrors();
				tcError maoRejections[] = usr.getRejections();
				usr.removeErrorReceiver(this);
				// Errors take priority over rejections, and only the first one is reported.
				if(maoErrors.length > 0)
                {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", "maoErrors:" + maoErrors[0].isDescription));
					tcAPIException tcapiException = new tcAPIException();
					tcapiException.SetErrorCode(maoErrors[0].isCode);
					tcapiException.SetMessage(maoErrors[0].isDescription);
					tcapiException.setSeverity(maoErrors[0].isSeverity);
					throw tcapiException;
				}
				if(maoRejections.length > 0)
                {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", "maoRejections:" + maoRejections[0].isDescription));
					tcAPIException tcapiException = new tcAPIException();
					tcapiException.SetErrorCode(maoRejections[0].isCode);
					tcapiException.SetMessage(maoRejections[0].isDescription);
					tcapiException.setSeverity(maoRejections[0].isSeverity);
					throw tcapiException;
				} else
                {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", "Error occurred while enabling user."));
					throw new tcAPIException("Error occurred while enabling user.");
				}
			}
			ae.popReason();
			usr.removeErrorReceiver(this);
		}
		catch(tcClientDataAccessException ex)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", "Error occurred while enabling user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", ex.getMessage()), ex);
			throw new tcAPIException("ERROR_ENABLING_USER", "Error occurred while enabling user.");
		}
		catch(tcDataSetException ex)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", "Error occurred while enabling user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", ex.getMessage()),ex);
			throw new tcAPIException("ERROR_ENABLING_USER", "Error occurred while enabling user.");
		}
		catch(tcDataAccessException ex)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", "Error occurred while enabling user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUser", ex.getMessage()),ex);
			throw new tcAPIException("ERROR_ENABLING_USER", "Error occurred while enabling user.");
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/enableUser"));
	}

	/**
	 * Bulk form of enableUser; same rules as disableUsers, with the status set to Active.
	 */
	public void enableUsers(long[] usersKeys) throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcBulkException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/enableUsers"));
		StringBuffer selectStmt = new StringBuffer();
		StringBuffer userKeys = new StringBuffer();
		tcDataSet ds = new tcDataSet();
		if(usersKeys.length == 0) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", "nothing to delete"));
			throw new tcUserNotFoundException("nothing to delete");
		}
        userKeys.append(usersKeys[0]);
        for(int i=1; i< usersKeys.length; i++) {
			userKeys.append(", ");
			userKeys.append(usersKeys[i]);
		}
        selectStmt.append("select usr_key as usrKey, usr_rowver as usrRowVer ");
		selectStmt.append("from usr where usr_key in(");
		selectStmt.append(userKeys.toString());
		selectStmt.append(")");
		selectStmt.append(" and usr_status != 'Deleted'");
		try
		{
			ds.setQuery(getDataBase(), selectStmt.toString());
			ds.executeQuery();
			// Deleted users and duplicate keys both make this count differ from the array length.
			if(ds.getRowCount() != usersKeys.length)
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", "One or many of the user keys does not exist."));
				throw new tcUserNotFoundException("One or many of the user keys does not exist.");
			}
		}
		catch(tcDataSetException e)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", "Error occurred while getting user information."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", e.getMessage()), e);
			throw new tcAPIException("Error occurred while getting user information.");
		}
        Hashtable hFailedUsers = new Hashtable();
		Hashtable errorCodes = new Hashtable();
        Hashtable hFailedIsSeverity = new Hashtable();
        AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
		// Looping to usersKeys.length is safe only because the check above made it equal to the
		// row count.
		for(int i = 0; i < usersKeys.length; i++)
        {
			String currentKey = null;
			try
            {
				ds.goToRow(i);
				// Set before the tcUSR is built, so a constructor failure is still recorded under
				// the real key.
				currentKey = ds.getString("usrKey");
				tcUSR usr = new tcUSR((tcOrbServerObject)getDataBase(), currentKey, ds.getByteArray("usrRowVer"));
				clearErrors();
				usr.addErrorReceiver(this);
				usr.setString("usr_disabled", "0");
				usr.setString("usr_status", "Active");
				ae.pushReason("API", Long.parseLong(getDataBase().getUser()));
                if(!usr.save())
                {
					tcError maoErrors[] = usr.getErrors();
					tcError maoRejections[] = usr.getRejections();
					usr.removeErrorReceiver(this);
					if(maoErrors.length > 0)
					{
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", "maoErrors:" + maoErrors[0].isDescription));
						errorCodes.put(currentKey, maoErrors[0].isCode);
						hFailedUsers.put(currentKey, maoErrors[0].isDescription);
						hFailedIsSeverity.put(currentKey, maoErrors[0].isSeverity);
					}
					else
					if(maoRejections.length > 0)
					{
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", "maoRejections:" + maoRejections[0].isDescription));
						errorCodes.put(currentKey, maoRejections[0].isCode);
						hFailedUsers.put(currentKey, maoRejections[0].isDescription);
						hFailedIsSeverity.put(currentKey, maoRejections[0].isSeverity);
					} else
					{
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", "Error occurred while enabling user."));
						errorCodes.put(currentKey, "");
						hFailedUsers.put(currentKey, "Error occurred while enabling user.");
						// Unlike disableUsers, this path records the severity "E".
						hFailedIsSeverity.put(currentKey, "E");
					}
				}
				ae.popReason();
				usr.removeErrorReceiver(this);
			}
			catch(Exception ex)
            {
				if(currentKey != null)
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", ex.getMessage()), ex);
					errorCodes.put(currentKey, "");
					hFailedUsers.put(currentKey, ex.toString());
				} else
                {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", "unknown[" + i + "]"));
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", ex.getMessage()), ex);
					errorCodes.put("unknown[" + i + "]", "");
					hFailedUsers.put("unknown[" + i + "]", ex.toString());
				}
			}
		}

		if(hFailedUsers.size() > 0)
        {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableUsers", "Error occurred while enabling one or more users"));
			String vars[] = (String[])hFailedUsers.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while enabling one or more users", vars, getVlauesFromKeySet(vars, hFailedUsers), getVlauesFromKeySet(vars, errorCodes), getVlauesFromKeySet(vars, hFailedIsSeverity));
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/enableUsers"));
	}

	/**
	 * Only forwards to changePasswordForSelf, whose name differs in the case of one letter.
	 */
	public void changePasswordforSelf(String newPassword, String oldPassword, String confirmPassword) throws tcAPIException, tcPasswordIncorrectException, tcPasswordMismatchException, tcPasswordPolicyException {
        changePasswordForSelf(newPassword, oldPassword, confirmPassword);
    }

    /**
     * Changes the session user's password. The first error or rejection reported by tcUSR is
     * mapped to the matching checked exception.
     */
    public void changePasswordForSelf(String oldPassword, String newPassword,
                                      String confirmPassword)
        throws tcAPIException, tcPasswordIncorrectException,
               tcPasswordMismatchException, tcPasswordPolicyException

    {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/changePasswordForSelf"));
        tcDataSet  mdsUser   = null;
        tcUSR      ousUser   = null;
        tcError[] maoErrors   = null;
        tcError[] maoRejects  = null;
        StringBuffer msbQuery  = null;

        mdsUser  = new tcDataSet();

        try
        {
            // The row version of the calling user is needed to construct tcUSR. The key comes from
            // the session, so a user can only change their own password here.
            msbQuery = new StringBuffer()
                       .append("select usr_key as usrKey, usr_rowver as usrRowVer from usr ")
                       .append("where usr_key = ")
                       .append(getDataBase().getUser());
            mdsUser.setQuery(getDataBase(),msbQuery.toString());

            mdsUser.executeQuery();
            // A session whose user key has no usr row is reported as tcAPIException, not as
            // tcUserNotFoundException.
            if (mdsUser.getRowCount() == 0)
            {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "User with key '" + getDataBase().getUser() + "' does not exist."));
                throw (new tcAPIException("User with key '" +
                                          getDataBase().getUser() +
                                          "' does not exist."));
            }
            // tcUSR is built with the row version just read, so the update works against the user
            // row as it stood at that query.
            ousUser = new tcUSR((tcOrbServerObject)getDataBase(),
                                getDataBase().getUser(),
                                mdsUser.getByteArray("usrRowVer"),true);
            clearErrors();
            ousUser.addErrorReceiver(this);
            if (!ousUser.changePasswordForSelf(oldPassword, newPassword,
                                               confirmPassword))

            {
                // Errors and rejections are read while this bean is still registered as the error
                // receiver. Unregistering happens on both the failure path here and the success
                // path below.
                maoErrors  = ousUser.getErrors();
                maoRejects = ousUser.getRejections();
                ousUser.removeErrorReceiver(this);
                // Errors take precedence over rejections, and only the first entry of either array
                // decides the exception. Code comparison ignores case. DOBJ.GEN_ERROR is reported
                // as a password policy failure, the same as a policy mismatch.
                if (maoErrors.length > 0)
                {
                    if (maoErrors[0].isCode.equalsIgnoreCase("DOBJ.USR_PASSWORD_MISMATCH_EXCEPTION"))
                    {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "maoErrors:" + maoErrors[0].isDescription));
                        throw (new tcPasswordMismatchException(
                                           maoErrors[0].isDescription));
                    }
                    else if (maoErrors[0].isCode.equalsIgnoreCase("DOBJ.USR_INVALID_PASSWORD_EXCEPTION"))
                    {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "maoErrors:" +  maoErrors[0].isDescription));
                        throw (new tcPasswordIncorrectException(
                                           maoErrors[0].isDescription));
                    }
                    else if (maoErrors[0].isCode.equalsIgnoreCase("DOBJ.SCHTM_SYSVAL_ERROR"))
                    {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "maoErrors:" + maoErrors[0].isDescription));
                        throw (new tcAPIException(maoErrors[0].isDescription));
                    }
                    else if (maoErrors[0].isCode.equalsIgnoreCase("DOBJ.USR_PASSWORD_DOES_NOT_MATCH_POLICY"))
                    {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "maoErrors:" + maoErrors[0].isDescription));
                        throw (new tcPasswordPolicyException(
                                           maoErrors[0].isDescription));
                    }
                    else if (maoErrors[0].isCode.equalsIgnoreCase("DOBJ.GEN_ERROR"))
                    {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "maoErrors:" + maoErrors[0].isDescription));
                        throw (new tcPasswordPolicyException(
                                           maoErrors[0].isDescription));
                    }
                    // Any error code not matched above surfaces as a plain tcAPIException carrying
                    // that error's description.
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "maoErrors:" + maoErrors[0].isDescription));
                    throw (new tcAPIException(maoErrors[0].isDescription));
                }
                 else
                if (maoRejects.length > 0)
                {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "maoErrors:" + maoRejects[0].isDescription));
                    throw (new tcAPIException(
                                       maoRejects[0].isDescription));
                }
                // Reached when the change reported failure but left no error or rejection behind,
                // so only a generic message is available.
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "Error occurred while updating user's password."));
                throw (new tcAPIException(
                               "Error occurred while updating user's password."));
            }
            ousUser.removeErrorReceiver(this);
        }
        catch (tcDataAccessException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "Error occurred while updating user's password."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", Ex.getMessage()), Ex);
            throw (new tcAPIException(
                                       "Error occurred while updating user's password."));
        }
        catch (tcClientDataAccessException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "Error occurred while updating user's password."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", Ex.getMessage()), Ex);
            throw (new tcAPIException(
                                       "Error occurred while updating user's password."));
        }
        catch (tcDataSetException Ex)
        {
            // A tcDataSetException here comes from the dataset holding the user row, hence the
            // row-version message.
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", "Error occurred while getting rowver."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/changePasswordForSelf", Ex.getMessage()), Ex);
            throw (new tcAPIException(
                                       "Error occurred while getting rowver."));
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/changePasswordForSelf"));
    }

    /**
     * Wraps the raw rows with metadata so callers receive a tcResultSet.
     */
    public tcResultSet getAvailableObjectsForSelf() throws tcAPIException
    {
        return (new tcMetaDataSet(getAvailableObjectsForSelfData(),
                                  getDataBase()));
    }

    /**
     * Lists objects the session's user may request for themselves. An object qualifies when all of
     * these hold. It is self-requestable or reachable through the user's access policy. It is
     * ordered for users ('U') and is of type Application or Generic. It is not denied by a policy
     * on any of the user's groups. It is not already held in a non-revoked state when multiple
     * instances are disallowed. It has a Provisioning package.
     */
    private tcDataSetData getAvailableObjectsForSelfData()
        throws tcAPIException
    {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData"));
        tcDataSet  mdsAccessiblePlugins = null;
        String     strUser              = null;

        mdsAccessiblePlugins = new tcDataSet();
        try
        {
            // The session user key is inlined into every subquery below. The data-access failures
            // are rethrown as tcAPIException with the original message.
            strUser = getDataBase().getUser();
        }
        catch (tcDataAccessException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", Ex.getMessage()), Ex);
            throw (new tcAPIException(Ex.getMessage()));
        }
        catch (tcClientDataAccessException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", Ex.getMessage()), Ex);
            throw (new tcAPIException(Ex.getMessage()));
        }
        catch (tcDataSetException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", Ex.getMessage()), Ex);
            throw (new tcAPIException(Ex.getMessage()));
        }
        String mstrSelfObjects = null;
        String mstrAdministrativeObjects = null;
        String mstrAccessibleObjects = null;
        String mstrPlugins = null;
        // Objects reachable through the access policy of the user's account, limited to entries
        // marked self-serviceable.
        mstrAccessibleObjects =
                " select obj_key from acp where act_key in (select act_key from usr where usr_key= " +
                strUser + " and acp_self_servicable='1')";
        // objects the user already holds that may not be provisioned more than once
        mstrSelfObjects =
                "select distinct obj.obj_key " +
                "from obj obj, obi obi, ost ost, oiu oiu " +
                "left outer join orc orc on oiu.orc_key=orc.orc_key " +
                "where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and " +
                 "upper(ost.ost_status)<>'REVOKED' and obi.obj_key=obj.obj_key " +
                "and oiu.usr_key in (" + strUser + ") " +
                "and obj.obj_allow_multiple='0' ";
        // objects denied to the user's groups by a policy
        mstrAdministrativeObjects =
            "select pop.obj_key " +
            "from pop pop, pol pol, pog pog, " +
             "ugp ugp, usg usg " +
            "where pop.pol_key=pol.pol_key and " +
            "pol.pol_key=pog.pol_key and " +
            "pog.ugp_key=ugp.ugp_key and " +
            "ugp.ugp_key=usg.ugp_key and " +
            "usg.usr_key in (" + strUser + ") and pop.pop_denial='1' ";
        // An object with no package of type 'Provisioning' is never offered, whatever its other
        // flags.
        mstrPlugins = "select distinct obj_key from pkg where pkg_type='Provisioning'";
        try
        {
            // The outer query reads obj again, keyed by the inner distinct obj_key list. The acp
            // and oba outer joins in the inner query can repeat an object, so this layering
            // returns each object once. All listed conditions must hold together.
            mdsAccessiblePlugins.setQuery(getDataBase(),
                                          "select obj.obj_key,obj_name," +
                                          "obj.sdk_key,sdk_name, obj_order_for," +
                                          "obj_auto_prepop, " +
                                          "obj_type,obj_allow_multiple, " +
                                          "obj_self_request_allowed," +
                                          "obj_autosave," +
                                          "obj_allowall," +
                                          "obj_rowver, " +
                                          "obj_note,obj_autolaunch " +
                                          "from obj obj " +
                                          "left outer join sdk sdk on obj.sdk_key=sdk.sdk_key " +
                                           "where obj.obj_key in" +
                                           "(select distinct obj.obj_key " +
                                           "from obj obj " +
                                           "left outer join sdk sdk on obj.sdk_key=sdk.sdk_key " +
                                           "left outer join acp acp on obj.obj_key=acp.obj_key " +
                                          "left outer join oba oba on obj.obj_key=oba.obj_key " +
                                          "where (obj.obj_self_request_allowed='1' or obj.obj_key in (" +
                                          mstrAccessibleObjects + ")) " +
                                         "and obj.obj_order_for='U' " +
                                         "and (obj.obj_type='Application' " +
                                         "or obj.obj_type='Generic') " +
                                         "and obj.obj_key not in (" +
                                         mstrAdministrativeObjects +
                                         ") " +
                                         "and obj.obj_key not in (" +
                                         mstrSelfObjects + ") " +
                                         "and obj.obj_key in (" + mstrPlugins + ")" +
                                         ") "
                    );
            mdsAccessiblePlugins.executeQuery();
        }
        catch (tcDataSetException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", "Error occurred while executing query to get available objects for the user."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData", Ex.getMessage()), Ex);
            throw (new tcAPIException("Error occurred while executing " +
                                      "query to get available objects for the user."));
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getAvailableObjectsForSelfData"));
        return (mdsAccessiblePlugins.getDataSetData());
    }

    public tcResultSet getAvailableObjectsForUser(long[] larrUserKeys)
        throws tcUserNotFoundException, tcAPIException
    {
        return (new tcMetaDataSet(getAvailableObjectsForUserData(larrUserKeys),
                                  getDataBase()));
    }

    /**
     * Lists objects that can be provisioned to every given user at once. A null or empty array is
     * rejected with tcUserNotFoundException before any query runs.
     */
    private tcDataSetData getAvailableObjectsForUserData(long[] larrUserKeys)
        throws tcUserNotFoundException, tcAPIException
    {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData"));
        tcDataSet  mdsAccessiblePlugins = null;
        tcDataSet  mdsUsers             = null;
        String     strUserKeysList      = null;
        String     strUser              = null;

        mdsAccessiblePlugins = new tcDataSet();
        mdsUsers             = new tcDataSet();

        if ((larrUserKeys == null) || (larrUserKeys.length == 0))
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", "No user key sent to API"));
            throw (new tcUserNotFoundException("No user key sent to API"));
        }
        // Keys are joined into a comma list for the IN clauses. For example, {5, 12, 40} becomes
        // "5,12,40".
        if (larrUserKeys.length == 1)
        {
            strUserKeysList = Long.toString(larrUserKeys[0]);
        }
        else
        {
            strUserKeysList = Long.toString(larrUserKeys[0]);
            for (int i = 1; i < larrUserKeys.length; i++)
            {
                strUserKeysList = strUserKeysList + "," +
                                  Long.toString(larrUserKeys[i]);
            }
        }
        try
        {
            // every given key must belong to an existing user
            mdsUsers.setQuery(getDataBase(),
                              "select count(*) as count from usr " +
                              "where usr_key in (" + strUserKeysList + ")"
                             );
            mdsUsers.executeQuery();
            // Each key must match a distinct usr row. Duplicates in the array make the count fall
            // short, so {5, 5} gives a count of 1 against a length of 2 and is reported as an
            // unknown user.
            if (mdsUsers.getInt("count") != larrUserKeys.length)
            {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", "one or more user keys are not valid"));
                throw (new tcUserNotFoundException("one or more user keys are not valid"));
            }
        }
        catch (tcDataSetException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", Ex.getMessage()), Ex);
            throw (new tcAPIException(Ex.getMessage()));
        }

        try
        {
            // strUser is the session's user, not any of the target users. It is used only to
            // decide which admin-only objects may be offered, so the result depends on who is
            // asking as well as on the target users.
            strUser = getDataBase().getUser();
        }
        catch (tcDataAccessException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", Ex.getMessage()), Ex);
            throw (new tcAPIException(Ex.getMessage()));
        }
        catch (tcClientDataAccessException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", Ex.getMessage()), Ex);
            throw (new tcAPIException(Ex.getMessage()));
        }
        catch (tcDataSetException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", Ex.getMessage()), Ex);
            throw (new tcAPIException(Ex.getMessage()));
        }
        String mstrSelfObjects = null;
        String mstrAdministrativeObjects = null;
        String mstrAccessibleObjects = null;
        String mstrPlugins = null;
        String mstrOrganizationObjects = null;
        // An object held in a non-revoked state by any one of the target users is excluded for all
        // of them when multiple instances are disallowed.
        mstrSelfObjects =
                "select distinct obj.obj_key " +
                "from obj obj, obi obi, ost ost, oiu oiu " +
                "left outer join orc orc on oiu.orc_key=orc.orc_key " +
                "where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and " +
                 "upper(ost.ost_status)<>'REVOKED' and obi.obj_key=obj.obj_key " +
                "and oiu.usr_key in (" + strUserKeysList + ") " +
                "and obj.obj_allow_multiple='0' ";
        // A denial policy on a group of any one target user removes the object for the whole set.
        mstrAdministrativeObjects =
            "select pop.obj_key " +
            "from pop pop, pol pol, pog pog, " +
             "ugp ugp, usg usg " +
            "where pop.pol_key=pol.pol_key and " +
            "pol.pol_key=pog.pol_key and " +
            "pog.ugp_key=ugp.ugp_key and " +
            "ugp.ugp_key=usg.ugp_key and " +
            "usg.usr_key in (" + strUserKeysList +
            ") and pop.pop_denial='1' ";
        // objects that are accessible to every one of the given users
        mstrAccessibleObjects =
                "select acp.obj_key " +
                "from usr usr, acp acp " +
                "where usr.act_key=acp.act_key and usr.usr_key in(" +
                strUserKeysList + ") " +
                "group by acp.obj_key " +
                "having count(acp.obj_key)=" + larrUserKeys.length;
        mstrPlugins = "select distinct obj_key from pkg where pkg_type='Provisioning' ";
        // Admin-only objects reachable through an oba group link from the calling user's own
        // groups.
        mstrOrganizationObjects =
            "select distinct obj.obj_key " +
            "from ugp ugp, usg usg," +
            "obj obj " +
            "left outer join oba oba on obj.obj_key=oba.obj_key " +
            "where obj.obj_objadminonly='1' " +
            "and oba.ugp_key=ugp.ugp_key and " +
            "ugp.ugp_key=usg.ugp_key and " +
            "usg.usr_key in (" + strUser + ") ";
        try
        {
            // Unlike the self variant, this accepts obj_allowall='1' instead of
            // obj_self_request_allowed. Objects flagged obj_objadminonly='1' need the caller's
            // group link. The "having count" subquery keeps an object only when the matched acp
            // rows equal the number of keys. For example, with keys {5, 12}, an object granted
            // only through user 5's account is dropped.
            mdsAccessiblePlugins.setQuery(getDataBase(),
                "select obj.obj_key,obj_name," +
                "obj.sdk_key,sdk_name, obj_order_for," +
                "obj_auto_prepop, " +
                "obj_type,obj_allow_multiple, " +
                "obj_self_request_allowed," +
                "obj_autosave," +
                "obj_allowall," +
                "obj_rowver, " +
                "obj_note,obj_autolaunch " +
                "from obj obj " +
                "left outer join sdk sdk on obj.sdk_key=sdk.sdk_key " +
                "where obj.obj_key in" +
                "(select distinct obj.obj_key " +
                "from obj obj " +
                "left outer join sdk sdk on obj.sdk_key=sdk.sdk_key " +
                "left outer join oba oba on obj.obj_key=oba.obj_key " +
                "where (obj.obj_allowall='1' or obj.obj_key in (" +
                mstrAccessibleObjects + ")) " +
                "and obj.obj_order_for='U' " +
                "and (obj.obj_type='Application' " +
                "or obj.obj_type='Generic') " +
                "and obj.obj_key not in (" +
                mstrAdministrativeObjects +
                ") " +
                "and obj.obj_key not in (" +
                mstrSelfObjects + ") " +
                "and (obj.obj_key in (" +
                mstrOrganizationObjects + ") or obj.obj_objadminonly='0') " +
                "and obj.obj_key in (" + mstrPlugins + ")" +
                ") ");
            mdsAccessiblePlugins.executeQuery();
        }
        catch (tcDataSetException Ex)
        {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", "Error occurred while executing query to get available objects for the user."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData", Ex.getMessage()), Ex);
            throw (new tcAPIException("Error occurred while executing " +
                                      "query to get available objects for the user."));
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getAvailableObjectsForUserData"));
        return (mdsAccessiblePlugins.getDataSetData());
    }

    public tcResultSet getAvailableObjects(long [] larrUserKeys)
        throws tcUserNotFoundException, tcAPIException

    {
        // An empty flags map means no caller-supplied column mapping.
        return (getAvailableObjects(larrUserKeys, new Hashtable()));
    }

    /**
     * Delegates the selection to tcUSR.getAvailableObjects. Result columns are named through the
     * mapping built from mapFlags.
     */
    public tcResultSet getAvailableObjects(long [] larrUserKeys,
                                           Map mapFlags)
        throws tcUserNotFoundException, tcAPIException

    {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getAvailableObjects"));
        tcDataSet mdsResult = null;

        try
        {
            mdsResult = tcUSR.getAvailableObjects(getDataBase(),
                                                  larrUserKeys,
                                                  this.getColumnNameMap(this.getMapping(mapFlags)));
        }
        catch (tcDataAccessException Ex)
        {
            // Exception code 1054 is reported as tcUserNotFoundException and every other code as
            // tcAPIException. Exceptions thrown inside this catch block are not caught by the
            // catch (Exception e) below, so callers see them unchanged.
            switch (Ex.inExceptionCode)
            {
                case(1054):
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjects", "An invalid user key has been entered into the user list"));
                    throw (new tcUserNotFoundException(
                                       "An invalid user key has been entered into the user list"));
                default:
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjects", "Error occurred while getting available objects"));
                    throw (new tcAPIException(
                           "Error occurred while getting available objects"));
            }
        }
        catch (Exception e)
        {
            // Any other failure, including unchecked ones, is logged with its cause and rethrown
            // as a generic tcAPIException.
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjects", "Error occurred while getting available objects"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getAvailableObjects", e.getMessage()), e);
            throw (new tcAPIException("Error occurred while getting available objects"));
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getAvailableObjects"));
        return (new tcMetaDataSet(mdsResult, getDataBase()));
    }

    public tcResultSet getSelfProfile() throws tcAPIException
    {
        return (new tcMetaDataSet(getSelfProfileData(), getDataBase()));
    }

    public tcResultSet getSelfProfileFiltered(String searchStatus[])
            throws tcAPIException
    {
        Map selectMap = new Hashtable();
        try
        {
            selectMap.put("Users.Key", getDataBase().getUser());
        }
        catch (tcDataAccessException dae)
        {
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileFiltered",
                    "Error occurred while getting logged in user ")
                );
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileFiltered",
                    dae.getMessage()),dae
            );
            throw new tcAPIException("Error occurred while getting logged in user ");
        }
        catch (tcClientDataAccessException cdae)
        {
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileFiltered",
                    "Error occurred while getting logged in user ")
                );
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileFiltered",
                    cdae.getMessage()),cdae
            );
            throw new tcAPIException("Error occurred while getting logged in user ");
        }
        catch (tcDataSetException dse)
        {
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileFiltered",
                    "Error occurred while getting logged in user ")
                );
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileFiltered",
                    dse.getMessage()),dse
            );
            throw new tcAPIException("Error occurred while getting logged in user ");
        }
        return findAllUsersFiltered(selectMap, searchStatus);
    }

    private tcDataSetData getSelfProfileData()
            throws tcAPIException
    {
        AccountMgmtLogger.debug(
                LoggerMessages.getMessage(
                "EnteredMethodDebug", "tcUserOperationsBean/getSelfProfileData")
            );
        Map selectMap = new Hashtable();
        try
        {
            selectMap.put("Users.Key", getDataBase().getUser());
        }
        catch (tcDataAccessException dae)
        {
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileData",
                    "Error occurred while getting logged in user ")
                );
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileData",
                    dae.getMessage()),dae
            );
            throw new tcAPIException("Error occurred while getting logged in user ");
        }
        catch (tcClientDataAccessException cdae)
        {
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileData",
                    "Error occurred while getting logged in user ")
                );
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileData",
                    cdae.getMessage()),cdae
            );
            throw new tcAPIException("Error occurred while getting logged in user ");
        }
        catch (tcDataSetException dse)
        {
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileData",
                    "Error occurred while getting logged in user ")
                );
            AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                    "ErrorMethodDebug", "tcUserOperationsBean/getSelfProfileData",
                    dse.getMessage()),dse
            );
            throw new tcAPIException("Error occurred while getting logged in user ");
        }
        AccountMgmtLogger.debug(
                LoggerMessages.getMessage(
                "LeftMethodDebug", "tcUserOperationsBean/getSelfProfileData")
            );
        return findAllUsers(getMapping(selectMap));
    }

    public tcResultSet findUsers(Map selectMap)
            throws tcAPIException
    {
        return (new tcMetaDataSet(findUsers(getMapping(selectMap), "view", null), getDataBase()));
    }

    public tcResultSet findUsers(Map selectMap, String strPermission)
            throws tcAPIException
    {
        try{

            if(strPermission == null){
                AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                        "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                        "Wrong permission value while finding users")
                );
                throw new tcAPIException("Wrong permission value while finding users");
            }

            if(strPermission.toLowerCase().equals("write") || strPermission.toLowerCase().equals("delete")){
                return (new tcMetaDataSet(findUsers(getMapping(selectMap),strPermission, null), getDataBase()));
            }else if(strPermission.toLowerCase().equals("view")){
                return (new tcMetaDataSet(findUsers(getMapping(selectMap),strPermission, null), getDataBase()));
            }else{
                AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                        "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                        "Wrong permission value while finding users")
                );
                throw new tcAPIException("Wrong permission value while finding users");
            }

        }catch(Exception e){
                AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                        "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                        "Error occurred while find users")
                );
                AccountMgmtLogger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/findUsers", e.getMessage()),e
                );
                throw new tcAPIException ("Error occurred while find users");
        }
    }

    public tcResultSet findUsers(Map selectMap, String strPermission, String searchStatus[])
            throws tcAPIException
    {
        try{

            if(strPermission == null){
                AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                        "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                        "Wrong permission value while finding users")
                );
                throw new tcAPIException("Wrong permission value while finding users");
            }

            if(strPermission.toLowerCase().equals("write") || strPermission.toLowerCase().equals("delete")){
                return (new tcMetaDataSet(findUsers(getMapping(selectMap),strPermission, searchStatus), getDataBase()));
            }else if(strPermission.toLowerCase().equals("view")){
                return (new tcMetaDataSet(findUsers(getMapping(selectMap),strPermission, searchStatus), getDataBase()));
            }else{
                AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                        "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                        "Wrong permission value while finding users")
                );
                throw new tcAPIException("Wrong permission value while finding users");
            }

        }catch(Exception e){
                AccountMgmtLogger.error(
                    LoggerMessages.getMessage(
                        "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                        "Error occurred while find users")
                );
                AccountMgmtLogger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/findUsers", e.getMessage()),e
                );
                throw new tcAPIException ("Error occurred while find users");
        }
    }

    /**
   * Search for all users who are mapped to a particular object and belong to
   * particular user groups
   *
   * @param selectMap Contains information (attributes and values) to find user
   * @param strPermission Contains information about what kind of user you are looking
   * for (view, write, or delete).
   * @param searchStatus The user statuses to restrict the search to
   * @return tcDataSetData Contains the users that match the criteria. This information
   * is returned as a tcDataSetDataObject with the following fields: usr_login,
   * usr_key, USR_LAST_NAME, USR_FIRST_NAME, USR_MANAGER_KEY,
   * mgr.usr_login as USERMANAGER, mgr.USR_FIRST_NAME as USERMANAGERFIRSTNAME,
   * mgr.USR_LAST_NAME as USERMANAGERLASTNAME, USR_TYPE, USR_CREATE, USR_FSS,
   * USR_NOTE, USR_UPDATEBY, USR_UPDATE, USR_ROWVER, USR_STATUS, USR_DISABLED,
   * USR_LOCKED, ACT_KEY, usr_emp_type, act.act_name, USR_EMAIL,
   * USR_UPDATE_AD, usr_start_date, usr_end_date, usr_provisioning_date,
   * usr_deprovisioning_date, usr_provisioned_date, usr_deprovisioned_date,
   * usr_middle_name, USR_CHANGE_PWD_AT_NEXT_LOGON

   * @exception tcAPIException
   */

    public tcDataSetData findUsers(tcMapping mapping[], String strPermission, String searchStatus[])
            throws tcAPIException
    {
        AccountMgmtLogger.debug(
                LoggerMessages.getMessage(
                "EnteredMethodDebug", "tcUserOperationsBean/findUsers")
            );
        tcDataSetData myReturnValue = null;

        boolean isObjectFilter = false;
        boolean isGroupFilter = false;

        String strGroupName = null;
        String strObjectName = null;
        String subGroupList = null;

        String strWritePermission = "";

        ArrayList user_usergroup_list = null;
        String allUserColumns;
        tcDataSet returnDataSet = new tcDataSet();
        try {
            // lets get the list of groups the user is a member of
            user_usergroup_list = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),getDataBase().getUser()), "ugp_key");
            allUserColumns = returnDataSet.getColumnNames(getDataBase(),"usr");

        } catch (Exception e) {
          AccountMgmtLogger.error(
                  LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                  "Error occurred while getting groups the user logged in is a member of.")
              );
          AccountMgmtLogger.error(
                  LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                  e.getMessage()),e
          );
          throw new tcAPIException("Error occurred while getting groups the user logged in is a member of.");
        }

        // If user wants only write or delete privilege users, then this will
        // be used.
        if ( (strPermission.equalsIgnoreCase("write")) || (strPermission.equalsIgnoreCase("delete")) )
        {
          strWritePermission = " and aad_write = 1 ";
        }

        Map selectMap = getMap(mapping);

        try {
            // If selectMap contains the Object Name or Group Name then we
            // need to use a different query.
            // If Object Name is specified then we are searching for all the
            // users mapped to that object.
            // If Group Name is specified then we are searching for all the
            // users belonging to that group.

            if ( selectMap.containsKey("Objects.Name") )
            {
              isObjectFilter = true;
              AccountMgmtLogger.debug("Object Name is specified");
              strObjectName = (String)selectMap.get("Objects.Name");

              selectMap.remove("Objects.Name");
            }

            if ( selectMap.containsKey("Groups.Group Name") )
            {
              isGroupFilter = true;
              AccountMgmtLogger.debug("Group Name is specified");
              subGroupList = getSubGroupList(strGroupName, selectMap);
            }
          }
        catch(Exception excp)
        {
          AccountMgmtLogger.error(
                  LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                  "Error occurred while finding users.")
              );
          AccountMgmtLogger.error(
                  LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                  excp.getMessage()),excp
          );
          throw new tcAPIException("Error occurred while finding users.");
        }

        String skipHints = ConfigurationClient.getConfigurationClient()
                .getString("DB.Skip.Oracle.Hints", "false");

        StringBuffer strQueryBuff = new StringBuffer(1024);
        strQueryBuff.append("SELECT ");
        if(skipHints == null || (skipHints != null && skipHints.equalsIgnoreCase("false")))
            strQueryBuff.append("/*+ USE_HASH(ACT USR) */ ");
    strQueryBuff.append(" usr.usr_login, usr.usr_key, ");
    strQueryBuff.append("usr.USR_LAST_NAME, ");
    strQueryBuff.append("usr.USR_FIRST_NAME, usr.USR_MANAGER_KEY,mgr.usr_login as USERMANAGER, ");
    strQueryBuff.append("mgr.USR_FIRST_NAME as USERMANAGERFIRSTNAME, ");
    strQueryBuff.append("mgr.USR_LAST_NAME as USERMANAGERLASTNAME, ");
    strQueryBuff.append("usr.USR_TYPE, usr.USR_CREATE, usr.USR_FSS, ");
    strQueryBuff.append("usr.USR_NOTE, usr.USR_UPDATEBY, usr.USR_UPDATE, usr.USR_ROWVER, ");
    strQueryBuff.append("usr.USR_STATUS, usr.USR_DISABLED, usr.USR_LOCKED, ");
    strQueryBuff.append("usr.ACT_KEY, usr.usr_emp_type, act.act_name, usr.USR_EMAIL, ");
    strQueryBuff.append("usr.USR_UPDATE_AD, usr.usr_start_date, usr.usr_end_date, ");
    strQueryBuff.append("usr.usr_provisioning_date, usr.usr_deprovisioning_date, ");
    strQueryBuff.append("usr.usr_provisioned_date, usr.usr_deprovisioned_date, ");
    strQueryBuff.append("usr.usr_middle_name, usr.USR_CHANGE_PWD_AT_NEXT_LOGON");
    strQueryBuff.append(allUserColumns);
    strQueryBuff.append(" FROM act act, ");

        if ( isObjectFilter )
            strQueryBuff.append("obj obj, obi obi, oiu oiu, ");

        if ( isGroupFilter )
            strQueryBuff.append("ugp ugp, usg usg, ");

        strQueryBuff.append("usr usr left outer join usr mgr on ");
        strQueryBuff.append("usr.usr_manager_key=mgr.usr_key where act.act_key=usr.act_key and ");

        if ( isObjectFilter )
        {
           strQueryBuff.append("usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key ");
           strQueryBuff.append("and obi.obi_key=oiu.obi_key and ");
           strQueryBuff.append("obj.obj_name like '").append(StringUtil.escapeSingleQuoteForDBUse(strObjectName)).append("' and ");
        }

        if ( isGroupFilter )
          strQueryBuff.append("usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and ").append(APIUtils.getInClause(subGroupList, "ugp.ugp_key", false)).append(" and ");

        strQueryBuff.append("usr.act_key in (select distinct act_key from aad where ").append(APIUtils.getInClause(user_usergroup_list, "ugp_key", false)).append(" ").append(strWritePermission).append(")");
        if (searchStatus != null && searchStatus.length > 0)
        {

            strQueryBuff.append(" and usr.usr_status in('");
            strQueryBuff.append(searchStatus[0] == null ? null : StringUtil.escapeSingleQuoteForDBUse(searchStatus[0]));
            strQueryBuff.append('\'');
            for (int size_i = 1; size_i < searchStatus.length; size_i++)
            {
                strQueryBuff.append(", '");
                strQueryBuff.append(searchStatus[size_i] == null ? null : StringUtil.escapeSingleQuoteForDBUse(searchStatus[size_i]));
                strQueryBuff.append('\'');
            }
            strQueryBuff.append(") ");
        }
        try
        {

            String strUsrID = (String) selectMap.get("Users.User ID");
            String strUsrKey = (String) selectMap.get("Users.Key");
            if(selectMap.containsKey("Users.User ID")&&(strUsrID==null || strUsrID.equals("")))
            {
              selectMap.put("Users.Key","0");
            }
            else if(selectMap.containsKey("Users.Key")&&(strUsrKey==null || strUsrKey.equals("")) ){
               selectMap.put("Users.Key","0");
            }
            returnDataSet.setQuery(getDataBase(), strQueryBuff.toString(), selectMap, true);
            returnDataSet.executeQuery();
            returnDataSet.sort("usr_key", true);

            // Joins on objects or groups can return a user more than once; rows are sorted by usr_key,
            // so adjacent duplicates are dropped.
            if ( isObjectFilter || isGroupFilter )
            {
              AccountMgmtLogger.debug("Removing duplicates from the ResultSet");
              for(int i = 0; i < (returnDataSet.getRowCount()-1); ) {

                  returnDataSet.goToRow(i);
                  long userKey = returnDataSet.getLong("usr_key");
                  returnDataSet.goToRow(i+1);

                  if ( userKey == returnDataSet.getLong("usr_key") )
                    returnDataSet.deleteRow();
                  else
                    i++;
              }
            }
            myReturnValue = returnDataSet.getDataSetData();
        }
        catch ( tcDataSetException excp )
        {
          AccountMgmtLogger.error(
                  LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                  "Error occurred while finding users.")
              );
          AccountMgmtLogger.error(
                  LoggerMessages.getMessage(
                  "ErrorMethodDebug", "tcUserOperationsBean/findUsers",
                  excp.getMessage()),excp
          );
          throw new tcAPIException("Error occurred while finding users.");
        }
        AccountMgmtLogger.debug(
                LoggerMessages.getMessage(
                "LeftMethodDebug", "tcUserOperationsBean/findUsers")
            );
        return myReturnValue;
    }

	public tcResultSet findUsersFiltered(Map phSelectedAttributeList, String saRequestedAttributes[], int iStartRow, int iEndRow, String saOrderByAttributeList[], boolean isIncDisabled)
		throws tcAPIException
	{
		Object result = null;
		CallableStatementUtil cs = new CallableStatementUtil();
		int iTotalUsersFound = 0;
		Object objResultSetSpout = null;
		StringBuffer subgroupClause = new StringBuffer();
		if(phSelectedAttributeList == null)
			phSelectedAttributeList = new Hashtable();
		if(saRequestedAttributes == null)
			saRequestedAttributes = new String[0];
		String strLogAttributeList = "API:findUsersFiltered:phAttributeList=" + phSelectedAttributeList.toString();
		HashSet hsColumnList = new HashSet();
		HashSet hsAdditionalAttributes = new HashSet();
		String strCurrentUserKey = "";
		for(int i = 0; i < saRequestedAttributes.length; i++)
			hsColumnList.add(saRequestedAttributes[i]);

		hsColumnList.add("Users.Key");
		hsColumnList.add("Users.Row Version");
		for(Iterator itr = phSelectedAttributeList.keySet().iterator(); itr.hasNext();)
		{
			String strColumnName = (String)itr.next();
			if(!hsColumnList.contains(strColumnName))
			{
				hsColumnList.add(strColumnName);
				hsAdditionalAttributes.add(strColumnName);
			}
		}

		String saRequestAttributeListArray[] = (String[])hsColumnList.toArray(new String[0]);
        ArrayList arrGroupsOfLoginUser = null;
		String strAttributesQuerySnippet = "";
		String strLoginUserGroupKeysQuery = "";
		String strDBType = "";
		try
		{
			arrGroupsOfLoginUser = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
			strLoginUserGroupKeysQuery = new StringBuffer().append("SELECT distinct ugp_key FROM gpg START WITH gpg_ugp_key in (Select ugp_key from usg where usr_key=").append(getDataBase().getUser()).append(") CONNECT BY PRIOR ugp_key=gpg_ugp_key ").append("union all select ugp_key from usg where usr_key=").append(getDataBase().getUser()).toString();
			strDBType = getDataBase().getDatabaseProductName();
		}
		catch(Exception se)
		{
			throw new tcAPIException("Error occurred while getting groups the user logged in is a member of.");
		}
		String httForm = "";
		StringBuffer httWhere = new StringBuffer();
		boolean isOrganizationNameRequested = false;
		boolean blnManagerLogin = false;
		String strObjectName = null;
		String strSubgroupCondition = "";
		java.sql.ResultSet rsIncomingArguments = null;
		Object phPassword = null;
		boolean isObjectNameRequested = false;
		boolean isGroupNameRequested = false;
		try
		{
			if(phSelectedAttributeList.containsKey("Objects.Name"))
			{
				isObjectNameRequested = true;
				AccountMgmtLogger.debug("Object Name is specified");
				strObjectName = (String)phSelectedAttributeList.get("Objects.Name");
				phSelectedAttributeList.remove("Objects.Name");
			}
			if(phSelectedAttributeList.containsKey("Groups.Group Name"))
			{
				isGroupNameRequested = true;
				AccountMgmtLogger.debug("Group Name is specified");
				String groupName = (String)phSelectedAttributeList.get("Groups.Group Name");
				strSubgroupCondition = getSubGroupList(groupName, phSelectedAttributeList);
				String sql = "select ugp_key from ugp where UPPER(ugp_name) ";
				String sql2 = "";
				subgroupClause.append("SELECT distinct gpg_ugp_key FROM gpg START WITH ugp_key in (");
				if(groupName.indexOf('*') != -1)
				{
					sql = new StringBuffer().append(sql).append("like '").toString();
					String value = groupName.toUpperCase().replace('*', '%');
					sql2 = StringUtil.escapeSingleQuoteForDBUse(value);
					sql = new StringBuffer().append(sql).append(sql2).append("' ").toString();
				} else
				{
					String value = groupName.toUpperCase();
					String escapeValue = StringUtil.escapeSingleQuoteForDBUse(value);
					sql = new StringBuffer().append(sql).append("='").append(escapeValue).append("' ").toString();
				}
				subgroupClause.append(sql);
				subgroupClause.append(") CONNECT BY PRIOR gpg_ugp_key=ugp_key union all ");
				subgroupClause.append(sql);
			}
		}
		catch(Exception e)
		{
			throw new tcAPIException("Error occurred while finding users.");
		}
		if(strDBType.equals("Oracle"))
			strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append("distinct ").toString();
		for(int i = 0; i < saRequestAttributeListArray.length; i++)
		{
			String strColumnName = getColumnName(saRequestAttributeListArray[i]);
			if(saRequestAttributeListArray[i].equals("Users.Password"))
			{
				continue;
			} else
			if(saRequestAttributeListArray[i].equals("Users.Manager Login"))
			{
				strColumnName = "mgr.usr_login as " + strColumnName;
				strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append(strColumnName).toString();
				strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append(", ").toString();
				blnManagerLogin = true;
			} else
			if(saRequestAttributeListArray[i].equals("Organizations.Organization Name"))
			{
				strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append("act.").toString();
				strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append(strColumnName).toString();
				strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append(", ").toString();
				isOrganizationNameRequested = true;
			} else
			if(saRequestAttributeListArray[i].equals("Objects.Name"))
			{
				continue;
			} else
			if(saRequestAttributeListArray[i].equals("Groups.Group Name"))
			{
				continue;
			} else
			{
				strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append("usr.").toString();
				strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append(strColumnName).toString();
				strAttributesQuerySnippet = new StringBuffer().append(strAttributesQuerySnippet).append(", ").toString();
			}
		}

		if(isOrganizationNameRequested)
		{
			if(strDBType.equals("Oracle"))
				httForm = new StringBuffer().append(httForm).append("act act, ").toString();
			else
				httForm = new StringBuffer().append(httForm).append("act act with (nolock), ").toString();
		}
		if(isObjectNameRequested)
			if(strDBType.equals("Oracle"))
				httForm = new StringBuffer().append(httForm).append("obj obj, obi obi, oiu oiu, ").toString();
			else
				httForm = new StringBuffer().append(httForm).append("obj obj with (nolock), obi obi with (nolock), oiu oiu with (nolock), ").toString();
		if(isGroupNameRequested)
			if(strDBType.equals("Oracle"))
				httForm = new StringBuffer().append(httForm).append("ugp ugp, usg usg, ").toString();
			else
				httForm = new StringBuffer().append(httForm).append("ugp ugp with (nolock), usg usg with (nolock), ").toString();
		if(strDBType.equals("Oracle"))
			httForm = new StringBuffer().append(httForm).append("usr usr ").toString();
		else
			httForm = new StringBuffer().append(httForm).append("usr usr with (nolock) ").toString();
		if(blnManagerLogin)
			if(strDBType.equals("Oracle"))
				httForm = new StringBuffer().append(httForm).append("left outer join usr mgr on usr.usr_manager_key=mgr.usr_key ").toString();
			else
				httForm = new StringBuffer().append(httForm).append("left outer join usr mgr with (nolock) on usr.usr_manager_key=mgr.usr_key ").toString();
		if(isOrganizationNameRequested)
			httWhere.append("act.act_key=usr.act_key and ");
		if(isObjectNameRequested)
		{
			httWhere.append("usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key ");
			httWhere.append("and obi.obi_key=oiu.obi_key and obj.obj_name ");
			if(strObjectName.indexOf('*') != -1)
			{
				httWhere.append("like '");
				strObjectName = strObjectName.replace('*', '%');
			} else
			{
				httWhere.append("= '");
			}
			httWhere.append(StringUtil.escapeSingleQuoteForDBUse(strObjectName));
			httWhere.append("' and ");
		}
		if(isGroupNameRequested)
		{
			
			if(strSubgroupCondition.length() == 0)
			{
				httWhere.append("usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and ugp.ugp_key in (0) and ");
			} else
			if(strDBType.equals("Oracle"))
			{
				httWhere.append("usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and ugp.ugp_key in (");
				httWhere.append(subgroupClause.toString());
				httWhere.append(") and ");
			} else
			{
				strSubgroupCondition = new StringBuffer().append("usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key ").append(APIUtils.getInClause(strSubgroupCondition, "ugp.ugp_key")).toString();
				httWhere.append(strSubgroupCondition);
				httWhere.append(" and ");
			}
		}
		if(strDBType.equals("Oracle"))
		{
			httWhere.append("usr.act_key in (select distinct act_key from aad where ugp_key in (");
			httWhere.append(strLoginUserGroupKeysQuery);
			httWhere.append(')');
		} else
		{
			httWhere.append("usr.act_key in (select distinct act_key from aad with (nolock) where ");
			httWhere.append(APIUtils.getInClause(arrGroupsOfLoginUser, "ugp_key", false));
		}
		httWhere.append(") ");
		int iTotalUsersFound_DB = 0;
		try
		{
			strLogAttributeList = new StringBuffer().append(strLogAttributeList).append(":LogonUserKey=").append(getDataBase().getUser()).toString();

			
			tcDataSet dsUSER = new tcDataSet();
			String strUsrColumns = dsUSER.getColumnNames(getDataBase(), "usr");
			dsUSER = new tcDataSet();
			Iterator phParamterIter = phSelectedAttributeList.keySet().iterator();
			Vector vResolvedDateList = new Vector();
			while(phParamterIter.hasNext()) 
			{
				String strPHKeyName = (String)phParamterIter.next();
				
				String strColumnName = getColumnName(strPHKeyName);	
				if(strUsrColumns.indexOf(strColumnName.toLowerCase()) != -1)
				{
					String strColumnDataType = dsUSER.getColumnDataType(getDataBase(), strColumnName);
					if(strColumnDataType.equalsIgnoreCase("Date"))
					{
						String strDateValue = (String)phSelectedAttributeList.get(strPHKeyName);
						try 
						{
							tcDateFormatter.formatDate(strDateValue);
						}
						catch(ParseException pe) 
						{
							tcAPIException apie = new tcAPIException(pe.getMessage(), "Please check date format. Valild format should be: yyyy-MM-dd");
							apie.setSeverity("L");
							throw apie;
						}
						if(getDataBase().getDatabaseProductName().equals("Oracle"))
							httWhere.append(
								new StringBuffer().append(
									new StringBuffer().append(
										new StringBuffer().append(
											new StringBuffer().append(" and usr.").append(strColumnName).append(" >= ").toString()).append(" to_date('").append(strDateValue).append(" 00:00:00','yyyy-mm-dd hh24:mi:ss') and ").toString()).append(" usr.").append(strColumnName).append(" <= to_date('").append(strDateValue).append(" 23:59:59','yyyy-mm-dd hh24:mi:ss') ").toString()));
						else
							httWhere.append(
								new StringBuffer().append(
									new StringBuffer().append(
										new StringBuffer().append(
											new StringBuffer().append(" and usr.").append(strColumnName).append(" >= ").toString()).append(" '").append(strDateValue).append(" 00:00:00' and ").toString()).append(" usr.").append(strColumnName).append(" <= '").append(strDateValue).append(" 23:59:59' ").toString()));
						vResolvedDateList.add(strColumnName);
					}
				}
			}
			for(int i = 0; i < vResolvedDateList.size(); i++)
			{
				String strColumnCode = getColumnCode((String)vResolvedDateList.get(i));
				if(phSelectedAttributeList.containsKey(strColumnCode))
					phSelectedAttributeList.remove(strColumnCode);
			}

			String strTempResolvedAttributeFormat = getFilteredAttributeDBStr(phSelectedAttributeList, true, true);
			httWhere.append(strTempResolvedAttributeFormat);
			String saOrderByAttributeList_Mapped[] = getColumnNameMap(saOrderByAttributeList);
			StringBuffer sbOrderByAttribs = new StringBuffer(50);
		
			for(int i = 0; i < saOrderByAttributeList_Mapped.length; i++)
			{
				if(i != 0)
					sbOrderByAttribs.append(',');
				saOrderByAttributeList_Mapped[i] = saOrderByAttributeList_Mapped[i].toUpperCase();
				if(saOrderByAttributeList_Mapped[i].indexOf("MANAGER") != -1)
					sbOrderByAttribs.append("mgr.");
				else
				if(saOrderByAttributeList_Mapped[i].charAt(3) == '_')
				{
					sbOrderByAttribs.append(saOrderByAttributeList_Mapped[i].substring(0, 3));
					sbOrderByAttribs.append('.');
				}
				sbOrderByAttribs.append(saOrderByAttributeList_Mapped[i]);
			}
			cs.setStatement(getDataBase(), "{ call XL_SP_FindUsersFiltered( ?,?,?,?,?,?,?,?,?,?,? ) }");
			cs.setOutputInt(4);
			cs.setOutputCursor(5);
			cs.setOutputInt(8);
			cs.setString(1, strAttributesQuerySnippet.substring(0, strAttributesQuerySnippet.length() - 2));
			cs.setString(2, httForm.toString());
			cs.setString(3, httWhere.toString());
			cs.setLong(6, iStartRow);
			cs.setLong(7, iEndRow);
			cs.setString(9, sbOrderByAttribs.toString());
			if(isIncDisabled)
				cs.setInt(10, 1);
			else
				cs.setInt(10, 0);
			Integer cachedTotalUserCount = null;
			boolean isCacheMiss = false;
			if((cachedTotalUserCount = (Integer)CacheUtil.getCachedObject(strLogAttributeList, "StoredProcAPI")) == null)
				isCacheMiss = true;
			if(isCacheMiss)
				cs.setInt(11, 1);
			else
				cs.setInt(11, 0);
			cs.execute();
			cs.getInt(8);
			if(isCacheMiss)
			{
				iTotalUsersFound_DB = cs.getInt(4);
				CacheUtil.putObjectIntoCache(strLogAttributeList, new Integer(iTotalUsersFound_DB), "StoredProcAPI");
			} else
			{
				iTotalUsersFound_DB = cachedTotalUserCount.intValue();
			}
		}
		catch(tcDataAccessException dao)
		{
			throw new tcAPIException("Error executing procedure XL_SP_FindUsersFiltered");
		}
		catch(tcDataSetException dse)
		{
			throw new tcAPIException("Error executing procedure XL_SP_FindUsersFiltered");
		}
		catch(NumberFormatException ne)
		{
			throw new tcAPIException("Error converting the user key to long");
		}
		catch(tcClientDataAccessException dae) 
		{
			throw new tcAPIException("Error getting the logon user key from getDataBase()");
		}	
		cs.getDataSetData().inTotalRows = iTotalUsersFound_DB;
		return new tcMetaDataSet(cs.getDataSetData(), getDataBase());
	}

	public tcResultSet findUsersFiltered(Map phAttributeList, String saAdditionalRequestedAttributesList[])
		throws tcAPIException
	{
		return new tcMetaDataSet(findUsersFiltered(getMapping(phAttributeList), saAdditionalRequestedAttributesList), getDataBase());
	}
    
    public int findUsersFilteredCount(Map paAttributes, String[] paFieldList) throws tcAPIException {
		return findUsersFilteredCount(getMapping(paAttributes), paFieldList);
	}
    private tcDataSetData findUsersFiltered(tcMapping[] mappings, String[]
            attributeNames) throws tcAPIException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcUserOperationsBean/findUsersFiltered"));
        tcDataSet resultSet = new tcDataSet();
        String query = null;
        tcDataSet queryCheckSet = new tcDataSet();
        Set removedFields = new HashSet();
        Set fieldSet = new LinkedHashSet();
        Map fieldMap = getMap(mappings);

        for (int a = 0; a < attributeNames.length; a++) {
            fieldSet.add(attributeNames[a]);
        }

        fieldSet.add("Users.Key");
        fieldSet.add("Users.Row Version");

        for (Iterator i = fieldMap.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();

            if (!fieldSet.contains(key)) {
                fieldSet.add(key);
                removedFields.add(key);
            }
        }

        String[] fieldNames = (String[]) fieldSet.toArray(new String[0]);
        ArrayList groupKeys;
        
        try {
            groupKeys = APIUtils.dataSetToArrayList(tcUSR.
                    getMemberOf(getDataBase(),getDataBase().getUser()), "ugp_key");
        } catch (Exception e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    "Error occurred while getting groups the user logged in is a member of."));
            
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    e.getMessage()), e);
            
            throw new tcAPIException(
                    "Error occurred while getting groups the user logged in is a member of.");
        }

        Map criteriaMap = getMap(mappings);

        try {
            queryCheckSet.setQuery(getDataBase(),
                    "select usr.*, ugp.ugp_name, usr.usr_login as USERMANAGER, obj.obj_name, act.act_name " +
                            "from usr, ugp, obj, act where 1=2");
            queryCheckSet.executeQuery();

            tcMapping[] columnNameMap = getColumnNameMap(mappings);

            for (int i = 0; i < columnNameMap.length; i++) {
                String attributeName = columnNameMap[i].name;
                int columnIndex;

                for (columnIndex = 0;
                        (columnIndex < queryCheckSet.getColumnCount()) &&
                        !attributeName.equalsIgnoreCase(queryCheckSet
                                .getColumnName(columnIndex));
                        columnIndex++) {
                    if (columnIndex == (queryCheckSet.getColumnCount() - 1)) {
                    	AccountMgmtLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug", 
                                "tcUserOperationsBean/findUsersFiltered",
                                "'" + attributeName +
                                "' is not a valid attribute name."));

                        throw new tcAPIException("INVALID_ATTRIBUTE_LIST",
                                "'" + attributeName +
                                "' is not a valid attribute name.");
                    }
                }
            }

            for (int i = 0; i < fieldNames.length; i++) {
                if (fieldNames[i].equals("Users.Key")
                        || fieldNames[i].equals("Users.Row Version")
                        || fieldNames[i].equals("Users.Password")) {
                    continue;
                }

                String selectedColumn = getColumnName(fieldNames[i]);
                boolean columnFound = false;

                if (selectedColumn != null) {
                    for (int c = 0; c < queryCheckSet.getColumnCount(); c++) {
                        if (selectedColumn.equalsIgnoreCase(
                                queryCheckSet.getColumnName(c))) {
                            columnFound = true;
                            break;
                        }
                    }
                }

                if (!columnFound) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug", 
                            "tcUserOperationsBean/findUsersFiltered",
                            "'" + fieldNames[i] +
                            "' is not a valid attribute name."));

                    throw new tcAPIException("INVALID_ATTRIBUTE_LIST",
                            "'" + fieldNames[i] +
                            "' is not a valid attribute name.");
                }
            }
        } catch (tcDataSetException e) {
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    "Query execution was unsuccessful"));
        	
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    e.getMessage()), e);

            throw new tcAPIException("INVALID_ATTRIBUTE_LIST",
                    "Query execution was unsuccessful");
        }

        String fromClause = "SELECT distinct usr.usr_key, usr.usr_rowver, ";
        String whereClause = null;
        String position = null;

        //Initializing the possiblity of finding users by Object Name and Group Name
        String objectName = null;
        String groupNames = null;
        String subGroupList = null;
        int hasManager = 0;
        int hasOrganization = 0;
        int hasObject = 0;
        int hasGroup = 0;

        try {
        
        	//Checking whether Object Name was specified & if it does,
        	//Set "hasObject" to true for later purposes
        	//And remove it from criteriaMap
            if (criteriaMap.containsKey("Objects.Name")) {
                hasObject = 1;
            AccountMgmtLogger.debug("Object Name is specified");
                objectName = (String) criteriaMap.get("Objects.Name");
                criteriaMap.remove("Objects.Name");

            }

            if (criteriaMap.containsKey("Groups.Group Name")) {
                hasGroup = 1;
                AccountMgmtLogger.debug("Group Name is specified");
                subGroupList = getSubGroupList(groupNames, criteriaMap);
            }
        } catch (Exception e) {
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    "Error occurred while finding users."));
        	
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    e.getMessage()), e);

            throw new tcAPIException("Error occurred while finding users.");
        }

        //Constructing the selected column list
        for (int i = 0; i < fieldNames.length; i++) {
            String columnName = getColumnName(fieldNames[i]);

            if (!fieldNames[i].equals("Users.Key")
                    && !fieldNames[i].equals("Users.Row Version") &&
                    !fieldNames[i].equals("Users.Password")) {

                if (fieldNames[i].equals("Users.Manager Login")) {

                    fromClause = fromClause + "mgr.usr_login as " + columnName +
                            ", ";
                    hasManager = 1;
                } else if (fieldNames[i].equals(
                            "Organizations.Organization Name")) {
                    fromClause = fromClause + "act." + columnName + ", ";
                    hasOrganization = 1;
                } //Checking whehter ObjectName was specified
                else if (fieldNames[i].equals("Objects.Name")) {

                    if (hasObject != 0) {
                        fromClause = fromClause + "obj." + columnName + ", ";
                    }
                }

                else if (fieldNames[i].equals("Groups.Group Name")) {

                    if (hasGroup != 0) {
                        fromClause = fromClause + "ugp." + columnName + ", ";
                    }
                } else {
                    fromClause = fromClause + "usr." + columnName + ", ";
                }
            }
        }

        fromClause = fromClause.substring(0, fromClause.length() - 2) +
                " FROM ";

        if (hasOrganization != 0) {
            fromClause = fromClause + "act act, ";
        }

        if (hasObject != 0) {
            fromClause = fromClause + "obj obj, obi obi, oiu oiu, ";
        }

        if (hasGroup != 0) {
            fromClause = fromClause + "ugp ugp, usg usg, ";
        }

        fromClause = fromClause + "usr usr ";

        //JOIN MANAGER USR (IF PRESENT)
        if (hasManager != 0) {
            fromClause += "left outer join usr mgr " +
                    "on usr.usr_manager_key=mgr.usr_key ";
        }

        whereClause = fromClause + "WHERE ";

        if (hasOrganization != 0) {
            whereClause = whereClause +
                    "act.act_key=usr.act_key and ";
        }

        //Adding Object In the Where Clause If "hasObject" == 1
        //and Adding "that object assigned to user(s)" clause to the "where clause"
        if (hasObject != 0) {
            //Checking existence of wildcard in ObjectName
            if (objectName.indexOf("*") != -1) //If exists
            {
            	String wildcardName = objectName.replace('*', '%');

            	// escaping single quotes
            	wildcardName=StringUtil.escapeSingleQuoteForDBUse(wildcardName);

                whereClause = whereClause + "usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key "+
                     "and obi.obi_key=oiu.obi_key and obj.obj_name like '" +
                        wildcardName + "' and ";
            } else //If not
             {
            	// escaping single quotes
            	objectName=StringUtil.escapeSingleQuoteForDBUse(objectName);

                whereClause = whereClause + "usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key "+
                     "and obi.obi_key=oiu.obi_key and obj.obj_name = '" +
                        objectName + "' and ";
            }

        }

        //part of where clause that have that group(s) that user belongs to
        if (hasGroup != 0) {
        	if ((subGroupList).length()==0)
        		whereClause = whereClause +
        		         "usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and "+
        		         "ugp.ugp_key in (0)"+" and ";
        	else
            whereClause = whereClause +
                    "usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and "+
            APIUtils.getInClause(subGroupList,"ugp.ugp_key",false) + " and ";

        }

        //Constructing whereClause
        whereClause = whereClause +
                "usr.act_key in (select distinct act_key " + "from aad where "+
                APIUtils.getInClause(groupKeys,"ugp_key",false)+")";
        
        query = whereClause;

        try {
            queryCheckSet.setQuery(getDataBase(),
                    query + " and 1=2 ");
            queryCheckSet.executeQuery();
        } catch (tcDataSetException e) {
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    e.getMessage()), e);
        	
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    "list of fields is incorrect"));

            throw new tcAPIException("INCORRECT_FIELD_LIST",
                    "list of fields is incorrect");
        }

        try {
            String columnNameList = new tcDataSet().
                    getColumnNames(getDataBase(), "usr");
            tcDataSet dateColumnSet = new tcDataSet();
            String dateValue;
            Iterator iterator = criteriaMap.keySet().iterator();
            Vector dateColumns = new Vector();

            while (iterator.hasNext()) {
                Object key = iterator.next();
                String columnName = getColumnName((String) key);

                if ((columnNameList.indexOf(columnName.toLowerCase()) != -1) &&
                        (dateColumnSet.getColumnDataType(getDataBase(),
                            columnName).equalsIgnoreCase("Date"))) {
                    dateValue = (String) criteriaMap.get(key);

                    try {
                        tcDateFormatter.formatDate(dateValue);
                    } catch (ParseException e) {
                        tcAPIException e1 = new tcAPIException(e.getMessage(),
                                "Please check date format. Valild format should be: yyyy-MM-dd");
                        e1.setSeverity("L");
                        throw e1;
                    }

                    // date criteria are matched over the whole day
                    if(getDataBase().getDatabaseProductName().equals("Oracle"))
					{
						query = query +
						        " and usr." + columnName + " >= " +
								 " to_date('" + StringUtil.escapeSingleQuoteForDBUse(dateValue) + " 00:00:00','yyyy-mm-dd hh24:mi:ss') and " +
								 " usr." + columnName + " <= to_date('" + StringUtil.escapeSingleQuoteForDBUse(dateValue) + " 23:59:59','yyyy-mm-dd hh24:mi:ss') ";


					}
					else {
						query = query +
						" and usr." + columnName + " >= " +
						 " '" + StringUtil.escapeSingleQuoteForDBUse(dateValue) + " 00:00:00' and " +
						 " usr." + columnName + " <= '" + StringUtil.escapeSingleQuoteForDBUse(dateValue) + " 23:59:59' ";
					  }

                    dateColumns.add(columnName);
                }
            }

            for (int i = 0; i < dateColumns.size(); i++) {
                String columnCode = getColumnCode((String) dateColumns.get(i));

                if (criteriaMap.containsKey(columnCode)) {
                    criteriaMap.remove(columnCode);
                }
            }

            resultSet.setQuery(getDataBase(), query,
                    criteriaMap, true);
            resultSet.executeQuery();
            resultSet.deleteColumns((String[]) removedFields.toArray(
                    new String[0]), true);

            resultSet.sort("usr_key", true);

            if ((hasObject != 0) || (hasGroup != 0)) {
            	AccountMgmtLogger.debug("Removing duplicates from the ResultSet");
                //Removing the duplicates from the ResultSet
                for (int i = 0; i < (resultSet.getRowCount() - 1);) {
                    resultSet.goToRow(i);

                    long usrKey = resultSet.getLong("usr_key");
                    resultSet.goToRow(i + 1);

                    if (usrKey == resultSet.getLong("usr_key")) {
                        resultSet.deleteRow();
                    } else {
                        i++;
                    }
                }
            }
        } catch (tcDataSetException e) {
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    "Error occurred while finding users that match specified attribute list."));
        	
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    e.getMessage()), e);

            throw new tcAPIException(e.getMessage(),
                    "Error occurred while finding users that match specified attribute list.");
        } catch (tcDataAccessException e) {
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    "Error occurred while finding users that match specified attribute list."));
        	
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    e.getMessage()), e);
            throw new tcAPIException("ERROR_FINDING_USERS",
                    "Error occurred while finding users that match specified attribute list.");
        } catch (tcClientDataAccessException e) {
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    "Error occurred while finding users that match specified attribute list."));
        	
        	AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug", 
                    "tcUserOperationsBean/findUsersFiltered",
                    e.getMessage()), e);
            throw new tcAPIException("ERROR_FINDING_USERS",
                    "Error occurred while finding users that match specified attribute list.");
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcUserOperationsBean/findUsersFiltered"));
        return resultSet.getDataSetData();
    }

	private int findUsersFilteredCount(tcMapping searchAttributes[], String returnAttributes[])
			throws tcAPIException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/findUsersFilteredCount"));
		tcDataSet finalDataSet = new tcDataSet();
		Object parameters[] = null;
		int paramCount = 0;
		Set colsToBeDel = new HashSet();
		Set colsWithTableNamesSet = new HashSet();
		Map searchAttrsMap = getMap(searchAttributes);
		for (int i = 0; i < returnAttributes.length; i++) {
			colsWithTableNamesSet.add(returnAttributes[i]);
		}

		colsWithTableNamesSet.add("Users.Key");
		colsWithTableNamesSet.add("Users.Row Version");
		Iterator iter = searchAttrsMap.keySet().iterator();
		String attributeName = null;
		for (; iter.hasNext(); colsWithTableNamesSet.add(attributeName)) {
			attributeName = (String) iter.next();
			if (!colsWithTableNamesSet.contains(attributeName)) {
				colsWithTableNamesSet.add(attributeName);
				colsToBeDel.add(attributeName);
			}
		}

		returnAttributes = (String[]) colsWithTableNamesSet.toArray(new String[0]);
		ArrayList LoggedUsersGroups = null;
		try {
			LoggedUsersGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(
					getDataBase(), getDataBase().getUser()), "ugp_key");
		} catch (Exception e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findUsersFilteredCount","Error occurred while getting groups the user logged in is a member of."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findUsersFilteredCount",e.getMessage()),e);
			throw new tcAPIException("Error occurred while getting groups the user logged in is a member of.");
		}

		searchAttrsMap = getMap(searchAttributes);
		String baseQuery = (new StringBuilder(
				"SELECT usr.usr_key, usr.usr_rowver, ")).toString();
		String extraWhereClause = null;
		String ObjectName = null;
		String GroupName = null;
		Boolean ObjectFlag = Boolean.valueOf(false);
		Boolean OrgFlag = Boolean.valueOf(false);
		Boolean ManagerFlag = Boolean.valueOf(false);
		Boolean GroupNameExists = Boolean.valueOf(false);
		try {
			String attrName = (new StringBuilder("Objects")).append(".").append(
					"Name").toString();
			if (searchAttrsMap.containsKey(attrName)) {
				ObjectFlag = Boolean.valueOf(true);
				AccountMgmtLogger.debug("Object Name is specified");
				ObjectName = (String) searchAttrsMap.get(attrName);
				searchAttrsMap.remove(attrName);
			}
			attrName = (new StringBuilder("Groups")).append(".").append(
					"Group Name").toString();
			if (searchAttrsMap.containsKey(attrName)) {
				GroupNameExists = Boolean.valueOf(true);
				AccountMgmtLogger.debug("Group Name is specified");
				GroupName = getSubGroupList(GroupName, searchAttrsMap);
			}
		} catch (Exception e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findUsersFilteredCount","Error occurred while finding users."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findUsersFilteredCount",e.getMessage()),e);
			throw new tcAPIException("Error occurred while finding users.");
		}
		for (int i = 0; i < returnAttributes.length; i++) {
			String colTableName = returnAttributes[i];
			String colName = getColumnName(colTableName);
			if (!colTableName.equals((new StringBuilder("Users")).append(
					".").append("Key").toString())
					&& !colTableName.equals((new StringBuilder("Users"))
							.append(".").append("Row Version").toString())
					&& !colTableName.equals((new StringBuilder("Users"))
							.append(".").append("Password").toString())) {
				if (colTableName.equals((new StringBuilder("Users")).append(
						".").append("Manager Login").toString())) {
					baseQuery = (new StringBuilder(String.valueOf(baseQuery)))
							.append("mgr.usr_login as ").append(colName).append(
									", ").toString();
					ManagerFlag = Boolean.valueOf(true);
				} else
				if (colTableName.equals((new StringBuilder("Organizations"))
						.append(".").append("Organization Name").toString())) {
					baseQuery = (new StringBuilder(String.valueOf(baseQuery)))
							.append("act.").append(colName).append(", ")
							.toString();
					OrgFlag = Boolean.valueOf(true);
				} else
				if (colTableName.equals((new StringBuilder("Objects")).append(
						".").append("Name").toString())) {
					if (ObjectFlag.booleanValue()) {
						baseQuery = (new StringBuilder(String
								.valueOf(baseQuery))).append("obj.").append(
								colName).append(", ").toString();
					}
				} else
				if (colTableName.equals((new StringBuilder("Groups")).append(
						".").append("Group Name").toString())) {
					if (GroupNameExists.booleanValue()) {
						baseQuery = (new StringBuilder(String
								.valueOf(baseQuery))).append("ugp.").append(
								colName).append(", ").toString();
					}
				} else {
					baseQuery = (new StringBuilder(String.valueOf(baseQuery)))
							.append("usr.").append(colName).append(", ")
							.toString();
				}
			}
		}

		String queryCols = baseQuery.substring(0, baseQuery.length() - 2);
		String selectClause = (new StringBuilder(String.valueOf(queryCols)))
				.append(" FROM ").toString();
		if (OrgFlag.booleanValue()) {
			selectClause = (new StringBuilder(String.valueOf(selectClause)))
					.append("act act, ").toString();
		}
		if (ObjectFlag.booleanValue()) {
			selectClause = (new StringBuilder(String.valueOf(selectClause)))
					.append("obj obj, obi obi, oiu oiu, ").toString();
		}
		if (GroupNameExists.booleanValue()) {
			selectClause = (new StringBuilder(String.valueOf(selectClause)))
					.append("ugp ugp, usg usg, ").toString();
		}
		selectClause = (new StringBuilder(String.valueOf(selectClause)))
				.append("usr usr ").toString();
		if (ManagerFlag.booleanValue()) {
			selectClause = (new StringBuilder(String.valueOf(selectClause)))
					.append("left outer join usr mgr ").append(
							"on usr.usr_manager_key=mgr.usr_key ").toString();
		}
		selectClause = (new StringBuilder(String.valueOf(selectClause)))
				.append("WHERE ").toString();
		if (OrgFlag.booleanValue()) {
			selectClause = (new StringBuilder(String.valueOf(selectClause)))
					.append("act.act_key=usr.act_key and ").toString();
		}
		if (ObjectFlag.booleanValue()) {
			if (ObjectName.indexOf("*") != -1) {
				ObjectName = ObjectName.replace('*', '%');
				selectClause = (new StringBuilder(String.valueOf(selectClause)))
						.append(
								"usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key ")
						.append(
								"and obi.obi_key=oiu.obi_key and obj.obj_name like '")
						.append(StringUtil.escapeSingleQuoteForDBUse(ObjectName)).append("' and ")
						.toString();
			} else {
				selectClause = (new StringBuilder(String.valueOf(selectClause)))
						.append(
								"usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key ")
						.append(
								"and obi.obi_key=oiu.obi_key and obj.obj_name = '")
						.append(StringUtil.escapeSingleQuoteForDBUse(ObjectName)).append("' and ")
						.toString();
			}
		}
		if (GroupNameExists.booleanValue()) {
			if (GroupName.length() == 0) {
				selectClause = (new StringBuilder(String.valueOf(selectClause)))
						.append(
								"usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and ")
						.append("ugp.ugp_key in (0) and ").toString();
			} else {
				selectClause = (new StringBuilder(String.valueOf(selectClause)))
						.append(
								"usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and ")
						.append(
								APIUtils.getInClause(GroupName,
										"ugp.ugp_key", false)).append(" and ")
						.toString();
			}
		}
		selectClause = (new StringBuilder(String.valueOf(selectClause)))
				.append("usr.act_key in (select distinct act_key ").append(
						"from aad where ").append(
						APIUtils.getInClause(LoggedUsersGroups,
								"ugp_key", false)).append(")").toString();
		try {
			finalDataSet.setQuery(getDataBase(), selectClause,
					searchAttrsMap, true);
			finalDataSet.executeQuery();
			finalDataSet.deleteColumns((String[]) colsToBeDel
					.toArray(new String[0]), true);
			finalDataSet.sort("usr_key", true);
			if (ObjectFlag.booleanValue() || GroupNameExists.booleanValue()) {
				AccountMgmtLogger.debug(LoggerMessages.getMessage("DataMethodDebug","tcUserOperationsBean/findUsersFilteredCount","Removing duplicates from the ResultSet",""));
				for (int i = 0; i < finalDataSet.getRowCount() - 1;) {
					finalDataSet.goToRow(i);
					long key = finalDataSet.getLong("usr_key");
					finalDataSet.goToRow(i + 1);
					if (key == finalDataSet.getLong("usr_key")) {
						finalDataSet.deleteRow();
					} else {
						i++;
					}
				}

			}
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findUsersFilteredCount","Error occurred while finding users that match specified attribute list."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findUsersFilteredCount",e.getMessage()),e);
			throw new tcAPIException(
					"Error occurred while finding users that match specified attribute list.");
		}
		int cnt = 0;
		try {
			cnt = finalDataSet.getRowCount();
		} catch (Exception e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findUsersFilteredCount","Error occurred while getting a count of users that match specified attribute list."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findUsersFilteredCount",e.getMessage()),e);
			throw new tcAPIException(
					"Error occurred while getting a count of users that match specified attribute list.");
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/findUsersFilteredCount"));
		return cnt;
	}


	public tcResultSet getGroups(long userKey) throws tcAPIException,
			tcUserNotFoundException {
		return new tcMetaDataSet(getGroupsData(userKey), getDataBase());
	}

	private tcDataSetData getGroupsData(long userKey)
			throws tcAPIException, tcUserNotFoundException {
		tcDataSet finalDataSet = new tcDataSet();
		return tcUSR.getMemberOf(getDataBase(), Long.toString(userKey)).getDataSetData();
	}

	public tcResultSet getObjectAuthorizationPermissions(long userKey)
			throws tcAPIException, tcUserNotFoundException {
		return new tcMetaDataSet(getObjectAuthorizationPermissionsData(userKey),
				getDataBase());
	}

	private tcDataSetData getObjectAuthorizationPermissionsData(
			long userKey) throws tcAPIException, tcUserNotFoundException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getObjectAuthorizationPermissionsData"));
		tcDataSet finalDataSet = new tcDataSet();
		String userQuery = (new StringBuilder(
				"select usr_key as usrKey, usr_rowver").append(
				" as usrRowVer from usr where usr_key =").append(" ")
				.append(userKey).toString());
		try {
			finalDataSet.setQuery(getDataBase(), userQuery);
			finalDataSet.executeQuery();
			if (finalDataSet.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectAuthorizationPermissionsData",(new StringBuilder("User with key '")).append(userKey).append("' does not exist.").toString()));
				throw new tcUserNotFoundException((new StringBuilder(
						"User with key '")).append(userKey).append(
						"' does not exist.").toString());
			}
			ArrayList groups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(
					getDataBase(), Long.toString(userKey)), "ugp_key");
			String objectQuery = (new StringBuilder(
					"select distinct obj.obj_key, obj.obj_name").append(
					" from oba oba, obj obj where oba.obj_key=obj.obj_key ")
					.append(APIUtils.getInClause(groups, "oba.ugp_key")))
					.toString();
			finalDataSet.setQuery(getDataBase(), objectQuery);
			finalDataSet.executeQuery();
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectAuthorizationPermissionsData",(new StringBuilder("Error occurred while getting objects that user with key '")).append(userKey).append("' has authorization control over.").toString()));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectAuthorizationPermissionsData",e.getMessage()),e);
			throw new tcAPIException(
					(new StringBuilder(
							"Error occurred while getting objects that user with key '"))
							.append(userKey).append(
									"' has authorization control over.")
							.toString());
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getObjectAuthorizationPermissionsData"));
		return finalDataSet.getDataSetData();
	}

	public tcResultSet getObjects(long userKey) throws tcAPIException,
			tcUserNotFoundException {
		return new tcMetaDataSet(getObjectsData(userKey), getDataBase());
	}

	private tcDataSetData getObjectsData(long userKey)
			throws tcAPIException, tcUserNotFoundException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getObjectsData"));
		StringBuilder query = new StringBuilder(128);
		tcDataSet finalDataSet = new tcDataSet();
		query.append("select usr_key from usr where usr_key = ");
		query.append(userKey);
		try {
			finalDataSet.setQuery(getDataBase(), query.toString());
			finalDataSet.executeQuery();
			if (finalDataSet.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsData",(new StringBuilder("User with key '")).append(userKey).append("' does not exist.").toString()));
				throw new tcUserNotFoundException((new StringBuilder(
						"User with key '")).append(userKey).append(
						"' does not exist.").toString());
			}
			query.delete(0, query.length());
			query.append("select distinct oiu.oiu_key, oiu.req_key, oiu.oiu_offlined_date, obi.obi_key, obi.obi_status, ");
			query.append("obj.obj_key, obj.obj_name, orc.orc_key, orc.orc_create, orc.orc_update, orc.orc_status, ");
			query.append("orc.orc_tos_instance_key,ORC_TASKS_ARCHIVED, ost_status, obj.sdk_key as OBJECTFORMKEY, ");
			query.append("'0' as OBJECTFORMCOUNT, objsdk.sdk_name as OBJECTFORMNAME, ");
			query.append("tos.sdk_key as PROCESSFORMKEY, '0' as PROCESSFORMCOUNT, ");
			query.append("procsdk.sdk_name as PROCESSFORMNAME, oiu.oiu_serviceaccount ");
			query.append("from obj obj left outer join sdk objsdk on obj.sdk_key=objsdk.sdk_key, ");
			query.append("oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key left outer join tos tos ");
			query.append("on orc.tos_key=tos.tos_key ");
			query.append("left outer join sdk procsdk on tos.sdk_key=procsdk.sdk_key, obi obi, ost ost ");
			query.append("where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key ");
			query.append("and obi.obj_key=obj.obj_key and ");
			query.append((new StringBuilder("oiu.usr_key=")).append(userKey).toString());
			finalDataSet.setQuery(getDataBase(), query.toString());
			finalDataSet.executeQuery();
			int rowCount = finalDataSet.getRowCount();
			tcDataSet outerDS = new tcDataSet();
			for (int i = 0; i < rowCount; i++) {
				finalDataSet.goToRow(i);
				String objectForm = finalDataSet.getString("OBJECTFORMNAME");
				String processForm = finalDataSet.getString("PROCESSFORMNAME");
				String orcKey = finalDataSet.getString("orc_key");
				String obiKey = finalDataSet.getString("obi_key");
				String objectFormCount = (new StringBuilder(
						"select count(*) as count from ")).append(objectForm)
						.append(" where obi_key=").append(obiKey).toString();
				String processFormCount = (new StringBuilder(
						"select count(*) as count from ")).append(processForm)
						.append(" where orc_key=").append(orcKey).toString();
				if (objectForm.length() > 0) {
					outerDS.setQuery(getDataBase(), objectFormCount);
					outerDS.executeQuery();
					finalDataSet.setString("OBJECTFORMCOUNT", outerDS
							.getString("count"));
				}
				if (processForm.length() > 0) {
					outerDS.setQuery(getDataBase(), processFormCount);
					outerDS.executeQuery();
					finalDataSet.setString("PROCESSFORMCOUNT", outerDS
							.getString("count"));
				}
			}

		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsData",(new StringBuilder("Error occurred while getting objects provisioned for user with key '")).append(userKey).append("'.").toString()));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsData",e.getMessage()),e);
			throw new tcAPIException(
					(new StringBuilder(
							"Error occurred while getting objects provisioned for user with key '"))
							.append(userKey).append("'.").toString());
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getObjectsData"));
		return finalDataSet.getDataSetData();
	}

	public tcResultSet getObjectsByType(long userKey, String objectType)
			throws tcAPIException, tcUserNotFoundException {
		return new tcMetaDataSet(getObjectsByTypeData(userKey, objectType),getDataBase());
	}

	private tcDataSetData getObjectsByTypeData(long userKey,
			String objectType) throws tcAPIException, tcUserNotFoundException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getObjectsByTypeData"));
		tcDataSet finalDataSet = new tcDataSet();
		String userQuery = (new StringBuilder(
				"select usr_key from usr where usr_key =")).append(" ")
				.append(userKey).toString();
		try {
			finalDataSet.setQuery(getDataBase(), userQuery);
			finalDataSet.executeQuery();
			if (finalDataSet.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeData",(new StringBuilder("User with key '")).append(userKey).append("' does not exist.").toString()));
				throw new tcUserNotFoundException((new StringBuilder(
						"User with key '")).append(userKey).append(
						"' does not exist.").toString());
			}
			String objectsQuery = (new StringBuilder("select distinct oiu.oiu_key, obi.obi_key, obj.obj_key, obj.obj_name,")).append(" orc.orc_key, orc.orc_create, orc.orc_update, orc.orc_status, orc.orc_tos_instance_key, ost_status, oiu.oiu_serviceaccount").append(" from obj obj, obi obi, ost ost,").append(" oiu oiu left outer join orc orc on oiu.orc_key=orc.orc_key").append(" where oiu.obi_key=obi.obi_key").append(" and oiu.ost_key=ost.ost_key and obi.obj_key=obj.obj_key").append(" and oiu.usr_key=").append(userKey).append(" and ").append("obj.obj_type='").append(objectType == null ? null : StringUtil.escapeSingleQuoteForDBUse(objectType))
					.append("'").toString();
			finalDataSet.setQuery(getDataBase(), objectsQuery);
			finalDataSet.executeQuery();
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeData",(new StringBuilder("Error occurred while getting objects of type '")).append(objectType).append("' for user with key '").append(userKey).append("'.").toString()));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeData",e.getMessage()),e);
			throw new tcAPIException(
					(new StringBuilder(
							"Error occurred while getting objects of type '"))
							.append(objectType).append(
									"' for user with key '").append(userKey)
							.append("'.").toString());
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getObjectsByTypeData"));
		return finalDataSet.getDataSetData();
	}

	public tcResultSet getObjectsByTypeStatus(long userKey,
			String objectType, String objectStatus) throws tcAPIException,
			tcUserNotFoundException {
		return new tcMetaDataSet(getObjectsByTypeStatusData(userKey, objectType,
				objectStatus), getDataBase());
	}

    /**
     * Returns the user's object instances of the given object type whose status matches exactly.
     * Throws tcUserNotFoundException only when no usr row exists. A user with no matching
     * instances gets an empty result, not an exception.
     */
    private tcDataSetData getObjectsByTypeStatusData(long userKey, String objType, String objStatus) throws tcAPIException, tcUserNotFoundException {
         String objectQuery;
         AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData"));
         tcDataSet ds = new tcDataSet();
         // Unlike provisionObject, this check does not filter on usr_status, so a deleted user
         // still passes.
         String query = "select usr_key from usr where usr_key = " + userKey;
         try {
            ds.setQuery(this.getDataBase(),query);
            ds.executeQuery();
            if (ds.getRowCount() == 0) {
               AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData",
                                       "User with key '" + userKey + "' does not exist."));
               throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
            }
         } catch (tcDataSetException dseaa) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData",
                                                              "Error occurred while getting objects of type '" + objType + "' with status '"+ objStatus+
                                                              "' for user with key '" + userKey + "'."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData",dseaa.getMessage()),dseaa);
            throw new tcAPIException("Error occurred while getting objects of type '" + objType
                + "' with status '"+ objStatus+ "' for user with key '" + userKey + "'.");
         }
         // The outer join keeps instances that have no orc row; their orc columns come back null.
         // userKey is a long, so only digits are concatenated, and type and status are bound.
         objectQuery = "select distinct oiu.oiu_key, obi.obi_key, obj.obj_key, obj.obj_name, orc.orc_key, orc.orc_create, orc.orc_update, orc.orc_status, "
                + "orc.orc_tos_instance_key, ost_status, oiu.oiu_serviceaccount from obj obj, obi obi, ost ost, oiu oiu left outer join "
                + "orc orc on oiu.orc_key=orc.orc_key where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and obi.obj_key=obj.obj_key "
                + "and oiu.usr_key=" + userKey + " and obj.obj_type=? and ost.ost_status=?";
         try {
            PreparedStatementUtil pstmt = new PreparedStatementUtil();
            pstmt.setStatement(this.getDataBase(),objectQuery);
            pstmt.setString(1,objType);
            pstmt.setString(2,objStatus);
            // Failures of either query are wrapped in tcAPIException with the same text, so
            // callers cannot tell the existence check from the object query.
            pstmt.execute(1);
            ds = pstmt.getDataSet();
         } catch (tcDataSetException dseaa) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData",
                                                              "Error occurred while getting objects of type '" + objType + "' with status '"+ objStatus+
                                                              "' for user with key '" + userKey + "'."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData",dseaa.getMessage()),dseaa);
            throw new tcAPIException("Error occurred while getting objects of type '" + objType
                    + "' with status '"+ objStatus+ "' for user with key '" + userKey + "'.");
         } catch (tcDataAccessException daea) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData",
                                                              "Error occurred while getting objects of type '" + objType + "' with status '"+ objStatus+
                                                              "' for user with key '" + userKey + "'."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData",daea.getMessage()),daea);
            throw new tcAPIException("Error occurred while getting objects of type '" + objType
                    + "' with status '"+ objStatus+ "' for user with key '" + userKey + "'.");
         }
         AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getObjectsByTypeStatusData"));
         return ds.getDataSetData();
    }

    public String[] getUserFromObjectInfo(String objName, String envAttrName, String envAttrKey) throws tcAPIException{
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getUserFromObjectInfo"));
        // Stays null when no provisioning form of the object has a column named envAttrName. An
        // empty array means a form had the column but no row held envAttrKey.
        String[] userKeys = null;
        PreparedStatementUtil pstmt = new PreparedStatementUtil();
        String query;
        tcDataSet ds = new tcDataSet();
        try{
            query = "SELECT obj_key, obj_name FROM obj where obj_name=?";
            pstmt.setStatement(this.getDataBase(),query);
            pstmt.setString(1,objName);
            pstmt.execute(1);
            ds = pstmt.getDataSet();
            if(ds.getRowCount()==0){
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo","Object with name '" + objName + "' does not exist."));
                // tcAPIException is not caught by the handlers below, so this message reaches the
                // caller unchanged.
                throw new tcAPIException("Object with name '" + objName + "' does not exist.");
            }//No Object with that name exists.
        }catch(tcDataSetException dseta){
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo", "Error while checking presence of object"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo",dseta.getMessage()),dseta);
            throw new tcAPIException("Error while checking presence of object");
        }catch(tcDataAccessException daea){
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo", "Error while checking presence of object"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo",daea.getMessage()),daea);
            throw new tcAPIException("Error while checking presence of object");
        }
        //Object with that name exists proceed further.
        try{
            PreparedStatementUtil pstmt1 = new PreparedStatementUtil();
            // Only forms reached through a package of type 'Provisioning' are searched. DISTINCT
            // makes each form name come back once even when several processes share it.
            pstmt1.setStatement(this.getDataBase(),"SELECT distinct sdk.sdk_name FROM obj obj, pkg pkg, tos tos, sdk sdk WHERE obj.obj_name=?  AND pkg.obj_key=obj.obj_key AND pkg.pkg_type='Provisioning' AND pkg.pkg_key=tos.pkg_key AND tos.sdk_key=sdk.sdk_key");
            pstmt1.setString(1,objName);
            pstmt1.execute(1);
            ds = pstmt1.getDataSet();
            for(int i=0;i<ds.getRowCount();i++){
                ds.goToRow(i);
                String sdkName = ds.getString("sdk_name");
                // The attribute name is only used as a column below once it is known to be a column of the form
                PreparedStatementUtil pstmtEnv = new PreparedStatementUtil();
                query = "SELECT sdc.sdc_name FROM sdk sdk, sdc sdc WHERE sdk.sdk_key=sdc.sdk_key AND sdk.sdk_name=? " +
                        "AND sdc.sdc_name=?";
                pstmtEnv.setStatement(this.getDataBase(),query);
                pstmtEnv.setString(1,sdkName);
                pstmtEnv.setString(2,envAttrName);
                pstmtEnv.execute(1);
                tcDataSet dsEnv = pstmtEnv.getDataSet();
                // The attribute exists on this form, so its data table can be searched by that
                // column.
                if(dsEnv.getRowCount()>0){
                    pstmtEnv = new PreparedStatementUtil();
                    // Table and column names cannot be bound as JDBC parameters, so the form name
                    // and attribute name are built into the query text, while the attribute value
                    // stays bound.
                    query = "select distinct orc.usr_key from " + sdkName + " udt, orc orc " +
                            "where udt." + envAttrName + "=? " +
                            "and orc.orc_key=udt.ORC_KEY" ;
                    pstmtEnv.setStatement(this.getDataBase(),query);
                    pstmtEnv.setString(1,envAttrKey);
                    pstmtEnv.execute(1);
                    dsEnv = pstmtEnv.getDataSet();
                    // Sized from the row count, one entry per distinct user key found on this
                    // form.
                    userKeys = new String[dsEnv.getRowCount()];
                    for(int j=0;j<dsEnv.getRowCount();j++){
                        dsEnv.goToRow(j);
                        userKeys[j] = dsEnv.getString("usr_key");
                    }
                }
            }
        }catch(tcDataSetException dseta){
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo", "Error while getting user from object info"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo",dseta.getMessage()),dseta);
            throw new tcAPIException("Error while getting user from object info");
        } catch(tcDataAccessException daea){
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo", "Error while getting user from object info"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUserFromObjectInfo",daea.getMessage()),daea);
            throw new tcAPIException("Error while getting user from object info");
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getUserFromObjectInfo"));
        return userKeys;
    }

    public long provisionObject(long userKey, long objectKey) throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException {
        // Delegates with serviceAccount false, so the created instance is an ordinary account.
        return provisionObject(userKey, objectKey, false);
    }

    public long provisionObject(long userKey, long objectKey, boolean serviceAccount) throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/provisionObject"));
        String query;
        tcDataSet ds = new tcDataSet();
        // Users whose status is 'Deleted' are treated as not existing, so they cannot receive new
        // objects.
        query = "select usr_key from usr where usr_key = " + userKey + " and usr_status != 'Deleted'";
        try{
            ds.setQuery(this.getDataBase(),query);
            ds.executeQuery();
            if (ds.getRowCount()==0){
                // User with key not exist
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","User with key '" + userKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
            }
            query = "select obj_key, obj_order_for from obj where obj_key=" + objectKey;
            ds.setQuery(this.getDataBase(),query);
            ds.executeQuery();
            if (ds.getRowCount()==0){
                // Object with key does not exist
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","Object with key '" + objectKey + "' does not exist."));
                throw new tcObjectNotFoundException("Object with key '" + objectKey + "' does not exist.");

            } else if(!ds.getString("obj_order_for").equalsIgnoreCase("U")){
                // Object not ordered for users
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","Object with key '" + objectKey + "' is not ordered for Users"));
                throw new tcProvisioningNotAllowedException("Object with key '" + objectKey + "' is not ordered for Users");
            }

            //Check if Object has a provisioning type pkg associated
            query = "SELECT obj.obj_key, obj.obj_name, pkg.pkg_name, pkg.pkg_type FROM obj obj, pkg pkg WHERE obj.obj_key = pkg.obj_key and pkg.pkg_type='Provisioning' and obj.obj_key=" + objectKey;
            ds.setQuery(this.getDataBase(),query);
            ds.executeQuery();
            // The first row decides. The query already restricts pkg_type, so any row found
            // passes.
            if (ds.getRowCount()==0 || !(ds.getString("pkg_type").equalsIgnoreCase("Provisioning"))){
                //Provisioning is not possible for object, as package is missing
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","Object with key '" + objectKey + "' does not have a provisioning process associated with it"));
                throw new tcProvisioningNotAllowedException("Object with key '" + objectKey + "' does not have a provisioning process associated " +
                                                            "with it");
            }
            // The data object is created with no row key and empty byte arrays, so save() inserts
            // a new instance for this user and object.
            tcUserProvisionObject mao = new tcUserProvisionObject(this,null,null,Long.toString(objectKey), Long.toString(userKey),new byte[0],new byte[0]);
            // Errors left on this bean by earlier calls are cleared before the receiver is
            // attached, so only errors from this save are collected.
            this.clearErrors();
            mao.addErrorReceiver(this);
            if (serviceAccount) {
                // Set before save() so the inserted instance row carries the service-account flag.
                // The two-argument overload leaves it unset.
                mao.setString("oiu_serviceaccount", "1");
            }
            if (!mao.save()){
                //User provisioning error
                tcError[] errors = mao.getErrors();
                tcError[] rejections = mao.getRejections();
                // The receiver is detached on the failure path as well as at the success path, so
                // the bean is never left registered on the data object.
                mao.removeErrorReceiver(this);
                // Errors take precedence over rejections. Only the three codes below get special
                // handling; any other error is reported from the first entry alone.
                if (errors.length>0){
                    for(int i=0;i<errors.length;i++){
                                if(errors[i].isCode.equals("DOBJ.INSERT_PERMISSION_DENIED")){
                                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","Logged in user not permitted to revoke this object instance"));
                                    // This is the only failure reported as
                                    // tcProvisioningNotAllowedException; every other save failure
                                    // surfaces as tcAPIException.
                                    throw new tcProvisioningNotAllowedException("Logged in user not permitted to revoke this object instance");
                                }else if (errors[i].isCode.equals("DOBJ.USR_HAS_PAST_DEPROVISIONING_DATE")){
                                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","Provisioning is not allowed after the deprovisioning date is reached."));
                                    // The date-rule errors pass through their code, description
                                    // and severity but, unlike the generic path below, no action.
                                    tcAPIException aa = new tcAPIException();
                                    aa.SetErrorCode(errors[i].isCode);
                                    aa.SetMessage(errors[i].isDescription);
                                    aa.setSeverity(errors[i].isSeverity);
                                    throw aa;
                                }else if (errors[i].isCode.equals("DOBJ.USR_HAS_FUTURE_PROVISIONING_DATE")){
                                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","Provisioning is not allowed before the provisioning date is reached."));
                                    tcAPIException aa = new tcAPIException();
                                    aa.SetErrorCode(errors[i].isCode);
                                    aa.SetMessage(errors[i].isDescription);
                                    aa.setSeverity(errors[i].isSeverity);
                                    throw aa;
                                }
                            }
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","maoErrors:" +
                                            errors[0].isDescription));
                    tcAPIException aee = new tcAPIException();
                    aee.SetErrorCode(errors[0].isCode);
                    aee.setAction(errors[0].isAction);
                    aee.SetMessage(errors[0].isDescription);
                    aee.setSeverity(errors[0].isSeverity);
                    throw aee;
                } else if (rejections.length>0){
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","maoRejections:" +
                                            rejections[0].isDescription));
                    tcAPIException aee = new tcAPIException();
                    aee.SetErrorCode(rejections[0].isCode);
                    aee.SetMessage(rejections[0].isDescription);
                    aee.setSeverity(rejections[0].isSeverity);
                    aee.setAction(rejections[0].isAction);
                    throw aee;
                }
                // Reached when save() fails without recording any error or rejection.
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","Error while provisioning object for user"));
                throw new tcAPIException("Error while provisioning object for user");
            } //end of if (!mao.save())
            mao.removeErrorReceiver(this);
            AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/provisionObject"));
            // The key of the newly created object instance, readable only after a successful save.
            return mao.getLong("oiu_key");
        }catch(tcDataSetException dseaa){
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject","Error while provisioning object for user"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionObject",dseaa.getMessage()),dseaa);
            throw new tcAPIException("Error while provisioning object for user");
        }

    }

    public ResourceData provisionResource(long userKey, long resourceWorkflowKey) throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcUserNotFoundException {
        // Delegates with serviceAccount false.
        return provisionResource(userKey, resourceWorkflowKey, false);
    }
 
 /* 
  * Provisions a new object instance to a user
  * 
  * @param userKey is the key of the user
  * @param objectKey is the key of the object instance that we are trying to provision user to.
  * @param serviceAccount to determine if it is a service or generic account.This can be set to true only for a service account.
  * 
  * @return ResourceData
  * @throws tcAPIException
  *			   tcObjectNotFoundException
  *			   tcProvisioningNotAllowedException
  *			   tcUserNotFoundException
  */
	public ResourceData 
     provisionResource(long userKey, long objectKey, boolean serviceAccount)
     throws tcAPIException, tcObjectNotFoundException,
     tcProvisioningNotAllowedException, tcUserNotFoundException
  {
    AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/provisionResource"));
    tcUserProvisionObject maoObject;
    tcDataSet dsObject = new tcDataSet();
    String sQuery;
    ResourceData rdResult;
    tcError[] arrErrors;
    tcError[] arrRejections;
   

    // Users whose status is 'Deleted' count as missing and raise tcUserNotFoundException.
    sQuery = "select usr_key from usr where usr_key = " + userKey + " and usr_status != 'Deleted'";
      try
      {
      dsObject.setQuery(getDataBase(), sQuery);
      dsObject.executeQuery();
      if (dsObject.getRowCount() == 0)
      {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "User with key '" + userKey + "' does not exist."));
          throw new tcUserNotFoundException("User with key '" + userKey +
              "' does not exist.");
      }

      sQuery = "select obj_key, obj_order_for from obj where obj_key=" +
          objectKey;
      dsObject.setQuery(getDataBase(), sQuery);
      dsObject.executeQuery();
      // The object must exist before its obj_order_for is read. Only objects ordered for "U", in
      // any case, may be provisioned to a user.
      if (dsObject.getRowCount() != 0)
      {
        if (!dsObject.getString("obj_order_for").equalsIgnoreCase("U"))
        {
        	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "Object with key '" + objectKey +"' is not ordered for Users"));
        	throw new tcProvisioningNotAllowedException("Object with key '"
            + objectKey +
            "' is not ordered for Users");

        }
      }
      else
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "Object with key '" + objectKey + "' does not exist."));
    	 throw new tcObjectNotFoundException("Object with key '" +
            objectKey + "' does not exist.");
      }
      // The object also needs a package of type 'Provisioning'. With no such row it is rejected as
      // not provisionable rather than as not found.
      sQuery =
          "SELECT obj.obj_key, obj.obj_name, pkg.pkg_name, pkg.pkg_type FROM obj obj, pkg pkg " +
          "WHERE obj.obj_key = pkg.obj_key and pkg.pkg_type='Provisioning' and obj.obj_key=" +
          objectKey;
      dsObject.setQuery(getDataBase(), sQuery);
      dsObject.executeQuery();
      if ((dsObject.getRowCount() == 0) ||
          (!dsObject.getString("pkg_type").equalsIgnoreCase("Provisioning")))
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionResource","Object with key '" + objectKey + "' does not have a provisioning process associated ".concat("with it")));
    	  		throw new tcProvisioningNotAllowedException(
                  "Object with key '" + objectKey +
                  "' does not have a provisioning process associated " +
                  "with it");
      }
      // Object and user keys are passed as decimal strings, e.g. 42L becomes "42".
      maoObject = new tcUserProvisionObject(this, null, null, Long.toString(
          objectKey), Long.toString(userKey), new byte[0], new byte[0]);

      // Errors held by this bean are cleared before it is registered as a receiver for this save.
      clearErrors();

      maoObject.addErrorReceiver(this);
      // The service account flag is written only when true. Otherwise the column is left as the
      // new object has it.
      if (serviceAccount)
    	  maoObject.setString("oiu_serviceaccount" , "1");
 
      if (maoObject.save())
      {
        maoObject.removeErrorReceiver(this);
        rdResult = new ResourceData();
        // On success the new obi_key and oiu_key are returned as decimal strings.
        rdResult.setObiKey(new Long(maoObject.getLong("obi_key")).toString());
        rdResult.setOiuKey(new Long(maoObject.getLong("oiu_key")).toString());
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/provisionResource"));
        return rdResult;
      }
      else
      {
        // Errors are read before the receiver is removed, and errors win over rejections. Only the
        // first entry of the winning array becomes the tcAPIException's code, message and
        // severity.
        arrErrors = maoObject.getErrors();
        arrRejections = maoObject.getRejections();
        maoObject.removeErrorReceiver(this);
        if (arrErrors.length > 0)
        {
          // Every error is scanned for DOBJ.INSERT_PERMISSION_DENIED before the first-error
          // fallback, so this code gives tcProvisioningNotAllowedException wherever it sits in the
          // array.
          for (int i = 0; i < arrErrors.length; i++)
            if (arrErrors[i].isCode.equals(
                "DOBJ.INSERT_PERMISSION_DENIED"))
            {
            	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionResource","Logged in user not permitted to revoke this object instance"));
            	throw new tcProvisioningNotAllowedException(
                  "Logged in user not permitted to revoke this object instance");
            }
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionResource", "maoErrors:"
              + arrErrors[0].isDescription));
          tcAPIException ex = new tcAPIException();
          ex.SetErrorCode(arrErrors[0].isCode);
          ex.SetMessage(arrErrors[0].isDescription);
          ex.setSeverity(arrErrors[0].isSeverity);
          throw ex;
        }
        else if (arrRejections.length > 0)
        {
        	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource", "maoRejections:"
              + arrRejections[0].isDescription));
          tcAPIException ex = new tcAPIException();
          ex.SetErrorCode(arrRejections[0].isCode);
          ex.SetMessage(arrRejections[0].isDescription);
          ex.setSeverity(arrRejections[0].isSeverity);
          throw ex;
        }
        else
        {
        	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionResource","Error while provisioning object for user"));
        	throw new tcAPIException("Error while provisioning object for user");
        }
      }
    }
    catch (tcDataSetException e)
    {
    	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/provisionResource","Error while provisioning object for user"));
    	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/provisionResource", e.getMessage()), e);
    	throw new tcAPIException("Error while provisioning object for user");
    }
  }
    
    /**
     * 
     * Revokes a single object instance to a user.
     * 
     * @param UserKey is the key of the user
     * @param obiKey is the key of the object instance
     * @throws tcAPIException
     *              tcObjectNotFoundException
     *              tcRevocationNotAllowedException
     *              tcUserNotFoundException
     */
  public void revokeObject(long UserKey, long obiKey)
          throws tcAPIException,tcObjectNotFoundException,tcRevocationNotAllowedException,tcUserNotFoundException
  {    
	AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/revokeObject"));  
    StringBuffer sbTemp = new StringBuffer();
    tcDataSet dsObjectInstance = new tcDataSet();
    tcError[] arrErrors;
    tcError[] arrRejections;
    

    
    try
    {
      //////////////////////////////
      //Verify that the user exists
      //////////////////////////////
      sbTemp.append("SELECT usr_key FROM usr WHERE usr_key = ").append(
		  		UserKey).append(" and usr_status != 'Deleted'");
      dsObjectInstance.setQuery(getDataBase(), sbTemp.toString());
      dsObjectInstance.executeQuery();
      
      if (dsObjectInstance.getRowCount() == 0) 
      {
        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObject", "User with key " + UserKey + " does not exist."));
        throw new tcUserNotFoundException("User with key " + UserKey + " does not exist.");
        
      }
    
      //////////////////////////////////////
      //Verify that the object instance exists
      //////////////////////////////////////
      sbTemp = new StringBuffer("SELECT oiu_key, orc_key, oiu_rowver FROM oiu WHERE oiu_key = ");        
      // The instance must belong to the given user. An oiu_key held by another user raises
      // tcObjectNotFoundException.
      sbTemp.append(obiKey).append(" AND usr_key=").append(UserKey);
      dsObjectInstance.setQuery(getDataBase(), sbTemp.toString());
      dsObjectInstance.executeQuery();
      if (dsObjectInstance.getRowCount() != 0)
      {
        dsObjectInstance.getLong("orc_key");            
      }
      else
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObject", "The given Object Instance for User does not exist."));
    	  throw new tcObjectNotFoundException("The given Object Instance for User does not exist.");
      }

      // The instance is built from the key and the oiu_rowver of the row just read.
      tcOIU oiuInstance = new tcOIU(this, dsObjectInstance.getString("oiu_key"), dsObjectInstance.getByteArray("oiu_rowver"));
      		
      // A successful revoke simply falls through to the exit log. Only a failed one inspects
      // errors and rejections.
      if (oiuInstance.revokeObjectInstance())
      {
        // Revoked.
      }            
      else
      {
        // As in provisioning, errors win over rejections and only the first entry is reported.
        arrErrors = oiuInstance.getErrors();
        arrRejections = oiuInstance.getRejections();
        oiuInstance.removeErrorReceiver(this);
        if (arrErrors.length > 0)
        {
        	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObject","maoErrors:"
                                + arrErrors[0].isDescription));
          tcAPIException ex = new tcAPIException();
          ex.SetErrorCode(arrErrors[0].isCode);
          ex.SetMessage(arrErrors[0].isDescription);
          ex.setSeverity(arrErrors[0].isSeverity);
          throw ex;
        }
        else if (arrRejections.length > 0)
        {
        	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObject" ,"maoRejections:"
                                + arrRejections[0].isDescription));
          tcAPIException ex = new tcAPIException();
          ex.SetErrorCode(arrRejections[0].isCode);
          ex.SetMessage(arrRejections[0].isDescription);
          ex.setSeverity(arrRejections[0].isSeverity);
          throw ex;
        }
        else
        {
        	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/disableAppForUser", "Error occurred while disabling object instance for user."));
        	throw new tcAPIException("Error occurred while disabling object instance for user.");
        }
      }
    }
    catch(tcDataSetException e)
    {
    	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObject" , "Error occurred while revoking object for user."));
    	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObject" , e.getMessage()),e);
    	throw new tcAPIException("Error occurred while revoking object for user.");
      
    }
    // This exit log is reached only when the revoke succeeded.
    AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/revokeObject"));  
  }
  
  /**
   * Revokes several object instances of one user. The user and all keys are validated first, then
   * each instance is revoked on its own and failures are reported together as a tcBulkException.
   */
  public void revokeObjects(long UserKey, long[] obiKeys) throws tcAPIException,
			tcObjectNotFoundException, tcRevocationNotAllowedException, tcUserNotFoundException, 
			tcBulkException 
  {
	  
	  AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/revokeObjects"));
	  
	  String[] keyValues;
	  String[] descriptionValues;
	  
	  StringBuffer sbTemp = new StringBuffer();
	  
	  tcDataSet objectInstance = new tcDataSet();
      StringBuffer keyValue = new StringBuffer();
      
      try{
    	  
        sbTemp.append("SELECT usr_key FROM usr WHERE usr_key = ").append(UserKey).append(" and usr_status != 'Deleted'");
        objectInstance.setQuery(getDataBase(), sbTemp.toString());
        objectInstance.executeQuery();
        if (objectInstance.getRowCount() == 0) 
        {
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", "User with key " + UserKey + " does not exist."));
          throw new tcUserNotFoundException("User with key " + UserKey + " does not exist.");
        }
        
        // An empty key array is rejected with tcUserNotFoundException("nothing to delete").
        if (obiKeys.length == 0)
        {
        	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", "nothing to delete"));
          throw new tcUserNotFoundException("nothing to delete");
        }
        
        // The keys are joined into an IN list, e.g. {5, 7, 9} gives "5, 7, 9".
        keyValue.append(obiKeys[0]);
        for(int i=1; i< obiKeys.length; i++){
          keyValue.append(", ");
          keyValue.append(obiKeys[i]);
        }
        
        sbTemp = new StringBuffer();
        sbTemp.append("SELECT oiu_key, orc_key, oiu_rowver FROM oiu WHERE usr_key=");
        sbTemp.append(UserKey);
        sbTemp.append(" and oiu_key in(");
        sbTemp.append(keyValue);
        sbTemp.append(")");
        objectInstance.setQuery(getDataBase(), sbTemp.toString());
        objectInstance.executeQuery();
        // The number of rows must equal the number of keys, so any key that is missing or belongs
        // to another user stops the whole call before anything is revoked. A repeated key such as
        // {5, 5} returns one row against a length of 2 and also throws here.
        if (objectInstance.getRowCount() != obiKeys.length){
        	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", "one or more Object Instances for User does not exist."));
          throw new tcObjectNotFoundException("one or more Object Instances for User does not exist.");
        }
        
      } 
      catch (tcDataSetException x) 
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects","Error occurred while getting user information."));
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", x.getMessage()), x);
    	  throw new tcAPIException("Error occurred while getting user information.");
      }
      
      // Failures are collected per instance, keyed by the oiu_key string, so one failed revocation
      // does not stop the rest of the loop.
      Hashtable httErrors = new Hashtable();
      Hashtable ErrorsCode = new Hashtable();
      Hashtable ErrorsSeverity = new Hashtable();
      tcError[] arrErrors;
      tcError[] arrRejections;
      //iterate the dataset rows to retrieve each object instance and revoke it.
      for(int i=0; i<obiKeys.length; i++)
      {
    	  String obiKey = null;
    	  
        try{
          
          // Row i is visited for i up to obiKeys.length, which the count check has made equal to
          // the number of rows returned.
          objectInstance.goToRow(i);
          obiKey = objectInstance.getString("oiu_key");
          tcOIU oiuInstance = new tcOIU(this, obiKey, objectInstance.getByteArray("oiu_rowver"));
          // Errors are cleared and the receiver is added again for each instance, so each failure
          // is read from its own revoke.
          clearErrors();
          oiuInstance.addErrorReceiver(this);
          if (oiuInstance.revokeObjectInstance())
          {
            // Revoked.
          }
          else
          {
              arrErrors = oiuInstance.getErrors();
              arrRejections = oiuInstance.getRejections();
              oiuInstance.removeErrorReceiver(this);
              if (arrErrors.length > 0)
              {
            	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", "maoErrors:"+ arrErrors[0].isDescription));
                  ErrorsCode.put(obiKey , arrErrors[0].isCode);
                  httErrors.put(obiKey , arrErrors[0].isDescription);
                  ErrorsSeverity.put(obiKey, arrErrors[0].isSeverity);
              }
              else if (arrRejections.length > 0)
              {
            	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", "maoRejections:"+ arrRejections[0].isDescription));
            	  ErrorsCode.put(obiKey , arrRejections[0].isCode);
                  httErrors.put(obiKey , arrRejections[0].isDescription);
                  ErrorsSeverity.put(obiKey, arrRejections[0].isSeverity);
              }
              else
              {
            	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", "Error occurred while enabling object instance for user."));
            	  // This branch stores a code and a description but no severity for the key.
            	  ErrorsCode.put(obiKey, "");
            	  httErrors.put(obiKey, "Error occurred while enabling object instance for user.");
              }
          }
          oiuInstance.removeErrorReceiver(this);
          }
          catch(tcDataSetException e)
          {
            // A null obiKey means the failure came before the key was read from the row. It is
            // then recorded under "unknown[i]", e.g. "unknown[2]" for the third row.
            if (obiKey != null)
            {
            	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", e.getMessage()), e);
                httErrors.put(obiKey , e.toString());
                ErrorsCode.put(obiKey,"");     
            }
            else
            {
            	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", "unknown["+i+"]"));
            	AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects", e.getMessage()), e);
                httErrors.put("unknown["+i+"]" , e.toString());  
                ErrorsCode.put("unknown["+i+"]","");
            }
          }
      }
      
      // This throws only if at least one instance failed. The tcBulkException lists every failed
      // key, with descriptions, codes and severities looked up in the same key order.
      if(httErrors.size() > 0)
      {
    	  		  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/revokeObjects","Error occurred while revoking one or more objects"));
          // Hashtable key order is not defined, so the "first" error is whichever key the key set
          // yields first, not the first key in obiKeys.
          keyValues = (String[])httErrors.keySet().toArray(new String[0]);
          descriptionValues= getVlauesFromKeySet(keyValues, httErrors);
          // The first description becomes the exception message. Otherwise a generic message is
          // used.
          String firstError = descriptionValues[0];
          if(null != firstError && firstError != "")
          {
            throw new tcBulkException(firstError,
                keyValues, getVlauesFromKeySet(keyValues,httErrors),getVlauesFromKeySet(keyValues,ErrorsCode),
                getVlauesFromKeySet(keyValues,ErrorsSeverity));
          }
          else
          {
            throw new tcBulkException("Error occurred while revoking one or more objects",
                keyValues, getVlauesFromKeySet(keyValues,httErrors), getVlauesFromKeySet(keyValues,ErrorsCode),
                getVlauesFromKeySet(keyValues,ErrorsSeverity));
          }
      }   
      AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/revokeObjects"));  
  }
  
  /**
   * This method updates the data of a user.
   * 
   * @param rsData
   *		Contains the data that can be used to update data of a user.
   * @throws tcAPIException
   *		   tcUserNotFoundException
   */
	public void updateUser(tcResultSet rsData, Map updateAttrs, boolean isPasswordChange)
			throws tcAPIException, tcUserNotFoundException,
			tcStaleDataUpdateException {
	        // rsData must be a tcMetaDataSet. Any other tcResultSet fails the cast with
	        // ClassCastException before any update runs.
	        updateUserData(((tcMetaDataSet) rsData).getDataSetData(), getMapping(updateAttrs), isPasswordChange);
	        return;	
	}
	  
	/**
	 * Same as the three-argument form with isPasswordChange set to false.
	 */
	public void updateUser(tcResultSet rsData, Map updateAttrs)
			throws tcAPIException, tcUserNotFoundException,
			tcStaleDataUpdateException {
        updateUserData(((tcMetaDataSet) rsData).getDataSetData(), getMapping(updateAttrs), false);
        return;
	}

    /**
     * Updates the specified <code>User</code> (<code>USR</code>) record
     * with the values in the given mappings.
     * <p>
     * @param userData              the user data holding the user key and row version
     * @param mappings              the column/value mappings to apply
     * @param isPasswordChange      whether the update changes the password, so that tcUSR
     *                              checks the password policy
     * @exception                   tcAPIException
     * @exception                   tcUserNotFoundException: When the user is deleted
     * @exception                   tcStaleDataUpdateException: When the passed row version is stale
     *
     */
    private void updateUserData(tcDataSetData userData, tcMapping[] mappings, boolean isPasswordChange)
    throws tcAPIException, tcUserNotFoundException, tcStaleDataUpdateException
    {
      try
      {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/updateUserData"));
        tcDataSet     map            = new tcDataSet();
        tcDataSet     systemMetaData = new tcDataSet();
        tcDataSet     updateData     = null;
        Connection    con            = null;

        try
        {
            updateData = new tcDataSet(userData);
            // The first tcUSR is used only to reject deleted users and to receive errors before
            // the version update.
            tcUSR usr = new tcUSR((tcOrbServerObject) getDataBase(),updateData.getString("usr_key"), updateData.getByteArray("usr_rowver"),isPasswordChange);
			// A deleted user is treated as not found
			if (usr.getString("USR_STATUS").equalsIgnoreCase("Deleted"))
			{
			  throw (new tcUserNotFoundException("User with key " + usr.getString("USR_KEY") + " does not exist."));
			}
            String mapNames = map.getColumnNames(getDataBase(),"usr");
            // Earlier errors are cleared before this object starts receiving errors, so save
            // failures reflect this call only.
            clearErrors();
            usr.addErrorReceiver(this);

            // Returns no rows; only the column metadata is used
            String strSql = "SELECT usr.usr_login, usr.usr_key," +
                        " usr.USR_LAST_NAME, usr.USR_FIRST_NAME," +
                        " usr.USR_MANAGER_KEY, mgr.usr_login as USR_MANAGER, " +
                        "usr.USR_TYPE, usr.USR_CREATED, usr.USR_LOCATION, usr.USR_FSS, " +
                        "usr.USR_NOTE, usr.USR_UPDATEBY, usr.USR_UPDATE, usr.USR_ROWVER, " +
                        "usr.USR_TODO, usr.USR_PASSWORD, usr.USR_STATUS, usr.USR_DISABLED, " +
                        "usr.ACT_KEY, usr.USR_LOCKED, usr.usr_emp_type, act.act_name, " +
                        "usr.USR_UPDATE_AD, usr.USR_EMAIL, usr.usr_start_date, usr.usr_end_date, " +
                        "usr.usr_provisioning_date, usr.usr_deprovisioning_date, " +
                        "usr.usr_provisioned_date, usr.usr_deprovisioned_date" +
                        ", usr.usr_middle_name" + mapNames + " FROM act act, " +
                        "usr usr left outer join usr mgr " +
                        "on usr.usr_manager_key=mgr.usr_key where 1=2";

            // The WHERE clause never matches, so the query returns no rows and only its column
            // metadata is used. mapNames is appended directly after usr_middle_name, so it must be
            // empty or start with its own separator.
            systemMetaData.setQuery(getDataBase(),strSql);
            systemMetaData.executeQuery();
            con = DirectDB.getConnection();

            // Bump the row version; if no row matches the old version the data is stale
            byte[] usMFArry = (byte[]) updateData.getByteArray("usr_rowver").clone();
            increaseRowVer(usMFArry);

            String mfQueryPortion = systemMetaData.getDbFormatter().format(usMFArry, 1);
            String mfWhereClause = systemMetaData.getDbFormatter().format(updateData.getByteArray("usr_rowver"), 1);
            strSql = "update usr set usr_rowver=" + mfQueryPortion +
                " where usr_rowver=" + mfWhereClause + " and usr_key=?";

            PreparedStatement sqlStmt = con.prepareStatement(strSql);
            sqlStmt.setString(1, updateData.getString("usr_key"));

            // Zero rows means no row had both this key and the old version, so the caller's data
            // is stale. The user key is reported as the only failed key.
            if(sqlStmt.executeUpdate()==0){
                tcStaleDataUpdateException ex = new tcStaleDataUpdateException("Data that is passed to the API is stale");
                long[] keyArry = new long[1];
                // The user key must parse as a long to be reported. A non-numeric key raises
                // NumberFormatException here.
                keyArry[0] = Long.parseLong(updateData.getString("usr_key"));
                ex.setFailedKeys(keyArry) ;
                throw ex;
            }

            // A second tcUSR is built after the version update, and the mapped values are applied
            // to it rather than to the first one.
            usr = new tcUSR((tcOrbServerObject)getDataBase(),
                            updateData.getString("usr_key"),
                            updateData.getByteArray("usr_rowver"),
                            isPasswordChange);

            usr.addErrorReceiver(this);

			// The given mappings are translated to column names before they are matched against
			// the usr columns.
			tcMapping[] map1 = getColumnNameMap(mappings);

			for(int temp=0;temp<map1.length;temp++){
                String mapName         = map1[temp].name;
                int tempcount = 0;

				for (tempcount = 0; tempcount < systemMetaData.getColumnCount(); tempcount++){
                    if(mapName.equalsIgnoreCase(systemMetaData.getColumnName(tempcount))){
                        break;
                    }
                    if (tempcount == systemMetaData.getColumnCount()-1)
                        continue;
                }

                // Columns whose data type code is 4 take a Timestamp. A null or empty value clears
                // the column. Any other value must be in the yyyy-mm-dd hh:mm:ss[.f] form, or
                // Timestamp.valueOf throws IllegalArgumentException.
                if(usr.hasColumn(mapName)&&(usr.getDataType(mapName)==4)){
                    if(map1[temp].value==null||map1[temp].value.equals(""))
                        usr.setString(mapName,"");
                    else
						usr.setTimestamp(mapName,Timestamp.valueOf(map1[temp].value));	
                }
                else if (usr.hasColumn(mapName)) {
                    usr.setString(mapName, map1[temp].value );
                }

            }

            long liUserKey = 0;
            long liUpdatedBy;

			try {
				// The session's database user must be a numeric key because it is recorded as the
				// updater for auditing. A non-numeric value becomes a tcAPIException.
				liUpdatedBy=Long.parseLong((getDataBase().getUser()));
			}
			catch (Exception e)
			{
				throw new tcAPIException(e.getMessage());
			}
			//added for auditing purposes
			AuditEngine audit=AuditEngine.getAuditEngine(getDataBase());
			// Every pushReason is matched by a popReason: before the error is thrown when save
			// fails, or after a successful save.
			audit.pushReason("API", liUpdatedBy);

            if (!usr.save())
		    {
				audit.popReason();
                tcError[] maoErrors = usr.getErrors();
                tcError[] maoRejections = usr.getRejections();
                usr.removeErrorReceiver(this);
							
                // Errors take precedence over rejections, and only the first entry of either is
                // turned into the exception.
                if(maoErrors.length>0)
                {	
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException ex = new tcAPIException();
					ex.SetErrorCode(maoErrors[0].isCode);
					ex.SetMessage(maoErrors[0].isDescription);
					ex.setSeverity(maoErrors[0].isSeverity);
                    throw ex;
                }
                else if(maoRejections.length>0)
                {
	                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException ex = new tcAPIException();
					ex.SetErrorCode(maoRejections[0].isCode);
					ex.SetMessage(maoRejections[0].isDescription);
					ex.setSeverity(maoRejections[0].isSeverity);
                    throw ex;
                }
                else
                {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", "Error occurred while updating user."));
					throw (new tcAPIException("Error occurred while updating user."));
                }
            }
		    audit.popReason();
            usr.removeErrorReceiver(this);

        }
        catch(tcDataSetException e)
        {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", "Error occurred while updating user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", e.getMessage()), e);
		   throw (new tcAPIException("Error occurred while updating user."));
        }
        catch(SQLException sqlex)
        {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", "Error occurred while updating user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", sqlex.getMessage()), sqlex);
			throw (new tcAPIException("Error occurred while updating user."));
        }
        catch(NamingException e)
        {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", "Error occurred while updating user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateUserData", e.getMessage()), e);
			throw (new tcAPIException("Error occurred while updating user."));
        }
        finally
        {
			// The connection is returned on every path, including the stale-data exception. It is
			// still null if the failure happened before it was obtained.
			DirectDB.returnConnection(con);
		}

		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/updateUserData"));
      }
      catch (Throwable undeclared$)
      {
        // Every throwable, checked or not, is passed to rethrow$ so the method can keep its
        // declared throws list.
        throw rethrow$(undeclared$);
      }
	}


	/**
	 * A convenience method that enables an application for a user. 
     * <p>
	 * @param userKey       the User Key
	 * @param objectsKey    the key representing the entry in the OI table.
	 * @exception           tcObjectNotFoundException:When a property of Application Instance is not valid
	 * @exception			tcUserNotFoundException:When the user is not valid
	 * @exception           tcAPIException
	 */
	public void enableAppForUser(long userKey, long objectsKey) throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException	{
		
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/enableAppForUser"));
		tcDataSet tcds = new tcDataSet();
		try {
			String sql = "select usr_key from usr where usr_key = " +
                          userKey+" and usr_status != 'Deleted'";
		    tcds.setQuery(getDataBase(),sql);
			tcds.executeQuery();
			// A user with status Deleted counts as not existing.
			if (tcds.getRowCount() == 0) {
			  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppForUser", "User with key '" + userKey + "' does not exist." ));	
			  throw (new tcUserNotFoundException("User with key '" +
													 userKey + "' does not exist."));
			}

			sql                   = "select oiu_key, oiu_rowver from oiu where "+
				                    "oiu_key=" + objectsKey ;
			tcds.setQuery(getDataBase(), sql);
			tcds.executeQuery();
			// The instance is looked up only by its key; its row version is read for the tcOIU
			// constructor.
			if (tcds.getRowCount()==0) {
			    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppForUser", "Object instance for user with key '" + objectsKey + "' does not exist." ));
				throw (new tcObjectNotFoundException("Object instance for user with key '" +
											objectsKey + "' does not exist."));

			}
			tcOIU oiu = new tcOIU(this, tcds.getString("oiu_key"),tcds.getByteArray("oiu_rowver"));

			clearErrors();
			oiu.addErrorReceiver(this);
			// When enabling fails, the receiver is removed before any exception is thrown. On
			// success it is removed after the if block.
			if (!oiu.enableObjectInstance()) {
				tcError[] maoErrors            = oiu.getErrors();
				tcError[] maoRejections        = oiu.getRejections();
				oiu.removeErrorReceiver(this);
				if(maoErrors.length>0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppForUser", "maoErrors:" + maoErrors[0].isDescription));
					tcAPIException ex = new tcAPIException();
					ex.SetErrorCode(maoErrors[0].isCode);
					ex.SetMessage(maoErrors[0].isDescription);
					ex.setSeverity(maoErrors[0].isSeverity);
					throw ex;
				}
				else if(maoRejections.length>0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppForUser", "maoRejections:" + maoRejections[0].isDescription));
					tcAPIException ex = new tcAPIException();
					ex.SetErrorCode(maoRejections[0].isCode);
					ex.SetMessage(maoRejections[0].isDescription);
					ex.setSeverity(maoRejections[0].isSeverity);
					throw ex;
				}
				else {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppForUser","Error occurred while enabling object instance for user."));
					throw (new tcAPIException("Error occurred while enabling object instance for user."));
				}
			  }
			  oiu.removeErrorReceiver(this);

		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppForUser","Error occurred while enabling object instance for user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppForUser", e.getMessage()), e);
		    throw (new tcAPIException("Error occurred while enabling object instance for user."));

        }

		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/enableAppForUser"));

 }

/**
	 * A convenience method that enables multiple applications for a user.
     * <p>
	 * @param userKey       the User Key
	 * @param datas         An array of keys that represent the application instances to
     *                      be enabled to the user.
	 * @exception           tcObjectNotFoundException:When a property of Application Instance is not valid
	 * @exception			tcUserNotFoundException:When the user is not valid
	 * @exception           tcAPIException
	 * @exception			tcBulkException
	 */
	public void enableAppsForUser(long userKey, long[] datas) throws tcObjectNotFoundException, tcUserNotFoundException, tcAPIException, tcBulkException
	{
		
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/enableAppsForUser"));
		StringBuffer buff = new StringBuffer();
		tcDataSet tcds      = new tcDataSet();

		StringBuffer fails = new StringBuffer();
		try {
			String sql = "select usr_key from usr where usr_key = " +
                            userKey+" and usr_status != 'Deleted'";
			tcds.setQuery(getDataBase(),sql);
			tcds.executeQuery();
			if (tcds.getRowCount() == 0) {
			    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "User with key '" + userKey + "' does not exist." ));
				throw (new tcUserNotFoundException("User with key '" +
															 userKey + "' does not exist."));
			}

			// An empty array is rejected before the IN list is built, because no key can be
			// listed.
			if (datas.length==0) {
			    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "nothing to enable"));
				throw (new tcObjectNotFoundException("nothing to enable"));
			}

			// The keys are joined with commas, for example {5, 7, 9} becomes "5, 7, 9" inside
			// in(...).
			fails.append(datas[0]);
			for (int i=1; i<datas.length; i++)
			{
				fails.append(", ");
				fails.append(datas[i]);
			}
			buff.append("select oiu_key, oiu_rowver from oiu where ");
			buff.append("oiu_key in(");
			buff.append(fails);
			buff.append(")");

			tcds.setQuery(getDataBase(), buff.toString());
			tcds.executeQuery();
			// The row count must equal the number of keys passed in. A missing instance, or a key
			// given twice (which returns one row), fails the whole call before anything is
			// enabled.
			if (tcds.getRowCount() != datas.length) {
			    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "One or more Object instance for user does not exist." ));
				throw (new tcObjectNotFoundException("One or more Object instance for user does not exist."));
			}
		}
		catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser","Error occurred while getting user information."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", e.getMessage()), e);
		   throw (new tcAPIException("Error occurred while getting user information."));
		}

		// These three tables share keys: each failed instance key maps to its description, code
		// and severity.
		java.util.Hashtable failDescription = new java.util.Hashtable();
		java.util.Hashtable failCode = new java.util.Hashtable();
		java.util.Hashtable failSeverity = new java.util.Hashtable();

		// Row i holds whatever order the query returned, not necessarily datas[i]. Failures are
		// therefore recorded under the key read from the row.
		for (int i=0; i<datas.length; i++) {
            String key = null;
			try {
				tcds.goToRow(i);
				key = tcds.getString("oiu_key");

				tcOIU oiu = new tcOIU(this,key,tcds.getByteArray("oiu_rowver"));
				// Each instance gets its own clear and receiver cycle, so one failure is recorded
				// and the loop goes on with the rest.
				clearErrors();
				oiu.addErrorReceiver(this);
				if (!oiu.enableObjectInstance()) {
					tcError[] maoErrors            = oiu.getErrors();
					tcError[] maoRejections        = oiu.getRejections();
					oiu.removeErrorReceiver(this);
					if(maoErrors.length>0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "maoErrors:" + maoErrors[0].isDescription));
						failDescription.put(key, maoErrors[0].isDescription);
						failCode.put(key, maoErrors[0].isCode);
						failSeverity.put(key, maoErrors[0].isSeverity);
					}
					else if(maoRejections.length>0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "maoRejections:" + maoRejections[0].isDescription));
						failDescription.put(key, maoRejections[0].isDescription);
						failCode.put(key, maoRejections[0].isCode);
						failSeverity.put(key, maoRejections[0].isSeverity);
					}
					else {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser","Error occurred while enabling object instance for user."));
						failDescription.put(key, "Error occurred while enabling object instance for user.");
						// No severity is stored in this branch; the code is set to an empty
						// string.
						failCode.put(key, "");
					}
				}
				oiu.removeErrorReceiver(this);

			}
			catch (tcDataSetException e) {
				// The key is null when goToRow or getString failed. The row position is then used
				// as a placeholder key, for example unknown[2].
				if (key != null)
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", e.getMessage()), e);
					failDescription.put(key, e.toString());
					failCode.put(key, "");
				}
				else
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "unknown[" + i + "]"));
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", e.getMessage()), e);
					failDescription.put("unknown["+i+"]", e.toString());
					failCode.put("unknown["+i+"]", "");
				}
			}
		}

		// Any recorded failure turns the whole call into one tcBulkException. Instances that were
		// enabled before or after the failure stay enabled.
		if (failDescription.size() > 0) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/enableAppsForUser", "Error occurred while enabling one or more object instance"));
			// Hashtable key order is arbitrary, but every array passed to tcBulkException is built
			// from this one key array, so keys, descriptions, codes and severities stay aligned by
			// index.
			String[] fatalErrorKeys = (String[])  failDescription.keySet().toArray(new String[0]);
			String[] fatalErrors    = getVlauesFromKeySet(fatalErrorKeys, failDescription);
			// The first description in key order becomes the exception message when it is
			// non-empty. Otherwise a generic message is used.
			String errorCode = fatalErrors[0];
			if ((errorCode == null) || (errorCode == "")){
			 	throw(new tcBulkException("Error occurred while enabling one or more object instance", fatalErrorKeys, getVlauesFromKeySet(fatalErrorKeys, failDescription), getVlauesFromKeySet(fatalErrorKeys, failCode), getVlauesFromKeySet(fatalErrorKeys, failSeverity)));
			} else {
				throw(new tcBulkException(fatalErrors[0], fatalErrorKeys, getVlauesFromKeySet(fatalErrorKeys, failDescription), getVlauesFromKeySet(fatalErrorKeys, failCode), getVlauesFromKeySet(fatalErrorKeys, failSeverity)));
			}
		}

		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/enableAppsForUser"));

  	}
   // implementation of disableAppForUser(long, long)
   public void disableAppForUser(long usrKey,long obiKey)
        throws tcObjectNotFoundException,
               tcUserNotFoundException,
               tcAPIException
   {
      AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/disableAppForUser"));
      tcDataSet ds = new tcDataSet();
      String queryStr = null;
      try
      {
         // First check if the user exists
         queryStr = "select usr_key from usr where usr_key = " + usrKey
                    + " and usr_status != 'Deleted'";
         ds.setQuery(getDataBase(), queryStr);
         ds.executeQuery();
         // A user whose status is Deleted is treated as not existing.
         if(ds.getRowCount() == 0)
         {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppForUser",
            "User with key '" + usrKey + "' does not exist."));
            throw new tcUserNotFoundException("User with key '" + usrKey +
                                              "' does not exist.");
         }
         queryStr = "select oiu_key, oiu_rowver from oiu where oiu_key="+ obiKey;
         ds.setQuery(getDataBase(), queryStr);
         ds.executeQuery();
         if(ds.getRowCount() == 0)
         {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppForUser",
            "Object instance for user with key '"+ obiKey + "' does not exist."));
            throw new tcObjectNotFoundException("Object instance for user with key '"+ obiKey + "' does not exist.");
         }
         final tcError[] maoErrors;
         final tcError[] maoRejections;

         // ds now holds the oiu row from the second query. Its row version is passed along with
         // the key.
         tcOIU oiu = new tcOIU(this,ds.getString("oiu_key"),ds.getByteArray("oiu_rowver"));
         // Errors left from an earlier call are cleared before this bean is registered to receive
         // the instance's errors.
         clearErrors();
         oiu.addErrorReceiver(this);
         if (!oiu.disableObjectInstance())
         {
            maoErrors=oiu.getErrors();
            maoRejections=oiu.getRejections();
            oiu.removeErrorReceiver(this);
            // Errors take precedence over rejections, and only the first entry of each is
            // reported.
            if (maoErrors.length>0)
            {
               AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppForUser",
               "maoErrors:"+maoErrors[0].isDescription));
               final tcAPIException api;
               api=new tcAPIException();
               api.SetErrorCode(maoErrors[0].isCode);
               api.SetMessage(maoErrors[0].isDescription);
               api.setSeverity(maoErrors[0].isSeverity);
               throw api;
            }
            if (maoRejections.length>0)
            {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppForUser",
               "maoRejections:"+ maoRejections[0].isDescription));

               final tcAPIException api;
               api=new tcAPIException();
               api.SetErrorCode(maoRejections[0].isCode);
               api.SetMessage(maoRejections[0].isDescription);
               api.setSeverity(maoRejections[0].isSeverity);

               throw api;
            }
				// A failed disable that reported neither errors nor rejections still raises a
				// generic exception.
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppForUser",
               "Error occurred while disabling object instance for user."));
            throw new tcAPIException("Error occurred while disabling object instance for user.");
         }
         oiu.removeErrorReceiver(this);
      }
      catch (tcDataSetException dse)
      {
         AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppForUser",
         "Error occurred while disabling object instance for user."));
         AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppForUser",dse.getMessage()),dse);
         throw new tcAPIException("Error occurred while disabling object instance for user.");
      }
      AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/disableAppForUser"));
   }

   // implementation of disableAppsForUser(long, long[])
   public void disableAppsForUser(long usrKey, long[] obiKeys)
        throws tcObjectNotFoundException,
               tcUserNotFoundException,
               tcAPIException,
               tcBulkException
   {
      AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/disableAppsForUser"));
      StringBuffer query = new StringBuffer();
      tcDataSet usrTableDS = new tcDataSet();
      StringBuffer objKeyList= new StringBuffer();

      try
      {
         //query to check existance of user with given usrKey
         query.append( "select usr_key from usr where usr_key = " );
         query.append( usrKey );
         query.append( " and usr_status != 'Deleted'" );
         usrTableDS.setQuery(getDataBase(), query.toString() );
         usrTableDS.executeQuery();

         if ( usrTableDS.getRowCount() == 0 )
         {
        	 AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",
               "User with key '" + usrKey + "' does not exist."));
            throw new tcUserNotFoundException( "User with key '"
                    + usrKey + "' does not exist." );
         }

         // An empty array is rejected before the IN list is built, since obiKeys[0] is read next
         // and "in()" would not form a valid list.
         if (obiKeys.length == 0)
         {
        	 AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser","nothing to disable"));
            throw new tcObjectNotFoundException("nothing to disable");
         }

         // This builds a comma-separated key list, for example {4, 9, 12} gives "4, 9, 12".
         objKeyList.append(obiKeys[0]);
         for ( int i = 1; i < obiKeys.length; i++)
         {
            objKeyList.append(", ");
            objKeyList.append(obiKeys[i]);
         }

         // The same buffer is reused for the object-instance query.
         query.delete( 0, query.length() );
         query.append( "select oiu_key, oiu_rowver from oiu "
                         + "where oiu_key in(" );
         query.append(objKeyList);
         query.append(")");

         //query to check existance of obiKeys[]
         usrTableDS.setQuery(getDataBase(), query.toString() );
         usrTableDS.executeQuery();

         // The IN list returns one row per distinct existing key. A key listed twice in obiKeys
         // also makes the counts differ and is reported as not found.
         if (usrTableDS.getRowCount() != obiKeys.length)
         {
        	 AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser","one or more object instance key does not exist."));
            throw new tcObjectNotFoundException("one or more object instance key does not exist.");
         }
      }
      catch (tcDataSetException ee)
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",
         "Error occurred while getting user information."));
         AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",ee.getMessage()),ee);
         throw new tcAPIException("Error occurred while getting user information.");
      }


      // These tables are keyed by oiu_key and hold entries only for instances that failed.
      // Hashtable refuses null values, so a missing code is stored as "". Severity is filled only
      // when an error or rejection supplied one.
      Hashtable excptn = new Hashtable();
      Hashtable code = new Hashtable();
      Hashtable sevrty = new Hashtable();

      tcError[] maoErrors;
      tcError[] maoRejections;
      // A failure on one instance is recorded and the loop goes on. All failures are reported
      // together after every instance has been tried.
      for ( int i = 0; i < obiKeys.length; i++)
      {
         String currentObjKey = null;
         try{
            // Row i is whatever the IN query returned in position i, not necessarily obiKeys[i].
            // The key used for reporting is therefore read from the row itself.
            usrTableDS.goToRow(i);
            currentObjKey = usrTableDS.getString("oiu_key");
            tcOIU oiu = new tcOIU(this, currentObjKey, usrTableDS.getByteArray("oiu_rowver"));
            clearErrors();
            oiu.addErrorReceiver(this);
            if (!oiu.disableObjectInstance())
            {
               maoErrors=oiu.getErrors();
               maoRejections=oiu.getRejections();
               oiu.removeErrorReceiver(this);
               if (maoErrors.length>0)
               {
            	   AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",
                  "maoErrors:"+maoErrors[0].isDescription));
                  code.put(currentObjKey, maoErrors[0].isCode);
                  excptn.put(currentObjKey, maoErrors[0].isDescription);
                  sevrty.put(currentObjKey, maoErrors[0].isSeverity);
               }else if (maoRejections.length>0)
               {
                  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",
                  "maoRejections:"+ maoRejections[0].isDescription));
                  code.put(currentObjKey, maoRejections[0].isCode);
                  excptn.put(currentObjKey, maoRejections[0].isDescription);
                  sevrty.put(currentObjKey, maoRejections[0].isSeverity);
               }
               else
               {
            	   AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",
                  "Error occurred while disabling object instance for user."));
                  code.put(currentObjKey, "");
                  excptn.put(currentObjKey, "Error occurred while disabling object instance for user.");
               }
            }
            oiu.removeErrorReceiver(this);
         }
         catch (tcDataSetException ee)
         {
            // A null key means the failure came before oiu_key was read. The entry is stored as
            // "unknown[i]", for example "unknown[2]", so it still counts toward the bulk
            // exception.
            if ( currentObjKey != null )
            {
               AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",ee.getMessage()),ee);
               code.put(currentObjKey, "");
               excptn.put(currentObjKey, ee.toString());
            }
            else
            {
               AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser","unknown[" + i + "]"));
               AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",ee.getMessage()),ee);
               code.put( "unknown[" + i + "]", "");
               excptn.put( "unknown[" + i + "]", ee.toString());
            }

         }
      }

      if ( excptn.size() > 0)
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",
         "Error occurred while disabling one or more object instance."));
         // Hashtable key order is unspecified. The description, code and severity arrays line up
         // only because all of them are built from this same objectKeys array.
         String[] objectKeys = (String[])(excptn.keySet().toArray(new String[0]));
         String tempDescription[] = getVlauesFromKeySet(objectKeys, excptn);
         // When the first failure has a description, it becomes the bulk exception message.
         // Otherwise a generic message is used.
         if ((tempDescription[0] != null) && (tempDescription[0] != "")){
        	 throw new tcBulkException(tempDescription[0] , objectKeys,  tempDescription,
            		 getVlauesFromKeySet(objectKeys, code),
            		 getVlauesFromKeySet(objectKeys, sevrty));
         }
         else{
           throw new tcBulkException(
                 "Error occurred while disabling one or more object instance."
                 , objectKeys,  getVlauesFromKeySet(objectKeys, excptn), getVlauesFromKeySet(objectKeys, code), getVlauesFromKeySet(objectKeys, sevrty) );
         }
      }
      AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/disableAppsForUser"));
   }

   // implementation of getMenuListForSelf()
   public tcResultSet getMenuListForSelf()
       throws tcAPIException
   {
     return (new tcMetaDataSet( getMenuListForSelfData(), getDataBase() ));
   }

   private tcDataSetData getMenuListForSelfData()
       throws tcAPIException
   {
      AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getMenuListForSelfData"));
      try
      {
         // The logged-in user is read from the database session as a key string. A parse failure
         // is caught below, and so is a user-not-found from getMenuListData. Every failure here
         // surfaces as tcAPIException.
         String usrKey = getDataBase().getUser();
         AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getMenuListForSelfData"));
         return (getMenuListData( Long.parseLong( usrKey ) ));
      }
      catch (Exception e)
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getMenuListForSelfData",
            "Error occurred while retrieving menu list for logged in user"));
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getMenuListForSelfData",e.getMessage()),e);
          throw new tcAPIException("Error occurred while retrieving menu list for logged in user");
      }
   }
   // implementation of getMenuList(long)
   public tcResultSet getMenuList(long usrKey)
       throws tcUserNotFoundException,
              tcAPIException
   {
      return (new tcMetaDataSet( getMenuListData(usrKey), getDataBase() ));
   }

   private tcDataSetData getMenuListData(long usrKey)
       throws tcUserNotFoundException,
              tcAPIException
   {
	   AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getMenuListData"));
      tcDataSet menuListDS;
      // First check if the user exists
      if (!tcUSR.isUserKeyValid( getDataBase(),  usrKey))
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getMenuListData",
         "User with key '" + usrKey + "' does not exist"));
         throw new tcUserNotFoundException( "User with key '" + usrKey + "' does not exist");
      }
      else
      {
         menuListDS = tcUSR.getMenuList(getDataBase(), usrKey);
         // A null menu data set from tcUSR is treated as a retrieval failure rather than as an
         // empty menu.
         if ( menuListDS == null )
         {
        	 AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getMenuListData",
            "Error occurred while retrieving menu list for user with key '" + usrKey + "'"));
            throw new tcAPIException( "Error occurred while retrieving menu list for user with key '" + usrKey + "'");
         }
      }
      AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getMenuListData"));
      return (menuListDS.getDataSetData());
   }

   /**
    * The attribute map is converted to a tcMapping array and back to a Map inside the private
    * overload.
    */
   public tcResultSet findAllUsers(java.util.Map userAttributes)
       throws tcAPIException
   {
      return ((new tcMetaDataSet(findAllUsers(getMapping(userAttributes)), getDataBase())));
   }

   /**
    * The filter keys "Objects.Name" and "Groups.Group Name" add joins. All other entries are
    * passed to the data set as usr filters.
    */
   private tcDataSetData findAllUsers(tcMapping userAttributes[])
       throws tcAPIException
   {
	   AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/findAllUsers"));
      String query;
      tcDataSet usrTableDS = new tcDataSet();
      String availCols;
      Map mapUserAttributes = getMap(userAttributes);
      String objectName = null;
      String grp = null;
      try
      {
         availCols = usrTableDS.getColumnNames(getDataBase(), "usr");
      }
      catch (tcDataSetException usrTblEx)
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findAllUsers","Error occurred while getting user defined columns."));
         AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findAllUsers",usrTblEx.getMessage()),usrTblEx);
         throw new tcAPIException("Error occurred while getting user defined columns.");
      }
      catch (Exception ex)
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findAllUsers","Error occurred while setting Users.Key."));
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findAllUsers",ex.getMessage()),ex);
          throw new tcAPIException("Error occurred while setting Users.Key.");
      }
      boolean bObjectAttribute = false;
      boolean bGroupAttribute = false;
      String gpList = null;
      try
      {
         if(mapUserAttributes.containsKey("Objects.Name"))
         {
            //set the flag
            bObjectAttribute = true;
            AccountMgmtLogger.debug("Object Name is specified");
            String ObjVal = (String)mapUserAttributes.get("Objects.Name");
            //remove it from the map since this attrubite doesn't exist in the usr table
            mapUserAttributes.remove("Objects.Name");
            //store it for later use
            objectName = ObjVal;
         }
         if(mapUserAttributes.containsKey("Groups.Group Name"))
         {
            //set the flag
            bGroupAttribute = true;
            AccountMgmtLogger.debug("Group Name is specified");
            gpList = getSubGroupList(grp,mapUserAttributes);
         }//end of if

      }
      catch (Exception excp)
      {
		  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findAllUsers","Error occurred while finding users."));
		  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findAllUsers",excp.getMessage()),excp);
          throw new tcAPIException("Error occurred while finding users.");
      }
      // The hint is added unless DB.Skip.Oracle.Hints is set to something other than "false". The
      // default of "false" means the hint is included.
      String skiphint = ConfigurationClient.getConfigurationClient().getString("DB.Skip.Oracle.Hints", "false");
      StringBuffer sb = new StringBuffer(1024);
      sb.append("SELECT ");
      if((skiphint == null) || ((skiphint != null) && (skiphint.equalsIgnoreCase("false")))) {
		  sb.append("/*+ USE_HASH(ACT USR) */ ");
      }
      sb.append(" usr.usr_login, usr.usr_key, ");
      sb.append("usr.USR_LAST_NAME, ");
      sb.append("usr.USR_FIRST_NAME, usr.USR_MANAGER_KEY,mgr.usr_login as USERMANAGER, ");
      sb.append("mgr.USR_FIRST_NAME as USERMANAGERFIRSTNAME, ");
      sb.append("mgr.USR_LAST_NAME as USERMANAGERLASTNAME, ");
      sb.append("usr.USR_TYPE, usr.USR_CREATE, usr.USR_FSS, ");
      sb.append("usr.USR_NOTE, usr.USR_UPDATEBY, usr.USR_UPDATE, usr.USR_ROWVER, ");
      sb.append("usr.USR_STATUS, usr.USR_DISABLED, usr.USR_LOCKED, ");
      sb.append("usr.ACT_KEY, usr.usr_emp_type, act.act_name, usr.USR_EMAIL, ");
      sb.append("usr.USR_UPDATE_AD, usr.usr_start_date, usr.usr_end_date, ");
      sb.append("usr.usr_provisioning_date, usr.usr_deprovisioning_date, ");
      sb.append("usr.usr_provisioned_date, usr.usr_deprovisioned_date, ");
	  sb.append("usr.usr_middle_name, usr.USR_CHANGE_PWD_AT_NEXT_LOGON");
      // availCols is appended directly after the last fixed column with no separator. It must
      // therefore start with its own comma or be empty.
      sb.append(availCols);
      // Optional tables are added to the comma-joined FROM list before usr. Each one carries its
      // own trailing ", " so that the list ends cleanly at the join.
      sb.append(" FROM act act, ");
      if(bObjectAttribute)
      {
         sb.append("obj obj, obi obi, oiu oiu, ");
      }
      if(bGroupAttribute)
      {
         sb.append("ugp ugp, usg usg, ");
      }
      // The outer join keeps users who have no manager. Their mgr columns come back null.
      sb.append("usr usr left outer join usr mgr on ");
      sb.append("usr.usr_manager_key=mgr.usr_key where act.act_key=usr.act_key");
      if(bObjectAttribute)
      {
         sb.append(" and usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key ");
         sb.append("and obi.obi_key=oiu.obi_key and ");
         // The object name is quote-escaped and compared with LIKE, so wildcard characters in it
         // act as patterns.
         sb.append("obj.obj_name like '"+StringUtil.escapeSingleQuoteForDBUse(objectName)+"'");
      }
      if(bGroupAttribute)
      {
         sb.append(" and usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and ");
         sb.append(APIUtils.getInClause(gpList, "ugp.ugp_key", false));
      }
      query = sb.toString();
      try
      {
         usrTableDS.setQuery(getDataBase(), query, mapUserAttributes, true);
         usrTableDS.executeQuery();
         // The object and group joins give one row per matching instance or group membership, so a
         // user can appear several times. Sorting by key is what lets the loop below drop repeats
         // by comparing neighbours only.
         usrTableDS.sort("usr_key",true);
         // Duplicates can only arise when one of the extra joins was added.
         if(bObjectAttribute  || bGroupAttribute)
         {
       	  	AccountMgmtLogger.debug("Removing duplicates from the ResultSet");
            long currentUsrKey;
            long nextUsrKey;

            // Rows are sorted by usr_key, so duplicates sit next to each other. deleteRow removes
            // row j+1, the row last visited, and the next row moves up into j+1. That is why j
            // only advances when the keys differ, and why the bound is re-read each pass as the
            // count shrinks. For example, keys 3,3,3,5 become 3,5 after two deletions with j still
            // at 0.
            for(int j=0;j<usrTableDS.getRowCount()-1;)
            {
               usrTableDS.goToRow(j);
               currentUsrKey = usrTableDS.getLong("usr_key");
               usrTableDS.goToRow(j+1);
               nextUsrKey = usrTableDS.getLong("usr_key");
               if(currentUsrKey == nextUsrKey)
               {
			    usrTableDS.deleteRow();
               }
               else
               {
                  j++;
               }// end of if-else
            }// end of for
         }// end of if
      }// end of try
      catch(tcDataSetException dse)
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findAllUsers","Error occurred while executing query to get the user's profile."));
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findAllUsers",dse.getMessage()),dse);
          throw new tcAPIException("Error occurred while executing query to get the user's profile.");
      }// end of catch
      AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/findAllUsers"));

      return (usrTableDS.getDataSetData());
   }

   public void setChallengeValuesForSelf(Map inMap)
           throws tcNumberOfChallengesMismatchException,
                                 tcAPIException,tcInvalidQuestionException
       {
	   setChallengeValuesForSelfData(getMapping(inMap));
   }
	private void setChallengeValuesForSelfData(tcMapping[] mappings) throws tcNumberOfChallengesMismatchException, tcAPIException, tcInvalidQuestionException
		{
				AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData"));
				String query = null;
				String strNoOfQues = null;
				String strUseDefQues = null;
				tcDataSet target = new tcDataSet();

				Map fixMap = getMap(mappings);



				try {

						// Number of question check
					tcPropertyOperationsIntf opProperty = (tcPropertyOperationsIntf)tcUtilityFactory.getUtility(getDataBase() , "Thor.API.Operations.tcPropertyOperationsIntf");
					strNoOfQues = opProperty.getPropertyValue("PCQ.NO_OF_QUES");
					strUseDefQues = opProperty.getPropertyValue("PCQ.USE_DEF_QUES");

					opProperty.close();


					if ((Integer.parseInt(strNoOfQues) > mappings.length) ) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "The number of questions and answers (" + mappings.length + ") don't match with PCQ.NO_OF_QUES (" + strNoOfQues +")"));
						throw new tcNumberOfChallengesMismatchException("The number of questions and answers (" + mappings.length + ") don't match with PCQ.NO_OF_QUES (" + strNoOfQues +")");
					}// end if the number of question is different


					if (strUseDefQues.equals("TRUE")) {
						ArrayList tmpArrQuestions = new ArrayList();

							// checking of the questions
						tcLookupOperationsIntf opLookup = (tcLookupOperationsIntf)tcUtilityFactory.getUtility(getDataBase() , "Thor.API.Operations.tcLookupOperationsIntf");
						tcResultSet rsQuestions = opLookup.getLookupValues("Lookup.WebClient.Questions");
						int questionCount = rsQuestions.getRowCount();


						if ( (Integer.parseInt(strNoOfQues)) > questionCount ) {
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "The number of questions in database (" + questionCount + ") is fewer than the required questions to answer: PCQ.NO_OF_QUES (" + strNoOfQues +")"));
							throw new tcAPIException("The number of questions in database (" + questionCount + ") is fewer than the required questions to answer: PCQ.NO_OF_QUES (" + strNoOfQues +")");
						}// end compare number of questions






							// get the default questions
						for (int i = 0; (i < questionCount); i++) {
							rsQuestions.goToRow(i);
							tmpArrQuestions.add(rsQuestions.getStringValue("Lookup Definition.Lookup Code Information.Code Key"));
						}// end adding the questions


							// compare the questions
						for ( int arrIt = 0; ( arrIt < mappings.length ); arrIt++) {
							if ( !tmpArrQuestions.contains( mappings[arrIt].name ) ) {
								AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "An invalid question was entered. '" + mappings[arrIt].name + "' is not defined as a valid question."));
								throw new tcInvalidQuestionException("An invalid question was entered. '" + mappings[arrIt].name + "' is not defined as a valid question.");
							}// end get question value
						}// end compare questions


						opLookup.close();
					}// end if use.def.ques = true


					query = "select pcq_key, pcq_question, pcq_answer, pcq_rowver from pcq where usr_key = " + getDataBase().getUser();
					target.setQuery(getDataBase(), query);
					target.executeQuery();

					if (target.getRowCount() > 0) {

						for (int iter = 0; (iter < target.getRowCount()); iter++) {
							target.goToRow(iter);

							tcPCQ pcqSpecific = new tcPCQ((tcOrbServerObject)getDataBase(), target.getString("pcq_key"), getDataBase().getUser(), target.getByteArray("pcq_rowver"));


							if (fixMap.containsKey( target.getString("pcq_question") )) {
								clearErrors();
									pcqSpecific.addErrorReceiver(this);

									pcqSpecific.setString("pcq_answer", (String)fixMap.get(target.getString("pcq_question")));

									if (pcqSpecific.save() == false) {

										tcError[] maoErrors = pcqSpecific.getErrors();
										tcError[] maoRejections = pcqSpecific.getRejections();
										pcqSpecific.removeErrorReceiver(this);

										if (maoErrors.length > 0) {
											AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "maoErrors:" + maoErrors[0].isDescription));
											throw new tcAPIException(maoErrors[0].isDescription);
										}
										else if (maoRejections.length > 0) {
											AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "maoRejections:" + maoRejections[0].isDescription));
											throw new tcAPIException(maoRejections[0].isDescription);
										}
										AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred while updating question and answers for '" + getDataBase().getUser() + "'"));
										throw new tcAPIException("Error occurred while updating question and answers for '" + getDataBase().getUser() + "'");

									}
									fixMap.remove(target.getString("pcq_question"));
									pcqSpecific.removeErrorReceiver(this);
							}
							else {

								pcqSpecific.delete();
							}

						}
					}



					Set keySet = fixMap.keySet();
					Iterator i = keySet.iterator();

					while ( i.hasNext() ) {

						String questionKey = (String)i.next();
						tcPCQ pcqSpecific = new tcPCQ((tcOrbServerObject)getDataBase(), null, getDataBase().getUser(), new byte[0] );

						clearErrors();

						pcqSpecific.addErrorReceiver(this);
						pcqSpecific.setString("pcq_question", questionKey);
						pcqSpecific.setString("pcq_answer", (String)fixMap.get(questionKey));
						pcqSpecific.setInt("usr_key", Integer.parseInt(getDataBase().getUser()));

						if (pcqSpecific.save() == false) {

							tcError[] maoErrors = pcqSpecific.getErrors();
							tcError[] maoRejections = pcqSpecific.getRejections();
							pcqSpecific.removeErrorReceiver(this);

							if (maoErrors.length > 0) {
								AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "maoErrors:" + maoErrors[0].isDescription));
								throw new tcAPIException(maoErrors[0].isDescription);
							}
							else if (maoRejections.length > 0) {
								AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "maoRejections:" + maoRejections[0].isDescription));
								throw new tcAPIException(maoRejections[0].isDescription);
							}
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred while updating question and answers for '" + getDataBase().getUser() + "'"));
							throw new tcAPIException("Error occurred while updating question and answers for '" + getDataBase().getUser() + "'");
						}// end if saving failed

						pcqSpecific.removeErrorReceiver(this);
					}			//end while


					return;
				}// endof try
				catch (tcClientDataAccessException e) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "Error getting current user."));
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", e.getMessage()), e);
						throw new tcAPIException("Error getting current user.");
				}
				catch (tcDataAccessException que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw new tcAPIException(que.isDescription);
				}
				catch (tcDataSetException que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred while getting PCQ for user."));
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw new tcAPIException("Error occurred while getting PCQ for user.");
				}

				catch (tcDuplicatePropertyException que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred (Duplicate) while getting property PCQ.NO_OF_QUES."));
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw new tcAPIException("Error occurred (Duplicate) while getting property PCQ.NO_OF_QUES.");
				}// end of tcDuplicate..
				catch (tcPropertyNotFoundException que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "Error occurred (Not Found) while getting property PCQ.NO_OF_QUES."));
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw new tcAPIException("Error occurred (Not Found) while getting property PCQ.NO_OF_QUES.");
				}// end of tcPropertyNot...

				catch (tcAPIException que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw que;
				}// end of tcAPIException
				catch (tcNumberOfChallengesMismatchException que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw que;
				}
				catch (tcInvalidQuestionException que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw que;
				}
				catch (tcColumnNotFoundException que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw new tcAPIException(que.isMessage);
				}// end of tcColumnNot...
				catch (Exception que) {
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", "Unexpected error"));
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/setChallengeValuesForSelfData", que.getMessage()), que);
						throw new tcAPIException("Unexpected error: " + que.toString());
				}
		}// end of setChallengeValuesForSelfData



		public tcResultSet getChallengeValuesForSelf() throws tcAPIException, tcQuestionsNotDefinedException
		{
			return new tcMetaDataSet(getChallengeValuesForSelfData(), getDataBase());
		}


		private tcDataSetData getChallengeValuesForSelfData() throws tcAPIException, tcQuestionsNotDefinedException
		{
			AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData"));
			tcDataSet dsChallengeValues = new tcDataSet();
			String query = null;

			try
			{
				query = "select pcq_key, usr_key, pcq_question, pcq_answer, pcq_update, pcq_updateby, pcq_rowver, pcq_note, pcq_create, pcq_createby from pcq where usr_key = " + getDataBase().getUser();

				dsChallengeValues.setQuery(getDataBase(), query);
				dsChallengeValues.executeQuery();


				if (dsChallengeValues.getRowCount() == 0)
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData", "no questions found for '" + getDataBase().getUser() + "'."));
					throw new tcQuestionsNotDefinedException("no questions found for '" + getDataBase().getUser() + "'.");
				}
			}
			catch (tcClientDataAccessException e)
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData", "Error getting current user."));
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData", e.getMessage()), e);
				throw new tcAPIException("Error getting current user.");
			}
			catch (tcDataAccessException que)
		{
			        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData", que.getMessage()), que);
			        throw new tcAPIException(que.isDescription);
		}// end of tcDataAccessException
			catch (tcDataSetException que) {
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData", "Error occurred while getting PCQ for user."));
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData", que.getMessage()), que);
					throw new tcAPIException("Error occurred while getting PCQ for user.");
			}

			AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData"));

			return dsChallengeValues.getDataSetData();
		}// end of getChallengeValuesForSelfData




		public tcResultSet getChallengeValuesForUser(long usrKey) throws tcAPIException, tcQuestionsNotDefinedException, tcUserNotFoundException
		{
			return new tcMetaDataSet(getChallengeValuesForUserData(usrKey), getDataBase());
		}



		private tcDataSetData getChallengeValuesForUserData(long usrKey) throws tcAPIException, tcQuestionsNotDefinedException, tcUserNotFoundException
		{
			AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getChallengeValuesForSelfData"));

			tcDataSet dsChallengeValues = new tcDataSet();

			String query = null;


			try
			{
				query = "select usg.usr_key from usg, ugp where ugp.ugp_name = 'SYSTEM ADMINISTRATORS' and usg.usr_key = " + getDataBase().getUser() + " and usg.ugp_key = ugp.ugp_key";

				dsChallengeValues.setQuery(getDataBase(), query);
				dsChallengeValues.executeQuery();

				if (dsChallengeValues.getRowCount() == 0)
				{
					throw new tcAPIException("User " + getDataBase().getUserLogin() + " is not a member of System Administrators group");
				}


				query = "select usr_key from usr where usr_key = " + usrKey;

				tcDataSet dsCheckUser = new tcDataSet();

				dsCheckUser.setQuery(getDataBase(), query);
				dsCheckUser.executeQuery();

				if (dsCheckUser.getRowCount() == 0)
			{
					throw new tcUserNotFoundException("User with key '" + usrKey + "' does not exist.");
				}


				query = "select pcq_key, usr_key, pcq_question, pcq_answer, pcq_update, pcq_updateby, pcq_rowver, pcq_note, pcq_create, pcq_createby from pcq where usr_key = " + usrKey;

				dsChallengeValues.setQuery(getDataBase(), query);
				dsChallengeValues.executeQuery();


				if (dsChallengeValues.getRowCount() == 0)
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForUserData", "no questions found for '" + getDataBase().getUser() + "'."));
					throw new tcQuestionsNotDefinedException("no questions found for '" + usrKey + "'.");
				}
			}
						catch (tcClientDataAccessException e) {
								AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForUserData", e.getMessage()), e);
								throw new tcAPIException("Error getting current user.");
						}
			catch (tcDataAccessException que) {
								AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForUserData", que.getMessage()), que);
								throw new tcAPIException(que.isDescription);
										}// end of tcDataAccessException
						catch (tcDataSetException que) {
								AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getChallengeValuesForUserData", que.getMessage()), que);
								throw new tcAPIException("Error occurred while getting PCQ for user.");
						}

			return dsChallengeValues.getDataSetData();

		}		//end of getChallengeValuesForUserData


		public boolean compareChallengeValuesForSelf(Map valueMap) throws tcNumberOfChallengesMismatchException, tcAPIException {
			return compareChallengeValuesForSelfData(getMapping(valueMap));
		}

	/**
	 * This method compares the challenge questions and answers for a user set
	 * in the database with what is provided by the programmer.
	 * 
	 * The "usr_key" is obtained from the tcdatabase object.
	 * 
	 * @param propNameToValue
	 *            Names of the challenge questions and answers being compared in
	 *            a tcMapping array. The name is the question and the value is
	 *            the answer
	 * @return true if at least the configured number of answers match, false
	 *         otherwise
	 * @exception tcAPIException
	 *                Error occurred while comparing the values.
	 */
	private boolean compareChallengeValuesForSelfData(tcMapping[] propNameToValue)
			throws tcAPIException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage(
                "EnteredMethodDebug",
                "tcUserOperationsBean/compareChallengeValuesForSelfData"));
		boolean result = false;
		tcPropertyOperationsIntf propOp;
		tcDataSet tds = new tcDataSet();
		Map nameValueMAp = getMap(propNameToValue);
		
		// The default of 3 is kept when the property is missing; that case is logged as an error
		// and the check goes on.
		int M = 3; //Minimum number of correct answers that have to be there.
		                  //Default is 3
		int answersCorrect = 0;
		try {
			propOp= (tcPropertyOperationsIntf)tcUtilityFactory.getUtility(getDataBase(),
					"Thor.API.Operations.tcPropertyOperationsIntf");
			
			try {
			    M = Integer.parseInt(propOp.getPropertyValue("PCQ.NO_OF_CORRECT_ANSWERS"));
			    
			} catch (tcPropertyNotFoundException e ) {
                AccountMgmtLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcUserOperationsBean/compareChallengeValuesForSelfData",e.getMessage()),e);
			}
			// The property utility is needed only for the threshold and is closed before the
			// questions are read.
			propOp.close();
			StringBuffer query = new StringBuffer(
					"select pcq_key, usr_key, pcq_question, pcq_answer, pcq_rowver ");
			query.append("from pcq ");
			query.append("where usr_key = ");
			// The questions are read for the user of the current session, not for a user passed
			// in.
			query.append(getDataBase().getUser());
			tds.setQuery(getDataBase(), query.toString());
			tds.executeQuery();
			for (int i = 0; i < tds.getRowCount(); i++) {
				tds.goToRow(i);
				// A stored question with no entry in the caller's map gives a null lookup, and the
				// resulting NullPointerException counts that row as not answered. A null stored
				// answer gives false without an exception. Answers are compared ignoring case, and
				// map entries with no stored question are ignored.
				try {
					if (((String)nameValueMAp.get(tds.getString("pcq_question")))
						.equalsIgnoreCase(tds.getString("pcq_answer"))){
					    answersCorrect++;
					}
				} catch (java.lang.NullPointerException e) {
					continue;
				}
				
			}
			// With the default of 3 and five stored questions, three matching answers give true
			// and two give false. If the property sets the count to 0, the result is true even
			// when no questions are stored.
			if (answersCorrect >= M){
			    result = true;
			}
		} catch (tcClientDataAccessException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/compareChallengeValuesForSelfData","Error getting current user."));

            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/compareChallengeValuesForSelfData",e.getMessage()),e);
            
			throw new tcAPIException("Error getting current user.");
		} catch (tcDataAccessException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/compareChallengeValuesForSelfData",e.getMessage()),e);
            
			throw new tcAPIException(e.isDescription);
		} catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/compareChallengeValuesForSelfData","Error occurred while getting PCQ for user."));

            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/compareChallengeValuesForSelfData",e.getMessage()),e);
                        
			throw new tcAPIException("Error occurred while getting PCQ for user.");
		} catch (tcDuplicatePropertyException e){
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/compareChallengeValuesForSelfData","Error getting current user."));
            
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/compareChallengeValuesForSelfData",e.getMessage()),e);
            
			throw new tcAPIException("Error getting current user.");
		}
		
        AccountMgmtLogger.debug(LoggerMessages.getMessage(
                "LeftMethodDebug",
                "tcUserOperationsBean/compareChallengeValuesForSelfData"));
        
		return result;
	}

	/**
	 * This method finds if challenge questions for a user has been set.
	 * 
	 * The "usr_key" is obtained from the tcdatabase object.
	 * 
	 * @return true if challenge questions had been set, false if they have not
	 *         been set
	 * @exception tcAPIException
	 *                Error occurred while checking if chellenge questions are
	 *                set
	 */
	public boolean isChallengeQuestionsSetForSelf() throws tcAPIException {
		tcDataSet tds;
		String query = null;
		try {
			query = "select pcq.pcq_key "
					+ "from pcq pcq, usr usr "
					+ "where pcq.usr_key=usr.usr_key and usr.usr_key="
					+ getDataBase().getUser();
			tds = new tcDataSet();
			tds.setQuery(getDataBase(), query);
			tds.executeQuery();
			if (tds.isEmpty())
				return false;
			else
				return true;
		} catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/isChallengeQuestionsSetForSelf", "Error occurred while checking if chellenge questions are set."));

            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/isChallengeQuestionsSetForSelf", e.getMessage()),e);
            
			throw new tcAPIException(
					"Error occurred while checking if chellenge questions are set.");
		} catch (tcDataAccessException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/isChallengeQuestionsSetForSelf", "Error occurred while checking if chellenge questions are set."));

            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/isChallengeQuestionsSetForSelf", e.getMessage()),e);
			throw new tcAPIException(
					"Error occurred while checking if chellenge questions are set.");
		} catch (tcClientDataAccessException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/isChallengeQuestionsSetForSelf", "Error occurred while checking if chellenge questions are set."));

            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/isChallengeQuestionsSetForSelf", e.getMessage()),e);
			throw new tcAPIException(
					"Error occurred while checking if chellenge questions are set.");
		}
	}

	/**
	 * This method unlocks all the users whose ids are given as long values in
	 * an array
	 * 
	 * @param userIdLongValues
	 *            unique identifier of users to be unlocked
	 * @exception tcAPIException
	 *                Error occurred while unlocking users.
	 * @exception tcUserNotFoundException
	 *                Did not specify any user keys to unlock. One or many user
	 *                keys do not exist
	 * @exception tcBulkException
	 *                One or many error occured while unlocking users.
	 */
	public void unlockUsers(long[] userIdLongValues) throws tcAPIException,
			Thor.API.Exceptions.tcUserNotFoundException,
			Thor.API.Exceptions.tcBulkException {

        AccountMgmtLogger.debug(LoggerMessages.getMessage(
                "EnteredMethodDebug",
                "tcUserOperationsBean/unlockUsers"));
        
		String query = null;

		StringBuffer hold = new StringBuffer();
		tcDataSet tds;
		// An empty array is rejected before the IN list is built; otherwise the query would end in
		// "in()".
		if(userIdLongValues.length==0){
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/unlockUsers","Did not specify any user keys to unlock"));

			throw new tcUserNotFoundException(
					"Did not specify any user keys to unlock");
			
		}

		// The first key goes in without a separator, so {12, 40} gives "12, 40".
		hold.append(userIdLongValues[0]);
		for (int i = 1; i < userIdLongValues.length; i++) {
			hold.append(", ");
			hold.append(userIdLongValues[i]);
		}
		query = "select usr_key as usrKey, usr_locked, " + "usr_rowver as "
				+ "usrRowVer from usr where usr_key in(" + hold.toString()
				+ ")";

		try {

			tds = new tcDataSet();
			tds.setQuery(getDataBase(), query);
			tds.executeQuery();

			// The row count must equal the array length, so a key listed twice fails here even if
			// that user exists. For example, {5, 5} returns one row against a length of 2. A
			// tcUserNotFoundException thrown here is not caught by the tcDataSetException handler
			// below, so it reaches the caller.
			if (tds.getRowCount() != userIdLongValues.length) {
	            AccountMgmtLogger.error(LoggerMessages.getMessage(
	                    "ErrorMethodDebug",
	                    "tcUserOperationsBean/unlockUsers","One or many user keys do not exist."));

				throw new tcUserNotFoundException(
						"One or many user keys do not exist."
								);
			}
		} catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/unlockUsers","Error occurred while unlocking users."));

            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/unlockUsers",e.getMessage()),e);
            
			throw new tcAPIException("Error occurred while unlocking users."
					);
		}
		tcUSR usr;
		Hashtable errorMessages = new Hashtable();
		Hashtable errorCodes = new Hashtable();
		Hashtable errorSeverities = new Hashtable();

		AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
		for (int i = 0; i < userIdLongValues.length; i++) {
			String usrKey = null;
			try {
				// Rows are walked in the order the data set returns them, which need not match the
				// input order, so the key is read from the row itself.
				tds.goToRow(i);
				usrKey = tds.getString("usrKey");
				usr = new tcUSR((tcOrbServerObject) getDataBase(), usrKey, tds
						.getByteArray("usrRowVer"));

				// This runs for each user before the bean registers itself as error receiver, so
				// that getErrors and getRejections reflect only this user's save.
				clearErrors();
				usr.addErrorReceiver(this);

				// Only locked users are changed, but save is still called for users who were
				// already unlocked.
				if (tds.getString("usr_locked").equals("1")) {
					usr.setString("usr_locked", "0");
				}
				// The save is tagged with the reason "API" and the calling user's key, and the
				// reason is popped once the save has been handled.
				ae.pushReason("API", Long.parseLong(getDataBase()
						.getUser()));
				if (!usr.save()) {
					tcError[] maoErrors = usr
							.getErrors();
					tcError[] maoRejections = usr
							.getRejections();
					usr.removeErrorReceiver(this);
					// Only the first error or rejection of each user is recorded, and errors take
					// precedence over rejections.
					if (maoErrors.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage(
			                    "ErrorMethodDebug",
			                    "tcUserOperationsBean/unlockUsers","maoErrors:"
											+ maoErrors[0].isDescription));
		                
						errorCodes.put(usrKey, maoErrors[0].isCode);
						errorMessages.put(usrKey,
								maoErrors[0].isDescription);
						errorSeverities.put(usrKey,
								maoErrors[0].isSeverity);
					} else if (maoRejections.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage(
			                    "ErrorMethodDebug",
			                    "tcUserOperationsBean/unlockUsers" ,"maoRejections:"
											+ maoRejections[0].isDescription));
		                
						errorCodes.put(usrKey, maoRejections[0].isCode);
						errorMessages.put(usrKey,
								maoRejections[0].isDescription);
						errorSeverities.put(usrKey,
								maoRejections[0].isSeverity);
					} else {
			            AccountMgmtLogger.error(LoggerMessages.getMessage(
			                    "ErrorMethodDebug",
			                    "tcUserOperationsBean/unlockUsers","Error occurred while unlocking users."));

						// Error severities are only filled for a proper
						// error
						errorCodes.put(usrKey, "");
						errorMessages.put(usrKey,
								"Error occurred while unlocking users."
										);
					}
				}
				ae.popReason();
				usr.removeErrorReceiver(this);

			} catch (java.lang.Exception e) {
				if (usrKey != null) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUserOperationsBean/unlockUsers",e.getMessage()),e);
                    
					errorCodes.put(usrKey, "");
					errorMessages.put(usrKey, e.toString());
				} else {
                    AccountMgmtLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUserOperationsBean/unlockUsers","unknown[" + i + "]"));

                    AccountMgmtLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcUserOperationsBean/unlockUsers",e.getMessage()),e);
				    
					errorCodes.put("unknown[" + i + "]", "");
					errorMessages.put("unknown[" + i + "]",
							e.toString());
				}
			}
		}
		// This is raised only after every user has been tried. Identifiers come from
		// errorMessages, which every failure path fills, while severities exist only for entries
		// taken from an error or rejection.
		if (errorMessages.size() > 0) {
			AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/unlockUsers","Error occurred while unlocking one or more users"));

			String[] identifiers = (String[]) (errorMessages.keySet()
					.toArray(new String[0]));
			throw new tcBulkException(
					"Error occurred while unlocking one or more users",
					identifiers, getVlauesFromKeySet(identifiers,
							errorMessages), getVlauesFromKeySet(identifiers,
							errorCodes), getVlauesFromKeySet(identifiers,
							errorSeverities));
		}
        AccountMgmtLogger.debug(LoggerMessages.getMessage(
                "LeftMethodDebug",
                "tcUserOperationsBean/unlockUsers"));        
		
	}

	/**
	 * This method gets the comma separated list of the groups named by the
	 * String value at "Groups.Group Name" in the map, each followed by its
	 * member groups
	 * 
	 * @param userKey
	 *            Unique identifier of the user
	 * @param searchFilter
	 *            Key is attribute name and value is the value to search on
	 * @return String having sub group list comma separated
	 * @exception tcAPIException
	 *                Error occurred while finding users.
	 */

	private String getSubGroupList(String userKey, Map searchFilter)
			throws tcAPIException {

        AccountMgmtLogger.debug(LoggerMessages.getMessage(
                "EnteredMethodDebug",
                "tcUserOperationsBean/getSubGroupList"));
		try {
			/*
			 * These steps take the group name out of the search filter
			 */
			String intialGroup = (String) searchFilter
					.get("Groups.Group Name");
			// This removes the entry from the caller's own map, so the caller no longer sees
			// "Groups.Group Name" after this call.
			searchFilter.remove("Groups.Group Name");
			/* preparation of search filter ends here */
			HashMap parameterValuePairs = new HashMap();
			parameterValuePairs.put("ugp_name", intialGroup);
			String groupListQuery = "select ugp_key, ugp_name from ugp";

			tcDataSet groupsList = new tcDataSet();
			groupsList.setQuery(getDataBase(), groupListQuery.toString(),
					parameterValuePairs);

			groupsList.executeQuery();

			tcResultSet allMemberGroups = null;
			String textValue = null;
			tcGroupOperationsIntf groupOps = (tcGroupOperationsIntf)tcUtilityFactory.getUtility(getDataBase(),
					"Thor.API.Operations.tcGroupOperationsIntf");
			StringBuffer subGroupsString = new StringBuffer();
			StringBuffer tempStringBuffer = null;

			int rowCount = groupsList.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				groupsList.goToRow(i);
				long key = groupsList.getLong("ugp_key");
				tempStringBuffer = new StringBuffer();
				// Each group key is written before its member group keys, and every value ends
				// with a comma. For example, group 10 with members 11 and 12 gives "10,11,12,".
				tempStringBuffer.append(key + ",");
				allMemberGroups = groupOps.getAllMemberGroups(key);
				groupOps.close();
				int rowCount2 = allMemberGroups.getRowCount();
				for (int j = 0; j < rowCount2; j++) {
					allMemberGroups.goToRow(j);
					textValue = allMemberGroups
							.getStringValue("Groups.Key");
					tempStringBuffer.append(textValue + ",");
				}
				subGroupsString.append(tempStringBuffer.toString());
			}
			String subGroupList = subGroupsString.toString();

			// This drops the final trailing comma, so "10,11,12," becomes "10,11,12". When no
			// groups are found the string stays empty and is not cut.
			if (subGroupList.length() > 0) {
				subGroupList = subGroupList.substring(0, subGroupList.length() - 1);
			}
			AccountMgmtLogger.debug(LoggerMessages.getMessage(
                    "DataMethodDebug",
                    "tcUserOperationsBean/getSubGroupList","Comma separated sub group list:",subGroupList));
			
	        AccountMgmtLogger.debug(LoggerMessages.getMessage(
	                "LeftMethodDebug",
	                "tcUserOperationsBean/getSubGroupList"));
	        
			return subGroupList;
		} catch (java.lang.Exception e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getSubGroupList","Error occurred while finding users."));

            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getSubGroupList",e.getMessage()),e);
            
			throw new tcAPIException("Error occurred while finding users.");
		}
	}

    
	/**
	 * Returns the proxies of the given user whose end date has not passed or
	 * is not set.
	 */
	public tcResultSet getProxyDetails(long i_lngUserKey) throws tcAPIException, tcUserNotFoundException{

		AccountMgmtLogger.debug(LoggerMessages.getMessage(
                "EnteredMethodDebug",
                "tcUserOperationsBean/getProxyDetails"));
		
		//Checking whether the user exists 
		String lobjSQL = "select usr_key from usr where usr_key = "+i_lngUserKey;
		tcDataSet lobjDS = new tcDataSet();
		try {
			lobjDS.setQuery(getDataBase(),lobjSQL);
			lobjDS.executeQuery();
			if (lobjDS.getRowCount() == 0){
			    AccountMgmtLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcUserOperationsBean/getProxyDetails" ,"User with key '"+i_lngUserKey+"' does not exist."));

				throw new tcUserNotFoundException("User with key '"+i_lngUserKey+"' does not exist.");
			}
		} catch (tcDataSetException e1) {
		    AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getProxyDetails","Error while validating if user exists in database."));

		    AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getProxyDetails",e1.getMessage()),e1);
			
			throw new tcAPIException("Error while validating if user exists in database.");
		}

		StringBuffer sb = new StringBuffer();
	    String lstrCondition = null;
		// The Oracle branch parses this text with the mask 'MM/DD/YY HH24:MI:SS', so the
		// SHORT/LONGDAY format must produce exactly that layout. Other databases compare the
		// string as it is.
		String lstrCurDate =  tcDateFormatter.format(new Date(),tcDateFormatter.SHORT,tcDateFormatter.LONGDAY,getDataBase());
		try {
		    // Only the exact name "Oracle" takes this branch; any other product name, including a
		    // different case, uses the plain string comparison.
		    if (getDataBase().getDatabaseProductName().equals("Oracle")) {
		        // The end date must be strictly later than now, and a null end date counts as
		        // open-ended. The start date is not checked, so proxies whose start lies in the
		        // future are also returned.
		        lstrCondition = " and (pxd_end_date > to_date('" + lstrCurDate + "', 'MM/DD/YY HH24:MI:SS')" 
		        + " or pxd_end_date is null)";
		    } else {
		        lstrCondition = " and (pxd_end_date > '" + lstrCurDate + "' "
		        + "or pxd_end_date is null)";
		    }

		    sb.append("select pxd_key, pxd_orig_usr_key, pxd_proxy_key");
		    sb.append(", pxd_start_date, pxd_end_date, pxd_update, pxd_updateby");
		    sb.append(", pxd_create, pxd_createby, pxd_rowver, usr_key, usr_login");
		    sb.append(", usr_last_name, usr_first_name, usr_middle_name from");
		    // The join is on the proxy key, so the usr columns describe the proxy user, not the
		    // original user.
		    sb.append(" pxd, usr where pxd_proxy_key=usr_key");
		    sb.append(" and pxd_orig_usr_key=")
		    .append(i_lngUserKey);
		    
		    sb.append(lstrCondition);

		    
		    tcDataSet resultDS = new tcDataSet();
		    resultDS.setQuery(getDataBase(), sb.toString());
		    resultDS.executeQuery();

            AccountMgmtLogger.debug(LoggerMessages.getMessage(
                    "LeftMethodDebug",
                    "tcUserOperationsBean/getProxyDetails"));
            
		    // When the user has no current proxies, an empty result set is returned.
		    return new tcMetaDataSet(resultDS.getDataSetData(), getDataBase());
		} catch (tcDataAccessException e) {
		    AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getProxyDetails", "Error while getting the database product name."));

		    AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getProxyDetails",e.getMessage()),e);
		            
			throw new tcAPIException("Error while getting the database product name.");
		} catch (tcClientDataAccessException e1) {
		    AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getProxyDetails", "Error while getting the database product name."));

		    AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getProxyDetails",e1.getMessage()),e1);
			
			throw new tcAPIException("Error while getting the database product name.");
		} catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getProxyDetails", "Error while getting proxy information about the user."));

            AccountMgmtLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcUserOperationsBean/getProxyDetails",e.getMessage()),e);		    
		    
			throw new tcAPIException("Error while getting proxy information about the user.");
		}
	}

    /**
     * Removes every proxy record in which userKey is the original user. It throws
     * tcUserNotFoundException when the user is missing or has Deleted status, and tcAPIException
     * when a lookup or delete fails.
     */
    public void deleteProxies(long userKey) throws tcAPIException, tcUserNotFoundException {
        tcPXD pxd = null;


        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/deleteProxies"));
        try {
            // Users with Deleted status count as not found here, unlike the existence check in
            // getProxiedUser.
            String selectQuery = "select usr_key from usr where usr_key = " + userKey + " and usr_status != 'Deleted'";
            tcDataSet userData = new tcDataSet();
            userData.setQuery(getDataBase(), selectQuery);
            userData.executeQuery();
            if (userData.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "User with key \'" + userKey + "\' does not exist."));
                throw new tcUserNotFoundException("User with key \'" + userKey + "\' does not exist.");
            }
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "Error while validating if user exists in database."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        }

        StringBuffer getProxiesQuery = new StringBuffer();
        tcDateFormatter.format(new Date(), tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());
        try {
            // Every pxd row where this user is the original user is selected, whatever its dates,
            // so expired and future proxies are removed too.
            getProxiesQuery.append("select pxd_key, pxd_rowver from pxd where pxd_orig_usr_key=");
            getProxiesQuery.append(userKey);
            tcDataSet proxies = new tcDataSet();
            proxies.setQuery(getDataBase(), getProxiesQuery.toString());
            proxies.executeQuery();

            for (int i = 0; i < proxies.getRowCount(); i++) {
                proxies.goToRow(i);
                pxd = new tcPXD((tcOrbServerObject) getDataBase(), proxies.getString("pxd_key"), proxies.getByteArray("pxd_rowver"));
                // Errors are cleared before each delete, so a failure reported for one proxy is
                // not attributed to the next.
                clearErrors();
                pxd.addErrorReceiver(this);
                // The loop stops at the first failed delete. Proxies already deleted in earlier
                // iterations are not restored by this method.
                if (!pxd.delete()) {
                    tcError errors[] = pxd.getErrors();
                    tcError rejections[] = pxd.getRejections();
                    // The receiver is detached on the failure path before throwing, and after a
                    // successful delete below, so this bean never stays registered on a discarded
                    // record.
                    pxd.removeErrorReceiver(this);

                    if (errors.length > 0) {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "maoErrors:" + errors[0].isDescription));
                        throw new tcAPIException(errors[0].isDescription);
                    } else if (rejections.length > 0) {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "maoRejections:" + rejections[0].isDescription));
                        throw new tcAPIException(rejections[0].isDescription);
                    } else {
                        AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "Error occurred while deleting the proxy."));
                        throw new tcAPIException("Error occurred while deleting the proxy.");
                    }
                }
                pxd.removeErrorReceiver(this);
            }
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", "Error occurred selecting the proxy to delete."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/deleteProxies", e.getMessage()), e);
            throw new tcAPIException("Error occurred selecting the proxy to delete.");
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/deleteProxies"));
    }

    /**
     * Creates a proxy record letting proxyUserKey act for userKey, and returns the new pxd key.
     * Both users must exist, and the original user must not be Deleted.
     */
    public long setProxyForUser(long userKey, long proxyUserKey, Date startDate, Date enddate)
            throws tcAPIException, tcUserNotFoundException, tcRecursiveProxyException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/setProxyForUser"));

        try {
            String selectQuery = "select usr_key, usr_status from usr where usr_key in(" + userKey + ", " + proxyUserKey + ")";
            tcDataSet userData = new tcDataSet();
            userData.setQuery(getDataBase(), selectQuery);
            userData.executeQuery();
            // The IN list yields one row per distinct existing key. If userKey equals
            // proxyUserKey, at most one row comes back, so the call fails as user-not-found.
            if (userData.getRowCount() < 2) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "User with key '" + userKey + "' or '" + proxyUserKey + "' do not exist."));
                throw new tcUserNotFoundException("User with key '" + userKey + "' or '" + proxyUserKey + "' do not exist.");
            }
            for(int ii = 0; ii < userData.getRowCount(); ii++) {
                userData.goToRow(ii);
                // Only the original user's status is checked. A proxy user with Deleted status
                // still passes, as long as the row exists.
                if (userKey == userData.getLong("usr_key") && userData.getString("usr_status").equalsIgnoreCase("Deleted")) {
                    tcAPIException apiExc = new tcAPIException();
                    apiExc.SetErrorCode("UserIsDeleted");
                    apiExc.SetMessage("The user has Deleted status");
                    throw apiExc;
                }
            }
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "Error while validating if user exists in database."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        }
        // A null key with an empty row version makes this a new pxd record. Its key is read back
        // from the record after save.
        tcPXD pxd = new tcPXD((tcOrbServerObject) getDataBase(), (String) null, new byte[0]);
        pxd.setLong("pxd_orig_usr_key", userKey);
        pxd.setLong("pxd_proxy_key", proxyUserKey);
        // A null date or one at epoch zero leaves the column unset on the new record.
        if (startDate != null && startDate.getTime() != 0) {
            pxd.setTimestamp("pxd_start_date", new Timestamp(startDate.getTime()));
        }
        if (enddate != null && enddate.getTime() != 0) {
            pxd.setTimestamp("pxd_end_date", new Timestamp(enddate.getTime()));
        }
        if (!pxd.save()) {
            tcError errors[] = pxd.getErrors();
            tcError rejections[] = pxd.getRejections();
            if (errors.length > 0) {
                // A save error whose description contains "recursive" after its first character is
                // raised as tcRecursiveProxyException. Other errors keep their code and
                // description. Errors take precedence over rejections, and rejections over the
                // generic message.
                if (errors[0].isDescription.indexOf("recursive") > 0) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "maoErrors:" + errors[0].isDescription));
                    throw new tcRecursiveProxyException(errors[0].isDescription);
                } else {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "maoErrors:" + errors[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(errors[0].isCode);
                    e.SetMessage(errors[0].isDescription);
                    throw e;
                }
            } else if (rejections.length > 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "maoRejections:" + rejections[0].isDescription));
                throw new tcAPIException(rejections[0].isDescription);
            } else {
               AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/setProxyForUser", "Error occurred while creating user."));
                throw new tcAPIException("Error occurred while creating user.");
            }
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/setProxyForUser"));
        // pxd_key is read only after a successful save, so it is the key the save produced.
        return pxd.getLong("pxd_key");
    }

    /**
     * Updates an existing proxy record from a map keyed by pxd column names. Only entries present
     * in the map are applied.
     */
    public void updateProxyForUser(long pxdKey, Map proxyMap)
            throws tcAPIException, tcUserNotFoundException, tcRecursiveProxyException {
        String origUserField = "pxd_orig_usr_key";
        String proxyUserField = "pxd_proxy_key";
        String startDateField = "pxd_start_date";
        String endDateField = "pxd_end_date";

        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/updateProxyForUser"));
        long origUserKey = 0;
        long proxyUserKey = 0;
        Date origStartDate = null;
        Date origEndDate = null;
        boolean startDateNull = false;
        boolean endDateNull = false;

        try {
            // User keys may come as Long or as numeric String, and 0 means "not supplied". Any
            // other type, a null value or an unparsable string raises inside this try and becomes
            // the generic tcAPIException below.
            if (proxyMap.containsKey(origUserField)) {
                Object origUserObj = proxyMap.get(origUserField);
                if (origUserObj instanceof Long) {
                    origUserKey = ((Long)origUserObj).longValue();
                } else {
                    origUserKey = Long.parseLong((String)proxyMap.get(origUserField));
                }
            }
            if (proxyMap.containsKey(proxyUserField)) {
                Object proxyUserObj = proxyMap.get(proxyUserField);
                if (proxyUserObj instanceof Long) {
                    proxyUserKey = ((Long)proxyUserObj).longValue();
                } else {
                    proxyUserKey = Long.parseLong((String)proxyMap.get(proxyUserField));
                }
            }
            if (proxyMap.containsKey(startDateField)) {
                Object startDateObj = proxyMap.get(startDateField);
                if (startDateObj instanceof Date) {
                    origStartDate = (Date)startDateObj;
                } else {
                    if (startDateObj == null) {
                        startDateNull = true;
                    }
                }
            }
            if (proxyMap.containsKey(endDateField)) {
                Object endDateObj = proxyMap.get(endDateField);
                if (endDateObj instanceof Date) {
                    origEndDate = (Date)endDateObj;
                } else {
                    if (endDateObj == null) {
                        endDateNull = true;
                    }
                }
            }
        } catch (Exception e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error while getting proxy data"));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", e.getMessage()), e);
            throw new tcAPIException("Error while getting proxy data");
        }

        try {
            //validate the user keys only when both origUserKey and proxyUserKey are given
            if ((origUserKey != 0) && (proxyUserKey != 0)) {
                String selectQuery = "select usr_key from usr where usr_key in(" + origUserKey + ", " + proxyUserKey + ")";
                tcDataSet userData = new tcDataSet();
                userData.setQuery(getDataBase(), selectQuery);
                userData.executeQuery();
                int numOfKeys = 2;
                if (origUserKey == 0) --numOfKeys;
                if (proxyUserKey == 0) --numOfKeys;
                if (userData.getRowCount() != numOfKeys) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "User with key \'" + origUserKey + "\' or \'" + proxyUserKey + "\' do not exist."));
                    throw new tcUserNotFoundException("User with key '" + origUserKey + "' or '" + proxyUserKey + "' do not exist.");
                }
            }
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error while validating if user exists in database."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        }
        byte[] rowver;

        try {
            // The current row version is read and passed along with the key, so the save acts on
            // the record as it stands now. Exactly one row must match.
            String selectQuery = "select pxd_key, pxd_rowver from pxd where pxd_key=" + pxdKey;
            tcDataSet proxyData = new tcDataSet();
            proxyData.setQuery(getDataBase(), selectQuery);
            proxyData.executeQuery();
            if (proxyData.getRowCount() != 1) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Proxy key '" + pxdKey + "' does not exist."));
                throw new tcAPIException("Proxy key '" + pxdKey + "' does not exist.");
            }
            rowver = proxyData.getByteArray("pxd_rowver");
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error while validating if proxy exists in database."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", e.getMessage()), e);
            throw new tcAPIException("Error while validating if proxy exists in database.");
        }

        tcPXD pxd = new tcPXD((tcOrbServerObject) getDataBase(), Long.toString(pxdKey), rowver);
        if (origUserKey != 0) {
            pxd.setLong("pxd_orig_usr_key", origUserKey);
        }
        if (proxyUserKey != 0) {
            pxd.setLong("pxd_proxy_key", proxyUserKey);
        }
        // The map drives three outcomes per date. A Date sets the column. A key present with a
        // null value clears it by writing an empty string. An absent key, a non-Date value or a
        // Date at epoch zero leaves the stored value unchanged.
        if (origStartDate != null && origStartDate.getTime() != 0) {
            pxd.setTimestamp("pxd_start_date", new Timestamp(origStartDate.getTime()));
        } else {
            if (origStartDate == null && startDateNull) {
                pxd.setString("pxd_start_date", "");
            }
        }
        if (origEndDate != null && origEndDate.getTime() != 0) {
            pxd.setTimestamp("pxd_end_date", new Timestamp(origEndDate.getTime()));
        } else {
            if (origEndDate == null && endDateNull) {
                pxd.setString("pxd_end_date", "");
            }
        }
        if (!pxd.save()) {
            tcError errors[] = pxd.getErrors();
            tcError rejections[] = pxd.getRejections();
            if (errors.length > 0) {
                if (errors[0].isDescription.indexOf("recursive") > 0) {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "maoErrors:" + errors[0].isDescription));
                    throw new tcRecursiveProxyException(errors[0].isDescription);
                } else {
                    AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "maoErrors:" + errors[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(errors[0].isCode);
                    e.SetMessage(errors[0].isDescription);
                    // Unlike setProxyForUser, the severity of the first error is also carried on
                    // the exception.
                    e.setSeverity(errors[0].isSeverity);
                    throw e;
                }
            } else if (rejections.length > 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "maoRejections:" + rejections[0].isDescription));
                throw new tcAPIException(rejections[0].isDescription);
            } else {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/updateProxyForUser", "Error occurred while creating user."));
                throw new tcAPIException("Error occurred while creating user.");
            }
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/updateProxyForUser"));
    }

    /**
     * Returns the users that userKey is currently proxying for, joined with their usr details. It
     * throws tcUserNotFoundException if userKey has no usr row.
     */
    public tcResultSet getProxiedUser(long userKey) throws tcAPIException, tcUserNotFoundException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUserOperationsBean/getProxiedUser"));
        try {
            // Unlike deleteProxies, this existence check does not exclude users with Deleted
            // status.
            String selectQuery = "select usr_key from usr where usr_key = " + userKey;
            tcDataSet userData = new tcDataSet();
            userData.setQuery(getDataBase(), selectQuery);
            userData.executeQuery();
            if (userData.getRowCount() == 0) {
                AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", "User with key \'" + userKey + "\' does not exist."));
                throw new tcUserNotFoundException("User with key \'" + userKey + "\' does not exist.");
            }
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", "Error while validating if user exists in database."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", e.getMessage()), e);
            throw new tcAPIException("Error while validating if user exists in database.");
        }

        StringBuffer getProxiesQuery = new StringBuffer();
        String dt = null;
        // The current time is formatted for the connected database and embedded in the filter
        // below, so "now" is the server's clock at query time.
        dt = tcDateFormatter.format(new Date(), tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());
        try {
            StringBuffer filter = new StringBuffer();
            // For Oracle the formatted date is parsed with to_date and the pattern 'MM/DD/YY
            // HH24:MI:SS', so dt must follow that pattern. Other databases receive it as a plain
            // quoted literal.
            if (getDataBase().getDatabaseProductName().equals("Oracle")) {
                // Only proxies active now are kept: started at or before now, and ending after now
                // or with no end date. A row with a null start date never matches, because
                // comparing null gives no true result.
                filter.append(" and (pxd_start_date <= to_date('");
                filter.append(dt);
                filter.append("', 'MM/DD/YY HH24:MI:SS')) and (pxd_end_date > to_date('");
                filter.append(dt);
                filter.append("', 'MM/DD/YY HH24:MI:SS') or pxd_end_date is null)");
            } else {
                filter.append(" and (pxd_start_date <= \'");
                filter.append(dt);
                filter.append("\') and (pxd_end_date > \'");
                filter.append(dt);
                filter.append("\' or pxd_end_date is null)");
            }

            getProxiesQuery.append("select pxd_key, pxd_orig_usr_key, pxd_proxy_key, ");
            getProxiesQuery.append("pxd_start_date, pxd_end_date, pxd_update, pxd_updateby, ");
            getProxiesQuery.append("pxd_create, pxd_createby, pxd_rowver, usr_key, usr_login, ");
            getProxiesQuery.append("usr_last_name, usr_first_name, usr_middle_name from pxd, usr ");
            // The join returns the details of each original user for whom userKey currently acts
            // as proxy. The usr columns describe the original user, not the proxy.
            getProxiesQuery.append("where pxd_orig_usr_key=usr_key and pxd_proxy_key=");
            getProxiesQuery.append(userKey);
            getProxiesQuery.append(filter);
            tcDataSet proxies = new tcDataSet();
            proxies.setQuery(getDataBase(), getProxiesQuery.toString());
            proxies.executeQuery();
            AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/getProxiedUser"));
            return new tcMetaDataSet(proxies.getDataSetData(), getDataBase());

        } catch (tcDataAccessException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", "Error while getting the database product name."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", e.getMessage()), e);
            throw new tcAPIException("Error while getting the database product name.");
        } catch (tcClientDataAccessException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", "Error while getting the database product name."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", e.getMessage()), e);
            throw new tcAPIException("Error while getting the database product name.");
        } catch (tcDataSetException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", "Error while getting proxy information about the user."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUserOperationsBean/getProxiedUser", e.getMessage()), e);
            throw new tcAPIException("Error while getting proxy information about the user.");
        }
    }

	/**
	 * Reassigns a service account (an OIU row) to another user. The OIU is saved first, then its
	 * ORC is repointed to the new user's act_key and ord_key, then the ORC's OSI rows. A 'Service
	 * Account Moved' milestone is scheduled only if one is defined. Each check throws
	 * tcAPIException before anything is written.
	 */
	public void moveServiceAccount(long aoiuKey, long aNewUserKey)
			throws tcAPIException {

		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcUserOperationsBean/moveServiceAccount"));

		tcDataSet lds = new tcDataSet();

		// The join needs an ord row sharing the user's act_key. A user whose act_key has no ord
		// row gives zero rows and is reported as "User Not Found" even though the usr row exists.
		String lusrQueryStr = "select usr.usr_key, usr.act_key, ord.ord_key "
				+ "from usr usr, ord ord "
				+ "where usr.act_key=ord.act_key and " + "usr.usr_key = "
				+ aNewUserKey;
		long actKey;
		long ordKey;

		try {
			lds.setQuery(getDataBase(), lusrQueryStr);
			lds.executeQuery();
			if (lds.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/moveServiceAccount",
						"User Not Found"));
				throw new tcAPIException("User Not Found");
			}
			// Both keys must be copied out here, because lds is re-queried just below and its
			// earlier result is replaced by the OIU row.
			actKey = lds.getLong("act_key");
			ordKey = lds.getLong("ord_key");
			String loiuQueryStr = "select obi.obi_key, obi.obj_key, oiu.oiu_serviceaccount, oiu.oiu_key, oiu.oiu_rowver, oiu.orc_key, oiu.usr_key, ost.ost_status "
					+ "from obi obi, oiu oiu, ost ost "
					+ "where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and "
					+ "oiu.oiu_key=" + aoiuKey;
			lds.setQuery(getDataBase(), loiuQueryStr);
			lds.executeQuery();
			if (lds.getRowCount() == 0) {
				AccountMgmtLogger
						.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcUserOperationsBean/moveServiceAccount",
								"Specified User Account Not Found"));
				throw new tcAPIException("Specified User Account Not Found");
			}
			// The status comparison ignores case. Revoked accounts are never moved.
			if (lds.getString("ost_status").equalsIgnoreCase("Revoked")) {
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/moveServiceAccount",
						"Account Already Revoked"));
				throw new tcAPIException("Account Already Revoked");
			}
			// The flag is stored as the string "1", and any other value is treated as not a
			// service account.
			if (!lds.getString("oiu_serviceaccount").equals("1")) {
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/moveServiceAccount",
						"Not A Service Account"));
				throw new tcAPIException("Not A Service Account");
			}
			// Moving an account to the user who already owns it is rejected rather than treated as
			// a no-op.
			if (lds.getLong("usr_key") == aNewUserKey) {
				AccountMgmtLogger.error(LoggerMessages
						.getMessage("ErrorMethodDebug",
								"tcUserOperationsBean/moveServiceAccount",
								"Target Owner Same As Current Owner"));
				throw new tcAPIException("Target Owner Same As Current Owner");
			}

			tcOIU loiu = new tcOIU(
					(tcOrbServerObject) getDataBase(), lds
							.getString("oiu_key"), lds
							.getByteArray("oiu_rowver"));
			loiu.addErrorReceiver(this);
			loiu.setLong("usr_key", aNewUserKey);
			AuditEngine leiSession = AuditEngine.getAuditEngine(getDataBase());
			// getUser() must return a numeric string. Otherwise Long.parseLong throws
			// NumberFormatException, which none of the catch clauses below handle, so it escapes
			// unwrapped.
			leiSession.pushReason("API", Long.parseLong(getDataBase().getUser()));

			// On failure the audit reason is popped before any throw, so the push at 97 is always
			// matched. The first error takes priority over rejections, and a generic message is
			// used when the object reports neither.
			if (!loiu.save()) {
				leiSession.popReason();
				tcError[] maoErrors = loiu.getErrors();
				tcError[] maoRejections = loiu.getRejections();
				loiu.removeErrorReceiver(this);
				if (maoErrors.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcUserOperationsBean/moveServiceAccount",
									"maoErrors:"+ maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription);
				} else if (maoRejections.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcUserOperationsBean/moveServiceAccount",
									"maoRejections:"+ maoRejections[0].isDescription));
					throw new tcAPIException(maoRejections[0].isDescription);
				}
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcUserOperationsBean/moveServiceAccount",
						"Error while moving service account"));
				throw new tcAPIException("Error while moving service account");
			} else {
				leiSession.popReason();
				loiu.removeErrorReceiver(this);
			}

			// orc_key comes from lds, which still holds the OIU row from the second query. The OSI
			// update, the milestone query and both schedule items also read orc_key from it, so
			// lds must not be re-queried before the method ends.
			String lorcQueryStr = "select orc_key, ord_key, tos_key, pkg_key, orc_rowver, usr_key "
					+ "from orc where orc_key="
					+ lds.getSqlText("orc_key");
			tcDataSet lomDS = new tcDataSet();
			lomDS.setQuery(getDataBase(), lorcQueryStr);
			lomDS.executeQuery();
			// The previous owner is read from the ORC before the save below changes usr_key. It is
			// only used to build the schedule note, for example "Moved from User:12 to User:34".
			long oldUsrKey = lomDS.getLong("usr_key");
			tcORC lorc = new tcORC(
					(tcOrbServerObject) getDataBase(), lomDS
							.getString("orc_key"), lomDS.getString("ord_key"),
					lomDS.getString("tos_key"), lomDS.getString("pkg_key"),
					lomDS.getByteArray("orc_rowver"));
			lorc.addErrorReceiver(this);
			lorc.setLong("usr_key", aNewUserKey);
			lorc.setLong("act_key", actKey);
			lorc.setLong("ord_key", ordKey);
			if (!lorc.save()) {
				tcError[] maoErrors = lorc.getErrors();
				tcError[] maoRejections = lorc.getRejections();
				lorc.removeErrorReceiver(this);

				if (maoErrors.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcUserOperationsBean/moveServiceAccount",
									"maoErrors:"+ maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription);
				} else if (maoRejections.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcUserOperationsBean/moveServiceAccount",
									"maoRejections:"+ maoRejections[0].isDescription));
					throw new tcAPIException(maoRejections[0].isDescription);
				}
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcUserOperationsBean/moveServiceAccount",
						"Error while moving service account"));
				throw new tcAPIException("Error while moving service account");

			} else {
				lorc.removeErrorReceiver(this);
			}
			// The OSI rows of this ORC are repointed by plain SQL rather than through a data
			// object, so no error receiver or rejection check applies to this step.
			String losiUpdateStr = "update osi set act_key="
					+ actKey
					+ ", "
					+ "ord_key="
					+ ordKey
					+ " where orc_key="
					+ lds.getSqlText("orc_key");
			getDataBase().writeStatement(losiUpdateStr);
			tcDataSet limldSet = new tcDataSet();
			// The milestone step is optional. If the ORC's process has no task named 'Service
			// Account Moved', the method ends after the OIU, ORC and OSI updates.
			String lmilQueryStr = "select mil_key, evt_key from mil mil, tos tos, orc orc "
					+ "where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and "
					+ "mil.mil_name='Service Account Moved' and "
					+ "orc.orc_key=" + lds.getSqlText("orc_key");
			limldSet.setQuery(getDataBase(), lmilQueryStr);
			limldSet.executeQuery();
			if (!limldSet.isEmpty()) {
				String mil_key = limldSet.getString("mil_key");
				// An empty sch_key and empty row versions make this a new schedule item for the
				// milestone, not a load of an existing one.
				tcScheduleItem lsch = new tcScheduleItem(
						(tcOrbServerObject) getDataBase(), "", lds
								.getString("orc_key"), mil_key,
						new byte[0], new byte[0]);
				lsch.addErrorReceiver(this);
				lsch.setString("sch_note", "Moved from " + "User:"
								+ oldUsrKey + " to " + "User:"
								+ aNewUserKey);
				leiSession.pushReason("API", Long.parseLong(getDataBase().getUser()));

				if (!lsch.save()) {
					leiSession.popReason();
					tcError[] maoErrors = lsch.getErrors();
					tcError[] maoRejections = lsch.getRejections();
					lsch.removeErrorReceiver(this);

					if (maoErrors.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage(
										"ErrorMethodDebug",
										"tcUserOperationsBean/moveServiceAccount",
										"maoErrors:"+ maoErrors[0].isDescription));
						throw new tcAPIException(maoErrors[0].isDescription);
					} else if (maoRejections.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage(
										"ErrorMethodDebug",
										"tcUserOperationsBean/moveServiceAccount",
										"maoRejections:"+ maoRejections[0].isDescription));
						throw new tcAPIException(maoRejections[0].isDescription);
					}
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcUserOperationsBean/moveServiceAccount",
							"Error while moving service account"));
					throw new tcAPIException("Error while moving service account");
				} else {
					leiSession.popReason();
					lsch.removeErrorReceiver(this);
					// This runs only when the milestone has no event (evt_key is null). The new
					// item is reopened using the sch_key and row versions produced by the save
					// above, and its sch_data is then set.
					if(limldSet.isNull("evt_key")){
						tcScheduleItem lscheduleObject =
								new tcScheduleItem(
										(tcOrbServerObject)getDataBase(),
										lsch.getString("sch_key"),
										lds.getString("orc_key"),
										mil_key,
										lsch.getByteArray("sch_rowver"),
										lsch.getByteArray("osi_rowver"));
						lscheduleObject.addErrorReceiver(this);
						lscheduleObject.setString("sch_data",
								"Service Account Moved");
						if(!lscheduleObject.save()){
							tcError[] maoErrors = lscheduleObject.getErrors();
							tcError[] maoRejections = lscheduleObject.getRejections();
							lscheduleObject.removeErrorReceiver(this);

							if(maoErrors.length > 0){
								AccountMgmtLogger.error(LoggerMessages.getMessage(
										"ErrorMethodDebug",
										"tcUserOperationsBean/moveServiceAccount",
										"maoErrors:"+ maoErrors[0].isDescription));
								throw new tcAPIException(
										maoErrors[0].isDescription);
							}else if(maoRejections.length > 0){
								AccountMgmtLogger.error(LoggerMessages.getMessage(
										"ErrorMethodDebug",
										"tcUserOperationsBean/moveServiceAccount",
										"maoRejections:"+ maoRejections[0].isDescription));
								throw new tcAPIException(
										maoRejections[0].isDescription);
							}
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcUserOperationsBean/moveServiceAccount",
									"Error while moving service account"));
							throw new tcAPIException(
									"Error while moving service account");
						}else{
							lscheduleObject.removeErrorReceiver(this);
						}
					}
				}
			}

		} catch (tcDataAccessException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcUserOperationsBean/moveServiceAccount",
					"Error while moving service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/moveServiceAccount", e.getMessage()), e);
			throw new tcAPIException("Error while moving service account");
		} catch (tcClientDataAccessException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcUserOperationsBean/moveServiceAccount",
					"Error while moving service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/moveServiceAccount", e.getMessage()), e);
			throw new tcAPIException("Error while moving service account");
		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcUserOperationsBean/moveServiceAccount",
					"Error while moving service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/moveServiceAccount", e.getMessage()), e);
			throw new tcAPIException("Error while moving service account");
		}

		// The exit message is logged only when the method returns normally.
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcUserOperationsBean/moveServiceAccount"));

	}

	/**
	 * Marks an existing, non-revoked, non-service account as a service account by setting
	 * oiu_serviceaccount to "1". If the ORC's process defines a 'Service Account Changed'
	 * milestone, a schedule item is also created for it.
	 */
	public void changeToServiceAccount(long aOIUKey) throws tcAPIException {

		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcUserOperationsBean/changeToServiceAccount"));

		tcDataSet lds = new tcDataSet();

		try {
			String loiuQueryStr = "select oiu.oiu_key, oiu.oiu_serviceaccount, oiu.oiu_rowver, oiu.orc_key, ost.ost_status "
					+ "from oiu oiu, ost ost "
					+ "where oiu.ost_key=ost.ost_key and "
					+ "oiu.oiu_key="
					+ aOIUKey;
			lds.setQuery(getDataBase(), loiuQueryStr);
			lds.executeQuery();
			if (lds.getRowCount() == 0) {
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/changeToServiceAccount",
						"Specified User Account Not Found"));
				throw new tcAPIException("Specified User Account Not Found");

			}
			if (lds.getString("ost_status").equalsIgnoreCase("Revoked")) {
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/changeToServiceAccount",
						"Account Already Revoked"));
				throw new tcAPIException("Account Already Revoked");

			}
			// The account must not already be a service account, the reverse of the rule in
			// moveServiceAccount.
			if (lds.getString("oiu_serviceaccount").equals("1")) {
				AccountMgmtLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcUserOperationsBean/changeToServiceAccount",
						"Already A Service Account"));
				throw new tcAPIException("Already A Service Account");

			}

			tcOIU lOIU = new tcOIU(
					(tcOrbServerObject) getDataBase(), lds.getString("oiu_key"),
					lds.getByteArray("oiu_rowver"));

			lOIU.addErrorReceiver(this);
			lOIU.setString("oiu_serviceaccount", "1");

			AuditEngine leiSession = AuditEngine.getAuditEngine(getDataBase());
			// The reason pushed here is popped on both paths of the save below, at 347 on failure
			// and at 375 on success.
			leiSession.pushReason("API", Long.parseLong(getDataBase().getUser()));

			if (!lOIU.save()) {
				leiSession.popReason();

				tcError[] maoErrors = lOIU.getErrors();
				tcError[] maoRejections = lOIU.getRejections();
				lOIU.removeErrorReceiver(this);

				if (maoErrors.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcUserOperationsBean/changeToServiceAccount",
									"maoErrors:"+ maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription);

				} else if (maoRejections.length > 0) {
					AccountMgmtLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcUserOperationsBean/changeToServiceAccount",
									"maoRejections:"+ maoRejections[0].isDescription));
					throw new tcAPIException(maoRejections[0].isDescription);
				}
				AccountMgmtLogger
						.error(LoggerMessages
								.getMessage("ErrorMethodDebug",
										"tcUserOperationsBean/changeToServiceAccount",
										"Error while changing to service account"));
				throw new tcAPIException(
						"Error while changing to service account");
			}
			leiSession.popReason();

			lOIU.removeErrorReceiver(this);

			tcDataSet limldSet = new tcDataSet();
			String lmilQueryStr = "select mil_key, evt_key from mil mil, tos tos, orc orc "
					+ "where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and "
					+ "mil.mil_name='Service Account Changed' and "
					+ "orc.orc_key=" + lds.getSqlText("orc_key");
			limldSet.setQuery(getDataBase(), lmilQueryStr);
			limldSet.executeQuery();
			// With no matching milestone the method ends after the OIU save, and no schedule item
			// is created.
			if (!limldSet.isEmpty()) {
				tcScheduleItem lsch = null;
				String mil_key = limldSet.getString("mil_key");
				lsch = new tcScheduleItem(
						(tcOrbServerObject) getDataBase(), "", lds
						.getString("orc_key"), mil_key, new byte[0],
						new byte[0]);

				lsch.addErrorReceiver(this);
				lsch.setString("sch_note", "Changed From Regular Account To Service Account");
				leiSession.pushReason("API", Long.parseLong(getDataBase().getUser()));

				if (!lsch.save()) {
					leiSession.popReason();
					tcError[] maoErrors = lsch.getErrors();
					tcError[] maoRejections = lsch.getRejections();
					lsch.removeErrorReceiver(this);

					if (maoErrors.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage(
										"ErrorMethodDebug",
										"tcUserOperationsBean/changeToServiceAccount",
										"maoErrors:"+maoErrors[0].isDescription));
						throw new tcAPIException(maoErrors[0].isDescription);
					} else if (maoRejections.length > 0) {
						AccountMgmtLogger.error(LoggerMessages.getMessage(
										"ErrorMethodDebug",
										"tcUserOperationsBean/changeToServiceAccount",
										"maoRejections:"+maoRejections[0].isDescription));
						throw new tcAPIException(maoRejections[0].isDescription);
					}

					AccountMgmtLogger
							.error(LoggerMessages
									.getMessage("ErrorMethodDebug",
											"tcUserOperationsBean/changeToServiceAccount",
											"Error while changing to service account"));
					throw new tcAPIException("Error while changing to service account");
				} else {
					leiSession.popReason();
					lsch.removeErrorReceiver(this);
					// This mirrors moveServiceAccount: the item is reopened by its new sch_key
					// only when the milestone has no event. Here the second save is also wrapped
					// in an audit reason.
					if(limldSet.isNull("evt_key")){
						tcScheduleItem lscheduleObject =
							new tcScheduleItem(
							(tcOrbServerObject)getDataBase(),
							lsch.getString("sch_key"),
							lds.getString("orc_key"),
							mil_key,
							lsch.getByteArray("sch_rowver"),
							lsch.getByteArray("osi_rowver"));
						lscheduleObject.addErrorReceiver(this);
						lscheduleObject.setString("sch_data",
								"Account Type Changed");
						leiSession.pushReason("API", Long.parseLong(getDataBase().getUser()));

						if(!lscheduleObject.save()){
							leiSession.popReason();

							tcError[] maoErrors = lscheduleObject.getErrors();
							tcError[] maoRejections = lscheduleObject.getRejections();
							lscheduleObject.removeErrorReceiver(this);

							if(maoErrors.length > 0){
								AccountMgmtLogger.error(LoggerMessages.getMessage(
										"ErrorMethodDebug",
										"tcUserOperationsBean/changeToServiceAccount",
										"maoErrors:"+ maoErrors[0].isDescription));
								throw new tcAPIException(maoErrors[0].isDescription);
							}else if(maoRejections.length > 0){
								AccountMgmtLogger.error(LoggerMessages.getMessage(
										"ErrorMethodDebug",
										"tcUserOperationsBean/changeToServiceAccount",
										"maoRejections:"+ maoRejections[0].isDescription));
								throw new tcAPIException(
										maoRejections[0].isDescription);
							}
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcUserOperationsBean/changeToServiceAccount",
									"Error while moving service account"));
							throw new tcAPIException(
									"Error while moving service account");
						}else{
							leiSession.popReason();
							lscheduleObject.removeErrorReceiver(this);
						}
					}
				}
			}
		} catch (tcClientDataAccessException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/changeToServiceAccount",
					"Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/changeToServiceAccount", e
							.getMessage()), e);
			// This method throws with the code "ERROR_CHANGING_TO_SERVICE_ACCOUNT" as well as a
			// message, while moveServiceAccount passes a message only.
			throw new tcAPIException("ERROR_CHANGING_TO_SERVICE_ACCOUNT",
					"Error while changing to service account");

		} catch (tcDataAccessException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/changeToServiceAccount",
					"Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/changeToServiceAccount", e
							.getMessage()), e);
			throw new tcAPIException("ERROR_CHANGING_TO_SERVICE_ACCOUNT",
					"Error while changing to service account");

		} catch (tcDataSetException e) {
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/changeToServiceAccount",
					"Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcUserOperationsBean/changeToServiceAccount", e
							.getMessage()), e);
			throw new tcAPIException("ERROR_CHANGING_TO_SERVICE_ACCOUNT",
					"Error while changing to service account");

		}

		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcUserOperationsBean/changeToServiceAccount"));

	}

	

	/**
	 * Clears the service-account flag on one account instance. userKey is matched against
	 * oiu.oiu_key, not usr_key. The flag is saved first, and the schedule item is created
	 * afterwards.
	 */
	public void changeFromServiceAccount(long userKey)throws tcAPIException
	{
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/changeFromServiceAccount"));
		tcDataSet oiu = new tcDataSet(); 
		String SQLQuery = "";
		try
		{
			StringBuffer SQLQueryBuf = new StringBuffer().append("select oiu.oiu_key, oiu.oiu_serviceaccount,");
			SQLQueryBuf.append(" oiu.oiu_rowver, oiu.orc_key, ost.ost_status from oiu oiu, ost ost ") ;
			SQLQueryBuf.append("where oiu.ost_key=ost.ost_key and ") ;
			SQLQueryBuf.append("oiu.oiu_key=").append(userKey);
			SQLQuery = SQLQueryBuf.toString();
	
			oiu.setQuery(getDataBase(), SQLQuery);
			oiu.executeQuery();
	
			// This check must come before any getString, since there is no row to read.
			if (oiu.getRowCount() == 0)
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Specified User Account Not Found"));
				throw new tcAPIException("Specified User Account Not Found");
			}
	
			// Status is compared case-insensitively and checked before the flag. A revoked account
			// reports "Account Already Revoked" even if it is not a service account.
			if (oiu.getString("ost_status").equalsIgnoreCase("Revoked"))
			{
	
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Account Already Revoked"));
				throw new tcAPIException("Account Already Revoked");
			}
			// Only the exact value "1" counts as a service account. Any other value, including
			// "0", is rejected.
			if (!oiu.getString("oiu_serviceaccount").equals("1"))
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Not A Service Account"));
				throw new tcAPIException("Not A Service Account");
			}
	
			tcOIU updOIU = new tcOIU((tcOrbServerObject) getDataBase(), oiu.getString("oiu_key"),oiu.getByteArray("oiu_rowver"));
			// The receiver collects errors from save. It is removed on every branch so this bean
			// is not left registered on the object.
			updOIU.addErrorReceiver(this);
			updOIU.setString("oiu_serviceaccount", "0");
			AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
			// The audit reason (API plus the current user, parsed as a long) is pushed before each
			// save and popped on both the success and failure branches. That keeps the push and
			// pop balanced for the next save.
			auditEngine.pushReason("API", java.lang.Long.parseLong(getDataBase().getUser()));
	
			if (updOIU.save())
			{
				auditEngine.popReason();
				updOIU.removeErrorReceiver(this);
	
				tcDataSet map = new tcDataSet();
				
				StringBuffer mapQueryBuf = new StringBuffer().append("select mil_key, evt_key from ");
				mapQueryBuf.append("mil mil, tos tos, orc orc where tos.tos_key=orc.tos_key and mil.tos_key=tos.");
				mapQueryBuf.append("tos_key and mil.mil_name='Service Account Changed' and orc.orc_key=");
				mapQueryBuf.append(oiu.getSqlText("orc_key"));
				String mapQuery = mapQueryBuf.toString();
				map.setQuery(getDataBase(), mapQuery);
				map.executeQuery();
	
				// Only the first matching milestone row is used. If the process has no 'Service
				// Account Changed' milestone, the method ends after the flag change, and no
				// schedule item is created.
				if (!map.isEmpty())
				{
					String mil_key = map.getString("mil_key");		
					
					// An empty key and zero-length row versions make tcScheduleItem create a new
					// row for the milestone on this process.
					tcScheduleItem newItem = new tcScheduleItem((tcOrbServerObject) getDataBase(),"",oiu.getString("orc_key"),mil_key,new byte[0],new byte[0]);
					newItem.addErrorReceiver(this);
					newItem.setString("sch_note", "Changed From Service Account To Regular Account");
					auditEngine.pushReason("API", java.lang.Long.parseLong(getDataBase().getUser()));
	
					if (newItem.save())
					{
						auditEngine.popReason();
						newItem.removeErrorReceiver(this);
	
						// The second save runs only when the milestone has no evt_key. It reuses
						// the sch_key and both row versions read back from newItem, so newItem
						// must be saved first.
						if (map.isNull("evt_key"))
						{
							// Move Service Account
							tcScheduleItem moveItem = new tcScheduleItem((tcOrbServerObject) getDataBase(), newItem.getString("sch_key"), oiu.getString("orc_key"), mil_key, newItem.getByteArray("sch_rowver"), newItem.getByteArray("osi_rowver"));
							moveItem.addErrorReceiver(this);
							moveItem.setString("sch_data", "Account Type Changed");
							auditEngine.pushReason("API", java.lang.Long.parseLong(getDataBase().getUser()));
	
							if (moveItem.save())
							{
								auditEngine.popReason();
								moveItem.removeErrorReceiver(this);
							}
							else
							{//moveItem.save()
								auditEngine.popReason();
								tcError[] maoErrors = moveItem.getErrors();
								tcError[] maoRejections = moveItem.getRejections();
								moveItem.removeErrorReceiver(this);
	
								// Errors take precedence over rejections, and only the first
								// description is reported. The generic message is used only when
								// both arrays are empty.
								if (maoErrors.length > 0)
								{
									AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "maoErrors:"+maoErrors[0].isDescription));
									throw new tcAPIException(maoErrors[0].isDescription);
								}
	
								if (maoRejections.length > 0)
								{
									AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "maoRejections:"+maoRejections[0].isDescription));
									throw new tcAPIException(maoRejections[0].isDescription);
								}
	
								AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Error while moving service account"));
								throw new tcAPIException("Error while moving service account");
							}
						}
					}//newItem.save()
					else
					{
						auditEngine.popReason();
						tcError[] maoErrors = newItem.getErrors();
						tcError[] maoRejections = newItem.getRejections();
						newItem.removeErrorReceiver(this);
	
						if (maoErrors.length > 0)
						{
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "maoErrors:"+maoErrors[0].isDescription));
							throw new tcAPIException(maoErrors[0].isDescription);
						}
	
						if (maoRejections.length > 0)
						{
							AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "maoRejections:"+maoRejections[0].isDescription));
							throw new tcAPIException(maoRejections[0].isDescription);
						}
	
						AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Error while changing to service account"));
						throw new tcAPIException("Error while changing to service account");
					}
				}
			}//updOIU.save()
			else
			{
				auditEngine.popReason();
				tcError[] maoErrors = updOIU.getErrors();
				tcError[] maoRejections = updOIU.getRejections();
				updOIU.removeErrorReceiver(this);
	
				if (maoErrors.length > 0)
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "maoErrors:"+maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription);
				}
	
				if (maoRejections.length > 0)
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "maoRejections:"+maoRejections[0].isDescription));
					throw new tcAPIException(maoRejections[0].isDescription);
				}
	
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Error while changing to service account"));
				throw new tcAPIException("Error while changing to service account");
			}
		}
		catch(tcClientDataAccessException ce)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", ce.getMessage()),ce);
			throw new tcAPIException("ERROR_CHANGING_FROM_SERVICE_ACCOUNT","Error while changing to service account");
		}
		catch(tcDataSetException ce)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", ce.getMessage()),ce);
			throw new tcAPIException("ERROR_CHANGING_FROM_SERVICE_ACCOUNT","Error while changing to service account");
		}
		catch(tcDataAccessException ce)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", "Error while changing to service account"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/changeFromServiceAccount", ce.getMessage()),ce);
			throw new tcAPIException("ERROR_CHANGING_FROM_SERVICE_ACCOUNT","Error while changing to service account");
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/changeFromServiceAccount"));
	}

	/**
	 * Returns every group in ugp except those the user is a member of. The cost grows with the
	 * group count times the membership count.
	 */
	public tcResultSet getUnAssignedGroups(long usr_key) throws tcAPIException,    tcUserNotFoundException {
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getUnAssignedGroups"));
		tcDataSet associatedGroups = new tcDataSet();
		tcDataSet groups = new tcDataSet();
		tcDataSet userKey = new tcDataSet();
		try {
			userKey.setQuery(getDataBase(),"select usr_key, usr_login from usr where usr_key=" + usr_key);
			userKey.executeQuery();
	
			// Exactly one row is required. Zero rows means no such user, and this exception is not
			// wrapped by the catch below.
			if (userKey.getRowCount() != 1) {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUnAssignedGroups", "User not present in the database."));
				throw new tcUserNotFoundException();
			}
	
			associatedGroups = tcUSR.getMemberOf(getDataBase(),Long.toString(usr_key));
			groups.setQuery(getDataBase(), "select ugp_key, ugp_name from ugp");
			groups.executeQuery();
	
			// i-- after deleteRow makes the loop read the same index again, because the following
			// row now sits in the deleted row's place. Without it, a group right after a removed
			// one would be skipped and could be returned as unassigned.
			for (int i = 0; i < groups.getRowCount(); i++) {
				groups.goToRow(i);
				long ugp_key = groups.getLong("ugp_key");
	
				for (int j = 0; j < associatedGroups.getRowCount(); j++) {
					associatedGroups.goToRow(j);
					long ausgp_key = associatedGroups.getLong("ugp_key");
					if (ugp_key == ausgp_key) {
						groups.deleteRow();
						i--;
						break;
					} 
				}// for (int j=0; j < associatedGroups.getRowCount(); j++)
			} // for(int i=0; i < groups.getRowCount(); i++) 
		  } //try
		catch (tcDataSetException de) {
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUnAssignedGroups", "Error occurred while finding unassigned groups"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getUnAssignedGroups", de.getMessage()),de);
			throw new tcAPIException("Error occurred while finding unassigned groups");
		} 
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getUnAssignedGroups"));
		return new tcMetaDataSet(groups, getDataBase());
	}

	/**
	 * Returns true or throws, and never returns false. Checks run in this order: user exists,
	 * object exists, organization allowed, single instance, prerequisites held, policy denial. The
	 * first failing check decides the message.
	 */
	public boolean canResourceBeProvisioned(long usr_key, long obj_key)	throws tcAPIException, tcUserNotFoundException,	tcObjectNotFoundException 
	{
		AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/canResourceBeProvisioned"));
		tcDataSet ousergroups = new tcDataSet();
		tcDataSet userRes = new tcDataSet();
		tcDataSet orgObjects = new tcDataSet();
		tcDataSet usrKey = new tcDataSet();
		try 
		{
			usrKey.setQuery(getDataBase(),"select usr_key, usr_login, act_key from usr where usr_key=" + usr_key);
			usrKey.executeQuery();
	
			if (usrKey.getRowCount() != 1) 
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/canResourceBeProvisioned", "User not found in the database."));
				throw new tcUserNotFoundException();
			}
	
			orgObjects.setQuery(getDataBase(),"select obj_key, obj_name, obj_allow_multiple, obj_allowall from obj where obj_key=" + obj_key);
			orgObjects.executeQuery();
	
			if (orgObjects.getRowCount() != 1) 
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/canResourceBeProvisioned", "Object not found."));
				throw new tcObjectNotFoundException();
			}
			// Unless obj_allowall is exactly "1", the user's organization (act_key) needs exactly
			// one acp row for this object.
			if (!orgObjects.getString("obj_allowall").equals("1")) 
			{
				ousergroups = new tcDataSet();
				ousergroups.setQuery(getDataBase(),"select obj_key from acp where act_key=" + usrKey.getSqlText("act_key") + " and obj_key=" + obj_key);
				ousergroups.executeQuery();
				if (ousergroups.getRowCount() != 1) 
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/canResourceBeProvisioned", "Not Allowed For Organization"));
					throw new tcAPIException("Not Allowed For Organization");
				}
			}
			userRes.setQuery(getDataBase(),"select oiu.oiu_key, obi.obj_key from oiu oiu, obi obi, ost ost where oiu.ost_key=ost.ost_key and oiu.obi_key=obi.obi_key and ost.ost_status != 'Revoked' and oiu.usr_key=" + usr_key);
			userRes.executeQuery();
			HashSet userRes_key = new HashSet();
			for (int i = 0; i < userRes.getRowCount(); i++) 
			{
				userRes.goToRow(i);
				userRes_key.add(userRes.getString("obj_key"));
			}
			
			// The set holds obj_key as strings, so obj_key is converted with Long.toString; a Long
			// would never match. Only instances that are not revoked count, so a revoked earlier
			// instance does not block a new one.
			if (!orgObjects.getString("obj_allow_multiple").equals("1") && userRes_key.contains(Long.toString(obj_key))) 
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/canResourceBeProvisioned", "Multiple Instances Not Allowed"));
				throw new tcAPIException("Multiple Instances Not Allowed");
			}
	
			
			tcDataSet ds = new tcDataSet();
			StringBuffer dsQueryBuf = new StringBuffer().append("select obd.obd_parent_key, obj.obj_name from ");
			dsQueryBuf.append("obd obd, obj obj where obd.obd_parent_key=obj.obj_key and obd.obd_child_key=");
			dsQueryBuf.append(obj_key);
			String dsQuery = dsQueryBuf.toString();
	
			ds.setQuery(getDataBase(), dsQuery);
			ds.executeQuery();		
	
			boolean allProvisioned = true;
			
			HashSet hs = new HashSet();
			
			StringBuffer bfRes = new StringBuffer();
	
			// Each parent object listed in obd for this object must already be held by the user.
			// allProvisioned stays true until the first missing parent, and names are joined with commas,
			// for example "Required Resources Not Provisioned:A,B".
			for (int i = 0; i < ds.getRowCount(); i++) 
			{
											
				ds.goToRow(i);
				String parentRes_key = ds.getString("obd_parent_key");
				if(!userRes_key.contains(parentRes_key))
				{
					hs.add(parentRes_key);								
								
					String parentRes_name = ds.getString("obj_name");
					if(allProvisioned)
						allProvisioned = false;
					else
						bfRes.append(",");
	
					
					bfRes.append(parentRes_name);
				}
			}
			
			String parentResources = bfRes.toString();
	
			if (!allProvisioned) 
			{
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/canResourceBeProvisioned", "Required Resources Not Provisioned:"+parentResources));
				throw new tcAPIException("Required Resources Not Provisioned:"+parentResources);
			}
			
			// The object is denied if any policy linked to one of the user's groups lists it with
			// pop_denial='1'.
			ArrayList arlUserGrps = APIUtils.dataSetToArrayList(tcUSR.
					getMemberOf(getDataBase(), Long.toString(usr_key)), "ugp_key");
			String serv = "select pop.obj_key from pop pop, pol pol, pog pog where pop.pol_key=pol.pol_key and pol.pol_key=pog.pol_key " +
					APIUtils.getInClause(arlUserGrps, "pog.ugp_key") + " and pop.pop_denial='1'";
			tcDataSet rs = new tcDataSet();
			rs.setQuery(getDataBase(), serv);
			rs.executeQuery();
			for (int resourceCount = 0; resourceCount < rs.getRowCount(); resourceCount++) 
			{
				rs.goToRow(resourceCount);
				long obj_key1 = rs.getLong("obj_key");
				if (obj_key1 == obj_key) 
				{
					AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/canResourceBeProvisioned", "Resource Denied By Policy"));
					throw new tcAPIException("Resource Denied By Policy");
				}
			}//for (int resourceCount =0; resourceCount < rs.getRowCount(); resourceCount++)
		} 
		catch (tcDataSetException de) 
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/canResourceBeProvisioned", "Error occurred while determining if user can be provisioned"));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/canResourceBeProvisioned", de.getMessage()),de);			
			throw new tcAPIException("Error occurred while determining if user can be provisioned");			
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/canResourceBeProvisioned"));
		return true;
	}

	public tcResultSet getEncodedValue(String decode, String lookup) throws tcAPIException 
	{
		return new tcMetaDataSet(getEncodedValueData(decode, lookup), getDataBase());
	}//public tcResultSet getEncodedValue

	private tcDataSetData getEncodedValueData(String decode, String lookup)	throws tcAPIException 
	{
		
		tcDataSet dSet = new tcDataSet();
		tcDataSet dataSetData = null;
		boolean wildCard = false;
		try 
		{
			// single quotes are doubled so the values stay inside the SQL literals
			String query2 = "select lku2.lku_lookup_key from lku lku2 where lower(lku2.lku_type_string_key)='" + lookup.toLowerCase().replace("'", "''") + "'";
			dSet.setQuery(getDataBase(), query2);
			dSet.executeQuery();
			// A first-column key of 0 is treated as no lookup with this name. The check runs
			// before either value query is built.
			if(dSet.getLong(0)==0)
			{
				throw new tcAPIException("Lookup Code not present");
			}
		} 
		catch (tcDataSetException de)
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getEncodedValueData", "Error occurred while executing query to get encoded lookup values."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getEncodedValueData", de.getMessage()),de);
			throw new tcAPIException("Error occurred while executing query to get encoded value");
		}

		String query = "";
		tcDataSet dataSet = new tcDataSet();
		// Each '*' becomes the SQL wildcard '%' and switches the match to LIKE. For example,
		// "Adm*" becomes "adm%" and matches "administrator". Without '*', the match is an exact,
		// case-insensitive equality, so '%' or '_' in decode are taken literally.
		if (decode.indexOf("*") != -1) 
		{
			decode = decode.replace('*', '%');
			wildCard = true;
		}
		if (wildCard == false) 
		{
			// The lookup name resolves to lookup keys, then to every lku row whose type key
			// matches case-insensitively. All encoded values of those rows with a matching decoded
			// value are returned, so more than one row is possible.
			query = "SELECT lkv.lkv_encoded FROM lkv, lku WHERE "
					+ "UPPER (lku.lku_type_string_key) in (select UPPER(lku1.lku_type_string_key) from lku lku1 where lku1.lku_key in (select lku2.lku_lookup_key from lku lku2 where lower(lku2.lku_type_string_key)='"+lookup.toLowerCase().replace("'", "''")+"')) "
					+ "AND lower(lkv.lkv_decoded) = '" + decode.toLowerCase().replace("'", "''") + "' and lku.lku_key=lkv.lku_key";
		} 
		else 
		{
			query = "SELECT lkv.lkv_encoded FROM lkv, lku WHERE "
					+ "UPPER (lku.lku_type_string_key) in (select UPPER(lku1.lku_type_string_key) from lku lku1 where lku1.lku_key in (select lku2.lku_lookup_key from lku lku2 where lower(lku2.lku_type_string_key)='"+lookup.toLowerCase().replace("'", "''")+"')) "
					+ "AND lower(lkv.lkv_decoded) like '" + decode.toLowerCase().replace("'", "''")	+ "' and lku.lku_key=lkv.lku_key";
		}
		try 
		{
			dataSet.setQuery(getDataBase(), query);
			dataSet.executeQuery();
		} 
		catch (tcDataSetException dse) 
		{
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getEncodedValueData", "Error occurred while executing query to get available objects for the user."));
			AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getEncodedValueData", dse.getMessage()),dse);
			throw new tcAPIException("Error occurred while executing query to get available objects for the user.");
		}
		AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getEncodedValueData"));
		return dataSet.getDataSetData();
	}

    public tcResultSet getActiveUsers(Map attributes) throws tcAPIException {
        try {
            String quoteDate = tcDateFormatter.format(new Date(), tcDateFormatter.SHORT, tcDateFormatter.LONGDAY, getDataBase());
            tcDataSet activeUsers = tcUSR.getMemberOf(getDataBase(), getDataBase().getUser());
            ArrayList ugp_keyarray = APIUtils.dataSetToArrayList(activeUsers, "ugp_key");

            String query = "select usr_key, usr_login, usr_first_name, usr_last_name from usr where usr_status <> 'Deleted' and usr_status <> 'Disabled'" + " and usr.act_key in " +
                    "(select distinct act_key from aad where " + APIUtils.getInClause(ugp_keyarray, "ugp_key", false)
                    + ") and usr_key not in ( ";
            tcDataSet users = new tcDataSet();
            if (getDataBase().getDatabaseProductName().equals("Oracle")) {
                query += "select pxd_orig_usr_key from pxd " +
                        "where pxd_start_date < to_date('" + quoteDate + "', 'MM/DD/YY HH24:MI:SS') " +
                        "and (pxd_end_date > to_date('" + quoteDate + "', 'MM/DD/YY HH24:MI:SS') " +
                        "or pxd_end_date is null)";
            } else {
                query += "select pxd_orig_usr_key from pxd " +
                        "where pxd_start_date < '" + quoteDate + "' " +
                        "and (pxd_end_date > '" + quoteDate + "' " +
                        "or pxd_end_date is null)";
            }
            query += " )";
            users.setQuery(getDataBase(), query, attributes, true);
            users.executeQuery();
            return new tcMetaDataSet(users, getDataBase());
        } catch (tcDataAccessException ex) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("Error occurred while finding active users", ex);
            }
            throw new tcAPIException("Error occurred while finding active users");
        } catch (tcClientDataAccessException ex) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("Error occurred while finding active users", ex);
            }
            throw new tcAPIException("Error occurred while finding active users");
        } catch (tcDataSetException ex) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("Error occurred while finding active users", ex);
            }
            throw new tcAPIException("Error occurred while finding active users");
        }
    }

    public tcResultSet getProxyList(Map attributeMap, String attributes[])
            throws tcUserNotFoundException, tcAPIException {
        tcMapping mappings[];
        tcDataSet users;
        AccountMgmtLogger.
                debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcUserOperationsBean/getProxies"));
        tcDataSet dataset = null;
        Class proxyObjClass = null;
        StringBuffer query = null;
        long userKeys[] = null;

        //Load the class loader
        tcADPClassLoader loader = tcADPClassLoader.getClassLoader(getDataBase());

        try {
            //Get the login of the current user
            String userLogin = getDataBase().getUserLogin();

            String qry = "select pty_value from pty where  pty_keyword='XL.CustomProxyClassName'";
            dataset = CacheUtil.getSetCachedQuery(getDataBase(), qry, qry, "API");
            if (dataset.getRowCount() != 0) {
                int k = 0;
                dataset.goToRow(k);
                String className = dataset.getString("pty_value");

                //Get the class object of the class to call the method on. Check in the cached objects for this class which was earlier loaded...
                try {
                    proxyObjClass = (Class) CacheUtil.getCachedObject(className, "API");

                    // If null, then load it using the ADPClassLoader and put it into the cache for further use...
                    if (proxyObjClass == null) {
                        proxyObjClass = loader.findClass(className);
                        CacheUtil.putObjectIntoCache(className, proxyObjClass, "API");
                    }
                } catch (ClassNotFoundException ex) {
                    if (AccountMgmtLogger.isErrorEnabled()) {
                        AccountMgmtLogger.
                                error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcUserOperationsBean/getProxies",
                                "Error occurred while loading Custom Proxy Class"),
                                ex);
                    }
                    throw new tcAPIException("Error occurred while loading Custom Proxy Class: " + className);
                }
            }

            //Only if no custom object has been found, you use the findUsersFiltered()
            if (proxyObjClass == null) {
                AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcUserOperationsBean/getProxies"));
                return findUsersFiltered(attributeMap, attributes);
            } else {
                query = new StringBuffer(256);

                // Now Execute the methods on the class loaded
                try {
                    Class parameterTypes[] = new Class[0];
                    Object methodArgs[] = new Object[0];
                    //Get the method "getProxyList" of the class
                    Method method = proxyObjClass.getMethod("getProxyList", parameterTypes);
                    //Reset the params and method argumens, to send the loginName to the constructor method
                    parameterTypes = new Class[]{String.class};
                    methodArgs = new Object[]{userLogin};

                    //Get the constructor of the class and instantiate it...
                    Object classInstance = proxyObjClass.getConstructor(parameterTypes
                    ).newInstance(methodArgs);

                    //Reset the parameters and method arguments...
                    parameterTypes = new Class[0];
                    methodArgs = new Object[0];

                    //Invoke the the method on the instantiated class
                    userKeys = (long[]) method.invoke(classInstance, methodArgs);
                    if (userKeys == null) {
                        userKeys = new long[0];
                    }
                } catch (NoSuchMethodException e) {
                    if (AccountMgmtLogger.isErrorEnabled()) {
                        AccountMgmtLogger.
                                error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcUserOperationsBean/getProxies",
                                "No such method exception occured while invoking custom proxy class"),
                                e);
                    }
                    throw new tcAPIException("No such method exception occured while invoking custom proxy class");
                } catch (IllegalAccessException e) {
                    if (AccountMgmtLogger.isErrorEnabled()) {
                        AccountMgmtLogger.
                                error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcUserOperationsBean/getProxies",
                                "Illegal Access Exception occured while invoking custom proxy class"),
                                e);
                    }
                    throw new tcAPIException("Illegal Access Exception occured while invoking custom proxy class");
                } catch (InstantiationException e) {
                    if (AccountMgmtLogger.isErrorEnabled()) {
                        AccountMgmtLogger.
                                error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcUserOperationsBean/getProxies",
                                "Instantiation Exception occured while invoking custom proxy class"),
                                e);
                    }
                    throw new tcAPIException("Instantiation Exception occured while invoking custom proxy class");
                } catch (InvocationTargetException e) {
                    if (AccountMgmtLogger.isErrorEnabled()) {
                        AccountMgmtLogger.
                                error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcUserOperationsBean/getProxies",
                                "Invocation Target Exception occured while invoking custom proxy class"),
                                e);
                    }
                    throw new tcAPIException("Invocation Target Exception occured while invoking custom proxy class");
                }

                mappings = getColumnNameMap(getMapping(attributeMap));
                String filterClause = APIUtils.getSQLWhereClause(mappings);
                query.append("select usr_login, usr_first_name, ");
                query.append("usr_last_name ");
                query.append("from usr where ");
                query.append(APIUtils.getInClauseFromStringArray(userKeys, "usr_key"));
                if (mappings.length > 0) {
                    query.append(filterClause);
                }

                //Create a user dataset
                users = new tcDataSet();
                users.setQuery(getDataBase(), query.toString());
                users.executeQuery();

                AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcUserOperationsBean/getProxies"));
                return new tcMetaDataSet(users.getDataSetData(), getDataBase());
            }
        } catch (tcDataSetException ex) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("tcDataSetException occurred while getting proxy list", ex);
            }
            throw new tcAPIException("tcDataSetException occurred while getting proxy list");
        } catch (tcClientDataAccessException ex) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("tcClientDataAccessException occurred while getting proxy list", ex);
            }
            throw new tcAPIException("tcClientDataAccessException occurred while getting proxy list");
        } catch (tcDataAccessException ex) {
            if (AccountMgmtLogger.isErrorEnabled()) {
                AccountMgmtLogger.error("tcDataAccessException occurred while getting proxy list", ex);
            }
            throw new tcAPIException("tcDataAccessException occurred while getting proxy list");
        }
    }

    /**
     * This function increases the values in a byte array which is representation of
     * an RVL. The value in the byte array can be considered as the value of a single
     * variable of "n" number of (<0-255>) values.
     * So if byte array array1[] = {0,1,0} means 256, if byte array array2[] = {1,1,1}
     * means 65793.
     * Increasing this value would mean increase the variable value by 1.
     */
    private void increaseRowVer(byte[] byteVal) {
        boolean carryOver = false;
        carryOver = addOne(byteVal, 0);
        int i = 1;
        while (carryOver) {
            carryOver = addOne(byteVal, i);
            i++;
        }
    }

    /**
     * This function add "1" to the index position (counted from the end) in the byte array.
     * The functionality used is the same as adding "1" to a variable digit, in any
     * number base. Returns true when the digit overflows and a carry is needed.
     */
    private boolean addOne(byte[] byteVal, int index) {
        int currentPos = byteVal.length - index - 1;
        if (byteVal[currentPos] == -1) {
            byteVal[currentPos] = 0;
            return true;
        }
        byteVal[currentPos]++;
        return false;
    }

    /**
     * This method returns a tcResultSet by executing a query against the usr table on the
     * specified tcDataBase.
     * It makes use of search and filter parameters that are given as a map of attribute
     * names to values.
     *
     * @param	usersMap	A Map containing the filter and search parameters.
     * @param	attributes  A String[] array containing the list of attributes in the dataset
     *						 to be fetched.
     * @return A tcResultSet containing the search results.
     * @throws tcAPIException When an error occurs in this method.
     */
    public tcResultSet findAllUsersFiltered(Map usersMap, String attributes[]) throws tcAPIException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcUserOperationsBean/findAllUsersFiltered"));
        tcDataSet finalDataSet = new tcDataSet();

        Set addColHash = new HashSet();
        Set attribSet = new HashSet();
        Map userMapCopy = usersMap;

        //Add all attributes in the attributes list...
        for (int i = 0; i < attributes.length; i++) {
            attribSet.add(attributes[i]);
        }

        //Add "Users.Key" and "Users.Row Version" if not already added
        attribSet.add("Users.Key");
        attribSet.add("Users.Row Version");

        //Add additional columns which are part of search criterion, that is part of userMapCopy
        for (Iterator i = userMapCopy.keySet().iterator(); i.hasNext(); ) {
            String colName = (String) i.next();
            if (!attribSet.contains(colName)) {
                attribSet.add(colName);

                //Store the cols that we used in this hashtable, since we will need to be deleting them from the final dataset since they were not part of the requested cols.
                addColHash.add(colName);
            }
        }

        String[] attributeList = (String[]) attribSet.toArray(new String[0]);

        // Groups the logged-in user is a member of
        String superiorGroups = null;
        try {
            superiorGroups = tcUSR.getMemberOfList(getDataBase(), getDataBase().getUser());
            if (superiorGroups == null || superiorGroups.trim().equals("")) {
                superiorGroups = "''";
            }
        } catch (Exception e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/findAllUsersFiltered", "Error occurred while getting groups the user logged in is a member of."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/findAllUsersFiltered", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting groups the user logged in is a member of.");
        }

        Map inclusiveMap = userMapCopy;

        boolean isObjAttrExists = false;
        boolean isGrpAttrExists = false;

        StringBuffer fromClause = new StringBuffer();
        String fromClause1 = null;
        int col = 0;
        boolean isUsrManager = false;
        boolean isAct = false;

        String objectName = null;
        String groupName = null;
        String subGroupList = null;
        try {
            //Look for Object join Search Query Values
            if (inclusiveMap.containsKey("Objects.Name")) {
                isObjAttrExists = true;
                AccountMgmtLogger.debug("Object Name is specified");
                objectName = (String) inclusiveMap.get("Objects.Name");
                inclusiveMap.remove("Objects.Name");
            }

            //Look for Group join Search Query Values
            if (inclusiveMap.containsKey("Groups.Group Name")) {
                isGrpAttrExists = true;
                AccountMgmtLogger.debug("Group Name is specified");
                subGroupList = getSubGroupList(groupName, inclusiveMap);
            }
        } catch (Exception ex) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/findAllUsersFiltered", "Error occurred while finding users."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/findAllUsersFiltered", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while finding users.");
        }

        String colName = null;
        // Now generate the Search WHere Clause
        String selectClause = "SELECT distinct usr.usr_key, usr.usr_rowver, ";

        for (col = 0; col < attributeList.length; col++) {
            colName = getColumnName(attributeList[col]);
            if (attributeList[col].equals("Users.Key") || attributeList[col].equals("Users.Row Version") || attributeList[col].equals("Users.Password")) {
                continue;
            } else if (attributeList[col].equals("Users.Manager Login")) {
                selectClause += "mgr.usr_login as " + colName + ", ";
                isUsrManager = true;
            } else if (attributeList[col].equals("Users.Manager First Name")) {
                selectClause += "mgr.usr_first_name as " + colName + ", ";
                isUsrManager = true;
            } else if (attributeList[col].equals("Users.Manager Last Name")) {
                selectClause += "mgr.usr_last_name as " + colName + ", ";
                isUsrManager = true;
            } else if (attributeList[col].equals("Organizations.Organization Name")) {
                selectClause += "act." + colName + ", ";
                isAct = true;
            } else if (attributeList[col].equals("Objects.Name")) {
                selectClause += (isObjAttrExists == true ? "obj." + colName + ", " : "");
            } else if (attributeList[col].equals("Groups.Group Name")) {
                selectClause += (isGrpAttrExists == true ? "ugp." + colName + ", " : "");
            } else {
                selectClause += "usr." + colName + ", ";
            }
        }
        selectClause = selectClause.substring(0, selectClause.length() - 2);
        fromClause.append(selectClause + " FROM ");

        if (isAct == true) {
            fromClause.append("act act, ");
        }

        if (isObjAttrExists == true) {
            fromClause.append("obj obj, obi obi, oiu oiu, ");
        }

        if (isGrpAttrExists == true) {
            fromClause.append("ugp ugp, usg usg, ");
        }
        fromClause.append("usr usr ");
        if (isUsrManager == true) {
            fromClause.append("left outer join usr mgr ");
            fromClause.append("on usr.usr_manager_key=mgr.usr_key ");
        }

        String whereClause = null;
        boolean first = true;
        boolean removecomma = false;

        fromClause1 = fromClause.toString();
        whereClause = fromClause1 + "WHERE ";
        if (isAct == true) {
            whereClause += "act.act_key=usr.act_key and ";
            removecomma = true;
            first = false;
        }
        if (isObjAttrExists == true) {
            if (objectName.indexOf("*") != -1) {
                objectName = objectName.replace('*', '%');
                whereClause += "usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key " +
                        "and obi.obi_key=oiu.obi_key and obj.obj_name like '" +
                        StringUtil.escapeSingleQuoteForDBUse(objectName) + "' and ";
            } else {
                whereClause += "usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key " +
                        "and obi.obi_key=oiu.obi_key and obj.obj_name = '" +
                        StringUtil.escapeSingleQuoteForDBUse(objectName) + "' and ";
            }
            removecomma = true;
            first = false;
        }
        if (isGrpAttrExists == true) {
            if (subGroupList.length() == 0) {
                whereClause += "usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and " +
                        "ugp.ugp_key in (0) and ";
            } else {
                whereClause += "usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and " +
                        "ugp.ugp_key in (" + subGroupList + ") and ";
            }
            removecomma = true;
            first = false;
        }

        if (removecomma == true) {
            whereClause = whereClause.substring(0, whereClause.length() - 4);
        }
        if (first == true) {
            whereClause = whereClause.substring(0, whereClause.length() - 6);
        }

        try {
            finalDataSet.setQuery(getDataBase(), whereClause, usersMap, true);
            finalDataSet.executeQuery();

            //Delete cols not needed
            finalDataSet.deleteColumns((String[]) addColHash.toArray(new String[0]), true);


            finalDataSet.sort("usr_key", true);
            //Remove duplicate Users
            // Note : Remove Duplicate Usrs only when there is a possibility of duplicate users coming in...
            if (isObjAttrExists == true || isGrpAttrExists == true) {
                AccountMgmtLogger.debug("Removing duplicates from the ResultSet");
                for (int i = 0; i < finalDataSet.getRowCount() - 1; ) {
                    finalDataSet.goToRow(i);
                    long usrkey = finalDataSet.getLong("usr_key");
                    finalDataSet.goToRow(i + 1);
                    long nextKey = finalDataSet.getLong("usr_key");
                    if (usrkey == nextKey) {
                        finalDataSet.deleteRow();
                    } else {
                        i++;
                    }
                }
            }
        } catch (tcDataSetException ex) {
            AccountMgmtLogger.
                    error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/findAllUsersFiltered", "Error occurred while finding users that match specified attribute list."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/findAllUsersFiltered", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while finding users that match specified attribute list.");
        }

        AccountMgmtLogger.
                debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcUserOperationsBean/findAllUsersFiltered"));
        return new tcMetaDataSet(finalDataSet.getDataSetData(), getDataBase());
    }

    /**
     * Returns the values that the given keys map to in the hashtable.
     */
    private String[] getVlauesFromKeySet(String[] str, Hashtable ht) {
        String valCol[] = new String[str.length];
        for (int i = 0; i < valCol.length; i++) {
            valCol[i] = (String) ht.get(str[i]);
        }
        return valCol;
    }

    public void lockSelf(String loginTobeChnaged)
            throws tcAPIException, tcUserNotFoundException {
        AccountMgmtLogger.
                debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcUserOperationsBean/lockSelf"));
        AccountMgmtLogger.
                debug(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcUserOperationsBean/lockSelf", "UserName : "
                + loginTobeChnaged));

        tcDataSet dSet = new tcDataSet();
        String sQuery = "select usr_key as usrKey, usr_login, usr_locked, usr_rowver as usrRowVer "
                + " from usr where usr_login = ? and usr_status != 'Deleted'";
        PreparedStatementUtil preStmt = new PreparedStatementUtil();

        tcUSR usr = null;
        try {
            preStmt.setStatement(getDataBase(), sQuery);
            preStmt.setString(1, loginTobeChnaged.toUpperCase());
            preStmt.execute(1);
            dSet = preStmt.getDataSet();
            if (dSet.isEmpty()) {
                AccountMgmtLogger.
                        error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcUserOperationsBean/lockSelf", "One or many user keys do not exist."));
                throw new tcUserNotFoundException("One or many user keys do not exist.");
            }

            if (dSet.getString("usr_locked").equals("1")) {
                AccountMgmtLogger.info("The user " + dSet.getString("usr_login") + " is already locked.");
                return;
            }
            usr = new tcUSR((tcOrbServerObject) getDataBase(), dSet.getString("usrKey"), dSet.getByteArray("usrRowVer"));
            usr.addErrorReceiver(this);
            usr.setString("usr_locked", "1");

            if (usr.save() == true) {
            } else {
                throw new tcAPIException("Error occurred while locking self user.");
            }
        } catch (Exception e) {
            AccountMgmtLogger.
                    error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/lockSelf", "Error occurred while locking self user."));
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/lockSelf", e.getMessage()), e);
            if (e instanceof tcAPIException) {
                throw (tcAPIException) e;
            } else if (e instanceof tcUserNotFoundException) {
                throw (tcUserNotFoundException) e;
            } else {
                throw new tcAPIException("Error occurred while locking self user.");
            }
        } finally {
            if (usr != null) {
                usr.removeErrorReceiver(this);
            }
        }

        AccountMgmtLogger.
                debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcUserOperationsBean/lockSelf"));
    }

    /**
     * Evaluates every access policy the user holds through group membership, as a group
     * membership change does (tcUSG). A deleted user is skipped; an unknown key or a failed
     * evaluation gives tcAPIException.
     */
    public void evalutePoliciesForUser(long userKey) throws tcAPIException {
        AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcUserOperationsBean/evalutePoliciesForUser"));
        boolean evaluated;
        try {
            PreparedStatementUtil preStmt = new PreparedStatementUtil();
            preStmt.setStatement(getDataBase(), "select usr_login, usr_status from usr where usr_key = ?");
            preStmt.setLong(1, userKey);
            preStmt.execute(1);
            tcDataSet dSet = preStmt.getDataSet();
            if (dSet.isEmpty()) {
                throw new tcAPIException("User with key '" + userKey + "' does not exist.");
            }
            if (dSet.getString("usr_status").equalsIgnoreCase("Deleted")) {
                return;
            }
            tcProvPolicyUtils policyUtils = new tcProvPolicyUtils(getDataBase(), (tcOrbServerObject) getDataBase());
            evaluated = policyUtils.evaluatePolicies_All(String.valueOf(userKey), dSet.getString("usr_login").trim());
        } catch (tcAPIException e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/evalutePoliciesForUser", e.getMessage()), e);
            throw e;
        } catch (Exception e) {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcUserOperationsBean/evalutePoliciesForUser", e.getMessage()), e);
            throw new tcAPIException("Error occurred while evaluating policies for user with key '" + userKey + "'.");
        }
        if (!evaluated) {
            throw new tcAPIException("Error occurred while evaluating policies for user with key '" + userKey + "'.");
        }
        AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcUserOperationsBean/evalutePoliciesForUser"));
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }



    @Override
    public tcResultSet getGroups(Map searchCriteria) throws tcAPIException, tcUserNotFoundException {
        tcDataSet moDataSet = new tcDataSet();
        tcMetaDataSet moMetaDataSet = null;
        moDataSet = tcUSR.getMemberOf(getDataBase(), searchCriteria);
        moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
        return moMetaDataSet;
    }
}
