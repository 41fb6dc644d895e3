package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.util.tcAttributeSource;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataobj._tcRCEIntfOperations;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

public class tcRCE extends tcTableDataObj implements _tcRCEIntfOperations {
	
	private static Logger logger = 
         Logger.getLogger("Xellerate.Server");
	private boolean ibReapplying = false;

	/**
	*
	* createOrgRecord()
	*
	* Creates an organization record from the data of this reconciliation event.
	*/	
	public void createOrgRecord() {		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRCE/createOrgRecord"));
		String lsMethodName = "tcRCE:createOrgRecord";
		boolean lbSuccess = true;
		com.selmedor.xl.audit.engine.AuditEngine oAuditEngine = com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(getDataBase());
		oAuditEngine.startTransaction("createOrgRecord", "Recon", getDataBase());
		
		try {
			// An event linked to a process instance or an organization must not create a second
			// record, so the audit transaction is closed as failed before returning.
			if (!isNull("orc_key") || !isNull("act_key")) {
				logger.error(LoggerMessages.getMessage("Reconevntalreadylinked", "tcRCE/createOrgRecord"));
				handleError("DOBJ.GEN_ERROR",
					  new String[] {"This reconciliation event is already linked."},
					  new String[0]);
				oAuditEngine.finishTransaction(false, getDataBase());
				return;
			}
			if (getString("rce_status").equalsIgnoreCase("Event Closed")) {
				logger.error(LoggerMessages.getMessage("Reconevntisclosed", "tcRCE/createOrgRecord"));
				handleError("DOBJ.GEN_ERROR",
					  new String[] {"This reconciliation event has been closed."},
					  new String[0]);
				oAuditEngine.finishTransaction(false, getDataBase());
				return;
			} 
			com.selmedor.xl.dataaccess.tcDataSet lookupSet = new com.selmedor.xl.dataaccess.tcDataSet();
			lookupSet.setQuery(getDataBase(), "select obj_key from obj where upper(obj_name)='XELLERATE ORGANIZATION'");
			lookupSet.executeQuery();
			// Only the first row of the lookup is compared; the event must belong to the object
			// named Xellerate Organization, matched case-insensitively.
			if (!(lookupSet.getString("obj_key").equals(getString("obj_key")))) {
				logger.error(LoggerMessages.getMessage("XellarateOrganisationerror", "tcRCE/createOrgRecord"));
				handleError("DOBJ.GEN_ERROR",
					  new String[] {"Can only create organization if reconciliation event is for 'Xellerate Organization' object."},
					  new String[0]);
				oAuditEngine.finishTransaction(false, getDataBase());
				return;
			}
			
			
			com.selmedor.xl.dataaccess.tcDataSet lookupOrgData = new com.selmedor.xl.dataaccess.tcDataSet();
			lookupOrgData.setQuery(getDataBase(), 
											"select orf.orf_key, " + 
											" orf.orf_fieldname, " + 
											" prf.prf_columnname, " + 
											" rcd.rcd_value " + 
											" from rcd rcd, orf orf, prf prf, tos tos, pkg pkg " + 
											" where rcd.orf_key=orf.orf_key " + 
											" and orf.orf_key=prf.orf_key " + 
											" and prf.tos_key=tos.tos_key " + 
											" and rcd.rce_key=" + getString("rce_key") + 
											" and tos.pkg_key=pkg.pkg_key" + 
											" and upper(pkg.pkg_name)='XELLERATE ORGANIZATION'" );
			lookupOrgData.executeQuery();
			Hashtable<String, String> orgFieldValues = new Hashtable<String, String>();
			//make sure the set contains data
			if (lookupOrgData.isEmpty()) {
				oAuditEngine.finishTransaction(false, getDataBase());
				return;				
			}
		
			tcAttributeSource attrSource = new tcAttributeSource(getDataBase());
			String lsTosName = "Request Target Information";
			for (int liCount = 0; liCount < lookupOrgData.getRowCount(); liCount++) {
				lookupOrgData.goToRow(liCount);
				lookupOrgData.getString("orf_fieldname");
				String lsPrfColName = lookupOrgData.getString("prf_columnname");
				String lsRcdValue = lookupOrgData.getString("rcd_value");
				// Rows mapping to the same attribute column overwrite each other, so only the last
				// value read for a column is kept.
				orgFieldValues.put(attrSource.getAttrColumnName(lsTosName, lsPrfColName), lsRcdValue);
			}
			int liResult = 0;//everything was created ok
			
			tcACT oACT = new tcACT(this, null, new byte[0]);
			Enumeration orgKeys = orgFieldValues.keys();
			while (orgKeys.hasMoreElements()) {
				String mbFieldName = (String)orgKeys.nextElement();
				String fieldValue = (String)orgFieldValues.get(mbFieldName);
				// The table prefix is the text before the first underscore, e.g. "ACT_NAME" gives
				// "ACT" and "PARENT_KEY" gives "PARENT"; a name with no underscore makes indexOf
				// return -1 and substring throw, which lands in the catch block.
				String tableName = mbFieldName.substring(0, mbFieldName.indexOf("_"));
				logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethodName,"msTableName",tableName));
				if (tableName.equalsIgnoreCase("ACT")) {
					updateOrgField(oACT, mbFieldName, fieldValue);
				}
				else if (tableName.equalsIgnoreCase("PARENT")) {
					// Only the last PARENT field examined decides lbSuccess, because each pass
					// overwrites it; keys come from a Hashtable, so their order is not fixed.
					lbSuccess = verifyOrgParent(mbFieldName, fieldValue);
					
					if (lbSuccess) {
						updateOrgField(oACT, mbFieldName, fieldValue);
					}
				}
			}
			// lsOrgKey stays null unless the organization saved, and the process instance lookup
			// below only runs when liResult is still 0.
			String lsOrgKey = null;
			if (!lbSuccess) {
				logger.debug("Parent organization specified is not valid.");
				liResult = -1;
			} else if (!oACT.save()) {
				liResult = -1;
			} else {
				//we need to get the orc_key from the act_key
				lsOrgKey = oACT.getString("act_key");
			}
			String lsOrcKey = null;
			// The process instance is found through the new act_key with no user attached; the
			// schedule item is then created for the milestone named Reconciliation Insert
			// Received, if the process defines one.
			if (liResult >= 0) {
				com.selmedor.xl.dataaccess.tcDataSet lookupOrcData = new com.selmedor.xl.dataaccess.tcDataSet();
				lookupOrcData.setQuery(getDataBase(),
									  "select orc_key from orc orc," +
									  " tos tos, pkg pkg where " +
									  " orc.tos_key=tos.tos_key and " +
									  "tos.pkg_key=pkg.pkg_key and pkg.pkg_name='Xellerate Organization' " +
									  "and orc.usr_key is null and orc.act_key=" + lsOrgKey);
				lookupOrcData.executeQuery();
				lsOrcKey = lookupOrcData.getString("orc_key");				
				com.selmedor.xl.dataaccess.tcDataSet lookupScheduleData = new com.selmedor.xl.dataaccess.tcDataSet();
				lookupScheduleData.setQuery(getDataBase(), 
										    "select mil.mil_key, mil.evt_key from mil mil, orc orc where mil.mil_name='Reconciliation Insert Received' " +
										    "and orc.tos_key=mil.tos_key and orc.orc_key=" + lsOrcKey);
				lookupScheduleData.executeQuery();
				if (!lookupScheduleData.isEmpty()) {
					tcScheduleItem oScheduleItem = new tcScheduleItem(this, null, lsOrcKey, lookupScheduleData.getString("mil_key"), new byte[0], new byte[0]);
					// Each pushReason is paired with a popReason on both the success and failure
					// branches, so the reason stack is balanced before any return.
					oAuditEngine.pushReason("Reconciliation", getLong("rce_key"));
		
					if (!oScheduleItem.save()) {
						oAuditEngine.popReason();
						logger.error(LoggerMessages.getMessage("Failedtocreateapprnotitask", "tcRCE/createOrgRecord"));
						handleError("DOBJ.GEN_ERROR", 
								  new String[] {"Failed to create appropriate notification task."},
								  new String[0]);
						oAuditEngine.finishTransaction(false, getDataBase());
						return;
					} else {
						oAuditEngine.popReason();
						// A milestone without an event key gets a second save of the same schedule
						// item, using the row versions from the first save, to mark it Event
						// Processed.
						if (lookupScheduleData.isNull("evt_key")) {
							tcScheduleItem oCompleteNotice = new tcScheduleItem(this, oScheduleItem.getString("sch_key"), 
									lsOrcKey, lookupScheduleData.getString("mil_key"),
									oScheduleItem.getByteArray("sch_rowver"), oScheduleItem.getByteArray("osi_rowver"));
							
							oCompleteNotice.setString("sch_data", "Event Processed");
							oAuditEngine.pushReason("Reconciliation", getLong("rce_key"));
							
							if (!oCompleteNotice.save()) {
								oAuditEngine.popReason();
								logger.error(LoggerMessages.getMessage("Failedtosetapprorespfrnotitask", "tcRCE/createOrgRecord"));
								handleError("DOBJ.GEN_ERROR", 
										  new String[] {"Failed to set appropriate response for notification task."},
										  new String[0]);
								oAuditEngine.finishTransaction(false, getDataBase());
								return;
							} else {
								oAuditEngine.popReason();								
							}
						}
					}
				}
			}
			// liResult is only ever 0 or -1, so exactly one of these branches saves the event.
			if (liResult == 0) {
				setString("orc_key", lsOrcKey);
				setString("act_key", lsOrgKey);
				setString("rce_status", "Event Linked");
				setString("rce_last_action", "Created Organization");
				save();
			} else if (liResult == -1) {
				setString("rce_last_action", "Organization Creation Failed");
				save();
			}
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRCE/createOrgRecord",e.getMessage()),e);
					handleError("DOBJ.GEN_ERROR", 
							  new String[] {"Error occurred updating organization record."},
							  new String[0],
							  e);
			oAuditEngine.finishTransaction(false, getDataBase());
			return;
		}
		oAuditEngine.finishTransaction(true, getDataBase());
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRCE/createOrgRecord"));
	}
	
	/**
	*	Method: updateOrgField
	*	@param oACT - organization record being built
	*	@param mbFieldName - column to set, or PARENT_KEY to set the parent organization by its name
	*	@param fieldValue - value to populate into the column represented by mbFieldName
	*/
	private void updateOrgField(tcACT oACT, String mbFieldName, String fieldValue) throws tcDataSetException, tcDataAccessException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRCE/updateOrgField"));
		// PARENT_KEY carries the parent organization's name and is resolved to its act_key; if no
		// organization has that name, parent_key is left unset without error.
		if (mbFieldName.equalsIgnoreCase("PARENT_KEY")) {
			PreparedStatementUtil sqlUtil = new PreparedStatementUtil();
			com.selmedor.xl.dataaccess.tcDataSet parentACTKey = new com.selmedor.xl.dataaccess.tcDataSet();
			sqlUtil.setStatement(getDataBase(), "select act_key from act where act_name= ? ");
			sqlUtil.setString(1, fieldValue);
			sqlUtil.execute(1);
			parentACTKey = sqlUtil.getDataSet();
			if (!parentACTKey.isEmpty()) {
				oACT.setString("parent_key", parentACTKey.getString("act_key"));
			}
		} else {
			oACT.setString(mbFieldName, fieldValue);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRCE/updateOrgField"));
	}

	/**
	 * reapplyRules()
	 *
	 * Removes the matches of this reconciliation event so that its rules are applied again.
	 */
	public void reapplyRules() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRCE/reapplyRules"));
		AuditEngine oAuditEngine = AuditEngine.getAuditEngine(getDataBase());
		oAuditEngine.startTransaction("reapplyRules", "Recon", getDataBase());
		try {
			// Unlike createOrgRecord, this checks usr_key rather than act_key as the sign of an
			// existing link.
			if (!isNull("orc_key") || !isNull("usr_key")) {
				logger.error(LoggerMessages.getMessage("Reconevntalreadylinked", "tcRCE/reapplyRules"));
				handleError("DOBJ.GEN_ERROR",
					  new String[] {"This reconciliation event is already linked."},
					  new String[0]);
				oAuditEngine.finishTransaction(false, getDataBase());
				return;
			}
			if (getString("rce_status").equalsIgnoreCase("Event Closed")) {
				logger.error(LoggerMessages.getMessage("Reconevntisclosed", "tcRCE/reapplyRules"));
				handleError("DOBJ.GEN_ERROR",
					  new String[] {"This reconciliation event has been closed."},
					  new String[0]);
				oAuditEngine.finishTransaction(false, getDataBase());
				return;
			}
			// An event with status Match Provided cannot have its rules reapplied.
			if (getString("rce_status").equalsIgnoreCase("Match Provided")) {
				logger.error(LoggerMessages.getMessage("DelReconEvent", "tcRCE/reapplyRules"));
				handleError("DOBJ.GEN_ERROR",
					  new String[] {"This delete reconciliation event has been told the process match."},
					  new String[0]);
				oAuditEngine.finishTransaction(false, getDataBase());
				return;
			}
			// drop the process instance matches of this event
			com.selmedor.xl.dataaccess.tcDataSet processMatches = new com.selmedor.xl.dataaccess.tcDataSet();
			processMatches.setQuery(getDataBase(),
								   "select rce_key, orc_key, rcp_rowver from rcp where rce_key=" + getString("rce_key"));
			processMatches.executeQuery();
			// Each match is deleted through its data object with the row version just read, so a
			// row changed since the query can make the delete fail and fall into the catch block.
			for (int liCount = 0; liCount < processMatches.getRowCount(); liCount++) {
				processMatches.goToRow(liCount);
				new tcRCP(this, processMatches.getString("rce_key"), processMatches.getString("orc_key"),
						  processMatches.getByteArray("rcp_rowver")).delete();
			}
			// drop the user matches of this event
			com.selmedor.xl.dataaccess.tcDataSet userMatches = new com.selmedor.xl.dataaccess.tcDataSet();
			userMatches.setQuery(getDataBase(),
								"select rce_key, usr_key, rcu_rowver from rcu where rce_key=" + getString("rce_key"));
			userMatches.executeQuery();
			for (int liCount = 0; liCount < userMatches.getRowCount(); liCount++) {
				userMatches.goToRow(liCount);
				new tcRCU(this, userMatches.getString("rce_key"), userMatches.getString("usr_key"),
						  userMatches.getByteArray("rcu_rowver")).delete();
			}
			setString("rce_status", "Rules Reapplied");
			// Set before save so that save and anything it triggers on this object see that rules
			// are being reapplied; the flag is never reset in this class.
			this.ibReapplying = true;
			save();
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRCE/reapplyRules",e.getMessage()),e);
			handleError("DOBJ.GEN_ERROR",
					  new String[] {"Error occurred reapplying rules for this Reconciliation Event."},
					  new String[0],
					  e);
			oAuditEngine.finishTransaction(false, getDataBase());
			return;
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRCE/reapplyRules"));
		oAuditEngine.finishTransaction(true, getDataBase());
	}

	/**
	 * closeEvent()
	 *
	 * Closes this reconciliation event.
	 */     
    
	public void closeEvent() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRCE/closeEvent"));
		try {
			// No audit transaction is opened here, so the save is not wrapped in one as in the
			// other actions.
			if (!isNull("orc_key") || !isNull("usr_key")) {
				handleError("DOBJ.GEN_ERROR", 
						  new String[] {"This reconciliation event is already linked."},
						  new String[0]);
				return;
			}
			if (getString("rce_status").equalsIgnoreCase("Event Closed")) {
				logger.error(LoggerMessages.getMessage("Reconevntisclosed", "tcRCE/closeEvent"));
				handleError("DOBJ.GEN_ERROR",
						  new String[] {"This reconciliation event has been closed."},
						  new String[0]);
				return;
			}
		// Closing only changes the status; the checks above and in the other actions then refuse
		// any later link, reapply or close.
		setString("rce_status", "Event Closed");
		save();
        } catch (Exception e) {
		logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRCE/closeEvent",e.getMessage()),e);
		handleError("DOBJ.GEN_ERROR", 
					new String[] { "Error occurred closing this Reconciliation Event." },
					new String[0],
					e);
       	}
	logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRCE/closeEvent"));
	}
	
	 public boolean isOperationAllowed(String action)
     	throws Exception
    	{
         return true;
	}

	/**
	 * modifyUserStatus()
	 *
	 * Sets the status of an OIM user from the reconciled Status field of this event.
	 * 
	 * Arguments:
	 * String for the user key;
	 * String for the process instance (orc) key.
	 */        
	private void modifyUserStatus(String suPerson, String ssRcuOrcKey)
	{
		// Only a reconciled field whose column is named exactly Status is read; the orc table
		// joins on no other table, so ssRcuOrcKey only limits rows to a process instance that
		// exists.
		com.selmedor.xl.dataaccess.tcDataSet rcdValuesToFrom = new com.selmedor.xl.dataaccess.tcDataSet();
		rcdValuesToFrom.setQuery(getDataBase(), 
								 "select orf.orf_key," + 
								 " orf.orf_fieldname," +
								 " orf.orf_fieldtype, " +
								 " prf.prf_columnname," +
								 " rcd.rcd_value " +
								 " from rcd rcd, orf orf, prf prf, orc orc " +
								 " where rcd.orf_key=orf.orf_key " +
								 " and orf.orf_key=prf.orf_key" +
								 " and rcd.rce_key=" + getString("rce_key") +
								 " and orc.orc_key=" + ssRcuOrcKey +
								 " and prf.PRF_COLUMNNAME = 'Status'");
		
		try {
			rcdValuesToFrom.executeQuery();
			if (!rcdValuesToFrom.isEmpty()) {
				String lblNewUserStatus = rcdValuesToFrom.getString("rcd_value");			
				//now we want to get the data from usr where the key matches
				com.selmedor.xl.dataaccess.tcDataSet usrDataSet = new com.selmedor.xl.dataaccess.tcDataSet();
				usrDataSet.setQuery(getDataBase(), 
								    "select * from usr where usr_key=" + suPerson);
				usrDataSet.executeQuery();
				// The user row is expected to exist; if the query returns nothing, reading its key
				// and row version depends on tcDataSet behaviour on an empty set.
				tcUSR usrDataObject = new tcUSR(this, usrDataSet.getString("usr_key"),
                                                  usrDataSet.getByteArray("usr_rowver"));
				
				usrDataSet.getString("usr_status");
				
				AuditEngine oAuditE = AuditEngine.getAuditEngine(getDataBase());
				
				oAuditE.pushReason("Reconciliation", 
								   this.getLong("rce_key"));
				// only "Disabled" and "Active" change the user; any other value is skipped
				if (lblNewUserStatus.equalsIgnoreCase("Disabled")) {
					usrDataObject.setString("usr_disabled", "1");
					usrDataObject.setString("usr_status", "Disabled");					
					if (!usrDataObject.save()) {
						handleError("DOBJ.GEN_ERROR", 
								  new String[] {"Failed to disable OIM User."},
								  new String[0]);
					}
				} else if (lblNewUserStatus.equalsIgnoreCase("Active")) {
					usrDataObject.setString("usr_disabled", "0");
					usrDataObject.setString("usr_status", "Active");
					
					if (!usrDataObject.save()) {
						handleError("DOBJ.GEN_ERROR", 
								  new String[] {"Failed to enable OIM User."},
								  new String[0]);
					}
				}
				// Popped on every path that reaches here, including a failed save, which only
				// raises an error without throwing.
				oAuditE.popReason();
			}
		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRCE/modifyUserStatus",e.getMessage()),e);
			handleError("DOBJ.GEN_ERROR", 
					  new String[] {"Error occurred while setting OIM User status."},
					  new String[0],
					  e);
		}
		
	}
	
	/**
	*	Method: verifyOrgParent
	*	@param mbFieldName - current field format
	*	@param fieldValue - name of the parent organization
	*	@return boolean 
	*	@exception tcDataSetException, tcDataAccessException
	*/
	private boolean verifyOrgParent(String mbFieldName, String fieldValue) throws tcDataSetException, tcDataAccessException
	{
		// The entry and exit messages are logged under the updateOrgField name, and the exit
		// message is only logged on the non-PARENT_KEY path.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRCE/updateOrgField"));
		if (mbFieldName.equalsIgnoreCase("PARENT_KEY")) {
			PreparedStatementUtil sqlUtil = new PreparedStatementUtil();
			com.selmedor.xl.dataaccess.tcDataSet parentACTKey = new com.selmedor.xl.dataaccess.tcDataSet();
			sqlUtil.setStatement(getDataBase(), "select act_key from act where act_name= ? ");
			sqlUtil.setString(1, fieldValue);
			sqlUtil.execute(1);
			parentACTKey = (com.selmedor.xl.dataaccess.tcDataSet) sqlUtil.getDataSet();
			// The parent is valid when at least one organization has exactly this name.
			if (!parentACTKey.isEmpty()) {
				return true;
			} else {
				return false;
			}
		} else {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRCE/updateOrgField"));
			// Any field other than PARENT_KEY returns the reapplying flag, so outside reapplyRules
			// a call here yields false and makes createOrgRecord treat the parent as invalid.
			return this.ibReapplying;
		}
	}
	
	/**
	*
	* Class
	* 
	* Holds three pieces of information concerning the tables that are child
	* tables of a particular object, together with the child table keys to keep.
	*/
	private class tcChildTableDetailsHolder
	{
		private String isSdkKey;
		private String isSdkName;
		private String isPrimaryKey;
		private HashSet ioChildTableKeysToKeep;

		public tcChildTableDetailsHolder(String ipsSdkKey, String ipsSdkName, String ipsPrimaryKey)
		{
			this.isSdkKey = null;
			this.isSdkName = null;
			this.isPrimaryKey = null;

			// The fields are set to null first and then overwritten with the arguments, so nulls
			// passed in stay null.
			this.isSdkKey = ipsSdkKey;
			this.isSdkName = ipsSdkName;
			this.isPrimaryKey = ipsPrimaryKey;

			this.ioChildTableKeysToKeep = new HashSet();
		}

		protected void addChildTableKey(String ipsChildKey)
		{
			this.ioChildTableKeysToKeep.add(ipsChildKey);
		}

		protected String getSdkKey() {
			return this.isSdkKey;
		}

		protected String getSdkName() {
			return this.isSdkName;
		}

		protected String getPrimaryKey() {
			return this.isPrimaryKey;
		}

		protected String[] getChildTableRecordsToKeep()
		{
			if (this.ioChildTableKeysToKeep.size() > 0)
			{
				// Every kept key is unique in the set, so the array holds each key once; toArray
				// replaces the one-element seed array whenever the set holds more than one key,
				// and overwrites its single slot when it holds exactly one. With no keys the
				// method returns null, not an empty array.
				return (String[]) this.ioChildTableKeysToKeep.toArray(new String[] { "Hello" } );
			}
			return null;
		}
	}
}
