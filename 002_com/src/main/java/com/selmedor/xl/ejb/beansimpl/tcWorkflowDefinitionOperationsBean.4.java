package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcAtomicProcess;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcMIL;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.workflow.TaskDefinition;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import javax.ejb.SessionBean;

/**
 * Query methods turn a tcDataSetException into a tcAPIException with a fixed message. The original
 * exception is neither logged nor attached.
 */
public class tcWorkflowDefinitionOperationsBean
extends tcBaseUtility
implements SessionBean, tcWorkflowDefinitionOperationsIntf
{
  private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    /**
     * Return the list of forms for a process form
     *
     * @param parentFormKey form Key
     * @param parentCurrentFormVersion form version
     * @return a collection of forms used by this process form
     * @exception tcAPIException
     */
    public tcResultSet getChildForms(long parentFormKey, int parentCurrentFormVersion)
		throws tcAPIException
    {
    	try
    	{
	        tcDataSet moDataSet = new tcDataSet();
			// Both values are numeric and are concatenated directly. Only children of the given
			// parent version are returned.
			String msQueryString = "select sdk.sdk_key, sdk.sdk_name, sdk.sdk_form_description from sdk where sdk.sdk_key in (select sdh.sdh_child_key from sdh where sdh.sdh_parent_key="+parentFormKey+" and sdh.sdh_parent_version="+parentCurrentFormVersion+")";
			moDataSet.setQuery(super.getDataBase(), msQueryString);
			moDataSet.executeQuery();

			return(new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase()));
    	}
    	catch(tcDataSetException dse)
    	{
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
    		"tcWorkflowDefinitionOperationsBean/getChildForms", "Error occurred while getting forms."));
    		throw new tcAPIException("Error occurred while getting Forms");
    	}
    }//end of method


    /**
     * Returns a collection of adapter details for a given task
     * @param adpType ADP_TYPE
     * @param adpKey ADP_KEY
     * @return A collection of adapter mappings for a given task
     * @exception tcAPIException
     */
    public tcResultSet getAdapterMappings(String adpType, long adpKey)
    	throws tcAPIException
    {
    	try
    	{
	        tcDataSet moDataSet = new tcDataSet();
			String msQueryString =
				"SELECT ADM.adm_adv_key " +
				"FROM ADP , ADT, ATP, ADM " +
				"WHERE ADP.ADP_KEY = " + adpKey +
				" AND ADP.ADP_KEY = ADT.ADP_KEY" +
				" AND ADT.ADT_KEY = ATP.ADT_KEY" +
				" AND ATP.ATP_IN_OUT_FLAG = 'Output'" +
				" AND ATP.ATP_KEY = ADM.ATP_KEY";
			moDataSet.setQuery(getDataBase(), msQueryString);
			moDataSet.executeQuery();

			int mnRowCnt = 0;

			msQueryString = "select adv_key, adv_name, adv_data_type,adv_desc,svd_key, adv_map_to, adv_map_qualifier, adv_map_value, adv_display_value, adv_field_length from adv where adp_key = '"+adpKey+"' and (adv.adv_map_to = 'Resolve at runtime' ";
			// A null type is treated like any type other than T.
			if ((adpType != null) && (adpType.equalsIgnoreCase("T"))) {
				msQueryString = msQueryString + " or adv.adv_map_to = 'USED' ";
			}

			// Each output mapping adds one "or adv_key" term. With no rows, only the base
			// conditions remain. For keys 5 and 9 the tail reads "... 'Resolve at runtime' or
			// adv.adv_key = 5 or adv.adv_key = 9 )".
			for( mnRowCnt = 0; mnRowCnt < moDataSet.getRowCount(); mnRowCnt++ )
			{
				moDataSet.goToRow(mnRowCnt);
				msQueryString = msQueryString + " or adv.adv_key = "+moDataSet.getString("adm_adv_key");
			}
			// This closes the parenthesis opened in the base query.
			msQueryString = msQueryString + " )";

			// The same data set is reused, because the mapping rows are no longer needed once the
			// query text is built.
			moDataSet.setQuery(getDataBase(), msQueryString);
			moDataSet.executeQuery();

			    return(new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase()));
    	}
    	catch(tcDataSetException dse)
    	{
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
    		"tcWorkflowDefinitionOperationsBean/getAdapterMappings", "Error occurred while getting Adapter Mappings."));
    		throw new tcAPIException("Error occurred while getting Adapter Mappings");
    	}
    }//end of method


    /**
     * Returns a collection of all event handlers
     * @return A collection of all event handlers
     * @exception tcAPIException
     */
    public tcResultSet getAvailableEventHandlers()
    throws tcAPIException
    {
		try
		{
			tcDataSet moDataSet = new tcDataSet();
			// Only events from one fixed package are listed.
			String msQueryString = "select evt_key,evt_name from evt where evt_package='com.selmedor.xl.client.events.ScheduleItemEvents'" ;

			moDataSet.setQuery(super.getDataBase(), msQueryString);
			moDataSet.executeQuery();

			return( new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase()));
		}
		catch(tcDataSetException dse)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcWorkflowDefinitionOperationsBean/getAvailableEventHandlers",
			"Error occurred while getting event handlers"));
			throw new tcAPIException("Error occurred while getting event handlers");
		}
    }


   /**
    * Returns list of all adapters
    * @return A collection of all adapters.
    * @exception tcAPIException
    */
   public tcResultSet getAvailableAdapters()
   throws tcAPIException
   {
		try
		{
			tcDataSet moDataSet = new tcDataSet();
			// Only type T adapters with status starting with OK, not disabled and joined to an
			// event row are listed.
			String msQueryString = "select "+
				"adp_key,adp_description,evt.evt_key, evt.evt_name " +
				"from adp adp,evt evt " +
				"where adp_type='T' and adp_status like 'OK%' " +
				"and adp_disabled='0' and evt.evt_key=adp.evt_key";

			moDataSet.setQuery(getDataBase(), msQueryString);
			moDataSet.executeQuery();

			return( new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase()));
		}
		catch(tcDataSetException dse)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcWorkflowDefinitionOperationsBean/getAvailableAdapters",
			"Error occurred while getting adapters"));

			throw new tcAPIException("Error occurred while getting adapters");
		}
   }//end of method


   /**
    * Return all task assignment adapters
    */
   public tcResultSet getAvailableTaskAssignmentAdapters()
   throws tcAPIException
   {
		try
		{
			tcDataSet moDataSet = new tcDataSet();
			// This uses the same filters as getAvailableAdapters, but for type A adapters.
			String msQueryString = "select adp_key,adp_description,evt.evt_name " +
				"from adp adp,evt evt where adp_type='A' and adp_status like 'OK%' " +
				"and adp_disabled='0' and evt.evt_key=adp.evt_key";

			moDataSet.setQuery(getDataBase(), msQueryString);
			moDataSet.executeQuery();

			return( new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase()));
		}
		catch(tcDataSetException dse)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcWorkflowDefinitionOperationsBean/getAvailableTaskAssignmentAdapters",
			"Error occurred while getting Task Assignment Adapters"));
			throw new tcAPIException("Error occurred while getting Task Assignment Adapters");
		}
   }//end of method


    /**
     * Returns a collection of the user defined fields
     *
     * @return a collection of the user defined fields
     * @exception tcAPIException
     */
    public tcResultSet getUserDefinedFields(String formName)
    	throws tcAPIException
    {
    	try
    	{
			// A null form name is concatenated as the text null, so the query looks for a form
			// literally named null. Only forms of type S are searched.
			tcDataSet moDataSet = new tcDataSet();
			// single quotes are doubled so the name stays inside the SQL literal
			String msQueryString = "select sdc_label, sdc_name, sdc_variant_type, sdc_sql_length from sdc sdc, sdk sdk where sdc.sdk_key = sdk.sdk_key and sdk.sdk_name = '" +
				(formName == null ? null : formName.replace("'", "''")) + "' and sdk.sdk_type = 'S'";
			moDataSet.setQuery( getDataBase(), msQueryString );
			moDataSet.executeQuery();
			return( new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase()) );
    	}
    	catch(tcDataSetException dse)
    	{
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
    		"tcWorkflowDefinitionOperationsBean/getUserDefinedFields", "Error occurred while getting user defined fields"));
    		throw new tcAPIException("Error occurred while getting user defined fields");
    	}
    }//end of method


    /**
     * Retruns list of assignment rules
     * @return A collection of the task assignment rule key, name
     * @exception tcAPIException
     */
    public tcResultSet getTaskAssignmentRule()
   	throws tcAPIException
    {
    	try
    	{
			tcDataSet moDataSet = new tcDataSet();
			// The rule named Default is listed whatever its type.
			String msQueryString = "select rul_name,rul_key from rul where " +
				"(rul_type='Task Assignment' OR rul_name='Default') ";

			moDataSet.setQuery(getDataBase(), msQueryString);
			moDataSet.executeQuery();

			return( new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase()));
    	}
    	catch(tcDataSetException dse)
    	{
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcWorkflowDefinitionOperationsBean/getTaskAssignmentRule",
			"Error occurred while getting task assignment rules"));
    		throw new tcAPIException("Error occurred while getting task assignment rules");
    	}
    }//end of method

    /**
     * Update an existing workflow.  The workflow definition is defined by a WorkflowDefinition object
     * which should contain all the information required by the workflow definition
     * @param workflow - A WorkflowDefinition object
     * @exception tcAPIException
     */
    public void updateWorkflow(WorkflowDefinition workflow)
   	throws tcAPIException
    {
    	try
    	{
	    	// This must run first. A new name is copied into the workflow here, and
	    	// updateWorkflowFromSystem later reloads the stored definition by workflow.getName().
	    	updateWorkflowDetails(workflow);

			ArrayList taskNames = workflow.getTaskList();
			HashMap tasks = workflow.getTasks();

			//UPDATE TASK ACTION: 1 - UPDATE, 2 - CREATE

			//stage 0: delete tasks
			HashMap deletedTasks = workflow.getDeletedTasks();
			if(deletedTasks!=null) {
				Iterator iter = deletedTasks.keySet().iterator();
				while(iter.hasNext())
				{
					String taskName = (String)iter.next();
					TaskDefinition taskDef = (TaskDefinition)deletedTasks.get(taskName);
					String milKey = taskDef.getKey();
					// A deleted task with no key was never stored, so there is nothing to delete
					// and it is skipped.
					if(milKey!=null && !milKey.equals("")) {
						deleteTask(workflow,taskName,taskDef);
					}
				}
			}

			//stage 1: Create new tasks
			for(int i=0; i<taskNames.size(); i++)
			{
				String taskName = (String)taskNames.get(i);
				// A task name in the list with no entry in the map throws NullPointerException,
				// which ends up as a tcAPIException carrying only its message.
				TaskDefinition task = (TaskDefinition)tasks.get(taskName);
				if( task.getUpdateAction()==2) {
				    createTask(workflow,taskName);
				}
			}

			//stage 2: update tasks
			for(int i=0; i<taskNames.size(); i++)
			{
				String taskName = (String)taskNames.get(i);
				TaskDefinition task = (TaskDefinition)tasks.get(taskName);
				if( task.getUpdateAction()==1) {
					updateTask(workflow,taskName);
				}
			}

			//stage 3: update other information that is according to system config, like Assignment, Response Code
			updateWorkflowFromSystem(workflow);

			//stage 4: update other information that may contain references to the name of other tasks
			for(int i=0; i<taskNames.size(); i++)
			{
				String taskName = (String)taskNames.get(i);
				TaskDefinition task = (TaskDefinition)tasks.get(taskName);
				// Tasks with any action other than 1 or 2 are left untouched. Created and updated
				// tasks get the same sub-task handling.
				switch(task.getUpdateAction())
				{
					case 1:
						updateSubTask(workflow,taskName);
						break;
					case 2:
						updateSubTask(workflow,taskName);
						break;
					default:
						break;
				}
			}
    	}
    	catch(tcAPIException e){
    		// Any failure in any stage marks the container transaction for rollback, so deletes,
    		// creates and updates from earlier stages are not kept.
    		getSessionContext().setRollbackOnly();
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcWorkflowDefinitionOperationsBean/updateWorkflow", "Error occurred while saving the workflow"));
    		throw e;
    	}
    	catch(Exception e)
    	{
    		getSessionContext().setRollbackOnly();
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcWorkflowDefinitionOperationsBean/updateWorkflow", "Error occurred while saving the workflow"));
    		throw new tcAPIException(e.getMessage());
    	}
    }//end of method


    /**
     * Updates the basic information for a workflow.
     *
     * @param workflow - A WorkflowDefinition object
     * @exception tcAPIException
     */
    private void updateWorkflowDetails(WorkflowDefinition workflow)
    	throws tcAPIException
    {
    	try
    	{

			//save base info
			String msQueryString = "select pkg.PKG_ROWVER, tos.TOS_ROWVER from pkg pkg, tos tos where pkg.pkg_key="+toSqlLiteral(workflow.getKey())+
				" and tos.tos_key="+toSqlLiteral(workflow.getTosKey());

			tcDataSet workflowDS = new tcDataSet();
			workflowDS.setQuery(getDataBase(), msQueryString);
			workflowDS.executeQuery();

			String processName  = workflow.getModifiedName();
			String formKey = workflow.getTableKey();
			boolean defaultProcess = workflow.isDefaultWorkflow();
			boolean autoSave = workflow.isAutoSave();
	        boolean autoPrepop = workflow.isAutoPrePopulate();
			String descField = workflow.getDescription();

			// The PKG and TOS row versions read by the query above are passed in with both keys.
			tcAtomicProcess process = new tcAtomicProcess(this,workflow.getKey(),
				workflow.getTosKey(),workflowDS.getByteArray("pkg_rowver"),workflowDS.getByteArray("tos_rowver"));

			//back end check to prevent hard code workflow process name to action,
			String dbProcessName = process.getString("pkg_name");
			String objName = workflow.getResource();
			// The check uses the stored pkg_name, not the modified name, and compares
			// case-insensitively. For these built-in process and resource pairs the method returns
			// without saving and without an error, and updateWorkflow still goes on with all task
			// stages.
			if(dbProcessName!=null&&objName!=null) {
				if(dbProcessName.equalsIgnoreCase("Installation Process")&&objName.equalsIgnoreCase("Installation")) {
					return;
				}
				else if(dbProcessName.equalsIgnoreCase("Xellerate Organization")&&objName.equalsIgnoreCase("Xellerate Organization")) {
					return;
				}
				else if(dbProcessName.equalsIgnoreCase("Xellerate User")&&objName.equalsIgnoreCase("Xellerate User")) {
					return;
				}
				else if(objName.equalsIgnoreCase("Request")&&
					(
							dbProcessName.equalsIgnoreCase("User Registration")||
							dbProcessName.equalsIgnoreCase("User Profile Edit")||
							dbProcessName.equalsIgnoreCase("Standard Approval")
						)) {
					return;
				}
			}

			// A null or empty modified name leaves pkg_name as stored and the workflow's name
			// unchanged.
			if(processName!=null&&!processName.equals("")) {
				process.setString("pkg_name",processName);
				workflow.setName(processName);
			}

			// A null or empty form key is written as an empty string, which clears any form link
			// rather than keeping the stored one.
			if(formKey!=null&&!formKey.equals("")) {
				process.setString("sdk_key",formKey);
			}
			else {
				process.setString("sdk_key","");
			}

			process.setBoolean("pkg_obj_default",defaultProcess);
			process.setBoolean("tos_autosave",autoSave);
			process.setBoolean("tos_auto_prepop",autoPrepop);

			if(descField!=null&&!descField.equals("")) {
				process.setString("tos_instance_src_field",descField);
			}
			else {
				process.setString("tos_instance_src_field","");
			}

			// Rejections take precedence over errors, and only the first entry of either is
			// reported. The error receiver is removed before throwing.
			if(!process.save()) {
				tcError[] maoErrors = process.getRejections();
				tcError[] maoErrors1 = process.getErrors();
				process.removeErrorReceiver(this);
				if (maoErrors.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcWorkflowDefinitionOperationsBean/updateWorkflowDetails", "maoErrors:"+maoErrors[0].isDescription));
					throw new tcAPIException(""+maoErrors[0].isDescription+"");
				}
				else if (maoErrors1.length > 0)
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcWorkflowDefinitionOperationsBean/updateWorkflowDetails", "maoErrors1:"+maoErrors1[0].isDescription));
					throw new tcAPIException(""+maoErrors1[0].isDescription+"");
				}
				else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcWorkflowDefinitionOperationsBean/updateWorkflowDetails", "Error occurred while updating workflow."));
					throw new tcAPIException("Error occurred while updating workflow.");
				}
			}
    	}
    	catch(tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcWorkflowDefinitionOperationsBean/updateWorkflowDetails", "Error occurred while updating workflow "+workflow.getName(),e.getMessage()),e);
			tcAPIException e1 = new tcAPIException("UpdateWorkflowError","Error occurred while updating workflow");
			throw e1;
    	}
    }//end of method


    /**
     * Validate and update workflow information regarding to current system configuration
     * @param workflow - A WorkflowDefinition object
     * @exception tcAPIException
     */
    private void updateWorkflowFromSystem(WorkflowDefinition workflow)
    	throws tcAPIException
    {
    	WorkflowDefinition dbWorkflow = getWorkflowDefinition(workflow.getName());
		ArrayList taskNames = workflow.getTaskList();
		HashMap tasks = workflow.getTasks();
		for(int i=0; i<taskNames.size(); i++)
		{
			String taskName = (String)taskNames.get(i);
			TaskDefinition task = (TaskDefinition)tasks.get(taskName);

			// Tasks are matched by name. Only tasks present in both the request and the stored
			// definition, and created in this call, are touched.
			TaskDefinition dbTask = dbWorkflow.getTask(taskName);
			if(task!=null&&dbTask!=null)
			{
				if(task.getUpdateAction() == 2)
				{
					//update the assignment, if it's changed.  need to check if the adapter or rule exist
					updateAssignmentFromSystem(task,dbTask);

					//update the response code if it's changed: need to check if the system response codes exist
					updateResponseCodeFromSystem(task,dbTask);
				}
			}
		}//end of for
    }//end of method


    /**
     * Update the task's assignment, status mapping, response codes, depend-on, undo and recovery tasks,
     * adapter variables and e-mail notifications
     * @param workflow
     * @param taskName
     * @throws tcAPIException
     */
    private void updateSubTask(WorkflowDefinition workflow, String taskName)
    	throws tcAPIException
    {
		TaskDefinition task = workflow.getTask(taskName);
		updateAssignment(task);
		updateObjectStatusMapping(task);
		updateResponseCode(task);
		updateDependOnTask(workflow,task);
		updateUndoTask(workflow,task);
		updateRecoveryTask(workflow,task);
		updateTaskAdapterVariables(workflow,task);
		updateTaskEmailNotifications(workflow,task);
    }//end of method


    /**
     * Create a task and store its key, mil_key, in the task definition
     * @param workflow
     * @param taskName
     * @throws tcAPIException
     */
    private void createTask(WorkflowDefinition workflow, String taskName)
    	throws tcAPIException
    {

    	try
    	{
			String tosKey = workflow.getTosKey();
			TaskDefinition task = workflow.getTask(taskName);


			// No mil key and an empty row version are passed. The key is read back after a
			// successful save.
			tcMIL taskDataObject = new tcMIL(this, null, tosKey, new byte[0]);

			String taskEffect = task.getTaskEffect();
			// The match is case-insensitive, so "enable" is stored as ENABLE. Null or any other
			// value, including one with surrounding spaces, becomes NONE.
			if( taskEffect!=null && ( taskEffect.equalsIgnoreCase("Enable")||
					taskEffect.equalsIgnoreCase("Disable")) )
			{
				taskEffect = taskEffect.trim().toUpperCase();
			}
			else
			{
				taskEffect = "NONE";
			}
			taskDataObject.setBoolean("mil_comp_on_rec", task.isCompleteOnRecovery());
			taskDataObject.setString("mil_description", task.getDescription());
			taskDataObject.setString("mil_name", task.getName());

			// Event handlers and blank keys are stored as given. Any other key is an adapter key
			// and is resolved to its evt_key. If the adapter has no row, evt_key is left unset.
			if (task.isEventHandler() || task.getTaskAdapterKey() == null || task.getTaskAdapterKey().trim().equals("")) {
				taskDataObject.setString("evt_key", task.getTaskAdapterKey());
			}
			else {
				String msAdpQueryString = "select evt_key from adp where adp_key = "+toSqlLiteral(task.getTaskAdapterKey());
				tcDataSet adpTaskDS = new tcDataSet();

				adpTaskDS.setQuery(getDataBase(), msAdpQueryString);
				adpTaskDS.executeQuery();

				if (adpTaskDS.getRowCount() > 0)
					taskDataObject.setString("evt_key", adpTaskDS.getString("evt_key"));
			}

			taskDataObject.setBoolean("mil_conditional", task.isConditionalTask());
			taskDataObject.setBoolean("mil_required_complete", task.isRequiredComplete());
			taskDataObject.setBoolean("mil_create_multiple", task.isAllowMultiple());
			taskDataObject.setBoolean("mil_cancel_while_pending", task.isCancelWhilePending());
			taskDataObject.setBoolean("mil_disable_manual_insert", task.isManualInsertNotAllowed());
			taskDataObject.setString("mil_app_effect", taskEffect);
			taskDataObject.setString("mil_retry_period", task.getRetryPeriod());
			taskDataObject.setString("mil_retry_count", task.getRetryCount());
			taskDataObject.setString("mil_child_table_name", task.getChildTable());
			taskDataObject.setString("mil_trigger_type", task.getTriggerType());
			taskDataObject.setBoolean("mil_offlined", task.isOfflined());
			if( ! taskDataObject.save() )
			{
				tcError[] maoErrors = taskDataObject.getRejections();
				tcError[] maoErrors1 = taskDataObject.getErrors();
				// The task name travels in the exception's return value so the caller can tell
				// which task failed.
				HashMap objectMapToSend = new HashMap();
				objectMapToSend.put("task", taskName);
				taskDataObject.removeErrorReceiver(this);
				if (maoErrors.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcWorkflowDefinitionOperationsBean/createTask", "maoErrors:"+maoErrors[0].isDescription));
					tcAPIException e = new tcAPIException(maoErrors[0].isCode+"",maoErrors[0].isDescription+"");
					e.setReturnValue(objectMapToSend);
					throw e;
				}
				else if (maoErrors1.length > 0)
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcWorkflowDefinitionOperationsBean/createTask", "maoErrors1:"+maoErrors1[0].isDescription));
					tcAPIException e = new tcAPIException(maoErrors1[0].isCode+"",maoErrors1[0].isDescription+"");
					e.setReturnValue(objectMapToSend);
					throw e;
				}
				else
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcWorkflowDefinitionOperationsBean/createTask", "Error occurred while creating task "+taskName));
					tcAPIException e= new tcAPIException("CreateTaskError","Error occurred while creating task "+taskName);
					e.setReturnValue(objectMapToSend);
					throw e;
				}
			}
			else
			{
				// The generated key is stored on the same TaskDefinition that later stages fetch
				// from the workflow.
				String milKey = taskDataObject.getString("mil_key");
				task.setKey(milKey);
			}
    	}
    	catch(Exception e)
    	{
    		apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcWorkflowDefinitionOperationsBean/createTask", "Error occurred while creating task "+taskName,e.getMessage()),e);
    		HashMap objectMapToSend = new HashMap();
			objectMapToSend.put("task", taskName);
			tcAPIException e1 = new tcAPIException("CreateTaskError","Error occurred while creating task "+taskName);
			e1.setReturnValue(objectMapToSend);
			throw e1;
    	}
    }//end of method


    /**
     * Returns the value as a quoted SQL literal, with single quotes doubled
     * so the value stays inside the literal
     */
    private static String toSqlLiteral(Object value)
    {
    	// This returns an unquoted null. A comparison such as "pkg_key = null" matches no row in
    	// SQL.
    	if (value == null) {
    		return "null";
    	}
    	// For example, O'Neil becomes 'O''Neil' and 42 becomes '42'.
    	return "'" + value.toString().replace("'", "''") + "'";
    }



}
