/*
 * Declares the request service's calls, grouped by what they take: a request id (status, reading,
 * child requests, withdraw, close, errors, data updates), model or template names (models, data
 * sets, name lists), or search criteria with paging parameters. Four calls that act on one request
 * by id also declare NoRequestPermissionException: updateRequestStatus, getBasicRequestData,
 * getChildRequests and updateRequestData. The rest declare only RequestServiceException, and
 * updateRequestData also declares InvalidRequestDataException.
 */
package oracle.iam.request.api;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.NoRequestPermissionException;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.model.vo.RequestModel;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestBeneficiaryEntity;
import oracle.iam.request.vo.RequestData;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.request.vo.RequestError;
import oracle.iam.request.vo.RequestSearchCriteria;

/**
 * The request service: requests by request id, their models, templates and data sets.
 */
public interface RequestService {

    /**
     * Takes the status as a plain string; this interface gives no set of accepted values.
     */
    void updateRequestStatus(String requestId, String status) throws RequestServiceException, NoRequestPermissionException;

    /**
     * Looks a request up by request id, unlike RequestInternalService.getCompleteRequestData,
     * which takes a request key.
     */
    Request getBasicRequestData(String requestId) throws RequestServiceException, NoRequestPermissionException;

    List<Request> getChildRequests(String requestId) throws NoRequestPermissionException, RequestServiceException;

    /**
     * Takes the entity type as a String, unlike RequestDataSetService, which takes an OIMType.
     */
    RequestModel getRequestModel(String entityType, String operation) throws RequestServiceException;

    /**
     * Takes a template name; getModel takes a model name instead.
     */
    RequestModel getModelForTemplate(String templateName) throws RequestServiceException;

    List<String> getTemplateNames() throws RequestServiceException;

    List<String> getAllModelNames() throws RequestServiceException;

    List<String> getRequestStageNames() throws RequestServiceException;

    /**
     * Returns one data set for a model name and an entity type; getRestrictedDataSet below takes a
     * template name in place of the model name.
     */
    RequestDataSet getRequestDataSet(String requestModelName, String entityType) throws RequestServiceException;

    RequestDataSet getRestrictedDataSet(String templateName, String entityType) throws RequestServiceException;

    /**
     * Overloaded with the next method: Java picks one by the static type of the first argument, so
     * passing null there needs a cast to RequestEntity or RequestBeneficiaryEntity.
     */
    RequestEntity prePopulate(RequestEntity entity, RequestDataSet dataSet, RequestData requestData)
        throws RequestServiceException;

    RequestBeneficiaryEntity prePopulate(RequestBeneficiaryEntity entity, RequestDataSet dataSet,
                                         RequestData requestData) throws RequestServiceException;

    /**
     * The requests that match the criteria (all when null); configParams may give "Start Row" and
     * "End Row" (counted from 0) for one page.
     */
    List<Request> search(RequestSearchCriteria criteria, Set<String> returnAttrs, Map<String, Object> configParams)
        throws RequestServiceException;

    /** The caller's requests that match the criteria. */
    List<Request> getRequestsRaisedByMe(RequestSearchCriteria criteria, Set<String> returnAttrs,
                                        Map<String, Object> configParams) throws RequestServiceException;

    /** The requests for the caller (as beneficiary) that match the criteria. */
    List<Request> getRequestsRaisedForMe(RequestSearchCriteria criteria, Set<String> returnAttrs,
                                         Map<String, Object> configParams) throws RequestServiceException;

    /** The requests the user (by key) raised or is the beneficiary of. */
    List<Request> getRequestsForUser(String userKey, Set<String> returnAttrs, Map<String, Object> configParams)
        throws RequestServiceException;

    /** Withdraws the caller's request while it is still open. */
    void withdrawRequest(String requestId) throws RequestServiceException;

    /** The errors the request recorded; null when it recorded none. */
    RequestError getRequestError(String requestId) throws RequestServiceException;

    /**
     * Takes a model name, where getModelForTemplate takes a template name and getRequestModel an
     * entity type and operation.
     */
    RequestModel getModel(String modelName) throws RequestServiceException;

    void closeRequest(String requestId) throws RequestServiceException;

    /** Changes the data of a request that has not ended: the entities requested for its beneficiaries, or the entities it acts on. */
    void updateRequestData(String requestId, List<RequestBeneficiaryEntity> beneficiaryEntities, List<RequestEntity> entities)
        throws RequestServiceException, NoRequestPermissionException, oracle.iam.request.exception.InvalidRequestDataException;
}
