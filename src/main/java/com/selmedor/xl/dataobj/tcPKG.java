/*
 * Data object for rows of the pkg table, keyed by pkg_key, that hooks into the insert, update and
 * delete events inherited from tcTableDataObj. Before insert and update it rejects a pkg_name that
 * holds a character from INVALID_CHARACTERS or matches another row's name ignoring case, and it
 * adjusts pkg_obj_default so that an obj_key keeps a default row. After insert or update,
 * defaultProcessCheck clears the flag on the other rows with the same obj_key and pkg_type. After
 * insert it writes pug rows granting write and delete to the saving user's groups and to SYSTEM
 * ADMINISTRATORS. Deletion is refused while tos rows, orc rows or a parent pkh link point at the
 * row; otherwise dependent pkh, emd, pug, rop and rul rows are removed first.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcPKGIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class tcPKG extends tcTableDataObj implements _tcPKGIntfOperations {
	private static Logger logger = Logger.getLogger("Xellerate.Server");
	/**
	 * Characters not allowed anywhere in pkg_name. containsInvalidCharacters tests each one in
	 * turn, so their order does not change the result.
	 */
	private final static String INVALID_CHARACTERS = ";#/%=|+,\\'\"<>";
	boolean defaultProcess = false;

	/**
	 * Sets only the table and key names that the inherited persistence code works with, and loads
	 * no row.
	 */
	public tcPKG() {
		isTableName = "pkg";
		isKeyName = "pkg_key";
	}

	protected tcPKG(tcOrbServerObject serverObject) {
		super(serverObject);
		isTableName = "pkg";
		isKeyName = "pkg_key";
	}

	/**
	 * Loads the existing row for key. Callers in this class pass the rowver column read from their
	 * own query, as defaultProcessCheck does with pkg_rowver.
	 */
	public tcPKG(tcOrbServerObject serverObject, String key, byte rowVersion[]) {
		super(serverObject);
		isTableName = "pkg";
		isKeyName = "pkg_key";
		initialize(key, rowVersion);
	}

	/**
	 * Runs before a new row is written. It checks the name, then makes the row the obj_key default
	 * when no Approval or Provisioning row of the same pkg_type already holds that flag, and
	 * finally defers to the superclass. Only a taken name returns early, and that early return
	 * also skips super.eventPreInsert.
	 */
	protected void eventPreInsert() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcPKG/eventPreInsert"));
		try {
			// The trim means that leading and trailing spaces are ignored. Any listed character
			// inside the name still counts.
			if (containsInvalidCharacters(getString("pkg_name").trim()))
				handleError("DOBJ.CONTAINS_INVALID_CHARS",
						new String[] { "Process Name" }, new String[0]);

			// validateName compares upper-cased names, so a new row named 'Foo' clashes with an
			// existing 'FOO'.
			if (!validateName(getSqlText("pkg_name"))) {
				handleError("DOBJ.PKG_NAME_TAKEN");
				return;
			}
			// An empty obj_key skips the default handling entirely.
			if (!getString("obj_key").equals("")) {
				tcDataSet set = new tcDataSet();
				// Counts the rows of the same pkg_type that already hold the default flag for this
				// obj_key, limited to the types Approval and Provisioning. For any other pkg_type
				// the in-list never matches, so the count is 0 and the new row becomes the
				// default.
				set
						.setQuery(
								ioDataBase,
								new StringBuffer()
										.append(
												"select count(*) as count from  pkg pkg where pkg_type=")
										.append(getSqlText("pkg_type")).append(
												" and pkg_type in ('")
										.append("Approval").append("','")
										.append("Provisioning").append(
												"') and pkg_obj_default='")
										.append("1").append("' and obj_key=")
										.append(getSqlText("obj_key"))
										.toString());
				set.executeQuery();
				// A count of zero, as for the first Provisioning row of an obj_key, gives this row
				// the flag. When a default already exists, the submitted value is left as it is.
				if (set.getInt("count") == 0)
					setString("pkg_obj_default", "1");
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPKG/eventPreInsert", exception.getMessage()), exception);
			// A failure in these checks is reported through handleError, and control then still
			// reaches super.eventPreInsert below.
			handleError("DOBJ.PKG_EX_NAME_CHECK", exception);
		}
		super.eventPreInsert();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcPKG/eventPreInsert"));
	}

	/**
	 * Repeats the insert checks for a changed row, then guards against removing the last default
	 * flag of an obj_key. A failure here returns before super.eventPreUpdate, unlike the insert
	 * path.
	 */
	protected void eventPreUpdate() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcPKG/eventPreUpdate"));
		try {
			if (containsInvalidCharacters(getString("pkg_name").trim())) {
				logger.error(LoggerMessages.getMessage(
						"InvalidCharsPresent", "tcPKG/eventPreUpdate"));
				handleError("DOBJ.CONTAINS_INVALID_CHARS",
						new String[] { "Process Name" }, new String[0]);
			}
			// getCurrentSqlText gives the stored value and getSqlText the pending one, and both
			// are trimmed before they are compared.
			String currentName = getCurrentSqlText("pkg_name").trim();
			String newName = getSqlText("pkg_name").trim();
			// The uniqueness query runs only when the name really changed ignoring case, because
			// otherwise the row's own stored name would count as a clash. Renaming 'Foo' to 'FOO'
			// therefore skips the lookup.
			if (!currentName.equalsIgnoreCase(newName))
				if (!validateName(newName)) {
					handleError("DOBJ.PKG_NAME_TAKEN");
					return;
				}
			boolean currentDefault = getCurrentBoolean("pkg_obj_default");
			// Only the change from default to non-default is examined. If no other row with the
			// same pkg_type and obj_key holds the flag, the flag is forced back to true. For
			// example, clearing the flag on the sole default row finds a count of 0, and the row
			// stays the default.
			if (currentDefault != getBoolean("pkg_obj_default") && currentDefault) {
				tcDataSet set = new tcDataSet();
				set
						.setQuery(
								ioDataBase,
								new StringBuffer()
										.append(
												"select count(*) as count from  pkg pkg where pkg_type=")
										.append(getSqlText("pkg_type")).append(
												" and pkg_obj_default='")
										.append("1").append("' and obj_key=")
										.append(getSqlText("obj_key"))
										.append(" and pkg.pkg_key !=")
										.append(getSqlText("pkg_key"))
										.toString());
				set.executeQuery();
				if (set.getInt("count") == 0)
					setBoolean("pkg_obj_default", true);
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPKG/eventPreUpdate", exception.getMessage()), exception);
			handleError("DOBJ.EVT_REJECTION", exception);
			return;
		}
		super.eventPreUpdate();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcPKG/eventPreUpdate"));
	}

	/**
	 * Returns true only when no pkg row has the same upper-cased name. The argument is appended to
	 * the SQL as given, which is why both callers pass the getSqlText form. Any query failure
	 * yields false, which the callers report as a taken name.
	 */
	private boolean validateName(String name) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcPKG/validateName"));
		boolean valid = true;
		try {
			tcDataSet set = new tcDataSet();
			set
					.setQuery(ioDataBase,
							new StringBuffer()
									.append(
											"select count(*) as counter from pkg where upper(pkg_name)=")
									.append(name.toUpperCase()).toString());
			set.executeQuery();
			if (set.getInt("counter") <= 0)
				valid = true;
			else
				valid = false;
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPKG/validateName", exception.getMessage()), exception);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcPKG/validateName"));
			valid = false;
		}
		return valid;
	}

	/**
	 * Grants pug rows with pug_write and pug_delete set to 1 for this pkg_key. It first covers
	 * each group of the current database user other than ALL USERS, then covers SYSTEM
	 * ADMINISTRATORS. Errors are only logged and not passed to handleError, so an insert is not
	 * rejected by a failure here.
	 */
	private void assignAdmins() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcPKG/assignAdmins"));
		try {
			tcDataSet set = new tcDataSet();
			set
					.setQuery(
							getDataBase(),
							new StringBuffer()
									.append(
											"SELECT * FROM ugp WHERE ugp_name !='ALL USERS' AND ugp_key in(SELECT ugp_key FROM usg WHERE usr_key=")
									.append(getDataBase().getUser()).append(")")
									.toString());
			set.executeQuery();
			int i = 0;
			if (set.getRowCount() > 0)
				for (i = 0; i < set.getRowCount(); i++) {
					set.goToRow(i);
					// One tcPUG per group row, with this object as parent and an empty row
					// version, is filled and saved immediately.
					tcPUG groupPermission = new tcPUG(this, getString("pkg_key"), set
							.getString("ugp_key"), new byte[0]);
					groupPermission.setString("pug_write", "1");
					groupPermission.setString("pug_delete", "1");
					groupPermission.save();
				}

			tcDataSet adminGroup = new tcDataSet();
			adminGroup
					.setQuery(getDataBase(),
							"SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
			adminGroup.executeQuery();
			// This lookup avoids a second pug row for the admin group when the loop above already
			// created one because the user belongs to that group.
			tcDataSet adminPermissions = new tcDataSet();
			adminPermissions
					.setQuery(
							getDataBase(),
							new StringBuffer().append(
									"SELECT * FROM pug WHERE pkg_key=").append(
									getString("pkg_key")).append(
									" AND ugp_key=").append(
									adminGroup.getSqlText("ugp_key")).toString());
			adminPermissions.executeQuery();
			if (adminPermissions.getRowCount() <= 0) {
				tcPUG adminPug = new tcPUG(this, getString("pkg_key"), adminGroup
						.getString("ugp_key"), new byte[0]);
				adminPug.setString("pug_write", "1");
				adminPug.setString("pug_delete", "1");
				adminPug.save();
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPKG/assignAdmins", exception.getMessage()), exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcPKG/assignAdmins"));
	}

	/**
	 * Permissions are granted before the default flag is cleared on the sibling rows. Both helpers
	 * already catch Exception themselves.
	 */
	protected void eventPostInsert() {
		try {
			assignAdmins();
			defaultProcessCheck();
		} catch (Exception exception) {
			handleError("DOBJ.EVT_REJECTION", exception);
		}
		super.eventPostInsert();
	}

	/**
	 * Compares the pending and current source field and hierarchy. A change in either one
	 * recomputes the descriptive key of the existing orders, while defaultProcessCheck runs on
	 * every update.
	 */
	protected void eventPostUpdate() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcPKG/eventPostUpdate"));
		String srcField = getString("pkg_tos_instance_src_field");
		String currentSrcField = getCurrentString("pkg_tos_instance_src_field");
		String srcHierarchy = getString("pkg_tos_instance_src_hierarchy");
		String currentSrcHierarchy = getCurrentString("pkg_tos_instance_src_hierarchy");
		if (!srcField.equals(currentSrcField) || !srcHierarchy.equals(currentSrcHierarchy))
			setOrcTosInstanceKey();
		defaultProcessCheck();
		super.eventPostUpdate();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcPKG/eventPostUpdate"));
	}

	/**
	 * Checks in order whether the pkg has tos rows, is referenced by orc rows, or is the child of
	 * a pkh link. Each of these refusals returns before super.eventPreDelete. Otherwise the method
	 * deletes the dependent rows and then defers to the superclass.
	 */
	protected void eventPreDelete() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcPKG/eventPreDelete"));
		String pkgKey = getString("pkg_key");
		try {
			if (isAtomicPackage()) {
				logger.error(LoggerMessages.getMessage("DelPerDenied",
						"tcPKG/eventPreDelete"));
				handleError("DOBJ.PKG_DELETE_DENIED");
				return;
			}
			tcDataSet set = new tcDataSet();
			set
					.setQuery(
							ioDataBase,
							new StringBuffer()
									.append(
											"select count(*) as counter from orc where pkg_key=")
									.append(pkgKey).append("").toString());
			set.executeQuery();
			if (set.getInt("counter") > 0) {
				logger.error(LoggerMessages.getMessage("DelDeniedOrdered",
						"tcPKG/eventPreDelete"));
				handleError("DOBJ.PKG_DELETE_DENIED_ORDERED");
				return;
			}
			// Only links where this pkg is the child block deletion. Links where it is the parent
			// are removed below.
			tcDataSet parentLinks = new tcDataSet();
			parentLinks
					.setQuery(
							ioDataBase,
							new StringBuffer()
									.append(
											"select count(*) as counter from pkh where pkh_child_pkg_key=")
									.append(pkgKey).append("").toString());
			parentLinks.executeQuery();
			if (parentLinks.getInt("counter") > 0) {
				logger.error(LoggerMessages.getMessage("DelDeniedChild",
						"tcPKG/eventPreDelete"));
				handleError("DOBJ.PKG_DELETE_DENIED_CHILD");
				return;
			}

			tcDataSet childLinks = new tcDataSet();
			// The parent links are deleted in descending pkh_sequence order. Each tcPKH is marked
			// with setParentDeleting(true) before its delete is called.
			childLinks
					.setQuery(
							ioDataBase,
							new StringBuffer()
									.append(
											"select pkh_key, pkh_rowver from pkh where pkg_key=")
									.append(pkgKey).append(
											" order by pkh_sequence desc")
									.toString());
			childLinks.executeQuery();
			for (int i = 0; i < childLinks.getRowCount(); i++) {
				childLinks.goToRow(i);
				String pkhKey = childLinks.getString("pkh_key");
				byte pkhRowVersion[] = childLinks.getByteArray("pkh_rowver");
				tcPKH childLink = new tcPKH(this, pkhKey, null, null, pkhRowVersion);
				childLink.setParentDeleting(true);
				childLink.delete();
			}

			// Each helper catches its own exceptions and reports them via handleError.
			deleteEmdReferences();
			deletePugReferences();
			deleteRopReferences();
			deleteRulReferences();
			super.eventPreDelete();
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPKG/eventPreDelete", exception.getMessage()), exception);
			handleError("DOBJ.EVT_REJECTION", exception);
			logger.debug(LoggerMessages.getMessage("LeftsMethodDebug",
					"tcPKG/eventPreDelete"));
			return;
		}
	}

	/**
	 * Derives pkg_order_for_user as "1" or "0". A pkg with tos rows takes the tos_order_for_user
	 * of the first row. A pkg without them takes "1" when any child pkg reached through pkh has
	 * pkg_order_for_user "1". For example, with no tos rows and children flagged "0" and "1", the
	 * result is "1", and the loop stops at the second child.
	 */
	public void calculateOrderForUser() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcPKG/calculateOrderForUser"));
		try {
			String orderForUser = "0";
			tcDataSet set = new tcDataSet();
			set
					.setQuery(
							ioDataBase,
							new StringBuffer()
									.append(
											"select tos.tos_key, tos.tos_order_for_user from  tos tos where tos.pkg_key=")
									.append(getSqlText("pkg_key"))
									.append("").toString());
			set.executeQuery();
			if (set.getRowCount() > 0) {
				set.getString("tos_key");
				String tosOrderForUser = set.getString("tos_order_for_user");
				if (tosOrderForUser.trim().equals("1"))
					orderForUser = "1";
			} else {
				tcDataSet childPackages = new tcDataSet();
				childPackages
						.setQuery(
								ioDataBase,
								new StringBuffer()
										.append(
												"select pkg.pkg_key, pkg.pkg_order_for_user from  pkh pkh, pkg pkg where pkh.pkg_key=")
										.append(getSqlText("pkg_key")).append(
												" and pkh.pkh_child_pkg_key = pkg.pkg_key")
										.toString());
				childPackages.executeQuery();
				for (int i = 0; i < childPackages.getRowCount(); i++) {
					childPackages.goToRow(i);
					childPackages.getString("pkg_key");
					String childOrderForUser = childPackages.getString("pkg_order_for_user");
					if (childOrderForUser.trim().equals("1")) {
						orderForUser = "1";
						break;
					}
				}

			}
			// Comparing first means save is called only when the derived value actually differs.
			if (!orderForUser.equals(getString("pkg_order_for_user"))) {
				setString("pkg_order_for_user", orderForUser);
				save();
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPKG/calculateOrderForUser", exception.getMessage()),
					exception);
			handleError("DOBJ.PKG_USER_ERROR", exception);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcPKG/calculateOrderForUser"));
			return;
		}
	}

	/**
	 * True when any tos row references this pkg_key. eventPreDelete treats such a pkg as one that
	 * cannot be deleted.
	 */
	private boolean isAtomicPackage() throws Exception {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcPKG/isAtomicPackage"));
		String pkgKey = getString("pkg_key");
		tcDataSet set = new tcDataSet();
		set.setQuery(ioDataBase, new StringBuffer().append(
				"select count(*) as counter from tos where pkg_key=").append(
				pkgKey.trim()).append("").toString());
		set.executeQuery();
		if (set.getInt("counter") > 0)
			return true;
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcPKG/isAtomicPackage"));
		return false;
	}

	/**
	 * Rewrites orc_tos_instance_key on each orc row of this pkg according to
	 * pkg_tos_instance_src_field. The value usr_login uses the login of the order's usr_key,
	 * act_name uses the act_name of its act_key, and orc_key uses the order's own key. Any other
	 * value is read as a table.column pair. A failure on one order is logged and the loop moves on
	 * to the next. Both exits reset the status text through setToDefaultStatus.
	 */
	private void setOrcTosInstanceKey() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcPKG/setOrcTosInstanceKey"));
		setStatus("Updating Descriptive Field for existing orders");
		try {
			String pkgKey = getString("pkg_key");
			String orderQuery = (new StringBuffer())
					.append(
							"Select orc_key, orc_rowver, usr_key, act_key from orc orc where orc.pkg_key =")
					.append(pkgKey).append("").toString();
			tcDataSet set = new tcDataSet();
			set.setQuery(getDataBase(), orderQuery);
			set.executeQuery();
			String srcField = getString("pkg_tos_instance_src_field");
			String srcHierarchy = getString("pkg_tos_instance_src_hierarchy");
			int i;
			if (srcField.equalsIgnoreCase("usr_login")) {

				i = 0;
				for (i = 0; i < set.getRowCount(); i++)
					try {
						set.goToRow(i);
						tcDataSet userData = new tcDataSet();
						userData
								.setQuery(
										getDataBase(),
										(new StringBuffer())
												.append(
														"select usr_login from usr where usr_key=")
												.append(
														set
																.getSqlText("usr_key"))
												.append("").toString());
						userData.executeQuery();
						String instanceKey = userData.getString("usr_login");
						// Each order is loaded with the orc_rowver read above. This object is
						// registered as error receiver only for the duration of its save.
						tcORC order = new tcORC(this, set.getString("orc_key"),
								"", "", "", set.getByteArray("orc_rowver"));
						order.addErrorReceiver(this);
						order.setString("orc_tos_instance_key", instanceKey);
						order.save();
						order.removeErrorReceiver(this);
					} catch (Exception exception) {
						logger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug", "tcPKG/setOrcTosInstanceKey", exception.getMessage()), exception);
						logger.error((new StringBuffer()).append(
								"Error setting Orc Tos Instance Key for Orc:")
								.append(exception.getMessage()).toString());
					}
			} else if (srcField.equalsIgnoreCase("act_name")) {

				i = 0;
				for (i = 0; i < set.getRowCount(); i++)
					try {
						set.goToRow(i);
						tcDataSet organizationData = new tcDataSet();
						organizationData
								.setQuery(
										getDataBase(),
										(new StringBuffer())
												.append(
														"select act_name from act where act_key=")
												.append(
														set
																.getSqlText("act_key"))
												.append("").toString());
						organizationData.executeQuery();
						String instanceKey = organizationData.getString("act_name");
						tcORC order = new tcORC(this, set.getString("orc_key"),
								"", "", "", set.getByteArray("orc_rowver"));
						order.addErrorReceiver(this);
						order.setString("orc_tos_instance_key", instanceKey);
						order.save();
						order.removeErrorReceiver(this);
					} catch (Exception exception) {
						logger.error((new StringBuffer()).append(
								"Error setting Orc Tos Instance Key for Orc:")
								.append(exception.getMessage()).toString());
						logger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug", "tcPKG/setOrcTosInstanceKey", exception.getMessage()), exception);
					}
			} else if (srcField.equalsIgnoreCase("orc_key")) {

				i = 0;
				for (i = 0; i < set.getRowCount(); i++)
					try {
						set.goToRow(i);
						String instanceKey = set.getString("orc_key");
						tcORC order = new tcORC(this, set.getString("orc_key"),
								"", "", "", set.getByteArray("orc_rowver"));
						order.addErrorReceiver(this);
						order.setString("orc_tos_instance_key", instanceKey);
						order.save();
						order.removeErrorReceiver(this);
					} catch (Exception exception) {
						logger.error((new StringBuffer()).append(
								"Error setting Orc Tos Instance Key for Orc:")
								.append(exception.getMessage()).toString());
						logger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug", "tcPKG/setOrcTosInstanceKey", exception.getMessage()), exception);
					}
			} else {
				// source field has the form "table.column"
				String tableName = srcField.substring(0, srcField.indexOf("."));
				// For "t.col" this gives table "t" and column "col". With no dot, indexOf returns
				// -1, substring throws, and the outer catch logs the error.
				String columnName = srcField.substring(srcField.indexOf(".") + 1);
				// A leading or trailing dot, as in ".col", leaves one side empty, so the method
				// stops without touching any order.
				if (tableName == null || tableName.trim().equals("") || columnName == null
						|| columnName.trim().equals("")) {
					setToDefaultStatus();
					return;
				}
				int j = 0;
				for (j = 0; j < set.getRowCount(); j++)
					try {
						set.goToRow(j);
						// follow the child orders along the process hierarchy
						StringTokenizer childPkgKeys = new StringTokenizer(
								srcHierarchy, ".");
						String childOrcKey = "";
						String parentOrcKey = set.getSqlText("orc_key");
						while (childPkgKeys.hasMoreTokens()) {
							String childPkgKey = childPkgKeys.nextToken();
							String childQuery = (new StringBuffer())
									.append(
											"select orc_key, pkg_key from orc where orc_parent_key=")
									.append(parentOrcKey).append(
											" and pkg_key = ").append(childPkgKey)
									.append("").toString();
							tcDataSet childOrder = new tcDataSet();
							childOrder.setQuery(getDataBase(), childQuery);
							childOrder.executeQuery();
							// childOrcKey keeps the plain key for the final lookup, while
							// parentOrcKey keeps the getSqlText form for the next step's query.
							childOrcKey = childOrder.getString("orc_key");
							parentOrcKey = childOrder.getSqlText("orc_key");
						}
						tcDataSet sourceData = new tcDataSet();
						sourceData
								.setQuery(
										getDataBase(),
										(new StringBuffer())
												.append("select ")
												.append(columnName).append(" from ")
												.append(tableName).append(
														" where orc_key=")
												.append(childOrcKey).append("")
												.toString());
						sourceData.executeQuery();
						String instanceKey;
						// The order's own key is used when the source row is missing or its value
						// is blank.
						if (sourceData.isEmpty())
							instanceKey = set.getString("orc_key");
						else
							instanceKey = sourceData.getString(columnName);
						if (instanceKey.trim().equals(""))
							instanceKey = set.getString("orc_key");
						tcORC order = new tcORC(this, set.getString("orc_key"),
								"", "", "", set.getByteArray("orc_rowver"));
						order.addErrorReceiver(this);
						order.setString("orc_tos_instance_key", instanceKey);
						order.save();
						order.removeErrorReceiver(this);
					} catch (Exception exception) {
						logger.error((new StringBuffer()).append(
								"Error setting Orc Tos Instance Key for Orc:")
								.append(exception.getMessage()).toString());
						logger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug", "tcPKG/setOrcTosInstanceKey", exception.getMessage()), exception);
					}

			}
		} catch (Exception exception) {
			logger.error((new StringBuffer())
					.append("Error trying to set Orc Tos Instance Key:")
					.append(exception.getMessage()).toString());
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPKG/setOrcTosInstanceKey", exception.getMessage()),
					exception);
		}
		setToDefaultStatus();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcPKG/setOrcTosInstanceKey"));
	}

	/**
	 * When this row is the default and obj_key is neither empty nor "0", clears pkg_obj_default on
	 * the other rows with the same obj_key and pkg_type. This leaves this row as their single
	 * default. Each of those rows is loaded with its own pkg_rowver and saved separately, and
	 * errors are only logged.
	 */
	private void defaultProcessCheck() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcPKG/defaultProcessCheck"));
		try {
			if (getString("PKG_OBJ_DEFAULT").equals("1")
					&& (!getString("obj_key").equals("") && !getString(
							"obj_key").equals("0"))) {
				tcDataSet set = new tcDataSet();
				set
						.setQuery(
								ioDataBase,
								new StringBuffer()
										.append(
												"select pkg_key,pkg_rowver from pkg where pkg_obj_default=1 and obj_key=")
										.append(getSqlText("obj_key"))
										.append(" and pkg_type=").append(
												getSqlText("pkg_type")).append(
												" and pkg_key!=").append(
												getSqlText("pkg_key"))
										.toString());
				set.executeQuery();
				if (set.getRowCount() > 0) {
					for (int i = 0; i < set.getRowCount(); i++) {
						set.goToRow(i);
						tcPKG otherPackage = new tcPKG(this,
								set.getString("pkg_key"), set
										.getByteArray("pkg_rowver"));
						otherPackage.setString("pkg_obj_default", "0");
						otherPackage.save();
					}

				}
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPKG/defaultProcessCheck", exception.getMessage()),
					exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcPKG/defaultProcessCheck"));
	}

	/**
	 * Child objects defer to their parent, and inserts follow the superclass rule. Update and
	 * delete are allowed when at least one pug row for this pkg_key and one of the user's groups
	 * has pug_write or pug_delete set to "1". Any other operation returns false and is not cached.
	 */
	public boolean isOperationAllowed(String operation) throws Exception {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcPKG/isOperationAllowed"));
		if (ioParentDataObj != null)
			return ioParentDataObj.isOperationAllowed(operation);
		if (operation.equalsIgnoreCase("SEL_INSERT_ALLOW"))
			return super.isOperationAllowed(operation);
		boolean allowed = false;
		Object obj = null;
		Boolean cached;
		// Results are cached per operation name in ihOperationAllowed. A later change to the
		// user's groups is therefore not seen by this object, and insert checks never reach this
		// cache.
		if ((cached = (Boolean) ihOperationAllowed.get(operation)) != null)
			return cached.booleanValue();
		tcDataSet memberships = tcUSR.getMemberOf(getDataBase(), getDataBase()
				.getUser());
		ArrayList groupKeys = APIUtils.dataSetToArrayList(memberships, "ugp_key");
		String clause = "";
		String permissionColumn;
		if (operation.equalsIgnoreCase("SEL_UPDATE_ALLOW"))
			permissionColumn = "pug_write";
		else if (operation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
			permissionColumn = "pug_delete";
		else
			return false;
		tcDataSet countSet = new tcDataSet();
		// A user in two groups, one of which has pug_delete "1" on this pkg, gets a count of 1 and
		// is allowed SEL_DELETE_ALLOW.
		countSet.setQuery(getDataBase(), (new StringBuffer())
				.append("SELECT count(*) as count FROM pug WHERE pkg_key=")
				.append(getSqlText("pkg_key")).append(" ").append(
						APIUtils.getInClause(groupKeys, "ugp_key")).append(
						" and ").append(permissionColumn).append("='1'").toString());

		countSet.executeQuery();
		if (countSet.getInt("count") > 0)
			allowed = true;
		else
			allowed = false;
		ihOperationAllowed.put(operation, new Boolean(allowed));
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcPKG/isOperationAllowed"));
		return allowed;
	}

	/**
	 * Deletes each emd row of this pkg_key through its own tcEMD, loaded with the emd_rowver read
	 * here. Any failure is reported through handleError with a generic message.
	 */
	private void deleteEmdReferences() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcPKG/deleteEmdReferences"));
		try {
			tcDataSet set = new tcDataSet();
			set.setQuery(getDataBase(), (new StringBuffer())
					.append("SELECT emd_key, emd_rowver FROM emd WHERE pkg_key=")
					.append(getDataSet().getSqlText("pkg_key")).toString());
			set.executeQuery();
			int i = 0;
			for (i = 0; i < set.getRowCount(); i++) {
				set.goToRow(i);
				tcEMD emailDefinition = new tcEMD(this, set.getString("emd_key"), set
						.getByteArray("emd_rowver"));
				emailDefinition.addErrorReceiver(this);
				emailDefinition.delete();
				emailDefinition.removeErrorReceiver(this);
			}

		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPKG/deleteEmdReferences", exception.getMessage()),
					exception);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting EMD entry" }, new String[] { "Contact System Administrator" }, exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcPKG/deleteEmdReferences"));
	}

	/**
	 * Deletes each pug row of this pkg_key through a tcPUG built from the row's pkg_key, ugp_key
	 * and pug_rowver.
	 */
	private void deletePugReferences() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcPKG/deletePugReferences"));
		try {
			tcDataSet set = new tcDataSet();
			set
					.setQuery(
							getDataBase(),
							(new StringBuffer())
									.append(
											"SELECT pkg_key, ugp_key, pug_rowver FROM pug WHERE pkg_key=")
									.append(
											getDataSet().getSqlText("pkg_key"))
									.toString());
			set.executeQuery();
			int i = 0;
			for (i = 0; i < set.getRowCount(); i++) {
				set.goToRow(i);
				tcPUG groupPermission = new tcPUG(this, set.getString("pkg_key"), set
						.getString("ugp_key"), set.getByteArray("pug_rowver"));
				groupPermission.addErrorReceiver(this);
				groupPermission.delete();
				groupPermission.removeErrorReceiver(this);
			}

		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPKG/deletePugReferences", exception.getMessage()),
					exception);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting PUG entry" }, new String[] { "Contact System Administrator" }, exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcPKG/deletePugReferences"));
	}

	/**
	 * Selects rop rows by pkg_key but builds each tcROP from the row's rul_key and obj_key with
	 * its rop_rowver.
	 */
	private void deleteRopReferences() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcPKG/deleteRopReferences"));
		try {
			tcDataSet set = new tcDataSet();
			set
					.setQuery(
							getDataBase(),
							(new StringBuffer())
									.append(
											"SELECT rul_key, obj_key, rop_rowver FROM rop WHERE pkg_key=")
									.append(
											getDataSet().getSqlText("pkg_key"))
									.toString());
			set.executeQuery();
			int i = 0;
			for (i = 0; i < set.getRowCount(); i++) {
				set.goToRow(i);
				tcROP processRule = new tcROP(this, set.getString("rul_key"), set
						.getString("obj_key"), set.getByteArray("rop_rowver"));
				processRule.addErrorReceiver(this);
				processRule.delete();
				processRule.removeErrorReceiver(this);
			}

		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPKG/deleteRopReferences", exception.getMessage()),
					exception);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting RPO entry" }, new String[] { "Contact System Administrator" }, exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcPKG/deleteRopReferences"));
	}

	/**
	 * Deletes each rul row whose pkg_key matches, one tcRUL per row, in the same pattern as the
	 * other helpers.
	 */
	private void deleteRulReferences() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcPKG/deleteRulReferences"));
		try {
			tcDataSet set = new tcDataSet();
			set.setQuery(getDataBase(), (new StringBuffer())
					.append("SELECT rul_key, rul_rowver FROM rul WHERE pkg_key=")
					.append(getDataSet().getSqlText("pkg_key")).toString());
			set.executeQuery();
			int i = 0;
			for (i = 0; i < set.getRowCount(); i++) {
				set.goToRow(i);
				tcRUL rule = new tcRUL(this, set.getString("rul_key"), set
						.getByteArray("rul_rowver"));
				rule.addErrorReceiver(this);
				rule.delete();
				rule.removeErrorReceiver(this);
			}

		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPKG/deleteRulReferences", exception.getMessage()),
					exception);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting RUL entry" }, new String[] { "Contact System Administrator" }, exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcPKG/deleteRulReferences"));
	}

	/**
	 * Returns true without deleting anything while orc rows still reference this pkg_key.
	 * Otherwise it deletes the pkh links where this is the parent, then the tos rows, and lets the
	 * superclass delete the row itself. An exception is reported through handleError and the
	 * method returns false.
	 */
	protected boolean deleteImplementation() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcPKG/deleteImplementation"));
		try {
			tcDataSet set = new tcDataSet();
			set.setQuery(getDataBase(), (new StringBuffer()).append(
					"SELECT COUNT(*) as ORC_TOTAL FROM orc WHERE pkg_key=")
					.append(getDataSet().getSqlText("pkg_key")).toString());
			set.executeQuery();
			// Any non-zero count, such as 3 orders, returns true before a single child row is
			// touched.
			if (set.getInt("ORC_TOTAL") != 0)
				return true;
			tcDataSet childLinks = new tcDataSet();
			childLinks
					.setQuery(
							getDataBase(),
							(new StringBuffer())
									.append(
											"SELECT pkh_key, pkg_key, pkh_child_pkg_key, pkh_rowver FROM pkh WHERE pkg_key=")
									.append(
											getDataSet().getSqlText("pkg_key"))
									.toString());
			childLinks.executeQuery();
			int i = 0;
			for (i = 0; i < childLinks.getRowCount(); i++) {
				childLinks.goToRow(i);
				tcPKH childLink = new tcPKH(this, childLinks.getString("pkh_key"), childLinks
						.getString("pkg_key"), childLinks
						.getString("pkh_child_pkg_key"), childLinks
						.getByteArray("pkh_rowver"));
				childLink.addErrorReceiver(this);
				childLink.delete();
				childLink.removeErrorReceiver(this);
			}

			tcDataSet processDefinitions = new tcDataSet();
			processDefinitions.setQuery(getDataBase(), (new StringBuffer())
					.append("SELECT tos_key, tos_rowver FROM tos WHERE pkg_key=")
					.append(getDataSet().getSqlText("pkg_key")).toString());
			processDefinitions.executeQuery();
			for (i = 0; i < processDefinitions.getRowCount(); i++) {
				processDefinitions.goToRow(i);
				tcTOS processDefinition = new tcTOS(this, processDefinitions.getString("tos_key"), processDefinitions
						.getByteArray("tos_rowver"));
				processDefinition.addErrorReceiver(this);
				processDefinition.delete();
				processDefinition.removeErrorReceiver(this);
			}

			return super.deleteImplementation();
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcPKG/deleteImplementation", exception.getMessage()),
					exception);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting" }, new String[] { "Contact System Administrator" }, exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcPKG/deleteImplementation"));
		return false;
	}

	/**
	 * Returns true on the first listed character found anywhere in value. An empty string yields
	 * false.
	 */
	protected boolean containsInvalidCharacters(String value) {
		char character[] = INVALID_CHARACTERS.toCharArray();
		for (int i = 0; i < character.length; i++)
			if (value.indexOf(character[i]) >= 0)
				return true;

		return false;
	}
}
