/*
 * Handler interface that carries out an operation, with one overload for each kind of
 * orchestration.
 */
package oracle.iam.platform.kernel.spi;

import oracle.iam.platform.context.ContextAware;
import oracle.iam.platform.kernel.vo.BulkOrchestration;
import oracle.iam.platform.kernel.vo.BulkResult;
import oracle.iam.platform.kernel.vo.Orchestration;

/**
 * Carries out the operation of an orchestration.
 */
public interface ActionHandler extends ConditionalEventHandler {

    /**
     * OrchestrationEngineImpl calls this overload and does not keep what it returns.
     */
    ContextAware execute(long processId, long eventId, Orchestration orchestration);

    BulkResult execute(long processId, long eventId, BulkOrchestration orchestration);
}
