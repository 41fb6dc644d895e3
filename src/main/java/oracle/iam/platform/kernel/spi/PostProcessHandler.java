/*
 * Handler interface for the step after the operation, with one overload for each kind of
 * orchestration.
 */
package oracle.iam.platform.kernel.spi;

import oracle.iam.platform.kernel.vo.BulkEventResult;
import oracle.iam.platform.kernel.vo.BulkOrchestration;
import oracle.iam.platform.kernel.vo.EventResult;
import oracle.iam.platform.kernel.vo.Orchestration;

/**
 * Runs after the operation of an orchestration was carried out.
 */
public interface PostProcessHandler extends ConditionalEventHandler {

    /**
     * OrchestrationEngineImpl stores a non-null result under the process id and event id.
     */
    EventResult execute(long processId, long eventId, Orchestration orchestration);

    BulkEventResult execute(long processId, long eventId, BulkOrchestration orchestration);
}
