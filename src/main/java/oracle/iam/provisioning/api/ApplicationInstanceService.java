package oracle.iam.provisioning.api;

import java.util.HashMap;
import java.util.List;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.vo.ApplicationInstance;

/**
 * The application instances of the server.
 */
public interface ApplicationInstanceService {

    ApplicationInstance addApplicationInstance(ApplicationInstance appInstance) throws Exception;

    /** Replaces the instance of the same name. */
    ApplicationInstance updateApplicationInstance(ApplicationInstance appInstance) throws Exception;

    /** The instance of that name; an error when there is none. */
    ApplicationInstance findApplicationInstanceByName(String appInstanceName) throws Exception;

    /** The instances that meet the criteria (all when null). */
    List<ApplicationInstance> findApplicationInstance(SearchCriteria criteria, HashMap<String, Object> configParams)
            throws Exception;
}
