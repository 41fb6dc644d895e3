package oracle.iam.platform.kernel;

import oracle.iam.platform.kernel.vo.EventResult;

/**
 * The orchestration kernel: takes the result of an event whose handler finishes later.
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
}
