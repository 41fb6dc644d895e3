/*
 * Scheduled task that raises a disable request for each user who is not Disabled or Deleted and
 * whose usr_udf_lbldw falls before today plus a configured number of days. init must run first,
 * because it captures today's date and the Day attribute that execute uses to build its user
 * query. For each selected user, execute creates and completes a request against the 'Disable
 * User' object and looks up the request's Request ID. It then writes that ID and the user's
 * usr_udf_lbldw into the user's tracking fields through the user operations API. A failed update
 * for one user is logged and the loop moves on.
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
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;

public class tcTskDisableRequest extends SchedulerBaseTask
{
    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");

    /**
     * Set once in init to the time init runs, so every query in execute measures from that moment
     * and not from when execute starts.
     */
    Date isCurrentDate;
    /**
     * Number of days added to the current date in the selection query, read from the task
     * attribute named Day.
     */
    int Day;

    public tcTskDisableRequest() { }

    public void init()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskDisableRequest/init"));
        isCurrentDate = new Date(System.currentTimeMillis());
        // The attribute must hold an integer string; otherwise Integer.parseInt throws
        // NumberFormatException and init fails.
        Day = Integer.parseInt(getAttribute("Day"));
        logger.debug("***tcTskDisableRequest:init: Init has been done");
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskDisableRequest/init"));
    }

    public void execute()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskDisableRequest/execute"));
        tcDataSet userDS = new tcDataSet();
        tcDataSet objectDS = new tcDataSet();
        tcDataSet firstDS = new tcDataSet();
        try
        {
            // Empty data set used only to render date values as SQL text
            firstDS.setQuery(getDataBase(), "select USR_DEPROVISIONING_DATE, USR_END_DATE from usr where 1=2");
            firstDS.executeQuery();
            firstDS.setDate("USR_DEPROVISIONING_DATE", isCurrentDate);
            // Date(0L) is the epoch; rendering it through the same data set gives a literal that
            // the user query uses to exclude rows whose usr_udf_lbldw equals it.
            firstDS.setDate("USR_END_DATE", new Date(0L));
            logger.debug("***CurrentDate Set");
            tcRequestOperationsIntf requestOperations = (tcRequestOperationsIntf)getUtility("Thor.API.Operations.tcRequestOperationsIntf");
            tcUserOperationsIntf userOperations = (tcUserOperationsIntf)getUtility("Thor.API.Operations.tcUserOperationsIntf");
            java.util.Hashtable data = new Hashtable();
            // The addition is done in SQL: with Day = 3 the text reads <today literal>+3, so users
            // whose usr_udf_lbldw is before that are picked. The loop copies usr_udf_lbldw into
            // usr_udf_trackingdate, and the tracking-date condition here compares those same two
            // columns.
            userDS.setQuery(getDataBase(), (new StringBuffer()).append("select usr_key, usr_udf_lbldw, usr_rowver from usr where USR_UDF_LBLDW < ").append(firstDS.getSqlText("USR_DEPROVISIONING_DATE")).append("+").append(Day).append(" and USR_UDF_LBLDW != ").append(firstDS.getSqlText("USR_END_DATE")).append(" and ((USR_UDF_TRACKINGDATE != USR_UDF_LBLDW) or (USR_UDF_TRACKINGDATE is null)) and usr_status != 'Disabled' and usr_status !='Deleted'").toString());
            userDS.executeQuery();
            int rowCount = userDS.getRowCount();
            logger.debug((new StringBuffer()).append("***tcTskDisableRequest:execute:Number of users retrieved is=").append(rowCount).toString());
            objectDS.setQuery(getDataBase(), "select obj_key from obj where obj_name = 'Disable User'");
            objectDS.executeQuery();
            // Read once and attached to every request created in the loop.
            long objectKey = objectDS.getLong("obj_key");
            tcDataSet updateDS = new tcDataSet();
            // Holds no rows; its usr_key and usr_rowver values are overwritten for each user and
            // passed to updateUser to name the row and carry the row version read by the user
            // query.
            updateDS.setQuery(getDataBase(), "select usr_key, usr_rowver from usr where 1=2");
            updateDS.executeQuery();
            // Reused across users; both of its keys are overwritten on every pass, so nothing
            // carries over from the previous user.
            java.util.Map datatouse = new HashMap();
            for (int i = 0; i < rowCount; i++)
            {
                userDS.goToRow(i);
                long userKey = userDS.getLong("usr_key");
                // data is reused; it still holds the lookup key from the previous pass, so it is
                // cleared and every request field is set again here.
                data.clear();
                data.put("Requests.Target Type", "U");
                data.put("Requests.Request Priority", "High");
                data.put("Requests.Object Request Type", "Add");
                // The enable task sends 9 in this field and attaches a different object; otherwise
                // the request fields match.
                data.put("req_udf_lbrequesttype", "8");
                // These calls run in order: create, attach the user, attach the object, then
                // complete. An exception from any of them is outside the inner try, so it ends the
                // whole loop at the outer catch and leaves later users unprocessed.
                long requestKey = requestOperations.createRequest(data);
                logger.debug((new StringBuffer()).append("Created ").append(requestKey).toString());
                requestOperations.addRequestUser(requestKey, userKey);
                requestOperations.addRequestObject(requestKey, objectKey);
                requestOperations.completeRequestCreation(requestKey);
                data.clear();
                data.put("Requests.Key", String.valueOf(requestKey));
                // createRequest returns only the numeric key, so the request is looked up by key
                // to get its Request ID string for the tracking number.
                tcResultSet results = requestOperations.findRequests(data);
                java.lang.String reqid = results.getStringValue("Requests.Request ID");
                logger.debug((new StringBuffer()).append("Request ID: ").append(reqid).toString());
                updateDS.setByteArray("usr_rowver", userDS.getByteArray("usr_rowver"));
                updateDS.setString("usr_key", String.valueOf(userKey));
                java.util.Date datenumber = userDS.getDate("usr_udf_lbldw");
                java.lang.String dateInString = null;
                if (datenumber != null)
                {
                    // The date is written as Timestamp text; when usr_udf_lbldw is null the
                    // tracking date is written as null.
                    dateInString = new Timestamp(datenumber.getTime()).toString();
                }
                datatouse.put("usr_udf_trackingnumber", reqid);
                datatouse.put("usr_udf_trackingdate", dateInString);
                try
                {
                    // Only this update is guarded per user, so a failure here is logged and the
                    // loop goes on while the request created above remains.
                    userOperations.updateUser(new tcMetaDataSet(updateDS, getDataBase()), datatouse);
                    logger.info((new StringBuffer()).append("***tcTskDisableRequest:execute: Disable request id ").append(reqid).append(" from user key ").append(String.valueOf(userKey)).toString());
                }
                catch (Exception e)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskDisableRequest/execute", e.getMessage()), e);
                }
            }

        }
        catch (tcDataSetException dse)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskDisableRequest/execute", dse.getMessage()), dse);
            logger.error("***tcTskDisableRequest:execute: Data save Failed");
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskDisableRequest/execute", ex.getMessage()), ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskDisableRequest/execute"));
    }

    /**
     * Only logs and returns true; execute never checks for a stop.
     */
    public boolean stop()
    {
        logger.debug("***tcTskDisableRequest:stop:Task being stopped");
        return true;
    }
}
