/*
 * Reactivates users in the status 'Disabled Until Start Date' once their start date is before the
 * date captured in init. execute reads the matching users. For each one it sets USR_DISABLED to 0
 * and the status to Active through the user operations API. It checks isStopped between steps so a
 * stop ends the run early. init must run first because it sets the date the query compares
 * against.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;
import java.util.HashMap;

public class tcTskUsrEnable extends SchedulerBaseTask
{
	private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
	/**
	 * Set from the JVM clock in init, so each execute after it compares against that same date.
	 */
	Date isCurrentDate;

	public void init()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrEnable/init"));

		isCurrentDate = new Date(System.currentTimeMillis());

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrEnable/init"));
	}

	public void execute()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrEnable/execute"));

		tcDataSet moDSusers = new tcDataSet();
		tcDataSet moDSdate = new tcDataSet();

		try
		{
			if (isStopped()) return;					//Did The Task Get Stopped 

			//Get A Dummy Dataset For The Current Date
			moDSdate.setQuery(getDataBase(), "select USR_DEPROVISIONING_DATE from usr where 1=2");
			// The 1=2 query returns no rows; the dataset only provides a date column so the
			// current date can be set and rendered by getSqlText into the user query.
			moDSdate.executeQuery();

			if (isStopped()) return;				//Did The Task Get Stopped 

			//Set The Sysdate Field In The DataSet From Current System
			moDSdate.setDate("USR_DEPROVISIONING_DATE", isCurrentDate);		
			logger.debug("***CurrentDate Set");
			//Get All Users Disabled Until A Start Date Less Than It
			moDSusers.setQuery(getDataBase(),"select usr_key, usr_rowver from usr where USR_START_DATE < " + moDSdate.getSqlText("USR_DEPROVISIONING_DATE") + " and USR_STATUS='Disabled Until Start Date'");
			moDSusers.executeQuery();

			if (isStopped()) return;				//Did The Task Get Stopped 

			int n_user_count = moDSusers.getRowCount();
			logger.debug("***tcTskUsrEnable:execute:Number of users retrieved is=" + n_user_count);

			if (isStopped()) return;
			tcDataSet moDSobjuser = new tcDataSet();
			// Empty holder refilled with one user's key and row version per iteration, then
			// wrapped in tcMetaDataSet to identify that user.
			moDSobjuser.setQuery(getDataBase(),"select usr_key, usr_rowver from usr where 1=2");
			moDSobjuser.executeQuery();

			HashMap updateParams = new HashMap();
			updateParams.put("USR_DISABLED", "0");
			updateParams.put("USR_STATUS", "Active");
			tcUserOperationsIntf oupdateuser = (tcUserOperationsIntf) getUtility("Thor.API.Operations.tcUserOperationsIntf");
			
			tcMetaDataSet userId = null;
			// No per-run or per-day limit applies; every row found is processed.
			for (int i=0; i<n_user_count; i++)
			{
				if (isStopped()) 
				{
					return;		//Did The Task Get Stopped 
				}
				moDSusers.goToRow(i);
				moDSobjuser.setByteArray( "usr_rowver", moDSusers.getByteArray( "usr_rowver" ));
				moDSobjuser.setString("usr_key", moDSusers.getString("usr_key"));

				if (isStopped())
				{
					return;		//Did The Task Get Stopped 					
				}
		
				// A failed update is logged and the loop continues with the next user.
				try 
				{
					userId = new tcMetaDataSet(moDSobjuser, getDataBase());
					oupdateuser.updateUser(userId, updateParams);

					logger.info("***tcTskUsrEnable:execute:Set user to Active to user key " + moDSusers.getString("usr_key"));
				} 
				catch (Exception e) 
				{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrEnable/execute", e.getMessage()), e);
				}	
			}
		}
		catch(tcDataSetException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrEnable/execute", e.getMessage()), e);
			logger.error("***tcTskUsrEnable:execute: Data save Failed");
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrEnable/execute", e.getMessage()), e);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrEnable/execute"));

		return;
	}

	/**
	 * Only logs and returns true; execute notices a stop through isStopped.
	 */
	public boolean stop()
	{
		logger.debug("***tcTskUsrEnable:stop:Task being stopped");

		return true;
	}

}
