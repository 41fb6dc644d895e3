/*
 * Records connector installations in the CIH table and rewrites connector XML documents held as
 * DOM trees. The create and update paths turn a caller's attribute map into tcMapping pairs, check
 * them, write them through a tcCIH data object, and turn the first save error or rejection into
 * tcAPIException; the query path joins history rows with the creating user. Cloning renames every
 * kind of connector object in a new document through caller-supplied maps, while upgrade copies
 * customisations from an old document into the newly shipped one. Both XML paths share fieldMap,
 * which early steps fill and the closing tag-text rewrites read, so their step order matters.
 * Further methods soft-delete IT resource parameter instances and list the pending attestations
 * and requests for given resource objects.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Operations.ConnectorInstallationOperationsIntf;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcCIH;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

import oracle.iam.platform.Platform;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Each public method opens its own data sets or walks the documents it is handed, so calls do not
 * depend on one another; besides the caller's documents and maps, the only state touched is the
 * base class error state that the save paths clear and register this bean with.
 */
public class ConnectorInstallationOperationsBean extends tcBaseUtility implements SessionBean,
		ConnectorInstallationOperationsIntf {
	/**
	 * Shared by all instances. Each method logs entry and exit at debug level and errors through
	 * LoggerMessages keys, naming itself as "ConnectorInstallationOperationsBean/method".
	 */
	private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

	public ConnectorInstallationOperationsBean() {
		super("Connector History Management API Class");
	}

	/**
	 * Container creation hook. Nothing is prepared here, because every method obtains its database
	 * handle from getDataBase() at call time.
	 */
	public void ejbCreate() throws CreateException {
	}

	/**
	 * Returns the key the database assigns to the new row. getMapping turns the caller's map into
	 * tcMapping pairs, and the private overload does the checks and the save.
	 */
	public long createConnectorInstallationHistory(Map phAttributes)
			throws tcAPIException, tcInvalidAttributeException {
		return createConnectorInstallationHistory(getMapping(phAttributes));
	}

	/**
	 * Checks and assignments share one loop, so an invalid attribute found after valid ones throws
	 * once some values are already set on moCIH; because save is never reached then, nothing is
	 * written. Required values are checked only when their key is present, so a map with no
	 * CIH_NAME entry at all is not stopped by this loop.
	 */
	private long createConnectorInstallationHistory(
			tcMapping[] paoMapAttributes) throws tcAPIException,
			tcInvalidAttributeException {
		apiLogger
				.debug(LoggerMessages.getMessage("EnteredMethodDebug",
						"ConnectorInstallationOperationsBean/createConnectorInstallationHistory"));
		// Names are turned into CIH column names before the loop, because every check below
		// compares against column names such as CIH_NAME.
		tcMapping paoAttributes[] = getColumnNameMap(paoMapAttributes);
		// A null key and an empty row version give a new record; the update path passes the
		// existing key and the stored row version instead.
		tcCIH moCIH = new tcCIH((tcOrbServerObject) getDataBase(), null,
				new byte[0]);
		// Errors this bean holds from an earlier call are cleared, and the bean is registered with
		// the new data object, before any value is set.
		clearErrors();
		moCIH.addErrorReceiver(this);
		for (int i = 0; i < paoAttributes.length; i++) {
			// The key is assigned on save, so a caller-supplied CIH_KEY is rejected.
			if (paoAttributes[i].name.equals("CIH_KEY")) {
				apiLogger
						.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"ConnectorInstallationOperationsBean/createConnectorInstallationHistory",
								"Cannot provide Connector History.Key"));
				throw new tcInvalidAttributeException(
						"Cannot provide CIH Key");
			}
			// Name, version, status, inactive flag and start date may not be empty when present. A
			// key that is absent from the map is not checked.
			if (paoAttributes[i].name.equals("CIH_NAME")
					&& (paoAttributes[i].value == null || paoAttributes[i].value
							.equals(""))) {
				apiLogger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"ConnectorInstallationOperationsBean/createConnectorInstallationHistory",
										"connector name can't be null"));
				tcAPIException apiException = new tcAPIException(
						"INVALID_CONNECTOR_NAME",
						"Please provide connector name");
				apiException.setSeverity("L");
				throw apiException;
			}
			if (paoAttributes[i].name.equals("CIH_VERSION")
					&& (paoAttributes[i].value == null || paoAttributes[i].value
							.equals(""))) {
				apiLogger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"ConnectorInstallationOperationsBean/createConnectorInstallationHistory",
										"connector version can't be null"));
				tcAPIException apiException = new tcAPIException(
						"INVALID_CONNECTOR_VERSION",
						"Please provide connector version");
				apiException.setSeverity("L");
				throw apiException;
			}
			if (paoAttributes[i].name.equals("CIH_STATUS")
					&& (paoAttributes[i].value == null || paoAttributes[i].value
							.equals(""))) {
				apiLogger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"ConnectorInstallationOperationsBean/createConnectorInstallationHistory",
										"connector version can't be null"));
				tcAPIException apiException = new tcAPIException(
						"INVALID_CONNECTOR_STATUS",
						"Please provide connector status");
				apiException.setSeverity("L");
				throw apiException;
			}
			if (paoAttributes[i].name.equals("CIH_INACTIVE")
					&& (paoAttributes[i].value == null || paoAttributes[i].value
							.equals(""))) {
				apiLogger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"ConnectorInstallationOperationsBean/createConnectorInstallationHistory",
										"connector version can't be null"));
				tcAPIException apiException = new tcAPIException(
						"INVALID_CONNECTOR_STATUS",
						"Please provide if connector is Active or Inactive");
				apiException.setSeverity("L");
				throw apiException;
			}
			if (paoAttributes[i].name.equals("CIH_START_DATE")
					&& (paoAttributes[i].value == null || paoAttributes[i].value
							.equals(""))) {
				apiLogger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"ConnectorInstallationOperationsBean/createConnectorInstallationHistory",
										"connector version can't be null"));
				tcAPIException apiException = new tcAPIException(
						"INVALID_CONNECTOR_START_DATE",
						"Please provide connector installation start date");
				apiException.setSeverity("L");
				throw apiException;
			}
			// Type code 4 is treated as a timestamp column. The value must be in Timestamp.valueOf
			// format, "yyyy-mm-dd hh:mm:ss[.f...]", and an empty value is stored as an empty
			// string.
			if (moCIH.getDataType(paoAttributes[i].name) == 4) {
				// Timestamp.valueOf throws IllegalArgumentException for any other layout, for
				// example one using slashes instead of dashes; that runtime exception is not
				// caught here and reaches the caller as it is.
				if (paoAttributes[i].value != null
						&& !paoAttributes[i].value.equals(""))
					moCIH.setTimestamp(paoAttributes[i].name, Timestamp
							.valueOf(paoAttributes[i].value));
				else
					moCIH.setString(paoAttributes[i].name, "");
			} else {
				// Non-timestamp columns take the caller's string as given, null included, with no
				// conversion in this method.
				moCIH.setString(paoAttributes[i].name, paoAttributes[i].value);
			}
		}
		moCIH.addErrorReceiver(this);
		// save() reports failure by returning false rather than throwing, so the reasons are read
		// afterwards from the data object's error and rejection lists.
		if (!moCIH.save()) {
			tcError maoErrors[] = moCIH.getErrors();
			tcError maoRejections[] = moCIH.getRejections();
			// Only the first error or rejection is turned into the exception. Errors take priority
			// over rejections.
			if (maoErrors.length > 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"ConnectorInstallationOperationsBean/createConnectorInstallationHistory",
						(new StringBuilder())
								.append("maoErrors:")
								.append(maoErrors[0].isDescription)
								.toString()));
				tcAPIException apiException = new tcAPIException();
				apiException.SetErrorCode(maoErrors[0].isCode);
				apiException.SetMessage(maoErrors[0].isDescription);
				apiException.setSeverity(maoErrors[0].isSeverity);
				throw apiException;
			}
			if (maoRejections.length > 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"ConnectorInstallationOperationsBean/createConnectorInstallationHistory",
						(new StringBuilder())
								.append("maoRejections:")
								.append(maoRejections[0].isDescription)
								.toString()));
				tcAPIException apiException = new tcAPIException();
				apiException.SetErrorCode(maoRejections[0].isCode);
				apiException.SetMessage(maoRejections[0].isDescription);
				apiException.setSeverity(maoRejections[0].isSeverity);
				throw apiException;
			}
			apiLogger
					.error(LoggerMessages
							.getMessage("ErrorMethodDebug",
									"ConnectorInstallationOperationsBean/createConnectorInstallationHistory",
									"Error occurred while creating a group."));
			// Reached when save fails yet both lists are empty; the caller then receives only this
			// fixed message.
			throw new tcAPIException(
					"Error occurred while creating connector history.");
		}
		moCIH.removeErrorReceiver(this);
		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/createConnectorInstallationHistory"));
		// The key is read after a successful save, which assigns it.
		return moCIH.getLong("cih_key");
	}

	/**
	 * Converts the caller's map to tcMapping pairs and delegates. The update checks only that the
	 * row exists and that each name is a CIH column; the empty-value checks and the CIH_KEY test
	 * of the create path are not applied here.
	 */
	public void updateConnectorInstallationHistory(long cihKey, Map attributes)
			throws tcAPIException {
		updateConnectorInstallationHistoryData(cihKey, getMapping(attributes));
	}

	private void updateConnectorInstallationHistoryData(long cihKey,
			tcMapping[] attributes) throws tcAPIException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData"));
		// Two data sets are used: moDataSet proves the row exists and supplies its cih_rowver, and
		// moAllColumns supplies only the list of CIH column names used to check each attribute
		// name.
		tcDataSet moDataSet = new tcDataSet();
		tcDataSet moAllColumns = new tcDataSet();
		try {
			// cihKey is a long, so concatenating it into the query cannot add SQL text.
			String msQuery = (new StringBuilder())
					.append("select cih_key, cih_rowver from cih where cih_key=")
					.append(cihKey).toString();
			// If executeQuery or a later data set call fails, the tcDataSetException is caught at
			// the end of the method and rewrapped as tcAPIException.
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
			if (moDataSet.getRowCount() == 0) {
				apiLogger
						.error(LoggerMessages
								.getMessage("ErrorMethodDebug",
										"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData",
										(new StringBuilder())
												.append("Organization with key '")
												.append(cihKey)
												.append("' does not exist.")
												.toString()));
				// tcAPIException is not a tcDataSetException, so this exception passes the catch
				// below and reaches the caller with its NO_SUCH_HISTORY code.
				throw new tcAPIException("NO_SUCH_HISTORY",
						(new StringBuilder())
								.append("Connector history with key '")
								.append(cihKey).append("' does not exist.")
								.toString());
			}
			// The current row version is passed in so the save is checked against it.
			tcCIH moCIH = new tcCIH((tcOrbServerObject) getDataBase(),
					Long.toString(cihKey),
					moDataSet.getByteArray("cih_rowver"));
			// Errors this bean holds from an earlier call are cleared and it is registered with
			// the data object before any value is set.
			clearErrors();
			moCIH.addErrorReceiver(this);
			// "1=2" returns no rows; the query is run only to get the CIH column names for
			// validation.
			msQuery = "SELECT CIH_KEY, CIH_NAME, CIH_VERSION, CIH_STATUS, CIH_START_DATE,  CIH_CREATEBY, CIH_END_DATE, CIH_XML, CIH_SILENT_XML, CIH_INACTIVE, CIH_FAILURE_REASON FROM CIH WHERE 1=2";
			moAllColumns.setQuery(getDataBase(), msQuery);
			moAllColumns.executeQuery();
			tcMapping paoColumnNames[] = getColumnNameMap(attributes);
			// Each translated name is compared, ignoring case, with the eleven columns of the
			// empty query. For cih_status the test matches CIH_STATUS at j = 3 and breaks; for
			// XYZ, j reaches the last index, 10, with no match and the exception is thrown.
			for (int i = 0; i < paoColumnNames.length; i++) {
				String msMapName = paoColumnNames[i].name;
				int j = 0;
				// A name not among the CIH columns throws once the last column has been checked.
				// If the column set were empty, the loop would exit without throwing.
				do {
					if (j >= moAllColumns.getColumnCount())
						break;
					if (msMapName.equalsIgnoreCase(moAllColumns.getColumnName(j)))
						break;
					if (j == moAllColumns.getColumnCount() - 1) {
						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData",
												(new StringBuilder())
														.append("'")
														.append(msMapName)
														.append("' is not a valid attribute name.")
														.toString()));
						throw new tcAPIException((new StringBuilder())
								.append("'").append(msMapName).append("' is ")
								.append("not a valid attribute name.")
								.toString());
					}
					j++;
				} while (true);
				// Timestamp columns follow the same rule as in create; continue skips the plain
				// setString below, so each column is set once.
				if (moCIH.getDataType(msMapName) == 4) {
					if (paoColumnNames[i].value != null
							&& !paoColumnNames[i].value.equals(""))
						moCIH.setTimestamp(msMapName,
								Timestamp.valueOf(paoColumnNames[i].value));
					else
						moCIH.setString(msMapName, "");
					continue;
				}
				moCIH.setString(msMapName, paoColumnNames[i].value);
			}

			// A failed save is reported as in create: the first error, else the first rejection,
			// else a fixed message. Here the receiver is removed before any of those exceptions is
			// thrown.
			if (!moCIH.save()) {
				tcError maoErrors[] = moCIH.getErrors();
				tcError maoRejections[] = moCIH.getRejections();
				moCIH.removeErrorReceiver(this);
				if (maoErrors.length > 0) {
					apiLogger
							.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData",
									(new StringBuilder())
											.append("maoErrors:")
											.append(maoErrors[0].isDescription)
											.toString()));
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoErrors[0].isCode);
					apiException.SetMessage(maoErrors[0].isDescription);
					apiException.setSeverity(maoErrors[0].isSeverity);
					throw apiException;
				}
				if (maoRejections.length > 0) {
					apiLogger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData",
											(new StringBuilder())
													.append("maoRejections:")
													.append(maoRejections[0].isDescription)
													.toString()));
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoRejections[0].isCode);
					apiException.SetMessage(maoRejections[0].isDescription);
					apiException.setSeverity(maoRejections[0].isSeverity);
					throw apiException;
				}
				apiLogger
						.error(LoggerMessages
								.getMessage("ErrorMethodDebug",
										"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData",
										"Error occurred while updating an organization."));
				throw new tcAPIException(
						"Error occurred while updating connector history.");
			}
			moCIH.removeErrorReceiver(this);
			apiLogger
					.debug(LoggerMessages
							.getMessage("LeftMethodDebug",
									"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData"));
		} catch (tcDataSetException e) {
			// Only data set failures are wrapped. The cause is logged with its stack; the thrown
			// exception carries only the fixed message.
			apiLogger
					.error(LoggerMessages
							.getMessage("ErrorMethodDebug",
									"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData",
									"Error occurred while updating an organization."));
			apiLogger
					.error(LoggerMessages
							.getMessage("ErrorMethodDebug",
									"ConnectorInstallationOperationsBean/updateConnectorInstallationHistoryData",
									e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while updating connector history.");
		}
	}

	/**
	 * Wraps the fetched rows in tcMetaDataSet together with the database handle, so the caller
	 * reads them through the tcResultSet interface.
	 */
	public tcResultSet getConnectorInstallationHistory(Map phAttributeList)
			throws tcAPIException {
		return new tcMetaDataSet(
				getConnectorInstallationHistory(getMapping(phAttributeList)),
				getDataBase());
	}

	/**
	 * Runs one fixed query and hands the filter map to tcDataSet.setQuery instead of adding
	 * conditions to the SQL text here, so no filter value is concatenated into this string.
	 */
	private tcDataSetData getConnectorInstallationHistory(
			tcMapping paoAttributeList[]) throws tcAPIException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/getConnectorInstallationHistory"));
		tcDataSet moDataSet = new tcDataSet();
		try {
			moDataSet = new tcDataSet();
			// getMap turns the tcMapping pairs back into a Map, the form setQuery takes.
			Map moAttributeMap = getMap(paoAttributeList);
			StringBuffer msQueryString = new StringBuffer(1024);
			msQueryString
					.append("SELECT CIH_KEY, CIH_NAME, CIH_VERSION, CIH_STATUS, CIH_START_DATE, ");
			msQueryString
					.append("CIH_CREATEBY, USR_LOGIN, CIH_END_DATE, CIH_XML, CIH_SILENT_XML, CIH_INACTIVE, CIH_FAILURE_REASON FROM CIH, USR");
			// The inner join on CIH_CREATEBY = USR_KEY adds the creator's USR_LOGIN and drops any
			// history row whose creator key has no USR row. Rows come back with the latest
			// CIH_END_DATE first.
			msQueryString
					.append(" WHERE CIH.CIH_CREATEBY = USR.USR_KEY ORDER BY CIH_END_DATE DESC ");
			// The attribute map is handed to the dataset along with the query; it is passed with
			// the flag set to true.
			moDataSet.setQuery(getDataBase(), msQueryString.toString(),
					moAttributeMap, true);
			moDataSet.executeQuery();
			apiLogger
					.debug(LoggerMessages
							.getMessage("LeftMethodDebug",
									"ConnectorInstallationOperationsBean/getConnectorInstallationHistory"));
			// getDataSetData returns the fetched rows; the public overload wraps them for the
			// caller.
			return moDataSet.getDataSetData();
		} catch (tcDataSetException dse) {
			apiLogger
					.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"ConnectorInstallationOperationsBean/getConnectorInstallationHistory",
							"Error occurred while finding Groups"));
			apiLogger
					.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"ConnectorInstallationOperationsBean/getConnectorInstallationHistory",
							dse.getMessage()), dse);
			// The data set message goes in as the first argument, the slot the create path uses
			// for error codes, and the fixed text as the second.
			throw new tcAPIException(dse.getMessage(),
					"Error occurred while finding connector history");
		}
	}

	/**
	 * Lists object names of one type from the direct children of the root element, in document
	 * order. processDefn, formName and itResDefName switch the Process, Form and ITResourceDef
	 * cases from listing objects to listing the children of one named object; a null argument
	 * keeps the listing mode. Built-in objects are left out through fixed name lists.
	 */
	public ArrayList collectObjectsFromXML(Document xmlDoc, String type,
			String processDefn, String formName, String itResDefName)
			throws tcAPIException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/collectObjectsFromXML"));
		ArrayList ret_value = new ArrayList();
		ArrayList systemResourcesList = new ArrayList();
		// Built-in resource names, never returned. The Process case also uses this list to leave
		// out processes whose OBJ_KEY resource is one of them.
		systemResourcesList.add("Request");
		systemResourcesList.add("Xellerate User");
		systemResourcesList.add("Xellerate Organization");
		systemResourcesList.add("Installation");
		ArrayList systemTaskList = new ArrayList();
		// Built-in task names, dropped when the tasks of one process are listed.
		systemTaskList.add("Reconciliation Insert Received");
		systemTaskList.add("Reconciliation Update Received");
		systemTaskList.add("Reconciliation Delete Received");
		systemTaskList.add("Service Account Alert");
		systemTaskList.add("Service Account Moved");
		systemTaskList.add("Service Account Changed");
		systemTaskList.add("User Attestation Event Occurred");
		systemTaskList.add("Resource Attestation Event Occurred");
		systemTaskList.add("System Validation");
		try {
			// Only direct children of the root are examined; a nested element with a matching tag
			// is never reported by this loop.
			for (Node child = xmlDoc.getDocumentElement().getFirstChild(); child != null; child = child
					.getNextSibling()) {
				// Type 1 is Node.ELEMENT_NODE; text and comment nodes between entries are skipped.
				if (child.getNodeType() != 1)
					continue;
				Element elem = (Element) child;
				String tableType = elem.getTagName();
				String name = elem.getAttribute("name");
				// The tag must equal type exactly, case included. Since tableType then equals
				// type, type alone decides which branch below runs, even though those branches
				// compare ignoring case.
				if (!tableType.equals(type))
					continue;
				if (tableType.equalsIgnoreCase("Form")) {
					String subtype = elem.getAttribute("subtype");
					// With formName given, this returns only that form's field names, each with
					// the form-name prefix removed. For form "UD_A", the field "UD_A_F" gives
					// "_F".
					if (formName != null) {
						if (formName.equalsIgnoreCase(name)) {
							Node processChild = elem.getFirstChild();
							do {
								if (processChild == null)
									break;
								if (processChild.getNodeName().equals("FormField")) {
									Element siblng = (Element) processChild;
									String sColumnName = siblng
											.getAttribute("name");
									ret_value.add(sColumnName.substring(formName
											.length()));
								}
								processChild = processChild.getNextSibling();
							} while (true);
						}
						// With formName set, a non-matching form adds nothing. The scan keeps
						// going, so every form whose name matches, ignoring case, adds its fields.
						continue;
					}
					// Without formName, only forms whose subtype is Process Form, ignoring case,
					// are listed; forms of any other subtype, such as UserDefinedFields, are left
					// out.
					if (subtype.equalsIgnoreCase("Process Form")) {
						ret_value.add(name);
					}
					continue;
				}
				if (tableType.equalsIgnoreCase("Resource")) {
					if (!systemResourcesList.contains(name)) {
						ret_value.add(name);
					}
					continue;
				}
				if (tableType.equalsIgnoreCase("Process")) {
					ArrayList systemProcessList = new ArrayList();
					NodeList objList = elem.getElementsByTagName("OBJ_KEY");
					// Each process must hold an OBJ_KEY element, or this throws a
					// NullPointerException.
					String resourceName = ((Element) objList.item(0))
							.getAttribute("Resource");
					// Built-in processes, left out when all processes are listed.
					systemProcessList.add("Organization");
					systemProcessList.add("Xellerate User");
					systemProcessList.add("Xellerate Organization");
					systemProcessList.add("Installation Process");
					// With processDefn set, the ProcessTask names come from anywhere below the
					// matching process, because getElementsByTagName searches all descendants, and
					// built-in tasks are dropped; other processes add nothing.
					if (processDefn != null) {
						if (processDefn.equalsIgnoreCase(name)) {
							NodeList processTaskList = elem
									.getElementsByTagName("ProcessTask");
							for (int i = 0; i < processTaskList.getLength(); i++) {
								Element taskElem = (Element) processTaskList
										.item(i);
								if (!systemTaskList.contains(taskElem
										.getAttribute("name"))) {
									ret_value.add(taskElem.getAttribute("name"));
								}
							}
						}
						continue;
					}
					// Without processDefn, a process is listed only when neither its own name nor
					// its OBJ_KEY resource is built in. A process named Organization is skipped
					// whatever its resource, and one tied to Xellerate User is skipped whatever
					// its name.
					if (!systemProcessList.contains(name)
							&& resourceName != null
							&& !systemResourcesList.contains(resourceName)) {
						ret_value.add(name);
					}
					continue;
				}
				// Types other than Form, Resource, Process and ITResourceDef are returned by name
				// with no filtering.
				if (!tableType.equalsIgnoreCase("ITResourceDef")) {
					ret_value.add(name);
					continue;
				}
				// Built-in IT resource type names, left out when all definitions are listed.
				ArrayList systemITResTypeDefn = new ArrayList();
				systemITResTypeDefn.add("Database");
				systemITResTypeDefn.add("Mail Server");
				systemITResTypeDefn.add("Directory Server");
				systemITResTypeDefn.add("Remote Manager");
				systemITResTypeDefn.add("Connector Server");
				systemITResTypeDefn.add("OIA");
				// This name test is case-sensitive, unlike the form and process tests above.
				if (itResDefName != null && itResDefName.equals(name)) {
					NodeList fieldList = elem
							.getElementsByTagName("ITResourceFieldDef");
					for (int j = 0; j < fieldList.getLength(); j++) {
						ret_value.add(((Element) fieldList.item(j))
								.getAttribute("name"));
					}

					// Once the requested IT resource definition is found, the scan stops, so only
					// its fields are returned.
					break;
				}
				// With itResDefName set, a non-matching definition adds nothing; without it, every
				// definition whose name is not built in is listed.
				if (itResDefName == null && !systemITResTypeDefn.contains(name))
					ret_value.add(name);
			}

		} catch (DOMException domex) {
			apiLogger
					.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"ConnectorInstallationOperationsBean/collectObjectsFromXML",
							(new StringBuilder())
									.append("Error occured while fetching the connector objects:")
									.append(domex.getMessage()).toString()),
							domex);
			// Only DOMException is wrapped; a NullPointerException or ClassCastException from an
			// unexpected document layout reaches the caller unwrapped.
			throw new tcAPIException(domex.getMessage(),
					"Error occurred while fetching the connector objects");
		}
		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/collectObjectsFromXML"));
		return ret_value;
	}

	/**
	 * Rewrites newXmlDoc in place so that it describes a copy of the connector under new names.
	 * The caller's maps change as well: fieldMap gains the form key-column pairs and every field
	 * rename found while the forms are walked.
	 */
	public void updateXMLforCloningOperation(Document newXmlDoc,
			ArrayList connectorMappingList, String adapterPrefix)
			throws tcAPIException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/updateXMLforCloningOperation"));
		HashMap newEvHndlrMap = null;
		// connectorMappingList is read by position. Indexes 0 to 10 must hold the resource,
		// process, form, field, IT resource type, lookup, adapter, IT resource, scheduled task,
		// job and recon rule maps, in that order.
		HashMap newResMap = (HashMap) connectorMappingList.get(0);
		HashMap newProcTypeDefMap = (HashMap) connectorMappingList.get(1);
		HashMap newProcFormMap = (HashMap) connectorMappingList.get(2);
		HashMap fieldMap = (HashMap) connectorMappingList.get(3);
		HashMap newItResTypeDefMap = (HashMap) connectorMappingList.get(4);
		HashMap newLkpMap = (HashMap) connectorMappingList.get(5);
		HashMap newAdptrMap = (HashMap) connectorMappingList.get(6);
		HashMap newItResMap = (HashMap) connectorMappingList.get(7);
		HashMap newSTMap = (HashMap) connectorMappingList.get(8);
		HashMap newSJMap = (HashMap) connectorMappingList.get(9);
		HashMap newReconRuleMap = (HashMap) connectorMappingList.get(10);
		try {
			Set keys = newProcFormMap.keySet();
			for (Iterator iter = keys.iterator(); iter.hasNext();) {
				String key = iter.next().toString();
				String value = newProcFormMap.get(key).toString();
				// Every form key column is also renamed. For "UD_A" mapped to "UD_B", fieldMap
				// gains "UD_A_KEY" mapped to "UD_B_KEY".
				fieldMap.put((new StringBuilder()).append(key).append("_KEY")
						.toString(), (new StringBuilder()).append(value)
						.append("_KEY").toString());
			}

			// The order matters. Forms are renamed before TOS mappings and data objects that look
			// names up in the form map. The adapter map must already be renamed before
			// updateEventHandlerNode reads it, and the tag text rewrites run last so they see a
			// fieldMap that is already complete.
			updateMapping(newResMap, "Resource", newXmlDoc, adapterPrefix);
			updateMapping(newProcTypeDefMap, "Process", newXmlDoc,
					adapterPrefix);
			// Renames forms and their fields and records each field's old and new name in
			// fieldMap. Type and Lookup Code field properties are also rewritten through the IT
			// resource type and lookup maps, so those maps must already be complete here.
			updateFormMapping(newXmlDoc, newProcFormMap, "Form", fieldMap,
					newItResTypeDefMap, newLkpMap);
			updateTOSMappings(newXmlDoc, newProcFormMap, fieldMap);
			updateDataObject(newXmlDoc, newProcFormMap);
			// Renames Lookup elements and, under every top-level element, replaces the text of any
			// descendant whose whole text equals a lookup name.
			updateLookupAndScheduledTaskOrJob(newLkpMap, newXmlDoc, "Lookup");
			updateMapping(newAdptrMap, "Adapter", newXmlDoc, adapterPrefix);
			// Returns a map from each handler's name as derived from its adapter to its prefixed
			// name, and renames each handler's Adapter child through newAdptrMap on the way.
			newEvHndlrMap = updateEventHandlerNode(newXmlDoc, newProcTypeDefMap,
					newResMap, newAdptrMap, adapterPrefix);
			updateMapping(newEvHndlrMap, "EventHandler", newXmlDoc,
					adapterPrefix);
			updateMapping(newItResTypeDefMap, "ITResourceDef", newXmlDoc,
					adapterPrefix);
			updateMapping(newItResMap, "ITResource", newXmlDoc, adapterPrefix);
			// Two passes cover scheduled tasks: this one matches the ScheduleTask tag and rewrites
			// element text, and the next matches scheduledTask, also setting mds-file and
			// rewriting the task references inside Job elements.
			updateLookupAndScheduledTaskOrJob(newSTMap, newXmlDoc,
					"ScheduleTask");
			updateNewScheduledTaskAndJobs(newSTMap, newXmlDoc,
					"scheduledTask");
			// Job elements are renamed through three maps in turn. Because each pass also rewrites
			// element text under every top-level element, the IT resource and resource passes
			// replace any element text equal to an IT resource or resource name anywhere below the
			// top level.
			updateLookupAndScheduledTaskOrJob(newSJMap, newXmlDoc, "Job");
			updateLookupAndScheduledTaskOrJob(newItResMap, newXmlDoc, "Job");
			updateLookupAndScheduledTaskOrJob(newResMap, newXmlDoc, "Job");
			// Renames ReconUserMatchingRule elements found under top-level Resources through the
			// recon rule map.
			updateReconRules(newReconRuleMap, newXmlDoc);
			// The six tag rewrites replace whole-text matches only; the ADM, MAV, RAV and LKU
			// values go through fieldMap, while the two child-table tags go through the form map.
			updateTagTextContent("ADM_MAP_VALUE", fieldMap, newXmlDoc);
			updateTagTextContent("MAV_MAP_CHILD_TABLE_NAME", newProcFormMap,
					newXmlDoc);
			updateTagTextContent("MAV_MAP_VALUE", fieldMap, newXmlDoc);
			updateTagTextContent("MIL_CHILD_TABLE_NAME", newProcFormMap,
					newXmlDoc);
			updateTagTextContent("RAV_MAP_VALUE", fieldMap, newXmlDoc);
			updateTagTextContent("LKU_FIELD", fieldMap, newXmlDoc);
		} catch (DOMException domex) {
			apiLogger
					.error(LoggerMessages
							.getMessage("ErrorMethodDebug",
									"ConnectorInstallationOperationsBean/updateXMLforCloningOperation",
									(new StringBuilder())
											.append("Error occurred while updating XML for cloning operation:")
											.append(domex.getMessage())
											.toString()), domex);
			// Only DOMException is wrapped. A short connectorMappingList fails before the try with
			// IndexOutOfBoundsException, and a missing map value fails inside the helpers with
			// NullPointerException; both reach the caller unwrapped.
			throw new tcAPIException(domex.getMessage(),
					"Error occurred while updating XML for cloning operation");
		}
		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/updateXMLforCloningOperation"));
	}

	/**
	 * Merges an old connector document into the newly shipped one. The new document's forms and
	 * fields are renamed through finalFormMap, then customisations the new document lacks are
	 * copied from the old one: checked process tasks and form columns, administrators, recon
	 * mappings and fields, resource children, form and data object permissions, IT resource fields
	 * and scheduled tasks. Both documents change, since some old elements are rewritten before
	 * they are imported.
	 */
	public void mergeXMLforUpgradeOperation(Document oldXmlDoc,
			Document newXmlDoc, ArrayList connectorMappingList, String formVersion)
			throws tcAPIException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/mergeXMLforUpgradeOperation"));
		try {
			// The upgrade list uses a different order from cloning, with indexes 0 to 11. Index 11
			// may be null and is then replaced by an empty list.
			HashMap finalFormMap = (HashMap) connectorMappingList.get(0);
			HashMap fieldMap = (HashMap) connectorMappingList.get(1);
			HashMap newItResTypeDefMap = (HashMap) connectorMappingList.get(2);
			HashMap newLkpMap = (HashMap) connectorMappingList.get(3);
			HashMap checkedProcessTasks = (HashMap) connectorMappingList.get(4);
			HashMap checkedFormColumnNames = (HashMap) connectorMappingList.get(5);
			HashMap checkedItResFields = (HashMap) connectorMappingList.get(6);
			HashMap resourceObjectMapping = (HashMap) connectorMappingList.get(7);
			HashMap processDefinitionMapping = (HashMap) connectorMappingList.get(8);
			// Only the list type is checked by these casts; the element type is trusted until an
			// element is read.
			ArrayList<String> selectDeletedResourceName = (ArrayList<String>) connectorMappingList
					.get(9);
			HashMap ITResDefnMappingList = (HashMap) connectorMappingList.get(10);
			ArrayList<String> deletedScheduledTaskList = (ArrayList<String>) connectorMappingList
					.get(11);
			Set keys = finalFormMap.keySet();
			for (Iterator iter = keys.iterator(); iter.hasNext();) {
				String key = iter.next().toString();
				String value = finalFormMap.get(key).toString();
				// The same key-column entries are added as in cloning, so form key references are
				// renamed along with the form.
				fieldMap.put((new StringBuilder()).append(key).append("_KEY")
						.toString(), (new StringBuilder()).append(value)
						.append("_KEY").toString());
			}

			if (deletedScheduledTaskList == null) {
				deletedScheduledTaskList = new ArrayList<String>();
			}

			// resourceObjectMapping and processDefinitionMapping are keyed by new-document names
			// and give old names, as the merge helpers look up new element names and compare the
			// result with old ones; the reversed maps therefore go from old name to new name.
			HashMap resourceObjectReverseMapping = reverseHashMap(resourceObjectMapping);
			HashMap processDefinitionReverseMapping = reverseHashMap(processDefinitionMapping);
			// Filled by the process merge with the recon field of each recon mapping it keeps.
			ArrayList<String> customizedReconFieldList = new ArrayList<String>();
			// Form mapping fills fieldMap and adds identity entries for unmapped forms before the
			// TOS and process-task steps read those maps.
			updateFormMappingForUpgrade(newXmlDoc, finalFormMap, "Form",
					fieldMap, newItResTypeDefMap, newLkpMap);
			updateTOSMappings(newXmlDoc, finalFormMap, fieldMap);
			updateDataObject(newXmlDoc, finalFormMap);
			// The reversed resource map is passed, so OST_KEY Resource references inside the
			// copied tasks are rewritten from old to new resource names.
			mergeProcessTasks(oldXmlDoc, newXmlDoc, checkedProcessTasks, processDefinitionMapping,
					resourceObjectReverseMapping);
			// Old and new forms are both found by the checked form name, ignoring case, so the new
			// forms are found under the names they carry after the renaming above.
			mergeFormColumns(oldXmlDoc, newXmlDoc, checkedFormColumnNames);
			// Retained columns are added as identity entries, so that checkFormColoumnPresence in
			// the process merge can find them through containsValue.
			poupulateFieldMapWithRetainedColoumns(fieldMap,
					checkedFormColumnNames);
			// The process merge fills customizedReconFieldList, and the resource merge that
			// follows only copies recon fields found in that list, so this call has to come first.
			mergeCustomizedProcessDefinition(oldXmlDoc, newXmlDoc,
					processDefinitionMapping, resourceObjectReverseMapping,
					fieldMap, customizedReconFieldList,
					selectDeletedResourceName, checkedFormColumnNames);
			mergeCustomizedResourceObject(oldXmlDoc, newXmlDoc,
					resourceObjectMapping, customizedReconFieldList,
					selectDeletedResourceName);
			// Copies form administrators, hierarchies and matching prepopulate rules, then sets
			// every FormVersion name to formVersion and recomputes hierarchy versions from the
			// database.
			mergeCustomizedFormDefinition(oldXmlDoc, newXmlDoc, formVersion,
					fieldMap, finalFormMap);
			// Copies the DataObjPermission entries whose user group the same-named new data object
			// lacks.
			mergeCustomizedDataObject(oldXmlDoc, newXmlDoc);
			// Runs after the merges so that Process attributes inside nodes copied from the old
			// document are also turned from old to new process names.
			updateProcessMappingForUpgrade(newXmlDoc,
					processDefinitionReverseMapping);
			// Copies checked IT resource fields into the new definitions whose mapped old name
			// matches.
			mergeCustomizedITResourceTypeDef(oldXmlDoc, newXmlDoc,
					checkedItResFields, ITResDefnMappingList);
			// deletedScheduledTaskList names old tasks that must not come back into the new
			// document.
			mergeScheduledTask(oldXmlDoc, newXmlDoc, deletedScheduledTaskList);
			updateTagTextContent("ADM_MAP_VALUE", fieldMap, newXmlDoc);
			updateTagTextContent("MAV_MAP_CHILD_TABLE_NAME", finalFormMap,
					newXmlDoc);
			updateTagTextContent("MAV_MAP_VALUE", fieldMap, newXmlDoc);
			updateTagTextContent("MIL_CHILD_TABLE_NAME", finalFormMap,
					newXmlDoc);
			updateTagTextContent("RAV_MAP_VALUE", fieldMap, newXmlDoc);
			updateTagTextContent("LKU_FIELD", fieldMap, newXmlDoc);
		} catch (DOMException domex) {
			apiLogger
					.error(LoggerMessages
							.getMessage("ErrorMethodDebug",
									"ConnectorInstallationOperationsBean/mergeXMLforUpgradeOperation",
									(new StringBuilder())
											.append("Error occurred while merging the connector XML for upgrade operation:")
											.append(domex.getMessage())
											.toString()), domex);
			throw new tcAPIException(domex.getMessage(),
					"Error occurred while merging the connector XML for upgrade operation");
		}
		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/updateXMLforCloningOperation"));
	}

	/**
	 * Old tasks are matched to new tasks by name, ignoring case. A task missing from the new
	 * document is copied whole along with its jobs; a task present in both gets the old parameters
	 * the new one lacks.
	 */
	private void mergeScheduledTask(Document oldXmlDoc, Document newXmlDoc,
			ArrayList<String> deletedScheduledTaskList) {
		NodeList oldScheduledTaskList = oldXmlDoc
				.getElementsByTagName("scheduledTask");
		// The old job list is read once and passed down, so each copied task brings along the old
		// jobs that name it.
		NodeList oldJobList = oldXmlDoc.getElementsByTagName("Job");
		NodeList newScheduledTaskList = newXmlDoc
				.getElementsByTagName("scheduledTask");
		for (int i = 0; i < oldScheduledTaskList.getLength(); i++) {
			Element currentOldScheduledTaskElement = (Element) oldScheduledTaskList
					.item(i);
			String currentOldScheduledTaskName = currentOldScheduledTaskElement
					.getAttribute("name");
			if (currentOldScheduledTaskName != null
					&& !deletedScheduledTaskList
							.contains(currentOldScheduledTaskName)) {
				Element matchedNewScheduledTaskElement = getNewScheduledTaskElement(
						currentOldScheduledTaskName, newScheduledTaskList);
				if (matchedNewScheduledTaskElement == null) {
					addScheduledTaskAndJobs(currentOldScheduledTaskElement,
							oldJobList, newXmlDoc);
				} else {
					mergeParamListToScheduledTask(
							currentOldScheduledTaskElement,
							matchedNewScheduledTaskElement, newXmlDoc);
				}
			}
		}

	}

	/**
	 * Parameters are compared by text content rather than element name, and every descendant
	 * element of the old parameters block is a candidate, nested ones included. The new text list
	 * is read once before the loop, so two old parameters with the same text are both appended.
	 */
	private void mergeParamListToScheduledTask(
			Element currentOldScheduledTaskElement,
			Element matchedNewScheduledTaskElement, Document newXmlDoc) {
		NodeList NewParameterTagList = matchedNewScheduledTaskElement
				.getElementsByTagName("parameters");
		// Both tasks must have a parameters element. Old parameters whose text does not occur in
		// the new task are appended to the first one.
		Element parentNode = (Element) NewParameterTagList.item(0);
		ArrayList<String> newScheduledTaskParamList = getScheduledTaskParamList(matchedNewScheduledTaskElement);
		NodeList oldParameterTagList = currentOldScheduledTaskElement
				.getElementsByTagName("parameters");
		Element oldParameterElement = (Element) oldParameterTagList.item(0);
		NodeList oldParamList = oldParameterElement.getElementsByTagName("*");
		for (int i = 0; i < oldParamList.getLength(); i++) {
			Element oldCurrentParam = (Element) oldParamList.item(i);
			String oldParamName = oldCurrentParam.getTextContent();
			if (!newScheduledTaskParamList.contains(oldParamName)) {
				Node myNode = newXmlDoc.importNode(oldCurrentParam, true);
				parentNode.appendChild(myNode);
			}
		}

	}

	/**
	 * Collects the text of every descendant element of the first parameters element; a task
	 * without a parameters element makes item(0) null and the call throws.
	 */
	private ArrayList<String> getScheduledTaskParamList(
			Element scheduledTaskElement) {
		ArrayList<String> paramListToReturn = new ArrayList<String>();
		NodeList parameterTagList = scheduledTaskElement
				.getElementsByTagName("parameters");
		Element parameterElement = (Element) parameterTagList.item(0);
		NodeList paramList = parameterElement.getElementsByTagName("*");
		for (int i = 0; i < paramList.getLength(); i++) {
			Element currentParam = (Element) paramList.item(i);
			String paramName = currentParam.getTextContent();
			if (paramName != null) {
				paramListToReturn.add(paramName);
			}
		}

		return paramListToReturn;
	}

	/**
	 * Returns the first new task whose name matches ignoring case, or null when none does, which
	 * sends the caller to the copy path.
	 */
	private Element getNewScheduledTaskElement(String oldScheduledTaskName,
			NodeList newScheduledTaskList) {
		Element nullElementToReturn = null;
		for (int i = 0; i < newScheduledTaskList.getLength(); i++) {
			Element currentScheduledTaskElement = (Element) newScheduledTaskList
					.item(i);
			String newScheduledTaskName = currentScheduledTaskElement
					.getAttribute("name");
			if (newScheduledTaskName.equalsIgnoreCase(oldScheduledTaskName))
				return currentScheduledTaskElement;
		}

		return nullElementToReturn;
	}

	/**
	 * Jobs are chosen through getJobListWithScheduledTask and appended after the task in
	 * old-document order. When the old document has no jobs at all, the method returns right after
	 * the task itself is copied.
	 */
	private void addScheduledTaskAndJobs(Element oldScheduledTaskElement,
			NodeList oldJobList, Document newXmlDoc) {
		String oldScheduledTaskName = oldScheduledTaskElement
				.getAttribute("name");
		// The copied task and its jobs go under the document's first child node.
		Node parentNode = newXmlDoc.getFirstChild();
		Node myNode = newXmlDoc.importNode(oldScheduledTaskElement, true);
		parentNode.appendChild(myNode);
		int i;
		if (oldJobList.getLength() < 1)
			return;
		ArrayList<String> jobListAssociatedWithScheduledTask = getJobListWithScheduledTask(
				oldScheduledTaskName, oldJobList);
		i = 0;
		do {
			if (i >= oldJobList.getLength())
				break;
			Element nodeToInsert = (Element) oldJobList.item(i);
			String oldJobName = nodeToInsert.getAttribute("name");
			if (jobListAssociatedWithScheduledTask.contains(oldJobName)) {
				Node myNodeJob = newXmlDoc.importNode(nodeToInsert, true);
				parentNode.appendChild(myNodeJob);
			}
			i++;
		} while (true);
	}

	/**
	 * A job belongs to the task when the scheduledTask attribute of its first taskName descendant
	 * equals the task name, ignoring case; a job with no taskName is never chosen.
	 */
	private ArrayList<String> getJobListWithScheduledTask(
			String scheduledTaskName, NodeList jobList) {
		ArrayList<String> jobListToReturn = new ArrayList<String>();
		for (int i = 0; i < jobList.getLength(); i++) {
			Element jobElement = (Element) jobList.item(i);
			String jobName = jobElement.getAttribute("name");
			NodeList taskTag = jobElement.getElementsByTagName("taskName");
			if (taskTag.getLength() >= 1) {
				Element taskElement = (Element) taskTag.item(0);
				String taskName = taskElement.getAttribute("scheduledTask");
				if (taskName.equalsIgnoreCase(scheduledTaskName))
					jobListToReturn.add(jobName);
			}
		}

		return jobListToReturn;
	}

	/**
	 * Adds each retained column as a pair mapping to itself. A rename already stored for that
	 * column is overwritten, so the column keeps its old name in the later text rewrites; for
	 * UD_A_PHONE earlier mapped to UD_B_PHONE, the entry becomes UD_A_PHONE to UD_A_PHONE. Null or
	 * empty column lists are skipped.
	 */
	private void poupulateFieldMapWithRetainedColoumns(HashMap fieldMap,
			HashMap checkedFormColumnNames) {
		Set keySet = checkedFormColumnNames.keySet();
		Iterator mapIterator = keySet.iterator();
		do {
			if (!mapIterator.hasNext())
				break;
			String tableName = mapIterator.next().toString();
			ArrayList fieldAttributes = (ArrayList) checkedFormColumnNames
					.get(tableName);
			if (fieldAttributes == null || fieldAttributes.size() <= 0)
				continue;
			for (int iColumns = 0; iColumns < fieldAttributes.size(); iColumns++) {
				String curFieldAttr = fieldAttributes.get(iColumns).toString();
				fieldMap.put(curFieldAttr, curFieldAttr);
			}

		} while (true);
	}

	/**
	 * Builds the inverse map. Values must be Strings or the cast throws; when two keys share one
	 * value, the key iterated last wins, and HashMap iteration order is not fixed.
	 */
	private HashMap reverseHashMap(HashMap mapping) {
		Set keySet = mapping.keySet();
		Iterator mapIterator = keySet.iterator();
		HashMap reversedHashMap = new HashMap();
		do {
			if (!mapIterator.hasNext())
				break;
			String keyName = mapIterator.next().toString();
			String valueName = (String) mapping.get(keyName);
			reversedHashMap.put(valueName, keyName);
		} while (true);
		return reversedHashMap;
	}

	/**
	 * itResAttributes maps old definition names to the field names to keep. For each field, the
	 * old ITResourceFieldDef is found, the last match across all old definitions of that name, and
	 * a copy goes into each new definition whose mapped old name matches, replacing a same-name
	 * field or else going before the last field. Each listed field must exist in the old document,
	 * since ele is read without a check.
	 */
	private void mergeCustomizedITResourceTypeDef(Document oldXMLDoc,
			Document newXMLDoc, HashMap itResAttributes, HashMap ITResDefnMappingList) {
		Set keySet = itResAttributes.keySet();
		Iterator mapIterator = keySet.iterator();
		do {
			if (!mapIterator.hasNext())
				break;
			String itResDefName = mapIterator.next().toString();
			ArrayList fieldAttributes = (ArrayList) itResAttributes
					.get(itResDefName);
			if (fieldAttributes == null || fieldAttributes.size() <= 0)
				continue;
			for (int iColumns = 0; iColumns < fieldAttributes.size(); iColumns++) {
				String curFieldAttr = fieldAttributes.get(iColumns).toString();
				NodeList oldNodeLst = oldXMLDoc
						.getElementsByTagName("ITResourceDef");
				Element ele = null;
				int s = 0;
				do {
					if (s >= oldNodeLst.getLength())
						break;
					Node fstNode = oldNodeLst.item(s);
					Element el = (Element) oldNodeLst.item(s);
					String itResourceDef = el.getAttribute("name");
					if (itResourceDef.equalsIgnoreCase(itResDefName)) {
						Element fstElmnt = (Element) fstNode;
						NodeList fstNmElmntLst = fstElmnt
								.getElementsByTagName("ITResourceFieldDef");
						for (int i = 0; i < fstNmElmntLst.getLength(); i++) {
							Element el1 = (Element) fstNmElmntLst.item(i);
							if (el1.getAttribute("name").equalsIgnoreCase(
									curFieldAttr))
								ele = el1;
						}

					}
					s++;
				} while (true);
				NodeList newNodeLst = newXMLDoc
						.getElementsByTagName("ITResourceDef");
				Element ptEle = null;
				Element el = null;
				NodeList itResField = null;
				boolean isNewItResField = false;
				s = 0;
				do {
					if (s >= newNodeLst.getLength())
						break;
					el = (Element) newNodeLst.item(s);
					String newITResDefName = el.getAttribute("name");
					String newITResDefNameMapped = (String) ITResDefnMappingList.get(newITResDefName);
					// Definitions are matched through their mapped old name, not through their
					// current name.
					if (newITResDefNameMapped != null && newITResDefNameMapped.equalsIgnoreCase(itResDefName)) {
						itResField = el
								.getElementsByTagName("ITResourceFieldDef");
						int i = 0;
						do {
							if (i >= itResField.getLength())
								break;
							ptEle = (Element) itResField.item(i);
							Node parentNode = itResField.item(i)
									.getParentNode();
							if (ptEle.getAttribute("name").equalsIgnoreCase(
									ele.getAttribute("name"))) {
								Node myNode = newXMLDoc.importNode(ele, true);
								parentNode.replaceChild(myNode,
										itResField.item(i));
								isNewItResField = true;
							}
							i++;
						} while (true);
						// The same insertion rule as for process tasks applies: a field not found
						// is inserted before the last field of the definition.
						if (!isNewItResField) {
							// Example: with new fields Host and Admin and a kept field Port, no
							// name matches, i ends at 2 and Port is inserted before item(1),
							// Admin, so it becomes the second last. A new definition with no
							// fields makes item(-1) null and the insert throws.
							Node parentNode = itResField.item(i - 1)
									.getParentNode();
							Node myNode = newXMLDoc.importNode(ele, true);
							parentNode.insertBefore(myNode, itResField
									.item(i - 1));
						}
					}
					s++;
				} while (true);
			}

		} while (true);
	}

	/**
	 * hmMergeColumns maps form names to the columns to keep. Each listed FormField found in an old
	 * form of that name, ignoring case, is imported and appended to the new form of the same name.
	 */
	private void mergeFormColumns(Document oldXMLDoc, Document newXMLDoc,
			HashMap hmMergeColumns) throws DOMException {
		apiLogger
				.debug(LoggerMessages.getMessage("EnteredMethodDebug",
						"ConnectorInstallationOperationsBean/mergeFormColumns"));
		Set keySet = hmMergeColumns.keySet();
		for (Iterator mapIterator = keySet.iterator(); mapIterator.hasNext();) {
			ArrayList alFormColumns = new ArrayList();
			String sFormName = (String) mapIterator.next();
			// A copy is taken because columns are removed from it as they are copied; the caller's
			// list stays whole for poupulateFieldMapWithRetainedColoumns and the process merge,
			// which read it later.
			alFormColumns = new ArrayList((ArrayList) hmMergeColumns.get(sFormName));
			// The list shrinks during the first pass, which already copies every listed column it
			// finds. For [A, B] both are copied at iColumns = 0, the size drops to 0 and the loop
			// ends.
			for (int iColumns = 0; iColumns < alFormColumns.size(); iColumns++) {
				for (Node child = oldXMLDoc.getDocumentElement()
						.getFirstChild(); child != null; child = child
						.getNextSibling()) {
					if (child.getNodeType() != 1)
						continue;
					Element elem = (Element) child;
					String tableType = elem.getTagName();
					if (!tableType.equals("Form"))
						continue;
					String sFormNameFromXML = elem.getAttribute("name");
					if (sFormNameFromXML.equalsIgnoreCase(sFormName)) {
						for (Node processChild = elem.getFirstChild(); processChild != null; processChild = processChild
								.getNextSibling())
							if (processChild.getNodeType() == 1) {
								Element siblng = (Element) processChild;
								if (siblng.getNodeName().equals("FormField")) {
									String sColumnName = siblng
											.getAttribute("name");
									if (alFormColumns.contains(sColumnName)) {
										Node importedPerson = newXMLDoc
												.importNode(siblng, true);
										// appendChild moves a node that already has a parent, so
										// when several new forms match the name, the single
										// imported copy ends up under the last of them.
										for (Node child1 = newXMLDoc
												.getDocumentElement()
												.getFirstChild(); child1 != null; child1 = child1
												.getNextSibling())
											if (child1.getNodeType() == 1) {
												Element elem1 = (Element) child1;
												String tableType1 = elem1
														.getTagName();
												if (tableType1.equals("Form")) {
													String sFormNameFromXML1 = elem1
															.getAttribute("name");
													if (sFormNameFromXML1
															.equalsIgnoreCase(sFormName))
														elem1
																.appendChild(importedPerson);
												}
											}

										// Removing a column during the scan means a form column is
										// copied at most once, even if several old forms match the
										// name case-insensitively.
										alFormColumns.remove(sColumnName);
									}
								}
							}

					}
				}

			}

		}

		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/mergeFormColumns"));
	}

	/**
	 * Renames top-level elements of entityType through mapping, then rewrites references under
	 * every top-level element. Tag and key matching are exact and case-sensitive.
	 */
	private void updateMapping(HashMap mapping, String entityType,
			Document newXMLDoc, String adptrPrefix) throws DOMException {
		apiLogger
				.debug(LoggerMessages.getMessage("EnteredMethodDebug",
						"ConnectorInstallationOperationsBean/updateMapping"));
		for (Node child = newXMLDoc.getDocumentElement().getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (child.getNodeType() != 1)
				continue;
			Element elem = (Element) child;
			String tableType = elem.getTagName();
			String name = elem.getAttribute("name");
			if (tableType.equals(entityType)) {
				if (mapping.containsKey(name))
					elem.setAttribute("name", mapping.get(name).toString());
				// EventHandler names have their first three characters replaced by "adp" plus the
				// upper-cased prefix, whether or not the name was in the map. For "adpFOO" with
				// prefix "x", the result is "adpXFOO".
				if (tableType.equals("EventHandler"))
					elem.setAttribute("name", (new StringBuilder()).append(
							"adp").append(adptrPrefix.toUpperCase()).append(
							name.substring(3)).toString());
				// Adapter names always get the prefix added in front, even after a rename from the
				// map.
				if (tableType.equals("Adapter"))
					elem.setAttribute("name", (new StringBuilder()).append(
							adptrPrefix).append(name).toString());
			}
			// The descent runs for every top-level element, not only the matching type, because
			// other entity types refer to this one through attributes named after the type.
			traverseAgain(elem, mapping, entityType);
		}

		apiLogger
				.debug(LoggerMessages.getMessage("LeftMethodDebug",
						"ConnectorInstallationOperationsBean/updateMapping"));
	}

	/**
	 * Walks every descendant element. A source-scope element is renamed when its type attribute
	 * equals entityType; any other element with a non-empty attribute named after entityType has
	 * that attribute remapped. With entityType Resource and a map from Old to New, an OBJ_KEY
	 * element with Resource="Old" ends with Resource="New".
	 */
	private void traverseAgain(Element elem, HashMap mapping, String entityType)
			throws DOMException {
		apiLogger
				.debug(LoggerMessages.getMessage("EnteredMethodDebug",
						"ConnectorInstallationOperationsBean/traverseAgain"));
		for (Node child = elem.getFirstChild(); child != null; child = child
				.getNextSibling())
			if (child.getNodeType() == 1) {
				String name = child.getNodeName();
				Element siblng = (Element) child;
				if (name.equals("source-scope")) {
					String tableType = siblng.getAttribute("type");
					String value = siblng.getAttribute("name");
					if (tableType.equals(entityType)
							&& mapping.containsKey(value))
						siblng.setAttribute("name", mapping.get(value)
								.toString());
				} else if (!siblng.getAttribute(entityType).equals("")) {
					String value = siblng.getAttribute(entityType);
					if (mapping.containsKey(value))
						siblng.setAttribute(entityType, mapping.get(value)
								.toString());
				}
				traverseAgain(siblng, mapping, entityType);
			}

		apiLogger
				.debug(LoggerMessages.getMessage("LeftMethodDebug",
						"ConnectorInstallationOperationsBean/traverseAgain"));
	}

	/**
	 * name is read before the rename, so field prefixes are cut using the old form name.
	 * getFormFieldMap stores untruncated new names and rewrites field properties;
	 * traverseAgainForFields then renames the attributes and overwrites each fieldMap entry with
	 * the name cut to 30 characters, so its values are the ones that remain.
	 */
	private void updateFormMapping(Document newXMLDoc, HashMap mapping,
			String entityType, HashMap fieldMap, HashMap itResTypeDefMap,
			HashMap newLkpMap) throws DOMException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/updateFormMapping"));
		for (Node child = newXMLDoc.getDocumentElement().getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (child.getNodeType() != 1)
				continue;
			Element elem = (Element) child;
			String tableType = elem.getTagName();
			String name = elem.getAttribute("name");
			if (tableType.equals(entityType))
			{
				// The USR user-defined-fields form is never renamed; its children are skipped too,
				// because continue jumps past the field traversal.
				if (name.equalsIgnoreCase("USR") && elem.getAttribute("subtype").equals("UserDefinedFields"))
					continue;
				if (mapping.containsKey(name))
				{
					elem.setAttribute("name", mapping.get(name).toString());
				}

			}
			// Both helpers run for every top-level element, not only forms, because references to
			// forms, such as an event handler's source-scope, also sit under other element types.
			getFormFieldMap(elem, mapping, name, fieldMap, itResTypeDefMap,
					newLkpMap);
			traverseAgainForFields(elem, mapping, name, fieldMap);
		}

		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/updateFormMapping"));
	}

	/**
	 * Same walk as updateFormMapping, except an unmapped form is added to mapping as a pair
	 * mapping to itself. That grows the caller's finalFormMap, so later lookups in
	 * updateTOSMappings, updateDataObject and the child-table tag rewrites find every form.
	 */
	private void updateFormMappingForUpgrade(Document newXMLDoc,
			HashMap mapping, String entityType, HashMap fieldMap,
			HashMap itResTypeDefMap, HashMap newLkpMap) throws DOMException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/updateFormMapping"));
		for (Node child = newXMLDoc.getDocumentElement().getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (child.getNodeType() != 1)
				continue;
			Element elem = (Element) child;
			String tableType = elem.getTagName();
			String name = elem.getAttribute("name");
			if (tableType.equals(entityType)) {
				if (name.equalsIgnoreCase("USR")
						&& elem.getAttribute("subtype").equals(
								"UserDefinedFields"))
					continue;
				if (mapping.containsKey(name))
					elem.setAttribute("name", mapping.get(name).toString());
				else
					mapping.put(name, name);
			}
			getFormFieldMapForUpgrade(elem, mapping, name, fieldMap,
					itResTypeDefMap, newLkpMap);
			traverseAgainForFields(elem, mapping, name, fieldMap);
		}

		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/updateFormMapping"));
	}

	/**
	 * Visits the descendants of each top-level element, but not the top-level element itself, and
	 * remaps every Process attribute found.
	 */
	private void updateProcessMappingForUpgrade(Document newXMLDoc,
			HashMap mapping) throws DOMException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/updateProcessMappingForUpgrade"));
		for (Node child = newXMLDoc.getDocumentElement().getFirstChild(); child != null; child = child
				.getNextSibling())
			if (child.getNodeType() == 1) {
				Element elem = (Element) child;
				traverseAgainForFieldsForProcess(elem, mapping);
			}

		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/updateProcessMappingForUpgrade"));
	}

	/**
	 * Only direct FormField children use this rule; deeper levels go through getFormFieldMap,
	 * which keeps a field's name when its form has no mapping. Unlike getFormFieldMap, no
	 * FormFieldProperty values are rewritten for these direct fields.
	 */
	private void getFormFieldMapForUpgrade(Element elem, HashMap mapping,
			String formName, HashMap fieldMap, HashMap itResTypeDefMap,
			HashMap newLkpMap) throws DOMException {
		apiLogger
				.debug(LoggerMessages.getMessage("EnteredMethodDebug",
						"ConnectorInstallationOperationsBean/getFormFieldMap"));
		for (Node child = elem.getFirstChild(); child != null; child = child
				.getNextSibling())
			if (child.getNodeType() == 1) {
				String name = child.getNodeName();
				Element siblng = (Element) child;
				if (name.equals("FormField")) {
					siblng.getAttribute("type");
					String value = siblng.getAttribute("name");
					// Field names are taken to start with the form name plus one separator
					// character. For form "UD_X" and field "UD_X_NAME" mapped to "UD_Y", this
					// yields "UD_Y_NAME". A field shorter than the prefix makes substring throw.
					String newName = (new StringBuilder()).append(
							mapping.get(formName)).append("_").append(
							value.substring(formName.length() + 1)).toString();
					fieldMap.put(value, newName);
				}
				getFormFieldMap(siblng, mapping, formName, fieldMap,
						itResTypeDefMap, newLkpMap);
			}

		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/getFormFieldMap"));
	}

	/**
	 * Walks all descendants. For each FormField it records the old and new name in fieldMap and
	 * rewrites the values of its Type and Lookup Code properties; for a Type property holding
	 * OldType, with itResTypeDefMap mapping OldType to NewType, the value text becomes NewType.
	 * Each FormFieldProperty must hold SDP_PROPERTY_NAME, and for these two names
	 * SDP_PROPERTY_VALUE, since item(0) is read without a check.
	 */
	private void getFormFieldMap(Element elem, HashMap mapping,
			String formName, HashMap fieldMap, HashMap itResTypeDefMap,
			HashMap newLkpMap) throws DOMException {
		apiLogger
				.debug(LoggerMessages.getMessage("EnteredMethodDebug",
						"ConnectorInstallationOperationsBean/getFormFieldMap"));
		for (Node child = elem.getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (child.getNodeType() != 1)
				continue;
			String name = child.getNodeName();
			Element siblng = (Element) child;
			if (name.equals("FormField")) {
				siblng.getAttribute("type");
				String value = siblng.getAttribute("name");
				String newName = value;
				// With no mapping or an empty mapping for the form, the field keeps its name but
				// is still recorded in fieldMap as mapping to itself.
				if (mapping.get(formName) != null && !mapping.get(formName).toString().equals(""))
					newName = (new StringBuilder()).append(
							mapping.get(formName)).append("_").append(
							value.substring(formName.length() + 1)).toString();

				fieldMap.put(value, newName);
				NodeList formFieldProps = child.getChildNodes();
				// Only the direct children of the FormField are scanned for properties.
				for (int i = 0; i < formFieldProps.getLength(); i++) {
					if (formFieldProps.item(i).getNodeName().equals(
							"FormFieldProperty")) {
						Element sdpElem = (Element) formFieldProps.item(i);
						NodeList sdpNameNode = sdpElem
								.getElementsByTagName("SDP_PROPERTY_NAME");
						// The property name test ignores case, so TYPE and type both count as
						// Type.
						String sdpNameTxt = sdpNameNode.item(0).getTextContent();
						if (sdpNameTxt.equalsIgnoreCase("Type")) {
							NodeList sdpValNode = sdpElem
									.getElementsByTagName("SDP_PROPERTY_VALUE");
							String sdpVal = sdpValNode.item(0).getTextContent();
							if (itResTypeDefMap.containsKey(sdpVal))
								sdpValNode.item(0).setTextContent(
										itResTypeDefMap.get(sdpVal).toString());
						} else if (sdpNameTxt
								.equalsIgnoreCase("Lookup Code")) {
							NodeList sdpValNode = sdpElem
									.getElementsByTagName("SDP_PROPERTY_VALUE");
							String sdpVal = sdpValNode.item(0).getTextContent();
							if (newLkpMap.containsKey(sdpVal))
								sdpValNode.item(0).setTextContent(
										newLkpMap.get(sdpVal).toString());
						}
					}
				}

			}
			getFormFieldMap(siblng, mapping, formName, fieldMap, itResTypeDefMap,
					newLkpMap);
		}

		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/getFormFieldMap"));
	}

	/**
	 * Walks all descendants; most branches test the child's name together with its parent's name.
	 * fieldMap already holds every field of this element from the field-map pass, so a PrePopRule
	 * that comes before the fields it names still finds them.
	 */
	private void traverseAgainForFields(Element elem, HashMap mapping,
			String formName, HashMap fieldMap) throws DOMException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/traverseAgainForFields"));
		for (Node child = elem.getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (child.getNodeType() != 1)
				continue;
			String name = child.getNodeName();
			Element siblng = (Element) child;
			if (name.equals("FormField")) {
				siblng.getAttribute("type");
				String value = siblng.getAttribute("name");
				String newName = value;
				if (mapping.get(formName) != null && !mapping.get(formName).toString().equals(""))
					newName = (new StringBuilder()).append(
							mapping.get(formName)).append("_").append(
							value.substring(formName.length() + 1)).toString();
				// Renamed field names are cut to 30 characters. The same cut value is what goes
				// into fieldMap, so later references rename to the stored name.
				if (newName.length() > 30)
					newName = newName.substring(0, 30);
				// For UD_NEWCONNECTOR_ACCOUNT_DISPLAYNAME, 35 characters, the name written and
				// stored is UD_NEWCONNECTOR_ACCOUNT_DISPLA.
				siblng.setAttribute("name", newName);
				fieldMap.put(value, newName);
			} else if (elem.getNodeName().equals("FormHierarchy")
					&& name.equals("SDH_CHILD_KEY")) {
				// In a FormHierarchy, the child form reference held in SDH_CHILD_KEY is remapped
				// through the form map.
				String value = siblng.getAttribute("Form");
				if (mapping.containsKey(value))
					siblng.setAttribute("Form", mapping.get(value).toString());
			} else if (elem.getNodeName().equals("PrePopRule")
					&& name.equals("SRE_SDC_NAME")) {
				Text value = (Text) siblng.getFirstChild();
				if (value != null && fieldMap.containsKey(value.getData())) {
					String newValue = (String) fieldMap.get(value.getData());
					value.setData(newValue);
				}
			} else if (elem.getNodeName().equals("EventHandler")
					&& name.equals("source-scope"))
			{
				// Event handler scopes are remapped only for the Process Form subtype, and their
				// name attribute must be present, since getNamedItem is read directly.
				if (child.getAttributes().getNamedItem("subtype") != null
						&& child.getAttributes().getNamedItem("subtype").getNodeValue().equals("Process Form"))
				{
					String nodeValue = child.getAttributes().getNamedItem("name").getNodeValue();
					if (mapping.containsKey(nodeValue))
						child.getAttributes().getNamedItem("name").setNodeValue(mapping.get(nodeValue).toString());
				}
			} else if (elem.getNodeName().equals("Form")
					&& name.equals("source-scope") && child.getAttributes().getNamedItem("subtype") != null
					&& child.getAttributes().getNamedItem("subtype").getNodeValue().equals("Process Form")
					)
			{
				String nodeValue = child.getAttributes().getNamedItem("name").getNodeValue();
				if (mapping.containsKey(nodeValue))
					child.getAttributes().getNamedItem("name").setNodeValue(mapping.get(nodeValue).toString());
			}
			traverseAgainForFields(siblng, mapping, formName, fieldMap);
		}

		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/traverseAgainForFields"));
	}

	/**
	 * Visits all descendants of elem1 and remaps every Process attribute through mapping.
	 */
	private void traverseAgainForFieldsForProcess(Element elem1, HashMap mapping)
			throws DOMException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/traverseAgainForFieldsForProcess"));
		for (Node child = elem1.getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (child.getNodeType() != 1)
				continue;
			child.getNodeName();
			Element siblng = (Element) child;
			if (siblng.hasAttribute("Process")) {
				String oldValue = siblng.getAttribute("Process");
				String newValue = null;
				// Unmapped process names are added as identity entries, so the attribute is
				// rewritten with the same value and the mapping grows as a side effect.
				if (mapping.get(oldValue) == null) {
					mapping.put(oldValue, oldValue);
				}
				newValue = (String) mapping.get(oldValue);
				if (newValue != null && newValue != "") {
					siblng.setAttribute("Process", newValue);
				}
			}
			traverseAgainForFieldsForProcess(siblng, mapping);
		}

		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/traverseAgainForFieldsForProcess"));
	}

	/**
	 * Walks Process, then AtomicProcess, then its children. Each child's Form attribute is
	 * remapped, recon column names go through fieldMap, SDK_KEY form references through the form
	 * map, and TOS_INSTANCE_SRC_FIELD text is rewritten by table and column.
	 */
	private void updateTOSMappings(Document newXMLDoc, HashMap mapping,
			HashMap fieldMap) throws DOMException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/updateTOSMappings"));
		for (Node child = newXMLDoc.getDocumentElement().getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (child.getNodeType() != 1)
				continue;
			Element elem = (Element) child;
			String tableType = elem.getTagName();
			if (tableType.equals("Process")) {
				for (Node processChild = elem.getFirstChild(); processChild != null; processChild = processChild
						.getNextSibling()) {
					if (processChild.getNodeType() != 1)
						continue;
					Element siblng = (Element) processChild;
					// Only AtomicProcess children of a top-level Process are visited; other
					// children of the process are left as they are.
					if (siblng.getNodeName().equals("AtomicProcess")) {
						for (Node atomicProcessChild = siblng.getFirstChild(); atomicProcessChild != null; atomicProcessChild = atomicProcessChild
								.getNextSibling()) {
							if (atomicProcessChild.getNodeType() != 1)
								continue;
							Element elmAtomicProcessChild = (Element) atomicProcessChild;
							String value = elmAtomicProcessChild
									.getAttribute("Form");
							// Every non-empty Form attribute must have a mapping entry; a missing
							// one gives a NullPointerException on toString.
							if (null != value && !value.equals(""))
								elmAtomicProcessChild.setAttribute("Form",
										mapping.get(value).toString());
							if (elmAtomicProcessChild.getNodeName().equals(
									"ProcessTask")) {
								for (Node processTaskChild = atomicProcessChild
										.getFirstChild(); processTaskChild != null; processTaskChild = processTaskChild
										.getNextSibling()) {
									if (processTaskChild.getNodeType() != 1)
										continue;
									Element elmProcessTaskChild = (Element) processTaskChild;
									if (elmProcessTaskChild.getNodeName()
											.equals("TaskStatusPermission")) {
										for (Node adapterMappingChild = elmProcessTaskChild
												.getFirstChild(); adapterMappingChild != null; adapterMappingChild = adapterMappingChild
												.getNextSibling())
											if (adapterMappingChild.getNodeType() == 1) {
												String name = adapterMappingChild
														.getNodeName();
												if (name.equals("TOS_KEY")) {
												}
											}

									}
								}

							} else if (elmAtomicProcessChild.getNodeName()
									.equals("ReconciliationMapping")) {
								for (Node reconMappingChild = atomicProcessChild
										.getFirstChild(); reconMappingChild != null; reconMappingChild = reconMappingChild
										.getNextSibling()) {
									if (reconMappingChild.getNodeType() != 1)
										continue;
									Element elmReconMappingChild = (Element) reconMappingChild;
									if (elmReconMappingChild.getNodeName()
											.equals("PRF_COLUMNNAME")) {
										// PRF_COLUMNNAME must hold a text node as its first child,
										// since getFirstChild is read without a check.
										String mapValue = elmReconMappingChild
												.getFirstChild().getNodeValue();
										if (fieldMap.containsKey(mapValue))
											elmReconMappingChild
													.getFirstChild()
													.setNodeValue(
															(String) fieldMap
																	.get(mapValue));
									} else if (elmReconMappingChild
											.getNodeName().equals("SDK_KEY")) {
										// SDK_KEY Form attributes are looked up without a check,
										// so each must have an entry in mapping.
										value = elmReconMappingChild
												.getAttribute("Form");
										elmReconMappingChild.setAttribute(
												"Form",
												mapping.get(value).toString());
									}
								}

							}
							if (elmAtomicProcessChild.getNodeName().equals(
									"TOS_INSTANCE_SRC_FIELD")) {
								Text srcValue = (Text) elmAtomicProcessChild
										.getFirstChild();
								// srcValue must be the element's text node; a
								// TOS_INSTANCE_SRC_FIELD with no child makes getData throw.
								String newValue = srcValue.getData();
								String valueToMatch = "";
								// A source field of the form "table.column" has its column renamed
								// through fieldMap and its table renamed through the form map. For
								// "UD_A.UD_A_F" this gives "UD_B.UD_B_F". Values with no dot, or
								// with the dot first, are written back unchanged.
								if (newValue.indexOf(".") > 0) {
									valueToMatch = newValue
											.toString()
											.substring(
													newValue.indexOf(".") + 1,
													newValue.length());
									String tableName = newValue.toString()
											.substring(0,
													newValue.indexOf("."));
									if (fieldMap
											.containsKey(valueToMatch))
										newValue = (String) fieldMap
												.get(valueToMatch);
									newValue = (new StringBuilder()).append(
											mapping.get(tableName)).append(".")
											.append(newValue).toString();
								}
								srcValue.setData(newValue);
							}
						}

					}
				}

			}
		}

		apiLogger
				.debug(LoggerMessages.getMessage("LeftMethodDebug",
						"ConnectorInstallationOperationsBean/updateTOSMappings"));
	}

	/**
	 * Renames top-level DataObjectDef elements whose name, after the fixed class-name prefix, is a
	 * mapped form name. For the prefix followed by UD_A, with UD_A mapped to UD_B, the name
	 * becomes the prefix followed by UD_B. A name shorter than 26 characters makes substring
	 * throw.
	 */
	private void updateDataObject(Document newXMLDoc, HashMap mapping)
			throws DOMException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/updateDataObject"));
		for (Node child = newXMLDoc.getDocumentElement().getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (child.getNodeType() != 1)
				continue;
			Element elem = (Element) child;
			String tableType = elem.getTagName();
			String name = elem.getAttribute("name");
			if (tableType.equals("DataObjectDef")) {
				// skip the "com.selmedor.xl.dataobj.tc" prefix to get the form name
				String name1 = name.substring(26);
				if (mapping.containsKey(name1))
					elem.setAttribute("name", (new StringBuilder()).append(
							"com.selmedor.xl.dataobj.tc").append(
							mapping.get(name1).toString()).toString());
			}
		}

		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/updateDataObject"));
	}

	/**
	 * Renames top-level elements of entityType, then runs updateChildValues on every element child
	 * of every top-level element, whatever its type, so references held as text anywhere below the
	 * top level are rewritten too. The top-level element's own text is not tested.
	 */
	private void updateLookupAndScheduledTaskOrJob(HashMap mapping,
			Document newXMLDoc, String entityType) throws DOMException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/updateLookupAndScheduledTaskOrJob"));
		for (Node child = newXMLDoc.getDocumentElement().getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (child.getNodeType() != 1)
				continue;
			Element elem = (Element) child;
			String tableType = elem.getTagName();
			String name = elem.getAttribute("name");
			if (tableType.equals(entityType) && mapping.containsKey(name))
				elem.setAttribute("name", mapping.get(name).toString());
			if (elem.hasChildNodes()) {
				NodeList childNodeList = elem.getChildNodes();
				// Only direct element children are passed in; updateChildValues descends from
				// there.
				for (int i = 0; i < childNodeList.getLength(); i++)
					if (childNodeList.item(i).getNodeType() == 1) {
						Element childElem = (Element) childNodeList.item(i);
						updateChildValues(childElem, mapping);
					}

			}
		}

		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/updateLookupAndScheduledTaskOrJob"));
	}

	/**
	 * Unlike updateLookupAndScheduledTaskOrJob, a renamed task also gets mds-file, and within each
	 * Job the direct taskName and source-scope children are rewritten. The source-scope name, like
	 * the task reference, is looked up without a check, so it must be mapped.
	 */
	private void updateNewScheduledTaskAndJobs(HashMap mapping,
			Document newXMLDoc, String entityType) throws DOMException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/updateNewScheduledTaskAndJobs"));
		for (Node child = newXMLDoc.getDocumentElement().getFirstChild(); child != null; child = child
				.getNextSibling())
			if (child.getNodeType() == 1) {
				Element elem = (Element) child;
				String tableType = elem.getTagName();
				String name = elem.getAttribute("name");
				if (tableType.equals(entityType)) {
					if (mapping.containsKey(name)) {
						elem.setAttribute("name", mapping.get(name).toString());
						// A renamed scheduled task's mds-file attribute is set to the new name
						// plus ".xml".
						elem.setAttribute("mds-file", (new StringBuilder())
								.append(mapping.get(name).toString()).append(
										".xml").toString());
					}
				} else if (tableType.equals("Job")) {
					if (mapping.containsKey(name))
						elem.setAttribute("name", mapping.get(name).toString());
					if (elem.hasChildNodes()) {
						NodeList childNodeList = elem.getChildNodes();
						for (int i = 0; i < childNodeList.getLength(); i++)
							if (childNodeList.item(i).getNodeType() == 1) {
								Element childElem = (Element) childNodeList
										.item(i);
								String type = childElem.getTagName();
								String value = "";
								if (type.equals("taskName")) {
									value = childElem
											.getAttribute("scheduledTask");
									// Jobs must refer only to mapped tasks, or toString throws on
									// null.
									childElem.setAttribute("scheduledTask",
											mapping.get(value).toString());
								} else if (type.equals("source-scope")) {
									value = childElem.getAttribute("name");
									childElem.setAttribute("name", mapping.get(
											value).toString());
								}
							}

					}
				}
			}

		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/updateNewScheduledTaskAndJobs"));
	}

	/**
	 * getTextContent joins the text of all descendants, so an element with several text-bearing
	 * children seldom equals a key. On a match, setTextContent replaces every child with one text
	 * node, so the recursion below then finds no element children.
	 */
	private void updateChildValues(Element childElem, HashMap mapping) {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/updateChildLookupDefinitions"));
		// Any element whose whole text equals a mapped name is replaced, at every depth.
		if (mapping.containsKey(childElem.getTextContent()))
			childElem.setTextContent(mapping.get(childElem.getTextContent())
					.toString());
		if (childElem.hasChildNodes())
			for (Node child = childElem.getFirstChild(); child != null; child = child
					.getNextSibling())
				if (child.getNodeType() == 1) {
					Element sibling = (Element) child;
					updateChildValues(sibling, mapping);
				}

		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/updateChildLookupDefinitions"));
	}

	/**
	 * Renames ReconUserMatchingRule elements found anywhere under each top-level Resource through
	 * mapping; rules elsewhere are untouched.
	 */
	private void updateReconRules(HashMap mapping, Document newXMLDoc)
			throws DOMException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/updateReconRules"));
		for (Node child = newXMLDoc.getDocumentElement().getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (child.getNodeType() != 1)
				continue;
			Element elem = (Element) child;
			String tableType = elem.getTagName();
			String name = elem.getAttribute("name");
			if (tableType.equals("Resource")) {
				NodeList n1 = elem.getElementsByTagName("ReconUserMatchingRule");
				for (int i = 0; i < n1.getLength(); i++) {
					String finalstr = null;
					Element reconElem = (Element) n1.item(i);
					String tagType = reconElem.getTagName();
					String tagName = reconElem.getAttribute("name");
					if (tagType.equals("ReconUserMatchingRule")
							&& mapping.containsKey(tagName))
						reconElem.setAttribute("name", mapping.get(tagName)
								.toString());
				}

			}
		}

		apiLogger
				.debug(LoggerMessages.getMessage("LeftMethodDebug",
						"ConnectorInstallationOperationsBean/updateReconRules"));
	}

	/**
	 * Searches the whole document for tagName and replaces text that equals a key as a whole. An
	 * ADM_MAP_VALUE holding UD_A_F, with fieldMap mapping UD_A_F to UD_B_F, becomes UD_B_F; text
	 * holding anything besides the name, such as padding, is left as it is.
	 */
	private void updateTagTextContent(String tagName, HashMap mapping,
			Document newXMLDoc) {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/updateTagTextContent"));
		NodeList allTagList = newXMLDoc.getElementsByTagName(tagName);
		if (allTagList.getLength() > 0) {
			for (int j = 0; j < allTagList.getLength(); j++) {
				Element tagElem = (Element) allTagList.item(j);
				tagElem.getNodeName();
				String nodeValue = tagElem.getTextContent();
				if (mapping.containsKey(nodeValue))
					tagElem.setTextContent(mapping.get(nodeValue).toString());
			}

		}
		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/updateTagTextContent"));
	}

	/**
	 * Visits each top-level EventHandler and returns a map from the handler name rebuilt from its
	 * adapter to its prefixed name. For handler adpOLDCREATE, adapter Old Create and prefix new,
	 * the entry is adpOLDCREATE to adpNEWOLDCREATE. updateMapping then uses this map to rewrite
	 * EventHandler attributes elsewhere in the document.
	 */
	private HashMap updateEventHandlerNode(Document newXMLDoc,
			HashMap newProcTypeDefMap, HashMap newResMap, HashMap newAdptrMap, String adptrPrefix)
			throws DOMException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/updateEventHandlerNode"));
		HashMap newEvHndlrMap = new HashMap();
		for (Node child = newXMLDoc.getDocumentElement().getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (child.getNodeType() != 1)
				continue;
			Element elem = (Element) child;
			String tableType = elem.getTagName();
			String adpName = "";
			if (tableType.equals("EventHandler")) {
				// Text nodes are not skipped here; their name, #text, matches neither branch. A
				// source-scope child must itself have a first child, since that child's name is
				// read without a check.
				for (Node childNode = elem.getFirstChild(); childNode != null; childNode = childNode
						.getNextSibling()) {
					String name = childNode.getNodeName();
					if (name.equals("source-scope")) {
						Element siblng = (Element) childNode;
						tableType = siblng.getAttribute("type");
						String value = siblng.getAttribute("name");
						// These tests compare string identity with ==, and they test a key equal
						// to the literal type name, so the rename happens only in those narrow
						// cases.
						if (tableType == "Process"
								&& newProcTypeDefMap
										.containsKey(tableType))
							siblng.setAttribute(tableType, (String) newProcTypeDefMap.get(tableType));
						Node childNode1 = childNode.getFirstChild();
						String name1 = childNode1.getNodeName();
						if (name1.equals("source-scope")) {
							Element siblng1 = (Element) childNode1;
							String tableType1 = siblng1.getAttribute("type");
							value = siblng1.getAttribute("name");
							if (tableType1 == "Resource"
									&& newResMap.containsKey(tableType1))
								siblng1.setAttribute(tableType1, (String) newResMap.get(tableType1));
						}
					}
					if (name.equals("Adapter")) {
						Element siblng = (Element) childNode;
						adpName = siblng.getAttribute("name");
						// Every Adapter child is renamed from newAdptrMap. An adapter missing from
						// the map sets the value to null.
						siblng.getAttributeNode("name").setNodeValue((String) newAdptrMap.get(adpName));
					}
				}
				elem.getTagName();
				// The handler name needs at least three characters for substring(3).
				String eventHandlerName = elem.getAttribute("name");
				// This applies the same "adp" + PREFIX + rest-of-name rule that updateMapping
				// uses, so the returned map's values match the names updateMapping later writes.
				eventHandlerName = (new StringBuilder()).append("adp").append(
						adptrPrefix.toUpperCase()).append(
						eventHandlerName.substring(3)).toString();
				// The adapter name's whitespace-separated tokens are joined and upper-cased after
				// "adp" to build the old handler key. For "My Adp" this gives "adpMYADP". Only the
				// last Adapter child of a handler counts.
				StringTokenizer tok = new StringTokenizer(adpName);
				String oldEvntHandlerNameWithoutAdp = new String();
				while (tok.hasMoreElements()) {
					oldEvntHandlerNameWithoutAdp = (new StringBuilder())
							.append(oldEvntHandlerNameWithoutAdp).append(
									(String) tok.nextElement()).toString();
				}
				String oldEventHandlerName = (new StringBuilder()).append("adp")
						.append(oldEvntHandlerNameWithoutAdp.toUpperCase())
						.toString();
				// A later handler with the same derived key replaces the earlier entry.
				newEvHndlrMap.put(oldEventHandlerName, eventHandlerName);
			}
		}

		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/updateEventHandlerNode"));
		return newEvHndlrMap;
	}

	/**
	 * checkedProcessTasks maps old process names to the task names to keep. For each task, the old
	 * ProcessTask matching by name ignoring case is found, its references are rewritten inside the
	 * old document itself, and a copy goes into each new process whose mapped old name matches,
	 * replacing a same-name task or else going before the last task.
	 */
	private void mergeProcessTasks(Document oldXMLDoc,
			Document newXMLDoc, HashMap checkedProcessTasks, HashMap processDefinitionMapping,
			HashMap resourceObjectMapping) throws DOMException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"ConnectorInstallationOperationsBean/mergeProcessTasks"));

		// Reversed to map old names to new names, the direction the TOS_KEY Process references in
		// the old task need.
		HashMap processDefinitionMappingReversed = reverseHashMap(processDefinitionMapping);

		if (checkedProcessTasks != null
				&& checkedProcessTasks.size() > 0) {
			Set keySet = checkedProcessTasks.keySet();
			Iterator mapIterator = keySet.iterator();
			while (mapIterator.hasNext()) {
				String sOldProcessDefn = mapIterator.next().toString();
				ArrayList processTasks = (ArrayList) checkedProcessTasks
						.get(sOldProcessDefn);
				if (processTasks != null && processTasks.size() > 0) {
					for (int iColumns = 0; iColumns < processTasks.size(); iColumns++) {
						String curProcessTask = processTasks.get(iColumns)
								.toString();
						NodeList oldNodeLst = oldXMLDoc
								.getElementsByTagName("Process");
						Element ele = null;
						for (int s = 0; s < oldNodeLst.getLength(); s++) {
							Node fstNode = oldNodeLst.item(s);
							Element el = (Element) oldNodeLst.item(s);
							String processDef = el
									.getAttribute("name");
							if (processDef
									.equalsIgnoreCase(sOldProcessDefn)) {
								Element fstElmnt = (Element) fstNode;
								NodeList fstNmElmntLst = fstElmnt
										.getElementsByTagName("ProcessTask");
								for (int i = 0; i < fstNmElmntLst
										.getLength(); i++) {
									Element el1 = (Element) fstNmElmntLst
											.item(i);
									if (el1.getAttribute("name")
											.equalsIgnoreCase(curProcessTask)) {
										NodeList taskToObjectStatusMappingList = el1
												.getElementsByTagName("TaskToObjectStatusMapping");
										for (int z = 0; z < taskToObjectStatusMappingList
												.getLength(); z++) {
											// The references inside the old task are rewritten to
											// the new document's names before the task is copied
											// over.
											updateTagAttributeWithNameInMap(
													(Element) taskToObjectStatusMappingList
															.item(z), "OST_KEY",
													"Resource",
													resourceObjectMapping);
										}
										NodeList taskStatusPermissionList = el1
												.getElementsByTagName("TaskStatusPermission");
										for (int z = 0; z < taskStatusPermissionList
												.getLength(); z++) {
											updateTagAttributeWithNameInMap(
													(Element) taskStatusPermissionList
															.item(z), "TOS_KEY",
													"Process",
													processDefinitionMappingReversed);
										}
										ele = el1;
									}
								}
							}
						}
						NodeList newNodeLst = newXMLDoc
								.getElementsByTagName("Process");
						Element ptEle = null;
						Element el = null;
						NodeList pt = null;
						boolean isNewProcessTask = false;
						for (int s = 0; s < newNodeLst.getLength(); s++) {
							el = (Element) newNodeLst.item(s);
							String newProcessDefinitionName = el
									.getAttribute("name");
							String newProcessDefinitionMappedName = (String) processDefinitionMapping
									.get(newProcessDefinitionName);
							// A new process is chosen when processDefinitionMapping maps its name
							// to the old process name, ignoring case.
							if (newProcessDefinitionMappedName != null
									&& newProcessDefinitionMappedName
											.equalsIgnoreCase(sOldProcessDefn)) {
								pt = el.getElementsByTagName("ProcessTask");
								int i = 0;
								do {
									if (i >= pt.getLength())
										break;
									ptEle = (Element) pt.item(i);
									Node parentNode = pt.item(i).getParentNode();
									// ele is the last old task matched by name. If the old process
									// had no such task, ele stays null and this throws.
									if (ptEle.getAttribute("name")
											.equalsIgnoreCase(
													ele.getAttribute("name"))) {
										Node myNode = newXMLDoc.importNode(
												ele, true);
										parentNode.replaceChild(myNode, pt
												.item(i));
										isNewProcessTask = true;
									}
									i++;
								} while (true);
								// If no task of the same name exists, the old task is inserted
								// before the last task of the process. An empty task list makes
								// pt.item(-1) fail.
								if (!isNewProcessTask) {
									Node parentNode = pt.item(i - 1)
											.getParentNode();
									Node myNode = newXMLDoc.importNode(ele,
											true);
									parentNode.insertBefore(myNode, pt
											.item(i - 1));
								}
							}
						}
					}
				}
			}
		}
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"ConnectorInstallationOperationsBean/mergeProcessTasks"));
	}

	/**
	 * Searches every descendant of element with tagName and replaces attributeName through
	 * mapping.
	 */
	private void updateTagAttributeWithNameInMap(Element element,
			String tagName, String attributeName, HashMap mapping) {
		NodeList tagList = element.getElementsByTagName(tagName);
		for (int j = 0; j < tagList.getLength(); j++) {
			Element el = (Element) tagList.item(j);
			String attributeValue = el.getAttribute(attributeName);
			String newAttributeValue = (String) mapping
					.get(attributeValue);
			// A value not in the map sets the attribute to null.
			el.setAttribute(attributeName, newAttributeValue);
		}
	}

	/**
	 * Old resources that are built in or chosen for deletion are skipped. From the others, recon
	 * fields kept by the process merge and all object statuses go through
	 * addCustomizedResourceNode, and administrators, authorizers, password policy rules and
	 * dependencies through addCustomizedAdttionalResourceNode, each copied only where the mapped
	 * new resource lacks a match.
	 */
	private void mergeCustomizedResourceObject(Document oldXMLDoc,
			Document newXMLDoc, HashMap resourceObjectMapping,
			ArrayList<String> customizedReconFieldList,
			ArrayList<String> selectDeletedResourceName) throws DOMException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/mergeCustomizedResourceObject"));
		NodeList oldResourceList = oldXMLDoc
				.getElementsByTagName("Resource");
		NodeList oldReconList = null;

		Element oldResourceElem = null;
		ArrayList resObjectsToSkip = new ArrayList();
		resObjectsToSkip.add("Request");
		resObjectsToSkip.add("Xellerate User");
		resObjectsToSkip.add("Xellerate Organization");
		resObjectsToSkip.add("Installation");
		resObjectsToSkip.addAll(selectDeletedResourceName);
		for (int i = 0; i < oldResourceList.getLength(); i++) {
			if (oldResourceList.item(i).getNodeType() != 1)
				continue;
			oldResourceElem = (Element) oldResourceList.item(i);
			String resourceName = oldResourceElem.getAttribute("name");
			if (!resObjectsToSkip.contains(resourceName)) {
				oldReconList = oldResourceElem
						.getElementsByTagName("ReconField");
				for (int j = 0; j < oldReconList.getLength(); j++) {
					Element oldChildElem = (Element) oldReconList.item(j);
					String oldChildElemReconField = oldChildElem
							.getAttribute("name");
					// Only recon fields recorded by checkFormColoumnPresence come over, which ties
					// each copied field to a recon mapping the process merge kept.
					if (customizedReconFieldList.contains(oldChildElemReconField)) {
						addCustomizedResourceNode(oldChildElem,
								resourceName, newXMLDoc, resourceObjectMapping);
					}
				}
				NodeList oldObjectList = oldResourceElem
						.getElementsByTagName("ObjectStatus");
				for (int j = 0; j < oldObjectList.getLength(); j++) {
					Element oldChildElem = (Element) oldObjectList.item(j);
					addCustomizedResourceNode(oldChildElem,
							resourceName, newXMLDoc, resourceObjectMapping);
				}
				NodeList oldObjectAdminList = oldResourceElem
						.getElementsByTagName("ObjectAdministrator");
				for (int j = 0; j < oldObjectAdminList.getLength(); j++) {
					Element oldChildElem = (Element) oldObjectAdminList.item(j);
					addCustomizedAdttionalResourceNode(oldChildElem,
							resourceName, newXMLDoc, resourceObjectMapping);
				}
				NodeList oldObjectAuthList = oldResourceElem
						.getElementsByTagName("ObjectAuthorizer");
				for (int j = 0; j < oldObjectAuthList.getLength(); j++) {
					Element oldChildElem = (Element) oldObjectAuthList.item(j);
					addCustomizedAdttionalResourceNode(oldChildElem,
							resourceName, newXMLDoc, resourceObjectMapping);
				}
				NodeList oldPolicyList = oldResourceElem
						.getElementsByTagName("PasswordPolicyRule");
				for (int j = 0; j < oldPolicyList.getLength(); j++) {
					Element oldChildElem = (Element) oldPolicyList.item(j);
					addCustomizedAdttionalResourceNode(oldChildElem,
							resourceName, newXMLDoc, resourceObjectMapping);
				}
				NodeList oldDependentList = oldResourceElem
						.getElementsByTagName("ObjectDependency");
				for (int j = 0; j < oldDependentList.getLength(); j++) {
					Element oldChildElem = (Element) oldDependentList.item(j);
					addCustomizedAdttionalResourceNode(oldChildElem,
							resourceName, newXMLDoc, resourceObjectMapping);
				}
			}
		}
		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/mergeCustomizedResourceObject"));
	}

	/**
	 * newChildList is read fresh for each new resource, so a child appended by an earlier call is
	 * seen, and a second old child with the same name is not added again.
	 */
	private void addCustomizedResourceNode(Element oldChildElem, String resourceName,
			Document newXMLDoc, HashMap resourceObjectMapping)
			throws DOMException {
		NodeList newResourceList = newXMLDoc.getElementsByTagName("Resource");
		NodeList newChildList = null;
		Element newResourceElem = null;
		for (int i = 0; i < newResourceList.getLength(); i++) {
			boolean isFound = false;
			newResourceElem = (Element) newResourceList.item(i);
			String newResourceName = newResourceElem.getAttribute("name");
			String newResourceMappedName = (String) resourceObjectMapping
					.get(newResourceName);
			if (newResourceMappedName != null
					&& newResourceMappedName.equals(resourceName)) {
				// Children are matched case-insensitively by name; an old child with no same-name
				// counterpart is appended to each new resource that maps to the old one.
				if (oldChildElem.getNodeName().equals("ReconField"))
					newChildList = newResourceElem
							.getElementsByTagName("ReconField");
				if (oldChildElem.getNodeName().equals("ObjectStatus"))
					newChildList = newResourceElem
							.getElementsByTagName("ObjectStatus");
				if (oldChildElem.getNodeName().equals("ReconActionRule"))
					newChildList = newResourceElem
							.getElementsByTagName("ReconActionRule");
				if (oldChildElem.getNodeName().equals(
						"ReconUserMatchingRule"))
					newChildList = newResourceElem
							.getElementsByTagName("ReconUserMatchingRule");
				// Old children of any other type leave newChildList null or stale, so only the
				// four listed types may be passed in.
				for (int j = 0; j < newChildList.getLength(); j++) {
					Element newChildElem = (Element) newChildList.item(j);
					String newChildName = newChildElem.getAttribute("name");
					if (oldChildElem.getAttribute("name").equalsIgnoreCase(newChildName)) {
						isFound = true;
						break;
					}
				}

				if (!isFound) {
					Node myNode = newXMLDoc.importNode(oldChildElem, true);
					Node parentNode = newResourceList.item(i);
					parentNode.appendChild(myNode);
				}
			}
		}
	}

	/**
	 * Each child type is matched on one key attribute: the user group for administrators and
	 * authorizers, the password policy for policy rules, the rule for process determination rules
	 * and the parent resource for dependencies, all case-sensitive. For an old administrator whose
	 * UGP_KEY UserGroup is Admins, nothing is added when the mapped new resource already has an
	 * ObjectAdministrator naming Admins; otherwise a copy is appended.
	 */
	private void addCustomizedAdttionalResourceNode(Element oldChildElem,
			String resourceName, Document newXMLDoc, HashMap resourceObjectMapping)
			throws DOMException {
		NodeList newResourceList = newXMLDoc.getElementsByTagName("Resource");
		NodeList newChildList = null;
		Element newResourceElem = null;
		for (int i = 0; i < newResourceList.getLength(); i++) {
			boolean isFound = false;
			newResourceElem = (Element) newResourceList.item(i);
			String oldNodeName = oldChildElem.getNodeName();
			String newResourceName = newResourceElem.getAttribute("name");
			String newResourceNameMapped = (String) resourceObjectMapping
					.get(newResourceName);
			if (newResourceNameMapped != null
					&& newResourceNameMapped.equals(resourceName)) {
				String newValue = "";
				String oldValue = "";
				if (oldNodeName.equals("ObjectAdministrator")) {
					newChildList = newResourceElem
							.getElementsByTagName("ObjectAdministrator");
					// Each old child must hold its key element, since item(0) is cast and read
					// without a check.
					oldValue = ((Element) oldChildElem.getElementsByTagName(
							"UGP_KEY").item(0)).getAttribute("UserGroup");
				}
				if (oldNodeName.equals("ObjectAuthorizer")) {
					newChildList = newResourceElem
							.getElementsByTagName("ObjectAuthorizer");
					oldValue = ((Element) oldChildElem.getElementsByTagName(
							"UGP_KEY").item(0)).getAttribute("UserGroup");
				}
				if (oldNodeName.equals("PasswordPolicyRule")) {
					newChildList = newResourceElem
							.getElementsByTagName("PasswordPolicyRule");
					oldValue = ((Element) oldChildElem.getElementsByTagName(
							"PWR_KEY").item(0)).getAttribute("PasswordPolicy");
				}
				if (oldNodeName.equals("ProcessDeterminationRule")) {
					newChildList = newResourceElem
							.getElementsByTagName("ProcessDeterminationRule");
					oldValue = ((Element) oldChildElem.getElementsByTagName(
							"RUL_KEY").item(0)).getAttribute("Rule");
				}
				if (oldNodeName.equals("ObjectDependency")) {
					newChildList = newResourceElem
							.getElementsByTagName("ObjectDependency");
					oldValue = ((Element) oldChildElem.getElementsByTagName(
							"OBD_PARENT_KEY").item(0)).getAttribute("Resource");
				}
				// newChildList is only set for the five handled tags. Each match compares the
				// single key attribute of the first key child.
				for (int j = 0; j < newChildList.getLength(); j++) {
					Element newChildElem = (Element) newChildList.item(j);
					if (newChildElem.getNodeName().equals("ObjectAdministrator") || newChildElem.getNodeName().equals("ObjectAuthorizer")) {
						newValue = ((Element) newChildElem.getElementsByTagName(
								"UGP_KEY").item(0)).getAttribute("UserGroup");
						if (newValue.equals(oldValue)) {
							isFound = true;
							break;
						}
					}
					if (newChildElem.getNodeName().equals("PasswordPolicyRule")) {
						newValue = ((Element) newChildElem.getElementsByTagName(
								"PWR_KEY").item(0)).getAttribute("PasswordPolicy");
						if (newValue.equals(oldValue)) {
							isFound = true;
							break;
						}
					}
					if (newChildElem.getNodeName().equals("ProcessDeterminationRule")) {
						newValue = ((Element) newChildElem.getElementsByTagName(
								"RUL_KEY").item(0)).getAttribute("Rule");
						if (newValue.equals(oldValue)) {
							isFound = true;
							break;
						}
					}
					if (newChildElem.getNodeName().equals("ObjectDependency")) {
						newValue = ((Element) newChildElem.getElementsByTagName(
								"OBD_PARENT_KEY").item(0)).getAttribute("Resource");
						if (newValue.equals(oldValue)) {
							isFound = true;
							break;
						}
					}
				}

				if (!isFound) {
					Node myNode = newXMLDoc.importNode(oldChildElem, true);
					Node parentNode = newResourceList.item(i);
					parentNode.appendChild(myNode);
				}
			}
		}
	}

	/**
	 * Copies whole old resources that no new resource maps back to, skipping the built-in ones,
	 * into the new document under its first child.
	 */
	private void mergeConnectorRootObjects(Document oldXMLDoc,
			Document newXMLDoc, HashMap resourceObjectMapping)
			throws DOMException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/mergeConnectorRootObjects"));
		ArrayList resObjectsToSkip = new ArrayList(4);
		resObjectsToSkip.add("Request");
		resObjectsToSkip.add("Xellerate User");
		resObjectsToSkip.add("Xellerate Organization");
		resObjectsToSkip.add("Installation");
		NodeList oldList = oldXMLDoc.getElementsByTagName("Resource");
		NodeList newList = newXMLDoc.getElementsByTagName("Resource");
		int j;
		Node parentNode = newXMLDoc.getFirstChild();
		Element oldElem = null;
		Element newElem = null;
		for (int i = 0; i < oldList.getLength(); i++) {
			boolean isFound = false;
			oldElem = (Element) oldList.item(i);
			String oldResourceName = oldElem.getAttribute("name");
			if (!resObjectsToSkip.contains(oldResourceName)) {
				for (j = 0; j < newList.getLength(); j++) {
					newElem = (Element) newList.item(j);
					String newResourceObjectName = newElem
							.getAttribute("name");
					String newResourceObjectMapped = (String) resourceObjectMapping
							.get(newResourceObjectName);
					if (newResourceObjectMapped != null
							&& oldResourceName
									.equals(newResourceObjectMapped)) {
						isFound = true;
						break;
					}
				}

				if (!isFound) {
					Node myNode = newXMLDoc.importNode(oldElem, true);
					// A resource not found in the new document is inserted before the last new
					// resource. With no new resources, item(0) is null and insertBefore appends.
					int index = newList.getLength() > 0 ? j - 1 : newList
							.getLength();
					// When the search finds nothing, j equals the list length, so j - 1 is the
					// last new resource.
					parentNode.insertBefore(myNode, newList.item(index));
				}
			}
		}
			apiLogger
					.debug(LoggerMessages
							.getMessage("LeftMethodDebug",
									"ConnectorInstallationOperationsBean/mergeConnectorRootObjects"));
	}

	/**
	 * Pairs old and new ScheduleTask elements by exact name and hands each pair to
	 * compareScheduledTaskParam.
	 */
	private void mergeScheduleTask(Document oldXMLDoc, Document newXMLDoc)
			throws DOMException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/mergeScheduleTask"));
		NodeList oldList = oldXMLDoc.getElementsByTagName("ScheduleTask");
		NodeList newList = newXMLDoc.getElementsByTagName("ScheduleTask");
		for (int i = 0; i < oldList.getLength(); i++) {
			Element oldElem = (Element) oldList.item(i);
			for (int j = 0; j < newList.getLength(); j++) {
				Element newElem = (Element) newList.item(j);
				if (!oldElem.getAttribute("name").equals(
						newElem.getAttribute("name")))
					continue;
				compareScheduledTaskParam(oldElem, newElem, newList.item(j),
						newXMLDoc);
			}
		}
		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/mergeScheduleTask"));
	}

	/**
	 * Appends to parentNode each old ScheduleTaskParam whose name, compared exactly, no new
	 * parameter has; oldElem and newElem are reused as loop variables.
	 */
	private void compareScheduledTaskParam(Element oldElem, Element newElem,
			Node parentNode, Document newXMLDoc) throws DOMException {
		NodeList oldList = oldElem.getElementsByTagName("ScheduleTaskParam");
		NodeList newList = newElem.getElementsByTagName("ScheduleTaskParam");
		for (int i = 0; i < oldList.getLength(); i++) {
			boolean isFound = false;
			oldElem = (Element) oldList.item(i);
			String oldParam = oldElem.getAttribute("name");
			for (int j = 0; j < newList.getLength(); j++) {
				newElem = (Element) newList.item(j);
				if (!oldParam.equals(newElem.getAttribute("name")))
					continue;
				isFound = true;
				break;
			}

			if (!isFound) {
				Node myNode = newXMLDoc.importNode(oldElem, true);
				parentNode.appendChild(myNode);
			}
		}

	}

	/**
	 * Old processes that are built in, or tied to a built-in or deleted resource, are skipped. For
	 * the others, missing process administrators are copied, and recon mappings whose column
	 * passes checkFormColoumnPresence are copied after their ORF_KEY Resource is rewritten from
	 * old to new name. Every old process must hold OBJ_KEY and every value in
	 * checkedFormColumnNames must be a list, since both are used without checks.
	 */
	private void mergeCustomizedProcessDefinition(Document oldXMLDoc,
			Document newXMLDoc, HashMap processDefinitionMapping,
			HashMap resourceObjectReverseMapping, HashMap fieldMap,
			ArrayList<String> customizedReconFieldList,
			ArrayList<String> selectDeletedResourceName,
			HashMap checkedFormColumnNames)
			throws DOMException {
		NodeList oldProcessList = oldXMLDoc
				.getElementsByTagName("Process");
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/mergeCustomizedProcessDefinition"));
		ArrayList resObjectsToSkip = new ArrayList();
		resObjectsToSkip.add("Request");
		resObjectsToSkip.add("Xellerate User");
		resObjectsToSkip.add("Xellerate Organization");
		resObjectsToSkip.add("Installation");
		resObjectsToSkip.addAll(selectDeletedResourceName);
		ArrayList procTypeDefToSkip = new ArrayList(6);
		procTypeDefToSkip.add("Organization");
		procTypeDefToSkip.add("Xellerate Organization");
		procTypeDefToSkip.add("Xellerate User");
		procTypeDefToSkip.add("Standard Approval");
		procTypeDefToSkip.add("Installation Process");
		procTypeDefToSkip.add("User Registration");
		procTypeDefToSkip.add("User Profile Edit");
		// The retained columns of all forms are pooled, so a recon mapping is kept if its column
		// was retained on any form.
		ArrayList<String> allRetainedFormColumns = new ArrayList<String>();
		Set keySet = checkedFormColumnNames.keySet();
		Iterator mapIterator = keySet.iterator();
		while (mapIterator.hasNext()) {
			ArrayList alFormColumns = new ArrayList();
			String sFormName = (String) mapIterator.next();
			alFormColumns = (ArrayList) checkedFormColumnNames
					.get(sFormName);
			allRetainedFormColumns.addAll(alFormColumns);
		}
		Element oldProcessElem = null;
		for (int i = 0; i < oldProcessList.getLength(); i++) {
			oldProcessElem = (Element) oldProcessList.item(i);
			String processName = oldProcessElem
					.getAttribute("name");
			NodeList childNodeList = oldProcessElem
					.getElementsByTagName("OBJ_KEY");
			Element childElem = (Element) childNodeList.item(0);
			String resourceName = childElem.getAttribute("Resource");
			if (!procTypeDefToSkip.contains(processName)
					&& !resObjectsToSkip.contains(resourceName)) {
				NodeList oldProcessAdminList = oldProcessElem
						.getElementsByTagName("ProcessAdministrator");
				for (int j = 0; j < oldProcessAdminList.getLength(); j++) {
					Element oldChildElem = (Element) oldProcessAdminList
							.item(j);
					addCustomizedProcessNode(oldChildElem,
							processName, newXMLDoc, processDefinitionMapping);
				}

				NodeList oldReconMappingList = oldProcessElem
						.getElementsByTagName("ReconciliationMapping");
				for (int j = 0; j < oldReconMappingList.getLength(); j++) {
					Element oldChildElem = (Element) oldReconMappingList
							.item(j);
					boolean isFormColoumPresent = checkFormColoumnPresence(oldChildElem,
							"PRF_COLUMNNAME", fieldMap, customizedReconFieldList, allRetainedFormColumns);
					if (isFormColoumPresent) {
						// The rewrite happens on the old element before import, so the old
						// document is changed as well.
						updateTagAttributeWithNameInMap(oldChildElem,
								"ORF_KEY", "Resource", resourceObjectReverseMapping);
						addCustomizedProcessNode(oldChildElem,
								processName, newXMLDoc, processDefinitionMapping);
					}
				}
			}
		}

			apiLogger
					.debug(LoggerMessages
							.getMessage("LeftMethodDebug",
									"ConnectorInstallationOperationsBean/mergeCustomizedProcessDefinition"));
	}

	/**
	 * The column text is compared as it stands, with no trimming. For PRF_COLUMNNAME UD_A_PHONE,
	 * retained and stored in fieldMap as UD_A_PHONE to UD_A_PHONE, the check passes and the
	 * ORF_KEY ReconField, say Phone, is added to the list.
	 */
	private boolean checkFormColoumnPresence(Element oldChildElem, String tagName,
			HashMap fieldMap, ArrayList<String> customizedReconFieldList, ArrayList<String> allRetainedFormColumns) {
		NodeList tagList = oldChildElem.getElementsByTagName(tagName);
		for (int j = 0; j < tagList.getLength(); j++) {
			Element element = (Element) tagList.item(j);
			String coloumnName = element.getTextContent();
			// A recon mapping is kept only if its column was retained and still occurs as a
			// renamed target in fieldMap. Its recon field is recorded for the resource merge.
			if (allRetainedFormColumns.contains(coloumnName) && fieldMap.containsValue(coloumnName)) {
				Element orf_key = (Element) oldChildElem.getElementsByTagName("ORF_KEY").item(0);
				// The first ORF_KEY is used; a recon mapping without one makes this read throw.
				String reconField = orf_key.getAttribute("ReconField");
				customizedReconFieldList.add(reconField);
				return true;
			}
		}
		return false;
	}

	/**
	 * Administrators match on user group, case-sensitive, and recon mappings on recon field,
	 * ignoring case; a missing child is appended to every new process whose mapped old name equals
	 * processName.
	 */
	private void addCustomizedProcessNode(Element oldChildElem,
			String processName, Document newXMLDoc, HashMap processDefinitionMapping)
			throws DOMException {
		NodeList newProcessList = newXMLDoc.getElementsByTagName("Process");
		NodeList newChildList = null;
		Element newProcessElem = null;
		for (int i = 0; i < newProcessList.getLength(); i++) {
			boolean isFound = false;
			newProcessElem = (Element) newProcessList.item(i);
			String oldNodeName = oldChildElem.getNodeName();
			String newProcessDefinition = newProcessElem
					.getAttribute("name");
			String newProcessDefinitionMapped = (String) processDefinitionMapping
					.get(newProcessDefinition);
			if (newProcessDefinitionMapped != null
					&& newProcessDefinitionMapped.equals(processName)) {
				String newValue = "";
				String oldValue = "";
				if (oldNodeName.equals("ProcessAdministrator")) {
					newChildList = newProcessElem
							.getElementsByTagName("ProcessAdministrator");
					oldValue = ((Element) oldChildElem
							.getElementsByTagName("UGP_KEY").item(0))
							.getAttribute("UserGroup");
				}
				if (oldNodeName.equals("ReconciliationMapping")) {
					newChildList = newProcessElem
							.getElementsByTagName("ReconciliationMapping");
					oldValue = ((Element) oldChildElem
							.getElementsByTagName("ORF_KEY").item(0))
							.getAttribute("ReconField");
				}
				for (int j = 0; j < newChildList.getLength(); j++) {
					Element newChildElem = (Element) newChildList
							.item(j);
					if (newChildElem.getNodeName().equals(
							"ProcessAdministrator")) {
						newValue = ((Element) newChildElem
								.getElementsByTagName("UGP_KEY").item(0))
								.getAttribute("UserGroup");
						if (newValue.equals(oldValue)) {
							isFound = true;
							break;
						}
					}
					if (newChildElem.getNodeName().equals(
							"ReconciliationMapping")) {
						newValue = ((Element) newChildElem
								.getElementsByTagName("ORF_KEY").item(0))
								.getAttribute("ReconField");
						if (newValue.equalsIgnoreCase(oldValue)) {
							isFound = true;
							break;
						}
					}
				}

				if (!isFound) {
					Node myNode = newXMLDoc.importNode(
							oldChildElem, true);
					Node parentNode = null;
					// Recon mappings go under the first AtomicProcess. Administrators go directly
					// under the process.
					if (oldChildElem.getNodeName().equals("ReconciliationMapping"))
						parentNode = newProcessElem.getElementsByTagName(
								"AtomicProcess").item(0);
					else
						parentNode = ((Node) (newProcessList
								.item(i)));
					parentNode.appendChild(myNode);
				}
			}
		}
	}

	/**
	 * The first loop copies customisations from old forms that are not user-defined-field forms
	 * into new forms of the same name; prepopulate rules come only when a column they name,
	 * trimmed, is a value in fieldMap. The second loop runs after, so hierarchies just copied in
	 * also get their versions rewritten.
	 */
	private void mergeCustomizedFormDefinition(Document oldXMLDoc,
			Document newXMLDoc, String formVersion, HashMap fieldMap,
			HashMap finalFormMap) throws DOMException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/mergeCustomizedFormDefinition"));
		NodeList oldFormList = oldXMLDoc.getElementsByTagName("Form");
		NodeList newFormList = newXMLDoc.getElementsByTagName("Form");
		Element oldFormElem = null;
		Element newFormElem = null;
		for (int i = 0; i < oldFormList.getLength(); i++) {
			oldFormElem = (Element) oldFormList.item(i);
			String formName = oldFormElem.getAttribute("name");
			String subType = oldFormElem.getAttribute("subtype");
			if (!subType.equals("UserDefinedFields")) {
				NodeList oldFormAdminList = oldFormElem.getElementsByTagName("FormAdministrator");
				for (int j = 0; j < oldFormAdminList.getLength(); j++) {
					Element oldChildElem = (Element) oldFormAdminList.item(j);
					addCustomizedFormNode(oldChildElem, formName, newXMLDoc);
				}

				NodeList oldFormHierList = oldFormElem.getElementsByTagName("FormHierarchy");
				for (int j = 0; j < oldFormHierList.getLength(); j++) {
					Element oldChildElem = (Element) oldFormHierList.item(j);
					addCustomizedFormNode(oldChildElem, formName, newXMLDoc);
				}

				NodeList oldPreRuleList = oldFormElem.getElementsByTagName("PrePopRule");
				for (int j = 0; j < oldPreRuleList.getLength(); j++) {
					Element oldChildElem = (Element) oldPreRuleList.item(j);
					NodeList columnNameList = oldChildElem.getElementsByTagName("SRE_SDC_NAME");
					for (int z = 0; z < columnNameList.getLength(); z++) {
						Element columnName = (Element) columnNameList.item(z);
						String nodeContent = columnName.getTextContent();
						if (nodeContent != null) {
							nodeContent = nodeContent.trim();
							boolean fieldMapContains = fieldMap.containsValue(nodeContent);
							if (fieldMapContains)
								addCustomizedFormNode(oldChildElem, formName,
										newXMLDoc);
						}
					}
				}

			}
		}
		for (int i = 0; i < newFormList.getLength(); i++) {
			newFormElem = (Element) newFormList.item(i);
			String formName = newFormElem.getAttribute("name");
			String subType = newFormElem.getAttribute("subtype");
			if (!subType.equals("UserDefinedFields")) {
				NodeList newFormVersionList = newFormElem.getElementsByTagName("FormVersion");
				for (int j = 0; j < newFormVersionList.getLength(); j++) {
					Element newChildElem = (Element) newFormVersionList.item(j);
					newChildElem.setAttribute("name", formVersion);
				}

				NodeList newFormHierList = newFormElem.getElementsByTagName("FormHierarchy");
				for (int j = 0; j < newFormHierList.getLength(); j++) {
					Element newChildElem = (Element) newFormHierList.item(j);
					// Parent and child versions are written as the stored version count minus one.
					// A form that is not found counts 1 and so gives 0.
					int verCount = getFormVersionsCount(formName) - 1;
					// SDH_PARENT_VERSION and SDH_CHILD_VERSION must exist in each hierarchy. Each
					// hierarchy costs two form service lookups, one for the parent form and one
					// for the child; for a form with three stored versions, the text written is 2.
					newChildElem.getElementsByTagName("SDH_PARENT_VERSION").item(0).setTextContent(verCount + "");

					String childFormName = ((Element) newChildElem.getElementsByTagName("SDH_CHILD_KEY").item(0)).getAttribute("Form");
					verCount = getFormVersionsCount(childFormName) - 1;
					newChildElem.getElementsByTagName("SDH_CHILD_VERSION").item(0).setTextContent(verCount + "");
				}

			}
		}

		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/mergeCustomizedFormDefinition"));
	}

	/**
	 * Looks the form up by table name through the platform's form service. The key is parsed with
	 * Long.parseLong, and a NumberFormatException from it is not caught.
	 */
	private int getFormVersionsCount(String formName) {
		// This defaults to 1 when the form is missing or the lookup fails; errors are only logged.
		int count = 1;
		try {
			tcFormDefinitionOperationsIntf formDefIntf =
					(tcFormDefinitionOperationsIntf)Platform.getService(tcFormDefinitionOperationsIntf.class);
			HashMap mhMap = new HashMap();
			mhMap.put("Structure Utility.Table Name", formName);
			tcResultSet form = formDefIntf.findForms(mhMap);
			if (form.getRowCount() > 0) {
				// The form key is read from the first result row only.
				tcResultSet formCount = formDefIntf.getFormVersions(Long.parseLong(form.getStringValue("Structure Utility.Key")));
				if (formCount.getRowCount() > 0)
					count = formCount.getRowCount();
			}
		} catch (tcAPIException e) {
			apiLogger.error(e.getMessage());
		} catch (tcColumnNotFoundException e) {
			apiLogger.error(e.getMessage());
		} catch (tcFormNotFoundException e) {
			apiLogger.error(e.getMessage());
		}
		return count;
	}

	/**
	 * Targets new forms whose name equals formName exactly. Administrators match on user group,
	 * hierarchies on child form and prepopulate rules on the text of their first SRE_SDC_NAME, all
	 * case-sensitive; a missing one is appended to the form.
	 */
	private void addCustomizedFormNode(Element oldChildElem, String formName,
			Document newXMLDoc) throws DOMException {
		NodeList newFormList = newXMLDoc.getElementsByTagName("Form");
		NodeList newChildList = null;
		Element newFormElem = null;
		for (int i = 0; i < newFormList.getLength(); i++) {
			boolean isFound = false;
			newFormElem = (Element) newFormList.item(i);
			String oldNodeName = oldChildElem.getNodeName();
			if (newFormElem.getAttribute("name").equals(formName)) {
				String newValue = "";
				String oldValue = "";
				if (oldNodeName.equals("FormAdministrator")) {
					newChildList = newFormElem
							.getElementsByTagName("FormAdministrator");
					oldValue = ((Element) oldChildElem.getElementsByTagName(
							"UGP_KEY").item(0)).getAttribute("UserGroup");
				}
				if (oldNodeName.equals("FormHierarchy")) {
					newChildList = newFormElem.getElementsByTagName("FormHierarchy");
					oldValue = ((Element) oldChildElem.getElementsByTagName(
							"SDH_CHILD_KEY").item(0)).getAttribute("Form");
				}
				if (oldNodeName.equals("PrePopRule")) {
					newChildList = newFormElem.getElementsByTagName("PrePopRule");
					oldValue = ((Element) oldChildElem.getElementsByTagName(
							"SRE_SDC_NAME").item(0)).getTextContent();
				}
				for (int j = 0; j < newChildList.getLength(); j++) {
					Element newChildElem = (Element) newChildList.item(j);
					if (newChildElem.getNodeName().equals("FormAdministrator")) {
						newValue = ((Element) newChildElem.getElementsByTagName("UGP_KEY").item(0)).getAttribute("UserGroup");
						if (newValue.equals(oldValue)) {
							isFound = true;
							break;
						}
					}
					if (newChildElem.getNodeName().equals("FormHierarchy")) {
						newValue = ((Element) newChildElem.getElementsByTagName("SDH_CHILD_KEY").item(0)).getAttribute("Form");
						if (newValue.equals(oldValue)) {
							isFound = true;
							break;
						}
					}
					if (newChildElem.getNodeName().equals("PrePopRule")) {
						newValue = ((Element) newChildElem.getElementsByTagName("SRE_SDC_NAME").item(0)).getTextContent();
						if (newValue.equals(oldValue)) {
							isFound = true;
							break;
						}
					}

				}

				if (!isFound) {
					Node myNode = newXMLDoc.importNode(oldChildElem, true);
					Node parentNode = ((Node) (newFormList.item(i)));
					parentNode.appendChild(myNode);
				}
			}
		}
	}

	/**
	 * Every DataObjPermission of every old DataObjectDef is offered to the new data objects of the
	 * same name; updateDataObject has already renamed those through finalFormMap.
	 */
	private void mergeCustomizedDataObject(Document oldXMLDoc,
		Document newXMLDoc) throws DOMException {
		apiLogger
			.debug(LoggerMessages.getMessage("EnteredMethodDebug",
											 "ConnectorInstallationOperationsBean/mergeCustonizedDataObject"));
		NodeList oldDataObjectList = oldXMLDoc
				.getElementsByTagName("DataObjectDef");
		Element oldDataObjecElem = null;
		for (int i = 0; i < oldDataObjectList.getLength(); i++) {
			oldDataObjecElem = (Element) oldDataObjectList.item(i);
			String dataObjectName = oldDataObjecElem.getAttribute("name");
			NodeList oldPreRuleList = oldDataObjecElem.getElementsByTagName("DataObjPermission");
			for (int j = 0; j < oldPreRuleList.getLength(); j++) {
				Element oldChildElem = (Element) oldPreRuleList.item(j);
				addCustomizedDataObjectNode(oldChildElem, dataObjectName, newXMLDoc);
			}

		}

		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/mergeCustonizedDataObject"));
	}

	/**
	 * Permissions match on the UserGroup of their first UGP_KEY, case-sensitive; a missing one is
	 * appended to each new data object with exactly the same name.
	 */
	private void addCustomizedDataObjectNode(Element oldChildElem,
			String dataObjectName, Document newXMLDoc) throws DOMException {
		NodeList newDataList = newXMLDoc.getElementsByTagName("DataObjectDef");
		NodeList newChildList = null;
		Element newDataElem = null;
		for (int i = 0; i < newDataList.getLength(); i++) {
			boolean isFound = false;
			newDataElem = (Element) newDataList.item(i);
			oldChildElem.getNodeName();
			if (newDataElem.getAttribute("name").equals(dataObjectName)) {
				String newValue = "";
				String oldValue = "";
				newChildList = newDataElem.getElementsByTagName("DataObjPermission");
				oldValue = ((Element) oldChildElem.getElementsByTagName(
							"UGP_KEY").item(0)).getAttribute("UserGroup");
				for (int j = 0; j < newChildList.getLength(); j++) {
					Element newChildElem = (Element) newChildList.item(j);
					newValue = ((Element) newChildElem.getElementsByTagName(
								"UGP_KEY").item(0)).getAttribute("UserGroup");
					if (newValue.equals(oldValue)) {
						isFound = true;
						break;
					}
				}

				if (!isFound) {
					Node myNode = newXMLDoc.importNode(oldChildElem, true);
					Node parentNode = ((Node) (newDataList.item(i)));
					parentNode.appendChild(myNode);
				}
			}
		}
	}

	/**
	 * For each old resource that is not built in, the ReconRuleElement entries found under it are
	 * passed, with each of its matching rule names, to addCustomizedReconRulesNode.
	 */
	private void mergeCustonizedReconRules(Document oldXMLDoc,
			Document newXMLDoc, HashMap resourceObjectMapping) throws DOMException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"ConnectorInstallationOperationsBean/mergeCustonizedReconRules"));
		NodeList oldResourceList = oldXMLDoc
				.getElementsByTagName("Resource");
		ArrayList resObjectsToSkip = new ArrayList(4);
		resObjectsToSkip.add("Request");
		resObjectsToSkip.add("Xellerate User");
		resObjectsToSkip.add("Xellerate Organization");
		resObjectsToSkip.add("Installation");
		for (int i = 0; i < oldResourceList.getLength(); i++) {
			NodeList oldReconRuleList = ((Element) oldResourceList.item(i))
					.getElementsByTagName("ReconUserMatchingRule");
			String resourceName = ((Element) oldResourceList.item(i))
					.getAttribute("name");
			if (!resObjectsToSkip.contains(resourceName)) {
				for (int j = 0; j < oldReconRuleList.getLength(); j++) {
					String reconRuleName = ((Element) oldReconRuleList
							.item(j)).getAttribute("name");
					NodeList oldRuleList = ((Element) oldResourceList
							.item(i)).getElementsByTagName("ReconRuleElement");
					for (int k = 0; k < oldRuleList.getLength(); k++) {
						Element oldChildElem = (Element) oldRuleList.item(k);
						addCustomizedReconRulesNode(oldChildElem,
								reconRuleName, resourceName, newXMLDoc, resourceObjectMapping);
					}
				}
			}
		}
		apiLogger
				.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"ConnectorInstallationOperationsBean/mergeCustonizedReconRules"));
	}

	/**
	 * Rule elements match on the ReconField of their first ORF_KEY, ignoring case; a missing one
	 * is appended under the new rule of the same name, compared exactly, in each new resource
	 * mapped to resourceName.
	 */
	private void addCustomizedReconRulesNode(Element oldChildElem,
			String reconName, String resourceName, Document newXMLDoc, HashMap resourceObjectMapping)
			throws DOMException {
		NodeList newResourceList = newXMLDoc.getElementsByTagName("Resource");
		NodeList newChildList = null;
		for (int i = 0; i < newResourceList.getLength(); i++) {
			boolean isFound = false;
			String newResourceName = ((Element) newResourceList.item(i)).getAttribute("name");
			NodeList newReconRuleList = ((Element) newResourceList.item(i)).getElementsByTagName("ReconUserMatchingRule");
			String newResourceNameMapped = (String) resourceObjectMapping.get(newResourceName);
			// Every new resource must have a mapping; an unmapped one makes equals throw.
			if (newResourceNameMapped.equals(resourceName)) {
				for (int j = 0; j < newReconRuleList.getLength(); j++) {
					newChildList = ((Element) newReconRuleList.item(j))
							.getElementsByTagName("ReconRuleElement");
					String newReconName = ((Element) newReconRuleList.item(j))
							.getAttribute("name");
					if (newReconName.equals(reconName)) {
						String oldValue = ((Element) oldChildElem
								.getElementsByTagName("ORF_KEY").item(0))
								.getAttribute("ReconField");
						for (int k = 0; k < newChildList.getLength(); k++) {
							Element newChildElem = (Element) newChildList.item(k);
							String newValue = ((Element) newChildElem
									.getElementsByTagName("ORF_KEY").item(0))
									.getAttribute("ReconField");
							if (newValue.equalsIgnoreCase(oldValue)) {
								isFound = true;
								break;
							}
						}

						if (!isFound) {
							Node myNode = newXMLDoc.importNode(oldChildElem, true);
							Node parentNode = newReconRuleList.item(j);
							parentNode.appendChild(myNode);
						}
					}
				}

			}
		}
	}

	/**
	 * Looks up the parameter definition by IT resource type name and field name, both bound as
	 * statement parameters, then marks its instances.
	 */
	public void softDeleteITResInstanceParameter(String itResTypeDefName,
			String itResTypeDefParameter) throws tcAPIException {

		tcDataSet itResDataset = new tcDataSet();
		PreparedStatementUtil pstmt = null;
		// Only the first matching parameter row is used. When no row matches, getInt is expected
		// to fail and the failure surfaces as tcAPIException.
		String query = "select spd.spd_key from spd spd, svd svd where svd.svd_key=spd.svd_key " +
							"and svd.svd_svr_type = ? and spd.spd_field_name = ?";
		try {
			pstmt = new PreparedStatementUtil();
			pstmt.setStatement(getDataBase(), query);
			pstmt.setString(1, itResTypeDefName);
			pstmt.setString(2, itResTypeDefParameter);
			pstmt.execute(1);
			itResDataset = pstmt.getDataSet();
			int spdKey = itResDataset.getInt("spd_key");
			// The soft delete reports nothing back, so this method returns normally even when no
			// instance was marked.
			softDeleteITResParamInstances(spdKey);
		}catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"ConnectorInstallationOperationsBean/softDeleteITResInstanceParameter",
					"Error occurred while soft deleting IT resource parameters "+e.getMessage()),e);
			throw new tcAPIException("Error occurred while soft deleting IT resource parameters ", e.getMessage());
		}catch (NumberFormatException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"ConnectorInstallationOperationsBean/softDeleteITResInstanceParameter",
					"Error occurred while soft deleting IT resource paramters "+e.getMessage()),e);
			throw new tcAPIException("Error occurred while soft deleting IT resource parameters",e.getMessage());
		}catch (tcDataAccessException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"ConnectorInstallationOperationsBean/softDeleteITResInstanceParameter",
					"Error occurred while soft deleting IT resource parameters "+e.getMessage()),e);
			throw new tcAPIException("Error occurred while soft deleting IT resource parameters",e.getMessage());
		}
	}

	/**
	 * Marks every instance of the parameter definition by setting svp_is_soft_delete to "1"; rows
	 * are kept, not removed. The same statement object is reused for the update.
	 */
	private void softDeleteITResParamInstances(int spdKey) {
		tcDataSet itResParamInstancesDataset = new tcDataSet();
		PreparedStatementUtil pstmt = null;
		String query = "select svp.svp_key, svp.svp_is_soft_delete from svp where svp.spd_key=?";

		try {
			pstmt = new PreparedStatementUtil();
			pstmt.setStatement(getDataBase(), query);
			pstmt.setInt(1, spdKey);
			pstmt.execute(1);
			itResParamInstancesDataset = pstmt.getDataSet();
			// The update runs only when instances exist. Any failure here is logged and swallowed,
			// so the caller is not told.
			if(itResParamInstancesDataset.getRowCount()>0)
			{
				query = "update svp set svp.svp_is_soft_delete = ? where svp.spd_key = ? ";
				pstmt.setStatement(getDataBase(), query);
				pstmt.setString(1, "1");
				pstmt.setInt(2, spdKey);
				pstmt.executeUpdate(1);
			}
		}catch(Exception e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"ConnectorInstallationOperationsBean/softDeleteITResParamInstances",
					"Error occurred while soft deleting the IT resources parameter instances "+e.getMessage()), e);
		}

	}


	/**
	 * Returns "attestation" mapped to the pending attestation process names and "request" mapped
	 * to open request keys, both across all the given resource objects. Duplicates across objects
	 * are kept.
	 */
	public Map<String,List> validateConnectorBeforeUpgrade(List<String> resourceObjectList) throws tcAPIException, tcAPIException
	 {
		apiLogger.debug("Entering Method: validateConnectorBeforeUpgrade of ConnectorInstallationOperationsBean");

		// Both keys are always put, so callers get two lists, empty when nothing is pending or
		// when resourceObjectList is empty.
		Map<String,List> pendingTasksMap = new HashMap<String,List>();
		List pendingTasks = new ArrayList();

		PreparedStatementUtil pstStmt = new PreparedStatementUtil();
		tcDataSet moDataSet = new tcDataSet();
		boolean isattestationTaskPresent = false;
		// Joins apd through atr, apt and atd to oiu, obi and obj by their keys, keeping each
		// distinct apd_name that has an atd row with status Awaiting Response for the named obj.
		String attestationTaskQuery = "SELECT DISTINCT apd.apd_name FROM apd,atr,apt,atd,oiu,obi,obj "
				+ "WHERE apd.apd_key = atr.apd_key AND atr.atr_key = apt.atr_key AND "
				+ "apt.apt_key = atd.apt_key AND atd.oiu_key = oiu.oiu_key AND "
				+ "oiu.obi_key = obi.obi_key AND obi.obj_key = obj.obj_key AND obj.obj_name = ? "
				+ "AND atd.atd_status in ('Awaiting Response')";

		apiLogger.debug("Prepared Statement that would be executed : " + attestationTaskQuery);

		for (int i = 0; i < resourceObjectList.size(); i++)
			{
				try
				{
					// A new statement is built for each resource name; any data set or data access
					// failure stops the whole check with tcAPIException, so no partial result is
					// returned.
					pstStmt = new PreparedStatementUtil();

					apiLogger.debug("Executing the Prepared Statement for the ResourceObject: " + resourceObjectList.get(i).toString().trim());

					pstStmt.setStatement(getDataBase(), attestationTaskQuery);
					// Names are trimmed before binding, so surrounding spaces in the input do not
					// cause a miss.
					pstStmt.setString(1, resourceObjectList.get(i).toString().trim());
					pstStmt.execute();
					moDataSet = pstStmt.getDataSet();

					apiLogger.debug("Successfully executed the Prepared Statement for the ResourceObject: " + resourceObjectList.get(i).toString().trim());

					if(moDataSet.getRowCount() == 0)
						continue;

					apiLogger.debug("Following Attestation Process(es) is/are associated with the Resource Object: " + resourceObjectList.get(i).toString().trim());

					for (int j = 0; j < moDataSet.getRowCount(); j++) {
						moDataSet.goToRow(j);
						// Column 1 is the query's only column, apd_name.
						String attestationTaskName = moDataSet.getString(1);

						apiLogger.debug("Attestation Process: " + attestationTaskName);

						pendingTasks.add(attestationTaskName);
						isattestationTaskPresent = true;
					}
				}catch (tcDataSetException e) {
					apiLogger.error("Error encountered while validating connector before upgrade: " + e) ;
					apiLogger.error(e.getMessage(), e);
					throw new tcAPIException("Error occurred while validating connector before upgrade: " +e);
				}catch (tcDataAccessException e) {
					apiLogger.error(e.getMessage(), e);
					throw new tcAPIException("Error occurred while validating connector before upgrade: " +e);
				}
			}

		// The flag only drives this debug message; callers must read the returned lists to learn
		// what is pending.
		if(isattestationTaskPresent)
			apiLogger.debug("Complete all the Attestation Task(s) which are associated with the Resource Object(s) before proceeding with upgrade.");

		List pendingRequests = new ArrayList();

		// Selects keys of requests with a beneficiary entity of type Resource pointing at the
		// named obj, joined through request_beneficiary on both request and beneficiary keys, and
		// whose status is not one of the closed, completed, withdrawn, failed or rejected states
		// listed.
		String requestKeyQuery = "select distinct(request_beneficiary_entities.rbe_request_key) from request_beneficiary_entities request_beneficiary_entities, obj obj, request request, request_beneficiary request_beneficiary "
				+ "where request_beneficiary_entities.rbe_entity_type='Resource' "
				+ "and request_beneficiary_entities.RBE_ENTITY_KEY = obj.obj_key "
				+ "and obj.obj_name=? and request.REQUEST_KEY = request_beneficiary.REQUEST_KEY "
				+ "and request_beneficiary.REQUEST_KEY = request_beneficiary_entities.rbe_request_key "
				+ "and request_beneficiary.BENEFICIARY_KEY = request_beneficiary_entities.RBE_BENEFICIARY_KEY "
				+ "and request.REQUEST_STATUS not in ('Request Closed', 'Request Completed', 'Request Withdrawn', 'Request Failed',"
				+ "'Template Approval Rejected', 'Request Approval Rejected','Operation Approval Rejected') ";


		apiLogger.debug("Prepared Statement that would be executed : " + requestKeyQuery);

		for (int i = 0; i < resourceObjectList.size(); i++)
			{
				try
				{

					pstStmt = new PreparedStatementUtil();
					apiLogger.debug("Executing the Prepared Statement for the ResourceObject: " + resourceObjectList.get(i).toString().trim());
					pstStmt.setStatement(getDataBase(), requestKeyQuery);
					pstStmt.setString(1, resourceObjectList.get(i).toString().trim());
					pstStmt.execute();
					moDataSet = pstStmt.getDataSet();

					apiLogger.debug("Successfully executed the Prepared Statement for the ResourceObject: " + resourceObjectList.get(i).toString().trim());

					if(moDataSet.getRowCount() == 0)
						continue;

					apiLogger.debug("Close/Complete the following pending Requests which are associated with the Resource Object: " + resourceObjectList.get(i).toString().trim() + "  before proceeding with upgrade.");

					for (int j = 0; j < moDataSet.getRowCount(); j++) {
						moDataSet.goToRow(j);
						// Keys are read as strings, so the request list holds strings.
						String requestKey = moDataSet.getString(1);

						apiLogger.debug("The Request with the Request ID: " + requestKey + " is pending.");

						pendingRequests.add(requestKey);
					}
				}catch (tcDataSetException e) {
					apiLogger.error("Error encountered while validating connector before upgrade: " + e) ;
					apiLogger.error(e.getMessage(), e);
					throw new tcAPIException("Error occurred while validating connector before upgrade: " +e);
				}catch (tcDataAccessException e) {
					apiLogger.error(e.getMessage(), e);
					throw new tcAPIException("Error occurred while validating connector before upgrade: " +e);
				}
			}


		pendingTasksMap.put("attestation",pendingTasks);
		pendingTasksMap.put("request",pendingRequests);

		apiLogger.debug("Exiting Method: validateConnectorBeforeUpgrade of ConnectorInstallationOperationsBean");

		return pendingTasksMap;
	}
}
