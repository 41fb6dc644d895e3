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

import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.UserManagerException;
import oracle.iam.identity.exception.UserModifyException;
import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

public class tcTskUsrDeprovision extends SchedulerBaseTask
{
    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");

    Date currentDate;

    public tcTskUsrDeprovision()
    {
        // Constructor of the Task class
        // No Implementation required
    }

    public void init()
    {
        //Initialize the currentDate variable
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrDeprovision/init"));

        // Captured once per run, so every search and update in execute compares against the same
        // instant.
        currentDate =
                new Date(System.currentTimeMillis());

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrDeprovision/init"));

    }

    public void execute()
    {
        //Set the Deprovisioned Date of non-deleted users whose Deprovisioning Date lies before the current date and who are not yet deprovisioned
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrDeprovision/execute"));
        if(isStopped())
            return;
        List<User> results = new ArrayList<User>();
        UserManager oimAPI = (UserManager)Platform.getService(UserManager.class);
        SearchCriteria sc1;
        SearchCriteria sc2;
        SearchCriteria sc3;
        SearchCriteria sc4;
        sc1 = new SearchCriteria(UserManagerConstants.AttributeName.STATUS.getId(), UserManagerConstants.AttributeValues.USER_STATUS_DELETED.getId(), SearchCriteria.Operator.NOT_EQUAL);
        // Users whose Deprovisioning Date is exactly the current date are not picked up until a
        // later run, because the comparison is strictly less than.
        sc2 = new SearchCriteria(UserManagerConstants.AttributeName.DEPROVISIONINGDATE.getId(), currentDate, SearchCriteria.Operator.LESS_THAN);
        // Matching a null Deprovisioned Date excludes users already handled, so running the task
        // again does not restamp them.
        sc3 = new SearchCriteria(UserManagerConstants.AttributeName.DEPROVISIONEDDATE.getId(), null, SearchCriteria.Operator.EQUAL);
        sc4 = new SearchCriteria(sc2, sc3, SearchCriteria.Operator.AND);
        SearchCriteria sc = new SearchCriteria(sc1, sc4, SearchCriteria.Operator.AND);
        int STARTROW = 1;
        int ENDROW = 1000;
        int numberOfUsers = 1000;
        if(isStopped())
        {
            return;
        } else
        {
            HashMap<String, Object> attrib = new HashMap<String, Object>();
            // One attribute map carrying the single timestamp from init is shared by every batch,
            // so all users in a run get the same Deprovisioned Date.
            attrib.put(UserManagerConstants.AttributeName.DEPROVISIONEDDATE.getId(), new Timestamp(currentDate.getTime()));
            // Loops while the last batch came back full; a batch of fewer than 1000 users,
            // including zero, ends the run. After a successful pass the search keeps the same rows
            // because users updated in one pass no longer match the null Deprovisioned Date filter,
            // so the next search returns the following users.
            for(; numberOfUsers == 1000; numberOfUsers = results.size())
            {
                //From the list of User matchin the search criteria, take 1000 users at a time
                results = getDeprovisionedUsers(sc, STARTROW, ENDROW);
                //Bulk deprovision: set Deprovisioned Date of users whose Deprovisioning Date is before currentDate
                if(!results.isEmpty())
                {
                    ArrayList<String> userKeys = new ArrayList<String>();
                    for(User user : results)
                    {
                        // Stopping here drops the partially built key list, so the current batch
                        // is not modified.
                        if(isStopped())
                            return;
                        userKeys.add(user.getAttribute(UserManagerConstants.AttributeName.USER_KEY.getId()).toString());
                    }

                    try
                    {
                        //Modify the user list with Deprovisioned Date value as today's date
                        oimAPI.modify(userKeys, attrib, false);
                        continue;
                    }
                    catch(NoSuchUserException e)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDeprovision/execute", e.getMessage()), e);
                    }
                    catch(AccessDeniedException e)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDeprovision/execute", e.getMessage()), e);
                    }
                    catch(ValidationFailedException e)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDeprovision/execute", e.getMessage()), e);
                    }
                    catch(UserModifyException e)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDeprovision/execute", e.getMessage()), e);
                    }
                    catch(UserManagerException e)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDeprovision/execute", e.getMessage()), e);
                    }
                    catch(Exception e)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDeprovision/execute", e.getMessage()), e);
                    }
                    // When modify fails, the same users still match the filter, so the next
                    // search starts after them rather than fetching them again.
                    STARTROW += 1000;
                    ENDROW += 1000;
                    continue;
                }

            }

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrDeprovision/execute"));
        }
    }


    /**
     * Returns an empty list when the search is denied or fails, which execute reads as a short
     * batch and ends its loop. Only the user key is requested, because that is all execute reads.
     */
    public List<User> getDeprovisionedUsers(SearchCriteria sc, int STARTROW, int ENDROW)
    {
        logger.debug("tcTskUsrDeprovision:getDeprovisionedUsers:Users are fecthed here.");

        HashMap<String, Object> configParams = new HashMap<String, Object>();
        configParams.put("STARTROW", STARTROW);
        configParams.put("ENDROW", ENDROW);
        List<User> results = new ArrayList<User>();
        UserManager oimAPI = (UserManager)Platform.getService(UserManager.class);
        Set<String> retAttrs = new HashSet<String>();
        retAttrs.add(UserManagerConstants.AttributeName.USER_KEY.getId());
        try
        {
            results = oimAPI.search(sc, retAttrs, configParams);
            logger.debug((new StringBuilder()).append("KM: tcTskUserOperations:execute:Number of users retrieved is").append(results.size()).toString());

        }
        catch(AccessDeniedException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUserOperations:AccessDenied", e.getMessage()), e);
        }
        catch(UserSearchException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUserOperations", e.getMessage()), e);
        }
        return results;
    }

    public boolean stop()
    {
        logger.debug("tcTskUsrDeprovision:stop:Task being stopped");
        return true;
    }


}
