package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcOrganizationOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcAAD;
import com.selmedor.xl.dataobj.tcACT;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import javax.ejb.SessionBean;

/**
 * Session bean for organization administration: removing or updating an administrator group, and
 * moving users or organizations under an organization.
 */
public class tcOrganizationOperationsBean extends tcBaseUtility implements SessionBean, tcOrganizationOperationsIntf {

	private static Logger logger = Logger.getLogger("Xellerate.APIs");

	/**
	 * Checks run in order (organization, then group, then the aad link), so the first missing one
	 * decides which exception the caller gets.
	 */
	public void removeAdministrator(long organizationKey, long groupKey) throws tcAPIException,
			tcOrganizationNotFoundException, tcGroupNotFoundException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/removeAdministrator"));

		// Stays empty unless the aad row is found. Every path where the row is missing throws
		// before this value is used.
		byte[] aadRowVer = new byte[0];
		try {
			tcDataSet resultSet = new tcDataSet();
			String query = "select act_key, act_rowver from act " +
					"where act_key = " + organizationKey;
			resultSet.setQuery(this.getDataBase(), query);
			resultSet.executeQuery();

			if (resultSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/removeAdministrator",
						"Organization does not exist in the database."));
				throw new tcOrganizationNotFoundException();
			}

			query = "select ugp_key from ugp " +
					"where ugp_key=" + groupKey;
			resultSet.setQuery(this.getDataBase(), query);
			resultSet.executeQuery();

			if (resultSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/removeAdministrator",
						"Group Not Found"));
				throw new tcGroupNotFoundException();
			}

			// Exactly one aad row is expected per (act_key, ugp_key) pair. The row version read
			// from it is handed to tcAAD along with both keys.
			query = "select act_key, ugp_key, aad_rowver from aad " +
					"where act_key=" + organizationKey + " and ugp_key=" + groupKey;
			resultSet.setQuery(this.getDataBase(), query);
			resultSet.executeQuery();

			if (resultSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/removeAdministrator",
						"Provided Group key is not an administrator of the given organization"));
				throw new tcAPIException("Provided Group key is not an administrator of the given organization");
			}
			aadRowVer = resultSet.getByteArray("aad_rowver");
		} catch(tcDataSetException tce) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/removeAdministrator",
					"Error occurred while removing administrator"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/removeAdministrator",
					tce.getMessage()), tce);
			throw new tcAPIException("Error occurred while removing administrator");
		}

		tcAAD tcAAD = new tcAAD((tcOrbServerObject)this.getDataBase(), Long.toString(organizationKey),
				Long.toString(groupKey), aadRowVer);
		tcAAD.addErrorReceiver(this);

		// On failure the first entry of getErrors takes precedence over the first rejection. If
		// neither has an entry, a generic message is thrown.
		if (tcAAD.delete() == false) {
			tcError[] maoErrors = tcAAD.getErrors();
			tcError[] maoRejections = tcAAD.getRejections();

			if (maoErrors.length > 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/removeAdministrator",
						"maoErrors:" + maoErrors[0].isDescription));

				tcAPIException tmA = new tcAPIException();
				tmA.SetErrorCode(maoErrors[0].isCode);
				tmA.SetMessage(maoErrors[0].isDescription);
				tmA.setSeverity(maoErrors[0].isSeverity);
				throw tmA;
			}
			else if (maoRejections.length > 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/removeAdministrator",
						"maoRejections:" + maoRejections[0].isDescription));

				tcAPIException tmA = new tcAPIException();
				tmA.SetErrorCode(maoRejections[0].isCode);
				tmA.SetMessage(maoRejections[0].isDescription);
				tmA.setSeverity(maoRejections[0].isSeverity);
				throw tmA;
			}
			else {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/removeAdministrator",
						"Error occurred while removing administrator"));
				throw new tcAPIException("Error occurred while removing administrator");
			}
		}
		// Reached only when delete succeeded, because every failure branch above throws first.
		tcAAD.removeErrorReceiver(this);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcOrganizationOperationsBean/removeAdministrator"));
	}

	/**
	 * Validates the same way as removeAdministrator, then saves the two permission flags on the
	 * existing aad row. It never creates a missing link; a missing link is reported as
	 * tcAPIException.
	 */
	public void updateAdministrator(long organizationKey, long groupKey, boolean writePermission,
			boolean deletePermission) throws tcOrganizationNotFoundException, tcGroupNotFoundException,
			tcAPIException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/updateAdministrator"));
		byte[] aadRowVer = new byte[0];

		try {
			tcDataSet resultSet = new tcDataSet();
			String query = "select act_key, act_rowver from act " +
					"where act_key = " + organizationKey;
			resultSet.setQuery(this.getDataBase(), query);
			resultSet.executeQuery();

			if (resultSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/updateAdministrator",
						"Organization does not exist in the database."));
				throw new tcOrganizationNotFoundException();
			}

			query = "select ugp_key from ugp " +
					"where ugp_key=" + groupKey;
			resultSet.setQuery(this.getDataBase(), query);
			resultSet.executeQuery();
			if (resultSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/updateAdministrator",
						"Group Not Found"));
				throw new tcGroupNotFoundException();
			}

			query = "select act_key, ugp_key, aad_rowver from aad " +
					"where act_key=" + organizationKey + " and ugp_key=" + groupKey;
			resultSet.setQuery(this.getDataBase(), query);
			resultSet.executeQuery();
			if (resultSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/updateAdministrator",
						"Provided Group key is not an administrator of given organization"));
				throw new tcAPIException("Provided Group key is not an administrator of given organization");
			}
			aadRowVer = resultSet.getByteArray("aad_rowver");
		} catch(tcDataSetException tce) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/updateAdministrator",
					"Error occurred while updating administrator"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/updateAdministrator",
					tce.getMessage()), tce);
			throw new tcAPIException("Error occurred while updating administrator");
		}

		tcAAD tcAAD = new tcAAD((tcOrbServerObject)this.getDataBase(), Long.toString(organizationKey),
				Long.toString(groupKey), aadRowVer);
		// Only these two columns are set on the object; the keys and row version come from the
		// constructor.
		tcAAD.setBoolean("aad_write", writePermission);
		tcAAD.setBoolean("aad_delete", deletePermission);

		tcAAD.addErrorReceiver(this);

		// Error precedence matches removeAdministrator: errors first, then rejections, then a
		// generic message.
		if (tcAAD.save() == false) {
			tcError[] maoErrors = tcAAD.getErrors();
			tcError[] maoRejections = tcAAD.getRejections();

			if (maoErrors.length > 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/updateAdministrator",
						"maoErrors:" + maoErrors[0].isDescription));

				tcAPIException tmA = new tcAPIException();
				tmA.SetErrorCode(maoErrors[0].isCode);
				tmA.SetMessage(maoErrors[0].isDescription);
				tmA.setSeverity(maoErrors[0].isSeverity);
				throw tmA;
			}
			else if (maoRejections.length > 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/updateAdministrator",
						"maoRejections:" + maoRejections[0].isDescription));

				tcAPIException tmA = new tcAPIException();
				tmA.SetErrorCode(maoRejections[0].isCode);
				tmA.SetMessage(maoRejections[0].isDescription);
				tmA.setSeverity(maoRejections[0].isSeverity);
				throw tmA;
			}
			else {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/updateAdministrator",
						"Error occurred while updating administrator"));
				throw new tcAPIException("Error occurred while updating administrator");
			}
		}
		tcAAD.removeErrorReceiver(this);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcOrganizationOperationsBean/updateAdministrator"));
	}

	/**
	 * All keys are validated up front. Saves then run one user at a time, and a failure for one
	 * user does not stop the others. Failures are collected and reported together in a single
	 * tcBulkException at the end.
	 */
	public void moveUsers(long[] userKeys, long organizationKey) throws tcAPIException,
			tcUserNotFoundException, tcOrganizationNotFoundException, tcBulkException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/moveUsers"));

		tcDataSet rs = new tcDataSet();
		StringBuffer queryBuff = new StringBuffer();
		StringBuffer keysIn = new StringBuffer();
		try {
			// The target organization is checked before userKeys is examined. An empty array with
			// an unknown organization therefore reports the organization, not "nothing to move".
			rs.setQuery(this.getDataBase(), "select act_key, act_rowver from act where act_key=" + organizationKey);
			rs.executeQuery();

			if (rs.getRowCount() <= 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/moveUsers",
						"Organization does not exist in the database."));
				throw new tcOrganizationNotFoundException("Organization does not exist in the database.");
			}
		} catch(tcDataSetException dSE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveUsers",
					"Error occurred while getting the Organization information."));
			throw new tcAPIException("Error occurred while getting the Organization information.");
		}

		// The check on the empty array also guards userKeys[0] below.
		if (userKeys.length == 0) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveUsers",
					"nothing to move"));
			throw new tcUserNotFoundException("nothing to move");
		}

		// Builds a comma list for the IN clause, e.g. {3, 7, 9} gives "3, 7, 9".
		keysIn.append(userKeys[0]);
		for (int i = 1; i < userKeys.length; i++) {
			keysIn.append(", ");
			keysIn.append(userKeys[i]);
		}
		queryBuff.append("select usr_key as usrKey, usr_rowver as usrRowVer ");
		queryBuff.append("from usr where usr_key in(");
		queryBuff.append(keysIn.toString());
		queryBuff.append(")");

		try {
			rs.setQuery(this.getDataBase(), queryBuff.toString());
			rs.executeQuery();

			// Compares distinct matching rows with array length, so duplicate keys also fail here.
			// For example, {5, 5} yields one row, 1 != 2, and tcUserNotFoundException is thrown
			// even though user 5 exists.
			if (rs.getRowCount() != userKeys.length) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/moveUsers",
						"One or many of the user keys does not exist."));
				throw new tcUserNotFoundException("One or many of the user keys does not exist.");
			}
		} catch(tcDataSetException dSE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveUsers",
					"Error occurred while getting the user information."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveUsers",
					dSE.getMessage()), dSE);
			throw new tcAPIException("Error occurred while getting the user information.");
		}

		String errorDescription = null;
		Hashtable errorDescriptionHash = new Hashtable();
		Hashtable errorCodeHash = new Hashtable();
		Hashtable errorSeverityHash = new Hashtable();
		tcUSR tcUsr = null;
		// Walks result rows by index, not the userKeys array. The row count equals the array
		// length, but row order follows the query, so each key is read from the row itself.
		for (int i = 0; i < userKeys.length; i++) {
			// Reset per iteration so the catch block can tell whether the failure happened before
			// the key was read.
			String curUsrKey = null;
			try {
				rs.goToRow(i);
				curUsrKey = rs.getString("usrKey");
				tcUsr = new tcUSR((tcOrbServerObject) getDataBase(), rs.getString("usrKey"), rs.getByteArray("usrRowVer"));
				// Clears errors left from the previous user so they are not attributed to this
				// one.
				this.clearErrors();
				tcUsr.addErrorReceiver(this);
				tcUsr.setString ("act_key", Long.toString(organizationKey));
				AuditEngine ae = AuditEngine.getAuditEngine(this.getDataBase());
				// The current database user must parse as a number. Otherwise
				// NumberFormatException is caught below and recorded against this user.
				ae.pushReason("API", Long.parseLong(this.getDataBase().getUser()));

				// Here the first array checked holds getErrors and the second holds getRejections,
				// despite the variable names. Errors therefore take precedence, as in the
				// administrator methods.
				if (!tcUsr.save()) {
					tcError [] rejectArray = tcUsr.getErrors();
					tcError [] errorArray = tcUsr.getRejections();
					tcUsr.removeErrorReceiver(this);
					if (rejectArray.length > 0) {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcOrganizationOperationsBean/moveUsers",
								"maoErrors:" + rejectArray[0].isDescription));
						errorCodeHash.put(curUsrKey, rejectArray[0].isCode);
						errorDescriptionHash.put(curUsrKey, rejectArray[0].isDescription);
						errorSeverityHash.put(curUsrKey, rejectArray[0].isSeverity);
					}
					else if (errorArray.length > 0) {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcOrganizationOperationsBean/moveUsers",
								"maoRejections:" + errorArray[0].isDescription));
						errorCodeHash.put(curUsrKey, errorArray[0].isCode);
						errorDescriptionHash.put(curUsrKey, errorArray[0].isDescription);
						errorSeverityHash.put(curUsrKey, errorArray[0].isSeverity);
					}
					else {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcOrganizationOperationsBean/moveUsers",
								"Error occurred while moving users to an organization."));
						// No code is available for this case, so an empty code and severity "E"
						// are stored with a fixed description.
						errorCodeHash.put(curUsrKey, "");
						errorDescription = "Error occurred while moving users to an organization.";
						errorDescriptionHash.put(curUsrKey, errorDescription);
						errorSeverityHash.put(curUsrKey, "E");
					}
				}
				// The reason pushed above is popped after save, whether the save succeeded or not.
				ae.popReason();
				tcUsr.removeErrorReceiver(this);
			}
			catch(Exception e) {
				if (curUsrKey != null) {
					logger.debug(LoggerMessages.getMessage("DataMethodDebug",
							"tcOrganizationOperationsBean/moveUsers",
							"curUsrKey", curUsrKey));
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/moveUsers",
							e.toString()));
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/moveUsers",
							e.getMessage()), e);

					errorCodeHash.put(curUsrKey, "");
					errorDescriptionHash.put(curUsrKey, e.toString());
				}
				else {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/moveUsers",
							"unknown[" + i + "]" + e.toString()));
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/moveUsers",
							e.getMessage()), e);

					// Used when the key could not be read. It is keyed by loop index, e.g.
					// "unknown[2]", and so cannot collide with a real key.
					errorCodeHash.put("unknown[" + i + "]", "");
					errorDescriptionHash.put("unknown[" + i + "]", e.toString());
				}
			}
		}

		// The description table is the one used to decide failure. It gets an entry on every
		// failure path, while the severity table does not.
		if (errorDescriptionHash.size() > 0) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveUsers",
					"Error occurred while moving one or more users to an organization"));
			// Key order comes from the Hashtable and is arbitrary. Each value array is built from
			// this same key array, so index n of every array refers to the same entity.
			String[] entityIdArray = (String[])errorDescriptionHash.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while moving one or more users to an organization",
					entityIdArray, getVlauesFromKeySet(entityIdArray, errorDescriptionHash),
					getVlauesFromKeySet(entityIdArray, errorCodeHash),
					getVlauesFromKeySet(entityIdArray, errorSeverityHash));
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcOrganizationOperationsBean/moveUsers"));
	}

	/**
	 * Same structure as moveUsers, applied to organizations and the parent_key column. Here only
	 * tcDataSetException is caught per item; any other exception leaves the loop and skips the
	 * remaining organizations.
	 */
	public void moveOrganizations(long[] organizationKeys, long parentOrganizationKey) throws tcAPIException,
			tcOrganizationNotFoundException, tcBulkException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOrganizationOperationsBean/moveOrganizations"));

		tcDataSet rs = new tcDataSet();
		StringBuffer queryBuff = new StringBuffer();
		StringBuffer keysIn = new StringBuffer();
		try {
			// The parent is checked before the array is examined. An empty array with an unknown
			// parent therefore reports the parent as missing.
			rs.setQuery(this.getDataBase(), "select act_key, act_rowver from act where act_key=" + parentOrganizationKey);
			rs.executeQuery();

			if (rs.getRowCount() <= 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/moveOrganizations",
						"Organization does not exist in the database."));
				throw new tcOrganizationNotFoundException("Organization does not exist in the database.");
			}
		} catch(tcDataSetException dSE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveOrganizations",
					"Error occurred while getting the Organization information."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveOrganizations",
					dSE.getMessage()), dSE);
			throw new tcAPIException("Error occurred while getting the Organization information.");
		}

		if (organizationKeys.length == 0) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveOrganizations",
					"nothing to move"));
			// An empty input is reported as tcOrganizationNotFoundException, since this method
			// declares no user exception.
			throw new tcOrganizationNotFoundException("nothing to move");
		}

		keysIn.append(organizationKeys[0]);
		for (int i = 1; i < organizationKeys.length; i++) {
			keysIn.append(", ");
			keysIn.append(organizationKeys[i]);
		}
		queryBuff.append("select act_key as actKey, act_rowver as actRowVer ");
		queryBuff.append("from act where act_key in(");
		queryBuff.append(keysIn.toString());
		queryBuff.append(")");

		try {
			rs.setQuery(this.getDataBase(), queryBuff.toString());
			rs.executeQuery();
			// Duplicate keys fail here just as in moveUsers, e.g. {4, 4} gives one row against a
			// length of 2.
			if (rs.getRowCount() != organizationKeys.length) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcOrganizationOperationsBean/moveOrganizations",
						"One or many of the organization keys does not exist."));
				throw new tcOrganizationNotFoundException("One or many of the organization keys does not exist.");
			}
		} catch(tcDataSetException dSE) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveOrganizations",
					"Error occurred while getting the organization information."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveOrganizations",
					dSE.getMessage()), dSE);
			throw new tcAPIException("Error occurred while getting the organization information.");
		}

		String errorDescription = null;
		Hashtable errorDescriptionHash = new Hashtable();
		Hashtable errorCodeHash = new Hashtable();
		Hashtable errorSeverityHash = new Hashtable();
		tcACT tcOrg = null;
		for (int i = 0; i < organizationKeys.length; i++) {
			String curOrgKey = null;
			try {
				rs.goToRow(i);
				curOrgKey = rs.getString("actKey");
				tcOrg = new tcACT((tcOrbServerObject) getDataBase(), rs.getString("actKey"),
						rs.getByteArray("actRowVer"));
				this.clearErrors();
				tcOrg.addErrorReceiver(this);
				// Sets the new parent for each organization. The parent's own key may also appear
				// in organizationKeys.
				tcOrg.setString("parent_key", Long.toString(parentOrganizationKey));

				// The first array checked holds getErrors, the second getRejections; errors take
				// precedence.
				if (!tcOrg.save()) {
					tcError [] rejectArray = tcOrg.getErrors();
					tcError [] errorArray = tcOrg.getRejections();
					tcOrg.removeErrorReceiver(this);
					if (rejectArray.length > 0) {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcOrganizationOperationsBean/moveOrganizations",
								"maoErrors:" + rejectArray[0].isDescription));
						errorCodeHash.put(curOrgKey, rejectArray[0].isCode);
						errorDescriptionHash.put(curOrgKey, rejectArray[0].isDescription);
						errorSeverityHash.put(curOrgKey, rejectArray[0].isSeverity);
					}
					else if (errorArray.length > 0) {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcOrganizationOperationsBean/moveOrganizations",
								"maoRejections:" + errorArray[0].isDescription));
						errorCodeHash.put(curOrgKey, errorArray[0].isCode);
						errorDescriptionHash.put(curOrgKey, errorArray[0].isDescription);
						errorSeverityHash.put(curOrgKey, errorArray[0].isSeverity);
					}
					else {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcOrganizationOperationsBean/moveOrganizations",
								"Error occurred while making organizations as sub-organizations of another organization."));
						// Unlike moveUsers, no severity is stored for this generic case.
						errorCodeHash.put(curOrgKey, "");
						errorDescription = "Error occurred while making organizations as sub-organizations of another organization.";
						errorDescriptionHash.put(curOrgKey, errorDescription);
					}
				}
				tcOrg.removeErrorReceiver(this);
				// This exit message is logged once per organization inside the loop, not once at
				// the end of the method.
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
						"tcOrganizationOperationsBean/moveOrganizations"));
			}
			catch(tcDataSetException tDSE) {
				if (curOrgKey != null) {
					logger.debug(LoggerMessages.getMessage("DataMethodDebug",
							"tcOrganizationOperationsBean/moveOrganizations",
							"curOrgKey", curOrgKey));
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/moveOrganizations",
							tDSE.toString()));
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/moveOrganizations",
							tDSE.getMessage()), tDSE);

					errorCodeHash.put(curOrgKey, "");
					errorDescriptionHash.put(curOrgKey, tDSE.toString());
				}
				else {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/moveOrganizations",
							"unknown[" + i + "]" + tDSE.toString()));
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcOrganizationOperationsBean/moveOrganizations",
							tDSE.getMessage()), tDSE);

					errorCodeHash.put("unknown[" + i + "]", "");
					errorDescriptionHash.put("unknown[" + i + "]", tDSE.toString());
				}
			}
		}

		if (errorDescriptionHash.size() > 0) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOrganizationOperationsBean/moveOrganizations",
					"Error occurred while making one or more organizations as sub-organizations of another organization"));
			// Order is arbitrary but consistent across the arrays, as in moveUsers. Severity
			// lookups cover only entities that have a severity entry.
			String[] entityIdArray = (String[])errorDescriptionHash.keySet().toArray(new String[0]);
			throw new tcBulkException("Error occurred while making one or more organizations as sub-organizations of another organization",
					entityIdArray, getVlauesFromKeySet(entityIdArray, errorDescriptionHash),
					getVlauesFromKeySet(entityIdArray, errorCodeHash),
					getVlauesFromKeySet(entityIdArray, errorSeverityHash));
		}
	}

}
