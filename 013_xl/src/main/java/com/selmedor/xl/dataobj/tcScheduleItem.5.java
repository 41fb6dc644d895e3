package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.dataobj._tcScheduleItemIntfOperations;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;

public class tcScheduleItem extends tcBusinessObj
    implements _tcScheduleItemIntfOperations
{

    private static Logger logger;
    private static Hashtable ihStatusBucket;
    protected tcSCH ioSCH;
    protected tcOSI ioOSI;
    /**
     * Bucket of the status being saved, compared against the bucket of getCurrentString in
     * checkInvalidStatusChange.
     */
    protected String isStaBucket;
    /**
     * Off by default; addUndoMilestones does nothing until this is true.
     */
    private boolean ibAddUndoMilestones = false;
    private boolean ibUpdateMilestonesToCancelled = true;
    private boolean ibUpdateMilestonesToSuspended = true;
    private boolean ibReactivateMilestones = true;
    private boolean ibCheckParent = true;
    /**
     * Cleared on the child items created for undo and recovery milestones.
     */
    private boolean ibCheckSysValForInsert = true;
    private boolean ibReconciliationEvent = false;
    /**
     * When set and not blank, it is copied as req_key onto each undo milestone created.
     */
    private String isCancellingRequestKey = null;

    protected void addUndoMilestones()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/addUndoMilestones"));
        // The flag defaults to false, so nothing happens unless it has been turned on.
        // Reconciliation events never add undo milestones.
        if(!ibAddUndoMilestones)
            return;
        if(ibReconciliationEvent)
            return;
        try
        {
            tcDataSet loUndoMil = new tcDataSet();
            String lsOSIMil = ioOSI.getSqlText("mil_key");
            String lsOSIOCM = ioOSI.getSqlText("orc_key");
            StringBuffer loQuery = new StringBuffer();
            // Picks the undo milestones linked to this milestone through unm. A milestone already
            // on the same orc_key is skipped unless its mil_create_multiple is set; '0' or null
            // counts as single-use. Rows come in mil_sequence order, so children are saved in that
            // order.
            loQuery.append("select unm_undo_mil_key, mil_sequence from unm unm, mil mil where mil.mil_key=unm.unm_undo_mil_key and unm.mil_key=").append(lsOSIMil).append(" and unm_undo_mil_key not in ").append("(select mil.mil_key from mil mil, osi osi where ").append("osi.mil_key=mil.mil_key and (mil_create_multiple='0' or ").append("mil_create_multiple is null) and osi.orc_key=").append(lsOSIOCM).append(") order by mil_sequence");
            loUndoMil.setQuery(getDataBase(), loQuery.toString());
            loUndoMil.executeQuery();
            AuditEngine loAuditEngine = AuditEngine.getAuditEngine(getDataBase());
            for(int i = 0; i < loUndoMil.getRowCount(); i++)
            {
                loUndoMil.goToRow(i);
                tcScheduleItem loNextOSI = new tcScheduleItem(this, "", ioOSI.getString("orc_key"), loUndoMil.getString("unm_undo_mil_key"), new byte[0], new byte[0]);
                loNextOSI.addErrorReceiver(this);
                loNextOSI.dontCheckSysValForInsert();
                // A blank cancelling request key is treated like null and not copied.
                if(isCancellingRequestKey != null && !isCancellingRequestKey.trim().equals(""))
                    loNextOSI.setString("req_key", isCancellingRequestKey);
                // The receiver is removed before save, so save errors are copied over explicitly
                // below.
                loNextOSI.removeErrorReceiver(this);
                // The audit reason covers only this child save. getUser must parse as a long, or
                // the NumberFormatException ends the loop in the catch below.
                loAuditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
                boolean lbSaved = loNextOSI.save();
                loAuditEngine.popReason();
                if(!lbSaved)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/addUndoMilestones", "Error while enabling Process"));
                    tcError loErrors[] = loNextOSI.getErrors();
                    for(int j = 0; j < loErrors.length; j++)
                        addError(loErrors[j]);

                }
            }

        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/addUndoMilestones", e.getMessage()), e);
            handleError("DOBJ.SCHTM_UNDO_INSERT_FAILED", e);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/addUndoMilestones"));
    }

    protected void addRecoveryMilestones()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/addRecoveryMilestones"));
        // Recovery milestones are added only when sch_status is being set to R while
        // getCurrentString still gives P.
        if(!ioSCH.getString("sch_status").equals("R"))
            return;
        if(!ioSCH.getCurrentString("sch_status").equals("P"))
            return;
        tcDataSet loRecoveryMil;
        String lsOSIMil;
        String lsOSIOCM;
        try
        {
            loRecoveryMil = new tcDataSet();
            lsOSIMil = ioOSI.getSqlText("mil_key");
            lsOSIOCM = ioOSI.getSqlText("orc_key");
            StringBuffer loQuery = new StringBuffer();
            // Same selection as the undo query, but through rvm: recovery milestones not already
            // on this orc_key unless they may repeat, in mil_sequence order.
            loQuery.append("select rvm_recovery_mil_key, mil_sequence from rvm rvm, mil mil where rvm.mil_key=").append(lsOSIMil).append(" and mil.mil_key=rvm.rvm_recovery_mil_key and rvm_recovery_mil_key ").append("not in (select mil.mil_key from mil mil, osi osi where ").append("osi.mil_key=mil.mil_key and (mil_create_multiple='0' or ").append("mil_create_multiple is null) and osi.orc_key=").append(lsOSIOCM).append(") order by mil_sequence");
            loRecoveryMil.setQuery(getDataBase(), loQuery.toString());
            loRecoveryMil.executeQuery();
            AuditEngine loAuditEngine = AuditEngine.getAuditEngine(getDataBase());
            for(int i = 0; i < loRecoveryMil.getRowCount(); i++)
            {
                loRecoveryMil.goToRow(i);
                tcScheduleItem loNextOSI = new tcScheduleItem(this, "", ioOSI.getString("orc_key"), loRecoveryMil.getString("rvm_recovery_mil_key"), new byte[0], new byte[0]);
                // Unlike the undo path, the receiver stays attached through save, so save errors
                // reach this object directly.
                loNextOSI.addErrorReceiver(this);
                loNextOSI.dontCheckSysValForInsert();
                // The request key is copied only when this item has one.
                if(!isNull("req_key"))
                    loNextOSI.setString("req_key", getString("req_key"));
                // Links each recovery milestone back to this schedule row.
                // calculateRecoveredStatus counts recovery milestones by this column.
                loNextOSI.setString("osi_recovery_for", ioSCH.getString("sch_key"));
                loAuditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
                loNextOSI.save();
                loAuditEngine.popReason();
                loNextOSI.removeErrorReceiver(this);
            }

        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/addRecoveryMilestones", e.getMessage()), e);
            handleError("DOBJ.SCHTM_RECOVERY_INSERT_FAILED", e);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/addRecoveryMilestones"));
    }

    /**
     * Returns true only when one of the rules below has rejected the change and reported it
     * through handleError.
     */
    protected boolean checkInvalidStatusChange()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkInvalidStatusChange"));
        boolean lbErrorTriggered = false;
        // Buckets from getStatusBucket are trimmed and upper-cased, so the exact equals checks
        // below compare against upper-case names. An unknown status maps to "".
        String lsCurJpeStaBucket = getStatusBucket(ioSCH.getCurrentString("sch_status"));
        // Staying in the same bucket is never an invalid change.
        if(isStaBucket.equalsIgnoreCase(lsCurJpeStaBucket))
            return false;
        // A suspended item may move only to a PENDING or WAITING bucket. This runs before the
        // CANCELLED pass-through below, so cancelling a suspended item is refused here.
        if(lsCurJpeStaBucket.equals("SUSPENDED") && !isStaBucket.equals("PENDING") && !isStaBucket.equals("WAITING"))
        {
            handleError("DOBJ.SCHTM_INVALID_SUSPENDED_CHANGE");
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("InvalidSuspendedChange", "tcScheduleItem/checkInvalidStatusChange"));
            lbErrorTriggered = true;
            return lbErrorTriggered;
        }
        // Apart from the suspended rule, a move into CANCELLED is always accepted; the checks
        // below never see it.
        if(isStaBucket.equals("CANCELLED"))
            return false;
        try
        {
            // COMPLETED and CANCELLED are final: any move out of them is refused.
            if(lsCurJpeStaBucket.equals("COMPLETED") && !isStaBucket.equals("COMPLETED"))
            {
                handleError("DOBJ.SCHTM_INVALID_COMPLETED_CHANGE");
                if(logger.isErrorEnabled())
                    logger.error(LoggerMessages.getMessage("InvalidCompletedChange", "tcScheduleItem/checkInvalidStatusChange"));
                lbErrorTriggered = true;
                return lbErrorTriggered;
            }
            if(lsCurJpeStaBucket.equals("CANCELLED") && !isStaBucket.equals("CANCELLED"))
            {
                handleError("DOBJ.SCHTM_INVALID_CANCELLED_CHANGE");
                if(logger.isErrorEnabled())
                    logger.error(LoggerMessages.getMessage("InvalidCancelledChange", "tcScheduleItem/checkInvalidStatusChange"));
                lbErrorTriggered = true;
                return lbErrorTriggered;
            }
            if(lsCurJpeStaBucket.equals("REJECTED") && !isStaBucket.equals("COMPLETED"))
            {
                handleError("DOBJ.SCHTM_INVALID_REJECTION_CHANGE");
                if(logger.isErrorEnabled())
                    logger.error(LoggerMessages.getMessage("InvalidRejectionChange", "tcScheduleItem/checkInvalidStatusChange"));
                lbErrorTriggered = true;
                return lbErrorTriggered;
            }
            // A REJECTED item may become COMPLETED only when the new status has sta_success equal
            // to "0" in sta.
            if(lsCurJpeStaBucket.equals("REJECTED") && isStaBucket.equals("COMPLETED"))
            {
                tcDataSet loSTA = new tcDataSet();
                loSTA.setQuery(getDataBase(), "select sta_success from sta where sta_status=" + ioSCH.getSqlText("sch_status"));
                loSTA.executeQuery();
                if(!loSTA.getString("sta_success").equals("0"))
                {
                    handleError("DOBJ.SCHTM_INVALID_REJECTION_CHANGE");
                    if(logger.isErrorEnabled())
                        logger.error(LoggerMessages.getMessage("RejectionChangeNotValid", "tcScheduleItem/checkInvalidStatusChange"));
                    lbErrorTriggered = true;
                    return lbErrorTriggered;
                }
            } else
            if(lsCurJpeStaBucket.equals("REJECTED"))
            {
                tcDataSet loPKG = new tcDataSet();
                loPKG.setQuery(getDataBase(), "select pkg.pkg_type from  pkg pkg where pkg_key=" + ioOSI.getSqlText("pkg_key"));
                loPKG.executeQuery();
                if(loPKG.getString("pkg_type").equalsIgnoreCase("Approval"))
                {
                    handleError("DOBJ.SCHTM_INVALID_REJECTION_CHANGE");
                    if(logger.isErrorEnabled())
                        logger.error(LoggerMessages.getMessage("RejectionChangeIsNotValid", "tcScheduleItem/checkInvalidStatusChange"));
                    lbErrorTriggered = true;
                    return lbErrorTriggered;
                }
            }
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkInvalidStatusChange", e.getMessage()), e);
            handleError("DOBJ.SCHTM_INVALID_STATUS_CHECK_FAILED", new String[] {
                lsCurJpeStaBucket, isStaBucket
            }, new String[0], e);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkInvalidStatusChange"));
        return lbErrorTriggered;
    }

    /**
     * Marks this schedule row UC once every recovery milestone pointing at it sits in the
     * COMPLETED bucket, if the milestone allows that.
     */
    public void calculateRecoveredStatus()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/calculateRecoveredStatus"));
        tcDataSet loMil;
        try
        {
            loMil = new tcDataSet();
            StringBuffer loQuery = new StringBuffer();
            loQuery.append("select mil_comp_on_rec from mil where mil_key=").append(ioOSI.getSqlText("mil_key"));
            loMil.setQuery(getDataBase(), loQuery.toString());
            loMil.executeQuery();
            if(loMil.isEmpty())
            {
                handleError("DOBJ.SCHTM_NO_MIL", new String[] {
                    ioOSI.getString("mil_key")
                }, new String[0]);
                if(logger.isErrorEnabled())
                    logger.error(LoggerMessages.getMessage("NoMilestoneInformation", "tcScheduleItem/calculateRecoveredStatus"));
            }
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/calculateRecoveredStatus", e.getMessage()), e);
            handleError("DOBJ.SCHTM_MIL_QUERY_FAILED", new String[] {
                ioOSI.getString("mil_key")
            }, new String[0], e);
            return;
        }
        String lsCompOnRec;
        try
        {
            lsCompOnRec = loMil.getString("mil_comp_on_rec");
            // A null or "0" flag means this milestone is not completed when its recoveries finish.
            if(lsCompOnRec == null || lsCompOnRec.equals("0"))
                return;
            tcDataSet loRecoveriesMil = new tcDataSet();
            StringBuffer loQuery = new StringBuffer();
            // Counts the recovery milestones of this schedule row per status bucket.
            loQuery.append("select sta_bucket, count(*) as counter from sch sch, osi osi, sta sta where sch.sch_key = osi.sch_key and sch.sch_status = sta.sta_status and osi.osi_recovery_for=").append(ioSCH.getSqlText("sch_key")).append(" group by sta_bucket");
            loRecoveriesMil.setQuery(getDataBase(), loQuery.toString());
            loRecoveriesMil.executeQuery();
            // With no recovery milestones the status is left unchanged.
            if(loRecoveriesMil.isEmpty())
                return;
            boolean lbAllCompleted = true;
            // All are done only when every bucket with a count above zero is COMPLETED. For
            // example, COMPLETED 3 and PENDING 1 leave this false, while COMPLETED 4 alone leaves
            // it true.
            for(int i = 0; i < loRecoveriesMil.getRowCount(); i++)
            {
                loRecoveriesMil.goToRow(i);
                String lsStaBucket = loRecoveriesMil.getString("sta_bucket");
                int liCounter = loRecoveriesMil.getInt("counter");
                if(!lsStaBucket.equalsIgnoreCase("COMPLETED") && liCounter > 0)
                    lbAllCompleted = false;
            }

            if(lbAllCompleted)
            {
                // Reuses this row's sch_key and both row versions, so the status update applies to
                // the same schedule row.
                tcScheduleItem loPendingSCH = new tcScheduleItem(this, ioSCH.getString("sch_key"), ioOSI.getString("orc_key"), ioOSI.getString("mil_key"), ioSCH.getByteArray("sch_rowver"), ioOSI.getByteArray("osi_rowver"));
                loPendingSCH.setString("sch_status", "UC");
                AuditEngine loAuditEngine = AuditEngine.getAuditEngine(getDataBase());
                loAuditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
                loPendingSCH.save();
                loAuditEngine.popReason();
            }
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/calculateRecoveredStatus", e.getMessage()), e);
            handleError("DOBJ.SCHTM_RECOVERED_STATUS_FAILED", e);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/calculateRecoveredStatus"));
    }

    protected String getStatusBucket(String value)
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getStatusBucket"));
        // The status-to-bucket map is loaded once and shared by all instances
        if(ihStatusBucket.isEmpty())
            try
            {
                String lsKey = "SELECT sta_status, sta_bucket FROM sta";
                String lsBucketId = "ProcessDefinition";
                // The sta rows come through the shared query cache under the ProcessDefinition
                // bucket, keyed by the query text.
                tcDataSet loSTA = CacheUtil.getSetCachedQuery(getDataBase(), lsKey, lsKey, lsBucketId);
                int liRowCount = loSTA.getRowCount();
                for(int i = 0; i < liRowCount; i++)
                {
                    loSTA.goToRow(i);
                    // Buckets are normalised here so callers can compare with upper-case names.
                    ihStatusBucket.put(loSTA.getString("sta_status"), loSTA.getString("sta_bucket").trim().toUpperCase());
                }

            }
            catch(Exception e)
            {
                if(logger.isErrorEnabled())
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getStatusBucket", e.getMessage()), e);
                handleError("DOBJ.SCHTM_STATUS_READ_FAILED", new String[] {
                    value
                }, new String[0], e);
                return "";
            }
        // Unknown statuses, and a failed load, both yield "" rather than null.
        if((String)ihStatusBucket.get(value) == null)
            return "";
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getStatusBucket"));
        return (String)ihStatusBucket.get(value);
    }

    protected boolean isPendingCancelledSupported()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/isPendingCancelledSupported"));
        try
        {
            String lsReadValue = tcServerProperties.getValue("XL.PendingCancelled", "");
            // Only the value TRUE, in any case, turns the feature on. A missing property reads as
            // "" and gives false.
            return lsReadValue.equalsIgnoreCase("TRUE");
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/isPendingCancelledSupported", e.getMessage()), e);
            handleError("DOBJ.SCHTM_DETERMINE_PENDING_CANCELLED", e);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/isPendingCancelledSupported"));
        // Reached only when reading the property threw, so a failed read reports pending-cancelled
        // as supported.
        return true;
    }

    protected String getSuspensionProcessType()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getSuspensionProcessType"));
        try
        {
            // A missing property gives ALL, as does a failed read through the fallback below.
            return tcServerProperties.getValue("XL.SuspensionProcess", "ALL");
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getSuspensionProcessType", e.getMessage()), e);
            handleError("DOBJ.SCHTM_DETERMINE_SUSPENSION_PROCESS_TYPE_FAILED", e);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getSuspensionProcessType"));
        return "ALL";
    }

    protected String getCancellationProcessType()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getCancellationProcessType"));
        try
        {
            // A missing property gives ALL, as does a failed read through the fallback below.
            return tcServerProperties.getValue("XL.CancellationProcess", "ALL");
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getCancellationProcessType", e.getMessage()), e);
            handleError("DOBJ.SCHTM_DETERMINE_CANCELLATION_PROCESS_TYPE_FAILED", e);
        }
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getCancellationProcessType"));
        return "ALL";
    }

    /**
     * Each dont method turns off a check or cascade that is on by default; none of them can turn
     * it back on.
     */
    public void dontCheckParent()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/dontCheckParent"));
        ibCheckParent = false;
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/dontCheckParent"));
    }

    public void dontCheckSysValForInsert()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/dontCheckSysValForInsert"));
        ibCheckSysValForInsert = false;
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/dontCheckSysValForInsert"));
    }

    public void dontCancelOtherSch()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/dontCancelOtherSch"));
        ibUpdateMilestonesToCancelled = false;
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/dontCancelOtherSch"));
    }

    public void dontReactivateOtherSch()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/dontReactivateOtherSch"));
        ibReactivateMilestones = false;
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/dontReactivateOtherSch"));
    }

    public void dontSuspendOtherSch()
    {
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/dontSuspendOtherSch"));
        ibUpdateMilestonesToSuspended = false;
        if(logger.isDebugEnabled())
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/dontSuspendOtherSch"));
    }

    /**
     * Runs once per class load; every instance shares one logger and one status-bucket map.
     */
    static 
    {
        logger = Logger.getLogger("Xellerate.Server");
        ihStatusBucket = new Hashtable();
    }
}
