package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.orb.dataobj._tcScheduleItemIntfOperations;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * Schedule item (task instance) data object, backed by an SCH row and its OSI row.
 *
 * @see         tcOSI
 * @see         tcORC
 */

public class tcScheduleItem extends tcBusinessObj implements _tcScheduleItemIntfOperations
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");
	protected tcSCH ioSCH;
	protected tcOSI ioOSI;
	protected String[] ioResponseMilestones;
	protected tcDataSet ioMilestoneInformation;
	protected String isStaBucket;
	private boolean ibCheckParent = true;

	private boolean ibReconciliationEvent = false;

		protected void checkRetryAllowed()
		{
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkRetryAllowed"));
			PreparedStatementUtil lobjPSU = null;
			try
			{
				if(ioOSI.isNull("osi_retry_for"))
    		    return ;
				String lsRetryFor = ioOSI.getString("osi_retry_for");
				if(ioMilestoneInformation.getString("evt_key").trim().equals(""))
				{
					if(logger.isErrorEnabled())
						logger.error(LoggerMessages.getMessage("InvalidRetryNoEvent", "tcScheduleItem/checkRetryAllowed"));
					handleError("DOBJ.SCHTM_INVALID_RETRY_NOEVT");
				} else
				{
					lobjPSU = new PreparedStatementUtil();
					lobjPSU.setStatement(getDataBase(), "select sta_bucket from sch sch, sta sta where sta.sta_status = sch.sch_status and sch_key=?");
					lobjPSU.setLong(1, Long.parseLong(lsRetryFor));
					lobjPSU.execute();
					if(!lobjPSU.getDataSet().getString("sta_bucket").equalsIgnoreCase("Rejected"))
					{
						if(logger.isErrorEnabled())
							logger.error(LoggerMessages.getMessage("InvalidRetryNotRejected", "tcScheduleItem/checkRetryAllowed"));
						handleError("DOBJ.SCHTM_INVALID_RETRY_NOTREJECTED");
					} else
					{
						lobjPSU.setStatement(getDataBase(), "select count(*) as counter from osi osi, sch sch, sta sta where osi.sch_key = sch.sch_key and sta.sta_status = sch.sch_status and osi_recovery_for=? and sta_bucket != 'Completed'");
						lobjPSU.setLong(1, Long.parseLong(lsRetryFor));
						lobjPSU.execute();
						if(lobjPSU.getDataSet().getInt("counter") > 0)
						{
							if(logger.isErrorEnabled())
								logger.error(LoggerMessages.getMessage("InvalidRetryRVMExists", "tcScheduleItem/checkRetryAllowed"));
							handleError("DOBJ.SCHTM_INVALID_RETRY_RVMEXISTS");
						}
						lobjPSU.setStatement(getDataBase(), "select count(*) as counter from osi osi, sch sch where osi.sch_key = sch.sch_key and osi_retry_for=?");
						lobjPSU.setLong(1, Long.parseLong(lsRetryFor));
						lobjPSU.execute();
						if(lobjPSU.getDataSet().getInt("counter") > 0)
						{
							if(logger.isErrorEnabled())
								logger.error(LoggerMessages.getMessage("InvalidRetryRetryExists", "tcScheduleItem/checkRetryAllowed"));
							handleError("DOBJ.SCHTM_INVALID_RETRY_RETRYEXISTS");
						}
					}
				}
			}
			catch(Exception e)
			{
				if(logger.isErrorEnabled())
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkRetryAllowed", e.getMessage()), e);
				handleError("DOBJ.SCHTM_RETRY_CHECK_FAILED", e);
			}
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkRetryAllowed"));
		}

		protected void checkParent()
		{
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkParent"));
			if(!ibCheckParent)
				return;
			if(isStaBucket.equals("CANCELLED"))
				return;
			tcDataSet lobjDataSet = null;
			PreparedStatementUtil lobjPSU = new PreparedStatementUtil();
			long llCurrentTime = System.currentTimeMillis();
			try
			{
				if(isStaBucket.equals("PENDING") || isStaBucket.equals("WAITING") || isStaBucket.trim().equals(""))
				{
					lobjPSU.setStatement(getDataBase(), "select max(sch.sch_proj_end) as projend from dep dep, osi osi, sch sch where dep.dep_key=osi.mil_key and sch.sch_key=osi.sch_key and dep.mil_key=? and osi.orc_key=?");
					lobjPSU.setLong(1, ioOSI.getLong("mil_key"));
					lobjPSU.setLong(2, ioOSI.getLong("orc_key"));
					lobjPSU.execute();
					lobjDataSet = lobjPSU.getDataSet();
					if(lobjDataSet.isNull("projend"))
					{
						if(ioSCH.isNull("sch_proj_start"))
							ioSCH.setLong("sch_proj_start", llCurrentTime);
						if(ioSCH.isNull("sch_proj_end"))
							if(ioSCH.getLong("sch_actual_start") > 0L)
							{
								ioSCH.setLong("sch_proj_end", ioSCH.getLong("sch_actual_start") + ioMilestoneInformation.getLong("mil_day") * 24L * 60L * 60L * 1000L + ioMilestoneInformation.getLong("mil_hour") * 60L * 60L * 1000L + ioMilestoneInformation.getLong("mil_minute") * 60L * 1000L);
							} else
							{
							    ioSCH.setLong("sch_proj_end", ioSCH.getLong("sch_proj_start") + ioMilestoneInformation.getLong("mil_day") * 24L * 60L * 60L * 1000L + ioMilestoneInformation.getLong("mil_hour") * 60L * 60L * 1000L + ioMilestoneInformation.getLong("mil_minute") * 60L * 1000L);
							}
					} else
					{

					    /**
						If the actual start is filled, project the end from it
						instead of from the projected start.
					    **/

					    if(ioSCH.getLong("sch_actual_start") > 0L)
						{
							ioSCH.setLong("sch_proj_end", ioSCH.getLong("sch_actual_start") + ioMilestoneInformation.getLong("mil_day") * 24L * 60L * 60L * 1000L + ioMilestoneInformation.getLong("mil_hour") * 60L * 60L * 1000L + ioMilestoneInformation.getLong("mil_minute") * 60L * 1000L);

						} else
						{

							ioSCH.setLong("sch_proj_start", lobjDataSet.getLong("projend"));
							ioSCH.setLong("sch_proj_end", ioSCH.getLong("sch_proj_start") + ioMilestoneInformation.getLong("mil_day") * 24L * 60L * 60L * 1000L + ioMilestoneInformation.getLong("mil_hour") * 60L * 60L * 1000L + ioMilestoneInformation.getLong("mil_minute") * 60L * 1000L);
						}

					}
					lobjPSU.setStatement(getDataBase(), "select count(*) as penpar from dep dep, osi osi, sch sch, sta sta where dep.dep_key=osi.mil_key and sch.sch_key=osi.sch_key and sch.sch_status=sta.sta_status and dep.mil_key=? and osi.orc_key=? and sta.sta_bucket!='Completed'");
					lobjPSU.setLong(1, ioOSI.getLong("mil_key"));
					lobjPSU.setLong(2, ioOSI.getLong("orc_key"));
					lobjPSU.execute();
					if(lobjPSU.getDataSet().getInt("penpar") > 0)
					{
						if(!ioSCH.getString("sch_status").equals("PX"))
						{
							ioSCH.setString("sch_status", "W");
							isStaBucket = "WAITING";
							ioSCH.setNull("sch_actual_start", true);
						}
					} else
					if(!isStaBucket.equals("PENDING"))
					{
						ioSCH.setString("sch_status", "P");
						isStaBucket = "PENDING";
						if(ioSCH.getLong("sch_actual_start") == 0L || !ioSCH.getString("sch_status").trim().equals(ioSCH.getCurrentString("sch_status").trim()))
							ioSCH.setLong("sch_actual_start", llCurrentTime);
					}
				}
			}
			catch(Exception e)
			{
				if(logger.isErrorEnabled())
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkParent", e.getMessage()), e);
				handleError("DOBJ.SCHTM_CHECK_PARENT_FAILED", e);
			}
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkParent"));
		}

		protected void checkProcess()
		{
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkProcess"));
			PreparedStatementUtil lobjPSU = null;
			try
			{
				lobjPSU = new PreparedStatementUtil();
				lobjPSU.setStatement(getDataBase(), "select sta_bucket from orc orc, sta sta where orc_key=? and orc.orc_status=sta.sta_status");
				lobjPSU.setLong(1, ioOSI.getLong("orc_key"));
				lobjPSU.execute();
				if(lobjPSU.getDataSet().getString("sta_bucket").equalsIgnoreCase("SUSPENDED"))
				{
					ioSCH.setString("sch_status", "S");
					isStaBucket = "SUSPENDED";
				}
			}
			catch(Exception e)
			{
				if(logger.isErrorEnabled())
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkProcess", e.getMessage()), e);
				handleError("DOBJ.SCHTM_CHECK_PROCESS_FAILED", e);
			}
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkProcess"));
		}

		protected void checkReconciliationEvent()
		{
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkReconciliationEvent"));
			try
			{
				if(ibReconciliationEvent)
				{
					ioSCH.setString("sch_status", "C");
					isStaBucket = getStatusBucket("C");
				}
			}
			catch(Exception e)
			{
				if(logger.isErrorEnabled())
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkRecociliationEvent", e.getMessage()), e);
				handleError("DOBJ.SCHTM_CHECK_PROCESS_FAILED", e);
			}
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkReconciliationEvent"));
		}

		protected void checkScheduleData()
		{
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkScheduleData"));
			String lsSchData = ioSCH.getSqlText("sch_data");
			String lsOldSchData = ioSCH.getOriginalSchData();
			String lsSchData_Orig = ioSCH.getString("sch_data");
			tcDataSet lobjDataSet = null;
			String lsRSCKey = null;
			if(lsSchData.trim().equals(lsOldSchData.trim()))
			    return ;
			if(!lsOldSchData.trim().equals("") && !lsOldSchData.trim().equals("''"))
			{
				if(logger.isErrorEnabled())
					logger.error(LoggerMessages.getMessage("ScheduleDataChanged", "tcSCH/checkScheduleData"));
				handleError("DOBJ.SCHTM_SCH_DATA_CHANGED");
				return;
			} else
			{
				try
				{
					lobjDataSet = new tcDataSet();
					lobjDataSet.setQuery(getDataBase(), (new StringBuffer("select rsc.rsc_key, sta.sta_status, sta.sta_bucket from rsc rsc, sta sta where sta.sta_key=rsc.sta_key and rsc.rsc_data=")).append(lsSchData).append(" and rsc.mil_key=").append(getSqlText("mil_key")).toString());
					lobjDataSet.executeQuery();
					if(lobjDataSet.isEmpty())
					{
						PreparedStatementUtil lobjPSU = new PreparedStatementUtil();
						lobjPSU.setStatement(getDataBase(), "select rsc.rsc_key, sta.sta_status, sta.sta_bucket from rsc rsc, sta sta where sta.sta_key=rsc.sta_key and rsc.rsc_data='UNKNOWN' and rsc.mil_key=?");
						lobjPSU.setLong(1, Long.parseLong(getSqlText("mil_key")));
						lobjPSU.execute();
						lobjDataSet = lobjPSU.getDataSet();
						if(lobjDataSet.isEmpty())
						{
							if(logger.isErrorEnabled())
								logger.error(LoggerMessages.getMessage("UnknownRSCMissing", "tcSCH/checkScheduleData"));
							handleError("DOBJ.SCHTM_UNKNOWN_RSC_MISSING");
			                return ;
						}
						String lsReason = getString("sch_reason");
						lsReason = ((new StringBuffer()).append(lsReason).append("Setting task status... ")).append("\"").append(lsSchData_Orig).append("\"").append(" does not correspond to a known Response Code. Using ").append("\"").append("UNKNOWN").append("\"").append(".").toString();
						ioSCH.setString("sch_reason", lsReason);
					}
					lsRSCKey = lobjDataSet.getString("rsc_key");
					ioSCH.setString("sch_status", lobjDataSet.getString("sta_status"));
					ioOSI.setString("rsc_key", lsRSCKey);
					isStaBucket = lobjDataSet.getString("sta_bucket");
				}
				catch(Exception e)
				{
					if(logger.isErrorEnabled())
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkScheduleData", e.getMessage()), e);
					handleError("DOBJ.SCHTM_RSC_CODE_QUERY_FAILED", new String[] {
						lsSchData_Orig
					}, new String[0], e);
			        return;
				}
				if(lsRSCKey == null || lsRSCKey.trim().equals(""))
			        return;
				try
				{
					PreparedStatementUtil lobjPSU = new PreparedStatementUtil();
					lobjPSU.setStatement(getDataBase(), "select rgm.mil_key, mil_sequence from rgm rgm, mil mil where rsc_key=? and rgm.mil_key=mil.mil_key order by mil_sequence");
					lobjPSU.setLong(1, Long.parseLong(lsRSCKey));
					lobjPSU.execute();
					lobjDataSet = lobjPSU.getDataSet();
					if(lobjDataSet.isEmpty())
			            return;
					ioResponseMilestones = new String[lobjDataSet.getRowCount()];
					for(int i = 0; i < lobjDataSet.getRowCount(); i++)
					{
						lobjDataSet.goToRow(i);
						String lsMILKey = lobjDataSet.getString("mil_key");
						ioResponseMilestones[i] = lsMILKey;
					}

				}
				catch(Exception e)
				{
					if(logger.isErrorEnabled())
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkScheduleData", e.getMessage()), e);
					handleError("DOBJ.SCHTM_RSC_CODE_QUERY_FAILED", new String[] {
						lsSchData_Orig
					}, new String[0], e);
			        return;
				}
			}
			if(logger.isDebugEnabled())
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkScheduleData"));
		}

			private void insertResponseMilestones()
			{
				if(logger.isDebugEnabled())
					logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/insertResponseMilestones"));
			    if(ioResponseMilestones == null)
			        return;
				tcScheduleItem lobjInsSCHTM = null;
				AuditEngine lobjEngine = AuditEngine.getAuditEngine(getDataBase());
				for(int i = 0; i < ioResponseMilestones.length; i++)
				{
					lobjInsSCHTM = new tcScheduleItem(this, "", getString("orc_key"), ioResponseMilestones[i], new byte[0], new byte[0]);
					lobjInsSCHTM.addErrorReceiver(this);
					if(!isNull("req_key"))
			            lobjInsSCHTM.setString("req_key", getString("req_key"));
					lobjInsSCHTM.dontCheckSysValForInsert();
					try
					{
						lobjEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
					}
					catch(Exception e)
					{
						if(logger.isErrorEnabled())
							logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/insertResponseMilestones", e.getMessage()), e);
						handleError("DOBJ.GEN_ERROR", e);
					}
			        lobjInsSCHTM.save();
					lobjEngine.popReason();
					lobjInsSCHTM.removeErrorReceiver(this);
				}

				if(logger.isDebugEnabled())
					logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/insertResponseMilestones"));
			}

			protected void checkOrderContentItem()
			{
				if(logger.isDebugEnabled())
					logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkOrderContentItem"));
				if(isUpdating() && ioSCH.getCurrentString("sch_status").trim().equals(ioSCH.getString("sch_status").trim()))
					return;
				try
				{
					String lsORC = ioOSI.getString("orc_key");
					tcORC lobjOrderContent = new tcORC(this, lsORC, "", "", "");
					lobjOrderContent.addErrorReceiver(this);
					lobjOrderContent.setOrderContentItemStatus();
					lobjOrderContent.removeErrorReceiver(this);
				}
				catch(Exception e)
				{
					if(logger.isErrorEnabled())
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkOrderContentItem", e.getMessage()), e);
					handleError("DOBJ.SCHTM_ORC_STATUS_CHECK_FAILED", e);
				}
				if(logger.isDebugEnabled())
					logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkOrderContentItem"));
			}

			protected void checkChildrenIfCompleted()
			{
				if(logger.isDebugEnabled())
					logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/checkChildrenIfCompleted"));
			    String lsNewSchStatus = ioSCH.getString("sch_status");
			    ioSCH.getOriginalSchStatus();
			    try
			    {
				    if(!getStatusBucket(lsNewSchStatus).equals("COMPLETED"))
				        return;
				    tcDataSet lobjChildDataSet = new tcDataSet();
				    lobjChildDataSet.setQuery(getDataBase(), (new StringBuffer("select sch.sch_key, sch.sch_rowver, osi.osi_rowver from sch sch, osi osi, dep dep, sta sta where sch.sch_key=osi.sch_key and osi.mil_key=dep.mil_key and sch.sch_status=sta.sta_status and sta.sta_bucket='Waiting' and dep.dep_key=")).append(ioOSI.getSqlText("mil_key")).append(" and osi.orc_key=").append(ioOSI.getSqlText("orc_key")).toString());
				    lobjChildDataSet.executeQuery();
				    if(lobjChildDataSet.isEmpty())
				        return;
				    AuditEngine lobjAuditEngine = AuditEngine.getAuditEngine(getDataBase());
				    for(int i = 0; i < lobjChildDataSet.getRowCount(); i++)
				    {
					    lobjChildDataSet.goToRow(i);
					    tcDataSet lobjDataSet = new tcDataSet();
					    lobjDataSet.setQuery(getDataBase(), (new StringBuffer("select count(*) as penpar from osi osi, dep dep, sta sta, osi osi2, sch sch2 where osi.mil_key=dep.mil_key and dep.dep_key=osi2.mil_key and osi.orc_key=osi2.orc_key and sch2.sch_key=osi2.sch_key and sch2.sch_status=sta.sta_status and sta.sta_bucket!='Completed' and sta.sta_bucket!='Rejected' and sta.sta_bucket!='Cancelled' and osi.sch_key=")).append(lobjChildDataSet.getSqlText("sch_key")).toString());
					    lobjDataSet.executeQuery();
					    if(lobjDataSet.getInt("penpar") == 0)
					    {
						    tcScheduleItem penparSCH = new tcScheduleItem(this, lobjChildDataSet.getString("sch_key"), "", "", lobjChildDataSet.getByteArray("sch_rowver"), lobjChildDataSet.getByteArray("osi_rowver"));
						    penparSCH.setString("sch_status", "P");
						    lobjAuditEngine.pushReason("Data Object", Long.parseLong(getDataBase().getUser()));
						    penparSCH.save();
						    lobjAuditEngine.popReason();
					    }
				    }

			    }
			    catch(Exception e)
			    {
				    if(logger.isErrorEnabled())
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/checkChildrenIfCompleted", e.getMessage()), e);
				    handleError("DOBJ.SCHTM_CHILD_UPDATE_FAILED", e);
			    }
			    if(logger.isDebugEnabled())
					logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/checkChildrenIfCompleted"));
			}
}
