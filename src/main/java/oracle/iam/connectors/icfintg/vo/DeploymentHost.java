package oracle.iam.connectors.icfintg.vo;

/** Where a connector bundle is deployed: in the server itself or on a connector server. */
public abstract class DeploymentHost {
}
