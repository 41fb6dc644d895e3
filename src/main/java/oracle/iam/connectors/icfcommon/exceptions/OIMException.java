/*
 * Unchecked like its parent; the Throwable constructor keeps the server's exception as the cause.
 */
package oracle.iam.connectors.icfcommon.exceptions;

/**
 * A call of the server's API failed.
 */
public class OIMException extends IntegrationException {

    public OIMException(String message) {
        super(message);
    }

    public OIMException(Throwable cause) {
        super(cause);
    }
}
