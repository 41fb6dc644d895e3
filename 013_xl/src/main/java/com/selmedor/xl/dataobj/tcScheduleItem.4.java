package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.orb.dataobj._tcScheduleItemIntfOperations;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * Schedule item data object holding one sch row (ioSCH) and its osi row (ioOSI). A status change
 * here is cascaded to other schedule items of the same order, and each such save runs inside an
 * audit reason pushed for the database user.
 */
public class tcScheduleItem extends tcBusinessObj implements _tcScheduleItemIntfOperations {

    // Private members
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    // Protected members
    protected tcSCH ioSCH;
    protected tcOSI ioOSI;
    protected tcDataSet ioMilestoneInformation;
    /**
     * Bucket of the status being saved. checkChangedToCancelled and checkPendingCancelled set it;
     * checkSuspended, checkCancelled and checkReactivated compare it with the stored bucket.
     */
    protected String isStaBucket;

    private boolean ibAddUndoMilestones = false;
    /**
     * The three cascade switches start on, so by default suspend, cancel and reactivate all spread
     * to other items of the order.
     */
    private boolean ibUpdateMilestonesToCancelled = true;
    private boolean ibUpdateMilestonesToSuspended = true;
    private boolean ibReactivateMilestones = true;
    private boolean ibPendingCancelled = true;

    // -------------------------------------------------------------------------
    // Protected methods
    // -------------------------------------------------------------------------
    protected void checkChildren()
    {
        // Pushes a status change to the items whose milestone depends on this one within the same
        // order (dep.dep_key is this mil_key, same orc_key). It also moves their projected start
        // to this item's projected end.
        if(logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkChildren"));
        }
        //First determine if anything has changed.
        String lsCurStatus = ioSCH.getString("sch_status");
        String lsOrigStatus = ioSCH.getOriginalSchStatus();

        // Both sides are trimmed, so values differing only by padding count as unchanged and
        // nothing cascades.
        if (lsCurStatus.trim().equals(lsOrigStatus.trim()))
        {
            return;
        }
        try
        {
            String lsCurStatBucket = getStatusBucket(lsCurStatus);

            // Completed changes are handled separately and return early, so neither the dependent
            // status updates nor the projected date update below run for them.
            if(lsCurStatBucket.equals("COMPLETED"))
            {
                checkChildrenIfCompleted();
                return;
            }

            // First check if the projected start dates need updating
            boolean lbPSDatesChanged = false;
            // A differing projected end moves every dependent's projected start to the new end,
            // whatever that dependent's status.
            if (ioSCH.getCurrentLong("sch_proj_end") != ioSCH.getLong("sch_proj_end")) {
                lbPSDatesChanged = true;
            }


            PreparedStatementUtil psu = new PreparedStatementUtil();
            StringBuffer sb = new StringBuffer();
            sb.append("select s1.sch_key, s1.sch_rowver, o.osi_rowver, sta_bucket ");
            sb.append("from osi o, sch s1, dep d, sta s ");
            sb.append("where s.sta_status = s1.sch_status and o.sch_key = s1.sch_key and ");
            sb.append("o.mil_key = d.mil_key and d.dep_key=?");
            sb.append(" and o.orc_key=?");

            psu.setStatement(getDataBase(),sb.toString());
            // Set Milestone Key
            psu.setLong(1, ioOSI.getLong("mil_key"));
            // Set Order Catalog Key
            psu.setLong(2, ioOSI.getLong("orc_key"));
            psu.execute();

            tcDataSet lrds;
            lrds = psu.getDataSet();

            if (!lrds.isEmpty())
            {
                getStatusBucket(lsOrigStatus);
                tcScheduleItem loSch = null;
                for (int i=0; i < lrds.getRowCount(); i++) {
                    lrds.goToRow(i);

                    // Trimmed and uppercased so table values such as 'Pending' match the uppercase
                    // constants compared below.
                    String lsChStatusBucket = lrds.getString("sta_bucket").trim().toUpperCase();

                    // Compare Incoming Status with Child Status
                    if ((lsCurStatBucket.equals("WAITING")) || (lsCurStatBucket.equals("PENDING"))) {
                        if (lsChStatusBucket.equals("PENDING")) {
                            if (loSch == null) { //only create a new instance if needed
                                loSch = new tcScheduleItem(this,lrds.getString("sch_key"),"","", lrds.getByteArray("sch_rowver"),lrds.getByteArray("osi_rowver"));
                                loSch.setString("sch_status", "W");
                            } else {
                                loSch.setString("sch_status", "W");
                            }
                        }
                    } else if (lsCurStatBucket.equals("CANCELLED") && ibUpdateMilestonesToCancelled == true) {
                        // Every dependent not already cancelled is cancelled, whatever its current
                        // bucket.
                        if (!lsChStatusBucket.equals("CANCELLED")) {
                            if (loSch == null) { //only create a new instance if needed
                                loSch = new tcScheduleItem(this,lrds.getString("sch_key"),"","",lrds.getByteArray("sch_rowver"),lrds.getByteArray("osi_rowver"));
                                loSch.setString("sch_status", "X");
                            } else {
                                loSch.setString("sch_status", "X");
                            }
                            loSch.dontCancelOtherSch();
                        }
                    } else if (lsCurStatBucket.equals("SUSPENDED") && ibUpdateMilestonesToSuspended == true) {
                        if ((lsChStatusBucket.equals("PENDING")) || (lsChStatusBucket.equals("WAITING"))) {
                            if (loSch == null) { //only create a new instance if needed
                                loSch = new tcScheduleItem(this,lrds.getString("sch_key"),"","",lrds.getByteArray("sch_rowver"),lrds.getByteArray("osi_rowver"));
                                loSch.setString("sch_status", "S");
                            } else {
                                loSch.setString("sch_status", "S");
                            }
                            loSch.dontSuspendOtherSch();
                        }
                    }

                    // Uses the same instance as the status branch above, so one save carries both
                    // the status and the date change.
                    if (lbPSDatesChanged) {
                        if (loSch == null) {
                            loSch = new tcScheduleItem(this,lrds.getString("sch_key"),"","",lrds.getByteArray("sch_rowver"),lrds.getByteArray("osi_rowver"));
                            loSch.setLong("sch_proj_start",ioSCH.getLong("sch_proj_end"));
                        } else {
                            loSch.setLong("sch_proj_start",ioSCH.getLong("sch_proj_end"));
                        }
                    }

                    // A row is saved only if a status or date change was made on it.
                    if (loSch != null) {
                        //we have created a Schedule Item we need to Update
                        AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
                        // The audit reason needs the database user as a number. A non-numeric user
                        // throws here, and the catch below reports it through handleError.
                        ae.pushReason("Data Object", Long.parseLong(this.getDataBase().getUser()));
                        loSch.save();
                        ae.popReason();
                    }
                    // Cleared after every row so the next row builds a new item for its own
                    // sch_key; if it were kept, the next row's status and date changes would go
                    // onto the previous row's item.
                    loSch = null;
                }
            }
        }
        catch(Exception e)
        {
            if(logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkChildren", e.getMessage()), e);
            }
            handleError("DOBJ.SCHTM_CHECK_CHILD_FAILED", e);
        }
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkChildren"));
        }
        return;
    }
    /**
     * Recalculates the status of the item this one is a recovery for.
     */
    protected void checkRecoveredItem()
    {
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkRecoveredItem"));
        }

        String lsRecoveredOITKey = ioOSI.getString("osi_recovery_for");

        // Only an item that is a recovery for another item has work here, and only when its status
        // is changing.
        if ((ioOSI.isNull("osi_recovery_for")))
        {
            return;
        }
        else if ((ioSCH.getCurrentString("sch_status").equalsIgnoreCase(ioSCH.getString("sch_status"))))
        {
            return;
        }
        else
        {
            try
            {
                PreparedStatementUtil psu = new PreparedStatementUtil();
                psu.setStatement(getDataBase(), "select sch.sch_key, osi.mil_key, osi.orc_key, sch.sch_rowver, osi.osi_rowver from sch sch, osi osi where sch.sch_key=osi.sch_key and sch.sch_key=?");
                psu.setLong(1, ioOSI.getLong("osi_recovery_for"));
                psu.execute();

                tcDataSet lds = psu.getDataSet();
                lds.goToRow(0);

                // Built with its order and milestone keys, unlike the cascades below that pass
                // empty strings.
                tcScheduleItem loChildSCH = new tcScheduleItem(this, lds.getString("sch_key"),lds.getString("orc_key"), lds.getString("mil_key"), lds.getByteArray("sch_rowver"), lds.getByteArray("osi_rowver"));
                // The recovered item recalculates its own status rather than receiving this item's
                // status.
                loChildSCH.calculateRecoveredStatus();
                AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
                ae.pushReason("Data Object", Long.parseLong(this.getDataBase().getUser()));
                loChildSCH.save();
                ae.popReason();
            }
            catch (Exception e)
            {
                if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkRecoveredItem", e.getMessage()), e);
                }
                handleError("DOBJ.SCHTM_RECOVERY_UPDATE_FAILED", e);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("LefyMethodDebug", "tcScheduleItem/checkRecoveredItem"));
        }
        return;
    }

    /**
     * Sets the item this one is a retry for to UC once this one is completed.
     */
    protected void checkRetryItem()
    {
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkRetryItem"));
        }

        String lsRecoveredOITKey = ioOSI.getString("osi_retry_for");

        if ((ioOSI.isNull("osi_retry_for")))
        {
            return;
        }
        else
        {
            String lsCurrentStatus = ioSCH.getCurrentString("sch_status");
            String lsSchStatus = ioSCH.getString("sch_status");

            if (lsCurrentStatus.equalsIgnoreCase(lsSchStatus))
            {
                return;
            }
            else
            {
                String lsStatusBucket = getStatusBucket(lsSchStatus);
                // The original item is set to "UC" only once this retry reaches a completed
                // status; other changes leave it alone.
                if (!lsStatusBucket.equalsIgnoreCase("COMPLETED"))
                {
                    return;
                }
                else
                {
                    try
                    {
                        PreparedStatementUtil psu = new PreparedStatementUtil();
                        psu.setStatement(getDataBase(), "select sch.sch_key, osi.mil_key, osi.orc_key, sch.sch_rowver, osi.osi_rowver from sch sch, osi osi where sch.sch_key=osi.sch_key and sch.sch_key=?");
                        psu.setLong(1, ioOSI.getLong("osi_retry_for"));
                        psu.execute();

                        tcDataSet lds = psu.getDataSet();
                        lds.goToRow(0);

                        tcScheduleItem loChildSCH = new tcScheduleItem(this, lds.getString("sch_key"),lds.getString("orc_key"), lds.getString("mil_key"), lds.getByteArray("sch_rowver"), lds.getByteArray("osi_rowver"));
                        loChildSCH.setString("sch_status", "UC");
                        AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
                        ae.pushReason("Data Object", Long.parseLong(this.getDataBase().getUser()));
                        loChildSCH.save();
                        ae.popReason();
                    }
                    catch (Exception e)
                    {
                        if (logger.isErrorEnabled()) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkRetryItem", e.getMessage()), e);
                        }
                        handleError("DOBJ.SCHTM_RECOVERY_UPDATE_FAILED", e);
                    }
                }
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkRetryItem"));
        }
        return;
    }
    /**
     * Cascades a suspend to the pending and waiting milestones of the same order.
     */
    protected void checkSuspended()
    {
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkSuspended"));
        }
        //Get the status bucket for the stored status ...
        String lsStatusBucket = getStatusBucket(ioSCH.getCurrentString("sch_status"));
        if (ibUpdateMilestonesToSuspended == false) {
            return;
        }
        try {
            // Only milestones with mil_required_complete of "1" cascade. If the milestone
            // information cannot be read, the cascade is skipped and only logged, not passed to
            // handleError.
            if (!(ioMilestoneInformation.getString("mil_required_complete").equals("1"))) {
                return;
            }
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkSuspended", e.getMessage()), e);
            }
            return;
        }

        //See if there is any work for this method...
        if ((!lsStatusBucket.equals("SUSPENDED")) && (isStaBucket.equals("SUSPENDED"))) {
            try {
                tcDataSet lrdsSiblings = new tcDataSet();
                String lsIncomingSchStatus = ioSCH.getString("sch_status");
                //Set up the query to be executed
                StringBuffer sbSQL = new StringBuffer();
                sbSQL.append("select sch.sch_key, sch.sch_rowver, osi.osi_rowver, sch.sch_status from sch sch, osi osi, sta sta, mil mil where ");
                sbSQL.append("sch.sch_key=osi.sch_key and ");
                sbSQL.append("sta.sta_status=sch.sch_status and ");
                // Bucket literals here are mixed case and must match the sta table as stored,
                // unlike the uppercased comparisons in Java.
                sbSQL.append("(sta.sta_bucket='Pending' or sta.sta_bucket='Waiting') and ");
                sbSQL.append("osi.mil_key=mil.mil_key and ");
                // Matches every pending or waiting item of the whole order, not only dependents as
                // in checkChildren.
                sbSQL.append("osi.orc_key=").append(ioOSI.getSqlText("orc_key"));
                // Ordered by sch_key so siblings are always updated in the same sequence.
                sbSQL.append(" order by sch.sch_key");

                lrdsSiblings.setQuery(getDataBase(),sbSQL.toString());
                lrdsSiblings.executeQuery();
                int liCount = lrdsSiblings.getRowCount();

                tcScheduleItem loSch = null;
                AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
                for (int i = 0; i < liCount; i++) {
                    lrdsSiblings.goToRow(i);
                    // Rows already at the requested status are skipped to avoid a save that
                    // changes nothing.
                    if (!lrdsSiblings.getString("sch_status").equals(lsIncomingSchStatus)) {
                        loSch = new tcScheduleItem(this,lrdsSiblings.getString("sch_key"),"","",lrdsSiblings.getByteArray("sch_rowver"),lrdsSiblings.getByteArray("osi_rowver"));
                        loSch.setString("sch_status", lsIncomingSchStatus);
                        // Marked so that this sibling's own save does not start another suspend
                        // cascade.
                        loSch.dontSuspendOtherSch();
                        ae.pushReason("Data Object", Long.parseLong(this.getDataBase().getUser()));
                        loSch.save();
                        ae.popReason();
                    }
                }
            } catch (Exception e) {
                if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkSuspended", e.getMessage()), e);
                }
                handleError("DOBJ.SCHTM_SUSPEND_FAILED",e);
            }

        }
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkSuspended"));
        }
        return;
    }

    /**
     * Checks to see if the cancelled status should be cascaded
     */
    protected void checkCancelled()
    {
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkCancelled"));
        }
        //Get the status bucket for the stored status ...
        String lsSchStatus = ioSCH.getCurrentString("sch_status");
        String lsStatusBucket = getStatusBucket(lsSchStatus);
        if (ibUpdateMilestonesToCancelled == false) {
            return;
        }
        try {
            if (!(ioMilestoneInformation.getString("mil_required_complete").equals("1"))) {
                return;
            }
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkCancelled", e.getMessage()), e);
            }
            return;
        }

        //See if there is any work for this method...
        if ((!lsStatusBucket.equals("CANCELLED")) && (isStaBucket.equals("CANCELLED"))) {
            try {
                tcDataSet lrdsSiblings = new tcDataSet();
                String lsIncomingSchStatus = ioSCH.getString("sch_status");
                StringBuffer sbSQL = new StringBuffer();
                sbSQL.append("select sch.sch_key, sch.sch_rowver, osi.osi_rowver, sch.sch_status from sch sch, osi osi, sta sta, mil mil where ");
                sbSQL.append("sch.sch_key=osi.sch_key and ");
                sbSQL.append("sta.sta_status=sch.sch_status and ");
                // Already cancelled and pending-cancelled ("PX") items are left out, so a PX item
                // is not forced to "X" by a sibling.
                sbSQL.append("sta.sta_bucket!='Cancelled' and ");
                sbSQL.append("sta.sta_status!='PX' and ");
                sbSQL.append("osi.mil_key=mil.mil_key and ");
                sbSQL.append("osi.orc_key=").append(ioOSI.getSqlText("orc_key"));
                lrdsSiblings.setQuery(getDataBase(),sbSQL.toString());
                lrdsSiblings.executeQuery();
                tcScheduleItem loSch = null;

                int liCount = lrdsSiblings.getRowCount();
                for (int i = 0; i < liCount; i++) {
                    lrdsSiblings.goToRow(i);
                    if (!lrdsSiblings.getString("sch_status").equals(lsIncomingSchStatus)) {
                        loSch = new tcScheduleItem(this,lrdsSiblings.getString("sch_key"),"","",lrdsSiblings.getByteArray("sch_rowver"),lrdsSiblings.getByteArray("osi_rowver"));
                        loSch.dontCancelOtherSch();
                        loSch.setString("sch_status", lsIncomingSchStatus);
                        AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
                        ae.pushReason("Data Object", Long.parseLong(this.getDataBase().getUser()));
                        loSch.save();
                        ae.popReason();
                    }
                }
            } catch (Exception e) {
                if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkCancelled", e.getMessage()), e);
                }
                handleError("DOBJ.SCHTM_CANCEL_FAILED",e);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkCancelled"));
        }
        return;
    }

    /**
     * Determines if the reactivation needs to be cascaded
     */
    protected void checkReactivated()
    {
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkReactivated"));
        }
        //Get the status bucket for the stored status ...
        String lsSchStatus = ioSCH.getCurrentString("sch_status");
        String lsStatusBucket = getStatusBucket(lsSchStatus);
        if (ibReactivateMilestones == false) {
            return;
        }
        try {
            if (!(ioMilestoneInformation.getString("mil_required_complete").equals("1"))) {
                return;
            }
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkReactivated", e.getMessage()), e);
            }
            return;
        }

        //See if there is any work for this method...
        if ((lsStatusBucket.equals("SUSPENDED")) && (!isStaBucket.equals("SUSPENDED"))) {
            try {
                tcDataSet lrdsSiblings = new tcDataSet();
                ioSCH.getString("sch_status");
                StringBuffer sbSQL = new StringBuffer();
                sbSQL.append("select sch.sch_key, sch.sch_rowver, osi.osi_rowver, mil_required_complete from sch sch, osi osi, sta sta, mil mil where ");
                sbSQL.append("sch.sch_key=osi.sch_key and ");
                sbSQL.append("sta.sta_status=sch.sch_status and ");
                sbSQL.append("sta.sta_bucket='Suspended' and ");
                sbSQL.append("osi.mil_key=mil.mil_key and ");
                sbSQL.append("osi.orc_key=").append(ioOSI.getSqlText("orc_key"));
                sbSQL.append(" order by sch.sch_key");

                lrdsSiblings.setQuery(getDataBase(),sbSQL.toString());
                lrdsSiblings.executeQuery();
                tcScheduleItem loSch = null;
                AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
                int liCount = lrdsSiblings.getRowCount();
                for (int i = 0; i < liCount; i++) {
                    lrdsSiblings.goToRow(i);
                    // Every suspended item of the order goes back to "P", whatever status it held
                    // before being suspended.
                    loSch = new tcScheduleItem(this,lrdsSiblings.getString("sch_key"),"","",lrdsSiblings.getByteArray("sch_rowver"),lrdsSiblings.getByteArray("osi_rowver"));
                    loSch.setString("sch_status", "P");
                    loSch.dontReactivateOtherSch();
                    ae.pushReason("Data Object", Long.parseLong(this.getDataBase().getUser()));
                    loSch.save();
                    ae.popReason();
                }
            } catch (Exception e) {
                if (logger.isErrorEnabled()) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkReactivated", e.getMessage()), e);
                }
                handleError("DOBJ.SCHTM_SUSPEND_REACTIVATE_FAILED",e);
            }

        }
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkReactivated"));
        }
        return;

    }

    /**
     * Checks if the status is being changed to cancelled.  If it is, and the
     * stored status is pending and the milestone may not be cancelled while
     * pending, the status is changed to PX, otherwise the status is changed to X.
     */
    protected void checkChangedToCancelled()
    {
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkChangedToCancelled"));
        }
        //First check if there are any changes...
        String lsOriginalStatus = ioSCH.getString("sch_status");
        String lsCurrentStatus = ioSCH.getCurrentString("sch_status");
        if (lsOriginalStatus.equals(lsCurrentStatus)) {
            return;
        }
        String lsOriginalStatusBucket = getStatusBucket(lsOriginalStatus);
        // Returns unless the status being saved (the getString value) falls in the CANCELLED
        // bucket. The stored status (getCurrentString) then decides which cancelled code is
        // written.
        if (!lsOriginalStatusBucket.equals("CANCELLED")) {
            return;
        }
        String lsCurrentStatusBucket = getStatusBucket(lsCurrentStatus);

        try
        {
            if (lsCurrentStatusBucket.equals("PENDING")) {
                // With ibPendingCancelled off, a pending item is always cancelled outright as "X".
                if (ibPendingCancelled == true) {
                    //check if pending should cascade
                    if (!(ioMilestoneInformation.getString("mil_cancel_while_pending").equals("1"))) {
                        //need to change the status to pending cancelled.
                        this.ioSCH.setString("sch_status","PX");
                        // checkCancelled cascades only when isStaBucket is CANCELLED, so a PX item
                        // does not cancel its siblings. Example: stored "P" in PENDING, requested
                        // "X", mil_cancel_while_pending "0", so the status becomes "PX" with
                        // bucket PENDING.
                        isStaBucket = "PENDING";
                    } else {
                        //regular cancelled
                        this.ioSCH.setString("sch_status","X");
                        isStaBucket = "CANCELLED";
                    }
                } else {
                    //regular cancelled
                    this.ioSCH.setString("sch_status","X");
                    isStaBucket = "CANCELLED";
                }
            } else if ((lsCurrentStatusBucket.equals("REJECTED")) || (lsCurrentStatusBucket.equals("SUSPENDED")) || (lsCurrentStatusBucket.equals("WAITING"))) {
                //regular cancelled
                this.ioSCH.setString("sch_status","X");
                // These buckets are cancelled outright with no undo, since no completed work
                // exists to reverse.
                isStaBucket = "CANCELLED";
            } else {
                //regular cancelled
                this.ioSCH.setString("sch_status","X");
                isStaBucket = "CANCELLED";
                // Only stored buckets other than PENDING, REJECTED, SUSPENDED and WAITING reach
                // here, for example COMPLETED, so work already done is flagged to be undone.
                ibAddUndoMilestones = true;
            }
        }
        catch (Exception e)
        {
            if (logger.isErrorEnabled()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkChangedToCancelled", e.getMessage()), e);
            }
            handleError("DOBJ.SCHTM_CANCELLED_QUERY_FAILED", e);

        }
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkChangedToCancelled"));
        }
        return;
    }

    /**
     * Checks if the stored status is PX and is being changed.  If it is then
     * the following is performed
     * - the schedule is set to X
     * - undo milestones are flagged if the new status is in the completed bucket
     */
    protected void checkPendingCancelled()
    {
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkPendingCancelled"));
        }
        //First check if there are any changes...
        String lsOriginalStatus = ioSCH.getString("sch_status");
        String lsCurrentStatus = ioSCH.getCurrentString("sch_status");
        if (lsOriginalStatus.equals(lsCurrentStatus)) {
            return;
        }
        //See if the stored status is PX
        if (!lsCurrentStatus.equals("PX")) {
            return;
        }
        // The bucket must be read before the next line overwrites the requested status with "X",
        // or the completed check below would always see CANCELLED.
        String lsOriginalStatusBucket = getStatusBucket(lsOriginalStatus);
        this.ioSCH.setString("sch_status","X");
        isStaBucket = "CANCELLED";

        //now see if milestones should be undone
        if (lsOriginalStatusBucket.equals("COMPLETED")) {
            ibAddUndoMilestones = true;
        }
        if (logger.isDebugEnabled()) {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkPendingCancelled"));
        }

        return;
    }

}
