package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.DuplicateScheduleTaskAttributeException;
import Thor.API.Exceptions.DuplicateScheduleTaskException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcNoSuchTaskAttributeException;
import Thor.API.Exceptions.tcScheduledTaskNotFoundException;
import Thor.API.tcResultSet;

import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * This interface defines the operations available on the Xellerate system
 * to administer the scheduler
 * <br>&nbsp; 
 */
public interface tcSchedulerOperationsLocal extends EJBLocalObject {
    
	/**
	 Updates a scheduled task's attributes from the specified request

	 @param taskKey Task key
     @param itResourceAttrValues Map data
	 @throws tcAPIException The generic Exception thrown by all methods in the API
	 @throws tcScheduledTaskNotFoundException ScheduledTaskNotFound Exception
	 @throws tcInvalidAttributeException Invalid Attribute Exception
	 @throws  tcAttributeMissingException The Exception thrown if the value of a mandatory field was not specified in the str_Attributes parameter

	 */
	 void updateScheduleTask(long taskKey, Map itResourceAttrValues) throws tcAPIException, tcScheduledTaskNotFoundException, tcInvalidAttributeException, tcAttributeMissingException;



	 /**
	 Updates the attributes of the scheduled task attribute

	 @param taskKey Task key
     @param attributeKey Attribute Key
     @param str_Attributes Map data
	 @throws tcAPIException The generic Exception thrown by all methods in the API
	 @throws tcScheduledTaskNotFoundException ScheduledTaskNotFound Exception
	 @throws tcNoSuchTaskAttributeException NoSuchTaskAttribute Exception

	 */
	void updateScheduleTaskAttribute(long taskKey, long attributeKey, Map str_Attributes) throws tcAPIException, tcScheduledTaskNotFoundException, tcNoSuchTaskAttributeException;


	/**
	Returns value of the scheduled task's attribute

	@param taskKey Scheduled Task key
	@return tcResultSet	str_ListNames and str_ListValues are the two keys
	@throws tcAPIException The generic Exception thrown by all methods in the API
	@throws tcScheduledTaskNotFoundException ScheduledTaskNotFound Exception

	*/
	tcResultSet getScheduleTaskAttributes(long taskKey) throws tcAPIException, tcScheduledTaskNotFoundException;



	/**
	Method to create a new task in the system.

	@param str_Attributes	This is Map which contains all Attribute Name, Attribute Value pairs.
	@return long value which identifies the scheduled task
	@throws tcAPIException The generic Exception thrown by all methods in the API
	@throws tcAttributeMissingException The Exception thrown if the value of a mandatory field was not specified in the str_Attributes parameter
	@throws DuplicateScheduleTaskException The Exception thrown if a duplicate task is detected
	@throws tcInvalidAttributeException The Exception thrown if an invalid field was specified in the str_Attributes parameter

	*/
	long createScheduleTask(Map str_Attributes) throws tcAPIException, tcAttributeMissingException, DuplicateScheduleTaskException, tcInvalidAttributeException;


    /**
    Method to add attribute to the scheduled task

    @param taskKey Scheduled Task key
    @param str_Attributes Map data
    @return long value which identifies the scheduled task attribute
    @throws tcAPIException The generic Exception thrown by all methods in the API
    @throws tcInvalidAttributeException The Exception thrown if an invalid field was specified in the str_Attributes parameter
    @throws DuplicateScheduleTaskAttributeException The Exception thrown if a duplicate task attribute is detected

	*/
	long addScheduleTaskAttribute(long taskKey, Map str_Attributes) throws tcAPIException, tcInvalidAttributeException, DuplicateScheduleTaskAttributeException;


	/**
	Method to fetch tasks based on selection criteria

	@param str_Criteria NO selection criteria if the argument is null
	@return tcRowsets	This call will return arity set of SCH_KEY
	@throws tcAPIException The generic Exception thrown by all methods in the API
    * <p>
    ****************************************************************<br>
     * Key for Map (If key provided, below mentioned value will be used for comparison)<br>
     *     Process Name - Process Name (ada_pk)<br>
     *     Name - Task Name (sch_task_name)<br>
     *     Class Name - Class Name (sch_classname)<br>
     *     Attribute Name - Attribute Name (ats_param)<br>
     *     Attribute Value - Attribute value (ats_value)<br>
     * ***************************************************************<br>
	*/
	tcResultSet findScheduleTasks(Map str_Criteria) throws tcAPIException;

	/**
	Method to fetch schedule task attributes based on the selection criteria

	@param str_Criteria NO selection criteria if the argument is null
	@return tcRowsets	This call will return arity set of SCA_KEY

	@throws tcAPIException The generic Exception thrown by all methods in the API
    * <p>
    * ***************************************************************<br>
     * Key for Map (If key provided, below mentioned value will be used for comparison)<br>
     *     Process Name - Process Name (ada_pk)<br>
     *     Attribute Name - Attribute Name (ats_param)<br>
     *     Attribute Value - Attribute value (ats_value)<br>
     * ***************************************************************<br>
     * </p>
	*/
	tcResultSet findScheduleTaskAttributes(Map str_Criteria) throws tcAPIException;




	/**
	Method to delete the attribute of a scheduled task

	@param attributeKey Attribute Key
	@throws tcAPIException The generic Exception thrown by all methods in the API
	@throws tcNoSuchTaskAttributeException Exception is thrown when the requested task attribute does not exist

	*/
	void deleteScheduleTaskAttribute(long attributeKey) throws tcAPIException, tcNoSuchTaskAttributeException;



	/**
	Method to delete a scheduled task

	@param taskKey Scheduled Task key
	@throws tcAPIException The generic Exception thrown by all methods in the API
	@throws tcScheduledTaskNotFoundException ScheduledTaskNotFound Exception

	*/
	void deleteScheduleTask(long taskKey) throws tcAPIException, tcScheduledTaskNotFoundException;




	/**
	Method to fetch the possible classnames of scheduled tasks along with the minimum necessary attributes

	@param str_Criteria NO selection criteria if the argument is null
	@param str_ListNames It should contain msg_selmedor_tclass_sch as the first element
	@throws tcAPIException The generic Exception thrown by all methods in the API
	@throws tcInvalidAttributeException The Exception thrown if an invalid field was specified in the str_Attributes parameter

	*/
	tcResultSet findScheduleTaskClassesFiltered(Map str_Criteria, String[] str_ListNames) throws tcAPIException, tcInvalidAttributeException;

}
