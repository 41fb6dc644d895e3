/*
 * Immutable holder of the application server name, set once at construction and returned
 * unchanged; nothing normalizes its case or checks it.
 */
package oracle.iam.platform.config;

/**
 * Where the server is deployed: the application server it runs on (appServerName of
 * xlconfig.xml, e.g. weblogic, websphere, jboss, oracle).
 */
public class DeploymentConfig {

    private final String appServerName;

    public DeploymentConfig(String appServerName) {
        this.appServerName = appServerName;
    }

    public String getAppServerName() {
        return appServerName;
    }
}
