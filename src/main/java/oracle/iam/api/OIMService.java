/*
 * Declares the unified entry point the screens call: doOperation takes request data and an Intent,
 * whose only value is ANY.
 */
package oracle.iam.api;

/**
 * The server's unified service (requests and direct operations in one call), as the web screens get it; the members come with the screens that call them.
 */
public interface OIMService {

    /** Carries out the request's operations, here by submitting them as a request. */
    oracle.iam.vo.OperationResult doOperation(oracle.iam.request.vo.RequestData requestData, Intent intent)
        throws oracle.iam.exception.OIMServiceException;

    /** How the operations are to be carried out: ANY, as the caller's rights allow (a request here). */
    enum Intent {
        ANY
    }
}
