/*
 * Forwards a permission check to a remote or local component picked by isRemote(). RemoteException
 * is translated as in the other operation clients here: a server-side IllegalInputException,
 * recognised by its class name in the cause's text, becomes a new IllegalInputException, and any
 * other failure becomes a tcAPIException carrying the remote message.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcPermissionOperations;
import com.selmedor.xl.ejb.interfaces.tcPermissionOperationsLocal;
import com.selmedor.xl.vo.Operation;
import com.selmedor.xl.vo.OperationPermissions;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class tcPermissionOperationsClient
  extends tcBaseUtilityClient
  implements tcPermissionOperationsIntf
{
  public tcPermissionOperationsClient(tcDataProvider dbconn)
  {
    super(dbconn, "User Management API Class");
  }
  
  public tcPermissionOperationsClient(Hashtable env)
  {
    super(env, "User Management API Class");
  }
  
  /**
   * The whole Operation array goes out in one call and one OperationPermissions comes back; the
   * array is not inspected here, so null or empty input is left to the called component.
   */
  public OperationPermissions hasPermission(Operation[] operations)
    throws tcAPIException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        return ((tcPermissionOperations)getRemoteInterface()).hasPermission(operations);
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
    return ((tcPermissionOperationsLocal)getLocalInterface()).hasPermission(operations);
  }
}
