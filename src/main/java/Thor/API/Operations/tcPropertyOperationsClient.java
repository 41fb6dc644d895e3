/*
 * Looks up a named property value through the remote or local component chosen by isRemote(), with
 * the same RemoteException translation as the sibling clients.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicatePropertyException;
import Thor.API.Exceptions.tcPropertyNotFoundException;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcPropertyOperations;
import com.selmedor.xl.ejb.interfaces.tcPropertyOperationsLocal;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class tcPropertyOperationsClient
  extends tcBaseUtilityClient
  implements tcPropertyOperationsIntf
{
  public tcPropertyOperationsClient(tcDataProvider dbconn)
  {
    super(dbconn, "User Management API Class");
  }
  
  public tcPropertyOperationsClient(Hashtable env)
  {
    super(env, "User Management API Class");
  }
  
  /**
   * The parameter called request here is propertyName in the interface; only the remote path
   * converts failures, so tcPropertyNotFoundException and tcDuplicatePropertyException from the
   * local call pass through as thrown.
   */
  public String getPropertyValue(String request)
    throws tcAPIException, tcPropertyNotFoundException, tcDuplicatePropertyException, tcAPIException
  {
    if (isRemote()) {
      try
      {
        return ((tcPropertyOperations)getRemoteInterface()).getPropertyValue(request);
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
    return ((tcPropertyOperationsLocal)getLocalInterface()).getPropertyValue(request);
  }
}
