package oracle.iam.request.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.iam.request.api.RequestInternalService;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.model.vo.RequestModel;
import oracle.iam.request.repository.RequestRepository;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestBeneficiaryEntity;
import oracle.iam.request.vo.RequestData;
import oracle.iam.request.vo.RequestEntity;

/**
 * The request services over the request repository (the REQUEST table and the request models).
 * A request template here is the request model of that name: the repository keeps no templates
 * that narrow a model, no parent requests and no pre-population rules.
 */
public class RequestServiceImpl implements RequestService, RequestInternalService {

    public Request getCompleteRequestData(String requestKey) throws RequestServiceException {
        try {
            return RequestRepository.getInstance().getRequest(Long.parseLong(requestKey));
        } catch (NumberFormatException e) {
            throw new RequestServiceException("No request with the key " + requestKey, e);
        }
    }

    public void updateRequestStatus(String requestId, String status) throws RequestServiceException {
        RequestRepository.getInstance().updateRequestStatus(requestId, status);
    }

    public Request getBasicRequestData(String requestId) throws RequestServiceException {
        RequestRepository repository = RequestRepository.getInstance();
        return repository.getRequest(repository.getRequestKey(requestId));
    }

    /** None: the REQUEST table keeps no parent of a request. The request must exist. */
    public List<Request> getChildRequests(String requestId) throws RequestServiceException {
        RequestRepository.getInstance().getRequestKey(requestId);
        return new ArrayList<Request>();
    }

    public RequestModel getRequestModel(String entityType, String operation) throws RequestServiceException {
        return RequestRepository.getInstance().getRequestModel(entityType, operation);
    }

    public RequestModel getModelForTemplate(String templateName) throws RequestServiceException {
        return RequestRepository.getInstance().getRequestModel(templateName);
    }

    public List<String> getAllModelNames() {
        return RequestRepository.getInstance().getRequestModelNames();
    }

    public List<String> getRequestStageNames() throws RequestServiceException {
        return RequestRepository.getInstance().getRequestStageNames();
    }

    public List<String> getTemplateNames() {
        return RequestRepository.getInstance().getRequestModelNames();
    }

    public RequestDataSet getRequestDataSet(String requestModelName, String entityType) throws RequestServiceException {
        return RequestRepository.getInstance().getRequestDataSet(requestModelName, entityType);
    }

    public RequestDataSet getRestrictedDataSet(String templateName, String entityType) throws RequestServiceException {
        return RequestRepository.getInstance().getRequestDataSet(templateName, entityType);
    }

    /** The entity with the values it was given (no pre-population rules are kept). */
    public RequestEntity prePopulate(RequestEntity entity, RequestDataSet dataSet, RequestData requestData) {
        return entity;
    }

    /** The entity with the values it was given (no pre-population rules are kept). */
    public RequestBeneficiaryEntity prePopulate(RequestBeneficiaryEntity entity, RequestDataSet dataSet,
                                                RequestData requestData) {
        return entity;
    }
}
