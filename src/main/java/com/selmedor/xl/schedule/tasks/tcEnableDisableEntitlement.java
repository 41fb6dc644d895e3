package com.selmedor.xl.schedule.tasks;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcScheduledTaskNotFoundException;
import Thor.API.Operations.tcSchedulerOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

/**
 * Task disable the Trigger(delete entitlement Assignment Trigges) and creates
 * the Trigger before EntitlementList Load.
 */

public class tcEnableDisableEntitlement extends SchedulerBaseTask {
    /**
     * The main logger object. Messages logged to this Object ultimately are
     * stored in a log file.
     */
    static private Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
    /**
     * Oracle branch of disableAllTriggers: picks up the insert, update and delete triggers named
     * UD_..._TRG plus the single OIU_U_TRG. In LIKE the underscore matches any one character, so
     * these patterns can match more names than the literal text shows.
     */
    private String query = " select TRIGGER_NAME from USER_TRIGGERS where TRIGGER_NAME like ('UD_%I_TRG' ) "
            + "or TRIGGER_NAME like ('UD_%U_TRG' ) or TRIGGER_NAME like ('UD_%D_TRG' ) "
            + "or TRIGGER_NAME like ('OIU_U_TRG' ) ";
    /**
     * Set by getScheduleTaskKey before enableTriggersExceuteLoadingTask reads it. It stays 0 if
     * the lookup throws, and the update is then sent for key 0.
     */
    private long entitlementListScheduleTaskKey;

    /**
     * This method will call when scheduler will run this task. It checks the
     * "DisableEnable" attribute of the task: "Disable" drops the entitlement
     * triggers, any other value schedules the entitlement list load task.
     */

    protected void execute() {
        logger.debug(
                LoggerMessages.getMessage("EnteredMethodDebug",
                "tcEnableDisableEntitlement/execute"));
        // Only the exact text "Disable", in any case, drops triggers. A missing attribute or any
        // other value takes the reschedule path.
        String enableDiable = getAttribute("DisableEnable");

        if ("Disable".equalsIgnoreCase(enableDiable)) {
            disableAllTriggers();
            // Clears the flag on tcEntitlementsAssignmentTask once the triggers are dropped, so
            // the drop and the flag change go together.
            tcEntitlementsAssignmentTask.setOiuTriggerNotCreated(false);
        } else {
            try {
                tcSchedulerOperationsIntf schedulerOperationsIntf =
                        (tcSchedulerOperationsIntf) getUtility(
                        "Thor.API.Operations.tcSchedulerOperationsIntf");

                // Must run first: it fills entitlementListScheduleTaskKey, which the next call
                // uses as the task to update.
                getScheduleTaskKey(schedulerOperationsIntf);
                enableTriggersExceuteLoadingTask(schedulerOperationsIntf);
            } catch (tcAPIException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method stores the key of the entitlement list load schedule task.
     * @param schedulerOperationsIntf is scheduler ejb
     */
    private void getScheduleTaskKey(tcSchedulerOperationsIntf schedulerOperationsIntf) {

        Map taskmap = new HashMap();

        taskmap.put("Task Scheduler.ClassName",
                "com.selmedor.xl.schedule.tasks.tcEntitlementListLoad");

        tcResultSet resultSet = null;

        try {
            // getting the entitlement list load task using findScheduleTasks
            resultSet = schedulerOperationsIntf.findScheduleTasks(taskmap);
            // Reads the current row of the result, so when several tasks share the class name only
            // one key is kept. An empty result goes to the exception path and the key keeps its
            // old value.
            entitlementListScheduleTaskKey =
                    resultSet.getLongValue("Task Scheduler.Key");

        } catch (tcAPIException e) {
            e.printStackTrace();
        } catch (tcColumnNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method drops the UD_%I_TRG, UD_%U_TRG, UD_%D_TRG and OIU_U_TRG Triggers
     */
    private void disableAllTriggers() {
        logger.debug("Disabling all Triggers");
        Connection connection = null;
        Statement statement = null;
        Statement dropTrigger = null;
        try {
            // Drops go through a direct JDBC connection, not the task's database wrapper.
            // DirectDB.clear in the finally block closes this out.
            DirectDB.useDirectDB();
            connection = DirectDB.getConnection();
            statement = connection.createStatement();
            dropTrigger = connection.createStatement();
            // The trigger names come from USER_TRIGGERS on Oracle and from sysobjects elsewhere.
            // Both paths add the names to one batch, which is run once at the end.
            if ("oracle".equalsIgnoreCase(connection.getMetaData().getDatabaseProductName())) {
                ResultSet resultSet = statement.executeQuery(query);

                if (resultSet != null) {
                    while (resultSet.next()) {
                        logger.debug("disbling trigger with name" +
                                resultSet.getString("TRIGGER_NAME"));
                        dropTrigger.addBatch("DROP TRIGGER " +
                                resultSet.getString("TRIGGER_NAME"));
                    }
                }
                // Runs only after the loop has read every name. The batch holds plain strings, so
                // the result set is not needed when the drops run.
                resultSet.close();
                logger.debug("After dropping all triggers");
            } else {
                List list = getAllTriggersList(connection);
                for (int i = 0; i < list.size(); i++) {
                    logger.debug("disbling trigger with name" + list.get(i));
                    dropTrigger.addBatch("DROP TRIGGER " + (String) list.get(i));
                }
            }
            // If no names were found the batch is empty and nothing is dropped.
            dropTrigger.executeBatch();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NamingException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                try {
                    // The connection is closed before its statements. All cleanup sits in one try,
                    // so a failure in one close skips the rest, DirectDB.clear included.
                    connection.close();
                    dropTrigger.close();
                    statement.close();
                    DirectDB.clear();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This will return list with the names of the entitlement triggers
     * (non-Oracle databases)
     */
    private List getAllTriggersList(Connection conn) {
        // AND binds tighter than OR, so the xtype='TR' filter applies only to the first LIKE. The
        // insert and delete patterns here also need an underscore before the letter, unlike the
        // Oracle query.
        String query = "select name from sysobjects where xtype='TR' and "
                + "name like 'UD_%_I_TRG' or name like 'UD_%U_TRG' or name like 'UD_%_D_TRG' or name like 'OIU_U_TRG'";
        List list = new ArrayList();
        try {
            // This statement is not closed here; only the connection is closed later by the
            // caller.
            Statement statement = conn.createStatement();
            ResultSet resultSet = statement.executeQuery(query);
            if (resultSet != null) {
                while (resultSet.next()) {
                    list.add(resultSet.getString("name"));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * This method reschedules the entitlementListLoad task to start two
     * seconds from now.
     */
    private void enableTriggersExceuteLoadingTask(
            tcSchedulerOperationsIntf schedulerOperationsIntf) {

        try {
            Map updateMap = new HashMap();

            // The flag on tcEntitlementListLoad is set before the update, so it is true even if
            // the update then fails.
            tcEntitlementListLoad.setTriggerAssignmentListLoadFlag(true);
            // Start Time and Next Start Time get the same value, so the load task runs about two
            // seconds from now.
            updateMap.put("Task Scheduler.Start Time", getDate(2));
            updateMap.put("Task Scheduler.Next Start Time", getDate(2));

            schedulerOperationsIntf.updateScheduleTask(entitlementListScheduleTaskKey,
                    updateMap);
        } catch (tcAPIException e1) {
            e1.printStackTrace();
        } catch (tcScheduledTaskNotFoundException e) {
            e.printStackTrace();
        } catch (tcInvalidAttributeException e) {
            e.printStackTrace();
        } catch (tcAttributeMissingException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method will return the current time with the given seconds added
     */
    private String getDate(int secondsToAdd) {
        Date d = new Date(System.currentTimeMillis() + secondsToAdd * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateAsOfNow = sdf.format(d);

        // Seconds are added to the date before formatting, so they carry into minutes, and the
        // seconds field is written back with two digits.
        int ss = Integer.parseInt(dateAsOfNow.substring(dateAsOfNow.lastIndexOf(':') + 1));

        dateAsOfNow = dateAsOfNow.substring(0, dateAsOfNow.lastIndexOf(':') +
                1);
        dateAsOfNow = dateAsOfNow + (ss < 10 ? "0" : "") + ss;
        return dateAsOfNow;
    }
}
