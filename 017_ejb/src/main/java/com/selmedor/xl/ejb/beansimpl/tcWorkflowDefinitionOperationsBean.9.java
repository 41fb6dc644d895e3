package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDEP;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcMEV;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.workflow.EmailNotification;
import com.selmedor.xl.vo.workflow.TaskDefinition;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import javax.ejb.SessionBean;

/**
 * Session bean operations that bring the stored email notifications and task dependencies of one
 * workflow task in line with a TaskDefinition. Existing rows are deleted, updated or kept, and
 * rows are added for new entries.
 */
public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility implements SessionBean,
        tcWorkflowDefinitionOperationsIntf {

    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    /**
     * Turns a key into the canonical decimal text of a long before it is put into SQL. For
     * example, " 0042 " becomes "42" and "-7" stays "-7". A null key, a non-numeric key, or a
     * value outside the long range throws InvalidKey, so no query is run.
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
     * Reconciles the mev rows of td's task with td.getNotifications(). A row whose mev_key matches
     * a passed notification's key is updated from it. A row with no match is deleted. A passed
     * notification with a null or empty key is inserted. A passed notification whose key matches
     * no row is neither inserted nor updated. Processing stops at the first failed delete or save,
     * and the rows handled before it are not revisited here.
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

            // A null set is treated as empty, so every existing notification row of the task is
            // then deleted.
            if (addedNotifications == null) {
                addedNotifications = new HashSet();
            }

            for (int row = 0; row < dbNotificationList.getRowCount(); row++) {
                dbNotificationList.goToRow(row);
                String dbNotificationKey = dbNotificationList.getString("mev_key");
                String dbEmailDefinitionKey = dbNotificationList.getString("emd_key");

                EmailNotification notification = null;
                boolean matchingNotification = false;
                // Matching is exact string equality against mev_key, so a passed key such as " 5"
                // does not match row 5. The row is then deleted, and the notification is not
                // re-inserted either, because only keyless ones are.
                for (Iterator it = addedNotifications.iterator(); it.hasNext();) {
                    notification = (EmailNotification) it.next();
                    String notificationKey = notification.getKey();
                    if (notificationKey != null && notificationKey.equals(dbNotificationKey)) {
                        //found the notification in the new list passed in
                        matchingNotification = true;
                        break;
                    }
                }
                // Deletion uses the email definition key and row version read from the database,
                // not any value from the passed set.
                if (matchingNotification == false) {
                    //existing DB row and it is not in the list of notifications passed;
                    tcMEV tcmev = new tcMEV(this, dbNotificationKey, taskKey, dbEmailDefinitionKey,
                            dbNotificationList.getByteArray("mev_rowver"));
                    if (tcmev.delete() == false) {
                        tcError[] errors = tcmev.getRejections();
                        tcError[] opErrors = tcmev.getErrors();
                        tcmev.removeErrorReceiver(this);

                        // The name is read only for the error message and parameters. It stays ""
                        // when no emd row exists for the key.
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

                        // Failures are reported in a fixed precedence. The first rejection wins,
                        // then the first operational error, then a generic code for a delete that
                        // failed with neither. Only the first entry of each array is used.
                        if (errors.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage(
                                    "ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateTaskEmailNotifications",
                                    (new StringBuffer()).append("maoErrors:")
                                            .append((errors[0]).isDescription).toString()));
                            tcAPIException excep = new tcAPIException(errors[0].isCode + "",
                                    errors[0].isDescription + "");
                            // Callers get the task and notification names as the exception's
                            // return value, keyed "task" and "notification".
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

                // The notification variable keeps the last element iterated even without a match,
                // so the flag, not the null check, decides whether this is an update.
                if (matchingNotification == true && notification != null) {
                    //notification exists in the list passed; update the values
                    tcMEV tcmev = new tcMEV(this, dbNotificationKey, taskKey,
                            notification.getEmailTemplateKey(),
                            dbNotificationList.getByteArray("mev_rowver"));
                    tcmev.setString("sta_key", notification.getStatusKey());
                    tcmev.setBoolean("mev_assignee", notification.isAssignee());
                    tcmev.setBoolean("mev_requester", notification.isRequester());
                    tcmev.setBoolean("mev_user", notification.isUser());
                    tcmev.setBoolean("mev_usrmanager", notification.isUserManager());

                    if (tcmev.save() == false) {
                        tcError[] errors = tcmev.getRejections();
                        tcError[] opErrors = tcmev.getErrors();
                        tcmev.removeErrorReceiver(this);
                        HashMap params = new HashMap();
                        params.put("task", td.getName());
                        // Here the notification name is the passed template name, while the delete
                        // path looks the name up in emd.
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
                if (notificationKey == null || notificationKey.equals("")) {
                    //no key defined; so this is a new notification
                    tcMEV tcmev = new tcMEV(this, null, taskKey,
                            notification.getEmailTemplateKey(), new byte[0]);
                    tcmev.setString("mil_key", taskKey);
                    tcmev.setString("emd_key", notification.getEmailTemplateKey());
                    tcmev.setString("sta_key", notification.getStatusKey());
                    tcmev.setBoolean("mev_assignee", notification.isAssignee());
                    tcmev.setBoolean("mev_requester", notification.isRequester());
                    tcmev.setBoolean("mev_user", notification.isUser());
                    tcmev.setBoolean("mev_usrmanager", notification.isUserManager());

                    if (tcmev.save() == false) {
                        tcError[] errors = tcmev.getRejections();
                        tcError[] opErrors = tcmev.getErrors();
                        tcmev.removeErrorReceiver(this);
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
     * Reconciles the dep rows of td's task with td.getDependsOn(), which holds task names. Names
     * not yet stored are inserted, and stored names absent from the set are deleted. Names that
     * are in both are left untouched. Processing stops at the first failed save or delete.
     */
    private void updateDependOnTask(WorkflowDefinition wd, TaskDefinition td) throws tcAPIException {
        try {
            String taskKey = td.getKey();
            // dep_key holds the key of the task depended on. Joining it to mil gives that task's
            // name, which is the form used by getDependsOn().
            String query = new StringBuffer()
                    .append("select dep.dep_key,dep.mil_key,dep.dep_rowver,mil.mil_name ")
                    .append("from dep,mil where ")
                    .append("dep.dep_key = mil.mil_key and dep.mil_key = ").append(numericKey(taskKey))
                    .toString();
            tcDataSet rsDependentTasks = new tcDataSet();
            rsDependentTasks.setQuery(getDataBase(), query);
            rsDependentTasks.executeQuery();

            // Maps each stored dependency name to its row index, so the delete pass can go back to
            // the row for its dep_key and row version. If two rows share a name, the later row's
            // index replaces the earlier one.
            HashMap dbDependentTaskList = new HashMap();
            for (int i = 0; i < rsDependentTasks.getRowCount(); i++) {
                rsDependentTasks.goToRow(i);
                dbDependentTaskList.put(rsDependentTasks.getString("mil_name"), new Integer(i));
            }

            HashSet addedDependentTasks = td.getDependsOn();
            // Inserts are done before deletes, and both passes compare against the list read once
            // at the start.
            for (Iterator it = addedDependentTasks.iterator(); it.hasNext();) {
                String dependentTask = (String) it.next();
                if (!dbDependentTaskList.containsKey(dependentTask)) {
                    //dependent Task not in the DB list; insert new record
                    TaskDefinition taskDef = wd.getTask(dependentTask);
                    String depTaskKey = taskDef.getKey();
                    // The first key is the task depended on and the second is this task. A new row
                    // has an empty row version.
                    tcDEP tcDep = new tcDEP(this, depTaskKey, taskKey, new byte[0]);
                    if (tcDep.save() == false) {
                        tcError[] errors = tcDep.getRejections();
                        tcError[] opErrors = tcDep.getErrors();
                        tcDep.removeErrorReceiver(this);
                        HashMap params = new HashMap();
                        params.put("task", td.getName());
                        // The exception's return value carries "task" and "dependentTask" names
                        // for the caller.
                        params.put("dependentTask", taskDef.getName());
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
                    // Deletion passes the row version read with the row.
                    tcDEP tcDep = new tcDEP(this, dbDepTaskKey, taskKey, dbrowVer);
                    if (tcDep.delete() == false) {
                        tcError[] errors = tcDep.getRejections();
                        tcError[] opErrors = tcDep.getErrors();
                        tcDep.removeErrorReceiver(this);
                        HashMap params = new HashMap();
                        params.put("task", td.getName());
                        params.put("dependentTask", key);
                        // The precedence is the same as in the notification paths: first
                        // rejection, then first operational error, then a generic
                        // DeleteDependentTaskError.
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

}
