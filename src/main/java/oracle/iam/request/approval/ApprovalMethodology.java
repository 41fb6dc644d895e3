/*
 * Declares one call that returns the chosen approval process as a string, from a map of string
 * variables; failures come as either declared exception.
 */
package oracle.iam.request.approval;

import java.util.HashMap;

import oracle.iam.request.exception.ApprovalServiceException;
import oracle.iam.request.exception.RequestServiceException;

/**
 * The plug-in point that picks the approval process of a request (reqKey among the variables).
 */
public interface ApprovalMethodology {

    String getApprovalProcess(HashMap<String, String> methodologyVariables)
        throws ApprovalServiceException, RequestServiceException;
}
