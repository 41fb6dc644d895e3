/*
 * Scheduled task that raises an enable request for users whose usr_udf_lbldw lies after today plus
 * Day and who already carry both a tracking date and a tracking number. init must run first to
 * capture today's date and the Day attribute used in the query. For each selected user, execute
 * creates and completes a request against the 'Enable User' object and fetches its Request ID. It
 * then writes that ID into the user's tracking number and sets the tracking date to an empty
 * string. A failed update for one user is logged and the loop continues.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;
import java.util.HashMap;
import java.util.Hashtable;

public class tcTskEnableRequest extends SchedulerBaseTask
{
    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");

    /**
     * Captured in init; the query measures Day forward and back from this date.
     */
    Date isCurrentDate;
    int Day;

    public tcTskEnableRequest()
    {

    }

    public void init()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskEnableRequest/init"));
        isCurrentDate = new Date(System.currentTimeMillis());
        // Must be an integer string, or Integer.parseInt throws NumberFormatException.
        Day = Integer.parseInt(getAttribute("Day"));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskEnableRequest/init"));
    }

    public void execute()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskEnableRequest/execute"));
        tcDataSet userDS = new tcDataSet();
        tcDataSet objectDS = new tcDataSet();
        tcDataSet firstDS = new tcDataSet();
        try
        {
            // Empty data set used only to render the current date as SQL text
            firstDS.setQuery(getDataBase(), "select USR_DEPROVISIONING_DATE from usr where 1=2");
            firstDS.executeQuery();
            firstDS.setDate("USR_DEPROVISIONING_DATE", isCurrentDate);
            logger.debug("***CurrentDate Set");
            tcRequestOperationsIntf requestOperations = (tcRequestOperationsIntf)getUtility("Thor.API.Operations.tcRequestOperationsIntf");
            tcUserOperationsIntf userOperations = (tcUserOperationsIntf)getUtility("Thor.API.Operations.tcUserOperationsIntf");
            java.util.Hashtable data = new Hashtable();
            // Three conditions apply: usr_udf_lbldw later than today plus Day, both tracking
            // fields filled, and usr_end_date no earlier than usr_udf_lbldw minus Day. With Day =
            // 2 the SQL reads <today literal>+2 and usr_udf_lbldw-2, and the database does the
            // arithmetic.
            userDS.setQuery(getDataBase(), (new StringBuffer()).append("select usr_key, usr_udf_lbldw, usr_rowver from usr where USR_UDF_LBLDW > ").append(firstDS.getSqlText("USR_DEPROVISIONING_DATE")).append("+").append(Day).append(" and USR_UDF_TRACKINGDATE is not null and USR_UDF_TRACKINGNUMBER is not null").append(" and usr_end_date>=usr_udf_lbldw-").append(Day).toString());
            userDS.executeQuery();
            int rowCount = userDS.getRowCount();
            logger.debug((new StringBuffer()).append("***tcTskEnableRequest:execute:Number of users retrieved is=").append(rowCount).toString());
            objectDS.setQuery(getDataBase(), "select obj_key from obj where obj_name = 'Enable User'");
            objectDS.executeQuery();
            // Read once; every request in the loop gets this object.
            long objectKey = objectDS.getLong("obj_key");
            // Empty data set whose key and row version are reset for each user before its
            // updateUser call.
            tcDataSet updateDD = new tcDataSet();
            updateDD.setQuery(getDataBase(), "select usr_key, usr_rowver from usr where 1=2");
            updateDD.executeQuery();
            java.util.Map datatouse = new HashMap();
            // Put once before the loop and never overwritten, so every updated user gets an empty
            // tracking date; only the tracking number changes per pass.
            datatouse.put("usr_udf_trackingdate", "");
            for (int i = 0; i < rowCount; i++)
            {
                userDS.goToRow(i);
                long userKey = userDS.getLong("usr_key");
                data.clear();
                data.put("Requests.Target Type", "U");
                data.put("Requests.Request Priority", "High");
                // data is emptied of the previous pass's lookup key, so every request field is set
                // again here.
                data.put("Requests.Object Request Type", "Add");
                // The disable task sends 8 in this field.
                data.put("req_udf_lbrequesttype", "9");
                // Create, attach user, attach object, then complete must run in this order. An
                // exception from these calls or the lookup below is not caught per user, so it
                // aborts the remaining users.
                long requestKey = requestOperations.createRequest(data);
                logger.debug((new StringBuffer()).append("Created ").append(requestKey).toString());
                requestOperations.addRequestUser(requestKey, userKey);
                requestOperations.addRequestObject(requestKey, objectKey);
                requestOperations.completeRequestCreation(requestKey);
                data.clear();
                data.put("Requests.Key", String.valueOf(requestKey));
                // Finds the request just created by its key to obtain the Request ID string
                // written to the user.
                tcResultSet results = requestOperations.findRequests(data);
                java.lang.String reqID = results.getStringValue("Requests.Request ID");
                logger.debug((new StringBuffer()).append("Request ID: ").append(reqID).toString());
                updateDD.setByteArray("usr_rowver", userDS.getByteArray("usr_rowver"));
                updateDD.setString("usr_key", String.valueOf(userKey));
                datatouse.put("usr_udf_trackingnumber", reqID);
                try
                {
                    // A failure here is logged and the loop moves to the next user; the request
                    // already created is left in place.
                    userOperations.updateUser(new tcMetaDataSet(updateDD, getDataBase()), datatouse);
                    logger.info((new StringBuffer()).append("***tcTskEnableRequest:Execute: Enable request id ").append(reqID).append(" for user key ").append(String.valueOf(userKey)).toString());
                }
                catch (Exception e)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskEnableRequest/execute", e.getMessage()), e);
                }
            }

        }
        catch (tcDataSetException dse)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskEnableRequest/execute", dse.getMessage()), dse);
            logger.error("***tcTskEnableRequest:execute: Data save Failed");
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskEnableRequest/execute", ex.getMessage()), ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskEnableRequest/execute"));
    }

    /**
     * Only logs and returns true; execute has no stop check.
     */
    public boolean stop()
    {
        logger.debug("tcTskEnableRequest:stop:Task being stopped");
        return true;
    }
}
