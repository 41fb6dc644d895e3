package oracle.iam.request.api;

import oracle.iam.request.exception.NoRequestPermissionException;
import oracle.iam.request.exception.RequestServiceException;

/**
 * The request service: requests by request id.
 */
public interface RequestService {

    void updateRequestStatus(String requestId, String status) throws RequestServiceException, NoRequestPermissionException;
}
