package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.cache.ThreadLocalCache;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataobj._tcScheduleItemIntfOperations;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Iterator;
import java.util.Vector;

/**
 * Schedule item data object. Its helpers fire the milestone's event when the item enters status P,
 * and carry a status change on to the instance behind the owning order.
 */
public class tcScheduleItem extends tcBusinessObj
    implements _tcScheduleItemIntfOperations
{

    // Variables declared
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    protected tcSCH ioSCH;
    protected tcOSI ioOSI;
    protected String isMilKey;
    private boolean ibReconciliationEvent = false;
    private tcOIIntf ioOIObj = null;
    /**
     * The whole email definition table is loaded and cached under "EmailDefinition", then scanned
     * in memory.
     */
    private static String qEmailDefinitions = "select emd.emd_key, emd.emd_name, emd.emd_type, emd.emd_status from emd";

    private void runMilestoneEvent()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/runMilestoneEvent"));
        // Reconciliation-driven saves never fire milestone events.
        if(ibReconciliationEvent)
            return;
        String statusText = "";
        String eventName = "";
        try
        {
            String milKey = isMilKey;
            String currentStatus = getCurrentString("sch_status");
            String newStatus = getString("sch_status");
            // A blank or null milestone key falls back to the milestone of the linked OSI row.
            if(milKey == null || milKey.trim().equals(""))
                milKey = ioOSI.getString("mil_key");
            // The event fires only on a transition into P. An item already in P, or saved again in
            // P, does not fire it again.
            if(newStatus.equals("P") && !currentStatus.equals("P"))
            {
                String eventQuery = (new StringBuffer()).append("select evt.evt_key, evt.evt_name, evt.evt_package, mil.mil_name from mil mil, evt evt where evt.evt_key = mil.evt_key and mil.mil_key=").append(milKey).toString();
                tcDataSet eventSet = CacheUtil.getSetCachedQuery(getDataBase(), eventQuery, eventQuery, "ProcessDefinition");
                if(!eventSet.isEmpty())
                {
                    eventName = eventSet.getString("evt_name");
                    // On this return code the item is moved to status R, with a message that the
                    // handler class could not be found.
                    if(runEvent(eventSet, false) == 12245939)
                    {
                        String reason = (new StringBuffer()).append("The class file for event handler/adapter \"").append(eventName).append("\" could not be found.").toString();
                        updateCurrentStatus("R", reason);
                    }
                }
            }
        }
        catch(Exception exception)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/runMilestoneEvent", exception.getMessage()), exception);
            // eventName is still empty when the failure happens before the event row is read.
            String reason = (new StringBuffer()).append("Runtime error: Event Handler \"").append(eventName).append("\"").toString();
            updateCurrentStatus("R", reason);
            handleError("DOBJ.SCHTM_RUN_EVENT_FAILED", exception);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/runMilestoneEvent"));
    }

    private void updateCurrentStatus(String status, String reason)
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/updateCurrentStatus"));
        // The status is written through a separate item built from this item's key and row
        // versions. Other values pending on this object are therefore not saved with it.
        tcScheduleItem scheduleItem = new tcScheduleItem(this, getString("sch_key"), "", "", getByteArray("sch_rowver"), getByteArray("osi_rowver"));
        scheduleItem.setString("sch_status", status);
        scheduleItem.setString("sch_reason", reason);
        if(ioOIObj != null)
            scheduleItem.setOIObj(ioOIObj);
        AuditEngine auditengine = AuditEngine.getAuditEngine(getDataBase());
        try
        {
            // The database user must parse as a long. If pushing the reason fails, the error is
            // handled, and the save still runs.
            auditengine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
        }
        catch(Exception exception)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/updateCurrentStatus", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", exception);
        }
        scheduleItem.save();
        // popReason must follow the save so that the reason pushed above covers only this update.
        auditengine.popReason();
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/updateCurrentStatus"));
    }

    /**
     * Runs a parameterized query with every parameter bound as a string from index 1, optionally
     * through the per-thread cache.
     */
    private tcDataSet execCacheQuery(String query, Vector params, boolean useCache)
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/execCacheQuery"));
        tcDataSet resultSet = null;
        try
        {
            if(query != null && params != null)
            {
                String cacheKey = null;
                tcDataSetData cachedData = null;
                Object obj = null;
                ThreadLocalCache threadlocalcache = null;
                if(useCache)
                {
                    threadlocalcache = ThreadLocalCache.getInstance();
                    if(threadlocalcache != null)
                    {
                        // The cache key is the query text followed by all parameter values
                        StringBuffer keyBuffer = new StringBuffer(query);
                        String param;
                        // Parameters are appended directly after the query with no separator
                        // between them.
                        for(Iterator iterator = params.iterator(); iterator.hasNext(); keyBuffer.append(param))
                            param = (String)iterator.next();

                        cacheKey = keyBuffer.toString();
                        keyBuffer.setLength(0);
                        cachedData = (tcDataSetData)threadlocalcache.get(cacheKey);
                    }
                }
                // A cache miss, or caching turned off or unavailable, leaves cachedData null and
                // queries the database.
                if(cachedData == null)
                {
                    PreparedStatementUtil preparedstatementutil = new PreparedStatementUtil();
                    preparedstatementutil.setStatement(getDataBase(), query);
                    int i = 1;
                    String param;
                    for(Iterator iterator1 = params.iterator(); iterator1.hasNext(); preparedstatementutil.setString(i++, param))
                        param = (String)iterator1.next();

                    preparedstatementutil.execute();
                    tcDataSet queriedSet = preparedstatementutil.getDataSet();
                    // Only non-empty results are cached, so a query that returns no rows goes to
                    // the database on every call in the thread.
                    if(useCache && threadlocalcache != null && queriedSet.getRowCount() != 0)
                    {
                        // The returned set wraps the cached copy, not the set that was queried.
                        threadlocalcache.put(cacheKey, queriedSet.copyData());
                        resultSet = new tcDataSet((tcDataSetData)threadlocalcache.get(cacheKey));
                    } else
                    {
                        resultSet = queriedSet;
                    }
                } else
                {
                    resultSet = new tcDataSet(cachedData);
                }
                resultSet.setDataBase(getDataBase());
            }
        }
        catch(Exception exception)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/execCacheQuery", exception.getMessage()), exception);
        }
        finally
        {
            if(logger.isDebugEnabled())
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/execCacheQuery"));
        }
        // Null when the query or the parameters are null, and null on any exception, which is only
        // logged. Callers that read the result straight away will then throw.
        return resultSet;
    }

    /**
     * Maps the new schedule status to an instance status through the milestone's status mapping.
     * It then writes that status to the user, organization, object or request row of the order,
     * with orc_target 0 to 3 choosing which. Errors are logged and not rethrown.
     */
    private void updateObjectInstanceStatus()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/updateObjectInstanceStatus"));
        try
        {
            // Nothing propagates unless the status value actually changes in this save.
            if(getString("sch_status").equals(getCurrentString("sch_status")))
                return;
            String orcKey = ioOSI.getString("orc_key");
            boolean searching = true;
            tcDataSet orderSet = null;
            Vector vector = new Vector();
            // Walk up the parent orders until the order to update is found
            while(searching)
            {
                vector.add(orcKey);
                // The order query has two placeholders, and both take the current order key, so
                // the key is added twice.
                vector.add(orcKey);
                orderSet = execCacheQuery("select orc.orc_target, orc.orc_parent_key, pkg.pkg_name from orc orc left outer join orc parorc on parorc.orc_key=orc.orc_parent_key  and orc.orc_key=? left outer join pkg pkg on parorc.pkg_key=pkg.pkg_key where orc.orc_key=?", vector, true);
                vector.clear();
                if(orderSet.isNull("orc_parent_key"))
                {
                    searching = false;
                } else
                {
                    String parentKey = orderSet.getString("orc_parent_key");
                    if(parentKey == null || parentKey.trim().equals(""))
                    {
                        searching = false;
                    } else
                    {
                        String parentPkgName = orderSet.getString("pkg_name");
                        vector.add(orcKey);
                        tcDataSet pkgSet = execCacheQuery("select pkg_name from tos, pkg, orc where tos.pkg_key=pkg.pkg_key and tos.tos_key=orc.tos_key and orc.orc_key=?", vector, true);
                        vector.clear();
                        // If the current order's package is "Xellerate User", the walk always
                        // moves to the parent. Otherwise it stops at the current order when the
                        // parent's package is "User", and moves up for any other parent.
                        if(pkgSet.getString("pkg_name").equals("Xellerate User"))
                            orcKey = parentKey;
                        else
                        if(parentPkgName.equalsIgnoreCase("User"))
                            searching = false;
                        else
                            orcKey = parentKey;
                    }
                }
            }

            // orderSet is the row of the order where the walk stopped.
            if(orderSet.getInt("orc_target") == 0)
            {
                vector.add(orcKey);
                tcDataSet userInstanceSet = execCacheQuery("select oiu.oiu_key,oiu_rowver,oiu.ost_key, oiu.usr_key, usr.usr_status from oiu oiu, usr usr where oiu.usr_key=usr.usr_key and oiu.orc_key=?", vector, true);
                vector.clear();
                // The milestone key and the new status are inlined as SQL text, and the result is
                // cached under "ProcessDefinition" with the query text as its key.
                String statusQuery = (new StringBuffer()).append("select mst.ost_key, ost_status from mst mst, sta sta, ost ost where mst.mil_key=").append(ioOSI.getSqlText("mil_key")).append(" and mst.sta_key=sta.sta_key and sta.sta_status=").append(ioSCH.getSqlText("sch_status")).append(" and mst.ost_key=ost.ost_key").toString();
                tcDataSet statusSet = CacheUtil.getSetCachedQuery(getDataBase(), statusQuery, statusQuery, "ProcessDefinition");
                if(statusSet.isEmpty())
                    return;
                // A mapped status of "None" revokes the user instance for user orders. The other
                // targets simply stop.
                if(statusSet.getString("ost_status").equalsIgnoreCase("None"))
                {
                    updateStatusToRevoke(userInstanceSet);
                    return;
                }
                // The initial status key is handed to the OI object even when a user instance row
                // exists and is updated below.
                if(ioOIObj != null)
                    ioOIObj.setInitialOstKey(statusSet.getString("ost_key"));
                if(!userInstanceSet.isEmpty())
                {
                    // The row version read with the instance is passed in, so the save is checked
                    // against that version.
                    tcOIU userInstance = new tcOIU(this, userInstanceSet.getString("oiu_key"), userInstanceSet.getByteArray("oiu_rowver"));
                    userInstance.setString("ost_key", statusSet.getString("ost_key"));
                    AuditEngine auditengine = AuditEngine.getAuditEngine(getDataBase());
                    // User instance saves are audited under the "Manual" reason. The other targets
                    // save without pushing a reason.
                    auditengine.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
                    userInstance.save();
                    auditengine.popReason();
                }
            } else
            if(orderSet.getInt("orc_target") == 1)
            {
                // Organization orders take the mapped status key only when an oio row exists for
                // the order.
                String statusQuery = (new StringBuffer()).append("select mst.ost_key, ost_status from mst mst, sta sta, ost ost where mst.mil_key=").append(ioOSI.getSqlText("mil_key")).append(" and mst.sta_key=sta.sta_key and sta.sta_status=").append(ioSCH.getSqlText("sch_status")).append(" and mst.ost_key=ost.ost_key").toString();
                tcDataSet statusSet = CacheUtil.getSetCachedQuery(getDataBase(), statusQuery, statusQuery, "ProcessDefinition");
                if(statusSet.isEmpty())
                    return;
                if(statusSet.getString("ost_status").equalsIgnoreCase("None"))
                    return;
                if(ioOIObj != null)
                    ioOIObj.setInitialOstKey(statusSet.getString("ost_key"));
                vector.add(orcKey);
                tcDataSet orgInstanceSet = execCacheQuery("select oio.oio_key, oio_rowver from oio oio where oio.orc_key=?", vector, true);
                vector.clear();
                if(!orgInstanceSet.isEmpty())
                {
                    tcOIO orgInstance = new tcOIO(this, orgInstanceSet.getString("oio_key"), orgInstanceSet.getByteArray("oio_rowver"));
                    orgInstance.setString("ost_key", statusSet.getString("ost_key"));
                    orgInstance.save();
                }
            } else
            if(orderSet.getInt("orc_target") == 2)
            {
                vector.add(orcKey);
                tcDataSet objectInstanceSet = execCacheQuery("select obi.obi_key, obi.obi_rowver from obi obi where obi.orc_key=?", vector, true);
                vector.clear();
                String statusQuery = (new StringBuffer()).append("select mst.ost_key, ost_status from mst mst, sta sta, ost ost where mst.mil_key=").append(ioOSI.getSqlText("mil_key")).append(" and mst.sta_key=sta.sta_key and sta.sta_status=").append(ioSCH.getSqlText("sch_status")).append(" and mst.ost_key=ost.ost_key").toString();
                tcDataSet statusSet = CacheUtil.getSetCachedQuery(getDataBase(), statusQuery, statusQuery, "ProcessDefinition");
                // For statuses C, UT, UC and MC on a milestone named 'Provide Information', the
                // object status is restored from the newest request history entry that is not
                // 'Provide Information'. This happens only once no task for that milestone on the
                // order is still P or PX. The branch always returns, so the mapped status below is
                // not applied.
                if(ioSCH.getString("sch_status").equals("C") || ioSCH.getString("sch_status").equals("UT") || ioSCH.getString("sch_status").equals("UC") || ioSCH.getString("sch_status").equals("MC"))
                {
                    vector.add(ioOSI.getSqlText("mil_key"));
                    // This count and the pending-task count skip the thread cache, so they see the
                    // rows as they are now rather than the first result in this thread.
                    tcDataSet milestoneCountSet = execCacheQuery("select count(*) as counter from mil mil where mil_name = 'Provide Information' and mil_key = ?", vector, false);
                    vector.clear();
                    if(milestoneCountSet.getInt("counter") > 0)
                    {
                        vector.add(objectInstanceSet.getSqlText("obi_key"));
                        tcDataSet requestObjectSet = execCacheQuery("select req_key,obj_key from rqo rqo where obi_key = ?", vector, true);
                        vector.clear();
                        if(requestObjectSet.isEmpty())
                            return;
                        vector.add(ioOSI.getSqlText("mil_key"));
                        vector.add(ioOSI.getSqlText("orc_key"));
                        tcDataSet pendingCountSet = execCacheQuery("select count(*) as counter from sch sch,osi osi where sch_status in ('P','PX') and sch.sch_key = osi.sch_key and mil_key = ? and orc_key = ?", vector, false);
                        vector.clear();
                        if(pendingCountSet.getInt("counter") == 0)
                        {
                            vector.add(requestObjectSet.getSqlText("obj_key"));
                            vector.add(requestObjectSet.getSqlText("req_key"));
                            tcDataSet historySet = execCacheQuery("select rqh_status from rqh rqh where rqh_status != 'Provide Information' and obj_key = ? and req_key = ? order by rqh_create desc ", vector, false);
                            vector.clear();
                            tcOBI objectInstance = new tcOBI(this, objectInstanceSet.getString("obi_key"), objectInstanceSet.getByteArray("obi_rowver"));
                            objectInstance.setString("obi_status", historySet.getString("rqh_status"));
                            objectInstance.save();
                        }
                        return;
                    }
                }
                if(statusSet.isEmpty())
                    return;
                if(statusSet.getString("ost_status").equalsIgnoreCase("None"))
                    return;
                if(!objectInstanceSet.isEmpty())
                {
                    tcOBI objectInstance = new tcOBI(this, objectInstanceSet.getString("obi_key"), objectInstanceSet.getByteArray("obi_rowver"));
                    objectInstance.setString("obi_status", statusSet.getString("ost_status"));
                    objectInstance.save();
                } else
                if(ioOIObj != null)
                    ioOIObj.setInitialOstKey(statusSet.getString("ost_key"));
            } else
            if(orderSet.getInt("orc_target") == 3)
            {
                vector.add(orcKey);
                tcDataSet requestSet = execCacheQuery("select req.req_key, req.req_rowver from req req where req.orc_key=?", vector, true);
                vector.clear();
                String statusQuery = (new StringBuffer()).append("select mst.ost_key, ost_status from mst mst, sta sta, ost ost where mst.mil_key=").append(ioOSI.getSqlText("mil_key")).append(" and mst.sta_key=sta.sta_key and sta.sta_status=").append(ioSCH.getSqlText("sch_status")).append(" and mst.ost_key=ost.ost_key").toString();
                tcDataSet statusSet = CacheUtil.getSetCachedQuery(getDataBase(), statusQuery, statusQuery, "ProcessDefinition");
                if(ioSCH.getString("sch_status").equals("C") || ioSCH.getString("sch_status").equals("UT") || ioSCH.getString("sch_status").equals("UC") || ioSCH.getString("sch_status").equals("MC"))
                {
                    vector.add(ioOSI.getSqlText("mil_key"));
                    tcDataSet milestoneCountSet = execCacheQuery("select count(*) as counter from mil mil where mil_name = 'Provide Information' and mil_key = ?", vector, false);
                    vector.clear();
                    if(milestoneCountSet.getInt("counter") > 0)
                    {
                        vector.add(ioOSI.getSqlText("mil_key"));
                        vector.add(ioOSI.getSqlText("orc_key"));
                        tcDataSet pendingCountSet = execCacheQuery("select count(*) as counter from sch sch,osi osi where sch_status in ('P','PX') and sch.sch_key = osi.sch_key and mil_key = ? and orc_key = ?", vector, true);
                        vector.clear();
                        if(pendingCountSet.getInt("counter") == 0)
                        {
                            tcDataSet requestObjectSet = CacheUtil.getSetCachedQuery(getDataBase(), "select obj_key from obj obj where obj_name = 'Request'", "select obj_key from obj obj where obj_name = 'Request'", "ObjectDefinition");
                            // The Request object key is bound twice because the query filters both
                            // rqh.obj_key and ost.obj_key by it.
                            vector.add(requestObjectSet.getSqlText("obj_key"));
                            vector.add(requestObjectSet.getSqlText("obj_key"));
                            vector.add(requestSet.getSqlText("req_key"));
                            tcDataSet historyStatusSet = execCacheQuery("select ost_key from rqh rqh,ost ost where rqh_status != 'Provide Information' and ost.ost_status = rqh.rqh_status and rqh.obj_key = ? and ost.obj_key = ? and req_key = ? order by rqh_create desc", vector, true);
                            vector.clear();
                            tcREQ request = new tcREQ(this, requestSet.getString("req_key"), requestSet.getByteArray("req_rowver"));
                            request.setString("ost_key", historyStatusSet.getString("ost_key"));
                            request.save();
                        }
                        return;
                    }
                }
                if(statusSet.isEmpty())
                    return;
                if(statusSet.getString("ost_status").equalsIgnoreCase("None"))
                    return;
                if(!requestSet.isEmpty())
                {
                    tcREQ request = new tcREQ(this, requestSet.getString("req_key"), requestSet.getByteArray("req_rowver"));
                    request.setString("ost_key", statusSet.getString("ost_key"));
                    request.save();
                } else
                if(ioOIObj != null)
                    ioOIObj.setInitialOstKey(statusSet.getString("ost_key"));
            }
        }
        catch(Exception exception)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/updateObjectInstanceStatus", exception.getMessage()), exception);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/updateObjectInstanceStatus"));
    }

    /**
     * The OI object receives initial status keys and is passed on to the copies used for status
     * updates.
     */
    public void setOIObj(tcOIIntf oiObj)
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/setOIObj"));
        ioOIObj = oiObj;
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/setOIObj"));
    }

    tcOIIntf getOIObj()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getOIObj"));
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getOIObj"));
        return ioOIObj;
    }

    /**
     * When true, runMilestoneEvent returns without doing anything.
     */
    public void setReconciliationEvent(boolean flag)
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/setReconciliationEvent"));
        ibReconciliationEvent = flag;
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/setReconciliationEvent"));
    }

    /**
     * True only when a row matches the key, has status "D" and has a non-null name. A null key or
     * any error gives false.
     */
    protected boolean checkForEmailDefinition(String emailDefinitionKey)
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEmailUtil/checkForEmailDefinition"));
        boolean flag = false;
        try
        {
            if(emailDefinitionKey != null)
            {
                tcDataSet emailDefinitionSet = CacheUtil.getSetCachedQuery(getDataBase(), qEmailDefinitions, qEmailDefinitions, "EmailDefinition");
                int i = 0;
                do
                {
                    // An empty definition set ends the scan at once with false.
                    if(i >= emailDefinitionSet.getRowCount())
                        break;
                    emailDefinitionSet.goToRow(i);
                    if(emailDefinitionSet.getString("emd_key").compareTo(emailDefinitionKey) == 0 && "D".compareTo(emailDefinitionSet.getString("emd_status")) == 0 && emailDefinitionSet.getString("emd_name") != null)
                    {
                        flag = true;
                        break;
                    }
                    i++;
                } while(true);
            }
        }
        catch(Exception exception)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkForEmailDefinition", exception.getMessage()), exception);
            flag = false;
        }
        finally
        {
            if(logger.isDebugEnabled())
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkForEmailDefinition"));
        }
        return flag;
    }
}
