/*
 * Declares one lookup that returns a request's complete data by its request key.
 */
package oracle.iam.request.api;

import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.vo.Request;

/**
 * The request engine's own calls: requests by request key.
 */
public interface RequestInternalService {

    Request getCompleteRequestData(String requestKey) throws RequestServiceException;
}
