/*
 * Keeps the GPG link rows that nest one user group (gpg_ugp_key) under a parent group (ugp_key),
 * each with a priority that orders these links alongside the usg rows of the same parent. A map
 * shared by every instance, from parent key to direct child keys, is loaded from the gpg table
 * when an instance finds it empty. The post-insert and post-delete hooks keep that map current,
 * and getSubGroups reads it recursively. Inserts and updates are first checked against the ALL
 * USERS group and against cycles; an insert then gets the next free priority, while an update
 * records the current maximum in pre-update and shifts the neighbouring gpg and usg rows in
 * post-update. Those neighbours are saved with dontUpdatePriorities set, so their own hooks do not
 * shift rows again.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataobj._tcGPGIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;
import java.util.HashMap;

public class tcGPG extends tcLinkDataObj implements _tcGPGIntfOperations {
	private static Logger logger = Logger.getLogger("Xellerate.Server");
	/**
	 * Largest usg or gpg priority under the parent, filled by findMaxValue during pre-update and
	 * read by increasePriorities to clamp a move past the end; 0 until findMaxValue succeeds.
	 */
	private int inMax;
	/**
	 * Shared by every instance: maps a parent ugp_key to an ArrayList of its direct child
	 * gpg_ugp_key values, with raw types, so reads cast the value.
	 */
	private static HashMap groupsSubgroups = new HashMap();

	public tcGPG() {
		isTableName = "GPG";
		initializeMapGroupsSubgroups();
	}

	protected tcGPG(tcOrbServerObject parent) {
		super(parent);
		isTableName = "GPG";
		initializeMapGroupsSubgroups();
	}

	/**
	 * Binds an existing row; the key array follows the order set in names(), child key first and
	 * parent key second, and rowver is the gpg_rowver value read along with the row.
	 */
	public tcGPG(tcOrbServerObject parent, String gpgUgpKey, String ugpKey,
			byte rowver[]) {
		super(parent);
		isTableName = "gpg";
		initialize(new String[] { gpgUgpKey, ugpKey }, rowver);
		initializeMapGroupsSubgroups();
	}

	/**
	 * Loads the map only while it is empty, so when the gpg table has no rows every new instance
	 * queries it again.
	 */
	private void initializeMapGroupsSubgroups() {
		boolean bMapEmpty;
		bMapEmpty = groupsSubgroups.isEmpty();
		if (bMapEmpty) {
			createHashMapGroupsSubgroups();
		}
	}

	/**
	 * Collects all descendants depth first: each direct child is added, then that child's own
	 * descendants. Example: with A mapped to [B] and B mapped to [C], the call for A returns [B,
	 * C], and a key with no entry returns an empty list. Reads only the map, not the database.
	 */
	public ArrayList getSubGroups(String ugpKey) {
		ArrayList subGroups = new ArrayList();
		if (groupsSubgroups.containsKey(ugpKey)) {
			for (Object subGroupObj : (ArrayList) groupsSubgroups.get(ugpKey)) {
				String subGroup = (String) subGroupObj;
				subGroups.add(subGroup);
				subGroups.addAll(getSubGroups(subGroup));
			}
		}
		return subGroups;
	}

	/**
	 * This order fixes isKeyValues: index 0 is the child gpg_ugp_key and index 1 the parent
	 * ugp_key.
	 */
	protected void names() {
		isKeyNames = (new String[] { "gpg_ugp_key", "ugp_key" });
	}

	protected void eventPreInsert() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcGPG/eventPreInsert" }));
		try {
			// True means an error about the ALL USERS group was already raised, so the self-link
			// check, the cycle check, the priority and the parent class's pre-insert are all
			// skipped.
			if (verifyAllUsersGroup())
				return;
			// A group may not be linked under itself.
			if (isKeyValues[0].equals(isKeyValues[1])) {
				logger.error(LoggerMessages.getMessage("ParentUnError",
						new String[] { "tcGPG/eventPreInsert" }));
				handleError("DOBJ.GPG.PARENT_UNIQUE_ERROR");
			}
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					new String[] { "tcGPG/eventPreInsert", e.getMessage() }), e);
		}
		// Passes the new child key, so the walk searches the child's descendants for the new
		// parent; finding it means the link would close a loop.
		if (verifyCycleExist(getString("gpg_ugp_key"))) {
			logger.error(LoggerMessages.getMessage("GPGcycleerror",
					new String[] { "tcGPG/eventPreInsert" }));
			handleError("DOBJ.GPG.CYCLE_ERROR");
		}
		// Runs before super.eventPreInsert, so the priority is already set when the parent class's
		// pre-insert runs.
		setLowestPriority();
		super.eventPreInsert();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				new String[] { "tcGPG/eventPreInsert" }));
	}

	/**
	 * Puts the new link after everything already ordered under the same parent. Example: USG max 3
	 * and GPG max 5 give priority 6. When both maxima are equal and nonzero, the priority is that
	 * value plus one.
	 */
	private void setLowestPriority() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcGPG/setLowestPriority" }));
		int maxUSG = 0;
		int maxGPG = 0;
		try {
			tcDataSet entry = new tcDataSet();
			entry
					.setQuery(
							getDataBase(),
							(new StringBuffer())
									.append(
											"SELECT MAX(USG_PRIORITY) as MAX FROM usg WHERE ugp_key=")
									.append(getSqlText("ugp_key")).toString());
			entry.executeQuery();
			maxUSG = entry.getInt("MAX");
			entry
					.setQuery(
							getDataBase(),
							(new StringBuffer())
									.append(
											"SELECT MAX(GPG_PRIORITY) as priority FROM gpg WHERE ugp_key=")
									.append(getSqlText("ugp_key")).toString());
			entry.executeQuery();
			maxGPG = entry.getInt("priority");
			if (maxUSG == 0 && maxGPG == 0)
				setInt("gpg_priority", 1);
			else if (maxUSG > maxGPG)
				setInt("gpg_priority", maxUSG + 1);
			else
				setInt("gpg_priority", maxGPG + 1);
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					new String[] { "tcGPG/eventPostUpdate", e.getMessage() }),
					e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred "
					+ "while setting user priority." }, new String[0], e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				new String[] { "tcGPG/setLowestPriority" }));
	}

	protected void eventPreUpdate() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcGPG/eventPreUpdate" }));
		try {
			// Same ALL USERS rule as on insert; a true result skips the cycle check, findMaxValue
			// and the parent class's pre-update.
			if (verifyAllUsersGroup())
				return;
			if (verifyCycleExist(getString("gpg_ugp_key"))) {
				logger.error(LoggerMessages.getMessage("GPGcycleerror",
						new String[] { "tcGPG/eventPreUpdate" }));
				handleError("DOBJ.GPG.CYCLE_ERROR");
			}
			// Rows saved by the priority loops carry the flag and skip this. For a row a caller
			// moves, inMax is read here, before the save, for increasePriorities to use after it.
			if (!ibDontUpdatePriority)
				findMaxValue();
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					new String[] { "tcGPG/eventPreUpdate", e.getMessage() }), e);
		}
		super.eventPreUpdate();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				new String[] { "tcGPG/eventPreUpdate" }));
	}

	protected void eventPostUpdate() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcGPG/eventPostUpdate" }));
		// getInt gives the value being saved and getCurrentInt the stored one, as the loops use
		// them for newIndex and oldIndex. A larger number is a later place, so 2 to 4 calls
		// increasePriorities and 4 to 2 calls decreasePriorities; an equal value shifts nothing.
		int dbgPri = getInt("GPG_PRIORITY");
		int crDbgPri = getCurrentInt("GPG_PRIORITY");
		if (dbgPri != crDbgPri && !ibDontUpdatePriority) {
			if (dbgPri > crDbgPri)
				increasePriorities();
			else if (dbgPri < crDbgPri)
				decreasePriorities();
		}
		super.eventPostUpdate();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				new String[] { "tcGPG/eventPostUpdate" }));
	}

	protected void eventPostInsert() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcGPG/eventPostInsert" }));
		// Adds the new link to its parent's list, creating the list when the parent had no
		// children, so getSubGroups sees it without reloading.
		ArrayList<String> subGroups = new ArrayList<String>();
		if (groupsSubgroups.containsKey(isKeyValues[1])) {
			((ArrayList) groupsSubgroups.get(isKeyValues[1]))
					.add(isKeyValues[0]);
		} else {
			subGroups.add(isKeyValues[0]);
			groupsSubgroups.put(isKeyValues[1], subGroups);
		}
		super.eventPostInsert();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				new String[] { "tcGPG/eventPostInsert" }));
	}

	protected void eventPostDelete() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcGPG/eventPostDelete" }));
		// Removes the child from its parent's list and drops the parent's entry once the list is
		// empty.
		ArrayList subGroups = new ArrayList();
		if (groupsSubgroups.containsKey(isKeyValues[1])) {
			subGroups = (ArrayList) groupsSubgroups.get(isKeyValues[1]);
			subGroups.remove(isKeyValues[0]);
			if (subGroups.isEmpty())
				groupsSubgroups.remove(isKeyValues[1]);
		}
		super.eventPostDelete();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				new String[] { "tcGPG/eventPostDelete" }));
	}

	/**
	 * Follows every link whose ugp_key is the given key, then follows each child in turn. A query
	 * failure is logged and counted as no cycle.
	 */
	private boolean verifyCycleExist(String parent_ugpKey) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcGPG/verifyCycleExist" }));
		tcDataSet entry = new tcDataSet();
		String clsName = "tcGPG:verifyCycleExist";
		try {
			entry.setQuery(getDataBase(),
					(new StringBuffer())
							.append(
									"select ugp_key, gpg_ugp_key from gpg where ugp_key = ")
							.append(toSqlLiteral(parent_ugpKey)).toString());
			entry.executeQuery();
			// Every row is examined.
			for (int i = 0; i < entry.getRowCount(); i++) {
				entry.goToRow(i);
				// A child of the searched key equal to this row's parent means the parent already
				// lies below the new child. Example: rows (ugp_key X, gpg_ugp_key Y) and (Y, Z)
				// with a new link of X under Z: the walk from X finds Y, which does not match Z,
				// then recurses into Y, finds Z and returns true.
				if (entry.getString("gpg_ugp_key").equals(
						getString("ugp_key"))) {
					logger.debug(LoggerMessages.getMessage(
							"DataMethodDebug",
							new String[] { clsName,
									"gpg.getString('gpg_ugp_key')",
									entry.getString("gpg_ugp_key") }));
					logger.debug(LoggerMessages.getMessage("DataMethodDebug",
							new String[] { clsName, "gpg.getString('ugp_key')",
									entry.getString("ugp_key") }));
					return true;
				} else if (verifyCycleExist(entry.getString("gpg_ugp_key"))) {
					return true;
				}
			}
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					new String[] { "tcGPG/verifyCycleExist", e.getMessage() }),
					e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				new String[] { "tcGPG/verifyCycleExist" }));
		return false;
	}

	/**
	 * Builds an SQL string literal by doubling each single quote, so a'b becomes 'a''b'; null
	 * becomes the bare keyword NULL.
	 */
	private static String toSqlLiteral(String value) {
		if (value == null)
			return "NULL";
		return "'" + value.replace("'", "''") + "'";
	}

	/**
	 * Looks up the key of the group named ALL USERS and rejects the link when that group is the
	 * parent or the child, comparing without case. Returns true whenever handleError was called,
	 * including when the lookup throws; false lets the caller continue.
	 */
	private boolean verifyAllUsersGroup() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcGPG/verifyAllUsersGroup" }));
		try {
			tcDataSet entry = new tcDataSet();
			entry.setQuery(getDataBase(),
					"SELECT ugp_key FROM ugp WHERE ugp_name='ALL USERS'");
			entry.executeQuery();
			String allUserUgpKey = entry.getString("ugp_key");
			if (allUserUgpKey.equalsIgnoreCase(isKeyValues[1])) {
				logger.error(LoggerMessages.getMessage(
						"GPGallusergroupparenterror",
						new String[] { "tcGPG/verifyAllUsersGroup" }));
				handleError("DOBJ.GPG_ALLUSER_GRP_PARENT_ERROR",
						new String[] { "Cannot add another Group to All Users Group" },
						new String[0]);
				return true;
			}
			if (allUserUgpKey.equalsIgnoreCase(isKeyValues[0])) {
				logger.error(LoggerMessages.getMessage(
						"GPGallusergroupsubgrouperror",
						new String[] { "tcGPG/verifyAllUsersGroup" }));
				handleError("DOBJ.GPG_ALLUSER_GRP_SUBGRP_ERROR",
						new String[] { "Cannot add All Users Group to another Group" },
						new String[0]);
				return true;
			}
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("SCHTMSysvalerror",
					new String[] { "tcGPG/verifyAllUsersGroup" }));
			handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "Unable to add to All Users Group" },
					new String[0]);
			return true;
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				new String[] { "tcGPG/verifyAllUsersGroup" }));
		return false;
	}

	/**
	 * Runs after a row moved to a larger priority number. Other gpg rows under the parent with
	 * priority in (old, new] take one smaller number, and usg rows in [old, new] do the same.
	 * Example: moving from 2 to 4 turns siblings at 3 and 4 into 2 and 3, while the moved row
	 * keeps 4.
	 */
	protected void increasePriorities() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcGPG/increasePriorities" }));
		try {
			int newIndex = getInt("GPG_PRIORITY");
			int oldIndex = getCurrentInt("GPG_PRIORITY");
			String ugpKey = getString("gpg_ugp_key");
			AuditEngine auditEngine = AuditEngine
					.getAuditEngine(getDataBase());
			// The audit user key is parsed from the connection's user name as a long; a
			// non-numeric name throws and ends in handleError below.
			long oimUserKey = Long.parseLong(getDataBase().getUser());
			tcDataSet entry = new tcDataSet();
			entry
					.setQuery(
							getDataBase(),
							(new StringBuffer())
									.append("SELECT * FROM GPG WHERE ugp_key=")
									.append(getSqlText("UGP_KEY")).append(
											" AND (GPG_PRIORITY > ").append(
											oldIndex).append(
											" AND GPG_PRIORITY <= ").append(
											newIndex).append(
											") ORDER BY GPG_priority")
									.toString());
			entry.executeQuery();
			for (int i = 0; i < entry.getRowCount(); i++) {
				entry.goToRow(i);
				tcGPG thisRow = new tcGPG(this,
						entry.getString("gpg_ugp_key"), entry
								.getString("ugp_key"), entry
								.getByteArray("gpg_rowver"));
				// Clamp for the moved row: with inMax 5, a move from 2 to 9 finds the row at 9 and
				// saves it back as 5. A one-step move instead writes newIndex again.
				if (entry.getInt("gpg_priority") >= inMax
						&& ugpKey.equals(entry.getString("gpg_ugp_key"))) {
					thisRow.setInt("gpg_priority", inMax);
				} else if (Math.abs(oldIndex - newIndex) == 1
						&& oldIndex < newIndex
						&& ugpKey.equals(entry.getString("gpg_ugp_key"))) {
					thisRow.setInt("gpg_priority", newIndex);
				} else if (ugpKey.equals(entry.getString("gpg_ugp_key"))) {
					// The moved row in any other case is left unsaved and keeps its new value.
					continue;
				} else {
					int gpg_priority = thisRow.getInt("gpg_priority");
					thisRow.setInt("gpg_priority", gpg_priority - 1);
				}
				// Each neighbour is saved with the flag set, so its own update hooks neither read
				// the maximum nor shift rows, and with a Manual audit reason pushed for that save
				// only.
				thisRow.dontUpdatePriorities();
				auditEngine.pushReason("Manual", oimUserKey);
				thisRow.save();
				auditEngine.popReason();
			}

			// Unlike the gpg query, this range includes oldIndex, so a usg row at the old position
			// also takes one smaller number.
			tcDataSet usgEntry = new tcDataSet();
			usgEntry
					.setQuery(
							getDataBase(),
							(new StringBuffer())
									.append("SELECT * FROM usg WHERE ugp_key=")
									.append(getSqlText("UGP_KEY")).append(
											" AND (USG_PRIORITY >=").append(
											oldIndex).append(
											" AND USG_PRIORITY <=").append(
											newIndex).append(")").toString());
			usgEntry.executeQuery();
			for (int i = 0; i < usgEntry.getRowCount(); i++) {
				usgEntry.goToRow(i);
				tcUSG thisUSG = new tcUSG(this, usgEntry.getString("usr_key"),
						usgEntry.getString("ugp_key"), usgEntry
								.getByteArray("usg_rowver"));
				thisUSG.setInt("usg_priority",
						thisUSG.getInt("usg_priority") - 1);
				thisUSG.dontUpdatePriorities();
				auditEngine.pushReason("Manual", oimUserKey);
				thisUSG.save();
				auditEngine.popReason();
			}
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					new String[] { "tcGPG/eventPostUpdate", e.getMessage() }),
					e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred "
					+ "in Post-Update." }, new String[0], e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				new String[] { "tcGPG/increasePriorities" }));
	}
	/**
	 * Counts gpg rows under the same parent whose priority equals this row's GPG_PRIORITY value
	 * and reports whether any exist; a true result returns before the leave log.
	 */
	private boolean checkIfPriorityInRange() throws Exception {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
        new String[] { "tcGPG/checkIfPriorityInRange" }));

		tcDataSet entry = new tcDataSet();
		entry.setQuery(getDataBase(),
            (new StringBuffer())
                    .append(
                            "SELECT COUNT(*) as total FROM gpg WHERE gpg_priority=")
                    .append(getSqlText("GPG_PRIORITY")).append(
                            " AND ugp_key=").append(
                            getSqlText("ugp_key")).toString());
        entry.executeQuery();
        if(entry.getInt("total") > 0)
        	return true;
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
        new String[] { "tcGPG/ checkIfPriorityInRange" }));
        return false;
	}
	/**
	 * Runs after a row moved to a smaller priority number. Every other gpg row under the parent
	 * with priority in [new, old] takes one larger number, and usg rows in the same range do too.
	 * Example: moving from 5 to 2 turns siblings at 2, 3 and 4 into 3, 4 and 5.
	 */
	protected void decreasePriorities() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcGPG/decreasePriorities" }));
		try {
			int newIndex = getInt("GPG_PRIORITY");
			int oldIndex = getCurrentInt("GPG_PRIORITY");
			String ugpKey = getString("gpg_ugp_key");
			// Evaluated once, before the loop, so every row of the loop sees the same answer.
			boolean priorityInRange = checkIfPriorityInRange();
			AuditEngine auditEngine = AuditEngine
					.getAuditEngine(getDataBase());
			long oimUserKey = Long.parseLong(getDataBase().getUser());
			tcDataSet entry = new tcDataSet();
			entry
					.setQuery(
							getDataBase(),
							(new StringBuffer())
									.append("SELECT * FROM gpg WHERE ugp_key=")
									.append(getSqlText("UGP_KEY")).append(
											" AND (GPG_PRIORITY >=").append(
											newIndex).append(
											" AND GPG_PRIORITY <= ").append(
											oldIndex).append(
											") ORDER BY gpg_priority")
									.toString());
			entry.executeQuery();
			for (int i = 0; i < entry.getRowCount(); i++) {
				entry.goToRow(i);
				tcGPG thisRow = new tcGPG(this,
						entry.getString("gpg_ugp_key"), entry
								.getString("ugp_key"), entry
								.getByteArray("gpg_rowver"));
				// The moved row is never shifted; when priorityInRange holds it is set to its own
				// value, and in either case it is saved with the flag like the others.
				if (!entry.getString("gpg_ugp_key").equals(ugpKey)) {
					thisRow.setInt("gpg_priority",
							thisRow.getInt("gpg_priority") + 1);
				} else if (entry.getString("gpg_ugp_key").equals(ugpKey)
						&& priorityInRange) {
					thisRow
							.setInt("gpg_priority", thisRow
									.getInt("gpg_priority"));
				}
				thisRow.dontUpdatePriorities();
				auditEngine.pushReason("Manual", oimUserKey);
				thisRow.save();
				auditEngine.popReason();
			}

			tcDataSet usgEntry = new tcDataSet();
			usgEntry
					.setQuery(
							getDataBase(),
							(new StringBuffer())
									.append("SELECT * FROM usg WHERE ugp_key=")
									.append(getSqlText("UGP_KEY")).append(
											" AND (USG_PRIORITY >=").append(
											newIndex).append(
											" AND USG_PRIORITY <=").append(
											oldIndex).append(")").toString());
			usgEntry.executeQuery();
			for (int i = 0; i < usgEntry.getRowCount(); i++) {
				usgEntry.goToRow(i);
				tcUSG thisUSG = new tcUSG(this, usgEntry.getString("usr_key"),
						usgEntry.getString("ugp_key"), usgEntry
								.getByteArray("usg_rowver"));
				// Adds one to the value read by the query, whereas increasePriorities reads the
				// value back from the bound row.
				thisUSG.setInt("usg_priority", usgEntry
						.getInt("usg_priority") + 1);
				thisUSG.dontUpdatePriorities();
				auditEngine.pushReason("Manual", oimUserKey);
				thisUSG.save();
				auditEngine.popReason();
			}
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					new String[] { "tcGPG/decreasePriorities", e.getMessage() }),
					e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred "
					+ "in Post-Update." }, new String[0], e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				new String[] { "tcGPG/decreasePriorities" }));
	}

	/**
	 * Marks this instance so its update hooks skip findMaxValue and neighbour shifting; this class
	 * sets the flag only to true.
	 */
	public void dontUpdatePriorities() {
		ibDontUpdatePriority = true;
	}

	/**
	 * Moves one place earlier by lowering the stored number by one, floored at 1. Example: 3 gives
	 * 2, while 1 gives 0 and is raised back to 1. The neighbours are shifted by eventPostUpdate
	 * when the row is saved.
	 */
	public void increasePriority() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcGPG/increasePriority" }));
		int priority = getCurrentInt("gpg_priority") - 1;
		if (priority <= 0)
			setInt("gpg_priority", 1);
		else
			setInt("gpg_priority", priority);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				new String[] { "tcGPG/increasePriority" }));
	}

	/**
	 * Moves one place later with no bound here; when saved, increasePriorities clamps a value at
	 * or past inMax, so 5 becomes 6 and is written back as 5 when inMax is 5.
	 */
	public void decreasePriority() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcGPG/decreasePriority" }));
		try {
			int priority = getCurrentInt("gpg_priority") + 1;
			setInt("gpg_priority", priority);
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					new String[] { "tcGPG/decreasePriority", e.getMessage() }),
					e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				new String[] { "tcGPG/decreasePriority" }));
	}

	/**
	 * Takes any value; the update hooks then shift the neighbours, and a value past the maximum is
	 * clamped only when it is larger than the stored one.
	 */
	public void setPriority(int iaiPriority) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcGPG/setPriority" }));
		try {
			setInt("gpg_priority", iaiPriority);
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					new String[] { "tcGPG/setPriority", e.getMessage() }), e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				new String[] { "tcGPG/setPriority" }));
	}

	/**
	 * Stores the larger of the usg and gpg maxima under this parent in inMax; on failure inMax
	 * keeps its previous value.
	 */
	private void findMaxValue() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcGPG/findMaxValue" }));
		try {
			tcDataSet entry = new tcDataSet();
			int maxUSG = 0;
			int maxGPG = 0;
			entry
					.setQuery(
							getDataBase(),
							(new StringBuffer())
									.append(
											"SELECT MAX(usg_priority) as MAX FROM usg WHERE ugp_key=")
									.append(getSqlText("ugp_key")).toString());
			entry.executeQuery();
			maxUSG = entry.getInt("MAX");
			entry
					.setQuery(
							getDataBase(),
							(new StringBuffer())
									.append(
											"SELECT MAX(gpg_priority) as MAX FROM gpg WHERE ugp_key=")
									.append(getSqlText("ugp_key")).toString());
			entry.executeQuery();
			maxGPG = entry.getInt("MAX");
			if (maxGPG >= maxUSG)
				inMax = maxGPG;
			else
				inMax = maxUSG;
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					new String[] { "tcGPG/findMaxValue", e.getMessage() }), e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				new String[] { "tcGPG/findMaxValue" }));
	}

	/**
	 * Appends each gpg row's child to its parent's list in the shared map. A query failure is
	 * logged, and the map keeps whatever was added before it.
	 */
	private void createHashMapGroupsSubgroups() {
		try {
			tcDataSet groupsDS = new tcDataSet();
			ArrayList subGroups = new ArrayList();
			groupsDS.setQuery(getDataBase(),
					"select ugp_key, gpg_ugp_key from gpg where 1=1 ");
			groupsDS.executeQuery();
			for (int i = 0; i < groupsDS.getRowCount(); i++) {
				groupsDS.goToRow(i);
				String groupKey = groupsDS.getString("ugp_key");
				String subgroupKey = groupsDS.getString("gpg_ugp_key");
				if (groupsSubgroups.containsKey(groupKey)) {
					((ArrayList) groupsSubgroups.get(groupKey))
							.add(subgroupKey);
				} else {
					subGroups = new ArrayList();
					subGroups.add(subgroupKey);
					groupsSubgroups.put(groupKey, subGroups);
				}
			}
		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					new String[] { "tcGPG/createHashMapGroupsSubgroups",
							e.getMessage() }), e);
		}
	}

	/**
	 * Grants everything when a parent data object is set. Otherwise answers from the per-name
	 * cache; for the three SEL_*_ALLOW names it counts gpp rows for this parent with gpp_write '1'
	 * whose gpp_ugp_key is one of the caller's groups, and caches whether any exist. Any other
	 * name returns false and is not cached.
	 */
	public boolean isOperationAllowed(String methodName) throws Exception {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				new String[] { "tcGPG/isOperationAllowed" }));
		if (ioParentDataObj != null)
			return true;
		Boolean iAllowed;
		if ((iAllowed = (Boolean) ihOperationAllowed.get(methodName)) != null)
			return iAllowed.booleanValue();
		iAllowed = null;
		String opCode = "";
		if (methodName.equalsIgnoreCase("SEL_INSERT_ALLOW")
				|| methodName.equalsIgnoreCase("SEL_UPDATE_ALLOW")
				|| methodName.equalsIgnoreCase("SEL_DELETE_ALLOW")) {
			ArrayList memberGroups = APIUtils.dataSetToArrayList(tcUSR
					.getMemberOf(getDataBase(), getDataBase().getUser()),
					"ugp_key");
			tcDataSet entry = new tcDataSet();
			entry
					.setQuery(
							getDataBase(),
							(new StringBuffer())
									.append(
											"SELECT count(*) as count FROM gpp WHERE gpp_write='")
									.append(1).append("'").append(
											" AND ugp_key=").append(
											getSqlText("ugp_key")).append(" ")
									.append(
											APIUtils.getInClause(
													memberGroups,
													"gpp_ugp_key"))
									.toString());
			entry.executeQuery();
			boolean base;
			if (entry.getInt("count") > 0)
				base = true;
			else
				base = false;
			ihOperationAllowed.put(methodName, new Boolean(base));
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					new String[] { "tcGPG/isOperationAllowed" }));
			return base;
		} else {
			return false;
		}
	}

	/**
	 * Read by both update hooks; set only through dontUpdatePriorities.
	 */
	private boolean ibDontUpdatePriority = false;

}
