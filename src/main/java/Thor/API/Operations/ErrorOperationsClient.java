/*
 * Looks up error details by code through either an in-process or a remote bean, choosing with the
 * inherited isRemote(). A RemoteException becomes IllegalInputException when its detail text names
 * that class, and otherwise becomes a tcAPIException.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.ErrorOperations;
import com.selmedor.xl.ejb.interfaces.ErrorOperationsLocal;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class ErrorOperationsClient extends tcBaseUtilityClient
    implements ErrorOperationsIntf
{
    public ErrorOperationsClient(tcDataProvider provider)
    {
        super(provider, "User Management API Class");
    }

    public ErrorOperationsClient(Hashtable environment)
    {
        super(environment, "User Management API Class");
    }

    /**
     * The code string is forwarded untouched. The braceless if/else means the whole try/catch is
     * the if body, and the else pairs with isRemote().
     */
    public tcResultSet getErrorDetails(String strErrorCode)
        throws tcAPIException, tcAPIException
    {
        if(isRemote())
            try
            {
                return ((ErrorOperations)getRemoteInterface()).getErrorDetails(strErrorCode);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf("Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        else
            return ((ErrorOperationsLocal)getLocalInterface()).getErrorDetails(strErrorCode);
    }
}
