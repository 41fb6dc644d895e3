package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDEP;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcRVM;
import com.selmedor.xl.dataobj.tcUNM;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.workflow.TaskAssignment;
import com.selmedor.xl.vo.workflow.TaskDefinition;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;
import javax.ejb.SessionBean;

/**
 * Session bean for workflow definitions. The private methods shown bring the stored dependency,
 * undo and recovery links and the assignments of one task into line with its in-memory
 * TaskDefinition.
 */
public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility implements SessionBean, tcWorkflowDefinitionOperationsIntf
{
	private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

	/**
	 * Returns the given task key as a numeric literal for use in a query.
	 * Throws NumberFormatException if the key is not a number.
	 */
	private static String toNumericKey(String key) {
		// Long.parseLong would also throw on null, but without a message. Throwing here keeps null
		// on the same NumberFormatException path that the callers catch.
		if (key == null) {
			throw new NumberFormatException("null");
		}
		// Parsing and reformatting means only a plain signed integer reaches the SQL text. " 042 "
		// becomes "42", and "12 or 1=1" throws. Values outside the long range also throw
		// NumberFormatException.
		return String.valueOf(Long.parseLong(key.trim()));
	}


	/**
	 * Method Name: updateDependOnTask
	 * Parameters in : TaskDefinition task : is the wf task who's dependent task object on the database needs to be updated
	 * Description: This method updates the dependent task object for a workflow task
	 * which is currently on database. First it gets a comprehensive list of all the
	 * tasks and then it inserts or deletes the tasks depending on the comparison
	 * with the values in the task definition object and the values on database
	 * Return Values: None
	 * Errors/Exceptions: tcAPIException.
	 */
	private void updateDependOnTask(WorkflowDefinition workFlow, TaskDefinition task) throws tcAPIException
	{
			HashMap objectMapToSend;
			HashSet dependOnTasks;
			Iterator iterator;
			String msQueryString;
			tcDEP dataObject;
			tcError[] maoErrors;
			tcError[] maoErrors1;
			int rowIndex;
			TaskDefinition dependTask;
			tcDataSet dataSet;
			String milKey;
			HashMap dbTaskNames;
			try {
				milKey= task.getKey();
				// The join is on dep.dep_key, not dep.mil_key, so mil_name is the name of the task
				// being depended on. The key of the task being updated sits in dep.mil_key.
				msQueryString = "select dep.dep_key,dep.mil_key,dep.dep_rowver,mil.mil_name from dep,mil " +
							"where dep.dep_key = mil.mil_key and mil.mil_is_soft_delete is null and dep.mil_key = "+toNumericKey(milKey);
				dataSet = new tcDataSet();
				dataSet.setQuery(getDataBase(), msQueryString);
				dataSet.executeQuery();
				dbTaskNames=new HashMap();
				// Each name maps to its row index, so the delete loop can return to that row for
				// dep_key and dep_rowver. If two stored rows share a name, the later row's index
				// replaces the earlier one.
				for (int i=0; i<dataSet.getRowCount(); i++){
					dataSet.goToRow(i);
					dbTaskNames.put(dataSet.getString("mil_name"), new Integer(i));
				}
				//dbTaskNames now contains all the names of the dependent tasks of this task

				dependOnTasks=task.getDependsOn();//task is the new task that is completely in-memory

				//this loop is for inserting those tasks which are in the dependsOnTasks and not in dbTaskName
				iterator=dependOnTasks.iterator();
				while (iterator.hasNext()){
					String taskName = (String)iterator.next();
					// The match is by exact task name, not by key. Renaming a task in memory reads
					// as one link removed and one added.
					if (!dbTaskNames.containsKey(taskName)){
						// Precondition: every name in the depends-on set must name a task in
						// workFlow that already has a key. Otherwise getKey fails before anything
						// is saved for that name.
						dependTask=workFlow.getTask(taskName);
						String depKey = dependTask.getKey();
						// For tcDEP the depended-on key comes first and the owning task key
						// second. An empty row version is passed because the row does not exist
						// yet.
						dataObject = new tcDEP(this, depKey, milKey, new byte[0]);
						// The first failed save ends the method. Links already inserted earlier in
						// this call are not undone here.
						if(!dataObject.save()) {
							maoErrors = dataObject.getRejections();
							maoErrors1  = dataObject.getErrors();
							// The errors are read before this bean is detached as error receiver
							// from the data object.
							dataObject.removeErrorReceiver(this);


							objectMapToSend = new HashMap();
							objectMapToSend.put("task", task.getName());
							objectMapToSend.put("dependentTask", dependTask.getName());

							// Rejections are checked before errors, and only the first entry of
							// either is reported. The map names both tasks so the caller can tell
							// which link failed.
							if(maoErrors.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateDependOnTask", "maoErrors:"+maoErrors[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else if(maoErrors1.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateDependOnTask", "maoErrors1:"+maoErrors1[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else{
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateDependOnTask", "Error occurred while inserting dependent task for task "+task.getName()));
								tcAPIException e = new tcAPIException("InsertDependentTaskError", "Error occurred while inserting dependent task '" + dependTask.getName() + "' for task " + task.getName());
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
						}
					}
				}

				//this loop is for deleting those tasks which are in dbTaskName and not in dependOnTasks
				iterator=dbTaskNames.keySet().iterator();
				while (iterator.hasNext()){
					String dbTaskName=(String)iterator.next();
					if (dependOnTasks.contains(dbTaskName)==false){
						rowIndex=((Integer)dbTaskNames.get(dbTaskName)).intValue();
						// goToRow is needed because the cursor was left on the last row by the
						// name-collecting loop.
						dataSet.goToRow(rowIndex);
						String depKey = dataSet.getString("dep_key");
						// The stored row version from the query goes with the delete, unlike the
						// empty one used on insert.
						dataObject = new tcDEP(this, depKey, milKey, dataSet.getByteArray("dep_rowver"));
						if(!dataObject.delete()) {
							maoErrors = dataObject.getRejections();
							maoErrors1  = dataObject.getErrors();
							dataObject.removeErrorReceiver(this);

							objectMapToSend =new HashMap();
							objectMapToSend.put("task", task.getName());
							objectMapToSend.put("dependentTask", dbTaskName);

							if(maoErrors.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateDependOnTask", "maoErrors:"+maoErrors[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else if(maoErrors1.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateDependOnTask", "maoErrors1:"+maoErrors1[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else{
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateDependOnTask", "Error occurred while deleting dependent task for task "+task.getName()));
								tcAPIException e = new tcAPIException("DeleteDependentTaskError", "Error occurred while deleting dependent task '" + dbTaskName + "' for task " + task.getName());
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
						}
					}
				}
			}
			catch(tcDataSetException e) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateDependOnTask", "Error occurred while updating dependent task for task "+task.getName(), e.getMessage()),e);

				objectMapToSend = new HashMap();
				objectMapToSend.put("task", task.getName());

				tcAPIException e1 = new tcAPIException("DependentTaskError", "Error occurred while processing dependent tasks for task " + task.getName());
				e1.setReturnValue(objectMapToSend);
				throw(e1);
			}
			catch(NumberFormatException e) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateDependOnTask", "Error occurred while updating dependent task for task "+task.getName(), e.getMessage()),e);

				objectMapToSend = new HashMap();
				objectMapToSend.put("task", task.getName());

				tcAPIException e1 = new tcAPIException("DependentTaskError", "Error occurred while processing dependent tasks for task " + task.getName());
				e1.setReturnValue(objectMapToSend);
				throw(e1);
			}
			}

	/**
	 * Method Name: updateUndoTask
	 * Parameters in : task : is the wf task who's undo task object on the database needs to be updated
	 * Description: This method updates the undo task object for a workflow task
	 * which is currently on DB. First it gets a comprehensive list of all the
	 * tasks and then it inserts or deletes the tasks depending on the comparision
	 * with the values in the task definition object and the values on database
	 * Return Values: None
	 * Errors/Exceptions: tcAPIException.
	 */

	private void updateUndoTask(WorkflowDefinition workFlow, TaskDefinition task) throws tcAPIException
	{
			HashMap objectMapToSend;
			HashSet undoTasks;
			Iterator iterator;
			String msQueryString;
			tcUNM dataObject;
			tcError[] maoErrors;
			tcError[] maoErrors1;
			int rowIndex;
			TaskDefinition undoTask;
			tcDataSet dataSet;
			String milKey;
			HashMap dbTaskNames;
			try {
				milKey= task.getKey();
				// Here the join is on unm_undo_mil_key, so mil_name is the undo task's name. The
				// rows belong to the task whose key is in unm.mil_key.
				msQueryString = "select unm.mil_key, unm.unm_undo_mil_key, unm.unm_rowver, mil.mil_name from unm, mil " +
							"where unm.unm_undo_mil_key=mil.mil_key and mil.mil_is_soft_delete is null and unm.mil_key = "+toNumericKey(milKey);
				dataSet = new tcDataSet();
				dataSet.setQuery(getDataBase(), msQueryString);
				dataSet.executeQuery();
				dbTaskNames=new HashMap();
				for (int i=0; i<dataSet.getRowCount(); i++){
					dataSet.goToRow(i);
					dbTaskNames.put(dataSet.getString("mil_name"), new Integer(i));
				}
				//dbTaskNames now contains all the names of the undo tasks of this task
				undoTasks=task.getUndoTasksList();//task is the new task that is completely in-memory
				//this loop is for inserting those tasks which are in the undoTasks and not in dbTaskName
				iterator=undoTasks.iterator();
				while (iterator.hasNext()){
					String taskName = (String)iterator.next();
					if (dbTaskNames.containsKey(taskName)==false){
						// Precondition: every name in the undo list must name a task in workFlow
						// that has a key.
						undoTask=workFlow.getTask(taskName);
						String undoKey = undoTask.getKey();
						// For tcUNM the owning task key comes first and the undo task key second,
						// the reverse of the tcDEP order.
						dataObject = new tcUNM(this, milKey, undoKey, new byte[0]);

						// The first failed save ends the method. Earlier inserts and deletes in
						// this call stay as they are here.
						if(!dataObject.save()) {
							maoErrors = dataObject.getRejections();
							maoErrors1  = dataObject.getErrors();
							dataObject.removeErrorReceiver(this);

							objectMapToSend = new HashMap();
							objectMapToSend.put("task", task.getName());
							objectMapToSend.put("undoTask", taskName);

							if(maoErrors.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateUndoTask", "maoErrors:"+maoErrors[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else if(maoErrors1.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateUndoTask", "maoErrors1:"+maoErrors1[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else{
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateUndoTask", "Error occurred while inserting undo task for task "+task.getName()));
								tcAPIException e = new tcAPIException("InsertUndoTaskError", "Error occurred while inserting undo task '" + taskName + "' for task " + task.getName());
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
						}
					}
				}

				//this loop is for deleting those tasks which are in dbTaskName and not in undoTasks
				iterator=dbTaskNames.keySet().iterator();
				while (iterator.hasNext()){
					String dbTaskName=(String)iterator.next();
					if (undoTasks.contains(dbTaskName)==false){
						rowIndex=((Integer)dbTaskNames.get(dbTaskName)).intValue();
						dataSet.goToRow(rowIndex);
						// The row's undo key identifies the link to delete. Its row version comes
						// from the same row.
						String undoKey = dataSet.getString("unm_undo_mil_key");
						dataObject = new tcUNM(this, milKey, undoKey, dataSet.getByteArray("unm_rowver"));
						if(!dataObject.delete()) {
							maoErrors = dataObject.getRejections();
							maoErrors1  = dataObject.getErrors();
							dataObject.removeErrorReceiver(this);

							objectMapToSend = new HashMap();
							objectMapToSend.put("task", task.getName());
							objectMapToSend.put("undoTask", dbTaskName);

							if(maoErrors.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateUndoTask", "maoErrors:"+maoErrors[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else if(maoErrors1.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateUndoTask", "maoErrors1:"+maoErrors1[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else{
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateUndoTask", "Error occurred while deleting undo task for task "+task.getName()));
								tcAPIException e = new tcAPIException("DeleteUndoTaskError", "Error occurred while deleting undo task '" + dbTaskName + "' for task " + task.getName());
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
						}
					}
				}
			}
			catch(tcDataSetException e) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateUndoTask", "Error occurred while updating undo task for task "+task.getName(), e.getMessage()),e);

				objectMapToSend = new HashMap();
				objectMapToSend.put("task", task.getName());

				tcAPIException e1 = new tcAPIException("UndoTaskError", "Error occurred while processing undo tasks for task " + task.getName());
				e1.setReturnValue(objectMapToSend);
				throw(e1);
			}
			catch(NumberFormatException e) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateUndoTask", "Error occurred while updating undo task for task "+task.getName(), e.getMessage()),e);

				objectMapToSend = new HashMap();
				objectMapToSend.put("task", task.getName());

				tcAPIException e1 = new tcAPIException("UndoTaskError", "Error occurred while processing undo tasks for task " + task.getName());
				e1.setReturnValue(objectMapToSend);
				throw(e1);
			}
			}

	/**
	 * Method Name: updateRecoveryTask
	 * Parameters in : task : is the wf task who's recovery task object in the database needs to be updated
	 * Description: This method updates the recovery task object for a workflow task
	 * which is in the DB. First it gets a comprehensive list of all the
	 * tasks and then it inserts or deletes the tasks depending on the comparision
	 * with the values in the task definition object and the values in the database
	 * Return Values: None
	 * Errors/Exceptions: tcAPIException.
	 */

	private void updateRecoveryTask(WorkflowDefinition workFlow, TaskDefinition task) throws tcAPIException
	{
			HashMap objectMapToSend;
			HashSet recoveryTasks;
			Iterator iterator;
			String msQueryString;
			tcRVM dataObject;
			tcError[] maoErrors;
			tcError[] maoErrors1;
			String milKey;
			int rowIndex;
			TaskDefinition recoveryTask;
			tcDataSet dataSet;
			HashMap dbTaskNames;
			try {
				milKey= task.getKey();
				// The recovery task is found through rvm_recovery_mil_key, and the owning task
				// through rvm.mil_key. Soft-deleted recovery tasks are excluded, so their links
				// are left untouched.
				msQueryString = "select rvm.mil_key, rvm.rvm_recovery_mil_key, mil.mil_name, rvm.rvm_rowver " +
							"from rvm, mil " +
							"where rvm.rvm_recovery_mil_key=mil.mil_key and mil.mil_is_soft_delete is null and rvm.mil_key = "+toNumericKey(milKey);
				dataSet = new tcDataSet();
				dataSet.setQuery(getDataBase(), msQueryString);
				dataSet.executeQuery();
				dbTaskNames=new HashMap();
				for (int i=0; i<dataSet.getRowCount(); i++){
					dataSet.goToRow(i);
					dbTaskNames.put(dataSet.getString("mil_name"), new Integer(i));
				}
				//dbTaskNames now contains all the names of the recovery tasks of this task
				recoveryTasks=task.getRecoveryTasksList();//task is the new task that is completely in-memory
				//this loop is for inserting those tasks which are in the recoveryTasks and not in dbTaskName
				iterator=recoveryTasks.iterator();
				while (iterator.hasNext()){
					String taskName = (String)iterator.next();
					// Names are matched exactly. A name missing from workFlow fails at getKey.
					if (dbTaskNames.containsKey(taskName)==false){
						recoveryTask=workFlow.getTask(taskName);
						String recoveryKey = recoveryTask.getKey();
						// The argument order matches tcUNM: owning task key, then recovery task
						// key, then an empty row version for a new row.
						dataObject = new tcRVM(this, milKey, recoveryKey, new byte[0]);
						if(!dataObject.save()) {
							maoErrors = dataObject.getRejections();
							maoErrors1  = dataObject.getErrors();
							dataObject.removeErrorReceiver(this);

							objectMapToSend = new HashMap();
							objectMapToSend.put("task", task.getName());
							objectMapToSend.put("recoveryTask",taskName);

							if(maoErrors.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateRecoveryTask", "maoErrors:"+maoErrors[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else if(maoErrors1.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateRecoveryTask", "maoErrors1:"+maoErrors1[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else{
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateRecoveryTask", "Error occurred while inserting recovery task for task "+task.getName()));
								tcAPIException e = new tcAPIException("InsertRecoveryTaskError", "Error occurred while inserting recovery task '" + taskName + "' for task " + task.getName());
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
						}
					}
				}

				//this loop is for deleting those tasks which are in dbTaskName and not in recoveryTasks
				iterator=dbTaskNames.keySet().iterator();
				while (iterator.hasNext()){
					String dbTaskName=(String)iterator.next();
					if (recoveryTasks.contains(dbTaskName)==false){
						rowIndex=((Integer)dbTaskNames.get(dbTaskName)).intValue();
						// Move back to the row recorded for this name before reading its key and
						// row version.
						dataSet.goToRow(rowIndex);
						String recoveryKey = dataSet.getString("rvm_recovery_mil_key");
						dataObject = new tcRVM(this, milKey, recoveryKey, dataSet.getByteArray("rvm_rowver"));
						if(!dataObject.delete()) {
							maoErrors = dataObject.getRejections();
							maoErrors1  = dataObject.getErrors();
							dataObject.removeErrorReceiver(this);

							objectMapToSend = new HashMap();
							objectMapToSend.put("task", task.getName());
							objectMapToSend.put("recoveryTask", dbTaskName);

							if(maoErrors.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateRecoveryTask", "maoErrors:"+maoErrors[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors[0].isCode + "", maoErrors[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else if(maoErrors1.length > 0) {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateRecoveryTask", "maoErrors1:"+maoErrors1[0].isDescription));
								tcAPIException e = new tcAPIException(maoErrors1[0].isCode + "", maoErrors1[0].isDescription + "");
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
							else{
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateRecoveryTask", "Error occurred while deleting recovery task for task "+task.getName()));
								tcAPIException e = new tcAPIException("DeleteRecoveryTaskError", "Error occurred while deleting recovery task '" + dbTaskName + "' for task " + task.getName());
								e.setReturnValue(objectMapToSend);
								throw(e);
							}
						}
					}
				}
			}
			catch(tcDataSetException e) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateRecoveryTask", "Error occurred while updating recovery task for task "+task.getName(), e.getMessage()),e);

				objectMapToSend = new HashMap();
				objectMapToSend.put("task", task.getName());

				tcAPIException e1 = new tcAPIException("RecoveryTaskError", "Error occurred while processing recovery tasks for task " + task.getName());
				e1.setReturnValue(objectMapToSend);
				throw(e1);
			}
			catch(NumberFormatException e) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateRecoveryTask", "Error occurred while updating recovery task for task "+task.getName(), e.getMessage()),e);

				objectMapToSend = new HashMap();
				objectMapToSend.put("task", task.getName());

				tcAPIException e1 = new tcAPIException("RecoveryTaskError", "Error occurred while processing recovery tasks for task " + task.getName());
				e1.setReturnValue(objectMapToSend);
				throw(e1);
			}
			}

	/**
	 * Method Name: updateAssignmentFromSystem
	 * Parameters in : task : is the wf task whose assignments are brought into line with those on database
	 * dbTask : is the task as it is currently on database
	 * Description: This method gives the assignments of the task the keys of the
	 * matching assignments on database, and adds to the task those assignments on
	 * database whose rules the task does not have
	 * Return Values: None
	 * Errors/Exceptions: tcAPIException.
	 */
	private void updateAssignmentFromSystem(TaskDefinition task,TaskDefinition dbTask) throws tcAPIException {
			HashMap objectMapToSend;
			HashMap dbAssignments;
			HashMap assignments;
			HashMap dbRuleMap;
			TaskAssignment assigment;
			Vector ruleVector;
			Iterator iterator;
			String priority;
			String ruleKey;
			TaskAssignment dbAssigment;
			try {
				// Stored assignments are indexed by rule key, so two stored assignments with the
				// same rule keep only the later one.
				dbRuleMap = new HashMap();
				dbAssignments = dbTask.getTaskAssignments();
				iterator = dbAssignments.values().iterator();
				while(iterator.hasNext()) {
					assigment= (TaskAssignment) iterator.next();
					dbRuleMap.put(assigment.getRuleKey(),assigment);
				}
				//dbRuleMap is the map of the rules with existing assignments

				//collect the rule keys of the task's assignments and give assignments
				//without a key the key of the stored assignment for the same rule
				ruleVector = new Vector();
				assignments = task.getTaskAssignments();
				iterator = assignments.values().iterator();
				while(iterator.hasNext()) {
					assigment = (TaskAssignment) iterator.next();
					ruleKey = assigment.getRuleKey();
					// Every rule key of the in-memory task is recorded, whether or not it matched
					// a stored assignment.
					ruleVector.add(ruleKey);

					// Only assignments without a key take the stored key. An assignment that
					// already has a key keeps it even if it differs from the stored one.
					if ((dbRuleMap.containsKey(ruleKey)) && (assigment.getKey()==null)){
						dbAssigment=(TaskAssignment)dbRuleMap.get(ruleKey);
						assigment.setKey(dbAssigment.getKey());
					}
				}//here ruleVector contains the rule keys of all the assignments in the new task

				//stored assignments whose rule is not in the ruleVector are added back to the task
				iterator = dbRuleMap.keySet().iterator();
				while(iterator.hasNext()) {
					ruleKey = (String) iterator.next();
					// A stored assignment whose rule the task lacks is added back to the task, so
					// this method never removes assignments from the task.
					if (ruleVector.contains(ruleKey) == false) {
						assigment = (TaskAssignment) dbRuleMap.get(ruleKey);
						priority = assigment.getPriority();
						// The stored priority must be an integer string. A null or non-numeric
						// priority throws here and is reported as
						// UpdateTaskAssignmentFromSystemError.
						task.setTaskAssignment((Integer.parseInt(priority)), assigment);
					}
				}
			}
			catch (Exception exception) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAssignmentFromSystem", "Error occurred while updating task assignment for task "+task.getName(), exception.getMessage()),exception);

					objectMapToSend =  new HashMap();
					objectMapToSend.put("task", task.getName());

					tcAPIException e = new tcAPIException("UpdateTaskAssignmentFromSystemError", "Error occurred while processing task assignments for task " + task.getName());
					e.setReturnValue(objectMapToSend);
					throw(e);
			}
		}
}
