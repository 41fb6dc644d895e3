/*
 * Unchecked exception carrying the process id, error code and handler name of a failed event.
 */
package oracle.iam.platform.kernel;

/**
 * An event handler failed; the orchestration stops.
 */
public class EventFailedException extends RuntimeException {

    private final long processId;

    private final String errorCode;

    private final String handlerName;

    public EventFailedException(long processId, String errorCode, String message, String details, String handlerName,
                                Throwable cause) {
        // With no message the error code becomes the message, so getMessage is null only when both
        // are null.
        super(message == null ? errorCode : message, cause);
        this.processId = processId;
        this.errorCode = errorCode;
        this.handlerName = handlerName;
    }

    public long getProcessId() {
        return processId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getHandlerName() {
        return handlerName;
    }
}
