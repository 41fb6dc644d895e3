/*
 * Represents one running instance of a workflow task. It holds names and keys, the adapter, the
 * chosen response, the status, dates, the assigned user or group, and lists of waited-for, undo,
 * recovery and response tasks. The task lists are ArrayLists, so they keep insertion order and
 * duplicates. Assignments reuse the Integer-keyed map scheme of the task definition. Undo and
 * recovery lists can be filled by copying a String array or by taking over a caller's ArrayList.
 */
package com.selmedor.xl.vo.workflow;

import com.selmedor.xl.vo.Group;
import com.selmedor.xl.vo.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TaskInstance implements java.io.Serializable {
	private String name;
	private String key;
	private String definitionKey;
	private String description;
	private String taskAdapter;
	private String taskAdapterKey;
	/**
	 * Starts empty, unlike responseTasks, which stays null until setResponseTasks is called.
	 */
	private ArrayList waitedFor = new ArrayList();
	private String response;
    /**
     * Appending the same undo or recovery task twice keeps both entries, because these are lists
     * and not sets.
     */
    private ArrayList undoTasks = new ArrayList();
    private ArrayList recoveryTasks = new ArrayList();
    private ArrayList responseTasks;
    private String status;
    private Date liveDate;
    private Date completionDate;
    private User assignedToUser;
    private Group assignedToGroup;
    private String assignmentType;
    private HashMap taskAssignments = new HashMap();
	
	
	public TaskInstance() {
		super();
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

	
	public String getTaskAdapter() {
		return taskAdapter;
	}

	public void setTaskAdapter(String taskAdapter) {
		this.taskAdapter = taskAdapter;
	}


	/**
	 * Keys on a boxed Integer, so a missing index returns null, and setTaskAssignment on an
	 * existing index overwrites it.
	 */
	public TaskAssignment getTaskAssignment(int index) {
		Integer assignmentIndex=null;
		assignmentIndex = new Integer(index);
		return (TaskAssignment)this.taskAssignments.get(assignmentIndex);
	}
	
	public HashMap getTaskAssignments() {
		return taskAssignments;
	}
	
	public void setTaskAssignments(HashMap taskAssignments) {
		this.taskAssignments = taskAssignments;
	}
	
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
	 * Copies the list into an array in list order. If a list given to setUndoTasks(ArrayList)
	 * holds anything other than Strings, this throws ArrayStoreException.
	 */
	public String[] getUndoTasks() {
		return (String[])undoTasks.toArray(new String[0]);
	}
	
	/**
	 * Copies the array into the existing list after clearing it, keeping order and duplicates. The
	 * ArrayList overload below instead shares the caller's list. A bare null literal matches both
	 * overloads, so such a call needs a cast to compile.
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

	public String[] getRecoveryTasks() {
		return (String[])recoveryTasks.toArray(new String[0]);
	}

	/**
	 * Clears and then copies, like setUndoTasks(String[]). A null array throws
	 * NullPointerException after the clear, leaving the list empty.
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

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTaskAdapterKey() {
		return taskAdapterKey;
	}

	public void setTaskAdapterKey(String taskAdapterKey) {
		this.taskAdapterKey = taskAdapterKey;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList getWaitedFor() {
		return waitedFor;
	}

	public void setWaitedFor(ArrayList waitedFor) {
		this.waitedFor = waitedFor;
	}

	/**
	 * Stores the caller's list itself, so later setRecoveryTask calls append to that same list and
	 * the caller sees them. A null list makes those later calls throw NullPointerException.
	 */
	public void setRecoveryTasks(ArrayList recoveryTasks) {
		this.recoveryTasks = recoveryTasks;
	}

	/**
	 * Shares the caller's list just as the recovery overload does. Later setUndoTask calls and
	 * setUndoTasks(String[]) calls change the caller's list.
	 */
	public void setUndoTasks(ArrayList undoTasks) {
		this.undoTasks = undoTasks;
	}

	public ArrayList getResponseTasks() {
		return responseTasks;
	}

	
	public void setResponseTasks(ArrayList responseTasks) {
		this.responseTasks = responseTasks;
	}

}
