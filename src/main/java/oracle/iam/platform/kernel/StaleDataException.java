/*
 * Unchecked exception that refuses a change made on stale data.
 */
package oracle.iam.platform.kernel;

/**
 * Data was changed by another since the caller read it; the caller's change is refused.
 */
public class StaleDataException extends RuntimeException {

    public StaleDataException(String message) {
        super(message);
    }
}
