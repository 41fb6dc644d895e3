package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcMIL;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.workflow.TaskDefinition;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;
import java.util.HashMap;
import javax.ejb.SessionBean;

public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility implements SessionBean, tcWorkflowDefinitionOperationsIntf  
{
    /**
	 * API logger.
	 */  

    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");
    
    private void createTask(WorkflowDefinition workflow, String taskName)
    throws tcAPIException
    {
        try
        {
            String tosKey = workflow.getTosKey();
            TaskDefinition task = workflow.getTask(taskName);
			tcMIL aTcMIL = new tcMIL(this,null,tosKey,new byte[0]);
			
			String taskEffect = task.getTaskEffect();        
			String appEffect = "NONE";
			if(taskEffect!=null && (taskEffect.equalsIgnoreCase("Enable") || taskEffect.equalsIgnoreCase("Disable")))
				appEffect = taskEffect.trim().toUpperCase();
			aTcMIL.setBoolean("mil_comp_on_rec",task.isCompleteOnRecovery());        
            aTcMIL.setString("mil_description",task.getDescription());        
            aTcMIL.setString("mil_name",task.getName());        
            
            // Event handler tasks store the key directly; adapter tasks resolve their event through adp
            if (task.isEventHandler() || task.getTaskAdapterKey() == null || task.getTaskAdapterKey().trim().equals(""))
            	aTcMIL.setString("evt_key",task.getTaskAdapterKey());        
            else {
            	String query = "select evt_key from adp where adp_key = '" + task.getTaskAdapterKey().replace("'", "''") + "'";
        		tcDataSet dataSet = new tcDataSet();
        		dataSet.setQuery(getDataBase(), query);
        		dataSet.executeQuery();
        		if(dataSet.getRowCount() > 0)
        			aTcMIL.setString("evt_key",dataSet.getString("evt_key"));            	
            }
        	
            aTcMIL.setBoolean("mil_conditional",task.isConditionalTask());        
            aTcMIL.setBoolean("mil_required_complete",task.isRequiredComplete());        
            aTcMIL.setBoolean("mil_create_multiple",task.isAllowMultiple());        
            aTcMIL.setBoolean("mil_cancel_while_pending",task.isCancelWhilePending());        
            aTcMIL.setBoolean("mil_disable_manual_insert",task.isManualInsertNotAllowed());
            aTcMIL.setString("mil_app_effect",appEffect);
            aTcMIL.setString("mil_retry_period",task.getRetryPeriod());
            aTcMIL.setString("mil_retry_count",task.getRetryCount());
            aTcMIL.setString("mil_child_table_name",task.getChildTable());
            aTcMIL.setString("mil_trigger_type",task.getTriggerType());
			if(!aTcMIL.save()){
				
				tcError[] rejections = aTcMIL.getRejections();
				tcError[] errors = aTcMIL.getErrors();
				HashMap returnMap = new HashMap();
				returnMap.put("task", taskName);
                aTcMIL.removeErrorReceiver(this);
                if (rejections.length > 0) {
                	 apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                             "tcWorkflowDefinitionOperationsBean/createTask", "maoErrors:"
                                     + rejections[0].isDescription));
					tcAPIException aTCAPIExp = new tcAPIException(rejections[0].isCode +"", rejections[0].isDescription+"");
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
                }else if (errors.length > 0) {
                	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                             "tcWorkflowDefinitionOperationsBean/createTask", "maoErrors1:"
                                     + errors[0].isDescription));
					tcAPIException aTCAPIExp = new tcAPIException(errors[0].isCode +"", errors[0].isDescription+"");
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
				}
				else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                                    "tcWorkflowDefinitionOperationsBean/createTask", 
                                    "Error occurred while creating task " + taskName));
                    tcAPIException aTCAPIExp = new tcAPIException("CreateTaskError",
                                    "Error occurred while creating task " + taskName);
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
				}

			}
			else
				task.setKey(aTcMIL.getString("mil_key"));
        }
        catch(Exception ex)
        {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                            "tcWorkflowDefinitionOperationsBean/createTask", 
                            "Error occurred while creating task " + taskName, 
                            ex.getMessage()), ex);
			HashMap returnMap = new HashMap();
			returnMap.put("task", taskName);
            tcAPIException aTCAPIExp = new tcAPIException("CreateTaskError", "Error occurred while creating task " + taskName);
            aTCAPIExp.setReturnValue(returnMap);
            throw aTCAPIExp;
        }
    }
    private void updateTask(WorkflowDefinition workflow, String taskName)
    throws tcAPIException
    {
        try
        {
			TaskDefinition task = workflow.getTask(taskName);
			String tosKey = workflow.getTosKey();
			String milKey = task.getKey();
			if(milKey == null || milKey.equals(""))
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                                    "tcWorkflowDefinitionOperationsBean/updateTask", 
                                    "Error occurred while updating task " + taskName + 
                                    ", Task key is null"));
				HashMap returnMap = new HashMap();
                returnMap.put("task", taskName);
                tcAPIException aTCAPIExp = new tcAPIException("UpdateTaskError", "Error occurred while updating task");
                aTCAPIExp.setReturnValue(returnMap);
                throw aTCAPIExp;
			}
			String query = "select mil_comp_on_rec,mil_description,mil_key,mil_name,evt_key,mil_conditional,mil_required_complete,mil_create_multiple,mil_cancel_while_pending,mil_disable_manual_insert,mil_app_effect,mil_retry_period,mil_retry_count,mil_child_table_name,mil_trigger_type,mil_rowver from mil where mil_key = '" + milKey.replace("'", "''") + "'";
			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), query);
			dataSet.executeQuery();
			tcMIL aTcMIL = new tcMIL(this, milKey, tosKey, dataSet.getByteArray("mil_rowver"));
			String taskEffect = task.getTaskEffect();        
			String appEffect = "NONE";
			if(taskEffect!=null && (taskEffect.equalsIgnoreCase("Enable") || taskEffect.equalsIgnoreCase("Disable")))
				appEffect = taskEffect.trim().toUpperCase();        	
			aTcMIL.setBoolean("mil_comp_on_rec",task.isCompleteOnRecovery());        
            aTcMIL.setString("mil_description",task.getDescription());        
            aTcMIL.setString("mil_name",task.getName());        

            if (task.isEventHandler() || task.getTaskAdapterKey() == null || task.getTaskAdapterKey().trim().equals(""))
            	aTcMIL.setString("evt_key",task.getTaskAdapterKey());
            else {
            	query = "select evt_key from adp where adp_key = '" + task.getTaskAdapterKey().replace("'", "''") + "'";
        		dataSet = new tcDataSet();
        		dataSet.setQuery(getDataBase(), query);
        		dataSet.executeQuery();
        		if(dataSet.getRowCount() > 0)
        			aTcMIL.setString("evt_key",dataSet.getString("evt_key"));
			}
        	
            aTcMIL.setBoolean("mil_conditional",task.isConditionalTask());        
            aTcMIL.setBoolean("mil_required_complete",task.isRequiredComplete());        
            aTcMIL.setBoolean("mil_create_multiple",task.isAllowMultiple());        
            aTcMIL.setBoolean("mil_cancel_while_pending",task.isCancelWhilePending());        
            aTcMIL.setBoolean("mil_disable_manual_insert",task.isManualInsertNotAllowed());
            aTcMIL.setString("mil_app_effect",appEffect);            
            aTcMIL.setString("mil_retry_period",task.getRetryPeriod());
            aTcMIL.setString("mil_retry_count",task.getRetryCount());
            aTcMIL.setString("mil_child_table_name",task.getChildTable());
            aTcMIL.setString("mil_trigger_type",task.getTriggerType());
        	if(!aTcMIL.save()){
			
				tcError[] rejections = aTcMIL.getRejections();
				tcError[] errors = aTcMIL.getErrors();
                aTcMIL.removeErrorReceiver(this);
				HashMap returnMap = new HashMap();
				returnMap.put("task", taskName);				
				if (rejections.length > 0) {
                	 apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                             "tcWorkflowDefinitionOperationsBean/updateTask", "maoErrors:"
                                     + rejections[0].isDescription));
					tcAPIException aTCAPIExp = new tcAPIException(rejections[0].isCode +"", rejections[0].isDescription+"");
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
                }else if (errors.length > 0) {
                	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                             "tcWorkflowDefinitionOperationsBean/updateTask", "maoErrors1:"
                                     + errors[0].isDescription));
					tcAPIException aTCAPIExp = new tcAPIException(errors[0].isCode +"", errors[0].isDescription+"");
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
				}
				else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                                    "tcWorkflowDefinitionOperationsBean/updateTask", 
                                    "Error occurred while updating task " + taskName));
                    tcAPIException aTCAPIExp = new tcAPIException("UpdateTaskError", "Error occurred while updating task");
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
				}

			}			
        }
		catch (tcDataSetException exp) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                            "tcWorkflowDefinitionOperationsBean/updateTask", 
                            "Error occurred while updating task " + taskName, 
                            exp.getMessage()), exp);
			HashMap returnMap = new HashMap();
			returnMap.put("task", taskName);
            tcAPIException aTCAPIExp = new tcAPIException("UpdateTaskError", "Error occurred while updating task");
            aTCAPIExp.setReturnValue(returnMap);
            throw aTCAPIExp;
        } 
    }
    
    private void deleteTask(WorkflowDefinition workflow, String taskName, TaskDefinition task)
    throws tcAPIException
    {
        try
        {
        	String tosKey = workflow.getTosKey();
			String milKey = task.getKey();
			if(milKey == null || milKey.equals(""))
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                                    "tcWorkflowDefinitionOperationsBean/deleteTask", 
                                    "Error occurred while deleting task " + taskName + 
                                    ", Task key is null"));
				HashMap returnMap = new HashMap();
                returnMap.put("task", taskName);
                tcAPIException aTCAPIExp = new tcAPIException("DeleteTaskError", "Error occurred while deleting task");
                aTCAPIExp.setReturnValue(returnMap);
                throw aTCAPIExp;
			}
			String query = "select mil_key,mil_rowver from mil where mil_key = '" + milKey.replace("'", "''") + "'";
			tcDataSet dataSet = new tcDataSet();
			dataSet.setQuery(getDataBase(), query);
			dataSet.executeQuery();
			tcMIL aTcMIL = new tcMIL(this, milKey, tosKey, dataSet.getByteArray("mil_rowver"));
			if(!aTcMIL.delete()){
			
				tcError[] rejections = aTcMIL.getRejections();
				tcError[] errors = aTcMIL.getErrors();
                aTcMIL.removeErrorReceiver(this);
				HashMap returnMap = new HashMap();
				returnMap.put("task", taskName);				
				if (rejections.length > 0) {
                	 apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                             "tcWorkflowDefinitionOperationsBean/deleteTask", "maoErrors:"
                                     + rejections[0].isDescription));
					tcAPIException aTCAPIExp = new tcAPIException(rejections[0].isCode +"", rejections[0].isDescription+"");
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
                }else if (errors.length > 0) {
                	apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                             "tcWorkflowDefinitionOperationsBean/deleteTask", "maoErrors1:"
                                     + errors[0].isDescription));
					tcAPIException aTCAPIExp = new tcAPIException(errors[0].isCode +"", errors[0].isDescription+"");
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
				}
				else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                                    "tcWorkflowDefinitionOperationsBean/deleteTask", 
                                    "Error occurred while deleting task " + taskName));
                    tcAPIException aTCAPIExp = new tcAPIException("DeleteTaskError", "Error occurred while deleting task");
					aTCAPIExp.setReturnValue(returnMap);
					throw aTCAPIExp;
				}

			}
        }
		catch (tcDataSetException exp) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                            "tcWorkflowDefinitionOperationsBean/deleteTask", 
                            "Error occurred while deleting task " + taskName , 
                            exp.getMessage()), exp);
			HashMap returnMap = new HashMap();
			returnMap.put("task", taskName);
            tcAPIException aTCAPIExp = new tcAPIException("DeleteTaskError", "Error occurred while deleting task");
            aTCAPIExp.setReturnValue(returnMap);
            throw aTCAPIExp;
        } 

    }


}
