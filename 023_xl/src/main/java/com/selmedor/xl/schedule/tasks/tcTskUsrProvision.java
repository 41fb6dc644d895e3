/*
 * Finds active users whose provisioning date has passed but whose provisioned date is still empty,
 * stamps them as provisioned, and marks each one for access policy evaluation. init fixes the
 * run's reference date once, and checkProvisioningDates uses that date both as the search cutoff
 * and as the stamped value. checkProvisioningDates builds one combined search criterion, then
 * repeatedly calls getUsersTobeProvisioned for a window of at most 1000 user keys, modifies that
 * batch and flags each key. Stamped users no longer match the criterion, so the same first window
 * returns the next users on every pass.
 */
package com.selmedor.xl.schedule.tasks;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.iam.accesspolicy.api.AccessPolicyServiceInternal;
import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants.AttributeName;
import oracle.iam.identity.usermgmt.api.UserManagerConstants.AttributeValues;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

public class tcTskUsrProvision extends SchedulerBaseTask {
    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
    /**
     * Set once in init, and every search cutoff and provisioned-date stamp in a run uses this same
     * value, so init must run before execute.
     */
    Date                  currentDate;


    @Override
    public void init() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                     "tcTskUsrProvision/init"));
        currentDate = new Date(System.currentTimeMillis());
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                     "tcTskUsrProvision/init"));
    }
    
    @Override
    public void execute() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                     "tcTskUsrProvision/execute"));

        boolean bReturn = true;
        // A stopped task returns here, before any search or modification.
        if (isStopped()) {
            return;
        }
        
        
        if (!checkProvisioningDates()) {
            bReturn = false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                     "tcTskUsrProvision/execute"));
    }
    
    
    /**
     * Returns false if any exception escapes the search, modify and flag loop, and true otherwise;
     * batches modified before a failure stay modified.
     */
    private boolean checkProvisioningDates() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                     "tcTskUsrProvision/checkProvisioningDates"));

        try {
            List<User> results = new ArrayList<User>();

            UserManager userManager = Platform.getService(UserManager.class);
            // Get the Access Policy Service
            AccessPolicyServiceInternal accessPolicyService = Platform.getService(AccessPolicyServiceInternal.class);
            // Prepare the Search Criteria for Users
            SearchCriteria criteriaStatusDeleted =
                new SearchCriteria(AttributeName.STATUS.getId(),
                                   AttributeValues.USER_STATUS_DELETED.getId(),
                                   SearchCriteria.Operator.NOT_EQUAL);
            SearchCriteria criteriaStatusDisabled =
                new SearchCriteria(AttributeName.STATUS.getId(),
                                   AttributeValues.USER_STATUS_DISABLED.getId(),
                                   SearchCriteria.Operator.NOT_EQUAL);
            // Requires the status to be neither deleted nor disabled, and is joined below with
            // both date conditions.
            SearchCriteria criteriaStatusNotDeletedDisabled =
                new SearchCriteria(criteriaStatusDeleted,
                                   criteriaStatusDisabled, SearchCriteria.Operator.AND);
            // UserProvisioningdate < currentDate
            SearchCriteria criteriaUserProvisioningdate =
                new SearchCriteria(AttributeName.PROVISIONINGDATE.getId(),
                                   currentDate,
                                   SearchCriteria.Operator.LESS_THAN);
            // Provisioned date not yet set
            SearchCriteria criteriaNullUserProvisioneddate =
                new SearchCriteria(AttributeName.PROVISIONEDDATE.getId(), null,
                                   SearchCriteria.Operator.EQUAL);

            SearchCriteria criteriaProvisioningdate =
                new SearchCriteria(criteriaUserProvisioningdate,
                                   criteriaNullUserProvisioneddate,
                                   SearchCriteria.Operator.AND);
            // Not deleted, not disabled users with UserProvisioningdate < currentDate
            SearchCriteria criteriaStatusAndProvisioningdate =
                new SearchCriteria(criteriaStatusNotDeletedDisabled,
                                   criteriaProvisioningdate,
                                   SearchCriteria.Operator.AND);


            // The window stays at rows 1 to 1000 on every pass; progress comes from stamped users
            // dropping out of the result, not from moving the window.
            int STARTROW = 1;
            int ENDROW = 1000;
            HashMap<String, Object> attrib = new HashMap<String, Object>();

            // Stamps the run's reference date as a Timestamp, so every user modified in this run
            // gets the same provisioned date.
            attrib.put(AttributeName.PROVISIONEDDATE.getId(),new Timestamp(currentDate.getTime()));
            int numberOfUsers = 1000;
            // Exactly 1000 results means more users may match, so the loop runs again, while a
            // short or empty page ends it. Example: 2300 matching users give passes of 1000, 1000
            // and 300, and the loop stops after the third.
            while (numberOfUsers == 1000) {


                results =
                getUsersTobeProvisioned(criteriaStatusAndProvisioningdate,
                                        STARTROW, ENDROW);

                if (!results.isEmpty()) {
                    ArrayList<String> userKeys = new ArrayList<String>();
                    for (User user : results) {
                        // Only the key attribute was requested in the search; a user whose key
                        // attribute is null throws here, and the outer catch turns that into a
                        // false result.
                        userKeys.add(user.getAttribute(AttributeName.USER_KEY.getId()).toString());
                    }
                    
                    
                    try {
                        // A modify failure is logged, but the users are still flagged for
                        // evaluation below. The loop then ends, since their provisioned date may
                        // have stayed null and the next query could return them again.
                        userManager.modify(userKeys, attrib, false);
                    } catch (Exception e) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                     "tcTskUsrDeprovision/execute", e.getMessage()), e);
                        results = new ArrayList<User>();
                    }

                    for (String userKey : userKeys) {
                        // Set PolicyEvalNeeded
                        accessPolicyService.setPolicyEvaluationRequiredForUser(userKey);
                    }
                }
                // The loop condition reads this size, so a page emptied by a modify failure ends
                // the loop.
                numberOfUsers = results.size();
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                         "tcTskUsrProvision/checkProvisioningDates", e.getMessage()), e);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                     "tcTskUsrProvision/checkProvisioningDates"));

        return true;
    }

    /**
     * Searches with the given criterion over the given row window and returns only each user's key
     * attribute. Access-denied and search failures are logged and yield an empty list, which ends
     * the caller's loop; other exceptions reach the caller's catch.
     */
    public List<User> getUsersTobeProvisioned(SearchCriteria criteriaStatusAndDeprovisioningdate,
                                               int STARTROW, int ENDROW) {
        logger.debug("tcTskUsrDeprovision:tcTskUsrProvision:Users are fecthed here.");
        HashMap<String, Object> configParams =
            new HashMap<String, Object>();
        // The row window is passed as search configuration under these two names.
        configParams.put("STARTROW", STARTROW);
        configParams.put("ENDROW", ENDROW);
        
        List<User> results = new ArrayList<User>();

        UserManager userManager = Platform.getService(UserManager.class);
        // Get only UserKey attribute
        Set<String> retAttrs = new HashSet<String>();
        retAttrs.add(AttributeName.USER_KEY.getId());
        try {
            results =
                    userManager.search(criteriaStatusAndDeprovisioningdate,
                                       retAttrs, configParams);
            logger.debug("PJ: tcTskUserOperations:execute:Number of users retrieved is" +
                         results.size());
            
        } catch (AccessDeniedException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                         "tcTskUsrProvision:AccessDenied", e.getMessage()), e);
        } catch (UserSearchException e) {

            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                         "tcTskUsrProvision", e.getMessage()), e);
        }
        return results;
    }

    /**
     * Returns true without further action; execute checks isStopped only once, before the search
     * loop starts.
     */
    @Override
    public boolean stop() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                     "tcTskUsrProvision/stop"));
        return true;
    }
}
