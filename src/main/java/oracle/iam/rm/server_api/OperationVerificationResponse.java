/*
 * Reports one operation check: the identifiers, whether it is valid, the failure reason and the
 * violations by key.
 */
package oracle.iam.rm.server_api;

import java.io.Serializable;
import java.util.Map;

public interface OperationVerificationResponse extends Serializable {
    String getDefinitionId();
    
    String getOperationId();
    
    boolean isValid();
    
    String getFailureReason();
    
    Map getViolations();
}
