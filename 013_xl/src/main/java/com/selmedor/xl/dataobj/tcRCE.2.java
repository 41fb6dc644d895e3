package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataobj._tcRCEIntfOperations;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Data object for a reconciliation event row (rce). It links the event to a process instance or a
 * user, and checks that required data and match selections are complete before linking.
 */
public class tcRCE extends tcTableDataObj implements _tcRCEIntfOperations {

    private static Logger logger = Logger.getLogger("Xellerate.Server");
	boolean ibDebug = false;
	

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // *** GROUP ASSIGNMENTS ***
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private void assignToGroup(String gKey) throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/assignToGroup"));
  
        // The entry debug message is always logged, but the exit message only appears when a group
        // is actually assigned.
        if ((gKey != null)&&(!gKey.trim().equals("")))
        {
            com.selmedor.xl.dataaccess.tcDataSet tds = new com.selmedor.xl.dataaccess.tcDataSet();
            tds.setQuery(getDataBase(), "select rce_rowver from rce where rce_key="+getSqlText("rce_key"));
            tds.executeQuery();
            tcRCE tc = new tcRCE(this, getString("rce_key"), tds.getByteArray("rce_rowver"));
            tc.setString("rce_admin_ugp_key", gKey);
            tc.save();

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/assignToGroup"));
        }
  
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // *** REQUIRED DATA ***
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean hasRequiredData()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/hasRequiredData"));
  
        try
        {
            HashSet dataSet = new HashSet();
            com.selmedor.xl.dataaccess.tcDataSet tds = new com.selmedor.xl.dataaccess.tcDataSet();
            tds.setQuery(getDataBase(), "select orf_key from orf where orf_required='1' and orf_parent_orf_key is null and obj_key="+getString("obj_key"));
            tds.executeQuery();
            for (int i = 0; i < tds.getRowCount(); i++)
            {
                tds.goToRow(i);
                dataSet.add(tds.getString("orf_key"));
            }

            HashSet dataSet2 = new HashSet();
            tds = new com.selmedor.xl.dataaccess.tcDataSet();
            tds.setQuery(getDataBase(), "select orf_key from rcd where rce_key="+getString("rce_key"));
            tds.executeQuery();
            for (int i = 0; i < tds.getRowCount(); i++)
            {
                tds.goToRow(i);
                String key = tds.getString("orf_key");
                // Removes each field this event supplies. Whatever remains is required data that
                // is still missing. Duplicate or non-required orf_key values have no effect.
                if (dataSet.contains(key)) dataSet.remove(key);
            }

            if (!dataSet.isEmpty())
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/hasRequiredData", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred checking for required data."}, new String[] { }, e);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/hasRequiredData"));
  
            return false;
        }
    }

    

    //////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // *** LINKING TO PROCESS OR USER ***
    //
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public void linkToProcess(String orcKey)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/linkToProcess"));

        // The audit transaction is opened before any check. Every return below must call
        // finishTransaction, or it stays open.
        AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
        ae.startTransaction("linkToProcess", "Recon", getDataBase());

        try
        {
            // An event can be linked only once. Either key being present blocks a new link.
            if ((!this.isNull("orc_key"))||(!this.isNull("usr_key")))
            {
                logger.error(LoggerMessages.getMessage("Reconevntalreadylinked", "tcRCE/linkToProcess"));
                handleError("DOBJ.GEN_ERROR", new String[] {"This reconciliation event is already linked."}, new String[] { });
                ae.finishTransaction(false, getDataBase());
                return;
            }

            if (getString("rce_status").equalsIgnoreCase("Event Closed"))
            {
                logger.error(LoggerMessages.getMessage("Reconevntisclosed", "tcRCE/linkToProcess"));
                handleError("DOBJ.GEN_ERROR", new String[] {"This reconciliation event has been closed."}, new String[] { });
                ae.finishTransaction(false, getDataBase());
                return;
            }
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToProcess", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred checking if a reconciliation event is already linked."}, new String[] { }, e);
            ae.finishTransaction(false, getDataBase());
            return;
        }

        // Delete events skip the selection check. linkDeleteProcess opens, commits and rolls back
        // its own database transaction and reports its own errors.
        if (getString("rce_delete_event").equals("1"))
        {
            linkDeleteProcess(orcKey);
            ae.finishTransaction(true, getDataBase());
            return;
        }

        try
        {
            // A false result has already been reported, or is deliberately silent. Only the audit
            // transaction is closed here, and no database transaction has been started yet.
            if (!this.checkSelections(null, orcKey))
            {
                ae.finishTransaction(false, getDataBase());
                return;
            }
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToProcess", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred checking if all data properly selected."}, new String[] { }, e);
            ae.finishTransaction(false, getDataBase());
            return;
        }

        try { getDataBase().startTransaction(true); }
        catch (tcDataAccessException e)
            { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred starting transaction to link a reconciliation event to a process."}, new String[] { }, e);
                ae.finishTransaction(false, getDataBase());
                return;
            }
        catch (tcClientDataAccessException e)
            { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred starting transaction to link a reconciliation event to a process."}, new String[] { }, e);
                ae.finishTransaction(false, getDataBase());
                return;
            }

        try
        {
            com.selmedor.xl.dataaccess.tcDataSet tds = new com.selmedor.xl.dataaccess.tcDataSet();
            // The process owner decides which key is copied. A user-owned process sets usr_key;
            // otherwise act_key is taken from the same row.
            tds.setQuery(getDataBase(), "select usr_key, act_key from orc where orc_key="+toKeyLiteral(orcKey));
            tds.executeQuery();

            setString("orc_key", orcKey);
            if (!tds.isNull("usr_key"))
            {
                setString("usr_key", tds.getString("usr_key"));
            }
            else
            {
                setString("act_key", tds.getString("act_key"));
            }
            setString("rce_status", "Event Linked");
            setString("rce_last_action", "Linked To Process");
            // The event row is saved first and process data is updated second. Both must succeed
            // before the commit; otherwise the rollback below undoes the saved link.
            if (save())
            {
                if (updateProcessData(orcKey))
                {
                    if (getDataBase().isUserTransaction())
                    {
                        getDataBase().commitTransaction();
                    }
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("Failedtoupprodata", "tcRCE/linkToProcess"));
                    handleError("DOBJ.GEN_ERROR", new String[] {"Failed to update Process Data."}, new String[] { });
                }
            }
            else
            {
                logger.error(LoggerMessages.getMessage("Failedtolinkreconevent", "tcRCE/linkToProcess"));
                handleError("DOBJ.GEN_ERROR", new String[] {"Failed to link Reconciliation Event to Process."}, new String[] { });
            }
        }
        catch (Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred linking a reconciliation event to a process."}, new String[] { }, e);
            }

        // This runs on every path that reaches here, whether the save succeeded or not. If the
        // commit above ended the user transaction, nothing is rolled back. On any failure or
        // exception, the open transaction is rolled back here.
        try { if (getDataBase().isUserTransaction()) { getDataBase().rollbackTransaction(); } }
        catch (tcDataAccessException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred rolling back transaction to link a reconciliation event to a process."}, new String[] { }, e);
                ae.finishTransaction(false, getDataBase());
                return;
            }
        catch (tcClientDataAccessException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred rolling back transaction to link a reconciliation event to a process."}, new String[] { }, e);
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/linkToProcess"));
  
                ae.finishTransaction(false, getDataBase());
                return;
            }

            // Reached after both success and handled failure. Failures are reported through
            // handleError rather than through this flag.
            ae.finishTransaction(true, getDataBase());

    }

    /**
     * Validates the match rows in rpc for this event and process, one parent level per call. It
     * starts at the top-level rows (rpcKey null or blank), then recurses only into rows marked
     * selected. Within one level, rows are grouped by rcm_key. A group with a single row always
     * passes. A group with several rows needs exactly one selected row. For example, three rows
     * with one selected pass. Two selected fail with an error message. None selected returns false
     * without calling handleError. An empty result at any level counts as valid.
     */
    private boolean checkSelections(String rpcKey, String orcKey) throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/checkSelections"));
  
		String methodName = "tcRCE:checkSelections";
        String sql = "select rpc_key, rcm_key, sdk_key, rpc_primary_key, rpc_action, rpc_selected from rpc where "+
                     "rce_key="+getString("rce_key")+" and orc_key="+toKeyLiteral(orcKey);
        if ((rpcKey == null)||(rpcKey.trim().equals("")))
        {
            sql = sql+" and rpc_parent_rpc_key is null";
        }
        else
        {
            sql = sql+" and rpc_parent_rpc_key="+toKeyLiteral(rpcKey);
        }

        com.selmedor.xl.dataaccess.tcDataSet tds = new com.selmedor.xl.dataaccess.tcDataSet();
        tds.setQuery(getDataBase(), sql);
        tds.executeQuery();
        if (!tds.isEmpty())
        {
            Hashtable matchCountByRCM = new Hashtable();
            Hashtable selectCountByRCM = new Hashtable();
            HashSet childrenRpcKeys = new HashSet();
            for (int i = 0; i < tds.getRowCount(); i++)
            {
                tds.goToRow(i);
                String msRcmKey = tds.getString("rcm_key");
                String msRcmSelected = tds.getString("rpc_selected");
                String msRpcKey = tds.getString("rpc_key");

                if (ibDebug)
                {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msRcmKey", msRcmKey));
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msRcmSelected", msRcmSelected));
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msRpcKey", msRpcKey));
                }

                // Counts all candidate rows per rcm_key. The count below counts only the selected
                // ones.
                if (matchCountByRCM.containsKey(msRcmKey))
                { 
                    int c = ((Integer)matchCountByRCM.get(msRcmKey)).intValue()+1;
                    matchCountByRCM.put(msRcmKey, new Integer(c));
                }
                else
                {
                    matchCountByRCM.put(msRcmKey, new Integer(1));
                }

                if (msRcmSelected.equals("1"))
                {
                    if (selectCountByRCM.containsKey(msRcmKey))
                    { 
                        int c = ((Integer)selectCountByRCM.get(msRcmKey)).intValue()+1;
                        selectCountByRCM.put(msRcmKey, new Integer(c));
                    }
                    else
                    {
                        selectCountByRCM.put(msRcmKey, new Integer(1));
                    }
                    childrenRpcKeys.add(msRpcKey);
                }
            }

            for (Enumeration e = matchCountByRCM.keys(); e.hasMoreElements();)
            {
                String rcmKey = (String)e.nextElement();
                int matches = ((Integer)matchCountByRCM.get(rcmKey)).intValue();
                // Only groups with more than one candidate need a choice. A lone match is accepted
                // whether or not it is selected.
                if (matches > 1)
                {
                    if (selectCountByRCM.containsKey(rcmKey))
                    {
                        int selects = ((Integer)selectCountByRCM.get(rcmKey)).intValue();
                        if (selects > 1)
                        {
                            logger.error(LoggerMessages.getMessage("Morethenonechldtabllinkselected", "tcRCE/checkSelections"));
                            handleError("DOBJ.GEN_ERROR", new String[] {"More than one match has been selected for a child table link. "+
                                                                          "Please make only one selection."}, new String[] { });
                            return false;
                        }
                    }
                    else
                    {
                        // Several matches with no selection fails silently. The caller only sees
                        // false and finishes the audit transaction as failed.
                        return false;
                    }
                }
            }

            // Recursion descends only through selected rows, so children of unselected matches are
            // never checked. Depth equals the depth of the rpc parent chain.
            Iterator childrenIterator = childrenRpcKeys.iterator();
            while (childrenIterator.hasNext())
            {
                String crk = (String)childrenIterator.next();

                // recursive call
                if (!checkSelections(crk, orcKey))
                {
                    return false;
                }
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/checkSelections"));
  
        return true;
    }

    /**
     * Turns a key into a plain decimal literal before it is placed in SQL text. Surrounding
     * whitespace is trimmed and leading zeros are dropped, so " 0042 " becomes "42". A null key,
     * non-digit text, or a value outside the long range throws NumberFormatException. Every caller
     * sits inside a catch of Exception, so that becomes a handled error.
     */
    private static String toKeyLiteral(String key)
    {
        if (key == null)
        {
            throw new NumberFormatException("null");
        }
        return String.valueOf(Long.parseLong(key.trim()));
    }

    /**
     * Same linking steps as linkToProcess, except that revokeProcess replaces updateProcessData.
     * No audit calls are made here, because the caller owns the audit transaction.
     */
    private void linkDeleteProcess(String orcKey)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/linkDeleteProcess"));

        try { getDataBase().startTransaction(true); }
        catch (tcDataAccessException e)
            { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred starting transaction to link a reconciliation event to a process."}, new String[] { }, e);
                return;
            }
        catch (tcClientDataAccessException e)
            { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred starting transaction to link a reconciliation event to a process."}, new String[] { }, e);
                return;
            }

        try
        {
            com.selmedor.xl.dataaccess.tcDataSet tds = new com.selmedor.xl.dataaccess.tcDataSet();
            tds.setQuery(getDataBase(), "select usr_key, act_key from orc where orc_key="+toKeyLiteral(orcKey));
            tds.executeQuery();

            setString("orc_key", orcKey);
            if (!tds.isNull("usr_key"))
            {
                setString("usr_key", tds.getString("usr_key"));
            }
            else
            {
                setString("act_key", tds.getString("act_key"));
            }
            setString("rce_status", "Event Linked");
            setString("rce_last_action", "Linked To Process");
            if (save())
            {
                if (revokeProcess(orcKey))
                {
                    if (getDataBase().isUserTransaction())
                    {
                        getDataBase().commitTransaction();
                    }
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("Failedtoupprodata", "tcRCE/linkDeleteProcess"));
                    handleError("DOBJ.GEN_ERROR", new String[] {"Failed to update Process Data."}, new String[] { });
                }
            }
            else
            {
                logger.error(LoggerMessages.getMessage("Failedtolinkreconevent", "tcRCE/linkDeleteProcess"));
                handleError("DOBJ.GEN_ERROR", new String[] {"Failed to link Reconciliation Event to Process."}, new String[] { });
            }
        }
        catch (Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred linking a reconciliation event to a process."}, new String[] { }, e);
            }

        // Rolls back whenever the transaction is still open, which covers a failed save, a failed
        // revoke, or an exception above.
        try { if (getDataBase().isUserTransaction()) { getDataBase().rollbackTransaction(); } }
        catch (tcDataAccessException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred rolling back transaction to link a reconciliation event to a process."}, new String[] { }, e);
                return;
            }
        catch (tcClientDataAccessException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteProcess", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred rolling back transaction to link a reconciliation event to a process."}, new String[] { }, e);
                return;
            }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/linkDeleteProcess"));
  
    }

    /**
     * Links the event to a user by provisioning an object for that user. The resulting process key
     * becomes orc_key. Audit and database transaction handling follow the same pattern as
     * linkToProcess, but there is no selection check.
     */
    public void linkToUser(String usrKey)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/linkToUser"));

        AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
        ae.startTransaction("linkToUser", "Recon", getDataBase());

        try
        {
            if ((!this.isNull("orc_key"))||(!this.isNull("usr_key")))
            {
                logger.error(LoggerMessages.getMessage("Reconevntalreadylinked", "tcRCE/linkToUser"));
                handleError("DOBJ.GEN_ERROR", new String[] {"This reconciliation event is already linked."}, new String[] { });
                ae.finishTransaction(false, getDataBase());
                return;
            }

            if (getString("rce_status").equalsIgnoreCase("Event Closed"))
            {
                logger.error(LoggerMessages.getMessage("Reconevntisclosed", "tcRCE/linkToUser"));
                handleError("DOBJ.GEN_ERROR", new String[] {"This reconciliation event has been closed."}, new String[] { });
                ae.finishTransaction(false, getDataBase());
                return;
            }
        }
        catch (Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToUser", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred checking if a reconciliation event is already linked."}, new String[] { }, e);
                ae.finishTransaction(false, getDataBase());
                return;
            }

        // Delete events go to linkDeleteUser, which is responsible for its own transaction
        // handling.
        if (getString("rce_delete_event").equals("1"))
        {
            linkDeleteUser(usrKey);
            ae.finishTransaction(true, getDataBase());
            return;
        }

        try { getDataBase().startTransaction(true); }
        catch (tcDataAccessException e)
            { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToUser", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred starting transaction to link a reconciliation event to a user."}, new String[] { }, e);
                ae.finishTransaction(false, getDataBase());
                return;
            }
        catch (tcClientDataAccessException e)
            { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToUser", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred starting transaction to link a reconciliation event to a user."}, new String[] { }, e);
                ae.finishTransaction(false, getDataBase());
                return;
            }

        try
        {
            String orcKey = provisionObject(usrKey, "USR");
            // A null or blank key from provisionObject means nothing was provisioned. The event is
            // left unlinked and the transaction is rolled back below.
            if ((orcKey != null)&&(!orcKey.trim().equals("")))
            {
                setString("orc_key", orcKey);
                setString("usr_key", usrKey);
                setString("rce_status", "Event Linked");
                setString("rce_last_action", "Linked To User");
                if (save())
                {
                    if (getDataBase().isUserTransaction())
                    {
                        getDataBase().commitTransaction();
                    }
                }
                else
                {
                    logger.error(LoggerMessages.getMessage("Failedtolinkreconevent", "tcRCE/linkToUser"));
                    handleError("DOBJ.GEN_ERROR", new String[] {"Failed to link Reconciliation Event to User."}, new String[] { });
                }

                // Called once a process key exists. It runs after the save and commit attempt,
                // using the same user and process keys.
                modifyUserStatus(usrKey, orcKey);
            }
            else
            {
                logger.error(LoggerMessages.getMessage("Failedtoreconprovobjectforuser", "tcRCE/linkToUser"));
                handleError("DOBJ.GEN_ERROR", new String[] {"Failed to reconcile provision object for user."}, new String[] { });
            }
        }
        catch (Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToUser", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred linking a reconciliation event to a user."}, new String[] { }, e);
            }

        // Any path that did not commit, including the failed-provisioning branch, is rolled back
        // here.
        try { if (getDataBase().isUserTransaction()) { getDataBase().rollbackTransaction(); } }
        catch (tcDataAccessException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToUser", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred rolling back transaction to link a reconciliation event to a user."}, new String[] { }, e);
                ae.finishTransaction(false, getDataBase());
                return;
            }
        catch (tcClientDataAccessException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToUser", e.getMessage()), e);
                handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred rolling back transaction to link a reconciliation event to a user."}, new String[] { }, e);
                ae.finishTransaction(false, getDataBase());
                return;
            }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/linkToUser"));
  
        ae.finishTransaction(true, getDataBase());
    }

}
