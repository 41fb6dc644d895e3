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
import java.util.Collection;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;
import com.selmedor.xl.dataobj.tcAtomicProcess;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.vo.workflow.ProcessDefinition;
import java.util.HashMap;
import java.util.Set;
import com.selmedor.xl.dataobj.tcMIL;
import com.selmedor.xl.dataobj.tcMAV;
import com.selmedor.xl.dataobj.tcRML;
import java.util.Arrays;
import java.util.Vector;
import com.selmedor.xl.dataobj.tcMST;
import com.selmedor.xl.dataobj.tcRSC;
import com.selmedor.xl.dataobj.tcRGM;
import com.selmedor.xl.dataobj.tcDEP;
import com.selmedor.xl.dataobj.tcMEV;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcRVM;
import com.selmedor.xl.dataobj.tcUNM;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import com.selmedor.xl.dataobj.tcPUG;
import com.selmedor.xl.dataobj.util.tcAttributeSource;

/**
 * Session bean class. tcBaseUtility supplies getDataBase() and getSessionContext(). The bean
 * passes itself as the first argument to every data object it builds and calls
 * removeErrorReceiver(this) once a failed save's errors have been read; the administrator methods
 * also register it with addErrorReceiver first. So the bean is the error receiver for each data
 * object it creates.
 */
public class tcWorkflowDefinitionOperationsBean
   extends tcBaseUtility
   implements SessionBean, tcWorkflowDefinitionOperationsIntf
{
   /**
    * Shared by all instances. Every error path logs through LoggerMessages with the
    * "ErrorMethodDebug" key and a "class/method" tag before it throws, so each log line names the
    * method and step that failed.
    */
   private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

   /**
    * The base class receives only a descriptive label. No database work happens at construction;
    * each method gets its connection from getDataBase() when it runs.
    */
   public tcWorkflowDefinitionOperationsBean()
   {
      super("Workflow Definition Management API Class");
   }

   /**
    * Container creation callback. It is empty because the bean holds no per-instance fields that
    * would need setting up.
    */
   public void ejbCreate()
      throws CreateException
   {
   }

   /**
    * Loads the stored definition by name and prints it. The lookup errors from
    * getWorkflowDefinition ("Workflow does not exist", the multiple-row message and the wrapped
    * database error) reach the caller unchanged, and nothing is printed in those cases.
    */
   public String getWorkflowDefinitionXML(String workflowName)
      throws tcAPIException
   {
      return getWorkflowDefinitionXML(getWorkflowDefinition(workflowName));
   }

   /**
    * Finds a process by pkg_name and builds a full WorkflowDefinition from its single row. The
    * inner join on tos means only processes that have a template row are found. The left outer
    * join on sdk keeps processes without a form, with sdk_key and sdk_name left null. A null name
    * is appended as the text null, so the query then looks for a process whose name is literally
    * null.
    */
   public WorkflowDefinition getWorkflowDefinition(String workflowName)
      throws tcAPIException
   {
      WorkflowDefinition workflowDefXML = null;
      // Filled only when exactly one row matches; every other outcome throws, so a null result is
      // never returned.
      tcDataSet dsWorkflowDef = new tcDataSet();

      try
      {
         StringBuffer query = new StringBuffer();
         // The selected columns are the ones the private builder reads: pkg gives key, name, type
         // and the default flag; obj gives the resource key and name; tos gives the template key,
         // autosave, auto-prepopulate and the field used as the description; sdk gives the form
         // name.
         query.append("select pkg.pkg_key, pkg.pkg_name, pkg.obj_key, obj.obj_name, pkg.pkg_description, ");
         query.append("pkg.pkg_type, pkg.pkg_obj_default, tos.tos_key, tos.sdk_key, sdk.sdk_name, tos.tos_autosave, ");
         query.append("tos.tos_auto_prepop, tos.tos_instance_src_field from pkg pkg, obj obj, tos tos left ");
         query.append("outer join sdk sdk on tos.sdk_key=sdk.sdk_key where pkg.obj_key=obj.obj_key and ");
         query.append("tos.pkg_key=pkg.pkg_key and pkg.pkg_name = '");
         // Double single quotes so the name stays inside the SQL string literal
         query.append(workflowName == null ? null : workflowName.replace("'", "''"));
         query.append("'");

         // The query runs against the bean's current database. A failure here surfaces as
         // tcDataSetException and is wrapped by the handler below.
         dsWorkflowDef.setQuery(getDataBase(), query.toString());
         dsWorkflowDef.executeQuery();

         // Exactly one row is required. The builder reads the data set's current row without
         // moving to a row first, so these count checks are what make sure it reads the intended
         // process. Both tcAPIExceptions pass through the handler below, which only takes
         // tcDataSetException, so the caller sees their messages as written.
         if (dsWorkflowDef.getRowCount() == 0)
            throw new tcAPIException("Workflow does not exist");
         else if (dsWorkflowDef.getRowCount() > 1)
            throw new tcAPIException("Multiple workflows with same name exist");
         else
            workflowDefXML = getWorkflowDefinition(dsWorkflowDef);
      }
      catch (tcDataSetException tce)
      {
         // A database failure is logged with its cause attached and replaced by a tcAPIException
         // that names the requested process but carries no error code.
         apiLogger.error(
            LoggerMessages.getMessage("ErrorMethodDebug",
               "tcWorkflowDefinitionOperationsBean/getWorkflowDefinition", tce.getMessage()), tce);
         throw new tcAPIException("Error occurred while retrieving workflow definition for name='"+workflowName+"'");
      }

      return workflowDefXML;
   }

   /**
    * Loads the definition by its numeric pkg_key and prints it. Errors from the lookup are passed
    * on unchanged.
    */
   public String getWorkflowDefinitionXML(long key) throws tcAPIException
   {
      return getWorkflowDefinitionXML(getWorkflowDefinition(key));
   }

   /**
    * Same lookup as the name version, filtered on pkg_key instead. A long is appended to the SQL
    * as a plain number, so no quoting is involved. A key that matches no process gives "Workflow
    * does not exist".
    */
   public WorkflowDefinition getWorkflowDefinition(long key)
      throws tcAPIException
   {
      WorkflowDefinition workflowDefXML = null;
      tcDataSet dsWorkflowDef = new tcDataSet();

      try
      {
         // Same column list and joins as the name lookup, so both public lookups hand the builder
         // an identical row shape.
         StringBuffer query = new StringBuffer();
         query.append("select pkg.pkg_key, pkg.pkg_name, pkg.obj_key, obj.obj_name, pkg.pkg_description, ");
         query.append("pkg.pkg_type, pkg.pkg_obj_default, tos.tos_key, tos.sdk_key, sdk.sdk_name, tos.tos_autosave, ");
         query.append("tos.tos_auto_prepop, tos.tos_instance_src_field from pkg pkg, obj obj, tos tos left outer ");
         query.append("join sdk sdk on tos.sdk_key=sdk.sdk_key where pkg.obj_key=obj.obj_key and ");
         query.append("tos.pkg_key=pkg.pkg_key and pkg.pkg_key = ").append(key);

         dsWorkflowDef.setQuery(getDataBase(), query.toString());
         dsWorkflowDef.executeQuery();

         // The same one-row rule applies. The builder again reads the current row without moving
         // to it first.
         if (dsWorkflowDef.getRowCount() == 0)
            throw new tcAPIException("Workflow does not exist");
         else if (dsWorkflowDef.getRowCount() > 1)
            throw new tcAPIException("Multiple workflows with same name exist");
         else
            workflowDefXML = getWorkflowDefinition(dsWorkflowDef);
      }
      catch (tcDataSetException tce)
      {
         // Database failures are logged with their cause and rethrown with a message quoting the
         // key.
         apiLogger.error(
            LoggerMessages.getMessage("ErrorMethodDebug",
               "tcWorkflowDefinitionOperationsBean/getWorkflowDefinition", tce.getMessage()), tce);
         throw new tcAPIException("Error occurred while retrieving workflow definition for key='"+key+"'");
      }

      return workflowDefXML;
   }

    /**
     * Builds the value object from the process row and then runs a chain of queries, each filtered
     * on the template key held in templateProcessID. The task query must run first: every later
     * pass finds its TaskDefinition with workFlow.getTask(mil_name) and throws a
     * Workflow_Definition_Error tcAPIException when the name is missing. Responses must be loaded
     * before their generated tasks, and mapped adapter mappings before the unmapped ones, because
     * the later passes look up or skip what the earlier ones added. Database failures escape as
     * tcDataSetException for the public callers to wrap.
     */
    private WorkflowDefinition getWorkflowDefinition(tcDataSet dsTemplate)
            throws tcAPIException, tcDataSetException {
        // pkg_key becomes the definition key and tos_key the template key. updateWorkflowDetails
        // later reads row versions for both, and createTask and updateTask pass the tos key to
        // tcMIL.
        String processID = dsTemplate.getString("pkg_key");
        String templateProcessID = dsTemplate.getString("tos_key");
        // A fresh object per call; nothing here is cached, so each read reflects the database as
        // it is now.
        WorkflowDefinition workFlow = new WorkflowDefinition();
        workFlow.setKey(processID);
        workFlow.setTosKey(templateProcessID);
        workFlow.setName(dsTemplate.getString("pkg_name"));
        workFlow.setResource(dsTemplate.getString("obj_name"));
        workFlow.setResourceKey(dsTemplate.getString("obj_key"));
        // The form is held as table name and table key; both are null for a process without a form
        // because of the outer join.
        workFlow.setTable(dsTemplate.getString("sdk_name"));
        workFlow.setTableKey(dsTemplate.getString("sdk_key"));
        // The description callers see is tos_instance_src_field, not pkg_description.
        // updateWorkflowDetails writes it back to the same column, so a read followed by a save
        // leaves pkg_description untouched.
        workFlow.setDescription(dsTemplate.getString("tos_instance_src_field"));
        workFlow.setType(dsTemplate.getString("pkg_type"));
        // The three flags come from tcDataSet.getBoolean. updateWorkflowDetails writes the same
        // three columns back with setBoolean, and createProcess sets only the default flag.
        workFlow.setAutoPrePopulate(dsTemplate
                .getBoolean("tos_auto_prepop"));
        workFlow.setAutoSave(dsTemplate.getBoolean("tos_autosave"));
        workFlow.setDefaultWorkflow(dsTemplate
                .getBoolean("pkg_obj_default"));
        // Loads the user trigger lookup into a map from each decoded label to the value
        // getColumnCode returns for its encoded form. Task names that start with one of these
        // labels are later classified as "User Field Change", with the mapped value as the effect
        // field.
        String sQuery = "select lkv_decoded,lkv_encoded from lku lku left outer join lkv lkv on lku.lku_key=lkv.lku_key where lku_type_string_key='Lookup.USR_PROCESS_TRIGGERS'";
        tcDataSet dsLookupTable = new tcDataSet();
        dsLookupTable.setQuery(getDataBase(), sQuery);
        dsLookupTable.executeQuery();
        Hashtable userEventLabels = new Hashtable();
        // One entry per lookup value. A repeated decoded label keeps only the last value read.
        for (int i = 0; i < dsLookupTable.getRowCount(); i++) {
            dsLookupTable.goToRow(i);
            userEventLabels.put(
                    dsLookupTable.getString("lkv_decoded"),
                    getColumnCode(dsLookupTable
                            .getString("lkv_encoded")));
        }
        // The organization trigger lookup is loaded the same way. It is consulted last, and a
        // match there gives "Org Field Change".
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
        // Labels of the process form's fields, used to recognise tasks named "<label> Updated".
        // The list stays empty when the process has no form, so no task can then be classified as
        // "Field Change".
        ArrayList indEventLabels = new ArrayList();
        if (!dsTemplate.isNull("sdk_key")) {
            StringBuffer sb = new StringBuffer();
            // Only fields of the form's active version (sdc_version equal to sdk_active_version)
            // whose field type is not a single blank are taken; the other columns are not used.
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
        // One row per task of this template. The outer joins to evt and adp keep tasks whose event
        // has no adapter; those are event handlers, and their adp columns come back empty.
        tcDataSet dsTasks = new tcDataSet();
        StringBuffer sb = new StringBuffer();
        sb.append("select mil.mil_key, mil.mil_name, mil.evt_key, adp.adp_key, evt.evt_name, ");
        sb.append("mil.mil_description, mil.mil_conditional, mil.mil_required_complete, ");
        sb.append("mil.mil_create_multiple, mil.mil_cancel_while_pending, ");
        sb.append("mil.mil_disable_manual_insert, mil.mil_app_effect, mil.mil_retry_period, ");
        sb.append("mil.mil_retry_count, ");
        sb.append("mil.mil_comp_on_rec, mil.mil_child_table_name, ");
        sb.append("mil.mil_trigger_type, adp_status, adp_type ");
        sb.append("from mil mil left outer join evt evt on mil.evt_key=evt.evt_key ");
        sb.append("left outer join adp adp on adp.evt_key=evt.evt_key ");
        sb.append("where mil.tos_key = ");
        sb.append(templateProcessID);
        sQuery = sb.toString();
        dsTasks.setQuery(getDataBase(), sQuery);
        dsTasks.executeQuery();
        // Each row becomes a new TaskDefinition. Its sub-details are added by the later passes,
        // which match the task by name.
        for (int i = 0; i < dsTasks.getRowCount(); i++) {
            dsTasks.goToRow(i);
            TaskDefinition task = new TaskDefinition();
            task.setCompleteOnRecovery(dsTasks
                    .getBoolean("mil_comp_on_rec"));
            task.setDescription(dsTasks.getString("mil_description"));
            task.setKey(dsTasks.getString("mil_key"));
            task.setName(dsTasks.getString("mil_name"));
            // A task with no adapter key is an event handler, and its evt_key serves as the
            // adapter key; otherwise adp_key is used. createTask and updateTask reverse this: for
            // event handlers they store the key directly as evt_key, and for adapters they look up
            // the adapter's evt_key.
            if (dsTasks.getString("adp_key") == null
                    || dsTasks.getString("adp_key").trim()
                    .equals("")) {
                task.setEventHandler(true);
                task.setTaskAdapterKey(dsTasks.getString("evt_key"));
            } else {
                task.setTaskAdapterKey(dsTasks.getString("adp_key"));
            }
            // The displayed adapter name is the event name in both cases, since the query selects
            // no adapter name.
            task.setTaskAdapter(dsTasks.getString("evt_name"));
            task.setConditionalTask(dsTasks.getBoolean("mil_conditional"));
            task.setRequiredComplete(dsTasks
                    .getBoolean("mil_required_complete"));
            task.setAllowMultiple(dsTasks.getBoolean("mil_create_multiple"));
            task.setCancelWhilePending(dsTasks
                    .getBoolean("mil_cancel_while_pending"));
            task.setManualInsertNotAllowed(dsTasks
                    .getBoolean("mil_disable_manual_insert"));
            // mil_app_effect holds ENABLE, DISABLE or another stored value. The classification
            // further down replaces anything other than ENABLE or DISABLE with a label derived
            // from the task name.
            task.setTaskEffect(dsTasks.getString("mil_app_effect"));
            // Retry period and count are kept as text exactly as stored; createTask and updateTask
            // write the same text back.
            task.setRetryPeriod(dsTasks.getString("mil_retry_period"));
            task.setRetryCount(dsTasks.getString("mil_retry_count"));
            task.setChildTable(dsTasks
                    .getString("mil_child_table_name"));
            task.setTriggerType(dsTasks.getString("mil_trigger_type"));
            // The next checks protect tasks that the listed built-in processes rely on. Matching
            // tasks are marked not removable and get a fixed name. All comparisons ignore case,
            // and nothing is marked when the process name, resource name or task name is null.
            String resObj = workFlow.getResource();
            String procDefName = workFlow.getName();
            String taskName = task.getName();
            if (procDefName != null && resObj != null && taskName != null) {
                // Two tasks of the installation process are protected only when the resource is
                // also the installation resource.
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
                // The organization built-in process must have the same fixed name for both process
                // and resource; five organization tasks are protected.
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
                // The user built-in process is matched the same way, and six user tasks are
                // protected.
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
                // For processes on the Request resource, the registration and profile-edit
                // processes share two protected tasks, and the approval process protects four.
                if (resObj.equalsIgnoreCase("Request")) {
                    if (procDefName.equalsIgnoreCase( "User Registration") ||
                            procDefName.equalsIgnoreCase("User Profile Edit")) {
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
            // The adapter status starts as "ready". When adp_status is not "OK", it becomes
            // "adpUnavailable" if the task has an adapter key or has an empty evt_key; an event
            // handler that has an event stays "ready". When adp_status is "OK", the adapter type
            // must be T or A, and any other type gives "incorrectAdpType:: " plus the type, for
            // example "incorrectAdpType:: X". The unmapped-variable pass below may still replace
            // this with "mappingIncomplete".
            String adpStatus = "ready";
            String dbAdpStatus = dsTasks.getString("adp_status").trim();
            String dbAdpType = dsTasks.getString("adp_type").trim();
            if (!dbAdpStatus.equals("OK")) {
                if (!dsTasks.getString("adp_key").equals("")
                        || dsTasks.getString("evt_key").equals("")) {
                    adpStatus = "adpUnavailable";
                } 
            } else {
                // T and A are the two types listed by getAvailableAdapters and
                // getAvailableTaskAssignmentAdapters, so an adapter of either kind passes.
                if (dbAdpType.equals("T") || dbAdpType.equals("A")) {
                	//dont change the value of adpStatus
                } else {
                    adpStatus = "incorrectAdpType:: " + dbAdpType;
                }
            }
            task.setTaskAdapterStatus(adpStatus);
            // Tasks whose stored effect is neither ENABLE nor DISABLE are classified by name:
            // first form labels, then user trigger labels, then organization trigger labels. A
            // match also fixes the name and makes the task not removable. The loops do not stop at
            // the first match, so when several labels fit, the last one iterated wins, and the
            // iteration order of the two Hashtables is not defined.
            if (!task.getTaskEffect().equalsIgnoreCase("ENABLE")
                    && !task.getTaskEffect().equalsIgnoreCase(
                    "DISABLE")) {
                boolean found = false;
                Iterator labels = indEventLabels.iterator();
                while (labels.hasNext()) {
                    String tempLabel = (String) labels.next();
                    // Form labels need the " Updated" suffix. With the label "Phone", a task named
                    // "Phone Updated Mobile" matches and gets effect "Field Change" with field
                    // "Phone", while a task named just "Phone" does not.
                    String updatedLabel = tempLabel + " Updated";
                    if (task.getName().startsWith(updatedLabel)) {
                        task.setTaskEffect("Field Change");
                        task.setTaskEffectField(tempLabel);
                        task.setTaskNameUpdatable(false);
                        task.setTaskNotRemovable(true);
                        found = true;
                    }
                }
                // Trigger labels are only tried when no form label matched.
                if (!found) {
                    Enumeration e = userEventLabels.keys();
                    while (e.hasMoreElements()) {
                        String eventName = (String) e
                                .nextElement();
                        // Trigger labels match as bare prefixes, with no suffix needed, and the
                        // effect field becomes the mapped value rather than the label itself.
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
                // The organization labels are tried only when neither earlier group matched.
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
            // This runs after the built-in and name checks, so an ENABLE or DISABLE task always
            // ends with an updatable name, even when a built-in rule above had fixed it. Its
            // not-removable mark is left as set.
            if (task.getTaskEffect().equalsIgnoreCase("ENABLE")
                    || task.getTaskEffect().equalsIgnoreCase("DISABLE")) {
                task.setTaskNameUpdatable(true);
            }
            // setTask registers the task on the definition. Every later pass finds it again with
            // getTask using the mil_name column.
            workFlow.setTask(task);
        }
        // Counts the instances of each task. The osi filter sits in the ON clause of the left
        // outer join, so tasks with no instances still return a row, with a count of 0.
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
            // Every task of the template was registered above, so a missing name means the two
            // queries disagree. The whole read is then abandoned.
            if (task == null) {
                throw new tcAPIException(
                        "Workflow_Definition_Error",
                        "Error in retrieving existing task instances information");
            }
            // Any positive count, such as 3, marks the task as having instances; a count of 0
            // clears the mark.
            if ((dsTaskInstance.getLong("INSTANCECOUNTER")) > 0) {
                task.setTaskInstancePresent(true);
            } else {
                task.setTaskInstancePresent(false);
            }
        }
        // dep.mil_key is the task and dep.dep_key the task it depends on. Two aliases of mil turn
        // both keys into names, because the value object links tasks by name.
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
            // Adds the depended-on task's name to the owning task's depends-on set, which
            // updateDependOnTask later compares with the stored dep rows.
            task.addDependsOnTask(dsDepTasks
                    .getString("dep_mil_name"));
        }
        // Undo links are resolved the same way: unm.mil_key is the task and unm_undo_mil_key its
        // undo task, both turned into names.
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
            // The undo task is recorded by name; updateUndoTask compares these names with the
            // stored rows.
            task.setUndoTask(dsUndoTasks
                    .getString("unm_undo_mil_name"));
        }
        // Recovery links mirror the undo query, using rvm and rvm_recovery_mil_key.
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
        // Responses of this template's tasks, with the status name taken from sta. Each response
        // is stored on its task under its response code (rsc_data), and the generated-task pass
        // below finds it by that code.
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
            // rsc_key becomes the response key; updateResponseCode later treats a response without
            // a key as new.
            ResponseDefinition response = new ResponseDefinition();
            response.setKey(dsResponses.getString("rsc_key"));
            response.setResponse(dsResponses.getString("rsc_data"));
            response.setResponseDescription(dsResponses
                    .getString("rsc_desc"));
            response.setStatus(dsResponses.getString("sta_status"));
            response.setStatusKey(dsResponses.getString("sta_key"));
            // Registering under the code means two responses with the same code on one task keep
            // only the last one read.
            task.setResponse(response.getResponse(), response);
        }
        // Generated tasks: rgm links a response (rsc_key) to the task it generates (rgm.mil_key,
        // resolved to a name as rgm_mil_name), while rsc.mil_key gives the task that owns the
        // response.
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
            // The owning task's response is looked up by its code, so this relies on the response
            // pass above having already run.
            task.getResponseDefinition(
                    dsGeneratedTasks.getString("rsc_data"))
                    .setGeneratedTask(
                            dsGeneratedTasks.getString("rgm_mil_name"));
        }
        // Task adapter mappings are the mav rows whose rml_key is null. Rows that carry an rml_key
        // belong to task assignments and are read per assignment further down. IT_RESOURCE is the
        // adapter variable's own svd_key, kept separate from the mapping's svd_key.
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
            // Every stored column is copied so that printing and updateTaskAdapterVariables see
            // the full stored mapping.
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
            // Two IT resource definition keys are kept: the one the adapter variable declares
            // (IT_RESOURCE) and the one chosen on the mapping (svd_key).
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
            // Every stored row counts as mapped. updateTaskAdapterVariables only inserts or keeps
            // mappings that have this flag set.
            adapterMap.setMapped(true);
            taskDef.setTaskAdapterMapping(adapterMap);
        }
        // Lists the adapter variables of the task's adapter that still need a value, those marked
        // USED or Resolve at runtime. The adapter is reached through the task's evt_key.
        tcDataSet dsUnMappedAdpMappings = new tcDataSet();
        sb = new StringBuffer();
        sb
                .append("select mil.mil_key, mil.mil_name, mil.evt_key, adp.adp_name, ");
        sb
                .append("adv.adv_key, adv.adv_data_type, adv.adv_name, adv.svd_key ");
        sb
                .append("from mil mil, adp adp, adv adv ");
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
            // A variable that already has a stored mapping, matched by adapter variable key, is
            // skipped. Otherwise a placeholder mapping with no key and mapped set to false is
            // added, and the task's adapter status becomes "mappingIncomplete".
            boolean found = false;
            Iterator k = ((HashSet) taskDef.getTaskAdapterMappings())
                    .iterator();
            while (k.hasNext()) {
                AdapterMapping tempAdapMap = (AdapterMapping) k.next();
                if (tempAdapMap.getAdapterVariableKey().equals(
                        dsUnMappedAdpMappings.getString("adv_key"))) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // The placeholder carries only the variable's key, name, data type and declared IT
                // resource definition; every other field stays unset.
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
        // One row per task assignment (rml) of this template's tasks. Rule and task are inner
        // joins; event, group, user, email template and adapter are optional outer joins.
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
            // One TaskAssignment per rml row, holding rule, target, escalation and email settings
            // together with its own adapter mappings.
            TaskAssignment taskAss = new TaskAssignment();
            taskAss.setAssignmentAdapterKey(dsTaskAssignment
                    .getString("adp_key"));
            taskAss
                    .setAssignmentAdapter(dsTaskAssignment
                            .getString("adp_name"));
            // The stored assignment adapter status is translated to the in-memory spelling:
            // "Ready" becomes "ready" and "Mapping Incomplete" becomes "mappingIncomplete". Any
            // other value, null included, is kept as it is. updateAssignment translates back
            // before saving.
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
            // Null name parts are joined as the text null, so a group assignment without a user
            // gets the full name "null null".
            taskAss.setUserFullName(dsTaskAssignment
                    .getString("usr_first_name")
                    + " "
                    + dsTaskAssignment.getString("usr_last_name"));
            // Loads the mappings of this assignment's adapter: the same mav columns as the task
            // adapter query, but filtered on this rml_key and the template.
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
            // Stored assignment mappings are marked mapped, just like task adapter mappings.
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
            // Variables of the assignment adapter marked Resolve at runtime. Each one without a
            // stored mapping, compared by adapter variable key, is added unmapped and sets the
            // assignment status to "mappingIncomplete".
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
                boolean alreadyMapped = false;
                Iterator k = ((HashSet) taskAss.getAssignmentAdapterMappings())
                        .iterator();
                while (k.hasNext()) {
                    AdapterMapping tempAdapMap = (AdapterMapping) k.next();
                    if (tempAdapMap.getAdapterVariableKey().equals(
                            dsResolveAdpAdv.getString("adv_key"))) {
                        alreadyMapped = true;
                        break;
                    }
                }
                if (!alreadyMapped) {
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
            // The assignment is stored on the task under its integer priority, read with getInt;
            // updateAssignment later sorts these map keys before processing them.
            taskDef.setTaskAssignment(dsTaskAssignment
                    .getInt("rml_priority"), taskAss);
        }
        // Email notifications. The template (emd) is required, while the status is an outer join,
        // so a notification with no status still appears with null status fields.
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
            // The four recipient flags come from mev; updateTaskEmailNotifications writes them
            // back with setBoolean.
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
        // Status mappings link a task status (sta) to an object status (ost) of the resource;
        // sta_bucket is kept as the status category.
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
            // Only keys and names are copied; the task status key is what
            // updateObjectStatusMapping later uses to find the stored row.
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
        return workFlow;
    }
	// Renders a workflow definition, with its tasks and the settings nested under each task,
	// as an XML-like string.
	private String getWorkflowDefinitionXML(WorkflowDefinition def) {

		// Builds the text one element per line, with one tab per nesting level. Values are added
		// through string concatenation, so a null value prints as "null", and nothing inside a
		// value is escaped.
		StringBuffer sb = new StringBuffer();

		// Header fields come first, then resource and form, each as a nested key and name.
		sb.append("<WorkflowDefinition>\n");
		sb.append("\t<Key>" + def.getKey() + "</Key>\n");
		sb.append("\t<Name>" + def.getName() + "</Name>\n");
		sb.append("\t<Description>" + def.getDescription() + "</Description>\n");
		sb.append("\t<Type>" + def.getType() + "</Type>\n");
		sb.append("\t<Default>" + def.isDefaultWorkflow() + "</Default>\n");

		sb.append("\t<Resource>\n");
		sb.append("\t\t<Resource Key>" + def.getResourceKey() + "</Resource Key>\n");
		sb.append("\t\t<Resource Name>" + def.getResource() + "</Resource Name>\n");
		sb.append("\t</Resource>\n");

		sb.append("\t<Form>\n");
		sb.append("\t\t<Form Key>" + def.getTableKey() + "</Form Key>\n");
		sb.append("\t\t<Form Name>" + def.getTable() + "</Form Name>\n");
		sb.append("\t</Form>\n");

		sb.append("\t<Auto PrePopulate>" + def.isAutoPrePopulate() + "</Auto PrePopulate>\n");
		sb.append("\t<Auto Save>" + def.isAutoSave() + "</Auto Save>\n");

		sb.append("\t<Tasks>\n");
		// Tasks come out in whatever order the map returned by getTasks iterates, which may differ
		// from the task list updateWorkflow walks.
		for (TaskDefinition tkDef : (Collection<TaskDefinition>) (Collection) def.getTasks().values()) {
			sb.append("\t\t<Task Definition>\n");
			sb.append("\t\t\t<Key>" + tkDef.getKey() + "</Key>\n");
			sb.append("\t\t\t<Name>" + tkDef.getName() + "</Name>\n");
			sb.append("\t\t\t<Description>" + tkDef.getDescription() + "</Description>\n");
			sb.append("\t\t\t<Complete On Recovery>" + tkDef.isCompleteOnRecovery() + "</Complete On Recovery>\n");
			sb.append("\t\t\t<Conditional>" + tkDef.isConditionalTask() + "</Conditional>\n");
			sb.append("\t\t\t<Required For Completion>" + tkDef.isRequiredComplete() + "</Required For Completion>\n");
			sb.append("\t\t\t<Allow Multiple>" + tkDef.isAllowMultiple() + "</Allow Multiple>\n");
			sb.append("\t\t\t<Cancel While Pending>" + tkDef.isCancelWhilePending() + "</Cancel While Pending>\n");
			sb.append("\t\t\t<Disable Manual Insert>" + tkDef.isManualInsertNotAllowed() + "</Disable Manual Insert>\n");
			sb.append("\t\t\t<Task Effect>" + tkDef.getTaskEffect() + "</Task Effect>\n");
			sb.append("\t\t\t<Retry Period>" + tkDef.getRetryPeriod() + "</Retry Period>\n");
			sb.append("\t\t\t<Retry Count>" + tkDef.getRetryCount() + "</Retry Count>\n");

			sb.append("\t\t\t<Task Adapter>\n");
			sb.append("\t\t\t\t<Key>" + tkDef.getTaskAdapterKey() + "</Key>\n");
			sb.append("\t\t\t\t<Name>" + tkDef.getTaskAdapter() + "</Name>\n");

			sb.append("\t\t\t\t<Adapter Mappings>\n");
			// Mapped and unmapped mappings are both printed. The unmapped placeholders have no
			// key, target or value, so those elements show null.
			for (AdapterMapping map : (HashSet<AdapterMapping>) (HashSet) tkDef.getTaskAdapterMappings()) {
				sb.append("\t\t\t\t\t<Adapter Mapping>\n");
				sb.append("\t\t\t\t\t\t<Key>" + map.getKey() + "</Key>\n");
				sb.append("\t\t\t\t\t\t<Variable Key>" + map.getAdapterVariableKey() + "</Variable Key>\n");
				sb.append("\t\t\t\t\t\t<Variable Name>" + map.getAdapterVariableName() + "</Variable Name>\n");
				sb.append("\t\t\t\t\t\t<Mapped To>" + map.getMapTo() + "</Mapped To>\n");
				sb.append("\t\t\t\t\t\t<Mapping Qualifier>" + map.getMappingQualifier() + "</Mapping Qualifier>\n");
				sb.append("\t\t\t\t\t\t<Field Length>" + map.getFieldLength() + "</Field Length>\n");
				sb.append("\t\t\t\t\t\t<Value>" + map.getValue() + "</Value>\n");
				sb.append("\t\t\t\t\t\t<Display Value>" + map.getDisplayValue() + "</Display Value>\n");
				sb.append("\t\t\t\t\t\t<User Defined Field>" + map.getMapUserDefinedField() + "</User Defined Field>\n");
				sb.append("\t\t\t\t\t\t<Old Value>" + map.getOldValue() + "</Old Value>\n");
				sb.append("\t\t\t\t\t\t<Child Table Name>" + map.getChildTableName() + "</Child Table Name>\n");
				sb.append("\t\t\t\t\t\t<IT Resource Property Definition Key>" + map.getItResourceDefPropertyKey() + "</IT Resource Property Definition Key>\n");
				sb.append("\t\t\t\t\t\t<IT Resource Property Definition Name>" + map.getItResourceDefPropertyName() + "</IT Resource Property Definition Name>\n");
				sb.append("\t\t\t\t\t\t<IT Resource Definition Key>" + map.getItResourceDefKey() + "</IT Resource Definition Key>\n");
				sb.append("\t\t\t\t\t\t<IT Resource Definition Name>" + map.getItResourceDefName() + "</IT Resource Definition Name>\n");
				sb.append("\t\t\t\t\t\t<IT Resource Instance Key>" + map.getItResourceKey() + "</IT Resource Instance Key>\n");
				sb.append("\t\t\t\t\t\t<IT Resource Instance Name>" + map.getItResourceName() + "</IT Resource Instance Name>\n");
				sb.append("\t\t\t\t\t</Adapter Mapping>\n");
			}
			sb.append("\t\t\t\t</Adapter Mappings>\n");
			sb.append("\t\t\t</Task Adapter>\n");

			// Responses are printed next, each with the names of the tasks it generates.
			// getGeneratedTasks, getUndoTasks, getRecoveryTasks and getDependsOnTaskList must
			// return arrays rather than null, since their length is read directly.
			Iterator ite = tkDef.getResponses().values().iterator();
			sb.append("\t\t\t<Responses>\n");
			while (ite.hasNext()) {
				ResponseDefinition response = (ResponseDefinition) ite.next();
				sb.append("\t\t\t\t<Response>\n");
				sb.append("\t\t\t\t\t<Key>" + response.getKey() + "</Key>\n");
				sb.append("\t\t\t\t\t<Response Code>" + response.getResponse() + "</Response Code>\n");
				sb.append("\t\t\t\t\t<Response Description>" + response.getResponseDescription() + "</Response Description>\n");
				sb.append("\t\t\t\t\t<Status Key>" + response.getStatusKey() + "</Status Key>\n");
				sb.append("\t\t\t\t\t<Status>" + response.getStatus() + "</Status>\n");

				String[] generatedTasks = response.getGeneratedTasks();
				sb.append("\t\t\t\t\t<Tasks To Generate>\n");
				for (int j = 0; j < generatedTasks.length; j++) {
					sb.append("\t\t\t\t\t\t<Task Name>" + generatedTasks[j] + "</Task Name>\n");
				}
				sb.append("\t\t\t\t\t</Tasks To Generate>\n");
				sb.append("\t\t\t\t</Response>\n");
			}
			sb.append("\t\t\t</Responses>\n");

			// Undo and recovery tasks are printed as plain name lists.
			String[] undoTasks = tkDef.getUndoTasks();
			sb.append("\t\t\t<Undo Tasks>\n");
			for (int j = 0; j < undoTasks.length; j++) {
				sb.append("\t\t\t\t<Task Name>" + undoTasks[j] + "</Task Name>\n");
			}
			sb.append("\t\t\t</Undo Tasks>\n");

			String[] recoveryTasks = tkDef.getRecoveryTasks();
			sb.append("\t\t\t<Recovery Tasks>\n");
			for (int j = 0; j < recoveryTasks.length; j++) {
				sb.append("\t\t\t\t<Task Name>" + recoveryTasks[j] + "</Task Name>\n");
			}
			sb.append("\t\t\t</Recovery Tasks>\n");

			// Assignments follow the iteration order of getTaskAssignments, which the reader keys
			// by priority; the Priority element repeats the stored priority text.
			ite = tkDef.getTaskAssignments().values().iterator();
			sb.append("\t\t\t<Task Assignments>\n");
			while (ite.hasNext()) {
				TaskAssignment assignment = (TaskAssignment) ite.next();
				sb.append("\t\t\t\t<Task Assignment>\n");
				sb.append("\t\t\t\t\t<Key>" + assignment.getKey() + "</Key>\n");
				sb.append("\t\t\t\t\t<Priority>" + assignment.getPriority() + "</Priority>\n");
				sb.append("\t\t\t\t\t<Rule Key>" + assignment.getRuleKey() + "</Rule Key>\n");
				sb.append("\t\t\t\t\t<Rule Name>" + assignment.getRuleName() + "</Rule Name>\n");
				sb.append("\t\t\t\t\t<Target Type>" + assignment.getTargetType() + "</Target Type>\n");
				sb.append("\t\t\t\t\t<Group Key>" + assignment.getGroupKey() + "</Group Key>\n");
				sb.append("\t\t\t\t\t<Group Name>" + assignment.getGroupName() + "</Group Name>\n");
				sb.append("\t\t\t\t\t<User Key>" + assignment.getUserKey() + "</User Key>\n");
				sb.append("\t\t\t\t\t<User Name>" + assignment.getUserName() + "</User Name>\n");
				sb.append("\t\t\t\t\t<User Full Name>" + assignment.getUserFullName() + "</User Full Name>\n");
				sb.append("\t\t\t\t\t<Assignment Adapter Key>" + assignment.getAssignmentAdapterKey() + "</Assignment Adapter Key>\n");
				sb.append("\t\t\t\t\t<Assignment Adapter Name>" + assignment.getAssignmentAdapter() + "</Assignment Adapter Name>\n");
				sb.append("\t\t\t\t\t<Assignment Adapter Status>" + assignment.getAdapterStatus() + "</Assignment Adapter Status>\n");

				sb.append("\t\t\t\t\t<Assignment Adapter Mappings>\n");
				// Assignment adapter mappings are printed with the same fields as task adapter
				// mappings, under their own element names.
				for (AdapterMapping map : (HashSet<AdapterMapping>) (HashSet) assignment.getAssignmentAdapterMappings()) {
					sb.append("\t\t\t\t\t\t<Assignment Adapter Mapping>\n");
					sb.append("\t\t\t\t\t\t\t<Key>" + map.getKey() + "</Key>\n");
					sb.append("\t\t\t\t\t\t\t<Variable Key>" + map.getAdapterVariableKey() + "</Variable Key>\n");
					sb.append("\t\t\t\t\t\t\t<Variable Name>" + map.getAdapterVariableName() + "</Variable Name>\n");
					sb.append("\t\t\t\t\t\t\t<Mapped To>" + map.getMapTo() + "</Mapped To>\n");
					sb.append("\t\t\t\t\t\t\t<Mapping Qualifier>" + map.getMappingQualifier() + "</Mapping Qualifier>\n");
					sb.append("\t\t\t\t\t\t\t<Field Length>" + map.getFieldLength() + "</Field Length>\n");
					sb.append("\t\t\t\t\t\t\t<Value>" + map.getValue() + "</Value>\n");
					sb.append("\t\t\t\t\t\t\t<Display Value>" + map.getDisplayValue() + "</Display Value>\n");
					sb.append("\t\t\t\t\t\t\t<User Defined Field>" + map.getMapUserDefinedField() + "</User Defined Field>\n");
					sb.append("\t\t\t\t\t\t\t<Old Value>" + map.getOldValue() + "</Old Value>\n");
					sb.append("\t\t\t\t\t\t\t<Child Table Name>" + map.getChildTableName() + "</Child Table Name>\n");
					sb.append("\t\t\t\t\t\t\t<IT Resource Property Definition Key>" + map.getItResourceDefPropertyKey() + "</IT Resource Property Definition Key>\n");
					sb.append("\t\t\t\t\t\t\t<IT Resource Property Definition Name>" + map.getItResourceDefPropertyName() + "</IT Resource Property Definition Name>\n");
					sb.append("\t\t\t\t\t\t\t<IT Resource Definition Key>" + map.getItResourceDefKey() + "</IT Resource Definition Key>\n");
					sb.append("\t\t\t\t\t\t\t<IT Resource Definition Name>" + map.getItResourceDefName() + "</IT Resource Definition Name>\n");
					sb.append("\t\t\t\t\t\t\t<IT Resource Instance Key>" + map.getItResourceKey() + "</IT Resource Instance Key>\n");
					sb.append("\t\t\t\t\t\t\t<IT Resource Instance Name>" + map.getItResourceName() + "</IT Resource Instance Name>\n");
					sb.append("\t\t\t\t\t\t</Assignment Adapter Mapping>\n");
				}
				sb.append("\t\t\t\t\t</Assignment Adapter Mappings>\n");

				sb.append("\t\t\t\t\t<Escalation Time>" + assignment.getEscalationTime() + "</Escalation Time>\n");
				sb.append("\t\t\t\t\t<Send Email>" + assignment.isSendEmail() + "</Send Email>\n");
				sb.append("\t\t\t\t\t<Email Template Key>" + assignment.getEmailTemplateKey() + "</Email Template Key>\n");
				sb.append("\t\t\t\t\t<Email Template Name>" + assignment.getEmailTemplate() + "</Email Template Name>\n");
				sb.append("\t\t\t\t</Task Assignment>\n");
			}
			sb.append("\t\t\t</Task Assignments>\n");

			sb.append("\t\t\t<Email Notifications>\n");
			// Notifications print the four recipient flags as true or false, followed by template
			// and status.
			for (EmailNotification note : (HashSet<EmailNotification>) (HashSet) tkDef.getNotifications()) {
				sb.append("\t\t\t\t<Email Notification>\n");
				sb.append("\t\t\t\t\t<Key>" + note.getKey() + "</Key>\n");
				sb.append("\t\t\t\t\t<Requester>" + note.isRequester() + "</Requester>\n");
				sb.append("\t\t\t\t\t<User>" + note.isUser() + "</User>\n");
				sb.append("\t\t\t\t\t<Assignee>" + note.isAssignee() + "</Assignee>\n");
				sb.append("\t\t\t\t\t<User Manager>" + note.isUserManager() + "</User Manager>\n");
				sb.append("\t\t\t\t\t<Email Template Key>" + note.getEmailTemplateKey() + "</Email Template Key>\n");
				sb.append("\t\t\t\t\t<Email Template Name>" + note.getEmailTemplate() + "</Email Template Name>\n");
				sb.append("\t\t\t\t\t<Status Key>" + note.getStatusKey() + "</Status Key>\n");
				sb.append("\t\t\t\t\t<Status Name>" + note.getStatus() + "</Status Name>\n");
				sb.append("\t\t\t\t</Email Notification>\n");
			}
			sb.append("\t\t\t</Email Notifications>\n");

			String[] depTasks = tkDef.getDependsOnTaskList();
			sb.append("\t\t\t<Depends On Tasks>\n");
			for (int j = 0; j < depTasks.length; j++) {
				sb.append("\t\t\t\t<Task Name>" + depTasks[j] + "</Task Name>\n");
			}
			sb.append("\t\t\t</Depends On Tasks>\n");

			// Status mappings print keys and names only; the category the reader loads is not
			// written.
			ite = tkDef.getStatusMappings().values().iterator();
			sb.append("\t\t\t<Status Mappings>\n");
			while (ite.hasNext()) {
				StatusMapping se = (StatusMapping) ite.next();
				sb.append("\t\t\t\t<Status Mapping>\n");
				sb.append("\t\t\t\t\t<Task Status Key>" + se.getTaskStatusKey() + "</Task Status Key>\n");
				sb.append("\t\t\t\t\t<Task Status>" + se.getTaskStatus() + "</Task Status>\n");
				sb.append("\t\t\t\t\t<Object Status Key>" + se.getObjectStatusKey() + "</Object Status Key>\n");
				sb.append("\t\t\t\t\t<Object Status>" + se.getObjectStatus() + "</Object Status>\n");
				sb.append("\t\t\t\t</Status Mapping>\n");
			}
			sb.append("\t\t\t</Status Mappings>\n");

			sb.append("\t\t</Task Definition>\n");
		}
		sb.append("\t</Tasks>\n");
		sb.append("</WorkflowDefinition>\n");

		return sb.toString();
	}

    /**
     * Inserts a new process. A tcAtomicProcess with null keys and empty row versions is a new
     * record, the same pattern the other inserts here use. The form key is set only when
     * non-empty, and the default flag only when true. Every tcAPIException raised inside,
     * including the save failures below, is caught by the first handler, logged a second time and
     * rethrown as a new exception with the same code (when there is one) and message.
     */
    public void createProcess(ProcessDefinition processDefinition) throws tcAPIException {
        try {
            String resourceKey = processDefinition.getResourceKey();
            String processName = processDefinition.getProcessName();
            String formKey = processDefinition.getFormKey();
            String type = processDefinition.getType();
            boolean defaultProcess = processDefinition.isDefaultProcess();
            // The two byte arrays are the pkg and tos row versions; updateWorkflowDetails passes
            // the stored ones in their place for an existing process.
            tcAtomicProcess atomicProcess = new tcAtomicProcess(this, null, null, new byte[0], new byte[0]);
            atomicProcess.setString("obj_key", resourceKey);
            atomicProcess.setString("pkg_name", processName);
            atomicProcess.setString("pkg_type", type);
            if (formKey != null && !formKey.equals(""))
                atomicProcess.setString("sdk_key", formKey);
            if (defaultProcess)
                atomicProcess.setBoolean("pkg_obj_default", defaultProcess);
            // When the save fails, the first rejection wins, then the first error, then a fixed
            // message. Appending "" turns isDescription into text, so a null description becomes
            // "null".
            if (!atomicProcess.save()) {
                tcError rejections[] = atomicProcess.getRejections();
                tcError errors[] = atomicProcess.getErrors();
                // The bean is detached as error receiver after both arrays have been read, so the
                // arrays already reflect this failure.
                atomicProcess.removeErrorReceiver(this);
                if (rejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/createProcess", new StringBuffer().append("maoErrors:").append( rejections[0].isDescription).toString()));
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
            // Keeps the error code when the inner exception has one; otherwise only the message is
            // carried over.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/createProcess", "Error occurred while creating process.", apiE.getMessage()),apiE);
            if (apiE.getErrorCode() != null) {
                throw new tcAPIException(apiE.getErrorCode(), apiE.getMessage());
            } else {
                throw new tcAPIException(apiE.getMessage());
            }

        } catch (Exception e) {
            // Any other exception, for example a runtime failure inside the data object, becomes a
            // tcAPIException with just its message.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/createProcess", "Error occurred while creating process.", e.getMessage()),e);
            throw new tcAPIException(e.getMessage());
        }
    }

    /**
     * Lists forms a new process could use: distinct forms of type P (compared upper-cased, so a
     * lower-case p also matches) that are not a child form in sdh, are not already used by a
     * process whose obj_key is other than -1, and have an sdl row with sdl_lock = 1. The condition
     * 1 < 2 is always true and filters nothing.
     */
    public tcResultSet getForms() throws tcAPIException {
        try {
            tcDataSet dataSet = new tcDataSet();
            String query = "select distinct SDK.sdk_key, sdk_name from SDK SDK, SDL SDL where SDK.sdk_key not in (select sdh_child_key from sdh sdh) and upper(sdk_type) = 'P' and 1 < 2 and SDK.sdk_key not in (select sdk_key from pkg pkg,tos tos where pkg.pkg_key = tos.pkg_key and sdk_key is not null and obj_key != -1) AND sdl_lock=1 AND SDL.sdk_key=SDK.sdk_key";
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            // The rows are wrapped in a tcMetaDataSet bound to the same database; that is the
            // tcResultSet callers receive.
            return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
        } catch (tcDataSetException datasetE) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getForms", "Error occurred while getting forms."));
            throw new tcAPIException("Error occurred while getting Forms");
        }
    }

    /**
     * Lists the child forms of one version of a parent form, through sdh, by parent key and
     * version. Both numbers are appended unquoted: parent 14, version 2 gives "... where
     * sdh.sdh_parent_key=14 and sdh.sdh_parent_version=2)".
     */
    public tcResultSet getChildForms(long parentKey, int parentVersion) throws tcAPIException {
        try {
            tcDataSet dataSet = new tcDataSet();
            String query = (new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append("select sdk.sdk_key, sdk.sdk_name, sdk.sdk_form_description from sdk where sdk.sdk_key in (select sdh.sdh_child_key from sdh where sdh.sdh_parent_key=").append(parentKey).append(" and sdh.sdh_parent_version=").toString()).append(parentVersion).toString()).append(")").toString();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
        } catch (tcDataSetException datasetE) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getChildForms", "Error occurred while getting forms."));
            throw new tcAPIException("Error occurred while getting Forms");
        }
    }

    /**
     * Lists the adapter variables that can be mapped. First it collects the variables wired to the
     * adapter's output parameters (ADM rows of ATP rows whose ATP_IN_OUT_FLAG is 'Output'). It
     * then selects every variable of the adapter marked Resolve at runtime, those marked USED when
     * usedFlag is T in any case, and each collected output variable. The same tcDataSet is reused
     * for the second query after the first one's keys have been copied into the SQL.
     */
    public tcResultSet getAdapterMappings(String usedFlag, long adapterKey) throws tcAPIException {
        try {
            tcDataSet dataSet = new tcDataSet();
            String mappingQuery = (new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append("SELECT ADM.adm_adv_key FROM ADP ," + " ADT, ATP, ADM WHERE ADP.ADP_KEY = ").append(adapterKey).toString()).append(" AND ADP.ADP_KEY = ADT.ADP_KEY").toString()).append(" AND ADT.ADT_KEY = ATP.ADT_KEY").toString()).append(" AND ATP.ATP_IN_OUT_FLAG = 'Output'").toString()).append(" AND ATP.ATP_KEY = ADM.ATP_KEY").toString();
            dataSet.setQuery(getDataBase(), mappingQuery);
            dataSet.executeQuery();
            // Opens a parenthesised OR group that is closed after the loop. For adapter 5,
            // usedFlag "t" and output keys 11 and 12, it ends as "where adp_key = '5' and
            // (adv.adv_map_to = 'Resolve at runtime'  or adv.adv_map_to = 'USED'  or adv.adv_key =
            // 11 or adv.adv_key = 12 )".
            String variableQuery = (new StringBuffer()).append("select adv_key, adv_name, adv_data_type,adv_desc,svd_key, adv_map_to, adv_map_qualifier, adv_map_value, adv_display_value, adv_field_length from adv where adp_key = '").append(adapterKey).append("'").append(" and (adv.adv_map_to = 'Resolve at runtime' ").toString();
            if (usedFlag != null && usedFlag.equalsIgnoreCase("T"))
                variableQuery = (new StringBuffer()).append(variableQuery).append(" or adv.adv_map_to = 'USED' ").toString();
            // One OR term per output mapping row; with no rows, the group holds only the map_to
            // conditions.
            for (int j = 0; j < dataSet.getRowCount(); j++) {
                dataSet.goToRow(j);
                variableQuery = (new StringBuffer()).append(variableQuery).append(" or adv.adv_key = ").append(dataSet.getString("adm_adv_key")).toString();
            }

            variableQuery = (new StringBuffer()).append(variableQuery).append(" )").toString();
            dataSet.setQuery(getDataBase(), variableQuery);
            dataSet.executeQuery();
            return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
        } catch (tcDataSetException datasetE) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getAdapterMappings", "Error occurred while getting Adapter Mappings."));
            throw new tcAPIException("Error occurred while getting Adapter Mappings");
        }
    }

    /**
     * Event handlers are the evt rows of one fixed event package. A task that uses one gets its
     * key stored directly as evt_key by createTask.
     */
    public tcResultSet getAvailableEventHandlers() throws tcAPIException {
        try {
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), "select evt_key,evt_name from evt where evt_package='com.selmedor.xl.client.events.ScheduleItemEvents'");
            dataSet.executeQuery();
            return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
        } catch (tcDataSetException datasetE) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getAvailableEventHandlers", "Error occurred while getting event handlers"));
            throw new tcAPIException("Error occurred while getting event handlers");
        }
    }

    /**
     * Task adapters are those of type T, with a status starting with OK and not disabled. They are
     * joined to their event so the caller gets the event key and name that end up on the task.
     */
    public tcResultSet getAvailableAdapters() throws tcAPIException {
        try {
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), "select adp_key,adp_description,evt.evt_key, evt.evt_name from adp adp,evt evt where adp_type='T' and adp_status like 'OK%' and adp_disabled='0' and evt.evt_key=adp.evt_key");
            dataSet.executeQuery();
            return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
        } catch (tcDataSetException datasetE) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getAvailableAdapters", "Error occurred while getting adapters"));
            throw new tcAPIException("Error occurred while getting adapters");
        }
    }

    /**
     * Assignment adapters are those of type A, under the same status and disabled filters. Their
     * keys end up on TaskAssignment objects, and updateAssignment looks up their event keys.
     */
    public tcResultSet getAvailableTaskAssignmentAdapters() throws tcAPIException {
        try {
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), "select adp_key,adp_description,evt.evt_name from adp adp,evt evt where adp_type='A' and adp_status like 'OK%' and adp_disabled='0' and evt.evt_key=adp.evt_key");
            dataSet.executeQuery();
            return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
        } catch (tcDataSetException datasetE) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getAvailableTaskAssignmentAdapters", "Error occurred while getting Task Assignment Adapters"));
            throw new tcAPIException("Error occurred while getting Task Assignment Adapters");
        }
    }

    /**
     * Lists the fields of the form with the given name whose type is S. A null name becomes the
     * text null inside the quotes, so no form matches unless one is literally named that.
     */
    public tcResultSet getUserDefinedFields(String formName) throws tcAPIException {
        try {
            tcDataSet dataSet = new tcDataSet();
            // Quotes are doubled so the name stays inside the SQL literal
            String escapedName = formName == null ? null : formName.replace("'", "''");
            String query = (new StringBuffer()).append("select sdc_label, sdc_name, sdc_variant_type, sdc_sql_length from sdc sdc, sdk sdk where sdc.sdk_key = sdk.sdk_key and sdk.sdk_name = '").append(escapedName).append("'").append(" and sdk.sdk_type = 'S'").toString();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
        } catch (tcDataSetException datasetE) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getUserDefinedFields", "Error occurred while getting user defined fields"));
            throw new tcAPIException("Error occurred while getting user defined fields");
        }
    }

    public tcResultSet getTaskAssignmentRule() throws tcAPIException {
        try {
            tcDataSet dataSet = new tcDataSet();
            // Assignment rules are those of type Task Assignment, plus the rule named Default
            // whatever its type.
            dataSet.setQuery(getDataBase(), "select rul_name,rul_key from rul where (rul_type='Task Assignment' OR rul_name='Default') ");
            dataSet.executeQuery();
            return new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
        } catch (tcDataSetException datasetE) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getTaskAssignmentRule", "Error occurred while getting task assignment rules"));
            throw new tcAPIException("Error occurred while getting task assignment rules");
        }
    }

    /**
     * Saves a whole edited definition in a fixed order inside the caller's container transaction.
     * Process details go first and may rename the process; updateWorkflowFromSystem later re-reads
     * the stored process by its in-memory name, which setName has brought in line by then. Tasks
     * are deleted, created (update action 2) and updated (update action 1) before any sub-details,
     * because dependency, undo and recovery links need the keys of the tasks they point to, and
     * createTask fills in the new keys.
     */
    public void updateWorkflow(WorkflowDefinition workflowDefinition) throws tcAPIException {
        try {
            // First update the common details
            updateWorkflowDetails(workflowDefinition);

            // The task list gives the processing order and the map gives the definitions. Every
            // name in the list must be in the map, since its update action is read without a null
            // check.
            ArrayList vTaskList = workflowDefinition.getTaskList();
            HashMap hmTasks = workflowDefinition.getTasks();
            // Deleted tasks arrive in a separate map. A task without a key was never stored, so it
            // is dropped without any database call.
            HashMap hmDeletedTasks = workflowDefinition.getDeletedTasks();
            //get all deleted tasks
             if(hmDeletedTasks != null) {
                     Set set = hmDeletedTasks.keySet();
                     for(Iterator itr = set.iterator();itr.hasNext();) {
                        String strDelTaskName = (String) itr.next();
                        TaskDefinition taskDef = (TaskDefinition)hmDeletedTasks.get(strDelTaskName);
                        // check if the task key exists, this is not a new task
                        String strTaskkey = taskDef.getKey();
                        if(strTaskkey !=null && !strTaskkey.equals("")) {
                            deleteTask(workflowDefinition,strDelTaskName,taskDef);
                        }
                     }
             }

            // Create all new tasks
            for (int i = 0; i < vTaskList.size(); i++) {
                String taskName = (String)vTaskList.get(i);
                TaskDefinition taskDefinition = (TaskDefinition)hmTasks.get(taskName);
                // Update action 2 marks a task to create. createTask sets the new mil_key on the
                // in-memory task, and the following steps rely on it.
                if (taskDefinition.getUpdateAction() == 2) {
                    createTask(workflowDefinition, taskName);
                }
            }
            // Update the basic task details of any existing tasks
            for (int i = 0; i < vTaskList.size(); i++) {
                String taskName = (String)vTaskList.get(i);
                TaskDefinition taskDefinition = (TaskDefinition)hmTasks.get(taskName);
                // Update action 1 marks an existing task whose own mil columns are rewritten.
                // Tasks with any other action are left untouched, sub-details included.
                if (taskDefinition.getUpdateAction() == 1) {
                    updateTask(workflowDefinition, taskName);
                }
            }
            // Take assignments and response codes of the new tasks from the stored workflow
            updateWorkflowFromSystem(workflowDefinition);

            // Update the sub details of new and changed tasks
            for (int i = 0; i < vTaskList.size(); i++) {
                // By now updateWorkflowFromSystem has copied the keys of stored assignments and
                // responses into the new tasks and added the stored assignments they lacked, so
                // the sub-detail writers below update those rows instead of inserting duplicates
                // or deleting them.
                String taskName = (String)vTaskList.get(i);
                TaskDefinition taskDefinition = (TaskDefinition)hmTasks.get(taskName);
                // Actions 1 and 2 get the same sub-detail pass. updateResponseCode checks for
                // action 2 itself and then skips deleting stored response codes.
                switch (taskDefinition.getUpdateAction()) {
                case 1:
                    updateSubTask(workflowDefinition, taskName);
                    break;
                case 2:
                    updateSubTask(workflowDefinition, taskName);
                    break;
                }
            }

        } catch (tcAPIException apiE) {
            // Any tcAPIException marks the transaction rollback-only, so rows already written by
            // earlier steps are rolled back with it. The original exception, with its code and
            // return-value map, reaches the caller.
            getSessionContext().setRollbackOnly();
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateWorkflow", "Error occurred while saving the workflow"));
            throw apiE;
        } catch (Exception e) {
            // Other exceptions also mark the rollback, but the caller receives only a plain
            // tcAPIException with their message.
            getSessionContext().setRollbackOnly();
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateWorkflow", "Error occurred while saving the workflow"));
            throw new tcAPIException(e.getMessage());
        }
    }



    /**
     * Rewrites the pkg and tos columns of a stored process from the definition. Both current row
     * versions are read first and passed, with both keys, to tcAtomicProcess, the same constructor
     * createProcess uses with null keys for a new record.
     */
    private void updateWorkflowDetails(WorkflowDefinition workflowDefinition) throws tcAPIException {
        // Update the common workflow details
        try {

            // toSqlLiteral quotes both keys. A null key becomes an unquoted null, which SQL never
            // treats as equal, so the query then finds no row.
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
                   // The stored name, read from the data object, decides whether this is a
                   // built-in process. For the listed process and resource pairs the method
                   // returns before changing anything, so their names, forms and flags stay as
                   // stored, while updateWorkflow still goes on to save their tasks.
                   tcAtomicProcess atomicProcess = new tcAtomicProcess(this, workflowDefinition.getKey(), workflowDefinition.getTosKey(), rowVersionSet.getByteArray("pkg_rowver"), rowVersionSet.getByteArray("tos_rowver"));
                    String processName = atomicProcess.getString("pkg_name");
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
                    // A rename is applied to both the stored row and the in-memory definition;
                    // updateWorkflowFromSystem later looks the process up under the new name.
                    if(modfiedName != null && !modfiedName.equals("")) {
                            atomicProcess.setString("pkg_name", modfiedName);
                            workflowDefinition.setName(modfiedName);
                    }
                    // An empty or null form key clears sdk_key to an empty string, and the
                    // description is treated the same way, so callers must send the current values
                    // back to keep them.
                    if(tableKey != null && !tableKey.equals(""))
                            atomicProcess.setString("sdk_key", tableKey);
                    else
                            atomicProcess.setString("sdk_key", "");
                    // All three flags are always written from the definition, whatever was stored
                    // before.
                    atomicProcess.setBoolean("pkg_obj_default", defaultWorkflow);
                    atomicProcess.setBoolean("tos_autosave", bAutoSave);
                    atomicProcess.setBoolean("tos_auto_prepop", bAutoPrePop);
                    if(description != null && !description.equals(""))
                        atomicProcess.setString("tos_instance_src_field", description);
                    else
                        atomicProcess.setString("tos_instance_src_field", "");

                    // On save failure, the first rejection is reported, then the first error, then
                    // a fixed message. These tcAPIExceptions pass the handler below, which only
                    // turns tcDataSetException into UpdateWorkflowError.
                    if(!atomicProcess.save()) {
                        tcError rejections[] = atomicProcess.getRejections();
                        tcError errors[] = atomicProcess.getErrors();
                        atomicProcess.removeErrorReceiver(this);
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
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateWorkflowDetails", (new StringBuffer()).append("Error occurred while updating workflow ").append(workflowDefinition.getName()).toString(), datasetE.getMessage()), datasetE);
            throw new tcAPIException("UpdateWorkflowError", "Error occurred while updating workflow");
        }
    }

    /**
     * Turns any value into a quoted SQL string literal: "it's" gives 'it''s', 42 gives '42', and
     * null gives the bare word null.
     */
    private static String toSqlLiteral(Object value) {
        // Quotes are doubled so the value stays inside the SQL literal
        return value == null ? "null" : "'" + value.toString().replace("'", "''") + "'";
    }

    /**
     * Copies stored keys into the tasks being created, matching them by name against the process
     * as it is now stored. getWorkflowDefinition throws when the name matches no stored process or
     * more than one.
     */
    private void updateWorkflowFromSystem(WorkflowDefinition workflowDefinition) throws tcAPIException {
            WorkflowDefinition systemWorkflowDefinition = getWorkflowDefinition(workflowDefinition.getName());
            ArrayList vTaskList = workflowDefinition.getTaskList();
            HashMap hmTasks = workflowDefinition.getTasks();
            for (int i = 0; i < vTaskList.size(); i++) {
                String taskName = (String) vTaskList.get(i);
                TaskDefinition browserTaskDefinition = (TaskDefinition) hmTasks.get(taskName);
                TaskDefinition systemTaskDefinition = systemWorkflowDefinition.getTask(taskName);
                // Only tasks with update action 2 that exist both in memory and in the stored
                // process are merged: assignments are matched by rule key and responses by
                // response code.
                if (browserTaskDefinition != null && systemTaskDefinition != null && browserTaskDefinition.getUpdateAction() == 2) {
                    updateAssignmentFromSystem(browserTaskDefinition, systemTaskDefinition);
                    updateResponseCodeFromSystem(browserTaskDefinition, systemTaskDefinition);
                }
            }

    }

    /**
     * Runs the sub-detail writers for one task in a fixed order: assignments, status mappings,
     * responses (which also write their generated tasks), dependencies, undo tasks, recovery
     * tasks, adapter variables and notifications. The first failure throws and the remaining
     * writers do not run; rollback is left to updateWorkflow.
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
    
    /**
     * Inserts one mil row for a new task of the process and stores the generated key on the
     * in-memory task for later steps. The handler below also catches the tcAPIExceptions raised
     * for a failed save, so callers always get CreateTaskError with a map holding the task name,
     * and the specific rejection or error text appears only in the log.
     */
    private void createTask(WorkflowDefinition workflow, String taskName)
    throws tcAPIException
    {
        try
        {
            String tosKey = workflow.getTosKey();
            TaskDefinition task = workflow.getTask(taskName);
			// A null key and an empty row version make this a new record; tosKey ties it to the
			// process template.
			tcMIL aTcMIL = new tcMIL(this,null,tosKey,new byte[0]);
			
			// Only Enable and Disable, in any case, are stored, as ENABLE or DISABLE. Every other
			// effect, such as "Field Change", is stored as NONE, and the reader later derives such
			// labels again from the task name.
			String taskEffect = task.getTaskEffect();        
			String appEffect = "NONE";
			if(taskEffect!=null && (taskEffect.equalsIgnoreCase("Enable") || taskEffect.equalsIgnoreCase("Disable")))
				appEffect = taskEffect.trim().toUpperCase();
			// Each flag and text field is copied as it is, in the same way updateTask does.
			aTcMIL.setBoolean("mil_comp_on_rec",task.isCompleteOnRecovery());        
            aTcMIL.setString("mil_description",task.getDescription());        
            aTcMIL.setString("mil_name",task.getName());        
            
            // Event handler tasks store the key directly; adapter tasks resolve their event through adp
            if (task.isEventHandler() || task.getTaskAdapterKey() == null || task.getTaskAdapterKey().trim().equals(""))
            	aTcMIL.setString("evt_key",task.getTaskAdapterKey());        
            else {
            	// An adapter task stores its adapter's event key as evt_key. When the adapter key
            	// matches no adp row, evt_key is left unset and the save goes ahead without it.
            	String query = "select evt_key from adp where adp_key = '" + task.getTaskAdapterKey().replace("'", "''") + "'";
        		tcDataSet dataSet = new tcDataSet();
        		dataSet.setQuery(getDataBase(), query);
        		dataSet.executeQuery();
        		if(dataSet.getRowCount() > 0)
        			aTcMIL.setString("evt_key",dataSet.getString("evt_key"));            	
            }
        	
            aTcMIL.setBoolean("mil_conditional",task.isConditionalTask());        
            aTcMIL.setBoolean("mil_required_complete",task.isRequiredComplete());        
            aTcMIL.setBoolean("mil_create_multiple",task.isAllowMultiple());        
            aTcMIL.setBoolean("mil_cancel_while_pending",task.isCancelWhilePending());        
            aTcMIL.setBoolean("mil_disable_manual_insert",task.isManualInsertNotAllowed());
            aTcMIL.setString("mil_app_effect",appEffect);
            aTcMIL.setString("mil_retry_period",task.getRetryPeriod());
            aTcMIL.setString("mil_retry_count",task.getRetryCount());
            aTcMIL.setString("mil_child_table_name",task.getChildTable());
            aTcMIL.setString("mil_trigger_type",task.getTriggerType());
			// A failed save reports the first rejection, then the first error, then
			// CreateTaskError, each with a map naming the task; as noted above, the handler then
			// replaces them.
			if(!aTcMIL.save()){
				
				tcError[] rejections = aTcMIL.getRejections();
				tcError[] errors = aTcMIL.getErrors();
				HashMap returnMap = new HashMap();
				returnMap.put("task", taskName);
                aTcMIL.removeErrorReceiver(this);
                if (rejections.length > 0) {
                	 apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                             "tcWorkflowDefinitionOperationsBean/createTask", "maoErrors:"
                                     + rejections[0].isDescription));
					tcAPIException aTCAPIExp = new tcAPIException(rejections[0].isCode +"", rejections[0].isDescription+"");
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
                }else if (errors.length > 0) {
                	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                             "tcWorkflowDefinitionOperationsBean/createTask", "maoErrors1:"
                                     + errors[0].isDescription));
					tcAPIException aTCAPIExp = new tcAPIException(errors[0].isCode +"", errors[0].isDescription+"");
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
				}
				else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                                    "tcWorkflowDefinitionOperationsBean/createTask", 
                                    "Error occurred while creating task " + taskName));
                    tcAPIException aTCAPIExp = new tcAPIException("CreateTaskError",
                                    "Error occurred while creating task " + taskName);
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
				}

			}
			else
				task.setKey(aTcMIL.getString("mil_key"));
        }
        catch(Exception ex)
        {
			// Every failure ends here, is logged with its cause, and becomes CreateTaskError with
			// the task name in the return-value map.
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                            "tcWorkflowDefinitionOperationsBean/createTask", 
                            "Error occurred while creating task " + taskName, 
                            ex.getMessage()), ex);
			HashMap returnMap = new HashMap();
			returnMap.put("task", taskName);
            tcAPIException aTCAPIExp = new tcAPIException("CreateTaskError", "Error occurred while creating task " + taskName);
            aTCAPIExp.setReturnValue(returnMap);
            throw aTCAPIExp;
        }
    }
    /**
     * Rewrites the mil row of an existing task. A missing key fails at once with UpdateTaskError.
     * The row version comes from a fresh read of the row, and the columns are set by the same
     * rules as in createTask, so effect and adapter are stored the same way. Unlike createTask, a
     * failed save reaches the caller with the data object's own code, since only
     * tcDataSetException is caught here.
     */
    private void updateTask(WorkflowDefinition workflow, String taskName)
    throws tcAPIException
    {
        try
        {
			TaskDefinition task = workflow.getTask(taskName);
			String tosKey = workflow.getTosKey();
			String milKey = task.getKey();
			if(milKey == null || milKey.equals(""))
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                                    "tcWorkflowDefinitionOperationsBean/updateTask", 
                                    "Error occurred while updating task " + taskName + 
                                    ", Task key is null"));
				HashMap returnMap = new HashMap();
                returnMap.put("task", taskName);
                tcAPIException aTCAPIExp = new tcAPIException("UpdateTaskError", "Error occurred while updating task");
                aTCAPIExp.setReturnValue(returnMap);
                throw aTCAPIExp;
			}
			// Only mil_rowver is used from this row; the other columns are selected but not
			// compared with the definition.
			String query = "select mil_comp_on_rec,mil_description,mil_key,mil_name,evt_key,mil_conditional,mil_required_complete,mil_create_multiple,mil_cancel_while_pending,mil_disable_manual_insert,mil_app_effect,mil_retry_period,mil_retry_count,mil_child_table_name,mil_trigger_type,mil_rowver from mil where mil_key = '" + milKey.replace("'", "''") + "'";
			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), query);
			dataSet.executeQuery();
			// Existing record: task key, template key and the row version just read.
			tcMIL aTcMIL = new tcMIL(this, milKey, tosKey, dataSet.getByteArray("mil_rowver"));
			String taskEffect = task.getTaskEffect();        
			String appEffect = "NONE";
			// The effect is reduced to ENABLE, DISABLE or NONE, as in createTask.
			if(taskEffect!=null && (taskEffect.equalsIgnoreCase("Enable") || taskEffect.equalsIgnoreCase("Disable")))
				appEffect = taskEffect.trim().toUpperCase();        	
			aTcMIL.setBoolean("mil_comp_on_rec",task.isCompleteOnRecovery());        
            aTcMIL.setString("mil_description",task.getDescription());        
            aTcMIL.setString("mil_name",task.getName());        

            // Event handler tasks and tasks without an adapter key store the key directly; adapter
            // tasks look up their event key, as in createTask.
            if (task.isEventHandler() || task.getTaskAdapterKey() == null || task.getTaskAdapterKey().trim().equals(""))
            	aTcMIL.setString("evt_key",task.getTaskAdapterKey());
            else {
            	query = "select evt_key from adp where adp_key = '" + task.getTaskAdapterKey().replace("'", "''") + "'";
        		dataSet = new tcDataSet();
        		dataSet.setQuery(getDataBase(), query);
        		dataSet.executeQuery();
        		if(dataSet.getRowCount() > 0)
        			aTcMIL.setString("evt_key",dataSet.getString("evt_key"));
			}
        	
            aTcMIL.setBoolean("mil_conditional",task.isConditionalTask());        
            aTcMIL.setBoolean("mil_required_complete",task.isRequiredComplete());        
            aTcMIL.setBoolean("mil_create_multiple",task.isAllowMultiple());        
            aTcMIL.setBoolean("mil_cancel_while_pending",task.isCancelWhilePending());        
            aTcMIL.setBoolean("mil_disable_manual_insert",task.isManualInsertNotAllowed());
            aTcMIL.setString("mil_app_effect",appEffect);            
            aTcMIL.setString("mil_retry_period",task.getRetryPeriod());
            aTcMIL.setString("mil_retry_count",task.getRetryCount());
            aTcMIL.setString("mil_child_table_name",task.getChildTable());
            aTcMIL.setString("mil_trigger_type",task.getTriggerType());
        	// On failure, the first rejection or error code is passed on, else UpdateTaskError,
        	// each with a map naming the task.
        	if(!aTcMIL.save()){
			
				tcError[] rejections = aTcMIL.getRejections();
				tcError[] errors = aTcMIL.getErrors();
                aTcMIL.removeErrorReceiver(this);
				HashMap returnMap = new HashMap();
				returnMap.put("task", taskName);				
				if (rejections.length > 0) {
                	 apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                             "tcWorkflowDefinitionOperationsBean/updateTask", "maoErrors:"
                                     + rejections[0].isDescription));
					tcAPIException aTCAPIExp = new tcAPIException(rejections[0].isCode +"", rejections[0].isDescription+"");
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
                }else if (errors.length > 0) {
                	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                             "tcWorkflowDefinitionOperationsBean/updateTask", "maoErrors1:"
                                     + errors[0].isDescription));
					tcAPIException aTCAPIExp = new tcAPIException(errors[0].isCode +"", errors[0].isDescription+"");
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
				}
				else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                                    "tcWorkflowDefinitionOperationsBean/updateTask", 
                                    "Error occurred while updating task " + taskName));
                    tcAPIException aTCAPIExp = new tcAPIException("UpdateTaskError", "Error occurred while updating task");
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
				}

			}			
        }
		catch (tcDataSetException exp) {
			// Database failures become UpdateTaskError with the task name.
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                            "tcWorkflowDefinitionOperationsBean/updateTask", 
                            "Error occurred while updating task " + taskName, 
                            exp.getMessage()), exp);
			HashMap returnMap = new HashMap();
			returnMap.put("task", taskName);
            tcAPIException aTCAPIExp = new tcAPIException("UpdateTaskError", "Error occurred while updating task");
            aTCAPIExp.setReturnValue(returnMap);
            throw aTCAPIExp;
        } 
    }
    
    /**
     * Deletes the mil row of a removed task using its current row version. A task without a key
     * fails with DeleteTaskError; updateWorkflow only calls this for tasks that have one.
     */
    private void deleteTask(WorkflowDefinition workflow, String taskName, TaskDefinition task)
    throws tcAPIException
    {
        try
        {
        	String tosKey = workflow.getTosKey();
			String milKey = task.getKey();
			if(milKey == null || milKey.equals(""))
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                                    "tcWorkflowDefinitionOperationsBean/deleteTask", 
                                    "Error occurred while deleting task " + taskName + 
                                    ", Task key is null"));
				HashMap returnMap = new HashMap();
                returnMap.put("task", taskName);
                tcAPIException aTCAPIExp = new tcAPIException("DeleteTaskError", "Error occurred while deleting task");
                aTCAPIExp.setReturnValue(returnMap);
                throw aTCAPIExp;
			}
			// Reads only the row version, which the delete needs.
			String query = "select mil_key,mil_rowver from mil where mil_key = '" + milKey.replace("'", "''") + "'";
			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), query);
			dataSet.executeQuery();
			tcMIL aTcMIL = new tcMIL(this, milKey, tosKey, dataSet.getByteArray("mil_rowver"));
			// A failed delete reports the first rejection, then the first error, then
			// DeleteTaskError, each with a map naming the task.
			if(!aTcMIL.delete()){
			
				tcError[] rejections = aTcMIL.getRejections();
				tcError[] errors = aTcMIL.getErrors();
                aTcMIL.removeErrorReceiver(this);
				HashMap returnMap = new HashMap();
				returnMap.put("task", taskName);				
				if (rejections.length > 0) {
                	 apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                             "tcWorkflowDefinitionOperationsBean/deleteTask", "maoErrors:"
                                     + rejections[0].isDescription));
					tcAPIException aTCAPIExp = new tcAPIException(rejections[0].isCode +"", rejections[0].isDescription+"");
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
                }else if (errors.length > 0) {
                	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                             "tcWorkflowDefinitionOperationsBean/deleteTask", "maoErrors1:"
                                     + errors[0].isDescription));
					tcAPIException aTCAPIExp = new tcAPIException(errors[0].isCode +"", errors[0].isDescription+"");
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
				}
				else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                                    "tcWorkflowDefinitionOperationsBean/deleteTask", 
                                    "Error occurred while deleting task " + taskName));
                    tcAPIException aTCAPIExp = new tcAPIException("DeleteTaskError", "Error occurred while deleting task");
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
				}

			}
        }
		catch (tcDataSetException exp) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                            "tcWorkflowDefinitionOperationsBean/deleteTask", 
                            "Error occurred while deleting task " + taskName , 
                            exp.getMessage()), exp);
			HashMap returnMap = new HashMap();
			returnMap.put("task", taskName);
            tcAPIException aTCAPIExp = new tcAPIException("DeleteTaskError", "Error occurred while deleting task");
            aTCAPIExp.setReturnValue(returnMap);
            throw aTCAPIExp;
        } 

    } //$NON-NLS-1$

   /**
    * Updates the rule assignments of the task and their adapter variable mappings in the database.
    * @param taskDefinition The task definition holding the assignments
    * @throws tcAPIException it throws the exception when error occurs.
    */
   private void updateAssignment(TaskDefinition taskDefinition)
            throws tcAPIException
   {

      // The method first deletes stored assignments that the definition no longer lists, then
      // inserts or updates each listed assignment, and for each of those brings its adapter
      // mappings in line.
      try
      {

         // These variables are reused across the loops; advKey and mavKey hold the keys of the
         // mapping row being handled.
         tcMAV mavObj;
         tcRML rmlObj;
         String advKey = "";
         String rmlKey = "";
         String mavKey = "";
         String taskKey = taskDefinition.getKey();

         // A task without a key cannot own assignments. updateWorkflow calls this only after
         // createTask has set the keys of new tasks.
         if ((taskKey == null) || (taskKey.equals("")))
         {
            // the error message to be inserted in the log file
            String logErrMsg = "Error occurred while processing task assignment for " +
                               "task " + taskDefinition.getName() + ", Task key is null";

            // Logging the error
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                      "tcWorkflowDefinitionOperationsBean/updateAssignment", logErrMsg));


            HashMap error_params = new HashMap();
  error_params.put("task",taskDefinition.getName());

           tcAPIException e = new tcAPIException("TaskAssignmentError", "Error occurred while processing task assignments for " +
                                                      "task " +
                                                      taskDefinition.getName());
            e.setReturnValue(error_params);
            throw e;
         }

         String queryString = "";
         // toNumericKey normalises the task key, so " 042" becomes 42. A non-numeric key throws
         // NumberFormatException, which the last handler turns into TaskAssignmentError.
         queryString = "select rml_key,rul_key,rml_rowver " +
                       "from rml where mil_key = " + toNumericKey(taskKey);

         tcDataSet ds = new tcDataSet();
         ds.setQuery(getDataBase(), queryString);
         ds.executeQuery();

         // Hashmap to hold the key of the existing records and the corresponding row number
         // in the query result
         HashMap keyHash = new HashMap();

         // keyHash maps each stored rml_key to its row index, so a row can be revisited later with
         // goToRow for its rul_key and row version.
         for (int i = 0; i < ds.getRowCount(); i++)
         {
        	 ds.goToRow(i);
             keyHash.put(ds.getString("rml_key"), new Integer(i));
         }

         // Holds the keys of the task assignments of the definition
         Vector assignmentKeys = new Vector();

         HashMap taskassgn = taskDefinition.getTaskAssignments();
         // The map keys are sorted in natural order before both passes, so assignments are handled
         // in ascending key order; the reader keys assignments by priority.
         Object[] sortedKeys = taskassgn.keySet().toArray();

         Arrays.sort(sortedKeys);
         TaskAssignment ta = null;

         // Iterate through all the TaskAssignment Objects
         for (int i = 0; i < sortedKeys.length; i++)
         {
            ta = (TaskAssignment) taskassgn.get(sortedKeys[i]);
            // Only assignments that are already stored carry a key; new ones are handled in the
            // second pass.
            if (null != ta.getKey())
               assignmentKeys.add(ta.getKey());
         }

         Iterator iterator = keyHash.keySet().iterator();

         // Iterate through all the existing records for the rule , task
         while (iterator.hasNext())
         {
            rmlKey = (String) iterator.next();

            // Moves the data set to this assignment's stored row before its columns are read.
            ds.goToRow(((Integer) keyHash.get(rmlKey)).intValue());

            // To get the rule name
            String rulname = "select rul_key,rul_name from rul where rul_key = " +
                             ds.getString("rul_key");
            // The rule name is fetched only so that error messages and maps can name the
            // assignment.
            tcDataSet ruleData = new tcDataSet();
            ruleData.setQuery(getDataBase(), rulname);
            ruleData.executeQuery();

            String ruleName = "";
            for (int k = 0; k < ruleData.getRowCount(); k++)
            {
               ruleData.goToRow(0);
               ruleName = ruleData.getString("rul_name");
            }

            // Stored rows whose rul_key is "1" are never deleted here, even when the definition no
            // longer lists them. Every other stored assignment missing from the definition is
            // removed together with its adapter mappings.
            String rmlRul = ds.getString("rul_key");

            // Existing assignments that are no longer in the definition are deleted
            if (!rmlRul.equals("1") && !assignmentKeys.contains(rmlKey))
            {
                  // The assignment's adapter mappings, matched on both task key and rml key, are
                  // deleted first, and only then the assignment row itself.
                  String getMappingQuery = "select mav.mav_key, " +
                                           "mav.mil_key, " +
                                           "mav.adv_key, " +
                                           "mav.mav_rowver " +
                                           "from mav " +
                                           "where mav.mil_key=" + toNumericKey(taskKey) + " and mav.rml_key=" +
                                           toNumericKey(rmlKey);

                  tcDataSet mavDs = new tcDataSet();
                  mavDs.setQuery(getDataBase(), getMappingQuery);
                  mavDs.executeQuery();

                  for (int j = 0; j < mavDs.getRowCount(); j++)
                  {
                     mavDs.goToRow(j);
                     advKey = mavDs.getString("adv_key");
                     mavKey = mavDs.getString("mav_key");

                     // tcMAV identifies the row by mapping key, task key and adapter variable key,
                     // plus the row version just read.
                     mavObj = new tcMAV(this, 
                           mavKey, 
                           taskKey, 
                           advKey, 
                           mavDs.getByteArray("mav_rowver"));

                     if (!mavObj.delete())
                     {
                        tcError[] maoRejections = mavObj.getRejections();
                        tcError[] maoErrors = mavObj.getErrors();
                        mavObj.removeErrorReceiver(this);

                        // To get the  name of the adapter variable
                        String adVar = "select adv_key,adv_name from adv where adv_key = " +
                                       advKey;
                        // The adapter variable name is looked up only for the error map and
                        // message.
                        tcDataSet advList = new tcDataSet();
                        advList.setQuery(getDataBase(), adVar);
                        advList.executeQuery();

                        String adapterVariableName = "";
                        for (int k = 0; k < advList.getRowCount(); k++)
                        {
                           advList.goToRow(0);
                           adapterVariableName = advList.getString("adv_name");
                        }

                        // Error maps carry the task name, the rule name and, for mapping failures,
                        // the adapter variable name. The exception uses the first rejection, else
                        // the first error, else a fixed code naming the operation.
                        HashMap error_params = new HashMap();
                        error_params.put("task",taskDefinition.getName());
                        error_params.put("assignment",ruleName);
                        error_params.put("adapterVariableName",adapterVariableName);

                        if (maoRejections.length > 0)
                        {

                           apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                     "maoErrors:" + maoRejections[0].isDescription));

                           tcAPIException te = new tcAPIException(maoRejections[0].isCode + "",
                                                                  maoRejections[0].isDescription +
                                                                  "");
                           te.setReturnValue(error_params);
                           throw te;
                        }

                        else if (maoErrors.length > 0)
                        {

                           apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                     "maoErrors1:" + maoErrors[0].isDescription));

                           tcAPIException te = new tcAPIException(maoErrors[0].isCode +
                                                                   "",
                                                                   maoErrors[0].isDescription +
                                                                   "");
                           te.setReturnValue(error_params);
                           throw te;
                        }

                        // the error message to be inserted in the log file
                        String logErrMsg = "Error occurred while deletion of adapter variable during " +
                                           "updating task assignment for rule " + ruleName +
                                           " for task " + taskDefinition.getName();

                        // Logging the error
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment", logErrMsg));

                        tcAPIException e = new tcAPIException("UpdateTaskAssignmentDeleteAdapterVariableError",
                                                              "Error occurred while deletion of adapter variable during " +
                                                              "updating task assignment for rule " +
                                                              ruleName + " for task " +
                                                              taskDefinition.getName());
                        e.setReturnValue(error_params);
                        throw e;
                     }

                  } // End for loop to delete the adapter mappings connected to that rule of that task

                  // delete the existing record
                  rmlObj = new tcRML(this, 
                        ds.getString("rul_key"), 
                        taskKey, 
                        ds.getByteArray("rml_rowver"));

                  // The assignment row is deleted through tcRML, which is identified by rule key
                  // and task key rather than by rml_key, together with the stored row version.
                  if (!rmlObj.delete())
                  {
                     tcError[] deRejections = rmlObj.getRejections();
                     tcError[] deErrors = rmlObj.getErrors();
                     rmlObj.removeErrorReceiver(this);

                     HashMap error_params = new HashMap();
                     error_params.put("task",taskDefinition.getName());
                     error_params.put("assignment",ruleName);

                     if (deRejections.length > 0)
                     {

                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  "maoErrors:" + deRejections[0].isDescription));

                        tcAPIException te = new tcAPIException(deRejections[0].isCode + "",
                                                               deRejections[0].isDescription + "");
                        te.setReturnValue(error_params);
                        throw te;
                     }

                     else if (deErrors.length > 0)
                     {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  "maoErrors1:" + deErrors[0].isDescription));

                        tcAPIException te = new tcAPIException(deErrors[0].isCode + "",
                                                                deErrors[0].isDescription + "");
                        te.setReturnValue(error_params);
                        throw te;
                     }

                     // the error message to be inserted in the log file
                     String logErrMsg = "Error occurred while updating task assignment for task " +
                                        taskDefinition.getName();

                     // Logging the error
                     apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                               "tcWorkflowDefinitionOperationsBean/updateAssignment",
                               logErrMsg));

                     // Reached only when the delete failed without any rejection or error entries.
                     tcAPIException e = new tcAPIException("DeleteTaskAssignmentError",
                                                           "Error occurred while deleting task assignment for " +
                                                           "rule " + ruleName +
                                                           " for task " +
                                                           taskDefinition.getName());

                     e.setReturnValue(error_params);
                     throw e;

                  } // end if(!rmlObj.delete())

            }
         }

         /* .... while(iterator.hasNext()) */

         // Inserting or updating each TaskAssignment and its adapter mappings
         for (int i = 0; i < sortedKeys.length; i++)
         {
            // Second pass: each assignment in the definition is inserted or updated, and then its
            // adapter mappings are brought in line.
            ta = (TaskAssignment) taskassgn.get(sortedKeys[i]);

            String taskAssnKey = ta.getKey();

            // A null key marks a new assignment. The adapter's event key is looked up, and the
            // in-memory status is translated back to the stored spelling ("ready" to "Ready",
            // "mappingIncomplete" to "Mapping Incomplete"), the reverse of the reader. Without an
            // adapter key, evt_key and adp_status are both saved as empty strings.
            if (taskAssnKey == null)
            {
               // Inserting the TaskAssignment  if it is a new entry
               String adapterKey = ta.getAssignmentAdapterKey();
               String evtKey = "";
               String adapterStatus = "";

               if (adapterKey != null && !adapterKey.trim().equals(""))
               {
                  String eventKey1 = "select adp_key,evt_key from adp " +
                                     "where adp_key = " + toNumericKey(adapterKey);

                  tcDataSet adapter = new tcDataSet();
                  adapter.setQuery(getDataBase(), eventKey1);
                  adapter.executeQuery();

                  for (int j = 0; j < adapter.getRowCount(); j++)
                  {
                     adapter.goToRow(j);
                     evtKey = adapter.getString("evt_key");
                  }

                  adapterStatus = ta.getAdapterStatus();

                  if (adapterStatus != null &&
                      adapterStatus.equals("ready"))
                  {
                     adapterStatus = "Ready";
                  }

                  else if (adapterStatus != null &&
                           adapterStatus.equals("mappingIncomplete"))
                  {
                     adapterStatus = "Mapping Incomplete";
                  }
               }

               // New record: rule key, task key and an empty row version. After a successful save
               // the generated rml_key is put on the assignment, and the mapping query below needs
               // it.
               rmlObj = new tcRML(this, 
                     ta.getRuleKey(), 
                     taskKey, 
                     new byte[0]);

               // Every assignment field is written from the in-memory object as it is.
               rmlObj.setString("evt_key", evtKey);
               rmlObj.setString("adp_status", adapterStatus);
               rmlObj.setString("emd_key", ta.getEmailTemplateKey());
               rmlObj.setString("rml_escalation_time", ta.getEscalationTime());
               rmlObj.setString("ugp_key", ta.getGroupKey());
               rmlObj.setString("rml_priority", ta.getPriority());
               rmlObj.setBoolean("rml_sendmail", ta.isSendEmail());
               rmlObj.setString("rml_target_type", ta.getTargetType());
               rmlObj.setString("usr_key", ta.getUserKey());

               // On failure, the first rejection, the first error or CreateTaskAssignmentError is
               // thrown, with a map naming task and rule.
               if (!rmlObj.save())
               {
                  tcError[] rmlRejections = rmlObj.getRejections();
                  tcError[] rmlErrors = rmlObj.getErrors();
                  rmlObj.removeErrorReceiver(this);

                  HashMap error_params = new HashMap();
                  error_params.put("task",taskDefinition.getName());
                  error_params.put("assignment",ta.getRuleName());

                  if (rmlRejections.length > 0)
                  {

                     apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                               "tcWorkflowDefinitionOperationsBean/updateAssignment",
                               "maoErrors:" + rmlRejections[0].isDescription));

                     tcAPIException te = new tcAPIException(rmlRejections[0].isCode + "",
                                                            rmlRejections[0].isDescription + "");
                     te.setReturnValue(error_params);
                     throw te;
                  }

                  else if (rmlErrors.length > 0)
                  {
                     apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                               "tcWorkflowDefinitionOperationsBean/updateAssignment",
                               "maoErrors1:" + rmlErrors[0].isDescription));

                     tcAPIException te = new tcAPIException(rmlErrors[0].isCode + "",
                                                             rmlErrors[0].isDescription + "");
                     te.setReturnValue(error_params);
                     throw te;
                  }

                  // the error message to be inserted in the log file
                  String logErrMsg = "Error occurred while creating task assignment for rule " +
                                     ta.getRuleName() + " for task " +
                                     taskDefinition.getName();

                  // Logging the error
                  apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcWorkflowDefinitionOperationsBean/updateAssignment",
                            logErrMsg));

                  tcAPIException e = new tcAPIException("CreateTaskAssignmentError",
                					   "Error occurred while creating task assignment for " +
                                                                                                                  "rule " +
                                                                                                                  ta.getRuleName() +
                                                                                                                  " for task " +
                                                                                                                  taskDefinition.getName());
                  e.setReturnValue(error_params);
                  throw e;

               } // end if(!rmlObj.save())

               // Setting the key of the added TaskAssignment
               ta.setKey(rmlObj.getString("rml_key"));

            } // end if(taskAssnKey==null)
            else
            {
               // Updates the TaskAssignment if it is already stored

               if (keyHash.containsKey(taskAssnKey))
               {
                  // A keyed assignment is rewritten only when its key is among the task's stored
                  // rows. A key from anywhere else skips the row update, but its mappings are
                  // still processed below.
                  String adapterKey = ta.getAssignmentAdapterKey();
                  String evtKey = "";
                  String adapterStatus = "";

                  // The event key and status are derived exactly as on insert.
                  if (adapterKey != null && !adapterKey.trim().equals(""))
                  {
                     String eventKey1 = "select adp_key,evt_key from adp " +
                                        "where adp_key = " + toNumericKey(adapterKey);

                     tcDataSet adapter = new tcDataSet();
                     adapter.setQuery(getDataBase(), eventKey1);
                     adapter.executeQuery();

                     for (int j = 0; j < adapter.getRowCount(); j++)
                     {
                        adapter.goToRow(j);
                        evtKey = adapter.getString("evt_key");
                     }

                     adapterStatus = ta.getAdapterStatus();

                     if (adapterStatus != null &&
                         adapterStatus.equals("ready"))
                     {
                        adapterStatus = "Ready";
                     }

                     else if (adapterStatus != null &&
                              adapterStatus.equals("mappingIncomplete"))
                     {
                        adapterStatus = "Mapping Incomplete";
                     }
                  }

                  // Moves to the stored row so that its current row version goes into tcRML.
                  ds.goToRow(((Integer) keyHash.get(taskAssnKey)).intValue());

                  rmlObj = new tcRML(this, 
                        ta.getRuleKey(), 
                        taskKey, 
                        ds.getByteArray("rml_rowver"));

                  // The key is set along with the same fields as on insert.
                  rmlObj.setString("rml_key", ta.getKey());
                  rmlObj.setString("evt_key", evtKey);
                  rmlObj.setString("adp_status", adapterStatus);
                  rmlObj.setString("emd_key", ta.getEmailTemplateKey());
                  rmlObj.setString("rml_escalation_time",
                                   ta.getEscalationTime());
                  rmlObj.setString("ugp_key", ta.getGroupKey());
                  rmlObj.setString("rml_priority", ta.getPriority());
                  rmlObj.setBoolean("rml_sendmail", ta.isSendEmail());
                  rmlObj.setString("rml_target_type", ta.getTargetType());
                  rmlObj.setString("usr_key", ta.getUserKey());

                  // On failure, the first rejection, the first error or UpdateTaskAssignmentError
                  // is thrown, with a map naming task and rule.
                  if (!rmlObj.save())
                  {
                     tcError[] rmlRejections = rmlObj.getRejections();
                     tcError[] rmlErrors = rmlObj.getErrors();
                     rmlObj.removeErrorReceiver(this);

                     HashMap error_params = new HashMap();
                     error_params.put("task",taskDefinition.getName());
                     error_params.put("assignment",ta.getRuleName());

                     if (rmlRejections.length > 0)
                     {

                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  "maoErrors:" + rmlRejections[0].isDescription));

                        tcAPIException te = new tcAPIException(rmlRejections[0].isCode + "",
                                                               rmlRejections[0].isDescription + "");
                        te.setReturnValue(error_params);
                        throw te;
                     }

                     else if (rmlErrors.length > 0)
                     {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  "maoErrors1:" + rmlErrors[0].isDescription));

                        tcAPIException te = new tcAPIException(rmlErrors[0].isCode + "",
                                                                rmlErrors[0].isDescription + "");
                        te.setReturnValue(error_params);
                        throw te;
                     }

                     // the error message to be inserted in the log file
                     String logErrMsg = "Error occurred while updating task assignment for rule " +
                                        ta.getRuleName() + " for task " +
                                        taskDefinition.getName();

                     // Logging the error
                     apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                               "tcWorkflowDefinitionOperationsBean/updateAssignment",
                               logErrMsg));

                     tcAPIException e = new tcAPIException("UpdateTaskAssignmentError",
                        								   "Error occurred while updating task assignment for " +
                                                                                                                          "rule " +
                                                                                                                          ta.getRuleName() +
                                                                                                                          " for task " +
                                                                                                                          taskDefinition.getName());

                     e.setReturnValue(error_params);
                     throw e;
                  }

               }

               // end for taskAssn modified
            }

            // Loads the stored mappings of this assignment for this task. The key the insert above
            // just set is used for new assignments.
            String getMappingQuery = "select mav.mav_key, " +
                                     "mav.mil_key, " + "mav.adv_key, " +
                                     "mav.mav_map_to, " +
                                     "mav.mav_map_qualifier, " +
                                     "mav.mav_map_value, " +
                                     "mav.mav_display_value, " +
                                     "mav.mav_field_length, " +
                                     "mav.mav_udf, " + "mav.spd_key, " +
                                     "mav.svd_key," +
                                     "mav.svr_key, " +
                                     "mav.mav_map_old_value, " +
                                     "mav.mav_map_child_table_name, " +
                                     "mav.mav_rowver " + "from mav " +
                                     "where mav.mil_key=" + toNumericKey(taskKey) +
                                     " and mav.rml_key=" +
                                     toNumericKey(ta.getKey());

            tcDataSet mavDs = new tcDataSet();
            mavDs.setQuery(getDataBase(), getMappingQuery);
            mavDs.executeQuery();

            // A null mapping set is treated as empty, so every stored mapping of the assignment is
            // then deleted and nothing is inserted.
            HashSet aaMappings = ta.getAssignmentAdapterMappings();

            if (aaMappings == null)
            {
               aaMappings = new HashSet();
            }

            AdapterMapping aam = null;

            // Each stored mapping is matched to the in-memory mapping with the same adapter
            // variable key. No match, or a match whose key differs from the stored mav_key,
            // deletes the row; a match with the same key updates it. For example, an in-memory
            // mapping of variable 7 with no key, against stored row 30 for variable 7, deletes row
            // 30, and the insert loop below adds the new one.
            for (int j = 0; j < mavDs.getRowCount(); j++)
            {
               mavDs.goToRow(j);
               advKey = mavDs.getString("adv_key");
               mavKey = mavDs.getString("mav_key");

               boolean remove = false;
               boolean update = false;
               String temp_akey;
               String temp_mkey;
               aam = null;

               // Used Iterator to get the corresponding AdapterMapping for the adapterVariableKey
               for (Iterator it = aaMappings.iterator(); it.hasNext();)
               {
                   aam = (AdapterMapping) it.next();

                  temp_akey = aam.getAdapterVariableKey();
                  temp_mkey = aam.getKey();

                  // Non-matching entries reset aam to null, so only a real match is left in it
                  // after the loop.
                  if (temp_akey == null||!(temp_akey.equals(advKey)))
                  {
                	  aam = null;
                	  continue;
                  }

                  remove = true;

                  if (temp_mkey != null && temp_mkey.equals(mavKey))
                  {
                     update = true;
                  }

                  break;

               }

               // The delete branch: no in-memory mapping for this variable, or one with a
               // different key.
               if ((remove == false) || (update == false))
               {
                  // delete the existing record in MAV of DB
                  mavObj = new tcMAV(this, 
                        mavKey, 
                        taskKey, 
                        advKey, 
                        mavDs.getByteArray("mav_rowver"));

                  if (!mavObj.delete())
                  {
                     tcError[] maoRejections = mavObj.getRejections();
                     tcError[] maoErrors = mavObj.getErrors();
                     mavObj.removeErrorReceiver(this);

                     // TO get the name of the adapter variable
                     String adVar = "select adv_key,adv_name " +
                                    "from adv where adv_key = " + advKey;

                     tcDataSet advList = new tcDataSet();
                     advList.setQuery(getDataBase(), adVar);
                     advList.executeQuery();

                     String adapterVariableName = "";

                     for (int k = 0; k < advList.getRowCount(); k++)
                     {
                        advList.goToRow(0);
                        adapterVariableName = advList.getString("adv_name");
                     }

                     HashMap error_params = new HashMap();
                     error_params.put("task",taskDefinition.getName());
                     error_params.put("assignment",ta.getRuleName());
                     error_params.put("adapterVariableName",adapterVariableName);


                     if (maoRejections.length > 0)
                     {

                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  "maoErrors:" + maoRejections[0].isDescription));

                        tcAPIException te = new tcAPIException(maoRejections[0].isCode + "",
                                                               maoRejections[0].isDescription + "");
                        te.setReturnValue(error_params);
                        throw te;

                     }

                     else if (maoErrors.length > 0)
                     {

                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  "maoErrors1:" + maoErrors[0].isDescription));

                        tcAPIException te = new tcAPIException(maoErrors[0].isCode + "",
                                                                maoErrors[0].isDescription + "");
                        te.setReturnValue(error_params);
                        throw te;
                     }

                     // the error message to be inserted in the log file
                     String logErrMsg = "Error occurred while deletion of adapter variable during " +
                                        "updating task assignment for rule " +
                                        ta.getRuleName() + " for task " +
                                        taskDefinition.getName();

                     // Logging the error
                     apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                               "tcWorkflowDefinitionOperationsBean/updateAssignment",
                               logErrMsg));

                     tcAPIException e = new tcAPIException("UpdateTaskAssignmentDeleteAdapterVariableError",
                                                           "Error occurred while deletion of adapter variable during " +
                                                           "updating task assignment for rule " +
                                                           ta.getRuleName() +
                                                           " for task " +
                                                           taskDefinition.getName());
                     e.setReturnValue(error_params);
                     throw e;

                  }

               } 


               // An update keeps the stored key and rewrites every mapped value from the in-memory
               // mapping; mav_udf is always cleared to an empty string.
               if (update && aam!=null)
               {
                  mavObj = new tcMAV(this, 
                        mavKey, 
                        taskKey, 
                        advKey, 
                        mavDs.getByteArray("mav_rowver"));

                  mavObj.setString("mav_key", mavKey);
                  mavObj.setString("mil_key", taskKey);
                  mavObj.setString("adv_key", advKey);
                  mavObj.setString("rml_key", ta.getKey());
                  mavObj.setString("mav_map_to", aam.getMapTo());
                  mavObj.setString("mav_map_qualifier",
                                   aam.getMappingQualifier());
                  mavObj.setString("mav_map_value", aam.getValue());
                  mavObj.setString("mav_display_value",
                                   aam.getDisplayValue());
                  mavObj.setString("mav_field_length",
                                   aam.getFieldLength());
                  mavObj.setString("mav_udf", "");
                  mavObj.setString("spd_key",
                                   aam.getItResourceDefPropertyKey());
                  mavObj.setString("svd_key", aam.getItResourceDefKey());
                  mavObj.setString("svr_key", aam.getItResourceKey());
                  mavObj.setString("mav_map_old_value",
                                   aam.getOldValue());
                  mavObj.setString("mav_map_child_table_name",
                                   aam.getChildTableName());

                  // On failure, the first rejection, the first error or
                  // UpdateTaskAssignmentUpdateAdapterVariableError is thrown, with the variable
                  // name in the map.
                  if (!mavObj.save())
                  {
                     tcError[] maoRejections = mavObj.getRejections();
                     tcError[] maoErrors = mavObj.getErrors();
                     mavObj.removeErrorReceiver(this);

                     // To get the name of the adapter variable
                     String adVar = "select adv_key,adv_name " +
                                    "from adv where adv_key = " + advKey;

                     tcDataSet advList = new tcDataSet();
                     advList.setQuery(getDataBase(), adVar);
                     advList.executeQuery();

                     String adapterVariableName = "";

                     for (int k = 0; k < advList.getRowCount(); k++)
                     {
                        advList.goToRow(0);
                        adapterVariableName = advList.getString("adv_name");
                     }

                     HashMap error_params = new HashMap();
                     error_params.put("task",taskDefinition.getName());
                     error_params.put("assignment",ta.getRuleName());
                     error_params.put("adapterVariableName",adapterVariableName);

                     if (maoRejections.length > 0)
                     {

                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  "maoErrors:" + maoRejections[0].isDescription));

                        tcAPIException te = new tcAPIException(maoRejections[0].isCode + "",
                                                               maoRejections[0].isDescription + "");
                        te.setReturnValue(error_params);
                        throw te;

                     }

                     else if (maoErrors.length > 0)
                     {

                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  "maoErrors1:" + maoErrors[0].isDescription));

                        tcAPIException te = new tcAPIException(maoErrors[0].isCode + "",
                                                                maoErrors[0].isDescription + "");
                        te.setReturnValue(error_params);
                        throw te;
                     }

                     // the error message to be inserted in the log file
                     String logErrMsg = "Error occurred while updating of adapter variable during " +
                                        "updating task assignment for rule " +
                                        ta.getRuleName() + " for task " +
                                        taskDefinition.getName();

                     // Logging the error
                     apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                               "tcWorkflowDefinitionOperationsBean/updateAssignment",
                               logErrMsg));

                     tcAPIException e = new tcAPIException("UpdateTaskAssignmentUpdateAdapterVariableError",
                                                           "Error occurred while updating of adapter variable during " +
                                                           "updating task assignment for rule " +
                                                           ta.getRuleName() +
                                                           " for task " +
                                                           taskDefinition.getName());
                     e.setReturnValue(error_params);
                     throw e;
                  }
               }

            }

            // Inserts the in-memory mappings that are marked mapped and have no key yet. The
            // unmapped placeholders the reader adds are never stored.
            Iterator it = aaMappings.iterator();
            AdapterMapping aam_1;

            // New Mappings not included in the record
            while (it.hasNext())
            {
               aam_1 = (AdapterMapping) it.next();
               advKey = aam_1.getAdapterVariableKey();

               if (aam_1.isMapped())
               {
                  if (aam_1.getKey() == null || aam_1.getKey().equals(""))
                  {
                     // New mav record: all three keys are null and the row version is empty, while
                     // task, variable and rml key are set as fields.
                     mavObj = new tcMAV(this, null, null, 
                    		 null, new byte[0]);

                     mavObj.setString("mil_key", taskKey);
                     mavObj.setString("adv_key", advKey);
                     mavObj.setString("rml_key", ta.getKey());
                     mavObj.setString("mav_map_to", aam_1.getMapTo());
                     mavObj.setString("mav_map_qualifier", aam_1.getMappingQualifier());
                     mavObj.setString("mav_map_value", aam_1.getValue());
                     mavObj.setString("mav_display_value",aam_1.getDisplayValue());
                     mavObj.setString("mav_field_length",aam_1.getFieldLength());

                     mavObj.setString("mav_udf", "");
                     mavObj.setString("spd_key",aam_1.getItResourceDefPropertyKey());
                     mavObj.setString("svd_key", aam_1.getItResourceDefKey());
                     mavObj.setString("svr_key", aam_1.getItResourceKey());
                     mavObj.setString("mav_map_old_value",aam_1.getOldValue());
                     mavObj.setString("mav_map_child_table_name",aam_1.getChildTableName());

                     // On failure, the variable name is looked up for the map, and the first
                     // rejection, the first error or
                     // UpdateTaskAssignmentInsertAdapterVariableError is thrown.
                     if (!mavObj.save())
                     {
                        tcError[] maoRejections = mavObj.getRejections();
                        tcError[] maoErrors = mavObj.getErrors();
                        mavObj.removeErrorReceiver(this);

                        // To get the name of the adapter variable
                        String adVar = "select adv_key,adv_name from adv " +
                                       "where adv_key = " + toNumericKey(advKey);

                        tcDataSet advList = new tcDataSet();
                        advList.setQuery(getDataBase(), adVar);
                        advList.executeQuery();

                        String adapterVariableName = "";

                        for (int k = 0; k < advList.getRowCount(); k++)
                        {
                           advList.goToRow(0);
                           adapterVariableName = advList.getString("adv_name");
                        }

                        HashMap error_params = new HashMap();
                        error_params.put("task",taskDefinition.getName());
                        error_params.put("assignment",ta.getRuleName());
                        error_params.put("adapterVariableName",adapterVariableName);

                        if (maoRejections.length > 0)
                        {

                           apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                     "maoErrors:" + maoRejections[0].isDescription));

                           tcAPIException te = new tcAPIException(maoRejections[0].isCode + "",
                                                                  maoRejections[0].isDescription +
                                                                  "");
                           te.setReturnValue(error_params);
                           throw te;

                        }

                        else if (maoErrors.length > 0)
                        {

                           apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                     "maoErrors1:" + maoErrors[0].isDescription));

                           tcAPIException te = new tcAPIException(maoErrors[0].isCode +
                                                                   "",
                                                                   maoErrors[0].isDescription +
                                                                   "");
                           te.setReturnValue(error_params);
                           throw te;
                        }

                        // the error message to be inserted in the log file
                        String logErrMsg = "Error occurred while inserting adapter variable during " +
                                           "updating task assignment for rule " +
                                           ta.getRuleName() + " for task " +
                                           taskDefinition.getName();

                        // Logging the error
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                  "tcWorkflowDefinitionOperationsBean/updateAssignment",
                                  logErrMsg));

                        tcAPIException e = new tcAPIException("UpdateTaskAssignmentInsertAdapterVariableError",
                                                              "Error occurred while inserting adapter variable during " +
                                                              "updating task assignment for rule " +
                                                              ta.getRuleName() +
                                                              " for task " +
                                                              taskDefinition.getName());
                        e.setReturnValue(error_params);
                        throw e;

                     }

                  } // if key is null or empty

               }

            }

         }

         /* ...... for Loop Ends in TaskAssignment ..*/

         return;
      } // end try
      catch (tcDataSetException e)
      {
         // Database failures anywhere above become TaskAssignmentError with the task name. The
         // tcAPIExceptions raised for failed saves and deletes pass through unchanged.
         apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                   "tcWorkflowDefinitionOperationsBean/updateAssignment",
                   "Error occurred while processing task assignment for " +
                   "task " + taskDefinition.getName(),
                   e.getMessage()),
                   e);

         HashMap error_params = new HashMap();
  error_params.put("task",taskDefinition.getName());

      	tcAPIException te = new tcAPIException("TaskAssignmentError", "Error occurred while processing task assignments for " +
                                              "task " + taskDefinition.getName());
            te.setReturnValue(error_params);
            throw te;

      }
      catch (NumberFormatException e)
      {
         // NumberFormatException comes from toNumericKey when a task, assignment or adapter key is
         // not a number.
         apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                   "tcWorkflowDefinitionOperationsBean/updateAssignment",
                   "Error occurred while processing task assignment for " +
                   "task " + taskDefinition.getName(),
                   e.getMessage()),
                   e);

         HashMap error_params = new HashMap();
         error_params.put("task",taskDefinition.getName());

         tcAPIException te = new tcAPIException("TaskAssignmentError", "Error occurred while processing task assignments for " +
                                              "task " + taskDefinition.getName());
         te.setReturnValue(error_params);
         throw te;
      }

   }

   /**
    * Returns the numeric database key in its canonical form for use in a query.
    * @param key the key value, may be null
    * @return the key as a number string, or null if the key is null
    * @throws NumberFormatException if the key is not a number
    */
   private static String toNumericKey(String key)
   {
      // Trims and parses the key as a long, then prints it back: " 0042 " gives "42"; null gives
      // null, which string concatenation then writes as the text null; "abc" throws
      // NumberFormatException.
      return key == null ? null : String.valueOf(Long.parseLong(key.trim()));
   }


    /**
     * This method is used to compare and update the Status Mappings at the table.
     *
     * @param tskDef The workflow task definition to be updated
     * @exception tcAPIException Thrown when any error occurs
     */
    private void updateObjectStatusMapping(TaskDefinition tskDef)
            throws tcAPIException {

        // Only the stored rows of the task are updated; rows are never inserted or deleted here.
        try {
            String tskKey = tskDef.getKey();

            // A task without a key fails with ObjectStatusError and a map naming the task.
            if ((tskKey == null) || (tskKey.equals(""))) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping",
                        "Error occurred while updating object status mapping for task " +
                                tskDef.getName()));
                HashMap errObj = new HashMap();
                errObj.put("task", tskDef.getName());
                tcAPIException err = new
                        tcAPIException("ObjectStatusError",
                        "Error occurred while processing object status mapping" +
                                " for task " + tskDef.getName() +
                                ", Task key is null");
                err.setReturnValue(errObj);
                throw err;

            }
            // toKeyLiteral puts the key into the query as a plain number.
            String query = "select ost_key,sta_key,mil_key,mst_rowver" +
                    " from mst where mil_key = " + toKeyLiteral(tskKey);
            tcDataSet mstDset = new tcDataSet();
            mstDset.setQuery(getDataBase(), query);
            mstDset.executeQuery();
            int curRow;
            HashMap curMap = new HashMap();

            // curMap maps each stored task status key to its row index.
            for (curRow = 0; curRow < mstDset.getRowCount(); curRow++) {
                mstDset.goToRow(curRow);
                curMap.put(mstDset.getString("sta_key"), new Integer(curRow));

            }
            StatusMapping curMapping = null;
            String tskStsKey = "";
            String objStsKey = "";
            // Each in-memory mapping updates the stored row for its task status, so every mapping
            // is expected to have a stored row with the same task status key.
            Iterator i = tskDef.getStatusMappings().values().iterator();

            while (i.hasNext()) {
                curMapping = (StatusMapping) i.next();
                tskStsKey = curMapping.getTaskStatusKey();
                objStsKey = curMapping.getObjectStatusKey();
                mstDset.goToRow(((Integer) curMap.get(tskStsKey)).intValue());

                // tcMST receives the in-memory object status key, the task status key and the task
                // key, plus the stored row version.
                tcMST mstDO = new tcMST(this, objStsKey, tskStsKey, tskKey, mstDset.getByteArray("mst_rowver"));

                if (!(mstDO.save())) {

                    tcError[] erArr = mstDO.getRejections();
                    tcError[] erArr1 = mstDO.getErrors();
                    mstDO.removeErrorReceiver(this);
                    HashMap errValues = new HashMap();
                    errValues.put("task", tskDef.getName());
                    // On failure, the first rejection, the first error or UpdateObjectStatusError
                    // is thrown, with the task named in the map.
                    if (erArr.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping",
                                "maoErrors:" + erArr[0].isDescription));
                        tcAPIException err =
                                new tcAPIException(erArr[0].isCode + "",
                                        erArr[0].isDescription + "");
                        err.setReturnValue(errValues);
                        throw err;

                    } else if (erArr1.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping",
                                "maoErrors1:" + erArr1[0].isDescription));
                        tcAPIException err =
                                new tcAPIException(erArr1[0].isCode + "",
                                        erArr1[0].isDescription + "");
                        err.setReturnValue(errValues);
                        throw err;
                    } else {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping",
                                "Error occurred while updating object status mapping for task " +
                                        tskDef.getName()));
                        tcAPIException err =
                                new tcAPIException("UpdateObjectStatusError",
                                        "Error occurred while updating object status mapping" +
                                                " for task " + tskDef.getName());
                        err.setReturnValue(errValues);
                        throw err;
                    }

                }

            }

        } catch (tcDataSetException ex) {
            // Database failures become ObjectStatusError with the task name.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping",
                    "Error occurred while updating object status mapping for task " +
                            tskDef.getName(), ex.getMessage()), ex);
            HashMap errObj = new HashMap();
            errObj.put("task", tskDef.getName());
            tcAPIException err = new
                    tcAPIException("ObjectStatusError",
                    "Error occurred while processing object status mappings" +
                            " for task " + tskDef.getName());
            err.setReturnValue(errObj);
            throw err;
        } catch (NumberFormatException ex) {
            // NumberFormatException from toKeyLiteral, for a non-numeric task key, is reported the
            // same way.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping",
                    "Error occurred while updating object status mapping for task " +
                            tskDef.getName(), ex.getMessage()), ex);
            HashMap errObj = new HashMap();
            errObj.put("task", tskDef.getName());
            tcAPIException err = new
                    tcAPIException("ObjectStatusError",
                    "Error occurred while processing object status mappings" +
                            " for task " + tskDef.getName());
            err.setReturnValue(errObj);
            throw err;
        }

    }

    /**
     * Returns the numeric key as an SQL literal.
     */
    private static String toKeyLiteral(String key) throws NumberFormatException {
        // Parses like toNumericKey but writes null as the text "null" itself: " 7 " gives "7",
        // null gives "null", and "x" throws NumberFormatException.
        return (key == null) ? "null" : String.valueOf(Long.parseLong(key.trim()));
    }


    /**
     * This method compares the existing response codes and the new codes
     * and updates the table
     *
     * @param tskDef The workflow task definition to be updated
     * @exception tcAPIException Thrown when any error occurs
     */
    private void updateResponseCode(TaskDefinition tskDef)
            throws tcAPIException {

        // Builds a map from status name to sta_key. If two statuses share a name, the later row
        // wins.
        try {
            HashMap staKeys = new HashMap();
            String query = "select sta_status,sta_key from sta";
            tcDataSet staDset = new tcDataSet();
            staDset.setQuery(getDataBase(), query);
            staDset.executeQuery();
            int curRow;
            String curStsKey;
            for (curRow = 0; curRow < staDset.getRowCount(); curRow++) {
                staDset.goToRow(curRow);
                curStsKey = staDset.getString("sta_key");
                staKeys.put(staDset.getString("sta_status"), curStsKey);

            }
            // Stored responses of the task are selected with their row versions for the later
            // update and delete steps.
            String tskKey = tskDef.getKey();
            query = "select rsc_key,mil_key,sta_key,rsc_data,rsc_desc," +
                    "rsc_rowver from rsc where mil_key = " + toKeyLiteral(tskKey);
            tcDataSet rscDset = new tcDataSet();
            rscDset.setQuery(getDataBase(), query);
            rscDset.executeQuery();
            HashMap rsLst = new HashMap();
            HashMap rsData = new HashMap();
            // rsLst maps each stored rsc_key to its row index, and rsData keeps code, status name
            // and description for the change check. The status name is found by scanning staKeys
            // for the row's sta_key, and it stays empty when nothing matches.
            for (curRow = 0; curRow < rscDset.getRowCount(); curRow++) {
                rscDset.goToRow(curRow);
                rsLst.put(rscDset.getString("rsc_key"), new Integer(curRow));
                String staVal = "";
                Iterator i = staKeys.keySet().iterator();
                while (i.hasNext()) {
                    String curVal = (String) i.next();
                    if (((String) staKeys.get(curVal)).equals(rscDset.getString("sta_key"))) {
                        staVal = curVal;
                        break;
                    }

                }
                String[] strArr = {rscDset.getString("rsc_data"), staVal,
                        rscDset.getString("rsc_desc")};
                rsData.put(rscDset.getString("rsc_key"), strArr);

            }
            ResponseDefinition curDef;
            String rsRowKey;
            Vector rsKeys = new Vector();
            Iterator iter = tskDef.getResponses().values().iterator();
            tcError[] erArr;

            while (iter.hasNext()) {
                curDef = (ResponseDefinition) iter.next();
                // rsKeys collects the keys still present in the definition; the delete step later
                // uses it to find stored codes to remove.
                if (curDef.getKey() != null) {
                    rsKeys.add(curDef.getKey());
                }
                rsRowKey = curDef.getKey();
                // A response without a key is new. It is inserted with the sta_key looked up from
                // its status name, its new key is then stored, and its generated tasks are
                // written.
                if (rsRowKey == null) {
                    tcRSC rsDO = new tcRSC(this, null, tskKey, new byte[0]);
                    rsDO.setString("rsc_data", curDef.getResponse());
                    rsDO.setString("rsc_desc", curDef.getResponseDescription());
                    rsDO.setString("sta_status", curDef.getStatus());
                    // A status name not found in sta gives a null sta_key.
                    rsDO.setString("sta_key", (String) staKeys.get(curDef.getStatus()));
                    if (!(rsDO.save())) {

                        tcError[] erArr1 = rsDO.getRejections();
                        erArr = rsDO.getErrors();
                        rsDO.removeErrorReceiver(this);
                        HashMap errValues = new HashMap();
                        errValues.put("task", tskDef.getName());
                        errValues.put("response", curDef.getResponse());
                        // On failure, the first rejection, the first error or
                        // InsertResponseCodeError is thrown, with task and response code in the
                        // map.
                        if (erArr1.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                    "maoErrors:" + erArr1[0].isDescription));
                            tcAPIException err =
                                    new tcAPIException(erArr1[0].isCode + "",
                                            erArr1[0].isDescription + "");
                            err.setReturnValue(errValues);
                            throw err;
                        }
                        if (erArr.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                    "maoErrors1:" + erArr[0].isDescription));
                            tcAPIException err = new
                                    tcAPIException(erArr[0].isCode + "",
                                    erArr[0].isDescription + "");
                            err.setReturnValue(errValues);
                            throw err;
                        } else {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                    "Error occurred while inserting response code '" +
                                            curDef.getResponse() + "' for task " +
                                            tskDef.getName()));
                            tcAPIException err =
                                    new tcAPIException("InsertResponseCodeError",
                                            "Error occurred while" +
                                                    " inserting response code '" +
                                                    curDef.getResponse() + "' for task " +
                                                    tskDef.getName());
                            err.setReturnValue(errValues);
                            throw err;

                        }
                    }
                    // The key is read back from the saved data object before updateGeneratedTask,
                    // which uses it in every one of its queries.
                    curDef.setKey(rsDO.getString("rsc_key"));
                    updateGeneratedTask(curDef);
                } else if (rsLst.containsKey(rsRowKey)) {
                    // A stored response is saved only when code, status or description differ;
                    // isFound is true when something changed. Stored "APPROVE"/"Completed"/"ok"
                    // against the same three values means no save, while a new description "done"
                    // causes one. Generated tasks are refreshed either way. A keyed response whose
                    // key is not among the task's stored rows is neither saved nor given generated
                    // tasks.
                    String[] staVal = (String[]) rsData.get(rsRowKey);
                    boolean isFound = true;
                    if ((staVal[0].equals(curDef.getResponse())) &&
                            (staVal[1].equals(curDef.getStatus())) &&
                            (staVal[2].equals(curDef.getResponseDescription()))) {
                        isFound = false;
                    }
                    if (isFound == true) {
                        rscDset.goToRow(((Integer) rsLst.get(rsRowKey)).intValue());
                        tcRSC rscDO = new tcRSC(this, rsRowKey, tskKey, rscDset.getByteArray("rsc_rowver"));
                        rscDO.setString("rsc_data", curDef.getResponse());
                        rscDO.setString("rsc_desc", curDef.getResponseDescription());
                        rscDO.setString("sta_status", curDef.getStatus());
                        rscDO.setString("sta_key", (String) staKeys.get(curDef.getStatus()));
                        // On failure, the first rejection, the first error or
                        // UpdateResponseCodeError is thrown.
                        if (!(rscDO.save())) {
                            tcError[] erArr1 = rscDO.getRejections();
                            erArr = rscDO.getErrors();
                            rscDO.removeErrorReceiver(this);
                            HashMap errValues = new HashMap();
                            errValues.put("task", tskDef.getName());
                            errValues.put("response", curDef.getResponse());
                            if (erArr1.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                        "maoErrors:" + erArr1[0].isDescription));
                                tcAPIException err =
                                        new tcAPIException(erArr1[0].isCode + "",
                                                erArr1[0].isDescription + "");
                                err.setReturnValue(errValues);
                                throw err;
                            }
                            if (erArr.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                        "maoErrors1:" + erArr[0].isDescription));
                                tcAPIException err =
                                        new tcAPIException(erArr[0].isCode + "",
                                                erArr[0].isDescription + "");
                                err.setReturnValue(errValues);
                                throw err;
                            } else {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                        "Error occurred while updating response code '" +
                                                curDef.getResponse() + "' for task " +
                                                tskDef.getName()));
                                tcAPIException err =
                                        new tcAPIException("UpdateResponseCodeError",
                                                "Error occurred while" +
                                                        " updating response code '" +
                                                        curDef.getResponse() + "' for task " +
                                                        tskDef.getName());
                                err.setReturnValue(errValues);
                                throw err;
                            }

                        }
                    }
                    updateGeneratedTask(curDef);


                }

            }
            // Unless the update action is 2, response codes no longer in the definition are deleted
            if (tskDef.getUpdateAction() != 2) {
                // Stored codes whose keys the definition no longer holds are deleted with their
                // current row version; the error map names the stored code.
                iter = rsLst.keySet().iterator();
                while (iter.hasNext()) {
                    rsRowKey = (String) iter.next();
                    if (!(rsKeys.contains(rsRowKey))) {
                        rscDset.goToRow(((Integer) rsLst.get(rsRowKey)).intValue());
                        tcRSC rscDO = new tcRSC(this, rscDset.getString("rsc_key"), tskKey, rscDset.getByteArray("rsc_rowver"));
                        if (!(rscDO.delete())) {
                            tcError[] erArr1 = rscDO.getRejections();
                            erArr = rscDO.getErrors();
                            rscDO.removeErrorReceiver(this);
                            HashMap errValues = new HashMap();
                            errValues.put("task", tskDef.getName());
                            errValues.put("response", rscDset.getString("rsc_data"));
                            if (erArr1.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                        "maoErrors:" + erArr1[0].isDescription));
                                tcAPIException err =
                                        new tcAPIException(erArr1[0].isCode + "",
                                                erArr1[0].isDescription + "");
                                err.setReturnValue(errValues);
                                throw err;
                            }
                            if (erArr.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                        "maoErrors1:" + erArr[0].isDescription));
                                tcAPIException err =
                                        new tcAPIException(erArr[0].isCode + "",
                                                erArr[0].isDescription + "");
                                err.setReturnValue(errValues);
                                throw err;
                            } else {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                        "Error occurred while deleting response code '" +
                                                rscDset.getString("rsc_data") + "' for task " +
                                                tskDef.getName()));
                                tcAPIException err =
                                        new tcAPIException("DeleteResponseCodeError",
                                                "Error occurred while " +
                                                        "deleting response code '" +
                                                        rscDset.getString("rsc_data") + "' for task " +
                                                        tskDef.getName());
                                err.setReturnValue(errValues);
                                throw err;
                            }

                        }
                    }

                }

            }

        } catch (tcDataSetException ex) {
            // Database failures become ResponseCodeError with the task name.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                    "Error occurred while updating response code for task " +
                            tskDef.getName(), ex.getMessage()), ex);
            HashMap errObj = new HashMap();
            errObj.put("task", tskDef.getName());
            tcAPIException err = new
                    tcAPIException("ResponseCodeError",
                    "Error occurred while processing response codes " +
                            "for task " + tskDef.getName());
            err.setReturnValue(errObj);
            throw err;
        } catch (NumberFormatException ex) {
            // NumberFormatException from toKeyLiteral, for a non-numeric task key, is reported the
            // same way.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                    "Error occurred while updating response code for task " +
                            tskDef.getName(), ex.getMessage()), ex);
            HashMap errObj = new HashMap();
            errObj.put("task", tskDef.getName());
            tcAPIException err = new
                    tcAPIException("ResponseCodeError",
                    "Error occurred while processing response codes " +
                            "for task " + tskDef.getName());
            err.setReturnValue(errObj);
            throw err;
        }
    }

	/**
	 * Renders a key value as a quoted SQL literal.
	 */
	private static String sqlLiteral(String value) {
		// Same quoting as toSqlLiteral, but for strings only. Keys are therefore compared as
		// quoted text in the queries that use it.
		return value == null ? "null" : "'" + value.replace("'", "''") + "'";
	}
	
	

	/**
	 * Method to process the generated tasks for given response
	 * 
	 * @throws tcAPIException
	 */
	private void updateGeneratedTask(ResponseDefinition responseDefinition)
			throws tcAPIException {
		// Brings the rgm rows of one response in line with its generated task names. Names are
		// turned into mil keys within the same process, missing rgm rows are inserted, and rows
		// for tasks no longer listed are deleted. Generated ["A","B"] with stored rows for A and C
		// inserts B and deletes C; an empty or null list deletes every stored row of the response.
		try {
			// Get the generated tasks from response definition object
			String sRSCKey = responseDefinition.getKey();
			String[] gTasks = responseDefinition.getGeneratedTasks();
			// Get the tos key for the response
			String sQuery = "select tos_key from rsc,mil where mil.mil_key = rsc.mil_key and rsc_key = "
					+ sqlLiteral(sRSCKey);
			tcDataSet tosKeyDS = new tcDataSet();
			tosKeyDS.setQuery(getDataBase(), sQuery);
			tosKeyDS.executeQuery();

			// The response must already be stored; its task's tos_key limits the name lookup to
			// this process.
			String tosKey = tosKeyDS.getString("tos_key");
			// Get the mil keys for the response to save
			String taskNamesStr = "";
			Vector<String> vecTaskKeys = new Vector<String>();
			Vector<String> vecTaskNames = new Vector<String>();
			// The names are joined into a quoted, comma-separated IN list; ["A","B's"] gives
			// 'A','B''s'. Names that match no task of the process are dropped without an error.
			if (gTasks != null && gTasks.length != 0) {
				for (int i = 0; i < gTasks.length; i++) {
					// Escape quotes so the task name stays a single SQL literal
					String quotedTask = gTasks[i] == null ? null : gTasks[i].replace("'", "''");
					if (i != gTasks.length - 1) {
						taskNamesStr = taskNamesStr + "'" + quotedTask + "',";
					} else {
						taskNamesStr = taskNamesStr + "'" + quotedTask + "'";
					}
				}

				String miQuery = "select mil_key, mil_name from mil where tos_key = "
						+ sqlLiteral(tosKey) + " and mil_name in (" + taskNamesStr + ")";
				tcDataSet milDS = new tcDataSet();
				milDS.setQuery(getDataBase(), miQuery);
				milDS.executeQuery();
				for (int i = 0; i < milDS.getRowCount(); i++) {
					milDS.goToRow(i);
					vecTaskKeys.add(milDS.getString("mil_key"));
					vecTaskNames.add(milDS.getString("mil_name"));
				}
			}
			// Get the existing generated tasks of the response
			String rgmQuery = "select mil_key, rgm_rowver from rgm where rsc_key = "
					+ sqlLiteral(sRSCKey);
			tcDataSet rgmDS = new tcDataSet();
			rgmDS.setQuery(getDataBase(), rgmQuery);
			rgmDS.executeQuery();

			Vector<String> vecGTaskKeys = new Vector<String>();
			for (int i = 0; i < rgmDS.getRowCount(); i++) {
				rgmDS.goToRow(i);
				vecGTaskKeys.add(rgmDS.getString("mil_key"));
			}

			// vecTaskKeys and vecTaskNames are filled together, so index i of both describes the
			// same task.
			for (int i = 0; i < vecTaskKeys.size(); i++) {
				String taskKey = (String) vecTaskKeys.elementAt(i);
				String taskName = (String) vecTaskNames.elementAt(i);
				if (!vecGTaskKeys.contains(taskKey)) {
					// Add the response task only if the GT is not already
					// existing
					byte[] tstamp = new byte[0];
					// New rgm record: response key, generated task key and an empty row version.
					tcRGM rgm = new tcRGM(this, sRSCKey, taskKey, tstamp);
					boolean bValid = rgm.save();
					if (!bValid) {
						// If the response is not valid report it and bail out
						tcError rejections[] = rgm.getRejections();
						tcError errors[] = rgm.getErrors();
						rgm.removeErrorReceiver(this);
						HashMap hmVars = new HashMap();
						hmVars.put("task", taskName);
						hmVars.put("response", responseDefinition.getResponse());

						// On failure, the first rejection, the first error or
						// InsertResponseGenTaskError is thrown, with task and response in the map.
						if (rejections.length > 0) {
							apiLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateGeneratedTask",
											"maoErrors:"
													+ rejections[0].isDescription));

							tcAPIException ex = new tcAPIException(
									rejections[0].isCode + "",
									rejections[0].isDescription + "");
							ex.setReturnValue(hmVars);

							throw ex;
						}
						if (errors.length > 0) {
							apiLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateGeneratedTask",
											"maoErrors1:"
													+ errors[0].isDescription));

							tcAPIException ex = new tcAPIException(errors[0].isCode
									+ "", errors[0].isDescription + "");
							ex.setReturnValue(hmVars);

							throw ex;
						}

						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcWorkflowDefinitionOperationsBean/updateGeneratedTask",
												"Error occurred while inserting response generated task"));

						tcAPIException ex = new tcAPIException(
								"InsertResponseGenTaskError",
								"Error occurred while inserting response generated task "
										+ taskName + " for response "
										+ responseDefinition.getResponse());
						ex.setReturnValue(hmVars);

						throw ex;
					}
				}
			}

			// Now delete the generated tasks which are not in vector

			for (int i = 0; i < rgmDS.getRowCount(); i++) {
				// Stored links whose task is not in the resolved key list are deleted with their
				// stored row version.
				rgmDS.goToRow(i);
				String taskKey = rgmDS.getString("mil_key");
				if (!vecTaskKeys.contains(taskKey)) {
					tcRGM rgm = new tcRGM(this, sRSCKey, taskKey,
							rgmDS.getByteArray("rgm_rowver"));

					boolean bValid = rgm.delete();

					if (!bValid) {
						// If the response is not valid report it and bail out
						tcError rejections[] = rgm.getRejections();
						tcError errors[] = rgm.getErrors();
						rgm.removeErrorReceiver(this);
						// The task name is read only for the error map, and it stays empty when
						// the task row is gone.
						String query = "select mil_key, mil_name from mil where mil_key = "
								+ sqlLiteral(taskKey);
						tcDataSet tmpds = new tcDataSet();
						tmpds.setQuery(getDataBase(), query);
						tmpds.executeQuery();
						String taskName = "";
						if (tmpds.getRowCount() > 0) {
							tmpds.goToRow(0);
							taskName = tmpds.getString("mil_name");
						}
						HashMap hmVars = new HashMap();
						hmVars.put("task", taskName);
						hmVars.put("response", responseDefinition.getResponse());

						if (rejections.length > 0) {
							apiLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateGeneratedTask",
											"maoErrors:"
													+ rejections[0].isDescription));

							tcAPIException ex = new tcAPIException(
									rejections[0].isCode + "",
									rejections[0].isDescription + "");
							ex.setReturnValue(hmVars);

							throw ex;
						}
						if (errors.length > 0) {
							apiLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateGeneratedTask",
											"maoErrors1:"
													+ errors[0].isDescription));

							tcAPIException ex = new tcAPIException(errors[0].isCode
									+ "", errors[0].isDescription + "");
							ex.setReturnValue(hmVars);

							throw ex;
						}

						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcWorkflowDefinitionOperationsBean/updateGeneratedTask",
												"Error occurred while deleting response generated task"));

						tcAPIException ex = new tcAPIException(
								"DeleteResponseGenTaskError",
								"Error occurred while deleting response generated task "
										+ taskName + " for response "
										+ responseDefinition.getResponse());
						ex.setReturnValue(hmVars);

						throw ex;

					}
				}
			}
		} catch (tcDataSetException dseEx) {
			// Database failures become ResponseGenTaskError, with only the response code in the
			// map.
			apiLogger
					.error(
							LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateGeneratedTask",
											"Error occurred while updating response generated task",
											dseEx.getMessage()), dseEx);

			HashMap hmVars = new HashMap();
			hmVars.put("response", responseDefinition.getResponse());

			tcAPIException ex = new tcAPIException("ResponseGenTaskError",
					"Error occurred while processing response generated task for response "
							+ responseDefinition.getResponse());
			ex.setReturnValue(hmVars);

			throw ex;
		}
	}

	/**
	 * Method to insert, delete or modify the Adapter Variables of a task
	 * according to the adapter mappings of the task definition
	 * 
	 * @throws tcAPIException
	 */
	private void updateTaskAdapterVariables(WorkflowDefinition woDef,
			TaskDefinition task) throws tcAPIException {
		try {
			// get the existing adapter variable mappings of the task,
			// loop through each row, delete or update it depending on
			// the task's adapter mappings, then insert the new mappings.
			String milKey = task.getKey();
			// Only mav rows with a null rml_key belong to the task adapter; assignment adapter
			// mappings are handled by updateAssignment.
			String mavRole = "select mav.mav_key, mav.mil_key, mav.adv_key, mav.mav_map_to, mav.mav_map_qualifier, mav.mav_map_value, mav.mav_display_value, mav.mav_field_length, mav.mav_udf, mav.spd_key, mav.svd_key,mav.svr_key, mav.mav_map_old_value, mav.mav_map_child_table_name, mav.mav_rowver from mav where mav.mil_key="
					+ sqlLiteral(milKey) + " and mav.rml_key is null";
			tcDataSet adapterDS = new tcDataSet();
			adapterDS.setQuery(getDataBase(), mavRole);
			adapterDS.executeQuery();

			// A null mapping set is treated as empty, so every stored task adapter mapping is then
			// deleted.
			HashSet<AdapterMapping> hashSet = task.getTaskAdapterMappings();
			if (hashSet == null) {
				hashSet = new HashSet<AdapterMapping>();
			}

			for (int i = 0; i < adapterDS.getRowCount(); i++) {
				adapterDS.goToRow(i);
				String name = adapterDS.getString("adv_key");// Adapter Variable
																// Key
				String key = adapterDS.getString("mav_key"); // Mapping Adaptr
																// Variable Key
				boolean nameExist = false;
				boolean keyExist = false;
				Iterator iter = hashSet.iterator();
				AdapterMapping mapping = null;
				// Matching works as in updateAssignment: the same adapter variable key and the
				// same mav_key update the row, anything else deletes it. Stored row 30 for
				// variable 7 is updated when the in-memory mapping for 7 carries key 30; if that
				// mapping has no key, row 30 is deleted and the insert loop below adds a new row.
				while (iter.hasNext()) {
					mapping = (AdapterMapping) iter.next();
					String adapterName = mapping.getAdapterVariableKey();
					String mapKey = mapping.getKey();
					if (adapterName != null && adapterName.equals(name)) {
						nameExist = true;
						if (mapKey != null && mapKey.equals(key)) {
							keyExist = true;
						}
						break;
					}
				}
				// if records are matched it won't enter into the below scope
				if (!nameExist || !keyExist) {
					// delete the particular row from table
					tcMAV mav = new tcMAV(this, key, milKey, name, adapterDS
							.getByteArray("mav_rowver"));
					boolean validData = mav.delete();
					if (!validData) {
						tcError rejections[] = mav.getRejections();
						tcError errors[] = mav.getErrors();
						mav.removeErrorReceiver(this);
						// Get adapter name
						String adpQuery = "select adv_key,adv_name from adv where adv_key = "
								+ sqlLiteral(name);
						tcDataSet adpDS = new tcDataSet();
						adpDS.setQuery(getDataBase(), adpQuery);
						adpDS.executeQuery();
						String adpName = "";
						if (adpDS.getRowCount() > 0) {
							adpDS.goToRow(0);
							adpName = adpDS.getString("adv_name");
						}
						HashMap hmVars = new HashMap();
						hmVars.put("task", task.getName());
						hmVars.put("adapterVariableName", adpName);

						// On failure, the first rejection, the first error or
						// DeleteTaskAdapterVariableError is thrown, with the variable name in the
						// map.
						if (rejections.length > 0) {
							apiLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
											"maoErrors:"
													+ rejections[0].isDescription));

							tcAPIException ex = new tcAPIException(
									rejections[0].isCode + "",
									rejections[0].isDescription + "");
							ex.setReturnValue(hmVars);

							throw ex;
						}
						if (errors.length > 0) {
							apiLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
											"maoErrors1:"
													+ errors[0].isDescription));

							tcAPIException ex = new tcAPIException(errors[0].isCode
									+ "", errors[0].isDescription + "");
							ex.setReturnValue(hmVars);

							throw ex;
						}

						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
												"Error occurred while deleting adapter variable for task "
														+ task.getName()));

						tcAPIException ex = new tcAPIException(
								"DeleteTaskAdapterVariableError",
								"Error occurred while deleting adapter variable '"
										+ adpName + "' for task "
										+ task.getName());
						ex.setReturnValue(hmVars);
						throw ex;
					}
				} else {
					// the record is matched by a mapping of the task,
					// so need to update that record in DB.
					if (keyExist && mapping != null) {
						// update existing row
						tcMAV mav = new tcMAV(this, key, milKey, name,
								adapterDS.getByteArray("mav_rowver"));

						// Every mapped value is rewritten from the in-memory mapping; mav_udf is
						// always cleared to an empty string.
						mav.setString("mav_map_to", mapping.getMapTo());
						mav.setString("mav_map_qualifier", mapping
								.getMappingQualifier());
						mav.setString("mav_map_value", mapping.getValue());

						mav.setString("mav_display_value", mapping
								.getDisplayValue());
						mav.setString("mav_field_length", mapping
								.getFieldLength());
						mav.setString("mav_udf", "");
						mav.setString("spd_key", mapping
								.getItResourceDefPropertyKey());
						mav.setString("svd_key", mapping
								.getItResourceDefKey());
						mav.setString("svr_key", mapping
								.getItResourceKey());
						mav.setString("mav_map_old_value", mapping.getOldValue());
						mav.setString("mav_map_child_table_name", mapping.getChildTableName());

						// On failure, the first rejection, the first error or
						// UpdateTaskAdapterVariableError is thrown.
						boolean bValid = mav.save();
						if (!bValid) {
							tcError rejections[] = mav.getRejections();
							tcError errors[] = mav.getErrors();
							mav.removeErrorReceiver(this);
							// Get adapter name
							String adpQuery = "select adv_key,adv_name from adv where adv_key = "
									+ sqlLiteral(name);
							tcDataSet adpDS = new tcDataSet();
							adpDS.setQuery(getDataBase(), adpQuery);
							adpDS.executeQuery();
							String adpName = "";
							if (adpDS.getRowCount() > 0) {
								adpDS.goToRow(0);
								adpName = adpDS.getString("adv_name");
							}
							HashMap hmVars = new HashMap();
							hmVars.put("task", task.getName());
							hmVars.put("adapterVariableName", adpName);

							if (rejections.length > 0) {
								apiLogger.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
												"maoErrors:"
														+ rejections[0].isDescription));

								tcAPIException ex = new tcAPIException(
										rejections[0].isCode + "",
										rejections[0].isDescription + "");
								ex.setReturnValue(hmVars);

								throw ex;
							}
							if (errors.length > 0) {
								apiLogger.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
												"maoErrors1:"
														+ errors[0].isDescription));

								tcAPIException ex = new tcAPIException(
										errors[0].isCode + "",
										errors[0].isDescription + "");
								ex.setReturnValue(hmVars);

								throw ex;
							}

							apiLogger
									.error(LoggerMessages
											.getMessage(
													"ErrorMethodDebug",
													"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
													"Error occurred while updating adapter variable for task "
															+ task.getName()));

							tcAPIException ex = new tcAPIException(
									"UpdateTaskAdapterVariableError",
									"Error occurred while updating adapter variable '"
											+ adpName + "' for task "
											+ task.getName());
							ex.setReturnValue(hmVars);

							throw ex;
						}
					}
				}
			}

			// Inserts the mappings that are marked mapped and have no key. The placeholders with
			// mapped false, which the reader creates for variables still needing a value, are
			// skipped.
			Iterator iter = hashSet.iterator();
			while (iter.hasNext()) {
				AdapterMapping mapping = (AdapterMapping) iter.next();
				String adpName = mapping.getAdapterVariableKey();
				if (mapping.isMapped()
						&& (mapping.getKey() == null || mapping.getKey()
								.equals(""))) {
					// insert new row
					tcMAV mav = new tcMAV(this, null, milKey, adpName,
							new byte[0]);
					mav.setString("mav_map_to", mapping.getMapTo());
					mav
							.setString("mav_map_qualifier", mapping
									.getMappingQualifier());
					mav.setString("mav_map_value", mapping.getValue());

					mav.setString("mav_display_value", mapping
							.getDisplayValue());
					mav
							.setString("mav_field_length", mapping
									.getFieldLength());
					mav.setString("mav_udf", "");
					mav.setString("spd_key", mapping
							.getItResourceDefPropertyKey());
					mav.setString("svd_key", mapping
							.getItResourceDefKey());
					mav.setString("svr_key", mapping
							.getItResourceKey());
					mav.setString("mav_map_old_value", mapping.getOldValue());
					mav.setString("mav_map_child_table_name", mapping.getChildTableName());

					// On failure, the first rejection, the first error or
					// InsertTaskAdapterVariableError is thrown, naming the variable.
					boolean bValid = mav.save();
					if (!bValid) {
						tcError rejections[] = mav.getRejections();
						tcError errors[] = mav.getErrors();
						mav.removeErrorReceiver(this);
						HashMap hmVars = new HashMap();
						hmVars.put("task", task.getName());
						hmVars.put("adapterVariableName", mapping
								.getAdapterVariableName());

						if (rejections.length > 0) {
							apiLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
											"maoErrors:"
													+ rejections[0].isDescription));

							tcAPIException ex = new tcAPIException(
									rejections[0].isCode + "",
									rejections[0].isDescription + "");
							ex.setReturnValue(hmVars);

							throw ex;
						}
						if (errors.length > 0) {
							apiLogger.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
											"maoErrors1:"
													+ errors[0].isDescription));

							tcAPIException ex = new tcAPIException(errors[0].isCode
									+ "", errors[0].isDescription + "");
							ex.setReturnValue(hmVars);

							throw ex;
						}

						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
												"Error occurred while inserting adapter variable for task "
														+ task.getName()));

						tcAPIException ex = new tcAPIException(
								"InsertTaskAdapterVariableError",
								"Error occurred while inserting adapter variable '"
										+ mapping.getAdapterVariableName()
										+ "' for task " + task.getName());
						ex.setReturnValue(hmVars);

						throw ex;
					}
				}
			}

		} catch (tcDataSetException e) {
			apiLogger
					.error(
							LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcWorkflowDefinitionOperationsBean/updateTaskAdapterVariables",
											"Error occurred while inserting adapter variable for task "
													+ task.getName(),
											e.getMessage()), e);

			HashMap hmVars = new HashMap();
			hmVars.put("task", task.getName());

			// Database failures end as TaskAdapterVariableError with the task name in the map.
			tcAPIException ex = new tcAPIException("TaskAdapterVariableError",
					"Error occurred while processing task adapter variable for task "
							+ task.getName());
			ex.setReturnValue(hmVars);

			throw ex;
		}
	}

    /**
     * Normalises a key to the text of a long: " 15" gives "15". Null or non-numeric input throws
     * tcAPIException with code InvalidKey instead of NumberFormatException, so callers need no
     * separate handler for it.
     */
    private static String numericKey(String key) throws tcAPIException {
        if (key != null) {
            try {
                return Long.toString(Long.parseLong(key.trim()));
            } catch (NumberFormatException e) {
                // fall through
            }
        }
        throw new tcAPIException("InvalidKey", "Invalid key: " + key);
    }

    /**
     * Brings the mev rows of a task in line with its notifications. A stored row whose key is not
     * in the set is deleted, a matching one is updated, and a notification without a key is
     * inserted. A notification whose key is not stored for this task is left alone. An invalid
     * task key fails with InvalidKey from numericKey, which the tcDataSetException handler does
     * not catch.
     */
    private void updateTaskEmailNotifications(WorkflowDefinition wd, TaskDefinition td)
            throws tcAPIException {
        try {
            String taskKey = td.getKey();
            String query = (new StringBuffer())
                    .append("select mev.mev_key, mev.mev_assignee, mev.mev_requester, ")
                    .append("mev.mev_user, mev.mev_usrmanager, mev.sta_key, mev.emd_key, mev.mev_rowver ")
                    .append("from mev where mev.mil_key=").append(numericKey(taskKey)).toString();
            tcDataSet dbNotificationList = new tcDataSet();
            dbNotificationList.setQuery(getDataBase(), query);
            dbNotificationList.executeQuery();
            HashSet addedNotifications = td.getNotifications();

            if (addedNotifications == null) {
                addedNotifications = new HashSet();
            }

            // Each stored row is matched to an in-memory notification by key only.
            for (int row = 0; row < dbNotificationList.getRowCount(); row++) {
                dbNotificationList.goToRow(row);
                String dbNotificationKey = dbNotificationList.getString("mev_key");
                String dbEmailDefinitionKey = dbNotificationList.getString("emd_key");

                EmailNotification notification = null;
                boolean matchingNotification = false;
                for (Iterator it = addedNotifications.iterator(); it.hasNext();) {
                    notification = (EmailNotification) it.next();
                    String notificationKey = notification.getKey();
                    if (notificationKey != null && notificationKey.equals(dbNotificationKey)) {
                        //found the notification in the new list passed in
                        matchingNotification = true;
                        break;
                    }
                }
                // No in-memory notification has this key, so the stored row is deleted with its
                // template key and row version.
                if (matchingNotification == false) {
                    //existing DB row and it is not in the list of notifications passed;
                    tcMEV mevObj = new tcMEV(this, dbNotificationKey, taskKey, dbEmailDefinitionKey,
                            dbNotificationList.getByteArray("mev_rowver"));
                    if (mevObj.delete() == false) {
                        tcError[] errors = mevObj.getRejections();
                        tcError[] opErrors = mevObj.getErrors();
                        mevObj.removeErrorReceiver(this);

                        // The template name is fetched only for the error map; the key goes into
                        // the query unquoted.
                        String dbEmailDefinitionQuery = new StringBuffer()
                                .append("select emd_key,emd_name from emd where emd_key = ")
                                .append(dbEmailDefinitionKey).toString();
                        tcDataSet dbEmailDefinition = new tcDataSet();
                        dbEmailDefinition.setQuery(getDataBase(), dbEmailDefinitionQuery);
                        dbEmailDefinition.executeQuery();

                        String emailDefinitionName = "";
                        if (dbEmailDefinition.getRowCount() > 0) {
                            dbEmailDefinition.goToRow(0);
                            emailDefinitionName = dbEmailDefinition.getString("emd_name");
                        }
                        HashMap params = new HashMap();
                        params.put("task", td.getName());
                        params.put("notification", emailDefinitionName);

                        // Rejections are checked before errors, and a failed delete without either
                        // gives DeleteTaskEmailNotificationError.
                        if (errors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
                                    (new StringBuffer()).append("maoErrors:")
                                            .append((errors[0]).isDescription).toString()));
                            tcAPIException excep = new tcAPIException(errors[0].isCode + "",
                                    errors[0].isDescription + "");
                            excep.setReturnValue(params);
                            throw excep;
                        }
                        if (opErrors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
                                    (new StringBuffer()).append("maoErrors1:")
                                            .append((opErrors[0]).isDescription).toString()));
                            tcAPIException excep = new tcAPIException(opErrors[0].isCode + "",
                                    opErrors[0].isDescription + "");
                            excep.setReturnValue(params);
                            throw excep;
                        }
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
                                (new StringBuffer())
                                        .append("Error occurred while deleting email notification for task ")
                                        .append(td.getName()).toString()));
                        tcAPIException excep = new tcAPIException(
                                "DeleteTaskEmailNotificationError",
                                (new StringBuffer())
                                        .append("Error occurred while deleting email notification ")
                                        .append(emailDefinitionName).append(" for task ")
                                        .append(td.getName()).toString());
                        excep.setReturnValue(params);
                        throw excep;
                    }
                }

                // The update takes the template key from the in-memory notification and the row
                // version from the stored row, and rewrites status and the four flags.
                if (matchingNotification == true && notification != null) {
                    //notification exists in the list passed; update the values
                    tcMEV mevObj = new tcMEV(this, dbNotificationKey, taskKey,
                            notification.getEmailTemplateKey(),
                            dbNotificationList.getByteArray("mev_rowver"));
                    mevObj.setString("sta_key", notification.getStatusKey());
                    mevObj.setBoolean("mev_assignee", notification.isAssignee());
                    mevObj.setBoolean("mev_requester", notification.isRequester());
                    mevObj.setBoolean("mev_user", notification.isUser());
                    mevObj.setBoolean("mev_usrmanager", notification.isUserManager());

                    // On failure, the first rejection, the first error or
                    // UpdateTaskEmailNotificationError is thrown, naming the template.
                    if (mevObj.save() == false) {
                        tcError[] errors = mevObj.getRejections();
                        tcError[] opErrors = mevObj.getErrors();
                        mevObj.removeErrorReceiver(this);
                        HashMap params = new HashMap();
                        params.put("task", td.getName());
                        params.put("notification", notification.getEmailTemplate());
                        if (errors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
                                    (new StringBuffer()).append("maoErrors:")
                                            .append((errors[0]).isDescription).toString()));
                            tcAPIException excep = new tcAPIException(errors[0].isCode + "",
                                    errors[0].isDescription + "");
                            excep.setReturnValue(params);
                            throw excep;
                        }
                        if (opErrors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
                                    (new StringBuffer()).append("maoErrors1:")
                                            .append((opErrors[0]).isDescription).toString()));
                            tcAPIException excep = new tcAPIException(opErrors[0].isCode + "",
                                    opErrors[0].isDescription + "");
                            excep.setReturnValue(params);
                            throw excep;
                        }
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
                                (new StringBuffer())
                                        .append("Error occurred while updating email notification for task ")
                                        .append(td.getName()).toString()));
                        tcAPIException excep = new tcAPIException(
                                "UpdateTaskEmailNotificationError",
                                (new StringBuffer())
                                        .append("Error occurred while updating email notification ")
                                        .append(notification.getEmailTemplate()).append(" for task ")
                                        .append(td.getName()).toString());
                        excep.setReturnValue(params);
                        throw excep;
                    }
                }
            }

            //go through and process any remaining notification definitions in addedNotifications
            for (Iterator it = addedNotifications.iterator(); it.hasNext();) {
                EmailNotification notification = (EmailNotification) it.next();
                String notificationKey = notification.getKey();
                // A new notification gets task and template keys both in the constructor and as
                // fields.
                if (notificationKey == null || notificationKey.equals("")) {
                    //no key defined; so this is a new notification
                    tcMEV mevObj = new tcMEV(this, null, taskKey,
                            notification.getEmailTemplateKey(), new byte[0]);
                    mevObj.setString("mil_key", taskKey);
                    mevObj.setString("emd_key", notification.getEmailTemplateKey());
                    mevObj.setString("sta_key", notification.getStatusKey());
                    mevObj.setBoolean("mev_assignee", notification.isAssignee());
                    mevObj.setBoolean("mev_requester", notification.isRequester());
                    mevObj.setBoolean("mev_user", notification.isUser());
                    mevObj.setBoolean("mev_usrmanager", notification.isUserManager());

                    // On failure, the first rejection, the first error or
                    // InsertTaskEmailNotificationError is thrown.
                    if (mevObj.save() == false) {
                        tcError[] errors = mevObj.getRejections();
                        tcError[] opErrors = mevObj.getErrors();
                        mevObj.removeErrorReceiver(this);
                        HashMap params = new HashMap();
                        params.put("task", td.getName());
                        params.put("notification", notification.getEmailTemplate());
                        if (errors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
                                    (new StringBuffer()).append("maoErrors:")
                                            .append((errors[0]).isDescription).toString()));
                            tcAPIException excep = new tcAPIException(errors[0].isCode + "",
                                    errors[0].isDescription + "");
                            excep.setReturnValue(params);
                            throw excep;
                        }
                        if (opErrors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
                                    (new StringBuffer()).append("maoErrors1:")
                                            .append((opErrors[0]).isDescription).toString()));
                            tcAPIException excep = new tcAPIException(opErrors[0].isCode + "",
                                    opErrors[0].isDescription + "");
                            excep.setReturnValue(params);
                            throw excep;
                        }
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
                                (new StringBuffer())
                                        .append("Error occurred while inserting email notification for task ")
                                        .append(td.getName()).toString()));
                        tcAPIException excep = new tcAPIException(
                                "InsertTaskEmailNotificationError",
                                (new StringBuffer())
                                        .append("Error occurred while inserting email notification ")
                                        .append(notification.getEmailTemplate()).append(" for task ")
                                        .append(td.getName()).toString());
                        excep.setReturnValue(params);
                        throw excep;
                    }
                }
            }
        } catch (tcDataSetException e) {
            // Database failures become TaskEmailNotificationError with the task name.
            apiLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
                    (new StringBuffer())
                            .append("Error occurred while updating email notification for task ")
                            .append(td.getName()).toString()));
            HashMap params = new HashMap();
            params.put("task", td.getName());
            tcAPIException excep = new tcAPIException(
                    "TaskEmailNotificationError",
                    (new StringBuffer())
                            .append("Error occurred while processing task email notifications for task ")
                            .append(td.getName()).toString());
            excep.setReturnValue(params);
            throw excep;
        }
    }

    /**
     * Brings the dep rows of a task in line with its depends-on names. Stored rows are indexed by
     * the name of the task depended on; names missing there are inserted with that task's key from
     * the workflow, which must therefore already exist, and stored names no longer listed are
     * deleted. Depending on {A,B} with stored A and C inserts B and deletes C.
     */
    private void updateDependOnTask(WorkflowDefinition wd, TaskDefinition td) throws tcAPIException {
        try {
            String taskKey = td.getKey();
            // dep.dep_key is the depended-on task, joined to mil to get its name.
            String query = new StringBuffer()
                    .append("select dep.dep_key,dep.mil_key,dep.dep_rowver,mil.mil_name ")
                    .append("from dep,mil where ")
                    .append("dep.dep_key = mil.mil_key and dep.mil_key = ").append(numericKey(taskKey))
                    .toString();
            tcDataSet rsDependentTasks = new tcDataSet();
            rsDependentTasks.setQuery(getDataBase(), query);
            rsDependentTasks.executeQuery();

            HashMap dbDependentTaskList = new HashMap();
            for (int i = 0; i < rsDependentTasks.getRowCount(); i++) {
                rsDependentTasks.goToRow(i);
                dbDependentTaskList.put(rsDependentTasks.getString("mil_name"), new Integer(i));
            }

            // The in-memory set of depended-on task names, compared by name with the stored ones.
            HashSet addedDependentTasks = td.getDependsOn();
            for (Iterator it = addedDependentTasks.iterator(); it.hasNext();) {
                String dependentTask = (String) it.next();
                if (!dbDependentTaskList.containsKey(dependentTask)) {
                    //dependent Task not in the DB list; insert new record
                    TaskDefinition taskDef = wd.getTask(dependentTask);
                    String depTaskKey = taskDef.getKey();
                    // tcDEP takes the depended-on task key first and the owning task key second,
                    // with an empty row version for a new row.
                    tcDEP tcDep = new tcDEP(this, depTaskKey, taskKey, new byte[0]);
                    if (tcDep.save() == false) {
                        tcError[] errors = tcDep.getRejections();
                        tcError[] opErrors = tcDep.getErrors();
                        tcDep.removeErrorReceiver(this);
                        HashMap params = new HashMap();
                        params.put("task", td.getName());
                        params.put("dependentTask", taskDef.getName());
                        // On failure, the first rejection, the first error or
                        // InsertDependentTaskError is thrown, naming both tasks.
                        if (errors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateDependOnTask",
                                    (new StringBuffer()).append("maoErrors:")
                                            .append((errors[0]).isDescription).toString()));
                            tcAPIException excep = new tcAPIException(errors[0].isCode + "",
                                    errors[0].isDescription + "");
                            excep.setReturnValue(params);
                            throw excep;
                        }
                        if (opErrors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateDependOnTask",
                                    (new StringBuffer()).append("maoErrors1:")
                                            .append((opErrors[0]).isDescription).toString()));
                            tcAPIException excep = new tcAPIException(opErrors[0].isCode + "",
                                    opErrors[0].isDescription + "");
                            excep.setReturnValue(params);
                            throw excep;
                        }
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcWorkflowDefinitionOperationsBean/updateDependOnTask",
                                (new StringBuffer())
                                        .append("Error occurred while inserting dependent task for task ")
                                        .append(td.getName()).toString()));
                        tcAPIException excep = new tcAPIException(
                                "InsertDependentTaskError",
                                (new StringBuffer())
                                        .append("Error occurred while inserting dependent task '")
                                        .append(taskDef.getName()).append("' for task ")
                                        .append(td.getName()).toString());
                        excep.setReturnValue(params);
                        throw excep;
                    }
                }
            }

            //go through and delete remaining dependent Tasks in DB List
            for (Iterator it = dbDependentTaskList.keySet().iterator(); it.hasNext();) {
                String key = (String) it.next();
                if (!addedDependentTasks.contains(key)) {
                    //delete the dependent task
                    rsDependentTasks.goToRow(((Integer) dbDependentTaskList.get(key)).intValue());
                    String dbDepTaskKey = rsDependentTasks.getString("dep_key");
                    byte dbrowVer[] = rsDependentTasks.getByteArray("dep_rowver");
                    tcDEP tcDep = new tcDEP(this, dbDepTaskKey, taskKey, dbrowVer);
                    if (tcDep.delete() == false) {
                        tcError[] errors = tcDep.getRejections();
                        tcError[] opErrors = tcDep.getErrors();
                        tcDep.removeErrorReceiver(this);
                        HashMap params = new HashMap();
                        params.put("task", td.getName());
                        params.put("dependentTask", key);
                        // On failure, the first rejection, the first error or
                        // DeleteDependentTaskError is thrown.
                        if (errors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateDependOnTask",
                                    (new StringBuffer()).append("maoErrors:")
                                            .append((errors[0]).isDescription).toString()));
                            tcAPIException excep = new tcAPIException(errors[0].isCode + "",
                                    errors[0].isDescription + "");
                            excep.setReturnValue(params);
                            throw excep;
                        }
                        if (opErrors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateDependOnTask",
                                    (new StringBuffer()).append("maoErrors1:")
                                            .append((opErrors[0]).isDescription).toString()));
                            tcAPIException excep = new tcAPIException(opErrors[0].isCode + "",
                                    opErrors[0].isDescription + "");
                            excep.setReturnValue(params);
                            throw excep;
                        }
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcWorkflowDefinitionOperationsBean/updateDependOnTask",
                                (new StringBuffer())
                                        .append("Error occurred while deleting dependent task for task ")
                                        .append(td.getName()).toString()));
                        tcAPIException excep = new tcAPIException(
                                "DeleteDependentTaskError",
                                (new StringBuffer())
                                        .append("Error occurred while deleting dependent task '")
                                        .append(key).append("' for task ").append(td.getName())
                                        .toString());
                        excep.setReturnValue(params);
                        throw excep;
                    }
                }
            }
        } catch (tcDataSetException e) {
            // Database failures become DependentTaskError with the task name.
            apiLogger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/updateDependOnTask",
                    (new StringBuffer())
                            .append("Error occurred while updating dependent task for task ")
                            .append(td.getName()).toString(), e.getMessage()), e);
            HashMap params = new HashMap();
            params.put("task", td.getName());
            tcAPIException excep = new tcAPIException(
                    "DependentTaskError",
                    (new StringBuffer())
                            .append("Error occurred while processing dependent tasks for task ")
                            .append(td.getName()).toString());
            excep.setReturnValue(params);
            throw excep;
        }

    }

    /**
     * Parses without trimming, so "12" works while " 12" and null both fail. Failure becomes
     * InvalidTaskKey with the task name, a tcAPIException that the callers' tcDataSetException
     * handlers do not catch.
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
            String taskKey = task.getKey();
            // get the map of name - row index
            long taskKeyValue = parseTaskKey(task);
            // The query filters on the parsed numeric key, while the data objects receive the
            // original key string.
            String selectQuery = "select unm.mil_key, unm.unm_undo_mil_key, unm.unm_rowver, mil.mil_name from unm, mil where unm.unm_undo_mil_key=mil.mil_key and unm.mil_key = " + taskKeyValue;

            tcDataSet undoTaskDataSet = new tcDataSet();
            undoTaskDataSet.setQuery(getDataBase(), selectQuery);
            undoTaskDataSet.executeQuery();

            HashMap dataSetUndoTaskNameToIndex = new HashMap();

            // Stored undo links are indexed by the undo task's name, which is the form the value
            // object uses.
            for (int j = 0; j < undoTaskDataSet.getRowCount(); j++) {
                undoTaskDataSet.goToRow(j);
                dataSetUndoTaskNameToIndex.put(undoTaskDataSet.getString(
                        "mil_name"), new Integer(j));
            }
            // Loop through the undoTasks List and check whether it exists
            // in the database. If it does not insert and if exists do nothing.
            HashSet valueObjectUndoTask = task.getUndoTasksList();

            for (String undoTaskName : (HashSet<String>) valueObjectUndoTask) {
                if (!dataSetUndoTaskNameToIndex.containsKey(undoTaskName)) {
                    // if it does not exist, add the task
                    String undoTaskKey = workflow.getTask(undoTaskName).getKey();
                    // New link: owning task key, undo task key from the workflow and an empty row
                    // version. The undo task must be in the workflow and already have a key, which
                    // is why updateWorkflow creates every new task before any sub-details.
                    tcUNM newUndoTaskBean = new tcUNM(this, taskKey,
                            undoTaskKey, new byte[0]);

                    if (!newUndoTaskBean.save()) {
                        tcError[] maoRejections = newUndoTaskBean.getRejections();
                        tcError[] maoErrors = newUndoTaskBean.getErrors();
                        newUndoTaskBean.removeErrorReceiver(this);

                        HashMap errorMap = new HashMap();
                        errorMap.put("task", task.getName());
                        errorMap.put("undoTask", undoTaskName);

                        // On failure, the first rejection, the first error or InsertUndoTaskError
                        // is thrown, naming task and undo task.
                        if (maoRejections.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateUndoTask",
                                    "maoErrors:" + maoRejections[0].isDescription));

                            tcAPIException exc = new tcAPIException(
                                    maoRejections[0].isCode + "",
                                    maoRejections[0].isDescription + "");
                            exc.setReturnValue(errorMap);
                            throw exc;
                        }

                        if (maoErrors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateUndoTask",
                                    "maoErrors1:" + maoErrors[0].isDescription));

                            tcAPIException exc = new tcAPIException(
                                    maoErrors[0].isCode + "",
                                    maoErrors[0].isDescription + "");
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

            // Stored links whose undo task name is no longer listed are deleted with the stored
            // undo key and row version.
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

                    if (!removeUndoTaskBean.delete()) {
                        tcError[] maoRejections = removeUndoTaskBean.getRejections();
                        tcError[] maoErrors = removeUndoTaskBean.getErrors();
                        removeUndoTaskBean.removeErrorReceiver(this);

                        HashMap errorMap = new HashMap();
                        errorMap.put("task", task.getName());
                        errorMap.put("undoTask", undoTaskName);

                        // On failure, the first rejection, the first error or DeleteUndoTaskError
                        // is thrown.
                        if (maoRejections.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateUndoTask",
                                    "maoErrors:" + maoRejections[0].isDescription));

                            tcAPIException exc = new tcAPIException(
                                    maoRejections[0].isCode + "",
                                    maoRejections[0].isDescription + "");
                            exc.setReturnValue(errorMap);
                            throw exc;
                        }

                        if (maoErrors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateUndoTask",
                                    "maoErrors1:" + maoErrors[0].isDescription));

                            tcAPIException exc = new tcAPIException(
                                    maoErrors[0].isCode + "",
                                    maoErrors[0].isDescription + "");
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
            // Database failures become UndoTaskError with the task name.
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
            // Same approach as updateUndoTask, applied to rvm rows and recovery task names.
            String selectQuery = "select rvm.mil_key, rvm.rvm_recovery_mil_key, mil.mil_name, rvm.rvm_rowver from rvm, mil where rvm.rvm_recovery_mil_key=mil.mil_key and rvm.mil_key = " + taskKeyValue;
            tcDataSet recoveryTaskDataSet = new tcDataSet();
            recoveryTaskDataSet.setQuery(getDataBase(), selectQuery);
            recoveryTaskDataSet.executeQuery();

            HashMap dataSetRecoveryTaskNameToIndex = new HashMap();

            for (int j = 0; j < recoveryTaskDataSet.getRowCount(); j++) {
                recoveryTaskDataSet.goToRow(j);
                dataSetRecoveryTaskNameToIndex.put(recoveryTaskDataSet.getString(
                        "mil_name"), new Integer(j));
            }

            // Loop through the recoveryTasks List and check whether it exists
            // in the database. If it does not insert and if exists do nothing.
            HashSet valueObjectRecoveryTask = task.getRecoveryTasksList();

            for (String recoveryTaskName : (HashSet<String>) valueObjectRecoveryTask) {
                if (!dataSetRecoveryTaskNameToIndex.containsKey(recoveryTaskName)) {
                    // if it does not exist, add the task
                    String recoveryTaskKey = workflow.getTask(recoveryTaskName).getKey();
                    // New recovery link: owning task key, recovery task key from the workflow and
                    // an empty row version.
                    tcRVM newRecoveryTaskBean = new tcRVM(this, taskKey,
                            recoveryTaskKey, new byte[0]);

                    if (!newRecoveryTaskBean.save()) {
                        tcError[] maoRejections = newRecoveryTaskBean.getRejections();
                        tcError[] maoErrors = newRecoveryTaskBean.getErrors();
                        newRecoveryTaskBean.removeErrorReceiver(this);

                        HashMap errorMap = new HashMap();
                        errorMap.put("task", task.getName());
                        errorMap.put("recoveryTask", recoveryTaskName);

                        // On failure, the first rejection, the first error or
                        // InsertRecoveryTaskError is thrown.
                        if (maoRejections.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateRecoveryTask",
                                    "maoErrors:" + maoRejections[0].isDescription));

                            tcAPIException exc = new tcAPIException(
                                    maoRejections[0].isCode + "",
                                    maoRejections[0].isDescription + "");
                            exc.setReturnValue(errorMap);
                            throw exc;
                        }

                        if (maoErrors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateRecoveryTask",
                                    "maoErrors1:" + maoErrors[0].isDescription));
                            tcAPIException exc = new tcAPIException(
                                    maoErrors[0].isCode + "",
                                    maoErrors[0].isDescription + "");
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

            // Stored recovery links no longer listed are deleted with their stored key and row
            // version.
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

                    if (!removeRecoveryTaskBean.delete()) {
                        tcError[] maoRejections = removeRecoveryTaskBean.getRejections();
                        tcError[] maoErrors = removeRecoveryTaskBean.getErrors();
                        removeRecoveryTaskBean.removeErrorReceiver(this);

                        HashMap errorMap = new HashMap();
                        errorMap.put("task", task.getName());
                        errorMap.put("recoveryTask", recoveryTaskName);

                        // On failure, the first rejection, the first error or
                        // DeleteRecoveryTaskError is thrown.
                        if (maoRejections.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateRecoveryTask",
                                    "maoErrors:" + maoRejections[0].isDescription));

                            tcAPIException exc = new tcAPIException(
                                    maoRejections[0].isCode + "",
                                    maoRejections[0].isDescription + "");
                            exc.setReturnValue(errorMap);
                            throw exc;
                        }

                        if (maoErrors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateRecoveryTask",
                                    "maoErrors1:" + maoErrors[0].isDescription));

                            tcAPIException exc = new tcAPIException(
                                    maoErrors[0].isCode + "",
                                    maoErrors[0].isDescription + "");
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
            // Database failures become RecoveryTaskError with the task name.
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
            // Indexes the stored assignments by rule key; two stored assignments with the same
            // rule key leave only the later one.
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

                // Only assignments without a key take the stored key, so an in-memory assignment
                // for rule R becomes an update of the stored R row instead of a second insert.
                if ((systemTaskToTAMap.containsKey(ruleKey)) &&
                        (ta.getKey() == null)) {
                    ta.setKey(((TaskAssignment) systemTaskToTAMap.get(ruleKey)).getKey());
                }
            }

            // Stored assignments whose rule is absent in memory are added under their parsed
            // priority. Since updateAssignment deletes stored assignments missing from the
            // definition (rule key "1" aside), this keeps them, and they are then saved with their
            // own values. A non-numeric priority makes Integer.parseInt throw.
            for (String ruleKey : (Set<String>) systemTaskToTAMap.keySet()) {
                if (!existingTaskRules.contains(ruleKey)) {
                    tempTaskAssignment = (TaskAssignment) systemTaskToTAMap.get(ruleKey);

                    task.setTaskAssignment(Integer.parseInt(
                            tempTaskAssignment.getPriority()),
                            tempTaskAssignment);
                }
            }
        } catch (Exception exc) {
            // Any exception here, runtime ones included, becomes
            // UpdateTaskAssignmentFromSystemError with the task name.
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

            HashMap systemResponseCodeToResponseCode = new HashMap();

            // Stored responses are indexed by response code. An in-memory response without a key
            // takes the stored key of the same code, so updateResponseCode compares and updates it
            // instead of inserting it.
            for (ResponseDefinition response : (Collection<ResponseDefinition>) (Collection) systemTask.getResponses().values()) {
                systemResponseCodeToResponseCode.put(
                        response.getResponse(), response);
            }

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
            // Database failures become UpdateResponseCodesFromSystemError with the task name.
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
        // Returns every row of sta, with name, key and category, and no filter.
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
            // Lists the statuses of one resource object; the key is appended as a plain number.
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
            // Returns every rule with its type, unfiltered, unlike getTaskAssignmentRule.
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
            // Encoded and decoded values of a single lookup, as a result set.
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
        // Gets the current user's groups through tcUSR.getMemberOf and collects their ugp_key
        // values. It then reads the SEL rows for the tcAtomicProcess data object, with the clause
        // APIUtils.getInClause builds from those keys appended. The result is true when any row
        // grants both insert and update as "1"; the delete column is selected but not checked, and
        // an empty result gives false.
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
            for (int i = 0; i < entityNamesDataSet.getRowCount(); i++) {
                entityNamesDataSet.goToRow(i);
                insertAllow = entityNamesDataSet.getString("SEL_INSERT_ALLOW");
                updateAllow = entityNamesDataSet.getString("SEL_UPDATE_ALLOW");

                // A group row with insert "1" and update "0" does not count, but a second group
                // row with "1" and "1" makes the result true.
                if ((insertAllow != null) && (insertAllow.equals("1")) &&
                        (updateAllow != null) && (updateAllow.equals("1"))) {
                    created = true;
                }
            }

            return created;
        } catch (tcDataSetException e) {
            // All three failure types are logged and rethrown with the same message.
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

    // True if any of the current user's groups may insert, update and delete the workflow data objects.
    public boolean isWorkflowUpdatePermitted() throws tcAPIException {
        tcDataSet resultSet;

        try {
            ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
            // The twelve data objects cover every table the update path writes: process, template,
            // task, response, assignment, mapping, status mapping, generated task, notification,
            // dependency, undo and recovery. One row for any one of them with all three flags "1"
            // makes the result true; no check requires all twelve.
            String query = new StringBuffer().append("select SEL_INSERT_ALLOW, SEL_UPDATE_ALLOW, SEL_DELETE_ALLOW from SEL where DOB_KEY in (select dob_key from dob where dob_name in ('com.selmedor.xl.dataobj.tcPKG','com.selmedor.xl.dataobj.tcTOS','com.selmedor.xl.dataobj.tcMIL','com.selmedor.xl.dataobj.tcRSC','com.selmedor.xl.dataobj.tcRML','com.selmedor.xl.dataobj.tcMAV','com.selmedor.xl.dataobj.tcMST','com.selmedor.xl.dataobj.tcRGM','com.selmedor.xl.dataobj.tcMEV','com.selmedor.xl.dataobj.tcDEP','com.selmedor.xl.dataobj.tcUNM','com.selmedor.xl.dataobj.tcRVM'))").append(APIUtils.getInClause(groupKeys, "ugp_key")).toString();
            resultSet = new tcDataSet();
            resultSet.setQuery(getDataBase(), query);
            resultSet.executeQuery();
            boolean permitflag = false;
            int i = 0;
            while (i < resultSet.getRowCount()) {
                resultSet.goToRow(i);
                String insertPermit = resultSet.getString("SEL_INSERT_ALLOW");
                String updatePermit = resultSet.getString("SEL_UPDATE_ALLOW");
                String deletePermit = resultSet.getString("SEL_DELETE_ALLOW");
                // All three flags must be exactly "1"; a null flag counts as denied.
                if ((insertPermit != null) && (insertPermit.equals("1")) && (updatePermit != null) && (updatePermit.equals("1")) && (deletePermit != null) && (deletePermit.equals("1"))) {
                    permitflag = true;
                }
                i++;
            }
            return permitflag;
        } catch (tcDataSetException e) {
            // All three failure types are logged and rethrown with the same message.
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
     * Works through parallel arrays index by index; the two flag arrays must be at least as long
     * as groupKeys, or an ArrayIndexOutOfBoundsException stops the loop. The first failing group
     * also stops it, after the earlier groups have already been saved.
     */
    public void addAdministrators(long processKey, long[] groupKeys, boolean[] insertAllow, boolean[] deleteAllow) throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException {
        for (int i = 0; i < groupKeys.length; i++) {
            addAdministrator(processKey, groupKeys[i], insertAllow[i], deleteAllow[i]);
        }
    }

    /**
     * Gives a group administrator rights on a process by inserting a pug row whose write and
     * delete flags are "1" or "0". The process must exist, or tcProcessNotFoundException is
     * thrown, and so must the group, or tcGroupNotFoundException. A database failure during either
     * check is only logged, and the method goes on to the insert.
     */
    public void addAdministrator(long processKey, long adminKey, boolean insertAllowed, boolean deleteAllowed) throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator"));

        Object obj = null;

        String insertAllow = "0";
        String deleteAllow = "0";

        if (insertAllowed) {
            insertAllow = "1";
        }

        if (deleteAllowed) {
            deleteAllow = "1";
        }

        try {
            tcDataSet pkgDataSet = new tcDataSet();
            // Only the row count of this query is used.
            String query = new StringBuffer().append("select pkg_key, pkg_rowver as RowVersion from pkg where pkg_key=").append(processKey).toString();
            pkgDataSet.setQuery(getDataBase(), query);
            pkgDataSet.executeQuery();

            if (pkgDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator",
                        new StringBuffer().append("Workflow with key ").append(processKey).append(" not present").toString()));
                throw new tcProcessNotFoundException(new StringBuffer().append("Workflow with key ").append(processKey).append(" not present").toString());
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator", e.getMessage()), e);
        }

        obj = null;
        try {
            tcDataSet groupDataSet = new tcDataSet();
            String query = new StringBuffer().append("select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key=").append(adminKey).toString();
            groupDataSet.setQuery(getDataBase(), query);
            groupDataSet.executeQuery();
            if (groupDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator",
                        new StringBuffer().append("Group with key: ").append(adminKey).append(" is not present").toString()));
                throw new tcGroupNotFoundException(new StringBuffer().append("Group with key: ").append(adminKey).append(" is not present").toString());
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator", e.getMessage()), e);
        }

        // New pug record: process key, group key and an empty row version.
        tcPUG pugObject = new tcPUG(this, Long.toString(processKey), Long.toString(adminKey), new byte[0]);

        pugObject.addErrorReceiver(this);

        pugObject.setString("pug_write", insertAllow);
        pugObject.setString("pug_delete", deleteAllow);

        // A failed save gives a message when errors exist and otherwise a tcAPIException with no
        // message; rejections are not inspected here.
        if (!pugObject.save()) {
            if (pugObject.getErrors().length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator",
                        "Error while adding Administrator"));
                throw new tcAPIException("Error while adding Administrator");
            } else {
                throw new tcAPIException();
            }
        }

        pugObject.removeErrorReceiver(this);

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator"));
    }


    /**
     * Works through the group keys in order and stops at the first failure.
     */
    public void removeAdministrators(long processKey, long[] groupKeys) throws tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException, tcGroupNotFoundException {
        for (int i = 0; i < groupKeys.length; i++) {
            removeAdministrator(processKey, groupKeys[i]);
        }
    }

    /**
     * Removes a group's administrator rights on a process. The same process and group checks run
     * first, then the pug link must exist and its row version is used for the delete. A missing
     * link here is a plain tcAPIException, whereas updateAdministrator throws
     * tcAdminNotFoundException.
     */
    public void removeAdministrator(long processKey, long adminKey) throws tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator"));
        byte[] pugRowver = new byte[0];
        Object obj = null;

        try {
            tcDataSet pkgDataSet = new tcDataSet();
            String query = new StringBuffer().append("select pkg_key, pkg_rowver as RowVersion from pkg where pkg_key=").append(processKey).toString();
            pkgDataSet.setQuery(getDataBase(), query);
            pkgDataSet.executeQuery();
            if (pkgDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator",
                        new StringBuffer().append("Workflow with key ").append(processKey).append(" not present").toString()));
                throw new tcProcessNotFoundException(new StringBuffer().append("Workflow with key ").append(processKey).append(" not present").toString());
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", e.getMessage()), e);
        }

        obj = null;
        try {
            tcDataSet ugpDataSet = new tcDataSet();
            String query = new StringBuffer().append("select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key=").append(adminKey).toString();
            ugpDataSet.setQuery(getDataBase(), query);
            ugpDataSet.executeQuery();
            if (ugpDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator",
                        new StringBuffer().append("Group with key ").append(adminKey).append(" not present").toString()));
                throw new tcGroupNotFoundException(new StringBuffer().append("Group with key ").append(adminKey).append(" not present").toString());
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", e.getMessage()), e);
        }

        // Unlike the two checks above, a database failure here is rethrown, and the delete below
        // depends on the row version read here.
        try {
            tcDataSet pugDataSet = new tcDataSet();
            pugDataSet.setQuery(getDataBase(), new StringBuffer().append("SELECT pug_rowver FROM pug pug WHERE pug.pkg_key=").append(processKey).append(" and pug.ugp_key=").append(adminKey).toString());
            pugDataSet.executeQuery();

            if (pugDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator",
                        "Workflow with supplied key value doesn't exist"));
                throw new tcAPIException("Workflow with supplied key value doesn't exist");
            }

            pugRowver = pugDataSet.getByteArray("pug_rowver");
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator",
                    "Error occurred while searching database with given workflow key"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", e.getMessage()), e);
            throw new tcAPIException("Error occurred while searching database with given workflow key");
        }

        tcPUG pugObject = new tcPUG(this, Long.toString(processKey), Long.toString(adminKey), pugRowver);

        pugObject.addErrorReceiver(this);

        if (!pugObject.delete()) {
            tcError[] maoErrors = pugObject.getErrors();
            tcError[] maoRejections = pugObject.getRejections();

            // Errors are checked before rejections, the reverse of the task methods; code, message
            // and severity are copied from the first entry.
            if (maoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator",
                        new StringBuffer().append("maoErrors:").append(maoErrors[0].isDescription).toString()));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(maoErrors[0].isCode);
                e.SetMessage(maoErrors[0].isDescription);
                e.setSeverity(maoErrors[0].isSeverity);
                throw e;
            }

            if (maoRejections.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator",
                        new StringBuffer().append("maoRejections:").append(maoRejections[0].isDescription).toString()));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(maoRejections[0].isCode);
                e.SetMessage(maoRejections[0].isDescription);
                e.setSeverity(maoRejections[0].isSeverity);
                throw e;
            }

            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator",
                    "Error while deleting Administrator"));
            throw new tcAPIException("Error while deleting Administrator");
        }

        pugObject.removeErrorReceiver(this);

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator"));
    }

    /**
     * Parallel arrays as in addAdministrators, with the same length requirement and
     * stop-on-first-failure behaviour.
     */
    public void updateAdministrators(long processKey, long[] groupKeys, boolean[] insertAllowed, boolean[] deleteAllowed) throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException {
        for (int i = 0; i < groupKeys.length; i++) {
            updateAdministrator(processKey, groupKeys[i], insertAllowed[i], deleteAllowed[i]);
        }
    }

    /**
     * Changes the write and delete flags of an existing administrator link. The process and group
     * must exist, and the link must exist too, or tcAdminNotFoundException is thrown. The save
     * uses the stored row version.
     */
    public void updateAdministrator(long processKey, long adminKey, boolean insertAllowed, boolean deleteAllowed) throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator"));
        byte[] pugRowver = new byte[0];

        Object obj = null;

        String insert = "0";
        String delete = "0";

        if (insertAllowed) {
            insert = "1";
        }

        if (deleteAllowed) {
            delete = "1";
        }

        try {
            tcDataSet pkgDataSet = new tcDataSet();
            String query = new StringBuffer().append("select pkg_key, pkg_rowver as RowVersion from pkg where pkg_key=").append(processKey).toString();
            pkgDataSet.setQuery(getDataBase(), query);
            pkgDataSet.executeQuery();

            if (pkgDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator",
                        new StringBuffer().append("Workflow with key ").append(processKey).append(" not present").toString()));
                throw new tcProcessNotFoundException(new StringBuffer().append("Workflow with key ").append(processKey).append(" not present").toString());
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator", e.getMessage()), e);
        }

        obj = null;
        try {
            tcDataSet ugpDataSet = new tcDataSet();
            String query = new StringBuffer().append("select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key=").append(adminKey).toString();
            ugpDataSet.setQuery(getDataBase(), query);
            ugpDataSet.executeQuery();
            if (ugpDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator",
                        new StringBuffer().append("Group with key: ").append(adminKey).append(" not present").toString()));
                throw new tcGroupNotFoundException(new StringBuffer().append("Group with key: ").append(adminKey).append(" not present").toString());
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator", e.getMessage()), e);
        }

        obj = null;
        try {
            tcDataSet pugDataSet = new tcDataSet();
            String query = new StringBuffer().append("SELECT pug.pug_rowver FROM pug WHERE pug.pkg_key=").append(processKey).append(" and pug.ugp_key=").append(adminKey).toString();
            pugDataSet.setQuery(getDataBase(), query);
            pugDataSet.executeQuery();
            if (pugDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator",
                        new StringBuffer().append("Admin with key: ").append(adminKey).append(" is not assigned to the given workflow").toString()));
                throw new tcAdminNotFoundException(new StringBuffer().append("Admin with key: ").append(adminKey).append(" is not assigned to the given workflow").toString());
            } else {
                pugRowver = pugDataSet.getByteArray("pug_rowver");
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator", e.getMessage()), e);
        }

        // Existing record: process key, group key and the row version read above.
        tcPUG pugObject = new tcPUG(this, Long.toString(processKey), Long.toString(adminKey), pugRowver);

        pugObject.addErrorReceiver(this);
        pugObject.setString("pug_write", insert);
        pugObject.setString("pug_delete", delete);

        if (!pugObject.save()) {
            tcError[] maoErrors = pugObject.getErrors();
            tcError[] maoRejections = pugObject.getRejections();

            // Errors are checked before rejections, and code, message and severity are copied from
            // the first entry.
            if (maoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator",
                        new StringBuffer().append("maoErrors:").append(maoErrors[0].isDescription).toString()));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(maoErrors[0].isCode);
                e.SetMessage(maoErrors[0].isDescription);
                e.setSeverity(maoErrors[0].isSeverity);
                throw e;
            }

            if (maoRejections.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator",
                        new StringBuffer().append("maoRejections:").append(maoRejections[0].isDescription).toString()));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(maoRejections[0].isCode);
                e.SetMessage(maoRejections[0].isDescription);
                e.setSeverity(maoRejections[0].isSeverity);
                throw e;
            }

            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator",
                    "Error while updating Administrator"));
            throw new tcAPIException("Error while updating Administrator");
        }

        pugObject.removeErrorReceiver(this);

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator"));
    }

    /**
     * This method is used to get a list of User profile attributes.
     *
     * @return A list of the User profile attribute
     * @throws tcAPIException If it fails to retrieve information from the database
     */
    public Vector getUserAttributesForTrustedSourceReconMapping() throws tcAPIException {
        // Delegates to tcAttributeSource for the "User Profile Data" source. Any exception becomes
        // a tcAPIException with a fixed message.
        Vector srcData = null;
        try {
            srcData = new tcAttributeSource(getDataBase()).getAttributeSrcData("User Profile Data");
        } catch (Exception e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getUserAttributesForTrustedSourceReconMapping",
                    "Error occurred while getting user attributes"));
            throw new tcAPIException("Error occurred while retrieving user attributes");
        }
        return srcData;
    }

    /**
     * This method is used to get a list of organization attributes.
     *
     * @return A list of the organization attributes
     * @throws tcAPIException If it fails to retrieve information from the database
     */
    public Vector getOrgAttributesForTrustedSourceReconMapping() throws tcAPIException {
        // Same as the user version, but for the "Request Target Information" source.
        Vector srcData = null;

        try {
            srcData = new tcAttributeSource(getDataBase()).getAttributeSrcData("Request Target Information");
        } catch (Exception e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getOrgAttributesForTrustedSourceReconMapping",
                    "Error occurred while getting organization attributes"));
            throw new tcAPIException("Error occurred while retrieving organization attributes");
        }
        return srcData;
    }

    /**
     * This method is used to get the database column length of a given column name.
     *
     * @param tableName  Name of the table in the database
     * @param columnName Name of the column in the table
     * @return The column size, or "0" if the column is not found
     * @throws tcAPIException If it is unable to retrieve information from the database
     */
    public String getColumnLength(String tableName, String columnName) throws tcAPIException {
        // Gets the column metadata for the upper-cased table name with column pattern "%" and
        // returns the column_size of the first column whose name equals columnName, ignoring case,
        // or "0" when none does. A null table name, or a null column name once rows exist, throws
        // inside the try and comes back as a tcAPIException.
        String colLength = "0";
        try {
            tcDataSet dataSet = new tcDataSet();
            dataSet.setDataSetData(getDataBase().getColumns(null, null, tableName.toUpperCase(), "%"));
            int found = 0;
            int i = 0;
            // found acts as a stop flag, so the scan ends at the first matching column.
            while ((i < dataSet.getRowCount()) && (found == 0)) {
                dataSet.goToRow(i);
                if (columnName.equalsIgnoreCase(dataSet.getString("column_name"))) {
                    found = 1;
                    colLength = dataSet.getString("column_size");
                }
                i++;
            }
            return colLength;
        } catch (Exception e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getColumnLength",
                    "Error occurred while getting column length"));
            throw new tcAPIException("Error occurred while retrieving column length");
        }

    }
}
