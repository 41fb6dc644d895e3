/*
 * Feeds reconciliation events from a connector into the identity manager through its
 * reconciliation operations API, and updates or triggers scheduled jobs through the scheduler API
 * and SchedulerService. The API handles are created lazily from the data provider given at
 * construction and cached in fields, so all methods of one instance share them. A normal event is
 * first checked with isIgnored, then created, filled with its multi-valued data and finished; a
 * delete event is created in a single call. Deletion detection is done by the nested class, which
 * collects matched keys across calls before deleteUnmatched asks for the accounts that were not
 * matched.
 */
package oracle.iam.connectors.icfcommon.service.oim11;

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
import oracle.iam.platform.Platform;
import oracle.iam.scheduler.api.SchedulerService;

import org.identityconnectors.common.Assertions;
import org.identityconnectors.common.logging.Log;

public class OIM11Reconciliation implements ReconciliationService {

    private final static Log log = Log.getLog(OIM11Reconciliation.class);

    /**
     * Column names used both as search filter keys and as result columns when setTaskAttribute
     * looks up scheduled tasks and their attributes.
     */
    private static final String TASK_SCHEDULER_NAME = "Task Scheduler.Name";
    private static final String TASK_SCHEDULER_KEY = "Task Scheduler.Key";
    private static final String TASK_SCHEDULER_ATTR_NAME = "Task Scheduler.Task Attributes.Name";
    private static final String TASK_SCHEDULER_ATTR_KEY = "Task Scheduler.Task Attributes.Key";
    private static final String TASK_SCHEDULER_ATTR_VALUE = "Task Scheduler.Task Attributes.Value";

    /**
     * Recon API - used for processing recon events.
     */
    private tcReconciliationOperationsIntf tcReconAPI;

    /**
     * Scheduler API - used for updating scheduled task attributes.
     */
    private tcSchedulerOperationsIntf tcSchedulerAPI;
    private SchedulerService schedulerService;
    /**
     * Source for both lazily created API handles; it is kept for the life of the instance.
     */
    private final tcDataProvider dataProvider;

    public OIM11Reconciliation(tcDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }


    @Override
    public DeletionDetectionService createDeleteDetectionService(ITResource itResource, String resourceObjectName) {
        // The nested service receives the same cached recon API handle, so a handle set through
        // setReconAPI before this call is the one it uses.
        return new Oim11DeletionDetection(itResource, resourceObjectName, getReconAPI());
    }

    @Override
    public void setTaskParameter(String taskName, String paramName, String paramValue) {
        // Delegates to setTaskAttribute, which checks the task and parameter names with
        // Assertions.blankCheck but does not check the value.
        setTaskAttribute(taskName, paramName, paramValue);
    }

    @Override
    public Boolean processEvent(String resourceObjectName, ReconEvent reconEvent) {
        try {
            // Returns false without creating anything when the manager reports that the single
            // fields and every multi-valued attribute set would all be ignored.
            if (isIgnored(resourceObjectName, reconEvent)) {
                return false;
            }
            /* Creating a new Reconciliation Event */
            long reconEventKey = getReconAPI()
                    .createReconciliationEvent(resourceObjectName, reconEvent.getSingleFields(), false);

            log.info("Created recon event with ID [{0}]", reconEventKey);

            /* Add MultiValued */
            Map<String, List<Map<String, Object>>> multiFields = reconEvent.getMultiFields();
            // Each multi-valued attribute is sent as one bulk list of row maps and then marked
            // complete with providingAllMultiAttributeData; an event with no multi-valued fields
            // goes straight to finishing.
            for (Map.Entry<String, List<Map<String, Object>>> multiField : multiFields.entrySet()) {
                getReconAPI().addDirectBulkMultiAttributeData(reconEventKey, multiField.getKey(),
                        multiField.getValue());
                getReconAPI().providingAllMultiAttributeData(reconEventKey, multiField.getKey(), true);
            }

            /* Completing a recon Event */
            getReconAPI().finishReconciliationEvent(reconEventKey);

            log.info("Recon event with ID [{0}] was finished", reconEventKey);
        } catch (tcObjectNotFoundException e) {
            // Each API exception is wrapped in OIMException, which must be unchecked since this
            // method declares none, so callers see one exception type; true is returned only after
            // the event is finished.
            throw new OIMException(e);
        } catch (tcEventNotFoundException e) {
            throw new OIMException(e);
        } catch (tcEventDataReceivedException e) {
            throw new OIMException(e);
        } catch (tcAPIException e) {
            throw new OIMException(e);
        }

        return true;
    }

    @Override
    public Boolean processDeleteEvent(String resourceObjectName, ReconEvent reconEvent) {
        try {
            // Delete events skip the ignore check and need only this one call; the method returns
            // true unless the call throws.
            long reconEventKey = getReconAPI()
                    .createDeleteReconciliationEvent(resourceObjectName, reconEvent.getSingleFields());

            log.info("Delete recon event with ID [{0}] was finished", reconEventKey);

        } catch (tcObjectNotFoundException e) {
            throw new OIMException(e);
        } catch (tcAPIException e) {
            throw new OIMException(e);
        }
        return true;
    }

    @Override
    public String getDefaultDateFormat() {
        try {
            return getReconAPI().getDefaultDateFormat();
        } catch (tcAPIException e) {
            throw new OIMException(e);
        }
    }

    @Override
    public void runJob(String jobName) {
        try {
            // A job whose status is 5 is treated as already running and is only logged; any other
            // status triggers it at once, and an exception of any type is wrapped in OIMException.
            if (getSchedulerService().getStatusOfJob(jobName) != 5) {
                getSchedulerService().triggerNow(jobName);
            } else {
                log.info("Job [{0}] is already running", jobName);
            }
        } catch (Exception e) {
            throw new OIMException(e);
        }
    }

    private SchedulerService getSchedulerService() {
        // Looked up from Platform on first use and cached, so later calls reuse the same instance.
        if (schedulerService == null) {
            schedulerService = Platform.getService(SchedulerService.class);
        }
        return schedulerService;
    }

    private tcSchedulerOperationsIntf getSchedulerAPI() {
        // Created from dataProvider on the first call only; a factory failure becomes an
        // OIMException and leaves the field null, so the next call tries again.
        if (tcSchedulerAPI == null) {
            try {
                tcSchedulerAPI = (tcSchedulerOperationsIntf) tcUtilityFactory
                        .getUtility(dataProvider, tcSchedulerOperationsIntf.class.getName());
            } catch (tcAPIException e) {
                throw new OIMException(e);
            }
        }
        return tcSchedulerAPI;
    }

    /**
     * Package-private setter; a handle set before first use means getSchedulerAPI never calls the
     * factory.
     */
    void setSchedulerAPI(tcSchedulerOperationsIntf schedulerAPI) {
        this.tcSchedulerAPI = schedulerAPI;
    }

    private tcReconciliationOperationsIntf getReconAPI() {
        // Same lazy creation and retry-on-failure behaviour as getSchedulerAPI, for the
        // reconciliation API.
        if (tcReconAPI == null) {
            try {
                tcReconAPI = (tcReconciliationOperationsIntf) tcUtilityFactory
                        .getUtility(dataProvider, tcReconciliationOperationsIntf.class.getName());
            } catch (tcAPIException e) {
                throw new OIMException(e);
            }
        }

        return tcReconAPI;
    }

    /**
     * Package-private setter; a handle set before first use is used by every method, including new
     * deletion detection services.
     */
    void setReconAPI(tcReconciliationOperationsIntf reconAPI) {
        this.tcReconAPI = reconAPI;
    }

    private void setTaskAttribute(String scheduledTaskName, String sKey, String sValue) {
        log.ok("Enter");
        Assertions.blankCheck(scheduledTaskName, "schedulerTaskName");
        Assertions.blankCheck(sKey, "sKey");
        try {
            long attrKey = 0;
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(TASK_SCHEDULER_NAME, scheduledTaskName);
            // The task is looked up by name and the key of the first row is used, even if several
            // tasks share that name.
            tcResultSet tcresultSet = getSchedulerAPI().findScheduleTasks(hashMap);
            tcresultSet.goToRow(0);
            long schTaskKey = tcresultSet.getLongValue(TASK_SCHEDULER_KEY);
            hashMap.clear();
            hashMap.put(TASK_SCHEDULER_ATTR_NAME, sKey);
            // Attributes are searched by name across all tasks, so the loop keeps the first row
            // whose task key equals the one found above; attrKey stays 0 when no row matches.
            tcResultSet taskAttributes = getSchedulerAPI().findScheduleTaskAttributes(hashMap);
            hashMap.clear();
            for (int iRowCnt = taskAttributes.getRowCount(), i = 0; i < iRowCnt; i++) {
                taskAttributes.goToRow(i);
                final long rowTaskKey = taskAttributes.getLongValue(TASK_SCHEDULER_KEY);
                if (rowTaskKey == schTaskKey) {
                    attrKey = taskAttributes.getLongValue(TASK_SCHEDULER_ATTR_KEY);
                    break;
                }
            }

            // The same map is reused: it was cleared after the attribute search, so it now holds
            // only the new value for the update.
            hashMap.put(TASK_SCHEDULER_ATTR_VALUE, sValue);
            getSchedulerAPI().updateScheduleTaskAttribute(schTaskKey, attrKey, hashMap);
        } catch (tcAPIException e) {
            throw new OIMException(e);
        } catch (tcScheduledTaskNotFoundException e) {
            throw new OIMException(e);
        } catch (tcNoSuchTaskAttributeException e) {
            throw new OIMException(e);
        } catch (tcColumnNotFoundException e) {
            throw new OIMException(e);
        } catch (Exception e) {
            throw new OIMException(e);
        }
        log.ok("Return");
    }

    private boolean isIgnored(String resourceObjectName, ReconEvent reconEvent)
            throws tcObjectNotFoundException, tcAPIException {
        tcReconciliationOperationsIntf reconApi = getReconAPI();
        // An event counts as ignored only if the single fields are ignored and every multi-valued
        // attribute's rows are ignored as well; with no multi-valued fields, the single-field
        // answer decides. Example: two attributes where the second is not ignored gives false
        // after three API calls.
        if (!reconApi.ignoreEvent(resourceObjectName, reconEvent.getSingleFields())) {
            return false;
        }

        Map<String, List<Map<String, Object>>> multiFields = reconEvent.getMultiFields();
        for (Map.Entry<String, List<Map<String, Object>>> multiField : multiFields.entrySet()) {
            // Each attribute's row list is turned into an array of maps for this call, and the
            // single fields are passed again with every attribute.
            if (!reconApi.ignoreEventAttributeData(resourceObjectName, reconEvent.getSingleFields(), multiField.getKey(),
                    multiField.getValue().toArray(new Map[0]))) {
                // if it's not ignored then return false
                return false;
            }
        }

        return true;
    }

    /**
     * Collects keys of accounts found on the target resource, then asks the manager for accounts
     * of the resource object that were not matched and creates delete events for them;
     * addObjectOnResource must be called for every object before deleteUnmatched.
     */
    public static class Oim11DeletionDetection implements DeletionDetectionService {

        /**
         * Grows across addObjectOnResource calls; a key matched more than once is kept once, and
         * the set is never cleared, so a second deleteUnmatched uses the same keys.
         */
        private Set<Object> matchedObjects;
        private final ITResource itResource;
        private final String resourceObjectName;
        private final tcReconciliationOperationsIntf tcReconAPI;

        private Oim11DeletionDetection(ITResource itResource, String resourceObjectName,
                                       tcReconciliationOperationsIntf reconAPI) {
            matchedObjects = new HashSet<Object>();
            this.itResource = itResource;
            this.resourceObjectName = resourceObjectName;
            this.tcReconAPI = reconAPI;
        }


        @Override
        public void addObjectOnResource(ReconEvent reconEvent) {
            try {
                // Each object's single fields are sent as a one-element array, and the matched
                // keys returned are added to the set.
                Set<?> matchedObject = tcReconAPI
                        .provideDeletionDetectionData(resourceObjectName, new Map[] { reconEvent.getSingleFields() });
                matchedObjects.addAll(matchedObject);
            } catch (tcIDNotFoundException e) {
                throw new OIMException(e);
            } catch (tcMultipleMatchesFoundException e) {
                throw new OIMException(e);
            } catch (tcAPIException e) {
                throw new OIMException(e);
            }
        }

        @Override
        public void deleteUnmatched() {
            log.ok("Matched objects [{0}]", matchedObjects);
            try {
                // When no accounts are missing nothing is deleted; otherwise one call creates the
                // delete events and each returned event id is logged.
                tcResultSet missingAccounts = tcReconAPI
                        .getMissingAccounts(resourceObjectName, matchedObjects);
                if (!missingAccounts.isEmpty()) {
                    long[] reconEventIds = tcReconAPI.deleteDetectedAccounts(missingAccounts);
                    for (long id : reconEventIds) {
                        log.info("Created delete recon event with id [{0}].", id);
                    }
                } else {
                    log.info("No accounts to be deleted.");
                }
            } catch (tcDataNotProvidedException e) {
                throw new OIMException(e);
            } catch (tcIDNotFoundException e) {
                throw new OIMException(e);
            } catch (tcAPIException e) {
                throw new OIMException(e);
            }
        }
    }
}
