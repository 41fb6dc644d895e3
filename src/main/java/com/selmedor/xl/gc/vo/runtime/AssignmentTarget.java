package com.selmedor.xl.gc.vo.runtime;

import com.selmedor.xl.gc.exception.AssignmentException;

/**
 * Provides a common interface for retrieving User and Group information from
 * different Assignee sources
 */
public interface AssignmentTarget {

    /**
     * Retrieves assignee User's attribute by attribute name
     *
     * @param attributeName Name of assignee User's attribute
     * @return Attribute by name attributeName
     * @throws com.selmedor.xl.gc.exception.AssignmentException
     *          when impossible to retrieve assignment attribute by name
     */
    Object getAssigneeUserAttribute(String attributeName) throws AssignmentException;

    /**
     * Retrieves assignee Group's attribute by attribute name
     *
     * @param attributeName Name of assignee Group's attribute
     * @return  Attribute by name attributeName
     * @throws com.selmedor.xl.gc.exception.AssignmentException
     *          when impossible to retrieve assignment attribute by name
     */
    Object getAssigneeGroupAttribute(String attributeName) throws AssignmentException;

    /**
     * Retrives type of assignment, which can be either assignement by User or assignment by Group
     *
     * @return id of assignment type
     * @throws AssignmentException
     */
    String getAssignmentType() throws AssignmentException;
}
