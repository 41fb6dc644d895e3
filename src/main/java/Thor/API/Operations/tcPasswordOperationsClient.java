/*
 * Forwards every password operation to a server-side component, choosing on each call between a
 * remote and a local interface inherited from the base client. Each method first asks isRemote().
 * On the remote path it casts getRemoteInterface() to tcPasswordOperations, makes the same call
 * and translates any RemoteException. Otherwise it casts getLocalInterface() to
 * tcPasswordOperationsLocal and lets that call's exceptions pass straight through. All nine public
 * methods follow this pattern and differ only in the method and arguments they forward.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcPolicyFailedException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcPasswordOperations;
import com.selmedor.xl.ejb.interfaces.tcPasswordOperationsLocal;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;

public class tcPasswordOperationsClient
  extends tcBaseUtilityClient
  implements tcPasswordOperationsIntf
{
  /**
   * Builds the client over an existing tcDataProvider; the label passed to the base class is the
   * same string the permission and property clients use.
   */
  public tcPasswordOperationsClient(tcDataProvider dbconn)
  {
    super(dbconn, "User Management API Class");
  }
  
  /**
   * Builds the client from an environment Hashtable instead of a data provider, with the same
   * label.
   */
  public tcPasswordOperationsClient(Hashtable env)
  {
    super(env, "User Management API Class");
  }
  
  public void setXelleratePassword(long userKey, String password)
    throws tcAPIException, tcPolicyFailedException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        ((tcPasswordOperations)getRemoteInterface()).setXelleratePassword(userKey, password);
      }
      catch (RemoteException re)
      {
        // A server-side IllegalInputException is recognised by its class name appearing in the
        // text of the wrapped detail exception; the null check stops a RemoteException with no
        // cause from raising NullPointerException here.
        if ((re.detail != null) && 
          (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          // The new IllegalInputException carries none of the original message; since it is not in
          // the throws clause, it must be unchecked or a subtype of a declared exception for this
          // to compile.
          throw new IllegalInputException();
        }
        // Any other remote failure becomes a tcAPIException holding re.getMessage(), which for a
        // RemoteException with a cause also includes the nested exception's text.
        throw new tcAPIException(re.getMessage());
      }
    } else {
      ((tcPasswordOperationsLocal)getLocalInterface()).setXelleratePassword(userKey, password);
    }
  }
  
  /**
   * The processInstances array is passed on unchecked, so null or empty handling is left to the
   * called component.
   */
  public void setObjectPasswords(long instanceKey, long[] processInstances, String password)
    throws tcAPIException, tcPolicyFailedException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        ((tcPasswordOperations)getRemoteInterface()).setObjectPasswords(instanceKey, processInstances, password);
      }
      catch (RemoteException re)
      {
        if ((re.detail != null) && 
          (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }
        throw new tcAPIException(re.getMessage());
      }
    } else {
      ((tcPasswordOperationsLocal)getLocalInterface()).setObjectPasswords(instanceKey, processInstances, password);
    }
  }
  
  public tcResultSet getObjectPasswordPolicy(long objectKey)
    throws tcAPIException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        // Returning inside the try means the local interface is never consulted when isRemote() is
        // true, even after a failure.
        return ((tcPasswordOperations)getRemoteInterface()).getObjectPasswordPolicy(objectKey);
      }
      catch (RemoteException re)
      {
        if ((re.detail != null) && 
          (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }
        throw new tcAPIException(re.getMessage());
      }
    }
    // Reached only when isRemote() is false, because every remote branch either returns or throws.
    return ((tcPasswordOperationsLocal)getLocalInterface()).getObjectPasswordPolicy(objectKey);
  }
  
  public tcResultSet getUserPasswordPolicy(long usrKey)
    throws tcAPIException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        return ((tcPasswordOperations)getRemoteInterface()).getUserPasswordPolicy(usrKey);
      }
      catch (RemoteException re)
      {
        if ((re.detail != null) && 
          (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }
        throw new tcAPIException(re.getMessage());
      }
    }
    return ((tcPasswordOperationsLocal)getLocalInterface()).getUserPasswordPolicy(usrKey);
  }
  
  /**
   * The HashMap-returning description methods use the same dispatch; the map's contents come
   * entirely from the called component.
   */
  public HashMap getUserPasswordPolicyDescription(long usrKey)
    throws tcAPIException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        return ((tcPasswordOperations)getRemoteInterface()).getUserPasswordPolicyDescription(usrKey);
      }
      catch (RemoteException re)
      {
        if ((re.detail != null) && 
          (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }
        throw new tcAPIException(re.getMessage());
      }
    }
    return ((tcPasswordOperationsLocal)getLocalInterface()).getUserPasswordPolicyDescription(usrKey);
  }
  
  public HashMap getObjectInstancePasswordPolicyDescription(long instanceKey)
    throws tcAPIException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        return ((tcPasswordOperations)getRemoteInterface()).getObjectInstancePasswordPolicyDescription(instanceKey);
      }
      catch (RemoteException re)
      {
        if ((re.detail != null) && 
          (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }
        throw new tcAPIException(re.getMessage());
      }
    }
    return ((tcPasswordOperationsLocal)getLocalInterface()).getObjectInstancePasswordPolicyDescription(instanceKey);
  }
  
  public HashMap getObjectPasswordPolicyDescription(long objectKey)
    throws tcAPIException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        return ((tcPasswordOperations)getRemoteInterface()).getObjectPasswordPolicyDescription(objectKey);
      }
      catch (RemoteException re)
      {
        if ((re.detail != null) && 
          (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }
        throw new tcAPIException(re.getMessage());
      }
    }
    return ((tcPasswordOperationsLocal)getLocalInterface()).getObjectPasswordPolicyDescription(objectKey);
  }
  
  /**
   * Overload that forwards both objectKey and instanceKey; the single-argument form above forwards
   * objectKey alone.
   */
  public HashMap getObjectPasswordPolicyDescription(long objectKey, long instanceKey)
    throws tcAPIException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        return ((tcPasswordOperations)getRemoteInterface()).getObjectPasswordPolicyDescription(objectKey, instanceKey);
      }
      catch (RemoteException re)
      {
        if ((re.detail != null) && 
          (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }
        throw new tcAPIException(re.getMessage());
      }
    }
    return ((tcPasswordOperationsLocal)getLocalInterface()).getObjectPasswordPolicyDescription(objectKey, instanceKey);
  }
  
  public HashMap getProcessPasswordPolicyDescription(long instanceKey)
    throws tcAPIException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        return ((tcPasswordOperations)getRemoteInterface()).getProcessPasswordPolicyDescription(instanceKey);
      }
      catch (RemoteException re)
      {
        if ((re.detail != null) && 
          (re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)) {
          throw new IllegalInputException();
        }
        throw new tcAPIException(re.getMessage());
      }
    }
    return ((tcPasswordOperationsLocal)getLocalInterface()).getProcessPasswordPolicyDescription(instanceKey);
  }
}
