/*
 * Wraps the application instance service's search so that its service exception reaches callers as
 * a ProvisioningException.
 */
package oracle.iam.provisioning.util;

import java.util.HashMap;
import java.util.List;

import oracle.iam.platform.Platform;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.api.ApplicationInstanceService;
import oracle.iam.provisioning.exception.GenericAppInstanceServiceException;
import oracle.iam.provisioning.exception.ProvisioningException;
import oracle.iam.provisioning.vo.ApplicationInstance;

/**
 * Helpers over the application instance service.
 */
public class ApplicationInstanceUtil {

    public static List<ApplicationInstance> findAppInstances(SearchCriteria criteria, HashMap<String, Object> configParams)
        throws ProvisioningException {
        try {
            // The service is obtained from Platform on every call, and the criteria and
            // configParams are passed on unchanged; the criteria's string form goes into the error
            // message.
            return Platform.getService(ApplicationInstanceService.class).findApplicationInstance(criteria, configParams);
        } catch (GenericAppInstanceServiceException e) {
            throw new ProvisioningException("Cannot search the application instances for " + criteria, e);
        }
    }
}
