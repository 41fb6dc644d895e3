package oracle.iam.request.api;

import java.util.List;

import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.NoRequestPermissionException;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.model.vo.RequestModel;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestBeneficiaryEntity;
import oracle.iam.request.vo.RequestData;
import oracle.iam.request.vo.RequestEntity;

/**
 * The request service: requests by request id, their models, templates and data sets.
 */
public interface RequestService {

    void updateRequestStatus(String requestId, String status) throws RequestServiceException, NoRequestPermissionException;

    Request getBasicRequestData(String requestId) throws RequestServiceException, NoRequestPermissionException;

    List<Request> getChildRequests(String requestId) throws NoRequestPermissionException, RequestServiceException;

    RequestModel getRequestModel(String entityType, String operation) throws RequestServiceException;

    RequestModel getModelForTemplate(String templateName) throws RequestServiceException;

    List<String> getTemplateNames() throws RequestServiceException;

    List<String> getAllModelNames() throws RequestServiceException;

    List<String> getRequestStageNames() throws RequestServiceException;

    RequestDataSet getRequestDataSet(String requestModelName, String entityType) throws RequestServiceException;

    RequestDataSet getRestrictedDataSet(String templateName, String entityType) throws RequestServiceException;

    RequestEntity prePopulate(RequestEntity entity, RequestDataSet dataSet, RequestData requestData)
        throws RequestServiceException;

    RequestBeneficiaryEntity prePopulate(RequestBeneficiaryEntity entity, RequestDataSet dataSet,
                                         RequestData requestData) throws RequestServiceException;
}
