/*
 * Forwards each queue administration call either to a remote EJB interface or to a local one,
 * chosen per call by isRemote() from tcBaseUtilityClient. In remote mode each method casts
 * getRemoteInterface() to tcQueueOperations and converts a RemoteException. A nested cause whose
 * string form contains the IllegalInputException class name becomes a new IllegalInputException;
 * anything else becomes a tcAPIException carrying the RemoteException message. In local mode the
 * call goes to getLocalInterface() cast to tcQueueOperationsLocal, and exceptions propagate
 * without being caught. Neither path adds logic of its own, so arguments and results pass through
 * unchanged.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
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

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcQueueOperations;
import com.selmedor.xl.ejb.interfaces.tcQueueOperationsLocal;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

/**
 * The <code>tcQueueOperationsClient</code>
 *  class is used to provide access to methods for administration
 *   of queues.
 */
public class tcQueueOperationsClient extends tcBaseUtilityClient implements tcQueueOperationsIntf

{


  /**
   * @param aDataProvider the data provider
   */
  public tcQueueOperationsClient(tcDataProvider aDataProvider)
  {
    // Builds the client over an existing data provider; the base class gets the same label string
    // as in the Hashtable constructor.
    super(aDataProvider, "User Management API Class");
  }

  /**
   * @param environment the connection environment
   */
  public tcQueueOperationsClient(Hashtable environment)
  {
    // Builds the client from a connection environment table, handed to the base class with the
    // same label.
    super(environment, "User Management API Class");
  }

  public tcResultSet findQueues(Map queueData)
    throws tcAPIException, tcAPIException
  {
    // isRemote() is asked on every call, so each method follows whatever mode the base class
    // reports at that moment.
    if (isRemote()) {
      try
      {
        return ((tcQueueOperations)getRemoteInterface()).findQueues(queueData);
      }
      catch (RemoteException e)
      {
        // e.detail is the wrapped cause of the RemoteException, and the null check guards the
        // toString call. Throwable.toString starts with the class name, so a cause printed as
        // "Thor.API.Exceptions.IllegalInputException: bad map" gives indexOf 0 and matches.
        if ((e.detail != null) && 
          (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          // The IllegalInputException is built without arguments, so the text of the remote cause
          // is not carried over.
          throw new IllegalInputException();
        }

        // Any other remote failure becomes a tcAPIException; RemoteException.getMessage appends
        // the nested exception, so the cause text survives in the message.
        throw new tcAPIException(e.getMessage());
      }

    }
    // Local path has no try block, so whatever the local interface throws reaches the caller
    // unchanged.
    return ((tcQueueOperationsLocal)getLocalInterface()).findQueues(queueData);
  }

  public tcResultSet getMembers(long queueKey)
    throws tcAPIException, tcQueueNotFoundException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        // Only RemoteException is caught, so a tcQueueNotFoundException thrown directly by the
        // remote interface reaches the caller as is.
        return ((tcQueueOperations)getRemoteInterface()).getMembers(queueKey);
      }
      catch (RemoteException e)
      {
        if ((e.detail != null) && 
          (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }

        throw new tcAPIException(e.getMessage());
      }

    }
    return ((tcQueueOperationsLocal)getLocalInterface()).getMembers(queueKey);
  }

  public tcResultSet getChildQueues(long queueKey)
    throws tcAPIException, tcQueueNotFoundException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        // Same dispatch and translation as getMembers, for the queues below queueKey.
        return ((tcQueueOperations)getRemoteInterface()).getChildQueues(queueKey);
      }
      catch (RemoteException e)
      {
        if ((e.detail != null) && 
          (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }

        throw new tcAPIException(e.getMessage());
      }

    }
    return ((tcQueueOperationsLocal)getLocalInterface()).getChildQueues(queueKey);
  }

  public tcResultSet getAdministrators(long queueKey)
    throws tcAPIException, tcQueueNotFoundException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        // Same pattern again; only the interface method called differs.
        return ((tcQueueOperations)getRemoteInterface()).getAdministrators(queueKey);
      }
      catch (RemoteException e)
      {
        if ((e.detail != null) && 
          (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }

        throw new tcAPIException(e.getMessage());
      }

    }
    return ((tcQueueOperationsLocal)getLocalInterface()).getAdministrators(queueKey);
  }

  public tcResultSet getQueuesForGroup(long groupKey, String write, String delete)
    throws tcAPIException, tcGroupNotFoundException, tcInvalidPermissionsException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        // write and delete are forwarded without checks here, so any tcInvalidPermissionsException
        // comes from the interface that receives them.
        return ((tcQueueOperations)getRemoteInterface()).getQueuesForGroup(groupKey, write, delete);
      }
      catch (RemoteException e)
      {
        if ((e.detail != null) && 
          (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }

        throw new tcAPIException(e.getMessage());
      }

    }
    return ((tcQueueOperationsLocal)getLocalInterface()).getQueuesForGroup(groupKey, write, delete);
  }

  public tcResultSet getQueuesForMemberUser(long userKey, String write, String delete)
    throws tcAPIException, tcUserNotFoundException, tcInvalidPermissionsException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        // Same string filters as getQueuesForGroup, but keyed by user; an unknown user surfaces as
        // tcUserNotFoundException only if the interface throws it directly.
        return ((tcQueueOperations)getRemoteInterface()).getQueuesForMemberUser(userKey, write, delete);
      }
      catch (RemoteException e)
      {
        if ((e.detail != null) && 
          (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }

        throw new tcAPIException(e.getMessage());
      }

    }
    return ((tcQueueOperationsLocal)getLocalInterface()).getQueuesForMemberUser(userKey, write, delete);
  }

  public tcResultSet getMemberUsersForQueue(long queueKey)
    throws tcAPIException, tcQueueNotFoundException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        return ((tcQueueOperations)getRemoteInterface()).getMemberUsersForQueue(queueKey);
      }
      catch (RemoteException e)
      {
        if ((e.detail != null) && 
          (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }

        throw new tcAPIException(e.getMessage());
      }

    }
    return ((tcQueueOperationsLocal)getLocalInterface()).getMemberUsersForQueue(queueKey);
  }

  public long createQueue(String name, String description, long parentKey)
    throws tcAPIException, tcInvalidParentException, tcDuplicateQueueException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        // Returns whatever long the chosen interface produces; when the remote call fails no value
        // is returned, since both catch branches throw.
        return ((tcQueueOperations)getRemoteInterface()).createQueue(name, description, parentKey);
      }
      catch (RemoteException e)
      {
        if ((e.detail != null) && 
          (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }

        throw new tcAPIException(e.getMessage());
      }

    }
    return ((tcQueueOperationsLocal)getLocalInterface()).createQueue(name, description, parentKey);
  }

  public void editQueue(long queueKey, Map queueData)
    throws tcAPIException, tcInvalidAttributeException, tcAPIException
  {
    // The void methods use if/else without braces: the whole try/catch is the single statement of
    // the if, so the else still pairs with isRemote() and the local call runs only when it is
    // false.
    if (isRemote())
      try
      {
        ((tcQueueOperations)getRemoteInterface()).editQueue(queueKey, queueData);
      }
      catch (RemoteException e)
      {
        if ((e.detail != null) && 
          (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }

        throw new tcAPIException(e.getMessage());
      }
    else
      ((tcQueueOperationsLocal)getLocalInterface()).editQueue(queueKey, queueData);
  }

  /**
   * write and delete grant the member group the write and delete rights on the queue, as the
   * interface names them too.
   */
  public void addMember(long queueKey, long groupKey, boolean write, boolean delete)
    throws tcAPIException, tcExistingMemberException, tcAPIException
  {
    if (isRemote())
      try
      {
        ((tcQueueOperations)getRemoteInterface()).addMember(queueKey, groupKey, write, delete);
      }
      catch (RemoteException e)
      {
        if ((e.detail != null) && 
          (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }

        throw new tcAPIException(e.getMessage());
      }
    else
      ((tcQueueOperationsLocal)getLocalInterface()).addMember(queueKey, groupKey, write, delete);
  }

  public void updateMember(long queueKey, long groupKey, boolean write, boolean delete)
    throws tcAPIException, tcNotExistingMemberException, tcAPIException
  {
    // Same translation as addMember; tcNotExistingMemberException is not caught and passes through
    // as declared.
    if (isRemote())
      try
      {
        ((tcQueueOperations)getRemoteInterface()).updateMember(queueKey, groupKey, write, delete);
      }
      catch (RemoteException e)
      {
        if ((e.detail != null) && 
          (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }

        throw new tcAPIException(e.getMessage());
      }
    else
      ((tcQueueOperationsLocal)getLocalInterface()).updateMember(queueKey, groupKey, write, delete);
  }

  public void deleteMember(long queueKey, long groupKey)
    throws tcAPIException, tcNotExistingMemberException, tcAPIException
  {
    // Only the two keys are forwarded; the member's rights are not needed to remove it.
    if (isRemote())
      try
      {
        ((tcQueueOperations)getRemoteInterface()).deleteMember(queueKey, groupKey);
      }
      catch (RemoteException e)
      {
        if ((e.detail != null) && 
          (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }

        throw new tcAPIException(e.getMessage());
      }
    else
      ((tcQueueOperationsLocal)getLocalInterface()).deleteMember(queueKey, groupKey);
  }

  /**
   * write and delete grant the administrative group the write and delete rights on the queue,
   * as the interface names them too.
   */
  public void addAdministrator(long queueKey, long groupKey, boolean write, boolean delete)
    throws tcAPIException, tcExistingAdministratorException, tcAPIException
  {
    // Mirrors addMember, but for the administrator list of the queue.
    if (isRemote())
      try
      {
        ((tcQueueOperations)getRemoteInterface()).addAdministrator(queueKey, groupKey, write, delete);
      }
      catch (RemoteException e)
      {
        if ((e.detail != null) && 
          (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }

        throw new tcAPIException(e.getMessage());
      }
    else
      ((tcQueueOperationsLocal)getLocalInterface()).addAdministrator(queueKey, groupKey, write, delete);
  }

  public void updateAdministrator(long queueKey, long groupKey, boolean write, boolean delete)
    throws tcAPIException, tcNotExistingAdministratorException, tcAPIException
  {
    // tcNotExistingAdministratorException is not caught here and passes through as declared.
    if (isRemote())
      try
      {
        ((tcQueueOperations)getRemoteInterface()).updateAdministrator(queueKey, groupKey, write, delete);
      }
      catch (RemoteException e)
      {
        if ((e.detail != null) && 
          (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }

        throw new tcAPIException(e.getMessage());
      }
    else
      ((tcQueueOperationsLocal)getLocalInterface()).updateAdministrator(queueKey, groupKey, write, delete);
  }

  public void deleteAdministrator(long queueKey, long groupKey)
    throws tcAPIException, tcNotExistingAdministratorException, tcAPIException
  {
    if (isRemote())
      try
      {
        ((tcQueueOperations)getRemoteInterface()).deleteAdministrator(queueKey, groupKey);
      }
      catch (RemoteException e)
      {
        if ((e.detail != null) && 
          (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }

        throw new tcAPIException(e.getMessage());
      }
    else
      ((tcQueueOperationsLocal)getLocalInterface()).deleteAdministrator(queueKey, groupKey);
  }

  public tcResultSet getRootQueues(Map queueData)
    throws tcAPIException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        // queueData is forwarded as given; the interface calls the same parameter criteria.
        return ((tcQueueOperations)getRemoteInterface()).getRootQueues(queueData);
      }
      catch (RemoteException e)
      {
        // Each method holds its own copy of this class-name match, so a change to the string must
        // be made in all of them.
        if ((e.detail != null) && 
          (e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }

        throw new tcAPIException(e.getMessage());
      }

    }
    return ((tcQueueOperationsLocal)getLocalInterface()).getRootQueues(queueData);
  }
}
