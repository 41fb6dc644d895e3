/*
 * Declares three calls on request data sets: a lookup by entity type and optional name, a create
 * and an update, all failing through RequestServiceException. The entity type is an OIMType and
 * the name a plain string, which the lookup allows to be absent.
 */
package oracle.iam.request.api;

import java.util.List;

import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.RequestServiceException;

/**
 * The request platform's RequestDataSetService as the web screens get it (OIMClientFactory): the
 * request data sets of an entity type (User ...) or of a resource object, created and changed by
 * the form designer.
 */
public interface RequestDataSetService {

    /**
     * The data sets of that resource object (or application instance's resource object) when a
     * name is given; with none, the data sets of the entity type itself.
     */
    List<RequestDataSet> getRequestDataSets(OIMType entityType, String entityName) throws RequestServiceException;

    /**
     * Creates a data set from the given object; no value is returned.
     */
    void createRequestDataSet(RequestDataSet dataSet) throws RequestServiceException;

    /** Replaces the attributes of the data set of that name. */
    void updateRequestDataSet(RequestDataSet dataSet) throws RequestServiceException;
}
