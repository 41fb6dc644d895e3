package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcMIL;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.workflow.TaskDefinition;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;
import java.util.HashMap;
import javax.ejb.SessionBean;

/**
 * Session bean that writes or deletes the MIL records behind the tasks of a workflow definition;
 * each failure is raised as a tcAPIException whose return value maps "task" to the task name.
 */
public class tcWorkflowDefinitionOperationsBean extends
                tcBaseUtility  implements SessionBean,
        tcWorkflowDefinitionOperationsIntf {

    /**
     * Shared by all instances; every failure path logs here before throwing.
     */
    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    /**
     * Writes the details of the named task of the workflow definition to its MIL record.
     * 
     * @param workflow		Workflow definition that holds the task
     * @param taskName		The name of the Task
     * 
     * @exception tcAPIException if the task key is missing or the task cannot be saved
     */

    private void updateTask(WorkflowDefinition workflow, String taskName) throws tcAPIException {
        tcDataSet taskDS = null;
        tcMIL taskDataObject = null;
        String milKey = null;
        String tosKey = null;
        try {
            TaskDefinition task = workflow.getTask(taskName);
            tosKey = workflow.getTosKey();
            milKey = task.getKey();
            // The key must parse as a long; numericKey also returns null for null or blank keys,
            // so this rejects them before any query is built.
            if (milKey == null || milKey.equals("") || numericKey(milKey) == null) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateTask", "Error occurred while updating task " + taskName + ", Task key is null"));
                HashMap objectMapToSend = new HashMap();
                objectMapToSend.put("task", taskName);
                tcAPIException e1 = new tcAPIException("UpdateTaskError", "Error occurred while updating task");
                e1.setReturnValue(objectMapToSend);
                throw e1;
            }
            // Only the canonical form from numericKey is concatenated into the SQL, never the raw
            // key; " 0042 " becomes "42". Soft-deleted rows are excluded.
            String msQueryString = "select "+
                "mil_comp_on_rec,"+
                "mil_description,"+
                "mil_key,"+
                "mil_name,"+
                "evt_key,"+
                "mil_conditional,"+
                "mil_required_complete,"+
                "mil_create_multiple,"+
                "mil_cancel_while_pending,"+
                "mil_disable_manual_insert,"+
                "mil_app_effect,"+
                "mil_retry_period,"+
                "mil_retry_count,"+
                "mil_child_table_name,"+
                "mil_trigger_type, "+
                "mil_offlined, "+
                "mil_rowver "+
                "from mil where mil.mil_is_soft_delete is null and mil_key = "+numericKey(milKey);
            taskDS = new tcDataSet();
            taskDS.setQuery(getDataBase(), msQueryString);
            taskDS.executeQuery();
            // Requires the query above to have run, because the row version handed to tcMIL is
            // read from its result.
            taskDataObject = new tcMIL(this, milKey, tosKey, taskDS.getByteArray("mil_rowver"));
            // Only ENABLE and DISABLE are kept as application effects; anything else becomes NONE
            String taskEffect = task.getTaskEffect();
            // The match is tested before trimming, so "enable" becomes "ENABLE" but " Enable "
            // becomes "NONE".
            if (null != taskEffect && (taskEffect.equalsIgnoreCase("Enable") || taskEffect.equalsIgnoreCase("Disable"))) {
                taskEffect = taskEffect.trim().toUpperCase();
            } else {
                taskEffect = "NONE";
            }
            taskDataObject.setBoolean("mil_comp_on_rec", task.isCompleteOnRecovery());
            taskDataObject.setString("mil_description", task.getDescription());
            taskDataObject.setString("mil_name", task.getName());
            // For a task that is not an event handler and has a non-blank adapter key, evt_key
            // comes from that adapter's adp row; if no row is found, evt_key is left as loaded.
            if (!task.isEventHandler() && (((task.getTaskAdapterKey() != null) && !(task.getTaskAdapterKey().trim().equals(""))))) {
                String adpKey = numericKey(task.getTaskAdapterKey());
                // A non-blank adapter key that does not parse as a long fails the update without
                // querying adp.
                if (adpKey == null) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateTask", "Error occurred while updating task " + taskName));
                    HashMap objectMapToSend = new HashMap();
                    objectMapToSend.put("task", taskName);
                    tcAPIException e1 = new tcAPIException("UpdateTaskError", "Error occurred while updating task");
                    e1.setReturnValue(objectMapToSend);
                    throw e1;
                }
                String msAdpQueryString = "select evt_key from adp where adp_key = " + adpKey;
                tcDataSet adpTaskDS = new tcDataSet();
                adpTaskDS.setQuery(getDataBase(), msAdpQueryString);
                adpTaskDS.executeQuery();
                if (adpTaskDS.getRowCount() > 0) {
                    taskDataObject.setString("evt_key", adpTaskDS.getString("evt_key"));
                }
            } else {
                // Event handlers and tasks with no adapter key store the adapter key value itself
                // as evt_key, even when it is null or blank.
                taskDataObject.setString("evt_key", task.getTaskAdapterKey());
            }
            taskDataObject.setBoolean("mil_conditional", task.isConditionalTask());
            taskDataObject.setBoolean("mil_required_complete", task.isRequiredComplete());
            taskDataObject.setBoolean("mil_create_multiple", task.isAllowMultiple());
            taskDataObject.setBoolean("mil_cancel_while_pending", task.isCancelWhilePending());
            taskDataObject.setBoolean("mil_disable_manual_insert", task.isManualInsertNotAllowed());
            taskDataObject.setString("mil_app_effect", taskEffect);
            taskDataObject.setString("mil_retry_period", task.getRetryPeriod());
            taskDataObject.setString("mil_retry_count", task.getRetryCount());
            taskDataObject.setString("mil_child_table_name", task.getChildTable());
            taskDataObject.setString("mil_trigger_type", task.getTriggerType());
            taskDataObject.setBoolean("mil_offlined", task.isOfflined());
            // Every field above must be set before save, which writes them in one call.
            boolean updateStatus = taskDataObject.save();
            if (!updateStatus) {
                tcError[] maoErrors = taskDataObject.getRejections();
                tcError[] maoErrors1 = taskDataObject.getErrors();
                // The error receiver is detached before throwing, so the data object no longer
                // reports to this bean.
                taskDataObject.removeErrorReceiver(this);
                HashMap objectMapToSend = new HashMap();
                objectMapToSend.put("task", taskName);
                // Rejections are reported before errors, and only the first entry of either is
                // turned into the exception code and text; a generic UpdateTaskError is used when
                // both are empty.
                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateTask", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
                    e.setReturnValue(objectMapToSend);
                    throw e;
                } else if (maoErrors1.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateTask", "maoErrors1:" + maoErrors1[0].isDescription));
                    tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
                    e.setReturnValue(objectMapToSend);
                    throw e;
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateTask", "Error occurred while updating task " + taskName));
                    tcAPIException e = new tcAPIException("UpdateTaskError", "Error occurred while updating task");
                    e.setReturnValue(objectMapToSend);
                    throw e; 
                }
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateTask", "Error occurred while updating task " + taskName, e.getMessage()), e);
            HashMap objectMapToSend = new HashMap();
            objectMapToSend.put("task", taskName);
            tcAPIException e1 = new tcAPIException("UpdateTaskError", "Error occurred while updating task");
            e1.setReturnValue(objectMapToSend);
            throw e1;
        }
    }

    /**
     * Deletes the MIL record of the given task of the workflow definition.
     * 
     * @param workflow Workflow definition that holds the task
     * @param taskName The name of the Task
     * @param taskDef Task Definition to be deleted.
     * 
     * @exception	tcAPIException if the task key is missing or the task cannot be deleted
     */
    private void deleteTask(WorkflowDefinition workflow, String taskName, TaskDefinition taskDef) throws tcAPIException {
        tcDataSet taskDS = null;
        tcMIL taskDataObject = null;
        String milKey = null;
        String tosKey = null;
        try {
            tosKey = workflow.getTosKey();
            milKey = taskDef.getKey();
            // Same key rule as updateTask: the key must parse as a long, or DeleteTaskError is
            // thrown.
            if (milKey == null || milKey.equals("") || numericKey(milKey) == null) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/deleteTask", "Error occurred while deleting task " + taskName + ", Task key is null"));
                HashMap objectMapToSend = new HashMap();
                objectMapToSend.put("task", taskName);
                tcAPIException e1 = new tcAPIException("DeleteTaskError", "Error occurred while deleting task");
                e1.setReturnValue(objectMapToSend);
                throw e1;
            }
            // Only the key and row version are needed to delete; the row version again comes from
            // this query.
            String msQueryString = "select mil_key,mil_rowver from mil where mil_key = "+numericKey(milKey);
            taskDS = new tcDataSet();
            taskDS.setQuery(getDataBase(), msQueryString);
            taskDS.executeQuery();
            taskDataObject = new tcMIL(this, milKey, tosKey, taskDS.getByteArray("mil_rowver"));
            
            boolean deleteStatus = taskDataObject.delete();
            if (!deleteStatus) {
                tcError[] maoErrors = taskDataObject.getRejections();
                tcError[] maoErrors1 = taskDataObject.getErrors();
                taskDataObject.removeErrorReceiver(this);
                HashMap objectMapToSend = new HashMap();
                objectMapToSend.put("task", taskName);
                // Same order as in updateTask: first rejection, then first error, then a generic
                // DeleteTaskError.
                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/deleteTask", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
                    e.setReturnValue(objectMapToSend);
                    throw e;
                } else if (maoErrors1.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/deleteTask", "maoErrors1:" + maoErrors1[0].isDescription));
                    tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
                    e.setReturnValue(objectMapToSend);
                    throw e;
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/deleteTask", "Error occurred while deleting task " + taskName));
                    tcAPIException e = new tcAPIException("DeleteTaskError", "Error occurred while deleting task");
                    e.setReturnValue(objectMapToSend);
                    throw e; 
                }
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/deleteTask", "Error occurred while deleting task " + taskName, e.getMessage()), e);
            HashMap objectMapToSend = new HashMap();
            objectMapToSend.put("task", taskName);
            tcAPIException e1 = new tcAPIException("DeleteTaskError", "Error occurred while deleting task");
            e1.setReturnValue(objectMapToSend);
            throw e1;
        }
    }

    /**
     * Returns the decimal form of a key parsed as a long, or null. Surrounding spaces are trimmed
     * and leading zeros dropped: "007" gives "7". Null, blank, non-digit text such as "12a", and
     * values outside the long range all give null.
     */
    private static String numericKey(String key) {
        if (key == null) {
            return null;
        }
        try {
            return String.valueOf(Long.parseLong(key.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

}
