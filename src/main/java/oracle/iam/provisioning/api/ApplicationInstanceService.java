package oracle.iam.provisioning.api;

import java.util.HashMap;
import java.util.List;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.exception.ApplicationInstanceNotFoundException;
import oracle.iam.provisioning.exception.BulkException;
import oracle.iam.provisioning.exception.ProvisioningException;
import oracle.iam.provisioning.vo.ApplicationInstance;

/**
 * The application instances (APP_INSTANCE).
 */
public interface ApplicationInstanceService {

    ApplicationInstance addApplicationInstance(ApplicationInstance appInstance) throws ProvisioningException;

    ApplicationInstance updateApplicationInstance(ApplicationInstance appInstance) throws ProvisioningException;

    ApplicationInstance findApplicationInstanceByKey(long applicationInstanceKey)
        throws ApplicationInstanceNotFoundException, ProvisioningException;

    ApplicationInstance findApplicationInstanceByName(String name)
        throws ApplicationInstanceNotFoundException, ProvisioningException;

    List<ApplicationInstance> findApplicationInstance(SearchCriteria criteria, HashMap<String, Object> configParams)
        throws ProvisioningException;

    void deleteApplicationInstance(long applicationInstanceKey)
        throws ApplicationInstanceNotFoundException, ProvisioningException;

    void deleteApplicationInstances(long[] applicationInstanceKeys) throws BulkException;

    /**
     * The instances that may be the parent of an instance of the child object: those whose
     * resource object the child object depends on, among the ones that meet the criteria.
     */
    List<ApplicationInstance> findParentApplicationInstance(String childObjectName, SearchCriteria criteria,
                                                            HashMap<String, Object> configParams)
        throws ProvisioningException;
}
