/*
 * Base value object for what the kernel runs: target, operation, parameters, and the process id
 * the engine assigns.
 */
package oracle.iam.platform.kernel.vo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An operation the kernel runs: the entity type, the operation, the target and its parameters.
 */
public abstract class AbstractGenericOrchestration implements Serializable {

    private String target;

    private String operation;

    private long processId;

    /**
     * Starts as an empty map so addParameter works at once. setParameters replaces it with the
     * caller's own map, and a null map makes addParameter throw NullPointerException.
     */
    private HashMap<String, Serializable> parameters = new HashMap<String, Serializable>();

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public long getProcessId() {
        return processId;
    }

    /**
     * OrchestrationEngineImpl.orchestrate sets this before any handler is called; it is zero until
     * then.
     */
    public void setProcessId(long processId) {
        this.processId = processId;
    }

    public HashMap getParameters() {
        return parameters;
    }

    public void setParameters(HashMap<String, Serializable> parameters) {
        this.parameters = parameters;
    }

    public void addParameter(String name, Serializable value) {
        parameters.put(name, value);
    }
}
