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
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.workflow.AdapterMapping;
import com.selmedor.xl.vo.workflow.EmailNotification;
import com.selmedor.xl.vo.workflow.ProcessDefinition;
import com.selmedor.xl.vo.workflow.ResponseDefinition;
import com.selmedor.xl.vo.workflow.StatusMapping;
import com.selmedor.xl.vo.workflow.TaskAssignment;
import com.selmedor.xl.vo.workflow.TaskDefinition;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;
import java.util.HashMap;
import java.util.Iterator;
import javax.ejb.SessionBean;

/**
 * Session bean that creates processes and lists forms available for them, using the database
 * connection it gets from tcBaseUtility.
 */
public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility implements SessionBean, tcWorkflowDefinitionOperationsIntf
{
	/**
	 * Shared by every instance of this bean; all messages go to the "Xellerate.APIs" category
	 * under an ErrorMethodDebug message naming the class and method.
	 */
	private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

	/**
	 * Builds a tab-indented, tag-style text dump of a workflow definition, its tasks, and each
	 * task's adapter mappings, responses, undo and recovery tasks, assignments, notifications,
	 * dependencies and status mappings. Every value is appended as-is through StringBuffer.append,
	 * so a null field appears as the text "null" and no characters in values are escaped.
	 */
	private String getWorkflowDefinitionXML(WorkflowDefinition wflwDef) {
		StringBuffer xml = new StringBuffer();

		xml.append("<WorkflowDefinition>\n");
		xml.append("\t<Key>").append(wflwDef.getKey()).append("</Key>\n");
		xml.append("\t<Name>").append(wflwDef.getName()).append("</Name>\n");
		xml.append("\t<Description>").append(wflwDef.getDescription()).append("</Description>\n");
		xml.append("\t<Type>").append(wflwDef.getType()).
				append("</Type>\n");
		xml.append("\t<Default>").append(wflwDef.isDefaultWorkflow()).
				append("</Default>\n");
		xml.append("\t<Resource>\n");
		xml.append("\t\t<Resource Key>").append(wflwDef.getResourceKey()).
				append("</Resource Key>\n");
		xml.append("\t\t<Resource Name>").append(wflwDef.getResource()).
				append("</Resource Name>\n");
		xml.append("\t</Resource>\n");
		xml.append("\t<Form>\n");
		xml.append("\t\t<Form Key>").append(wflwDef.getTableKey()).
				append("</Form Key>\n");
		xml.append("\t\t<Form Name>").append(wflwDef.getTable()).
				append("</Form Name>\n");
		xml.append("\t</Form>\n");
		xml.append("\t<Auto PrePopulate>").append(wflwDef.isAutoPrePopulate()).
				append("</Auto PrePopulate>\n");
		xml.append("\t<Auto Save>").append(wflwDef.isAutoSave()).append(
				"</Auto Save>\n");
		xml.append("\t<Tasks>\n");

		// Tasks come out in HashMap iteration order, not the order they were added, so two dumps
		// of equal definitions can list tasks differently. A null task map throws
		// NullPointerException.
		HashMap tasks = wflwDef.getTasks();
		Iterator taskIt = tasks.values().iterator();
		while (taskIt.hasNext()) {
			TaskDefinition taskDef = (TaskDefinition) taskIt.next();
			xml.append("\t\t<Task Definition>\n");
			xml.append("\t\t\t<Key>").append(taskDef.getKey())
					.append("</Key>\n");
			xml.append("\t\t\t<Name>").append(taskDef.getName())
					.append("</Name>\n");
			xml.append("\t\t\t<Description>").append(taskDef.getDescription())
					.append("</Description>\n");
			xml.append("\t\t\t<Complete On Recovery>").append(taskDef.isCompleteOnRecovery())
			.append("</Complete On Recovery>\n");
			xml.append("\t\t\t<Conditional>").append(taskDef.isConditionalTask())
					.append("</Conditional>\n");
			xml.append("\t\t\t<Required For Completion>").append(taskDef.isRequiredComplete())
					.append("</Required For Completion>\n");
			xml.append("\t\t\t<Allow Multiple>").append(
					taskDef.isAllowMultiple()).append("</Allow Multiple>\n");
			xml.append("\t\t\t<Cancel While Pending>").append(taskDef.isCancelWhilePending())
					.append("</Cancel While Pending>\n");
			xml.append("\t\t\t<Disable Manual Insert>").append(
					taskDef.isManualInsertNotAllowed()).append(
					"</Disable Manual Insert>\n");
			xml.append("\t\t\t<Task Effect>").append(taskDef.getTaskEffect()).
					append("</Task Effect>\n");
			xml.append("\t\t\t<Retry Period>").append(taskDef.getRetryPeriod()).
					append("</Retry Period>\n");
			xml.append("\t\t\t<Retry Count>").append(taskDef.getRetryCount()).
					append("</Retry Count>\n");
			xml.append("\t\t\t<Task Adapter>\n");
			xml.append("\t\t\t\t<Key>").append(taskDef.getTaskAdapterKey()).
					append("</Key>\n");
			xml.append("\t\t\t\t<Name>").append(taskDef.getTaskAdapter()).
					append("</Name>\n");
			xml.append("\t\t\t\t<Adapter Mappings>\n");
			// Task adapter mappings, assignment adapter mappings and notifications are iterated
			// directly, so each collection must be non-null even when a task has no adapter or no
			// assignments.
			Iterator adpMapIt = taskDef.getTaskAdapterMappings().iterator();
			while (adpMapIt.hasNext()) {
				AdapterMapping adpMap = (AdapterMapping) adpMapIt.next();
				xml.append("\t\t\t\t\t<Adapter Mapping>\n");
				xml.append("\t\t\t\t\t\t<Key>").append(adpMap.getKey()).append("</Key>\n");
				xml.append("\t\t\t\t\t\t<Variable Key>").append(adpMap.getAdapterVariableKey()).append("</Variable Key>\n");
				xml.append("\t\t\t\t\t\t<Variable Name>").append(adpMap.getAdapterVariableName()).append("</Variable Name>\n");
				xml.append("\t\t\t\t\t\t<Mapped To>").append(adpMap.getMapTo()).append("</Mapped To>\n");
				xml.append("\t\t\t\t\t\t<Mapping Qualifier>").append(adpMap.getMappingQualifier()).append("</Mapping Qualifier>\n");
				xml.append("\t\t\t\t\t\t<Field Length>").append(adpMap.getFieldLength()).append("</Field Length>\n");
				xml.append("\t\t\t\t\t\t<Value>").append(adpMap.getValue()).append("</Value>\n");
				xml.append("\t\t\t\t\t\t<Display Value>").append(adpMap.getDisplayValue()).append("</Display Value>\n");
				xml.append("\t\t\t\t\t\t<User Defined Field>").append(adpMap.getMapUserDefinedField()).append("</User Defined Field>\n");
				xml.append("\t\t\t\t\t\t<Old Value>").append(adpMap.getOldValue()).append("</Old Value>\n");
				xml.append("\t\t\t\t\t\t<Child Table Name>").append(adpMap.getChildTableName()).append("</Child Table Name>\n");
				xml.append("\t\t\t\t\t\t<IT Resource Property Definition Key>").append(adpMap.getItResourceDefPropertyKey()).append("</IT Resource Property Definition Key>\n");
				xml.append("\t\t\t\t\t\t<IT Resource Property Definition Name>").append(adpMap.getItResourceDefPropertyName()).append("</IT Resource Property Definition Name>\n");
				xml.append("\t\t\t\t\t\t<IT Resource Definition Key>").append(adpMap.getItResourceDefKey()).append("</IT Resource Definition Key>\n");
				xml.append("\t\t\t\t\t\t<IT Resource Definition Name>").append(adpMap.getItResourceDefName()).append("</IT Resource Definition Name>\n");
				xml.append("\t\t\t\t\t\t<IT Resource Instance Key>").append(adpMap.getItResourceKey()).append("</IT Resource Instance Key>\n");
				xml.append("\t\t\t\t\t\t<IT Resource Instance Name>").append(adpMap.getItResourceName()).append("</IT Resource Instance Name>\n");
				xml.append("\t\t\t\t\t</Adapter Mapping>\n");
			}
			xml.append("\t\t\t\t</Adapter Mappings>\n");
			xml.append("\t\t\t</Task Adapter>\n");
			Iterator respIt = taskDef.getResponses().values().iterator();
			xml.append("\t\t\t<Responses>\n");
			while (respIt.hasNext()) {
				ResponseDefinition response = (ResponseDefinition) respIt.next();
				xml.append("\t\t\t\t<Response>\n");
				xml.append("\t\t\t\t\t<Key>").append(response.getKey()).append("</Key>\n");
				xml.append("\t\t\t\t\t<Response Code>").append(response.getResponse()).append("</Response Code>\n");
				xml.append("\t\t\t\t\t<Response Description>").append(response.getResponseDescription()).append("</Response Description>\n");
				xml.append("\t\t\t\t\t<Status Key>").append(response.getStatusKey()).append("</Status Key>\n");
				xml.append("\t\t\t\t\t<Status>").append(response.getStatus()).append("</Status>\n");
				String[] genTasks = response.getGeneratedTasks();
				xml.append("\t\t\t\t\t<Tasks To Generate>\n");
				// The generated-task, undo, recovery and depends-on arrays must be non-null; an
				// empty array still writes its opening and closing wrapper lines with nothing
				// between them.
				for (int i = 0; i < genTasks.length; i++) {
					xml.append("\t\t\t\t\t\t<Task Name>").append(genTasks[i]).append("</Task Name>\n");
				}
				xml.append("\t\t\t\t\t</Tasks To Generate>\n");
				xml.append("\t\t\t\t</Response>\n");
			}
			xml.append("\t\t\t</Responses>\n");
			String[] undoTasks = taskDef.getUndoTasks();
			xml.append("\t\t\t<Undo Tasks>\n");
			for (int i = 0; i < undoTasks.length; i++) {
				xml.append("\t\t\t\t<Task Name>").append(undoTasks[i]).append("</Task Name>\n");
			}
			xml.append("\t\t\t</Undo Tasks>\n");
			String[] recoveryTasks = taskDef.getRecoveryTasks();
			xml.append("\t\t\t<Recovery Tasks>\n");
			for (int i = 0; i < recoveryTasks.length; i++) {
				xml.append("\t\t\t\t<Task Name>").append(recoveryTasks[i]).append("</Task Name>\n");
			}
			xml.append("\t\t\t</Recovery Tasks>\n");
			Iterator taskAssignIt = taskDef.getTaskAssignments().values().iterator();
			xml.append("\t\t\t<Task Assignments>\n");
			while (taskAssignIt.hasNext()) {
				TaskAssignment taskAssign = (TaskAssignment) taskAssignIt.next();
				xml.append("\t\t\t\t<Task Assignment>\n");
				xml.append("\t\t\t\t\t<Key>").append(taskAssign.getKey()).append("</Key>\n");
				xml.append("\t\t\t\t\t<Priority>").append(taskAssign.getPriority()).append("</Priority>\n");
				xml.append("\t\t\t\t\t<Rule Key>").append(taskAssign.getRuleKey()).append("</Rule Key>\n");
				xml.append("\t\t\t\t\t<Rule Name>").append(taskAssign.getRuleName()).append("</Rule Name>\n");
				xml.append("\t\t\t\t\t<Target Type>").append(taskAssign.getTargetType()).append("</Target Type>\n");
				xml.append("\t\t\t\t\t<Group Key>").append(taskAssign.getGroupKey()).append("</Group Key>\n");
				xml.append("\t\t\t\t\t<Group Name>").append(taskAssign.getGroupName()).append("</Group Name>\n");
				xml.append("\t\t\t\t\t<User Key>").append(taskAssign.getUserKey()).append("</User Key>\n");
				xml.append("\t\t\t\t\t<User Name>").append(taskAssign.getUserName()).append("</User Name>\n");
				xml.append("\t\t\t\t\t<User Full Name>").append(taskAssign.getUserFullName()).append("</User Full Name>\n");
				xml.append("\t\t\t\t\t<Assignment Adapter Key>").append(taskAssign.getAssignmentAdapterKey()).append("</Assignment Adapter Key>\n");
				xml.append("\t\t\t\t\t<Assignment Adapter Name>").append(taskAssign.getAssignmentAdapter()).append("</Assignment Adapter Name>\n");
				xml.append("\t\t\t\t\t<Assignment Adapter Status>").append(taskAssign.getAdapterStatus()).append("</Assignment Adapter Status>\n");
				xml.append("\t\t\t\t\t<Assignment Adapter Mappings>\n");
				// These entries write the same fields in the same order as the task adapter
				// mappings above, only nested one level deeper; a field added to one list needs
				// adding to the other to keep the two in step.
				Iterator assignAdpMapIt = taskAssign.getAssignmentAdapterMappings().iterator();
				while (assignAdpMapIt.hasNext()) {
					AdapterMapping adpMap = (AdapterMapping) assignAdpMapIt.next();
					xml.append("\t\t\t\t\t\t<Assignment Adapter Mapping>\n");
					xml.append("\t\t\t\t\t\t\t<Key>").append(adpMap.getKey()).append("</Key>\n");
					xml.append("\t\t\t\t\t\t\t<Variable Key>").append(adpMap.getAdapterVariableKey()).append("</Variable Key>\n");
					xml.append("\t\t\t\t\t\t\t<Variable Name>").append(adpMap.getAdapterVariableName()).append("</Variable Name>\n");
					xml.append("\t\t\t\t\t\t\t<Mapped To>").append(adpMap.getMapTo()).append("</Mapped To>\n");
					xml.append("\t\t\t\t\t\t\t<Mapping Qualifier>").append(adpMap.getMappingQualifier()).append("</Mapping Qualifier>\n");
					xml.append("\t\t\t\t\t\t\t<Field Length>").append(adpMap.getFieldLength()).append("</Field Length>\n");
					xml.append("\t\t\t\t\t\t\t<Value>").append(adpMap.getValue()).append("</Value>\n");
					xml.append("\t\t\t\t\t\t\t<Display Value>").append(adpMap.getDisplayValue()).append("</Display Value>\n");
					xml.append("\t\t\t\t\t\t\t<User Defined Field>").append(adpMap.getMapUserDefinedField()).append("</User Defined Field>\n");
					xml.append("\t\t\t\t\t\t\t<Old Value>").append(adpMap.getOldValue()).append("</Old Value>\n");
					xml.append("\t\t\t\t\t\t\t<Child Table Name>").append(adpMap.getChildTableName()).append("</Child Table Name>\n");
					xml.append("\t\t\t\t\t\t\t<IT Resource Property Definition Key>").append(adpMap.getItResourceDefPropertyKey()).append("</IT Resource Property Definition Key>\n");
					xml.append("\t\t\t\t\t\t\t<IT Resource Property Definition Name>").append(adpMap.getItResourceDefPropertyName()).append("</IT Resource Property Definition Name>\n");
					xml.append("\t\t\t\t\t\t\t<IT Resource Definition Key>").append(adpMap.getItResourceDefKey()).append("</IT Resource Definition Key>\n");
					xml.append("\t\t\t\t\t\t\t<IT Resource Definition Name>").append(adpMap.getItResourceDefName()).append("</IT Resource Definition Name>\n");
					xml.append("\t\t\t\t\t\t\t<IT Resource Instance Key>").append(adpMap.getItResourceKey()).append("</IT Resource Instance Key>\n");
					xml.append("\t\t\t\t\t\t\t<IT Resource Instance Name>").append(adpMap.getItResourceName()).append("</IT Resource Instance Name>\n");
					xml.append("\t\t\t\t\t\t</Assignment Adapter Mapping>\n");
				}
				xml.append("\t\t\t\t\t</Assignment Adapter Mappings>\n");
				xml.append("\t\t\t\t\t<Escalation Time>").append(taskAssign.getEscalationTime()).append("</Escalation Time>\n");
				xml.append("\t\t\t\t\t<Send Email>").append(taskAssign.isSendEmail()).append("</Send Email>\n");
				xml.append("\t\t\t\t\t<Email Template Key>").append(taskAssign.getEmailTemplateKey()).append("</Email Template Key>\n");
				xml.append("\t\t\t\t\t<Email Template Name>").append(taskAssign.getEmailTemplate()).append("</Email Template Name>\n");
				xml.append("\t\t\t\t</Task Assignment>\n");
			}
			xml.append("\t\t\t</Task Assignments>\n");
			xml.append("\t\t\t<Email Notifications>\n");
			Iterator notifyIt = taskDef.getNotifications().iterator();
			while (notifyIt.hasNext()) {
				EmailNotification emailNot = (EmailNotification) notifyIt.
						next();
				xml.append("\t\t\t\t<Email Notification>\n");
				xml.append("\t\t\t\t\t<Key>").append(emailNot.getKey()).append("</Key>\n");
				xml.append("\t\t\t\t\t<Requester>").append(emailNot.isRequester()).append("</Requester>\n");
				xml.append("\t\t\t\t\t<User>").append(emailNot.isUser()).append("</User>\n");
				xml.append("\t\t\t\t\t<Assignee>").append(emailNot.isAssignee()).append("</Assignee>\n");
				xml.append("\t\t\t\t\t<User Manager>").append(emailNot.isUserManager()).append("</User Manager>\n");
				xml.append("\t\t\t\t\t<Email Template Key>").append(emailNot.getEmailTemplateKey()).append("</Email Template Key>\n");
				xml.append("\t\t\t\t\t<Email Template Name>").append(emailNot.getEmailTemplate()).append("</Email Template Name>\n");
				xml.append("\t\t\t\t\t<Status Key>").append(emailNot.getStatusKey()).append("</Status Key>\n");
				xml.append("\t\t\t\t\t<Status Name>").append(emailNot.getStatus()).append("</Status Name>\n");
				xml.append("\t\t\t\t</Email Notification>\n");
			}
			xml.append("\t\t\t</Email Notifications>\n");
			String[] dependsOnTasks = taskDef.getDependsOnTaskList();
			xml.append("\t\t\t<Depends On Tasks>\n");
			for (int i = 0; i < dependsOnTasks.length; i++) {
				xml.append("\t\t\t\t<Task Name>").append(dependsOnTasks[i]).append("</Task Name>\n");
			}
			xml.append("\t\t\t</Depends On Tasks>\n");
			Iterator statusMapIt = taskDef.getStatusMappings().values().
					iterator();
			xml.append("\t\t\t<Status Mappings>\n");
			while (statusMapIt.hasNext()) {
				StatusMapping statusMapping = (StatusMapping) statusMapIt.
						next();
				xml.append("\t\t\t\t<Status Mapping>\n");
				xml.append("\t\t\t\t\t<Task Status Key>").append(
						statusMapping.getTaskStatusKey()).append(
						"</Task Status Key>\n");
				xml.append("\t\t\t\t\t<Task Status>").append(statusMapping.
						getTaskStatus()).append("</Task Status>\n");
				xml.append("\t\t\t\t\t<Object Status Key>").append(
						statusMapping.getObjectStatusKey()).append(
						"</Object Status Key>\n");
				xml.append("\t\t\t\t\t<Object Status>").
						append(statusMapping.getObjectStatus()).append(
						"</Object Status>\n");
				xml.append("\t\t\t\t</Status Mapping>\n");
			}
			xml.append("\t\t\t</Status Mappings>\n");
			xml.append("\t\t</Task Definition>\n");
		}
		xml.append("\t</Tasks>\n");
		xml.append("</WorkflowDefinition>\n");

		return xml.toString();
	}

	/**
	 * Creates a process record from the resource key, name, type, optional form key and default
	 * flag of the given definition. Every failure reaches the caller as a tcAPIException,
	 * including a failed save, a validation rejection and a null definition.
	 */
	public void createProcess(ProcessDefinition process) throws
		tcAPIException {
		tcAtomicProcess object = null;
		try {
			String resourceKey = process.getResourceKey();
			String processName = process.getProcessName();
			String formKey = process.getFormKey();
			String type = process.getType();
			boolean defaultProcess = process.isDefaultProcess();

			// The empty byte arrays and nulls make this a new record rather than one loaded from
			// the database.
			object = new tcAtomicProcess(this, null, null, new byte[0],
										 new byte[0]);
			object.setString("obj_key", resourceKey);
			object.setString("pkg_name", processName);
			object.setString("pkg_type", type);
			// A null or empty form key leaves sdk_key unset rather than storing an empty value.
			if (formKey != null && !formKey.equals("")) {
				object.setString("sdk_key", formKey);
			}
			// The default flag is written only when true, so a non-default process leaves
			// pkg_obj_default at whatever tcAtomicProcess starts with.
			if (defaultProcess) {
				object.setBoolean("pkg_obj_default", defaultProcess);
			}
			// A failed save is reported from the rejections first, then the errors, then a generic
			// message. Only the first entry's description is passed on, so later rejections or
			// errors never reach the caller.
			if (!object.save()) {
				tcError[] maoErrors = object.getRejections();
				tcError[] maoErrors1 = object.getErrors();
				// This runs before the checks below, so it happens on every failed save whichever
				// branch throws.
				object.removeErrorReceiver(this);
				if (maoErrors.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
              				"tcWorkflowDefinitionOperationsBean/createProcess",
              				"maoErrors:" + maoErrors[0].isDescription));
					// This exception and the two below are caught by the tcAPIException handler of
					// this same method. That means each save failure is logged twice and rethrown
					// as a new exception with the same message.
					throw new tcAPIException(maoErrors[0].isDescription + "");
				}
				if (maoErrors1.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
              				"tcWorkflowDefinitionOperationsBean/createProcess",
              				"maoErrors1:" + maoErrors1[0].isDescription));
					throw new tcAPIException(maoErrors1[0].isDescription + "");
				}
				else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
              				"tcWorkflowDefinitionOperationsBean/createProcess",
              				"Error occurred while creating process."));
					throw new tcAPIException(
							"Error occurred while creating process.");
				}
			}
		}
		catch (tcAPIException apie) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
	              				"tcWorkflowDefinitionOperationsBean/createProcess",
	              				"Error occurred while creating process.",
	              				apie.getMessage()), apie);
			// The error code is carried over only when one is set. The new exception takes the
			// code and message but not the original exception as its cause.
			if (apie.getErrorCode() != null) {
				throw new
						tcAPIException(apie.getErrorCode(), apie.
									   getMessage());
			}
			else {
				throw new tcAPIException(apie.getMessage());
			}
		}
		catch (Exception e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
              				"tcWorkflowDefinitionOperationsBean/createProcess",
              				"Error occurred while creating process.",
              				e.getMessage()), e);
			throw new tcAPIException(e.getMessage());
		}
	}

	/**
	 * Returns the candidate forms as sdk_key and sdk_name rows. A database failure is logged and
	 * rethrown as a tcAPIException with a fixed message, and the tcDataSetException's own detail
	 * is dropped.
	 */
	public tcResultSet getForms() throws tcAPIException {
		try {
			tcDataSet moDataSet = new tcDataSet();
			// Lists the forms that can still be attached to a new process: type 'P'
			// (case-insensitive), not listed as a child in sdh, not already used by a pkg that has
			// a tos row with obj_key other than -1, and with an SDL row whose sdl_lock is 1. The
			// sdk_key is not null filter in the second subquery matters because NOT IN against a
			// subquery that returns a NULL matches no rows at all, which would empty the whole
			// list. DISTINCT collapses the repeats the SDL join gives when a form has several SDL
			// rows.
			String msQueryString = "select distinct SDK.sdk_key, sdk_name from SDK SDK, SDL SDL where SDK.sdk_key not in (select sdh_child_key from sdh sdh) and upper(sdk_type) = 'P' and 1 < 2 " +
					"and SDK.sdk_key not in (select sdk_key from pkg pkg,tos tos where pkg.pkg_key = tos.pkg_key and sdk_key is not null and obj_key != -1) " +
					"AND sdl_lock=1 AND SDL.sdk_key=SDK.sdk_key";

			moDataSet.setQuery(this.getDataBase(), msQueryString);
			moDataSet.executeQuery();
			return new tcMetaDataSet(moDataSet.getDataSetData(),
									 getDataBase());
		}
		catch (tcDataSetException dse) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
      				"tcWorkflowDefinitionOperationsBean/getForms",
      				"Error occurred while getting forms."));
			throw new tcAPIException("Error occurred while getting Forms");
		}
	}

}
