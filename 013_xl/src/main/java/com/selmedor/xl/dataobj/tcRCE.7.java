package com.selmedor.xl.dataobj;

import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.util.tcAttributeSource;
import com.selmedor.xl.dataobj.util.tcMTSUtil;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataobj._tcRCEIntfOperations;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;

public class tcRCE extends tcTableDataObj implements
		_tcRCEIntfOperations {

	private static com.selmedor.util.logging.Logger logger = com.selmedor.util.logging.Logger
			.getLogger("Xellerate.Server");

	private static final String PASSWORD_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private static final SecureRandom PASSWORD_RANDOM = new SecureRandom();

	// Builds a random initial password for users created without one
	private static String generateInitialPassword() {
		StringBuffer password = new StringBuffer();
		// Sixteen characters from a 62-symbol set give about 95 bits of randomness.
		for (int i = 0; i < 16; i++) {
			password.append(PASSWORD_CHARACTERS.charAt(PASSWORD_RANDOM
					.nextInt(PASSWORD_CHARACTERS.length())));
		}
		return password.toString();
	}


	/**
	 *   Creates a user from the reconciliation data of an event for a trusted resource object.<br>
	 *   Fields on the Xellerate User, Location, and Account can be set from the reconciliation data.<br>
	 *   On success the event is linked to the new user.<br>
	 */
	public void createUserRecord() {
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/createUserRecord"));
		AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
		auditEngine.startTransaction("createUserRecord", "Recon",
				getDataBase());
		try {
			// The checks run in order and each one closes the audit transaction as failed before
			// returning, so every early exit leaves the transaction finished.
			if (isNull("orc_key") == false || isNull("usr_key") == false) {
				logger.error(LoggerMessages.getMessage("Reconevntalreadylinked", "tcRCE/createUserRecord"));
				handleError("DOBJ.GEN_ERROR",
						new String[] { "This reconciliation event is already linked." },
						new String[0]);
				auditEngine.finishTransaction(false, getDataBase());
				return;
			}
			if (getString("rce_status").equalsIgnoreCase("Event Closed")) {
				logger.error(LoggerMessages.getMessage("Reconevntisclosed", "tcRCE/createUserRecord"));
				handleError("DOBJ.GEN_ERROR",
						new String[] { "This reconciliation event has been closed." },
						new String[0]);
				auditEngine.finishTransaction(false, getDataBase());
				return;
			}
			if (!tcMTSUtil.isTrustedSource(getDataBase(), getString("obj_key"))) {
				logger.error(LoggerMessages.getMessage("Xellarateusererror", "tcRCE/createUserRecord"));
				handleError("DOBJ.GEN_ERROR",
						new String[] { "Can only create user if reconciliation event is for a trusted Resource object." },
						new String[0]);
				auditEngine.finishTransaction(false, getDataBase());
				return;
			}
			com.selmedor.xl.dataaccess.tcDataSet rcdSet = new com.selmedor.xl.dataaccess.tcDataSet();
			PreparedStatementUtil preparedStmtUtil = new PreparedStatementUtil();
			preparedStmtUtil.setStatement(getDataBase(),
					"select orf.orf_key, orf.orf_fieldname, prf.prf_columnname, rcd.rcd_value from rcd rcd, orf orf, prf prf, tos tos, pkg pkg, obj obj where rcd.orf_key=orf.orf_key and orf.orf_key=prf.orf_key and prf.tos_key=tos.tos_key "
							+ "and rcd.rce_key=?  "
							+ "and tos.pkg_key=pkg.pkg_key and pkg.obj_key = obj.obj_key "
							+ "and obj.obj_key=?");
			preparedStmtUtil.setString(1, getString("rce_key"));
			preparedStmtUtil.setString(2, getString("obj_key"));
			preparedStmtUtil.execute();
			rcdSet = preparedStmtUtil.getDataSet();
			Hashtable reconData = new Hashtable();
			// No reconciled field maps to this object, so there is nothing to create; the
			// transaction is closed as failed and no error is raised.
			if (rcdSet.isEmpty()) {
				auditEngine.finishTransaction(false, getDataBase());
				return;
			}
			tcAttributeSource tcAttributeSource = new tcAttributeSource(
					getDataBase());
			String reconciliationGroup = "User Profile Data";
			for (int i = 0; i < rcdSet.getRowCount(); i++) {
				rcdSet.goToRow(i);
				String orfKey = rcdSet.getString("orf_fieldname");
				String orfDBColumnName = rcdSet.getString("prf_columnname");
				String orfValue = rcdSet.getString("rcd_value");
				// Each profile column is turned into a prefixed attribute name such as USR_, LOC_
				// or ACT_; a column reported twice keeps the last value read.
				reconData.put(tcAttributeSource.getAttrColumnName(
						reconciliationGroup, orfDBColumnName),
						orfValue);
			}
			String usrKey = null;
			// 0 = Created User, -1 = User Creation Failure, 1 = Location
			// Assignment Failure
			int userCreationStatus = 0;
			// The empty row version and null key make this a new user record; "trusted" marks it
			// as created from a trusted source.
			tcUSR tcUSR = new tcUSR(this, null, new byte[0], "trusted");
			Enumeration keyEnum = reconData.keys();
			Hashtable locationData = new Hashtable();
			while (keyEnum.hasMoreElements()) {
				String dicKey = (String) keyEnum.nextElement();
				String columnValue = (String) reconData.get(dicKey);
				// Keys are grouped by the text before the first underscore, e.g. "USR_LOGIN" gives
				// "USR"; a key with no underscore makes indexOf return -1 and substring throws,
				// which the outer catch reports as a failed update.
				String groupName = dicKey.substring(0, dicKey.indexOf("_"));
				if (groupName.equalsIgnoreCase("USR")) {
					updateUserField(tcUSR, dicKey, columnValue);
				} else {
					if (groupName.equalsIgnoreCase("LOC")) {
						locationData.put(dicKey, columnValue);
					} else {
						if (groupName.equalsIgnoreCase("ACT")) {
							updateUserField(tcUSR, dicKey, columnValue);
						} else if (groupName.equalsIgnoreCase("UGP")) {
						}
					}
				}
			}
			// A user created without a password gets a generated one, so the password is never
			// left blank.
			if (tcUSR.getString("usr_password").trim().equals("")) {
				tcUSR.setString("usr_password", generateInitialPassword());
			}
			AuditEngine reconciliationAuditsEngine = AuditEngine
					.getAuditEngine(getDataBase());
			reconciliationAuditsEngine.pushReason("Reconciliation",
					getLong("rce_key"));
			String usrStatus = tcUSR.getString("usr_status");
			if (tcUSR.save() == false) {
				userCreationStatus = -1;
			} else {
				usrKey = tcUSR.getString("usr_key");
			}
			// This reload runs even when the save failed and usrKey is null, so the row version
			// read back from the first object is only meaningful after a successful save.
			tcUSR tcUSR2 = new tcUSR(this, usrKey, tcUSR
					.getByteArray("usr_rowver"));
			reconciliationAuditsEngine.pushReason("Reconciliation",
					getLong("rce_key"));
			// The status is read before the first save, so a user reconciled as Disabled is first
			// created and then disabled by a second save with the row version just obtained.
			if (usrStatus != null && usrStatus.equalsIgnoreCase("Disabled")) {
				tcUSR2.setString("usr_disabled", "1");
				tcUSR2.setString("usr_status", "Disabled");
				if (tcUSR2.save() == false) {
					handleError("DOBJ.GEN_ERROR",
							new String[] { "Failed to disable OIM User." },
							new String[0]);
				}
			}
			reconciliationAuditsEngine.popReason();
			// Location assignment is tried only after a successful create, and only when some LOC_
			// fields were reconciled; a failure here still leaves the user in place and records
			// status 1.
			if (userCreationStatus == 0 && !locationData.isEmpty()
					&& !updateUserLocation(usrKey, locationData)) {
				userCreationStatus = 1;
			}
			String orcKey = null;
			// Both status 0 and status 1 continue here, so the notification task is raised even
			// when the location assignment failed.
			if (userCreationStatus >= 0) {
				com.selmedor.xl.dataaccess.tcDataSet rcdMSet = new com.selmedor.xl.dataaccess.tcDataSet();
				PreparedStatementUtil ps = new PreparedStatementUtil();
				ps
						.setStatement(
								getDataBase(),
								"select orc_key from orc orc, tos tos, pkg pkg where orc.tos_key=tos.tos_key "
										+ "and tos.pkg_key=pkg.pkg_key and pkg.pkg_name=? "
										+ "and orc.usr_key=?");
				ps.setString(1, "Xellerate User");
				ps.setString(2, usrKey);
				ps.execute();
				rcdMSet = ps.getDataSet();
				// If the user has no Xellerate User instance, orcKey comes back empty and the
				// milestone lookup below finds nothing, so no task is created.
				orcKey = rcdMSet.getString("orc_key");
				ps = new PreparedStatementUtil();
				ps
						.setStatement(
								getDataBase(),
								"select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name=? "
										+ "and orc.tos_key=mil.tos_key and orc.orc_key=?");
				ps.setString(1, "Reconciliation Insert Received");
				ps.setString(2, orcKey);
				ps.execute();
				rcdMSet = ps.getDataSet();
				// A task is created only when the object's process defines a "Reconciliation
				// Insert Received" milestone; otherwise this step is skipped without error.
				if (!rcdMSet.isEmpty()) {
					tcScheduleItem tcScheduleItem = new tcScheduleItem(this,
							null, orcKey, rcdMSet.getString("mil_key"),
							new byte[0], new byte[0]);
					reconciliationAuditsEngine.pushReason("Reconciliation",
							getLong("rce_key"));
					if (!tcScheduleItem.save()) {
						auditEngine.popReason();
						logger.error(LoggerMessages.getMessage("Failedtocreateapprnotitask", "tcRCE/createUserRecord"));
						handleError("DOBJ.GEN_ERROR",
								new String[] { "Failed to create appropriate notification task." },
								new String[0]);
						auditEngine.finishTransaction(false, getDataBase());
						return;
					}
					auditEngine.popReason();
					// When the milestone has no event handler, nothing will complete the task, so
					// it is saved a second time with the response "Event Processed", using the row
					// versions from the first save.
					if (rcdMSet.isNull("evt_key")) {
						tcScheduleItem tcScheduleItem2 = new tcScheduleItem(
								this, tcScheduleItem.getString("sch_key"),
								orcKey, rcdMSet.getString("mil_key"),
								tcScheduleItem.getByteArray("sch_rowver"),
								tcScheduleItem.getByteArray("osi_rowver"));
						tcScheduleItem2.setString("sch_data",
								"Event Processed");
						reconciliationAuditsEngine.pushReason(
								"Reconciliation", getLong("rce_key"));
						if (!tcScheduleItem2.save()) {
							auditEngine.popReason();
							logger.error(LoggerMessages.getMessage("Failtosetapprrespfornotitask", "tcRCE/createUserRecord"));
							handleError("DOBJ.GEN_ERROR",
									new String[] { "Failed to set appropriate response for notification task." },
									new String[0]);
							auditEngine.finishTransaction(false, getDataBase());
							return;
						}
						auditEngine.popReason();
					}
				}
			}
			// The event is marked linked only on full success; on status -1 or 1 only the last
			// action is recorded, so the event stays open for another attempt.
			if (userCreationStatus == 0) {
				setString("orc_key", orcKey);
				setString("usr_key", usrKey);
				setString("rce_status", "Event Linked");
				setString("rce_last_action", "Created User");
				save();
			} else {
				if (userCreationStatus == -1) {
					setString("rce_last_action", "User Creation Failed");
					save();
				} else {
					if (userCreationStatus == 1) {
						setString("rce_last_action",
								"User Location Assignment Failed");
						save();
					}
				}
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/createUserRecord", exception.getMessage()), exception);
			handleError(
					"DOBJ.GEN_ERROR",
					new String[] { "Error occurred updating user record." },
					new String[0], exception);
			auditEngine.finishTransaction(false, getDataBase());
			return;
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/createUserRecord"));
		auditEngine.finishTransaction(true, getDataBase());
	}

	// Sets one reconciled field on the user; organization and manager are resolved by name/login
	private void updateUserField(tcUSR tcUSR, String prefixedColumnName, String value) throws tcDataSetException,
			tcDataAccessException {
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/updateUserField"));
		com.selmedor.xl.dataaccess.tcDataSet actSet = new com.selmedor.xl.dataaccess.tcDataSet();
		PreparedStatementUtil preparedStmtUtil = new PreparedStatementUtil();
		String managerLogin = "";
		// The organization and manager come in as names and are turned into keys; if the name or
		// login is not found, the field is left unchanged and no error is raised.
		if (prefixedColumnName.equalsIgnoreCase("ACT_KEY")) {
			actSet = new com.selmedor.xl.dataaccess.tcDataSet();
			preparedStmtUtil.setStatement(getDataBase(),
					"select act_key from act where act_name=? ");
			preparedStmtUtil.setString(1, value);
			preparedStmtUtil.execute(1);
			actSet = preparedStmtUtil.getDataSet();
			if (!actSet.isEmpty()) {
				tcUSR.setString("act_key", actSet.getString("act_key"));
			}
		} else if (prefixedColumnName.equalsIgnoreCase("USR_MANAGER_KEY")) {
			actSet = new com.selmedor.xl.dataaccess.tcDataSet();
			preparedStmtUtil.setStatement(getDataBase(),
					"select usr_key from usr where usr_login=? ");
			// Logins are compared upper-cased, so the reconciled login is upper-cased to match.
			preparedStmtUtil.setString(1, value.toUpperCase());
			preparedStmtUtil.execute(1);
			actSet = preparedStmtUtil.getDataSet();
			if (!actSet.isEmpty()) {
				tcUSR.setString("usr_manager_key", actSet
						.getString("usr_key"));
			}
		} else {
			// Types 4 and 12 are treated as dates and parsed with the reconciliation date storage
			// format; a value that fails to parse is logged and the field is not set.
			if (tcUSR.getDataType(prefixedColumnName) == 4
					|| tcUSR
							.getDataType(prefixedColumnName) == 12) {
				java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat(
						tcRCD.getDateStorageFormat());
				java.text.ParsePosition parsePosition = new java.text.ParsePosition(
						0);
				try {
					java.util.Date dbDate = simpleDateFormat.parse(value);
					tcUSR.setDate(prefixedColumnName, new java.sql.Date(
							dbDate.getTime()));
				} catch (java.text.ParseException pe) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/updateUserField", pe.getMessage()), pe);
				}
			} else {
				tcUSR.setString(prefixedColumnName, value);
			}
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/updateUserField"));
	}

	// Assigns the user to the site of the matching location, updating the location found by name if needed
	private boolean updateUserLocation(String str,
			Hashtable hashtable) throws tcDataSetException {
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/updateUserLocation"));
		StringBuffer sqlQueryBuffer = new StringBuffer();
		// The location is matched on every reconciled LOC_ value at once; a single quote is
		// doubled, e.g. O'Hare becomes O''Hare, so it stays inside the SQL literal.
		sqlQueryBuffer.append("select sit.sit_key, loc.loc_key from loc loc, sit sit where ");
		sqlQueryBuffer.append("loc.loc_key=sit.loc_key");
		Enumeration keyEnum = hashtable.keys();
		while (keyEnum.hasMoreElements()) {
			String columnName = (String) keyEnum.nextElement();
			String columnValue = (String) hashtable.get(columnName);
			String tableAlias = columnName.substring(0, columnName.indexOf("_"));
			String tableColumn = tableAlias + "." + columnName;
			sqlQueryBuffer.append(" and ");
			sqlQueryBuffer.append(tableColumn + "=" + "'"
					+ (columnValue == null ? null : columnValue.replace("'", "''")) + "'");
		}
		// Ordering by site key makes the first row, the lowest site, the one that is used when
		// several match.
		sqlQueryBuffer.append(" order by sit.sit_key");
		com.selmedor.xl.dataaccess.tcDataSet siteLocationSet = new com.selmedor.xl.dataaccess.tcDataSet();
		siteLocationSet.setQuery(getDataBase(), sqlQueryBuffer.toString());
		siteLocationSet.executeQuery();
		if (!siteLocationSet.isEmpty()) {
			String sitKey = siteLocationSet.getString("sit_key");
			String locKey = siteLocationSet.getString("loc_key");
			com.selmedor.xl.dataaccess.tcDataSet ulnMSet = new com.selmedor.xl.dataaccess.tcDataSet();
			ulnMSet.setQuery(getDataBase(),
					"select count(*) as count from uln where usr_key=" + str
							+ " and sit_key=" + sitKey);
			ulnMSet.executeQuery();
			int count = ulnMSet.getInt("count");
			// A user already linked to the site counts as success, so running the event again adds
			// no second link.
			if (count > 0) {
				return true;
			}
			tcULN tcULN = new tcULN(this, str, sitKey, new byte[0]);
			return tcULN.save();
		}
		// With no exact match, the location is looked up by name alone, ignoring case, and its
		// other LOC_ fields are overwritten with the reconciled values.
		if (hashtable.containsKey("LOC_NAME")) {
			com.selmedor.xl.dataaccess.tcDataSet ulnsitLocSet = new com.selmedor.xl.dataaccess.tcDataSet();
			String locQuery = "select loc.loc_key, loc.loc_rowver, sit.sit_key from loc loc, sit sit where sit.loc_key=loc.loc_key and upper(loc_name)='"
					+ ((String) hashtable.get("LOC_NAME")).toUpperCase().replace("'", "''")
					+ "' order by sit.sit_key";
			ulnsitLocSet.setQuery(getDataBase(), locQuery);
			ulnsitLocSet.executeQuery();
			String sitKey = ulnsitLocSet.getString("sit_key");
			String locKey = ulnsitLocSet.getString("loc_key");
			byte[] locLock = ulnsitLocSet.getByteArray("loc_rowver");
			tcLOC tcLOC = new tcLOC(this, locKey, locLock);
			Enumeration keyEnum2 = hashtable.keys();
			while (keyEnum2.hasMoreElements()) {
				String columnName = (String) keyEnum2.nextElement();
				String columnValue = (String) hashtable.get(columnName);
				String groupName = columnName.substring(0, columnName
						.indexOf("_"));
				if (groupName.equalsIgnoreCase("LOC")) {
					tcLOC.setString(columnName, columnValue);
				}
			}
			// The result of this save is ignored; the user link below is attempted either way.
			tcLOC.save();
			com.selmedor.xl.dataaccess.tcDataSet ulnMCountSet = new com.selmedor.xl.dataaccess.tcDataSet();
			ulnMCountSet.setQuery(getDataBase(),
					"select count(*) as count from uln where usr_key=" + str
							+ " and sit_key=" + sitKey);
			ulnMCountSet.executeQuery();
			int count = ulnMCountSet.getInt("count");
			if (count > 0) {
				return true;
			}
			tcULN tcULN = new tcULN(this, str, sitKey, new byte[0]);
			return tcULN.save();
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/updateUserLocation"));
		// Without a match and without LOC_NAME, no location is assigned, yet the result is still
		// success.
		return true;
	}

	// Updates the organization from the reconciliation data and returns its Xellerate Organization orc key
	private String updateOrgRecord(String actKey) {
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/updateOrgRecord"));
		boolean validParent = true;
		try {
			com.selmedor.xl.dataaccess.tcDataSet rcdSet = new com.selmedor.xl.dataaccess.tcDataSet();
			rcdSet
					.setQuery(
							getDataBase(),
							"select orf.orf_key, orf.orf_fieldname, prf.prf_columnname, rcd.rcd_value from rcd rcd, orf orf, prf prf, tos tos, pkg pkg where rcd.orf_key=orf.orf_key and orf.orf_key=prf.orf_key and prf.tos_key=tos.tos_key "
									+ "and rcd.rce_key="
									+ getString("rce_key")
									+ " and tos.pkg_key=pkg.pkg_key and upper(pkg.pkg_name)='XELLERATE ORGANIZATION'");
			rcdSet.executeQuery();
			Hashtable reconData = new Hashtable();
			if (rcdSet.isEmpty()) {
				return null;
			}
			tcAttributeSource tcAttributeSource = new tcAttributeSource(
					getDataBase());
			String reconciliationGroup = "Request Target Information";
			for (int i = 0; i < rcdSet.getRowCount(); i++) {
				rcdSet.goToRow(i);
				String orfKey = rcdSet.getString("orf_fieldname");
				String orfDBColumnName = rcdSet.getString("prf_columnname");
				String orfValue = rcdSet.getString("rcd_value");
				reconData.put(tcAttributeSource.getAttrColumnName(
						reconciliationGroup, orfDBColumnName),
						orfValue);
			}
			com.selmedor.xl.dataaccess.tcDataSet acctSet = new com.selmedor.xl.dataaccess.tcDataSet();
			acctSet.setQuery(getDataBase(),
					"select * from act where act_key=" + actKey);
			acctSet.executeQuery();
			tcACT tcACT = new tcACT(this, acctSet.getString("act_key"),
					acctSet.getByteArray("act_rowver"));
			Enumeration keyEnum = reconData.keys();
			Hashtable locationData = new Hashtable();
			while (keyEnum.hasMoreElements()) {
				String dicKey = (String) keyEnum.nextElement();
				String columnValue = (String) reconData.get(dicKey);
				String groupName = dicKey.substring(0, dicKey.indexOf("_"));
				if (groupName.equalsIgnoreCase("ACT")) {
					updateOrgField(tcACT, dicKey, columnValue);
				} else if (groupName.equalsIgnoreCase("PARENT")) {
					// Only the validity of the last PARENT_ key read is kept, because each key
					// overwrites validParent; a false result stops the organization from being
					// saved.
					validParent = verifyOrgParent(dicKey, columnValue);
					if (validParent == true) {
						updateOrgField(tcACT, dicKey, columnValue);
					}
				}
			}
			if (!validParent) {
				logger.debug("Parent organization specified is not valid.");
				return null;
			} else {
				if (tcACT.save() == false) {
				return null;
			}
				com.selmedor.xl.dataaccess.tcDataSet orcMSet = new com.selmedor.xl.dataaccess.tcDataSet();
				orcMSet
						.setQuery(
								getDataBase(),
								"select orc_key from orc orc, tos tos, pkg pkg where orc.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key and pkg.pkg_name='Xellerate Organization' and orc.act_key="
										+ actKey);
				orcMSet.executeQuery();
				String orcKey = orcMSet.getString("orc_key");
				orcMSet = new com.selmedor.xl.dataaccess.tcDataSet();
				orcMSet
						.setQuery(
								getDataBase(),
								"select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name='Reconciliation Update Received' and orc.tos_key=mil.tos_key and orc.orc_key="
										+ orcKey);
				orcMSet.executeQuery();
				// This mirrors the user flow: an update task is created only if the process has
				// the milestone, and it is completed here when no event handler exists.
				if (!orcMSet.isEmpty()) {
					tcScheduleItem tcScheduleItem = new tcScheduleItem(this,
							null, orcKey, orcMSet.getString("mil_key"),
							new byte[0], new byte[0]);
					AuditEngine reconciliationAuditsEngine = AuditEngine
							.getAuditEngine(getDataBase());
					reconciliationAuditsEngine.pushReason("Reconciliation",
							Long.parseLong(getString("rce_key")));
					if (!tcScheduleItem.save()) {
						reconciliationAuditsEngine.popReason();
						logger.error(LoggerMessages.getMessage("Failtosetapprrespfornotitask", "tcRCE/updateOrgRecord"));
						handleError("DOBJ.GEN_ERROR",
								new String[] { "Failed to set appropriate response for notification task." },
								new String[0]);
					} else {
						reconciliationAuditsEngine.popReason();
						if (orcMSet.isNull("evt_key")) {
							tcScheduleItem tcScheduleItem2 = new tcScheduleItem(
									this, tcScheduleItem.getString("sch_key"),
									orcKey, orcMSet.getString("mil_key"),
									tcScheduleItem.getByteArray("sch_rowver"),
									tcScheduleItem.getByteArray("osi_rowver"));
							tcScheduleItem2.setString("sch_data",
									"Event Processed");
							reconciliationAuditsEngine.pushReason(
									"Reconciliation", Long.parseLong(getString("rce_key")));
							if (!tcScheduleItem2.save()) {
								logger.error(LoggerMessages.getMessage("Failtosetapprrespfornotitask", "tcRCE/updateOrgRecord"));
								handleError("DOBJ.GEN_ERROR",
										new String[] { "Failed to set appropriate response for notification task." },
										new String[0]);
							}
							reconciliationAuditsEngine.popReason();
						}
					}
				}
				// The orc key is returned even when a notification task fails to save; that
				// failure is only reported through handleError.
				return orcKey;
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/updateOrgRecord", exception.getMessage()), exception);
			handleError(
					"DOBJ.GEN_ERROR",
					new String[] { "Error occurred updating user record." },
					new String[0], exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/updateOrgRecord"));
		return null;
	}

}
