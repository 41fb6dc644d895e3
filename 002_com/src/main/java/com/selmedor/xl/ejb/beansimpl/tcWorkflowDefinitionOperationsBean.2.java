package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.vo.workflow.AdapterMapping;
import com.selmedor.xl.vo.workflow.EmailNotification;
import com.selmedor.xl.vo.workflow.ResponseDefinition;
import com.selmedor.xl.vo.workflow.StatusMapping;
import com.selmedor.xl.vo.workflow.TaskAssignment;
import com.selmedor.xl.vo.workflow.TaskDefinition;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import javax.ejb.SessionBean;

/**
 * Session bean that serves workflow definition operations. The method shown builds a complete
 * definition from the database in one call.
 */
public class tcWorkflowDefinitionOperationsBean
        extends tcBaseUtility implements SessionBean, tcWorkflowDefinitionOperationsIntf {

    /**
     * Reads a workflow definition from the database and assembles it into a
     * WorkflowDefinition with its tasks, mappings, responses and notifications.
     */
    private WorkflowDefinition getWorkflowDefinition(tcDataSet workflowDS)
            throws tcAPIException, tcDataSetException {
        // tosKey restricts every later query to this workflow's tasks.
        String pkgKey = workflowDS.getString("pkg_key");
        String tosKey = workflowDS.getString("tos_key");
        WorkflowDefinition wflwDef = new WorkflowDefinition();
        wflwDef.setKey(pkgKey);
        wflwDef.setTosKey(tosKey);
        wflwDef.setName(workflowDS.getString("pkg_name"));
        wflwDef.setResource(workflowDS.getString("obj_name"));
        wflwDef.setResourceKey(workflowDS.getString("obj_key"));
        wflwDef.setTable(workflowDS.getString("sdk_name"));
        wflwDef.setTableKey(workflowDS.getString("sdk_key"));
        wflwDef.setDescription(workflowDS.getString("tos_instance_src_field"));
        wflwDef.setType(workflowDS.getString("pkg_type"));
        wflwDef.setAutoPrePopulate(workflowDS.getBoolean("tos_auto_prepop"));
        wflwDef.setAutoSave(workflowDS.getBoolean("tos_autosave"));
        wflwDef.setDefaultWorkflow(workflowDS.getBoolean("pkg_obj_default"));

        // Maps each trigger task name (decoded value) to a column code derived from the encoded
        // value. These names are later matched as prefixes of task names.
        String lkuQuery = "select lkv_decoded,lkv_encoded from lku lku left outer join lkv lkv on lku.lku_key=lkv.lku_key where lku_type_string_key='Lookup.USR_PROCESS_TRIGGERS'";
        tcDataSet moLKUDataSet = new tcDataSet();
        moLKUDataSet.setQuery(getDataBase(), lkuQuery);
        moLKUDataSet.executeQuery();
        Hashtable userTriggerTasks = new Hashtable();
        for (int i = 0; i < moLKUDataSet.getRowCount(); i++) {
            moLKUDataSet.goToRow(i);
            String taskName = moLKUDataSet.getString("lkv_decoded");
            String columnName = moLKUDataSet.getString("lkv_encoded");
            String columnCode = getColumnCode(columnName);
            userTriggerTasks.put(taskName, columnCode);
        }

        lkuQuery = "select lkv_decoded,lkv_encoded from lku lku left outer join lkv lkv on lku.lku_key=lkv.lku_key where lku_type_string_key='Lookup.ACT_PROCESS_TRIGGERS'";
        moLKUDataSet = new tcDataSet();
        moLKUDataSet.setQuery(getDataBase(), lkuQuery);
        moLKUDataSet.executeQuery();
        Hashtable orgTriggerTasks = new Hashtable();
        for (int i = 0; i < moLKUDataSet.getRowCount(); i++) {
            moLKUDataSet.goToRow(i);
            String taskName = moLKUDataSet.getString("lkv_decoded");
            String columnName = moLKUDataSet.getString("lkv_encoded");
            String columnCode = getColumnCode(columnName);
            orgTriggerTasks.put(taskName, columnCode);
        }

        ArrayList formTriggerFields = new ArrayList();
        // Form fields exist only when the workflow has a form. Only fields of the form's active
        // version with a non-blank field type are used, and they are matched by label, not by
        // name.
        if (!workflowDS.isNull("sdk_key")) {
            String formQuery =
                    "select sdc_name, sdc_label from sdc sdc, sdk sdk " +
                    " where sdk.sdk_key = sdc.sdk_key and sdk.sdk_active_version=sdc.sdc_version " +
                    " and sdc.sdc_field_type!=' ' and sdk.sdk_key=" +
                    workflowDS.getString("sdk_key");
            tcDataSet moFormDataSet = new tcDataSet();
            moFormDataSet.setQuery(getDataBase(), formQuery);
            moFormDataSet.executeQuery();
            for (int i = 0; i < moFormDataSet.getRowCount(); i++) {
                moFormDataSet.goToRow(i);
                String fieldName = moFormDataSet.getString("sdc_label");
                formTriggerFields.add(fieldName);
            }
        }

        // Loads one TaskDefinition per non-deleted task. The outer joins keep tasks that have no
        // event or adapter.
        tcDataSet moDataSet = new tcDataSet();
        String msQuery =
                "select mil.mil_key, mil.mil_name, mil.evt_key, adp.adp_key, evt.evt_name, " +
                "mil.mil_description, mil.mil_conditional, mil.mil_required_complete, " +
                "mil.mil_create_multiple, mil.mil_cancel_while_pending, " +
                "mil.mil_disable_manual_insert, mil.mil_app_effect, mil.mil_retry_period, " +
                "mil.mil_retry_count, mil.mil_comp_on_rec, mil.mil_child_table_name, " +
                "mil.mil_trigger_type, mil.mil_offlined, " +
                "adp_status, adp_type " + "from mil mil " +
                "left outer join evt evt on mil.evt_key=evt.evt_key " +
                "left outer join adp adp on adp.evt_key=evt.evt_key " +
                "where mil.mil_is_soft_delete is null and " + "mil.tos_key = " +
                tosKey;
        moDataSet.setQuery(getDataBase(), msQuery);
        moDataSet.executeQuery();
        for (int i = 0; i < moDataSet.getRowCount(); i++) {
            moDataSet.goToRow(i);
            TaskDefinition taskDef = new TaskDefinition();
            taskDef.setCompleteOnRecovery(moDataSet.getBoolean("mil_comp_on_rec"));
            taskDef.setDescription(moDataSet.getString("mil_description"));
            taskDef.setKey(moDataSet.getString("mil_key"));
            taskDef.setName(moDataSet.getString("mil_name"));
            // A blank or null adapter key marks the task as an event handler, and its event key is
            // stored in the adapter key slot instead. The event name is stored as the adapter name
            // in both cases.
            if ((moDataSet.getString("adp_key") != null) &&
                    (!moDataSet.getString("adp_key").trim().equals(""))) {
                taskDef.setTaskAdapterKey(moDataSet.getString("adp_key"));
            } else {
                taskDef.setEventHandler(true);
                taskDef.setTaskAdapterKey(moDataSet.getString("evt_key"));
            }
            taskDef.setTaskAdapter(moDataSet.getString("evt_name"));
            taskDef.setConditionalTask(moDataSet.getBoolean("mil_conditional"));
            taskDef.setRequiredComplete(moDataSet.getBoolean("mil_required_complete"));
            taskDef.setAllowMultiple(moDataSet.getBoolean("mil_create_multiple"));
            taskDef.setCancelWhilePending(moDataSet.getBoolean("mil_cancel_while_pending"));
            taskDef.setManualInsertNotAllowed(moDataSet.getBoolean("mil_disable_manual_insert"));
            taskDef.setTaskEffect(moDataSet.getString("mil_app_effect"));
            taskDef.setRetryPeriod(moDataSet.getString("mil_retry_period"));
            taskDef.setRetryCount(moDataSet.getString("mil_retry_count"));

            //Setting the childTable for the task.
            taskDef.setChildTable(moDataSet.getString("mil_child_table_name"));
            taskDef.setTriggerType(moDataSet.getString("mil_trigger_type"));

            //set the offlined flag
            taskDef.setOfflined(moDataSet.getBoolean("mil_offlined"));

            // Workflow name and resource are the same for every task. Only the task name changes
            // in this check.
            String objName = wflwDef.getResource();
            String wkflwName = wflwDef.getName();
            String name = taskDef.getName();

            // Tasks to be set as Not modifiable
            if ((wkflwName != null) && (objName != null) && (name != null)) {
                if (wkflwName.equalsIgnoreCase("Installation Process") &&
                        objName.equalsIgnoreCase("Installation") &&
                        (name.equalsIgnoreCase("Enter Info into Oracle Identity Manager") ||
                                name.equalsIgnoreCase("Install Application"))) {
                    taskDef.setTaskNotRemovable(true);
                    taskDef.setTaskNameUpdatable(false);
                }
                if (wkflwName.equalsIgnoreCase("Xellerate Organization") &&
                        objName.equalsIgnoreCase("Xellerate Organization") &&
                        (name.equalsIgnoreCase("Add Organization") ||
                                name.equalsIgnoreCase("Disable Organization") ||
                                name.equalsIgnoreCase("Enable Organization") ||
                                name.equalsIgnoreCase("Delete Organization") ||
                                name.equalsIgnoreCase("Move Organization"))) {
                    taskDef.setTaskNotRemovable(true);
                    taskDef.setTaskNameUpdatable(false);
                }
                if (wkflwName.equalsIgnoreCase("Xellerate User") &&
                        objName.equalsIgnoreCase("Xellerate User") &&
                        (name.equalsIgnoreCase("Add User") ||
                                name.equalsIgnoreCase("Disable User") ||
                                name.equalsIgnoreCase("Enable User") ||
                                name.equalsIgnoreCase("Delete User") ||
                                name.equalsIgnoreCase("Archive User Data") ||
                                name.equalsIgnoreCase("Move To New Organization"))) {
                    taskDef.setTaskNotRemovable(true);
                    taskDef.setTaskNameUpdatable(false);
                }
                if (objName.equalsIgnoreCase("Request")) {
                    if (((wkflwName.equalsIgnoreCase("User Registration")) ||
                            (wkflwName.equalsIgnoreCase("User Registration"))) &&
                            ((name.equalsIgnoreCase("Provide Information")) ||
                                    (name.equalsIgnoreCase(
                                            "Awaiting Approval Data")))) {
                        taskDef.setTaskNotRemovable(true);
                        taskDef.setTaskNameUpdatable(false);
                    }
                    if ((wkflwName.equalsIgnoreCase("standard Approval")) &&
                            ((name.equalsIgnoreCase("Provide Data For Object")) ||
                                    (name.equalsIgnoreCase(
                                            "Awaiting Object Data")) ||
                                    (name.equalsIgnoreCase(
                                            "Awaiting Approval Data")) ||
                                    (name.equalsIgnoreCase("Approve")))) {
                        taskDef.setTaskNotRemovable(true);
                        taskDef.setTaskNameUpdatable(false);
                    }
                }
            }
            // Derives the task adapter status. A status other than "OK" counts as ready only for
            // an event handler, meaning no adapter key but an event key. Otherwise it is
            // adpUnavailable. With an OK status, only types "T" and "A" are ready. Any other type
            // gives, for example, "incorrectAdpType:: X" for type "X".
            String adapterStatus = "ready";
            // Values are trimmed before comparison, so padding in the status and type columns does
            // not change the result.
            String sAdpStatus = moDataSet.getString("adp_status").trim();
            String sAdpType = moDataSet.getString("adp_type").trim();
            if (!sAdpStatus.equals("OK")) {
                if (moDataSet.getString("adp_key").equals("") &&
                        (!moDataSet.getString("evt_key").equals(""))) {
                    adapterStatus = "ready";
                } else {
                    adapterStatus = "adpUnavailable";
                }
            } else {
                if (sAdpType.equals("T") || sAdpType.equals("A")) {
                    adapterStatus = "ready";
                } else {
                    adapterStatus = "incorrectAdpType:: " + sAdpType;
                }
            }
            taskDef.setTaskAdapterStatus(adapterStatus);
            // Only tasks whose effect is neither ENABLE nor DISABLE are checked against trigger
            // names, in a fixed order: form fields first, then user lookup triggers, then
            // organization lookup triggers. A later group is tried only when no earlier group
            // matched.
            if (!taskDef.getTaskEffect().equalsIgnoreCase("ENABLE") &&
                    !taskDef.getTaskEffect().equalsIgnoreCase("DISABLE")) {
                boolean taskEffectSet = false;
                Iterator formTriggerFieldNames = formTriggerFields.iterator();
                while (formTriggerFieldNames.hasNext()) {
                    String triggerFieldName = (String) formTriggerFieldNames.next();
                    // A trigger task is recognised by name prefix. For example, a form field
                    // labelled "Email" gives the prefix "Email Updated", which matches tasks named
                    // "Email Updated" or "Email Updated 2".
                    String triggerTaskName = triggerFieldName + " Updated";
                    // No match ends the loop, so when several fields match, the last one in list
                    // order sets the effect field.
                    if (taskDef.getName().startsWith(triggerTaskName)) {
                        taskDef.setTaskEffect("Field Change");
                        taskDef.setTaskEffectField(triggerFieldName);
                        taskDef.setTaskNameUpdatable(false);
                        taskDef.setTaskNotRemovable(true);
                        taskEffectSet = true;
                    }
                }
                if (!taskEffectSet) {
                    Enumeration userTriggerTaskNames = userTriggerTasks.keys();
                    while (userTriggerTaskNames.hasMoreElements()) {
                        String triggerTaskName = (String) userTriggerTaskNames.nextElement();
                        // Hashtable key order is not defined, so when several trigger names are
                        // prefixes of one task name, which one sets the effect field is not fixed.
                        if (taskDef.getName().startsWith(triggerTaskName)) {
                            taskDef.setTaskEffect("User Field Change");
                            taskDef.setTaskEffectField((String) userTriggerTasks.get(triggerTaskName));
                            taskDef.setTaskNameUpdatable(false);
                            taskDef.setTaskNotRemovable(true);
                            taskEffectSet = true;
                        }
                    }
                }
                if (!taskEffectSet) {
                    Enumeration orgTriggerTaskNames = orgTriggerTasks.keys();
                    while (orgTriggerTaskNames.hasMoreElements()) {
                        String triggerTaskName = (String) orgTriggerTaskNames.nextElement();
                        if (taskDef.getName().startsWith(triggerTaskName)) {
                            taskDef.setTaskEffect("Org Field Change");
                            taskDef.setTaskEffectField((String) orgTriggerTasks.get(triggerTaskName));
                            taskDef.setTaskNameUpdatable(false);
                            taskDef.setTaskNotRemovable(true);
                        }
                    }
                }
            }
            // This runs after the protected-task rules above, so an ENABLE or DISABLE task always
            // ends up with an updatable name, even if one of those rules had marked it not
            // updatable.
            if (taskDef.getTaskEffect().equalsIgnoreCase("ENABLE") ||
                    taskDef.getTaskEffect().equalsIgnoreCase("DISABLE")) {
                taskDef.setTaskNameUpdatable(true);
            }
            // Tasks are stored so they can be fetched by name, which all following steps depend
            // on.
            wflwDef.setTask(taskDef);
        }
        // From here on every query finds its task by name through getTask, so it only works after
        // the loop above has added every task. A row whose mil_name matches no loaded task aborts
        // the whole read with a tcAPIException. The soft-delete filter must therefore match the
        // one in the task query.
        moDataSet = new tcDataSet();
        // The left outer join with count(osi.mil_key) gives 0 for tasks with no instances instead
        // of dropping them, so every loaded task gets its instance flag set.
        msQuery =
                "select mil.mil_key, mil.mil_name, count(osi.mil_key) as INSTANCECOUNTER " +
                "from mil mil " +
                "left outer join osi osi on mil.mil_key=osi.mil_key and osi.tos_key=" +
                tosKey + " " + "WHERE mil.mil_is_soft_delete is null and " +
                "mil.tos_key=" + tosKey + " " +
                "GROUP BY mil.mil_key, mil.mil_name";
        moDataSet.setQuery(getDataBase(), msQuery);
        moDataSet.executeQuery();
        for (int i = 0; i < moDataSet.getRowCount(); i++) {
            moDataSet.goToRow(i);
            String taskName = moDataSet.getString("mil_name");
            TaskDefinition taskDef = wflwDef.getTask(taskName);
            if (taskDef == null)
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving existing task instances information");
            else {
                // Any instance of the task within this tos_key marks it present.
                long instanceCounter = moDataSet.getLong("INSTANCECOUNTER");
                if (instanceCounter > 0)
                    taskDef.setTaskInstancePresent(true);
                else
                    taskDef.setTaskInstancePresent(false);
            }
        }
        // Both the task and the task it depends on must be non-deleted for a dependency to be
        // loaded. A task may collect several dependencies.
        moDataSet = new tcDataSet();
        msQuery =
                "select dep.mil_key, dep.dep_key, mil.mil_name, mil1.mil_name as dep_mil_name " +
                "from dep dep, mil mil, mil mil1 " +
                "where mil.mil_key=dep.mil_key and mil.mil_is_soft_delete is null " +
                "and mil1.mil_key=dep.dep_key and mil1.mil_is_soft_delete is null " +
                "and dep.tos_key = " + tosKey;
        moDataSet.setQuery(getDataBase(), msQuery);
        moDataSet.executeQuery();
        for (int i = 0; i < moDataSet.getRowCount(); i++) {
            moDataSet.goToRow(i);
            String taskName = moDataSet.getString("mil_name");
            TaskDefinition taskDef = wflwDef.getTask(taskName);
            if (taskDef == null)
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving dependent task information");
            else {
                String dependsOnTaskName = moDataSet.getString("dep_mil_name");
                taskDef.addDependsOnTask(dependsOnTaskName);
            }
        }
        // Undo and recovery links follow the same rule: both ends must be non-deleted, and the
        // linked task is recorded by name, not by key.
        moDataSet = new tcDataSet();
        msQuery =
                "select unm.mil_key, unm.unm_undo_mil_key, mil.mil_name, mil1.mil_name as unm_undo_mil_name " +
                "from unm unm, mil mil, mil mil1 " +
                "where mil.mil_key=unm.mil_key and mil.mil_is_soft_delete is null " +
                "and mil1.mil_key=unm.unm_undo_mil_key and mil1.mil_is_soft_delete is null " +
                "and unm.tos_key = " + tosKey;
        moDataSet.setQuery(getDataBase(), msQuery);
        moDataSet.executeQuery();
        for (int i = 0; i < moDataSet.getRowCount(); i++) {
            moDataSet.goToRow(i);
            String taskName = moDataSet.getString("mil_name");
            TaskDefinition taskDef = wflwDef.getTask(taskName);
            if (taskDef == null)
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving undo task information");
            else {
                String undoTaskName = moDataSet.getString("unm_undo_mil_name");
                taskDef.setUndoTask(undoTaskName);
            }
        }
        moDataSet = new tcDataSet();
        msQuery =
                "select rvm.mil_key, rvm.rvm_recovery_mil_key, mil.mil_name, mil1.mil_name as rvm_recovery_mil_name " +
                "from rvm rvm, mil mil, mil mil1 " +
                "where mil.mil_key=rvm.mil_key and mil.mil_is_soft_delete is null " +
                "and mil1.mil_key=rvm.rvm_recovery_mil_key and mil1.mil_is_soft_delete is null " +
                "and rvm.tos_key = " + tosKey;
        moDataSet.setQuery(getDataBase(), msQuery);
        moDataSet.executeQuery();
        for (int i = 0; i < moDataSet.getRowCount(); i++) {
            moDataSet.goToRow(i);
            String taskName = moDataSet.getString("mil_name");
            TaskDefinition taskDef = wflwDef.getTask(taskName);
            if (taskDef == null)
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving recovery task information");
            else {
                String recoveryTaskName =
                        moDataSet.getString("rvm_recovery_mil_name");
                taskDef.setRecoveryTask(recoveryTaskName);
            }
        }
        moDataSet = new tcDataSet();
        msQuery =
                "select rsc.rsc_key, rsc.mil_key, mil.mil_name, rsc.sta_key, sta.sta_status, " +
                "rsc.rsc_data, rsc.rsc_desc " + "from rsc rsc, mil mil, sta sta " +
                "where mil.mil_key=rsc.mil_key and mil.mil_is_soft_delete is null " +
                "and rsc.sta_key=sta.sta_key and mil.tos_key = " + tosKey;
        moDataSet.setQuery(getDataBase(), msQuery);
        moDataSet.executeQuery();
        for (int i = 0; i < moDataSet.getRowCount(); i++) {
            moDataSet.goToRow(i);
            String taskName = moDataSet.getString("mil_name");
            TaskDefinition taskDef = wflwDef.getTask(taskName);
            if (taskDef == null)
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving responses");
            else {
                ResponseDefinition respDef = new ResponseDefinition();
                respDef.setKey(moDataSet.getString("rsc_key"));
                respDef.setResponse(moDataSet.getString("rsc_data"));
                respDef.setResponseDescription(moDataSet.getString("rsc_desc"));
                respDef.setStatus(moDataSet.getString("sta_status"));
                respDef.setStatusKey(moDataSet.getString("sta_key"));
                // Responses are stored under their response text, and the generated-task step
                // below looks them up by that same text.
                taskDef.setResponse(respDef.getResponse(), respDef);
            }
        }
        // Must run after the responses query, because the generated task is attached to the
        // ResponseDefinition found by its response text on the task.
        moDataSet = new tcDataSet();
        msQuery =
                "select rgm.rsc_key, rgm.mil_key, rsc.mil_key, milg.mil_name as rgm_mil_name, " +
                "mil.mil_name, rsc.rsc_data " +
                "from rgm rgm, rsc rsc, mil mil, mil milg " +
                "where milg.mil_key=rgm.mil_key and milg.mil_is_soft_delete is null " +
                "and rgm.rsc_key=rsc.rsc_key " +
                "and mil.mil_key=rsc.mil_key and mil.mil_is_soft_delete is null and mil.tos_key = " +
                tosKey;
        moDataSet.setQuery(getDataBase(), msQuery);
        moDataSet.executeQuery();
        for (int i = 0; i < moDataSet.getRowCount(); i++) {
            moDataSet.goToRow(i);
            String taskName = moDataSet.getString("mil_name");
            TaskDefinition taskDef = wflwDef.getTask(taskName);
            if (taskDef == null)
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving response generated tasks information");
            else {
                String response = moDataSet.getString("rsc_data");
                // The response text read here must match a response already stored on the task by
                // the previous step.
                ResponseDefinition respDef =
                        taskDef.getResponseDefinition(response);
                String genTaskName = moDataSet.getString("rgm_mil_name");
                respDef.setGeneratedTask(genTaskName);
            }
        }
        // "mav.rml_key is null" keeps only mappings that belong to the task adapter. Mappings that
        // belong to an assignment rule carry an rml_key and are loaded per assignment further
        // down.
        moDataSet = new tcDataSet();
        msQuery =
                "select mav.mav_key, mav.mil_key, mil.mil_name, mav.adv_key, adv.adv_name, adv.adv_data_type, " +
                "mav.spd_key, spd.spd_field_name, mav.svd_key, adv.svd_key as IT_RESOURCE, " +
                "svd.svd_svr_type, mav.mav_map_to, mav.mav_map_qualifier, mav.mav_map_value, mav.mav_display_value, " +
                "mav.mav_field_length, mav.mav_udf, " +
                "mav.svr_key, svr.svr_name, " +
                "mav.mav_map_old_value, mav.mav_map_child_table_name " +
                "from mav mav " +
                "left outer join spd spd on spd.spd_key=mav.spd_key " +
                "left outer join svd svd on svd.svd_key=mav.svd_key " +
                "left outer join svr svr on svr.svr_key=mav.svr_key, " +
                "mil mil, adv adv " +
                "where spd.spd_is_soft_delete is null and " +
                "svd.svd_is_soft_delete is null and " +
                "svr.svr_is_soft_delete is null and " +
                "mil.mil_is_soft_delete is null and " +
                "mil.mil_key=mav.mil_key and " +
                "adv.adv_key=mav.adv_key and " + "mav.rml_key is null and " +
                "mil.tos_key = " + tosKey;
        // Every row found becomes a mapped entry, marked with setMapped(true), on the task
        // adapter.
        moDataSet.setQuery(getDataBase(), msQuery);
        moDataSet.executeQuery();
        for (int i = 0; i < moDataSet.getRowCount(); i++) {
            moDataSet.goToRow(i);
            String taskName = moDataSet.getString("mil_name");
            TaskDefinition taskDef = wflwDef.getTask(taskName);
            if (taskDef == null)
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving mapped task adapter mappings information");
            else {
                AdapterMapping adpMap = new AdapterMapping();
                adpMap.setKey(moDataSet.getString("mav_key"));
                adpMap.setAdapterVariableKey(moDataSet.getString("adv_key"));
                adpMap.setAdapterVariableName(moDataSet.getString("adv_name"));
                adpMap.setDataType(moDataSet.getString("adv_data_type"));
                adpMap.setItResourceDefPropertyKey(moDataSet.getString("spd_key"));
                adpMap.setItResourceDefPropertyName(moDataSet.getString("spd_field_name"));
                adpMap.setAdvITResourceDefinitionKey(moDataSet.getString("IT_RESOURCE"));
                adpMap.setItResourceDefKey(moDataSet.getString("svd_key"));
                adpMap.setItResourceDefName(moDataSet.getString("svd_svr_type"));
                adpMap.setMapTo(moDataSet.getString("mav_map_to"));
                adpMap.setMappingQualifier(moDataSet.getString("mav_map_qualifier"));
                adpMap.setValue(moDataSet.getString("mav_map_value"));
                adpMap.setDisplayValue(moDataSet.getString("mav_display_value"));
                adpMap.setFieldLength(moDataSet.getString("mav_field_length"));
                adpMap.setMapUserDefinedField(moDataSet.getString("mav_udf"));
                adpMap.setItResourceKey(moDataSet.getString("svr_key"));
                adpMap.setItResourceName(moDataSet.getString("svr_name"));
                adpMap.setOldValue(moDataSet.getString("mav_map_old_value"));
                adpMap.setChildTableName(moDataSet.getString("mav_map_child_table_name"));
                adpMap.setMapped(true);
                taskDef.setTaskAdapterMapping(adpMap);
            }
        }
        // This must run after the mapped-variable query above. Variables that already have a
        // mapping are skipped by key, and only variables with none are added as unmapped. Each
        // such addition overrides the adapter status computed earlier with mappingIncomplete.
        moDataSet = new tcDataSet();
        // Both 'USED' and 'Resolve at runtime' variables are treated as needing a mapping for task
        // adapters. The assignment-adapter check further down looks only at 'Resolve at runtime'.
        msQuery =
                "select mil.mil_key, mil.mil_name, mil.evt_key, adp.adp_name, adv.adv_key, adv.adv_data_type, " +
                "adv.adv_name, adv.svd_key " + "from mil mil, adp adp, adv adv " +
                "where (adv.adv_map_to = 'USED' or adv.adv_map_to = 'Resolve at runtime') " +
                "and adv.adp_key=adp.adp_key " +
                "and mil.evt_key=adp.evt_key and mil.mil_is_soft_delete is null and " +
                "mil.tos_key = " + tosKey;
        moDataSet.setQuery(getDataBase(), msQuery);
        moDataSet.executeQuery();
        for (int i = 0; i < moDataSet.getRowCount(); i++) {
            moDataSet.goToRow(i);
            String taskName = moDataSet.getString("mil_name");
            TaskDefinition taskDef = wflwDef.getTask(taskName);
            if (taskDef == null)
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving unmapped task adapter mapping information");
            else {
                // Compares by adapter variable key only, so a variable mapped once is never also
                // listed as unmapped.
                HashSet adapterMappings = taskDef.getTaskAdapterMappings();
                Iterator mappingIt = adapterMappings.iterator();
                boolean alreadyMapped = false;
                while (mappingIt.hasNext()) {
                    AdapterMapping adapterMapping =
                            (AdapterMapping) mappingIt.next();
                    if (adapterMapping.getAdapterVariableKey().equals(moDataSet.getString("adv_key"))) {
                        alreadyMapped = true;
                        break;
                    }
                }
                if (!alreadyMapped) {
                    AdapterMapping adpMap = new AdapterMapping();
                    adpMap.setAdapterVariableKey(moDataSet.getString("adv_key"));
                    adpMap.setAdapterVariableName(moDataSet.getString("adv_name"));
                    adpMap.setDataType(moDataSet.getString("adv_data_type"));
                    adpMap.setAdvITResourceDefinitionKey(moDataSet.getString("svd_key"));
                    adpMap.setMapped(false);
                    taskDef.setTaskAdapterMapping(adpMap);
                    // Overrides the status set from the adapter state above, even when that was
                    // "ready".
                    taskDef.setTaskAdapterStatus("mappingIncomplete");
                }
            }
        }
        moDataSet = new tcDataSet();
        msQuery =
                "select rml.rml_key, rml.rul_key, rml.evt_key, rul.rul_name, rml.mil_key, " +
                "mil.mil_name, adp.adp_key, adp.adp_name, rml.adp_status, rml.ugp_key, " +
                "ugp.ugp_name, rml.usr_key, usr.usr_login, usr.usr_first_name, usr.usr_last_name, " +
                "rml.emd_key, emd.emd_name, rml.rml_target_type, rml.rml_escalation_time, " +
                "rml.rml_sendmail, rml.rml_priority from rml rml " +
                "left outer join evt evt on rml.evt_key=evt.evt_key " +
                "left outer join ugp ugp on rml.ugp_key=ugp.ugp_key " +
                "left outer join usr usr on rml.usr_key=usr.usr_key " +
                "left outer join emd emd on rml.emd_key=emd.emd_key " +
                "left outer join adp adp on adp.evt_key=evt.evt_key, " +
                "mil mil, rul rul " + "where rml.rul_key=rul.rul_key " +
                "and mil.mil_key=rml.mil_key and mil.mil_is_soft_delete is null " +
                "and mil.tos_key = " + tosKey;
        moDataSet.setQuery(getDataBase(), msQuery);
        moDataSet.executeQuery();
        for (int i = 0; i < moDataSet.getRowCount(); i++) {
            moDataSet.goToRow(i);
            String taskName = moDataSet.getString("mil_name");
            TaskDefinition taskDef = wflwDef.getTask(taskName);
            if (taskDef == null)
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving task assignment information");
            else {
                TaskAssignment taskAssign = new TaskAssignment();
                taskAssign.setAssignmentAdapterKey(moDataSet.getString("adp_key"));
                taskAssign.setAssignmentAdapter(moDataSet.getString("adp_name"));
                // Converts the stored display texts "Ready" and "Mapping Incomplete" to the status
                // tokens used for task adapters. Any other value, including null, is passed
                // through unchanged.
                String adpStatus = moDataSet.getString("adp_status");
                if (adpStatus != null && adpStatus.equals("Ready"))
                    adpStatus = "ready";
                else if (adpStatus != null &&
                        adpStatus.equals("Mapping Incomplete"))
                    adpStatus = "mappingIncomplete";
                taskAssign.setAdapterStatus(adpStatus);
                taskAssign.setEmailTemplateKey(moDataSet.getString("emd_key"));
                taskAssign.setEmailTemplate(moDataSet.getString("emd_name"));
                taskAssign.setEscalationTime(moDataSet.getString("rml_escalation_time"));
                taskAssign.setGroupKey(moDataSet.getString("ugp_key"));
                taskAssign.setGroupName(moDataSet.getString("ugp_name"));
                taskAssign.setKey(moDataSet.getString("rml_key"));
                taskAssign.setPriority(moDataSet.getString("rml_priority"));
                taskAssign.setRuleKey(moDataSet.getString("rul_key"));
                taskAssign.setRuleName(moDataSet.getString("rul_name"));
                taskAssign.setSendEmail(moDataSet.getBoolean("rml_sendmail"));
                taskAssign.setTargetType(moDataSet.getString("rml_target_type"));
                taskAssign.setUserKey(moDataSet.getString("usr_key"));
                taskAssign.setUserName(moDataSet.getString("usr_login"));
                String msFullName =
                        moDataSet.getString("usr_first_name") + " " +
                        moDataSet.getString("usr_last_name");
                taskAssign.setUserFullName(msFullName);
                // Runs two more queries for each assignment row: its mapped adapter variables and
                // its unmapped 'Resolve at runtime' variables. The cost grows with the number of
                // assignment rules.
                tcDataSet moDataSet1 = new tcDataSet();
                msQuery =
                        "select mav.mav_key, mav.mil_key, mil.mil_name, mav.adv_key, adv.adv_name, adv.adv_data_type, " +
                        "mav.spd_key, spd.spd_field_name, mav.svd_key, adv.svd_key as IT_RESOURCE, " +
                        "svd.svd_svr_type, mav.mav_map_to, mav.mav_map_qualifier, mav.mav_map_value, mav.mav_display_value, " +
                        "mav.mav_field_length, mav.mav_udf, " +
                        "mav.svr_key, svr.svr_name, " +
                        "mav.mav_map_old_value, mav.mav_map_child_table_name " +
                        "from mav mav " +
                        "left outer join spd spd on spd.spd_key=mav.spd_key " +
                        "left outer join svd svd on svd.svd_key=mav.svd_key " +
                        "left outer join svr svr on svr.svr_key=mav.svr_key, " +
                        "mil mil, adv adv " + "where spd.spd_is_soft_delete is null and " +
                        "svd.svd_is_soft_delete is null and " +
                        "svr.svr_is_soft_delete is null and " +
                        "mil.mil_is_soft_delete is null and " +
                        "mil.mil_key=mav.mil_key and " +
                        "adv.adv_key=mav.adv_key and " + "mav.rml_key=" +
                        moDataSet.getString("rml_key") + " and " +
                        "mil.tos_key = " + tosKey;
                moDataSet1.setQuery(getDataBase(), msQuery);
                moDataSet1.executeQuery();
                for (int j = 0; j < moDataSet1.getRowCount(); j++) {
                    moDataSet1.goToRow(j);
                    AdapterMapping adpMap = new AdapterMapping();
                    adpMap.setKey(moDataSet1.getString("mav_key"));
                    adpMap.setAdapterVariableKey(moDataSet1.getString("adv_key"));
                    adpMap.setAdapterVariableName(moDataSet1.getString("adv_name"));
                    adpMap.setDataType(moDataSet1.getString("adv_data_type"));
                    adpMap.setItResourceDefPropertyKey(moDataSet1.getString("spd_key"));
                    adpMap.setItResourceDefPropertyName(moDataSet1.getString("spd_field_name"));
                    adpMap.setItResourceDefKey(moDataSet1.getString("svd_key"));
                    adpMap.setAdvITResourceDefinitionKey(moDataSet1.getString("IT_RESOURCE"));
                    adpMap.setItResourceDefName(moDataSet1.getString("svd_svr_type"));
                    adpMap.setMapTo(moDataSet1.getString("mav_map_to"));
                    adpMap.setMappingQualifier(moDataSet1.getString("mav_map_qualifier"));
                    adpMap.setValue(moDataSet1.getString("mav_map_value"));
                    adpMap.setDisplayValue(moDataSet1.getString("mav_display_value"));
                    adpMap.setFieldLength(moDataSet1.getString("mav_field_length"));
                    adpMap.setMapUserDefinedField(moDataSet1.getString("mav_udf"));
                    adpMap.setItResourceKey(moDataSet1.getString("svr_key"));
                    adpMap.setItResourceName(moDataSet1.getString("svr_name"));
                    adpMap.setOldValue(moDataSet1.getString("mav_map_old_value"));
                    adpMap.setChildTableName(moDataSet1.getString("mav_map_child_table_name"));
                    adpMap.setMapped(true);
                    taskAssign.setAssignmentAdapterMapping(adpMap);
                }
                tcDataSet moDataSet2 = new tcDataSet();
                // Looks up the assignment rule's adapter through the rule's event key and lists
                // its 'Resolve at runtime' variables.
                msQuery =
                        "select adv.adv_key,adv.adv_name, adv.adv_data_type, adv.svd_key, adv.adv_desc " +
                        "from adv adv, rml rml, adp adp " +
                        "where rml.evt_key=adp.evt_key and adp.adp_key=adv.adp_key and " +
                        "(adv.adv_map_to = 'Resolve at runtime') and rml.rml_key=" +
                        moDataSet.getString("rml_key");
                moDataSet2.setQuery(getDataBase(), msQuery);
                moDataSet2.executeQuery();
                for (int k = 0; k < moDataSet2.getRowCount(); k++) {
                    moDataSet2.goToRow(k);
                    // Same duplicate check as for task adapters. Only variables not already mapped
                    // for this assignment are added, and finding one marks the assignment
                    // mappingIncomplete.
                    HashSet adapterMappings =
                            taskAssign.getAssignmentAdapterMappings();
                    Iterator mappingIt = adapterMappings.iterator();
                    boolean alreadyMapped = false;
                    while (mappingIt.hasNext()) {
                        AdapterMapping adapterMapping =
                                (AdapterMapping) mappingIt.next();
                        if (adapterMapping.getAdapterVariableKey().equals(moDataSet2.getString("adv_key"))) {
                            alreadyMapped = true;
                            break;
                        }
                    }
                    if (!alreadyMapped) {
                        AdapterMapping adpMap = new AdapterMapping();
                        adpMap.setAdapterVariableKey(moDataSet2.getString("adv_key"));
                        adpMap.setAdapterVariableName(moDataSet2.getString("adv_name"));
                        adpMap.setDataType(moDataSet2.getString("adv_data_type"));
                        adpMap.setAdvITResourceDefinitionKey(moDataSet2.getString("svd_key"));
                        adpMap.setMapped(false);
                        taskAssign.setAssignmentAdapterMapping(adpMap);
                        taskAssign.setAdapterStatus("mappingIncomplete");
                    }
                }
                // Assignments are stored under their integer priority read from rml_priority.
                taskDef.setTaskAssignment(moDataSet.getInt("rml_priority"),
                        taskAssign);
            }
        }
        // The status join is outer, so notifications without a status are kept. The email template
        // join is inner, so a notification without a template is left out.
        moDataSet = new tcDataSet();
        msQuery =
                "select mev.mev_key, mev.mil_key, mil.mil_name, mev.mev_assignee, mev.mev_requester, " +
                "mev.mev_user, mev.mev_usrmanager, mev.sta_key, sta.sta_status, " +
                "mev.emd_key, emd.emd_name from mev mev " +
                "left outer join sta on  sta.sta_key=mev.sta_key , emd emd, mil mil " +
                "where mev.emd_key=emd.emd_key and mil.mil_key=mev.mil_key " +
                "and mil.mil_is_soft_delete is null and mil.tos_key =" + tosKey;
        moDataSet.setQuery(getDataBase(), msQuery);
        moDataSet.executeQuery();
        for (int i = 0; i < moDataSet.getRowCount(); i++) {
            moDataSet.goToRow(i);
            String taskName = moDataSet.getString("mil_name");
            TaskDefinition taskDef = wflwDef.getTask(taskName);
            if (taskDef == null)
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving email notification information");
            else {
                EmailNotification emailNot = new EmailNotification();
                emailNot.setKey(moDataSet.getString("mev_key"));
                emailNot.setRequester(moDataSet.getBoolean("mev_requester"));
                emailNot.setUser(moDataSet.getBoolean("mev_user"));
                emailNot.setAssignee(moDataSet.getBoolean("mev_assignee"));
                emailNot.setUserManager(moDataSet.getBoolean("mev_usrmanager"));
                emailNot.setEmailTemplateKey(moDataSet.getString("emd_key"));
                emailNot.setEmailTemplate(moDataSet.getString("emd_name"));
                emailNot.setStatusKey(moDataSet.getString("sta_key"));
                emailNot.setStatus(moDataSet.getString("sta_status"));
                taskDef.setNotification(emailNot);
            }
        }
        // Each row maps one task status to an object status. The status bucket is kept as the task
        // status category.
        moDataSet = new tcDataSet();
        msQuery =
                "select mst.mil_key, mil.mil_name, mst.ost_key, ost.ost_status, " +
                "mst.sta_key, sta.sta_status, sta.sta_bucket " +
                "from mst mst, sta sta, ost ost, mil mil " +
                "where mst.sta_key=sta.sta_key and mst.ost_key=ost.ost_key " +
                "and mil.mil_key=mst.mil_key and mil.mil_is_soft_delete is null " +
                "and mil.tos_key = " + tosKey;
        moDataSet.setQuery(getDataBase(), msQuery);
        moDataSet.executeQuery();
        for (int i = 0; i < moDataSet.getRowCount(); i++) {
            moDataSet.goToRow(i);
            String taskName = moDataSet.getString("mil_name");
            TaskDefinition taskDef = wflwDef.getTask(taskName);
            if (taskDef == null)
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving task to object status mapping information");
            else {
                StatusMapping statusMapping = new StatusMapping();
                statusMapping.setObjectStatus(moDataSet.getString("ost_status"));
                statusMapping.setObjectStatusKey(moDataSet.getString("ost_key"));
                statusMapping.setTaskStatus(moDataSet.getString("sta_status"));
                statusMapping.setTaskStatusKey(moDataSet.getString("sta_key"));
                statusMapping.setTaskStatusCategory(moDataSet.getString("sta_bucket"));
                taskDef.setStatusMapping(statusMapping);
            }
        }
        return wflwDef;

    }
}
