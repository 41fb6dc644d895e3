package oracle.iam.platform.kernel;

import oracle.iam.platform.kernel.vo.EventResult;

/**
 * The orchestration kernel: runs an operation through its event handlers and takes the result of an event whose
 * handler finishes later.
 */
public interface OrchestrationEngine {

    /**
     * Records the result of the event of the process (a handler that returned without one).
     */
    void setEventResult(long processId, long eventId, EventResult result);

    /**
     * The result recorded for the event, or null.
     */
    EventResult getEventResult(long processId, long eventId);

    /**
     * Runs the operation on its entity type through the event handlers defined for them, stage by stage in their
     * order; a validation handler's refusal ends it. Gives the process id.
     */
    long orchestrate(oracle.iam.platform.kernel.vo.Orchestration orchestration);
}
