/*
 * Reads every scheduled task row in ERROR status and, for each whose retry count has not passed
 * its maximum, sets its status to INACTIVE and increments its retry count through the schedule
 * task operations utility. Any failure to update one task is logged and the loop continues; a
 * failing query or utility lookup ends the run.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Operations.tcScheduleTaskOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;

/**
 * Task that reads every tasks in error state, and then put them in inactive state for future execution.
 */
public class tcTskScheduledDaemon extends SchedulerBaseTask
{

	private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");

	/**
	 * Initializes the task.
	 */
	public void init()
	{
		logger.info("tcTskScheduledDaemon:init: Init has been done");
	}

	/**
	 * Executes the Task.
	 */
	public void execute()
	{
		logger.info("tcTskScheduledDaemon:execute: Entered Method");

		tcDataSet moTskDataSet = new tcDataSet();

		try
		{
			
			moTskDataSet
					.setQuery(
							getDataBase(),
							"select tsk_key, tsk_max_retries, tsk_retry_count, tsk_rowver from tsk where tsk_status = 'ERROR'");

			moTskDataSet.executeQuery();	
			
			// The row count of the ERROR query bounds the loop below; zero rows means nothing is
			// updated.
			int mnRowCount = moTskDataSet.getRowCount();

			logger.info("tcTskScheduledDaemon:execute:Number of tasks in ERROR state is=" + mnRowCount);
			
			tcDataSet tskDataset = new tcDataSet();
			tskDataset.setQuery(getDataBase(), "select tsk_status,tsk_retry_count from tsk where 1=2");
			tskDataset.executeQuery(); 
			
			tcScheduleTaskOperationsIntf schedUtil = (tcScheduleTaskOperationsIntf)getUtility("Thor.API.Operations.tcScheduleTaskOperationsIntf");
			
			// One table is shared by all updates: the status stays INACTIVE, and each reset row
			// overwrites the retry count before its own update.
			Hashtable ht = new Hashtable();
			ht.put("tsk_status", "INACTIVE");
			String curTask=null;
			
			for (int i = 0; i < mnRowCount; i++)
			{
				moTskDataSet.goToRow(i);
				long ilMaxRetries = moTskDataSet.getLong("tsk_max_retries");
				long ilRetryCount = moTskDataSet.getLong("tsk_retry_count");
				
				// A task is reset while its retry count is at most its maximum: with a maximum of
				// 3, counts 0 to 3 are reset and written back as 1 to 4, and a task at count 4 is
				// left in ERROR.
				if (ilMaxRetries >= ilRetryCount)
				{
					curTask = moTskDataSet.getString("tsk_key");
					ht.put("tsk_retry_count",String.valueOf(ilRetryCount + 1));
					try{
							
					  // A failure here is logged for this task key only, and the loop continues
					  // with the next row.
					  schedUtil.updateScheduleTask(curTask, ht);
						logger.info("tcTskScheduledDaemon:execute:Reset task status to INACTIVE for task key '" + curTask + "'.") ;				
					}
					catch(Exception e)
					{
						logger.info("tcTskScheduledDaemon:execute:Error in updating schedule task key'" + curTask + "'.") ;
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskPasswordWarning/execute", e.getMessage()),e);		
					}					
				}
			}
		}
		catch (tcDataSetException dse)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskPasswordWarning/execute", dse.getMessage()),dse);		
		}
		catch(Exception e){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTskPasswordWarning/execute", e.getMessage()),e);		
		}
	}	
		


	/**
	 * Method used to Stop the task.
	 * 
	 * @return boolean
	 */
	public boolean stop()
	{
		logger.info("tcTskScheduledDaemon:stop:Task being stopped");
		return true;
	}
}
