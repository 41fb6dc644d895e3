/*
 * Handler interface that checks the data before anything changes, with one overload for each kind
 * of orchestration.
 */
package oracle.iam.platform.kernel.spi;

import oracle.iam.platform.kernel.ValidationException;
import oracle.iam.platform.kernel.ValidationFailedException;
import oracle.iam.platform.kernel.vo.BulkOrchestration;
import oracle.iam.platform.kernel.vo.Orchestration;

/**
 * Checks an orchestration's data before anything is changed; refuses it by throwing.
 */
public interface ValidationHandler extends EventHandler {

    /**
     * Both exceptions are unchecked and pass out of orchestrate uncaught, so no later handler of
     * the run is called.
     */
    void validate(long processId, long eventId, Orchestration orchestration)
        throws ValidationException, ValidationFailedException;

    void validate(long processId, long eventId, BulkOrchestration orchestration)
        throws ValidationException, ValidationFailedException;
}
