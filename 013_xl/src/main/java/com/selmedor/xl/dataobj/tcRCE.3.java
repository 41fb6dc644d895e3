package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataobj._tcRCEIntfOperations;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcRCE extends tcTableDataObj implements _tcRCEIntfOperations
{
	/** Logger */
	private static Logger logger = Logger.getLogger( "Xellerate.Server" );
	 
	/**
	 * Links this delete event to the given user and deletes that user.
	 *
	 * @param lookupKey key of the user
	 */
	private void linkDeleteUser(String lookupKey)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/linkDeleteUser"));

		try
		{
			getDataBase().startTransaction(true);
		}
		catch(tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteUser", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred starting transaction to link a reconciliation event to a process." }, new String[0],
					e);
			return;
		}
		catch(tcClientDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteUser", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred starting transaction to link a reconciliation event to a process." }, new String[0],
					e);
			return;
		}

		try
		{
			boolean successFlag = true;
			// Throws NumberFormatException on a non-numeric or null key. The catch below reports
			// it and the rollback block still runs. Parsing to long also keeps the value spliced
			// into the SQL numeric.
			long usrKey = Long.parseLong(lookupKey.trim());
			com.selmedor.xl.dataaccess.tcDataSet dsLinkToUser = new com.selmedor.xl.dataaccess.tcDataSet();
			// The row's usr_rowver is read here and handed to tcUSR, so the delete is checked
			// against the row version as it was at this read.
			dsLinkToUser.setQuery(getDataBase(), "select usr_key, usr_rowver from usr where usr_key=" + usrKey);

			dsLinkToUser.executeQuery();
			setString("usr_key", lookupKey);
			this.setString("rce_status", "Event Linked");
			setString("rce_last_action", "Linked To Process");
			// The event row is saved as linked before the user is deleted. If the delete fails
			// later, the rollback below undoes this save too, because both run in the same
			// transaction.
			successFlag = save();
			if(successFlag){
				tcUSR deleteUsr = new tcUSR(this, lookupKey,
						dsLinkToUser.getByteArray("usr_rowver"));
				AuditEngine ae = AuditEngine.getAuditEngine(this.getDataBase());
				// Each pushReason is paired with a popReason right after the call it tags. This
				// way only the delete or schedule-item save is recorded with reconciliation as its
				// reason.
				ae.pushReason("Reconciliation", this.getLong("rce_key"));
				successFlag = deleteUsr.delete();
				ae.popReason();
				if (successFlag)
				{
					com.selmedor.xl.dataaccess.tcDataSet dsOrc = new com.selmedor.xl.dataaccess.tcDataSet();
					// Finds the user's 'Xellerate User' process instance. If no row comes back,
					// orcKey is spliced into the next query as it stands.
					dsOrc.setQuery(getDataBase(), "select orc_key from orc orc, tos tos, pkg pkg where orc.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key and pkg.pkg_name='Xellerate User' and orc.usr_key=" + usrKey);
					dsOrc.executeQuery();
					String orcKey = dsOrc.getString("orc_key");

					com.selmedor.xl.dataaccess.tcDataSet dsEvent = new com.selmedor.xl.dataaccess.tcDataSet();
					dsEvent.setQuery(getDataBase(), "select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name='Reconciliation Delete Received' and orc.tos_key=mil.tos_key and orc.orc_key=" + orcKey);

					dsEvent.executeQuery();
					// The notification task is created only when the process template has a
					// 'Reconciliation Delete Received' milestone. Without that milestone, the
					// delete alone decides success.
					if(!dsEvent.isEmpty()) {
						byte[] empty = new byte[0];
						// create notification task for rce
						tcScheduleItem noticeItem = new tcScheduleItem(this, null, orcKey, dsEvent.getString("mil_key"), empty, empty);
						ae.pushReason("Reconciliation", Long.parseLong(this.getString("rce_key")));
						successFlag = noticeItem.save();
						if(!successFlag) {
							handleError("DOBJ.GEN_ERROR", new String[] { "Failed to create appropriate notification task." }, new String[0]);
						}
						ae.popReason();

						// mark the notification task as processed when the milestone has no event handler
						if (dsEvent.isNull("evt_key")) {
							if(successFlag) {
								tcScheduleItem updateItem = new tcScheduleItem(this, noticeItem.getString("sch_key"),
										orcKey, dsEvent.getString("mil_key"),
										noticeItem.getByteArray("sch_rowver"),
										noticeItem.getByteArray("osi_rowver"));
								updateItem.setString("sch_data", "Event Processed");
								ae.pushReason("Reconciliation", Long.parseLong(this.getString("rce_key")));
								// A failure here is reported, but it does not clear successFlag,
								// so the commit below still runs.
								if(!updateItem.save()) {
									logger.error(LoggerMessages.getMessage("Failedtosetapprorespfrnotitask", "tcRCE/linkDeleteUser"));
									handleError("DOBJ.GEN_ERROR", new String[] { "Failed to set appropriate response for notification task." }, new String[0]);
								}
								ae.popReason();
							}
						}
					}
				}

				// successFlag holds the result of the last step that set it: the delete, or the
				// creation of the notification task. Only when it is true is the transaction
				// committed.
				if(successFlag)
				{
					if(getDataBase().isUserTransaction())
						getDataBase().commitTransaction();
				}
				else
				{
					logger.error(LoggerMessages.getMessage("FailedtodelUser", "tcRCE/linkDeleteUser"));
					handleError("DOBJ.GEN_ERROR", new String[] { "Failed to delete User." }, new String[0]);
				}
			}else{
				handleError("DOBJ.GEN_ERROR", new String[] { "Failed to link Reconciliation Event to User." }, new String[0]);
			}
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteUser", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred linking a reconciliation event to a process." }, new String[0],
					e);
		}

		// Runs after every path of the try above, including after a commit. Once a commit has run,
		// isUserTransaction() should be false, so this rollback only undoes work that was never
		// committed: a failed save, a failed delete, or an exception.
		try
		{
			if(getDataBase().isUserTransaction())
				getDataBase().rollbackTransaction();
		}
		catch(tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteUser", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred rolling back transaction to link a reconciliation event to a process." }, new String[0],
					e);
			return;
		}
		catch(tcClientDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteUser", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred rolling back transaction to link a reconciliation event to a process." }, new String[0],
					e);
			return;
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/linkDeleteUser"));
	}
	 
	/**
	 * Links this reconciliation event to the given organization.
	 *
	 * @param lookupKey key of the organization
	 */
	public void linkToOrg(String lookupKey)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/linkToOrg"));
		
		// Every return below must call finishTransaction exactly once, passing false on each error
		// path, so that the audit transaction started here is always closed.
		AuditEngine ae = AuditEngine.getAuditEngine(this.getDataBase());
		ae.startTransaction("linkToOrg", "Recon", this.getDataBase());
		try {
			
			// The event counts as unlinked only when both orc_key and act_key are null. A value in
			// either one blocks a new link.
			if (!(isNull("orc_key") && isNull("act_key"))) {
				logger.error(LoggerMessages.getMessage("Reconevntalreadylinked", "tcRCE/linkToOrg"));
				handleError("DOBJ.GEN_ERROR",
						new String[]{"This reconciliation event is already linked."}, new String[0]);
				ae.finishTransaction(false, this.getDataBase());
				return;
			}
			
			if((this.getString("rce_status")).equalsIgnoreCase("Event Closed")){
				logger.error(LoggerMessages.getMessage("Reconevntisclosed", "tcRCE/linkToOrg"));
				handleError("DOBJ.GEN_ERROR",
						new String[]{"This reconciliation event has been closed."}, new String[0]);
				ae.finishTransaction(false, this.getDataBase());
				return;
			}
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred checking if a reconciliation event is already linked." }, new String[0], e);
			ae.finishTransaction(false, this.getDataBase());
			return;
		}
		
		// Delete events take a separate path. linkDeleteOrg opens and ends its own database
		// transaction, and the audit transaction is then always finished as successful, even if
		// linkDeleteOrg reported an error through handleError.
		if(this.getString("rce_delete_event").equals("1"))
		{
			linkDeleteOrg(lookupKey);
			ae.finishTransaction(true, this.getDataBase());
			return;
		}

		try
		{
			getDataBase().startTransaction(true);
		}
		catch(tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred starting transaction to link a reconciliation event to an org." }, new String[0],
					e);
			ae.finishTransaction(false, this.getDataBase());
			return;
		}
		catch(tcClientDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred starting transaction to link a reconciliation event to an org." }, new String[0],
					e);
			ae.finishTransaction(false, this.getDataBase());
			return;
		}
		
		try
		{
			String objKey = provisionObject(lookupKey, "ORG");
			// A null or blank key from provisionObject means no process instance was found or
			// created. The event is then left unlinked and the rollback below discards any partial
			// work.
			if((objKey == null) || (objKey.trim()).equals("")){
				logger.error(LoggerMessages.getMessage("Failedtoreconprovobjfororg", "tcRCE/linkToOrg"));
				handleError("DOBJ.GEN_ERROR",
						new String[]{"Failed to reconcile provision object for org."}, new String[0]);
			}
			else
			{
				// orc_key and act_key are both set here. Together they are what the already-linked
				// check above tests on later calls.
				setString("orc_key", objKey);
				setString("act_key", lookupKey);
				this.setString("rce_status", "Event Linked");
				setString("rce_last_action", "Linked To Organization");
				
				if(save())
				{
					if(getDataBase().isUserTransaction())
						getDataBase().commitTransaction();
				}
				else
				{
					logger.error(LoggerMessages.getMessage("FailedtolnkreconevnttoOrg", "tcRCE/linkToOrg"));
					handleError("DOBJ.GEN_ERROR", new String[] { "Failed to link Reconciliation Event to Org." }, new String[0]);
				}
			}
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred linking a reconciliation event to an org." }, new String[0],
					e);
		}

		// Runs on every path after the transaction starts. After a successful commit the check
		// should find no open user transaction, so only work left uncommitted is rolled back here.
		try
		{
			if(getDataBase().isUserTransaction())
				getDataBase().rollbackTransaction();
		}
		catch(tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred rolling back transaction to link a reconciliation event to an org." }, new String[0],
					e);
			ae.finishTransaction(false, this.getDataBase());
			return;
		}
		catch(tcClientDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkToOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred rolling back transaction to link a reconciliation event to an org." }, new String[0],
					e);
			ae.finishTransaction(false, this.getDataBase());
			return;
		}

		ae.finishTransaction(true, this.getDataBase());
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/linkToOrg"));
	}
	 
	/**
	 * Links this delete event to the given organization and deletes that organization.
	 *
	 * @param lookupKey key of the organization
	 */
	private void linkDeleteOrg(String lookupKey)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRCE/linkDeleteOrg"));

		try
		{
			getDataBase().startTransaction(true);
		}
		catch(tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred starting transaction to link a reconciliation event to a process." }, new String[0],
					e);
			return;
		}
		catch(tcClientDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred starting transaction to link a reconciliation event to a process." }, new String[0],
					e);
			return;
		}

		try
		{
			boolean successFlag = true;
			// Throws NumberFormatException on a non-numeric key. The catch reports it and the
			// rollback still runs. Parsing to long also keeps the value spliced into the SQL
			// numeric.
			long actKey = Long.parseLong(lookupKey.trim());
			com.selmedor.xl.dataaccess.tcDataSet dsLinkToOrg = new com.selmedor.xl.dataaccess.tcDataSet();
			dsLinkToOrg.setQuery(getDataBase(), "select act_key, act_rowver from act where act_key=" + actKey);

			dsLinkToOrg.executeQuery();
			setString("act_key", lookupKey);
			setString("rce_status", "Event Linked");
			setString("rce_last_action", "Linked To Process");

			// The event row is saved as linked before the organization is deleted. Both are in one
			// transaction, so a failed delete also rolls back this save.
			if(save())
			{
				tcACT deleteOrg = new tcACT(this, lookupKey,
						dsLinkToOrg.getByteArray("act_rowver"));
				successFlag = deleteOrg.delete();

				if(successFlag)
				{
					com.selmedor.xl.dataaccess.tcDataSet dsOrc = new com.selmedor.xl.dataaccess.tcDataSet();
					// Only organization-level instances match, those with a null usr_key, so user
					// processes under the same organization are excluded.
					dsOrc.setQuery(getDataBase(), "select orc_key from orc orc, tos tos, pkg pkg where orc.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key and pkg.pkg_name='Xellerate Organization' and orc.usr_key is null and orc.act_key=" + actKey);
					dsOrc.executeQuery();
					String orcKey = dsOrc.getString("orc_key");

					com.selmedor.xl.dataaccess.tcDataSet dsEvent = new com.selmedor.xl.dataaccess.tcDataSet();
					dsEvent.setQuery(getDataBase(), "select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name='Reconciliation Delete Received' and orc.tos_key=mil.tos_key and orc.orc_key=" + orcKey);

					dsEvent.executeQuery();
					if(!dsEvent.isEmpty()) {
						byte[] empty = new byte[0];
						// create notification task for rce
						tcScheduleItem noticeItem = new tcScheduleItem(this, null, orcKey, dsEvent.getString("mil_key"), empty, empty);
						// Obtained only inside this branch. A reconciliation reason is pushed only
						// around the schedule-item saves; the organization delete above runs
						// without one.
						AuditEngine ae = AuditEngine.getAuditEngine(this.getDataBase());
						ae.pushReason("Reconciliation", Long.parseLong(this.getString("rce_key")));
						successFlag = noticeItem.save();
						if(!successFlag) {
							logger.error(LoggerMessages.getMessage("Failedtocreateapprnotitask", "tcRCE/linkDeleteOrg"));
							handleError("DOBJ.GEN_ERROR", new String[] { "Failed to create appropriate notification task." }, new String[0]);
						}
						ae.popReason();

						// mark the notification task as processed when the milestone has no event handler
						if (dsEvent.isNull("evt_key")) {
							if(successFlag) {
								tcScheduleItem updateItem = new tcScheduleItem(this, noticeItem.getString("sch_key"),
										orcKey, dsEvent.getString("mil_key"),
										noticeItem.getByteArray("sch_rowver"),
										noticeItem.getByteArray("osi_rowver"));
								updateItem.setString("sch_data", "Event Processed");
								ae.pushReason("Reconciliation", Long.parseLong(this.getString("rce_key")));
								// A failure here is reported, but successFlag keeps its earlier
								// value, so the commit below can still run.
								if(!updateItem.save()) {
									logger.error(LoggerMessages.getMessage("Failedtosetapprorespfornotitask", "tcRCE/linkDeleteOrg"));
									handleError("DOBJ.GEN_ERROR", new String[] { "Failed to set appropriate response for notification task." }, new String[0]);
								}
								ae.popReason();
							}
						}
					}
				}

				if(successFlag)
				{
					if(getDataBase().isUserTransaction())
						getDataBase().commitTransaction();
				}
				else
				{
					logger.error(LoggerMessages.getMessage("Failedtodeleteorga", "tcRCE/linkDeleteOrg"));
					handleError("DOBJ.GEN_ERROR", new String[] { "Failed to delete Organization." }, new String[0]);
				}
			}
			else
			{
				logger.error(LoggerMessages.getMessage("FailedtolnkreconevnttoOrg", "tcRCE/linkDeleteOrg"));
				handleError("DOBJ.GEN_ERROR", new String[] { "Failed to link Reconciliation Event to Organization." }, new String[0]);
			}
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred linking a reconciliation event to a organization." }, new String[0],
					e);
		}

		// Runs on every path after the transaction starts. After a commit there is normally
		// nothing left to roll back, so this only undoes a failed link, delete or notification
		// step.
		try
		{
			if(getDataBase().isUserTransaction())
				getDataBase().rollbackTransaction();
		}
		catch(tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred rolling back transaction to link a reconciliation event to a organization." }, new String[0],
					e);
			return;
		}
		catch(tcClientDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRCE/linkDeleteOrg", e.getMessage()), e);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred rolling back transaction to link a reconciliation event to a organization." }, new String[0],
					e);
			return;
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRCE/linkDeleteOrg"));
	}
}
