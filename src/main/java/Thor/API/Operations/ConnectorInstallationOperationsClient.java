/*
 * Records and reads connector installation history through either an in-process or a remote bean.
 * Each method checks the inherited isRemote(), casts the matching interface from
 * tcBaseUtilityClient, and passes its arguments on unchanged. On the remote path, a
 * RemoteException becomes IllegalInputException when its detail text names that class, and
 * otherwise becomes a tcAPIException. The class keeps no state, and its methods need no particular
 * call order.
 */
package Thor.API.Operations;

import Thor.API.Base.tcBaseUtilityClient;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.tcResultSet;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ejb.interfaces.ConnectorInstallationOperations;
import com.selmedor.xl.ejb.interfaces.ConnectorInstallationOperationsLocal;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Map;

/**
 * Both constructors pass the same fixed label to the superclass, which supplies isRemote() and the
 * local and remote interfaces.
 */
public class ConnectorInstallationOperationsClient extends tcBaseUtilityClient
    implements ConnectorInstallationOperationsIntf
{
    public ConnectorInstallationOperationsClient(tcDataProvider provider)
    {
        super(provider, "User Management API Class");
    }

    public ConnectorInstallationOperationsClient(Hashtable environment)
    {
        super(environment, "User Management API Class");
    }

    /**
     * The long comes straight from the bean; nothing here checks it or stores it.
     */
    public long createConnectorInstallationHistory(Map connectorData)
        throws tcAPIException, tcInvalidAttributeException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((ConnectorInstallationOperations)getRemoteInterface()).createConnectorInstallationHistory(connectorData);
            }
            catch(RemoteException e)
            {
                // If the detail's text contains the class name anywhere, an IllegalInputException
                // with no message is thrown. A null detail or any other text yields a
                // tcAPIException built from the RemoteException message, with no cause attached.
                if(e.detail != null && e.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        }
        else
        {
            return ((ConnectorInstallationOperationsLocal)getLocalInterface()).createConnectorInstallationHistory(connectorData);
        }
    }

    /**
     * The key and the map are forwarded together; no check here ties the key to an earlier create
     * call.
     */
    public void updateConnectorInstallationHistory(long installationKey, Map connectorData)
        throws tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                ((ConnectorInstallationOperations)getRemoteInterface()).updateConnectorInstallationHistory(installationKey, connectorData);
            }
            catch(RemoteException e)
            {
                if(e.detail != null && e.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 
                        0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        }
        else
        {
            ((ConnectorInstallationOperationsLocal)getLocalInterface()).updateConnectorInstallationHistory(installationKey, connectorData);
        }
    }

    /**
     * The map is handed on as the same object and the result set is returned untouched; an empty
     * or null map is the bean's concern.
     */
    public tcResultSet getConnectorInstallationHistory(Map connectorData)
        throws tcAPIException, tcAPIException
    {
        if (isRemote())
        {
            try
            {
                return ((ConnectorInstallationOperations)getRemoteInterface()).getConnectorInstallationHistory(connectorData);
            }
            catch(RemoteException e)
            {
                if (e.detail != null && e.detail.toString().indexOf(
                        "Thor.API.Exceptions.IllegalInputException") >= 
                        0)
                    throw new IllegalInputException();
                else
                    throw new tcAPIException(e.getMessage());
            }
        }
        else
        {
            return ((ConnectorInstallationOperationsLocal)getLocalInterface()).getConnectorInstallationHistory(connectorData);
        }
    }
}
