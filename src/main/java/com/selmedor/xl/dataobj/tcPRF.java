/*
 * Validates a PRF row, which maps a reconciliation field (orf_key) to a process field or child
 * table under a process task (tos_key), before the shared link-object insert or update runs. Both
 * pre-hooks run the same chain of checks in a fixed order and stop at the first failure: process
 * type, duplicate field mapping, duplicate target, form-field match, child-table match. The early
 * checks store values in instance fields (isObjKey, isOrfFieldType, isOrfParentKey) that the later
 * checks read, so the order cannot be changed freely. Deletion first removes, one by one, the
 * mappings of fields whose parent field is this row's orf_key.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.util.tcMTSUtil;
import com.selmedor.xl.orb.dataobj._tcPRFIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcPRF extends tcLinkDataObj
		implements _tcPRFIntfOperations {

	private static Logger logger = Logger.getLogger("Xellerate.Policies");
	/**
	 * Object key of the process, set by checkProcess. checkFieldMapping and checkTableMapping read
	 * it to skip trusted sources and the organization object.
	 */
	private String isObjKey;
	/**
	 * Field type of the reconciliation field, set by checkDuplicateValue. "Multi-Valued" sends a
	 * mapping down the child-table path instead of the form-column path.
	 */
	private String isOrfFieldType;
	/**
	 * Parent field of the reconciliation field, set by checkDuplicateValue. checkTableMapping uses
	 * it to decide which form's child tables are valid.
	 */
	private String isOrfParentKey;
	/**
	 * A column name equal to this, ignoring case, skips the form-field check, because it need not
	 * exist as a form field.
	 */
	private static final String OIM_OBJECT_STATUS = "OIM_OBJECT_STATUS";

	public tcPRF() {
		isObjKey = null;
		isOrfFieldType = null;
		isOrfParentKey = null;
		isTableName = "PRF";
	}

	protected tcPRF(tcOrbServerObject orbServerObject) {
		super(orbServerObject);
		isObjKey = null;
		isOrfFieldType = null;
		isOrfParentKey = null;
		isTableName = "PRF";
	}

	/**
	 * Loads an existing row. tosKey and orfKey follow the key order from names(), with the row
	 * version used when the row is loaded.
	 */
	public tcPRF(tcOrbServerObject orbServerObject, String tosKey, String orfKey,
			byte rowVersion[]) {
		super(orbServerObject);
		isObjKey = null;
		isOrfFieldType = null;
		isOrfParentKey = null;
		isTableName = "PRF";
		initialize(new String[] { tosKey, orfKey }, rowVersion);
	}

	protected void names() {
		isKeyNames = new String[2];
		isKeyNames[0] = "tos_key";
		isKeyNames[1] = "orf_key";
	}

	/**
	 * Each check reports its own error through handleError, so this method only returns. The
	 * superclass hook runs only when every check passes.
	 */
	protected void eventPreInsert() {
		logger.debug(LoggerMessages.getMessage(
				"EnteredMethodDebug", "tcPRF/eventPreInsert"));
		// Must run before checkFieldMapping and checkTableMapping, because it sets isObjKey.
		if (!checkProcess())
			return;
		if (!checkDuplicateORF())
			return;
		// Must run before the mapping checks, because it sets isOrfFieldType and isOrfParentKey.
		// If it is skipped, those fields stay null and the later checks end in their catch blocks.
		boolean valid = checkDuplicateValue();
		if (!valid)
			return;
		if (getString("prf_columnname").equalsIgnoreCase(OIM_OBJECT_STATUS))
			valid = true;
		else
			valid = checkFieldMapping();
		if (!valid)
			return;
		// Runs even for the OIM_OBJECT_STATUS column. It passes straight through unless the field
		// is Multi-Valued.
		valid = checkTableMapping();
		if (!valid) {
			return;
		} else {
			super.eventPreInsert();
			logger.debug(LoggerMessages.getMessage(
					"LeftMethodDebug", "tcPRF/eventPreInsert"));
			return;
		}
	}

	/**
	 * Same check chain as insert. The duplicate checks let an update through when the identifying
	 * values are unchanged, so the row is not counted against itself.
	 */
	protected void eventPreUpdate() {
		logger.debug(LoggerMessages.getMessage(
				"EnteredMethodDebug", "tcPRF/eventPreUpdate"));
		if (!checkProcess())
			return;
		if (!checkDuplicateORF())
			return;
		boolean valid = checkDuplicateValue();
		if (!valid)
			return;
		if (getString("prf_columnname").equalsIgnoreCase(OIM_OBJECT_STATUS))
			valid = true;
		else
			valid = checkFieldMapping();
		if (!valid)
			return;
		valid = checkTableMapping();
		if (!valid) {
			return;
		} else {
			super.eventPreUpdate();
			logger.debug(LoggerMessages.getMessage(
					"LeftMethodDebug", "tcPRF/eventPreUpdate"));
			return;
		}
	}

	/**
	 * Accepts only a task whose process package has pkg_type "Provisioning", compared ignoring
	 * case. It records the package's obj_key as a side effect.
	 */
	private boolean checkProcess() {
		logger.debug(LoggerMessages.getMessage(
				"EnteredMethodDebug", "tcPRF/checkProcess"));
		try {
			String tosKey = getString("tos_key");
			tcDataSet processSet = new tcDataSet();
			String query = (new StringBuffer())
					.append(
							"select pkg_type, obj_key from tos tos, pkg pkg where tos.pkg_key=pkg.pkg_key and tos.tos_key=")
					.append(keyValue(tosKey)).toString();
			processSet.setQuery(getDataBase(), query);
			processSet.executeQuery();
			// An empty result means tos_key matches no task joined to a package.
			if (processSet.isEmpty()) {
				logger.error(LoggerMessages.getMessage(
						"ProDefnotFnd", "tcPRF/checkProcess"));
				handleError("DOBJ.GEN_ERROR", new String[] { "Process Definition not found." },
						new String[0]);
				return false;
			}
			String processType = processSet.getString("pkg_type");
			isObjKey = processSet.getString("obj_key");
			if (!processType.equalsIgnoreCase("Provisioning")) {
				logger.error(LoggerMessages.getMessage(
						"Reconfld", "tcPRF/checkProcess"));
				handleError("DOBJ.GEN_ERROR",
						new String[] { "Reconciliation Field can only be mapped to Form Fields of a Provisioning Process." },
						new String[0]);
				return false;
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug", "tcPRF/checkProcess", exception.getMessage()), exception);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred checking process." }, new String[0],
					exception);
			return false;
		}
		logger.debug(LoggerMessages.getMessage(
				"LeftMethodDebug", "tcPRF/checkProcess"));
		return true;
	}

	/**
	 * Rejects a second mapping of the same reconciliation field under the same task.
	 */
	private boolean checkDuplicateORF() {
		logger.debug(LoggerMessages.getMessage(
				"EnteredMethodDebug", "tcPRF/checkDuplicateORF"));
		try {
			String tosKey = getString("tos_key");
			String orfKey = getString("orf_key");
			// On update with tos_key and orf_key unchanged, the existing row would match its own
			// count, so the check passes without querying.
			if (isUpdating()) {
				String currentTosKey = getCurrentString("tos_key");
				String currentOrfKey = getCurrentString("orf_key");
				if (tosKey.equals(currentTosKey) && orfKey.equals(currentOrfKey))
					return true;
			}
			tcDataSet countSet = new tcDataSet();
			String query = (new StringBuffer())
					.append(
							"select count(*) as count from prf prf where prf.orf_key=")
					.append(keyValue(orfKey)).append(" and prf.tos_key=").append(keyValue(tosKey))
					.toString();
			countSet.setQuery(getDataBase(), query);
			countSet.executeQuery();
			// Any count above zero fails. For example, one existing row with the same orf_key and
			// tos_key gives count 1, and the mapping is rejected.
			if (countSet.getInt("count") > 0) {
				logger.error(LoggerMessages.getMessage(
						"Mappingalrdyexists", "tcPRF/checkProcess"));
				handleError("DOBJ.GEN_ERROR",
						new String[] { "Mapping for this Reconciliation Field already exists." },
						new String[0]);
				return false;
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug", "tcPRF/checkDuplicateORF", exception.getMessage()), exception);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred checking mapping." }, new String[0],
					exception);
			return false;
		}
		logger.debug(LoggerMessages.getMessage(
				"LeftMethodDebug", "tcPRF/checkDuplicateORF"));
		return true;
	}

	/**
	 * Looks up the field's type and parent first, then enforces one target per task. A
	 * Multi-Valued field may map each child table (sdk_key) only once per tos_key. Any other field
	 * may map each process column name only once per tos_key.
	 */
	private boolean checkDuplicateValue() {
		logger.debug(LoggerMessages.getMessage(
				"EnteredMethodDebug", "tcPRF/checkDuplicateValue"));
		try {
			String tosKey = getString("tos_key");
			String orfKey = getString("orf_key");
			tcDataSet fieldSet = new tcDataSet();
			String query = (new StringBuffer())
					.append(
							"select orf_fieldtype, orf_parent_orf_key from orf where orf_key=")
					.append(keyValue(orfKey)).toString();
			fieldSet.setQuery(getDataBase(), query);
			fieldSet.executeQuery();
			isOrfFieldType = fieldSet.getString("orf_fieldtype");
			isOrfParentKey = fieldSet.getString("orf_parent_orf_key");
			// On update, the row passes if tos_key and the relevant target (sdk_key or
			// prf_columnname) are unchanged, so it does not collide with itself.
			if (isUpdating()) {
				String currentTosKey = getCurrentString("tos_key");
				if (isOrfFieldType.equals("Multi-Valued")) {
					String sdkKey = getString("sdk_key");
					String currentSdkKey = getCurrentString("sdk_key");
					if (tosKey.equals(currentTosKey) && sdkKey.equals(currentSdkKey))
						return true;
				} else {
					String columnName = getString("prf_columnname");
					String currentColumnName = getCurrentString("prf_columnname");
					if (tosKey.equals(currentTosKey) && columnName.equals(currentColumnName))
						return true;
				}
			}
			if (isOrfFieldType.equals("Multi-Valued")) {
				String sdkKey = getString("sdk_key");
				tcDataSet countSet = new tcDataSet();
				String countQuery = (new StringBuffer())
						.append(
								"select count(*) as count from prf prf where prf.sdk_key=")
						.append(keyValue(sdkKey)).append(" and prf.tos_key=").append(keyValue(tosKey))
						.toString();
				countSet.setQuery(getDataBase(), countQuery);
				countSet.executeQuery();
				if (countSet.getInt("count") > 0) {
					logger.error(LoggerMessages.getMessage(
							"Mappingfrchdtabalrexists",
							"tcPRF/checkDuplicateValue"));
					handleError("DOBJ.GEN_ERROR", new String[] { "Mapping for this Child Table already exists." },
							new String[0]);
					return false;
				}
			} else {
				String columnName = getString("prf_columnname");
				tcDataSet countSet = new tcDataSet();
				String countQuery = (new StringBuffer())
						.append(
								"select count(*) as count from prf prf where prf.prf_columnname='")
						.append(StringUtil.escapeSingleQuoteForDBUse(columnName)).append("' and prf.tos_key=").append(keyValue(tosKey))
						.toString();
				countSet.setQuery(getDataBase(), countQuery);
				countSet.executeQuery();
				if (countSet.getInt("count") > 0) {
					handleError("DOBJ.GEN_ERROR", new String[] { "Mapping for this Process Field already exists." },
							new String[0]);
					return false;
				}
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug", "tcPRF/checkDuplicateValue", exception.getMessage()), exception);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred checking mapping." }, new String[0],
					exception);
			return false;
		}
		logger.debug(LoggerMessages.getMessage(
				"LeftMethodDebug", "tcPRF/checkDuplicateValue"));
		return true;
	}

	/**
	 * Checks that a non-Multi-Valued field points at a real column of the process form.
	 * Multi-Valued fields are left to checkTableMapping.
	 */
	private boolean checkFieldMapping() {
		logger.debug(LoggerMessages.getMessage(
				"EnteredMethodDebug", "tcPRF/eventPreInsert"));
		try {
			if (isOrfFieldType.equals("Multi-Valued"))
				return true;
			// An empty column name is rejected before any form lookup.
			if (isNull("prf_columnname")) {
				logger.error(LoggerMessages.getMessage(
						"Proccfldmstbeprovided", "tcPRF/eventPreInsert"));
				handleError("DOBJ.GEN_ERROR", new String[] { "A process field must be provided." },
						new String[0]);
				return false;
			}
			String tosKey = getString("tos_key");
			getString("orf_key");
			String columnName = getString("prf_columnname");
			String sdkKey = getString("sdk_key");
			// Trusted sources and the Xellerate Organization object skip the form field check
			if (tcMTSUtil.isTrustedSource(getDataBase(), isObjKey))
				return true;
			tcDataSet organizationSet = new tcDataSet();
			String organizationQuery = (new StringBuffer())
					.append(
							"select obj_key from obj where upper(obj_name)='XELLERATE ORGANIZATION'")
					.toString();
			organizationSet.setQuery(getDataBase(), organizationQuery);
			organizationSet.executeQuery();
			// The organization object is found by its name, upper-cased, not by a fixed key.
			if (isObjKey.equals(organizationSet.getString("obj_key")))
				return true;
			// By default the column is looked up in the latest version of the form attached to the
			// task.
			tcDataSet fieldSet = new tcDataSet();
			String fieldQuery = (new StringBuffer())
					.append(
							"select sdc_variant_type, sdc_field_type from sdc sdc, tos tos,")
					.append(
							" sdk sdk where tos.sdk_key=sdk.sdk_key and sdk.sdk_key=sdc.sdk_key ")
					.append(
							"and tos.tos_key=")
					.append(keyValue(tosKey))
					.append(
							" and sdc.sdc_version=sdk.sdk_latest_version and sdc.sdc_name='")
					.append(StringUtil.escapeSingleQuoteForDBUse(columnName)).append("'").toString();
			// A non-blank sdk_key replaces that lookup with the latest version of the given form.
			// For example, tos form 7 with sdk_key "12" searches form 12 for the column.
			if (!sdkKey.trim().equals(""))
				fieldQuery = (new StringBuffer())
						.append(
								"select sdc_variant_type, sdc_field_type from sdc sdc, sdk ")
						.append(
								"sdk where sdk.sdk_key=sdc.sdk_key and sdk.sdk_key=")
						.append(keyValue(sdkKey))
						.append(
								" and sdc.sdc_version=sdk.sdk_latest_version and sdc.sdc_name='")
						.append(StringUtil.escapeSingleQuoteForDBUse(columnName)).append("'").toString();
			fieldSet.setQuery(getDataBase(), fieldQuery);
			fieldSet.executeQuery();
			if (fieldSet.isEmpty()) {
				handleError("DOBJ.GEN_ERROR", new String[] { "Process Form Field not found." },
						new String[0]);
				return false;
			}
			fieldSet.getString("sdc_variant_type");
			String fieldType = fieldSet.getString("sdc_field_type");
			// An IT Resource field must target a column of type ITResourceLookupField, compared
			// ignoring case. Other field types accept any column type.
			if (isOrfFieldType.equalsIgnoreCase("IT Resource")
					&& !fieldType.equalsIgnoreCase("ITResourceLookupField")) {
				logger.error(LoggerMessages.getMessage(
						"ReconfldITresource", "tcPRF/eventPreInsert"));
				handleError("DOBJ.GEN_ERROR",
						new String[] { "Reconciliation Field of type ITResource must be mapped to Process Form Field of type tcITResourceLookupField." },
						new String[0]);
				return false;
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug", "tcPRF/checkFieldMapping", exception.getMessage()), exception);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred checking mapping." }, new String[0],
					exception);
			return false;
		}
		logger.debug(LoggerMessages.getMessage(
				"LeftMethodDebug", "tcPRF/checkFieldMapping"));
		return true;
	}

	/**
	 * Applies only to Multi-Valued fields. It checks that sdk_key names a child table of the
	 * correct parent form.
	 */
	private boolean checkTableMapping() {
		logger.debug(LoggerMessages.getMessage(
				"EnteredMethodDebug", "tcPRF/checkTableMapping"));
		try {
			if (!isOrfFieldType.equals("Multi-Valued"))
				return true;
			if (isNull("sdk_key")) {
				logger.error(LoggerMessages.getMessage(
						"Prchildtablenotprovided", "tcPRF/checkTableMapping"));
				handleError("DOBJ.GEN_ERROR", new String[] { "A process child table must be provided." },
						new String[0]);
				return false;
			}
			String tosKey = getString("tos_key");
			getString("orf_key");
			String sdkKey = getString("sdk_key");
			if (tcMTSUtil.isTrustedSource(getDataBase(), isObjKey))
				return true;
			tcDataSet organizationSet = new tcDataSet();
			String organizationQuery = (new StringBuffer())
					.append(
							"select obj_key from obj where upper(obj_name)='XELLERATE ORGANIZATION'")
					.toString();
			organizationSet.setQuery(getDataBase(), organizationQuery);
			organizationSet.executeQuery();
			if (isObjKey.equals(organizationSet.getString("obj_key")))
				return true;
			tcDataSet childSet = null;
			String childQuery;
			// Child tables of the parent field's table, or of the process form itself
			if (isOrfParentKey != null && !isOrfParentKey.trim().equals(""))
				childQuery = (new StringBuffer())
						.append(
								"select sdh.sdh_child_key from sdh sdh, prf prf where sdh.sdh_parent_key=")
						.append(
								"prf.sdk_key and prf.orf_key=")
						.append(keyValue(isOrfParentKey)).append(" and prf.tos_key=")
						.append(keyValue(tosKey)).toString();
			else
				childQuery = (new StringBuffer())
						.append(
								"select sdh.sdh_child_key from sdh sdh, tos tos where ")
						.append("sdh.sdh_parent_key=tos.sdk_key and tos.tos_key=")
						.append(keyValue(tosKey)).toString();
			childSet = new tcDataSet();
			childSet.setQuery(getDataBase(), childQuery);
			childSet.executeQuery();
			// The parent form has no child tables at all, so no sdk_key could match.
			if (childSet.isEmpty()) {
				logger.error(LoggerMessages.getMessage(
						"Invalidchildtable", "tcPRF/checkTableMapping"));
				handleError("DOBJ.GEN_ERROR",
						new String[] { "Process Form does not have a valid child table." },
						new String[0]);
				return false;
			}
			boolean found = false;
			// Linear scan over the child keys, compared to sdk_key as exact strings. For example,
			// children "5" and "9" with sdk_key "9" stop at the second row with found set.
			for (int row = 0; row < childSet.getRowCount(); row++) {
				childSet.goToRow(row);
				if (childSet.getString("sdh_child_key").equals(sdkKey)) {
					found = true;
					break;
				}
			}

			if (!found) {
				logger.error(LoggerMessages.getMessage(
						"Nochildtable", "tcPRF/checkTableMapping"));
				handleError("DOBJ.GEN_ERROR",
						new String[] { "Process Form does not have the specified child table." },
						new String[0]);
				return false;
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug", "tcPRF/checkTableMapping", exception.getMessage()), exception);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred checking mapping." }, new String[0],
					exception);
			return false;
		}
		logger.debug(LoggerMessages.getMessage(
				"LeftMethodDebug", "tcPRF/checkTableMapping"));
		return true;
	}

	/**
	 * Before the row itself is deleted, it deletes the PRF rows of every ORF field whose parent is
	 * this row's orf_key. Each child tcPRF runs this same method, so descendants deeper down are
	 * removed first.
	 */
	protected boolean deleteImplementation() {
		try {
			String query = (new StringBuffer())
					.append(
							"select orf.orf_key, prf.tos_key, prf.prf_rowver from orf orf, prf prf where orf.orf_key=prf.orf_key")
					.append(" and orf.orf_parent_orf_key=")
					.append(keyValue(getString("orf_key"))).toString();
			tcDataSet childMappingSet = new tcDataSet();
			childMappingSet.setQuery(getDataBase(), query);
			childMappingSet.executeQuery();
			if (!childMappingSet.isEmpty()) {
				for (int i = 0; i < childMappingSet.getRowCount(); i++) {
					childMappingSet.goToRow(i);
					// Each child is loaded with its own tos_key, orf_key and row version and
					// deleted through the data-object path, so its own hooks run.
					tcPRF childMapping = new tcPRF(this,
							childMappingSet.getString("tos_key"),
							childMappingSet.getString("orf_key"),
							childMappingSet.getByteArray("prf_rowver"));
					// Registers this object as the child's error receiver only around delete().
					// Errors raised by the child are then reported through this object.
					childMapping.addErrorReceiver(this);
					childMapping.delete();
					childMapping.removeErrorReceiver(this);
				}

			}
		} catch (Exception exception) {
			// A failure here is reported, but the parent row's deletion below still runs.
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug", "tcPRF/deleteImplementation", exception.getMessage()), exception);
			handleError("DOBJ.GEN_ERROR",
					new String[] { "Error occurred while deleting mapping." },
					new String[0], exception);
		}
		return super.deleteImplementation();
	}

	private static String keyValue(String key) {
		return String.valueOf(Long.parseLong(key.trim()));
	}

}
