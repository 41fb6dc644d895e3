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

public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility implements
        SessionBean, tcWorkflowDefinitionOperationsIntf {

    /**
     * Builds the full definition of one process from its template row. It loads the tasks first,
     * then attaches instance flags, dependencies, undo and recovery tasks, responses and the tasks
     * they generate, adapter mappings, assignments, notifications and status mappings. Every query
     * is scoped by the template's tos_key, not by pkg_key.
     */
    private WorkflowDefinition getWorkflowDefinition(tcDataSet dsTemplate)
            throws tcAPIException, tcDataSetException {
        String processID = dsTemplate.getString("pkg_key");
        // tos_key is the key that every task-level query below filters on.
        String templateProcessID = dsTemplate.getString("tos_key");
        WorkflowDefinition workFlow = new WorkflowDefinition();
        workFlow.setKey(processID);
        workFlow.setTosKey(templateProcessID);
        workFlow.setName(dsTemplate.getString("pkg_name"));
        workFlow.setResource(dsTemplate.getString("obj_name"));
        workFlow.setResourceKey(dsTemplate.getString("obj_key"));
        workFlow.setTable(dsTemplate.getString("sdk_name"));
        workFlow.setTableKey(dsTemplate.getString("sdk_key"));
        workFlow.setDescription(dsTemplate.getString("tos_instance_src_field"));
        workFlow.setType(dsTemplate.getString("pkg_type"));
        workFlow.setAutoPrePopulate(dsTemplate
                .getBoolean("tos_auto_prepop"));
        workFlow.setAutoSave(dsTemplate.getBoolean("tos_autosave"));
        workFlow.setDefaultWorkflow(dsTemplate
                .getBoolean("pkg_obj_default"));
        // Maps each user trigger label (lkv_decoded) to the column code derived from lkv_encoded.
        // The task-name prefix match below uses it to set "User Field Change" effects.
        String sQuery = "select lkv_decoded,lkv_encoded from lku lku left outer join lkv lkv on lku.lku_key=lkv.lku_key where lku_type_string_key='Lookup.USR_PROCESS_TRIGGERS'";
        tcDataSet dsLookupTable = new tcDataSet();
        dsLookupTable.setQuery(getDataBase(), sQuery);
        dsLookupTable.executeQuery();
        Hashtable userEventLabels = new Hashtable();
        for (int i = 0; i < dsLookupTable.getRowCount(); i++) {
            dsLookupTable.goToRow(i);
            userEventLabels.put(
                    dsLookupTable.getString("lkv_decoded"),
                    getColumnCode(dsLookupTable
                            .getString("lkv_encoded")));
        }
        // Same as the user triggers, but for organization triggers. This feeds the "Org Field
        // Change" effects.
        sQuery = "select lkv_decoded,lkv_encoded from lku lku left outer join lkv lkv on lku.lku_key=lkv.lku_key where lku_type_string_key='Lookup.ACT_PROCESS_TRIGGERS'";
        dsLookupTable = new tcDataSet();
        dsLookupTable.setQuery(getDataBase(), sQuery);
        dsLookupTable.executeQuery();
        Hashtable orgframeEventLabels = new Hashtable();
        for (int i = 0; i < dsLookupTable.getRowCount(); i++) {
            dsLookupTable.goToRow(i);
            orgframeEventLabels.put(
                    dsLookupTable.getString("lkv_decoded"),
                    getColumnCode(dsLookupTable
                            .getString("lkv_encoded")));
        }
        ArrayList indEventLabels = new ArrayList();
        // Form field labels are collected only when the template has a form (sdk_key). Only
        // columns of the form's active version with a non-blank field type are included. With no
        // form, the list stays empty and no "Field Change" effect can be derived.
        if (!dsTemplate.isNull("sdk_key")) {
            StringBuffer sb = new StringBuffer();
            sb.append("select sdc_name, sdc_label from sdc sdc, sdk sdk  ");
            sb.append("where sdk.sdk_key = sdc.sdk_key ");
            sb.append("and sdk.sdk_active_version=sdc.sdc_version  ");
            sb.append("and sdc.sdc_field_type!=' ' ");
            sb.append("and sdk.sdk_key=");
            sb.append(dsTemplate.getString("sdk_key"));
            sQuery = sb.toString();
            dsLookupTable = new tcDataSet();
            dsLookupTable.setQuery(getDataBase(), sQuery);
            dsLookupTable.executeQuery();
            for (int i = 0; i < dsLookupTable.getRowCount(); i++) {
                dsLookupTable.goToRow(i);
                indEventLabels.add(dsLookupTable
                        .getString("sdc_label"));
            }
        }
        tcDataSet dsTasks = new tcDataSet();
        StringBuffer sb = new StringBuffer();
        sb.append("select mil.mil_key, mil.mil_name, mil.evt_key, adp.adp_key, evt.evt_name, ");
        sb.append("mil.mil_description, mil.mil_conditional, mil.mil_required_complete, ");
        sb.append("mil.mil_create_multiple, mil.mil_cancel_while_pending, ");
        sb.append("mil.mil_disable_manual_insert, mil.mil_app_effect, mil.mil_retry_period, ");
        sb.append("mil.mil_retry_count, ");
        sb.append("mil.mil_comp_on_rec, mil.mil_child_table_name, ");
        sb.append("mil.mil_trigger_type, adp_status, adp_type ");
        // The left outer joins keep tasks that have no event or no adapter. For those rows the
        // event and adapter columns come back empty.
        sb.append("from mil mil left outer join evt evt on mil.evt_key=evt.evt_key ");
        sb.append("left outer join adp adp on adp.evt_key=evt.evt_key ");
        sb.append("where mil.tos_key = ");
        sb.append(templateProcessID);
        sQuery = sb.toString();
        dsTasks.setQuery(getDataBase(), sQuery);
        dsTasks.executeQuery();
        for (int i = 0; i < dsTasks.getRowCount(); i++) {
            dsTasks.goToRow(i);
            TaskDefinition task = new TaskDefinition();
            task.setCompleteOnRecovery(dsTasks
                    .getBoolean("mil_comp_on_rec"));
            task.setDescription(dsTasks.getString("mil_description"));
            task.setKey(dsTasks.getString("mil_key"));
            task.setName(dsTasks.getString("mil_name"));
            // A task with no adapter key, whether null or blank, is treated as an event handler.
            // Its adapter key is then taken from evt_key.
            if (dsTasks.getString("adp_key") == null
                    || dsTasks.getString("adp_key").trim()
                    .equals("")) {
                task.setEventHandler(true);
                task.setTaskAdapterKey(dsTasks.getString("evt_key"));
            } else {
                task.setTaskAdapterKey(dsTasks.getString("adp_key"));
            }
            task.setTaskAdapter(dsTasks.getString("evt_name"));
            task.setConditionalTask(dsTasks.getBoolean("mil_conditional"));
            task.setRequiredComplete(dsTasks
                    .getBoolean("mil_required_complete"));
            task.setAllowMultiple(dsTasks.getBoolean("mil_create_multiple"));
            task.setCancelWhilePending(dsTasks
                    .getBoolean("mil_cancel_while_pending"));
            task.setManualInsertNotAllowed(dsTasks
                    .getBoolean("mil_disable_manual_insert"));
            task.setTaskEffect(dsTasks.getString("mil_app_effect"));
            task.setRetryPeriod(dsTasks.getString("mil_retry_period"));
            task.setRetryCount(dsTasks.getString("mil_retry_count"));
            task.setChildTable(dsTasks
                    .getString("mil_child_table_name"));
            task.setTriggerType(dsTasks.getString("mil_trigger_type"));
            String resObj = workFlow.getResource();
            String procDefName = workFlow.getName();
            String taskName = task.getName();
            // Built-in tasks of certain named processes are marked as not removable and get a name
            // that cannot be updated. All name checks ignore case. They are skipped when the
            // process name, resource name or task name is null.
            if (procDefName != null && resObj != null && taskName != null) {
                if (procDefName.equalsIgnoreCase("Installation Process")) {
                    if (resObj.equalsIgnoreCase("Installation")) {
                        if (taskName
                                .equalsIgnoreCase("Enter Info into Oracle Identity Manager")
                                || taskName
                                .equalsIgnoreCase("Install Application")) {
                            task.setTaskNotRemovable(true);
                            task.setTaskNameUpdatable(false);
                        }
                    }
                }
                if (procDefName
                        .equalsIgnoreCase("Xellerate Organization")
                        && resObj
                        .equalsIgnoreCase("Xellerate Organization")) {
                    if (taskName.equalsIgnoreCase("Add Organization")
                            || taskName
                            .equalsIgnoreCase("Disable Organization")
                            || taskName
                            .equalsIgnoreCase("Enable Organization")
                            || taskName
                            .equalsIgnoreCase("Delete Organization")
                            || taskName
                            .equalsIgnoreCase("Move Organization")) {
                        task.setTaskNotRemovable(true);
                        task.setTaskNameUpdatable(false);
                    }
                }
                if (procDefName.equalsIgnoreCase("Xellerate User")
                        && resObj.equalsIgnoreCase("Xellerate User")) {
                    if (taskName.equalsIgnoreCase("Add User")
                            || taskName.equalsIgnoreCase("Disable User")
                            || taskName.equalsIgnoreCase("Enable User")
                            || taskName.equalsIgnoreCase("Delete User")
                            || taskName.equalsIgnoreCase("Archive User Data")
                            || taskName
                            .equalsIgnoreCase("Move To New Organization")) {
                        task.setTaskNotRemovable(true);
                        task.setTaskNameUpdatable(false);
                    }
                }
                // For "Request" resources, the protected task names depend on which approval
                // process is in use.
                if (resObj.equalsIgnoreCase("Request")) {
                    if (procDefName.equalsIgnoreCase( "User Registration") ||
                            procDefName.equalsIgnoreCase("User Registration")) {
                        if (taskName.equalsIgnoreCase("Provide Information")
                                || taskName.equalsIgnoreCase("Awaiting Approval Data")) {
                            task.setTaskNotRemovable(true);
                            task.setTaskNameUpdatable(false);
                        }
                    }
                    if (procDefName.equalsIgnoreCase("standard Approval")) {
                        if (taskName.equalsIgnoreCase("Provide Data For Object")
                                || taskName.equalsIgnoreCase("Awaiting Object Data")
                                || taskName.equalsIgnoreCase("Awaiting Approval Data")
                                || taskName.equalsIgnoreCase("Approve")) {

                            task.setTaskNotRemovable(true);
                            task.setTaskNameUpdatable(false);
                        }
                    }
                }
            }
            // The adapter status starts as "ready" and is derived from the trimmed adp_status and
            // adp_type. If the status is not "OK", the task becomes "adpUnavailable" when it has
            // an adapter key, or when it has no event key. If the status is "OK", only types "T"
            // and "A" keep "ready". Any other type yields "incorrectAdpType:: " plus the type, so
            // type "E" gives "incorrectAdpType:: E".
            String adpStatus = "ready";
            // The trim handles padded values, which makes the "OK", "T" and "A" comparisons exact.
            String dbAdpStatus = dsTasks.getString("adp_status").trim();
            String dbAdpType = dsTasks.getString("adp_type").trim();
            if (!dbAdpStatus.equals("OK")) {
                if (!dsTasks.getString("adp_key").equals("")
                        || dsTasks.getString("evt_key").equals("")) {
                    adpStatus = "adpUnavailable";
                } 
            } else {
                if (dbAdpType.equals("T") || dbAdpType.equals("A")) {
                	//dont change the value of adpStatus
                } else {
                    adpStatus = "incorrectAdpType:: " + dbAdpType;
                }
            }
            task.setTaskAdapterStatus(adpStatus);
            // Only tasks whose effect is neither ENABLE nor DISABLE get an effect derived from
            // their name. Form field labels are tried first, then user trigger labels, then
            // organization trigger labels. A later group is tried only if no earlier group
            // matched.
            if (!task.getTaskEffect().equalsIgnoreCase("ENABLE")
                    && !task.getTaskEffect().equalsIgnoreCase(
                    "DISABLE")) {
                boolean found = false;
                Iterator labels = indEventLabels.iterator();
                while (labels.hasNext()) {
                    String tempLabel = (String) labels.next();
                    // A form field task matches when its name starts with the label plus "
                    // Updated". For label "Phone", the task "Phone Updated" gets effect "Field
                    // Change" and effect field "Phone". There is no break, so if several labels
                    // match, the last one in list order wins.
                    String updatedLabel = tempLabel + " Updated";
                    if (task.getName().startsWith(updatedLabel)) {
                        task.setTaskEffect("Field Change");
                        task.setTaskEffectField(tempLabel);
                        task.setTaskNameUpdatable(false);
                        task.setTaskNotRemovable(true);
                        found = true;
                    }
                }
                if (!found) {
                    // Hashtable key order is unspecified. If more than one trigger label is a
                    // prefix of the task name, which label wins is not fixed. The effect field is
                    // the column code stored for that label, not the label itself.
                    Enumeration e = userEventLabels.keys();
                    while (e.hasMoreElements()) {
                        String eventName = (String) e
                                .nextElement();
                        if (task.getName().startsWith(eventName)) {
                            task.setTaskEffect("User Field Change");
                            task.setTaskEffectField((String) userEventLabels
                                    .get(eventName));
                            task.setTaskNameUpdatable(false);
                            task.setTaskNotRemovable(true);
                            found = true;
                        }
                    }
                }
                if (!found) {
                    Enumeration e = orgframeEventLabels.keys();
                    while (e.hasMoreElements()) {
                        String eventName = (String) e
                                .nextElement();
                        if (task.getName().startsWith(eventName)) {
                            task.setTaskEffect("Org Field Change");
                            task
                                    .setTaskEffectField((String) orgframeEventLabels
                                            .get(eventName));
                            task.setTaskNameUpdatable(false);
                            task.setTaskNotRemovable(true);
                        }
                    }
                }
            }
            // ENABLE and DISABLE tasks always end with an updatable name, even if a built-in task
            // rule above set it to not updatable.
            if (task.getTaskEffect().equalsIgnoreCase("ENABLE")
                    || task.getTaskEffect().equalsIgnoreCase("DISABLE")) {
                task.setTaskNameUpdatable(true);
            }
            // Tasks are registered by name. Every section below finds its task through
            // workFlow.getTask(mil_name), so all of them must run after this loop.
            workFlow.setTask(task);
        }
        // The join condition restricts instances to this template. count(osi.mil_key) counts only
        // matched instance rows, so a task with no instances still appears, with a count of 0.
        tcDataSet dsTaskInstance = new tcDataSet();
        sb = new StringBuffer();
        sb.append("select mil.mil_key, mil.mil_name, count(osi.mil_key) ");
        sb.append("as INSTANCECOUNTER from mil mil left outer join osi osi ");
        sb.append("on mil.mil_key=osi.mil_key and osi.tos_key=");
        sb.append(templateProcessID);
        sb.append(" WHERE mil.tos_key=");
        sb.append(templateProcessID);
        sb.append(" GROUP BY mil.mil_key, mil.mil_name");
        sQuery = sb.toString();
        dsTaskInstance.setQuery(getDataBase(), sQuery);
        dsTaskInstance.executeQuery();
        for (int i = 0; i < dsTaskInstance.getRowCount(); i++) {
            dsTaskInstance.goToRow(i);
            TaskDefinition task = workFlow
                    .getTask(dsTaskInstance.getString("mil_name"));
            // Every later row must name a task loaded in the task loop. Any row that does not
            // aborts the whole build with a Workflow_Definition_Error, and no partial definition
            // is returned.
            if (task == null) {
                throw new tcAPIException(
                        "Workflow_Definition_Error",
                        "Error in retrieving existing task instances information");
            }
            // The flag is set for every task returned here. A count above 0 marks that at least
            // one instance of the task exists for this template.
            if ((dsTaskInstance.getLong("INSTANCECOUNTER")) > 0) {
                task.setTaskInstancePresent(true);
            } else {
                task.setTaskInstancePresent(false);
            }
        }
        // Each row adds one dependency to the task, named by the task it depends on (dep_key
        // resolved to its name).
        tcDataSet dsDepTasks = new tcDataSet();
        sb = new StringBuffer();
        sb.append("select dep.mil_key, dep.dep_key, mil.mil_name, ");
        sb.append("mil1.mil_name as dep_mil_name from dep dep, mil mil, mil mil1 ");
        sb.append("where mil.mil_key=dep.mil_key ");
        sb.append("and mil1.mil_key=dep.dep_key ");
        sb.append("and dep.tos_key = ");
        sb.append(templateProcessID);
        sQuery = sb.toString();
        dsDepTasks.setQuery(getDataBase(), sQuery);
        dsDepTasks.executeQuery();
        for (int i = 0; i < dsDepTasks.getRowCount(); i++) {
            dsDepTasks.goToRow(i);
            TaskDefinition task = workFlow
                    .getTask(dsDepTasks.getString("mil_name"));
            if (task == null) {
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving dependent task information");
            }
            task.addDependsOnTask(dsDepTasks
                    .getString("dep_mil_name"));
        }
        // Undo and recovery links are stored by task name, not by key, just as dependencies are.
        tcDataSet dsUndoTasks = new tcDataSet();
        sb = new StringBuffer();
        sb.append("select unm.mil_key, unm.unm_undo_mil_key, mil.mil_name, ");
        sb
                .append("mil1.mil_name as unm_undo_mil_name from unm unm, mil mil, mil mil1 ");
        sb.append("where mil.mil_key=unm.mil_key ");
        sb.append("and mil1.mil_key=unm.unm_undo_mil_key ");
        sb.append("and unm.tos_key = ");
        sb.append(templateProcessID);
        sQuery = sb.toString();
        dsUndoTasks.setQuery(getDataBase(), sQuery);
        dsUndoTasks.executeQuery();
        for (int i = 0; i < dsUndoTasks.getRowCount(); i++) {
            dsUndoTasks.goToRow(i);
            TaskDefinition task = workFlow
                    .getTask(dsUndoTasks.getString("mil_name"));
            if (task == null) {
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving undo task information");
            }
            task.setUndoTask(dsUndoTasks
                    .getString("unm_undo_mil_name"));
        }
        // Each row gives a task its recovery task, named by the task that rvm_recovery_mil_key
        // points to.
        tcDataSet dsRecTasks = new tcDataSet();
        sb = new StringBuffer();
        sb.append("select rvm.mil_key, rvm.rvm_recovery_mil_key, mil.mil_name, ");
        sb
                .append("mil1.mil_name as rvm_recovery_mil_name from rvm rvm, mil mil, mil mil1 ");
        sb.append("where mil.mil_key=rvm.mil_key ");
        sb.append("and mil1.mil_key=rvm.rvm_recovery_mil_key ");
        sb.append("and rvm.tos_key = ");
        sb.append(templateProcessID);
        sQuery = sb.toString();
        dsRecTasks.setQuery(getDataBase(), sQuery);
        dsRecTasks.executeQuery();
        for (int i = 0; i < dsRecTasks.getRowCount(); i++) {
            dsRecTasks.goToRow(i);
            TaskDefinition task = workFlow
                    .getTask(dsRecTasks.getString("mil_name"));
            if (task == null) {
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving recovery task information");
            }
            task.setRecoveryTask(dsRecTasks
                    .getString("rvm_recovery_mil_name"));
        }
        // Responses are stored on the task under their response text (rsc_data). A later row with
        // the same text on the same task reuses that key.
        tcDataSet dsResponses = new tcDataSet();
        sb = new StringBuffer();
        sb
                .append("select rsc.rsc_key, rsc.mil_key, mil.mil_name, rsc.sta_key, ");
        sb
                .append("sta.sta_status, rsc.rsc_data, rsc.rsc_desc from rsc rsc, mil mil, sta sta ");
        sb.append("where mil.mil_key=rsc.mil_key ");
        sb.append("and rsc.sta_key=sta.sta_key ");
        sb.append("and mil.tos_key = ");
        sb.append(templateProcessID);
        sQuery = sb.toString();
        dsResponses.setQuery(getDataBase(), sQuery);
        dsResponses.executeQuery();
        for (int i = 0; i < dsResponses.getRowCount(); i++) {
            dsResponses.goToRow(i);
            TaskDefinition task = workFlow
                    .getTask(dsResponses.getString("mil_name"));
            if (task == null) {
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving responses");
            }
            ResponseDefinition response = new ResponseDefinition();
            response.setKey(dsResponses.getString("rsc_key"));
            response.setResponse(dsResponses.getString("rsc_data"));
            response.setResponseDescription(dsResponses
                    .getString("rsc_desc"));
            response.setStatus(dsResponses.getString("sta_status"));
            response.setStatusKey(dsResponses.getString("sta_key"));
            task.setResponse(response.getResponse(), response);
        }
        // Generated tasks are attached to the response that creates them. The generating task is
        // found by the response's own mil_key, and the generated task is named through
        // rgm.mil_key.
        tcDataSet dsGeneratedTasks = new tcDataSet();
        sb = new StringBuffer();
        sb
                .append("select rgm.rsc_key, rgm.mil_key, rsc.mil_key, milg.mil_name as rgm_mil_name, ");
        sb
                .append("mil.mil_name, rsc.rsc_data from rgm rgm, rsc rsc, mil mil, mil milg ");
        sb.append("where milg.mil_key=rgm.mil_key ");
        sb.append("and rgm.rsc_key=rsc.rsc_key ");
        sb.append("and mil.mil_key=rsc.mil_key ");
        sb.append("and mil.tos_key = ");
        sb.append(templateProcessID);
        sQuery = sb.toString();
        dsGeneratedTasks.setQuery(getDataBase(), sQuery);
        dsGeneratedTasks.executeQuery();
        for (int i = 0; i < dsGeneratedTasks.getRowCount(); i++) {
            dsGeneratedTasks.goToRow(i);
            TaskDefinition task = workFlow.getTask(dsGeneratedTasks
                    .getString("mil_name"));
            if (task == null) {
                throw new tcAPIException(
                        "Workflow_Definition_Error",
                        "Error in retrieving response generated tasks information");
            }
            // The response is looked up by its rsc_data text. This only works because the
            // responses section above has already registered every response under that same text.
            // Moving this block earlier would make the lookup find nothing.
            task.getResponseDefinition(
                    dsGeneratedTasks.getString("rsc_data"))
                    .setGeneratedTask(
                            dsGeneratedTasks.getString("rgm_mil_name"));
        }
        // Task-level adapter mappings are the ones with a null rml_key. Mappings bound to an
        // assignment carry an rml_key and are loaded per assignment below. The left joins keep
        // mappings that have no IT resource property, definition or instance.
        tcDataSet dsMappedAdpMappings = new tcDataSet();
        sb = new StringBuffer();
        sb
                .append("select mav.mav_key, mav.mil_key, mil.mil_name, mav.adv_key, ");
        sb
                .append("adv.adv_name, adv.adv_data_type, mav.spd_key, spd.spd_field_name, ");
        sb
                .append("mav.svd_key, adv.svd_key as IT_RESOURCE, svd.svd_svr_type, ");
        sb
                .append("mav.mav_map_to, mav.mav_map_qualifier, mav.mav_map_value, ");
        sb
                .append("mav.mav_display_value, mav.mav_field_length, mav.mav_udf, mav.svr_key, ");
        sb
                .append("svr.svr_name, mav.mav_map_old_value, mav.mav_map_child_table_name ");
        sb
                .append("from mav mav left outer join spd spd on spd.spd_key=mav.spd_key ");
        sb
                .append("left outer join svd svd on svd.svd_key=mav.svd_key left outer join svr svr ");
        sb.append("on svr.svr_key=mav.svr_key, mil mil, adv adv ");
        sb.append("where mil.mil_key=mav.mil_key ");
        sb.append("and adv.adv_key=mav.adv_key ");
        sb.append("and mav.rml_key is null ");
        sb.append("and mil.tos_key = ");
        sb.append(templateProcessID);
        sQuery = sb.toString();
        dsMappedAdpMappings.setQuery(getDataBase(), sQuery);
        dsMappedAdpMappings.executeQuery();
        for (int i = 0; i < dsMappedAdpMappings.getRowCount(); i++) {
            dsMappedAdpMappings.goToRow(i);
            TaskDefinition taskDef = workFlow
                    .getTask(dsMappedAdpMappings.getString("mil_name"));
            if (taskDef == null) {
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving mapped task adapter mappings information");
            }
            AdapterMapping adapterMap = new AdapterMapping();
            adapterMap.setKey(dsMappedAdpMappings.getString("mav_key"));
            adapterMap.setAdapterVariableKey(dsMappedAdpMappings
                    .getString("adv_key"));
            adapterMap.setAdapterVariableName(dsMappedAdpMappings
                    .getString("adv_name"));
            adapterMap.setDataType(dsMappedAdpMappings
                    .getString("adv_data_type"));
            adapterMap.setItResourceDefPropertyKey(dsMappedAdpMappings
                    .getString("spd_key"));
            adapterMap.setItResourceDefPropertyName(dsMappedAdpMappings
                    .getString("spd_field_name"));
            adapterMap
                    .setAdvITResourceDefinitionKey(dsMappedAdpMappings
                            .getString("IT_RESOURCE"));
            adapterMap.setItResourceDefKey(dsMappedAdpMappings
                    .getString("svd_key"));
            adapterMap.setItResourceDefName(dsMappedAdpMappings
                    .getString("svd_svr_type"));
            adapterMap.setMapTo(dsMappedAdpMappings
                    .getString("mav_map_to"));
            adapterMap.setMappingQualifier(dsMappedAdpMappings
                    .getString("mav_map_qualifier"));
            adapterMap.setValue(dsMappedAdpMappings
                    .getString("mav_map_value"));
            adapterMap.setDisplayValue(dsMappedAdpMappings
                    .getString("mav_display_value"));
            adapterMap.setFieldLength(dsMappedAdpMappings
                    .getString("mav_field_length"));
            adapterMap.setMapUserDefinedField(dsMappedAdpMappings
                    .getString("mav_udf"));
            adapterMap.setItResourceKey(dsMappedAdpMappings
                    .getString("svr_key"));
            adapterMap.setItResourceName(dsMappedAdpMappings
                    .getString("svr_name"));
            adapterMap.setOldValue(dsMappedAdpMappings
                    .getString("mav_map_old_value"));
            adapterMap.setChildTableName(dsMappedAdpMappings
                    .getString("mav_map_child_table_name"));
            // Rows from mav count as configured mappings, so they are marked as mapped.
            adapterMap.setMapped(true);
            taskDef.setTaskAdapterMapping(adapterMap);
        }
        // This section must run after the mapped mappings above. It adds only those 'USED' or
        // 'Resolve at runtime' variables whose adv_key is not already mapped on the task. Each one
        // it adds is marked unmapped and sets the task status to "mappingIncomplete", replacing
        // the status derived from adp_status.
        tcDataSet dsUnMappedAdpMappings = new tcDataSet();
        sb = new StringBuffer();
        sb
                .append("select mil.mil_key, mil.mil_name, mil.evt_key, adp.adp_name, ");
        sb
                .append("adv.adv_key, adv.adv_data_type, adv.adv_name, adv.svd_key ");
        sb
                .append("from mil mil, adp adp, adv adv ");
        // Only variables mapped as 'USED' or 'Resolve at runtime' on the task's adapter are
        // candidates.
        sb
                .append("where (adv.adv_map_to = 'USED' or adv.adv_map_to = 'Resolve at runtime') ");
        sb
                .append("and adv.adp_key=adp.adp_key ");
        sb.append("and mil.evt_key=adp.evt_key ");
        sb.append("and mil.tos_key = ");
        sb.append(templateProcessID);
        sQuery = sb.toString();
        dsUnMappedAdpMappings.setQuery(getDataBase(), sQuery);
        dsUnMappedAdpMappings.executeQuery();
        for (int i = 0; i < dsUnMappedAdpMappings.getRowCount(); i++) {
            dsUnMappedAdpMappings.goToRow(i);
            TaskDefinition taskDef = workFlow
                    .getTask(dsUnMappedAdpMappings.getString("mil_name"));
            if (taskDef == null) {
                throw new tcAPIException(
                        "Workflow_Definition_Error",
                        "Error in retrieving unmapped task adapter mapping information");
            }
            boolean found = false;
            // The cast requires getTaskAdapterMappings to return a HashSet.
            Iterator k = ((HashSet) taskDef.getTaskAdapterMappings())
                    .iterator();
            while (k.hasNext()) {
                AdapterMapping tempAdapMap = (AdapterMapping) k.next();
                // Variables are matched on adv_key alone. A variable already mapped keeps its
                // existing mapping.
                if (tempAdapMap.getAdapterVariableKey().equals(
                        dsUnMappedAdpMappings.getString("adv_key"))) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                AdapterMapping adapterMap = new AdapterMapping();
                adapterMap.setAdapterVariableKey(dsUnMappedAdpMappings
                        .getString("adv_key"));
                adapterMap.setAdapterVariableName(dsUnMappedAdpMappings
                        .getString("adv_name"));
                adapterMap.setDataType(dsUnMappedAdpMappings
                        .getString("adv_data_type"));
                adapterMap.setAdvITResourceDefinitionKey(dsUnMappedAdpMappings
                        .getString("svd_key"));
                adapterMap.setMapped(false);
                taskDef.setTaskAdapterMapping(adapterMap);
                taskDef.setTaskAdapterStatus("mappingIncomplete");
            }
        }
        // The left joins keep assignments that have no group, user, email template or adapter. The
        // rule and the task are required.
        tcDataSet dsTaskAssignment = new tcDataSet();
        sb = new StringBuffer();
        sb
                .append("select rml.rml_key, rml.rul_key, rml.evt_key, rul.rul_name, ");
        sb.append("rml.mil_key, mil.mil_name, adp.adp_key, adp.adp_name, ");
        sb.append("rml.adp_status, rml.ugp_key, ugp.ugp_name, rml.usr_key, ");
        sb
                .append("usr.usr_login, usr.usr_first_name, usr.usr_last_name, rml.emd_key, ");
        sb.append("emd.emd_name, rml.rml_target_type, rml.rml_escalation_time, ");
        sb.append("rml.rml_sendmail, rml.rml_priority ");
        sb
                .append("from rml rml left outer join evt evt on rml.evt_key=evt.evt_key ");
        sb
                .append("left outer join ugp ugp on rml.ugp_key=ugp.ugp_key left outer join usr usr ");
        sb.append("on rml.usr_key=usr.usr_key left outer join emd emd on ");
        sb.append("rml.emd_key=emd.emd_key left outer join adp adp ");
        sb.append("on adp.evt_key=evt.evt_key, mil mil, rul rul ");
        sb.append("where rml.rul_key=rul.rul_key ");
        sb.append("and mil.mil_key=rml.mil_key ");
        sb.append("and mil.tos_key = ");
        sb.append(templateProcessID);
        sQuery = sb.toString();
        dsTaskAssignment.setQuery(getDataBase(), sQuery);
        dsTaskAssignment.executeQuery();
        for (int i = 0; i < dsTaskAssignment.getRowCount(); i++) {
            dsTaskAssignment.goToRow(i);
            TaskDefinition taskDef = workFlow
                    .getTask(dsTaskAssignment.getString("mil_name"));
            if (taskDef == null) {
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving task assignment information");
            }
            TaskAssignment taskAss = new TaskAssignment();
            taskAss.setAssignmentAdapterKey(dsTaskAssignment
                    .getString("adp_key"));
            taskAss
                    .setAssignmentAdapter(dsTaskAssignment
                            .getString("adp_name"));
            // The assignment adapter status is stored in a display form and normalised to the
            // task-level codes. "Ready" becomes "ready" and "Mapping Incomplete" becomes
            // "mappingIncomplete". Any other value, including null, passes through unchanged.
            String adpstatus = dsTaskAssignment.getString("adp_status");
            if (adpstatus != null && adpstatus.equals("Ready")) {
                adpstatus = "ready";
            } else if (adpstatus != null
                    && adpstatus.equals("Mapping Incomplete")) {
                adpstatus = "mappingIncomplete";
            }
            taskAss.setAdapterStatus(adpstatus);
            taskAss.setEmailTemplateKey(dsTaskAssignment
                    .getString("emd_key"));
            taskAss.setEmailTemplate(dsTaskAssignment
                    .getString("emd_name"));
            taskAss.setEscalationTime(dsTaskAssignment
                    .getString("rml_escalation_time"));
            taskAss.setGroupKey(dsTaskAssignment.getString("ugp_key"));
            taskAss.setGroupName(dsTaskAssignment.getString("ugp_name"));
            taskAss.setKey(dsTaskAssignment.getString("rml_key"));
            taskAss.setPriority(dsTaskAssignment
                    .getString("rml_priority"));
            taskAss.setRuleKey(dsTaskAssignment.getString("rul_key"));
            taskAss.setRuleName(dsTaskAssignment.getString("rul_name"));
            taskAss.setSendEmail(dsTaskAssignment
                    .getBoolean("rml_sendmail"));
            taskAss.setTargetType(dsTaskAssignment
                    .getString("rml_target_type"));
            taskAss.setUserKey(dsTaskAssignment.getString("usr_key"));
            taskAss.setUserName(dsTaskAssignment.getString("usr_login"));
            taskAss.setUserFullName(dsTaskAssignment
                    .getString("usr_first_name")
                    + " "
                    + dsTaskAssignment.getString("usr_last_name"));
            // Loads the mappings bound to this assignment (mav.rml_key equals the assignment key).
            // These are kept apart from the task-level mappings loaded earlier.
            tcDataSet dsTaskAssgnMappings = new tcDataSet();
            sb = new StringBuffer();
            sb
                    .append("select mav.mav_key, mav.mil_key, mil.mil_name, mav.adv_key, ");
            sb
                    .append("adv.adv_name, adv.adv_data_type, mav.spd_key, spd.spd_field_name, ");
            sb
                    .append("mav.svd_key, adv.svd_key as IT_RESOURCE, svd.svd_svr_type, ");
            sb
                    .append("mav.mav_map_to, mav.mav_map_qualifier, mav.mav_map_value, ");
            sb
                    .append("mav.mav_display_value, mav.mav_field_length, mav.mav_udf, mav.svr_key, ");
            sb
                    .append("svr.svr_name, mav.mav_map_old_value, mav.mav_map_child_table_name ");
            sb
                    .append("from mav mav left outer join spd spd on spd.spd_key=mav.spd_key ");
            sb
                    .append("left outer join svd svd on svd.svd_key=mav.svd_key left outer join svr svr ");
            sb.append("on svr.svr_key=mav.svr_key, mil mil, adv adv ");
            sb.append("where mil.mil_key=mav.mil_key ");
            sb.append("and adv.adv_key=mav.adv_key ");
            sb.append("and mav.rml_key=");
            sb.append(dsTaskAssignment.getString("rml_key"));
            sb
                    .append(" and mil.tos_key = ");
            sb.append(templateProcessID);
            sQuery = sb.toString();
            dsTaskAssgnMappings.setQuery(getDataBase(), sQuery);
            dsTaskAssgnMappings.executeQuery();
            for (int j = 0; j < dsTaskAssgnMappings.getRowCount(); j++) {
                dsTaskAssgnMappings.goToRow(j);
                AdapterMapping adapterMap = new AdapterMapping();
                adapterMap.setKey(dsTaskAssgnMappings.getString("mav_key"));
                adapterMap.setAdapterVariableKey(dsTaskAssgnMappings
                        .getString("adv_key"));
                adapterMap.setAdapterVariableName(dsTaskAssgnMappings
                        .getString("adv_name"));
                adapterMap.setDataType(dsTaskAssgnMappings
                        .getString("adv_data_type"));
                adapterMap.setItResourceDefPropertyKey(dsTaskAssgnMappings
                        .getString("spd_key"));
                adapterMap.setItResourceDefPropertyName(dsTaskAssgnMappings
                        .getString("spd_field_name"));
                adapterMap.setItResourceDefKey(dsTaskAssgnMappings
                        .getString("svd_key"));
                adapterMap.setAdvITResourceDefinitionKey(dsTaskAssgnMappings
                        .getString("IT_RESOURCE"));
                adapterMap.setItResourceDefName(dsTaskAssgnMappings
                        .getString("svd_svr_type"));
                adapterMap.setMapTo(dsTaskAssgnMappings
                        .getString("mav_map_to"));
                adapterMap.setMappingQualifier(dsTaskAssgnMappings
                        .getString("mav_map_qualifier"));
                adapterMap.setValue(dsTaskAssgnMappings
                        .getString("mav_map_value"));
                adapterMap.setDisplayValue(dsTaskAssgnMappings
                        .getString("mav_display_value"));
                adapterMap.setFieldLength(dsTaskAssgnMappings
                        .getString("mav_field_length"));
                adapterMap.setMapUserDefinedField(dsTaskAssgnMappings
                        .getString("mav_udf"));
                adapterMap.setItResourceKey(dsTaskAssgnMappings
                        .getString("svr_key"));
                adapterMap.setItResourceName(dsTaskAssgnMappings
                        .getString("svr_name"));
                adapterMap.setOldValue(dsTaskAssgnMappings
                        .getString("mav_map_old_value"));
                adapterMap.setChildTableName(dsTaskAssgnMappings
                        .getString("mav_map_child_table_name"));
                adapterMap.setMapped(true);
                taskAss.setAssignmentAdapterMapping(adapterMap);
            }
            // These are the assignment adapter's 'Resolve at runtime' variables. Any whose adv_key
            // is not among the mappings just loaded is added as unmapped, and the assignment
            // status becomes "mappingIncomplete". That overrides the value normalised above.
            tcDataSet dsResolveAdpAdv = new tcDataSet();
            sb = new StringBuffer();
            sb
                    .append("select adv.adv_key,adv.adv_name, adv.adv_data_type, adv.svd_key, ");
            sb.append("adv.adv_desc from adv adv, rml rml, adp adp ");
            sb.append("where rml.evt_key=adp.evt_key ");
            sb
                    .append("and adp.adp_key=adv.adp_key ");
            sb
                    .append("and (adv.adv_map_to = 'Resolve at runtime') ");
            sb.append("and rml.rml_key=");
            sb.append(dsTaskAssignment.getString("rml_key"));
            sQuery = sb.toString();
            dsResolveAdpAdv.setQuery(getDataBase(), sQuery);
            dsResolveAdpAdv.executeQuery();
            for (int j = 0; j < dsResolveAdpAdv.getRowCount(); j++) {
                dsResolveAdpAdv.goToRow(j);
                boolean found1 = false;
                Iterator k = ((HashSet) taskAss.getAssignmentAdapterMappings())
                        .iterator();
                while (k.hasNext()) {
                    AdapterMapping tempAdapMap = (AdapterMapping) k.next();
                    // Variables are matched on adv_key alone, the same way as for task-level
                    // mappings.
                    if (tempAdapMap.getAdapterVariableKey().equals(
                            dsResolveAdpAdv.getString("adv_key"))) {
                        found1 = true;
                        break;
                    }
                }
                if (!found1) {
                    AdapterMapping adapterMap = new AdapterMapping();
                    adapterMap.setAdapterVariableKey(dsResolveAdpAdv
                            .getString("adv_key"));
                    adapterMap.setAdapterVariableName(dsResolveAdpAdv
                            .getString("adv_name"));
                    adapterMap.setDataType(dsResolveAdpAdv
                            .getString("adv_data_type"));
                    adapterMap.setAdvITResourceDefinitionKey(dsResolveAdpAdv
                            .getString("svd_key"));
                    adapterMap.setMapped(false);
                    taskAss.setAssignmentAdapterMapping(adapterMap);
                    taskAss.setAdapterStatus("mappingIncomplete");
                }
            }
            // Assignments are registered under their rml_priority read as an int.
            taskDef.setTaskAssignment(dsTaskAssignment
                    .getInt("rml_priority"), taskAss);
        }
        // The status join is a left join, so notifications without a status are kept. A
        // notification with no email template row is dropped.
        tcDataSet dsEmailTemplate = new tcDataSet();
        sb = new StringBuffer();
        sb
                .append("select mev.mev_key, mev.mil_key, mil.mil_name, mev.mev_assignee, ");
        sb
                .append("mev.mev_requester, mev.mev_user, mev.mev_usrmanager, mev.sta_key, ");
        sb
                .append("sta.sta_status, mev.emd_key, emd.emd_name ");
        sb
                .append("from mev mev left outer join sta on  sta.sta_key=mev.sta_key , ");
        sb.append("emd emd, mil mil ");
        sb.append("where mev.emd_key=emd.emd_key ");
        sb.append("and mil.mil_key=mev.mil_key ");
        sb.append("and mil.tos_key =");
        sb.append(templateProcessID);
        sQuery = sb.toString();
        dsEmailTemplate.setQuery(getDataBase(), sQuery);
        dsEmailTemplate.executeQuery();
        for (int i = 0; i < dsEmailTemplate.getRowCount(); i++) {
            dsEmailTemplate.goToRow(i);
            TaskDefinition taskDef = workFlow
                    .getTask(dsEmailTemplate.getString("mil_name"));
            if (taskDef == null) {
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving email notification information");
            }
            EmailNotification emailTemplate = new EmailNotification();
            emailTemplate.setKey(dsEmailTemplate.getString("mev_key"));
            emailTemplate.setRequester(dsEmailTemplate
                    .getBoolean("mev_requester"));
            emailTemplate.setUser(dsEmailTemplate.getBoolean("mev_user"));
            emailTemplate.setAssignee(dsEmailTemplate
                    .getBoolean("mev_assignee"));
            emailTemplate.setUserManager(dsEmailTemplate
                    .getBoolean("mev_usrmanager"));
            emailTemplate.setEmailTemplateKey(dsEmailTemplate
                    .getString("emd_key"));
            emailTemplate.setEmailTemplate(dsEmailTemplate
                    .getString("emd_name"));
            emailTemplate.setStatusKey(dsEmailTemplate
                    .getString("sta_key"));
            emailTemplate.setStatus(dsEmailTemplate.getString("sta_status"));
            taskDef.setNotification(emailTemplate);
        }
        // Each row links one task status to one object status. The task status category comes from
        // sta_bucket.
        tcDataSet dsTaskStatusMapping = new tcDataSet();
        sb = new StringBuffer();
        sb
                .append("select mst.mil_key, mil.mil_name, mst.ost_key, ost.ost_status, ");
        sb
                .append("mst.sta_key, sta.sta_status, sta.sta_bucket from mst mst, sta sta, ost ost, mil mil ");
        sb.append("where mst.sta_key=sta.sta_key ");
        sb.append("and mst.ost_key=ost.ost_key ");
        sb.append("and mil.mil_key=mst.mil_key ");
        sb.append("and mil.tos_key = ");
        sb.append(templateProcessID);
        sQuery = sb.toString();
        dsTaskStatusMapping.setQuery(getDataBase(), sQuery);
        dsTaskStatusMapping.executeQuery();
        for (int i = 0; i < dsTaskStatusMapping.getRowCount(); i++) {
            dsTaskStatusMapping.goToRow(i);
            TaskDefinition taskDef = workFlow
                    .getTask(dsTaskStatusMapping.getString("mil_name"));
            if (taskDef == null) {
                throw new tcAPIException("Workflow_Definition_Error",
                        "Error in retrieving task to object status mapping information");
            }
            StatusMapping status = new StatusMapping();
            status.setObjectStatus(dsTaskStatusMapping
                    .getString("ost_status"));
            status.setObjectStatusKey(dsTaskStatusMapping
                    .getString("ost_key"));
            status
                    .setTaskStatus(dsTaskStatusMapping
                            .getString("sta_status"));
            status
                    .setTaskStatusKey(dsTaskStatusMapping
                            .getString("sta_key"));
            status.setTaskStatusCategory(dsTaskStatusMapping
                    .getString("sta_bucket"));
            taskDef.setStatusMapping(status);
        }
        // At this point every task carries its derived status and effect along with all attached
        // relations.
        return workFlow;
    }

}
