/*
 * Connects the connector's reconciliation service to the scheduler and reconciliation operation
 * interfaces obtained from a tcDataProvider. Both interfaces are fetched through tcUtilityFactory
 * on first use and cached in fields, and package-visible setters can replace them. processEvent
 * first asks the reconciliation API whether the event can be ignored; otherwise it creates an
 * event from the single-valued fields, adds each multi-valued attribute's rows, and finishes the
 * event. The nested deletion detector collects matched keys across addObjectOnResource calls, then
 * deleteUnmatched turns accounts missing from that set into delete events. Checked API exceptions
 * are rethrown wrapped in OIMException.
 */
package oracle.iam.connectors.icfcommon.service.oim9;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcDataNotProvidedException;
import Thor.API.Exceptions.tcEventDataReceivedException;
import Thor.API.Exceptions.tcEventNotFoundException;
import Thor.API.Exceptions.tcIDNotFoundException;
import Thor.API.Exceptions.tcMultipleMatchesFoundException;
import Thor.API.Exceptions.tcNoSuchTaskAttributeException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcScheduledTaskNotFoundException;
import Thor.API.Operations.tcReconciliationOperationsIntf;
import Thor.API.Operations.tcSchedulerOperationsIntf;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.dataaccess.tcDataProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.connectors.icfcommon.ITResource;
import oracle.iam.connectors.icfcommon.exceptions.OIMException;
import oracle.iam.connectors.icfcommon.recon.ReconEvent;
import oracle.iam.connectors.icfcommon.service.ReconciliationService;

import org.identityconnectors.common.Assertions;
import org.identityconnectors.common.logging.Log;

public final class OIM9Reconciliation implements ReconciliationService {

    private static final Log log = Log.getLog(OIM9Reconciliation.class);

    /**
     * Column names that setTaskAttribute uses both as search criteria and to read values back from
     * the scheduler result sets.
     */
    private static final String TASK_SCHEDULER_NAME = "Task Scheduler.Name";

    private static final String TASK_SCHEDULER_KEY = "Task Scheduler.Key";

    private static final String TASK_SCHEDULER_ATTR_NAME = "Task Scheduler.Task Attributes.Name";

    private static final String TASK_SCHEDULER_ATTR_KEY = "Task Scheduler.Task Attributes.Key";

    private static final String TASK_SCHEDULER_ATTR_VALUE = "Task Scheduler.Task Attributes.Value";

    /**
     * Only source for the lazily created API instances; it is never replaced after construction.
     */
    private final tcDataProvider dataProvider;

    /**
     * Stays null until getSchedulerAPI first needs it or setSchedulerAPI supplies an instance.
     */
    private tcSchedulerOperationsIntf tcSchedulerAPI;

    private tcReconciliationOperationsIntf tcReconAPI;

    public OIM9Reconciliation(final tcDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public DeletionDetectionService createDeleteDetectionService(
            final ITResource itResource, final String resourceObjectName) {
        // getReconAPI is resolved here, so the detector keeps whatever reconciliation API instance
        // this service holds at the moment of the call.
        return new Oim9DeletionDetection(itResource, resourceObjectName, getReconAPI());
    }

    @Override
    public void setTaskParameter(final String taskName,
            final String paramName, final String paramValue) {
        setTaskAttribute(taskName, paramName, paramValue);
    }

    @Override
    public Boolean processEvent(final String resourceObjectName,
                                final ReconEvent reconEvent) {
        try {
            // Returning false tells the caller that no event was created.
            if (isIgnored(resourceObjectName, reconEvent)) {
                return false;
            }

            // create event
            final long reconEventKey = getReconAPI()
                    .createReconciliationEvent(resourceObjectName, reconEvent.getSingleFields(), false);
            log.info("Created recon event with ID [{0}]", reconEventKey);

            // add attribute bulk data
            final Map<String, List<Map<String, Object>>> multiFields = reconEvent.getMultiFields();
            // Each multi-valued attribute gets all its rows in one bulk call and is then marked
            // complete; an event with no multi-valued attributes goes straight to finishing.
            for (final Map.Entry<String, List<Map<String, Object>>> multiField : multiFields.entrySet()) {
                // add multi data
                getReconAPI().addDirectBulkMultiAttributeData(reconEventKey, multiField.getKey(), multiField.getValue());

                // Set the status to true
                getReconAPI().providingAllMultiAttributeData(reconEventKey, multiField.getKey(), true);
            }

            // After adding all the attributes, invoke the
            // finishReconciliationEvent API
            getReconAPI().finishReconciliationEvent(reconEventKey);
            log.info("Recon event with ID [{0}] was finished", reconEventKey);

        } catch (final tcObjectNotFoundException e) {
            // Every checked API failure leaves this method as an unchecked OIMException.
            throw new OIMException(e);
        } catch (final tcEventNotFoundException e) {
            throw new OIMException(e);
        } catch (final tcEventDataReceivedException e) {
            throw new OIMException(e);
        } catch (final tcAPIException e) {
            throw new OIMException(e);
        }
        // True is returned only after an event was created and finished.
        return true;
    }

    @Override
    public Boolean processDeleteEvent(final String resourceObjectName,
                                      final ReconEvent reconEvent) {
        try {
            // Delete events are built from the single-valued fields alone; the event's
            // multi-valued data is not passed.
            final long reconEventKey = getReconAPI()
                    .createDeleteReconciliationEvent(resourceObjectName, reconEvent.getSingleFields());
            log.info("Delete recon event with ID [{0}] was finished", reconEventKey);
        } catch (final tcObjectNotFoundException e) {
            throw new OIMException(e);
        } catch (final tcAPIException e) {
            throw new OIMException(e);
        }
        return true;
    }

    @Override
    public String getDefaultDateFormat() {
        try {
            return getReconAPI().getDefaultDateFormat();
        } catch (final tcAPIException e) {
            throw new OIMException(e);
        }
    }

    @Override
    public void runJob(final String jobName) {
        // Only logs a warning; jobName is not used and no job is started.
        log.warn("runJob not supported");
    }

    /**
     * Lazy getter: if the factory call fails, the field stays null and the next call tries again.
     */
    private tcSchedulerOperationsIntf getSchedulerAPI() {
        if (tcSchedulerAPI == null) {
            try {
                tcSchedulerAPI = (tcSchedulerOperationsIntf) tcUtilityFactory
                        .getUtility(dataProvider, tcSchedulerOperationsIntf.class.getName());
            } catch (final tcAPIException e) {
                throw new OIMException(e);
            }
        }
        return tcSchedulerAPI;
    }

    /**
     * Package-visible so another scheduler implementation can be injected in place of the factory
     * lookup.
     */
    void setSchedulerAPI(final tcSchedulerOperationsIntf schedulerAPI) {
        tcSchedulerAPI = schedulerAPI;
    }

    /**
     * Same lazy pattern as getSchedulerAPI, for the reconciliation operations shared by events and
     * deletion detection.
     */
    private tcReconciliationOperationsIntf getReconAPI() {
        if (tcReconAPI == null) {
            try {
                tcReconAPI = (tcReconciliationOperationsIntf) tcUtilityFactory
                        .getUtility(dataProvider, tcReconciliationOperationsIntf.class.getName());
            } catch (final tcAPIException e) {
                throw new OIMException(e);
            }
        }
        return tcReconAPI;
    }

    void setReconAPI(final tcReconciliationOperationsIntf reconAPI) {
        tcReconAPI = reconAPI;
    }

    /**
     * Sets task attribute for scheduler task.
     *
     * @param scheduledTaskName name of the reconciliation scheduled task
     * @param sKey name of task attribute to check
     * @param sValue new value to set
     */
    private void setTaskAttribute(final String scheduledTaskName, final String sKey,
                                  final String sValue) {
        log.ok("Enter");
        // Both names must be non-blank; sValue is not checked and is passed through as given.
        Assertions.blankCheck(scheduledTaskName, "schedulerTaskName");
        Assertions.blankCheck(sKey, "sKey");

        try {
            // attrKey stays 0 when no attribute row belongs to the found task, and that value is
            // what the update call then receives.
            long attrKey = 0L;
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            // The task is looked up by name and only row 0 of the result is read, so with several
            // matching tasks the first one wins.
            hashMap.put(TASK_SCHEDULER_NAME,scheduledTaskName);
            // Search scheduled task
            final tcResultSet tcresultSet = getSchedulerAPI().findScheduleTasks(hashMap);
            tcresultSet.goToRow(0);
            final long schTaskKey =tcresultSet.getLongValue(TASK_SCHEDULER_KEY);

            // Fetch task attributes of task_scheduler
            hashMap.clear();

            // Attributes are searched by attribute name only, which can return rows of other
            // tasks; e.g. if tasks 5 and 9 both have the attribute and schTaskKey is 9, only the
            // row with task key 9 supplies attrKey.
            hashMap.put(TASK_SCHEDULER_ATTR_NAME, sKey);
            final tcResultSet taskAttributes = getSchedulerAPI().findScheduleTaskAttributes(hashMap);
            // The map is emptied again so that it carries only the new value into the update call.
            hashMap.clear();
            final int iRowCnt = taskAttributes.getRowCount();
            for (int i = 0; i <iRowCnt; i++) {
                 taskAttributes.goToRow(i);
                 final long rowTaskKey = taskAttributes.getLongValue(TASK_SCHEDULER_KEY);
                 if(rowTaskKey==schTaskKey) {
                    attrKey = taskAttributes.getLongValue(TASK_SCHEDULER_ATTR_KEY);
                    break;
                }
            }
            // Update attribute value
            hashMap.put(TASK_SCHEDULER_ATTR_VALUE,sValue);
            getSchedulerAPI().updateScheduleTaskAttribute(schTaskKey,attrKey,hashMap);

        } catch (final tcAPIException e) {
            throw new OIMException(e);
        } catch (final tcScheduledTaskNotFoundException e) {
            throw new OIMException(e);
        } catch (final tcNoSuchTaskAttributeException e) {
            throw new OIMException(e);
        } catch (final tcColumnNotFoundException e) {
            throw new OIMException(e);
        } catch (final Exception e) {
            throw new OIMException(e);
        }

        log.ok("Return");
    }

    private boolean isIgnored(final String resourceObjectName,
                              final ReconEvent reconEvent) throws tcObjectNotFoundException, tcAPIException {
        final tcReconciliationOperationsIntf reconApi = getReconAPI();
        // check if ignored
        if (!reconApi.ignoreEvent(resourceObjectName, reconEvent.getSingleFields())) {
            return false;
        }

        final Map<String, List<Map<String, Object>>> multiFields = reconEvent.getMultiFields();
        for (final Map.Entry<String, List<Map<String, Object>>> multiField : multiFields.entrySet()) {
            if (!reconApi.ignoreEventAttributeData(resourceObjectName, reconEvent.getSingleFields(),
                    multiField.getKey(), multiField.getValue().toArray(new Map[0]))) {
                return false;
            }
        }
        return true;
    }

    /**
     * One instance serves one detection pass: addObjectOnResource is called for objects found on
     * the target, building up the set of matched keys, and deleteUnmatched then compares that set
     * with the existing accounts.
     */
    public static class Oim9DeletionDetection implements DeletionDetectionService {

        /**
         * Grows across addObjectOnResource calls and is never cleared, so a reused instance keeps
         * earlier matches; duplicate keys collapse in the set.
         */
        private Set<Object> matchedObjects = new HashSet<Object>();

        private final ITResource itResource;
        private final String resourceObjectName;
        private final tcReconciliationOperationsIntf tcReconAPI;

        /**
         * Private, so instances come only from createDeleteDetectionService.
         */
        private Oim9DeletionDetection(final ITResource itResource, final String resourceObjectName,
                                     final tcReconciliationOperationsIntf reconAPI) {
            this.itResource = itResource;
            this.resourceObjectName = resourceObjectName;
            this.tcReconAPI = reconAPI;
        }

        @Override
        public void addObjectOnResource(final ReconEvent reconEvent) {
            try {
                    final Set<?> matchedObject = tcReconAPI
                            .provideDeletionDetectionData(resourceObjectName, new Map[] { reconEvent.getSingleFields() });
                matchedObjects.addAll(matchedObject);
            } catch (final tcIDNotFoundException e) {
                throw new OIMException(e);
            } catch (final tcMultipleMatchesFoundException e) {
                throw new OIMException(e);
            } catch (final tcAPIException e) {
                throw new OIMException(e);
            }
        }

        @Override
        public void deleteUnmatched() {
            log.ok("Matched objects [{0}]", matchedObjects);
            try {

                // Returns the resource object's accounts whose keys are not in matchedObjects; if
                // nothing was added, the set passed is empty.
                final tcResultSet missingAccounts = tcReconAPI
                        .getMissingAccounts(resourceObjectName, matchedObjects);

                if (!missingAccounts.isEmpty()) {
                    // do the deletion
                    final long[] reconEventIds = tcReconAPI.deleteDetectedAccounts(missingAccounts);
                    for (final long id : reconEventIds) {
                        log.info("Created delete recon event with id [{0}].", id);
                    }
                } else {
                    log.info("No accounts to be deleted.");
                }
            } catch (final tcDataNotProvidedException e) {
                throw new OIMException(e);
            } catch (final tcIDNotFoundException e) {
                throw new OIMException(e);
            } catch (final tcAPIException e) {
                throw new OIMException(e);
            }
        }
    }
}
