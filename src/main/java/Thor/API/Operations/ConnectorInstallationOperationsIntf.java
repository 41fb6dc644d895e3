/*
 * Declares the create, update and query operations for connector installation history that
 * ConnectorInstallationOperationsClient implements by forwarding each call to a local or remote
 * bean. Parameter names here differ from the client's, but arguments pass positionally.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.tcResultSet;

import java.util.Map;

public interface ConnectorInstallationOperationsIntf
    extends tcUtilityOperationsIntf
{
    public abstract long createConnectorInstallationHistory(Map installData)
        throws tcAPIException, tcInvalidAttributeException, tcAPIException;

    public abstract void updateConnectorInstallationHistory(long installationKey, Map connectorData)
        throws tcAPIException, tcAPIException;

    public abstract tcResultSet getConnectorInstallationHistory(Map installData)
        throws tcAPIException, tcAPIException;
}
