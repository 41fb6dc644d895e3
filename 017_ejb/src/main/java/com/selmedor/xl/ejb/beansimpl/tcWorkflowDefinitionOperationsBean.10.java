package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcRVM;
import com.selmedor.xl.dataobj.tcUNM;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.workflow.ResponseDefinition;
import com.selmedor.xl.vo.workflow.TaskAssignment;
import com.selmedor.xl.vo.workflow.TaskDefinition;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import javax.ejb.SessionBean;

/**
 * Session bean behind tcWorkflowDefinitionOperationsIntf. It reads task statuses, object statuses,
 * rules and assignment types, and checks the current user's right to create workflows. Its private
 * helpers bring a task's undo and recovery links, assignment keys and response keys in line with a
 * workflow value object. All database access goes through getDataBase().
 */
public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility implements SessionBean, tcWorkflowDefinitionOperationsIntf {

    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    /**
     * Turns the task's key into a long so that only a number's text is concatenated into the
     * queries built from it. A key that is null or not a decimal long fails parsing and becomes a
     * tcAPIException with code "InvalidTaskKey" whose return value maps "task" to the task name.
     * For example "1024" yields 1024, while "12a" is rejected.
     */
    private static long parseTaskKey(TaskDefinition task)
            throws tcAPIException {
        try {
            return Long.parseLong(task.getKey());
        } catch (NumberFormatException exc) {
            HashMap errorMap = new HashMap();
            errorMap.put("task", task.getName());

            tcAPIException e = new tcAPIException("InvalidTaskKey",
                    "Invalid key for task " + task.getName());
            e.setReturnValue(errorMap);
            throw e;
        }
    }

    /**
     * This method <code>updateUndoTask</code> updates the undo tasks for a task
     * in the database. It checks all undo tasks of a
     * given task COMPARING it with the task from the value object. If
     * existing tasks are not in the new list, they will be removed and,
     * tasks in the list that are new, will be added.
     * @param workflow Workflow containing the new list of tasks.
     * @param task The Task in the value object. Should be present in the
     *             workflow object.
     */
    private void updateUndoTask(WorkflowDefinition workflow, TaskDefinition task)
            throws tcAPIException {
        try {
            // The tcUNM rows are built with the raw key string, while the query uses the parsed
            // long.
            String taskKey = task.getKey();
            // get the map of name - row index
            long taskKeyValue = parseTaskKey(task);
            String selectQuery = "select unm.mil_key, unm.unm_undo_mil_key, unm.unm_rowver, mil.mil_name from unm, mil where unm.unm_undo_mil_key=mil.mil_key and unm.mil_key = " + taskKeyValue;

            tcDataSet undoTaskDataSet = new tcDataSet();
            undoTaskDataSet.setQuery(getDataBase(), selectQuery);
            undoTaskDataSet.executeQuery();

            // Keys are task names, so if two rows share a mil_name only the later row's index is
            // kept, and only that row can be reached for deletion below. Names from the value
            // object are compared to these names exactly.
            HashMap dataSetUndoTaskNameToIndex = new HashMap();

            for (int j = 0; j < undoTaskDataSet.getRowCount(); j++) {
                undoTaskDataSet.goToRow(j);
                dataSetUndoTaskNameToIndex.put(undoTaskDataSet.getString(
                        "mil_name"), new Integer(j));
            }
            // Loop through the undoTasks List and check whether it exists
            // in the database. If it does not insert and if exists do nothing.
            HashSet valueObjectUndoTask = task.getUndoTasksList();

            // Each name in the value object must name a task in the workflow whose key is already
            // set, since that key becomes the undo task key of the new link. Names already linked
            // in the database are left as they are.
            for (String undoTaskName : (HashSet<String>) valueObjectUndoTask) {
                if (!dataSetUndoTaskNameToIndex.containsKey(undoTaskName)) {
                    // if it does not exist, add the task
                    String undoTaskKey = workflow.getTask(undoTaskName).getKey();
                    tcUNM newUndoTaskBean = new tcUNM(this, taskKey,
                            undoTaskKey, new byte[0]);

                    // On a failed save, rejections are reported before errors and only the first
                    // entry of either is used. If both are empty, a generic InsertUndoTaskError is
                    // thrown. Every exception here carries the task and undo task names in its
                    // return value, and this bean stops receiving the tcUNM's errors before it
                    // throws.
                    if (!newUndoTaskBean.save()) {
                        tcError[] maoErrors = newUndoTaskBean.getRejections();
                        tcError[] maoErrors1 = newUndoTaskBean.getErrors();
                        newUndoTaskBean.removeErrorReceiver(this);

                        HashMap errorMap = new HashMap();
                        errorMap.put("task", task.getName());
                        errorMap.put("undoTask", undoTaskName);

                        if (maoErrors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateUndoTask",
                                    "maoErrors:" + maoErrors[0].isDescription));

                            tcAPIException exc = new tcAPIException(
                                    maoErrors[0].isCode + "",
                                    maoErrors[0].isDescription + "");
                            exc.setReturnValue(errorMap);
                            throw exc;
                        }

                        if (maoErrors1.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateUndoTask",
                                    "maoErrors1:" + maoErrors1[0].isDescription));

                            tcAPIException exc = new tcAPIException(
                                    maoErrors1[0].isCode + "",
                                    maoErrors1[0].isDescription + "");
                            exc.setReturnValue(errorMap);
                            throw exc;
                        }

                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcWorkflowDefinitionOperationsBean/updateUndoTask",
                                "Error occurred" + " while inserting undo task" +
                                " for task " + task.getName()));

                        tcAPIException exc = new tcAPIException(
                                "InsertUndoTaskError",
                                "Error occurred while inserting " +
                                "undo task '" + undoTaskName +
                                "' for task " + task.getName());
                        exc.setReturnValue(errorMap);
                        throw exc;
                    }
                }
            }

            // Deletion starts only after every insert above has succeeded, because a failed insert
            // throws; so a call that fails on an insert never reaches the removal of stale links.
            // Each stale link is found again through its stored row index, and its undo task key
            // and the row version read by the select are handed to the delete.
            for (String undoTaskName : (Set<String>) dataSetUndoTaskNameToIndex.keySet()) {
                // check if the existing index in the database is in the value object
                // if not remove from DB
                if (!valueObjectUndoTask.contains(undoTaskName)) {
                    undoTaskDataSet.goToRow(((Integer) dataSetUndoTaskNameToIndex.get(
                            undoTaskName)).intValue());

                    String undoTaskKey = undoTaskDataSet.getString(
                            "unm_undo_mil_key");

                    tcUNM removeUndoTaskBean = new tcUNM(this, taskKey,
                            undoTaskKey,
                            undoTaskDataSet.getByteArray("unm_rowver"));

                    // Failures are reported in the same order as for inserts, ending in
                    // DeleteUndoTaskError when the bean gives no rejection or error.
                    if (!removeUndoTaskBean.delete()) {
                        tcError[] maoErrors = removeUndoTaskBean.getRejections();
                        tcError[] maoErrors1 = removeUndoTaskBean.getErrors();
                        removeUndoTaskBean.removeErrorReceiver(this);

                        HashMap errorMap = new HashMap();
                        errorMap.put("task", task.getName());
                        errorMap.put("undoTask", undoTaskName);

                        if (maoErrors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateUndoTask",
                                    "maoErrors:" + maoErrors[0].isDescription));

                            tcAPIException exc = new tcAPIException(
                                    maoErrors[0].isCode + "",
                                    maoErrors[0].isDescription + "");
                            exc.setReturnValue(errorMap);
                            throw exc;
                        }

                        if (maoErrors1.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateUndoTask",
                                    "maoErrors1:" + maoErrors1[0].isDescription));

                            tcAPIException exc = new tcAPIException(
                                    maoErrors1[0].isCode + "",
                                    maoErrors1[0].isDescription + "");
                            exc.setReturnValue(errorMap);
                            throw exc;
                        }

                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcWorkflowDefinitionOperationsBean/updateUndoTask",
                                "Error occurred" + " while deleting undo task" +
                                " for task " + task.getName()));

                        tcAPIException exc = new tcAPIException(
                                "DeleteUndoTaskError",
                                "Error occurred while deleting " +
                                "undo task '" + undoTaskName +
                                "' for task " + task.getName());
                        exc.setReturnValue(errorMap);
                        throw exc;
                    }
                }
            }
        } catch (tcDataSetException exc) {
            // Only data set failures are wrapped here, as UndoTaskError with the task name in the
            // return value; the cause's message reaches only the log.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/updateUndoTask",
                    "Error occurred while updating " + "undo task for task " +
                    task.getName(), exc.getMessage()), exc);

            HashMap errorMap = new HashMap();
            errorMap.put("task", task.getName());

            tcAPIException e = new tcAPIException("UndoTaskError",
                    "Error occurred while processing " + "undo tasks for task " +
                    task.getName());
            e.setReturnValue(errorMap);
            throw e;
        }
    }

    /**
     * This method <code>updateRecoveryTask</code> updates the recovery
     * tasks for a task in the database. It checks all recovery tasks of a
     * given task COMPARING it with the task from the value object. If
     * existing tasks are not in the new list, they will be removed and,
     * tasks in the list that are new, will be added.
     * @param workflow The Workflow definition containing the specified task.
     * @param task The task that should have it's recovery tasks updated.
     */
    private void updateRecoveryTask(WorkflowDefinition workflow,
            TaskDefinition task) throws tcAPIException {
        try {
            String taskKey = task.getKey();
            // get the map of name - row index
            long taskKeyValue = parseTaskKey(task);
            String selectQuery = "select rvm.mil_key, rvm.rvm_recovery_mil_key, mil.mil_name, rvm.rvm_rowver from rvm, mil where rvm.rvm_recovery_mil_key=mil.mil_key and rvm.mil_key = " + taskKeyValue;
            tcDataSet recoveryTaskDataSet = new tcDataSet();
            recoveryTaskDataSet.setQuery(getDataBase(), selectQuery);
            recoveryTaskDataSet.executeQuery();

            HashMap dataSetRecoveryTaskNameToIndex = new HashMap();

            // As with undo tasks, rows sharing a mil_name keep only the later row's index.
            for (int j = 0; j < recoveryTaskDataSet.getRowCount(); j++) {
                recoveryTaskDataSet.goToRow(j);
                dataSetRecoveryTaskNameToIndex.put(recoveryTaskDataSet.getString(
                        "mil_name"), new Integer(j));
            }

            // Loop through the recoveryTasks List and check whether it exists
            // in the database. If it does not insert and if exists do nothing.
            HashSet valueObjectRecoveryTask = task.getRecoveryTasksList();

            // This mirrors updateUndoTask for rvm rows. Names already linked are kept, and new
            // names are inserted with the key of the named task, which must exist in the workflow
            // with its key set.
            for (String recoveryTaskName : (HashSet<String>) valueObjectRecoveryTask) {
                if (!dataSetRecoveryTaskNameToIndex.containsKey(recoveryTaskName)) {
                    // if it does not exist, add the task
                    String recoveryTaskKey = workflow.getTask(recoveryTaskName).getKey();
                    tcRVM newRecoveryTaskBean = new tcRVM(this, taskKey,
                            recoveryTaskKey, new byte[0]);

                    // Rejections come first, then errors, then the generic
                    // InsertRecoveryTaskError; the return value names the task and the recovery
                    // task.
                    if (!newRecoveryTaskBean.save()) {
                        tcError[] maoErrors = newRecoveryTaskBean.getRejections();
                        tcError[] maoErrors1 = newRecoveryTaskBean.getErrors();
                        newRecoveryTaskBean.removeErrorReceiver(this);

                        HashMap errorMap = new HashMap();
                        errorMap.put("task", task.getName());
                        errorMap.put("recoveryTask", recoveryTaskName);

                        if (maoErrors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateRecoveryTask",
                                    "maoErrors:" + maoErrors[0].isDescription));

                            tcAPIException exc = new tcAPIException(
                                    maoErrors[0].isCode + "",
                                    maoErrors[0].isDescription + "");
                            exc.setReturnValue(errorMap);
                            throw exc;
                        }

                        if (maoErrors1.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateRecoveryTask",
                                    "maoErrors1:" + maoErrors1[0].isDescription));
                            tcAPIException exc = new tcAPIException(
                                    maoErrors1[0].isCode + "",
                                    maoErrors1[0].isDescription + "");
                            exc.setReturnValue(errorMap);
                            throw exc;
                        }

                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcWorkflowDefinitionOperationsBean/updateRecoveryTask",
                                "Error occurred" + " while inserting recovery task" +
                                " for task " + task.getName()));

                        tcAPIException exc = new tcAPIException(
                                "InsertRecoveryTaskError",
                                "Error occurred while inserting " +
                                "recovery task '" + recoveryTaskName +
                                "' for task " + task.getName());
                        exc.setReturnValue(errorMap);
                        throw exc;
                    }
                }
            }

            // Stale recovery links are removed only after all inserts have succeeded, using the
            // key and rvm_rowver read by the select.
            for (String recoveryTaskName : (Set<String>) dataSetRecoveryTaskNameToIndex.keySet()) {
                // check if the existing index in the database is in the value object
                // if not remove from DB
                if (!valueObjectRecoveryTask.contains(recoveryTaskName)) {
                    recoveryTaskDataSet.goToRow(((Integer) dataSetRecoveryTaskNameToIndex.get(
                            recoveryTaskName)).intValue());

                    String recoveryTaskKey = recoveryTaskDataSet.getString(
                            "rvm_recovery_mil_key");

                    tcRVM removeRecoveryTaskBean = new tcRVM(this, taskKey,
                            recoveryTaskKey,
                            recoveryTaskDataSet.getByteArray(
                            "rvm_rowver"));

                    // When the bean gives no rejection or error, this ends in
                    // DeleteRecoveryTaskError.
                    if (!removeRecoveryTaskBean.delete()) {
                        tcError[] maoErrors = removeRecoveryTaskBean.getRejections();
                        tcError[] maoErrors1 = removeRecoveryTaskBean.getErrors();
                        removeRecoveryTaskBean.removeErrorReceiver(this);

                        HashMap errorMap = new HashMap();
                        errorMap.put("task", task.getName());
                        errorMap.put("recoveryTask", recoveryTaskName);

                        if (maoErrors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateRecoveryTask",
                                    "maoErrors:" + maoErrors[0].isDescription));

                            tcAPIException exc = new tcAPIException(
                                    maoErrors[0].isCode + "",
                                    maoErrors[0].isDescription + "");
                            exc.setReturnValue(errorMap);
                            throw exc;
                        }

                        if (maoErrors1.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateRecoveryTask",
                                    "maoErrors1:" + maoErrors1[0].isDescription));

                            tcAPIException exc = new tcAPIException(
                                    maoErrors1[0].isCode + "",
                                    maoErrors1[0].isDescription + "");
                            exc.setReturnValue(errorMap);
                            throw exc;
                        }

                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcWorkflowDefinitionOperationsBean/updateRecoveryTask",
                                "Error occurred" + " while deleting recovery task" +
                                " for task " + task.getName()));

                        tcAPIException exc = new tcAPIException(
                                "DeleteRecoveryTaskError",
                                "Error occurred while deleting " +
                                "recovery task '" + recoveryTaskName +
                                "' for task " + task.getName());
                        exc.setReturnValue(errorMap);
                        throw exc;
                    }
                }
            }
        } catch (tcDataSetException exc) {
            // Data set failures become RecoveryTaskError with the task name in the return value.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/updateRecoveryTask",
                    "Error occurred while updating " + "recovery task for task " +
                    task.getName(), exc.getMessage()), exc);

            HashMap errorMap = new HashMap();
            errorMap.put("task", task.getName());

            tcAPIException e = new tcAPIException("RecoveryTaskError",
                    "Error occurred while processing " +
                    "recovery tasks for task " + task.getName());
            e.setReturnValue(errorMap);
            throw e;
        }
    }

    /**
     * This method is a helper method for updating the task assignments
     * of a value object task from the task in the system: primary keys of
     * assignments with matching rules are copied over to the in-memory task,
     * and system assignments missing in the in-memory task are added to it.
     * @param task Task definition containing task assignments.
     * @param systemTask Task definition to be updated from.
     */
    private void updateAssignmentFromSystem(TaskDefinition task,
            TaskDefinition systemTask)
            throws tcAPIException {
        try {
            // Keyed by rule key. If the system task has two assignments with the same rule key,
            // only the last one seen is kept.
            HashMap systemTaskToTAMap = new HashMap();

            for (TaskAssignment ta : (Collection<TaskAssignment>) (Collection) systemTask.getTaskAssignments().values()) {
                String ruleKey = ta.getRuleKey();
                systemTaskToTAMap.put(ruleKey, ta);
            }

            Vector existingTaskRules = new Vector();
            TaskAssignment tempTaskAssignment = null;

            for (TaskAssignment ta : (Collection<TaskAssignment>) (Collection) task.getTaskAssignments().values()) {
                String ruleKey = ta.getRuleKey();
                existingTaskRules.add(ruleKey);

                // A key already set on the in-memory assignment is never overwritten. Only a null
                // key is filled, from the system assignment with the same rule.
                if ((systemTaskToTAMap.containsKey(ruleKey)) &&
                        (ta.getKey() == null)) {
                    ta.setKey(((TaskAssignment) systemTaskToTAMap.get(ruleKey)).getKey());
                }
            }

            // System assignments whose rule does not appear in the in-memory task are added to it,
            // passing the system's own assignment object.
            for (String ruleKey : (Set<String>) systemTaskToTAMap.keySet()) {
                if (!existingTaskRules.contains(ruleKey)) {
                    tempTaskAssignment = (TaskAssignment) systemTaskToTAMap.get(ruleKey);

                    // The priority must parse as an int. Otherwise the NumberFormatException is
                    // caught below and reported as UpdateTaskAssignmentFromSystemError.
                    task.setTaskAssignment(Integer.parseInt(
                            tempTaskAssignment.getPriority()),
                            tempTaskAssignment);
                }
            }
        } catch (Exception exc) {
            // Any exception at all, including runtime failures, ends here as
            // UpdateTaskAssignmentFromSystemError carrying the task name.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/updateAssignmentFromSystem",
                    "Error occurred while updating task assignment " +
                    "for task " + task.getName(), exc.getMessage()), exc);

            HashMap errorMap = new HashMap();
            errorMap.put("task", task.getName());

            tcAPIException e = new tcAPIException(
                    "UpdateTaskAssignmentFromSystemError",
                    "Error occurred while processing task assignments for " +
                    "task " + task.getName());
            e.setReturnValue(errorMap);
            throw e;
        }
    }

    /**
     * This method is a helper method for updating the response codes
     * of a value object task: primary keys of matching responses are
     * copied over from the task in the system.
     * @param task Task containing the new list of response codes.
     * @param systemTask Task to be updated from.
     */
    private void updateResponseCodeFromSystem(TaskDefinition task,
            TaskDefinition systemTask)
            throws tcAPIException {
        try {
            HashMap statusNameToBucketMap = new HashMap();

            String stringQuery = "select sta_status,sta_key from sta";
            tcDataSet statusDataSet = new tcDataSet();
            statusDataSet.setQuery(getDataBase(), stringQuery);
            statusDataSet.executeQuery();

            String statusKey;

            for (int i = 0; i < statusDataSet.getRowCount(); i++) {
                statusDataSet.goToRow(i);
                statusKey = statusDataSet.getString("sta_key");

                statusNameToBucketMap.put(statusDataSet.getString("sta_status"),
                        statusKey);
            }

            // If the system task has duplicate response codes, the last one seen supplies the key.
            HashMap systemResponseCodeToResponseCode = new HashMap();

            for (ResponseDefinition response : (Collection<ResponseDefinition>) (Collection) systemTask.getResponses().values()) {
                systemResponseCodeToResponseCode.put(
                        response.getResponse(), response);
            }

            // Responses are matched by their response code and only a null key is filled.
            // Responses found only in the system task are not added, unlike assignments in
            // updateAssignmentFromSystem.
            for (ResponseDefinition response : (Collection<ResponseDefinition>) (Collection) task.getResponses().values()) {
                String responseNameInTask = response.getResponse();

                // update only if the primary key was not set
                if ((systemResponseCodeToResponseCode.containsKey(
                        responseNameInTask)) &&
                        (response.getKey() == null)) {
                    response.setKey(((ResponseDefinition) systemResponseCodeToResponseCode.get(
                            responseNameInTask)).getKey());
                }
            }
        } catch (tcDataSetException exc) {
            // Any data set failure in this method, including one from the status query, becomes
            // UpdateResponseCodesFromSystemError with the task name.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/updateResponseCodeFromSystem",
                    "Error occurred while updating response code for" +
                    " task " + task.getName(), exc.getMessage()), exc);

            HashMap errorMap = new HashMap();
            errorMap.put("task", task.getName());

            tcAPIException e = new tcAPIException(
                    "UpdateResponseCodesFromSystemError",
                    "Error occurred while processing response codes for " +
                    "task " + task.getName());
            e.setReturnValue(errorMap);
            throw e;
        }
    }

    /**
     * The method <code>getTaskStatusKeyMapping</code> returns the result
     * set of task status string and keys and buckets. For example, for
     * status OK, you'll get the task status name as OK, the key and
     * bucket.
     * @return <code>tcResultSet</code> The task status keys and buckets.
     */
    public tcResultSet getTaskStatusKeyMapping()
            throws tcAPIException {
        // Returns every row of sta without a filter. A failure is thrown as a plain message,
        // without the code or return value used by the helper methods.
        try {
            // Query the DB, get all task statuses
            String stringQuery = "select sta_status,sta_key,sta_bucket from " +
                    "sta";
            tcDataSet entityDataSet = new tcDataSet();
            entityDataSet.setQuery(getDataBase(), stringQuery);
            entityDataSet.executeQuery();

            return new tcMetaDataSet(entityDataSet, getDataBase());
        } catch (tcDataSetException exc) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/getTaskStatusKeyMapping",
                    "Error occurred while getting task " + "status key mappings"));
            throw new tcAPIException("Error occurred while retrieving task " +
                    "status key mappings");
        }
    }

    /**
     * The method <code>getObjectStatuses</code> returns all statuses
     * applicable for a resource object.
     * @param objectKey long value of the object key
     * @return <code>tcResultSet</code> The object status keys and values.
     */
    public tcResultSet getObjectStatuses(long objectKey)
            throws tcAPIException {
        try {
            // objectKey is a long, so only a number's text enters the query. An object with no
            // statuses gives a result with no rows, not an error.
            String stringQuery = "select ost_status,ost_key from ost where " +
                    "obj_key=" + objectKey;
            tcDataSet objectStatusDataSet = new tcDataSet();
            objectStatusDataSet.setQuery(getDataBase(), stringQuery);
            objectStatusDataSet.executeQuery();

            return new tcMetaDataSet(objectStatusDataSet, getDataBase());
        } catch (tcDataSetException exc) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/getObjectStatuses",
                    "Error occurred while getting object statuses"));
            throw new tcAPIException("Error occurred while retrieving " +
                    "object statuses");
        }
    }

    /**
     * This method is used to return all rules available for use in the system.
     * @return <code>tcResultSet</code> Set of rules in the system.
     */
    public tcResultSet getAllRules()
            throws tcAPIException {
        try {
            String selectSQL = "select rul_key, rul_name, rul_type from rul";
            tcDataSet ruleDataSet = new tcDataSet();
            ruleDataSet.setQuery(getDataBase(), selectSQL);
            ruleDataSet.executeQuery();

            return new tcMetaDataSet(ruleDataSet, getDataBase());
        } catch (tcDataSetException exc) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/getAllRules",
                    "Error occurred while getting object statuses"));
            throw new tcAPIException("Error occurred while retrieving " +
                    "rule definition");
        }
    }

    /**
     * This method is used to return the look up for the task assignment
     * types.
     * @return <code>tcResultSet</code> Set of task assignment types in
     * the system.
     */
    public tcResultSet getTaskAssignmentTypes()
            throws tcAPIException {
        try {
            // Assignment types come from the lookup whose type string key is fixed here, returned
            // as encoded and decoded pairs.
            String selectSQL = "select lkv_encoded, lkv_decoded " +
                    "from lkv lkv, lku lku where lkv.lku_key=lku.lku_key " +
                    "and lku.lku_type_string_key='Lookup.Task " +
                    "Definition.Assignment Rules.Type'";
            tcDataSet taskTypeDataSet = new tcDataSet();
            taskTypeDataSet.setQuery(getDataBase(), selectSQL);
            taskTypeDataSet.executeQuery();

            return new tcMetaDataSet(taskTypeDataSet, getDataBase());
        } catch (tcDataSetException exc) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/getTaskAssignmentTypes",
                    "Error occurred while retrieving task assignment types"));
            throw new tcAPIException("Error occurred while retrieving " +
                    "task assignment types");
        }
    }

    /**
     * This method is used to determine whether the user has rights to create
     * a workflow or not.
     * @return <code>boolean</code> denoting whether user has rights to
     * create a workflow.
     */
    public boolean isWorkflowCreationPermitted()
            throws tcAPIException {
        try {
            // get all groups
            ArrayList userGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),
                    getDataBase().getUser()),
                    "ugp_key");
            String selectSQL = "select SEL_INSERT_ALLOW, SEL_UPDATE_ALLOW, " +
                    "SEL_DELETE_ALLOW from SEL where DOB_KEY =" +
                    " (select dob_key from dob where " +
                    "dob_name='com.selmedor.xl.dataobj.tcAtomicProcess') " +
                    APIUtils.getInClause(userGroups, "ugp_key");
            tcDataSet entityNamesDataSet = new tcDataSet();
            entityNamesDataSet.setQuery(getDataBase(), selectSQL);
            entityNamesDataSet.executeQuery();

            String insertAllow;
            String updateAllow;

            // We need to check insert and update permissions here.
            boolean created = false;
            // Permission is granted if any one returned row allows both insert and update with the
            // value "1". SEL_DELETE_ALLOW plays no part in the result. A null or any other value
            // counts as not allowed, and no rows at all yields false.
            for (int i = 0; i < entityNamesDataSet.getRowCount(); i++) {
                entityNamesDataSet.goToRow(i);
                insertAllow = entityNamesDataSet.getString("SEL_INSERT_ALLOW");
                updateAllow = entityNamesDataSet.getString("SEL_UPDATE_ALLOW");

                if ((insertAllow != null) && (insertAllow.equals("1")) &&
                        (updateAllow != null) && (updateAllow.equals("1"))) {
                    created = true;
                }
            }

            return created;
        } catch (tcDataSetException e) {
            // All three data access failures end in the same tcAPIException message. The cause is
            // neither logged nor attached.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/isWorkflowCreationPermitted",
                    "Error occurred while retrieving permissions for" +
                    " workflow creation"));
            throw new tcAPIException(
                    "Error occurred while retrieving permissions for " +
                    "workflow creation");
        } catch (tcDataAccessException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/isWorkflowCreationPermitted",
                    "Error occurred while retrieving permissions for" +
                    " workflow creation"));
            throw new tcAPIException(
                    "Error occurred while retrieving permissions for " +
                    "workflow creation");
        } catch (tcClientDataAccessException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/isWorkflowCreationPermitted",
                    "Error occurred while retrieving permissions for" +
                    " workflow creation"));
            throw new tcAPIException(
                    "Error occurred while retrieving permissions for " +
                    "workflow creation");
        }
    }
}
