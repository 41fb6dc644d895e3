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
     * Returns a result set of queues of which the group is a direct member.
     * <br>The result set returned for this queue has the following columns:
     * <br> Queue Name
     * <br> Queue Key
     *
     *
     * @param groupKey Group Key
     * @param write "Y" or "N" to keep only queues where the group's write permission is 1 or 0;
     *        blank for no filter
     * @param delete "Y" or "N" to keep only queues where the group's delete permission is 1 or 0;
     *        blank for no filter
     * @return   tcResultSet
     * @throws tcAPIException
     * @throws tcGroupNotFoundException
     * @throws tcInvalidPermissionsException
     * @throws java.rmi.RemoteException
     */
    public tcResultSet getQueuesForGroup(long groupKey, String write, String delete) throws  tcAPIException, tcGroupNotFoundException, tcInvalidPermissionsException, java.rmi.RemoteException;

    /**
     * Returns a result set of queues of which the user is a member through its groups and their parent groups.
     * The result set returned for this queue has the following columns:
     * <br>Queue Name
     * <br>Queue Key
     *
     * @param userKey Member User key
     * @param write "Y" or "N" to keep only queues where the user's groups have write permission or
     *        not; blank for no filter
     * @param delete "Y" or "N" to keep only queues where the user's groups have delete permission
     *        or not; blank for no filter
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
     * Adds a new member group to a queue.
     *
     * @param queueKey Queue Key
     * @param groupKey Member Group Key
     * @param write whether the member group has write permission on the queue
     * @param delete whether the member group has delete permission on the queue
     * @throws tcAPIException
     * @throws tcExistingMemberException
     * @throws java.rmi.RemoteException
     */
    public void addMember(long queueKey, long groupKey, boolean write, boolean delete)  throws tcAPIException, tcExistingMemberException, java.rmi.RemoteException;

    /**
     * Modifies the write and delete permissions of a member group of a queue.
     *
     * @param queueKey Queue Key
     * @param groupKey Member Group Key
     * @param write whether the member group has write permission on the queue
     * @param delete whether the member group has delete permission on the queue
     * @throws tcAPIException
     * @throws tcNotExistingMemberException
     * @throws java.rmi.RemoteException
     */
    public void updateMember(long queueKey, long groupKey, boolean write, boolean delete) throws tcAPIException, tcNotExistingMemberException, java.rmi.RemoteException;

    /**
     * Remove a member group from a queue.
     *
     * @param queueKey Queue Key
     * @param groupKey Member Group Key
     * @throws tcAPIException
     * @throws tcNotExistingMemberException
     * @throws java.rmi.RemoteException
     */
    public void deleteMember(long queueKey, long groupKey) throws tcAPIException, tcNotExistingMemberException, java.rmi.RemoteException;

    /**
     * Adds a new administrative group to a queue.
     *
     * @param queueKey Queue Key
     * @param groupKey Administrative Group Key
     * @param write whether the administrative group has write permission on the queue
     * @param delete whether the administrative group has delete permission on the queue
     * @throws tcAPIException
     * @throws tcExistingAdministratorException
     * @throws java.rmi.RemoteException
     */
    public void addAdministrator(long queueKey, long groupKey, boolean write, boolean delete) throws tcAPIException, tcExistingAdministratorException, java.rmi.RemoteException;

    /**
     * Modifies the write and delete permissions of an administrative group of a queue.
     *
     * @param queueKey Queue Key
     * @param groupKey Administrative Group Key
     * @param write whether the administrative group has write permission on the queue
     * @param delete whether the administrative group has delete permission on the queue
     * @throws tcAPIException
     * @throws tcNotExistingAdministratorException
     * @throws java.rmi.RemoteException
     */
    public void updateAdministrator(long queueKey, long groupKey, boolean write, boolean delete) throws tcAPIException, tcNotExistingAdministratorException, java.rmi.RemoteException;

    /**
     * Removes an administrative group from a queue.
     *
     * @param queueKey Queue Key
     * @param groupKey Administrative Group Key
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
