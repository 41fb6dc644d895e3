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
 * The Local interface for Business method for tcQueueOperations operations
 */

public interface tcQueueOperationsLocal extends javax.ejb.EJBLocalObject {

    /**
     * Searches Queue for criteria and returns a result set of queues that match.
     *<br> If the criteria is blank a full list of queues for the organization are returned.
     *<br>The result set returned for this queue has the following columns:
     *<br>Key
     * Queue Name (Default)
     * Description
     * Create User
     * Create Timestamp
     * Update User
     * Update Timestamp
     * Parent Key
     *
     * @param criteria Criteria Map
     * @return  tcResultSet
     * @throws tcAPIException Thrown when the underlying root cause is a Runtime exception.
     */
    public tcResultSet findQueues(Map criteria) throws tcAPIException;

    /**
     * Returns a result set of Members within a queue.
     * <br>The result set returned for this queue has the following columns:
     *   Member Queue Key
     *   Queue
     * @param queueKey Queue Key
     * @return  tcResultSet
     * @throws tcAPIException Thrown when the underlying root cause is a Runtime exception.
     * @throws tcQueueNotFoundException Thrown when the passed in queue name can't be found
     *              in the organization. If the queue is multi organization, make sure the queue
     *              is in the same organization. Or check the scoping of the entity. Make sure the
     *              right organization is passed.
     */
    public tcResultSet getMembers(long queueKey) throws tcAPIException, tcQueueNotFoundException;

    /**
     * Returns a result set of Child queue for a queue.
     * @param queueKey Queue Key
     * @return  tcResultSet
     * @throws tcAPIException Thrown when the underlying root cause is a Runtime exception.
     * @throws tcQueueNotFoundException Thrown when the passed in queue name can't be found
     *              in the organization. If the queue is multi organization, make sure the queue
     *              is in the same organization. Or check the scoping of the entity. Make sure the
     *              right organization is passed.
     */
    public tcResultSet getChildQueues(long queueKey) throws tcAPIException, tcQueueNotFoundException;

    /**
     * Returns a result set of Administrators for a queue.
     *<br> The result set returned for this queue has the following columns:
     * <br>Administrator Queue Key
     * <br>Queue
     * @param queueKey Queue Key
     * @return  tcResultSet
     * @throws tcAPIException Thrown when the underlying root cause is a Runtime exception.
     * @throws tcQueueNotFoundException Thrown when the passed in queue name can't be found
     *              in the organization. If the queue is multi organization, make sure the queue
     *              is in the same organization. Or check the scoping of the entity. Make sure the
     *              right organization is passed.
     */
    public tcResultSet getAdministrators(long queueKey) throws tcAPIException, tcQueueNotFoundException;

    /**
     * Returns a result set of queues of which the group is a direct member.
     * <br>The result set returned for this queue has the following columns:
     * <br>Queue Name
     * <br>Queue Key
     * @param groupKey Group Key
     * @param write "Y" or "N" to keep only queues where the group's write permission is 1 or 0;
     *        blank for no filter
     * @param delete "Y" or "N" to keep only queues where the group's delete permission is 1 or 0;
     *        blank for no filter
     * @return   tcResultSet
     * @throws tcAPIException Thrown when the underlying root cause is a Runtime exception.
     * @throws tcGroupNotFoundException Thrown whenever a group is passed in that is not found.
     *           Valid group, or multi-organization scoping, must be specified.
     * @throws tcInvalidPermissionsException Thrown when the group <i>permission</i> is an invalid value
     */
    public tcResultSet getQueuesForGroup(long groupKey, String write, String delete) throws tcAPIException, tcGroupNotFoundException, tcInvalidPermissionsException;

    /**
     * Returns a result set of queues of which the user is a member through its groups and their parent groups.
     * <br>The result set returned for this queue has the following columns:
     * <br>Queue Name
     * <br>Queue Key
     * @param userKey
     * @param write "Y" or "N" to keep only queues where the user's groups have write permission or
     *        not; blank for no filter
     * @param delete "Y" or "N" to keep only queues where the user's groups have delete permission
     *        or not; blank for no filter
     * @return    tcResultSet
     * @throws tcAPIException Thrown when the underlying root cause is a Runtime exception.
     * @throws tcUserNotFoundException Thrown when the input user key can't be associated with
     *              a user in the current organization. This exception is not generic for a specified username.
     *              It is specific to the current organization.
     * @throws tcInvalidPermissionsException Thrown when the group <i>permission</i> is an invalid value
     */
    public tcResultSet getQueuesForMemberUser(long userKey, String write, String delete)  throws tcAPIException, tcUserNotFoundException, tcInvalidPermissionsException;

    /**
     * Returns a result set of member users within a queue.
     * <br>The result set returned for this queue has the following columns:
     *<br>User Id
     *<br>Login
     *<br>First Name
     * <br>Last Name
     * @param queueKey Queue Key
     * @return    tcResultSet
     * @throws tcAPIException Thrown when the underlying root cause is a Runtime exception.
     * @throws tcQueueNotFoundException Thrown when the passed in queue name can't be found
     *              in the organization. If the queue is multi organization, make sure the queue
     *              is in the same organization. Or check the scoping of the entity. Make sure the
     *              right organization is passed.
     */
    public tcResultSet getMemberUsersForQueue(long queueKey) throws tcAPIException, tcQueueNotFoundException;

    /**
     * Creates an Queue with the name, description, and parent specified in the input parameters.
     * @param name Queue Name
     * @param description Description
     * @param parentQueueKey Parent Key
     * @return    long Queue Key
     * @throws tcAPIException Thrown when the underlying root cause is a Runtime exception.
     * @throws tcInvalidParentException Thrown whenever the method is passed an entity i.e. User,
     *           Group, Queue, and the entity can't be found in the organization. If the
     *           entity is multi-organization, make sure the user, group, and queue is in the same
     *           organization. Or make sure the right organization is passed in.
     * @throws tcDuplicateQueueException Thrown whenever a duplicate queue is passed in to create.
     *           The queue name should be unique for the queue.
     */
    public long createQueue(String name, String description, long parentQueueKey) throws tcAPIException, tcInvalidParentException, tcDuplicateQueueException;

    /**
     * Modifies attributes for a queue.
     * @param queueKey Queue Key
     * @param attributesToModify Attributes To Modify
     * @throws tcAPIException Thrown when the underlying root cause is a Runtime exception.
     * @throws tcInvalidAttributeException Thrown whenever an invalid attribute is used for the
     *           API, or a valid attribute value is not passed to an API. Please check the API for the valid
     *           attributes and values.
     */
    public void editQueue(long queueKey, Map attributesToModify) throws tcAPIException, tcInvalidAttributeException;

    /**
     * Adds a new member group to a queue.
     * @param queueKey Queue Key
     * @param groupKey Member Group Key
     * @param write whether the member group has write permission on the queue
     * @param delete whether the member group has delete permission on the queue
     * @throws tcAPIException Thrown when the underlying root cause is a Runtime exception.
     * @throws tcExistingMemberException Thrown when trying to add an existing member to a queue,
     *            group, or user.
     */
    public void addMember(long queueKey, long groupKey, boolean write, boolean delete)  throws tcAPIException, tcExistingMemberException;

    /**
     * Modifies the write and delete permissions of a member group of a queue.
     * @param queueKey Queue Key
     * @param groupKey Member Group Key
     * @param write whether the member group has write permission on the queue
     * @param delete whether the member group has delete permission on the queue
     * @throws tcAPIException Thrown when the underlying root cause is a Runtime exception.
     * @throws tcNotExistingMemberException Thrown when trying to update a queue member that doesn't exist
     *          in a queue. Make sure the queue is in the current organization, and the user is a member user
     *          for the queue.
     */
    public void updateMember(long queueKey, long groupKey, boolean write, boolean delete) throws tcAPIException, tcNotExistingMemberException;

    /**
     * Remove a member group from a queue.
     * @param queueKey Queue Key
     * @param groupKey Member Group Key
     * @throws tcAPIException Thrown when the underlying root cause is a Runtime exception.
     * @throws tcNotExistingMemberException Thrown when the input queue does not have the passed in
     *          member queue.
     */
    public void deleteMember(long queueKey, long groupKey) throws tcAPIException, tcNotExistingMemberException;

    /**
     * Adds a new administrative group to a queue.
     * @param queueKey Queue Key
     * @param groupKey Administrative Group Key
     * @param write whether the administrative group has write permission on the queue
     * @param delete whether the administrative group has delete permission on the queue
     * @throws tcAPIException Thrown when the underlying root cause is a Runtime exception.
     * @throws tcExistingAdministratorException Thrown when trying to add an existing administrator to a queue.
     */
    public void addAdministrator(long queueKey, long groupKey, boolean write, boolean delete) throws tcAPIException, tcExistingAdministratorException;

    /**
     * Modifies the write and delete permissions of an administrative group of a queue.
     * @param queueKey Queue Key
     * @param groupKey Administrative Group Key
     * @param write whether the administrative group has write permission on the queue
     * @param delete whether the administrative group has delete permission on the queue
     * @throws tcAPIException Thrown when the underlying root cause is a Runtime exception.
     * @throws tcNotExistingAdministratorException Thrown when trying to update a queue admin that doesn't exist
     *          in a queue. Make sure the queue is in the current organization, and the user is a member user
     *          for the queue.
     */
    public void updateAdministrator(long queueKey, long groupKey, boolean write, boolean delete) throws tcAPIException, tcNotExistingAdministratorException;

    /**
     * Removes an administrative group from a queue.
     * @param queueKey Queue Key
     * @param groupKey Administrative Group Key
     * @throws tcAPIException Thrown when the underlying root cause is a Runtime exception.
     * @throws tcNotExistingAdministratorException Thrown when the input queue does not have the admin user
     *          that is being removed.
     */
    public void deleteAdministrator(long queueKey, long groupKey) throws tcAPIException, tcNotExistingAdministratorException;

    /**
     * This is the local version of the remote getRootQueues. It declares only tcAPIException and
     * never throws RemoteException, because calls stay inside the same JVM.
     */
    public tcResultSet getRootQueues(Map attributesToSearchFor) throws tcAPIException;
}
