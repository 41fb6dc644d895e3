/*
 * Moves every request in the received stage (tcREQClient.STAGE_RECEIVED) to stage flag 2, either
 * as a batch over all such requests or for one given request key. Both execute variants read
 * req_key, req_number and req_rowver for the matching rows. For each row they build a tcREQClient
 * over a dataset with no rows, set req_stage_flag and save it. When a save fails, an error is
 * logged and an Admin-type comment naming the request number is written to the rqc table through
 * tcRQCClient. The batch variant keeps going after a failed save, while the single-key variant
 * stops and returns false.
 */
package com.selmedor.xl.schedule.tasks;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.client.dataobj.tcREQClient;
import com.selmedor.xl.client.dataobj.tcRQCClient;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

public class InitiateRequestApprovalTask extends SchedulerBaseTask
{


    /**
     * Only logs a debug message; execute uses nothing set up here.
     */
    public void init()
    {
        logger.debug(LoggerMessages.getMessage("InitReqApprovalTaskInfo", ""));
    }

    public void execute()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "InitiateRequestApprovalTask/execute"));
        Object result = null;
        Object stmt = null;
        Object commentStmt = null;
        Object comment = null;
        try
        {
            boolean isError = false;
            // Selects every received request, highest req_key first; the stage constant is
            // concatenated into the SQL text rather than bound as a parameter.
            String query = (new StringBuffer()).append("select req_key, req_number, req_rowver from req where req_stage_flag=").append(tcREQClient.STAGE_RECEIVED).append(" ").append("order by req_key desc").toString();
            tcDataSet requests = new tcDataSet();
            requests.setQuery(getDataBase(), query);
            requests.executeQuery();
            for(int i = 0; i < requests.getRowCount(); i++)
            {
                Object connection = null;
                requests.goToRow(i);
                tcDataSet reqStageDs = new tcDataSet();
                // The condition 1=2 matches no rows, so this dataset brings only the
                // req_stage_flag column, and no existing data, into the client built below.
                reqStageDs.setQuery(getDataBase(), "select req_stage_flag from req where 1=2");
                reqStageDs.executeQuery();
                // The key and req_rowver come from the current row of requests, so each iteration
                // writes to the request it just selected.
                tcREQClient requestClient = new tcREQClient(reqStageDs, requests.getString("req_key"), requests.getByteArray("req_rowver"));
                requestClient.setInt("req_stage_flag", 2);
                // A false return from save is the failure signal; the loop then continues with the
                // next row, so one failure does not stop the batch.
                isError = !requestClient.save();
                if(isError)
                {
                    String message = null;
                    // The source and the description are joined by a tab; for request number R-12
                    // the text ends with 'Request ID: R-12'.
                    String rqcComment = (new StringBuffer()).append("Source: Initiate Request Approval Task\tDescription: Unable to initiate request approval for Request ID: ").append(requests.getString("req_number")).toString();
                    logger.error(LoggerMessages.getMessage("RequestApprovalInitErr", requests.getString("req_number")));
                    tcDataSet resDs = new tcDataSet();
                    // Another dataset with no rows, this time carrying the three rqc columns that
                    // the comment client fills below.
                    resDs.setQuery(getDataBase(), "select req_key, rqc_comment, rqc_type from rqc where 1=2");
                    resDs.executeQuery();
                    // Built with a null key and an empty row version; the setters below supply the
                    // owning req_key, the comment text and the type Admin.
                    tcRQCClient commentClient = new tcRQCClient(resDs, null, new byte[0]);
                    commentClient.setString("req_key", requests.getString("req_key"));
                    commentClient.setString("rqc_comment", rqcComment);
                    commentClient.setString("rqc_type", "Admin");
                    // A failed comment save is only logged; there is no retry, and the loop moves
                    // on.
                    if(!commentClient.save())
                    {
                        logger.error(LoggerMessages.getMessage("RequestApprovalSaveCommentErr", requests.getString("req_number")));
                    }
                } else
                {
                    logger.info(LoggerMessages.getMessage("RequestApprovalInitOKInfo", requests.getString("req_number")));
                }
            }

        }
        catch(tcDataSetException e)
        {

            // A data error ends the whole batch, so rows after the failing one are not processed;
            // the exit debug line still runs because it follows the catch.
            logger.error(LoggerMessages.getMessage("DataError", e.toString()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "InitiateRequestApprovalTask/execute"));
    }

    // Initiates approval for a single received request.
    public boolean execute(String req_key)
    {
        // Returns false on a failed stage save or a caught data error, and true otherwise. That
        // includes a req_key that matches no request, or one not in the received stage, because
        // the loop then runs zero times.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "InitiateRequestApprovalTask/execute(String req_key)"));
        Object result = null;
        Object stmt = null;
        Object commentStmt = null;
        Object comment = null;
        try
        {
            boolean isError = false;
            // The key is bound as parameter 1, so only rows with this req_key that are still in
            // the received stage come back.
            String query = (new StringBuffer()).append("select req_key, req_number, req_rowver from req where req_stage_flag=").append(tcREQClient.STAGE_RECEIVED).append(" ").append(" and req_key = ?").toString();
            PreparedStatementUtil reqStmt = new PreparedStatementUtil();
            reqStmt.setStatement(getDataBase(), query);
            reqStmt.setString(1, req_key);
            reqStmt.execute();
            tcDataSet requests = reqStmt.getDataSet();
            
            for(int i = 0; i < requests.getRowCount(); i++)
            {
                Object connection = null;
                requests.goToRow(i);
                tcDataSet reqStageDs = new tcDataSet();
                reqStageDs.setQuery(getDataBase(), "select req_stage_flag from req where 1=2");
                reqStageDs.executeQuery();
                tcREQClient requestClient = new tcREQClient(reqStageDs, requests.getString("req_key"), requests.getByteArray("req_rowver"));
                requestClient.setInt("req_stage_flag", 2);
                // Same stage update as in the batch execute, but a failure here ends the method
                // after writing the failure comment.
                isError = !requestClient.save();
                if(isError)
                {
                    String message = null;
                    String rqcComment = (new StringBuffer()).append("Source: Initiate Request Approval Task\tDescription: Unable to initiate request approval for Request ID: ").append(requests.getString("req_number")).toString();
                    logger.error(LoggerMessages.getMessage("RequestApprovalInitErr", requests.getString("req_number")));
                    tcDataSet resDs = new tcDataSet();
                    resDs.setQuery(getDataBase(), "select req_key, rqc_comment, rqc_type from rqc where 1=2");
                    resDs.executeQuery();
                    tcRQCClient commentClient = new tcRQCClient(resDs, null, new byte[0]);
                    commentClient.setString("req_key", requests.getString("req_key"));
                    commentClient.setString("rqc_comment", rqcComment);
                    commentClient.setString("rqc_type", "Admin");
                    if(!commentClient.save())
                    {
                        logger.error(LoggerMessages.getMessage("RequestApprovalSaveCommentErr", requests.getString("req_number")));
                    }
                    // Returns straight after the comment step, so the exit debug message at the
                    // end is skipped on this path.
                    return false;
                } else
                {
                    logger.info(LoggerMessages.getMessage("RequestApprovalInitOKInfo", requests.getString("req_number")));
                }
            }

        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("DataError", e.toString()), e);
            return false;
        }
        catch(tcDataAccessException e)
        {
            // Unlike the batch execute, data access errors are also caught here and turned into a
            // false result.
            logger.error(LoggerMessages.getMessage("DataError", e.toString()), e);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "InitiateRequestApprovalTask/execute(String reqkey)"));
        return true;
    }

    /**
     * Returns true and does nothing else.
     */
    public boolean stop()
    {
        return true;
    }

    /**
     * These constants hold the same text that is written literally into the failure comments
     * above.
     */
    private static final String INITIATE_REQUEST_APPROVAL_TASK = "Initiate Request Approval Task";
    private static final String LOG_SOURCE = "Source: ";
    private static final String LOG_DESCRIPTION = "Description: ";
    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");

}
