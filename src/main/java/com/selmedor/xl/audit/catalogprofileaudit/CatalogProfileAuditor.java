/*
 * Records catalog item changes in audit tables. For each audit delta in a message,
 * processAuditMessage writes one catalog audit row keyed by a value from CPA_CATALOG_SEQ. It then
 * writes one field row, keyed from CPA_CATALOG_FIELDS_SEQ, for each attribute whose old and new
 * values differ. User keys, role keys and risk levels also get extra field rows with looked-up
 * values. Catalog metadata, which maps column names to display names, is loaded once per message
 * and passed to every field insert. updateAuditProfile and createFreshProfile do no work and
 * return fixed results.
 */
package com.selmedor.xl.audit.catalogprofileaudit;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditDelta;
import com.selmedor.xl.audit.engine.AuditMessage;
import com.selmedor.xl.audit.engine.IAuditChangeRecorder;
import com.selmedor.xl.audit.exceptions.BadAuditSnapshotException;
import com.selmedor.xl.audit.genericauditor.GenericAuditor;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;

/**
 * Plugs into the generic audit engine by overriding its change-recorder factory and its message
 * and profile hooks.
 */
public class CatalogProfileAuditor extends GenericAuditor {
	/**
	 * Shared by every instance and written under the "Xellerate.Auditor" category, so catalog
	 * audit output is mixed with that of other auditors using the same name.
	 */
	protected static Logger	logger	= Logger.getLogger("Xellerate.Auditor");

	@Override
	public IAuditChangeRecorder newChangeRecorder() {
		// Each call gives a new recorder bound to this auditor instance.
		return new CatalogProfileChangeRecorder(this);
	}

	@Override
	public boolean processAuditMessage(AuditMessage message, tcDataProvider database) throws BadAuditSnapshotException {
		logger.debug("In processAuditMessage of CatalogProfileAuditor");
		try {
			// Loading catalog meta data
			HashMap<String, String> catalogMetaData = loadCatalogMetaData(database);

			Timestamp auditEpoch = message.getAuditEpoch();
			String api = message.getAPI();
			String auditorName = message.getAuditorName();
			String userName = message.getUsername();

			logger.debug("auditEpoch:" + auditEpoch + " api:" + api + " auditorName:" + auditorName + " userName:"
							+ userName);

			// Note: Message may contain multiple audit deltas
			List<AuditDelta> auditDeltaList = message.getAuditDeltas();
			for (AuditDelta auditDelta : auditDeltaList) {
				String auditeeId = auditDelta.getAuditeeID();
				String xmlAction = auditDelta.getXMLAction();

				logger.debug("auditeeId:" + auditeeId);
				logger.debug("xmlAction:" + xmlAction);

				// Built from the delta's foreign attributes; it is empty when there are none,
				// which the next check treats as fatal for the whole message.
				HashMap<String, String> catalogData = getCatalogData(auditDelta, auditeeId);
				if (catalogData.size() <= 0) {
					logger.error("No catalog record found for auditeeId - " + auditeeId);
					return false;
				}

				// Inserting data in CPA_CATALOG table
				long actBy = 0;
				// A zero sequence value means the query returned no row; that delta is skipped
				// without a catalog row or any field rows, and processing moves on.
				long catalogId = getCPACatalogSequence(database);
				if (catalogId == 0) {
					continue;
				}
				// Fetching Parent Entity name from catalog table for parent
				// entity key.
				String parentEntityName = getParentEntityName(catalogData.get("PARENT_ENTITY_KEY"),
								catalogData.get("PARENT_ENTITY_TYPE"), database);

				PreparedStatementUtil cpaCatalogInsertPstmt = new PreparedStatementUtil();
				cpaCatalogInsertPstmt.setStatement(database, CatalogAuditConstants.CPA_CATALOG_INSERT_QUERY);

				cpaCatalogInsertPstmt.setLong(1, catalogId);
				// A non-numeric auditee id throws NumberFormatException here, which the outer
				// catch turns into a false result.
				cpaCatalogInsertPstmt.setLong(2, Long.parseLong(auditeeId));
				cpaCatalogInsertPstmt.setString(3, catalogData.get("ENTITY_KEY"));
				cpaCatalogInsertPstmt.setString(4, catalogData.get("ENTITY_TYPE"));
				cpaCatalogInsertPstmt.setString(5, catalogData.get("ENTITY_NAME"));
				cpaCatalogInsertPstmt.setString(6, catalogData.get("PARENT_ENTITY_KEY"));
				cpaCatalogInsertPstmt.setString(7, catalogData.get("PARENT_ENTITY_TYPE"));
				cpaCatalogInsertPstmt.setString(8, parentEntityName);
				cpaCatalogInsertPstmt.setString(9, catalogData.get("CATEGORY"));
				cpaCatalogInsertPstmt.setString(10, xmlAction);
				// actBy stays 0 when CATALOG_UPDATEBY is absent or unparsable; for example "abc"
				// is logged and 0 is stored.
				if (catalogData.get("CATALOG_UPDATEBY") != null) {
					try {
						actBy = Long.parseLong(catalogData.get("CATALOG_UPDATEBY"));
					} catch (NumberFormatException e) {
						logger.error("Error while fetching act by:" + catalogData.get("CATALOG_UPDATEBY"));
						logger.error(e.getMessage(), e);
					}
				}
				cpaCatalogInsertPstmt.setLong(11, actBy);
				cpaCatalogInsertPstmt.setString(12, userName);
				cpaCatalogInsertPstmt.setTimeStamp(13, auditEpoch);
				// Column 13 holds the audit event time from the message, while column 14 holds the
				// time of this insert.
				Timestamp today = new Timestamp(System.currentTimeMillis());
				cpaCatalogInsertPstmt.setTimeStamp(14, today);
				cpaCatalogInsertPstmt.executeUpdate(1);
				if (cpaCatalogInsertPstmt.getRowsUpdated() != 1) {
					logger.error("Not able to insert data in CPA_CATALOG for auditeeId:" + auditeeId);
					return false;
				}

				// Inserting catalog field name in CPA_CATALOG_FIELDS from List
				// of Attributes
				List<AuditDelta.Attribute> attributeList = auditDelta.getAttributes();
				for (AuditDelta.Attribute attribute : attributeList) {
					String name = attribute.getName();
					String oldValue = attribute.getOldValue();
					String newValue = attribute.getNewValue();

					logger.debug("name:" + name + " oldValue:" + oldValue + "newValue:" + newValue);

					// Nulls become "" so the comparison below works, which also means a change
					// from null to "" writes no row.
					oldValue = oldValue != null ? oldValue : "";
					newValue = newValue != null ? newValue : "";

					// The comparison ignores case, so a change from "Yes" to "yes" is not
					// recorded. The raw attribute row is always written before any of the resolved
					// rows below.
					if (!oldValue.equalsIgnoreCase(newValue)) {
						// Inserting attribute change row in CPA_CATALOG_FIELDS
						// table
						handleAttributeChange(catalogId, name, oldValue, newValue, database, catalogMetaData);

						// If the new or old value is a key, resolve the user,
						// role or risk level details from it.
						if (name.equalsIgnoreCase("APPROVER_USER") || name.equalsIgnoreCase("CERTIFIER_USER")
										|| name.equalsIgnoreCase("FULFILLMENT_USER")) {
							// These rows are added after the raw key row. For example,
							// APPROVER_USER changing from "12" to "34" gives the raw "12"/"34" row
							// plus five rows of user details.
							handleUserAttributeChange(catalogId, name, oldValue, newValue, database, catalogMetaData);
						}
						if (name.equalsIgnoreCase("APPROVER_ROLE") || name.equalsIgnoreCase("CERTIFIER_ROLE")
										|| name.equalsIgnoreCase("FULFILLMENT_ROLE")) {
							handleRoleAttributeChange(catalogId, name, oldValue, newValue, database, catalogMetaData);
						}
						// The risk row is written in addition to the raw ITEM_RISK row and is
						// stored under the name "Risk Level".
						if (name.equalsIgnoreCase("ITEM_RISK")) {
							handleRiskLevelChange(catalogId, name, oldValue, newValue, database, catalogMetaData);
						}
					}
				}
			}

			return true;
		} catch (Exception e) {
			// The failure goes to the process error stream instead of the logger, and the caller
			// only sees the false result.
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns null when the key or type is missing, when no row matches, or when the key is not
	 * numeric. Data access errors are logged and rethrown, so they end the whole message through
	 * the caller's outer catch.
	 */
	private String getParentEntityName(String parentEntityKey, String parentEntityType, tcDataProvider database)
					throws tcDataAccessException, tcDataSetException {
		if (parentEntityKey == null || parentEntityType == null) {
			return null;
		}
		try {
			String parentName = null;

			PreparedStatementUtil catPstmt = new PreparedStatementUtil();
			catPstmt.setStatement(database, CatalogAuditConstants.PARENT_ENTITY_DISPLAY_NAME_SELECT_QUERY);
			catPstmt.setLong(1, Long.parseLong(parentEntityKey));
			catPstmt.setString(2, parentEntityType);
			catPstmt.execute(1);

			tcDataSet catalogDataSet = catPstmt.getDataSet();
			if (catalogDataSet.getRowCount() <= 0) {
				return null;
			}
			// Only the first matching row is read; any further rows are ignored.
			catalogDataSet.goToRow(0);

			parentName = catalogDataSet.getString("PARENT_ENTITY_NAME");

			return parentName;
		} catch (tcDataAccessException e) {
			logger.error("Error while fetching PARENT_ENTITY_DISPLAY_NAME.");
			logger.error(e.getMessage(), e);
			throw e;
		} catch (tcDataSetException e) {
			logger.error("Error while fetching PARENT_ENTITY_DISPLAY_NAME.");
			logger.error(e.getMessage(), e);
			throw e;
		} catch (NumberFormatException nfe) {
			logger.warn("Error while fetching PARENT_ENTITY_DISPLAY_NAME.");
			logger.warn(nfe.getMessage(), nfe);
			return null;
		}
	}

	/**
	 * Maps each foreign attribute's name to its key. Null entries and null names are skipped, and
	 * when a name repeats, the last entry wins.
	 */
	private HashMap<String, String> getCatalogData(AuditDelta auditDelta, String auditeeId) {
		HashMap<String, String> catalogHashMap = new HashMap<String, String>();

		List<AuditDelta.ForeignAttribute> foreignAttributeList = auditDelta.getForeignAttributes();
		if (foreignAttributeList == null) {
			return catalogHashMap;
		}

		for (AuditDelta.ForeignAttribute foreignAttribute : foreignAttributeList) {
			if (foreignAttribute != null && foreignAttribute.getName() != null) {
				catalogHashMap.put(foreignAttribute.getName(), foreignAttribute.getKey());
			}
		}
		return catalogHashMap;
	}

	/**
	 * Converts the decoded old and new risk texts to their encoded values through the lookup. A
	 * text missing from the lookup becomes null, which handleAttributeChange stores as "". No row
	 * is written when the lookup is empty.
	 */
	private void handleRiskLevelChange(long catalogId, String name, String oldValue, String newValue,
					tcDataProvider database, HashMap<String, String> catalogMetaData)
					throws tcDataAccessException, tcDataSetException {
		logger.debug("In handleRiskLevelChange of CatalogProfileAuditor");

		// The lookup is queried again on every risk change, not cached for the message.
		HashMap<String, String> riskMetaDataHashMap = populateRiskLevel(database);
		if (riskMetaDataHashMap.size() > 0) {
			String encodedOld = riskMetaDataHashMap.get(oldValue);
			String encodedNew = riskMetaDataHashMap.get(newValue);

			handleAttributeChange(catalogId, "Risk Level", encodedOld, encodedNew, database, catalogMetaData);
		}
	}

	/**
	 * Builds a map from LKV_DECODED to LKV_ENCODED over every row returned; if decoded values
	 * repeat, the last row wins. Query failures are logged and rethrown.
	 */
	private HashMap<String, String> populateRiskLevel(tcDataProvider database)
					throws tcDataAccessException, tcDataSetException {
		logger.debug("In populateRiskLevel of CatalogProfileAuditor");

		HashMap<String, String> riskMetaDataHashMap = new HashMap<String, String>();

		PreparedStatementUtil riskMetaPstmt = new PreparedStatementUtil();
		riskMetaPstmt.setStatement(database, CatalogAuditConstants.RISK_LEVEL_SELECT_QUERY);

		try {
			riskMetaPstmt.execute(1);
			tcDataSet moDataSet = riskMetaPstmt.getDataSet();
			for (int i = 0; i < moDataSet.getRowCount(); i++) {
				moDataSet.goToRow(i);
				String decoded = moDataSet.getString("LKV_DECODED");
				String endoced = moDataSet.getString("LKV_ENCODED");
				riskMetaDataHashMap.put(decoded, endoced);
			}
			return riskMetaDataHashMap;
		} catch (tcDataAccessException e) {
			logger.error("Error while fetching risk level from LKU Table");
			logger.error(e.getMessage(), e);
			throw e;
		} catch (tcDataSetException e) {
			logger.error("Error while fetching risk level from LKU Table");
			logger.error(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Resolves old and new role keys to display names with one query that binds both ids. Rows are
	 * matched back by UGP key. A blank or non-numeric value leaves its id at 0. Query failures are
	 * only logged, so the display names stay "" and the field row is still written.
	 */
	private void handleRoleAttributeChange(long catalogId, String name, String oldValue, String newValue,
					tcDataProvider database, HashMap<String, String> catalogMetaData)
					throws tcDataAccessException, tcDataSetException {
		logger.debug("In handleRoleAttributeChange of CatalogProfileAuditor");

		String oldRoleDisplayName = "";
		long oldRoleId = 0;
		// A value made only of spaces counts as blank and keeps id 0.
		if (oldValue != null && !oldValue.trim().equalsIgnoreCase("")) {
			try {
				oldRoleId = Long.parseLong(oldValue);
			} catch (NumberFormatException nfe) {
				logger.error("Invalid old role value:" + oldValue);
				logger.error(nfe.getMessage(), nfe);
			}
		}

		String newRoleDisplayName = "";
		long newRoleId = 0;
		if (newValue != null && !newValue.trim().equalsIgnoreCase("")) {
			try {
				newRoleId = Long.parseLong(newValue);
			} catch (NumberFormatException nfe) {
				logger.error("Invalid new role value:" + newValue);
				logger.error(nfe.getMessage(), nfe);
			}
		}

		PreparedStatementUtil rolePstmt = new PreparedStatementUtil();
		rolePstmt.setStatement(database, CatalogAuditConstants.ROLE_SELECT_QUERY);

		rolePstmt.setLong(1, oldRoleId);
		rolePstmt.setLong(2, newRoleId);
		try {
			rolePstmt.execute(1);
			tcDataSet moDataSet = rolePstmt.getDataSet();
			HashMap usr = new HashMap();
			if (moDataSet.getRowCount() > 0) {
				for (int i = 0; i < moDataSet.getRowCount(); i++) {
					moDataSet.goToRow(i);
					long ugp_key = moDataSet.getLong(CatalogAuditConstants.UGP_KEY);
					// Both checks run on every row, so when the old and new ids are equal, one row
					// fills both names.
					if (ugp_key == oldRoleId) {
						oldRoleDisplayName = moDataSet.getString("UGP_DISPLAY_NAME");
					}
					if (ugp_key == newRoleId) {
						newRoleDisplayName = moDataSet.getString("UGP_DISPLAY_NAME");
					}
				}
			} else {
				logger.info("No Role record found for roleIs:" + oldRoleId + "," + newRoleId);
			}
		} catch (tcDataAccessException e) {
			logger.error(
							"Error while fetching Role details for roleId: oldRoleId" + oldRoleId + " newRoleId:"
											+ newRoleId);
			logger.error(e.getMessage(), e);
		} catch (tcDataSetException e) {
			logger.error(
							"Error while fetching Role details for roleId: oldRoleId" + oldRoleId + " newRoleId:"
											+ newRoleId);
			logger.error(e.getMessage(), e);
		}

		// The caller passes only the three role names, so a prefix is always found; for example
		// APPROVER_ROLE writes "Approver Role Display Name".
		String prefix = null;

		if (name.equalsIgnoreCase("APPROVER_ROLE")) {
			prefix = "Approver ";
		}
		if (name.equalsIgnoreCase("CERTIFIER_ROLE")) {
			prefix = "Certifier ";
		}
		if (name.equalsIgnoreCase("FULFILLMENT_ROLE")) {
			prefix = "Fulfillment ";
		}

		if (prefix != null) {
			handleAttributeChange(catalogId, prefix + "Role Display Name", oldRoleDisplayName, newRoleDisplayName,
							database, catalogMetaData);
		}
	}

	/**
	 * Resolves old and new user keys to names, login and email with one query that binds both ids,
	 * then writes five field rows. For example, old "" and new "34" give old id 0, so every old
	 * field is "" and the new fields come from the row whose USR_KEY is 34. Query failures are
	 * only logged, and the rows are still written with "".
	 */
	private void handleUserAttributeChange(long catalogId, String name, String oldValue, String newValue,
					tcDataProvider database, HashMap<String, String> catalogMetaData)
					throws tcDataAccessException, tcDataSetException {
		logger.debug("In handleUserAttributeChange of CatalogProfileAuditor");

		long oldUserId = 0;
		String oldUserFirstName = "";
		String oldUserLastName = "";
		String oldUserDisplayName = "";
		String oldUserLogin = "";
		String oldUserEmail = "";
		if (oldValue != null && !oldValue.trim().equalsIgnoreCase("")) {
			try {
				oldUserId = Long.parseLong(oldValue);
			} catch (NumberFormatException nfe) {
				logger.error("Error while parsing old user key:" + oldValue);
				logger.error(nfe.getMessage(), nfe);
			}
		}

		long newUserId = 0;
		String newUserFirstName = "";
		String newUserLastName = "";
		String newUserDisplayName = "";
		String newUserLogin = "";
		String newUserEmail = "";
		if (newValue != null && !newValue.trim().equalsIgnoreCase("")) {
			try {
				newUserId = Long.parseLong(newValue);
			} catch (NumberFormatException nfe) {
				logger.error("Error while parsing new user key:" + newValue);
				logger.error(nfe.getMessage(), nfe);
			}
		}

		PreparedStatementUtil userPstmt = new PreparedStatementUtil();
		userPstmt.setStatement(database, CatalogAuditConstants.USR_SELECT_QUERY);

		userPstmt.setLong(1, oldUserId);
		userPstmt.setLong(2, newUserId);
		try {
			userPstmt.execute(1);
			tcDataSet moDataSet = userPstmt.getDataSet();
			HashMap usr = new HashMap();
			if (moDataSet.getRowCount() > 0) {
				for (int i = 0; i < moDataSet.getRowCount(); i++) {
					moDataSet.goToRow(i);
					long usr_key = moDataSet.getLong("USR_KEY");
					// Each row is checked against both ids, so a row can fill the old side, the
					// new side or both.
					if (usr_key == oldUserId) {
						oldUserFirstName = moDataSet.getString("USR_FIRST_NAME");
						oldUserLastName = moDataSet.getString("USR_LAST_NAME");
						oldUserDisplayName = moDataSet.getString("USR_DISPLAY_NAME");
						oldUserLogin = moDataSet.getString("USR_LOGIN");
						oldUserEmail = moDataSet.getString("USR_EMAIL");
					}
					if (usr_key == newUserId) {
						newUserFirstName = moDataSet.getString("USR_FIRST_NAME");
						newUserLastName = moDataSet.getString("USR_LAST_NAME");
						newUserDisplayName = moDataSet.getString("USR_DISPLAY_NAME");
						newUserLogin = moDataSet.getString("USR_LOGIN");
						newUserEmail = moDataSet.getString("USR_EMAIL");
					}
				}
			} else {
				logger.info("No user record found for user id :" + oldUserId + "," + newUserId);
			}
		} catch (tcDataAccessException e) {
			logger.error(
							"Error while fetching user details for userId: oldUserId" + oldUserId + " newUserId:"
											+ newUserId);
			logger.error(e.getMessage(), e);
		} catch (tcDataSetException e) {
			logger.error(
							"Error while fetching user details for userId: oldUserId" + oldUserId + " newUserId:"
											+ newUserId);
			logger.error(e.getMessage(), e);
		}

		// Only the three user attribute names reach here, so one of the prefixes below is always
		// chosen.
		String prefix = null;

		if (name.equalsIgnoreCase("APPROVER_USER")) {
			prefix = "Approver ";
		}

		if (name.equalsIgnoreCase("CERTIFIER_USER")) {
			prefix = "Certifier ";
		}

		if (name.equalsIgnoreCase("FULFILLMENT_USER")) {
			prefix = "Fulfillment ";
		}

		// All five rows are written even when a detail is the same on both sides, because
		// handleAttributeChange does not compare values.
		if (prefix != null) {
			// Insert entry for first name attribute. e.g. user first name change
			// OR approver first name change
			handleAttributeChange(catalogId, prefix + "User First Name", oldUserFirstName, newUserFirstName,
							database, catalogMetaData);

			// Insert entry for last name attribute. e.g. user last name change
			// OR approver last name change
			handleAttributeChange(catalogId, prefix + "User Last Name", oldUserLastName, newUserLastName, database,
							catalogMetaData);

			// Insert entry for User Display Name
			handleAttributeChange(catalogId, prefix + "User Display Name", oldUserDisplayName, newUserDisplayName,
							database, catalogMetaData);

			// Insert entry for User Login Name
			handleAttributeChange(catalogId, prefix + "User Login Name", oldUserLogin, newUserLogin, database,
							catalogMetaData);

			// Insert entry for User Email
			handleAttributeChange(catalogId, prefix + "User Email", oldUserEmail, newUserEmail, database,
							catalogMetaData);
		}
	}

	/**
	 * Draws the next catalog audit id; returns 0 when the query gives no row, which the caller
	 * treats as a reason to skip the delta. Query errors are logged and rethrown.
	 */
	private long getCPACatalogSequence(tcDataProvider database) throws tcDataAccessException, tcDataSetException {
		logger.debug("In getCPACatalogSequence of CatalogProfileAuditor");
		PreparedStatementUtil cpaCatalogSeqPstmt = new PreparedStatementUtil();
		cpaCatalogSeqPstmt.setStatement(database, "SELECT CPA_CATALOG_SEQ.NEXTVAL CPA_CATALOG_ID from DUAL");
		long catalogId = 0;

		try {
			cpaCatalogSeqPstmt.execute(1);
			tcDataSet cpaCatalogSeqDataSet = cpaCatalogSeqPstmt.getDataSet();
			if (cpaCatalogSeqDataSet.getRowCount() > 0) {
				cpaCatalogSeqDataSet.goToRow(0);
				catalogId = cpaCatalogSeqDataSet.getLong("CPA_CATALOG_ID");
			}
			return catalogId;
		} catch (tcDataAccessException e) {
			logger.error("Error while fetching sequence for CPA_CATALOG");
			logger.error(e.getMessage(), e);
			throw e;
		} catch (tcDataSetException e) {
			logger.error("Error while fetching sequence for CPA_CATALOG");
			logger.error(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * Writes one field row under a freshly drawn sequence id. The display name comes from the
	 * metadata when present, and the given name is used otherwise. A zero id is logged and nothing
	 * is inserted. Query and insert errors are logged and rethrown.
	 */
	private void handleAttributeChange(long catalogId, String backEndName, String oldValue, String newValue,
					tcDataProvider database, HashMap<String, String> catalogMetaData)
					throws tcDataAccessException, tcDataSetException {
		logger.debug("In handleAttributeChange of CatalogProfileAuditor");
		// Nulls are stored as "", so old and new value columns never receive null from this
		// method.
		oldValue = oldValue != null ? oldValue : "";
		newValue = newValue != null ? newValue : "";

		logger.info("name:" + backEndName + " oldValue:" + oldValue + " newValue:" + newValue);
		long catalogFieldsId = 0;
		PreparedStatementUtil cpaCatalogFieldsSeqPstmt = new PreparedStatementUtil();
		cpaCatalogFieldsSeqPstmt.setStatement(database,
						"SELECT CPA_CATALOG_FIELDS_SEQ.NEXTVAL CPA_CATALOG_FIELDS_ID from DUAL");
		try {
			cpaCatalogFieldsSeqPstmt.execute(1);
			tcDataSet cpaCatalogFieldsSeqDataSet = cpaCatalogFieldsSeqPstmt.getDataSet();
			if (cpaCatalogFieldsSeqDataSet.getRowCount() > 0) {
				cpaCatalogFieldsSeqDataSet.goToRow(0);
				catalogFieldsId = cpaCatalogFieldsSeqDataSet.getLong("CPA_CATALOG_FIELDS_ID");
			}
		} catch (tcDataAccessException e) {
			logger.error("Error while fetching next sequence key for CPA_CATALOG_FIELDS");
			logger.error(e.getMessage(), e);
			throw e;
		} catch (tcDataSetException e) {
			logger.error("Error while fetching next sequence key for CPA_CATALOG_FIELDS");
			logger.error(e.getMessage(), e);
			throw e;
		}

		if (catalogFieldsId != 0) {
			try {
				PreparedStatementUtil cpaCatalogFieldsInsertPstmt = new PreparedStatementUtil();
				cpaCatalogFieldsInsertPstmt.setStatement(database,
								CatalogAuditConstants.CPA_CATALOG_FIELDS_INSERT_QUERY);

				cpaCatalogFieldsInsertPstmt.setLong(1, catalogFieldsId);
				cpaCatalogFieldsInsertPstmt.setLong(2, catalogId);

				// The lookup needs an exact, case-sensitive key. Built names such as "Approver
				// User First Name" are stored as given unless the metadata holds that exact
				// string.
				String displayName = catalogMetaData.get(backEndName);
				if (displayName != null) {
					cpaCatalogFieldsInsertPstmt.setString(3, displayName);
				} else {
					cpaCatalogFieldsInsertPstmt.setString(3, backEndName);
				}

				cpaCatalogFieldsInsertPstmt.setString(4, oldValue);
				cpaCatalogFieldsInsertPstmt.setString(5, newValue);

				cpaCatalogFieldsInsertPstmt.executeUpdate(1);
				// A row count other than one is only logged; the caller carries on as if the row
				// were written.
				if (cpaCatalogFieldsInsertPstmt.getRowsUpdated() != 1) {
					logger.error("Could not set message in AUD_JMS");
				}
			} catch (tcDataAccessException e) {
				logger.error("Error while inserting data in CPA_CATALOG_FIELDS");
				logger.error(e.getMessage(), e);
				throw e;
			} catch (tcDataSetException e) {
				logger.error("Error while inserting data in CPA_CATALOG_FIELDS");
				logger.error(e.getMessage(), e);
				throw e;
			}
		} else {
			logger.error("next sequence key for CPA_CATALOG_FIELDS is 0, skiping this entry.");
		}
	}

	/**
	 * Builds the column-to-display-name map used by handleAttributeChange. Query failures are
	 * logged and swallowed, so the returned map may be empty or hold only the rows read before the
	 * error.
	 */
	private HashMap<String, String> loadCatalogMetaData(tcDataProvider database) {
		logger.debug("In loadCatalogMetaData of CatalogProfileAuditor");
		HashMap<String, String> metaDataHashMap = new HashMap<String, String>();
		PreparedStatementUtil catMetaPstmt = new PreparedStatementUtil();
		catMetaPstmt.setStatement(database, CatalogAuditConstants.CATALOG_METADATA_SELECT_QUERY);
		try {
			catMetaPstmt.execute(1);
			tcDataSet moDataSet = catMetaPstmt.getDataSet();
			for (int i = 0; i < moDataSet.getRowCount(); i++) {
				moDataSet.goToRow(i);
				String columnName = moDataSet.getString("DB_COLUMN_NAME");
				String displayname = moDataSet.getString("DISPLAY_NAME");
				// If a column name repeats, the display name from the last row wins.
				metaDataHashMap.put(columnName, displayname);
			}
		} catch (tcDataAccessException e) {
			logger.error("Error while loading catalog metadata. Back end name will be inserted in CPA_CATALOG_FIELDS");
			logger.error(e.getMessage(), e);
		} catch (tcDataSetException e) {
			logger.error("Error while loading catalog metadata. Back end name will be inserted in CPA_CATALOG_FIELDS");
			logger.error(e.getMessage(), e);
		}
		return metaDataHashMap;
	}

	/**
	 * No audit profile is kept for catalog items, so every message is accepted as is.
	 */
	@Override
	public boolean updateAuditProfile(AuditMessage auditMsg, tcDataProvider database)
					throws BadAuditSnapshotException {
		logger.debug("In updateAuditProfile of CatalogProfileAuditor");
		return true;
	}

	@Override
	public boolean createFreshProfile(String auditee, tcDataProvider database) {
		logger.debug("In createFreshProfile of CatalogProfileAuditor");
		return false;
	}
}
