/*
 * Holds one module's name, file path, target and status as four strings, fixed when the object is
 * made. Instances are collected in the static list of PatchDomainReportVO.
 */
package oracle.iam.oimupgrade.standalone.feature.domainupgrade;

/**
 * A module the domain upgrade deployed: its name, file, target server and whether it was deployed.
 */
public class EARDeploymentDetailVO {

    private final String name;

    private final String deploymentPath;

    private final String deploymentTarget;

    private final String deploymentStatus;

    /**
     * Stores the values as given, null included, with no checks.
     */
    public EARDeploymentDetailVO(String name, String deploymentPath, String deploymentTarget, String deploymentStatus) {
        this.name = name;
        this.deploymentPath = deploymentPath;
        this.deploymentTarget = deploymentTarget;
        this.deploymentStatus = deploymentStatus;
    }

    public String getName() {
        return name;
    }

    public String getDeploymentPath() {
        return deploymentPath;
    }

    public String getDeploymentTarget() {
        return deploymentTarget;
    }

    public String getDeploymentStatus() {
        return deploymentStatus;
    }
}
