/*
 * Stand-in for the application server's deployment API (weblogic.deploy.api.spi): the
 * deployment manager of a domain, with deploy in the server's own form.
 */
package weblogic.deploy.api.spi;

import java.io.File;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.exceptions.TargetException;
import javax.enterprise.deploy.spi.status.ProgressObject;

public interface WebLogicDeploymentManager extends DeploymentManager {

    ProgressObject deploy(Target[] targets, File archive, File plan, DeploymentOptions options) throws TargetException;
}
