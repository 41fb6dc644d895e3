/*
 * Re-runs segregation-of-duties (SoD) checks for pending provisioning tasks whose name matches
 * "SODCHECKER*" and whose process form records the check as not initiated or completed with error.
 * execute loads those tasks and passes each row to resubmitUininitiatedProvisioningTask. That
 * method reads the order, form and IT resource keys and builds a transformation map through
 * getEntitlementField and populateTransformLayerMap. If the child forms hold no rows, it completes
 * the task and its HOLD task; otherwise makeSODCall resolves the topology and hands the engine's
 * answer to handleSyncSOD or handleAsyncSOD, which write the form and task updates. The methods
 * share the API interface fields, the lazily built data provider sifDBCtx and the operational
 * connection sifDB, which is reopened at several points and closed when execute ends.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAwaitingApprovalDataCompletionException;
import Thor.API.Exceptions.tcAwaitingObjectDataCompletionException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcFormFieldNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcInvalidValueException;
import Thor.API.Exceptions.tcNotAtomicProcessException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Exceptions.tcRequiredDataMissingException;
import Thor.API.Exceptions.tcSODTopologyNotFoundException;
import Thor.API.Exceptions.tcTaskNotFoundException;
import Thor.API.Exceptions.tcVersionNotDefinedException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcProvisioningOperationsIntf;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.SODUtils;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import oracle.iam.grc.sod.SoDInvocationRuntimeEngine;
import oracle.iam.grc.sod.exception.SILException;
import oracle.iam.grc.sod.exception.SILInfrastructureException;
import oracle.iam.grc.sod.exception.SILRegistrationException;
import oracle.iam.grc.sod.exception.SILServiceComponentException;
import oracle.iam.grc.sod.exception.SILTopologyException;
import oracle.iam.grc.sod.vo.AsynchAnalysisReference;
import oracle.iam.grc.sod.vo.Attribute;
import oracle.iam.grc.sod.vo.Duty;
import oracle.iam.grc.sod.vo.Policy;
import oracle.iam.grc.sod.vo.SILTopology;
import oracle.iam.grc.sod.vo.SoDAnalysisInput;
import oracle.iam.grc.sod.vo.SoDAnalysisResult;
import oracle.iam.grc.sod.vo.User;
import oracle.iam.grc.sod.vo.Violation;
import oracle.iam.platform.Platform;

/**
 * Scheduler task: the scheduler calls execute for a run and stop to end it; everything else is
 * private to one pass of execute.
 */
public class ResubmitUninitiatedProvisioningSODChecks extends SchedulerBaseTask {

	/**
	 * Utility names passed to getUtility; every lookup in this class is paired with a close in a
	 * finally block, so an interface is fetched again for each use rather than kept open.
	 */
	private static final String IT_RESOURCE_INSTANCE_OPERATIONS_INTF = "Thor.API.Operations.tcITResourceInstanceOperationsIntf";
	private static final String PROVISIONING_OPERATIONS_INTF = "Thor.API.Operations.tcProvisioningOperationsIntf";
	private static final String FORM_INSTANCE_OPERATIONS_INTF = "Thor.API.Operations.tcFormInstanceOperationsIntf";
	private static final String FORM_DEFINITION_OPERATIONS_INTF = "Thor.API.Operations.tcFormDefinitionOperationsIntf";
	private static final String USER_OPERATIONS_INTF = "Thor.API.Operations.tcUserOperationsIntf";

	/**
	 * Column names read from the open-task result set; the order key also becomes an entry of the
	 * transformation map under the same name.
	 */
	private static final String SCH_KEY = "Process Instance.Task Details.Key";
	private static final String ORC_KEY = "Process Instance.Key";

	/**
	 * Attribute key for the task search; execute pairs it with the pattern "SODCHECKER*", so any
	 * task whose name starts with that prefix is returned.
	 */
	private static final String TASK_NAME = "Process Definition.Tasks.Task Name";

	/**
	 * Prefix for every "class/method" tag written to the log.
	 */
	private static final String className = "ResubmitUninitiatedProvisioningSODChecks";
	private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
	/**
	 * Instance helper, set in the initializer block below, used for findPendingTaskInstance; the
	 * other SODUtils calls in this class are static.
	 */
	SODUtils sodUtils;

	// For DB connection
	tcDataProvider sifDBCtx = null;
	/**
	 * Operational connection handed to the SoD engine calls and placed into the transformation and
	 * user-data maps; getSifDB and makeSODCall close and replace it, and execute closes it last.
	 * sifDBCtx above is the data provider used for queries and date formatting.
	 */
	Connection sifDB = null;

	{
		sodUtils = new SODUtils();
	}

	/**
	 * Creates the data provider on first use through getDataBase and returns the same one on every
	 * later call; execute's finally block closes it.
	 */
	private tcDataProvider getSifDBCtx() {

		if (sifDBCtx == null) {
			logger.debug(new StringBuilder().append("sifDBCtx is ").append(
					sifDBCtx).toString());
			sifDBCtx = getDataBase();
		}

		return sifDBCtx;
	}

	/**
	 * Closes the current connection, if any, before taking a new one from the operational data
	 * source, so a caller that held the old reference is left with a closed connection. SQL
	 * failures are printed and not rethrown, and the method returns whatever sifDB holds at that
	 * point.
	 */
	private Connection getSifDB() {

		if (sifDB != null) {

			try {
				sifDB.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		DataSource ds = null;
		ds = Platform.getOperationalDS();

		try {
			sifDB = ds.getConnection();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return sifDB;
	}

	/**
	 * The only status passed to the open-task search in execute.
	 */
	private static final String STATUS_PENDING = "Pending";

	/**
	 * Columns of the form-definition search result: the form key used as the filter, plus the
	 * table name and active version read back.
	 */
	private static final String SDK_KEY = "Structure Utility.Key";
	private static final String SDK_ACTIVE_VERSION = "Structure Utility.Active Version";
	private static final String SDK_NAME = "Structure Utility.Table Name";

	/**
	 * Message keys that LoggerMessages resolves for entry, exit and error log lines.
	 */
	private static final String LEFT_METHOD_DEBUG = "LeftMethodDebug";

	private static final String ENTERED_METHOD_DEBUG = "EnteredMethodDebug";

	private static final String ERROR_METHOD_DEBUG = "ErrorMethodDebug";

	/**
	 * Shared interface fields; most methods reassign one of them through getUtility and close it
	 * in a finally block. handleSyncSOD, handleAsyncSOD and checkIfChildFormsEmpty declare locals
	 * with the same names that hide these fields.
	 */
	private tcUserOperationsIntf userIntf;
	private tcFormDefinitionOperationsIntf formDefinitionIntf;
	private tcFormInstanceOperationsIntf formInstanceIntf;
	private tcProvisioningOperationsIntf provisioningIntf;
	private tcITResourceInstanceOperationsIntf ITResInstanceIntf;

	/**
	 * Looks up all five interfaces in a fixed order. If one lookup throws, the error is logged and
	 * the remaining fields stay unassigned; the later methods fetch their own interface before
	 * each call anyway.
	 */
	private void initialize() {
		String methodName = "initialize";
		logger.debug(LoggerMessages.getMessage(ENTERED_METHOD_DEBUG, className
				+ "/" + methodName));
		// initialize the required objects in This method
		try {
			userIntf = (tcUserOperationsIntf) getUtility(USER_OPERATIONS_INTF);
			formDefinitionIntf = (tcFormDefinitionOperationsIntf) getUtility(FORM_DEFINITION_OPERATIONS_INTF);
			formInstanceIntf = (tcFormInstanceOperationsIntf) getUtility(FORM_INSTANCE_OPERATIONS_INTF);
			provisioningIntf = (tcProvisioningOperationsIntf) getUtility(PROVISIONING_OPERATIONS_INTF);
			ITResInstanceIntf = (tcITResourceInstanceOperationsIntf) getUtility(IT_RESOURCE_INSTANCE_OPERATIONS_INTF);

		} catch (tcAPIException e) {
			logger.error("Error while getting instance : " + e.getMessage(), e);
		}

		logger.debug(LoggerMessages.getMessage(LEFT_METHOD_DEBUG, className
				+ "/" + methodName));

	}

	/**
	 * One scheduler run: opens the connection, finds the pending SODCHECKER tasks, processes them
	 * one by one and, in the finally block, closes the connection and the data provider whatever
	 * happened.
	 */
	public void execute() {

		String methodName = "execute";
		try {
			logger.debug(LoggerMessages.getMessage(ENTERED_METHOD_DEBUG,
					className + "/" + methodName));

			// --------Initialization-------------
			this.initialize();
			// The connection is opened before any task is processed, because populateUserDataMap
			// and the SoD engine calls read sifDB directly.
			getSifDB();

			tcResultSet tasksResultSet = null;

			Map attList = new HashMap();
			attList.put(TASK_NAME, "SODCHECKER*");

			// Only tasks in the "Pending" status are fetched.
			String[] statuses = { STATUS_PENDING };

			// The provisioning interface is closed in the finally block whether or not the search
			// succeeds; a failed search is logged and leaves tasksResultSet null.
			try {
				provisioningIntf = (tcProvisioningOperationsIntf) getUtility(PROVISIONING_OPERATIONS_INTF);
				tasksResultSet = provisioningIntf.findAllOpenProvisioningTasks(
						attList, statuses);
			} catch (tcAPIException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName,
						"No IT Resource Selected. " + e.getMessage()));
			} finally {
				provisioningIntf.close();
			}

			// Stays 0 when the row count cannot be read, so the loop below then does no work.
			int taskRowCount = 0;

			try {
				taskRowCount = tasksResultSet.getRowCount();
			} catch (tcAPIException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName, "" + e.getMessage()));
			}

			// Each task row is processed on its own. Any exception, checked or runtime, is logged
			// and the loop moves to the next row. For example, with three pending tasks a failure
			// on the second still lets the third run.
			for (int taskIndex = 0; taskIndex < taskRowCount; taskIndex++) {

				try {
					this.resubmitUininitiatedProvisioningTask(tasksResultSet,
							taskIndex);
				} catch (tcAPIException e) {
					logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
							className + "/" + methodName,
							"No IT Resource Selected. " + e.getMessage()));
				} catch (RuntimeException e) {
					logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
							className + "/" + methodName,
							"Caught Runtime Exception " + e.getMessage()));
				} catch (Exception e) {
					logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
							className + "/" + methodName,
							"Caught Exception " + e.getMessage()));
				}

			}

			logger.debug(LoggerMessages.getMessage(LEFT_METHOD_DEBUG, className
					+ "/" + methodName));

		} finally {
			// Cleanup runs on every exit path; close failures are printed or logged and never
			// rethrown, so the scheduler sees a normal return.
			if (this.sifDB != null) {
				try {
					this.sifDB.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			try {
				if (this.sifDBCtx != null) {
					this.sifDBCtx.close();
				}
			} catch (tcDataAccessException e) {
				logger
						.error(LoggerMessages
								.getMessage(
										ERROR_METHOD_DEBUG,
										className + "/" + methodName,
										"tcDataAccessException while closing Db context. "
												+ e.getMessage() + e.getCause()));
			} catch (tcClientDataAccessException e) {
				logger
						.error(LoggerMessages
								.getMessage(
										ERROR_METHOD_DEBUG,
										className + "/" + methodName,
										"tcClientDataAccessException while closing Db context. "
												+ e.getMessage() + e.getCause()));
			}
		}
	}

	/**
	 * Handles one task row. It reads the order and task keys, finds the process form, its version
	 * and its IT resource field, and reads the current SoD status. It acts only when that status
	 * asks for a resubmission. Only a missing IT resource column and errors from makeSODCall
	 * (other than a missing topology) reach the caller; the other lookups log and continue with
	 * their default values.
	 */
	private void resubmitUininitiatedProvisioningTask(
			tcResultSet tasksResultSet, int taskIndex) throws tcAPIException {

		String methodName = "resubmitUininitiatedProvisioningTask";

		String formName = null;
		int formVersion = -1;

		long orcKey = -1;
		long schKey = -1;
		long formKey = -1;
		long connectorITResKey = -1;

		String formKeyString = null;

		String itResFieldName = null;

		String sodCheckStatus = null;
		String entitlementValue = "";
		String entitlementColumnName = "";
		Map formMap = null;
		Map transformLayerInputMap = null;
		List requesterKeys = new ArrayList();
		tcResultSet processFormResultSet = null;
		tcResultSet formResultSet = null;

		// The formatted time is used only when a missing topology makes the form's SoD fields
		// reset below.
		long timestamp = System.currentTimeMillis();
		String formattedDateTime = SODUtils.getFormattedDate(getSifDBCtx(),
				timestamp);

		int totalChildFormEntries = 0;

		// Moves the cursor to this task's row so that the key reads below return its values.
		tasksResultSet.goToRow(taskIndex);

		try {

			// If either column is missing, the keys keep the value -1 and the later lookups run
			// with -1.
			orcKey = tasksResultSet.getLongValue(ORC_KEY);
			schKey = tasksResultSet.getLongValue(SCH_KEY);

		} catch (tcColumnNotFoundException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		}

		try {
			formInstanceIntf = (tcFormInstanceOperationsIntf) getUtility(FORM_INSTANCE_OPERATIONS_INTF);

			// Finds the key of the process form attached to this order; on failure formKey stays
			// -1.
			formKey = formInstanceIntf.getProcessFormDefinitionKey(orcKey);

		} catch (tcFormNotFoundException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		} catch (tcProcessNotFoundException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		} catch (tcAPIException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		} finally {
			formInstanceIntf.close();
		}

		// findForms takes a filter map of strings, so the key is converted before it is put into
		// the map.
		formKeyString = Long.toString(formKey);

		formMap = new HashMap();
		formMap.put(SDK_KEY, formKeyString);

		try {
			formDefinitionIntf = (tcFormDefinitionOperationsIntf) getUtility(FORM_DEFINITION_OPERATIONS_INTF);
			formResultSet = formDefinitionIntf.findForms(formMap);
		} finally {
			formDefinitionIntf.close();
		}

		try {

			// Name and active version are read from the result set's current row; no goToRow call
			// is made before these reads.
			formName = formResultSet.getStringValue(SDK_NAME);
			formVersion = formResultSet.getIntValue(SDK_ACTIVE_VERSION);

		} catch (tcColumnNotFoundException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		}

		try {

			formDefinitionIntf = (tcFormDefinitionOperationsIntf) getUtility(FORM_DEFINITION_OPERATIONS_INTF);
			// Returns the name of the process-form column that holds the IT resource key, for this
			// form key and version.
			itResFieldName = SODUtils.getITResFieldName(formDefinitionIntf,
					formKey, formVersion);

		} catch (tcFormNotFoundException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		} catch (tcAPIException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		} finally {
			formDefinitionIntf.close();
		}

		try {

			formInstanceIntf = (tcFormInstanceOperationsIntf) getUtility(FORM_INSTANCE_OPERATIONS_INTF);
			// Loads the order's process-form row; the IT resource key, the SoD status and the
			// entitlement value are all read from it.
			processFormResultSet = formInstanceIntf.getProcessFormData(orcKey);

		} catch (tcFormNotFoundException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		} catch (tcProcessNotFoundException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		} catch (tcNotAtomicProcessException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		} catch (tcAPIException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		} finally {
			formInstanceIntf.close();
		}

		try {
			// The IT resource key is the one value that cannot be missing: a missing column is
			// turned into a tcAPIException, which ends this task's processing and is logged by
			// execute.
			connectorITResKey = processFormResultSet.getLongValue(itResFieldName);

		} catch (tcColumnNotFoundException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
			throw new tcAPIException(
					"SIL.Topology_NOT_FOUND",
					"No IT Resource Selected");
		}

		try {

			// The status column name is the form table name with "_SoDCheckStatus" appended; for a
			// form "UD_FORM" the column is "UD_FORM_SoDCheckStatus". A missing column leaves
			// sodCheckStatus null, and the test below then fails.
			sodCheckStatus = processFormResultSet.getStringValue(formName
					+ "_SoDCheckStatus");

		} catch (tcColumnNotFoundException e) {
			logger
					.error(LoggerMessages
							.getMessage(
									ERROR_METHOD_DEBUG,
									className + "/" + methodName,
									"SOD Check is not configured in the Process Form. "
											+ e.getMessage()));
		}

		// Only these two status values start a resubmission; calling equalsIgnoreCase on the
		// literal keeps a null status from throwing and sends it to the final else branch.
		if ("SODCheckNotInitiated"
				.equalsIgnoreCase(sodCheckStatus)
				|| "SODCheckCompletedWithError"
						.equalsIgnoreCase(sodCheckStatus)) {

			// The list holds one requester, the user on the order's OIU row. If that query fails,
			// getRequesterKeyFromOIU returns -1 and the string "-1" is added.
			requesterKeys.add(Long
					.toString(this.getRequesterKeyFromOIU(this.getSifDBCtx(),
							Long.toString(orcKey))));

			// Name of the parent form's entitlement column, or "" when no field is flagged as an
			// entitlement.
			entitlementColumnName = getEntitlementField(formKey, formVersion);

			try {

				// A missing column is logged at debug level only, and entitlementValue keeps its
				// initial "".
				entitlementValue = processFormResultSet
						.getStringValue(entitlementColumnName);

			} catch (tcColumnNotFoundException e) {
				logger.debug(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName, "Column '"
								+ entitlementColumnName + "' not found in Form '"
								+ formName + "' "));
			}

			// Do Transformations
			getSifDB();
			// getSifDB is called just before this, so the map built here stores a newly opened
			// connection under "OIMDB".
			transformLayerInputMap = populateTransformLayerMap(
					Long.toString(formKey), formVersion, entitlementColumnName,
					entitlementValue, connectorITResKey);

			// The order key is added after the map is built so that the transformation layer can
			// find the process instance.
			transformLayerInputMap.put(ORC_KEY, Long.toString(orcKey));

			// Sums the data rows of every child form listed under "ChildFormsList" for this order.
			totalChildFormEntries = checkIfChildFormsEmpty(orcKey,
					transformLayerInputMap);

			// With no child-form rows the engine is not called: the SODCHECKER task and the
			// order's pending HOLD task are both set to status "C", and the method returns.
			if (totalChildFormEntries == 0) {

				// if there are no child form entries, complete the task

				Map taskUpdateMap = new HashMap();
				taskUpdateMap.put("Process Instance.Task Details.Status", "C");

				try {

					provisioningIntf = (tcProvisioningOperationsIntf) getUtility(PROVISIONING_OPERATIONS_INTF);
					provisioningIntf.updateTask(schKey, taskUpdateMap);
				} catch (tcTaskNotFoundException ec) {
					logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
							className + "/resubmitUininitiatedProvisioningTask",
							"Task with Key '" + schKey + "' Not Found"));
				} catch (tcAwaitingObjectDataCompletionException ec) {
					logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
							className + "/resubmitUininitiatedProvisioningTask",
							"tcAwaitingObjectDataCompletionException"));
				} catch (tcAwaitingApprovalDataCompletionException ec) {
					logger
							.error(LoggerMessages
									.getMessage(
											ERROR_METHOD_DEBUG,
											className
													+ "/resubmitUininitiatedProvisioningTask",
											"tcAwaitingApprovalDataCompletionException"));
				} finally {
					provisioningIntf.close();
				}

				// Update Hold Task also
				long holderTaskInstanceKey = this.sodUtils
						.findPendingTaskInstance(this.getSifDBCtx(),
								"HOLD", orcKey);
				logger.debug("Holder Task Instance Key : "
						+ holderTaskInstanceKey);


				// The HOLD task gets the same "C" status map. Each catch returns at once, which
				// has the same effect as the return after the finally block.
				try {
					logger.debug("Getting Provisioning Utility in "
							+ "InitiateSODCheck/handleSyncSOD");
					provisioningIntf = (tcProvisioningOperationsIntf) getUtility(PROVISIONING_OPERATIONS_INTF);
					provisioningIntf.updateTask(holderTaskInstanceKey,
							taskUpdateMap);
				} catch (tcAPIException e) {
					logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
							"InitiateSODCheck/handleSyncSOD",
							"Error Getting Provisioning Utility : ")
							+ e.getMessage() + e.getCause());
					return;
				} catch (tcTaskNotFoundException ec) {
					logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
							"InitiateSODCheck/initiateSODProvisioning",
							"Task with Key '" + holderTaskInstanceKey
									+ "' Not Found"));
					return;
				} catch (tcAwaitingObjectDataCompletionException ec) {
					logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
							"InitiateSODCheck/initiateSODProvisioning",
							"tcAwaitingObjectDataCompletionException"));
					return;
				} catch (tcAwaitingApprovalDataCompletionException ec) {
					logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
							"InitiateSODCheck/initiateSODProvisioning",
							"tcAwaitingApprovalDataCompletionException"));
					return;
				} finally {
					provisioningIntf.close();
				}

				return;

			} else {

				// Runs the SoD analysis. A missing topology is handled here; tcAPIException from
				// makeSODCall passes on to execute.
				try {
					makeSODCall(requesterKeys, transformLayerInputMap,
							connectorITResKey, formName, schKey, orcKey);
				} catch (tcSODTopologyNotFoundException e) {
					logger
							.debug("Topology Name Property does not exist for the IT Resource with key .");

					try {
						// Clean up
						logger.debug("Cleaning off SOD Check Fields");
						// Resets the form's SoD fields to "SODCheckNotInitiated" with blank values
						// and the current time, so a later run of this task selects the same task
						// again.
						Map updateMap = SODUtils.populateFormUpdateMap(
								formName,
								"SODCheckNotInitiated", "",
								"", "", formattedDateTime);

						logger.debug("Getting Form Definition Utility for clearing off SOD Check Fields");
						formInstanceIntf = (tcFormInstanceOperationsIntf) getUtility(FORM_INSTANCE_OPERATIONS_INTF);
						formInstanceIntf.setProcessFormData(orcKey, updateMap);

					} catch (tcFormNotFoundException ec) {
						logger.error(LoggerMessages.getMessage(
								ERROR_METHOD_DEBUG, className
										+ "/initiateSODApproval",
								"tcFormNotFoundException"));

					} catch (tcNotAtomicProcessException ec) {
						logger.error(LoggerMessages.getMessage(
								ERROR_METHOD_DEBUG, className
										+ "/initiateSODApproval",
								"tcNotAtomicProcessException"));

					} catch (tcInvalidValueException ec) {
						logger.error(LoggerMessages.getMessage(
								ERROR_METHOD_DEBUG, className
										+ "/initiateSODApproval",
								"Invalid Value Error"));

					} catch (tcRequiredDataMissingException ec) {
						logger.error(LoggerMessages.getMessage(
								ERROR_METHOD_DEBUG, className
										+ "/initiateSODApproval",
								"Required Data Missing"));

					} catch (tcProcessNotFoundException ec) {
						logger.error(LoggerMessages.getMessage(
								ERROR_METHOD_DEBUG, className
										+ "/initiateSODApproval",
								" tcProcessNotFoundException "));

					} catch (tcAPIException ec) {
						logger.error(LoggerMessages.getMessage(
								ERROR_METHOD_DEBUG, className
										+ "/initiateSODApproval",
								"Error Getting Form Instance Utiltity : ")
								+ e.getMessage() + e.getCause());

					} finally {
						formInstanceIntf.close();
					}
					// After the reset nothing else is done for this task.
					return;
				}
			}
		} else {
			// Any other status, including a pending or completed check, leaves the task untouched.
			return;
		}
	}

	/**
	 * Turns each requester key into an engine User and adds the users and raw user maps to the
	 * transformation map. It then resolves the topology registration IDs from the connector IT
	 * resource, builds the engine input, asks whether the SoD engine runs synchronously and starts
	 * the matching analysis. Engine exceptions become tcAPIException with a distinct code, and the
	 * finally block closes sifDB on every path, including the early return.
	 */
	private void makeSODCall(List requesterKeys, Map transformLayerInputMap,
			long connectorITResKey, String formName, long schKey, long orcKey)
			throws tcAPIException, tcSODTopologyNotFoundException {
		String methodName = "getEntitlementField";
		Iterator it = requesterKeys.iterator();

		List userDataMaps = new ArrayList();

		List targetSystemUsers = new ArrayList();

		Map userData = null;
		Map formUpdateMap = null;

		boolean isSODEngineSync = false;

		SoDAnalysisResult sodResult = null;

		logger.debug(LoggerMessages.getMessage(ENTERED_METHOD_DEBUG, className
				+ "/" + methodName));

		// One User per requester key; every entry of the user-data map becomes one Attribute with
		// the same name.
		while (it.hasNext()) {

			User targetSystemUser = new User();
			int userAttrIndex = 0;
			String requesterKey = (String) it.next();

			userData = this.populateUserDataMap(requesterKey);

			if (userData != null) {
				userDataMaps.add(userData);
			} else {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName,
						" populateUserDataMap returned null "));
			}

			// The array is sized to the map's entry count and filled in the map's iteration order.
			Attribute[] userAttrs = new Attribute[userData.size()];
			for (Iterator it1 = userData.keySet().iterator(); it1.hasNext();) {
				String attrName = (String) it1.next();
				String attrValue = null;
				// "dbref" holds the Connection object rather than a String, so its toString value
				// is used; every other entry is cast directly.
				if (attrName.equalsIgnoreCase("dbref")) {
					attrValue = userData.get(attrName).toString();
				} else {
					attrValue = (String) userData.get(attrName);
				}

				Attribute usrattr = new Attribute();
				usrattr.setName(attrName);
				usrattr.setValue(attrValue);
				userAttrs[userAttrIndex] = usrattr;
				userAttrIndex++;
			}

			targetSystemUser.setAttributes(userAttrs);
			targetSystemUsers.add(targetSystemUser);

		}

		// The transformation layer reads the users and their raw maps under these two keys.
		transformLayerInputMap.put("Target System User", targetSystemUsers);
		transformLayerInputMap.put("User Data Map", userDataMaps);

		// Grab IDs from Topology
		String topologyName = null;
		try {
			// The topology name is stored on the connector IT resource; the interface is closed
			// even if the read fails.
			ITResInstanceIntf = (tcITResourceInstanceOperationsIntf) getUtility(IT_RESOURCE_INSTANCE_OPERATIONS_INTF);
			topologyName = SODUtils.getTopologyNameFromConnectorITResource(
					ITResInstanceIntf, connectorITResKey);
		} finally {
			ITResInstanceIntf.close();
		}
		logger.debug("Topology Name : " + topologyName);

		try {

			logger.debug("Getting Ids From Topology Name");
			SILTopology topology = null;
			try {
				// A topology lookup error is logged and the method returns without running the
				// analysis; the outer finally block still closes sifDB.
				topology = SoDInvocationRuntimeEngine
						.getIdsFromTopology(topologyName);
			} catch (SILTopologyException e1) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						"InitiateSODCheck/makeSODCall", e1.getMessage()));
				return;
			}
			logger.debug("Got Ids From Topology Name");

			// A null topology becomes tcSODTopologyNotFoundException, which
			// resubmitUininitiatedProvisioningTask catches to reset the form fields.
			if (topology == null)
				throw new tcSODTopologyNotFoundException(
						"TopologyName provided for IT Resource with key "
								+ connectorITResKey + " in "
								+ "TopologyName" + " Column does not "
								+ "exist. Skipping SOD check.");
			// The three registration IDs used by the engine calls below, for the IDM, SoD and SDS
			// contexts.
			long idmCtxRegID = topology.getIdmId();
			long sodCtxRegID = topology.getSodId();
			long sdsCtxRegID = topology.getSDSId();
			logger.debug("Registrered IDs : " + idmCtxRegID + " "
					+ sodCtxRegID + " " + sdsCtxRegID);

			logger
					.debug("Called SoDInvocationRuntimeEngine.getDataTransformationInput");
			// Builds the engine input from the transformation map and the three IDs, using the
			// current connection.
			SoDAnalysisInput[] sodInput = SoDInvocationRuntimeEngine
					.getDataTransformationInput(transformLayerInputMap,
							idmCtxRegID, sodCtxRegID, sdsCtxRegID, this.sifDB);
			logger
					.debug("Returned from SoDInvocationRuntimeEngine.getDataTransformationInput");

			// Reopen the operational DB connection before checking Sync or Async Operation
			DataSource ds = null;
			// The connection is closed and a new one opened before the sync check, and again after
			// it, so the isSynch call and the analysis call each get a newly opened connection.
			ds = Platform.getOperationalDS();
			try {
				this.sifDB.close();
				this.sifDB = ds.getConnection();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// The sync or async path is chosen from the SoD registration ID alone.
			isSODEngineSync = SoDInvocationRuntimeEngine.isSynch(sodCtxRegID,
					this.sifDB);
			
			// Reopen the database connection
			ds = null;
			ds = Platform.getOperationalDS();
			try {
				this.sifDB.close();
				this.sifDB = ds.getConnection();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			if (isSODEngineSync == true) {

				SoDAnalysisResult[] sodResults = null;

				logger
						.debug("Called SoDInvocationRuntimeEngine.executeSynchronousSoDSimulation");
				sodResults = SoDInvocationRuntimeEngine
						.executeSynchronousSoDSimulation(sodInput, idmCtxRegID,
								sodCtxRegID, this.sifDB, false);
				logger
						.debug("Returned from SoDInvocationRuntimeEngine.executeSynchronousSoDSimulation");

				// Only the first result is passed on; a null array leaves sodResult null.
				if (sodResults != null)
					sodResult = sodResults[0];

				handleSyncSOD(orcKey, schKey, formName, sodResult);

			} else {

				String referenceId = null;
				AsynchAnalysisReference[] intermediateReferences = null;

				logger
						.debug("Called SoDInvocationRuntimeEngine.executeAsynchronousSoDSimulation");
				intermediateReferences = SoDInvocationRuntimeEngine
						.executeAsynchronousSoDSimulation(sodInput, idmCtxRegID,
								sodCtxRegID, this.sifDB, false);
				logger
						.debug("Returned from SoDInvocationRuntimeEngine.executeAsynchronousSoDSimulation");

				// Only the first reference's ID is used. If the array is null, referenceId stays
				// null, and handleAsyncSOD's parse check then takes the error branch.
				if (intermediateReferences != null)
					referenceId = intermediateReferences[0].getReferenceId();

				handleAsyncSOD(orcKey, schKey, formName, referenceId);
			}
		} catch (SILException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName, e.getMessage()
							+ e.getCause()));
			throw new tcAPIException("SOD.Connection_Error", e.getMessage()
					+ e.getCause());
		} catch (SILInfrastructureException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName, e.getMessage()
							+ e.getCause()));
			throw new tcAPIException("SOD.Entitlement_NOT_Found", e
					.getMessage()
					+ e.getCause());
		} catch (SILRegistrationException e) {
			logger
					.error(LoggerMessages
							.getMessage(
									ERROR_METHOD_DEBUG,
									className + "/" + methodName,
									"IDM System/Target System/SOD Engine may not be registered with SIL : "
											+ e.getMessage() + e.getCause()));
			throw new tcAPIException(
					"SIL.Registration_Error",
					"IDM System/Target System/SOD Engine may not be registered with SIL : "
							+ e.getMessage() + e.getCause());
		} catch (SILServiceComponentException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName, e.getMessage()
							+ e.getCause()));
			throw new tcAPIException("SOD.Service_Component_Error", e
					.getMessage()
					+ e.getCause());
		}

		// Close the SIF DB Connection
		finally {
			// Closes the connection after both analysis paths and after the early return on a
			// topology error.
			if (this.sifDB != null)
				try {
					this.sifDB.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
		}

		logger.debug(LoggerMessages.getMessage(LEFT_METHOD_DEBUG, className
				+ "/" + methodName));
	}

	/**
	 * Lists the fields of the given form version and reads each field's "Entitlement" property. It
	 * returns the name of the last field whose property equals "true" ignoring case, or "" if none
	 * does. For fields A=false, B=true, C=TRUE the result is "C", because each match overwrites
	 * the previous one.
	 */
	private String getEntitlementField(long formKey, int formVersion) {

		String methodName = "getEntitlementField";
		logger.debug(LoggerMessages.getMessage(ENTERED_METHOD_DEBUG, className
				+ "/" + methodName));

		String entitlementFieldName = "";
		tcResultSet formFieldsResultSet = null;

		try {
			formDefinitionIntf = (tcFormDefinitionOperationsIntf) getUtility(FORM_DEFINITION_OPERATIONS_INTF);
			formFieldsResultSet = formDefinitionIntf.getFormFields(formKey,
					formVersion);
		} catch (tcFormNotFoundException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		} catch (tcAPIException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		} finally {
			formDefinitionIntf.close();
		}

		int formFieldsRowCount = 0;
		try {
			// If the count cannot be read it stays 0, the loop is skipped and "" is returned.
			formFieldsRowCount = formFieldsResultSet.getRowCount();
		} catch (tcAPIException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		}

		for (int formFieldIndex = 0; formFieldIndex < formFieldsRowCount; formFieldIndex++) {

			try {
				formFieldsResultSet.goToRow(formFieldIndex);
			} catch (tcAPIException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName,
						"No IT Resource Selected. " + e.getMessage()));
			}

			// If the key column cannot be read the key stays 0, and the property lookup below runs
			// with 0.
			long formFieldKey = 0;
			try {
				formFieldKey = formFieldsResultSet
						.getLongValue("Structure Utility.Additional Columns.Key");

			} catch (tcColumnNotFoundException e) {

				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName,
						"No IT Resource Selected. " + e.getMessage()));

			} catch (tcAPIException e) {

				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName,
						"No IT Resource Selected. " + e.getMessage()));

			}

			try {
				String entitlementPropertyValue = null;
				try {
					// The interface is fetched and closed once per field, so a form with N fields
					// uses N+1 lookups in this method.
					formDefinitionIntf = (tcFormDefinitionOperationsIntf) getUtility(FORM_DEFINITION_OPERATIONS_INTF);
					entitlementPropertyValue = formDefinitionIntf
							.getFormFieldPropertyValue(formFieldKey,
									"Entitlement");
				} catch (tcFormFieldNotFoundException e) {
					logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
							className + "/" + methodName,
							" Form field with key " + formFieldKey
									+ " not found in Form " + e.getMessage()));

				} catch (tcPropertyNotFoundException e) {
					// Fields that are not entitlements usually lack this property, so a missing
					// property is logged only at debug level.
					logger.debug(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
							className + "/" + methodName,
							" Entitlement Property not found " + e.getMessage()));
				} catch (tcAPIException e) {
					logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
							className + "/" + methodName, "" + e.getMessage()));

				} finally {
					formDefinitionIntf.close();
				}

				if (entitlementPropertyValue != null
						&& entitlementPropertyValue.equalsIgnoreCase("true")) {
					entitlementFieldName = formFieldsResultSet
							.getStringValue("Structure Utility.Additional Columns.Name");
				}
			} catch (tcColumnNotFoundException e) {

				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName,
						"No IT Resource Selected. " + e.getMessage()));

			} catch (tcAPIException e) {

				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName,
						"No IT Resource Selected. " + e.getMessage()));

			}

		}

		logger.debug(LoggerMessages.getMessage(LEFT_METHOD_DEBUG, className
				+ "/" + methodName));
		return entitlementFieldName;

	}

	/**
	 * Builds the transformation input for the parent form: the connection, the parent form key,
	 * the connector IT resource key, the parent entitlement column with its value, and the process
	 * type. It then adds two index-aligned lists, the child form keys and each child form's
	 * entitlement column name. For child forms 45 and 46 the lists would be ["45","46"] and the
	 * two column names in the same order.
	 */
	private Map populateTransformLayerMap(String formKeyString,
			int formVersion, String entitlementColumnName,
			String entitlementValue, long connectorITResKey) {
		String methodName = "populateTransformLayerMap";

		logger.debug(LoggerMessages.getMessage(ENTERED_METHOD_DEBUG, className
				+ "/" + methodName));

		int childFormVersion = -1;
		long childFormKey = -1;
		long formKey = -1;
		Map entitlementMap = new HashMap();
		Map transformLayerInputMap = new HashMap();
		// Keyed by the parent's entitlement column name, which is "" when the parent form has no
		// entitlement field.
		entitlementMap.put(entitlementColumnName, entitlementValue);

		// Stores the connection that is current at call time; a later reopen of sifDB does not
		// update this entry.
		transformLayerInputMap.put("OIMDB", this.sifDB);
		transformLayerInputMap.put("Parent Form.Key", formKeyString);
		transformLayerInputMap.put("Connector IT Resource.Key", Long
				.toString(connectorITResKey));
		transformLayerInputMap.put("ParentFormEntitlementMap", entitlementMap);
		transformLayerInputMap.put("Process Definition.Type", "Provisioning");

		// The string always comes from Long.toString in this class, so parsing it back succeeds.
		formKey = Long.parseLong(formKeyString);

		tcResultSet childFormResultSet = null;

		try {
			formInstanceIntf = (tcFormInstanceOperationsIntf) getUtility(FORM_INSTANCE_OPERATIONS_INTF);
			childFormResultSet = formInstanceIntf.getChildFormDefinition(
					formKey, formVersion);
		} catch (tcFormNotFoundException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		} catch (tcVersionNotDefinedException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		} catch (tcAPIException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		} finally {
			formInstanceIntf.close();
		}

		int childFormRowCount = 0;

		try {
			// A count failure leaves 0, and both lists are then stored empty.
			childFormRowCount = childFormResultSet.getRowCount();
		} catch (tcAPIException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"No IT Resource Selected. " + e.getMessage()));
		}

		List childFormsList = new ArrayList();
		List entitlementFieldsList = new ArrayList();

		for (int childFormIndex = 0; childFormIndex < childFormRowCount; childFormIndex++) {

			try {
				childFormResultSet.goToRow(childFormIndex);
			} catch (tcAPIException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName,
						"No IT Resource Selected. " + e.getMessage()));
			}

			String childFormKeyString = null;
			try {
				childFormKeyString = childFormResultSet
						.getStringValue("Structure Utility.Child Tables.Child Key");
			} catch (tcColumnNotFoundException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName,
						"No IT Resource Selected. " + e.getMessage()));
			} catch (tcAPIException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName,
						"No IT Resource Selected. " + e.getMessage()));
			}

			try {
				// If the version cannot be read, childFormVersion keeps the previous row's value,
				// or -1 on the first row.
				childFormVersion = childFormResultSet
						.getIntValue("Structure Utility.Child Tables.Child Version");

			} catch (tcColumnNotFoundException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName,
						"No IT Resource Selected. " + e.getMessage()));
			} catch (tcAPIException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName,
						"No IT Resource Selected. " + e.getMessage()));
			}

			// A null key string makes parseLong throw NumberFormatException, which rises to
			// execute's RuntimeException handler and skips the rest of that task.
			childFormKey = Long.parseLong(childFormKeyString);
			childFormsList.add(childFormKeyString);

			// Adding in the same iteration keeps element i of both lists tied to the same child
			// form.
			entitlementColumnName = getEntitlementField(childFormKey,
					childFormVersion);

			entitlementFieldsList.add(entitlementColumnName);

		}

		transformLayerInputMap.put("ChildFormsList", childFormsList);
		transformLayerInputMap.put("EntitlementFieldsList",
				entitlementFieldsList);

		logger.debug(LoggerMessages.getMessage(LEFT_METHOD_DEBUG, className
				+ "/" + methodName));
		return transformLayerInputMap;
	}

	/**
	 * Returns true and logs the stop; it changes no state of a run in progress.
	 */
	public boolean stop() {
		String methodName = "stop";

		logger.debug(className + "/" + methodName + ":" + methodName
				+ ":Task being stopped");

		return true;
	}

	/**
	 * Builds violation text from an analysis result. On a conflict it lists each policy name and
	 * its conflicting duties, records "Failed" and uses task status "R"; otherwise it records
	 * "Passed" with status "C". It then applies that status to the given task and to the order's
	 * HOLD task. An incomplete result does nothing, and any exception during the task updates is
	 * logged.
	 */
	private void completeSOD(String formName, long plSchKey, long plOrcKey,
			SoDAnalysisResult sodResult) {
		String methodName = "completeSOD";

		StringBuffer violatingDuties = new StringBuffer();

		Map formUpdateMap = null;

		String taskStatus = "";
		String taskData = "";

		long timestamp = System.currentTimeMillis();
		String formattedDateTime = SODUtils.getFormattedDate(getSifDBCtx(),
				timestamp);

		if (sodResult.isComplete()) {

			if (sodResult.isConflict()) {
				Violation[] sodViolations = sodResult.getViolationList();

				for (int sodViolationsIndex = 0; sodViolationsIndex < sodViolations.length; sodViolationsIndex++) {
					Policy violatedPolicy = sodViolations[sodViolationsIndex]
							.getPolicy();

					Attribute[] policyAttrs = violatedPolicy.getAttributes();

					for (int policyAttrIndex = 0; policyAttrIndex < policyAttrs.length; policyAttrIndex++) {
						Attribute policyName = policyAttrs[policyAttrIndex];
						// Only attributes named "Name", ignoring case, add to the text, once for
						// each such attribute.
						if ("Name".equalsIgnoreCase(policyName.getName())) {
							violatingDuties
									.append("[Policy Name] : " + policyName.getValue());
						}
					}

					Duty[] conflictingDuties = sodViolations[sodViolationsIndex]
							.getDutyList();

					violatingDuties.append(" : [Conflicting Duties] ");
					this.readDuties(violatingDuties, conflictingDuties);

				}

				formUpdateMap = SODUtils.populateFormUpdateMap(formName,
						"SODCheckCompleted", "",
						"Failed", violatingDuties
								.toString(), formattedDateTime);

				taskStatus = "R";
				taskData = "SODCheckViolation";

			} else {
				formUpdateMap = SODUtils.populateFormUpdateMap(formName,
						"SODCheckCompleted", "",
						"Passed", "",
						formattedDateTime);
				taskStatus = "C";
				taskData = "Approve";
			}

			try {

				// Set Task Status
				String holderTaskkey = "";
				// The same status map is applied first to the given task and then to the HOLD task
				// found for the order.
				Map taskUpdateMap = new HashMap();

				long holderTaskInstanceKey = -1;

				taskUpdateMap.put("Process Instance.Task Details.Status", taskStatus);
				try {
					provisioningIntf = (tcProvisioningOperationsIntf) getUtility(PROVISIONING_OPERATIONS_INTF);
					provisioningIntf.updateTask(plSchKey, taskUpdateMap);
				} finally {
					provisioningIntf.close();
				}

				holderTaskInstanceKey = this.sodUtils.findPendingTaskInstance(
						this.getSifDBCtx(), "HOLD", plOrcKey);

				try {
					provisioningIntf = (tcProvisioningOperationsIntf) getUtility(PROVISIONING_OPERATIONS_INTF);
					provisioningIntf.updateTask(holderTaskInstanceKey,
							taskUpdateMap);
				} finally {
					provisioningIntf.close();
				}
			} catch (Exception e) {
				logger
						.error(LoggerMessages
								.getMessage(
										ERROR_METHOD_DEBUG,
										className + "/" + methodName,
										"Error Getting the SOD Check Results"
												+ e.getMessage() + e.getCause()));
			}
		}
	}

	/**
	 * Appends " : " plus the first attribute value of each duty that has no duty objects. For two
	 * such duties with values D1 and D2 it appends " : D1 : D2". Duties that carry duty objects
	 * add nothing.
	 */
	private void readDuties(StringBuffer violatingDuties, Duty[] duties) {
		String methodName = "readDuties";

		for (int dutyIndex = 0; dutyIndex < duties.length; dutyIndex++) {

			if (duties[dutyIndex].getDutyObjects() == null) {
				duties[dutyIndex].getDutyType();
				Attribute[] dutyAttrs = duties[dutyIndex].getAttributes();
				// Assumes each such duty has at least one attribute.
				Attribute dutyAttr = dutyAttrs[0];
				violatingDuties.append(" : " + dutyAttr.getValue());
			}
		}
	}

	/**
	 * Returns the user key from the OIU row for the given order key, or -1 if the query throws
	 * tcDataSetException.
	 */
	private long getRequesterKeyFromOIU(tcDataProvider dataProvider,
			String plOrcKey) {
		String methodName = "getRequesterKeyFromOIU";

		logger.debug(LoggerMessages.getMessage(ENTERED_METHOD_DEBUG, className
				+ "/" + methodName));

		tcDataSet taskDataSet = new tcDataSet();

		long usrKey = -1;

		try {

			String querySQL = null;

			// The key is concatenated into the SQL text; the only caller passes Long.toString of a
			// long, so the text is a decimal number.
			querySQL = "select oiu.usr_key from oiu where oiu.orc_key = "
					+ plOrcKey;

			taskDataSet.setQuery(dataProvider, querySQL);
			taskDataSet.executeQuery();

			// Reads usr_key from the data set's current row after the query.
			usrKey = taskDataSet.getLong("usr_key");

		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName, e.getMessage()), e);
		}

		logger.debug(LoggerMessages.getMessage(LEFT_METHOD_DEBUG, className
				+ "/" + methodName));
		return usrKey;

	}

	/**
	 * Returns a map holding "dbref" (the current connection) plus ID, lastname, firstname and
	 * email from the user record. On a lookup failure the error is logged and the map is still
	 * returned, holding "dbref" and whatever attributes were read before the failure.
	 */
	private Map populateUserDataMap(String usr_key) throws tcAPIException {
		String methodName = "populateUserDataMap";

		logger.debug(LoggerMessages.getMessage(ENTERED_METHOD_DEBUG, className
				+ "/" + methodName));
		Map userData = new HashMap();
		Map userMap = new HashMap();
		tcResultSet userResultSet = null;

		userData.put("dbref", this.sifDB);

		userMap.put("Users.Key", usr_key);

		try {
			try {
				// The interface is closed before the values are read; the reads use the result set
				// already returned.
				userIntf = (tcUserOperationsIntf) getUtility(USER_OPERATIONS_INTF);

				userResultSet = userIntf.findUsers(userMap);

			} finally {
				userIntf.close();
			}

			// Values come from the result set's current row; no goToRow call is made first.
			userData.put("ID", userResultSet
					.getStringValue("Users.User ID"));

			userData.put("lastname", userResultSet
					.getStringValue("Users.Last Name"));

			userData
					.put("firstname", userResultSet
							.getStringValue("Users.First Name"));

			userData
					.put("email", userResultSet
							.getStringValue("Users.Email"));

		} catch (tcAPIException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName,
					"Error populating the UserData "));
		} catch (tcColumnNotFoundException e) {
			logger
					.error(LoggerMessages
							.getMessage(
									ERROR_METHOD_DEBUG,
									className + "/" + methodName,
									"Invalid Column Code while retrieving Child Form(s) "));
		}

		logger.debug(LoggerMessages.getMessage(LEFT_METHOD_DEBUG, className
				+ "/" + methodName));

		return userData;

	}

	/**
	 * Records a synchronous result. On a conflict the form gets "Failed" with the violation text,
	 * the task data becomes "SODCheckViolation" and the HOLD task status becomes "X". Without a
	 * conflict the form gets "Passed", the data becomes "SODCheckCompleted" and the HOLD status
	 * becomes "C". Updates run in the order task data, process form, HOLD task, and an incomplete
	 * result changes nothing.
	 */
	private void handleSyncSOD(long key, long sch_key, String formName,
			SoDAnalysisResult sodResult) throws tcAPIException {

		String methodName = "handleSyncSOD";

		logger.debug(LoggerMessages.getMessage(ENTERED_METHOD_DEBUG, className
				+ "/handleSyncSOD"));

		// These locals hide the fields of the same names for the whole method.
		tcProvisioningOperationsIntf provisioningIntf = null;
		tcFormInstanceOperationsIntf formInstanceIntf = null;

		StringBuffer violatingDuties = new StringBuffer();
		Map formUpdateMap = new HashMap();

		String taskData = "";
		Map holderTaskUpdateMap = null;
		String holderTaskStatus = "";

		long timestamp = System.currentTimeMillis();
		String formattedDateTime = SODUtils.getFormattedDate(getSifDBCtx(),
				timestamp);

		logger.debug("SOD Check is completed : " + sodResult.isComplete());
		logger.debug("SOD Check Conflict : " + sodResult.isConflict());

		if (sodResult.isComplete()) {

			if (sodResult.isConflict()) {

				Violation[] sodViolations = sodResult.getViolationList();

				for (int sodViolationsIndex = 0; sodViolationsIndex < sodViolations.length; sodViolationsIndex++) {
					Policy violatedPolicy = sodViolations[sodViolationsIndex]
							.getPolicy();

					// Null policies, null policy attributes and null duty lists are tolerated
					// here, unlike completeSOD.
					if (violatedPolicy != null) {

						Attribute[] policyAttrs = violatedPolicy
								.getAttributes();

						for (int policyAttrIndex = 0; policyAttrIndex < policyAttrs.length; policyAttrIndex++) {
							Attribute policyAttr = policyAttrs[policyAttrIndex];

							if (policyAttr != null
									&& "Name".equalsIgnoreCase(policyAttr
											.getName())) {
								// With policy P1 and duties D1 and D2 the text becomes "[Policy
								// Name] : P1 : [Conflicting Duties]  : D1 : D2", with two spaces
								// because readDuties adds its own separator.
								violatingDuties.append("[Policy Name] : "
										+ policyAttr.getValue());
							}

							logger
									.debug("Policy Name : "
											+ policyAttr.getValue());
						}
					}

					Duty[] conflictingDuties = sodViolations[sodViolationsIndex]
							.getDutyList();

					if (conflictingDuties != null) {
						violatingDuties.append(" : [Conflicting Duties] ");

						this.readDuties(violatingDuties, conflictingDuties);
					}
				}

				logger.debug("violatingDuties : " + violatingDuties);
				formUpdateMap = SODUtils.populateFormUpdateMap(formName,
						"SODCheckCompleted", "",
						"Failed", violatingDuties
								.toString(), formattedDateTime);

				taskData = "SODCheckViolation";
				holderTaskStatus = "X";

			} else {
				formUpdateMap = SODUtils.populateFormUpdateMap(formName,
						"SODCheckCompleted", "",
						"Passed", "",
						formattedDateTime);
				taskData = "SODCheckCompleted";
				holderTaskStatus = "C";
			}

			logger.debug("Task Response Code : " + taskData);
			Map taskUpdateMap = new HashMap();

			try {

				// Only the Data field of the SODCHECKER task is set here, not its status.
				taskUpdateMap.put("Process Instance.Task Details.Data", taskData);

				logger.debug("Getting Provisioning Utility in "
						+ "ResubmitUninitiatedProvisioningSODChecks/handleSyncSOD");
				provisioningIntf = (tcProvisioningOperationsIntf) getUtility(PROVISIONING_OPERATIONS_INTF);
				provisioningIntf.updateTask(sch_key, taskUpdateMap);
			} catch (tcAwaitingApprovalDataCompletionException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName, e.getMessage()), e);

			} catch (tcAwaitingObjectDataCompletionException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName, e.getMessage()), e);

			} catch (tcTaskNotFoundException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName, e.getMessage()), e);

			} catch (tcAPIException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/handleSyncSOD",
						"Error Getting Provisioning Utility : ")
						+ e.getMessage() + e.getCause());

				// Specific task errors are logged and processing continues; only a general
				// tcAPIException is rethrown, with the code "InitiateSODCheckError".
				throw new tcAPIException(
						"InitiateSODCheckError",
						"Error Getting Provisioning Utility : "
								+ e.getMessage() + e.getCause());

			} finally {
				provisioningIntf.close();
			}

			try {
				logger.debug("Getting Form Instance Utility in "
						+ "ResubmitUninitiatedProvisioningSODChecks/handleSyncSOD");
				formInstanceIntf = (tcFormInstanceOperationsIntf) getUtility(FORM_INSTANCE_OPERATIONS_INTF);
				formInstanceIntf.setProcessFormData(key, formUpdateMap);

			} catch (tcFormNotFoundException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName, e.getMessage()), e);

			} catch (tcInvalidValueException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName, e.getMessage()), e);

			} catch (tcNotAtomicProcessException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName, e.getMessage()), e);

			} catch (tcProcessNotFoundException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName, e.getMessage()), e);

			} catch (tcRequiredDataMissingException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName, e.getMessage()), e);

			} catch (tcAPIException e) {

				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/handleSyncSOD",
						"Error Getting Form Instance Utiltity : ")
						+ e.getMessage() + e.getCause());
				throw new tcAPIException("InitiateSODCheckError",
						"Error Getting Form Instance Utiltity : "
								+ e.getMessage() + e.getCause());
			} finally {
				formInstanceIntf.close();
			}

			taskUpdateMap = new HashMap();
			taskUpdateMap.put("Process Instance.Task Details.Status", "C");

			// The HOLD task is found by the order key among that order's pending tasks.
			long holderTaskInstanceKey = this.sodUtils.findPendingTaskInstance(
					this.getSifDBCtx(), "HOLD", key);

			logger.debug("Holder Task Instance Key : " + holderTaskInstanceKey);

			holderTaskUpdateMap = new HashMap();
			holderTaskUpdateMap.put("Process Instance.Task Details.Status",
					holderTaskStatus);

			try {
				logger.debug("Getting Provisioning Utility in "
						+ "ResubmitUninitiatedProvisioningSODChecks/handleSyncSOD");
				provisioningIntf = (tcProvisioningOperationsIntf) getUtility(PROVISIONING_OPERATIONS_INTF);
				provisioningIntf.updateTask(holderTaskInstanceKey,
						holderTaskUpdateMap);
			} catch (tcAwaitingApprovalDataCompletionException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName, e.getMessage()), e);

			} catch (tcAwaitingObjectDataCompletionException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName, e.getMessage()), e);

			} catch (tcTaskNotFoundException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/" + methodName, e.getMessage()), e);

			} catch (tcAPIException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						className + "/handleSyncSOD",
						"Error Getting Provisioning Utility : ")
						+ e.getMessage() + e.getCause());

				throw new tcAPIException(
						"InitiateSODCheckError",
						"Error Getting Provisioning Utility : "
								+ e.getMessage() + e.getCause());

			} finally {
				provisioningIntf.close();
			}
		}

		logger.debug(LoggerMessages.getMessage(LEFT_METHOD_DEBUG, className
				+ "/handleSyncSOD"));

	}

	/**
	 * Records an asynchronous submission. A reference ID that parses as a long is stored with
	 * status "SODCheckResultPending" and "In Progress". Otherwise the form gets
	 * "SODCheckCompletedWithError", which execute treats as a resubmission trigger on a later run.
	 * In both cases the SODCHECKER task and the HOLD task are set to "P".
	 */
	private void handleAsyncSOD(long key, long sch_key, String formName,
			String referenceId) throws tcAPIException {

		String methodName = "handleAsyncSOD";

		logger.debug(LoggerMessages.getMessage(ENTERED_METHOD_DEBUG, className
				+ "/handleAsyncSOD"));
		tcFormInstanceOperationsIntf formInstanceIntf = null;
		tcProvisioningOperationsIntf provisioningIntf = null;
		Map formUpdateMap = new HashMap();

		long timestamp = System.currentTimeMillis();
		String formattedDateTime = SODUtils.getFormattedDate(getSifDBCtx(),
				timestamp);

		// Check if the referenceId is valid
		try {
			// The parse only checks the format. "12345" takes the pending branch, while null or
			// "abc" makes parseLong throw NumberFormatException and takes the error branch.
			Long.parseLong(referenceId);
			formUpdateMap = SODUtils.populateFormUpdateMap(formName,
					"SODCheckResultPending", referenceId,
					"In Progress", "",
					formattedDateTime);
		} catch (NumberFormatException e) {
			formUpdateMap = SODUtils.populateFormUpdateMap(
					formName,
					"SODCheckCompletedWithError",
					"",
					"Error From SOD Engine",
					"", formattedDateTime);
		}

		// Update Status of the Task to Pending
		Map taskUpdateMap = new HashMap();

		try {

			// Status "P" keeps the SODCHECKER task open while the engine works.
			taskUpdateMap.put("Process Instance.Task Details.Status", "P");
			logger.debug("Getting Provisioning Utility in "
					+ "ResubmitUninitiatedProvisioningSODChecks/handleAsyncSOD");

			provisioningIntf = (tcProvisioningOperationsIntf) getUtility(PROVISIONING_OPERATIONS_INTF);
			provisioningIntf.updateTask(sch_key, taskUpdateMap);

		} catch (tcAwaitingApprovalDataCompletionException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName, e.getMessage()), e);

		} catch (tcAwaitingObjectDataCompletionException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName, e.getMessage()), e);

		} catch (tcTaskNotFoundException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName, e.getMessage()), e);

		} catch (tcAPIException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/handleAsyncSOD",
					"Error Getting Provisioning Utility : ")
					+ e.getMessage() + e.getCause());
			throw new tcAPIException("InitiateSODCheckError",
					"Error Getting Provisioning Utility : " + e.getMessage()
							+ e.getCause());
		} finally {
			provisioningIntf.close();
		}

		// Update Parent Form
		try {
			logger.debug("Getting Form Instance Utility in "
					+ "ResubmitUninitiatedProvisioningSODChecks/handleAsyncSOD");
			formInstanceIntf = (tcFormInstanceOperationsIntf) getUtility(FORM_INSTANCE_OPERATIONS_INTF);
			formInstanceIntf.setProcessFormData(key, formUpdateMap);
		} catch (tcFormNotFoundException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName, e.getMessage()), e);

		} catch (tcInvalidValueException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName, e.getMessage()), e);

		} catch (tcNotAtomicProcessException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName, e.getMessage()), e);

		} catch (tcProcessNotFoundException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName, e.getMessage()), e);

		} catch (tcRequiredDataMissingException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName, e.getMessage()), e);

		} catch (tcAPIException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/handleAsyncSOD",
					"Error Getting Form Instance Utiltity : ")
					+ e.getMessage() + e.getCause());
			throw new tcAPIException("InitiateSODCheckError",
					"Error Getting Form Instance Utiltity : " + e.getMessage()
							+ e.getCause());
		} finally {
			formInstanceIntf.close();
		}

		// Putting the Hold Task in Pending
		try {

			taskUpdateMap = new HashMap();
			taskUpdateMap.put("Process Instance.Task Details.Status", "P");

			// The HOLD task is also set to "P", so both tasks stay pending until the asynchronous
			// result is handled.
			long holderTaskInstanceKey = this.sodUtils.findPendingTaskInstance(
					this.getSifDBCtx(), "HOLD", key);

			logger.debug("Holder Task Instance Key : " + holderTaskInstanceKey);

			logger.debug("Getting Provisioning Utility in "
					+ "ResubmitUninitiatedProvisioningSODChecks/handleAsyncSOD");
			provisioningIntf = (tcProvisioningOperationsIntf) getUtility(PROVISIONING_OPERATIONS_INTF);
			provisioningIntf.updateTask(holderTaskInstanceKey, taskUpdateMap);
		} catch (tcAwaitingApprovalDataCompletionException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName, e.getMessage()), e);

		} catch (tcAwaitingObjectDataCompletionException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName, e.getMessage()), e);

		} catch (tcTaskNotFoundException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/" + methodName, e.getMessage()), e);

		} catch (tcAPIException e) {
			logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
					className + "/handleAsyncSOD",
					"Error Getting Provisioning Utility : ")
					+ e.getMessage() + e.getCause());
			throw new tcAPIException("InitiateSODCheckError",
					"Error Getting Provisioning Utility : " + e.getMessage()
							+ e.getCause());
		} finally {
			provisioningIntf.close();
		}

		logger.debug(LoggerMessages.getMessage(LEFT_METHOD_DEBUG, className
				+ "/handleAsyncSOD"));
	}

	/**
	 * Precondition: the map must contain "ChildFormsList" of key strings, as built by
	 * populateTransformLayerMap. The method adds up the data rows of each child form for the given
	 * order; a form whose lookup fails counts as 0. For child forms with 0 and 3 rows it returns
	 * 3, so the caller goes on to the SoD call.
	 */
	private int checkIfChildFormsEmpty(long key, Map transformLayerInputMap) {

		int totalChildFormsRowCount = 0;
		int childFormFieldValueRowCount = 0;
		tcFormInstanceOperationsIntf formInstanceIntf = null;
		tcResultSet childFormDataResultSet = null;

		List childFormKeys = (ArrayList) transformLayerInputMap
				.get("ChildFormsList");

		for (int childFormIndex = 0; childFormIndex < childFormKeys.size(); childFormIndex++) {

			long childFormKey = Long.parseLong((String) childFormKeys
					.get(childFormIndex));

			try {
				logger.debug("Getting Form Instance Utility for checking if "
						+ "Child Form has Data");
				formInstanceIntf = (tcFormInstanceOperationsIntf) getUtility(FORM_INSTANCE_OPERATIONS_INTF);
				childFormDataResultSet = formInstanceIntf
						.getProcessFormChildData(childFormKey, key);
				// A null result set adds nothing to the total.
				if (childFormDataResultSet != null) {
					childFormFieldValueRowCount = childFormDataResultSet
							.getRowCount();
					totalChildFormsRowCount += childFormFieldValueRowCount;
				}
			} catch (tcAPIException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						"InitiateSODCheck/checkIfChildFormsEmpty",
						"Error Getting Form Instance Utiltity : ")
						+ e.getMessage() + e.getCause());

			} catch (tcProcessNotFoundException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						"InitiateSODCheck/checkIfChildFormsEmpty",
						"Process Instance with Key '" + key + "' Not Found"));

			} catch (tcFormNotFoundException e) {
				logger.error(LoggerMessages.getMessage(ERROR_METHOD_DEBUG,
						"InitiateSODCheck/checkIfChildFormsEmpty",
						"Form Not Found"));

			} finally {
				// The interface is closed once per child form, because it is fetched again on each
				// iteration.
				formInstanceIntf.close();
			}

		}

		return totalChildFormsRowCount;

	}

}
