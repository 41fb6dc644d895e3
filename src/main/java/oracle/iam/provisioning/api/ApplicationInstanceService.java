/*
 * Declares the operations on application instances: adding, updating, finding one by key or by
 * name, searching by criteria, deleting one or many, and finding the candidate parents for a child
 * resource object. Lookups of a single instance report absence with
 * ApplicationInstanceNotFoundException. Searches return lists and report only
 * GenericAppInstanceServiceException, and the bulk delete reports everything through
 * BulkException.
 */
package oracle.iam.provisioning.api;

import java.util.HashMap;
import java.util.List;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.exception.ApplicationInstanceNotFoundException;
import oracle.iam.provisioning.exception.BulkException;
import oracle.iam.provisioning.exception.DuplicateApplicationInstanceException;
import oracle.iam.provisioning.exception.DuplicateApplicationInstanceNameException;
import oracle.iam.provisioning.exception.GenericAppInstanceServiceException;
import oracle.iam.provisioning.exception.ITResourceNotFoundException;
import oracle.iam.provisioning.exception.ObjectNotFoundException;
import oracle.iam.provisioning.exception.RequestDataSetNotFoundException;
import oracle.iam.provisioning.vo.ApplicationInstance;

/**
 * The application instances (APP_INSTANCE).
 */
public interface ApplicationInstanceService {

    /**
     * Adds the instance: its name must be new, its resource object and IT resource must exist.
     */
    ApplicationInstance addApplicationInstance(ApplicationInstance appInstance)
        throws ITResourceNotFoundException, ObjectNotFoundException, DuplicateApplicationInstanceException,
               DuplicateApplicationInstanceNameException, RequestDataSetNotFoundException,
               GenericAppInstanceServiceException;

    /**
     * Writes the editable details of an instance that must already exist; a missing instance is
     * reported with ApplicationInstanceNotFoundException and is not added.
     */
    ApplicationInstance updateApplicationInstance(ApplicationInstance appInstance)
        throws ApplicationInstanceNotFoundException, GenericAppInstanceServiceException;

    /**
     * Gives the instance with the key; an unknown key throws ApplicationInstanceNotFoundException
     * instead of returning null.
     */
    ApplicationInstance findApplicationInstanceByKey(long applicationInstanceKey)
        throws ApplicationInstanceNotFoundException, GenericAppInstanceServiceException;

    /**
     * Gives one instance with the name; an unknown name throws
     * ApplicationInstanceNotFoundException.
     */
    ApplicationInstance findApplicationInstanceByName(String name)
        throws ApplicationInstanceNotFoundException, GenericAppInstanceServiceException;

    /**
     * Gives every instance that meets the criteria, or an empty list when none does; configParams
     * may be null.
     */
    List<ApplicationInstance> findApplicationInstance(SearchCriteria criteria, HashMap<String, Object> configParams)
        throws GenericAppInstanceServiceException;

    /**
     * Removes the instance with the key; an unknown key throws
     * ApplicationInstanceNotFoundException.
     */
    void deleteApplicationInstance(long applicationInstanceKey)
        throws ApplicationInstanceNotFoundException, GenericAppInstanceServiceException;

    /**
     * Tries every key even after a failure, and reports all failures through a single
     * BulkException.
     */
    void deleteApplicationInstances(long[] applicationInstanceKeys) throws BulkException;

    /**
     * The instances that may be the parent of an instance of the child object: those whose
     * resource object the child object depends on, among the ones that meet the criteria.
     */
    List<ApplicationInstance> findParentApplicationInstance(String childObjectName, SearchCriteria criteria,
                                                            HashMap<String, Object> configParams)
        throws GenericAppInstanceServiceException;

    /** The instance of the key, as the caller of the operation context sees it. */
    ApplicationInstance findApplicationInstanceByKey(Long applicationInstanceKey,
                                                     oracle.iam.platform.authopss.vo.OperationContext context)
        throws ApplicationInstanceNotFoundException, GenericAppInstanceServiceException;
}
