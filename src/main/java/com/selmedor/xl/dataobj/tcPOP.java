/*
 * Validates a POP link row, keyed by obj_key and pol_key, before the shared link-object insert or
 * update logic runs. Both hooks reject a row whose pop_denial and pop_revoke_object are both "1".
 * Insert also requires the object named by obj_key to have a provisioning package, which
 * hasProvisioningProcess checks with two count queries. When a check fails, it reports through
 * handleError and the method returns without calling the superclass hook.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcPOPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcPOP extends tcLinkDataObj
		implements _tcPOPIntfOperations {

	/**
	 * One logger in the "Xellerate.Policies" category, shared by all instances of this class.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Policies");

	public tcPOP() {
		isTableName = "POP";
	}

	protected tcPOP(tcOrbServerObject orbServerObject) {
		super(orbServerObject);
		isTableName = "POP";
	}

	/**
	 * Loads an existing row. The key values go in the order names() declares them, obj_key then
	 * pol_key, together with the row version.
	 */
	public tcPOP(tcOrbServerObject orbServerObject, String objKey, String polKey,
			byte rowVersion[]) {
		super(orbServerObject);
		isTableName = "POP";
		initialize(new String[] { objKey, polKey }, rowVersion);
	}

	protected void names() {
		// This order must match the key array passed to initialize in the loading constructor.
		isKeyNames = (new String[] { "obj_key", "pol_key" });
	}

	public void eventPreInsert() {
		logger.debug(LoggerMessages.getMessage(
				"EnteredMethodDebug", "tcPOP/eventPreInsert"));
		// Only the exact string "1" counts as selected, so values such as "0" or "true" in either
		// column let the row through.
		if (getString("pop_denial").equals("1")
				&& getString("pop_revoke_object").equals("1")) {
			logger.error(LoggerMessages.getMessage(
					"DenyandRevoce", "tcPOL/eventPreInsert"));
			handleError("DOBJ.GEN_ERROR", new String[] { "Deny and Revoke cannot be selected at the same time." },
					new String[0]);
			return;
		}
		// Only insert checks for a provisioning process. On failure, the superclass pre-insert
		// hook is skipped.
		if (!hasProvisioningProcess())
			return;
		else {
			super.eventPreInsert();
			logger.debug(LoggerMessages.getMessage(
					"LeftMethodDebug", "tcPOP/eventPreInsert"));
			return;
		}
	}

	public void eventPreUpdate() {
		logger.debug(LoggerMessages.getMessage(
				"EnteredMethodDebug", "tcPOP/eventPreUpdate"));
		// Same deny-and-revoke rule as on insert. Update does not repeat the provisioning-process
		// check.
		if (getString("pop_denial").equals("1")
				&& getString("pop_revoke_object").equals("1")) {
			logger.error(LoggerMessages.getMessage(
					"DenyandRevoce", "tcPOL/eventPreUpdate"));
			handleError("DOBJ.GEN_ERROR", new String[] { "Deny and Revoke cannot be selected at the same time." },
					new String[0]);
			return;
		} else {
			super.eventPreUpdate();
			logger.debug(LoggerMessages.getMessage(
					"LeftMethodDebug", "tcPOP/eventPreUpdate"));
			return;
		}
	}

	/**
	 * Returns true when obj_key has a default provisioning package or any provisioning package
	 * linked through rop. Both counts must be zero to fail. A query error is logged, passed to
	 * handleError, and returns false.
	 */
	private boolean hasProvisioningProcess() {
		logger.debug(LoggerMessages.getMessage(
				"LeftMethodDebug", "tcPOP/hasProvisioningProcess"));
		try {
			String defaultProcessQuery = (new StringBuffer())
					.append(
							"select count(*) as counter from pkg where pkg_type='Provisioning' and pkg_obj_default=1")
					.append(" and obj_key = ").append(keyValue(getString("obj_key")))
					.toString();
			tcDataSet defaultProcessSet = new tcDataSet();
			defaultProcessSet.setQuery(getDataBase(), defaultProcessQuery);
			defaultProcessSet.executeQuery();
			String resourceProcessQuery = (new StringBuffer())
					.append("select count(*) as Counter from obj obj, ")
					.append(
							"rop rop, pkg pkg where rop.obj_key = obj.obj_key and rop.pkg_key = ")
					.append("pkg.pkg_key and pkg.pkg_type = 'Provisioning' and rop.obj_key = ")
					.append(keyValue(getString("obj_key"))).toString();
			tcDataSet resourceProcessSet = new tcDataSet();
			resourceProcessSet.setQuery(getDataBase(), resourceProcessQuery);
			resourceProcessSet.executeQuery();
			// The two queries alias the count differently, "Counter" and "counter", and each
			// getInt uses the alias of its own query.
			int resourceProcessCount = resourceProcessSet.getInt("Counter");
			int defaultProcessCount = defaultProcessSet.getInt("counter");
			// Example: no default package (0) but one package linked through rop (1) passes. Only
			// 0 and 0 is rejected.
			if (defaultProcessCount == 0 && resourceProcessCount == 0) {
				handleError("DOBJ.POP_NO_PROV_PROCESS");
				return false;
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPOL/hasProvisioningProcess", exception.getMessage()), exception);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while checking the provisioning process." },
					new String[0], exception);
			return false;
		}
		logger.debug(LoggerMessages.getMessage(
				"LeftMethodDebug", "tcPOP/hasProvisioningProcess"));
		return true;
	}

	private static String keyValue(String key) {
		// Normalizes a numeric key before it is put into SQL, for example " 042 " becomes "42". A
		// null or non-numeric key throws, and the caller's catch turns that into a handled error.
		return String.valueOf(Long.parseLong(key.trim()));
	}

}
