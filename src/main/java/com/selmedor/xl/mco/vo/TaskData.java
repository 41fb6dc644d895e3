/*
 * Carries one task definition as a serializable bean: string and flag fields plus two raw
 * collections, a map and a set, each read and replaced through getter/setter pairs with no checks,
 * parsing or copying in between. Nothing here ties the fields to each other, so any consistency
 * between them is up to callers.
 */
package com.selmedor.xl.mco.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;

public class TaskData implements Serializable{

	private String TaskName;
	private String TaskDesc;
	/**
	 * Retry count and period are kept as strings exactly as set, with no parsing here, so a
	 * non-numeric value only fails where some caller converts it.
	 */
	private String taskRetryCnt;
	private String taskRetryPeriod;
	private String oldTaskName;
	private String taskEffect;
	/**
	 * All the flags stay false until their setter is called.
	 */
	private boolean completeOnRecovery;
	private boolean requiredComplete;
	private boolean allowMultiple;
	private boolean  cancelWhilePending;
	private boolean manualInsertNotAllowed;
	/**
	 * Both collections start empty rather than null and are raw types, so any key, value or
	 * element type is accepted without compile-time checks.
	 */
	private HashMap taskToObjectMapping = new  HashMap();
	private HashSet dependsOn = new HashSet();
	
	
	public String getTaskDesc() {
		return TaskDesc;
	}
	public void setTaskDesc(String taskDesc) {
		TaskDesc = taskDesc;
	}
	public String getTaskName() {
		return TaskName;
	}
	public void setTaskName(String taskName) {
		TaskName = taskName;
	}
	public String getTaskRetryCnt() {
		return taskRetryCnt;
	}
	public void setTaskRetryCnt(String taskRetryCnt) {
		this.taskRetryCnt = taskRetryCnt;
	}
	public String getTaskRetryPeriod() {
		return taskRetryPeriod;
	}
	public void setTaskRetryPeriod(String taskRetryPeriod) {
		this.taskRetryPeriod = taskRetryPeriod;
	}
	public String getOldTaskName() {
		return oldTaskName;
	}
	public void setOldTaskName(String oldTaskName) {
		this.oldTaskName = oldTaskName;
	}
	public boolean isCancelWhilePending() {
		return cancelWhilePending;
	}
	public void setCancelWhilePending(boolean cancelWhilePending) {
		this.cancelWhilePending = cancelWhilePending;
	}
	public boolean isCompleteOnRecovery() {
		return completeOnRecovery;
	}
	public void setCompleteOnRecovery(boolean completeOnRecovery) {
		this.completeOnRecovery = completeOnRecovery;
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
	public boolean isAllowMultiple() {
		return this.allowMultiple;
	}
	public void setAllowMultiple(boolean allowMultiple) {
		this.allowMultiple = allowMultiple;
	}
	/**
	 * Returns the live map, so a caller that adds or removes entries changes this object's state
	 * directly.
	 */
	public HashMap getTaskToObjectMapping() {
		return taskToObjectMapping;
	}
	/**
	 * Replaces the reference outright; passing null makes the getter return null afterwards
	 * instead of an empty map, and the same holds for setDependsOn.
	 */
	public void setTaskToObjectMapping(HashMap taskToObjectMapping) {
		this.taskToObjectMapping = taskToObjectMapping;
	}
	public String getTaskEffect() {
		return taskEffect;
	}
	public void setTaskEffect(String taskEffect) {
		this.taskEffect = taskEffect;
	}
	public HashSet getDependsOn() {
		return dependsOn;
	}
	public void setDependsOn(HashSet dependsOn) {
		this.dependsOn = dependsOn;
	}

	
	
	
}
