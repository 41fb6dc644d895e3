package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPRF;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import javax.ejb.SessionBean;

/**
 * Session bean for reconciliation data-flow mappings. Each mapping is a prf row keyed by a
 * process's tos_key and a reconciliation field's orf_key.
 */
public class tcFormDefinitionOperationsBean extends tcBaseUtility implements SessionBean, tcFormDefinitionOperationsIntf {
	
	/* --------------------- < static variables > --------------------------- */

	
	private static Logger logger = Logger.getLogger("Xellerate.APIs");

	
	
	/* ---------------------------------------------------------------------- */
	/* ---------<Methods for Reconciliation Process Parameters>-------------- */
	
	
	/**
	 * Method to add a new reconciliation data-flow mapping for a process form
	 * 
	 * @param plProcessKey
	 * @param plObjectKey
	 * @param sourceKey
	 * @param targetName
	 * @param isKeyField
	 * @param isCaseInsensitive
	 * @throws tcAPIException
	 * @throws tcProcessNotFoundException
	 * @throws tcObjectNotFoundException
	 */
	public void addReconDataFlow(long plProcessKey, long plObjectKey,
			String sourceKey, String targetName, boolean isKeyField, boolean isCaseInsensitive)
			throws tcAPIException, tcProcessNotFoundException,
			tcObjectNotFoundException {
		// Checks run in a fixed order: process, object, tos row, reconciliation field, target. So
		// a bad process key is reported as tcProcessNotFoundException even when other inputs are
		// also bad.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcFormDefinitionOperationsBean/addReconDataFlow"));
		PreparedStatementUtil statement = null;
		try {
			StringBuffer query = new StringBuffer();
			long tosKey;
			long orfKey;
			String sdkKey;
			String msQuery;
			tcPRF moPRF;
			String orfParentKey;
			tcDataSet moDataSet = new tcDataSet();
			// Trusted System Fields
			String trustedSource = "0";
			String resourceName = "";
			String orfFieldType;

			/*
			 * Validating that the Process Key is valid
			 */
			msQuery = "select pkg_key, pkg_name from pkg where pkg_key=?";
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setLong(1, plProcessKey);
			statement.execute();
			moDataSet = statement.getDataSet();

			if (moDataSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcFormDefinitionOperationsBean/addFormDataFlow",
						"Process with key '" + plProcessKey
								+ "' does not exist."));
				throw new tcProcessNotFoundException(
						"Process with key '" + plProcessKey
								+ "' does not exist.");
			}// End of validation of Process

			/*
			 * Validating that the Object Key is valid
			 */
			if (plObjectKey != -1) {
				msQuery = "select obj_key,obj_name,obj_trusted_source from obj where obj_key=?";
				statement = new PreparedStatementUtil();
				statement.setStatement(getDataBase(), msQuery);
				statement.setLong(1, plObjectKey);
				statement.execute();
				moDataSet = statement.getDataSet();
				if (moDataSet.getRowCount() == 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcFormDefinitionOperationsBean/addReconDataFlow",
							"Object with key '" + plObjectKey
									+ "' does not exist."));
					throw new tcObjectNotFoundException("Object with key '"
							+ plObjectKey + "' does not exist.");
				} else {
					trustedSource = moDataSet.getString("OBJ_TRUSTED_SOURCE");
					resourceName = moDataSet.getString("OBJ_NAME");
				}

			}// End of validation of Object

			// Target names are uppercased for non-trusted resources other than "Xellerate
			// Organization". Trusted and organization targets keep the caller's case, and the sdc
			// lookup below is skipped for them.
			if (targetName != null && !trustedSource.equals("1")
					&& !resourceName.equalsIgnoreCase("Xellerate Organization"))
				targetName = targetName.toUpperCase();
			/*
			 * Validating that the Process exists and has TOS key for the process
			 */
			query.append("select tos_key from tos where pkg_key=?");
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), query.toString());
			statement.setLong(1, plProcessKey);
			statement.execute();
			moDataSet = statement.getDataSet();
			if (moDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcFormDefinitionOperationsBean/addReconDataFlow",
								"Process not configured properly. TOS key for the process not present in database"));
				// A process without a tos row cannot hold mappings, because tos_key is half of the
				// prf key.
				throw new tcAPIException("Process not configured properly");
			} else {
				tosKey = moDataSet.getLong("tos_key");
			}// End of tos record not found

			/*
			 * Validating that the orf_Key is valid
			 */
			msQuery = "select orf_key, orf_fieldname, orf_fieldtype, orf_parent_orf_key from orf where orf_key=? and obj_key=?";
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			// sourceKey is bound as a string against orf_key. A key that doesn't match the given
			// object ends in the same "not configured" error as a missing one.
			statement.setString(1, sourceKey);
			statement.setLong(2, plObjectKey);
			statement.execute();
			moDataSet = statement.getDataSet();
			if (moDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcFormDefinitionOperationsBean/addReconDataFlow",
								"Reconciliation Field not configured properly. ORF key not set."));
				throw new tcAPIException(
						"Reconciliation Field not configured properly");
			} else {
				orfKey = moDataSet.getLong("orf_key");
				orfFieldType = moDataSet.getString("orf_fieldtype");
				orfParentKey = moDataSet.getString("orf_parent_orf_key");
			}// End of orf record not found case

			// A null field type fails this test and takes the multi-valued branch. There
			// targetName is looked up as a table name, not a column.
			if (orfFieldType != null
					&& !orfFieldType.equalsIgnoreCase("Multi-Valued")) {
				sdkKey = "";
				// For trusted sources, "Xellerate Organization" and the OIM_OBJECT_STATUS target,
				// no column check is done and sdk_key stays "".
				if (!trustedSource.equals("1")
						&& !resourceName
								.equalsIgnoreCase("Xellerate Organization")
						&& !targetName.equalsIgnoreCase("OIM_OBJECT_STATUS")) {
					// count(*) always returns one row, so the check reads the counter instead of
					// the row count.
					msQuery = "select count(*) as counter from sdc where sdc_name=?";
					statement = new PreparedStatementUtil();
					statement.setStatement(getDataBase(), msQuery);
					statement.setString(1, targetName);
					statement.execute();
					moDataSet = statement.getDataSet();
					if (moDataSet.getInt("counter") == 0) {
						logger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcFormDefinitionOperationsBean/addReconDataFlow",
								"The target field '" + targetName
										+ "' does not exist."));
						throw new tcAPIException("The target field '"
								+ targetName + "' does not exist.");
					}

					// A field with a parent orf key is a child-table field, so the mapping records
					// the sdk_key of the form that owns the column. If several forms own a column
					// of that name, the first row is used.
					if (orfParentKey != null && !orfParentKey.trim().equals("")) {
						msQuery = "select distinct sdk.sdk_key, sdk.sdk_name from sdk sdk, sdc sdc where sdk.sdk_key=sdc.sdk_key and sdc.sdc_name=?";
						statement = new PreparedStatementUtil();
						statement.setStatement(getDataBase(), msQuery);
						statement.setString(1, targetName);
						statement.execute();
						moDataSet = statement.getDataSet();
						if (moDataSet.getRowCount() == 0) {
							logger
									.error(LoggerMessages
											.getMessage(
													"ErrorMethodDebug",
													"tcFormDefinitionOperationsBean/addReconDataFlow",
													"Could not find the process form child table name"));
							throw new tcAPIException(
									"Reconciliation Field not configured properly");
						} else
							sdkKey = moDataSet.getString("sdk_key");
					}
				}
			} else {

				// Multi-valued fields map to a whole child form. The table is resolved by
				// sdk_name, and the column name is then cleared because the mapping is to the
				// table, not a column.
				msQuery = "select sdk_key, sdk_name from sdk where sdk_name=?";
				statement = new PreparedStatementUtil();
				statement.setStatement(getDataBase(), msQuery);
				statement.setString(1, targetName);
				statement.execute();
				moDataSet = statement.getDataSet();
				if (moDataSet.getRowCount() == 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcFormDefinitionOperationsBean/addReconDataFlow",
							"The target table '" + targetName
									+ "' does not exist."));
					throw new tcAPIException("The target table '" + targetName
							+ "' does not exist.");
				}

				sdkKey = moDataSet.getString("sdk_key");
				targetName = "";

			}
			// Null keys and an empty row version make tcPRF create a new prf row. The edit and
			// remove methods pass existing keys and a row version instead.
			moPRF = new tcPRF((tcOrbServerObject) getDataBase(), null, null,
					new byte[0]);
			// Errors are cleared before this bean registers as receiver, so errors left over from
			// an earlier call are not mixed in.
			clearErrors();
			moPRF.addErrorReceiver(this);
			moPRF.setLong("tos_key", tosKey);
			moPRF.setLong("orf_key", orfKey);
			moPRF.setString("prf_columnname", targetName);
			moPRF.setString("sdk_key", sdkKey);
			// Flags are stored as the strings "1" and "0".
			if (isKeyField) {
				moPRF.setString("prf_iskey", "1");
			} else {
				moPRF.setString("prf_iskey", "0");
			}
			if (isCaseInsensitive) {
				moPRF.setString("prf_case_insensitive", "1");
			} else {
				moPRF.setString("prf_case_insensitive", "0");
			}
			if (!moPRF.save()) {
				tcError[] maoErrors = moPRF.getErrors();
				// Only the first reported error's code and description are passed to the caller.
				if (maoErrors.length > 0) {
					logger.error(LoggerMessages
							.getMessage("ErrorMethodDebug",
									"tcFormDefinitionOperationsBean/addReconDataFlow",
									"maoErrors:" + maoErrors[0].isDescription));
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoErrors[0].isCode);
					apiException.SetMessage(maoErrors[0].isDescription);
					throw (apiException);
				}
			}

			logger.debug(LoggerMessages
					.getMessage("LeftMethodDebug",
							"tcFormDefinitionOperationsBean/addReconDataFlow"));
		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/addReconDataFlow",
					"Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/addReconDataFlow",
					e.getMessage()), e);
			throw new tcAPIException("addReconDataFlow "
					+ "Query execution was unsuccessful");
		} catch (tcDataAccessException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/addReconDataFlow",
					"Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/addReconDataFlow",
					e.getMessage()), e);
			throw new tcAPIException("addReconDataFlow "
					+ "Query execution was unsuccessful");
		}
	}

	/**
	 * Method to edit the data-flow mapping
	 * 
	 * @param plProcessKey
	 * @param plObjectKey
	 * @param sourceKey
	 * @param isKeyField
	 * @throws tcAPIException
	 * @throws tcProcessNotFoundException
	 * @throws tcObjectNotFoundException
	 */
	public void editReconDataFlow(long plProcessKey, long plObjectKey,
			String sourceKey, boolean isKeyField) throws tcAPIException,
			tcProcessNotFoundException, tcObjectNotFoundException {
		// Passes false for case-insensitivity, so this overload always writes prf_case_insensitive
		// = "0".
		editReconDataFlow(plProcessKey, plObjectKey, sourceKey, isKeyField, false);

	}
	
	/**
	 * Maps the booleans to 1/0. The int overload therefore always updates both flags.
	 */
	public void editReconDataFlow(long plProcessKey, long plObjectKey,
			String sourceKey, boolean isKeyField, boolean iskeyCaseInsensitiveField) throws tcAPIException,
			tcProcessNotFoundException, tcObjectNotFoundException {
		int isKey = 0;
		if (isKeyField)
			isKey = 1;
		int isCaseInsensitive = 0;
		if (iskeyCaseInsensitiveField)
			isCaseInsensitive = 1;
		
		editReconDataFlow(plProcessKey, plObjectKey,
				sourceKey, isKey, isCaseInsensitive);

	}

	/**
	 * Method to edit the data-flow mapping
	 * 
	 * @param plProcessKey
	 * @param plObjectKey
	 * @param sourceKey
	 * @param isKeyField
	 * @param iskeyCaseInsensitiveField
	 * @throws tcAPIException
	 * @throws tcProcessNotFoundException
	 * @throws tcObjectNotFoundException
	 */
	public void editReconDataFlow(long plProcessKey, long plObjectKey,
			String sourceKey, int isKeyField, int iskeyCaseInsensitiveField) throws tcAPIException,
			tcProcessNotFoundException, tcObjectNotFoundException {
		logger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"tcFormDefinitionOperationsBean/editReconDataFlow"));
		try {
			StringBuffer query = new StringBuffer();
			long tosKey;
			long orfKey;
			String msQuery;
			tcPRF moPRF;
			tcDataSet moDataSet = new tcDataSet();
			byte[] moRvr;

			/*
			 * Validating that the Process Key is valid
			 */
			msQuery = "select pkg_key, pkg_name from pkg where pkg_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setLong(1, plProcessKey);
			statement.execute();
			moDataSet = statement.getDataSet();

			if (moDataSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcFormDefinitionOperationsBean/editReconDataFlow",
						"Process with key '" + plProcessKey
								+ "' does not exist."));
				throw new tcProcessNotFoundException(
						"Process with key '" + plProcessKey
								+ "' does not exist.");
			}// End of validation of Process

			/*
			 * Validating that the Object Key is valid
			 */
			if (plObjectKey != -1) {
				// Unlike the add method, this does not read the trusted-source flag. Editing only
				// changes the key and case flags, so it never needs target names.
				msQuery = "select obj_key,obj_name from obj where obj_key=?";
				statement = new PreparedStatementUtil();
				statement.setStatement(getDataBase(), msQuery);
				statement.setLong(1, plObjectKey);
				statement.execute();

				moDataSet = statement.getDataSet();
				if (moDataSet.getRowCount() == 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcFormDefinitionOperationsBean/editReconDataFlow",
							"Object with key '" + plObjectKey
									+ "' does not exist."));
					throw new tcObjectNotFoundException("Object with key '"
							+ plObjectKey + "' does not exist.");
				}

			}// End of validation of Object

			/*
			 * Validating that the Process exists and has TOS key for the process
			 */
			query.append("select tos_key from tos where pkg_key=?");
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), query.toString());
			statement.setLong(1, plProcessKey);
			statement.execute();
			moDataSet = statement.getDataSet();
			if (moDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcFormDefinitionOperationsBean/editReconDataFlow",
								"Process not configured properly. TOS key for the process not present in database"));
				throw new tcAPIException("Process not configured properly");
			} else {
				tosKey = moDataSet.getLong("tos_key");
			}// End of tos record not found

			/*
			 * Validating that the orf_Key is valid
			 */
			msQuery = "select orf_key, orf_fieldname from orf where orf_key=? and obj_key=?";
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setString(1, sourceKey);
			statement.setLong(2, plObjectKey);
			statement.execute();
			moDataSet = statement.getDataSet();
			if (moDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcFormDefinitionOperationsBean/editReconDataFlow",
										"Reconciliation field with key "
												+ sourceKey + " does not exist."));
				throw new tcAPIException("Reconciliation field with key "
						+ sourceKey + " does not exist.");
			} else {
				orfKey = moDataSet.getLong("orf_key");
			}// End of orf record not found case

			/*
			 * validating the combination of tos_key & orf_key exist in the
			 * table
			 */
			msQuery = "select prf_rowver from prf where tos_key=? and orf_key=?";
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setLong(1, tosKey);
			statement.setLong(2, orfKey);
			statement.execute();
			moDataSet = statement.getDataSet();
			moRvr = new byte[0];
			if (moDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcFormDefinitionOperationsBean/editReconDataFlow",
										"No existing mapping for the input fields found"));
				throw new tcAPIException(
						"No existing mapping for the input fields found");
			} else {
				// If more than one row matches, the first row's version is used.
				moDataSet.goToRow(0);
				moRvr = moDataSet.getByteArray("prf_rowver");
			}// validated the record exists

			/* Create the tcprf obj */
			moPRF = new tcPRF((tcOrbServerObject) getDataBase(), Long
					.toString(tosKey), Long.toString(orfKey), moRvr);
			clearErrors();
			moPRF.addErrorReceiver(this);
			// A 0/1 flag is written only when the caller supplies it, so an edit can touch a
			// single column.
			if (isKeyField == 1 || isKeyField == 0) {
				moPRF.setString("prf_iskey", String.valueOf(isKeyField));
			}
			if (iskeyCaseInsensitiveField == 1 || iskeyCaseInsensitiveField == 0) {
				moPRF.setString("prf_case_insensitive", String.valueOf(iskeyCaseInsensitiveField));
			}
			/* Save the values */
			if (!moPRF.save()) {
				tcError[] maoErrors = moPRF.getErrors();
				if (maoErrors.length > 0) {
					logger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcFormDefinitionOperationsBean/editReconDataFlow",
											"maoErrors:"
													+ maoErrors[0].isDescription));
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoErrors[0].isCode);
					apiException.SetMessage(maoErrors[0].isDescription);
					throw (apiException);
				}
			}
			logger.debug(LoggerMessages
					.getMessage("LeftMethodDebug",
							"tcFormDefinitionOperationsBean/editReconDataFlow"));
		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/editReconDataFlow",
					"Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/editReconDataFlow",
					e.getMessage()), e);
			throw new tcAPIException("editReconDataFlowMapping "
					+ "Query execution was unsuccessful");
		} catch (tcDataAccessException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/editReconDataFlow",
					"Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/editReconDataFlow",
					e.getMessage()), e);
			throw new tcAPIException("editReconDataFlowMapping "
					+ "Query execution was unsuccessful");
		}
	}

	/**
	 * Method to remove the data-flow mapping
	 * 
	 * @param plProcessKey
	 * @param plObjectKey
	 * @param sourceKey
	 * @throws tcAPIException
	 * @throws tcProcessNotFoundException
	 * @throws tcObjectNotFoundException
	 */
	public void removeReconDataFlowMapping(long plProcessKey,
			long plObjectKey, String sourceKey) throws tcAPIException,
			tcProcessNotFoundException, tcObjectNotFoundException {
		logger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"tcFormDefinitionOperationsBean/removeReconDataFlowMapping"));
		try {
			StringBuffer query = new StringBuffer();
			long tosKey;
			long orfKey;
			String msQuery;
			tcPRF moPRF;
			tcDataSet moDataSet = new tcDataSet();
			byte[] moRvr;

			/*
			 * Validating that the Process Key is valid
			 */
			msQuery = "select pkg_key, pkg_name from pkg where pkg_key="
					+ plProcessKey;
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
			if (moDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
										"Process with key '" + plProcessKey
												+ "' does not exist."));
				throw new tcProcessNotFoundException(
						"Process with key '" + plProcessKey
								+ "' does not exist.");
			}// End of validation of Process

			/*
			 * Validating that the Object Key is valid
			 */
			if (plObjectKey != -1) {
				msQuery = "select obj_key,obj_name from obj where obj_key="
						+ plObjectKey;
				moDataSet.setQuery(getDataBase(), msQuery);
				moDataSet.executeQuery();
				if (moDataSet.getRowCount() == 0) {
					logger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
											"Object with key '" + plObjectKey
													+ "' does not exist."));
					throw new tcObjectNotFoundException("Object with key '"
							+ plObjectKey + "' does not exist.");
				}

			}// End of validation of Object

			/*
			 * Validating that the Process exists and has TOS key for the process
			 */
			query.append("select tos_key from tos where pkg_key=");
			query.append(plProcessKey);
			moDataSet.setQuery(getDataBase(), query.toString());
			moDataSet.executeQuery();
			if (moDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
										"Process not configured properly. TOS key for the process not present in database"));
				throw new tcAPIException("Process not configured properly");
			} else {
				tosKey = moDataSet.getLong("tos_key");
			}// End of tos record not found

			/*
			 * Validating that the orf_Key is valid; the caller supplied key is
			 * bound as a parameter
			 */
			msQuery = "select orf_key, orf_fieldname from orf where orf_key=? and obj_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setString(1, sourceKey);
			statement.setLong(2, plObjectKey);
			statement.execute();
			// A separate data set is used so that the orf result does not overwrite moDataSet.
			tcDataSet orfDataSet = statement.getDataSet();
			if (orfDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
										"Reconciliation field with key "
												+ sourceKey + " does not exist."));
				throw new tcAPIException("Reconciliation field with key "
						+ sourceKey + " does not exist.");
			} else {
				orfKey = orfDataSet.getLong("orf_key");
			}// End of orf record not found case

			/*
			 * validating the combination of tos_key & orf_key exist in the
			 * table
			 */
			msQuery = "select prf_rowver from prf where tos_key=" + tosKey
					+ " and orf_key=" + orfKey;
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
			moRvr = new byte[0];
			if (moDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
										"No existing mapping for the input fields found"));
				throw new tcAPIException(
						"No existing mapping for the input fields found");
			} else {
				moDataSet.goToRow(0);
				moRvr = moDataSet.getByteArray("prf_rowver");
			}// End of record is present validated

			/* Create the tcprf obj */
			moPRF = new tcPRF((tcOrbServerObject) getDataBase(), Long
					.toString(tosKey), Long.toString(orfKey), moRvr);

			clearErrors();
			moPRF.addErrorReceiver(this);
			// Rejections are checked before errors, and the first of either becomes the exception
			// text. If delete fails with neither, a generic message is thrown, so a failed delete
			// always raises.
			if (!moPRF.delete()) {
				tcError maoErrors[] = moPRF.getRejections();
				tcError maoErrorsList[] = moPRF.getErrors();
				if (maoErrors.length > 0) {
					logger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
											"maoErrors:"
													+ maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription + "");
				}
				if (maoErrorsList.length > 0) {
					logger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
											"maoErrors1:"
													+ maoErrorsList[0].isDescription));
					throw new tcAPIException(maoErrorsList[0].isDescription
							+ "");
				}
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
										"Error occurred while removing the reconciliation data flow mapping"));
				throw new tcAPIException(
						"Error occurred while removing the reconciliation data flow mapping");
			}

			// The receiver is removed only after a successful delete. Every failure path above
			// throws first.
			moPRF.removeErrorReceiver(this);

		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
					"Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
					e.getMessage()), e);
			throw new tcAPIException("removeReconDataFlowMapping "
					+ "Query execution was unsuccessful");
		} catch (tcDataAccessException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
					"Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
					e.getMessage()), e);
			throw new tcAPIException("removeReconDataFlowMapping "
					+ "Query execution was unsuccessful");
		}
	}

}
