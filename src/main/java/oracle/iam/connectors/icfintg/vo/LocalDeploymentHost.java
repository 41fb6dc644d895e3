package oracle.iam.connectors.icfintg.vo;

/** A bundle deployed in the server itself. */
public class LocalDeploymentHost extends DeploymentHost {
}
