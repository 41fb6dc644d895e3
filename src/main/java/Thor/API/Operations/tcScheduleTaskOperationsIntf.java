package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcITResourceNotFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcTaskNotFoundException;

import com.selmedor.xl.dataobj.tcDataSet;

import java.util.Map;

/**
*  Interface for the schedule task operations.
**/
public interface tcScheduleTaskOperationsIntf extends tcUtilityOperationsIntf {
/**
*Method to update tcITResourceFieldValue. 
**/
public void updateITResourceParameter(String svpKey,
        String value) throws tcITResourceNotFoundException,
        tcAPIException, tcAPIException;
/**
*Method to execute tcTaskHandlers. 
**/
public void executeEscalationOnTask(tcDataSet dsInTaskFilter)
        throws tcAPIException, tcTaskNotFoundException, tcAPIException;
/**
*Method to update schedule task attributes. 
**/
public void updateScheduleTask(String strTaskDisplayName,
        Map mapUpdateTaskAttributes) throws tcAPIException,
        tcTaskNotFoundException, tcAPIException;
/**
*Method to update perform Trigger operation in Request manager 
**/
public void daemonTriggerObject(tcDataSet aDataSet)
        throws tcAPIException, tcRequestNotFoundException,
        tcObjectNotFoundException, tcAPIException;
/**
*Method to creating Schedule Task using API 
**/
public void createScheduleItem(String strTaskName, String strTaskDescription,
        Map mapAttributes, long lTimeInterval)
        throws tcAPIException, tcProcessNotFoundException,
        tcTaskNotFoundException, tcAPIException;
/**
*Method to approve Request objects
**/
public void approveRequestObject(String aRequestReferenceString,
        tcDataSet aDataSet) throws tcAPIException, tcObjectNotFoundException,
        tcRequestNotFoundException, tcAPIException;
}
