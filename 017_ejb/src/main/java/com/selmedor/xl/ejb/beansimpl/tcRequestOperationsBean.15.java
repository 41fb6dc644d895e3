package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcQueueNotFoundException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcREQ;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import javax.ejb.SessionBean;

/**
 * Session bean that reads request stages and the links between requests and queues. Each public
 * method delegates to a private helper that runs the queries and turns data-layer exceptions into
 * tcAPIException.
 */
public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf {

    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

    /**
     * Gets request's stages.
     * Return string matrix with status-description info about
     * request.
     *
     * @param RequestKey  The request identifier
     * @return            All stages for the indicated request
     * @throws tcAPIException
     */
    public String[][] getRequestStages(long RequestKey) throws tcAPIException {

        // Each row is {stage status, "Complete" or "Pending"} in the order getRequestStagesData
        // returns them. The array is empty when the request has history but no recorded status
        // maps to a stage.
        tcMapping[]     stages        = getRequestStagesData(RequestKey);
        String[][]      buf           = new String[stages.length][2];

        for (int i = 0; i < stages.length; i++) {
            buf[i][0] = stages[i].name;
            buf[i][1] = stages[i].value;
        }
            return buf;
    }

  /**
   * Gets request's stages.
   * Return mapping[] array with status-description info about
   * request. This is a helper method.
   *
   * @param RequestKey  The request identifier
   * @return            The request stages in a tcMapping object
   */
    private tcMapping[] getRequestStagesData(long RequestKey)
        throws tcAPIException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcRequestOperationsBean/getRequestStagesData"));

        String       strQuery    = "";
        tcMapping[]  stages      = new tcMapping[0];
        tcDataSet    data        = new tcDataSet();

        try {
            // History rows in rqh_key order give the completed stages in the order they were
            // recorded.
            strQuery = "select rqh.rqh_status from rqh rqh, obj obj where rqh.obj_key=obj.obj_key and "
                +      "upper(obj.obj_name)='REQUEST' and rqh.req_key="
                +      RequestKey
                +      " order by rqh_key";
            data.setQuery(getDataBase(), strQuery);
            data.executeQuery();

            // This exception is thrown inside the try, so the catch(Exception) below replaces it
            // with the general stages error. Callers get that message, not the not-found text.
            if (data.isEmpty()) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestStagesData", "Request with key '" + RequestKey + "' not found."));
             	throw new tcAPIException("Request with key '" + RequestKey + "' not found.");
            }


            ArrayList cmplStages = new ArrayList();
            int stage    = -1;
            int maxstage = -1;

            // Statuses that tcREQ.getStatusStage maps below 0 are left out of the completed list.
            // A status recorded twice appears twice. maxstage ends as the highest stage seen, or
            // -1 if no status maps to a stage.
            for (int i = 0; i < data.getRowCount(); i++) {
                data.goToRow(i);
                String status = data.getString("rqh_status");
                stage = tcREQ.getStatusStage(status);
                if(stage >= 0)
                    cmplStages.add(status);
                if(stage > maxstage)
                    maxstage = stage;
            }

            // Only maxstage 0, 1, 3 and 6 add pending stages. Any other value, including -1,
            // leaves the pending list empty. Example: maxstage 1 gives pending stages 3, 6 and 7.
            ArrayList wizStages = new ArrayList();

            // Stages still to come after the highest stage reached so far
            if (maxstage==0) {
                wizStages.add(tcREQ.getStageStatus(1));
                wizStages.add(tcREQ.getStageStatus(3));
                wizStages.add(tcREQ.getStageStatus(6));
                wizStages.add(tcREQ.getStageStatus(7));
            }
            else if (maxstage==1) {
                wizStages.add(tcREQ.getStageStatus(3));
                wizStages.add(tcREQ.getStageStatus(6));
                wizStages.add(tcREQ.getStageStatus(7));
            }
            else if (maxstage==3) {
                wizStages.add(tcREQ.getStageStatus(6));
                wizStages.add(tcREQ.getStageStatus(7));
            }
            else if (maxstage==6) {
                wizStages.add(tcREQ.getStageStatus(7));
            }

            int           ind     = 0;
            tcMapping     temp    = null;
            // Completed stages come first, then pending ones. The array is sized to both lists
            // exactly, so ind ends at stages.length.
            stages = new tcMapping[cmplStages.size() + wizStages.size()];

            for (int i = 0; i < cmplStages.size(); i++) {
                temp             = new tcMapping();
                temp.name        = (String)cmplStages.get(i);
                temp.value       = "Complete";
                stages[ind++]    = temp;
            }

            for (int i = 0; i < wizStages.size(); i++) {
                temp             = new tcMapping();
                temp.name        = (String)wizStages.get(i);
                temp.value       = "Pending";
                stages[ind++]    = temp;
            }
        } catch(tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestStagesData", "Error occurred while getting request stages."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestStagesData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting request stages.");
        } catch(Exception e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestStagesData", "Error occurred while getting request stages."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestStagesData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting request stages.");
        }

        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcRequestOperationsBean/getRequestStagesData"));

        return stages;
    }

  /* ------------- Get Requests for Queue methods--------------- */
    /**
     * Get Requests for Queue.
     * Returns requests where QueueKey is parent.
     *
     * @param QueueKey identificator of parent
     * @return ResultSet of request records
     * @throws tcQueueNotFoundException, tcAPIException
     */

    public tcResultSet getRequestsForQueue(long QueueKey) throws tcQueueNotFoundException, tcAPIException {

        // Unknown queues raise tcQueueNotFoundException. Otherwise the helper's rows are wrapped
        // together with the current database.
        return new tcMetaDataSet(getRequestsForQueueData(QueueKey), getDataBase());
    }

    /**
     * Returns requests for the queue with the given key.
     * @param QueueKey
     * @return ResultSet in DataSetData format
     * @throws tcQueueNotFoundException, tcAPIException
     */
    private tcDataSetData getRequestsForQueueData(long QueueKey) throws tcQueueNotFoundException, tcAPIException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcRequestOperationsBean/getRequestsForQueueData"));

        long             k             = 0;
        StringBuffer     sql           = new StringBuffer(1024);
        tcDataSet        ResultSet     = new tcDataSet();
        tcDataSet        data          = new tcDataSet();
        tcDataSet        data1         = new tcDataSet();

        try {
            //checking if inputed queue exist;
            sql.append("SELECT que_key FROM que WHERE ").append("que_key=").append(QueueKey);
            ResultSet.setQuery(getDataBase(), sql.toString());
            ResultSet.executeQuery();
            if(ResultSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestsForQueueData", "Queue with key " + QueueKey + " does not exist."));
                throw new tcQueueNotFoundException("Queue with key " + QueueKey + " does not exist.");
            }

            String reqTableFields = ResultSet.getColumnNames(getDataBase(), "req");
            String viewControlQuery = tcREQ.getViewControlQuery(getDataBase(), getDataBase().getUser());

            // First query: requests placed in the queue through rqe. Keep this column list in step
            // with the second query, whose rows are copied into this set.
            sql = new StringBuffer();
            sql.append("select ");
            sql.append("req.req_number,");
            sql.append("req.req_createby,");
            sql.append("req.req_create,");
            sql.append("req.req_key, ");
            sql.append("req.req_type,");
            sql.append("req.req_target_type,");
            sql.append("req.req_obj_action,");
            sql.append("req.req_priority,");
            sql.append("req.req_note,");
            sql.append("req.req_rowver, ");
            sql.append("req.ost_key, ");
            sql.append("req.orc_key,");
            sql.append("ost.ost_status,");
            sql.append("rqr.usr_login as requester, ");
            sql.append("rqr.usr_first_name as requester_first_name, ");
            sql.append("rqr.usr_last_name as requester_last_name, ");
            sql.append("req.req_update, ");
            sql.append("req.req_updateby, ");
            sql.append("reqadm.usr_key as requestadmin_key, ");
            sql.append("reqadm.usr_login as requestadmin, ");
            sql.append("reqadm.usr_first_name as requestadmin_first_name, ");
            sql.append("reqadm.usr_last_name as requestadmin_last_name");
            sql.append(reqTableFields);
            sql.append(" FROM ");
            sql.append("usr rqr, ");
            sql.append("rqe rqe, ");
            sql.append("req req ");
            sql.append("left outer join ost ost on req.ost_key=ost.ost_key ");
            sql.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key ");
            sql.append("where ");
            sql.append("req.req_key=rqe.req_key AND ");
            sql.append("rqr.usr_key=req.req_createby AND ");
            sql.append("rqe.que_key = ");
            sql.append(QueueKey);

            // Only requests returned by the view-control query for the current database user are
            // kept. The same restriction is applied to the second query.
            sql.append(" and req.req_key in (");
            sql.append(viewControlQuery);
            sql.append(")");

            data.setQuery(getDataBase(), sql.toString());
            data.executeQuery();
            sql.delete(0, sql.length());

            // Second query: requests reached through rqo and obi in this queue. The order by
            // req_key is required by the repeat check in the merge loop.
            sql.append("select ");
            sql.append("req.req_number,");
            sql.append("req.req_createby,");
            sql.append("req.req_create,");
            sql.append("req.req_key, ");
            sql.append("req.req_type,");
            sql.append("req.req_target_type,");
            sql.append("req.req_obj_action,");
            sql.append("req.req_priority,");
            sql.append("req.req_note,");
            sql.append("req.req_rowver, ");
            sql.append("req.ost_key,");
            sql.append("req.orc_key,");
            sql.append("ost.ost_status,");
            sql.append("rqr.usr_login as requester, ");
            sql.append("rqr.usr_first_name as requester_first_name, ");
            sql.append("rqr.usr_last_name as requester_last_name,");
            sql.append("req.req_update,");
            sql.append("req.req_updateby,");
            sql.append("reqadm.usr_key as requestadmin_key, ");
            sql.append("reqadm.usr_login as requestadmin, ");
            sql.append("reqadm.usr_first_name as requestadmin_first_name, ");
            sql.append("reqadm.usr_last_name as requestadmin_last_name");
            sql.append(reqTableFields);
            sql.append(" FROM ");
            sql.append("usr rqr, ");
            sql.append("rqo rqo, ");
            sql.append("obi obi, ");
            sql.append("req req left outer join ost ost on req.ost_key=ost.ost_key ");
            sql.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key ");
            sql.append("where ");
            sql.append("req.req_key=rqo.req_key AND ");
            sql.append("rqo.obi_key=obi.obi_key AND ");
            sql.append("rqr.usr_key=req.req_createby AND ");
            sql.append("obi.que_key= ");
            sql.append(QueueKey);
            sql.append(" and req.req_key in (");
            sql.append(viewControlQuery);
            sql.append(") order by req.req_key");
            data1.setQuery(getDataBase(), sql.toString());
            data1.executeQuery();

            for (int i = 0; i < data1.getRowCount(); i++) {

                data1.goToRow(i);

                // data1 is ordered by req_key, so repeats of one request sit next to each other. k
                // holds the last key seen, and only the first row of each key is merged. k starts
                // at 0, so a row whose req_key is 0 counts as already seen.
                if (k != data1.getLong("req_key")) {

                    k = data1.getLong("req_key");

                    // getRowCount() is re-read on every pass, so the bound grows when a row is
                    // inserted below. When data has no rows this loop never runs and nothing is
                    // merged; the check after the outer loop handles that case.
                    for (int l = 0; l < data.getRowCount(); l++) {

                        data.goToRow(l);

                        if (data1.getLong("req_key") == data.getLong("req_key")) {
                            break;
                        }
                        //If on last data row ,rows are different then add row
                        else if(data.getLong("req_key") != data1.getLong("req_key") && l == data.getRowCount()-1){
                            data.insertRow();
                            data.copyCommonColumns(data1);
                        }

                    }
                } else {

                    // A repeated key is removed from data1 and i is stepped back, so the next pass
                    // reads position i again instead of skipping the row that now follows.
                    data1.deleteRow();
                    i--;
                }
            }

            // With no direct queue rows nothing could be merged, so the second query's rows are
            // returned as they are, already free of repeated keys.
            if(data.getRowCount() == 0) {
                reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRequestOperationsBean/getRequestsForQueueData"));

                return data1.getDataSetData();
            }
        } catch(tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueData", "Error occurred while getting requests for queue by status."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting requests for queue by status.");
        } catch(tcDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueData", "Error occurred while getting requests for queue by status."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting requests for queue by status.");
        } catch(tcClientDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueData", "Error occurred while getting requests for queue by status."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting requests for queue by status.");
        }

        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcRequestOperationsBean/getRequestsForQueueData"));

        // The result holds the directly queued requests plus each request from data1 whose key was
        // not among them.
        return data.getDataSetData();
    }

    /* ------------- Get Requests for Queue By Status methods--------------- */
    /**
     * Get Requests for Queue By Status.
     * Returns requests where QueueKey is parent AND request hase
     * status from Statuses array.
     *
     * @param QueueKey identificator of parent
     * @param Statuses request's statuses
     * @return ResultSet of request records
     * @throws tcQueueNotFoundException, tcAPIException
     */
    public tcResultSet getRequestsForQueueByStatus(long QueueKey, String[] Statuses)
        throws tcQueueNotFoundException, tcAPIException {

        // Statuses are compared with ost.ost_status. An empty array or one holding only blanks
        // still runs the queries, with the IN list reduced to ''.
        return new tcMetaDataSet(getRequestsForQueueByStatusData(QueueKey, Statuses), getDataBase());
    }

    /**
     * Returns requests for the queue with the given key and one of the given statuses.
     * @param QueueKey
     * @param Statuses
     * @return ResultSet in DataSetData format
     * @throws tcQueueNotFoundException, tcAPIException
     */
    private tcDataSetData getRequestsForQueueByStatusData(long QueueKey, String[] Statuses)
        throws tcQueueNotFoundException, tcAPIException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcRequestOperationsBean/getRequestsForQueueByStatusData"));

        long             k             = 0;
        StringBuffer     sql           = new StringBuffer(1024);
        String           DB_filter     = "";
        tcDataSet        ResultSet     = new tcDataSet();
        tcDataSet        data          = new tcDataSet();
        tcDataSet        data1         = new tcDataSet();

        try {
            //checking if inputed queue exist;
            sql.append("SELECT que_key FROM que WHERE que_key=").append(QueueKey);
            ResultSet.setQuery(getDataBase(), sql.toString());
            ResultSet.executeQuery();

            if(ResultSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getRequestsForQueueByStatusData", "Queue with key " + QueueKey + " does not exist."));
                throw new tcQueueNotFoundException("Queue with key " + QueueKey + " does not exist.");
            }

            String reqTableFields = ResultSet.getColumnNames(getDataBase(), "req");
            String viewControlQuery = tcREQ.getViewControlQuery(getDataBase(), getDataBase().getUser());

            // Builds the IN list. Blank entries are dropped. Kept entries are quoted, with inner
            // single quotes doubled, and are not trimmed. Example: {"A", " ", "B'C"} gives
            // 'A','B''C'. An empty array or all-blank input yields '', so the IN clause stays
            // well-formed. Statuses and its elements must not be null; trim() on a null element
            // throws an exception that none of the catches below handle.
            if(Statuses.length > 0) {
                    for(int i = 0; i < Statuses.length; i++){
                    if (!Statuses[i].trim().equals(""))
                        DB_filter = DB_filter + "\'" + Statuses[i].replace("'", "''") + "\',";
                }
                // Drops the trailing comma left after the last kept status.
                if(DB_filter.trim().equals(""))
                    DB_filter = "''";
                else
                    DB_filter = DB_filter.substring(0, DB_filter.length()-1);
            }else
                DB_filter = "''";

            // Same two queries as getRequestsForQueueData, each also filtered by the status list.
            sql = new StringBuffer();
            sql.append("select ");
            sql.append("req.req_number,");
            sql.append("req.req_createby,");
            sql.append("req.req_create,");
            sql.append("req.req_key, ");
            sql.append("req.req_type,");
            sql.append("req.req_target_type,");
            sql.append("req.req_obj_action,");
            sql.append("req.req_priority,");
            sql.append("req.req_note,");
            sql.append("req.req_rowver, ");
            sql.append("req.ost_key, ");
            sql.append("req.orc_key,");
            sql.append("ost.ost_status,");
            sql.append("rqr.usr_login as requester, ");
            sql.append("rqr.usr_first_name as requester_first_name, ");
            sql.append("rqr.usr_last_name as requester_last_name, ");
            sql.append("req.req_update, ");
            sql.append("req.req_updateby, ");
            sql.append("reqadm.usr_key as requestadmin_key, ");
            sql.append("reqadm.usr_login as requestadmin, ");
            sql.append("reqadm.usr_first_name as requestadmin_first_name, ");
            sql.append("reqadm.usr_last_name as requestadmin_last_name");
            sql.append(reqTableFields);
            sql.append(" FROM ");
            sql.append("usr rqr, ");
            sql.append("rqe rqe, ");
            sql.append("req req ");
            sql.append("left outer join ost ost on req.ost_key=ost.ost_key ");
            sql.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key ");
            sql.append("where ");
            sql.append("req.req_key=rqe.req_key AND ");
            sql.append("rqr.usr_key=req.req_createby AND ");
            sql.append("rqe.que_key = ");
            sql.append(QueueKey);
            // ost is outer-joined, but a request with no ost row has a NULL ost_status, which
            // never matches IN, so such requests are left out here and in the second query.
            sql.append(" AND ost.ost_status in (");
            sql.append(DB_filter);
            sql.append(") and req.req_key in (");
            sql.append(viewControlQuery);
            sql.append(")");
            data.setQuery(getDataBase(), sql.toString());
            data.executeQuery();
            sql.delete(0, sql.length());

            sql.append("select ");
            sql.append("req.req_number,");
            sql.append("req.req_createby,");
            sql.append("req.req_create,");
            sql.append("req.req_key, ");
            sql.append("req.req_type,");
            sql.append("req.req_target_type,");
            sql.append("req.req_obj_action,");
            sql.append("req.req_priority,");
            sql.append("req.req_note,");
            sql.append("req.req_rowver, ");
            sql.append("req.ost_key,");
            sql.append("req.orc_key,");
            sql.append("ost.ost_status,");
            sql.append("rqr.usr_login as requester, ");
            sql.append("rqr.usr_first_name as requester_first_name, ");
            sql.append("rqr.usr_last_name as requester_last_name,");
            sql.append("req.req_update,");
            sql.append("req.req_updateby,");
            sql.append("reqadm.usr_key as requestadmin_key, ");
            sql.append("reqadm.usr_login as requestadmin, ");
            sql.append("reqadm.usr_first_name as requestadmin_first_name, ");
            sql.append("reqadm.usr_last_name as requestadmin_last_name");
            sql.append(reqTableFields);
            sql.append(" FROM ");
            sql.append("usr rqr, ");
            sql.append("rqo rqo, ");
            sql.append("obi obi, ");
            sql.append("req req left outer join ost ost on req.ost_key=ost.ost_key ");
            sql.append("left outer join usr reqadm on req.usr_key=reqadm.usr_key ");
            sql.append("where ");
            sql.append("req.req_key=rqo.req_key AND ");
            sql.append("rqo.obi_key=obi.obi_key AND ");
            sql.append("rqr.usr_key=req.req_createby AND ");
            sql.append("obi.que_key= ");
            sql.append(QueueKey);
            sql.append(" AND ost.ost_status in (");
            sql.append(DB_filter);
            sql.append(") and req.req_key in (");
            sql.append(viewControlQuery);
            sql.append(") order by req.req_key");
            data1.setQuery(getDataBase(), sql.toString());
            data1.executeQuery();

           for (int i = 0; i < data1.getRowCount(); i++) {

                data1.goToRow(i);

                // The merge works as in getRequestsForQueueData. The first data1 row for each
                // req_key is added to data unless data already holds that key. Repeated keys are
                // deleted from data1 with i stepped back.
                if (k != data1.getLong("req_key")) {

                    k = data1.getLong("req_key");

                    for (int l = 0; l < data.getRowCount(); l++) {

                        data.goToRow(l);

                        if (data1.getLong("req_key") == data.getLong("req_key")) {
                            break;
                        }
                        //If on last data row ,rows are different then add row
                        else if(data.getLong("req_key") != data1.getLong("req_key") && l == data.getRowCount()-1){
                            data.insertRow();
                            data.copyCommonColumns(data1);
                        }

                    }
                } else {

                    data1.deleteRow();
                    i--;
                }
            }

            // With nothing to merge into, data1's rows are returned directly.
            if(data.getRowCount() == 0) {
                reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRequestOperationsBean/getRequestsForQueueByStatusData"));

                return data1.getDataSetData();
            }
        } catch(tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueByStatusData", "Error occurred while getting requests for queue by status."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueByStatusData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting requests for queue by status.");
        } catch(tcDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueByStatusData", "Error occurred while getting requests for queue by status."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueByStatusData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting requests for queue by status.");
        } catch(tcClientDataAccessException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueByStatusData", "Error occurred while getting requests for queue by status."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getRequestsForQueueByStatusData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting requests for queue by status.");
        }

        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcRequestOperationsBean/getRequestsForQueueByStatusData"));

        return data.getDataSetData();
    }

    /**
     * Get Queues For Request.
     * Returns queues where RequestKey is child.
     *
     * @param RequestKey identificator of child
     * @return ResultSet of queue records
     * @throws tcRequestNotFoundException, tcAPIException
     */
    public tcResultSet getQueuesForRequest(long RequestKey)
                                          throws tcRequestNotFoundException, tcAPIException {

        return new tcMetaDataSet(getQueuesForRequestData(RequestKey), getDataBase());
    }

    /**
     * Returns the queues that hold the request with key RequestKey.
     * @param RequestKey
     * @return ResultSet in DataSetData format
     * @throws tcRequestNotFoundException, tcAPIException
     */
    private tcDataSetData getQueuesForRequestData(long RequestKey)
                                                 throws tcRequestNotFoundException, tcAPIException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcRequestOperationsBean/getQueuesForRequestData"));

        String        strQuery     = "";
        tcDataSet     data         = new tcDataSet();

        try {

            // Existence check. The same data set is then reused for the queue query.
            strQuery = "SELECT req_key FROM req WHERE req_key=" + RequestKey;
            data.setQuery(getDataBase(), strQuery);
            data.executeQuery();

            if (data.getRowCount() == 0) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            		"tcRequestOperationsBean/getQueuesForRequestData", "Request with key " + RequestKey + " does not exist."));
                throw new tcRequestNotFoundException("Request with key " + RequestKey + " does not exist.");
            }

            // A request linked to no queue gives an empty set, not an exception.
            strQuery = "SELECT que.que_key, rqe.req_key, que.que_name, que.que_description, que.que_parent_key, que.que_rowver from que que, rqe rqe where que.que_key=rqe.que_key AND rqe.req_key="
                +      RequestKey;

            data.setQuery(getDataBase(), strQuery);
            data.executeQuery();
        } catch(tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getQueuesForRequestData", "Query Execution was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/getQueuesForRequestData", e.getMessage()), e);
            throw new tcAPIException("Query Execution was unsuccessful");
        }

        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcRequestOperationsBean/getQueuesForRequestData"));

        return data.getDataSetData();

    }
}
