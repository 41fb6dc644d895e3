/*
 * Serves provisioning reads and task changes over the process (orc), task instance (sch, osi) and
 * task definition (mil) tables. Reads go through select, which binds Long parameters as numbers
 * and others as text. The rows, str, num, bytes and nul helpers turn data-set read errors into
 * tcAPIException. Task listings share TASK_QUERY and the findTasks overloads, which append an
 * assignee clause, filters, statuses, an open-only clause, ordering and paging, with parameters in
 * query order. Changes build a tcScheduleItem, tcOBI or tcUDObject and save it through saveTask or
 * saveObject, which raise the first save error as tcAPIException. Bulk operations gather each
 * task's failure into one tcBulkException.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeNotFoundException;
import Thor.API.Exceptions.tcAwaitingApprovalDataCompletionException;
import Thor.API.Exceptions.tcAwaitingObjectDataCompletionException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcNoApprovalException;
import Thor.API.Exceptions.tcNotAtomicProcessException;
import Thor.API.Exceptions.tcNotProvisionedException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcTaskNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcProvisioningOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOBI;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.tcUDObject;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Methods of this class work on provisioning processes (ORC) and their task instances (SCH with
 * OSI): the processes of a user's or an organization's resources, the tasks of a process, the
 * tasks assigned to a user, a user's managed users or groups, and task updates, retries,
 * reassignments and manual completion through the tcScheduleItem data object.
 */
public class tcProvisioningOperationsBean extends tcBaseUtility implements SessionBean,
        tcProvisioningOperationsIntf {

    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    /** The columns of a process instance with its resource and its process definition. */
    private static final String PROCESS_COLUMNS =
        "obj.obj_key, obj.obj_name, obi.obi_key, orc.orc_key, orc.orc_status, orc.orc_create, "
        + "orc.orc_update, orc.orc_tasks_archived, pkg.pkg_key, pkg.pkg_name, pkg.pkg_type, ost.ost_status";

    /** A task instance with its status bucket, its task definition, process and resource. */
    private static final String TASK_QUERY =
        "select sch.sch_key, sch.sch_status, sta.sta_bucket, sch.sch_data, sch.sch_note, sch.sch_reason, "
        + "sch.sch_create, sch.sch_update, sch.sch_actual_start, sch.sch_actual_end, sch.sch_rowver, "
        + "osi.orc_key, osi.mil_key, mil.mil_name, osi.osi_assign_type, osi.osi_assigned_to_usr_key, "
        + "osi.osi_assigned_to_ugp_key, osi.osi_assigned_date, osi.osi_retry_for, osi.osi_rowver, "
        + "pkg.pkg_key, pkg.pkg_name, obj.obj_key, obj.obj_name "
        + "from sch sch, osi osi, sta sta, mil mil, orc orc, pkg pkg left outer join obj obj on pkg.obj_key=obj.obj_key "
        + "where sch.sch_key=osi.sch_key and sch.sch_status=sta.sta_status and osi.mil_key=mil.mil_key "
        + "and osi.orc_key=orc.orc_key and orc.pkg_key=pkg.pkg_key";

    /** The task columns a filter may name, qualified as TASK_QUERY selects them. */
    private static final String[] TASK_FILTER_COLUMNS = {
        "sch.sch_key", "sch.sch_status", "sta.sta_bucket", "sch.sch_data", "sch.sch_note", "sch.sch_reason",
        "osi.orc_key", "osi.mil_key", "mil.mil_name", "osi.osi_assign_type", "osi.osi_assigned_to_usr_key",
        "osi.osi_assigned_to_ugp_key", "pkg.pkg_key", "pkg.pkg_name", "obj.obj_key", "obj.obj_name" };

    /** Open tasks are those not yet in the Completed or Cancelled bucket. */
    private static final String OPEN_TASKS = " and sta.sta_bucket not in ('Completed', 'Cancelled')";

    public tcProvisioningOperationsBean() {
        super("Provisioning Operations API Class");
    }

    public void ejbCreate() throws CreateException {
    }

    /**
     * Returns the provisioning processes of the resources provisioned to the user.
     */
    public tcResultSet getUserProvisioningProcessInformation(long userKey)
            throws tcAPIException, tcNotProvisionedException {
        // The method string names the operation in every log line and is passed to select so its
        // errors are logged under this method.
        String method = "tcProvisioningOperationsBean/getUserProvisioningProcessInformation";
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
        // One row per resource instance of the user, with its process, process definition and
        // resource status, ordered by process key. The user key is bound as a number.
        tcDataSet processes = select("select oiu.oiu_key, oiu.usr_key, " + PROCESS_COLUMNS
                + " from oiu oiu, obi obi, obj obj, orc orc, pkg pkg, ost ost where oiu.obi_key=obi.obi_key"
                + " and obi.obj_key=obj.obj_key and oiu.orc_key=orc.orc_key and orc.pkg_key=pkg.pkg_key"
                + " and oiu.ost_key=ost.ost_key and oiu.usr_key=? order by orc.orc_key",
                new Object[] { new Long(userKey) }, method);
        // An empty result is never returned here; a user with no provisioned resource is an error.
        if (rows(processes) == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", method,
                    "No resource is provisioned to the user with key '" + userKey + "'."));
            throw new tcNotProvisionedException("No resource is provisioned to the user with key '" + userKey + "'.");
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
        // The data set is wrapped with the database as the tcResultSet the interface returns.
        return new tcMetaDataSet(processes, getDataBase());
    }

    /**
     * Returns the provisioning processes of the resources provisioned to the organization.
     */
    public tcResultSet getOrganizationProvisioningProcessInformation(long organizationKey)
            throws tcAPIException, tcNotProvisionedException {
        String method = "tcProvisioningOperationsBean/getOrganizationProvisioningProcessInformation";
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
        // Same as the user variant, reading oio rows of the organization key act_key instead of
        // oiu rows of a user.
        tcDataSet processes = select("select oio.oio_key, oio.act_key, " + PROCESS_COLUMNS
                + " from oio oio, obi obi, obj obj, orc orc, pkg pkg, ost ost where oio.obi_key=obi.obi_key"
                + " and obi.obj_key=obj.obj_key and oio.orc_key=orc.orc_key and orc.pkg_key=pkg.pkg_key"
                + " and oio.ost_key=ost.ost_key and oio.act_key=? order by orc.orc_key",
                new Object[] { new Long(organizationKey) }, method);
        // No provisioned resource for the organization raises tcNotProvisionedException, as for a
        // user.
        if (rows(processes) == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", method,
                    "No resource is provisioned to the organization with key '" + organizationKey + "'."));
            throw new tcNotProvisionedException("No resource is provisioned to the organization with key '"
                    + organizationKey + "'.");
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
        return new tcMetaDataSet(processes, getDataBase());
    }

    /**
     * Returns the approval process instance with its request and resource.
     */
    public tcResultSet getApprovalProcessInformation(long approvalProcessInstanceKey)
            throws tcAPIException, tcNoApprovalException {
        String method = "tcProvisioningOperationsBean/getApprovalProcessInformation";
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
        // Only process instances whose process definition has type 'Approval' match. The outer
        // join keeps a definition with no resource, whose obj columns are then null.
        tcDataSet process = select("select orc.orc_key, orc.orc_status, orc.req_key, orc.orc_create, orc.orc_update,"
                + " pkg.pkg_key, pkg.pkg_name, obj.obj_key, obj.obj_name from orc orc, pkg pkg left outer join obj obj"
                + " on pkg.obj_key=obj.obj_key where orc.pkg_key=pkg.pkg_key and pkg.pkg_type='Approval' and orc.orc_key=?",
                new Object[] { new Long(approvalProcessInstanceKey) }, method);
        // A key of an existing process of another type also lands here and raises
        // tcNoApprovalException.
        if (rows(process) == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", method,
                    "No approval process instance with key '" + approvalProcessInstanceKey + "' exists."));
            throw new tcNoApprovalException("No approval process instance with key '" + approvalProcessInstanceKey
                    + "' exists.");
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
        return new tcMetaDataSet(process, getDataBase());
    }

    /**
     * Returns one process instance with its definition and resource. A key that names no single
     * process instance raises tcNotAtomicProcessException.
     */
    public tcResultSet getProcessDetail(long processInstanceKey)
            throws tcAPIException, tcNotAtomicProcessException {
        String method = "tcProvisioningOperationsBean/getProcessDetail";
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
        // The outer join to obj keeps processes whose definition has no resource; their obj
        // columns are null.
        tcDataSet process = select("select orc.orc_key, orc.orc_status, orc.orc_parent_key, orc.req_key, orc.usr_key,"
                + " orc.act_key, orc.orc_create, orc.orc_update, pkg.pkg_key, pkg.pkg_name, pkg.pkg_type, obj.obj_key,"
                + " obj.obj_name from orc orc, pkg pkg left outer join obj obj on pkg.obj_key=obj.obj_key"
                + " where orc.pkg_key=pkg.pkg_key and orc.orc_key=?",
                new Object[] { new Long(processInstanceKey) }, method);
        // Any count but one raises the exception, so both an unknown key and a key giving more
        // than one row fail.
        if (rows(process) != 1) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", method,
                    "No process instance with key '" + processInstanceKey + "' exists."));
            throw new tcNotAtomicProcessException("No process instance with key '" + processInstanceKey + "' exists.");
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
        return new tcMetaDataSet(process, getDataBase());
    }

    /**
     * Adds a new instance of a task of the process definition to the process instance and returns
     * the new task instance's key.
     */
    public long addProcessTaskInstance(long processInstanceKey, long taskKey)
            throws tcTaskNotFoundException, tcAPIException {
        String method = "tcProvisioningOperationsBean/addProcessTaskInstance";
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
        // The task definition must belong to the same process definition (tos_key) as the
        // instance. Parameters bind taskKey then processInstanceKey, in placeholder order.
        tcDataSet task = select("select mil.mil_key from mil mil, orc orc where mil.tos_key=orc.tos_key"
                + " and mil.mil_key=? and orc.orc_key=?",
                new Object[] { new Long(taskKey), new Long(processInstanceKey) }, method);
        if (rows(task) == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", method, "Task with key '" + taskKey
                    + "' is not a task of the process of instance '" + processInstanceKey + "'."));
            throw new tcTaskNotFoundException("Task with key '" + taskKey
                    + "' is not a task of the process of instance '" + processInstanceKey + "'.");
        }
        // An empty instance key and empty row versions are passed; the new instance's key is read
        // from the item after the save.
        tcScheduleItem item = new tcScheduleItem(this, "", String.valueOf(processInstanceKey),
                String.valueOf(taskKey), new byte[0], new byte[0]);
        saveTask(item, method, "Error occurred while adding the task instance.");
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
        // Reached only after saveTask returned, since a failed save throws, so getSchKey holds the
        // saved key.
        return Long.parseLong(item.getSchKey());
    }

    /**
     * Retries a rejected task: a new instance of the same task is added to the process, recorded
     * as the retry of the rejected one. Returns the key of the new task instance.
     */
    public String retryTask(long taskInstanceKey) throws tcTaskNotFoundException, tcAPIException {
        String method = "tcProvisioningOperationsBean/retryTask";
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
        // An unknown task instance key raises tcTaskNotFoundException before the status is
        // checked.
        tcDataSet task = getTask(taskInstanceKey, method);
        // The bucket is compared ignoring case. A task in the Pending bucket fails here and no
        // instance is added.
        if (!str(task, "sta_bucket").equalsIgnoreCase("Rejected")) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", method,
                    "Task instance with key '" + taskInstanceKey + "' is not rejected and cannot be retried."));
            throw new tcAPIException("Task instance with key '" + taskInstanceKey
                    + "' is not rejected and cannot be retried.");
        }
        // The retry gets the rejected task's process instance and task definition, not the ones
        // the caller might expect from the key.
        tcScheduleItem item = new tcScheduleItem(this, "", str(task, "orc_key"), str(task, "mil_key"),
                new byte[0], new byte[0]);
        // osi_retry_for ties the new instance to the rejected one; getTaskHistory lists both, as
        // they share process and task.
        item.setString("osi_retry_for", String.valueOf(taskInstanceKey));
        saveTask(item, method, "Error occurred while retrying the task instance.");
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
        // Unlike addProcessTaskInstance, the key is returned as the item's String, not parsed to a
        // long.
        return item.getSchKey();
    }

    public void updateTask(long taskInstanceKey, Map attributes)
            throws tcTaskNotFoundException, tcAPIException, tcAwaitingObjectDataCompletionException,
            tcAwaitingApprovalDataCompletionException {
        String method = "tcProvisioningOperationsBean/updateTask";
        // This overload skips the row version check, so it applies the change whatever was saved
        // in between.
        tcDataSet task = getTask(taskInstanceKey, method);
        updateTask(task, attributes, method);
    }

    public void updateTask(long taskInstanceKey, byte[] taskInstanceRowversion, Map attributes)
            throws tcTaskNotFoundException, tcAPIException, tcAwaitingObjectDataCompletionException,
            tcAwaitingApprovalDataCompletionException, tcStaleDataUpdateException {
        String method = "tcProvisioningOperationsBean/updateTask";
        tcDataSet task = getTask(taskInstanceKey, method);
        // The stale check happens before any field is set, so a mismatch leaves the task
        // untouched.
        checkRowVersion(task, taskInstanceRowversion, method);
        updateTask(task, attributes, method);
    }

    /**
     * Sets the task's fields named by the attribute map (attribute names or column names) and
     * saves it. A status that completes an "Awaiting Object Data" or "Awaiting Approval Data" task
     * is refused: those tasks complete when their data is given.
     */
    private void updateTask(tcDataSet task, Map attributes, String method)
            throws tcAPIException, tcAwaitingObjectDataCompletionException,
            tcAwaitingApprovalDataCompletionException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
        // Both row versions come from the freshly read row. In this overload the caller's version
        // has already matched sch_rowver.
        tcScheduleItem item = new tcScheduleItem(this, str(task, "sch_key"), str(task, "orc_key"),
                str(task, "mil_key"), bytes(task, "sch_rowver"), bytes(task, "osi_rowver"));
        for (Iterator keys = attributes.keySet().iterator(); keys.hasNext();) {
            String attribute = (String) keys.next();
            // getColumnName turns the attribute name into a column name. Lower-casing makes the
            // sch_status comparison hold whatever case it returns.
            String column = getColumnName(attribute).toLowerCase();
            // Attribute values must be Strings; any other type fails this cast.
            String value = (String) attributes.get(attribute);
            if (column.equals("sch_status")) {
                // An unknown status has no sta row, so rows is 0 and the completion check is
                // skipped; only a status in the Completed bucket is checked.
                tcDataSet status = select("select sta_bucket from sta where sta_status=?", new Object[] { value }, method);
                if (rows(status) > 0 && str(status, "sta_bucket").equalsIgnoreCase("Completed")) {
                    String taskName = str(task, "mil_name");
                    // Task names are compared ignoring case. Any other task may be set to a
                    // Completed status here.
                    if (taskName.equalsIgnoreCase("Awaiting Object Data")) {
                        throw new tcAwaitingObjectDataCompletionException(taskName
                                + " task cannot be completed manually. Please provide the required data for task completion");
                    } else if (taskName.equalsIgnoreCase("Awaiting Approval Data")) {
                        throw new tcAwaitingApprovalDataCompletionException(taskName
                                + " task cannot be completed manually. Please provide the required data for task completion");
                    }
                }
            }
            // Every attribute, including an allowed status, is set on the item. A refused status
            // throws before saveTask, so no attribute of this call is saved.
            item.setString(column, value);
        }
        saveTask(item, method, "Error occurred while updating the task instance.");
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
    }

    /**
     * A task can be updated by the user when it is still open and is assigned to the user or to
     * one of the user's groups.
     */
    public boolean isTaskUpdatable(long taskInstanceKey, long userKey) throws tcTaskNotFoundException, tcAPIException {
        String method = "tcProvisioningOperationsBean/isTaskUpdatable";
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
        // Called only to raise tcTaskNotFoundException for an unknown key; an existing task that
        // is closed or assigned elsewhere returns false instead.
        getTask(taskInstanceKey, method);
        // The user key is bound twice, first for direct assignment and then for the user's groups
        // via usg; the parameter order matches the placeholders.
        tcDataSet task = select(TASK_QUERY + OPEN_TASKS + " and sch.sch_key=? and (osi.osi_assigned_to_usr_key=?"
                + " or osi.osi_assigned_to_ugp_key in (select usg.ugp_key from usg usg where usg.usr_key=?))",
                new Object[] { new Long(taskInstanceKey), new Long(userKey), new Long(userKey) }, method);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
        // Any matching row means the task is open and assigned to the user directly or through a
        // group.
        return rows(task) > 0;
    }

    /**
     * Returns the task instances of the process instance.
     */
    public tcResultSet getProvisioningTaskDetails(long processInstanceKey) throws tcAPIException {
        String method = "tcProvisioningOperationsBean/getProvisioningTaskDetails";
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
        // All tasks of the process, open or not, ordered by instance key. An unknown process key
        // gives an empty result rather than an error.
        tcDataSet tasks = select(TASK_QUERY + " and osi.orc_key=? order by sch.sch_key",
                new Object[] { new Long(processInstanceKey) }, method);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
        return new tcMetaDataSet(tasks, getDataBase());
    }

    public tcResultSet getAssignedProvisioningTasks(long userKey, Map filter, String[] statuses)
            throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException {
        // The user is checked first, so an unknown key raises tcUserNotFoundException before any
        // task query.
        checkUser(userKey, "tcProvisioningOperationsBean/getAssignedProvisioningTasks");
        // Here statuses are compared with sch_status values, not buckets, and closed tasks are
        // included.
        return findTasks(" and osi.osi_assigned_to_usr_key=?", new Long(userKey), filter, statuses, false,
                "tcProvisioningOperationsBean/getAssignedProvisioningTasks");
    }

    public tcResultSet getAssignedOpenProvisioningTasks(long userKey, Map filter, String[] statuses)
            throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException {
        checkUser(userKey, "tcProvisioningOperationsBean/getAssignedOpenProvisioningTasks");
        // As the method above, but tasks in the Completed or Cancelled bucket are dropped.
        return findTasks(" and osi.osi_assigned_to_usr_key=?", new Long(userKey), filter, statuses, true,
                "tcProvisioningOperationsBean/getAssignedOpenProvisioningTasks");
    }

    public tcResultSet getAssignedOpenProvisioningTasksPaged(long userKey, Map filter, String[] statuses, int startRow, int endRow, String[] orderBy, boolean ascending, boolean includeGroups)
            throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException {
        String method = "tcProvisioningOperationsBean/getAssignedOpenProvisioningTasksPaged";
        checkUser(userKey, method);
        // Each orderBy name must resolve to a filterable task column, or
        // tcAttributeNotFoundException is raised. The ascending flag applies to every column.
        // Names resolving to mil_name and sch_key with ascending false give " order by
        // mil.mil_name desc, sch.sch_key desc".
        StringBuffer order = new StringBuffer();
        for (int i = 0; orderBy != null && i < orderBy.length; i++) {
            String column = qualifiedTaskColumn(getColumnName(orderBy[i]));
            if (column == null) {
                throw new tcAttributeNotFoundException("Attribute '" + orderBy[i] + "' is not a task attribute.");
            }
            order.append(order.length() == 0 ? " order by " : ", ").append(column).append(ascending ? " asc" : " desc");
        }
        // The group form holds two placeholders; findTasks binds the user key to each '?' in this
        // clause.
        String assignee = includeGroups ? " and (osi.osi_assigned_to_usr_key=? or osi.osi_assigned_to_ugp_key in"
            + " (select usg.ugp_key from usg usg where usg.usr_key=?))" : " and osi.osi_assigned_to_usr_key=?";
        // Statuses here are buckets. A startRow below 1 becomes 1, so paging always applies:
        // startRow 0 and endRow 10 return rows 1 to 10. With no orderBy, rows are sorted by
        // instance key.
        return findTasks(assignee, new Long(userKey), filter, statuses, "sta.sta_bucket", true, method,
            order.length() == 0 ? " order by sch.sch_key" : order.toString(), Math.max(startRow, 1), endRow);
    }

    public tcResultSet getProvisioningTasksAssignedToManagedUsers(long userKey, Map filter, String[] statuses)
            throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException {
        checkUser(userKey, "tcProvisioningOperationsBean/getProvisioningTasksAssignedToManagedUsers");
        // Tasks assigned directly to users whose manager is the given user; tasks of the managed
        // users' groups are not included.
        return findTasks(" and osi.osi_assigned_to_usr_key in (select usr.usr_key from usr usr where usr.usr_manager_key=?)",
                new Long(userKey), filter, statuses, false,
                "tcProvisioningOperationsBean/getProvisioningTasksAssignedToManagedUsers");
    }

    public tcResultSet getOpenProvisioningTasksAssignedToManagedUsers(long userKey, Map filter, String[] statuses)
            throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException {
        checkUser(userKey, "tcProvisioningOperationsBean/getOpenProvisioningTasksAssignedToManagedUsers");
        // Same managed-user clause, limited to open tasks.
        return findTasks(" and osi.osi_assigned_to_usr_key in (select usr.usr_key from usr usr where usr.usr_manager_key=?)",
                new Long(userKey), filter, statuses, true,
                "tcProvisioningOperationsBean/getOpenProvisioningTasksAssignedToManagedUsers");
    }

    /**
     * Tasks assigned to the groups of the user; with includeSubgroups, also to the groups that are
     * members of those groups.
     */
    public tcResultSet getProvisioningTasksAssignedToSubgroups(long userKey, Map filter, String[] statuses,
            boolean includeSubgroups) throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException {
        checkUser(userKey, "tcProvisioningOperationsBean/getProvisioningTasksAssignedToSubgroups");
        // The statuses are sch_status values; groupsClause decides whether subgroup tasks count.
        return findTasks(groupsClause(includeSubgroups), new Long(userKey), filter, statuses, false,
                "tcProvisioningOperationsBean/getProvisioningTasksAssignedToSubgroups");
    }

    public tcResultSet getOpenProvisioningTasksAssignedToSubgroups(long userKey, Map filter, String[] statuses,
            boolean includeSubgroups) throws tcAPIException, tcUserNotFoundException, tcAttributeNotFoundException {
        checkUser(userKey, "tcProvisioningOperationsBean/getOpenProvisioningTasksAssignedToSubgroups");
        return findTasks(groupsClause(includeSubgroups), new Long(userKey), filter, statuses, true,
                "tcProvisioningOperationsBean/getOpenProvisioningTasksAssignedToSubgroups");
    }

    /**
     * The user's groups come from usg. With includeSubgroups, tasks of groups listed in gpg under
     * those groups are added, one level deep. That clause has two placeholders, the other one.
     */
    private String groupsClause(boolean includeSubgroups) {
        String groups = "select usg.ugp_key from usg usg where usg.usr_key=?";
        if (includeSubgroups) {
            return " and (osi.osi_assigned_to_ugp_key in (" + groups + ") or osi.osi_assigned_to_ugp_key in"
                    + " (select gpg.gpg_ugp_key from gpg gpg where gpg.ugp_key in (" + groups + ")))";
        }
        return " and osi.osi_assigned_to_ugp_key in (" + groups + ")";
    }

    public int getNumberOfProvisioningTasksAssignedToUser(long userKey, String[] statuses)
            throws tcUserNotFoundException, tcAPIException {
        String method = "tcProvisioningOperationsBean/getNumberOfProvisioningTasksAssignedToUser";
        checkUser(userKey, method);
        try {
            // The count is the row count of the full task query; it is not counted in the
            // database. Statuses are sch_status values.
            return findTasks(" and osi.osi_assigned_to_usr_key=?", new Long(userKey), null, statuses, false, method)
                    .getRowCount();
        } catch (tcAttributeNotFoundException e) {
            // No filter is given here, so no attribute can be unknown.
            throw new tcAPIException(e.getMessage());
        }
    }

    public int getNumberOfOpenProvisioningTasksAssignedToUser(long userKey) throws tcUserNotFoundException, tcAPIException {
        String method = "tcProvisioningOperationsBean/getNumberOfOpenProvisioningTasksAssignedToUser";
        checkUser(userKey, method);
        try {
            // No statuses, so only the open-only clause limits the count.
            return findTasks(" and osi.osi_assigned_to_usr_key=?", new Long(userKey), null, null, true, method)
                    .getRowCount();
        } catch (tcAttributeNotFoundException e) {
            throw new tcAPIException(e.getMessage());
        }
    }

    /**
     * The tasks of the assignee clause, filtered by the attribute map (attribute or column name to
     * value, '*' as wild card) and by the task statuses given.
     */
    /**
     * Open tasks of all users; the statuses are status buckets (Pending, Rejected ...).
     */
    public tcResultSet findAllOpenProvisioningTasks(Map filter, String[] statuses) throws tcAPIException {
        try {
            // An empty assignee clause has no '?', so the null user key is never bound; statuses
            // are compared with sta_bucket.
            return findTasks("", null, filter, statuses, "sta.sta_bucket", true,
                    "tcProvisioningOperationsBean/findAllOpenProvisioningTasks");
        } catch (tcAttributeNotFoundException e) {
            throw new tcAPIException(e.getMessage());
        }
    }

    private tcResultSet findTasks(String assignee, Long userKey, Map filter, String[] statuses, boolean openOnly,
            String method) throws tcAPIException, tcAttributeNotFoundException {
        // The shorter overloads fill in sch_status as the status column, ordering by instance key
        // and no paging (firstRow 0).
        return findTasks(assignee, userKey, filter, statuses, "sch.sch_status", openOnly, method);
    }

    private tcResultSet findTasks(String assignee, Long userKey, Map filter, String[] statuses, String statusColumn,
            boolean openOnly, String method) throws tcAPIException, tcAttributeNotFoundException {
        return findTasks(assignee, userKey, filter, statuses, statusColumn, openOnly, method, " order by sch.sch_key", 0, 0);
    }

    private tcResultSet findTasks(String assignee, Long userKey, Map filter, String[] statuses, boolean openOnly,
            String method, String order, int firstRow, int lastRow) throws tcAPIException, tcAttributeNotFoundException {
        return findTasks(assignee, userKey, filter, statuses, "sch.sch_status", openOnly, method, order, firstRow, lastRow);
    }

    /** With firstRow above 0, only rows firstRow to lastRow (from 1) of the sorted tasks. */
    private tcResultSet findTasks(String assignee, Long userKey, Map filter, String[] statuses, String statusColumn,
            boolean openOnly, String method, String order, int firstRow, int lastRow)
            throws tcAPIException, tcAttributeNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
        // The assignee clause comes first after TASK_QUERY. Its parameters are added first, one
        // copy of the user key per '?', so it may hold no other placeholders.
        StringBuffer query = new StringBuffer(TASK_QUERY).append(assignee);
        List params = new ArrayList();
        for (int i = 0; i < assignee.length(); i++) {
            if (assignee.charAt(i) == '?') {
                params.add(userKey);
            }
        }
        if (filter != null) {
            for (Iterator keys = filter.keySet().iterator(); keys.hasNext();) {
                String attribute = (String) keys.next();
                // An attribute outside TASK_FILTER_COLUMNS raises before the query runs, even if
                // TASK_QUERY selects that column.
                String column = qualifiedTaskColumn(getColumnName(attribute));
                if (column == null) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", method,
                            "Attribute '" + attribute + "' is not a task attribute."));
                    throw new tcAttributeNotFoundException("Attribute '" + attribute + "' is not a task attribute.");
                }
                // Both sides are upper-cased, so matching ignores case. A value "ab*" becomes "
                // and upper(col) like upper(?)" with "ab%". A null value becomes the text "null".
                String value = String.valueOf(filter.get(attribute));
                if (value.indexOf('*') >= 0) {
                    query.append(" and upper(").append(column).append(") like upper(?)");
                    params.add(value.replace('*', '%'));
                } else {
                    query.append(" and upper(").append(column).append(")=upper(?)");
                    params.add(value);
                }
            }
        }
        // One placeholder per status. {"Pending", "Rejected"} gives " and <statusColumn> in (?,
        // ?)". A null or empty array adds no status condition.
        if (statuses != null && statuses.length > 0) {
            query.append(" and ").append(statusColumn).append(" in (");
            for (int i = 0; i < statuses.length; i++) {
                query.append(i == 0 ? "?" : ", ?");
                params.add(statuses[i]);
            }
            query.append(")");
        }
        if (openOnly) {
            query.append(OPEN_TASKS);
        }
        query.append(order);
        // Uses standard OFFSET/FETCH paging. firstRow 11 and lastRow 20 give offset 10 rows, fetch
        // next 10. A lastRow below firstRow fetches 0 rows.
        if (firstRow > 0) {
            query.append(" offset ? rows fetch next ? rows only");
            params.add(new Long(firstRow - 1));
            params.add(new Long(Math.max(lastRow - firstRow + 1, 0)));
        }
        // The parameter list follows the placeholder order of the query: assignee, filters,
        // statuses, then the two paging numbers.
        tcDataSet tasks = select(query.toString(), params.toArray(), method);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
        return new tcMetaDataSet(tasks, getDataBase());
    }

    /**
     * Matches the part after the dot, ignoring case, so "MIL_NAME" gives "mil.mil_name". Returns
     * null when nothing matches, and callers treat that as an unknown attribute.
     */
    private String qualifiedTaskColumn(String column) {
        for (int i = 0; i < TASK_FILTER_COLUMNS.length; i++) {
            String name = TASK_FILTER_COLUMNS[i];
            if (name.substring(name.indexOf('.') + 1).equalsIgnoreCase(column)) {
                return name;
            }
        }
        return null;
    }

    public void reassignTasksToUser(long[] taskInstanceKeys, long toUserKey)
            throws tcAPIException, tcUserNotFoundException, tcTaskNotFoundException, tcBulkException {
        String method = "tcProvisioningOperationsBean/reassignTasksToUser";
        // The target user is checked, then every task is read, before anything changes; an unknown
        // key in the array stops the whole call.
        checkUser(toUserKey, method);
        changeTasks(getTasks(taskInstanceKeys, method), "user", toUserKey, method);
    }

    public void reassignTasksToUser(long[] taskInstanceKeys, byte[][] taskInstanceRowversions, long toUserKey)
            throws tcAPIException, tcUserNotFoundException, tcTaskNotFoundException, tcStaleDataUpdateException,
            tcBulkException {
        String method = "tcProvisioningOperationsBean/reassignTasksToUser";
        checkUser(toUserKey, method);
        // taskInstanceRowversions[i] belongs to taskInstanceKeys[i]. Every version is checked
        // before any task changes, so one stale task stops the whole reassignment.
        List tasks = getTasks(taskInstanceKeys, method);
        for (int i = 0; i < tasks.size(); i++) {
            checkRowVersion((tcDataSet) tasks.get(i), taskInstanceRowversions[i], method);
        }
        changeTasks(tasks, "user", toUserKey, method);
    }

    public void reassignTasksToGroup(long[] taskInstanceKeys, long toGroupKey)
            throws tcAPIException, tcGroupNotFoundException, tcTaskNotFoundException, tcBulkException {
        String method = "tcProvisioningOperationsBean/reassignTasksToGroup";
        // Same flow as reassignment to a user, with the group checked in ugp.
        checkGroup(toGroupKey, method);
        changeTasks(getTasks(taskInstanceKeys, method), "group", toGroupKey, method);
    }

    public void reassignTasksToGroup(long[] taskInstanceKeys, byte[][] taskInstanceRowversions, long toGroupKey)
            throws tcAPIException, tcGroupNotFoundException, tcTaskNotFoundException, tcStaleDataUpdateException,
            tcBulkException {
        String method = "tcProvisioningOperationsBean/reassignTasksToGroup";
        checkGroup(toGroupKey, method);
        List tasks = getTasks(taskInstanceKeys, method);
        for (int i = 0; i < tasks.size(); i++) {
            checkRowVersion((tcDataSet) tasks.get(i), taskInstanceRowversions[i], method);
        }
        // Row versions are checked for all tasks before changeTasks saves any.
        changeTasks(tasks, "group", toGroupKey, method);
    }

    /**
     * Sets each task to the Manually Completed status.
     */
    public void setTasksCompletedManually(long[] taskInstanceKeys)
            throws tcTaskNotFoundException, tcBulkException, tcAPIException {
        String method = "tcProvisioningOperationsBean/setTasksCompletedManually";
        // The key 0 is ignored, since the "complete" branch of changeTasks uses no key.
        changeTasks(getTasks(taskInstanceKeys, method), "complete", 0, method);
    }

    /**
     * Retries each task; the map holds, for each task instance key, the key of its retry.
     */
    public Map retryTasks(long[] taskInstanceKeys) throws tcTaskNotFoundException, tcBulkException, tcAPIException {
        String method = "tcProvisioningOperationsBean/retryTasks";
        // All keys are read first, so an unknown one raises tcTaskNotFoundException before any
        // task is retried.
        getTasks(taskInstanceKeys, method);
        // Linked maps keep the input key order for the result and for the bulk error arrays.
        Map retries = new LinkedHashMap();
        Map failures = new LinkedHashMap();
        for (int i = 0; i < taskInstanceKeys.length; i++) {
            String key = String.valueOf(taskInstanceKeys[i]);
            try {
                // retryTask reads the task again; a task that is not rejected fails with
                // tcAPIException and is recorded, and the loop goes on.
                retries.put(key, retryTask(taskInstanceKeys[i]));
            } catch (tcAPIException e) {
                failures.put(key, e.getMessage());
            }
        }
        // When any retry failed this throws, and the map of retries that succeeded is not
        // returned.
        throwBulk(failures, "Error occurred while retrying one or more task instances.", method);
        return retries;
    }

    /**
     * Reassigns to a user or group, or completes manually, each task, and saves it. Tasks that
     * cannot be saved are reported together in a tcBulkException.
     */
    private void changeTasks(List tasks, String change, long key, String method)
            throws tcAPIException, tcBulkException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
        // Failures are keyed by the task instance key as text, in the order the tasks were given.
        Map failures = new LinkedHashMap();
        for (int i = 0; i < tasks.size(); i++) {
            tcDataSet task = (tcDataSet) tasks.get(i);
            tcScheduleItem item = new tcScheduleItem(this, str(task, "sch_key"), str(task, "orc_key"),
                    str(task, "mil_key"), bytes(task, "sch_rowver"), bytes(task, "osi_rowver"));
            // Any change string other than "user" or "group" marks the task manually completed.
            if (change.equals("user")) {
                item.reassignTaskToUser(key);
            } else if (change.equals("group")) {
                item.reassignTaskToGroup(key);
            } else {
                item.setTaskStatusToManuallyCompleted();
            }
            try {
                // Each task is saved on its own. A failed save is recorded and the remaining tasks
                // are still processed.
                saveTask(item, method, "Error occurred while saving the task instance.");
            } catch (tcAPIException e) {
                failures.put(str(task, "sch_key"), e.getMessage());
            }
        }
        throwBulk(failures, "Error occurred while changing one or more task instances.", method);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
    }

    /**
     * Does nothing for an empty map. Otherwise the keys and messages become two arrays in the same
     * order, so the i-th key goes with the i-th message.
     */
    private void throwBulk(Map failures, String message, String method) throws tcBulkException {
        if (failures.size() > 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", method, message));
            throw new tcBulkException(message, (String[]) failures.keySet().toArray(new String[0]),
                    (String[]) failures.values().toArray(new String[0]));
        }
    }

    /**
     * Creates an object instance of the resource for the owning user, with its object form row.
     */
    public long createObjectInstanceWithObjectFormData(long objectKey, long ownerKey, Map formData)
            throws tcAPIException {
        // No child data, so only the object instance and its form row are created.
        return createObjectInstance(objectKey, ownerKey, formData, null,
                "tcProvisioningOperationsBean/createObjectInstanceWithObjectFormData");
    }

    /**
     * As createObjectInstanceWithObjectFormData; childFormData maps each child table to the rows
     * (a Map, or a Collection of Maps) added under the object form row.
     */
    public long createObjectInstanceWithObjectAndChildFormData(long objectKey, long ownerKey, Map formData,
            Map childFormData) throws tcAPIException {
        return createObjectInstance(objectKey, ownerKey, formData, childFormData,
                "tcProvisioningOperationsBean/createObjectInstanceWithObjectAndChildFormData");
    }

    private long createObjectInstance(long objectKey, long ownerKey, Map formData, Map childFormData, String method)
            throws tcAPIException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
        // The outer join finds the resource even when it has no form; the sdk columns are then
        // null.
        tcDataSet form = select("select obj.obj_key, sdk.sdk_key, sdk.sdk_name, sdk.sdk_active_version from obj obj"
                + " left outer join sdk sdk on obj.sdk_key=sdk.sdk_key where obj.obj_key=?",
                new Object[] { new Long(objectKey) }, method);
        if (rows(form) == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", method,
                    "Resource object with key '" + objectKey + "' does not exist."));
            throw new tcAPIException("Resource object with key '" + objectKey + "' does not exist.");
        }
        // An empty key and empty row version are passed; the instance key is read back after the
        // save.
        tcOBI obi = new tcOBI(this, "", new byte[0]);
        obi.setString("obj_key", String.valueOf(objectKey));
        obi.setString("usr_key", String.valueOf(ownerKey));
        // The object instance is saved before the form is checked. A resource with no form
        // therefore raises below after its instance is created.
        saveObject(obi, method, "Error occurred while creating the object instance.");
        long obiKey = Long.parseLong(obi.getString("obi_key"));
        // With null or empty formData only the object instance is made, and childFormData is
        // ignored even when given.
        if (formData != null && !formData.isEmpty()) {
            if (nul(form, "sdk_key")) {
                throw new tcAPIException("Resource object with key '" + objectKey + "' has no object form.");
            }
            String parentName = str(form, "sdk_name");
            // The form table takes the form's name; its key column is that name plus "_key", and
            // the row is tied to the object instance by OBI_KEY.
            tcUDObject parent = new tcUDObject(this, parentName, parentName + "_key", 0L,
                    new String[] { "OBI_KEY" }, new long[] { obiKey }, null);
            setFormFields(parent, formData);
            // The version column is set after the caller's fields, so it replaces any value
            // formData gave for it.
            parent.setString(parentName + "_VERSION", str(form, "sdk_active_version"));
            saveObject(parent, method, "Error occurred while saving the object form data.");
            if (childFormData != null) {
                // The saved form row's key links each child row to it.
                long parentKey = Long.parseLong(parent.getString(parentName + "_key"));
                for (Iterator tables = childFormData.keySet().iterator(); tables.hasNext();) {
                    String childName = (String) tables.next();
                    Object rows = childFormData.get(childName);
                    // A single Map is one row. Any other value must be a Collection of Maps, or
                    // the casts fail.
                    Collection rowList = rows instanceof Map ? Arrays.asList(new Object[] { rows }) : (Collection) rows;
                    for (Iterator rowIter = rowList.iterator(); rowIter.hasNext();) {
                        // Each child row is linked to both the object instance and its parent form
                        // row, and saved on its own.
                        tcUDObject child = new tcUDObject(this, childName, childName + "_key", 0L,
                                new String[] { "OBI_KEY", parentName + "_key" }, new long[] { obiKey, parentKey }, null);
                        setFormFields(child, (Map) rowIter.next());
                        saveObject(child, method, "Error occurred while saving the child form data.");
                    }
                }
            }
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
        return obiKey;
    }

    private void setFormFields(tcUDObject form, Map fields) {
        for (Iterator keys = fields.keySet().iterator(); keys.hasNext();) {
            String column = (String) keys.next();
            Object value = fields.get(column);
            // A null value stays null; any other value is stored as its toString text.
            form.setString(column, value == null ? null : value.toString());
        }
    }

    /**
     * Returns the responses defined for the task of the task instance.
     */
    public tcResultSet getResponsesForInstanceTask(long taskInstanceKey) throws tcAPIException, tcTaskNotFoundException {
        String method = "tcProvisioningOperationsBean/getResponsesForInstanceTask";
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
        tcDataSet task = getTask(taskInstanceKey, method);
        // Responses belong to the task definition (mil_key), not to the instance. The outer join
        // keeps responses with no status, whose sta columns are null.
        tcDataSet responses = select("select rsc.rsc_key, rsc.rsc_data, rsc.rsc_desc, sta.sta_status, sta.sta_bucket"
                + " from rsc rsc left outer join sta sta on rsc.sta_key=sta.sta_key where rsc.mil_key=? order by rsc.rsc_key",
                new Object[] { new Long(num(task, "mil_key")) }, method);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
        return new tcMetaDataSet(responses, getDataBase());
    }

    /**
     * The date the account of the process instance was offlined; null when it was not.
     */
    public Date getProvisioingProcessOfflinedDate(long processInstanceKey) throws tcAPIException {
        String method = "tcProvisioningOperationsBean/getProvisioingProcessOfflinedDate";
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
        // The account is found by its process instance key.
        tcDataSet account = select("select oiu_offlined_date from oiu where orc_key=?",
                new Object[] { new Long(processInstanceKey) }, method);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
        // Both a missing account and an empty offlined date give null rather than an error.
        if (rows(account) == 0 || nul(account, "oiu_offlined_date")) {
            return null;
        }
        try {
            return account.getTimestamp("oiu_offlined_date");
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", method, e.getMessage()), e);
            throw new tcAPIException("Error occurred while reading provisioning data.");
        }
    }

    /**
     * The history of a task instance: every instance of the same task in its process instance
     * (earlier runs, retries), oldest first.
     */
    public tcResultSet getTaskHistory(long taskInstanceKey) throws tcAPIException {
        String method = "tcProvisioningOperationsBean/getTaskHistory";
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
        // The subquery finds the given instance's process and task. Every instance with that pair
        // is listed, the given one included, ordered by creation time with the key breaking ties.
        // An unknown key gives an empty result.
        tcDataSet tasks = select(TASK_QUERY + " and exists (select 1 from osi task where task.sch_key=?"
                + " and task.orc_key=osi.orc_key and task.mil_key=osi.mil_key) order by sch.sch_create, sch.sch_key",
                new Object[] { new Long(taskInstanceKey) }, method);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
        return new tcMetaDataSet(tasks, getDataBase());
    }

    /**
     * The open task instances of the process instance of the given task, which may be updated.
     */
    public tcResultSet getTasksAvailableForUpdate(long taskInstanceKey) throws tcAPIException {
        String method = "tcProvisioningOperationsBean/getTasksAvailableForUpdate";
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
        // Open tasks of the same process instance, the given task included when it is open. An
        // unknown key gives an empty result.
        tcDataSet tasks = select(TASK_QUERY + OPEN_TASKS
                + " and osi.orc_key in (select task.orc_key from osi task where task.sch_key=?) order by sch.sch_key",
                new Object[] { new Long(taskInstanceKey) }, method);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
        return new tcMetaDataSet(tasks, getDataBase());
    }

    /**
     * The number of the user's process instances whose tasks were archived.
     */
    public long getTasksArchived(String userId) throws tcUserNotFoundException, tcAPIException {
        String method = "tcProvisioningOperationsBean/getTasksArchived";
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
        // The login is compared ignoring case.
        tcDataSet user = select("select usr_key from usr where upper(usr_login)=upper(?)", new Object[] { userId }, method);
        if (rows(user) == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", method, "User '" + userId + "' does not exist."));
            throw new tcUserNotFoundException("User '" + userId + "' does not exist.");
        }
        // Only processes flagged '1' in orc_tasks_archived are counted; the counter alias is read
        // below.
        tcDataSet archived = select("select count(*) as counter from orc where usr_key=? and orc_tasks_archived='1'",
                new Object[] { new Long(num(user, "usr_key")) }, method);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
        return num(archived, "counter");
    }

    /** The task instance row of TASK_QUERY; tcTaskNotFoundException when there is none. */
    private tcDataSet getTask(long taskInstanceKey, String method) throws tcTaskNotFoundException, tcAPIException {
        // The row comes from TASK_QUERY's inner joins, so a task instance whose status, task
        // definition or process has no matching row is reported as not found.
        tcDataSet task = select(TASK_QUERY + " and sch.sch_key=?", new Object[] { new Long(taskInstanceKey) }, method);
        if (rows(task) == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", method,
                    "Task instance with key '" + taskInstanceKey + "' does not exist."));
            throw new tcTaskNotFoundException("Task instance with key '" + taskInstanceKey + "' does not exist.");
        }
        return task;
    }

    /**
     * The keys are read in order, and the first missing one raises so nothing is returned. An
     * empty array gives an empty list.
     */
    private List getTasks(long[] taskInstanceKeys, String method) throws tcTaskNotFoundException, tcAPIException {
        List tasks = new ArrayList();
        for (int i = 0; i < taskInstanceKeys.length; i++) {
            tasks.add(getTask(taskInstanceKeys[i], method));
        }
        return tasks;
    }

    private void checkRowVersion(tcDataSet task, byte[] rowVersion, String method)
            throws tcStaleDataUpdateException, tcAPIException {
        // Arrays.equals compares byte by byte. Two nulls are equal, and null against any array is
        // not.
        if (!Arrays.equals(bytes(task, "sch_rowver"), rowVersion)) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", method, "Task instance with key '"
                    + str(task, "sch_key") + "' was changed since it was read."));
            throw new tcStaleDataUpdateException("Task instance with key '" + str(task, "sch_key")
                    + "' was changed since it was read.");
        }
    }

    private void checkUser(long userKey, String method) throws tcUserNotFoundException, tcAPIException {
        if (rows(select("select usr_key from usr where usr_key=?", new Object[] { new Long(userKey) }, method)) == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", method, "User with key '" + userKey + "' does not exist."));
            throw new tcUserNotFoundException("User with key '" + userKey + "' does not exist.");
        }
    }

    private void checkGroup(long groupKey, String method) throws tcGroupNotFoundException, tcAPIException {
        if (rows(select("select ugp_key from ugp where ugp_key=?", new Object[] { new Long(groupKey) }, method)) == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", method, "Group with key '" + groupKey + "' does not exist."));
            throw new tcGroupNotFoundException("Group with key '" + groupKey + "' does not exist.");
        }
    }

    private void saveTask(tcScheduleItem item, String method, String message) throws tcAPIException {
        // The bean receives the item's errors only during the save. Any failure reason is then
        // read from the item.
        clearErrors();
        item.addErrorReceiver(this);
        boolean saved = item.save();
        item.removeErrorReceiver(this);
        if (!saved) {
            throwErrors(item.getErrors(), item.getRejections(), method, message);
        }
    }

    private void saveObject(com.selmedor.xl.dataobj.tcDataObj object, String method, String message) throws tcAPIException {
        clearErrors();
        object.addErrorReceiver(this);
        boolean saved = object.save();
        object.removeErrorReceiver(this);
        if (!saved) {
            throwErrors(object.getErrors(), object.getRejections(), method, message);
        }
    }

    private void throwErrors(tcError[] errors, tcError[] rejections, String method, String message) throws tcAPIException {
        // Errors take precedence over rejections, and only the first is reported, as "message
        // code: description". With neither, the plain message is raised.
        tcError[] reasons = errors.length > 0 ? errors : rejections;
        if (reasons.length > 0) {
            message = message + " " + reasons[0].isCode + ": " + reasons[0].isDescription;
        }
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", method, message));
        throw new tcAPIException(message);
    }

    /** Runs a query with its values bound as parameters (Long as a number, anything else as text). */
    private tcDataSet select(String query, Object[] params, String method) throws tcAPIException {
        try {
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), query);
            // JDBC parameters start at 1. A Long is bound as a number; anything else, null
            // included, is cast to String and bound as text.
            for (int i = 0; i < params.length; i++) {
                if (params[i] instanceof Long) {
                    statement.setLong(i + 1, ((Long) params[i]).longValue());
                } else {
                    statement.setString(i + 1, (String) params[i]);
                }
            }
            statement.execute();
            return statement.getDataSet();
        } catch (Exception e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", method, e.getMessage()), e);
            throw new tcAPIException("Error occurred while reading provisioning data.");
        }
    }

    /*
     * Reads of a row of a query result; a failed read is reported as tcAPIException.
     */
    private int rows(tcDataSet data) throws tcAPIException {
        // A failed row count becomes tcAPIException.
        try {
            return data.getRowCount();
        } catch (tcDataSetException e) {
            throw readError(e);
        }
    }

    private String str(tcDataSet data, String column) throws tcAPIException {
        try {
            return data.getString(column);
        } catch (tcDataSetException e) {
            throw readError(e);
        }
    }

    private long num(tcDataSet data, String column) throws tcAPIException {
        try {
            return data.getLong(column);
        } catch (tcDataSetException e) {
            throw readError(e);
        }
    }

    private byte[] bytes(tcDataSet data, String column) throws tcAPIException {
        try {
            return data.getByteArray(column);
        } catch (tcDataSetException e) {
            throw readError(e);
        }
    }

    private boolean nul(tcDataSet data, String column) throws tcAPIException {
        try {
            return data.isNull(column);
        } catch (tcDataSetException e) {
            throw readError(e);
        }
    }

    /**
     * Returned rather than thrown, so each caller writes throw, and the helper's path clearly ends
     * there.
     */
    private tcAPIException readError(tcDataSetException e) {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProvisioningOperationsBean", e.getMessage()), e);
        return new tcAPIException("Error occurred while reading provisioning data.");
    }
}
