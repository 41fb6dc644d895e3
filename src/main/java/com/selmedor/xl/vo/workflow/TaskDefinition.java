/*
 * Holds the full definition of one workflow task. It covers the adapter and its mappings,
 * dependencies, named responses, undo and recovery tasks, notifications, status mappings, indexed
 * assignments, behaviour flags, and an updateAction marker from the NO_ACTION/UPDATE/CREATE/DELETE
 * constants. The constructor creates every core collection, so add and remove helpers can be
 * called right away. Collections are exposed either as live HashSet or HashMap references or as
 * String array copies, so callers must pick the right accessor. isAutomated is the only derived
 * value, computed from taskAdapterKey.
 */
package com.selmedor.xl.vo.workflow;

import java.util.HashMap;
import java.util.HashSet;

public class TaskDefinition implements java.io.Serializable {
	private String name;
	private String key;
	private String description;
	private String taskAdapter;
	private String taskAdapterKey;
	private String taskAdapterStatus;
	private HashSet taskAdapterMappings;
	private boolean isEventHandler;
	private HashSet dependsOn;
	private HashMap responses;
	private HashSet undoTasks;
	private HashSet recoveryTasks;
	private HashSet notifications;
	private HashMap statusMappings;
	private HashMap taskAssignments;
	private boolean completeOnRecovery;
	private boolean conditionalTask;
	private boolean requiredComplete;
	private boolean allowMultiple;
	private boolean cancelWhilePending;
	private boolean manualInsertNotAllowed;
	private String taskEffect;
	private String taskEffectField;
	private String retryPeriod;
	private String retryCount;
	private String triggerType;
	private String childTable;
	/**
	 * These fields and removedTask, taskNameUpdatable and taskNotRemovable are stored flags that
	 * nothing in this class reads. taskNameUpdatable starts true and the other two start false.
	 */
	private boolean isTaskInstancePresent;
	private HashSet workflowsPresent = new HashSet();;
	private boolean removedTask=false;
	private HashMap childOf=new HashMap();
	private boolean taskNameUpdatable=true;
	private boolean taskNotRemovable=false; 
	/**
	 * Takes one of the four constants below by convention. The setter accepts any int, so a value
	 * such as 7 is stored unchanged.
	 */
	private int updateAction;
	public static final int NO_ACTION=0;
	public static final int UPDATE=1;
	public static final int CREATE=2;
	public static final int DELETE=3;
	

	
	
	/**
	 * Each collection is created here so that the single-item helpers never meet a null.
	 * updateAction is set to NO_ACTION, which matches the int default of 0.
	 */
	public TaskDefinition() {
		super();
		this.taskAdapterMappings = new HashSet();
		this.dependsOn = new HashSet();
		this.responses = new HashMap();
		this.undoTasks = new HashSet();
		this.recoveryTasks = new HashSet();
		this.notifications = new HashSet();
		this.statusMappings=new HashMap();
		this.taskAssignments=new HashMap();
		this.updateAction=NO_ACTION;		
	}

	public HashSet getDependsOn() {
		return dependsOn;
	}

	/**
	 * Returns an array copy in HashSet iteration order. Editing the array does not change the
	 * dependencies, but editing the set returned by getDependsOn does.
	 */
	public String[] getDependsOnTaskList() {
		return (String[])dependsOn.toArray(new String[0]);
	}
	
	public void setDependsOn(HashSet dependsOn) {
		this.dependsOn = dependsOn;
	}
	
	public void addDependsOnTask(String dependsOn) {
		this.dependsOn.add(dependsOn);
	}

	public void removeDependsOnTask(String dependsOn) {
		this.dependsOn.remove(dependsOn);
	}	

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	
	public HashSet getNotifications() {
		return notifications;
	}

	public void setNotifications(HashSet notifications) {
		this.notifications = notifications;
	}
	
	public void setNotification(EmailNotification notification) {
		this.notifications.add(notification);
	}
	
	
	public void removeNotification(EmailNotification notification) {
		this.notifications.remove(notification);
	}	

	
	public HashMap getResponses() {
		return responses;
	}
	
	/**
	 * Looks a response up by its name key and returns null when no response has that name. Any
	 * value stored through setResponses that is not a ResponseDefinition makes the cast throw
	 * ClassCastException.
	 */
	public ResponseDefinition getResponseDefinition(String responseName) {
		return (ResponseDefinition)responses.get(responseName);
	}	
	
	/**
	 * Returns only the response names, copied into an array in HashMap order. Use
	 * getResponseDefinition to fetch the matching object.
	 */
	public String[] getResponseList() {		
		return (String[])responses.keySet().toArray(new String[0]) ;	
	}
	
	public void setResponses(HashMap responses) {
		this.responses = responses;
	}
	
	/**
	 * Uses put, so a second response with the same name replaces the first.
	 */
	public void setResponse(String response, ResponseDefinition responseDefintion) {
		this.responses.put(response, responseDefintion);
	}

	
	public HashMap getStatusMappings() {
		return statusMappings;
	}

	public void setStatusMappings(HashMap statusMappings) {
		this.statusMappings = statusMappings;
	}
	
	/**
	 * Keys the map by the mapping's own task status, so two mappings with the same status leave
	 * only the later one. A null argument throws NullPointerException.
	 */
	public void setStatusMapping(StatusMapping statusMapping) {
		this.statusMappings.put(statusMapping.getTaskStatus(),statusMapping);
	}

	
	public String getTaskAdapter() {
		return taskAdapter;
	}

	public void setTaskAdapter(String taskAdapter) {
		this.taskAdapter = taskAdapter;
	}

	
	public HashSet getTaskAdapterMappings() {
		return taskAdapterMappings;
	}

	public void setTaskAdapterMappings(HashSet taskAdapterMappings) {
		this.taskAdapterMappings = taskAdapterMappings;
	}
	
	public void setTaskAdapterMapping(AdapterMapping taskAdapterMapping) {
		this.taskAdapterMappings.add(taskAdapterMapping);
	}

	public HashMap getTaskAssignments() {
		return taskAssignments;
	}

	/**
	 * Assignments are stored in a map under boxed Integer keys, so indexes need not be contiguous.
	 * For example, after setTaskAssignment(0,a), setTaskAssignment(2,b) and
	 * removeTaskAssignment(0), getTaskAssignment(0) returns null, index 2 still returns b, and the
	 * map size is 1.
	 */
	public TaskAssignment getTaskAssignment(int index) {
		Integer assignmentIndex=null;
		assignmentIndex = new Integer(index);
		return (TaskAssignment)this.taskAssignments.get(assignmentIndex);
	}
	
	
	public void setTaskAssignments(HashMap taskAssignments) {
		this.taskAssignments = taskAssignments;
	}
	
	/**
	 * A second call with the same index replaces the earlier assignment rather than shifting it.
	 */
	public void setTaskAssignment(int index,TaskAssignment taskAssignment) {
		Integer assignmentIndex=null;
		assignmentIndex = new Integer(index);
		this.taskAssignments.put(assignmentIndex,taskAssignment);
	}
	
	public void removeTaskAssignment(int index) {
		Integer assignmentIndex=null;
		assignmentIndex = new Integer(index);
		this.taskAssignments.remove(assignmentIndex);
	}
	
	/**
	 * Returns a copy as an array, while getUndoTasksList returns the live set. Only changes made
	 * through the live set are kept.
	 */
	public String[] getUndoTasks() {
		return (String[])undoTasks.toArray(new String[0]);
	}
	
	public HashSet getUndoTasksList() {
		return undoTasks;
	}	
	
	/**
	 * Clears the set and then copies the array in, so the result is exactly the given names with
	 * duplicates merged. A null array throws NullPointerException after the clear, which leaves
	 * the set empty.
	 */
	public void setUndoTasks(String[] undoTasks) {
		this.undoTasks.clear();
		for(int i=0;i<undoTasks.length;i++) {
			this.undoTasks.add(undoTasks[i]);			
		}		
	}
	
	public void setUndoTask(String undoTask) {
		this.undoTasks.add(undoTask);	
	}
	
	public void removeUndoTask(String undoTask) {
		this.undoTasks.remove(undoTask);
	}

	public String[] getRecoveryTasks() {
		return (String[])recoveryTasks.toArray(new String[0]);
	}

	public HashSet getRecoveryTasksList() {
		return recoveryTasks;
	}	

	/**
	 * Follows the same clear-then-copy rule as setUndoTasks, so a null array leaves the recovery
	 * set empty before throwing.
	 */
	public void setRecoveryTasks(String[] recoveryTasks) {
		this.recoveryTasks.clear();
		for(int i=0;i<recoveryTasks.length;i++) {
			this.recoveryTasks.add(recoveryTasks[i]);			
		}
	}

	public void setRecoveryTask(String recoveryTask) {
		this.recoveryTasks.add(recoveryTask);
	}
	
	public boolean isCompleteOnRecovery() {
		return completeOnRecovery;
	}

	public void setCompleteOnRecovery(boolean completeOnRecovery) {
		this.completeOnRecovery = completeOnRecovery;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Derived from taskAdapterKey alone, not taskAdapter. null, "" or "   " give false, because
	 * the key is trimmed before the empty check, while " 12 " gives true.
	 */
	public boolean isAutomated() {
		boolean automated = false;
		if (taskAdapterKey != null && !taskAdapterKey.trim().equals(""))
			automated = true;
		return automated;
	}
	
	public String getTaskAdapterKey() {
		return taskAdapterKey;
	}

	public void setTaskAdapterKey(String taskAdapterKey) {
		this.taskAdapterKey = taskAdapterKey;
	}
	
	public boolean isAllowMultiple() {
		return allowMultiple;
	}

	public void setAllowMultiple(boolean allowMultiple) {
		this.allowMultiple = allowMultiple;
	}
	
	public boolean isCancelWhilePending() {
		return cancelWhilePending;
	}

	public void setCancelWhilePending(boolean cancelWhilePending) {
		this.cancelWhilePending = cancelWhilePending;
	}
	
	public boolean isConditionalTask() {
		return conditionalTask;
	}
	
	public void setConditionalTask(boolean conditionalTask) {
		this.conditionalTask = conditionalTask;
	}
	
	public boolean isManualInsertNotAllowed() {
		return manualInsertNotAllowed;
	}

	public void setManualInsertNotAllowed(boolean manualInsertNotAllowed) {
		this.manualInsertNotAllowed = manualInsertNotAllowed;
	}

	
	public boolean isRequiredComplete() {
		return requiredComplete;
	}

	public void setRequiredComplete(boolean requiredComplete) {
		this.requiredComplete = requiredComplete;
	}	
	
	public String getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(String retryCount) {
		this.retryCount = retryCount;
	}

	public String getRetryPeriod() {
		return retryPeriod;
	}

	public void setRetryPeriod(String retryPeriod) {
		this.retryPeriod = retryPeriod;
	}

	public String getTaskEffect() {
		return taskEffect;
	}

	public void setTaskEffect(String taskEffect) {
		this.taskEffect = taskEffect;
	}

	public String getTaskEffectField() {
		return taskEffectField;
	}

	public void setTaskEffectField(String taskEffectField) {
		this.taskEffectField = taskEffectField;
	}

	public String getTaskAdapterStatus() {
		return taskAdapterStatus;
	}

	public void setTaskAdapterStatus(String taskAdapterStatus) {
		this.taskAdapterStatus = taskAdapterStatus;
	}	
	
	public String getTriggerType() {
		return triggerType;
	}

	public void setTriggerType(String triggerType) {
		this.triggerType = triggerType;
	}

	public String getChildTable() {
		return childTable;
	}

	public void setChildTable(String childTable) {
		this.childTable = childTable;
	}

	
	public int getUpdateAction() {
		return updateAction;
	}

	public void setUpdateAction(int updateAction) {
		this.updateAction = updateAction;
	}
	
	 public HashSet getWorkflowsPresent() {
		return workflowsPresent;
	}

	
	public void setWorkflowsPresent(HashSet workflowsPresent) {
		this.workflowsPresent = workflowsPresent;
	}

	
	public boolean isRemovedTask() {
		return removedTask;
	}

	
	public void setRemovedTask(boolean removedTask) {
		this.removedTask = removedTask;
	}
	
	/**
	 * Starts as an empty map and, unlike the other collections, is not touched by the constructor.
	 * It becomes null only if setChildOf(null) is called.
	 */
	public HashMap getChildOf() {
		return childOf;
	}
	
	public void setChildOf(HashMap childOf)	{	
		this.childOf=childOf;	
	}	

	public boolean isTaskNameUpdatable() {
		return taskNameUpdatable;
	}

	public void setTaskNameUpdatable(boolean taskNameUpdatable) {
		this.taskNameUpdatable = taskNameUpdatable;
	}

	public boolean isTaskNotRemovable() {
		return taskNotRemovable;
	}

	public void setTaskNotRemovable(boolean taskNotRemovable) {
		this.taskNotRemovable = taskNotRemovable;
	}

	public boolean isEventHandler() {
		return isEventHandler;
	}

	public void setEventHandler(boolean isEventHandler) {
		this.isEventHandler = isEventHandler;
	}

	public boolean isTaskInstancePresent() {
		return isTaskInstancePresent;
	}

	public void setTaskInstancePresent(boolean isTaskInstancePresent) {
		this.isTaskInstancePresent = isTaskInstancePresent;
	}
}
