package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicateQueueException;
import Thor.API.Exceptions.tcExistingAdministratorException;
import Thor.API.Exceptions.tcExistingMemberException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidParentException;
import Thor.API.Exceptions.tcInvalidPermissionsException;
import Thor.API.Exceptions.tcNotExistingAdministratorException;
import Thor.API.Exceptions.tcNotExistingMemberException;
import Thor.API.Exceptions.tcQueueNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import java.util.Map;

/**
  * Remote interface for queue operations.
  */

public interface tcQueueOperations extends javax.ejb.EJBObject {
    /**
     * Searches Queue for criteria and returns a result set of queues that match.
     * <br>If the criteria is blank a full list of queues for the organization are returned.
     * <br>The result set returned for this queue has the following columns:
     * <br>Key
     * <br>Queue Name (Default)
     * <br>Description
     * <br>Create User
     * <br>Create Timestamp
     * <br>Update User
     * <br>Update Timestamp
     * <br>Parent Key
     * <br>
     *
     * @param criteria Criteria Map
     * @return  tcResultSet
     * @throws tcAPIException
     * @throws java.rmi.RemoteException
     */
    public tcResultSet findQueues(Map criteria) throws  tcAPIException, java.rmi.RemoteException;

    /**
     * Returns a result set of Members within a queue.
     * <br>The result set returned for this queue has the following columns:
     * <br> Member Queue Key
     * <br> Queue
     *
     * @param queueKey Queue Key
     * @return    tcResultSet
     * @throws tcAPIException
     * @throws tcQueueNotFoundException
     * @throws java.rmi.RemoteException
     */
    public tcResultSet getMembers(long queueKey) throws  tcAPIException, tcQueueNotFoundException, java.rmi.RemoteException;

    /**
     * Returns a result set of Child queue for a queue.
     *
     * @param queueKey Queue key
     * @return    tcResultSet
     * @throws tcAPIException
     * @throws tcQueueNotFoundException
     * @throws java.rmi.RemoteException
     */
    public tcResultSet getChildQueues(long queueKey) throws  tcAPIException, tcQueueNotFoundException, java.rmi.RemoteException;

    /**
     * Returns a result set of Administrators for a queue.
     * <br>The result set returned for this queue has the following columns:
     * <br> Administrator Queue Key
     * <br> Queue
     *
     * @param queueKey Queue key
     * @return    tcResultSet
     * @throws tcAPIException
     * @throws tcQueueNotFoundException
     * @throws java.rmi.RemoteException
     */
    public tcResultSet getAdministrators(long queueKey) throws tcAPIException, tcQueueNotFoundException, java.rmi.RemoteException;

    /**
     * Returns a result set of queues that a group either administers or has membership to.
     * <br>The result set returned for this queue has the following columns:
     * <br> Queue Name
     * <br> Queue Key
     *
     *
     * @param groupKey Group Key
     * @param write it is either ADMIN o WORKFLOW
     * @param delete {@link Thor.API.Operations.tcGroupMembershipOperationsIntf#QUE_ADMIN} or {@link Thor.API.Operations.tcGroupMembershipOperationsIntf#QUE_WORKFLOW}
     * @return   tcResultSet
     * @throws tcAPIException
     * @throws tcGroupNotFoundException
     * @throws tcInvalidPermissionsException
     * @throws java.rmi.RemoteException
     */
    public tcResultSet getQueuesForGroup(long groupKey, String write, String delete) throws  tcAPIException, tcGroupNotFoundException, tcInvalidPermissionsException, java.rmi.RemoteException;

    /**
     * Returns a result set of queues that a member user either administers or has membership to.
     * The result set returned for this queue has the following columns:
     * <br>Queue Name
     * <br>Queue Key
     *
     * @param userKey Member User key
     * @param write it is either ADMIN o WORKFLOW
     * @param delete {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_MEMBER} or {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_ADMIN}
     * @return    tcResultSet
     * @throws tcAPIException
     * @throws tcUserNotFoundException
     * @throws tcInvalidPermissionsException
     * @throws java.rmi.RemoteException
     */
    public tcResultSet getQueuesForMemberUser(long userKey, String write, String delete)  throws tcAPIException, tcUserNotFoundException, tcInvalidPermissionsException, java.rmi.RemoteException;

    /**
     * Returns a result set of member users within a queue.
     * <br>The result set returned for this queue has the following columns:
     * <br> User Id
     * <br> Login
     * <br> First Name
     * <br> Last Name
     *
     * @param queueKey Queue Key
     * @return    tcResultSet
     * @throws tcAPIException
     * @throws tcQueueNotFoundException
     * @throws java.rmi.RemoteException
     */
    public tcResultSet getMemberUsersForQueue(long queueKey) throws tcAPIException, tcQueueNotFoundException, java.rmi.RemoteException;

    /**
     * Creates an Queue with the name, description, and parent specified in the input parameters.
     *
     * @param name Queue Name
     * @param description Description
     * @param parentQueueKey Parent Key
     * @return    long Queue Key
     * @throws tcAPIException
     * @throws tcInvalidParentException
     * @throws tcDuplicateQueueException
     * @throws java.rmi.RemoteException
     */
    public long createQueue(String name, String description, long parentQueueKey) throws tcAPIException, tcInvalidParentException, tcDuplicateQueueException, java.rmi.RemoteException;

    /**
     * Modifies attributes for a queue.
     *
     * @param queueKey Queue Key
     * @param attributesToModify Attributes To Modify
     * @throws tcAPIException
     * @throws tcInvalidAttributeException
     * @throws java.rmi.RemoteException
     */
    public void editQueue(long queueKey, Map attributesToModify) throws tcAPIException, tcInvalidAttributeException, java.rmi.RemoteException;

    /**
     * Adds a new member queue to a queue.
     *
     * @param queueKey Queue Key
     * @param groupKey Member Queue Key
     * @param write {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_MEM_ACCESS_DENIED} or {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_MEM_ACCESS_GRANTED}
     * @param delete {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_MEM_ACCESS_DENIED} or {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_MEM_ACCESS_GRANTED}
     * @throws tcAPIException
     * @throws tcExistingMemberException
     * @throws java.rmi.RemoteException
     */
    public void addMember(long queueKey, long groupKey, boolean write, boolean delete)  throws tcAPIException, tcExistingMemberException, java.rmi.RemoteException;

    /**
     * Modifies Self Add and Self Update flag for a member queue to a queue.
     *
     * @param queueKey Queue Key
     * @param groupKey Member Queue Key
     * @param write {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_MEM_ACCESS_DENIED} or {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_MEM_ACCESS_GRANTED}
     * @param delete {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_MEM_ACCESS_DENIED} or  {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_MEM_ACCESS_GRANTED}
     * @throws tcAPIException
     * @throws tcNotExistingMemberException
     * @throws java.rmi.RemoteException
     */
    public void updateMember(long queueKey, long groupKey, boolean write, boolean delete) throws tcAPIException, tcNotExistingMemberException, java.rmi.RemoteException;

    /**
     * Remove a member queue from a queue.
     *
     * @param queueKey Queue Key
     * @param groupKey Member Queue Key
     * @throws tcAPIException
     * @throws tcNotExistingMemberException
     * @throws java.rmi.RemoteException
     */
    public void deleteMember(long queueKey, long groupKey) throws tcAPIException, tcNotExistingMemberException, java.rmi.RemoteException;

    /**
     * Adds a new admin user to a queue.
     *
     * @param queueKey Queue Key
     * @param groupKey Admin Queue Key
     * @param write {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_ADMIN_ACCESS_DENIED} or {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_ADMIN_ACCESS_GRANTED}
     * @param delete {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_ADMIN_ACCESS_DENIED} or {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_ADMIN_ACCESS_GRANTED}
     * @throws tcAPIException
     * @throws tcExistingAdministratorException
     * @throws java.rmi.RemoteException
     */
    public void addAdministrator(long queueKey, long groupKey, boolean write, boolean delete) throws tcAPIException, tcExistingAdministratorException, java.rmi.RemoteException;

    /**
     * Allows a user to modify the Self Add and Self Update flag for an admin user in queue.
     *
     * @param queueKey Queue Key
     * @param groupKey Admin User Key
     * @param write {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_ADMIN_ACCESS_DENIED} or {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_ADMIN_ACCESS_GRANTED}
     * @param delete {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_ADMIN_ACCESS_DENIED} or  {@link Thor.API.Operations.tcUserGroupMembershipOperationsIntf#QUE_ADMIN_ACCESS_GRANTED}
     * @throws tcAPIException
     * @throws tcNotExistingAdministratorException
     * @throws java.rmi.RemoteException
     */
    public void updateAdministrator(long queueKey, long groupKey, boolean write, boolean delete) throws tcAPIException, tcNotExistingAdministratorException, java.rmi.RemoteException;

    /**
     * Removes an admin user from a queue.
     *
     * @param queueKey Queue Key
     * @param groupKey Admin User Key
     * @throws tcAPIException
     * @throws tcNotExistingAdministratorException
     * @throws java.rmi.RemoteException
     */
    public void deleteAdministrator(long queueKey, long groupKey) throws tcAPIException, tcNotExistingAdministratorException, java.rmi.RemoteException;

    /**
     * Unlike the other methods here, this one declares no not-found exception. Its
     * attributesToSearchFor map works as search criteria in the same way as the criteria map in
     * findQueues.
     */
    public tcResultSet getRootQueues(Map attributesToSearchFor) throws tcAPIException, java.rmi.RemoteException;
}
