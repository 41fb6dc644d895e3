package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.cache.ThreadLocalCache;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataobj._tcScheduleItemIntfOperations;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Vector;

/**
 * Business object for a schedule item, a task instance. Its post-update processing keeps the
 * task's OTI entries in step with its status.
 */
public class tcScheduleItem extends tcBusinessObj implements
		_tcScheduleItemIntfOperations {

	private static Logger logger = Logger.getLogger("Xellerate.Server");

	
	protected tcSCH ioSCH;

	
	protected tcOSI ioOSI;

	
	protected tcDataSet ioMilestoneInformation;

	
	protected String isStaBucket;

	
	protected long ilNow;

	
	/**
	 * Selects the milestone query that includes mil_cancel_while_pending.
	 */
	private boolean ibPendingCancelled = true;

	/**
	 * When false, retries skip the System Validation check on insert.
	 */
	private boolean ibCheckSysValForInsert = true;

	/**
	 * When true, checkMultiple returns without checking.
	 */
	private boolean ibReconciliationEvent = false;

	protected void eventPostUpdate() {

		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage(
					"EnteredMethodDebug", "tcScheduleItem/eventPostUpdate"));
		}
		// The bucket and timestamp are computed once, so every step below sees the same values.
		isStaBucket = getStatusBucket(ioSCH.getString("sch_status"));
		ilNow = System.currentTimeMillis();
		checkSuspended();
		checkCancelled();
		checkReactivated();
		insertResponseMilestones();
		addUndoMilestones();
		addRecoveryMilestones();
		checkChildren();
		checkRecoveredItem();
		checkRetryItem();
		updateObjectInstanceStatus();
		checkOrderContentItem();
		setObiKey();
		handleTaskAssignPostUpdate();
		checkForEmailNotification();
		// The superclass handling runs after the task steps and before the milestone event.
		super.eventPostUpdate();
		runMilestoneEvent();

		// Keep the task's OTI entries in step with its current status
		Vector loVector = new Vector();
		tcDataSet loDataSet = null;
		loVector.add(ioSCH.getString("SCH_KEY"));
		// The status is queried by key here rather than taken from ioSCH, so the OTI sync uses
		// what the query returns after every step above has run.
		loDataSet = execCacheQuery(
				"select sch.sch_status from sch sch where sch.sch_key=?",
				loVector, false);
		loVector.clear();
		// Despite its name, pkgType holds sch_status. It stays empty if the read fails and
		// handleError returns.
		String pkgType = "";
		try {
			pkgType = loDataSet.getString("sch_status");
		} catch (tcDataSetException tcdse) {
			if (logger.isErrorEnabled()) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcScheduleItem/eventPostInsert", tcdse.getMessage()), tcdse);
			}
			handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "Unable to get the package type ." },
					new String[0]);
		}
		// Only tasks whose status bucket is neither Pending nor Rejected leave OTI here: the
		// task's own entry is removed, and so is the entry of the task it retries.
		if (!getSTABucket(pkgType).equalsIgnoreCase("Pending")
				&& !getSTABucket(pkgType).equalsIgnoreCase("Rejected")) {
			String oti_key;
			byte useTicketStages[] = null;
			oti_key = getOTIKey(ioSCH.getString("sch_key"), useTicketStages);
			if (logger.isDebugEnabled()) {
				logger.debug(LoggerMessages.getMessage(
						"Deleting from OTI" + oti_key,
						"tcScheduleItem/eventPostUpdate"));
			}
			// A null key means there is no OTI entry to delete.
			if (null != oti_key)
				(new tcOTI(this, oti_key, ioSCH.getString("sch_key"),
						ioOSI.getString("orc_key"), ioOSI.getString("mil_key"),
						useTicketStages)).delete();

			if (!ioOSI.isNull("osi_retry_for")) {
				if (logger.isDebugEnabled()) {
					logger.debug(LoggerMessages.getMessage(
							"Deleting rejected task, for retry task ",
							"tcScheduleItem/eventPostUpdate"));
				}
				byte useTicketStages1[] = null;
				String oti_key1 = getOTIKey(ioOSI.getString("osi_retry_for"),
						useTicketStages1);
				if (null != oti_key1) {
					tcOTI rejectedOti = new tcOTI(this, oti_key1,
							ioOSI.getString("osi_retry_for"),
							ioOSI.getString("orc_key"),
							ioOSI.getString("mil_key"), useTicketStages1);
					if (logger.isDebugEnabled()) {
						logger
								.debug(LoggerMessages.getMessage(
										"Deleting rejected task, for retry task "
												+ oti_key1,
										"tcScheduleItem/eventPostUpdate"));
					}
					rejectedOti.delete();
				}

			}
		} else {

			// A Pending or Rejected retry still removes the OTI entry of the task it retries, so
			// only the retry can be saved to OTI below.
			if (!ioOSI.isNull("osi_retry_for")) {
				byte useTicketStages1[] = null;
				String oti_key1 = getOTIKey(ioOSI.getString("osi_retry_for"),
						useTicketStages1);
				if (null != oti_key1) {
					tcOTI rejectedOti = new tcOTI(this, oti_key1,
							ioOSI.getString("osi_retry_for"),
							ioOSI.getString("orc_key"),
							ioOSI.getString("mil_key"), useTicketStages1);
					if (logger.isDebugEnabled()) {
						logger
								.debug(LoggerMessages.getMessage(
										"Deleting rejected task, for retry task "
												+ oti_key1,
										"tcScheduleItem/eventPostUpdate"));
					}
					rejectedOti.delete();
				}

			}

			String pkgMType = "";
			Vector loMVector = new Vector();
			tcDataSet loMDataSet = null;
			loMVector.add(ioOSI.getString("PKG_KEY"));
			loMDataSet = execCacheQuery(
					"select pkg.PKG_TYPE from pkg pkg where pkg.pkg_key=?",
					loMVector, false);
			loMVector.clear();
			try {
				pkgMType = loMDataSet.getString("PKG_TYPE");
			} catch (tcDataSetException tcdse) {
				if (logger.isErrorEnabled()) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcScheduleItem/eventPostUpdate", tcdse.getMessage()), tcdse);
				}
				handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "Unable to get the package type ." },
						new String[0]);
			}

			// This branch only sees Pending or Rejected tasks. Approval tasks are saved to OTI
			// only while Pending; Provisioning tasks are saved in both buckets.
			if (((pkgMType.equalsIgnoreCase("Approval")) && (getSTABucket(
					pkgType).equalsIgnoreCase("Pending")))
					|| (pkgMType.equalsIgnoreCase("Provisioning"))) {

				byte useTicketStages[] = null;
				String oti_key = getOTIKey(ioSCH.getString("sch_key"),
						useTicketStages);
				tcOTI oti = new tcOTI(this, oti_key,
						ioSCH.getString("sch_key"),
						ioOSI.getString("orc_key"), ioOSI.getString("mil_key"),
						useTicketStages);
				// The status fields are written after setOTIFields so the queried status is what
				// gets saved.
				setOTIFields(oti);
				oti.setString("STA_BUCKET", getSTABucket(pkgType));
				oti.setString("SCH_STATUS", pkgType);
				if (logger.isDebugEnabled()) {
					logger.debug(LoggerMessages.getMessage(
							"Saving task in OTI " + oti_key,
							"tcScheduleItem/eventPostUpdate"));
				}
				oti.save();
			} else if ((pkgMType.equalsIgnoreCase("Approval"))
					&& (getSTABucket(pkgType).equalsIgnoreCase("Rejected"))) {
				byte useTicketStages2[] = null;
				String oti_key = getOTIKey(ioSCH.getString("sch_key"),
						useTicketStages2);
				if (logger.isDebugEnabled()) {
					logger.debug(LoggerMessages.getMessage(
							"Deleting from OTI" + oti_key,
							"tcScheduleItem/eventPostUpdate"));
				}

				if (null != oti_key)
					(new tcOTI(this, oti_key, ioSCH.getString("sch_key"),
							ioOSI.getString("orc_key"), ioOSI
									.getString("mil_key"), useTicketStages2))
							.delete();
			}
		}
		// Dependent instance statuses are updated only after the OTI entries are in step.
		updateDependentObjectInstanceStatus();
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage(
					"LeftMethodDebug", "tcScheduleItem/eventPostUpdate"));
		}
	}

	/**
	 * Returns false and raises DOBJ.SCHTM_PARENT_APPROVAL_COM when the order's process is of type
	 * Approval and its status bucket is Completed. Any exception also returns false. Orders of
	 * other process types always pass.
	 */
	protected boolean checkApprovalProcess() {
		String query = "";

		if (logger.isDebugEnabled()) {
			logger
					.debug(LoggerMessages.getMessage(
							"EnteredMethodDebug",
							"tcScheduleItem/checkApprovalProcess"));
		}

		try {
			tcDataSet mySet = new tcDataSet();
			mySet
					.setQuery(
							getDataBase(),
							"select orc.orc_status, orc.pkg_key from orc orc where orc.orc_key = "
									+ ioOSI.getString("orc_key"));
			
			ThreadLocalCache cache = ThreadLocalCache.getInstance();
			tcDataSetData dsData = null;
			// The order row is taken from the thread cache under "orc." plus orc_key when present.
			// The cache may be null, and then the query runs.
			if (cache!= null){
				dsData = (tcDataSetData)cache.get("orc."+ioOSI.getString("orc_key"));
			}
			if(dsData==null){
				mySet.executeQuery();
			}else{
				mySet = new tcDataSet(dsData);
			}
			
			query = "select pkg.pkg_type from pkg pkg where pkg_key="
					+ mySet.getString("pkg_key");
			
			tcDataSet dsPkg = CacheUtil.getSetCachedQuery(getDataBase(), query, query, "ProcessDefinition");
			String pkgType = dsPkg.getString("pkg_type");
			if (pkgType.equalsIgnoreCase("Approval")) {
				String status = getStatusBucket(mySet
						.getString("orc_status"));
				if (status.equalsIgnoreCase("Completed")) {
					handleError("DOBJ.SCHTM_PARENT_APPROVAL_COM");
					if (logger.isErrorEnabled()) {
						logger.error(LoggerMessages.getMessage(
										"ParentApprovalComplete",
										"tcScheduleItem/checkApprovalProcess", status));
					}
					return false;
				}
			}
		} catch (Exception error) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkApprovalProcess", error.getMessage()), error);
			handleError("DOBJ.SCHTM_PARENT_APPROVAL_EXCEPTION", error);
			return false;
		}

		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage(
					"LeftMethodDebug",
					"tcScheduleItem/checkApprovalProcess"));
		}
		return true;
	}

	/**
	 * Retrieves and saves internal information about the milestone.
	 */
	protected void getMilestoneInfo() {
		String query = "";

		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage(
					"EnteredMethodDebug", "tcScheduleItem/getMilestoneInfo"));
		}

		try {
			// ibPendingCancelled defaults to true, so the second query, which adds
			// mil_cancel_while_pending, is normally used.
			if (!ibPendingCancelled) {
				query = "select mil_key, mil_name, mil_sequence, mil_day, mil_hour, "
						+ "mil_minute, mil_create_multiple, mil_comp_on_rec, mil_default_assignee, "
						+ "mil_assign_to_manager, mil_required_complete, mil_retry_period, mil_retry_count, "
						+ "evt_key from mil where mil_key="
						+ ioOSI.getSqlText("mil_key");
			} else {
				query = "select mil_key, mil_name, mil_sequence, mil_day, mil_hour, mil_minute,"
						+ "mil_create_multiple, mil_cancel_while_pending, mil_comp_on_rec, mil_required_complete, "
						+ "mil_retry_period, mil_retry_count, evt_key, mil_default_assignee, "
						+ "mil_assign_to_manager from mil where mil_key="
						+ ioOSI.getSqlText("mil_key");

			}
			ioMilestoneInformation = CacheUtil.getSetCachedQuery(getDataBase(), query, query, "ProcessDefinition");
			// An unknown milestone raises DOBJ.SCHTM_NO_MIL, but ioMilestoneInformation is still
			// left holding the empty set.
			if (ioMilestoneInformation.isEmpty()) {
				handleError("DOBJ.SCHTM_NO_MIL", new String[] { ioOSI
						.getString("mil_key") }, new String[0]);
				if (logger.isErrorEnabled()) {
					logger.error(LoggerMessages.getMessage(
									"NoMilestone", "tcScheduleItem/getMilestoneInfo", query));
				}
			}
		} catch (Exception error) {
			if (logger.isErrorEnabled()) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcScheduleItem/getMilestoneInfo", error.getMessage()), error);
			}
			handleError("DOBJ.SCHTM_MIL_QUERY_FAILED", new String[] { ioOSI
					.getString("mil_key") }, new String[0], error);
		}
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage(
					"LeftMethodDebug", "tcScheduleItem/getMilestoneInfo"));
		}
	}

	/**
	 * Performs all validation checks necessary for making sure this new
	 * schedule item can be inserted.
	 */
	private void checkInsertAllowed() {

		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage(
					"EnteredMethodDebug", "tcScheduleItem/checkInsertAllowed"));
		}
		try {
			// The System Validation task itself is never gated by this check.
			if (ioMilestoneInformation.getString("mil_name").trim().equals(
					"System Validation")) {
				return;
			}

			if (!ibCheckSysValForInsert) {
				return;
			}
			ioOSI.getString("osi_retry_for");
			// Only retry tasks are checked. The order's System Validation task must exist and be
			// in the Completed bucket.
			if (!ioOSI.isNull("osi_retry_for")) {
				tcDataSet mySet = new tcDataSet();
				mySet
						.setQuery(
								getDataBase(),
								"select sta_bucket from osi osi, sch sch, mil mil, "
										+ "sta sta where osi.orc_key="
										+ ioOSI.getSqlText("orc_key")
										+ " and osi.mil_key=mil.mil_key and mil_name='System Validation' "
										+ "and osi.sch_key=sch.sch_key and sch.sch_status=sta.sta_status");
				mySet.executeQuery();
				String[] arrey = new String[1];
				if (mySet.isEmpty()) {
					arrey[0] = "Unable to locate System Validation task. No tasks can be requested.";
					handleError("DOBJ.SCHTM_SYSVAL_ERROR", arrey, new String[0]);
					if (logger.isErrorEnabled()) {
						logger.error(LoggerMessages.getMessage(
										"NoSystemValidationTask", "tcScheduleItem/checkInsertAllowed"));
					}
					return;
				} else if (!mySet.getString("sta_bucket").equalsIgnoreCase(
						"Completed")) {
					arrey[0] = "System Validation task is not complete. No tasks can be requested.";
					handleError("DOBJ.SCHTM_SYSVAL_ERROR", arrey, new String[0]);
					if (logger.isErrorEnabled()) {
						logger.error(LoggerMessages.getMessage(
										"SystemValidationError", "tcScheduleItem/checkInsertAllowed"));
					}
					return;
				}
			}
		} catch (Exception error) {
			if (logger.isErrorEnabled()) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcScheduleItem/checkInserAllowed", error.getMessage()), error);
			}
			handleError("DOBJ.SCHTM_SYSVAL_ERROR", new String[] { "Unable to locate System Validation task. No tasks can be requested." },
					new String[0]);
			return;
		}
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage(
					"LeftMethodDebug", "tcScheduleItem/checkInsertAllowed"));
		}
	}

	/**
	 * Sets the actual and projected times based on the schedule item status.
	 */
	protected void setTimesBasedOnStatus() {

		if (logger.isDebugEnabled()) {
			logger
					.debug(LoggerMessages.getMessage(
							"EnteredMethodDebug",
							"tcScheduleItem/setTimesBasedOnStatus"));
		}
		String newBucket = getStatusBucket(ioSCH.getString("sch_status"));
		String oldBucket = getStatusBucket(ioSCH
				.getCurrentString("sch_status"));
		try {
			// When the status stays Completed or Cancelled, only times still 0 are filled with
			// ilNow; times already set are kept.
			if ((newBucket.equals(oldBucket))
					&& ((newBucket.equals("COMPLETED")) || (newBucket
							.equals("CANCELLED")))) {

				if (ioSCH.getLong("sch_proj_start") == 0L) {
					ioSCH.setLong("sch_proj_start", ilNow);
				}

				if (ioSCH.getLong("sch_proj_end") == 0L) {
					ioSCH.setLong("sch_proj_end", ilNow);
				}

				if (ioSCH.getLong("sch_actual_start") == 0L) {
					ioSCH.setLong("sch_actual_start", ilNow);
				}

				if (ioSCH.getLong("sch_actual_end") == 0L) {
					ioSCH.setLong("sch_actual_end", ilNow);
				}
			} else if ((!newBucket.equals("COMPLETED"))
					&& (!newBucket.equals("CANCELLED"))) {
				// A task that stays Rejected fills unset times and resets its retry values.
				if ((newBucket.equals(oldBucket))
						&& (newBucket.equals("REJECTED"))) {

					if (ioSCH.getLong("sch_proj_start") == 0L) {
						ioSCH.setLong("sch_proj_start", ilNow);
					}

					if (ioSCH.getLong("sch_proj_end") == 0L) {
						ioSCH.setLong("sch_proj_end", ilNow);
					}

					if (ioSCH.getLong("sch_actual_start") == 0L) {
						ioSCH.setLong("sch_actual_start", ilNow);
					}

					if (ioSCH.getLong("sch_actual_end") == 0L) {
						ioSCH.setLong("sch_actual_end", ilNow);
					}
					setTaskRetryValues();
				} else if (newBucket.equals("REJECTED")) {
					if (ioSCH.getLong("sch_proj_start") == 0L) {
						ioSCH.setLong("sch_proj_start", ilNow);
					}

					if (ioSCH.getLong("sch_proj_end") == 0L) {
						ioSCH.setLong("sch_proj_end", ilNow);
					}

					if (ioSCH.getLong("sch_actual_start") == 0L) {
						ioSCH.setLong("sch_actual_start", ilNow);
					}

					if (ioSCH.getLong("sch_actual_end") == 0L) {
						ioSCH.setLong("sch_actual_end", ilNow);
					}
					ioOSI.setString("osi_assigned_to_usr_key",
							getDataBase().getUser());
					setTaskRetryValues();
				} else if ((!newBucket.equals("PENDING"))
						&& (!newBucket.equals("SUSPENDED"))) {
					// Waiting clears both actual times.
					if (newBucket.equals("WAITING")) {
						if (ioSCH.getLong("sch_actual_start") >= 0L) {
							ioSCH.setNull("sch_actual_start", true);
						}

						if (ioSCH.getLong("sch_actual_end") >= 0L) {
							ioSCH.setNull("sch_actual_end", true);
						}
					}
				} else {
					if (ioSCH.getLong("sch_actual_start") == 0L) {
						ioSCH.setLong("sch_actual_start", ilNow);
					}

					if (ioSCH.getLong("sch_actual_end") >= 0L) {
						ioSCH.setNull("sch_actual_end", true);
					}
				}
			} else {
				if (ioSCH.getLong("sch_proj_start") == 0L) {
					ioSCH.setLong("sch_proj_start", ilNow);
				}

				if (ioSCH.getLong("sch_proj_end") == 0L) {
					ioSCH.setLong("sch_proj_end", ilNow);
				}

				if (ioSCH.getLong("sch_actual_start") == 0L) {
					ioSCH.setLong("sch_actual_start", ilNow);
				}

				if (ioSCH.getLong("sch_actual_end") == 0L) {
					ioSCH.setLong("sch_actual_end", ilNow);
				}
				ioOSI.setString("osi_assigned_to_usr_key", getDataBase().getUser());
			}
		} catch (Exception error) {
			if (logger.isErrorEnabled()) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcScheduleItem/setTimesBasedOnStatus", error.getMessage()), error);
			}
			handleError("DOBJ.SCHTM_STATUS_CHECK_FAILED", error);
		}
		if (logger.isDebugEnabled()) {
			logger
					.debug(LoggerMessages.getMessage(
							"LeftMethodDebug",
							"tcScheduleItem/setTimesBasedOnStatus"));
		}
	}

	/*
	 * Checks to make sure that inserting is legal when the milestone does not
	 * allow multiple instances.
	 */
	protected void checkMultiple() {
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
					"tcScheduleItem/checkMultiple"));
		}

		// Reconciliation events skip the duplicate check.
		if (ibReconciliationEvent)
			return;

		tcDataSet ds = new tcDataSet();
		try {
			// A value of "1" in mil_create_multiple allows any number of instances.
			if (ioMilestoneInformation.getString("mil_create_multiple").trim()
					.equals("1")) {
				return;
			}

			// Retry tasks are exempt from the duplicate check.
			if (!ioOSI.isNull("osi_retry_for")) {
				return;
			}

			PreparedStatementUtil stmt = new PreparedStatementUtil();

			stmt.setStatement(getDataBase(),
					"select count(*) as duplicate from osi where orc_key=? and mil_key=?");
			stmt.setLong(1, ioOSI.getLong("orc_key"));
			stmt.setLong(2, ioOSI.getLong("mil_key"));
			stmt.execute();
			ds = stmt.getDataSet();

			// Any existing instance for the same order and milestone raises
			// DOBJ.SCHTM_INVALID_DUP.
			if (ds.getInt("duplicate") > 0) {
				handleError("DOBJ.SCHTM_INVALID_DUP");
				if (logger.isErrorEnabled()) {
					logger.error(LoggerMessages.getMessage(
							"InvalidDuplicate", "tcScheduleItem/checkMultiple"));
				}
			}
		} catch (Exception error) {
			if (logger.isErrorEnabled()) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcScheduleItem/checkMultiple", error.getMessage()), error);
			}
			handleError("DOBJ.SCHTM_MULTIPLE_CHECK_FAILED", error);
		}
		if (logger.isDebugEnabled()) {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcScheduleItem/checkMultiple"));
		}
	}

}
