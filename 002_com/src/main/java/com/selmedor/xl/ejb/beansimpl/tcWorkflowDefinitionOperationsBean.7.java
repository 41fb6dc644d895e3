package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcMST;
import com.selmedor.xl.dataobj.tcRGM;
import com.selmedor.xl.dataobj.tcRSC;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.workflow.ResponseDefinition;
import com.selmedor.xl.vo.workflow.StatusMapping;
import com.selmedor.xl.vo.workflow.TaskDefinition;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import javax.ejb.SessionBean;

// Private helpers that synchronise object status mappings, response codes and generated tasks
// for a workflow task definition against the database.
public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility implements SessionBean, tcWorkflowDefinitionOperationsIntf
{
    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    // Renders a key value as an SQL string literal, doubling embedded quotes
    private static String toSqlLiteral(String value)
    {
        // A null value becomes the bare keyword null, and under SQL "= null" matches no rows. For
        // example, O'Brien renders as 'O''Brien'.
        return value == null ? "null" : "'" + value.replace("'", "''") + "'";
    }

    /**
*
* Updates the stored object status mappings of the task
* @param task
* @throws tcAPIException
*/
private void updateObjectStatusMapping(TaskDefinition task) throws tcAPIException
{
    try
    {

        String milKey = task.getKey();
        // A task without a key is rejected before any query runs, with the task name in the return
        // value.
        if (milKey == null || milKey.equals(""))
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping", "Error occurred while updating object status mapping for task " + task.getName()));
            HashMap objectMapToSend = new HashMap();
            objectMapToSend.put("task", task.getName());
            tcAPIException e1 = new tcAPIException("ObjectStatusError", "Error occurred while processing object status mapping for task " + task.getName() + ", Task key is null");
            e1.setReturnValue(objectMapToSend);
            throw e1;
        }
        // Loads every stored mapping for the task once. Its rows supply the current mst_rowver for
        // each save.
        String msQueryString = "select ost_key,sta_key,mil_key,mst_rowver from mst " + "where mil_key = " + toSqlLiteral(milKey);
        tcDataSet dataSet = new tcDataSet();
        dataSet.setQuery(getDataBase(), msQueryString);
        dataSet.executeQuery();
        HashMap dbKeys = new HashMap();
        for (int i = 0; i < dataSet.getRowCount(); i++)
        {
            dataSet.goToRow(i);
            // Maps sta_key to its row index so that each status mapping can move the cursor back
            // to its own row. If a sta_key appears twice, the last row wins.
            dbKeys.put(dataSet.getString("sta_key"), new Integer(i));
        }

        HashMap statusMappings = task.getStatusMappings();
        Iterator iterator = statusMappings.values().iterator();
        for (; iterator.hasNext();)
        {
            StatusMapping statusMapping = (StatusMapping) iterator.next();
            String staKey = statusMapping.getTaskStatusKey();
            String ostKey = statusMapping.getObjectStatusKey();
            int rowIndex = ((Integer) dbKeys.get(staKey)).intValue();
            // The cursor must be on the matching row before mst_rowver is read; otherwise another
            // row's version would be passed with the save.
            dataSet.goToRow(rowIndex);
            tcMST dataObject = new tcMST(this, ostKey, staKey, milKey, dataSet.getByteArray("mst_rowver"));
            // The first failed save ends the method. Mappings saved earlier in this loop are not
            // rolled back here.
            if (!dataObject.save())
            {
                tcError maoErrors[] = dataObject.getRejections();
                tcError maoErrors1[] = dataObject.getErrors();
                // The receiver is detached before throwing, so the failed data object stops
                // reporting to this bean.
                dataObject.removeErrorReceiver(this);
                HashMap objectMapToSend = new HashMap();
                objectMapToSend.put("task", task.getName());
                // Rejections take precedence over errors, and only the first entry of each is
                // reported. If both are empty, a generic UpdateObjectStatusError is raised.
                if (maoErrors.length > 0)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
                    e.setReturnValue(objectMapToSend);
                    throw e;
                }
                if (maoErrors1.length > 0)
                {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping", "maoErrors1:" + maoErrors1[0].isDescription));
                    tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
                    e.setReturnValue(objectMapToSend);
                    throw e;
                }
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping", "Error occurred while updating object status mapping for task " + task.getName()));
                tcAPIException e = new tcAPIException("UpdateObjectStatusError", "Error occurred while updating object status mapping for task " + task.getName());
                e.setReturnValue(objectMapToSend);
                throw e;
            }
        }

        return;
    }
    catch (tcDataSetException e)
    {
        // Any dataset failure is rethrown as ObjectStatusError, with the task name as the return
        // value.
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping", "Error occurred while updating object status mapping for task " + task.getName(), e.getMessage()), e);
        HashMap objectMapToSend = new HashMap();
        objectMapToSend.put("task", task.getName());
        tcAPIException e1 = new tcAPIException("ObjectStatusError", "Error occurred while processing object status mappings for task " + task.getName());
        e1.setReturnValue(objectMapToSend);
        throw e1;
    }
}

/**
*
* Inserts, updates and deletes the response codes of the task
* If a valid key is passed then retrieves the response object the key points to and compares it with the object,
* if there are changes then updates the response object in the db

* @param task
* @throws tcAPIException
*/
private void updateResponseCode(TaskDefinition task) throws tcAPIException
{
    try
    {
        // Maps status text to sta_key for every status. If a status text repeats, the last key
        // read is kept.
        HashMap staMap = new HashMap();
        String staQuery = "select sta_status,sta_key from sta";
        tcDataSet staDS = new tcDataSet();
        staDS.setQuery(getDataBase(), staQuery);
        staDS.executeQuery();
        for (int i = 0; i < staDS.getRowCount(); i++)
        {
            staDS.goToRow(i);
            String staKey = staDS.getString("sta_key");
            String staStatus = staDS.getString("sta_status");
            staMap.put(staStatus, staKey);
        }

        String milKey = task.getKey();
        // Snapshot of the task's existing response codes, used for change detection, row versions
        // and the deletion pass.
        String msQueryString = "select rsc_key,mil_key,sta_key,rsc_data,rsc_desc,rsc_rowver from rsc " + "where mil_key = " + toSqlLiteral(milKey);
        tcDataSet dataSet = new tcDataSet();
        dataSet.setQuery(getDataBase(), msQueryString);
        dataSet.executeQuery();
        HashMap dbKeys = new HashMap();
        HashMap dbData = new HashMap();
        for (int i = 0; i < dataSet.getRowCount(); i++)
        {
            dataSet.goToRow(i);
            dbKeys.put(dataSet.getString("rsc_key"), new Integer(i));
            // Finds the status text for the row's sta_key by scanning staMap. It stays "" when no
            // status matches, and with shared keys the first match in HashMap order wins.
            String RscStatus = "";
            for (Iterator iterator = staMap.keySet().iterator(); iterator.hasNext();)
            {
                String status = (String) iterator.next();
                String key = (String) staMap.get(status);
                if (key.equals(dataSet.getString("sta_key")))
                {
                    RscStatus = status;
                    break;
                }
            }

            // The order is response text, status text, description. The unchanged-check in the
            // update branch compares by these indexes, so keep both in step.
            String data[] = {dataSet.getString("rsc_data"), RscStatus, dataSet.getString("rsc_desc")};
            dbData.put(dataSet.getString("rsc_key"), data);
        }

        // Holds only the keys of responses that arrived with a key. dbKeys was filled before any
        // insert, so responses inserted in this call are never candidates for the deletion pass.
        Vector keys = new Vector();
        HashMap responses = task.getResponses();
        Iterator iterator = responses.values().iterator();
        for (; iterator.hasNext();)
        {
            ResponseDefinition response = (ResponseDefinition) iterator.next();
            if (response.getKey() != null)
            {
                keys.add(response.getKey());
            }
            String rscKey = response.getKey();
            if (rscKey == null)
            {
                // A new response is saved with a null key and an empty row version. Its sta_key is
                // resolved from the status text, and an unknown status gives null.
                tcRSC dataObject = new tcRSC(this, null, milKey, new byte[0]);
                dataObject.setString("rsc_data", response.getResponse());
                dataObject.setString("rsc_desc", response.getResponseDescription());
                dataObject.setString("sta_status", response.getStatus());
                dataObject.setString("sta_key", (String) staMap.get(response.getStatus()));
                if (!dataObject.save())
                {
                    tcError maoErrors[] = dataObject.getRejections();
                    tcError maoErrors1[] = dataObject.getErrors();
                    dataObject.removeErrorReceiver(this);
                    HashMap objectMapToSend = new HashMap();
                    objectMapToSend.put("task", task.getName());
                    objectMapToSend.put("response", response.getResponse());
                    if (maoErrors.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "maoErrors:" + maoErrors[0].isDescription));
                        tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
                        e.setReturnValue(objectMapToSend);
                        throw e;
                    }
                    if (maoErrors1.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "maoErrors1:" + maoErrors1[0].isDescription));
                        tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
                        e.setReturnValue(objectMapToSend);
                        throw e;
                    }
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "Error occurred while inserting response code '" + response.getResponse() + "' for task " + task.getName()));
                    tcAPIException e = new tcAPIException("InsertResponseCodeError", "Error occurred while inserting response code '" + response.getResponse() + "' for task " + task.getName());
                    e.setReturnValue(objectMapToSend);
                    throw e;
                }
                // The new rsc_key is read back after the save and written into the response,
                // because updateGeneratedTask looks up and stores mappings by that key.
                response.setKey(dataObject.getString("rsc_key"));
                updateGeneratedTask(response);
                continue;
            }
            // A response whose key is not among this task's rsc rows is passed over entirely: it
            // is not updated, and its generated tasks are not synchronised.
            if (dbKeys.containsKey(rscKey))
            {
                String dbRscData[] = (String[]) (String[]) dbData.get(rscKey);
                boolean responseUpdated = true;
                // The row is saved only when the response text, status or description differs from
                // the stored values.
                if (dbRscData[0].equals(response.getResponse()) && dbRscData[1].equals(response.getStatus()) && dbRscData[2].equals(response.getResponseDescription()))
                {
                    responseUpdated = false;
                }
                if (responseUpdated)
                {
                    int rowIndex = ((Integer) dbKeys.get(rscKey)).intValue();
                    // Repositions the cursor so the stored rsc_rowver of this response is passed
                    // with the update.
                    dataSet.goToRow(rowIndex);
                    tcRSC dataObject = new tcRSC(this, rscKey, milKey, dataSet.getByteArray("rsc_rowver"));
                    dataObject.setString("rsc_data", response.getResponse());
                    dataObject.setString("rsc_desc", response.getResponseDescription());
                    dataObject.setString("sta_status", response.getStatus());
                    dataObject.setString("sta_key", (String) staMap.get(response.getStatus()));
                    if (!dataObject.save())
                    {
                        tcError maoErrors[] = dataObject.getRejections();
                        tcError maoErrors1[] = dataObject.getErrors();
                        dataObject.removeErrorReceiver(this);
                        HashMap objectMapToSend = new HashMap();
                        objectMapToSend.put("task", task.getName());
                        objectMapToSend.put("response", response.getResponse());
                        if (maoErrors.length > 0)
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "maoErrors:" + maoErrors[0].isDescription));
                            tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
                            e.setReturnValue(objectMapToSend);
                            throw e;
                        }
                        if (maoErrors1.length > 0)
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "maoErrors1:" + maoErrors1[0].isDescription));
                            tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
                            e.setReturnValue(objectMapToSend);
                            throw e;
                        }
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "Error occurred while updating response code '" + response.getResponse() + "' for task " + task.getName()));
                        tcAPIException e = new tcAPIException("UpdateResponseCodeError", "Error occurred while updating response code '" + response.getResponse() + "' for task " + task.getName());
                        e.setReturnValue(objectMapToSend);
                        throw e;
                    }
                }
                // Generated tasks are synchronised even when the response row itself was unchanged
                // and not saved.
                updateGeneratedTask(response);
            }
        }

        // Response codes missing from the task are deleted unless the update action is 2
        if (task.getUpdateAction() != 2)
        {
            for (iterator = dbKeys.keySet().iterator(); iterator.hasNext();)
            {
                String key = (String) iterator.next();
                // Stored response codes whose key was not supplied with the task are deleted.
                if (!keys.contains(key))
                {
                    int rowIndex = ((Integer) dbKeys.get(key)).intValue();
                    dataSet.goToRow(rowIndex);
                    tcRSC dataObject = new tcRSC(this, dataSet.getString("rsc_key"), milKey, dataSet.getByteArray("rsc_rowver"));
                    if (!dataObject.delete())
                    {
                        tcError maoErrors[] = dataObject.getRejections();
                        tcError maoErrors1[] = dataObject.getErrors();
                        dataObject.removeErrorReceiver(this);
                        HashMap objectMapToSend = new HashMap();
                        objectMapToSend.put("task", task.getName());
                        // The cursor is still on the row being deleted, so rsc_data names the
                        // failed response.
                        objectMapToSend.put("response", dataSet.getString("rsc_data"));
                        if (maoErrors.length > 0)
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "maoErrors:" + maoErrors[0].isDescription));
                            tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
                            e.setReturnValue(objectMapToSend);
                            throw e;
                        }
                        if (maoErrors1.length > 0)
                        {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "maoErrors1:" + maoErrors1[0].isDescription));
                            tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
                            e.setReturnValue(objectMapToSend);
                            throw e;
                        }
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "Error occurred while deleting response code '" + dataSet.getString("rsc_data") + "' for task " + task.getName()));
                        tcAPIException e = new tcAPIException("DeleteResponseCodeError", "Error occurred while deleting response code '" + dataSet.getString("rsc_data") + "' for task " + task.getName());
                        e.setReturnValue(objectMapToSend);
                        throw e;
                    }
                }
            }

        }
        return;
    }
    catch (tcDataSetException e)
    {
        // Dataset failures anywhere in the insert, update or delete passes surface as
        // ResponseCodeError, with the task name as the return value.
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateResponseCode", "Error occurred while updating response code for task " + task.getName(), e.getMessage()), e);
        HashMap objectMapToSend = new HashMap();
        objectMapToSend.put("task", task.getName());
        tcAPIException e1 = new tcAPIException("ResponseCodeError", "Error occurred while processing response codes for task " + task.getName());
        e1.setReturnValue(objectMapToSend);
        throw e1;
    }

}

/**
*
* Updates the Response to Generated Task Mapping based on the input data

* @param response
* @throws tcAPIException
*/
private void updateGeneratedTask(ResponseDefinition response) throws tcAPIException
{
    try
    {
        String responseKey = response.getKey();
        String generatedTasks[] = response.getGeneratedTasks();
        // Finds the tos_key of the task that owns the response. Generated tasks are then looked up
        // only under that tos_key.
        String tosKeyQuery = "select tos_key from rsc,mil " + "where mil.mil_key = rsc.mil_key " + "and rsc_key = " + toSqlLiteral(responseKey);
        tcDataSet tosDS = new tcDataSet();
        tosDS.setQuery(getDataBase(), tosKeyQuery);
        tosDS.executeQuery();
        String tosKey = tosDS.getString("tos_key");
        String tempString = "";
        Vector milKeys = new Vector();
        Vector milNames = new Vector();
        // A null or empty generated task list leaves milKeys empty, so the loop further down
        // deletes every existing generated task mapping for this response.
        if (generatedTasks != null && generatedTasks.length != 0)
        {
            for (int i = 0; i < generatedTasks.length; i++)
            {
                // Quotes in task names are doubled so they stay inside the SQL literal
                String taskName = generatedTasks[i] == null ? null : generatedTasks[i].replace("'", "''");
                // Builds a comma-separated quoted list for the IN clause. For example, {"A", "B"}
                // becomes 'A','B', with no trailing comma after the last name.
                if (i != generatedTasks.length - 1)
                {
                    tempString = tempString + "'" + taskName + "',";
                } else
                {
                    tempString = tempString + "'" + taskName + "'";
                }
            }

            // Only tasks that are not soft-deleted and share the response's tos_key are matched.
            // Requested names with no such task are dropped without an error.
            String milString = "select mil_key, mil_name from mil where mil.mil_is_soft_delete is null and tos_key = " + tosKey + " " + "and mil_name in " + "(" + tempString + ")";
            tcDataSet milDS = new tcDataSet();
            milDS.setQuery(getDataBase(), milString);
            milDS.executeQuery();
            // milKeys and milNames are filled together, so index i refers to the same task in
            // both.
            for (int i = 0; i < milDS.getRowCount(); i++)
            {
                milDS.goToRow(i);
                milKeys.add(milDS.getString("mil_key"));
                milNames.add(milDS.getString("mil_name"));
            }

        }
        // Reads the tasks already mapped to this response, along with the row versions needed to
        // delete them.
        String existMilString = "select mil_key, rgm_rowver from rgm where rsc_key = " + toSqlLiteral(responseKey);
        tcDataSet existMilDS = new tcDataSet();
        existMilDS.setQuery(getDataBase(), existMilString);
        existMilDS.executeQuery();
        Vector existMilKeys = new Vector();
        for (int i = 0; i < existMilDS.getRowCount(); i++)
        {
            existMilDS.goToRow(i);
            existMilKeys.add(existMilDS.getString("mil_key"));
        }

        // A mapping row is inserted only for matched tasks that are not already mapped to this
        // response. It is inserted with an empty row version.
        for (int i = 0; i < milKeys.size(); i++)
        {
            String milKey = (String) milKeys.elementAt(i);
            String milName = (String) milNames.elementAt(i);
            if (!existMilKeys.contains(milKey))
            {
                tcRGM dataObject = new tcRGM(this, responseKey, milKey, new byte[0]);
                if (!dataObject.save())
                {
                    tcError maoErrors[] = dataObject.getRejections();
                    tcError maoErrors1[] = dataObject.getErrors();
                    dataObject.removeErrorReceiver(this);
                    HashMap objectMapToSend = new HashMap();
                    objectMapToSend.put("task", milName);
                    objectMapToSend.put("response", response.getResponse());
                    if (maoErrors.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateGeneratedTask", "maoErrors:" + maoErrors[0].isDescription));
                        tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
                        e.setReturnValue(objectMapToSend);
                        throw e;
                    }
                    if (maoErrors1.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateGeneratedTask", "maoErrors1:" + maoErrors1[0].isDescription));
                        tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
                        e.setReturnValue(objectMapToSend);
                        throw e;
                    }
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateGeneratedTask", "Error occurred while inserting response generated task"));
                    tcAPIException e = new tcAPIException("InsertResponseGenTaskError", "Error occurred while inserting response generated task " + milName + " for response " + response.getResponse());
                    e.setReturnValue(objectMapToSend);
                    throw e;
                }
            }
        }

        // existMilDS still holds the rows read before the inserts above, so only previously
        // existing mappings whose task is no longer named get deleted.
        for (int i = 0; i < existMilDS.getRowCount(); i++)
        {
            existMilDS.goToRow(i);
            String milKey = existMilDS.getString("mil_key");
            if (!milKeys.contains(milKey))
            {
                tcRGM dataObject = new tcRGM(this, responseKey, milKey, existMilDS.getByteArray("rgm_rowver"));
                if (!dataObject.delete())
                {
                    tcError maoErrors[] = dataObject.getRejections();
                    tcError maoErrors1[] = dataObject.getErrors();
                    dataObject.removeErrorReceiver(this);
                    // The task name is looked up only to fill the error report. It stays "" when
                    // the task is soft-deleted or absent.
                    String milString = "select mil_key, mil_name from mil where mil.mil_is_soft_delete is null and mil_key = " + milKey;
                    tcDataSet milDS = new tcDataSet();
                    milDS.setQuery(getDataBase(), milString);
                    milDS.executeQuery();
                    String milName = "";
                    if (milDS.getRowCount() > 0)
                    {
                        milDS.goToRow(0);
                        milName = milDS.getString("mil_name");
                    }
                    HashMap objectMapToSend = new HashMap();
                    objectMapToSend.put("task", milName);
                    objectMapToSend.put("response", response.getResponse());
                    if (maoErrors.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateGeneratedTask", "maoErrors:" + maoErrors[0].isDescription));
                        tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
                        e.setReturnValue(objectMapToSend);
                        throw e;
                    }
                    if (maoErrors1.length > 0)
                    {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateGeneratedTask", "maoErrors1:" + maoErrors1[0].isDescription));
                        tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
                        e.setReturnValue(objectMapToSend);
                        throw e;
                    }
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateGeneratedTask", "Error occurred while deleting response generated task"));
                    tcAPIException e = new tcAPIException("DeleteResponseGenTaskError", "Error occurred while deleting response generated task " + milName + " for response " + response.getResponse());
                    e.setReturnValue(objectMapToSend);
                    throw e;
                }
            }
        }

        return;
    }
    catch (tcDataSetException e)
    {
        // Dataset failures surface as ResponseGenTaskError, with the response text as the return
        // value.
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateGeneratedTask", "Error occurred while updating response generated task", e.getMessage()), e);
        HashMap objectMapToSend = new HashMap();
        objectMapToSend.put("response", response.getResponse());
        tcAPIException e1 = new tcAPIException("ResponseGenTaskError", "Error occurred while processing response generated task for response " + response.getResponse());
        e1.setReturnValue(objectMapToSend);
        throw e1;
    }
}
}
