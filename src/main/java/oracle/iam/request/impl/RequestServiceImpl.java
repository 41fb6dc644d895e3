package oracle.iam.request.impl;

import oracle.iam.request.api.RequestInternalService;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.repository.RequestRepository;
import oracle.iam.request.vo.Request;

/**
 * The request services over the request repository (the REQUEST table).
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
}
