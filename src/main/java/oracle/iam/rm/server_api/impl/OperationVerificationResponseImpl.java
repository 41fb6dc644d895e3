/*
 * Result of verifying one operation request, with the request's definition and operation ids
 * copied in. The one-argument constructor builds a valid response with no failure reason and an
 * empty violations map. The three-argument constructor builds an invalid response that carries the
 * given reason and violations.
 */
package oracle.iam.rm.server_api.impl;

import java.util.Collections;
import java.util.Map;

import oracle.iam.rm.server_api.OperationVerificationRequest;
import oracle.iam.rm.server_api.OperationVerificationResponse;

public class OperationVerificationResponseImpl
  implements OperationVerificationResponse {

  private static final long serialVersionUID = 1L;

  // These shadow the request.
  private final String definitionId;
  private final String operationId;

  private final boolean valid;
  private final String failureReason;
  private final Map violations;

  public OperationVerificationResponseImpl(
    OperationVerificationRequest operationVerificationRequest) {
    this.definitionId = operationVerificationRequest.getDefinitionId();
    this.operationId = operationVerificationRequest.getOperationId();
    this.valid = true;
    this.failureReason = null;
    // The shared immutable empty map means getViolations on a valid response returns an empty map
    // rather than null.
    this.violations = Collections.EMPTY_MAP;
  }

  public OperationVerificationResponseImpl(
    OperationVerificationRequest operationVerificationRequest, 
    String failureReason,
    Map violations) {
    this.definitionId = operationVerificationRequest.getDefinitionId();
    this.operationId = operationVerificationRequest.getOperationId();
    this.valid = false;
    this.failureReason = failureReason;
    // The violations map is stored by reference, and it is null if the caller passes null.
    this.violations = violations;
  }

  public String getDefinitionId() { return definitionId; }
  public String getOperationId() { return operationId; }

  public boolean isValid() { return valid; }
  public String getFailureReason() { return failureReason; }
  public Map getViolations() { return violations; }

}
