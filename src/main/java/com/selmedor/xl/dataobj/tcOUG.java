/*
 * Represents rows of the OUG table, keyed by obj_key and ugp_key, which link an object to a user
 * group along with oug_write and oug_delete privilege flags. Before an update or delete, the hooks
 * look up the key of the group named SYSTEM ADMINISTRATORS and reject changes that touch that
 * group's row. isOperationAllowed decides whether an insert, update or delete is permitted by
 * counting OUG rows for this object where any of the current user's groups has oug_write='1'. It
 * caches each answer in ihOperationAllowed by operation name.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcOUGIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcOUG extends tcLinkDataObj implements _tcOUGIntfOperations {

	private static Logger logger = Logger.getLogger("Xellerate.Server");

	public tcOUG() {
		isTableName = "OUG";
	}

	protected tcOUG(tcOrbServerObject serverObject) {
		super(serverObject);
		isTableName = "OUG";
	}

	public tcOUG(tcOrbServerObject serverObject, String objectKey, String groupKey,
			byte rowVersion[]) {
		super(serverObject);
		isTableName = "OUG";
		// The key values are passed in the same order that names() declares them: object key
		// first, then group key.
		initialize(new String[] { objectKey, groupKey }, rowVersion);
	}

	protected void names() {
		isKeyNames = (new String[] { "obj_key", "ugp_key" });
	}

	protected void eventPreUpdate() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOUG/eventPreUpdate"));
		try {

			// Looks up the SYSTEM ADMINISTRATORS group key so it can be compared with this row's
			// ugp_key.
			tcDataSet ds = new tcDataSet();
			ds
					.setQuery(
							getDataBase(),
							"SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
			ds.executeQuery();

			// The write and delete privileges of the system administrators group are fixed
			if (getString("ugp_key").equals(ds.getString("ugp_key"))) {
				// The update is rejected when either oug_write or oug_delete differs between
				// getString and getCurrentString; other columns may still change.
				if (!getString("oug_write").equals(
						getCurrentString("oug_write"))
						|| !getString("oug_delete").equals(
								getCurrentString("oug_delete"))) {
					logger.error(LoggerMessages.getMessage(
							"OUGcannotmodiprivsysadmin",
							"tcOUG/eventPreUpdate"));
					handleError(
							"DOBJ.OUG_CANNOT_MODIFY_PRIV_SYSTEM_ADMINISTRATORS",
							new String[] { "Cannot modify the 'Write' or 'Delete' privileges for the SYSTEM ADMINISTRATORS group." },
							new String[0]);
				}
			}

			// The parent's pre-update checks run only after the SYSTEM ADMINISTRATORS check has
			// been passed.
			super.eventPreUpdate();
		} catch (Exception e) {
			// Any exception, including one from the lookup query, is logged and reported as
			// DOBJ.GEN_ERROR.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOUG/eventPostUpdate", e.getMessage()), e);
			handleError(
					"DOBJ.GEN_ERROR",
					new String[] { "Error occurred while updating." },
					new String[0], e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcOUG/eventPreUpdate"));
	}

	protected void eventPreDelete() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOUG/eventPreDelete"));
		try {
			tcDataSet ds = new tcDataSet();
			ds
					.setQuery(
							getDataBase(),
							"SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
			ds.executeQuery();

			// Every OUG row for the SYSTEM ADMINISTRATORS group is protected from deletion,
			// whatever its obj_key.
			if (getString("ugp_key").equals(ds.getString("ugp_key"))) {
				logger.error(LoggerMessages.getMessage(
						"SystemAdminDeletionFailed", "tcOUG/eventPreDelete"));
				handleError(
						"DOBJ.OUG_CANNOT_DELETE_SYSTEM_ADMINISTRATORS",
						new String[] { "Cannot delete SYSTEM ADMINISTRATORS group." },
						new String[0]);
			}

			super.eventPreDelete();
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcOUG/eventPreDelete", e.getMessage()), e);
			handleError(
					"DOBJ.GEN_ERROR",
					new String[] { "Error occurred while deleting." },
					new String[0], e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcOUG/eventPreDelete"));
	}

	public boolean isOperationAllowed(String operation) throws Exception {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcOUG/isOperationAllowed"));
		// A row held under a parent data object is always allowed, without consulting the cache or
		// the database.
		if (ioParentDataObj != null)
			return true;
		String privilegeColumn = null;
		Boolean cached;
		// The cache is keyed by the exact operation string, while the matching below ignores case,
		// so differently cased names are cached separately.
		if ((cached = (Boolean) ihOperationAllowed.get(operation)) != null)
			return cached.booleanValue();
		privilegeColumn = "";
		// All three operations check oug_write; any other name returns false and is not cached.
		if (operation.equalsIgnoreCase("SEL_INSERT_ALLOW"))
			privilegeColumn = "oug_write";
		else if (operation.equalsIgnoreCase("SEL_UPDATE_ALLOW"))
			privilegeColumn = "oug_write";
		else if (operation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
			privilegeColumn = "oug_write";
		else
			return false;
		// Allowed if any group of the current user holds the privilege on this object
		ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(
				getDataBase(), getDataBase().getUser()), "ugp_key");
		// For example, if the user belongs to groups 3 and 7 and only group 7's row for this
		// object has oug_write='1', the count is 1 and the operation is allowed.
		tcDataSet dataSet = new tcDataSet();
		dataSet.setQuery(getDataBase(), (new StringBuffer())
				.append("SELECT count(*) as count FROM oug WHERE obj_key=")
				.append(getSqlText("obj_key")).append(" ")
				.append(APIUtils.getInClause(groupKeys, "ugp_key"))
				.append(" and ").append(privilegeColumn).append("='1'").toString());
		dataSet.executeQuery();
		boolean allowed;
		if (dataSet.getInt("count") > 0)
			allowed = true;
		else
			allowed = false;
		// Storing the result lets later calls for the same operation on this instance skip the
		// query.
		ihOperationAllowed.put(operation, new Boolean(allowed));
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcOUG/isOperationAllowed"));
		return allowed;
	}

}
