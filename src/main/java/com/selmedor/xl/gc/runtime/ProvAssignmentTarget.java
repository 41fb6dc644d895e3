package com.selmedor.xl.gc.runtime;

import com.selmedor.xl.gc.exception.AssignmentException;
import com.selmedor.xl.gc.vo.runtime.AssignmentTarget;

import java.util.Hashtable;

/**
 * AssignmentTarget giving access to the attributes of the task assignee
 *  
 */

public class ProvAssignmentTarget implements AssignmentTarget {

	private String userAssignment;
	private String groupAssignment;
	private String assignmentType;
	private Hashtable assignmentUserData;
	private Hashtable assignmenGrptData;
	
	/**
	 * Constructor for a ProvAssignmentTarget
	 * 
	 * @param userAssignment - the user the task is assigned to
	 * @param groupAssignment - the group the task is assigned to
	 * @param assignmentType - the type of assignment
	 * @param usrData - the attributes of the assigned user
	 * @param grpData - the attributes of the assigned group
	 */
	public ProvAssignmentTarget(String userAssignment, String groupAssignment, String assignmentType, Hashtable usrData, Hashtable grpData) {
		this.userAssignment = userAssignment;
		this.groupAssignment = groupAssignment;
		this.assignmentType = assignmentType;
		this.assignmentUserData = usrData;
		this.assignmenGrptData = grpData;

	}

	/**
	 * Method that gets an attribute of the assigned user
	 */
	@Override
	public Object getAssigneeUserAttribute(String attributeName) throws AssignmentException {
		Object value;
		// The catch below also rewraps the AssignmentExceptions thrown here, so callers get one
		// with the same message and the first as its cause. A null map or attribute name is
		// wrapped the same way.
		try {
			// The empty-string test comes first and is null-safe; either an empty or a null user
			// means no user assignee.
			if("".equals(userAssignment) || userAssignment == null) {
				throw new AssignmentException("Could not fetch user attribute. Task is not assigned to a user");
			}
			else if(assignmentUserData.isEmpty()) {
		        throw new AssignmentException("Could not fetch user attribute for user with ID : "+ userAssignment);
			}
			// An attribute missing from the map yields null rather than an error.
			value = assignmentUserData.get(attributeName);
		} catch (Exception e) {
	        throw new AssignmentException(e.getMessage(),e);
		}
		return value;
	}

	@Override
	public Object getAssigneeGroupAttribute(String attributeName) throws AssignmentException {
		Object value;
		try {
			// Same checks and wrapping as for the user, against the group name and group attribute
			// map.
			if("".equals(groupAssignment) || groupAssignment == null) {
				throw new AssignmentException("Could not fetch Group attribute. Task is not assigned to a Group");
			}
			else if(assignmenGrptData.isEmpty()) {
		        throw new AssignmentException("Could not fetch group attribute for group with name : "+ groupAssignment);
			}
			value = assignmenGrptData.get(attributeName);
		} catch (Exception e) {
	        throw new AssignmentException(e.getMessage(),e);
		}
		return value;
	}
	
	/**
	 * 
	 * Returns the type of assignment target
	 */
	public String getAssignmentType() {
		return assignmentType;
		
	}

}
