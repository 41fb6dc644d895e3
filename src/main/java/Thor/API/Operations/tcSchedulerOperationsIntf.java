package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.DuplicateScheduleTaskAttributeException;
import Thor.API.Exceptions.DuplicateScheduleTaskException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcNoSuchTaskAttributeException;
import Thor.API.Exceptions.tcScheduledTaskNotFoundException;
import Thor.API.tcResultSet;

import java.util.Map;

/**
*  Interface for the scheduler operations.
**/
public interface tcSchedulerOperationsIntf extends tcUtilityOperationsIntf {
/**
*Method to update schedule task attributes. 
*update existing attributes of schedule task
**/
public void updateScheduleTask(long taskKey, Map attributes)
        throws tcAPIException, tcScheduledTaskNotFoundException,
        tcInvalidAttributeException, tcAttributeMissingException, tcAPIException;
/**
*Method to update task(scheduler) attributes. 
*update existing task(scheduler) attributes
**/
public void updateScheduleTaskAttribute(long taskKey, long taskAttributeKey,
        Map attributes) throws tcAPIException,
        tcScheduledTaskNotFoundException, tcNoSuchTaskAttributeException,
        tcAPIException;
/**
*Method to get schedule task attributes. 
*get the attributes of the input schedule task
**/
public tcResultSet getScheduleTaskAttributes(long taskKey)
        throws tcAPIException, tcScheduledTaskNotFoundException,
        tcAPIException;
/**
*Method to insert new schedule task.
*create a new schedule task
**/
public long createScheduleTask(Map attributes)
        throws tcAPIException, tcAttributeMissingException, DuplicateScheduleTaskException,
        tcInvalidAttributeException, tcAPIException;
/**
*Method to insert new task(scheduler) attributes. 
*create new scheduler attribute
**/
public long addScheduleTaskAttribute(long taskKey, Map attributes)
        throws tcAPIException, tcInvalidAttributeException,
        DuplicateScheduleTaskAttributeException, tcAPIException;
/**
*Method to find and return the schedule tasks
*based on criteria
**/
public tcResultSet findScheduleTasks(Map criteria)
        throws tcAPIException, tcAPIException;
/**
*Method to find and return the schedule task attributes
*based on criteria
**/
public tcResultSet findScheduleTaskAttributes(Map criteria)
        throws tcAPIException, tcAPIException;
/**
*Method to delete the attributes of the scheduler.
**/
public void deleteScheduleTaskAttribute(long taskAttributeKey)
        throws tcAPIException, tcNoSuchTaskAttributeException, tcAPIException;
/**
*Method to delete the schedule task 
**/
public void deleteScheduleTask(long taskKey)
        throws tcAPIException, tcScheduledTaskNotFoundException,
        tcAPIException;
/**
*Method to find the schedule task classes matching the criteria,
*returning the required attributes
**/
public tcResultSet findScheduleTaskClassesFiltered(Map criteria,
        String[] requiredAttributes) throws tcAPIException,
        tcInvalidAttributeException, tcAPIException;
}
