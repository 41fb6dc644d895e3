/*
 * Interface that adds cancel and compensate to the handlers that change data; both take the common
 * orchestration type, so single and bulk runs share them.
 */
package oracle.iam.platform.kernel.spi;

/**
 * Common members of the handlers that change data: they may be cancelled and compensated.
 */
public interface ConditionalEventHandler extends EventHandler {

    boolean cancel(long processId, long eventId, oracle.iam.platform.kernel.vo.AbstractGenericOrchestration orchestration);

    void compensate(long processId, long eventId, oracle.iam.platform.kernel.vo.AbstractGenericOrchestration orchestration);
}
