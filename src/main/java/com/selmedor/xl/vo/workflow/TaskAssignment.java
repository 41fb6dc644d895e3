/*
 * Describes one assignment rule for a workflow task. It holds the rule, target type, assignment
 * adapter, group or user, email template, escalation time and priority. Most targets appear as
 * both a key and a display name, stored as independent fields that this class never cross-checks.
 * The only collection is a set of AdapterMapping objects, which can be replaced as a whole or
 * grown one element at a time.
 */
package com.selmedor.xl.vo.workflow;

import java.util.HashSet;

public class TaskAssignment implements java.io.Serializable{
	private String key;
	private String ruleName;
	private String ruleKey;
	private String targetType;
	private String assignmentAdapterKey;
	private String assignmentAdapter;
	private String adapterStatus;
	private String groupKey;
	private String groupName;
	private String userKey;
	private String userName;
	private String userFullName;
	private String emailTemplateKey;
	private String emailTemplate;
	/**
	 * Defaults to false, so email is off until setSendEmail(true) is called. The email template
	 * fields are held whether or not this flag is set.
	 */
	private boolean sendEmail;
	/**
	 * Escalation time and priority are kept as raw strings. This class does no parsing or range
	 * checking, so any number format rules fall to the code that reads them.
	 */
	private String escalationTime;
	private String priority;
	/**
	 * The constructor assigns a new empty set again, so every new instance starts with an empty,
	 * non-null set.
	 */
	private HashSet assignmentAdapterMappings = new HashSet();
	
	
	/**
	 * Only the mapping set is given a value. Every string field starts null and sendEmail starts
	 * false.
	 */
	public TaskAssignment() {
		assignmentAdapterMappings = new HashSet();
	}
	
	public String getAdapterStatus() {
		return adapterStatus;
	}

	public void setAdapterStatus(String adapterStatus) {
		this.adapterStatus = adapterStatus;
	}

	public String getAssignmentAdapter() {
		return assignmentAdapter;
	}

	public void setAssignmentAdapter(String assignmentAdapter) {
		this.assignmentAdapter = assignmentAdapter;
	}

	public String getEmailTemplate() {
		return emailTemplate;
	}

	public void setEmailTemplate(String emailTemplate) {
		this.emailTemplate = emailTemplate;
	}

	
	public String getEscalationTime() {
		return escalationTime;
	}

	
	public void setEscalationTime(String escalationTime) {
		this.escalationTime = escalationTime;
	}

	
	public String getGroupName() {
		return groupName;
	}

	
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	
	public String getPriority() {
		return priority;
	}

	
	public void setPriority(String priority) {
		this.priority = priority;
	}

	
	public String getRuleName() {
		return ruleName;
	}

	
	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	
	public boolean isSendEmail() {
		return sendEmail;
	}

	
	public void setSendEmail(boolean sendEmail) {
		this.sendEmail = sendEmail;
	}

	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAssignmentAdapterKey() {
		return assignmentAdapterKey;
	}

	public void setAssignmentAdapterKey(String assignmentAdapterKey) {
		this.assignmentAdapterKey = assignmentAdapterKey;
	}

	public String getEmailTemplateKey() {
		return emailTemplateKey;
	}

	public void setEmailTemplateKey(String emailTemplateKey) {
		this.emailTemplateKey = emailTemplateKey;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public String getRuleKey() {
		return ruleKey;
	}

	public void setRuleKey(String ruleKey) {
		this.ruleKey = ruleKey;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	/**
	 * Returns the live set, so additions made through the returned reference change this
	 * assignment directly.
	 */
	public HashSet getAssignmentAdapterMappings() {
		return assignmentAdapterMappings;
	}

	public void setAssignmentAdapterMappings(HashSet assignmentAdapterMappings) {
		this.assignmentAdapterMappings = assignmentAdapterMappings;
	}
	
	/**
	 * Adds one mapping instead of replacing the set. Whether two mappings count as duplicates
	 * depends on AdapterMapping's equals and hashCode.
	 */
	public void setAssignmentAdapterMapping(AdapterMapping assignmentAdapterMapping) {
		assignmentAdapterMappings.add(assignmentAdapterMapping);
	}

}
