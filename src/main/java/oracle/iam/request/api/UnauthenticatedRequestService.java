/*
 * Declares two calls: a status summary by request id, and a data set by model name and entity
 * type.
 */
package oracle.iam.request.api;

import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.vo.RequestStatusSummary;

/**
 * The request platform's UnauthenticatedRequestService as the web screens get it (OIMClientFactory); the members come with the screens that call them.
 */
public interface UnauthenticatedRequestService {

    /** The status of the request (a self-registration, found by its id) as a one-element array. */
    RequestStatusSummary[] getRequestStatusSummary(String requestId) throws RequestServiceException;

    /**
     * Same parameters and result type as RequestService.getRequestDataSet; which one is called
     * depends on which service the caller holds.
     */
    RequestDataSet getRequestDataSet(String requestModelName, String entityType) throws RequestServiceException;
}
