/*
 * Unchecked exception carrying the process id, error code and error data of a refused operation.
 */
package oracle.iam.platform.kernel;

import java.io.Serializable;

/**
 * The data of an orchestration failed a validation handler's check; the operation is refused.
 */
public class ValidationFailedException extends RuntimeException {

    private final String errorCode;

    private final Serializable[] errorData;

    private final long processId;

    public ValidationFailedException(long processId, String errorCode, String message, Serializable[] errorData,
                                     Throwable cause) {
        super(message, cause);
        this.processId = processId;
        this.errorCode = errorCode;
        // The array is kept as passed, not copied, so later changes to it show through
        // getErrorData.
        this.errorData = errorData;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Serializable[] getErrorData() {
        return errorData;
    }

    public long getProcessId() {
        return processId;
    }

    /**
     * Gives the same value as getProcessId under a second spelling.
     */
    public long getProcessID() {
        return processId;
    }
}
