/*
 * Session bean that creates, updates and lists connector installation history records. Each public
 * method turns the caller's Map into a tcMapping array with getMapping and hands it to a private
 * worker. Create checks the required fields, copies each value into a new tcCIH object, saves it
 * and returns the key the save produced. Update first loads the stored row version, checks every
 * supplied name against the CIH column list, then saves. Listing joins CIH to USR and filters with
 * the caller's map. A failed save becomes a tcAPIException built from the first error, else the
 * first rejection, else a generic message.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Operations.ConnectorInstallationOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcCIH;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Timestamp;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class ConnectorInstallationOperationsBean extends tcBaseUtility implements
		SessionBean, ConnectorInstallationOperationsIntf {
	private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

	public ConnectorInstallationOperationsBean() {
		super("Connector History Management API Class");
	}

	public void ejbCreate() throws CreateException {
	};

	@Override
	public long createConnectorInstallationHistory(Map map)
			throws tcAPIException, tcInvalidAttributeException {
		// The untyped Map is converted to tcMapping entries before the private overload does all
		// the work.
		return createConnectorInstallationHistory(getMapping(map));
	}

	private long createConnectorInstallationHistory(
			tcMapping[] connectorHistoryData) throws tcAPIException,
			tcInvalidAttributeException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"ConnectorInstallationOperationsBean/createConnectorInstallationHistory"));
		// Names are converted here, before the loop, so the CIH_* comparisons below run on the
		// converted names and not on the caller's keys.
		connectorHistoryData = getColumnNameMap(connectorHistoryData);
		// The object is built with a null key and an empty row version, while the update path
		// passes the existing key and the stored cih_rowver.
		tcCIH c = new tcCIH((tcOrbServerObject) getDataBase(), null, new byte[0]);
		clearErrors();
		c.addErrorReceiver(this);
		for (int i = 0; i < connectorHistoryData.length; i++) {
			// A caller-supplied key is refused outright because the key is read back from the
			// saved object at the end of this method.
			if (connectorHistoryData[i].name.equals("CIH_KEY")) {
				apiLogger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"ConnectorInstallationOperationsBean/createConnectorInstallationHistory",
										"Cannot provide Connector History.Key"));
				throw new tcInvalidAttributeException(
						"Cannot provide CIH Key");
			} else if (connectorHistoryData[i].name.equals("CIH_NAME")) {
				// Name, version, status and start date are only checked when their entry is
				// present, and then must be neither null nor empty; every such refusal is thrown
				// with severity "L".
				if (connectorHistoryData[i].value == null
						|| connectorHistoryData[i].value.equals("")) {
					apiLogger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"ConnectorInstallationOperationsBean/createConnectorInstallationHistory",
											"connector name can't be null"));
					tcAPIException exception = new tcAPIException(
							"INVALID_CONNECTOR_NAME",
							"Please provide connector name");
					exception.setSeverity("L");
					throw exception;
				}
			} else if (connectorHistoryData[i].name.equals("CIH_VERSION")) {
				if (connectorHistoryData[i].value == null
						|| connectorHistoryData[i].value.equals("")) {
					apiLogger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"ConnectorInstallationOperationsBean/createConnectorInstallationHistory",
											"connector version can't be null"));
					tcAPIException exception = new tcAPIException(
							"INVALID_CONNECTOR_VERSION",
							"Please provide connector version");
					exception.setSeverity("L");
					throw exception;
				}
			} else if (connectorHistoryData[i].name.equals("CIH_STATUS")) {
				if (connectorHistoryData[i].value == null
						|| connectorHistoryData[i].value.equals("")) {
					apiLogger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"ConnectorInstallationOperationsBean/createConnectorInstallationHistory",
											"connector version can't be null"));
					tcAPIException exception = new tcAPIException(
							"INVALID_CONNECTOR_STATUS",
							"Please provide connector status");
					exception.setSeverity("L");
					throw exception;
				}
			} else if (connectorHistoryData[i].name.equals("CIH_START_DATE")) {
				if (connectorHistoryData[i].value == null
						|| connectorHistoryData[i].value.equals("")) {
					apiLogger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"ConnectorInstallationOperationsBean/createConnectorInstallationHistory",
											"connector version can't be null"));
					tcAPIException exception = new tcAPIException(
							"INVALID_CONNECTOR_START_DATE",
							"Please provide connector installation start date");
					exception.setSeverity("L");
					throw exception;
				}
			}

			// For columns whose data type code is 4, a non-empty value goes through
			// Timestamp.valueOf, which needs yyyy-mm-dd hh:mm:ss[.f] text and otherwise throws an
			// unchecked IllegalArgumentException that is not turned into tcAPIException; null or
			// empty values are stored as "".
			if (c.getDataType(connectorHistoryData[i].name) == 4) {
				if (connectorHistoryData[i].value != null
						&& !(connectorHistoryData[i].value.equals(""))) {
					c.setTimestamp(connectorHistoryData[i].name,
							java.sql.Timestamp
									.valueOf(connectorHistoryData[i].value));
				} else {
					c.setString(connectorHistoryData[i].name, "");
				}
			} else {
				// Every other type is stored as text exactly as given, null included.
				c.setString(connectorHistoryData[i].name,
						connectorHistoryData[i].value);
			}
		}
		c.addErrorReceiver(this);
		// Errors win over rejections: with two errors and one rejection, the thrown exception
		// carries code, description and severity from errors[0] only; the generic message is used
		// only when both arrays are empty.
		if (!c.save()) {
			tcError[] maoErrors = c.getErrors();
			tcError[] maoRejections = c.getRejections();
			if (maoErrors.length > 0) {
				apiLogger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"ConnectorInstallationOperationsBean/createConnectorInstallationHistory",
										"maoErrors:"
												+ maoErrors[0].isDescription));
				tcAPIException exception = new tcAPIException();
				exception.SetErrorCode(maoErrors[0].isCode);
				exception.SetMessage(maoErrors[0].isDescription);
				exception.setSeverity(maoErrors[0].isSeverity);
				throw exception;
			} else if (maoRejections.length > 0) {
				apiLogger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"ConnectorInstallationOperationsBean/createConnectorInstallationHistory",
										"maoRejections:"
												+ maoRejections[0].isDescription));
				tcAPIException exception = new tcAPIException();
				exception.SetErrorCode(maoRejections[0].isCode);
				exception.SetMessage(maoRejections[0].isDescription);
				exception.setSeverity(maoRejections[0].isSeverity);
				throw exception;
			}
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"ConnectorInstallationOperationsBean/createConnectorInstallationHistory",
									"Error occurred while creating a group."));
			throw new tcAPIException(
					"Error occurred while creating connector history.");
		}
		c.removeErrorReceiver(this);
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"ConnectorInstallationOperationsBean/createConnectorInstallationHistory"));
		// The key is available only after a successful save, since the object was created without
		// one.
		return c.getLong("cih_key");
	}

	@Override
	public void updateConnectorInstallationHistory(long key, Map map)
			throws tcAPIException {
		updateConnectorInstallationHistoryData(key, getMapping(map));

	}

	private void updateConnectorInstallationHistoryData(long key,
			tcMapping[] tcMap) throws tcAPIException {
		apiLogger.debug(LoggerMessages
				.getMessage("EnteredMethodDebug",
						"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData"));
		tcDataSet connectorHistoryDataSet = new tcDataSet();
		tcDataSet tcds = new tcDataSet();
		String query = "";
		try {
			// The key is a long, so the concatenated query holds only digits.
			query = "select cih_key, cih_rowver from cih where cih_key="
					+ key;

			connectorHistoryDataSet.setQuery(getDataBase(), query);
			connectorHistoryDataSet.executeQuery();

			// An unknown key fails here with NO_SUCH_HISTORY before any data object is built.
			if (connectorHistoryDataSet.getRowCount() == 0) {
				apiLogger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData",
										"Organization with key '" + key
												+ "' does not exist."));
				throw new tcAPIException("NO_SUCH_HISTORY",
						"Connector history with key '" + key
								+ "' does not exist.");
			}
			// Unlike create, this object is tied to the existing key and the row version just
			// read.
			tcCIH connectorHistory = new tcCIH((tcOrbServerObject) getDataBase(),
					Long.toString(key),
					connectorHistoryDataSet.getByteArray("cih_rowver"));
			clearErrors();
			connectorHistory.addErrorReceiver(this);
			// WHERE 1=2 matches no row, so the query yields only column metadata, which serves as
			// the list of names an update may set.
			tcds.setQuery(
					getDataBase(),
					"SELECT CIH_KEY, CIH_NAME, CIH_VERSION, CIH_STATUS, CIH_START_DATE,  CIH_CREATEBY, CIH_END_DATE, CIH_FAILURE_REASON FROM CIH WHERE 1=2");
			tcds.executeQuery();
			tcMapping[] tcColNameMap = getColumnNameMap(tcMap);
			for (int i = 0; i < tcColNameMap.length; i++) {
				String colName = tcColNameMap[i].name;

				// Matching ignores case and stops at the first hit; a name like CIH_FOO checked
				// against the eight columns misses at k=0..7 and throws at k=7. CIH_KEY is in this
				// list, so unlike create, update accepts it.
				for (int k = 0; k < tcds.getColumnCount(); ++k) {
					if (colName.equalsIgnoreCase(tcds.getColumnName(k))) {
						break;
					}
					if (k == tcds.getColumnCount() - 1) {
						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData",
												"'" + colName
														+ "' is not a valid attribute name."));
						throw new tcAPIException("'" + colName + "' is "
								+ "not a valid attribute name.");
					}
				}
				if (connectorHistory.getDataType(colName) == 4) {
					if (tcColNameMap[i].value != null
							&& !(tcColNameMap[i].value.equals(""))) {
						connectorHistory.setTimestamp(colName, java.sql.Timestamp.valueOf(tcColNameMap[i].value));
					} else {
						connectorHistory.setString(colName, "");
					}
				} else {
					connectorHistory.setString(colName, tcColNameMap[i].value);
				}
			}
			// Same rule as create, first error and then first rejection, but here the receiver is
			// detached before the exception is thrown.
			if (!connectorHistory.save()) {
				tcError[] maoErrors = connectorHistory.getErrors();
				tcError[] maoRejections = connectorHistory.getRejections();
				connectorHistory.removeErrorReceiver(this);

				if (maoErrors.length > 0) {
					apiLogger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData",
											"maoErrors:"
													+ maoErrors[0].isDescription));
					tcAPIException exception = new tcAPIException();
					exception.SetErrorCode(maoErrors[0].isCode);
					exception.SetMessage(maoErrors[0].isDescription);
					exception.setSeverity(maoErrors[0].isSeverity);
					throw exception;
				} else if (maoRejections.length > 0) {
					apiLogger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData",
											"maoRejections:"
													+ maoRejections[0].isDescription));
					tcAPIException exception = new tcAPIException();
					exception.SetErrorCode(maoRejections[0].isCode);
					exception.SetMessage(maoRejections[0].isDescription);
					exception.setSeverity(maoRejections[0].isSeverity);
					throw exception;
				}
				apiLogger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData",
										"Error occurred while updating an organization."));
				throw new tcAPIException(
						"Error occurred while updating connector history.");
			}
			connectorHistory.removeErrorReceiver(this);

			apiLogger.debug(LoggerMessages
					.getMessage("LeftMethodDebug",
							"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData"));
		} catch (com.selmedor.xl.dataaccess.tcDataSetException e) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData",
									"Error occurred while updating an organization."));
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData",
									e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while updating connector history.");
		}
	}

	@Override
	public tcResultSet getConnectorInstallationHistory(Map map)
			throws tcAPIException {
		// The raw data set from the worker is wrapped in a tcMetaDataSet bound to the same
		// database.
		return new tcMetaDataSet(
				getConnectorInstallationHistory(getMapping(map)), getDataBase());
	}

	private tcDataSetData getConnectorInstallationHistory(tcMapping[] tcMap)
			throws tcAPIException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"ConnectorInstallationOperationsBean/getConnectorInstallationHistory"));
		tcDataSet accountDataSet = new tcDataSet();
		try {
			tcDataSet tcds = new tcDataSet();
			// The caller's filters reach the query only through this parameter map, which is
			// passed with the fixed base query to setQuery.
			Map paramMap = getMap(tcMap);
			StringBuffer query = new StringBuffer(1024);
			query.append("SELECT CIH_KEY, CIH_NAME, CIH_VERSION, CIH_STATUS, CIH_START_DATE, ");
			query.append("CIH_CREATEBY, USR_LOGIN, CIH_END_DATE, CIH_FAILURE_REASON FROM CIH, USR");
			// This is an inner join, so a history row whose CIH_CREATEBY has no matching USR_KEY
			// is never returned.
			query.append(" WHERE CIH.CIH_CREATEBY = USR.USR_KEY ");
			tcds.setQuery(getDataBase(), query.toString(), paramMap, true);
			tcds.executeQuery();
			apiLogger
					.debug(LoggerMessages
							.getMessage("LeftMethodDebug",
									"ConnectorInstallationOperationsBean/getConnectorInstallationHistory"));
			return tcds.getDataSetData();
		} catch (tcDataSetException exception) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"ConnectorInstallationOperationsBean/getConnectorInstallationHistory",
									"Error occurred while finding Groups"));
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"ConnectorInstallationOperationsBean/getConnectorInstallationHistory",
									exception.getMessage()), exception);
			// The data-access message becomes the first argument of the thrown exception.
			throw new tcAPIException(exception.getMessage(),
					"Error occurred while finding connector history");
		}
	}
}
