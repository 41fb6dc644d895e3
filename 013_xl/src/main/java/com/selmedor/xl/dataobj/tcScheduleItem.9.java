package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.adapterfactory.events.tcAdpEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataobj._tcScheduleItemIntfOperations;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * Schedule item data object that assigns a task to a user or group and writes an assignment
 * history row (tcOSH) after insert and update. ioOSI is the instance row whose assignment fields
 * are read and changed here.
 */
public class tcScheduleItem extends tcBusinessObj implements _tcScheduleItemIntfOperations {

	private static Logger logger = Logger.getLogger("Xellerate.Server");
	protected tcSCH ioSCH;
	protected tcOSI ioOSI;
	protected String isMilKey;
	private boolean ibEscalate = false;	
	/**
	 * Store the rul_key.
	 */
	public String isRuleKey;
	

	
	 // This method describes the default task assignment
	 // When the model (task) was executed, and no task
	 // is assigned.
	private void handleDefaultTaskAssignment() {
	 	// This function will assign the tasks to admin if no task is assigned to 
	 	// any user or group.
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/handleDefaultTaskAssignment"));
		}
		// Both keys being zero means neither a user nor a group was chosen. The task then falls
		// back to the XELSYSADM user.
		if (this.ioOSI.getLong("osi_assigned_to_usr_key") == 0L && this.ioOSI.getLong("osi_assigned_to_ugp_key") == 0L) {
			//nothing was selected (user or group)
			tcDataSet lobjTmp = null;
			PreparedStatementUtil lcstQuery = new PreparedStatementUtil();
            String lsQuery = "select usr_key from usr where usr_login='XELSYSADM'";
			try {
			lcstQuery.setStatement(this.getDataBase(),lsQuery);
            lcstQuery.execute();
            lobjTmp = lcstQuery.getDataSet();
			// Only the first row of the query is read. Failures are passed to handleError with
			// DOBJ.SCH_DEFAULT_TASK_ASSIGNMENT_FAILED.
			this.ioOSI.setString("osi_assigned_to_usr_key", lobjTmp.getString("usr_key"));
			this.ioOSI.setString("osi_assign_type", "Default task assignment");
			} 
			catch (tcDataSetException t) {
				if (this.logger.isErrorEnabled()) {
					this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/handleDefaultTaskAssignment", t.getMessage()), t);
				}
				this.handleError("DOBJ.SCH_DEFAULT_TASK_ASSIGNMENT_FAILED", t);
			} catch (tcDataAccessException ta) {
				if (this.logger.isErrorEnabled()) {
					this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/handleDefaultTaskAssignment", ta.getMessage()), ta);
				}
				this.handleError("DOBJ.SCH_DEFAULT_TASK_ASSIGNMENT_FAILED", ta);
			}
		}
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/handleDefaultTaskAssignment"));
		}
	}
	
	
	//return the equivalent target type
	//mapping rmlTargetType(key in LKV) equivalent to osi_assign_type of osi(matching the descriptions restricted by the model)
	String getTargetType(String lsRMLTargetType){
		
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getTargetType"));
		}
		// Labels are matched exactly and case-sensitively. Any label not listed returns null.
		String lsTargetType=null;
		if(lsRMLTargetType.equals("User"))
			lsTargetType="USER";
		if(lsRMLTargetType.equals("Requestor's Manager"))
			lsTargetType="USER";
		if(lsRMLTargetType.equals("Request Target User's Manager"))
			lsTargetType="USER";
		if(lsRMLTargetType.equals("Group User With Highest Priority"))
			lsTargetType="Group User With Highest Priority";
		if(lsRMLTargetType.equals("Group User With Least Load"))
			lsTargetType="Group User With Least Load";
		if(lsRMLTargetType.equals("Object Authorizer User With Highest Priority"))
			lsTargetType="USER";
		if(lsRMLTargetType.equals("Object Authorizer User With Least Load"))
			lsTargetType="USER";
		if(lsRMLTargetType.equals("Group"))
			lsTargetType="GROUP";
		if(lsRMLTargetType.equals("Object Administrator"))
			lsTargetType="GROUP";
		if(lsRMLTargetType.equals("Object Administrator User With Least Load"))
			lsTargetType="GROUP";
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getTargetType"));
		}
		return lsTargetType;
	}
	
	
	//assign task to user
	private void assignTaskToUser(String lsUserKey,String lsAssignType,String lsUgpKey){
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/assignTaskToUser"));
		}
		tcDataSet lobjTmp=null;
		try {
			PreparedStatementUtil lcstQuery = new PreparedStatementUtil();
			lcstQuery.setStatement(this.getDataBase(),"select usr_key from usr where usr_key =?");
			// A non-numeric or null key causes the catch blocks to log the error and skip
			// assignment. Nothing is rethrown.
			lcstQuery.setLong(1, Long.parseLong(lsUserKey.trim()));
			lcstQuery.execute();
			lobjTmp = lcstQuery.getDataSet();
			// Assigns only when the user key exists in usr. An unknown key leaves the assignment
			// untouched.
			if(lobjTmp.getRowCount()>0)
			{
				// A separate tcOSI built from the same schedule, order and milestone keys and row
				// version persists the change. ioOSI is then updated by hand so the history row
				// reads the new values.
				tcOSI	lobjTmpOSI=new tcOSI(this,ioOSI.getString("sch_key"),ioOSI.getString("orc_key"),ioOSI.getString("mil_key"),ioOSI.getByteArray("OSI_ROWVER"));
            	lobjTmpOSI.setString("osi_assigned_to_usr_key",lsUserKey);
    			lobjTmpOSI.setString("osi_assign_type",lsAssignType);
    			lobjTmpOSI.setString("osi_assigned_to_ugp_key",lsUgpKey);
            	lobjTmpOSI.save();
            	this.ioOSI.setString("osi_assigned_to_usr_key",lsUserKey);
            	this.ioOSI.setString("osi_assign_type",lsAssignType);
    			this.ioOSI.setString("osi_assigned_to_ugp_key",lsUgpKey);
            }
		} catch (tcDataSetException t) {
			if (this.logger.isErrorEnabled()) {
				this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/assignTaskToUser", t.getMessage()), t);
			}
		} catch (tcDataAccessException t) {
			if (this.logger.isErrorEnabled()) {
				this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/assignTaskToUser", t.getMessage()), t);
			}
		} catch (NumberFormatException t) {
			if (this.logger.isErrorEnabled()) {
				this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/assignTaskToUser", t.getMessage()), t);
			}
		}
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/assignTaskToUser"));
		}
	}
	
	
	//assign task to group
	private void assignTaskToGroup(String lsUgpKey){
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/assignTaskToGroup"));
		}
		tcDataSet lobjTmp=null;
		try {
			PreparedStatementUtil lcstQuery = new PreparedStatementUtil();
			lcstQuery.setStatement(this.getDataBase(),"select ugp_key from ugp where ugp_key =?");
			// Same rules as assignTaskToUser: only an existing ugp_key is applied, and parse and
			// data errors are logged only.
			lcstQuery.setLong(1, Long.parseLong(lsUgpKey.trim()));
			lcstQuery.execute();
			lobjTmp = lcstQuery.getDataSet();
			if(lobjTmp.getRowCount()>0)
			{
				tcOSI	lobjTmpOSI=new tcOSI(this,ioOSI.getString("sch_key"),ioOSI.getString("orc_key"),ioOSI.getString("mil_key"),ioOSI.getByteArray("OSI_ROWVER"));
            	lobjTmpOSI.setString("osi_assigned_to_ugp_key",lsUgpKey);
            	// Clears the user key so the task is held by the group alone.
            	lobjTmpOSI.setString("osi_assigned_to_usr_key","");
    			lobjTmpOSI.setString("osi_assign_type","Group");
            	lobjTmpOSI.save();
            	this.ioOSI.setString("osi_assigned_to_ugp_key",lsUgpKey);
				this.ioOSI.setString("osi_assigned_to_usr_key","");
    			this.ioOSI.setString("osi_assign_type","Group");
            }
		} catch (tcDataSetException t) {
			if (this.logger.isErrorEnabled()) {
				this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/assignTaskToGroup", t.getMessage()), t);
			}
		} catch (tcDataAccessException t) {
			if (this.logger.isErrorEnabled()) {
				this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/assignTaskToGroup", t.getMessage()), t);
			}
		} catch (NumberFormatException t) {
			if (this.logger.isErrorEnabled()) {
				this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/assignTaskToGroup", t.getMessage()), t);
			}
		}
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/assignTaskToGroup"));
		}
	}
	
	
	/**
	 * <p>This method handles task assignment in the post insert phase. 
	 * In the case of tasks assigned via an adapter, it will do the assignment of task to the respective user 
	 * or group in this method.
	 */
	private void handleTaskAssignPostInsert() {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/handleTaskAssignPostInsert"));
		}
		String lsKeyValue="";
		// An empty rule key skips adapter-driven assignment, but the history row below is still
		// written.
		if (!this.isRuleKey.equals("")) {
			try {
				// lsbQuery is the SQL statement to be used for getting all the information about
				// the adapter event passed to the runEvent method.
				StringBuffer lsbQuery = new StringBuffer();
				lsbQuery.append("SELECT mil_name, evt.evt_key, evt_name, evt_package, evt_pre_insert, evt_post_insert, ");
				lsbQuery.append("evt_pre_update, evt_post_update, evt_pre_delete, evt_post_delete, evt_update, ");
				lsbQuery.append("evt_updateby, evt_rowver, evt_note, evt_data_level, evt_create, evt_createby ");
				lsbQuery.append("FROM MIL,EVT,RML,ADP WHERE adp.evt_key = evt.evt_key and ");
				lsbQuery.append("rml.evt_key=adp.evt_key and rml.mil_key=mil.mil_key and evt.evt_key in(");
				lsbQuery.append("select distinct evt_key from rml where rml.rul_key=?");
				lsbQuery.append(" and rml.mil_key=?)");
				
				PreparedStatementUtil lcstQuery = new PreparedStatementUtil();
				lcstQuery.setStatement(this.getDataBase(), lsbQuery.toString());
				// Non-numeric rule or milestone keys throw NumberFormatException. The catch-all
				// below logs it and carries on to the history write.
				lcstQuery.setLong(1, Long.parseLong(this.isRuleKey));
				lcstQuery.setLong(2, Long.parseLong(this.isMilKey));
				lcstQuery.execute();
				tcDataSet lobjTmp = lcstQuery.getDataSet();
				// Only the current (first) row of the event query is passed to runEvent.
				if (!lobjTmp.isEmpty()) {
					String lsEventName=lobjTmp.getString("evt_name");
					int liCode = this.runEvent(lobjTmp, false);

					// runEvent returning this code is treated as a missing event handler or
					// adapter class. The item's status is set to "R" and no assignment is
					// attempted.
					if (liCode == 12245939) {
						//error
						this.updateCurrentStatus("R", "The class file for event handler/adapter \"" + lsEventName + "\" could not be found.");
					} else {
						// The event produced by runEvent must be a tcAdpEvent. A
						// ClassCastException here is caught by the catch-all below, so only the
						// assignment is skipped and history is still written.
						tcAdpEvent	lobjAdpEvent=(tcAdpEvent)moEvent;
						lsKeyValue=lobjAdpEvent.isKeyValue;
						String lsKeyType=lobjAdpEvent.isKeyType;
						// Both key value and key type from the adapter must be non-null. Otherwise
						// the adapter made no assignment and the current one is kept.
						boolean lbAssignFlag=lsKeyValue!=null&lsKeyType!=null;
						
						if(lbAssignFlag)
						{
							//get target type and target value
							PreparedStatementUtil lcstRml = new PreparedStatementUtil();
							lcstRml.setStatement(this.getDataBase(),"select UGP_KEY, USR_KEY, RML_TARGET_TYPE from rml WHERE rul_key = ?"+
              				" AND mil_key = ?");
							lcstRml.setLong(1, Long.parseLong(this.isRuleKey));
							lcstRml.setLong(2, Long.parseLong(this.isMilKey));
            
    						lcstRml.execute();
							tcDataSet lcstTmp=lcstRml.getDataSet();
							String lsRMLTargetType=lcstTmp.getString("RML_TARGET_TYPE");
							// Only the first rml row for this rule and milestone is read. An empty
							// target type means the model imposes no restriction, so the adapter's
							// key type alone decides user or group.
							if(lsRMLTargetType.equals(""))
							{
				                //assignment via model is not done-- use that via adapter
							
								if (lsKeyType.equalsIgnoreCase("USER")) {
					                 // This is assigned to a user in the adapter
									 assignTaskToUser(lsKeyValue,"User","");
								}
								else if (lsKeyType.equalsIgnoreCase("GROUP")) {
									 //This is assigned to a group in the adapter
									 assignTaskToGroup(lsKeyValue);
								}
							}
							else
							{
								//check model
								lsRMLTargetType=this.getTargetType(lsRMLTargetType);
								// With a model present, the adapter's choice is applied only when
								// its key type agrees with the model's mapped target type. Any
								// other combination leaves the assignment unchanged.
								if (lsKeyType.equalsIgnoreCase("USER") && lsRMLTargetType.equalsIgnoreCase("USER")) {
		                 			// This is assigned to a user in the adapter
									assignTaskToUser(lsKeyValue,"User","");
					            }
					            else if (lsKeyType.equalsIgnoreCase("GROUP") && lsRMLTargetType.equalsIgnoreCase("GROUP")) {
		                 			//This is assigned to a group in the adapter
									assignTaskToGroup(lsKeyValue);
					            }
								else if(lsKeyType.equalsIgnoreCase("GROUP") && lsRMLTargetType.equals("Group User With Highest Priority"))
								{
									//this will assign tasks to users in the groups by highest priority
									String lsSQL="select ugp_key,usr_key from usg usg where ugp_key = ? order by usg_priority";
									PreparedStatementUtil lcstUsg = new PreparedStatementUtil();
									lcstUsg.setStatement(this.getDataBase(),lsSQL);
									lcstUsg.setLong(1, Long.parseLong(lsKeyValue.trim()));
									lcstUsg.execute();
									tcDataSet lobjUsg = lcstUsg.getDataSet();
									String lsUsr_key=lobjUsg.getString("usr_key");
									// The first row after ordering by usg_priority is the
									// top-priority member. When that member is the requestor, the
									// requestor is passed over.
									if(getRequestorUsrKey().equals(lsUsr_key))
									{
										//the requestor is the top user: take the next one
										int liIndex=0;
										for(int i=0;i<lobjUsg.getRowCount();i++)
										{
											lobjUsg.goToRow(i);
											if(lobjUsg.getString("usr_key").equals(lsUsr_key))
											{
												liIndex=i;
												break;
											}
										}
										// Wraps to row 0 after the last row. For 3 members with
										// the requestor at index 0, row 1 is chosen. For a single
										// member the wrap lands back on the requestor, so the
										// check below skips assignment.
										lobjUsg.goToRow((liIndex+1)%lobjUsg.getRowCount());
										if(!lobjUsg.getString("usr_key").equals("") && !lobjUsg.getString("usr_key").equals(lsUsr_key))
											assignTaskToUser(lobjUsg.getString("usr_key"),"Group User With Highest Priority",lsKeyValue);
									}
									else
										assignTaskToUser(lsUsr_key,"Group User With Highest Priority",lsKeyValue);
								}
								else if(lsKeyType.equalsIgnoreCase("GROUP") && lsRMLTargetType.equals("Group User With Least Load"))
								{
									//query the group user of the passed group and determine the one with least load.
									long llUgpKey=Long.parseLong(lsKeyValue.trim());
									String lsSQL="select ugp_key,usr_key from usg usg where ugp_key = ? order by usg_priority";
									PreparedStatementUtil lcstUsg = new PreparedStatementUtil();
									lcstUsg.setStatement(this.getDataBase(),lsSQL);
									lcstUsg.setLong(1, llUgpKey);
									lcstUsg.execute();
									tcDataSet lobjUsg = lcstUsg.getDataSet();
									// One-element array holding the least-loaded member, which at
									// this point is the requestor. It is handed to the wider
									// search below.
									String[] larrUsrKey=new String[1];
									larrUsrKey[0]=this.getGroupUserWithLeastLoad(lobjUsg);
									if(getRequestorUsrKey().equals(larrUsrKey[0]))
									{
										//the requestor has the least load: also look at the users of the member groups
										lsSQL="select ugp_key,usr_key,usg_priority from usg usg where ugp_key = ? or "+
										"ugp_key in (select gpg_ugp_key from gpg where ugp_key = ?)";
										PreparedStatementUtil lcstGpg = new PreparedStatementUtil();
										lcstGpg.setStatement(this.getDataBase(),lsSQL);
										lcstGpg.setLong(1, llUgpKey);
										lcstGpg.setLong(2, llUgpKey);
										lcstGpg.execute();
										tcDataSet lobjGpg=lcstGpg.getDataSet();
										String lsUsrKey=this.getGroupUserWithLeastLoad(lobjGpg,larrUsrKey);
										// A null or empty result from the wider search leaves the
										// task unassigned by this path.
										if(lsUsrKey!=null&&!lsUsrKey.equals(""))
											assignTaskToUser(lsUsrKey,"Group User With Least Load",lsKeyValue);
									}
									else
										assignTaskToUser(larrUsrKey[0],"Group User With Least Load",lsKeyValue);
								}
							}			
						}	
					}
	            }
			}catch (Exception t) {
				if (this.logger.isErrorEnabled()) {
					this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/handleTaskAssignPostInsert", t.getMessage()), t);
				}
			}
		}
		//record the assignment history

		tcOSH losOSH = new tcOSH(this, null, null);
		losOSH.setString("sch_key", this.ioSCH.getString("sch_key"));
   		losOSH.setString("osh_action", "Engine");
   		losOSH.setString("sta_key", this.getStaKey());
    	losOSH.setString("osh_assign_type", this.ioOSI.getString("osi_assign_type"));
    	losOSH.setString("osh_assigned_to_usr_key", this.ioOSI.getString("osi_assigned_to_usr_key"));
    			
    	losOSH.setString("osh_assigned_to_ugp_key", this.ioOSI.getString("osi_assigned_to_ugp_key"));

    	// The assignment date is taken from the instance's osi_update time, not from the time of
    	// this call.
    	losOSH.setTime("osh_assign_date", this.ioOSI.getTime("osi_update"));

    	losOSH.save();
	
		
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/handleTaskAssignPostInsert"));
		}
	}

	private void handleTaskAssignPostUpdate() {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/handleTaskAssignPostUpdate"));
		}

		//okay if any one change.
		if (!this.ioOSI.getCurrentString("osi_assign_type").equals(this.ioOSI.getString("osi_assign_type")) 
			|| !this.ioOSI.getCurrentString("osi_assigned_to_usr_key").equals(this.ioOSI.getString("osi_assigned_to_usr_key"))
            || !this.ioOSI.getCurrentString("osi_assigned_to_ugp_key").equals(this.ioOSI.getString("osi_assigned_to_ugp_key"))
			|| !this.ioOSI.getCurrentString("osi_escalate_on").equals(this.ioOSI.getString("osi_escalate_on"))) {
			
			//make new history record.
			tcOSH losOSH = new tcOSH(this, null, null);
			// The action label comes from the flag set by setEscalationAction. The flag stays set
			// for later updates on this object until it is reset.
			if (this.ibEscalate) {
				losOSH.setString("osh_action", "Escalation");
			} else {
				losOSH.setString("osh_action", "User");
			}
			losOSH.setString("sch_key", this.ioSCH.getString("sch_key"));
			losOSH.setString("sta_key", this.getStaKey());
			losOSH.setString("osh_assign_type", this.ioOSI.getString("osi_assign_type"));
			losOSH.setString("osh_assigned_to_usr_key", this.ioOSI.getString("osi_assigned_to_usr_key"));
			
			losOSH.setString("osh_assigned_to_ugp_key", this.ioOSI.getString("osi_assigned_to_ugp_key"));
			losOSH.setTime("osh_assign_date", this.ioOSI.getTime("osi_update"));
			// The assigning user is recorded only for user-initiated changes, not for escalations.
			if (losOSH.getString("osh_action").equals("User")) {
				losOSH.setString("osh_assigned_by_usr_key", this.ioOSI.getString("osi_updateby"));
			}
			losOSH.save();
		} 

		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/handleTaskAssignPostUpdate"));
		}
	}

	private String getStaKey() {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getStaKey"));
		}
		String lsStaKey = "";

		try {
			PreparedStatementUtil lcstQuery = new PreparedStatementUtil();
			// Maps the schedule item's status to its sta_key by matching sch_status to sta_status.
			lcstQuery.setStatement(this.getDataBase(), "select sta_key from sta sta,sch sch where sch.sch_status = sta.sta_status and sch_key=?");
			lcstQuery.setLong(1, this.ioSCH.getLong("sch_key"));
			lcstQuery.execute();
			tcDataSet lobjTmp = lcstQuery.getDataSet();
			lsStaKey = lobjTmp.getString("sta_key");
		} catch (Exception e) {
			if (this.logger.isErrorEnabled()) {
				this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getStaKey", e.getMessage()), e);
			}
			String[] larrMessage = { "Error occurred in getStaKey() of tcScheduleItem, contact system administrator." };
			this.handleError("DOBJ.GEN_ERROR", larrMessage, new String[0], e);
		}
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getStaKey"));
		}
		return lsStaKey;
	}

	/**
	 * Marks the next post-update history rows as "Escalation" instead of "User".
	 */
	public void setEscalationAction(boolean lbBool) {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/setEscalationAction"));
		}
		this.ibEscalate = lbBool;
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/setEscalationAction"));
		}
	}
}
