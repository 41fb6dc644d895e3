/*
 * The unchecked base failure of the integration, so it can be thrown without being declared.
 * OIMException and ValidationException extend it, so callers can catch this one type for all of
 * them.
 */
package oracle.iam.connectors.icfcommon.exceptions;

/**
 * A failure of the connector integration.
 */
public class IntegrationException extends RuntimeException {

    public IntegrationException(String message) {
        super(message);
    }

    public IntegrationException(Throwable cause) {
        super(cause);
    }

    public IntegrationException(String message, Throwable cause) {
        super(message, cause);
    }
}
