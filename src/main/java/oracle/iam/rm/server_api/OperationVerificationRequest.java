/*
 * Carries one operation to verify: a definition ID, an operation ID and an argument map. These are
 * sent in an array to Server.checkOperation.
 */
package oracle.iam.rm.server_api;

import java.io.Serializable;
import java.util.Map;

public class OperationVerificationRequest implements Serializable {

    private static final long serialVersionUID = 1L;
    private String definitionId;
    private String operationId;
    private Map arguments;


    /**
     * Stores all three values as given, with no null checks. The map reference is kept, not
     * copied.
     */
    public OperationVerificationRequest(String definitionId, String operationId, Map arguments) {
        this.definitionId = definitionId;
        this.operationId = operationId;
        this.arguments = arguments;
    }


    public String getDefinitionId() {
        return definitionId;
    }


    public String getOperationId() {
        return operationId;
    }


    public Map getArguments() {
        return arguments;
    }
}
