/*
 * Pages through the open provisioning tasks assigned to the signed-in user with status Pending or
 * Rejected, turning each result row into a SelfProvUserAdapterBean. search pulls filter values out
 * of the search criteria into a map keyed by the names in Constants, reads the page bounds from
 * configParams, resolves the current user's key and calls the provisioning service once per page.
 * retryTask, manuallyComplete and reassingTasksTo pass a batch of task keys straight to the same
 * service. Create, update and delete only log, exists returns false and lookup returns null.
 */
package oracle.iam.ui.common.model.selfprovuser;

import Thor.API.Operations.tcProvisioningOperationsIntf;
import Thor.API.tcResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.connectors.icfcommon.exceptions.OIMException;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.selfservice.exception.UserLookupException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class SelfProvUserDataProvider extends AbstractDataProvider<SelfProvUserAdapterBean> {
    private static final long serialVersionUID = 1L;

    /**
     * Attribute names looked up in the criteria tree; each is also a key of
     * SelfProvUserAdapterBean's attribute map and is used as the key in the filter map sent to the
     * provisioning service.
     */
    static class Constants {
        static final String taskName = "Process Definition.Tasks.Task Name";
        /**
         * The status filter uses the status category key, not the task-details status key the bean
         * also carries.
         */
        static final String taskStatus = "Status.Category";
        static final String appInstance = "APP_INSTANCE_NAME";
        /**
         * This key matches the beneficiary key in the adapter bean's attribute map.
         */
        static final String beneficiary = "Process Instance.Task Information.Target User";
        static final String dateAssigned = "Process Instance.Task Information.Assigned Date";
        static final String assignedBy = "Process Instance.Task Information.Assignee User ID";
        static final String requestId = "REQUEST_KEY";
        static final String accountName = "Process Instance.Descriptive Data";
        /** The task's key: a row picked in the table is found again by it. */
        static final String taskKey = "Process Instance.Task Details.Key";
    }

    private static ADFLogger logger = LoggerUtils.createLogger();

    @Override
    public void create(SelfProvUserAdapterBean e) {
        // Logs only; nothing is created and the caller gets no error.
        logger.info("SelfProvUserDataProvider create -- operation not supported");
    }

    @Override
    public void update(SelfProvUserAdapterBean e) {
        logger.info("SelfProvUserDataProvider update -- operation not supported");
    }

    @Override
    public void delete(SelfProvUserAdapterBean e) {
        logger.info("SelfProvUserDataProvider delete -- operation not supported");
    }

    @Override
    public boolean exists(SelfProvUserAdapterBean e) {
        return false;
    }

    @Override
    public SelfProvUserAdapterBean lookup(SelfProvUserAdapterBean mab) {
        return null;
    }

    /**
     * Hands the whole key array to the service in one call; any exception comes back wrapped in
     * OIMRuntimeException.
     */
    public void retryTask(long[] taskKeys) {
        tcProvisioningOperationsIntf provService = OIMClientFactory.gettcProvisioningOperationsIntf();
        try {
            provService.retryTasks(taskKeys);
        } catch (Exception ex) {
            throw new OIMRuntimeException(ex);
        }
    }

    /**
     * Same pattern as retryTask: one batch call, with every exception wrapped in
     * OIMRuntimeException.
     */
    public void manuallyComplete(long[] taskKeys) {
        tcProvisioningOperationsIntf provService = OIMClientFactory.gettcProvisioningOperationsIntf();
        try {
            provService.setTasksCompletedManually(taskKeys);
        } catch (Exception e) {
            throw new OIMRuntimeException(e);
        }
    }

    /**
     * Reassigns every task in taskIds to the user with userKey in one service call; errors are
     * wrapped as in retryTask.
     */
    public void reassingTasksTo(long[] taskIds, long userKey) {
        tcProvisioningOperationsIntf provService = OIMClientFactory.gettcProvisioningOperationsIntf();
        try {
            provService.reassignTasksToUser(taskIds, userKey);
        } catch (Exception e) {
            throw new OIMRuntimeException(e);
        }
    }

    public List<SelfProvUserAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                                HashMap<String, Object> configParams) {
        logger.info("SelfProvUserDataProvider search");

        List<SelfProvUserAdapterBean> results = new ArrayList<SelfProvUserAdapterBean>();
        Map<String, Object> map = new HashMap<String, Object>();

        // With null criteria the filter map stays empty, so only the user and status limits apply.
        if (searchCriteria != null) {
            // Each lookup adds an entry only when the criteria tree holds that attribute; for
            // example, criteria naming only APP_INSTANCE_NAME give a one-entry map.
            String taskName = extractSearchCriteria(searchCriteria, Constants.taskName);
            if (taskName != null) {
                map.put(Constants.taskName, taskName);
            }
            String taskStatus = extractSearchCriteria(searchCriteria, Constants.taskStatus);
            if (taskStatus != null) {
                map.put(Constants.taskStatus, taskStatus);
            }
            String appInstance = extractSearchCriteria(searchCriteria, Constants.appInstance);
            if (appInstance != null) {
                map.put(Constants.appInstance, appInstance);
            }
            String beneficiary = extractSearchCriteria(searchCriteria, Constants.beneficiary);
            if (beneficiary != null) {
                map.put(Constants.beneficiary, beneficiary);
            }
            String dateAssigned = extractSearchCriteria(searchCriteria, Constants.dateAssigned);
            if (dateAssigned != null) {
                map.put(Constants.dateAssigned, dateAssigned);
            }
            String assignedBy = extractSearchCriteria(searchCriteria, Constants.assignedBy);
            if (assignedBy != null) {
                map.put(Constants.assignedBy, assignedBy);
            }
            String requestId = extractSearchCriteria(searchCriteria, Constants.requestId);
            if (requestId != null) {
                map.put(Constants.requestId, requestId);
            }
            String accountName = extractSearchCriteria(searchCriteria, Constants.accountName);
            if (accountName != null) {
                map.put(Constants.accountName, accountName);
            }
            String taskKey = extractSearchCriteria(searchCriteria, Constants.taskKey);
            if (taskKey != null) {
                map.put(Constants.taskKey, taskKey);
            }
        }

        String userKey = null;
        userKey = getCurrentUserKey();
        // Default page of rows 1 to 25, used only when configParams is null.
        int startRow = 1, endRow = 25;
        tcProvisioningOperationsIntf provService = OIMClientFactory.gettcProvisioningOperationsIntf();
        tcResultSet resultSet;

        if (configParams != null) {
            // Both bounds must be present; a map with only one, or neither, is rejected as a
            // non-paginated caller. The values must be Integers or the casts throw
            // ClassCastException.
            if (configParams.get("STARTROW") != null && configParams.get("ENDROW") != null) {
                startRow = ((Integer)configParams.get("STARTROW")).intValue();
                endRow = ((Integer)configParams.get("ENDROW")).intValue();
            } else {
                throw new OIMException("ERROR: using non-paginated VO with paginated data provider. " +
                    "Suggestion: switch your VO to paginted.");
            }
        }
        try {
            // The user key is parsed inside this try, so a non-numeric key surfaces wrapped in
            // OIMRuntimeException. The status array fixes the search to Pending and Rejected, the
            // same two values OpenTaskStatusDataProvider lists.
            resultSet = provService.getAssignedOpenProvisioningTasksPaged(
                Long.parseLong(userKey), map, new String[] { "Pending", "Rejected", },
                startRow, endRow, new String[] {}, true, false);
        } catch (Exception ex) {
            throw new OIMRuntimeException(ex);
        }
        try {
            int count = resultSet.getRowCount();
            logger.info("ITResource count: " + count);
            // Rows are walked from index 0 to count - 1; each new bean is filled from the result
            // set after goToRow has positioned it on row i.
            for (int i = 0; i < count; i++) {
                resultSet.goToRow(i);
                SelfProvUserAdapterBean adapterBean = new SelfProvUserAdapterBean();
                adapterBean.processResultSet(resultSet);
                results.add(adapterBean);
            }
        } catch (Exception ex) {
            throw new OIMRuntimeException(ex);
        }
        
        // An empty page yields an empty PagedArrayList with both numbers 0; a non-empty one
        // carries startRow and -1.
        if (results.size() < 1) {
            return new PagedArrayList<SelfProvUserAdapterBean>(new ArrayList<SelfProvUserAdapterBean>(), 0L, 0L);
        }
        
        return new PagedArrayList<SelfProvUserAdapterBean>(results, (long)startRow, -1L);
    }

    /**
     * Returns the second argument of the criterion found under attributeName, cast to String, or
     * null when none is found; a non-String argument throws ClassCastException.
     */
    private String extractSearchCriteria(SearchCriteria searchCriteria, String attributeName) {
        SearchCriteria criteria = SearchCriteriaUtils.findCriteriaWithName(searchCriteria, attributeName);
        
        if (criteria == null) {
            return null;
        }
        String value = (String)criteria.getSecondArgument();
        return value;
    }

    /**
     * Asks the authenticated self-service for the caller's profile and returns its id; a
     * UserLookupException is logged at error level and rethrown wrapped in OIMRuntimeException.
     */
    private String getCurrentUserKey() {
        String loggedUserKey = "";
        AuthenticatedSelfService authSrvc = OIMClientFactory.getAuthenticatedSelfService();
        User loggedUser = null;
        try {
            loggedUser = authSrvc.getProfileDetails(null);
            loggedUserKey = loggedUser.getId();
        } catch (UserLookupException e) {
            SelfProvUserDataProvider.logger.log(ADFLogger.ERROR, "UserLookupException", e);
            throw new OIMRuntimeException(e);
        }
        return loggedUserKey;
    }

}
