/*
 * Declares the queue administration contract. Lookups return tcResultSet rows for matching queues,
 * root and child queues, member groups, administrators and member users. Mutations create and edit
 * queues and add, update or remove member and administrator groups with write and delete flags.
 * Each membership change declares an exception for the wrong prior state: an existing-member or
 * existing-administrator exception on add, and a not-existing one on update and delete.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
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
 * The <code>tcQueueOperationsIntf</code>
 *  interface is used to represent the Queue Operations Interface.  It defines
 *   queue administration methods implemented by <code>tcQueueOperationsClient</code>.
 */
public abstract interface tcQueueOperationsIntf
  extends tcUtilityOperationsIntf
{
  /**
   * queueData is a raw Map of search values; getRootQueues takes the same kind of Map.
   */
  public abstract tcResultSet findQueues(Map queueData)
    throws tcAPIException, tcAPIException;

  public abstract tcResultSet getMembers(long queueKey)
    throws tcAPIException, tcQueueNotFoundException, tcAPIException;

  public abstract tcResultSet getChildQueues(long queueKey)
    throws tcAPIException, tcQueueNotFoundException, tcAPIException;

  public abstract tcResultSet getAdministrators(long queueKey)
    throws tcAPIException, tcQueueNotFoundException, tcAPIException;

  /**
   * write and delete ("Y", "N" or blank) filter on the queue permissions; any other value raises
   * tcInvalidPermissionsException.
   */
  public abstract tcResultSet getQueuesForGroup(long groupKey, String write, String delete)
    throws tcAPIException, tcGroupNotFoundException, tcInvalidPermissionsException, tcAPIException;

  /**
   * Takes the same write and delete strings as getQueuesForGroup but is keyed by user, with
   * tcUserNotFoundException in place of tcGroupNotFoundException.
   */
  public abstract tcResultSet getQueuesForMemberUser(long userKey, String write, String delete)
    throws tcAPIException, tcUserNotFoundException, tcInvalidPermissionsException, tcAPIException;

  public abstract tcResultSet getMemberUsersForQueue(long queueKey)
    throws tcAPIException, tcQueueNotFoundException, tcAPIException;

  /**
   * Returns a long and declares separate exceptions for a bad parentQueueKey and for a duplicate
   * queue.
   */
  public abstract long createQueue(String name, String description, long parentQueueKey)
    throws tcAPIException, tcInvalidParentException, tcDuplicateQueueException, tcAPIException;

  /**
   * queueData is a raw Map; tcInvalidAttributeException is declared for entries the implementation
   * rejects.
   */
  public abstract void editQueue(long queueKey, Map queueData)
    throws tcAPIException, tcInvalidAttributeException, tcAPIException;

  /**
   * Adding a group that is already a member raises tcExistingMemberException; to change the rights
   * of an existing member, use updateMember.
   */
  public abstract void addMember(long queueKey, long groupKey, boolean write, boolean delete)
    throws tcAPIException, tcExistingMemberException, tcAPIException;

  /**
   * Changes the rights of a group that is already a member; a group that is not raises
   * tcNotExistingMemberException.
   */
  public abstract void updateMember(long queueKey, long groupKey, boolean write, boolean delete)
    throws tcAPIException, tcNotExistingMemberException, tcAPIException;

  public abstract void deleteMember(long queueKey, long groupKey)
    throws tcAPIException, tcNotExistingMemberException, tcAPIException;

  /**
   * Mirrors addMember for administrative groups, with tcExistingAdministratorException for a group
   * already present; use updateAdministrator to change its rights.
   */
  public abstract void addAdministrator(long queueKey, long groupKey, boolean write, boolean delete)
    throws tcAPIException, tcExistingAdministratorException, tcAPIException;

  public abstract void updateAdministrator(long queueKey, long groupKey, boolean write, boolean delete)
    throws tcAPIException, tcNotExistingAdministratorException, tcAPIException;

  public abstract void deleteAdministrator(long queueKey, long groupKey)
    throws tcAPIException, tcNotExistingAdministratorException, tcAPIException;

  /**
   * criteria is a Map like the one findQueues takes, but the result is limited to root queues.
   */
  public abstract tcResultSet getRootQueues(Map criteria)
    throws tcAPIException, tcAPIException;
}
