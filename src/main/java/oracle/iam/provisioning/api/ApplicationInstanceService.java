package oracle.iam.provisioning.api;

import oracle.iam.provisioning.vo.ApplicationInstance;

/**
 * The application instance service as the web screens call it.
 */
public interface ApplicationInstanceService {

    ApplicationInstance findApplicationInstanceByKey(long applicationInstanceKey) throws Exception;
}
