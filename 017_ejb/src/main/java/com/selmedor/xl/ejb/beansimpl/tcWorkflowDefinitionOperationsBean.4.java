package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcAtomicProcess;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.workflow.ProcessDefinition;
import com.selmedor.xl.vo.workflow.TaskDefinition;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import javax.ejb.SessionBean;

public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility implements SessionBean, tcWorkflowDefinitionOperationsIntf {

    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    /**
     * Inserts a new process. Rejections take precedence over errors, and only the first message of
     * either is used.
     */
    public void createProcess(ProcessDefinition processDefinition) throws tcAPIException {
        try {
            String resourceKey = processDefinition.getResourceKey();
            String processName = processDefinition.getProcessName();
            String formKey = processDefinition.getFormKey();
            String type = processDefinition.getType();
            boolean defaultProcess = processDefinition.isDefaultProcess();
            // No stored row exists yet, so null keys and empty row-version arrays are passed. The
            // update path passes the keys and the row versions read from pkg and tos.
            tcAtomicProcess tcatomicprocess = new tcAtomicProcess(this, null, null, new byte[0], new byte[0]);
            tcatomicprocess.setString("obj_key", resourceKey);
            tcatomicprocess.setString("pkg_name", processName);
            tcatomicprocess.setString("pkg_type", type);
            // An empty form key is treated like null and leaves sdk_key unset.
            if (formKey != null && !formKey.equals(""))
                tcatomicprocess.setString("sdk_key", formKey);
            // Only true is written; false leaves the field at the object's default.
            if (defaultProcess)
                tcatomicprocess.setBoolean("pkg_obj_default", defaultProcess);
            if (!tcatomicprocess.save()) {
                tcError rejections[] = tcatomicprocess.getRejections();
                tcError errors[] = tcatomicprocess.getErrors();
                // Every failure branch below throws, so this bean is detached as error receiver
                // first.
                tcatomicprocess.removeErrorReceiver(this);
                if (rejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/createProcess", new StringBuffer().append("maoErrors:").append( rejections[0].isDescription).toString()));
                    // Appending "" makes a null description become the text "null" instead of a
                    // null message.
                    throw new tcAPIException((new StringBuilder()).append(rejections[0].isDescription).append("").toString());
                }
                if (errors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/createProcess", new StringBuffer().append("maoErrors1:").append( errors[0].isDescription).toString()));
                    throw new tcAPIException((new StringBuilder()).append(errors[0].isDescription).append("").toString());
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/createProcess", "Error occurred while creating process."));
                    throw new tcAPIException("Error occurred while creating process.");
                }
            }
        } catch (tcAPIException apiE) {
            // The exceptions thrown inside the try land here too. They are logged a second time
            // and rethrown, keeping the error code when one is set.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/createProcess", "Error occurred while creating process.", apiE.getMessage()),apiE);
            if (apiE.getErrorCode() != null) {
                throw new tcAPIException(apiE.getErrorCode(), apiE.getMessage());
            } else {
                throw new tcAPIException(apiE.getMessage());
            }

        } catch (Exception e) {
            // Any other exception keeps only its message; its type and cause are not passed on.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/createProcess", "Error occurred while creating process.", e.getMessage()),e);
            throw new tcAPIException(e.getMessage());
        }
    }

    public tcResultSet getForms() throws tcAPIException {
        try {
            tcDataSet dataSet = new tcDataSet();
            // distinct removes duplicates from the join with SDL. A form qualifies only if it is
            // not a child in sdh, has type P, has sdl_lock=1, and is not already linked through
            // pkg and tos to a process whose obj_key is not -1.
            String query = "select distinct SDK.sdk_key, sdk_name from SDK SDK, SDL SDL where SDK.sdk_key not in (select sdh_child_key from sdh sdh) and upper(sdk_type) = 'P' and 1 < 2 and SDK.sdk_key not in (select sdk_key from pkg pkg,tos tos where pkg.pkg_key = tos.pkg_key and sdk_key is not null and obj_key != -1) AND sdl_lock=1 AND SDL.sdk_key=SDK.sdk_key";
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            tcResultSet tcresultset = new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
            return tcresultset;
        } catch (tcDataSetException datasetE) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getForms", "Error occurred while getting forms."));
            throw new tcAPIException("Error occurred while getting Forms");
        }
    }

    public tcResultSet getChildForms(long parentKey, int parentVersion) throws tcAPIException {
        try {
            tcDataSet dataSet = new tcDataSet();
            // Both numbers are appended as they are. For example, parentKey 12 and parentVersion 3
            // end the query with "sdh_parent_key=12 and sdh.sdh_parent_version=3)".
            String query = (new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append("select sdk.sdk_key, sdk.sdk_name, sdk.sdk_form_description from sdk where sdk.sdk_key in (select sdh.sdh_child_key from sdh where sdh.sdh_parent_key=").append(parentKey).append(" and sdh.sdh_parent_version=").toString()).append(parentVersion).toString()).append(")").toString();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            tcResultSet tcresultset = new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
            return tcresultset;
        } catch (tcDataSetException datasetE) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getChildForms", "Error occurred while getting forms."));
            throw new tcAPIException("Error occurred while getting Forms");
        }
    }

    /**
     * Runs two queries on the same data set. The first collects the adm_adv_key values of the
     * adapter's Output parameters. The second returns the adapter's variables that are resolved at
     * runtime, optionally those marked USED, or any of the collected keys.
     */
    public tcResultSet getAdapterMappings(String usedFlag, long adapterKey) throws tcAPIException {
        try {
            tcDataSet dataSet = new tcDataSet();
            String mappingQuery = (new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append("SELECT ADM.adm_adv_key FROM ADP ," + " ADT, ATP, ADM WHERE ADP.ADP_KEY = ").append(adapterKey).toString()).append(" AND ADP.ADP_KEY = ADT.ADP_KEY").toString()).append(" AND ADT.ADT_KEY = ATP.ADT_KEY").toString()).append(" AND ATP.ATP_IN_OUT_FLAG = 'Output'").toString()).append(" AND ATP.ATP_KEY = ADM.ATP_KEY").toString();
            dataSet.setQuery(getDataBase(), mappingQuery);
            dataSet.executeQuery();
            // The parenthesis opened here is closed on the closing-append line below. All the "or"
            // terms must be added between the two.
            String variableQuery = (new StringBuffer()).append("select adv_key, adv_name, adv_data_type,adv_desc,svd_key, adv_map_to, adv_map_qualifier, adv_map_value, adv_display_value, adv_field_length from adv where adp_key = '").append(adapterKey).append("'").append(" and (adv.adv_map_to = 'Resolve at runtime' ").toString();
            // Matches "T" in either case. Null or any other value leaves USED variables out.
            if (usedFlag != null && usedFlag.equalsIgnoreCase("T"))
                variableQuery = (new StringBuffer()).append(variableQuery).append(" or adv.adv_map_to = 'USED' ").toString();
            // All keys must be copied into the string before the data set is reused below, because
            // setQuery replaces this result. For example, keys 5 and 9 give "... (adv.adv_map_to =
            // 'Resolve at runtime'  or adv.adv_key = 5 or adv.adv_key = 9 )". With no mapped keys,
            // only the runtime (and USED) terms remain.
            for (int j = 0; j < dataSet.getRowCount(); j++) {
                dataSet.goToRow(j);
                variableQuery = (new StringBuffer()).append(variableQuery).append(" or adv.adv_key = ").append(dataSet.getString("adm_adv_key")).toString();
            }

            variableQuery = (new StringBuffer()).append(variableQuery).append(" )").toString();
            dataSet.setQuery(getDataBase(), variableQuery);
            dataSet.executeQuery();
            tcResultSet tcresultset = new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
            return tcresultset;
        } catch (tcDataSetException datasetE) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getAdapterMappings", "Error occurred while getting Adapter Mappings."));
            throw new tcAPIException("Error occurred while getting Adapter Mappings");
        }
    }

    public tcResultSet getAvailableEventHandlers() throws tcAPIException {
        try {
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), "select evt_key,evt_name from evt where evt_package='com.selmedor.xl.client.events.ScheduleItemEvents'");
            dataSet.executeQuery();
            tcResultSet tcresultset = new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
            return tcresultset;
        } catch (tcDataSetException datasetE) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getAvailableEventHandlers", "Error occurred while getting event handlers"));
            throw new tcAPIException("Error occurred while getting event handlers");
        }
    }

    public tcResultSet getAvailableAdapters() throws tcAPIException {
        try {
            tcDataSet dataSet = new tcDataSet();
            // Returns adapters of type T whose status starts with OK and that are not disabled.
            // Unlike the task-assignment list, this one also includes evt_key.
            dataSet.setQuery(getDataBase(), "select adp_key,adp_description,evt.evt_key, evt.evt_name from adp adp,evt evt where adp_type='T' and adp_status like 'OK%' and adp_disabled='0' and evt.evt_key=adp.evt_key");
            dataSet.executeQuery();
            tcResultSet tcresultset = new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
            return tcresultset;
        } catch (tcDataSetException datasetE) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getAvailableAdapters", "Error occurred while getting adapters"));
            throw new tcAPIException("Error occurred while getting adapters");
        }
    }

    public tcResultSet getAvailableTaskAssignmentAdapters() throws tcAPIException {
        try {
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), "select adp_key,adp_description,evt.evt_name from adp adp,evt evt where adp_type='A' and adp_status like 'OK%' and adp_disabled='0' and evt.evt_key=adp.evt_key");
            dataSet.executeQuery();
            tcResultSet tcresultset = new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
            return tcresultset;
        } catch (tcDataSetException datasetE) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getAvailableTaskAssignmentAdapters", "Error occurred while getting Task Assignment Adapters"));
            throw new tcAPIException("Error occurred while getting Task Assignment Adapters");
        }
    }

    public tcResultSet getUserDefinedFields(String formName) throws tcAPIException {
        try {
            tcDataSet dataSet = new tcDataSet();
            // Quotes are doubled so the name stays inside the SQL literal
            String escapedName = formName == null ? null : formName.replace("'", "''");
            // A null name is appended as the text null inside the quotes, so it matches only a
            // form literally named that. Only forms of type S are searched.
            String query = (new StringBuffer()).append("select sdc_label, sdc_name, sdc_variant_type, sdc_sql_length from sdc sdc, sdk sdk where sdc.sdk_key = sdk.sdk_key and sdk.sdk_name = '").append(escapedName).append("'").append(" and sdk.sdk_type = 'S'").toString();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            tcResultSet tcresultset = new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
            return tcresultset;
        } catch (tcDataSetException datasetE) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getUserDefinedFields", "Error occurred while getting user defined fields"));
            throw new tcAPIException("Error occurred while getting user defined fields");
        }
    }

    public tcResultSet getTaskAssignmentRule() throws tcAPIException {
        try {
            tcDataSet dataSet = new tcDataSet();
            // Returns rules of type Task Assignment, plus the rule named Default whatever its
            // type.
            dataSet.setQuery(getDataBase(), "select rul_name,rul_key from rul where (rul_type='Task Assignment' OR rul_name='Default') ");
            dataSet.executeQuery();
            tcResultSet tcresultset = new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
            return tcresultset;
        } catch (tcDataSetException datasetE) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getTaskAssignmentRule", "Error occurred while getting task assignment rules"));
            throw new tcAPIException("Error occurred while getting task assignment rules");
        }
    }

    /**
     * Saves the whole workflow in a fixed order: process details, then deletes, creates, basic
     * updates, data pulled back from storage, and finally sub details. updateWorkflowDetails
     * returns early for built-in processes, but that skips only the process row; the task steps
     * below still run.
     */
    public void updateWorkflow(WorkflowDefinition workflowDefinition) throws tcAPIException {
        try {
            // First update the common details
            updateWorkflowDetails(workflowDefinition);

            ArrayList vTaskList = workflowDefinition.getTaskList();
            HashMap hmTasks = workflowDefinition.getTasks();
            HashMap hmDeletedTasks = workflowDefinition.getDeletedTasks();
            //get all deleted tasks
             if(hmDeletedTasks != null) {
                     Set set = hmDeletedTasks.keySet();
                     for(Iterator itr = set.iterator();itr.hasNext();) {
                        String strDelTaskName = (String) itr.next();
                        TaskDefinition taskDef = (TaskDefinition)hmDeletedTasks.get(strDelTaskName);
                        // check if the task key exists, this is not a new task
                        String strTaskkey = taskDef.getKey();
                        // A task with a null or empty key was never stored, so there is nothing to
                        // delete.
                        if(strTaskkey !=null && !strTaskkey.equals("")) {
                            deleteTask(workflowDefinition,strDelTaskName,taskDef);
                        }
                     }
             }

            // Create all new tasks
            for (int i = 0; i < vTaskList.size(); i++) {
                // Every name in the task list must have an entry in getTasks(). A missing entry
                // makes taskDefinition null and fails on the next line.
                String s = (String)vTaskList.get(i);
                TaskDefinition taskDefinition = (TaskDefinition)hmTasks.get(s);
                if (taskDefinition.getUpdateAction() == 2) {
                    createTask(workflowDefinition, s);
                }
            }
            // Update the basic task details of any existing tasks
            for (int i = 0; i < vTaskList.size(); i++) {
                String s = (String)vTaskList.get(i);
                TaskDefinition taskDefinition = (TaskDefinition)hmTasks.get(s);
                if (taskDefinition.getUpdateAction() == 1) {
                    updateTask(workflowDefinition, s);
                }
            }
            // Take assignments and response codes of the new tasks from the stored workflow
            updateWorkflowFromSystem(workflowDefinition);

            // Update the sub details of new and changed tasks
            for (int i = 0; i < vTaskList.size(); i++) {
                String s = (String)vTaskList.get(i);
                TaskDefinition taskDefinition = (TaskDefinition)hmTasks.get(s);
                // Only actions 1 and 2 get sub details, and both take the same path. Any other
                // value, and every deleted task, is skipped. This runs after all creates and
                // updates, so each task in the list has already been written.
                switch (taskDefinition.getUpdateAction()) {
                case 1:
                    updateSubTask(workflowDefinition, s);
                    break;
                case 2:
                    updateSubTask(workflowDefinition, s);
                    break;
                }
            }

        } catch (tcAPIException apiE) {
            // Marks the container transaction rollback-only, so deletes and creates already done
            // in this call are undone. The exception is rethrown unchanged, keeping its error
            // code.
            getSessionContext().setRollbackOnly();
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateWorkflow", "Error occurred while saving the workflow"));
            throw apiE;
        } catch (Exception e) {
            // Any other exception, including a NullPointerException from a task name missing in
            // getTasks(), is wrapped with only its message, which may be null.
            getSessionContext().setRollbackOnly();
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateWorkflow", "Error occurred while saving the workflow"));
            throw new tcAPIException(e.getMessage());
        }
    }



    private void updateWorkflowDetails(WorkflowDefinition workflowDefinition) throws tcAPIException {
        // Update the common workflow details
        try {

            // A null key becomes an unquoted SQL null, so "pkg_key=null" matches no row.
            String strQuery = (new StringBuffer()).append("select pkg.PKG_ROWVER, tos.TOS_ROWVER from pkg pkg, tos tos where pkg.pkg_key=").append(toSqlLiteral(workflowDefinition.getKey())).append(" and tos.tos_key=").append(toSqlLiteral(workflowDefinition.getTosKey())).toString();
             tcDataSet rowVersionSet = new tcDataSet();
            rowVersionSet.setQuery(getDataBase(), strQuery);
            rowVersionSet.executeQuery();
            String modfiedName = workflowDefinition.getModifiedName();
            String tableKey = workflowDefinition.getTableKey();
                boolean defaultWorkflow = workflowDefinition.isDefaultWorkflow();
            boolean bAutoSave = workflowDefinition.isAutoSave();
            boolean bAutoPrePop = workflowDefinition.isAutoPrePopulate();
              String description = workflowDefinition.getDescription();
                   tcAtomicProcess tcatomicprocess = new tcAtomicProcess(this, workflowDefinition.getKey(), workflowDefinition.getTosKey(), rowVersionSet.getByteArray("pkg_rowver"), rowVersionSet.getByteArray("tos_rowver"));
                    // pkg_name comes from the stored process, read before any rename is applied,
                    // so the built-in check below uses the stored name. The comparisons ignore
                    // case. If either name is null the check is skipped and the update goes ahead.
                    String processName = tcatomicprocess.getString("pkg_name");
                    String resourceName = workflowDefinition.getResource();
                    // Built-in processes are left unchanged
                    if(processName != null && resourceName != null) {
                            if(processName.equalsIgnoreCase("Installation Process") && resourceName.equalsIgnoreCase("Installation"))
                                return;
                            if(processName.equalsIgnoreCase("Xellerate Organization") && resourceName.equalsIgnoreCase("Xellerate Organization"))
                                    return;
                            if(processName.equalsIgnoreCase("Xellerate User") && resourceName.equalsIgnoreCase("Xellerate User"))
                                    return;
                            if(resourceName.equalsIgnoreCase("Request") && (processName.equalsIgnoreCase("User Registration") || processName.equalsIgnoreCase("User Profile Edit") || processName.equalsIgnoreCase("Standard Approval")))
                                                return;
                    }
                    // The new name is also copied into the definition because
                    // updateWorkflowFromSystem later reloads the stored workflow by getName().
                    // Without this, a renamed process would be looked up under its old name.
                    if(modfiedName != null && !modfiedName.equals("")) {
                            tcatomicprocess.setString("pkg_name", modfiedName);
                            workflowDefinition.setName(modfiedName);
                    }
                    // Unlike createProcess, an empty or null value here writes "" and clears the
                    // stored form key instead of leaving it unchanged.
                    if(tableKey != null && !tableKey.equals(""))
                            tcatomicprocess.setString("sdk_key", tableKey);
                    else
                            tcatomicprocess.setString("sdk_key", "");
                    // All three flags are always written, so false overwrites a stored true.
                    // createProcess, by contrast, only ever writes a true default flag.
                    tcatomicprocess.setBoolean("pkg_obj_default", defaultWorkflow);
                    tcatomicprocess.setBoolean("tos_autosave", bAutoSave);
                    tcatomicprocess.setBoolean("tos_auto_prepop", bAutoPrePop);
                    if(description != null && !description.equals(""))
                        tcatomicprocess.setString("tos_instance_src_field", description);
                    else
                        tcatomicprocess.setString("tos_instance_src_field", "");

                    if(!tcatomicprocess.save()) {
                        tcError rejections[] = tcatomicprocess.getRejections();
                        tcError errors[] = tcatomicprocess.getErrors();
                        tcatomicprocess.removeErrorReceiver(this);
                        if(rejections.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateWorkflowDetails", new StringBuffer().append("maoErrors:").append(rejections[0].isDescription).toString()));
                            throw new tcAPIException((new StringBuilder()).append(rejections[0].isDescription).append("").toString());
                        } else if(errors.length > 0) {
                             apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateWorkflowDetails", new StringBuffer().append("maoErrors1:").append(errors[0].isDescription).toString()));
                             throw new tcAPIException((new StringBuilder()).append(errors[0].isDescription).append("").toString());
                        } else {
                             apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateWorkflowDetails", "Error occurred while updating workflow."));
                             throw new tcAPIException("Error occurred while updating workflow.");
                        }
                    }
            
        } catch (tcDataSetException datasetE) {
            // Only data-set failures are caught here. A tcAPIException from the failed save below
            // leaves this method unchanged.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateWorkflowDetails", (new StringBuffer()).append("Error occurred while updating workflow ").append(workflowDefinition.getName()).toString(), datasetE.getMessage()), datasetE);
            throw new tcAPIException("UpdateWorkflowError", "Error occurred while updating workflow");
        }
    }

    /**
     * For example, O'Brien becomes 'O''Brien' and null becomes null without quotes.
     */
    private static String toSqlLiteral(Object value) {
        // Quotes are doubled so the value stays inside the SQL literal
        return value == null ? "null" : "'" + value.toString().replace("'", "''") + "'";
    }

    private void updateWorkflowFromSystem(WorkflowDefinition workflowDefinition) throws tcAPIException {
            // The workflow is looked up by its current name, which may have just been renamed in
            // updateWorkflowDetails.
            WorkflowDefinition systemWorkflowDefinition = getWorkflowDefinition(workflowDefinition.getName());
            ArrayList vTaskList = workflowDefinition.getTaskList();
            HashMap hmTasks = workflowDefinition.getTasks();
            for (int i = 0; i < vTaskList.size(); i++) {
                String taskName = (String) vTaskList.get(i);
                TaskDefinition browserTaskDefinition = (TaskDefinition) hmTasks.get(taskName);
                TaskDefinition systemTaskDefinition = systemWorkflowDefinition.getTask(taskName);
                // Only tasks with action 2 that appear both in the request and in the stored
                // workflow take assignments and response codes from storage. A task missing on
                // either side is skipped and causes no error.
                if (browserTaskDefinition != null && systemTaskDefinition != null && browserTaskDefinition.getUpdateAction() == 2) {
                    updateAssignmentFromSystem(browserTaskDefinition, systemTaskDefinition);
                    updateResponseCodeFromSystem(browserTaskDefinition, systemTaskDefinition);
                }
            }

    }

    /**
     * Applies each kind of sub detail for one task, in this fixed order.
     */
    private void updateSubTask(WorkflowDefinition workflowDefinition, String taskName)throws tcAPIException {
           TaskDefinition taskDefinition = workflowDefinition.getTask(taskName);
           updateAssignment(taskDefinition);
           updateObjectStatusMapping(taskDefinition);
           updateResponseCode(taskDefinition);
           updateDependOnTask(workflowDefinition, taskDefinition);
           updateUndoTask(workflowDefinition, taskDefinition);
           updateRecoveryTask(workflowDefinition, taskDefinition);
           updateTaskAdapterVariables(workflowDefinition, taskDefinition);
           updateTaskEmailNotifications(workflowDefinition, taskDefinition);
    }



}
