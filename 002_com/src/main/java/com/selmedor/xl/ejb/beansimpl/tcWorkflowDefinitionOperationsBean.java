/*
 * Reads process definitions from the pkg, tos, mil and related tables into WorkflowDefinition
 * value objects, renders them as a tab-indented tag dump, and writes edited definitions back
 * through data objects such as tcAtomicProcess, tcMIL, tcRML and tcMAV. updateWorkflow drives the
 * write path in a fixed order: process details, task deletes, task creates, task updates, a reload
 * of the stored definition to copy existing keys, and then the sub-records of each task. The
 * TaskDefinition objects carry the keys made in each stage to the later ones, and any failure
 * marks the container transaction for rollback. Smaller public methods return lookup rows, check
 * group permissions, and add, update or remove administrator groups.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import com.selmedor.xl.vo.workflow.AdapterMapping;
import com.selmedor.xl.vo.workflow.EmailNotification;
import com.selmedor.xl.vo.workflow.ResponseDefinition;
import com.selmedor.xl.vo.workflow.StatusMapping;
import com.selmedor.xl.vo.workflow.TaskAssignment;
import com.selmedor.xl.vo.workflow.TaskDefinition;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;
import com.selmedor.xl.dataobj.tcAtomicProcess;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.vo.workflow.ProcessDefinition;
import java.util.HashMap;
import com.selmedor.xl.dataobj.tcMIL;
import com.selmedor.xl.dataobj.tcMAV;
import com.selmedor.xl.dataobj.tcRML;
import java.util.Arrays;
import com.selmedor.xl.dataobj.tcMST;
import com.selmedor.xl.dataobj.tcRGM;
import com.selmedor.xl.dataobj.tcRSC;
import java.util.Vector;
import com.selmedor.xl.dataobj.tcMEV;
import com.selmedor.xl.dataobj.tcDEP;
import com.selmedor.xl.dataobj.tcRVM;
import com.selmedor.xl.dataobj.tcUNM;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcPUG;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.dataobj.util.tcAttributeSource;

/**
 * Session bean that looks up workflow definitions by name or by key and
 * returns them as value objects or as XML.
 */
public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility
    implements SessionBean, tcWorkflowDefinitionOperationsIntf
{

  /**
   * Nothing is prepared at creation. The bean keeps no per-call state in fields, and each method
   * builds its own tcDataSet objects against getDataBase when it runs, so no setup is needed
   * before the first call.
   */
  public void ejbCreate() throws CreateException
  {
  }
  /**
   * One logger is shared by all instances. Every failure path below logs through LoggerMessages
   * with the ErrorMethodDebug key before it throws, and the administrator methods also write
   * EnteredMethodDebug and LeftMethodDebug entries at debug level when they start and finish.
   */
  private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

  public tcWorkflowDefinitionOperationsBean()
  {
    // The label goes to tcBaseUtility. This class sets no fields of its own, so the inherited
    // state is all there is.
    super("Workflow Definition Management API Class");
  }

  /**
   * Chains the name lookup and the dump. A missing or duplicated name therefore ends with the
   * lookup's exception, and no text is produced at all.
   */
  public String getWorkflowDefinitionXML(String sWflwName)
      throws tcAPIException
  {
    return getWorkflowDefinitionXML(getWorkflowDefinition(sWflwName));
  }

  /**
   * Accepts exactly one matching row. The query joins pkg to obj and tos with inner joins, so a
   * process without either row reads as not existing. The outer join to sdk keeps processes that
   * have no form, with null sdk columns.
   */
  public WorkflowDefinition getWorkflowDefinition(String sWflwName)
      throws tcAPIException
  {
    tcDataSet moDataSet = new tcDataSet();
    try
    {
      // Double single quotes so the name cannot break out of the SQL literal
      String sEscapedName = sWflwName == null ? null : sWflwName.replace("'", "''");
      String msQuery =
          "select pkg.pkg_key, pkg.pkg_name, pkg.obj_key, obj.obj_name, pkg.pkg_description, pkg.pkg_type, pkg.pkg_obj_default,"
          + " tos.tos_key, tos.sdk_key, sdk.sdk_name, tos.tos_autosave, tos.tos_auto_prepop, tos.tos_instance_src_field"
          + " from pkg pkg, obj obj, tos tos left outer join sdk sdk"
          + " on tos.sdk_key=sdk.sdk_key"
          + " where pkg.obj_key=obj.obj_key and tos.pkg_key=pkg.pkg_key"
          + " and pkg.pkg_name = '" + sEscapedName + "'";
      moDataSet.setQuery(getDataBase(),
                         msQuery);
      moDataSet.executeQuery();
      // No rows covers both an unknown name and a process whose obj or tos row is missing, because
      // after the inner joins the two cases look the same.
      if (moDataSet.getRowCount() == 0)
      {
        throw new tcAPIException("Workflow does not exist");
      }
      else
      {
        // Two or more rows come from several pkg rows with the same name, or from one pkg joined
        // to several tos rows. Either way no row is picked, and the caller gets an exception.
        if (moDataSet.getRowCount() > 1)
        {
          throw new tcAPIException("Multiple workflows with same name exist");
        }
        else
        {
          // The private loader reads the header columns without calling goToRow, so it depends on
          // the data set's current row being this single match.
          return getWorkflowDefinition(moDataSet);
        }
      }
    }
    catch (tcDataSetException e)
    {
      // Only data set failures are caught here. A tcAPIException from the loader, such as a
      // Workflow_Definition_Error for a row naming an unknown task, passes to the caller
      // unchanged.
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getWorkflowDefinition",
                                                e.getMessage()),
                      e);
      // The message shows the name as the caller gave it, before its quotes were doubled for the
      // query text.
      throw new tcAPIException(
          "Error occurred while retrieving workflow definition for name='" +
          sWflwName + "'");
    }
  }

  public String getWorkflowDefinitionXML(long wflwDefKey)
      throws tcAPIException
  {
    // Same chain as the name variant, but the lookup starts from the pkg key instead of the
    // process name.
    return getWorkflowDefinitionXML(getWorkflowDefinition(wflwDefKey));
  }

  public WorkflowDefinition getWorkflowDefinition(long wflwDefKey)
      throws tcAPIException
  {
    tcDataSet moDataSet = new tcDataSet();
    try
    {
      // The key is a long, so it is appended as a plain number and needs no quoting or escaping.
      String msQuery =
          "select pkg.pkg_key, pkg.pkg_name, pkg.obj_key, obj.obj_name, pkg.pkg_description, pkg.pkg_type, pkg.pkg_obj_default,"
          + " tos.tos_key, tos.sdk_key, sdk.sdk_name, tos.tos_autosave, tos.tos_auto_prepop, tos.tos_instance_src_field"
          + " from pkg pkg, obj obj, tos tos left outer join sdk sdk"
          + " on tos.sdk_key=sdk.sdk_key"
          + " where pkg.obj_key=obj.obj_key and tos.pkg_key=pkg.pkg_key"
          + " and pkg.pkg_key = " + wflwDefKey;
      moDataSet.setQuery(getDataBase(),
                         msQuery);
      moDataSet.executeQuery();
      // The row count is checked exactly as in the name lookup, including the message thrown when
      // more than one row comes back.
      if (moDataSet.getRowCount() == 0)
      {
        throw new tcAPIException("Workflow does not exist");
      }
      else
      {
        if (moDataSet.getRowCount() > 1)
        {
          throw new tcAPIException("Multiple workflows with same name exist");
        }
        else
        {
          // Both public lookups end in the same private loader, so a definition loaded by key and
          // one loaded by name are built by identical code.
          return getWorkflowDefinition(moDataSet);
        }
      }
    }
    catch (tcDataSetException e)
    {
      // As in the name lookup, only tcDataSetException is converted here, and the key is written
      // into the thrown message.
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getWorkflowDefinition",
                                       e.getMessage()), e );
      throw new tcAPIException(
          "Error occurred while retrieving workflow definition for key='" +
          wflwDefKey + "'");
    }
  }

    /**
     * Reads a workflow definition from the database and assembles it into a
     * WorkflowDefinition with its tasks, mappings, responses and notifications.
     */
    private WorkflowDefinition getWorkflowDefinition(tcDataSet workflowDS)
            throws tcAPIException, tcDataSetException {
        // tosKey restricts every later query to this workflow's tasks.
        String pkgKey = workflowDS.getString("pkg_key");
        // Both keys are stored on the definition. updateWorkflowDetails later reads the pair back
        // through getKey and getTosKey to fetch the pkg and tos row versions, and createTask
        // passes the tos key to every new task.
        String tosKey = workflowDS.getString("tos_key");
        WorkflowDefinition wflwDef = new WorkflowDefinition();
        wflwDef.setKey(pkgKey);
        wflwDef.setTosKey(tosKey);
        wflwDef.setName(workflowDS.getString("pkg_name"));
        // Resource name and key come from obj. The name is also the second half of the
        // protected-task checks below, so it must be set before the task loop runs.
        wflwDef.setResource(workflowDS.getString("obj_name"));
        wflwDef.setResourceKey(workflowDS.getString("obj_key"));
        // With no form, the outer join leaves sdk_name and sdk_key null. The form-field query
        // below is then skipped, and the dump prints null in the Form block.
        wflwDef.setTable(workflowDS.getString("sdk_name"));
        wflwDef.setTableKey(workflowDS.getString("sdk_key"));
        // The description slot is filled from tos_instance_src_field, not from pkg_description.
        // updateWorkflowDetails writes the value back to that same column, so the two stay in
        // step.
        wflwDef.setDescription(workflowDS.getString("tos_instance_src_field"));
        wflwDef.setType(workflowDS.getString("pkg_type"));
        wflwDef.setAutoPrePopulate(workflowDS.getBoolean("tos_auto_prepop"));
        wflwDef.setAutoSave(workflowDS.getBoolean("tos_autosave"));
        // pkg_obj_default becomes the default flag. createProcess writes it only when true, while
        // updateWorkflowDetails always writes it.
        wflwDef.setDefaultWorkflow(workflowDS.getBoolean("pkg_obj_default"));

        // Maps each trigger task name (decoded value) to a column code derived from the encoded
        // value. These names are later matched as prefixes of task names.
        String lkuQuery = "select lkv_decoded,lkv_encoded from lku lku left outer join lkv lkv on lku.lku_key=lkv.lku_key where lku_type_string_key='Lookup.USR_PROCESS_TRIGGERS'";
        tcDataSet moLKUDataSet = new tcDataSet();
        moLKUDataSet.setQuery(getDataBase(), lkuQuery);
        moLKUDataSet.executeQuery();
        Hashtable userTriggerTasks = new Hashtable();
        // Each lookup row adds one trigger name. If two rows share a decoded task name, the later
        // row's column code replaces the earlier one, because Hashtable.put overwrites an existing
        // key.
        for (int i = 0; i < moLKUDataSet.getRowCount(); i++) {
            moLKUDataSet.goToRow(i);
            String taskName = moLKUDataSet.getString("lkv_decoded");
            String columnName = moLKUDataSet.getString("lkv_encoded");
            // getColumnCode converts the encoded value. Its result, not the raw encoded text,
            // becomes the effect field of any task that matches this trigger name further down.
            String columnCode = getColumnCode(columnName);
            userTriggerTasks.put(taskName, columnCode);
        }

        lkuQuery = "select lkv_decoded,lkv_encoded from lku lku left outer join lkv lkv on lku.lku_key=lkv.lku_key where lku_type_string_key='Lookup.ACT_PROCESS_TRIGGERS'";
        // The variable is reused for the organization lookup with a new data set. The user rows
        // are already copied into userTriggerTasks, so nothing reads the old set again.
        moLKUDataSet = new tcDataSet();
        moLKUDataSet.setQuery(getDataBase(), lkuQuery);
        moLKUDataSet.executeQuery();
        Hashtable orgTriggerTasks = new Hashtable();
        for (int i = 0; i < moLKUDataSet.getRowCount(); i++) {
            moLKUDataSet.goToRow(i);
            String taskName = moLKUDataSet.getString("lkv_decoded");
            String columnName = moLKUDataSet.getString("lkv_encoded");
            String columnCode = getColumnCode(columnName);
            // Organization trigger names feed the third matching group in the task loop, which
            // sets the effect to Org Field Change with this column code.
            orgTriggerTasks.put(taskName, columnCode);
        }

        // Holds form field labels in query order. It stays empty when the process has no form, and
        // then the first matching group never matches.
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
                // Labels are collected, not column names. A label change on the form therefore
                // changes which task names count as field triggers for this process.
                formTriggerFields.add(fieldName);
            }
        }

        // Loads one TaskDefinition per non-deleted task. The outer joins keep tasks that have no
        // event or adapter.
        tcDataSet moDataSet = new tcDataSet();
        // adp_status and adp_type come from the adapter joined through the task's event. Both are
        // used below to derive the task adapter status.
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
        // The outer join to adp can give more than one row for a task when its event has several
        // adapters. Each such row builds its own TaskDefinition under the same task name.
        for (int i = 0; i < moDataSet.getRowCount(); i++) {
            moDataSet.goToRow(i);
            TaskDefinition taskDef = new TaskDefinition();
            taskDef.setCompleteOnRecovery(moDataSet.getBoolean("mil_comp_on_rec"));
            taskDef.setDescription(moDataSet.getString("mil_description"));
            // mil_key becomes the task key. updateTask, deleteTask and the sub-record methods all
            // require this key to be present and numeric before they touch the database.
            taskDef.setKey(moDataSet.getString("mil_key"));
            taskDef.setName(moDataSet.getString("mil_name"));
            // A blank or null adapter key marks the task as an event handler, and its event key is
            // stored in the adapter key slot instead. The event name is stored as the adapter name
            // in both cases.
            if ((moDataSet.getString("adp_key") != null) &&
                    (!moDataSet.getString("adp_key").trim().equals(""))) {
                // A non-blank adapter key is stored as it is. createTask and updateTask resolve it
                // back to an evt_key through the adp table when they save the task.
                taskDef.setTaskAdapterKey(moDataSet.getString("adp_key"));
            } else {
                taskDef.setEventHandler(true);
                // For event handlers the slot holds the event key. createTask and updateTask store
                // it directly as evt_key because the event handler flag is set here.
                taskDef.setTaskAdapterKey(moDataSet.getString("evt_key"));
            }
            taskDef.setTaskAdapter(moDataSet.getString("evt_name"));
            taskDef.setConditionalTask(moDataSet.getBoolean("mil_conditional"));
            taskDef.setRequiredComplete(moDataSet.getBoolean("mil_required_complete"));
            taskDef.setAllowMultiple(moDataSet.getBoolean("mil_create_multiple"));
            taskDef.setCancelWhilePending(moDataSet.getBoolean("mil_cancel_while_pending"));
            taskDef.setManualInsertNotAllowed(moDataSet.getBoolean("mil_disable_manual_insert"));
            // The stored mil_app_effect value is kept for now. The trigger matching below can
            // replace it with a Field Change kind of effect, and createTask and updateTask save
            // anything other than ENABLE or DISABLE as NONE.
            taskDef.setTaskEffect(moDataSet.getString("mil_app_effect"));
            taskDef.setRetryPeriod(moDataSet.getString("mil_retry_period"));
            // Retry period and count are kept as strings and written back unchanged by createTask
            // and updateTask, so no number check happens on this side.
            taskDef.setRetryCount(moDataSet.getString("mil_retry_count"));

            //Setting the childTable for the task.
            taskDef.setChildTable(moDataSet.getString("mil_child_table_name"));
            // The trigger type is copied as stored and written back unchanged when the task is
            // saved.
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
                // These process, resource and task name sets are compared ignoring case.
                // updateWorkflowDetails refuses to save process details for the same built-in
                // process and resource pairs, so both places must change together.
                if (wkflwName.equalsIgnoreCase("Installation Process") &&
                        objName.equalsIgnoreCase("Installation") &&
                        (name.equalsIgnoreCase("Enter Info into Oracle Identity Manager") ||
                                name.equalsIgnoreCase("Install Application"))) {
                    taskDef.setTaskNotRemovable(true);
                    taskDef.setTaskNameUpdatable(false);
                }
                // Same protection for the organization process, whose five lifecycle tasks keep
                // fixed names and cannot be removed.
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
                // Same protection for the user process, covering six lifecycle tasks.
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
                // Under the Request resource, two process names carry their own lists of protected
                // tasks.
                if (objName.equalsIgnoreCase("Request")) {
                    if (((wkflwName.equalsIgnoreCase("User Registration")) ||
                            (wkflwName.equalsIgnoreCase("User Registration"))) &&
                            ((name.equalsIgnoreCase("Provide Information")) ||
                                    (name.equalsIgnoreCase(
                                            "Awaiting Approval Data")))) {
                        taskDef.setTaskNotRemovable(true);
                        taskDef.setTaskNameUpdatable(false);
                    }
                    // The comparison ignores case, so the lowercase first letter here still
                    // matches a process stored as Standard Approval.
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
            // Stored even for tasks that have no adapter. The unmapped-variable pass further down
            // can still replace it with mappingIncomplete.
            taskDef.setTaskAdapterStatus(adapterStatus);
            // Only tasks whose effect is neither ENABLE nor DISABLE are checked against trigger
            // names, in a fixed order: form fields first, then user lookup triggers, then
            // organization lookup triggers. A later group is tried only when no earlier group
            // matched.
            if (!taskDef.getTaskEffect().equalsIgnoreCase("ENABLE") &&
                    !taskDef.getTaskEffect().equalsIgnoreCase("DISABLE")) {
                // Set when a form field matches, so the two lookup groups below are skipped for
                // this task.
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
                        // A form match records the field label as the effect field. The two lookup
                        // groups record a column code there instead.
                        taskDef.setTaskEffect("Field Change");
                        taskDef.setTaskEffectField(triggerFieldName);
                        // Field-trigger tasks are locked against renaming and removal, since the
                        // match that gives them their effect depends on the task name.
                        taskDef.setTaskNameUpdatable(false);
                        taskDef.setTaskNotRemovable(true);
                        taskEffectSet = true;
                    }
                }
                if (!taskEffectSet) {
                    // Tried only when no form field matched. The keys are trigger task names from
                    // the user lookup, matched as name prefixes.
                    Enumeration userTriggerTaskNames = userTriggerTasks.keys();
                    while (userTriggerTaskNames.hasMoreElements()) {
                        String triggerTaskName = (String) userTriggerTaskNames.nextElement();
                        // Hashtable key order is not defined, so when several trigger names are
                        // prefixes of one task name, which one sets the effect field is not fixed.
                        if (taskDef.getName().startsWith(triggerTaskName)) {
                            taskDef.setTaskEffect("User Field Change");
                            // The effect field holds the column code from getColumnCode, not the
                            // trigger name that matched.
                            taskDef.setTaskEffectField((String) userTriggerTasks.get(triggerTaskName));
                            taskDef.setTaskNameUpdatable(false);
                            taskDef.setTaskNotRemovable(true);
                            taskEffectSet = true;
                        }
                    }
                }
                if (!taskEffectSet) {
                    // Organization triggers are tried last, and only when neither the form nor the
                    // user lookup matched.
                    Enumeration orgTriggerTaskNames = orgTriggerTasks.keys();
                    while (orgTriggerTaskNames.hasMoreElements()) {
                        String triggerTaskName = (String) orgTriggerTaskNames.nextElement();
                        if (taskDef.getName().startsWith(triggerTaskName)) {
                            // Sets Org Field Change with the organization column code, and locks
                            // the task the same way as the other two groups.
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
            // getTask returns null for a name that the task loop did not load, which the next line
            // checks.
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
                // The dependency is recorded by the name of the task depended on.
                // updateDependOnTask later turns names back into keys through the definition.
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
                // Recorded by name, like dependencies. updateUndoTask compares these names with
                // the stored ones to decide what to insert or delete.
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
                // Recorded by name and later compared with the stored names by updateRecoveryTask.
                taskDef.setRecoveryTask(recoveryTaskName);
            }
        }
        moDataSet = new tcDataSet();
        // sta is joined with an inner join, so a response whose sta_key has no sta row is not
        // loaded. The tos filter is on mil.tos_key, through the task that owns the response.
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
                // rsc_key becomes the response key. updateResponseCode treats a response with a
                // key as stored and one without a key as new.
                respDef.setKey(moDataSet.getString("rsc_key"));
                respDef.setResponse(moDataSet.getString("rsc_data"));
                respDef.setResponseDescription(moDataSet.getString("rsc_desc"));
                // Both the status text and its key are kept. updateResponseCode compares the text
                // with the stored one and rebuilds the key from the text when saving.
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
        // milg is the generated task and mil is the task owning the response. Both must be
        // non-deleted, and only the owner is limited to this tos_key.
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
                // rsc_data is the same response text used as the map key in the responses step, so
                // this lookup finds the stored ResponseDefinition for the row.
                String response = moDataSet.getString("rsc_data");
                // The response text read here must match a response already stored on the task by
                // the previous step.
                ResponseDefinition respDef =
                        taskDef.getResponseDefinition(response);
                String genTaskName = moDataSet.getString("rgm_mil_name");
                // Each row names one generated task of the response, by task name rather than by
                // key.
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
                // mav_key marks the mapping as stored. updateTaskAdapterVariables keeps a stored
                // row only when the first mapping with the same variable key carries this same
                // key.
                adpMap.setKey(moDataSet.getString("mav_key"));
                adpMap.setAdapterVariableKey(moDataSet.getString("adv_key"));
                adpMap.setAdapterVariableName(moDataSet.getString("adv_name"));
                adpMap.setDataType(moDataSet.getString("adv_data_type"));
                adpMap.setItResourceDefPropertyKey(moDataSet.getString("spd_key"));
                adpMap.setItResourceDefPropertyName(moDataSet.getString("spd_field_name"));
                // IT_RESOURCE is the svd_key declared on the adapter variable. It is kept apart
                // from the svd_key chosen on the mapping row itself.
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
                // The mapping joins the task's mapping set, which the unmapped pass below scans
                // for duplicates by variable key.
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
                    // Compared with the current row's adv_key. A variable that the join lists
                    // twice is added as unmapped only once, because the first addition makes later
                    // rows find it.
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
                    // Unmapped entries carry no mav key, so the dump prints null for their key,
                    // and updateTaskAdapterVariables skips them when inserting because they are
                    // not marked mapped.
                    adpMap.setMapped(false);
                    taskDef.setTaskAdapterMapping(adpMap);
                    // Overrides the status set from the adapter state above, even when that was
                    // "ready".
                    taskDef.setTaskAdapterStatus("mappingIncomplete");
                }
            }
        }
        moDataSet = new tcDataSet();
        // rul is inner-joined, so an assignment whose rule row is missing is left out. Group,
        // user, email template and adapter are outer joins and may come back null.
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
                // The assignment adapter is found through the rule row's evt_key, the same way the
                // task adapter is found through the task's event.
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
                // Priority is kept as a string on the assignment, while the map key used when
                // storing the assignment below is the integer form of the same column.
                taskAssign.setPriority(moDataSet.getString("rml_priority"));
                taskAssign.setRuleKey(moDataSet.getString("rul_key"));
                taskAssign.setRuleName(moDataSet.getString("rul_name"));
                taskAssign.setSendEmail(moDataSet.getBoolean("rml_sendmail"));
                taskAssign.setTargetType(moDataSet.getString("rml_target_type"));
                taskAssign.setUserKey(moDataSet.getString("usr_key"));
                taskAssign.setUserName(moDataSet.getString("usr_login"));
                // The full name is the first and last name joined by one space. It is built for
                // every assignment, including those that target a group.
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
                // Same columns and filters as the task adapter mapping query, but limited to rows
                // whose rml_key is this assignment's key.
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
                    // Stored assignment mappings are marked mapped, as for task adapters, so the
                    // unmapped check below treats their variables as covered.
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
                // The four recipient flags are read as booleans and written back with setBoolean
                // by updateTaskEmailNotifications.
                emailNot.setRequester(moDataSet.getBoolean("mev_requester"));
                emailNot.setUser(moDataSet.getBoolean("mev_user"));
                emailNot.setAssignee(moDataSet.getBoolean("mev_assignee"));
                emailNot.setUserManager(moDataSet.getBoolean("mev_usrmanager"));
                emailNot.setEmailTemplateKey(moDataSet.getString("emd_key"));
                emailNot.setEmailTemplate(moDataSet.getString("emd_name"));
                // The status can be null because of the outer join to sta. The dump then prints
                // the text null in the Status Key and Status Name elements.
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
                // The bucket is stored here but not written by getWorkflowDefinitionXML, which
                // prints only the two status keys and the two status names.
                statusMapping.setTaskStatusCategory(moDataSet.getString("sta_bucket"));
                // updateObjectStatusMapping later saves one mst row for each entry, and finds that
                // row by task status key.
                taskDef.setStatusMapping(statusMapping);
            }
        }
        // The definition is complete only when every query succeeded. Any row naming a task that
        // the task loop did not load aborts the read before this point.
        return wflwDef;

    }

	/**
	 * Builds a tab-indented, tag-style text dump of a workflow definition, its tasks, and each
	 * task's adapter mappings, responses, undo and recovery tasks, assignments, notifications,
	 * dependencies and status mappings. Every value is appended as-is through StringBuffer.append,
	 * so a null field appears as the text "null" and no characters in values are escaped.
	 */
	private String getWorkflowDefinitionXML(WorkflowDefinition wflwDef) {
		StringBuffer xml = new StringBuffer();

		// Each nesting level adds one tab, and every element ends with a newline, so the dump
		// reads as an indented outline of the definition.
		xml.append("<WorkflowDefinition>\n");
		xml.append("\t<Key>").append(wflwDef.getKey()).append("</Key>\n");
		xml.append("\t<Name>").append(wflwDef.getName()).append("</Name>\n");
		xml.append("\t<Description>").append(wflwDef.getDescription()).append("</Description>\n");
		xml.append("\t<Type>").append(wflwDef.getType()).
				append("</Type>\n");
		// Booleans are appended by StringBuffer as the text true or false.
		xml.append("\t<Default>").append(wflwDef.isDefaultWorkflow()).
				append("</Default>\n");
		xml.append("\t<Resource>\n");
		// The resource block holds the obj key and name read by the loader.
		xml.append("\t\t<Resource Key>").append(wflwDef.getResourceKey()).
				append("</Resource Key>\n");
		xml.append("\t\t<Resource Name>").append(wflwDef.getResource()).
				append("</Resource Name>\n");
		xml.append("\t</Resource>\n");
		xml.append("\t<Form>\n");
		// The form block shows the sdk key and name. Both are null for a process without a form.
		xml.append("\t\t<Form Key>").append(wflwDef.getTableKey()).
				append("</Form Key>\n");
		xml.append("\t\t<Form Name>").append(wflwDef.getTable()).
				append("</Form Name>\n");
		xml.append("\t</Form>\n");
		xml.append("\t<Auto PrePopulate>").append(wflwDef.isAutoPrePopulate()).
				append("</Auto PrePopulate>\n");
		xml.append("\t<Auto Save>").append(wflwDef.isAutoSave()).append(
				"</Auto Save>\n");
		xml.append("\t<Tasks>\n");

		// Tasks come out in HashMap iteration order, not the order they were added, so two dumps
		// of equal definitions can list tasks differently. A null task map throws
		// NullPointerException.
		HashMap tasks = wflwDef.getTasks();
		Iterator taskIt = tasks.values().iterator();
		while (taskIt.hasNext()) {
			TaskDefinition taskDef = (TaskDefinition) taskIt.next();
			xml.append("\t\t<Task Definition>\n");
			xml.append("\t\t\t<Key>").append(taskDef.getKey())
					.append("</Key>\n");
			xml.append("\t\t\t<Name>").append(taskDef.getName())
					.append("</Name>\n");
			xml.append("\t\t\t<Description>").append(taskDef.getDescription())
					.append("</Description>\n");
			xml.append("\t\t\t<Complete On Recovery>").append(taskDef.isCompleteOnRecovery())
			.append("</Complete On Recovery>\n");
			xml.append("\t\t\t<Conditional>").append(taskDef.isConditionalTask())
					.append("</Conditional>\n");
			xml.append("\t\t\t<Required For Completion>").append(taskDef.isRequiredComplete())
					.append("</Required For Completion>\n");
			xml.append("\t\t\t<Allow Multiple>").append(
					taskDef.isAllowMultiple()).append("</Allow Multiple>\n");
			xml.append("\t\t\t<Cancel While Pending>").append(taskDef.isCancelWhilePending())
					.append("</Cancel While Pending>\n");
			xml.append("\t\t\t<Disable Manual Insert>").append(
					taskDef.isManualInsertNotAllowed()).append(
					"</Disable Manual Insert>\n");
			// Task Effect shows the value after the loader's trigger matching, for example Field
			// Change, not only the stored mil_app_effect.
			xml.append("\t\t\t<Task Effect>").append(taskDef.getTaskEffect()).
					append("</Task Effect>\n");
			xml.append("\t\t\t<Retry Period>").append(taskDef.getRetryPeriod()).
					append("</Retry Period>\n");
			xml.append("\t\t\t<Retry Count>").append(taskDef.getRetryCount()).
					append("</Retry Count>\n");
			xml.append("\t\t\t<Task Adapter>\n");
			// For event handlers the loader stored the event key in this slot, so the Key element
			// then holds an evt_key rather than an adp_key.
			xml.append("\t\t\t\t<Key>").append(taskDef.getTaskAdapterKey()).
					append("</Key>\n");
			xml.append("\t\t\t\t<Name>").append(taskDef.getTaskAdapter()).
					append("</Name>\n");
			xml.append("\t\t\t\t<Adapter Mappings>\n");
			// Task adapter mappings, assignment adapter mappings and notifications are iterated
			// directly, so each collection must be non-null even when a task has no adapter or no
			// assignments.
			Iterator adpMapIt = taskDef.getTaskAdapterMappings().iterator();
			while (adpMapIt.hasNext()) {
				AdapterMapping adpMap = (AdapterMapping) adpMapIt.next();
				// Unmapped entries from the loader are written as well, with null for every field
				// the loader left unset on them.
				xml.append("\t\t\t\t\t<Adapter Mapping>\n");
				xml.append("\t\t\t\t\t\t<Key>").append(adpMap.getKey()).append("</Key>\n");
				xml.append("\t\t\t\t\t\t<Variable Key>").append(adpMap.getAdapterVariableKey()).append("</Variable Key>\n");
				xml.append("\t\t\t\t\t\t<Variable Name>").append(adpMap.getAdapterVariableName()).append("</Variable Name>\n");
				xml.append("\t\t\t\t\t\t<Mapped To>").append(adpMap.getMapTo()).append("</Mapped To>\n");
				xml.append("\t\t\t\t\t\t<Mapping Qualifier>").append(adpMap.getMappingQualifier()).append("</Mapping Qualifier>\n");
				xml.append("\t\t\t\t\t\t<Field Length>").append(adpMap.getFieldLength()).append("</Field Length>\n");
				xml.append("\t\t\t\t\t\t<Value>").append(adpMap.getValue()).append("</Value>\n");
				xml.append("\t\t\t\t\t\t<Display Value>").append(adpMap.getDisplayValue()).append("</Display Value>\n");
				xml.append("\t\t\t\t\t\t<User Defined Field>").append(adpMap.getMapUserDefinedField()).append("</User Defined Field>\n");
				xml.append("\t\t\t\t\t\t<Old Value>").append(adpMap.getOldValue()).append("</Old Value>\n");
				xml.append("\t\t\t\t\t\t<Child Table Name>").append(adpMap.getChildTableName()).append("</Child Table Name>\n");
				xml.append("\t\t\t\t\t\t<IT Resource Property Definition Key>").append(adpMap.getItResourceDefPropertyKey()).append("</IT Resource Property Definition Key>\n");
				xml.append("\t\t\t\t\t\t<IT Resource Property Definition Name>").append(adpMap.getItResourceDefPropertyName()).append("</IT Resource Property Definition Name>\n");
				xml.append("\t\t\t\t\t\t<IT Resource Definition Key>").append(adpMap.getItResourceDefKey()).append("</IT Resource Definition Key>\n");
				xml.append("\t\t\t\t\t\t<IT Resource Definition Name>").append(adpMap.getItResourceDefName()).append("</IT Resource Definition Name>\n");
				xml.append("\t\t\t\t\t\t<IT Resource Instance Key>").append(adpMap.getItResourceKey()).append("</IT Resource Instance Key>\n");
				xml.append("\t\t\t\t\t\t<IT Resource Instance Name>").append(adpMap.getItResourceName()).append("</IT Resource Instance Name>\n");
				xml.append("\t\t\t\t\t</Adapter Mapping>\n");
			}
			xml.append("\t\t\t\t</Adapter Mappings>\n");
			xml.append("\t\t\t</Task Adapter>\n");
			// Responses come out in the iteration order of the task's response map.
			Iterator respIt = taskDef.getResponses().values().iterator();
			xml.append("\t\t\t<Responses>\n");
			while (respIt.hasNext()) {
				ResponseDefinition response = (ResponseDefinition) respIt.next();
				xml.append("\t\t\t\t<Response>\n");
				xml.append("\t\t\t\t\t<Key>").append(response.getKey()).append("</Key>\n");
				// The response text is printed as Response Code. It is the same text the loader
				// used as the map key.
				xml.append("\t\t\t\t\t<Response Code>").append(response.getResponse()).append("</Response Code>\n");
				xml.append("\t\t\t\t\t<Response Description>").append(response.getResponseDescription()).append("</Response Description>\n");
				xml.append("\t\t\t\t\t<Status Key>").append(response.getStatusKey()).append("</Status Key>\n");
				xml.append("\t\t\t\t\t<Status>").append(response.getStatus()).append("</Status>\n");
				String[] genTasks = response.getGeneratedTasks();
				xml.append("\t\t\t\t\t<Tasks To Generate>\n");
				// The generated-task, undo, recovery and depends-on arrays must be non-null; an
				// empty array still writes its opening and closing wrapper lines with nothing
				// between them.
				for (int i = 0; i < genTasks.length; i++) {
					xml.append("\t\t\t\t\t\t<Task Name>").append(genTasks[i]).append("</Task Name>\n");
				}
				xml.append("\t\t\t\t\t</Tasks To Generate>\n");
				xml.append("\t\t\t\t</Response>\n");
			}
			xml.append("\t\t\t</Responses>\n");
			String[] undoTasks = taskDef.getUndoTasks();
			xml.append("\t\t\t<Undo Tasks>\n");
			for (int i = 0; i < undoTasks.length; i++) {
				xml.append("\t\t\t\t<Task Name>").append(undoTasks[i]).append("</Task Name>\n");
			}
			xml.append("\t\t\t</Undo Tasks>\n");
			String[] recoveryTasks = taskDef.getRecoveryTasks();
			xml.append("\t\t\t<Recovery Tasks>\n");
			for (int i = 0; i < recoveryTasks.length; i++) {
				xml.append("\t\t\t\t<Task Name>").append(recoveryTasks[i]).append("</Task Name>\n");
			}
			xml.append("\t\t\t</Recovery Tasks>\n");
			// Assignments are written in map iteration order. updateAssignment sorts the priority
			// keys before saving, but this dump does not sort them.
			Iterator taskAssignIt = taskDef.getTaskAssignments().values().iterator();
			xml.append("\t\t\t<Task Assignments>\n");
			while (taskAssignIt.hasNext()) {
				TaskAssignment taskAssign = (TaskAssignment) taskAssignIt.next();
				xml.append("\t\t\t\t<Task Assignment>\n");
				xml.append("\t\t\t\t\t<Key>").append(taskAssign.getKey()).append("</Key>\n");
				xml.append("\t\t\t\t\t<Priority>").append(taskAssign.getPriority()).append("</Priority>\n");
				xml.append("\t\t\t\t\t<Rule Key>").append(taskAssign.getRuleKey()).append("</Rule Key>\n");
				xml.append("\t\t\t\t\t<Rule Name>").append(taskAssign.getRuleName()).append("</Rule Name>\n");
				xml.append("\t\t\t\t\t<Target Type>").append(taskAssign.getTargetType()).append("</Target Type>\n");
				xml.append("\t\t\t\t\t<Group Key>").append(taskAssign.getGroupKey()).append("</Group Key>\n");
				xml.append("\t\t\t\t\t<Group Name>").append(taskAssign.getGroupName()).append("</Group Name>\n");
				xml.append("\t\t\t\t\t<User Key>").append(taskAssign.getUserKey()).append("</User Key>\n");
				xml.append("\t\t\t\t\t<User Name>").append(taskAssign.getUserName()).append("</User Name>\n");
				xml.append("\t\t\t\t\t<User Full Name>").append(taskAssign.getUserFullName()).append("</User Full Name>\n");
				xml.append("\t\t\t\t\t<Assignment Adapter Key>").append(taskAssign.getAssignmentAdapterKey()).append("</Assignment Adapter Key>\n");
				xml.append("\t\t\t\t\t<Assignment Adapter Name>").append(taskAssign.getAssignmentAdapter()).append("</Assignment Adapter Name>\n");
				// This is the converted status, such as ready or mappingIncomplete, not the
				// display text stored in rml.adp_status.
				xml.append("\t\t\t\t\t<Assignment Adapter Status>").append(taskAssign.getAdapterStatus()).append("</Assignment Adapter Status>\n");
				xml.append("\t\t\t\t\t<Assignment Adapter Mappings>\n");
				// These entries write the same fields in the same order as the task adapter
				// mappings above, only nested one level deeper; a field added to one list needs
				// adding to the other to keep the two in step.
				Iterator assignAdpMapIt = taskAssign.getAssignmentAdapterMappings().iterator();
				while (assignAdpMapIt.hasNext()) {
					AdapterMapping adpMap = (AdapterMapping) assignAdpMapIt.next();
					xml.append("\t\t\t\t\t\t<Assignment Adapter Mapping>\n");
					xml.append("\t\t\t\t\t\t\t<Key>").append(adpMap.getKey()).append("</Key>\n");
					xml.append("\t\t\t\t\t\t\t<Variable Key>").append(adpMap.getAdapterVariableKey()).append("</Variable Key>\n");
					xml.append("\t\t\t\t\t\t\t<Variable Name>").append(adpMap.getAdapterVariableName()).append("</Variable Name>\n");
					xml.append("\t\t\t\t\t\t\t<Mapped To>").append(adpMap.getMapTo()).append("</Mapped To>\n");
					xml.append("\t\t\t\t\t\t\t<Mapping Qualifier>").append(adpMap.getMappingQualifier()).append("</Mapping Qualifier>\n");
					xml.append("\t\t\t\t\t\t\t<Field Length>").append(adpMap.getFieldLength()).append("</Field Length>\n");
					xml.append("\t\t\t\t\t\t\t<Value>").append(adpMap.getValue()).append("</Value>\n");
					xml.append("\t\t\t\t\t\t\t<Display Value>").append(adpMap.getDisplayValue()).append("</Display Value>\n");
					xml.append("\t\t\t\t\t\t\t<User Defined Field>").append(adpMap.getMapUserDefinedField()).append("</User Defined Field>\n");
					xml.append("\t\t\t\t\t\t\t<Old Value>").append(adpMap.getOldValue()).append("</Old Value>\n");
					xml.append("\t\t\t\t\t\t\t<Child Table Name>").append(adpMap.getChildTableName()).append("</Child Table Name>\n");
					xml.append("\t\t\t\t\t\t\t<IT Resource Property Definition Key>").append(adpMap.getItResourceDefPropertyKey()).append("</IT Resource Property Definition Key>\n");
					xml.append("\t\t\t\t\t\t\t<IT Resource Property Definition Name>").append(adpMap.getItResourceDefPropertyName()).append("</IT Resource Property Definition Name>\n");
					xml.append("\t\t\t\t\t\t\t<IT Resource Definition Key>").append(adpMap.getItResourceDefKey()).append("</IT Resource Definition Key>\n");
					xml.append("\t\t\t\t\t\t\t<IT Resource Definition Name>").append(adpMap.getItResourceDefName()).append("</IT Resource Definition Name>\n");
					xml.append("\t\t\t\t\t\t\t<IT Resource Instance Key>").append(adpMap.getItResourceKey()).append("</IT Resource Instance Key>\n");
					xml.append("\t\t\t\t\t\t\t<IT Resource Instance Name>").append(adpMap.getItResourceName()).append("</IT Resource Instance Name>\n");
					xml.append("\t\t\t\t\t\t</Assignment Adapter Mapping>\n");
				}
				xml.append("\t\t\t\t\t</Assignment Adapter Mappings>\n");
				xml.append("\t\t\t\t\t<Escalation Time>").append(taskAssign.getEscalationTime()).append("</Escalation Time>\n");
				xml.append("\t\t\t\t\t<Send Email>").append(taskAssign.isSendEmail()).append("</Send Email>\n");
				xml.append("\t\t\t\t\t<Email Template Key>").append(taskAssign.getEmailTemplateKey()).append("</Email Template Key>\n");
				xml.append("\t\t\t\t\t<Email Template Name>").append(taskAssign.getEmailTemplate()).append("</Email Template Name>\n");
				xml.append("\t\t\t\t</Task Assignment>\n");
			}
			xml.append("\t\t\t</Task Assignments>\n");
			xml.append("\t\t\t<Email Notifications>\n");
			// Notifications are written in the iteration order of the task's notification set.
			Iterator notifyIt = taskDef.getNotifications().iterator();
			while (notifyIt.hasNext()) {
				EmailNotification emailNot = (EmailNotification) notifyIt.
						next();
				xml.append("\t\t\t\t<Email Notification>\n");
				xml.append("\t\t\t\t\t<Key>").append(emailNot.getKey()).append("</Key>\n");
				xml.append("\t\t\t\t\t<Requester>").append(emailNot.isRequester()).append("</Requester>\n");
				xml.append("\t\t\t\t\t<User>").append(emailNot.isUser()).append("</User>\n");
				xml.append("\t\t\t\t\t<Assignee>").append(emailNot.isAssignee()).append("</Assignee>\n");
				xml.append("\t\t\t\t\t<User Manager>").append(emailNot.isUserManager()).append("</User Manager>\n");
				xml.append("\t\t\t\t\t<Email Template Key>").append(emailNot.getEmailTemplateKey()).append("</Email Template Key>\n");
				xml.append("\t\t\t\t\t<Email Template Name>").append(emailNot.getEmailTemplate()).append("</Email Template Name>\n");
				xml.append("\t\t\t\t\t<Status Key>").append(emailNot.getStatusKey()).append("</Status Key>\n");
				xml.append("\t\t\t\t\t<Status Name>").append(emailNot.getStatus()).append("</Status Name>\n");
				xml.append("\t\t\t\t</Email Notification>\n");
			}
			xml.append("\t\t\t</Email Notifications>\n");
			// Depends On Tasks holds task names, as the loader recorded them, not task keys.
			String[] dependsOnTasks = taskDef.getDependsOnTaskList();
			xml.append("\t\t\t<Depends On Tasks>\n");
			for (int i = 0; i < dependsOnTasks.length; i++) {
				xml.append("\t\t\t\t<Task Name>").append(dependsOnTasks[i]).append("</Task Name>\n");
			}
			xml.append("\t\t\t</Depends On Tasks>\n");
			// Status mappings leave out the bucket that the loader stored as the task status
			// category.
			Iterator statusMapIt = taskDef.getStatusMappings().values().
					iterator();
			xml.append("\t\t\t<Status Mappings>\n");
			while (statusMapIt.hasNext()) {
				StatusMapping statusMapping = (StatusMapping) statusMapIt.
						next();
				xml.append("\t\t\t\t<Status Mapping>\n");
				xml.append("\t\t\t\t\t<Task Status Key>").append(
						statusMapping.getTaskStatusKey()).append(
						"</Task Status Key>\n");
				xml.append("\t\t\t\t\t<Task Status>").append(statusMapping.
						getTaskStatus()).append("</Task Status>\n");
				xml.append("\t\t\t\t\t<Object Status Key>").append(
						statusMapping.getObjectStatusKey()).append(
						"</Object Status Key>\n");
				xml.append("\t\t\t\t\t<Object Status>").
						append(statusMapping.getObjectStatus()).append(
						"</Object Status>\n");
				xml.append("\t\t\t\t</Status Mapping>\n");
			}
			xml.append("\t\t\t</Status Mappings>\n");
			xml.append("\t\t</Task Definition>\n");
		}
		xml.append("\t</Tasks>\n");
		xml.append("</WorkflowDefinition>\n");

		return xml.toString();
	}

	/**
	 * Creates a process record from the resource key, name, type, optional form key and default
	 * flag of the given definition. Every failure reaches the caller as a tcAPIException,
	 * including a failed save, a validation rejection and a null definition.
	 */
	public void createProcess(ProcessDefinition process) throws
		tcAPIException {
		tcAtomicProcess object = null;
		try {
			// A null definition throws NullPointerException on this line, and the general catch
			// below turns it into a tcAPIException with only that exception's message.
			String resourceKey = process.getResourceKey();
			String processName = process.getProcessName();
			String formKey = process.getFormKey();
			String type = process.getType();
			boolean defaultProcess = process.isDefaultProcess();

			// The empty byte arrays and nulls make this a new record rather than one loaded from
			// the database.
			object = new tcAtomicProcess(this, null, null, new byte[0],
										 new byte[0]);
			// Only pkg values are set here. Tos columns such as autosave, prepopulate and the
			// description field are not touched, and updateWorkflowDetails is where they get
			// written.
			object.setString("obj_key", resourceKey);
			object.setString("pkg_name", processName);
			object.setString("pkg_type", type);
			// A null or empty form key leaves sdk_key unset rather than storing an empty value.
			if (formKey != null && !formKey.equals("")) {
				object.setString("sdk_key", formKey);
			}
			// The default flag is written only when true, so a non-default process leaves
			// pkg_obj_default at whatever tcAtomicProcess starts with.
			if (defaultProcess) {
				object.setBoolean("pkg_obj_default", defaultProcess);
			}
			// A failed save is reported from the rejections first, then the errors, then a generic
			// message. Only the first entry's description is passed on, so later rejections or
			// errors never reach the caller.
			if (!object.save()) {
				tcError[] maoErrors = object.getRejections();
				tcError[] maoErrors1 = object.getErrors();
				// This runs before the checks below, so it happens on every failed save whichever
				// branch throws.
				object.removeErrorReceiver(this);
				if (maoErrors.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
              				"tcWorkflowDefinitionOperationsBean/createProcess",
              				"maoErrors:" + maoErrors[0].isDescription));
					// This exception and the two below are caught by the tcAPIException handler of
					// this same method. That means each save failure is logged twice and rethrown
					// as a new exception with the same message.
					throw new tcAPIException(maoErrors[0].isDescription + "");
				}
				if (maoErrors1.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
              				"tcWorkflowDefinitionOperationsBean/createProcess",
              				"maoErrors1:" + maoErrors1[0].isDescription));
					throw new tcAPIException(maoErrors1[0].isDescription + "");
				}
				else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
              				"tcWorkflowDefinitionOperationsBean/createProcess",
              				"Error occurred while creating process."));
					throw new tcAPIException(
							"Error occurred while creating process.");
				}
			}
		}
		catch (tcAPIException apie) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
	              				"tcWorkflowDefinitionOperationsBean/createProcess",
	              				"Error occurred while creating process.",
	              				apie.getMessage()), apie);
			// The error code is carried over only when one is set. The new exception takes the
			// code and message but not the original exception as its cause.
			if (apie.getErrorCode() != null) {
				throw new
						tcAPIException(apie.getErrorCode(), apie.
									   getMessage());
			}
			else {
				throw new tcAPIException(apie.getMessage());
			}
		}
		catch (Exception e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
              				"tcWorkflowDefinitionOperationsBean/createProcess",
              				"Error occurred while creating process.",
              				e.getMessage()), e);
			// Only the message is kept. The original exception is logged above but is not attached
			// to the new one.
			throw new tcAPIException(e.getMessage());
		}
	}

	/**
	 * Returns the candidate forms as sdk_key and sdk_name rows. A database failure is logged and
	 * rethrown as a tcAPIException with a fixed message, and the tcDataSetException's own detail
	 * is dropped.
	 */
	public tcResultSet getForms() throws tcAPIException {
		try {
			tcDataSet moDataSet = new tcDataSet();
			// Lists the forms that can still be attached to a new process: type 'P'
			// (case-insensitive), not listed as a child in sdh, not already used by a pkg that has
			// a tos row with obj_key other than -1, and with an SDL row whose sdl_lock is 1. The
			// sdk_key is not null filter in the second subquery matters because NOT IN against a
			// subquery that returns a NULL matches no rows at all, which would empty the whole
			// list. DISTINCT collapses the repeats the SDL join gives when a form has several SDL
			// rows.
			String msQueryString = "select distinct SDK.sdk_key, sdk_name from SDK SDK, SDL SDL where SDK.sdk_key not in (select sdh_child_key from sdh sdh) and upper(sdk_type) = 'P' and 1 < 2 " +
					"and SDK.sdk_key not in (select sdk_key from pkg pkg,tos tos where pkg.pkg_key = tos.pkg_key and sdk_key is not null and obj_key != -1) " +
					"AND sdl_lock=1 AND SDL.sdk_key=SDK.sdk_key";

			// The query text is fixed, so no argument reaches it.
			moDataSet.setQuery(this.getDataBase(), msQueryString);
			moDataSet.executeQuery();
			// The rows are copied into a tcMetaDataSet bound to the same database, the pattern
			// that most lookup methods in this class use.
			return new tcMetaDataSet(moDataSet.getDataSetData(),
									 getDataBase());
		}
		catch (tcDataSetException dse) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
      				"tcWorkflowDefinitionOperationsBean/getForms",
      				"Error occurred while getting forms."));
			throw new tcAPIException("Error occurred while getting Forms");
		}
	}

    /**
     * Return the list of forms for a process form
     *
     * @param parentFormKey form Key
     * @param parentCurrentFormVersion form version
     * @return a collection of forms used by this process form
     * @exception tcAPIException
     */
    public tcResultSet getChildForms(long parentFormKey, int parentCurrentFormVersion)
		throws tcAPIException
    {
    	try
    	{
	        tcDataSet moDataSet = new tcDataSet();
			// Both values are numeric and are concatenated directly. Only children of the given
			// parent version are returned.
			String msQueryString = "select sdk.sdk_key, sdk.sdk_name, sdk.sdk_form_description from sdk where sdk.sdk_key in (select sdh.sdh_child_key from sdh where sdh.sdh_parent_key="+parentFormKey+" and sdh.sdh_parent_version="+parentCurrentFormVersion+")";
			// super.getDataBase is the inherited accessor that the other methods call without the
			// super prefix.
			moDataSet.setQuery(super.getDataBase(), msQueryString);
			moDataSet.executeQuery();

			// An unknown parent key or version gives an empty result set, not an error.
			return(new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase()));
    	}
    	catch(tcDataSetException dse)
    	{
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
    		"tcWorkflowDefinitionOperationsBean/getChildForms", "Error occurred while getting forms."));
    		// The message is the same as in getForms, so callers cannot tell the two lookups apart
    		// from the text alone.
    		throw new tcAPIException("Error occurred while getting Forms");
    	}
    }//end of method


    /**
     * Returns a collection of adapter details for a given task
     * @param adpType ADP_TYPE
     * @param adpKey ADP_KEY
     * @return A collection of adapter mappings for a given task
     * @exception tcAPIException
     */
    public tcResultSet getAdapterMappings(String adpType, long adpKey)
    	throws tcAPIException
    {
    	try
    	{
	        tcDataSet moDataSet = new tcDataSet();
			// First query: the adapter variable keys referenced by ADM rows attached to this
			// adapter's Output parameters, reached through ADT and ATP.
			String msQueryString =
				"SELECT ADM.adm_adv_key " +
				"FROM ADP , ADT, ATP, ADM " +
				"WHERE ADP.ADP_KEY = " + adpKey +
				" AND ADP.ADP_KEY = ADT.ADP_KEY" +
				" AND ADT.ADT_KEY = ATP.ADT_KEY" +
				" AND ATP.ATP_IN_OUT_FLAG = 'Output'" +
				" AND ATP.ATP_KEY = ADM.ATP_KEY";
			moDataSet.setQuery(getDataBase(), msQueryString);
			moDataSet.executeQuery();

			// Row counter for the loop that extends the second query.
			int mnRowCnt = 0;

			// The second query text starts here and is extended below. adpKey is a long but is
			// compared inside quotes, and 'Resolve at runtime' variables are always part of the
			// result.
			msQueryString = "select adv_key, adv_name, adv_data_type,adv_desc,svd_key, adv_map_to, adv_map_qualifier, adv_map_value, adv_display_value, adv_field_length from adv where adp_key = '"+adpKey+"' and (adv.adv_map_to = 'Resolve at runtime' ";
			// A null type is treated like any type other than T.
			if ((adpType != null) && (adpType.equalsIgnoreCase("T"))) {
				// Task adapters, type T, also list USED variables. This matches the loader, which
				// treats both kinds as needing a mapping for task adapters.
				msQueryString = msQueryString + " or adv.adv_map_to = 'USED' ";
			}

			// Each output mapping adds one "or adv_key" term. With no rows, only the base
			// conditions remain. For keys 5 and 9 the tail reads "... 'Resolve at runtime' or
			// adv.adv_key = 5 or adv.adv_key = 9 )".
			for( mnRowCnt = 0; mnRowCnt < moDataSet.getRowCount(); mnRowCnt++ )
			{
				moDataSet.goToRow(mnRowCnt);
				// Each key comes from the first query's current row and is appended without
				// quotes.
				msQueryString = msQueryString + " or adv.adv_key = "+moDataSet.getString("adm_adv_key");
			}
			// This closes the parenthesis opened in the base query.
			msQueryString = msQueryString + " )";

			// The same data set is reused, because the mapping rows are no longer needed once the
			// query text is built.
			moDataSet.setQuery(getDataBase(), msQueryString);
			// The rows returned hold the adv columns of every variable selected by the combined
			// conditions.
			moDataSet.executeQuery();

			    return(new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase()));
    	}
    	catch(tcDataSetException dse)
    	{
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
    		"tcWorkflowDefinitionOperationsBean/getAdapterMappings", "Error occurred while getting Adapter Mappings."));
    		throw new tcAPIException("Error occurred while getting Adapter Mappings");
    	}
    }//end of method


    /**
     * Returns a collection of all event handlers
     * @return A collection of all event handlers
     * @exception tcAPIException
     */
    public tcResultSet getAvailableEventHandlers()
    throws tcAPIException
    {
		try
		{
			tcDataSet moDataSet = new tcDataSet();
			// Only events from one fixed package are listed.
			String msQueryString = "select evt_key,evt_name from evt where evt_package='com.selmedor.xl.client.events.ScheduleItemEvents'" ;

			// No parameter reaches the query, so the result changes only with the contents of the
			// evt table.
			moDataSet.setQuery(super.getDataBase(), msQueryString);
			moDataSet.executeQuery();

			return( new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase()));
		}
		catch(tcDataSetException dse)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcWorkflowDefinitionOperationsBean/getAvailableEventHandlers",
			"Error occurred while getting event handlers"));
			throw new tcAPIException("Error occurred while getting event handlers");
		}
    }


   /**
    * Returns list of all adapters
    * @return A collection of all adapters.
    * @exception tcAPIException
    */
   public tcResultSet getAvailableAdapters()
   throws tcAPIException
   {
		try
		{
			tcDataSet moDataSet = new tcDataSet();
			// Only type T adapters with status starting with OK, not disabled and joined to an
			// event row are listed.
			String msQueryString = "select "+
				"adp_key,adp_description,evt.evt_key, evt.evt_name " +
				"from adp adp,evt evt " +
				"where adp_type='T' and adp_status like 'OK%' " +
				"and adp_disabled='0' and evt.evt_key=adp.evt_key";

			moDataSet.setQuery(getDataBase(), msQueryString);
			moDataSet.executeQuery();

			// Rows carry adp_key, the description, and the event key and name.
			return( new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase()));
		}
		catch(tcDataSetException dse)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcWorkflowDefinitionOperationsBean/getAvailableAdapters",
			"Error occurred while getting adapters"));

			throw new tcAPIException("Error occurred while getting adapters");
		}
   }//end of method


   /**
    * Return all task assignment adapters
    */
   public tcResultSet getAvailableTaskAssignmentAdapters()
   throws tcAPIException
   {
		try
		{
			tcDataSet moDataSet = new tcDataSet();
			// This uses the same filters as getAvailableAdapters, but for type A adapters.
			String msQueryString = "select adp_key,adp_description,evt.evt_name " +
				"from adp adp,evt evt where adp_type='A' and adp_status like 'OK%' " +
				"and adp_disabled='0' and evt.evt_key=adp.evt_key";

			moDataSet.setQuery(getDataBase(), msQueryString);
			moDataSet.executeQuery();

			// Unlike getAvailableAdapters, these rows have no evt_key column, only adp_key, the
			// description and the event name.
			return( new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase()));
		}
		catch(tcDataSetException dse)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcWorkflowDefinitionOperationsBean/getAvailableTaskAssignmentAdapters",
			"Error occurred while getting Task Assignment Adapters"));
			throw new tcAPIException("Error occurred while getting Task Assignment Adapters");
		}
   }//end of method


    /**
     * Returns a collection of the user defined fields
     *
     * @return a collection of the user defined fields
     * @exception tcAPIException
     */
    public tcResultSet getUserDefinedFields(String formName)
    	throws tcAPIException
    {
    	try
    	{
			// A null form name is concatenated as the text null, so the query looks for a form
			// literally named null. Only forms of type S are searched.
			tcDataSet moDataSet = new tcDataSet();
			// single quotes are doubled so the name stays inside the SQL literal
			String msQueryString = "select sdc_label, sdc_name, sdc_variant_type, sdc_sql_length from sdc sdc, sdk sdk where sdc.sdk_key = sdk.sdk_key and sdk.sdk_name = '" +
				(formName == null ? null : formName.replace("'", "''")) + "' and sdk.sdk_type = 'S'";
			moDataSet.setQuery( getDataBase(), msQueryString );
			moDataSet.executeQuery();
			// Each row gives label, column name, variant type and SQL length of one field of the
			// named form. An unknown name gives no rows.
			return( new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase()) );
    	}
    	catch(tcDataSetException dse)
    	{
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
    		"tcWorkflowDefinitionOperationsBean/getUserDefinedFields", "Error occurred while getting user defined fields"));
    		throw new tcAPIException("Error occurred while getting user defined fields");
    	}
    }//end of method


    /**
     * Retruns list of assignment rules
     * @return A collection of the task assignment rule key, name
     * @exception tcAPIException
     */
    public tcResultSet getTaskAssignmentRule()
   	throws tcAPIException
    {
    	try
    	{
			tcDataSet moDataSet = new tcDataSet();
			// The rule named Default is listed whatever its type.
			String msQueryString = "select rul_name,rul_key from rul where " +
				"(rul_type='Task Assignment' OR rul_name='Default') ";

			moDataSet.setQuery(getDataBase(), msQueryString);
			moDataSet.executeQuery();

			// Rows hold rul_name and rul_key, in that order.
			return( new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase()));
    	}
    	catch(tcDataSetException dse)
    	{
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcWorkflowDefinitionOperationsBean/getTaskAssignmentRule",
			"Error occurred while getting task assignment rules"));
    		throw new tcAPIException("Error occurred while getting task assignment rules");
    	}
    }//end of method

    /**
     * Update an existing workflow.  The workflow definition is defined by a WorkflowDefinition object
     * which should contain all the information required by the workflow definition
     * @param workflow - A WorkflowDefinition object
     * @exception tcAPIException
     */
    public void updateWorkflow(WorkflowDefinition workflow)
   	throws tcAPIException
    {
    	try
    	{
	    	// This must run first. A new name is copied into the workflow here, and
	    	// updateWorkflowFromSystem later reloads the stored definition by workflow.getName().
	    	updateWorkflowDetails(workflow);

			// The list fixes the order in which tasks are created, updated and given their
			// sub-records. The map finds each task's definition by the same name.
			ArrayList taskNames = workflow.getTaskList();
			HashMap tasks = workflow.getTasks();

			//UPDATE TASK ACTION: 1 - UPDATE, 2 - CREATE

			//stage 0: delete tasks
			HashMap deletedTasks = workflow.getDeletedTasks();
			// A null map of deleted tasks means there is nothing to delete, and stage 0 is
			// skipped.
			if(deletedTasks!=null) {
				// Deletion follows the key iteration order of the map.
				Iterator iter = deletedTasks.keySet().iterator();
				while(iter.hasNext())
				{
					String taskName = (String)iter.next();
					TaskDefinition taskDef = (TaskDefinition)deletedTasks.get(taskName);
					String milKey = taskDef.getKey();
					// A deleted task with no key was never stored, so there is nothing to delete
					// and it is skipped.
					if(milKey!=null && !milKey.equals("")) {
						// deleteTask needs the workflow only for its tos_key.
						deleteTask(workflow,taskName,taskDef);
					}
				}
			}

			//stage 1: Create new tasks
			for(int i=0; i<taskNames.size(); i++)
			{
				String taskName = (String)taskNames.get(i);
				// A task name in the list with no entry in the map throws NullPointerException,
				// which ends up as a tcAPIException carrying only its message.
				TaskDefinition task = (TaskDefinition)tasks.get(taskName);
				// Action 2 creates the task. createTask stores the new mil_key on this same
				// TaskDefinition, and updateSubTask needs that key in stage 4.
				if( task.getUpdateAction()==2) {
				    createTask(workflow,taskName);
				}
			}

			//stage 2: update tasks
			for(int i=0; i<taskNames.size(); i++)
			{
				String taskName = (String)taskNames.get(i);
				TaskDefinition task = (TaskDefinition)tasks.get(taskName);
				// Action 1 rewrites an existing task's mil row from the definition.
				if( task.getUpdateAction()==1) {
					updateTask(workflow,taskName);
				}
			}

			//stage 3: update other information that is according to system config, like Assignment, Response Code
			updateWorkflowFromSystem(workflow);

			//stage 4: update other information that may contain references to the name of other tasks
			for(int i=0; i<taskNames.size(); i++)
			{
				String taskName = (String)taskNames.get(i);
				TaskDefinition task = (TaskDefinition)tasks.get(taskName);
				// Tasks with any action other than 1 or 2 are left untouched. Created and updated
				// tasks get the same sub-task handling.
				switch(task.getUpdateAction())
				{
					case 1:
						// Stage 4 waits until every create and update is done, because dependency,
						// undo and recovery links look up other tasks' keys by name.
						updateSubTask(workflow,taskName);
						break;
					case 2:
						updateSubTask(workflow,taskName);
						break;
					default:
						break;
				}
			}
    	}
    	catch(tcAPIException e){
    		// Any failure in any stage marks the container transaction for rollback, so deletes,
    		// creates and updates from earlier stages are not kept.
    		getSessionContext().setRollbackOnly();
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcWorkflowDefinitionOperationsBean/updateWorkflow", "Error occurred while saving the workflow"));
    		// The original tcAPIException reaches the caller unchanged after rollback is marked,
    		// with its code and return value intact.
    		throw e;
    	}
    	catch(Exception e)
    	{
    		getSessionContext().setRollbackOnly();
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcWorkflowDefinitionOperationsBean/updateWorkflow", "Error occurred while saving the workflow"));
    		// Any other exception is reduced to its message.
    		throw new tcAPIException(e.getMessage());
    	}
    }//end of method


    /**
     * Updates the basic information for a workflow.
     *
     * @param workflow - A WorkflowDefinition object
     * @exception tcAPIException
     */
    private void updateWorkflowDetails(WorkflowDefinition workflow)
    	throws tcAPIException
    {
    	try
    	{

			//save base info
			String msQueryString = "select pkg.PKG_ROWVER, tos.TOS_ROWVER from pkg pkg, tos tos where pkg.pkg_key="+toSqlLiteral(workflow.getKey())+
				" and tos.tos_key="+toSqlLiteral(workflow.getTosKey());

			// Both keys go through toSqlLiteral, so they are compared as quoted text.
			tcDataSet workflowDS = new tcDataSet();
			workflowDS.setQuery(getDataBase(), msQueryString);
			workflowDS.executeQuery();

			// The modified name is what gets saved, and it also replaces the definition's name
			// before the save runs.
			String processName  = workflow.getModifiedName();
			String formKey = workflow.getTableKey();
			boolean defaultProcess = workflow.isDefaultWorkflow();
			boolean autoSave = workflow.isAutoSave();
	        boolean autoPrepop = workflow.isAutoPrePopulate();
			String descField = workflow.getDescription();

			// The PKG and TOS row versions read by the query above are passed in with both keys.
			tcAtomicProcess process = new tcAtomicProcess(this,workflow.getKey(),
				workflow.getTosKey(),workflowDS.getByteArray("pkg_rowver"),workflowDS.getByteArray("tos_rowver"));

			//back end check to prevent hard code workflow process name to action,
			String dbProcessName = process.getString("pkg_name");
			String objName = workflow.getResource();
			// The check uses the stored pkg_name, not the modified name, and compares
			// case-insensitively. For these built-in process and resource pairs the method returns
			// without saving and without an error, and updateWorkflow still goes on with all task
			// stages.
			if(dbProcessName!=null&&objName!=null) {
				if(dbProcessName.equalsIgnoreCase("Installation Process")&&objName.equalsIgnoreCase("Installation")) {
					return;
				}
				else if(dbProcessName.equalsIgnoreCase("Xellerate Organization")&&objName.equalsIgnoreCase("Xellerate Organization")) {
					return;
				}
				else if(dbProcessName.equalsIgnoreCase("Xellerate User")&&objName.equalsIgnoreCase("Xellerate User")) {
					return;
				}
				else if(objName.equalsIgnoreCase("Request")&&
					(
							dbProcessName.equalsIgnoreCase("User Registration")||
							dbProcessName.equalsIgnoreCase("User Profile Edit")||
							dbProcessName.equalsIgnoreCase("Standard Approval")
						)) {
					return;
				}
			}

			// A null or empty modified name leaves pkg_name as stored and the workflow's name
			// unchanged.
			if(processName!=null&&!processName.equals("")) {
				process.setString("pkg_name",processName);
				workflow.setName(processName);
			}

			// A null or empty form key is written as an empty string, which clears any form link
			// rather than keeping the stored one.
			if(formKey!=null&&!formKey.equals("")) {
				process.setString("sdk_key",formKey);
			}
			else {
				process.setString("sdk_key","");
			}

			// These three flags are always written, so a false value overwrites a stored true.
			process.setBoolean("pkg_obj_default",defaultProcess);
			process.setBoolean("tos_autosave",autoSave);
			process.setBoolean("tos_auto_prepop",autoPrepop);

			// A null or empty description clears tos_instance_src_field, the column the loader
			// reads back as the description.
			if(descField!=null&&!descField.equals("")) {
				process.setString("tos_instance_src_field",descField);
			}
			else {
				process.setString("tos_instance_src_field","");
			}

			// Rejections take precedence over errors, and only the first entry of either is
			// reported. The error receiver is removed before throwing.
			if(!process.save()) {
				tcError[] maoErrors = process.getRejections();
				tcError[] maoErrors1 = process.getErrors();
				process.removeErrorReceiver(this);
				if (maoErrors.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcWorkflowDefinitionOperationsBean/updateWorkflowDetails", "maoErrors:"+maoErrors[0].isDescription));
					throw new tcAPIException(""+maoErrors[0].isDescription+"");
				}
				else if (maoErrors1.length > 0)
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcWorkflowDefinitionOperationsBean/updateWorkflowDetails", "maoErrors1:"+maoErrors1[0].isDescription));
					throw new tcAPIException(""+maoErrors1[0].isDescription+"");
				}
				else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcWorkflowDefinitionOperationsBean/updateWorkflowDetails", "Error occurred while updating workflow."));
					throw new tcAPIException("Error occurred while updating workflow.");
				}
			}
    	}
    	catch(tcDataSetException e) {
			// Only data set failures are converted here, to UpdateWorkflowError. The
			// tcAPIExceptions thrown above pass through unchanged.
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcWorkflowDefinitionOperationsBean/updateWorkflowDetails", "Error occurred while updating workflow "+workflow.getName(),e.getMessage()),e);
			tcAPIException e1 = new tcAPIException("UpdateWorkflowError","Error occurred while updating workflow");
			throw e1;
    	}
    }//end of method


    /**
     * Validate and update workflow information regarding to current system configuration
     * @param workflow - A WorkflowDefinition object
     * @exception tcAPIException
     */
    private void updateWorkflowFromSystem(WorkflowDefinition workflow)
    	throws tcAPIException
    {
    	// Reloads by the name that updateWorkflowDetails may just have changed. Created and
    	// updated tasks are already saved, so the reload sees them, and a failed reload ends the
    	// whole update.
    	WorkflowDefinition dbWorkflow = getWorkflowDefinition(workflow.getName());
		ArrayList taskNames = workflow.getTaskList();
		HashMap tasks = workflow.getTasks();
		for(int i=0; i<taskNames.size(); i++)
		{
			String taskName = (String)taskNames.get(i);
			TaskDefinition task = (TaskDefinition)tasks.get(taskName);

			// Tasks are matched by name. Only tasks present in both the request and the stored
			// definition, and created in this call, are touched.
			TaskDefinition dbTask = dbWorkflow.getTask(taskName);
			// A listed name missing from the map, or a task name not found in the stored
			// definition, is skipped.
			if(task!=null&&dbTask!=null)
			{
				if(task.getUpdateAction() == 2)
				{
					//update the assignment, if it's changed.  need to check if the adapter or rule exist
					updateAssignmentFromSystem(task,dbTask);

					//update the response code if it's changed: need to check if the system response codes exist
					updateResponseCodeFromSystem(task,dbTask);
				}
			}
		}//end of for
    }//end of method


    /**
     * Update the task's assignment, status mapping, response codes, depend-on, undo and recovery tasks,
     * adapter variables and e-mail notifications
     * @param workflow
     * @param taskName
     * @throws tcAPIException
     */
    private void updateSubTask(WorkflowDefinition workflow, String taskName)
    	throws tcAPIException
    {
		// Fetched by name from the workflow, so it is the same object whose key createTask may
		// have set in stage 1.
		TaskDefinition task = workflow.getTask(taskName);
		// Each step throws its own coded tcAPIException, and the first failure stops the remaining
		// steps for this task and for all later tasks.
		updateAssignment(task);
		updateObjectStatusMapping(task);
		updateResponseCode(task);
		// The three link steps receive the workflow so that they can turn other tasks' names into
		// keys.
		updateDependOnTask(workflow,task);
		updateUndoTask(workflow,task);
		updateRecoveryTask(workflow,task);
		updateTaskAdapterVariables(workflow,task);
		updateTaskEmailNotifications(workflow,task);
    }//end of method


    /**
     * Create a task and store its key, mil_key, in the task definition
     * @param workflow
     * @param taskName
     * @throws tcAPIException
     */
    private void createTask(WorkflowDefinition workflow, String taskName)
    	throws tcAPIException
    {

    	try
    	{
			String tosKey = workflow.getTosKey();
			TaskDefinition task = workflow.getTask(taskName);


			// No mil key and an empty row version are passed. The key is read back after a
			// successful save.
			tcMIL taskDataObject = new tcMIL(this, null, tosKey, new byte[0]);

			String taskEffect = task.getTaskEffect();
			// The match is case-insensitive, so "enable" is stored as ENABLE. Null or any other
			// value, including one with surrounding spaces, becomes NONE.
			if( taskEffect!=null && ( taskEffect.equalsIgnoreCase("Enable")||
					taskEffect.equalsIgnoreCase("Disable")) )
			{
				// The match above ignores only case, so trim changes nothing here, and toUpperCase
				// turns Enable into ENABLE.
				taskEffect = taskEffect.trim().toUpperCase();
			}
			else
			{
				taskEffect = "NONE";
			}
			taskDataObject.setBoolean("mil_comp_on_rec", task.isCompleteOnRecovery());
			taskDataObject.setString("mil_description", task.getDescription());
			// The name saved is the task's own name field, while the workflow found the task by
			// its list name.
			taskDataObject.setString("mil_name", task.getName());

			// Event handlers and blank keys are stored as given. Any other key is an adapter key
			// and is resolved to its evt_key. If the adapter has no row, evt_key is left unset.
			if (task.isEventHandler() || task.getTaskAdapterKey() == null || task.getTaskAdapterKey().trim().equals("")) {
				taskDataObject.setString("evt_key", task.getTaskAdapterKey());
			}
			else {
				// The adapter key goes in as a quoted literal, so a non-numeric key reaches the
				// database instead of failing here.
				String msAdpQueryString = "select evt_key from adp where adp_key = "+toSqlLiteral(task.getTaskAdapterKey());
				tcDataSet adpTaskDS = new tcDataSet();

				adpTaskDS.setQuery(getDataBase(), msAdpQueryString);
				adpTaskDS.executeQuery();

				// The evt_key is read from the data set's current row, without a goToRow call.
				if (adpTaskDS.getRowCount() > 0)
					taskDataObject.setString("evt_key", adpTaskDS.getString("evt_key"));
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
			// Every column must be set before this one save. On success the data object holds the
			// generated mil_key.
			if( ! taskDataObject.save() )
			{
				tcError[] maoErrors = taskDataObject.getRejections();
				tcError[] maoErrors1 = taskDataObject.getErrors();
				// The task name travels in the exception's return value so the caller can tell
				// which task failed.
				HashMap objectMapToSend = new HashMap();
				objectMapToSend.put("task", taskName);
				taskDataObject.removeErrorReceiver(this);
				if (maoErrors.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcWorkflowDefinitionOperationsBean/createTask", "maoErrors:"+maoErrors[0].isDescription));
					tcAPIException e = new tcAPIException(maoErrors[0].isCode+"",maoErrors[0].isDescription+"");
					e.setReturnValue(objectMapToSend);
					throw e;
				}
				else if (maoErrors1.length > 0)
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcWorkflowDefinitionOperationsBean/createTask", "maoErrors1:"+maoErrors1[0].isDescription));
					tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"",maoErrors1[0].isDescription+"");
					e.setReturnValue(objectMapToSend);
					throw e;
				}
				else
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcWorkflowDefinitionOperationsBean/createTask", "Error occurred while creating task "+taskName));
					tcAPIException e= new tcAPIException("CreateTaskError","Error occurred while creating task "+taskName);
					e.setReturnValue(objectMapToSend);
					throw e;
				}
			}
			else
			{
				// The generated key is stored on the same TaskDefinition that later stages fetch
				// from the workflow.
				String milKey = taskDataObject.getString("mil_key");
				task.setKey(milKey);
			}
    	}
    	catch(Exception e)
    	{
    		// This catch also receives the coded exceptions thrown just above, so the caller
    		// always sees CreateTaskError with the task name. The original code and text appear
    		// only in the log.
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcWorkflowDefinitionOperationsBean/createTask", "Error occurred while creating task "+taskName,e.getMessage()),e);
    		HashMap objectMapToSend = new HashMap();
			objectMapToSend.put("task", taskName);
			tcAPIException e1 = new tcAPIException("CreateTaskError","Error occurred while creating task "+taskName);
			e1.setReturnValue(objectMapToSend);
			throw e1;
    	}
    }//end of method


    /**
     * Returns the value as a quoted SQL literal, with single quotes doubled
     * so the value stays inside the literal
     */
    private static String toSqlLiteral(Object value)
    {
    	// This returns an unquoted null. A comparison such as "pkg_key = null" matches no row in
    	// SQL.
    	if (value == null) {
    		return "null";
    	}
    	// For example, O'Neil becomes 'O''Neil' and 42 becomes '42'.
    	return "'" + value.toString().replace("'", "''") + "'";
    }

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
            // The task is fetched by name from the workflow, so taskName must be a key of the
            // workflow's task map.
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
            // From here on every listed column is written from the definition, so the save
            // replaces the stored values with whatever the definition holds.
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
                // Only the normalised digits from numericKey are appended.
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
            // Only data set failures are converted here. The coded exceptions thrown above pass
            // through unchanged to updateWorkflow.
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
            // The workflow supplies only the tos_key that is handed to tcMIL.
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
            // Unlike updateTask, the row is read without the soft-delete filter, so a row that is
            // already soft-deleted is still found.
            taskDS = new tcDataSet();
            taskDS.setQuery(getDataBase(), msQueryString);
            taskDS.executeQuery();
            taskDataObject = new tcMIL(this, milKey, tosKey, taskDS.getByteArray("mil_rowver"));
            
            // A false return is the only failure signal checked here. Errors and rejections are
            // then read from the object.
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
            // Long.parseLong rejects text with inner spaces or letters, so only a whole number
            // survives. Values beyond the long range are rejected as well.
            return String.valueOf(Long.parseLong(key.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * @param task
     * @throws tcAPIException
     */
    private void updateAssignment(TaskDefinition task) throws tcAPIException {
        String escalationInterval;
        String emailTemplateKey;
        String priority;
        String userKey;
        String groupKey;
        String targetType;
        String ruleName;
        String assignmentAdapterKey;
        String milKey="";
        String rmlKeyFromDb;

        String msQueryString;
        tcDataSet dataSet;
        tcDataSet rulDataSet;
        tcDataSet mavDataSet;
        tcDataSet adpDataSet;
        tcDataSet advDataSet;
        java.util.HashMap dbKeys;
        java.util.Vector keys;

        try {
            // - retrieve the existing rul's of the task from Xellerate
            // - if a rul is found in the list that is not in the vo, delete this rul from Xellerate
            // -  for a rul that has changed, update the rul record
            // for a new rul, add it to the rul table
            milKey = task.getKey();

            // A null or empty task key is rejected before any query runs, because every row read
            // or written below is tied to it.
            if(milKey==null || milKey.equals(""))
            {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while processing task assignment for task " + task.getName() + ", Task key is null"));
              HashMap objectMapToSend = new HashMap();
              objectMapToSend.put("task", task.getName());
              tcAPIException e = new tcAPIException("TaskAssignmentError","Error occurred while processing task assignments for task " + task.getName());
              e.setReturnValue(objectMapToSend);
              throw e;
            }
            // The task key goes through numericKey, so a non-numeric key fails with
            // TaskAssignmentError before the query is built.
            msQueryString = "select rml_key,rul_key,rml_rowver from rml where mil_key = " + numericKey(milKey, task);
            dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), msQueryString);
            dataSet.executeQuery();
            // Maps each stored rml_key to its row index in dataSet, so later steps can move back
            // to that row for rul_key and rml_rowver. A repeated rml_key would keep only the last
            // row index.
            dbKeys = new java.util.HashMap();
            for (int i = 0; i < dataSet.getRowCount(); i++) {
                dataSet.goToRow(i);
                dbKeys.put(dataSet.getString("rml_key"), new Integer(i));
            }
            // keys will hold the rml keys of the assignments the object still carries. Stored rows
            // that are not listed become candidates for deletion.
            keys = new java.util.Vector();
            HashMap assignments = task.getTaskAssignments();
            Object[] priorityArray;
            TaskAssignment assigment;
            // Assignments are handled in ascending order of their map keys, both here and in the
            // save loop at 193. All keys must be mutually comparable, or Arrays.sort throws
            // ClassCastException.
            priorityArray = assignments.keySet().toArray();
            Arrays.sort(priorityArray);
            for (int i = 0; i < priorityArray.length; i++) {
                assigment = (TaskAssignment)assignments.get(priorityArray[i]);

                // Assignments without a key have not been stored yet. They are left out of keys,
                // which lists only the stored assignments the object still holds.
                if (assigment.getKey() != null)
                    keys.add(assigment.getKey());
            }
            // First pass over the stored rows: an assignment the object dropped is deleted
            // together with its mapping rows. Inserting and updating follow in the second pass.
            Iterator iterator = dbKeys.keySet().iterator();
            while ( iterator.hasNext() ) {
               String key = (String)iterator.next();
               final int rowIndex = ((Integer)dbKeys.get(key)).intValue();

               dataSet.goToRow(rowIndex);
               // rul_key is appended as it was read from the assignment row.
               msQueryString = "select rul_key,rul_name from rul where rul_key = " + dataSet.getString("rul_key");
               rulDataSet = new tcDataSet();
               rulDataSet.setQuery(getDataBase(), msQueryString);
               rulDataSet.executeQuery();
               // The rule name is read only to label error messages. It stays empty when no rul
               // row exists.
               ruleName = "";
               if(rulDataSet.getRowCount()>0)
               {
                    rulDataSet.goToRow(0);
                    ruleName = rulDataSet.getString("rul_name");
               }
               // Stored assignments are deleted only when their rml_key is absent from the
               // object's keys. A row whose rul_key is the string "1" is always kept, whatever the
               // object holds. The test compares text, so "01" does not count as "1".
               if (!dataSet.getString("rul_key").equals("1") && !keys.contains(key)) {
                    // Mapping rows that point at this assignment through rml_key are deleted
                    // before the assignment row itself. This ensures no mapping is left referring
                    // to a removed assignment. The first failure stops the method, leaving the
                    // assignment row in place.
                    msQueryString = "select mav.mav_key, mav.mil_key, mav.adv_key, mav.mav_rowver from mav where mav.mil_key="+numericKey(milKey, task)+" and mav.rml_key="+key;
                    // key is the stored rml_key and is appended as read.
                    mavDataSet = new tcDataSet();
                    mavDataSet.setQuery(getDataBase(), msQueryString);
                    mavDataSet.executeQuery();
                    String dbAdvKey;
                    String dbMavKey;
                    for(int m=0;m<mavDataSet.getRowCount();m++)
                    {
                       mavDataSet.goToRow(m);
                       dbAdvKey = mavDataSet.getString("adv_key");
                       dbMavKey = mavDataSet.getString("mav_key");
                       // The mapping row's own row version, read in the same query, is passed to
                       // the data object.
                       tcMAV dataObject = new tcMAV(this,dbMavKey,milKey,dbAdvKey,mavDataSet.getByteArray("mav_rowver"));
                       if(!dataObject.delete())
                       {
                            // Rejections take precedence over errors, and only the first entry of
                            // either list is reported. If both lists are empty, a generic error
                            // code is thrown instead.
                            tcError maoErrors[] = dataObject.getRejections();
                            tcError maoErrors1[] = dataObject.getErrors();
                            // The bean is detached as error receiver before throwing, because the
                            // data object is not used again.
                            dataObject.removeErrorReceiver(this);

                            // The adapter variable name is looked up only for the error map. It is
                            // empty if no adv row is found.
                            msQueryString = "select adv_key,adv_name from adv where adv_key = " + dbAdvKey;
                            advDataSet = new tcDataSet();
                            advDataSet.setQuery(getDataBase(), msQueryString);
                            advDataSet.executeQuery();
                            String adapterVariableName = "";
                            if(advDataSet.getRowCount()>0)
                            {
                                advDataSet.goToRow(0);
                                adapterVariableName = advDataSet.getString("adv_name");
                            }
                            // The returned map names the task, the assignment and the adapter
                            // variable, so the caller can tell which item failed.
                            HashMap objectMapToSend = new HashMap();
                            objectMapToSend.put("task", task.getName());
                            objectMapToSend.put("assignment", ruleName);
                            objectMapToSend.put("adapterVariableName", adapterVariableName);

                            if (maoErrors.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors:" + maoErrors[0].isDescription));
                                tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
                                e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                                throw e;
                            }
                            if (maoErrors1.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors1:" + maoErrors1[0].isDescription));
                                tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
                                e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                                throw e;
                            }
                            //no errors occurred, add generic error
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while deletion of adapter variable during updating task assignment for rule " + ruleName + " for task " + task.getName()));
                            tcAPIException e = new tcAPIException("UpdateTaskAssignmentDeleteAdapterVariableError","Error occurred while deletion of adapter variable during updating task assignment for rule " + ruleName + " for task " + task.getName());
                            e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                            throw e;
                       }
                    }
                    // The assignment record is addressed by its rule key plus the task key, not by
                    // rml_key. The same pair is used when creating and updating below.
                    final tcRML rulObj = new tcRML(this, dataSet.getString("rul_key"), milKey, dataSet.getByteArray("rml_rowver"));
                    // Reached only after every mapping row of this assignment has been deleted.
                    if (!rulObj.delete()) {
                        tcError maoErrors[] = rulObj.getRejections();
                        tcError maoErrors1[] = rulObj.getErrors();
                        rulObj.removeErrorReceiver(this);
                        HashMap objectMapToSend = new HashMap();
                        objectMapToSend.put("task", task.getName());
                        objectMapToSend.put("assignment", ruleName);

                        if (maoErrors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors:" + maoErrors[0].isDescription));
                            tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
                            e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                            throw e;
                        }
                        if (maoErrors1.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors1:" + maoErrors1[0].isDescription));
                            tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
                            e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                            throw e;
                        }
                        //no errors occurred, add generic error
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while updating task assignment for task " + task.getName()));
                        tcAPIException e = new tcAPIException("DeleteTaskAssignmentError","Error occurred while deleting task assignment for rule " + ruleName + " for task " + task.getName());
                        e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                        throw e;
                    }
                }
            }
            // Second pass, in the same ascending key order. Each assignment is inserted when it
            // has no key, or updated when its key is among the stored rows, and its mapping rows
            // are then reconciled.
            for (int i = 0; i < priorityArray.length; i++)
            {
                assigment = (TaskAssignment)assignments.get(priorityArray[i]);
                emailTemplateKey = assigment.getEmailTemplateKey();
                escalationInterval = assigment.getEscalationTime();
                groupKey = assigment.getGroupKey();
                priority = assigment.getPriority();
                targetType = assigment.getTargetType();
                userKey = assigment.getUserKey();
                assignmentAdapterKey = assigment.getAssignmentAdapterKey();
                // The key decides the branch: null means a new assignment, a stored rml_key means
                // an update.
                rmlKeyFromDb = assigment.getKey();
                // A null key marks a new assignment. It is inserted with an empty row version.
                if (rmlKeyFromDb == null)
                {
                    String assignmentAdapterStatus = "";
                    String evt_Key = "";
                    // With a null or blank adapter key, evt_key and adp_status are stored as empty
                    // strings and the adapter status in the object is ignored.
                    if(!(assignmentAdapterKey==null) && !(assignmentAdapterKey.trim().equals("")))
                    {
                        // The adapter key is normalised, so a non-numeric value fails with
                        // TaskAssignmentError.
                        msQueryString = "select adp_key,evt_key from adp where adp_key = " + numericKey(assignmentAdapterKey, task);
                        adpDataSet = new tcDataSet();
                        adpDataSet.setQuery(getDataBase(), msQueryString);
                        adpDataSet.executeQuery();
                        // If several adp rows come back, the last row's evt_key wins. With none,
                        // evt_key stays empty.
                        for(int k=0;k<adpDataSet.getRowCount();k++)
                        {
                            adpDataSet.goToRow(k);
                            evt_Key = adpDataSet.getString("evt_key");
                        }
                        assignmentAdapterStatus = assigment.getAdapterStatus();
                        // Only the values "ready" and "mappingIncomplete" are translated, to
                        // "Ready" and "Mapping Incomplete". Any other value, including null, is
                        // stored as given.
                        if (assignmentAdapterStatus != null && assignmentAdapterStatus.equals("ready"))
                            assignmentAdapterStatus = "Ready";
                        else
                            if (assignmentAdapterStatus != null && assignmentAdapterStatus.equals("mappingIncomplete"))
                                assignmentAdapterStatus = "Mapping Incomplete";
                    }
                    // The record is addressed by rule key and task key. rml_key is left for the
                    // save to assign.
                    final tcRML dataObject = new tcRML(this,assigment.getRuleKey(),milKey,new byte[0]);
                    // These columns come straight from the assignment object. The rule row is
                    // linked to its adapter through evt_key, not through adp_key.
                    dataObject.setString("evt_key",evt_Key);
                    dataObject.setString("adp_status", assignmentAdapterStatus);
                    dataObject.setString("emd_key",emailTemplateKey);
                    dataObject.setString("rml_escalation_time",escalationInterval);
                    dataObject.setString("ugp_key",groupKey);
                    dataObject.setString("rml_priority",priority);
                    dataObject.setBoolean("rml_sendmail",assigment.isSendEmail());
                    dataObject.setString("rml_target_type",targetType);
                    dataObject.setString("usr_key",userKey);
                    // A failed insert stops the method. Assignments handled earlier in this call
                    // stay saved unless the transaction rolls back.
                    if (!dataObject.save())
                    {
                        tcError maoErrors[] = dataObject.getRejections();
                        tcError maoErrors1[] = dataObject.getErrors();
                        dataObject.removeErrorReceiver(this);
                        HashMap objectMapToSend = new HashMap();
                        objectMapToSend.put("task", task.getName());
                        objectMapToSend.put("assignment", assigment.getRuleName());

                        if (maoErrors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors:" + maoErrors[0].isDescription));
                            tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
                            e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                            throw e;
                        }
                        if (maoErrors1.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors1:" + maoErrors1[0].isDescription));
                            tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
                            e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                            throw e;
                        }
                        //no errors occurred, add generic error
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while creating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName()));
                        tcAPIException e = new tcAPIException("CreateTaskAssignmentError","Error occurred while creating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName());
                        e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                        throw e;
                    }
                    String rml_key = dataObject.getString("rml_key");
                    // Writing the generated rml_key back into the assignment is required before
                    // the mapping pass below. That query and every mapping row saved for this
                    // assignment use assigment.getKey(), which was null until now.
                    assigment.setKey(rml_key);
                } else
                if (dbKeys.containsKey(rmlKeyFromDb))
                {
                  // Reached only for an assignment whose key matches a stored rml row of this
                  // task. One whose key is outside that set is neither inserted nor updated, but
                  // its mapping rows are still reconciled below.
                  String assignmentAdapterStatus = "";
                  String evt_Key = "";
                  if(!(assignmentAdapterKey==null) && !(assignmentAdapterKey.trim().equals("")))
                  {
                      msQueryString = "select adp_key,evt_key from adp where adp_key = " + numericKey(assignmentAdapterKey, task);
                      adpDataSet = new tcDataSet();
                      adpDataSet.setQuery(getDataBase(), msQueryString);
                      adpDataSet.executeQuery();
                      for(int k=0;k<adpDataSet.getRowCount();k++)
                      {
                            adpDataSet.goToRow(k);
                            evt_Key = adpDataSet.getString("evt_key");
                      }
                      assignmentAdapterStatus = assigment.getAdapterStatus();
                      // The status is translated the same way as for new assignments: "ready"
                      // becomes "Ready", "mappingIncomplete" becomes "Mapping Incomplete", and
                      // anything else is kept.
                      if (assignmentAdapterStatus != null && assignmentAdapterStatus.equals("ready"))
                             assignmentAdapterStatus = "Ready";
                      else
                             if (assignmentAdapterStatus != null && assignmentAdapterStatus.equals("mappingIncomplete"))
                                 assignmentAdapterStatus = "Mapping Incomplete";
                  }
                  // Rows are found by index in the first result set. That set has not been
                  // re-queried since dbKeys was built, so the index still points at this
                  // assignment's row and its rml_rowver.
                  final int rowIndex = ((Integer)dbKeys.get(rmlKeyFromDb)).intValue();

                  dataSet.goToRow(rowIndex);
                  // The row version read with the assignment is passed along with the rule and
                  // task keys.
                  final tcRML dataObject = new tcRML(this,assigment.getRuleKey(),milKey,dataSet.getByteArray("rml_rowver"));
                  // rml_key is set explicitly so the save updates the existing row instead of
                  // creating a new one.
                  dataObject.setString("rml_key",assigment.getKey());
                  // Same column list as the insert branch, so an update rewrites every field of
                  // the rule row.
                  dataObject.setString("evt_key",evt_Key);
                  dataObject.setString("adp_status", assignmentAdapterStatus);
                  dataObject.setString("emd_key",emailTemplateKey);
                  dataObject.setString("rml_escalation_time",escalationInterval);
                  dataObject.setString("ugp_key",groupKey);
                  dataObject.setString("rml_priority",priority);
                  dataObject.setBoolean("rml_sendmail",assigment.isSendEmail());
                  dataObject.setString("rml_target_type",targetType);
                  dataObject.setString("usr_key",userKey);
                  if (!dataObject.save())
                  {
                      tcError maoErrors[] = dataObject.getRejections();
                      tcError maoErrors1[] = dataObject.getErrors();
                      dataObject.removeErrorReceiver(this);
                      HashMap objectMapToSend = new HashMap();
                      objectMapToSend.put("task", task.getName());
                      objectMapToSend.put("assignment", assigment.getRuleName());

                      if (maoErrors.length > 0) {
                          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors:" + maoErrors[0].isDescription));
                          tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
                          e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                          throw e;
                      }
                      if (maoErrors1.length > 0) {
                          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors1:" + maoErrors1[0].isDescription));
                          tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
                          e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                          throw e;
                      }
                      //no errors occurred, add generic error
                      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while updating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName()));
                      tcAPIException e = new tcAPIException("UpdateTaskAssignmentError","Error occurred while updating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName());
                      e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                      throw e;
                  }
                }
                // Runs for every assignment, new or existing. By this point the assignment key
                // must be numeric, or numericKey throws TaskAssignmentError.
                msQueryString = "select mav.mav_key, mav.mil_key, mav.adv_key, mav.mav_map_to, mav.mav_map_qualifier, mav.mav_map_value, mav.mav_display_value, mav.mav_field_length, mav.mav_udf, mav.spd_key, mav.svd_key,mav.svr_key, mav.mav_map_old_value, mav.mav_map_child_table_name, mav.mav_rowver from mav where mav.mil_key="+numericKey(milKey, task)+" and mav.rml_key="+numericKey(assigment.getKey(), task);
                mavDataSet = new tcDataSet();
                mavDataSet.setQuery(getDataBase(), msQueryString);
                mavDataSet.executeQuery();
                // The mapping set must come from the same assignment whose key was just used in
                // the query.
                HashSet adapterMappings =  assigment.getAssignmentAdapterMappings();
                // A null mapping set is treated as empty, so every stored mapping row of this
                // assignment is deleted.
                if (adapterMappings == null)
                    adapterMappings = new HashSet();
                Iterator mappingsIt;

                for (int m=0; m < mavDataSet.getRowCount(); m++)
                {
                   mavDataSet.goToRow(m);
                   String dbAdvKey = mavDataSet.getString("adv_key");
                   String dbMavKey = mavDataSet.getString("mav_key");
                   // adapterMapping keeps the mapping where the search stopped. The update test
                   // below uses it only together with mavFound.
                   AdapterMapping adapterMapping = null;
                   boolean advFound = false;
                   boolean mavFound = false;
                   mappingsIt = adapterMappings.iterator();
                   while(mappingsIt.hasNext())
                   {
                       adapterMapping = (AdapterMapping)mappingsIt.next();
                       String variableKey = adapterMapping.getAdapterVariableKey();
                       String mavKey = adapterMapping.getKey();
                       // The search stops at the first mapping with the same adapter variable key,
                       // whether or not its mapping key matches. If the set holds two mappings for
                       // one variable, only the first one in HashSet iteration order is compared.
                       if(variableKey!=null && variableKey.equals(dbAdvKey))
                       {
                           advFound = true;
                           if(mavKey!=null && mavKey.equals(dbMavKey))
                           {
                               mavFound = true;
                           }
                           break;
                       }
                   }
                   // A stored mapping row is deleted when no mapping in the object names its
                   // variable, or when the mapping for that variable carries a different or null
                   // key.
                   if(!advFound || !mavFound)
                   {
                       final tcMAV dataObject = new tcMAV(this,dbMavKey,milKey,dbAdvKey,mavDataSet.getByteArray("mav_rowver"));
                       if(!dataObject.delete())
                       {
                            tcError maoErrors[] = dataObject.getRejections();
                            tcError maoErrors1[] = dataObject.getErrors();
                            dataObject.removeErrorReceiver(this);

                            msQueryString = "select adv_key,adv_name from adv where adv_key = " + dbAdvKey;
                            final tcDataSet advDataSet1 = new tcDataSet();
                            advDataSet1.setQuery(getDataBase(), msQueryString);
                            advDataSet1.executeQuery();
                            String adapterVariableName = "";
                            if(advDataSet1.getRowCount()>0)
                            {
                                advDataSet1.goToRow(0);
                                adapterVariableName = advDataSet1.getString("adv_name");
                            }
                            HashMap objectMapToSend = new HashMap();
                            objectMapToSend.put("task", task.getName());
                            objectMapToSend.put("assignment", assigment.getRuleName());
                            objectMapToSend.put("adapterVariableName", adapterVariableName);

                            if (maoErrors.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors:" + maoErrors[0].isDescription));
                                tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
                                e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                                throw e;
                            }
                            if (maoErrors1.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors1:" + maoErrors1[0].isDescription));
                                tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
                                e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                                throw e;
                            }
                            //no errors occurred, add generic error
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while deletion of adapter variable during updating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName()));
                            tcAPIException e = new tcAPIException("UpdateTaskAssignmentDeleteAdapterVariableError","Error occurred while deletion of adapter variable during updating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName());
                            e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                            throw e;
                       }
                   }
                   // Update only when the stored mapping row's variable and key both match.
                   // Checking adapterMapping for null alone is not enough, because after a loop
                   // with no match it still holds the last mapping visited. Since mavFound implies
                   // advFound, a row is never both deleted above and updated here.
                   if(mavFound && adapterMapping!=null)
                   {
                      final tcMAV dataObject = new tcMAV(this,dbMavKey,milKey,dbAdvKey,mavDataSet.getByteArray("mav_rowver"));
                      // The key columns are set again along with the values, and they match the
                      // constructor arguments.
                      dataObject.setString("mav_key",dbMavKey);
                      dataObject.setString("mil_key",milKey);
                      dataObject.setString("adv_key",dbAdvKey);
                      dataObject.setString("rml_key",assigment.getKey());
                      dataObject.setString("mav_map_to",adapterMapping.getMapTo());
                      dataObject.setString("mav_map_qualifier",adapterMapping.getMappingQualifier());
                      dataObject.setString("mav_map_value",adapterMapping.getValue());
                      dataObject.setString("mav_display_value",adapterMapping.getDisplayValue());
                      dataObject.setString("mav_field_length",adapterMapping.getFieldLength());
                      // mav_udf is always written as an empty string, whatever the mapping holds.
                      dataObject.setString("mav_udf","");
                      dataObject.setString("spd_key",adapterMapping.getItResourceDefPropertyKey());
                      dataObject.setString("svd_key",adapterMapping.getItResourceDefKey());
                      dataObject.setString("svr_key",adapterMapping.getItResourceKey());
                      dataObject.setString("mav_map_old_value", adapterMapping.getOldValue());
                      dataObject.setString("mav_map_child_table_name", adapterMapping.getChildTableName());
                      if (!dataObject.save())
                      {
                            tcError maoErrors[] = dataObject.getRejections();
                            tcError maoErrors1[] = dataObject.getErrors();
                            dataObject.removeErrorReceiver(this);

                            msQueryString = "select adv_key,adv_name from adv where adv_key = " + dbAdvKey;
                            final tcDataSet advDataSet1 = new tcDataSet();
                            advDataSet1.setQuery(getDataBase(), msQueryString);
                            advDataSet1.executeQuery();
                            String adapterVariableName = "";
                            if(advDataSet1.getRowCount()>0)
                            {
                                advDataSet1.goToRow(0);
                                adapterVariableName = advDataSet1.getString("adv_name");
                            }
                            HashMap objectMapToSend = new HashMap();
                            objectMapToSend.put("task", task.getName());
                            objectMapToSend.put("assignment", assigment.getRuleName());
                            objectMapToSend.put("adapterVariableName", adapterVariableName);

                            if (maoErrors.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors:" + maoErrors[0].isDescription));
                                tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
                                e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                                throw e;
                            }
                            if (maoErrors1.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors1:" + maoErrors1[0].isDescription));
                                tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
                                e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                                throw e;
                            }
                            //no errors occurred, add generic error
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while updating of adapter variable during updating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName()));
                            tcAPIException e = new tcAPIException("UpdateTaskAssignmentUpdateAdapterVariableError","Error occurred while updating of adapter variable during updating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName());
                            e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                            throw e;
                   }
                   }
                }
                // Insert pass: after stored rows are deleted or updated, mapped entries still
                // without a key are saved as new rows for this assignment.
                mappingsIt = adapterMappings.iterator();
                while(mappingsIt.hasNext())
                {
                    AdapterMapping adapterMapping = (AdapterMapping)mappingsIt.next();
                    String variableKey = adapterMapping.getAdapterVariableKey();
                    // Only mappings flagged as mapped and carrying no key are inserted. A mapping
                    // that has a key is never inserted here, even when no stored row with that key
                    // was found above. An unmapped mapping without a key is skipped.
                    if(adapterMapping.isMapped()&& (adapterMapping.getKey()==null || adapterMapping.getKey().equals("")))
                    {
                        // Keys are left null in the constructor and supplied by setString below.
                        // The empty row version marks a new record.
                        final tcMAV dataObject = new tcMAV(this,null,null,null,new byte[0]);
                        dataObject.setString("mil_key",milKey);
                        dataObject.setString("adv_key",variableKey);
                        // The assignment key is a real rml_key at this point, either stored
                        // already or just generated by the insert branch.
                        dataObject.setString("rml_key",assigment.getKey());
                        dataObject.setString("mav_map_to",adapterMapping.getMapTo());
                        dataObject.setString("mav_map_qualifier",adapterMapping.getMappingQualifier());
                        dataObject.setString("mav_map_value",adapterMapping.getValue());
                        dataObject.setString("mav_display_value",adapterMapping.getDisplayValue());
                        dataObject.setString("mav_field_length",adapterMapping.getFieldLength());
                        dataObject.setString("mav_udf","");
                        dataObject.setString("spd_key",adapterMapping.getItResourceDefPropertyKey());
                        dataObject.setString("svd_key",adapterMapping.getItResourceDefKey());
                        dataObject.setString("svr_key",adapterMapping.getItResourceKey());
                        dataObject.setString("mav_map_old_value", adapterMapping.getOldValue());
                        dataObject.setString("mav_map_child_table_name", adapterMapping.getChildTableName());
                        if (!dataObject.save())
                        {
                            tcError maoErrors[] = dataObject.getRejections();
                            tcError maoErrors1[] = dataObject.getErrors();
                            dataObject.removeErrorReceiver(this);

                            // The variable key goes through numericKey here. A non-numeric key
                            // therefore surfaces as TaskAssignmentError instead of the save
                            // failure.
                            msQueryString = "select adv_key,adv_name from adv where adv_key = " + numericKey(variableKey, task);
                            final tcDataSet advDataSet1 = new tcDataSet();
                            advDataSet1.setQuery(getDataBase(), msQueryString);
                            advDataSet1.executeQuery();
                            String adapterVariableName = "";
                            if(advDataSet1.getRowCount()>0)
                            {
                                advDataSet1.goToRow(0);
                                adapterVariableName = advDataSet1.getString("adv_name");
                            }
                            HashMap objectMapToSend = new HashMap();
                            objectMapToSend.put("task", task.getName());
                            objectMapToSend.put("assignment", assigment.getRuleName());
                            objectMapToSend.put("adapterVariableName", adapterVariableName);

                            if (maoErrors.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors:" + maoErrors[0].isDescription));
                                tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
                                e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                                throw e;
                            }
                            if (maoErrors1.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "maoErrors1:" + maoErrors1[0].isDescription));
                                tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
                                e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                                throw e;
                            }
                            //no errors occurred, add generic error
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while inserting adapter variable during updating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName()));
                            tcAPIException e = new tcAPIException("UpdateTaskAssignmentInsertAdapterVariableError","Error occurred while inserting adapter variable during updating task assignment for rule " + assigment.getRuleName() + " for task " + task.getName());
                            e.setReturnValue(objectMapToSend); //send the map with task and rule values set
                            throw e;
                        }
                    }
                }
            }
        } catch (tcDataSetException e) {
            // Any data set failure becomes a generic TaskAssignmentError whose map holds only the
            // task name. The original message appears only in the log. A tcAPIException thrown
            // inside the try is not caught here and reaches the caller unchanged.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while processing task assignment for task " + task.getName(), e.getMessage()), e);

            HashMap objectMapToSend = new HashMap();
            objectMapToSend.put("task", task.getName());

            tcAPIException e1 = new tcAPIException("TaskAssignmentError","Error occurred while processing task assignments for task " + task.getName());
            e1.setReturnValue(objectMapToSend);
            throw e1;
        }
    }

    /**
     * Returns the given record key in numeric form for use in a query.
     * @param key
     * @param task
     * @throws tcAPIException
     */
    private String numericKey(String key, TaskDefinition task) throws tcAPIException {
        // A null key is returned unchanged, not rejected.
        if (key == null) {
            return null;
        }
        try {
            // Leading and trailing blanks are dropped and the text is reparsed, so " 0042 "
            // becomes "42", "+7" becomes "7" and "-3" stays "-3". Text that is not a whole number,
            // or is outside the long range, throws NumberFormatException.
            return String.valueOf(Long.parseLong(key.trim()));
        } catch (NumberFormatException ex) {
            // The log entry names updateAssignment because this check reports on behalf of that
            // method. The exception matches the one thrown for a missing task key.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAssignment", "Error occurred while processing task assignment for task " + task.getName() + ", invalid key"));
            HashMap objectMapToSend = new HashMap();
            objectMapToSend.put("task", task.getName());
            tcAPIException e = new tcAPIException("TaskAssignmentError","Error occurred while processing task assignments for task " + task.getName());
            e.setReturnValue(objectMapToSend);
            throw e;
        }
    }

    // Renders a key value as an SQL string literal, doubling embedded quotes
    private static String toSqlLiteral(String value)
    {
        // A null value becomes the bare keyword null, and under SQL "= null" matches no rows. For
        // example, O'Brien renders as 'O''Brien'.
        return value == null ? "null" : "'" + value.replace("'", "''") + "'";
    }

    /**
*
* Updates the stored object status mappings of the task
* @param task
* @throws tcAPIException
*/
private void updateObjectStatusMapping(TaskDefinition task) throws tcAPIException
{
    try
    {

        String milKey = task.getKey();
        // A task without a key is rejected before any query runs, with the task name in the return
        // value.
        if (milKey == null || milKey.equals(""))
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping", "Error occurred while updating object status mapping for task " + task.getName()));
            HashMap objectMapToSend = new HashMap();
            objectMapToSend.put("task", task.getName());
            tcAPIException e1 = new tcAPIException("ObjectStatusError", "Error occurred while processing object status mapping for task " + task.getName() + ", Task key is null");
            e1.setReturnValue(objectMapToSend);
            throw e1;
        }
        // Loads every stored mapping for the task once. Its rows supply the current mst_rowver for
        // each save.
        String msQueryString = "select ost_key,sta_key,mil_key,mst_rowver from mst " + "where mil_key = " + toSqlLiteral(milKey);
        tcDataSet dataSet = new tcDataSet();
        dataSet.setQuery(getDataBase(), msQueryString);
        dataSet.executeQuery();
        HashMap dbKeys = new HashMap();
        for (int i = 0; i < dataSet.getRowCount(); i++)
        {
            dataSet.goToRow(i);
            // Maps sta_key to its row index so that each status mapping can move the cursor back
            // to its own row. If a sta_key appears twice, the last row wins.
            dbKeys.put(dataSet.getString("sta_key"), new Integer(i));
        }

        // The map's values are the task's status mappings. The map keys are not used here.
        HashMap statusMappings = task.getStatusMappings();
        Iterator iterator = statusMappings.values().iterator();
        for (; iterator.hasNext();)
        {
            StatusMapping statusMapping = (StatusMapping) iterator.next();
            String staKey = statusMapping.getTaskStatusKey();
            String ostKey = statusMapping.getObjectStatusKey();
            // Each mapping must already have an mst row for its task status key in this task,
            // since the index is read without a check. This method only saves existing rows and
            // never inserts or deletes any.
            int rowIndex = ((Integer) dbKeys.get(staKey)).intValue();
            // The cursor must be on the matching row before mst_rowver is read; otherwise another
            // row's version would be passed with the save.
            dataSet.goToRow(rowIndex);
            tcMST dataObject = new tcMST(this, ostKey, staKey, milKey, dataSet.getByteArray("mst_rowver"));
            // The first failed save ends the method. Mappings saved earlier in this loop are not
            // rolled back here.
            if (!dataObject.save())
            {
                tcError maoErrors[] = dataObject.getRejections();
                tcError maoErrors1[] = dataObject.getErrors();
                // The receiver is detached before throwing, so the failed data object stops
                // reporting to this bean.
                dataObject.removeErrorReceiver(this);
                HashMap objectMapToSend = new HashMap();
                objectMapToSend.put("task", task.getName());
                // Rejections take precedence over errors, and only the first entry of each is
                // reported. If both are empty, a generic UpdateObjectStatusError is raised.
                if (maoErrors.length > 0)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
                    e.setReturnValue(objectMapToSend);
                    throw e;
                }
                if (maoErrors1.length > 0)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping", "maoErrors1:" + maoErrors1[0].isDescription));
                    tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
                    e.setReturnValue(objectMapToSend);
                    throw e;
                }
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping", "Error occurred while updating object status mapping for task " + task.getName()));
                tcAPIException e = new tcAPIException("UpdateObjectStatusError", "Error occurred while updating object status mapping for task " + task.getName());
                e.setReturnValue(objectMapToSend);
                throw e;
            }
        }

        return;
    }
    catch (tcDataSetException e)
    {
        // Any dataset failure is rethrown as ObjectStatusError, with the task name as the return
        // value.
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping", "Error occurred while updating object status mapping for task " + task.getName(), e.getMessage()), e);
        HashMap objectMapToSend = new HashMap();
        objectMapToSend.put("task", task.getName());
        tcAPIException e1 = new tcAPIException("ObjectStatusError", "Error occurred while processing object status mappings for task " + task.getName());
        e1.setReturnValue(objectMapToSend);
        throw e1;
    }
}

/**
*
* Inserts, updates and deletes the response codes of the task
* If a valid key is passed then retrieves the response object the key points to and compares it with the object,
* if there are changes then updates the response object in the db

* @param task
* @throws tcAPIException
*/
private void updateResponseCode(TaskDefinition task) throws tcAPIException
{
    try
    {
        // Maps status text to sta_key for every status. If a status text repeats, the last key
        // read is kept.
        HashMap staMap = new HashMap();
        // The whole sta table is read on every call, to turn status text into status keys.
        String staQuery = "select sta_status,sta_key from sta";
        tcDataSet staDS = new tcDataSet();
        staDS.setQuery(getDataBase(), staQuery);
        staDS.executeQuery();
        for (int i = 0; i < staDS.getRowCount(); i++)
        {
            staDS.goToRow(i);
            String staKey = staDS.getString("sta_key");
            String staStatus = staDS.getString("sta_status");
            staMap.put(staStatus, staKey);
        }

        // The task key is used without a check. toSqlLiteral turns a null key into the text null,
        // which matches no rsc row.
        String milKey = task.getKey();
        // Snapshot of the task's existing response codes, used for change detection, row versions
        // and the deletion pass.
        String msQueryString = "select rsc_key,mil_key,sta_key,rsc_data,rsc_desc,rsc_rowver from rsc " + "where mil_key = " + toSqlLiteral(milKey);
        tcDataSet dataSet = new tcDataSet();
        dataSet.setQuery(getDataBase(), msQueryString);
        dataSet.executeQuery();
        HashMap dbKeys = new HashMap();
        HashMap dbData = new HashMap();
        for (int i = 0; i < dataSet.getRowCount(); i++)
        {
            dataSet.goToRow(i);
            // dbKeys records each stored response's row index, so the update and delete passes can
            // return to that row for its rsc_rowver.
            dbKeys.put(dataSet.getString("rsc_key"), new Integer(i));
            // Finds the status text for the row's sta_key by scanning staMap. It stays "" when no
            // status matches, and with shared keys the first match in HashMap order wins.
            String RscStatus = "";
            for (Iterator iterator = staMap.keySet().iterator(); iterator.hasNext();)
            {
                String status = (String) iterator.next();
                String key = (String) staMap.get(status);
                if (key.equals(dataSet.getString("sta_key")))
                {
                    RscStatus = status;
                    break;
                }
            }

            // The order is response text, status text, description. The unchanged-check in the
            // update branch compares by these indexes, so keep both in step.
            String data[] = {dataSet.getString("rsc_data"), RscStatus, dataSet.getString("rsc_desc")};
            dbData.put(dataSet.getString("rsc_key"), data);
        }

        // Holds only the keys of responses that arrived with a key. dbKeys was filled before any
        // insert, so responses inserted in this call are never candidates for the deletion pass.
        Vector keys = new Vector();
        HashMap responses = task.getResponses();
        Iterator iterator = responses.values().iterator();
        for (; iterator.hasNext();)
        {
            ResponseDefinition response = (ResponseDefinition) iterator.next();
            if (response.getKey() != null)
            {
                keys.add(response.getKey());
            }
            String rscKey = response.getKey();
            if (rscKey == null)
            {
                // A new response is saved with a null key and an empty row version. Its sta_key is
                // resolved from the status text, and an unknown status gives null.
                tcRSC dataObject = new tcRSC(this, null, milKey, new byte[0]);
                dataObject.setString("rsc_data", response.getResponse());
                dataObject.setString("rsc_desc", response.getResponseDescription());
                dataObject.setString("sta_status", response.getStatus());
                dataObject.setString("sta_key", (String) staMap.get(response.getStatus()));
                if (!dataObject.save())
                {
                    tcError maoErrors[] = dataObject.getRejections();
                    tcError maoErrors1[] = dataObject.getErrors();
                    dataObject.removeErrorReceiver(this);
                    HashMap objectMapToSend = new HashMap();
                    objectMapToSend.put("task", task.getName());
                    objectMapToSend.put("response", response.getResponse());
                    if (maoErrors.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "maoErrors:" + maoErrors[0].isDescription));
                        tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
                        e.setReturnValue(objectMapToSend);
                        throw e;
                    }
                    if (maoErrors1.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "maoErrors1:" + maoErrors1[0].isDescription));
                        tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
                        e.setReturnValue(objectMapToSend);
                        throw e;
                    }
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "Error occurred while inserting response code '" + response.getResponse() + "' for task " + task.getName()));
                    tcAPIException e = new tcAPIException("InsertResponseCodeError", "Error occurred while inserting response code '" + response.getResponse() + "' for task " + task.getName());
                    e.setReturnValue(objectMapToSend);
                    throw e;
                }
                // The new rsc_key is read back after the save and written into the response,
                // because updateGeneratedTask looks up and stores mappings by that key.
                response.setKey(dataObject.getString("rsc_key"));
                updateGeneratedTask(response);
                // continue skips the update branch, so a newly inserted response is not compared
                // with the stored rows.
                continue;
            }
            // A response whose key is not among this task's rsc rows is passed over entirely: it
            // is not updated, and its generated tasks are not synchronised.
            if (dbKeys.containsKey(rscKey))
            {
                // Each entry is the three-element array built from a stored row: response text,
                // status text and description.
                String dbRscData[] = (String[]) (String[]) dbData.get(rscKey);
                // Starts as changed. For example, a stored entry of OK, C and Done against a
                // response with text OK, status C and description Done clears the flag, and any
                // single difference keeps the save.
                boolean responseUpdated = true;
                // The row is saved only when the response text, status or description differs from
                // the stored values.
                if (dbRscData[0].equals(response.getResponse()) && dbRscData[1].equals(response.getStatus()) && dbRscData[2].equals(response.getResponseDescription()))
                {
                    responseUpdated = false;
                }
                if (responseUpdated)
                {
                    int rowIndex = ((Integer) dbKeys.get(rscKey)).intValue();
                    // Repositions the cursor so the stored rsc_rowver of this response is passed
                    // with the update.
                    dataSet.goToRow(rowIndex);
                    tcRSC dataObject = new tcRSC(this, rscKey, milKey, dataSet.getByteArray("rsc_rowver"));
                    dataObject.setString("rsc_data", response.getResponse());
                    dataObject.setString("rsc_desc", response.getResponseDescription());
                    dataObject.setString("sta_status", response.getStatus());
                    dataObject.setString("sta_key", (String) staMap.get(response.getStatus()));
                    if (!dataObject.save())
                    {
                        tcError maoErrors[] = dataObject.getRejections();
                        tcError maoErrors1[] = dataObject.getErrors();
                        dataObject.removeErrorReceiver(this);
                        HashMap objectMapToSend = new HashMap();
                        objectMapToSend.put("task", task.getName());
                        objectMapToSend.put("response", response.getResponse());
                        if (maoErrors.length > 0)
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "maoErrors:" + maoErrors[0].isDescription));
                            tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
                            e.setReturnValue(objectMapToSend);
                            throw e;
                        }
                        if (maoErrors1.length > 0)
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "maoErrors1:" + maoErrors1[0].isDescription));
                            tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
                            e.setReturnValue(objectMapToSend);
                            throw e;
                        }
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "Error occurred while updating response code '" + response.getResponse() + "' for task " + task.getName()));
                        tcAPIException e = new tcAPIException("UpdateResponseCodeError", "Error occurred while updating response code '" + response.getResponse() + "' for task " + task.getName());
                        e.setReturnValue(objectMapToSend);
                        throw e;
                    }
                }
                // Generated tasks are synchronised even when the response row itself was unchanged
                // and not saved.
                updateGeneratedTask(response);
            }
        }

        // Response codes missing from the task are deleted unless the update action is 2
        if (task.getUpdateAction() != 2)
        {
            // Deletion pass over the stored rows read at the start whose keys the task did not
            // supply.
            for (iterator = dbKeys.keySet().iterator(); iterator.hasNext();)
            {
                String key = (String) iterator.next();
                // Stored response codes whose key was not supplied with the task are deleted.
                if (!keys.contains(key))
                {
                    int rowIndex = ((Integer) dbKeys.get(key)).intValue();
                    dataSet.goToRow(rowIndex);
                    tcRSC dataObject = new tcRSC(this, dataSet.getString("rsc_key"), milKey, dataSet.getByteArray("rsc_rowver"));
                    if (!dataObject.delete())
                    {
                        tcError maoErrors[] = dataObject.getRejections();
                        tcError maoErrors1[] = dataObject.getErrors();
                        dataObject.removeErrorReceiver(this);
                        HashMap objectMapToSend = new HashMap();
                        objectMapToSend.put("task", task.getName());
                        // The cursor is still on the row being deleted, so rsc_data names the
                        // failed response.
                        objectMapToSend.put("response", dataSet.getString("rsc_data"));
                        if (maoErrors.length > 0)
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "maoErrors:" + maoErrors[0].isDescription));
                            tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
                            e.setReturnValue(objectMapToSend);
                            throw e;
                        }
                        if (maoErrors1.length > 0)
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "maoErrors1:" + maoErrors1[0].isDescription));
                            tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
                            e.setReturnValue(objectMapToSend);
                            throw e;
                        }
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "Error occurred while deleting response code '" + dataSet.getString("rsc_data") + "' for task " + task.getName()));
                        tcAPIException e = new tcAPIException("DeleteResponseCodeError", "Error occurred while deleting response code '" + dataSet.getString("rsc_data") + "' for task " + task.getName());
                        e.setReturnValue(objectMapToSend);
                        throw e;
                    }
                }
            }

        }
        return;
    }
    catch (tcDataSetException e)
    {
        // Dataset failures anywhere in the insert, update or delete passes surface as
        // ResponseCodeError, with the task name as the return value.
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "Error occurred while updating response code for task " + task.getName(), e.getMessage()), e);
        HashMap objectMapToSend = new HashMap();
        objectMapToSend.put("task", task.getName());
        tcAPIException e1 = new tcAPIException("ResponseCodeError", "Error occurred while processing response codes for task " + task.getName());
        e1.setReturnValue(objectMapToSend);
        throw e1;
    }

}

/**
*
* Updates the Response to Generated Task Mapping based on the input data

* @param response
* @throws tcAPIException
*/
private void updateGeneratedTask(ResponseDefinition response) throws tcAPIException
{
    try
    {
        // The key must already be set, either by the insert in updateResponseCode or from the
        // stored row.
        String responseKey = response.getKey();
        String generatedTasks[] = response.getGeneratedTasks();
        // Finds the tos_key of the task that owns the response. Generated tasks are then looked up
        // only under that tos_key.
        String tosKeyQuery = "select tos_key from rsc,mil " + "where mil.mil_key = rsc.mil_key " + "and rsc_key = " + toSqlLiteral(responseKey);
        tcDataSet tosDS = new tcDataSet();
        tosDS.setQuery(getDataBase(), tosKeyQuery);
        tosDS.executeQuery();
        // Read from the current row without goToRow, so the response must exist in rsc for its
        // tos_key to be known.
        String tosKey = tosDS.getString("tos_key");
        // Collects the quoted task names for the IN clause.
        String tempString = "";
        Vector milKeys = new Vector();
        Vector milNames = new Vector();
        // A null or empty generated task list leaves milKeys empty, so the loop further down
        // deletes every existing generated task mapping for this response.
        if (generatedTasks != null && generatedTasks.length != 0)
        {
            for (int i = 0; i < generatedTasks.length; i++)
            {
                // Quotes in task names are doubled so they stay inside the SQL literal
                String taskName = generatedTasks[i] == null ? null : generatedTasks[i].replace("'", "''");
                // Builds a comma-separated quoted list for the IN clause. For example, {"A", "B"}
                // becomes 'A','B', with no trailing comma after the last name.
                if (i != generatedTasks.length - 1)
                {
                    tempString = tempString + "'" + taskName + "',";
                } else
                {
                    tempString = tempString + "'" + taskName + "'";
                }
            }

            // Only tasks that are not soft-deleted and share the response's tos_key are matched.
            // Requested names with no such task are dropped without an error.
            String milString = "select mil_key, mil_name from mil where mil.mil_is_soft_delete is null and tos_key = " + tosKey + " " + "and mil_name in " + "(" + tempString + ")";
            tcDataSet milDS = new tcDataSet();
            milDS.setQuery(getDataBase(), milString);
            milDS.executeQuery();
            // milKeys and milNames are filled together, so index i refers to the same task in
            // both.
            for (int i = 0; i < milDS.getRowCount(); i++)
            {
                milDS.goToRow(i);
                milKeys.add(milDS.getString("mil_key"));
                milNames.add(milDS.getString("mil_name"));
            }

        }
        // Reads the tasks already mapped to this response, along with the row versions needed to
        // delete them.
        String existMilString = "select mil_key, rgm_rowver from rgm where rsc_key = " + toSqlLiteral(responseKey);
        tcDataSet existMilDS = new tcDataSet();
        existMilDS.setQuery(getDataBase(), existMilString);
        existMilDS.executeQuery();
        // Keys of tasks already mapped to this response, used to skip inserts for them.
        Vector existMilKeys = new Vector();
        for (int i = 0; i < existMilDS.getRowCount(); i++)
        {
            existMilDS.goToRow(i);
            existMilKeys.add(existMilDS.getString("mil_key"));
        }

        // A mapping row is inserted only for matched tasks that are not already mapped to this
        // response. It is inserted with an empty row version.
        for (int i = 0; i < milKeys.size(); i++)
        {
            String milKey = (String) milKeys.elementAt(i);
            String milName = (String) milNames.elementAt(i);
            if (!existMilKeys.contains(milKey))
            {
                // A new mapping row gets the response key, the generated task key and an empty row
                // version.
                tcRGM dataObject = new tcRGM(this, responseKey, milKey, new byte[0]);
                if (!dataObject.save())
                {
                    tcError maoErrors[] = dataObject.getRejections();
                    tcError maoErrors1[] = dataObject.getErrors();
                    dataObject.removeErrorReceiver(this);
                    HashMap objectMapToSend = new HashMap();
                    objectMapToSend.put("task", milName);
                    objectMapToSend.put("response", response.getResponse());
                    if (maoErrors.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateGeneratedTask", "maoErrors:" + maoErrors[0].isDescription));
                        tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
                        e.setReturnValue(objectMapToSend);
                        throw e;
                    }
                    if (maoErrors1.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateGeneratedTask", "maoErrors1:" + maoErrors1[0].isDescription));
                        tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
                        e.setReturnValue(objectMapToSend);
                        throw e;
                    }
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateGeneratedTask", "Error occurred while inserting response generated task"));
                    tcAPIException e = new tcAPIException("InsertResponseGenTaskError", "Error occurred while inserting response generated task " + milName + " for response " + response.getResponse());
                    e.setReturnValue(objectMapToSend);
                    throw e;
                }
            }
        }

        // existMilDS still holds the rows read before the inserts above, so only previously
        // existing mappings whose task is no longer named get deleted.
        for (int i = 0; i < existMilDS.getRowCount(); i++)
        {
            existMilDS.goToRow(i);
            String milKey = existMilDS.getString("mil_key");
            // Compares keys, so a mapping is deleted when its task was not requested, or when its
            // requested name found no live task under this tos_key.
            if (!milKeys.contains(milKey))
            {
                // The stored rgm_rowver is passed with the delete.
                tcRGM dataObject = new tcRGM(this, responseKey, milKey, existMilDS.getByteArray("rgm_rowver"));
                if (!dataObject.delete())
                {
                    tcError maoErrors[] = dataObject.getRejections();
                    tcError maoErrors1[] = dataObject.getErrors();
                    dataObject.removeErrorReceiver(this);
                    // The task name is looked up only to fill the error report. It stays "" when
                    // the task is soft-deleted or absent.
                    String milString = "select mil_key, mil_name from mil where mil.mil_is_soft_delete is null and mil_key = " + milKey;
                    tcDataSet milDS = new tcDataSet();
                    milDS.setQuery(getDataBase(), milString);
                    milDS.executeQuery();
                    String milName = "";
                    if (milDS.getRowCount() > 0)
                    {
                        milDS.goToRow(0);
                        milName = milDS.getString("mil_name");
                    }
                    HashMap objectMapToSend = new HashMap();
                    objectMapToSend.put("task", milName);
                    objectMapToSend.put("response", response.getResponse());
                    if (maoErrors.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateGeneratedTask", "maoErrors:" + maoErrors[0].isDescription));
                        tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
                        e.setReturnValue(objectMapToSend);
                        throw e;
                    }
                    if (maoErrors1.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateGeneratedTask", "maoErrors1:" + maoErrors1[0].isDescription));
                        tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
                        e.setReturnValue(objectMapToSend);
                        throw e;
                    }
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateGeneratedTask", "Error occurred while deleting response generated task"));
                    tcAPIException e = new tcAPIException("DeleteResponseGenTaskError", "Error occurred while deleting response generated task " + milName + " for response " + response.getResponse());
                    e.setReturnValue(objectMapToSend);
                    throw e;
                }
            }
        }

        return;
    }
    catch (tcDataSetException e)
    {
        // Dataset failures surface as ResponseGenTaskError, with the response text as the return
        // value.
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateGeneratedTask", "Error occurred while updating response generated task", e.getMessage()), e);
        HashMap objectMapToSend = new HashMap();
        objectMapToSend.put("response", response.getResponse());
        tcAPIException e1 = new tcAPIException("ResponseGenTaskError", "Error occurred while processing response generated task for response " + response.getResponse());
        e1.setReturnValue(objectMapToSend);
        throw e1;
    }
}

	
	/**
	 * Compares adapter mappings provided for task and updates all changes in the database.
	 * @param  workflow  task's workflow definition
	 * @param  task  task definition whose adapter mappings will be updated in the DB.
	 * @throws Thor.API.Exceptions.tcAPIException if mappings cannot be updated.
	 */
	private void updateTaskAdapterVariables(WorkflowDefinition workflow, TaskDefinition task) throws tcAPIException {
		// tcAPIExceptions thrown inside pass through unchanged. Only data set and number format
		// failures are converted into TaskAdapterVariableError, and the return value then holds
		// just the task name.
		try {
			tcMAV mavObj = null;
			// The task key must already be set, which updateWorkflow ensures by running creates
			// and updates first.
			String milKey = task.getKey();
			AdapterMapping adapterMapping = null;
			// Only rows whose rml_key is null are read. Rows that carry one are never compared,
			// updated or deleted here.
			String msQueryString =
				"select mav.mav_key, mav.mil_key, mav.adv_key, mav.mav_map_to,"
					+ " mav.mav_map_qualifier, mav.mav_map_value, mav.mav_display_value, mav.mav_field_length,"
					+ " mav.mav_udf, mav.spd_key, mav.svd_key,mav.svr_key,"
					+ " mav.mav_map_old_value, mav.mav_map_child_table_name, mav.mav_rowver"
					+ " from mav where mav.mil_key="
					+ numericKey(milKey)
					+ " and mav.rml_key is null";
			// numericKey returns null for a key that does not parse, instead of throwing. The
			// query then compares mil_key with null, which matches no row, so every mapping goes
			// only through the insert pass.
			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), msQueryString);
			dataSet.executeQuery();
			String dbAdvKey;
			String dbMavKey;
			//obtain the adapter mappings defined for the task.
			HashSet adapterMappings = task.getTaskAdapterMappings();
			// A null set is treated as empty. Every row read above then fails to match and is
			// deleted.
			if(adapterMappings == null) {
				adapterMappings = new HashSet();//prevent NPE
			}
			//remove from the DB all adapter variables that were deleted, update the rest
			for (int i = 0; i < dataSet.getRowCount(); i++) {
				// The row must be selected before reading its columns, because the getters read
				// the current row.
				dataSet.goToRow(i);
				dbAdvKey = dataSet.getString("adv_key");
				dbMavKey = dataSet.getString("mav_key");
				boolean advFound = false;
				boolean mavFound = false;
				Iterator mappingsIt = adapterMappings.iterator();
				// Reset for each stored row, so the update test below cannot act on a mapping left
				// over from the previous row's search.
				adapterMapping = null;
				// The search stops at the first mapping whose variable key equals the stored one.
				// If two mappings share a variable key, which one is compared depends on HashSet
				// iteration order.
				while(mappingsIt.hasNext()) {
					adapterMapping = (AdapterMapping)mappingsIt.next();
					String variableKey = adapterMapping.getAdapterVariableKey();
					String mavKey = adapterMapping.getKey();
					// A mapping with no variable key never matches a stored row.
					if(variableKey == null) {
						continue;
					} else if (!variableKey.equals(dbAdvKey)) {
						continue;
					}
					advFound = true;
					if (mavKey != null && mavKey.equals(dbMavKey)) {
						mavFound = true;
					}
					break;
				}
				// A stored row is kept only when the first mapping with the same adapter variable
				// key also has the same mapping key. If that mapping's key differs or is null, the
				// row is deleted. Such a mapping can then come back only through the insert pass
				// below, and only if its key is null or empty and it is mapped.
				if(!advFound || !mavFound) {
					// The row version read with the row is handed over along with the stored keys.
					mavObj = new tcMAV(this, dbMavKey, milKey, dbAdvKey, dataSet.getByteArray("mav_rowver"));
					if (!mavObj.delete()) {
						tcError[] maoErrors = mavObj.getRejections();
						tcError[] maoErrors1 = mavObj.getErrors();
						mavObj.removeErrorReceiver(this);
						// dbAdvKey comes from the stored row and is appended without quotes.
						msQueryString = "select adv_key,adv_name from adv where adv_key = " + dbAdvKey;
						tcDataSet dataSet1 = new tcDataSet();
						dataSet1.setQuery(getDataBase(), msQueryString);
						dataSet1.executeQuery();
						// If no adv row is found, the name stays empty and the message shows ''.
						String adapterVariableName = "";
						if (dataSet1.getRowCount() > 0) {
							dataSet1.goToRow(0);
							adapterVariableName = dataSet1.getString("adv_name");
						}
						HashMap objectMapToSend = new HashMap();
						objectMapToSend.put("task", task.getName());
						objectMapToSend.put("adapterVariableName", adapterVariableName);
						// Rejections take precedence over errors, and only the first entry of
						// either is reported. The generic code is used only when both arrays are
						// empty.
						if (maoErrors.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
								"maoErrors:"+maoErrors[0].isDescription));
							// Appending "" turns a null code or description into the text "null"
							// instead of failing.
							tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else if (maoErrors1.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
									"maoErrors1:"+maoErrors1[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
									"Error occurred while deleting adapter variable for task "+task.getName()));
							tcAPIException e = new tcAPIException("DeleteTaskAdapterVariableError", "Error occurred while deleting adapter variable '" + adapterVariableName + "' for task " + task.getName());
							e.setReturnValue(objectMapToSend);
							throw e;
						}
					}
				}
				//if mapping was found for this key, check for changes
				if(mavFound && adapterMapping != null) {
					// Unlike updateAssignment, the key columns are not set again. The constructor
					// arguments identify the row, and rml_key is not written.
					mavObj = new tcMAV(this, dbMavKey, milKey, dbAdvKey, dataSet.getByteArray("mav_rowver"));
					mavObj.setString("mav_map_to", adapterMapping.getMapTo());
					mavObj.setString("mav_map_qualifier", adapterMapping.getMappingQualifier());
					mavObj.setString("mav_map_value", adapterMapping.getValue());
					mavObj.setString("mav_display_value", adapterMapping.getDisplayValue());
					mavObj.setString("mav_field_length", adapterMapping.getFieldLength());
					// Any stored value in this column is replaced with an empty string on every
					// update.
					mavObj.setString("mav_udf", "");//how and where we can get UDF value??
					mavObj.setString("spd_key", adapterMapping.getItResourceDefPropertyKey());
					mavObj.setString("svd_key", adapterMapping.getItResourceDefKey());
					mavObj.setString("svr_key", adapterMapping.getItResourceKey());
					mavObj.setString("mav_map_old_value", adapterMapping.getOldValue());
					mavObj.setString("mav_map_child_table_name", adapterMapping.getChildTableName());
					if (!mavObj.save()) {
						tcError[] maoErrors = mavObj.getRejections();
						tcError[] maoErrors1 = mavObj.getErrors();
						mavObj.removeErrorReceiver(this);
						msQueryString = "select adv_key,adv_name from adv where adv_key = " + dbAdvKey;
						tcDataSet dataSet1 = new tcDataSet();
						dataSet1.setQuery(getDataBase(), msQueryString);
						dataSet1.executeQuery();
						String adapterVariableName = "";
						if (dataSet1.getRowCount() > 0) {
							dataSet1.goToRow(0);
							adapterVariableName = dataSet1.getString("adv_name");
						}
						HashMap objectMapToSend = new HashMap();
						objectMapToSend.put("task", task.getName());
						objectMapToSend.put("adapterVariableName", adapterVariableName);
						if (maoErrors.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
								"maoErrors:"+maoErrors[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else if (maoErrors1.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
									"maoErrors1:"+maoErrors1[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
									"Error occurred while updating adapter variable for task "+task.getName()));
							tcAPIException e = new tcAPIException("UpdateTaskAdapterVariableError", "Error occurred while updating adapter variable '" + adapterVariableName + "' for task " + task.getName());
							e.setReturnValue(objectMapToSend);
							throw e;
						}
					}
				}
			}
				//check whether we have new variables mapped

			Iterator mappingsIt = adapterMappings.iterator();
			while(mappingsIt.hasNext()) {
				adapterMapping = (AdapterMapping)mappingsIt.next();
				String variableKey = adapterMapping.getAdapterVariableKey();
				// Unmapped mappings without a key are skipped, so no row is written for them.
				if(adapterMapping.isMapped()
					&& ( adapterMapping.getKey() == null || adapterMapping.getKey().equals("") ) ) {
					// No row exists yet, so the key is null and the row version is empty.
					mavObj = new tcMAV(this, null, milKey, variableKey, new byte[0]);
					mavObj.setString("mav_map_to", adapterMapping.getMapTo());
					mavObj.setString("mav_map_qualifier", adapterMapping.getMappingQualifier());
					mavObj.setString("mav_map_value", adapterMapping.getValue());
					mavObj.setString("mav_display_value", adapterMapping.getDisplayValue());
					mavObj.setString("mav_field_length", adapterMapping.getFieldLength());
					mavObj.setString("mav_udf", "");//how and where we can get UDF value??
					mavObj.setString("spd_key", adapterMapping.getItResourceDefPropertyKey());
					mavObj.setString("svd_key", adapterMapping.getItResourceDefKey());
					mavObj.setString("svr_key", adapterMapping.getItResourceKey());
					mavObj.setString("mav_map_old_value", adapterMapping.getOldValue());
					mavObj.setString("mav_map_child_table_name", adapterMapping.getChildTableName());
					if (!mavObj.save()) {
						tcError[] maoErrors = mavObj.getRejections();
						tcError[] maoErrors1 = mavObj.getErrors();
						mavObj.removeErrorReceiver(this);
						HashMap objectMapToSend = new HashMap();
						objectMapToSend.put("task", task.getName());
						// Here the variable name comes from the in-memory mapping, not from an adv
						// lookup as in the delete and update paths.
						objectMapToSend.put("adapterVariableName", adapterMapping.getAdapterVariableName());
						if (maoErrors.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
								"maoErrors:"+maoErrors[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else if (maoErrors1.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
									"maoErrors1:"+maoErrors1[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
									"Error occurred while inserting adapter variable for task "+task.getName()));
							tcAPIException e = new tcAPIException("InsertTaskAdapterVariableError", "Error occurred while inserting adapter variable '" +
								adapterMapping.getAdapterVariableName() + "' for task " + task.getName());
							e.setReturnValue(objectMapToSend);
							throw e;
						}
					}
				}
			}
		} catch (tcDataSetException dse) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
				"Error occurred while inserting adapter variable for task "+task.getName(),dse.getMessage()), dse);
			HashMap objectMapToSend = new HashMap();
			objectMapToSend.put("task", task.getName());
			tcAPIException e = new tcAPIException("TaskAdapterVariableError", "Error occurred while processing task adapter variable for task " + task.getName());
			e.setReturnValue(objectMapToSend);
			throw e;
		} catch (NumberFormatException nfe) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
				"Error occurred while inserting adapter variable for task "+task.getName(),nfe.getMessage()), nfe);
			HashMap objectMapToSend = new HashMap();
			objectMapToSend.put("task", task.getName());
			tcAPIException e = new tcAPIException("TaskAdapterVariableError", "Error occurred while processing task adapter variable for task " + task.getName());
			e.setReturnValue(objectMapToSend);
			throw e;
		}
	}


	/**
	 * Compares email notifications provided for task and updates all changes in the database.
	 * @param  workflow  workflow definition that is processed
	 * @param  task  task definition whose email notifications will be updated in the DB.
	 * @throws Thor.API.Exceptions.tcAPIException if mappings cannot be updated.
	 */
	private void updateTaskEmailNotifications(WorkflowDefinition workflow, TaskDefinition task) throws tcAPIException {
		// tcAPIExceptions thrown inside pass through unchanged. Only data set and number format
		// failures become TaskEmailNotificationError, carrying just the task name.
		try {
			tcMEV mevObj = null;
			// Same task key handling as updateTaskAdapterVariables: a key that does not parse
			// makes the query match no mev row.
			String milKey = task.getKey();
			EmailNotification emailNot = null;
			String msQueryString =
					"select mev.mev_key, mev.mev_assignee, mev.mev_requester,"
					+ " mev.mev_user, mev.mev_usrmanager, mev.sta_key, mev.emd_key, mev.mev_rowver"
					+ " from mev where mev.mil_key="
					+ numericKey(milKey);
			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), msQueryString);
			dataSet.executeQuery();
			String dbMevKey;
			String dbEmdKey;
			//obtain the email notifications defined for the task.
			HashSet notifications = task.getNotifications();
			// A null set is treated as empty. Every stored notification row for the task is then
			// deleted.
			if(notifications == null) {
				notifications = new HashSet();//prevent NPE
			}
			//remove from the DB all email notifications that were deleted, update the rest
			for (int i = 0; i < dataSet.getRowCount(); i++) {
				dataSet.goToRow(i);
				dbMevKey = dataSet.getString("mev_key");
				dbEmdKey = dataSet.getString("emd_key");
				boolean mevFound = false;
				Iterator mappingsIt = notifications.iterator();
				// Reset for each stored row, so a match from the previous row cannot carry over.
				emailNot = null;
				// Notifications are matched on their mev key only. One with a null key never
				// matches a stored row.
				while(mappingsIt.hasNext()) {
					emailNot = (EmailNotification)mappingsIt.next();
					String mevKey = emailNot.getKey();
					if(mevKey == null) {
						continue;
					} else if (!mevKey.equals(dbMevKey)) {
						continue;
					}
					mevFound = true;
					break;
				}
				// Any stored row with no notification of the same key is deleted. Deletion stops
				// at the first failure, and rows already deleted stay deleted unless the enclosing
				// transaction undoes them.
				if(!mevFound) {
					// The delete uses the stored emd key and row version.
					mevObj = new tcMEV(this, dbMevKey, milKey, dbEmdKey, dataSet.getByteArray("mev_rowver"));
					if (!mevObj.delete()) {
						tcError[] maoErrors = mevObj.getRejections();
						tcError[] maoErrors1 = mevObj.getErrors();
						mevObj.removeErrorReceiver(this);
						msQueryString = "select emd_key,emd_name from emd where emd_key = " + dbEmdKey;
						tcDataSet dataSet1 = new tcDataSet();
						dataSet1.setQuery(getDataBase(), msQueryString);
						dataSet1.executeQuery();
						// If no emd row is found, the message shows an empty name.
						String emailDefName = "";
						if (dataSet1.getRowCount() > 0) {
							dataSet1.goToRow(0);
							emailDefName = dataSet1.getString("emd_name");
						}
						HashMap objectMapToSend = new HashMap();
						objectMapToSend.put("task", task.getName());
						objectMapToSend.put("notification", emailDefName);
						// Rejections take precedence over errors, and only the first entry is
						// reported. A null code or description becomes the text "null".
						if (maoErrors.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
								"maoErrors:"+maoErrors[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else if (maoErrors1.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
									"maoErrors1:"+maoErrors1[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
									"Error occurred while deleting email notification for task "+task.getName()));

							tcAPIException e = new tcAPIException("DeleteTaskEmailNotificationError", "Error occurred while deleting email notification " + emailDefName + " for task " + task.getName());
							e.setReturnValue(objectMapToSend);
							throw e;
						}
					}
				}
				//if mapping was found for this key, check for changes
				if(mevFound && emailNot != null) {
					// The email definition key comes from the in-memory notification and not from
					// the stored row, so an update can move the row to another template. The
					// delete above uses the stored emd key.
					mevObj = new tcMEV(this, dbMevKey, milKey, emailNot.getEmailTemplateKey(), dataSet.getByteArray("mev_rowver"));
					// Only the status and the four recipient flags are written. The mil and emd
					// keys travel in the constructor.
					mevObj.setString("sta_key", emailNot.getStatusKey());
					mevObj.setBoolean("mev_assignee", emailNot.isAssignee());
					mevObj.setBoolean("mev_requester", emailNot.isRequester());
					mevObj.setBoolean("mev_user", emailNot.isUser());
					mevObj.setBoolean("mev_usrmanager", emailNot.isUserManager());
					if (!mevObj.save()) {
						tcError[] maoErrors = mevObj.getRejections();
						tcError[] maoErrors1 = mevObj.getErrors();
						mevObj.removeErrorReceiver(this);
						HashMap objectMapToSend = new HashMap();
						objectMapToSend.put("task", task.getName());
						// Unlike the delete path, the name reported here comes from the in-memory
						// notification rather than from a lookup in emd.
						objectMapToSend.put("notification", emailNot.getEmailTemplate());
						if (maoErrors.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
								"maoErrors:"+maoErrors[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else if (maoErrors1.length > 0) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
									"maoErrors1:"+maoErrors1[0].isDescription));
							tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
							e.setReturnValue(objectMapToSend);
							throw e;
						} else {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
									"Error occurred while updating email notification for task "+task.getName()));
							tcAPIException e = new tcAPIException("UpdateTaskEmailNotificationError", "Error occurred while updating email notification " + emailNot.getEmailTemplate() + " for task " + task.getName());
							e.setReturnValue(objectMapToSend);
							throw e;
						}
					}
				}
			}
				//check whether we have new email notifications defined
			Iterator mappingsIt = notifications.iterator();
			// Insert pass over the same set, after every stored row has been handled.
			while(mappingsIt.hasNext()) {
				emailNot = (EmailNotification)mappingsIt.next();
				String mevKey = emailNot.getKey();
				// Only notifications with a null or empty key are inserted. Ones whose key matched
				// no stored row are ignored.
				if(mevKey != null && !mevKey.equals("")) {
					continue;
				}
				// No row exists yet, so the key is null and the row version is empty.
				mevObj = new tcMEV(this, null, milKey, emailNot.getEmailTemplateKey(), new byte[0]);
				// mil_key and emd_key are written explicitly as well as passed to the constructor,
				// unlike in the update branch.
				mevObj.setString("mil_key", milKey);
				mevObj.setString("emd_key", emailNot.getEmailTemplateKey());
				mevObj.setString("sta_key", emailNot.getStatusKey());
				mevObj.setBoolean("mev_assignee", emailNot.isAssignee());
				mevObj.setBoolean("mev_requester", emailNot.isRequester());
				mevObj.setBoolean("mev_user", emailNot.isUser());
				mevObj.setBoolean("mev_usrmanager", emailNot.isUserManager());
				if (!mevObj.save()) {
					tcError[] maoErrors = mevObj.getRejections();
					tcError[] maoErrors1 = mevObj.getErrors();
					mevObj.removeErrorReceiver(this);
					HashMap objectMapToSend = new HashMap();
					objectMapToSend.put("task", task.getName());
					objectMapToSend.put("notification", emailNot.getEmailTemplate());
					if (maoErrors.length > 0) {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
							"maoErrors:"+maoErrors[0].isDescription));
						tcAPIException e = new tcAPIException(maoErrors[0].isCode+"", maoErrors[0].isDescription+"");
						e.setReturnValue(objectMapToSend);
						throw e;
					} else if (maoErrors1.length > 0) {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
								"maoErrors1:"+maoErrors1[0].isDescription));
						tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"", maoErrors1[0].isDescription+"");
						e.setReturnValue(objectMapToSend);
						throw e;
					} else {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
								"Error occurred while inserting email notification for task "+task.getName()));

						tcAPIException e = new tcAPIException("InsertTaskEmailNotificationError", "Error occurred while inserting email notification " +
							emailNot.getEmailTemplate() + " for task " + task.getName());
						e.setReturnValue(objectMapToSend);
						throw e;
					}
				}
			}
		} catch (tcDataSetException dse) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
				"Error occurred while updating email notification for task "+task.getName()));
			HashMap objectMapToSend = new HashMap();
			objectMapToSend.put("task", task.getName());
			tcAPIException e = new tcAPIException("TaskEmailNotificationError", "Error occurred while processing task email notifications for task " + task.getName());
			e.setReturnValue(objectMapToSend);
			throw e;
		} catch (NumberFormatException nfe) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
				"Error occurred while updating email notification for task "+task.getName()));
			HashMap objectMapToSend = new HashMap();
			objectMapToSend.put("task", task.getName());
			tcAPIException e = new tcAPIException("TaskEmailNotificationError", "Error occurred while processing task email notifications for task " + task.getName());
			e.setReturnValue(objectMapToSend);
			throw e;
		}
	}

	/**
	 * Returns the given task key as a numeric literal for use in a query.
	 * Throws NumberFormatException if the key is not a number.
	 */
	private static String toNumericKey(String key) {
		// Long.parseLong would also throw on null, but without a message. Throwing here keeps null
		// on the same NumberFormatException path that the callers catch.
		if (key == null) {
			throw new NumberFormatException("null");
		}
		// Parsing and reformatting means only a plain signed integer reaches the SQL text. " 042 "
		// becomes "42", and "12 or 1=1" throws. Values outside the long range also throw
		// NumberFormatException.
		return String.valueOf(Long.parseLong(key.trim()));
	}


	/**
	 * Method Name: updateDependOnTask
	 * Parameters in : TaskDefinition task : is the wf task who's dependent task object on the database needs to be updated
	 * Description: This method updates the dependent task object for a workflow task
	 * which is currently on database. First it gets a comprehensive list of all the
	 * tasks and then it inserts or deletes the tasks depending on the comparison
	 * with the values in the task definition object and the values on database
	 * Return Values: None
	 * Errors/Exceptions: tcAPIException.
	 */
	private void updateDependOnTask(WorkflowDefinition workFlow, TaskDefinition task) throws tcAPIException
	{
			HashMap objectMapToSend;
			HashSet dependOnTasks;
			Iterator iterator;
			String msQueryString;
			tcDEP dataObject;
			tcError[] maoErrors;
			tcError[] maoErrors1;
			int rowIndex;
			TaskDefinition dependTask;
			tcDataSet dataSet;
			String milKey;
			HashMap dbTaskNames;
			try {
				// The task's own key becomes dep.mil_key in the query and the second tcDEP
				// argument.
				milKey= task.getKey();
				// The join is on dep.dep_key, not dep.mil_key, so mil_name is the name of the task
				// being depended on. The key of the task being updated sits in dep.mil_key.
				msQueryString = "select dep.dep_key,dep.mil_key,dep.dep_rowver,mil.mil_name from dep,mil " +
							"where dep.dep_key = mil.mil_key and mil.mil_is_soft_delete is null and dep.mil_key = "+toNumericKey(milKey);
				// This runs from stage 4 of updateWorkflow, after every task was created or
				// updated, so mil_name already holds any names saved in this call.
				dataSet = new tcDataSet();
				dataSet.setQuery(getDataBase(), msQueryString);
				dataSet.executeQuery();
				// Stored links are keyed by the name of the task depended on, because the
				// in-memory set also holds names.
				dbTaskNames=new HashMap();
				// Each name maps to its row index, so the delete loop can return to that row for
				// dep_key and dep_rowver. If two stored rows share a name, the later row's index
				// replaces the earlier one.
				for (int i=0; i<dataSet.getRowCount(); i++){
					dataSet.goToRow(i);
					dbTaskNames.put(dataSet.getString("mil_name"), new Integer(i));
				}
				//dbTaskNames now contains all the names of the dependent tasks of this task

				dependOnTasks=task.getDependsOn();//task is the new task that is completely in-memory

				//this loop is for inserting those tasks which are in the dependsOnTasks and not in dbTaskName
				iterator=dependOnTasks.iterator();
				while (iterator.hasNext()){
					String taskName = (String)iterator.next();
					// The match is by exact task name, not by key. Renaming a task in memory reads
					// as one link removed and one added.
					if (!dbTaskNames.containsKey(taskName)){
						// Precondition: every name in the depends-on set must name a task in
						// workFlow that already has a key. Otherwise getKey fails before anything
						// is saved for that name.
						dependTask=workFlow.getTask(taskName);
						String depKey = dependTask.getKey();
						// For tcDEP the depended-on key comes first and the owning task key
						// second. An empty row version is passed because the row does not exist
						// yet.
						dataObject = new tcDEP(this, depKey, milKey, new byte[0]);
						// The first failed save ends the method. Links already inserted earlier in
						// this call are not undone here.
						if(!dataObject.save()) {
							maoErrors = dataObject.getRejections();
							maoErrors1  = dataObject.getErrors();
							// The errors are read before this bean is detached as error receiver
							// from the data object.
							dataObject.removeErrorReceiver(this);


							objectMapToSend = new HashMap();
							objectMapToSend.put("task", task.getName());
							objectMapToSend.put("dependentTask", dependTask.getName());

							// Rejections are checked before errors, and only the first entry of
							// either is reported. The map names both tasks so the caller can tell
							// which link failed.
							if(maoErrors.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateDependOnTask", "maoErrors:"+maoErrors[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else if(maoErrors1.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateDependOnTask", "maoErrors1:"+maoErrors1[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else{
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateDependOnTask", "Error occurred while inserting dependent task for task "+task.getName()));
								tcAPIException e = new tcAPIException("InsertDependentTaskError", "Error occurred while inserting dependent task '" + dependTask.getName() + "' for task " + task.getName());
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
						}
					}
				}

				//this loop is for deleting those tasks which are in dbTaskName and not in dependOnTasks
				iterator=dbTaskNames.keySet().iterator();
				while (iterator.hasNext()){
					String dbTaskName=(String)iterator.next();
					if (dependOnTasks.contains(dbTaskName)==false){
						rowIndex=((Integer)dbTaskNames.get(dbTaskName)).intValue();
						// goToRow is needed because the cursor was left on the last row by the
						// name-collecting loop.
						dataSet.goToRow(rowIndex);
						// dep_key of the recorded row names the task that this link depends on.
						String depKey = dataSet.getString("dep_key");
						// The stored row version from the query goes with the delete, unlike the
						// empty one used on insert.
						dataObject = new tcDEP(this, depKey, milKey, dataSet.getByteArray("dep_rowver"));
						if(!dataObject.delete()) {
							maoErrors = dataObject.getRejections();
							maoErrors1  = dataObject.getErrors();
							dataObject.removeErrorReceiver(this);

							objectMapToSend =new HashMap();
							objectMapToSend.put("task", task.getName());
							objectMapToSend.put("dependentTask", dbTaskName);

							if(maoErrors.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateDependOnTask", "maoErrors:"+maoErrors[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else if(maoErrors1.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateDependOnTask", "maoErrors1:"+maoErrors1[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else{
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateDependOnTask", "Error occurred while deleting dependent task for task "+task.getName()));
								tcAPIException e = new tcAPIException("DeleteDependentTaskError", "Error occurred while deleting dependent task '" + dbTaskName + "' for task " + task.getName());
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
						}
					}
				}
			}
			catch(tcDataSetException e) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateDependOnTask", "Error occurred while updating dependent task for task "+task.getName(), e.getMessage()),e);

				objectMapToSend = new HashMap();
				objectMapToSend.put("task", task.getName());

				tcAPIException e1 = new tcAPIException("DependentTaskError", "Error occurred while processing dependent tasks for task " + task.getName());
				e1.setReturnValue(objectMapToSend);
				throw(e1);
			}
			catch(NumberFormatException e) {
				// A task key that does not parse, thrown by toNumericKey, lands here and is
				// reported like a data set failure, as DependentTaskError.
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateDependOnTask", "Error occurred while updating dependent task for task "+task.getName(), e.getMessage()),e);

				objectMapToSend = new HashMap();
				objectMapToSend.put("task", task.getName());

				tcAPIException e1 = new tcAPIException("DependentTaskError", "Error occurred while processing dependent tasks for task " + task.getName());
				e1.setReturnValue(objectMapToSend);
				throw(e1);
			}
			}

	/**
	 * Method Name: updateUndoTask
	 * Parameters in : task : is the wf task who's undo task object on the database needs to be updated
	 * Description: This method updates the undo task object for a workflow task
	 * which is currently on DB. First it gets a comprehensive list of all the
	 * tasks and then it inserts or deletes the tasks depending on the comparision
	 * with the values in the task definition object and the values on database
	 * Return Values: None
	 * Errors/Exceptions: tcAPIException.
	 */

	private void updateUndoTask(WorkflowDefinition workFlow, TaskDefinition task) throws tcAPIException
	{
			HashMap objectMapToSend;
			HashSet undoTasks;
			Iterator iterator;
			String msQueryString;
			tcUNM dataObject;
			tcError[] maoErrors;
			tcError[] maoErrors1;
			int rowIndex;
			TaskDefinition undoTask;
			tcDataSet dataSet;
			String milKey;
			HashMap dbTaskNames;
			try {
				// The owning task's key is used unchanged as the first tcUNM argument, and in
				// normalised form in the query.
				milKey= task.getKey();
				// Here the join is on unm_undo_mil_key, so mil_name is the undo task's name. The
				// rows belong to the task whose key is in unm.mil_key.
				msQueryString = "select unm.mil_key, unm.unm_undo_mil_key, unm.unm_rowver, mil.mil_name from unm, mil " +
							"where unm.unm_undo_mil_key=mil.mil_key and mil.mil_is_soft_delete is null and unm.mil_key = "+toNumericKey(milKey);
				dataSet = new tcDataSet();
				dataSet.setQuery(getDataBase(), msQueryString);
				dataSet.executeQuery();
				// Stored undo links, keyed by undo task name. A repeated name keeps the later
				// row's index.
				dbTaskNames=new HashMap();
				for (int i=0; i<dataSet.getRowCount(); i++){
					dataSet.goToRow(i);
					dbTaskNames.put(dataSet.getString("mil_name"), new Integer(i));
				}
				//dbTaskNames now contains all the names of the undo tasks of this task
				undoTasks=task.getUndoTasksList();//task is the new task that is completely in-memory
				//this loop is for inserting those tasks which are in the undoTasks and not in dbTaskName
				iterator=undoTasks.iterator();
				// Insert pass: names in the in-memory list that have no stored link.
				while (iterator.hasNext()){
					String taskName = (String)iterator.next();
					if (dbTaskNames.containsKey(taskName)==false){
						// Precondition: every name in the undo list must name a task in workFlow
						// that has a key.
						undoTask=workFlow.getTask(taskName);
						String undoKey = undoTask.getKey();
						// For tcUNM the owning task key comes first and the undo task key second,
						// the reverse of the tcDEP order.
						dataObject = new tcUNM(this, milKey, undoKey, new byte[0]);

						// The first failed save ends the method. Earlier inserts and deletes in
						// this call stay as they are here.
						if(!dataObject.save()) {
							maoErrors = dataObject.getRejections();
							maoErrors1  = dataObject.getErrors();
							dataObject.removeErrorReceiver(this);

							objectMapToSend = new HashMap();
							objectMapToSend.put("task", task.getName());
							objectMapToSend.put("undoTask", taskName);

							if(maoErrors.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateUndoTask", "maoErrors:"+maoErrors[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else if(maoErrors1.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateUndoTask", "maoErrors1:"+maoErrors1[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else{
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateUndoTask", "Error occurred while inserting undo task for task "+task.getName()));
								tcAPIException e = new tcAPIException("InsertUndoTaskError", "Error occurred while inserting undo task '" + taskName + "' for task " + task.getName());
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
						}
					}
				}

				//this loop is for deleting those tasks which are in dbTaskName and not in undoTasks
				iterator=dbTaskNames.keySet().iterator();
				// Deletion pass over stored undo links whose names the task no longer lists.
				while (iterator.hasNext()){
					String dbTaskName=(String)iterator.next();
					if (undoTasks.contains(dbTaskName)==false){
						rowIndex=((Integer)dbTaskNames.get(dbTaskName)).intValue();
						dataSet.goToRow(rowIndex);
						// The row's undo key identifies the link to delete. Its row version comes
						// from the same row.
						String undoKey = dataSet.getString("unm_undo_mil_key");
						dataObject = new tcUNM(this, milKey, undoKey, dataSet.getByteArray("unm_rowver"));
						if(!dataObject.delete()) {
							maoErrors = dataObject.getRejections();
							maoErrors1  = dataObject.getErrors();
							dataObject.removeErrorReceiver(this);

							objectMapToSend = new HashMap();
							objectMapToSend.put("task", task.getName());
							objectMapToSend.put("undoTask", dbTaskName);

							if(maoErrors.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateUndoTask", "maoErrors:"+maoErrors[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else if(maoErrors1.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateUndoTask", "maoErrors1:"+maoErrors1[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else{
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateUndoTask", "Error occurred while deleting undo task for task "+task.getName()));
								tcAPIException e = new tcAPIException("DeleteUndoTaskError", "Error occurred while deleting undo task '" + dbTaskName + "' for task " + task.getName());
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
						}
					}
				}
			}
			catch(tcDataSetException e) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateUndoTask", "Error occurred while updating undo task for task "+task.getName(), e.getMessage()),e);

				objectMapToSend = new HashMap();
				objectMapToSend.put("task", task.getName());

				tcAPIException e1 = new tcAPIException("UndoTaskError", "Error occurred while processing undo tasks for task " + task.getName());
				e1.setReturnValue(objectMapToSend);
				throw(e1);
			}
			catch(NumberFormatException e) {
				// A non-numeric task key lands here as UndoTaskError.
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateUndoTask", "Error occurred while updating undo task for task "+task.getName(), e.getMessage()),e);

				objectMapToSend = new HashMap();
				objectMapToSend.put("task", task.getName());

				tcAPIException e1 = new tcAPIException("UndoTaskError", "Error occurred while processing undo tasks for task " + task.getName());
				e1.setReturnValue(objectMapToSend);
				throw(e1);
			}
			}

	/**
	 * Method Name: updateRecoveryTask
	 * Parameters in : task : is the wf task who's recovery task object in the database needs to be updated
	 * Description: This method updates the recovery task object for a workflow task
	 * which is in the DB. First it gets a comprehensive list of all the
	 * tasks and then it inserts or deletes the tasks depending on the comparision
	 * with the values in the task definition object and the values in the database
	 * Return Values: None
	 * Errors/Exceptions: tcAPIException.
	 */

	private void updateRecoveryTask(WorkflowDefinition workFlow, TaskDefinition task) throws tcAPIException
	{
			HashMap objectMapToSend;
			HashSet recoveryTasks;
			Iterator iterator;
			String msQueryString;
			tcRVM dataObject;
			tcError[] maoErrors;
			tcError[] maoErrors1;
			String milKey;
			int rowIndex;
			TaskDefinition recoveryTask;
			tcDataSet dataSet;
			HashMap dbTaskNames;
			try {
				milKey= task.getKey();
				// The recovery task is found through rvm_recovery_mil_key, and the owning task
				// through rvm.mil_key. Soft-deleted recovery tasks are excluded, so their links
				// are left untouched.
				msQueryString = "select rvm.mil_key, rvm.rvm_recovery_mil_key, mil.mil_name, rvm.rvm_rowver " +
							"from rvm, mil " +
							"where rvm.rvm_recovery_mil_key=mil.mil_key and mil.mil_is_soft_delete is null and rvm.mil_key = "+toNumericKey(milKey);
				dataSet = new tcDataSet();
				dataSet.setQuery(getDataBase(), msQueryString);
				dataSet.executeQuery();
				// Stored recovery links, keyed by the recovery task's name and each mapped to its
				// row index.
				dbTaskNames=new HashMap();
				for (int i=0; i<dataSet.getRowCount(); i++){
					dataSet.goToRow(i);
					dbTaskNames.put(dataSet.getString("mil_name"), new Integer(i));
				}
				//dbTaskNames now contains all the names of the recovery tasks of this task
				recoveryTasks=task.getRecoveryTasksList();//task is the new task that is completely in-memory
				//this loop is for inserting those tasks which are in the recoveryTasks and not in dbTaskName
				iterator=recoveryTasks.iterator();
				// Insert pass: listed names that have no stored link.
				while (iterator.hasNext()){
					String taskName = (String)iterator.next();
					// Names are matched exactly. A name missing from workFlow fails at getKey.
					if (dbTaskNames.containsKey(taskName)==false){
						recoveryTask=workFlow.getTask(taskName);
						String recoveryKey = recoveryTask.getKey();
						// The argument order matches tcUNM: owning task key, then recovery task
						// key, then an empty row version for a new row.
						dataObject = new tcRVM(this, milKey, recoveryKey, new byte[0]);
						if(!dataObject.save()) {
							maoErrors = dataObject.getRejections();
							maoErrors1  = dataObject.getErrors();
							dataObject.removeErrorReceiver(this);

							objectMapToSend = new HashMap();
							objectMapToSend.put("task", task.getName());
							objectMapToSend.put("recoveryTask",taskName);

							if(maoErrors.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateRecoveryTask", "maoErrors:"+maoErrors[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else if(maoErrors1.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateRecoveryTask", "maoErrors1:"+maoErrors1[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else{
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateRecoveryTask", "Error occurred while inserting recovery task for task "+task.getName()));
								tcAPIException e = new tcAPIException("InsertRecoveryTaskError", "Error occurred while inserting recovery task '" + taskName + "' for task " + task.getName());
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
						}
					}
				}

				//this loop is for deleting those tasks which are in dbTaskName and not in recoveryTasks
				iterator=dbTaskNames.keySet().iterator();
				// Deletion pass: stored links whose names the task no longer lists.
				while (iterator.hasNext()){
					String dbTaskName=(String)iterator.next();
					if (recoveryTasks.contains(dbTaskName)==false){
						rowIndex=((Integer)dbTaskNames.get(dbTaskName)).intValue();
						// Move back to the row recorded for this name before reading its key and
						// row version.
						dataSet.goToRow(rowIndex);
						String recoveryKey = dataSet.getString("rvm_recovery_mil_key");
						dataObject = new tcRVM(this, milKey, recoveryKey, dataSet.getByteArray("rvm_rowver"));
						if(!dataObject.delete()) {
							maoErrors = dataObject.getRejections();
							maoErrors1  = dataObject.getErrors();
							dataObject.removeErrorReceiver(this);

							objectMapToSend = new HashMap();
							objectMapToSend.put("task", task.getName());
							objectMapToSend.put("recoveryTask", dbTaskName);

							if(maoErrors.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateRecoveryTask", "maoErrors:"+maoErrors[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else if(maoErrors1.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateRecoveryTask", "maoErrors1:"+maoErrors1[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else{
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateRecoveryTask", "Error occurred while deleting recovery task for task "+task.getName()));
								tcAPIException e = new tcAPIException("DeleteRecoveryTaskError", "Error occurred while deleting recovery task '" + dbTaskName + "' for task " + task.getName());
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
						}
					}
				}
			}
			catch(tcDataSetException e) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateRecoveryTask", "Error occurred while updating recovery task for task "+task.getName(), e.getMessage()),e);

				objectMapToSend = new HashMap();
				objectMapToSend.put("task", task.getName());

				tcAPIException e1 = new tcAPIException("RecoveryTaskError", "Error occurred while processing recovery tasks for task " + task.getName());
				e1.setReturnValue(objectMapToSend);
				throw(e1);
			}
			catch(NumberFormatException e) {
				// A non-numeric task key is reported as RecoveryTaskError.
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateRecoveryTask", "Error occurred while updating recovery task for task "+task.getName(), e.getMessage()),e);

				objectMapToSend = new HashMap();
				objectMapToSend.put("task", task.getName());

				tcAPIException e1 = new tcAPIException("RecoveryTaskError", "Error occurred while processing recovery tasks for task " + task.getName());
				e1.setReturnValue(objectMapToSend);
				throw(e1);
			}
			}

	/**
	 * Method Name: updateAssignmentFromSystem
	 * Parameters in : task : is the wf task whose assignments are brought into line with those on database
	 * dbTask : is the task as it is currently on database
	 * Description: This method gives the assignments of the task the keys of the
	 * matching assignments on database, and adds to the task those assignments on
	 * database whose rules the task does not have
	 * Return Values: None
	 * Errors/Exceptions: tcAPIException.
	 */
	private void updateAssignmentFromSystem(TaskDefinition task,TaskDefinition dbTask) throws tcAPIException {
			HashMap objectMapToSend;
			HashMap dbAssignments;
			HashMap assignments;
			HashMap dbRuleMap;
			TaskAssignment assigment;
			Vector ruleVector;
			Iterator iterator;
			String priority;
			String ruleKey;
			TaskAssignment dbAssigment;
			try {
				// Stored assignments are indexed by rule key, so two stored assignments with the
				// same rule keep only the later one.
				dbRuleMap = new HashMap();
				dbAssignments = dbTask.getTaskAssignments();
				iterator = dbAssignments.values().iterator();
				while(iterator.hasNext()) {
					assigment= (TaskAssignment) iterator.next();
					dbRuleMap.put(assigment.getRuleKey(),assigment);
				}
				//dbRuleMap is the map of the rules with existing assignments

				//collect the rule keys of the task's assignments and give assignments
				//without a key the key of the stored assignment for the same rule
				ruleVector = new Vector();
				// The in-memory assignments are changed in place, so updateAssignment in stage 4
				// sees the copied keys and updates those rows instead of inserting new ones.
				assignments = task.getTaskAssignments();
				iterator = assignments.values().iterator();
				while(iterator.hasNext()) {
					assigment = (TaskAssignment) iterator.next();
					ruleKey = assigment.getRuleKey();
					// Every rule key of the in-memory task is recorded, whether or not it matched
					// a stored assignment.
					ruleVector.add(ruleKey);

					// Only assignments without a key take the stored key. An assignment that
					// already has a key keeps it even if it differs from the stored one.
					if ((dbRuleMap.containsKey(ruleKey)) && (assigment.getKey()==null)){
						dbAssigment=(TaskAssignment)dbRuleMap.get(ruleKey);
						assigment.setKey(dbAssigment.getKey());
					}
				}//here ruleVector contains the rule keys of all the assignments in the new task

				//stored assignments whose rule is not in the ruleVector are added back to the task
				iterator = dbRuleMap.keySet().iterator();
				while(iterator.hasNext()) {
					ruleKey = (String) iterator.next();
					// A stored assignment whose rule the task lacks is added back to the task, so
					// this method never removes assignments from the task.
					if (ruleVector.contains(ruleKey) == false) {
						assigment = (TaskAssignment) dbRuleMap.get(ruleKey);
						priority = assigment.getPriority();
						// The stored priority must be an integer string. A null or non-numeric
						// priority throws here and is reported as
						// UpdateTaskAssignmentFromSystemError.
						task.setTaskAssignment((Integer.parseInt(priority)), assigment);
					}
				}
			}
			catch (Exception exception) {
					// Catches every exception, including a NullPointerException from a missing map
					// or a failed priority parse, and reports all of them as
					// UpdateTaskAssignmentFromSystemError.
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAssignmentFromSystem", "Error occurred while updating task assignment for task "+task.getName(), exception.getMessage()),exception);

					objectMapToSend =  new HashMap();
					objectMapToSend.put("task", task.getName());

					tcAPIException e = new tcAPIException("UpdateTaskAssignmentFromSystemError", "Error occurred while processing task assignments for task " + task.getName());
					e.setReturnValue(objectMapToSend);
					throw(e);
			}
		}

  /**
   * Copies the stored key onto each response of task that has no key yet, matching responses by
   * their response code against dbTask. Responses that already have a key are never overwritten,
   * and codes absent from dbTask stay without a key. A tcDataSetException is logged and rethrown
   * as a tcAPIException whose return value maps "task" to the task name.
   */
  private void updateResponseCodeFromSystem(TaskDefinition task, TaskDefinition dbTask) throws tcAPIException{
      try{
          HashMap staMap = new HashMap();
          String staQuery = "select sta_status,sta_key from sta";
          tcDataSet staDS = new tcDataSet();
          staDS.setQuery(getDataBase(), staQuery);
          staDS.executeQuery();
          for(int i=0; i<staDS.getRowCount(); i++){
              staDS.goToRow(i);
              String staKey = staDS.getString("sta_key");
              String staStatus = staDS.getString("sta_status");
              staMap.put(staStatus, staKey);
          }

          // Re-index the stored responses by response code, since matching is by code and not by
          // whatever key getResponses() uses. If dbTask holds two responses with the same code,
          // the one iterated last wins, and HashMap iteration order is unspecified.
          HashMap dbStaResponses = new HashMap();
          HashMap dbResponses = dbTask.getResponses();
          for(Iterator iterator = dbResponses.values().iterator(); iterator.hasNext(); ) {
              ResponseDefinition response = (ResponseDefinition)iterator.next();
              dbStaResponses.put(response.getResponse(), response);
          }

          // Changes are made in place on the task's ResponseDefinition objects, so
          // updateResponseCode then sees a key and takes its update branch.
          HashMap responses = task.getResponses();
          for(Iterator iterator = responses.values().iterator(); iterator.hasNext(); ) {
              ResponseDefinition response = (ResponseDefinition)iterator.next();
              String responseCode = response.getResponse();
              // The null check keeps keys already set on the incoming task untouched.
              if(dbStaResponses.containsKey(responseCode) && response.getKey() == null){
                  ResponseDefinition dbResponse = (ResponseDefinition)dbStaResponses.get(responseCode);
                  response.setKey(dbResponse.getKey());
              }
          }
      }catch(tcDataSetException e){
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCodeFromSystem", "Error occurred while " +
              "updating response code for task "+task.getName(), e.getMessage()), e);
          HashMap objectMapToSend = new HashMap();
          objectMapToSend.put("task", task.getName());
          // The return value lets a caller tell which task failed without parsing the message.
          tcAPIException e1 = new tcAPIException("UpdateResponseCodesFromSystemError", "Error occurred while processing response codes for task "+task.getName());
          e1.setReturnValue(objectMapToSend);
          throw e1;
      }
  }

  /**
   * Returns every row of sta with its status, key and bucket. An empty table yields an empty
   * result set, not an exception.
   */
  public tcResultSet getTaskStatusKeyMapping() throws tcAPIException {
      try{
          String staQuery = "select sta_status,sta_key,sta_bucket from sta";
          tcDataSet staDS = new tcDataSet();
          staDS.setQuery(getDataBase(), staQuery);
          staDS.executeQuery();
          // The data set itself is passed to tcMetaDataSet here, not getDataSetData() as in the
          // earlier lookups.
          return new tcMetaDataSet(staDS, getDataBase());

      }catch(tcDataSetException e){
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getTaskStatusKeyMapping", "Error occurred while " +
              "getting task status key mappings"));
          throw new tcAPIException("Error occurred while retrieving task status key mappings");
      }
  }

  /**
   * Returns the statuses defined for one object. objectKey is a long, so the concatenated text is
   * always a numeric literal. A key with no rows gives an empty result set, not an error.
   */
  public tcResultSet getObjectStatuses(long objectKey) throws tcAPIException {
      try{
          String ostQuery = "select ost_status,ost_key from ost where obj_key="+objectKey;
          tcDataSet ostDS = new tcDataSet();
          ostDS.setQuery(getDataBase(), ostQuery);
          ostDS.executeQuery();
          return new tcMetaDataSet(ostDS, getDataBase());
      }catch(tcDataSetException e){
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getObjectStatuses", "Error occurred while " +
              "getting object statuses"));
          throw new tcAPIException("Error occurred while retrieving object statuses");
      }
  }

  /**
   * Returns key, name and type for every rule, unfiltered.
   */
  public tcResultSet getAllRules() throws tcAPIException {
      try{
          String rulQuery = "select rul_key, rul_name, rul_type from rul";
          tcDataSet rulDS = new tcDataSet();
          rulDS.setQuery(getDataBase(), rulQuery);
          rulDS.executeQuery();
          // Unlike getTaskAssignmentRule, no rule type is filtered out.
          return new tcMetaDataSet(rulDS, getDataBase());
      }catch(tcDataSetException e){
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getAllRules", "Error occurred while " +
              "getting object statuses"));
          throw new tcAPIException("Error occurred while retrieving rule definition");
      }
  }

  /**
   * Returns pairs of encoded and decoded values. The result is empty if the lookup code has no
   * values.
   */
  public tcResultSet getTaskAssignmentTypes() throws tcAPIException {
      try{
          // The lookup code string must match exactly; only values of that one lookup are
          // returned.
          String lkvQuery = "select lkv_encoded, lkv_decoded from lkv lkv, lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='Lookup.Task Definition.Assignment Rules.Type'";
          tcDataSet lkvDS = new tcDataSet();
          lkvDS.setQuery(getDataBase(), lkvQuery);
          lkvDS.executeQuery();
          return new tcMetaDataSet(lkvDS, getDataBase());
      }catch(tcDataSetException e){
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getTaskAssignmentTypes", "Error occurred while " +
              "retrieving task assignment types"));
          throw new tcAPIException("Error occurred while retrieving task assignment types");
      }
  }

  /**
   * True when at least one row for any of the current user's groups grants both insert and update
   * on the atomic process data object. Only the exact string "1" counts as granted; null or any
   * other value counts as denied. No matching rows gives false. SEL_DELETE_ALLOW is selected but
   * not tested here.
   */
  public boolean isWorkflowCreationPermitted() throws tcAPIException {
      try{
          // Collects the ugp_key of every group the current database user belongs to. These keys
          // feed the group condition of the permission query.
          ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
          // DOB_KEY is compared with "=", so the subquery must return at most one dob row or the
          // database rejects the statement. The group condition from getInClause is appended right
          // after the closing parenthesis, so its text has to start with its own connective.
          String permQuery = "select SEL_INSERT_ALLOW, SEL_UPDATE_ALLOW, SEL_DELETE_ALLOW from SEL where DOB_KEY = " +
                  "(select dob_key from dob where dob_name='com.selmedor.xl.dataobj.tcAtomicProcess') "+
                  APIUtils.getInClause(msMemberOf, "ugp_key");
          tcDataSet permDS = new tcDataSet();
          permDS.setQuery(getDataBase(), permQuery);
          permDS.executeQuery();
          boolean permissionPresent = false;
          // Every row is scanned without an early exit, and one qualifying row is enough to return
          // true.
          for(int i=0; i< permDS.getRowCount(); i++){
              permDS.goToRow(i);
              String insertAllow = permDS.getString("SEL_INSERT_ALLOW");
              String updateAllow = permDS.getString("SEL_UPDATE_ALLOW");

              if(insertAllow != null && insertAllow.equals("1") &&
                      updateAllow != null && updateAllow.equals("1")){
                  permissionPresent = true;
              }
          }
          return permissionPresent;

      }catch(tcDataSetException e){
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/isWorkflowCreationPermitted",
              "Error occurred while retrieving permissions for workflow creation"));
          throw new tcAPIException("Error occurred while retrieving permissions for workflow creation");
      } catch (tcDataAccessException e) {
        // Failures of the group lookup and of the query all end with the same fixed message.
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/isWorkflowCreationPermitted",
              "Error occurred while retrieving permissions for workflow creation"));
          throw new tcAPIException("Error occurred while retrieving permissions for workflow creation");
      } catch (tcClientDataAccessException e) {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/isWorkflowCreationPermitted",
              "Error occurred while retrieving permissions for workflow creation"));
          throw new tcAPIException("Error occurred while retrieving permissions for workflow creation");
      }
  }

  /**
   * Unlike creation, a row here must grant insert, update and delete together. One such row for
   * any one of the listed data objects is enough; the user does not need rights on all of them.
   * "in" is used because the subquery returns several dob rows.
   */
  public boolean isWorkflowUpdatePermitted() throws tcAPIException {
      try{
           ArrayList msMemberOf = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
          String permQuery = "select SEL_INSERT_ALLOW, SEL_UPDATE_ALLOW, SEL_DELETE_ALLOW from SEL where DOB_KEY in " +
                  "(select dob_key from dob where dob_name in ('com.selmedor.xl.dataobj.tcPKG','com.selmedor.xl.dataobj.tcTOS'," +
                  "'com.selmedor.xl.dataobj.tcMIL','com.selmedor.xl.dataobj.tcRSC','com.selmedor.xl.dataobj.tcRML'," +
                  "'com.selmedor.xl.dataobj.tcMAV','com.selmedor.xl.dataobj.tcMST','com.selmedor.xl.dataobj.tcRGM'," +
                  "'com.selmedor.xl.dataobj.tcMEV','com.selmedor.xl.dataobj.tcDEP','com.selmedor.xl.dataobj.tcUNM'," +
                  "'com.selmedor.xl.dataobj.tcRVM'))"+APIUtils.getInClause(msMemberOf, "ugp_key");

          tcDataSet permDS = new tcDataSet();
          permDS.setQuery(getDataBase(), permQuery);
          permDS.executeQuery();
          boolean permissionPresent = false;
          // As in the creation check, any single qualifying row sets the result.
          for(int i=0; i< permDS.getRowCount(); i++){
              permDS.goToRow(i);
              String insertAllow = permDS.getString("SEL_INSERT_ALLOW");
              String updateAllow = permDS.getString("SEL_UPDATE_ALLOW");
              String deleteAllow = permDS.getString("SEL_DELETE_ALLOW");

              if(insertAllow != null && insertAllow.equals("1") &&
                      updateAllow != null && updateAllow.equals("1") &&
                      deleteAllow != null && deleteAllow.equals("1")){
                  permissionPresent = true;
              }
          }
          return permissionPresent;

      }catch(tcDataSetException e){
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/isWorkflowUpdatePermitted",
              "Error occurred while retrieving permissions for workflow update"));
          throw new tcAPIException("Error occurred while retrieving permissions for workflow update");
      } catch (tcDataAccessException e) {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/isWorkflowUpdatePermitted",
             "Error occurred while retrieving permissions for workflow update"));
          throw new tcAPIException("Error occurred while retrieving permissions for workflow update");
      } catch (tcClientDataAccessException e) {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/isWorkflowUpdatePermitted",
              "Error occurred while retrieving permissions for workflow update"));
          throw new tcAPIException("Error occurred while retrieving permissions for workflow update");
      }
  }

  /**
   * pbWrite and pbDelete must be at least as long as plGroupKeys, or the loop throws
   * ArrayIndexOutOfBoundsException. An empty plGroupKeys does nothing. Each group is added by its
   * own call, so groups added before a failing one stay added.
   */
  public void addAdministrators(long plWorkflowKey, long[] plGroupKeys, boolean[] pbWrite, boolean[] pbDelete) throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException {
      for(int i=0; i< plGroupKeys.length; i++){
          addAdministrator(plWorkflowKey, plGroupKeys[i], pbWrite[i], pbDelete[i]);
      }
  }

  /**
   * Checks that the workflow exists in pkg before checking that the group exists in ugp. A missing
   * workflow is therefore reported even when the group is missing too. After both checks a pug row
   * is saved with write and delete flags stored as "1" or "0".
   */
  public void addAdministrator(long plWorkflowKey, long plGroupKey, boolean pbWrite, boolean pbDelete) throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException {

    String       msCheckQuery = null;
    String       msCheckQueryNew = null;
    tcDataSet    moCheckWorkflow = null;
    tcDataSet    moCheckGrp = null;
    // The write and delete flags start as "0" and become "1" only when the matching boolean is
    // true.
    String       msWrite = "0";
    String       msDelete = "0";

    apiLogger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator"));

    if ( pbWrite == true ) {
       msWrite = "1";
    }
    if ( pbDelete == true ) {
       msDelete = "1";
    }

    try {
          moCheckWorkflow = new tcDataSet();
          // Both keys are longs and go into the query as plain numbers.
          msCheckQuery = "select pkg_key, pkg_rowver as RowVersion from pkg where pkg_key="+plWorkflowKey;
          moCheckWorkflow.setQuery(getDataBase(), msCheckQuery);
          moCheckWorkflow.executeQuery();

          if (moCheckWorkflow.getRowCount() == 0)
          {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator", "Workflow with key " + plWorkflowKey + " not present") );
              throw new tcProcessNotFoundException ( "Workflow with key " + plWorkflowKey + " not present" );
          }
    } catch (tcDataSetException e) {
          // A data set failure in this check is logged and not rethrown, so the group check and
          // the save still run.
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator", e.getMessage() ), e );
    }

    try {
          moCheckGrp = new tcDataSet();
          msCheckQueryNew = "select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key="+plGroupKey;
          moCheckGrp.setQuery(getDataBase(), msCheckQueryNew);
          moCheckGrp.executeQuery();

          if (moCheckGrp.getRowCount() == 0)
          {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator", "Group with key: " + plGroupKey + " is not present") );
              throw new tcGroupNotFoundException ( "Group with key: " + plGroupKey + " is not present" );
          }
    } catch (tcDataSetException e) {
          // Same handling for the group check: a data set failure is logged only.
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator", e.getMessage() ), e );
    }


    // A new pug row takes the two keys as decimal strings and an empty row version.
    tcPUG moPUG = new tcPUG(this, Long.toString(plWorkflowKey), Long.toString(plGroupKey), new byte[0]);

    // The bean registers as error receiver before the save and removes itself only after a
    // successful save.
    moPUG.addErrorReceiver(this);
    moPUG.setString("pug_write", msWrite);
    moPUG.setString("pug_delete", msDelete);
    if(!moPUG.save()) {
            // Only errors are read on failure. Rejections are not checked in this method, unlike
            // removeAdministrator.
            tcError[] maoErrors = moPUG.getErrors();
            // A failed save with recorded errors gets a fixed message. A failed save with no
            // errors gets a tcAPIException with no message.
            if(maoErrors.length > 0) {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator", "Error while adding Administrator"));
              throw new tcAPIException("Error while adding Administrator");
            }
            else {
              throw new tcAPIException();
            }

    }

    moPUG.removeErrorReceiver(this);
    apiLogger.debug( LoggerMessages.getMessage("LeftMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator") );

  }

  /**
   * Removes the groups one by one in array order. An empty array does nothing, and groups removed
   * before a failing one stay removed.
   */
  public void removeAdministrators(long plWorkflowKey, long[] plGroupKeys) throws tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException, tcGroupNotFoundException {
      for(int i=0; i< plGroupKeys.length; i++){
          removeAdministrator(plWorkflowKey, plGroupKeys[i]);
      }
  }

  /**
   * Checks in order that the workflow exists, the group exists and the pug link between them
   * exists. Then it deletes the link using the row version just read. A missing link is reported
   * as a plain tcAPIException carrying a fixed message.
   */
  public void removeAdministrator(long plWorkflowKey, long plGroupKey) throws tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException, tcGroupNotFoundException {

    String       msCheckQuery;
    String       msCheckQueryNew;
    tcDataSet    moCheckWorkflow;
    tcDataSet    moCheckGrp;

    apiLogger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator"));

    // Stays empty unless the pug query below finds the link.
    byte[]       moRvr = new byte[0];

    try {
          moCheckWorkflow = new tcDataSet();
          msCheckQuery = "select pkg_key, pkg_rowver as RowVersion from pkg where pkg_key="+plWorkflowKey;
          moCheckWorkflow.setQuery(getDataBase(), msCheckQuery);
          moCheckWorkflow.executeQuery();

          if (moCheckWorkflow.getRowCount() == 0)
          {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", "Workflow with key " + plWorkflowKey + " not present"));
              throw new tcProcessNotFoundException ( "Workflow with key " + plWorkflowKey + " not present" );
          }
    } catch (tcDataSetException e) {
          // As in addAdministrator, failures of the existence checks are only logged.
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", e.getMessage() ), e );
    }

    try {
          moCheckGrp = new tcDataSet();
          msCheckQueryNew = "select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key="+plGroupKey;
          moCheckGrp.setQuery(getDataBase(), msCheckQueryNew);
          moCheckGrp.executeQuery();

          if (moCheckGrp.getRowCount() == 0)
          {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", "Group with key " + plGroupKey + " not present") );
              throw new tcGroupNotFoundException ( "Group with key " + plGroupKey + " not present" );
          }
    } catch (tcDataSetException e) {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", e.getMessage() ), e );
    }

    try {
            tcDataSet moDs = new tcDataSet();
            // The link is looked up by both keys, and its row version is what the delete below
            // needs.
            moDs.setQuery(getDataBase(), "SELECT pug_rowver FROM pug pug WHERE pug.pkg_key="+plWorkflowKey+" and pug.ugp_key="+plGroupKey);
            moDs.executeQuery();
            if(moDs.getRowCount() == 0){
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", "Workflow with supplied key value doesn't exist"));
                throw new tcAPIException("Workflow with supplied key value doesn't exist");
            }
            // The row version read here is handed to tcPUG, so the delete is tied to the version
            // of the row that was just checked.
            moRvr = moDs.getByteArray("pug_rowver");
    }catch (tcDataSetException dse){
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", "Error occurred while searching database with given workflow key"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", dse.getMessage() ), dse );
            // Unlike the existence checks, a failure of this lookup is rethrown.
            throw new tcAPIException("Error occurred while searching database with given workflow key");
    }

    tcPUG moPUG = new tcPUG(this, Long.toString(plWorkflowKey), Long.toString(plGroupKey), moRvr);

    // Registered before the delete. On failure the receiver is not removed before the exception is
    // thrown.
    moPUG.addErrorReceiver(this);

    if (!moPUG.delete( )) {
        tcError[] maoErrors = moPUG.getErrors();
        tcError[] maoRejections = moPUG.getRejections();

        // Errors take precedence over rejections. Only the first entry's code, description and
        // severity are copied into the exception; any further entries are not reported.
        if(maoErrors.length > 0) {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", "maoErrors:" + maoErrors[0].isDescription));
          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoErrors[0].isCode);
          apiException.SetMessage(maoErrors[0].isDescription);
          apiException.setSeverity(maoErrors[0].isSeverity);

          throw apiException;
        }
        else if(maoRejections.length > 0)  {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", "maoRejections:" + maoRejections[0].isDescription));
          tcAPIException apiException = new tcAPIException();
          apiException.SetErrorCode(maoRejections[0].isCode);
          apiException.SetMessage(maoRejections[0].isDescription);
          apiException.setSeverity(maoRejections[0].isSeverity);

          throw apiException;
        }
        else {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", "Error while deleting Administrator"));
          throw new tcAPIException("Error while deleting Administrator");
        }
    }

    moPUG.removeErrorReceiver(this);
    apiLogger.debug( LoggerMessages.getMessage("LeftMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator") );
  }

  /**
   * Same length rule as addAdministrators: pbWrites and pbDeletes must cover every index of
   * plGroupKeys. plProcessKey is passed through as the workflow key for each group.
   */
  public void updateAdministrators(long plProcessKey, long[] plGroupKeys, boolean[] pbWrites, boolean[] pbDeletes) throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException {
      for(int i=0; i< plGroupKeys.length; i++){
          updateAdministrator(plProcessKey, plGroupKeys[i], pbWrites[i], pbDeletes[i]);
      }
  }
/*
    It updates the privilege for the administrator
    
    Paramets: plWorkflowKey : workflow key
            : plGroupKey :ggroup key
            : pbWrite  :write access for admin
            : pbDelete : delete access for admin
    return type :-
    
    Exception phandling :
    tcAdminNotFoundException - Administrator not found
    ProcessNotFoundException - Process not found
    tcAPIException - saving the administrator failed
    tcGroupNotFoundException - Group not found
    
    meta data :-
    PKG table for workflow
    PUG table for updation
    UGP table for group
    
    Logic :-
    throws appropriate exception if it finds
    1.fetch pkg_rowver and pkg_key from table PKG
    2.fetch ugp_rowver and ugp_key from table UGP
    3.fetch pug_rowver from table PUG
    4.save this value.
    5.throw tcAPIException if something goes wrong.
*/
public void updateAdministrator(long plWorkflowKey, long plGroupKey, boolean pbWrite, boolean pbDelete) throws tcAdminNotFoundException, 
                                                                                                               tcAPIException, 
                                                                                                               tcProcessNotFoundException,
                                                                                                               tcGroupNotFoundException
  {

  // Three lookups run in order (workflow, group, then their assignment), so the exception type
  // says which part is missing.
  apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator"));
  // Row version of the PUG row, handed to tcPUG; it stays an empty array if the PUG lookup throws
  // a data set error.
  byte[] moRvr = new byte[0];
  tcDataSet moCheckWorkflow = null;
  // Flags are stored in pug_write and pug_delete as the strings "1" or "0".
  String msWrite = "0";
  String msDelete = "0";
  if (pbWrite)
    msWrite = "1";

  if (pbDelete)
    msDelete = "1";

  try
  {

    moCheckWorkflow = new tcDataSet();
    
    // select pkg_key, pkg_rowver
    // from pkg where pkg_key=<workflowkey>
    String msCheckQuery = "select pkg_key, pkg_rowver as RowVersion from pkg where pkg_key=" + plWorkflowKey;
    moCheckWorkflow.setQuery(getDataBase(), msCheckQuery);
    moCheckWorkflow.executeQuery();
    if (moCheckWorkflow.getRowCount() == 0)
    {
    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator","Workflow with key "+plWorkflowKey+" not present"));
      throw new tcProcessNotFoundException("Workflow with key " + plWorkflowKey
                                           + " not present");
    }

  }
  catch (tcDataSetException e)
  {
	  // Data set failures of each check are only logged, so execution continues to the next step.
	  apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator",e.getMessage()),e);
  }

  tcDataSet moCheckGrp = null;
  try
  {

    moCheckGrp = new tcDataSet();
    
    //  select ugp_key, ugp_rowver
    //  from ugp where ugp_key =<groupkey>
    String msCheckQueryNew = "select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key=" + plGroupKey;
    moCheckGrp.setQuery(getDataBase(), msCheckQueryNew);
    moCheckGrp.executeQuery();
    if (moCheckGrp.getRowCount() == 0)
    {
    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator","Group with key: "+plGroupKey+" not present"));
      throw new tcGroupNotFoundException("Group with key: " + plGroupKey
                                         + " not present");
    }

  }
  catch (tcDataSetException e)
  {
	  apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator",e.getMessage()),e);
  }

  tcDataSet moCheckGrpNew = null;
  try
  {

    moCheckGrpNew = new tcDataSet();
    
    //SELECT pug.pug_rowver FROM PUG where pug.pkg_key = pkg_key<workflowkey>
    // and pug.ugp_key = ugp_key<groupkey>
    String msCheckQueryNew = "SELECT pug.pug_rowver FROM pug WHERE pug.pkg_key=" + plWorkflowKey
                             + " and pug.ugp_key=" + plGroupKey;
    moCheckGrpNew.setQuery(getDataBase(), msCheckQueryNew);
    moCheckGrpNew.executeQuery();
    if (moCheckGrpNew.getRowCount() == 0)
    {
    	// The message names the group key, since an administrator is the group assigned to the
    	// workflow.
    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator","Admin with key: "+plGroupKey+" is not assigned to the given workflow"));
      throw new tcAdminNotFoundException("Admin with key: " + plGroupKey
                                         + " is not assigned to the given workflow");
    }
    // Taken from the current row of the PUG result.
    moRvr = moCheckGrpNew.getByteArray("pug_rowver");
  }
  catch (tcDataSetException e)
  {
	  apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator",e.getMessage()),e);
  }
  // The PUG row is addressed by the workflow key and group key as decimal strings, together with
  // the row version read above.
  tcPUG moPUG = new tcPUG(this, Long.toString(plWorkflowKey), Long.toString(plGroupKey), moRvr);

  // Registered so the save can report its errors and rejections to this bean.
  moPUG.addErrorReceiver(this);
  moPUG.setString("pug_write", msWrite);
  moPUG.setString("pug_delete", msDelete);
  if (!moPUG.save())
  {
    tcError[] maoErrors = moPUG.getErrors();
    tcError[] maoRejections = moPUG.getRejections();
    
    // Errors take precedence over rejections, and only the first entry of each is turned into the
    // exception's code, message and severity.
    if (maoErrors.length > 0)
    {
    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator","maoErrors:"+ maoErrors[0].isDescription));
     
      tcAPIException apiException = new tcAPIException();
      apiException.SetErrorCode(maoErrors[0].isCode);
      apiException.SetMessage(maoErrors[0].isDescription);
      apiException.setSeverity(maoErrors[0].isSeverity);
      throw apiException;
    }
    
    if (maoRejections.length > 0)
    {
    	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator","maoRejections:"+maoRejections[0].isDescription));
      tcAPIException  apiException = new tcAPIException();
      apiException.SetErrorCode(maoRejections[0].isCode);
      apiException.SetMessage(maoRejections[0].isDescription);
      apiException.setSeverity(maoRejections[0].isSeverity);
      throw apiException;
    }
    
    // Reached when save fails without any error or rejection, so a generic exception is thrown.
    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator","Error while updating Administrator" ));
   
    throw new tcAPIException("Error while updating Administrator");
  }

  // Reached only after a successful save.
  moPUG.removeErrorReceiver(this);
  apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcWorkflowDefinitionOperationsBean/updateAdministrator"));
}
/*
    It gets the user attributes for trusted source reconciliation mapping
    
    Paramets: 
    return type :-
    Vector - returns the attribute source data for "User Profile Data"
    
    Exception phandling :
    tcAPIException - attributes could not be read
    
    meta data :-
    tcAttributeSource
    
    Logic :-
    1.create object of tcAttributeSource
    2.call getAttributeSrcData on the tcAttributeSource
    3.throw tcAPIException if something goes wrong.
*/
  public Vector getUserAttributesForTrustedSourceReconMapping()throws tcAPIException
    {
        // Stays null if getAttributeSrcData returns null.
        Vector moAttributes = null;
		try
		{
			tcAttributeSource ioAttrSrc  = null;
			// tcAttributeSource reads the attribute data through this bean's database connection.
			ioAttrSrc = new tcAttributeSource(this.getDataBase());
			// The attribute group is chosen by this fixed name.
			moAttributes = ioAttrSrc.getAttributeSrcData("User Profile Data");
		}
		catch (Exception e)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/getUserAttributesForTrustedSourceReconMapping","Error occurred while getting user attributes" ));
		    
			// The caught exception is neither attached to the new one nor passed to the log call,
			// so only fixed texts remain.
			throw new tcAPIException("Error occurred while retrieving user attributes");
		}
        return moAttributes;
    }
    
/*
    It gets the organization attributes for trusted source reconciliation mapping
    
    Paramets: 
    return type :-
    Vector - returns the attribute source data for "Request Target Information"
    
    Exception phandling :
    tcAPIException - attributes could not be read
    
    meta data :-
    tcAttributeSource
    
    Logic :-
    1.create object of tcAttributeSource
    2.call getAttributeSrcData on the tcAttributeSource
    3.throw tcAPIException if something goes wrong.
*/
    public Vector getOrgAttributesForTrustedSourceReconMapping()throws tcAPIException
    {
        Vector moAttributes = null;
		try
		{
			tcAttributeSource ioAttrSrc  = null;
			// Same pattern as the user variant, with a different attribute group.
			ioAttrSrc = new tcAttributeSource(this.getDataBase());
			// The attribute group is chosen by this fixed name.
			moAttributes = ioAttrSrc.getAttributeSrcData("Request Target Information");
		}
		catch (Exception e)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/getOrgAttributesForTrustedSourceReconMapping","Error occurred while getting organization attributes" ));
			throw new tcAPIException("Error occurred while retrieving organization attributes");
		  
		}
        return moAttributes;
    }

   /*
    Parameters:
       psTable: name of table that contains the column
       psColName: name of column whose length is to be found
       
     
    Description:
        get size of a table column from database
        
  */
    public String getColumnLength(String psTable, String psColName)throws tcAPIException
    {
        // Returned as "0" when the scan below finds no matching column.
        String columnLength = "0";
		try
		{
			// qds is filled from the column metadata rather than from a query.
			tcDataSet qds = new tcDataSet();

			// The table name is upper-cased before lookup, and "%" lists every column of that
			// table.
			qds.setDataSetData(this.getDataBase().getColumns(null, null, psTable.toUpperCase(), "%"));
			// Set on the first name match, so the first matching row supplies the size.
			boolean bStop = false;
			for (int x = 0; x < qds.getRowCount() && !bStop; x++)
			{
				qds.goToRow(x);
				// Column names are compared ignoring case.
				if (psColName.equalsIgnoreCase(qds.getString("column_name")))
				{
					bStop = true;
					// column_size is returned as text, exactly as getString gives it.
					columnLength = qds.getString("column_size");
				}
			}
		}
		catch (Exception e)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcWorkflowDefinitionOperationsBean/getColumnLength","Error occurred while getting column length" ));
		  
			// Any exception, including one caused by a null table or column name, is reported with
			// this fixed message.
			throw new tcAPIException("Error occurred while retrieving column length");
		}
        return columnLength;
    }
}
