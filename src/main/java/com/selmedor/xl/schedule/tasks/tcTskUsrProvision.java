/*
 * Marks users as provisioned once their provisioning date is before the date captured in init,
 * then clears remaining policy update flags. execute calls checkProvisioningDates and then
 * checkPolicyUpdateFlags, checking isStopped before each. Each pass queries the user table and
 * then updates users one at a time through the user operations API, logging and skipping any user
 * whose update fails. The first pass also sends a null policy flag for the users it provisions.
 * The second pass then selects whatever users still have a flag set.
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
import java.sql.Timestamp;
import java.util.HashMap;

public class tcTskUsrProvision extends SchedulerBaseTask
{
	private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
	/**
	 * Set from the JVM clock in init; both the provisioning cutoff and the provisioned timestamp
	 * come from it.
	 */
	Date isCurrentDate;

	public void init()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrProvision/init"));

		isCurrentDate = new Date(System.currentTimeMillis());

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrProvision/init"));
	}

	public void execute()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrProvision/execute"));

		boolean datesChecked = true;
		boolean policyFlagsChecked = true;

		if (isStopped()) return;
		
		//Process User Entries To Be Provisioned
		datesChecked = checkProvisioningDates();
		if (isStopped()) return;

		//Clear The Policy Update Flags Of Users
		policyFlagsChecked = checkPolicyUpdateFlags();

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrProvision/execute"));

		return;
	}

	/**
	 * Returns false only when an exception other than tcDataSetException escapes. A
	 * tcDataSetException is logged and still leads to true, and failures for single users never
	 * change the result.
	 */
	private boolean checkProvisioningDates()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrProvision/checkProvisioningDates"));

		tcDataSet moDSusers = new tcDataSet();
		tcDataSet moDSdate = new tcDataSet();

		try
		{

			//Get A Dummy Dataset For The Current Date
			moDSdate.setQuery(getDataBase(),"select USR_DEPROVISIONING_DATE from usr where 1=2");
			// The 1=2 query returns no rows; it only supplies a date column so getSqlText can
			// render the current date into the next query.
			moDSdate.executeQuery();
			
			//Set The Sysdate Field In The DataSet From Current System
			moDSdate.setDate("USR_DEPROVISIONING_DATE", isCurrentDate);		
			logger.debug("***CurrentDate Set");
			//Get All Unprovisioned Enabled Users With Provisioning Dates Less Than It
			moDSusers.setQuery(getDataBase(),	"select usr_key, usr_rowver from usr where USR_PROVISIONING_DATE < " + moDSdate.getSqlText("USR_DEPROVISIONING_DATE") + " and USR_PROVISIONED_DATE is null and USR_DISABLED=0");
			// Selects enabled users whose provisioning date has passed and whose provisioned date
			// is still null, so a user updated on an earlier run is not selected again.
			moDSusers.executeQuery();
			int n_user_count = moDSusers.getRowCount();
			logger.debug("***tcTskUsrProvision:checkProvisioningDates:Number of users retrieved is=" + n_user_count);

			tcDataSet moDSobjuser = new tcDataSet();
			moDSobjuser.setQuery(getDataBase(),"select USR_PROVISIONED_DATE,usr_policy_update from usr where 1=2");
			moDSobjuser.executeQuery();

			tcUserOperationsIntf oupdateuser = (tcUserOperationsIntf) getUtility( "Thor.API.Operations.tcUserOperationsIntf" );
			HashMap updateParams = new HashMap();

			//Do The Actual Update
			Timestamp provisioningDate = new Timestamp(isCurrentDate.getTime());
			// The provisioned date is the init time as Timestamp.toString renders it in JDBC
			// escape format, yyyy-mm-dd hh:mm:ss.fffffffff, so every user in this run gets the
			// same value.
			updateParams.put("USR_PROVISIONED_DATE", provisioningDate.toString());
			// The same update also sends a null usr_policy_update for each provisioned user.
			updateParams.put("usr_policy_update", null);
			tcMetaDataSet userId = null;
			tcDataSet moDSobjuser2 = new tcDataSet();
			// Empty holder refilled with one user's key and row version per iteration;
			// tcMetaDataSet wraps it to name the user for updateUser.
			moDSobjuser2.setQuery(getDataBase(), "select usr_key, usr_rowver from usr where 1=2");
			moDSobjuser2.executeQuery();
			// This loop has no isStopped check, so once started it runs through every selected
			// user.
			for (int i=0; i<n_user_count; i++)
			{
				moDSusers.goToRow(i);
				moDSobjuser2.setByteArray( "usr_rowver", moDSusers.getByteArray( "usr_rowver" ));
				moDSobjuser2.setString("usr_key", moDSusers.getString("usr_key"));

				try 
				{
					userId = new tcMetaDataSet(moDSobjuser2, getDataBase());
					oupdateuser.updateUser(userId, updateParams);
					logger.info("***tcTskUsrProvision:checkProvisioningDates:Set user to provisioned today to user key " + moDSusers.getString("usr_key"));
				} 
				catch (Exception e) 
				{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrProvision/checkProvisioningDates", e.getMessage()), e);
				}	
			}
		}
		catch(tcDataSetException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrProvision/checkProvisioningDates", e.getMessage()), e);
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrProvision/checkProvisioningDates", e.getMessage()), e);

			return false;
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrProvision/checkProvisioningDates"));
		
		return true;
	}

	/**
	 * Selects every user with a non-null usr_policy_update and sends a null for that field, one
	 * user at a time. The return value follows the same rule as checkProvisioningDates.
	 */
	private boolean checkPolicyUpdateFlags()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrProvision/checkPolicyUpdateFlags"));

		tcDataSet moDSusers = new tcDataSet();
		tcDataSet moDSdate = new tcDataSet();

		try
		{
			//Get All User With Policy Update Flags
			moDSusers.setQuery(getDataBase(), "select usr_key, usr_rowver from usr where usr_policy_update is not null");
			moDSusers.executeQuery();
			int n_user_count = moDSusers.getRowCount();
			logger.debug("***tcTskUsrProvision:checkPolicyUpdateFlags:Number of users retrieved is=" + n_user_count);

			tcDataSet moDSobjuser = new tcDataSet();
			moDSobjuser.setQuery(getDataBase(),"select usr_policy_update from usr where 1=2");
			moDSobjuser.executeQuery();

			tcUserOperationsIntf oupdateuser = (tcUserOperationsIntf) getUtility( "Thor.API.Operations.tcUserOperationsIntf" );
			HashMap updateParams = new HashMap();
			updateParams.put("usr_policy_update", null);

			tcMetaDataSet userId = null;
			tcDataSet moDSobjuser2 = new tcDataSet();
			moDSobjuser2.setQuery(getDataBase(), "select usr_key, usr_rowver from usr where 1=2");
			moDSobjuser2.executeQuery();
			for (int i=0; i<n_user_count; i++)
			{
				moDSusers.goToRow(i);
				moDSobjuser2.setByteArray( "usr_rowver", moDSusers.getByteArray( "usr_rowver" ));
				moDSobjuser2.setString("usr_key", moDSusers.getString("usr_key"));

				// A failure is logged and the next user is still processed.
				try 
				{
					userId = new tcMetaDataSet(moDSobjuser2, getDataBase());
					oupdateuser.updateUser(userId, updateParams);
				} 
				catch (Exception e) 
				{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrProvision/checkPolicyUpdateFlags", e.getMessage()), e);
				}	
			}
		}
		catch(tcDataSetException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrProvision/checkPolicyUpdateFlags", e.getMessage()), e);
			logger.error("***tcTskUsrProvision:checkPolicyUpdateFlags: Data save Failed");
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskUsrProvision/checkPolicyUpdateFlags", e.getMessage()), e);

			return false;
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTskUsrProvision/checkPolicyUpdateFlags"));

		return true;
	}

	public boolean stop()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTskUsrProvision/stop"));

		return true;
	}

}
