/*
 * Value object for an operation on a single entity, the kind OrchestrationEngineImpl runs.
 */
package oracle.iam.platform.kernel.vo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An operation on one entity.
 */
public class Orchestration extends AbstractGenericOrchestration {

    public Orchestration() {
    }

    public Orchestration(String target, String operation, HashMap<String, Serializable> parameters) {
        setTarget(target);
        setOperation(operation);
        // The map is kept as passed, so it is shared with the caller.
        setParameters(parameters);
    }
}
