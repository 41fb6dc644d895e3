/*
 * Names the connector server a bundle runs on; the name is fixed at construction and is the only
 * state beyond the DeploymentHost type.
 */
package oracle.iam.connectors.icfintg.vo;

/** A bundle deployed on a connector server, named by the server's IT resource. */
public class ConnectorServerDeploymentHost extends DeploymentHost {
    private final String connectorServerName;

    public ConnectorServerDeploymentHost(String connectorServerName) {
        this.connectorServerName = connectorServerName;
    }

    public String getConnectorServerName() {
        return connectorServerName;
    }
}
