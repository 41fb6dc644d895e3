/*
 * Helpers for SoD checks on a provisioning process instance. They find pending HOLD or SODChecker
 * task instances and add new ones through tcScheduleItem. They also read the IT resource form
 * field and the topology name a check needs. The static methods take their database or API handles
 * as arguments; only the task-adding methods use the instance's database handle and error
 * receiver. createHolderInstance looks for a pending HOLD before adding one, while
 * createSODCheckerInstance always adds.
 */
package com.selmedor.xl.dataobj.util;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcITResourceNotFoundException;
import Thor.API.Exceptions.tcSODTopologyNotFoundException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcErrorReceiver;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.SystemUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Segregation of duties (SoD) checks on provisioning. A process that takes part has two tasks: HOLD,
 * which keeps the provisioning waiting while a check runs, and SODChecker, which starts the check;
 * the check's state is kept in the process form fields &lt;form&gt;_SoDCheckStatus, _SoDCheckTrackingID,
 * _SoDCheckResult, _SoDCheckEntitlementViolation and _SoDCheckTimestamp. The connector's IT
 * resource names the SoD topology in its TopologyName parameter.
 */
public class SODUtils {

    public static final String HOLD_TASK = "HOLD";
    public static final String SOD_CHECKER_TASK = "SODChecker";

    /**
     * Joins each task instance to its task definition, matched by name, and to its schedule
     * status, keeping only statuses in the Pending bucket. Ordering by sch_key makes the first row
     * the lowest key.
     */
    private static final String PENDING_TASK_QUERY = "select osi.sch_key from osi osi, sch sch, mil mil, sta sta "
            + "where osi.orc_key=? and osi.mil_key=mil.mil_key and mil.mil_name=? and sch.sch_key=osi.sch_key "
            + "and sch.sch_status=sta.sta_status and sta.sta_bucket='Pending' order by osi.sch_key";
    /**
     * Finds the task definition by name within the process definition (tos_key) of the process
     * instance; with several matches the caller takes the first row.
     */
    private static final String PROCESS_TASK_QUERY = "select mil.mil_key from mil mil, orc orc "
            + "where orc.orc_key=? and mil.tos_key=orc.tos_key and mil.mil_name=?";

    private static final String IT_RESOURCE_FIELD_TYPE = "ITResourceLookupField";
    private static final String TOPOLOGY_PARAMETER = "TopologyName";

    private static Logger logger = Logger.getLogger("Xellerate.Server");

    private tcDataProvider ioDataBase;
    private tcErrorReceiver ioErrorReceiver;

    /**
     * Leaves ioDataBase and ioErrorReceiver null; the static methods do not read them.
     */
    public SODUtils() {
    }

    /**
     * @param errorReceiver gets the errors of the task instances this object adds
     */
    public SODUtils(tcDataProvider dataBase, tcErrorReceiver errorReceiver) {
        ioDataBase = dataBase;
        ioErrorReceiver = errorReceiver;
    }

    /**
     * Key (sch_key) of the oldest pending instance of the named task in the process instance, or -1
     * when there is none.
     */
    public static long findPendingTaskInstance(tcDataProvider dataBase, String taskName, long orcKey) {
        // Every failure, SQL errors included, is logged and ends in -1, so a failed query reads
        // the same as no pending instance.
        try {
            PreparedStatementUtil query = new PreparedStatementUtil();
            query.setStatement(dataBase, PENDING_TASK_QUERY);
            query.setLong(1, orcKey);
            query.setString(2, taskName);
            query.execute();
            tcDataSet tasks = query.getDataSet();
            if (tasks.getRowCount() > 0) {
                // Only the first row is used: with pending instances keyed 12 and 15, 12 is
                // returned.
                tasks.goToRow(0);
                return tasks.getLong("sch_key");
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "SODUtils/findPendingTaskInstance", e.getMessage()), e);
        }
        return -1;
    }

    /**
     * Puts a HOLD task on the process instance, unless one is already pending there.
     *
     * @return whether a HOLD instance is pending on the process afterwards
     * @throws tcAPIException when the process has no HOLD task
     */
    public boolean createHolderInstance(long orcKey) throws tcAPIException {
        // Skipped while one is pending, so repeated calls add at most one pending HOLD.
        if (findPendingTaskInstance(ioDataBase, HOLD_TASK, orcKey) == -1) {
            addTaskInstance(orcKey, HOLD_TASK);
        }
        // Queried again instead of assuming success, so the result shows what the database now
        // holds; an added instance whose status is outside the Pending bucket yields false.
        return findPendingTaskInstance(ioDataBase, HOLD_TASK, orcKey) != -1;
    }

    /**
     * Puts a SODChecker task on the process instance, which starts a new check.
     *
     * @throws tcAPIException when the process has no SODChecker task or the instance is not saved
     */
    public void createSODCheckerInstance(long orcKey) throws tcAPIException {
        // No pending check is looked for, so each call adds another SODChecker instance.
        addTaskInstance(orcKey, SOD_CHECKER_TASK);
    }

    private void addTaskInstance(long orcKey, String taskName) throws tcAPIException {
        String milKey;
        try {
            PreparedStatementUtil query = new PreparedStatementUtil();
            query.setStatement(ioDataBase, PROCESS_TASK_QUERY);
            query.setLong(1, orcKey);
            query.setString(2, taskName);
            query.execute();
            tcDataSet task = query.getDataSet();
            // Thrown inside the try, so the tcAPIException catch below rethrows it unchanged
            // instead of wrapping it as a read failure.
            if (task.getRowCount() == 0) {
                throw new tcAPIException("The process of process instance " + orcKey + " has no " + taskName + " task");
            }
            task.goToRow(0);
            // Read as a string because the tcScheduleItem constructor takes the process instance
            // and task keys as strings.
            milKey = task.getString("mil_key");
        } catch (tcAPIException e) {
            throw e;
        } catch (Exception e) {
            throw new tcAPIException("Cannot read the " + taskName + " task of process instance " + orcKey, e);
        }
        // ioDataBase is cast to tcOrbServerObject, so a data provider of another type makes this
        // throw ClassCastException.
        tcScheduleItem instance = new tcScheduleItem((tcOrbServerObject) ioDataBase, null, String.valueOf(orcKey), milKey,
                new byte[0], new byte[0]);
        if (ioErrorReceiver != null) {
            // Attached only around save and detached right after, so the receiver sees the errors
            // of this save alone.
            instance.addErrorReceiver(ioErrorReceiver);
        }
        boolean saved = instance.save();
        if (ioErrorReceiver != null) {
            instance.removeErrorReceiver(ioErrorReceiver);
        }
        if (!saved) {
            // A false save becomes an exception, so callers never continue as if the task had been
            // added.
            throw new tcAPIException("The " + taskName + " task could not be added to process instance " + orcKey);
        }
    }

    /**
     * Name of the form field that holds the connector's IT resource (the field of type
     * ITResourceLookupField) in the given version of the form.
     */
    public static String getITResFieldName(tcFormDefinitionOperationsIntf formDefinition, long formKey, int version)
            throws tcAPIException, tcFormNotFoundException {
        tcResultSet fields = formDefinition.getFormFields(formKey, version);
        try {
            // Fields are walked in result order, and the first one whose type is
            // ITResourceLookupField wins.
            for (int i = 0; i < fields.getRowCount(); i++) {
                fields.goToRow(i);
                if (IT_RESOURCE_FIELD_TYPE.equals(fields.getStringValue("Structure Utility.Additional Columns.Field Type"))) {
                    return fields.getStringValue("Structure Utility.Additional Columns.Name");
                }
            }
        } catch (tcColumnNotFoundException e) {
            // A missing name or type column becomes a tcAPIException, so callers handle only the
            // declared exception types.
            throw new tcAPIException("Form fields of form " + formKey + " lack the field name or type", e);
        }
        // Reached when no field matches, including when the form version has no fields.
        throw new tcAPIException("Form " + formKey + " version " + version + " has no IT resource field");
    }

    /**
     * The time in the server's default date format (system property XL.DefaultDateFormat).
     */
    public static String getFormattedDate(tcDataProvider dataBase, long timeMillis) {
        String pattern = APIUtils.getPTYProperty(dataBase, "XL.DefaultDateFormat", "yyyy/MM/dd hh:mm:ss z");
        // A new SimpleDateFormat is built on each call, since instances of that class are not
        // thread-safe and this method is static.
        return new SimpleDateFormat(pattern, SystemUtil.getDefaultLocale()).format(new Date(timeMillis));
    }

    /**
     * The process form values that record the state of a check, keyed by form field name.
     */
    public static Map populateFormUpdateMap(String formName, String status, String trackingId, String result,
            String violations, String timestamp) {
        // Keys are the form name plus a fixed suffix: for form UD_X the status goes under
        // UD_X_SoDCheckStatus. All five keys are always present, with null values kept as given.
        Map values = new HashMap();
        values.put(formName + "_SoDCheckStatus", status);
        values.put(formName + "_SoDCheckTrackingID", trackingId);
        values.put(formName + "_SoDCheckResult", result);
        values.put(formName + "_SoDCheckEntitlementViolation", violations);
        values.put(formName + "_SoDCheckTimestamp", timestamp);
        return values;
    }

    /**
     * The SoD topology named by the TopologyName parameter of the connector's IT resource.
     *
     * @throws tcSODTopologyNotFoundException when the IT resource has no TopologyName value
     */
    public static String getTopologyNameFromConnectorITResource(tcITResourceInstanceOperationsIntf itResources, long itResourceKey)
            throws tcSODTopologyNotFoundException, tcAPIException {
        try {
            tcResultSet parameters = itResources.getITResourceInstanceParameters(itResourceKey);
            for (int i = 0; i < parameters.getRowCount(); i++) {
                parameters.goToRow(i);
                if (TOPOLOGY_PARAMETER.equals(parameters.getStringValue("IT Resources Type Parameter.Name"))) {
                    String topology = parameters.getStringValue("IT Resources Type Parameter Value.Value");
                    // A blank TopologyName value is skipped and the search goes on. A found value
                    // is returned trimmed, so " T1 " gives "T1".
                    if (topology != null && topology.trim().length() > 0) {
                        return topology.trim();
                    }
                }
            }
        } catch (tcITResourceNotFoundException e) {
            // Lookup and column failures are wrapped as tcAPIException, which keeps them apart
            // from the tcSODTopologyNotFoundException thrown when no value is found.
            throw new tcAPIException("IT resource " + itResourceKey + " not found", e);
        } catch (tcColumnNotFoundException e) {
            throw new tcAPIException("IT resource parameters of " + itResourceKey + " lack name or value", e);
        }
        throw new tcSODTopologyNotFoundException("IT resource with key " + itResourceKey + " has no " + TOPOLOGY_PARAMETER + " value");
    }
}
