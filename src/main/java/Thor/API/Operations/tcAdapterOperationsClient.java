/*
 * Compiles adapters, either one by name or all at once, by forwarding each call to a remote or
 * local interface supplied by the base class. isRemote decides the route on every call. On the
 * remote route, a RemoteException whose detail mentions IllegalInputException becomes a new
 * IllegalInputException, and every other RemoteException becomes a tcAPIException. Local calls
 * pass their exceptions through unchanged.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcNoAdapterException;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.tcAdapterOperations;
import com.selmedor.xl.ejb.interfaces.tcAdapterOperationsLocal;

import java.util.Hashtable;

/**
 * tcAdapterOperationsClient
 *
 * Compilation of adapters is done using the Thor.API.Operations.tcAdapterOperationsClient methods.
 *
 */

public class tcAdapterOperationsClient extends tcBaseUtilityClient
  implements tcAdapterOperationsIntf {

  /**
   * Builds the client from a data provider and passes a fixed label to the base class.
   */
  public tcAdapterOperationsClient (tcDataProvider dbConnection){
    super(dbConnection, "User Management API Class");
  }
  public tcAdapterOperationsClient (Hashtable env) {
    super(env, "User Management API Class");
  }

  /**
   * Compile an adapter based on the adapter name
   * @param <b>STRING</b> adapterName
   * @return <b>NONE</b>
   * @throws tcNoAdapterException
   * @throws tcAPIException
   * @throws tcAPIException
   */
  public void compileAdapter (String adapterName)
    throws tcAPIException, tcNoAdapterException, tcAPIException {
    
    if (isRemote()) {
      try {
        ((tcAdapterOperations)getRemoteInterface()).compileAdapter(adapterName);
      } catch (java.rmi.RemoteException re) {
        // This is a substring test on the detail's toString(), so any detail text that names that
        // class is mapped, including a wrapped cause whose message mentions it.
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          // The new exception carries no message or cause from the remote side.
          throw new IllegalInputException();
        } else {
          // Only the RemoteException message is kept, and its cause is not attached.
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      ((tcAdapterOperationsLocal)getLocalInterface()).compileAdapter(adapterName);
    }
  }

  /**
   * Compile ALL Adapters
   * @param <b>NONE</b>
   * @return <b>NONE</b>
   * @throws tcBulkException
   * @throws tcAPIException
   */
  public void compileAll()
    throws tcBulkException, tcAPIException {
    
    if (isRemote()) {
      try {
        ((tcAdapterOperations)getRemoteInterface()).compileAll();
      } catch (java.rmi.RemoteException re) {
        // Uses the same mapping as compileAdapter, so callers see the same exception types from
        // both methods.
        if (re.detail != null &&
            re.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0) {
          throw new IllegalInputException();
        } else {
          throw new tcAPIException(re.getMessage());
        }
      }
    } else {
      ((tcAdapterOperationsLocal)getLocalInterface()).compileAll();
    }
  }
}
