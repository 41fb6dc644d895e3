/*
 * Changes the state of a provisioning instance, given by an orc key, by working on its task rows
 * through tcScheduleItem saves. The cancel, suspend and reactivate paths read the instance's
 * status bucket and stop early if it is already in the target state; otherwise they rewrite the
 * status of each matching sch row and save it. The enable and disable paths instead create a task
 * row for each mil entry with the matching app effect that has no pending task yet. Every query
 * runs on the data provider taken in the constructor, and every save sits between an audit
 * pushReason and popReason; the boolean wrappers map the int results, and the tcDataObj overloads
 * copy save errors and rejections back onto the caller's object.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataObj;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.dataobj.util._tcProcessUtilitiesIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Vector;

import javax.ejb.EJBContext;

public class tcProcessUtilities implements tcOrbServerObject,
		_tcProcessUtilitiesIntfOperations {
	private EJBContext ejbcontext;
	/**
	 * Data provider used by all queries, the audit engine lookup and the schedule items this
	 * object creates; only the one-argument constructor assigns it.
	 */
	private tcDataProvider ioDatabase;
	/**
	 * Shared logger; each public method logs its failure here under its own method tag before
	 * returning its failure value.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Server");

	/**
	 * Borrows the data provider of an existing server object, so this object reads and writes
	 * through the same provider that object uses.
	 */
	public tcProcessUtilities(tcOrbServerObject object) {
		ioDatabase = object.getDataBase();
	}

	public void removeInstance() {
	}

	public tcDataProvider getDataBase() {
		return ioDatabase;
	}

	public tcProcessUtilities() {
	}

	public int cancelORC(String orcKey) {
		return cancelORC(orcKey, (String) null, false);
	}

	public int cancelORC(String orcKey, String requestKey) {
		return cancelORC(orcKey, requestKey, false);
	}

	/**
	 * Returns 0 when nothing was done (instance already in the CANCELLED bucket, status PX, or no
	 * live task rows), 1 when live rows were found and every save succeeded, and -1 when any save
	 * fails or any step throws. Example: with three live rows where the second save fails, the
	 * result is -1, yet the first and third rows are still saved because the loop does not stop.
	 */
	public int cancelORC(String orcKey, String requestKey, boolean reconciliation) {
		int result = 0;
		try {
			// toKey parses the key as a long, so only a plain decimal number is spliced into the
			// SQL text; a null or non-numeric key throws here and the catch returns -1.
			orcKey = toKey(orcKey);
			tcDataSet orcSet = new tcDataSet();
			String text = (new StringBuffer()).append("select orc_status, sta_bucket from orc orc, sta sta where sta.sta_status=orc.orc_status and orc.orc_key=").append(orcKey).toString();
			orcSet.setQuery(getDataBase(), text);
			orcSet.executeQuery();
			text = orcSet.getString("sta_bucket");
			String orcStatus = orcSet.getString("orc_status");
			// The bucket is matched ignoring case, while the status must equal PX exactly.
			if (text.equalsIgnoreCase("CANCELLED") || orcStatus.equals("PX"))
				return 0;
			tcDataSet schSet = new tcDataSet();
			// Fetches the instance's task rows that are outside the 'Cancelled' bucket and not at
			// PX, together with the sch and osi row versions handed to each tcScheduleItem.
			text = (new StringBuffer()).append("select sch.sch_key, sch.sch_rowver, osi.osi_rowver, sch.sch_status from sch sch, osi osi, sta sta, mil mil where sch.sch_key=osi.sch_key and sch.sch_status=sta.sta_status and osi.mil_key=mil.mil_key and osi.orc_key=").append(orcKey).append(" and sta.sta_bucket!='Cancelled' and sta.sta_status!='PX'").toString();
			schSet.setQuery(getDataBase(), text);
			schSet.executeQuery();
			if (!schSet.isEmpty()) {
				result = 1;
				// One audit engine is fetched per call and reused, so each save in the loop gets
				// its own pushReason/popReason pair on the same engine.
				AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
				for (int row = 0; row < schSet.getRowCount(); row++) {
					schSet.goToRow(row);
					// Rows already at status X are skipped; every other fetched row is set to X
					// and saved.
					if (!schSet.getString("sch_status").equals("X")) {
						tcScheduleItem scheduleItem = new tcScheduleItem(this, schSet.getString("sch_key"),
								"", "", schSet.getByteArray("sch_rowver"),
								schSet.getByteArray("osi_rowver"));
						scheduleItem.setString("sch_status", "X");
						scheduleItem.dontCancelOtherSch();
						if (reconciliation)
							scheduleItem.setReconciliationEvent(reconciliation);
						// A null, empty or whitespace-only requestKey is not recorded on the item.
						if (requestKey != null && !requestKey.trim().equals(""))
							scheduleItem.setCancellingRequestKey(requestKey);
						// The audit user comes from the provider's user string and must parse as a
						// long; if it does not, the exception ends the loop and the method returns
						// -1.
						auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
						// A failed save only sets the result to -1; the remaining rows are still
						// processed.
						if (!scheduleItem.save())
							result = -1;
						auditEngine.popReason();
					}
				}

			} else {
				return result;
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProcessUtilities/cancelORC", exception
					.getMessage())
					, exception);
			return -1;
		}
		return result;
	}

	/**
	 * Returns 0 when the instance is already in the SUSPENDED bucket or has no task rows in the
	 * 'Pending' or 'Waiting' buckets, -1 when any step throws, and 1 otherwise. Unlike cancelORC
	 * the save result is not checked, so a rejected save still yields 1.
	 */
	public int suspendORC(String orcKey) {
		int result = 0;
		try {
			orcKey = toKey(orcKey);
			tcDataSet orcSet = new tcDataSet();
			// Only the bucket is read here; there is no PX status check as in cancelORC.
			String text = (new StringBuffer()).append("select sta_bucket from orc orc, sta sta where sta.sta_status=orc.orc_status and orc.orc_key=").append(orcKey).toString();
			orcSet.setQuery(getDataBase(), text);
			orcSet.executeQuery();
			text = orcSet.getString("sta_bucket");
			if (text.equalsIgnoreCase("SUSPENDED"))
				return 0;
			tcDataSet schSet = new tcDataSet();
			text = (new StringBuffer()).append("select sch.sch_key, sch.sch_rowver, osi.osi_rowver, sch.sch_status from sch sch, osi osi, sta sta, mil mil where sch.sch_key=osi.sch_key and sch.sch_status=sta.sta_status and osi.mil_key=mil.mil_key and osi.orc_key=").append(orcKey).append(" and (sta.sta_bucket='Pending' or sta.sta_bucket='Waiting')").toString();
			schSet.setQuery(getDataBase(), text);
			schSet.executeQuery();
			if (!schSet.isEmpty()) {
				result = 1;
				AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
				for (int row = 0; row < schSet.getRowCount(); row++) {
					schSet.goToRow(row);
					// Rows already at status S are left alone; each other pending or waiting row
					// is set to S.
					if (!schSet.getString("sch_status").equals("S")) {
						tcScheduleItem scheduleItem = new tcScheduleItem(this, schSet.getString("sch_key"),
								"", "", schSet.getByteArray("sch_rowver"),
								schSet.getByteArray("osi_rowver"));
						scheduleItem.setString("sch_status", "S");
						scheduleItem.dontSuspendOtherSch();
						auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
						scheduleItem.save();
						auditEngine.popReason();
					}
				}

			} else {
				return result;
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProcessUtilities/suspendORC", exception
					.getMessage())
					, exception);
			return -1;
		}
		return result;
	}

	/**
	 * Acts only when the instance bucket is SUSPENDED, otherwise returns 0, and moves every task
	 * row in the 'Suspended' bucket to the given status. Example: reactivateProcess passes "P", so
	 * a suspended instance with two suspended rows at status S gets both set to P and returns 1.
	 * Save results are ignored, as in suspendORC, and -1 comes back only from an exception.
	 */
	public int reactivateORC(String orcKey, String status) {
		int result = 0;
		try {
			orcKey = toKey(orcKey);
			tcDataSet orcSet = new tcDataSet();
			String text = (new StringBuffer()).append("select sta_bucket from orc orc, sta sta where sta.sta_status=orc.orc_status and orc.orc_key=").append(orcKey).toString();
			orcSet.setQuery(getDataBase(), text);
			orcSet.executeQuery();
			text = orcSet.getString("sta_bucket");
			if (!text.equalsIgnoreCase("SUSPENDED"))
				return 0;
			tcDataSet schSet = new tcDataSet();
			text = (new StringBuffer()).append("select sch.sch_key, sch.sch_rowver, osi.osi_rowver, sch.sch_status from sch sch, osi osi, sta sta, mil mil where sch.sch_key=osi.sch_key and sch.sch_status=sta.sta_status and osi.mil_key=mil.mil_key and osi.orc_key=").append(orcKey).append(" and sta.sta_bucket='Suspended'").toString();
			schSet.setQuery(getDataBase(), text);
			schSet.executeQuery();
			if (!schSet.isEmpty()) {
				result = 1;
				AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
				for (int row = 0; row < schSet.getRowCount(); row++) {
					schSet.goToRow(row);
					// Rows already at the target status are not saved again.
					if (!schSet.getString("sch_status").equals(status)) {
						tcScheduleItem scheduleItem = new tcScheduleItem(this, schSet.getString("sch_key"),
								"", "", schSet.getByteArray("sch_rowver"),
								schSet.getByteArray("osi_rowver"));
						scheduleItem.setString("sch_status", status);
						scheduleItem.dontReactivateOtherSch();
						auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
						scheduleItem.save();
						auditEngine.popReason();
					}
				}

			} else {
				return result;
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProcessUtilities/reactivateORC"
					, exception.getMessage())
					, exception);
			return -1;
		}
		return result;
	}

	public boolean enableProcess(String orcKey) {
		return enableProcess(orcKey, (String) null);
	}

	/**
	 * Returns false without writing when the instance bucket is CANCELLED, SUSPENDED or WAITING,
	 * or when any step throws. Otherwise it returns the result of the last save it performed, so
	 * an earlier failed save is hidden by a later success, and false comes back when no task needs
	 * creating.
	 */
	public boolean enableProcess(String orcKey, String requestKey) {
		boolean saved = false;
		try {
			orcKey = toKey(orcKey);
			tcDataSet orcSet = new tcDataSet();
			String text = (new StringBuffer()).append("select sta_bucket, orc_package_instance_key, orc.tos_key from orc orc, sta sta where sta.sta_status=orc.orc_status and orc.orc_key=").append(orcKey).toString();
			orcSet.setQuery(getDataBase(), text);
			orcSet.executeQuery();
			text = orcSet.getString("sta_bucket");
			if (text.equalsIgnoreCase("CANCELLED") || text.equalsIgnoreCase("SUSPENDED") || text.equalsIgnoreCase("WAITING"))
				return false;
			AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
			// With a tos_key on the instance itself, its own ENABLE tasks are used, in
			// mil_sequence order.
			if (!orcSet.isNull("tos_key")) {
				tcDataSet milSet = new tcDataSet();
				text = (new StringBuffer()).append("select mil_key from mil mil, tos tos, orc orc where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and mil.mil_app_effect='ENABLE' and orc.orc_key=").append(orcKey).append(" order by mil_sequence").toString();
				milSet.setQuery(getDataBase(), text);
				milSet.executeQuery();
				if (!milSet.isEmpty()) {
					// Tasks that already have a sch row at status P for this instance are skipped,
					// so calling enable twice does not queue a second copy of the same task.
					Vector pendingTasks = getPendingTasks(orcKey, "ENABLE");
					for (int row = 0; row < milSet.getRowCount(); row++) {
						milSet.goToRow(row);
						String milKey = milSet.getString("mil_key");
						if (!pendingTasks.contains(milKey)) {
							// Unlike the cancel path, no existing sch key or row versions are
							// passed, only the instance key and the task's mil key.
							tcScheduleItem scheduleItem = new tcScheduleItem(this, "", orcKey, milKey,
									new byte[0], new byte[0]);
							// The request key is stored only when it is non-blank.
							if (requestKey != null && !requestKey.trim().equals(""))
								scheduleItem.setString("req_key", requestKey);
							auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
							saved = scheduleItem.save();
							auditEngine.popReason();
						}
					}

				}
			} else {
				// No process definition on this instance: use the other instances of the same package
				tcDataSet packageSet = new tcDataSet();
				// Only siblings with a non-null tos_key are selected, so the instance itself,
				// whose tos_key is null here, is never among them.
				String packageQuery = (new StringBuffer()).append("select orc.orc_key, orc.tos_key from orc orc where orc.tos_key is not null and orc.orc_package_instance_key=").append(orcSet.getSqlText("orc_package_instance_key")).toString();
				packageSet.setQuery(getDataBase(), packageQuery);
				packageSet.executeQuery();
				for (int packageRow = 0; packageRow < packageSet.getRowCount(); packageRow++) {
					packageSet.goToRow(packageRow);
					tcDataSet packageMilSet = new tcDataSet();
					text = (new StringBuffer()).append("select mil_key from mil mil, tos tos, orc orc where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and mil.mil_app_effect='ENABLE' and orc.orc_key=").append(packageSet.getSqlText("orc_key")).append(" order by mil_sequence").toString();
					packageMilSet.setQuery(getDataBase(), text);
					packageMilSet.executeQuery();
					if (!packageMilSet.isEmpty()) {
						// Pending tasks are looked up for the sibling instance, while the task
						// created below is attached to orcKey, the instance passed in.
						Vector packagePendingTasks = getPendingTasks(packageSet.getSqlText("orc_key"), "ENABLE");
						for (int milRow = 0; milRow < packageMilSet.getRowCount(); milRow++) {
							packageMilSet.goToRow(milRow);
							String packageMilKey = packageMilSet.getString("mil_key");
							if (!packagePendingTasks.contains(packageMilKey)) {
								tcScheduleItem packageItem = new tcScheduleItem(this, "", orcKey, packageMilKey,
										new byte[0], new byte[0]);
								if (requestKey != null && !requestKey.trim().equals(""))
									packageItem.setString("req_key", requestKey);
								auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
								saved = packageItem.save();
								auditEngine.popReason();
							}
						}

					}
				}

			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProcessUtilities/enableProcess"
					, exception.getMessage())
					, exception);
			return false;
		}
		return saved;
	}

	public boolean disableProcess(String orcKey) {
		return disableProcess(orcKey, (String) null);
	}

	/**
	 * Same flow as enableProcess(String, String) with the DISABLE app effect: the same early false
	 * for CANCELLED, SUSPENDED or WAITING buckets, the same sibling fallback when tos_key is null,
	 * and the same rule that the return value is the last save's result.
	 */
	public boolean disableProcess(String orcKey, String requestKey) {
		boolean saved = false;
		try {
			orcKey = toKey(orcKey);
			tcDataSet orcSet = new tcDataSet();
			String text = (new StringBuffer()).append("select sta_bucket, orc_package_instance_key, orc.tos_key from orc orc, sta sta where sta.sta_status=orc.orc_status and orc.orc_key=").append(orcKey).toString();
			orcSet.setQuery(getDataBase(), text);
			orcSet.executeQuery();
			text = orcSet.getString("sta_bucket");
			if (text.equalsIgnoreCase("CANCELLED") || text.equalsIgnoreCase("SUSPENDED") || text.equalsIgnoreCase("WAITING"))
				return false;
			AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
			if (!orcSet.isNull("tos_key")) {
				tcDataSet milSet = new tcDataSet();
				text = (new StringBuffer()).append("select mil_key from mil mil, tos tos, orc orc where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and mil.mil_app_effect='DISABLE' and orc.orc_key=").append(orcKey).append(" order by mil_sequence").toString();
				milSet.setQuery(getDataBase(), text);
				milSet.executeQuery();
				if (!milSet.isEmpty()) {
					// DISABLE tasks already pending at status P for this instance are not queued
					// again.
					Vector pendingTasks = getPendingTasks(orcKey, "DISABLE");
					for (int row = 0; row < milSet.getRowCount(); row++) {
						milSet.goToRow(row);
						String milKey = milSet.getString("mil_key");
						if (!pendingTasks.contains(milKey)) {
							tcScheduleItem scheduleItem = new tcScheduleItem(this, "", orcKey, milKey,
									new byte[0], new byte[0]);
							if (requestKey != null && !requestKey.trim().equals(""))
								scheduleItem.setString("req_key", requestKey);
							auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
							saved = scheduleItem.save();
							auditEngine.popReason();
						}
					}

				}
			} else {
				// No process definition on this instance: use the other instances of the same package
				tcDataSet packageSet = new tcDataSet();
				// Siblings in the same package instance that carry a tos_key supply the DISABLE
				// tasks.
				String packageQuery = (new StringBuffer()).append("select orc.orc_key, orc.tos_key from orc orc where orc.tos_key is not null and orc.orc_package_instance_key=").append(orcSet.getSqlText("orc_package_instance_key")).toString();
				packageSet.setQuery(getDataBase(), packageQuery);
				packageSet.executeQuery();
				for (int packageRow = 0; packageRow < packageSet.getRowCount(); packageRow++) {
					packageSet.goToRow(packageRow);
					tcDataSet packageMilSet = new tcDataSet();
					text = (new StringBuffer()).append("select mil_key from mil mil, tos tos, orc orc where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and mil.mil_app_effect='DISABLE' and orc.orc_key=").append(packageSet.getSqlText("orc_key")).append(" order by mil_sequence").toString();
					packageMilSet.setQuery(getDataBase(), text);
					packageMilSet.executeQuery();
					if (!packageMilSet.isEmpty()) {
						Vector packagePendingTasks = getPendingTasks(packageSet.getSqlText("orc_key"), "DISABLE");
						for (int milRow = 0; milRow < packageMilSet.getRowCount(); milRow++) {
							packageMilSet.goToRow(milRow);
							String packageMilKey = packageMilSet.getString("mil_key");
							if (!packagePendingTasks.contains(packageMilKey)) {
								tcScheduleItem packageItem = new tcScheduleItem(this, "", orcKey, packageMilKey,
										new byte[0], new byte[0]);
								if (requestKey != null && !requestKey.trim().equals(""))
									packageItem.setString("req_key", requestKey);
								auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
								saved = packageItem.save();
								auditEngine.popReason();
							}
						}

					}
				}

			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProcessUtilities/disableProcess"
					, exception.getMessage())
					, exception);
			return false;
		}
		return saved;
	}

	/**
	 * Both 0 (nothing to cancel) and 1 count as success; only -1 maps to false. Example: an
	 * instance already in the CANCELLED bucket returns true.
	 */
	public boolean cancelProcess(String orcKey) {
		if (cancelORC(orcKey) < 0)
			return false;
		else
			return true;
	}

	public boolean cancelProcess(String orcKey, String requestKey) {
		if (cancelORC(orcKey, requestKey) < 0)
			return false;
		else
			return true;
	}

	/**
	 * As with cancelProcess, an instance that is already suspended or has nothing to suspend
	 * reports true.
	 */
	public boolean suspendProcess(String orcKey) {
		if (suspendORC(orcKey) < 0)
			return false;
		else
			return true;
	}

	/**
	 * Reactivated task rows get status P; an instance that is not suspended makes reactivateORC
	 * return 0, which also reports true.
	 */
	public boolean reactivateProcess(String orcKey) {
		if (reactivateORC(orcKey, "P") < 0)
			return false;
		else
			return true;
	}

	// Returns the numeric form of a key value used in a query
	private static String toKey(String value) {
		// Example: " 0042 " becomes "42"; a null value or non-numeric text throws, and every
		// caller turns that into its failure result in its catch.
		return String.valueOf(Long.parseLong(value.trim()));
	}

	// Returns the mil keys of tasks with the given app effect that are still pending for the instance
	private Vector getPendingTasks(String orcKey, String appEffect) {
		// Collects the mil_key of each of this instance's tasks with the given app effect whose
		// sch row is at status 'P'; the query has no distinct, so a task with several such rows
		// appears more than once, which the callers' contains checks do not mind.
		Vector pendingTasks = new Vector();
		// appEffect is placed inside quotes in the SQL text; the callers pass only the literals
		// ENABLE and DISABLE, and orcKey is either normalised by toKey or taken from a data set's
		// SQL text.
		String query = (new StringBuffer()).append(
			"select mil.mil_key from mil mil, osi osi, sch sch ").append("where ").append(
			"osi.mil_key = mil.mil_key ").append("and orc_key = ").append(orcKey).append(" and ").append("osi.sch_key = sch.sch_key and ").append(
			"mil.mil_app_effect = ").append("'").append(appEffect).append("' and ").append("sch.sch_status = 'P'").toString();
		try {
			tcDataSet taskSet = new tcDataSet();
			taskSet.setQuery(getDataBase(), query);
			taskSet.executeQuery();
			for (int row = 0; row < taskSet.getRowCount(); row++) {
				taskSet.goToRow(row);
				pendingTasks.addElement(taskSet.getString("mil_key"));
			}

		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProcessUtilities/getPendingTasks"
					, exception.getMessage())
					, exception);
			// On failure an empty Vector is returned, so the callers treat every task as not
			// pending and create all of them.
			return new Vector();
		}
		return pendingTasks;
	}

	public void setEJBContext(EJBContext context) {
	}

	public EJBContext getEJBContext() {
		return null;
	}

	/**
	 * Same flow as enableProcess(String, String), but the key comes from the data object's orc_key
	 * field and problems are reported on dataObj: the CANCELLED/SUSPENDED/WAITING refusal and a
	 * definition without ENABLE tasks become DOBJ.RESOURCE_NOTCONFIGURED_PROPERLY errors, and each
	 * failed save adds that item's errors and rejections. If orc_key is not numeric, toKey throws
	 * and false is returned with nothing added to dataObj.
	 */
	public boolean enableProcess(tcDataObj dataObj, String requestKey) {
		boolean saved = false;
		String orcKey = dataObj.getString("orc_key");
		try {
			orcKey = toKey(orcKey);
			tcDataSet orcSet = new tcDataSet();
			String text = (new StringBuffer()).append("select sta_bucket, orc_package_instance_key, orc.tos_key from orc orc, sta sta where sta.sta_status=orc.orc_status and orc.orc_key=").append(orcKey).toString();
			orcSet.setQuery(getDataBase(), text);
			orcSet.executeQuery();
			text = orcSet.getString("sta_bucket");
			if (text.equalsIgnoreCase("CANCELLED") || text.equalsIgnoreCase("SUSPENDED") || text.equalsIgnoreCase("WAITING")) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProcessUtilities/enableProcess"));
				dataObj.addError(new tcError("DOBJ.RESOURCE_NOTCONFIGURED_PROPERLY",
						"Resource is already canceled, suspended or waiting."
						, "Unspecified", "E", "Unspecified", "C", ""));
				return false;
			}
			AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
			if (!orcSet.isNull("tos_key")) {
				tcDataSet milSet = new tcDataSet();
				text = (new StringBuffer()).append("select mil_key from mil mil, tos tos, orc orc where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and mil.mil_app_effect='ENABLE' and orc.orc_key=").append(orcKey).append(" order by mil_sequence").toString();
				milSet.setQuery(getDataBase(), text);
				milSet.executeQuery();
				if (!milSet.isEmpty()) {
					Vector pendingTasks = getPendingTasks(orcKey, "ENABLE");
					for (int row = 0; row < milSet.getRowCount(); row++) {
						milSet.goToRow(row);
						String milKey = milSet.getString("mil_key");
						if (!pendingTasks.contains(milKey)) {
							tcScheduleItem scheduleItem = new tcScheduleItem(this, "", orcKey, milKey,
									new byte[0], new byte[0]);
							// A non-blank requestKey is written as the new task's request key, as
							// in the package branch below.
							if (requestKey != null && !requestKey.trim().equals(""))
								scheduleItem.setString("req_key", requestKey);
							auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
							// saved is overwritten per task, so errors from an earlier failed save
							// stay on dataObj even when the final return is true.
							saved = scheduleItem.save();
							auditEngine.popReason();
							if (!saved) {
								logger.error(LoggerMessages.getMessage("ErrorMethodDebug"
										, "tcProcessUtilities/enableProcess", "Error while enabling Process"));
								tcError errors[] = scheduleItem.getErrors();
								for (int index = 0; index < errors.length; index++)
									dataObj.addError(errors[index]);

								errors = scheduleItem.getRejections();
								for (int index = 0; index < errors.length; index++)
									dataObj.addReject(errors[index]);

							}
						}
					}

				} else {
					// An instance that has a tos_key but no ENABLE tasks is reported as
					// misconfigured here, whereas the String overload just returns false.
					saved = false;
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProcessUtilities/enableProcess"));
					dataObj.addError(new tcError("DOBJ.RESOURCE_NOTCONFIGURED_PROPERLY",
							"Resource is not configured properly."
							, "Unspecified", "E", "Unspecified", "C", ""));
					return saved;
				}
			} else {
				// No process definition on this instance: use the other instances of the same package
				tcDataSet packageSet = new tcDataSet();
				// In this sibling branch no misconfiguration error is added when no sibling has
				// ENABLE tasks; the method simply returns false.
				String packageQuery = (new StringBuffer()).append("select orc.orc_key, orc.tos_key from orc orc where orc.tos_key is not null and orc.orc_package_instance_key=").append(orcSet.getSqlText("orc_package_instance_key")).toString();
				packageSet.setQuery(getDataBase(), packageQuery);
				packageSet.executeQuery();
				for (int packageRow = 0; packageRow < packageSet.getRowCount(); packageRow++) {
					packageSet.goToRow(packageRow);
					tcDataSet packageMilSet = new tcDataSet();
					text = (new StringBuffer()).append("select mil_key from mil mil, tos tos, orc orc where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and mil.mil_app_effect='ENABLE' and orc.orc_key=").append(packageSet.getSqlText("orc_key")).append(" order by mil_sequence").toString();
					packageMilSet.setQuery(getDataBase(), text);
					packageMilSet.executeQuery();
					if (!packageMilSet.isEmpty()) {
						Vector packagePendingTasks = getPendingTasks(packageSet.getSqlText("orc_key"), "ENABLE");
						for (int milRow = 0; milRow < packageMilSet.getRowCount(); milRow++) {
							packageMilSet.goToRow(milRow);
							String packageMilKey = packageMilSet.getString("mil_key");
							if (!packagePendingTasks.contains(packageMilKey)) {
								tcScheduleItem packageItem = new tcScheduleItem(this, "", orcKey, packageMilKey,
										new byte[0], new byte[0]);
								if (requestKey != null && !requestKey.trim().equals(""))
									packageItem.setString("req_key", requestKey);
								auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
								saved = packageItem.save();
								auditEngine.popReason();
								// Each failed save adds its own errors and rejections, so several
								// failures in one call all reach dataObj.
								if (!saved) {
									logger.error(LoggerMessages.getMessage("ErrorMethodDebug"
											, "tcProcessUtilities/enableProcess", "Error while enabling Process"));
									tcError packageErrors[] = packageItem.getErrors();
									for (int index = 0; index < packageErrors.length; index++)
										dataObj.addError(packageErrors[index]);

									packageErrors = packageItem.getRejections();
									for (int index = 0; index < packageErrors.length; index++)
										dataObj.addReject(packageErrors[index]);

								}
							}
						}

					}
				}

			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProcessUtilities/enableProcess"
					, exception.getMessage())
					, exception);
			return false;
		}
		return saved;
	}

	/**
	 * Same flow as the tcDataObj enableProcess with the DISABLE app effect: the same
	 * DOBJ.RESOURCE_NOTCONFIGURED_PROPERLY errors, the same copying of errors and rejections from
	 * failed saves, and the same last-save return value.
	 */
	public boolean disableProcess(tcDataObj dataObj, String requestKey) {
		boolean saved = false;
		String orcKey = dataObj.getString("orc_key");
		try {
			orcKey = toKey(orcKey);
			tcDataSet orcSet = new tcDataSet();
			String text = (new StringBuffer()).append("select sta_bucket, orc_package_instance_key, orc.tos_key from orc orc, sta sta where sta.sta_status=orc.orc_status and orc.orc_key=").append(orcKey).toString();
			orcSet.setQuery(getDataBase(), text);
			orcSet.executeQuery();
			text = orcSet.getString("sta_bucket");
			if (text.equalsIgnoreCase("CANCELLED") || text.equalsIgnoreCase("SUSPENDED") || text.equalsIgnoreCase("WAITING")) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProcessUtilities/disableProcess"));
				dataObj.addError(new tcError("DOBJ.RESOURCE_NOTCONFIGURED_PROPERLY",
						"Resource is already canceled, suspended or waiting."
						, "Unspecified", "E", "Unspecified", "C", ""));
				return false;
			}
			AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
			if (!orcSet.isNull("tos_key")) {
				tcDataSet milSet = new tcDataSet();
				text = (new StringBuffer()).append("select mil_key from mil mil, tos tos, orc orc where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and mil.mil_app_effect='DISABLE' and orc.orc_key=").append(orcKey).append(" order by mil_sequence").toString();
				milSet.setQuery(getDataBase(), text);
				milSet.executeQuery();
				if (!milSet.isEmpty()) {
					Vector pendingTasks = getPendingTasks(orcKey, "DISABLE");
					for (int row = 0; row < milSet.getRowCount(); row++) {
						milSet.goToRow(row);
						String milKey = milSet.getString("mil_key");
						if (!pendingTasks.contains(milKey)) {
							tcScheduleItem scheduleItem = new tcScheduleItem(this, "", orcKey, milKey,
									new byte[0], new byte[0]);
							if (requestKey != null && !requestKey.trim().equals(""))
								scheduleItem.setString("req_key", requestKey);
							auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
							saved = scheduleItem.save();
							auditEngine.popReason();
							if (!saved) {
								logger.error(LoggerMessages.getMessage("ErrorMethodDebug"
										, "tcProcessUtilities/disableProcess", "Error while disabling Process"));
								tcError errors[] = scheduleItem.getErrors();
								for (int index = 0; index < errors.length; index++)
									dataObj.addError(errors[index]);

								errors = scheduleItem.getRejections();
								for (int index = 0; index < errors.length; index++)
									dataObj.addReject(errors[index]);

							}
						}
					}

				} else {
					// An instance that has a tos_key but no DISABLE tasks is reported as
					// misconfigured and returns false.
					saved = false;
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProcessUtilities/disableProcess"));
					dataObj.addError(new tcError("DOBJ.RESOURCE_NOTCONFIGURED_PROPERLY",
							"Resource is not configured properly."
							, "Unspecified", "E", "Unspecified", "C", ""));
					return saved;
				}
			} else {
				// No process definition on this instance: use the other instances of the same package
				tcDataSet packageSet = new tcDataSet();
				// The sibling branch adds no error when no sibling has DISABLE tasks; saved stays
				// false.
				String packageQuery = (new StringBuffer()).append("select orc.orc_key, orc.tos_key from orc orc where orc.tos_key is not null and orc.orc_package_instance_key=").append(orcSet.getSqlText("orc_package_instance_key")).toString();
				packageSet.setQuery(getDataBase(), packageQuery);
				packageSet.executeQuery();
				for (int packageRow = 0; packageRow < packageSet.getRowCount(); packageRow++) {
					packageSet.goToRow(packageRow);
					tcDataSet packageMilSet = new tcDataSet();
					text = (new StringBuffer()).append("select mil_key from mil mil, tos tos, orc orc where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and mil.mil_app_effect='DISABLE' and orc.orc_key=").append(packageSet.getSqlText("orc_key")).append(" order by mil_sequence").toString();
					packageMilSet.setQuery(getDataBase(), text);
					packageMilSet.executeQuery();
					if (!packageMilSet.isEmpty()) {
						Vector packagePendingTasks = getPendingTasks(packageSet.getSqlText("orc_key"), "DISABLE");
						for (int milRow = 0; milRow < packageMilSet.getRowCount(); milRow++) {
							packageMilSet.goToRow(milRow);
							String packageMilKey = packageMilSet.getString("mil_key");
							if (!packagePendingTasks.contains(packageMilKey)) {
								tcScheduleItem packageItem = new tcScheduleItem(this, "", orcKey, packageMilKey,
										new byte[0], new byte[0]);
								if (requestKey != null && !requestKey.trim().equals(""))
									packageItem.setString("req_key", requestKey);
								auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
								saved = packageItem.save();
								auditEngine.popReason();
								if (!saved) {
									logger.error(LoggerMessages.getMessage("ErrorMethodDebug"
											, "tcProcessUtilities/disableProcess", "Error while disabling Process"));
									tcError packageErrors[] = packageItem.getErrors();
									for (int index = 0; index < packageErrors.length; index++)
										dataObj.addError(packageErrors[index]);

									packageErrors = packageItem.getRejections();
									for (int index = 0; index < packageErrors.length; index++)
										dataObj.addReject(packageErrors[index]);

								}
							}
						}

					}
				}

			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProcessUtilities/disableProcess"
					, exception.getMessage())
					, exception);
			return false;
		}
		return saved;
	}

	/**
	 * 0 and 1 both map to true; a failed save yields false, with its details already added to
	 * dataObj by cancelORC.
	 */
	public boolean cancelProcess(tcDataObj dataObj, String requestKey) {
		if (cancelORC(dataObj, requestKey, false) < 0)
			return false;
		else
			return true;
	}

	/**
	 * Same as cancelORC(String, String, boolean) except that the key comes from dataObj's orc_key
	 * and each failed save adds the item's errors and rejections to dataObj. Return codes are
	 * unchanged: 0 when nothing was done, 1 when all saves were accepted, -1 on any failed save or
	 * exception.
	 */
	public int cancelORC(tcDataObj dataObj, String requestKey, boolean reconciliation) {
		int result = 0;
		String orcKey = dataObj.getString("orc_key");
		try {
			orcKey = toKey(orcKey);
			tcDataSet orcSet = new tcDataSet();
			String text = (new StringBuffer()).append("select orc_status, sta_bucket from orc orc, sta sta where sta.sta_status=orc.orc_status and orc.orc_key=").append(orcKey).toString();
			orcSet.setQuery(getDataBase(), text);
			orcSet.executeQuery();
			text = orcSet.getString("sta_bucket");
			String orcStatus = orcSet.getString("orc_status");
			if (text.equalsIgnoreCase("CANCELLED") || orcStatus.equals("PX"))
				return 0;
			tcDataSet schSet = new tcDataSet();
			text = (new StringBuffer()).append("select sch.sch_key, sch.sch_rowver, osi.osi_rowver, sch.sch_status from sch sch, osi osi, sta sta, mil mil where sch.sch_key=osi.sch_key and sch.sch_status=sta.sta_status and osi.mil_key=mil.mil_key and osi.orc_key=").append(orcKey).append(" and sta.sta_bucket!='Cancelled' and sta.sta_status!='PX'").toString();
			schSet.setQuery(getDataBase(), text);
			schSet.executeQuery();
			if (!schSet.isEmpty()) {
				result = 1;
				AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
				for (int row = 0; row < schSet.getRowCount(); row++) {
					schSet.goToRow(row);
					if (!schSet.getString("sch_status").equals("X")) {
						tcScheduleItem scheduleItem = new tcScheduleItem(this, schSet.getString("sch_key"),
								"", "", schSet.getByteArray("sch_rowver"),
								schSet.getByteArray("osi_rowver"));
						scheduleItem.setString("sch_status", "X");
						scheduleItem.dontCancelOtherSch();
						if (reconciliation)
							scheduleItem.setReconciliationEvent(reconciliation);
						if (requestKey != null && !requestKey.trim().equals(""))
							scheduleItem.setCancellingRequestKey(requestKey);
						auditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
						// The loop keeps going after a failed save, so dataObj can collect errors
						// and rejections from several rows in one call.
						if (!scheduleItem.save()) {
							result = -1;
							logger.error(LoggerMessages.getMessage("ErrorMethodDebug"
									, "tcProcessUtilities/cancelORC", "Error while revoking Process"));
							tcError errors[] = scheduleItem.getErrors();
							for (int index = 0; index < errors.length; index++)
								dataObj.addError(errors[index]);

							errors = scheduleItem.getRejections();
							for (int index = 0; index < errors.length; index++)
								dataObj.addReject(errors[index]);

						}
						auditEngine.popReason();
					}
				}

			} else {
				return result;
			}
		} catch (Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProcessUtilities/cancelORC", exception
					.getMessage())
					, exception);
			return -1;
		}
		return result;
	}
}
