package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcITResourceNotFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcTaskNotFoundException;

import com.selmedor.xl.dataobj.tcDataSet;

import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * This interface provides methods to deal with 
 * Task and Adapter functionality of Xellerate.
 * <br>&nbsp;
 */
public interface tcScheduleTaskOperationsLocal extends EJBLocalObject {

	//ITResources
	/**
	 * Updates the parameter value of an XL01_PARAM record.
	 * 
	 * @param svpKey [IN] Primary key of ITRES record
	 * @param value [IN] Primary key of XLL_RESDEF record
     * @throws tcITResourceNotFoundException 
     * @throws tcAPIException 
	 *
	 */
	 void updateITResourceParameter(String svpKey, String value) throws tcITResourceNotFoundException, tcAPIException;
	 
	 
     //Tasks
	 /**
	  * Updates a task status to 'Pending'
	  * @param taskData 
	  *
	  */
	 void executeEscalationOnTask(tcDataSet taskData) throws tcAPIException, tcTaskNotFoundException;
	 
	 
	 /**
	  * Updates a scheduled task's attributes from the specified request
	  * 
	  * @param taskKey[IN] Scheduled task key
	  * @param scheduledTaskAttributeValues [IN] data set containing updated attribute values
	  * 
	  * @see HashMapHelper
	  *
	  */
	 
	 void updateScheduleTask(String taskKey, Map scheduledTaskAttributeValues) throws tcAPIException, tcTaskNotFoundException;

	 /**
	  * Forces the daemon request trigger to reprocess an object request.
	  * 
	  * @param DaemonDataSet [IN] Request information to requeue the object request.
	  * 
		@throws tcAPIException API exception occured
		@throws tcRequestNotFoundException RequestNotFound Exception
		@throws tcObjectNotFoundException ObjectNotFound Exception
	  *
	  */

	 void daemonTriggerObject(tcDataSet DaemonDataSet) throws tcAPIException, tcRequestNotFoundException, tcObjectNotFoundException;


     //Scheduler Administration
	 /**
	   *	Method to add a task to the task Schedule table
	   *
	   *	@param taskName The name of the task being scheduled
	   *	@param parameters Any parameters required by the task
	   *	@param scheduleKey the key of the task, to link in the schedule item
	   *
	   */
	 void createScheduleItem(String taskName, String processName, Map parameters, long scheduleKey) throws tcAPIException, tcProcessNotFoundException, tcTaskNotFoundException;

	 /**
	  * Local twin of the remote interface method, with no RemoteException because calls stay in
	  * the same container. The arguments and declared exceptions must stay the same as in
	  * tcScheduleTaskOperations so both views of the bean agree.
	  */
	 void approveRequestObject(String requestKey, tcDataSet requestData) throws tcAPIException, tcObjectNotFoundException, tcRequestNotFoundException;

}
