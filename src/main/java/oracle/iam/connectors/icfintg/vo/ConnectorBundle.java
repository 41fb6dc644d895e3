/*
 * Pairs a bundle's ConnectorKey with the DeploymentHost it runs on; both are set once in the
 * constructor, not checked for null, and only read afterwards.
 */
package oracle.iam.connectors.icfintg.vo;

import org.identityconnectors.framework.api.ConnectorKey;

/**
 * A connector bundle as the server knows it: its key (bundle name, version, connector class) and the
 * host it is deployed on.
 */
public class ConnectorBundle {
    private final ConnectorKey connectorKey;
    /**
     * The subtype tells where the bundle runs, for example LocalDeploymentHost or
     * ConnectorServerDeploymentHost.
     */
    private final DeploymentHost deploymentHost;

    public ConnectorBundle(ConnectorKey connectorKey, DeploymentHost deploymentHost) {
        this.connectorKey = connectorKey;
        this.deploymentHost = deploymentHost;
    }

    public ConnectorKey getConnectorKey() {
        return connectorKey;
    }

    public DeploymentHost getDeploymentHost() {
        return deploymentHost;
    }
}
