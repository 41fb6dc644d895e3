package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcMST;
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

/**
 * Session bean that writes changes to a workflow task definition back to the mst and rsc tables.
 * Every failure path logs first and then throws a tcAPIException whose return value names the
 * task.
 */
public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility implements
        SessionBean, tcWorkflowDefinitionOperationsIntf {

    /**
     * One logger is shared by all API classes.
     */
    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");


    /**
     * This method is used to compare and update the Status Mappings at the table.
     *
     * @param tskDef The workflow task definition to be updated
     * @exception tcAPIException Thrown when any error occurs
     */
    private void updateObjectStatusMapping(TaskDefinition tskDef)
            throws tcAPIException {

        // A null or blank task key is rejected before any query runs. A key that is not a whole
        // number fails in toKeyLiteral and reaches the NumberFormatException handler below as
        // ObjectStatusError.
        try {
            String tskKey = tskDef.getKey();

            if ((tskKey == null) || (tskKey.equals(""))) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping",
                        "Error occurred while updating object status mapping for task " +
                                tskDef.getName()));
                HashMap errObj = new HashMap();
                errObj.put("task", tskDef.getName());
                tcAPIException err = new
                        tcAPIException("ObjectStatusError",
                        "Error occurred while processing object status mapping" +
                                " for task " + tskDef.getName() +
                                ", Task key is null");
                err.setReturnValue(errObj);
                throw err;

            }
            // Loads the current mst rows for this task. The row versions are kept so that each
            // save carries the version that was read.
            String query = "select ost_key,sta_key,mil_key,mst_rowver" +
                    " from mst where mil_key = " + toKeyLiteral(tskKey);
            tcDataSet mstDset = new tcDataSet();
            mstDset.setQuery(getDataBase(), query);
            mstDset.executeQuery();
            int curRow;
            HashMap curMap = new HashMap();

            // Index from task status key to row number. If two rows share a sta_key, the later row
            // wins.
            for (curRow = 0; curRow < mstDset.getRowCount(); curRow++) {
                mstDset.goToRow(curRow);
                curMap.put(mstDset.getString("sta_key"), new Integer(curRow));

            }
            StatusMapping curMapping = null;
            String tskStsKey = "";
            String objStsKey = "";
            Iterator i = tskDef.getStatusMappings().values().iterator();

            // Every mapping in the definition is saved, whether or not it changed. Its task status
            // key is expected to match a row loaded above, because no branch here creates an mst
            // row.
            while (i.hasNext()) {
                curMapping = (StatusMapping) i.next();
                tskStsKey = curMapping.getTaskStatusKey();
                objStsKey = curMapping.getObjectStatusKey();
                mstDset.goToRow(((Integer) curMap.get(tskStsKey)).intValue());

                // The row version is read from the row that goToRow just selected, so goToRow must
                // stay before this constructor.
                tcMST mstDO = new tcMST(this, objStsKey, tskStsKey, tskKey, mstDset.getByteArray("mst_rowver"));

                if (!(mstDO.save())) {

                    // Rejections are checked before errors, and only the first entry of either
                    // list is reported. If both lists are empty, a generic UpdateObjectStatusError
                    // is thrown.
                    tcError[] erArr = mstDO.getRejections();
                    tcError[] erArr1 = mstDO.getErrors();
                    mstDO.removeErrorReceiver(this);
                    HashMap errValues = new HashMap();
                    errValues.put("task", tskDef.getName());
                    if (erArr.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping",
                                "maoErrors:" + erArr[0].isDescription));
                        tcAPIException err =
                                new tcAPIException(erArr[0].isCode + "",
                                        erArr[0].isDescription + "");
                        err.setReturnValue(errValues);
                        throw err;

                    } else if (erArr1.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping",
                                "maoErrors1:" + erArr1[0].isDescription));
                        tcAPIException err =
                                new tcAPIException(erArr1[0].isCode + "",
                                        erArr1[0].isDescription + "");
                        err.setReturnValue(errValues);
                        throw err;
                    } else {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping",
                                "Error occurred while updating object status mapping for task " +
                                        tskDef.getName()));
                        tcAPIException err =
                                new tcAPIException("UpdateObjectStatusError",
                                        "Error occurred while updating object status mapping" +
                                                " for task " + tskDef.getName());
                        err.setReturnValue(errValues);
                        throw err;
                    }

                }

            }

        } catch (tcDataSetException ex) {
            // Data access failures and a badly formed key both end as ObjectStatusError with the
            // task name, so callers see one code for either cause.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping",
                    "Error occurred while updating object status mapping for task " +
                            tskDef.getName(), ex.getMessage()), ex);
            HashMap errObj = new HashMap();
            errObj.put("task", tskDef.getName());
            tcAPIException err = new
                    tcAPIException("ObjectStatusError",
                    "Error occurred while processing object status mappings" +
                            " for task " + tskDef.getName());
            err.setReturnValue(errObj);
            throw err;
        } catch (NumberFormatException ex) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/updateObjectStatusMapping",
                    "Error occurred while updating object status mapping for task " +
                            tskDef.getName(), ex.getMessage()), ex);
            HashMap errObj = new HashMap();
            errObj.put("task", tskDef.getName());
            tcAPIException err = new
                    tcAPIException("ObjectStatusError",
                    "Error occurred while processing object status mappings" +
                            " for task " + tskDef.getName());
            err.setReturnValue(errObj);
            throw err;
        }

    }

    /**
     * Returns the numeric key as an SQL literal.
     */
    private static String toKeyLiteral(String key) throws NumberFormatException {
        // Parsing to long means only a signed integer ever reaches the SQL text. Example: " 42 "
        // becomes "42", while "42a" or a value beyond Long.MAX_VALUE throws NumberFormatException.
        // Null gives "null", and "= null" matches no row in SQL.
        return (key == null) ? "null" : String.valueOf(Long.parseLong(key.trim()));
    }


    /**
     * This method compares the existing response codes and the new codes
     * and updates the table
     *
     * @param tskDef The workflow task definition to be updated
     * @exception tcAPIException Thrown when any error occurs
     */
    private void updateResponseCode(TaskDefinition tskDef)
            throws tcAPIException {

        // Works in three passes: insert responses that have no key, rewrite keyed responses that
        // changed, then delete stored responses the definition no longer lists.
        try {
            // Maps status text to sta_key across the whole sta table. If two rows share the same
            // status text, the last row read wins.
            HashMap staKeys = new HashMap();
            String query = "select sta_status,sta_key from sta";
            tcDataSet staDset = new tcDataSet();
            staDset.setQuery(getDataBase(), query);
            staDset.executeQuery();
            int curRow;
            String curStsKey;
            for (curRow = 0; curRow < staDset.getRowCount(); curRow++) {
                staDset.goToRow(curRow);
                curStsKey = staDset.getString("sta_key");
                staKeys.put(staDset.getString("sta_status"), curStsKey);

            }
            String tskKey = tskDef.getKey();
            query = "select rsc_key,mil_key,sta_key,rsc_data,rsc_desc," +
                    "rsc_rowver from rsc where mil_key = " + toKeyLiteral(tskKey);
            tcDataSet rscDset = new tcDataSet();
            rscDset.setQuery(getDataBase(), query);
            rscDset.executeQuery();
            HashMap rsLst = new HashMap();
            HashMap rsData = new HashMap();
            // rsLst and rsData are filled before any insert, so rows added during this call are
            // never seen by the delete pass.
            for (curRow = 0; curRow < rscDset.getRowCount(); curRow++) {
                rscDset.goToRow(curRow);
                rsLst.put(rscDset.getString("rsc_key"), new Integer(curRow));
                String staVal = "";
                // Reverse lookup from sta_key to status text. staVal stays empty when no status
                // matches, so that response compares as changed unless the definition's status is
                // also empty.
                Iterator i = staKeys.keySet().iterator();
                while (i.hasNext()) {
                    String curVal = (String) i.next();
                    if (((String) staKeys.get(curVal)).equals(rscDset.getString("sta_key"))) {
                        staVal = curVal;
                        break;
                    }

                }
                // The order is fixed as response data, status text, description; the comparison
                // below depends on these indexes.
                String[] strArr = {rscDset.getString("rsc_data"), staVal,
                        rscDset.getString("rsc_desc")};
                rsData.put(rscDset.getString("rsc_key"), strArr);

            }
            ResponseDefinition curDef;
            String rsRowKey;
            Vector rsKeys = new Vector();
            Iterator iter = tskDef.getResponses().values().iterator();
            tcError[] erArr;

            while (iter.hasNext()) {
                curDef = (ResponseDefinition) iter.next();
                // Only keys supplied by the caller go into rsKeys. These are the stored rows the
                // delete pass keeps.
                if (curDef.getKey() != null) {
                    rsKeys.add(curDef.getKey());
                }
                rsRowKey = curDef.getKey();
                if (rsRowKey == null) {
                    // A null key together with an empty row version marks a new row.
                    tcRSC rsDO = new tcRSC(this, null, tskKey, new byte[0]);
                    rsDO.setString("rsc_data", curDef.getResponse());
                    rsDO.setString("rsc_desc", curDef.getResponseDescription());
                    rsDO.setString("sta_status", curDef.getStatus());
                    // The status text is translated to its key here. A status not present in sta
                    // passes null as sta_key.
                    rsDO.setString("sta_key", (String) staKeys.get(curDef.getStatus()));
                    if (!(rsDO.save())) {

                        // As in the status mapping update, rejections are checked before errors
                        // and only the first entry is used. errValues names both the task and the
                        // response.
                        tcError[] erArr1 = rsDO.getRejections();
                        erArr = rsDO.getErrors();
                        rsDO.removeErrorReceiver(this);
                        HashMap errValues = new HashMap();
                        errValues.put("task", tskDef.getName());
                        errValues.put("response", curDef.getResponse());
                        if (erArr1.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                    "maoErrors:" + erArr1[0].isDescription));
                            tcAPIException err =
                                    new tcAPIException(erArr1[0].isCode + "",
                                            erArr1[0].isDescription + "");
                            err.setReturnValue(errValues);
                            throw err;
                        }
                        if (erArr.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                    "maoErrors1:" + erArr[0].isDescription));
                            tcAPIException err = new
                                    tcAPIException(erArr[0].isCode + "",
                                    erArr[0].isDescription + "");
                            err.setReturnValue(errValues);
                            throw err;
                        } else {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                    "Error occurred while inserting response code '" +
                                            curDef.getResponse() + "' for task " +
                                            tskDef.getName()));
                            tcAPIException err =
                                    new tcAPIException("InsertResponseCodeError",
                                            "Error occurred while" +
                                                    " inserting response code '" +
                                                    curDef.getResponse() + "' for task " +
                                                    tskDef.getName());
                            err.setReturnValue(errValues);
                            throw err;

                        }
                    }
                    // The generated key is written back into the definition before
                    // updateGeneratedTask receives it.
                    curDef.setKey(rsDO.getString("rsc_key"));
                    updateGeneratedTask(curDef);
                } else if (rsLst.containsKey(rsRowKey)) {
                    String[] staVal = (String[]) rsData.get(rsRowKey);
                    // isFound is true when any of the three fields differs, and only then is the
                    // row saved.
                    boolean isFound = true;
                    if ((staVal[0].equals(curDef.getResponse())) &&
                            (staVal[1].equals(curDef.getStatus())) &&
                            (staVal[2].equals(curDef.getResponseDescription()))) {
                        isFound = false;
                    }
                    if (isFound == true) {
                        // The stored row is selected first so that its own row version goes with
                        // the update.
                        rscDset.goToRow(((Integer) rsLst.get(rsRowKey)).intValue());
                        tcRSC rscDO = new tcRSC(this, rsRowKey, tskKey, rscDset.getByteArray("rsc_rowver"));
                        rscDO.setString("rsc_data", curDef.getResponse());
                        rscDO.setString("rsc_desc", curDef.getResponseDescription());
                        rscDO.setString("sta_status", curDef.getStatus());
                        rscDO.setString("sta_key", (String) staKeys.get(curDef.getStatus()));
                        if (!(rscDO.save())) {
                            tcError[] erArr1 = rscDO.getRejections();
                            erArr = rscDO.getErrors();
                            rscDO.removeErrorReceiver(this);
                            HashMap errValues = new HashMap();
                            errValues.put("task", tskDef.getName());
                            errValues.put("response", curDef.getResponse());
                            if (erArr1.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                        "maoErrors:" + erArr1[0].isDescription));
                                tcAPIException err =
                                        new tcAPIException(erArr1[0].isCode + "",
                                                erArr1[0].isDescription + "");
                                err.setReturnValue(errValues);
                                throw err;
                            }
                            if (erArr.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                        "maoErrors1:" + erArr[0].isDescription));
                                tcAPIException err =
                                        new tcAPIException(erArr[0].isCode + "",
                                                erArr[0].isDescription + "");
                                err.setReturnValue(errValues);
                                throw err;
                            } else {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                        "Error occurred while updating response code '" +
                                                curDef.getResponse() + "' for task " +
                                                tskDef.getName()));
                                tcAPIException err =
                                        new tcAPIException("UpdateResponseCodeError",
                                                "Error occurred while" +
                                                        " updating response code '" +
                                                        curDef.getResponse() + "' for task " +
                                                        tskDef.getName());
                                err.setReturnValue(errValues);
                                throw err;
                            }

                        }
                    }
                    // Runs for every existing response, whether or not it changed.
                    updateGeneratedTask(curDef);


                }

            }
            // Unless the update action is 2, response codes no longer in the definition are deleted
            if (tskDef.getUpdateAction() != 2) {
                // rsKeys holds only keys supplied by the caller, so any stored row whose key was
                // left out is deleted.
                iter = rsLst.keySet().iterator();
                while (iter.hasNext()) {
                    rsRowKey = (String) iter.next();
                    if (!(rsKeys.contains(rsRowKey))) {
                        rscDset.goToRow(((Integer) rsLst.get(rsRowKey)).intValue());
                        tcRSC rscDO = new tcRSC(this, rscDset.getString("rsc_key"), tskKey, rscDset.getByteArray("rsc_rowver"));
                        if (!(rscDO.delete())) {
                            tcError[] erArr1 = rscDO.getRejections();
                            erArr = rscDO.getErrors();
                            rscDO.removeErrorReceiver(this);
                            HashMap errValues = new HashMap();
                            errValues.put("task", tskDef.getName());
                            // The error names the row by its stored response text, because the
                            // definition no longer holds it.
                            errValues.put("response", rscDset.getString("rsc_data"));
                            if (erArr1.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                        "maoErrors:" + erArr1[0].isDescription));
                                tcAPIException err =
                                        new tcAPIException(erArr1[0].isCode + "",
                                                erArr1[0].isDescription + "");
                                err.setReturnValue(errValues);
                                throw err;
                            }
                            if (erArr.length > 0) {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                        "maoErrors1:" + erArr[0].isDescription));
                                tcAPIException err =
                                        new tcAPIException(erArr[0].isCode + "",
                                                erArr[0].isDescription + "");
                                err.setReturnValue(errValues);
                                throw err;
                            } else {
                                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                                        "Error occurred while deleting response code '" +
                                                rscDset.getString("rsc_data") + "' for task " +
                                                tskDef.getName()));
                                tcAPIException err =
                                        new tcAPIException("DeleteResponseCodeError",
                                                "Error occurred while " +
                                                        "deleting response code '" +
                                                        rscDset.getString("rsc_data") + "' for task " +
                                                        tskDef.getName());
                                err.setReturnValue(errValues);
                                throw err;
                            }

                        }
                    }

                }

            }

        } catch (tcDataSetException ex) {
            // Both handlers raise ResponseCodeError with the task name. A badly formed task key
            // arrives here through toKeyLiteral.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                    "Error occurred while updating response code for task " +
                            tskDef.getName(), ex.getMessage()), ex);
            HashMap errObj = new HashMap();
            errObj.put("task", tskDef.getName());
            tcAPIException err = new
                    tcAPIException("ResponseCodeError",
                    "Error occurred while processing response codes " +
                            "for task " + tskDef.getName());
            err.setReturnValue(errObj);
            throw err;
        } catch (NumberFormatException ex) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcWorkflowDefinitionOperationsBean/updateResponseCode",
                    "Error occurred while updating response code for task " +
                            tskDef.getName(), ex.getMessage()), ex);
            HashMap errObj = new HashMap();
            errObj.put("task", tskDef.getName());
            tcAPIException err = new
                    tcAPIException("ResponseCodeError",
                    "Error occurred while processing response codes " +
                            "for task " + tskDef.getName());
            err.setReturnValue(errObj);
            throw err;
        }
    }


}
