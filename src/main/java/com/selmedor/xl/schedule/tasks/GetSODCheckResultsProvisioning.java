/*
 * execute looks up four platform operation interfaces, then walks every open SODCHECKER task in
 * Pending status and, where the process form reports a pending result, asks the SoD runtime engine
 * for the asynchronous result by tracking ID. checkSODCheckStatus fills per-row fields such as
 * connectorITResKey and referenceId. getResults reads connectorITResKey and fills isComplete,
 * isConflict, percentComplete and violatingDuties, and the caller reads those back to build the
 * form and task updates. A lazily created data provider serves property, date and task lookups
 * until execute ends, and a fresh JDBC connection is opened and closed around each engine call.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAwaitingApprovalDataCompletionException;
import Thor.API.Exceptions.tcAwaitingObjectDataCompletionException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcInvalidValueException;
import Thor.API.Exceptions.tcNotAtomicProcessException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcRequiredDataMissingException;
import Thor.API.Exceptions.tcSODTopologyNotFoundException;
import Thor.API.Exceptions.tcTaskNotFoundException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcProvisioningOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.util.SODUtils;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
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
import oracle.iam.grc.sod.vo.SoDAnalysisResult;
import oracle.iam.grc.sod.vo.Violation;
import oracle.iam.platform.Platform;

/**
 * Scheduled task that polls pending asynchronous SoD checks on provisioning processes and writes
 * each finished or in-progress result back to the process form and its tasks. Results are passed
 * between methods through instance fields, so one instance handles its task rows one after
 * another.
 */
public class GetSODCheckResultsProvisioning extends SchedulerBaseTask {

    /**
     * Static, so every instance of this task writes to the same scheduler logger.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
    String processType = "";
    /**
     * The IT resource key read from the process form of the current row. getResults reads this
     * field, not a parameter, to find the topology name, so it must be set before getResults is
     * called. It is -1 when the form read fails.
     */
    long connectorITResKey = -1;
    /**
     * The result text already on the process form. It is used only to tell a synchronous check (no
     * tracking ID plus retry text) from one that needs polling.
     */
    String sodCheckResult = "";
    /**
     * Status text read from the process form. Only the value SODCheckResultPending, in any letter
     * case, leads to a poll of the engine.
     */
    String sodCheckStatus = "";
    /**
     * Tracking ID from the process form. It is sent to the engine as the asynchronous reference
     * and also written back into the form with each update.
     */
    String referenceId = "";
    /**
     * Set by getResults from the first engine result. It decides whether the row gets a final
     * Passed or Failed update or only a progress update.
     */
    boolean isComplete = false;
    /**
     * Set by getResults together with isComplete. It is read only when isComplete is true, and
     * then it chooses between the Failed and Passed branches.
     */
    boolean isConflict = false;
    /**
     * Percentage reported by the engine. It is printed into the in-progress result text, and it
     * stays 0 when getResults returns early or throws.
     */
    float percentComplete = 0;
    /**
     * Accumulates the policy and duty text for one reference. getResults empties it on entry, and
     * readDuties appends to it, so both methods must run on the same instance.
     */
    StringBuffer violatingDuties = new StringBuffer();
    /**
     * Used to find the form definition and to resolve the IT resource field name. initialize sets
     * it.
     */
    private tcFormDefinitionOperationsIntf formDefinitionIntf;
    /**
     * Used to read the form key and form data of a process instance and to write updates back to
     * that form.
     */
    private tcFormInstanceOperationsIntf formInstanceIntf;
    /**
     * Used both for the open-task search and for updating the SODChecker and HOLD task instances.
     */
    private tcProvisioningOperationsIntf provisioningIntf;
    /**
     * Passed to sodUtils so that the topology name can be read from the connector IT resource.
     */
    private tcITResourceInstanceOperationsIntf ITResInstanceIntf;
    /**
     * Shared helper for field names, dates, form update maps and the pending HOLD task search. One
     * instance serves every row.
     */
    SODUtils sodUtils = new SODUtils();
    tcDataProvider sifDBCtx = null;
    /**
     * Replaced on each getSifDB call and closed in the finally block of getResults.
     */
    Connection sifDB = null;


    /**
     * The provider is created lazily on first use and reused for the rest of the run. execute
     * closes it in its finally block.
     */
    private tcDataProvider getSifDBCtx() {
        if(sifDBCtx == null) {
            // Reached only while the field is still null, so this always logs a null value.
            logger.debug("sifDBCtx is "+sifDBCtx);
            sifDBCtx = getDataBase();
        }
        return sifDBCtx;
    }

    /**
     * Each call replaces the held connection. If getting a new one fails, the field keeps the old,
     * already closed connection.
     */
    private Connection getSifDB() {
        // Closing before replacing keeps at most one connection open through this field.
        if(sifDB != null) {
            try {
                sifDB.close();
            } catch (SQLException e) {
                logger.error("Error while Closing Connection : ",e);
            }
        }
        // The data source comes from the platform and is looked up again on each call.
        DataSource ds = Platform.getOperationalDS();
        try {
            sifDB = ds.getConnection();
        } catch (SQLException e) {
            logger.error("Error while Getting Connection : ",e);
        }
        // Returns null when no connection has ever been obtained, for example when the first
        // attempt fails.
        return sifDB;
    }

    /**
     * Built from the runtime class and used as the prefix of every error message in this task.
     */
    final String className = this.getClass().getName();

    /**
     * Logs entry and exit only. The interface lookups happen in initialize, which execute calls.
     */
    public void init() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "GetSODCheckResultsProvisioning/init"));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "GetSODCheckResultsProvisioning/init"));
    }

    /**
     * A failed lookup is only logged, and any interface not obtained stays null for the rest of
     * the run.
     */
    private void initialize() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "GetSODCheckResultsProvisioning/initialize"));
        try {
            // All four lookups share one try block, so when one throws, the lookups after it are
            // not attempted.
            formDefinitionIntf = (tcFormDefinitionOperationsIntf) getUtility("Thor.API.Operations.tcFormDefinitionOperationsIntf");
            formInstanceIntf = (tcFormInstanceOperationsIntf) getUtility("Thor.API.Operations.tcFormInstanceOperationsIntf");
            provisioningIntf = (tcProvisioningOperationsIntf) getUtility("Thor.API.Operations.tcProvisioningOperationsIntf");
            ITResInstanceIntf = (tcITResourceInstanceOperationsIntf) getUtility("Thor.API.Operations.tcITResourceInstanceOperationsIntf");
        } catch (tcAPIException e) {
            logger.error("Error while getting instance : ",e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "GetSODCheckResultsProvisioning/initialize"));
    }

    /**
     * The data provider is closed even when the status check throws.
     */
    public void execute() {
        // Used only in the error messages of the finally block.
        String methodName = "execute";
        try {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "GetSODCheckResultsProvisioning/execute"));
            // Must run before checkSODCheckStatus, which calls the interfaces that it assigns.
            initialize();
            checkSODCheckStatus();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "GetSODCheckResultsProvisioning/execute"));
        } finally {
            try {
                // Null when no row needed the provider, because it is created only on first use.
                if(sifDBCtx != null)
                {
                    sifDBCtx.close();
                }
            } catch (tcDataAccessException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"tcDataAccessException while closing Db context. "+e.getMessage()+e.getCause()));
            } catch (tcClientDataAccessException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"tcClientDataAccessException while closing Db context. "+e.getMessage()+e.getCause()));
            }
        }
    }

    /**
     * Per row, this looks up the SODChecker task key, the process instance key, the form
     * definition key, the form's table name and active version, the IT resource field name and the
     * process form data, and then polls the engine if the status calls for it. Each lookup failure
     * is only logged, and the row continues with the values reset at its start. Any exception that
     * escapes, such as one caused by a null result set, is caught at the end of that row, and the
     * loop moves on.
     */
    private void checkSODCheckStatus() {
        String methodName = "checkSODCheckStatus";
        // Holds the poll start time in milliseconds, which is turned into the date text written to
        // the form.
        long timestamp = -1;
        long task_key = -1;
        long orc_key = -1;
        long formKey = -1;
        int formVersion = -1;
        tcResultSet tasksResultSet = null;
        // Search criteria for findForms. A new map is built for each row.
        Map formMap = new HashMap();
        // Search criteria for the open-task search, keyed by the task name column.
        Map attList = new HashMap();
        // The trailing asterisk matches every process task whose name starts with SODCHECKER.
        attList.put("Process Definition.Tasks.Task Name", "SODCHECKER*");
        // Only tasks whose status is Pending are returned by the search.
        String[] statuses = {"Pending"};
        String formName = null;
        String ITResFieldName = null;
        // Checked before the search and again on every row, so a stop request takes effect between
        // rows.
        if (isStopped()) {
            return;
        }
        try {
            // If this throws, tasksResultSet stays null.
            tasksResultSet = provisioningIntf.findAllOpenProvisioningTasks(attList, statuses);
        } catch (tcAPIException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error Finding open provisioning tasks "+e.getMessage()+e.getCause()));
        }
        // Starts at 0, so if the row count cannot be read, the loop below runs no times.
        int taskRowCount = 0;
        try {
            // If the task search failed, tasksResultSet is null. The resulting exception is not
            // caught in this method, so it leaves execute, whose finally block still closes the
            // data provider.
            taskRowCount = tasksResultSet.getRowCount();
            logger.debug("The number of open provisioning tasks is  : " + taskRowCount);
        } catch (tcAPIException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error Getting row count for open provisioning tasks "+e.getMessage()+e.getCause()));
        }
        for (int i = 0; i < taskRowCount; i++) {

            if (isStopped()) {
                return;
            }
            logger.debug("Inside the provisioining task count  : " + i);
            // Each row has its own outer try, so a failure on one row never stops the rows after
            // it.
            try {
                tcResultSet processFormResultSet = null;
                tcResultSet formResultSet = null;
                // These locals and status fields are reset on each row so that a failed lookup
                // does not reuse the keys or values from the previous row.
                task_key = -1;
                orc_key = -1;
                formKey = -1;
                formVersion = -1;
                formMap = new HashMap();
                formName = null;
                ITResFieldName = null;
                sodCheckStatus = "";
                referenceId = "";
                sodCheckResult = "";
                connectorITResKey = -1;
                try {
                    // A failure here is only logged, and the column reads below are still
                    // attempted.
                    tasksResultSet.goToRow(i);
                } catch (tcAPIException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error Getting row for open provisioning tasks "+e.getMessage()+e.getCause()));
                }
                try {
                    // The SODChecker task instance that receives the data and note update once the
                    // check completes.
                    task_key = tasksResultSet.getLongValue("Process Instance.Task Details.Key");
                    logger.debug("The task key is   : " + task_key);
                } catch (tcAPIException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error getting task key for provisioning task "+e.getMessage()+e.getCause()));
                } catch (tcColumnNotFoundException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Column Process Instance.Task Details.Key not found"+e.getMessage()+e.getCause()));
                }
                try {
                    // The process instance key. It drives the form lookups, the form updates and
                    // the HOLD task search.
                    orc_key = tasksResultSet.getLongValue("Process Instance.Key");
                    logger.debug("The orc_key key is   : " + orc_key);
                } catch (tcAPIException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error getting orc key for provisioning task "+e.getMessage()+e.getCause()));
                } catch (tcColumnNotFoundException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Column Process Instance.Key not found"+e.getMessage()+e.getCause()));
                }
                try {
                    // Returns the key of the process form definition, which is turned into a
                    // string for the form search.
                    formKey = formInstanceIntf.getProcessFormDefinitionKey(orc_key);
                    logger.debug("The formKey key is   : " + formKey);
                } catch (tcAPIException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error getting form key for provisioning task for orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                } catch (tcProcessNotFoundException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Process not found for provisioning task for orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                } catch (tcFormNotFoundException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Form not found for provisioning task for orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                }
                // If the form key lookup failed, formKey is still -1 and the search runs with
                // "-1".
                String formKeyString = String.valueOf(formKey);
                // Matches the form definition by its key column.
                formMap.put("Structure Utility.Key", formKeyString);
                try {
                    // If this throws, formResultSet stays null and the reads below throw, which
                    // ends this row through the outer catch.
                    formResultSet = formDefinitionIntf.findForms(formMap);
                } catch (tcAPIException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error getting form Definition for provisioning task for form key "+formKey+". "+e.getMessage()+e.getCause()));
                }
                try {
                    // This reads the current row of the form search without moving to a row first.
                    formName = formResultSet.getStringValue("Structure Utility.Table Name");
                } catch (tcAPIException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error getting form name  for provisioning task for form key "+formKey+". "+e.getMessage()+e.getCause()));
                } catch (tcColumnNotFoundException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Column Structure Utility.Table Name not found for form result set"+e.getMessage()+e.getCause()));
                }
                try {
                    // This is the version passed to getITResFieldName.
                    formVersion = formResultSet.getIntValue("Structure Utility.Active Version");
                } catch (tcAPIException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error getting form version  for provisioning task for form key "+formKey+". "+e.getMessage()+e.getCause()));
                } catch (tcColumnNotFoundException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Column Structure Utility.Active Version not found for form result set"+e.getMessage()+e.getCause()));
                }
                try {
                    // The IT resource field name is resolved against the form's active version
                    // read just above. If that read failed, the version is -1.
                    ITResFieldName = sodUtils.getITResFieldName(formDefinitionIntf,formKey,formVersion);
                } catch (tcAPIException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error getting IT resource Field Name version  for provisioning task for form key "+formKey+". "+e.getMessage()+e.getCause()));
                } catch (tcFormNotFoundException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Form not found for provisioning task for form key "+formKey+". "+e.getMessage()+e.getCause()));
                }
                try {
                    // Current field values of this process instance's form, read by column name
                    // below.
                    processFormResultSet = formInstanceIntf.getProcessFormData(orc_key);
                } catch (tcAPIException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error getting Process form data for provisioning task with orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                } catch (tcNotAtomicProcessException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error getting Process form data for provisioning task with orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                } catch (tcFormNotFoundException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Form not found for provisioning task for orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                } catch (tcProcessNotFoundException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Process not found for provisioning task for orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                }
                try {
                    // sodCheckStatus, referenceId, sodCheckResult and connectorITResKey are fields
                    // that are reset at the start of each row. If one of these reads fails, the
                    // reset value stays in effect for this row.
                    sodCheckStatus = processFormResultSet.getStringValue(formName + "_SoDCheckStatus");
                    logger.debug("The sodCheckStatus is   : " + sodCheckStatus);
                } catch (tcColumnNotFoundException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"SOD Check is not configured in the Process Form. "+e.getMessage()+e.getCause()));
                } catch (tcAPIException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error getting sodCheckStatus for form Name "+formName+". "+e.getMessage()+e.getCause()));
                }
                try {
                    // The column name is the one getITResFieldName resolved for this form and
                    // version.
                    connectorITResKey = processFormResultSet.getLongValue(ITResFieldName);
                    logger.debug("The connectorITResKey is   : " + connectorITResKey);
                } catch (tcColumnNotFoundException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"SIL.Topology_NOT_FOUND in the Process Form."+e.getMessage()+e.getCause()));
                } catch (tcAPIException e) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error getting connectorITResKey for form Name "+formName+". "+e.getMessage()+e.getCause()));
                }
                // The match ignores case, and only rows whose status reads SODCheckResultPending
                // are polled. Every other row is skipped without any update.
                if ("SODCheckResultPending".equalsIgnoreCase(sodCheckStatus)) {
                    // Stays empty when the row is skipped. Otherwise it is set before any form
                    // update is built.
                    String formattedDateTime = "";
                    try {
                        // Column names are the form table name plus a suffix. For a table named
                        // UD_X, this reads UD_X_SoDCheckTrackingID.
                        referenceId = processFormResultSet.getStringValue(formName + "_SoDCheckTrackingID");
                        logger.debug("The referenceId is   : " + referenceId);
                    } catch (tcAPIException e) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error getting referenceId for form Name "+formName+". "+e.getMessage()+e.getCause()));
                    } catch (tcColumnNotFoundException e) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Column for reference Id not found in the Process Form."+e.getMessage()+e.getCause()));
                    }
                    try {
                        // Read from a column named as the table name plus _SoDCheckResult.
                        sodCheckResult = processFormResultSet.getStringValue(formName + "_SoDCheckResult");
                        logger.debug("The sodCheckResult is   : " + sodCheckResult);
                    } catch (tcAPIException e) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error getting sodCheckResult for form Name "+formName+". "+e.getMessage()+e.getCause()));
                    } catch (tcColumnNotFoundException e) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Column for sodCheckResult not found in the Process Form."+e.getMessage()+e.getCause()));
                    }
                    // An empty tracking ID together with a retry-interval result marks a
                    // synchronous check, so there is nothing to poll.
                    if ("".equalsIgnoreCase(referenceId)
                        && sodCheckResult.contains("Retry Interval:")) {
                        logger.debug("The Pending SODChecker task for process with key " + orc_key + " is synchronous so no tracking id found in process form");
                        // Only this row is skipped; the task rows after it are still processed.
                        continue;
                    } else {
                        // The timestamp is taken before the results are fetched, so the date
                        // written to the form is when this poll started.
                        timestamp = System.currentTimeMillis();
                        // This is often the first use of the data provider, which is then created
                        // here.
                        formattedDateTime = sodUtils.getFormattedDate(getSifDBCtx(), timestamp);
                        try {
                            // Besides the reference passed in, getResults reads the
                            // connectorITResKey set above for this row. On a throw, the flags keep
                            // the values getResults had already reset.
                            getResults(referenceId);
                        } catch (tcAPIException e) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error getting results for reference Id "+referenceId+". "+e.getMessage()+e.getCause()));
                        }
                        logger.debug("The Sod check complete status is   : "+isComplete);
                        // A complete result writes the final pass or fail values and closes both
                        // tasks. An incomplete result only refreshes the progress text on the
                        // form.
                        if(isComplete) {
                            // Replaced by one of the two branches below.
                            Map formUpdateMap = new HashMap();
                            String taskData = "";
                            String holdTaskStatus = "";
                            logger.debug("The Sod check conflict status is   : "+isConflict);
                            logger.debug("violatingDuties : " + violatingDuties);
                            // Taken after getResults returns, so it holds only this reference's
                            // violations.
                            String violatingDutiesString = violatingDuties.toString();
                            // The joined violation text is cut to its first 4000 characters before
                            // it is written to the form. For example, a 4500-character string
                            // keeps characters 0 to 3999.
                            if(violatingDutiesString.length() > 4000) {
                                violatingDutiesString = violatingDutiesString.substring(0, 4000);
                            }
                            if(isConflict) {
                                // Arguments in order: form name, new status, tracking ID, result
                                // text, violation text and date. A conflict writes Failed along
                                // with the trimmed violation text.
                                formUpdateMap = sodUtils.populateFormUpdateMap(formName,"SODCheckCompleted",referenceId,"Failed",violatingDutiesString,formattedDateTime);
                                // Written into the data column of the SODChecker task below.
                                taskData = "SODCheckViolation";
                                // The SODChecker task gets the task data string set here, and the
                                // holder task gets the status letter. Both branches must set both
                                // values.
                                holdTaskStatus = "X";
                            } else {
                                // A passing check writes an empty violation text.
                                formUpdateMap = sodUtils.populateFormUpdateMap(formName,"SODCheckCompleted",referenceId,"Passed","",formattedDateTime);
                                taskData = "SODCheckCompleted";
                                holdTaskStatus = "C";
                            }
                            try {
                                // Any failure here is only logged, and the two task updates below
                                // are still made.
                                formInstanceIntf.setProcessFormData(orc_key,formUpdateMap);
                            } catch (tcAPIException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of process form for orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                            } catch (tcInvalidValueException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of process form for orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                            } catch (tcNotAtomicProcessException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of process form for orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                            } catch (tcFormNotFoundException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of process form for orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                            } catch (tcRequiredDataMissingException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of process form for orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                            } catch (tcProcessNotFoundException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of process form for orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                            }
                            // Only the data and note columns of the SODChecker task are changed
                            // here.
                            Map taskUpdateMap = new HashMap();
                            taskUpdateMap.put("Process Instance.Task Details.Data",taskData);
                            taskUpdateMap.put("Process Instance.Task Details.Note","SODChecker task completed.");
                            try {
                                logger.debug("Update SODChecker task started");
                                // Runs even if the form update above failed.
                                provisioningIntf.updateTask(task_key,taskUpdateMap);
                                logger.debug("Update SODChecker task finished");
                            } catch (tcAPIException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of task with task key "+task_key+". "+e.getMessage()+e.getCause()));
                            } catch (tcTaskNotFoundException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of task with task key "+task_key+". Task Key not found. "+e.getMessage()+e.getCause()));
                            } catch (tcAwaitingObjectDataCompletionException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of task with task key "+task_key+". "+e.getMessage()+e.getCause()));
                            } catch (tcAwaitingApprovalDataCompletionException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of task with task key "+task_key+". "+e.getMessage()+e.getCause()));
                            }
                            // The pending HOLD task of the same process instance receives the
                            // status letter chosen above.
                            long holderTaskInstanceKey = sodUtils.findPendingTaskInstance(getSifDBCtx(),"HOLD",orc_key);
                            // A fresh map keeps the data value set for the SODChecker task out of
                            // the HOLD task update.
                            taskUpdateMap = new HashMap();
                            taskUpdateMap.put("Process Instance.Task Details.Status",holdTaskStatus);
                            taskUpdateMap.put("Process Instance.Task Details.Note","Holder Task completed.");
                            try {
                                logger.debug("Update holder task started");
                                // The HOLD update is attempted even if the SODChecker update
                                // failed, so the two tasks can end up out of step.
                                provisioningIntf.updateTask(holderTaskInstanceKey,taskUpdateMap);
                                logger.debug("Update holder task finished");
                            } catch (tcAPIException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of task with task key "+holderTaskInstanceKey+". "+e.getMessage()+e.getCause()));
                            } catch (tcTaskNotFoundException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of task with task key "+holderTaskInstanceKey+". Task Key not found. "+e.getMessage()+e.getCause()));
                            } catch (tcAwaitingObjectDataCompletionException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of task with task key "+holderTaskInstanceKey+". "+e.getMessage()+e.getCause()));
                            } catch (tcAwaitingApprovalDataCompletionException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of task with task key "+holderTaskInstanceKey+". "+e.getMessage()+e.getCause()));
                            }
                        } else {
                            // The float prints with Java's default formatting. 42.5 gives "In
                            // Progress (42.5% Complete)" and 0 gives "In Progress (0.0%
                            // Complete)".
                            Map formUpdateMap = sodUtils.populateFormUpdateMap(formName,"SODCheckResultPending",referenceId,"In Progress ("+percentComplete+"% Complete)","",formattedDateTime);
                            try {
                                // Neither task is touched in this branch, so this code leaves the
                                // SODChecker task Pending, and the row is polled again on a later
                                // run.
                                formInstanceIntf.setProcessFormData(orc_key,formUpdateMap);
                            } catch (tcAPIException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of process form for orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                            } catch (tcInvalidValueException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of process form for orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                            } catch (tcNotAtomicProcessException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of process form for orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                            } catch (tcFormNotFoundException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of process form for orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                            } catch (tcRequiredDataMissingException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of process form for orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                            } catch (tcProcessNotFoundException e) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className + "/" + methodName,"Error on update of process form for orc key "+orc_key+". "+e.getMessage()+e.getCause()));
                            }
                        }
                    }
                }
            } catch(RuntimeException e) {
                // RuntimeException is caught before Exception only to give it its own log text.
                // Both end just this row.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className+"/"+methodName,"Caught Runtime Exception "+(e.getMessage())));
            } catch(Exception e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", className+"/"+methodName,"Caught Exception "+(e.getMessage())));
            }
        }
    }

    /**
     * On return, isComplete, isConflict, percentComplete and violatingDuties describe only this
     * reference, and the caller reads them straight from the fields.
     */
    private void getResults(String referenceId) throws tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "GetSODCheckResultsProvisioning/getResults"));
        // Results and duties collected for a previous task must not leak into this one
        violatingDuties.setLength(0);
        isComplete = false;
        isConflict = false;
        percentComplete = 0;
        // Read through the data provider, with an empty string as the default when the property is
        // absent.
        String silHome = APIUtils.getPTYProperty(getSifDBCtx(),"XL.SIL.Home.Dir","");
        logger.debug("SILHome : "+silHome);
        // This sets a JVM-wide system property, so it affects everything in the process that reads
        // this property, not only this task.
        System.setProperty("XL.SIL.Home.Dir", silHome);
        String topologyName = "";
        try {
            // Returning here without an exception leaves isComplete false after the reset above.
            // The caller then writes the row as "In Progress (0.0% Complete)".
            topologyName = sodUtils.getTopologyNameFromConnectorITResource(ITResInstanceIntf,connectorITResKey);
        } catch(tcSODTopologyNotFoundException e1) {
            logger.debug("Topology Name Property does not exist for the IT Resource with key ."+connectorITResKey);
            return;
        }
        logger.debug("Topology Name : "+topologyName);
        SoDAnalysisResult[] sodResults = null;
        SoDAnalysisResult sodResult = null;
        try {
            logger.debug("Getting Ids From Topology Name");
            SILTopology topology = null;
            try {
                // A topology error ends the lookup quietly, with the flags still at their reset
                // values.
                topology = SoDInvocationRuntimeEngine.getIdsFromTopology(topologyName);
            } catch(SILTopologyException e1) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "InitiateSODCheck/getResults", e1.getMessage()));
                return;
            }
            logger.debug("Got Ids From Topology Name");
            if(topology != null) {
                // The two registration IDs are passed unchanged to the result call below.
                long idmCtxRegID = topology.getIdmId();
                long sodCtxRegID = topology.getSodId();
                logger.debug("Registrered IDs : "+idmCtxRegID+" "+sodCtxRegID);
                // The engine takes an array of references. Here it always holds exactly one.
                AsynchAnalysisReference[] intermediateReferences = new AsynchAnalysisReference[1];
                AsynchAnalysisReference intermediateReference = new AsynchAnalysisReference();
                intermediateReference.setReferenceId(referenceId);
                intermediateReferences[0] = intermediateReference;
                logger.debug("Getting SOD Check Results");
                // getSifDB closes any connection still held and opens a new one from the
                // operational data source. The finally block below closes it again after the
                // engine call.
                sifDB = getSifDB();
                // The connection is taken from the field that getSifDB has just set.
                sodResults = SoDInvocationRuntimeEngine.getPreventiveAsynchConflictSimulationResult(intermediateReferences,idmCtxRegID,sodCtxRegID,sifDB,false);
                logger.debug("Got SOD Check Results");
            } else {
                logger.debug("Topology Name configured does not exist for IT resource with key "+connectorITResKey);
                return;
            }
        } catch(SILException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "GetSODCheckResultsProvisioning/getResults", e.getMessage()+e.getCause()));
            // Each SIL failure is wrapped in a tcAPIException that the caller only logs. The flags
            // were already reset, so the row is then written back as still in progress.
            throw new tcAPIException("SIL.Error", e.getMessage()+e.getCause());
        } catch(SILInfrastructureException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "GetSODCheckResultsProvisioning/getResults", e.getMessage()+e.getCause()));
            throw new tcAPIException("SIL.Error", e.getMessage()+e.getCause());
        } catch(SILRegistrationException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "GetSODCheckResultsProvisioning/getResults", e.getMessage()+e.getCause()));
            throw new tcAPIException("SIL.Registration_Error", e.getMessage()+e.getCause());
        } catch(SILServiceComponentException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "GetSODCheckResultsProvisioning/getResults", e.getMessage()+e.getCause()));
            throw new tcAPIException("SIL.Service_Component_Error", e.getMessage()+e.getCause());
        } catch(Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "GetSODCheckResultsProvisioning/getResults", "Error calling SIL : "+e.getMessage()+e.getCause()));
            throw new tcAPIException("SIL.Error", "Error calling SIL : "+e.getMessage()+e.getCause());
        } finally {
            // This also runs on the early returns inside the try, and then it closes whatever
            // connection the field holds.
            try {
                // The connection is closed whether the engine call succeeds or throws, so none is
                // held between rows.
                if(sifDB != null)
                    sifDB.close();
            } catch (SQLException e) {
                logger.error("Error while Closing Connection : ",e);
            }
        }
        if (sodResults != null) {
            // Only one reference is sent to the engine, so only the first result is read.
            sodResult = sodResults[0];
            // The three values come from the same result object, so they describe the same poll.
            isComplete = sodResult.isComplete();
            isConflict = sodResult.isConflict();
            percentComplete = sodResult.getPercentageComplete();
            // Violation text is built only when the analysis is both complete and conflicting.
            // Otherwise violatingDuties stays empty after the reset.
            if(sodResult.isComplete() && sodResult.isConflict()) {
                // Each violation adds its own policy text and duty list, with no separator between
                // violations.
                Violation[] sodViolations = sodResult.getViolationList();

                for(int sodViolationsIndex = 0; sodViolationsIndex < sodViolations.length; sodViolationsIndex++) {

                    Policy violatedPolicy = sodViolations[sodViolationsIndex].getPolicy();
                    Attribute[] policyAttrs = violatedPolicy.getAttributes();

                    for(int policyAttrIndex = 0; policyAttrIndex < policyAttrs.length; policyAttrIndex++) {
                        Attribute policyAttr = policyAttrs[policyAttrIndex];

                        // Null attributes and attributes with other names are skipped, and
                        // attributes are appended in array order. A policy with Name P1,
                        // Expression A AND B and duties D1 and D2 yields "[Policy Name] : P1
                        // [Policy Expression] : A AND B : [Conflicting Duties]  : D1 : D2".
                        if(policyAttr != null && "Name".equalsIgnoreCase(policyAttr.getName())) {
                            violatingDuties.append("[Policy Name] : "+policyAttr.getValue());
                        } else if(policyAttr != null && "Expression".equalsIgnoreCase(policyAttr.getName())) {
                            violatingDuties.append(" [Policy Expression] : "+policyAttr.getValue());
                        }
                    }
                    Duty[] conflictingDuties = sodViolations[sodViolationsIndex].getDutyList();

                    // Added even when readDuties appends nothing, so a violation with no
                    // qualifying duties ends with this marker.
                    violatingDuties.append(" : [Conflicting Duties] ");

                    // Appends to the same buffer, so the duties follow the marker directly.
                    this.readDuties(conflictingDuties);
                }
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "GetSODCheckResultsProvisioning/getResults"));
    }

    /**
     * Appends one " : value" entry to violatingDuties for each qualifying duty, in array order.
     */
    private void readDuties(Duty[] duties) {
        // Works in place on violatingDuties and returns nothing.
        for(int dutyIndex = 0; dutyIndex < duties.length; dutyIndex++) {

            // Only duties without duty objects add text, and for those only the value of the first
            // attribute is used. This needs each such duty to carry at least one attribute.
            if(duties[dutyIndex].getDutyObjects() == null) {
                String dutyType = duties[dutyIndex].getDutyType();
                Attribute[] dutyAttrs = duties[dutyIndex].getAttributes();
                Attribute dutyAttr = dutyAttrs[0];
                // Each entry is a space, a colon, a space and then the value, which gives the " :
                // D1" pieces in the example above.
                violatingDuties.append(" : "+dutyAttr.getValue());
            }
        }
    }

    /**
     * Returns true without changing any state of this task.
     */
    public boolean stop() {
        logger.debug("GetSODCheckResultsProvisioning:stop:Task being stopped");
        // No flag is set here. The row loop decides whether to stop by calling isStopped, not by
        // the return value of this method.
        return true;
    }
}
