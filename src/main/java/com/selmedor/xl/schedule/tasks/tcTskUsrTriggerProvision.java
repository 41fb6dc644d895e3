/*
 * Approves request objects in the status 'Approved, Waiting To Provision' once the requesting
 * user's provisioning date is before the date captured in init. execute lists those obi rows and,
 * for each one, looks up the linked request, user and object. It calls approveRequestObject
 * through the schedule task operations API only when that lookup returns exactly one row.
 * isStopped is checked between steps, and a failed approval is logged without ending the loop.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Operations.tcScheduleTaskOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;

public class tcTskUsrTriggerProvision extends SchedulerBaseTask
{
	private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
	/**
	 * Set in init; execute needs it for the provisioning-date cutoff.
	 */
	Date isCurrentDate;

	public void init()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrTriggerProvision/init"));

		isCurrentDate = new Date(System.currentTimeMillis());

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrTriggerProvision/init"));
	}

	public void execute()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrTriggerProvision/execute"));

		tcDataSet moDSobi = new tcDataSet();
		tcDataSet moDSrequest = new tcDataSet();
		tcDataSet moDSdate = new tcDataSet();

		try
		{
			if (isStopped()) return;					//Did The Task Get Stopped 

			//Get A Dummy Dataset For The Current Date
			moDSdate.setQuery(getDataBase(),"select USR_DEPROVISIONING_DATE from usr where 1=2");
			// The 1=2 query returns no rows; it only gives a date column whose value getSqlText
			// renders into each request query.
			moDSdate.executeQuery();

			if (isStopped()) return;					//Did The Task Get Stopped 

			//Set The Sysdate Field In The DataSet From Current System
			moDSdate.setDate("USR_DEPROVISIONING_DATE", isCurrentDate);		
			logger.debug("***CurrentDate Set");

			moDSobi.setQuery(getDataBase(),"select obi_key, obi_rowver from obi where obi_status='Approved, Waiting To Provision'");
			moDSobi.executeQuery();

			if (isStopped()) return;					//Did The Task Get Stopped 

			int n_obi_count = moDSobi.getRowCount();
			logger.debug("***tcTskUsrTriggerProvision:execute:Number of obi entries retrieved is=" + n_obi_count);

			tcScheduleTaskOperationsIntf oschedule = (tcScheduleTaskOperationsIntf) getUtility("Thor.API.Operations.tcScheduleTaskOperationsIntf");
			String sobikey;

			for (int i=0; i<n_obi_count; i++)
			{
				if (isStopped()) 
				{
					return;		//Did The Task Get Stopped 
				}

				moDSobi.goToRow(i);
				sobikey = moDSobi.getString("obi_key");
				// The key goes in as a string literal with each single quote doubled; the same
				// dataset is re-queried for every obi row.
				moDSrequest.setQuery(getDataBase(), "select rqu.req_key, usr.usr_key, rqo.rqo_rowver, rqo.obj_key from rqu rqu,usr usr, rqo rqo where usr.usr_key=rqu.usr_key and rqo.req_key=rqu.req_key and usr.usr_provisioning_date < " + moDSdate.getSqlText("USR_DEPROVISIONING_DATE") + " and rqo.obi_key='" + String.valueOf(sobikey).replace("'", "''") + "'");
				moDSrequest.executeQuery();

				if (isStopped())
				{
					return;
				}

				// Zero rows, for example when the user's provisioning date has not passed yet, and
				// more than one row are both skipped; only a single match is passed on with the
				// obi key.
				if (moDSrequest.getRowCount() == 1)
				{
					try 
					{
						oschedule.approveRequestObject(moDSobi.getString("obi_key"), moDSrequest);
					} 
					catch (Exception e) 
					{
						// The log message reads req_key from the same single-row dataset.
						logger.error("***tcTskUsrTriggerProvision:execute: could not approve request with key '"+ moDSrequest.getString("req_key") + "'." , e);

					}						
				}
			}
		}
		catch(tcDataSetException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrTriggerProvision/error", e.getMessage()), e);
			logger.error("***tcTskUsrTriggerProvision:execute: Data save Failed");
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrTriggerProvision/error", e.getMessage()), e);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrTriggerProvision/execute"));

		return;
	}

	public boolean stop()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrTriggerProvision/stop"));

		return true;
	}

}
