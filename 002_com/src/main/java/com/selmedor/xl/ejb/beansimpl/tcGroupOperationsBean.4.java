package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcUWP;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import javax.ejb.SessionBean;

/**
 * Session bean for assigning forms and menu items to groups. Every method that takes a group key
 * first checks that a ugp row exists and throws tcGroupNotFoundException if not. Data-set failures
 * are logged and rethrown as tcAPIException with a fixed message.
 */
public class tcGroupOperationsBean extends tcBaseUtility implements
		SessionBean, tcGroupOperationsIntf {

	private static com.selmedor.util.logging.Logger apiLogger = Logger
			.getLogger("Xellerate.APIs");

	/**
	 * Removes one form from a group by deleting its uwp row. The group must exist.
	 */
	public void removeForm(long plGroupKey, long plWinKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcFormNotFoundException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/removeForm"));

		try {

			tcDataSet moDs = new tcDataSet();
			tcDataSet moDataSet = new tcDataSet();
			String msQuery = null;

			moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="
					+ plGroupKey);
			moDs.executeQuery();

			if (moDs.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcGroupOperationsBean/removeForm", "Group Not Found"));

				throw new tcGroupNotFoundException();
			}

			msQuery = "select uwp.uwp_rowver as uwpRowVer " + "from uwp uwp "
					+ "where uwp.ugp_key=" + plGroupKey + " and uwp.win_key="
					+ plWinKey;

			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();

			// The uwp_rowver just read is passed to tcUWP together with the form and group keys.
			tcUWP moUWP = new tcUWP((tcOrbServerObject) getDataBase(),
					Long.toString(plWinKey), Long.toString(plGroupKey),
					moDataSet.getByteArray("uwpRowVer"));

			clearErrors();
			moUWP.addErrorReceiver(this);

			// On failure, errors take priority over rejections, and only the first entry of the
			// chosen list is passed on. If both lists are empty, a generic tcAPIException is
			// thrown. The receiver is detached before any of these throws.
			if (!moUWP.delete()) {

				tcError[] maoErrors = moUWP.getErrors();
				tcError[] maoRejections = moUWP.getRejections();
				moUWP.removeErrorReceiver(this);

				if (maoErrors.length > 0) {
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeForm", "maoErrors:"
									+ maoErrors[0].isDescription));
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoErrors[0].isCode);
					apiException.SetMessage(maoErrors[0].isDescription);
					apiException.setSeverity(maoErrors[0].isSeverity);
					throw apiException;
				} else if (maoRejections.length > 0) {
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeForm",
							"maoRejections:" + maoRejections[0].isDescription));
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoRejections[0].isCode);
					apiException.SetMessage(maoRejections[0].isDescription);
					apiException.setSeverity(maoRejections[0].isSeverity);
					throw apiException;
				} else {
					apiLogger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcGroupOperationsBean/removeForm",
											"Error occurred while deleting Menu Item"));
					throw new tcAPIException(
							"Error occurred while deleting Menu Item");
				}
			}

			// Reached only when delete succeeded.
			moUWP.removeErrorReceiver(this);

		} catch (tcDataSetException dse) {

			// The cause is kept only in the log. Callers see the fixed message.
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeForm",
									"Error occurred while removing Form from group"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeForm", dse.getMessage()), dse);

			throw new tcAPIException(
					"Error occurred while removing Form from group");
		}

		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcGroupOperationsBean/removeForm"));
	}

	/**
	 * Validates the group and all form keys before any delete. Each form is then deleted
	 * separately, and a failed delete does not stop the loop. Deletes that succeeded are not
	 * undone when another key fails. All failures are reported together at the end.
	 */
	public void removeForms(long groupKey, long[] winKeys)
			throws tcAPIException, tcGroupNotFoundException,
			tcFormNotFoundException, tcBulkException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/removeForms"));

		StringBuffer msQuery = new StringBuffer();
		StringBuffer keys = new StringBuffer();
		tcDataSet moDataSet = new tcDataSet();

		// An empty array is rejected before any query runs. A null array throws
		// NullPointerException here.
		if (winKeys.length == 0) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeForms", "nothing to remove"));
			throw new tcFormNotFoundException("nothing to remove");
		}

		// Builds the IN list without a trailing separator. For example, {3, 7, 9} gives "select
		// win_key from win where win_key in(3, 7, 9)".
		keys.append(winKeys[0]);
		for (int i = 1; i < winKeys.length; i++) {
			keys.append(", ");
			keys.append(winKeys[i]);
		}

		msQuery.append("select win_key from win where win_key in(");
		msQuery.append(keys.toString());
		msQuery.append(")");

		try {
			// check group exists
			moDataSet.setQuery(
					getDataBase(),
					"select ugp_key from ugp where ugp_key="
							+ Long.toString(groupKey));
			moDataSet.executeQuery();

			if (moDataSet.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcGroupOperationsBean/removeForms",
						"Group Does not exists"));
				throw new tcGroupNotFoundException("Group Does not exists");
			}

			// check all form keys exist
			moDataSet.setQuery(getDataBase(), msQuery.toString());
			moDataSet.executeQuery();
			// Every key must match a win row, or nothing is deleted. An IN list matches each row
			// at most once, so a repeated key such as {5, 5} returns fewer rows than the array
			// length when win holds one row for 5. The call then fails as not found.
			if (moDataSet.getRowCount() != winKeys.length) {
				apiLogger.error(LoggerMessages
						.getMessage("ErrorMethodDebug",
								"tcGroupOperationsBean/removeForms",
								"One or many of the Form keys do not exist."));
				throw new tcFormNotFoundException(
						"One or many of the Form keys do not exist.");
			}

		} catch (tcDataSetException e) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeForms",
									"Error occurred while getting the group and form information."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeForms", e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while getting the group and form information.");
		}

		Hashtable<String, String> errors = new Hashtable<String, String>();
		Hashtable<String, String> errorCodes = new Hashtable<String, String>();
		Hashtable<String, String> errorSeverity = new Hashtable<String, String>();

		tcDataSet moTmpDS = new tcDataSet();
		// failures are collected per form and reported together in a
		// tcBulkException

		for (int i = 0; i < winKeys.length; i++) {
			String curFromKey = null;
			try {

				curFromKey = Long.toString(winKeys[i]);

				moTmpDS.setQuery(
						getDataBase(),
						"select uwp.win_key, uwp.uwp_rowver as uwpRowVer from uwp uwp where uwp.ugp_key="
								+ groupKey + " and uwp.win_key=" + curFromKey);
				moTmpDS.executeQuery();

				// A key that passed the win check but has no uwp row for this group throws
				// tcAPIException. The catch below handles only tcDataSetException, so this
				// exception leaves the loop at once. Later keys are not attempted, no
				// tcBulkException is built, and forms already removed in earlier iterations stay
				// removed.
				if (moTmpDS.getRowCount() == 0) {
					apiLogger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcGroupOperationsBean/removeForms",
											"Form key = "
													+ curFromKey
													+ "is not already assigned to the specified Group"));
					throw new tcAPIException("Form key = " + curFromKey
							+ "is not already assigned to the specified Group");
				}

				tcUWP moUWP = new tcUWP((tcOrbServerObject) getDataBase(),
						curFromKey, Long.toString(groupKey),
						moTmpDS.getByteArray("uwpRowVer"));

				clearErrors();
				moUWP.addErrorReceiver(this);

				// Each failed delete is recorded under its form key. The first error is used if
				// present, otherwise the first rejection, otherwise a generic message with an
				// empty code.
				if (!moUWP.delete()) {

					tcError[] maoErrors = moUWP.getErrors();
					tcError[] maoRejections = moUWP.getRejections();
					moUWP.removeErrorReceiver(this);

					if (maoErrors.length > 0) {
						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcGroupOperationsBean/removeForms",
												"maoErrors:"
														+ maoErrors[0].isDescription));
						errors.put(curFromKey, maoErrors[0].isDescription);
						errorCodes.put(curFromKey, maoErrors[0].isCode);
						errorSeverity
								.put(curFromKey, maoErrors[0].isSeverity);

					} else if (maoRejections.length > 0) {
						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcGroupOperationsBean/removeForms",
												"maoRejections:"
														+ maoRejections[0].isDescription));
						errors.put(curFromKey, maoRejections[0].isDescription);
						errorCodes.put(curFromKey, maoRejections[0].isCode);
						errorSeverity.put(curFromKey,
								maoRejections[0].isSeverity);
					} else {
						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcGroupOperationsBean/removeForms",
												"Error occurred while removing a form."));
						errors.put(curFromKey,
								"Error occurred while removing a form.");
						errorCodes.put(curFromKey, "");

					}
				}

				moUWP.removeErrorReceiver(this);

			} catch (tcDataSetException e) {
				// curFromKey is set before any query runs. The "unknown[i]" key covers a failure
				// before that point and keeps each entry unique by its loop index.
				if (curFromKey != null) {
					apiLogger
							.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeForms",
									e.getMessage()), e);
					errors.put(curFromKey, e.toString());
					errorCodes.put(curFromKey, "");
				} else {
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeForms", "unknown" + "["
									+ i + "]"));
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeForms", e.getMessage()), e);
					errors.put("unknown" + "[" + i + "]", e.toString());
					errorCodes.put("unknown" + "[" + i + "]", "");
				}
			}
		}

		if (errors.size() > 0) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeForms",
									"Error occurred while deleting Forms."));
			// The keys come out in Hashtable iteration order, not input order. The three value
			// arrays are read with this same keyArray, so position n in each array belongs to
			// keyArray[n].
			String[] keyArray = (String[]) errors.keySet().toArray(
					new String[0]);
			throw new tcBulkException(
					"Error occurred while deleting Forms.", keyArray,
					getValuesFromKeySet(keyArray, errors), getValuesFromKeySet(
							keyArray, errorCodes), getValuesFromKeySet(
							keyArray, errorSeverity));
		}

		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcGroupOperationsBean/removeForms"));

	}

	public tcResultSet getAssignedForms(long groupKey) throws tcAPIException,
			tcGroupNotFoundException {

		// Wraps the raw rows in a tcMetaDataSet bound to the same database connection.
		return new tcMetaDataSet(getAssignedFormsData(groupKey), getDataBase());
	}

	private tcDataSetData getAssignedFormsData(long plGroupKey)
			throws tcAPIException, tcGroupNotFoundException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getAssignedFormsData"));

		StringBuffer msQueryString = new StringBuffer();
		tcDataSet moDataSet = new tcDataSet();

		try {
			tcDataSet moDs = new tcDataSet();

			moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="
					+ plGroupKey);
			moDs.executeQuery();

			if (moDs.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcGroupOperationsBean/getAssignedFormsData",
						"Group Not Found"));

				throw new tcGroupNotFoundException();
			}

			// Lists forms assigned to the group, excluding the types childform, processform,
			// menuitem and deprecated. Rows are ordered by nest level, then parent, then sequence,
			// then win_key, so all level 0 entries come before level 1.
			msQueryString.append("select distinct win.win_key, "
					+ "win.win_window_name, " + "win.win_graphic_filename, "
					+ "win.win_window_desc, " + "uwp.uwp_sequence, "
					+ "uwp.uwp_nest_level, " + "uwp.uwp_parent_key, "
					+ "uwp.ugp_key, " + "uwp.uwp_rowver, " + "win.win_type "
					+ "from win win, uwp uwp "
					+ "where win.win_key=uwp.win_key and win_type not in ("
					+ "'childform', 'processform', 'menuitem', 'deprecated') "
					+ "and uwp.ugp_key=");
			msQueryString.append(plGroupKey);
			msQueryString
					.append(" order by uwp.uwp_nest_level, uwp.uwp_parent_key, "
							+ "uwp.uwp_sequence, win.win_key");

			moDataSet.setQuery(getDataBase(), msQueryString.toString());

			moDataSet.executeQuery();

			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcGroupOperationsBean/getAssignedFormsData"));

			return moDataSet.getDataSetData();

		} catch (tcDataSetException e) {

			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAssignedFormsData",
					"Error occurred while selecting assigned Menu Items"));

			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAssignedFormsData",
					e.getMessage()), e);

			throw new tcAPIException(
					"Error occurred while selecting assigned Menu Items");
		}
	}

	public tcResultSet getUnassignedForms(long groupKey) throws tcAPIException,
			tcGroupNotFoundException {

		return new tcMetaDataSet(getUnassignedFormsData(groupKey),
				getDataBase());
	}

	private tcDataSetData getUnassignedFormsData(long plGroupKey)
			throws tcAPIException, tcGroupNotFoundException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getUnassignedFormsData"));

		StringBuffer msQueryString = new StringBuffer();
		tcDataSet moDataSet = new tcDataSet();

		try {
			tcDataSet moDs = new tcDataSet();

			moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="
					+ plGroupKey);
			moDs.executeQuery();

			if (moDs.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcGroupOperationsBean/getUnassignedFormsData",
						"Group Not Found"));

				throw new tcGroupNotFoundException();
			}

			// Lists forms not assigned to the group. The inner select after "not in(" repeats the
			// type list and group filter of getAssignedFormsData, so no win_key listed there for
			// the same group appears here.
			msQueryString.append("select "
					+ "win.win_key,"
					+ "win.win_window_name,"
					+ "win.win_graphic_filename, "
					+ "win.win_window_desc, "
					+ "win.win_type "
					+ "from win win where win_type not in ("
					+ "select lkv_encoded from lkv, lku "
					+ "where lkv.lku_key=lku.lku_key "
					+ "and lku.lku_type_string_key='Lookup.Form Information.Type' "
					+ "and lkv.lkv_encoded='childform' "
					+ "or lkv.lkv_encoded='processform' "
					+ "or lkv.lkv_encoded='menuitem') and win.win_key not in("
					+ "select distinct(win.win_key) from win win, uwp uwp "
					+ " where win.win_key=uwp.win_key and win_type not in ("
					+ "'childform', 'processform', 'menuitem', 'deprecated') "
					+ "and uwp.ugp_key=");

			msQueryString.append(plGroupKey);
			msQueryString.append(")");

			moDataSet.setQuery(getDataBase(), msQueryString.toString());

			moDataSet.executeQuery();

			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcGroupOperationsBean/getUnassignedFormsData"));

			return moDataSet.getDataSetData();

		} catch (tcDataSetException e) {

			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/getUnassignedFormsData",
									"Error occurred while selecting unassigned Form Items"));

			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getUnassignedFormsData",
					e.getMessage()), e);

			throw new tcAPIException(
					"Error occurred while selecting unassigned Form Items");
		}
	}

	public tcResultSet getAllForms() throws tcAPIException {

		return new tcMetaDataSet(getAllFormsData(), getDataBase());
	}

	private tcDataSetData getAllFormsData() throws tcAPIException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getAllFormsData"));

		StringBuffer msQueryString = new StringBuffer();
		tcDataSet moDataSet = new tcDataSet();

		try {

			// win_key is returned a second time under the alias ugp_key. The rows therefore carry
			// a ugp_key column, as the assigned-forms rows do, but its value is the form key.
			msQueryString
					.append("select win.win_key, "
							+ "win.win_key as ugp_key, "
							+ "win.win_window_name,"
							+ "win.win_graphic_filename, "
							+ "win.win_window_desc, "
							+ "win.win_type "
							+ "from win win where win_type not in ("
							+ "'childform', 'processform', 'menuitem', 'deprecated')");

			moDataSet.setQuery(getDataBase(), msQueryString.toString());

			moDataSet.executeQuery();

			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcGroupOperationsBean/getAllFormsData"));

			return moDataSet.getDataSetData();

		} catch (tcDataSetException e) {

			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAllFormsData",
					"Error occurred while selecting all Forms"));

			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAllFormsData", e.getMessage()), e);

			throw new tcAPIException("Error occurred while selecting all Forms");
		}
	}

	/**
	 * Assigns a menu item to a group. Only win rows with win_type 'menuitem' are accepted, which
	 * are exactly the rows getAllForms and the assigned and unassigned queries leave out. Any
	 * other key gives tcFormNotFoundException.
	 */
	public void addMenuItem(long plGroupKey, long plWinKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcFormNotFoundException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/addMenuItem"));

		try {
			tcDataSet moDs = new tcDataSet();

			moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="
					+ plGroupKey);
			moDs.executeQuery();

			if (moDs.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/addMenuItem", "Group Not Found"));

				throw new tcGroupNotFoundException();
			}

			moDs.setQuery(
					getDataBase(),
					"select win_key from win where win.win_type='menuitem' and win_key="
							+ plWinKey);
			moDs.executeQuery();

			if (moDs.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/addMenuItem", "Form Not Found"));

				throw new tcFormNotFoundException();
			}
		} catch (tcDataSetException dse) {

			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/addMenuItem",
									"Error occurred checking group and menu item existence"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/addMenuItem", dse.getMessage()), dse);

			throw new tcAPIException(
					"Error occurred checking group and menu item existence");
		}

		// An empty byte array is passed as the row version because this uwp row has not been read
		// from the database.
		tcUWP moUWP = new tcUWP((tcOrbServerObject) getDataBase(),
				Long.toString(plWinKey), Long.toString(plGroupKey), new byte[0]);

		moUWP.addErrorReceiver(this);

		// Error handling on a failed save follows the same order as removeForm: first error, then
		// first rejection, then a generic message.
		if (!moUWP.save()) {

			tcError[] maoErrors = moUWP.getErrors();
			tcError[] maoRejections = moUWP.getRejections();

			if (maoErrors.length > 0) {
				apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcGroupOperationsBean/addMenuItem", "maoErrors:"
								+ maoErrors[0].isDescription));
				tcAPIException apiException = new tcAPIException();
				apiException.SetErrorCode(maoErrors[0].isCode);
				apiException.SetMessage(maoErrors[0].isDescription);
				apiException.setSeverity(maoErrors[0].isSeverity);
				throw apiException;
			} else if (maoRejections.length > 0) {
				apiLogger
						.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcGroupOperationsBean/addMenuItem",
								"maoRejections:" + maoRejections[0].isDescription));
				tcAPIException apiException = new tcAPIException();
				apiException.SetErrorCode(maoRejections[0].isCode);
				apiException.SetMessage(maoRejections[0].isDescription);
				apiException.setSeverity(maoRejections[0].isSeverity);
				throw apiException;
			} else {
				apiLogger.error(LoggerMessages
						.getMessage("ErrorMethodDebug",
								"tcGroupOperationsBean/addMenuItem",
								"Error occurred while adding Menu Item"));
				throw new tcAPIException("Error occurred while adding Menu Item");
			}
		}
		moUWP.removeErrorReceiver(this);
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcGroupOperationsBean/addMenuItem"));

	}

}
