/*
 * Disables still-enabled users whose end date has passed, capped per run and per day. init reads
 * both caps from task attributes and loads a saved day count from the note of this task's Day Max
 * attribute row. execute selects the users, limits them with getNewMax and disables each one
 * through the user operations API. It then passes the success count to updateDayTotal, which
 * writes the note back. The row kept in moDataSet links init to updateDayTotal, so init must run
 * first.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.client.dataobj.tcTSAClient;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;
import java.util.Calendar;
import java.util.HashMap;

public class tcTskUsrDisable extends SchedulerBaseTask
{
	private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
	/**
	 * Taken once in init from the JVM clock as the end-date cutoff; the day counting uses database
	 * server time instead.
	 */
	Date isCurrentDate;	
	int inTaskMax;		//Max The Task May Disable Per Run
	int inDayMax;			//Max Disabled Per Day
	int inDayTotal;		//Number Of Users Disabled For The Day
	Date dLastUpdate;
	String isLastUpdate;
	/**
	 * Attribute row read in init; updateDayTotal reuses its key and row version to save the new
	 * note.
	 */
	tcDataSet moDataSet;

	public void init()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrDisable/init"));

		isCurrentDate = new Date(System.currentTimeMillis());

		try
		{
			String nMax = getAttribute("Task Max");
			// Any value other than UNLIMITED must parse as an int, otherwise the catch leaves the
			// remaining fields at their defaults, so inDayMax stays 0 and getNewMax returns 0.
			if (nMax.equals("UNLIMITED"))
				inTaskMax = 999999999;
			else
				inTaskMax	= Integer.parseInt(nMax);

			nMax = getAttribute("Day Max");
			if (nMax.equals("UNLIMITED"))
				inDayMax = 999999999;
			else
				inDayMax = Integer.parseInt(nMax);

			moDataSet = new tcDataSet();
			moDataSet.setQuery(getDataBase(),"select tsa_key, tsa_note, tsa_update, tsa_rowver from tsa tsa, tsk tsk where tsa.tsa_name='Day Max' and tsk.tsk_name = 'Disable User After End Date' and tsa.tsk_key=tsk.tsk_key");
			moDataSet.executeQuery();
			String note =	moDataSet.getString("tsa_note");
			inDayTotal 	= getDayTotal(note);
			isLastUpdate = getLastUpdate(note);
			// A count saved on an earlier day does not limit today's runs.
			Calendar nowCalendar = Calendar.getInstance();
			nowCalendar.setTime(new Date(getDataBase().getServerTime()));
			// The day key is the year and the day-of-year joined without padding, the same text
			// updateDayTotal writes.
			if (!("" + nowCalendar.get(Calendar.YEAR) + "" + nowCalendar.get(Calendar.DAY_OF_YEAR)).equals(isLastUpdate)) inDayTotal = 0;
		}
		catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDisable/init", e.getMessage()), e);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrDisable/init"));
	}

	public void execute() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrDisable/execute"));

		tcDataSet moDSusers = new tcDataSet();
		tcDataSet moDSdate = new tcDataSet();
		int nold_dep;
		int n_dep;
		
    nold_dep=0;
    n_dep=0;

		try
		{
			if (isStopped()) return;					//Did The Task Get Stopped 


			//Get A Dummy Dataset For The Current Date
			moDSdate.setQuery(getDataBase(),"select USR_DEPROVISIONING_DATE from usr where 1=2");
			moDSdate.executeQuery();
			// The 1=2 query returns no rows; it only supplies a date column so getSqlText can
			// render the current date into the next query.
			moDSdate.setDate("USR_DEPROVISIONING_DATE", isCurrentDate);		
	
			//Get All Enabled Users With End Dates Less Than It
			moDSusers.setQuery(getDataBase(), "select usr_key, usr_rowver from usr where USR_END_DATE < " + moDSdate.getSqlText("USR_DEPROVISIONING_DATE") + " and USR_DISABLED='0'");
			moDSusers.executeQuery();

			if (isStopped()) return;				//Did The Task Get Stopped 

			int n_user_count = moDSusers.getRowCount();
			logger.debug("***tcTskUsrDisable:execute:Number of users retrieved is=" + n_user_count);
			// Only the first n rows are processed; the rest wait for a later run.
			int n = getNewMax(n_user_count);		//Number Of Users To Modify

			if (isStopped()) return;
			tcDataSet moDSobjuser = new tcDataSet();
			// Empty holder refilled with each user's key and row version, then wrapped in
			// tcMetaDataSet to name the user for updateUser.
			moDSobjuser.setQuery(getDataBase(), "select usr_key, usr_rowver from usr where 1=2");
			moDSobjuser.executeQuery();

			HashMap updateParams = new HashMap();
			updateParams.put("USR_DISABLED", "1");
			updateParams.put("USR_STATUS", "Disabled");
			tcUserOperationsIntf oupdateuser = (tcUserOperationsIntf) getUtility("Thor.API.Operations.tcUserOperationsIntf");
			
			tcMetaDataSet userId = null;
			for (int i=0; i<n; i++)
			{
				// Returning here skips updateDayTotal, so users already disabled in this run are
				// not added to the saved total.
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

				try 
				{
					userId = new tcMetaDataSet(moDSobjuser, getDataBase());
					oupdateuser.updateUser(userId, updateParams);

    			// Counts only successful updates; a failure is logged below and the loop goes on
    			// to the next row.
    			n_dep++;
					logger.info("***tcTskUsrDisable:execute: Set provisioned date to today to user key " + moDSusers.getString("usr_key"));
				} 
				catch (Exception e) 
				{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDisable/execute", e.getMessage()), e);
				}	
			}
			}
		catch(tcDataSetException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDisable/execute", e.getMessage()), e);
			logger.error("***tcTskUsrDisable:execute: Data save Failed");
			return;
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDisable/execute", e.getMessage()), e);
		}

    updateDayTotal(n_dep);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrDisable/execute"));
		return;
	}

	public boolean stop()
	{
		logger.debug("tcTskUsrDisable:stop:Task being stopped");
		return true;
	}

	/**
	 * Adds this run's count to the day total and saves the note as 'Day Total:<day key>:<total>'.
	 * Example: a stored total of 45 for today plus 5 new gives a note ending ':50'; if the stored
	 * day key is not today the total restarts, giving ':5'. Nothing is written when both counts
	 * are 0.
	 */
	private void updateDayTotal(int n_new_dep) 
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrDisable/updateDayTotal"));

		try
		{
			if (n_new_dep == 0 && inDayTotal == 0)
				return;
			
			Date now = new Date(getDataBase().getServerTime());
			Calendar nowCalendar = Calendar.getInstance();
			nowCalendar.setTime(now);

			String sToday = "" + nowCalendar.get(Calendar.YEAR) + "" + nowCalendar.get(Calendar.DAY_OF_YEAR);
			if (!sToday.equals(isLastUpdate)) inDayTotal = 0;
			inDayTotal += n_new_dep;

			String sNote = "Day Total:" + sToday + ":" + inDayTotal;
			tcDataSet moDSnote = new tcDataSet();
			moDSnote.setQuery(getDataBase(),"select tsa_note from tsa where 1=2");
			moDSnote.executeQuery();
			tcTSAClient client = new tcTSAClient(moDSnote, moDataSet.getString("tsa_key"), moDataSet.getByteArray("tsa_rowver"));
			client.setString("tsa_note", sNote);
			client.save();								
		}
		catch (Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDisable/updateDayTotal", e.getMessage()), e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrDisable/updateDayTotal"));
	}


	/**
	 * Returns the number after the last colon for notes starting with Day Total, else 0; a note
	 * ending ':7' gives 7, and any parse failure also gives 0.
	 */
	private int getDayTotal(String note) 
	{
		try 
		{
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrDisable/getDayTotal"));
			if (!note.startsWith("Day Total"))
				return 0;
			return Integer.parseInt(note.substring(note.lastIndexOf(':')+1, note.length()));
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrDisable/getDayTotal", e.getMessage()), e);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrDisable/getDayTotal"));
			return 0;
		}
	}

	/**
	 * Returns the trimmed text between the first and last colon, or an empty string when the Day
	 * Total prefix is missing; with no catch here, a null note throws into init's catch.
	 */
	private String getLastUpdate(String note) 
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrDisable/getLastUpdate"));
		String ret = "";
		if (note.startsWith("Day Total"))
			ret = note.substring(note.indexOf(':')+1, note.lastIndexOf(':')).trim();
		return ret;
	}

	/**
	 * Takes the smallest of the day's remaining allowance (floored at 0), the per-run cap and the
	 * user count. Example: day max 50 with 45 done, task max 10 and 30 users gives 50-45=5, which
	 * stays 5 against both 10 and 30.
	 */
	private int getNewMax(int n_user_count) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrDisable/getNewMax"));
		int ret = inDayMax - inDayTotal;
		if (ret < 0) ret = 0;
		if (inTaskMax < ret) ret = inTaskMax;
		if (n_user_count < ret) ret = n_user_count;
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrDisable/getNewMax"));
		return ret;
	}
}
