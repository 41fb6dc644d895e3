package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;
import com.selmedor.xl.vo.workflow.AdapterMapping;
import com.selmedor.xl.vo.workflow.EmailNotification;
import com.selmedor.xl.vo.workflow.ResponseDefinition;
import com.selmedor.xl.vo.workflow.StatusMapping;
import com.selmedor.xl.vo.workflow.TaskAssignment;
import com.selmedor.xl.vo.workflow.TaskDefinition;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import javax.ejb.SessionBean;

/**
 * Session bean implementing tcWorkflowDefinitionOperationsIntf on top of tcBaseUtility; the only
 * member here is a private text renderer for workflow definitions.
 */
public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility
		implements SessionBean, tcWorkflowDefinitionOperationsIntf {
	// Renders a workflow definition, with its tasks and the settings nested under each task,
	// as an XML-like string.
	private String getWorkflowDefinitionXML(WorkflowDefinition def) {

		// Tag names contain spaces and values are appended without escaping, so the result is a
		// readable dump rather than well-formed XML. Every open tag below needs its matching close
		// tag appended in the same order, or the nesting shown to readers breaks.
		StringBuffer sb = new StringBuffer();

		sb.append("<WorkflowDefinition>\n");
		// A null def throws NullPointerException here. Null property values are not skipped;
		// string concatenation prints them as the text "null", e.g. "<Key>null</Key>".
		sb.append("\t<Key>" + def.getKey() + "</Key>\n");
		sb.append("\t<Name>" + def.getName() + "</Name>\n");
		sb.append("\t<Description>" + def.getDescription() + "</Description>\n");
		sb.append("\t<Type>" + def.getType() + "</Type>\n");
		// Boolean flags print as "true" or "false".
		sb.append("\t<Default>" + def.isDefaultWorkflow() + "</Default>\n");

		sb.append("\t<Resource>\n");
		sb.append("\t\t<Resource Key>" + def.getResourceKey() + "</Resource Key>\n");
		sb.append("\t\t<Resource Name>" + def.getResource() + "</Resource Name>\n");
		sb.append("\t</Resource>\n");

		sb.append("\t<Form>\n");
		sb.append("\t\t<Form Key>" + def.getTableKey() + "</Form Key>\n");
		sb.append("\t\t<Form Name>" + def.getTable() + "</Form Name>\n");
		sb.append("\t</Form>\n");

		sb.append("\t<Auto PrePopulate>" + def.isAutoPrePopulate() + "</Auto PrePopulate>\n");
		sb.append("\t<Auto Save>" + def.isAutoSave() + "</Auto Save>\n");

		sb.append("\t<Tasks>\n");
		// getTasks() yields untyped values, so they are cast through a raw Collection. The cast is
		// unchecked: a value that is not a TaskDefinition fails with ClassCastException when the
		// loop reaches it. Tasks appear in the map's iteration order.
		for (TaskDefinition tkDef : (Collection<TaskDefinition>) (Collection) def.getTasks().values()) {
			sb.append("\t\t<Task Definition>\n");
			sb.append("\t\t\t<Key>" + tkDef.getKey() + "</Key>\n");
			sb.append("\t\t\t<Name>" + tkDef.getName() + "</Name>\n");
			sb.append("\t\t\t<Description>" + tkDef.getDescription() + "</Description>\n");
			sb.append("\t\t\t<Complete On Recovery>" + tkDef.isCompleteOnRecovery() + "</Complete On Recovery>\n");
			sb.append("\t\t\t<Conditional>" + tkDef.isConditionalTask() + "</Conditional>\n");
			sb.append("\t\t\t<Required For Completion>" + tkDef.isRequiredComplete() + "</Required For Completion>\n");
			sb.append("\t\t\t<Allow Multiple>" + tkDef.isAllowMultiple() + "</Allow Multiple>\n");
			sb.append("\t\t\t<Cancel While Pending>" + tkDef.isCancelWhilePending() + "</Cancel While Pending>\n");
			sb.append("\t\t\t<Disable Manual Insert>" + tkDef.isManualInsertNotAllowed() + "</Disable Manual Insert>\n");
			sb.append("\t\t\t<Task Effect>" + tkDef.getTaskEffect() + "</Task Effect>\n");
			sb.append("\t\t\t<Retry Period>" + tkDef.getRetryPeriod() + "</Retry Period>\n");
			sb.append("\t\t\t<Retry Count>" + tkDef.getRetryCount() + "</Retry Count>\n");

			sb.append("\t\t\t<Task Adapter>\n");
			sb.append("\t\t\t\t<Key>" + tkDef.getTaskAdapterKey() + "</Key>\n");
			sb.append("\t\t\t\t<Name>" + tkDef.getTaskAdapter() + "</Name>\n");

			sb.append("\t\t\t\t<Adapter Mappings>\n");
			// The set returned must really be a HashSet, or this cast throws ClassCastException.
			// HashSet iteration order is not insertion order, so mappings may be listed in any
			// order. An empty set still emits the wrapping Adapter Mappings element.
			for (AdapterMapping map : (HashSet<AdapterMapping>) (HashSet) tkDef.getTaskAdapterMappings()) {
				sb.append("\t\t\t\t\t<Adapter Mapping>\n");
				sb.append("\t\t\t\t\t\t<Key>" + map.getKey() + "</Key>\n");
				sb.append("\t\t\t\t\t\t<Variable Key>" + map.getAdapterVariableKey() + "</Variable Key>\n");
				sb.append("\t\t\t\t\t\t<Variable Name>" + map.getAdapterVariableName() + "</Variable Name>\n");
				sb.append("\t\t\t\t\t\t<Mapped To>" + map.getMapTo() + "</Mapped To>\n");
				sb.append("\t\t\t\t\t\t<Mapping Qualifier>" + map.getMappingQualifier() + "</Mapping Qualifier>\n");
				sb.append("\t\t\t\t\t\t<Field Length>" + map.getFieldLength() + "</Field Length>\n");
				sb.append("\t\t\t\t\t\t<Value>" + map.getValue() + "</Value>\n");
				sb.append("\t\t\t\t\t\t<Display Value>" + map.getDisplayValue() + "</Display Value>\n");
				sb.append("\t\t\t\t\t\t<User Defined Field>" + map.getMapUserDefinedField() + "</User Defined Field>\n");
				sb.append("\t\t\t\t\t\t<Old Value>" + map.getOldValue() + "</Old Value>\n");
				sb.append("\t\t\t\t\t\t<Child Table Name>" + map.getChildTableName() + "</Child Table Name>\n");
				sb.append("\t\t\t\t\t\t<IT Resource Property Definition Key>" + map.getItResourceDefPropertyKey() + "</IT Resource Property Definition Key>\n");
				sb.append("\t\t\t\t\t\t<IT Resource Property Definition Name>" + map.getItResourceDefPropertyName() + "</IT Resource Property Definition Name>\n");
				sb.append("\t\t\t\t\t\t<IT Resource Definition Key>" + map.getItResourceDefKey() + "</IT Resource Definition Key>\n");
				sb.append("\t\t\t\t\t\t<IT Resource Definition Name>" + map.getItResourceDefName() + "</IT Resource Definition Name>\n");
				sb.append("\t\t\t\t\t\t<IT Resource Instance Key>" + map.getItResourceKey() + "</IT Resource Instance Key>\n");
				sb.append("\t\t\t\t\t\t<IT Resource Instance Name>" + map.getItResourceName() + "</IT Resource Instance Name>\n");
				sb.append("\t\t\t\t\t</Adapter Mapping>\n");
			}
			sb.append("\t\t\t\t</Adapter Mappings>\n");
			sb.append("\t\t\t</Task Adapter>\n");

			// A raw iterator is used here, so each element is cast to ResponseDefinition
			// explicitly.
			Iterator ite = tkDef.getResponses().values().iterator();
			sb.append("\t\t\t<Responses>\n");
			while (ite.hasNext()) {
				ResponseDefinition response = (ResponseDefinition) ite.next();
				sb.append("\t\t\t\t<Response>\n");
				sb.append("\t\t\t\t\t<Key>" + response.getKey() + "</Key>\n");
				sb.append("\t\t\t\t\t<Response Code>" + response.getResponse() + "</Response Code>\n");
				sb.append("\t\t\t\t\t<Response Description>" + response.getResponseDescription() + "</Response Description>\n");
				sb.append("\t\t\t\t\t<Status Key>" + response.getStatusKey() + "</Status Key>\n");
				sb.append("\t\t\t\t\t<Status>" + response.getStatus() + "</Status>\n");

				// The array is read through length, so a null array throws NullPointerException.
				// An empty array still emits an empty Tasks To Generate element.
				String[] generatedTasks = response.getGeneratedTasks();
				sb.append("\t\t\t\t\t<Tasks To Generate>\n");
				for (int j = 0; j < generatedTasks.length; j++) {
					sb.append("\t\t\t\t\t\t<Task Name>" + generatedTasks[j] + "</Task Name>\n");
				}
				sb.append("\t\t\t\t\t</Tasks To Generate>\n");
				sb.append("\t\t\t\t</Response>\n");
			}
			sb.append("\t\t\t</Responses>\n");

			// Same rule as the generated tasks: null fails, and empty gives an empty wrapper. This
			// also applies to the recovery and depends-on lists below.
			String[] undoTasks = tkDef.getUndoTasks();
			sb.append("\t\t\t<Undo Tasks>\n");
			for (int j = 0; j < undoTasks.length; j++) {
				sb.append("\t\t\t\t<Task Name>" + undoTasks[j] + "</Task Name>\n");
			}
			sb.append("\t\t\t</Undo Tasks>\n");

			String[] recoveryTasks = tkDef.getRecoveryTasks();
			sb.append("\t\t\t<Recovery Tasks>\n");
			for (int j = 0; j < recoveryTasks.length; j++) {
				sb.append("\t\t\t\t<Task Name>" + recoveryTasks[j] + "</Task Name>\n");
			}
			sb.append("\t\t\t</Recovery Tasks>\n");

			// The same iterator variable is reused for assignments. It must be reassigned before
			// each while loop, because the previous one is already exhausted.
			ite = tkDef.getTaskAssignments().values().iterator();
			sb.append("\t\t\t<Task Assignments>\n");
			while (ite.hasNext()) {
				TaskAssignment assignment = (TaskAssignment) ite.next();
				sb.append("\t\t\t\t<Task Assignment>\n");
				sb.append("\t\t\t\t\t<Key>" + assignment.getKey() + "</Key>\n");
				sb.append("\t\t\t\t\t<Priority>" + assignment.getPriority() + "</Priority>\n");
				sb.append("\t\t\t\t\t<Rule Key>" + assignment.getRuleKey() + "</Rule Key>\n");
				sb.append("\t\t\t\t\t<Rule Name>" + assignment.getRuleName() + "</Rule Name>\n");
				sb.append("\t\t\t\t\t<Target Type>" + assignment.getTargetType() + "</Target Type>\n");
				sb.append("\t\t\t\t\t<Group Key>" + assignment.getGroupKey() + "</Group Key>\n");
				sb.append("\t\t\t\t\t<Group Name>" + assignment.getGroupName() + "</Group Name>\n");
				sb.append("\t\t\t\t\t<User Key>" + assignment.getUserKey() + "</User Key>\n");
				sb.append("\t\t\t\t\t<User Name>" + assignment.getUserName() + "</User Name>\n");
				sb.append("\t\t\t\t\t<User Full Name>" + assignment.getUserFullName() + "</User Full Name>\n");
				sb.append("\t\t\t\t\t<Assignment Adapter Key>" + assignment.getAssignmentAdapterKey() + "</Assignment Adapter Key>\n");
				sb.append("\t\t\t\t\t<Assignment Adapter Name>" + assignment.getAssignmentAdapter() + "</Assignment Adapter Name>\n");
				sb.append("\t\t\t\t\t<Assignment Adapter Status>" + assignment.getAdapterStatus() + "</Assignment Adapter Status>\n");

				sb.append("\t\t\t\t\t<Assignment Adapter Mappings>\n");
				// Same HashSet cast and unordered listing as the task adapter mappings. The tag is
				// Assignment Adapter Mapping, so it is distinguishable from task adapter mappings
				// in the output.
				for (AdapterMapping map : (HashSet<AdapterMapping>) (HashSet) assignment.getAssignmentAdapterMappings()) {
					sb.append("\t\t\t\t\t\t<Assignment Adapter Mapping>\n");
					sb.append("\t\t\t\t\t\t\t<Key>" + map.getKey() + "</Key>\n");
					sb.append("\t\t\t\t\t\t\t<Variable Key>" + map.getAdapterVariableKey() + "</Variable Key>\n");
					sb.append("\t\t\t\t\t\t\t<Variable Name>" + map.getAdapterVariableName() + "</Variable Name>\n");
					sb.append("\t\t\t\t\t\t\t<Mapped To>" + map.getMapTo() + "</Mapped To>\n");
					sb.append("\t\t\t\t\t\t\t<Mapping Qualifier>" + map.getMappingQualifier() + "</Mapping Qualifier>\n");
					sb.append("\t\t\t\t\t\t\t<Field Length>" + map.getFieldLength() + "</Field Length>\n");
					sb.append("\t\t\t\t\t\t\t<Value>" + map.getValue() + "</Value>\n");
					sb.append("\t\t\t\t\t\t\t<Display Value>" + map.getDisplayValue() + "</Display Value>\n");
					sb.append("\t\t\t\t\t\t\t<User Defined Field>" + map.getMapUserDefinedField() + "</User Defined Field>\n");
					sb.append("\t\t\t\t\t\t\t<Old Value>" + map.getOldValue() + "</Old Value>\n");
					sb.append("\t\t\t\t\t\t\t<Child Table Name>" + map.getChildTableName() + "</Child Table Name>\n");
					sb.append("\t\t\t\t\t\t\t<IT Resource Property Definition Key>" + map.getItResourceDefPropertyKey() + "</IT Resource Property Definition Key>\n");
					sb.append("\t\t\t\t\t\t\t<IT Resource Property Definition Name>" + map.getItResourceDefPropertyName() + "</IT Resource Property Definition Name>\n");
					sb.append("\t\t\t\t\t\t\t<IT Resource Definition Key>" + map.getItResourceDefKey() + "</IT Resource Definition Key>\n");
					sb.append("\t\t\t\t\t\t\t<IT Resource Definition Name>" + map.getItResourceDefName() + "</IT Resource Definition Name>\n");
					sb.append("\t\t\t\t\t\t\t<IT Resource Instance Key>" + map.getItResourceKey() + "</IT Resource Instance Key>\n");
					sb.append("\t\t\t\t\t\t\t<IT Resource Instance Name>" + map.getItResourceName() + "</IT Resource Instance Name>\n");
					sb.append("\t\t\t\t\t\t</Assignment Adapter Mapping>\n");
				}
				sb.append("\t\t\t\t\t</Assignment Adapter Mappings>\n");

				sb.append("\t\t\t\t\t<Escalation Time>" + assignment.getEscalationTime() + "</Escalation Time>\n");
				sb.append("\t\t\t\t\t<Send Email>" + assignment.isSendEmail() + "</Send Email>\n");
				sb.append("\t\t\t\t\t<Email Template Key>" + assignment.getEmailTemplateKey() + "</Email Template Key>\n");
				sb.append("\t\t\t\t\t<Email Template Name>" + assignment.getEmailTemplate() + "</Email Template Name>\n");
				sb.append("\t\t\t\t</Task Assignment>\n");
			}
			sb.append("\t\t\t</Task Assignments>\n");

			sb.append("\t\t\t<Email Notifications>\n");
			// The notifications set must also be a HashSet; entries appear in hash order.
			for (EmailNotification note : (HashSet<EmailNotification>) (HashSet) tkDef.getNotifications()) {
				sb.append("\t\t\t\t<Email Notification>\n");
				sb.append("\t\t\t\t\t<Key>" + note.getKey() + "</Key>\n");
				sb.append("\t\t\t\t\t<Requester>" + note.isRequester() + "</Requester>\n");
				sb.append("\t\t\t\t\t<User>" + note.isUser() + "</User>\n");
				sb.append("\t\t\t\t\t<Assignee>" + note.isAssignee() + "</Assignee>\n");
				sb.append("\t\t\t\t\t<User Manager>" + note.isUserManager() + "</User Manager>\n");
				sb.append("\t\t\t\t\t<Email Template Key>" + note.getEmailTemplateKey() + "</Email Template Key>\n");
				sb.append("\t\t\t\t\t<Email Template Name>" + note.getEmailTemplate() + "</Email Template Name>\n");
				sb.append("\t\t\t\t\t<Status Key>" + note.getStatusKey() + "</Status Key>\n");
				sb.append("\t\t\t\t\t<Status Name>" + note.getStatus() + "</Status Name>\n");
				sb.append("\t\t\t\t</Email Notification>\n");
			}
			sb.append("\t\t\t</Email Notifications>\n");

			String[] depTasks = tkDef.getDependsOnTaskList();
			sb.append("\t\t\t<Depends On Tasks>\n");
			for (int j = 0; j < depTasks.length; j++) {
				sb.append("\t\t\t\t<Task Name>" + depTasks[j] + "</Task Name>\n");
			}
			sb.append("\t\t\t</Depends On Tasks>\n");

			// Only the status pairs are written for each mapping, not a key of the mapping itself.
			ite = tkDef.getStatusMappings().values().iterator();
			sb.append("\t\t\t<Status Mappings>\n");
			while (ite.hasNext()) {
				StatusMapping se = (StatusMapping) ite.next();
				sb.append("\t\t\t\t<Status Mapping>\n");
				sb.append("\t\t\t\t\t<Task Status Key>" + se.getTaskStatusKey() + "</Task Status Key>\n");
				sb.append("\t\t\t\t\t<Task Status>" + se.getTaskStatus() + "</Task Status>\n");
				sb.append("\t\t\t\t\t<Object Status Key>" + se.getObjectStatusKey() + "</Object Status Key>\n");
				sb.append("\t\t\t\t\t<Object Status>" + se.getObjectStatus() + "</Object Status>\n");
				sb.append("\t\t\t\t</Status Mapping>\n");
			}
			sb.append("\t\t\t</Status Mappings>\n");

			// The task closes only after all nested sections, so each task's settings stay inside
			// its own Task Definition element.
			sb.append("\t\t</Task Definition>\n");
		}
		sb.append("\t</Tasks>\n");
		sb.append("</WorkflowDefinition>\n");

		return sb.toString();
	}

}
